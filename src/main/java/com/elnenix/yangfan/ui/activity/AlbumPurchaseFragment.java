/*
 * Loads one album's details by the id passed in the fragment arguments, shows its cover, title and
 * price, and lets the user pay for it by balance, Alipay or WeChat. Each resume re-queries the
 * account balance and whether a pay password and mobile number are bound, and these results decide
 * which payment items are usable. The album request fills albumBean, which then drives the price
 * display, the balance check and the order that is submitted. A successful payment shows a
 * five-second countdown dialog; its dismissal posts a ChargeResultEvent and finishes the host
 * activity with RESULT_OK. A purchase-behavior record is built once the album loads, its status is
 * raised as the user advances, and it is reported in onDestroy.
 */
package com.elnenix.yangfan.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.galnefen.android.components.CommonDialog;
import com.galnefen.android.helper.AppInstallHelper;
import com.galnefen.android.helper.ImageProcessHelper;
import com.galnefen.android.http.BaseRespBean;
import com.galnefen.android.http.NameValuePair;
import com.galnefen.android.log.KLog;
import com.galnefen.android.util.CommonUtil;
import com.galnefen.android.util.NetWorkUtil;
import com.galnefen.android.util.ToastUtil;
import com.nt.pay.lib.minterface.IFundUpdateListener;
import com.nt.pay.lib.utils.UserFundUtils;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;
import com.elnenix.library.base.BaseFragment;
import com.elnenix.yangfan.AppApplication;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.component.PayDialogView;
import com.elnenix.yangfan.db.dao.ConfigType;
import com.elnenix.yangfan.db.dao.SettingDao;
import com.elnenix.yangfan.event.EventBusHelper;
import com.elnenix.yangfan.event.bean.ChargeResultEvent;
import com.elnenix.yangfan.helper.GotoActivityHelper;
import com.elnenix.yangfan.http.HttpRequestManager;
import com.elnenix.yangfan.http.HttpResponseHandler;
import com.elnenix.yangfan.http.bean.AlbumBean;
import com.elnenix.yangfan.http.bean.CreateOrderBean;
import com.elnenix.yangfan.payment.http.PayOrderBean;
import com.elnenix.yangfan.payment.http.PayOrderRequest;
import com.elnenix.yangfan.payment.http.YangFanPay;
import com.elnenix.yangfan.ui.biz.BizLogin;
import com.elnenix.yangfan.ui.biz.BizRegister;
import com.elnenix.yangfan.userbehavior.CollectBehaviorManager;
import com.elnenix.yangfan.userbehavior.bean.CollectPurchaseBean;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AlbumPurchaseFragment extends BaseFragment {

    private ImageView coverIv = null;
    private TextView titleTv = null;
    private TextView priceTv = null;

    private Button rechargeBtn = null;
    private TextView yfyePayTv = null;
    private ImageView zhifubaoSelectIV = null;
    private ImageView weixinSelectIV = null;
    private ImageView yfyeSelectIV = null;
    private View zhifubaoView = null;
    private View weixinView = null;
    private View yfyeView = null;
    private Button payBtn = null;

    /**
     * Read from the arguments in onActivityCreated; an empty value aborts the page before any
     * album request is sent.
     */
    private String albumId = "";
    /**
     * One of the SCENE_* values, copied into the behavior record so the report knows where the
     * purchase started; it defaults to SCENE_ALBUM when the argument is absent.
     */
    private int purchaseScene = 0;

    private AlbumBean albumBean = null;
    private CollectPurchaseBean collectPurchaseBean = null;

    /**
     * Selected payment channel; 0 means nothing chosen, and showPayWaitDialog maps 0 to an empty
     * channel string.
     */
    private int payMode = 0;
    private final int PAY_MODE_YFYE = 1;
    private final int PAY_MODE_ALI = 2;
    private final int PAY_MODE_WX = 3;

    /**数据购买来源场景*/
    public static final String KEY_PURCHASE_SCENE = "AlbumPurchaseFragment.purchase.scene";
    /**专辑*/
    public static final int SCENE_ALBUM = 0;
    /**视频*/
    public static final int SCENE_VIDEO = 1;
    /**音频*/
    public static final int SCENE_AUDIO = 2;
    /**其他*/
    public static final int SCENE_OTHER = 3;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View rootView = inflater.inflate(R.layout.album_purchase_fragment_layout, container, false);
        initView(rootView);
        return rootView;
    }

    /**
     * Arguments are read here rather than in onCreate, and the album request starts only after the
     * id is known to be non-empty.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (getArguments() != null) {
            albumId = getArguments().getString(AlbumContentListActivity.KEY_ALBUM_ID);
            purchaseScene = getArguments().getInt(KEY_PURCHASE_SCENE, SCENE_ALBUM);
        }
        if (TextUtils.isEmpty(albumId)) {
            errorExit();
        } else {
            initAlbumData(albumId);
        }
    }

    /**
     * Runs on every return to the page, so after the user visits the recharge screen and comes
     * back, the balance and binding flags are fetched again.
     */
    @Override
    public void onResume() {
        super.onResume();
        // The returned app id is discarded here; the same getter is called again in
        // validateUserInfo to build that request.
        FundsCenterActivity.getYFPayAppId();
        fund();
        validateUserInfo();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * The record's status is whatever the user reached: 0 when only viewed, 1 after tapping pay, 2
     * after a successful payment.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (collectPurchaseBean != null) {
            CollectBehaviorManager.getInstance().collectPurchaseAction(collectPurchaseBean);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    private void initView(View rootView) {
        coverIv = (ImageView) rootView.findViewById(R.id.album_cover_iv);
        titleTv = (TextView) rootView.findViewById(R.id.album_title_tv);
        priceTv = (TextView) rootView.findViewById(R.id.price_tv);

        rechargeBtn = (Button) rootView.findViewById(R.id.rechargeBtn);
        yfyePayTv = (TextView) rootView.findViewById(R.id.yfye_tv);
        zhifubaoView = rootView.findViewById(R.id.zhifubao_view);
        weixinView = rootView.findViewById(R.id.weixin_view);
        yfyeView = rootView.findViewById(R.id.yfye_view);
        zhifubaoSelectIV = (ImageView) rootView.findViewById(R.id.zhifubao_select);
        weixinSelectIV = (ImageView) rootView.findViewById(R.id.weixin_select);
        yfyeSelectIV = (ImageView) rootView.findViewById(R.id.yfye_select);
        payBtn = (Button) rootView.findViewById(R.id.pay_btn);
    }

    /**
     * Called only after the album response arrives, so every click listener that depends on
     * albumBean is attached at that point and not in initView.
     */
    private void updateAlbumInfo() {
        ImageProcessHelper.loadMiddleCover(coverIv, albumBean.getAlbumCover());
        titleTv.setText(albumBean.getAlbumName());
        priceTv.setText(getFormatMoney(albumBean.getCharges()));

        //充值
        rechargeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GotoActivityHelper.gotoFundsRechargeActivity(getContext());
            }
        });
        zhifubaoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectPayMode(PAY_MODE_ALI);
            }
        });
        weixinView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //判断微信是否安装
                if (AppInstallHelper.isWeixinAvilible(getContext()) == false) {
                    showToast(getString(R.string.sharedialog_not_install_weixin));
                    return;
                }
                selectPayMode(PAY_MODE_WX);
            }
        });
        payBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When there is no network, the tap does nothing and the behavior status is left
                // unchanged.
                if (NetWorkUtil.checkNetwork(getContext()) == false) {
                    return;
                }
                if (collectPurchaseBean != null) {
                    collectPurchaseBean.setStatus(1);
                }
                showPayWaitDialog();
            }
        });
        updateYFYEPayItem();//初始化阳帆余额支付信息
    }

    /**
     * Called both after the album loads and after the balance query returns, in either order;
     * without albumBean the balance cannot be compared, so the recharge button is shown and no
     * shortage note is added.
     */
    private void updateYFYEPayItem() {
        if (getActivity() == null) {
            return;
        }
        String yuanStrTemp = yfyeAmount + "元";
        // The balance is shown in yuan inside an HTML font tag so Html.fromHtml renders it in
        // orange within the formatted string.
        String yuanStr = "<font color='#ff753f'>" + yuanStrTemp + "</font>";
        if (albumBean != null) {
            // The balance string is in yuan while getCharges is in fen, so the balance is
            // converted first. For example, balance "10.0" becomes 1000, and a price of 1200 takes
            // the else branch.
            if (getCentOfMoney(yfyeAmount) >= albumBean.getCharges()) {
                rechargeBtn.setVisibility(View.INVISIBLE);//隐藏充值按钮
                yfyeView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        selectPayMode(PAY_MODE_YFYE);
                    }
                });
                String str = String.format(getActivity().getString(R.string.album_pay_yfye_format), yuanStr, "");
                yfyePayTv.setText(Html.fromHtml(str));
            } else {
                rechargeBtn.setVisibility(View.VISIBLE);//显示充值按钮
                // Removing the listener stops the balance row from being selected while funds fall
                // short.
                yfyeView.setOnClickListener(null);//余额不够则取消点击事件
                String str = String.format(getActivity().getString(R.string.album_pay_yfye_format), yuanStr, getActivity().getString(R.string.album_pay_yfye_not_enough));
                yfyePayTv.setText(Html.fromHtml(str));
            }
        } else {
            rechargeBtn.setVisibility(View.VISIBLE);//显示充值按钮
            String str = String.format(getActivity().getString(R.string.album_pay_yfye_format), yuanStr, "");
            yfyePayTv.setText(Html.fromHtml(str));
        }
    }

    /**
     * Only one of the three indicator images shows as chosen, and the pay button is enabled only
     * for a positive mode.
     */
    private void selectPayMode(int mode) {
        payMode = mode;
        yfyeSelectIV.setImageResource(mode == PAY_MODE_YFYE ? R.drawable.album_payment_choose : R.drawable.album_payment_unchoose);
        zhifubaoSelectIV.setImageResource(mode == PAY_MODE_ALI ? R.drawable.album_payment_choose : R.drawable.album_payment_unchoose);
        weixinSelectIV.setImageResource(mode == PAY_MODE_WX ? R.drawable.album_payment_choose : R.drawable.album_payment_unchoose);
        if (mode > 0) {//当前是选中模式
            payBtn.setEnabled(true);
        } else {
            payBtn.setEnabled(false);
        }
    }

    /**
     * Turns a fen amount into a yuan string for display, for example the album price.
     */
    public static String getFormatMoney(long money) {
        return CommonUtil.fen2yuan(money);
    }

    /**
     * 金额字符串（元）转化成分
     */
    private long getCentOfMoney(String inputStr) {
        // Empty or unparsable input is logged and treated as 0. For example, "abc" gives 0 and
        // "12.5" gives 1250.
        double inputAmount = 0.0;
        if (!TextUtils.isEmpty(inputStr)) {
            try {
                inputAmount = Double.parseDouble(inputStr);
            } catch (NumberFormatException e) {
                KLog.d("自定义输入框内容非法");
            }
        } else {
            KLog.d("自定义输入框内容空");
        }
        BigDecimal inputAmountBigDecimal = null;
        try {
            // new BigDecimal(double) throws NumberFormatException for NaN or infinity, so input
            // such as "Infinity" falls back to zero.
            inputAmountBigDecimal = new BigDecimal(Double.valueOf(inputAmount).doubleValue());
        } catch (NumberFormatException e) {
            inputAmountBigDecimal = new BigDecimal(0);
        }
        inputAmountBigDecimal = inputAmountBigDecimal.multiply(new BigDecimal(100));
        // Yuan times 100, rounded to a whole number of fen; HALF_DOWN rounds an exact half toward
        // zero.
        inputAmountBigDecimal = inputAmountBigDecimal.setScale(0,
                BigDecimal.ROUND_HALF_DOWN);
        return inputAmountBigDecimal.longValue();
    }

    /*这里是查询余额*/
    private void fund() {
        // The same stored OAuth token is also used by validateUserInfo, initAlbumData and
        // payMoney.
        String oauth_token = SettingDao.getDao().getKeyValue(ConfigType.KEY_OAUTH_TOKEN, "");
        UserFundUtils userFundUtils = new UserFundUtils();
        userFundUtils.registFundUpdateListener(new IFundUpdateListener() {//通知更新结果到上层
            @Override
            public void onFundUpdate(JSONObject json) {
                KLog.i("Fund", " json == " + json.toString());
                try {
                    // Success is code 0 with a data object. Any other code is first offered to
                    // YFPayInvalidToken, which returns early when it handles the code; otherwise,
                    // and after any JSON error, the failure toast is shown.
                    if (json != null && json.getInt("code") == 0 && json.has("data")) {
                        try {
                            JSONObject datajson = json.getJSONObject("data");
                            yfyeAmount = datajson.getString("amount");
                            updateYFYEPayItem();//更新阳帆余额支付
                            return;
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else if (YangFanPay.YFPayInvalidToken(json.getInt("code"), getContext())) {
                        return;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                ToastUtil.showToast(getString(R.string.funds_center_find_funds_fail));
            }

            @Override
            public void onError(String errorStr) {
                KLog.e("Fund", " error == " + errorStr);
                ToastUtil.showToast(getString(R.string.funds_center_find_funds_fail) + ":" + errorStr);
            }
        });
        userFundUtils.getFund(oauth_token);
    }

    /**
     * Kept in yuan as text. Until the first balance query succeeds, "0.0" converts to 0 fen, so
     * the balance option counts as insufficient.
     */
    private String yfyeAmount = "0.0";

    /**
     * Defaults to true, so a balance payment attempted before validateUserInfo answers is not
     * redirected to the pay-password dialog.
     */
    private boolean isBindPayPsd = true;
    private boolean isBindMobile = false;
    private String mobilePhone = "";
    /*这里是验证用户信息，判断用户是否绑定了支付密码*/
    private void validateUserInfo() {
        // On any failure the three binding fields keep their previous values and the failure is
        // only logged.
        String oauth_token = SettingDao.getDao().getKeyValue(ConfigType.KEY_OAUTH_TOKEN, "");
        UserFundUtils userFundUtils = new UserFundUtils();
        userFundUtils.registFundUpdateListener(new IFundUpdateListener() {
            @Override
            public void onFundUpdate(JSONObject json) {
                KLog.i("validateUserInfo", " json == " + json.toString());
                if (json != null) {
                    try {
                        if (json.getInt("code") == 0 && json.has("data")) {
                            try {
                                JSONObject datajson = json.getJSONObject("data");
                                isBindPayPsd = datajson.getBoolean("isbindpaypwd");
                                isBindMobile = datajson.getBoolean("isbindmobile");
                                mobilePhone = datajson.getString("mobile");
                                return;
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                KLog.i("validateUserInfo", "查询失败");
            }
            @Override
            public void onError(String errorStr) {
                KLog.i("validateUserInfo", "查询失败：" + errorStr);
            }
        });
        userFundUtils.validateUserInfo(oauth_token, FundsCenterActivity.getYFPayAppId());
    }

    /**
     * Shared exit path for a missing id, a null or failed album response and a network failure;
     * the host activity is finished only if it is still attached.
     */
    private void errorExit() {
        KLog.i("专辑id为空，退出页面");
        ToastUtil.showToast(getString(R.string.album_request_error));
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    //收集专辑信息
    private void collectAlbumInfo() {
        // Builds the behavior record only when the album parsed; otherwise collectPurchaseBean
        // stays null and nothing is reported in onDestroy.
        if (albumBean != null) {
            collectPurchaseBean = new CollectPurchaseBean();
            collectPurchaseBean.setChannelid(albumBean.getChannelId());//频道id
            collectPurchaseBean.setContentid(albumBean.getId());//节目id
            collectPurchaseBean.setName(albumBean.getAlbumName());//专辑名
            collectPurchaseBean.setType(albumBean.getCategoryId());//栏目id
            collectPurchaseBean.setContenttype(albumBean.getParentCategoryId());//父栏目id
            collectPurchaseBean.setScene(purchaseScene);//页面来源类型
            collectPurchaseBean.setStatus(0);//设置点击状态
        }
    }

    /*这里是获取专辑的详细信息*/
    public void initAlbumData(String albumId) {
        Request<BaseRespBean> request = HttpRequestManager.getInstance().createGetAlbumContentListRequest();
        List params = new ArrayList<NameValuePair>();
        //添加分页信息
        params.add(new NameValuePair("idx", 0));
        // Requests the first page of 16 items. detailTag and addView are sent with the value 2,
        // and the existing comment marks addView as the play-count increment flag.
        params.add(new NameValuePair("size", 16));
        params.add(new NameValuePair("detailTag", 2));
        params.add(new NameValuePair("albumId", albumId));
        params.add(new NameValuePair("addView", 2));//设置增加播放量
        String token = SettingDao.getDao().getKeyValue(ConfigType.KEY_OAUTH_TOKEN, "");
        // The token is optional here, so the album can load for a user who is not logged in.
        if (token != null && !TextUtils.isEmpty(token)) {
            params.add(new NameValuePair("token", token));
        }
        HttpRequestManager.addRequestParams(request, params);
        // The request is queued with what = -1, the value echoed back in every callback below.
        HttpRequestManager.getInstance().addToRequestQueue(-1, request, responseListener);
    }

    private OnResponseListener<BaseRespBean> responseListener = new OnResponseListener<BaseRespBean>() {

        @Override
        public void onStart(int what) {
            KLog.d(TAG, "start http request:" + what);
        }

        @Override
        public void onSucceed(int what, Response<BaseRespBean> response) {
            KLog.d(TAG, "http request succeed:" + what);
            // A null body is treated like a failed request and closes the page.
            BaseRespBean bean = response.get();
            if (bean == null) {
                errorExit();
                return;
            }

            if (bean.isSuccess()) {
                String dataStr = bean.getData();
                KLog.d(TAG, "接口返回data：" + dataStr);
                try {
                    JSONObject dataObject = new JSONObject(dataStr);
                    // The album fields sit under data.albumDetail. Parse errors are only printed,
                    // and updateAlbumInfo and collectAlbumInfo run afterward either way.
                    JSONObject jsonObject = dataObject.getJSONObject("albumDetail");
                    albumBean = JSON.parseObject(jsonObject.toString(), AlbumBean.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                updateAlbumInfo();
                collectAlbumInfo();//收集专辑信息
            } else {
                // When the state means the token is invalid, BizLogin handles it and no toast is
                // shown; the page exits in both cases.
                if (BizLogin.isTokenInvalid(getContext(), bean.getState()) == false) {
                    Toast.makeText(getContext(), BizRegister.getErrorMsg(bean.getState(), bean.getMessage()), Toast.LENGTH_SHORT).show();
                }
                errorExit();
            }
        }

        @Override
        public void onFailed(int what, Response<BaseRespBean> response) {
            HttpResponseHandler.dealOnFail(getContext(), what, response);
            errorExit();
        }

        @Override
        public void onFinish(int what) {
            KLog.d(TAG, "finish http request:" + what);
        }
    };

    private void showPayWaitDialog() {
        // Balance payment without a bound pay password opens the password-setup dialog, with the
        // mobile-binding flag passed along, instead of creating an order.
        if (payMode == PAY_MODE_YFYE && isBindPayPsd == false) {
            PayDialogView.setPayPsdDialog(getActivity(), isBindMobile);
        } else {
            if (albumBean != null) {
                //提交服务器，获取参数
                showWaitDialog("支付中，请稍后");
                //购买的金额，单位是分
                String fen = "" + albumBean.getCharges();
                // Sends the price in fen as a string. The mode maps to "wx", "alipay" or
                // "balance", and the album id goes in the gameid slot that is later used as the
                // event key.
                payMoney(fen, albumBean.getChannelId(), albumBean.getId(),
                        (payMode == PAY_MODE_WX) ? "wx" :
                                ((payMode == PAY_MODE_ALI) ? "alipay" :
                                        (payMode == PAY_MODE_YFYE) ? "balance" : ""), albumBean.getAlbumName());
            }
        }
    }

    /**
     * Creates a server order for an album purchase. The raw response is then either handed to
     * YangFanPay for the actual payment or, when it carries an error, turned into a toast.
     */
    public void payMoney(final String fen, String channelid, final String gameid, final String paychannel, final String orderName) {
        KLog.i("money: " + fen);
        // The pay endpoint, user id and token all come from stored settings, with empty strings
        // when missing.
        String url = SettingDao.getDao().getKeyValue(ConfigType.KEY_PAY_WEBAPI_URL, "");
        KLog.i("url: " + url);
        //用户id
        String userid = SettingDao.getDao().getKeyValue(ConfigType.KEY_USER_ID, "");
        String token = SettingDao.getDao().getKeyValue(ConfigType.KEY_OAUTH_TOKEN, "");
        String subject = "扬帆-订单";
        // The album name becomes the order subject, and the fixed default is used only when the
        // name is empty.
        if (TextUtils.isEmpty(orderName) == false) {
            subject = orderName;
        }
        PayOrderRequest request = new PayOrderRequest(url, channelid, gameid,
                "payalbum", fen, paychannel, "cny", "paywatch", userid, token, "1", subject);
        request.doRequest(new OnResponseListener() {
            @Override
            public void onStart(int what) {
                cancleWaitDialog();
            }

            @Override
            public void onSucceed(int what, Response response) {
                cancleWaitDialog();
                String resultStr = (String) response.get();
                KLog.i(resultStr);
                // Chooses between two response formats. The YangFan path expects a PayOrderBean,
                // and the other path only reads a CreateOrderBean message.
                if(PayOrderRequest.isYFPay()){
                    PayOrderBean bean = JSON.parseObject(resultStr, PayOrderBean.class);
                    // A response without out_trade_no is read as an error body. It is silent when
                    // there is no message, silent when rc marks an invalid token, and toasts the
                    // message otherwise, including when rc is not numeric.
                    if (bean == null || TextUtils.isEmpty(bean.getOut_trade_no())) {
                        CreateOrderBean bean1 = JSON.parseObject(resultStr, CreateOrderBean.class);
                        if (bean1 == null || TextUtils.isEmpty(bean1.getMsg())) {
                            return;
                        }
                        try {
                            int rc = Integer.valueOf(bean1.getRc());
                            if (BizLogin.isTokenInvalid(AppApplication.getApp().getApplicationContext(), rc)) {
                                //账户被顶下去了
                            } else {
                                ToastUtil.showToast(bean1.getMsg());
                            }
                        } catch (Exception e) {
                            KLog.i(e.getMessage());
                            ToastUtil.showToast(bean1.getMsg());
                        }
                        return;
                    }
                    // Passes the whole order response together with the channel converted to
                    // YangFan's mode. Only onSuccess acts; errors and cancellation leave the page
                    // as it is.
                    new YangFanPay(getActivity(), YangFanPay.getPayMoney(fen), "专辑购买").yfPayPreCheck(YangFanPay.payChannelToYFMode(paychannel), resultStr, new YangFanPay.YFPayListener() {
                        @Override
                        public void onSuccess(String successStr) {
                            // Status 2 marks a completed payment in the behavior report sent from
                            // onDestroy.
                            if (collectPurchaseBean != null) {
                                collectPurchaseBean.setStatus(2);
                            }
                            CountDownTimerDialog(gameid);
                        }

                        @Override
                        public void onError(String errorStr) {
                        }

                        @Override
                        public void onCancel(String cancelStr) {
                        }
                    });
                }else{
                    // On this path the response is only read for an error message, shown the same
                    // way as in the YangFan branch.
                    CreateOrderBean bean = JSON.parseObject(resultStr, CreateOrderBean.class);
                    if (bean == null || TextUtils.isEmpty(bean.getMsg())) {
                        return;
                    }
                    try {
                        int rc = Integer.valueOf(bean.getRc());
                        if (BizLogin.isTokenInvalid(AppApplication.getApp().getApplicationContext(), rc)) {
                            //账户被顶下去了
                        } else {
                            ToastUtil.showToast(bean.getMsg());
                        }
                    } catch (Exception e) {
                        KLog.i(e.getMessage());
                        ToastUtil.showToast(bean.getMsg());
                    }
                }
            }

            @Override
            public void onFailed(int what, Response response) {
                cancleWaitDialog();
                HttpResponseHandler.dealOnFail(AppApplication.getApp().getApplicationContext(), what, response);
            }

            @Override
            public void onFinish(int what) {

            }
        });
    }

    /**
     * Number of elapsed countdown ticks; the button label shows COUNT_DOWN_TIME minus this value.
     */
    private int count = 0;
    private final int MSG_COUNT_DOWN_TIME_SECOND = 0x7e3;
    private final int COUNT_DOWN_TIME = 5;//倒计时时间
    CommonDialog timeDownDialog = null;

    /**
     * Shows a modal notice that cannot be cancelled by the back key, then schedules the first tick
     * one second later. The dialog closes itself when the countdown ends, and its dismissal sends
     * the event and ends the page.
     */
    private void CountDownTimerDialog(final String gameId) {
        timeDownDialog = new CommonDialog(getActivity());
        timeDownDialog.setTitle("提示");
        timeDownDialog.setMessage("支付成功，正在同步购买状态，期间请勿重复购买。");
        timeDownDialog.setCancelable(false);
        // The first label reads 5 because count is still 0 here.
        timeDownDialog.setSingleButtonChat(null, getCountDownTxt(), false);
        timeDownDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Posted with the album id so other screens can refresh that album's purchase
                // state before this activity finishes.
                EventBusHelper.postEvent(new ChargeResultEvent(gameId));
                if (getActivity() != null) {
                    getActivity().setResult(Activity.RESULT_OK);
                    getActivity().finish();
                }
            }
        });
        timeDownDialog.showDialog();
        //开始计时
        sendMessageDelayed(MSG_COUNT_DOWN_TIME_SECOND, "", 1000);
    }

    /**
     * With COUNT_DOWN_TIME = 5 and count = 2, the label shows 3.
     */
    private String getCountDownTxt() {
        return "取消（" + (COUNT_DOWN_TIME - count) +
                "）";
    }

    @Override
    protected void handleFragmentMessage(Message msg) {
        super.handleFragmentMessage(msg);
        // Each tick increments count. Ticks 1 to 4 relabel the button to show 4 down to 1 and
        // schedule the next tick, and tick 5 dismisses the dialog about five seconds after it
        // appeared.
        if (msg != null && msg.what == MSG_COUNT_DOWN_TIME_SECOND) {
            count++;
            if (count < COUNT_DOWN_TIME) {
                timeDownDialog.setSingleButtonChat(null, getCountDownTxt(), false);
                //开始计时
                sendMessageDelayed(MSG_COUNT_DOWN_TIME_SECOND, "", 1000);
            } else {
                // Dismissing triggers the OnDismissListener set in CountDownTimerDialog, which
                // posts the event and finishes the activity.
                timeDownDialog.dismiss();
            }
        }
    }
}
