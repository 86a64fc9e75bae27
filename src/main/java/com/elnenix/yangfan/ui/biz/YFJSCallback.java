package com.elnenix.yangfan.ui.biz;

import com.tencent.smtt.sdk.WebView;
import com.elnenix.yangfan.http.bean.js.H5ChannelMessageBean;
import com.elnenix.yangfan.http.bean.js.H5SingleChannelBean;

/**
 * Methods page script calls into native code. Most arguments are strings taken from the page
 * as-is, either a plain id or JSON text.
 */
public interface YFJSCallback {

    /**
     * 运营推广页面，是否显示分享按钮配置
     *
     * @param shareConfig 0 不展示，1 展示， 2 点击跳转钉钉
     */
    void setShareConfig(String shareConfig);

    //h5 调用该接口后返回原生弹窗共享接口
    boolean share(String url);

    //提供主动弹框json数据
    boolean popForm(String json);

    // 内容点赞接口
    void notifyPraise(String contentId);

    // 内容心爱接口
    void notifyheart(String contentId);

    // 内容订阅接口
    void notifysubscriber(String contentId);

    // 内容被评论的同步接口
    void notifyHiss(String contentId);

    // 收藏时页面上点击收藏按钮的，通知刷新收藏状态
    void notifyCollectProgram(String contentId);

    // 播放接口
    void playProgram(String contentId);

    // 获取页面标题
    String getPageTitle();

    // 获取内容详情
    String getcontentdetails(String contentId);

    //jssdk 方式初始化接口
    void jssdk_init(String contentId);

    // h5 回调原生
    boolean doCallBack(String json);

    // h5 告诉原声当前页面的视频截图设置
    void setKeyFramesData(String bean);

    // h5 告诉原生 收藏，订阅等接口请求所附加的 id 参数
    void setContentId(String contentId);

    // h5关闭当前页面, 原生执行相同动作
    void h5close();

    // 页面 token 参数失效时，需要用户去重新登录, 重新打开改页面
    void userTokenInvalid(String token);

    // 原生给h5页面显示的列表截图
    void setKeyFrames(String keyFrames);
    //用户是否登录，yes，登录-》回调； no 未登录-》登录
    boolean userLogin();
    // h5 设置其自身投稿按钮不可用
    void contribute();
    // h5主动通知关闭该界面
    void closeForm(WebView webView);

    //分销推广参数传递
    void sharetargetconfig(String config);

    //阳凡pay 调起
    void yfPay(String singlePrice,String uid,String tel,String contentUserId);

    void goback();

    /**
     * payWay and orderCode are passed through as the page supplies them.
     */
    void yfPaySelect(String payWay,String orderCode);

    // 阻止父类控件的onTouchEvent
    void preventParentTouchEvent();

    // 处理上报渠道信息
    boolean handleChannelMessage(H5ChannelMessageBean h5ChannelMessageBean);

    /**
     * Takes a single channel bean, unlike handleChannelMessage, which takes a message bean and
     * returns a result.
     */
    void reportChannelInfo(H5SingleChannelBean singleChannelBean);

}
