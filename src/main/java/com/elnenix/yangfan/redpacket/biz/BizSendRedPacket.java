/*
 * Drives sending a red packet. It fetches the packet rules, places a packet order with the server,
 * and hands the returned order to the YangFanPay SDK. Both requests go through the request queue
 * with mResListener, and doSuccessOperate tells the replies apart by request code: 16 for rules
 * and 32 for the order. creatRedPacketOrder saves the channel, amount, count and password in
 * fields before queueing, and the order reply reads them back, so a second order placed before the
 * first reply arrives overwrites them. Register the rule and completion listeners first, because a
 * reply that finds no listener is ignored.
 */
package com.elnenix.yangfan.redpacket.biz;

import android.app.Activity;
import android.app.FragmentManager;
import android.os.Bundle;

import com.alibaba.fastjson.JSON;
import com.galnefen.android.helper.AppInstallHelper;
import com.galnefen.android.http.BaseRespBean;
import com.galnefen.android.http.NameValuePair;
import com.galnefen.android.log.KLog;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;
import com.elnenix.library.util.CommonUtil;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.event.bean.SendRedPacketEvent;
import com.elnenix.yangfan.http.HttpRequestManager;
import com.elnenix.yangfan.payment.http.PayOrderBean;
import com.elnenix.yangfan.payment.http.YangFanPay;
import com.elnenix.yangfan.redpacket.bean.MyAccountBean;
import com.elnenix.yangfan.redpacket.bean.RedPacketRuleBean;
import com.elnenix.yangfan.redpacket.bean.SendRedPacketBean;
import com.elnenix.yangfan.redpacket.widget.SendRedPacketDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * @description 发红包流程
 */
public class BizSendRedPacket extends BizRedPacket {

    /**
     * 红包配置规则回调接口
     */
    public interface OnRedPacketRuleListener {
        /**
         * Receives the rule data parsed from a successful code-16 reply.
         */
        void onGetRule(RedPacketRuleBean ruleBean);
    }

    /**
     * 发红包完成回调接口
     */
    public interface SendRedPacketCompleteListener {
        /**
         * Called only after the payment SDK reports success. payWay is the SDK mode mapped from
         * the stored channel, not the raw channel string, and money is the amount string as the
         * packet bean held it.
         */
        void onSendComplete(String payWay, String money, int count);
    }

    /**
     * Copied from the order bean in creatRedPacketOrder and read when the code-32 reply arrives.
     * They stay empty or zero until the first order is placed.
     */
    private String payMode = "";
    private String money = "";
    private int count = 0;

    private MyAccountBean mAccountBean;//账户余额model
    private SendRedPacketBean mRedBean;//发红包数据model

    private OnRedPacketRuleListener mRuleListener;

    private SendRedPacketCompleteListener mCompleteListener;

    /**
     * Payment password from the event, passed unchanged to the SDK check. CheckPayDialog sends an
     * empty string for channels it confirms with the submit button.
     */
    private String mPsd;//输入的密码

    public BizSendRedPacket() {
        // Starts with the default account bean, so the field is non-null before any order event
        // replaces it.
        mAccountBean = MyAccountBean.getDefaultBean();
    }

    /**
     * 获取红包规则
     */
    public void getRedPacketRule(Activity mActivity) {
        KLog.d("getRedPacketRule come in");
        this.mActivity = mActivity;
        Request<BaseRespBean> req = HttpRequestManager.getInstance().createRedpacketRule();
        List<NameValuePair> mRuleParams = new ArrayList<>();
        // The rule request carries an empty parameter list. The code 16 given to the queue is the
        // value doSuccessOperate matches the reply on.
        HttpRequestManager.addRequest2Params(req, mRuleParams);
        //16：请求红包规则
        HttpRequestManager.getInstance().addToRequestQueue(16, req, mResListener);
    }

    /**
     * 发送红包下单
     */
    public void creatRedPacketOrder(Activity mActivity, SendRedPacketEvent mEvent) {
        SendRedPacketBean mRedBean = mEvent.getRedBean();
        KLog.d("creatRedPacketOrder redBean is " + mRedBean.toString());
        // WeChat is the only channel checked for an installed client. When the client is missing,
        // the method shows a toast and returns before any field is stored or request sent, so
        // fields from an earlier order stay as they were.
        if ("wx".equals(mRedBean.getPaychannel())) {
            //微信支付需要先判断安装
            if (!AppInstallHelper.isWeixinAvilible(mActivity)) {
                CommonUtil.showToast(mActivity.getString(R.string.not_install_weixin));
                return;
            }
        }
        // These fields must be set before the request is queued, because the code-32 reply reads
        // payMode, money, count and mPsd to start the payment.
        this.mActivity = mActivity;
        this.mPsd = mEvent.getPsd();
        this.payMode = mRedBean.getPaychannel();
        this.money = mRedBean.getAmount();
        this.count = mRedBean.getCount();
        this.mRedBean = mEvent.getRedBean();
        this.mAccountBean = mEvent.getAccountBean();
        Request<BaseRespBean> req = HttpRequestManager.getInstance().createRedpacketOrder();
        List<NameValuePair> mOrderParams = creatParams(mRedBean);
        HttpRequestManager.addRequest2Params(req, mOrderParams);
        //32：创建红包订单
        HttpRequestManager.getInstance().addToRequestQueue(32, req, mResListener);
    }

    /**
     * 创建SendRedPacketBean参数,将SendRedPacketBean字段添加至nohttp去请求的参数
     */
    private List<NameValuePair> creatParams(SendRedPacketBean bean) {
        // Sixteen pairs are built, one per bean getter, each keyed by the name the order request
        // expects. A new order field needs a new pair here.
        List<NameValuePair> mOrderParams = new ArrayList<>();
        mOrderParams.add(new NameValuePair("channelid", bean.getChannelid()));
        mOrderParams.add(new NameValuePair("count", bean.getCount()));
        mOrderParams.add(new NameValuePair("packetType", bean.getPacketType()));
        mOrderParams.add(new NameValuePair("amount", bean.getAmount()));
        mOrderParams.add(new NameValuePair("description", bean.getDescription()));
        mOrderParams.add(new NameValuePair("topicID", bean.getTopicID()));
        mOrderParams.add(new NameValuePair("token", bean.getToken()));
        mOrderParams.add(new NameValuePair("terminalType", bean.getTerminalType()));
        mOrderParams.add(new NameValuePair("gameid", bean.getGameid()));
        mOrderParams.add(new NameValuePair("gametypeid", bean.getGametypeid()));
        mOrderParams.add(new NameValuePair("paychannel", bean.getPaychannel()));
        mOrderParams.add(new NameValuePair("currency", bean.getCurrency()));
        mOrderParams.add(new NameValuePair("subject", bean.getSubject()));
        mOrderParams.add(new NameValuePair("user_id", bean.getUser_id()));
        mOrderParams.add(new NameValuePair("body", bean.getBody()));
        mOrderParams.add(new NameValuePair("sourcetype", bean.getSourcetype()));
        KLog.d("creatParams SendRedPacketBean is " + bean.toString());
        return mOrderParams;
    }

    /**
     * 处理请求返回成功后的数据
     */
    @Override
    protected void doSuccessOperate(int what, Response<BaseRespBean> response) {
        KLog.d("接口调用成功 what= " + what + " | response is " + response);
        BaseRespBean bean = response.get();
        // A reply with no body ends here without notice. A body flagged unsuccessful shows its
        // state and message to the user and stops before dispatch.
        if (bean == null) return;
        if (!bean.isSuccess()) {
            KLog.d("接口返回state：" + bean.getState() + " |message：" + bean.getMessage());
            showToast(bean.getState(), bean.getMessage());
            return;
        }
        // Dispatch uses the same codes given to addToRequestQueue: 16 from getRedPacketRule and 32
        // from creatRedPacketOrder.
        if (what == 16) {
            //请求规则
            if (mRuleListener != null) {
                mRuleListener.onGetRule(bean.parseData(RedPacketRuleBean.class));
            }
        } else if (what == 32) {
            //订单创建
            String data = bean.getData();
            KLog.i("CODE_CREATE_PACKET_ORDER : " + data);
            // The parsed bean only guards against an order that cannot be parsed. The raw data
            // string, not the bean, goes to the SDK, together with the mode mapped from the stored
            // channel and the stored password.
            PayOrderBean payBean = JSON.parseObject(data, PayOrderBean.class);
            if (payBean != null) {
                sendRedPacketBySDK(YangFanPay.payChannelToYFMode(payMode), data, mPsd);
            } else {
                CommonUtil.showToast("下单解析失败，请重试");
            }
        } else {
            KLog.i("unknown operate code " + what);
        }
    }

    /**
     * 跳转指定支付渠道支付
     */
    private void sendRedPacketBySDK(final String yfMode, String orderJsonData, String pay_psd) {
        // Built for each payment from the activity that the last creatRedPacketOrder call stored.
        YangFanPay yangFanPay = new YangFanPay(mActivity, "", "");
        yangFanPay.yfPayPreCheckWithValidPsd(yfMode, orderJsonData, pay_psd, new YangFanPay.YFPayListener() {
            @Override
            public void onSuccess(String msg) {
                // Success reports the mode, plus the amount and count saved when the order was
                // placed.
                if (mCompleteListener != null) {
                    mCompleteListener.onSendComplete(yfMode, money, count);
                }
            }

            @Override
            public void onCancel(String msg) {
                // Cancel and error are only logged. The completion listener is not called, so the
                // caller gets no signal in either case.
                KLog.d("onCancel :" + msg);
            }

            @Override
            public void onError(String msg) {
                KLog.d("onError :" + msg);
            }
        });
    }

    /**
     * 显示发送红包弹窗
     */
    public SendRedPacketDialog showSendRedPacketDialog(RedPacketRuleBean packetRuleBean,
                                                       SendRedPacketBean redPacketBean, FragmentManager fm) {
        // The bundle keys are the dialog's argument contract. "key_red_packet_model" is the same
        // key the pay dialogs in this package use for the packet bean. The dialog is returned so
        // the caller can keep or dismiss it.
        SendRedPacketDialog mDialog = new SendRedPacketDialog();
        Bundle mBundle = new Bundle();
        mBundle.putParcelable("key_packet_rule_model", packetRuleBean);
        mBundle.putParcelable("key_red_packet_model", redPacketBean);
        mDialog.setArguments(mBundle);
        mDialog.show(fm, "SendRedPacketDialog");
        return mDialog;
    }

    /**
     * Set this before getRedPacketRule so the code-16 reply has a receiver. With null, the reply
     * does nothing.
     */
    public void setPacketRuleListener(OnRedPacketRuleListener mRuleListener) {
        this.mRuleListener = mRuleListener;
    }

    /**
     * Set this before the order is placed. With null, a successful payment goes unreported.
     */
    public void setSendRedPacketComplete(SendRedPacketCompleteListener mCompleteListener) {
        this.mCompleteListener = mCompleteListener;
    }

}
