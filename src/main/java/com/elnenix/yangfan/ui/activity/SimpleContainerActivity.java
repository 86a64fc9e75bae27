/*
 * Hosts one fragment whose class name and argument bundle come from intent extras, under an
 * optional title bar. The title bar shows by default, and the all-channels fragment also gets a
 * search button. The fragment is added under a fixed tag, and if that tag already exists it is not
 * added again. Leaving the screen first gives the shared video player a chance to handle back.
 */
package com.elnenix.yangfan.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.galnefen.android.log.KLog;
import com.galnefen.android.util.ToastUtil;
import com.galnefen.player.manager.VideoViewManager;
import com.elnenix.library.base.BaseActivity;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.component.TitleBar;
import com.elnenix.yangfan.helper.GotoActivityHelper;

/**
 * 简单的窗口容器类，只是用来管理其中的Fragment，不负责具体的业务逻辑的处理
 */
public class SimpleContainerActivity extends BaseActivity {

    /**
     * Intent extra keys that callers use to pass the fragment class, its arguments, the title text
     * and whether to show the title bar.
     */
    public static String FRAGMENT_NAME = "fragment.name";
    public static String FRAGMENT_ARGUMENT_BUNDLE = "fragment.arguments.bundle";
    public static String TITLE_NAME = "SimpleContainerActivity.TITLE_NAME";
    public static String TITLE_FLAG = "SimpleContainerActivity.hastilte.flag";

    private FrameLayout container = null;
    private FragmentManager ftManager = null;
    private Fragment fragment = null;

    public TitleBar titleBar = null;
    private boolean titleFlag = false;
    private String titleName = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        KLog.i("BEGIN::");
        setContentView(R.layout.activity_simple_container_layout);
        titleBar = getTitleBar();
        // When the flag extra is absent, the title bar is shown.
        titleFlag = getIntent().getBooleanExtra(TITLE_FLAG, true);
        titleName = getIntent().getStringExtra(TITLE_NAME);
        setImmersionTitle(titleBar.getTitle());
        showExtFragment();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * 显示外部传入的的Fragment窗口
     */
    private void showExtFragment() {
        String fragmentName = getIntent().getStringExtra(FRAGMENT_NAME);
        Bundle args = getIntent().getBundleExtra(FRAGMENT_ARGUMENT_BUNDLE);
        if (titleBar != null && titleFlag) {
            findViewById(R.id.title_bar).setVisibility(View.VISIBLE);
            titleBar.setTitle(titleName);
            titleBar.enableBack();
            // The search button is added only when the hosted fragment is YfAllChannelFragment,
            // compared by canonical class name.
            if (YfAllChannelFragment.class.getCanonicalName().equals(fragmentName)) {
                titleBar.enableRightBtn("", R.drawable.channel_seach_icon, -1, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        KLog.i("点击搜索，进入搜索节目页面");
                        GotoActivityHelper.gotoQueryActivity(SimpleContainerActivity.this);
                    }
                });
            }
        }
        if (!TextUtils.isEmpty(fragmentName)) {
            // If a fragment with this tag already exists, the method returns without adding one,
            // so the screen never holds two copies.
            fragment = getSupportFragmentManager().findFragmentByTag("SimpleContainerFragment");
            if (fragment != null) {
                return;
            }
            // Fragment.instantiate creates the class by reflection, so the named class needs a
            // public no-argument constructor; arguments are attached before the transaction adds
            // it.
            fragment = Fragment.instantiate(this, fragmentName);
            if (args != null) {
                fragment.setArguments(args);
            }
            ftManager = getSupportFragmentManager();
            FragmentTransaction ft = ftManager.beginTransaction();
            ft.add(R.id.container, fragment, "SimpleContainerFragment");
            ft.commit();
        } else {
            // With no class name, the user gets a toast and the log entry, but the activity is not
            // finished here and the container stays empty.
            ToastUtil.showToast("无效的Fragment类名");
            KLog.i("外部传入的fragment name为空，退出页面");
        }
    }

    @Override
    protected void exitActivity() {
        // When the video player consumes back, for example to leave fullscreen, the activity stays
        // open; otherwise it finishes and then runs dealWithIntent.
        if (VideoViewManager.instance().onBackPressed()) {//播放器已处理返回键时直接返回
            return;
        }
        finish();
        dealWithIntent();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected boolean isTitleAchieveBar() {
        return true;
    }
}
