package com.galnefen.topic.component;

import android.content.Context;
import android.text.Layout;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

/**
 * Text that shows at most COLLAPSED_LINES lines, ending in “…”. A tap expands a cut text and
 * collapses it again; while nothing is cut the view is not clickable, so taps reach its parent.
 */
public class CollapsibleTextView extends TextView implements View.OnClickListener {

    private static final int COLLAPSED_LINES = 2;
    private boolean expanded = false;

    public CollapsibleTextView(Context context) {
        this(context, null);
    }

    public CollapsibleTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(this);
        applyState();
    }

    /**
     * Shows the whole text collapsed; null shows nothing.
     */
    public void setFullString(String fullString) {
        expanded = false;
        applyState();
        setText(fullString == null ? "" : fullString);
    }

    @Override
    public void onClick(View v) {
        expanded = !expanded;
        applyState();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        Layout layout = getLayout();
        int lines = layout == null ? 0 : layout.getLineCount();
        boolean cut = lines > 0 && layout.getEllipsisCount(lines - 1) > 0;
        setClickable(expanded || cut);
    }

    private void applyState() {
        if (expanded) {
            setMaxLines(Integer.MAX_VALUE);
            setEllipsize(null);
        } else {
            setMaxLines(COLLAPSED_LINES);
            setEllipsize(TextUtils.TruncateAt.END);
        }
    }
}
