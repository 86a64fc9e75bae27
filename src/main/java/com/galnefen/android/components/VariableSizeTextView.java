/*
 * A TextView whose text size, taken from its attributes and style, is multiplied once at
 * construction by the factor for the stored font-size setting.
 */
package com.galnefen.android.components;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatTextView;

import com.galnefen.android.helper.FontSizeHelper;
import com.galnefen.android.util.SPUtil;

/**
 * 字号随应用字体大小设置（FontSizeHelper：0 小、1 中、2 大、3 超大）缩放的 TextView
 */
public class VariableSizeTextView extends AppCompatTextView {

    /** 默认字体大小：中 */
    public static final int DEFAULT_FONT_SIZE = 1;
    private static final float[] SCALES = {0.88f, 1.0f, 1.15f, 1.3f};

    public VariableSizeTextView(Context context) {
        this(context, null);
    }

    public VariableSizeTextView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public VariableSizeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Scaling happens only here, so views created earlier keep their size after the setting
        // changes; e.g. a 16 px size at setting 2 becomes 18.4 px.
        setTextSize(TypedValue.COMPLEX_UNIT_PX, getTextSize() * SCALES[getCurFontSize(context)]);
    }

    /**
     * 当前的字体大小设置（0-3）
     */
    public static int getCurFontSize(Context context) {
        int size = (Integer) SPUtil.get(context, FontSizeHelper.KEY_FONT_SIZE, DEFAULT_FONT_SIZE);
        // Stored values outside 0 to 3 fall back to 1, e.g. 7 gives 1.
        return size >= 0 && size < SCALES.length ? size : DEFAULT_FONT_SIZE;
    }
}
