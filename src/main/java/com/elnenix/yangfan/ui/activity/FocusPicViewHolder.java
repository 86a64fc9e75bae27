/*
 * Holds the views of one focus-picture list item: a ViewPager, the indicator container and a title
 * text. The ViewGroup constructor inflates focus_pics_layout without attaching it to the parent,
 * then delegates to the View constructor, which looks up the three children.
 */
package com.elnenix.yangfan.ui.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.elnenix.yangfan.R;

public class FocusPicViewHolder extends RecyclerView.ViewHolder{
    public ViewPager viewPager;
    public ViewGroup indicators;
    public TextView titleTv;

    public FocusPicViewHolder(@NonNull ViewGroup parent) {
        this(LayoutInflater.from(parent.getContext()).inflate(R.layout.focus_pics_layout, parent, false));
    }

    public FocusPicViewHolder(@NonNull View itemView) {
        super(itemView);
        viewPager = itemView.findViewById(R.id.pager);
        indicators = itemView.findViewById(R.id.indicator);
        titleTv = itemView.findViewById(R.id.img_title_tv);
    }
}
