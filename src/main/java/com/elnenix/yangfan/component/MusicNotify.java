/*
 * Posts and removes a single background-playback notification that reopens the live detail screen
 * when tapped. The static fields are set from the application's base context when the class loads,
 * so the static methods work without an instance; the constructor repeats the same setup.
 */
package com.elnenix.yangfan.component;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.elnenix.yangfan.AppApplication;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.ui.activity.LiveDetailActivity;

public class MusicNotify {
    /**
     * Notification id used for both posting and cancelling, so each playingNotify call replaces
     * the earlier notification instead of adding another.
     */
    public static final int	TYPE_Activity_NoFinish	= 1000;
    private static Context mContext;
    private static NotificationManager manger;

    static {
        mContext = AppApplication.getApp().getBaseContext();
        manger = (NotificationManager)mContext.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    public MusicNotify(){
        mContext = AppApplication.getApp().getBaseContext();
        manger = (NotificationManager)mContext.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    public static void playingNotify(String title,String content){
        String channelId = "music_play";
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // From Android 8.0 every notification needs a channel; creating one whose id already
            // exists adds no duplicate, so this can run on every post. Low importance shows it
            // without sound.
            manger.createNotificationChannel(new NotificationChannel(channelId, "后台播放", NotificationManager.IMPORTANCE_LOW));
        }
        NotificationCompat.Builder notifyBuilder = new NotificationCompat.Builder(mContext, channelId);
        notifyBuilder.setTicker("后台播放");//值在通知刚出现时，在状态栏一闪而过。
        notifyBuilder.setContentTitle(title);// 设置标题
        notifyBuilder.setContentText(content);// 设置内容
        notifyBuilder.setAutoCancel(false); // 点击后不删除自身
        notifyBuilder.setSmallIcon(R.mipmap.ic_launcher); // 设置状态栏小图标
        notifyBuilder.setLargeIcon(BitmapFactory.decodeResource(mContext.getResources(), R.mipmap.ic_launcher)); // 设置通知栏大图标
        Intent intent = new Intent(mContext, LiveDetailActivity.class);//点击后打开的activity
        intent.putExtra("programid", "");
        intent.putExtra("noFinish", "true");
        // Request code 1 with FLAG_IMMUTABLE, so the extras set above cannot be changed by whoever
        // fires the intent.
        PendingIntent pendingIntent = PendingIntent.getActivity(mContext, 1, intent, PendingIntent.FLAG_IMMUTABLE);
        notifyBuilder.setContentIntent(pendingIntent);
        notifyBuilder.setDefaults(Notification.DEFAULT_LIGHTS);
        Notification cusNotification = notifyBuilder.build();
        manger.notify(TYPE_Activity_NoFinish, cusNotification);
    }

    public static void removePlayingNotify() {
        // manger is assigned in the static initializer, so this check only matters if that service
        // lookup returned null.
        if (null != manger) {
            manger.cancel(TYPE_Activity_NoFinish);
        }
    }
}
