/*
 * Hosts the subject detail page: a SubjectFragment loaded into a container and a bottom bar with
 * comment, favorite, share and back-to-top controls. The subject id comes from the intent; without
 * one the activity shows a toast and finishes. The fragment drives the activity through public
 * methods that set the title, comment count, share and favorite state, comment styling and the
 * visibility of the title and bottom bars. Commenting and favoriting require login, and a bound
 * phone when the certification setting is "1". Favoriting flips the icon at once and flips it back
 * if the server call fails. A ChannelSubNotifyEvent subscription keeps the optional subscribe
 * title in sync.
 */
package com.elnenix.yangfan.ui.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.galnefen.android.components.CommonDialog;
import com.galnefen.android.http.BaseRespBean;
import com.galnefen.android.http.NameValuePair;
import com.galnefen.android.log.KLog;
import com.galnefen.android.util.CommonUtil;
import com.galnefen.android.util.NetWorkUtil;
import com.galnefen.topic.component.TopicDialogView;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;
import com.elnenix.library.base.BaseActivity;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.component.SubscribeTitleView;
import com.elnenix.yangfan.db.dao.ConfigType;
import com.elnenix.yangfan.db.dao.SettingDao;
import com.elnenix.yangfan.event.EventBusHelper;
import com.elnenix.yangfan.event.bean.ChannelSubNotifyEvent;
import com.elnenix.yangfan.helper.GotoActivityHelper;
import com.elnenix.yangfan.helper.StringHelper;
import com.elnenix.yangfan.http.HttpRequestManager;
import com.elnenix.yangfan.http.bean.ShareDataBean;
import com.elnenix.yangfan.share.ShareDialogBuilder;
import com.elnenix.yangfan.ui.biz.BizSubject;

import java.util.ArrayList;
import java.util.List;

/**
 * 专题详情页 包含SubjectFragment
 */
public class SubjectDetailActivity extends BaseActivity {

    /**
     * 绑定手机号码请求码
     */
    public static final int ACTIVITY_REQUEST_CODE_BIND = 102;

    /**
     * Extra key names used with the intent and the fragment arguments; SUBJECT_ID is shared by
     * both so the fragment reads the same key.
     */
    public static final String MOBILE_TXT = "mobile_txt";
    public static String SUBJECT_ID = "subject_id";
    private FrameLayout container = null;
    private FragmentManager ftManager = null;
    /**
     * The single SubjectFragment shown in the container; most bottom-bar actions delegate to it
     * for data and scrolling.
     */
    private SubjectFragment fragment = null;
    private View titleView = null;
    private View bottomView = null;
    private ImageView topIv = null;

    /**
     * These bottom-bar views are bound in initBottomClick, so any method touching them assumes
     * that method has already run.
     */
    private TextView commentTv = null;
    private ImageView commentIv = null;
    private ImageView commentFavorite = null;
    private ImageView commentShara = null;

    private SubscribeTitleView subTitleView = null;
    private TopicDialogView mCommentDialogView = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subjectdetail);
        titleView = findViewById(R.id.title_line);
        bottomView = findViewById(R.id.bottom_line);
        topIv = (ImageView) findViewById(R.id.toTop_IV);
        initTitle();
        initBottomClick();
        // This must come after initBottomClick, because it changes the visibility of the comment
        // views that method binds; everything starts hidden until content is shown.
        showTitleAndBottom(false);

        String subjectId = getIntent().getStringExtra(SUBJECT_ID);
        if(TextUtils.isEmpty(subjectId)) {
            // getXGPushId returns an empty string, so this fallback never supplies an id and a
            // missing extra leads to the exit below.
            subjectId = getXGPushId();
        }
        if(TextUtils.isEmpty(subjectId)) {
            showToast("专题id为空，退出页面");
            KLog.i("专题id为空，退出页面");
            finish();
            // Returning here skips fragment creation and EventBus registration, so the activity
            // finishes without content.
            return;
        }
        container = (FrameLayout) findViewById(R.id.container);
        ftManager = getSupportFragmentManager();
        FragmentTransaction ft = ftManager.beginTransaction();
        // The subject id travels to the fragment only through its arguments bundle, under the same
        // SUBJECT_ID key.
        fragment = (SubjectFragment) Fragment.instantiate(this, SubjectFragment.class.getName());
        Bundle bundle = new Bundle();
        bundle.putString(SUBJECT_ID, subjectId);
        fragment.setArguments(bundle);
        ft.add(R.id.container, fragment, "Subject");
        ft.commit();
        // Registration happens last, once the fragment exists, so subscription events never arrive
        // before setup is done.
        EventBusHelper.registerEvent(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes the subscribe button when the user comes back, since the subscription may have
        // changed on another screen.
        if(subTitleView != null) {
            subTitleView.updateSubscribedStatus();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent == null) {
            return;
        }
        String subjectId = intent.getStringExtra(SUBJECT_ID);
        if (TextUtils.isEmpty(subjectId)) {
            subjectId = getXGPushId();
        }
        if (TextUtils.isEmpty(subjectId)) {
            showToast("专题id为空，退出页面");
            KLog.i("专题id为空，退出页面");
            finish();
            return;
        }
        // The fragment reloads only when setSubjectId reports true; the bars are hidden first so
        // stale content is not shown during the reload.
        if (!TextUtils.isEmpty(subjectId) && fragment.setSubjectId(subjectId)) {
            showTitleAndBottom(false);
            fragment.loadSubjectData();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusHelper.unRegisterEvent(this);
    }

    public void onEventMainThread(ChannelSubNotifyEvent event) {
        KLog.i("Receive ChannelSubNotifyEvent");
        if (event != null) {
            // optType 1 表示已订阅
            boolean subscribed = 1 == event.optType ? true : false;
            if(subTitleView != null) {
                subTitleView.updateUI(subscribed);
            }
        }
    }

    private void initTitle() {
        getTitleBar().setBack("", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The title-bar share button and the bottom share icon both open the same share dialog.
        getTitleBar().enableRightBtn("", R.drawable.information_show_share, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareDialog();
            }
        });
        setImmersionTitle(getTitleBar().getTitle());
    }

    private void initBottomClick() {
        if(bottomView == null) {
            return;
        }
        commentTv = (TextView) findViewById(R.id.comment_hint_tv);
        commentIv = (ImageView) findViewById(R.id.comment_Iv);
        commentFavorite = (ImageView) findViewById(R.id.comment_favorite);
        commentShara = (ImageView) findViewById(R.id.comment_share);
        //点击评论文本区域
        commentTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!GotoActivityHelper.checkLogin(SubjectDetailActivity.this)) {
                    return;
                }
                // Certification defaults to "0" when unset, so the phone check runs only when the
                // setting is exactly "1"; checkIsBindPhone returns true and shows its dialog when
                // no phone is bound.
                String isCertification = SettingDao.getDao().getKeyValue(ConfigType.KEY_IS_CERTIFICATION,"0") ;
                if (TextUtils.equals(isCertification, "1")&&checkIsBindPhone()) {
                    return;
                }
                showSendCommentDialog();
            }
        });
        //点击评论图标
        commentIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(fragment != null) {
                    fragment.localToComment();
                }
            }
        });
        //收藏
        commentFavorite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String isCertification = SettingDao.getDao().getKeyValue(ConfigType.KEY_IS_CERTIFICATION,"0") ;
                if (TextUtils.equals(isCertification, "1")&&checkIsBindPhone()) {
                    return;
                }
                // Fast double taps are ignored; the target state is the opposite of what the icon
                // shows now, so a selected icon asks to remove the favorite.
                if(!CommonUtil.isFastDoubleClick()) {
                    doFavorite(!commentFavorite.isSelected());
                }
            }
        });
        //分享
        commentShara.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareDialog();
            }
        });
        //点击回到顶部
        topIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!CommonUtil.isFastDoubleClick()) {
                    if (fragment != null) {
                        fragment.toTop();
                    }
                    // The button hides right after scrolling; the fragment can show it again
                    // through showTopImageView.
                    topIv.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * 检查是否绑定过手机，未绑定时弹出绑定提示框
     *
     * @return 未绑定手机时返回true
     */
    private boolean checkIsBindPhone() {
        // An empty stored mobile number means no phone is bound; this is the only case that shows
        // the dialog and returns true.
        String mobileTxt = SettingDao.getDao().getKeyValue(ConfigType.KEY_USER_MOBILE, "");
        if (TextUtils.isEmpty(mobileTxt)) {

            final CommonDialog bindPhoneDialog = new CommonDialog(this);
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
                    Intent intent = new Intent(SubjectDetailActivity.this, ModifyUserInfoActivity.class);
                    intent.putExtra("user_info_flag", "bind_mobile");
                    intent.putExtra("user_phone_force", "7");
                    // The result comes back under request code 102; the two extras select the
                    // bind-mobile screen and its forced mode.
                    startActivityForResult(intent, ACTIVITY_REQUEST_CODE_BIND);
                }
            }, "去绑定");

            bindPhoneDialog.showDialog();
            return true;
        }
        return false;
    }

    /**
     * 是否显示顶部按钮
     */
    public void showTopImageView(boolean isShow) {
        if (null != topIv) {
            topIv.setVisibility(isShow ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * 根据是否可评论设置评论区样式
     */
    public void enableComment(boolean isCommntable) {
        // This only changes how the controls look; whether a comment can actually be sent is
        // checked again in showSendCommentDialog through fragment.enableComment.
        if (isCommntable) {
            commentIv.setImageResource(R.drawable.actionbar_cmt_nor);
            commentTv.setBackgroundResource(R.drawable.bg_comment_txt_shape);
        } else {
            commentIv.setImageResource(R.drawable.actionbar_cmt_disable);
            commentTv.setBackgroundResource(R.drawable.bg_comment_txt_disable_shape);
        }
    }

    /**
     * 更新标题
     *
     * @param title         标题
     * @param ysSubChannnelId 蜂报关联的订阅号id 没有关联传空
     */
    public void updateTitle(String title, String ysSubChannnelId) {

        // An empty id, or the platform default channel id, gets a plain text title; any other id
        // gets a subscribe title view tied to that channel.
        if (!TextUtils.isEmpty(ysSubChannnelId)) {
            if (BizSubject.PLAT_DEF_CHANNEL_ID.equals(ysSubChannnelId)) {
                getTitleBar().setTitle(title);
            } else {
                // The custom view is added to the title bar only once; later calls reuse it and
                // only reset its title and channel.
                if (null == subTitleView) {
                    subTitleView = new SubscribeTitleView(this);
                    subTitleView = initSubTitleView(title, ysSubChannnelId);
                    getTitleBar().addCustomTitleView(subTitleView);
                } else {
                    subTitleView = initSubTitleView(title, ysSubChannnelId);
                }
            }
        } else {
            getTitleBar().setTitle(title);
        }
    }

    /**
     * 初始化订阅标题控件
     *
     * @param title         标题
     * @param ysSubChannnelId 蜂报关联的订阅号id 没有关联传空
     * @return 订阅标题控件
     */
    private SubscribeTitleView initSubTitleView(final String title, final String ysSubChannnelId) {
        // Creates the view lazily and sets its data on every call, so the same instance serves the
        // first call and every later one.
        if (null == subTitleView) {
            subTitleView = new SubscribeTitleView(this);
        }

        subTitleView.setData(this, title, ysSubChannnelId, false, false, "");
        return subTitleView;
    }

    /**
     * 设置标题区的评论数
     */
    public void updateCommentCount(int count) {
        TextView df = (TextView) findViewById(R.id.tv_comment_count);
        // Counts of zero or below hide the label with INVISIBLE, so the title layout keeps its
        // space; positive counts are formatted by StringHelper.
        if (count > 0) {
            df.setText(StringHelper.getUIFormatCount(count));
            df.setVisibility(View.VISIBLE);
        } else {
            df.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 修改分享图标显示
     */
    public void updateShareBtn(boolean isShow) {
        // The right button container is resized to fit three buttons when share is visible, and
        // two when it is hidden.
        if (isShow) {
            getTitleBar().setRightBtnVisibility(View.VISIBLE);
            RelativeLayout layout = (RelativeLayout) findViewById(R.id.right_btn_layout);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) layout.getLayoutParams();
            layoutParams.width = getResources().getDimensionPixelSize(R.dimen.subject_bottom_3btn_size);
            layout.setLayoutParams(layoutParams);
            commentShara.setVisibility(View.VISIBLE);
        } else {
            getTitleBar().setRightBtnVisibility(View.INVISIBLE);
            commentShara.setVisibility(View.GONE);
            RelativeLayout layout = (RelativeLayout) findViewById(R.id.right_btn_layout);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) layout.getLayoutParams();
            layoutParams.width = getResources().getDimensionPixelSize(R.dimen.subject_bottom_2btn_size);
            layout.setLayoutParams(layoutParams);
        }
    }

    /**
     * 修改收藏状态
     */
    public void updateFavoriteStatus(boolean isCollected) {
        commentFavorite.setSelected(isCollected);
    }

    /**
     * Flips the current selected state; doFavorite uses it once for the instant UI change and once
     * more to undo it on failure.
     */
    public void reversalFavoriteStatus() {
        boolean isSelect = commentFavorite.isSelected();
        commentFavorite.setSelected(!isSelect);
    }

    public void showTitleAndBottom(boolean isShow) {
        if (getTitleBar() != null) {
            getTitleBar().setTitleContentVisibility(isShow);
        }
        // INVISIBLE rather than GONE keeps the bottom bar's layout steady while content loads.
        commentTv.setVisibility(isShow ? View.VISIBLE : View.INVISIBLE);
        commentIv.setVisibility(isShow ? View.VISIBLE : View.INVISIBLE);
        commentFavorite.setVisibility(isShow ? View.VISIBLE : View.INVISIBLE);
        commentShara.setVisibility(isShow ? View.VISIBLE : View.INVISIBLE);
    }

    public void doFavorite(boolean isCollect) {
        final String subjectId = fragment.getSubjectId();
        // Operate code 1 adds a favorite and 2 removes it; it is also passed as the request's what
        // value so the callbacks know which message to show.
        final int operate; //收藏 1 取消收藏 2
        if(isCollect) {
            operate = 1;
        } else {
            operate = 2;
        }
        if (!NetWorkUtil.isNetworkConnected(this)) {
            showToast("当前网络异常，暂不能操作");
            return;
        }

        if (!GotoActivityHelper.checkLogin(this)) {
            return;
        }

        if(TextUtils.isEmpty(subjectId)) {
            showToast("无法收藏内容，请稍后重试");
            return;
        }

        // The icon flips before the request is sent. For example, an unselected icon becomes
        // selected here, and stays selected unless the response fails or is unsuccessful, which
        // flips it back.
        reversalFavoriteStatus();

        Request request = HttpRequestManager.getInstance().createCollectProgramRequest();
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new NameValuePair("token", SettingDao.getDao().getKeyValue(ConfigType.KEY_OAUTH_TOKEN, "")));
        params.add(new NameValuePair("operate", operate));
        params.add(new NameValuePair("contentIds", subjectId));
        // Content type 4 tells the collect request that the ids are subjects.
        params.add(new NameValuePair("type", 4));  //4-专题
        HttpRequestManager.addRequestParams(request, params);

        HttpRequestManager.getInstance().addToRequestQueue(operate, request, new OnResponseListener<BaseRespBean>() {
            @Override
            public void onStart(int what) {
            }

            @Override
            public void onSucceed(int what, Response<BaseRespBean> response) {
                KLog.d("onSucceed what=" + what);
                boolean isSucc = false;
                if(response != null) {
                    BaseRespBean resp = response.get();
                    if(resp != null && resp.isSuccess()) {
                        if(what == 1) {
                            showToast("收藏成功");
                        }
                        if(what == 2) {
                            showToast("取消收藏成功");
                        }
                        isSucc = true;
                    }
                }
                // Covers a null response, a null body, or a body that does not report success;
                // each undoes the early flip just like onFailed.
                if(!isSucc) {
                    reversalFavoriteStatus();
                    if(what == 1) {
                        showToast("收藏操作失败，请重试");
                    }
                    if(what == 2) {
                        showToast("取消收藏操作失败，请重试");
                    }
                }
            }

            @Override
            public void onFailed(int what, Response<BaseRespBean> response) {
                KLog.d("onFailed what=" + what);
                // Network or server failure: restore the icon, then choose the message by the what
                // value, 1 or 2.
                reversalFavoriteStatus();
                if(what == 1) {
                    showToast("收藏操作失败，请重试");
                }
                if(what == 2) {
                    showToast("取消收藏操作失败，请重试");
                }
            }

            @Override
            public void onFinish(int what) {
            }
        });
    }

    @Override
    protected boolean isTitleAchieveBar() {
        return true;
    }

    /**
     * 分享dialog
     */
    private void shareDialog() {
        KLog.d("点击分享按钮");
        // Share data comes from the fragment and is null until it has loaded, so tapping share too
        // early only shows a failure toast.
        ShareDataBean shareDataBean = fragment.getShareData();
        if (shareDataBean != null) {
            ShareDialogBuilder.with(this)
                    .setShareContentType("special")
                    .setShareData(shareDataBean)
                    .build()
                    .show();
        } else {
            showToast("获取分享数据失败");
        }
    }

    /**
     * 点击浮窗评论
     */
    private void showSendCommentDialog() {
        // Checks run in order: network, fragment permission, then login, so each toast reflects
        // the first condition that fails.
        if (!NetWorkUtil.isNetworkConnected(this)) {
            showToast("当前网络异常，暂不能评论");
            return;
        }
        if(fragment != null) {
            if(!fragment.enableComment()) {
                showToast("暂不支持评论");
                return;
            }
        }
        if (!GotoActivityHelper.checkLogin(this)) {
            return;
        }
        // The comment dialog is built once and reused; text that is empty or only whitespace is
        // rejected, and other text is trimmed before being sent through the fragment.
        if (null == mCommentDialogView) {
            mCommentDialogView = new TopicDialogView(this, new TopicDialogView.OnCommentBack() {
                @Override
                public boolean onComment(String str, String urls) {
                    if (TextUtils.isEmpty(str) || TextUtils.isEmpty(str.trim())) {
                        showToast(R.string.topic_comment_cant_null);
                    } else {
                        if(fragment != null) {
                            fragment.sendComment(str.trim(), urls);
                        }
                    }
                    // Always returns false whether or not the comment is sent.
                    return false;
                }
            });
        }
        // Image attachment is turned on again each time the dialog opens, and only when the
        // fragment uses the new topic comment style.
        mCommentDialogView.setEnableImage(fragment != null && fragment.useNewTopicComment());
        mCommentDialogView.show();
    }

    /**
     * Always returns an empty string, so it never provides a subject id.
     */
    private String getXGPushId() {
        return "";
    }

    @Override
    protected boolean isSupportSlipRightFinish() {
        return true;
    }
}
