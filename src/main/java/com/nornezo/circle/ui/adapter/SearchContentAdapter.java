/*
 * Binds a list of search results into rows of the circle_list_item layout, where each MixListInfo
 * is laid out as an article when its post_type is "article" and as a question for any other value.
 * getView fills a ViewHolder with author, circle and topic labels, text, image thumbnails or an
 * inline video player, and vote or thanks counts. bindListeners then wires clicks that report a
 * type string and position to the single OnItemClick callback. Vote and thanks presses instead
 * call ActionUtils directly and, on success, update both the MixListInfo in the list and the row's
 * button. The adapter-wide playingItemPosition is set when a row's video reaches onPrepared and
 * cleared by stopVideoPlay.
 */
package com.nornezo.circle.ui.adapter;

import android.Manifest;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.galnefen.android.util.CommonUtil;
import com.galnefen.android.util.DateUtil;
import com.galnefen.android.util.permissionUtils.PermissionHelper;
import com.galnefen.player.listener.OnRemoteScreenListener;
import com.galnefen.player.listener.VideoListener;
import com.galnefen.player.manager.VideoViewManager;
import com.galnefen.player.view.GalnefenVideoView;
import com.galnefen.player.view.PlayerConfig;
import com.nornezo.circle.R;
import com.nornezo.circle.entity.layout.GlideCircleTransform;
import com.nornezo.circle.entity.utils.ActionUtils;
import com.nornezo.circle.entity.utils.ButtonUtils;
import com.nornezo.circle.entity.utils.DisplayUtils;
import com.nornezo.circle.entity.utils.JsonUtils;
import com.nornezo.circle.entity.utils.StringUtils;
import com.nornezo.circle.player.CircleVideoController;
import com.nornezo.circle.ui.bean.MixListInfo;
import com.nornezo.circle.ui.bean.ResultInfo;
import com.nornezo.circle.ui.bean.VoteInfo;
import com.nornezo.circle.ui.main.wxcircle.util.L;
import com.hjq.permissions.XXPermissions;
import com.solnenia.remotescreen.pop.SelectRemoteScreenPop;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.List;

import okhttp3.Call;

public class SearchContentAdapter extends BaseAdapter {

    /**
     * Used for inflation, Glide, resources and toasts. The remote-screen handler casts it to
     * AppCompatActivity, so the adapter must be created with a context of that type for that
     * action to work.
     */
    private Context mContext;
    /**
     * Backing data for every row, held by reference from setList and indexed directly by getView
     * and the click handlers, so each bound position must stay within its size.
     */
    private List<MixListInfo> list;

    /**
     * The single receiver for all row clicks. While it is null every click handler returns early,
     * including the vote and thanks button, which otherwise sends its own server request.
     */
    private OnItemClick mOnItemClick;

    /**
     * Both flags are read only inside getView, so a change through setShowHide affects rows only
     * when they are next bound.
     */
    private boolean isShowCircle;
    private boolean isShowTopic;
    /**
     * Item position (data position plus one, through getItemPosFromDataPos) of the row whose video
     * last reached onPrepared, or -1 when none is recorded. All rows share it, so a newer prepared
     * video overwrites it.
     */
    private int playingItemPosition = -1;

    public SearchContentAdapter(Context context) {
        mContext = context;
    }

    public void setShowHide(boolean showCircle, boolean showTopic) {
        isShowCircle = showCircle;
        isShowTopic = showTopic;
    }

    /**
     * 点击事件接口
     */
    public interface OnItemClick {
        /**
         * type is one of "avatar", "article", "question", "circle" or "topic" from bindListeners;
         * position is the data index into the list.
         */
        void onItemClick(String type, int position);

        /**
         * type is "share", "comment" for article rows or "reply" for question rows; vote and
         * thanks presses are never reported here.
         */
        void onButtonClick(String type, int position);
    }

    public void setOnItemClick(OnItemClick onItemClick) {
        mOnItemClick = onItemClick;
    }

    /**
     * Stores the reference without notifying the host, which must call notifyDataSetChanged
     * itself. Later edits to the same list object, including the vote updates below, show on the
     * next bind.
     */
    public void setList(List<MixListInfo> list) {
        this.list = list;
    }

    @Override
    public int getCount() {
        int count;
        // A null list, before setList is called, yields zero rows, so getView is never asked for a
        // position.
        if (list == null) {
            count = 0;
        } else {
            count = list.size();
        }
        return count;
    }

    @Override
    public Object getItem(int position) {
        // Returns null for every position, so callers must find the MixListInfo by the reported
        // position instead; the adapter itself reads list directly.
        return null;
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0. hasStableIds keeps the BaseAdapter default of false, so ids are
        // not relied on.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflates a new row and ViewHolder on every call rather than reusing convertView. Each
        // row therefore starts from the layout's default visibilities and owns its own video view
        // and controller.
        convertView = LayoutInflater.from(mContext).inflate(R.layout.circle_list_item, parent, false);
        ViewHolder viewHolder = new ViewHolder(convertView);

        viewHolder.circleDivider.setVisibility(View.VISIBLE);

        // post_type must be non-null. "article" takes the first branch and every other value is
        // laid out as a question.
        String post_type = list.get(position).getPost_type();

        MixListInfo circleInfo = list.get(position);

        viewHolder.circleListUsername.setText(circleInfo.getUser_info().getNickname());
        // Only the exact value "1" shows the quanzhuImg badge; null, empty or any other value
        // hides it.
        if (circleInfo.getIs_circle_operator() != null && !circleInfo.getIs_circle_operator().equals("")) {
            if (circleInfo.getIs_circle_operator().equals("1")) {
                viewHolder.quanzhuImg.setVisibility(View.VISIBLE);
            }else{
                viewHolder.quanzhuImg.setVisibility(View.GONE);
            }
        }else{
            viewHolder.quanzhuImg.setVisibility(View.GONE);
        }
        // The avatar is center-cropped and passed through GlideCircleTransform with 40; a failed
        // load shows default_avatar.
        Glide.with(mContext).load(circleInfo.getUser_info().getAvatar_file())
                .error(R.mipmap.default_avatar).centerCrop()
                .transform(new GlideCircleTransform(mContext, 40))
                .into(viewHolder.circleListUserhead);
        // The circle label appears only when isShowCircle is on and the item has a quanzi, and it
        // shows that object's topic title.
        if (isShowCircle) {
            if (circleInfo.getQuanzi() == null) {
                viewHolder.circleListCircleinfo.setVisibility(View.GONE);
            } else {
                viewHolder.circleListCircleinfo.setVisibility(View.VISIBLE);
                viewHolder.circleListCircleinfo.setText(circleInfo.getQuanzi().getTopic_title());
            }
        } else {
            viewHolder.circleListCircleinfo.setVisibility(View.GONE);
        }
        // The topic label follows the same rule, with the title formatted through the topic_module
        // string resource.
        if (isShowTopic) {
            if (circleInfo.getTopic() == null) {
                viewHolder.circleListTopicinfo.setVisibility(View.GONE);
            } else {
                viewHolder.circleListTopicinfo.setVisibility(View.VISIBLE);
                String topicTitle = mContext.getString(R.string.topic_module, circleInfo.getTopic().getTopic_title());
                viewHolder.circleListTopicinfo.setText(topicTitle);
            }
        } else {
            viewHolder.circleListTopicinfo.setVisibility(View.GONE);
        }
        // Article rows get the date from add_time, the title and message, the image-or-video
        // block, and the vote count with vote icons.
        if (post_type.equals("article")) {
            viewHolder.circleListDatetime.setText(mContext.getString(R.string.update_time, StringUtils.gDateTime(circleInfo.getAdd_time())));
            viewHolder.circleListTitle.setText(circleInfo.getTitle());
            // An empty or null message hides the subtitle line instead of leaving a blank gap.
            if (TextUtils.isEmpty(circleInfo.getMessage())) {
                viewHolder.circleListSubtitle.setVisibility(View.GONE);
            } else {
                viewHolder.circleListSubtitle.setVisibility(View.VISIBLE);
                viewHolder.circleListSubtitle.setText(circleInfo.getMessage());
            }

            // The three-thumbnail block is used only by question rows.
            viewHolder.circleListQuestionLayout.setVisibility(View.GONE);

            // has_attach must be 1 and the attachment list non-null and non-empty before any media
            // is shown; otherwise both the image and the video view are hidden.
            if (circleInfo.getHas_attach() == 1) {//存在图片或视频
                if (circleInfo.getAttachs() != null && !circleInfo.getAttachs().isEmpty()) {
                    boolean hasVideo = false;
                    int videoIndex = 0;
                    // Stops at the first attachment whose is_video is 1, so videoIndex is that
                    // attachment's index. With no such attachment, videoIndex stays 0 and goes
                    // unused.
                    for (int i = 0; i < circleInfo.getAttachs().size(); i++) {
                        if (circleInfo.getAttachs().get(i).getIs_video() == 1) {//视频
                            hasVideo = true;
                            videoIndex = i;
                            break;
                        }
                    }
                    if (!hasVideo) {//不存在视频，显示图片
                        viewHolder.circleListArticleImg.setVisibility(View.VISIBLE);
                        // The image spans the screen width at 16:9. A 1080-pixel-wide screen gives
                        // 1080 * 9 / 16 = 607 after integer division, with a 15-pixel bottom
                        // margin.
                        int imgHeight = DisplayUtils.getScreenW(mContext) * 9 / 16;
                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, imgHeight);
                        layoutParams.setMargins(0, 0, 0, 15);
                        viewHolder.circleListArticleImg.setLayoutParams(layoutParams);
                        // Only the first attachment's thumbnail is shown, even when there are
                        // several.
                        Glide.with(mContext).load(circleInfo.getAttachs().get(0).getThumb())
                                .centerCrop().into(viewHolder.circleListArticleImg);
                    } else {//存在视频，显示视频
                        L.d("TAGCESHI","MixListInfo="+ circleInfo.getMessage());
                        L.d("TAGCESHI","MixListInfo="+ circleInfo.getAttachs().get(0).getFilepath());
                        viewHolder.circleListArticleImg.setVisibility(View.GONE);
                        // Passes the chosen video's frame, duration and file path, the data
                        // position, and the article title, which becomes the title used for remote
                        // screening.
                        viewHolder.bindVideoInfo(circleInfo.getAttachs().get(videoIndex).getVodvframe(),circleInfo.getAttachs().get(videoIndex).getDuration(),circleInfo.getAttachs().get(videoIndex).getFilepath(),position,circleInfo.getTitle());

                    }
                } else {//不存在图片或视频
                    viewHolder.galnefenVideoView.setVisibility(View.GONE);
                    viewHolder.circleListArticleImg.setVisibility(View.GONE);
                }
            } else {
                viewHolder.circleListArticleImg.setVisibility(View.GONE);
                viewHolder.galnefenVideoView.setVisibility(View.GONE);
            }

            // getVotes must be non-null. A value of exactly "0" shows a fixed label instead of the
            // number, and any other string is shown as it is.
            viewHolder.circleBtnZan.setText(circleInfo.getVotes().equals("0") ? "赞" : circleInfo.getVotes());
            // A missing vote_info counts as "0"; only rating "1" picks the selected icon below.
            String isZan = circleInfo.getVote_info() == null ? "0" : circleInfo.getVote_info().getRating();

            if (isZan.equals("1")) {
                Drawable zanDrawable = ContextCompat.getDrawable(mContext, R.mipmap.list_zan_selected);
                // setCompoundDrawables draws nothing without bounds, so each drawable is sized to
                // its minimum width and height before being placed left of the text.
                zanDrawable.setBounds(0, 0, zanDrawable.getMinimumWidth(), zanDrawable.getMinimumHeight());
                viewHolder.circleBtnZan.setCompoundDrawables(zanDrawable, null, null, null);
            } else {
                Drawable zanDrawable = ContextCompat.getDrawable(mContext, R.mipmap.list_zan);
                zanDrawable.setBounds(0, 0, zanDrawable.getMinimumWidth(), zanDrawable.getMinimumHeight());
                viewHolder.circleBtnZan.setCompoundDrawables(zanDrawable, null, null, null);
            }
            // The comment count follows the same rule, where "0" shows a label, and uses the
            // comment icon.
            viewHolder.circleBtnComment.setText(circleInfo.getComments().equals("0") ? "评论" : circleInfo.getComments());
            Drawable commentDrawable = ContextCompat.getDrawable(mContext, R.mipmap.list_btn_comment);
            commentDrawable.setBounds(0, 0, commentDrawable.getMinimumWidth(), commentDrawable.getMinimumHeight());
            viewHolder.circleBtnComment.setCompoundDrawables(commentDrawable, null, null, null);
        } else {

            // Question rows get the date from update_time, the question content and detail, up to
            // three thumbnails or a video, and the thanks count with heart icons on the button
            // that articles use for votes.
            viewHolder.circleListArticleImg.setVisibility(View.GONE);
            viewHolder.circleListDatetime.setText(mContext.getString(R.string.update_time, StringUtils.gDateTime(circleInfo.getUpdate_time())));
            viewHolder.circleListTitle.setText(circleInfo.getQuestion_content());
            if (TextUtils.isEmpty(circleInfo.getQuestion_detail())) {
                viewHolder.circleListSubtitle.setVisibility(View.GONE);
            } else {
                viewHolder.circleListSubtitle.setVisibility(View.VISIBLE);
                viewHolder.circleListSubtitle.setText(circleInfo.getQuestion_detail());
            }
            // getThanks_count must be non-null, and "0" shows the fixed label. A null
            // thanks_status counts as "0".
            viewHolder.circleBtnZan.setText(circleInfo.getThanks_count().equals("0") ? "感谢" : circleInfo.getThanks_count());
            String isZan = circleInfo.getThanks_status() == null ? "0" : circleInfo.getThanks_status();
            if (isZan.equals("1")) {
                Drawable zanDrawable = ContextCompat.getDrawable(mContext, R.mipmap.list_heart_selected);
                zanDrawable.setBounds(0, 0, zanDrawable.getMinimumWidth(), zanDrawable.getMinimumHeight());
                viewHolder.circleBtnZan.setCompoundDrawables(zanDrawable, null, null, null);
            } else {
                Drawable zanDrawable = ContextCompat.getDrawable(mContext, R.mipmap.list_heart);
                zanDrawable.setBounds(0, 0, zanDrawable.getMinimumWidth(), zanDrawable.getMinimumHeight());
                viewHolder.circleBtnZan.setCompoundDrawables(zanDrawable, null, null, null);
            }
            // Thumbnail sizes are set for every question row, before any image loads and whether
            // or not it has attachments.
            setLayoutParams(viewHolder);

            if (circleInfo.getHas_attach() == 1) {
                // Unlike the article branch, an empty but non-null list gets past this check. It
                // then lands in the zero-image case, where the question layout is visible but all
                // three cells are hidden.
                if (circleInfo.getAttachs() != null) {
                    boolean hasVideo = false;
                    int videoIndex = 0;
                    // This loop has no break, unlike the article branch, so the last video
                    // attachment is the one played; any video attachment selects the player.
                    for (int i = 0; i < circleInfo.getAttachs().size(); i++) {
                        if (circleInfo.getAttachs().get(i).getIs_video() == 1) {
                            hasVideo = true;
                            videoIndex = i;
                        }
                    }
                    if (!hasVideo) {
                        viewHolder.circleListQuestionLayout.setVisibility(View.VISIBLE);
                        //视频隐藏
                        viewHolder.galnefenVideoView.setVisibility(View.GONE);
                        //图片显示
                        int imgSize = circleInfo.getAttachs().size();
                        // Three or more images fill all three cells from the first three
                        // attachments. The third cell's count overlay shows only when there are
                        // more than three: five attachments show thumbs 0 to 2 and
                        // total_attach_size formatted with 5.
                        if (imgSize >= 3) {
                            viewHolder.circleListQuestionImg1.setVisibility(View.VISIBLE);
                            viewHolder.circleListQuestionImg2.setVisibility(View.VISIBLE);
                            viewHolder.circleListQuestionLayout3.setVisibility(View.VISIBLE);
                            if (imgSize == 3) {
                                viewHolder.circleListQuestionCount3.setVisibility(View.GONE);
                            } else {
                                viewHolder.circleListQuestionCount3.setText(mContext.getString(R.string.total_attach_size, imgSize));
                            }
                            Glide.with(mContext).load(circleInfo.getAttachs().get(0).getThumb())
                                    .centerCrop().into(viewHolder.circleListQuestionImg1);
                            Glide.with(mContext).load(circleInfo.getAttachs().get(1).getThumb())
                                    .centerCrop().into(viewHolder.circleListQuestionImg2);
                            Glide.with(mContext).load(circleInfo.getAttachs().get(2).getThumb())
                                    .centerCrop().into(viewHolder.circleListQuestionImg3);
                        } else if (imgSize == 2) {
                            // With two images the third cell's wrapper, and its overlay with it,
                            // is hidden.
                            viewHolder.circleListQuestionImg1.setVisibility(View.VISIBLE);
                            viewHolder.circleListQuestionImg2.setVisibility(View.VISIBLE);
                            viewHolder.circleListQuestionLayout3.setVisibility(View.GONE);
                            Glide.with(mContext).load(circleInfo.getAttachs().get(0).getThumb())
                                    .centerCrop().into(viewHolder.circleListQuestionImg1);
                            Glide.with(mContext).load(circleInfo.getAttachs().get(1).getThumb())
                                    .centerCrop().into(viewHolder.circleListQuestionImg2);
                        } else if (imgSize == 1) {
                            viewHolder.circleListQuestionImg1.setVisibility(View.VISIBLE);
                            viewHolder.circleListQuestionImg2.setVisibility(View.GONE);
                            viewHolder.circleListQuestionLayout3.setVisibility(View.GONE);
                            Glide.with(mContext).load(circleInfo.getAttachs().get(0).getThumb())
                                    .centerCrop().into(viewHolder.circleListQuestionImg1);
                        } else {
                            viewHolder.circleListQuestionImg1.setVisibility(View.GONE);
                            viewHolder.circleListQuestionImg2.setVisibility(View.GONE);
                            viewHolder.circleListQuestionLayout3.setVisibility(View.GONE);
                        }
                    } else {
                        viewHolder.circleListQuestionImg1.setVisibility(View.GONE);
                        viewHolder.circleListQuestionImg2.setVisibility(View.GONE);
                        viewHolder.circleListQuestionLayout3.setVisibility(View.GONE);
                        // The video branch hides the image cells and lets bindVideoInfo show the
                        // video view, using the question content as the remote-screen title.
                        viewHolder.bindVideoInfo(circleInfo.getAttachs().get(videoIndex).getVodvframe(),circleInfo.getAttachs().get(videoIndex).getDuration(),circleInfo.getAttachs().get(videoIndex).getFilepath(),position,circleInfo.getQuestion_content());
                    }
                } else {//不存在
                    viewHolder.circleListQuestionLayout.setVisibility(View.GONE);
                }
            } else {//不存在
                viewHolder.circleListQuestionLayout.setVisibility(View.GONE);
            }

            // getAnswer_count must be non-null; "0" shows a fixed label, and the reply icon is
            // used.
            viewHolder.circleBtnComment.setText(circleInfo.getAnswer_count().equals("0") ? "回复" : circleInfo.getAnswer_count());
            Drawable commentDrawable = ContextCompat.getDrawable(mContext, R.mipmap.list_btn_reply);
            commentDrawable.setBounds(0, 0, commentDrawable.getMinimumWidth(), commentDrawable.getMinimumHeight());
            viewHolder.circleBtnComment.setCompoundDrawables(commentDrawable, null, null, null);
        }

        // Attached last, once every view is filled. The handlers keep this holder and position and
        // act on them when tapped.
        bindListeners(viewHolder, position);

        return convertView;

    }

    /**
     * Looks up every view of one row and creates that row's video controller and player config.
     * One is built per getView call and captured by that row's listeners.
     */
    class ViewHolder {
        private ImageView circleListUserhead;
        private TextView circleListUsername;
        private TextView circleListDatetime;
        private LinearLayout circleListMainlayout;
        private TextView circleListTitle;
        private ImageView quanzhuImg;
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
        private ImageView circleCoverIv;
        private ImageView playIconIv;
        private TextView durationTv;
        private RelativeLayout mController;
        public ImageView startPlayBtn;
        public GalnefenVideoView galnefenVideoView;
        private CircleVideoController videoController;
        private PlayerConfig mPlayerConfig;

        ViewHolder(View view) {
            circleListUserhead = view.findViewById(R.id.circle_list_userhead);
            circleListUsername = view.findViewById(R.id.circle_list_username);
            circleListDatetime = view.findViewById(R.id.circle_list_datetime);
            circleListMainlayout = view.findViewById(R.id.circle_list_mainlayout);
            circleListTitle = view.findViewById(R.id.circle_list_title);
            quanzhuImg = view.findViewById(R.id.quanzhu_Img);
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
            circleDivider = view.findViewById(R.id.circle_item_divider);
            playIconIv = view.findViewById(R.id.play_iv);
            durationTv = view.findViewById(R.id.duration_tv);
            galnefenVideoView = view.findViewById(R.id.galnefen_video_view);
            // Video height is 16:9 of the screen width less 20 dp. At 1080 px wide, with 20 dp
            // converting to 60 px, this gives (1080 - 60) * 9 / 16 = 573.
            int videoHeight = (DisplayUtils.getScreenW(view.getContext()) - CommonUtil.Dp2Px(view.getContext(), 20)) * 9 / 16;
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, videoHeight);
            galnefenVideoView.setLayoutParams(layoutParams);
            videoController = new CircleVideoController(view.getContext());
            mPlayerConfig = new PlayerConfig.Builder()
                    .addToPlayerManager()
                    .enableCache()
                    .build();
            galnefenVideoView.setPlayerConfig(mPlayerConfig);
            // The controller and config belong to this row only; startPlayBtn is the controller's
            // start button, exposed as a public field like the video view.
            startPlayBtn = videoController.getStartPlayButton();
        }

        /**
         * Shows the video view and loads one video into it, setting the listener, cover frame,
         * formatted duration, controller, URL and remote-screen handler. position is the data
         * index and is converted only once the video is prepared.
         */
        public void bindVideoInfo(String vodvframe, int duration, String filepath, int position,String name) {
            galnefenVideoView.setVisibility(View.VISIBLE);
            galnefenVideoView.setVideoListener(new VideoListener() {
                @Override
                public void onVideoStarted() {
                    L.d("TAG","DDDDDDDDDD11111");

                }

                @Override
                public void onVideoPaused() {

                }

                @Override
                public void onComplete() {
                    // 播放完成状态
                    videoController.setPlayState(-100);
                }

                @Override
                public void onPrepared() {
                    L.d("TAG","DDDDD");
                    // Records this row as the playing one. The data index is shifted, so 3 becomes
                    // 4, and the value stays until stopVideoPlay runs or another row's video is
                    // prepared.
                    playingItemPosition = getItemPosFromDataPos(position);
                }

                @Override
                public void onStopped() {
                    L.d("TAG","DDDDDdddddddddd");

                }

                @Override
                public void onError(int errorType, int errId) {

                }

                @Override
                public void onInfo(int infoType, int infoExtra) {

                }
            });
            videoController.setIvStagePhoto(vodvframe);
            videoController.setVideoInfo(DateUtil.formatSec2HHMMSS(duration,false));
            galnefenVideoView.setVideoController(videoController);
            galnefenVideoView.setUrl(filepath);
            //开启远程投屏监听
            videoController.setOnRemoteScreenListener(new OnRemoteScreenListener() {
                @Override
                public void printScreen() {
                    // The remote-screen picker opens at once only when both coarse and fine
                    // location permission are held. Otherwise PermissionHelper.locationPop asks
                    // first, and the picker opens only if its callback reports success.
                    if (XXPermissions.isGranted(mContext, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)) {
                        // An empty or null title falls back to a fixed default title.
                        String videoTitle = TextUtils.isEmpty(name) ? "视频标题" : name;
                        SelectRemoteScreenPop.doShowNetVideo((AppCompatActivity) mContext, filepath, videoTitle);
                    } else {
                        PermissionHelper.locationPop(mContext, new PermissionHelper.Callback() {
                            @Override
                            public void callback(boolean isSuccess) {

                                if (isSuccess) {
                                    String videoTitle = TextUtils.isEmpty(name) ? "视频标题" : name;
                                    SelectRemoteScreenPop.doShowNetVideo((AppCompatActivity) mContext, filepath, videoTitle);
                                }
                            }
                        });
                    }
                    // Runs right after the check or request, without waiting for the permission
                    // callback, so the inline video pauses whenever the remote-screen action
                    // fires.
                    galnefenVideoView.pause(true);
                }
            });
        }
    }

    /**
     * Sizes the three thumbnail cells as equal squares: screen width less dip2px(20) and two
     * 20-pixel gaps, divided by three. If dip2px(20) is 60 on a 1080 px screen, (1080 - 60 - 20 -
     * 20) / 3 = 326. The first image and the third-cell wrapper share one params object.
     */
    private void setLayoutParams(ViewHolder convertView) {
        int itemWidth, itemHeight, itemMarginLeft, itemMarginRight;
        itemWidth = itemHeight = (DisplayUtils.getScreenW(mContext) - DisplayUtils.dip2px(mContext, 20) - 20 - 20) / 3;
        itemMarginLeft = itemMarginRight = 20;

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(itemWidth, itemHeight);

        convertView.circleListQuestionImg1.setLayoutParams(layoutParams);
        convertView.circleListQuestionLayout3.setLayoutParams(layoutParams);

        // A second params object is needed because the first is already set on two views that must
        // keep zero margins; only the middle image gets the 20-pixel side margins that form the
        // gaps.
        layoutParams = new LinearLayout.LayoutParams(itemWidth, itemHeight);
        layoutParams.setMargins(itemMarginLeft, 0, itemMarginRight, 0);
        convertView.circleListQuestionImg2.setLayoutParams(layoutParams);
    }

    /**
     * Attaches one click listener to each control of a row. Each first returns if no OnItemClick
     * is set and skips presses that ButtonUtils.isDoubleClick flags. It then either reports a type
     * and position or, for the vote button, calls the server.
     */
    private void bindListeners(final ViewHolder convertView, final int position) {

        // Read once at bind time, so every handler keeps the article or question meaning the row
        // was bound with.
        final String post_type = list.get(position).getPost_type();

        convertView.circleListUserhead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClick == null) {
                    return;
                }
                if (!ButtonUtils.isDoubleClick()) {
                    mOnItemClick.onItemClick("avatar", position);
                }
            }
        });

        // Tapping the row body reports "article" for articles and "question" for every other
        // post_type.
        convertView.circleListMainlayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClick == null) {
                    return;
                }
                if (!ButtonUtils.isDoubleClick()) {
                    if (post_type.equals("article")) {
                        mOnItemClick.onItemClick("article", position);
                    } else {
                        mOnItemClick.onItemClick("question", position);
                    }
                }
            }
        });

        convertView.circleListCircleinfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClick == null) {
                    return;
                }
                if (!ButtonUtils.isDoubleClick()) {
                    mOnItemClick.onItemClick("circle", position);
                }
            }
        });

        convertView.circleListTopicinfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClick == null) {
                    return;
                }
                if (!ButtonUtils.isDoubleClick()) {
                    mOnItemClick.onItemClick("topic", position);
                }
            }
        });

        convertView.circleBtnShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClick == null) {
                    return;
                }
                if (!ButtonUtils.isDoubleClick()) {
                    // Share is only reported through onButtonClick; the adapter does nothing else
                    // with it.
                    mOnItemClick.onButtonClick("share", position);
                }
            }
        });

        convertView.circleBtnZan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClick == null) {
                    return;
                }
                if (!ButtonUtils.isDoubleClick()) {
                    // Articles toggle: rating "0" or no vote_info sends ActionUtils.Zan, and
                    // anything else sends CancelZan. A question can only be thanked once, and an
                    // existing thanks shows circle_thanks_ed without a request.
                    if (post_type.equals("article")) {

                        // The item is read again at click time, so it reflects vote state already
                        // written by an earlier successful response.
                        final MixListInfo mixListInfo = list.get(position);
                        String isZan = mixListInfo.getVote_info() == null ? "0" : mixListInfo.getVote_info().getRating();
                        if (isZan.equals("0")) {
                            ActionUtils.Zan(mContext, "article", mixListInfo.getId(), new StringCallback() {
                                @Override
                                public void onError(Call call, Exception e, int id) {
                                    // A network failure only shows a toast; the item and the
                                    // button stay unchanged.
                                    Toast.makeText(mContext, R.string.not_found_network, Toast.LENGTH_SHORT).show();
                                }

                                @Override
                                public void onResponse(String response, int id) {
                                    // A response that is not a JSON object is dropped with no
                                    // message.
                                    if (JsonUtils.IsJSONObject(response)) {
                                        ActionUtils.ActionItem actionItem = JsonUtils.parseJSONObject(response, ActionUtils.ActionItem.class);
                                        // errno 1 counts as success. The votes string is parsed,
                                        // incremented and stored ("12" becomes "13"), a new
                                        // VoteInfo with rating "1" replaces the old one, and the
                                        // icon and text change in place. getVotes must parse as an
                                        // int or parseInt throws.
                                        if (actionItem.getErrno() == 1) {
                                            int zanCount = Integer.parseInt(mixListInfo.getVotes());
                                            mixListInfo.setVotes(String.valueOf(zanCount + 1));
                                            VoteInfo voteInfo = new VoteInfo();
                                            voteInfo.setRating("1");
                                            mixListInfo.setVote_info(voteInfo);
                                            Drawable zanDrawable = ContextCompat.getDrawable(mContext, R.mipmap.list_zan_selected);
                                            zanDrawable.setBounds(0, 0, zanDrawable.getMinimumWidth(), zanDrawable.getMinimumHeight());
                                            convertView.circleBtnZan.setCompoundDrawables(zanDrawable, null, null, null);
                                            convertView.circleBtnZan.setText(zanCount + 1 + "");
                                        } else {
                                            // Any other errno shows the server's err text and
                                            // leaves the item as it was.
                                            Toast.makeText(mContext, actionItem.getErr(), Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                }
                            });
                        } else {
                            ActionUtils.CancelZan(mContext, "article", mixListInfo.getId(), new StringCallback() {
                                @Override
                                public void onError(Call call, Exception e, int id) {
                                    Toast.makeText(mContext, R.string.not_found_network, Toast.LENGTH_SHORT).show();
                                }

                                @Override
                                public void onResponse(String response, int id) {
                                    if (JsonUtils.IsJSONObject(response)) {
                                        ActionUtils.ActionItem actionItem = JsonUtils.parseJSONObject(response, ActionUtils.ActionItem.class);
                                        if (actionItem.getErrno() == 1) {
                                            // Cancelling mirrors the vote: "13" becomes "12", a
                                            // new VoteInfo gets rating "0", and the unselected
                                            // icon returns.
                                            int zanCount = Integer.parseInt(mixListInfo.getVotes());
                                            mixListInfo.setVotes(String.valueOf(zanCount - 1));
                                            VoteInfo voteInfo = new VoteInfo();
                                            voteInfo.setRating("0");
                                            mixListInfo.setVote_info(voteInfo);
                                            Drawable zanDrawable = ContextCompat.getDrawable(mContext, R.mipmap.list_zan);
                                            zanDrawable.setBounds(0, 0, zanDrawable.getMinimumWidth(), zanDrawable.getMinimumHeight());
                                            convertView.circleBtnZan.setCompoundDrawables(zanDrawable, null, null, null);
                                            convertView.circleBtnZan.setText(zanCount - 1 + "");
                                        } else {
                                            Toast.makeText(mContext, actionItem.getErr(), Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                }
                            });
                        }

                    } else {//问答点感谢

                        final MixListInfo mixListInfo = list.get(position);
                        String isZan = mixListInfo.getThanks_status() == null ? "0" : mixListInfo.getThanks_status();
                        if (isZan.equals("0")) {
                            // Thanks is sent with question_id rather than id, and the response is
                            // parsed as ResultInfo.
                            ActionUtils.Thanks(mContext, "question", mixListInfo.getQuestion_id(), new StringCallback() {
                                @Override
                                public void onError(Call call, Exception e, int id) {
                                    Toast.makeText(mContext, R.string.not_found_network, Toast.LENGTH_SHORT).show();
                                }

                                @Override
                                public void onResponse(String response, int id) {
                                    if (JsonUtils.IsJSONObject(response)) {
                                        ResultInfo resultInfo = JsonUtils.parseJSONObject(response, ResultInfo.class);
                                        if (resultInfo.getErrno() == 1) {
                                            // On errno 1 thanks_count is incremented ("4" becomes
                                            // "5") and thanks_status is set to "1", so the next
                                            // press goes to the already-thanked toast.
                                            int zanCount = Integer.parseInt(mixListInfo.getThanks_count());
                                            mixListInfo.setThanks_count(String.valueOf(zanCount + 1));
                                            mixListInfo.setThanks_status("1");
                                            Drawable zanDrawable = ContextCompat.getDrawable(mContext, R.mipmap.list_heart_selected);
                                            zanDrawable.setBounds(0, 0, zanDrawable.getMinimumWidth(), zanDrawable.getMinimumHeight());
                                            convertView.circleBtnZan.setCompoundDrawables(zanDrawable, null, null, null);
                                            convertView.circleBtnZan.setText(zanCount + 1 + "");

                                        } else {
                                            Toast.makeText(mContext, resultInfo.getErr(), Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                }
                            });
                        } else {
                            Toast.makeText(mContext, R.string.circle_thanks_ed, Toast.LENGTH_SHORT).show();
                        }

                    }
                }
            }
        });

        convertView.circleBtnComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClick == null) {
                    return;
                }
                if (!ButtonUtils.isDoubleClick()) {
                    // The comment button reports "comment" for articles and "reply" for questions.
                    if (post_type.equals("article")) {
                        mOnItemClick.onButtonClick("comment", position);
                    } else {
                        mOnItemClick.onButtonClick("reply", position);
                    }
                }
            }
        });
    }

    /**
     * 获取播放条目
     */
    public int getPlayingItemPos() {
        // Returns the item position recorded in onPrepared, or -1 before any video is prepared or
        // after stopVideoPlay.
        return playingItemPosition;
    }

    /**
     * 停止视频
     */
    public synchronized void stopVideoPlay() {
        // Releases the player through the shared VideoViewManager instance rather than through a
        // particular row's view. Since playingItemPosition only ever holds -1 or a value of 0 or
        // more, it is -1 afterwards in every case.
        VideoViewManager.instance().releaseVideoPlayer();
        if (playingItemPosition >= 0) {
            playingItemPosition = -1;
        }
    }

    //数据位置换算为条目位置（偏移一位）
    private int getItemPosFromDataPos(int pos) {
        // Negative data positions map to 0 and others add one, so 0 becomes 1 and 7 becomes 8.
        if (pos < 0) {
            return 0;
        } else {
            return pos + 1;
        }
    }
}
