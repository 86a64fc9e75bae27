/*
 * Lists circles (TopicInfo records), each with a rounded cover, a title, a line with follower and
 * discussion counts, and an optional join icon. The host can override the follower count and the
 * join icon through setJoin, and binding reads both overrides. Join taps pass the topic id and
 * follower count to the listener as integers, and row taps pass the position.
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
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.nornezo.circle.R;
import com.nornezo.circle.entity.layout.GlideRoundTransform;
import com.nornezo.circle.ui.bean.TopicInfo;

import java.util.List;

public class CircleListAdapter extends RecyclerView.Adapter<CircleListAdapter.CircleViewHolder> {

    private Context mContext; //上下文
    private List<TopicInfo> recommendInfoList; //圈子列表
    private onItemClickListener onItemClickListener; //item 点击监听
    /**
     * One-shot flag that onBindViewHolder clears on the first row it binds.
     */
    private boolean isJoin = false;//是否加入
    /**
     * -1 means no override. Any other value replaces the follower count on every row.
     */
    private int focus = -1;//覆盖的关注数量

    private boolean isShow = true; //控制是否显示加入图标

    public CircleListAdapter(Context context,boolean isShow) {
        this.mContext = context;
        this.isShow = isShow;
    }

    public void setOnItemClickListener(onItemClickListener onClickListener) {
        this.onItemClickListener = onClickListener;
    }

    public void setList(List<TopicInfo> recommendInfoList) {
        this.recommendInfoList = recommendInfoList;
    }

    /**
     * Sets both overrides together. After the next bind isJoin is back to false, while focus stays
     * until it is replaced.
     */
    public void setJoin(boolean isJoin, int focus) {
        this.isJoin = isJoin;
        this.focus = focus;
    }

    @Override
    public CircleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.fragment_circle, parent, false);
        CircleViewHolder circleViewHolder = new CircleViewHolder(view);
        return circleViewHolder;
    }

    @Override
    public void onBindViewHolder(CircleViewHolder holder, final int position) {

        // Binding only happens while getItemCount is above zero, which needs a non-null list, so
        // the lines below read the list directly.
        if (recommendInfoList != null) {
            holder.contentTitle.setText(recommendInfoList.get(position).getTopic_title());
        }

        // The format string takes the follower count, then the discussion count. With focus 12, a
        // topic stored with 30 followers shows 12; with focus -1 it shows its own focus_count.
        holder.contentNumber.setText(String.format(mContext.getString(R.string.person_topic), focus != -1 ? String.valueOf(focus) : recommendInfoList.get(position).getFocus_count(), recommendInfoList.get(position).getDiscuss_count()));

        Glide.with(mContext)
                .load(recommendInfoList.get(position).getTopic_pic())
                .error(R.mipmap.default_circle)
                .centerCrop()
                .transform(new BitmapTransformation[]{new GlideRoundTransform(mContext, 8)})
                .into(holder.avatarIcon);
        holder.clickJoin.setVisibility(isShow ?View.VISIBLE:View.GONE);
        // Only the first row bound after setJoin(true, ...) gets the selected icon. Every later
        // bind, including a rebind of that same row, shows the normal icon.
        if (isJoin) {
            holder.clickJoin.setImageResource(R.mipmap.join_selected);
            isJoin = false;
        } else {
            holder.clickJoin.setImageResource(R.mipmap.join_normal);
        }
        holder.clickJoin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener == null) {
                    return;
                }
                // The topic id and focus count are stored as strings and parsed here, so a
                // non-numeric value throws NumberFormatException on the tap.
                onItemClickListener.onJoinClick(v, position, Integer.parseInt(recommendInfoList.get(position).getTopic_id()), Integer.parseInt(recommendInfoList.get(position).getFocus_count()));
            }
        });
        holder.circleDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener == null) {
                    return;
                }
                // Row taps report only the position; the host looks up the topic from its own
                // list.
                onItemClickListener.onItemClick(v, position);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A list that was never set gives zero rows.
        return recommendInfoList == null ? 0 : recommendInfoList.size();
    }


    class CircleViewHolder extends RecyclerView.ViewHolder {

        private ImageView avatarIcon; //头像
        private TextView contentTitle; //圈子题目
        private ImageView clickJoin; //加入
        private TextView contentNumber; //内容数量
        private LinearLayout circleDetail; //圈子详情

        public CircleViewHolder(View itemView) {
            super(itemView);
            avatarIcon = itemView.findViewById(R.id.avatar_icon);
            contentTitle = itemView.findViewById(R.id.content_title);
            clickJoin = itemView.findViewById(R.id.click_join);
            contentNumber = itemView.findViewById(R.id.content_number);
            circleDetail = itemView.findViewById(R.id.circle_detail);


        }
    }


    //item点击监听
    public interface onItemClickListener {
        void onItemClick(View view, int position);

        void onJoinClick(View view, int position, int id, int concern_number);
    }
}
