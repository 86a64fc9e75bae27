/*
 * Turns a list of MixListInfo posts into rows of the circle_list_item layout for a RecyclerView.
 * setList must be called before the adapter is used, because getItemCount and onBindViewHolder
 * read the list directly. onBindViewHolder splits on post_type: "article" rows show a title, a
 * message, one 16:9 image or a video, and vote and comment counts. Every other type shows question
 * content, up to three thumbnails or a video, and thanks and answer counts. Video rows go through
 * MyViewHolder.bindVideoInfo, which feeds the holder's own controller and player, and
 * stopVideoPlay releases playback through the VideoViewManager singleton.
 */
package com.nornezo.circle.ui.main.wxcircle.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.galnefen.android.util.CommonUtil;
import com.galnefen.android.util.DateUtil;
import com.galnefen.player.listener.VideoListener;
import com.galnefen.player.manager.VideoViewManager;
import com.galnefen.player.view.GalnefenVideoView;
import com.galnefen.player.view.PlayerConfig;
import com.nornezo.circle.R;
import com.nornezo.circle.entity.layout.GlideCircleTransform;
import com.nornezo.circle.entity.utils.DisplayUtils;
import com.nornezo.circle.entity.utils.StringUtils;
import com.nornezo.circle.player.CircleVideoController;
import com.nornezo.circle.ui.adapter.MixListViewAdapter;
import com.nornezo.circle.ui.bean.MixListInfo;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class AppPointAdapter extends RecyclerView.Adapter<AppPointAdapter.MyViewHolder> {

    /**
     * setList stores the caller's list object itself, not a copy, so later changes to that list
     * are what binding and counting read.
     */
    private ArrayList<MixListInfo> list;
    private Context context;

    /**
     * Both flags start false, which hides the circle and topic labels on every row until they
     * become true.
     */
    private boolean isShowCircle;
    private boolean isShowTopic;

    public AppPointAdapter(Context context) {
        this.context = context;
    }

    /**
     * Only swaps the reference; the caller must notify the adapter itself so that rows rebind.
     */
    public void setList(ArrayList<MixListInfo> list) {
        this.list = list;
    }


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Passing the parent with attachToRoot false lets the layout's root params resolve against
        // the RecyclerView while leaving attachment to the RecyclerView.
        View itemView = LayoutInflater.from(context).inflate(R.layout.circle_list_item, viewGroup, false);
        MyViewHolder viewHolder = new MyViewHolder(itemView);
        return viewHolder;
    }

    /**
     * Each bind of a question row with images appends one to three thumbnail URLs, so binding the
     * same row again appends them again.
     */
    private ArrayList<String> urlList = new ArrayList<>();

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {

        // Holders are recycled, so each view whose state varies by row gets its visibility set on
        // every bind rather than only when it changes.
        holder.circleDivider.setVisibility(View.VISIBLE);

        // post_type is later compared with post_type.equals, so a null type throws instead of
        // falling into the question branch.
        String post_type = list.get(position).getPost_type();
        MixListInfo bean = list.get(position);

        holder.circleListUsername.setText(bean.getUser_info().getNickname());

        // The operator flag is a string, and only the exact value "1" shows the badge.
        if (bean.getIs_circle_operator().equals("1")) {
            holder.quanzhuImg.setVisibility(View.VISIBLE);
        } else {
            holder.quanzhuImg.setVisibility(View.GONE);
        }
        // The avatar is center-cropped first and then passed through GlideCircleTransform.
        Glide.with(context).load(bean.getUser_info().getAvatar_file()).centerCrop().transform(new GlideCircleTransform(context, 20)).into(holder.circleListUserhead);

        // Both the flag and a null circle hide the label, and a recycled holder never keeps an
        // earlier row's text visible.
        if (isShowCircle) {//用以显示是否显示圈子
            if (bean.getQuanzi() == null) {
                holder.circleListCircleinfo.setVisibility(View.GONE);
            } else {
                holder.circleListCircleinfo.setVisibility(View.VISIBLE);
                holder.circleListCircleinfo.setText(bean.getQuanzi().getTopic_title());
            }
        } else {
            holder.circleListCircleinfo.setVisibility(View.GONE);
        }

        if (isShowTopic) {//用以显示是否显示话题
            if (bean.getTopic() == null) {
                holder.circleListTopicinfo.setVisibility(View.GONE);
            } else {
                holder.circleListTopicinfo.setVisibility(View.VISIBLE);
                // The topic title is substituted into the topic_module format string rather than
                // shown raw.
                holder.circleListTopicinfo.setText(context.getString(R.string.topic_module, bean.getTopic().getTopic_title()));
            }
        } else {
            holder.circleListTopicinfo.setVisibility(View.GONE);
        }
        if (post_type.equals("article")) {
            // Articles show their add time, while questions show their update time.
            holder.circleListDatetime.setText(context.getString(R.string.update_time, StringUtils.gDateTime(bean.getAdd_time())));
            holder.circleListTitle.setText(bean.getTitle());
            if (TextUtils.isEmpty(bean.getMessage())) {
                holder.circleListSubtitle.setVisibility(View.GONE);
            } else {
                holder.circleListSubtitle.setVisibility(View.VISIBLE);
                holder.circleListSubtitle.setText(bean.getMessage());
            }
            holder.circleListQuestionLayout.setVisibility(View.GONE);
            // A picture or video is shown only when has_attach is 1 and the attachment list is
            // non-null and non-empty; otherwise both are hidden.
            if (bean.getHas_attach() == 1) {
                if (null != bean.getAttachs() && !bean.getAttachs().isEmpty()) {
                    boolean isHasVideo = false;
                    int videoIndex = 0;
                    // Picks the first attachment with is_video 1. videoIndex stays 0 but is read
                    // only when a video was found.
                    for (int i = 0; i < bean.getAttachs().size(); i++) {
                        if (bean.getAttachs().get(i).getIs_video() == 1) {
                            isHasVideo = true;
                            videoIndex = i;
                            break;
                        }
                    }
                    if (!isHasVideo) {
                        holder.galnefenVideoView.setVisibility(View.GONE);
                        holder.circleListArticleImg.setVisibility(View.VISIBLE);
                        // 16:9 of the full screen width, computed with integer division: a width
                        // of 1080 gives 1080*9/16 = 607. The bottom margin of 15 is in pixels.
                        int imgViewHeight = DisplayUtils.getScreenW(context) * 9 / 16;
                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, imgViewHeight);
                        layoutParams.setMargins(0, 0, 0, 15);
                        holder.circleListArticleImg.setLayoutParams(layoutParams);
                        // With no video, only the first attachment's thumbnail is shown, however
                        // many attachments there are.
                        Glide.with(context).load(bean.getAttachs().get(0).getThumb()).centerCrop().into(holder.circleListArticleImg);
                    } else {
                        // The video view is left as it is here, because bindVideoInfo makes it
                        // visible.
                        holder.circleListArticleImg.setVisibility(View.GONE);
                        // The player is fed the frame, duration and path of the video attachment.
                        holder.bindVideoInfo(bean.getAttachs().get(videoIndex).getVodvframe(),bean.getAttachs().get(videoIndex).getDuration(),bean.getAttachs().get(videoIndex).getFilepath(),position,bean.getTitle());
                    }

                } else {
                    holder.circleListArticleImg.setVisibility(View.GONE);
                    holder.galnefenVideoView.setVisibility(View.GONE);
                }
            } else {
                holder.circleListArticleImg.setVisibility(View.GONE);
                holder.galnefenVideoView.setVisibility(View.GONE);
            }
            // 赞

            holder.circleBtnZan.setText(bean.getVotes().equals("0") ? "赞" : bean.getVotes());
            // A missing vote_info counts as "not voted". A vote count of "0" shows the label text
            // instead of the number.
            String isZan = bean.getVote_info() == null ? "0" : bean.getVote_info().getRating();
            if (isZan.equals("1")) {
                Drawable img = ContextCompat.getDrawable(context, R.mipmap.list_zan_selected);
                // setCompoundDrawables draws nothing unless the drawable has bounds, so each icon
                // gets bounds equal to its minimum size first.
                img.setBounds(0, 0, img.getMinimumWidth(), img.getMinimumHeight());
                holder.circleBtnZan.setCompoundDrawables(img, null, null, null);
            } else {
                Drawable img = ContextCompat.getDrawable(context, R.mipmap.list_zan);
                img.setBounds(0, 0, img.getMinimumWidth(), img.getMinimumHeight());
                holder.circleBtnZan.setCompoundDrawables(img, null, null, null);
            }
            // 评论
            holder.circleBtnComment.setText(bean.getComments().equals("0") ? "评论" : bean.getComments());
            Drawable img = ContextCompat.getDrawable(context, R.mipmap.list_btn_comment);
            img.setBounds(0, 0, img.getMinimumWidth(), img.getMinimumHeight());
            holder.circleBtnComment.setCompoundDrawables(img, null, null, null);


        } else {
            // Questions never use the article image. The video view is hidden first and shown
            // again only if bindVideoInfo runs below.
            holder.circleListArticleImg.setVisibility(View.GONE);
            holder.galnefenVideoView.setVisibility(View.GONE);
            holder.circleListDatetime.setText(context.getString(R.string.update_time, StringUtils.gDateTime(bean.getUpdate_time())));
            holder.circleListTitle.setText(bean.getQuestion_content());
            if (TextUtils.isEmpty(bean.getQuestion_detail())) {
                holder.circleListSubtitle.setVisibility(View.GONE);
            } else {
                holder.circleListSubtitle.setVisibility(View.VISIBLE);
                holder.circleListSubtitle.setText(bean.getQuestion_detail());
            }
            // 感谢
            holder.circleBtnZan.setText(bean.getThanks_count().equals("0") ? "感谢" : bean.getThanks_count());
            // A null thanks_status counts as "0", which selects the unfilled heart.
            String isThanks = bean.getThanks_status() == null ? "0" : bean.getThanks_status();
            if (isThanks.equals("1")) {
                Drawable img = ContextCompat.getDrawable(context, R.mipmap.list_heart_selected);
                img.setBounds(0, 0, img.getMinimumWidth(), img.getMinimumHeight());
                holder.circleBtnZan.setCompoundDrawables(img, null, null, null);
            } else {
                Drawable img = ContextCompat.getDrawable(context, R.mipmap.list_heart);
                img.setBounds(0, 0, img.getMinimumWidth(), img.getMinimumHeight());
                holder.circleBtnZan.setCompoundDrawables(img, null, null, null);
            }

            // 图片处理
            if (bean.getHas_attach() == 1) {
                // Only null is checked here. An empty list gives imgSize 0, which leaves the
                // question layout visible with all image slots hidden.
                if (null != bean.getAttachs()) {
                    boolean isHasVideo = false;
                    int videoIndex = 0;
                    for (int i = 0; i < bean.getAttachs().size(); i++) {
                        if (bean.getAttachs().get(i).getIs_video() == 1) {
                            isHasVideo = true;
                            videoIndex = i;
                            break;
                        }
                    }
                    if (!isHasVideo) {
                        holder.circleListQuestionLayout.setVisibility(View.VISIBLE);
                        holder.galnefenVideoView.setVisibility(View.GONE);
                        int imgSize = bean.getAttachs().size();
                        // With three or more attachments, the first three are shown. Above three,
                        // the third slot's overlay shows the full count: 5 attachments format
                        // total_attach_size with 5, not 2.
                        if (imgSize >= 3) {
                            holder.circleListQuestionImg1.setVisibility(View.VISIBLE);
                            holder.circleListQuestionImg2.setVisibility(View.VISIBLE);
                            // The third thumbnail sits inside circleListQuestionLayout3, so its
                            // visibility is controlled through that container rather than through
                            // circleListQuestionImg3.
                            holder.circleListQuestionLayout3.setVisibility(View.VISIBLE);
                            if (imgSize > 3) {
                                holder.circleListQuestionCount3.setVisibility(View.VISIBLE);
                                holder.circleListQuestionCount3.setText(context.getString(R.string.total_attach_size, imgSize));
                            } else {
                                holder.circleListQuestionCount3.setVisibility(View.GONE);
                            }
                            Glide.with(context).load(bean.getAttachs().get(0).getThumb()).centerCrop().into(holder.circleListQuestionImg1);
                            Glide.with(context).load(bean.getAttachs().get(1).getThumb()).centerCrop().into(holder.circleListQuestionImg2);
                            Glide.with(context).load(bean.getAttachs().get(2).getThumb()).centerCrop().into(holder.circleListQuestionImg3);
                            urlList.add(bean.getAttachs().get(0).getThumb());
                            urlList.add(bean.getAttachs().get(1).getThumb());
                            urlList.add(bean.getAttachs().get(2).getThumb());
                        } else if (imgSize == 2) {

                            holder.circleListQuestionImg1.setVisibility(View.VISIBLE);
                            holder.circleListQuestionImg2.setVisibility(View.VISIBLE);
                            holder.circleListQuestionLayout3.setVisibility(View.GONE);

                            Glide.with(context).load(bean.getAttachs().get(0).getThumb()).centerCrop().into(holder.circleListQuestionImg1);
                            Glide.with(context).load(bean.getAttachs().get(1).getThumb()).centerCrop().into(holder.circleListQuestionImg2);
                            urlList.add(bean.getAttachs().get(0).getThumb());
                            urlList.add(bean.getAttachs().get(1).getThumb());

                        } else if (imgSize == 1) {

                            holder.circleListQuestionImg1.setVisibility(View.VISIBLE);
                            holder.circleListQuestionImg2.setVisibility(View.GONE);
                            holder.circleListQuestionLayout3.setVisibility(View.GONE);

                            Glide.with(context).load(bean.getAttachs().get(0).getThumb()).centerCrop().into(holder.circleListQuestionImg1);
                            urlList.add(bean.getAttachs().get(0).getThumb());
                        } else {
                            holder.circleListQuestionImg1.setVisibility(View.GONE);
                            holder.circleListQuestionImg2.setVisibility(View.GONE);
                            holder.circleListQuestionLayout3.setVisibility(View.GONE);
                        }
                    } else {
                        // With a video attachment, all thumbnail slots are hidden, and the row
                        // shows the player only, fed from the first video attachment.
                        holder.circleListQuestionImg1.setVisibility(View.GONE);
                        holder.circleListQuestionImg2.setVisibility(View.GONE);
                        holder.circleListQuestionLayout3.setVisibility(View.GONE);
                        holder.bindVideoInfo(bean.getAttachs().get(videoIndex).getVodvframe(),bean.getAttachs().get(videoIndex).getDuration(),bean.getAttachs().get(videoIndex).getFilepath(),position,bean.getQuestion_content());
                    }

                } else {
                    // A null attachment list or a has_attach other than 1 hides the whole
                    // thumbnail area.
                    holder.circleListQuestionLayout.setVisibility(View.GONE);
                }
            } else {
                holder.circleListQuestionLayout.setVisibility(View.GONE);
            }
            // 评论
            holder.circleBtnComment.setText(bean.getAnswer_count().equals("0") ? "回复" : bean.getAnswer_count());
            Drawable img = ContextCompat.getDrawable(context, R.mipmap.list_btn_reply);
            img.setBounds(0, 0, img.getMinimumWidth(), img.getMinimumHeight());
            holder.circleBtnComment.setCompoundDrawables(img, null, null, null);

        }


    }

    /**
     * Looks up every row view once, fixes the video view's height, and gives each holder its own
     * CircleVideoController and PlayerConfig, which are reused whenever the holder is rebound.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {

        private ImageView quanzhuImg;
        private ImageView circleListUserhead;
        private TextView circleListUsername;
        private TextView circleListDatetime;
        private LinearLayout circleListMainlayout;
        private TextView circleListTitle;
        private TextView circleListSubtitle;
        private LinearLayout circleListQuestionLayout;
        private ImageView circleListQuestionImg1;
        private ImageView circleListQuestionImg2;
        private ImageView circleListQuestionImg3;
        private RelativeLayout circleListQuestionLayout3;
        private TextView circleListQuestionCount3;
        private ImageView circleListArticleImg;
        private TextView circleListCircleinfo;
        private TextView circleListTopicinfo;
        private TextView circleBtnShare;
        private TextView circleBtnZan;
        private TextView circleBtnComment;
        private LinearLayout circleDivider;
        public GalnefenVideoView galnefenVideoView;
        private CircleVideoController videoController;
        private PlayerConfig mPlayerConfig;
        public ImageView startPlayBtn;

        public MyViewHolder(View itemView) {
            super(itemView);
            quanzhuImg = itemView.findViewById(R.id.quanzhu_Img);
            circleListUserhead = itemView.findViewById(R.id.circle_list_userhead);
            circleListUsername = itemView.findViewById(R.id.circle_list_username);
            circleListDatetime = itemView.findViewById(R.id.circle_list_datetime);
            circleListMainlayout = itemView.findViewById(R.id.circle_list_mainlayout);
            circleListTitle = itemView.findViewById(R.id.circle_list_title);
            circleListSubtitle = itemView.findViewById(R.id.circle_list_subtitle);
            circleListQuestionLayout = itemView.findViewById(R.id.circle_list_question_layout);
            circleListQuestionImg1 = itemView.findViewById(R.id.circle_list_question_img1);
            circleListQuestionImg2 = itemView.findViewById(R.id.circle_list_question_img2);
            circleListQuestionImg3 = itemView.findViewById(R.id.circle_list_question_img3);
            circleListQuestionLayout3 = itemView.findViewById(R.id.circle_list_question_layout3);
            circleListQuestionCount3 = itemView.findViewById(R.id.circle_list_question_count3);
            circleListArticleImg = itemView.findViewById(R.id.circle_list_article_img);
            circleListCircleinfo = itemView.findViewById(R.id.circle_list_circleinfo);
            circleListTopicinfo = itemView.findViewById(R.id.circle_list_topicinfo);
            circleBtnShare = itemView.findViewById(R.id.circle_btn_share);
            circleBtnZan = itemView.findViewById(R.id.circle_btn_zan);
            circleBtnComment = itemView.findViewById(R.id.circle_btn_comment);
            circleDivider = itemView.findViewById(R.id.circle_item_divider);
            galnefenVideoView = itemView.findViewById(R.id.galnefen_video_view);
            // 16:9 of the screen width minus 20dp. At 1080 px wide and density 3, 20dp is 60 px,
            // so (1080-60)*9/16 = 573. This is smaller than the article image, which uses the full
            // width.
            int imgViewHeight = (DisplayUtils.getScreenW(itemView.getContext()) - CommonUtil.Dp2Px(itemView.getContext(),20)) * 9 / 16;
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, imgViewHeight);
            galnefenVideoView.setLayoutParams(layoutParams);
            videoController = new CircleVideoController(itemView.getContext());
            // The config is built once per holder and shared by every video bound into it.
            mPlayerConfig = new PlayerConfig.Builder()
                    .addToPlayerManager() // 加入到播放管理器
                    .enableCache() // 开启缓存
                    .build();
            galnefenVideoView.setPlayerConfig(mPlayerConfig);
            // Exposes the controller's start button so code outside the holder can reach it.
            startPlayBtn = videoController.getStartPlayButton();
        }
        /**
         * Order matters: the controller gets its thumbnail and formatted duration before it is
         * attached to the view, and the URL is set last. Duration is in seconds and is formatted
         * by DateUtil.formatSec2HHMMSS with false.
         */
        public void bindVideoInfo(String thumUrl, int duration, String url, final int pos, String title) {
            galnefenVideoView.setVisibility(View.VISIBLE);
            // Each bind installs a fresh listener. Only onComplete does anything, and the other
            // callbacks are left empty.
            galnefenVideoView.setVideoListener(new VideoListener() {
                @Override
                public void onVideoStarted() {

                }

                @Override
                public void onVideoPaused() {

                }

                @Override
                public void onError(int errorCode, int extra) {

                }

                @Override
                public void onInfo(int state, int extra) {

                }

                @Override
                public void onPrepared() {

                }

                @Override
                public void onStopped() {

                }

                @Override
                public void onComplete() {
                    videoController.setPlayState(-100);//重置播放器状态
                }
            });
            videoController.setIvStagePhoto(thumUrl);
            videoController.setVideoInfo(DateUtil.formatSec2HHMMSS(duration,false));
            galnefenVideoView.setVideoController(videoController);
            galnefenVideoView.setUrl(url);

        }

    }

    @Override
    public int getItemCount() {
        // Reads the list directly, so setList must have been called with a non-null list first.
        return list.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Returns the default type, so every row shares the single circle_list_item layout.
        return super.getItemViewType(position);
    }

    /**
     * -1 means no playing row. In this class, it is written only by stopVideoPlay.
     */
    private int playingItemPosition = -1;

    /**
     * 释放播放器
     */
    public synchronized void stopVideoPlay() {
        // Release goes through the global VideoViewManager rather than through a holder, so it
        // needs no reference to the playing row's views.
        VideoViewManager.instance().releaseVideoPlayer();
        if (playingItemPosition>=0){
            playingItemPosition = -1;
        }
    }
    public interface OnItemClick {
        void onItemClick(String content, int postition);
        void onButtonClick(String content,int postition);
    }

    private MixListViewAdapter.OnItemClick mOnItemClick;
    private WeakReference<ViewGroup> playerParentView;
}
