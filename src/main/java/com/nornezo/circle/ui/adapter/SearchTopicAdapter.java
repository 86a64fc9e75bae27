/*
 * Binds topic search results, each a TopicInfo, to ListView rows, and reuses inflated rows through
 * a ViewHolder kept in the row's tag. Data comes from setList, and a null list gives zero rows.
 * Each row shows the title wrapped in '#' marks, an optional owning-circle name, focus and discuss
 * counts and a picture. Taps on the row root go to the listener registered with
 * setOnItemClickListener, together with the row position.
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
import com.nornezo.circle.ui.bean.TopicInfo;

import java.util.List;

/**
 * 搜索 话题列表
 * */
public class SearchTopicAdapter extends BaseAdapter {

    private Context mContext;
    private List<TopicInfo> list;


    /**
     * The context inflates rows, formats the count text and scopes Glide loads.
     */
    public SearchTopicAdapter(Context context) {
        this.mContext = context;
    }

    public void setList(List<TopicInfo> list) {
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null list yields zero rows rather than an error.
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

        // The holder is created once per inflated row and reused for every later bind of that row.
        if(convertView==null){
            view = LayoutInflater.from(mContext).inflate(R.layout.fragment_topic_items,parent,false);
            holder = new ViewHolder(view);
            view.setTag(holder);
        }else{
            view=convertView;
            holder= (ViewHolder) view.getTag();
        }

        // For example, a title of abc is shown as #abc#.
        holder.topicListTitle.setText("#" + list.get(position).getTopic_title()+"#");

        // Visibility is set in both branches because rows are recycled; without the GONE branch, a
        // topic with no circle would show the name left over from an earlier item.
        if (list.get(position).getQuanzi()!=null) {
            holder.topicListDes.setVisibility(View.VISIBLE);
            holder.topicListDes.setText(list.get(position).getQuanzi().getTopic_title());
        } else {
            holder.topicListDes.setVisibility(View.GONE);
        }

        // The topic_attention_discuss format gets the focus count first and the discuss count
        // second.
        holder.topicListAttention.setText(String.format(mContext.getString(R.string.topic_attention_discuss),list.get(position).getFocus_count(),list.get(position).getDiscuss_count()));
        // Center-crops the topic picture and shows default_topic if the load fails; unlike the
        // circle results, no rounded transform is applied.
        Glide.with(mContext).load(list.get(position).getTopic_pic()).error(R.mipmap.default_topic).centerCrop().into(holder.avatarIcon);

        // The listener is rebuilt on each bind and holds that bind's position; it calls the
        // listener with no null check, so one must be set before taps happen.
        holder.topicRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClickListener.onItemClick(v,position);
            }
        });
        return view;
    }

    /**
     * The fields are read directly by getView, with no getters.
     */
    static class ViewHolder {
        ImageView avatarIcon;
        TextView topicListTitle;
        TextView topicListAttention;
        LinearLayout topicRoot;
        TextView topicListDes;

        ViewHolder(View v){
            avatarIcon=v.findViewById(R.id.avatar_icon);
            topicListTitle=v.findViewById(R.id.topic_list_title);
            topicListAttention=v.findViewById(R.id.topic_list_attention);
            topicRoot=v.findViewById(R.id.topic_root);
            topicListDes=v.findViewById(R.id.topic_list_description);
        }
    }

    /**
     * Receives the tapped row root and its index in the list passed to setList.
     */
    public interface onItemClickListener{
        void onItemClick(View view, int position);
    }
    private onItemClickListener onItemClickListener;

    public void setOnItemClickListener(onItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
}
