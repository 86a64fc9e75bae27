/*
 * Zooms and pans the picture by composing two matrices: baseMatrix fits the drawable into the
 * padded view by the custom scale type, and suppMatrix holds the user's zoom and drag on top of
 * it. Gesture callbacks change suppMatrix, then applyMatrix shifts it back into bounds with
 * checkBounds and sets base followed by supp as the image matrix. resetMatrix drops the user's
 * changes and refits; it runs when the drawable, the frame size, the custom scale type or a MATRIX
 * scale type is set. Touch handling also decides whether the parent may take the drag.
 */
package com.elnenix.yangfan.photoview;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * A picture that can be zoomed (pinch, or double tap between fitted and 2.5x) and moved while
 * zoomed; a single tap goes to the OnViewTapListener. Custom scale type 0 fits the whole picture
 * in the view, 1 fits its width and starts at its top, so a long picture is read by dragging.
 * Setting a scale type other than MATRIX shows the picture plainly in that type, without zoom.
 */
public class PhotoView extends AppCompatImageView {

    public static final int CUSTOM_SCALE_FIT_CENTER = 0;
    public static final int CUSTOM_SCALE_FIT_WIDTH = 1;

    /**
     * Upper limit of the user zoom as read from suppMatrix; pinching keeps it between 1 and this
     * value.
     */
    private static final float MAX_SCALE = 4f;
    private static final float DOUBLE_TAP_SCALE = 2.5f;

    /**
     * The fit of the drawable into the view, rebuilt by updateBaseMatrix and never changed by
     * gestures.
     */
    private final Matrix baseMatrix = new Matrix();
    /**
     * The user's zoom and pan, applied after baseMatrix; its x scale is what getScale returns.
     */
    private final Matrix suppMatrix = new Matrix();
    /**
     * Scratch matrix, recomputed as base followed by supp before each use.
     */
    private final Matrix drawMatrix = new Matrix();
    private final RectF displayRect = new RectF();
    /**
     * Reused buffer for reading suppMatrix values without allocating on each gesture.
     */
    private final float[] matrixValues = new float[9];

    private int customScaleType = CUSTOM_SCALE_FIT_CENTER;
    /**
     * False while a scale type other than MATRIX is set; applyMatrix then does nothing and touches
     * only report taps.
     */
    private boolean zoomEnabled = true;
    private OnViewTapListener onViewTapListener;
    private ScaleGestureDetector scaleDetector;
    private GestureDetector gestureDetector;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Starts in MATRIX mode, because ImageView draws with the image matrix only in that scale
        // type.
        super.setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float scale = getScale();
                float factor = detector.getScaleFactor();
                // A step is taken only if it does not push past a limit: at 4 the zoom can only
                // shrink, and at 1 it can only grow. Example: scale 3.5 and factor 1.5 give target
                // min(4, 5.25) = 4, so suppMatrix is scaled by about 1.14 around the pinch focus.
                if ((scale < MAX_SCALE || factor < 1f) && (scale > 1f || factor > 1f)) {
                    float target = Math.max(1f, Math.min(MAX_SCALE, scale * factor));
                    suppMatrix.postScale(target / scale, target / scale, detector.getFocusX(), detector.getFocusY());
                    applyMatrix();
                }
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Returning true on down lets the detector see the rest of the gesture, so taps,
                // double taps and scrolls are reported.
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (onViewTapListener != null) {
                    onViewTapListener.onViewTap(PhotoView.this, e.getX(), e.getY());
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                float scale = getScale();
                // Toggles the zoom: below 2.5 it goes to 2.5, otherwise it goes back to the fitted
                // 1. Example: scale 1 is scaled by 2.5 around the tap point, and scale 2.5 is
                // scaled by 0.4.
                float target = scale < DOUBLE_TAP_SCALE ? DOUBLE_TAP_SCALE : 1f;
                suppMatrix.postScale(target / scale, target / scale, e.getX(), e.getY());
                applyMatrix();
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // The scroll distances are the previous position minus the current one, so
                // negating them moves the picture with the finger; checkBounds then pulls it back
                // to the edges.
                suppMatrix.postTranslate(-distanceX, -distanceY);
                applyMatrix();
                return true;
            }
        });
    }

    public void setCustomScaleType(int type) {
        this.customScaleType = type;
        resetMatrix();
    }

    public void setOnViewTapListener(OnViewTapListener listener) {
        this.onViewTapListener = listener;
    }

    @Override
    public void setScaleType(ScaleType scaleType) {
        // Only MATRIX keeps zooming; any other type turns it off and leaves placement to
        // ImageView.
        zoomEnabled = scaleType == ScaleType.MATRIX;
        super.setScaleType(scaleType);
        if (zoomEnabled) {
            resetMatrix();
        }
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // The superclass constructor may call this before the fields are initialised.
        if (suppMatrix != null) {
            resetMatrix();
        }
    }

    @Override
    protected boolean setFrame(int l, int t, int r, int b) {
        boolean changed = super.setFrame(l, t, r, b);
        // Only a changed frame needs a new fit, and the refit also drops the user's zoom.
        if (changed) {
            resetMatrix();
        }
        return changed;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (zoomEnabled && getDrawable() != null) {
            // The scale detector sees every event so pinches work, but the gesture detector's
            // result decides whether the event counts as handled.
            scaleDetector.onTouchEvent(event);
            boolean handled = gestureDetector.onTouchEvent(event);
            // While zoomed the picture keeps the drag; at fit size a pager around it may take it.
            if (getParent() != null) {
                // Two fingers also keep the event from the parent, so a pinch that starts at the
                // fitted size is not taken as a swipe.
                getParent().requestDisallowInterceptTouchEvent(getScale() > 1.01f || event.getPointerCount() > 1);
            }
            return handled || super.onTouchEvent(event);
        }
        // Without zoom, lifting the finger reports a tap at the point where it lifted.
        if (event.getAction() == MotionEvent.ACTION_UP && onViewTapListener != null) {
            onViewTapListener.onViewTap(this, event.getX(), event.getY());
            return true;
        }
        // With a listener set every event is consumed, which makes ACTION_DOWN claim the gesture
        // so that ACTION_UP arrives here.
        return onViewTapListener != null || super.onTouchEvent(event);
    }

    /** The zoom the user added over the fitted size. */
    private float getScale() {
        // Reading x alone is enough, because suppMatrix is only scaled evenly and translated, so
        // its x and y scales stay equal.
        suppMatrix.getValues(matrixValues);
        return matrixValues[Matrix.MSCALE_X];
    }

    private void resetMatrix() {
        // Clears all user zoom and pan before refitting.
        suppMatrix.reset();
        updateBaseMatrix();
        applyMatrix();
    }

    private void updateBaseMatrix() {
        // Stays the identity when there is no drawable, no laid-out size, or no intrinsic size (a
        // color drawable reports -1).
        baseMatrix.reset();
        Drawable d = getDrawable();
        float viewWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        float viewHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        if (d == null || viewWidth <= 0 || viewHeight <= 0 || d.getIntrinsicWidth() <= 0 || d.getIntrinsicHeight() <= 0) {
            return;
        }
        float drawableWidth = d.getIntrinsicWidth();
        float drawableHeight = d.getIntrinsicHeight();
        float scale;
        // Example: a 1080x1920 view and a 540x3000 drawable. Fit width gives scale 2, a height of
        // 6000, dx 0 and dy 0, so the top of the picture sits at the top of the view. Fit center
        // gives scale min(2, 0.64) = 0.64 and dx = (1080 - 345.6) / 2 = 367.2.
        if (customScaleType == CUSTOM_SCALE_FIT_WIDTH) {
            scale = viewWidth / drawableWidth;
        } else {
            scale = Math.min(viewWidth / drawableWidth, viewHeight / drawableHeight);
        }
        baseMatrix.postScale(scale, scale);
        float dx = (viewWidth - drawableWidth * scale) / 2f;
        // A fit-width picture taller than the view starts at its top; every other case is centred
        // vertically.
        float dy = drawableHeight * scale >= viewHeight && customScaleType == CUSTOM_SCALE_FIT_WIDTH
                ? 0 : (viewHeight - drawableHeight * scale) / 2f;
        baseMatrix.postTranslate(dx, dy);
    }

    /** Keeps the picture on screen: centred when smaller than the view, edge to edge otherwise. */
    private void checkBounds() {
        Drawable d = getDrawable();
        if (d == null) {
            return;
        }
        // Maps the drawable bounds through base and then supp to get the rectangle the picture
        // occupies on screen.
        drawMatrix.set(baseMatrix);
        drawMatrix.postConcat(suppMatrix);
        displayRect.set(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        drawMatrix.mapRect(displayRect);
        float viewWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        float viewHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        float dx = 0;
        float dy = 0;
        // Example with a view height of 1000: a picture from -100 to 800 is 900 tall, so dy = 50 +
        // 100 = 150 and it ends at 50 to 950. A 1200-tall picture at -300 to 900 gets dy = 100, so
        // its bottom meets the view bottom.
        if (displayRect.height() <= viewHeight) {
            dy = (viewHeight - displayRect.height()) / 2f - displayRect.top;
        } else if (displayRect.top > 0) {
            dy = -displayRect.top;
        } else if (displayRect.bottom < viewHeight) {
            dy = viewHeight - displayRect.bottom;
        }
        if (displayRect.width() <= viewWidth) {
            dx = (viewWidth - displayRect.width()) / 2f - displayRect.left;
        } else if (displayRect.left > 0) {
            dx = -displayRect.left;
        } else if (displayRect.right < viewWidth) {
            dx = viewWidth - displayRect.right;
        }
        // The correction goes into suppMatrix, so the next drag or zoom starts from the corrected
        // position.
        suppMatrix.postTranslate(dx, dy);
    }

    private void applyMatrix() {
        // Without zoom, ImageView's own scale type places the drawable, so no matrix is set.
        if (!zoomEnabled) {
            return;
        }
        // Bounds are fixed before the draw matrix is built, because checkBounds changes
        // suppMatrix.
        checkBounds();
        drawMatrix.set(baseMatrix);
        drawMatrix.postConcat(suppMatrix);
        setImageMatrix(drawMatrix);
    }
}
