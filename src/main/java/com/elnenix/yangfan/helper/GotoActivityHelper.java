/*
 * Routes the app to its screens: each static method builds an Intent with the extras the target
 * screen reads and starts it from the given Context. Most methods first check connectivity and,
 * when offline, show the network-error toast and return. Some also call checkLogin, which shows a
 * prompt and opens login when no user is signed in. Server-driven links from ad items, link beans
 * and raw link strings all go through doLinkMsgRedirect, which switches on a numeric action type
 * and hands off to a specific goto method. Login state, tokens, the bound mobile and configured
 * page URLs come from SettingDao, and some URLs are picked by the installed package name.
 */
package com.elnenix.yangfan.helper;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;

import com.alibaba.fastjson.JSON;
import com.galnefen.android.base.GalnefenActivity;
import com.galnefen.android.components.CommonDialog;
import com.galnefen.android.entity.ShortVideoBean;
import com.galnefen.android.interf.IResultListener;
import com.galnefen.android.log.KLog;
import com.galnefen.android.util.NetWorkUtil;
import com.galnefen.android.util.ToastUtil;
import com.galnefen.android.util.permissionUtils.PermissionHelper;
import com.galnefen.topic.http.bean.MsgBean;
import com.nornezo.circle.ui.article.ArticleDetailActivity;
import com.nornezo.circle.ui.bean.TopicInfo;
import com.nornezo.circle.ui.circle.CircleListActivity;
import com.nornezo.circle.ui.question.QuestionActivity;
import com.nornezo.circle.ui.topic.TopicListActivity;
import com.nornezo.circle.ui.user.UserFriendsActivity;
import com.nornezo.circle.ui.user.UserMineActivity;
import com.hjq.permissions.XXPermissions;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.elnenix.library.base.BaseActivity;
import com.elnenix.library.base.BaseActivityBiz;
import com.elnenix.library.floatViewNew.FloatViewManager;
import com.elnenix.library.util.CommonUtil;
import com.elnenix.yangfan.AppApplication;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.callback.CallBackManager;
import com.elnenix.yangfan.callback.HorizontalMenuCallBack;
import com.elnenix.yangfan.creditstask.CreditsTaskHelper;
import com.elnenix.yangfan.creditstask.TaskType;
import com.elnenix.yangfan.db.bean.HistoryBean;
import com.elnenix.yangfan.db.dao.ConfigType;
import com.elnenix.yangfan.db.dao.SettingDao;
import com.elnenix.yangfan.db.entity.HistoryEntity;
import com.elnenix.yangfan.event.EventBusHelper;
import com.elnenix.yangfan.event.bean.ComMsgEvent;
import com.elnenix.yangfan.http.bean.AdBeanNewItem;
import com.elnenix.yangfan.http.bean.ChannelBean;
import com.elnenix.yangfan.http.bean.ChannelDetailBean;
import com.elnenix.yangfan.http.bean.ChannelMenuBean;
import com.elnenix.yangfan.http.bean.ColumnContentBean;
import com.elnenix.yangfan.http.bean.LinkDetailBean;
import com.elnenix.yangfan.http.bean.SearchProgramBean;
import com.elnenix.yangfan.http.bean.ShareDataBean;
import com.elnenix.yangfan.http.bean.navigationmap.NavigationMapBean;
import com.elnenix.yangfan.module.ChannelSetFragment;
import com.elnenix.yangfan.photoview.ViewPhotosActivity;
import com.elnenix.yangfan.scancode.CaptureActivity;
import com.elnenix.yangfan.share.ShareDialogBuilder;
import com.elnenix.yangfan.ui.activity.AlbumContentListActivity;
import com.elnenix.yangfan.ui.activity.AlbumDetailActivity;
import com.elnenix.yangfan.ui.activity.AnchorMainActivity;
import com.elnenix.yangfan.ui.activity.ApplyCloseAccountActivity;
import com.elnenix.yangfan.ui.activity.ApplyConditionActivity;
import com.elnenix.yangfan.ui.activity.ApplyVertifyActivity;
import com.elnenix.yangfan.ui.activity.BaseChannelListFragment;
import com.elnenix.yangfan.ui.activity.ChannelAlbumActivity;
import com.elnenix.yangfan.ui.activity.ChannelContentActivity;
import com.elnenix.yangfan.ui.activity.ChannelMainActivity;
import com.elnenix.yangfan.ui.activity.ChannelQueryActivity;
import com.elnenix.yangfan.ui.activity.ChannelQueryResultActivity;
import com.elnenix.yangfan.ui.activity.CircleMainActivity;
import com.elnenix.yangfan.ui.activity.CollectionQueryResultActivity;
import com.elnenix.yangfan.ui.activity.ContributeActivity;
import com.elnenix.yangfan.ui.activity.CreditsExchangeSectionFragment;
import com.elnenix.yangfan.ui.activity.FeedbackMainActivity;
import com.elnenix.yangfan.ui.activity.FirstPageMenuOrderActivity;
import com.elnenix.yangfan.ui.activity.FundsAccountListActivity;
import com.elnenix.yangfan.ui.activity.FundsAddAccountActivity;
import com.elnenix.yangfan.ui.activity.FundsCashedHistoryActivity;
import com.elnenix.yangfan.ui.activity.FundsCashingActivity;
import com.elnenix.yangfan.ui.activity.FundsCenterActivity;
import com.elnenix.yangfan.ui.activity.FundsPasswordActivity;
import com.elnenix.yangfan.ui.activity.FundsRechargeActivity;
import com.elnenix.yangfan.ui.activity.FundsResetPasswordActivity;
import com.elnenix.yangfan.ui.activity.FundsSettingActivity;
import com.elnenix.yangfan.ui.activity.HotNewsFragment;
import com.elnenix.yangfan.ui.activity.InformationNativeActivity;
import com.elnenix.yangfan.ui.activity.InformationYfHtmlActivity;
import com.elnenix.yangfan.ui.activity.InvatationRegisterActivity;
import com.elnenix.yangfan.ui.activity.LinkDetailActivity;
import com.elnenix.yangfan.ui.activity.LiveDetailActivity;
import com.elnenix.yangfan.ui.activity.LoginActivity;
import com.elnenix.yangfan.ui.activity.MainFragmentActivity;
import com.elnenix.yangfan.ui.activity.ModifyUserInfoActivity;
import com.elnenix.yangfan.ui.activity.MyCollectionActivity;
import com.elnenix.yangfan.ui.activity.MyContributionActivity;
import com.elnenix.yangfan.ui.activity.MyHistoryActivity;
import com.elnenix.yangfan.ui.activity.MyInviteActivity;
import com.elnenix.yangfan.ui.activity.MyInviteBankActivity;
import com.elnenix.yangfan.ui.activity.MyInviteInfoActivity;
import com.elnenix.yangfan.ui.activity.MyNoticeActivity;
import com.elnenix.yangfan.ui.activity.MyPlayListActivity;
import com.elnenix.yangfan.ui.activity.NavigationMapActivity;
import com.elnenix.yangfan.ui.activity.NotifyMainActivity;
import com.elnenix.yangfan.ui.activity.PCLoginActivity;
import com.elnenix.yangfan.ui.activity.PlayAudioActivity;
import com.elnenix.yangfan.ui.activity.PlayVedioActivity;
import com.elnenix.yangfan.ui.activity.PlayVedioNewActivity;
import com.elnenix.yangfan.ui.activity.PushMessageFragment;
import com.elnenix.yangfan.ui.activity.QRCodeActivity;
import com.elnenix.yangfan.ui.activity.SettingActivity;
import com.elnenix.yangfan.ui.activity.ShoutRedEnvelopesActivity;
import com.elnenix.yangfan.ui.activity.ShowFullScreenActivity;
import com.elnenix.yangfan.ui.activity.SimpleContainerActivity;
import com.elnenix.yangfan.ui.activity.StaticHtmlActivity;
import com.elnenix.yangfan.ui.activity.SubBlockActivity;
import com.elnenix.yangfan.ui.activity.SubcriptEditActivity;
import com.elnenix.yangfan.ui.activity.SubjectDetailActivity;
import com.elnenix.yangfan.ui.activity.SubscriptionGuidActivity;
import com.elnenix.yangfan.ui.activity.TVLoginActivity;
import com.elnenix.yangfan.ui.activity.UserInfoActivity;
import com.elnenix.yangfan.ui.activity.YfAllChannelFragment;
import com.elnenix.yangfan.ui.biz.BizLogin;
import com.elnenix.yangfan.ui.biz.UncompatibleDataHit;
import com.elnenix.yangfan.userbehavior.CollectBehaviorManager;
import com.elnenix.yangfan.userbehavior.bean.CollectClickMenuBean;

import java.io.Serializable;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * 页面跳转统一管理中心
 */
public class GotoActivityHelper {

    /**
     * Base URLs for the welfare page and the newer H5 shop. gotoShopIndexActivityNew and
     * gotoFuliIndex choose the PRO or DEV pair by whether the installed package name contains a
     * fixed substring, then append the stored OAuth token as a yanfantoken query parameter.
     */
    private static final String YANGFAN_H5_FULI_URL_DEV = "http://h5.staging.example/h5/pages/fuli/index";
    private static final String YANGFAN_H5_FULI_URL_PRO = "https://h5.portal.example/h5/pages/fuli/index";
    private static final String YANGFAN_H5_NEW_URL_DEV = "http://h5.staging.example/h5/";
    private static final String YANGFAN_H5_NEW_URL_PRO = "https://h5.portal.example/h5/";

    /**
     * Entry point for items from the ad system. Link type 5 (marked as mini program) goes straight
     * to launchMiniPage. Every other link is forwarded to the full doLinkMsgRedirect with
     * linkContentType as the action type, an empty album id, no share data and an empty title.
     * With an empty title, types 4 and 7 use the plain action web page rather than the titled one.
     */
    public static void doLinkMsgRedirectForNewAdSys(Context context, AdBeanNewItem adBean) {
        // A mini-program link needs the WeChat app id. Without it the user sees a "missing jump
        // parameters" toast and nothing opens. The out-link content is used as the page path, and
        // launchMiniPage also requires login.
        if (adBean.getLinkType() == 5) {//小程序
            if (TextUtils.isEmpty(adBean.getWxMiniAppid())) {
                ToastUtil.showToast("缺少跳转参数");
                return;
            }
            launchMiniPage(context, adBean.getWxMiniAppid(), adBean.getOutlinkContent());
            return;
        }
        doLinkMsgRedirect(context, adBean.getLinkContentType(), adBean.getLinkContentType() == 4 ? adBean.getOutlinkContent() : adBean.getLinkContent(),
                adBean.getContentId(), adBean.getChannelId(), adBean.getChannelName(), "", null, "");
    }

    /**
     * Overload that passes an empty title. The empty title changes behaviour for several types: 4
     * and 7 open the generic web page, 17 and 26 get an empty block name, and 25 falls back to the
     * default channel-set title.
     */
    public static void doLinkMsgRedirect(Context context, int type, String contendId,
                                         String program_id, String channelId, String channelname, String album_id, ShareDataBean shareData) {
        doLinkMsgRedirect(context, type, contendId, program_id, channelId, channelname, album_id, shareData, "");
    }

    /**
     * Main dispatcher for server-configured links. contendId is the main target for most types (an
     * id or a URL), program_id is a secondary id, and title feeds the web title or block name.
     * Most branches log and do nothing when the target is empty. The method returns nothing, so
     * callers cannot tell whether a screen was opened.
     */
    public static void doLinkMsgRedirect(Context context, int type, String contendId,
                                         String program_id, String channelId, String channelname, String album_id, ShareDataBean shareData, String title) {
        KLog.d("actionType:" + type);
        // This gate stops every type when offline. Many of the delegated methods repeat the check
        // because they are also public entry points.
        if (!NetWorkUtil.isNetworkConnected(context)) {
            ToastUtil.showToast(context.getString(R.string.http_network_error));
            return;
        }
        switch (type) {//1 频道 2 节目 3 秀场 4外链 5 资讯 6 视频 10竖版直播间 11 专辑
            case 1:
                if (TextUtils.isEmpty(contendId)) {
                    KLog.d("频道 未配置链接，不跳转");
                } else {
                    // When a horizontal-menu callback is registered under "key_horizonlmenu_view",
                    // that callback refreshes the channel main page in place and no new
                    // ChannelMainActivity is started. The cast requires the registered object to
                    // be a HorizontalMenuCallBack; anything else throws ClassCastException.
                    if (CallBackManager.getInstance().allReadyRegisted("key_horizonlmenu_view")) {
                        ((HorizontalMenuCallBack) CallBackManager.getInstance().getCallback("key_horizonlmenu_view")).refreshChannelMainPage(contendId);
                    } else {
                        // false here means no watch_channel credit task runs for redirects driven
                        // by link data. Only gotoChannelDetailAcitivity runs that task.
                        gotoChannelDetailActivityWithCredits(context, contendId, false);
                    }
                }
                break;
            case 2:
            // Types 2 and 8 share one route to the live program detail screen, with the credits
            // flag set to false in the intent.
            case 8:
                if (TextUtils.isEmpty(contendId)) {
                    KLog.d("节目 未配置链接，不跳转");
                } else {
                    gotoProgramDetailActivityWithCredits(context, contendId, false);
                }
                break;
            case 3:
            // Types 3 and 10 both open the vertical full-screen live page. Per the switch comment,
            // 3 is the show hall and 10 is the vertical live room.
            case 10:
                if (TextUtils.isEmpty(contendId)) {
                    KLog.d("秀场 未配置链接，不跳转");
                } else {
                    gotoShowFullScreenActivityWithCredits(context, contendId, false);
                }
                break;
            case 4:
            case 7:
                // For types 4 and 7 a non-empty title takes priority, and the titled page is
                // started even when the URL is empty. The untitled route needs a non-empty URL.
                // With neither, the branch only logs.
                if (!TextUtils.isEmpty(title)) {
                    gotoOutLinkWebActivityWithTitle(context, contendId, title, shareData);
                } else if (!TextUtils.isEmpty(contendId)) {
                    gotoActionWebAcitivity(context, contendId, shareData);
                } else {
                    KLog.d("外链&富文本 未配置链接，不跳转");
                }
                break;
            case 5:
            // Types 5, 22 and 23 all go to the information page. program_id is passed as the
            // content id, and type 22 or 23 may open the native screen instead of H5, depending on
            // configuration.
            case 22:
            case 23:
                if (TextUtils.isEmpty(contendId)) {
                    KLog.d("资讯 未配置链接，不跳转");
                } else {
                    gotoInforHtmlActivityWithCredits(context, contendId, channelId, channelname, program_id, type, false);
                }
                break;
            case 6:
                if (TextUtils.isEmpty(contendId)) {
                    KLog.d("视频 未配置链接，不跳转");
                } else {
                    gotoPlayVideoActivityWithCredits(context, contendId, album_id, false);
                }
                break;
            case 9:
            // Types 9, 27 and 28 are accepted but open nothing. Unlike unknown types, they also
            // show no incompatibility hint.
            case 27:
            case 28:
                break;
            case 11:
                if (TextUtils.isEmpty(contendId)) {
                    KLog.d("专辑 未配置链接，不跳转");
                } else {
                    gotoAlbumNativeActivity(context, contendId);
                }
                break;
            case 12:
                if (TextUtils.isEmpty(contendId)) {
                    KLog.d("帖子文章 未配置链接，不跳转");
                } else {
                    // The circle article and question screens take the id first and the context
                    // second, the reverse of most methods here.
                    gotoArticleDetailActivity(contendId, context);
                }
                break;
            case 13:
                if (TextUtils.isEmpty(contendId)) {
                    KLog.d("帖子问题 未配置链接，不跳转");
                } else {
                    gotoQuestionActivity(contendId, context);
                }
                break;
            case 14:
                if (TextUtils.isEmpty(contendId)) {
                    KLog.d("专题 未配置链接，不跳转");
                } else {
                    gotoSubjectDetailActivity(context, contendId);
                }
                break;
            case 15:
                if (TextUtils.isEmpty(contendId)) {
                    KLog.d("链接 未配置链接，不跳转");
                } else {
                    // For type 15, contendId holds link data rather than an id: either a JSON link
                    // object, an http URL or a plain link id. The JSON route comes back into this
                    // dispatcher with the action type from the parsed bean.
                    doLinkDataRedirect(context, contendId);
                }
                break;
            case 16:
                if (TextUtils.isEmpty(contendId)) {
                    KLog.d("商品详情 未配置链接，不跳转");
                } else {
                    gotoShopProductDetailActivity(context, contendId);
                }
                break;
            case 17:
                if (TextUtils.isEmpty(contendId)) {
                    KLog.d("功能板块 未配置链接，不跳转");
                } else {
                    // For type 17, the title becomes the block name and channelId the owning
                    // channel of the sub-block screen.
                    gotoChnModuleSubBlockActivity(context, contendId, title, channelId);
                }
                break;
            case 24:
                // For type 24, a non-empty program_id opens the audio player with an empty album
                // id. Otherwise a non-empty contendId opens the information page. When both are
                // empty the branch does nothing and logs nothing.
                if (!TextUtils.isEmpty(program_id)) {
                    gotoPlayAudioActivityWithCredits(context, program_id, "", false);
                } else if (!TextUtils.isEmpty(contendId)) {
                    gotoInforHtmlActivityWithCredits(context, contendId, channelId, channelname, program_id, type, false);
                }
                break;
            case 25:
                // Type 25 does not check contendId, so an empty id still opens the channel-set
                // screen with the column id "chnset". An empty title defaults to the channel-set
                // label.
                gotoChannelSetActivity(context, contendId, TextUtils.isEmpty(title) ? "频道集" : title);
                break;
            case 26:
                if (TextUtils.isEmpty(contendId)) {
                    KLog.d("功能板块 未配置链接，不跳转");
                } else {
                    gotoChnSetSubBlockActivity(context, contendId, title, channelId);
                }
                break;
            case 30://圈子
                // Type 30 ignores every id and opens the circle home screen.
                context.startActivity(new Intent(context, CircleMainActivity.class));
                break;
            case 31: {//圈子分类
                Intent intent = new Intent(context, CircleListActivity.class);
                // Types 31 and 32 build the intent up front but start it only when the id is
                // non-empty. An empty id opens nothing and logs nothing.
                if (!TextUtils.isEmpty(contendId)) {
                    intent.putExtra("id", contendId);
                    intent.putExtra("type", "circle");
                    context.startActivity(intent);
                }
                break;
            }
            case 32: {//话题
                Intent intent = new Intent(context, TopicListActivity.class);
                if (!TextUtils.isEmpty(contendId)) {
                    intent.putExtra("id", contendId);
                    intent.putExtra("fromCircle", "false");
                    context.startActivity(intent);
                }
                break;
            }
            case 33:
                // For type 33, program_id is the mini program's original id and contendId is the
                // page path. Unlike the ad path, nothing here checks that the id is present before
                // launchMiniPage runs.
                launchMiniPage(context, program_id, contendId);
                break;
            default:
                // Type 0 is treated as "no action" and ignored silently. Every other unmatched
                // type shows the incompatible-data hint.
                if (type != 0) {
                    UncompatibleDataHit.hintUncompatibale(context);
                }
                break;
        }
    }

    /**
     * Accepts a link as a string. The string is first parsed as a JSON LinkDetailBean and routed
     * through the bean overload. If parsing throws, a string starting with "http" opens as a web
     * page without a title bar, and any other string is treated as a link id for
     * LinkDetailActivity. If parsing returns null, the bean overload returns and nothing opens.
     */
    public static void doLinkDataRedirect(Context context, String linkid) {
        KLog.d(linkid);
        if (TextUtils.isEmpty(linkid)) {
            return;
        }
        try {
            // A successfully parsed bean takes the bean route even if its action type is 0, which
            // the dispatcher ignores.
            LinkDetailBean bean = JSON.parseObject(linkid, LinkDetailBean.class);
            doLinkDataRedirect(context, bean);
        } catch (Exception e) {
            KLog.e(e);
            KLog.i("解析JSON异常，默认成link id进行跳转");
            if (!TextUtils.isEmpty(linkid) && linkid.startsWith("http")) {
                // This uses the four-argument action page: web type 4, no title bar and no share
                // data.
                gotoActionWebAcitivity(context, linkid, null, false);
            } else {
                gotoLinkDetailActivity(context, linkid);
            }
        }
    }

    /**
     * Turns a link bean into a dispatcher call. The action URL is the target, contentId is the
     * secondary id, and the bean title takes the titled-web route for types 4 and 7. Share data is
     * built from the bean's share fields plus its content and channel ids. The watch_link credit
     * task runs after the dispatcher call whether or not a screen opened, even when offline.
     */
    public static void doLinkDataRedirect(Context context, LinkDetailBean bean) {
        if (bean == null) {
            return;
        }
        doLinkMsgRedirect(context, bean.getActionType(), bean.getActionUrl(), bean.getContentId(),
                bean.getContentChannelId(), bean.getContentChannelName(), "", new ShareDataBean(bean.getShareTitle(),
                        bean.getShareContent(), bean.getShareUrl(), bean.getShareImg(), bean.getShareBigImg(),
                        bean.getContentId(), bean.getContentChannelId()), bean.getTitle());
        CreditsTaskHelper.doTask(TaskType.watch_link);
    }

    /**
     * Same as the bean overload above except that the secondary id is linkContentId; the share
     * data still uses contentId. This matters for types that read program_id: 24 (audio id), 33
     * (mini program id) and 5/22/23 (content id passed to the information page).
     */
    public static void doLinkDataRedirectWithLink(Context context, LinkDetailBean bean) {
        if (bean == null) {
            return;
        }
        doLinkMsgRedirect(context, bean.getActionType(), bean.getActionUrl(), bean.getLinkContentId(),
                bean.getContentChannelId(), bean.getContentChannelName(), "", new ShareDataBean(bean.getShareTitle(),
                        bean.getShareContent(), bean.getShareUrl(), bean.getShareImg(), bean.getShareBigImg(),
                        bean.getContentId(), bean.getContentChannelId()), bean.getTitle());
        CreditsTaskHelper.doTask(TaskType.watch_link);
    }

    /**
     * 点击频道菜单栏中的某个频道
     */
    public static void clickChannel(Context context, ChannelBean bean) {
        // A null bean is ignored. The "更多频道" (more channels) entry posts the
        // "common.channel.show.all" event instead of opening a channel. getName() must not be
        // null, because equals is called on it.
        if (bean == null)
            return;
        if (bean.getName().equals("更多频道")) {
            EventBusHelper.postEvent(new ComMsgEvent("common.channel.show.all", null));
        } else {
            gotoChannelDetailAcitivity(context, bean.getId());
        }
    }

    /**
     * 跳转到频道详情页面
     *
     * @param context
     * @param channelId
     */
    public static void gotoChannelDetailAcitivity(Context context, String channelId) {
        // The public route runs the watch_channel credit task after starting the screen. Redirects
        // driven by link data call the private method with false.
        gotoChannelDetailActivityWithCredits(context, channelId, true);
    }

    /**
     * Going offline returns before startActivity, so the credit task only runs when the channel
     * screen was actually started.
     */
    private static void gotoChannelDetailActivityWithCredits(Context context, String channelId, boolean doCreditsTask) {
        if (!NetWorkUtil.isNetworkConnected(context)) {
            ToastUtil.showToast(context.getString(R.string.http_network_error));
            return;
        }
        Intent intent = new Intent(context, ChannelMainActivity.class);
        intent.putExtra("channelId", channelId);
        context.startActivity(intent);
        if (doCreditsTask) {
            CreditsTaskHelper.doTask(TaskType.watch_channel);
        }
    }

    /**
     * Opens a static H5 page with the URL under "yang_fan_url" and the title under
     * "yang_fan_h5_title". No login is needed. The statement and lottery pages reach it.
     */
    public static void gotoStaticWebAcitivity(Context context, String url, String title) {
        if (!NetWorkUtil.isNetworkConnected(context)) {
            ToastUtil.showToast(context.getString(R.string.http_network_error));
            return;
        }
        Intent intent1 = new Intent(context, StaticHtmlActivity.class);
        intent1.putExtra("yang_fan_url", url);
        intent1.putExtra("yang_fan_h5_title", title);
        context.startActivity(intent1);
    }


    /**
     * 意见反馈
     *
     * @param context
     */
    public static void gotoStaticWebAcitivityNew(Context context) {
        // Feedback checks the network before login, so an offline user sees the network toast
        // rather than the login prompt.
        if (!NetWorkUtil.isNetworkConnected(context)) {
            ToastUtil.showToast(context.getString(R.string.http_network_error));
            return;
        }
        if (!checkLogin(context)) {
            return;
        }
        Intent intent1 = new Intent(context, FeedbackMainActivity.class);
        context.startActivity(intent1);
    }

    /**
     * 注销帐号
     *
     * @param context
     */
    public static void gotoUserLogoutActivity(Context context) {
        // Account cancellation uses the same network-then-login order as feedback before opening
        // the close-account screen.
        if (!NetWorkUtil.isNetworkConnected(context)) {
            ToastUtil.showToast(context.getString(R.string.http_network_error));
            return;
        }
        if (!checkLogin(context)) {
            return;
        }
        Intent intent1 = new Intent(context, ApplyCloseAccountActivity.class);
        context.startActivity(intent1);
    }

    /**
     * 如何申请
     *
     * @param context
     */
    public static void gotoUserApplyActivity(Context context) {
        // The apply-condition and verify screens need only a network connection; no login check is
        // made here.
        if (!NetWorkUtil.isNetworkConnected(context)) {
            ToastUtil.showToast(context.getString(R.string.http_network_error));
            return;
        }
        Intent intent1 = new Intent(context, ApplyConditionActivity.class);
        context.startActivity(intent1);
    }

    /**
     * 点击前往验证
     *
     * @param context
     */
    public static void gotoApplyVertifyActivity(Context context) {
        if (!NetWorkUtil.isNetworkConnected(context)) {
            ToastUtil.showToast(context.getString(R.string.http_network_error));
            return;
        }
        Intent intent1 = new Intent(context, ApplyVertifyActivity.class);
        context.startActivity(intent1);
    }

    /**
     * 进入搜索的某个节目详情
     *
     * @param context
     * @param bean
     */
    public final static void gotoSearchProgramDetailActivity(Context context, SearchProgramBean bean) {
        // bean must not be null. Its content id, live flag and channel type are passed to the
        // orientation routing below.
        if (!NetWorkUtil.isNetworkConnected(context)) {
            ToastUtil.showToast(context.getString(R.string.http_network_error));
            return;
        }
        gotoDetailAcitivityByLiveOrientation(context, bean.getContentId(), bean.getHsvsFlag(), bean.getChannelType());
    }

    /**
     * 进入某个节目的详情
     *
     * @param context
     * @param progamid
     */
    public static void gotoProgramDetailAcitivity(Context context, String progamid) {
        // The public program-detail route sets the credits flag to true. Redirects from link data
        // call the two-argument credits overload with false instead.
        gotoProgramDetailActivityWithCredits(context, progamid, true);
    }

    public static void gotoProgramDetailActivityWithCredits(Context context, String progamid, boolean doCreditsTask) {
        gotoProgramDetailActivityWithCredits(context, progamid, doCreditsTask, false);
    }

    /**
     * Unlike the channel and information routes, the credits decision is not acted on here. It is
     * passed to LiveDetailActivity under BaseActivityBiz.DO_CREDITS_TASK_FLAG, together with
     * whether the screen was opened from the mini window.
     */
    public static void gotoProgramDetailActivityWithCredits(Context context, String progamid, boolean doCreditsTask, boolean openByMini) {
        if (!NetWorkUtil.isNetworkConnected(context)) {
            ToastUtil.showToast(context.getString(R.string.http_network_error));
            return;
        }
        Intent intent = new Intent(context, LiveDetailActivity.class);
        intent.putExtra("programid", progamid);
        intent.putExtra("open_by_mini", openByMini);
        intent.putExtra(BaseActivityBiz.DO_CREDITS_TASK_FLAG, doCreditsTask);
        context.startActivity(intent);
    }

    /**
     * 根据直播属性进入节目或秀场
     *
     * @param context
     */
    public static void gotoDetailAcitivityByLiveOrientation(Context context, String subid, int hsvsFlag, int channelType) {
        // Routing order: hsvsFlag 1 opens the program detail, 2 opens the full-screen page, and
        // any other flag falls back to channelType, where 3 means full screen and anything else
        // means program. Example: flag 0 with channelType 3 goes full screen, while flag 1 with
        // channelType 3 opens the program detail because the flag is checked first.
        if (!NetWorkUtil.isNetworkConnected(context)) {
            ToastUtil.showToast(context.getString(R.string.http_network_error));
            return;
        }
        if (hsvsFlag == 1) {
            gotoProgramDetailAcitivity(context, subid);
        } else if (hsvsFlag == 2) {
            gotoShowFullScreenActivity(context, subid);
        } else if (channelType == 3) {
            gotoShowFullScreenActivity(context, subid);
        } else {
            gotoProgramDetailAcitivity(context, subid);
        }
    }

    /**
     * 根据直播属性进入节目或秀场
     *
     * @param context
     */
    public static void gotoDetailAcitivityByLiveOrientationNewForTencentLive(Context context, String subid, int hsvsFlag, int channelType,String playUrl) {
        // Uses the same routing as the method above. For flag 1 it builds the LiveDetailActivity
        // intent itself so it can add "intent_playurl". It sets open_by_mini false and the credits
        // flag true, matching gotoProgramDetailAcitivity. The other branches drop playUrl.
        if (!NetWorkUtil.isNetworkConnected(context)) {
            ToastUtil.showToast(context.getString(R.string.http_network_error));
            return;
        }
        if (hsvsFlag == 1) {
            if (!NetWorkUtil.isNetworkConnected(context)) {
                ToastUtil.showToast(context.getString(R.string.http_network_error));
                return;
            }
            Intent intent = new Intent(context, LiveDetailActivity.class);
            intent.putExtra("programid", subid);
            intent.putExtra("open_by_mini", false);
            intent.putExtra(BaseActivityBiz.DO_CREDITS_TASK_FLAG, true);
            intent.putExtra("intent_playurl", playUrl);
            context.startActivity(intent);
        } else if (hsvsFlag == 2) {
            gotoShowFullScreenActivity(context, subid);
        } else if (channelType == 3) {
            gotoShowFullScreenActivity(context, subid);
        } else {
            gotoProgramDetailAcitivity(context, subid);
        }
    }


    /**
     * 从音响窗口进入直播
     *
     * @param context
     * @param subid
     */
    public static void gotoLiveDetailActivityByMusicWindow(Context context, String subid, boolean openByMini) {
        // Opened from the floating music window. FLAG_ACTIVITY_NEW_TASK lets the platform start
        // the activity from a non-Activity context. There is no network check and no credits
        // extra.
        Intent intent = new Intent(context, LiveDetailActivity.class);
        intent.putExtra("programid", subid);
        intent.putExtra("open_by_mini", openByMini);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * 跳转到主界面
     *
     * @param context
     */
    public static void goToMainFragmentActivity(Context context) {
        // Opens the main screen with a null filter under "paramObj".
        goToMainFragmentActivity(context, null);
    }

    /**
     * filter may be null; it is stored under "paramObj" as given, and MainFragmentActivity reads
     * it from there.
     */
    public static void goToMainFragmentActivity(Context context, Serializable filter) {
        Intent intent = new Intent(context, MainFragmentActivity.class);
        intent.putExtra("paramObj", filter);
        context.startActivity(intent);
    }

    /**
     * Opens the main screen at the section picked in the navigation map. The section id goes under
     * the indicator tag name, sub is the inner tab position, "NavigationMap" is "1" and moduleId
     * is passed through. bean must not be null.
     */
    public static void goToMainFragmentActivityFromGuide(Context context, NavigationMapBean bean, int sub, String moduleId) {
        Intent intent = new Intent(context, MainFragmentActivity.class);
        intent.putExtra("MainFragmentActivity.indicator.tagName", bean.getSectionId());
        intent.putExtra("MainFragmentActivity.indicator.subPos", sub);
        intent.putExtra("NavigationMap", "1");
        intent.putExtra("NavigationMapModuleId", moduleId);
        context.startActivity(intent);
    }

    /**
     * Opens the main screen at a section after logoff. A sub position of -1 is passed instead of a
     * real tab index.
     */
    public static void goToMainFragmentActivityFromlogoff(Context context, String sectionid) {
        Intent intent = new Intent(context, MainFragmentActivity.class);
        intent.putExtra("MainFragmentActivity.indicator.tagName", sectionid);
        intent.putExtra("MainFragmentActivity.indicator.subPos", -1);
        context.startActivity(intent);
    }

    /**
     * 进入登录界面
     *
     * @param context
     */
    public static void gotoLoginActivity(Context context) {
        // Always shows the not-logged-in toast first. It then tries one-step login through
        // LoginActivity.preOnKeyLogin, and only when that returns false does it start
        // LoginActivity directly.
        KLog.d();
        ToastUtil.showToast("您还未登录，请先登录");
        if (!LoginActivity.preOnKeyLogin(context)) {
            Intent intent = new Intent(context, LoginActivity.class);
            context.startActivity(intent);
        }
    }

    /**
     * 跳转专辑内容列表
     *
     * @param context
     */
    public static void gotoAlbumContentListActivity(Activity context, String albumId, String albumName, String contentId) {
        // Requires an Activity because overridePendingTransition must be called on the Activity
        // right after startActivity to apply the two animation resources. The album id, name and
        // currently playing content id are passed through.
        if (!NetWorkUtil.isNetworkConnected(context)) {
            ToastUtil.showToast(context.getString(R.string.http_network_error));
            return;
        }
        Intent intent = new Intent(context, AlbumContentListActivity.class);
        intent.putExtra(AlbumContentListActivity.KEY_ALBUM_ID, albumId);
        intent.putExtra(AlbumContentListActivity.KEY_ALBUM_NAME, albumName);
        intent.putExtra(AlbumContentListActivity.KEY_CURRENT_CONTENT_ID, contentId);
        context.startActivity(intent);
        context.overridePendingTransition(R.anim.anim_bottom_in_noalpha, R.anim.anim_bottom_silent);
    }

    /**
     * Opens the same album list screen but with the purchase-fragment flag set and the given
     * purchase scene. No content id is passed.
     */
    public static void gotoAlbumPurchaseActivity(Activity context, String albumId, int purchaseScence) {
        if (!NetWorkUtil.isNetworkConnected(context)) {
            ToastUtil.showToast(context.getString(R.string.http_network_error));
            return;
        }
        Intent intent = new Intent(context, AlbumContentListActivity.class);
        intent.putExtra(AlbumContentListActivity.KEY_ALBUM_ID, albumId);
        intent.putExtra(AlbumContentListActivity.KEY_SHOW_PURCHASE_FRAGMENT, true);
        intent.putExtra(AlbumContentListActivity.KEY_PURCHASE_SCENE, purchaseScence);
        context.startActivity(intent);
        context.overridePendingTransition(R.anim.anim_bottom_in_noalpha, R.anim.anim_bottom_silent);
    }

    /**
     * 判断用户是否已经登录，未登录则进入登录界面，并返回false
     *
     * @return
     */
    public static boolean checkLogin(Context context) {
        // Returns true at once for a logged-in user. Otherwise it shows the toast, opens login
        // (one-step or LoginActivity) and returns false. Callers must stop their own navigation on
        // false, as every caller here does.
        if (BizLogin.isLogin()) {
            return true;
        } else {
            KLog.d("您还未登录");
            ToastUtil.showToast("您还未登录，请先登录");
            if (!LoginActivity.preOnKeyLogin(context)) {
                Intent intent = new Intent(context, LoginActivity.class);
                context.startActivity(intent);
            }
            return false;
        }
    }

    public static boolean checkIsBindPhone(final Context context) {
        // Returns true when the user is blocked: the certification flag is "1" (default "0") and
        // no mobile is stored. In that case it also shows a dialog offering the bind-mobile
        // screen. Example: flag "1" with an empty mobile shows the dialog and returns true; flag
        // "1" with any stored mobile, or flag "0", returns false with no dialog.
        String isCertification = SettingDao.getDao().getKeyValue(ConfigType.KEY_IS_CERTIFICATION, "0");
        String bindMbobel = SettingDao.getDao().getKeyValue(ConfigType.KEY_USER_MOBILE, "");
        if (TextUtils.equals("1", isCertification) && TextUtils.isEmpty(bindMbobel)) {//需要绑定手机号但是未绑定的情况
            final CommonDialog bindPhoneDialog = new CommonDialog(context);
            bindPhoneDialog.setMessage("您需要绑定手机号才能操作！");
            bindPhoneDialog.setMessageGravity(Gravity.CENTER);
            bindPhoneDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    bindPhoneDialog.dismiss();
                }
            });
            // The cancel button does nothing itself; closing the dialog is left to CommonDialog.
            bindPhoneDialog.setCancleButton(new CommonDialog.BtnClickedListener() {
                @Override
                public void onBtnClicked() {

                }
            }, "取消");
            bindPhoneDialog.setPositiveButton(new CommonDialog.BtnClickedListener() {
                @Override
                public void onBtnClicked() {
                    // The positive button opens the bind-mobile mode of ModifyUserInfoActivity
                    // with "user_phone_force" set to "22". The first-auth-login variant differs
                    // only by passing "23".
                    Intent intent = new Intent(context, ModifyUserInfoActivity.class);
                    intent.putExtra("user_info_flag", "bind_mobile");
                    intent.putExtra("user_phone_force", "22");
                    context.startActivity(intent);
                }
            }, "去绑定");
            bindPhoneDialog.showDialog();
            return true;
        }
        return false;
    }

    /**
     * Same check and dialog as checkIsBindPhone, except that the bind screen receives
     * "user_phone_force" "23".
     */
    public static boolean checkIsBindPhoneForFirstAuthLogin(final Context context) {
        String isCertification = SettingDao.getDao().getKeyValue(ConfigType.KEY_IS_CERTIFICATION, "0");
        String bindMbobel = SettingDao.getDao().getKeyValue(ConfigType.KEY_USER_MOBILE, "");
        if (TextUtils.equals("1", isCertification) && TextUtils.isEmpty(bindMbobel)) {//需要绑定手机号但是未绑定的情况
            final CommonDialog bindPhoneDialog = new CommonDialog(context);
            bindPhoneDialog.setMessage("您需要绑定手机号才能操作！");
            bindPhoneDialog.setMessageGravity(Gravity.CENTER);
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
                    Intent intent = new Intent(context, ModifyUserInfoActivity.class);
                    intent.putExtra("user_info_flag", "bind_mobile");
                    intent.putExtra("user_phone_force", "23");
                    context.startActivity(intent);
                }
            }, "去绑定");
            bindPhoneDialog.showDialog();
            return true;
        }
        return false;
    }

    /**
     * 根据历史记录类型，进入详情
     *
     * @param context
     * @param bean
     */
    public static void gotoHistoryDetailActivity(Context context, HistoryBean bean) {
        // Reopens an item from watch history. The route depends on whether a user id and OAuth
        // token are both stored. Logged out, it routes by the entity type; logged in, by the
        // bean's history type. Types outside the handled values open nothing.
        HistoryEntity entity = new HistoryEntity(bean);
        KLog.d("channeltype=" + bean.getChanneltype());
        String yf_id = SettingDao.getDao().getKeyValue(ConfigType.KEY_USER_ID, "");
        String yf_token = SettingDao.getDao().getKeyValue(ConfigType.KEY_OAUTH_TOKEN, "");
        // Logged-out route: entity type 1 opens a video, 0 or 3 a live page, and 4 an album. The
        // live choice follows the same rules as gotoDetailAcitivityByLiveOrientation, with
        // hsvsFlag read from the bean and channel type from the entity. Example: flag 0 with
        // channel type 3 goes full screen.
        if (TextUtils.isEmpty(yf_id) || TextUtils.isEmpty(yf_token)) {
            if (entity.getType() == 1) {//视频
                gotoPlayVideoActivity(context, entity.getContentid(), "");

            } else if (entity.getType() == 0 || entity.getType() == 3) {//直播
                if (bean.getHsvsFlag() == 1) {
                    gotoProgramDetailAcitivity(context, entity.getContentid());
                } else if (bean.getHsvsFlag() == 2) {
                    gotoShowFullScreenActivity(context, entity.getContentid());
                } else if (entity.getChanneltype() == 3) {
                    gotoShowFullScreenActivity(context, entity.getContentid());
                } else {
                    gotoProgramDetailAcitivity(context, entity.getContentid());
                }
            } else if (entity.getType() == 4) {//专辑
                gotoAlbumNativeActivity(context, entity.getContentid());
            }
            return;
        }
        // Logged-in route uses only the history type and ignores hsvsFlag: 0 and 2 open the
        // program detail, 1 a video, 3 full screen and 4 an album.
        if (bean.getHistoryType() == 0) {
            gotoProgramDetailAcitivity(context, entity.getContentid());
        } else if (bean.getHistoryType() == 1) {
            gotoPlayVideoActivity(context, entity.getContentid(), "");
        } else if (bean.getHistoryType() == 2) {
            gotoProgramDetailAcitivity(context, entity.getContentid());
        } else if (bean.getHistoryType() == 3) {
            gotoShowFullScreenActivity(context, entity.getContentid());
        } else if (bean.getHistoryType() == 4) {
            gotoAlbumNativeActivity(context, entity.getContentid());
        }
    }

    /**
     * The Context and Activity overloads behave the same; which one is called depends on the
     * argument's declared type.
     */
    public static void gotoSubscriptionGuidActivity(Context context) {
        Intent intent = new Intent(context, SubscriptionGuidActivity.class);
        context.startActivity(intent);
    }

    public static void gotoSubscriptionGuidActivity(Activity context) {
        Intent intent = new Intent(context, SubscriptionGuidActivity.class);
        context.startActivity(intent);
    }

    /**
     * Starts the subscription guide through GalnefenActivity.startForResult, so the result comes
     * back to resultListener instead of onActivityResult.
     */
    public static void gotoSubscriptionGuidActivityForResult(GalnefenActivity context, IResultListener resultListener){
        Intent intent = new Intent(context, SubscriptionGuidActivity.class);
        context.startForResult(intent, resultListener);
    }

    /**
     * 进入频道详情的专辑列表中
     *
     * @param context
     * @param channelId
     */
    public static void gotoChannelAlbumActivity(Context context, String channelId) {
        // Opens the channel's album list, with the channel id under "key_channel_id".
        // skipToServicePage opens the same screen and also passes a title.
        if (!NetWorkUtil.isNetworkConnected(context)) {
            ToastUtil.showToast(context.getString(R.string.http_network_error));
            return;
        }
        Intent intent = new Intent(context, ChannelAlbumActivity.class);
        intent.putExtra("key_channel_id", channelId);
        context.startActivity(intent);
    }

    /**
     * 跳转到竖版直播间界面
     *
     * @param context
     * @param progamid
     */
    public static void gotoShowFullScreenActivity(Context context, String progamid) {
        // The public route sets the full-screen page's credits flag to true; link redirects pass
        // false.
        gotoShowFullScreenActivityWithCredits(context, progamid, true);
    }

    /**
     * As with the program detail, the credits flag goes to ShowFullScreenActivity as an extra
     * rather than running a task here.
     */
    private static void gotoShowFullScreenActivityWithCredits(Context context, String progamid, boolean doCreditsTask) {
        if (!NetWorkUtil.isNetworkConnected(context)) {
            ToastUtil.showToast(context.getString(R.string.http_network_error));
            return;
        }
        Intent intent = new Intent(context, ShowFullScreenActivity.class);
        intent.putExtra("programid", progamid);
        intent.putExtra(BaseActivityBiz.DO_CREDITS_TASK_FLAG, doCreditsTask);
        context.startActivity(intent);
    }

    /**
     * 进入专辑详情页面
     *
     * @param context
     * @param url
     */
    public static void gotoAlbumDetaileActivity(Context context, String url) {
        // Opens the album detail as an H5 page with web type 2 and no title bar. The native album
        // screen is gotoAlbumNativeActivity.
        if (!NetWorkUtil.isNetworkConnected(context)) {
            ToastUtil.showToast(context.getString(R.string.http_network_error));
            return;
        }
        Intent intent = new Intent(context, InformationYfHtmlActivity.class);
        intent.putExtra("yang_fan_has_titleline", false);
        intent.putExtra("yang_fan_url", url);
        intent.putExtra("yang_fan_web_type", 2);
        context.startActivity(intent);
    }

    /**
     * 进入专辑详情页面原生页
     *
     * @param context
     * @param albumId
     */
    public static void gotoAlbumNativeActivity(Context context, String albumId) {
        // Opens the native album page without a float flag or playing content.
        gotoAlbumNativeActivity(context, albumId, false);
    }

    public static void gotoAlbumNativeActivity(Context context, String albumId, String contentId) {
        gotoAlbumNativeActivity(context, albumId, false, contentId);
    }

    /**
     * All native album overloads end here. openByFloat defaults to false, and
     * "content.id.album.playing" is added only for a non-empty contentId, so null and "" both
     * leave it out.
     */
    public static void gotoAlbumNativeActivity(Context context, String albumId, boolean openByFloat, String contentId) {
        if (!NetWorkUtil.isNetworkConnected(context)) {
            ToastUtil.showToast(context.getString(R.string.http_network_error));
            return;
        }
        Intent intent = new Intent(context, AlbumDetailActivity.class);
        intent.putExtra("key_album_id", albumId);
        intent.putExtra("key_open_by_float", openByFloat);
        if (!TextUtils.isEmpty(contentId)) {
            intent.putExtra("content.id.album.playing", contentId);
        }
        context.startActivity(intent);
    }

    public static void gotoAlbumNativeActivity(Context context, String albumId, boolean openByFloat) {
        gotoAlbumNativeActivity(context, albumId, openByFloat, null);
    }

    /**
     * 进入资讯详情页面
     *
     * @param context
     * @param url
     */
    public static void gotoInforHtmlActivity(Context context, String url, String channelId, String channelName,
                                             String contentId, int dataType) {
        // The public information route sets the credits flag to true; redirects from link data
        // pass false.
        gotoInforHtmlActivityWithCredits(context, url, channelId, channelName, contentId, dataType, true);
    }

    /**
     * @param context
     * @param url
     * @param channelId
     * @param channelName
     * @param contentId
     * @param dataType
     * @param doCreditsTask 是否应该执行积分任务，目前只有资讯和文章需要处理
     */
    private static void gotoInforHtmlActivityWithCredits(Context context, String url, String channelId, String channelName,
                                                         String contentId, int dataType, boolean doCreditsTask) {
        // Chooses the native or H5 information page. Native is used only when dataType is 22 or
        // 23, contentId is non-empty and the KEY_ARTICLE_USE_H5PAGE setting is not "1" (default
        // "0"). Example: type 22 with id "c1" and setting "0" goes native; the same link with
        // setting "1" goes to H5.
        if (!NetWorkUtil.isNetworkConnected(context)) {
            ToastUtil.showToast(context.getString(R.string.http_network_error));
            return;
        }
        String article_use_h5page = SettingDao.getDao().getKeyValue(ConfigType.KEY_ARTICLE_USE_H5PAGE, "0");
        if (((dataType == 22 || dataType == 23)) && !TextUtils.isEmpty(contentId)
                && !"1".equals(article_use_h5page)) {
            Intent intent = new Intent(context, InformationNativeActivity.class);
            intent.putExtra("contentId", contentId);
            intent.putExtra("contentType", dataType);
            // On the native route the credits decision travels with the intent; no task runs here.
            intent.putExtra(BaseActivityBiz.DO_CREDITS_TASK_FLAG, doCreditsTask);
            context.startActivity(intent);
            KLog.d("gotoInforNativeActivity dataType : " + dataType);
        } else {
            Intent intent = new Intent(context, InformationYfHtmlActivity.class);
            intent.putExtra("yang_fan_url", url);
            intent.putExtra("yang_fan_web_type", 1);
            intent.putExtra("yang_fan_has_titleline", true);
            intent.putExtra("yang_fan_has_share", true);
            intent.putExtra("yang_fan_channel_id", channelId);
            intent.putExtra("yang_fan_channel_name", channelName);
            intent.putExtra("yang_fan_content_id", contentId);
            // On the H5 route the data type goes under "info_subtype". The content id is sent even
            // when empty, and the channel id and name are sent for sharing.
            intent.putExtra("info_subtype", dataType);
            KLog.d("gotoInforHtmlActivity dataType : " + dataType);
            context.startActivity(intent);
            // The watch_information task runs here only on the H5 route, for types 22 or 23 when
            // the native page was not used. Type 5 never triggers it.
            if (doCreditsTask) {
                if (dataType == 22
                        || dataType == 23) {
                    CreditsTaskHelper.doTask(TaskType.watch_information);
                }
            }

        }
    }

    /**
     * Opens a web page with web type 3 and no title bar. The URL is not checked for emptiness.
     */
    public static void gotoTypingWebActivity(Context context, String url) {
        if (!NetWorkUtil.isNetworkConnected(context)) {
            ToastUtil.showToast(context.getString(R.string.http_network_error));
            return;
        }
        Intent intent = new Intent(context, InformationYfHtmlActivity.class);
        intent.putExtra("yang_fan_url", url);
        intent.putExtra("yang_fan_web_type", 3);
        intent.putExtra("yang_fan_has_titleline", false);
        context.startActivity(intent);
    }

    /*
     * 小程序跳转
     * */
    public static void launchMiniPage(Context context, String username, String mPath) {
        // Launches a WeChat mini program through the open SDK. It checks network, then login, then
        // picks one of two app ids by exact package-name match. Req.userName is the mini program's
        // original id, the path may carry parameters, and miniprogramType 0 selects the release
        // build. The return value of sendReq is not used.
        if (!NetWorkUtil.isNetworkConnected(context)) {
            ToastUtil.showToast(context.getString(R.string.http_network_error));
            return;
        }
        if (!checkLogin(context)) {
            return;
        }

        // The first id is used only when the package name equals the given string exactly; any
        // other package, including variants, gets the second id.
        String appId = "com.galnefen.yangfan".equals(AppApplication.getApp().getPackageName())
                ? "YOUR_WECHAT_APP_ID" : "YOUR_WECHAT_ALT_APP_ID";

        IWXAPI api = WXAPIFactory.createWXAPI(context, appId);
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = username;                    //填小程序原始id
        req.path = mPath;                                    //拉起小程序页面的可带参路径, 无请传"pages/index/index"
        req.miniprogramType = 0; // 正式版
        api.sendReq(req);
    }

    /*
     * 小程序跳转
     * 无需登录
     * */
    public static void launchMiniPageNoLogin(Context context, String username, String mPath) {
        // Same launch as launchMiniPage without the login gate, so a signed-out user can still
        // open the mini program.
        if (!NetWorkUtil.isNetworkConnected(context)) {
            ToastUtil.showToast(context.getString(R.string.http_network_error));
            return;
        }

        String appId = "com.galnefen.yangfan".equals(AppApplication.getApp().getPackageName())
                ? "YOUR_WECHAT_APP_ID" : "YOUR_WECHAT_ALT_APP_ID";

        IWXAPI api = WXAPIFactory.createWXAPI(context, appId);
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = username;                    //填小程序原始id
        req.path = mPath;                                    //拉起小程序页面的可带参路径, 无请传"pages/index/index"
        req.miniprogramType = 0; // 正式版
        api.sendReq(req);
    }

    /**
     * Opens an action page with web type 4 and the title bar as requested. The share flag and
     * share info are added only when shareData is non-null. The URL is not checked for emptiness.
     */
    public static void gotoActionWebAcitivity(Context context, String url, ShareDataBean shareData, boolean hasTitleLine) {
        if (!NetWorkUtil.isNetworkConnected(context)) {
            ToastUtil.showToast(context.getString(R.string.http_network_error));
            return;
        }
        Intent intent = new Intent(context, InformationYfHtmlActivity.class);
        intent.putExtra("yang_fan_url", url);
        intent.putExtra("yang_fan_web_type", 4);
        intent.putExtra("yang_fan_has_titleline", hasTitleLine);
        if (shareData != null) {
            intent.putExtra("yang_fan_has_share", true);
            intent.putExtra("yang_fan_share_info", shareData);
        }
        context.startActivity(intent);

    }

    /**
     * Web type 3 with a title bar. An empty URL returns silently after the network check. Share
     * data is dropped for URLs containing "livelist/livelist.html", which the inline comment marks
     * as the live list page.
     */
    public static void gotoActionWebAcitivity(Context context, String url, ShareDataBean shareData) {
        if (!NetWorkUtil.isNetworkConnected(context)) {
            ToastUtil.showToast(context.getString(R.string.http_network_error));
            return;
        }
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Intent intent = new Intent(context, InformationYfHtmlActivity.class);
        intent.putExtra("yang_fan_url", url);
        intent.putExtra("yang_fan_web_type", 3);
        intent.putExtra("yang_fan_has_titleline", true);
        if (shareData != null && !url.contains("livelist/livelist.html")) {//直播列表不加分享按钮
            intent.putExtra("yang_fan_has_share", true);
            intent.putExtra("yang_fan_share_info", shareData);
        }
        context.startActivity(intent);

    }

    /**
     * Does not check the URL for emptiness. The title extra is added only when non-empty. The
     * share flag mirrors whether shareData is null, and "yang_fan_share_info" is always put,
     * possibly as null.
     */
    public static void gotoOutLinkWebActivityWithTitle(Context context, String url, String title, ShareDataBean shareData) {
        if (!NetWorkUtil.isNetworkConnected(context)) {
            ToastUtil.showToast(context.getString(R.string.http_network_error));
            return;
        }
        Intent intent = new Intent(context, InformationYfHtmlActivity.class);
        intent.putExtra("yang_fan_url", url);
        intent.putExtra("yang_fan_web_type", 3);
        intent.putExtra("yang_fan_has_titleline", true);
        if (!TextUtils.isEmpty(title)) {
            intent.putExtra("yang_fan_h5_title", title);
        }
        intent.putExtra("yang_fan_has_share", shareData != null);
        intent.putExtra("yang_fan_share_info", shareData);
        context.startActivity(intent);
    }

    /**
     * Unlike the titled variant, the share flag is always true here, whatever shareData is.
     */
    public static void gotoOutLinkWebAcitivity(Context context, String url, ShareDataBean shareData) {
        if (!NetWorkUtil.isNetworkConnected(context)) {
            ToastUtil.showToast(context.getString(R.string.http_network_error));
            return;
        }
        Intent intent = new Intent(context, InformationYfHtmlActivity.class);
        intent.putExtra("yang_fan_url", url);
        intent.putExtra("yang_fan_web_type", 3);
        intent.putExtra("yang_fan_has_titleline", true);
        intent.putExtra("yang_fan_has_share", true);
        intent.putExtra("yang_fan_share_info", shareData);
        context.startActivity(intent);
    }

    /**
     * Credits web page: web type 50, title bar, no share. "type_update_content_onreusm" set to
     * "credits" asks the page to refresh on resume, as the inline comment notes.
     */
    public static void gotoCreditsWebPage(Context context, String url) {//页面需要刷新onResume
        if (!NetWorkUtil.isNetworkConnected(context)) {
            ToastUtil.showToast(context.getString(R.string.http_network_error));
            return;
        }
        Intent intent = new Intent(context, InformationYfHtmlActivity.class);
        intent.putExtra("yang_fan_url", url);
        intent.putExtra("yang_fan_web_type", 50);
        intent.putExtra("yang_fan_has_titleline", true);
        intent.putExtra("yang_fan_has_share", false);
        intent.putExtra("type_update_content_onreusm", "credits");
        context.startActivity(intent);
    }

    /**
     * Generic web page with web type 50 and a title bar, with sharing as requested. No
     * "forbid_append_login_info" extra is sent, so the web screen's default applies.
     */
    public static void gotoComWebPage(Context context, String url, boolean hasShare) {
        if (!NetWorkUtil.isNetworkConnected(context)) {
            ToastUtil.showToast(context.getString(R.string.http_network_error));
            return;
        }
        Intent intent = new Intent(context, InformationYfHtmlActivity.class);
        intent.putExtra("yang_fan_url", url);
        intent.putExtra("yang_fan_web_type", 50);
        intent.putExtra("yang_fan_has_titleline", true);
        intent.putExtra("yang_fan_has_share", hasShare);
        context.startActivity(intent);
    }

    /**
     * Same as the three-argument version, plus an explicit "forbid_append_login_info" flag.
     */
    public static void gotoComWebPage(Context context, String url, boolean hasShare, boolean forbidAppendLoginInfo) {
        if (!NetWorkUtil.isNetworkConnected(context)) {
            ToastUtil.showToast(context.getString(R.string.http_network_error));
            return;
        }
        Intent intent = new Intent(context, InformationYfHtmlActivity.class);
        intent.putExtra("yang_fan_url", url);
        intent.putExtra("yang_fan_web_type", 50);
        intent.putExtra("yang_fan_has_titleline", true);
        intent.putExtra("yang_fan_has_share", hasShare);
        intent.putExtra("forbid_append_login_info", forbidAppendLoginInfo);
        context.startActivity(intent);
    }

    /**
     * Opens a channel web page: the same extras as gotoComWebPage with sharing off.
     */
    public static void gotoOpenChannelWeb(Context context, String url) {
        if (!NetWorkUtil.isNetworkConnected(context)) {
            ToastUtil.showToast(context.getString(R.string.http_network_error));
            return;
        }
        Intent intent = new Intent(context, InformationYfHtmlActivity.class);
        intent.putExtra("yang_fan_url", url);
        intent.putExtra("yang_fan_web_type", 50);
        intent.putExtra("yang_fan_has_titleline", true);
        intent.putExtra("yang_fan_has_share", false);
        context.startActivity(intent);
    }

    /**
     * 跳转到我的资金账户
     */
    public static void gotoFundsCenterActivity(Context context) {
        // Every funds screen follows the same order: network check, log, login gate, then start. A
        // login failure stops the navigation because checkLogin has already sent the user to
        // login.
        if (!NetWorkUtil.isNetworkConnected(context)) {
            ToastUtil.showToast(context.getString(R.string.http_network_error));
            return;
        }
        KLog.d("跳转到 我的资金账户");
        if (!checkLogin(context)) {
            return;
        }
        Intent intent = new Intent(context, FundsCenterActivity.class);
        context.startActivity(intent);

    }

    /**
     * 跳转到资金充值
     */
    public static void gotoFundsRechargeActivity(Context context) {
        if (!NetWorkUtil.isNetworkConnected(context)) {
            ToastUtil.showToast(context.getString(R.string.http_network_error));
            return;
        }
        KLog.d("跳转到 资金充值");
        if (!checkLogin(context)) {
            return;
        }
        Intent intent = new Intent(context, FundsRechargeActivity.class);
        context.startActivity(intent);
    }

    /**
     * 跳转到资金提现
     */
    public static void gotoFundsCashingActivity(Context context, String enableMoney) {
        if (!NetWorkUtil.isNetworkConnected(context)) {
            ToastUtil.showToast(context.getString(R.string.http_network_error));
            return;
        }
        KLog.d("跳转到 资金提现");
        if (!checkLogin(context)) {
            return;
        }
        Intent intent = new Intent(context, FundsCashingActivity.class);
        // The available amount is passed as a string under FundsCashingActivity.ENABLE_MONEY; this
        // method does not parse or validate it.
        intent.putExtra(FundsCashingActivity.ENABLE_MONEY, enableMoney);
        context.startActivity(intent);

    }

    /**
     * 跳转到资金账单
     */
    public static void gotoFundsBillActivity(Context context) {
        if (!NetWorkUtil.isNetworkConnected(context)) {
            ToastUtil.showToast(context.getString(R.string.http_network_error));
            return;
        }
        KLog.d("跳转到 资金账单");
        if (!checkLogin(context)) {
            return;
        }
        String auth_code = SettingDao.getDao().getKeyValue(ConfigType.KEY_OAUTH_TOKEN, "");
        String fundsOrderUrl = SettingDao.getDao().getKeyValue(ConfigType.KEY_FUNDS_ORDER_URL, "");
        if (!TextUtils.isEmpty(fundsOrderUrl)) {
            fundsOrderUrl = fundsOrderUrl.endsWith("/") ? fundsOrderUrl + "?ordertoken=" + URLEncoder.encode(auth_code) : fundsOrderUrl + "/?ordertoken=" + URLEncoder.encode(auth_code);
            Intent intent = new Intent(context, InformationYfHtmlActivity.class);
            intent.putExtra("yang_fan_url", fundsOrderUrl);
            intent.putExtra("yang_fan_web_type", 50);
            intent.putExtra("yang_fan_has_titleline", false);
            intent.putExtra("yang_fan_has_share", false);
            context.startActivity(intent);
        } else {
            ToastUtil.showToast("账单地址为空");
        }

    }

    /**
     * 充值说明页面
     */
    public static void gotoRechargeStatementActivity(Context context) {
        KLog.d("跳转到 充值说明页面");
        // Appends "?t=" plus the current milliseconds, so each visit gets a distinct URL. This
        // assumes the base URL from HtmlPageHelper has no query string yet.
        gotoStaticWebAcitivity(context, HtmlPageHelper.getRechargeStatementPageUrl() + "?t=" + System.currentTimeMillis(), "充值说明");
    }

    /**
     * 提现说明页面
     */
    public static void gotoCashingStatementActivity(Context context) {
        KLog.d("跳转到 提现说明页面");
        // Same cache-busting suffix as the recharge statement, using the cash-statement page URL
        // and title.
        gotoStaticWebAcitivity(context, HtmlPageHelper.getCashStatementPageUrl() + "?t=" + System.currentTimeMillis(), "提现说明");
    }

    /**
     * 跳转到 我的提现账号列表
     *
     * @param context
     */
    public static void gotoAccountsListActivity(Activity context, String selectAccountID, int requestCode) {
        if (!NetWorkUtil.isNetworkConnected(context)) {
            ToastUtil.showToast(context.getString(R.string.http_network_error));
            return;
        }
        KLog.d("跳转到 提现账号列表");
        if (!checkLogin(context)) {
            return;
        }
        Intent intent = new Intent(context, FundsAccountListActivity.class);
        intent.putExtra(FundsAccountListActivity.ACCOUNT_ID, selectAccountID);
        // A positive requestCode uses startActivityForResult, so the calling Activity receives the
        // chosen account in onActivityResult. Zero or a negative code starts the list without
        // expecting a result.
        if (requestCode > 0) {
            context.startActivityForResult(intent, requestCode);
        } else {
            context.startActivity(intent);
        }
    }

    /**
     * 跳转到 提现历史
     *
     * @param context
     */
    public static void gotoCashedHistoryActivity(Context context) {
        if (!NetWorkUtil.isNetworkConnected(context)) {
            ToastUtil.showToast(context.getString(R.string.http_network_error));
            return;
        }
        KLog.d("跳转到 提现历史");
        if (!checkLogin(context)) {
            return;
        }
        Intent intent = new Intent(context, FundsCashedHistoryActivity.class);
        context.startActivity(intent);
    }

    /**
     * 跳转到 添加提现账号页面
     *
     * @param context
     */
    public static void gotoAddAccountActivity(Context context, int type, String accountData) {
        if (!NetWorkUtil.isNetworkConnected(context)) {
            ToastUtil.showToast(context.getString(R.string.http_network_error));
            return;
        }
        KLog.d("跳转到 添加提现账号页面");
        if (!checkLogin(context)) {
            return;
        }
        Intent intent = new Intent(context, FundsAddAccountActivity.class);
        intent.putExtra(FundsAddAccountActivity.KEY_TYPE, type);
        // The account type is always sent; the account data, used when editing an existing
        // account, is sent only when non-empty.
        if (!TextUtils.isEmpty(accountData)) {
            intent.putExtra(FundsAddAccountActivity.KEY_ACCOUNT_DATA, accountData);
        }

        context.startActivity(intent);

    }

    /**
     * 跳转到 资金设置页面
     *
     * @param context
     */
    public static void gotoFundsSetActivity(Context context, boolean hasSetPassword, boolean hasBindMobile) {
        if (!NetWorkUtil.isNetworkConnected(context)) {
            ToastUtil.showToast(context.getString(R.string.http_network_error));
            return;
        }
        KLog.d("跳转到 资金设置页面");
        if (!checkLogin(context)) {
            return;
        }
        Intent intent = new Intent(context, FundsSettingActivity.class);
        // Both flags come from the caller; this method does not check them.
        intent.putExtra(FundsSettingActivity.HAS_SET_PASSWORD, hasSetPassword);
        intent.putExtra(FundsSettingActivity.HAS_BIND_MOBILE, hasBindMobile);
        context.startActivity(intent);

    }

    /**
     * 跳转到 设置支付密码页面
     *
     * @param context
     */
    public static void gotoSetPayPasswordActivity(Context context) {
        if (!NetWorkUtil.isNetworkConnected(context)) {
            ToastUtil.showToast(context.getString(R.string.http_network_error));
            return;
        }
        KLog.d("跳转到 设置支付密码页面");
        if (!checkLogin(context)) {
            return;
        }
        Intent intent = new Intent(context, FundsPasswordActivity.class);
        // FundsPasswordActivity runs in set or change mode depending on the MODE extra. Resetting
        // uses the separate FundsResetPasswordActivity.
        intent.putExtra(FundsPasswordActivity.MODE, FundsPasswordActivity.MODE_SET_PAYPSD);
        context.startActivity(intent);
    }

    /**
     * 跳转到 修改支付密码页面
     *
     * @param context
     */
    public static void gotoChangePayPasswordActivity(Context context) {
        if (!NetWorkUtil.isNetworkConnected(context)) {
            ToastUtil.showToast(context.getString(R.string.http_network_error));
            return;
        }
        KLog.d("跳转到 修改支付密码页面");
        if (!checkLogin(context)) {
            return;
        }
        Intent intent = new Intent(context, FundsPasswordActivity.class);
        intent.putExtra(FundsPasswordActivity.MODE, FundsPasswordActivity.MODE_CHANGE_PAYPSD);
        context.startActivity(intent);
    }

    /**
     * 跳转到 重置支付密码页面
     *
     * @param context
     */
    public static void gotoResetPayPasswordActivity(Context context) {
        if (!NetWorkUtil.isNetworkConnected(context)) {
            ToastUtil.showToast(context.getString(R.string.http_network_error));
            return;
        }
        KLog.d("跳转到 重置支付密码页面");
        if (!checkLogin(context)) {
            return;
        }
        Intent intent = new Intent(context, FundsResetPasswordActivity.class);
        context.startActivity(intent);
    }

    /**
     * 跳转到 更多商品分类页面
     *
     * @param context
     */
    public static void gotoMoreShopCategoryActivity(Context context) {
        if (!NetWorkUtil.isNetworkConnected(context)) {
            ToastUtil.showToast(context.getString(R.string.http_network_error));
            return;
        }
        Intent intent = new Intent(context, InformationYfHtmlActivity.class);
        // Opens a fixed life-services list URL, which includes its own query parameter, with a
        // fixed title and no share. There is no login check.
        intent.putExtra("yang_fan_url", "http://services.portal.example/livelist/livelist.html?YFResponse=11111111");
        intent.putExtra("yang_fan_web_type", 50);
        intent.putExtra("yang_fan_has_titleline", true);
        intent.putExtra("yang_fan_has_share", false);
        intent.putExtra("yang_fan_h5_title", "生活服务");
        context.startActivity(intent);
    }

    /**
     * 跳转到 商品详情
     *
     * @param context
     * @param url
     */
    public static void gotoShopProductDetailActivity(Context context, String url) {
        if (!NetWorkUtil.isNetworkConnected(context)) {
            ToastUtil.showToast(context.getString(R.string.http_network_error));
            return;
        }
        // The product URL is used as given, with web type 4 and no title bar or share. There is no
        // login check. The link dispatcher (type 16) and service menus (type 13) both use this.
        Intent intent = new Intent(context, InformationYfHtmlActivity.class);
        intent.putExtra("yang_fan_url", url);
        intent.putExtra("yang_fan_web_type", 4);
        intent.putExtra("yang_fan_has_titleline", false);
        intent.putExtra("yang_fan_has_share", false);
        context.startActivity(intent);
    }

    /**
     * 跳转到 我的商城
     *
     * @param context
     */
    public static void gotoMyShopActivity(Context context) {
        if (!NetWorkUtil.isNetworkConnected(context)) {
            ToastUtil.showToast(context.getString(R.string.http_network_error));
            return;
        }
        KLog.d("跳转到 我的商城页面");
        if (!checkLogin(context)) {
            return;
        }
        String auth_code = SettingDao.getDao().getKeyValue(ConfigType.KEY_OAUTH_TOKEN, "");
        String shopUrl = SettingDao.getDao().getKeyValue(ConfigType.KEY_SHOP_CART_URL, "");

        // My-shop URL: the base comes from getShopCenterUrl and the stored OAuth token is appended
        // as-is under "yanfantoken".
        shopUrl = getShopCenterUrl() + "?yanfantoken=" + auth_code;
        Intent intent = new Intent(context, InformationYfHtmlActivity.class);
        intent.putExtra("yang_fan_url", shopUrl);
        intent.putExtra("yang_fan_web_type", 4);
        intent.putExtra("yang_fan_has_titleline", false);
        intent.putExtra("yang_fan_has_share", false);
        context.startActivity(intent);

    }

    /**
     * 跳转到 商城首页
     *
     * @param context
     */
    public static void gotoShopIndexActivityNew(Context context) {
        if (!NetWorkUtil.isNetworkConnected(context)) {
            ToastUtil.showToast(context.getString(R.string.http_network_error));
            return;
        }
        KLog.d("跳转到 我的商城页面");
        // Shop index: no login check, so a signed-out user gets an empty "yanfantoken" value. The
        // environment is chosen by substring containment on the package name, while
        // getShopCenterUrl and getKouLingHongBaoUrl use exact equality.
        String auth_code = SettingDao.getDao().getKeyValue(ConfigType.KEY_OAUTH_TOKEN, "");
        String shopUrl = "";
        PackageInfo info = CommonUtil.getPackageInfo();
        if (info.packageName.contains("elnenix")) {
            shopUrl = YANGFAN_H5_NEW_URL_PRO;
        } else {
            shopUrl = YANGFAN_H5_NEW_URL_DEV;
        }
        shopUrl = shopUrl + "?yanfantoken=" + auth_code;
        Intent intent = new Intent(context, InformationYfHtmlActivity.class);
        intent.putExtra("yang_fan_url", shopUrl);
        intent.putExtra("yang_fan_web_type", 4);
        intent.putExtra("yang_fan_has_titleline", false);
        intent.putExtra("yang_fan_has_share", false);
        context.startActivity(intent);

    }

    /**
     * 跳转到福利H5首页
     */
    public static void gotoFuliIndex(Context context) {
        // Welfare home page: the same environment choice and token suffix as the shop index, using
        // the FULI URLs and no login check.
        if (!NetWorkUtil.isNetworkConnected(context)) {
            ToastUtil.showToast(context.getString(R.string.http_network_error));
            return;
        }
        KLog.d("跳转到 福利主页");
        String auth_code = SettingDao.getDao().getKeyValue(ConfigType.KEY_OAUTH_TOKEN, "");
        String shopUrl = "";
        PackageInfo info = CommonUtil.getPackageInfo();
        if (info.packageName.contains("elnenix")) {
            shopUrl = YANGFAN_H5_FULI_URL_PRO;
        } else {
            shopUrl = YANGFAN_H5_FULI_URL_DEV;
        }
        shopUrl = shopUrl + "?yanfantoken=" + auth_code;
        Intent intent = new Intent(context, InformationYfHtmlActivity.class);
        intent.putExtra("yang_fan_url", shopUrl);
        intent.putExtra("yang_fan_web_type", 4);
        intent.putExtra("yang_fan_has_titleline", false);
        intent.putExtra("yang_fan_has_share", false);
        context.startActivity(intent);

    }

    /**
     * Opens any H5 URL with the OAuth token attached. A null context returns silently, an empty
     * URL shows the parameter-error toast, and offline shows the network toast.
     */
    public static void gotoH5Page(Context context,String url) {
        if (context==null){
            return;
        }
        if (TextUtils.isEmpty(url)){
            ToastUtil.showToast(context.getString(R.string.http_request_error_prompt_param_error));
            return;
        }
        if (!NetWorkUtil.isNetworkConnected(context)) {
            ToastUtil.showToast(context.getString(R.string.http_network_error));
            return;
        }
        KLog.d("跳转到 福利主页");
        String auth_code = SettingDao.getDao().getKeyValue(ConfigType.KEY_OAUTH_TOKEN, "");
        if (url.contains("?")) {
            url = url +"&yanfantoken=" + auth_code;
        }else {
            url = url +"?yanfantoken=" + auth_code;
        }
        Intent intent = new Intent(context, InformationYfHtmlActivity.class);
        intent.putExtra("yang_fan_url", url);
        intent.putExtra("yang_fan_web_type", 4);
        intent.putExtra("yang_fan_has_titleline", false);
        intent.putExtra("yang_fan_has_share", false);
        context.startActivity(intent);

    }

    /**
     * 跳转到 我的商城页面
     *
     * @param context
     */
    public static void gotoMyShopActivityNew(Context context) {
        // Needs login, then opens a fixed tab-bar template page for the environment picked by
        // package-name containment, with the token appended.
        if (!NetWorkUtil.isNetworkConnected(context)) {
            ToastUtil.showToast(context.getString(R.string.http_network_error));
            return;
        }
        KLog.d("跳转到 我的商城页面");
        if (!checkLogin(context)) {
            return;
        }
        String auth_code = SettingDao.getDao().getKeyValue(ConfigType.KEY_OAUTH_TOKEN, "");
        String shopUrl = "";
        PackageInfo info = CommonUtil.getPackageInfo();
        if (info.packageName.contains("elnenix")) {
            shopUrl = "https://h5.portal.example/h5/pages/tabBar/template/index";
        } else {
            shopUrl = "http://h5.staging.example/h5/pages/tabBar/template/index";
        }
        shopUrl = shopUrl + "?yanfantoken=" + auth_code;
        Intent intent = new Intent(context, InformationYfHtmlActivity.class);
        intent.putExtra("yang_fan_url", shopUrl);
        intent.putExtra("yang_fan_web_type", 4);
        intent.putExtra("yang_fan_has_titleline", false);
        intent.putExtra("yang_fan_has_share", false);
        context.startActivity(intent);

    }


    // 获取口令淘宝口令链接地址
    private static final String KOULING_URL = "https://redpacket.portal.example";
    /**
     * Hosts for the red-packet passphrase link. getKouLingHongBaoUrl uses the production host only
     * for the exact production package name and the test host otherwise.
     */
    private static final String KOULING_URL_TEST = "http://redpacket-test.portal.example";

    //口令分享原始链接
    public static String getKouLingHongBaoUrl(String auth_code) {
        // An empty token returns "" rather than a URL. Otherwise the token is URL-encoded into
        // "/kouling?accesstoken=" and prefixed with the chosen host. Example: token "ab" gives
        // KOULING_URL + "/kouling?accesstoken=ab" under the production package, and
        // KOULING_URL_TEST + the same path otherwise.
        if (TextUtils.isEmpty(auth_code)) {
            return "";
        }
        String url = "";
        url = "/kouling?accesstoken=" + URLEncoder.encode(auth_code);
        PackageInfo info = CommonUtil.getPackageInfo();
        if (info != null && info.packageName.equals("com.elnenix.yangfan")) {
            url = KOULING_URL + url;
        } else {
            url = KOULING_URL_TEST + url;
        }

        return url;
    }

    private static final String SHOP_CENTER_URL = "https://shop.portal.example/mobile/customercenter.html";
    private static final String SHOP_CENTER_URL_TEST = "https://shop-test.portal.example/mobile/customercenter.html";

    //我的商城新地址
    private static String getShopCenterUrl() {
        // A null PackageInfo or any non-matching package name selects the test shop-center URL.
        PackageInfo info = CommonUtil.getPackageInfo();
        if (info != null && info.packageName.equals("com.elnenix.yangfan")) {
            return SHOP_CENTER_URL;
        } else {
            return SHOP_CENTER_URL_TEST;
        }
    }

    /**
     * 跳转到 商城首页
     *
     * @param context
     */
    public static void gotoShopHomePageActivity(Context context) {
        if (!NetWorkUtil.isNetworkConnected(context)) {
            ToastUtil.showToast(context.getString(R.string.http_network_error));
            return;
        }
        KLog.d("跳转到 商城主页面");
        // The shop home URL comes from settings and defaults to ""; it is passed on without any
        // check.
        String _url = SettingDao.getDao().getKeyValue(ConfigType.KEY_SHOP_HOME_URL, "");
        Intent intent = new Intent(context, InformationYfHtmlActivity.class);
        intent.putExtra("yang_fan_url", _url);
        intent.putExtra("yang_fan_web_type", 4);
        intent.putExtra("yang_fan_has_titleline", false);
        intent.putExtra("yang_fan_has_share", false);
        context.startActivity(intent);

    }

    /**
     * 跳转到 商城搜索页面
     *
     * @param context
     */
    public static void gotoShopSeachActivity(Context context) {
        if (!NetWorkUtil.isNetworkConnected(context)) {
            ToastUtil.showToast(context.getString(R.string.http_network_error));
            return;
        }
        KLog.d("跳转到 商城搜索页面");
        // The search URL comes from settings and is passed on without any check.
        String _url = SettingDao.getDao().getKeyValue(ConfigType.KEY_SHOP_SEACH_URL, "");
        String _hotword = SettingDao.getDao().getKeyValue(ConfigType.KEY_SHOP_SEACH_HOTWORD, "");
        Intent intent = new Intent(context, InformationYfHtmlActivity.class);
        intent.putExtra("yang_fan_url", _url);
        intent.putExtra("yang_fan_web_type", 4);
        intent.putExtra("yang_fan_has_titleline", false);
        intent.putExtra("yang_fan_has_share", false);
        context.startActivity(intent);

    }


    public static void gotoQueryActivity(Context context) {
        // Opens the search result screen preset to channel search through the
        // SearchType.SEARCH_CHANNEL flag.
        Intent intent = new Intent(context, ChannelQueryResultActivity.class);
        intent.putExtra("channel_query_flag", ChannelQueryResultActivity.SearchType.SEARCH_CHANNEL);
        context.startActivity(intent);
    }

    /**
     * 进入投稿界面
     *
     * @param channel_id
     * @param channel_name
     * @param context
     */
    public static void gotoContributeActivity(Context context, String channel_id, String channel_name) {
        // Opens the contribution screen for a channel with no network or login check here.
        Intent intent = new Intent(context, ContributeActivity.class);
        intent.putExtra("channel_id", channel_id);
        intent.putExtra("channel_name", channel_name);
        context.startActivity(intent);
    }

    /**
     * Opens the video player with the credits flag on and open_by_mini off.
     */
    public static void gotoPlayVideoActivity(Context context, String videoid, String albumid) {
        gotoPlayVideoActivityWithCredits(context, videoid, albumid, true);
    }

    public static void gotoPlayVideoActivityWithCredits(Context context, String videoid, String albumid, boolean doCreditsTask) {
        gotoPlayVideoActivityWithCredits(context, videoid, albumid, doCreditsTask, false);
    }

    /**
     * Same as gotoPlayVideoActivityWithCredits, but targets PlayVedioNewActivity.
     */
    public static void gotoPlayVideoActivityWithCreditsNew(Context context, String videoid, String albumid, boolean doCreditsTask) {
        gotoPlayVideoActivityWithCreditsNew(context, videoid, albumid, doCreditsTask, false);
    }

    /**
     * Sends the video id, album id, mini-window flag and credits flag to PlayVedioActivity. The
     * New variant below sends the same extras to PlayVedioNewActivity.
     */
    public static void gotoPlayVideoActivityWithCredits(Context context, String videoid, String albumid, boolean doCreditsTask, boolean openByMini) {
        if (!NetWorkUtil.isNetworkConnected(context)) {
            ToastUtil.showToast(context.getString(R.string.http_network_error));
            return;
        }
        Intent intent = new Intent(context, PlayVedioActivity.class);
        intent.putExtra("videoId", videoid);
        intent.putExtra("albumId", albumid);
        intent.putExtra("open_by_mini", openByMini);
        intent.putExtra(BaseActivityBiz.DO_CREDITS_TASK_FLAG, doCreditsTask);
        context.startActivity(intent);
    }

    public static void gotoPlayVideoActivityWithCreditsNew(Context context, String videoid, String albumid, boolean doCreditsTask, boolean openByMini) {
        if (!NetWorkUtil.isNetworkConnected(context)) {
            ToastUtil.showToast(context.getString(R.string.http_network_error));
            return;
        }
        Intent intent = new Intent(context, PlayVedioNewActivity.class);
        intent.putExtra("videoId", videoid);
        intent.putExtra("albumId", albumid);
        intent.putExtra("open_by_mini", openByMini);
        intent.putExtra(BaseActivityBiz.DO_CREDITS_TASK_FLAG, doCreditsTask);
        context.startActivity(intent);
    }

    //音频
    public static void gotoPlayAudioActivity(Context context, String audioId, String albumId) {
        // Opens the audio player with the credits flag on; the redirect branch for type 24 uses
        // false.
        gotoPlayAudioActivityWithCredits(context, audioId, albumId, true);
    }

    public static void gotoPlayAudioActivityWithCredits(Context context, String audioId, String albumId, boolean doCreditsTask) {
        gotoPlayAudioActivityWithCredits(context, audioId, albumId, doCreditsTask, false);
    }

    /**
     * The network is checked before the id, so offline with an empty id still shows the toast. An
     * empty id otherwise returns silently. The audio screen takes "open_by_float", while video
     * screens take "open_by_mini".
     */
    public static void gotoPlayAudioActivityWithCredits(Context context, String audioId, String albumId, boolean doCreditsTask, boolean openByFloat) {
        if (!NetWorkUtil.isNetworkConnected(context)) {
            ToastUtil.showToast(context.getString(R.string.http_network_error));
            return;
        }
        if (TextUtils.isEmpty(audioId)) {
            return;
        }
        Intent intent = new Intent(context, PlayAudioActivity.class);
        intent.putExtra("audioId", audioId);
        intent.putExtra("albumId", albumId);
        intent.putExtra("open_by_float", openByFloat);
        intent.putExtra(BaseActivityBiz.DO_CREDITS_TASK_FLAG, doCreditsTask);
        context.startActivity(intent);
    }

    /**
     * Started from the floating window: FLAG_ACTIVITY_NEW_TASK lets a non-Activity context start
     * it. There is no network check and no credits extra.
     */
    public static void gotoPlayVideoActivityByMusicWindow(Context context, String videoid, String albumid, boolean openByMini) {
        Intent intent = new Intent(context, PlayVedioActivity.class);
        intent.putExtra("videoId", videoid);
        intent.putExtra("albumId", albumid);
        intent.putExtra("open_by_mini", openByMini);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void gotoChannelQueryActivity(Context context) {
        KLog.d("点击搜索，跳转到搜索界面");
        Intent intent = new Intent(context, ChannelQueryActivity.class);
        context.startActivity(intent);
    }

    public static void gotoCaptureActivity(final Context context) {
        KLog.d("点击搜索，跳转到扫一扫界面");
        // When camera permission is already granted, the scanner opens at once. Otherwise
        // PermissionHelper.cameraPop asks, and the callback opens it only when granted. The
        // context is final because the anonymous callback captures it.
        if (XXPermissions.isGranted(context, Manifest.permission.CAMERA)){
            Intent intent = new Intent(context, CaptureActivity.class);
            context.startActivity(intent);
        } else {
            PermissionHelper.cameraPop(context, new PermissionHelper.Callback() {
                @Override
                public void callback(boolean granted) {
                    if (granted){
                        Intent intent = new Intent(context, CaptureActivity.class);
                        context.startActivity(intent);
                    }
                }
            });
        }
    }

    public static void gotoSettingActivity(Context context) {
        KLog.d("跳转到SettingActivity界面");
        Intent intent = new Intent(context, SettingActivity.class);
        context.startActivity(intent);
    }

    public static void gotoMyHistoryActivity(Context context) {
        KLog.d("跳转到MyHistoryActivity界面");
        Intent intent = new Intent(context, MyHistoryActivity.class);
        context.startActivity(intent);
    }

    /**
     * The playlist requires login; history, settings, messages and notifications above and below
     * do not.
     */
    public static void gotoMyPlayListActivity(Context context) {
        KLog.d("跳转到MyPlaylistActivity界面");
        if (!checkLogin(context)) {
            return;
        }
        Intent intent = new Intent(context, MyPlayListActivity.class);
        context.startActivity(intent);
    }

    /**
     * 跳转到 我的收藏 页面
     *
     * @param context
     */
    public static void goToMyCollectionActivity(Context context) {
        // Collections require login before MyCollectionActivity opens.
        KLog.d("跳转到 我的收藏 页面");
        if (!checkLogin(context)) {
            return;
        }
        Intent intent2 = new Intent(context, MyCollectionActivity.class);
        context.startActivity(intent2);
    }

    /**
     * 扬州新闻页面
     *
     * @param context
     */
    public static void goToYzTopicActivity(Context context) {
        KLog.d("跳转到 扬州要闻 页面");
    }

    /**
     * 跳转到我的消息
     */
    public static void gotoMyMessageActicity(Context context) {
        KLog.d("跳转到  我的消息页面");
        Intent intent = new Intent(context, MyNoticeActivity.class);
        context.startActivity(intent);
    }

    /**
     * 跳转到消息通知主页
     */
    public static void gotoNotifyActivity(Context context) {
        KLog.d("跳转到  信息通知主页面");
        Intent intent = new Intent(context, NotifyMainActivity.class);
        context.startActivity(intent);
    }

    /**
     * 跳转到 呐喊抢红包页面
     *
     * @param context
     */
    public static void gotoShoutRedEnvelopesActicity(Activity context) {
        // Needs login and an Activity. The floating player is paused before the red-envelope
        // screen starts, and the transition animation is applied right after startActivity.
        if (!checkLogin(context)) {
            return;
        }
        FloatViewManager.getInstance().pausePlay();
        Intent intent = new Intent(context, ShoutRedEnvelopesActivity.class);
        context.startActivity(intent);
        context.overridePendingTransition(R.anim.bottom_menu_window_in_anim, R.anim.anim_no);
    }

    public static void goToMyContributionActivity(Context context) {
        // Contributions require login.
        KLog.d("跳转到 MyContributionActivity页面");
        if (!checkLogin(context)) {
            return;
        }
        Intent intent2 = new Intent(context, MyContributionActivity.class);
        context.startActivity(intent2);
    }

    public static void goToNavigationMapActivity(Context context) {
        KLog.d("跳转到 NavigationMapActivity 页面");
        Intent intent2 = new Intent(context, NavigationMapActivity.class);
        context.startActivity(intent2);
    }


    /**
     * 跳转到我的福利
     */
    public static void goToMyLottery(Context context) {
        KLog.d("跳转到我的福利");
        // A fast double click is dropped before the login check, so a second tap neither prompts
        // login twice nor opens two pages. The lottery page opens through the static web route
        // with its title taken from a string resource.
        if (com.galnefen.android.util.CommonUtil.isFastDoubleClick()) {
            return;
        }
        if (!checkLogin(context)) {
            return;
        }
        gotoStaticWebAcitivity(context, HtmlPageHelper.getMyLotteryPageUrl(), context.getString(R.string.my_lottery_page_title));

    }

    public static void gotoPCLoginActivity(Context context, String code) {
        // Passes the scanned code to the PC login confirmation screen under "code".
        Intent intent = new Intent(context, PCLoginActivity.class);
        intent.putExtra("code", code);
        context.startActivity(intent);
    }

    public static void gotoTVLoginActivity(Context context, String code) {
        // Passes the scanned code to the TV login confirmation screen under "code".
        Intent intent = new Intent(context, TVLoginActivity.class);
        intent.putExtra("code", code);
        context.startActivity(intent);
    }

    /**
     * 跳转到 用户信息页面
     *
     * @param context
     */
    public static void gotoUserInfoActivity(Context context) {
        KLog.d("跳转到 UserInfoActivity页面");
        Intent intent2 = new Intent(context, UserInfoActivity.class);
        context.startActivity(intent2);
    }

    public static void gotoChnModuleSubBlockActivity(Context activity, String menuId, String blockName, String channelId) {
        KLog.d("跳转到 频道详情中-模块更多--SubBlockActivity页面");
        // The sub-block screen gets the menu id as BLOCK_ID and the owning channel as CHANNEL_ID,
        // with a data-refresh flag and the floating view allowed. Redirect type 17 and
        // service-menu type 14 reach it.
        Intent intent = new Intent(activity, SubBlockActivity.class);
        intent.putExtra(SubBlockActivity.BLOCK_ID, menuId);
        intent.putExtra(SubBlockActivity.BLOCK_NAME, blockName);
        intent.putExtra(SubBlockActivity.CHANNEL_ID, channelId);
        intent.putExtra(SubBlockActivity.REFRESH_DATA_FLAG, true);
        intent.putExtra(BaseActivity.KEY_FRAGMENT_ENABLE_SHOW_FLOAT_VIEW, true);
        activity.startActivity(intent);
    }

    public static void gotoChnSetSubBlockActivity(Context activity, String menuId, String blockName, String channelsetId) {
        KLog.d("跳转到 频道集中配置的功能板块--SubBlockActivity页面");
        // The channel-set variant sends CHANNEL_SET_ID instead of CHANNEL_ID and does not set the
        // floating-view flag.
        Intent intent = new Intent(activity, SubBlockActivity.class);
        intent.putExtra(SubBlockActivity.BLOCK_ID, menuId);
        intent.putExtra(SubBlockActivity.BLOCK_NAME, blockName);
        intent.putExtra(SubBlockActivity.CHANNEL_SET_ID, channelsetId);
        intent.putExtra(SubBlockActivity.REFRESH_DATA_FLAG, true);
        activity.startActivity(intent);
    }


    public static void gotoRecommendPushActivity(Context activity) {
        KLog.d("跳转到 热门推荐页面");
        // SubBlockActivity is used as a fragment container here: the container flag is set and the
        // fragment class name is passed, so the push-message list shows under the given title.
        Intent intent = new Intent(activity, SubBlockActivity.class);
        intent.putExtra(SubBlockActivity.FRAGMENT_CONTAINER_FLAG, true);
        intent.putExtra(SubBlockActivity.BLOCK_NAME, "热门推送");
        intent.putExtra(SubBlockActivity.FRAGMENT_NAME, PushMessageFragment.class.getName());
        activity.startActivity(intent);
    }

    public static void gotoCreditsExchangeActivity(Context activity) {
        KLog.d("跳转到 积分兑换页面");
        // The container hides its title. The credits exchange fragment gets its own arguments
        // (left back button enabled, tab layout centred) through FRAGMENT_ARGUMENT_BUNDLE.
        Intent intent = new Intent(activity, SubBlockActivity.class);
        intent.putExtra(SubBlockActivity.FRAGMENT_CONTAINER_FLAG, true);
        intent.putExtra(SubBlockActivity.FRAGMENT_SHOW_TITLE_FLAG, false);
        intent.putExtra(SubBlockActivity.FRAGMENT_NAME, CreditsExchangeSectionFragment.class.getName());
        Bundle bundle = new Bundle();
        bundle.putBoolean("CommonSectionFragment.enable.leftback", true);
        bundle.putBoolean("CommonSectionFragment.tablayout.incenter", true);
        intent.putExtra(SubBlockActivity.FRAGMENT_ARGUMENT_BUNDLE, bundle);
        activity.startActivity(intent);
    }

    /**
     * 跳转到 最新播报页面
     *
     * @param activity
     */
    public static void gotoHotNewsActivity(Context activity) {
        KLog.d("跳转到 最新播报页面");
        // The latest-news list uses SimpleContainerActivity with a title bar and the floating view
        // allowed, unlike the SubBlockActivity containers.
        Intent intent = new Intent(activity, SimpleContainerActivity.class);
        intent.putExtra(SimpleContainerActivity.TITLE_FLAG, true);
        intent.putExtra(SimpleContainerActivity.TITLE_NAME, "最新播报");
        intent.putExtra(SimpleContainerActivity.FRAGMENT_NAME, HotNewsFragment.class.getName());
        intent.putExtra(BaseActivity.KEY_FRAGMENT_ENABLE_SHOW_FLOAT_VIEW, true);
        activity.startActivity(intent);
    }

    /**
     * 跳转到 全部频道页面
     *
     * @param activity
     */
    public static void gotoAllChannelActivity(Context activity) {
        KLog.d("跳转到 全部频道页面");
        // All channels open in the SubBlockActivity container with a fixed title and
        // YfAllChannelFragment.
        Intent intent = new Intent(activity, SubBlockActivity.class);
        intent.putExtra(SubBlockActivity.FRAGMENT_CONTAINER_FLAG, true);
        intent.putExtra(SubBlockActivity.BLOCK_NAME, "全部频道");
        intent.putExtra(SubBlockActivity.FRAGMENT_NAME, YfAllChannelFragment.class.getName());
        activity.startActivity(intent);
    }

    /**
     * 跳转到频道集页面
     *
     * @param activity
     * @param set_id
     */
    public static void gotoChannelSetActivity(Context activity, String set_id, String title) {
        KLog.d("跳转到 频道集页面");
        // Builds the ChannelSetFragment arguments. The column id is "chnset" followed by the set
        // id, so "42" gives "chnset42", and an empty id gives "chnset". It also sets fixed column
        // type 3, style 18 and module type 9, and marks the fragment as not inside a view pager.
        Intent intent = new Intent(activity, SubBlockActivity.class);
        intent.putExtra(SubBlockActivity.FRAGMENT_CONTAINER_FLAG, true);
        intent.putExtra(SubBlockActivity.FRAGMENT_NAME, ChannelSetFragment.class.getName());
        Bundle bundle = new Bundle();
        bundle.putString("YF.channel.set.id", set_id);
        bundle.putString("columnName", "频道集");
        bundle.putString("columnId", "chnset" + set_id);
        bundle.putInt("columnType", 3);
        bundle.putInt("columnStyle", 18);
        bundle.putInt(BaseChannelListFragment.MODULE_TYPE, 9);
        bundle.putBoolean(BaseChannelListFragment.MODULE_IN_VIEWPAGE, false);
        intent.putExtra(SubBlockActivity.FRAGMENT_ARGUMENT_BUNDLE, bundle);
        activity.startActivity(intent);
    }


    /**
     * 跳到 二维码生成页面
     *
     * @param activity
     */
    public static void gotoQRCodeActivity(Context activity, ChannelDetailBean channelBean, ShareDataBean shareDataBean) {
        KLog.d("跳转到 二维码生成页面");
        Intent intent = new Intent(activity, QRCodeActivity.class);
        // Either bean may be null; a null bean is simply left out of the intent.
        if (null != channelBean) intent.putExtra("QrCode.raw.channel.data", channelBean);
        if (null != shareDataBean) intent.putExtra("QrCode.share.data", shareDataBean);
        activity.startActivity(intent);
    }

    /**
     * 评论分享二维码页面
     * @param activity
     * @param msgBean
     * @param shareData
     */
    public static void gotoCommentQRCodeActivity(Context activity, MsgBean msgBean, ShareDataBean shareData){
        KLog.d("跳转到 评论二维码生成页面");
        // A null context shows the "failed to get share info" toast instead of throwing.
        if(activity == null){
            ToastUtil.showToast("获取分享信息失败");
            return;
        }
        Intent intent = new Intent(activity, QRCodeActivity.class);
        intent.putExtra("QrCode.share.type", 1);
        if (null != msgBean) intent.putExtra("QrCode.comment.data", msgBean);
        // The screen opens only when share data is present; the comment data is optional. With no
        // share data the user sees the same failure toast.
        if(null != shareData){
            intent.putExtra("QrCode.share.data", shareData);
            activity.startActivity(intent);
        }else{
            ToastUtil.showToast("获取分享信息失败");
        }
    }

    /**
     * 跳转服务号页面
     *
     * @param activity
     */
    public static void skipToServicePage(Context activity, String channelId, ChannelMenuBean menuBean, ChannelDetailBean detailBean) {
        // Opens a service-account menu item. menuBean must not be null, because it is read for
        // logging before any check. The click is recorded through CollectBehaviorManager before
        // routing, but only when online.
        KLog.d("channelId:" + channelId + ",menuName:" + menuBean.getMenuName() + ",menuType:" + menuBean.getMenuType());

        if (!NetWorkUtil.isNetworkConnected(activity)) {
            ToastUtil.showToast(activity.getString(R.string.http_network_error));
            return;
        }
        CollectClickMenuBean click = new CollectClickMenuBean();
        click.setContentid(menuBean.getMenuId());
        click.setChannelid(channelId);
        click.setMenuname(menuBean.getMenuName());
        click.setMenutype(menuBean.getMenuType());
        CollectBehaviorManager.getInstance().collectClickMenuAction(click);
        // Menu types follow the inline comments: 7 album list, 10 circle list of this channel, 11
        // channel content tabs, 13 product page from the client URL, and 14 function block using
        // the menu's own content channel.
        if (7 == menuBean.getMenuType()) {//专辑
            Intent intent = new Intent(activity, ChannelAlbumActivity.class);
            intent.putExtra("key_channel_id", channelId);
            intent.putExtra("key_title", menuBean.getMenuName());
            activity.startActivity(intent);
        } else if (10 == menuBean.getMenuType()) {//圈子
            Intent intent = new Intent(activity, CircleListActivity.class);
            // TopicInfo only carries the channel id into the "id" extra; the "channel" type tells
            // CircleListActivity to list the channel's circles.
            TopicInfo topicInfo = new TopicInfo();
            topicInfo.setTopic_id(channelId);
            intent.putExtra("id", topicInfo.getTopic_id());
            intent.putExtra("type", "channel");
            activity.startActivity(intent);
        } else if (11 == menuBean.getMenuType()) {//频道内容tab视图
            Intent intent = new Intent(activity, ChannelContentActivity.class);
            intent.putExtra("channelId", channelId);
            intent.putExtra("title", menuBean.getMenuName());
            intent.putExtra("menuId", menuBean.getMenuId());
            activity.startActivity(intent);
        } else if (13 == menuBean.getMenuType()) {//商品详情
            gotoShopProductDetailActivity(activity, menuBean.getClientUrl());
        } else if (14 == menuBean.getMenuType()) {//功能板块
            gotoChnModuleSubBlockActivity(activity, menuBean.getClientUrl(), menuBean.getMenuName(), menuBean.getContentChannelId());
        } else {
            KLog.d("clientUrl:" + menuBean.getClientUrl() + " type:" + menuBean.getMenuType());
            // Types above 14 show the incompatible-data hint. Other unlisted types open the client
            // URL as a service web page. Example: type 15 shows the hint, type 9 opens the page
            // without share, and type 3 opens it with share.
            if (menuBean.getMenuType() > 14) {
                UncompatibleDataHit.hintUncompatibale(activity);
                return;
            }
            // Share data comes from the menu bean. When present it gets the channel id so the
            // shared link points back to this channel.
            ShareDataBean shareData = ShareDialogBuilder.getShareBeanFromDataBean(menuBean);
            if (shareData != null) {
                shareData.setChannelId(channelId);
            }
            if (9 == menuBean.getMenuType()) {//平台自处理类型链接
                gotoServiceWeb(activity, menuBean.getClientUrl(), menuBean.getMenuName(), shareData, false);
            } else {
                gotoServiceWeb(activity, menuBean.getClientUrl(), menuBean.getMenuName(), shareData, true);
            }
        }
    }

    /**
     * 进入服务号H5页面中
     *
     * @param context
     * @param url
     */
    private static void gotoServiceWeb(Context context, String url, String title, ShareDataBean shareData, boolean showShare) {
        // Web type 50 with a title bar and the menu name as title. Share info is added only when
        // showShare is true, and it may still be null at that point.
        if (!NetWorkUtil.isNetworkConnected(context)) {
            ToastUtil.showToast(context.getString(R.string.http_network_error));
            return;
        }
        Intent intent = new Intent(context, InformationYfHtmlActivity.class);
        intent.putExtra("yang_fan_url", url);
        intent.putExtra("yang_fan_web_type", 50);
        intent.putExtra("yang_fan_has_titleline", true);
        intent.putExtra("yang_fan_h5_title", title);
        intent.putExtra("yang_fan_has_share", showShare);
        if (showShare) {
            intent.putExtra("yang_fan_share_info", shareData);
        }
        context.startActivity(intent);
    }

    /**
     * 进入详情界面
     *
     * @param id
     * @param context
     */
    public static void gotoArticleDetailActivity(String id, Context context) {
        if (!NetWorkUtil.isNetworkConnected(context)) {
            ToastUtil.showToast(context.getString(R.string.http_network_error));
            return;
        }
        // Opens a circle article by id; the id is not checked for emptiness here, the dispatcher
        // checks it before calling.
        Intent intent = new Intent(context, ArticleDetailActivity.class);
        intent.putExtra("id", id);
        context.startActivity(intent);
    }

    public static void gotoQuestionActivity(String id, Context context) {
        if (!NetWorkUtil.isNetworkConnected(context)) {
            ToastUtil.showToast(context.getString(R.string.http_network_error));
            return;
        }
        // Opens a circle question by id, with the same network check and argument order as the
        // article route.
        Intent intent = new Intent(context, QuestionActivity.class);
        intent.putExtra("id", id);
        context.startActivity(intent);
    }

    /**
     * 进入圈子列表页面
     *
     * @param context
     * @param id
     */
    public static void gotoCircleListActivity(String id, Context context) {
        // Opens the circle list with the type "circle". skipToServicePage sets "channel" on its
        // own intent.
        gotoCircleListActivity(id, context, "circle");
    }

    public static void gotoCircleListActivity(String id, Context context, String type) {
        Intent intent = new Intent(context, CircleListActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    /**
     * 进入话题列表页面
     *
     * @param context
     * @param id
     */
    public static void gotoTopicListActivity(String id, Context context) {
        // Opens the topic list with only the id. The dispatcher's type 32 branch also sets
        // "fromCircle" "false".
        Intent intent = new Intent(context, TopicListActivity.class);
        intent.putExtra("id", id);
        context.startActivity(intent);
    }

    /**
     * 进入用户好友页面
     *
     * @param context
     * @param uid
     */
    public static void gotoUserFriendsActivity(String uid, Context context) {
        // isCircle true marks uid as a circle user id; the ByYFId variant sends false for an app
        // user id.
        Intent intent = new Intent(context, UserFriendsActivity.class);
        intent.putExtra("uid", uid);
        intent.putExtra("isCircle", true);
        context.startActivity(intent);
    }

    public static void gotoUserFriendsActivityByYFId(String uid, Context context) {
        Intent intent = new Intent(context, UserFriendsActivity.class);
        intent.putExtra("uid", uid);
        intent.putExtra("isCircle", false);
        context.startActivity(intent);
    }

    /**
     * 进入我的页面
     *
     * @param uid
     * @param context
     */
    public static void gotoUserMineActivity(String uid, Context context) {
        // Opens the user's own page; no extras are set.
        context.startActivity(new Intent(context, UserMineActivity.class));
    }


    /**
     * 我的邀请码页面
     *
     * @param invitationCode
     * @param inviteUserName
     * @param context
     */
    public static void gotoMyInviteInfoActivity(String invitationCode, String inviteUserName, Context context) {
        // The invite code and inviting user name are passed along with a fixed "邀请码" (invite code)
        // title.
        Intent myInviteInfoIntent = new Intent(context, MyInviteInfoActivity.class);
        myInviteInfoIntent.putExtra("invitationCode", invitationCode);
        myInviteInfoIntent.putExtra("inviteUserName", inviteUserName);
        myInviteInfoIntent.putExtra("yang_fan_h5_title", "邀请码");
        context.startActivity(myInviteInfoIntent);
    }

    /**
     * 我的邀请页面
     */
    public static void gotoMyInviteActivity(Context context) {
        KLog.d("跳转到MyInviteActivity界面");
        // My invites require login.
        if (!checkLogin(context)) {
            return;
        }
        Intent intent = new Intent(context, MyInviteActivity.class);
        context.startActivity(intent);
    }

    /**
     * 我的银行预告、邀请页面
     */
    public static void gotoMyInviteBankActivity(Context context, boolean isInvite) {
        KLog.d("跳转到MyInviteActivity界面");
        // invitestyle carries the caller's choice between the invite view and the other view of
        // MyInviteBankActivity.
        Intent intent = new Intent(context, MyInviteBankActivity.class);
        intent.putExtra("invitestyle", isInvite);
        context.startActivity(intent);
    }

    /**
     * 跳转到 专题详情界面
     *
     * @param subjectId
     */
    public static void gotoSubjectDetailActivity(Context context, String subjectId) {
        if (!NetWorkUtil.isNetworkConnected(context)) {
            ToastUtil.showToast(context.getString(R.string.http_network_error));
            return;
        }
        KLog.d("跳转到专题详情界面");
        // Opens a special-topic page, with the subject id under SubjectDetailActivity.SUBJECT_ID.
        Intent intent = new Intent(context, SubjectDetailActivity.class);
        intent.putExtra(SubjectDetailActivity.SUBJECT_ID, subjectId);
        context.startActivity(intent);
    }


    /**
     * 跳转到 跳转页面
     *
     * @param linkId
     */
    public static void gotoLinkDetailActivity(Context context, String linkId) {
        if (!NetWorkUtil.isNetworkConnected(context)) {
            ToastUtil.showToast(context.getString(R.string.http_network_error));
            return;
        }
        // Fallback for link strings that are neither JSON nor http URLs: the raw string is passed
        // as "linkid" for LinkDetailActivity to resolve.
        Intent intent = new Intent(context, LinkDetailActivity.class);
        intent.putExtra("linkid", linkId);
        context.startActivity(intent);
    }

    /**
     * 跳转直播主界面
     *
     * @param context
     */
    public static void gotoLiveMainActivity(final Context context) {
        // Going live needs login, pauses the floating player, then asks for camera permission and
        // then audio permission. The anchor screen opens only when both are granted; a denial at
        // either step stops without a message.
        KLog.d("跳转直播主界面");
        if (!checkLogin(context)) {
            return;
        }
        FloatViewManager.getInstance().pausePlay();
        if (XXPermissions.isGranted(context, Manifest.permission.CAMERA)){
            requestAudioPermission(context);
        } else {
            PermissionHelper.cameraPop(context, new PermissionHelper.Callback() {
                @Override
                public void callback(boolean granted) {
                    if (granted){
                        requestAudioPermission(context);
                    }
                }
            });
        }
    }

    /**
     * Second step of the live permission chain: opens AnchorMainActivity at once if RECORD_AUDIO
     * is granted, otherwise after the audio prompt reports granted.
     */
    private static void requestAudioPermission(final Context context) {
        if (XXPermissions.isGranted(context, Manifest.permission.RECORD_AUDIO)){
            Intent intent = new Intent(context, AnchorMainActivity.class);
            context.startActivity(intent);
        } else {
            PermissionHelper.audioPop(context, new PermissionHelper.Callback() {
                @Override
                public void callback(boolean granted) {
                    if (granted){
                        Intent intent = new Intent(context, AnchorMainActivity.class);
                        context.startActivity(intent);
                    }
                }
            });
        }
    }

    /**
     * ACTION_CALL dials directly and the platform requires CALL_PHONE for it, so the permission is
     * checked or requested first. An empty number is ignored, and a denied prompt does nothing.
     * The number is placed in a "tel:" URI as given.
     */
    public static void gotoCallActivity(final Context context, final String phoneNum) {
        if (!TextUtils.isEmpty(phoneNum)) {
            if (XXPermissions.isGranted(context, Manifest.permission.CALL_PHONE)){
                Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phoneNum));
                KLog.d("拨打电话:" + phoneNum);
                context.startActivity(intent);
            } else {
                PermissionHelper.callPhonePop(context, new PermissionHelper.Callback() {
                    @Override
                    public void callback(boolean granted) {
                        if (granted){
                            Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phoneNum));
                            KLog.d("拨打电话:" + phoneNum);
                            context.startActivity(intent);
                        }
                    }
                });
            }
        }
    }

    public static void gotoBindMobileNumberActivity(Context context) {
        // Opens the bind-mobile mode without "user_phone_force", unlike the dialog buttons in
        // checkIsBindPhone.
        Intent intent = new Intent(context, ModifyUserInfoActivity.class);
        intent.putExtra("user_info_flag", "bind_mobile");
        context.startActivity(intent);
    }

    public static void gotoNewSubscriptActivity(Context context) {
        context.startActivity(new Intent(context, SubcriptEditActivity.class));
    }

    /**
     * 跳转到查看图片页面
     *
     * @param context
     * @param photosList
     * @param position
     */
    public static void jumpToViewPicture(Context context, ArrayList<String> photosList, int position) {
        Intent intent = new Intent(context, ViewPhotosActivity.class);
        // The image list and start index go to ViewPhotosActivity; the index is not checked
        // against the list size.
        intent.putStringArrayListExtra("photos_list", photosList);
        intent.putExtra("photos_select_index", position);
        context.startActivity(intent);
    }

    public static void gotoVideoSlidePlayActivity(Context context,
                                                  List<ColumnContentBean> video_list, int startIndex, String columnId) {
        if (!NetWorkUtil.isNetworkConnected(context)) {
            ToastUtil.showToast(context.getString(R.string.http_network_error));
            return;
        }
        Intent intent = new Intent(context, PlayVedioActivity.class);
        // detailMode 1 opens the player in list mode over column content. The list is copied into
        // an ArrayList because putParcelableArrayListExtra takes an ArrayList, so a null list
        // throws NullPointerException. The start index and column id let the player begin at the
        // tapped item.
        intent.putExtra("detailMode", 1);
        intent.putExtra("INTENT_KEY_STARTINDEX", startIndex);
        intent.putExtra("INTENT_KEY_COLUMNID", columnId);
        intent.putParcelableArrayListExtra("INTENT_KEY_VIDEOLIST", new ArrayList<>(video_list));
        intent.putExtra(BaseActivityBiz.DO_CREDITS_TASK_FLAG, true);
        context.startActivity(intent);
    }

    /**
     * 跳转到短视频滑动播放界面
     *
     * @param context
     * @param video_list
     * @param startIndex
     * @param columnId
     */
    public static void gotoShortVideoSlidePlayActivity(Context context,
                                                       List<ShortVideoBean> video_list, int startIndex, String columnId) {
        if (!NetWorkUtil.isNetworkConnected(context)) {
            ToastUtil.showToast(context.getString(R.string.http_network_error));
            return;
        }
        Intent intent = new Intent(context, PlayVedioActivity.class);
        // Short-video slide mode uses detailMode 3, with the same list copy, start index, column
        // id and credits flag as the column-content version.
        intent.putExtra("detailMode", 3);
        intent.putExtra("INTENT_KEY_STARTINDEX", startIndex);
        intent.putExtra("INTENT_KEY_COLUMNID", columnId);
        intent.putParcelableArrayListExtra("INTENT_KEY_VIDEOLIST", new ArrayList<>(video_list));
        intent.putExtra(BaseActivityBiz.DO_CREDITS_TASK_FLAG, true);
        context.startActivity(intent);
    }

    /**
     * 跳转到短视频滑动播放界面
     *
     * @param context
     * @param video_list
     * @param startIndex
     * @param columnId
     */
    public static void gotoShortVideoSlidePlayActivityNew(Context context,
                                                          List<ShortVideoBean> video_list, int startIndex, String columnId, int isScreen, String moduleId, int current) {
        if (!NetWorkUtil.isNetworkConnected(context)) {
            ToastUtil.showToast(context.getString(R.string.http_network_error));
            return;
        }
        Intent intent = new Intent(context, PlayVedioActivity.class);
        intent.putExtra("detailMode", 3);
        intent.putExtra("INTENT_KEY_STARTINDEX", startIndex);
        intent.putExtra("INTENT_KEY_COLUMNID", columnId);
        intent.putParcelableArrayListExtra("INTENT_KEY_VIDEOLIST", new ArrayList<>(video_list));
        intent.putExtra(BaseActivityBiz.DO_CREDITS_TASK_FLAG, true);
        // Besides the short-video extras, passes isScreen, moduleId and the current page under
        // "currentPage" for the player's paging.
        intent.putExtra("isScreen", isScreen);
        intent.putExtra("moduleId", moduleId);
        intent.putExtra("currentPage", current);
        context.startActivity(intent);
    }

    //检测是否绑定了手机号，绑定了即章直接可以跳转
    public static boolean checkBindMobile() {
        // Returns true when any non-empty mobile is stored, regardless of the certification flag
        // that checkIsBindPhone also reads.
        String bindMbobel = SettingDao.getDao().getKeyValue(ConfigType.KEY_USER_MOBILE, "");
        if (!TextUtils.isEmpty(bindMbobel)) {
            return true;
        }
        return false;
    }

    /**
     * 邀请好友入驻
     */
    public static void gotoInvatationRegisterActivity(Context context) {
        // Inviting friends needs login and a bound mobile. Without a mobile the user goes to the
        // bind screen instead, and the invite page is not opened afterwards.
        if (!checkLogin(context)) {
            return;
        }
        if (checkBindMobile()) {
            Intent intent = new Intent(context, InvatationRegisterActivity.class);
            context.startActivity(intent);
        } else {
            gotoBindMobileNumberActivity(context);
        }
    }

    /**
     * 积分中心
     */
    public static void gotoCreditsActivity(Context context) {
        // The credits center needs login and a bound mobile. The page URL comes from
        // CreditsTaskHelper, and an empty URL opens nothing. Without a mobile the user goes to the
        // bind screen.
        if (!checkLogin(context)) {
            return;
        }
        if (checkBindMobile()) {
            String creditTaskUrl = CreditsTaskHelper.getCreditTaskUrl();
            if (!TextUtils.isEmpty(creditTaskUrl)) {
                KLog.d(String.format("creditTaskUrl=%s", creditTaskUrl));
                gotoCreditsWebPage(context, creditTaskUrl);
            }
        } else {
            gotoBindMobileNumberActivity(context);
        }
    }

    public static void gotoTopicListActivity(Context context) {
        // Overload of gotoTopicListActivity with only a context: it opens
        // CollectionQueryResultActivity rather than TopicListActivity.
        context.startActivity(new Intent(context, CollectionQueryResultActivity.class));
    }

    public static void goToFirstPageMenuOrderActivity(Context context){
        // Opens the home menu ordering screen with no checks.
        KLog.d("跳转到 FirstPageMenuOrderActivity 页面");
        Intent intent2 = new Intent(context, FirstPageMenuOrderActivity.class);
        context.startActivity(intent2);
    }
}
