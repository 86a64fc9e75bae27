/*
 * A ListView whose height is capped at 250 dp. onMeasure replaces the incoming height spec with an
 * AT_MOST spec. The list can be shorter when its rows need less, but it never grows taller. The
 * constructors only store the context used for the cast and the dp conversion.
 */
package com.elnenix.yangfan.anchor.component;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.widget.ListView;

import com.galnefen.android.util.CommonUtil;

public class MaxHeightListView extends ListView {

	private Context mContext;

	public MaxHeightListView(Context context) {
		super(context);
		init(context);
	}

	public MaxHeightListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public MaxHeightListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		mContext = context;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The context must be an Activity. Otherwise the cast throws, the exception is caught, and
		// the list measures with the parent's original, uncapped spec.
		try {
			DisplayMetrics dm = new DisplayMetrics();
			((Activity) mContext).getWindowManager().getDefaultDisplay().getMetrics(dm);
			int height = CommonUtil.dp2px(mContext, 250);
			// The parent's height spec is discarded, so a parent limit below 250 dp is not applied
			// to this list.
			heightMeasureSpec = MeasureSpec.makeMeasureSpec(height,
					MeasureSpec.AT_MOST);
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

}
