/*
 * Binds one registration (identify, groupId, listener) to a ChatPresenter for that group and turns
 * incoming custom IM messages into MsgBean callbacks. The constructor builds the presenter around
 * the inner ChatView, and TIMAbilityHelper later starts and stops it. When the presenter delivers
 * a single message, handleImMsg decodes the custom data of the first element as UTF-8 JSON and
 * forwards it to the listener.
 */
package com.galnefen.topic.helper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.galnefen.android.log.KLog;
import com.galnefen.topic.http.bean.MsgBean;
import com.galnefen.topic.tencentIM.presenter.ChatPresenter;
import com.galnefen.topic.tencentIM.viewfeatures.ChatView;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMCustomElem;
import com.tencent.imsdk.TIMElem;
import com.tencent.imsdk.TIMMessage;

import java.io.IOException;
import java.util.List;

public class IMCallBackBean {

    private String identify;
    private String groupId;
    private TIMAbilityHelper.OnIMMsgReceiveListener receiveListener;

    public String getIdentify() {
        return identify;
    }

    public void setIdentify(String identify) {
        this.identify = identify;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public TIMAbilityHelper.OnIMMsgReceiveListener getReceiveListener() {
        return receiveListener;
    }

    public void setReceiveListener(TIMAbilityHelper.OnIMMsgReceiveListener receiveListener) {
        this.receiveListener = receiveListener;
    }

    public ChatPresenter getImPresenter() {
        return imPresenter;
    }

    public IMCallBackBean(String identify, String groupId, TIMAbilityHelper.OnIMMsgReceiveListener receiveListener) {
        this.identify = identify;
        this.groupId = groupId;
        this.receiveListener = receiveListener;
        // chatView is already set here even though it is declared below, because field
        // initializers run before the constructor body; the presenter therefore never receives a
        // null view.
        imPresenter = new ChatPresenter(chatView, groupId, TIMConversationType.Group);
    }

    private ChatPresenter imPresenter;

    private ChatView chatView = new ChatView() {
        @Override
        public void showMessage(TIMMessage message) {
            // Empty messages are dropped here because handleImMsg reads element 0 without a guard.
            if (message == null || message.getElementCount() <= 0) {
                return;
            }
            handleImMsg(message);

        }

        @Override
        public void showMessage(List<TIMMessage> messages) {
            // Batched messages are only logged and are not forwarded to the listener.
            KLog.d();
        }

        @Override
        public void showToast(String msg) {
            KLog.d(msg);
        }
    };

    private void handleImMsg(TIMMessage timMessage) {

        KLog.d("recived IM msgId:" + timMessage.getMsgId());
        // Only the first element is inspected; any further elements are ignored.
        TIMElem elem = timMessage.getElement(0);

        switch (elem.getType()) {
            case Custom:
                TIMCustomElem mCustomElem = (TIMCustomElem) elem;
                String customMsg;
                try {
                    customMsg = new String(mCustomElem.getData(), "UTF-8");
                    // With no listener, the payload is not even decoded into a MsgBean.
                    if (receiveListener != null) {
                        MsgBean msgBean = JSON.parseObject(customMsg, MsgBean.class);
                        receiveListener.onReceived(msgBean);
                        // Interactive messages get both callbacks: onReceived with the whole bean,
                        // then onReceivedInteractiveMsg with its content.
                        if ("interactive".equals(msgBean.getBusinesstype())) {
                            receiveListener.onReceivedInteractiveMsg(msgBean.getContent());
                        }
                    }
                } catch (IOException | JSONException e) {
                    // A bad encoding or malformed JSON is logged and the message is dropped, so no
                    // callback fires for it.
                    KLog.e(e);
                }
                break;
            default:
                break;
        }
    }

}
