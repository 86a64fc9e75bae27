/*
 * Builds a bottom share dialog and carries out sharing to WeChat, WeChat Moments, Sina Weibo, QQ
 * and QZone through ShareSDK. Callers chain the setters to supply a ShareDataBean, which is often
 * produced from a content bean by the static getShareBeanFromDataBean. They also set flags for
 * optional buttons and callback interfaces, then call build(). build() starts an image
 * pre-download, may request header data, and wires each dialog button to directShareToPlatform or
 * to a caller callback. Each per-platform method takes its data from ShareDataInterface or else
 * from the builder's bean, chooses an image source, and hands the parameters to the platform; the
 * share is then reported through collectShareUserBehavior, and the shared PlatformActionListener
 * logs results and runs a credits task on success. Setter state, shareContentType and the
 * asynchronously loaded urcContentBean are read later from click handlers, so the setters must run
 * before build() and before the user taps.
 */
package com.elnenix.yangfan.share;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.Gravity;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.alibaba.fastjson.JSONObject;
import com.galnefen.android.components.CommonDialog;
import com.galnefen.android.helper.AppInstallHelper;
import com.galnefen.android.http.BaseRespBean;
import com.galnefen.android.http.NameValuePair;
import com.galnefen.android.log.KLog;
import com.galnefen.android.util.ToastUtil;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.component.ReportDialog;
import com.elnenix.yangfan.creditstask.CreditsTaskHelper;
import com.elnenix.yangfan.creditstask.TaskType;
import com.elnenix.yangfan.db.dao.ConfigType;
import com.elnenix.yangfan.db.dao.SettingDao;
import com.elnenix.yangfan.download.NoHttpDownLoadManager;
import com.elnenix.yangfan.helper.AppDirectoryHelper;
import com.elnenix.yangfan.helper.GotoActivityHelper;
import com.elnenix.yangfan.helper.HtmlPageHelper;
import com.elnenix.yangfan.http.HttpRequestManager;
import com.elnenix.yangfan.http.bean.AlbumBean;
import com.elnenix.yangfan.http.bean.AlbumContentBean;
import com.elnenix.yangfan.http.bean.ArticleBean;
import com.elnenix.yangfan.http.bean.AtlasBean;
import com.elnenix.yangfan.http.bean.AudioBean;
import com.elnenix.yangfan.http.bean.ChannelBean;
import com.elnenix.yangfan.http.bean.ChannelMenuBean;
import com.elnenix.yangfan.http.bean.ProgramBean;
import com.elnenix.yangfan.http.bean.ShareDataBean;
import com.elnenix.yangfan.http.bean.SubjectDataBean;
import com.elnenix.yangfan.http.bean.UrcContentBean;
import com.elnenix.yangfan.http.bean.UrcContentListBean;
import com.elnenix.yangfan.http.bean.VideoBean;
import com.elnenix.yangfan.http.bean.XQInforBean;
import com.elnenix.yangfan.http.bean.js.H5ShareBean;
import com.elnenix.yangfan.ui.activity.ModifyUserInfoActivity;
import com.elnenix.yangfan.userbehavior.CollectBehaviorManager;
import com.elnenix.yangfan.userbehavior.bean.CollectShareBean;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 分享dialog builder类
 */

public class ShareDialogBuilder {
    /**
     * Asset file name of the bundled share icon. copyAssetsSharePicToSD copies it under the same
     * name into the share-picture directory, and that copy is used whenever a share has no image
     * URL of its own.
     */
    public final static String LOCAL_SHARE_PIC_FILE_NAME = "logoforshare.png";   //默认的分享图标
    public final static String TEST_VIDEO_URL = "http://media.example/15d7cea4-0c12-4d9b-8b3a-2f7cd86c7cb0.m3u8";
    public final static String LOCAL_VIDEO_PATH = "/storage/emulated/0/com.galnefen.yangfan/recordVideos/20180612142912988.mp4";
    public final static String TEST_MUSIC_URL = "http://media.example/696e084b-10a0-4a1e-ba85-829660426dd4.aac";
    public final static String LOCAL_MUSIC_PATH = "/storage/emulated/0/MIUI/music/mp3/摩天大楼_薛之谦_摩天大楼.mp3";
    /**
     * Remote logo that the WeChat, Moments, QQ and QZone builders use instead of the bean's own
     * images whenever the bean's share image flag is not 1.
     */
    public final static String SHARE_LOGO_URL = "http://cdn.example/2562aac2bebd4e75a0dadb7c60e1e8dc.png";
    /**
     * Fallback description returned by getShareText for empty text. getShareBeanFromDataBean also
     * compares program text against it to decide whether to substitute the viewer-count sentence.
     */
    private static String defaultDesc = "上【扬帆】客户端参与互动交流";  //分享默认描述

    //分享内容的类型
    public static final String SHARE_CONTENT_TYPE_CHANNEL = "channel";    //频道
    public static final String SHARE_CONTENT_TYPE_VOD = "vod";            //点播视频
    public static final String SHARE_CONTENT_TYPE_AUDIO = "audio";        //电台音频
    public static final String SHARE_CONTENT_TYPE_ALBUM = "album";        //专辑
    /**
     * Goods is the only type for which collectShareUserBehavior puts a fixed channel id in place
     * of an empty one.
     */
    public static final String SHARE_CONTENT_TYPE_SHOP = "goods";         //商品
    public static final String SHARE_CONTENT_TYPE_INFORMATION = "information";  //资讯
    public static final String SHARE_CONTENT_TYPE_SUBJECT = "special";          //专题
    /**
     * When a bean has this content type and an isShop value of "1", WeChat switches to a
     * mini-program share and Moments switches to the QR code flow.
     */
    public static final String SHARE_CONTENT_TYPE_PROGRAM = "programme";       //节目(直播节目)
    public static final String SHARE_CONTENT_TYPE_ARTICLE = "article";       //文章
    public static final String SHARE_CONTENT_TYPE_ATLAS = "atlas";       //图集

    private Context mContext;
    /**
     * Filled asynchronously by requestGetUrcContentList, and only when the request succeeds with
     * at least one row. It is read only by collectShareUserBehavior when the share data has no
     * type of its own.
     */
    private UrcContentBean urcContentBean;   //获取关联的header数据(包括标签、分类等信息)
    /**
     * When true, build() leaves out the QR code, subscribe, call and contribute buttons. The
     * collection and font-size buttons are not affected by this flag.
     */
    private boolean isFullScreen;            //是否全屏状态下弹出分享dialog（默认非全屏）
    /**
     * Decides the flag passed to CollectInterface (2 when already collected, 1 otherwise) and the
     * initial state given to the collection button.
     */
    private boolean isCollected;             //是否已收藏
    /**
     * Passed inverted to ShareSubscribeInterface, so the callback receives the state that the tap
     * asks for.
     */
    private boolean isSubscribed;            //是否已订阅
    private boolean showFontSizeBtn;         //是否显示更改字体大小的按钮（默认不显示）
    private boolean showCollection;          //是否显示收藏按钮（默认不显示）
    /**
     * Even when false, the QR button still appears in non-fullscreen mode if autoShowQRCodeIcon
     * matches the content type.
     */
    private boolean showQRCode;              //是否显示分享二维码按钮（默认不显示）
    private boolean showSubscribe;           //是否显示订阅按钮（默认不显示）
    private boolean showCall;                //是否显示打电话按钮（默认不显示）
    private boolean showContribute;           //是否显示投稿按钮（默认不显示）
    /**
     * Default share data for every platform; ShareDataInterface may override it per platform.
     * copyUrl, shareCode, doFeedBack and the shop checks in directShareToPlatform read this field
     * directly.
     */
    private ShareDataBean shareDataBean;     //分享需要的数据
    /**
     * Holds the dialog created by the most recent build() call; each call replaces it.
     */
    private ShareDialog shareDialog;
    private ShareInterface shareInterface;      //开放的一些点击事件
    private CollectInterface collectInterface;  //开放的收藏点击事件
    /**
     * When null, both the QR button and the Moments share of a shop programme open the default QR
     * activity with shareDataBean.
     */
    private ShareCodeInterface shareCodeInterface;  //开放的二维码点击事件
    private ShareCallInterface shareCallInterface;  //开放的打电话点击事件
    private ShareSubscribeInterface shareSubscribeInterface;   //开放的订阅点击事件
    private ShareContributeInterface shareContributeInterface;   //开放的投稿按钮点击事件
    /**
     * Each platform builder queries it first with its platform name; a null answer falls back to
     * shareDataBean.
     */
    private ShareDataInterface shareDataInterface;  //分享数据接口
    /**
     * Empty by default. An empty value makes autoShowQRCodeIcon false and skips the header request
     * in build(). It also lets the credits task run on every successful share, because the
     * listener only excludes the channel type.
     */
    private String shareContentType = "";       //分享的内容数据类型

    /**
     * Only stores the context. It is later used for install checks, toasts, the clipboard, assets,
     * dialogs and starting activities; Android dialogs need an activity context.
     */
    public ShareDialogBuilder(Context context) {
        this.mContext = context;
    }

    //创建dialog工厂
    public static ShareDialogBuilder with(Context context) {
        // Static entry point for chaining, equivalent to calling the constructor.
        return new ShareDialogBuilder(context);
    }

    /**
     * Must be set before build() for the image pre-download and header request to happen. The
     * per-platform builders read it at click time, so a later call also changes what gets shared.
     */
    public ShareDialogBuilder setShareData(ShareDataBean shareDataBean) {
        this.shareDataBean = shareDataBean;
        return this;
    }

    public ShareDialogBuilder setFullScreen(boolean fullScreen) {
        isFullScreen = fullScreen;
        return this;
    }

    /**
     * The collection button is added only when this is true; isCollected then sets its initial
     * state.
     */
    public ShareDialogBuilder setShowCollection(boolean showCollection) {
        this.showCollection = showCollection;
        return this;
    }

    public ShareDialogBuilder setShowShareCode(boolean showQRCode) {
        this.showQRCode = showQRCode;
        return this;
    }

    public ShareDialogBuilder setShowSubscribe(boolean showSubscribe) {
        this.showSubscribe = showSubscribe;
        return this;
    }

    public ShareDialogBuilder setShowCall(boolean showCall) {
        this.showCall = showCall;
        return this;
    }

    public ShareDialogBuilder setShowContribute(boolean showContribute) {
        this.showContribute = showContribute;
        return this;
    }

    /**
     * Only read at build time for the button state, and at tap time for the value sent to the
     * subscribe callback.
     */
    public ShareDialogBuilder setSubscribed(boolean subscribed) {
        this.isSubscribed = subscribed;
        return this;
    }

    public ShareDialogBuilder setCollected(boolean collected) {
        this.isCollected = collected;
        return this;
    }

    public ShareDialogBuilder setCollectInterface(CollectInterface collectInterface) {
        this.collectInterface = collectInterface;
        return this;
    }

    /**
     * @param shareCodeInterface 传null时打开默认的二维码页面
     */
    public ShareDialogBuilder setShareCodeInterface(ShareCodeInterface shareCodeInterface) {
        // Also used by the Moments branch of directShareToPlatform for shop programmes, not only
        // by the QR button.
        this.shareCodeInterface = shareCodeInterface;
        return this;
    }

    /**
     * @param shareContributeInterface 投稿按钮点击回调
     */
    public ShareDialogBuilder setShareContributeInterface(ShareContributeInterface shareContributeInterface) {
        this.shareContributeInterface = shareContributeInterface;
        return this;
    }

    public ShareDialogBuilder setShareCallInterface(ShareCallInterface shareCallInterface) {
        this.shareCallInterface = shareCallInterface;
        return this;
    }

    public ShareDialogBuilder setShareSubscribeInterface(ShareSubscribeInterface shareSubscribeInterface) {
        this.shareSubscribeInterface = shareSubscribeInterface;
        return this;
    }

    /**
     * Lets callers supply different data per platform, for example a different image for Weibo
     * than for WeChat.
     */
    public ShareDialogBuilder setShareDataInterface(ShareDataInterface shareDataInterface) {
        this.shareDataInterface = shareDataInterface;
        return this;
    }

    public ShareDialogBuilder setShareInterface(ShareInterface shareInterface) {
        this.shareInterface = shareInterface;
        return this;
    }

    /**
     * Replaces the default listener that the field initializer at the bottom of the class creates.
     * Shares started after this call no longer log through it or trigger the credits task on
     * completion.
     */
    public ShareDialogBuilder setPlatformActionListener(PlatformActionListener platformActionListener) {
        this.listener = platformActionListener;
        return this;
    }

    public ShareDialogBuilder showFontSizeBtn(boolean showFontSizeBtn) {
        this.showFontSizeBtn = showFontSizeBtn;
        return this;
    }

    /**
     * @param contentType 分享的数据内容类型，见常量前缀{@code SHARE_CONTENT_TYPE_XXX}
     */
    public ShareDialogBuilder setShareContentType(String contentType) {
        // Compared against the type constants by autoShowQRCodeIcon and by the listener. It also
        // forms the type half of the ids sent by the header request.
        shareContentType = contentType;
        return this;
    }

    /**
     * @param imgUrls 预下载的微信分享图标
     */
    public ShareDialogBuilder preDownLoadWXShareImages(String... imgUrls) {
        // Starts one background download per URL into the share-picture directory, without waiting
        // for the result. shareWX and shareWXFriend later look for a cached copy at
        // getSharePicDownloadFilePath(url), so a share tapped before the download finishes uses
        // the remote URL. An empty argument list does nothing.
        if (imgUrls.length > 0) {
            for (String imgUrl : imgUrls) {
                KLog.d("预先下载微信平台分享图标：" + imgUrl);
                NoHttpDownLoadManager.getInstance().downLoad(4, imgUrl,
                        NoHttpDownLoadManager.getSharePicDownloadDir());
            }
        }

        return this;
    }

    //是否为网络图片地址
    private boolean isHttpImg(String imgUrl) {
        return !TextUtils.isEmpty(imgUrl) && imgUrl.startsWith("http");
    }

    /**
     * Fetches the header data for one item. The ids parameter is "type_contentId", so type "vod"
     * and id "123" give "vod_123".
     */
    private void requestGetUrcContentList(String type, String contentId) {
        String typeContentIds = String.format("%s_%s", type, contentId);
        Request request = HttpRequestManager.getInstance().getUrcContentList();
        List<NameValuePair> params = new ArrayList<>();
        params.add(new NameValuePair("ids", typeContentIds));
        HttpRequestManager.addRequestParams(request, params);
        HttpRequestManager.getInstance().addToRequestQueue(0, request, new OnResponseListener<BaseRespBean>() {
            @Override
            public void onStart(int what) {

            }

            @Override
            public void onSucceed(int what, Response<BaseRespBean> response) {
                // Only the first returned row is kept. An unsuccessful response or an empty row
                // list leaves urcContentBean unchanged, and a failed request is ignored.
                BaseRespBean respBean = response.get();
                if (respBean.isSuccess()) {
                    UrcContentListBean urcContentListBean = respBean.parseData(UrcContentListBean.class);
                    if (urcContentListBean.getRows() != null && urcContentListBean.getRows().size() > 0) {
                        urcContentBean = urcContentListBean.getRows().get(0);
                    }
                }

            }

            @Override
            public void onFailed(int what, Response<BaseRespBean> response) {

            }

            @Override
            public void onFinish(int what) {

            }
        });
    }

    /**
     * 直接分享图片到平台中
     *
     * @param platform  目标平台名称
     * @param imagePath 本地图片路径
     */
    public void shareImg(String platform, String imagePath, final ShareDataBean shareDataBean) {
        // Shares one local image and bypasses ShareDataInterface; the bean parameter is used only
        // for the Weibo text and the behavior record. An empty platform or path returns silently,
        // and an unknown platform name matches no branch.
        if (TextUtils.isEmpty(platform) || TextUtils.isEmpty(imagePath)) {
            return;
        }
        if (Wechat.NAME.equals(platform)) {
            //微信
            if (AppInstallHelper.isWeixinAvilible(mContext)) {
                // Reached only when the WeChat client is installed. When a client is missing,
                // every branch shows a toast and records nothing.
                Platform.ShareParams param = new Platform.ShareParams();
                param.setImagePath(imagePath);
                param.setShareType(Platform.SHARE_IMAGE);
                simpleShare(platform, param);
                // Each branch passes its own action code to the behavior record: weixin, weixinfd,
                // sina, cqq or qzone.
                collectShareUserBehavior(shareDataBean, "weixin");
            } else {
                ToastUtil.showToast(mContext.getResources().getString(R.string.sharedialog_not_install_weixin));
            }
        } else if (WechatMoments.NAME.equals(platform)) {
            //微信朋友圈
            if (AppInstallHelper.isWeixinAvilible(mContext)) {
                Platform.ShareParams param = new Platform.ShareParams();
                param.setImagePath(imagePath);
                param.setShareType(Platform.SHARE_IMAGE);
                simpleShare(platform, param);
                collectShareUserBehavior(shareDataBean, "weixinfd");
            } else {
                ToastUtil.showToast(mContext.getResources().getString(R.string.sharedialog_not_install_weixin));
            }
        } else if (SinaWeibo.NAME.equals(platform)) {
            //新浪微博
            if (AppInstallHelper.isWeiBoInstall(mContext)) {
                Platform.ShareParams param = new Platform.ShareParams();
                String text;
                // Weibo receives title, description and link packed into one text. For example,
                // title "Match", empty text and link "u" give the bracketed title with its app
                // suffix, then "u", then the attribution. A non-empty text goes between the
                // bracketed title and the link.
                if (TextUtils.isEmpty(shareDataBean.getText())) {
                    text = "【" + getSuffixedShareTitle(shareDataBean.getTitle()) + "】"
                            + shareDataBean.getTitleurl() + "（分享自@示例账号）";
                } else {
                    text = "【" + getSuffixedShareTitle(shareDataBean.getTitle()) + "】"
                            + shareDataBean.getText() + shareDataBean.getTitleurl() + "（分享自@示例账号）";
                }
                param.setText(text);
                param.setImagePath(imagePath);
                param.setShareType(Platform.SHARE_IMAGE);
                simpleShare(platform, param);
                collectShareUserBehavior(shareDataBean,"sina");
            } else {
                ToastUtil.showToast(mContext.getResources().getString(R.string.sharedialog_not_install_weibo));
            }
        } else if (QQ.NAME.equals(platform)) {
            //QQ
            if (AppInstallHelper.isQQInstall(mContext)) {
                Platform.ShareParams param = new Platform.ShareParams();
                param.setImagePath(imagePath);
                simpleShare(platform, param);
                collectShareUserBehavior(shareDataBean,"cqq");
            } else {
                ToastUtil.showToast(mContext.getResources().getString(R.string.sharedialog_not_install_qq));
            }
        } else if (QZone.NAME.equals(platform)) {
            //QQZone
            if (AppInstallHelper.isQQInstall(mContext)) {
                Platform.ShareParams param = new Platform.ShareParams();
                param.setImagePath(imagePath);
                param.setShareType(Platform.SHARE_IMAGE);
                simpleShare(platform, param);
                collectShareUserBehavior(shareDataBean,"qzone");
            } else {
                ToastUtil.showToast(mContext.getResources().getString(R.string.sharedialog_not_install_qq));
            }
        }
    }

    /**
     * Common tail of shareImg. It resolves the ShareSDK platform by name, selects client sharing
     * with SSOSetting(false), attaches the current listener and requests the share.
     * onShareToPlatformEnd runs right after the request, independent of the result the listener
     * reports later.
     */
    private void simpleShare(String platform, Platform.ShareParams param) {
        if (TextUtils.isEmpty(platform) || param == null) {
            return;
        }
        Platform dstPlatform = ShareSDK.getPlatform(platform);
        dstPlatform.SSOSetting(false);   //获取用户资料授权(false表示客户端分享，true表示web网页分享）
        dstPlatform.setPlatformActionListener(listener); //平台回调监听
        dstPlatform.share(param);
        if (shareInterface != null) {
            shareInterface.onShareToPlatformEnd(platform);
        }
    }

    //直接分享到指定平台
    public void directShareToPlatform(String platform) {
        // Entry point for the five share buttons of the dialog. Each branch first checks that the
        // client is installed (QQ and QZone share the QQ check) and otherwise shows a toast. After
        // sharing, it records the behavior under that platform's action code.
        if (TextUtils.isEmpty(platform)) {
            return;
        }

        if (Wechat.NAME.equals(platform)) {   //微信
            if (AppInstallHelper.isWeixinAvilible(mContext)) {
                // A programme whose isShop is "1" goes to WeChat as a mini program; every other
                // item goes as a web page. The returned bean is the data actually shared, which
                // may come from ShareDataInterface.
                ShareDataBean shareDataResultBean;
                //判断是否是直播间的商品（直播购物要分享成小程序）
                if (!TextUtils.isEmpty(shareDataBean.getIsShop()) && TextUtils.equals(shareDataBean.getIsShop(), "1")
                        && TextUtils.equals(shareDataBean.getContenttype(), SHARE_CONTENT_TYPE_PROGRAM)) {
                    shareDataResultBean = shareWXMini();
                } else {
                    shareDataResultBean = shareWX();
                }
                // collectShareUserBehavior returns at once for a null bean, so nothing is recorded
                // when neither the interface nor the builder had data.
                collectShareUserBehavior(shareDataResultBean,"weixin");
            } else {
                ToastUtil.showToast(mContext.getResources().getString(R.string.sharedialog_not_install_weixin));
            }
        } else if (WechatMoments.NAME.equals(platform)) {   //微信朋友圈
            if (AppInstallHelper.isWeixinAvilible(mContext)) {
                // Stays null on the shop QR-code path, so Moments records a behavior only for a
                // real web page share.
                ShareDataBean shareDataResultBean = null;
                //判断是否是直播间的商品（直播购物时，微信朋友圈分享展示二维码）
                if (!TextUtils.isEmpty(shareDataBean.getIsShop()) && TextUtils.equals(shareDataBean.getIsShop(), "1")
                        && TextUtils.equals(shareDataBean.getContenttype(), SHARE_CONTENT_TYPE_PROGRAM)) {
                    //调用外部实现的方法
                    if (shareCodeInterface != null) {
                        // For a live shop programme, Moments gets no share at all; the QR code
                        // flow opens instead, through the caller's callback if one is set.
                        shareCodeInterface.onShareCode();
                    } else {
                        GotoActivityHelper.gotoQRCodeActivity(mContext, null, shareDataBean);
                    }

                } else {
                    shareDataResultBean = shareWXFriend();
                }
                if (shareDataResultBean != null) {
                    collectShareUserBehavior(shareDataResultBean,"weixinfd");
                }
            } else {
                ToastUtil.showToast(mContext.getResources().getString(R.string.sharedialog_not_install_weixin));
            }
        } else if (SinaWeibo.NAME.equals(platform)) {        //新浪微博
            if (AppInstallHelper.isWeiBoInstall(mContext)) {
                // The record uses the builder's shareDataBean, not the bean returned by
                // shareSinaWeiBo, which may be a per-platform override; QQ and QZone below do the
                // same.
                shareSinaWeiBo();
                collectShareUserBehavior(shareDataBean,"sina");
            } else {
                ToastUtil.showToast(mContext.getResources().getString(R.string.sharedialog_not_install_weibo));
            }
        } else if (QQ.NAME.equals(platform)) {          //QQ
            if (AppInstallHelper.isQQInstall(mContext)) {
                shareQQ();
                collectShareUserBehavior(shareDataBean,"cqq");
            } else {
                ToastUtil.showToast(mContext.getResources().getString(R.string.sharedialog_not_install_qq));
            }
        } else if (QZone.NAME.equals(platform)) {      //QZone
            if (AppInstallHelper.isQQInstall(mContext)) {
                shareQZone();
                collectShareUserBehavior(shareDataBean,"qzone");
            } else {
                ToastUtil.showToast(mContext.getResources().getString(R.string.sharedialog_not_install_qq));
            }
        }
    }

    /**
     * 分享小程序
     */
    private ShareDataBean shareWXMini() {
        // Builds a WeChat mini-program share. Data comes from ShareDataInterface for Wechat, or
        // else from shareDataBean; when both are null, the method logs and returns null without
        // sharing.
        ShareDataBean shareBean = null;
        if (shareDataInterface != null) {
            shareBean = shareDataInterface.getShareData(Wechat.NAME);
        }
        if (shareBean == null) {
            shareBean = shareDataBean;
        }
        if (shareBean == null) {
            KLog.d("无微信分享数据");
            return null;
        }
        Platform.ShareParams param = new Platform.ShareParams();
        param.setTitle(getSuffixedShareTitle(shareBean.getTitle()));
        param.setUrl(shareBean.getTitleurl());
        // Empty text becomes defaultDesc, and any text is cut to its first 100 characters, so a
        // 130-character description keeps characters 0 through 99.
        String shareContent = getShareText(shareBean.getText());
        if (shareContent.length() > 100) {
            shareContent = shareContent.substring(0, 100);
        }
        // User name and path identify the target mini program and page. getShareBeanFromDataBean
        // fills them only from ProgramBean or H5ShareBean.
        param.setWxUserName(shareBean.getUserName());//小程序原始id
        param.setWxPath(shareBean.getPath());//小程序页面路径
        // The preview is used as a local file when a file exists at that path, and is otherwise
        // passed on as an image URL. A remote address therefore always takes the URL branch.
        File hdImageFile = new File(shareBean.getHdImageData());
        if (hdImageFile.exists()) {
            param.setImagePath(shareBean.getHdImageData());
        } else {
            param.setImageUrl(shareBean.getHdImageData());
        }
        param.setText(shareContent);
        param.setShareType(Platform.SHARE_WXMINIPROGRAM);
        Platform wx = ShareSDK.getPlatform(Wechat.NAME);
        wx.SSOSetting(false);   //获取用户资料授权(false表示客户端分享，true表示web网页分享）
        wx.setPlatformActionListener(listener);
        wx.share(param);
        // Called as soon as the share is requested, like in every platform method here.
        if (shareInterface != null) {
            shareInterface.onShareToPlatformEnd(Wechat.NAME);
        }
        // Returning the bean lets directShareToPlatform record the data that was actually shared.
        return shareBean;
    }

    /**
     * Web page share to a WeChat chat, with the same data lookup, title suffix and 100-character
     * text cut as the mini-program share.
     */
    private ShareDataBean shareWX() {
        ShareDataBean shareBean = null;
        if (shareDataInterface != null) {
            shareBean = shareDataInterface.getShareData(Wechat.NAME);
        }
        if (shareBean == null) {
            shareBean = shareDataBean;
        }
        if (shareBean == null) {
            KLog.d("无微信分享数据");
            return null;
        }
        Platform.ShareParams param = new Platform.ShareParams();
        param.setTitle(getSuffixedShareTitle(shareBean.getTitle()));
        param.setUrl(shareBean.getTitleurl());
        String shareContent = getShareText(shareBean.getText());
        param.setText(shareContent.length() > 100 ? shareContent.substring(0, 100) : shareContent);
        param.setShareType(Platform.SHARE_WEBPAGE);
        // When the flag is 1, the image is chosen as follows. An empty URL uses the bundled icon
        // copied to storage. A remote URL uses the pre-downloaded file decoded into a bitmap if it
        // exists and decodes, and otherwise the URL itself. Any other value is used as a local
        // path. Any flag other than 1 ignores the bean's images and uses SHARE_LOGO_URL.
        if (1 == shareBean.getShareImgFlag()) {
            if (TextUtils.isEmpty(shareBean.getImageUrl())) {
                // The copy must come before the path is set so that the file exists. It does
                // nothing once the file is already there.
                copyAssetsSharePicToSD(mContext);
                param.setImagePath(getLocalDefaultSharePicPath());
            } else {
                if (isHttpImg(shareBean.getImageUrl())) {
                    File imgCache = new File(NoHttpDownLoadManager.getSharePicDownloadFilePath(shareBean.getImageUrl()));
                    if (!imgCache.exists()) {
                        param.setImageUrl(shareBean.getImageUrl());
                    } else {
                        //使用预下载到本地的图片
                        Bitmap bmp = getBitmap(imgCache.getAbsolutePath());
                        // getBitmap gives null for an unreadable or partly written file, and that
                        // case falls back to the remote URL.
                        if (bmp != null) {
                            param.setImageData(bmp);
                        } else {
                            param.setImageUrl(shareBean.getImageUrl());
                        }
                    }
                } else {
                    param.setImagePath(shareBean.getImageUrl());
                }
            }
        } else {
            param.setImageUrl(SHARE_LOGO_URL);
        }
        Platform wx = ShareSDK.getPlatform(Wechat.NAME);
        wx.SSOSetting(false);   //获取用户资料授权(false表示客户端分享，true表示web网页分享）
        wx.setPlatformActionListener(listener);
        wx.share(param);
        if (shareInterface != null) {
            shareInterface.onShareToPlatformEnd(Wechat.NAME);
        }
        return shareBean;
    }

    /**
     * Same as shareWX but for WeChat Moments: data is requested under the Moments name, and no
     * text parameter is set, only title, link and image.
     */
    private ShareDataBean shareWXFriend() {
        ShareDataBean shareBean = null;
        if (shareDataInterface != null) {
            shareBean = shareDataInterface.getShareData(WechatMoments.NAME);
        }
        if (shareBean == null) {
            shareBean = shareDataBean;
        }
        if (shareBean == null) {
            KLog.d("无微信朋友圈分享数据");
            return null;
        }
        Platform.ShareParams param = new Platform.ShareParams();
        param.setTitle(getSuffixedShareTitle(shareBean.getTitle()));
        param.setUrl(shareBean.getTitleurl());
        param.setShareType(Platform.SHARE_WEBPAGE);
        // Same image rules as shareWX: flag 1 uses the bean's own image with the cache lookup, and
        // any other flag uses SHARE_LOGO_URL.
        if (1 == shareBean.getShareImgFlag()) {
            if (TextUtils.isEmpty(shareBean.getImageUrl())) {
                copyAssetsSharePicToSD(mContext);
                param.setImagePath(getLocalDefaultSharePicPath());
            } else {
                if (isHttpImg(shareBean.getImageUrl())) {
                    File imgCache = new File(NoHttpDownLoadManager.getSharePicDownloadFilePath(shareBean.getImageUrl()));
                    if (!imgCache.exists()) {
                        param.setImageUrl(shareBean.getImageUrl());
                    } else {
                        //使用预下载到本地的图片
                        Bitmap bmp = getBitmap(imgCache.getAbsolutePath());
                        if (bmp != null) {
                            param.setImageData(bmp);
                        } else {
                            param.setImageUrl(shareBean.getImageUrl());
                        }
                    }
                } else {
                    param.setImagePath(shareBean.getImageUrl());
                }
            }
        } else {
            param.setImageUrl(SHARE_LOGO_URL);
        }
        Platform wxFriend = ShareSDK.getPlatform(WechatMoments.NAME);
        wxFriend.SSOSetting(false);   //获取用户资料授权(false表示客户端分享，true表示web网页分享）
        wxFriend.setPlatformActionListener(listener);
        wxFriend.share(param);
        if (shareInterface != null) {
            shareInterface.onShareToPlatformEnd(WechatMoments.NAME);
        }
        return shareBean;
    }

    /**
     * Weibo share with the same data lookup and null handling as the others. Title, optional
     * description and link are packed into the text, as in shareImg.
     */
    private ShareDataBean shareSinaWeiBo() {
        ShareDataBean shareBean = null;
        if (shareDataInterface != null) {
            shareBean = shareDataInterface.getShareData(SinaWeibo.NAME);
        }
        if (shareBean == null) {
            shareBean = shareDataBean;
        }
        if (shareBean == null) {
            KLog.d("无新浪微博分享数据");
            return null;
        }
        Platform.ShareParams param = new Platform.ShareParams();
        String text;
        if (TextUtils.isEmpty(shareBean.getText())) {
            text = "【" + getSuffixedShareTitle(shareBean.getTitle()) + "】"
                    + shareBean.getTitleurl() + "（分享自@示例账号）";
        } else {
            text = "【" + getSuffixedShareTitle(shareBean.getTitle()) + "】"
                    + shareBean.getText() + shareBean.getTitleurl() + "（分享自@示例账号）";

        }
        param.setText(text);
        // Image choice here ignores the share image flag. A non-empty big image wins, then the
        // small image, then the bundled icon; each URL counts as remote if it starts with http and
        // as a local path otherwise.
        if (TextUtils.isEmpty(shareBean.getBigImageUrl())) {
            if (!TextUtils.isEmpty(shareBean.getImageUrl())) {
                if (isHttpImg(shareBean.getImageUrl())) {
                    param.setImageUrl(shareBean.getImageUrl());
                } else {
                    param.setImagePath(shareBean.getImageUrl());
                }
            } else {
                copyAssetsSharePicToSD(mContext);
                param.setImagePath(getLocalDefaultSharePicPath());
            }
        } else {
            if (isHttpImg(shareBean.getBigImageUrl())) {
                param.setImageUrl(shareBean.getBigImageUrl());
            } else {
                param.setImagePath(shareBean.getBigImageUrl());
            }
        }
        Platform sinaWeiBo = ShareSDK.getPlatform(SinaWeibo.NAME);
        sinaWeiBo.SSOSetting(false);   //获取用户资料授权(false表示客户端分享，true表示web网页分享）
        sinaWeiBo.setPlatformActionListener(listener);
        sinaWeiBo.share(param);
        if (shareInterface != null) {
            shareInterface.onShareToPlatformEnd(SinaWeibo.NAME);
        }
        return shareBean;
    }

    //QQ分享
    private ShareDataBean shareQQ() {
        // QQ share. The title link is set with setTitleUrl, and the full text is passed without
        // the 100-character cut, falling back to defaultDesc when empty.
        ShareDataBean shareBean = null;
        if (shareDataInterface != null) {
            shareBean = shareDataInterface.getShareData(QQ.NAME);
        }
        if (shareBean == null) {
            shareBean = shareDataBean;
        }
        if (shareBean == null) {
            KLog.d("无QQ分享数据");
            return null;
        }
        Platform.ShareParams param = new Platform.ShareParams();
        param.setTitle(getSuffixedShareTitle(shareBean.getTitle()));
        param.setTitleUrl(shareBean.getTitleurl()); // 标题的超链接
        param.setText(getShareText(shareBean.getText()));
        // With flag 1, the big image is preferred, then the small image, then the bundled icon;
        // any other flag uses SHARE_LOGO_URL.
        if (1 == shareBean.getShareImgFlag()) {
            if (TextUtils.isEmpty(shareBean.getBigImageUrl())) {
                if (!TextUtils.isEmpty(shareBean.getImageUrl())) {
                    if (isHttpImg(shareBean.getImageUrl())) {
                        param.setImageUrl(shareBean.getImageUrl());
                    } else {
                        param.setImagePath(shareBean.getImageUrl());
                    }

                } else {
                    copyAssetsSharePicToSD(mContext);
                    param.setImagePath(getLocalDefaultSharePicPath());
                }
            } else {
                if (isHttpImg(shareBean.getBigImageUrl())) {
                    param.setImageUrl(shareBean.getBigImageUrl());
                } else {
                    param.setImagePath(shareBean.getBigImageUrl());
                }
            }
        } else {
            param.setImageUrl(SHARE_LOGO_URL);
        }
        Platform qq = ShareSDK.getPlatform(QQ.NAME);
        qq.SSOSetting(false);   //获取用户资料授权(false表示客户端分享，true表示web网页分享）
        qq.setPlatformActionListener(listener);
        qq.share(param);
        if (shareInterface != null) {
            shareInterface.onShareToPlatformEnd(QQ.NAME);
        }
        return shareBean;
    }

    //QQ空间分享
    private ShareDataBean shareQZone() {
        // QZone share with the same data, text and image rules as shareQQ, plus a site name and
        // site URL.
        ShareDataBean shareBean = null;
        if (shareDataInterface != null) {
            shareBean = shareDataInterface.getShareData(QZone.NAME);
        }
        if (shareBean == null) {
            shareBean = shareDataBean;
        }
        if (shareBean == null) {
            KLog.d("无QQ空间分享数据");
            return null;
        }
        Platform.ShareParams param = new Platform.ShareParams();
        param.setTitle(getSuffixedShareTitle(shareBean.getTitle()));
        param.setTitleUrl(shareBean.getTitleurl());
        param.setText(getShareText(shareBean.getText()));
        if (1 == shareBean.getShareImgFlag()) {
            if (TextUtils.isEmpty(shareBean.getBigImageUrl())) {
                if (!TextUtils.isEmpty(shareBean.getImageUrl())) {
                    if (isHttpImg(shareBean.getImageUrl())) {
                        param.setImageUrl(shareBean.getImageUrl());
                    } else {
                        param.setImagePath(shareBean.getImageUrl());
                    }
                } else {
                    copyAssetsSharePicToSD(mContext);
                    param.setImagePath(getLocalDefaultSharePicPath());
                }
            } else {
                if (isHttpImg(shareBean.getBigImageUrl())) {
                    param.setImageUrl(shareBean.getBigImageUrl());
                } else {
                    param.setImagePath(shareBean.getBigImageUrl());
                }
            }
        } else {
            param.setImageUrl(SHARE_LOGO_URL);
        }
        // Site uses the raw title, not the suffixed one given to setTitle, and the site URL is the
        // same link as the title URL.
        param.setSite(shareBean.getTitle());
        param.setSiteUrl(shareBean.getTitleurl());
        Platform qzone = ShareSDK.getPlatform(QZone.NAME);
        qzone.SSOSetting(false);   //获取用户资料授权(false表示客户端分享，true表示web网页分享）
        qzone.setPlatformActionListener(listener);
        qzone.share(param);
        if (shareInterface != null) {
            shareInterface.onShareToPlatformEnd(QZone.NAME);
        }
        return shareBean;
    }

    //开始展示底部分享dialog
    public ShareDialog build() {
        //预下载分享到微信平台的图标
        if (shareDataBean != null) {
            // Before the dialog is created, a remote share image starts downloading so that a
            // later WeChat share can use a local copy.
            if (!TextUtils.isEmpty(shareDataBean.getImageUrl()) && isHttpImg(shareDataBean.getImageUrl())) {
                preDownLoadWXShareImages(shareDataBean.getImageUrl());
            }

            //分享数据里type字段为空，请求获取关联header数据
            if (TextUtils.isEmpty(shareDataBean.getType()) && !TextUtils.isEmpty(shareContentType)) {
                // When the data has no type but a content type was set, the header data for
                // behavior records is requested. This call and the download both run in the
                // background and are not awaited. The request uses shareContentType, not the
                // bean's own contenttype.
                requestGetUrcContentList(shareContentType, shareDataBean.getContentId());
            }
        }

        // The dialog receives an anonymous callback that routes each button to a share method or a
        // caller callback. It is also created as an anonymous subclass that overrides doFeedBack.
        shareDialog = new ShareDialog(isFullScreen, mContext, new ShareDialog.ShareDialogInterFace() {
            @Override
            public void shareToWX() {
                directShareToPlatform(Wechat.NAME);
            }

            @Override
            public void shareToQQ() {
                directShareToPlatform(QQ.NAME);
            }

            @Override
            public void shareToZone() {
                directShareToPlatform(QZone.NAME);
            }

            @Override
            public void shareToWXFriend() {
                directShareToPlatform(WechatMoments.NAME);
            }

            @Override
            public void shareToSina() {
                directShareToPlatform(SinaWeibo.NAME);
            }

            @Override
            public void copyUrl() {
                // Copying the link needs no installed client; it puts the bean's title URL on the
                // clipboard and shows a toast.
                if (shareDataBean == null) {
                    return;
                }
                ClipboardManager cmb = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                cmb.setText(shareDataBean.getTitleurl());
                ToastUtil.showToast("复制链接成功");
            }

            @Override
            public void report() {
                ReportDialog reportDialog = new ReportDialog(mContext, new ReportDialog.ReportInterFace() {
                    @Override
                    public void smuttyEvent() {

                    }

                    @Override
                    public void regionEvent() {

                    }

                    @Override
                    public void marketingEvent() {

                    }

                    @Override
                    public void otherEvent() {

                    }
                });
                reportDialog.show();
            }

            @Override
            public void changeSize() {
                // Font size changes are left entirely to ShareInterface; without one, the button
                // does nothing.
                if (shareInterface != null) {
                    shareInterface.onChangeWebFontSize();
                }
            }

            @Override
            public void collectionEvent() {
                // Collection requires login; when checkLogin returns false, nothing is sent. The
                // flag is 2 when the item is already collected and 1 when it is not.
                if (!GotoActivityHelper.checkLogin(mContext)) {
                    return;
                }
                if (collectInterface != null) {
                    collectInterface.onCollectEvent(isCollected ? 2 : 1);
                }
            }

            @Override
            public void shareCode() {
                // A null shareCodeInterface opens the default QR activity with the current
                // shareDataBean.
                if (shareCodeInterface != null) {
                    shareCodeInterface.onShareCode();
                } else {
                    GotoActivityHelper.gotoQRCodeActivity(mContext, null, shareDataBean);
                }
            }

            @Override
            public void subscribe() {
                if (shareSubscribeInterface != null) {
                    // Sends the opposite of the current state, so true goes out while the item is
                    // not yet subscribed.
                    shareSubscribeInterface.onSubscribe(!isSubscribed);
                }
            }

            @Override
            public void call() {
                if (shareCallInterface != null) {
                    shareCallInterface.onCall();
                }
            }

            @Override
            public void contribute() {
                if (shareContributeInterface != null) {
                    shareContributeInterface.onContribute();
                }
            }
        }) {
            //意见反馈：直接打开反馈页面
            @Override
            public void doFeedBack() {
                // Feedback requires login first.
                if (!GotoActivityHelper.checkLogin(mContext)) {
                    return;
                }
                // Only a certified user (KEY_IS_CERTIFICATION equal to "1") goes through the phone
                // check; other users go straight to the page.
                String isCertification = SettingDao.getDao().getKeyValue(ConfigType.KEY_IS_CERTIFICATION, "0");
                if (TextUtils.equals(isCertification, "1")) {  //认证用户
                    // checkIsBindPhone returns true only when it has shown the bind prompt, which
                    // ends the feedback flow here.
                    boolean isBindPhone = checkIsBindPhone();
                    if (isBindPhone) {
                        return;
                    }
                }
                String feedBackUrl = HtmlPageHelper.getFeedbackPageUrl();
                // The t parameter is the current time in milliseconds and opens the query with
                // "?", so every later parameter joins with "&". For example, base B and token T
                // give B?t=<now>&token=T.
                String url = feedBackUrl + "?t=" + System.currentTimeMillis();
                String token = SettingDao.getDao().getKeyValue(ConfigType.KEY_OAUTH_TOKEN, "");
                if (!TextUtils.isEmpty(token)) {
                    url = url + "&token=" + URLEncoder.encode(token);
                }
                // Content id, content type, title and attach JSON are appended only when
                // non-empty, each URL-encoded; the json value is the attachInfo built by
                // getShareBeanFromDataBean.
                if (shareDataBean != null) {
                    if (!TextUtils.isEmpty(shareDataBean.getContentId())) {
                        url = url + "&contentId=" + URLEncoder.encode(shareDataBean.getContentId());
                    }
                    if (!TextUtils.isEmpty(shareDataBean.getContenttype())) {
                        url = url + "&contentType=" + URLEncoder.encode(shareDataBean.getContenttype());
                    }
                    if (!TextUtils.isEmpty(shareDataBean.getTitle())) {
                        url = url + "&contentTitle=" + URLEncoder.encode(shareDataBean.getTitle());
                    }
                    if (!TextUtils.isEmpty(shareDataBean.getAttachInfo())) {
                        url = url + "&json=" + URLEncoder.encode(shareDataBean.getAttachInfo());
                    }
                }
                GotoActivityHelper.gotoStaticWebAcitivity(mContext, url, mContext.getString(R.string.set_user_feedback));
            }
        };
        // Optional buttons are added after construction. Collection and font size can appear in
        // any mode, and the other four only when not fullscreen.
        if (showCollection) {
            shareDialog.showCollectionBtn(isCollected);
        }
        if (showFontSizeBtn) {
            shareDialog.showChangeWebFontSize();
        }
        if (!isFullScreen) {
            // The QR button appears when asked for explicitly or when the content type is one of
            // the auto-QR types.
            if (showQRCode || autoShowQRCodeIcon()) {
                shareDialog.showShareQRCode();
            }
        }

        if (!isFullScreen) {   //非全屏时才显示订阅图标
            if (showSubscribe) {
                shareDialog.showSubscribeBtn(isSubscribed);
            }
        }
        if (!isFullScreen) {  //非全屏时才显示打电话图标
            if (showCall) {
                shareDialog.showCallBtn();
            }
        }
        if (!isFullScreen) {  //非全屏时才显示投稿图标
            if (showContribute) {
                shareDialog.showContributeBtn();
            }
        }
        return shareDialog;
    }

    /**
     * @return true 提示绑定手机号码
     */
    private boolean checkIsBindPhone() {
        // Reads the stored mobile number. An empty value shows a modal prompt and returns true;
        // the prompt's positive button opens ModifyUserInfoActivity with the bind-mobile extras. A
        // stored number returns false without showing anything.
        String userMobile = SettingDao.getDao().getKeyValue(ConfigType.KEY_USER_MOBILE, "");
        if (TextUtils.isEmpty(userMobile)) {
            final CommonDialog bindPhoneDialog = new CommonDialog(mContext);
            bindPhoneDialog.setMessage("您需要绑定手机号才能操作！");
            bindPhoneDialog.setMessageGravity(Gravity.CENTER);   //设置文字的位置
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
            // Only the positive button acts; the cancel handler is empty, so cancelling just
            // closes the prompt.
            bindPhoneDialog.setPositiveButton(new CommonDialog.BtnClickedListener() {
                @Override
                public void onBtnClicked() {
                    Intent intent = new Intent(mContext, ModifyUserInfoActivity.class);
                    intent.putExtra("user_info_flag", "bind_mobile");
                    intent.putExtra("user_phone_force", "16");
                    mContext.startActivity(intent);
                }
            }, "去绑定");
            bindPhoneDialog.showDialog();
            return true;
        }
        return false;
    }

    //以下内容类型自动显示二维码图标
    private boolean autoShowQRCodeIcon() {
        // True for each of the ten SHARE_CONTENT_TYPE constants and false for an empty or any
        // other string. Setting any defined type is therefore enough to show the QR button in
        // non-fullscreen mode.
        return !TextUtils.isEmpty(shareContentType) && (SHARE_CONTENT_TYPE_VOD.equals(shareContentType) ||
                SHARE_CONTENT_TYPE_PROGRAM.equals(shareContentType) || SHARE_CONTENT_TYPE_CHANNEL.equals(shareContentType) ||
                SHARE_CONTENT_TYPE_ALBUM.equals(shareContentType) || SHARE_CONTENT_TYPE_SUBJECT.equals(shareContentType) ||
                SHARE_CONTENT_TYPE_INFORMATION.equals(shareContentType) || SHARE_CONTENT_TYPE_SHOP.equals(shareContentType) ||
                SHARE_CONTENT_TYPE_ARTICLE.equals(shareContentType) || SHARE_CONTENT_TYPE_ATLAS.equals(shareContentType) ||
                SHARE_CONTENT_TYPE_AUDIO.equals(shareContentType));
    }

    private String getShareText(String text) {
        // Null or empty text becomes defaultDesc; any other text is returned unchanged.
        return TextUtils.isEmpty(text) ? defaultDesc : text;
    }

    private String getSuffixedShareTitle(String title) {
        // Ensures the title ends with the bracketed app suffix exactly once. An empty title
        // becomes the suffix alone, a title already ending with it is kept, and any other title
        // gets it appended.
        if (TextUtils.isEmpty(title)) {
            title = "【扬帆】";
        } else if (!title.endsWith("【扬帆】")) {
            title += "【扬帆】";
        }
        return title;
    }

    //根据各类数据bean生成分享数据，分享链接为空时返回null
    public static ShareDataBean getShareBeanFromDataBean(Object object) {
        // Maps a known content bean to a ShareDataBean. Share fields fill link, title, text and
        // images, and id and category fields feed behavior records. attachInfo carries a small
        // JSON object that doFeedBack forwards. A null input, an unknown class, or a result with
        // an empty link gives null.
        if (object == null) {
            return null;
        }
        ShareDataBean shareData = new ShareDataBean();
        String content = null;
        String img = null;
        String tag = null;
        if (object instanceof ProgramBean) {
            ProgramBean programBean = ((ProgramBean) object);
            // Two-argument setters receive the share-specific field together with a general field
            // of the bean, such as the program name for the title; ShareDataBean decides how each
            // pair is combined.
            shareData.setTitleurl(programBean.getShareUrl(), programBean.getSharePageUrl());  //分享链接
            shareData.setTitle(programBean.getShareTitle(), programBean.getProgramName());     //分享标题
            shareData.setText(programBean.getShareContent(), programBean.getProgramDesc());     //分享内容
            shareData.setImageUrl(programBean.getShareImg(), programBean.getShareStills());  //分享小图
            shareData.setShareImgFlag(programBean.getShareImgFlag());
            shareData.setBigImageUrl(programBean.getShareBigImg(), programBean.getShareStills());      //分享大图
            shareData.setChannelId(programBean.getChannelId());     //频道id
            shareData.setContentId(programBean.getId());             //节目id
            // Start time is preferred for the time field; the creation date is used only when the
            // start time is empty.
            if (!TextUtils.isEmpty(programBean.getStartTime())) {
                shareData.setTime(programBean.getStartTime());
            } else {
                shareData.setTime(programBean.getCreateDate());
            }
            // String.valueOf turns the isShop value into text, which directShareToPlatform
            // compares with "1" to choose the mini-program and QR code paths.
            shareData.setIsShop(String.valueOf(programBean.getIsShop()));
            shareData.setPath(programBean.getPath());
            // Content type, hsvs flag, small-video flag and screen flag are copied only when
            // isScreen is 1.
            if (1 == programBean.getIsScreen()) {
                shareData.setContentType(programBean.getContentType());
                shareData.setHsvsFlag(programBean.getHsvsFlag());
                shareData.setIsSmallVideo(programBean.getIsSmallVideo());
                shareData.setIsScreen(programBean.getIsScreen());
            }
            //分享到微信小程序所属账号
            shareData.setUserName(programBean.getUserName());
            shareData.setHdImageData(programBean.getStills());   //分享微信小程序的预览图片
            //若直播分享内容为空（或者为默认描述），则替换为直播观看人数的描述
            if(TextUtils.isEmpty(shareData.getText()) || defaultDesc.equals(shareData.getText())){
                shareData.setText("非常有料的直播，已经有"+ programBean.getViewCount() +"人观看，千万不要错过哦~ ");
            }
            // A non-empty category id gives the bean a type. build() then skips the header
            // request, and collectShareUserBehavior takes category fields from the bean.
            shareData.setContenttype(programBean.getParentCategoryId());
            shareData.setType(programBean.getCategoryId());
            shareData.setExtendtag(programBean.getParentTagId());
            shareData.setTagid(programBean.getTagId());
            shareData.setChannelName(programBean.getChannelName());
            shareData.setHostUserIcon(programBean.getHostUserIcon());
            shareData.setChannelStills(programBean.getShareStills());

            //附加信息
            JSONObject attachInfo = new JSONObject();
            attachInfo.put("type", programBean.getCategoryId());  //节目分类value值
            attachInfo.put("bizType", SHARE_CONTENT_TYPE_PROGRAM);
            attachInfo.put("channelType", programBean.getChannelType());   //频道的类型id
            attachInfo.put("programId", programBean.getId());   //节目id
            shareData.setAttachInfo(attachInfo.toJSONString());

        } else if (object instanceof ChannelBean) {      //频道
            ChannelBean channelBean = ((ChannelBean) object);
            shareData.setTitleurl(channelBean.getShareUrl());
            shareData.setText(channelBean.getShareContent());
            shareData.setImageUrl(channelBean.getShareImg());
            shareData.setBigImageUrl(channelBean.getShareBigImg());
            shareData.setShareImgFlag(channelBean.getShareImgFlag());
            shareData.setTitle(channelBean.getShareTitle());
            shareData.setChannelId(channelBean.getId());
            // Channels use their own id as both the channel id and the content id.
            shareData.setContentId(channelBean.getId());
            shareData.setContenttype(channelBean.getParentCategoryId());
            shareData.setType(channelBean.getCategoryId());
            shareData.setExtendtag(channelBean.getParentTagId());
            shareData.setTagid(channelBean.getTagId());
            shareData.setChannelName(channelBean.getName());
            shareData.setHostUserIcon(channelBean.getHostUserIcon());
            shareData.setChannelStills(channelBean.getLogo());

            //附加信息
            JSONObject attachInfo = new JSONObject();
            attachInfo.put("type", channelBean.getCategoryId());  //频道分类value值
            attachInfo.put("bizType", SHARE_CONTENT_TYPE_CHANNEL);
            attachInfo.put("channelId", channelBean.getId());   //频道id
            shareData.setAttachInfo(attachInfo.toJSONString());

        } else if (object instanceof VideoBean) {    //视频
            VideoBean videoBean = ((VideoBean) object);
            shareData.setTitleurl(videoBean.getShareUrl(), videoBean.getSharePageUrl());  //分享链接
            shareData.setText(videoBean.getShareContent(), videoBean.getDescription());   //分享内容
            shareData.setImageUrl(videoBean.getShareImg(), videoBean.getStills());                  //分享小图
            shareData.setBigImageUrl(videoBean.getShareBigImg(), videoBean.getStills());              //分享大图
            shareData.setShareImgFlag(videoBean.getShareImgFlag());
            shareData.setTitle(videoBean.getShareTitle(), videoBean.getName());                      //分享标题
            shareData.setTime(videoBean.getDisplayTime());                                       //视频时间
            shareData.setChannelId(videoBean.getChannelId());                                   //所属频道id
            shareData.setContentId(videoBean.getId());                                             //视频id
            shareData.setContenttype(videoBean.getParentCategoryId());
            shareData.setType(videoBean.getCategoryId());
            shareData.setExtendtag(videoBean.getParentTagId());
            shareData.setTagid(videoBean.getTagId());
            shareData.setChannelName(videoBean.getChannelName());
            shareData.setHostUserIcon(videoBean.getHostUserIcon());
            // Videos, subjects, albums, audio, articles and atlases all store an empty string for
            // channel stills.
            shareData.setChannelStills("");

            JSONObject attachInfo = new JSONObject();
            attachInfo.put("type", videoBean.getCategoryId());  //节目分类value值
            attachInfo.put("bizType", SHARE_CONTENT_TYPE_VOD);
            attachInfo.put("videoId", videoBean.getId());   //点播id
            attachInfo.put("albumId", videoBean.getAlbumId());   //专辑id
            shareData.setAttachInfo(attachInfo.toJSONString());

        } else if (object instanceof AlbumContentBean) {  //栏目关联内容
            // Album content, channel menu and XQ items get no category fields and no attachInfo,
            // so their behavior records rely on the header data or on contenttype.
            AlbumContentBean albumContentBean = ((AlbumContentBean) object);
            content = albumContentBean.getShareContent();
            tag = albumContentBean.getShareTitle();
            shareData.setText(content);
            shareData.setTitle(tag);
            shareData.setTitleurl(albumContentBean.getShareUrl());
            shareData.setImageUrl(albumContentBean.getShareImg());
            img = albumContentBean.getShareBigImg();
            shareData.setBigImageUrl(img);
            shareData.setShareImgFlag(albumContentBean.getShareImgFlag());
            shareData.setContentId(albumContentBean.getContentId());    //分享内容id
            shareData.setTime(albumContentBean.getDisplayTime());
        } else if (object instanceof H5ShareBean) {    //当前是网页分享的h5页面内容
            // Web pages carry mini-program fields (user name, path, HD image, isShop) and price
            // fields, and are marked with isHtml 1. The HD image doubles as the host user icon.
            H5ShareBean h5ShareBean = ((H5ShareBean) object);
            shareData.setTitle(h5ShareBean.getTitle());
            shareData.setImageUrl(h5ShareBean.getPic());
            shareData.setBigImageUrl(h5ShareBean.getBigpic(), h5ShareBean.getPic());
            shareData.setText(h5ShareBean.getDesc());
            shareData.setTitleurl(h5ShareBean.getUrl());
            shareData.setShareImgFlag(h5ShareBean.getShareImgFlag());
            shareData.setChannelId(h5ShareBean.getChannelid()); //所属频道id
            shareData.setContentId(h5ShareBean.getContentid());   //内容id
            shareData.setHdImageData(h5ShareBean.getHdImageData());
            shareData.setIsShop(h5ShareBean.getIsShop());
            shareData.setPath(h5ShareBean.getPath());
            shareData.setScene(h5ShareBean.getScene());
            shareData.setUserName(h5ShareBean.getUserName());
            shareData.setHostUserIcon(h5ShareBean.getHdImageData());
            //商品分享购买
            shareData.setPrice(h5ShareBean.getPrice());
            shareData.setOldPrice(h5ShareBean.getOldPrice());
            shareData.setIsHtml(1);     //来自于网页

            // For web pages, type and bizType in attachInfo are always "url", and the page address
            // is the only other key.
            JSONObject attachInfo = new JSONObject();   //都按照网页查询逻辑
            attachInfo.put("type", "url");
            attachInfo.put("bizType", "url");
            attachInfo.put("url", h5ShareBean.getUrl());
            shareData.setAttachInfo(attachInfo.toJSONString());

        } else if(object instanceof SubjectDataBean.DetailBean){
            SubjectDataBean.DetailBean subjectDetail = (SubjectDataBean.DetailBean)object;
            content = subjectDetail.getShareContent();
            tag = subjectDetail.getShareTitle();   //分享标题
            shareData.setText(content);
            shareData.setTitle(tag);
            shareData.setTitleurl(subjectDetail.getShareUrl());
            shareData.setImageUrl(subjectDetail.getShareImg());
            img = subjectDetail.getShareBigImg();
            shareData.setBigImageUrl(img);
            shareData.setShareImgFlag(subjectDetail.getShareImgFlag());
            shareData.setChannelId(subjectDetail.getChannelId());    //所属频道id
            shareData.setContentId(subjectDetail.getId());    //分享内容id
            shareData.setTime(subjectDetail.getCreateDate());
            shareData.setContenttype(subjectDetail.getParentCategoryId());
            shareData.setType(subjectDetail.getCategoryId());
            shareData.setExtendtag(subjectDetail.getParentTagId());
            shareData.setTagid(subjectDetail.getTagId());
            shareData.setChannelName(subjectDetail.getChannelName());
            shareData.setHostUserIcon(subjectDetail.getHostUserIcon());
            shareData.setChannelStills("");

            JSONObject attachInfo = new JSONObject();
            attachInfo.put("type", subjectDetail.getCategoryId());  //节目分类value值
            attachInfo.put("bizType", SHARE_CONTENT_TYPE_SUBJECT);
            attachInfo.put("subjectId", subjectDetail.getId());   //专题id
            shareData.setAttachInfo(attachInfo.toJSONString());

        } else if(object instanceof ChannelMenuBean){
            ChannelMenuBean channelMenuBean = (ChannelMenuBean)object;
            content = channelMenuBean.getShareContent();
            tag = channelMenuBean.getShareTitle();   //分享标题
            shareData.setText(content);
            shareData.setTitle(tag);
            shareData.setTitleurl(channelMenuBean.getShareUrl());
            shareData.setImageUrl(channelMenuBean.getShareImg());
            shareData.setShareImgFlag(channelMenuBean.getShareImgFlag());
            img = channelMenuBean.getShareBigImg();
            shareData.setBigImageUrl(img);
            // The menu id serves as the content id.
            shareData.setContentId(channelMenuBean.getMenuId());    //分享内容id

        } else if(object instanceof XQInforBean){
            XQInforBean xqInforBean = (XQInforBean)object;
            shareData.setTitle(xqInforBean.getShareTitle(), xqInforBean.getTitle());
            shareData.setImageUrl(xqInforBean.getShareImg(), xqInforBean.getPicurl());
            shareData.setBigImageUrl(xqInforBean.getShareBigImg(), xqInforBean.getPicurl());
            shareData.setText(xqInforBean.getShareContent());
            // XQ items use their id as the link and set no content id, so collectShareUserBehavior
            // records nothing for them.
            shareData.setTitleurl(xqInforBean.getId());

        } else if(object instanceof AlbumBean){   //栏目关联专辑
            AlbumBean albumBean = (AlbumBean)object;
            content = albumBean.getShareContent();
            tag = albumBean.getShareTitle();
            shareData.setText(content);
            shareData.setTitle(tag);   //分享标题
            shareData.setTitleurl(albumBean.getShareUrl());
            shareData.setImageUrl(albumBean.getShareImg());
            img = albumBean.getShareBigImg();
            shareData.setBigImageUrl(img);
            shareData.setShareImgFlag(albumBean.getShareImgFlag());
            shareData.setChannelId(albumBean.getChannelId());    //所属频道id
            shareData.setContentId(albumBean.getId());    //专辑id
            shareData.setTime(albumBean.getDisplayTime());
            shareData.setContenttype(albumBean.getParentCategoryId());
            shareData.setType(albumBean.getCategoryId());
            shareData.setExtendtag(albumBean.getParentTagId());
            shareData.setTagid(albumBean.getTagId());
            shareData.setChannelName(albumBean.getChannelName());
            shareData.setHostUserIcon(albumBean.getHostUserIcon());
            shareData.setChannelStills("");

            JSONObject attachInfo = new JSONObject();
            attachInfo.put("type", albumBean.getCategoryId());  //节目分类value值
            attachInfo.put("bizType", SHARE_CONTENT_TYPE_ALBUM);
            attachInfo.put("albumId", albumBean.getId());   //专辑id
            shareData.setAttachInfo(attachInfo.toJSONString());

        } else if(object instanceof AudioBean){  //电台音频
            AudioBean audioBean = (AudioBean)object;
            content = audioBean.getShareContent();
            tag = audioBean.getShareTitle();
            shareData.setText(content);
            shareData.setTitle(tag);   //分享标题
            shareData.setTitleurl(audioBean.getShareUrl());
            shareData.setTime(audioBean.getDisplayTime());
            shareData.setImageUrl(audioBean.getShareImg());
            shareData.setShareImgFlag(audioBean.getShareImgFlag());
            img = audioBean.getShareBigImg();
            shareData.setBigImageUrl(img);
            shareData.setChannelId(audioBean.getChannelId());    //所属频道id
            shareData.setContentId(audioBean.getId());    //音频id
            shareData.setContenttype(audioBean.getParentCategoryId());
            shareData.setType(audioBean.getCategoryId());
            shareData.setExtendtag(audioBean.getParentTagId());
            shareData.setTagid(audioBean.getTagId());
            shareData.setChannelName(audioBean.getChannelName());
            shareData.setHostUserIcon("");
            shareData.setChannelStills("");

            JSONObject attachInfo = new JSONObject();
            attachInfo.put("type", audioBean.getCategoryId());  //节目分类value值
            attachInfo.put("bizType", SHARE_CONTENT_TYPE_AUDIO);
            attachInfo.put("audioId", audioBean.getId());   //电台的音频id
            attachInfo.put("almunId", audioBean.getAlbumId());   //电台的所属专辑id
            shareData.setAttachInfo(attachInfo.toJSONString());

        } else if(object instanceof ArticleBean){  //文章
            ArticleBean articleBean = (ArticleBean)object;
            content = articleBean.getShareContent();
            tag = articleBean.getShareTitle();
            shareData.setText(content);
            shareData.setTime(articleBean.getDisplayTime());
            shareData.setTitle(tag);
            shareData.setTitleurl(articleBean.getShareUrl());
            shareData.setImageUrl(articleBean.getShareImg());
            shareData.setShareImgFlag(articleBean.getShareImgFlag());
            img = articleBean.getShareBigImg();
            shareData.setBigImageUrl(img);
            shareData.setChannelId(articleBean.getChannelId());    //所属频道id
            shareData.setContentId(articleBean.getId());    //文章id
            shareData.setOriginalFlag(articleBean.getOriginalFlag());
            shareData.setContenttype(articleBean.getParentCategoryId());
            shareData.setType(articleBean.getCategoryId());
            shareData.setExtendtag(articleBean.getParentTagId());
            shareData.setTagid(articleBean.getTagId());
            shareData.setChannelName(articleBean.getChannelName());
            shareData.setHostUserIcon("");
            shareData.setChannelStills("");

            JSONObject attachInfo = new JSONObject();
            attachInfo.put("type", articleBean.getCategoryId());  //节目分类value值
            attachInfo.put("bizType", SHARE_CONTENT_TYPE_ARTICLE);
            // Article attachInfo reads channel id, channel name and content id back from
            // shareData, so those setters must run before this block.
            attachInfo.put("url", articleBean.getModelurl());
            attachInfo.put("channelId", shareData.getChannelId());  //所属频道id
            attachInfo.put("channelName", shareData.getChannelName());  //所属频道名称
            attachInfo.put("contentId", shareData.getContentId());  //文章id
            shareData.setAttachInfo(attachInfo.toJSONString());

        } else if(object instanceof AtlasBean){     //图集
            AtlasBean atlasBean = (AtlasBean)object;
            shareData.setText(atlasBean.getShareContent());
            shareData.setTitle(atlasBean.getShareTitle());
            shareData.setTitleurl(atlasBean.getShareUrl());
            shareData.setImageUrl(atlasBean.getShareImg());
            img = atlasBean.getShareBigImg();
            shareData.setBigImageUrl(img);
            shareData.setShareImgFlag(atlasBean.getShareImgFlag());
            shareData.setChannelId(atlasBean.getChannelId());    //所属频道id
            shareData.setContentId(atlasBean.getId());    //图集id
            shareData.setTime(atlasBean.getDisplayTime());
            shareData.setContenttype(atlasBean.getParentCategoryId());
            shareData.setType(atlasBean.getCategoryId());
            shareData.setExtendtag(atlasBean.getParentTagId());
            shareData.setTagid(atlasBean.getTagId());
            shareData.setChannelName(atlasBean.getChannelName());
            shareData.setHostUserIcon("");
            shareData.setChannelStills("");

            JSONObject attachInfo = new JSONObject();
            attachInfo.put("type", atlasBean.getCategoryId());  //节目分类value值
            attachInfo.put("url", atlasBean.getModelurl());
            attachInfo.put("channelId", atlasBean.getChannelId());  //所属频道id
            attachInfo.put("channelName", atlasBean.getChannelName());  //所属频道名称
            attachInfo.put("id", atlasBean.getId());  //图集id
            shareData.setAttachInfo(attachInfo.toJSONString());

        } else {
            // An unknown class is logged by name and produces null.
            KLog.i("未识别的数据bean:" + object.getClass().getName());
            shareData = null;
        }
        // Applies to every branch: without a link there is nothing to share, so the whole result
        // is dropped.
        if (shareData != null && TextUtils.isEmpty(shareData.getTitleurl())) {
            KLog.i("分享链接为空，返回分享数据为null");
            shareData = null;
        }
        return shareData;
    }

    private String getLocalDefaultSharePicPath() {
        // The default icon path is the share-picture directory from AppDirectoryHelper joined with
        // the asset file name.
        String sharePicDir = AppDirectoryHelper.getDir("sharePicFolder");
        return sharePicDir + File.separator + LOCAL_SHARE_PIC_FILE_NAME;
    }

    private void copyAssetsSharePicToSD(Context context) {
        // Copies only once; when the file already exists, the method returns immediately, even if
        // the asset has changed since.
        File localPic = new File(getLocalDefaultSharePicPath());
        if (localPic.exists()) {
            return;
        }
        InputStream shareLogoIs = null;
        FileOutputStream outputStream = null;
        try {
            KLog.d("复制assets目录下的分享图标到sd卡");
            String sharePicDir = AppDirectoryHelper.getDir("sharePicFolder");
            File dirFile = new File(sharePicDir);
            // When the directory is missing and cannot be created, the copy ends with a log entry.
            if (!dirFile.exists() && !dirFile.mkdirs()) {
                KLog.d("sd卡不可用或者没有权限等原因导致无法创建目录");
                return;
            }
            shareLogoIs = context.getAssets().open(LOCAL_SHARE_PIC_FILE_NAME);
            // The asset is decoded and re-encoded as PNG at quality 100 instead of being copied
            // byte for byte. A null bitmap from an undecodable asset throws inside the try and is
            // only logged.
            Bitmap shareLogoBitmap = BitmapFactory.decodeStream(shareLogoIs);
            outputStream = new FileOutputStream(localPic);
            shareLogoBitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
            outputStream.flush();
            outputStream.close();
            shareLogoIs.close();

        } catch (Exception e) {
            KLog.d("" + e);
        } finally {
            // Closes both streams again through closeQuietly, which covers the paths where an
            // exception skipped the explicit close calls.
            closeQuietly(outputStream);
            closeQuietly(shareLogoIs);
        }
    }

    /**
     * Null is ignored, and close errors are logged rather than thrown.
     */
    private void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Exception e) {
                KLog.d("" + e);
            }
        }
    }

    /**
     * Default result callback, created with the builder and attached to every platform share
     * unless setPlatformActionListener has replaced it. Errors and cancels are only logged.
     */
    private PlatformActionListener listener = new PlatformActionListener() {
        @Override
        public void onError(Platform platform, int i, Throwable throwable) {
            KLog.d("onError:" + platform.getName() + " | " + i + " | " + throwable.getLocalizedMessage());
        }

        @Override
        public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
            KLog.d("onComplete:" + platform.getName() + " | " + i);
            // A successful share triggers the share_content credits task except when the content
            // type is channel; an empty type still triggers it.
            if(!SHARE_CONTENT_TYPE_CHANNEL.equals(shareContentType)){  //非频道的情况下，才做分享任务
                CreditsTaskHelper.doTask(TaskType.share_content);  //做分享任务
            }
        }

        @Override
        public void onCancel(Platform platform, int i) {
            KLog.d("onCancel:" + platform.getName() + " | " + i);
        }
    };

    /**
     * decodeFile gives null for a missing or undecodable file, and exceptions are logged and also
     * yield null. Callers treat null as "use the remote URL".
     */
    private Bitmap getBitmap(String filePath) {
        Bitmap bitmap = null;
        try {
            bitmap = BitmapFactory.decodeFile(filePath);
        } catch (Exception e) {
            KLog.e(e);
        }
        return bitmap;
    }

    /**
     * onShareToPlatformEnd runs with the platform name after each share request from this class.
     * onChangeWebFontSize runs when the font-size button is tapped.
     */
    public interface ShareInterface {
        void onShareToPlatformEnd(String platformName);   //当分享功能结束

        void onChangeWebFontSize(); //切换字体大小

    }

    /**
     * Receives 2 when the item was already collected and 1 otherwise.
     */
    public interface CollectInterface {
        void onCollectEvent(int flag);    //点击收藏按钮的回调
    }

    public interface ShareCodeInterface {
        void onShareCode();    //点击二维码按钮的回调
    }

    public interface ShareCallInterface {
        void onCall();        //回调打电话按钮
    }

    public interface ShareContributeInterface {
        void onContribute();   //投稿按钮
    }

    /**
     * Receives the requested state, which is the inverse of isSubscribed.
     */
    public interface ShareSubscribeInterface {
        void onSubscribe(boolean isSubscribe);    //点击订阅回调
    }

    /**
     * Returning null for a platform keeps the builder's shareDataBean for that platform.
     */
    public interface ShareDataInterface {
        ShareDataBean getShareData(String platformName);  //获取指定平台分享信息，可用于不同平台分享图不一致的情况
    }

    private void collectShareUserBehavior(ShareDataBean shareData, String shareAction) {
        // Builds and reports one share record; null data or an empty content id skips it.
        if (shareData == null || TextUtils.isEmpty(shareData.getContentId())) {
            return;
        }
        String channelId = shareData.getChannelId();
        //商品没channelId
        if (TextUtils.isEmpty(channelId) && SHARE_CONTENT_TYPE_SHOP.equals(shareData.getContenttype())) {
            // A goods item without a channel id is reported with channel id "-999"; every other
            // item keeps its channel id, even an empty one.
            channelId = "-999";
        }

        CollectShareBean collectShareBean = new CollectShareBean(channelId, shareData.getContentId(), shareData.getTitle(),
                shareAction, shareData.getTitleurl(), "", shareData.getOriginalFlag());

        // Category fields come from the share data when it has its own type, and otherwise from
        // the header data if that request has already returned.
        if (!TextUtils.isEmpty(shareData.getType())) {  //分享数据自带type
            collectShareBean.setExtendtag(shareData.getExtendtag());
            collectShareBean.setTagid(shareData.getTagid());
            collectShareBean.setContenttype(shareData.getContenttype());
            collectShareBean.setType(shareData.getType());
        } else {
            if (urcContentBean != null) {  //若有header内容数据
                // The header path stores tag names in the extendtag and tagid fields, while the
                // share-data path stores the bean's own tag values there.
                collectShareBean.setExtendtag(urcContentBean.getParentTagName());
                collectShareBean.setTagid(urcContentBean.getTagName());
                collectShareBean.setContenttype(urcContentBean.getParentCategoryId());
                collectShareBean.setType(urcContentBean.getCategoryId());
            }
        }

        // Reached when neither source supplied a type. The content type with "_1" appended is
        // used, so contenttype "vod" gives type "vod_1".
        if (TextUtils.isEmpty(collectShareBean.getType()) && !TextUtils.isEmpty(shareData.getContenttype())) {
            collectShareBean.setContenttype(shareData.getContenttype());
            collectShareBean.setType(shareData.getContenttype() + "_1");
        }

        // A record that still has no type is logged and not sent.
        if(!TextUtils.isEmpty(collectShareBean.getType())){  //内容类型有值
            CollectBehaviorManager.getInstance().collectShareInfo(collectShareBean);
        } else {
            KLog.i("分享数据不全，不上报");
        }
    }
}
