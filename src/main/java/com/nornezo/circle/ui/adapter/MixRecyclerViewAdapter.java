/*
 * Renders a list of MixListInfo posts as RecyclerView rows, each drawn either as an article
 * (post_type "article") or, for any other post_type, as a question. Callers set state with setList
 * and setShowHide before the RecyclerView binds rows. onCreateViewHolder inflates a row, and the
 * ViewHolder builds that row's own video controller and player config once. onBindViewHolder then
 * fills the text, counters, avatar, thumbnails and an optional video through bindVideoInfo, and
 * finally calls bindListeners, which forwards taps to OnItemClick as a string tag plus the row
 * position. stopVideoPlay releases the player through the VideoViewManager singleton.
 */
package com.nornezo.circle.ui.adapter;

import android.annotation.SuppressLint;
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

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.galnefen.android.util.CommonUtil;
import com.galnefen.android.util.DateUtil;
import com.galnefen.android.util.permissionUtils.PermissionHelper;
import com.galnefen.player.listener.OnRemoteScreenListener;
import com.galnefen.player.manager.VideoViewManager;
import com.galnefen.player.view.GalnefenVideoView;
import com.galnefen.player.view.PlayerConfig;
import com.nornezo.circle.R;
import com.nornezo.circle.entity.layout.GlideCircleTransform;
import com.nornezo.circle.entity.utils.ButtonUtils;
import com.nornezo.circle.entity.utils.DisplayUtils;
import com.nornezo.circle.entity.utils.StringUtils;
import com.nornezo.circle.player.CircleVideoController;
import com.nornezo.circle.ui.bean.MixListInfo;
import com.hjq.permissions.XXPermissions;
import com.solnenia.remotescreen.pop.SelectRemoteScreenPop;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * Rows are recycled, so every bind path sets the visibility of each optional view explicitly.
 * Otherwise a row would keep labels, images or a video left over from the post it showed before.
 */
public class MixRecyclerViewAdapter extends RecyclerView.Adapter<MixRecyclerViewAdapter.ViewHolder> {

    /**
     * The caller's list is kept by reference. getItemCount reports 0 while it is null, but
     * onBindViewHolder and bindListeners index it directly by position.
     */
    private ArrayList<MixListInfo> list;
    /**
     * Held per adapter instance; the static ViewHolder uses its item view's context in the
     * casting listener instead.
     */
    private Context mContext;

    /**
     * Both flags default to false, so the circle and topic labels stay hidden until setShowHide
     * enables them. They are read only during binding.
     */
    private boolean isShowCircle;
    private boolean isShowTopic;

    /**
     * While no listener is set, every click handler in bindListeners returns at once, so taps do
     * nothing.
     */
    private OnItemClick mOnItemClick;

    public MixRecyclerViewAdapter(Context context) {
        mContext = context;
    }

    /**
     * Only stores the flags and does not notify the RecyclerView, so rows already on screen change
     * only when they are bound again.
     */
    public void setShowHide(boolean  isShowCircle, boolean  isShowTopic){
        this.isShowCircle = isShowCircle;
        this.isShowTopic = isShowTopic;
    }

    /**
     * Replaces the list reference without notifying the RecyclerView; the caller has to trigger a
     * refresh itself.
     */
    public void setList(ArrayList<MixListInfo> list) {
        this.list = list;
    }

    /**
     * onItemClick receives "avatar", "article" or "question", "circle" and "topic"; onButtonClick
     * receives "share", "zan" or "thanks", and "comment" or "reply". The second argument is the
     * adapter position captured when the row was bound.
     */
    public interface OnItemClick {
        void onItemClick(String btnName, int position);

        void onButtonClick(String btnName, int position);

        void onImageClick(ArrayList<String> list, int index);
    }

    public void setOnItemClick(OnItemClick onItemClick){
        this.mOnItemClick = onItemClick;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflating with the parent and attachToRoot false applies the parent's layout params
        // while leaving the attaching to RecyclerView.
        View view = LayoutInflater.from(mContext).inflate(R.layout.circle_list_item,parent,false);
        return new ViewHolder(view);
    }

    private ArrayList<String> urlList = new ArrayList<>();

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Every post_type other than "article" takes the question branch below; nothing is hidden
        // for unknown types.
        String post_type = list.get(position).getPost_type();
        MixListInfo mixListInfo = list.get(position);
        // user_info is dereferenced without a check, so each item is expected to carry it.
        holder.circleListUsername.setText(mixListInfo.getUser_info().getNickname());
        //是否有王冠
        String isCircleOperator = mixListInfo.getIs_circle_operator();
        // The crown icon shows only when is_circle_operator is exactly "1"; null, empty or any
        // other value hides it.
        if (isCircleOperator == null || isCircleOperator.equals("")){
            holder.quanzhuImg.setVisibility(View.GONE);
        }else {
            if (mixListInfo.getIs_circle_operator().equals("1")){
                holder.quanzhuImg.setVisibility(View.VISIBLE);
            }else{
                holder.quanzhuImg.setVisibility(View.GONE);
            }
        }
        //用户头像
        if(mContext != null) {
            // The avatar load is skipped when the context is null. A failed load shows
            // R.mipmap.default_avatar, and GlideCircleTransform is applied after the centre crop.
            Glide.with(mContext).load(mixListInfo.getUser_info().getAvatar_file())
                    .error(R.mipmap.default_avatar).centerCrop()
                    .transform(new GlideCircleTransform(mContext, 20))
                    .into(holder.circleListUserhead);
        }
        //圈子或话题信息
        if (isShowCircle) {
            // The circle label shows only when isShowCircle is on and the post has a quanzi
            // object. The text is that object's topic_title.
            if (mixListInfo.getQuanzi() == null) {
                holder.circleListCircleinfo.setVisibility(View.GONE);
            } else {
                holder.circleListCircleinfo.setVisibility(View.VISIBLE);
                holder.circleListCircleinfo.setText(mixListInfo.getQuanzi().getTopic_title());
            }
        }else{
            holder.circleListCircleinfo.setVisibility(View.GONE);
        }
        if (isShowTopic) {
            // Same rule for the topic label, whose text is formatted through R.string.topic_module
            // with the topic's title.
            if (mixListInfo.getTopic() == null) {
                holder.circleListTopicinfo.setVisibility(View.GONE);
            } else {
                holder.circleListTopicinfo.setVisibility(View.VISIBLE);
                holder.circleListTopicinfo.setText(mContext.getString(R.string.topic_module,mixListInfo.getTopic().getTopic_title()));
            }
        }else{
            holder.circleListTopicinfo.setVisibility(View.GONE);
        }

        // The article branch reads add_time, title, message, votes and comments. The question
        // branch reads update_time, question_content, question_detail, thanks_count and
        // answer_count.
        if (post_type.equals("article")){
            //时间
            holder.circleListDatetime.setText(mContext.getString(R.string.update_time, StringUtils.gDateTime(mixListInfo.getAdd_time())));
            //ip
            if (!TextUtils.isEmpty(mixListInfo.getIpaddress())){
                // Set when an IP is present; otherwise the view is cleared.
                holder.circleIp.setText(" · "+mixListInfo.getIpaddress());
            }else{
                // Clearing matters on recycled rows, which may still show the previous post's IP.
                holder.circleIp.setText("");
            }

            //文章标题
            holder.circleListTitle.setText(mixListInfo.getTitle());
            //文章描述
            if (TextUtils.isEmpty(mixListInfo.getMessage())){
                // TextUtils.isEmpty treats null and "" alike, so either one hides the subtitle.
                holder.circleListSubtitle.setVisibility(View.GONE);
            }else{
                holder.circleListSubtitle.setVisibility(View.VISIBLE);
                holder.circleListSubtitle.setText(mixListInfo.getMessage());
            }

            //隐藏问答的显示
            holder.circleListQuestionLayout.setVisibility(View.GONE);
            //有图
            if (mixListInfo.getHas_attach() == 1) {
                //文章视频封面图
                if (mixListInfo.getAttachs() != null && !mixListInfo.getAttachs().isEmpty()) {
                    //判断是否有视频
                    boolean isVideo = false;
                    // The loop keeps the first attachment whose is_video is 1 and stops there. For
                    // attachments [image, video, video], videoIndex is 1. When none match, isVideo
                    // stays false and the index 0 is not used for video.
                    int videoIndex = 0;
                    for (int j = 0; j < mixListInfo.getAttachs().size(); j++) {
                        if (mixListInfo.getAttachs().get(j).getIs_video() == 1) {
                            isVideo = true;
                            videoIndex = j;
                            break;
                        }
                    }
                    // A video anywhere in the list takes precedence over images, even when image
                    // attachments come before it.
                    if (isVideo){
                        //文章视频
                        holder.circleListArticleImg.setVisibility(View.GONE);
                        // The player takes the frame, duration and path of the attachment flagged as video.
                        holder.bindVideoInfo(mixListInfo.getAttachs().get(videoIndex).getVodvframe(),mixListInfo.getAttachs().get(videoIndex).getDuration(),mixListInfo.getAttachs().get(videoIndex).getFilepath(),mixListInfo.getTitle());
                    }else{
                        //文章图片
                        holder.galnefenVideoView.setVisibility(View.GONE);
                        // Only the first attachment's thumb appears in the article image, whatever
                        // the number of attachments.
                        holder.circleListArticleImg.setVisibility(View.VISIBLE);
                        //设置图片大小
                        int screenW = DisplayUtils.getScreenW(mContext);
                        // Height follows a 16:9 ratio of the full screen width using integer
                        // division: a 1080 px screen gives 9720 / 16 = 607 px. The 15 bottom
                        // margin is in raw pixels.
                        int imgH = screenW * 9 / 16;
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, imgH);
                        params.setMargins(0, 0, 0, 15);
                        holder.circleListArticleImg.setLayoutParams(params);
                        Glide.with(mContext)
                                .load(mixListInfo.getAttachs().get(0).getThumb())
                                .centerCrop()
                                .into(holder.circleListArticleImg);
                    }
                } else {
                    //文章视频
                    holder.galnefenVideoView.setVisibility(View.GONE);
                    // has_attach is 1 but the list is null or empty, so neither image nor video is
                    // shown.
                    holder.circleListArticleImg.setVisibility(View.GONE);
                }
            }else{
                //文章视频
                holder.circleListArticleImg.setVisibility(View.GONE);
                // No attachment flag, so both the image and the video are hidden.
                holder.galnefenVideoView.setVisibility(View.GONE);
            }
            //点赞
            String vote_button = mixListInfo.getVotes().equals("0")?"赞":mixListInfo.getVotes();
            // A count of "0" is replaced by a fixed label; any other count string is shown as-is.
            holder.circleBtnZan.setText(vote_button);
            // A missing vote_info is treated as "0", which shows the unselected thumb icon.
            String ratingTag = mixListInfo.getVote_info() == null ? "0" : mixListInfo.getVote_info().getRating();
            if (ratingTag.equals("1")){
                Drawable drawable= ContextCompat.getDrawable(mContext, R.mipmap.list_zan_selected);
                // setCompoundDrawables draws nothing for a drawable without bounds, so each icon
                // is given its intrinsic minimum size first.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                holder.circleBtnZan.setCompoundDrawables(drawable,null,null,null);
            }else{
                Drawable drawable= ContextCompat.getDrawable(mContext, R.mipmap.list_zan);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                holder.circleBtnZan.setCompoundDrawables(drawable,null,null,null);
            }
            //评论
            String comment = mixListInfo.getComments().equals("0")?"评论":mixListInfo.getComments();
            holder.circleBtnComment.setText(comment);
            // Article rows always use the same comment icon, whatever the count.
            Drawable drawable= ContextCompat.getDrawable(mContext, R.mipmap.list_btn_comment);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            holder.circleBtnComment.setCompoundDrawables(drawable,null,null,null);
        }else{
            //文章视频
            holder.circleListArticleImg.setVisibility(View.GONE);
            // Question rows hide the article image and video up front. The video is shown again
            // only if bindVideoInfo runs for a video attachment.
            holder.galnefenVideoView.setVisibility(View.GONE);
            //时间
            holder.circleListDatetime.setText(mContext.getString(R.string.update_time, StringUtils.gDateTime(mixListInfo.getUpdate_time())));
            //ip
            if (!TextUtils.isEmpty(mixListInfo.getIpaddress())){
                holder.circleIp.setText(" · "+mixListInfo.getIpaddress());
            }else{
                holder.circleIp.setText("");
            }

            // Question rows use question_content as the title and question_detail as the optional
            // subtitle.
            holder.circleListTitle.setText(mixListInfo.getQuestion_content());
            if (TextUtils.isEmpty(mixListInfo.getQuestion_detail())){
                holder.circleListSubtitle.setVisibility(View.GONE);
            }else {
                holder.circleListSubtitle.setVisibility(View.VISIBLE);
                holder.circleListSubtitle.setText(mixListInfo.getQuestion_detail());
            }
            //感谢
            String thanks_button = mixListInfo.getThanks_count().equals("0")?"感谢":mixListInfo.getThanks_count();
            // Same rule as the vote count: "0" becomes a fixed label, other values show as the
            // count.
            holder.circleBtnZan.setText(thanks_button);
            // A null thanks_status counts as "0" and shows the unselected heart.
            String thanksStatus = mixListInfo.getThanks_status() == null ? "0" : mixListInfo.getThanks_status();
            if (thanksStatus.equals("1")){
                Drawable drawable= ContextCompat.getDrawable(mContext, R.mipmap.list_heart_selected);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                holder.circleBtnZan.setCompoundDrawables(drawable,null,null,null);
            }else{
                Drawable drawable= ContextCompat.getDrawable(mContext, R.mipmap.list_heart);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                holder.circleBtnZan.setCompoundDrawables(drawable,null,null,null);
            }

            // The three thumbnail slots are sized before the code decides which of them are
            // visible.
            setLayoutParams(holder);
            //有图
            if(mixListInfo.getHas_attach() == 1){
                // Only null is checked here. An empty list reaches the size-0 case below, which
                // hides all three slots while the question layout itself is made visible.
                if(mixListInfo.getAttachs() != null){
                    //判断是否有视频
                    boolean isVideo = false;
                    int videoIndex = 0;
                    for (int j = 0; j < mixListInfo.getAttachs().size(); j++){
                        if (mixListInfo.getAttachs().get(j).getIs_video() == 1) {
                            isVideo = true;
                            videoIndex = j;
                            break;
                        }
                    }
                    // A video hides the three image slots but leaves circleListQuestionLayout's
                    // visibility unchanged.
                    if (isVideo){
                        //隐藏问答的显示
                        holder.circleListQuestionImg1.setVisibility(View.GONE);
                        holder.circleListQuestionImg2.setVisibility(View.GONE);
                        holder.circleListQuestionLayout3.setVisibility(View.GONE);
                        // As in the article branch, the video comes from the attachment that set isVideo.
                        holder.bindVideoInfo(mixListInfo.getAttachs().get(videoIndex).getVodvframe(),mixListInfo.getAttachs().get(videoIndex).getDuration(),mixListInfo.getAttachs().get(videoIndex).getFilepath(),mixListInfo.getQuestion_content());
                    }else{
                        holder.circleListQuestionLayout.setVisibility(View.VISIBLE);
                        //文章视频
                        holder.galnefenVideoView.setVisibility(View.GONE);
                        int size = mixListInfo.getAttachs().size();
                        // From three attachments up, only the first three thumbs are loaded. The
                        // overlay on the third slot appears only above three; for example, 5
                        // attachments format R.string.total_attach_size with 5.
                        if (size >= 3){
                            holder.circleListQuestionImg1.setVisibility(View.VISIBLE);
                            holder.circleListQuestionImg2.setVisibility(View.VISIBLE);
                            holder.circleListQuestionLayout3.setVisibility(View.VISIBLE);
                            if (size > 3) {
                                holder.circleListQuestionCount3.setVisibility(View.VISIBLE);
                                holder.circleListQuestionCount3.setText(mContext.getString(R.string.total_attach_size,size));
                            }else{
                                holder.circleListQuestionCount3.setVisibility(View.GONE);
                            }
                            Glide.with(mContext)
                                    .load(mixListInfo.getAttachs().get(0).getThumb())
                                    .centerCrop()
                                    .into(holder.circleListQuestionImg1);
                            Glide.with(mContext)
                                    .load(mixListInfo.getAttachs().get(1).getThumb())
                                    .centerCrop()
                                    .into(holder.circleListQuestionImg2);
                            // circleListQuestionImg3 sits inside circleListQuestionLayout3, so its
                            // visibility follows that container.
                            Glide.with(mContext)
                                    .load(mixListInfo.getAttachs().get(2).getThumb())
                                    .centerCrop()
                                    .into(holder.circleListQuestionImg3);
                            urlList.add(mixListInfo.getAttachs().get(0).getThumb());
                            urlList.add(mixListInfo.getAttachs().get(1).getThumb());
                            urlList.add(mixListInfo.getAttachs().get(2).getThumb());
                        } else if(size == 2){
                            // With two attachments the third container, overlay included, is
                            // hidden.
                            holder.circleListQuestionImg1.setVisibility(View.VISIBLE);
                            holder.circleListQuestionImg2.setVisibility(View.VISIBLE);
                            holder.circleListQuestionLayout3.setVisibility(View.GONE);
                            Glide.with(mContext)
                                    .load(mixListInfo.getAttachs().get(0).getThumb())
                                    .centerCrop()
                                    .into(holder.circleListQuestionImg1);
                            Glide.with(mContext)
                                    .load(mixListInfo.getAttachs().get(1).getThumb())
                                    .centerCrop()
                                    .into(holder.circleListQuestionImg2);
                            urlList.add(mixListInfo.getAttachs().get(0).getThumb());
                            urlList.add(mixListInfo.getAttachs().get(1).getThumb());
                        } else if(size == 1){
                            // With one attachment only the first slot stays visible.
                            holder.circleListQuestionImg1.setVisibility(View.VISIBLE);
                            holder.circleListQuestionImg2.setVisibility(View.GONE);
                            holder.circleListQuestionLayout3.setVisibility(View.GONE);
                            Glide.with(mContext)
                                    .load(mixListInfo.getAttachs().get(0).getThumb())
                                    .centerCrop()
                                    .into(holder.circleListQuestionImg1);
                            urlList.add(mixListInfo.getAttachs().get(0).getThumb());
                        } else {
                            // Reached only for an empty, non-null attachment list.
                            holder.circleListQuestionImg1.setVisibility(View.GONE);
                            holder.circleListQuestionImg2.setVisibility(View.GONE);
                            holder.circleListQuestionLayout3.setVisibility(View.GONE);
                        }
                    }
                }else{
                    // has_attach is 1 but the list is null, so the whole question image area is
                    // hidden.
                    holder.circleListQuestionLayout.setVisibility(View.GONE);
                }
            }else{
                holder.circleListQuestionLayout.setVisibility(View.GONE);
            }

            //回复
            String answer_button = mixListInfo.getAnswer_count().equals("0")?"回复":mixListInfo.getAnswer_count();
            // "0" answers becomes a fixed label; question rows always use the reply icon.
            holder.circleBtnComment.setText(answer_button);
            Drawable drawable= ContextCompat.getDrawable(mContext, R.mipmap.list_btn_reply);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            holder.circleBtnComment.setCompoundDrawables(drawable,null,null,null);
        }

        // Listeners are attached after the content, using the position as of this bind.
        bindListeners(holder,position);
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows, so RecyclerView never calls onBindViewHolder in that
        // state.
        return list == null ? 0 : list.size();
    }

    private void setLayoutParams(ViewHolder holder){
        // Space left for three square thumbnails is the screen width minus 30 dp minus 6 px. On a
        // 1080 px screen where dip2px gives 90 px, that is 984 px, so each slot is 328 px square.
        int screenW = DisplayUtils.getScreenW(mContext) - DisplayUtils.dip2px(mContext,30) -6;
        int imgW = screenW / 3;
        int imgH = imgW;
        //设置图片大小
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(imgW,imgH);
        holder.circleListQuestionImg1.setLayoutParams(params);
        // The third slot's container takes the same square params, and the third image fills that
        // container.
        holder.circleListQuestionLayout3.setLayoutParams(params);

        LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(imgW,imgH);
        params2.setMargins(10,0,10,0);
        // Only the middle image gets 10 px side margins, which separate it from its neighbours.
        holder.circleListQuestionImg2.setLayoutParams(params2);
    }

    /**
     * Caches the row's views and builds that row's video controller and player config once. Every
     * later bindVideoInfo call reuses them.
     */
    static class ViewHolder extends RecyclerView.ViewHolder{

        public ImageView quanzhuImg;//圈主图
        private ImageView circleListUserhead;//用户头像
        private TextView circleListUsername;//用户昵称
        private TextView circleListDatetime;//更新时间
        private TextView circleIp;//ip
        private LinearLayout circleListMainlayout;//内容
        private TextView circleListTitle;//问答、文字标题
        private TextView circleListSubtitle;//问答、文字描述
        private LinearLayout circleListQuestionLayout;//问答布局
        private ImageView circleListQuestionImg1;//问答图片1
        private ImageView circleListQuestionImg2;//问答图片2
        private ImageView circleListQuestionImg3;//问答图片3
        /**
         * Container holding the third thumbnail and the count overlay, so hiding it hides both.
         */
        private RelativeLayout circleListQuestionLayout3;
        private TextView circleListQuestionCount3;//剩多张图片
        private ImageView circleListArticleImg;//文字图片
        private TextView circleListCircleinfo;//圈子名称
        private TextView circleListTopicinfo;//话题名称
        private TextView circleBtnShare;//分享
        private TextView circleBtnZan;//点赞
        private TextView circleBtnComment;//评论
        /**
         * The video view is shown or hidden by the adapter; bindVideoInfo is what makes it
         * visible.
         */
        public GalnefenVideoView galnefenVideoView;//视频播放
        /**
         * One controller per holder. Each bind overwrites its cover, duration label and
         * remote-screen listener.
         */
        private CircleVideoController videoController;
        private PlayerConfig mPlayerConfig;
        public ImageView startPlayBtn;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            quanzhuImg = itemView.findViewById(R.id.quanzhu_Img);
            circleListUserhead = itemView.findViewById(R.id.circle_list_userhead);
            circleListUsername = itemView.findViewById(R.id.circle_list_username);
            circleListDatetime = itemView.findViewById(R.id.circle_list_datetime);
            circleIp = itemView.findViewById(R.id.circle_ip);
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
            galnefenVideoView = itemView.findViewById(R.id.galnefen_video_view);

            // The video height is 16:9 of the screen width minus 20 dp. At 1080 px with 20 dp as
            // 60 px, that gives 1020 * 9 / 16 = 573 px.
            int screenW = DisplayUtils.getScreenW(itemView.getContext()) - CommonUtil.Dp2Px(itemView.getContext(),20);
            int imgH = screenW * 9 / 16;
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, imgH);
            galnefenVideoView.setLayoutParams(params);

            videoController = new CircleVideoController(itemView.getContext());
            // The config is built once here and shared by every video this holder plays.
            mPlayerConfig = new PlayerConfig.Builder().addToPlayerManager().enableCache().build();
            galnefenVideoView.setPlayerConfig(mPlayerConfig);
            // The start button is taken from the controller once; it is the same object for every
            // bind.
            startPlayBtn = videoController.getStartPlayButton();
        }

        /**
         * Shows the video view, sets the cover frame and a duration label formatted by
         * DateUtil.formatSec2HHMMSS, attaches the controller and sets the URL. The remote-screen
         * listener is replaced on each call, so it always captures the filepath and title of the
         * most recently bound post.
         */
        public void bindVideoInfo(String vodvframe,int duration, String filepath, String title) {
            galnefenVideoView.setVisibility(View.VISIBLE);
            videoController.setIvStagePhoto(vodvframe);
            videoController.setVideoInfo(DateUtil.formatSec2HHMMSS(duration,false));
            galnefenVideoView.setVideoController(videoController);
            galnefenVideoView.setUrl(filepath);
            //投屏前需要定位权限
            videoController.setOnRemoteScreenListener(new OnRemoteScreenListener() {
                @Override
                public void printScreen() {
                    // Casting goes ahead only when both coarse and fine location are granted. The
                    // chooser gets the file path and the title, or a fixed label when the title is
                    // null or empty, and then playback is paused.
                    if (XXPermissions.isGranted(itemView.getContext(), "android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION")) {
                        String videoUrl = filepath;
                        String videoTitle = TextUtils.isEmpty(title) ? "视频标题" : title;
                        SelectRemoteScreenPop.doShowNetVideo((AppCompatActivity) galnefenVideoView.getContext(), videoUrl, videoTitle);
                        galnefenVideoView.pause(true);
                    }else{
                        // Without permission, the location prompt runs first and the same cast
                        // steps run only when the callback reports success. A false result does
                        // nothing.
                        PermissionHelper.locationPop(itemView.getContext(), new PermissionHelper.Callback() {
                            @Override
                            public void callback(boolean isSuccess) {
                                if (isSuccess) {
                                    String videoUrl = filepath;
                                    String videoTitle = TextUtils.isEmpty(title) ? "视频标题" : title;
                                    SelectRemoteScreenPop.doShowNetVideo((AppCompatActivity) galnefenVideoView.getContext(), videoUrl, videoTitle);
                                    galnefenVideoView.pause(true);
                                }
                            }
                        });
                    }
                }
            });
        }
    }

    /**
     * New listeners are created on every bind. Each one captures the bind-time index and
     * post_type, so a click reports the position the row had when it was bound.
     */
    private void bindListeners(ViewHolder holder, int index){
        String post_type = list.get(index).getPost_type();
        holder.circleListUserhead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Null listener: the tap is dropped. When ButtonUtils.isDoubleClick reports true,
                // the tap is also ignored.
                if (mOnItemClick == null) return;
                if (!ButtonUtils.isDoubleClick()) {
                    mOnItemClick.onItemClick("avatar", index);
                }
            }
        });
        holder.circleListMainlayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnItemClick == null) return;
                if (!ButtonUtils.isDoubleClick()) {
                    // The same content area reports "article" or "question", depending on the post
                    // type at bind time.
                    if (post_type.equals("article")){
                        mOnItemClick.onItemClick("article", index);
                    }else{
                        mOnItemClick.onItemClick("question", index);
                    }
                }
            }
        });
        //圈子
        holder.circleListCircleinfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnItemClick == null) return;
                if (!ButtonUtils.isDoubleClick()) {
                    mOnItemClick.onItemClick("circle", index);
                }
            }
        });
        //话题
        holder.circleListTopicinfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnItemClick == null) return;
                if (!ButtonUtils.isDoubleClick()) {
                    mOnItemClick.onItemClick("topic", index);
                }
            }
        });
        //分享
        holder.circleBtnShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnItemClick == null) return;
                if (!ButtonUtils.isDoubleClick()) {
                    mOnItemClick.onButtonClick("share", index);
                }
            }
        });
        //赞或感谢
        holder.circleBtnZan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnItemClick == null) return;
                if (!ButtonUtils.isDoubleClick()) {
                    // The like button reports "zan" on articles and "thanks" on questions,
                    // matching the counter and icon bound above.
                    if (post_type.equals("article")){
                        mOnItemClick.onButtonClick("zan", index);
                    }else{
                        mOnItemClick.onButtonClick("thanks", index);
                    }
                }
            }
        });
        //评论或回复
        holder.circleBtnComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnItemClick == null) return;
                if (!ButtonUtils.isDoubleClick()) {
                    // The comment button reports "comment" on articles and "reply" on questions,
                    // matching the label and icon chosen in onBindViewHolder.
                    if (post_type.equals("article")){
                        mOnItemClick.onButtonClick("comment", index);
                    }else{
                        mOnItemClick.onButtonClick("reply", index);
                    }
                }
            }
        });
    }


    //////////////////////////////////////////下面用来处理视频播放//////////////////////////////////

    private WeakReference<ViewGroup> playerParentView;

    // 正在播放的Item的index
    private int playingItemPosition = -1;

    /**
     * 确认停止播放
     */
    public synchronized void stopVideoPlay() {
        // Delegates to the VideoViewManager singleton; the method is synchronized on this adapter
        // instance.
        VideoViewManager.instance().releaseVideoPlayer();
    }
}
