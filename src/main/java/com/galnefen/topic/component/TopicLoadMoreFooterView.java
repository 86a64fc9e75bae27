/*
 * Status text for a pull-up load-more footer, driven by the SwipeLoadMoreFooterLayout callbacks
 * and the inherited hasLoadAll flag. onMove shows a pull or release prompt, onLoadMore shows a
 * loading text with the spinner, and onComplete shows a success text with the check image. Once
 * hasLoadAll is set, an all-loaded message is shown instead of the prompts and the loading text.
 */
package com.galnefen.topic.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.galnefen.android.log.KLog;
import com.galnefen.android.swipeToLoadLayout.SwipeLoadMoreFooterLayout;
import com.galnefen.topic.R;

public class TopicLoadMoreFooterView extends SwipeLoadMoreFooterLayout {
    private TextView tvLoadMore;
    private ImageView ivSuccess;
    private ProgressBar progressBar;
    private int mFooterHeight;

    public TopicLoadMoreFooterView(Context context) {
        this(context, null);
    }

    public TopicLoadMoreFooterView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TopicLoadMoreFooterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Pull threshold in pixels that onMove compares against the pull offset.
        mFooterHeight = getResources().getDimensionPixelOffset(R.dimen.topic_load_more_footer_height_classic);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        tvLoadMore = (TextView) findViewById(R.id.tvLoadMore);
        ivSuccess = (ImageView) findViewById(R.id.ivSuccess);
        progressBar = (ProgressBar) findViewById(R.id.progressbar);
    }

    @Override
    public void onPrepare() {
        ivSuccess.setVisibility(View.GONE);
    }

    @Override
    public void onMove(int y, boolean isComplete, boolean automatic) {
        // Once complete, the text is left alone so the success message stays for the rest of the
        // movement.
        if (!isComplete) {
            ivSuccess.setVisibility(View.GONE);
            progressBar.setVisibility(View.GONE);
            // With a footer height of 60 px, a y of -72 gives 72 >= 60 and shows the release
            // prompt, while -40 keeps the pull prompt.
            if (hasLoadAll) {
                tvLoadMore.setText("已加载全部");
            } else if (-y >= mFooterHeight) {
                // 上拉时y为负值，判断上拉距离是否超过footer高度
                tvLoadMore.setText("松开加载更多");
            } else {
                tvLoadMore.setText("加载更多");
            }
        }
    }

    @Override
    public void onLoadMore() {
        KLog.d("hasLoadAll=" + hasLoadAll);
        if (hasLoadAll) {
            tvLoadMore.setText("已加载全部");
        } else {
            tvLoadMore.setText("正在加载");
            progressBar.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onRelease() {

    }

    @Override
    public void onComplete() {
        // When everything is loaded, the all-loaded text set by onLoadMore stays and no check
        // image appears.
        if (!hasLoadAll) {
            progressBar.setVisibility(View.GONE);
            ivSuccess.setVisibility(View.VISIBLE);
            tvLoadMore.setText("加载成功");
        }
    }

    @Override
    public void onReset() {
        ivSuccess.setVisibility(View.GONE);
    }
}
