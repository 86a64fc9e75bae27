/*
 * Binds one comment row: initBaseView looks up the row's widgets by id and keeps them in fields,
 * and bindBaseInfo then fills them from a MsgBean plus up to two of its replies. Date formatting,
 * avatar loading and reply text come from ViewHolderHelper, and the sender name and avatar URL
 * come from TopicTools. initBaseView has to be called on the row view before bindBaseInfo, because
 * every widget field stays null until it is looked up there.
 */
package com.galnefen.topic.adapter.viewHolder;

import android.content.Context;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galnefen.android.components.RoundCornerImageView;
import com.galnefen.topic.R;
import com.galnefen.topic.commonUtil.TopicTools;
import com.galnefen.topic.http.bean.MsgBean;
import com.galnefen.topic.http.bean.SubMsgBean;

import java.util.List;

public class BaseCommentViewHolder extends RecyclerView.ViewHolder {
    private TextView tv_name;
    private TextView tv_time;
    private TextView tv_content;
    private TextView tv_upvoteNum;
    private TextView tv_commentNum;

    private LinearLayout ll_upvoteNum;
    private LinearLayout ll_commentNum;
    private RoundCornerImageView userIcon;
    private TextView tv_child_one;
    private TextView tv_child_two;
    private LinearLayout ll_child_comment;



    public BaseCommentViewHolder(View itemView) {
        super(itemView);
    }

    /**
     * Looks up each widget once so that later binds reuse the references instead of searching the
     * view tree again; an id absent from the inflated layout leaves its field null.
     */
    protected void initBaseView(View view){
        this.tv_name = (TextView) view.findViewById(R.id.name_tv);
        this.tv_time = (TextView) view.findViewById(R.id.time_tv);
        this.tv_content = (TextView) view.findViewById(R.id.comment_tv);
        this.tv_upvoteNum =  (TextView) view.findViewById(R.id.tv_upvoteNum);
        this.tv_commentNum =  (TextView) view.findViewById(R.id.tv_commentNum);
        this.userIcon = (RoundCornerImageView) view.findViewById(R.id.user_iv);
        ll_upvoteNum = (LinearLayout)view.findViewById(R.id.ll_upvoteNum);
        ll_commentNum = (LinearLayout)view.findViewById(R.id.ll_commentNum);
        tv_child_one = (TextView)view.findViewById(R.id.tv_child_one);
        tv_child_two = (TextView)view.findViewById(R.id.tv_child_two);
        ll_child_comment = (LinearLayout)view.findViewById(R.id.ll_child_comment);
    }

    /**
     * 绑定评论信息。
     * @param context
     * @param msgBody
     * @param subMsgList 子评论列表
     * @param isHideJianNum true：隐藏评论数；false：显示评论数并限制正文为3行
     */
    protected void bindBaseInfo(Context context, MsgBean msgBody,
                                List<SubMsgBean> subMsgList, boolean isHideJianNum ){
        {
            // Both branches hide the upvote block. Only the false branch shows the reply count
            // from getSubcount and limits the body to three lines with a trailing ellipsis. The
            // true branch does not reset maxLines or ellipsize, so a recycled holder keeps
            // whatever an earlier bind set.
            if (isHideJianNum){
                ll_upvoteNum.setVisibility(View.GONE);
                ll_commentNum.setVisibility(View.GONE);
            }else{
                ll_upvoteNum.setVisibility(View.GONE);
                ll_commentNum.setVisibility(View.VISIBLE);
                tv_commentNum.setText( String.valueOf(msgBody.getSubcount()) );
                tv_content.setEllipsize(TextUtils.TruncateAt.END);
                tv_content.setMaxLines(3);
            }
            tv_time.setText( ViewHolderHelper.getFormatDate( msgBody.getTimestamp() ) );
            tv_content.setText( msgBody.getContent() );
            tv_name.setText( TopicTools.getSenderName(msgBody.getSender()));
            String headIconUrl = TopicTools.getSenderAvatar(msgBody.getSender());
            // The avatar size is read from a dimension resource in pixels, so it scales with
            // screen density, and it is passed to showHeadIcon as the size to load.
            int iconLength = context.getResources().getDimensionPixelSize(R.dimen.topic_comment_usericon_wh);
            ViewHolderHelper.showHeadIcon(context,headIconUrl, userIcon,iconLength);

            // 显示子评论，最多两条
            if (subMsgList != null && subMsgList.size() > 0) {
                // Only the first two replies are read; with three replies, index 2 is ignored.
                // tv_child_two is hidden before the first reply is handled, so with one reply only
                // tv_child_one can show, and with two replies it reappears only when the second
                // span is non-empty. An empty first span hides tv_child_one while the container
                // stays visible.
                ll_child_comment.setVisibility(View.VISIBLE);
                int msgCount = subMsgList.size();
                if (msgCount >= 1) {
                    tv_child_two.setVisibility(View.GONE);
                    SpannableString span1 = ViewHolderHelper.getChildCommentSpannableString(context,subMsgList.get(0));
                    if (!TextUtils.isEmpty(span1)) {
                        tv_child_one.setVisibility(View.VISIBLE);
                        tv_child_one.setText(span1);
                    } else {
                        tv_child_one.setVisibility(View.GONE);
                    }
                }

                if (msgCount >= 2) {
                    SpannableString span2 = ViewHolderHelper.getChildCommentSpannableString(context,subMsgList.get(1));
                    if (!TextUtils.isEmpty(span2)) {
                        tv_child_two.setVisibility(View.VISIBLE);
                        tv_child_two.setText(span2);
                    }
                }
            } else {
                // A null or empty reply list hides the whole reply container, so a recycled row
                // shows no reply text left from an earlier bind.
                ll_child_comment.setVisibility(View.GONE);
            }
        }
    }
}
