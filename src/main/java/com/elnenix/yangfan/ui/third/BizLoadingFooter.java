package com.elnenix.yangfan.ui.third;

import android.content.Context;
import android.util.AttributeSet;

import com.github.jdsjlzx.view.LoadingFooter;

/**
 * The app's load-more footer of an LRecyclerView, with the app's Chinese hints.
 */
public class BizLoadingFooter extends LoadingFooter {

    public BizLoadingFooter(Context context) {
        this(context, null);
    }

    public BizLoadingFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLoadingHint("正在加载...");
        setNoMoreHint("没有更多了");
    }
}
