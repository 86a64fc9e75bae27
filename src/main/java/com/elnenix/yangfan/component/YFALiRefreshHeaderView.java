/*
 * Pull-to-refresh header that switches between an arrow, a progress bar and a success icon as the
 * swipe layout reports dragging, refreshing, completion and reset. While the user drags, the arrow
 * flips up once the pull passes the header height and flips back below it. The rotated flag
 * records which way the arrow currently points.
 */
package com.elnenix.yangfan.component;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.galnefen.android.swipeToLoadLayout.SwipeRefreshHeaderLayout;
import com.elnenix.yangfan.R;

public class YFALiRefreshHeaderView extends SwipeRefreshHeaderLayout {

    private boolean rotated = false;

    private TextView tvRefresh;
    private ImageView ivArrow,ivSuccess;
    private ProgressBar progressBar;
    private Animation rotateUp;
    private Animation rotateDown;

    /**
     * Pull distance in pixels at which the prompt switches to release-to-refresh.
     */
    private int mHeaderHeight = 0;

    public YFALiRefreshHeaderView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        mHeaderHeight = getResources().getDimensionPixelOffset(R.dimen.refresh_header_height_twitter);


        rotateUp = AnimationUtils.loadAnimation(context, R.anim.rotate_up);
        rotateDown = AnimationUtils.loadAnimation(context, R.anim.rotate_down);
    }

    public YFALiRefreshHeaderView(Context context) {
        this(context, null);
    }

    public YFALiRefreshHeaderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The child views are found only here, so every callback below needs onFinishInflate to have
     * run first.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        tvRefresh = (TextView) findViewById(R.id.tvRefresh);
        ivArrow = (ImageView) findViewById(R.id.ivArrow);
        ivSuccess=(ImageView)findViewById(R.id.ivSuccess);
        progressBar = (ProgressBar) findViewById(R.id.progressbar);
    }

    @Override
    public void onRefresh() {
        ivSuccess.setVisibility(GONE);
        ivArrow.clearAnimation();
        ivArrow.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
        tvRefresh.setText("正在为您推荐内容");
    }

    @Override
    public void onPrepare() {
        Log.d("YFALiRefreshHeaderView", "onPrepare()");
    }

    @Override
    public void onMove(int yScrolled, boolean isComplete, boolean automatic) {
        // Once refresh has completed, further moves leave the views unchanged.
        if (!isComplete) {
            ivArrow.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
            ivSuccess.setVisibility(GONE);
            // rotated makes each flip play once per crossing: with a 100 px header, moving to 120
            // px plays rotateUp, staying above plays nothing more, and dropping to 80 px plays
            // rotateDown; exactly 100 px changes nothing.
            if (yScrolled > mHeaderHeight) {
                tvRefresh.setText("松开推荐");
                if (!rotated) {
                    ivArrow.clearAnimation();
                    ivArrow.startAnimation(rotateUp);
                    rotated = true;
                }
            } else if (yScrolled < mHeaderHeight) {
                if (rotated) {
                    ivArrow.clearAnimation();
                    ivArrow.startAnimation(rotateDown);
                    rotated = false;
                }
                tvRefresh.setText("下拉推荐");
            }
        }
    }

    @Override
    public void onRelease() {
        Log.d("YFALiRefreshHeaderView", "onRelease()");

    }

    @Override
    public void onComplete() {
        // Clearing rotated here and in onReset lets the next pull start with the arrow down and
        // play rotateUp again when it crosses the threshold.
        rotated = false;
        ivSuccess.setVisibility(VISIBLE);
        ivArrow.clearAnimation();
        ivArrow.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);
        tvRefresh.setText("完成");
    }

    @Override
    public void onReset() {
        rotated = false;
        ivSuccess.setVisibility(GONE);
        ivArrow.clearAnimation();
        ivArrow.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);
    }

}
