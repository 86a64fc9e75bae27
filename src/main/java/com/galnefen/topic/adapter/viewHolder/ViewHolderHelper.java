/*
 * Shared, stateless helpers for the topic list holders. It defines integer view-type constants
 * grouped by screen. It also provides static functions that show or hide text views, load avatars
 * with "http:" added when needed, and format millisecond times through DateUtil. Others collect
 * attachment URLs and build two-colored "name: reply" child-comment text, either as HTML font
 * markup or as a SpannableString.
 */
package com.galnefen.topic.adapter.viewHolder;

import android.content.Context;
import android.text.Spanned;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.galnefen.android.components.RoundCornerImageView;
import com.galnefen.android.helper.ImageProcessHelper;
import com.galnefen.android.log.KLog;
import com.galnefen.android.util.DateUtil;
import com.galnefen.topic.R;
import com.galnefen.topic.commonUtil.TopicTools;
import com.galnefen.topic.http.bean.AccessoriesBean;
import com.galnefen.topic.http.bean.SenderBean;
import com.galnefen.topic.http.bean.SubMsgBean;

import java.util.ArrayList;
import java.util.List;

public class ViewHolderHelper {

    /**
     * View-type ids: the hundreds digit groups them (1xx list states, 2xx comment items, 3xx live
     * chat, 4xx live hall), and every value is distinct.
     */
    public static final int TOPIC_ITEM_VIEW_EMPTY = 100;//空白页面
    public static final int TOPIC_ITEM_VIEW_NODATA = 101;//无数据
    public static final int TOPIC_ITEM_VIEW_ERRORDATA = 102;//出错的item
    public static final int TOPIC_ITEM_VIEW_LOADING = 103;//加载loading

    /**评论带头的item*/
    public static final int COMMENT_ITEM_VIEW_HEAD_NATIVE = 200;//本地图片会被自动拉长
    public static final int COMMENT_ITEM_VIEW_HEAD_GENERAL = 201;//一般图片直接展示

    /**评论文件item，回复文件在复用*/
    public static final int COMMENT_ITEM_TEXT = 202;//文字
    public static final int COMMENT_ITEM_VIDEO = 203;//视频
    public static final int COMMENT_ITEM_AUDIO = 204;//音频
    public static final int COMMENT_ITEM_PICTURE = 205;//图片
    public static final int COMMENT_ITEM_REWARD = 206;//打赏

    /**点播直播item*/
    public static final int LIVEHALL_ITEM_TEXT = 400;//主题详情文件评论
    public static final int LIVEHALL_ITEM_AUDIO = 403;//主题详情文件评论音频
    public static final int LIVEHALL_ITEM_VIDEO = 402;//主题详情文件评论视频
    public static final int LIVEHALL_ITEM_PICTURE = 401;//主题详情文件评论图片
    public static final int LIVEHALL_ITEM_REWARD = 404;//打赏item

    /**直播间底部聊天区*/
    public static final int CHAT_ITEM_LIVE_TEXT = 303;//直播间评论文件
    public static final int CHAT_ITEM_LIVE_TEXT_NO_AVATAR = 309;//不显示头像的聊天
    public static final int CHAT_ITEM_LIVE_TEXT_NOTICE = 310;//通知 不显示icon 不显示“说：”
    public static final int CHAT_ITEM_LIVE_TEXT_BRIEF = 311;//直播间摘要
    public static final int CHAT_ITEM_LIVE_TEXT_INTRODUCE = 312;//附带讲解的
    public static final int CHAT_ITEM_NORMAL_TEXT = 302;//正常样式文件
    public static final int CHAT_ITEM_LIVE_IMHB_GET = 304;//抢到多人直播间红包
    public static final int CHAT_ITEM_LIVE_IMHB_SEND = 305;//分享多人直播间红包
    public static final int CHAT_ITEM_NORMAL_IMHB_GET = 306;//抢到普通2人红包
    public static final int CHAT_ITEM_NORMAL_IMHB_SEND = 307;//分享普通2人红包
    public static final int CHAT_ITEM_REWARD = 308;//打赏消息item
    public static final int CHAT_ITEM_VIEW_LIVEERROR = 300;//直播间错误提示
    public static final int CHAT_ITEM_VIEW_WELCOME = 301;//直播间欢迎


    /**
     * A null view is ignored. A null or empty value hides the view with GONE rather than leaving
     * old text, and any other value makes it visible and sets it.
     */
    public static void setTextViewTxt(TextView textView , String value){
        if(textView == null){
            return;
        }
        if(TextUtils.isEmpty(value)) {
            textView.setVisibility(View.GONE);
        }else {
            textView.setVisibility(View.VISIBLE);
            textView.setText(value);
        }
    }

    public static void showHeadIcon(Context context, String headImageURL, RoundCornerImageView imageView, int dimens){
        String headURL = headImageURL;
        // Values already starting with "http", https included, are kept; anything else, such as a
        // scheme-relative "//host/path", gets "http:" prepended. Null or empty URLs reach the
        // loader unchanged, and one size is used for both width and height.
        if(!TextUtils.isEmpty(headImageURL)) {
            headURL = headImageURL.startsWith("http") ? headImageURL : "http:" + headImageURL;
        }
        ImageProcessHelper.loadImageWithDefaultIcon(imageView, headURL,
                dimens, dimens, R.drawable.user_icon_default);
    }

    public static String getFormatDate(long times) {
        // The long is first turned into a compact yyyyMMddHHmmss string, since getComDateTimeStr
        // is given that string rather than the millisecond value.
        String date = DateUtil.getDateTimeByFormatAndMs(times, "yyyyMMddHHmmss");
        return DateUtil.getComDateTimeStr(date);
    }

    public static String getHeadFormatDate(long time) {
        return DateUtil.getDateTimeByFormatAndMs(time, "yyyy-MM-dd HH:mm");
    }

    public static String getHeadFormatDateTimeAndDate(long time) {
        // Time comes before the date; HH and mm are zero-padded, while M and d are not.
        return DateUtil.getDateTimeByFormatAndMs(time, "HH:mm M月d日");
    }

    public static String getHeadFormatDateTimeAndDateAndYear(long time) {
        return DateUtil.getDateTimeByFormatAndMs(time, "HH:mm yyyy年M月d日");
    }

    public static List<String> getAttachImageList(List<AccessoriesBean> accessorieses) {
        List<String> imageList = new ArrayList<>();
        // Null or empty input yields an empty list, never null, and entries with an empty URL are
        // skipped, so the result can be shorter than the input.
        if(accessorieses != null && accessorieses.size() > 0) {
            for(AccessoriesBean accessory : accessorieses) {
                if(!TextUtils.isEmpty(accessory.getUrl())){
                    imageList.add(accessory.getUrl());
                }
            }
        }
        return imageList;
    }

    public static String getChildCommentFormatString(Context context, SubMsgBean bean) {
        if(bean == null) return null;
        SenderBean senderAppId = bean.getSender();
        String userName = TopicTools.getSenderName(senderAppId);
        String replyContent = bean.getContent();
        // Builds HTML font markup with the sender name in one color, then the colon string and the
        // reply content in grey. A null bean returns null, so callers must check before parsing
        // the result.
        return "<font color='#4486CF'>" +
                userName +
                "</font>" +
                "<font color='#444444'>" +
                context.getResources().getString(R.string.topic_colon) +
                replyContent +
                "</font>";
    }

    public static SpannableString getChildCommentSpannableString(Context context, SubMsgBean bean) {
        if(bean == null) return null;
        SenderBean senderAppId = bean.getSender();
        String userName = TopicTools.getSenderName(senderAppId);
        String replyContent = bean.getContent();
        KLog.d(userName + ":" + replyContent);
        String text = userName + context.getResources().getString(R.string.topic_colon) + replyContent;
        // With a one-character colon string, this returns null only when the name and the content
        // are both empty.
        if (text.length() <= 1) {
            return null;
        }

        // The first occurrence of the colon string splits the two colors, so a colon inside the
        // sender name moves the split into the name. Example: name "Ann", content "hi" and a
        // one-character colon c give "Ann" + c + "hi", with firstColon 3. The author color covers
        // [0,3) and grey covers [3,6), so the colon itself is grey.
        int firstColon = text.indexOf(context.getResources().getString(R.string.topic_colon));
        SpannableString spannedText = new SpannableString(text);
        spannedText.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.topic_shortvideo_comment_reply_author)), 0, firstColon, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannedText.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.topic_color_444)), firstColon, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannedText;
    }
}
