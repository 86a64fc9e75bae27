package com.nornezo.circle.ui.main.wxcircle.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Editable;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.content.ContextCompat;

/**
 * An EditText that starts with a fixed label ("回复内容："), in its own colour, which the user
 * cannot delete or type before; what follows is the user's text (getContentText). While nothing
 * follows, a hint is drawn after the label.
 */
public class FixedEditText extends AppCompatEditText {

    private String fixedText = "";
    private int fixedColor;
    private String hintText;
    private boolean restoring;
    private int restStart;

    public FixedEditText(Context context) {
        this(context, null);
    }

    public FixedEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public FixedEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!restoring) {
                    restStart = Math.max(start, fixedText.length() - before) + count;
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (restoring || TextUtils.isEmpty(fixedText) || s.toString().startsWith(fixedText)) {
                    return;
                }
                // the label was edited: put it back in front of the user's text
                String text = s.toString();
                String rest = text.length() > restStart ? text.substring(restStart) : "";
                restoring = true;
                s.replace(0, s.length(), fixedText + rest);
                colourLabel();
                restoring = false;
            }
        });
    }

    /** Sets the label, drawn in the colour resource colorRes. */
    public void setFixText(String text, int colorRes) {
        fixedText = text == null ? "" : text;
        fixedColor = ContextCompat.getColor(getContext(), colorRes);
        restoring = true;
        setText(fixedText + getContentText(null));
        colourLabel();
        restoring = false;
        setSelection(length());
    }

    /** The hint shown after the label while no text follows it. */
    public void setEdtHint(String fixText, String hint) {
        if (TextUtils.isEmpty(fixedText) && !TextUtils.isEmpty(fixText)) {
            setFixText(fixText, android.R.color.black);
        }
        hintText = hint;
        invalidate();
    }

    /**
     * The user's text: what follows the label, or with a separator given, what follows its first
     * occurrence.
     */
    public String getContentText(String separator) {
        String text = getText() == null ? "" : getText().toString();
        if (!TextUtils.isEmpty(fixedText) && text.startsWith(fixedText)) {
            return text.substring(fixedText.length());
        }
        if (separator != null) {
            int at = text.indexOf(separator);
            if (at >= 0) {
                return text.substring(at + separator.length());
            }
        }
        return text;
    }

    private void colourLabel() {
        Editable text = getText();
        if (text != null && !TextUtils.isEmpty(fixedText) && text.length() >= fixedText.length()) {
            text.setSpan(new ForegroundColorSpan(fixedColor), 0, fixedText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    @Override
    protected void onSelectionChanged(int selStart, int selEnd) {
        super.onSelectionChanged(selStart, selEnd);
        int min = fixedText == null ? 0 : Math.min(fixedText.length(), length());
        if (selStart < min || selEnd < min) {
            setSelection(Math.max(selStart, min), Math.max(selEnd, min));
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!TextUtils.isEmpty(hintText) && getContentText(null).isEmpty() && getLayout() != null) {
            Paint paint = getPaint();
            int color = paint.getColor();
            paint.setColor(getCurrentHintTextColor());
            float x = getCompoundPaddingLeft() + getLayout().getPrimaryHorizontal(length());
            canvas.drawText(hintText, x, getBaseline(), paint);
            paint.setColor(color);
        }
    }
}
