/*
 * Feeds a RecyclerView with the live hall's message list: each ReformDataBean in msgBodyList is
 * mapped by getItemViewType to a placeholder row (no data, loading, error), a text row, or a
 * picture, video or audio row, and onCreateViewHolder builds the matching holder. setData replaces
 * the list, addData appends and insertData prepends, each firing the matching change notification.
 * Media rows get an OnAttachClickListener at bind time that gathers image URLs across the whole
 * list, resolves transcoded video and audio URLs through the fragment's transcode listener, and
 * hands playback to CallbackUtil. Every media holder created is kept so pauseAudio can reach them
 * all.
 */
package com.galnefen.topic.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.galnefen.android.log.KLog;
import com.galnefen.topic.adapter.viewHolder.EmptyViewHolder;
import com.galnefen.topic.adapter.viewHolder.LiveHallMultiMediaViewHolder;
import com.galnefen.topic.adapter.viewHolder.LiveHallNoDataViewHolder;
import com.galnefen.topic.adapter.viewHolder.LiveHallTextViewHolder;
import com.galnefen.topic.adapter.viewHolder.TopicErrorViewHolder;
import com.galnefen.topic.adapter.viewHolder.TopicLoadingViewHolder;
import com.galnefen.topic.adapter.viewHolder.ViewHolderHelper;
import com.galnefen.topic.callback.CallbackUtil;
import com.galnefen.topic.constans.TopicContentType;
import com.galnefen.topic.http.bean.AccessoriesBean;
import com.galnefen.topic.http.bean.AttachImageBean;
import com.galnefen.topic.http.bean.MsgBean;
import com.galnefen.topic.http.bean.ReformDataBean;
import com.galnefen.topic.http.bean.SubMsgBean;
import com.galnefen.topic.ui.GeneralAudioPlayerView;
import com.galnefen.topic.ui.LiveHallFragment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 文字直播大厅消息列表Adapter
 */
public class LiveHallAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    /**
     * Backed by CopyOnWriteArrayList, so every add or clear copies the backing array and iterating
     * it never throws ConcurrentModificationException while it is being changed.
     */
    private List<ReformDataBean> msgBodyList = new CopyOnWriteArrayList<>();
    /**
     * Every multimedia holder from onCreateViewHolder is added here and this class removes none,
     * so pauseAudio reaches recycled holders as well as visible ones.
     */
    private List<LiveHallMultiMediaViewHolder> mMediaHolderList = new ArrayList<>();
    private OnItemClickListener mListener;
    //是否已经显示在非wifi状态下播放视频的提示框
    private boolean hasShowedWifiGialog = false;
    /**
     * Consulted only for video or audio messages that need a transcoded file; when it is null,
     * videos play from their original URL.
     */
    private LiveHallFragment.OnTranscodeFileListener mTranscodeFileListener;

    public void setOnItemClickListener(OnItemClickListener listener){
        this.mListener = listener;
    }

    public void setOnTranscodeFileListener(LiveHallFragment.OnTranscodeFileListener listener){
        this.mTranscodeFileListener = listener;
    }


    public LiveHallAdapter(Context context){
        this.mContext = context;
    }

    /**
     * 初始化状态，设置没有是否弹出过流量提示框
     */
    public void setHasShowedWifiGialog(boolean flag){
        this.hasShowedWifiGialog = flag;
    }

    public void setData(List<ReformDataBean> list) {
        list = new ArrayList<>(list); // copied first: it may be msgBodyList itself
        // Clearing and refilling keeps the same list object, so a list obtained from getDataSource
        // stays the live one.
        msgBodyList.clear();
        msgBodyList.addAll(list);
        notifyDataSetChanged();
    }

    public void addData(List<ReformDataBean> list) {
        // The offset is the old size: with 10 rows and 5 new ones, rows 10 to 14 are announced as
        // inserted.
        int offset = getItemCount();
        msgBodyList.addAll(list);
        notifyItemRangeInserted(offset,list.size());
    }

    public void insertData(List<ReformDataBean> list){
        // A lone row whose content type is not HASSDATA, such as a no-data, loading or error row,
        // is dropped before messages go on top; for example [NODATA] plus 3 messages removes row
        // 0, then inserts rows 0 to 2.
        if (msgBodyList.size() == 1 && !msgBodyList.get(0).getContentType().equals(TopicContentType.HASSDATA)){
            msgBodyList.clear();
            notifyItemRemoved(0);
        }
        msgBodyList.addAll(0,list);
        notifyItemRangeInserted(0,list.size());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType comes from getItemViewType; values with no case here get an EmptyViewHolder.
        switch (viewType){
            case ViewHolderHelper.TOPIC_ITEM_VIEW_NODATA:
                return new LiveHallNoDataViewHolder(parent);
            case ViewHolderHelper.TOPIC_ITEM_VIEW_ERRORDATA:
                return new TopicErrorViewHolder(parent);
            case ViewHolderHelper.TOPIC_ITEM_VIEW_LOADING:
                return new TopicLoadingViewHolder(parent);
            // 文字、自定义、打赏消息
            case ViewHolderHelper.LIVEHALL_ITEM_TEXT:
                return new LiveHallTextViewHolder(parent);
            // 图片、视频、音频消息
            case ViewHolderHelper.LIVEHALL_ITEM_PICTURE:
            case ViewHolderHelper.LIVEHALL_ITEM_VIDEO:
            case ViewHolderHelper.LIVEHALL_ITEM_AUDIO:
                // Picture, video and audio share one holder class; it is remembered so pauseAudio
                // can reach it later.
                LiveHallMultiMediaViewHolder holder = new LiveHallMultiMediaViewHolder(parent);
                mMediaHolderList.add(holder);
                return holder;
            default:
                return new EmptyViewHolder(parent);
        }
    }

    /**
     * Asks each remembered media holder to pause its audio; with no media rows ever created it
     * does nothing.
     */
    public void pauseAudio(){
        if (mMediaHolderList.size() > 0){
            for (LiveHallMultiMediaViewHolder holder : mMediaHolderList){
                holder.pauseAudio();
            }
        }
    }

    /**
     * 获取集合中的图片地址url
     *
     * @param isLater true表示当前位置之后 false表示当前位置之前
     */
    private ArrayList<String> getImgList(boolean isLater, int curPos) {
        // Walks the rows strictly after curPos when isLater is true, otherwise rows 0 to curPos-1,
        // collecting each non-empty accessory URL of "picture2" messages in list order; the row at
        // curPos is never included, and the result is never null though it may be empty.
        ArrayList<String> urlList = new ArrayList<>();
        int l = msgBodyList.size();
        if (isLater) {
            for (int i = curPos + 1; i < l; i++) {
                MsgBean msgBean = msgBodyList.get(i).getMsgBean();
                if (msgBean != null) {
                    if ("picture2".equals(msgBean.getMsgtype())) {
                        // If reading the accessories throws JSONException, it is logged and the
                        // scan carries on with the next row.
                        try {
                            List<AccessoriesBean> itemList = msgBean.getAccessories();
                            if (itemList != null && itemList.size() > 0) {
                                for (AccessoriesBean bean : itemList) {
                                    if (!TextUtils.isEmpty(bean.getUrl())) {
                                        urlList.add(bean.getUrl());
                                    }
                                }
                            }
                        } catch (JSONException e) {
                            KLog.e(e);
                        }
                    }
                }
            }
        } else {
            for (int i = 0; i < l && i < curPos; i++) {
                MsgBean msgBean = msgBodyList.get(i).getMsgBean();
                if (msgBean != null) {
                    if ("picture2".equals(msgBean.getMsgtype())) {
                        try {
                            List<AccessoriesBean> itemList = msgBean.getAccessories();
                            if (itemList != null && itemList.size() > 0) {
                                for (AccessoriesBean bean : itemList) {
                                    if (!TextUtils.isEmpty(bean.getUrl())) {
                                        urlList.add(bean.getUrl());
                                    }
                                }
                            }
                        } catch (JSONException e) {
                            KLog.e(e);
                        }
                    }
                }
            }
        }
        return urlList;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Rows are looked up by the holder's layout position; the position argument is only passed
        // on to the text and media bind calls.
        int realPosition = 0;
        // The no-data row needs nothing bound.
        if (holder instanceof LiveHallNoDataViewHolder){

        }else if (holder instanceof TopicErrorViewHolder){
            realPosition = getRealPosition(holder);
            // The error code is captured now, so a later click reports the code of the row as it
            // was bound.
            final String errorCode = msgBodyList.get(realPosition).getErrorCode();
            ((TopicErrorViewHolder) holder).bindErrorViewData(mContext,false,errorCode);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(mListener != null) mListener.onErrorClick(errorCode);
                }
            });
        }else if (holder instanceof TopicLoadingViewHolder){
            ((TopicLoadingViewHolder) holder).bindLoadingViewData(mContext,false);
        }else if (holder instanceof LiveHallTextViewHolder) {
            realPosition = getRealPosition(holder);
            MsgBean msgBean = msgBodyList.get(realPosition).getMsgBean();
            List<SubMsgBean> submsgs = msgBodyList.get(realPosition).getMsgBean().getSubmsgs();
            if (msgBean != null) {
                ((LiveHallTextViewHolder) holder).bindLiveHallTextData(mContext, msgBean, submsgs,position);
            }
        } else if (holder instanceof LiveHallMultiMediaViewHolder){
            final int realPos = getRealPosition(holder);
            MsgBean msgBean = msgBodyList.get(realPos).getMsgBean();
            List<SubMsgBean> submsgs = msgBodyList.get(realPos).getMsgBean().getSubmsgs();
            if (msgBean != null) {
                ((LiveHallMultiMediaViewHolder) holder).bindLiveHallMultiMediaData(mContext, msgBean, submsgs, new OnAttachClickListener() {

                    @Override
                    public void onImageClick(MsgBean msgBean, ArrayList<String> list, int index) {
                        // The position is read again at click time, so rows inserted above since
                        // binding do not shift the window of collected images.
                        int tapped = getRealPosition(holder);
                        ArrayList<String> beforeList = getImgList(false, tapped);
                        ArrayList<String> afterList = getImgList(true, tapped);

                        //调用回调接口提供用户查看imgList
                        ArrayList<String> imgList = new ArrayList<>();
                        if (beforeList != null) {
                            imgList.addAll(beforeList);
                            // index points into the tapped message's own list, so it is moved past
                            // the earlier images: with 4 images before and the third own image
                            // tapped (index 2), the viewer opens at 6 in the combined list.
                            index = index + beforeList.size();
                        }
                        if (list != null) {
                            imgList.addAll(list);
                        }
                        if (afterList != null) {
                            imgList.addAll(afterList);
                        }
                        // With no images anywhere the viewer is not opened.
                        if(imgList.size() > 0)  new CallbackUtil().onZBTImgClick(mContext,imgList,index);
                    }

                    @Override
                    public void onVideoClick(MsgBean msgBean, String url, String urlImg,int position) {
                        // A message that needs no transcoding plays its own URL at once.
                        if (msgBean != null && !msgBean.needTransFile()){
                            new CallbackUtil().onZBTVideoClick(mContext,url, urlImg);
                            return;
                        }
                        if (mTranscodeFileListener != null) {
                            String tanscodeFileUrl = mTranscodeFileListener.getTranscodeFile(url);
                            // An empty lookup starts a query, passing the cover image and true,
                            // and plays nothing on this click; a result equal to
                            // DEFAULT_TRANSFILE_URL plays the original URL; any other result plays
                            // the transcoded URL.
                            if (TextUtils.isEmpty(tanscodeFileUrl)){
                                mTranscodeFileListener.queryTranscodeFile(url,urlImg,true,null);
                            } else if (LiveHallFragment.DEFAULT_TRANSFILE_URL.equals(tanscodeFileUrl)) {
                                new CallbackUtil().onZBTVideoClick(mContext,url, urlImg);
                            }else {
                                new CallbackUtil().onZBTVideoClick(mContext,tanscodeFileUrl, urlImg);
                            }
                        }else{
                            // Without a transcode listener the original URL is used.
                            new CallbackUtil().onZBTVideoClick(mContext,url, urlImg);
                        }
                    }

                    // Returns false only when a listener is set, data is true, the message is null
                    // or needs transcoding, the player view holds no transcoded URL and none is
                    // cached; that case starts a query for this player view, and every other path
                    // returns true.
                    @Override
                    public boolean onPlayAudioClick(MsgBean msgBean, String url, boolean data,GeneralAudioPlayerView playerView) {
                        // The click is reported before any transcode check, so it is reported even
                        // when the method returns false.
                        new CallbackUtil().onZBTAudioPlayBtnClick(mContext,url, data);
                        if (msgBean != null && !msgBean.needTransFile()){
                            return true;
                        }
                        if(playerView != null && !TextUtils.isEmpty(playerView.getTanscodeFileUrl())) {
                            return true;
                        }
                        if (mTranscodeFileListener != null && data){
                            String tanscodeFileUrl = mTranscodeFileListener.getTranscodeFile(url);
                            if (TextUtils.isEmpty(tanscodeFileUrl)){
                                mTranscodeFileListener.queryTranscodeFile(url,"",false,playerView);
                                return false;
                            }
                            if (LiveHallFragment.DEFAULT_TRANSFILE_URL.equals(tanscodeFileUrl)){
                                return true;
                            }
                            if (playerView != null){
                                // A cached transcoded URL is stored on the player view, so the
                                // next click returns at the earlier player check without a lookup.
                                playerView.setTanscodeFileUrl(tanscodeFileUrl);
                            }
                        }
                        return true;
                    }

                    @Override
                    public void onOtherViewClick() {

                    }
                }, position);
            }
        }
    }

    /**
     * 获取config中的缩略图地址
     *
     * @param config config内容
     * @return 缩略图地址数组
     */
    private List<String> getAttachImageList(String config) {
        // Parses config as JSON into AttachImageBean and copies its thumbnail URLs; a null or
        // empty config yields an empty list.
        List<String> thumbUrls = new ArrayList<>();
        if (!TextUtils.isEmpty(config)) {
            AttachImageBean attachImageBean = JSON.parseObject(config, AttachImageBean.class);
            if (attachImageBean.getThumbUrls() != null && attachImageBean.getThumbUrls().size() > 0) {
                thumbUrls.addAll(attachImageBean.getThumbUrls());
            }
        }
        return thumbUrls;

    }

    /**
     * 点击监听
     */
    public interface OnItemClickListener {
        /**
         * Receives the error code of the tapped error row.
         */
        void onErrorClick(String source);
    }

    /**
     * 附件点击监听
     */
    public interface OnAttachClickListener {
        /**
         * index is relative to list, the tapped message's own image URLs; the adapter's
         * implementation widens both to the whole message list.
         */
        void onImageClick(MsgBean msgBean, ArrayList<String> list, int index);

        void onVideoClick(MsgBean msgBean, String url, String urlImg,int position);

        boolean onPlayAudioClick(MsgBean msgBean, String url, boolean data,GeneralAudioPlayerView playerView);

        void onOtherViewClick();
    }



    private int getRealPosition(RecyclerView.ViewHolder holder) {
        // Layout position reflects the latest layout pass, so clicks act on the row as currently
        // shown rather than on the bind-time position.
        return holder.getLayoutPosition();
    }

    public List<ReformDataBean> getDataSource(){
        // Returns the live list, not a copy; changes made through it fire no change notifications.
        return msgBodyList;
    }

    @Override
    public int getItemCount() {
        return msgBodyList == null ? 0 : msgBodyList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Placeholder content types map straight to their views; any other type is decided by the
        // message's msgtype string, and rows with no MsgBean or an unlisted msgtype keep
        // TOPIC_ITEM_VIEW_EMPTY.
        ReformDataBean bean = msgBodyList.get(position);
        TopicContentType contentType = bean.getContentType();
        int viewType = ViewHolderHelper.TOPIC_ITEM_VIEW_EMPTY;
        switch (contentType){
            case NODATA:
                viewType = ViewHolderHelper.TOPIC_ITEM_VIEW_NODATA;
                break;
            case LOADINGDATA:
                viewType = ViewHolderHelper.TOPIC_ITEM_VIEW_LOADING;
                break;
            case ERRORDATA:
                viewType = ViewHolderHelper.TOPIC_ITEM_VIEW_ERRORDATA;
                break;
            default:
                if (bean.getMsgBean() != null) {
                    String dataType = bean.getMsgBean().getMsgtype();
                    KLog.d("dataType:"+dataType);
                    switch (dataType) {
                        case "videomessage2":
                            viewType = ViewHolderHelper.LIVEHALL_ITEM_VIDEO;
                            break;
                        case "picture2":
                            viewType = ViewHolderHelper.LIVEHALL_ITEM_PICTURE;
                            break;
                        case "audio2":
                            viewType = ViewHolderHelper.LIVEHALL_ITEM_AUDIO;
                            break;
                        case "text2":
                        // Text, user-defined and reward messages share the text row.
                        case "userdefined":
                        case "imreward":
                            viewType = ViewHolderHelper.LIVEHALL_ITEM_TEXT;
                            break;
                        default:
                            break;
                    }
                }
                break;
        }
        return viewType;
    }

}
