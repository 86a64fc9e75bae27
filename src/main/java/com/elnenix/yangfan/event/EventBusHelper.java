/*
 * Thin static front for greenrobot EventBus's default bus. Register and unregister are guarded by
 * isRegistered, so repeated calls do nothing, null arguments are ignored, and each action logs the
 * simple class name. The typed post methods all route through postEvent.
 */
package com.elnenix.yangfan.event;

import com.galnefen.android.log.KLog;
import com.elnenix.yangfan.event.bean.BusEvent;
import com.elnenix.yangfan.event.bean.LocColChangedEvent;
import com.elnenix.yangfan.event.bean.NewMsgNotifyEvent;
import com.elnenix.yangfan.event.bean.RefreshCommListEvent;
import com.elnenix.yangfan.event.bean.RefreshYsSubscriptFragmentEvent;

import de.greenrobot.event.EventBus;

public class EventBusHelper {
    /**
     * 注册EventBus事件
     */
    public static void registerEvent(Object obj) {
        if (obj == null)
            return;
        // EventBus refuses to register the same subscriber twice, so this check lets callers call
        // registerEvent on every start without tracking state.
        if (!EventBus.getDefault().isRegistered(obj)) {
            KLog.i(obj.getClass().getSimpleName());
            EventBus.getDefault().register(obj);
        }
    }

    /**
     * 取消注册EventBus事件
     */
    public static void unRegisterEvent(Object obj) {
        if (obj == null)
            return;
        // The check makes unregistering an object that was never registered a no-op.
        if (EventBus.getDefault().isRegistered(obj)) {
            KLog.i(obj.getClass().getSimpleName());
            EventBus.getDefault().unregister(obj);
        }
    }

    public static void postEvent(Object event) {
        if (event == null)
            return;
        KLog.i(event.getClass().getSimpleName());
        EventBus.getDefault().post(event);
    }

    /**
     * 发送粘性事件
     */
    private static void postStickyEvent(Object event) {
        if (event == null)
            return;
        KLog.i(event.getClass().getSimpleName());
        EventBus.getDefault().postSticky(event);
    }

    public static void postNewMsgNotifyEvent(NewMsgNotifyEvent event) {
        KLog.d();
        postEvent(event);
    }

    public static void postLocColChangedEvent(LocColChangedEvent event) {
        // Logs the old id, new id and name, split by "|", before posting.
        KLog.d(event.oldColumnId + "|" + event.columnId + "|" + event.columnName);
        postEvent(event);
    }

    public static void postRefreshCommListEvent(RefreshCommListEvent event){
        postEvent(event);
    }

    public static void postRefreshYsSubscriptFragmentEvent(RefreshYsSubscriptFragmentEvent event) {
        postEvent(event);
    }

    public static void postBusEvent(BusEvent event) {
        postEvent(event);
    }
}
