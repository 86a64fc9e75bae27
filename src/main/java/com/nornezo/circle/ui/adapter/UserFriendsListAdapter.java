/*
 * Binds a list of mixed feed entries (articles, answers and questions) to ListView rows that are
 * all inflated from one layout and reused through a ViewHolder. getView first resolves each
 * entry's type, with post_type taking priority over item_type. It then fills the shared author,
 * circle and topic views, and one of three branches sets the title, date, like or thanks count,
 * comment count and media. The media is either one wide image, a grid of up to three thumbnails,
 * or an inline video player. Because rows are recycled, every branch sets the visibility of each
 * view it touches. bindListeners then reports taps to the OnItemClick callback, and
 * playingItemPosition tracks the row whose video was prepared until stopVideoPlay clears it.
 */
package com.nornezo.circle.ui.adapter;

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

import androidx.core.content.ContextCompat;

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
import com.nornezo.circle.ui.bean.UserMixRoot;

import java.util.ArrayList;

/**
 * State read on every bind: the list reference from setList, the two visibility flags from
 * setShowHide, the click callback and the playing-video position.
 */
public class UserFriendsListAdapter extends BaseAdapter {

    /**
     * onItemClick receives a target string ("avatar", "article", "answer", "question", "circle" or
     * "topic") and the row position. onButtonClick receives an action ("share", "zan", "thanks",
     * "comment" or "reply"), the row's resolved type and the position.
     */
    public interface OnItemClick{
        void onItemClick(String type, int position);
        void onButtonClick(String type, String item_type, int position);
    }
    /**
     * The flags are read only inside getView, so they affect a row the next time it is bound.
     */
    public void setShowHide(boolean isShowCircle, boolean isShowTopic){
        this.isShowCircle = isShowCircle;
        this.isShowTopic = isShowTopic;
    }
    /**
     * May stay null; every listener in bindListeners checks it first and then ignores the tap.
     */
    private OnItemClick mOnItemClick;
    public void setOnItemClick(OnItemClick onItemClick){
        this.mOnItemClick = onItemClick;
    }

    /**
     * Used to inflate rows, start Glide loads, read strings and drawables, and measure the screen
     * width.
     */
    private Context mContext;
    /**
     * Null means empty, because getCount then reports 0 and getView is never asked for a row.
     */
    private ArrayList<UserMixRoot.UserMixChildItem> list;
    private boolean isShowCircle, isShowTopic;

    public UserFriendsListAdapter(Context context) {
        this.mContext = context;
    }
    /**
     * Stores the caller's list itself rather than a copy, so later edits to that list are what the
     * next bind reads. The ListView picks up the new size only when the adapter is notified.
     */
    public void setList(ArrayList<UserMixRoot.UserMixChildItem> list) {
        this.list = list;
    }

    @Override
    public int getCount() {
        return list==null ? 0 : list.size();
    }

    /**
     * getItem and getItemId carry no data. Code that needs an entry indexes the list given to
     * setList by position, as the OnItemClick callbacks expect.
     */
    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A new row is inflated with attachToRoot false, because the ListView attaches it itself,
        // and its ViewHolder is stored as the tag. A recycled row gets its holder back from the
        // tag. Everything below overwrites what the previously bound item left in that row.
        ViewHolder holder;
        View rowView = convertView;
        if (rowView == null){
            LayoutInflater inflater = LayoutInflater.from(mContext);
            rowView = inflater.inflate(
                    R.layout.circle_list_item,
                    parent,
                    false
            );
            holder = new ViewHolder(rowView);
            rowView.setTag(holder);
        }else {
            holder = (ViewHolder) rowView.getTag();
        }
        // Set on every bind, so a recycled row always shows the divider.
        holder.circleDivider.setVisibility(View.VISIBLE);
        // The resolved type decides which branch renders the row. For example, item_type
        // "question" with post_type "answer" renders as an answer. The result must be non-null
        // because equals is called on it below. bindListeners repeats the same resolution so the
        // tap types match the layout.
        String item_type = list.get(position).getItem_type();
        if (list.get(position).getPost_type() != null){
            item_type = list.get(position).getPost_type();
        }

        final UserMixRoot.UserMixChildItem item = list.get(position);
        // user_info is read without a null check here and again for the avatar, so every entry
        // needs it.
        holder.circleListUsername.setText(item.getUser_info().getNickname());
        // The operator badge shows only when article info and its flag are both present and the
        // flag is "1". Otherwise it is hidden.
        holder.quanzhuImg.setVisibility(View.GONE);
        if(item.getArticle_info()!=null){
            if(item.getArticle_info().getIs_circle_operator()!=null){
                if(item.getArticle_info().getIs_circle_operator().equals("1")){
                    holder.quanzhuImg.setVisibility(View.VISIBLE);
                }
            }
        }

        //加载头像
        Glide.with(mContext)
                .load(item.getUser_info().getAvatar_file())
                .error(R.mipmap.default_avatar)
                .centerCrop()
                .transform(new GlideCircleTransform(mContext, 40))
                .into(holder. circleListUserhead);


        //判断是否显示圈子和话题
        if (isShowCircle){
            // The circle label appears only when setShowHide enabled it and the entry has
            // circle_info; its text is the circle's topic_title. Both outcomes set visibility, so
            // the label state from a previous item does not carry over.
            if (item.getCircle_info()==null){
                holder.circleListCircleinfo.setVisibility(View.GONE);
            }else {
                holder.circleListCircleinfo.setVisibility(View.VISIBLE);
                holder.circleListCircleinfo.setText(item.getCircle_info().getTopic_title());
            }
        }else {
            holder.circleListCircleinfo.setVisibility(View.GONE);
        }
        // Same rule as the circle label. The text comes from the topic_module format string filled
        // with the topic title.
        if (isShowTopic){
            if (item.getTopic_info()==null){
                holder.circleListTopicinfo.setVisibility(View.GONE);
            }else {
                holder.circleListTopicinfo.setVisibility(View.VISIBLE);
                holder.circleListTopicinfo.setText(mContext.getString(R.string.topic_module, item.getTopic_info().getTopic_title()));
            }
        }else {
            holder.circleListTopicinfo.setVisibility(View.GONE);
        }

        // Exactly "article" takes this branch and "answer" takes the next one. Any other resolved
        // type, including unknown ones, is rendered as a question.
        if (item_type.equals("article")){
            // Uses the article's add_time unless it is 0, in which case the entry's own add_time
            // is used. For example, an article time of 0 and an entry time of N shows N as
            // formatted by gDateTime. article_info must be non-null in this branch.
            holder.circleListDatetime.setText(StringUtils.gDateTime(item.getArticle_info().getAdd_time()==0 ? item.getAdd_time(): item.getArticle_info().getAdd_time()));
            // The IP text gets a " · " separator in front; when the IP is missing the view is set
            // to empty so no old IP stays in a reused row.
            if(!TextUtils.isEmpty(item.getArticle_info().getIpaddress())){
                holder.circleIp.setText(" · "+item.getArticle_info().getIpaddress());
            }else{
                holder.circleIp.setText("");
            }
            holder.circleListTitle.setText(item.getArticle_info().getTitle());
            // Articles never use the subtitle or the thumbnail grid; hiding both clears what an
            // answer or question left in this row.
            holder.circleListSubtitle.setVisibility(View.GONE);
            holder.circleListQuestionLayout.setVisibility(View.GONE);

            // Media shows only when has_attach is 1 and the attachment list is non-null and
            // non-empty; in every other case both the wide image and the player are hidden.
            if (item.getArticle_info().getHas_attach()==1){
                if (item.getArticle_info().getAttachs()!=null && !item.getArticle_info().getAttachs().isEmpty()){
                    boolean isVideo = false;
                    int videoIndex = 0;

                    // One video attachment anywhere makes the whole item a video, played from that
                    // attachment.
                    for(int i=0; i<item.getArticle_info().getAttachs().size(); i++){
                        if(item.getArticle_info().getAttachs().get(i).getIs_video()==1){
                            isVideo = true;
                            videoIndex = i;
                            break;
                        }
                    }

                    if(isVideo==false){
                        holder.circleListArticleImg.setVisibility(View.VISIBLE);
                        holder.galnefenVideoView.setVisibility(View.GONE);

                        // Gives the image a 16:9 box as wide as the screen. For a screen width of
                        // 1080 the height is 1080*9/16 = 607, with integer division dropping the
                        // half pixel.
                        int allHeight = DisplayUtils.getScreenW(mContext)*9/16;

                        LinearLayout.LayoutParams mPraise_li = new LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.MATCH_PARENT,
                                allHeight);
                        // Adds a 15 px gap below the image; the other margins are zero.
                        mPraise_li.setMargins(0, 0, 0, 15);
                        holder.circleListArticleImg.setLayoutParams(mPraise_li);

                        // Thumbnail of the first attachment only; the attachs list is non-empty in
                        // this branch.
                        Glide.with(mContext)
                                .load(item.getArticle_info().getAttachs().get(0).getThumb())
                                .centerCrop()
                                .into(holder.circleListArticleImg);
                    }else{
                        // bindVideoInfo makes the player visible, so only the image has to be
                        // hidden here.
                        holder.circleListArticleImg.setVisibility(View.GONE);

                        // The player gets the frame, duration and path of the video attachment.
                        holder.bindVideoInfo( item.getArticle_info().getAttachs().get(videoIndex).getVodvframe(),
                                item.getArticle_info().getAttachs().get(videoIndex).getDuration(),
                                item.getArticle_info().getAttachs().get(videoIndex).getFilepath(),
                                position,
                                item.getArticle_info().getTitle());
                    }
                }else{
                    holder.galnefenVideoView.setVisibility(View.GONE);
                    holder.circleListArticleImg.setVisibility(View.GONE);
                }
            }else{
                holder.galnefenVideoView.setVisibility(View.GONE);
                holder.circleListArticleImg.setVisibility(View.GONE);
            }

            // Uses agree_count when it is present and falls back to votes when agree_count is
            // null.
            holder.circleBtnZan.setText(item.getArticle_info().getAgree_count()==null ? item.getArticle_info().getVotes() : item.getArticle_info().getAgree_count());
            // A null status counts as "0", and only "1" shows the selected icon.
            String article_agree_status = item.getArticle_info().getAgree_status()!=null ? item.getArticle_info().getAgree_status() : "0";
            if (article_agree_status.equals("1")) {
                Drawable drawable = ContextCompat.getDrawable(mContext, R.mipmap.list_zan_selected);
                // setCompoundDrawables draws the drawable with whatever bounds it already has, so
                // the bounds are set to its minimum size first. Without that the icon would have
                // zero size. Every icon in this method follows the same pattern.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                holder.circleBtnZan.setCompoundDrawables(drawable, null, null, null);
            }else{
                Drawable drawable = ContextCompat.getDrawable(mContext, R.mipmap.list_zan);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                holder.circleBtnZan.setCompoundDrawables(drawable, null, null, null);
            }

            // Comment count for articles, paired with the comment icon below.
            holder.circleBtnComment.setText(item.getArticle_info().getComments());

            Drawable drawable = ContextCompat.getDrawable(mContext, R.mipmap.list_btn_comment);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            holder.circleBtnComment.setCompoundDrawables(drawable, null, null, null);
        }else{
            if(item_type.equals("answer")){
                // Answers never use the wide image. The player stays hidden unless the attachment
                // handling below calls bindVideoInfo.
                holder.circleListArticleImg.setVisibility(View.GONE);
                holder.galnefenVideoView.setVisibility(View.GONE);

                // Same zero fallback as for articles, but based on answer_info's add_time, which
                // must therefore be non-null.
                holder.circleListDatetime.setText(StringUtils.gDateTime(item.getAnswer_info().getAdd_time()==0 ? item.getAdd_time():item.getAnswer_info().getAdd_time()));

                // The IP for an answer comes from article_info, not answer_info. Without
                // article_info the IP text is cleared.
                if (item.getArticle_info()!=null){
                    if(!TextUtils.isEmpty(item.getArticle_info().getIpaddress())){
                        holder.circleIp.setText(" · "+item.getArticle_info().getIpaddress());
                    }else{
                        holder.circleIp.setText("");
                    }
                }else{
                    holder.circleIp.setText("");
                }

                // The title is the question's content after the fixed label 回复：, so question_info
                // must be non-null for answers.
                holder.circleListTitle.setText("回复："+item.getQuestion_info().getQuestion_content());

                holder.circleListSubtitle.setVisibility(View.VISIBLE);
                // The subtitle always shows in this branch and holds the answer text.
                holder.circleListSubtitle.setText(item.getAnswer_info().getAnswer_content());

                // Unlike articles, the answer's agree_count has no fallback.
                holder.circleBtnZan.setText(item.getAnswer_info().getAgree_count());

                // Same rule as articles: null counts as "0" and only "1" selects the thumb icon.
                String answer_agree_status = item.getAnswer_info().getAgree_status()!=null ? item.getAnswer_info().getAgree_status() : "0";
                if (answer_agree_status.equals("1")) {
                    Drawable drawable = ContextCompat.getDrawable(mContext, R.mipmap.list_zan_selected);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    holder.circleBtnZan.setCompoundDrawables(drawable, null, null, null);
                }else{
                    Drawable drawable = ContextCompat.getDrawable(mContext, R.mipmap.list_zan);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    holder.circleBtnZan.setCompoundDrawables(drawable, null, null, null);
                }

                // Uses the answer's comment_count, with the plain comment icon.
                holder.circleBtnComment.setText(item.getAnswer_info().getComment_count());

                Drawable drawable = ContextCompat.getDrawable(mContext, R.mipmap.list_btn_comment);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                holder.circleBtnComment.setCompoundDrawables(drawable, null, null, null);

                // Sizes the three grid cells before any of them is filled or shown.
                setLayoutParams(holder);

                // Needs has_attach to be 1 and a non-null list. An empty list still passes this
                // test: it reaches attachNum 0, so all three cells are hidden while the grid
                // layout itself is shown.
                if (item.getAnswer_info().getHas_attach()==1){
                    if (item.getAnswer_info().getAttachs()!=null){
                        boolean isVideo = false;
                        int videoIndex = 0;
                        // Does not stop early, so the last video attachment is the one played.
                        for(int i=0; i<item.getAnswer_info().getAttachs().size(); i++){
                            if(item.getAnswer_info().getAttachs().get(i).getIs_video()==1){
                                isVideo = true;
                                videoIndex = i;
                            }
                        }
                        if(isVideo==false){
                            holder.circleListQuestionLayout.setVisibility(View.VISIBLE);
                            holder.galnefenVideoView.setVisibility(View.GONE);

                            int attachNum = 0;
                            if(item.getAnswer_info().getAttachs()!=null){
                                attachNum = item.getAnswer_info().getAttachs().size();
                            }

                            // Three or more attachments fill all three cells, and the total-count
                            // label appears only above three. For example, 5 attachments give
                            // three thumbnails plus the label formatted with 5; exactly 3 give no
                            // label.
                            if (attachNum >= 3){
                                holder.circleListQuestionImg1.setVisibility(View.VISIBLE);
                                holder.circleListQuestionImg2.setVisibility(View.VISIBLE);
                                holder.circleListQuestionLayout3.setVisibility(View.VISIBLE);
                                if (attachNum>3) {
                                    holder.circleListQuestionCount3.setVisibility(View.VISIBLE);
                                    holder.circleListQuestionCount3.setText(mContext.getString(R.string.total_attach_size, attachNum));
                                }else{
                                    holder.circleListQuestionCount3.setVisibility(View.GONE);
                                }

                                // Only the first three thumbnails are loaded; any further
                                // attachments are counted in the label but not shown.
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
                            }else if (attachNum == 2){
                                // With two attachments the third cell's container is hidden, which
                                // also hides the count label inside it.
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
                            }else if (attachNum == 1){
                                // With one attachment only the first cell stays visible.
                                holder.circleListQuestionImg1.setVisibility(View.VISIBLE);
                                holder.circleListQuestionImg2.setVisibility(View.GONE);
                                holder.circleListQuestionLayout3.setVisibility(View.GONE);

                                Glide.with(mContext)
                                        .load(item.getAnswer_info().getAttachs().get(0).getThumb())
                                        .centerCrop()
                                        .into(holder.circleListQuestionImg1);
                            }else{
                                // Reached with an empty attachment list; no cells are shown.
                                holder.circleListQuestionImg1.setVisibility(View.GONE);
                                holder.circleListQuestionImg2.setVisibility(View.GONE);
                                holder.circleListQuestionLayout3.setVisibility(View.GONE);
                            }
                        }else{
                            // With a video, all grid cells are hidden and the player shows the
                            // attachment chosen by the loop above.
                            holder.circleListQuestionImg1.setVisibility(View.GONE);
                            holder.circleListQuestionImg2.setVisibility(View.GONE);
                            holder.circleListQuestionLayout3.setVisibility(View.GONE);

                            // The player's title repeats the row title, including the 回复： label.
                            holder.bindVideoInfo( item.getAnswer_info().getAttachs().get(videoIndex).getVodvframe(),
                                    item.getAnswer_info().getAttachs().get(videoIndex).getDuration(),
                                    item.getAnswer_info().getAttachs().get(videoIndex).getFilepath(),
                                    position,
                                    "回复："+item.getQuestion_info().getQuestion_content());
                        }
                    }else{
                        // A null attachment list hides the whole grid, whatever has_attach says.
                        holder.circleListQuestionLayout.setVisibility(View.GONE);
                    }
                }else{
                    holder.circleListQuestionLayout.setVisibility(View.GONE);
                }
            }else{//question
                // Handles every resolved type other than "article" and "answer". The wide image
                // and the player start hidden.
                holder.circleListArticleImg.setVisibility(View.GONE);
                holder.galnefenVideoView.setVisibility(View.GONE);
                // Questions show update_time directly, with no fallback to the entry's time.
                holder.circleListDatetime.setText(StringUtils.gDateTime(item.getQuestion_info().getUpdate_time()));

                // For a question the IP comes from question_info itself.
                if(!TextUtils.isEmpty(item.getQuestion_info().getIpaddress())){
                    holder.circleIp.setText(" · "+item.getQuestion_info().getIpaddress());
                }else{
                    holder.circleIp.setText("");
                }

                holder.circleListTitle.setText(item.getQuestion_info().getQuestion_content());

                // The subtitle shows only when the question has non-empty detail text.
                if (TextUtils.isEmpty(item.getQuestion_info().getQuestion_detail())) {
                    holder.circleListSubtitle.setVisibility(View.GONE);
                }else {
                    holder.circleListSubtitle.setVisibility(View.VISIBLE);
                    holder.circleListSubtitle.setText(item.getQuestion_info().getQuestion_detail());
                }

                // Questions show a thanks count with heart icons instead of an agree count with
                // thumb icons.
                holder.circleBtnZan.setText(item.getQuestion_info().getThanks_count());
                // A null thanks status counts as "0", so only "1" selects the filled heart.
                String question_agree_status = item.getQuestion_info().getThanks_status()==null ? "0": item.getQuestion_info().getThanks_status();
                if (question_agree_status.equals("1")) {
                    Drawable drawable = ContextCompat.getDrawable(mContext, R.mipmap.list_heart_selected);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    holder.circleBtnZan.setCompoundDrawables(drawable, null, null, null);
                }else{
                    Drawable drawable = ContextCompat.getDrawable(mContext, R.mipmap.list_heart);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    holder.circleBtnZan.setCompoundDrawables(drawable, null, null, null);
                }

                // A null answer count is shown as "0". The icon is the reply icon rather than the
                // comment icon.
                holder.circleBtnComment.setText(item.getQuestion_info().getAnswer_count()!=null ? item.getQuestion_info().getAnswer_count():"0");
                Drawable drawable = ContextCompat.getDrawable(mContext, R.mipmap.list_btn_reply);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                holder.circleBtnComment.setCompoundDrawables(drawable, null, null, null);

                // Sizes the grid cells for this branch as well, before they are filled.
                setLayoutParams(holder);

                if (item.getQuestion_info().getHas_attach()==1){
                    if (item.getQuestion_info().getAttachs()!=null){
                        boolean isVideo = false;
                        int videoIndex = 0;

                        // Like the answer loop, this keeps scanning after a match. For example,
                        // with videos at indexes 1 and 3, index 3 is the one played.
                        for(int i=0; i<item.getQuestion_info().getAttachs().size(); i++){
                            if(item.getQuestion_info().getAttachs().get(i).getIs_video()==1){
                                isVideo = true;
                                videoIndex = i;
                            }
                        }

                        if(isVideo==false){
                            holder.galnefenVideoView.setVisibility(View.GONE);
                            holder.circleListQuestionLayout.setVisibility(View.VISIBLE);

                            int attachNum = 0;
                            if(item.getQuestion_info().getAttachs()!=null){
                                attachNum = item.getQuestion_info().getAttachs().size();
                            }

                            // Unlike the answer branch, the count label shows from three
                            // attachments upward. For example, exactly 3 attachments show three
                            // thumbnails and a label formatted with 3.
                            if (attachNum >= 3){
                                holder.circleListQuestionImg1.setVisibility(View.VISIBLE);
                                holder.circleListQuestionImg2.setVisibility(View.VISIBLE);
                                holder.circleListQuestionLayout3.setVisibility(View.VISIBLE);
                                holder.circleListQuestionCount3.setVisibility(View.VISIBLE);
                                holder.circleListQuestionCount3.setText(mContext.getString(R.string.total_attach_size, attachNum));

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
                            }else if (attachNum == 2){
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
                            }else if (attachNum == 1){
                                holder.circleListQuestionImg1.setVisibility(View.VISIBLE);
                                holder.circleListQuestionImg2.setVisibility(View.GONE);
                                holder.circleListQuestionLayout3.setVisibility(View.GONE);

                                Glide.with(mContext)
                                        .load(item.getQuestion_info().getAttachs().get(0).getThumb())
                                        .centerCrop()
                                        .into(holder.circleListQuestionImg1);
                            }else{
                                holder.circleListQuestionImg1.setVisibility(View.GONE);
                                holder.circleListQuestionImg2.setVisibility(View.GONE);
                                holder.circleListQuestionLayout3.setVisibility(View.GONE);
                            }
                        }else{
                            // With a video, the grid cells are hidden and the player is bound to
                            // the chosen attachment.
                            holder.circleListQuestionImg1.setVisibility(View.GONE);
                            holder.circleListQuestionImg2.setVisibility(View.GONE);
                            holder.circleListQuestionLayout3.setVisibility(View.GONE);

                            // The question content is passed as the player title as-is, with no
                            // label in front.
                            holder.bindVideoInfo( item.getQuestion_info().getAttachs().get(videoIndex).getVodvframe(),
                                    item.getQuestion_info().getAttachs().get(videoIndex).getDuration(),
                                    item.getQuestion_info().getAttachs().get(videoIndex).getFilepath(),
                                    position,
                                    item.getQuestion_info().getQuestion_content());
                        }
                    }else{
                        // A null list hides the grid even when has_attach is 1.
                        holder.circleListQuestionLayout.setVisibility(View.GONE);
                    }
                }else{
                    holder.circleListQuestionLayout.setVisibility(View.GONE);
                }
            }
        }

        // Listeners are attached again on each bind so that a recycled row reports its current
        // position and type, not those of the item it showed before.
        bindListeners(holder, position);

        return rowView;
    }

    /**
     * Created once per inflated row. Along with the view lookups it owns that row's video
     * controller and player config, which are reused for every item later bound to the row.
     */
    private class ViewHolder{
        public ImageView quanzhuImg;
        private ImageView circleListUserhead;
        private TextView circleListUsername, circleListDatetime, circleIp;
        private LinearLayout circleListMainlayout;
        private TextView circleListTitle, circleListSubtitle;
        private LinearLayout circleListQuestionLayout;
        private ImageView circleListQuestionImg1, circleListQuestionImg2, circleListQuestionImg3;
        private RelativeLayout circleListQuestionLayout3;
        private TextView circleListQuestionCount3;
        private ImageView circleListArticleImg;
        private TextView circleListCircleinfo, circleListTopicinfo;
        private TextView circleBtnShare, circleBtnZan, circleBtnComment;
        private LinearLayout circleDivider;

        private CircleVideoController videoController;
        private PlayerConfig mPlayerConfig;
        public GalnefenVideoView galnefenVideoView;
        public ImageView startPlayBtn;

        public ViewHolder(View view){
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

            galnefenVideoView = (GalnefenVideoView) view.findViewById(R.id.galnefen_video_view);
            // The player box is 16:9 over the screen width minus Dp2Px(20). For example, with a
            // width of 1080 and a conversion of 60 px, the height is (1080-60)*9/16 = 573.
            int height = (DisplayUtils.getScreenW(view.getContext()) - CommonUtil.Dp2Px(view.getContext(), 20))*9/16;
            LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height);
            galnefenVideoView.setLayoutParams(buttonParams);

            // One controller per row; bindVideoInfo gives it a new cover frame and duration for
            // each item.
            videoController = new CircleVideoController(view.getContext());

            // Built once per row with the builder's addToPlayerManager and enableCache options,
            // then handed to this row's video view.
            mPlayerConfig = new PlayerConfig.Builder()
                    .addToPlayerManager()
                    .enableCache()
                    .build();
            galnefenVideoView.setPlayerConfig(mPlayerConfig);

            // Kept as a field so the row holds a reference to the controller's start-play button.
            startPlayBtn = videoController.getStartPlayButton();
        }

        /**
         * Shows the player and replaces its listener, so the callbacks close over this bind's
         * position. It then gives the controller the cover frame and formatted duration, attaches
         * the controller, and sets the video URL last.
         */
        public void bindVideoInfo( String vodvframe, int totaltime, String filePath, final int position, String videoTitle){
            galnefenVideoView.setVisibility(View.VISIBLE);
            galnefenVideoView.setVideoListener(new VideoListener() {
                @Override
                public void onError(int errorType, int playState) {
                }

                @Override
                public void onComplete() {
                    // On completion the controller is given the state value -100.
                    videoController.setPlayState(-100);
                }

                @Override
                public void onInfo(int state, int extra) {
                }

                @Override
                public void onStopped() {

                }

                @Override
                public void onPrepared() {
                    // Records which row is playing, shifted by getItemPosFromDataPos. For data
                    // position 2 the stored value is 3.
                    playingItemPosition = getItemPosFromDataPos(position);
                }

                @Override
                public void onVideoStarted() {
                }

                @Override
                public void onVideoPaused() {

                }
            });

            videoController.setIvStagePhoto(vodvframe);
            // totaltime is passed as seconds to formatSec2HHMMSS with its flag set to false, and
            // the result becomes the controller's duration text.
            videoController.setVideoInfo(DateUtil.formatSec2HHMMSS(totaltime, false));

            galnefenVideoView.setVideoController(videoController); //设置控制器
            galnefenVideoView.setUrl(filePath); //设置视频地址


        }
    }
    /**
     * -1 means no video has been prepared. onPrepared sets the value and stopVideoPlay resets it.
     */
    private int playingItemPosition = -1;
    /**
     * Returns the shifted position recorded at prepare time, or -1. For example, a video in data
     * row 0 reports 1.
     */
    public int getPlayingItemPos() {
        return playingItemPosition;
    }
    /**
     * Synchronized on the adapter. It always releases the player through the VideoViewManager
     * instance, even when no position is recorded, and then marks that nothing is playing.
     */
    public synchronized void stopVideoPlay() {
        VideoViewManager.instance().releaseVideoPlayer();
        if (playingItemPosition >= 0) {
            playingItemPosition = -1;
        }
    }
    /**
     * Negative input maps to 0 and any other value is shifted up by one. For example, 4 maps to 5
     * and -3 maps to 0.
     */
    private int getItemPosFromDataPos(final int dataPos) {
        if (dataPos < 0) {
            return 0;
        }
        return dataPos + 1;
    }

    private void setLayoutParams(ViewHolder holder) {
        // Splits the screen width, minus 20 dp and 6 px of gaps, into three equal squares. For
        // example, with a width of 1080 and dip2px giving 60, the side is (1080-60-6)/3 = 338.
        int width=(DisplayUtils.getScreenW(mContext)-DisplayUtils.dip2px(mContext, 20)-6)/3;

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                width,
                width
        );

        holder.circleListQuestionImg1.setLayoutParams(params);
        // The third cell's container gets the square size, so its image and the count label share
        // the same box.
        holder.circleListQuestionLayout3.setLayoutParams(params);

        LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(
                width,
                width
        );
        // The middle cell takes 3 px on each side, which together make the 6 px subtracted above.
        // For example, 3*338+6 = 1020 fills the 1080-60 width.
        params2.setMargins(3,0,3,0);
        holder.circleListQuestionImg2.setLayoutParams(params2);
    }

    /**
     * Each listener captures this bind's index and resolved type, so a tap reports the entry
     * currently shown in the row.
     */
    private void bindListeners(ViewHolder holder, final int index) {

        String item_type = list.get(index).getItem_type();
        if (list.get(index).getPost_type() != null){
            item_type = list.get(index).getPost_type();
        }
        final String post_type = item_type;

        holder.circleListUserhead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(mOnItemClick==null){
                    return;
                }
                // A tap is forwarded only when ButtonUtils.isDoubleClick returns false; otherwise
                // it is dropped.
                if (!ButtonUtils.isDoubleClick()) {
                    mOnItemClick.onItemClick("avatar", index);
                }
            }
        });

        holder.circleListMainlayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(mOnItemClick==null){
                    return;
                }
                if (!ButtonUtils.isDoubleClick()) {
                    // The row body reports "article" or "answer" when the type matches, and
                    // "question" for any other type, matching how getView chose the layout.
                    if (post_type.equals("article")){
                        mOnItemClick.onItemClick("article", index);
                    }else{
                        if (post_type.equals("answer")){
                            mOnItemClick.onItemClick("answer", index);
                        }else{
                            mOnItemClick.onItemClick("question", index);
                        }
                    }

                }
            }
        });

        // A tap on the circle label reports "circle"; the label can be tapped only while it is
        // visible.
        holder.circleListCircleinfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(mOnItemClick==null){
                    return;
                }
                if (!ButtonUtils.isDoubleClick()) {
                    mOnItemClick.onItemClick("circle", index);
                }
            }
        });

        // A tap on the topic label reports "topic" with the row position.
        holder.circleListTopicinfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(mOnItemClick==null){
                    return;
                }
                if (!ButtonUtils.isDoubleClick()) {
                    mOnItemClick.onItemClick("topic", index);
                }
            }
        });

        holder.circleBtnShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(mOnItemClick==null){
                    return;
                }
                if (!ButtonUtils.isDoubleClick()) {
                    // Share passes the resolved type along, so the receiver knows which kind of
                    // entry to share.
                    mOnItemClick.onButtonClick("share", post_type, index);
                }
            }
        });

        holder.circleBtnZan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(mOnItemClick==null){
                    return;
                }
                if (!ButtonUtils.isDoubleClick()) {
                    // The same button reports "thanks" for questions and "zan" for every other
                    // type, matching the heart and thumb icons set in getView.
                    if (post_type.equals("question")){
                        mOnItemClick.onButtonClick("thanks", post_type, index);
                    }else{
                        mOnItemClick.onButtonClick("zan", post_type, index);
                    }
                }
            }
        });

        holder.circleBtnComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(mOnItemClick==null){
                    return;
                }
                if (!ButtonUtils.isDoubleClick()) {
                    // The comment button reports "reply" for questions, which show the reply icon,
                    // and "comment" for everything else.
                    if (post_type.equals("question")){
                        mOnItemClick.onButtonClick("reply", post_type, index);
                    }else{
                        mOnItemClick.onButtonClick("comment", post_type, index);
                    }
                }
            }
        });

    }

}
