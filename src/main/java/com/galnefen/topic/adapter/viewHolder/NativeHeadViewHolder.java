/*
 * Binds a message as the header of a comment detail list: sender name, formatted time, text,
 * avatar and a three-column grid of attached images. The caller supplies the ImageAdapter; this
 * holder attaches it to its inner RecyclerView and then fills it with the attachment images taken
 * from the message's accessories.
 */
package com.galnefen.topic.adapter.viewHolder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galnefen.android.components.RoundCornerImageView;
import com.galnefen.topic.R;
import com.galnefen.topic.adapter.ImageAdapter;
import com.galnefen.topic.commonUtil.TopicTools;
import com.galnefen.topic.component.WrapContentGridLayoutManager;
import com.galnefen.topic.http.bean.MsgBean;

public class  NativeHeadViewHolder extends RecyclerView.ViewHolder {

    private TextView tv_name;
    private TextView tv_time;
    private TextView tv_content;
    private TextView tv_upvoteNum;
    private RecyclerView rv_attach;
    private RoundCornerImageView iv_userLogo;

    public NativeHeadViewHolder(ViewGroup parent) {
        // attachToRoot is false because RecyclerView adds the item view itself.
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.topic_headview_commentdetail, parent, false));
        tv_name = itemView.findViewById(R.id.name_tv);
        tv_time = itemView.findViewById(R.id.time_tv);
        tv_content = itemView.findViewById(R.id.comment_tv);
        tv_upvoteNum = itemView.findViewById(R.id.tv_upvoteNum);
        rv_attach = itemView.findViewById(R.id.rv_attatch);
        iv_userLogo = itemView.findViewById(R.id.user_iv);
    }

    public void bindNativeHeadData(Context context, final ImageAdapter imageAdapter, MsgBean msgBean){
        tv_content.setText(msgBean.getContent());
        tv_name.setText(TopicTools.getSenderName(msgBean.getSender()));
        tv_time.setText(ViewHolderHelper.getHeadFormatDate(msgBean.getTimestamp()));
        // The avatar size is read as whole pixels from a dimension resource and handed to the icon
        // loader.
        int iconSize = context.getResources().getDimensionPixelSize(R.dimen.topic_comment_usericon_wh);
        ViewHolderHelper.showHeadIcon(context, TopicTools.getSenderAvatar(msgBean.getSender()),iv_userLogo,iconSize);
        // A new three-column layout manager is created on every bind.
        WrapContentGridLayoutManager gridLayoutManager = new WrapContentGridLayoutManager(context,3);
        rv_attach.setLayoutManager(gridLayoutManager);
        rv_attach.setHasFixedSize(true);
        rv_attach.setAdapter(imageAdapter);
        // The adapter is attached before its data is replaced, so the grid shows the list passed
        // to setData.
        imageAdapter.setData(ViewHolderHelper.getAttachImageList(msgBean.getAccessories()));
    }
}
