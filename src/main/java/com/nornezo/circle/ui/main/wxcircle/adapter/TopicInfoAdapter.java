/*
 * Shows topic beans as RecyclerView rows built from topicinfo_item. setData keeps the caller's
 * list by reference, getItemCount reads it, and onBindViewHolder fills the title, the counts and a
 * rounded, center-cropped image. A tap goes to a registered OnItemClickLitener when one is set.
 * Without one, the tap opens TopicListActivity for the row's topic. setData must run before the
 * RecyclerView first asks for the item count, because getItemCount reads the list without a null
 * check.
 */
package com.nornezo.circle.ui.main.wxcircle.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.nornezo.circle.R;
import com.nornezo.circle.ui.main.wxcircle.entity.AllSquareBean;
import com.nornezo.circle.ui.topic.TopicListActivity;

import java.util.ArrayList;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

public class TopicInfoAdapter extends RecyclerView.Adapter<TopicInfoAdapter.MyViewHolder> {

    private ArrayList<AllSquareBean> gglists;
    private Context context ;
    /**
     * Optional; while null, taps fall back to opening the topic list screen.
     */
    private OnItemClickLitener mOnItemClickLitener;
    public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener){
        this.mOnItemClickLitener=mOnItemClickLitener;
    }

    public TopicInfoAdapter(Context context) {
        this.context = context;
    }

    public void setData(ArrayList<AllSquareBean> gglists) {
        this.gglists = gglists;
    }
    public class MyViewHolder extends RecyclerView.ViewHolder{
        private TextView nameText;

        private ImageView topic_Img;

        private TextView msgText;

        public MyViewHolder(View view){
            super(view);
            nameText=(TextView) view.findViewById(R.id.name_Text);
            msgText=(TextView) view.findViewById(R.id.msg_Text);
            topic_Img=(ImageView) view.findViewById(R.id.topic_Img);
        }

    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    @Override
    public TopicInfoAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating against parent with attachToRoot false gives the row the parent's layout
        // params and leaves attaching to RecyclerView.
        TopicInfoAdapter.MyViewHolder myViewHolder=new TopicInfoAdapter.MyViewHolder(LayoutInflater.from(context).inflate(R.layout.topicinfo_item,parent,false));
        return myViewHolder;
    }

    @Override
    public int getItemCount() {
        return gglists.size();
    }
    @Override
    public void onBindViewHolder(final TopicInfoAdapter.MyViewHolder holder , int position) {
        final AllSquareBean result = gglists.get(position);
        holder.nameText.setText("#"+result.getTopic_title()+"#");
        holder.msgText.setText(result.getFocus_count()+"人关注"+"\t\t"+result.getDiscuss_count()+"个帖子");
        // centerCrop fills the view first, then corners are rounded with radius 50; failures show
        // the launcher icon.
        Glide.with(context).load(result.getTopic_pic()).error(R.mipmap.ic_launcher).centerCrop().bitmapTransform(new RoundedCornersTransformation(context,50,0, RoundedCornersTransformation.CornerType.ALL)).into(holder.topic_Img);

        // The click reads the position at tap time through getAdapterPosition, so it stays correct
        // if rows shift after binding.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickLitener != null) {
                    mOnItemClickLitener.onItemClick(holder.itemView, holder.getAdapterPosition());
                } else {
                    // This fallback uses the bean captured at bind time.
                    intentto(result.getTopic_id());
                }
            }
        });

    }
    private void intentto(String topicid){
        Intent intent =new Intent(context, TopicListActivity.class);
        intent.putExtra("id",topicid);
        // Unlike the grid adapter, fromCircle is put as the String "false".
        intent.putExtra("fromCircle","false");
        context.startActivity(intent);
    }

    /**
     * position may be RecyclerView.NO_POSITION (-1) if the row was removed before layout caught
     * up.
     */
    public interface OnItemClickLitener{
        void onItemClick(View view, int position);
    }

}
