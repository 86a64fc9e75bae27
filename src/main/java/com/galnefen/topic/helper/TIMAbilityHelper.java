/*
 * Singleton that lets several registrants, each keyed by an identify string, share Tencent IM chat
 * groups. registerIM queues an IMCallBackBean, replacing any bean with the same identify, then
 * joins the group; on success it starts that bean's presenter so messages reach the listener.
 * release stops and removes the bean, and leaves the group only when no remaining bean uses it.
 * Registrations live in a CopyOnWriteArrayList, whose snapshot iteration lets the loops remove
 * entries while iterating.
 */
package com.galnefen.topic.helper;

import android.text.TextUtils;

import com.galnefen.android.log.KLog;
import com.galnefen.topic.http.bean.MsgBean;
import com.galnefen.topic.tencentIM.manager.TopicImManager;
import com.tencent.imsdk.TIMCallBack;

import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * IM操作封装
 *
 * 1.register注册接口，入参：
 * String identify：注册者唯一标识（如注册者是房间内小助手的话，则用用户ID标识）
 * String groupId：要加入的聊天室ID
 *
 * 2.release释放接口，入参：
 * String identify：同上
 * String groupId：同上
 *
 * 3.获取信息接口：OnIMMsgReceiveListener
 * onReceived（MsgBean）：获取类型见MsgBean.businesstype，构造函数见MsgBean.class
 * onReceivedInteractiveMsg（String）：获取interactive互动消息相关的content字段
 * onJoinGroupSucceed：当加入聊天室成功后会回调此接口
 * onJoinGroupFailed：当加入聊天室失败后会回调此接口
 */

public class TIMAbilityHelper {

    /**
     * volatile lets the double-checked locking in getInstance publish a fully built instance.
     */
    private static volatile TIMAbilityHelper instance;

    public static TIMAbilityHelper getInstance() {
        if (instance == null) {
            synchronized (TIMAbilityHelper.class) {
                if (instance == null) {
                    instance = new TIMAbilityHelper();
                }
            }
        }
        return instance;
    }

    private TIMAbilityHelper() {
    }

    private List<IMCallBackBean> queueList = new CopyOnWriteArrayList<>();


    /**
     * im消息注册
     *
     * @param identify 该身份标识用于区分接收
     * @param groupId  该参数为必填字段。需要加入群组的群id
     * @param listener 消息获取回调
     */
    public void registerIM(String identify, String groupId, OnIMMsgReceiveListener listener) {
        KLog.d(String.format(Locale.getDefault(), "identify:%s,groupId:%s", identify, groupId));
        // A blank identify or groupId is ignored silently: nothing is queued and the listener is
        // never called.
        if (TextUtils.isEmpty(identify) || TextUtils.isEmpty(groupId)) {
            return;
        }
        // Queueing comes first because the join success callback calls startReceiveMsg, which
        // looks the bean up by identify.
        addOrUpdateQueue(identify, groupId, listener);
        joinGroup(identify, groupId, listener);
    }

    private void addOrUpdateQueue(String identify, String groupId, OnIMMsgReceiveListener listener) {
        if (queueList.size() > 0) {
            for (IMCallBackBean imCallBackBean : queueList) {
                // At most one bean per identify survives: an earlier bean is stopped and removed,
                // but its group is not left here, since only release does that.
                if (imCallBackBean.getIdentify().equals(identify)) {
                    KLog.d("allready exist in queue,remove");
                    imCallBackBean.getImPresenter().stop();
                    queueList.remove(imCallBackBean);
                }
            }
        }
        KLog.d("add to queue");
        queueList.add(new IMCallBackBean(identify, groupId, listener));
    }

    private void joinGroup(final String identify, final String groupId, final OnIMMsgReceiveListener listener) {
        TopicImManager.getInstance().topicJoinGroup(groupId, new TIMCallBack() {

            @Override
            public void onError(int code, String desc) {
                if (listener != null) {
                    listener.onJoinGroupFailed(code, desc);
                }
            }

            @Override
            public void onSuccess() {

                if (listener != null) {
                    listener.onJoinGroupSucceed();
                }

                // Messages start flowing only after a successful join; if the join fails, the bean
                // stays queued and its presenter is never started.
                startReceiveMsg(identify, groupId);
            }
        });
    }

    /**
     * im 消息注销
     *
     * @param identify 注册时传入的身份标识。
     * @param groupId  注册时传入的群id，无其他注册者使用时退出该群
     */
    public void release(String identify, String groupId) {
        KLog.d(String.format(Locale.getDefault(), "identify:%s,groupId:%s", identify, groupId));
        if (queueList != null && queueList.size() > 0) {
            for (IMCallBackBean bean : queueList) {
                // Only the first bean with this identify is removed; registerIM keeps identifies
                // unique.
                if (bean.getIdentify().equals(identify)) {
                    KLog.d("stop im presenter:" + identify);
                    bean.getImPresenter().stop();
                    queueList.remove(bean);
                    break;
                }
            }
        }

        // The group is left only if no remaining bean uses it. For example, if A and B are both in
        // group g, releasing A keeps g, and releasing B afterwards quits it. This check runs even
        // when identify matched nothing.
        boolean quiteGroup = true;
        if (queueList != null && queueList.size() > 0) {
            for (IMCallBackBean bean : queueList) {
                if (bean.getGroupId().equals(groupId)) {
                    quiteGroup = false;
                    break;
                }
            }
        }

        if (quiteGroup) {
            KLog.d("quite Group:" + groupId);
            TopicImManager.getInstance().topicQuiteGroup(groupId);
        }
    }

    /**
     * im消息开启
     *
     * @param identify 注册时传入的身份标识
     */
    private void startReceiveMsg(String identify, String groupId) {
        KLog.d(String.format(Locale.getDefault(), "identify:%s,groupId:%s", identify, groupId));
        if (queueList != null && queueList.size() > 0) {
            for (IMCallBackBean bean : queueList) {
                // Starts every queued bean with this identify; groupId is only used for logging.
                if (bean.getIdentify().equals(identify)) {
                    KLog.d("start im presenter:" + identify);
                    bean.getImPresenter().start();
                }
            }
        }
    }

    /**
     * Callbacks for one registrant: join results come from joinGroup, and messages come from
     * IMCallBackBean.
     */
    public interface OnIMMsgReceiveListener {
        /**
         * 获取消息
         *
         * @param receiveBean 消息对象
         */
        void onReceived(MsgBean receiveBean);

        /**
         * 获取交互消息
         *
         * @param content 消息内容
         */
        void onReceivedInteractiveMsg(String content);

        /**
         * 加聊天室成功
         */
        void onJoinGroupSucceed();

        /**
         * 加聊天室失败
         *
         * @param code 错误码
         * @param msg  错误信息
         */
        void onJoinGroupFailed(int code, String msg);
    }
}
