/*
 * Base activity that builds each screen as a toolbar above a vertical page container inside a root
 * RelativeLayout, then lets subclasses fill the page. onCreate tints the status bar on KitKat and
 * builds the tree in init, which calls the initView hook before the tree becomes the content view.
 * Subclasses add views to mLayoutPage through installView, can swap the toolbar layout via
 * mToolbarRes or getToolBarRes, and get back behaviour from the home button. onBindPresenter
 * returns null unless overridden.
 */
package com.solnenia.remotescreen.base;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.Toolbar;

import com.solnenia.remotescreen.R;
import com.solnenia.remotescreen.mvp.BaseMvpActivity;
import com.solnenia.remotescreen.mvp.IMvpPresenter;
import com.solnenia.remotescreen.util.LinearLayoutHelper;

public class BaseActivity<P extends IMvpPresenter> extends BaseMvpActivity<P> {
    /**
     * -1 means use the default app_toolbar layout, and init checks for this value.
     */
    protected int mToolbarRes = -1;
    public Toolbar mToolbar;
    protected LinearLayout mLayoutPage;

    @Override
    public P onBindPresenter() {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only on API 19 (KitKat and KitKat watch) the status bar becomes translucent and the
        // window background takes the dark primary color. Other versions are left unchanged.
        setStatusBarBgInKitKat(this);
        setContentView(init(savedInstanceState));
        if (getSupportActionBar() != null)
            getSupportActionBar().show();
    }

    private View init(Bundle savedInstanceState) {

        RelativeLayout rootLayout = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.activity_root, null);
        // On those same versions the root fits system windows, so its content is padded below the
        // translucent status bar instead of drawn under it.
        if(Build.VERSION.SDK_INT==Build.VERSION_CODES.KITKAT||Build.VERSION.SDK_INT==Build.VERSION_CODES.KITKAT_WATCH) {
            rootLayout.setClipToPadding(true);
            rootLayout.setFitsSystemWindows(true);
        }

        int toolBarRes = getToolBarRes();
        if(toolBarRes==-1){
            toolBarRes=R.layout.app_toolbar;
        }
        //初始化toolbar
        mToolbar = (Toolbar) LayoutInflater.from(this).inflate(toolBarRes, null);
        setSupportActionBar(mToolbar);
        mToolbar.setTitleTextColor(Color.BLACK);

        LinearLayout btnLayout = new LinearLayout(this);
        btnLayout.setBackgroundColor(getResources().getColor(R.color.windowColor));
        // mLayoutPage is wrapped in btnLayout, which carries the window background color, and
        // installView adds into mLayoutPage.
        mLayoutPage = LinearLayoutHelper.createVertical(this);
        btnLayout.addView(mLayoutPage,LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT);

        rootLayout.addView(mToolbar, RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        // BELOW uses the toolbar's id, which comes from its inflated layout.
        layoutParams.addRule(RelativeLayout.BELOW, mToolbar.getId());
        rootLayout.addView(btnLayout, layoutParams);
        // Runs before setContentView in onCreate, so subclasses can install views into mLayoutPage
        // here even though the tree is not yet attached to the activity.
        initView(savedInstanceState);
        return rootLayout;
    }

    protected int getToolBarRes(){
        return mToolbarRes;
    }
    protected void initView(Bundle savedInstanceState){}

    /**
     * Width fills the page and height wraps the content. The weight is passed to
     * LinearLayoutHelper with them.
     */
    public void installView(View view,float weight){
        LinearLayoutHelper.addView(mLayoutPage, view, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, weight);
    }

    protected void installView(View view, LinearLayout.LayoutParams layoutParams){
        LinearLayoutHelper.addView(mLayoutPage,view,layoutParams);
    }

    public static void setStatusBarBgInKitKat(Activity activity) {
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT || Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT_WATCH) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            int color = activity.getResources().getColor(R.color.colorPrimaryDark);
            activity.getWindow().getDecorView().setBackgroundColor(color);
        }
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Handling home returns true, while any other id is passed on to the superclass.
            case android.R.id.home:
                //左侧图标效果和返回键效果一样
                onBackPressed();
                break;
            default:
                return super.onOptionsItemSelected(item);
        }
        return true;
    }
}
