/*
 * Shows a list of notices whose content field is a JSON string, parsing it into a NotifyNoticeBean
 * to pick the row layout and again to fill the row. In normal mode, clicking a row opens the
 * linked target, marks the notice read in the database and in memory, then redraws the row. In
 * select mode, clicks flip a per-item flag in selectedMap and send the whole map to the listener.
 * Select mode needs change2SelectMode to have built selectedMap first, and appendData adds entries
 * for new items while the mode is on.
 */
package com.elnenix.yangfan.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.galnefen.android.log.KLog;
import com.galnefen.android.util.DateUtil;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.db.dao.MyNoticeDao;
import com.elnenix.yangfan.helper.GotoActivityHelper;
import com.elnenix.yangfan.http.bean.MyNoticeBean;
import com.elnenix.yangfan.http.bean.NotifyNoticeBean;
import com.elnenix.yangfan.http.bean.ShareDataBean;
import com.elnenix.yangfan.ui.viewholder.EmptyViewHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MyNoticeAdapter extends RecyclerView.Adapter{

    private Context mContext;
    /**
     * Set by change2SelectMode and change2NormalMode and cleared by setData; both the row click
     * and the icon choice branch on it.
     */
    private boolean isSelectMode = false; //是否是选择模式
    private List<MyNoticeBean> myNoticeBeanList = new ArrayList<>();
    /**
     * Keys are the bean objects in the list. Binding and clicking in select mode unbox the stored
     * Boolean, so every shown bean needs an entry, which buildSelectMap and appendData supply.
     */
    private HashMap<MyNoticeBean, Boolean> selectedMap = new HashMap<>();
    /**
     * getItemViewType returns -1 when a row cannot be parsed, and onCreateViewHolder maps it to an
     * EmptyViewHolder.
     */
    private final int ITEM_VIEW_TYPE_NORMAL = 1;
    private final int ITEM_VIEW_TYPE_REPLY = 2;
    private onNotifyItemSelectListener itemSelectListener;

    /**
     * Each call passes the complete map rather than just the item that changed, so the receiver
     * can count selected entries itself.
     */
    public interface onNotifyItemSelectListener {
        void onSelectedResult(HashMap<MyNoticeBean, Boolean> selectedMap);
    }

    public MyNoticeAdapter(Context mContext){
        this.mContext = mContext;
    }

    /**
     * 设置
     * @param myNoticeBeans
     */
    public void setData(List<MyNoticeBean> myNoticeBeans){
        // Any data reset leaves select mode; selectedMap is not touched here and is rebuilt on the
        // next change2SelectMode.
        isSelectMode = false;
        // The given list itself is kept, not copied, so later appendData calls add to the caller's
        // list. A null or empty input keeps this fresh mutable list, so appending still works.
        myNoticeBeanList = new ArrayList<>();
        if(myNoticeBeans != null && myNoticeBeans.size() > 0){
            myNoticeBeanList = myNoticeBeans;
        }
        notifyDataSetChanged();
    }

    /**
     * 追加
     * @param myNoticeBeans
     */
    public void appendData(List<MyNoticeBean> myNoticeBeans){
        // Null or empty input returns early without refreshing the view.
        if(myNoticeBeans == null || myNoticeBeans.size() <= 0){
            return;
        }
        myNoticeBeanList.addAll(myNoticeBeans);
        if(isSelectMode){
            // New items get unselected entries so select-mode lookups find them; existing entries
            // keep their state.
            selectedMap.putAll(buildSelectMap(myNoticeBeans, false));
        }
        notifyDataSetChanged();
    }

    public void setItemSelectListener(onNotifyItemSelectListener itemSelectListener){
        this.itemSelectListener = itemSelectListener;
    }

    public void change2SelectMode(){
        isSelectMode = true;
        // Entering select mode always starts with every non-null item unselected.
        selectedMap = buildSelectMap(myNoticeBeanList, false);
        notifyDataSetChanged();
    }

    public void change2NormalMode(){
        // selectedMap is left as it is, and only the icons change on redraw.
        isSelectMode = false;
        notifyDataSetChanged();
    }

    public void setFullSelect(){
        // Marks every item selected, redraws and reports the full map; cancelFullSelect does the
        // same with all false.
        selectedMap = buildSelectMap(myNoticeBeanList, true);
        notifyDataSetChanged();

        if(itemSelectListener != null){
            itemSelectListener.onSelectedResult(selectedMap);
        }
    }

    public void cancelFullSelect(){
        selectedMap = buildSelectMap(myNoticeBeanList, false);
        notifyDataSetChanged();

        if(itemSelectListener != null){
            itemSelectListener.onSelectedResult(selectedMap);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The content JSON is parsed on every call. A null item, empty content or a null parse
        // result all give -1.
        MyNoticeBean myNoticeBean = myNoticeBeanList.get(position);
        if(myNoticeBean == null){
            return -1;
        }

        NotifyNoticeBean notifyNoticeBean = parseContentData(myNoticeBean.getContent());
        if(notifyNoticeBean == null){
            return -1;
        }

        // Action types 27 and 28 use the reply layout; any other parsed type uses the normal one.
        if(27 == notifyNoticeBean.getActionType()
                || 28 == notifyNoticeBean.getActionType()){
            return ITEM_VIEW_TYPE_REPLY;
        }

        return ITEM_VIEW_TYPE_NORMAL;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch(viewType){
            case ITEM_VIEW_TYPE_REPLY:{
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.my_notice_reply_list_item, parent, false);
                RecyclerView.ViewHolder viewHolder = new MyNoticeHolder(view);
                return viewHolder;
            }
            case ITEM_VIEW_TYPE_NORMAL:{
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.my_notice_list_item, parent, false);
                RecyclerView.ViewHolder viewHolder = new MyNoticeHolder(view);
                return viewHolder;
            }
            default:{
                // Covers -1 and any other unknown type, so unparseable rows still get a holder.
                return new EmptyViewHolder(parent);
            }

        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        KLog.i("position=" + position);
        // 无法解析的消息使用空视图，无需绑定
        if(!(holder instanceof MyNoticeHolder)){
            return;
        }
        MyNoticeHolder myHolder = (MyNoticeHolder)holder;
        final MyNoticeBean myNoticeBean = myNoticeBeanList.get(position);
        final NotifyNoticeBean notifyNoticeBean = parseContentData(myNoticeBean.getContent());
        if(notifyNoticeBean == null){
            return;
        }

        if(27 == notifyNoticeBean.getActionType()
                || 28 == notifyNoticeBean.getActionType()){
            // The holder fills this field with findViewById, which returns null when the inflated
            // layout has no such id, hence the check.
            if(myHolder.originalContent != null){
                myHolder.originalContent.setText(notifyNoticeBean.getShareContent());
            }
        }

        // The listener captures the beans and position from this bind, and each rebind replaces
        // it.
        myHolder.content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(isSelectMode){
                    // Flips the stored flag, for example false to true. The notifyItemChanged call
                    // below then rebinds the row so the icon follows.
                    selectedMap.put(myNoticeBean, !selectedMap.get(myNoticeBean));
                    if(itemSelectListener != null){
                        itemSelectListener.onSelectedResult(selectedMap);
                    }
                }else {
                    KLog.d("actionType:" + notifyNoticeBean.getActionType());
                    // Passes the link fields and a ShareDataBean built from the share fields, with
                    // the share image given for two arguments.
                    GotoActivityHelper.doLinkMsgRedirect(mContext, notifyNoticeBean.getActionType(),
                            notifyNoticeBean.getActionUrl(), notifyNoticeBean.getContentId(),
                            notifyNoticeBean.getInfoChannelId(), notifyNoticeBean.getInfoChannelName(), "",
                            new ShareDataBean(notifyNoticeBean.getShareTitle(),
                                    notifyNoticeBean.getShareContent(),
                                    notifyNoticeBean.getShareUrl(),
                                    notifyNoticeBean.getShareImg(),
                                    notifyNoticeBean.getShareImg(),
                                    notifyNoticeBean.getChannelId(),
                                    notifyNoticeBean.getContentId()
                            ));
                    // Message type 21 is recorded through recordPushMessageRead; other types are
                    // marked read by message id and user id.
                    if(myNoticeBean.getMessageType() == 21) {
                        MyNoticeDao.getDao().recordPushMessageRead(myNoticeBean);
                    }else{
                        MyNoticeDao.getDao().setHasReadTrue(myNoticeBean.getMessageId(), myNoticeBean.getUserId());
                    }
                    // Updating the in-memory flag lets the rebind below show the read icon without
                    // a database lookup.
                    myNoticeBeanList.get(position).setHasRead(1);
                }
                // Runs in both modes, so the row redraws after either a toggle or a redirect.
                notifyItemChanged(position);
            }
        });

        if(isSelectMode){
            boolean isSelected = selectedMap.get(myNoticeBean);
            myHolder.msgIcon.setImageResource(isSelected ? R.drawable.my_notice_selected : R.drawable.my_notice_unselected);
        }else{
            // A row counts as read if its hasRead flag is 1 or, for type 21, if the database says
            // so. That is one database query per bind of an unread type-21 row.
            if(1 == myNoticeBean.getHasRead() || isReadPushMessage(myNoticeBean)){
                myHolder.msgIcon.setImageResource(R.drawable.my_notice_read);
            }else{
                myHolder.msgIcon.setImageResource(R.drawable.my_notice_unread);
            }
        }
        myHolder.title.setText(notifyNoticeBean.getTitle());
        // For type 21 the sender is the push user name, falling back to notify_default_creator
        // when it is empty; other types use getShowName.
        if(myNoticeBean.getMessageType() == 21){
            String pushUserName = notifyNoticeBean.getPushUserName();
            String createBy = TextUtils.isEmpty(pushUserName) ? mContext.getResources().getString(R.string.notify_default_creator) : pushUserName;
            myHolder.createBy.setText(createBy);
        }else {
            myHolder.createBy.setText(getShowName(notifyNoticeBean));
        }

        String time = "";
        // Type 21 takes its start time from the list bean, and other types take it from the parsed
        // content.
        if(myNoticeBean.getMessageType() == 21){
            time = DateUtil.getComDateTimeStr(myNoticeBean.getStartTime());
        }else{
            time = DateUtil.getComDateTimeStr(notifyNoticeBean.getStartTime());
        }
        KLog.d("time:"+time);
        myHolder.date.setText(time);

    }

    /**
     * Returns false for a null bean or any type other than 21, without touching the database.
     */
    private boolean isReadPushMessage(MyNoticeBean myNoticeBean){
        boolean hasRead = false;
        if(myNoticeBean != null){
            if(myNoticeBean.getMessageType() == 21){
              hasRead = MyNoticeDao.getDao().noticeIsRead(myNoticeBean);
            }
        }
        return hasRead;
    }

    @Override
    public int getItemCount() {
        return myNoticeBeanList.size();
    }

    /**
     * Shared by both the reply and normal layouts; originalContent may be null when the layout
     * lacks that view.
     */
    class MyNoticeHolder extends RecyclerView.ViewHolder {

        private View content;
        private ImageView msgIcon;
        private TextView title;
        private TextView createBy;
        private TextView date;
        private TextView originalContent;


        public MyNoticeHolder(View itemView) {
            super(itemView);
            content = itemView.findViewById(R.id.content);
            msgIcon = (ImageView) itemView.findViewById(R.id.msg_icon);
            title = (TextView) itemView.findViewById(R.id.title);
            createBy = (TextView) itemView.findViewById(R.id.create_by);
            date = (TextView) itemView.findViewById(R.id.date);
            originalContent = (TextView) itemView.findViewById(R.id.original_content);
        }

    }

    /**
     * Null or empty content returns null. Otherwise the text is read as a JSON object and mapped
     * onto NotifyNoticeBean by property names.
     */
    private NotifyNoticeBean parseContentData(String content){
        if(TextUtils.isEmpty(content)){
            return null;
        }

        JSONObject jsonContentObj = JSON.parseObject(content);
        NotifyNoticeBean notifyNoticeBean = JSON.toJavaObject(jsonContentObj, NotifyNoticeBean.class);

        return notifyNoticeBean;
    }

    /**
     * Null elements are skipped, so they get no entry. A null or empty list returns an empty map.
     */
    private HashMap<MyNoticeBean, Boolean> buildSelectMap(List<MyNoticeBean> myNoticeBeanList, boolean isSelect){
        HashMap<MyNoticeBean, Boolean> selectMap = new HashMap<>();
        if(myNoticeBeanList == null || myNoticeBeanList.size() <= 0){
            return selectMap;
        }
        for(MyNoticeBean myNoticeBean : myNoticeBeanList){
            if(myNoticeBean == null){
                continue;
            }

            selectMap.put(myNoticeBean, isSelect);
        }

        return selectMap;
    }


    /**
     * 作者与标识字段区分
     * @param notifyNoticeBean
     * @return
     */
    private String getShowName(NotifyNoticeBean notifyNoticeBean){
        String showName = "";
        // A non-empty channel id chooses the channel name, otherwise the creator. If the chosen
        // value is empty the default creator string is used, so a row with channel id set but no
        // channel name shows the default.
        if(!TextUtils.isEmpty(notifyNoticeBean.getChannelId())){
            showName = notifyNoticeBean.getChannelName();
        }else{
            showName = notifyNoticeBean.getCreateBy();
        }

        if(TextUtils.isEmpty(showName)){
            showName = mContext.getResources().getString(R.string.notify_default_creator);
        }
        return showName;
    }

}
