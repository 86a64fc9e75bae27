/*
 * Shows one-line notices above a channel in two kinds: pushed notices, whose title and link data
 * depend on an operate type, and shake notices, which carry only a title and a message id.
 * showNotice checks a notice with H5NoticeMessageUtil.validateNotice, stores it in both the banner
 * and the util, and shows its title. A tap on the banner lets the util open the matching screen,
 * and the close button hides the banner and records the notice as closed in NoticeDao, so
 * validateNotice rejects it later. The noticeBean and msgid fields tell which kind is showing, and
 * each show path clears the other kind's field.
 */
package com.elnenix.yangfan.component;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.galnefen.android.log.KLog;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.db.dao.NoticeDao;
import com.elnenix.yangfan.db.entity.NoticeEntity;
import com.elnenix.yangfan.helper.GotoActivityHelper;
import com.elnenix.yangfan.http.bean.js.H5NoticeMsgBean;
import com.elnenix.yangfan.ui.biz.UncompatibleDataHit;

/**
 * 频道推送消息的横幅组件
 * （摇一摇的通知也展示在这里）
 *
 */
public class ChannelNoticeBanner extends LinearLayout implements View.OnClickListener {

    /**
     * 标题
     */
    private TextView noticeTv;
    /**
     * The id is also copied into the util, which passes it on when a type 17 notice is clicked.
     */
    private String channelId;
    private String channelName;
    private int    channelType;

    private ImageView noticeIconIv;
    /**
     * 推送消息关闭小按钮
     */
    private ImageView closeBtn;

    /**
     * The pushed notice now showing, or null while a shake notice or nothing is shown. It is kept
     * in step with the util's own copy.
     */
    private H5NoticeMsgBean noticeBean;

    private H5NoticeMessageUtil noticeMessageUtil = null;


    /**
     * Optional. A null callback is allowed, and every use checks for it.
     */
    private Callback callback;

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    /**
     * Gets true when the banner becomes visible and false when it goes from visible to gone. It is
     * not called when an already shown banner is shown again or a hidden one is hidden again.
     */
    public interface Callback{
         void onShowStateChanged(boolean show);
    }

    /**
     * Every constructor creates the util, so setChannelId and setChannelType can always forward to
     * it.
     */
    public ChannelNoticeBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
        noticeMessageUtil = new H5NoticeMessageUtil(context);
    }

    public ChannelNoticeBanner(Context context) {
        super(context);
        initView(context);
        noticeMessageUtil = new H5NoticeMessageUtil(context);
    }

    public ChannelNoticeBanner(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
        noticeMessageUtil = new H5NoticeMessageUtil(context);
    }
    public void setChannelId(String channelId) {
        this.channelId = channelId;
        noticeMessageUtil.channelId = channelId;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    /**
     * Forwarded to the util, which stores it alongside the notice it acts on.
     */
    public void setChannelType(int channelType) {
        this.channelType = channelType;
        noticeMessageUtil.setChannelType(channelType);
    }

    private void initView(Context context) {

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.channel_notice_banner, this);

        noticeIconIv = (ImageView) findViewById(R.id.icon_iv);
        noticeTv = (TextView) findViewById(R.id.notice_tv);
        closeBtn = (ImageView) findViewById(R.id.close_btn);
        findViewById(R.id.banner_rl).setOnClickListener(this);
        closeBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Closing hides the banner and stores the notice as closed by hand. A tap on the banner
        // body opens the notice's target and leaves the banner visible.
        switch (v.getId()) {
            case R.id.close_btn:
                closeBanner();
                noticeMessageUtil.onNoticeManualClosed();
                break;
            case R.id.banner_rl:
                this.noticeMessageUtil.onClickAction();
                break;
        }
    }


    /**
     * The callback hears true only if the banner was not visible before, so changing the title of
     * a banner already on screen raises no event.
     */
    private void showBanner(String msgTitle) {
        noticeTv.setText(msgTitle);
        if(getVisibility() != View.VISIBLE){
            if(callback!=null){
                callback.onShowStateChanged(true);
            }
        }
        setVisibility(View.VISIBLE);
    }

    /**
     * 关闭显示
     */
    public void closeBanner() {
        // The callback is told only on a visible-to-gone change. noticeBean and msgid are not
        // touched here, so callers clear them themselves.
        synchronized (this) {
            if(getVisibility() == View.VISIBLE){
                if(callback!=null){
                    callback.onShowStateChanged(false);
                }
            }
            setVisibility(View.GONE);

        }
    }

    /**
     * A valid notice replaces what is shown only if its operate type is in one of the three groups
     * below and the object that group needs is present; otherwise nothing changes. An invalid
     * notice hides the banner only when it has the same id as the notice now shown, such as one
     * later made inactive or closed.
     */
    public void showNotice(H5NoticeMsgBean noticeBean) {
        KLog.d(JSON.toJSONString(noticeBean));

        synchronized (this) {

            KLog.d("_noticeBean:" + (noticeBean == null ? "null" : noticeBean.getId()));
            // Passing false skips the type 9 check that applies only in the message tab.
            if (this.noticeMessageUtil.validateNotice(noticeBean,false)) {
                // The cases are grouped by the object that carries the title: inline link,
                // external link or program info. Any other type, such as 9, falls through and
                // leaves the banner as it was.
                switch (noticeBean.getOperatetype()) {
                    case 1:
                    case 2:
                    case 3:
                    case 6:
                    case 11:
                    case 12:
                    case 13:
                    case 14:
                    case 15:
                    case 16:
                    case 17:
                    case 25:
                        if(noticeBean.getInlineLinkBean() == null){
                            return;
                        }
                        // Clearing msgid means a later dissmissShakeNotice call cannot hide this
                        // pushed notice.
                        this.msgid = null;
                        this.noticeBean = noticeBean;
                        this.noticeMessageUtil.setNoticeBean(this.noticeBean);
                        showBanner(noticeBean.getInlineLinkBean().getMsgtitle());
                        break;
                    case 4:
                    case 5:
                    case 7:
                    case 22:
                    case 23:
                    case 24:
                        if(noticeBean.getExterLinkBean() == null){
                            return;
                        }
                        this.msgid = null;
                        this.noticeBean = noticeBean;
                        this.noticeMessageUtil.setNoticeBean(this.noticeBean);
                        showBanner(noticeBean.getExterLinkBean().getMsgTitle());
                        break;
                    case 8:
                    case 10:
                        if(noticeBean.getProgramInfoBean() == null){
                            return;
                        }
                        this.msgid = null;
                        this.noticeBean = noticeBean;
                        this.noticeMessageUtil.setNoticeBean(this.noticeBean);
                        showBanner(noticeBean.getProgramInfoBean().getMsgTitle());
                        break;
                }

            }else{
                // Only the notice already on screen is withdrawn; an invalid notice with another
                // id is ignored.
                if(this.noticeBean != null && noticeBean != null && this.noticeBean.getId().equals(noticeBean.getId())){
                    closeBanner();
                    this.noticeBean = null;
                    this.noticeMessageUtil.setNoticeBean(this.noticeBean);
                }
            }
        }
    }

    /**
     * Id of the shake notice now showing. It is null while a pushed notice or nothing is shown.
     */
    private String msgid;
    public void showShakeNotice(String title, String msgid){
        synchronized (this){
            // Any pushed notice is dropped from both the util and the banner first, so a tap or
            // close on the shake banner does nothing in the util.
            this.noticeMessageUtil.setNoticeBean(null);
            noticeBean = null;
            synchronized (this){
                this.msgid = msgid;
                KLog.d(title);
                showBanner(title);
            }
        }
    }

    public void dissmissShakeNotice(String msgId){
        synchronized (this){
            synchronized (this){
                // Hides the banner only when the id matches the shake notice on screen. An empty
                // stored id or a different id leaves the banner alone, for example after a pushed
                // notice has replaced the shake notice.
                if(TextUtils.isEmpty(this.msgid) || !this.msgid.equals(msgId))
                    return;
                closeBanner();
                this.msgid = null;
            }
        }
    }

    /**
     * Holds the notice behind a banner and turns it into actions: validateNotice decides whether
     * it may show, onClickAction opens the screen for its operate type, and onNoticeManualClosed
     * records a close. Its noticeBean is set by the banner, so clicks act on the last notice the
     * banner accepted.
     */
    public static class H5NoticeMessageUtil {

        private H5NoticeMsgBean noticeBean = null;
        private Context mContext = null;
        private int channelType;
        public String channelId;

        public H5NoticeMessageUtil(H5NoticeMsgBean noticeBean, Context context,int channelType) {
            this.noticeBean = noticeBean;
            this.mContext = context;
            this.channelType = channelType;
        }

        public H5NoticeMessageUtil(Context context) {
            this.mContext = context;
        }


        public void setNoticeBean(H5NoticeMsgBean noticeBean) {
            this.noticeBean = noticeBean;
        }

        public void setmContext(Context mContext) {
            this.mContext = mContext;
        }

        public void setChannelType(int channelType) {
            this.channelType = channelType;
        }

        /**
         * 外部调用，处理点击事件
         */
        public void onClickAction() {
            // Does nothing unless there is both a notice and a context. Several cases read the
            // link object without a null check; for notices stored through showNotice, the banner
            // checked that object before storing the notice.
            if(noticeBean != null && mContext != null ){
                KLog.i("click type:" + noticeBean.getOperatetype());
                switch (noticeBean.getOperatetype()) {
                    case 1:
                        GotoActivityHelper.gotoChannelDetailAcitivity(mContext, this.noticeBean.getInlineLinkBean().getId());
                        break;
                    case 2:
                        GotoActivityHelper.gotoProgramDetailAcitivity(mContext, this.noticeBean.getInlineLinkBean().getId());
                        break;
                    case 3:
                        GotoActivityHelper.gotoShowFullScreenActivity(mContext,this.noticeBean.getInlineLinkBean().getId());
                        break;
                    case 4:
                    case 7:
                        if(this.noticeBean.getExterLinkBean() != null){
                            GotoActivityHelper.gotoOutLinkWebAcitivity(mContext, this.noticeBean.getExterLinkBean().getUrl(),
                                    this.noticeBean.getExterLinkBean().getShareDataBean());
                        }
                        break;
                    case 5:
                    case 22:
                    case 23:
                        if(this.noticeBean.getExterLinkBean() != null){
                            GotoActivityHelper.gotoInforHtmlActivity(mContext, this.noticeBean.getExterLinkBean().getUrl(),
                                    this.noticeBean.getExterLinkBean().getChannelId(),this.noticeBean.getExterLinkBean().getChannelName(),
                                    this.noticeBean.getExterLinkBean().getContentId(),
                                    this.noticeBean.getOperatetype());
                        }

                        break;
                    case 6:
                        GotoActivityHelper.gotoPlayVideoActivity(mContext, this.noticeBean.getInlineLinkBean().getId(), "");
                        break;
                    case 8:
                        if(this.noticeBean.getProgramInfoBean() != null){
                            GotoActivityHelper.gotoProgramDetailAcitivity(mContext,this.noticeBean.getProgramInfoBean().getProgramId());
                        }
                        break;
                    // Type 9 is accepted here and does nothing.
                    case 9:
                        break;
                    case 10:
                        if(this.noticeBean.getProgramInfoBean() != null){
                            GotoActivityHelper.gotoShowFullScreenActivity(mContext,this.noticeBean.getProgramInfoBean().getProgramId());
                        }
                        break;
                    case 11:
                        GotoActivityHelper.gotoAlbumNativeActivity(mContext, this.noticeBean.getInlineLinkBean().getId());
                        break;
                    case 12:
                        GotoActivityHelper.gotoArticleDetailActivity(this.noticeBean.getInlineLinkBean().getId(), mContext);
                        break;
                    case 13:
                        GotoActivityHelper.gotoQuestionActivity(this.noticeBean.getInlineLinkBean().getId(), mContext);
                        break;
                    case 14:
                        GotoActivityHelper.gotoSubjectDetailActivity(mContext, this.noticeBean.getInlineLinkBean().getId());
                        break;
                    case 15:
                        GotoActivityHelper.doLinkDataRedirect(mContext, this.noticeBean.getInlineLinkBean().getActionUrl());
                        break;
                    case 16:
                        GotoActivityHelper.gotoShopProductDetailActivity(mContext, this.noticeBean.getInlineLinkBean().getActionUrl() );
                        break;
                    case 17:
                        GotoActivityHelper.gotoChnModuleSubBlockActivity(mContext, this.noticeBean.getInlineLinkBean().getActionUrl(),
                                this.noticeBean.getInlineLinkBean().getMsgtitle(),this.channelId);
                        break;
                    case 24:
                        // A non-empty content id opens the audio player directly. Without one, the
                        // external url opens in the info page, as for types 5, 22 and 23.
                        if(!TextUtils.isEmpty(this.noticeBean.getExterLinkBean().getContentId())){
                            GotoActivityHelper.gotoPlayAudioActivity(mContext, this.noticeBean.getExterLinkBean().getContentId(),"");
                        }else{
                            GotoActivityHelper.gotoInforHtmlActivity(mContext, this.noticeBean.getExterLinkBean().getUrl(),
                                    this.noticeBean.getExterLinkBean().getChannelId(),this.noticeBean.getExterLinkBean().getChannelName(),
                                    this.noticeBean.getExterLinkBean().getContentId(),
                                    this.noticeBean.getOperatetype());
                        }
                        break;
                    case 25:
                        GotoActivityHelper.gotoChannelSetActivity(mContext, this.noticeBean.getInlineLinkBean().getActionUrl(),
                                this.noticeBean.getInlineLinkBean().getMsgtitle());
                        break;

                    default:
                        // Any other type shows the hint for data the app cannot handle.
                        UncompatibleDataHit.hintUncompatibale(mContext);
                        break;
                }
            }
        }

        /**
         * Rejects a null notice, a notice whose active flag is the string "0", type 9 when
         * checking for the message tab, and a notice stored in NoticeDao with closed set to 1.
         * Anything else passes, including a notice with no stored row.
         */
        public boolean validateNotice(H5NoticeMsgBean noticeBean, boolean isInvalidInmessageTab){
            if (noticeBean == null) {
                return false;
            }

            if ("0".equals(noticeBean.getIsactive())) {
                return false;
            }

            if (isInvalidInmessageTab) {// 消息tab中检测
                if (9 == noticeBean.getOperatetype()) {
                    return false;
                }
            }

            // 已关闭的推送消息不显示
            NoticeEntity dbnoticeBean = NoticeDao.getDao().getNoticeById(noticeBean.getId());
            if (dbnoticeBean != null) {
                if(dbnoticeBean.getClosed() == 1){
                    KLog.d("已被用户手动关闭过，不显示:"+noticeBean.getId());
                    return false;
                }
            }

            return true;
        }
        public void onNoticeManualClosed() {
            // Deletes any stored row for the notice, then inserts one built with a closed flag of
            // 1, so validateNotice rejects this id from now on. The bean is then cleared, so a
            // second close does nothing.
            if(noticeBean != null ){
                KLog.d("公告类消息 用户手动关闭:"+noticeBean.getId());
                NoticeDao.getDao().deleteById(noticeBean.getId());
                NoticeDao.getDao().insertNoticeEntity(new NoticeEntity(noticeBean, 1));
                this.noticeBean = null;
            }
        }
    }
}
