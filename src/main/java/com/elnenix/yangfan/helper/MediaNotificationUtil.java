/*
 * Shows one media-style status bar notification, with play, pause and close buttons, for the
 * channel, program, video or audio being played. sendMediaNotification with a mediaType turns a
 * bean into an activity intent and texts. The other overload passes them to showMediaNotification
 * on Android N and later. The title, text and intent are kept in static fields, so
 * updateCurrentNotification can rebuild the notification when only the playing state changes;
 * cancelMediaNotification clears them. The three buttons and swipe-dismiss send broadcasts with
 * the NOTIFY_ACTION_* actions to TokenInvalidReceiver.
 */
package com.elnenix.yangfan.helper;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Icon;
import android.os.Build;
import android.text.TextUtils;

import com.elnenix.yangfan.R;
import com.elnenix.yangfan.http.bean.AudioBean;
import com.elnenix.yangfan.http.bean.ChannelBean;
import com.elnenix.yangfan.http.bean.ProgramBean;
import com.elnenix.yangfan.http.bean.VideoBean;
import com.elnenix.yangfan.receiver.TokenInvalidReceiver;
import com.elnenix.yangfan.ui.activity.ChannelMainActivity;
import com.elnenix.yangfan.ui.activity.LiveDetailActivity;
import com.elnenix.yangfan.ui.activity.PlayAudioActivity;
import com.elnenix.yangfan.ui.activity.PlayVedioActivity;

public class MediaNotificationUtil {

    /**
     * Every post and every cancel uses this id, so a new notification replaces the previous one
     * instead of stacking up.
     */
    private final int MEDIA_NOTIFY_ID = 6610;

    public static final String NOTIFY_ACTION_PLAY = "MediaNotificationUtil.action.play";
    public static final String NOTIFY_ACTION_PAUSE = "MediaNotificationUtil.action.pause";
    public static final String NOTIFY_ACTION_DEL = "MediaNotificationUtil.action.del";

    /**
     * The last shown intent, title and text. They are static, so every instance of this class
     * shares them.
     */
    private static Intent mDetailIntent = null;
    private static String mTitleStr = "";
    private static String mContentStr = "";

    /**
     * This channel is registered on Android O and later; its name is the text the system shows for
     * the channel in settings.
     */
    private static final String CHANNEL_ID = "yf";
    private static final String CHANNEL_NAME = "音视频播放快捷控制";

    public void sendMediaNotification(Context context, int mediaType, Object obj, boolean isPlaying) {

        if (obj != null && context != null) {
            // Types 1, 2, 5 and 24 each build an intent to their own activity, carrying the bean's
            // id. Any other type shows nothing.
            switch (mediaType) {
                case 1:
                    ChannelBean bean = (ChannelBean)obj;
                    Intent intent = new Intent(context, ChannelMainActivity.class);
                    intent.putExtra("channelId", bean.getId());
                    intent.putExtra("open_by_mini", true);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    sendMediaNotification(context, bean.getShareImg(), bean.getProgramName(), bean.getName(), intent, isPlaying);
                    break;

                case 2:
                    ProgramBean programBean = (ProgramBean)obj;
                    intent = new Intent(context, LiveDetailActivity.class);
                    intent.putExtra("programid", programBean.getId());
                    intent.putExtra("open_by_mini", true);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    sendMediaNotification(context, programBean.getStills(), programBean.getProgramName(), programBean.getChannelName(), intent, isPlaying);
                    break;

                case 5:
                    VideoBean videoBean = (VideoBean)obj;
                    intent = new Intent(context, PlayVedioActivity.class);
                    intent.putExtra("videoId", videoBean.getId());
                    intent.putExtra("open_by_mini", true);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    sendMediaNotification(context, videoBean.getStills(), videoBean.getName(), videoBean.getChannelName(), intent, isPlaying);
                    break;

                case 24:
                    AudioBean audioBean = (AudioBean)obj;
                    intent = new Intent(context, PlayAudioActivity.class);
                    intent.putExtra("audioId", audioBean.getId());
                    // Audio marks its intent with open_by_float rather than open_by_mini.
                    intent.putExtra("open_by_float", true);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    sendMediaNotification(context, audioBean.getStills(), audioBean.getName(), audioBean.getChannelName(), intent, isPlaying);
                    break;
            }
        }
    }

    /**
     * @return 标识状态栏预览控制界面是否显示成功
     */
    public boolean sendMediaNotification(Context context, String stillUrl, String titleStr, String channelStr, Intent detailIntent, boolean isPlaying) {

        // Returns false and shows nothing below Android N. At N and above it returns true, even if
        // showMediaNotification posts nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            showMediaNotification(context, stillUrl, titleStr, channelStr, detailIntent, isPlaying);
            return true;
        } else {
            return false;
        }

    }

    public void updateCurrentNotification(Context context, boolean isPlaying) {
        // Needs a title from an earlier show. The icon URL is passed empty, and the stored intent,
        // which may be null, is reused.
        if (!TextUtils.isEmpty(mTitleStr) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            sendMediaNotification(context, "", mTitleStr, mContentStr, mDetailIntent, isPlaying);
        }
    }

    public void cancelMediaNotification(Context context) {

        if (context == null) {
            return;
        }

        // The stored title, text and intent are cleared only when the manager is available.
        // Clearing the title also stops updateCurrentNotification until the next show.
        NotificationManager notificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationManager != null) {
            notificationManager.cancel(MEDIA_NOTIFY_ID);
            mDetailIntent = null;
            mTitleStr = "";
            mContentStr = "";
        }
    }

    private void showMediaNotification(Context context, String iconUrl, String titleStr, String channelStr, Intent detailIntent, boolean isPlaying) {

        // The fields are saved before the null check, so a null channel text still replaces the
        // stored title and intent while posting nothing.
        mDetailIntent = detailIntent;
        mTitleStr = titleStr;
        mContentStr = channelStr;
        if (mContentStr == null) {
            return;
        }

        NotificationManager manager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Creating a channel with an id that already exists leaves a single channel, so this can
        // run on every show.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID, CHANNEL_NAME, NotificationManager.IMPORTANCE_HIGH);
            if (manager != null) {
                manager.createNotificationChannel(channel);
            }
        }
        Notification.Builder builder = new Notification.Builder(context);
        builder.setSmallIcon(R.mipmap.ic_launcher);
        builder.setGroup("anoGroup");
        builder.setGroupSummary(false);


        // The large icon is the launcher icon resource.
        builder.setLargeIcon(Icon.createWithResource(context, R.mipmap.ic_launcher));
        builder.setContentTitle(mTitleStr);
        builder.setContentText(mContentStr);
        if (detailIntent != null) {
            // Request code 0 with FLAG_UPDATE_CURRENT makes each show replace the extras of the
            // earlier click intent, so a tap opens the latest item.
            PendingIntent clickPendingIntent = PendingIntent.getActivity(context, 0, detailIntent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
            builder.setContentIntent(clickPendingIntent);
        }
        builder.setPriority(Notification.PRIORITY_MAX);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            builder.setChannelId(CHANNEL_ID);
        }
        // Each button gets its own action and its own request code (11101 to 11103), so the three
        // broadcasts remain separate PendingIntents.
        Intent playIntent = new Intent();
        playIntent.setComponent(new ComponentName(context, TokenInvalidReceiver.class));
        playIntent.setAction(NOTIFY_ACTION_PLAY);
        PendingIntent playPendingIntent = PendingIntent.getBroadcast(context, 11101, playIntent, PendingIntent.FLAG_IMMUTABLE);

        Intent pauseIntent = new Intent();
        pauseIntent.setComponent(new ComponentName(context, TokenInvalidReceiver.class));
        pauseIntent.setAction(NOTIFY_ACTION_PAUSE);
        PendingIntent pausePendingIntent = PendingIntent.getBroadcast(context, 11102, pauseIntent, PendingIntent.FLAG_IMMUTABLE);

        Intent delIntent = new Intent();
        delIntent.setComponent(new ComponentName(context, TokenInvalidReceiver.class));
        delIntent.setAction(NOTIFY_ACTION_DEL);
        PendingIntent delPendingIntent = PendingIntent.getBroadcast(context, 11103, delIntent, PendingIntent.FLAG_IMMUTABLE);

        // Swiping the notification away sends the same del broadcast as the close button.
        builder.setDeleteIntent(delPendingIntent);

        // The order here fixes the indexes used by setShowActionsInCompactView below: 0 is play, 1
        // is pause and 2 is close.
        builder.setActions(
                new Notification.Action.Builder(Icon.createWithResource(context, R.drawable.audio_title_play), "play", playPendingIntent).build(),
                new Notification.Action.Builder(Icon.createWithResource(context, R.drawable.audio_title_pause), "pause", pausePendingIntent).build(),
                new Notification.Action.Builder(Icon.createWithResource(context, R.drawable.close_dialog_normal), "close", delPendingIntent).build()
        );

        // compact view shows pause+close while playing, play+close otherwise
        Notification.MediaStyle mediaStyle = new Notification.MediaStyle();
        if (isPlaying) {
            mediaStyle.setShowActionsInCompactView(1, 2);
        } else {
            mediaStyle.setShowActionsInCompactView(0, 2);
        }

        builder.setStyle(mediaStyle);

        Notification notification = builder.build();
        if (manager != null) {
            manager.notify(MEDIA_NOTIFY_ID, notification);
        }
    }
}
