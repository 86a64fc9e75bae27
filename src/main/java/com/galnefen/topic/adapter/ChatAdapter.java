/*
 * Feeds a RecyclerView of chat messages in one of two modes chosen by chatType. In LIVE mode each
 * row is one entry of msgBodyList. In NORMAL mode row 0 is a welcome header and row n shows entry
 * n minus one, so counts, view types, change notifications and binding all shift by one.
 * getItemViewType picks a holder kind from the entry's content type and, for real data, from the
 * message type string; red packet messages are further split by the get or send subtype found in
 * their context. onCreateViewHolder builds the matching holder, onBindViewHolder hands it the
 * entry, and send red packet holders are remembered so changeHolderState can push a state change
 * to them.
 */
package com.galnefen.topic.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.galnefen.android.log.KLog;
import com.galnefen.topic.adapter.viewHolder.ChatLiveBriefHolder;
import com.galnefen.topic.adapter.viewHolder.ChatLiveIntroduceHolder;
import com.galnefen.topic.adapter.viewHolder.ChatLiveNoticeHolder;
import com.galnefen.topic.adapter.viewHolder.ChatLiveRedPacketGetViewHolder;
import com.galnefen.topic.adapter.viewHolder.ChatLiveRedPacketSendViewHolder;
import com.galnefen.topic.adapter.viewHolder.ChatLiveTextViewHolder;
import com.galnefen.topic.adapter.viewHolder.ChatLiveTextViewShortGoodsHolder;
import com.galnefen.topic.adapter.viewHolder.ChatNormalRedPacketGetViewHolder;
import com.galnefen.topic.adapter.viewHolder.ChatNormalRedPacketSendViewHolder;
import com.galnefen.topic.adapter.viewHolder.ChatNormalTextViewHolder;
import com.galnefen.topic.adapter.viewHolder.ChatRedPacketSendViewHolder;
import com.galnefen.topic.adapter.viewHolder.EmptyViewHolder;
import com.galnefen.topic.adapter.viewHolder.LiveChatErrorViewHolder;
import com.galnefen.topic.adapter.viewHolder.NormalChatWelcomeViewHolder;
import com.galnefen.topic.adapter.viewHolder.TopicErrorViewHolder;
import com.galnefen.topic.adapter.viewHolder.TopicLoadingViewHolder;
import com.galnefen.topic.adapter.viewHolder.TopicNoDataViewHolder;
import com.galnefen.topic.adapter.viewHolder.ViewHolderHelper;
import com.galnefen.topic.commonUtil.TopicTools;
import com.galnefen.topic.constans.ChatType;
import com.galnefen.topic.constans.TopicContentType;
import com.galnefen.topic.http.bean.HbAppExtraInfoBean;
import com.galnefen.topic.http.bean.MsgBean;
import com.galnefen.topic.http.bean.ReformDataBean;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ChatAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * A CopyOnWriteArrayList, so each add or clear copies the backing array and any iteration
     * already running sees a fixed snapshot.
     */
    private List<ReformDataBean> msgBodyList = new CopyOnWriteArrayList<>();
    private Context mContext;
    /**
     * Starts as NORMAL, so the header row exists until setChatType is called with LIVE.
     */
    private ChatType chatType = ChatType.NORMAL;

    private String welcomeContent;
    private String progromDesc;
    private boolean showDesc = true;
    private boolean showAvatar = true;

    /**
     * Handed to the welcome header together with progromDesc, and set only by
     * setWelcomeHeadWithDesc.
     */
    private int viewCount;

    /**
     * onCreateViewHolder adds every send red packet holder it creates here and nothing removes
     * them, so changeHolderState reaches every one created so far.
     */
    private List<ChatRedPacketSendViewHolder> mRedPacketList = new ArrayList<>();

    /**
     * 是否显示头像
     */
    public boolean isShowAvatar() {
        return showAvatar;
    }

    /**
     * Read only by getItemViewType in LIVE mode for imreward and text2 rows; rows already shown
     * keep their layout until they are typed again.
     */
    public void setShowAvatar(boolean showAvatar) {
        this.showAvatar = showAvatar;
    }

    public ChatAdapter(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * Only stores the mode and does not notify the adapter, so rows already laid out keep their
     * counts and types until the next change notification.
     */
    public void setChatType(ChatType chatType) {
        KLog.d(String.format("ChatType=%s", chatType.name()));
        this.chatType = chatType;
    }

    public void setWelcomeHead(String welcomeContent) {
        KLog.d(welcomeContent);
        this.welcomeContent = welcomeContent;
        // Row 0 is the welcome header in NORMAL mode; in LIVE mode this refreshes the first
        // message row instead.
        notifyItemChanged(0);
    }

    public void setWelcomeHeadWithDesc(String welcomeContent, String programDesc, int count) {
        KLog.d(welcomeContent);
        this.welcomeContent = welcomeContent;
        this.progromDesc = programDesc;
        this.viewCount = count;
        notifyItemChanged(0);
    }

    public void updateWelcomHead(String welcomeContent) {
        KLog.d(welcomeContent);
        this.welcomeContent = welcomeContent;
        // Any exception thrown by notifyItemChanged is discarded. The new text is stored before
        // the call, so it appears on the next bind either way.
        try {
            notifyItemChanged(0);
        } catch (Exception ex) {
            //ignore
        }
    }

    public boolean isShowDesc() {
        return showDesc;
    }

    public void setShowDesc(boolean showDesc) {
        this.showDesc = showDesc;
        notifyItemChanged(0);
    }

    /**
     * LIVE redraws everything. Otherwise the ranges start at 1 so the header row is left alone;
     * two old rows and three new ones remove rows 1 to 2 and insert rows 1 to 3.
     */
    public void setData(List<ReformDataBean> dataList) {
        int oldSize = msgBodyList.size();
        dataList = new ArrayList<>(dataList); // copied first: it may be msgBodyList itself
        msgBodyList.clear();
        msgBodyList.addAll(dataList);

        if (chatType.equals(ChatType.LIVE)) {
            notifyDataSetChanged();
        } else {
            notifyItemRangeRemoved(1, oldSize);
            notifyItemRangeInserted(1, dataList.size());
        }
    }

    /**
     * 往头添加显示
     */
    public void addData(List<ReformDataBean> dataList) {
        // Entries are prepended. Outside LIVE mode the insert notification starts at 1, so the
        // header stays at row 0.
        msgBodyList.addAll(0, dataList);
        if (chatType.equals(ChatType.LIVE)) {
            notifyItemRangeInserted(0, dataList.size());
        } else {
            notifyItemRangeInserted(1, dataList.size());
        }
    }

    /**
     * Appends entries. A lone placeholder, loading or error entry is removed first so that real
     * messages replace it; in NORMAL mode that entry sits at row 1. Example: NORMAL mode with one
     * loading entry and three new messages removes row 1, reads a count of 1, and inserts rows 1
     * to 3.
     */
    public void insertData(List<ReformDataBean> dataList) {
        if (msgBodyList.size() == 1) {
            if (!msgBodyList.get(0).getContentType().equals(TopicContentType.HASSDATA)) {
                msgBodyList.clear();
                notifyItemRemoved(chatType.equals(ChatType.LIVE) ? 0 : 1);
            }
        }
        // Read after any placeholder removal and before the add, so it is the row index of the
        // first new entry, with the header counted.
        int itemCount = getItemCount();
        msgBodyList.addAll(dataList);
        notifyItemRangeInserted(itemCount, dataList.size());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Any view type not listed here, including TOPIC_ITEM_VIEW_EMPTY, falls through to an
        // EmptyViewHolder.
        switch (viewType) {
            //------------普通聊天消息--------ini---------
            case ViewHolderHelper.TOPIC_ITEM_VIEW_NODATA:
                return new TopicNoDataViewHolder(parent);
            case ViewHolderHelper.TOPIC_ITEM_VIEW_ERRORDATA:
                return new TopicErrorViewHolder(parent);
            case ViewHolderHelper.TOPIC_ITEM_VIEW_LOADING:
                return new TopicLoadingViewHolder(parent);
            case ViewHolderHelper.CHAT_ITEM_VIEW_WELCOME:
                return new NormalChatWelcomeViewHolder(parent);
            case ViewHolderHelper.CHAT_ITEM_NORMAL_TEXT:
                return new ChatNormalTextViewHolder(parent);
            case ViewHolderHelper.CHAT_ITEM_NORMAL_IMHB_GET:
                return new ChatNormalRedPacketGetViewHolder(parent);
            case ViewHolderHelper.CHAT_ITEM_NORMAL_IMHB_SEND:
                // Recorded so changeHolderState can reach it later; the live send holder below is
                // recorded the same way.
                ChatNormalRedPacketSendViewHolder holder = new ChatNormalRedPacketSendViewHolder(parent);
                mRedPacketList.add(holder);
                return holder;
            //------------普通聊天消息--------end---------

            //------------直播聊天消息--------ini---------
            case ViewHolderHelper.CHAT_ITEM_VIEW_LIVEERROR:
                return new LiveChatErrorViewHolder(parent);
            case ViewHolderHelper.CHAT_ITEM_LIVE_TEXT:
                return new ChatLiveTextViewHolder(parent);
            case ViewHolderHelper.CHAT_ITEM_LIVE_TEXT_NO_AVATAR:
                return new ChatLiveTextViewShortGoodsHolder(parent);
            case ViewHolderHelper.CHAT_ITEM_LIVE_IMHB_GET:
                return new ChatLiveRedPacketGetViewHolder(parent);
            case ViewHolderHelper.CHAT_ITEM_LIVE_IMHB_SEND:
                ChatLiveRedPacketSendViewHolder liveHolder = new ChatLiveRedPacketSendViewHolder(parent);
                mRedPacketList.add(liveHolder);
                return liveHolder;
            case ViewHolderHelper.CHAT_ITEM_LIVE_TEXT_NOTICE:
                return new ChatLiveNoticeHolder(parent);
            case ViewHolderHelper.CHAT_ITEM_LIVE_TEXT_BRIEF:
                return new ChatLiveBriefHolder(parent);
            case ViewHolderHelper.CHAT_ITEM_LIVE_TEXT_INTRODUCE:
                return new ChatLiveIntroduceHolder(parent);
            //------------直播聊天消息--------end---------

        }
        return new EmptyViewHolder(parent);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // LIVE text, notice, brief and introduce holders use the bind position as is, since that
        // mode has no header. NORMAL holders go through getRealPosition instead. The LIVE red
        // packet holders also call getRealPosition, which in LIVE mode returns the layout position
        // unchanged.
        if (holder instanceof ChatLiveTextViewHolder) {
            ChatLiveTextViewHolder liveTextViewHolder = (ChatLiveTextViewHolder) holder;
            MsgBean bean = msgBodyList.get(position).getMsgBean();
            liveTextViewHolder.bindLiveChatData(mContext, bean);
            return;
        } else if (holder instanceof ChatLiveNoticeHolder) {
            ChatLiveNoticeHolder liveTextViewHolder = (ChatLiveNoticeHolder) holder;
            MsgBean bean = msgBodyList.get(position).getMsgBean();
            liveTextViewHolder.bindLiveChatData(mContext, bean);
            return;
        } else if (holder instanceof ChatLiveBriefHolder) {
            ChatLiveBriefHolder liveTextViewHolder = (ChatLiveBriefHolder) holder;
            MsgBean bean = msgBodyList.get(position).getMsgBean();
            liveTextViewHolder.bindLiveChatData(mContext, bean);
            return;
        } else if (holder instanceof ChatLiveIntroduceHolder) {
            ChatLiveIntroduceHolder liveTextViewHolder = (ChatLiveIntroduceHolder) holder;
            MsgBean bean = msgBodyList.get(position).getMsgBean();
            liveTextViewHolder.bindLiveChatData(mContext, bean);
            return;
        } else if (holder instanceof ChatLiveTextViewShortGoodsHolder) {
            ChatLiveTextViewShortGoodsHolder liveTextViewHolder = (ChatLiveTextViewShortGoodsHolder) holder;
            MsgBean bean = msgBodyList.get(position).getMsgBean();
            liveTextViewHolder.bindLiveChatData(mContext, bean);
            return;
        } else if (holder instanceof ChatLiveRedPacketGetViewHolder) {
            position = getRealPosition(holder);
            ChatLiveRedPacketGetViewHolder liveHbHolder = (ChatLiveRedPacketGetViewHolder) holder;
            MsgBean bean = msgBodyList.get(position).getMsgBean();
            liveHbHolder.bindGetRedPacketData(bean);
            return;
        } else if (holder instanceof ChatLiveRedPacketSendViewHolder) {
            position = getRealPosition(holder);
            ChatLiveRedPacketSendViewHolder liveHbHolder = (ChatLiveRedPacketSendViewHolder) holder;
            MsgBean bean = msgBodyList.get(position).getMsgBean();
            liveHbHolder.bindLiveSendRedPacketData(bean);
            return;
        } else if (holder instanceof ChatNormalTextViewHolder) {
            position = getRealPosition(holder);
            ChatNormalTextViewHolder normalTextViewHolder = (ChatNormalTextViewHolder) holder;
            MsgBean bean = msgBodyList.get(position).getMsgBean();
            normalTextViewHolder.bindNormalChatData(mContext, bean);
            return;
        } else if (holder instanceof ChatNormalRedPacketGetViewHolder) {
            position = getRealPosition(holder);
            ChatNormalRedPacketGetViewHolder getViewHolder = (ChatNormalRedPacketGetViewHolder) holder;
            MsgBean bean = msgBodyList.get(position).getMsgBean();
            getViewHolder.bindGetRedPacketData(bean);
            return;
        } else if (holder instanceof ChatNormalRedPacketSendViewHolder) {
            position = getRealPosition(holder);
            ChatNormalRedPacketSendViewHolder sendViewHolder = (ChatNormalRedPacketSendViewHolder) holder;
            MsgBean bean = msgBodyList.get(position).getMsgBean();
            sendViewHolder.bindSendRedPacketData(bean);
            return;
        } else if (holder instanceof TopicNoDataViewHolder) {
            // The no-data and loading holders read no entry, so they need no position.
            TopicNoDataViewHolder noDataViewHolder = (TopicNoDataViewHolder) holder;
            boolean showBtn = false;
            noDataViewHolder.bindNoDataViewData(mContext, showBtn, true);
            return;
        } else if (holder instanceof TopicErrorViewHolder) {
            TopicErrorViewHolder errorViewHolder = (TopicErrorViewHolder) holder;
            position = getRealPosition(holder);
            String errorCode = msgBodyList.get(position).getErrorCode();
            boolean showBtn = false;
            errorViewHolder.bindErrorViewData(mContext, showBtn, errorCode);
            return;
        } else if (holder instanceof LiveChatErrorViewHolder) {
            // Live error rows read the raw position, matching LIVE mode, which has no header.
            LiveChatErrorViewHolder errorViewHolder = (LiveChatErrorViewHolder) holder;
            String errorCode = msgBodyList.get(position).getErrorCode();
            errorViewHolder.bindErrorViewData(mContext, errorCode);
            return;
        } else if (holder instanceof TopicLoadingViewHolder) {
            TopicLoadingViewHolder loadingViewHolder = (TopicLoadingViewHolder) holder;
            boolean showBtn = false;
            loadingViewHolder.bindLoadingViewData(mContext, showBtn);
            return;
        } else if (holder instanceof NormalChatWelcomeViewHolder) {
            // The header binds from fields set by the welcome setters and setShowDesc, not from
            // msgBodyList.
            NormalChatWelcomeViewHolder welcomeViewHolder = (NormalChatWelcomeViewHolder) holder;
            welcomeViewHolder.bindNormalChatWelcomeData(mContext, welcomeContent, progromDesc, viewCount, showDesc);
            return;
        }
    }

    /**
     * 获取直播红包类型
     */
    private int getLiveHbType(String context) {
        // Parses the message context; a null result or any a_stype other than get or send gives an
        // empty row.
        HbAppExtraInfoBean appExtraInfoBean = TopicTools.getHbAppExtraInfoBean(context);
        if (appExtraInfoBean != null) {
            switch (appExtraInfoBean.getA_stype()) {
                case "get":// 领取红包
                    return ViewHolderHelper.CHAT_ITEM_LIVE_IMHB_GET;
                case "send":// 发送红包
                    return ViewHolderHelper.CHAT_ITEM_LIVE_IMHB_SEND;
            }
        }
        return ViewHolderHelper.TOPIC_ITEM_VIEW_EMPTY;
    }

    /**
     * 获取普通聊天红包类型
     */
    private int getHbType(String context) {
        HbAppExtraInfoBean appExtraInfoBean = TopicTools.getHbAppExtraInfoBean(context);
        if (appExtraInfoBean != null) {
            switch (appExtraInfoBean.getA_stype()) {
                case "get":// 领取红包
                    return ViewHolderHelper.CHAT_ITEM_NORMAL_IMHB_GET;
                case "send":// 发送红包
                    return ViewHolderHelper.CHAT_ITEM_NORMAL_IMHB_SEND;
            }
        }
        return ViewHolderHelper.TOPIC_ITEM_VIEW_EMPTY;
    }

    private int getRealPosition(RecyclerView.ViewHolder holder) {
        // Uses the holder's layout position rather than the position passed to onBindViewHolder.
        int position = holder.getLayoutPosition();
        // 普通聊天第0行为欢迎头，需减一
        if (!chatType.equals(ChatType.LIVE)) {
            position = position - 1;
        }
        return position;
    }

    /**
     * 获取数据源
     */
    public List<ReformDataBean> getDataSource() {
        return msgBodyList;
    }

    @Override
    public int getItemCount() {
        // In NORMAL mode an empty list still yields one row, the header.
        if (chatType.equals(ChatType.LIVE)) {
            return msgBodyList == null ? 0 : msgBodyList.size();
        }
        //普通弹幕要多加一行,往聊天窗口添加
        return msgBodyList == null ? 1 : 1 + msgBodyList.size();
    }


    @Override
    public int getItemViewType(int position) {
        String dataType;
        if (chatType.equals(ChatType.LIVE)) {
            ReformDataBean replyContentBean = msgBodyList.get(position);
            TopicContentType contentType = replyContentBean.getContentType();
            // In LIVE mode, no-data and loading entries get an empty row rather than views of
            // their own, while errors get the live error view.
            switch (contentType) {
                case NODATA:
                case LOADINGDATA:
                    return ViewHolderHelper.TOPIC_ITEM_VIEW_EMPTY;
                case ERRORDATA:
                    return ViewHolderHelper.CHAT_ITEM_VIEW_LIVEERROR;
                case HASSDATA:
                    //默认正常数据
                    break;
            }
            if (replyContentBean.getMsgBean() != null) {
                dataType = replyContentBean.getMsgBean().getMsgtype();
                KLog.d("dataType:" + dataType);
                // imreward and text2 share one text layout, with or without avatar depending on
                // showAvatar. Any other message type, or an entry without a MsgBean, gives an
                // empty row.
                switch (dataType) {
                    case "imreward":
                    case "text2":
                        return showAvatar ? ViewHolderHelper.CHAT_ITEM_LIVE_TEXT : ViewHolderHelper.CHAT_ITEM_LIVE_TEXT_NO_AVATAR;
                    case "notice":
                        return ViewHolderHelper.CHAT_ITEM_LIVE_TEXT_NOTICE;
                    case "brief":
                        return ViewHolderHelper.CHAT_ITEM_LIVE_TEXT_BRIEF;
                    case "introduce":
                        return ViewHolderHelper.CHAT_ITEM_LIVE_TEXT_INTRODUCE;
                    case "imhb":
                        return getLiveHbType(replyContentBean.getMsgBean().getContext());
                }
            }
            return ViewHolderHelper.TOPIC_ITEM_VIEW_EMPTY;
        } else if (chatType.equals(ChatType.NORMAL)) {
            // The welcome row is chosen only when welcomeContent is non-empty, else row 0 stays
            // blank. Every other row is read at position minus one.
            if (position == 0 && !TextUtils.isEmpty(welcomeContent)) {
                return ViewHolderHelper.CHAT_ITEM_VIEW_WELCOME;
            } else if (position == 0) {
                return ViewHolderHelper.TOPIC_ITEM_VIEW_EMPTY;
            }
            position = position - 1;
            ReformDataBean replyContentBean = msgBodyList.get(position);
            TopicContentType contentType = replyContentBean.getContentType();
            switch (contentType) {
                case NODATA:
                    return ViewHolderHelper.TOPIC_ITEM_VIEW_NODATA;
                case LOADINGDATA:
                    return ViewHolderHelper.TOPIC_ITEM_VIEW_LOADING;
                case ERRORDATA:
                    return ViewHolderHelper.TOPIC_ITEM_VIEW_ERRORDATA;
                case HASSDATA:
                    //默认正常数据
                    break;
            }
            if (replyContentBean.getMsgBean() != null) {
                dataType = replyContentBean.getMsgBean().getMsgtype();
                KLog.d("dataType:" + dataType);
                // Only text and red packet types have NORMAL views; notice, brief and introduce
                // messages become empty rows in this mode.
                switch (dataType) {
                    case "imreward":
                    case "text2":
                        return ViewHolderHelper.CHAT_ITEM_NORMAL_TEXT;
                    case "imhb":
                        return getHbType(replyContentBean.getMsgBean().getContext());
                }
            }
            return ViewHolderHelper.TOPIC_ITEM_VIEW_EMPTY;
        }
        // Reached only for a chatType other than LIVE and NORMAL, where the base adapter returns
        // 0.
        return super.getItemViewType(position);
    }

    /**
     * 红包状态改变
     *
     * @param redpacketId 红包id
     * @param state       红包状态
     */
    public void changeHolderState(String redpacketId, int state) {
        // Passes the id and state to every recorded send holder in creation order, and does
        // nothing when none have been created.
        if (mRedPacketList != null && mRedPacketList.size() > 0) {
            for (ChatRedPacketSendViewHolder holder : mRedPacketList) {
                holder.changePacketState(redpacketId, state);
            }
        }
    }
}
