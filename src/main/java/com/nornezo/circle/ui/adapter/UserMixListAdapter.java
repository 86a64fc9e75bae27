/*
 * Binds a mixed feed of articles, answers to questions, and questions into one shared row layout,
 * and picks per item which parts of the row to show. The effective type of a row is its post_type
 * when that is non-null, otherwise its item_type. onBindViewHolder and bindListeners each derive
 * that type the same way, so the content a row shows and the click module it reports stay in step.
 * Callers hand in the list, the circle/topic flags and an OnItemClick receiver through setters,
 * and these are read at bind or click time. Attachments become a thumbnail grid, a single 16:9
 * image or an inline player set up through ViewHolder.bindVideoInfo, and stopVideoPlay goes
 * through the shared VideoViewManager.
 */
package com.nornezo.circle.ui.adapter;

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
import com.galnefen.player.manager.VideoViewManager;
import com.galnefen.player.view.GalnefenVideoView;
import com.galnefen.player.view.PlayerConfig;
import com.nornezo.circle.R;
import com.nornezo.circle.entity.layout.GlideCircleTransform;
import com.nornezo.circle.entity.utils.ButtonUtils;
import com.nornezo.circle.entity.utils.DisplayUtils;
import com.nornezo.circle.entity.utils.StringUtils;
import com.nornezo.circle.player.CircleVideoController;
import com.nornezo.circle.ui.bean.UserMixRoot;

import java.util.ArrayList;

/**
 * Every position uses the same row layout, so a recycled holder still carries the visibility, text
 * and icons of whatever item it showed last. Each branch of onBindViewHolder therefore sets every
 * conditional view explicitly rather than relying on layout defaults.
 */
public class UserMixListAdapter extends RecyclerView.Adapter<UserMixListAdapter.ViewHolder> {

    private Context mContext;
    /**
     * Null until setList is called, in which case getItemCount reports zero rows. The adapter
     * keeps the caller's list reference, so later changes to that list appear on the next bind.
     */
    private ArrayList<UserMixRoot.UserMixChildItem> list;
    /**
     * May be null; every click handler checks for that first and drops the click.
     */
    private OnItemClick mOnItemClick;
    /**
     * Both flags start false, so the circle and topic labels stay hidden until setShowHide turns
     * them on.
     */
    private boolean isShowCircle,isShowTopic;

    public UserMixListAdapter(Context context) {
        this.mContext=context;
    }

    /**
     * Only stores the flags; rows already on screen change only when they are bound again.
     */
    public void setShowHide(boolean isShowCircle, boolean isShowTopic) {
        this.isShowCircle = isShowCircle;
        this.isShowTopic = isShowTopic;
    }

    /**
     * Only stores the reference and triggers no refresh; the caller is responsible for notifying
     * the adapter.
     */
    public void setList(ArrayList<UserMixRoot.UserMixChildItem> list) {
        this.list = list;
    }

    public void setOnItemClick(OnItemClick onItemClick) {
        this.mOnItemClick = onItemClick;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself, while passing the parent
        // still gives the row the parent's layout params.
        View view = LayoutInflater.from(mContext).inflate(R.layout.circle_list_item, parent, false);
        return new ViewHolder(view);
    }



    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // post_type takes precedence over item_type. For example, an item with item_type
        // "question" and post_type "answer" goes down the answer branch below.
        String item_type = this.list.get(position).getItem_type();
        if (this.list.get(position).getPost_type()!=null){
            item_type=this.list.get(position).getPost_type();
        }
        final UserMixRoot.UserMixChildItem item = this.list.get(position);
        holder.circleListUsername.setText(item.getUser_info().getNickname());
        // The badge shows only for the exact string "1"; null, empty or any other value hides it.
        // Each case sets GONE explicitly so a badge left over from a recycled row is cleared.
        if (TextUtils.isEmpty(item.getIs_circle_operator())){
            holder.quanzhuImg.setVisibility(View.GONE);
        }else if (item.getIs_circle_operator().equals("1")){
            holder.quanzhuImg.setVisibility(View.VISIBLE);
        }else {
            holder.quanzhuImg.setVisibility(View.GONE);
        }
        // If the avatar fails to load, default_avatar is shown instead, and the loaded image is
        // cropped and then passed through GlideCircleTransform.
        Glide.with(mContext)
                .load(item.getUser_info().getAvatar_file())
                .error(R.mipmap.default_avatar)
                .centerCrop()
                .transform(new GlideCircleTransform(mContext, 20))
                .into(holder.circleListUserhead);
            /*显示所属圈子*/
        if (isShowCircle){
            // With circle display on, the label still hides for an item without circle_info. Its
            // text is the topic_title field of circle_info, not a separate circle name.
            if(item.getCircle_info() == null){
                holder.circleListCircleinfo.setVisibility(View.GONE);
            } else {
                holder.circleListCircleinfo.setVisibility(View.VISIBLE);
                holder.circleListCircleinfo.setText(item.getCircle_info().getTopic_title());
            }
        }else{
            // With circle display off, the label is hidden whatever the item holds, so a recycled
            // row never shows another item's circle.
            holder.circleListCircleinfo.setVisibility(View.GONE);
        }

            /*显示所属话题*/
        if (isShowTopic){
            if(item.getTopic_info() == null){
                holder.circleListTopicinfo.setVisibility(View.GONE);
            } else {
                holder.circleListTopicinfo.setVisibility(View.VISIBLE);
                // The topic title is inserted as the argument of the topic_module string resource
                // rather than shown raw.
                holder.circleListTopicinfo.setText(mContext.getString(R.string.topic_module,item.getTopic_info().getTopic_title()));
            }
        }else{
            holder.circleListTopicinfo.setVisibility(View.GONE);
        }

        // Only "article" and "answer" are matched by name; every other effective type, including
        // null-free unknown values, falls into the final question branch.
        if (item_type.equals("article")) { //文章
            // An article add_time of 0 is treated as missing, and the item's own add_time is
            // formatted instead.
            holder.circleListDatetime.setText(StringUtils.gDateTime(item.getArticle_info().getAdd_time() == 0 ? item.getAdd_time() : item.getArticle_info().getAdd_time()));
            holder.circleListTitle.setText(item.getArticle_info().getTitle());
            // The subtitle and thumbnail grid belong to answer and question rows, so they are
            // hidden here in case this holder last showed one of those.
            holder.circleListSubtitle.setVisibility(View.GONE);
            holder.circleListQuestionLayout.setVisibility(View.GONE);

            // An attachment list is used only when has_attach is 1 and the list is non-empty. One
            // attachment with is_video == 1 is enough to switch the item from a thumbnail to the
            // inline player.
            if (item.getArticle_info().getHas_attach() == 1) {
                if(item.getArticle_info().getAttachs() != null && !item.getArticle_info().getAttachs().isEmpty()){
                    boolean hasVideoAtrach = false;
                    int videoIndex = 0;
                    // The scan stops at the first video, so only that attachment plays. For
                    // example, with [image, video, video] videoIndex becomes 1 and the second
                    // video is ignored.
                    for(int i = 0; i < item.getArticle_info().getAttachs().size(); i++){
                        if(item.getArticle_info().getAttachs().get(i).getIs_video() == 1){
                            hasVideoAtrach = true;
                            videoIndex = i;
                            break;
                        }
                    }
                    // Without any video, one full-width image is shown and the player is hidden.
                    if(!hasVideoAtrach){
                        holder.galnefenVideoView.setVisibility(View.GONE);
                        holder.circleListArticleImg.setVisibility(View.VISIBLE);

                        // The image height is 9/16 of the screen width using integer division, so
                        // a 1080 px screen gives 9720 / 16 = 607 px. The 15 px bottom margin
                        // separates it from the counters below.
                        int width = DisplayUtils.getScreenW(mContext);
                        int height = width * 9 / 16;
                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height);
                        layoutParams.setMargins(0, 0, 0, 15);
                        holder.circleListArticleImg.setLayoutParams(layoutParams);

                        // The first attachment's thumb is always used, however many attachments
                        // there are.
                        Glide.with(mContext)
                                .load(item.getArticle_info().getAttachs().get(0).getThumb())
                                .centerCrop()
                                .into(holder.circleListArticleImg);
                    } else {
                        // With a video, the still image is hidden; bindVideoInfo makes the player
                        // visible and loads its frame, duration and file path. The article title
                        // is passed along as the last argument.
                        holder.circleListArticleImg.setVisibility(View.GONE);
                        holder.bindVideoInfo(item.getArticle_info().getAttachs().get(videoIndex).getVodvframe(), item.getArticle_info().getAttachs().get(videoIndex).getDuration(),
                                item.getArticle_info().getAttachs().get(videoIndex).getFilepath(), item.getArticle_info().getTitle());
                    }
                } else {
                    // has_attach is 1 but the list is missing or empty, so both the image and the
                    // player are hidden.
                    holder.galnefenVideoView.setVisibility(View.GONE);
                    holder.circleListArticleImg.setVisibility(View.GONE);
                }
            } else {
                // Any has_attach value other than 1 hides both media views, so no stale image or
                // player remains from a recycled row.
                holder.circleListArticleImg.setVisibility(View.GONE);
                holder.galnefenVideoView.setVisibility(View.GONE);
            }


            // When agree_count is null, votes is shown in its place.
            String digg_count = item.getArticle_info().getAgree_count() == null ? item.getArticle_info().getVotes() : item.getArticle_info().getAgree_count();
            holder.circleBtnZan.setText(digg_count);
            // A null agree_status counts as "0", so the unselected icon is shown.
            String agree_status = item.getArticle_info().getAgree_status() != null ? item.getArticle_info().getAgree_status() : "0";
            if (agree_status.equals("1")) {
                Drawable drawable = ContextCompat.getDrawable(mContext, R.mipmap.list_zan_selected);
                // setCompoundDrawables draws a drawable at its own bounds, so the bounds are set
                // to its intrinsic minimum size first; without this the icon would have no size.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                holder.circleBtnZan.setCompoundDrawables(drawable, null, null, null);
            } else {
                Drawable drawable = ContextCompat.getDrawable(mContext, R.mipmap.list_zan);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                holder.circleBtnZan.setCompoundDrawables(drawable, null, null, null);
            }
            holder.circleBtnComment.setText(item.getArticle_info().getComments());
            // The comment icon is applied again on every bind because the question branch swaps it
            // for the reply icon on the same view.
            Drawable drawable = ContextCompat.getDrawable(mContext, R.mipmap.list_btn_comment);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            holder.circleBtnComment.setCompoundDrawables(drawable, null, null, null);

        }

        else if (item_type.equals("answer")) { //问答的回复
            // Answers never use the single article image or a default player, so both are cleared
            // before any attachment logic runs.
            holder.circleListArticleImg.setVisibility(View.GONE);
            holder.galnefenVideoView.setVisibility(View.GONE);
            // As with articles, an answer add_time of 0 falls back to the item's add_time.
            holder.circleListDatetime.setText(StringUtils.gDateTime(item.getAnswer_info().getAdd_time() == 0 ? item.getAdd_time() : item.getAnswer_info().getAdd_time()));
            // The title shows the question being answered, prefixed with a fixed label, while the
            // answer text goes in the subtitle.
            holder.circleListTitle.setText("回复：" + item.getQuestion_info().getQuestion_content());
            holder.circleListSubtitle.setVisibility(View.VISIBLE);
            holder.circleListSubtitle.setText(item.getAnswer_info().getAnswer_content());

            String agree_status = item.getAnswer_info().getAgree_status() != null ? item.getAnswer_info().getAgree_status() : "0";
            // The agree count is shown as given, with no fallback when it is null.
            holder.circleBtnZan.setText(item.getAnswer_info().getAgree_count());
            if (agree_status.equals("1")) {
                Drawable drawable = ContextCompat.getDrawable(mContext, R.mipmap.list_zan_selected);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                holder.circleBtnZan.setCompoundDrawables(drawable, null, null, null);
            } else {
                Drawable drawable = ContextCompat.getDrawable(mContext, R.mipmap.list_zan);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                holder.circleBtnZan.setCompoundDrawables(drawable, null, null, null);
            }
            holder.circleBtnComment.setText(item.getAnswer_info().getComment_count());
            Drawable drawable = ContextCompat.getDrawable(mContext, R.mipmap.list_btn_comment);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            holder.circleBtnComment.setCompoundDrawables(drawable, null, null, null);

            // The grid cells are sized before the attachment logic decides which of them are
            // visible.
            setLayoutParams(holder);

            // Unlike the article branch, the list is only null-checked here; an empty list reaches
            // the attachSize 0 case, which hides all three cells but leaves the grid layout
            // visible.
            if (item.getAnswer_info().getHas_attach() == 1) {
                if(item.getAnswer_info().getAttachs() != null){
                    boolean hasVideoAtrach = false;
                    int videoIndex = 0;
                    for(int i = 0; i < item.getAnswer_info().getAttachs().size(); i++){
                        if(item.getAnswer_info().getAttachs().get(i).getIs_video() == 1){
                            hasVideoAtrach = true;
                            videoIndex = i;
                            break;
                        }
                    }
                    if(!hasVideoAtrach){
                        holder.circleListQuestionLayout.setVisibility(View.VISIBLE);
                        holder.galnefenVideoView.setVisibility(View.GONE);
                        int attachSize = item.getAnswer_info().getAttachs() == null ? 0 : item.getAnswer_info().getAttachs().size();
                        // Three or more attachments fill all three cells from indexes 0 to 2. The
                        // count label over the third cell appears only above three: with 5
                        // attachments it shows total_attach_size formatted with 5, while
                        // attachments 3 and 4 are never loaded.
                        if (attachSize >= 3) {
                            holder.circleListQuestionImg1.setVisibility(View.VISIBLE);
                            holder.circleListQuestionImg2.setVisibility(View.VISIBLE);
                            holder.circleListQuestionLayout3.setVisibility(View.VISIBLE);
                            if(attachSize > 3){
                                holder.circleListQuestionCount3.setVisibility(View.VISIBLE);
                                holder.circleListQuestionCount3.setText(mContext.getString(R.string.total_attach_size, attachSize));
                            } else {
                                holder.circleListQuestionCount3.setVisibility(View.GONE);
                            }
                            Glide.with(mContext)
                                    .load(item.getAnswer_info().getAttachs().get(0).getThumb())
                                    .centerCrop()
                                    .into(holder.circleListQuestionImg1);

                            Glide.with(mContext)
                                    .load(item.getAnswer_info().getAttachs().get(1).getThumb())
                                    .centerCrop()
                                    .into(holder.circleListQuestionImg2);

                            Glide.with(mContext)
                                    .load(item.getAnswer_info().getAttachs().get(2).getThumb())
                                    .centerCrop()
                                    .into(holder.circleListQuestionImg3);

                        } else if (attachSize == 2) {
                            // Exactly two attachments hide the third cell, including its count
                            // label, because that sits inside circleListQuestionLayout3.
                            holder.circleListQuestionImg1.setVisibility(View.VISIBLE);
                            holder.circleListQuestionImg2.setVisibility(View.VISIBLE);
                            holder.circleListQuestionLayout3.setVisibility(View.GONE);

                            Glide.with(mContext)
                                    .load(item.getAnswer_info().getAttachs().get(0).getThumb())
                                    .centerCrop()
                                    .into(holder.circleListQuestionImg1);

                            Glide.with(mContext)
                                    .load(item.getAnswer_info().getAttachs().get(1).getThumb())
                                    .centerCrop()
                                    .into(holder.circleListQuestionImg2);
                        } else if (attachSize == 1) {
                            // A single attachment fills only the first cell.
                            holder.circleListQuestionImg1.setVisibility(View.VISIBLE);
                            holder.circleListQuestionImg2.setVisibility(View.GONE);
                            holder.circleListQuestionLayout3.setVisibility(View.GONE);

                            Glide.with(mContext)
                                    .load(item.getAnswer_info().getAttachs().get(0).getThumb())
                                    .centerCrop()
                                    .into(holder.circleListQuestionImg1);
                        } else {
                            // Zero attachments hide every cell.
                            holder.circleListQuestionImg1.setVisibility(View.GONE);
                            holder.circleListQuestionImg2.setVisibility(View.GONE);
                            holder.circleListQuestionLayout3.setVisibility(View.GONE);
                        }
                    } else {
                        // A video hides all three cells, and the player receives the same prefixed
                        // question text used for the title.
                        holder.circleListQuestionImg1.setVisibility(View.GONE);
                        holder.circleListQuestionImg2.setVisibility(View.GONE);
                        holder.circleListQuestionLayout3.setVisibility(View.GONE);
                        holder.bindVideoInfo(item.getAnswer_info().getAttachs().get(videoIndex).getVodvframe(), item.getAnswer_info().getAttachs().get(videoIndex).getDuration(),
                                item.getAnswer_info().getAttachs().get(videoIndex).getFilepath(), "回复："+item.getQuestion_info().getQuestion_content());
                    }
                } else {
                    // A null attachment list hides the whole grid.
                    holder.circleListQuestionLayout.setVisibility(View.GONE);
                }
            } else {
                holder.circleListQuestionLayout.setVisibility(View.GONE);
            }

        }

        else { //问答
            // This branch covers questions and any other unmatched type, so it clears the article
            // image and player first.
            holder.circleListArticleImg.setVisibility(View.GONE);
            holder.galnefenVideoView.setVisibility(View.GONE);
            // Questions show update_time, with no fallback when it is zero.
            holder.circleListDatetime.setText(StringUtils.gDateTime(item.getQuestion_info().getUpdate_time()));
            holder.circleListTitle.setText(item.getQuestion_info().getQuestion_content());
            // The subtitle appears only when question_detail is non-empty; otherwise it is hidden
            // so text from a recycled row does not remain.
            if(TextUtils.isEmpty(item.getQuestion_info().getQuestion_detail())){
                holder.circleListSubtitle.setVisibility(View.GONE);
            } else {
                holder.circleListSubtitle.setVisibility(View.VISIBLE);
                holder.circleListSubtitle.setText(item.getQuestion_info().getQuestion_detail());
            }

            // Questions count thanks rather than agrees, and in the unselected state they use the
            // heart icon instead of list_zan.
            holder.circleBtnZan.setText(item.getQuestion_info().getThanks_count());
            String thanks_status = item.getQuestion_info().getThanks_status() == null ? "0" : item.getQuestion_info().getThanks_status();
            if (thanks_status.equals("1")) {
                Drawable drawable = ContextCompat.getDrawable(mContext, R.mipmap.list_zan_selected);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                holder.circleBtnZan.setCompoundDrawables(drawable, null, null, null);
            } else {
                Drawable drawable = ContextCompat.getDrawable(mContext, R.mipmap.list_heart);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                holder.circleBtnZan.setCompoundDrawables(drawable, null, null, null);
            }
            // A null answer_count shows "0", and the reply icon replaces the comment icon used by
            // the other two branches.
            holder.circleBtnComment.setText(item.getQuestion_info().getAnswer_count() != null ? item.getQuestion_info().getAnswer_count() : "0");
            Drawable drawable = ContextCompat.getDrawable(mContext, R.mipmap.list_btn_reply);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            holder.circleBtnComment.setCompoundDrawables(drawable, null, null, null);

            setLayoutParams(holder);

            // This follows the same flow as the answer branch: null list hides the grid, the first
            // video switches to the player, and otherwise up to three thumbnails are shown.
            if (item.getQuestion_info().getHas_attach() == 1) {
                if(item.getQuestion_info().getAttachs() != null){
                    boolean hasVideoAtrach = false;
                    int videoIndex = 0;
                    for(int i = 0; i < item.getQuestion_info().getAttachs().size(); i++){
                        if(item.getQuestion_info().getAttachs().get(i).getIs_video() == 1){
                            hasVideoAtrach = true;
                            videoIndex = i;
                            break;
                        }
                    }
                    if(!hasVideoAtrach){
                        holder.circleListQuestionLayout.setVisibility(View.VISIBLE);
                        holder.galnefenVideoView.setVisibility(View.GONE);
                        int attachSize = item.getQuestion_info().getAttachs() == null ? 0 : item.getQuestion_info().getAttachs().size(); //图片附件的数量
                        // Here the count label shows for three or more attachments, so exactly
                        // three shows a count of 3, whereas the answer branch hides it at three.
                        if (attachSize >= 3) {
                            holder.circleListQuestionImg1.setVisibility(View.VISIBLE);
                            holder.circleListQuestionImg2.setVisibility(View.VISIBLE);
                            holder.circleListQuestionLayout3.setVisibility(View.VISIBLE);
                            holder.circleListQuestionCount3.setVisibility(View.VISIBLE);
                            holder.circleListQuestionCount3.setText(mContext.getString(R.string.total_attach_size, attachSize));

                            Glide.with(mContext)
                                    .load(item.getQuestion_info().getAttachs().get(0).getThumb())
                                    .centerCrop()
                                    .into(holder.circleListQuestionImg1);

                            Glide.with(mContext)
                                    .load(item.getQuestion_info().getAttachs().get(1).getThumb())
                                    .centerCrop()
                                    .into(holder.circleListQuestionImg2);

                            Glide.with(mContext)
                                    .load(item.getQuestion_info().getAttachs().get(2).getThumb())
                                    .centerCrop()
                                    .into(holder.circleListQuestionImg3);

                        } else if (attachSize == 2) {
                            holder.circleListQuestionImg1.setVisibility(View.VISIBLE);
                            holder.circleListQuestionImg2.setVisibility(View.VISIBLE);
                            holder.circleListQuestionLayout3.setVisibility(View.GONE);

                            Glide.with(mContext)
                                    .load(item.getQuestion_info().getAttachs().get(0).getThumb())
                                    .centerCrop()
                                    .into(holder.circleListQuestionImg1);

                            Glide.with(mContext)
                                    .load(item.getQuestion_info().getAttachs().get(1).getThumb())
                                    .centerCrop()
                                    .into(holder.circleListQuestionImg2);
                        } else if (attachSize == 1) {
                            holder.circleListQuestionImg1.setVisibility(View.VISIBLE);
                            holder.circleListQuestionImg2.setVisibility(View.GONE);
                            holder.circleListQuestionLayout3.setVisibility(View.GONE);

                            Glide.with(mContext)
                                    .load(item.getQuestion_info().getAttachs().get(0).getThumb())
                                    .centerCrop()
                                    .into(holder.circleListQuestionImg1);
                        } else {
                            holder.circleListQuestionImg1.setVisibility(View.GONE);
                            holder.circleListQuestionImg2.setVisibility(View.GONE);
                            holder.circleListQuestionLayout3.setVisibility(View.GONE);
                        }
                    } else {
                        holder.circleListQuestionImg1.setVisibility(View.GONE);
                        holder.circleListQuestionImg2.setVisibility(View.GONE);
                        holder.circleListQuestionLayout3.setVisibility(View.GONE);
                        holder.bindVideoInfo(item.getQuestion_info().getAttachs().get(videoIndex).getVodvframe(), item.getQuestion_info().getAttachs().get(videoIndex).getDuration(),
                                item.getQuestion_info().getAttachs().get(videoIndex).getFilepath(), item.getQuestion_info().getQuestion_content());
                    }
                } else {
                    holder.circleListQuestionLayout.setVisibility(View.GONE);
                }
            } else {
                holder.circleListQuestionLayout.setVisibility(View.GONE);
            }
        }

        // Listeners are set again on every bind and replace those of the holder's previous item.
        // Each click reports the position this row had when it was bound.
        bindListeners(holder, position); //绑定点击事件

    }

    @Override
    public int getItemCount() {
        // Reports an empty adapter until setList has supplied a list.
        if (list == null) return 0;
        return list.size();
    }


    /**
     * 动态设置宽高
     *
     * @param holder
     */
    private void setLayoutParams(ViewHolder holder) {
        // Three square cells share the screen width after subtracting dip2px of 20 and the 6 px of
        // margins around the middle cell. For example, at 1080 px and dip2px returning 60,
        // allWidth is 1080 - 60 - 6 = 1014, giving 338 px per cell.
        int allWidth = DisplayUtils.getScreenW(mContext) - DisplayUtils.dip2px(mContext, 20) - 6;
        int singleWidth = allWidth / 3;
        LinearLayout.LayoutParams imglayoutParams = new LinearLayout.LayoutParams(singleWidth, singleWidth);
        holder.circleListQuestionImg1.setLayoutParams(imglayoutParams);
        holder.circleListQuestionLayout3.setLayoutParams(imglayoutParams);
        LinearLayout.LayoutParams imglayoutParams2 = new LinearLayout.LayoutParams(singleWidth, singleWidth);
        // The 3 px left and right margins on the middle cell are the 6 px already subtracted, so
        // the three cells plus gaps add up to the width left after dip2px of 20 (3 × 338 + 6 =
        // 1020 in the example).
        imglayoutParams2.setMargins(3, 0, 3, 0);
        holder.circleListQuestionImg2.setLayoutParams(imglayoutParams2);
    }

    /**
     * 绑定item控件点击事件
     *
     * @param holder
     * @param position
     */
    private void bindListeners(final ViewHolder holder, final int position) {
        // This repeats the type derivation of onBindViewHolder, and the two must stay matched or a
        // row would report a different module than the content it shows.
        String item_type = this.list.get(position).getItem_type();
        if (this.list.get(position).getPost_type()!=null){
            item_type=this.list.get(position).getPost_type();
        }
        // Copied into a final local so the anonymous listeners below can capture it.
        final String post_type = item_type;
        holder.circleListUserhead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mOnItemClick == null){
                    return;
                }
                // Rapid repeat taps are dropped when ButtonUtils.isDoubleClick() returns true; the
                // main layout, circle and topic handlers below do not apply this check.
                if(ButtonUtils.isDoubleClick()){
                    return;
                }
                mOnItemClick.onItemClick("avatar", position);
            }
        });
        holder.circleListMainlayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClick == null) return;
                // The module reported mirrors the bind branches: any type other than "article" or
                // "answer" is reported as "question".
                switch (post_type) {
                    case "article":
                        mOnItemClick.onItemClick("article", position);
                        break;
                    case "answer":
                        mOnItemClick.onItemClick("answer", position);
                        break;
                    default:
                        mOnItemClick.onItemClick("question", position);
                }
            }
        });
        holder.circleListCircleinfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mOnItemClick == null){
                    return;
                }
                // Only reachable while the label is visible, which needs isShowCircle and non-null
                // circle_info.
                mOnItemClick.onItemClick("circle", position);
            }
        });

        holder.circleListTopicinfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(mOnItemClick == null){
                    return;
                }
                // Only reachable while the label is visible, which needs isShowTopic and non-null
                // topic_info.
                mOnItemClick.onItemClick("topic", position);
            }
        });


//        分享
        holder.circleBtnShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mOnItemClick == null){
                    return;
                }
                if(ButtonUtils.isDoubleClick()){
                    return;
                }
                // The effective type is passed along so the receiver can tell which kind of post
                // is being shared.
                mOnItemClick.onButtonClick("share", post_type, position);
            }
        });
//        赞
        holder.circleBtnZan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mOnItemClick == null){
                    return;
                }
                if(ButtonUtils.isDoubleClick()){
                    return;
                }
                // Questions report "thanks" and everything else reports "zan", matching the heart
                // versus zan icon chosen at bind time.
                if(post_type.equals("question")){
                    mOnItemClick.onButtonClick("thanks", post_type, position);
                } else {
                    mOnItemClick.onButtonClick("zan", post_type, position);
                }
            }
        });
//        评论
        holder.circleBtnComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mOnItemClick == null){
                    return;
                }
                if(ButtonUtils.isDoubleClick()){
                    return;
                }
                // Questions report "reply" and everything else reports "comment", matching the
                // reply versus comment icon chosen at bind time.
                if(post_type.equals("question")){
                    mOnItemClick.onButtonClick("reply", post_type, position);
                } else {
                    mOnItemClick.onButtonClick("comment", post_type, position);
                }

            }
        });
    }

    /**
     * onItemClick receives "avatar", "article", "answer", "question", "circle" or "topic".
     * onButtonClick receives "share", "zan", "thanks", "reply" or "comment" together with the
     * row's effective type.
     */
    public interface OnItemClick {
        void onItemClick(String module, int position);
        void onButtonClick(String module, String post_type, int position);
    }

    /**
     * Looks up the row's views once and builds one video controller and player config per holder,
     * which then stay with the holder across rebinds.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView circleListUserhead;
        private TextView circleListUsername;
        private TextView circleListDatetime;
        private LinearLayout circleListMainlayout;
        private TextView circleListTitle;
        private TextView circleListSubtitle;
        private LinearLayout circleListQuestionLayout;
        public ImageView quanzhuImg;
        private ImageView circleListQuestionImg1;
        private ImageView circleListQuestionImg2;
        private ImageView circleListQuestionImg3;
        private RelativeLayout circleListQuestionLayout3;
        private TextView circleListQuestionCount3;
        private ImageView circleListArticleImg;
        private TextView circleListCircleinfo ,circleListTopicinfo;
        private TextView circleBtnShare;
        private TextView circleBtnZan;
        private TextView circleBtnComment;
        public GalnefenVideoView galnefenVideoView;
        private CircleVideoController videoController;
        private PlayerConfig mPlayerConfig;
        public ImageView startPlayBtn;

        public ViewHolder(View view) {
            super(view);
            quanzhuImg=view.findViewById(R.id.quanzhu_Img);
            circleListUserhead = (ImageView) view.findViewById(R.id.circle_list_userhead);
            circleListUsername = (TextView) view.findViewById(R.id.circle_list_username);
            circleListDatetime = (TextView) view.findViewById(R.id.circle_list_datetime);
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
            galnefenVideoView = (GalnefenVideoView) view.findViewById(R.id.galnefen_video_view);

            // The player height is 9/16 of the screen width minus CommonUtil.Dp2Px of 20. For
            // example, with 1080 px and Dp2Px returning 60, that gives (1080 - 60) × 9 / 16 = 573
            // px. It is set once here rather than on each bind.
            int width = DisplayUtils.getScreenW(view.getContext());
            int height = (width - CommonUtil.Dp2Px(view.getContext(),20)) * 9 / 16;
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height);
            galnefenVideoView.setLayoutParams(layoutParams);

            // A single controller per holder is reused for every video the holder shows;
            // bindVideoInfo attaches it to the player each time.
            videoController = new CircleVideoController(view.getContext());
            // The config is built and applied once per holder, so every video this holder plays
            // shares the same player settings.
            mPlayerConfig = new PlayerConfig.Builder().addToPlayerManager().enableCache().build();
            galnefenVideoView.setPlayerConfig(mPlayerConfig);
            startPlayBtn = videoController.getStartPlayButton();

        }

        /**
         * The only path that makes the player visible, so each bind branch that finds no video has
         * to hide the player itself.
         */
        public void bindVideoInfo(String imagePath, int duration, String filePath, String tittle){
            galnefenVideoView.setVisibility(View.VISIBLE);
            videoController.setIvStagePhoto(imagePath);
            // The duration is taken as seconds and formatted through DateUtil.formatSec2HHMMSS
            // with false as its second argument.
            videoController.setVideoInfo(DateUtil.formatSec2HHMMSS(duration,false));

            // The controller is attached before the URL is set, so the new source is loaded into a
            // player that already has its cover and duration configured.
            galnefenVideoView.setVideoController(videoController);
            galnefenVideoView.setUrl(filePath);
        }
    }


    /**
     * 停止视频播放
     */
    public synchronized void stopVideoPlay(){
        // Synchronized on the adapter, so overlapping calls run one at a time. It goes through the
        // VideoViewManager singleton rather than any holder, so it needs no reference to the row
        // that is playing.
        VideoViewManager.instance().releaseVideoPlayer();
    }

}
