/*
 * Draws a recording-volume wave. startVoice starts a loop that posts the frame runnable every 40
 * ms; each run advances phase and invalidates the view. onDraw builds a sine path whose height
 * scales with the last value given to setVolume. stopVoice and detaching from the window clear
 * running and remove the pending frame, and onDraw then draws a flat line through the vertical
 * centre because amplitude is zero when not running.
 */
package com.elnenix.yangfan.component.voiceline;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * 录音音量线: a wave across the view whose height follows the recording volume (0..100 dB) and
 * which moves while recording; stopped, it is a flat line.
 */
public class VoiceLineView extends View {

    private static final long FRAME_MILLIS = 40;
    private static final int MAX_VOLUME = 100;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private boolean running = false;
    private int volume = 0;
    private float phase = 0;

    private final Runnable frame = new Runnable() {
        @Override
        public void run() {
            if (!running) {
                return;
            }
            // Phase grows by 0.3 radians per frame, about 7.5 radians a second at 40 ms frames,
            // which shifts the wave sideways.
            phase += 0.3f;
            invalidate();
            postDelayed(this, FRAME_MILLIS);
        }
    };

    public VoiceLineView(Context context) {
        this(context, null);
    }

    public VoiceLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(3);
        paint.setColor(0xFFE8423F);
    }

    public void startVoice() {
        running = true;
        // Removing any queued frame first keeps a repeated startVoice from running two loops,
        // which would advance the phase twice per frame.
        removeCallbacks(frame);
        post(frame);
    }

    public void stopVoice() {
        running = false;
        volume = 0;
        removeCallbacks(frame);
        invalidate();
    }

    /** The current volume in dB, 0..100. */
    public void setVolume(int db) {
        volume = Math.max(0, Math.min(MAX_VOLUME, db));
    }

    @Override
    protected void onDetachedFromWindow() {
        running = false;
        removeCallbacks(frame);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth();
        float centerY = getHeight() / 2f;
        // The peak offset is 90% of half the height, scaled by volume: a 200 px tall view at
        // volume 50 gives 100 * 0.9 * 50 / 100 = 45 px.
        float amplitude = running ? centerY * 0.9f * volume / MAX_VOLUME : 0;
        path.reset();
        path.moveTo(0, centerY);
        for (int x = 0; x <= width; x += 4) {
            // The wave is highest in the middle and flat at both ends.
            float envelope = (float) Math.sin(Math.PI * x / Math.max(1, width));
            float y = centerY + amplitude * envelope * (float) Math.sin(x * 0.05f + phase);
            path.lineTo(x, y);
        }
        canvas.drawPath(path, paint);
    }
}
