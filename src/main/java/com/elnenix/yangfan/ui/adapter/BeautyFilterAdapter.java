/*
 * Builds each filter cell in code, a square picture over a 12 sp name, and binds names and
 * pictures by position from the two given sources. The selection lives in selectedPosition, which
 * starts at 0; a tap rebinds the old and the new cell, so only one name carries the selected
 * colour. isChecked is read both when a cell is bound and again when it is tapped.
 */
package com.elnenix.yangfan.ui.adapter;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * The row of beauty filters of the anchor's camera: a picture and a name each. A tap selects the
 * filter (marked by its name's colour) and goes to the listener with the position as the view's
 * tag; while the filter switch is off (setIsChecked(false)) nothing can be tapped.
 */
public class BeautyFilterAdapter extends RecyclerView.Adapter<BeautyFilterAdapter.Holder> {

    /**
     * Edge of the square picture in dp; with a density of 3 it becomes 168 px.
     */
    private static final int ITEM_SIZE_DP = 56;

    private final Context mContext;
    private final List<String> mNames;
    private final TypedArray mImages;
    private final View.OnClickListener mListener;
    private boolean isChecked = false;
    /**
     * Stays when the switch is turned off and back on, so the same filter is still marked.
     */
    private int selectedPosition = 0;

    public BeautyFilterAdapter(Context context, List<String> names, TypedArray images, View.OnClickListener listener) {
        mContext = context;
        mNames = names;
        mImages = images;
        mListener = listener;
    }

    public void setIsChecked(boolean checked) {
        this.isChecked = checked;
        // Rebinds every cell so that each one's enabled state follows the switch.
        notifyDataSetChanged();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        float density = mContext.getResources().getDisplayMetrics().density;
        int size = (int) (ITEM_SIZE_DP * density);
        LinearLayout item = new LinearLayout(mContext);
        item.setOrientation(LinearLayout.VERTICAL);
        item.setGravity(Gravity.CENTER_HORIZONTAL);
        item.setPadding((int) (6 * density), 0, (int) (6 * density), 0);
        ImageView image = new ImageView(mContext);
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        item.addView(image, new LinearLayout.LayoutParams(size, size));
        TextView name = new TextView(mContext);
        name.setGravity(Gravity.CENTER);
        name.setTextSize(12);
        item.addView(name, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new Holder(item, image, name);
    }

    @Override
    public void onBindViewHolder(Holder holder, final int position) {
        holder.name.setText(mNames.get(position));
        // getResourceId gives 0 when the array has no resource at that position; the picture is
        // then cleared so that a recycled cell does not keep the previous filter's picture.
        int resId = mImages == null ? 0 : mImages.getResourceId(position, 0);
        if (resId != 0) {
            holder.image.setImageResource(resId);
        } else {
            holder.image.setImageDrawable(null);
        }
        holder.name.setTextColor(position == selectedPosition ? 0xFFE8423F : Color.WHITE);
        // The listener reads the position back from this tag.
        holder.itemView.setTag(position);
        holder.itemView.setEnabled(isChecked);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checked again at tap time in addition to setEnabled, so a cell bound before the
                // switch changed cannot select a filter.
                if (!isChecked) {
                    return;
                }
                int old = selectedPosition;
                selectedPosition = position;
                // The old and the new cell are both rebound: the old loses the selected colour and
                // the new one gains it.
                notifyItemChanged(old);
                notifyItemChanged(position);
                if (mListener != null) {
                    mListener.onClick(v);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null name list gives an empty row; the names decide the count, not the pictures.
        return mNames == null ? 0 : mNames.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final ImageView image;
        final TextView name;

        Holder(View itemView, ImageView image, TextView name) {
            super(itemView);
            this.image = image;
            this.name = name;
        }
    }
}
