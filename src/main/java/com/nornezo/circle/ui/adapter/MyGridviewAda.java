/*
 * Fills a grid with square topics, each cell showing a round-cornered picture and a title; tapping
 * a cell opens CircleListActivity for that topic. setData must run before the grid asks for its
 * count, because getCount reads the list directly. getView reuses cells through the Holder kept in
 * the view tag, binds the AllSquareBean at the index, and attaches a click listener that passes
 * the topic id to intentto.
 */
package com.nornezo.circle.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.nornezo.circle.R;
import com.nornezo.circle.ui.circle.CircleListActivity;
import com.nornezo.circle.ui.main.wxcircle.entity.AllSquareBean;

import java.util.ArrayList;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

public class MyGridviewAda extends BaseAdapter {

    private Context context;
    /**
     * Set only through setData; getCount and getView read it without a null check.
     */
    private ArrayList<AllSquareBean> stockResults;

    public MyGridviewAda (Context context) {
        this.context = context;
    }
    public void setData(ArrayList<AllSquareBean> stockResults) {
        this.stockResults = stockResults;
    }

    @Override
    public int getCount() {
        return stockResults.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns the index itself rather than the bean, so getItem yields an Integer.
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public int getItemViewType(int i) {
        return super.getItemViewType(i);
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        Holder holder = null;
        if (view == null) {
            holder = new Holder();
            // Inflated with a null parent, so the inflater does not apply the root's layout params
            // from XML.
            view = LayoutInflater.from(context).inflate(R.layout.squarehead_gird_item, null);
            holder.typeImg =  (ImageView) view.findViewById(R.id.type_Img);
            holder.typenameText = (TextView) view.findViewById(R.id.typename_Text);
            holder.gird_item_Lin = (LinearLayout) view.findViewById(R.id.gird_item_Lin);
            // The tag keeps the Holder, so a recycled view skips the lookups and takes the else
            // branch.
            view.setTag(holder);
        } else {
            holder = (Holder) view.getTag();
        }
        final AllSquareBean squareBean = stockResults.get(i);
        // Corners are rounded with radius 10 and margin 0 on all sides; the default circle image
        // replaces a failed load.
        Glide.with(context).load(squareBean.getTopic_pic())
                .error(R.mipmap.default_circle).centerCrop()
                .bitmapTransform(new RoundedCornersTransformation(context, 10, 0, RoundedCornersTransformation.CornerType.ALL))
                .into(holder.typeImg);
        holder.typenameText.setText(squareBean.getTopic_title());
        // Bound again on every call, so a recycled view opens the topic it now shows.
        holder.gird_item_Lin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                intentto(squareBean.getTopic_id());
            }
        });

        return view;
    }

    private void intentto(String id) {
        // The target activity receives the topic id under "id" and the fixed type "circle".
        Intent intent = new Intent(context, CircleListActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("type","circle");
        context.startActivity(intent);

    }

    class Holder {
        ImageView typeImg;
        TextView typenameText;
        LinearLayout gird_item_Lin;
    }
}
