/*
 * Stores the app's font-size setting under KEY_FONT_SIZE and names the current level; the value is
 * read back through VariableSizeTextView.getCurFontSize.
 */
package com.galnefen.android.helper;

import android.content.Context;

import com.galnefen.android.components.VariableSizeTextView;
import com.galnefen.android.util.SPUtil;

/**
 * 应用字体大小设置：0 小、1 中（默认）、2 大、3 超大，保存后 VariableSizeTextView 按此显示
 */
public class FontSizeHelper {

    public static final String KEY_FONT_SIZE = "key_app_font_size";
    private static final String[] FONT_SIZE_NAMES = {"小", "中", "大", "超大"};

    /**
     * 修改字体大小
     *
     * @return 是否改变了（与当前相同或取值无效时为 false）
     */
    public static boolean changeFontSize(Context context, int size) {
        // With a current setting of 1, size 1 and size 4 both return false without storing, while
        // size 2 is stored and returns true.
        if (size < 0 || size >= FONT_SIZE_NAMES.length || size == VariableSizeTextView.getCurFontSize(context)) {
            return false;
        }
        SPUtil.put(context, KEY_FONT_SIZE, size);
        return true;
    }

    /**
     * 当前字体大小的名称
     */
    public static String getFontSizeString(Context context) {
        return FONT_SIZE_NAMES[VariableSizeTextView.getCurFontSize(context)];
    }
}
