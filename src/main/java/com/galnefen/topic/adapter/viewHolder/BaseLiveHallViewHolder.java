/*
 * Binds one entry on a live hall timeline. initBaseView caches the widgets and registers this
 * holder as the click listener for the link and share views; bindBaseInfo fills them from a
 * MsgBean, its list position and up to two replies; onClick reacts to taps on those two views. The
 * link view carries the bound MsgBean as its tag, which is how onClick reaches the message's
 * accessories. existLinkInfo and getAddrInfo decide whether the link and address rows appear, and
 * a share tap goes out as a broadcast with the TOPIC_SHARE_LIVE action.
 */
package com.galnefen.topic.adapter.viewHolder;

import android.content.Context;
import android.content.Intent;
import android.text.Layout;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.galnefen.android.components.RoundCornerImageView;
import com.galnefen.android.util.CommonUtil;
import com.galnefen.android.util.ToastUtil;
import com.galnefen.topic.R;
import com.galnefen.topic.callback.CallbackUtil;
import com.galnefen.topic.commonUtil.TopicTools;
import com.galnefen.topic.http.bean.AccessoriesBean;
import com.galnefen.topic.http.bean.AppExtraInfoBean;
import com.galnefen.topic.http.bean.MsgBean;
import com.galnefen.topic.http.bean.SubMsgBean;

import java.util.List;

/**
 * 直播大厅通用 ViewHolder
 */
public class BaseLiveHallViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    private ImageView iv_firstLine;
    private ImageView iv_secondLine;
    private ImageView iv_share_comment;
    /**
     * Action of the broadcast sent when the share view is tapped; only receivers registered for
     * this exact action string get it.
     */
    public static final String TOPIC_SHARE_LIVE = "topic.broadcast.channelsubscribe.result";
    private TextView tv_name;
    private TextView tv_time;
    private TextView tv_content;
    private TextView tv_address;
    private TextView tv_upvoteNum;
    private TextView tv_commentNum;
    private TextView tv_link;   // 消息附带链接时显示的“查看详情”入口

    private LinearLayout ll_upvoteNum;
    private LinearLayout ll_commentNum;
    private RoundCornerImageView userIcon;
    private TextView tv_child_one;
    private TextView tv_child_two;
    private LinearLayout ll_child_comment;

    public BaseLiveHallViewHolder(View itemView) {
        super(itemView);
    }

    /**
     * Must run before bindBaseInfo. It also attaches tv_link and iv_share_comment to this holder's
     * onClick here, so binds do not need to set the listeners again.
     */
    protected void initBaseView(View view) {
        this.iv_firstLine = (ImageView) view.findViewById(R.id.iv_line_first);
        this.iv_secondLine = (ImageView) view.findViewById(R.id.iv_line_second);
        this.iv_share_comment = (ImageView) view.findViewById(R.id.btn_share_comment);
        this.tv_name = (TextView) view.findViewById(R.id.name_tv);
        this.tv_time = (TextView) view.findViewById(R.id.time_tv);
        this.tv_content = (TextView) view.findViewById(R.id.comment_tv);
        this.tv_upvoteNum = (TextView) view.findViewById(R.id.tv_upvoteNum);
        this.tv_commentNum = (TextView) view.findViewById(R.id.tv_commentNum);
        this.tv_child_one = (TextView) view.findViewById(R.id.tv_child_one);
        this.tv_child_two = (TextView) view.findViewById(R.id.tv_child_two);
        this.userIcon = (RoundCornerImageView) view.findViewById(R.id.user_iv);
        ll_upvoteNum = (LinearLayout) view.findViewById(R.id.ll_upvoteNum);
        ll_commentNum = (LinearLayout) view.findViewById(R.id.ll_commentNum);
        ll_child_comment = (LinearLayout) view.findViewById(R.id.ll_child_comment);
        tv_address = (TextView) view.findViewById(R.id.address_tv);
        tv_link = (TextView) view.findViewById(R.id.link_tv);
        tv_link.setOnClickListener(this);
        iv_share_comment.setOnClickListener(this);
    }

    /**
     * @param context    上下文
     * @param msgBean    消息对象
     * @param subMsgList 子评论列表
     * @param position   角标
     */
    protected void bindBaseInfo(Context context, final MsgBean msgBean,
                                List<SubMsgBean> subMsgList, final int position) {
        // Upvote and reply counts are hidden on every bind of this row type, whatever the message
        // holds.
        ll_upvoteNum.setVisibility(View.GONE);
        ll_commentNum.setVisibility(View.GONE);
        /* 第一条隐藏顶部的时间线 */
        iv_firstLine.setVisibility(position == 0 ? View.INVISIBLE : View.VISIBLE);
        // Row 0 uses live_timeline_line and every later row uses live_timeline_line_head, which
        // together with the hidden top line marks the start of the timeline. INVISIBLE rather than
        // GONE above keeps row 0 the same height and alignment as later rows.
        iv_secondLine.setBackgroundResource(position==0 ? R.drawable.live_timeline_line : R.drawable.live_timeline_line_head);
        tv_name.setText(TopicTools.getLiveHallSenderName(context, msgBean));
        // The format is chosen by CommonUtil.isSameYear on the message timestamp and
        // System.currentTimeMillis(); when it returns false, the formatter whose name includes the
        // year is used.
        if (CommonUtil.isSameYear(msgBean.getTimestamp(), System.currentTimeMillis())){
            tv_time.setText(ViewHolderHelper.getHeadFormatDateTimeAndDate(msgBean.getTimestamp()));
        }else{
            tv_time.setText(ViewHolderHelper.getHeadFormatDateTimeAndDateAndYear(msgBean.getTimestamp()));
        }

        // Row 0's time is drawn in comment_purple and every other row's in topic_color_444. The
        // color is set on every bind, so a recycled holder never keeps row 0's color.
        tv_time.setTextColor( context.getResources().getColor(position == 0 ? R.color.comment_purple :R.color.topic_color_444));
        // Content is trimmed before the emptiness check, so a body of only spaces or line breaks
        // hides the text view. Non-empty text is handed to MyURLSpan.dealURLLink with no click
        // listener.
        String content = msgBean.getContent().trim();
        if (TextUtils.isEmpty(content)) {
            tv_content.setVisibility(View.GONE);
        } else {
            tv_content.setVisibility( View.VISIBLE );
            MyURLSpan.dealURLLink( tv_content,content,null );
        }
        if (!existLinkInfo(msgBean)) {
            tv_link.setVisibility(View.GONE);
        }else{
            // The tag stores the bound message so that onClick can read its accessories. It is set
            // only on this branch, after existLinkInfo has confirmed a non-empty accessory list.
            tv_link.setVisibility(View.VISIBLE);
            tv_link.setText("点此查看详情");
            tv_link.setTag(msgBean);
        }
        // getAddrInfo is called again below to get the text, so the JSON is parsed twice when an
        // address is present. The hidden branch also clears the text, so a recycled row shows no
        // old address.
        if (TextUtils.isEmpty(getAddrInfo(msgBean))){
            tv_address.setVisibility( View.GONE );
            tv_address.setText("");
        }else{
            tv_address.setVisibility(View.VISIBLE);
            tv_address.setText( getAddrInfo(msgBean) );
        }
        String headIconUrl = TopicTools.getSenderAvatar(msgBean.getSender());
        int iconLength = context.getResources().getDimensionPixelSize(R.dimen.topic_livehall_usericon_wh);
        ViewHolderHelper.showHeadIcon(context, headIconUrl, userIcon, iconLength);

        // Replies follow the same rule as the comment row: only the first two are used,
        // tv_child_two is reset to GONE first and is shown only for a non-empty second span, and a
        // null or empty list hides the container.
        if (subMsgList != null && subMsgList.size() > 0) {
            ll_child_comment.setVisibility(View.VISIBLE);
            int msgCount = subMsgList.size();
            if (msgCount >= 1) {
                tv_child_two.setVisibility(View.GONE);
                SpannableString span1 = ViewHolderHelper.getChildCommentSpannableString(context, subMsgList.get(0));
                if (!TextUtils.isEmpty(span1)) {
                    tv_child_one.setVisibility(View.VISIBLE);
                    tv_child_one.setText(span1);
                } else {
                    tv_child_one.setVisibility(View.GONE);
                }
            }

            if (msgCount >= 2) {
                SpannableString span2 = ViewHolderHelper.getChildCommentSpannableString(context, subMsgList.get(1));
                if (!TextUtils.isEmpty(span2)) {
                    tv_child_two.setVisibility(View.VISIBLE);
                    tv_child_two.setText(span2);
                }
            }
        } else {
            ll_child_comment.setVisibility(View.GONE);
        }

    }
    // 自定义消息且带附件时，才显示详情链接
    protected  boolean existLinkInfo(MsgBean  bean){
        // Returns true only when the message is non-null, its msgtype equals "userdefined" exactly
        // (TextUtils.equals, so a null type fails), and it has at least one accessory. For
        // example, a "userdefined" message with an empty accessory list returns false.
        if ( bean == null ){
            return  false;
        }
        if ( !TextUtils.equals(bean.getMsgtype(),"userdefined")){
            return  false;
        }

        List<AccessoriesBean> accessories = bean.getAccessories();
        if ( accessories == null || accessories.size()== 0){
            return  false;

        }
        return  true;
    }

    /**
     * Parses the message's context string as JSON into AppExtraInfoBean with fastjson and returns
     * its address. A null bean, an empty context, malformed JSON (every exception is caught), a
     * null parse result or an empty address all give "".
     */
    protected String getAddrInfo(MsgBean bean){
            if ( bean == null ){
                return "";
            }

            String context = bean.getContext();

            if ( TextUtils.isEmpty( context )){
                return  "";
            }else{
                try{
                    AppExtraInfoBean appInfo = JSON.parseObject(context, AppExtraInfoBean.class);
                    if (null != appInfo && !TextUtils.isEmpty(appInfo.getAddress()) ) {
                        return appInfo.getAddress();
                    }
                }catch (Exception e){

                }
            }
            return "";
    }

    @Override
    public void onClick(View v) {
        // Tells the two registered views apart by id. A share tap sends an Intent that carries
        // only the TOPIC_SHARE_LIVE action, using the tapped view's context.
        if (v.getId() == R.id.btn_share_comment) {
            Intent intent = new Intent(TOPIC_SHARE_LIVE);
            v.getContext().sendBroadcast(intent);
        }else if ( v.getId() == R.id.link_tv){
            // When the tag is missing or is not a MsgBean, the click ends without any feedback.
            if ( !(v.getTag() instanceof  MsgBean)){
                return;
            }
            MsgBean bean   = (MsgBean)v.getTag();
            List<AccessoriesBean> accessories = bean.getAccessories();
            // Only the first accessory is used, and get(0) depends on bindBaseInfo having set the
            // tag only when that list was non-empty. A null first entry or an empty url shows a
            // toast about the missing parameter; otherwise the url goes to
            // CallbackUtil.webUrlClick.
            if (  accessories.get(0)!= null && !TextUtils.isEmpty( accessories.get(0).url)  ){
                AccessoriesBean acc = accessories.get(0);

                CallbackUtil callbackUtil = new CallbackUtil();
                callbackUtil.webUrlClick(v.getContext(),acc.url); // 打开链接
            }else{
                ToastUtil.showToast("缺少跳转参数");
            }
        }
    }

    String expand = "[展开]";
    String collapse = "[收起]";

    /**
     * 展开
     */
    private void expandText(final TextView contentTextView) {
        CharSequence contentText = contentTextView.getText();
        int contentWidth = contentTextView.getWidth();
        TextPaint paint = contentTextView.getPaint();
        Layout layout = contentTextView.getLayout();
        if (layout.getLineCount() > 4) {
            int lineEndIndex = layout.getLineStart(3);
            CharSequence showText = contentText.subSequence(lineEndIndex, layout.getLineVisibleEnd(3));
            showText = TextUtils.ellipsize(showText, paint, contentWidth - paint.measureText(expand), TextUtils.TruncateAt.END);
            final SpannableStringBuilder contentSsb = new SpannableStringBuilder();
            contentSsb.append(contentText.subSequence(0, lineEndIndex)).append(showText).append(expand);
            contentSsb.setSpan(new ForegroundColorSpan(0xFF7369F8), contentSsb.length() - expand.length(),
                    contentSsb.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            ClickableSpan clickableSpan = new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    //收起
                    collapseText(contentTextView);
                }
            };
            contentSsb.setSpan(clickableSpan, contentSsb.length() - expand.length(), contentSsb.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            contentTextView.setMovementMethod(LinkMovementMethod.getInstance());
            contentTextView.setText(contentSsb);
        }
    }

    /**
     * 收起
     */
    private void collapseText(final TextView contentTextView) {
        final SpannableStringBuilder contentSsb = new SpannableStringBuilder();
        String wrapText = "123456";
        contentSsb.append(wrapText).append(collapse);
        contentSsb.setSpan(new ForegroundColorSpan(0xFF7369F8), contentSsb.length() - collapse.length(),
                contentSsb.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                //展开
                expandText(contentTextView);
            }
        };
        contentSsb.setSpan(clickableSpan, contentSsb.length() - collapse.length(), contentSsb.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        contentTextView.setText(contentSsb);
    }
}
