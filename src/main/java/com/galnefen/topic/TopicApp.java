/*
 * Keeps one process-wide instance that holds the Application passed to init and a map from action
 * strings to Callback objects. Callers store a callback under one of the action constants, fetch
 * it later with getCallback and drop it with unRegisterCallback.
 */
package com.galnefen.topic;

import android.app.Application;

import com.galnefen.android.log.KLog;
import com.galnefen.topic.callback.Callback;

import java.util.HashMap;
import java.util.Map;

public class TopicApp {

    public static final String LIVEHALLCALLBACK = "livehall_callback"; //评论直播间计数回调
    public static final String UPLOADCALLBACK = "upload_callback"; //上传文件回调
    public static final String COMMONCALLBACK = "common_callback"; //通用回调
    public static final String HTTPCONFIGCALLBACK = "httpconfig_callback"; //http 数据回调
    public static final String REDPACKETCALLBACK = "redpacket_callback"; //领取红包回调
    public static final String LOOKINTRODUCE = "look_introduce"; //查看直播间介绍

    private Application app;
    private static TopicApp sINSTANCE = null;

    /**
     * Keyed by action string and holds one callback per key, so registering the same action again
     * replaces the earlier callback.
     */
    private Map<String, Callback> callbackMap = null;

    private TopicApp(){
        callbackMap = new HashMap<>();
    }

    public void init(Application application) {
        this.app = application;
    }

    /**
     * Logs and returns whether the action has an entry, which is true even when the stored
     * callback is null.
     */
    public boolean allReadyRegisted(String action){
        boolean contains = callbackMap.containsKey(action);
        KLog.d(String.format("%s allready register:%b", action, contains));
        return contains;
    }

    public void registerCallback(String action, Callback callback){
        callbackMap.put(action, callback);
    }

    public Callback getCallback(String action){
        return callbackMap.get(action);
    }
    public void unRegisterCallback(String action){
        callbackMap.remove(action);
    }
    /**
     * Returns null until init has been called.
     */
    public Application getApp(){
        return app;
    }

    /**
     * Created on the first call, after which every call returns the same object.
     */
    public static TopicApp getInstance() {
        if (sINSTANCE == null) {
            sINSTANCE = new TopicApp();
        }
        return sINSTANCE;
    }


}
