package com.elnenix.yangfan.jpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.galnefen.android.log.KLog;
import com.elnenix.yangfan.event.EventBusHelper;
import com.elnenix.yangfan.event.bean.ComMsgEvent;
import com.elnenix.yangfan.helper.BroadcastHelper;
import com.elnenix.yangfan.ui.activity.MainFragmentActivity;
import com.elnenix.yangfan.ui.activity.WelcomeActivity;
import com.elnenix.yangfan.ui.activity.XingeNoticeClickActivity;

import cn.jpush.android.api.JPushInterface;

/**
 * 极光推送接收: what the push service delivers. A custom message goes to the app's tag upkeep
 * (TokenInvalidReceiver); a notification that arrives while the app runs is offered on the main
 * screen as a dialog; an opened notification opens its page, through the start screen when the
 * app is not running yet.
 */
public class JPushReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        String action = intent.getAction();
        KLog.d("jpush action:" + action);
        if (bundle == null) {
            return;
        }
        if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(action)) {
            // The extra carries the app's payload under "extras", as for notifications.
            BroadcastHelper.sendJPushCustomMsgBroadcast(context, bundle.getString(JPushInterface.EXTRA_EXTRA));
        } else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(action)) {
            if (MainFragmentActivity.INIT_FLAG) {
                EventBusHelper.postEvent(new ComMsgEvent(ComMsgEvent.TAG_JPUSH_NOTIFICATION, bundle));
            }
        } else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(action)) {
            String extra = bundle.getString(JPushInterface.EXTRA_EXTRA);
            if (TextUtils.isEmpty(extra)) {
                return;
            }
            // The main screen handles the page at once; otherwise the start screen queues it
            // until the main screen is up.
            Intent open = new Intent(context, MainFragmentActivity.INIT_FLAG
                    ? XingeNoticeClickActivity.class : WelcomeActivity.class);
            open.putExtra(XingeNoticeClickActivity.JPUSH_EXTRA_DATA, extra);
            open.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(open);
        }
    }
}
