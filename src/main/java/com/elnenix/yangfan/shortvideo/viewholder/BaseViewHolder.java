/*
 * Base RecyclerView holder that lets subclasses drive toasts, one wait dialog and server
 * extend-info prompts by posting Messages. Messages sent through mHandler, for example via
 * sendMessageDelayed, reach the callback. The callback handles the shared BaseActivityBiz codes
 * itself and forwards every other what value to the subclass's handleActMessage. All UI work goes
 * through mAct, which comes from the item view's context and can be replaced through setAct.
 * waitDialog is the one dialog reference shared by the show and dismiss methods.
 */
package com.elnenix.yangfan.shortvideo.viewholder;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.galnefen.android.base.BaseHandler;
import com.galnefen.android.components.CommonWaitDialog;
import com.galnefen.android.log.KLog;
import com.galnefen.android.util.ToastUtil;
import com.elnenix.library.base.BaseActivityBiz;
import com.elnenix.yangfan.ui.biz.UncompatibleDataHit;

public abstract class BaseViewHolder extends RecyclerView.ViewHolder {

    public final String TAG = getClass().getSimpleName();

    protected FragmentActivity mAct;

    private CommonWaitDialog waitDialog;

    public BaseViewHolder(View itemView) {
        super(itemView);
        // The item view's context must be a FragmentActivity; any other context makes this cast
        // throw ClassCastException while the holder is being built.
        mAct = (FragmentActivity) itemView.getContext();
    }

    /**
     * handler 接收消息回调
     */
    private BaseHandler.HandleMsgCallback callback = new BaseHandler.HandleMsgCallback() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case BaseActivityBiz.MSG_SHOWTOAST_ID:    // 显示资源id对应的提示信息
                    // arg1 carries a string resource id, which is resolved through mAct's
                    // resources.
                    showToast(msg.arg1);
                    break;
                case BaseActivityBiz.MSG_SHOWTOAST_STRING:      //显示提示信息
                    if(msg.obj != null){
                        showToast(msg.obj.toString());
                        break;
                    }
                    break;
                case BaseActivityBiz.MSG_WAITDIALOG_SHOW:       //显示wait dialog
                    // obj must be a String or null here; any other type makes this cast throw
                    // ClassCastException.
                    String msgStr = (String) msg.obj;
                    showWaitingDlg(msgStr);
                    break;
                case BaseActivityBiz.MSG_WAITDIALOG_DISMISS:    //关闭wait dialog
                    dismissWaitingDlg();
                    break;

                case BaseActivityBiz.MSG_DIABLE_DISMISS_WHILE_BACK:    //屏蔽物理返回键
                    KLog.d("wait dialog 显示时，屏蔽物理返回键");
                    waitDialog.setDissmissForbidden(true);
                    break;
                case BaseActivityBiz.MSG_BASE_RESPONSE_EXTEND_INFO:    //显示错误数据提示
                    if (msg.obj != null) {
                        // obj is expected to be a Bundle holding an int under extendStatus and a
                        // String under extendMsg; a missing extendStatus reads as 0.
                        Bundle params = (Bundle) msg.obj;
                        if (params != null) {
                            int extendStatus = params.getInt("extendStatus");
                            String extendMsg = params.getString("extendMsg");
                            if (!TextUtils.isEmpty(extendMsg)) {
                                // Nothing is shown when extendMsg is empty; the last argument is
                                // true only when the status equals the uncompatible-data constant.
                                if (BaseActivityBiz.KEY_EXTEND_STATUS_DATA_UNCOMPATIBLE == extendStatus) {
                                    UncompatibleDataHit.extendMsgHit(mAct, extendMsg, true);
                                } else {
                                    UncompatibleDataHit.extendMsgHit(mAct, extendMsg, false);
                                }
                            }
                        }
                    }
                    break;
                default:
                    // Any what value not listed above, including codes defined by subclasses, ends
                    // up here.
                    handleActMessage(msg);
                    break;
            }
        }
    };

    protected abstract void handleActMessage(Message msg);

    /**
     * Field initializers run in declaration order, so callback is already set when this handler is
     * built; moving this line above callback would hand the handler null.
     */
    protected BaseHandler mHandler = new BaseHandler(this, callback);
    /*
    显示等待对话框
     */
    public void showWaitingDlg(String msgStr) {
        // A dialog still on screen is dismissed before it is replaced, so this holder shows at
        // most one wait dialog at a time.
        if (null != waitDialog) {
            if (waitDialog.isShowing()) {
                waitDialog.dismiss();
            }
        }
        waitDialog = new CommonWaitDialog(mAct, msgStr);
        waitDialog.show();
    }

    /*
    关闭等待对话框
     */
    public void dismissWaitingDlg() {
        if (null != waitDialog) {
            waitDialog.dismiss();
            // Clearing the reference makes a second dismiss do nothing.
            waitDialog = null;
        }
    }

    /*
    Toast信息
     */
    public void showToast(int msgid) {
        // The resource lookup runs on the calling thread; only the toast itself is posted to the
        // UI thread.
        String msg = mAct.getResources().getString(msgid);
        showToast(msg);
    }

    public void showToast(final String toast) {
        // Posting through runOnUiThread lets this be called from background threads; on the UI
        // thread the Runnable runs at once.
        mAct.runOnUiThread(new Runnable() {
            public void run() {
                KLog.d(toast);
                ToastUtil.showToast(toast);
            }
        });
    }

    protected void sendMessageDelayed(int action, Object object, long time) {
        KLog.i(TAG, "what: " + action + "  delay: " + time);
        // obtainMessage puts action into what and object into obj, so after time milliseconds the
        // callback above dispatches the message by action.
        mHandler.sendMessageDelayed(mHandler.obtainMessage(action, object), time);
    }

    public void setAct(FragmentActivity mAct) {
        // Only dialogs, toasts and prompts created after this call use the new activity.
        this.mAct = mAct;
    }
}
