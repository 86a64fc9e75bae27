/*
 * Wraps a Dialog that offers to turn on live-programme reminders for one channel. The constructor
 * inflates the layout, wires three buttons and builds the dialog, and show and isShowing guard
 * against a null dialog. Cancel and close only dismiss the dialog. Confirm dismisses it and then
 * sends a request that enables notices, and broadcasts the channel id when the server reports
 * success. dismiss sets the dialog to null after hiding it, so once it has been dismissed, show
 * does nothing.
 */
package com.elnenix.yangfan.ui.pop;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galnefen.android.http.BaseRespBean;
import com.galnefen.android.http.NameValuePair;
import com.galnefen.android.log.KLog;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.helper.BroadcastHelper;
import com.elnenix.yangfan.http.HttpRequestManager;
import com.elnenix.yangfan.ui.biz.BizLogin;

import java.util.ArrayList;
import java.util.List;

public class SubscriptionSucDialog {

    private Context mContext;
    private Dialog dialog = null;
    private String channelId;

    public SubscriptionSucDialog(Context context, String channelId) {
        this.mContext = context;
        this.channelId = channelId;

        // Inflated with no parent, because the dialog supplies the container and lParams supplies
        // the size.
        View v = LayoutInflater.from(context).inflate(R.layout.subscription_suc_dialog, null);
        v.findViewById(R.id.cancel_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        v.findViewById(R.id.confirm_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the request; the request uses only mContext and
                // channelId, so it does not need the dialog to still exist.
                dismiss();
                enableLiveNotification();
            }
        });
        v.findViewById(R.id.close_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        dialog = new Dialog(context, R.style.CustomDialog);
        // Fixed width from sub_suc_dlg_outer_width, with the height wrapping the content.
        ViewGroup.LayoutParams lParams = new ViewGroup.LayoutParams(mContext.getResources().getDimensionPixelSize(R.dimen.sub_suc_dlg_outer_width), ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.setCanceledOnTouchOutside(false);//点击其他位置不消失
        dialog.addContentView(v, lParams);
    }

    /**
     * 显示dialog
     */
    public void show() {
        if (dialog != null) {
            dialog.show();
        }
    }

    /**
     * 是否显示 window
     */
    public boolean isShowing() {
        if (dialog != null) {
            return dialog.isShowing();
        } else {
            return false;
        }
    }

    /**
     * dismiss window
     */
    public void dismiss() {
        // Only a showing dialog is dismissed and released; calling this before show leaves the
        // dialog intact, and a second call after dismissal does nothing.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            dialog = null;
        }
    }

    /**
     * 开启直播节目的提醒
     */
    private void enableLiveNotification() {
        // The request carries the logged-in user's token, the channel id, and fixed values of 1
        // for userType and isAcceptNotify.
        Request request = HttpRequestManager.getInstance().createSetReceiveNoticeFlagRequest();
        List<NameValuePair> params = new ArrayList<>();
        params.add(new NameValuePair("token", BizLogin.getOauthToken()));
        params.add(new NameValuePair("channelId", channelId));
        params.add(new NameValuePair("userType", 1));
        params.add(new NameValuePair("isAcceptNotify", 1));
        HttpRequestManager.addRequestParams(request, params);
        // The first argument, 1, is the what value that each callback below receives and logs.
        HttpRequestManager.getInstance().addToRequestQueue(1, request, new OnResponseListener<BaseRespBean>() {
            @Override
            public void onStart(int what) {
                KLog.d("start http request:" + what);
            }

            @Override
            public void onSucceed(int what, Response<BaseRespBean> response) {
                KLog.d("http request succeed: what=" + what);
                BaseRespBean baseRespBean = response.get();
                // A null body or an unsuccessful result ends here silently; failure is only
                // logged, with no retry and no message to the user.
                if (baseRespBean == null) return;
                if (baseRespBean.isSuccess()) {
                    BroadcastHelper.sendChannelReceiveNoticeBroadcast(mContext, channelId);
                }
            }

            @Override
            public void onFailed(int what, Response<BaseRespBean> response) {
                KLog.d("http request failed: what=" + what);
            }

            @Override
            public void onFinish(int what) {
                KLog.d("http request finish: what=" + what);
            }
        });
    }
}
