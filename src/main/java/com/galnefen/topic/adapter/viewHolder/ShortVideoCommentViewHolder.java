/*
 * Binds one short-video comment row: shared header fields through the base class, an IP origin
 * suffix, a pinned icon, reply and share buttons, and previews of up to three sub-replies.
 * bindData first rescales text when the holder was built with normal equal to NORAML, then binds
 * base data. It decides whether replies apply (not for imreward messages) and hands over to
 * initCommentReply, which fills the preview rows and sets listeners. Clicks go to the caller's
 * CommentAdapter.OnItemClickListener, and a null listener makes them do nothing.
 */
package com.galnefen.topic.adapter.viewHolder;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.galnefen.topic.R;
import com.galnefen.topic.adapter.CommentAdapter;
import com.galnefen.topic.http.bean.MsgBean;
import com.galnefen.topic.http.bean.SubMsgBean;

import java.util.List;

/**
 * Uses initBaseView and bindBaseData from BaseShortVideoViewHolder for the fields the short-video
 * holders share.
 */
public class ShortVideoCommentViewHolder extends BaseShortVideoViewHolder {

    private TextView tv_Share,tv_Reply;
    private View replyView;
    private TextView tvReplyTime1;
    private TextView tvReplyTime2;
    private TextView tvReplyTime3;
    private TextView tvReplyContent1;
    private TextView tvReplyContent2;
    private TextView tvReplyContent3;
    private ImageView topIcon;
    /**
     * Mode string from the constructor; text is rescaled only when it equals NORAML, and it is
     * also passed on to bindBaseData.
     */
    private String normal;
    private TextView tvIpOrigin;//ip地址

    /**
     * IP labels for the first, second and third sub-reply rows.
     */
    private TextView tvIpOne;
    private TextView tvIpTwo;
    private TextView tvIpThree;

    public ShortVideoCommentViewHolder(ViewGroup parent, String normal) {
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.topic_item_comment_list_shortvideo, parent, false));
        // initBaseView looks up the base fields on the same inflated itemView before this class's
        // own views are found.
        initBaseView(itemView);
        this.normal = normal;
        initView(itemView);
    }

    private void initView(View v) {

        topIcon = v.findViewById(R.id.iv_top);
        tv_Reply = v.findViewById(R.id.tv_reply);
        tv_Share = v.findViewById(R.id.tv_share);

        replyView = v.findViewById(R.id.ll_child_comment);
        tvReplyTime1 = v.findViewById(R.id.tv_child_one_time);
        tvReplyTime2 = v.findViewById(R.id.tv_child_two_time);
        tvReplyTime3 = v.findViewById(R.id.tv_child_three_time);
        tvReplyContent1 = v.findViewById(R.id.tv_child_one);
        tvReplyContent2 = v.findViewById(R.id.tv_child_two);
        tvReplyContent3 = v.findViewById(R.id.tv_child_three);
        tvIpOne = v.findViewById(R.id.tv_ip_one);
        tvIpTwo = v.findViewById(R.id.tv_ip_two);
        tvIpThree = v.findViewById(R.id.tv_ip_three);

        tvIpOrigin = v.findViewById(R.id.tv_ip_origin);

    }

    public void bindData(Context context, MsgBean msgBody, boolean isChildEntrance, CommentAdapter.OnItemClickListener onItemClickListener, String size) {
        // Sizes map to fixed values: 15 gives 12 for share, reply and reply text and 10 for times
        // and IP labels; 17 gives 14 and 12, 19 gives 16 and 14, 21 gives 18 and 16. Any other
        // size, or another mode, leaves whatever sizes the recycled views already had.
        if (TextUtils.equals(normal, "NORAML")) {
            if (TextUtils.equals(size, "15")) {
                tv_Share.setTextSize(12);
                tv_Reply.setTextSize(12);
                tvReplyContent1.setTextSize(12);
                tvReplyContent2.setTextSize(12);
                tvReplyContent3.setTextSize(12);
                tvReplyTime1.setTextSize(10);
                tvReplyTime2.setTextSize(10);
                tvReplyTime3.setTextSize(10);
                tvIpOrigin.setTextSize(10);
                tvIpOne.setTextSize(10);
                tvIpTwo.setTextSize(10);
                tvIpThree.setTextSize(10);
            } else if (TextUtils.equals(size, "17")) {
                tv_Share.setTextSize(14);
                tv_Reply.setTextSize(14);
                tvReplyContent1.setTextSize(14);
                tvReplyContent2.setTextSize(14);
                tvReplyContent3.setTextSize(14);
                tvReplyTime1.setTextSize(12);
                tvReplyTime2.setTextSize(12);
                tvReplyTime3.setTextSize(12);
                tvIpOrigin.setTextSize(12);
                tvIpOne.setTextSize(12);
                tvIpTwo.setTextSize(12);
                tvIpThree.setTextSize(12);
            } else if (TextUtils.equals(size, "19")) {
                tv_Share.setTextSize(16);
                tv_Reply.setTextSize(16);
                tvReplyContent1.setTextSize(16);
                tvReplyContent1.setTextSize(16);
                tvReplyContent2.setTextSize(16);
                tvReplyContent3.setTextSize(16);
                tvReplyTime1.setTextSize(14);
                tvReplyTime2.setTextSize(14);
                tvReplyTime3.setTextSize(14);
                tvIpOrigin.setTextSize(14);
                tvIpOne.setTextSize(14);
                tvIpTwo.setTextSize(14);
                tvIpThree.setTextSize(14);
            } else if (TextUtils.equals(size, "21")) {
                tv_Share.setTextSize(18);
                tv_Reply.setTextSize(18);
                tvReplyContent1.setTextSize(18);
                tvReplyContent1.setTextSize(18);
                tvReplyContent2.setTextSize(18);
                tvReplyContent3.setTextSize(18);
                tvReplyTime1.setTextSize(16);
                tvReplyTime2.setTextSize(16);
                tvReplyTime3.setTextSize(16);
                tvIpOrigin.setTextSize(16);
                tvIpOne.setTextSize(16);
                tvIpTwo.setTextSize(16);
                tvIpThree.setTextSize(16);
            }
        }

        bindBaseData(context, msgBody, onItemClickListener, size, normal);
        // An empty IP clears the label so a recycled row does not keep the previous comment's
        // origin; otherwise it reads · plus the address.
        if (!TextUtils.isEmpty(msgBody.getIpAddress())) {
            tvIpOrigin.setText(" · " + msgBody.getIpAddress());
        } else {
            tvIpOrigin.setText("");
        }

        // Reward messages (msgtype imreward) get no reply button and no row click.
        boolean showReply = true;
        if (msgBody != null && "imreward".equals(msgBody.getMsgtype())) {
            showReply = false;
        }
        initCommentReply(context, msgBody, isChildEntrance, showReply, onItemClickListener);
        // Top-level rows open the detail on click; in a child entrance or for rewards the listener
        // is set to null, which also drops one left by an earlier bind.
        if (!isChildEntrance && showReply) {
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onDetailClick(msgBody);
                    }
                }
            });
        } else {
            itemView.setOnClickListener(null);
        }
    }

    private void initCommentReply(final Context context, final MsgBean msgBean, boolean isChildEntrance
            , boolean showReply, final CommentAdapter.OnItemClickListener onItemClickListener) {
        // A null message returns early, leaving every reply widget as it was.
        if (msgBean == null) {
            return;
        }

        if (msgBean.isIstop()) {
            topIcon.setVisibility(View.VISIBLE);
        } else {
            topIcon.setVisibility(View.GONE);
        }


        // Inside a reply detail both buttons are hidden and the preview rows are left untouched.
        if (isChildEntrance) {
            tv_Reply.setVisibility(View.GONE);
            tv_Share.setVisibility(View.GONE);
        } else {
            tv_Reply.setVisibility(showReply ? View.VISIBLE : View.GONE);

            int reply = msgBean.getSubcount();


            // Both branches use the same background; the label carries the count when positive,
            // e.g. 5 gives 5回复 and 0 gives just 回复.
            if (reply > 0) {
                tv_Reply.setBackgroundResource(R.drawable.topic_bg_comment_reply_shape);
                tv_Reply.setText(reply + "回复");
            } else {
                tv_Reply.setBackgroundResource(R.drawable.topic_bg_comment_reply_shape);
                tv_Reply.setText("回复");
            }

            List<SubMsgBean> submsgs = msgBean.getSubmsgs();
            // Only indices 0, 1 and 2 are read, so at most three previews show; later replies are
            // ignored.
            if (submsgs != null && submsgs.size() > 0) {
                final SubMsgBean submsgBean = submsgs.get(0);
                if (submsgBean != null) {
                    replyView.setVisibility(View.VISIBLE);
                    // Rows 2 and 3 are hidden up front and re-shown below only when the list holds
                    // enough replies with non-empty text.
                    tvReplyTime2.setVisibility(View.GONE);
                    tvReplyContent2.setVisibility(View.GONE);
                    tvIpTwo.setVisibility(View.GONE);
                    tvReplyTime3.setVisibility(View.GONE);
                    tvReplyContent3.setVisibility(View.GONE);
                    tvIpThree.setVisibility(View.GONE);

                    // The text comes from ViewHolderHelper; an empty result leaves the first row's
                    // views as they were.
                    String content = ViewHolderHelper.getChildCommentFormatString(context, submsgBean);
                    if (!TextUtils.isEmpty(content)) {
                        tvReplyContent1.setVisibility(View.VISIBLE);
                        tvReplyTime1.setVisibility(View.VISIBLE);
                        tvReplyContent1.setText(content);
                        tvReplyTime1.setText(ViewHolderHelper.getFormatDate(submsgBean.getTimestamp()));

                        tvIpOne.setVisibility(View.VISIBLE);
                        if (!TextUtils.isEmpty(submsgBean.getIpAddress())) {
                            tvIpOne.setText(" · " + submsgBean.getIpAddress());
                        } else {
                            tvIpOne.setText("");
                        }
                        // dealURLLink replaces the plain text just set with HTML-rendered text
                        // whose links open through the web callback; a tap elsewhere on the line
                        // opens the parent comment's detail, not the sub-reply's.
                        MyURLSpan.dealURLLink(tvReplyContent1, content, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (onItemClickListener != null) {
                                    onItemClickListener.onDetailClick(msgBean);
                                }
                            }
                        });
                    }
                }

                // The second and third previews repeat the first row's steps with their own views,
                // and a tap outside links still opens the parent msgBean.
                if (submsgs.size() >= 2) {
                    SubMsgBean submsgBean1 = submsgs.get(1);
                    if (submsgBean1 != null) {
                        String content1 = ViewHolderHelper.getChildCommentFormatString(context, submsgBean1);
                        if (!TextUtils.isEmpty(content1)) {
                            tvReplyContent2.setVisibility(View.VISIBLE);
                            tvReplyTime2.setVisibility(View.VISIBLE);
                            tvReplyContent2.setText(content1);
                            tvReplyTime2.setText(ViewHolderHelper.getFormatDate(submsgBean1.getTimestamp()));

                            tvIpTwo.setVisibility(View.VISIBLE);
                            if (!TextUtils.isEmpty(submsgBean1.getIpAddress())) {
                                tvIpTwo.setText(" · " + submsgBean1.getIpAddress());
                            } else {
                                tvIpTwo.setText("");
                            }
                            MyURLSpan.dealURLLink(tvReplyContent2, content1, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (onItemClickListener != null) {
                                        onItemClickListener.onDetailClick(msgBean);
                                    }
                                }
                            });
                        }
                    }
                }

                if (submsgs.size() >= 3) {
                    SubMsgBean submsgBean2 = submsgs.get(2);
                    if (submsgBean2 != null) {
                        String content2 = ViewHolderHelper.getChildCommentFormatString(context, submsgBean2);
                        if (!TextUtils.isEmpty(content2)) {
                            tvReplyContent3.setVisibility(View.VISIBLE);
                            tvReplyTime3.setVisibility(View.VISIBLE);
                            tvReplyContent3.setText(content2);
                            tvIpThree.setVisibility(View.VISIBLE);
                            if (!TextUtils.isEmpty(submsgBean2.getIpAddress())) {
                                tvIpThree.setText(" · " + submsgBean2.getIpAddress());
                            } else {
                                tvIpThree.setText("");
                            }
                            tvReplyTime3.setText(ViewHolderHelper.getFormatDate(submsgBean2.getTimestamp()));
                            MyURLSpan.dealURLLink(tvReplyContent3, content2, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (onItemClickListener != null) {
                                        onItemClickListener.onDetailClick(msgBean);
                                    }
                                }
                            });
                        }
                    }
                }
            } else {
                // Without sub-replies the whole preview block is hidden.
                replyView.setVisibility(View.GONE);
            }
        }
        // The share listener is attached even when the share button is hidden, and forwards the
        // context with the parent message.
        tv_Share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onCommentShare(context, msgBean);
                }
            }
        });
    }

}
