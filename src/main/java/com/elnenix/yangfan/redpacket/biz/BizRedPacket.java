/*
 * Base for red-packet business classes: it holds the calling activity, a wait-dialog flag and the
 * dialog itself, and supplies one HTTP response listener that subclasses pass with each request.
 * The listener shows the wait dialog on start, hands successes to doSuccessOperate unless the
 * activity is finishing, delegates failures and closes the dialog when done. Static helpers build
 * request beans and read a packet's saved state from RedPacketDao for the logged-in user.
 */
package com.elnenix.yangfan.redpacket.biz;

import android.app.Activity;
import android.text.TextUtils;

import com.galnefen.android.components.CommonWaitDialog;
import com.galnefen.android.http.BaseRespBean;
import com.galnefen.android.log.KLog;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Response;
import com.elnenix.library.util.CommonUtil;
import com.elnenix.yangfan.AppApplication;
import com.elnenix.yangfan.db.dao.RedPacketDao;
import com.elnenix.yangfan.http.HttpResponseHandler;
import com.elnenix.yangfan.redpacket.bean.RedPacketBean;
import com.elnenix.yangfan.redpacket.bean.SendRedPacketBean;
import com.elnenix.yangfan.ui.biz.BizLogin;

public abstract class BizRedPacket {

    /**
     * These codes are passed as the request what value and come back to the listener, where
     * subclasses switch on them to pick the handler.
     */
    protected static final int CODE_GET_PACKET_RULE = 0x10;// 获取红包规则接口
    protected static final int CODE_CREATE_PACKET_ORDER = 0x20;// 创建订单接口
    protected static final int CODE_GET_PACKET_STATE = 0x30; //查询红包状态 接口
    protected static final int CODE_OPEN_PACKET = 0x40; // 拆红包接口
    protected static final int CODE_SHOW_PACKET_HISTORY = 0x50; // 红包详情 接口
    protected static final int CODE_SEND_REDPACKET_BY_YUE = 0x60;//零钱方式发红包

    protected CommonWaitDialog waitDialog;
    protected Activity mActivity;
    protected boolean mShowDialog = true;

    protected OnResponseListener<BaseRespBean> mResListener = new OnResponseListener<BaseRespBean>() {
        @Override
        public void onStart(int what) {
            // The dialog needs a live activity window, so it is skipped for a null or finishing
            // activity and when the caller asked for no dialog.
            if (mActivity != null && !mActivity.isFinishing() && mShowDialog) {
                showWaitingDlg("正在加载");
            }
        }

        @Override
        public void onSucceed(int what, Response<BaseRespBean> response) {
            // A reply for a finishing activity is only logged, so subclasses never touch a closing
            // screen.
            if (mActivity != null && mActivity.isFinishing()) {
                KLog.i("OnResponseListener onSucceed");
            } else {
                doSuccessOperate(what, response);
            }
        }

        @Override
        public void onFailed(int what, Response<BaseRespBean> response) {
            HttpResponseHandler.dealOnFail(AppApplication.getApp().getApplicationContext(), what, response);
        }

        @Override
        public void onFinish(int what) {
            // Runs after both success and failure, so the wait dialog closes in either case.
            dismissWaitingDlg();
        }
    };

    abstract protected void doSuccessOperate(int what, Response<BaseRespBean> response);

    protected void showToast(int state, String message) {
        // The message is suppressed when BizLogin treats the state as an invalid token.
        if (!BizLogin.isTokenInvalid(AppApplication.getApp().getApplicationContext(), state)) {
            CommonUtil.showToast(message);
        }
    }


    protected void showWaitingDlg(String msg) {
        // Any dialog still showing is closed before the reference is replaced, so at most one
        // stays open.
        if (null != waitDialog && waitDialog.isShowing()) {
            waitDialog.dismiss();
        }
        waitDialog = new CommonWaitDialog(mActivity, msg);
        waitDialog.show();
    }

    protected void dismissWaitingDlg() {

        // When the activity is finishing nothing is dismissed and the reference is kept.
        if (mActivity != null && !mActivity.isFinishing()) {
            if (null != waitDialog && waitDialog.isShowing()) {
                waitDialog.dismiss();
                waitDialog = null;
            }
        }
    }

    public static boolean isShowRedPacket() {
        return true;
    }

    public static SendRedPacketBean creatRedPacketBean(String channelId, String topicID, String gameId) {
        SendRedPacketBean redBean = new SendRedPacketBean(); // 拼装红包所需的参数
        redBean.setChannelid(channelId);
        redBean.setPacketType(0);
        redBean.setTopicID(topicID);
        redBean.setToken(BizLogin.getOauthToken());
        redBean.setTerminalType("android");
        // An empty or null gameId is sent as "0".
        redBean.setGameid(TextUtils.isEmpty(gameId) ? "0" : gameId); //游戏频道传入游戏id
        redBean.setGametypeid("program");
        redBean.setCurrency("cny");
        redBean.setSubject("redpacket");
        redBean.setUser_id(BizLogin.getUserId());
        redBean.setBody("扬帆-订单");
        redBean.setSourcetype("1");
        KLog.d("creatRedPacketBean redBean is " + redBean.toString());
        return redBean;
    }


    /**
     * The state comes from the local database for this packet and the current user, as saved by
     * the subclass's updateState.
     */
    public static int getRedPacketState(String redPacketId) {
        String userId = BizLogin.getUserId();
        int state = RedPacketDao.getDao().getState(redPacketId, userId);
        KLog.d("getRedPacketState redPacketId is " + redPacketId + " state is " + state);
        return state;
    }

    public static RedPacketBean creatRedPacketBean(String packetId) {
        RedPacketBean redBean = new RedPacketBean();
        redBean.setRedPacketId(packetId);
        redBean.setUserId(BizLogin.getUserId());
        // The new bean starts with the locally saved state, so a later reply with that same state
        // causes no update.
        redBean.setRedPacketState(getRedPacketState(packetId));
        return redBean;
    }
}
