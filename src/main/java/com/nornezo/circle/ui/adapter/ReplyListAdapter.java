/*
 * Backs the reply list of a question detail screen. Each row shows the replier's round avatar,
 * name, an operator badge, the reply text or a blank spacer, the time and an optional IP, a
 * comment count, a thanks heart, and either a video player or an image grid for attachments.
 * getView reuses rows through ViewHolder, binds the ReplyInfo at the index, and forwards taps on
 * the heart, row, comment count and avatar to the onItemClickListener with the row's position.
 * Video rows get a listener that records the playing row in playingItemPosition once the player is
 * prepared. stopVideoPlay releases the shared player and resets that field to -1.
 */
package com.nornezo.circle.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.galnefen.android.util.DateUtil;
import com.galnefen.player.listener.VideoListener;
import com.galnefen.player.manager.VideoViewManager;
import com.galnefen.player.view.GalnefenVideoView;
import com.galnefen.player.view.PlayerConfig;
import com.nornezo.circle.R;
import com.nornezo.circle.entity.layout.GlideCircleTransform;
import com.nornezo.circle.entity.layout.NoScrollGridView;
import com.nornezo.circle.entity.utils.DisplayUtils;
import com.nornezo.circle.entity.utils.StringUtils;
import com.nornezo.circle.player.CircleVideoController;
import com.nornezo.circle.ui.bean.ReplyInfo;

import java.util.List;

public class ReplyListAdapter extends BaseAdapter {

    private List<ReplyInfo> list;
    private Context mContext;
    /**
     * Holds the reply that getView bound most recently; each call overwrites it, so it is only
     * meaningful within that call.
     */
    private ReplyInfo answersInfo;
    /**
     * Replaced by a new PicAdapter for each image row; the field keeps only the last one.
     */
    private PicAdapter picAdapter;
    private onItemClickListener onItemClickListener;
    /**
     * -1 means that no row is playing. onPrepared in bindVideoInfo sets it to the data index plus
     * one, through getItemPosFromDataPos.
     */
    private int playingItemPosition = -1;  //正在播放的视频的位置

    public ReplyListAdapter(Context context) {
        this.mContext = context;
    }

    public void setOnItemClickListener(onItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setList(List<ReplyInfo> list) {
        this.list = list;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        // getItem and getItemId return fixed values, null and 0, for every position.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.question_detail_list_item, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        answersInfo = list.get(position);
        // Only the first row carries the header with the total reply count, e.g. "12个回复" for
        // twelve replies; every other row hides it.
        if (position == 0) {
            holder.mAllTag.setVisibility(View.VISIBLE);
            holder.mAllTag.setText(list.size() + "个回复");
        } else {
            holder.mAllTag.setVisibility(View.GONE);
        }

        // GlideCircleTransform, with argument 30, crops the avatar to a circle, and the default
        // avatar replaces a failed load. getUser_info must not return null here.
        Glide.with(mContext).load(answersInfo.getUser_info().getAvatar_file())
                .error(R.mipmap.default_avatar).centerCrop()
                .transform(new GlideCircleTransform(mContext, 30))
                .into(holder.mUserAvatar);

        holder.mUserName.setText(answersInfo.getUser_info().getNickname());

        // The badge shows only when is_circle_operator is exactly "1"; null, empty or any other
        // value hides it.
        if (answersInfo.getIs_circle_operator() == null || answersInfo.getIs_circle_operator().equals("")) { // 圈主
            holder.quanzhuImg.setVisibility(View.GONE);
        } else {
            if (answersInfo.getIs_circle_operator().equals("1")) {
                holder.quanzhuImg.setVisibility(View.VISIBLE);
            } else {
                holder.quanzhuImg.setVisibility(View.GONE);
            }
        }

        // When there is no text, the spacer view takes the content's place.
        if (answersInfo.getAnswer_content() == null || answersInfo.getAnswer_content().equals("")) {
            holder.mReplyContent.setVisibility(View.GONE);
            holder.kegeview.setVisibility(View.VISIBLE);
        } else {
            holder.mReplyContent.setVisibility(View.VISIBLE);
            holder.kegeview.setVisibility(View.GONE);
            holder.mReplyContent.setText(answersInfo.getAnswer_content());
        }

        holder.mUserDatetime.setText(StringUtils.gDateTime(answersInfo.getAdd_time()));
        // When present, the IP follows a " · " separator; otherwise it is cleared, so a recycled
        // row doesn't keep the previous reply's IP.
        if(!TextUtils.isEmpty(answersInfo.getIpaddress())){
            holder.tvIp.setText(" · "+answersInfo.getIpaddress());
        } else {
            holder.tvIp.setText("");
        }
        // Shows how many comments are in the list, or "0" when the list is null.
        holder.mBtnComment.setText(answersInfo.getComments() == null ? "0" :
                String.valueOf(answersInfo.getComments().size())); //评论
        // Only the first attachment decides between video and images: a video in slot 0 hides the
        // grid even if more attachments follow.
        if (answersInfo.getHas_attach() == 1) {
            // When has_attach is 1, a missing or empty attachment list hides both media views.
            if (answersInfo.getAttachs() != null && !answersInfo.getAttachs().isEmpty() && answersInfo.getAttachs().get(0) != null) {
                // bindVideoInfo makes the video view visible, using the first attachment's frame
                // as the cover, along with its duration and file path.
                if (answersInfo.getAttachs().get(0).getIs_video() == 1) { //视频附件
                    holder.mPicView.setVisibility(View.GONE);
                    holder.bindVideoInfo(answersInfo.getAttachs().get(0).getVodvframe(),
                            answersInfo.getAttachs().get(0).getDuration(),
                            answersInfo.getAttachs().get(0).getFilepath(), position);
                } else {   //非视频附件
                    holder.galnefenVideoView.setVisibility(View.GONE);
                    holder.mPicView.setVisibility(View.VISIBLE);

                    // A new PicAdapter is built from this reply's attachments on each bind, so a
                    // recycled row never shows another reply's images.
                    picAdapter = new PicAdapter(mContext, answersInfo.getAttachs());
                    if(answersInfo.getAttachs().size() == 1){
                        //只有1张图片时，GridView的列数为1
                        holder.mPicView.setNumColumns(1);
                    }else{
                        holder.mPicView.setNumColumns(3);
                    }
                    holder.mPicView.setAdapter(picAdapter);

                }
            } else {
                // Visibility is reset on every path, so a recycled row cannot keep the media of an
                // earlier reply.
                holder.galnefenVideoView.setVisibility(View.GONE);
                holder.mPicView.setVisibility(View.GONE);
            }
        } else {
            holder.galnefenVideoView.setVisibility(View.GONE);
            holder.mPicView.setVisibility(View.GONE);
        }

        // 点赞
        String isThank = answersInfo.getThanks_status() == null ? "0" : answersInfo.getThanks_status();
        // A null thanks status counts as "0", the empty heart; any other value shows the filled
        // heart.
        holder.mBtnThanks.setImageResource(isThank.equals("0") ? R.mipmap.list_heart : R.mipmap.list_heart_selected);

        // All four listeners are rebound on each call so that a recycled row reports its current
        // position. They call onItemClickListener without a null check, so it must be set before
        // the user can tap.
        holder.mBtnThanks.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClickListener.onThanksClick(v, position);
            }
        });
        holder.mRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClickListener.onItemClick(v, position);
            }
        });
        holder.mBtnComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClickListener.onCommentClick(v, position);
            }
        });


        holder.mUserAvatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClickListener.onIconClick(v, position);
            }
        });

        return convertView;
    }

    /**
     * Returns the value set in onPrepared, which is the data index plus one, or -1 when nothing is
     * playing.
     */
    public int getPlayingItemPos() {
        return playingItemPosition;
    }

    /**
     * Releases the player held by the VideoViewManager singleton, then marks no row as playing.
     */
    public synchronized void stopVideoPlay() {
        VideoViewManager.instance().releaseVideoPlayer();
        if (playingItemPosition >= 0) {
            playingItemPosition = -1;
        }
    }

    /**
     * Maps a data index to a list position by adding one, e.g. data index 0 becomes 1; negative
     * input gives 0.
     */
    private int getItemPosFromDataPos(int position) {
        if (position < 0) {
            return 0;
        }
        return position + 1;
    }

    /**
     * Built once per inflated row. The video view's size, controller and player config are set up
     * here and then reused across binds.
     */
    class ViewHolder {
        private View kegeview;
        private ImageView quanzhuImg;
        private TextView mAllTag; // 所有回复
        private ImageView mUserAvatar; //用户头像
        private TextView mUserName; //用户昵称
        private TextView mUserDatetime; //回复的时间
        private TextView tvIp;
        private TextView mBtnComment; //评论
        private ImageView mBtnThanks; //感谢
        private TextView mReplyContent; //回复内容
        private NoScrollGridView mPicView; //gridview
        private LinearLayout mRoot;

        //视频播放
        public GalnefenVideoView galnefenVideoView;
        private CircleVideoController videoController;
        private PlayerConfig mPlayerConfig;

        public ImageView startPlayBtn;

        ViewHolder(View view) {
            kegeview = (View) view.findViewById(R.id.kegeview);
            quanzhuImg = (ImageView) view.findViewById(R.id.quanzhu_Img);
            mAllTag = (TextView) view.findViewById(R.id.question_detailitem_first_tag);
            mUserAvatar = (ImageView) view.findViewById(R.id.question_detailitem_user_avatar);
            mUserName = (TextView) view.findViewById(R.id.question_detailitem_user_name);
            mUserDatetime = (TextView) view.findViewById(R.id.question_detailitem_user_datetime);
            tvIp = (TextView) view.findViewById(R.id.tv_ip);
            mBtnComment = (TextView) view.findViewById(R.id.question_detailitem_btn_comment);
            mBtnThanks = (ImageView) view.findViewById(R.id.question_detailitem_btn_thanks);
            mReplyContent = (TextView) view.findViewById(R.id.question_detailitem_reply_content);
            mPicView = (NoScrollGridView) view.findViewById(R.id.question_header_content_picview);
            mRoot = (LinearLayout) view.findViewById(R.id.question_detailitem_root);

            //视频播放
            galnefenVideoView = (GalnefenVideoView) view.findViewById(R.id.galnefen_video_view);
            // The video view is sized to the screen width at 16:9; e.g. a width of 1080 px gives a
            // height of 607 px.
            int height = DisplayUtils.getScreenW(view.getContext()) * 9 / 16;
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height);
            galnefenVideoView.setLayoutParams(params);

            videoController = new CircleVideoController(view.getContext());
            // The same PlayerConfig, with addToPlayerManager and enableCache applied, serves every
            // video bound into this row.
            mPlayerConfig = new PlayerConfig.Builder()
                    .addToPlayerManager()
                    .enableCache()
                    .build();
            galnefenVideoView.setPlayerConfig(mPlayerConfig);
            startPlayBtn = videoController.getStartPlayButton();
        }

        /**
         * Shows the video view and wires its listener, cover, duration text and URL; position is
         * the data index of the row.
         */
        public void bindVideoInfo(String coverUrl, int duration, String videoUrl,int position) {
            galnefenVideoView.setVisibility(View.VISIBLE);
            galnefenVideoView.setVideoListener(new VideoListener() {
                @Override
                public void onPrepared() {
                    // Records which row is playing, offset by one through getItemPosFromDataPos.
                    playingItemPosition = getItemPosFromDataPos(position);
                }

                @Override
                public void onInfo(int what, int extra) {}

                @Override
                public void onVideoPaused() {}

                @Override
                public void onVideoStarted() {}

                @Override
                public void onError(int errorCode, int extra) {}

                @Override
                public void onComplete() {
                    videoController.setPlayState(-100);
                }

                @Override
                public void onStopped() {}
            });
            videoController.setIvStagePhoto(coverUrl);
            videoController.setVideoInfo(DateUtil.formatSec2HHMMSS(duration,false));
            galnefenVideoView.setVideoController(videoController);

            // The URL is set last, after the listener and controller are attached.
            galnefenVideoView.setUrl(videoUrl);
        }
    }

    /**
     * getView wires four of these callbacks to row views, and each receives the tapped view and
     * the row's position.
     */
    public interface onItemClickListener {
       void onItemClick(View v,int position);
       void onPlayerClick(View v,int position);
       void onCommentClick(View v,int position);
       void onThanksClick(View v,int position);
       void onIconClick(View v, int position);
    }
}
