/*
 * Backs a subject page: it fetches the subject detail, flattens the header, column rows and
 * comments into one list of typed RawBean entries, and reports each outcome to the bound handler
 * through sendMessage with the MSG_ codes. The normal order is setSubjectId, then
 * getSpecialContent. The detail response builds the list and only then starts the comment fetch,
 * because the choice between the two comment back ends (the special-chat API via listener, or the
 * topic API via topicGetListener and topicPostListener) depends on whether the loaded detail has a
 * topic id. Paging fields are shared by both back ends. Extra items for one column come through
 * getSpecialColumnContent and are spliced into the existing list by convert2RawBeanListForColumn,
 * with one COLUMN_NOTIFY message per change.
 */
package com.elnenix.yangfan.ui.biz;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.galnefen.android.base.BaseHandler;
import com.galnefen.android.http.BaseRespBean;
import com.galnefen.android.http.NameValuePair;
import com.galnefen.android.log.KLog;
import com.galnefen.android.util.DateUtil;
import com.galnefen.android.util.ToastUtil;
import com.galnefen.topic.commonUtil.TopicTools;
import com.galnefen.topic.helper.IMCommentCacheHelper;
import com.galnefen.topic.helper.TopicAbilityHelper;
import com.galnefen.topic.http.bean.AccessoriesBean;
import com.galnefen.topic.http.bean.BaseGetRespBean;
import com.galnefen.topic.http.bean.BasePostRespBean;
import com.galnefen.topic.http.bean.MsgBean;
import com.galnefen.topic.http.bean.MsgListBean;
import com.yanzhenjie.nohttp.error.NetworkError;
import com.yanzhenjie.nohttp.error.TimeoutError;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;
import com.elnenix.library.base.BaseActivityBiz;
import com.elnenix.library.base.BaseFragmentBiz;
import com.elnenix.library.util.CommonUtil;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.db.dao.ConfigType;
import com.elnenix.yangfan.db.dao.SettingDao;
import com.elnenix.yangfan.http.HttpRequestManager;
import com.elnenix.yangfan.http.HttpResponseHandler;
import com.elnenix.yangfan.http.bean.ShareDataBean;
import com.elnenix.yangfan.http.bean.SubjectDataBean;
import com.elnenix.yangfan.http.bean.SubjectDetailBean;
import com.elnenix.yangfan.share.ShareDialogBuilder;
import com.elnenix.yangfan.userbehavior.CollectBehaviorManager;
import com.elnenix.yangfan.userbehavior.bean.CollectAccessAlbumSpecialBean;
import com.elnenix.yangfan.userbehavior.bean.CollectClickBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 业务逻辑类，负责页面服务数据的调用及业务逻辑的处理
 *
 */
public class BizSubject extends BaseFragmentBiz {
    private String TAG = BizSubject.class.getSimpleName();
    /**
     * Codes passed to sendMessage for the bound handler; both comment back ends report their
     * results with these same codes.
     */
    public static final int MSG_GET_CONTENT_SUCC          = 200;
    public static final int MSG_GET_CONTENT_FAIL          = 201;
    public static final int MSG_GET_COMMENT_SUCC          = 202;
    public static final int MSG_GET_COMMENT_FAIL          = 203;
    public static final int MSG_SEND_COMMENT_SUCC         = 204;
    public static final int MSG_SEND_COMMENT_FAIL         = 205;
    public static final int MSG_COMMENT_SENDING           = 206;
    public static final int MSG_GET_MORE_SUCC             = 207;
    public static final int MSG_GET_MORE_FAIL             = 208;
    public static final int MSG_GET_CONTENT_FAIL_DELETED  = 209;
    public static final int MSG_UPDATE_COMMENT_COUNT      = 210;
    /**
     * Sent for each change made by convert2RawBeanListForColumn. Its Bundle carries columnId, arg1
     * (index of the changed entry) and arg2 "1". It may also carry position, the index of a
     * load-more entry just flagged as having no more, or arg3 "no" when an existing pair was
     * completed instead of a new entry being inserted.
     */
    public static final int COLUMN_NOTIFY                 = 211;
    public static final int COMMENT_DEFAULT_PAGE_SIZE     = 30;

    /**
     * Values stored in RawBean.rawType; each type fixes what rawData holds, as listed on RawBean.
     */
    public static final int SUBJECT_BASE            = 1000;         //专题列表数据项业务类型的基础偏移量
    public static final int SUBJECT_PIC             = 1001;         //专题数据项业务类型：专题头部图片
    public static final int SUBJECT_DESC_TXT        = 1002;         //专题数据项业务类型：专题头部一段文字
    public static final int SUBJECT_LABEL           = 1003;         //专题数据项业务类型：栏目标签列表
    public static final int SUBJECT_ROW_TITLE       = 1004;         //专题数据项业务类型：栏目行标题
    public static final int SUBJECT_ROW_DATA        = 1005;         //专题数据项业务类型：栏目行数据项
    public static final int SUBJECT_COMMENT         = 1006;         //专题数据项业务类型：评论
    public static final int SUBJECT_COMMENT_HINT    = 1007;         //专题数据项业务类型：评论提示语
    public static final int SUBJECT_ROW_DATA_LINE   = 1008;         //专题数据项业务类型：栏目行数据分隔线
    public static final int SUBJECT_SL_BIG          = 1009;         //专题栏目双列数据项业务类型:大图
    public static final int SUBJECT_SL_SMALL        = 1010;         //专题栏目双列数据项业务类型:小图
    public static final int SUBJECT_COMMENT_TOPIC   = 1011;         //评论（新评论）
    public static final int SUBJECT_ROW_LOAD_MORE   = 1012;         //更多业务类型

    public static final int STYLE_MIXED             = 2000;        // 1~4的窄布局一行一条 或大图一行一条也是这个
    public static final int STYLE_SL_LIVE           = 2001;        // 直播就是1:3布局
    public static final int STYLE_SL_XIU            = 2002;        // 秀场两两一行
    public static final int STYLE_SL_AV              = 2003;        // 直播，回看宽布局

    /**
     * Returned by getChannelId when no channel id has been loaded, so requests built with
     * getChannelId always send some channelId.
     */
    public static String PLAT_DEF_CHANNEL_ID        = "-999";       //平台默认频道ID

    private String subjectId = "";                                  //专题ID

    /**
     * The one list the page renders. convert2RawBeanList rebuilds it and
     * convert2RawBeanListForColumn edits it in place; getRawBeanList returns this same instance.
     */
    private List<RawBean> rawBeanList = new ArrayList<RawBean>();   //专题列表数据项对象

    private SubjectDetailBean bean = null;                          //专题数据对象
    private SubjectDataBean.DetailBean detailBean = null;           //专题详情数据对象
    private List<SubjectDataBean.LabelBean> labelBeanList = null;   //栏目标签列表
    private List<SubjectDataBean.RowBean> rowBeanList = null;       //栏目行数据列表
    /**
     * Holds only the most recent page of comments: each comment response replaces it, and
     * getCommentList wraps whatever page is current.
     */
    private List<SubjectDataBean.CommentBean> commentList = null;   //评论列表数据
    /**
     * Set by sendChat and consumed once by getSendingComment, which clears it.
     */
    private SubjectDataBean.CommentBean sendingComment = null;      //正在发送中的评论

    private String title = "";                                      //专题标题
    private String shareUrl = "";                                   //分享URL

    /**
     * Index in rawBeanList where comments begin: convert2RawBeanList sets it to the slot of the
     * comment hint, right after the blank spacer entry.
     */
    public int indexOfComment = 0;                                  //评论第一项在“专题列表数据项”中的位置下标
    /**
     * totalCount is the server's count. countOfSent adds comments sent locally since that count
     * was fetched. countOfComment is how many comments the old API has delivered so far, and
     * isMoreData compares it with totalCount.
     */
    private int totalCount = 0;                                     //专题的评论总数
    private int countOfSent = 0;                                    //已发送的评论数
    private int countOfComment = 0;                                 //已获取的评论数
    /**
     * These three are set by getSpecialColumnContent and read when its response arrives. A second
     * call made before the first response lands overwrites them, so the first response is then
     * spliced using the second call's values.
     */
    private int columnStyle = 1;                                    //专栏样式
    /**
     * Expected to be the index of the column's load-more entry, since the splice reads a
     * LoadMoreBean at that slot.
     */
    private int columnInsertPosition = 0;                           //专栏最新插入的位置
    private String currentColumnId="";                              //中间操作专栏ID
    private int labelPosition = 0;                                  //标签在“专题列表数据项”中的位置下标

    private SettingDao settingDao;
    /**
     * Paging cursor for the old API, sent as preChatId. It holds the chatId of the last comment
     * received, and getChatList clears it to request the first page.
     */
    private String lastChatId = "0";                               //获取评论的参数
    private String channelId = "";                                  //频道ID

    /**
     * Request codes passed as what. They only need to be unique within one listener; the topic
     * codes further down reuse the values 1 to 4 with their own listeners.
     */
    public final int REQUEST_CODE_GET_DETAIL = 0;
    public final int REQUEST_CODE_GET_COMMENT = 1;
    public final int REQUEST_CODE_SEND_COMMENT = 2;
    public final int REQUEST_CODE_GET_MORE = 3;
    public final int REQUEST_CODE_COLUMN_GET_MORE = 4;
    public final int REQUEST_CODE_GET_COLUMN_DETAIL = 5;



    /**
     * 构造函数
     *
     * @param handler   绑定的基础Handler对象
     */
    public BizSubject(BaseHandler handler) {
        super(handler);
        // User identity and token are read from this store on each send or fetch; they are not
        // cached in fields.
        settingDao = SettingDao.getDao();
    }

    /**
     * 设置专题ID值
     *
     * @param value    专题ID
     * @return  设置是否成功: TRUE为成功
     */
    public boolean setSubjectId(String value) {
        // An empty id, or the id already set, returns false and changes nothing. A new id clears
        // counters and loaded data through reset. rawBeanList, title and shareUrl are not cleared
        // and stay until a later detail response rebuilds or replaces them.
        if (!TextUtils.isEmpty(value) && !value.equals(subjectId)) {
            KLog.i("");
            subjectId = value;
            KLog.i("subjectId " + subjectId);
            reset();
            return true;
        } else {
            return false;
        }
    }

    /**
     * 初始化
     */
    private void reset() {
        // The topic back end's fields (lastMsgTime, lastTopMsgOffset, sentMsgIdList,
        // hasMoreTopicMsg) are not cleared here; getCommentRequest resets them when the first
        // topic page is requested.
        indexOfComment = 0;
        totalCount = 0;
        countOfSent = 0;
        countOfComment = 0;
        lastChatId = "0";
        channelId = "";

        detailBean = null;
        labelBeanList = null;
        rowBeanList = null;
        commentList = null;
    }

    /**
     * 获取专题ID值
     *
     * @return  专题ID
     */
    public String getSubjectId() {
        return subjectId;
    }

    /**
     * 获取标题
     *
     * @return 专题页面标题文本
     */
    public String getTitle() {
        // A title that is empty or only whitespace falls back to the fixed text. The title itself
        // is the channel name taken from the loaded detail.
        if (!TextUtils.isEmpty(title) && !TextUtils.isEmpty(title.trim())) {
            return title;
        }
        return "专题";
    }

    /**
     * 获取评论总数
     *
     * @return 专题评论总数
     */
    public int getTotalCount() {
        // Example: the server reported 10 comments and two were sent since then, so the result is
        // 12. countOfSent goes back to 0 when getChatList runs or when a topic count response
        // matches.
        return totalCount + countOfSent;
    }

    /**
     * 确认是否有更多数据
     */
    public boolean isMoreData() {
        // Old API: compares comments received with the server total. Example: a total of 45 with
        // pages of 30 and 15 gives 30 < 45 (more), then 45 < 45 (no more). Topic API: uses
        // hasMoreTopicMsg, which turns false once a page comes back short.
        if (!useNewTopicComment()) {
            return (countOfComment < totalCount);
        } else {
            return hasMoreTopicMsg;
        }
    }

    /**
     * 是否有分享数据
     * @return
     */
    public boolean hasSharaData() {
        // A share URL made only of whitespace counts as no share data.
        return (!TextUtils.isEmpty(shareUrl) && !TextUtils.isEmpty(shareUrl.trim()));
    }

    /**
     * 获取专题分享对象
     * @return
     */
    public ShareDataBean getSharaDataBean() {
        // Built from the detail object, with its channel id replaced by getChannelId so the
        // platform default is used when none was loaded.
        ShareDataBean bean = ShareDialogBuilder.getShareBeanFromDataBean(detailBean);
        bean.setChannelId(getChannelId());
        return bean;
    }

    /**
     * 是否已收藏
     * @return
     */
    public boolean isCollected() {
        // Only a collection value of 2 counts as collected; with no detail loaded the result is
        // false.
        return (detailBean != null && detailBean.getCollection() == 2);
    }

    /**
     * 获取专题列表数据项数据列表
     *
     * @return    专题列表数据项列表
     */
    public List<RawBean> getRawBeanList() {
        return rawBeanList;
    }

    /**
     * Reports a click event and an album/special access event, both built from the same detail
     * fields. Does nothing until a detail response has set detailBean.
     */
    public void initClickBehaviorBean() {
        if (detailBean != null) {
            CollectClickBean clickBean = new CollectClickBean();
            clickBean.setContentid(detailBean.getId());
            clickBean.setChannelid(getChannelId());
            clickBean.setContenttype(detailBean.getParentCategoryId());
            clickBean.setType(detailBean.getCategoryId());
            clickBean.setExtendtag(detailBean.getParentTagId());
            clickBean.setTagid(detailBean.getTagId());
            CollectBehaviorManager.getInstance().collectClickAction(clickBean);

            CollectAccessAlbumSpecialBean collectBeen= new CollectAccessAlbumSpecialBean();
            collectBeen.setContentid(detailBean.getId());
            collectBeen.setName(detailBean.getSpecialName());
            collectBeen.setChannelid(getChannelId());
            collectBeen.setContenttype(detailBean.getParentCategoryId());
            collectBeen.setType(detailBean.getCategoryId());
            collectBeen.setExtendtag(detailBean.getParentTagId());
            collectBeen.setTagid(detailBean.getTagId());
            CollectBehaviorManager.getInstance().collectAccessAlbumSpecialAction(collectBeen);
        }
    }


    /**
     * position is the rawBeanList size right after the column title was added, recorded before the
     * label strip exists; the id is that same number as text. Rows with an empty column name get
     * no label, so there can be fewer labels than titles.
     */
    private void addManualLabel(List<SubjectDataBean.LabelBean> list, int position, String name) {
        if (list != null && !TextUtils.isEmpty(name)) {
            SubjectDataBean.LabelBean bean = new SubjectDataBean.LabelBean();
            bean.setPosition(position);
            bean.setName(name);
            bean.setId(""+position);
            list.add(bean);
        }
    }

    /**
     * 获取标签在列表中的位置
     *
     * @return 标签的位置偏移量值
     */
    public int getLabelPosition() {
        return labelPosition;
    }

    /**
     * 将数据列表转化为展现列表
     */
    protected void convert2RawBeanList() {
        // Rebuilds the whole list from the current detail and rows, in this order: header picture,
        // optional description, label strip, each row's title and items, a blank spacer title,
        // then the comment hint that comment results later follow.
        rawBeanList.clear();
        if (detailBean != null) {
            RawBean item = new RawBean();
            item.rawType = SUBJECT_PIC;
            item.rawData = detailBean;
            rawBeanList.add(item);

            if (!TextUtils.isEmpty(detailBean.getSpecialDesc())) {
                RawBean item1 = new RawBean();
                item1.rawType = SUBJECT_DESC_TXT;
                item1.rawData = detailBean;
                rawBeanList.add(item1);
            }
        }
        //标签和栏目
        labelPosition = rawBeanList != null ? rawBeanList.size() : 0;
        // The label strip is inserted at labelPosition only after the loop, once all labels are
        // known, so every label position recorded in between ends up pointing one slot lower.
        // Example: picture at 0 and description at 1 give labelPosition 2. The first title is
        // added at 2 and its label stores 3, which is where that title sits after the strip is
        // inserted at 2.
        List<SubjectDataBean.LabelBean> labels = new ArrayList<>();
        if (rowBeanList != null && rowBeanList.size() > 0) {
            for (int i = 0, length = rowBeanList.size(); i < length; i++) {
                SubjectDataBean.RowBean rowBean = rowBeanList.get(i);
                RawBean rawRow = new RawBean();
                rawRow.rawType = SUBJECT_ROW_TITLE;
                rawRow.rawData = rowBean;

                //栏目标题，可点击的（是标签）
                if (!TextUtils.isEmpty(rowBean.getColumnId())) {
                    // A row with a column id always shows its title, even with no items, and
                    // nulling rawRow stops the item block below from adding it again. A row
                    // without a column id shows its title only when it has items.
                    rawBeanList.add(rawRow);
                    addManualLabel(labels, rawBeanList.size(), rowBean.getColumnName());
                    rawRow = null;
                }

                List<SubjectDataBean.RowContentBean> rows = rowBean.getContentList();
                if (rows != null && rows.size() > 0) {
                    //标签
                    if (rawRow != null) {
                        rawBeanList.add(rawRow);
                        addManualLabel(labels, rawBeanList.size(), rowBean.getColumnName());
                    }
                    // Small images of a style 2 to 4 row are held here and emitted as pair entries
                    // after the row's last item, so big images keep their own full-width entries
                    // ahead of the pairs.
                    List<SubjectDataBean.RowContentBean> single = new ArrayList<>();
                    for (int j = 0, rowLength = rows.size(); j < rowLength; j++) {
                        SubjectDataBean.RowContentBean content = rows.get(j);
                        RawBean rawContent = new RawBean();
                        rawContent.rawType = SUBJECT_ROW_DATA;
                        rawContent.rawData = content;
                        //设置行数据布局样式
                        rawContent.style = rowBean.getColumnStyle();
                        int stype = rawContent.style ;

                        // Style 1, and any style other than 2, 3 or 4, adds each item as its own
                        // entry; only styles 2 to 4 split big and small images.
                        if (rowBean.getColumnStyle() == 1) {
                            rawBeanList.add(rawContent);
                        } else if (rowBean.getColumnStyle() == 2 || rowBean.getColumnStyle() == 3 || rowBean.getColumnStyle() == 4) {
                            //双列布局的大图是要一行展现的（一屏两列，一列3份，和两小图一行）
                            if (content.getIsBigImg() == 1) {
                                rawContent.rawType = BizSubject.SUBJECT_SL_BIG;
                                rawBeanList.add(rawContent);
                                //小图
                            } else {
                                single.add(content);
                            }
                        } else {
                            rawBeanList.add(rawContent);
                        }
                        // Example: five small images become entries holding images 1 and 2, 3 and
                        // 4, and 5 alone. Each entry carries the row's style in its style field.
                        if (j == rowLength - 1 && single.size() > 0) {
                            for (int k = 0, singleSize = single.size(); k < singleSize; k++) {
                                List<SubjectDataBean.RowContentBean> adds = new ArrayList<>();
                                adds.add(single.get(k));
                                //循环加数据
                                if (k+1 < singleSize) {
                                    adds.add(single.get(k+1));
                                    k++;
                                }
                                RawBean another = new RawBean();
                                another.rawType = SUBJECT_SL_SMALL;
                                another.rawData = adds;
                                another.style = stype;
                                rawBeanList.add(another);
                            }
                        }
                        //样式0或1的行数据之间加分隔线

                        if ((rowBean.getColumnStyle() == 0 || rowBean.getColumnStyle() == 1) && j < rowLength-1) {
                            // Example: a style-1 row of four items yields item, line, item, line,
                            // item, line, item.
                            RawBean line = new RawBean();
                            line.rawType = SUBJECT_ROW_DATA_LINE;
                            line.rawData = "";
                            rawBeanList.add(line);
                        }
                    }

                    //加载更多 - 一行展示8个，出现加载更多
                    if (rows.size() == 8 && rowBean.getTotalCount() > 8) {
                        // Exactly 8 items matches the contentSize of 8 sent by getSpecialContent.
                        // A row returning a full 8 while its total is larger gets a load-more
                        // entry carrying the subject id, column id, style, index 0 and its own
                        // list position.
                        RawBean another = new RawBean();
                        another.rawType = SUBJECT_ROW_LOAD_MORE;
                        SubjectDataBean.LoadMoreBean loadMore = new SubjectDataBean.LoadMoreBean();
                        loadMore.setSpecialId(subjectId);
                        loadMore.setColumnId(rowBeanList.get(i).getColumnId());
                        loadMore.setStyle(rowBean.getColumnStyle());
                        loadMore.setIsNoMore(0);
                        loadMore.setIndex(0);
                        //rawlistposition 是专栏起始位置
                        //循环看是否含有columnid判断起始位置
                        boolean isColumn = false;
                        for (int k = 0; k <  rowBeanList.size(); k++) {
                            if (!TextUtils.isEmpty(rowBeanList.get(k).getColumnId())) {
                                isColumn = true;
                                break;
                            }
                        }
                        // The stored position is the index this entry will have in the final list:
                        // its index now, plus 1 when any row has a column id, which covers the
                        // label strip inserted ahead of it after the loop. Example: appended at
                        // index 12 with a column present, it stores 13.
                        if (isColumn) {
                            loadMore.setPosition(rawBeanList.size()+1);
                        } else {
                            loadMore.setPosition(rawBeanList.size());
                        }
                        another.rawData = loadMore;
                        rawBeanList.add(another);
                        //加更多
                    }
                }
            }
        }
        // The strip is inserted at the recorded slot rather than appended, and labelPosition is
        // then moved past it, so getLabelPosition returns the index just after the strip.
        if (labels.size() > 0) {
            RawBean rawLabels = new RawBean();
            rawLabels.rawType = SUBJECT_LABEL;
            rawLabels.rawData = labels;
            rawBeanList.add(labelPosition, rawLabels);
            labelPosition++;
        }

        //加行是的间隔
        RawBean blank = new RawBean();
        // An empty RowBean typed as a row title acts as a spacer. indexOfComment is taken after
        // it, so comments start at the hint's slot.
        blank.rawType = SUBJECT_ROW_TITLE;
        blank.rawData = new SubjectDataBean.RowBean();
        rawBeanList.add(blank);
        //设置评论列表的起始位置
        indexOfComment = rawBeanList.size();

        // The placeholder hint holds the first comment slot until comment results arrive; the hint
        // builders below create entries of the same type with other texts.
        RawBean rawHint = new RawBean();
        rawHint.rawType = SUBJECT_COMMENT_HINT;
        rawHint.rawData = "评论正在获取中";
        rawBeanList.add(rawHint);
    }

    /**
     * 转化为栏目更多列表
     *
     * @param bean 从栏目更多返回的最顶部数据结构
     */
    protected  void convert2RawBeanListForColumn(SubjectDetailBean bean) {

            // Splices one page of extra column items into rawBeanList just above the column's
            // load-more entry, whose index getSpecialColumnContent saved in columnInsertPosition.
            // Each insertion pushes that entry down by one, and its stored position is kept in
            // step.
            List<SubjectDataBean.RowContentBean> rows = bean.getColumnRowList();

        // insert starts one below the load-more index and advances at the top of each row. Trace
        // with columnInsertPosition 20: the first item goes to 20 and load-more moves to 21; the
        // second item goes to 21 and load-more moves to 22; and so on.
        int insert = columnInsertPosition-1;
        if (rows != null && rows.size()>0) {

            List<SubjectDataBean.RowContentBean> single = new ArrayList<>();
            int bigCount = 0;
            for (int j = 0; j < rows.size(); j++) {
                Log.e("TAGhhh",""+j);
                String id = rows.get(j).getContent();
                //获取当前位置,栏目实际位置从头算起需要+1
                insert = insert+1;

                SubjectDataBean.RowContentBean content = rows.get(j);
                if (TextUtils.isEmpty(id)) {
                    continue;
                }

                // Each row is handled inside its own try. An exception for one row, such as a
                // failed cast when the entry at insert is not a load-more entry, is logged and the
                // next row is processed.
                try{
                    RawBean rawContent = new RawBean();
                    rawContent.rawType = SUBJECT_ROW_DATA;
                    rawContent.rawData = content;
                    //设置行数据布局样式
                    rawContent.style = columnStyle;
                    int stype = rawContent.style;
                    //默认布局的大图和小图 都在一列
                    if (columnStyle == 1) {

                        //记录开始
                        SubjectDataBean.LoadMoreBean loadmore = (SubjectDataBean.LoadMoreBean)rawBeanList.get(insert).rawData;
                        // The entry at insert must be the load-more entry. Its position is set to
                        // insert+1 before the add, because the insertion shifts it to exactly that
                        // slot.
                        loadmore.setPosition(insert+1);
                        rawBeanList.add(insert, rawContent);
                        //也要刷新ui
                        Message msg = new Message();
                        msg.what = COLUMN_NOTIFY;
                        Bundle data = new Bundle();
                        data.putString("columnId",currentColumnId);
                        data.putString("arg1",""+insert);
                        data.putString("arg2",""+1);
                      // On the last row of a page with fewer than 8 rows, the column is exhausted:
                      // the load-more entry, now at insert+1, is flagged no-more and its index is
                      // sent as position. Example: 5 rows returned, so the fifth row triggers
                      // this.
                      if (j == rows.size()-1 && rows.size()< 8) {
                          SubjectDataBean.LoadMoreBean loadmore1 = (SubjectDataBean.LoadMoreBean)rawBeanList.get(insert+1).rawData;
                          loadmore1.setIsNoMore(1);
                          data.putString("position",""+(insert+1));
                      }
                        msg.setData(data);
                        sendMessage(msg);
                        //双列布局的大图是要一行展现的（一屏两列，一列3份，和两小图一行）
                    } else if (columnStyle == 2 || columnStyle == 3 || columnStyle == 4) {

                        // Big images are inserted one at a time like style-1 items and counted in
                        // bigCount, so the small-image pairs can later be placed after them.
                        if (content.getIsBigImg() == 1) {
                            rawContent.rawType = BizSubject.SUBJECT_SL_BIG;

                            //记录开始
                            SubjectDataBean.LoadMoreBean loadmore = (SubjectDataBean.LoadMoreBean)rawBeanList.get(insert).rawData;
                            loadmore.setPosition(insert+1);
                            rawBeanList.add(insert, rawContent);
                            bigCount++;
                            //也要刷新ui
                            Message msg = new Message();
                            msg.what = COLUMN_NOTIFY;
                            Bundle data = new Bundle();
                            data.putString("columnId",currentColumnId);
                            data.putString("arg1",""+insert);
                            data.putString("arg2",""+1);
                            if (j == rows.size()-1 && rows.size()< 8) {
                                SubjectDataBean.LoadMoreBean loadmore1 = (SubjectDataBean.LoadMoreBean)rawBeanList.get(insert+1).rawData;
                                loadmore1.setIsNoMore(1);
                                data.putString("position",""+(insert+1));
                            }
                            msg.setData(data);
                            sendMessage(msg);
                            //小图
                        } else if (j == rows.size()-1 || j != 0) {
                            //放到转双列的集合里
                            single.add(content);
                            // Nothing is inserted for a held-back small image, so insert steps
                            // back to undo the advance made at the top of the loop.
                            insert = insert-1;
                        } else {
                            // Only a small image that is the first row of a page with more than
                            // one row reaches this branch. It tries to complete the pair entry
                            // just above, which the previous page left with one image; the cast
                            // assumes that entry holds a list.
                            List<SubjectDataBean.RowContentBean> a = (List<SubjectDataBean.RowContentBean>) (rawBeanList.get(insert-1).rawData);

                            // A one-image pair is completed in place, so the message reports a
                            // change at insert-1 with arg3 "no" instead of an insertion. A full or
                            // null pair sends the image to single like the other small images.
                            if (a != null && a.size() ==1) {

                                //与上个item结合
                                ((List<SubjectDataBean.RowContentBean>) (rawBeanList.get(insert-1).rawData)).add(content);

                                RawBean newRaw = new RawBean();
                                newRaw.rawType = SUBJECT_SL_SMALL;
                                newRaw.rawData = rawBeanList.get(insert-1).rawData;
                                newRaw.style = stype;
                                //也要刷新ui
                                Message msg = new Message();
                                msg.what = COLUMN_NOTIFY;
                                Bundle data = new Bundle();
                                data.putString("columnId",currentColumnId);
                                data.putString("arg1",""+(insert-1));
                                data.putString("arg2",""+1);
                                data.putString("arg3","no");
                                msg.setData(data);
                                sendMessage(msg);
                            } else {
                                single.add(content);
                                insert = insert-1;
                            }
                        }
                        //其他布局一行一个
                    } else {
                        // Styles other than 1 to 4 insert one entry per item, exactly as style 1
                        // does.
                        SubjectDataBean.LoadMoreBean loadmore = (SubjectDataBean.LoadMoreBean)rawBeanList.get(insert).rawData;
                        loadmore.setPosition(insert+1);
                        rawBeanList.add(insert, rawContent);

                        //也要刷新ui
                        Message msg = new Message();
                        msg.what = COLUMN_NOTIFY;
                        Bundle data = new Bundle();
                        data.putString("columnId",currentColumnId);
                        data.putString("arg1",""+insert);
                        data.putString("arg2",""+1);
                        if (j == rows.size()-1 && rows.size()< 8) {
                            SubjectDataBean.LoadMoreBean loadmore1 = (SubjectDataBean.LoadMoreBean)rawBeanList.get(insert+1).rawData;
                            loadmore1.setIsNoMore(1);
                            data.putString("position",""+(insert+1));
                        }
                        msg.setData(data);
                        sendMessage(msg);
                    }

                    //最后一项时，将收集的小图两两一组从栏目插入位置开始插入
                    if (j == rows.size()-1 && single.size() > 0) {
                        // The collected small images are paired the same way as in
                        // convert2RawBeanList. They are inserted after the big images placed from
                        // columnInsertPosition, each one expected directly before the load-more
                        // entry, which moves down by one each time.
                        int position = columnInsertPosition + bigCount;
                        for (int k = 0, singleSize = single.size(); k < singleSize; k++) {
                            List<SubjectDataBean.RowContentBean> adds = new ArrayList<>();
                            adds.add(single.get(k));
                            //循环加数据
                            if (k+1 < singleSize) {
                                adds.add(single.get(k+1));
                                k++;
                            }
                            RawBean another = new RawBean();
                            another.rawType = SUBJECT_SL_SMALL;
                            another.rawData = adds;
                            another.style = stype;

                            //记录开始
                            SubjectDataBean.LoadMoreBean loadmore = (SubjectDataBean.LoadMoreBean)rawBeanList.get(position).rawData;
                            loadmore.setPosition(position+1);
                            rawBeanList.add(position, another);
                            //也要刷新ui
                            Message msg = new Message();
                            msg.what = COLUMN_NOTIFY;
                            Bundle data = new Bundle();
                            data.putString("columnId",currentColumnId);
                            data.putString("arg1",""+position);
                            data.putString("arg2",""+1);
                            // Only the last entry sets the no-more flag, and only when the page
                            // had fewer than 8 rows; the test holds for that last entry whether it
                            // is a pair or a single image.
                            if (k >= singleSize-1 && rows.size()< 8) {
                                SubjectDataBean.LoadMoreBean loadmore1 = (SubjectDataBean.LoadMoreBean)rawBeanList.get(position+1).rawData;
                                loadmore1.setIsNoMore(1);
                                data.putString("position",""+(position+1));
                            }
                            msg.setData(data);
                            sendMessage(msg);
                            // position advances with each insert, so the pairs keep their order
                            // and each lands directly above the load-more entry.
                            position = position+1;
                        }
                    }

                }catch (Exception e){
                KLog.e("解析row contents 错误:"+e.getMessage());
            }

            }
        } else if (rows != null && rows.size() == 0){


            //也要刷新ui
            try{
            Message msg = new Message();
            msg.what = COLUMN_NOTIFY;
            Bundle data = new Bundle();
            // An empty page means the column has nothing more. The load-more entry at
            // columnInsertPosition (rows.size() adds 0) is flagged no-more and reported by
            // position only, without columnId.
            SubjectDataBean.LoadMoreBean loadmore1 = (SubjectDataBean.LoadMoreBean)rawBeanList.get(columnInsertPosition+rows.size()).rawData;
            loadmore1.setIsNoMore(1);
            data.putString("position",""+(columnInsertPosition+rows.size()));

            msg.setData(data);
            sendMessage(msg);}catch (Exception e){
            //防止越界
        }
        }

    }

    /**
     * 获取错误提示实体类
     *
     * @return  返回错误提示实体类块对象
     */
    public RawBean getCommentErrorHint() {
        // Each hint builder returns a new SUBJECT_COMMENT_HINT entry whose rawData is the text to
        // show, the same form as the placeholder added by convert2RawBeanList.
        RawBean item = new RawBean();
        item.rawType = SUBJECT_COMMENT_HINT;
        item.rawData = "获取评论失败";
        return item;
    }

    /**
     * 获取无评论提示实体类
     *
     * @return  返回评论提示实体类块对象
     */
    public RawBean getNoCommentHint() {
        RawBean item = new RawBean();
        item.rawType = SUBJECT_COMMENT_HINT;
        item.rawData = "暂无评论";
        return item;
    }

    public RawBean getAllCommentHint() {
        RawBean item = new RawBean();
        item.rawType = SUBJECT_COMMENT_HINT;
        item.rawData = "已显示全部评论";
        return item;
    }

    /**
     * 获取发送中的评论，仅用于获取一次
     *
     * @return  返回发送中的评论块对象
     */
    public RawBean getSendingComment() {
        // One-shot. The entry type comes from the topic message already attached to the pending
        // comment: any accessory means SUBJECT_COMMENT_TOPIC. Then the current topicSendingMsg is
        // attached and the pending comment is cleared, so later calls return null until sendChat
        // runs again.
        if (sendingComment != null) {
            RawBean item = new RawBean();

            MsgBean bean = sendingComment.getTopicMsgBean();
            if (bean != null) {
                List<AccessoriesBean> list = bean.getAccessories();
                if (list != null && list.size() > 0) {
                    item.rawType = SUBJECT_COMMENT_TOPIC;
                } else {
                    item.rawType = SUBJECT_COMMENT;
                }
            } else {
                item.rawType = SUBJECT_COMMENT;
            }
            item.rawData = sendingComment;
            sendingComment.setTopicMsgBean(getTopicSendingMsg());
            sendingComment = null;
            return item;
        } else {
            return null;
        }
    }

    /**
     * 获取评论数据项列表
     *
     * @return  返回评论数据项列表块
     */
    public List<RawBean> getCommentList(boolean isExclude) {
        // Wraps only the latest page held in commentList, each comment as a SUBJECT_COMMENT entry.
        // An empty or missing page gives null, not an empty list.
        synchronized(this) {
            if (commentList != null && commentList.size() > 0) {
                List<RawBean> list = new ArrayList<>();
                for (int i = 0, length = commentList.size(); i < length; i++) {
                    RawBean item = new RawBean();
                    item.rawType = SUBJECT_COMMENT;
                    item.rawData = commentList.get(i);
                    list.add(item);
                }
                return list;
            } else {
                return null;
            }
        }
    }

    /**
     * 获取评论之前的列表项数
     *
     * @return 评论之前的列表项数
     */
    public int getCountBeforeComment() {
        return indexOfComment;
    }

    @SuppressWarnings("unused")
    public int getIndexOfSendingComment() {
        // Places a newly sent comment after the pinned messages counted in lastTopMsgOffset.
        // Example: comments starting at 15 with two pinned messages give 17.
        return indexOfComment + lastTopMsgOffset;
    }

    /**
     * 前端发送消息成功后调用该消息表示发送加1
     */
    public void addSentCount() {
        // Raises getTotalCount by one without a server round trip; the count returns to the server
        // value when countOfSent is reset.
        countOfSent++;
    }

    /**
     * 发送聊天消息
     *
     * @param msg   聊天的文本消息内容
     * @param imgurl 附带的图片地址
     */
    public void sendChat(String msg,String imgurl) {
        // The pending comment is built from the locally stored user profile, and
        // MSG_COMMENT_SENDING is sent before any request is queued.
        String nickname = settingDao.getKeyValue(ConfigType.KEY_USER_NICKNAME, "");
        String uid = settingDao.getKeyValue(ConfigType.KEY_USER_ID, "");
        String head = settingDao.getKeyValue(ConfigType.KEY_AVATAR_AUTO, "");
        settingDao.getKeyValue(ConfigType.KEY_OAUTH_TOKEN, "");

        //显示发送中状态
        sendingComment = new SubjectDataBean.CommentBean();
        sendingComment.setUid(uid);
        sendingComment.setNickName(nickname);
        sendingComment.setUserPic(head);
        sendingComment.setClearContent(msg);
        sendingComment.setSendTime(DateUtil.getCurrentTimeSpecifyFormat("yyyy-MM-dd HH:mm:ss"));
        sendMessage(MSG_COMMENT_SENDING);

        // The topic message is built even for the old API, because getSendingComment attaches
        // topicSendingMsg to the pending comment in both cases.
        initSendingTopicMsg(msg,imgurl);

        IMCommentCacheHelper.setContent(msg);

        if (!useNewTopicComment()) {
            Request<BaseRespBean> request = HttpRequestManager.getInstance().createSendSpecialChat();
            List<NameValuePair> params = new ArrayList<>();
            params.add(new NameValuePair("specialId", subjectId));
            params.add(new NameValuePair("channelId", getChannelId()));
            // sendUserRoleType is 0 when no user id is stored and 3 otherwise; uid, nickname and
            // picture are added only in the second case.
            params.add(new NameValuePair("sendUserRoleType", TextUtils.isEmpty(uid) ? 0 : 3));
            params.add(new NameValuePair("msgbody", msg));
            if (!TextUtils.isEmpty(uid)) {
                params.add(new NameValuePair("uid", uid));
                params.add(new NameValuePair("nickName", nickname));
                params.add(new NameValuePair("userPic", head));
            }
            HttpRequestManager.addRequestParams(request, params);
            HttpRequestManager.getInstance().addToRequestQueue(REQUEST_CODE_SEND_COMMENT, request, listener);
        } else {
            sendTopicMsgRequest(msg, imgurl);
        }
    }

    public String getChannelId() {
        if (TextUtils.isEmpty(channelId)) {
            return PLAT_DEF_CHANNEL_ID;
        } else {
            return channelId;
        }
    }

    /**
     * 是否使用新的评论接口
     * @return
     */
    public boolean useNewTopicComment() {
        // Decides the comment back end for every comment call. Before the detail response it is
        // false, so comment calls made that early go to the old API.
        return (detailBean != null && !TextUtils.isEmpty(detailBean.getTopicid()));
    }

    /**
     * 获取更多聊天消息
     */
    public void getMoreChatList() {
        // The old API pages by the lastChatId cursor; the topic API pages by lastMsgTime.
        if (!useNewTopicComment()) {
            Request<BaseRespBean> request = HttpRequestManager.getInstance().createGetSpecialChatList();
            HttpRequestManager.addRequestParams(request, getChatListParams());
            HttpRequestManager.getInstance().addToRequestQueue(REQUEST_CODE_GET_MORE, request, listener);
        } else {
            getCommentMoreRequest();
        }
    }

    /**
     * 获聊天消息列表
     */
    public void getChatList() {
        // Clearing the cursor and the local sent count makes this a fresh first-page load; the old
        // API response then sets countOfComment from the new page.
        lastChatId ="";
        countOfSent = 0;
        if (!useNewTopicComment()) {
            Request<BaseRespBean> request = HttpRequestManager.getInstance().createGetSpecialChatList();
            HttpRequestManager.addRequestParams(request, getChatListParams());
            HttpRequestManager.getInstance().addToRequestQueue(REQUEST_CODE_GET_COMMENT, request, listener);
        } else {
            getCommentRequest();
        }
    }

    /**
     * 获取聊天消息列表的请求参数
     *
     * @return 聊天消息列表的请求参数
     */
    public List<NameValuePair> getChatListParams() {
        List<NameValuePair> params = new ArrayList<>();
        params.add(new NameValuePair("specialId", subjectId));
        params.add(new NameValuePair("preChatId", lastChatId));
        params.add(new NameValuePair("channelId", getChannelId()));
        return params;
    }

    /**
     * 获取专题内容列表
     */
    public void getSpecialContent() {
        // Uses the number 8 that convert2RawBeanList also uses to decide on load-more entries. The
        // token is added only when one is stored.
        String token = settingDao.getKeyValue(ConfigType.KEY_OAUTH_TOKEN, "");

        Request<BaseRespBean> request = HttpRequestManager.getInstance().createGetSpecialContentList();
        List<NameValuePair> params = new ArrayList<>();
        params.add(new NameValuePair("specialId", subjectId));
        params.add(new NameValuePair("detailTag", 1));
        if (!TextUtils.isEmpty(token)) {
            params.add(new NameValuePair("token", token));
        }
        params.add(new NameValuePair("contentSize", 8));
        HttpRequestManager.addRequestParams(request, params);
        HttpRequestManager.getInstance().addToRequestQueue(REQUEST_CODE_GET_DETAIL, request, listener);
    }

    /**
     * 获取专题更多内容列表
     */
    public void getSpecialColumnContent(int idx,int size,String columnId1,String columnId,int style,int position) {
        // The style, position and column id are kept for the response, which returns to listener
        // under REQUEST_CODE_GET_COLUMN_DETAIL and is spliced at position.
        columnStyle = style;
        columnInsertPosition = position;
        currentColumnId=columnId;
        Request<BaseRespBean> request = HttpRequestManager.getInstance().createGetSpecialColumnContentList();
        List<NameValuePair> params = new ArrayList<>();
        params.add(new NameValuePair("idx", idx));
        params.add(new NameValuePair("size", size));
        params.add(new NameValuePair("specialId", subjectId));
        params.add(new NameValuePair("columnId", columnId));
        HttpRequestManager.addRequestParams(request, params);
        HttpRequestManager.getInstance().addToRequestQueue(REQUEST_CODE_GET_COLUMN_DETAIL, request, listener);

    }

    public void collectCommentAction() {
        // Uses the detail's own channel id rather than getChannelId, so no default is substituted
        // here.
        if (detailBean != null) {
            CollectBehaviorManager.getInstance().collectCommentAction(detailBean.getChannelId() , detailBean.getId(),detailBean.getSpecialName(),
                    detailBean.getParentCategoryId(), detailBean.getCategoryId(), detailBean.getParentTagId(), detailBean.getTagId());
        }
    }

    @Override
    public void onFragmtDestroyed() {
        //如果有停止服务的请求需要求 就写停止的请求
    }

    /**
     * 专题列表数据项业务类型，其中，rawData为真实数据，rawType为业务类型，业务类型从1000开始
     */
    public static class RawBean {
        /**
         * What rawData holds depends on rawType. PIC and DESC_TXT hold the detail object;
         * ROW_TITLE a RowBean; ROW_DATA and SL_BIG a RowContentBean; SL_SMALL a list of one or two
         * RowContentBeans; LABEL a list of LabelBeans; ROW_LOAD_MORE a LoadMoreBean; hints and
         * lines a string; comments a CommentBean.
         */
        public int rawType = 0;
        public Object rawData = null;
        /**
         * Column style for row items and small pairs; stays 0 for other entries.
         */
        public int style;
    }

    /***************************************************************************************************/
    /** 非新评论部分相关处理 ****************************************************************************/
    /**
     * 接口回调，实现处理
     */
    private OnResponseListener<BaseRespBean> listener = new OnResponseListener<BaseRespBean>() {
        @Override
        public void onStart(int what) {
            KLog.d("start http request:" + what);
        }

        @Override
        public void onSucceed(int what, Response<BaseRespBean> response) {
            KLog.d("接口调用成功 <<<<<<< http request succeed:what="+ what);
            KLog.d("response=" + response);

            // A response with no body counts as a failure for each request type except the column
            // request, which gets no message in that case.
            BaseRespBean baseRespBean = response.get();
            if (baseRespBean == null) {
                if (what == REQUEST_CODE_GET_DETAIL) {
                    sendMessage(MSG_GET_CONTENT_FAIL);
                } else if (REQUEST_CODE_GET_COMMENT == what) {
                    sendMessage(MSG_GET_COMMENT_FAIL);
                } else if (REQUEST_CODE_SEND_COMMENT == what) {
                    sendMessage(MSG_SEND_COMMENT_FAIL);
                } else if (REQUEST_CODE_GET_MORE == what) {
                    sendMessage(MSG_GET_MORE_FAIL);
                }
                return;
            }
            KLog.d(TAG, "接口返回state：" + baseRespBean.getState() + "|message：" + baseRespBean.getMessage());

            // Built up front because it is forwarded on detail failures (except a deleted subject)
            // and after every successful detail response.
            Bundle bundle = BaseActivityBiz.extendInfoData(baseRespBean.getExtendMsg(), baseRespBean.getExtendState());
            //接口返回失败
            if (!baseRespBean.isSuccess()) {
                if (what == REQUEST_CODE_GET_DETAIL) {
                    //处理专题不存在问题
                    if (baseRespBean.getState() == 2063) { //专题不存在或者删除
                        sendMessage(MSG_GET_CONTENT_FAIL_DELETED);
                    } else {
                        sendMessage(MSG_GET_CONTENT_FAIL);
                        sendMessage(BaseActivityBiz.MSG_BASE_RESPONSE_EXTEND_INFO, bundle);
                    }
                } else if (REQUEST_CODE_GET_COMMENT == what) {
                    sendMessage(MSG_GET_COMMENT_FAIL);
                } else if (REQUEST_CODE_SEND_COMMENT == what) {
                    sendMessage(MSG_SEND_COMMENT_FAIL);
                } else if (REQUEST_CODE_GET_MORE == what) {
                    sendMessage(MSG_GET_MORE_FAIL);
                }
                return;
            }
            /**** 接口返回成功 */
            if (what == REQUEST_CODE_GET_DETAIL) {
                // The detail must be stored and the list built before getChatList runs, because
                // the comment back end is chosen from detailBean; MSG_GET_CONTENT_SUCC is sent
                // before the comment request is queued.
                bean = baseRespBean.parseData(SubjectDetailBean.class);
                if (bean != null) {
                    detailBean = bean.getDetailBean();
                    labelBeanList = bean.getLabelList();
                    rowBeanList = bean.getRowList();
                    //专题的详情信息
                    if (detailBean != null) {
                        title = detailBean.getChannelName();
                        channelId = detailBean.getChannelId();
                        shareUrl = detailBean.getShareUrl();
                    }
                    convert2RawBeanList();
                    sendMessage(MSG_GET_CONTENT_SUCC);
                    getChatList();
                } else {
                    sendMessage(MSG_GET_CONTENT_FAIL);
                }
                sendMessage(BaseActivityBiz.MSG_BASE_RESPONSE_EXTEND_INFO, bundle);
            } else if (REQUEST_CODE_GET_COMMENT == what) {
                SubjectDataBean.CommentRawBean raw = baseRespBean.parseData(SubjectDataBean.CommentRawBean.class);
                if (raw != null) {
                    // The first page sets countOfComment from its size and moves lastChatId to its
                    // last comment; an empty page leaves both unchanged.
                    totalCount = raw.getTotalCount();
                    synchronized(this) {
                        commentList = raw.getCommentList();
                        if (commentList != null && commentList.size() > 0) {
                            countOfComment = commentList.size();
                            int lastIndex = countOfComment - 1;
                            lastChatId = commentList.get(lastIndex).getChatId();
                        }
                    }
                    sendMessage(MSG_GET_COMMENT_SUCC);
                } else {
                    sendMessage(MSG_GET_COMMENT_FAIL);
                }
            } else if (REQUEST_CODE_SEND_COMMENT == what) {
                // An old-API send success adds nothing to sentMsgIdList; only the topic back end
                // filters its own sent messages.
                sendMessage(MSG_SEND_COMMENT_SUCC);
                collectCommentAction();
            } else if (REQUEST_CODE_GET_MORE == what) {
                SubjectDataBean.CommentRawBean raw = baseRespBean.parseData(SubjectDataBean.CommentRawBean.class);
                if (raw != null) {
                    synchronized(this) {
                        // A further page replaces commentList with just the new comments and adds
                        // their number to countOfComment, which isMoreData compares with
                        // totalCount.
                        commentList = raw.getCommentList();
                        if (commentList != null && commentList.size() > 0) {
                            int len= commentList.size();
                            countOfComment += len;
                            int lastIndex = len - 1;
                            lastChatId = commentList.get(lastIndex).getChatId();
                        }
                    }
                    sendMessage(MSG_GET_MORE_SUCC);
                } else {
                    sendMessage(MSG_GET_MORE_FAIL);
                }
            }
         else if (REQUEST_CODE_GET_COLUMN_DETAIL==what) {
                    //返回专栏更多结果更新列表
                    //不需要状态处理
                    SubjectDetailBean baseDetailRespBean = baseRespBean.parseData(SubjectDetailBean.class);
                    // Column results have no success or failure message of their own; the parsed
                    // page goes straight into the splice, which sends the COLUMN_NOTIFY messages.
                    convert2RawBeanListForColumn(baseDetailRespBean);
                }
            }






        @Override
        public void onFailed(int what, Response<BaseRespBean> response) {
            // Only the detail request gets readable error text. A NetworkError, a TimeoutError, or
            // a message containing "timeout" in any case selects the matching resource string. A
            // failed column request produces only the log line.
            Exception exception = response.getException();
            String e = exception.getMessage();
            KLog.d("http request failed, " + HttpResponseHandler.getResponseLog(response));
            String msg = "";
            if (what == REQUEST_CODE_GET_DETAIL) {
                if (exception instanceof NetworkError) {
                    msg = CommonUtil.getResourceString(R.string.show_http_network_error);
                } else if (exception instanceof TimeoutError || (e != null && e.toLowerCase().contains("timeout"))) {
                    msg = CommonUtil.getResourceString(R.string.show_http_timeout_error);
                } else {
                    msg = CommonUtil.getResourceString(R.string.show_http_unknown_error);
                }
                sendMessage(MSG_GET_CONTENT_FAIL, msg);
            } else if (REQUEST_CODE_GET_COMMENT == what) {
                sendMessage(MSG_GET_COMMENT_FAIL);
            } else if (REQUEST_CODE_SEND_COMMENT == what) {
                sendMessage(MSG_SEND_COMMENT_FAIL);
            } else if (REQUEST_CODE_GET_MORE == what) {
                sendMessage(MSG_GET_MORE_FAIL);
            }
        }

        @Override
        public void onFinish(int what) {
            KLog.d("finish http request:" + what);
        }


    };

    /***************************************************************************************************/
    /** 新评论部分相关处理 ****************************************************************************/

    public final int REQUEST_CODE_TOPIC_GET_COMMENT = 1;
    public final int REQUEST_CODE_TOPIC_SEND_COMMENT = 2;
    public final int REQUEST_CODE_TOPIC_GET_MORE = 3;
    public final int REQUEST_CODE_TOPIC_GET_MSGCOUNT = 4;
    /**
     * Messages per topic history page; a page shorter than this ends paging.
     */
    private final int COMMENT_PAGE_SIZE = 20;
    /**
     * Starts true and is set back to true only by getCommentRequest.
     */
    private boolean hasMoreTopicMsg = true;

    /**
     * Timestamp passed to getMessageHistory as the paging cursor; it is 0 for the first request.
     */
    private long lastMsgTime = 0;
    /**
     * Running count of pinned messages shown ahead of regular comments; getCommentListByMsgBean
     * adds to it on each page.
     */
    private int lastTopMsgOffset = 0;

    /**
     * Ids of messages sent successfully from this page; history pages skip them, so a message sent
     * here is not listed again when it returns in history.
     */
    private List<String> sentMsgIdList = new ArrayList<>();

    /**
     * Local copy of the message being sent, built by initSendingTopicMsg and given its server id
     * and time when the send succeeds.
     */
    private MsgBean topicSendingMsg = null;

    /**
     * 评论发送
     */
    private OnResponseListener<BasePostRespBean> topicPostListener = new OnResponseListener<BasePostRespBean>() {
        @Override
        public void onStart(int what) {

        }

        @Override
        public void onSucceed(int what, Response<BasePostRespBean> response) {
            KLog.d("http request succeed:" + what);
            BasePostRespBean bean = response.get();
            // A successful send whose result is empty or not valid JSON still reports success;
            // only the id bookkeeping is skipped.
            if (what == REQUEST_CODE_TOPIC_SEND_COMMENT) {
                if (bean == null) {
                    sendMessage(MSG_SEND_COMMENT_FAIL);
                } else if (bean.isSuccess()) {
                    String result = bean.getResult();
                    if (!TextUtils.isEmpty(result)){
                        try {
                            JSONObject object = JSONObject.parseObject(result);
                            String msgId = object.getString("msgid");
                            if (topicSendingMsg != null) {
                                topicSendingMsg.setMsgid(msgId);
                                topicSendingMsg.setTimestamp(DateUtil.getCurrentTimeLong());
                            }
                            sentMsgIdList.add(msgId);
                        } catch (JSONException e) {
                        }
                    }
                    sendMessage(MSG_SEND_COMMENT_SUCC);
                    collectCommentAction();
                } else {
                    // When the server rejects the send with a message, that text is shown as a
                    // toast and MSG_SEND_COMMENT_FAIL is not sent; the fail message is sent only
                    // when there is no text.
                    String errorMsg = bean.getState().getMsg();
                    if (!TextUtils.isEmpty(errorMsg)) {
                        ToastUtil.showToast(errorMsg);
                    } else {
                        sendMessage(MSG_SEND_COMMENT_FAIL);
                    }
                }
            } else if (what == REQUEST_CODE_TOPIC_GET_MSGCOUNT){
                // The result is an array of topicid/msgcount objects. The first one matching this
                // topic becomes totalCount, and countOfSent goes back to 0 because the fresh
                // server count replaces the local tally.
                if (bean != null && bean.isSuccess()) {
                    String result = bean.getResult();
                    if (!TextUtils.isEmpty(result)){
                        try {
                            JSONArray array = JSONArray.parseArray(result);
                            if (array != null && array.size() > 0) {
                                int size = array.size();
                                for (int i = 0; i < size; i++) {
                                    JSONObject object = array.getJSONObject(i);
                                    if (object != null) {
                                        String topicId = object.getString("topicid");
                                        int msgCount = object.getIntValue("msgcount");
                                        if (BizSubject.this.getTopicid().equals(topicId)) {
                                            totalCount = msgCount;
                                            countOfSent = 0;
                                            sendMessage(MSG_UPDATE_COMMENT_COUNT);
                                            return;
                                        }
                                    }
                                }
                            }
                        } catch (JSONException e) {
                        }
                    }
                } else {
                    KLog.d("http request newtopic msgcount error");
                }
            }
        }

        @Override
        public void onFailed(int what, Response<BasePostRespBean> response) {
            // A failed count request sends no message.
            if (what == REQUEST_CODE_TOPIC_SEND_COMMENT) {
                sendMessage(MSG_SEND_COMMENT_FAIL);
            }
        }

        @Override
        public void onFinish(int what) {

        }
    };

    public MsgBean getTopicSendingMsg() {
        return topicSendingMsg;
    }

    public void setTopicSendingMsg(MsgBean topicSendingMsg) {
        this.topicSendingMsg = topicSendingMsg;
    }

    /**
     * 评论列表获取
     */
    private OnResponseListener<BaseGetRespBean> topicGetListener = new OnResponseListener<BaseGetRespBean>() {
        @Override
        public void onStart(int what) {

        }

        @Override
        public void onSucceed(int what, Response<BaseGetRespBean> response) {
            KLog.d(TAG,"http request succeed:" + what);
            BaseGetRespBean bean = response.get();
            if (bean == null || !bean.isSuccess()) {
                if (REQUEST_CODE_TOPIC_GET_COMMENT == what) {
                    sendMessage(MSG_GET_COMMENT_FAIL);
                } else if (REQUEST_CODE_TOPIC_GET_MORE == what) {
                    sendMessage(MSG_GET_MORE_FAIL);
                }
                return;
            }

            // commentList is replaced by the converted page with already-sent messages removed;
            // the conversion also updates lastTopMsgOffset.
            MsgListBean listBean = bean.parseData(MsgListBean.class);
            List<MsgBean> msgBeanList = listBean.getRows();
            commentList = getCommentListByMsgBean(msgBeanList);

            // The page size is checked on the raw page, before the sent-id filter, so filtered
            // messages do not end paging early.
            if (msgBeanList == null || msgBeanList.size() < COMMENT_PAGE_SIZE) {
                hasMoreTopicMsg = false;
            }
            if (commentList != null && commentList.size() > 0) {
                if (msgBeanList != null && msgBeanList.size() > 0) {
                    // The cursor takes the timestamp of the last raw message, including a filtered
                    // one, and is updated only when at least one message survived the filter.
                    lastMsgTime = msgBeanList.get(msgBeanList.size()-1).getTimestamp();
                }
                if (REQUEST_CODE_TOPIC_GET_COMMENT == what) {
                    synchronized(this) {
                        if (commentList != null && commentList.size() > 0) {
                            countOfComment = commentList.size();
                            lastChatId = commentList.get(countOfComment - 1).getChatId();
                        }
                    }
                    sendMessage(MSG_GET_COMMENT_SUCC);
                } else if (REQUEST_CODE_TOPIC_GET_MORE == what) {
                    if (commentList != null && commentList.size() > 0) {
                        int len= commentList.size();
                        countOfComment += len;
                        int lastIndex = len - 1;
                        lastChatId = commentList.get(lastIndex).getChatId();
                    }
                    sendMessage(MSG_GET_MORE_SUCC);
                }
            } else {
                // A page with nothing left after filtering still reports success, leaving counters
                // and cursors unchanged.
                if (REQUEST_CODE_TOPIC_GET_COMMENT == what) {
                    sendMessage(MSG_GET_COMMENT_SUCC);
                } else if (REQUEST_CODE_TOPIC_GET_MORE == what) {
                    sendMessage(MSG_GET_MORE_SUCC);
                }
            }
        }

        @Override
        public void onFailed(int what, Response<BaseGetRespBean> response) {
            if (REQUEST_CODE_TOPIC_GET_COMMENT == what) {
                sendMessage(MSG_GET_COMMENT_FAIL);
            } else if (REQUEST_CODE_TOPIC_GET_MORE == what) {
                sendMessage(MSG_GET_MORE_FAIL);
            }
        }

        @Override
        public void onFinish(int what) {

        }
    };

    /**
     * Empty string until the detail has loaded.
     */
    public String getTopicid() {
        if (detailBean != null) {
            return detailBean.getTopicid();
        }
        return "";
    }

    /**
     * 根据发送的内容发送评论
     * @param msg
     * @param imgurl
     */
    private void sendTopicMsgRequest(String msg,String imgurl) {

        // Text-only and text-with-image messages use separate helper calls; both report to
        // topicPostListener under the send code.
        if (TextUtils.isEmpty(imgurl)) {
            TopicAbilityHelper.getInstance().sendTextMessage(getTopicid(), msg, REQUEST_CODE_TOPIC_SEND_COMMENT, topicPostListener);
        } else {
            TopicAbilityHelper.getInstance().sendTextImgMessage(getTopicid(), msg, imgurl, REQUEST_CODE_TOPIC_SEND_COMMENT, topicPostListener);
        }
    }

    /**
     * 首次评论列表取值
     */
    private void getCommentRequest() {
        // Resets all topic paging state, including the sent-id filter, before the first page is
        // requested. The message count is requested alongside, so totalCount is refreshed on every
        // first load.
        lastMsgTime = 0;
        hasMoreTopicMsg = true;
        lastTopMsgOffset = 0;
        sentMsgIdList.clear();

        TopicAbilityHelper.getInstance().getMessageHistory(getTopicid(), COMMENT_PAGE_SIZE, lastMsgTime, false, REQUEST_CODE_TOPIC_GET_COMMENT, topicGetListener);
        getMsgCountRequest();
    }

    /**
     * 更多评论列表取值
     */
    private void getCommentMoreRequest() {
        TopicAbilityHelper.getInstance().getMessageHistory(getTopicid(), COMMENT_PAGE_SIZE, lastMsgTime, false, REQUEST_CODE_TOPIC_GET_MORE, topicGetListener);
    }

    /**
     * 专题Topic评论数
     */
    public void getMsgCountRequest() {
        // Goes through topicPostListener, which parses this result as a JSON array.
        TopicAbilityHelper.getInstance().getTopicMsgCount(new String[]{getTopicid()}, REQUEST_CODE_TOPIC_GET_MSGCOUNT, topicPostListener);
    }

    /**
     * 用于评论数据的封装
     * @param msg
     * @param imgUrl
     */
    private void initSendingTopicMsg(String msg,String imgUrl) {
        // The message type and accessories follow whether an image URL was given: one picture
        // accessory with that URL, or an empty list. getSendingComment later uses a non-empty
        // accessories list to choose SUBJECT_COMMENT_TOPIC.
        topicSendingMsg = new MsgBean();
        topicSendingMsg.setTopicid(getTopicid());
        topicSendingMsg.setContent(msg);
        if (TextUtils.isEmpty(imgUrl)) {
            topicSendingMsg.setMsgtype("text2");
        } else {
            topicSendingMsg.setMsgtype("picture2");
        }
        topicSendingMsg.setSender(TopicTools.getSenderBean());
        topicSendingMsg.setBusinesstype("commnet");
        if (!TextUtils.isEmpty(imgUrl)) {
            List<AccessoriesBean> list = new ArrayList<>();
            AccessoriesBean bean = new AccessoriesBean();
            bean.setUrl(imgUrl);
            bean.setType("picture2");
            list.add(bean);
            topicSendingMsg.setAccessories(list);
        } else {
            topicSendingMsg.setAccessories(new ArrayList<AccessoriesBean>());
        }
        topicSendingMsg.setSubmsgs(new ArrayList<>());
        topicSendingMsg.setTimestamp(DateUtil.getCurrentTimeLong());
        topicSendingMsg.setContext("");
    }

    /**
     * 将topic消息体转成页面显示使用的实体bean
     * @param msgBeans
     * @return
     */
    private List<SubjectDataBean.CommentBean> getCommentListByMsgBean(List<MsgBean> msgBeans) {
        // Converts each non-null message whose id is not in sentMsgIdList into a CommentBean,
        // copying id, text, sender fields and a formatted time, and keeps the message on the bean.
        // A null or empty input returns null.
        if (msgBeans != null && msgBeans.size() > 0) {
            List<SubjectDataBean.CommentBean> commentBean = new ArrayList<>();
            int topOffset = 0;
            int topCount = 0;
            for (int i = 0, size = msgBeans.size(); i < size; i++) {
                MsgBean msg = msgBeans.get(i);
                if (msg != null) {
                    // topCount counts pinned messages skipped as already sent. topOffset becomes
                    // one past the raw index of the last pinned message kept. Example: pinned
                    // messages at 0 (sent here) and 1 give topCount 1 and topOffset 2, so
                    // lastTopMsgOffset grows by 1 plus countOfSent.
                    if (sentMsgIdList.contains(msg.getMsgid())) {
                        if (msg.isIstop()) {
                            topCount++;
                        }
                    } else {
                        if (msg.isIstop()) {
                            topOffset = i+1;
                        }
                        SubjectDataBean.CommentBean bean = new SubjectDataBean.CommentBean();
                        bean.setChatId(msg.getMsgid());
                        bean.setClearContent(msg.getContent());
                        if (msg.getSender() != null) {
                            bean.setNickName(msg.getSender().getNickname());
                            bean.setUid(msg.getSender().getUid());
                            bean.setUserPic(msg.getSender().getFaceurl());
                        }
                        bean.setSendTime(DateUtil.formatMs2String(msg.getTimestamp(), "yyyy-MM-dd HH:mm:ss"));
                        bean.setTopicMsgBean(msg);
                        commentBean.add(bean);
                    }
                }
            }
            if (topOffset > 0) {
                lastTopMsgOffset += ((topOffset-topCount)+countOfSent);
            }
            return commentBean;
        } else {
            return null;
        }
    }

    /**
     * The old API always allows comments; with a topic, the detail's commentFlag must be 1.
     */
    public boolean enableComment() {
        if (useNewTopicComment()) {
            if (detailBean != null && detailBean.getCommentFlag() != 1) {
                return false;
            }
        }
        return true;
    }
}
