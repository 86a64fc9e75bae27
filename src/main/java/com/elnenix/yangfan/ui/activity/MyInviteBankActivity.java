/*
 * Shows a leaderboard web page, either the invite board or the points board, chosen by a boolean
 * intent extra. Tapping the title opens a dropdown PopupWindow, built lazily on the first tap,
 * that lists four ranking periods. Picking one sets the title, reloads the page with that period's
 * type code, closes the popup and resets the arrow. The arrow turns to 180 degrees while the popup
 * opens and back to 0 on a pick or on any touch the popup receives.
 */
package com.elnenix.yangfan.ui.activity;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galnefen.android.util.CommonUtil;
import com.elnenix.library.base.BaseActivity;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.component.AppWebLayout;
import com.elnenix.yangfan.component.WrapHeightLinearLayoutManager;
import com.elnenix.yangfan.ui.adapter.InviteBankAdapter;
import com.elnenix.yangfan.ui.biz.BizLogin;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的邀请排行榜界面
 */
public class MyInviteBankActivity extends BaseActivity implements View.OnClickListener{
    private AppWebLayout webLayout;
    /**
     * An intent without this extra gets the invite board, since getIntentData defaults to true.
     */
    public static final String INTENT_STYLE = "invitestyle";  // true 邀请榜  false 积分榜
    private boolean isInviteBank = true; // true 邀请榜  false 积分榜
    /**
     * Format string with two placeholders, user id then ranking type. initView sets it and the
     * popup callback reuses it, so initView must run before any selection.
     */
    private String FORMATURL;
    private TextView titleTv;
    private ImageView arrowIv;
    private PopupWindow mPopupWindow;
    private InviteBankAdapter adapter;
    /**
     * Horizontal offset that centres the popup under the title, computed once when the popup is
     * first built.
     */
    private int offset_x;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myinvitebank);
        getIntentData();
        initView();
    }

    private void getIntentData() {
        isInviteBank = getIntent().getBooleanExtra(INTENT_STYLE, true);
    }

    private void initView() {
        findViewById(R.id.back_btn).setOnClickListener(this);
        webLayout = (AppWebLayout) findViewById(R.id.web_layout);
        // Despite its name, this variable holds the title text, not a URL.
        String url;
        if (isInviteBank) {
            FORMATURL = "https://invitecode.service.example/yz_recommend/resources/file/page/yf_2016_yqb.html?userUnique=%s&type=%s";
            url = "邀请总排行";
        } else {
            FORMATURL = "https://invitecode.service.example/yz_recommend/resources/file/page/yf_2016_jfb.html?userUnique=%s&type=%s";
            url = "积分总排行";
        }
        titleTv = (TextView) findViewById(R.id.title_tv);
        titleTv.setText(url);
        titleTv.setOnClickListener(this);
        arrowIv = (ImageView) findViewById(R.id.title_arrow);
        // The first load uses type "1", the same code as the total-ranking entry in the popup
        // list.
        webLayout.reloadUrl(String.format(FORMATURL,BizLogin.getUserId(),"1"));
    }

    private void initAdapter() {
        adapter = new InviteBankAdapter();
        List<InviteBankAdapter.InviteBankBean> tablist = new ArrayList<>();
        // Type codes "1" to "4" stand for total, today, week and month. The total entry gets its
        // title below, depending on which board is shown.
        InviteBankAdapter.InviteBankBean totalbean = adapter.new InviteBankBean("1");
        InviteBankAdapter.InviteBankBean todaybean = adapter.new InviteBankBean("今日排行","2");
        InviteBankAdapter.InviteBankBean augustbean = adapter.new InviteBankBean("一周排行","3");
        InviteBankAdapter.InviteBankBean monthbean = adapter.new InviteBankBean("月度排行","4");
        if (isInviteBank) {
            totalbean.setTitle("邀请总排行");
        } else {
            totalbean.setTitle("积分总排行");
        }
        tablist.add(totalbean);
        tablist.add(todaybean);
        tablist.add(augustbean);
        tablist.add(monthbean);
        adapter.setDatalist(tablist);
        adapter.setCallback(new InviteBankAdapter.InviteBankCallback() {
            @Override
            public void bankselect(String title, String type) {
                titleTv.setText(title);
                webLayout.reloadUrl(String.format(FORMATURL, BizLogin.getUserId(), type));
                // The null check guards the dismiss call; in practice the list only appears inside
                // the popup.
                if (mPopupWindow != null) {
                    mPopupWindow.dismiss();
                }
                rotationArrow(0);
            }
        });
    }

    private void initPopupWindow() {
        initAdapter();
        View popupView = getLayoutInflater().inflate(R.layout.invitebank_popup_layout, null);
        RecyclerView recyclerView = (RecyclerView) popupView.findViewById(R.id.swipe_target);
        // 按条目数量确定列表高度
        recyclerView.setLayoutManager(new WrapHeightLinearLayoutManager(this, adapter.getItemCount()));
        // 关闭条目动画
        recyclerView.setItemAnimator(null);
        recyclerView.setAdapter(adapter);
        // The 160dp width here must match the width used for offset_x below.
        mPopupWindow = new PopupWindow(popupView, CommonUtil.dp2px(this,160), WindowManager.LayoutParams.WRAP_CONTENT);
        mPopupWindow.setTouchable(true);
        mPopupWindow.setOutsideTouchable(true);
        // An empty background drawable is set alongside outside-touchable so that touches outside
        // the popup can dismiss it.
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
        mPopupWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                rotationArrow(0);
                // Returning false leaves the touch to the popup's normal handling, including
                // outside dismissal, after the arrow is reset.
                return false;
            }
        });
        // Example: a title 600px wide with 160dp equal to 480px gives (600 - 480) / 2 = 60px to
        // the right; a title narrower than the popup gives a negative offset.
        offset_x = (titleTv.getWidth() - CommonUtil.dp2px(this, 160)) / 2;
    }

    /**
     * The pivot is set to the centre so the arrow turns in place: 180 flips it, 0 restores it.
     */
    private void rotationArrow(int angle) {
        arrowIv.setPivotX(arrowIv.getWidth()/2);
        arrowIv.setPivotY(arrowIv.getHeight()/2);
        arrowIv.setRotation(angle);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_btn:
                onBackPressed();
                break;
            case R.id.title_tv:
                if (mPopupWindow == null) {
                    // The popup is built only on the first tap, when the title has been laid out
                    // and getWidth returns its real size for offset_x.
                    initPopupWindow();
                }
                if (mPopupWindow != null) {
                    mPopupWindow.showAsDropDown(v,offset_x,0);
                    // The list is refreshed on every opening.
                    adapter.notifyDataSetChanged();
                    rotationArrow(180);
                }
                break;
            default:
                break;
        }
    }

}
