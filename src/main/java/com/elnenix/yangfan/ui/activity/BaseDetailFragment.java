/*
 * Base fragment for content detail screens. It passes praise, hiss, collection, subscription and
 * reward actions to a BizBaseDetailFragment helper created in onCreate. The helper's results come
 * back as handler messages, and handleFragmentMessage routes them to overridable result hooks,
 * while subscription results and comment events arrive through event bus handlers that call
 * abstract methods. The fragment also builds the share dialog, whose full-screen layout depends on
 * orientation, and the reward dialog, which checks login and phone binding, caps the amount and
 * converts yuan to cents. A static helper asks the server for a content item's interactive ids and
 * hands the first positive id to a red packet check.
 */
package com.elnenix.yangfan.ui.activity;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.galnefen.android.http.BaseRespBean;
import com.galnefen.android.http.NameValuePair;
import com.galnefen.android.log.KLog;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;
import com.elnenix.library.base.BaseFragment;
import com.elnenix.yangfan.component.PayDialogView;
import com.elnenix.yangfan.event.bean.ChannelSubNotifyEvent;
import com.elnenix.yangfan.event.bean.CommentSendEvent;
import com.elnenix.yangfan.helper.GotoActivityHelper;
import com.elnenix.yangfan.http.HttpRequestManager;
import com.elnenix.yangfan.http.bean.RewardResultBean;
import com.elnenix.yangfan.http.bean.ShareDataBean;
import com.elnenix.yangfan.http.bean.js.H5CollectProgramBean;
import com.elnenix.yangfan.http.bean.js.H5HissBean;
import com.elnenix.yangfan.http.bean.js.H5PraiseBean;
import com.elnenix.yangfan.share.ShareDialogBuilder;
import com.elnenix.yangfan.ui.biz.BizBaseDetailFragment;
import com.elnenix.yangfan.ui.biz.BizLogin;
import com.elnenix.yangfan.ui.biz.BizShoutRedEnvelopesAct;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public abstract class BaseDetailFragment extends BaseFragment {

    /**
     * Created in initData during onCreate, and every do method and payMoney dereferences it.
     * Calling them earlier throws NullPointerException, and a subclass that overrides initData
     * must call super or this stays null.
     */
    private BizBaseDetailFragment mBiz;

    /**
     * Upper limit in yuan for a typed reward. An amount exactly equal to it is accepted, because
     * only a compareTo result of 1 is rejected.
     */
    private static final BigDecimal MAX_BIGDECIMAL = BigDecimal.valueOf(50000);
    /**
     * Zero amount, which the pay dialog callback treats as nothing to pay.
     */
    private static final BigDecimal MIN_BIGDECIMAL = BigDecimal.valueOf(0);


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Running initData here means the helper exists before any user action can reach the do
        // methods.
        initData();
    }

    protected void initData() {
        // Handing mHandler to the helper lets it report results as messages, which
        // handleFragmentMessage below dispatches.
        mBiz = new BizBaseDetailFragment(getActivity(), mHandler);
    }

    /**
     * Short form that always sends a plain praise, never a cancel.
     */
    protected void doPraise(H5PraiseBean bean) {
        mBiz.praise(bean, false);
    }

    /**
     * Short form that always sends a plain hiss, never a cancel.
     */
    protected void doHiss(H5HissBean bean) {
        mBiz.doHiss(bean, false);
    }

    /**
     * 点赞操作
     *
     * @param bean
     * @param isCancel
     */
    protected void doPraise(H5PraiseBean bean, boolean isCancel) {
        mBiz.praise(bean, isCancel);
    }

    /**
     * 点踩操作
     *
     * @param bean
     * @param isCancel
     */
    protected void doHiss(H5HissBean bean, boolean isCancel) {
        mBiz.doHiss(bean, isCancel);
    }

    /**
     * 收藏/取消收藏
     */
    protected void doCollection(H5CollectProgramBean bean) {
        mBiz.collection(bean);
    }

    /**
     * 订阅节目
     *
     * @param channelId
     * @param subType
     * @param url
     * @param type
     */
    protected void doSubscribe(String channelId, String subType, String url, int type) {
        mBiz.subscribe(channelId, subType, url, type);
    }

    /**
     * 打赏一个金额
     *
     * @param amount              金额(分)
     * @param payType             支付类型
     * @param collectionId
     * @param collectionType
     * @param collectionTitle
     * @param collectionAvatarUrl
     */
    public void payMoney(String amount, String payType, String collectionId, String collectionType
            , String collectionTitle, String collectionAvatarUrl) {
        mBiz.payMoney(amount, payType, collectionId, collectionType, collectionTitle, collectionAvatarUrl);
    }

    @Override
    protected void handleFragmentMessage(Message msg) {
        // Calling super first keeps the base fragment's message handling. msg.obj is cast
        // according to msg.what, so each code must carry its matching bean type, and unknown codes
        // reach the default case and are ignored.
        super.handleFragmentMessage(msg);
        switch (msg.what) {
            case BizBaseDetailFragment.MSG_PRAISE_SUCCESS:
                onPraiseResult((H5PraiseBean) msg.obj);
                break;
            case BizBaseDetailFragment.MSG_HISS_SUCCESS:
                onHissResult((H5HissBean) msg.obj);
                break;
            //收藏结果
            case BizBaseDetailFragment.MSG_COLLECTION_SUCCESS:
                onCollectResult((H5CollectProgramBean) msg.obj);
                break;
            //打赏结果
            case BizBaseDetailFragment.MSG_REWARD_SUCCESS:
                onRewardResult((RewardResultBean) msg.obj);
                break;
            default:
                break;
        }
    }

    /**
     * 点赞操作
     *
     * @param bean
     */
    protected void onPraiseResult(H5PraiseBean bean) {
    }

    /**
     * 点踩操作
     *
     * @param bean
     */
    protected void onHissResult(H5HissBean bean) {
    }

    /**
     * 收藏/取消收藏操作(统一)
     */
    protected void onCollectResult(H5CollectProgramBean bean) {
    }

    /**
     * 打赏操作
     *
     * @param data
     */
    protected void onRewardResult(RewardResultBean data) {
    }

    /**
     * 订阅结果通知
     *
     * @param tempChannel
     * @param optType     订阅类型
     * @param count       "频道订阅数"
     */
    protected abstract void onSubscribeResult(String tempChannel, int optType, int count);

    /**
     * 显示一个分享的对话框
     *
     * @param shareData 分享对象
     */
    protected void showShareDialog(ShareDataBean shareData, boolean showCollection, boolean isCollected, final String collectionId, String shareContentType) {
        // With no share data, nothing is shown.
        if (shareData == null) return;
        int orientation = getResources().getConfiguration().orientation;
        boolean isLandscape = false;
        // An undefined orientation is treated like portrait, so only an explicit landscape
        // configuration gives a full-screen dialog.
        switch (orientation) {
            case Configuration.ORIENTATION_UNDEFINED:
            case Configuration.ORIENTATION_PORTRAIT:
                isLandscape = false;
                break;
            case Configuration.ORIENTATION_LANDSCAPE:
                isLandscape = true;
                break;
        }

        ShareDialogBuilder.with(getContext())
                .setShareData(shareData)
                .setFullScreen(isLandscape)
                .setShareContentType(shareContentType)
                .setShowCollection(showCollection)
                .setCollected(isCollected)
                .setCollectInterface(new ShareDialogBuilder.CollectInterface() {
                    @Override
                    public void onCollectEvent(int status) {
                        // The status argument is unused. The bean is fetched from the subclass at
                        // tap time, so it reflects the item's current state, and the outcome
                        // returns later as MSG_COLLECTION_SUCCESS to onCollectResult.
                        H5CollectProgramBean bean = getCollectBean();
                        doCollection(bean);
                    }
                })
                .build().show();
    }

    /**
     * Called each time collection is tapped in the share dialog and must describe the item
     * currently shown.
     */
    protected abstract H5CollectProgramBean getCollectBean();

    /**
     * 分享给第三方平台
     *
     * @param platform 平台
     * @param dataBean 对应的数据实体
     */
    protected void shareToPlatform(String platform, Object dataBean, String shareContentType) {
        // Converts any data bean into share data. When the conversion yields null, a toast is
        // shown and nothing is shared.
        ShareDataBean shareData = ShareDialogBuilder.getShareBeanFromDataBean(dataBean);
        if (shareData == null) {
            showToast("当前内容无法分享");
            return;
        }

        // Shares directly to the given platform without showing the share dialog.
        ShareDialogBuilder.with(getContext()).setShareData(shareData).setShareContentType(shareContentType).directShareToPlatform(platform);
    }

    public void showPayViewDialog(final String payType, final String collectionId, final String collectionType, final String collectionTitle) {
        KLog.d();
        // A user who is not logged in is sent to the login screen, and no pay dialog opens.
        if (!BizLogin.isLogin()) {
            GotoActivityHelper.gotoLoginActivity(getContext());
            return;
        }

        // When checkIsBindPhone returns true, the flow ends here without a dialog.
        if (GotoActivityHelper.checkIsBindPhone(getContext())) {
            return;
        }

        PayDialogView payDialogView = new PayDialogView(getContext(), new PayDialogView.OnChoosePayBack() {
            @Override
            public boolean onChoosePay(BigDecimal paymentNumber, String errorMsg) {
                // compareTo returns 1 only when the amount is strictly greater than the limit. For
                // example, 50000.01 is rejected with a toast, while 50000 passes.
                if (paymentNumber.compareTo(MAX_BIGDECIMAL) == 1) {
                    showToast("请输入小于50000的金额");
                    return true;
                } else if (paymentNumber.compareTo(MIN_BIGDECIMAL) == 0) {
                    return true;
                } else {
                    // 元转换为分
                    BigDecimal bigDecimal = paymentNumber.multiply(new BigDecimal(100));
                    payMoney(bigDecimal.setScale(0, BigDecimal.ROUND_HALF_DOWN).toString(), payType, collectionId, collectionType, collectionTitle, errorMsg);
                }
                return true;
            }
        });
        // The dialog layout follows the current orientation.
        int orientation = getResources().getConfiguration().orientation;
        switch (orientation) {
            case Configuration.ORIENTATION_PORTRAIT:
                payDialogView.showVertical();
                break;
            case Configuration.ORIENTATION_LANDSCAPE:
                payDialogView.showLandscape();
                break;
        }
    }

    @Override
    protected boolean needRegistEventBus() {
        // Returning true opts this fragment into event bus registration in the base class, which
        // the onEventMainThread handlers below rely on.
        return true;
    }

    /**
     * Passed through to the red packet check, which reports the chosen interactive id and the
     * lottery outcome.
     */
    public interface PickUpRedPacketListener {
        void onValidInteractive(int interactiveId);

        void onSuccessLottery(boolean isSuccess);
    }

    /**
     * 查询活动红包
     */
    public static void queryHBActivity(String contentId, int contentType, final Activity activity, final PickUpRedPacketListener listener) {
        // Three guards return silently before any request is made: an empty content id, no login,
        // or a missing or finishing activity.
        if (TextUtils.isEmpty(contentId)) {
            return;
        }
        if (!BizLogin.isLogin()) {
            return;
        }
        if (activity == null || activity.isFinishing()) {
            return;
        }
        Request request = HttpRequestManager.getInstance().createGetInteractivieIds();
        List<NameValuePair> params = new ArrayList<>();
        params.add(new NameValuePair("contentId", contentId));
        params.add(new NameValuePair("contentType", contentType));
        HttpRequestManager.addRequestParams(request, params);
        // The what value given here is passed back to each callback and appears in the success
        // log.
        HttpRequestManager.getInstance().addToRequestQueue(321, request,
                new OnResponseListener<BaseRespBean>() {
                    @Override
                    public void onStart(int what) {

                    }

                    @Override
                    public void onSucceed(int what, Response<BaseRespBean> response) {
                        KLog.d("responseListener success : " + what);
                        // Only a non-null response marked successful is parsed, and its data must
                        // be a JSON object holding an interactiveIds array.
                        BaseRespBean respBean = response.get();
                        if (respBean != null && respBean.isSuccess()) {
                            try {
                                JSONObject jsonObject = JSONObject.parseObject(respBean.getData());
                                if (jsonObject == null) {
                                    return;
                                }
                                JSONArray arrInterActiveIds = jsonObject.getJSONArray("interactiveIds");
                                // The value -1 means no usable id. It stays -1 if the array is
                                // missing or empty, or if its first element cannot be read as an
                                // int, because that exception is only logged.
                                int firstId = -1;
                                if (arrInterActiveIds != null && arrInterActiveIds.size() > 0) {
                                    try {
                                        firstId = arrInterActiveIds.getIntValue(0);
                                    } catch (Exception e) {
                                        KLog.d("阿明老毛病又犯了, 瞎填值, ids:" + arrInterActiveIds);
                                    }
                                }
                                // Only a positive first id triggers the check. For example, ids
                                // [7, 9] check 7 alone, while [0] or ["x"] do nothing.
                                if (firstId > 0) {
                                    KLog.d("interactiveIds  firstId : " + firstId);
                                    // The activity supplies the context, and the first constructor
                                    // argument is passed as null.
                                    BizShoutRedEnvelopesAct shoutBiz = new BizShoutRedEnvelopesAct(null, activity);
                                    shoutBiz.checkRedPacket(firstId, listener);
                                }
                            } catch (JSONException e) {
                            }
                        }
                    }

                    // Failures, start and finish are ignored, so the listener gets no callback
                    // when the request fails.
                    @Override
                    public void onFailed(int what, Response<BaseRespBean> response) {
                    }

                    @Override
                    public void onFinish(int what) {
                    }
                });
    }

    /**
     * 订阅事件
     *
     * @param event
     */
    public void onEventMainThread(ChannelSubNotifyEvent event) {
        // Forwards the subscribed channel id, operation type and count to the subclass.
        KLog.i("Receive ChannelSubNotifyEvent");
        onSubscribeResult(event.channelId, event.optType, event.count);
    }


    /**
     * 评论事件
     *
     * @param event
     */
    public void onEventMainThread(CommentSendEvent event) {
        KLog.i("Receive CommentSendEvent");
        // Each received comment event is handed to the subclass unchanged.
        handleCommentEvent(event);
    }

    /**
     * Called on the main thread for each CommentSendEvent received while this fragment is
     * registered.
     */
    protected abstract void handleCommentEvent(CommentSendEvent event);
}
