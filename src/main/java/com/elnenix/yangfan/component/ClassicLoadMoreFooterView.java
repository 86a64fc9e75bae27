/*
 * Footer for a swipe-to-load layout that shows a hint text, a progress spinner and a success icon
 * while the user pulls up to load more. The three child views are looked up once the view is
 * inflated, and each load callback then switches their visibility and the hint text. Two inputs
 * decide what each callback shows: the inherited hasLoadAll flag and how far the footer has been
 * pulled.
 */
package com.elnenix.yangfan.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.galnefen.android.log.KLog;
import com.galnefen.android.swipeToLoadLayout.SwipeLoadMoreFooterLayout;
import com.elnenix.yangfan.R;

public class ClassicLoadMoreFooterView extends SwipeLoadMoreFooterLayout {

    private TextView tvLoadMore;
    private ImageView ivSuccess;
    private ProgressBar progressBar;

    /**
     * Pull distance at which the hint changes to "release to load". With a height of 60 px, onMove
     * with y = -70 gives 70 >= 60, so the release hint is shown.
     */
    private int mFooterHeight = getResources().getDimensionPixelOffset(R.dimen.load_more_footer_height_classic);

    public ClassicLoadMoreFooterView(Context context) {
        this(context, null);
    }

    public ClassicLoadMoreFooterView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ClassicLoadMoreFooterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The layout inflated into this view must contain these three ids, because every callback
        // below uses the fields without a null check.
        tvLoadMore = (TextView) findViewById(R.id.tvLoadMore);
        ivSuccess = (ImageView) findViewById(R.id.ivSuccess);
        progressBar = (ProgressBar)findViewById(R.id.progressbar);
    }

    @Override
    public void onPrepare() {
        //隐藏加载成功图标
        ivSuccess.setVisibility(View.GONE);
    }

    @Override
    public void onMove(int y, boolean isComplete, boolean automatic) {
        //上拉加载更多高度改变
        if (!isComplete) {
            // Spinner and success icon stay hidden while the user drags, so only the hint text
            // changes with distance.
            ivSuccess.setVisibility(View.GONE);
            progressBar.setVisibility(View.GONE);
            // Once everything is loaded, the "all content shown" text wins over the distance
            // check.
            if(hasLoadAll) {
                tvLoadMore.setText("已显示全部内容");
            }else {
                if (-y >= mFooterHeight) {
                    tvLoadMore.setText("松开加载更多");
                } else {
                    tvLoadMore.setText("加载更多");
                }
            }
        }
    }

    @Override
    public void onLoadMore() {
        //开始加载更多
        KLog.d("hasLoadAll="+hasLoadAll);
        // When everything is loaded, no spinner is shown because no request is expected.
        if(hasLoadAll){
            tvLoadMore.setText("已显示全部内容");
        }else {
            tvLoadMore.setText("正在加载");
            progressBar.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onComplete() {
        //加载更多完成
        if(!hasLoadAll) {
            // The success icon replaces the spinner only for a real load, and it stays visible
            // until onPrepare, onMove or onReset hides it.
            progressBar.setVisibility(View.GONE);
            ivSuccess.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onRelease() {
        //释放后状态
    }

    /**
     * Only the success icon is hidden here; the hint text keeps its last value until the next
     * onMove rewrites it.
     */
    @Override
    public void onReset() {
        //复位
        ivSuccess.setVisibility(View.GONE);
    }

}
