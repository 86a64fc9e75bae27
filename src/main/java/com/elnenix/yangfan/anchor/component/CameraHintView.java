/*
 * Draws an amber square centred on each touch-down and clears it after SHOW_MILLIS through a
 * posted runnable. Because onTouchEvent returns false, the touch reaches the view below. focusX
 * doubles as the visibility flag: a negative value means onDraw draws nothing.
 */
package com.elnenix.yangfan.anchor.component;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Lies over the anchor's camera preview while manual focus is on: a tap shows a focus square where
 * the camera focuses, for a moment. The touch goes on to the preview below.
 */
public class CameraHintView extends View {

    private static final long SHOW_MILLIS = 800;
    private static final int SQUARE_DP = 70;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float focusX = -1;
    private float focusY = -1;

    private final Runnable hideFocus = new Runnable() {
        @Override
        public void run() {
            focusX = -1;
            invalidate();
        }
    };

    public CameraHintView(Context context) {
        this(context, null);
    }

    public CameraHintView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(3);
        paint.setColor(0xFFFFC107);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            focusX = event.getX();
            focusY = event.getY();
            // Removing the pending hide first restarts the 800 ms timer on each tap, so a quick
            // second tap is not hidden early.
            removeCallbacks(hideFocus);
            postDelayed(hideFocus, SHOW_MILLIS);
            invalidate();
        }
        // Returning false on DOWN means this view gets no further events of that gesture.
        return false;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (focusX < 0) {
            return;
        }
        // 70 dp converted to pixels and halved; at density 3 the square is 210 px wide, reaching
        // 105 px on each side of the tap.
        float half = SQUARE_DP * getResources().getDisplayMetrics().density / 2f;
        canvas.drawRect(focusX - half, focusY - half, focusX + half, focusY + half, paint);
    }
}
