/*
 * Shows a short video's author, description and channel logo, plus subscribe, reward, praise,
 * collect and comment buttons, and turns taps on these into calls on a client callback.
 * bindBaseInfoData fills the text and logo from a VideoBean, while appendStatusInfoData stores a
 * VideoDetailBean and sets the button states; bindDetailInfoData does both from one detail bean.
 * Status values of 2 mark a button as on, and any other value as off. The logo, follow and comment
 * taps do nothing until a detail bean has been stored. Reward, praise and collect taps first send
 * a logged-out user to login, then may require a bound phone number, before reaching the callback.
 */
package com.elnenix.yangfan.shortvideo.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.galnefen.android.components.CommonDialog;
import com.galnefen.android.helper.ImageProcessHelper;
import com.elnenix.yangfan.AppApplication;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.db.dao.ConfigType;
import com.elnenix.yangfan.db.dao.SettingDao;
import com.elnenix.yangfan.helper.GotoActivityHelper;
import com.elnenix.yangfan.helper.StringHelper;
import com.elnenix.yangfan.http.bean.VideoBean;
import com.elnenix.yangfan.http.bean.VideoDetailBean;
import com.elnenix.yangfan.ui.activity.ModifyUserInfoActivity;
import com.elnenix.yangfan.ui.biz.BizLogin;

/**
 * 包括频道LOGO、订阅按钮、打赏按钮、视频简介等
 */
public class VideoInfoView extends RelativeLayout implements View.OnClickListener {

    /**
     * Kept so the phone-binding dialog can start the edit-profile activity.
     */
    private Context mContext;
    public ImageView chnLogoIv;
    public TextView authorTv;
    public TextView descTv;
    public ImageView followBtnIv;
    public ImageView rewardBtnIv;
    public ImageView praiseBtnIv;
    public TextView praiseTv;
    public ImageView collectBtnIv;
    public ImageView commentBtnIv;
    public TextView commentCntTv;

    /**
     * Set by both bind methods. Passed unchanged to reward, praise and collect, so it is null
     * before any bind.
     */
    private String videoId;
    /**
     * Set only through appendStatusInfoData, either directly or through bindDetailInfoData.
     */
    private VideoDetailBean videoDetailBean;
    private onVideoInfoViewClickCallBack callBack;
    /**
     * enableComment treats both -1 and 0 as not allowed, so only 1 reports comments as enabled to
     * onComment.
     */
    private int commentFlag = -1; // -1:未定义，0:不允许，1:允许

    private int getCommentFlag() {
        return commentFlag;
    }

    private void setCommentFlag(int commentFlag) {
        this.commentFlag = commentFlag;
    }

    private boolean enableComment() {
        return commentFlag == 1;
    }

    /**
     * Always returns false. showBaseInfo therefore always shows the comment button, and
     * setCommentCount only checks the count.
     */
    private boolean disableComment() {
        return false;
    }

    public VideoInfoView(Context context) {
        this(context, null);
    }

    public VideoInfoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VideoInfoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        // Inflating with this view as the root attaches the layout as children, so the lookups
        // below search that tree.
        View inflatedLayout = inflate(context, R.layout.layout_short_vedio_info, this);
        initView(inflatedLayout);
    }

    private void initView(View root) {
        authorTv = (TextView) root.findViewById(R.id.video_author_tv);
        descTv = (TextView) root.findViewById(R.id.video_desc_tv);
        chnLogoIv = (ImageView) root.findViewById(R.id.chn_logo_iv);
        followBtnIv = (ImageView) root.findViewById(R.id.follow_btn_iv);
        rewardBtnIv = (ImageView) root.findViewById(R.id.reward_btn_iv);
        praiseBtnIv = (ImageView) root.findViewById(R.id.praise_btn_iv);
        praiseTv = (TextView) root.findViewById(R.id.praise_tv);
        collectBtnIv = (ImageView) root.findViewById(R.id.collect_btn_iv);
        commentBtnIv = (ImageView) root.findViewById(R.id.comment_btn_iv);
        commentCntTv = (TextView) root.findViewById(R.id.comment_cnt_tv);
        // A missing setting defaults to "1", which shows the reward button. Any other stored value
        // hides it.
        if (TextUtils.equals("1", SettingDao.getDao().getKeyValue(ConfigType.KEY_IS_SHOW_PLAY_BUTTON, "1"))) {
            rewardBtnIv.setVisibility(VISIBLE);
        } else {
            rewardBtnIv.setVisibility(GONE);
        }

        chnLogoIv.setOnClickListener(this);
        followBtnIv.setOnClickListener(this);
        rewardBtnIv.setOnClickListener(this);
        praiseBtnIv.setOnClickListener(this);
        collectBtnIv.setOnClickListener(this);
        commentBtnIv.setOnClickListener(this);
    }

    private void showBaseInfo(String author, String channelName, String videoDesc, String chnLogoUrl) {
        Resources resources = AppApplication.getApp().getResources();
        int btnSize = resources.getDimensionPixelSize(R.dimen.short_video_opr_btn_size);
        // An empty or null author falls back to the channel name.
        String nickName = TextUtils.isEmpty(author) ? channelName : author;
        authorTv.setText(nickName);
        descTv.setText(videoDesc);
        // Loaded with the application context, so the request follows the application lifecycle
        // rather than the hosting activity's. The image is sized to a square button and falls back
        // to the default logo on error.
        Glide.with(AppApplication.getApp().getApplicationContext())
                .load(ImageProcessHelper.getResizedWidthImgUrl(chnLogoUrl, btnSize))
                .override(btnSize, btnSize)
                .centerCrop()
                .error(R.drawable.channel_logo_default)
                .diskCacheStrategy(DiskCacheStrategy.RESULT)
                .crossFade()
                .into(chnLogoIv);

        showCommentBtn(disableComment());
    }

    private void showSubscribeStatus(int isSubscribe) {
        // 2 hides the follow button. Any other value, including unknown ones, shows it.
        if (2 == isSubscribe) {
            followBtnIv.setVisibility(GONE);
        } else {
            followBtnIv.setVisibility(VISIBLE);
        }
    }

    private void showPraiseStatus(int isPraised) {
        if (2 == isPraised) {
            praiseBtnIv.setSelected(true);
        } else {
            praiseBtnIv.setSelected(false);
        }
    }

    /**
     * A count of zero or less hides the label and leaves its old text in place.
     */
    private void showPraiseCount(int count) {
        if (praiseTv != null) {
            praiseTv.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
            if (count > 0) {
                praiseTv.setText(String.valueOf(count));
            }
        }
    }

    private void showCollectionStatus(int isCollected) {
        if (2 == isCollected) {
            collectBtnIv.setSelected(true);
        } else {
            collectBtnIv.setSelected(false);
        }
    }

    private void showCommentBtn(boolean disable) {
        if (!disable) {
            commentBtnIv.setVisibility(View.VISIBLE);
        } else {
            commentBtnIv.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Maps the current collection state to the code sent to onCollect: a state of 2 gives 2, and
     * any other state gives 1.
     */
    private int getCollectOperate() {
        int oprValue;
        if (2 == videoDetailBean.getCollection()) {
            oprValue = 2;
        } else {
            oprValue = 1;
        }
        return oprValue;
    }

    private int getSubscribeOperate() {
        int oprValue;
        // Only called after onClick has checked that videoDetailBean is not null.
        if (2 == videoDetailBean.getChannelIsSubscribed()) {
            oprValue = 2;
        } else {
            oprValue = 1;
        }
        return oprValue;
    }

    private int getPraiseOperate() {
        int oprValue;
        // Without a detail bean this yields 1, so praise can still be sent before status data
        // arrives.
        if (videoDetailBean != null && 2 == videoDetailBean.getPraiseFlag()) {
            oprValue = 2;
        } else {
            oprValue = 1;
        }
        return oprValue;
    }

    /**
     * These update methods let the caller show the result of an operation without rebinding the
     * whole view.
     */
    public void updatePraiseStatus(int isPraised) {
        showPraiseStatus(isPraised);
    }

    public void updatePraiseCount(int praiseCount) {
        showPraiseCount(praiseCount);
    }

    public void updateCollectStatus(int isCollected) {
        showCollectionStatus(isCollected);
    }

    public void updateSubscribeStatus(int isSubscribed) {
        showSubscribeStatus(isSubscribed);
    }

    /**
     * Does not store a detail bean, so logo, follow and comment taps stay inactive after this call
     * alone.
     */
    public void bindBaseInfoData(VideoBean videoBean) {
        videoId = videoBean.getId();
        setCommentFlag(videoBean.getCommentFlag());
        showBaseInfo(videoBean.getAuthor(), videoBean.getChannelName(), videoBean.getDescription(), videoBean.getHostUserIcon());
    }

    public void appendStatusInfoData(VideoDetailBean videoDetailBean) {
        this.videoDetailBean = videoDetailBean;
        showSubscribeStatus(videoDetailBean.getChannelIsSubscribed());
        showCollectionStatus(videoDetailBean.getCollection());
        showPraiseStatus(videoDetailBean.getPraiseFlag());
        showPraiseCount(videoDetailBean.getPraiseCount());
    }

    /**
     * Order matters: showBaseInfo fills the text first, then appendStatusInfoData stores the bean
     * that later taps read.
     */
    public void bindDetailInfoData(VideoDetailBean videoDetailBean) {
        videoId = videoDetailBean.getId();
        setCommentFlag(videoDetailBean.getCommentFlag());
        showBaseInfo(videoDetailBean.getAuthor(), videoDetailBean.getChannelName(), videoDetailBean.getDescription(),
                videoDetailBean.getHostUserIcon());
        appendStatusInfoData(videoDetailBean);
    }

    /**
     * Only ever shows the label. A later call with 0 leaves the previous count visible.
     */
    public void setCommentCount(long commentCount) {
        if (commentCount > 0 && !disableComment()) {
            commentCntTv.setVisibility(VISIBLE);
            commentCntTv.setText(StringHelper.getUIFormatCount(commentCount));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.chn_logo_iv:
                // Both the callback and the detail bean are required, because the channel id comes
                // from the bean.
                if (callBack != null && videoDetailBean != null) {
                    callBack.onGotoChannelMain(videoDetailBean.getChannelId());
                }
                break;
            case R.id.follow_btn_iv:
                if (callBack != null && videoDetailBean != null) {
                    callBack.onSubscribe(
                            videoDetailBean.getHostUserIcon(),
                            getSubscribeOperate(),
                            videoDetailBean.getChannelId(),
                            videoDetailBean.getChannelName());
                }
                break;
            case R.id.reward_btn_iv:
                if (callBack != null) {
                    // A logged-out user is sent to login, and the tap ends without reaching the
                    // callback.
                    if (!BizLogin.isLogin()) {
                        GotoActivityHelper.gotoLoginActivity(getContext());
                        return;
                    }
                    String openCertification = SettingDao.getDao()
                            .getKeyValue(ConfigType.KEY_IS_CERTIFICATION, "0");
                    // When the certification setting is "1" (default "0"), a user with no stored
                    // phone sees the binding dialog and the tap is abandoned.
                    if (TextUtils.equals(openCertification, "1")) {
                        if (checkIsBindPhone()) {
                            return;
                        }
                    }
                    callBack.onReward(videoId);
                }
                break;
            case R.id.praise_btn_iv:
                if (callBack != null) {
                    if (!BizLogin.isLogin()) {
                        GotoActivityHelper.gotoLoginActivity(getContext());
                        return;
                    }

                    String openCertification = SettingDao.getDao()
                            .getKeyValue(ConfigType.KEY_IS_CERTIFICATION, "0");
                    if (TextUtils.equals(openCertification, "1")) {
                        if (checkIsBindPhone()) {
                            return;
                        }
                    }

                    // The operation code comes from getPraiseOperate, so a praise flag of 2 sends
                    // 2, and otherwise 1.
                    callBack.onPraise(videoId, getPraiseOperate());
                }
                break;
            case R.id.collect_btn_iv:
                if (callBack != null) {
                    try {
                        if (!BizLogin.isLogin()) {
                            GotoActivityHelper.gotoLoginActivity(getContext());
                            return;
                        }
                        String openCertification = SettingDao.getDao()
                                .getKeyValue(ConfigType.KEY_IS_CERTIFICATION, "0");
                        if (TextUtils.equals(openCertification, "1")) {
                            if (checkIsBindPhone()) {
                                return;
                            }
                        }
                        callBack.onCollect(videoId, getCollectOperate());
                    } catch (java.lang.Exception e) {
                    }

                }
                break;
            case R.id.comment_btn_iv:
                if (callBack != null && videoDetailBean != null) {
                    // The topic id comes from the detail bean, and the enabled flag comes from
                    // commentFlag.
                    callBack.onComment(videoDetailBean.getTopicId(), enableComment());
                }
                break;
            default:
                break;
        }
    }

    /**
     * 布局相关操作回调
     */
    public interface onVideoInfoViewClickCallBack {
        // 点击频道logo，跳转频道主页
        void onGotoChannelMain(String channelId);

        // 订阅按钮点击处理
        void onSubscribe(String logoUrl, int operate, String channelId, String channelName);

        // 打赏按钮点击处理
        void onReward(String videoId);

        // 点赞按钮点击处理
        void onPraise(String videoId, int operate);

        // 收藏按钮点击处理
        void onCollect(String videoId, int operate);

        // 评论按钮点击处理
        void onComment(String topicId, boolean enableComment);
    }

    /**
     * Every click branch checks this callback, so no tap has any effect until it is set.
     */
    public void setClickCallBack(onVideoInfoViewClickCallBack callBack) {
        this.callBack = callBack;
    }

    /**
     * Returns true, meaning the caller must stop, only when no mobile number is stored; in that
     * case it also shows a dialog with cancel and bind buttons. It returns false when a number
     * exists.
     */
    private boolean checkIsBindPhone() {
        String mobile = SettingDao.getDao().getKeyValue(ConfigType.KEY_USER_MOBILE, "");
        if (TextUtils.isEmpty(mobile)) {
            final CommonDialog bindPhoneDialog = new CommonDialog(getContext());
            bindPhoneDialog.setMessage("您需要绑定手机号才能操作！");
            bindPhoneDialog.setMessageGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER);
            bindPhoneDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    bindPhoneDialog.dismiss();
                }
            });
            bindPhoneDialog.setCancleButton(new CommonDialog.BtnClickedListener() {
                @Override
                public void onBtnClicked() {

                }
            }, "取消");
            bindPhoneDialog.setPositiveButton(new CommonDialog.BtnClickedListener() {
                @Override
                public void onBtnClicked() {
                    // The bind button opens ModifyUserInfoActivity through mContext, the context
                    // the view was created with, passing these extras.
                    Intent intent = new Intent(getContext(), ModifyUserInfoActivity.class);
                    intent.putExtra("user_info_flag", "bind_mobile");
                    intent.putExtra("user_phone_force", "21");
                    mContext.startActivity(intent);

                }
            }, "去绑定");
            bindPhoneDialog.showDialog();
            return true;
        }
        return false;
    }
}
