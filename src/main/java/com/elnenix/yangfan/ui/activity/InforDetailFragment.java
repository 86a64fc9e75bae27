/*
 * Shows the native detail page for an article or an image atlas. The page is a CommentFragment
 * list whose header stacks content modules (body or atlas, reward and share bar, ad banner,
 * related and recommended items), with an action menu below it and a floating read-aloud player on
 * top. All content and state come from a shared BizInforNative. Actions read from it, and server
 * results write back into it, so each toggle works from current praise, hiss, collect and
 * subscribe values. The setup order is fixed: onCreate gets the biz object, the font size and the
 * credits flag, and onCreateView then builds the modules, the menu and the comment fragment. The
 * loading view stays up until the HTML body reports it has loaded, or is swapped out at once for
 * atlases. List scrolling drives the image-region calculations and the single reading credits
 * task, and bus events switch a full-screen mode on and off.
 */
package com.elnenix.yangfan.ui.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.alibaba.fastjson.JSON;
import com.galnefen.android.components.CommonDialog;
import com.galnefen.android.log.KLog;
import com.galnefen.android.util.CommonUtil;
import com.galnefen.android.util.NetWorkUtil;
import com.galnefen.android.util.SPUtil;
import com.galnefen.android.util.ToastUtil;
import com.galnefen.topic.actionbar.MenuItemClickListener;
import com.galnefen.topic.actionbar.TopicActionMenu;
import com.galnefen.topic.actionbar.TopicActionMenuItem;
import com.galnefen.topic.component.TopicDialogView;
import com.galnefen.topic.ui.CommentFragment;
import com.elnenix.library.base.BaseActivityBiz;
import com.elnenix.library.floatViewNew.FloatPlayerCallBack;
import com.elnenix.library.floatViewNew.FloatViewConfig;
import com.elnenix.library.floatViewNew.FloatViewManager;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.component.ChangeWebSizeDialog;
import com.elnenix.yangfan.component.CommonHeaderView;
import com.elnenix.yangfan.component.WifiDialog;
import com.elnenix.yangfan.creditstask.CreditsTaskHelper;
import com.elnenix.yangfan.creditstask.TaskType;
import com.elnenix.yangfan.db.dao.ConfigType;
import com.elnenix.yangfan.db.dao.ListensDao;
import com.elnenix.yangfan.db.dao.SettingDao;
import com.elnenix.yangfan.event.bean.ComMsgEvent;
import com.elnenix.yangfan.event.bean.CommentSendEvent;
import com.elnenix.yangfan.helper.GotoActivityHelper;
import com.elnenix.yangfan.http.bean.RewardResultBean;
import com.elnenix.yangfan.http.bean.ShareDataBean;
import com.elnenix.yangfan.http.bean.js.H5CollectProgramBean;
import com.elnenix.yangfan.http.bean.js.H5HissBean;
import com.elnenix.yangfan.http.bean.js.H5PraiseBean;
import com.elnenix.yangfan.module.AtlasDetailView;
import com.elnenix.yangfan.share.ShareDialogBuilder;
import com.elnenix.yangfan.ui.adapter.NormalVedioHeaderAdapter;
import com.elnenix.yangfan.ui.biz.BizBaseDetailFragment;
import com.elnenix.yangfan.ui.biz.BizInforNative;
import com.elnenix.yangfan.ui.biz.BizLogin;
import com.elnenix.yangfan.ui.biz.BizShoutRedEnvelopesAct;
import com.elnenix.yangfan.ui.module.AdBannerItemView;
import com.elnenix.yangfan.ui.module.BaseItemModuleView;
import com.elnenix.yangfan.ui.module.BaseRequestItemModuleView;
import com.elnenix.yangfan.ui.module.InforDetailHeaderView;
import com.elnenix.yangfan.ui.module.OnUserOperateCallBack;
import com.elnenix.yangfan.ui.module.RecommendItemView;
import com.elnenix.yangfan.ui.module.RelativeItemView;
import com.elnenix.yangfan.ui.module.RewardShareItemView;
import com.elnenix.yangfan.userbehavior.CollectBehaviorManager;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Implements three callbacks: results from request-based modules when they finish initialising,
 * user operations from the header and reward modules, and page-load completion from the HTML
 * header.
 */
public class InforDetailFragment extends BaseDetailFragment implements BaseRequestItemModuleView.ModuleInitListener,
        OnUserOperateCallBack, InforDetailHeaderView.OnPageLoadListener {
    public static final String MOBILE_TXT = "mobile_txt";
    private CommonHeaderView mHeaderView;
    private FrameLayout mBottomContainer;
    private CommentFragment mCommentFragment;
    private TopicActionMenu mActionMenu;
    private NormalVedioHeaderAdapter mHeaderAdapter;
    private InforDetailHeaderView mHeaderItem;
    private RewardShareItemView mRewardItem;

    /**
     * Records per module whether it has content. Modules with no request step are stored as true
     * when created, and request-based modules are updated by onModuleInited.
     */
    private Map<BaseItemModuleView, Boolean> mModuleStateMap;
    private BizInforNative mBiz;
    private FloatViewManager mFloatViewManager;

    /**
     * Read-aloud visibility flag taken from the screen and exit_screen events. In
     * onPageLoadFinish, "1" shows the button, "0" hides it, and the starting "-1" leaves the
     * visibility as it is.
     */
    private String readState = "-1";
    /**
     * Top offset of the list's first child. It is recorded when scrolling stops at position 0
     * while an atlas is shown, and the atlas image click uses it to scroll just past the image
     * area.
     */
    private int firstViewTopValue = 0;
    /**
     * Comes from the fragment arguments. The reading credits task runs only when this is true, and
     * creditsTaskDone then stops it from firing a second time.
     */
    private boolean needDoCreditsTask = false;
    private boolean creditsTaskDone = false;

    /**
     * Font size string stored under share_web_size: "15", "17", "19" or "21" once the user picks
     * one, or empty before that. It is handed to every module and to the comment fragment.
     */
    private String fontSize = "";

    private View mLoadingView;
    private View mContainer;
    private ImageView readNewsBtn;
    /**
     * Drives the red packet icon. A valid interaction shows the icon and binds a click that claims
     * packet wid, and a lottery result hides the icon again.
     */
    private BaseDetailFragment.PickUpRedPacketListener redPacketListener = new PickUpRedPacketListener() {
        @Override
        public void onValidInteractive(final int wid) {
            // If this callback arrives before initView has looked up jhbIv, the field is still
            // null and no icon is shown.
            if (jhbIv != null) {
                jhbIv.setVisibility(View.VISIBLE);
                jhbIv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The gates run in order: double tap, then login, then, when certification
                        // is switched on, a bound phone. Any gate that fails ends the click.
                        if (CommonUtil.isFastDoubleClick()) {
                            return;
                        }
                        if (!GotoActivityHelper.checkLogin(getActivity())) {
                            return;
                        }
                        if (TextUtils.equals(SettingDao.getDao().getKeyValue(ConfigType.KEY_IS_CERTIFICATION, "0"),
                                "1") && checkIsBindPhone()) {
                            return;
                        }
                        // Passes this same listener, so the claim result comes back through
                        // onSuccessLottery.
                        new BizShoutRedEnvelopesAct(null, getActivity()).pickUpRedPacket(wid, redPacketListener);
                    }
                });
            }
        }

        @Override
        public void onSuccessLottery(boolean isGetSuccess) {
            // Hides the icon whatever the value of isGetSuccess.
            if (jhbIv != null) {
                jhbIv.setVisibility(View.GONE);
            }
        }
    };
    /**
     * Copies the floating player's state onto the read-aloud button. The icon shows the reading
     * image while playing and the default image otherwise, and the tag holds the state that
     * playOrPauseReadNews branches on.
     */
    FloatPlayerCallBack statusListener = new FloatPlayerCallBack() {
        @Override
        public void onPlayStart(String tag, int type, String pageId) {
            // Leaves the tag alone, because playOrPauseReadNews and onPageLoadFinish already set
            // "start".
            if (readNewsBtn != null) {
                readNewsBtn.setImageResource(R.drawable.news_readnews_reading);
            }
        }

        @Override
        public void onPlayPause(String tag, int type, String pageId) {
            if (readNewsBtn != null) {
                readNewsBtn.setImageResource(R.drawable.news_readnews_default);
                readNewsBtn.setTag("pause");
            }
        }

        @Override
        public void onPlayResume(String tag, int type, String pageId) {
            if (readNewsBtn != null) {
                readNewsBtn.setImageResource(R.drawable.news_readnews_reading);
                readNewsBtn.setTag("resume");
            }
        }

        @Override
        public void onPlayComplete(String tag, int type, String pageId) {
            // Complete and stop both clear the tag, so the next tap starts a new playback instead
            // of resuming.
            if (readNewsBtn != null) {
                readNewsBtn.setImageResource(R.drawable.news_readnews_default);
                readNewsBtn.setTag("");
            }
        }

        @Override
        public void onPlayStop(String tag, int type, String pageId) {
            if (readNewsBtn != null) {
                readNewsBtn.setImageResource(R.drawable.news_readnews_default);
                readNewsBtn.setTag("");
            }
        }

        @Override
        public void onPlayError(String tag, int type, String pageId, int errorType, int errCode) {
            if (readNewsBtn != null) {
                // Clears the tag so a retry tap starts from the beginning.
                readNewsBtn.setImageResource(R.drawable.news_readnews_default);
                readNewsBtn.setTag("");
            }
            // Error type 0 separates an empty body (code 0) from a failed content fetch (any other
            // code). Type 1 is a speech playback failure, and every other type shows the
            // network-retry message.
            if (errorType == 0) {
                if (errCode == 0) {
                    ToastUtil.showToast("文章无正文内容");
                } else {
                    ToastUtil.showToast("获取文章内容失败");
                }
            } else if (errorType == 1) {
                ToastUtil.showToast("语音播报失败");
            } else {
                ToastUtil.showToast("网络异常，请点击重试");
            }
        }
    };

    /**
     * Created on the first comment tap in showSendCommentDialog and reused after that.
     */
    private TopicDialogView mCommentDialogView = null;
    /**
     * Bottom action menu handler. The input box opens the comment dialog, and the icons jump to
     * comments, add to the play list, toggle collection or open sharing.
     */
    private MenuItemClickListener mNormalVedioMenuListener = new MenuItemClickListener() {

        @Override
        public void onInputClick() {
            if (CommonUtil.isFastDoubleClick()) {
                return;
            }
            // 评论
            if (!mBiz.enableComment()) {
                ToastUtil.showToast(getResources().getString(R.string.topic_no_right));
                return;
            }
            if (!GotoActivityHelper.checkLogin(getActivity())) {
                return;
            }
            if (TextUtils.equals(SettingDao.getDao().getKeyValue(ConfigType.KEY_IS_CERTIFICATION, "0"), "1") &&
                    checkIsBindPhone()) {
                return;
            }
            // mCommentFragment is null when initCommentFragmt returned early because the activity
            // was finishing.
            if (mCommentFragment != null) {
                showSendCommentDialog();
            }
        }

        @Override
        public void onItemClick(TopicActionMenuItem item) {
            if (CommonUtil.isFastDoubleClick()) {
                return;
            }

            // Item ids are the drawable resource ids that initMenuVIew used to build the items, so
            // each case matches one button. All three comment icon ids scroll the list to the
            // comment area.
            switch (item.getId()) {
                case R.drawable.actionbar_cmt_nor:
                case R.drawable.actionbar_cmt_disable:
                case R.drawable.topic_local_comment_selector: {// 本地化评论内容
                    mCommentFragment.handleLocation();
                    break;
                }
                case R.drawable.addtolist_nor: {
                    add2PlayList();
                    break;
                }
                case R.drawable.comment_favorite: {
                    // 收藏/取消收藏按钮
                    doCollection(getCollectBean());
                    break;
                }
                case R.drawable.comment_share: {
                    // 分享功能
                    showShareDialog();
                    break;
                }
                default:
                    break;
            }
        }
    };
    private AtlasDetailView atlasDetailView;
    private RelativeItemView relativeItemView;
    private RecommendItemView recommendItem;

    /**
     * Height of the rich-text header, measured by runnable. It stays -1 until measured, and the
     * idle-scroll branch that uses it runs only when it is positive.
     */
    private int richTxtHeaderHeight = -1;
    /**
     * Height of the visible content area between the bars. It is computed once in
     * onPageLoadFinish, and 0 means not yet computed.
     */
    private int contentContainerHeight = 0;
    private ImageView jhbIv;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (mActivity != null) {
            // Casts the host activity and shares its BizInforNative, so the activity and this
            // fragment work on the same content state.
            mBiz = ((InformationNativeActivity) mActivity).getBizInforNative();
        } else {
            mBiz = new BizInforNative(getActivity(), mHandler);
        }
        // With no biz object the red packet query, the font size and the credits flag are all
        // skipped. Later, createItemView returns no modules, and the menu and comment list are not
        // built.
        if (mBiz == null) return;
        queryHBActivity(mBiz.getContentId(), mBiz.getContentType(), getActivity(), redPacketListener);

        // Read before onCreateView so every module is created with the saved size.
        fontSize = ((String) (SPUtil.get(getActivity(), "share_web_size", "")));

        // 请求积分任务数据
        if (getArguments() != null) {
            // A missing flag defaults to false, and then scrolling to the end does not trigger the
            // credits task.
            needDoCreditsTask = getArguments().getBoolean(BaseActivityBiz.DO_CREDITS_TASK_FLAG, false);
        }
    }

    public boolean onBackPressed() {
        return false;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View mView = inflater.inflate(R.layout.fragment_infor_native_detail, container, false);
        // initView depends on mBiz and fontSize, which onCreate has already set.
        initView(mView);
        return mView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Cancels any pending header measurement so it does not run while the fragment is paused.
        if (mHandler != null) {
            mHandler.removeCallbacks(runnable);
        }
        KLog.d();
    }

    @Override
    public void onResume() {
        super.onResume();
        KLog.d();
        ((InformationNativeActivity) mActivity).isResumeRefresh();
    }

    public void releaseWebView() {
        // Only article pages have a header item, so for atlases this does nothing.
        if (mHeaderItem != null) {
            mHeaderItem.releaseHeader();
        }
    }

    private void initView(View mView) {
        initPage(mView);
        initDetailView(mView);

        // Looked up after the modules are built. Red packet callbacks that arrive earlier see
        // null.
        jhbIv = (ImageView) mView.findViewById(R.id.jhb_icon);
    }

    private void initPage(View mView) {
        readNewsBtn = (ImageView) mView.findViewById(R.id.readNews);
        mLoadingView = mView.findViewById(R.id.loadView);
        mContainer = mView.findViewById(R.id.container);
        mBottomContainer = (FrameLayout) mView.findViewById(R.id.bottom_linexxx);

        // Makes the loading view fill the page. It stays visible, with the container hidden, until
        // onPageLoadFinish or the atlas path in displayAllModules swaps them.
        ViewGroup.LayoutParams layoutParams = mLoadingView.getLayoutParams();
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        mLoadingView.setLayoutParams(layoutParams);

        mLoadingView.setVisibility(View.VISIBLE);

        mContainer.setVisibility(View.GONE);

        if (readNewsBtn != null) {
            readNewsBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Without a network the method shows a toast and returns before the
                    // WifiDialog. Playback changes only when the dialog reports isContinue as
                    // true.
                    if (!NetWorkUtil.isNetworkConnected(getActivity())) {
                        ToastUtil.showToast(getActivity().getString(R.string.http_network_error));
                        return;
                    }

                    new WifiDialog(getActivity(), new WifiDialog.OnWifiDialogBack() {
                        @Override
                        public void onSure(boolean isContinue) {
                            if (isContinue) {
                                playOrPauseReadNews();
                            }
                        }
                    }).show();
                }
            });
        }
    }

    /**
     * Works as a state machine on the button tag. A missing or empty tag starts playback and sets
     * "start". "pause" resumes and sets "resume". Any other tag pauses and sets "pause". For
     * example, tap one gives "start", tap two gives "pause", and tap three resumes.
     */
    private void playOrPauseReadNews() {
        if (readNewsBtn == null) return;
        Object tag = readNewsBtn.getTag();
        if (mFloatViewManager == null) {
            mFloatViewManager = FloatViewManager.getInstance();
        }

        if (tag == null || TextUtils.isEmpty((String) tag)) {
            mFloatViewManager.setConfig(createFloatConfig());
            // Registers statusListener for this content id, so icon and tag updates arrive only
            // for this page's playback.
            mFloatViewManager.registFloatPlayerCallBack(statusListener, mBiz.getContentId());
            mFloatViewManager.injectViewToWindow(getActivity(), 0);
            mFloatViewManager.playArticleData();
            readNewsBtn.setTag("start");
            // Stops any H5 audio in the body so that two audio sources do not play at once.
            stopH5Audio();
            return;
        }

        KLog.d("tag:" + tag);
        if ("pause".equals(tag)) {
            mFloatViewManager.resumePlay();
            readNewsBtn.setTag("resume");
            stopH5Audio();
        } else {
            mFloatViewManager.pausePlay();
            readNewsBtn.setTag("pause");
        }
    }

    private boolean checkIsPlaying() {
        // Passes the content id in both arguments. onPageLoadFinish uses the answer to resync the
        // button after the page is reopened.
        return FloatViewManager.getInstance().checkIsPlaying(mBiz.getContentId(), mBiz.getContentId());
    }

    private FloatViewConfig createFloatConfig() {
        FloatViewConfig config = new FloatViewConfig();
        config.setPageId(mBiz.getContentId());
        config.setContext(getActivity());
        // Page type 22 is the same number add2PlayList stores with listen entries.
        config.setPageType(22);
        config.setArticleBean(mBiz.getArticleBean());
        return config;
    }

    private void stopH5Audio() {
        if (mHeaderItem != null) {
            mHeaderItem.stopH5AudioPlay();
        }
    }

    private void initDetailView(View mView) {
        // Builds the list header: a CommonHeaderView whose adapter holds the modules.
        // displayAllModules then hands this header to the comment fragment.
        mHeaderView = new CommonHeaderView(getContext());

        mHeaderAdapter = new NormalVedioHeaderAdapter(createItemView());

        mHeaderView.setAdapter(mHeaderAdapter);

        displayAllModules();
    }

    /**
     * The same list that mHeaderAdapter holds. The screen-mode loops use its size to index the
     * adapter.
     */
    List<BaseItemModuleView> modules;

    /**
     * Builds modules in display order: article header, atlas, reward bar, ad banner, related items
     * and recommendations. The reward bar and banner are always added, and the others depend on
     * the content. Each call replaces both the list and the state map.
     */
    private List<BaseItemModuleView> createItemView() {
        modules = new ArrayList<>();
        mModuleStateMap = new HashMap<>();
        if (mBiz == null) return modules;

        if (mBiz.isValidArticle()) {
            // The header gets this fragment as its page-load listener and the content height as a
            // layout hint. onPageLoadFinish is what reveals the page.
            mHeaderItem = new InforDetailHeaderView(getContext(), mBiz.getArticleBean(), null, this, fontSize,
                    getContentContainerHeight());
            mHeaderItem.setOnOperateCallBack(this);
            modules.add(mHeaderItem);
            mModuleStateMap.put(mHeaderItem, true);
        }

        if (mBiz.isValidAtlas()) {
            atlasDetailView = new AtlasDetailView(getActivity(), mBiz.getAtlasBean().getImages(), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (v != null && v instanceof ImageView) {
                        // Scrolls just past the image area. For example, with an image height of
                        // 800 and a recorded top of -300, the list scrolls by 500. Setting
                        // firstViewTopValue to 800 afterwards makes the next click compute 0, so
                        // it does not scroll again until a new idle scroll records a fresh value.
                        int currentPosition = atlasDetailView.getImageShowViewHeight() - Math.abs(firstViewTopValue);
                        if (currentPosition > 0) {
                            mCommentFragment.scrollByVertical(currentPosition);
                            firstViewTopValue = atlasDetailView.getImageShowViewHeight();
                        }
                    }

                }
            });
            modules.add(atlasDetailView);
            mModuleStateMap.put(atlasDetailView, true);
        }

        // The reward list URL is empty when the channel has no description page.
        mRewardItem = new RewardShareItemView(getContext(), mBiz.getChannelId(), mBiz.getContentId(),
                mBiz.getContentType(), createRewardListUrl(), mBiz.showDislikeBtn(), fontSize, this, new RewardShareItemView.ViewInitListener() {
            @Override
            public void onViewInited() {// 处理赞，踩事件
                // Applied only once the module's views exist, so the first display shows the
                // current hiss and praise counts.
                mRewardItem.updateHissState(mBiz.isHissed(), mBiz.getHissCount());
                mRewardItem.updatePraiseState(mBiz.isPraised(), mBiz.getPraiseCount());
            }
        });
        mRewardItem.setModuleInitListener(this);
        modules.add(mRewardItem);

        // The banner takes its ad list and share data straight from mBiz and reports through
        // onModuleInited like the request modules.
        AdBannerItemView adBannerItemView = new AdBannerItemView(getContext());
        adBannerItemView.setContentId(mBiz.getContentId());
        adBannerItemView.setContentType(mBiz.getContentType());
        adBannerItemView.setBean(mBiz.getShareDetailObject());
        adBannerItemView.setModuleInitListener(this);
        adBannerItemView.setPicBeanList(mBiz.getAdBeanNew());
        modules.add(adBannerItemView);

        // && binds tighter than ||, so this reads as (a valid atlas showing goods) or (a valid
        // article showing goods).
        if (mBiz.isValidAtlas() && mBiz.getAtlasBean() != null && mBiz.getAtlasBean().getIsShowGood() == 1 ||
                mBiz.isValidArticle() && mBiz.getArticleBean() != null && mBiz.getArticleBean().getIsShowGood() == 1) {
            String aid = "";

            // The assortment id comes from the atlas bean when one exists, otherwise from the
            // article bean.
            if (mBiz.getAtlasBean() != null) {
                aid = mBiz.getAtlasBean().getAssortmentId();
            } else {
                aid = mBiz.getArticleBean().getAssortmentId();
            }
            relativeItemView = new RelativeItemView(getContext(), mBiz.getContentId(), mBiz.getContentType(),
                    mBiz.getChannelId(), mBiz.getTagId(), fontSize, aid);
            relativeItemView.setModuleInitListener(this);
            relativeItemView.setDrawFirstItem(true);
            modules.add(relativeItemView);
        }

        if (mBiz.hasRelateInfor()) {
            // Built from the associated content id, with an empty second argument.
            recommendItem = new RecommendItemView(getContext(), mBiz.getAssociatedContentId(), "", mBiz.getContentType(),
                    fontSize);
            recommendItem.setModuleInitListener(this);
            modules.add(recommendItem);
        }

        return modules;
    }

    private String createRewardListUrl() {
        // Keeps everything before the first "#" and appends a fixed route. For example,
        // "page.html#/x" with channel 7 and content 42 gives
        // "page.html#/video/7/contentgratuity/42?isshare=0".
        String channelDescPage = mBiz.getChannelDescPage();// 频道主页
        if (TextUtils.isEmpty(channelDescPage)) {
            return "";
        }
        StringBuilder rewardUrlBuilder = new StringBuilder(channelDescPage.split("#")[0]);
        rewardUrlBuilder.append("#/video/").append(mBiz.getChannelId()).append("/")
                .append("contentgratuity").append("/")
                .append(mBiz.getContentId()).append("?isshare=0");
        return rewardUrlBuilder.toString();
    }

    /**
     * description: 点赞与取消点赞
     */
    private void givePraise(boolean isPraised) {
        // 点赞和“踩”操作互斥
        if (mBiz.isHissed()) {
            // Praise and hiss exclude each other: if a hiss is already recorded, this only shows a
            // toast and sends no request.
            showToast("您已‘反对’过");
        } else {
            // The bean targets the requested state, and the outcome returns through
            // onPraiseResult.
            doPraise(mBiz.getH5PraiseBean(isPraised), true);
        }
    }

    /**
     * description: 踩与取消踩
     */
    private void giveHiss(boolean isHissed) {
        // 点赞和“踩”操作互斥
        if (mBiz.isPraised()) {
            // A recorded praise blocks a hiss in the same way.
            showToast("您已‘支持’过");
        } else {
            doHiss(mBiz.getH5HissBean(isHissed), true);
        }
    }

    @Override
    public void onModuleInited(BaseRequestItemModuleView moduleView, boolean result) {
        // 若无数据通过设置模块可见为GONE，来达到隐藏view的效果
        KLog.d("moduleView : " + moduleView + " result : " + result);
        if (!result) {
            moduleView.getView().setVisibility(View.GONE);
        }
        mModuleStateMap.put(moduleView, result);
    }

    private void displayAllModules() {
        // The menu has to exist before the comment fragment, whose count listener updates its
        // badge.
        initMenuVIew();
        if (mBiz != null) {
            initCommentFragmt(mBiz.getTopicid(), mHeaderView, null);

            // Atlas pages never get the HTML page-load callback, so the content is shown here at
            // once and the header measurement is scheduled one second later.
            if (mBiz.isAtlas()) {
                mLoadingView.setVisibility(View.GONE);
                mContainer.setVisibility(View.VISIBLE);
                if (atlasDetailView != null) {
                    atlasDetailView.setCurrentItem(1);//解决高度不准确问题
                }
                if (mHandler != null) {
                    mHandler.removeCallbacks(runnable);
                    mHandler.postDelayed(runnable, 1000);
                }
            }
        }
    }

    private void initMenuVIew() {
        // With no menu built, mActionMenu stays null, and the count and collect updates skip it.
        if (getActivity() == null || getActivity().isFinishing() || mBiz == null) {
            return;
        }

        mActionMenu = new TopicActionMenu(getActivity());
        mActionMenu.enableCommentHint(mBiz.enableComment());
        ArrayList<TopicActionMenuItem> menuItems = new ArrayList<>();
        // Only one of the two comment icons is added, and updateMsgCount writes the badge to the
        // one that matches.
        if (mBiz.enableComment()) {// 文章可评论时，评论图标为橙色
            menuItems.add(new TopicActionMenuItem(R.drawable.actionbar_cmt_nor));
        } else {
            menuItems.add(new TopicActionMenuItem(R.drawable.actionbar_cmt_disable));
        }
        //收藏
        menuItems.add(new TopicActionMenuItem(R.drawable.comment_favorite, isCollection()));
        // The add-to-list item exists only for valid articles, because add2PlayList stores the
        // article bean.
        if (mBiz.isValidArticle()) {
            menuItems.add(new TopicActionMenuItem(R.drawable.addtolist_nor));
        }
        menuItems.add(new TopicActionMenuItem(R.drawable.comment_share));

        mActionMenu.setMenuItems(menuItems);
        mActionMenu.setMenuItemClickListener(mNormalVedioMenuListener);

        mBottomContainer.addView(mActionMenu);
        mBottomContainer.setVisibility(View.VISIBLE);
    }

    private boolean isCollection() {
        return mBiz.isCollected();
    }

    private void showSendCommentDialog() {
        // Without a network the method shows a toast and opens no dialog.
        if (!NetWorkUtil.isNetworkConnected(getContext())) {
            showToast("当前网络异常，暂不能评论");

            return;
        }

        if (mCommentDialogView == null) {
            mCommentDialogView = new TopicDialogView(getActivity(), new TopicDialogView.OnCommentBack() {
                @Override
                public boolean onComment(String msg, String showType) {
                    // Whitespace-only input is rejected with a toast. Otherwise the trimmed text
                    // is sent through the comment fragment.
                    if (!TextUtils.isEmpty(msg) && !TextUtils.isEmpty(msg.trim())) {
                        if (mCommentFragment != null) {
                            mCommentFragment.sendTxtMsg(msg.trim(), "", showType);
                        }
                    } else {
                        showToast(getString(R.string.topic_comment_cant_null));
                    }
                    return false;
                }
            });
        }
        mCommentDialogView.show();
        // Also scrolls the list to the comment area behind the dialog.
        mCommentFragment.handleLocation();
    }

    /**
     * Returns true, after showing a dialog, when no mobile number is stored. Callers treat true as
     * a reason to stop the action. Return false means a phone is bound and the action may
     * continue.
     */
    private boolean checkIsBindPhone() {
        if (TextUtils.isEmpty(SettingDao.getDao().getKeyValue(ConfigType.KEY_USER_MOBILE, ""))) {
            final CommonDialog bindPhoneDialog = new CommonDialog(getContext());
            bindPhoneDialog.setMessage("您需要绑定手机号才能操作！");
            bindPhoneDialog.setMessageGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
            bindPhoneDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    bindPhoneDialog.dismiss();
                }
            });
            bindPhoneDialog.setCancleButton(new CommonDialog.BtnClickedListener() {
                @Override
                public void onBtnClicked() {//确定取消

                }
            }, "取消");
            bindPhoneDialog.setPositiveButton(new CommonDialog.BtnClickedListener() {
                @Override
                public void onBtnClicked() {// 去绑定
                    Intent intent = new Intent(getContext(), ModifyUserInfoActivity.class);
                    intent.putExtra("user_info_flag", "bind_mobile");
                    intent.putExtra("user_phone_force", "2");
                    // Opens the profile editor in bind mode and waits for a result under request
                    // code 102.
                    startActivityForResult(intent, ACTIVITY_REQUEST_CODE_BIND);

                }
            }, "去绑定");
            bindPhoneDialog.showDialog();
            return true;
        }
        return false;
    }

    private void add2PlayList() {
        // A user who is not logged in goes to the login screen, and nothing is stored.
        if (!BizLogin.isLogin()) {
            GotoActivityHelper.gotoLoginActivity(mActivity);
        } else {
            // Stores the article id, type 22 and the article as JSON, then reports the add for
            // behavior tracking.
            ListensDao.getDao().addListenData(mBiz.getArticleBean().getId(),
                    22, JSON.toJSONString(mBiz.getArticleBean()));
            showToast("加入听单成功");
            CollectBehaviorManager.getInstance().collectAddPlayListAction(mBiz.getArticleBean());
        }
    }

    @Override
    protected H5CollectProgramBean getCollectBean() {
        // Builds the request for the opposite of the current collect state. For example, a
        // collected item produces an uncollect request.
        return mBiz.getH5CollectBean(!isCollection());
    }

    private void initCommentFragmt(String contentId, View mView, TopicActionMenu mContainer) {
        // Returns early while the activity is finishing, leaving mCommentFragment null.
        if (getActivity() == null || getActivity().isFinishing())
            return;

        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        mCommentFragment = (CommentFragment) Fragment.instantiate(getContext(), CommentFragment.class.getName());
        Bundle mBundle = new Bundle();
        // The topic id, comment permission, disabled load-more, share data and font size all
        // travel as arguments to the child fragment.
        mBundle.putString("key_topic_id", contentId);
        mBundle.putBoolean("key_enable_comment", mBiz.enableComment());
        mBundle.putBoolean("manual.disable.load.more", true);
        mBundle.putSerializable("key_content_share_data",
                ShareDialogBuilder.getShareBeanFromDataBean(mBiz.getShareDetailObject()));
        mBundle.putString("fontSize", fontSize);
        mCommentFragment.setArguments(mBundle);
        // The module header becomes the list's head view, so the modules scroll together with the
        // comments.
        mCommentFragment.setHeadView(mView);
        mCommentFragment.setTopicActionMenu(mContainer);
        mCommentFragment.setMsgCountListener(new CommentFragment.OnMsgCountListener() {
            @Override
            public void updateMsgCount(int count) {
                if (mActionMenu != null) {
                    if (mBiz.enableComment()) {
                        // A count of 0 clears the badge by passing an empty string. Otherwise the
                        // number is shown, for example 12 becomes "12".
                        mActionMenu.updateItemNumber(R.drawable.actionbar_cmt_nor, count > 0 ? count + "" : "");
                    } else {
                        mActionMenu.updateItemNumber(R.drawable.actionbar_cmt_disable, count > 0 ? count + "" : "");
                    }
                }
            }
        });
        mCommentFragment.setScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Layout readings are taken only when scrolling stops, so each fling is read once.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    //计算第几个Item滑过的距离
                    LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                    int firstVisibleItemPosition = linearLayoutManager.findFirstVisibleItemPosition();
                    int lastVisibleItemPosition = linearLayoutManager.findLastVisibleItemPosition();
                    KLog.d("LocationOnScreen firstVisibleItemPosition:" + firstVisibleItemPosition + " lastVisibleItemPosition:" + lastVisibleItemPosition);
                    if (atlasDetailView != null && atlasDetailView.getArrowsIcon() != null) {
                        // The recorded top is refreshed only while the first item is visible. The
                        // atlas click relies on this value.
                        if (firstVisibleItemPosition == 0) {
                            firstViewTopValue = recyclerView.getChildAt(0).getTop();
                        }
                        KLog.d("LocationOnScreen firstVisibleItemPosition:" + firstVisibleItemPosition + " firstViewTopValue:" + firstViewTopValue);
                    }

                    // 本地化图片替换
                    if (mBiz.isValidArticle()) {
                        if (lastVisibleItemPosition < 1) {
                            View childAt = recyclerView.getChildAt(0);
                            int firstItemDiffTop = childAt.getTop();
                            KLog.d("LocationOnScreen firstItemDiffTop:" + firstItemDiffTop);

                            if (richTxtHeaderHeight > 0) {
                                int richTxtHeightDiff = richTxtHeaderHeight - Math.abs(firstItemDiffTop);

                                int contentHeightOffSet = contentContainerHeight - Math.abs(firstItemDiffTop);
                                int twoContentHeightOffSet = contentContainerHeight * 2 - Math.abs(firstItemDiffTop);

                            }
                        }

                        // For articles, every idle stop recomputes the visible image region from
                        // the absolute top of the first attached child.
                        View view = linearLayoutManager.getChildAt(0);
                        int currentPosition = view.getTop();

                        localImgReplaceCalc(Math.abs(currentPosition));

                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                KLog.d("LocationOnScreen dy:" + dy);
                // 本地化播报点赞功能栏
                if (mBiz.isValidArticle() && dy > 50) {
                    // Only downward moves of more than 50 px in a single callback recompute here.
                    // Smaller or upward moves wait for the idle state.
                    LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                    View view = linearLayoutManager.getChildAt(0);
                    int currentPosition = view.getTop();

                    localImgReplaceCalc(Math.abs(currentPosition));
                }
            }
        });
        mCommentFragment.setScrollToEndListener(new CommentFragment.OnScrollToEndListener() {
            @Override
            public void onReachEnd(boolean isEnd) {
                // 已滑动到底部
                if (isEnd) {
                    // Reaching the end of the list counts as having read the article, and it also
                    // cancels the pending header measurement.
                    doInforCreditsTask(true);
                }
            }
        });
        transaction.add(R.id.container, mCommentFragment);
        // Commits even after the state has been saved, so a late call does not throw.
        transaction.commitAllowingStateLoss();
    }

    private void localImgReplaceCalc(int currentPosition) {
        // 本地化图片显示区域计算
        int screenHeight = CommonUtil.getDeviceSize(getContext()).y;

        float heightDp = CommonUtil.px2dp(currentPosition + screenHeight);

        KLog.d(String.format(Locale.getDefault(), "JASON topHeight:%d,screenHeight:%d,heightDp:%f", currentPosition,
                screenHeight, heightDp));

        // Called only on valid-article paths, where createItemView created mHeaderItem.
        mHeaderItem.localImgReplace(heightDp);
    }

    @Override
    public void doOpenChannel() {
        GotoActivityHelper.gotoChannelDetailAcitivity(getContext(), mBiz.getChannelId());
    }

    @Override
    public void doSubscribe(boolean isSubscribed) {
        // Sends operation 1 when isSubscribed is true and 2 otherwise.
        doSubscribe(mBiz.getChannelId(), mBiz.getChannelName(),
                mBiz.getHostUserIcon(), isSubscribed ? 1 : 2);
    }

    @Override
    public void doReward() {
        // Opens the payment dialog in "reward" mode. The result comes back through onRewardResult.
        showPayViewDialog("reward", mBiz.getChannelId(), mBiz.getContentId(), mBiz.getGameTypeId());
    }

    @Override
    public void doPraise(boolean isPraised) {
        // The target is the inverse of mBiz.isPraised(), so the incoming flag plays no part.
        givePraise(!mBiz.isPraised());
    }

    @Override
    public void doHiss(boolean isHissed) {
        // Only the hiss path has the certification and phone-binding gate. Praise skips it.
        if (TextUtils.equals(SettingDao.getDao().getKeyValue(ConfigType.KEY_IS_CERTIFICATION, "0"), "1")
                && checkIsBindPhone()) {
            return;
        }
        giveHiss(!mBiz.isHissed());
    }

    @Override
    public void doCharge() {
    }

    @Override
    public void shareToPYQ() {
        // The three share methods differ only in the platform name, and all use the same share
        // data and type.
        shareToPlatform(WechatMoments.NAME, mBiz.getShareDetailObject(), mBiz.getShareType());
    }

    @Override
    public void shareToWC() {
        shareToPlatform(Wechat.NAME, mBiz.getShareDetailObject(), mBiz.getShareType());
    }

    @Override
    public void shareToWB() {
        shareToPlatform(SinaWeibo.NAME, mBiz.getShareDetailObject(), mBiz.getShareType());
    }

    public void showShareDialog() {
        // The collect option is always offered here, with its state taken from mBiz.
        showShareDialog(ShareDialogBuilder.getShareBeanFromDataBean(mBiz.getShareDetailObject()),
                true, mBiz.isCollected(), mBiz.getContentId(), mBiz.getShareType());
    }

    /**
     * 显示分享弹框
     */
    @Override
    protected void showShareDialog(ShareDataBean shareDataBean, boolean needCollect, boolean isCollected, String
            cid, String shareType) {
        // With no share data, no dialog is shown.
        if (shareDataBean == null) {
            return;
        }

        // Landscape opens the dialog full screen. Portrait, or any other orientation value, keeps
        // it normal.
        int orientation = getResources().getConfiguration().orientation;
        boolean fullScreen = false;
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            fullScreen = false;
        } else if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            fullScreen = true;
        }

        ShareDialogBuilder.with(getContext())
                .setShareData(shareDataBean)
                .setFullScreen(fullScreen)
                .setShareContentType(shareType)
                .setShowCollection(needCollect)
                .setCollected(isCollected)
                .setCollectInterface(new ShareDialogBuilder.CollectInterface() {
                    @Override
                    public void onCollectEvent(int type) {
                        // 收藏/取消收藏
                        doCollection(getCollectBean());
                    }
                }).showFontSizeBtn(mBiz.isArticle())
                .setShareInterface(new ShareDialogBuilder.ShareInterface() {
                    @Override
                    public void onChangeWebFontSize() {// 设置文章字体大小

                        // Read when the dialog opens, to choose which option starts highlighted.
                        final String savedSize = (String) SPUtil.get(getActivity(), "share_web_size", "");
                        ChangeWebSizeDialog dialog = new ChangeWebSizeDialog(getActivity(), new ChangeWebSizeDialog
                                .ChangesizeInterFace() {

                            @Override
                            public void smallEvent() {
                                // Every size option applies the same value to each module that
                                // exists and to the comment fragment. It then saves the value to
                                // the preference and fontSize, so the page and later pages agree.
                                if (mHeaderItem != null) {
                                    mHeaderItem.adjustFontSize("15");
                                }
                                if (mRewardItem != null) {
                                    mRewardItem.setSize("15");
                                }
                                if (relativeItemView != null) {
                                    relativeItemView.setSize("15");
                                }
                                if (recommendItem != null) {
                                    recommendItem.setSize("15");
                                }

                                if (mCommentFragment != null) {
                                    mCommentFragment.setSize("15");
                                }
                                SPUtil.put(getActivity(), "share_web_size", "15");
                                fontSize = "15";
                            }

                            @Override
                            public void middleEvent() {
                                if (mHeaderItem != null) {
                                    mHeaderItem.adjustFontSize("17");
                                }
                                if (mRewardItem != null) {
                                    mRewardItem.setSize("17");
                                }
                                if (relativeItemView != null) {
                                    relativeItemView.setSize("17");
                                }
                                if (recommendItem != null) {
                                    recommendItem.setSize("17");
                                }

                                if (mCommentFragment != null) {
                                    mCommentFragment.setSize("17");
                                }
                                SPUtil.put(getActivity(), "share_web_size", "17");
                                fontSize = "17";
                            }

                            @Override
                            public void bigEvent() {
                                if (mHeaderItem != null) {
                                    mHeaderItem.adjustFontSize("19");
                                }
                                if (mRewardItem != null) {
                                    mRewardItem.setSize("19");
                                }
                                if (relativeItemView != null) {
                                    relativeItemView.setSize("19");
                                }
                                if (recommendItem != null) {
                                    recommendItem.setSize("19");
                                }

                                if (mCommentFragment != null) {
                                    mCommentFragment.setSize("19");
                                }
                                SPUtil.put(getActivity(), "share_web_size", "19");
                                fontSize = "19";
                            }

                            @Override
                            public void biggerotherEvent() {
                                if (mHeaderItem != null) {
                                    mHeaderItem.adjustFontSize("21");
                                }
                                if (mRewardItem != null) {
                                    mRewardItem.setSize("21");
                                }
                                if (relativeItemView != null) {
                                    relativeItemView.setSize("21");
                                }
                                if (recommendItem != null) {
                                    recommendItem.setSize("21");
                                }

                                if (mCommentFragment != null) {
                                    mCommentFragment.setSize("21");
                                }
                                SPUtil.put(getActivity(), "share_web_size", "21");
                                fontSize = "21";
                            }
                        });

                        // Options 1 to 4 match sizes 15, 17, 19 and 21. An empty or unknown saved
                        // value highlights option 2, the same slot as 17.
                        if ("15".equals(savedSize)) {
                            dialog.setLightMenu(1);
                        } else if ("17".equals(savedSize)) {
                            dialog.setLightMenu(2);
                        } else if ("19".equals(savedSize)) {
                            dialog.setLightMenu(3);
                        } else if ("21".equals(savedSize)) {
                            dialog.setLightMenu(4);
                        } else {
                            dialog.setLightMenu(2);
                        }

                        dialog.show();
                    }

                    @Override
                    public void onShareToPlatformEnd(String shareType) {
                    }
                })
                .build()
                .show();
    }

    /**
     * 页面html文章加载完成事件处理
     */
    @Override
    public void onPageLoadFinish() {
        KLog.d("LocationOnScreen onPageLoadFinish:");
        // Computed only once; later page loads keep the first value.
        if (contentContainerHeight == 0) {
            contentContainerHeight = getContentContainerHeight();
        }
        if (mCommentFragment != null) {
            // The HTML body has changed size, so the list has to lay out its header again.
            mCommentFragment.notifyHeadViewChanged();
        }

        // This is where article pages finally swap the loading view for the content.
        mLoadingView.setVisibility(View.GONE);
        mContainer.setVisibility(View.VISIBLE);

        if (readNewsBtn != null) {
            // Resyncs the button with a player that may already be playing this content, and
            // re-registers statusListener so updates reach this page.
            boolean checkIsPlaying = checkIsPlaying();
            if (checkIsPlaying) {
                FloatViewManager.getInstance().registFloatPlayerCallBack(statusListener, mBiz.getContentId());
                int playingStatus = FloatViewManager.getInstance().getPlayingStatus();
                // Statuses 2 and 3 show the reading icon with tag "start". Status 4 shows the
                // default icon with tag "pause", so the next tap resumes. Any other status clears
                // the tag.
                switch (playingStatus) {
                    case 2:
                    case 3:
                        readNewsBtn.setImageResource(R.drawable.news_readnews_reading);
                        readNewsBtn.setTag("start");
                        break;
                    case 4:
                        readNewsBtn.setImageResource(R.drawable.news_readnews_default);
                        readNewsBtn.setTag("pause");
                        break;
                    default:
                        readNewsBtn.setImageResource(R.drawable.news_readnews_default);
                        readNewsBtn.setTag("");
                        break;
                }
            } else {
                // The tag is left as it is when this content is not playing.
                readNewsBtn.setImageResource(R.drawable.news_readnews_default);
            }
            if (TextUtils.equals("1", readState)) {
                // readState is set only by screen events. Before any of them it stays "-1", and
                // neither branch runs.
                readNewsBtn.setVisibility(View.VISIBLE);
            } else if (TextUtils.equals("0", readState)) {
                readNewsBtn.setVisibility(View.GONE);
            }
        }

        if (mHandler != null) {
            // Removing first keeps exactly one measurement pending, one second from now.
            mHandler.removeCallbacks(runnable);
            mHandler.postDelayed(runnable, 1000);
        }
    }

    /**
     * 获取正文内容区域高度
     *
     * @return 正文内容区域高度
     */
    private int getContentContainerHeight() {
        // Subtracts the status bar, navigation bar, title bar and bottom button bar from the
        // device height. For example, 2340 - 80 - 130 - 150 - 140 = 1840 px.
        int contentHeight =
                 CommonUtil.getDeviceSize(mActivity).y
                        - CommonUtil.getStatusBarHeight(mActivity)
                        - CommonUtil.getNavigationBarHeight(mActivity)
                        - mActivity.getResources().getDimensionPixelSize(R.dimen.title_bar_height)
                        - mActivity.getResources().getDimensionPixelSize(R.dimen.topic_bottom_btn_size);

        KLog.d("LocationOnScreen getContentContainerHeight:" + contentHeight);

        return contentHeight;
    }

    private Runnable runnable = new Runnable() {
        // Posted with a one-second delay after content appears, so the rich-text header has laid
        // out before its height is read.
        @Override
        public void run() {
            if (mHeaderItem != null) {
                richTxtHeaderHeight = mHeaderItem.getRichTxtHeaderViewHeight();
                KLog.d("LocationOnScreen richTxtHeaderHeight:" + richTxtHeaderHeight);

            }
        }
    };

    /**
     * 执行资讯阅读积分任务
     *
     * @param mHandle 是否移除Handler中的任务
     */
    private void doInforCreditsTask(boolean mHandle) {
        // Passing true also drops the pending header measurement.
        if (mHandle && mHandler != null) {
            mHandler.removeCallbacks(runnable);
        }
        if (needDoCreditsTask && !creditsTaskDone) {
            // Marked done before the call, so repeated end-of-list events trigger the task only
            // once.
            creditsTaskDone = true;
            CreditsTaskHelper.doTask(TaskType.watch_information);
        }
    }

    /**
     * 处理播放对象操作事件
     *
     * @param event
     */
    public void onEventMainThread(ComMsgEvent event) {
        KLog.i("Receive ComMsgEvent");
        // A null event is ignored, and each tag is checked on its own.
        if (event != null) {
            if ("MediaNotificationUtil.action.pause".equals(event.getTag())) {
            } else if ("MediaNotificationUtil.action.play".equals(event.getTag())) {
            }
            // 如果正在全屏播放，且h5音频焦点发生变化，取消h5音频焦点
            if ("h5.audio.play.clicked".equals(event.getTag()) && FloatViewManager.getInstance().getConfig()
                    != null) {
                // A click on H5 audio pauses the floating reader if it is playing, so that two
                // audio sources do not overlap.
                if (FloatViewManager.getInstance().isMediaPlaying()) {
                    FloatViewManager.getInstance().pausePlay();
                }
            }
            if ("native.media.play.clicked".equals(event.getTag())) {
                if (mHeaderItem != null) {
                    // A click on native media stops the H5 audio in the body.
                    mHeaderItem.stopH5AudioPlay();
                }
            }
            if ("screen".equals(event.getTag())) {
                // Entering full screen stores the read flag, hides the bottom menu, sets the list
                // state to "0" and hides every module except the article header, which is switched
                // to state "0".
                readState = event.getData().getString("read");
                mBottomContainer.setVisibility(View.GONE);
                mCommentFragment.setRecyclerViewState("0");
                if (mHeaderItem != null) {
                    // Runs only when an article header exists, and walks the adapter items by the
                    // module count.
                    for (int i = 0; i < modules.size(); i++) {
                        if (mHeaderAdapter.getItem(i) instanceof InforDetailHeaderView) {
                            mHeaderItem.setShowState("0");
                        }
                        if (mHeaderAdapter.getItem(i) instanceof RewardShareItemView) {
                            ((RewardShareItemView) mHeaderAdapter.getItem(i)).getView().setVisibility(View.GONE);
                        }
                        if (mHeaderAdapter.getItem(i) instanceof AtlasDetailView) {
                            ((AtlasDetailView) mHeaderAdapter.getItem(i)).getView().setVisibility(View.GONE);
                        }
                        if (mHeaderAdapter.getItem(i) instanceof RelativeItemView) {
                            ((RelativeItemView) mHeaderAdapter.getItem(i)).getView().setVisibility(View.GONE);
                        }
                        if (mHeaderAdapter.getItem(i) instanceof RecommendItemView) {
                            ((RecommendItemView) mHeaderAdapter.getItem(i)).getView().setVisibility(View.GONE);
                        }
                    }
                }
            }
            if ("exit_screen".equals(event.getTag())) {
                // Leaving full screen reverses the steps above: the menu is visible, the list
                // state is "1" and the modules are shown again.
                readState = event.getData().getString("read");
                mBottomContainer.setVisibility(View.VISIBLE);
                mCommentFragment.setRecyclerViewState("1");
                if (mHeaderItem != null) {
                    for (int i = 0; i < modules.size(); i++) {
                        if (mHeaderAdapter.getItem(i) instanceof InforDetailHeaderView) {
                            mHeaderItem.setShowState("1");
                        }
                        if (mHeaderAdapter.getItem(i) instanceof RewardShareItemView) {
                            ((RewardShareItemView) mHeaderAdapter.getItem(i)).getView().setVisibility(View.VISIBLE);
                        }
                        if (mHeaderAdapter.getItem(i) instanceof AtlasDetailView) {
                            ((AtlasDetailView) mHeaderAdapter.getItem(i)).getView().setVisibility(View.VISIBLE);
                        }
                        if (mHeaderAdapter.getItem(i) instanceof RelativeItemView) {
                            ((RelativeItemView) mHeaderAdapter.getItem(i)).getView().setVisibility(View.VISIBLE);
                        }
                        if (mHeaderAdapter.getItem(i) instanceof RecommendItemView) {
                            ((RecommendItemView) mHeaderAdapter.getItem(i)).getView().setVisibility(View.VISIBLE);
                        }
                    }
                }
            }
        }
    }

    /**
     * Request code for the phone-binding screen started from checkIsBindPhone.
     */
    public static final int ACTIVITY_REQUEST_CODE_BIND = 102;

    public void updatePraiseView(boolean isPraised, int praiseCount) {
        // Updates both the reward bar and mBiz, so the next praise toggle starts from the new
        // state.
        if (mRewardItem != null) {
            mRewardItem.updatePraiseState(isPraised, praiseCount);
        }
        mBiz.updatePraiseFlagCount(isPraised, praiseCount);
    }

    public void updateHissView(boolean isHissed, int hissCount) {
        // Same as praise: keeping mBiz in step makes later hiss toggles and the exclusion check
        // correct.
        if (mRewardItem != null) {
            mRewardItem.updateHissState(isHissed, hissCount);
        }
        mBiz.updateHissFlagCount(isHissed, hissCount);
    }

    public void updateCollectionView(boolean isCollected) {
        //更新菜单栏状态
        if (mActionMenu != null) {
            // Updates the favorite icon's selection, and mBiz, which the share dialog and the next
            // toggle read.
            mActionMenu.updateItemSelectStatus(R.drawable.comment_favorite, isCollected);
        }
        mBiz.updateCollectStatus(isCollected);
    }

    @Override
    protected void onSubscribeResult(String channelId, int operate, int result) {
        if (mBiz == null) return;
        // Operation 1 stores 2, and any other operation stores 1. The result code is not checked.
        mBiz.setChannelIsSubscribed(operate == 1 ? 2 : 1);
    }

    @Override
    protected void onPraiseResult(H5PraiseBean bean) {
        super.onPraiseResult(bean);
        // Operation 1 is treated as praised. The count from the response replaces the local one.
        updatePraiseView(bean.getOperate() == 1, bean.getCount());
    }

    @Override
    protected void onHissResult(H5HissBean bean) {
        super.onHissResult(bean);
        updateHissView(bean.getOperate() == 1, bean.getCount());
    }

    @Override
    protected void onCollectResult(H5CollectProgramBean bean) {
        super.onCollectResult(bean);
        // Operation 1 is treated as collected.
        updateCollectionView(bean.getOperate() == 1);
    }

    @Override
    protected void onRewardResult(RewardResultBean bean) {
        super.onRewardResult(bean);
        if (mRewardItem != null && bean != null) {
            // The user's icon is added to the reward list only for results that are not
            // before-pay.
            if (!bean.isBeforePay()) {
                mRewardItem.insertSelfIcon();
            }
        }
        if (bean != null && bean.isBeforePay()) {
            // Converts the amount from hundredths to a two-decimal string, rounding half up. For
            // example, 1234 becomes "12.34".
            String totality = new BigDecimal(bean.getMoney()).divide(new BigDecimal(100)).setScale(2, BigDecimal
                    .ROUND_HALF_UP).toString();
            BizBaseDetailFragment.collectGratuity(bean.getOutTradeNo(), bean.getChannelid(), bean.getGameid(),
                    mBiz.getPayContentName(), totality, "", mBiz.getParentCategoryId(), mBiz.getCategoryId(),
                    mBiz.getParentTagId(), mBiz.getTagId(), mBiz.getOriginalFlag());
        }
    }

    /**
     * 处理评论发送成功事件
     *
     * @param event 评论发送成功事件对象
     */
    @Override
    protected void handleCommentEvent(CommentSendEvent event) {
        // Only events whose content matches this page's topic id are recorded as comment actions.
        if (event != null && event.content.equals(mBiz.getTopicid())) {
            CollectBehaviorManager.getInstance().collectCommentAction(mBiz.getChannelId(), mBiz.getContentId(),
                    mBiz.getTitle(), mBiz.getParentCategoryId(), mBiz.getCategoryId(), mBiz.getParentTagId(),
                    mBiz.getTagId(), mBiz.getOriginalFlag());
        }
    }
}
