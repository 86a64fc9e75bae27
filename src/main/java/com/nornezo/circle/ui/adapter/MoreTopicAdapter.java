/*
 * Feeds a RecyclerView with topic rows, each showing a picture loaded through Glide, a formatted
 * title and a line of follow and discussion counts. The caller supplies the list with setList and
 * an optional OnItemClick. onCreateViewHolder inflates a row and caches its views in ViewHolder,
 * and onBindViewHolder fills them from the TopicInfo at that position. A tap on a row's root
 * reports the bound position back to the listener.
 */
package com.nornezo.circle.ui.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.nornezo.circle.R;
import com.nornezo.circle.ui.bean.TopicInfo;

import java.util.List;

public class MoreTopicAdapter extends RecyclerView.Adapter<MoreTopicAdapter.ViewHolder>{
    /**
     * Null until setList is called, and getItemCount treats that as zero rows. setList only stores
     * the reference, so the caller must notify the adapter after changing the data.
     */
    private List<TopicInfo> list;
    private Context context;
    private OnItemClick mOnItemClick;

    public MoreTopicAdapter(Context context) {
        this.context = context;
    }

    public void setList(List<TopicInfo> list) {
        this.list = list;
    }

    public void setOnItemClick(OnItemClick onItemClick) {
        this.mOnItemClick = onItemClick;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context)
                .inflate(R.layout.topicmore_list_item,parent,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        final TopicInfo info = list.get(position);
        Log.d("TAG111", "getTopic_pic=" + info.getTopic_pic());
        // If the picture fails to load, the default topic image is shown instead; centerCrop fills
        // the view.
        Glide.with(context).load(info.getTopic_pic())
                .error(R.mipmap.default_topic).centerCrop()
                .into(holder.moretopicItemImg);

        // The title is placed into the topic_module format string rather than shown raw.
        holder.moretopicItemTitle.setText(context
                .getString(R.string.topic_module, info.getTopic_title()));

        // The format string takes two arguments in this order: the focus count, then the
        // discussion count.
        holder.moretopicItemCount.setText(context.getString(R.string.person_topic,
                info.getFocus_count(), info.getDiscuss_count()));

        // The listener is replaced on every bind so that a recycled row reports its current
        // position.
        holder.moretopicItemRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps made before setOnItemClick, or after it was given null, are ignored.
                if(mOnItemClick == null)return;
                mOnItemClick.onClick(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    /**
     * Looks up the four row views once per inflated row, so binding avoids repeated findViewById
     * calls.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView moretopicItemImg;
        TextView moretopicItemTitle;
        TextView moretopicItemCount;
        LinearLayout moretopicItemRoot;

        ViewHolder(View itemView) {
            super(itemView);
            moretopicItemImg = (ImageView) itemView.findViewById(R.id.moretopic_item_img);
            moretopicItemTitle = (TextView) itemView.findViewById(R.id.moretopic_item_title);
            moretopicItemCount = (TextView) itemView.findViewById(R.id.moretopic_item_count);
            moretopicItemRoot = (LinearLayout) itemView.findViewById(R.id.moretopic_item_root);
        }
    }

    public interface OnItemClick{
        void onClick(int position);
    }
}
