/*
 * Runs the channel-picking guide: a three-column grid of channels in which taps toggle a
 * selection. onCreate shows the loading view and asks BizSubscripteGuidAct, given this activity's
 * handler, to load the channels. The outcome arrives in handleActMessage, which switches between
 * the list, no-data and error views. The selection lives in the adapter's map keyed by channel id.
 * The taste button saves it to the database when logged in, or to shared preferences otherwise,
 * then finishes with result code 200. Tapping the error view retries the load.
 */
package com.elnenix.yangfan.ui.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galnefen.android.log.KLog;
import com.elnenix.library.base.BaseActivity;
import com.elnenix.yangfan.AppApplication;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.component.DividerGridItemDecoration;
import com.elnenix.yangfan.component.WrapContentGridLayoutManager;
import com.elnenix.yangfan.http.bean.ChannelBean;
import com.elnenix.yangfan.ui.adapter.SubscripteGuidAdapter;
import com.elnenix.yangfan.ui.biz.BizLogin;
import com.elnenix.yangfan.ui.biz.BizSubscripteGuidAct;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SubscriptionGuidActivity extends BaseActivity implements SubscripteGuidAdapter.ItemOnClickInterface {
    public static final String TAG = "SubscriptionGuidActivity";
    private RecyclerView mRecyclerView = null;
    private View loadingView, errorView, noDataView;
    private Button tasteBtn = null;
    private SubscripteGuidAdapter mAdapter = null;
    private BizSubscripteGuidAct mBiz;
    /**
     * Reassigned on every tap to the adapter's own map, which is then edited and set back.
     */
    private Map<String, Object> selectMap = new HashMap<String, Object>();
    /**
     * Empty when handed to the adapter; the loaded channels arrive later through updateListView.
     */
    private List<ChannelBean> channelList = new ArrayList<ChannelBean>();
    private RelativeLayout subscripteBottomCover;
    private RelativeLayout subscripteTopCover;
    private TextView subscripteText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        KLog.i("BEGIN:::");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.subscription_guid_layout);
        initView();
        // Created after initView, because the result messages it triggers assume the adapter and
        // views already exist.
        mBiz = new BizSubscripteGuidAct(mHandler, this);
        showLoadingView();
        mBiz.onActivityCreate();
    }

    private void initView() {
        mRecyclerView = (RecyclerView) findViewById(R.id.subscription_guid_recyclerview);
        loadingView =  findViewById(R.id.loadView);
        errorView =  findViewById(R.id.errorView);
        noDataView =  findViewById(R.id.noDataView);
        tasteBtn = (Button) findViewById(R.id.taste_btn);
        subscripteBottomCover = (RelativeLayout) findViewById(R.id.subscrip_bottom_cover);
        subscripteTopCover = (RelativeLayout) findViewById(R.id.subscrip_top_cover);
        subscripteText = (TextView) findViewById(R.id.subscripte_txt);
        mAdapter = new SubscripteGuidAdapter(R.layout.subscrip_guid_item_layout, channelList);
        mAdapter.setOnMyWorkItemListener(this);
        mRecyclerView.setLayoutManager(new WrapContentGridLayoutManager(this, 3));
        mRecyclerView.addItemDecoration(new DividerGridItemDecoration(this));
        mRecyclerView.setAdapter(mAdapter);
        tasteBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (BizLogin.isLogin()) {
                    KLog.i("已登录，保存订阅数据到DB");
                    // The selection is saved as the adapter's map at the time of the tap. Only the
                    // login state decides whether the database or shared preferences receives it.
                    BizSubscripteGuidAct.saveDB(mAdapter.getSelectMap());
                } else {
                    KLog.i("未登录，保存订阅数据到share preference");
                    BizSubscripteGuidAct.setLocalShare(mAdapter.getSelectMap());
                }

                // The caller receives 200 whichever store was written.
                SubscriptionGuidActivity.this.setResult(200);
                SubscriptionGuidActivity.this.finish();
            }
        });
        errorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry repeats the onCreate sequence: loading view first, then the same load
                // request.
                showLoadingView();
                mBiz.onActivityCreate();
            }
        });

        mRecyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if(newState == RecyclerView.SCROLL_STATE_IDLE){
                    subscripteTopCover.setVisibility(View.GONE);
                    subscripteBottomCover.setVisibility(View.GONE);
                }else if (newState == RecyclerView.SCROLL_STATE_DRAGGING){
                    subscripteTopCover.setVisibility(View.VISIBLE);
                    subscripteBottomCover.setVisibility(View.VISIBLE);
                }else if (newState == RecyclerView.SCROLL_STATE_SETTLING){
                    subscripteTopCover.setVisibility(View.VISIBLE);
                    subscripteBottomCover.setVisibility(View.VISIBLE);
                }
            }
        });

        setTextColor();
    }

    private void setTextColor() {
        // In gray style the text keeps its plain colour.
        if(AppApplication.getApp().isGrayStyle()){
            return;
        }
        SpannableStringBuilder highBuilder = new SpannableStringBuilder(subscripteText.getText().toString());
        ForegroundColorSpan blackSpan = new ForegroundColorSpan(Color.argb(255,132,48,255));
        // Colours the characters at indexes 4 to 7 (end exclusive), so the text must be at least 8
        // characters long or setSpan throws.
        highBuilder.setSpan(blackSpan, 4, 8, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        subscripteText.setText(highBuilder);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void handleActMessage(Message msg) {
        super.handleActMessage(msg);
        switch (msg.what) {
            case BizSubscripteGuidAct.LOAD_DATA_SUCCESS:
                // Only a null list shows the no-data view. An empty list still switches to the
                // list view, which then shows nothing.
                if (mBiz.channelList != null) {
                    showListView();
                    mAdapter.updateListView(mBiz.channelList);
                } else {
                    showNoDateView();
                }
                break;
            case BizSubscripteGuidAct.LOAD_DATA_FAIL:
                showErrorViewOrToastError();
                break;
        }
    }

    /**
     * 错误界面
     */
    public void showErrorViewOrToastError() {
        // 如果loading界面正在显示, 则显示错误界面
        if (getVisibility(loadingView) == View.VISIBLE) {
            // A failure arriving after the list is already visible changes nothing, since the
            // error view is shown only while loading is on screen. A missing loadingView reads as
            // GONE, so this branch is then skipped.
            setViewVisibility(View.GONE, View.VISIBLE, View.GONE,
                    View.GONE);
        }
    }

    /***************** 界面显示 ************/

    public void showLoadingView() {
        KLog.i();
        // Each display helper makes exactly one of the four views visible and hides the other
        // three.
        setViewVisibility(View.VISIBLE, View.GONE, View.GONE, View.GONE);
    }

    public void showNoDateView() {
        setViewVisibility(View.GONE, View.GONE, View.VISIBLE,
                View.GONE);
        KLog.i();
    }

    public void showListView() {
        setViewVisibility(View.GONE, View.GONE, View.GONE,
                View.VISIBLE);
        KLog.i();
    }

    /**
     * 设置各个view的显示状态
     */
    private void setViewVisibility(int loadVisibility, int errorVisibility,
                                   int noDateVisibility, int tableListVisibility) {

        // The list is set first, so a null view later in the call that asks to be VISIBLE can fall
        // back to showing the list.
        setVisibility(mRecyclerView, tableListVisibility);
        setVisibility(loadingView, loadVisibility);
        setVisibility(errorView, errorVisibility);
        setVisibility(noDataView, noDateVisibility);
    }

    private void setVisibility(View view, int visibility) {
        // 容错处理: view为空且要求显示时, 改为显示列表
        if (view == null) {
            if (mRecyclerView != null) {
                if (visibility == View.VISIBLE) {
                    setVisibility(mRecyclerView, View.VISIBLE);
                }
            }
            return;
        }
        // Skips setVisibility when the view already has the requested state.
        if (view.getVisibility() == visibility) {
            return;
        }
        view.setVisibility(visibility);
    }

    private int getVisibility(View view) {
        if (view == null) {
            return View.GONE;
        }
        return view.getVisibility();
    }

    @Override
    public void itemOnclick(int position) {
        // The flag is set to 1 on every tap, whether the tap selects or deselects the channel.
        mBiz.channelList.get(position).setDefaultSubscribeFlag(1);
        selectMap = mAdapter.getSelectMap();
        // Toggles by channel id: tapping id "x" once adds it with its ChannelBean, and tapping it
        // again removes it. position indexes mBiz.channelList, which matches the adapter only
        // after updateListView has been given that list.
        if (selectMap.containsKey(mBiz.channelList.get(position).getId())) {
            selectMap.remove(mBiz.channelList.get(position).getId());
        } else {
            selectMap.put(mBiz.channelList.get(position).getId(), mBiz.channelList.get(position));
        }
        mAdapter.setSelectMap(selectMap);
        // The whole grid is redrawn so every item reflects the updated map.
        mAdapter.notifyDataSetChanged();
    }

}
