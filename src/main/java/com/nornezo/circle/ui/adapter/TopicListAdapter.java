/*
 * Binds topics to a RecyclerView using the same item layout as the topic search results. setList
 * supplies the data, and a null list gives zero items. Each bind fills in the counts, the title
 * passed through the topic_module format, an optional owning-circle name and the picture. Taps on
 * the root are sent to an optional onItemClickListener with the bound position.
 */
package com.nornezo.circle.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.nornezo.circle.R;
import com.nornezo.circle.ui.bean.TopicInfo;

import java.util.List;

/**
 * 话题列表
 * */
public class TopicListAdapter extends RecyclerView.Adapter<TopicListAdapter.TopicViewHolder> {

    /**
     * Used for inflation, string formatting and Glide requests.
     */
    private Context mContext;
    private List<TopicInfo> list;


    public TopicListAdapter(Context context) {
        this.mContext = context;
    }

    public void setList(List<TopicInfo> list) {
        this.list = list;
    }


    @Override
    public TopicViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent, without attaching, so the layout params from the item
        // layout apply.
        View view = LayoutInflater.from(mContext).inflate(R.layout.fragment_topic_items,parent,false);
        TopicViewHolder v=new TopicViewHolder(view);
        return v;
    }

    @Override
    public void onBindViewHolder(TopicViewHolder holder, final int position) {
        // The format gets the focus count first and the discuss count second.
        holder.topicListAttention.setText(String.format(mContext.getString(R.string.topic_attention_discuss),list.get(position).getFocus_count(),list.get(position).getDiscuss_count()));
        // The title is passed as the only argument to the topic_module string resource.
        holder.topicListTitle.setText(mContext.getString(R.string.topic_module,list.get(position).getTopic_title()));
        // Both branches set visibility, so a recycled holder does not keep a previous item's
        // circle name.
        if(list.get(position).getQuanzi()==null) {
            holder.topicListDescription.setVisibility(View.GONE);
        }else{
            holder.topicListDescription.setVisibility(View.VISIBLE);
            holder.topicListDescription.setText(list.get(position).getQuanzi().getTopic_title());
        }
        // Shows default_topic when the picture cannot be loaded.
        Glide.with(mContext).load(list.get(position).getTopic_pic()).error(R.mipmap.default_topic).centerCrop().into(holder.avatarIcon);

        // Rebuilt on each bind so it holds the position bound this time.
        holder.topicRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No listener set means taps are ignored.
                if(onItemClickListener==null){
                    return;
                }
                onItemClickListener.onItemClick(v,position);
            }
        });
    }

    @Override
    public int getItemCount() {
        // Null list counts as zero items.
        return list==null?0:list.size();
    }

    /**
     * An inner, non-static class, so each holder keeps a reference to its adapter.
     */
    class TopicViewHolder extends RecyclerView.ViewHolder {
        private ImageView avatarIcon;
        private TextView topicListTitle;
        private TextView topicListAttention;
        private LinearLayout topicRoot;
        private TextView topicListDescription;

        public TopicViewHolder(View v) {
            super(v);
            avatarIcon=v.findViewById(R.id.avatar_icon);
            topicListTitle=v.findViewById(R.id.topic_list_title);
            topicListAttention=v.findViewById(R.id.topic_list_attention);
            topicRoot=v.findViewById(R.id.topic_root);
            topicListDescription=v.findViewById(R.id.topic_list_description);
        }
    }

    /**
     * Receives the tapped root view and the item's index in the list passed to setList.
     */
    public interface onItemClickListener{
        void onItemClick(View view, int position);
    }
    private onItemClickListener onItemClickListener;

    public void setOnItemClickListener(onItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
}
