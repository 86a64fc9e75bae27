/*
 * Builds the "mine" tab: it inflates one of two layouts, sends every clickable row to the single
 * onClick switch, and shows either a logged-in header or a row of third-party login buttons.
 * Almost all state is read from the SettingDao key-value store. Each onResume re-reads the login
 * state, the notice counters and the channel status keys, then redraws the matching views. Login
 * runs as a message chain: BizOauthLogin is built with the inherited mHandler, and
 * handleFragmentMessage reacts to BizLogin codes by opening a wait dialog, running the token
 * login, then refreshing the header and starting sync and credit tasks. Bus events keep the notice
 * badge and the credit level text current.
 */
package com.elnenix.yangfan.ui.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.galnefen.android.base.GalnefenApplication;
import com.galnefen.android.components.CommonDialog;
import com.galnefen.android.components.CommonWaitDialog;
import com.galnefen.android.components.RoundCornerImageView;
import com.galnefen.android.helper.AppInstallHelper;
import com.galnefen.android.helper.ImageProcessHelper;
import com.galnefen.android.log.KLog;
import com.galnefen.android.task.BackgroudTaskManager;
import com.galnefen.android.util.CommonUtil;
import com.galnefen.android.util.NetWorkUtil;
import com.gyf.barlibrary.ImmersionBar;
import com.elnenix.library.base.BaseFragment;
import com.elnenix.library.util.WebViewUtil;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.creditstask.CreditsTaskHelper;
import com.elnenix.yangfan.creditstask.TaskType;
import com.elnenix.yangfan.db.dao.ConfigType;
import com.elnenix.yangfan.db.dao.MyNoticeDao;
import com.elnenix.yangfan.db.dao.SettingDao;
import com.elnenix.yangfan.event.bean.CreditsRefreshEvent;
import com.elnenix.yangfan.event.bean.LoginStatusNotifyEvent;
import com.elnenix.yangfan.event.bean.NewMsgNotifyEvent;
import com.elnenix.yangfan.helper.BroadcastHelper;
import com.elnenix.yangfan.helper.GotoActivityHelper;
import com.elnenix.yangfan.http.HttpRequestManager;
import com.elnenix.yangfan.http.bean.CreditsTaskBean;
import com.elnenix.yangfan.task.GetMyNoticeListManager;
import com.elnenix.yangfan.task.SynchSubScripteChannelTask;
import com.elnenix.yangfan.ui.biz.BizLogin;
import com.elnenix.yangfan.ui.biz.BizMineAct;
import com.elnenix.yangfan.ui.biz.BizOauthLogin;
import com.elnenix.yangfan.ui.biz.BizPerfectInformation;
import com.elnenix.yangfan.ui.biz.BizSubscripteGuidAct;

public class MineFragment extends BaseFragment implements View.OnClickListener
{
    /**
     * Request code passed to startActivityForResult when checkIsBindPhone opens the bind-mobile
     * screen.
     */
    public static final int ACTIVITY_REQUEST_CODE_BIND = 102;
    public static final String MOBILE_TXT = "mobile_txt";

    /**
     * Selects the vertical layout and changes three other things: the avatar rounding size,
     * whether a tap on the header opens user info, and whether the header cover image is loaded.
     */
    private static boolean USE_VERTICAL_UI = true;

    /**
     * Both helpers are built in onCreate around the inherited mHandler. The message codes they
     * share with this class are handled in handleFragmentMessage.
     */
    private BizOauthLogin bizOauthLogin;
    private BizMineAct bizMineAct;

    /**
     * Only one of these two wrappers is visible at a time. updateLoginView and updateLogoutView
     * flip them together.
     */
    private LoginOnView mLoginOnView;
    private LoginOffView mLoginOffView;

    private TextView levelTxt;
    private ImageView mSetting, levelIcon;
    private View mTitle, creditsLevel;
    private View msgStateView, channelView;
    private View openChannelView, openChannelTopLine;
    private TextView openChannelTxt, msgNewsCount;
    private ImageView openChannelIcon;
    /**
     * Read from KEY_REGISTER_CHANNEL_FLAG. 0 hides the open-channel entry, 1 shows it, and any
     * other value only logs and leaves the views as they were.
     */
    private int openFlag;
    private View openChannel,beginOnLive,check,reject;
    private TextView checkTxt,rejectTxt;
    /**
     * Both stay -1 until updateYangfanStatus first reads them. -1 is also the default when the
     * keys are not stored.
     */
    private int yangfanStatus = -1;
    private int is_channel = -1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        KLog.d();

        super.onCreate(savedInstanceState);
        bizOauthLogin = new BizOauthLogin(mHandler, getActivity());
        bizMineAct = new BizMineAct(mHandler);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        // The view is inflated with attachToRoot false because the fragment manager attaches the
        // returned view itself.
        final View view = inflater.inflate(USE_VERTICAL_UI ? R.layout.mine_main_vertical_register : R.layout.mine_main, container, false);
        initWidget(view);
        // Seeds the level text from cached wealth data before any refresh arrives. A null cache
        // leaves the text unchanged.
        updateCreditsView (CreditsTaskHelper.getCreditsWealthData());
        return view;
    }

    /**
     * Looks up views and wires click listeners. Views that exist in only one of the two layouts
     * are null-checked. The rest are assumed to exist in both and are dereferenced directly.
     */
    private void initWidget(View view) {
        mTitle = view.findViewById(R.id.placeholder_title);
        ImmersionBar.setTitleBar(getActivity(), mTitle);
        mSetting = (ImageView) view.findViewById(R.id.setting);
        mSetting.setOnClickListener(this);

        // The header root is registered twice: once as the LoginOnView wrapper, and once as a
        // click target whose action in onClick depends on USE_VERTICAL_UI.
        mLoginOnView = new LoginOnView(view.findViewById(R.id.channel_login_on));
        view.findViewById(R.id.channel_login_on).setOnClickListener(this);
        view.findViewById(R.id.user_icon).setOnClickListener(this);

        // When the layout has no level_ll, levelTxt and levelIcon stay null. updateCreditsView
        // then skips its update.
        creditsLevel = view.findViewById(R.id.level_ll);
        if (creditsLevel != null) {
            creditsLevel.setOnClickListener(this);
            levelTxt = (TextView) creditsLevel.findViewById(R.id.level_txt);
            levelIcon = (ImageView) creditsLevel.findViewById(R.id.level_icon);
        }

        mLoginOffView = new LoginOffView(view.findViewById(R.id.channel_login_off));
        // The four login buttons all go to onClick and are told apart by their view id (qq, wx,
        // sina, mobile).
        mLoginOffView.loginQQ.setOnClickListener(this);
        mLoginOffView.loginWX.setOnClickListener(this);
        mLoginOffView.loginSina.setOnClickListener(this);
        mLoginOffView.loginMobile.setOnClickListener(this);

        view.findViewById(R.id.msg_view).setOnClickListener(this);
        view.findViewById(R.id.history_view).setOnClickListener(this);
        view.findViewById(R.id.collection_view).setOnClickListener(this);
        view.findViewById(R.id.contribute_view).setOnClickListener(this);
        view.findViewById(R.id.product_map_view).setOnClickListener(this);
        view.findViewById(R.id.packet_view).setOnClickListener(this);
        // 我的圈子
        view.findViewById(R.id.circle_view).setOnClickListener(this);

        View inviteView = view.findViewById(R.id.invite_view);
        if (inviteView != null) {
            inviteView.setOnClickListener(this);
        }

        view.findViewById(R.id.myshop_view).setOnClickListener(this);
        view.findViewById(R.id.funds_view).setOnClickListener(this);
        view.findViewById(R.id.feedback_view).setOnClickListener(this);
        view.findViewById(R.id.my_feedback_view).setOnClickListener(this);

        View songlistView = view.findViewById(R.id.songlist_view);
        if (songlistView != null) {
            songlistView.setOnClickListener(this);
        }

        View downloadView = view.findViewById(R.id.download_view);
        if (downloadView != null) {
            downloadView.setOnClickListener(this);
        }

        View myCreditsView = view.findViewById(R.id.mycredits_view);
        if (myCreditsView != null) {
            myCreditsView.setOnClickListener(this);
        }

        View shopView = view.findViewById(R.id.shop_view);
        if (shopView != null) {
            shopView.setOnClickListener(this);
        }

        View shopViewFormer = view.findViewById(R.id.shop_view_former);
        if (shopViewFormer != null) {
            shopViewFormer.setOnClickListener(this);
        }

        View inviteRegisterView = view.findViewById(R.id.invite_register_view);
        if (inviteRegisterView != null) {
            inviteRegisterView.setOnClickListener(this);
        }

        // These are read later in updateYangfanStatus, which replaces openChannelView's listener
        // (initially this fragment) with a status-specific one.
        openChannelTopLine = view.findViewById(R.id.open_channel_top_line);
        openChannelView = view.findViewById(R.id.open_channel_view);
        if (openChannelView != null) {
            openChannelView.setOnClickListener(this);
            openChannelTxt = view.findViewById(R.id.open_channel_txt);
            openChannelIcon = view.findViewById(R.id.open_channel_icon);
        }
        view.findViewById(R.id.btn_open_channel).setOnClickListener(this);

        // msgStateView is the new-notice marker. msgNewsCount may be absent from the layout, so
        // updateNewNoticeState null-checks it.
        msgStateView = view.findViewById(R.id.my_notice_new);
        msgNewsCount = view.findViewById(R.id.msg_news_count);
        channelView = view.findViewById(R.id.channel);

        // These status views and their click targets are handled in onClick by id, with the same
        // login and mobile checks used by the open-channel listeners.
        openChannel = view.findViewById(R.id.btn_open_channel);
        beginOnLive = view.findViewById(R.id.begin_live);
        check = view.findViewById(R.id.on_checking);
        checkTxt = view.findViewById(R.id.check_msg);
        reject = view.findViewById(R.id.reject);
        rejectTxt = view.findViewById(R.id.reject_msg);

        openChannel.setOnClickListener(this);
        beginOnLive.setOnClickListener(this);
        checkTxt.setOnClickListener(this);
        rejectTxt.setOnClickListener(this);

    }

    /**
     * Turns three stored keys into the open-channel entry. With openFlag 1, yangfanStatus 1 and
     * is_channel 0, the label becomes the go-live text and a tap opens the live screen. With
     * yangfanStatus 3, a tap opens the audit-info page. Any other status opens the register page.
     * Each call installs a fresh listener, so the most recent call decides what a tap does.
     */
    private void updateYangfanStatus() {
        // Integer.parseInt throws NumberFormatException if a stored value is not an integer. The
        // defaults "-1" and "0" always parse.
        yangfanStatus = Integer.parseInt(SettingDao.getDao().getKeyValue(ConfigType.KEY_YANGFAN_STATUS, "-1"));
        is_channel = Integer.parseInt(SettingDao.getDao().getKeyValue(ConfigType.KEY_YANGFAN_IS_CHANNEL, "-1"));
        openFlag = Integer.parseInt(SettingDao.getDao().getKeyValue(ConfigType.KEY_REGISTER_CHANNEL_FLAG, "0"));
        KLog.d("openFlag:" + openFlag);

        KLog.d("yangfanStatus:" + yangfanStatus + ",is_channel:" + is_channel);

        // channelView is hidden on every call, whatever the flags are.
        channelView.setVisibility(View.GONE);
        if (openFlag == 0){
            openChannelView.setVisibility(View.GONE);
            openChannelTopLine.setVisibility(View.GONE);
        }else if (openFlag == 1){
            openChannelView.setVisibility(View.VISIBLE);
            openChannelTopLine.setVisibility(View.VISIBLE);
            // The label is reset to the default string first. Without this, a go-live label set on
            // an earlier call would stay after the status changes. In the status-3 case this
            // default is the label shown.
            openChannelTxt.setText(R.string.me_open_channel);
            if (yangfanStatus == 1 && is_channel == 0) {
                KLog.i("开始直播吧");
                openChannelTxt.setText("我要直播");
                openChannelView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The order matters: the login check comes first, so the mobile check only
                        // runs for a logged-in user. A missing mobile opens the bind dialog
                        // instead of navigating.
                        if (!GotoActivityHelper.checkLogin(getActivity())) {
                            KLog.i("还未登录");
                            return;
                        }
                        if(!checkBindMobile()) {
                            showBindDialog();
                            return ;
                        }
                        GotoActivityHelper.gotoLiveMainActivity(getActivity());
                    }
                });
            } else if (yangfanStatus == 3) {
                KLog.i("频道申请未通过，点此查看");
                openChannelView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!GotoActivityHelper.checkLogin(getActivity())) {
                            KLog.i("还未登录");
                            return;
                        }
                        // The URL comes from KEY_REGISTER_AUDIT_INFO and is read at tap time, not
                        // when the listener is installed. An empty default is passed through
                        // unchanged.
                        String url = SettingDao.getDao().getKeyValue(ConfigType.KEY_REGISTER_AUDIT_INFO, "");
                        KLog.d("url:" + url);
                        GotoActivityHelper.gotoOpenChannelWeb(getActivity(), url);
                    }
                });
            } else {
                openChannelView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!GotoActivityHelper.checkLogin(getActivity())) {
                            KLog.i("还未登录");
                            return;
                        }
                        if(!checkBindMobile()) {
                            showBindDialog();
                            return ;
                        }
                        // This default branch skips the audit page and sends the user to the
                        // KEY_REGISTER_APP_SPACE URL. It is the same target as the
                        // btn_open_channel case in onClick.
                        String url = SettingDao.getDao().getKeyValue(ConfigType.KEY_REGISTER_APP_SPACE, "");
                        KLog.d("url:" + url);
                        GotoActivityHelper.gotoOpenChannelWeb(getActivity(), url);
                    }
                });
            }

        }else{
            KLog.d("开频道 开关状态错误");
        }
    }

    @Override
    public void onResume() {
        // Everything on this screen is redrawn on each resume. The header follows
        // BizLogin.isLogin, and only a logged-in user triggers the space-info and user-info
        // requests. The channel entry is refreshed in both states from stored keys.
        super.onResume();
        KLog.d();
        if (BizLogin.isLogin()) {
            updateLoginView();
            bizMineAct.getSpaceInfo();
            bizMineAct.getUserInfo();
        } else {
            updateLogoutView();
        }
        updateNewNoticeState();
        updateYangfanStatus();

        // 刷新等级
        CreditsTaskHelper.getWealth(true);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            // 刷新等级
            CreditsTaskHelper.getWealth(true);
        }
    }

    /**
     * The dot follows hasNewArrival, and the text follows the unread count. For example, a count
     * of 3 fills the msg_not_read format with "3". A count of 0 or less restores me_msg_desc.
     */
    private void updateNewNoticeState() {
        if (MyNoticeDao.getDao().hasNewArrival()) {
            msgStateView.setVisibility(View.VISIBLE);
        } else {
            msgStateView.setVisibility(View.GONE);
        }

        int newMsgCount = MyNoticeDao.getDao().getNewNotifyCount();
        if (msgNewsCount != null) {
            if (newMsgCount > 0) {
                // Resources come from getActivity(), so this must run while the fragment is
                // attached.
                msgNewsCount.setText(getActivity().getResources().getString(R.string.msg_not_read, String.valueOf(newMsgCount)));
            } else {
                msgNewsCount.setText(R.string.me_msg_desc);
            }
        }
    }

    /**
     * Redraws the logged-in header from stored profile keys. The title bar colour depends on
     * whether the app style is "1", and the setting icon changes to the variant that matches that
     * background.
     */
    private void updateLoginView() {
        KLog.d("更新为 登录 状态");
        mLoginOffView.setVisibility(View.GONE);
        mLoginOnView.setVisibility(View.VISIBLE);
        mLoginOnView.updateAllView();

        if("1".equals(GalnefenApplication.getApp().getAppStyle())){
            mTitle.setBackgroundColor(Color.parseColor("#666666"));
        }else{
            mTitle.setBackgroundColor(Color.parseColor("#7056f3"));
        }

        mSetting.setImageResource(R.drawable.me_set_btn_selector);
    }

    /**
     * Shows the login buttons and restores the light title colour and the gray setting icon used
     * when no one is logged in.
     */
    private void updateLogoutView() {
        KLog.d("更新为  用户未登录");
        mLoginOffView.setVisibility(View.VISIBLE);
        mLoginOnView.setVisibility(View.GONE);
        mTitle.setBackgroundColor(Color.parseColor("#f5f5f5"));
        mSetting.setImageResource(R.drawable.me_set_btn_gray_selector);
    }

    @Override
    public void onClick(View v) {
        // One handler serves every row, keyed by view id. Ids from either layout can arrive here,
        // and an unmatched id falls to the empty default.
        switch (v.getId()) {
            case R.id.wx:
                KLog.d("点击wx登录");
                // The three social logins share the same guard order: a fast double tap is
                // ignored, and no network shows a toast. WeChat alone also requires the WeChat app
                // to be installed before bizOauthLogin starts.
                if (CommonUtil.isFastDoubleClick()) {
                    return;
                }

                if (!NetWorkUtil.isNetworkConnected(getActivity())) {
                    showToast(getString(R.string.http_network_error));
                    return;
                }

                if (!AppInstallHelper.isWeixinAvilible(getActivity())) {
                    showToast(getString(R.string.sharedialog_not_install_weixin));
                    return;
                }
                bizOauthLogin.loginWX();
                break;
            case R.id.qq:
                KLog.d("点击QQ登录");
                if (CommonUtil.isFastDoubleClick()) {
                    return;
                }

                if (!NetWorkUtil.isNetworkConnected(getActivity())) {
                    showToast(getString(R.string.http_network_error));
                    return;
                }

                bizOauthLogin.loginQQ();
                break;
            case R.id.sina:
                KLog.d("点击sina登录");
                if (CommonUtil.isFastDoubleClick()) {
                    return;
                }

                if (!NetWorkUtil.isNetworkConnected(getActivity())) {
                    showToast(getString(R.string.http_network_error));
                    return;
                }

                bizOauthLogin.loginSina();
                break;
            case R.id.mobile:
                KLog.d("点击手机用户登录");
                // Phone login opens BizLogin's screen directly, without the double-tap and network
                // checks used by the social buttons.
                BizLogin.startActivity(getActivity());
                break;
            case R.id.channel_login_on:
                // In the vertical layout, a tap on the header root does nothing. Navigation then
                // comes only from the user_icon case below.
                if (!USE_VERTICAL_UI) GotoActivityHelper.gotoUserInfoActivity(getActivity());
                break;
            case R.id.user_icon:
                // 完善资料入口
                GotoActivityHelper.gotoUserInfoActivity(getActivity());
                break;
            case R.id.msg_view:
                GotoActivityHelper.gotoNotifyActivity(getActivity());
                break;
            case R.id.setting:
                GotoActivityHelper.gotoSettingActivity(getActivity());
                break;

            case R.id.funds_view:
                GotoActivityHelper.gotoFundsCenterActivity(getActivity());
                break;
            case R.id.product_map_view:
                GotoActivityHelper.goToNavigationMapActivity(getActivity());
                break;
            case R.id.myshop_view:
            // Both shop rows fall through to the new shop screen. shop_view_former keeps the older
            // screen.
            case R.id.shop_view:
                GotoActivityHelper.gotoMyShopActivityNew(getActivity());
                break;
            case R.id.shop_view_former:
                GotoActivityHelper.gotoMyShopActivity(getActivity());
                break;
            case R.id.feedback_view:
                KLog.d("点击 用户反馈");
                if (!GotoActivityHelper.checkLogin(getContext())) {
                    return;
                }

                // When KEY_IS_CERTIFICATION is "1", feedback needs a bound mobile.
                // checkIsBindPhone returns true after it has shown its dialog, so the method stops
                // there.
                String isFeedBackNeedCertification = SettingDao.getDao().getKeyValue(ConfigType.KEY_IS_CERTIFICATION, "0");
                if (TextUtils.equals(isFeedBackNeedCertification, "1")) {
                    if (checkIsBindPhone()) {
                        return;
                    }
                }

                GotoActivityHelper.gotoStaticWebAcitivityNew(getActivity());
                break;
            case R.id.songlist_view:
                KLog.d("点击 我的听单");
                GotoActivityHelper.gotoMyPlayListActivity(getActivity());
                break;
            case R.id.history_view:
                GotoActivityHelper.gotoMyHistoryActivity(getActivity());
                break;
            case R.id.download_view:
                KLog.d("点击 我的下载");
                break;
            case R.id.circle_view:
                // 我的圈子
                startActivity(new Intent(getActivity(), CircleMainActivity.class));
                break;
            case R.id.collection_view:
                // 我的收藏
                GotoActivityHelper.goToMyCollectionActivity(getActivity());
                break;
            case R.id.contribute_view:
                // 我的投稿
                GotoActivityHelper.goToMyContributionActivity(getActivity());
                break;
            case R.id.packet_view:
                // 我的红包
                GotoActivityHelper.goToMyLottery(getActivity());
                break;
            case R.id.mycredits_view:
                KLog.d("点击 积分");
                // 我的积分
                GotoActivityHelper.gotoCreditsActivity(getContext());
                break;
            case R.id.invite_view:
                // 我的邀请
                GotoActivityHelper.gotoMyInviteActivity(getActivity());
                break;
            case R.id.invite_register_view:
                // 邀请注册
                GotoActivityHelper.gotoInvatationRegisterActivity(getActivity());
                break;

            case R.id.level_ll:
                KLog.d("点击 等级");
                // The level page opens only for a logged-in user, and only when CreditsTaskHelper
                // returns a non-empty URL.
                if (GotoActivityHelper.checkLogin(getContext())) {
                    String url = CreditsTaskHelper.getCreditLevelUrl();
                    if (!TextUtils.isEmpty(url)) {
                        KLog.d(String.format("creditLevelUrl=%s", url));
                        GotoActivityHelper.gotoComWebPage(getContext(), url, false);
                    }
                }
                break;
            case R.id.open_channel_ll:
                KLog.d("点击 开频道或发直播");
                break;
            case R.id.btn_open_channel: //进入开频道
            case R.id.check_msg: //开频道 审核
                KLog.d("点击 我也要开频道/频道开通审核中");
                // The open-channel button and the under-review text share one flow: login check,
                // mobile check, then the KEY_REGISTER_APP_SPACE page.
                if (!GotoActivityHelper.checkLogin(getActivity())) {
                    KLog.i("还未登录");
                    return;
                }
                if(!checkBindMobile()) {
                    showBindDialog();
                    return ;
                }
                String url = SettingDao.getDao().getKeyValue(ConfigType.KEY_REGISTER_APP_SPACE, "");
                KLog.d("url:"+url);
                GotoActivityHelper.gotoOpenChannelWeb(getActivity(),url);
                break;
            case R.id.begin_live://发起直播
                KLog.d("点击 开始直播吧");
                // Go-live uses the same login and mobile guards before opening the live main
                // screen.
                if (!GotoActivityHelper.checkLogin(getActivity())) {
                    KLog.i("还未登录");
                    return;
                }
                if(!checkBindMobile()) {
                    showBindDialog();
                    return ;
                }
                GotoActivityHelper.gotoLiveMainActivity(getActivity());
                break;
            case R.id.reject_msg: //开频道 审核被拒
                KLog.d("频道申请未通过，点此查看");
                // The rejected-application page needs only a login. Unlike the other channel
                // actions, it does not require a bound mobile.
                if (!GotoActivityHelper.checkLogin(getActivity())) {
                    KLog.i("还未登录");
                    return;
                }
                String urlReject = SettingDao.getDao().getKeyValue(ConfigType.KEY_REGISTER_AUDIT_INFO, "");
                KLog.d("url:"+urlReject);
                GotoActivityHelper.gotoOpenChannelWeb(getActivity(),urlReject);
                break;
            default:
                break;
        }
    }

    /**
     * Returns true only when a non-empty mobile is stored. This is the opposite sense to
     * checkIsBindPhone, which returns true when the mobile is missing.
     */
    private boolean checkBindMobile() {
        String bindMobile = SettingDao.getDao().getKeyValue(ConfigType.KEY_USER_MOBILE, "");
        if(TextUtils.isEmpty(bindMobile)) {
            return false;
        }
        return true;
    }

    /**
     * Shows a two-button prompt. The positive button opens ModifyUserInfoActivity in bind_mobile
     * mode with plain startActivity, so no result comes back to this fragment. The inner listeners
     * can use the local dialog because it is never reassigned.
     */
    private void showBindDialog() {
        CommonDialog dialog = new CommonDialog(getActivity());
        dialog.setMessage(R.string.bind_mobile_first);
        dialog.setCancleButton(new CommonDialog.BtnClickedListener() {
            @Override
            public void onBtnClicked() {
                dialog.dismiss();
            }
        },"取消");

        dialog.setPositiveButton(new CommonDialog.BtnClickedListener() {
            @Override
            public void onBtnClicked() {
                Intent i = new Intent(getActivity(),ModifyUserInfoActivity.class);
                i.putExtra("user_info_flag","bind_mobile");
                startActivity(i);
                dialog.dismiss();
            }
        },"去绑定");
        dialog.showDialog();
    }

    /**
     * 检查用户是否绑定手机号
     * @return 若未绑定返回true
     */
    private boolean checkIsBindPhone() {
        // Differs from showBindDialog in three ways: it centres the message, adds the
        // user_phone_force extra, and starts the bind screen for a result with
        // ACTIVITY_REQUEST_CODE_BIND. It returns true whenever the prompt is shown, so callers
        // must abort their action.
        if (TextUtils.isEmpty(SettingDao.getDao().getKeyValue(ConfigType.KEY_USER_MOBILE, ""))) {
            final CommonDialog bindPhoneDialog = new CommonDialog(getContext());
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
                    Intent i = new Intent(getContext(), ModifyUserInfoActivity.class);
                    i.putExtra("user_info_flag","bind_mobile");
                    i.putExtra("user_phone_force","8");
                    startActivityForResult(i,ACTIVITY_REQUEST_CODE_BIND);
                }
            }, "去绑定");
            bindPhoneDialog.showDialog();
            return true;
        }
        return false;
    }
    @Override
    public void handleFragmentMessage(Message msg) {
        super.handleFragmentMessage(msg);
        switch (msg.what) {
            case BizLogin.MSG_AUTH_LOGIN_SUCCESS: // 登录成功
                // After a successful login, several steps run before the header is redrawn: the
                // wait dialog closes, a login broadcast is sent, WebView cookies are cleared,
                // share data is saved, and subscribed channels sync in the background.
                cancleWaitDialog();
                KLog.d("登录成功,刷新界面");
                BroadcastHelper.sendLoginSuccBroadcast(getActivity());
                WebViewUtil.clearWebCookies();
                BizSubscripteGuidAct.saveShareDataToDB();
                BackgroudTaskManager.getInstance().execute( new SynchSubScripteChannelTask());

                // For example, if isFirstLogin is "1" and certification is "1", the bind-phone
                // screen opens and this handler does not redraw the header. The next onResume
                // redraws it. Every other combination redraws the header immediately.
                String isFirstLogin = SettingDao.getDao().getKeyValue(ConfigType.KEY_IS_FIST_LOGIN,"0");
                KLog.d("isFistLogin:_"+isFirstLogin);
                if("1".equals(isFirstLogin)){//检查绑定手机，非第一次登录，跳过此步
                    String isFeedBackNeedCertification = SettingDao.getDao().getKeyValue(ConfigType.KEY_IS_CERTIFICATION, "0");
                    if (TextUtils.equals(isFeedBackNeedCertification, "1")) {
                        BizPerfectInformation.startBindPhoneActivity(getActivity());
                    } else {
                        updateLoginView();
                    }
                }else {
                    updateLoginView();
                }

                // Refreshes notices, reports the open-client credit task and requests fresh wealth
                // for the new account. This runs even when the bind-phone screen was opened.
                GetMyNoticeListManager.getInstance().getNoticeList();

                // 开放端任务
                CreditsTaskHelper.doTask(TaskType.open_client);

                CreditsTaskHelper.getWealth(true);
                break;
            case BizLogin.MSG_LOGIN_FAILED: // 登录失败
                KLog.d("登录失败");
                cancleWaitDialog();
                break;
            case BizLogin.MSG_AUTH_COMPLETE: // 授权成功
                KLog.d("授权成功");
                // The wait dialog is given waitDialogCallBack, so cancelling it aborts the pending
                // login request. oauthLogin receives the whole auth message.
                showWaitDialog("正在登录，请稍候...", waitDialogCallBack);
                bizOauthLogin.oauthLogin(msg);
                break;
            case BizLogin.MSG_AUTH_CANCEL: // 授权取消
                cancleWaitDialog();
                showToast(getString(R.string.auth_cancel));
                break;
            case BizLogin.MSG_AUTH_ERROR: // 授权出错
                cancleWaitDialog();
                showToast(getString(R.string.auth_error));
                break;
            // GET_YANGFAN_STATUS only re-reads the channel status. It does not touch the login header.
            case BizMineAct.GET_YANGFAN_STATUS: // 扬帆号审核状态刷新
                KLog.d("收到刷新扬帆号审核状态广播");
                updateYangfanStatus();
                break;
        }
    }

    /**
     * Cancels whatever HttpRequestManager request is registered under the tag "login". It only has
     * an effect while the token login from MSG_AUTH_COMPLETE is pending.
     */
    public CommonWaitDialog.IWaitDialogCallBack waitDialogCallBack = new CommonWaitDialog.IWaitDialogCallBack() {
        @Override
        public void cancelRequest() {
            HttpRequestManager.getInstance().cancelRequest("login");
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Wraps a root view so the logged-in and logged-out sections can be shown or hidden through
     * one call.
     */
    private class LoginBaseView {
        protected View view;

        public LoginBaseView(View view) {
            this.view = view;
        }

        public void setVisibility(int v) {
            view.setVisibility(v);
        }
    }

    /**
     * Holds the four login buttons found inside the logged-out section. parent is the same view
     * that the base class stores.
     */
    private class LoginOffView extends LoginBaseView {
        private View parent;
        private ImageView loginQQ;
        private ImageView loginWX;
        private ImageView loginSina;
        private TextView loginMobile;

        LoginOffView(View view) {
            super(view);
            parent = view;

            loginQQ = (ImageView) view.findViewById(R.id.qq);
            loginWX = (ImageView) view.findViewById(R.id.wx);
            loginSina= (ImageView) view.findViewById(R.id.sina);

            loginMobile = (TextView) parent.findViewById(R.id.mobile);
        }

        public View getParentView() {return parent; }
    }

    /**
     * Holds the avatar, the avatar review tag, the nickname and the cover image of the logged-in
     * header. The review tag may be missing from the layout.
     */
    private class LoginOnView extends LoginBaseView {
        private View parent;
        private RoundCornerImageView userIcon;
        private TextView verityTag;
        private TextView nickNameTxt;
        private ImageView coverIv;

        LoginOnView(View view) {
            super(view);
            parent = view;

            userIcon = (RoundCornerImageView) parent.findViewById(R.id.user_icon);
            verityTag = parent.findViewById(R.id.tv_verify_tag_avatar);
            // Rounding by half the icon size makes the avatar a circle. Each layout has its own
            // size dimension.
            if(USE_VERTICAL_UI)
              userIcon.setRound(getResources().getDimensionPixelSize(R.dimen.me_vertical_head_icon_size) / 2);
            else userIcon.setRound(getResources().getDimensionPixelSize(R.dimen.me_head_icon_size) / 2);
            nickNameTxt = (TextView) parent.findViewById(R.id.nick_name);

            coverIv = (ImageView) parent.findViewById(R.id.cover_iv);
        }

        public View getParentView() {
            return parent;
        }

        /**
         * The nickname and avatar are always refreshed. The cover background is loaded only in the
         * non-vertical layout.
         */
        public void updateAllView() {
            updateNick();
            updateIcon();
            if(USE_VERTICAL_UI)
              return; // update background no needed.

            updateBackGroud();
        }

        /**
         * Loads the cover from a local file path. An empty path, or a file that BitmapFactory
         * cannot decode (it returns null), falls back to me_bg.
         */
        private void updateBackGroud(){
            String path = SettingDao.getDao().getKeyValue(ConfigType.KEY_AVATAR_BG, "");//背景图存储地址
            KLog.d("加载本地背景图片path=" + path);
            if(TextUtils.isEmpty(path)){//若本地没存，用默认
                coverIv.setImageResource(R.drawable.me_bg);
            }else{
                Bitmap bm = BitmapFactory.decodeFile(path);
                if(bm != null) {
                    BitmapDrawable bmpDraw = new BitmapDrawable(bm);
                    coverIv.setImageDrawable(bmpDraw);
                }else{
                    coverIv.setImageResource(R.drawable.me_bg);
                }

            }
        }


        /**
         * An unset nickname gives an empty string, so the text view is blanked rather than left
         * with an old value.
         */
        private void updateNick() {
            String nick = SettingDao.getDao().getKeyValue(ConfigType.KEY_USER_NICKNAME, "");//呢称
            nickNameTxt.setText(nick);
            KLog.d("昵称：nick=" + nick);
        }


        /**
         * Chooses which avatar URL to show. For example, with checkStatus "1" and a non-empty
         * KEY_AVATAR_NEW, the new avatar replaces KEY_AVATAR_AUTO. With any other status, or an
         * empty new URL, the auto avatar stays. An empty final URL shows the default icon.
         */
        private void updateIcon() {
            String headUrl = SettingDao.getDao().getKeyValue(ConfigType.KEY_AVATAR_AUTO, "");//头像地址
            String newAvatar = SettingDao.getDao().getKeyValue(ConfigType.KEY_AVATAR_NEW, "");//新头像地址
            String checkStatus = SettingDao.getDao().getKeyValue(ConfigType.KEY_AVATAR_CHECK_STATUS,"");

            if((TextUtils.equals(checkStatus, "1")||TextUtils.equals(checkStatus, "2"))&&!TextUtils.isEmpty(newAvatar)) {
                headUrl = newAvatar;
            }
            
            KLog.d("加载头像：headUrl=" + headUrl);
            if(TextUtils.isEmpty(headUrl)){
                userIcon.setImageResource(R.drawable.ic_user_default);
            }else{
                // The URL gets a resize suffix before loading. The default icon serves as both
                // placeholder and error image. DiskCacheStrategy.NONE keeps Glide from caching the
                // avatar on disk, so each load fetches it again.
                Glide.with(userIcon.getContext())
                        .load(ImageProcessHelper.appendPhotoUrlResizeFormatString(headUrl))
                        .placeholder(R.drawable.ic_user_default)
                        .error(R.drawable.ic_user_default)
                        .centerCrop()
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .crossFade()
                        .into(userIcon);
            }

            // The tag reflects the same checkStatus: "1" shows the under-review label, "2" asks
            // the user to replace the avatar, and any other value hides the tag.
            if(null != verityTag){
                  if(TextUtils.equals(checkStatus, "1")) {
                      verityTag.setVisibility(View.VISIBLE);
                      verityTag.setText("审核中");
                  }else if (TextUtils.equals(checkStatus, "2")) {
                      verityTag.setVisibility(View.VISIBLE);
                      verityTag.setText("*请更换");
                  }else{
                      verityTag.setVisibility(View.GONE);
                  }

            }
        }
    }

    /**
     * Null data is ignored. The text is updated only when the layout provides level_txt.
     */
    private void updateCreditsView (CreditsTaskBean data) {
        if(data == null) return;
        if(levelTxt != null) {
            levelTxt.setText("" + data.getLevelTitle());
        }
    }

    /**
     * Redraws the notice dot and count from MyNoticeDao each time a NewMsgNotifyEvent arrives.
     */
    public void onEvent(NewMsgNotifyEvent event) {
        KLog.i("Receive NewMsgNotifyEvent");
        updateNewNoticeState();
    }

    /**
     * Receives any posted object and acts only on two types. A CreditsRefreshEvent with needQuery
     * set triggers a new wealth request. Otherwise, its bean is checked with isDataDiff and then
     * shown. A LoginStatusNotifyEvent re-runs onResume, which redraws the whole screen.
     */
    public void onEventMainThread(Object event) {
        KLog.i("Received CreditsRefreshEvent");
        if (event instanceof CreditsRefreshEvent) {
            CreditsRefreshEvent creditsRefreshEvent = (CreditsRefreshEvent) event;
            if (creditsRefreshEvent.needQuery) {
                KLog.i("needQuery---getWealth");
                CreditsTaskHelper.getWealth(true);
            } else if (creditsRefreshEvent.bean != null) {
                KLog.i("bean---updateCreditsView");
                CreditsTaskHelper.isDataDiff(creditsRefreshEvent.bean);
                updateCreditsView(creditsRefreshEvent.bean);
            }
        } else if (event instanceof LoginStatusNotifyEvent) {
            onResume();
        }
    }

    @Override
    public void initImmersionBar() {
        // Dark status-bar text keeps the icons readable over this screen's light title
        // backgrounds.
        ImmersionBar.with(this).statusBarDarkFont(true).init();
    }

    @Override
    public boolean immersionBarEnabled() {
        return true;
    }

    @Override
    protected boolean needRegistEventBus() {
        return true;
    }
}
