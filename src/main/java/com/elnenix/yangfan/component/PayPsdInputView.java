/*
 * A six-digit numeric entry field drawn as a row of boxes, with a dot in each box for every
 * character typed. The constructor limits input to six digits and turns off the caret and
 * selection. onSelectionChanged keeps the insertion point at the end. onDraw replaces the text
 * with the boxes and dots. onTextChanged passes each edit to the listener and, when the sixth
 * digit arrives, reports onEqual or onComplete depending on comparePassword.
 */
package com.elnenix.yangfan.component;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.InputFilter;
import android.text.InputType;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * 支付密码输入框: six boxes, a dot in each for a digit typed. The listener hears every change
 * and, once six digits are in, onComplete; after setComparePassword the six digits are checked
 * against the given password instead: onEqual when they match, onComplete when they do not.
 */
public class PayPsdInputView extends AppCompatEditText {

    /**
     * Sets the input length limit, the full-text test and the number of cells drawn.
     */
    private static final int MAX_COUNT = 6;

    public interface onPasswordListener {
        /**
         * The first argument receives the whole text after the edit, as onTextChanged below passes
         * it.
         */
        void onTextChanged(String oldText, int start, int lengthBefore, int lengthAfter, boolean isFull);

        void onEqual(String psd);

        void onComplete(String psd);
    }

    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * A single RectF reused for every cell on every draw.
     */
    private final RectF rect = new RectF();
    private onPasswordListener passwordListener;
    private String comparePassword = null;

    public PayPsdInputView(Context context) {
        this(context, null);
    }

    public PayPsdInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        // Characters beyond six are dropped, so isFull marks the maximum length.
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(MAX_COUNT)});
        setCursorVisible(false);
        setLongClickable(false);
        setTextIsSelectable(false);
        // Replaces the default edit background, so only the boxes from onDraw show.
        setBackgroundColor(Color.TRANSPARENT);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(2);
        borderPaint.setColor(0xFFCCCCCC);
        dotPaint.setStyle(Paint.Style.FILL);
        dotPaint.setColor(0xFF333333);
    }

    public void setPasswordListener(onPasswordListener listener) {
        this.passwordListener = listener;
    }

    /** The next six digits are compared with this password and reported to this listener. */
    public void setComparePassword(String password, onPasswordListener listener) {
        // Replaces any listener given to setPasswordListener; the password stays set for later
        // entries.
        this.comparePassword = password;
        this.passwordListener = listener;
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        if (passwordListener == null) {
            return;
        }
        String content = text == null ? "" : text.toString();
        boolean isFull = content.length() == MAX_COUNT;
        passwordListener.onTextChanged(content, start, lengthBefore, lengthAfter, isFull);
        // Reports only when the edit added characters. Typing the sixth digit (lengthBefore 0,
        // lengthAfter 1) fires it. Replacing six digits with six others (6 and 6) does not.
        if (isFull && lengthAfter > lengthBefore) {
            // With no compare password, a full entry always goes to onComplete.
            if (comparePassword != null && comparePassword.equals(content)) {
                passwordListener.onEqual(content);
            } else {
                passwordListener.onComplete(content);
            }
        }
    }

    @Override
    protected void onSelectionChanged(int selStart, int selEnd) {
        // The caret always stays at the end.
        int length = getText() == null ? 0 : getText().length();
        // setSelection calls back into this method with the end position, which then reaches
        // super.
        if (selStart != length || selEnd != length) {
            setSelection(length);
            return;
        }
        super.onSelectionChanged(selStart, selEnd);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // super is not called, so the typed characters are never drawn, only the boxes and dots.
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        float height = getHeight() - getPaddingTop() - getPaddingBottom();
        // A width of 600 gives cells 100 wide.
        float cell = width / MAX_COUNT;
        int length = getText() == null ? 0 : getText().length();
        // A cell of 100 and a height of 80 give a radius of 10.
        float radius = Math.min(cell, height) / 8f;
        for (int i = 0; i < MAX_COUNT; i++) {
            float left = getPaddingLeft() + i * cell;
            rect.set(left, getPaddingTop(), left + cell, getPaddingTop() + height);
            canvas.drawRect(rect, borderPaint);
            // Dots fill from the left, one per character.
            if (i < length) {
                canvas.drawCircle(rect.centerX(), rect.centerY(), radius, dotPaint);
            }
        }
    }
}
