/*
 * Feeds a RecyclerView with topics to choose from, followed by one extra trailing row for the
 * other-or-none choice. getItemCount is getRealCount plus one. Positions below getRealCount map to
 * list entries, and the position equal to it is the trailing row. onBindViewHolder and the click
 * handler both run that same position test. Binding shows either the topic section or the bottom
 * section of the shared layout. A tap reports a topic id and title to OnItemClick, and the
 * trailing row reports "-1" with a string resource.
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
 * 选择话题适配器
 */
public class SelectTopicAdapter extends RecyclerView.Adapter<SelectTopicAdapter.ViewHolder>{
    /**
     * May be null; it then yields zero topic rows, and the trailing row is still shown.
     */
    private List<TopicInfo> list;
    private Context context;

    public SelectTopicAdapter(Context context) {
        this.context = context;
    }

    public void setList(List<TopicInfo> list) {
        this.list = list;
    }

    /**
     * Optional; taps are ignored while it is null.
     */
    private OnItemClick mOnItemClick;

    public void setOnItemClick(OnItemClick onItemClick) {
        this.mOnItemClick = onItemClick;
    }

    @Override
    public SelectTopicAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row, the trailing one too, inflates the same layout; binding picks which section
        // is visible.
        View view = LayoutInflater.from(context).inflate(R.layout.topicselect_list_item,parent,false);
        ViewHolder holder=new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(SelectTopicAdapter.ViewHolder holder, int position) {
        // Example: with 3 topics, positions 0 to 2 bind topics and position 3 is the trailing row;
        // with a null or empty list, position 0 is the only row and it is the trailing row.
        if (position == getRealCount()) {
            //没有话题，最后添加的空话题
            holder.selecttopicItemTop.setVisibility(View.GONE);
            holder.selecttopicItemBottom.setVisibility(View.VISIBLE);
        } else {
            //有话题，渲染界面
            TopicInfo info = list.get(position);
            // Both sections are set on each bind, because one holder can be reused for either a
            // topic row or the trailing row.
            holder.selecttopicItemTop.setVisibility(View.VISIBLE);
            holder.selecttopicItemBottom.setVisibility(View.GONE);
            //话题图片
            Glide.with(context).load(info.getTopic_pic())
                    .error(R.mipmap.default_topic)
                    .centerCrop()
                    .into(holder.selecttopicItemImg);
            //话题名字
            holder.selecttopicItemTitle.setText(context.getString(R.string.topic_module,info.getTopic_title()));
        }

        // Rebuilt on each bind so it holds the position of the current item.
        holder.selecttopicItemRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClick == null) {
                    return;
                }
                // Uses the same test as binding, so the row kind a user sees matches the kind the
                // tap reports.
                if (position == getRealCount()) {
                    //“其他或不跟”
                    mOnItemClick.onClick("-1",context.getString(R.string.circle_otherorno_topic));
                } else {
                    // Passes the id and title of the topic at this position to the callback.
                    mOnItemClick.onClick(list.get(position).getTopic_id(),list.get(position).getTopic_title());
                }

            }
        });
    }

    /**
     * Example: 5 topics give 6 rows, and a null list gives 1 row.
     */
    @Override
    public int getItemCount() {
        //list如果为null -满足--> 0
        //实际count  n  +  1个尾  = n + 1
        return  getRealCount() + 1;
    }

    /**
     * item数量
     */
    public int getRealCount() {
        // The number of real topics, not counting the trailing row; the two branches above compare
        // positions against it.
        return list==null?0:list.size();
    }

    /**
     * Holds the topic section (top) and the trailing-row section (bottom) of a row, plus the
     * clickable root.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView selecttopicItemImg;
        private TextView selecttopicItemTitle;
        private LinearLayout selecttopicItemRoot;
        private LinearLayout selecttopicItemTop;
        private TextView selecttopicItemBottom;

        ViewHolder(View v) {
            super(v);
            selecttopicItemImg=v.findViewById(R.id.selecttopic_item_img);
            selecttopicItemTitle=v.findViewById(R.id.selecttopic_item_title);
            selecttopicItemRoot=v.findViewById(R.id.selecttopic_item_root);
            selecttopicItemTop=v.findViewById(R.id.selecttopic_item_top);
            selecttopicItemBottom=v.findViewById(R.id.selecttopic_item_bottom);
        }
    }


    /**
     * Receives the chosen topic's id and title; the trailing row sends "-1" as its id.
     */
    public interface OnItemClick {
        void onClick(String topic_id, String topic_title);
    }
}
