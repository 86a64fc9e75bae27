/*
 * Binds circle search results, each a TopicInfo, to ListView rows, and keeps each inflated row's
 * child views in a ViewHolder stored in the row's tag. The caller sets the data with setList and
 * the click callback with setOnItemClickListener. getCount reads the list size, so a null list
 * shows no rows. getView fills each row with a rounded picture, the title and a count line, hides
 * the join button, and sends taps on the detail area to the listener with the row position.
 */
package com.nornezo.circle.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.nornezo.circle.R;
import com.nornezo.circle.entity.layout.GlideRoundTransform;
import com.nornezo.circle.ui.bean.TopicInfo;

import java.util.List;

/**
 * 搜索 圈子列表
 * */
public class SearchCircleAdapter extends BaseAdapter {

    /**
     * Used to inflate rows, to read string resources and as the scope for Glide image loads.
     */
    private Context mContext;
    /**
     * setList only stores this reference and asks the list view for no redraw.
     */
    private List<TopicInfo> list;


    public SearchCircleAdapter(Context context) {
        this.mContext = context;
    }

    public void setList(List<TopicInfo> list) {
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, so the adapter can be attached before any data arrives.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view;
        ViewHolder holder;

        // Inflates a row only when the list view has no recycled row to offer; a recycled row
        // already carries its holder in the tag, which saves the findViewById lookups.
        if(convertView==null){
            view = LayoutInflater.from(mContext).inflate(R.layout.fragment_circle,parent,false);
            holder = new ViewHolder(view);
            view.setTag(holder);
        }else{
            view=convertView;
            holder= (ViewHolder) view.getTag();
        }

        // The shared row layout has a join button that search results never show, so it is hidden
        // on every bind, recycled rows included.
        holder.clickJoin.setVisibility(View.GONE);
        holder.contentTitle.setText(list.get(position).getTopic_title());
        // The person_topic format gets the focus count first and the discuss count second.
        holder.contentNumber.setText(String.format(mContext.getString(R.string.person_topic),list.get(position).getFocus_count(),list.get(position).getDiscuss_count()));

        //显示头像
        Glide.with(mContext).load(list.get(position).getTopic_pic()).error(R.mipmap.default_circle).centerCrop().transform(new GlideRoundTransform(mContext,8)).into(holder.avatarIcon);

        // A new listener is set on each bind and holds the position of that bind, so a recycled
        // row reports its current item; it calls onItemClickListener directly, so
        // setOnItemClickListener must be called before any tap.
        holder.circleDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClickListener.onItemClick(v,position);
            }
        });
        return view;
    }

    /**
     * Holds a row's child views so later binds only read fields.
     */
    static class ViewHolder {
        private ImageView avatarIcon;
        private TextView contentTitle;
        private TextView contentNumber;
        private ImageView clickJoin;
        private LinearLayout circleDetail;

        ViewHolder(View v){
            avatarIcon=v.findViewById(R.id.avatar_icon);
            contentTitle=v.findViewById(R.id.content_title);
            contentNumber=v.findViewById(R.id.content_number);
            clickJoin=v.findViewById(R.id.click_join);
            circleDetail=v.findViewById(R.id.circle_detail);
        }
    }

    /**
     * Receives the tapped view and its index in the list passed to setList.
     */
    public interface onItemClickListener{
        void onItemClick(View view, int position);
    }
    private onItemClickListener onItemClickListener;

    public void setOnItemClickListener(onItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
}
