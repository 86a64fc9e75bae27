/*
 * Draws a disc with a centred glyph scaled to the view; a click starts an endless spin about the Y
 * axis, which only hiding or detaching the view stops.
 */
package com.elnenix.yangfan.redpacket.widget;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

/**
 * The round "開" button of a red packet: a gold disc with the word, which turns about its
 * vertical axis after a tap while the packet is being opened.
 */
public class OpenRedPacketView extends View {

    private static final String TEXT = "開";

    private final Paint discPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ObjectAnimator turnAnimator;

    public OpenRedPacketView(Context context) {
        this(context, null);
    }

    public OpenRedPacketView(Context context, AttributeSet attrs) {
        super(context, attrs);
        discPaint.setColor(0xFFEBCD99);
        textPaint.setColor(0xFF333333);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setFakeBoldText(true);
    }

    @Override
    public boolean performClick() {
        // The spin starts before super runs the click listeners.
        startTurning();
        return super.performClick();
    }

    private void startTurning() {
        if (turnAnimator == null) {
            // The animator is made once and reused, so repeated taps do not stack animators.
            turnAnimator = ObjectAnimator.ofFloat(this, "rotationY", 0f, 360f);
            turnAnimator.setDuration(800);
            // Infinite repeats with a linear curve give one even turn every 800 ms, which never
            // ends by itself.
            turnAnimator.setRepeatCount(ValueAnimator.INFINITE);
            turnAnimator.setInterpolator(new LinearInterpolator());
        }
        // A tap while the view is turning does not restart the turn from 0.
        if (!turnAnimator.isRunning()) {
            turnAnimator.start();
        }
    }

    private void stopTurning() {
        if (turnAnimator != null) {
            turnAnimator.cancel();
        }
        // Cancel leaves the angle where it stopped, so the view is set back to face front.
        setRotationY(0f);
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Any state other than visible stops the spin; showing the view again does not restart it.
        if (visibility != VISIBLE) {
            stopTurning();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        stopTurning();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // Takes the smaller half-side so the disc fits; a 100 by 80 view gives a radius of 40.
        float radius = Math.min(cx, cy);
        canvas.drawCircle(cx, cy, radius, discPaint);
        textPaint.setTextSize(radius);
        // Ascent is negative, so this moves the baseline down by about half the glyph height and
        // centres the glyph on cy.
        float baseline = cy - (textPaint.descent() + textPaint.ascent()) / 2f;
        canvas.drawText(TEXT, cx, baseline, textPaint);
    }
}
