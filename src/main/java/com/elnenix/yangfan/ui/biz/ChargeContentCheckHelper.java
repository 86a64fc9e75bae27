/*
 * Decides whether the current user may play a paid item and, if not, steers them toward buying it.
 * checkToPlay is the entry point. Without a stored OAuth token it goes straight to the purchase
 * dialog. Otherwise it asks the server for a play URL and a purchase state. The dialog's buy
 * button leads to gotoPurchaseActivity, which may detour through login or a phone-binding prompt
 * first. Call setContentInfo before checkToPlay; either or both video views may be registered, and
 * the URL is started on each one that was set.
 */
package com.elnenix.yangfan.ui.biz;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.galnefen.android.components.CommonDialog;
import com.galnefen.android.http.BaseRespBean;
import com.galnefen.android.http.NameValuePair;
import com.galnefen.android.log.KLog;
import com.galnefen.android.util.NetWorkUtil;
import com.galnefen.android.util.ToastUtil;
import com.galnefen.player.view.GalnefenVideoView;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.db.dao.ConfigType;
import com.elnenix.yangfan.db.dao.SettingDao;
import com.elnenix.yangfan.helper.GotoActivityHelper;
import com.elnenix.yangfan.http.HttpRequestManager;
import com.elnenix.yangfan.player.ChnModuleVideoController;
import com.elnenix.yangfan.player.ChnModuleVideoView;
import com.elnenix.yangfan.player.ColumnVideoController;
import com.elnenix.yangfan.ui.activity.ModifyUserInfoActivity;

import java.util.ArrayList;
import java.util.List;

public class ChargeContentCheckHelper {

    /**
     * Used for dialogs, toasts, string lookups and starting activities. gotoPurchaseActivity casts
     * it to Activity, so it must be an Activity whenever the buy path can be reached.
     */
    private Context actContext = null;

    /**
     * Both ids start empty and are sent as they are until setContentInfo replaces them. albumId
     * also selects the album on the purchase screen.
     */
    private String albumId = "";
    private String contentId = "";

    /**
     * Optional playback targets: requestPlayUrl null-checks each view and starts only those
     * registered through the scene setters.
     */
    private GalnefenVideoView galnefenVideoView = null;
    private ColumnVideoController columnVideoController = null;

    private ChnModuleVideoView chnModuleVideoView = null;
    private ChnModuleVideoController chnModuleVideoController = null;

    public ChargeContentCheckHelper(Context actContext) {
        this.actContext = actContext;
    }

    public void setContentInfo(String albumId, String contentId) {
        this.albumId = albumId;
        this.contentId = contentId;
    }

    public void setColumnVideoScene(GalnefenVideoView galnefenVideoView,
            ColumnVideoController columnVideoController) {
        this.galnefenVideoView = galnefenVideoView;
        this.columnVideoController = columnVideoController;
    }

    public void setChnModuleVideoScene(ChnModuleVideoView chnModuleVideoView,
                                       ChnModuleVideoController chnModuleVideoController) {
        this.chnModuleVideoView = chnModuleVideoView;
        this.chnModuleVideoController = chnModuleVideoController;
    }

    /**
     * Only checks that a token is stored; whether the item is actually bought is decided later by
     * the server's purchaseState. msg serves as the purchase prompt on either branch.
     */
    public void checkToPlay(String msg) {
        String userId = SettingDao.getDao().getKeyValue(ConfigType.KEY_OAUTH_TOKEN, "");

        if (TextUtils.isEmpty(userId)){
            //提示付费
            showPurchaseDialog(msg);
            return;
        }else {
            requestPlayUrl(msg);
        }


    }

    public void showPurchaseDialog(final String msg) {
        // Scene 3 is the value passed on to the purchase screen when no scene is given.
        showPurchaseDialog(msg, 3);
    }

    public void showPurchaseDialog(final String msg, int scene) {
        CommonDialog dialog = new CommonDialog(actContext);
        dialog.setMainMessage(msg);
        dialog.setCancleButton(new CommonDialog.BtnClickedListener() {

            @Override
            public void onBtnClicked() {
            }
        }, "取消");
        // Copied into a final local so the anonymous listener can capture it.
        final int finalScene = scene;
        dialog.setPositiveButton(new CommonDialog.BtnClickedListener() {

            @Override
            public void onBtnClicked() {
                gotoPurchaseActivity(finalScene);
            }
        }, "购买");
        dialog.setDialog();
        dialog.showDialog();
    }

    public void gotoPurchaseActivity(int scene) {
        // Checks run in this order. With no token, the user goes to login. With a token, a user
        // whose certification flag is "1" and who has no bound mobile gets the bind prompt
        // instead. Everyone else reaches the purchase screen. A missing certification flag
        // defaults to "0", which skips the phone check.
        String userId = SettingDao.getDao().getKeyValue(ConfigType.KEY_OAUTH_TOKEN, "");
        if (TextUtils.isEmpty(userId)) {
            GotoActivityHelper.gotoLoginActivity(actContext);
        } else {
            String isCert = SettingDao.getDao().getKeyValue(ConfigType.KEY_IS_CERTIFICATION, "0");
            //判断用户是否实名认证
                if (TextUtils.equals(isCert, "1")){
                    if (checkIsBindPhone()) {
                        return;
                    }
                }
                // Throws ClassCastException if actContext is not an Activity.
                GotoActivityHelper.gotoAlbumPurchaseActivity((Activity) actContext, albumId, scene);
            }

    }

    /**
     * 检测绑定手机号，并做提示
     *
     * @return 未绑定则返回true，已绑定则返回false
     */
    private boolean checkIsBindPhone() {
        // An empty stored mobile counts as unbound. The dialog is shown here as a side effect, so
        // the caller only needs the boolean to stop its own flow.
        String userMobile = SettingDao.getDao().getKeyValue(ConfigType.KEY_USER_MOBILE, "");
        final CommonDialog bindPhoneDialog;
        if (TextUtils.isEmpty(userMobile)) {
            bindPhoneDialog = new CommonDialog(actContext);
            bindPhoneDialog.setMessage("您需要绑定手机号才能操作！");
            bindPhoneDialog.setMessageGravity(Gravity.CENTER);
            bindPhoneDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    bindPhoneDialog.dismiss();
                }
            });
            bindPhoneDialog.setCancleButton(new CommonDialog.BtnClickedListener() {

                @Override
                public void onBtnClicked() {

                }
            }, "取消");
            bindPhoneDialog.setPositiveButton(new CommonDialog.BtnClickedListener() {

                @Override
                public void onBtnClicked() {
                    Intent intent = new Intent(actContext, ModifyUserInfoActivity.class);
                    intent.putExtra("user_info_flag", "bind_mobile");
                    intent.putExtra("user_phone_force", "17");
                    actContext.startActivity(intent);
                }
            }, "去绑定");

            bindPhoneDialog.showDialog();
            return true;
        } else {
            return false;
        }

    }

    /**
     * 获取播放地址
     *
     * @param msg 购买提示
     */
    private void requestPlayUrl(final String msg) {
        // Returns with a toast before building the request, so when offline no callback runs and
        // neither the dialog nor playback happens.
        if (!NetWorkUtil.isNetworkConnected(actContext)) {
            ToastUtil.showToast(actContext.getString(R.string.http_network_error));
            return;
        }

        Request request = HttpRequestManager.getInstance().createGetPlayUrlRequest();

        List<NameValuePair> list = new ArrayList<NameValuePair>();
        // The token is read again here; it is the same value checkToPlay has just found non-empty.
        list.add(new NameValuePair("token", SettingDao.getDao().getKeyValue(ConfigType.KEY_OAUTH_TOKEN, "")));
        list.add(new NameValuePair("contentId", contentId));
        list.add(new NameValuePair("albumId", albumId));
        HttpRequestManager.addRequestParams(request, list);
        // The request is queued and answered asynchronously. Every outcome below ends in a toast,
        // the purchase dialog or playback.
        HttpRequestManager.getInstance().addToRequestQueue(0, request, new OnResponseListener<BaseRespBean>() {

            @Override
            public void onStart(int what) {
            }

            @Override
            public void onSucceed(int what, Response<BaseRespBean> response) {

                BaseRespBean respBean = response.get();
                // A null body and a failed call are reported differently: the first with a fixed
                // message, the second with the server's own message.
                if (respBean == null) {
                    ToastUtil.showToast("获取播放地址失败");
                    return;
                }
                if (!respBean.isSuccess()) {
                    ToastUtil.showToast(respBean.getMessage());
                    return;
                }
                try {
                    JSONObject jsonObject = JSONObject.parseObject(respBean.getData());
                    //解析数据获取播放地址
                    String playUrl = jsonObject.getString("playUrl");
                    // getIntValue yields 0 when the key is absent, so a missing purchaseState
                    // counts as not bought and shows the dialog.
                    int purchaseState = jsonObject.getIntValue("purchaseState");
                    // 1已购买
                    if (purchaseState != 1) {
                        //提示购买
                        showPurchaseDialog(msg);
                        return;
                    }
                    // If both views were registered, both receive the same URL and start.
                    if (chnModuleVideoView != null) {
                        chnModuleVideoView.setUrl(playUrl);
                        chnModuleVideoView.start();
                    }
                    if (galnefenVideoView != null) {
                        galnefenVideoView.setUrl(playUrl);
                        galnefenVideoView.start();
                    }

                } catch (JSONException e) {
                    // Only malformed JSON is caught here. It is logged and shown with the same
                    // toast used for transport failures.
                    KLog.e(e.getMessage());
                    ToastUtil.showToast("获取播放地址失败");
                }
            }

            @Override
            public void onFailed(int what, Response<BaseRespBean> response) {
                // Network or HTTP failures give the same generic toast, with no retry.
                ToastUtil.showToast("获取播放地址失败");
            }

            @Override
            public void onFinish(int what) {
            }
        });

    }

}
