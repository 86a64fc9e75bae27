/*
 * Binds a mixed feed of article and question posts from MixListInfo objects into rows of one
 * shared layout, and passes taps back to an OnItemClick listener. setData fills the adapter's own
 * list. onBindViewHolder reads that list by position to fill the author, the circle and topic
 * labels, the date, the title, the media and the like/comment buttons, and then bindListeners
 * attaches click handlers for the same position. Posts with a video attachment get an inline
 * player through bindVideoInfo, whose onPrepared callback stores a shifted row index in
 * playingItemPosition; stopVideoPlay releases the player and clears that index. Each view holder
 * sizes its player and builds its video controller once, and every later bind reuses them.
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
import com.nornezo.circle.entity.utils.ButtonUtils;
import com.nornezo.circle.entity.utils.DisplayUtils;
import com.nornezo.circle.entity.utils.StringUtils;
import com.nornezo.circle.player.CircleVideoController;
import com.nornezo.circle.ui.bean.MixListInfo;
import com.nornezo.circle.ui.main.wxcircle.util.L;

import java.util.ArrayList;

public class MyContentAdapter extends RecyclerView.Adapter<MyContentAdapter.MyViewHolder> {
    private Context context;
    /**
     * Backing list owned by the adapter; setData refills it in place, and getItemCount and every
     * bind read it by position.
     */
    private ArrayList<MixListInfo> stockResults = new ArrayList<>();
    /**
     * Receiver for all taps; while it is null, every click handler returns without doing anything.
     */
    private OnItemClick mOnItemClick;
    /**
     * Display switches read during binding: a circle or topic label shows only when its flag is
     * true and the item carries that object, so a change affects rows bound after the call.
     */
    private boolean isShowCircle,isShowTopic;
    /**
     * Row index of the video that last reached onPrepared, shifted by getItemPosFromDataPos; -1
     * means nothing is recorded, which is both the starting value and what stopVideoPlay leaves
     * behind.
     */
    private int playingItemPosition = -1;
    public MyContentAdapter(Context context) {
        this.context= context;
    }

    public void setOnItemClick(OnItemClick mOnItemClick){
        this.mOnItemClick = mOnItemClick ;
    }

    public void setShowHide(boolean isShowCircle,boolean isShowTopic){
        this.isShowCircle = isShowCircle;
        this.isShowTopic = isShowTopic;
    }

    /**
     * Copies the given entries into the adapter's own list, so later edits to the caller's list do
     * not reach the adapter; the list is rebuilt first if it is null, then cleared and refilled.
     */
    public void setData(ArrayList<MixListInfo> mixListInfo){
        if (stockResults ==  null ){
            stockResults = new ArrayList<>();
        }
        stockResults.clear();
        stockResults.addAll(mixListInfo);
    }
    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row inflates the same layout, which matches getItemViewType returning the default
        // type for all positions.
        return new MyViewHolder(LayoutInflater.from(context).inflate(R.layout.circle_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        // postType chooses between the article branch and the question branch below; any value
        // other than "article" is rendered as a question.
        final String postType = stockResults.get(position).getPost_type();
        final MixListInfo itemInfo = stockResults.get(position);
        holder.circleListUsername.setText(itemInfo.getUser_info().getNickname());
        // A value of "1" marks a circle operator and shows the badge; both branches set visibility
        // because a recycled holder may still show the badge from its previous item.
        if(itemInfo.getIs_circle_operator().equals("1")){
            L.d("TAG1111", "DDDD");
            holder.quanzhuImg.setVisibility(View.VISIBLE);
        }else{
            L.d("TAG1111", "DDDD1111111111111111111111");
            holder.quanzhuImg.setVisibility(View.GONE);
        }
        // GlideCircleTransform crops the avatar round, and the default avatar is shown when the
        // load fails.
        Glide.with(context).load(itemInfo.getUser_info().getAvatar_file())
                .error(R.mipmap.default_avatar)
                .centerCrop()
                .transform(new GlideCircleTransform(context, 40))
                .into(holder.circleListUserhead);
        // Each label gets an explicit visibility in every case, so a recycled row never keeps a
        // circle or topic label from an earlier item.
        if(isShowCircle){
           if(itemInfo.getQuanzi() == null){
               holder.circleListCircleinfo.setVisibility(View.GONE);
           }else{
               holder.circleListCircleinfo.setVisibility(View.VISIBLE);
               holder.circleListCircleinfo.setText(itemInfo.getQuanzi().getTopic_title());
           }
        }else{
           holder.circleListCircleinfo.setVisibility(View.GONE);
        }
        if(isShowTopic){
           if(itemInfo.getTopic() == null){
               holder.circleListTopicinfo.setVisibility(View.GONE);
           }else{
               holder.circleListTopicinfo.setVisibility(View.VISIBLE);
               holder.circleListTopicinfo.setText(context.getString(R.string.topic_module,itemInfo.getTopic().getTopic_title()));
           }
        }else{
           holder.circleListTopicinfo.setVisibility(View.GONE);
        }
        // Article rows show the add time, one large image or a video, and like/comment counts; the
        // question subtitle and the thumbnail grid are hidden.
        if (postType.equals("article")){
            //文章
            holder.circleListDatetime.setText(context.getString(R.string.update_time,StringUtils.gDateTime(itemInfo.getAdd_time())));
            holder.circleIp.setText(" · "+itemInfo.getIpaddress());
            holder.circleListTitle.setText(itemInfo.getTitle());
            holder.circleListSubtitle.setVisibility(View.GONE);
            holder.circleListQuestionLayout.setVisibility(View.GONE);
            // Media is considered only when has_attach is 1 and the attachment list is non-empty;
            // otherwise both the image and the player are hidden.
            if(itemInfo.getHas_attach() == 1){
                //有图片
                if(itemInfo.getAttachs() != null && !itemInfo.getAttachs().isEmpty()){
                    boolean existVideo = false;
                    int videoIndex = 0;
                    // Stops at the first attachment flagged as video; if none is found, videoIndex
                    // stays 0 and the first attachment's thumb is shown as a still image.
                    for (int i = 0; i < itemInfo.getAttachs().size(); i++) {
                        if(itemInfo.getAttachs().get(i).getIs_video() == 1){
                            existVideo = true;
                            videoIndex = i;
                            break;
                        }
                    }
                    if(!existVideo){
                      holder.galnefenVideoView.setVisibility(View.GONE);
                      holder.circleListArticleImg.setVisibility(View.VISIBLE);
                      //设置图片的高度为16对9
                      int screenWidth = DisplayUtils.getScreenW(context);//获取当前屏幕的宽度
                        // Height is 9/16 of the full screen width in integer math; for example, a
                        // 1080 px wide screen gives 1080*9/16 = 607 px.
                        int screenHeight = screenWidth * 9/16;//屏幕宽度 * 9/16
                      LinearLayout.LayoutParams linearParams =new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, screenHeight);
                      // Margins are raw pixels, not dp: 15 px below the image.
                      linearParams.setMargins(0,0,0,15);
                      holder.circleListArticleImg.setLayoutParams(linearParams);
                      Glide.with(context).load(itemInfo.getAttachs().get(0).getThumb())
                              .centerCrop()
                              .into(holder.circleListArticleImg);
                    }else{
                        holder.circleListArticleImg.setVisibility(View.GONE);
                        // bindVideoInfo makes the player visible and gives it the video
                        // attachment's frame URL, duration and file path, together with the
                        // article title.
                        bindVideoInfo(holder.galnefenVideoView,holder.videoController,itemInfo.getAttachs().get(videoIndex).getVodvframe(),itemInfo.getAttachs().get(videoIndex).getDuration(),itemInfo.getAttachs().get(videoIndex).getFilepath(),position,itemInfo.getTitle());
                    }
                }else{
                    holder.galnefenVideoView.setVisibility(View.GONE);
                    holder.circleListArticleImg.setVisibility(View.GONE);
                }
            }else{
                holder.circleListArticleImg.setVisibility(View.GONE);
                holder.galnefenVideoView.setVisibility(View.GONE);
            }
            // A count of "0" shows the fixed like label instead of a number; any other string is
            // shown as it is.
            holder.circleBtnZan.setText(itemInfo.getVotes().equals("0")?"赞":itemInfo.getVotes());
            // A missing vote_info counts as not voted; only rating "1" selects the highlighted
            // icon.
            String btnZanStyle = itemInfo.getVote_info() == null ? "0":itemInfo.getVote_info().getRating();
            if(btnZanStyle.equals("1")){
                Drawable drawable = ContextCompat.getDrawable(context, R.mipmap.list_zan_selected);
                // setCompoundDrawables draws nothing unless bounds are set, so the bounds are
                // first set to the drawable's minimum size.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                holder.circleBtnZan.setCompoundDrawables(drawable,null,null,null);
            }else{
                Drawable drawable = ContextCompat.getDrawable(context, R.mipmap.list_zan);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                holder.circleBtnZan.setCompoundDrawables(drawable,null,null,null);
            }
            // The comment button follows the same rule: zero shows the label and any other value
            // shows the count, always with the comment icon.
            holder.circleBtnComment.setText(itemInfo.getComments().equals("0")?"评论":itemInfo.getComments());
            Drawable drawable = ContextCompat.getDrawable(context, R.mipmap.list_btn_comment);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            holder.circleBtnComment.setCompoundDrawables(drawable,null,null,null);
        }else{
            //问答
            holder.circleListArticleImg.setVisibility(View.GONE);
            holder.galnefenVideoView.setVisibility(View.GONE);
            // Question rows use update_time rather than add_time, the question content as the
            // title, and the detail text as a subtitle only when it is non-empty.
            holder.circleListDatetime.setText(context.getString(R.string.update_time,StringUtils.gDateTime(itemInfo.getUpdate_time())));
            holder.circleIp.setText(" · "+itemInfo.getIpaddress());
            holder.circleListTitle.setText(itemInfo.getQuestion_content());
            if(TextUtils.isEmpty(itemInfo.getQuestion_detail())){
                holder.circleListSubtitle.setVisibility(View.GONE);
            }else{
                holder.circleListSubtitle.setVisibility(View.VISIBLE);
                holder.circleListSubtitle.setText(itemInfo.getQuestion_detail());
            }
            // Zero thanks shows the fixed thanks label; a null thanks_status counts as not
            // thanked, and only "1" selects the filled heart.
            holder.circleBtnZan.setText(itemInfo.getThanks_count().equals("0")?"感谢":itemInfo.getThanks_count());
            String btnZanStyle = itemInfo.getThanks_status() == null? "0":itemInfo.getThanks_status();
            if(btnZanStyle.equals("1")){
                Drawable drawable = ContextCompat.getDrawable(context, R.mipmap.list_heart_selected);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                holder.circleBtnZan.setCompoundDrawables(drawable,null,null,null);
            }else{
                Drawable drawable = ContextCompat.getDrawable(context, R.mipmap.list_heart);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                holder.circleBtnZan.setCompoundDrawables(drawable,null,null,null);
            }
            // Grid cell sizes are recomputed on every bind, before the attachment branch decides
            // which cells to show.
            setLayoutParams(holder);
            // Unlike the article branch, a non-null but empty list still reaches the grid code,
            // where its size of 0 hides all three cells.
            if(itemInfo.getHas_attach() == 1){
                //有图片
                if(itemInfo.getAttachs() != null){

                    boolean existVideo = false;
                    int videoIndex = 0;
                    // This scan has no break, so when several attachments are videos, the last one
                    // is the one that plays.
                    for (int i = 0; i < itemInfo.getAttachs().size(); i++) {
                        if(itemInfo.getAttachs().get(i).getIs_video() == 1){
                            existVideo = true;
                            videoIndex = i;
                        }
                    }
                    if(!existVideo){
                        holder.circleListQuestionLayout.setVisibility(View.VISIBLE);
                        holder.galnefenVideoView.setVisibility(View.GONE);
                        int attachsSize = itemInfo.getAttachs().size();

                        // Three or more attachments show the first three thumbs, and above three
                        // the third cell also shows the total; for example, 5 attachments fill
                        // three cells and show the total_attach_size text with 5.
                        if(attachsSize >= 3){
                            //三张及以上，显示前三张，超过三张时显示总数
                            holder.circleListQuestionImg1.setVisibility(View.VISIBLE);
                            holder.circleListQuestionImg2.setVisibility(View.VISIBLE);
                            holder.circleListQuestionLayout3.setVisibility(View.VISIBLE);
                            if(attachsSize > 3){
                                holder.circleListQuestionCount3.setVisibility(View.VISIBLE);
                                holder.circleListQuestionCount3.setText(context.getString(R.string.total_attach_size,attachsSize));
                            }else{
                                holder.circleListQuestionCount3.setVisibility(View.GONE);
                            }
                            Glide.with(context).load(itemInfo.getAttachs().get(0).getThumb())
                                    .centerCrop()
                                    .into(holder.circleListQuestionImg1);
                            Glide.with(context).load(itemInfo.getAttachs().get(1).getThumb())
                                    .centerCrop()
                                    .into(holder.circleListQuestionImg2);
                            Glide.with(context).load(itemInfo.getAttachs().get(2).getThumb())
                                    .centerCrop()
                                    .into(holder.circleListQuestionImg3);
                        }else if(attachsSize == 2){
                            // Two attachments fill the first two cells and hide the third cell
                            // together with its count overlay.
                            holder.circleListQuestionImg1.setVisibility(View.VISIBLE);
                            holder.circleListQuestionImg2.setVisibility(View.VISIBLE);
                            holder.circleListQuestionLayout3.setVisibility(View.GONE);
                            Glide.with(context).load(itemInfo.getAttachs().get(0).getThumb())
                                    .centerCrop()
                                    .into(holder.circleListQuestionImg1);
                            Glide.with(context).load(itemInfo.getAttachs().get(1).getThumb())
                                    .centerCrop()
                                    .into(holder.circleListQuestionImg2);
                        }else if(attachsSize == 1){
                            // A single attachment shows only the first cell.
                            holder.circleListQuestionImg1.setVisibility(View.VISIBLE);
                            holder.circleListQuestionImg2.setVisibility(View.GONE);
                            holder.circleListQuestionLayout3.setVisibility(View.GONE);
                            Glide.with(context).load(itemInfo.getAttachs().get(0).getThumb())
                                    .centerCrop()
                                    .into(holder.circleListQuestionImg1);
                        }else{
                            // A size of 0 leaves the grid layout visible with all three cells
                            // hidden.
                            holder.circleListQuestionImg1.setVisibility(View.GONE);
                            holder.circleListQuestionImg2.setVisibility(View.GONE);
                            holder.circleListQuestionLayout3.setVisibility(View.GONE);
                        }
                    }else{
                        holder.circleListQuestionImg1.setVisibility(View.GONE);
                        holder.circleListQuestionImg2.setVisibility(View.GONE);
                        holder.circleListQuestionLayout3.setVisibility(View.GONE);
                        // With a video present, the grid cells are hidden and the chosen
                        // attachment plays, titled with the question content.
                        bindVideoInfo(holder.galnefenVideoView,holder.videoController,itemInfo.getAttachs().get(videoIndex).getVodvframe(),itemInfo.getAttachs().get(videoIndex).getDuration(),itemInfo.getAttachs().get(videoIndex).getFilepath(),position,itemInfo.getQuestion_content());
                    }
                }else{
                    // When the list is null, the whole grid layout is hidden instead of its single
                    // cells.
                    holder.circleListQuestionLayout.setVisibility(View.GONE);
                }
            }else{
                holder.circleListQuestionLayout.setVisibility(View.GONE);
            }
            // Zero answers shows the fixed reply label, otherwise the count, always with the reply
            // icon.
            holder.circleBtnComment.setText(itemInfo.getAnswer_count().equals("0")?"回复":itemInfo.getAnswer_count());
            Drawable drawable = ContextCompat.getDrawable(context, R.mipmap.list_btn_reply);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            holder.circleBtnComment.setCompoundDrawables(drawable,null,null,null);
        }
         // Listeners are attached after the content, so each tap reports this bind's position and
         // post type.
         bindListeners( holder, position);
    }

    /**
     * Splits the row width into three square cells by taking 20 dp and 6 px off the screen width
     * and dividing by three; with a 1080 px screen where 20 dp is 60 px, each cell is
     * (1080-60-6)/3 = 338 px.
     */
    private void setLayoutParams(MyViewHolder holder){
        int screenWidth = DisplayUtils.getScreenW(context);//获取当前屏幕的宽度
        int itemWidth = (screenWidth-DisplayUtils.dip2px(context,20)-6)/3;
        LinearLayout.LayoutParams linearParams =new LinearLayout.LayoutParams(itemWidth, itemWidth);
        holder.circleListQuestionImg1.setLayoutParams(linearParams);
        // The first cell and the third cell's wrapper share one params object and so keep the same
        // square size.
        holder.circleListQuestionLayout3.setLayoutParams(linearParams);
        LinearLayout.LayoutParams linearParams2 =new LinearLayout.LayoutParams(itemWidth, itemWidth);
        // The middle cell gets its own params with 3 px on each side, which is the 6 px that
        // itemWidth already left out.
        linearParams2.setMargins(3,0,3,0);
        holder.circleListQuestionImg2.setLayoutParams(linearParams2);
    }

    /**
     * Sets fresh click handlers on every bind, replacing those from the holder's earlier item;
     * each handler ignores taps while no listener is set and taps that ButtonUtils.isDoubleClick
     * reports as repeats.
     */
    private void bindListeners(final MyViewHolder holder, final int position) {
        // postType and position are captured here, so a tap reports the values from this bind
        // until the row is bound again.
        final String postType = stockResults.get(position).getPost_type();
        // onItemClick receives navigation actions: "avatar", "article" or "question" depending on
        // post type, "circle" and "topic".
        holder.circleListUserhead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mOnItemClick == null){
                    return;
                }
                if (!ButtonUtils.isDoubleClick()) {
                    mOnItemClick.onItemClick("avatar",position);
                }
            }
        });
        holder.circleListMainlayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mOnItemClick == null){
                    return;
                }
                if (!ButtonUtils.isDoubleClick()) {
                    if(postType.equals("article")){
                        mOnItemClick.onItemClick("article",position);
                    }else {
                        mOnItemClick.onItemClick("question",position);
                    }
                }
            }
        });
        holder.circleListCircleinfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mOnItemClick == null){
                    return;
                }
                if (!ButtonUtils.isDoubleClick()) {
                    mOnItemClick.onItemClick("circle",position);
                }
            }
        });
        holder.circleListTopicinfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mOnItemClick == null){
                    return;
                }
                if (!ButtonUtils.isDoubleClick()) {
                    mOnItemClick.onItemClick("topic",position);
                }
            }
        });
        // onButtonClick receives button actions: "share", "zan" or "thanks", and "comment" or
        // "reply", where each pair is chosen by post type.
        holder.circleBtnShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mOnItemClick == null){
                    return;
                }
                if (!ButtonUtils.isDoubleClick()) {
                    mOnItemClick.onButtonClick("share",position);
                }
            }
        });
        holder.circleBtnZan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mOnItemClick == null){
                    return;
                }
                if (!ButtonUtils.isDoubleClick()) {
                    if(postType.equals("article")){
                        mOnItemClick.onButtonClick("zan",position);
                    }else {
                        mOnItemClick.onButtonClick("thanks",position);
                    }
                }
            }
        });
        holder.circleBtnComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mOnItemClick == null){
                    return;
                }
                if (!ButtonUtils.isDoubleClick()) {
                    if(postType.equals("article")){
                        mOnItemClick.onButtonClick("comment",position);
                    }else {
                        mOnItemClick.onButtonClick("reply",position);
                    }
                }
            }
        });

    }

    /**
     * Returns the recorded playing row index, or -1 when none is recorded.
     */
    public int getPlayingItemPos(){
        return playingItemPosition;
    }

    /**
     * Releases the player through VideoViewManager whether or not a row was recorded, then leaves
     * playingItemPosition at -1; the method is synchronized on the adapter instance.
     */
    public synchronized void stopVideoPlay() {
        VideoViewManager.instance().releaseVideoPlayer();
        if (playingItemPosition >= 0) {
            playingItemPosition = -1;
        }
    }

    @Override
    public int getItemCount() {
        return stockResults.size();
    }

    /**
     * Defers to the default, so all rows share one view type.
     */
    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    /**
     * Caches the row's views and, once per holder, sizes the player and builds its controller and
     * config, which every later bind reuses.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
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
        private ImageView quanzhuImg;
        private CircleVideoController videoController;
        private PlayerConfig mPlayerConfig;
        public GalnefenVideoView galnefenVideoView;
        public ImageView startPlayBtn;
        private TextView circleIp;
        public MyViewHolder(View view) {
            super(view);
            circleListUserhead = view.findViewById(R.id.circle_list_userhead);
            circleListUsername = view.findViewById(R.id.circle_list_username);
            circleListDatetime = view.findViewById(R.id.circle_list_datetime);
            circleListMainlayout = view.findViewById(R.id.circle_list_mainlayout);
            circleListTitle = view.findViewById(R.id.circle_list_title);
            circleListSubtitle = view.findViewById(R.id.circle_list_subtitle);
            circleListQuestionLayout = view.findViewById(R.id.circle_list_question_layout);
            circleListQuestionImg1 = view.findViewById(R.id.circle_list_question_img1);
            circleListQuestionImg2 = view.findViewById(R.id.circle_list_question_img2);
            circleListQuestionImg3 = view.findViewById(R.id.circle_list_question_img3);
            circleListQuestionLayout3 = view.findViewById(R.id.circle_list_question_layout3);
            circleListQuestionCount3 = view.findViewById(R.id.circle_list_question_count3);
            circleListArticleImg = view.findViewById(R.id.circle_list_article_img);
            circleListCircleinfo = view.findViewById(R.id.circle_list_circleinfo);
            circleListTopicinfo = view.findViewById(R.id.circle_list_topicinfo);
            circleBtnShare = view.findViewById(R.id.circle_btn_share);
            circleBtnZan = view.findViewById(R.id.circle_btn_zan);
            circleBtnComment = view.findViewById(R.id.circle_btn_comment);
            quanzhuImg = view.findViewById(R.id.quanzhu_Img);
            galnefenVideoView = view.findViewById(R.id.galnefen_video_view);
            //设置视频的高度为16对9
            int screenWidth = DisplayUtils.getScreenW(view.getContext());//获取当前屏幕的宽度
            // Player height is 9/16 of the screen width minus 20 dp; for example, 1080 px with 20
            // dp as 60 px gives 1020*9/16 = 573 px.
            int screenHeight = (screenWidth-CommonUtil.Dp2Px(view.getContext(),20)) * 9/16;//（屏幕宽度 - 20dp） * 9/16
            LinearLayout.LayoutParams linearParams=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, screenHeight);
            galnefenVideoView.setLayoutParams(linearParams);
            //默认配置
            videoController = new CircleVideoController(view.getContext());
            mPlayerConfig = new PlayerConfig.Builder()
                    .addToPlayerManager()
                    .enableCache()// 开启缓存
                    .build();
            galnefenVideoView.setPlayerConfig(mPlayerConfig);
            // The controller's start button is exposed publicly on the holder.
            startPlayBtn = videoController.getStartPlayButton();
            circleIp = view.findViewById(R.id.circle_ip);
        }
    }

    /**
     * Tap callback: onItemClick carries navigation actions and onButtonClick carries button
     * actions, both with the adapter position captured at bind time.
     */
    public interface OnItemClick{
        public void onItemClick(String action,int position);
        public void onButtonClick(String buttonType,int position);
    }
    /**
     * Shows the player and prepares it for one video: it sets a listener that records the playing
     * row and resets the controller state on completion, then passes the thumbnail, the duration
     * formatted by DateUtil.formatSec2HHMMSS, the controller and the URL.
     */
    public void bindVideoInfo(GalnefenVideoView galnefenVideoView, final CircleVideoController videoController, String thumbUrl, int videoInfo, String videoUrl, final int position,String videoTitle){
        galnefenVideoView.setVisibility(View.VISIBLE);
        galnefenVideoView.setVideoListener(new VideoListener() {
            @Override
            public void onComplete() {
                videoController.setPlayState(-100);
            }
            // Only completion and preparation react; the other callbacks are left empty.
            @Override
            public void onError(int i, int i1) {

            }
            @Override
            public void onVideoStarted() {

            }
            @Override
            public void onVideoPaused() {

            }
            @Override
            public void onInfo(int i, int i1) {

            }
            @Override
            public void onStopped() {

            }
            @Override
            public void onPrepared() {
                // Stores the shifted index, not the raw adapter position; for example, data
                // position 2 is recorded as 3.
                playingItemPosition = getItemPosFromDataPos(position);
            }
        });
        videoController.setIvStagePhoto(thumbUrl);
        videoController.setVideoInfo(DateUtil.formatSec2HHMMSS(videoInfo,false));
        galnefenVideoView.setVideoController(videoController);
        galnefenVideoView.setUrl(videoUrl);
    }
    /**
     * Maps a data position to a row index by adding one, and clamps negative input to 0; for
     * example, -1 gives 0 and 0 gives 1.
     */
    private int getItemPosFromDataPos(int pos) {
        return pos < 0 ? 0 : pos+1;
    }
}
