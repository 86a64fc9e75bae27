/*
 * Runs a screen where the user holds a button and speaks a phrase, or types one, and the phrase is
 * sent to BizShoutRedEnvelopesAct through handleIatResult. The biz answers by posting messages
 * that handleActMessage turns into the success panel, the failure panel or the playback switch
 * state. Three sibling panels (init, success, failure) are toggled together by
 * setInit_Success_FailureViewVisibility, while ShoutActionView owns the recording widgets. The
 * isfrist field is shared between the typed-phrase row and its dialog. Lifecycle callbacks are
 * forwarded to the biz, and the recognizer singleton is destroyed with the activity.
 */
package com.elnenix.yangfan.ui.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.galnefen.android.components.KoulingDialog;
import com.galnefen.android.components.SwitchButton;
import com.galnefen.android.log.KLog;
import com.galnefen.android.util.CommonUtil;
import com.galnefen.android.util.NetWorkUtil;
import com.galnefen.android.util.permissionUtils.PermissionHelper;
import com.hjq.permissions.XXPermissions;
import com.elnenix.library.base.BaseActivity;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.helper.GotoActivityHelper;
import com.elnenix.yangfan.helper.SpeechRecognizerHelper;
import com.elnenix.yangfan.http.bean.ShakeLotteryBean;
import com.elnenix.yangfan.http.bean.ShareDataBean;
import com.elnenix.yangfan.ui.biz.BizLogin;
import com.elnenix.yangfan.ui.biz.BizShoutRedEnvelopesAct;

public class ShoutRedEnvelopesActivity extends BaseActivity {

    private BizShoutRedEnvelopesAct mBiz;

    private View mShoutInitView;

    private ShoutActionView mShoutActionView;

    /**
     * Wraps the recording panel; its constructor wires press-to-talk, the typed-phrase row and the
     * playback switch, and ends by putting the panel into the idle state.
     */
    private class ShoutActionView {

        private TextView shoutContent;
        private TextView shoutTip;
        private ImageView shout;

        private View shoutPlayer_rl;
        private SwitchButton shoutPlayer_sb;
        private LinearLayout koulingLin;
        private TextView tishi_Text;

        public ShoutActionView(View actionRoot) {
            shoutContent = (TextView) actionRoot.findViewById(R.id.tv_shout_action_text);
            shoutContent.setText("");
            koulingLin = (LinearLayout) actionRoot.findViewById(R.id.kouling_Lin);
            koulingLin.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only the first tap opens the typing dialog; once a typed phrase is
                    // submitted, later taps just reveal the row again and hide the hint. A spoken
                    // result does not clear this flag.
                    if (isfrist) {
                        // The dialog is seeded with the text currently shown, which may already
                        // carry the surrounding quote marks added after an earlier result.
                        KoulingDialog koulingDialog = new KoulingDialog(ShoutRedEnvelopesActivity.this, shoutContent.getText().toString());
                        koulingDialog.show();

                        koulingDialog.setOnsure(new KoulingDialog.onSureclick() {
                            @Override
                            public void sure(String content) {
                                isfrist = false;
                                koulingDialog.dismiss();
                                // A typed phrase goes through the same handleIatResult path as a
                                // recognized one, so the biz cannot tell them apart.
                                mBiz.handleIatResult(content);
                                hideInput();
                                koulingLin.setVisibility(View.VISIBLE);
                                tishi_Text.setVisibility(View.GONE);
                                shoutContent.setText("“" + content + "”");
                            }
                        });
                    } else {
                        koulingLin.setVisibility(View.VISIBLE);
                        tishi_Text.setVisibility(View.GONE);
                    }
                }
            });
            tishi_Text = (TextView) actionRoot.findViewById(R.id.tishi_Text);
            shoutTip = (TextView) actionRoot.findViewById(R.id.tv_shout_action_tip);
            shout = (ImageView) actionRoot.findViewById(R.id.iv_shout);
            // Pressing starts recognition and releasing ends it, so the button must receive both
            // ACTION_DOWN and ACTION_UP for one gesture.
            actionRoot.findViewById(R.id.iv_shout_start).setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent motionEvent) {
                    switch (motionEvent.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            // Returning false here leaves the gesture unconsumed, so this listener
                            // gets no ACTION_UP for it and endRecognize is not called, which
                            // matches that nothing was started.
                            if (!NetWorkUtil.isNetworkConnected(v.getContext())) {
                                showToast(R.string.no_network_connect);
                                return false;
                            }
                            // Permissions are checked in order: RECORD_AUDIO first, then the three
                            // media-read permissions. Each missing one opens a PermissionHelper
                            // prompt, and only a positive callback runs the start sequence: idle
                            // tip hidden, playback row hidden, playback stopped, init panel shown
                            // and recognition started with myRecognizerListener.
                            if (XXPermissions.isGranted(ShoutRedEnvelopesActivity.this, Manifest.permission.RECORD_AUDIO)) {
                                if (XXPermissions.isGranted(ShoutRedEnvelopesActivity.this, Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_AUDIO, Manifest.permission.READ_MEDIA_VIDEO)) {
                                    upDateShoutStartView(false);
                                    canPlayerShout(false);
                                    mBiz.stopPlayerShout();
                                    setInit_Success_FailureViewVisibility(View.VISIBLE, View.GONE, View.GONE);
                                    SpeechRecognizerHelper.getInstance().startRecognize(ShoutRedEnvelopesActivity.this, myRecognizerListener);
                                } else {
                                    PermissionHelper.storagePop(ShoutRedEnvelopesActivity.this, new PermissionHelper.Callback() {
                                        @Override
                                        public void callback(boolean known) {
                                            if (known) {
                                                upDateShoutStartView(false);
                                                canPlayerShout(false);
                                                mBiz.stopPlayerShout();
                                                setInit_Success_FailureViewVisibility(View.VISIBLE, View.GONE, View.GONE);
                                                SpeechRecognizerHelper.getInstance().startRecognize(ShoutRedEnvelopesActivity.this, myRecognizerListener);
                                            }
                                        }
                                    });
                                }
                            } else {
                                PermissionHelper.audioPop(ShoutRedEnvelopesActivity.this, new PermissionHelper.Callback() {
                                    @Override
                                    public void callback(boolean known) {
                                        if (known) {
                                            if (XXPermissions.isGranted(ShoutRedEnvelopesActivity.this, Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_AUDIO, Manifest.permission.READ_MEDIA_VIDEO)) {
                                                upDateShoutStartView(false);
                                                canPlayerShout(false);
                                                mBiz.stopPlayerShout();
                                                setInit_Success_FailureViewVisibility(View.VISIBLE, View.GONE, View.GONE);
                                                SpeechRecognizerHelper.getInstance().startRecognize(ShoutRedEnvelopesActivity.this, myRecognizerListener);
                                            } else {
                                                PermissionHelper.storagePop(ShoutRedEnvelopesActivity.this, new PermissionHelper.Callback() {
                                                    @Override
                                                    public void callback(boolean known) {
                                                        if (known) {
                                                            upDateShoutStartView(false);
                                                            canPlayerShout(false);
                                                            mBiz.stopPlayerShout();
                                                            setInit_Success_FailureViewVisibility(View.VISIBLE, View.GONE, View.GONE);
                                                            SpeechRecognizerHelper.getInstance().startRecognize(ShoutRedEnvelopesActivity.this, myRecognizerListener);
                                                        }
                                                    }
                                                });
                                            }
                                        }
                                    }
                                });
                            }

                            break;
                        // Release ends recognition and restores the idle image; the playback row
                        // appears only when READ_MEDIA_AUDIO is granted.
                        case MotionEvent.ACTION_UP:
                            SpeechRecognizerHelper.getInstance().endRecognize();
                            upDateShoutStartView(true);
                            if (XXPermissions.isGranted(ShoutRedEnvelopesActivity.this, Manifest.permission.READ_MEDIA_AUDIO)) {
                                canPlayerShout(true);
                            } else {
                                canPlayerShout(false);
                            }
                            break;
                        default:
                            break;
                    }
                    // Consuming every event after a successful ACTION_DOWN is what makes ACTION_UP
                    // reach this listener.
                    return true;
                }
            });
            // These two are looked up through the activity rather than actionRoot, so they can sit
            // anywhere in the activity layout.
            shoutPlayer_rl = findViewById(R.id.rl_shout_player);
            shoutPlayer_sb = (SwitchButton) findViewById(R.id.sb_shout_player);
            // Checked starts playback of the recorded shout and unchecked stops it;
            // handleActMessage also drives this switch from the biz's playing state.
            shoutPlayer_sb.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (shoutPlayer_sb.isChecked()) {
                        mBiz.startPlayerShout();
                    } else {
                        mBiz.stopPlayerShout();
                    }
                }
            });
            canPlayerShout(false);
            upDateShoutStartView(true);
        }

        /**
         * True gives the idle state: default image and visible tip. False gives the recording
         * state: text cleared, phrase row hidden, level-zero image, and the tip made INVISIBLE so
         * its layout space is kept.
         */
        public void upDateShoutStartView(boolean isNone) {
            if (isNone) {
                shout.setImageResource(R.drawable.shout_none);
                shoutTip.setVisibility(View.VISIBLE);
            } else {
                shoutContent.setText("");
                koulingLin.setVisibility(View.GONE);
                updateShoutSoundView(0);
                shoutTip.setVisibility(View.INVISIBLE);
            }
        }

        public void canPlayerShout(boolean canPlayer) {
            shoutPlayer_rl.setVisibility(canPlayer ? View.VISIBLE : View.GONE);
        }

        public void updateShoutSoundView(int level) {
            // While the playback row is showing, volume updates are ignored so the image is not
            // changed.
            if (shoutPlayer_rl.getVisibility() == View.VISIBLE) {
                return;
            }

            // Volume maps to four images: zero or less gives the first, 1 to 9 the second, 10 to
            // 13 the third, 14 and above the fourth; for example volume 12 shows shout_sound_3.
            if (level <= 0) {
                shout.setImageResource(R.drawable.shout_sound_1);
            } else if (level <= 9) {
                shout.setImageResource(R.drawable.shout_sound_2);
            } else if (level <= 13) {
                shout.setImageResource(R.drawable.shout_sound_3);
            } else {
                shout.setImageResource(R.drawable.shout_sound_4);
            }
        }
    }

    private ShoutSuccessView mShoutSuccessView;

    /**
     * Shows a won prize; the bean passed to updateView is kept in mBean so both click handlers act
     * on the latest result.
     */
    private class ShoutSuccessView extends ShoutBaseView {

        private TextView tvTitle;
        private ImageView ivContentIcon;
        private TextView tvContentTitle;
        private TextView tvContentSubTitle;

        private TextView gotoLookTv;
        private TextView gotoLookBtnTv;


        private TextView cashGetTv;

        private TextView moneyTv;


        public ShoutSuccessView(View successRoot) {
            super(successRoot);
            findView(successRoot);
        }

        private void findView(View successRootView) {
            tvTitle = (TextView) successRootView.findViewById(R.id.tv_shout_success_title);
            ivContentIcon = (ImageView) successRootView.findViewById(R.id.iv_shout_success_icon);
            tvContentTitle = (TextView) successRootView.findViewById(R.id.tv_shout_success_main_message);
            tvContentSubTitle = (TextView) successRootView.findViewById(R.id.tv_shout_success_sub_message);

            gotoLookTv = (TextView) successRootView.findViewById(R.id.win_goto_look_tv);
            gotoLookBtnTv = (TextView) successRootView.findViewById(R.id.win_goto_look_btn_tv);

            cashGetTv = (TextView) successRootView.findViewById(R.id.tv_cashing_get);
            moneyTv = (TextView) successRootView.findViewById(R.id.money_tv);

            // Opens the prize URL in the web activity. Share data is built only for non-cash
            // prizes, and a null bean or empty URL leaves the click with no effect.
            successRootView.findViewById(R.id.rl_shout_success_content).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mBean == null) {
                        KLog.d("中奖的bean为空，不跳转");
                        return;
                    }
                    if (TextUtils.isEmpty(mBean.getUrl())) {
                        KLog.d("中奖的链接为空，不跳转");
                        return;
                    }

                    ShareDataBean sbean;
                    if (!mBean.isCashLottery()) {
                        sbean = new ShareDataBean(mBean.getYfshare_title(), mBean.getYfshare_description(), mBean.getYfshare_url(), mBean.getYfshare_pic(), mBean.getYfshare_pic(), "", "");
                    } else {
                        sbean = null;
                    }

                    GotoActivityHelper.gotoActionWebAcitivity(ShoutRedEnvelopesActivity.this, mBean.getUrl(), sbean);
                }
            });


            // A cash prize opens its own URL with no share data, and this branch does not check
            // that the URL is empty; any other prize opens the my-lottery screen.
            successRootView.findViewById(R.id.rl_shout_click_mylottery).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mBean == null) {
                        KLog.d("中奖的bean为空，不跳转");
                        return;
                    }
                    if (mBean.isCashLottery()) {//是现金红包类型
                        GotoActivityHelper.gotoActionWebAcitivity(ShoutRedEnvelopesActivity.this, mBean.getUrl(), null);
                    } else {
                        GotoActivityHelper.goToMyLottery(ShoutRedEnvelopesActivity.this);
                    }
                }
            });
        }

        private ShakeLotteryBean mBean;

        /**
         * A null bean leaves every widget as it was but still replaces mBean, so both clicks
         * become no-ops. A cash prize shows a fixed icon and the amount from getRMBYuanString; the
         * go-to-look texts are set but kept INVISIBLE so they still take up space. Other prizes
         * load their logo with the default channel image.
         */
        public void updateView(ShakeLotteryBean success) {
            mBean = success;
            if (success != null) {
                if (mBean.isCashLottery()) {//是否是现金红包
                    tvTitle.setText(getString(R.string.shout_red_get_cash_red));
                    ivContentIcon.setImageResource(R.drawable.cash_lottery_icon_round);
                    moneyTv.setText(CommonUtil.getRMBYuanString(mBean.getMoney()));
                    moneyTv.setVisibility(View.VISIBLE);

                    gotoLookTv.setText(getString(R.string.shout_red_put_int_funds_account));
                    gotoLookTv.setVisibility(View.INVISIBLE);
                    gotoLookBtnTv.setVisibility(View.INVISIBLE);

                    cashGetTv.setVisibility(View.VISIBLE);
                } else {
                    tvTitle.setText(getString(R.string.shout_red_winning));
                    moneyTv.setVisibility(View.GONE);
                    gotoLookTv.setText(getString(R.string.shout_red_has_putin_welfare));
                    gotoLookTv.setVisibility(View.VISIBLE);
                    gotoLookBtnTv.setVisibility(View.VISIBLE);

                    cashGetTv.setVisibility(View.GONE);

                    loadImage(mBean.getLogoUrl(), R.drawable.channel_logo_default, ivContentIcon);
                }

                tvContentTitle.setText(success.getSubName());
                tvContentSubTitle.setText(success.getWheel_title());
            }
        }


        /**
         * Returns false when there is no view or Glide throws, true once the request is queued.
         * The same resource serves as placeholder and error image, and updateView ignores the
         * result.
         */
        private boolean loadImage(String url, int resId, ImageView imageView) {

            if (null == imageView) {
                return false;
            }
            try {
                Glide.with(imageView.getContext()).load(url).placeholder(resId).error(resId).centerCrop().diskCacheStrategy(DiskCacheStrategy.RESULT).crossFade().into(imageView);
                return true;
            } catch (Exception e) {
                KLog.e("捕获到的异常Exception", e);
                return false;
            }
        }


    }

    private ShoutFailureView mShoutFailureView;

    /**
     * The title and the message are set separately: callers pick the title, and updateView fills
     * the message from the bean or uses a generic data-error text when it is null.
     */
    private class ShoutFailureView extends ShoutBaseView {

        private TextView tvTitle;
        private TextView tvMessage;

        public ShoutFailureView(View failureRoot) {
            super(failureRoot);
            findView(failureRoot);
        }

        private void findView(View failureRootView) {
            tvTitle = (TextView) failureRootView.findViewById(R.id.tv_shout_failure_title);
            tvMessage = (TextView) failureRootView.findViewById(R.id.tv_shout_failure_message);
        }

        public void updateView(ShakeLotteryBean failure) {
            if (failure == null) {
                tvMessage.setText(getString(R.string.shout_red_shout_data_get_error));
            } else {
                tvMessage.setText(failure.getMsg());
            }
        }

        public void updateTitle(String title) {
            tvTitle.setText(title);
        }
    }

    /**
     * Keeps the panel's root view so a whole panel can be shown or hidden with one call.
     */
    private class ShoutBaseView {

        private View view;

        public ShoutBaseView(View rootView) {
            view = rootView;
        }

        public void setVisibility(int visibale) {
            view.setVisibility(visibale);
        }
    }

    /**
     * Volume changes drive the level image. A final result stores the recorded file path in the
     * biz, shows the quoted text, returns to the idle state and shows the playback row, then
     * passes the text on. Unlike ACTION_UP, this shows the row without checking a permission.
     */
    private SpeechRecognizerHelper.MyRecognizerListener myRecognizerListener = new SpeechRecognizerHelper.MyRecognizerListener() {

        @Override
        public void onVolumeChanged(int volume, byte[] data) {

            mShoutActionView.updateShoutSoundView(volume);
        }

        @Override
        public void onResult(String result, String filePath) {
            mBiz.setSaveFilePath(filePath);
            mShoutActionView.koulingLin.setVisibility(View.VISIBLE);
            mShoutActionView.shoutContent.setText("“" + result + "”");
            mShoutActionView.upDateShoutStartView(true);
            mShoutActionView.canPlayerShout(true);
            mBiz.handleIatResult(result);
        }
    };

    /**
     * The biz is built before the views and onActivityCreate runs after them, because
     * handleActMessage uses the panel fields as soon as the biz posts anything.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initBiz();
        initView();

        mBiz.onActivityCreate();
    }

    private void initBiz() {
        // The biz gets the activity's mHandler; messages carrying the BizShoutRedEnvelopesAct
        // codes are handled in handleActMessage below.
        mBiz = new BizShoutRedEnvelopesAct(mHandler, ShoutRedEnvelopesActivity.this);
    }

    private void initView() {
        setContentView(R.layout.activity_shout_red_envelope);
        findViewById(R.id.iv_shout_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mBiz.doBack();
            }
        });

        mShoutInitView = findViewById(R.id.tv_shout_init);

        mShoutActionView = new ShoutActionView(findViewById(R.id.rl_shout_action));
        mShoutSuccessView = new ShoutSuccessView(findViewById(R.id.rl_shout_success));
        mShoutFailureView = new ShoutFailureView(findViewById(R.id.rl_shout_failure));

        // The screen starts with the init panel showing and both result panels hidden.
        setInit_Success_FailureViewVisibility(View.VISIBLE, View.GONE, View.GONE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mBiz.onActivityResume();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onPause() {
        super.onPause();

        mBiz.onActivityPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        mBiz.onActivityDestory();

        // The recognizer is a process-wide singleton, so it is released explicitly when this
        // screen goes away.
        SpeechRecognizerHelper.getInstance().destroy();
    }

    @Override
    public void onBackPressed() {
        // The base handling runs first and doBack follows, whereas the close button calls only
        // doBack.
        super.onBackPressed();

        mBiz.doBack();
    }

    /**
     * A null response goes to the error panel with its generic title. Code 0 shows the success
     * panel. Any other code first checks the nested info code with BizLogin.isTokenInvalid and
     * finishes the activity without showing anything if it matches; otherwise it shows the failure
     * panel with the server's message.
     */
    private void setShowShouResultView(ShakeLotteryBean response) {
        if (response == null) {
            setShowErrorView(null);
            return;
        }
        if (response.getCode() == 0) {
            mShoutSuccessView.updateView(response);
            setInit_Success_FailureViewVisibility(View.GONE, View.VISIBLE, View.GONE);
        } else {
            if (response.getInfo() != null) {
                int code = response.getInfo().getCode();
                if (BizLogin.isTokenInvalid(getBaseContext(), code)) {
                    finish();
                    return;
                }
            }
            mShoutFailureView.updateTitle(getString(R.string.shout_red_failure_title));
            mShoutFailureView.updateView(response);
            setInit_Success_FailureViewVisibility(View.GONE, View.GONE, View.VISIBLE);
        }
    }

    private void setShowErrorView(ShakeLotteryBean response) {
        // The title differs by whether a bean came back; the message comes from the bean's msg or,
        // for null, the generic data-error text.
        if (response != null) {
            mShoutFailureView.updateTitle(getString(R.string.shout_red_shout_error_back_not_null));
        } else {
            mShoutFailureView.updateTitle(getString(R.string.shout_red_shout_error_back));
        }
        mShoutFailureView.updateView(response);
        setInit_Success_FailureViewVisibility(View.GONE, View.GONE, View.VISIBLE);
    }

    /**
     * Callers pass one VISIBLE and two GONE, so one panel shows at a time.
     */
    private void setInit_Success_FailureViewVisibility(int initVisibale, int successVisibale, int failureVisibale) {
        mShoutInitView.setVisibility(initVisibale);
        mShoutSuccessView.setVisibility(successVisibale);
        mShoutFailureView.setVisibility(failureVisibale);
    }

    //隐藏键盘
    protected void hideInput() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // peekDecorView returns null when the window has no decor yet, in which case nothing is
        // hidden.
        View v = getWindow().peekDecorView();
        if (null != v) {
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }

    }

    /**
     * Stays true until the first typed phrase is confirmed in the dialog; read by the typed-phrase
     * row's click handler.
     */
    private boolean isfrist = true;

    @Override
    protected void handleActMessage(Message msg) {
        super.handleActMessage(msg);

        switch (msg.what) {
            case BizShoutRedEnvelopesAct.MSG_SHOUT_RESULT_BACK:

                setShowShouResultView((ShakeLotteryBean) msg.obj);
                break;

            case BizShoutRedEnvelopesAct.MSG_SHOUT_ERROR_BACK:

                setShowErrorView((ShakeLotteryBean) msg.obj);
                break;
            case BizShoutRedEnvelopesAct.MSG_SHOUT_ISPLAYING_BACK:

                // msg.obj must be a Boolean for this message; the switch is set to its inverse, so
                // a false value leaves it checked.
                mShoutActionView.shoutPlayer_sb.setChecked(!(Boolean) msg.obj);
                break;
            default:
                break;
        }
    }
}
