/*
 * Shows a full-screen sequence of guide overlays, one GuideBean at a time, taken from a parcelable
 * list in the launch intent. Each tap on the root view moves the index on and draws the next item
 * into a TipsView laid over the layout. Tapping past the last item, or pressing back, closes the
 * screen with no transition. A new intent that arrives while the screen is open appends its items
 * to the current list.
 */
package com.elnenix.yangfan.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.galnefen.android.log.KLog;
import com.galnefen.android.util.CommonUtil;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.funcguide.GuideBean;
import com.elnenix.yangfan.funcguide.TipsView;

import java.util.ArrayList;
import java.util.List;

public class TipsActivity extends Activity {
    public static final String KEY_DATA = "key_data";

    private View rootView;
    private TipsView tipsView;
    private ImageView knownView;

    private static final int KNOWVIEW_MARGIN_BOTTOM = 108;


    private int guideIndex;//给导指数据索引

    private List<GuideBean> guideBeans;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_tipsview);
        initData();
        initView();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Stores the new intent as the current one before its items are appended.
        setIntent(intent);

        dealIntentData(intent);
    }

    private void dealIntentData(Intent intent) {
        // Sets the class loader so that GuideBean items can be unparcelled from the extras.
        intent.setExtrasClassLoader(GuideBean.class.getClassLoader());
        ArrayList data = intent.getParcelableArrayListExtra(KEY_DATA);
        if (data == null) {
            return;
        }

        // The first list is kept as it is and later lists are appended, so the index in progress
        // still points at the same item.
        if (guideBeans == null) {
            guideBeans = data;
        } else {
            guideBeans.addAll(data);
        }
    }

    private void initData() {
        guideIndex = 0;
        Intent intent = getIntent();
        dealIntentData(intent);
    }

    private void initView() {
        rootView = findViewById(R.id.tips_rootview);
        rootView.setOnClickListener(knowClickListener);

        tipsView = new TipsView(this);
        tipsView.setStatusBaroffset(CommonUtil.getStatusBarHeight(this));
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        ((ViewGroup) rootView).addView(tipsView, layoutParams);

        drawGuideView(guideIndex);
    }

    private RelativeLayout.LayoutParams getKnownViewLayoutParams(int guideIndex) {
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Position 1 places the view bottom-centred, 108 dp above the bottom edge; any other value
        // centres it.
        if (1 == guideBeans.get(guideIndex).getKnowViewPositon()) {
            layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            layoutParams.bottomMargin = CommonUtil.dp2px(this, KNOWVIEW_MARGIN_BOTTOM);
        } else {
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        }
        return layoutParams;
    }

    private void drawTipView(int guideIndex) {
        GuideBean item = guideBeans.get(guideIndex);
        // A null entry in the list leaves the previous overlay on screen.
        if (item == null) {
            return;
        }
        tipsView.setData(item.getGuideViewResId(), item.getGuideViewRect(), item.getCircleRects());
    }

    private void drawKnownView(int guideIndex) {
    }


    private void drawGuideView(final int guideIndex) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                KLog.i(guideIndex);
                try {
                    // Indexes outside the list draw nothing, and exceptions thrown while drawing
                    // are caught, so the current overlay stays.
                    if (guideIndex < 0 || guideIndex >= guideBeans.size()) {
                        return;
                    }
                    drawTipView(guideIndex);
                    drawKnownView(guideIndex);
                } catch (Exception e) {

                }
            }
        });
    }

    private View.OnClickListener knowClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Example: with 3 items, taps move the index to 1 and then 2, and the third tap
            // reaches 3 and closes the guide.
            guideIndex++;
            if (guideIndex < guideBeans.size()) {
                drawGuideView(guideIndex);
            } else {
                exiteGuide();
            }
        }
    };

    private void exiteGuide() {
        finish();
        // Passing 0 for both animations closes the screen with no transition.
        overridePendingTransition(0, 0);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            // Back closes the whole guide instead of stepping back one item, and the key event is
            // consumed.
            case KeyEvent.KEYCODE_BACK:
                exiteGuide();
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
