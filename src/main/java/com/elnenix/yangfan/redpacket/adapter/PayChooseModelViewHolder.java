package com.elnenix.yangfan.redpacket.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * One payment choice: the whole row is tapped, with the choice's icon and name in it (the first
 * picture and the first text of the row).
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
