package com.elnenix.yangfan.component;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.TextView;
import android.widget.ViewFlipper;

import java.util.ArrayList;
import java.util.List;

/**
 * 跑马灯: shows one line of a list at a time and flips to the next every few seconds with the
 * given in and out animations. A tap tells the listener the index of the line shown.
 */
public class MarqueeView extends ViewFlipper {

    private static final int FLIP_INTERVAL_MILLIS = 3000;
    private static final int TEXT_COLOR = 0xFF444444;
    private static final int TEXT_SIZE_SP = 14;

    public interface OnItemClickListener {
        void onItemClick(int position, TextView textView);
    }

    private final List<String> mTexts = new ArrayList<>();
    private OnItemClickListener mOnItemClickListener;

    public MarqueeView(Context context) {
        this(context, null);
    }

    public MarqueeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFlipInterval(FLIP_INTERVAL_MILLIS);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    /** The index of the line shown now. */
    public int getPosition() {
        Object tag = getCurrentView() == null ? null : getCurrentView().getTag();
        return tag instanceof Integer ? (Integer) tag : 0;
    }

    /** Shows these lines from the first; with more than one they flip by themselves. */
    public void startWithList(List<String> texts, int inAnimResId, int outAnimResId) {
        stopFlipping();
        removeAllViews();
        clearAnimation();
        mTexts.clear();
        if (texts != null) {
            mTexts.addAll(texts);
        }
        for (int i = 0; i < mTexts.size(); i++) {
            addView(createTextView(mTexts.get(i), i));
        }
        if (mTexts.size() > 1) {
            setInAnimation(AnimationUtils.loadAnimation(getContext(), inAnimResId));
            setOutAnimation(AnimationUtils.loadAnimation(getContext(), outAnimResId));
            startFlipping();
        }
    }

    /** Flips again (e.g. when the view is shown again). */
    public void startFlippingLoop() {
        if (getChildCount() > 1 && !isFlipping()) {
            startFlipping();
        }
    }

    public void stopFlippingLoop() {
        if (isFlipping()) {
            stopFlipping();
        }
    }

    private TextView createTextView(String text, final int position) {
        final TextView textView = new TextView(getContext());
        textView.setGravity(Gravity.CENTER_VERTICAL | Gravity.START);
        textView.setText(text);
        textView.setTextColor(TEXT_COLOR);
        textView.setTextSize(TEXT_SIZE_SP);
        textView.setSingleLine(true);
        textView.setEllipsize(TextUtils.TruncateAt.END);
        textView.setTag(position);
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(position, textView);
                }
            }
        });
        return textView;
    }
}
