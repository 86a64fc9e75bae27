/*
 * Shows and edits the logged-in user's profile: nickname, gender, birthday, introduction, phone
 * number, password, WeChat/QQ/Sina Weibo bindings and the invitation label. Each field is first
 * filled from local storage (SettingDao and SPUtil). Edits are sent as BizUserInfo requests. Their
 * replies arrive as handler messages in handleActMessage, which updates the view and writes the
 * confirmed value back to SettingDao. The introduction, phone and password are edited in separate
 * activities, and their results return through onActivityResult under the request codes. Logging
 * out posts a login-status event, sends a broadcast, clears web cookies and closes the screen.
 */
package com.elnenix.yangfan.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.galnefen.android.helper.AppInstallHelper;
import com.galnefen.android.http.BaseRespBean;
import com.galnefen.android.log.KLog;
import com.galnefen.android.util.CommonUtil;
import com.galnefen.android.util.NetWorkUtil;
import com.galnefen.android.util.SPUtil;
import com.galnefen.android.util.ToastUtil;
import com.elnenix.library.util.WebViewUtil;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.component.BindSwitchButton;
import com.elnenix.yangfan.component.BottomButtonMenu;
import com.elnenix.yangfan.component.BottomDatePicker;
import com.elnenix.yangfan.component.BottomEditMenu;
import com.elnenix.yangfan.component.BottomMenuWindow;
import com.elnenix.yangfan.creditstask.CreditsTaskHelper;
import com.elnenix.yangfan.creditstask.TaskType;
import com.elnenix.yangfan.db.dao.ConfigType;
import com.elnenix.yangfan.db.dao.SettingDao;
import com.elnenix.yangfan.event.EventBusHelper;
import com.elnenix.yangfan.event.bean.LoginStatusNotifyEvent;
import com.elnenix.yangfan.helper.GotoActivityHelper;
import com.elnenix.yangfan.http.bean.UserBindBean;
import com.elnenix.yangfan.ui.biz.BizInviteMore;
import com.elnenix.yangfan.ui.biz.BizLogin;
import com.elnenix.yangfan.ui.biz.BizMineAct;
import com.elnenix.yangfan.ui.biz.BizOauthLogin;
import com.elnenix.yangfan.ui.biz.BizUserInfo;

public class UserInfoActivity extends UserBaseActivity implements View.OnClickListener {

    /**
     * Extra key that onActivityResult reads the new introduction text from when request code 100
     * returns.
     */
    public static final String INTRODUCE_TXT = "introduce_txt";
    /**
     * Extra key that onActivityResult reads the phone number from after the password, bind-phone
     * and change-phone screens return; an empty or missing value hides the password row.
     */
    public static final String MOBILE_TXT = "mobile_txt";
    /**
     * Request codes for startActivityForResult. They must stay distinct because onActivityResult
     * routes on them; 101, 102 and 103 share one handler there.
     */
    public static final int ACTIVITY_REQUEST_CODE_INTRODUCE = 100;
    public static final int ACTIVITY_REQUEST_CODE_PWD = 101;
    public static final int ACTIVITY_REQUEST_CODE_BIND = 102;
    public static final int ACTIVITY_REQUEST_CODE_CHANGE = 103;
    private TextView introduce;
    private TextView gender;
    private TextView nickName;
    private TextView birth;
    private TextView mobile;
    private TextView password;

    private Button exitLogin;
    private BindSwitchButton wxBtn;
    private BindSwitchButton qqBtn;
    private BindSwitchButton sinaBtn;

    private BizUserInfo mBiz;
    private BizMineAct bizMineAct;
    /**
     * Pending values. Each is set just before its BizUserInfo request and is only shown and saved
     * when the matching success message arrives, so a failed request leaves both the view and the
     * stored value unchanged.
     */
    private String newGenderStr;
    private String newNickStr;
    private String newBirthStr;
    private String newIntroduceStr;

    private View genderView;
    private View nickView;
    private View birthView;
    private View introView;
    private View pwdView;
    private View mobileView;

    private View mobileArrow;
    /**
     * Read from SPUtil in initBaseInfo. When true, the phone row loses its click listener and
     * arrow, so the bind or change phone screens cannot be opened from here.
     */
    private boolean mIsFromOneKeyLogin = false;// 是否是通过一键登录来登录的

    // 三方绑定
    // 微信图标
    private ImageView wxImage;
    // qq图标
    private ImageView qqImage;
    // 徽博图标
    private ImageView sinaImage;

    private BizOauthLogin bizOauthLogin;

    /**
     * One in-progress flag per platform. Each is set when its OAuth login starts and cleared by
     * its bind success or failure message and on every onResume. While set, a second bind tap is
     * rejected with a toast.
     */
    private boolean wxIsBinding = false;
    private boolean qqIsBinding = false;
    private boolean sinaIsBinding = false;

    private SettingDao settingDao;

    private String userInfoType;
    private TextView myinviteTv;
    private View myinviteView;

    @Override
    protected int getContentViewRes() {
        return R.layout.user_info;
    }

    @Override
    protected int getHeadIconRes() {
        return R.id.img_user_icon;
    }

    @Override
    protected int getHeadBgRes() {
        return R.id.lt_cover;
    }

    @Override
    protected int getHeadBgTagRes() {
        return R.id.tv_verify_tag_bg;
    }

    @Override
    protected  int getHeadIconTagRes() {
        return R.id.tv_verify_tag_avatar;
    }

    @Override
    protected boolean isTitleAchieveBar() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        KLog.d("BEGIN:::");
        getTitleBar().setTitle(getString(R.string.user_title));
        getTitleBar().enableBack();
        settingDao = SettingDao.getDao();
        // The biz helpers post their replies to mHandler, which reaches handleActMessage. They are
        // created before the init calls below because initBindInfo and initUserInfo start requests
        // through them.
        mBiz = new BizUserInfo(mHandler);
        bizMineAct = new BizMineAct(mHandler);
        bizOauthLogin = new BizOauthLogin(mHandler, this);

        // 初始化UI
        initBaseInfo();
        // Local values are shown first. initBindInfo then applies the cached bindings and asks the
        // server again, and initUserInfo requests the profile.
        initBindInfo();
        initUserInfo();
        KLog.d("END:::");
    }
    @Override
    protected void onResume() {
        super.onResume();
        KLog.d("BEGIN:::");
        // Refreshes the switches from the cached bind info, which may have changed while another
        // screen was in front. The in-progress flags are then cleared so that a bind left
        // unfinished in a third-party app can be started again.
        updateBindBtnInfo();
        wxIsBinding = false;
        qqIsBinding = false;
        sinaIsBinding = false;
        updateInviteInfo();
        KLog.d("END:::");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void initUserInfo() {
        // 获取个人中心信息
        bizMineAct.getUserInfo();
    }

    private void initBindInfo() {
        // The cached string is parsed into a UserBindBean by setting it as the data of an empty
        // BaseRespBean and calling parseData.
        String bindInfo = SettingDao.getDao().getKeyValue(ConfigType.KEY_THIRD_PART_BIND_INFO, "");
        if (!TextUtils.isEmpty(bindInfo)) {
            BaseRespBean bean = new BaseRespBean();
            bean.setData(bindInfo);
            UserBindBean userBindBean = bean.parseData(UserBindBean.class);

            String isWxBind = userBindBean.getWeixin();
            String isQQBind = userBindBean.getQq();
            String isSina = userBindBean.getSina();
            KLog.d("isWxBind=" + isWxBind + "|isQQBind=" + isQQBind + "isSina=" + isSina);
            // Only the string "1" counts as bound. Any other value, including null, gives an
            // unchecked switch and the off icon; for example, weixin "1" and qq "0" leave only the
            // WeChat switch checked.
            if ("1".equals(isWxBind)) {
                wxBtn.setChecked(true);
                wxImage.setBackgroundResource(R.drawable.user_wx_on);
            } else {
                wxBtn.setChecked(false);
                wxImage.setBackgroundResource(R.drawable.user_wx_off);
            }
            if ("1".equals(isQQBind)) {
                qqBtn.setChecked(true);
                qqImage.setBackgroundResource(R.drawable.user_qq_on);
            } else {
                qqBtn.setChecked(false);
                qqImage.setBackgroundResource(R.drawable.user_qq_off);
            }
            if ("1".equals(isSina)) {
                sinaBtn.setChecked(true);
                sinaImage.setBackgroundResource(R.drawable.user_sina_on);
            } else {
                sinaBtn.setChecked(false);
                sinaImage.setBackgroundResource(R.drawable.user_sina_off);
            }
            // The server is asked even when a cache exists; its reply, GET_USER_BIND_INFO, makes
            // handleActMessage call updateBindBtnInfo.
            mBiz.getUserBindInfo();
        } else {
            // 刷新
            mBiz.getUserBindInfo();
            // With no cache, the switches stay hidden. They become visible again only in
            // updateBindBtnInfo, and only once it finds non-empty cached bind data.
            wxBtn.setVisibility(View.GONE);
            qqBtn.setVisibility(View.GONE);
            sinaBtn.setVisibility(View.GONE);
        }
    }

    /**
     * 初始化邀请角标
     */
    public void initInviteInfo(){
        // Reads the invitation code and inviter name stored for the current user ID; both default
        // to an empty string.
        String userId = BizLogin.getUserId();
        String inviteCode = (String) SPUtil.getUserParam(userId, this, "invitationCode",
                "");
        String inviteUserName = (String) SPUtil.getUserParam(userId, this, "inviteUserName",
                "");
        // The label is set only when both the code and the inviter name are stored. Otherwise the
        // server is asked again, and the reply arrives as MSG_CLIENTREPEAT_INVITED or MSG_CLIENTREPEAT_UNINVITED.
        if(!TextUtils.isEmpty(inviteCode) && !TextUtils.isEmpty(inviteUserName)){
            myinviteTv.setText(getResources().getString(R.string.info_invited, inviteUserName));
            return;
        }else{
            //再查询一次
            BizInviteMore bizInviteMore = new BizInviteMore(mHandler);
            bizInviteMore.createClientRepeatInviteRequest();
        }

    }

    /**
     * 更新邀请角标
     */
    public void updateInviteInfo(){
        // Unlike initInviteInfo, this never queries the server. If either stored value is empty,
        // the label keeps whatever text it already has. It runs on each onResume and on
        // MSG_CLIENTREPEAT_INVITED.
        String userId = BizLogin.getUserId();
        String inviteCode = (String) SPUtil.getUserParam(userId, this, "invitationCode",
                "");
        String inviteUserName = (String) SPUtil.getUserParam(userId, this, "inviteUserName",
                "");
        if(!TextUtils.isEmpty(inviteCode) && !TextUtils.isEmpty(inviteUserName)){
            myinviteTv.setText(getResources().getString(R.string.info_invited, inviteUserName));
        }
    }

    /**
     * 点击邀请好友
     */
    public void clickInviteView(){
            // Passes the stored code and name as read; they are empty strings when nothing is
            // stored.
            String userId = BizLogin.getUserId();
            String inviteCode = (String) SPUtil.getUserParam(userId, this, "invitationCode",
                    "");
            String inviteUserName = (String) SPUtil.getUserParam(userId, this, "inviteUserName",
                    "");
            GotoActivityHelper.gotoMyInviteInfoActivity(inviteCode,inviteUserName,this);


    }

    private void initBaseInfo() {
        // The stored nickname defaults to an empty string, so the nickname row is blank until the
        // profile is saved locally.
        String nickStr = settingDao.getKeyValue(ConfigType.KEY_USER_NICKNAME, "");
        nickName.setText(nickStr);

        // Stored gender codes: "0" is unset, "1" male, "2" female, matching the codes sent in
        // onClick. Any other stored value is shown as the raw string, for example "3".
        String gtderStr = settingDao.getKeyValue(ConfigType.KEY_USER_SEX, "0");
        if ("0".equals(gtderStr)) {
            gtderStr = getString(R.string.user_gender_desc);
        } else if ("1".equals(gtderStr)) {
            gtderStr = getString(R.string.user_male);
        } else if ("2".equals(gtderStr)) {
            gtderStr = getString(R.string.user_female);
        }
        gender.setText(gtderStr);

        // A missing birthday falls back to the same string resource that is shown for an unset
        // gender.
        String birthStr = settingDao.getKeyValue(ConfigType.KEY_USER_BIRTHDAY, getResources().getString(R.string.user_gender_desc));
        birth.setText(birthStr);

        String introStr = settingDao.getKeyValue(ConfigType.KEY_USER_SIGNATURE, getResources().getString(R.string.user_introduce_desc));
        introduce.setText(introStr);

        String mobileStr = settingDao.getKeyValue(ConfigType.KEY_USER_MOBILE, "");
        // The phone number is shown only when logged in and a number is stored. The password row
        // is visible only in that case, the same rule onActivityResult applies after the phone
        // screens return.
        if (BizLogin.isLogin() && !TextUtils.isEmpty(mobileStr)) {
            mobile.setText(mobileStr);
            pwdView.setVisibility(View.VISIBLE);
        } else {
            mobile.setText(getResources().getString(R.string.user_mobile_desc));
            pwdView.setVisibility(View.GONE);
        }

        // 是否是通过一键登录来登录的
        mIsFromOneKeyLogin = (Boolean) SPUtil.get(this, "login_type_one_key", false);
        if (mIsFromOneKeyLogin) { // 是，一键登录
            mobileArrow.setVisibility(View.GONE);
            // This replaces the click listener set in initView, so initBaseInfo must run after the
            // views are bound, or the one-key rule is undone.
            mobileView.setOnClickListener(null);
        } else {
            mobileArrow.setVisibility(View.VISIBLE);
            mobileView.setOnClickListener(this);
        }

    }

    @Override
    protected void initView() {
        // 邀请code
        myinviteView = findViewById(R.id.myinvite_view);
        myinviteTv = (TextView) findViewById(R.id.myinvite_name_txt);
        myinviteView.setOnClickListener(this);

        nickName = (TextView) findViewById(R.id.nick_name_txt);
        // Hides the soft keyboard when the nickname view loses focus.
        nickName.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                KLog.d("EditText焦点变化：b=" + hasFocus);
                if (!hasFocus) { // 失去焦点
                    CommonUtil.hideSoftInputFromWindow(UserInfoActivity.this);
                }
            }
        });
        nickView = findViewById(R.id.nick_name_view);
        nickView.setOnClickListener(this);

        gender = (TextView) findViewById(R.id.gender_txt);
        genderView = findViewById(R.id.gender_view);
        genderView.setOnClickListener(this);

        birth = (TextView) findViewById(R.id.birth_txt);
        birthView = findViewById(R.id.birth_view);
        birthView.setOnClickListener(this);

        introduce = (TextView) findViewById(R.id.introduce_txt);
        introView = findViewById(R.id.introduce_view);
        introView.setOnClickListener(this);

        mobile = (TextView) findViewById(R.id.mobile_txt);
        mobileArrow = findViewById(R.id.mobile_arrow);
        mobileView = findViewById(R.id.mobile_view);
        mobileView.setOnClickListener(this);

        password = (TextView) findViewById(R.id.pwd);
        pwdView = findViewById(R.id.pwd_view);
        pwdView.setOnClickListener(this);

        /* 三方绑定 */
        // 微信解绑绑定
        wxBtn = (BindSwitchButton) findViewById(R.id.wx_btn);
        // Each switch gets the same on and off backgrounds, which setChecked later chooses
        // between.
        wxBtn.setOnBackgroundResource(R.drawable.switch_on);
        wxBtn.setOffBackgroundResource(R.drawable.switch_off);
        wxBtn.setOnClickListener(this);

        // qq解绑绑定
        qqBtn = (BindSwitchButton) findViewById(R.id.qq_btn);
        qqBtn.setOnBackgroundResource(R.drawable.switch_on);
        qqBtn.setOffBackgroundResource(R.drawable.switch_off);
        qqBtn.setOnClickListener(this);

        // 新浪解绑绑定
        sinaBtn = (BindSwitchButton) findViewById(R.id.sina_btn);
        sinaBtn.setOnBackgroundResource(R.drawable.switch_on);
        sinaBtn.setOffBackgroundResource(R.drawable.switch_off);
        sinaBtn.setOnClickListener(this);

        // 微信图标
        wxImage = (ImageView) findViewById(R.id.wx);
        // qq图标
        qqImage = (ImageView) findViewById(R.id.qq);
        // 徽博图标
        sinaImage = (ImageView) findViewById(R.id.sina);
        //退出登录
        exitLogin = (Button) findViewById(R.id.exit_login);
        // Logout is handled in onClick, and the screen closes only after LOG_OUT_SUCCESS arrives.
        exitLogin.setOnClickListener(this);

    }


    //更新对应平台的绑定按钮状态
    public void updateBindBtnInfo(){
      // 更新微信、qq和新浪绑定 bindinfo
        String bindInfo = SettingDao.getDao().getKeyValue(ConfigType.KEY_THIRD_PART_BIND_INFO, "");
        KLog.d("bindInfo=" + bindInfo);
        // Uses the same "1" mapping as initBindInfo. Unlike it, an empty cache leaves the switches
        // as they are instead of hiding them, and no server request is made here.
        if (!TextUtils.isEmpty(bindInfo)) {

            BaseRespBean bean = new BaseRespBean();
            bean.setData(bindInfo);
            UserBindBean userBindBean = bean.parseData(UserBindBean.class);

            String isWxBind = userBindBean.getWeixin();
            String isQQBind = userBindBean.getQq();
            String isSina = userBindBean.getSina();
            KLog.d("isWxBind=" + isWxBind + "|isQQBind=" + isQQBind + "|isSina=" + isSina);
            if ("1".equals(isWxBind)) {
                wxBtn.setChecked(true);
                wxImage.setBackgroundResource(R.drawable.user_wx_on);
            } else {
                wxBtn.setChecked(false);
                wxImage.setBackgroundResource(R.drawable.user_wx_off);
            }
            if ("1".equals(isQQBind)) {
                qqBtn.setChecked(true);
                qqImage.setBackgroundResource(R.drawable.user_qq_on);
            } else {
                qqBtn.setChecked(false);
                qqImage.setBackgroundResource(R.drawable.user_qq_off);
            }
            if ("1".equals(isSina)) {
                sinaBtn.setChecked(true);
                sinaImage.setBackgroundResource(R.drawable.user_sina_on);
            } else {
                sinaBtn.setChecked(false);
                sinaImage.setBackgroundResource(R.drawable.user_sina_off);
            }
            // These are the only lines that make the switches visible again after initBindInfo has
            // hidden them.
            wxBtn.setVisibility(View.VISIBLE);
            qqBtn.setVisibility(View.VISIBLE);
            sinaBtn.setVisibility(View.VISIBLE);
        }



    }

    @Override
    protected void handleActMessage(Message msg) {
        KLog.d();
        // The base class sees every message first. The cases below handle replies from
        // BizUserInfo, the OAuth result from BizLogin and the invitation query from BizInviteMore.
        super.handleActMessage(msg);
        switch (msg.what) {
            case BizUserInfo.UPDATE_NICK_NAME:
                KLog.d("更新昵称UI");
                // Applies the pending nickname set in the nickname dialog only now that the server
                // has confirmed it.
                nickName.setText(newNickStr);
                settingDao.setKeyValue(ConfigType.KEY_USER_NICKNAME, newNickStr);
                break;
            case BizUserInfo.UPDATE_GENDER:
                KLog.d("更新性别UI");
                gender.setText(newGenderStr);
                // Maps the pending display string back to a stored code. Anything other than the
                // unset or male label is saved as "2"; for example, choosing female saves "2".
                if (getString(R.string.user_gender_desc).equals(newGenderStr)) {
                    settingDao.setKeyValue(ConfigType.KEY_USER_SEX, "0");
                } else if (getString(R.string.user_male).equals(newGenderStr)) {
                    settingDao.setKeyValue(ConfigType.KEY_USER_SEX, "1");
                } else {
                    settingDao.setKeyValue(ConfigType.KEY_USER_SEX, "2");
                }
                break;
            case BizUserInfo.UPDATE_BIRTH:
                KLog.d("更新生日UI");
                birth.setText(newBirthStr);
                // Birthday and introduction are shown and persisted from the pending fields set in
                // onClick and onActivityResult.
                SettingDao.getDao().setKeyValue(ConfigType.KEY_USER_BIRTHDAY,
                        newBirthStr);
                break;
            case BizUserInfo.UPDATE_INTRODUCE:
                KLog.d("更新介绍UI 个人中心");
                introduce.setText(newIntroduceStr);
                SettingDao.getDao().setKeyValue(ConfigType.KEY_USER_SIGNATURE,
                        newIntroduceStr);
                break;
            case BizUserInfo.BIND_WX_SUCC:
                KLog.d("绑定微信 success");
                // A bind success clears the in-progress flag, checks the switch, sets the on icon
                // and reports the matching credits task. A bind failure only clears the flag, so
                // the switch keeps its unchecked state.
                wxIsBinding = false;
                wxBtn.setChecked(true);
                wxImage.setBackgroundResource(R.drawable.user_wx_on);
                //做完任务后上传任务
                CreditsTaskHelper.doTask(TaskType.band_webchat);
                break;
            case BizUserInfo.UNBIND_WX_SUCC:
                KLog.d("weixin解绑 success");
                // An unbind success unchecks the switch; an unbind failure only logs, so the
                // switch stays checked and the account is still shown as bound.
                wxBtn.setChecked(false);
                wxImage.setBackgroundResource(R.drawable.user_wx_off);
                break;
            case BizUserInfo.UNBIND_WX_FAILED:
                KLog.d("weixin解绑 failed ");
                break;
            case BizUserInfo.BIND_WX_FAILED:
                KLog.d("绑定微信 failed");
                wxIsBinding = false;
                break;
            case BizUserInfo.BIND_QQ_SUCC:
                KLog.d("绑定QQ success");
                qqIsBinding = false;
                qqBtn.setChecked(true);
                qqImage.setBackgroundResource(R.drawable.user_qq_on);
                CreditsTaskHelper.doTask(TaskType.band_qq);
                break;
            case BizUserInfo.UNBIND_QQ_SUCC:
                KLog.d("qq解绑 success");
                qqBtn.setChecked(false);
                qqImage.setBackgroundResource(R.drawable.user_qq_off);
                break;
            case BizUserInfo.UNBIND_QQ_FAILED:
                KLog.d("qq解绑 failed ");
                break;
            case BizUserInfo.BIND_QQ_FAILED:
                KLog.d("绑定QQ failed");
                qqIsBinding = false;
                break;
            case BizUserInfo.BIND_SINA_SUCC:
                KLog.d("绑定sina success");
                sinaIsBinding = false;
                sinaBtn.setChecked(true);
                sinaImage.setBackgroundResource(R.drawable.user_sina_on);
                CreditsTaskHelper.doTask(TaskType.band_weibo);
                break;
            case BizUserInfo.UNBIND_SINA_SUCC:
                KLog.d("sina解绑 success");
                sinaBtn.setChecked(false);
                sinaImage.setBackgroundResource(R.drawable.user_sina_off);
                break;
            case BizUserInfo.UNBIND_SINA_FAILED:
                KLog.d("sina解绑 failed ");
                break;
            case BizUserInfo.BIND_SINA_FAILED:
                KLog.d("绑定sina failed ");
                sinaIsBinding = false;
                break;
            case BizLogin.MSG_AUTH_COMPLETE:
                KLog.d("授权 success");
                // The authorization message from the third-party login is handed to mBiz.oauth to
                // continue the bind.
                mBiz.oauth(msg);
                break;
            case BizUserInfo.GET_USER_BIND_INFO:
                KLog.d("刷新绑定按钮状态");
                // The reply to getUserBindInfo: the switches are redrawn from the cached bind
                // info.
                updateBindBtnInfo();
                break;
            case BizUserInfo.TOKEN_INVALID:
                KLog.d("token失效");
                // An invalid token closes this screen without any further cleanup here.
                this.finish();
                break;
            case BizUserInfo.LOG_OUT_SUCCESS:
                KLog.d("退出登录成功");
                // 通知登录信息变化
                EventBusHelper.postEvent(new LoginStatusNotifyEvent(false));
                // 发送退出登陆成功广播
                sendBroadcast(new Intent("com.elnenix.yangfan.broadcast.loginout.succ.result"));

                WebViewUtil.clearWebCookies();
                finish();
                break;

            case BizInviteMore.MSG_CLIENTREPEAT_INVITED:
                    // Re-reads the stored code and name; the label changes only if both are now
                    // non-empty.
                    updateInviteInfo();
            break;
            case BizInviteMore.MSG_CLIENTREPEAT_UNINVITED:
                myinviteTv.setText(getResources().getString(R.string.info_uninvite));
                break;

        }
    }

    @Override
    public void onClick(View v) {
        // Declared outside the switch but assigned only in the gender case. It holds the gender
        // label as shown at tap time, and the menu listeners compare against it.
        String oldGenderStr;
        switch (v.getId()) {
            //邀请码按钮
            case R.id.myinvite_view:
                KLog.d("点击 邀请码 item");
                clickInviteView();
                break;
            case R.id.nick_name_view:
                KLog.d("点击 昵称 item");
                // The dialog's OK listener reads the edit box when tapped, not when the dialog is
                // built.
                final BottomEditMenu nickMenu = new BottomEditMenu(this);
                final EditText nickEdit = nickMenu.getNickEdit();
                nickMenu.setOkListener(new BottomEditMenu.OKListener() {
                    @Override
                    public void ok() {
                        // 获取编辑内容
                        newNickStr = nickEdit.getText().toString().trim();
                        // The text is trimmed, so a nickname made only of spaces is rejected with
                        // a toast. Otherwise the request is sent, and the row changes only when
                        // UPDATE_NICK_NAME arrives.
                        if (TextUtils.isEmpty(newNickStr)) {
                            KLog.d("昵称不能为空");
                            ToastUtil.showToast("昵称不能为空");
                        } else {
                            mBiz.modifyNickName(newNickStr);
                        }
                    }
                });
                // 显示原始昵称
                String nickName = SettingDao.getDao().getKeyValue(ConfigType.KEY_USER_NICKNAME, "");
                if (!TextUtils.isEmpty(nickName)) {
                    nickEdit.setText(nickName.trim());
                    // 设置光标位置
                    nickEdit.setSelection(nickEdit.getEditableText().length());
                }
                nickMenu.show();
                break;
            case R.id.gender_view:
                // If the chosen option equals the label shown at tap time, the listener returns
                // without a request; for example, tapping male while the row already shows male
                // does nothing.
                oldGenderStr = gender.getText().toString().trim();
                KLog.d("点击 性别 item");
                BottomButtonMenu genderMenu = new BottomButtonMenu(this);
                genderMenu.addButtonFirst(new BottomMenuWindow.MenuClickedListener() {

                    @Override
                    public void onMenuClicked(int id, String key) {
                        KLog.d("修改性别---男");
                        if (getResources().getString(R.string.user_male)
                                .equals(oldGenderStr)) {// 与原始性别一致
                            return;
                        }
                        newGenderStr = getString(R.string.user_male);
                        // The codes "1", "2" and "0" match those initBaseInfo decodes and the
                        // UPDATE_GENDER handler saves.
                        mBiz.modifyGender("1");
                    }
                }, getString(R.string.user_male));
                genderMenu.addButtonSecond(new BottomMenuWindow.MenuClickedListener() {

                    @Override
                    public void onMenuClicked(int id, String key) {
                        KLog.d("修改性别---女");
                        if (getResources().getString(R.string.user_female)
                                .equals(oldGenderStr)) {// 与原始性别一致
                            return;
                        }
                        newGenderStr = getString(R.string.user_female);
                        mBiz.modifyGender("2");
                    }
                }, getString(R.string.user_female));
                genderMenu.addButtonThird(new BottomMenuWindow.MenuClickedListener() {

                    @Override
                    public void onMenuClicked(int id, String key) {
                        KLog.d("修改性别--保密");
                        if (getResources().getString(R.string.user_gender_desc)
                                .equals(oldGenderStr)) {// 与原始性别一致
                            return;
                        }
                        newGenderStr = getString(R.string.user_gender_desc);
                        mBiz.modifyGender("0");
                    }
                }, getString(R.string.user_gender_desc));
                genderMenu.show();
                break;
            case R.id.birth_view:
                KLog.d("点击 生日 item");
                BottomDatePicker menu = new BottomDatePicker(this, getResources()
                        .getString(R.string.choose_birth));
                menu.setOnDateSelectListener(new BottomDatePicker.OnDateSelectListener() {
                    @Override
                    public void onSelected(int year, int month, int day) {
                        KLog.d("year=" + year + "|month=" + month + "|day=" + day);
                        // The picker's numbers are formatted by getBirth; for example 1990, 5, 9
                        // becomes "1990-05-09", which is both sent and later saved.
                        newBirthStr = getBirth(year + "", month + "", day + "");
                        mBiz.modifyBirth(newBirthStr);
                    }
                });
                menu.show();
                break;
            case R.id.introduce_view:
                KLog.d("点击 介绍 item");
                Intent introIntent = new Intent(this, IntroduceActivity.class);
                // The new introduction comes back in onActivityResult under request code 100.
                startActivityForResult(introIntent, ACTIVITY_REQUEST_CODE_INTRODUCE);
                break;
            case R.id.mobile_view:// 绑定手机/更换绑定
                KLog.d("点击 绑定手机/更换绑定 item");
                Intent mobileIntent = new Intent(this, ModifyUserInfoActivity.class);

                // With no stored phone, the bind mode and code 102 are used; otherwise the change
                // mode and code 103. The "user_info_flag" extra carries the mode string to
                // ModifyUserInfoActivity.
                String phone = settingDao.getKeyValue(
                        ConfigType.KEY_USER_MOBILE, "");
                if (TextUtils.isEmpty(phone)) {// 未绑定
                    KLog.d("未绑定时，跳入绑定手机页面");
                    mobileIntent.putExtra("user_info_flag", "bind_mobile");
                    startActivityForResult(mobileIntent, ACTIVITY_REQUEST_CODE_BIND);
                } else {// 绑定
                    KLog.d("已绑定时，跳入更换手机号页面");
                    mobileIntent.putExtra("user_info_flag", "change_mobile");
                    startActivityForResult(mobileIntent, ACTIVITY_REQUEST_CODE_CHANGE);
                }


                break;
            case R.id.pwd_view:// 修改密码
                KLog.i("点击 修改密码");
                // The password screen is the same activity, opened with the "modify_pwd" mode
                // string.
                Intent pwdIntent = new Intent(this, ModifyUserInfoActivity.class);
                pwdIntent.putExtra("user_info_flag", "modify_pwd");
                startActivityForResult(pwdIntent, ACTIVITY_REQUEST_CODE_PWD);

                break;

            case R.id.exit_login:
                KLog.i("点击 退出登录");
                // The one-key flag is removed right after the request starts, without waiting for
                // LOG_OUT_SUCCESS.
                mBiz.loginOut();
                // 剔除
                SPUtil.remove(this, "login_type_one_key");
                break;

            case R.id.wx_btn:
                // The switch's checked state mirrors the bound state set from the cache or the
                // bind messages. A tap on a checked switch unbinds, and a tap on an unchecked
                // switch binds.
                boolean isWxChecked = wxBtn.isChecked();
                KLog.i("wx isChecked=" + isWxChecked);
                if (isWxChecked) {// 点击微信解绑
                    KLog.i("点击微信解绑");
                    if (!NetWorkUtil.isNetworkConnected(this)) {
                        ToastUtil.showToast(getResources().getString(
                                R.string.http_network_error));
                        return;
                    }
                    // Unbinding needs only a network connection. The switch changes only when
                    // UNBIND_WX_SUCC is handled.
                    mBiz.thirdPartUnbindUser("weixin");
                } else {// 点击微信绑定
                    KLog.i("点击微信绑定");
                    // Guards run in this order: bind already in progress, no network, WeChat not
                    // installed. The flag is set only after all three pass, so a rejected tap
                    // never leaves it stuck.
                    if (wxIsBinding) {
                        ToastUtil.showToast("正在绑定微信");
                        return;
                    }
                    if (!NetWorkUtil.isNetworkConnected(this)) {
                        ToastUtil.showToast(getResources().getString(
                                R.string.http_network_error));
                        return;
                    }
                    if (!AppInstallHelper.isWeixinAvilible(this)) {
                        String text = getResources().getString(
                                R.string.sharedialog_not_install_weixin);
                        ToastUtil.showToast(text);
                        return;
                    }

                    wxIsBinding = true;
                    bizOauthLogin.loginWX();
                }

                break;
            case R.id.qq_btn:
                boolean isQQChecked = qqBtn.isChecked();
                KLog.i("qq isChecked=" + isQQChecked);
                // Same flow as WeChat, but binding QQ has no installed-app check.
                if (isQQChecked) {// 点击qq解绑
                    KLog.i("点击qq解绑");
                    if (!NetWorkUtil.isNetworkConnected(this)) {
                        ToastUtil.showToast(getResources().getString(
                                R.string.http_network_error));
                        return;
                    }
                    mBiz.thirdPartUnbindUser("qq");
                } else {// 点击qq绑定
                    KLog.i("点击qq绑定");
                    if (qqIsBinding) {
                        ToastUtil.showToast("正在绑定QQ");
                        return;
                    }
                    if (!NetWorkUtil.isNetworkConnected(this)) {
                        ToastUtil.showToast(getResources().getString(
                                R.string.http_network_error));
                        return;
                    }
                    qqIsBinding = true;
                    bizOauthLogin.loginQQ();
                }

                break;
            case R.id.sina_btn:
                boolean isSinaChecked = sinaBtn.isChecked();
                KLog.i("sina isChecked=" + isSinaChecked);
                if (isSinaChecked) {// 点击sina解绑
                    KLog.i("点击sina解绑");
                    if (!NetWorkUtil.isNetworkConnected(this)) {
                        ToastUtil.showToast(getResources().getString(
                                R.string.http_network_error));
                        return;
                    }
                    mBiz.thirdPartUnbindUser("sina");
                } else {// 点击sina绑定
                    KLog.i("点击sina绑定");
                    // Same flow again for Sina Weibo. This branch also forces the switch unchecked
                    // when there is no network.
                    if (sinaIsBinding) {
                        ToastUtil.showToast("正在绑定新浪微博");
                        return;
                    }
                    if (!NetWorkUtil.isNetworkConnected(this)) {
                        ToastUtil.showToast(getResources().getString(
                                R.string.http_network_error));
                        sinaBtn.setChecked(false);
                        return;
                    }
                    sinaIsBinding = true;
                    bizOauthLogin.loginSina();
                }
                break;

            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        String mobileTxt;
        // Only RESULT_OK is handled; a cancelled screen leaves every row as it was.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case ACTIVITY_REQUEST_CODE_INTRODUCE:
                    KLog.i("修改介绍返回");
                    // The field is set before the message is sent because the introduction handler
                    // in handleActMessage shows and saves newIntroduceStr.
                    newIntroduceStr = data.getStringExtra(INTRODUCE_TXT);
                    // 复用“更新介绍UI”消息
                    sendMessage(3);
                    break;

                case ACTIVITY_REQUEST_CODE_PWD:// 修改密码
                case ACTIVITY_REQUEST_CODE_BIND:// 绑定手机
                case ACTIVITY_REQUEST_CODE_CHANGE:// 更换绑定
                    // The three phone-related screens share this handling. An empty number shows
                    // the placeholder text and hides the password row; otherwise the number is
                    // shown and the row appears.
                    mobileTxt = data.getStringExtra(MOBILE_TXT);
                    if (TextUtils.isEmpty(mobileTxt)) {
                        KLog.i("未绑定手机号，页面隐藏“修改密码”行");
                        pwdView.setVisibility(View.GONE);
                        // 更新手机号
                        mobile.setText(getResources().getString(R.string.user_mobile_desc));
                    } else {
                        KLog.i("已绑定手机号，页面显示“修改密码”行");
                        mobile.setText(mobileTxt);
                        pwdView.setVisibility(View.VISIBLE);
                    }

                    break;

                default:
                    break;
            }
        }
    }

    /**
     * Zero-pads month and day to two digits and leaves the year as given. Parts with two or more
     * characters are kept unchanged; for example "2001", "12", "3" gives "2001-12-03".
     */
    private String getBirth(String year, String month, String day) {
        KLog.i("BEGIN:::");
        String birth = "";
        // 年
        birth = year + "-";
        if (month.length() >= 2) {
            birth += month;
        } else {
            birth += "0" + month;
        }
        birth += "-";// 月
        if (day.length() >= 2) {
            birth += day;
        } else {
            birth += "0" + day;
        }
        KLog.i("END:::birth=" + birth);
        return birth;
    }

}
