/*
 * Posts Messages to a handler supplied by its owner, usually a BaseFragment's mHandler, so that
 * business code can trigger toasts and wait dialogs handled in handleFragmentMessage. Each send or
 * remove does nothing while the handler is null. The show message carries its tip in a data Bundle
 * under TIP_STRING_WAITDIALOG, the key BaseFragment reads. The lifecycle hooks are empty defaults
 * for subclasses.
 */
package com.elnenix.library.base;

import android.os.Bundle;
import android.os.Message;

import com.galnefen.android.base.BaseHandler;

/**
 * Fragment业务基类
 */

public class BaseFragmentBiz {

    /**
     * 日志TAG
     */
    protected final String TAG = this.getClass().getSimpleName();

    /////////////////////////////// 消息类型定义 常量定义 ////////////////////////////////////////////////

    public static final int MSG_SHOWTOAST = 65281;
    public static final int MSG_WAITDIALOG_SHOW = 65283;
    public static final int MSG_WAITDIALOG_DISMISS = 65284;
    /**
     * Bundle key shared with BaseFragment; both sides must use this same constant.
     */
    public static final String TIP_STRING_WAITDIALOG = "tip_string_waitdialog";

    protected BaseHandler mHandler;

    /**
     * 构造函数，接收外部（一般是BaseFragmt）的Handler实例
     *
     * @param handler 消息处理Handler
     */
    protected BaseFragmentBiz(BaseHandler handler) {
        // The handler is kept as given and may be null, which silences every send.
        this.mHandler = handler;
    }

    /**
     *
     * 发送Message消息
     * @param what  MSG_*
     * @param obj   数据
     */
    protected void sendMessage(int what, Object obj) {
        if (mHandler != null) {
            mHandler.sendMessage(mHandler.obtainMessage(what, obj));
        }
    }

    /**
     * 发送Message消息
     */
    protected void sendMessage(Message message) {
        if (mHandler != null) {
            mHandler.sendMessage(message);
        }
    }

    /**
     * 发送Message消息
     * @param what  MSG_*
     */
    protected void sendMessage(int what) {
        if (mHandler != null) {
            mHandler.sendMessage(mHandler.obtainMessage(what));
        }
    }

    /**
     * 放延时消息
     */
    protected void sendMessage(int what, long time) {
        // time is a delay in milliseconds before the message is delivered.
        if (mHandler != null) {
            mHandler.sendMessageDelayed(mHandler.obtainMessage(what), time);
        }
    }

    protected void removeMessage(int what) {
        if (mHandler != null) {
            // Drops every pending message with this what code.
            mHandler.removeMessages(what);
        }
    }

    /**
     * 发送显示等待反馈的消息
     *
     * @param tips
     */
    protected void sendShowWaitDialogMessage(String tips) {
        Message message = new Message();
        // The tip goes in the data Bundle rather than obj, because the fragment reads it from
        // getData().
        message.what = BaseFragmentBiz.MSG_WAITDIALOG_SHOW;
        Bundle bundle = new Bundle();
        bundle.putString(BaseFragmentBiz.TIP_STRING_WAITDIALOG, tips);
        message.setData(bundle);
        BaseFragmentBiz.this.sendMessage(message);
    }

    /**
     * 发送结束等待反馈的消息
     */
    protected void sendCancleWaitDialogMessage() {
        BaseFragmentBiz.this.sendMessage(BaseFragmentBiz.MSG_WAITDIALOG_DISMISS);
    }

    /**
     * Empty hooks; owners must call them, since nothing here does.
     */
    public void onFragmtDestroyed() {

    }

    public void onFragmtPause() {

    }

    public void onFragmtResume() {

    }
}
