/*
 * Binds one comment-style message into the shared row views of goods video items: text, sender
 * name, time, avatar, praise state and an optional picture attachment. Subclasses must call
 * initBaseView with the inflated row before bindBaseData, because the constructor only passes the
 * view to RecyclerView and leaves every field unset. bindBaseData sends taps on the text, praise
 * area and avatar to the supplied CommentAdapter listener. It ends by calling showImageAttach,
 * which decides whether the attachment box is shown.
 */
package com.galnefen.topic.adapter.viewHolder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galnefen.android.components.GlideImageView;
import com.galnefen.android.components.RoundCornerImageView;
import com.galnefen.android.helper.ImageProcessHelper;
import com.galnefen.topic.R;
import com.galnefen.topic.adapter.CommentAdapter;
import com.galnefen.topic.callback.CallbackUtil;
import com.galnefen.topic.commonUtil.TopicTools;
import com.galnefen.topic.http.bean.AccessoriesBean;
import com.galnefen.topic.http.bean.MsgBean;

import java.util.ArrayList;
import java.util.List;

public class BaseVideoGoodsViewHolder extends RecyclerView.ViewHolder {
    private   TextView tv_name;
    private   TextView tv_time;
    private   RoundCornerImageView userIcon;
    private   TextView tv_content;
    private   TextView tv_upvoteNum;//点赞数
    private   ImageView iv_praiseIcon;//点赞或者下面的图片
    private   View upvoteView;//点赞或者下面的图片
    private  GlideImageView attach_image;
    private RelativeLayout rl_attach_image;

    public BaseVideoGoodsViewHolder(View view) {
        super(view);
    }

    /**
     * Looks up each row view by id. If a layout lacks user_iv or rl_attach_image, those fields
     * stay null, and the bind code checks for that; the other views are used without checks.
     */
    protected void initBaseView(View view){
        tv_name = view.findViewById(R.id.name_tv);
        tv_time = view.findViewById(R.id.time_tv);
        userIcon = view.findViewById(R.id.user_iv);
        tv_content = view.findViewById(R.id.comment_tv);
        tv_upvoteNum = view.findViewById(R.id.tv_upvoteNum);
        iv_praiseIcon = view.findViewById(R.id.iv_praiseIcon);
        upvoteView = view.findViewById(R.id.view_upvote);
        attach_image = view.findViewById(R.id.attach_image);
        rl_attach_image = view.findViewById(R.id.rl_attach_image);

    }

    /**
     * Call this on every bind. Text visibility, praise icon, count and listeners are all set
     * again, so a recycled row keeps nothing from its previous message.
     */
    protected void bindBaseData(final Context context, final MsgBean msgBean, final CommentAdapter.OnItemClickListener listener){
        String content = msgBean.getContent();
        if (!TextUtils.isEmpty(content)) {
            tv_content.setVisibility(View.VISIBLE);
            tv_content.setText(content);
            // The text tap is wired through MyURLSpan rather than a plain listener on the view. It
            // passes the message to onDetailClick only when a listener was given.
            MyURLSpan.dealURLLink(tv_content, content, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        listener.onDetailClick(msgBean);
                    }
                }
            });
        } else {
            tv_content.setVisibility(View.GONE);
        }
        tv_name.setText(TopicTools.getSenderName(msgBean.getSender()));
        tv_time.setText(ViewHolderHelper.getFormatDate(msgBean.getTimestamp()));

        String userIconUrl = TopicTools.getSenderAvatar(msgBean.getSender());
        int targetSize = context.getResources().getDimensionPixelSize(R.dimen.topic_livehall_usericon_wh);
        ViewHolderHelper.showHeadIcon(context, userIconUrl, userIcon, targetSize);

        if (msgBean.isPraised()){
            iv_praiseIcon.setImageResource(R.drawable.topic_comment_praise_press);
        }else {
            iv_praiseIcon.setImageResource(R.drawable.topic_comment_praise_normal);
        }
        // A null praise list counts as zero. With zero the label falls back to the word 赞;
        // otherwise the size is shown, so three senders give "3".
        int count = 0;
        if (msgBean.getPraiseSenders() != null){
            count = msgBean.getPraiseSenders().size();
        }
        tv_upvoteNum.setText(count > 0 ? (String.valueOf(count)) : "赞");
        upvoteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null){
                    listener.onPraise(msgBean);
                }


            }
        });

        // The upvote area is set INVISIBLE on every bind, after its listener is attached. It keeps
        // its layout space, but the praise icon and count set above are not seen.
        upvoteView.setVisibility(View.INVISIBLE);
        if (userIcon != null) {
            userIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onUserHeadIconClick(context, msgBean.getUid(), TopicTools.isChannelSender(msgBean.getContext()));
                    }
                }
            });
        }

        showImageAttach(context, msgBean);
    }

    /**
     * Shows the attachment box only for messages of type picture2 that have at least one
     * accessory, and hides it otherwise. A null message, or a layout without the box, returns
     * early. getMsgtype must be non-null, because equals is called on it directly.
     */
    private void showImageAttach(final Context context, MsgBean msgBean) {
        if (msgBean == null || rl_attach_image == null) {
            return;
        }
        if (msgBean.getMsgtype().equals("picture2")){

            int targetSize = context.getResources().getDimensionPixelSize(R.dimen.topic_attach_image_wh);
            final List<AccessoriesBean> images = msgBean.getAccessories();
            if(images != null && images.size() != 0){
                rl_attach_image.setVisibility(View.VISIBLE);
                // Only the first accessory is shown, with its url resized to the width from
                // topic_attach_image_wh.
                String url = ImageProcessHelper.getResizedWidthImgUrl(images.get(0).getUrl(), targetSize);
                attach_image.loadImageUrl(url);

                rl_attach_image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The viewer gets the unresized url in a one-item list, with start index
                        // 0.
                        ArrayList<String> url = new ArrayList<>();
                        url.add(images.get(0).getUrl());
                        new CallbackUtil().onImgClick(context,url,0);

                    }
                });
            }else {
                rl_attach_image.setVisibility(View.GONE);
            }
        }else {
            rl_attach_image.setVisibility(View.GONE);
        }
    }
}
