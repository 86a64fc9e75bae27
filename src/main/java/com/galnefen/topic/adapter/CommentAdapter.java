/*
 * Renders a comment list in a RecyclerView, with an optional head row at adapter position 0
 * followed by one row per entry of msgBodyList. A non-null mHeaderView means a head exists and
 * shifts every list row down by one; a non-null headData_NativeBean makes that head the native
 * type, otherwise it is the general one. getItemViewType maps each entry to a view type:
 * placeholder rows by content type, real comments by the message type string. onCreateViewHolder
 * then picks a holder class from that view type and commentStyle, and onBindViewHolder binds by
 * holder class, translating positions back through getRealPosition. The mutators change
 * msgBodyList and send notifications offset by the head.
 */
package com.galnefen.topic.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.galnefen.android.log.KLog;
import com.galnefen.topic.adapter.viewHolder.CommentImageViewHolder;
import com.galnefen.topic.adapter.viewHolder.CommentTextViewHolder;
import com.galnefen.topic.adapter.viewHolder.EmptyViewHolder;
import com.galnefen.topic.adapter.viewHolder.GeneralHeadViewHolder;
import com.galnefen.topic.adapter.viewHolder.NativeHeadViewHolder;
import com.galnefen.topic.adapter.viewHolder.ShortVideoCommentViewHolder;
import com.galnefen.topic.adapter.viewHolder.ShortVideoHeadViewHolder;
import com.galnefen.topic.adapter.viewHolder.TopicErrorViewHolder;
import com.galnefen.topic.adapter.viewHolder.TopicLoadingViewHolder;
import com.galnefen.topic.adapter.viewHolder.TopicNoDataViewHolder;
import com.galnefen.topic.adapter.viewHolder.VideoGoodsCommentViewHolder;
import com.galnefen.topic.adapter.viewHolder.ViewHolderHelper;
import com.galnefen.topic.constans.CommentStyle;
import com.galnefen.topic.constans.TopicContentType;
import com.galnefen.topic.http.bean.AccessoriesBean;
import com.galnefen.topic.http.bean.MsgBean;
import com.galnefen.topic.http.bean.ReformDataBean;
import com.galnefen.topic.http.bean.SubMsgBean;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 评论数据的适配器
 */
public class CommentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    //上下文对象
    private Context mContext;
    //Item的点击事件监听
    private OnItemClickListener mListener;
    //基础头部视图
    private View mHeaderView;
    //原生头部数据对象
    private MsgBean headData_NativeBean;
    /**
     * When true and a head exists, getItemCount reports only the head row, so all comment rows are
     * hidden.
     */
    private boolean isFullScreen = false;
    //评论列表数据源
    private List<ReformDataBean> msgBodyList = new CopyOnWriteArrayList<>();
    /**
     * One shared instance, refilled with the native head's attachment URLs on each head bind.
     */
    private ImageAdapter imageAdapter=null;
    /**
     * Passed as a string to ShortVideoCommentViewHolder.bindData; setSize changes it and rebinds
     * every row.
     */
    private String fontSize = "17";
    /**
     * Read only in onCreateViewHolder, so changing it affects holders created afterwards, not ones
     * already bound.
     */
    private CommentStyle commentStyle = CommentStyle.NORAML;
    /**
     * Uses the default font size of "17".
     */
    public CommentAdapter(Context cxt) {
        mContext = cxt;
        imageAdapter = new ImageAdapter(cxt);
    }


    /**
     * Same as the one-argument constructor, but with a caller-supplied font size string.
     */
    public CommentAdapter(Context cxt,String textSize) {
        mContext = cxt;
        this.fontSize=textSize;
        imageAdapter = new ImageAdapter(cxt);
    }

    /**
     * Rebinds everything, because getItemCount changes between 1 and the full row count.
     */
    public void setFullScreen(boolean fullScreen) {
        isFullScreen = fullScreen;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }


    /**
     * 设置评论列表的原生头
     *
     * @param headView 头布局
     * @param bean     原生头的数据bean对象
     */
    public void setNativeHead(View headView, MsgBean bean) {
        // A non-null bean makes isH5Head false, so row 0 gets the native head view type.
        headData_NativeBean = bean;
        mHeaderView = headView;
        notifyItemInserted(0);
    }

    /**
     * 设置评论列表的基础头
     *
     * @param headView 头布局
     */
    public void setGeneralHead(View headView) {
        // headData_NativeBean is left as it is, so if a native bean was set earlier, row 0 keeps
        // the native head type.
        mHeaderView = headView;
        notifyItemInserted(0);
    }

    /**
     * No notification is sent; existing holders keep the style they were created with.
     */
    public void setCommentStyle(CommentStyle style){
        commentStyle = style;
    }

    /**
     * 用新数据替换列表中的数据
     *
     * @param dataList 数据源值对象列表
     */
    public void setData(List<ReformDataBean> dataList) {
        // Taken before clearing, because it is the size of the range to report as removed.
        int oldSize = msgBodyList.size();
        dataList = new ArrayList<>(dataList); // copied first: it may be msgBodyList itself
        msgBodyList.clear();
        msgBodyList.addAll(dataList);
        // With a head, only rows from adapter position 1 are signalled, so the head row is not
        // rebound: the old rows go and the new ones come in their place.
        if (withHead()) {
            notifyItemRangeRemoved(1, oldSize);
            notifyItemRangeInserted(1, dataList.size());
        } else {
            // Without a head there is no row to preserve, so a full refresh is used.
            notifyDataSetChanged();
        }
    }

    /**
     * 上拉加载时，向尾部追加数据.
     *
     * @param dataList 新增加的数据
     */
    public void addData(List<ReformDataBean> dataList) {
        // getItemCount includes the head row, so it equals the adapter position of the first new
        // row; with a head and 10 rows it is 11, and the new rows are reported from 11.
        int sizeBeforeAdd = getItemCount();
        msgBodyList.addAll(dataList);
        notifyItemRangeInserted(sizeBeforeAdd, dataList.size());
    }

    /**
     * Behaves exactly like addData.
     */
    public void addDataNew(List<ReformDataBean> dataList) {
        int sizeBeforeAdd = getItemCount();
        msgBodyList.addAll(dataList);
        notifyItemRangeInserted(sizeBeforeAdd,dataList.size());
    }

    /**
     * 向头部插入数据.
     * 判断原来的数据是否是无数据或错误状态如果是则先清空.
     *
     * @param dataList 新增加的数据
     */
    public void insertData(List<ReformDataBean> dataList) {
        // A single row that is not HASSDATA is a no-data, error or loading placeholder, and it
        // must go before real comments are added.
        if (msgBodyList.size() == 1 && !msgBodyList.get(0).getContentType().equals(TopicContentType.HASSDATA)) {
            //原来为无数据或错误状态
            msgBodyList.clear();
            // This is the placeholder's adapter position: 1 behind a head, 0 otherwise.
            notifyItemRemoved(withHead() ? 1 : 0);
        }

        // New comments go before the existing ones, so the list index is 0 and the adapter
        // position is 0 or 1.
        msgBodyList.addAll(0, dataList);
        if (withHead()) {
            //如果有头，则要从1开始插入
            notifyItemRangeInserted(1, dataList.size());
        } else {
            notifyItemRangeInserted(0, dataList.size());
        }
    }
    //在评论列表第position位置插入消息
    public void insertData(List<ReformDataBean> dataList, int position) {
        // The placeholder row is cleared first, so position is then compared against the emptied
        // list.
        if (msgBodyList.size() == 1 && !msgBodyList.get(0).getContentType().equals(TopicContentType.HASSDATA)) {
            //原来为无数据或错误状态
            msgBodyList.clear();
            notifyItemRemoved(withHead() ? 1 : 0);
        }
        // Three cases: a position inside the list inserts there, one equal to the size appends,
        // and one beyond the size prepends; with 3 rows, position 5 puts the new rows at list
        // index 0. A negative position takes this first branch, and addAll throws.
        if(msgBodyList.size()>position){
            msgBodyList.addAll(position, dataList);
            if (withHead()) {
                //如果有头，则要从1开始插入
                notifyItemRangeInserted(position+1, dataList.size());
            } else {
                notifyItemRangeInserted(position, dataList.size());
            }
        }else if( msgBodyList.size()==position) {
            msgBodyList.addAll(dataList);
            if (withHead()) {
                //如果有头，则要从1开始插入
                notifyItemRangeInserted(position+1, dataList.size());
            } else {
                notifyItemRangeInserted(position, dataList.size());
            }
        }else{
            msgBodyList.addAll(0, dataList);
            if (withHead()) {
                //如果有头，则要从1开始插入
                notifyItemRangeInserted(1, dataList.size());
            } else {
                notifyItemRangeInserted(0, dataList.size());
            }
        }
    }

    /**
     * 刷新指定位置的Item.
     *
     * @param index    要刷新的位置.
     * @param msgBodyList 数据源.
     */
    public void notifyItem(int index, List<ReformDataBean> msgBodyList) {
        // Keeps the caller's list object itself, so later changes to it appear here; only the one
        // row at index is rebound.
        this.msgBodyList =msgBodyList;
        notifyItemChanged(withHead() ? index + 1 : index);
    }


    /**
     * Replaces the head data and rebinds row 0, which is the head only when one has been set.
     */
    public void notifyNativeHead(MsgBean msgBean) {
        headData_NativeBean = msgBean;
        notifyItemChanged(0);
    }

    /**
     * Every position translation in this class depends on this check.
     */
    private boolean withHead() {
        return mHeaderView != null;
    }

    /**
     * A null native bean means the head is the general View passed in by the caller.
     */
    private boolean isH5Head() {
        return headData_NativeBean == null;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Any view type not matched below, including the empty type, ends at EmptyViewHolder.
        switch (viewType) {

            //原生头
            case ViewHolderHelper.COMMENT_ITEM_VIEW_HEAD_NATIVE:
                // For the LIVE style there is no native head holder, so the no-data holder at the
                // end of this case is used.
                switch (commentStyle){

                    case NORAML:
                        return new NativeHeadViewHolder(parent);
                    case SHORTVIDEO:
                        return new ShortVideoHeadViewHolder(parent);
                }
                return new TopicNoDataViewHolder(parent);

            //基础头
            case ViewHolderHelper.COMMENT_ITEM_VIEW_HEAD_GENERAL:
             // Wraps the caller's head View and asks the listener to load head data each time this
             // holder is created.
             GeneralHeadViewHolder generalHeadViewHolder= new GeneralHeadViewHolder(parent, mHeaderView);
                if(mListener!=null){
                    mListener.onLoadHeadData();
                }
             return generalHeadViewHolder;

            // NORAML and SHORTVIDEO both get the short-video holder. With any other style, control
            // falls through into the picture case.
            case ViewHolderHelper.COMMENT_ITEM_TEXT:
                switch (commentStyle){

                    case NORAML:
                    case SHORTVIDEO:
                        return new ShortVideoCommentViewHolder(parent,"NORAML");
                    case LIVE:
                       return new VideoGoodsCommentViewHolder(parent);
                }
            case ViewHolderHelper.COMMENT_ITEM_PICTURE:

                // Picture rows get the same two holder classes as text rows, but are tagged
                // "SHORTVIDEO" rather than "NORAML".
                if(commentStyle == CommentStyle.LIVE){
                    return new VideoGoodsCommentViewHolder(parent);
                }else {
                    return new ShortVideoCommentViewHolder(parent,"SHORTVIDEO");
                }
            case ViewHolderHelper.TOPIC_ITEM_VIEW_NODATA:
                return new TopicNoDataViewHolder(parent);
            case ViewHolderHelper.TOPIC_ITEM_VIEW_ERRORDATA:
                return new TopicErrorViewHolder(parent);
            case ViewHolderHelper.TOPIC_ITEM_VIEW_LOADING:
                return new TopicLoadingViewHolder(parent);

        }
        return new EmptyViewHolder(parent);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof NativeHeadViewHolder) {
            // The attachment list is rebuilt from the head bean on every bind, so the shared image
            // adapter always shows the current head's images.
            List<String> attachImages=getAttachImageList(headData_NativeBean.getAccessories());
            imageAdapter.setData(attachImages);
            ((NativeHeadViewHolder) holder).bindNativeHeadData(mContext, imageAdapter,headData_NativeBean );
        }  else if (holder instanceof GeneralHeadViewHolder) {
            //基础头无需绑定数据
        } else if (holder instanceof TopicNoDataViewHolder) {
            ((TopicNoDataViewHolder) holder).bindNoDataViewData(mContext, withHead(), false);
        } else if (holder instanceof TopicErrorViewHolder) {
            // Converts the layout position into a msgBodyList index by removing the head offset.
            int realPosition = getRealPosition(holder);
            // Captured as final so the click listener retries with the code of the row it was
            // bound to.
            final String errorCode = msgBodyList.get(realPosition).getErrorCode();
            ((TopicErrorViewHolder) holder).bindErrorViewData(mContext, withHead(), errorCode);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    //点击错误消息，重试
                    if (mListener != null) {
                        mListener.onErrorClick(errorCode);
                    }
                }
            });
        } else if (holder instanceof TopicLoadingViewHolder) {
            ((TopicLoadingViewHolder) holder).bindLoadingViewData(mContext, withHead());
        } else if (holder instanceof CommentTextViewHolder) {
            int realPosition = getRealPosition(holder);
            final MsgBean msgBean = msgBodyList.get(realPosition).getMsgBean();
            if(msgBean!=null){
                // User avatars are hidden only when a native head is shown above the comments.
                boolean isHideUserHead = mHeaderView != null && !isH5Head();
                List<SubMsgBean> subMsgs=msgBean.getSubmsgs();
                ((CommentTextViewHolder) holder).bindCommentTxtData(mContext, msgBean,subMsgs, isHideUserHead);
            }

            // The listener is set even when msgBean is null, in which case onDetailClick receives
            // null.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //查询子消息详情
                    if (mListener != null) {
                        mListener.onDetailClick(msgBean);
                    }
                }
            });
        } else if (holder instanceof CommentImageViewHolder) {
            int realPosition = getRealPosition(holder);
            final MsgBean msgBean = msgBodyList.get(realPosition).getMsgBean();
            if(msgBean!=null){
                boolean isHideUserHead = mHeaderView != null && !isH5Head();
                List<SubMsgBean> subMsgs=msgBean.getSubmsgs();
                ((CommentImageViewHolder) holder).bindCommentImageData(mContext, msgBean,subMsgs, isHideUserHead);
            }
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //查询子消息详情
                    if (mListener != null) {
                        mListener.onDetailClick(msgBean);
                    }
                }
            });
        }else if(holder instanceof ShortVideoCommentViewHolder){
            // No click listener is set here; the holder receives mListener and fontSize and
            // handles its own events.
            int realPosition = getRealPosition(holder);
                final MsgBean msgBean = msgBodyList.get(realPosition).getMsgBean();
                if(msgBean!=null){
                    boolean isHideUserHead = mHeaderView != null && !isH5Head();
                    ((ShortVideoCommentViewHolder) holder).bindData(mContext,msgBean,isHideUserHead, mListener,fontSize);
                }
        }else if(holder instanceof VideoGoodsCommentViewHolder){
            // Like the short-video branch, but without a font size.
            int realPosition = getRealPosition(holder);
            final MsgBean msgBean = msgBodyList.get(realPosition).getMsgBean();
            if(msgBean!=null){
                boolean isHideUserHead = mHeaderView != null && !isH5Head();
                ((VideoGoodsCommentViewHolder) holder).bindData(mContext,msgBean,isHideUserHead,mListener);
            }
        } else if (holder instanceof ShortVideoHeadViewHolder) {
            ((ShortVideoHeadViewHolder) holder).bindData(mContext,headData_NativeBean,mListener);
        }
    }

    /**
     * Returns an empty list for null or empty input, and skips attachments whose URL is null or
     * empty.
     */
    private  List<String>  getAttachImageList(List<AccessoriesBean> data){
        List<String> attachList = new ArrayList<>();
        if (data != null && data.size() > 0) {
            //获取所有附件的图片列表
            for(AccessoriesBean bean :data){
                if(!TextUtils.isEmpty(bean.getUrl())){
                    attachList.add(bean.getUrl());
                }
            }
        }
        return attachList;
    }
    private int getRealPosition(RecyclerView.ViewHolder holder) {
        // The layout position is used instead of the bind argument; with a head, layout position 3
        // maps to list index 2.
        int position = holder.getLayoutPosition();
        return  mHeaderView != null ? position - 1 : position;
    }

    /**
     * Returns the live list, so any changes made through it are not reported to the RecyclerView.
     */
    public List<ReformDataBean> getDataSource(){
        return msgBodyList;
    }

    /**
     * True only when the first row is real comment data, not a placeholder.
     */
    public boolean hasCommentDate(){
        return msgBodyList != null && msgBodyList.size() > 0
                && msgBodyList.get(0).contentType == TopicContentType.HASSDATA;
    }

    @Override
    public int getItemCount() {
        // For example: a head in full-screen mode gives 1; a head with 5 rows gives 6; 5 rows
        // without a head gives 5.
        if (withHead() && isFullScreen) {
            return 1;
        } else if (withHead()) {
            return msgBodyList != null ? msgBodyList.size() + 1 : 1;
        } else {
            return msgBodyList == null ? 0 : msgBodyList.size();
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Row 0 is always the head when one exists, whatever msgBodyList holds.
        if (withHead() && position == 0) {
            if (isH5Head()) {
                return ViewHolderHelper.COMMENT_ITEM_VIEW_HEAD_GENERAL;
            } else {
                return ViewHolderHelper.COMMENT_ITEM_VIEW_HEAD_NATIVE;
            }
        }

        if (withHead()) {
            // With a head, adapter position 4 reads list index 3.
            position -= 1;//去掉头部
        }

        final ReformDataBean reformDataBean = msgBodyList.get(position);
        TopicContentType contentType = reformDataBean.getContentType();

        // Placeholder content types are checked first; HASSDATA rows go on to the message type
        // check below.
        switch (contentType) {
            case NODATA:
                return ViewHolderHelper.TOPIC_ITEM_VIEW_NODATA;
            case ERRORDATA:
                return ViewHolderHelper.TOPIC_ITEM_VIEW_ERRORDATA;
            case LOADINGDATA:
                return ViewHolderHelper.TOPIC_ITEM_VIEW_LOADING;
        }
        // Rows with no MsgBean, or with an unlisted message type, fall back to the empty view
        // type.
        if (reformDataBean.getMsgBean() != null) {
            String dataType = reformDataBean.getMsgBean().getMsgtype();
            KLog.d("dataType:"+dataType);
            switch (dataType) {
                case "picture2":
                    return ViewHolderHelper.COMMENT_ITEM_PICTURE;
                case "audio2":
                    return ViewHolderHelper.COMMENT_ITEM_AUDIO;
                case "videomessage2":
                    return ViewHolderHelper.COMMENT_ITEM_VIDEO;
                case "text2":
                case "imreward":
                case "imhb":
                    return ViewHolderHelper.COMMENT_ITEM_TEXT;
            }
        }
        return ViewHolderHelper.TOPIC_ITEM_VIEW_EMPTY;

    }

    /**
     * Replaces the list reference without sending any notification; the caller must refresh the
     * view.
     */
    public void setList(List<ReformDataBean> dataList) {
        msgBodyList = dataList;
    }
    /**
     * This adapter itself calls only onLoadHeadData, onErrorClick and onDetailClick; the listener
     * is also handed to the short-video, goods and short-video-head holders.
     */
    public interface OnItemClickListener {
        /**
         * 原生头加载
         */
        void onLoadHeadData();

        /**
         * Item的点赞方法
         *
         * @param commentBean 点赞对象
         */
        void onPraise(MsgBean commentBean);

        /**
         * Item的转发方法
         *
         * @param context     上下文对象
         * @param commentBean 转发对象
         */
        void onCommentShare(Context context, MsgBean commentBean);

        /**
         * Item查看消息详情方法
         *
         * @param commentBean Item点击对象
         */
        void onDetailClick(MsgBean commentBean);

        /**
         * Item的错误重新连接
         *
         * @param errorCode 错误码
         */
        void onErrorClick(String errorCode);

        /**
         * 用户头像点击事件.
         */
        void onUserHeadIconClick(Context context,String user, boolean isAnonymous);




    }

    /**
     * Full refresh, because the font size is applied to rows only when they are bound.
     */
    public void  setSize(String textSize){
        this.fontSize=textSize;
        notifyDataSetChanged();
    }

}
