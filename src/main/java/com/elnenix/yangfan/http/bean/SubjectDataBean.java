/*
 * Groups the nested beans that a topic page uses, each filled by fastjson through its @JSONField
 * key names. DetailBean carries the page header, the share data and the collection and comment
 * flags. LabelBean and RowBean describe the column tabs and the column rows. Each RowContentBean
 * item can produce a ColumnContentBean, which it creates on the first call and caches.
 * CommentRawBean holds one page of CommentBean entries, and LoadMoreBean records the paging state
 * of one column's load-more item.
 */
package com.elnenix.yangfan.http.bean;

import com.alibaba.fastjson.annotation.JSONField;
import com.galnefen.topic.http.bean.MsgBean;

import java.io.Serializable;
import java.util.List;

/**
 * 专题数据：专题详情、栏目标签、栏目行、行内容、评论、加载更多
 */
public class SubjectDataBean implements Serializable {
    /**
     * 专题详情。collection 2 已收藏；commentFlag 1 开启评论
     */
    public static class DetailBean implements Serializable {
        @JSONField(name = "id")
        private String id;
        @JSONField(name = "specialName")
        private String specialName;
        @JSONField(name = "specialDesc")
        private String specialDesc;
        @JSONField(name = "specialCover")
        private String specialCover;
        @JSONField(name = "headImg")
        private String headImg;
        @JSONField(name = "channelId")
        private String channelId;
        @JSONField(name = "channelName")
        private String channelName;
        @JSONField(name = "hostUserIcon")
        private String hostUserIcon;
        /**
         * Primitive long, so it is 0 when absent.
         */
        @JSONField(name = "createDate")
        private long createDate;
        /**
         * Long count, 0 when the key is missing.
         */
        @JSONField(name = "totalViewCount")
        private long totalViewCount;
        /**
         * Starts at 1, not 0, so a response that lacks the key leaves it at 1; per the class doc
         * only 2 marks the topic as collected.
         */
        @JSONField(name = "collection")
        private int collection = 1;
        /**
         * Primitive int defaulting to 0; per the class doc only 1 turns comments on, so a missing
         * key leaves them off.
         */
        @JSONField(name = "commentFlag")
        private int commentFlag;
        /**
         * Lowercase "topicid" is both the JSON key and the accessor name, kept exactly as it is
         * written.
         */
        @JSONField(name = "topicid")
        private String topicid;
        @JSONField(name = "parentCategoryId")
        private String parentCategoryId;
        @JSONField(name = "categoryId")
        private String categoryId;
        @JSONField(name = "parentTagId")
        private String parentTagId;
        @JSONField(name = "tagId")
        private String tagId;
        @JSONField(name = "shareTitle")
        private String shareTitle;
        @JSONField(name = "shareContent")
        private String shareContent;
        @JSONField(name = "shareUrl")
        private String shareUrl;
        @JSONField(name = "shareImg")
        private String shareImg;
        /**
         * A second share image beside shareImg; shareImgFlag holds an int whose use is decided by
         * the share code.
         */
        @JSONField(name = "shareBigImg")
        private String shareBigImg;
        /**
         * 0 when absent.
         */
        @JSONField(name = "shareImgFlag")
        private int shareImgFlag;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getSpecialName() {
            return specialName;
        }

        public void setSpecialName(String specialName) {
            this.specialName = specialName;
        }

        public String getSpecialDesc() {
            return specialDesc;
        }

        public void setSpecialDesc(String specialDesc) {
            this.specialDesc = specialDesc;
        }

        public String getSpecialCover() {
            return specialCover;
        }

        public void setSpecialCover(String specialCover) {
            this.specialCover = specialCover;
        }

        public String getHeadImg() {
            return headImg;
        }

        public void setHeadImg(String headImg) {
            this.headImg = headImg;
        }

        public String getChannelId() {
            return channelId;
        }

        public void setChannelId(String channelId) {
            this.channelId = channelId;
        }

        public String getChannelName() {
            return channelName;
        }

        public void setChannelName(String channelName) {
            this.channelName = channelName;
        }

        public String getHostUserIcon() {
            return hostUserIcon;
        }

        public void setHostUserIcon(String hostUserIcon) {
            this.hostUserIcon = hostUserIcon;
        }

        public long getCreateDate() {
            return createDate;
        }

        public void setCreateDate(long createDate) {
            this.createDate = createDate;
        }

        public long getTotalViewCount() {
            return totalViewCount;
        }

        public void setTotalViewCount(long totalViewCount) {
            this.totalViewCount = totalViewCount;
        }

        public int getCollection() {
            return collection;
        }

        public void setCollection(int collection) {
            this.collection = collection;
        }

        public int getCommentFlag() {
            return commentFlag;
        }

        public void setCommentFlag(int commentFlag) {
            this.commentFlag = commentFlag;
        }

        public String getTopicid() {
            return topicid;
        }

        public void setTopicid(String topicid) {
            this.topicid = topicid;
        }

        public String getParentCategoryId() {
            return parentCategoryId;
        }

        public void setParentCategoryId(String parentCategoryId) {
            this.parentCategoryId = parentCategoryId;
        }

        public String getCategoryId() {
            return categoryId;
        }

        public void setCategoryId(String categoryId) {
            this.categoryId = categoryId;
        }

        public String getParentTagId() {
            return parentTagId;
        }

        public void setParentTagId(String parentTagId) {
            this.parentTagId = parentTagId;
        }

        public String getTagId() {
            return tagId;
        }

        public void setTagId(String tagId) {
            this.tagId = tagId;
        }

        public String getShareTitle() {
            return shareTitle;
        }

        public void setShareTitle(String shareTitle) {
            this.shareTitle = shareTitle;
        }

        public String getShareContent() {
            return shareContent;
        }

        public void setShareContent(String shareContent) {
            this.shareContent = shareContent;
        }

        public String getShareUrl() {
            return shareUrl;
        }

        public void setShareUrl(String shareUrl) {
            this.shareUrl = shareUrl;
        }

        public String getShareImg() {
            return shareImg;
        }

        public void setShareImg(String shareImg) {
            this.shareImg = shareImg;
        }

        public String getShareBigImg() {
            return shareBigImg;
        }

        public void setShareBigImg(String shareBigImg) {
            this.shareBigImg = shareBigImg;
        }

        public int getShareImgFlag() {
            return shareImgFlag;
        }

        public void setShareImgFlag(int shareImgFlag) {
            this.shareImgFlag = shareImgFlag;
        }

    }

    /**
     * 栏目标签：名称、id、在列表中的位置
     */
    public static class LabelBean implements Serializable {
        @JSONField(name = "id")
        private String id;
        @JSONField(name = "name")
        private String name;
        /**
         * Int index within the list, 0 when absent, so a missing position points at the first
         * slot.
         */
        @JSONField(name = "position")
        private int position;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getPosition() {
            return position;
        }

        public void setPosition(int position) {
            this.position = position;
        }

    }

    /**
     * 专题中的一个栏目：columnStyle 为显示样式，contentList 为首屏内容
     */
    public static class RowBean implements Serializable {
        @JSONField(name = "columnId")
        private String columnId;
        @JSONField(name = "columnName")
        private String columnName;
        /**
         * Int style code used to pick the row layout, 0 when the key is missing.
         */
        @JSONField(name = "columnStyle")
        private int columnStyle;
        /**
         * Count reported by the server, which can be larger than contentList.size() because
         * contentList holds only the first screen of items.
         */
        @JSONField(name = "totalCount")
        private int totalCount;
        /**
         * Null when absent; each element is a RowContentBean whose content field is still a raw
         * JSON string.
         */
        @JSONField(name = "contentList")
        private List<RowContentBean> contentList;

        public String getColumnId() {
            return columnId;
        }

        public void setColumnId(String columnId) {
            this.columnId = columnId;
        }

        public String getColumnName() {
            return columnName;
        }

        public void setColumnName(String columnName) {
            this.columnName = columnName;
        }

        public int getColumnStyle() {
            return columnStyle;
        }

        public void setColumnStyle(int columnStyle) {
            this.columnStyle = columnStyle;
        }

        public int getTotalCount() {
            return totalCount;
        }

        public void setTotalCount(int totalCount) {
            this.totalCount = totalCount;
        }

        public List<RowContentBean> getContentList() {
            return contentList;
        }

        public void setContentList(List<RowContentBean> contentList) {
            this.contentList = contentList;
        }

    }

    /**
     * 栏目中的一条内容：类型和内容JSON；isBigImg 1 大图显示
     */
    public static class RowContentBean implements Serializable {
        @JSONField(name = "id")
        private String id;
        @JSONField(name = "type")
        private int type;
        /**
         * Raw JSON text stored as a String; it is parsed later by the code that reads type, not
         * here.
         */
        @JSONField(name = "content")
        private String content;
        /**
         * Int flag, 0 when absent, so large-image display happens only when the server sends 1.
         */
        @JSONField(name = "isBigImg")
        private int isBigImg;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public int getIsBigImg() {
            return isBigImg;
        }

        public void setIsBigImg(int isBigImg) {
            this.isBigImg = isBigImg;
        }

        /**
         * Transient, so Java serialization skips it; after a round trip through serialization it
         * is null again and gets rebuilt on the next conversion call.
         */
        private transient ColumnContentBean columnContentBean;

        /**
         * 转成栏目内容（同一行内容总是得到同一个对象，以便记住播放状态）
         */
        public ColumnContentBean covert2ColumnContentBean() {
            // Built only on the first call, with only id, type and content copied at that moment;
            // isBigImg is not copied, and setters called later do not reach the cached object.
            if (columnContentBean == null) {
                columnContentBean = new ColumnContentBean();
                columnContentBean.setId(id);
                columnContentBean.setType(type);
                columnContentBean.setContent(content);
            }
            // Later calls return the same instance, so any state stored on it, such as playback
            // position, lasts as long as this row item lives.
            return columnContentBean;
        }
    }

    /**
     * 专题聊天中的一条评论
     */
    public static class CommentBean implements Serializable {
        @JSONField(name = "chatId")
        private String chatId;
        @JSONField(name = "uid")
        private String uid;
        @JSONField(name = "nickName")
        private String nickName;
        @JSONField(name = "userPic")
        private String userPic;
        @JSONField(name = "clearContent")
        private String clearContent;
        /**
         * Send time kept as text, unlike DetailBean's long createDate.
         */
        @JSONField(name = "sendTime")
        private String sendTime;
        /**
         * Nested message bean whose class comes from the topic http bean package; it is null when
         * the comment has no "topicMsgBean" key.
         */
        @JSONField(name = "topicMsgBean")
        private MsgBean topicMsgBean;

        public String getChatId() {
            return chatId;
        }

        public void setChatId(String chatId) {
            this.chatId = chatId;
        }

        public String getUid() {
            return uid;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public String getNickName() {
            return nickName;
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }

        public String getUserPic() {
            return userPic;
        }

        public void setUserPic(String userPic) {
            this.userPic = userPic;
        }

        public String getClearContent() {
            return clearContent;
        }

        public void setClearContent(String clearContent) {
            this.clearContent = clearContent;
        }

        public String getSendTime() {
            return sendTime;
        }

        public void setSendTime(String sendTime) {
            this.sendTime = sendTime;
        }

        public MsgBean getTopicMsgBean() {
            return topicMsgBean;
        }

        public void setTopicMsgBean(MsgBean topicMsgBean) {
            this.topicMsgBean = topicMsgBean;
        }

    }

    /**
     * 一页评论
     */
    public static class CommentRawBean implements Serializable {
        /**
         * Server-side total, which can exceed commentList.size() when more pages remain to load.
         */
        @JSONField(name = "totalCount")
        private int totalCount;
        @JSONField(name = "commentList")
        private List<CommentBean> commentList;

        public int getTotalCount() {
            return totalCount;
        }

        public void setTotalCount(int totalCount) {
            this.totalCount = totalCount;
        }

        public List<CommentBean> getCommentList() {
            return commentList;
        }

        public void setCommentList(List<CommentBean> commentList) {
            this.commentList = commentList;
        }

    }

    /**
     * 栏目的“加载更多”项：栏目、样式、已加载页序号、是否没有更多（1 没有）、在列表中的位置
     */
    public static class LoadMoreBean implements Serializable {
        /**
         * specialId and columnId together name the topic column that the next page request is for.
         */
        @JSONField(name = "specialId")
        private String specialId;
        @JSONField(name = "columnId")
        private String columnId;
        /**
         * Int style code matching the row's columnStyle, so the layout can stay the same once more
         * items are added.
         */
        @JSONField(name = "style")
        private int style;
        /**
         * Index of the page loaded most recently; whoever requests the next page is the one that
         * must advance it.
         */
        @JSONField(name = "index")
        private int index;
        /**
         * 1 means no more pages, per the class doc; 0, which is also the default, means more may
         * follow.
         */
        @JSONField(name = "isNoMore")
        private int isNoMore;
        /**
         * Int slot in the list where this load-more item sits, 0 by default.
         */
        @JSONField(name = "position")
        private int position;

        public String getSpecialId() {
            return specialId;
        }

        public void setSpecialId(String specialId) {
            this.specialId = specialId;
        }

        public String getColumnId() {
            return columnId;
        }

        public void setColumnId(String columnId) {
            this.columnId = columnId;
        }

        public int getStyle() {
            return style;
        }

        public void setStyle(int style) {
            this.style = style;
        }

        public int getIndex() {
            return index;
        }

        public void setIndex(int index) {
            this.index = index;
        }

        public int getIsNoMore() {
            return isNoMore;
        }

        public void setIsNoMore(int isNoMore) {
            this.isNoMore = isNoMore;
        }

        public int getPosition() {
            return position;
        }

        public void setPosition(int position) {
            this.position = position;
        }

    }

}
