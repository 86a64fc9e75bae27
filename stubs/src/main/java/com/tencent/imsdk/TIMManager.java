/*
 * Stand-in for the Tencent IM SDK (com.tencent.imsdk), whose served AAR needs native code and
 * Tencent's servers. This is an in-process message bus: init takes an app id, login takes an
 * identifier and a non-empty user sig (which cannot be checked here), groups are created on their
 * first join, and a message sent to a conversation reaches the message listeners of this process
 * only when the logged-in user is a member of that group (or the peer of that C2C conversation);
 * so does a message the service itself pushes to a group (pushToGroup: the stand-in server's chat
 * lines). Nothing arrives that was not sent. Callbacks come on the main thread, as the SDK gives them.
 */
package com.tencent.imsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;

public class TIMManager {
    /** The SDK has not been initialised. */
    public static final int ERR_SDK_NOT_INITIALIZED = 6013;
    /** No user is logged in. */
    public static final int ERR_SDK_NOT_LOGGED_IN = 6014;
    /** A required parameter is empty. */
    public static final int ERR_INVALID_PARAMETERS = 6017;
    /** The user is not a member of the group. */
    public static final int ERR_NOT_GROUP_MEMBER = 10007;
    /** The user is already a member of the group. */
    public static final int ERR_ALREADY_GROUP_MEMBER = 10013;

    private static final TIMManager INSTANCE = new TIMManager();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<TIMMessageListener> messageListeners = new CopyOnWriteArrayList<>();
    /** group id -> identifiers of its members */
    private final Map<String, Set<String>> groups = new HashMap<>();
    private final AtomicLong msgSeq = new AtomicLong();
    private int sdkAppId;
    private TIMUserConfig userConfig = new TIMUserConfig();
    private String loginUser;

    private TIMManager() {
    }

    public static TIMManager getInstance() {
        return INSTANCE;
    }

    /** False for a missing config or an app id that is not positive. */
    public synchronized boolean init(Context context, TIMSdkConfig config) {
        if (config == null || config.getSdkAppId() <= 0) {
            return false;
        }
        sdkAppId = config.getSdkAppId();
        return true;
    }

    public synchronized void setUserConfig(TIMUserConfig config) {
        this.userConfig = config == null ? new TIMUserConfig() : config;
    }

    public void addMessageListener(TIMMessageListener listener) {
        if (listener != null && !messageListeners.contains(listener)) {
            messageListeners.add(listener);
        }
    }

    public TIMConversation getConversation(TIMConversationType type, String peer) {
        return new TIMConversation(type, peer);
    }

    public void login(String identifier, String userSig, final TIMCallBack callBack) {
        final TIMUserConfig config;
        synchronized (this) {
            if (sdkAppId <= 0) {
                fail(callBack, ERR_SDK_NOT_INITIALIZED, "sdk not initialized");
                return;
            }
            if (TextUtils.isEmpty(identifier) || TextUtils.isEmpty(userSig)) {
                fail(callBack, ERR_INVALID_PARAMETERS, "identifier or userSig is empty");
                return;
            }
            loginUser = identifier;
            config = userConfig;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (config.getConnectionListener() != null) {
                    config.getConnectionListener().onConnected();
                }
                if (callBack != null) {
                    callBack.onSuccess();
                }
                if (config.getRefreshListener() != null) {
                    config.getRefreshListener().onRefresh();
                }
            }
        });
    }

    void joinGroup(String groupId, TIMCallBack callBack) {
        synchronized (this) {
            if (!checkLogin(callBack)) {
                return;
            }
            if (TextUtils.isEmpty(groupId)) {
                fail(callBack, ERR_INVALID_PARAMETERS, "groupId is empty");
                return;
            }
            Set<String> members = groups.get(groupId);
            if (members == null) {
                members = new HashSet<>();
                groups.put(groupId, members);
            }
            if (!members.add(loginUser)) {
                fail(callBack, ERR_ALREADY_GROUP_MEMBER, "already group member");
                return;
            }
        }
        succeed(callBack);
    }

    void quitGroup(String groupId, TIMCallBack callBack) {
        synchronized (this) {
            if (!checkLogin(callBack)) {
                return;
            }
            Set<String> members = groups.get(groupId);
            if (members == null || !members.remove(loginUser)) {
                fail(callBack, ERR_NOT_GROUP_MEMBER, "not group member");
                return;
            }
        }
        succeed(callBack);
    }

    void send(TIMConversation conversation, final TIMMessage msg, final TIMValueCallBack<TIMMessage> callBack) {
        boolean deliver;
        synchronized (this) {
            if (loginUser == null) {
                failValue(callBack, ERR_SDK_NOT_LOGGED_IN, "not logged in");
                return;
            }
            if (msg == null || msg.getElementCount() == 0 || TextUtils.isEmpty(conversation.getPeer())) {
                failValue(callBack, ERR_INVALID_PARAMETERS, "empty message or peer");
                return;
            }
            if (conversation.getType() == TIMConversationType.Group) {
                Set<String> members = groups.get(conversation.getPeer());
                if (members == null || !members.contains(loginUser)) {
                    failValue(callBack, ERR_NOT_GROUP_MEMBER, "not group member");
                    return;
                }
                deliver = true;
            } else {
                deliver = conversation.getPeer().equals(loginUser);
            }
            msg.stamp(loginUser + "-" + msgSeq.incrementAndGet(), conversation);
        }
        final boolean delivered = deliver;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (callBack != null) {
                    callBack.onSuccess(msg);
                }
                if (delivered) {
                    deliver(msg);
                }
            }
        });
    }

    /**
     * The IM service's own message to a group (what a backend sends through its server API, e.g.
     * a chat line posted over HTTP): it reaches this process's listeners when the logged-in user is
     * a member of the group, and nothing happens otherwise.
     */
    public void pushToGroup(String groupId, final TIMMessage msg) {
        synchronized (this) {
            Set<String> members = groups.get(groupId);
            if (loginUser == null || members == null || !members.contains(loginUser) || msg == null || msg.getElementCount() == 0) {
                return;
            }
            msg.stamp("admin-" + msgSeq.incrementAndGet(), new TIMConversation(TIMConversationType.Group, groupId));
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                deliver(msg);
            }
        });
    }

    private void deliver(TIMMessage msg) {
        List<TIMMessage> msgs = Collections.unmodifiableList(new ArrayList<>(Collections.singletonList(msg)));
        for (TIMMessageListener listener : messageListeners) {
            if (listener.onNewMessages(msgs)) {
                break;
            }
        }
    }

    private boolean checkLogin(TIMCallBack callBack) {
        if (loginUser == null) {
            fail(callBack, ERR_SDK_NOT_LOGGED_IN, "not logged in");
            return false;
        }
        return true;
    }

    private void succeed(final TIMCallBack callBack) {
        if (callBack == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callBack.onSuccess();
            }
        });
    }

    private void fail(final TIMCallBack callBack, final int code, final String desc) {
        if (callBack == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callBack.onError(code, desc);
            }
        });
    }

    private void failValue(final TIMValueCallBack<TIMMessage> callBack, final int code, final String desc) {
        if (callBack == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callBack.onError(code, desc);
            }
        });
    }
}
