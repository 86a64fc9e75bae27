/*
 * Fills recycled list rows with posts of two kinds, articles and questions, and sends row taps to
 * one OnItemClick callback as a string tag plus the row position. getView reuses a ViewHolder kept
 * in each row's tag, fills the shared header fields, then branches on post_type: "article" rows
 * show one 16:9 image or an inline video, and every other type shows up to three square thumbnails
 * or a video. Each holder builds its own video view, controller and player config once, and
 * bindVideoInfo points them at the current row on every bind. When a video is prepared, the
 * playing row is recorded in playingItemPosition; stopVideoPlay releases the player and clears
 * that index. The list, visibility flags and listener should be set before rows are requested,
 * because getCount and getView read them directly.
 */
package com.nornezo.circle.ui.adapter;

import android.content.Context;
import android.graphics.Point;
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
import com.nornezo.circle.entity.utils.ButtonUtils;
import com.nornezo.circle.entity.utils.CommonUtils;
import com.nornezo.circle.entity.utils.DisplayUtils;
import com.nornezo.circle.entity.utils.StringUtils;
import com.nornezo.circle.player.CircleVideoController;
import com.nornezo.circle.ui.bean.MixListInfo;
import com.hjq.permissions.XXPermissions;
import com.solnenia.remotescreen.pop.SelectRemoteScreenPop;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * Holds a reference to the caller's list, not a copy. The adapter never calls notifyDataSetChanged
 * itself, so after setList or setShowHide the owner must refresh the list view for the change to
 * appear.
 */
public class MixListViewAdapter extends BaseAdapter {
    /**
     * onItemClick receives "avatar", "article", "question", "circle" or "topic"; onButtonClick
     * receives "share", "zan", "thanks", "comment" or "reply". Both also get the adapter position
     * of the row that was tapped.
     */
    public interface OnItemClick {
        void onItemClick(String type, int position);
        
        void onButtonClick(String type, int position);
    }
    
    /**
     * Used to inflate rows, load images and read strings. The remote-screen action casts it to
     * AppCompatActivity, so it must be an activity of that type whenever that action can run.
     */
    private Context mContext;
    private ArrayList<MixListInfo> list;
    /**
     * Each time a question row is bound, the thumb URL of every square thumbnail it shows is
     * appended here, in display order.
     */
    private ArrayList<String> urlList = new ArrayList<String>();
    private WeakReference<ViewGroup> playerParentView;
    
    private OnItemClick mOnItemClick;
    /**
     * Both flags start as false, so the circle and topic labels stay hidden until setShowHide
     * turns them on.
     */
    private boolean isShowCircle;
    private boolean isShowTopic;

    public MixListViewAdapter(Context context) {
        mContext = context;
    }

    public void setShowHide(boolean isShowCircle, boolean isShowTopic) {
        this.isShowCircle = isShowCircle;
        this.isShowTopic = isShowTopic;
    }
    
    /**
     * Rows index straight into this list, so its order and size must not change without the list
     * view being refreshed.
     */
    public void setList(ArrayList<MixListInfo> list) {
        this.list = list;
    }

    public void setOnItemClick(OnItemClick onItemClick) {
        this.mOnItemClick = onItemClick;
    }

    @Override
    public int getCount() {
        // A null list gives zero rows, so getView is never asked for a row before setList is
        // called.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        // No item objects are exposed here. Callers get a position through OnItemClick and index
        // their own list with it.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        ViewHolder viewHolder;
        // Standard recycling: a new row is inflated with attachToRoot false so the parent supplies
        // its layout params, and its holder is stored in the tag. A reused row keeps whatever
        // state it had before, which is why every branch below sets visibility explicitly.
        if (convertView == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.circle_list_item, parent, false);
            viewHolder = new ViewHolder(view);
            view.setTag(viewHolder);
        } else {
            view = convertView;
            viewHolder = (ViewHolder) view.getTag();
        }
        
        // Reset on every bind, so a recycled row never keeps a hidden divider.
        viewHolder.circleDivider.setVisibility(View.VISIBLE);
        // post_type must be non-null. Any value other than "article" is rendered as a question.
        final String post_type = list.get(position).getPost_type();

        final MixListInfo info = list.get(position);
        viewHolder.circleListUsername.setText(info.getUser_info().getNickname());
        // The operator badge shows only for the exact value "1". A null, empty or any other value
        // hides it.
        if (info.getIs_circle_operator() !=null && !info.getIs_circle_operator().equals("")) {
            if (info.getIs_circle_operator().equals("1")) {
                viewHolder.quanzhuImg.setVisibility(View.VISIBLE);
            } else {
                viewHolder.quanzhuImg.setVisibility(View.GONE);
            }
        } else {
            viewHolder.quanzhuImg.setVisibility(View.GONE);
        }
        // The avatar is center-cropped first, and the result is then passed through
        // GlideCircleTransform with the value 20.
        Glide.with(mContext).load(info.getUser_info().getAvatar_file()).centerCrop().transform(new GlideCircleTransform(mContext, 20)).into(viewHolder.circleListUserhead);
        
        // The circle label needs both the isShowCircle flag and a non-null quanzi. Either one
        // missing hides it.
        if (isShowCircle) {
            if (info.getQuanzi() == null) {
                viewHolder.circleListCircleinfo.setVisibility(View.GONE);
            } else {
                viewHolder.circleListCircleinfo.setVisibility(View.VISIBLE);
                viewHolder.circleListCircleinfo.setText(info.getQuanzi().getTopic_title());
            }
        } else {
            viewHolder.circleListCircleinfo.setVisibility(View.GONE);
        }
        
        if (isShowTopic) {
            if (info.getTopic() == null) {
                viewHolder.circleListTopicinfo.setVisibility(View.GONE);
            } else {
                viewHolder.circleListTopicinfo.setVisibility(View.VISIBLE);
                // The topic title is inserted into the R.string.topic_module format, not shown as
                // raw text.
                viewHolder.circleListTopicinfo.setText(mContext.getString(R.string.topic_module, info.getTopic().getTopic_title()));
            }
        } else {
            viewHolder.circleListTopicinfo.setVisibility(View.GONE);
        }
        
        // Article rows take their time from add_time; question rows below use update_time.
        if (post_type.equals("article")) {
            //文章
            viewHolder.circleListDatetime.setText(mContext.getString(R.string.update_time, StringUtils.gDateTime(info.getAdd_time())));
            // The " · " prefix makes the IP read as a suffix to the date text. Setting an empty
            // string clears the IP a recycled row may still show.
            if (!TextUtils.isEmpty(info.getIpaddress())) {
                viewHolder.circleIp.setText(" · " + info.getIpaddress());
            } else {
                viewHolder.circleIp.setText("");
            }
            viewHolder.circleListTitle.setText(info.getTitle());
            // TextUtils.isEmpty treats null and "" alike, so either one hides the subtitle line.
            if (TextUtils.isEmpty(info.getMessage())) {
                viewHolder.circleListSubtitle.setVisibility(View.GONE);
            } else {
                viewHolder.circleListSubtitle.setVisibility(View.VISIBLE);
                viewHolder.circleListSubtitle.setText(info.getMessage());
            }
            // Articles never use the thumbnail strip, so it is hidden whatever a recycled row left
            // behind.
            viewHolder.circleListQuestionLayout.setVisibility(View.GONE);
            // The media area appears only when has_attach is 1 and the attachment list is non-null
            // and non-empty. Every other case hides both the image and the video view.
            if (info.getHas_attach() == 1) {
                //显示图片
                if (info.getAttachs() != null && !info.getAttachs().isEmpty()) {
                    boolean isVideo = false;
                    int videoIndex = 0;
                    // The loop stops at the first video. For example, with attachments [image,
                    // video, video] it gives videoIndex 1. videoIndex stays 0 when no video is
                    // found, but that value is only read when isVideo is true.
                    for (int i = 0; i < info.getAttachs().size(); i++) {
                        if (info.getAttachs().get(i).getIs_video() == 1) {
                            isVideo = true;
                            videoIndex = i;
                            break;
                        }
                    }

                    // One video attachment anywhere in the list switches the row to the player.
                    // The cover, duration and URL are read from that video attachment.
                    if(isVideo) {
                        viewHolder.circleListArticleImg.setVisibility(View.GONE);
                        viewHolder.bindVideoInfo(info.getAttachs().get(videoIndex).getVodvframe(), info.getAttachs().get(videoIndex).getDuration(), info.getAttachs().get(videoIndex).getFilepath(), position, info.getTitle());

                    }else {
                        // In the image case only the first attachment's thumb is shown, however
                        // many attachments there are.
                        viewHolder.galnefenVideoView.setVisibility(View.GONE);
                        viewHolder.circleListArticleImg.setVisibility(View.VISIBLE);
                        // The height is 9/16 of the screen width with integer division. For
                        // example, a 1080 px wide screen gives 9720 / 16 = 607 px. The bottom
                        // margin of 15 is in raw pixels.
                        int mMaxHeight = DisplayUtils.getScreenW(mContext) * 9 / 16;
                        LinearLayout.LayoutParams linearParams =new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mMaxHeight);
                        linearParams.setMargins(0, 0, 0, 15);
                        viewHolder.circleListArticleImg.setLayoutParams(linearParams);
                        Glide.with(mContext).load(info.getAttachs().get(0).getThumb()).centerCrop().into(viewHolder.circleListArticleImg);
                    }
                } else {
                    viewHolder.circleListArticleImg.setVisibility(View.GONE);
                    viewHolder.galnefenVideoView.setVisibility(View.GONE);
                }
            } else {
                viewHolder.circleListArticleImg.setVisibility(View.GONE);
                viewHolder.galnefenVideoView.setVisibility(View.GONE);
            }
            
            // getVotes must be non-null. A count of exactly "0" is replaced by the fixed label
            // "赞"; any other string is shown as it is.
            String votes = info.getVotes().equals("0") ? "赞" : info.getVotes();
            viewHolder.circleBtnZan.setText(votes);
            // A null vote_info counts as "0", so only a rating of "1" selects the highlighted
            // icon.
            String ratingss = info.getVote_info() == null ? "0" : info.getVote_info().getRating();
            if (ratingss.equals("1")) {
                //state_on
                Drawable drawable = ContextCompat.getDrawable(mContext, R.mipmap.list_zan_selected);
                // setCompoundDrawables draws a drawable only if it has bounds, so its bounds are
                // set to its minimum size first. The same step is repeated for every icon below.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                viewHolder.circleBtnZan.setCompoundDrawables(drawable, null, null, null);
            } else {
                //state_off
                Drawable drawable = ContextCompat.getDrawable(mContext, R.mipmap.list_zan);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                viewHolder.circleBtnZan.setCompoundDrawables(drawable, null, null, null);
            }
            // getComments must be non-null. As with votes, "0" is replaced by the fixed label
            // "评论".
            String comments = info.getComments().equals("0") ? "评论" : info.getComments();
            viewHolder.circleBtnComment.setText(comments);
            Drawable drawableBtnComment = ContextCompat.getDrawable(mContext, R.mipmap.list_btn_comment);
            drawableBtnComment.setBounds(0, 0, drawableBtnComment.getMinimumWidth(), drawableBtnComment.getMinimumHeight());
            viewHolder.circleBtnComment.setCompoundDrawables(drawableBtnComment, null, null, null);
        } else {
            // The article image and video are hidden up front. The video is shown again only if
            // bindVideoInfo runs further down.
            viewHolder.circleListArticleImg.setVisibility(View.GONE);
            viewHolder.galnefenVideoView.setVisibility(View.GONE);
            //问题
            viewHolder.circleListDatetime.setText(mContext.getString(R.string.update_time, StringUtils.gDateTime(info.getUpdate_time())));
            if (!TextUtils.isEmpty(info.getIpaddress())) {
                viewHolder.circleIp.setText(" · " + info.getIpaddress());
            } else {
                viewHolder.circleIp.setText("");
            }
            
            viewHolder.circleListTitle.setText(info.getQuestion_content());
            if (TextUtils.isEmpty(info.getQuestion_detail())) {
                viewHolder.circleListSubtitle.setVisibility(View.GONE);
            } else {
                viewHolder.circleListSubtitle.setVisibility(View.VISIBLE);
                viewHolder.circleListSubtitle.setText(info.getQuestion_detail());
            }
            
            // getThanks_count must be non-null. "0" is replaced by the fixed label "感谢".
            String thanks_count = info.getThanks_count().equals("0") ? "感谢" : info.getThanks_count();
            viewHolder.circleBtnZan.setText(thanks_count);
            // A null thanks_status is treated as "0", so only "1" shows the highlighted heart.
            String thanksStatus =  info.getThanks_status() == null ? "0" : info.getThanks_status();
            if (thanksStatus.equals("1")) {
                //state_on
                Drawable drawable = ContextCompat.getDrawable(mContext, R.mipmap.list_heart_selected);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                viewHolder.circleBtnZan.setCompoundDrawables(drawable, null, null, null);
            } else {
                //state_off
                Drawable drawable = ContextCompat.getDrawable(mContext, R.mipmap.list_heart);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                viewHolder.circleBtnZan.setCompoundDrawables(drawable, null, null, null);
            }
            
            // The square sizes are set before any thumbnail loads, so Glide crops into the final
            // cell size.
            setLayoutParams(viewHolder);

            if (info.getHas_attach() == 1) {
                //显示图片
                if (info.getAttachs() != null) {
                    boolean isVideo = false;
                    int videoIndex = 0;
                    for (int i = 0; i < info.getAttachs().size(); i++) {
                        if (info.getAttachs().get(i).getIs_video() == 1) {
                            isVideo = true;
                            videoIndex = i;
                            break;
                        }
                    }

                    if (!isVideo) {
                        viewHolder.circleListQuestionLayout.setVisibility(View.VISIBLE);
                        viewHolder.galnefenVideoView.setVisibility(View.GONE);

                        int imgSize = info.getAttachs().size();

                        // Three or more attachments fill all three cells. Above three, the third
                        // cell also shows the total count; for example, 5 attachments shows
                        // R.string.total_attach_size formatted with 5 over the third thumbnail.
                        if (imgSize >= 3) {
                            viewHolder.circleListQuestionImg1.setVisibility(View.VISIBLE);
                            viewHolder.circleListQuestionImg2.setVisibility(View.VISIBLE);
                            viewHolder.circleListQuestionLayout3.setVisibility(View.VISIBLE);
                            if (imgSize > 3) {
                                viewHolder.circleListQuestionCount3.setVisibility(View.VISIBLE);
                                viewHolder.circleListQuestionCount3.setText(mContext.getString(R.string.total_attach_size, imgSize));
                            } else {
                                viewHolder.circleListQuestionCount3.setVisibility(View.GONE);
                            }
                            Glide.with(mContext).load(info.getAttachs().get(0).getThumb()).centerCrop().into(viewHolder.circleListQuestionImg1);
                            Glide.with(mContext).load(info.getAttachs().get(1).getThumb()).centerCrop().into(viewHolder.circleListQuestionImg2);
                            Glide.with(mContext).load(info.getAttachs().get(2).getThumb()).centerCrop().into(viewHolder.circleListQuestionImg3);
                            
                            urlList.add(info.getAttachs().get(0).getThumb());
                            urlList.add(info.getAttachs().get(1).getThumb());
                            urlList.add(info.getAttachs().get(2).getThumb());
                        } else if (imgSize == 2) {
                            viewHolder.circleListQuestionImg1.setVisibility(View.VISIBLE);
                            viewHolder.circleListQuestionImg2.setVisibility(View.VISIBLE);
                            viewHolder.circleListQuestionLayout3.setVisibility(View.GONE);
                            Glide.with(mContext).load(info.getAttachs().get(0).getThumb()).centerCrop().into(viewHolder.circleListQuestionImg1);
                            Glide.with(mContext).load(info.getAttachs().get(1).getThumb()).centerCrop().into(viewHolder.circleListQuestionImg2);
                            
                            urlList.add(info.getAttachs().get(0).getThumb());
                            urlList.add(info.getAttachs().get(1).getThumb());
                        } else if (imgSize == 1) {
                            viewHolder.circleListQuestionImg1.setVisibility(View.VISIBLE);
                            viewHolder.circleListQuestionImg2.setVisibility(View.GONE);
                            viewHolder.circleListQuestionLayout3.setVisibility(View.GONE);
                            Glide.with(mContext).load(info.getAttachs().get(0).getThumb()).centerCrop().into(viewHolder.circleListQuestionImg1);
                            
                            urlList.add(info.getAttachs().get(0).getThumb());
                        } else {
                            viewHolder.circleListQuestionImg1.setVisibility(View.GONE);
                            viewHolder.circleListQuestionImg2.setVisibility(View.GONE);
                            viewHolder.circleListQuestionLayout3.setVisibility(View.GONE);
                        }

                    }else {
                        // When a question has a video, the thumbnails are hidden and the first
                        // video attachment plays. question_content is passed as the title used by
                        // the remote-screen action.
                        viewHolder.circleListQuestionImg1.setVisibility(View.GONE);
                        viewHolder.circleListQuestionImg2.setVisibility(View.GONE);
                        viewHolder.circleListQuestionLayout3.setVisibility(View.GONE);
                        viewHolder.bindVideoInfo(info.getAttachs().get(videoIndex).getVodvframe(), info.getAttachs().get(videoIndex).getDuration(), info.getAttachs().get(videoIndex).getFilepath(), position, info.getQuestion_content());
                    }
                } else {
                    viewHolder.circleListQuestionLayout.setVisibility(View.GONE);
                }
            } else {
                viewHolder.circleListQuestionLayout.setVisibility(View.GONE);
            }
            
            // getAnswer_count must be non-null. "0" is replaced by the fixed label "回复".
            String answerCount = info.getAnswer_count().equals("0") ? "回复" : info.getAnswer_count();
            viewHolder.circleBtnComment.setText(answerCount);
            Drawable drawableBtnComment = ContextCompat.getDrawable(mContext, R.mipmap.list_btn_reply);
            drawableBtnComment.setBounds(0, 0, drawableBtnComment.getMinimumWidth(), drawableBtnComment.getMinimumHeight());
            viewHolder.circleBtnComment.setCompoundDrawables(drawableBtnComment, null, null, null);
        }

        // Listeners are attached again on every bind, so the position and post_type they capture
        // belong to the row now shown, not to the row this view held before.
        bindListeners(viewHolder, position);
        
        return view;
    }
    
    private void setLayoutParams(ViewHolder viewHolder) {
        // Each cell is one third of the screen width minus the dip2px(30) padding and 6 px. For
        // example, 1080 px at density 3 gives (1080 - 90 - 6) / 3 = 328 px.
        int itemImgW = (DisplayUtils.getScreenW(mContext) - DisplayUtils.dip2px(mContext, 30) - 6) / 3;
        LinearLayout.LayoutParams linearParams =new LinearLayout.LayoutParams(itemImgW, itemImgW);
        viewHolder.circleListQuestionImg1.setLayoutParams(linearParams);
        viewHolder.circleListQuestionLayout3.setLayoutParams(linearParams);
        // The middle cell gets its own params object, because the first object is shared by img1
        // and layout3 and any margins set on it would apply to them too.
        linearParams =new LinearLayout.LayoutParams(itemImgW, itemImgW);
        linearParams.setMargins(10, 0, 10, 0);
        viewHolder.circleListQuestionImg2.setLayoutParams(linearParams);
    }

    /**
     * Each handler does nothing when no callback is set, and it skips the callback when
     * ButtonUtils.isDoubleClick returns true. post_type is read once here, when the row is bound.
     */
    private void bindListeners(ViewHolder viewHolder, final int position) {
        final String post_type = list.get(position).getPost_type();
        
        viewHolder.circleListUserhead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnItemClick == null) {
                    return;
                }
                
                if (!ButtonUtils.isDoubleClick()) {
                    mOnItemClick.onItemClick("avatar", position);
                }
            }
        });
        
        // A tap on the body reports "article" for articles and "question" for every other type,
        // matching the branch getView used to draw the row.
        viewHolder.circleListMainlayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnItemClick == null) {
                    return;
                }
                
                if (!ButtonUtils.isDoubleClick()) {
                    if (post_type.equals("article")) {
                        mOnItemClick.onItemClick("article", position);
                    }else {
                        mOnItemClick.onItemClick("question", position);
                    }
                }
            }
        });
        
        viewHolder.circleListCircleinfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnItemClick == null) {
                    return;
                }
                
                if (!ButtonUtils.isDoubleClick()) {
                    mOnItemClick.onItemClick("circle", position);
                }
            }
        });
        
        viewHolder.circleListTopicinfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnItemClick == null) {
                    return;
                }
                
                if (!ButtonUtils.isDoubleClick()) {
                    mOnItemClick.onItemClick("topic", position);
                }
            }
        });
        
        // Share sends the same tag for both post types.
        viewHolder.circleBtnShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnItemClick == null) {
                    return;
                }
                
                if (!ButtonUtils.isDoubleClick()) {
                    mOnItemClick.onButtonClick("share", position);
                }
            }
        });

        // The same button reports "zan" on articles and "thanks" on questions, matching the label
        // and icon getView gave it.
        viewHolder.circleBtnZan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnItemClick == null) {
                    return;
                }
                
                if (!ButtonUtils.isDoubleClick()) {
                    if (post_type.equals("article")) {
                        mOnItemClick.onButtonClick("zan", position);
                    }else {
                        mOnItemClick.onButtonClick("thanks", position);
                    }
                }
            }
        });
        
        // Reports "comment" on articles and "reply" on questions.
        viewHolder.circleBtnComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnItemClick == null) {
                    return;
                }
                
                if (!ButtonUtils.isDoubleClick()) {
                    if (post_type.equals("article")) {
                        mOnItemClick.onButtonClick("comment", position);
                    }else {
                        mOnItemClick.onButtonClick("reply", position);
                    }
                }
            }
        });
    }

    /**
     * One holder exists per inflated row and lives as long as the row view. Besides the cached
     * views, it owns the row's video view, controller and player config, which are reused for
     * every post the row shows.
     */
    private class ViewHolder {
        private ImageView quanzhuImg;
        private ImageView circleListUserhead;
        private TextView circleListUsername;
        private TextView circleListDatetime;
        private TextView circleIp;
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

        public ViewHolder(View view) {
            quanzhuImg = (ImageView) view.findViewById(R.id.quanzhu_Img);
            circleListUserhead = (ImageView) view.findViewById(R.id.circle_list_userhead);
            circleListUsername = (TextView) view.findViewById(R.id.circle_list_username);
            circleListDatetime = (TextView) view.findViewById(R.id.circle_list_datetime);
            circleIp = (TextView) view.findViewById(R.id.circle_ip);
            circleListMainlayout = (LinearLayout) view.findViewById(R.id.circle_list_mainlayout);
            circleListTitle = (TextView) view.findViewById(R.id.circle_list_title);
            circleListSubtitle = (TextView) view.findViewById(R.id.circle_list_subtitle);
            circleListQuestionLayout = (LinearLayout) view.findViewById(R.id.circle_list_question_layout);
            circleListQuestionImg1 = (ImageView) view.findViewById(R.id.circle_list_question_img1);
            circleListQuestionImg2 = (ImageView) view.findViewById(R.id.circle_list_question_img2);
            circleListQuestionImg3 = (ImageView) view.findViewById(R.id.circle_list_question_img3);
            circleListQuestionLayout3 = (RelativeLayout) view.findViewById(R.id.circle_list_question_layout3);
            circleListQuestionCount3 = (TextView) view.findViewById(R.id.circle_list_question_count3);
            circleListArticleImg = (ImageView) view.findViewById(R.id.circle_list_article_img);
            circleListCircleinfo = (TextView) view.findViewById(R.id.circle_list_circleinfo);
            circleListTopicinfo = (TextView) view.findViewById(R.id.circle_list_topicinfo);
            circleBtnShare = (TextView) view.findViewById(R.id.circle_btn_share);
            circleBtnZan = (TextView) view.findViewById(R.id.circle_btn_zan);
            circleBtnComment = (TextView) view.findViewById(R.id.circle_btn_comment);
            circleDivider = (LinearLayout) view.findViewById(R.id.circle_item_divider);

            galnefenVideoView = view.findViewById(R.id.galnefen_video_view);
            // The video height is 9/16 of the screen width minus Dp2Px(20). For example, 1080 px
            // at density 3 gives (1080 - 60) * 9 / 16 = 573 px.
            int videoHeight = ((DisplayUtils.getScreenW(view.getContext())
                   - CommonUtil.Dp2Px(view.getContext(),  20))
                   * 9 / 16);
            LinearLayout.LayoutParams linearParams =new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, videoHeight);
            galnefenVideoView.setLayoutParams(linearParams);

            // Built once per holder. bindVideoInfo later updates its cover, duration and listener
            // for each new row.
            videoController = new CircleVideoController(view.getContext());
            mPlayerConfig = new PlayerConfig.Builder()
                    .addToPlayerManager()
                    .enableCache()
                    .build();
            galnefenVideoView.setPlayerConfig(mPlayerConfig);
            // Exposed publicly so code outside the holder can reach the controller's start button.
            startPlayBtn = videoController.getStartPlayButton();
        }

        /**
         * Called on every bind that has a video, so a recycled holder is given the new row's
         * cover, duration, URL and listeners each time. The listener set on each call replaces the
         * one from the earlier row.
         */
        public void bindVideoInfo(String imgUrl, int duration, final String playUrl, final int position, final String title) {
            galnefenVideoView.setVisibility(View.VISIBLE);
            galnefenVideoView.setVideoListener(new VideoListener() {
                @Override
                public void onVideoStarted() {
                }

                @Override
                public void onVideoPaused() {
                }

                @Override
                public void onStopped() {

                }

                @Override
                public void onError(int what, int extra) {

                }

                @Override
                public void onInfo(int what, int extra) {

                }

                @Override
                public void onComplete() {
                    videoController.setPlayState(-100);
                }

                @Override
                public void onPrepared() {
                    // Records the prepared row as an item index, one ahead of the data index. For
                    // example, data position 4 is stored as 5.
                    playingItemPosition = getItemPosFromDataPos(position);
                }
            });
            videoController.setIvStagePhoto(imgUrl);
            // The duration is in seconds and is formatted by DateUtil.formatSec2HHMMSS before it
            // is shown on the controller.
            videoController.setVideoInfo(DateUtil.formatSec2HHMMSS(duration, false));
            galnefenVideoView.setVideoController(videoController);
            galnefenVideoView.setUrl(playUrl);
            // Sending the video to a remote screen needs both coarse and fine location permission.
            // mContext is cast to AppCompatActivity here, so this path fails if the context is of
            // another type.
            videoController.setOnRemoteScreenListener(new OnRemoteScreenListener() {
                @Override
                public void printScreen() {
                    if(XXPermissions.isGranted(mContext, "android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION")) {
                        String url = playUrl;
                        // A null or empty title is replaced by the fixed label "视频标题".
                        String videoTitle = TextUtils.isEmpty(title) ? "视频标题" : title;
                        SelectRemoteScreenPop.doShowNetVideo((AppCompatActivity) mContext, url, videoTitle);
                        // Local playback is paused after the video is handed to the remote-screen
                        // picker.
                        galnefenVideoView.pause(true);
                    }else {
                        // Without the permissions, a prompt is shown first; if they are granted, its
                        // callback then runs the same steps as the granted branch.
                        PermissionHelper.locationPop(mContext, new PermissionHelper.Callback() {
                            @Override
                            public void callback(boolean isOk) {
                                // If the user declines the prompt, nothing happens and the video
                                // keeps playing.
                                if (!isOk) {
                                    return;
                                }
                                String url = playUrl;
                                String videoTitle = TextUtils.isEmpty(title) ? "视频标题" : title;
                                SelectRemoteScreenPop.doShowNetVideo((AppCompatActivity) mContext, url, videoTitle);
                                galnefenVideoView.pause(true);
                            }
                        });
                    }
                }
            });
        }
    }

    /**
     * 停止视频播放
     */
    public synchronized void stopVideoPlay() {
        // Releases the shared player through the VideoViewManager singleton, not through any one
        // holder. It then resets the recorded index, so afterwards getPlayingItemPos always
        // returns -1.
        VideoViewManager.instance().releaseVideoPlayer();
        if (playingItemPosition >= 0) {
            playingItemPosition = -1;
        }
    }

    /**
     * -1 means no row is playing. onPrepared sets it to data position + 1, and stopVideoPlay puts
     * it back to -1.
     */
    private int playingItemPosition = -1;

    /**
     * 返回正在播放的ItemView的索引
     */
    public int getPlayingItemPos() {
        // The value is an item index (data position + 1), not a data position, so callers must
        // subtract 1 to index the list.
        return playingItemPosition;
    }

    /**
     * Static, so every adapter instance shares it. It is filled from whichever context asks first,
     * and later calls ignore the context they pass.
     */
    private static Point deviceSize;
    private static Point getDeviceSize(Context context) {
        if (deviceSize == null) {
            deviceSize = CommonUtils.getDeviceSize(context);
        }
        return deviceSize;
    }

    /**
     * 将数据的索引转化为ItemView的索引
     */
    private int getItemPosFromDataPos(int dataPosition) {
        // A negative position maps to 0; any other position moves up by one. For example, data
        // position 0 becomes item index 1.
        if (dataPosition < 0) return 0;
        return dataPosition + 1;
    }
}
