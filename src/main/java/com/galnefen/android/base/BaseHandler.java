/*
 * Delivers main-thread messages to a callback while holding the owner only through a weak
 * reference. Once the owner is garbage collected, each later message is dropped instead of being
 * handled.
 */
package com.galnefen.android.base;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * 主线程 Handler：只弱引用宿主（Activity、Fragment、View 等），宿主被回收后不再分发消息，
 * 避免消息队列长期持有界面。
 */
public class BaseHandler extends Handler {

    /**
     * 消息处理回调
     */
    public interface HandleMsgCallback {
        void handleMessage(Message msg);
    }

    private final WeakReference<Object> mOwner;
    private final HandleMsgCallback mCallback;

    public BaseHandler(Object owner, HandleMsgCallback callback) {
        // Always binds to the main looper, so messages sent from any thread run the callback on
        // the UI thread.
        super(Looper.getMainLooper());
        mOwner = new WeakReference<>(owner);
        mCallback = callback;
    }

    @Override
    public void handleMessage(Message msg) {
        // Both checks run for each message, and a null callback drops every message.
        if (mOwner.get() != null && mCallback != null) {
            mCallback.handleMessage(msg);
        }
    }
}
