package com.elnenix.yangfan.ui.third;

import android.content.Context;
import android.util.AttributeSet;

import com.github.jdsjlzx.view.ArrowRefreshHeader;

/**
 * The app's pull-to-refresh header of an LRecyclerView: the library's arrow header, styled by the
 * screen that uses it (arrow, colours).
 */
public class BizArrowRefreshHeader extends ArrowRefreshHeader {

    public BizArrowRefreshHeader(Context context) {
        super(context);
    }

    public BizArrowRefreshHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
