/*
 * An ImageSpan that centres its bitmap vertically against the text. getSize rewrites the line's
 * font metrics around the drawable's height, and draw then translates the canvas so the image sits
 * midway between the line's top and bottom.
 */
package com.elnenix.yangfan.component;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

/**
 * 图片垂直居中
 */
public class VerticalImageSpan extends ImageSpan {

	public VerticalImageSpan(Context context, Bitmap b) {
		super(context, b);
	}

	@Override
	public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
		Drawable d = getDrawable();
		Rect rect1 = d.getBounds();
		if (fm != null) {
			Paint.FontMetricsInt fmPaint = paint.getFontMetricsInt();
			int fontHeight = fmPaint.bottom - fmPaint.top;
			int drHeight = rect1.bottom - rect1.top;
			// Example: font height 40, drawable height 30 gives halfDr 15 and quarterY 10, so
			// ascent is -25 and descent is 5, a 30-pixel span.
			int halfDr = drHeight / 2;
			int quarterY = fontHeight / 4;
			int top = halfDr - quarterY;
			fm.ascent = -(halfDr + quarterY);
			fm.top = fm.ascent;
			fm.bottom = top;
			fm.descent = top;
		}
		return rect1.right;
	}

	@Override
	public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
		Drawable d = getDrawable();
		canvas.save();
		int dd = d.getBounds().bottom;// 通过图片属性获取 图片高度
		// Example: top 0, bottom 40, image height 30 gives transY 5, leaving 5 pixels above and
		// below.
		int transY = ((bottom - top) - dd) / 2 + top;
		canvas.translate(x, transY);
		d.draw(canvas);
		canvas.restore();
	}
}
