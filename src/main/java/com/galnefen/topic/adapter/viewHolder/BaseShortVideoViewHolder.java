/*
 * Binds one short-video comment row. initBaseView caches the widgets, and bindBaseData sizes them
 * for a font tier, fills the text, avatar and praise state from a MsgBean, and routes taps on the
 * content, praise area and avatar to a CommentAdapter.OnItemClickListener. showImageAttach runs
 * last: it shows a thumbnail only for msgtype "picture2" and passes the image URL to
 * CallbackUtil.onImgClick when tapped. initBaseView must be called before bindBaseData, because
 * the widget fields stay null until then.
 */
package com.galnefen.topic.adapter.viewHolder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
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

public class BaseShortVideoViewHolder extends RecyclerView.ViewHolder {
    private TextView tv_name;
    private TextView tv_time;
    private TextView tv_content;
    private TextView tv_upvoteNum;
    private RoundCornerImageView userIcon;
    private GlideImageView attach_image;
    private RelativeLayout rl_attach_image;

    private View upvoteView;
    private ImageView iv_praiseIcon;

    public BaseShortVideoViewHolder(View itemView) {
        super(itemView);
    }

    /**
     * Caches the views once per holder. A layout without rl_attach_image leaves that field null,
     * which showImageAttach checks before using it.
     */
    protected void initBaseView(View view) {
        this.tv_name = (TextView) view.findViewById(R.id.name_tv);
        this.tv_time = (TextView) view.findViewById(R.id.time_tv);
        this.userIcon = (RoundCornerImageView) view.findViewById(R.id.user_iv);
        this.tv_content = (TextView) view.findViewById(R.id.comment_tv);
        this.tv_upvoteNum = (TextView) view.findViewById(R.id.tv_upvoteNum);
        this.iv_praiseIcon = (ImageView) view.findViewById(R.id.iv_praiseIcon);
        this.upvoteView = view.findViewById(R.id.view_upvote);
        attach_image = (GlideImageView) view.findViewById(R.id.attach_image);
        rl_attach_image = (RelativeLayout) view.findViewById(R.id.rl_attach_image);
    }

    /**
     * 绑定消息
     *
     * @param context
     * @param msgBody     当前的消息体
     * @param listener    点击事件
     * @param attachSize  字号档位
     * @param msgShowType 显示模式
     */
    protected void bindBaseData(final Context context, final MsgBean msgBody,
                                final CommentAdapter.OnItemClickListener listener, String attachSize, String msgShowType
    ) {
        // Operator precedence makes this (msgBody != null && type is "imreward") ? false : true.
        // The praise area is therefore hidden only for "imreward" messages and shown for every
        // other type, including when msgBody is null.
        boolean isShowUpvote = msgBody != null && "imreward".equals(msgBody.getMsgtype()) ? false : true;
        //头像尺寸
        int iconLength = context.getResources().getDimensionPixelSize(R.dimen.topic_livehall_usericon_wh);
        //正常显示模式下按字号档位调整尺寸
        if (TextUtils.equals(msgShowType, "NORAML")) {
            // Sizes change only when msgShowType is exactly "NORAML". In each tier, content text
            // is the tier number minus 1 sp, the name is minus 3, time and upvote are minus 5, and
            // the praise icon is the matching length dimension minus 2. For example, "19" gives
            // content 18, name 16, time 14 and length_17dp. Any other tier or mode changes nothing
            // here, so a recycled holder keeps the sizes from its last bind and iconLength stays
            // at the default dimension.
            if (TextUtils.equals(attachSize, "15")) {
                // 15档，最小尺寸
                ViewGroup.LayoutParams layoutParams = userIcon.getLayoutParams();
                layoutParams.width = context.getResources().getDimensionPixelSize(R.dimen.topic_livehall_usericon_wh_26);
                layoutParams.height = context.getResources().getDimensionPixelSize(R.dimen.topic_livehall_usericon_wh_26);
                userIcon.setLayoutParams(layoutParams);
                // iconLength has to follow the new avatar size, because showHeadIcon receives it
                // later as the size to load.
                iconLength = context.getResources().getDimensionPixelSize(R.dimen.topic_livehall_usericon_wh_26);
                tv_name.setTextSize(12);
                ViewGroup.LayoutParams layoutParams1 = iv_praiseIcon.getLayoutParams();
                layoutParams1.width = context.getResources().getDimensionPixelSize(R.dimen.length_13dp);
                layoutParams1.height = context.getResources().getDimensionPixelSize(R.dimen.length_13dp);
                iv_praiseIcon.setLayoutParams(layoutParams1);
                tv_upvoteNum.setTextSize(10);
                tv_content.setTextSize(14);
                tv_time.setTextSize(10);
            } else if (TextUtils.equals(attachSize, "17")) {
                // 17档
                ViewGroup.LayoutParams layoutParams = userIcon.getLayoutParams();
                layoutParams.width = context.getResources().getDimensionPixelSize(R.dimen.topic_livehall_usericon_wh);
                layoutParams.height = context.getResources().getDimensionPixelSize(R.dimen.topic_livehall_usericon_wh);
                userIcon.setLayoutParams(layoutParams);
                iconLength = context.getResources().getDimensionPixelSize(R.dimen.topic_livehall_usericon_wh);
                tv_name.setTextSize(14);
                ViewGroup.LayoutParams layoutParams1 = iv_praiseIcon.getLayoutParams();
                layoutParams1.width = context.getResources().getDimensionPixelSize(R.dimen.length_15dp);
                layoutParams1.height = context.getResources().getDimensionPixelSize(R.dimen.length_15dp);
                iv_praiseIcon.setLayoutParams(layoutParams1);
                tv_upvoteNum.setTextSize(12);
                tv_content.setTextSize(16);
                tv_time.setTextSize(12);
            } else if (TextUtils.equals(attachSize, "19")) {
                // 19档
                ViewGroup.LayoutParams layoutParams = userIcon.getLayoutParams();
                layoutParams.width = context.getResources().getDimensionPixelSize(R.dimen.topic_livehall_usericon_wh_30);
                layoutParams.height = context.getResources().getDimensionPixelSize(R.dimen.topic_livehall_usericon_wh_30);
                userIcon.setLayoutParams(layoutParams);
                iconLength = context.getResources().getDimensionPixelSize(R.dimen.topic_livehall_usericon_wh_30);
                tv_name.setTextSize(16);
                ViewGroup.LayoutParams layoutParams1 = iv_praiseIcon.getLayoutParams();
                layoutParams1.width = context.getResources().getDimensionPixelSize(R.dimen.length_17dp);
                layoutParams1.height = context.getResources().getDimensionPixelSize(R.dimen.length_17dp);
                iv_praiseIcon.setLayoutParams(layoutParams1);
                tv_upvoteNum.setTextSize(14);
                tv_content.setTextSize(18);
                tv_time.setTextSize(14);
            } else if (TextUtils.equals(attachSize, "21")) {
                // 21档
                ViewGroup.LayoutParams layoutParams = userIcon.getLayoutParams();
                layoutParams.width = context.getResources().getDimensionPixelSize(R.dimen.topic_livehall_usericon_wh_32);
                layoutParams.height = context.getResources().getDimensionPixelSize(R.dimen.topic_livehall_usericon_wh_32);
                userIcon.setLayoutParams(layoutParams);
                iconLength = context.getResources().getDimensionPixelSize(R.dimen.topic_livehall_usericon_wh_32);
                tv_name.setTextSize(18);
                ViewGroup.LayoutParams layoutParams1 = iv_praiseIcon.getLayoutParams();
                layoutParams1.width = context.getResources().getDimensionPixelSize(R.dimen.length_19dp);
                layoutParams1.height = context.getResources().getDimensionPixelSize(R.dimen.length_19dp);
                iv_praiseIcon.setLayoutParams(layoutParams1);
                tv_upvoteNum.setTextSize(16);
                tv_content.setTextSize(20);
                tv_time.setTextSize(16);
            }


        }


        // The text is set directly and then passed to MyURLSpan.dealURLLink with a listener that
        // forwards taps to onDetailClick when a listener was supplied. An empty or null body hides
        // the view instead.
        String content = msgBody.getContent();
        if (!TextUtils.isEmpty(content)) {
            tv_content.setVisibility(View.VISIBLE);
            tv_content.setText(content);
            MyURLSpan.dealURLLink(tv_content, content, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //处理点击事件，显示详情
                    if (listener != null) {
                        listener.onDetailClick(msgBody);
                    }
                }
            });
        } else {
            tv_content.setVisibility(View.GONE);
        }

        tv_name.setText(TopicTools.getSenderName(msgBody.getSender()));
        tv_time.setText(ViewHolderHelper.getFormatDate(msgBody.getTimestamp()));
        String headIconUrl = TopicTools.getSenderAvatar(msgBody.getSender());
        ViewHolderHelper.showHeadIcon(context, headIconUrl, userIcon, iconLength);

        // The icon is set on both branches, so a recycled row never keeps another message's
        // praised state.
        if (msgBody.isPraised()) {
            iv_praiseIcon.setImageResource(R.drawable.topic_comment_praise_press);
        } else {
            iv_praiseIcon.setImageResource(R.drawable.topic_comment_praise_normal);
        }

        // The count is the size of the praise sender list, with null counted as zero. For example,
        // three senders show "3", and none shows the 赞 label instead of 0.
        int upvoteCount = msgBody.getPraiseSenders() == null ? 0 : msgBody.getPraiseSenders().size();
        tv_upvoteNum.setText(upvoteCount > 0 ? String.valueOf(upvoteCount) : "赞");
        // A praise tap goes to onPraise with the bound message; this holder does not change the
        // icon or the count itself.
        upvoteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onPraise(msgBody);
                }
            }
        });

        // INVISIBLE rather than GONE keeps the row layout the same when the praise area is hidden
        // for reward messages.
        upvoteView.setVisibility(isShowUpvote ? View.VISIBLE : View.INVISIBLE);

        if (null != userIcon) {
            userIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // Passes the message uid and the result of TopicTools.isChannelSender on
                        // the message's context string along with the tap.
                        listener.onUserHeadIconClick(context, msgBody.getUid(), TopicTools.isChannelSender(msgBody.getContext()));
                    }
                }
            });
        }

        showImageAttach(context, msgBody);
    }

    /**
     * 处理显示图像逻辑
     *
     * @param bean
     */
    private void showImageAttach(final Context context, final MsgBean bean) {
        // Returns early for a null bean or a layout without the attachment container, leaving that
        // container's visibility as it was.
        if (bean == null || rl_attach_image == null) {
            return;
        }

        // Only msgtype "picture2" shows a thumbnail. The first accessory's URL is resized by
        // ImageProcessHelper to the topic_attach_image_wh pixel width before loading. Any other
        // type, or a null or empty accessory list, hides the container.
        if (bean.getMsgtype().equals("picture2")) {
            int wh = context.getResources().getDimensionPixelSize(R.dimen.topic_attach_image_wh);
            final List<AccessoriesBean> images = bean.getAccessories();
            if (images == null || images.size() == 0) {
                rl_attach_image.setVisibility(View.GONE);
            } else {
                rl_attach_image.setVisibility(View.VISIBLE);
                attach_image.loadImageUrl(ImageProcessHelper.getResizedWidthImgUrl(images.get(0).getUrl(), wh));
                rl_attach_image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // onImgClick receives a one-element list holding the first accessory's
                        // original URL, not the resized one, and start index 0.
                        ArrayList<String> urls = new ArrayList<>();
                        urls.add(images.get(0).getUrl());
                        CallbackUtil callbackUtil = new CallbackUtil();
                        callbackUtil.onImgClick(context, urls, 0);
                    }
                });
            }
        } else {
            rl_attach_image.setVisibility(View.GONE);
        }
    }
}
