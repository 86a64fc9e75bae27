package com.elnenix.yangfan.redpacket.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * One payment choice: the whole row is tapped, with the choice's icon and name in it (the first
 * picture and the first text of the row layout, added to the row when the layout has none).
 */
public class PayChooseModelViewHolder extends RecyclerView.ViewHolder {

    public View payChooseModel;
    public ImageView payChooseModelIcon;
    public TextView payChooseModelName;

    public PayChooseModelViewHolder(View itemView) {
        super(itemView);
        payChooseModel = itemView;
        payChooseModelIcon = findFirst(itemView, ImageView.class);
        payChooseModelName = findFirst(itemView, TextView.class);
        // A row layout without them gets them added, so every choice shows its icon and name.
        if (itemView instanceof ViewGroup) {
            ViewGroup row = (ViewGroup) itemView;
            if (payChooseModelIcon == null) {
                payChooseModelIcon = new ImageView(itemView.getContext());
                row.addView(payChooseModelIcon, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            if (payChooseModelName == null) {
                payChooseModelName = new TextView(itemView.getContext());
                row.addView(payChooseModelName, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
            }
        }
    }

    private static <T extends View> T findFirst(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                T found = findFirst(group.getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
