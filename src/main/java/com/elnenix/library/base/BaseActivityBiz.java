/*
 * Base for business helpers that drive a screen only by posting Messages to a BaseHandler, using
 * the shared IDs that BaseActivity's handler callback understands. Subclasses supply four
 * lifecycle callbacks. Every send helper checks the handler first, so a helper built without one
 * drops messages silently.
 */
package com.elnenix.library.base;

import android.app.Activity;
import android.os.Bundle;
import android.os.Message;

import com.galnefen.android.base.BaseHandler;

public abstract class BaseActivityBiz {
    /**
     *  扩展数据 extend msg 操作
     */
    public static final String KEY_EXTEND_MSG = "extendMsg";
    /**
     * Bundle keys that BaseActivity reads under MSG_BASE_RESPONSE_EXTEND_INFO.
     */
    public static final String KEY_EXTEND_STATUS = "extendStatus";

    /**
     * Status that makes BaseActivity show the incompatible-data variant of the hint.
     */
    public static final int KEY_EXTEND_STATUS_DATA_UNCOMPATIBLE = 1101;

    /**
     * Stays null when the handler-only constructor is used.
     */
    private Activity mActivity;
    protected String TAG = getClass().getSimpleName();
    protected BaseHandler mHandler;

    /**
     * BaseActivity's callback handles 0xff01–0xff04, 0xff06 and 0xff08 itself. MSG_INTENT and
     * MSG_SET_BANNER_CHANNELINFO fall through to the subclass's handleActMessage.
     */
    public static final int MSG_SHOWTOAST_ID = 0xff01;   //显示消息ID
    public static final int MSG_SHOWTOAST_STRING = 0xff02;   //显示STRING
    public static final int MSG_WAITDIALOG_SHOW = 0xff03;   //显示waitDialog
    public static final int MSG_WAITDIALOG_DISMISS = 0xff04;   //消失waitDialog
    public static final int MSG_INTENT = 0xff05;   //intent消息
    public static final int MSG_SET_BANNER_CHANNELINFO = 0xff07;   //设置BANNERChannelInfo
    public static final int MSG_DIABLE_DISMISS_WHILE_BACK = 0xff06;   //屏蔽waitdialog在点击返回键时消失
    public static final int MSG_BASE_RESPONSE_EXTEND_INFO = 0xff08;   //BASE 异步响应时，若response有extend信息，则展示给用户

    public static String DO_CREDITS_TASK_FLAG = "doCreditsTaskFlag";  //做积分任务标志

    public BaseActivityBiz(Activity activity, BaseHandler handler) {
        mActivity = activity;
        mHandler = handler;
    }

    public BaseActivityBiz(BaseHandler handler) {
        mHandler = handler;
    }

    public abstract void onActivityCreate();

    public abstract void onActivityResume();

    public abstract void onActivityPause();

    public abstract void onActivityDestory();

    //    发送消息
    protected void sendMessage(int what, Object obj) {
        if (null != mHandler) {
            mHandler.sendMessage(mHandler.obtainMessage(what, obj));
        }
    }

    protected void sendMessage(Message msg) {
        if (null != mHandler) {
            mHandler.sendMessage(msg);
        }
    }

    protected void sendMessage(int what) {
        if (null != mHandler) {
            mHandler.sendMessage(mHandler.obtainMessage(what));
        }
    }

    protected void sendMessageByDelayTime(int what, long delay) {
        if (null != mHandler) {
            mHandler.sendEmptyMessageDelayed(what, delay);
        }
    }

    protected void sendMessageByDelayTime(int what, Object obj, long delay) {
        if (null != mHandler) {
            mHandler.sendMessageDelayed(mHandler.obtainMessage(what, obj), delay);
        }
    }

    protected void removeMessage(int what) {
        if (null != mHandler) {
            mHandler.removeMessages(what);
        }
    }

    protected void removeCallbacks(Runnable r) {
        if (null != mHandler) {
            mHandler.removeCallbacks(r);
        }
    }

    protected void postDelayed(Runnable r, long delay) {
        if (null != mHandler) {
            mHandler.postDelayed(r, delay);
        }
    }

    /**
     * 显示等待时间窗口
     */
    protected void sendShowWaitDialogMessage(String tip) {
        // Builds a fresh Message rather than obtaining one, and sends it through the null-checked
        // sendMessage(Message); the tip travels as msg.obj.
        Message msg = new Message();
        msg.what = MSG_WAITDIALOG_SHOW;
        msg.obj = tip;

        sendMessage(msg);
    }

    /**
     * Toast显示消息
     */
    protected void showToast(int id) {
        if (null != mHandler) {
            Message msg = mHandler.obtainMessage();
            msg.what = MSG_SHOWTOAST_ID;
            // The resource ID goes in arg1, and the receiving activity resolves it to text.
            msg.arg1 = id;
            mHandler.sendMessage(msg);
        }
    }

    /**
     * Toast显示消息
     */
    protected void showToast(String str) {
        if (null != mHandler) {
            Message msg = mHandler.obtainMessage();
            msg.what = MSG_SHOWTOAST_STRING;
            msg.obj = str;
            mHandler.sendMessage(msg);
        }
    }

    /**
     * 组装 extend 数据参数 封装
     * @param extendMsg
     * @param extendStatus
     */
    public  static Bundle extendInfoData(String extendMsg, int extendStatus) {
        // extendInfoData("tip", 1101) produces the incompatible-data hint; an empty extendMsg
        // makes BaseActivity show nothing.
        Bundle extendData = new Bundle();
        extendData.putInt(KEY_EXTEND_STATUS,extendStatus );
        extendData.putString(KEY_EXTEND_MSG, extendMsg);
        return extendData;
    }
}
