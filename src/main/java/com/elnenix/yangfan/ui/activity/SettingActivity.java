/*
 * Settings screen: each switch is loaded from SettingDao as a "1" or "0" string and written back
 * the same way when it is toggled, while the rows open web pages, dialogs or other activities.
 * Cache size and wipe progress come from the WipeCacheManger singleton through the CacheListener
 * callbacks. Those callbacks post message codes to mHandler, and handleActMessage applies each
 * code to the views. BizSetting is given the same handler for its version messages. The cache
 * listener and the BizSetting receiver are registered in onCreate and released in onDestroy, so
 * those two methods must stay paired.
 */
package com.elnenix.yangfan.ui.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.galnefen.android.components.CommonDialog;
import com.galnefen.android.components.SwitchButton;
import com.galnefen.android.helper.FontSizeHelper;
import com.galnefen.android.log.KLog;
import com.galnefen.android.log.LogFileManager;
import com.galnefen.android.task.BackgroudTaskManager;
import com.galnefen.android.util.SPUtil;
import com.galnefen.android.util.ToastUtil;
import com.elnenix.library.base.BaseActivity;
import com.elnenix.library.util.VibratorUtil;
import com.elnenix.library.util.WipeCacheManger;
import com.elnenix.yangfan.AppApplication;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.component.ChangeFontSizeDialog;
import com.elnenix.yangfan.component.TitleBar;
import com.elnenix.yangfan.db.UserDBHelper;
import com.elnenix.yangfan.db.dao.ConfigType;
import com.elnenix.yangfan.db.dao.SettingDao;
import com.elnenix.yangfan.helper.GotoActivityHelper;
import com.elnenix.yangfan.helper.HtmlPageHelper;
import com.elnenix.yangfan.ui.biz.BizSetting;
import com.elnenix.yangfan.upload.task.UploadLogFileTask;
import com.elnenix.yangfan.version.CheckNewVersionManager;
import com.elnenix.yangfan.version.NewVersionDialog;

public class SettingActivity extends BaseActivity implements View.OnClickListener, WipeCacheManger.CacheListener, SwitchButton.OnCheckedChangeListener {

    /**
     * Message codes handled in handleActMessage in the same switch as BizSetting's codes, so a
     * value that clashed with one of those would be routed to the wrong case.
     */
    private static final int CACULATE_SIZE = 1000;
    /**
     * Bundle key that carries the formatted size string from onCalculateArrived to the
     * CACULATE_SIZE case.
     */
    private static final String CALCULATE_SIZE_VALUE = "calculate.size.value";
    private static final int WIPE_BEGIN = 1001;
    private static final int WIPE_END = 1002;
    /**
     * Passed to FormatFileSize and written to the label after a wipe; clearCache compares the
     * label text with this exact string to decide whether there is anything to clear.
     */
    private static final String ZERO = "0 K";

    private TitleBar titleBar;

    private TextView versionTxt;
    private TextView icNew;

    private TextView showCacheSize;
    private TextView enterprise;
    private TextView phoneNum;
    private View clearCacheView;
    private View userFeedback;
    private View userLogout;
    private View declarView;
    private View declarViewRegister;
    private View versionView;
    private View aboutYF;
    private TextView showFontSize;
    private TextView callNow;
    private TextView tvNoticeSetting;
    private TextView tvRegisterId;
    private RelativeLayout rlRegister;
    private ImageView ivInfo;
    private ProgressBar clearBar;
    private SwitchButton pushBtn;
    private BizSetting mBiz;
    /**
     * Number handed to gotoCallActivity when the call row is tapped.
     */
    private String customNum = "051496189";
    private SwitchButton mAllStartKsyBtn;
    /**
     * Static holder for the clear-cache dialog while it is on screen; the confirm, cancel-button
     * and cancel paths each set it back to null.
     */
    public static CommonDialog dialog;
    /**
     * Read in onResume: when true, the screen finishes as soon as it resumes. No code in this
     * class sets it to true.
     */
    public static boolean isFinish = false;

    /**
     * Values stored under the "mode_flag" preference: 0 is normal mode and 1 is test mode,
     * switched by a long press on the title.
     */
    public static int defaultModFlag = 0;
    public static int testModeFlag = 1;

    private SwitchButton allNoWifiPlayBtn;// 非wifi网络播放
    private SwitchButton allNoWifiUploadBtn;// 非wifi网络上传
    private SwitchButton allNoWifiLiveBtn;
    private SwitchButton allRecordLiveLocalBtn;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        KLog.d("BEGIN::");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_set_layout);
        initTitleBar();
        initSwitchBtn();
        initWidget();
        WipeCacheManger.getInstance().addCacheListener(this);
        mBiz = new BizSetting(mHandler);
        mBiz.onActivityCreate();
        mBiz.registerReceiver(this);
        KLog.d("END:::");
    }

    /**
     * 初始化标题栏
     */
    private void initTitleBar() {
        titleBar = getTitleBar();
        titleBar.enableBack();
        // The cast works because the preference is only ever written as an int here. For example,
        // with 0 stored the title is plain; a long press adds "(测试)", stores 1 and turns on
        // log-to-file, and a second long press reverses all three. The file-log flag changes only
        // on a long press, not when the screen opens.
        if ((Integer) SPUtil.get(SettingActivity.this, "mode_flag", defaultModFlag) == defaultModFlag) {
            titleBar.setTitle(getResources().getString(R.string.set_title));
        } else {
            titleBar.setTitle(getResources().getString(R.string.set_title) + "(测试)");
        }
        titleBar.enableLongCenterBtn(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if ((Integer) SPUtil.get(SettingActivity.this, "mode_flag", defaultModFlag) == defaultModFlag) {
                    titleBar.setTitle(getResources().getString(R.string.set_title) + "(测试)");
                    SPUtil.put(SettingActivity.this, "mode_flag", testModeFlag);
                    LogFileManager.bOpenSaveLogToFile = true;
                } else {
                    titleBar.setTitle(getResources().getString(R.string.set_title));
                    SPUtil.put(SettingActivity.this, "mode_flag", defaultModFlag);
                    LogFileManager.bOpenSaveLogToFile = false;
                }
                // Returning false leaves the long click unconsumed.
                return false;
            }
        });
        setImmersionTitle(titleBar.getTitle());
    }

    /**
     * 初始化开关
     */
    private void initSwitchBtn() {
        KLog.d("BEGIN:::");
        //之前设置的值
        pushBtn = (SwitchButton) findViewById(R.id.push_btn);
        // The listener is attached before setChecked, so any change event that setChecked raises
        // goes through onCheckedChanged and stores the same value again.
        pushBtn.setOnCheckedChangeListener(this);
        // Push defaults to "1" (on) when no value is stored. The network switches below default to
        // "0".
        String pushStatus = SettingDao.getDao().getKeyValue(ConfigType.KEY_PUSH_SWITCH, "1");
        KLog.d("推送通知：pushStatus=" + pushStatus);
        pushBtn.setChecked("1".equals(pushStatus));
        allNoWifiPlayBtn = (SwitchButton) findViewById(R.id.all_no_wifi_play_btn);
        allNoWifiPlayBtn.setOnCheckedChangeListener(this);
        String allNoWifiPlayStatus = SettingDao.getDao().getKeyValue(ConfigType.KEY_ALLOWED_NO_WIFI_PLAY, "0");
        KLog.d("允许非wifi网络播放:allNoWifiPlayStatus=" + allNoWifiPlayStatus);
        allNoWifiPlayBtn.setChecked("1".equals(allNoWifiPlayStatus));
        allNoWifiUploadBtn = (SwitchButton) findViewById(R.id.all_no_wifi_upload_btn);
        allNoWifiUploadBtn.setOnCheckedChangeListener(this);
        String allNoWifiUploadStatus = SettingDao.getDao().getKeyValue(ConfigType.KEY_ALLOWED_NO_WIFI_UPLOAD, "0");
        KLog.d("允许非wifi网络上传:allNoWifiUploadStatus=" + allNoWifiUploadStatus);
        allNoWifiUploadBtn.setChecked("1".equals(allNoWifiUploadStatus));
        allNoWifiLiveBtn = (SwitchButton) findViewById(R.id.all_no_wifi_live_btn);
        allNoWifiLiveBtn.setOnCheckedChangeListener(this);
        String allNoWifiLiveStatus = SettingDao.getDao().getKeyValue(ConfigType.KEY_ALLOWED_NO_WIFI_LIVE, "0");
        KLog.d("允许非wifi网络直播:allNoWifiLiveStatus=" + allNoWifiLiveStatus);
        allNoWifiLiveBtn.setChecked("1".equals(allNoWifiLiveStatus));
        allRecordLiveLocalBtn = (SwitchButton) findViewById(R.id.all_record_live_local_btn);
        allRecordLiveLocalBtn.setOnCheckedChangeListener(this);
        String allRecordLiveLocalStatus = SettingDao.getDao().getKeyValue(ConfigType.KEY_ALLOWED_RECORD_LIVE_LOCAL, "0");
        KLog.d("允许直播保存至本地:allRecordLiveLocalStatus=" + allRecordLiveLocalStatus);
        allRecordLiveLocalBtn.setChecked("1".equals(allRecordLiveLocalStatus));
    }

    /**
     * 初始化控件
     */
    private void initWidget() {
        KLog.d("BEGIN:::");
        //清理缓存
        clearCacheView = findViewById(R.id.clear_cache);
        clearCacheView.setOnClickListener(this);
        showCacheSize = (TextView) findViewById(R.id.show_cache_size);
        clearBar = (ProgressBar) findViewById(R.id.clear_bar);
        //字体大小
        findViewById(R.id.font_size).setOnClickListener(this);
        showFontSize = (TextView) findViewById(R.id.show_font_size);
        showFontSize.setText(FontSizeHelper.getFontSizeString(this));
        //用户反馈
        userFeedback = findViewById(R.id.user_feedback);
        userFeedback.setOnClickListener(this);
        //用户注销
        userLogout = findViewById(R.id.user_logout);
        userLogout.setOnClickListener(this);
        //免责声明
        declarView = findViewById(R.id.declaration);
        declarView.setOnClickListener(this);
        //用户协议
        declarViewRegister = findViewById(R.id.declaration_register);
        declarViewRegister.setOnClickListener(this);
        //新版本提示
        versionView = findViewById(R.id.version_view);
        versionView.setOnClickListener(this);
        icNew = (TextView) findViewById(R.id.ic_new);
        //关于扬帆
        aboutYF = findViewById(R.id.about_yf);
        aboutYF.setOnClickListener(this);
        //热线电话
        callNow = (TextView) findViewById(R.id.call_now);
        callNow.setOnClickListener(this);
        phoneNum = (TextView) findViewById(R.id.phone_num);

        versionTxt = (TextView) findViewById(R.id.version);
        String localVersionName = CheckNewVersionManager.getLocalVersion();
        // The local version name is shown with a "v" prefix, for example "v2.1".
        versionTxt.setText("v" + localVersionName);

        enterprise = (TextView) findViewById(R.id.enterprise);
        // A long press copies the user database to the SD card and queues UploadLogFileTask on the
        // background task manager. Returning true consumes the press.
        enterprise.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                KLog.d("长按弹出秘籍");
                UserDBHelper.copyDBFormRomToSDCard();
                showToast("开始打包上传日志文件");
                BackgroudTaskManager.getInstance().execute(new UploadLogFileTask());
                return true;
            }
        });
        rlRegister = (RelativeLayout) findViewById(R.id.rl_registerId);
        tvNoticeSetting = (TextView)findViewById(R.id.tv_notice_setting);
        ivInfo = (ImageView)findViewById(R.id.iv_info);
        tvRegisterId = (TextView)findViewById(R.id.tv_registerId);
        // The long press only schedules work: the runnable runs 6 seconds later on this thread's
        // Looper, and every press schedules its own runnable. The "registerId" preference holds
        // the string "true" or "false". With "false" (the default), the JPush registration ID is
        // shown and "true" is stored; with "true", the row is cleared and hidden and "false" is
        // stored. Two presses within 6 seconds therefore toggle the row twice.
        tvNoticeSetting.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        VibratorUtil.Vibrate(SettingActivity.this, 666);

                        String registerId = (String)SPUtil.get(SettingActivity.this, "registerId", "false");
                        if(TextUtils.equals("true", registerId)){
                            tvRegisterId.setText("");
                            rlRegister.setVisibility(View.GONE);
                            SPUtil.put(SettingActivity.this, "registerId", "false");
                        }else {
                            String id = JPushInterface.getRegistrationID(getApplicationContext());
                            rlRegister.setVisibility(View.VISIBLE);
                            tvRegisterId.setText(id);
                            SPUtil.put(SettingActivity.this, "registerId", "true");
                        }
                    }
                }, 6*1000);//延迟6秒的长按事件
                return false;
            }
        });
        // Copies the displayed registration ID. When the row is hidden the text is "", and
        // copyText then puts an empty clip without a toast.
        ivInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                copyText(SettingActivity.this, tvRegisterId.getText().toString().trim());
            }
        });

    }

    @Override
    protected boolean isTitleAchieveBar() {
        return true;
    }

    @Override
    protected void handleActMessage(Message msg) {
        KLog.d();
        switch (msg.what) {
            case CACULATE_SIZE:
                showCacheSize.setText(msg.getData().getString(CALCULATE_SIZE_VALUE));
                break;
            case BizSetting.CLOSE_ABOUT_PAGE:
                finish();
                break;
            case BizSetting.UPDATE_UI_BY_NEW_VERSION:
                icNew.setVisibility(View.VISIBLE);
                break;
            case BizSetting.SHOW_NEW_VERSION_DIALOG:
                SettingDao dao = SettingDao.getDao();
                String forceUpdateStr = dao.getKeyValue(ConfigType.KEY_FORCE_UPDATE, "0");
                KLog.d("forceUpdate=" + forceUpdateStr);
                // Only the exact stored string "1" forces the update; a missing key reads as "0".
                boolean forceUpdate = "1".equals(forceUpdateStr);
                String versionContent = dao.getKeyValue(ConfigType.KEY_VERSION_CONTENT, "");
                new NewVersionDialog(this, forceUpdate, versionContent, mBiz).showDialog();
                break;
            case WIPE_BEGIN:
                showCacheSize.setVisibility(View.GONE);
                clearBar.setVisibility(View.VISIBLE);
                break;
            // The label is reset to ZERO so that clearCache reports there is no cache. The value
            // returned by the getCacheSize call below is not used here.
            case WIPE_END:
                showCacheSize.setVisibility(View.VISIBLE);
                clearBar.setVisibility(View.GONE);
                ToastUtil.showToast("清除缓存成功");
                showCacheSize.setText(ZERO);
                WipeCacheManger.getInstance().getCacheSize();
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // The web-page rows append "?t=" and the current milliseconds, so each open requests a
        // different URL. This assumes the helper URLs have no query string of their own.
        switch (v.getId()) {
            case R.id.clear_cache: //清理缓存
                KLog.d("点击 清理缓存");
                clearCache();
                break;
            case R.id.font_size: //字体大小
                KLog.d("点击 字体大小");
                new ChangeFontSizeDialog(this, new ChangeFontSizeDialog.ChangesizeInterface() {
                    @Override
                    public void smallEvent() {
                        // Levels 0 to 3 go from small to largest. The label is refreshed only when
                        // changeFontSize returns true.
                        if (FontSizeHelper.changeFontSize(SettingActivity.this, 0)) {
                            showFontSize.setText(FontSizeHelper.getFontSizeString(SettingActivity.this));
                        }
                    }

                    @Override
                    public void middleEvent() {
                        if (FontSizeHelper.changeFontSize(SettingActivity.this, 1)) {
                            showFontSize.setText(FontSizeHelper.getFontSizeString(SettingActivity.this));
                        }
                    }

                    @Override
                    public void largeEvent() {
                        if (FontSizeHelper.changeFontSize(SettingActivity.this, 2)) {
                            showFontSize.setText(FontSizeHelper.getFontSizeString(SettingActivity.this));
                        }
                    }

                    @Override
                    public void larggerEvent() {
                        if (FontSizeHelper.changeFontSize(SettingActivity.this, 3)) {
                            showFontSize.setText(FontSizeHelper.getFontSizeString(SettingActivity.this));
                        }
                    }
                }).show();
                break;
            case R.id.user_feedback: //用户反馈
                KLog.d("点击 用户反馈");
                GotoActivityHelper.gotoStaticWebAcitivity(this,
                        HtmlPageHelper.getFeedbackPageUrl() + "?t=" + System.currentTimeMillis(),
                        getString(R.string.set_user_feedback));
                break;
            case R.id.user_logout: //用户注销
                KLog.d("点击 用户注销");
                GotoActivityHelper.gotoUserLogoutActivity(this);
                break;
            case R.id.declaration: //免责声明
                KLog.d("点击 免责声明");
                GotoActivityHelper.gotoStaticWebAcitivity(this,
                        HtmlPageHelper.getDeclarePageUrl() + "?t=" + System.currentTimeMillis(),
                        getString(R.string.set_declaration));
                break;
            case R.id.declaration_register: //用户协议
                KLog.d("点击 用户协议");
                GotoActivityHelper.gotoStaticWebAcitivity(this,
                        HtmlPageHelper.getAgreementPageUrl() + "?t=" + System.currentTimeMillis(),
                        getString(R.string.set_declaration_register));
                break;
            case R.id.version_view: //新版本提示
                KLog.d("点击  当前版本");
                // A visible icNew means a new version is already known, so the dialog message is
                // posted straight away. Otherwise the check is left to mBiz.
                if (icNew.getVisibility() == View.VISIBLE) {
                    mHandler.sendEmptyMessage(BizSetting.SHOW_NEW_VERSION_DIALOG);//有新版本
                } else {
                    mBiz.doClickEventifNewVersion();
                }
                break;
            case R.id.about_yf: //关于扬帆
                KLog.d("点击 关于扬帆");
                GotoActivityHelper.gotoStaticWebAcitivity(this,
                        HtmlPageHelper.getAboutPageUrl() + "?t=" + System.currentTimeMillis(),
                        getString(R.string.set_about_yf));
                break;
            case R.id.call_now: //立即拨打
                KLog.d("点击 立即拨打");
                GotoActivityHelper.gotoCallActivity(this, customNum);
                break;
            default:
                break;
        }
    }

    /**
     * 点击“清除缓存”一栏
     */
    private void clearCache() {
        KLog.d("点击“清除缓存”一栏");
        String cacheSize = showCacheSize.getText().toString();
        if (cacheSize.equals(ZERO)) {
            ToastUtil.showToast("您没有缓存");
        } else {
            wipeCacheDialog();
        }
    }

    /**
     * 清除缓存提示语
     */
    private void wipeCacheDialog() {
        // Confirming wipes with the application context, and the manager then reports progress
        // through onWipeBegin and onWipeEnd.
        KLog.d("显示清除缓存对话框");
        dialog = new CommonDialog(this);
        dialog.setTitle(R.string.commomdialog_title);
        dialog.setMessage(getResources().getString(R.string.set_sure_clear_cache));
        dialog.setPositiveButton(new CommonDialog.BtnClickedListener() {
            @Override
            public void onBtnClicked() {
                dialog = null;
                WipeCacheManger.getInstance().wipeCache(getApplicationContext());
            }
        }, getResources().getString(R.string.confirm_message));

        dialog.setCancleButton(new CommonDialog.BtnClickedListener() {
            @Override
            public void onBtnClicked() {
                dialog = null;
            }
        }, getResources().getString(R.string.cancel_message));

        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                // The onCancel parameter hides the static field of the same name, so the field has
                // to be named through the class here.
                SettingActivity.dialog = null;
            }
        });
        dialog.showDialog();
    }


    @Override
    protected void onResume() {
        super.onResume();
        showCacheSize.setText(WipeCacheManger.FormatFileSize(WipeCacheManger.getInstance().getCacheSize(), ZERO));
        if (isFinish) {
            finish();
        }
    }

    @Override
    public void onCalculateArrived(long size) {
        String result = WipeCacheManger.FormatFileSize(size, ZERO);
        KLog.d(result);
        Message msg = new Message();
        msg.what = CACULATE_SIZE;
        Bundle bundle = new Bundle();
        bundle.putString(CALCULATE_SIZE_VALUE, result);
        msg.setData(bundle);
        mHandler.sendMessage(msg);
    }

    @Override
    public void onWipeBegin() {
        KLog.d("");
        mHandler.sendEmptyMessage(WIPE_BEGIN);
    }

    @Override
    public void onWipeEnd() {
        KLog.d("");
        // WIPE_END is delayed 3000 ms, so the progress bar stays visible for 3 seconds after the
        // wipe ends before the toast and reset.
        mHandler.sendEmptyMessageDelayed(WIPE_END, 3000);
    }

    @Override
    public void onCheckedChanged(SwitchButton button, boolean isChecked) {
        switch (button.getId()) {
            case R.id.push_btn://推送按钮
                KLog.d("点击 推送通知 开关:isChecked=" + isChecked);
                SettingDao.getDao().setKeyValue(ConfigType.KEY_PUSH_SWITCH, isChecked ? "1" : "0");
                //推送seviceStart
                if (isChecked) {
                    // Turning push off also stops JPush and resets "jpush.alltag.saved" to false.
                    // Turning it on only resumes push and leaves that flag as it is.
                    JPushInterface.resumePush(AppApplication.getApp());
                }
                else {
                    JPushInterface.stopPush(AppApplication.getApp());
                    SPUtil.put(AppApplication.getApp(), "jpush.alltag.saved", false);
                }
                break;
            case R.id.all_no_wifi_play_btn:
                KLog.d("点击 允许非WiFi网络播放 开关:isChecked=" + isChecked);
                //是否允许非wifi网络下播放视频
                SettingDao.getDao().setKeyValue(ConfigType.KEY_ALLOWED_NO_WIFI_PLAY, isChecked ? "1" : "0");
                break;
            case R.id.all_no_wifi_upload_btn:
                KLog.d("点击 允许非WiFi网络上传 开关:isChecked=" + isChecked);
                //是否允许非wifi网络下上传多媒体资源
                SettingDao.getDao().setKeyValue(ConfigType.KEY_ALLOWED_NO_WIFI_UPLOAD, isChecked ? "1" : "0");
                break;
            case R.id.all_no_wifi_live_btn:
                KLog.d("点击 允许非WiFi网络直播 开关:isChecked=" + isChecked);
                //是否允许非wifi网络下直播
                SettingDao.getDao().setKeyValue(ConfigType.KEY_ALLOWED_NO_WIFI_LIVE, isChecked ? "1" : "0");
                break;
            case R.id.all_record_live_local_btn:
                KLog.d("点击 允许直播保存至本地 开关:isChecked=" + isChecked);
                //允许直播保存至本地
                SettingDao.getDao().setKeyValue(ConfigType.KEY_ALLOWED_RECORD_LIVE_LOCAL, isChecked ? "1" : "0");
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        KLog.d("BEGIN:");
        WipeCacheManger.getInstance().removeCacheListener(this);
        mBiz.unregisterReceiver(this);
    }

    /**
     * Places the text on the clipboard as an unlabelled plain-text clip, even when it is empty,
     * but shows the toast only when the trimmed text is non-empty. A null text would fail at trim
     * after the clip is already set.
     */
    public static void copyText(Context context, String text) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText(null, text);
        clipboard.setPrimaryClip(clip);
        if (!TextUtils.isEmpty(text.trim())) {
            ToastUtil.showToast("复制成功！");
        }
    }
}
