/*
 * Draws a bitmap as an inline text span centred vertically in its line. getSize stretches the
 * line's font metrics so the line fits the image and reports the image width. draw then places the
 * image midway between the line's top and bottom.
 */
package com.galnefen.topic.biz;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

/**
 * 垂直居中显示的ImageSpan
 */
public class VerticalImageSpanNew extends ImageSpan {

	public VerticalImageSpanNew(Context context, Bitmap b) {
		super(context, b);
	}

	@Override
	public int getSize(Paint paint, CharSequence text, int start, int end,
			Paint.FontMetricsInt fm) {
		Drawable d = getDrawable();
		Rect rect = d.getBounds();

		if (fm != null) {
			Paint.FontMetricsInt fmPaint = paint.getFontMetricsInt();
			int fontHeight = fmPaint.bottom - fmPaint.top;
			int drHeight = rect.bottom - rect.top;

			// Example: font top -40 and bottom 10 give fontHeight 50 and centerY 12-40 = -28. A
			// 30-pixel image then gives top 3 and bottom 27, so the line spans -27 to 3.
			int centerY = fontHeight / 4 + fmPaint.top;
			int top = drHeight / 2 - centerY + fmPaint.top;
			int bottom = drHeight / 2 + centerY - fmPaint.top;

			fm.ascent = -bottom;
			fm.top = -bottom;
			fm.bottom = top;
			fm.descent = top;
		}

		return rect.right;
	}

	@Override
	public void draw(Canvas canvas, CharSequence text, int start, int end,
					 float x, int top, int y, int bottom, Paint paint) {
		Drawable b = getDrawable();
		canvas.save();

		// Centres the image in the line box: with top 0, bottom 50 and an image bottom of 30,
		// transY is 10.
		int transY = top + (bottom - top - b.getBounds().bottom) / 2;

		canvas.translate(x, transY);
		b.draw(canvas);
		canvas.restore();
	}

}
