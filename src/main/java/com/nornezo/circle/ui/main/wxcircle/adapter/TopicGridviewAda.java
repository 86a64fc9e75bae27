/*
 * Binds a list of topic beans to grid cells for a BaseAdapter-backed view. setData keeps the
 * caller's list by reference, getCount reads its size, and getView fills one cell per position.
 * getView inflates topic_top_gird_item only when no recycled view arrives, caching child views in
 * a Holder stored as the view's tag. Each bind sets the hashtag title, the follower and post
 * counts, and a rounded image. It also sets a click handler that opens TopicListActivity for that
 * topic.
 */
package com.nornezo.circle.ui.main.wxcircle.adapter;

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
import com.nornezo.circle.ui.main.wxcircle.entity.AllSquareBean;
import com.nornezo.circle.ui.topic.TopicListActivity;

import java.util.ArrayList;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

public class TopicGridviewAda extends BaseAdapter {

    private ArrayList<AllSquareBean> stockResults;
    private Context context;

    public TopicGridviewAda(Context context) {
        this.context = context;
    }



    /**
     * Only swaps the reference; the view redraws once the caller invokes notifyDataSetChanged.
     */
    public void setData(ArrayList<AllSquareBean> stockResults) {
        this.stockResults = stockResults;
    }

    public ArrayList<AllSquareBean> getData(){
        return stockResults;
    }

    /**
     * The count is the size of the list given to setData, or zero before any list is set.
     */
    @Override
    public int getCount() {
        return stockResults == null ? 0 : stockResults.size();
    }

    /**
     * Returns the position itself rather than a bean; callers that need the bean use getData.
     */
    @Override
    public Object getItem(int i) {
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    @Override
    public View getView(int i, View convertView, ViewGroup parent) {
        Holder holder;
        // A null convertView means no recycled cell, so views are looked up once and cached in the
        // tag; reused cells skip findViewById.
        if (null == convertView){
            holder=new Holder();
            convertView=LayoutInflater.from(this.context).inflate(R.layout.topic_top_gird_item,null);
            holder.topicmsgText=(TextView) convertView.findViewById(R.id.topicmsg_Text);
            holder.tpoicImg=(ImageView) convertView.findViewById(R.id.tpoic_Img);
            holder.topicnameText=(TextView) convertView.findViewById(R.id.topicname_Text);
            holder.topicLin=(LinearLayout) convertView.findViewById(R.id.topic_Lin);

            convertView.setTag(holder);

        }else {
            holder=(Holder) convertView.getTag();
        }
        // getView is only asked for positions below getCount, so the list is non-null here.
        final AllSquareBean result=stockResults.get(i);
        // The listener is replaced on every bind because recycled cells would otherwise keep the
        // previous row's topic.
        holder.topicLin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                intentTo(result.getTopic_id());
            }
        });

        // A title of "Travel" shows as "#Travel#".
        holder.topicnameText.setText("#"+result.getTopic_title()+"#");
        // Counts are concatenated unparsed, so focus "12" and discuss "3" give "12人关注\t\t3个帖子".
        holder.topicmsgText.setText(result.getFocus_count()+"人关注"+"\t\t"+result.getDiscuss_count()+"个帖子");
        // Failed loads show the launcher icon; all corners are rounded with radius 10 and margin
        // 0.
        Glide.with(context).load(result.getTopic_pic()).error(R.mipmap.ic_launcher).bitmapTransform(new RoundedCornersTransformation(context,10,0, RoundedCornersTransformation.CornerType.ALL)).into(holder.tpoicImg);
        return convertView;
    }

    private void intentTo(String id){
        Intent intent =new Intent(context, TopicListActivity.class);
        // fromCircle is sent as a boolean extra here.
        intent.putExtra("fromCircle",false);
        intent.putExtra("id",id);
        context.startActivity(intent);
    }

    class Holder{
      TextView topicmsgText;

      ImageView tpoicImg;

      TextView topicnameText;

      LinearLayout topicLin;

    }

}
