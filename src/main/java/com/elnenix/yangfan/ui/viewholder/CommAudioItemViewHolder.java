/*
 * Binds one list row for audio, video or article content and wires its three tap targets. Each
 * bind method sets the title, a status icon (playing, read or unread) and a subtitle, then
 * attaches click listeners. Row taps go through clickToPlay, which needs a network connection and
 * a confirmed WifiDialog before calling CommAudioClickListener.onClickToPlay. Menu taps go through
 * clickMenu, which needs only the network check. Detail taps open an activity through
 * GotoActivityHelper. updatePlayState restyles an already bound row when the playing item changes,
 * without rebinding its listeners.
 */
package com.elnenix.yangfan.ui.viewholder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galnefen.android.log.KLog;
import com.galnefen.android.util.DateUtil;
import com.galnefen.android.util.NetWorkUtil;
import com.galnefen.android.util.ToastUtil;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.component.WifiDialog;
import com.elnenix.yangfan.helper.ClickHistoryHelper;
import com.elnenix.yangfan.helper.GotoActivityHelper;
import com.elnenix.yangfan.http.bean.ArticleBean;
import com.elnenix.yangfan.http.bean.AudioBean;
import com.elnenix.yangfan.http.bean.ColumnContentBean;
import com.elnenix.yangfan.http.bean.VideoBean;

/**
 * Description: 音频内容条目 holder
 */
public class CommAudioItemViewHolder extends RecyclerView.ViewHolder {
    /**
     * Whole-row tap target; a tap here starts playback through clickToPlay or the listener.
     */
    private View container;
    private LinearLayout titleLl;
    private ImageView statusIv;
    private TextView nameTv;
    private TextView delTv;
    private TextView channelNameTv;
    /**
     * Opens the detail or player screen directly, bypassing the network and Wi-Fi checks.
     */
    private ImageView detailIv;
    /**
     * Forwards to onMenuClick after the network check in clickMenu.
     */
    private ImageView menuIv;

    public CommAudioItemViewHolder(View itemView) {
        super(itemView);
        container = itemView.findViewById(R.id.rl_container);
        titleLl = itemView.findViewById(R.id.title_ll);
        statusIv = itemView.findViewById(R.id.status_iv);
        nameTv = itemView.findViewById(R.id.title_tv);
        channelNameTv = itemView.findViewById(R.id.channel_name_tv);
        detailIv = itemView.findViewById(R.id.detail_iv);
        menuIv = itemView.findViewById(R.id.menu_iv);
        delTv = itemView.findViewById(R.id.del_tv);
    }

    /**
     * pos is the value passed back to the listener, while index goes only to the read-status
     * lookup. A type other than 5, 24 or 22 returns before any view or listener is touched.
     */
    public void bindCommDataViewHolder(final Context mContext, final int pos, final CommAudioItemViewHolder holder,
                                       final ColumnContentBean bean, final int index, final boolean isPlayItem,
                                       boolean showChannelName, final CommAudioClickListener clickListener) {
        if (bean == null) {
            return;
        }
        int type = bean.getType();
        // The empty-string defaults cover fields a content type lacks: video has no modelUrl and
        // article has no albumId, so those reach the detail calls as "".
        String title, channelName = "", channelId = "", albumId = "", id = "", modelUrl = "";
        int objectType = type;
        // The type code decides which bean class getContentBean parses into; the same code later
        // chooses the detail screen.
        if (5 == bean.getType()) {
            VideoBean videoBean = bean.getContentBean(VideoBean.class);
            title = videoBean.getName();
            channelName = videoBean.getChannelName();
            channelId = videoBean.getChannelId();
            albumId = videoBean.getAlbumId();
            id = videoBean.getId();
        } else if (24 == bean.getType()) {
            AudioBean audioBean = bean.getContentBean(AudioBean.class);
            title = audioBean.getName();
            channelName = audioBean.getChannelName();
            channelId = audioBean.getChannelId();
            albumId = audioBean.getAlbumId();
            id = audioBean.getId();
            modelUrl = audioBean.getModelUrl();
        } else if (22 == bean.getType()) {
            ArticleBean articleBean = bean.getContentBean(ArticleBean.class);
            title = articleBean.getTitle();
            channelName = articleBean.getChannelName();
            channelId = articleBean.getChannelId();
            id = articleBean.getId();
            modelUrl = articleBean.getModelurl();
        } else {
            return;
        }

        // The lambdas can capture only effectively final locals, and channelName, channelId,
        // albumId and modelUrl are reassigned in the branches above, so they are copied here once.
        final Object objectBean = bean.getContentBean();
        final String url = modelUrl;
        final String chnId = channelId;
        final String chnName = channelName;
        String contentId = id;
        final String albId = albumId;

        holder.nameTv.setText(title);
        // A playing row gets the main colour and the playing icon. Any other row asks
        // ClickHistoryHelper whether it was read; that helper also receives nameTv and picks the
        // played or play icon.
        if (isPlayItem) {
            holder.nameTv.setTextColor(mContext.getResources().getColor(R.color.main_color));
            holder.statusIv.setImageResource(R.drawable.comm_audio_playing_icon);
        } else {
            boolean isRead = ClickHistoryHelper.checkCommAudioReadStatus(mContext, index, objectType, contentId, holder.nameTv);
            holder.statusIv.setImageResource(isRead ? R.drawable.comm_audio_played_icon : R.drawable.comm_audio_play_icon);
        }
        // Both branches set the channel name, so the row looks the same whatever showChannelName
        // is.
        if (!showChannelName) {
            holder.channelNameTv.setText(channelName);
        } else {
            holder.channelNameTv.setText(channelName);
        }
        holder.container.setOnClickListener(v -> {
            KLog.d("点击container");
            clickToPlay(mContext, pos, isPlayItem, clickListener, objectType, objectBean);
        });
        // objectType is already limited to 22, 24 or 5 by the early return, so exactly one branch
        // runs. Articles pass url, channel and id to the HTML page; audio and video pass id and
        // album id.
        holder.detailIv.setOnClickListener(v -> {
            KLog.d("点击进入详情");
            if (objectType == 22) {
                GotoActivityHelper.gotoInforHtmlActivity(mContext, url, chnId, chnName, contentId, objectType);
            } else if (objectType == 24) {
                GotoActivityHelper.gotoPlayAudioActivity(mContext, contentId, albId);
            } else if (objectType == 5) {
                GotoActivityHelper.gotoPlayVideoActivity(mContext, contentId, albId);
            }
        });
        holder.menuIv.setOnClickListener(v -> {
            KLog.d("点击menu");
            clickMenu(mContext, pos, clickListener, objectType, objectBean);
        });

    }

    /**
     * Same row layout as bindCommDataViewHolder, but for a bare AudioBean. The type is fixed at 24
     * and the bean itself is what the listener receives.
     */
    public void bindSingleAudioViewHolder(final Context mContext, final int pos, final CommAudioItemViewHolder holder,
                                          final AudioBean bean, final int index, final boolean isPlayItem,
                                          boolean showChannelName, final CommAudioClickListener clickListener) {
        if (bean == null) {
            return;
        }
        String channelName = bean.getChannelName();
        String title = bean.getName();
        holder.nameTv.setText(title);
        if (isPlayItem) {
            holder.nameTv.setTextColor(mContext.getResources().getColor(R.color.main_color));
            holder.statusIv.setImageResource(R.drawable.comm_audio_playing_icon);
        } else {
            boolean isRead = ClickHistoryHelper.checkCommAudioReadStatus(mContext, index, 24, bean.getId(), holder.nameTv);
            holder.statusIv.setImageResource(isRead ? R.drawable.comm_audio_played_icon : R.drawable.comm_audio_play_icon);
        }
        if (!showChannelName) {
            holder.channelNameTv.setText(channelName);
        } else {
            holder.channelNameTv.setText(channelName);
        }

        holder.container.setOnClickListener(v -> {
            KLog.d("点击container");
            clickToPlay(mContext, pos, isPlayItem, clickListener, 24, bean);
        });
        holder.detailIv.setOnClickListener(v -> {
            KLog.d("点击进入详情");
            GotoActivityHelper.gotoPlayAudioActivity(mContext, bean.getId(), bean.getAlbumId());
        });
        holder.menuIv.setOnClickListener(v -> {
            KLog.d("点击menu");
            clickMenu(mContext, pos, clickListener, 24, bean);
        });

    }

    /**
     * Album variant: the subtitle shows the duration instead of the channel name. playingAudioId
     * can also mark a row as playing and changes what a row tap does.
     */
    public void bindAlbumAudioViewHolder(final Context mContext, final int pos, final CommAudioItemViewHolder holder,
                                         final AudioBean bean, final int index, final boolean isPlayItem,
                                         boolean showChannelName, String playingAudioId,
                                         final CommAudioClickListener clickListener) {
        if (bean == null) {
            return;
        }
        String channelName = bean.getChannelName();
        String title = bean.getName();
        // getvLength() is formatted by DateUtil.formatSec2HHMMSS and shown after the "时长 " prefix
        // below.
        String vLength = DateUtil.formatSec2HHMMSS(bean.getvLength(), false);

        holder.nameTv.setText(title);
        if (isPlayItem) {
            holder.nameTv.setTextColor(mContext.getResources().getColor(R.color.main_color));
            holder.statusIv.setImageResource(R.drawable.comm_audio_playing_icon);
        } else {
            boolean isRead = ClickHistoryHelper.checkCommAudioReadStatus(mContext, index, 24, bean.getId(), holder.nameTv);
            holder.statusIv.setImageResource(isRead ? R.drawable.comm_audio_played_icon : R.drawable.comm_audio_play_icon);
        }
        // This runs after the isPlayItem styling. A row whose id equals playingAudioId is forced
        // into the playing style even when isPlayItem is false.
        if (!TextUtils.isEmpty(playingAudioId) && playingAudioId.equals(bean.getId())) {
            holder.nameTv.setTextColor(mContext.getResources().getColor(R.color.main_color));
            holder.statusIv.setImageResource(R.drawable.comm_audio_playing_icon);
        }

        if (!showChannelName) {
            holder.channelNameTv.setText("时长 " + vLength);
        } else {
            holder.channelNameTv.setText("时长 " + vLength);
        }
        holder.container.setOnClickListener(v -> {
            KLog.d("点击container");
            // When a playingAudioId is given, a tap skips the WifiDialog and calls onClickToPlay
            // right after the network check. With an empty id it falls back to clickToPlay.
            if (!TextUtils.isEmpty(playingAudioId) && clickListener != null) {
                if (!NetWorkUtil.isNetworkConnected(mContext)) {
                    ToastUtil.showToast(mContext.getString(R.string.http_network_error));
                    return;
                }
                clickListener.onClickToPlay(pos, 24, bean);
            } else {
                clickToPlay(mContext, pos, isPlayItem, clickListener, 24, bean);
            }
        });
        holder.detailIv.setOnClickListener(v -> {
            KLog.d("点击进入详情");
            GotoActivityHelper.gotoPlayAudioActivity(mContext, bean.getId(), bean.getAlbumId());
        });
        holder.menuIv.setOnClickListener(v -> {
            KLog.d("点击menu");
            clickMenu(mContext, pos, clickListener, 24, bean);
        });
    }

    /**
     * 切换播放状态的样式
     */
    public void updatePlayState(Context context, String audioId, int pos, boolean isPlayItem) {
        if (isPlayItem) {
            nameTv.setTextColor(context.getResources().getColor(R.color.main_color));
            statusIv.setImageResource(R.drawable.comm_audio_playing_icon);
        } else {
            boolean isRead = ClickHistoryHelper.checkCommAudioReadStatus(context, pos, 24, audioId, nameTv);
            statusIv.setImageResource(isRead ? R.drawable.comm_audio_played_icon : R.drawable.comm_audio_play_icon);
        }
    }

    /**
     * Without a connection it shows the network error toast and stops. Otherwise a new WifiDialog
     * is built and shown on each tap, and the listener is called only when its callback reports
     * confirm true.
     */
    private void clickToPlay(Context context, final int index, boolean isPlaying, final CommAudioClickListener clickListener,
                             final int objectType, final Object objectBean) {
        if (!NetWorkUtil.isNetworkConnected(context)) {
            ToastUtil.showToast(context.getString(R.string.http_network_error));
            return;
        }
        new WifiDialog(context, confirm -> {
            if (confirm) {
                if (clickListener != null) {
                    clickListener.onClickToPlay(index, objectType, objectBean);
                }
            }
        }).show();
    }

    /**
     * Unlike clickToPlay there is no dialog here: after a successful network check the listener,
     * if set, gets the menu tap at once.
     */
    private void clickMenu(Context context, final int index, final CommAudioClickListener clickListener,
                           final int objectType, final Object objectBean) {
        if (!NetWorkUtil.isNetworkConnected(context)) {
            ToastUtil.showToast(context.getString(R.string.http_network_error));
            return;
        }
        if (clickListener != null) {
            clickListener.onMenuClick(index, objectType, objectBean);
        }
    }


    /**
     * index is the adapter position given at bind time. objectType is 5, 22 or 24, and bean is
     * either the ColumnContentBean's content object or the AudioBean itself.
     */
    public interface CommAudioClickListener {
        boolean isPlayingItem(int index, int objectType, Object bean);

        void onClickToPlay(int index, int objectType, Object bean);

        void onMenuClick(int index, int objectType, Object bean);
    }
}
