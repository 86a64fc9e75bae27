/*
 * Shows the user's subscribed channels in a five-column grid where they can reorder them by
 * dragging and unsubscribe them. When logged in, the list comes from SubscripteDao; otherwise it
 * comes from the shared-preference copy kept by BizSubscripteGuidAct. A finished drag writes the
 * order back to that same store. Unsubscribe requests go through BizSubsribe, and the item leaves
 * the grid only when the result broadcast arrives. Leaving by the complete button or back compares
 * the list with the ids captured at load and broadcasts a completion event if they differ.
 */
package com.elnenix.yangfan.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galnefen.android.log.KLog;
import com.elnenix.library.base.BaseActivity;
import com.elnenix.library.util.VibratorUtil;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.component.MyItemTouchCallback;
import com.elnenix.yangfan.component.OnRecyclerItemClickListener;
import com.elnenix.yangfan.component.WrapContentGridLayoutManager;
import com.elnenix.yangfan.db.dao.SubscripteDao;
import com.elnenix.yangfan.http.bean.ChannelBean;
import com.elnenix.yangfan.task.SynchSubScripteChannelTask;
import com.elnenix.yangfan.ui.adapter.ChannelEditAdapter;
import com.elnenix.yangfan.ui.biz.BizLogin;
import com.elnenix.yangfan.ui.biz.BizSubscripteGuidAct;
import com.elnenix.yangfan.ui.biz.BizSubsribe;

import java.util.ArrayList;
import java.util.List;

public class SubscribeListActivity extends BaseActivity implements MyItemTouchCallback.OnDragListener {

    /**
     * Created in initView as a five-column WrapContentGridLayoutManager despite its declared type.
     */
    private LinearLayoutManager layoutManager = null;
    private ChannelEditAdapter adapter;
    private RecyclerView recyclerView;

    private TextView complete;

    /**
     * The same list object is handed to the adapter in loadData and saved in onFinishDrag.
     * dataAlreadyChanged only sees a reorder or removal if the adapter edits this very object.
     */
    private List<ChannelBean> channelBeanList = new ArrayList<>();
    /**
     * Ids in their order at load time, used as the baseline for dataAlreadyChanged. It is filled
     * once, because loadData runs only from onCreate.
     */
    private List<String> channelIds = new ArrayList<>();

    private ItemTouchHelper itemTouchHelper;

    private BizSubsribe bizSubsribe;

    private RelativeLayout subscripteBottomCover;
    private RelativeLayout subscripteTopCover;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.subscribe_activity_layout);

        // bizSubsribe must exist before initView, whose unsubscribe listener calls it.
        bizSubsribe = new BizSubsribe();
        // Registered before loading, so a subscribe result or sync-end broadcast arriving while
        // the screen is open is not missed.
        registerReceiver();
        initView();
        loadData();
    }

    /**
     * Listens for subscribe results, which drive removal from the grid, and for the end of channel
     * sync, which closes the waiting dialog shown on long press.
     */
    private void registerReceiver(){
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.elnenix.yangfan.broadcast.channelsubscribe.result");
        filter.addAction("com.elnenix.yangfan.broadcast.mysubscribe.sync.end");
        registerReceiver(reciver,filter);
    }

    private void unregisterReceiver(){
        // reciver is assigned by its field initializer, which runs before onCreate, so it is set
        // whenever registerReceiver has run.
        if(reciver != null){
            unregisterReceiver(reciver);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver();
    }

    private void initView() {
        adapter = new ChannelEditAdapter(SubscribeListActivity.this);
        adapter.setUnSubcriptListener(new ChannelEditAdapter.UnSubsriptListener() {
            @Override
            public void unSubcript(String channelId, String channelName, String channelType) {
                // 2 = 取消订阅
                bizSubsribe.subscribe(SubscribeListActivity.this,channelId,channelName,channelType,2);
            }
        });
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        layoutManager = new WrapContentGridLayoutManager(this, 5);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);
        // MyItemTouchCallback reports the end of a drag back to this activity through
        // onFinishDrag, which persists the new order.
        itemTouchHelper = new ItemTouchHelper(new MyItemTouchCallback(adapter).setOnDragListener(this));
        itemTouchHelper.attachToRecyclerView(recyclerView);
        recyclerView.addOnItemTouchListener(new OnRecyclerItemClickListener(recyclerView) {
            @Override
            public void onLongClick(RecyclerView.ViewHolder vh) {
                // While a channel sync is running, no drag starts. A waiting dialog is shown
                // instead, and it stays up until the sync-end broadcast reaches reciver.
                if(SynchSubScripteChannelTask.getSyncStatus()){
                    showWaitingDlg("正在同步数据，请稍候...");
                    return;
                }
                KLog.i("长按：position=" + vh.getLayoutPosition() + "|channelBeanList size=" + channelBeanList.size());
                KLog.i("编辑模式下可以拖拽、取消订阅");
                itemTouchHelper.startDrag(vh);
                VibratorUtil.Vibrate(SubscribeListActivity.this, 70);
            }
        });
        complete = (TextView) findViewById(R.id.complete);
        complete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KLog.i("完成");
                // The broadcast is sent only for a real change, and always before finish().
                // Pressing complete with the list unchanged just closes the screen.
                if (dataAlreadyChanged()) {
                    sendEditCompletBroadcast(SubscribeListActivity.this);
                }
                finish();
            }
        });

        subscripteBottomCover = (RelativeLayout)findViewById(R.id.subscrip_bottom_cover);
        subscripteTopCover = (RelativeLayout)findViewById(R.id.subscrip_top_cover);

        // The top and bottom cover layouts are visible while the grid is being dragged or is
        // settling, and hidden once it is idle.
        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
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
    }

    private void loadData() {
        KLog.i();
        // The login state picks the source here, and onFinishDrag must pick the same store when
        // saving.
        if(BizLogin.isLogin()) {
            KLog.i("已登录 - 加载缓存的频道数据并显示");
            channelBeanList = SubscripteDao.getDao().getChannelList();
        }else{
            KLog.i("未登录 - 从shareprefence中取");
            channelBeanList = BizSubscripteGuidAct.getShareData();
        }

        KLog.i("订阅频道 size:" + channelBeanList.size());
        // Captures each id in display order. With an empty list, channelIds stays empty and
        // nothing can later count as changed.
        for (int i = 0; i < channelBeanList.size(); i++) {
            String id = channelBeanList.get(i).getId();
            channelIds.add(id);
        }

        adapter.setData(channelBeanList);
    }

    /**
     * 拖拽结束，保存改变后的数据
     */
    @Override
    public void onFinishDrag() {
        KLog.i("拖动结束,保存数据");
        if (BizLogin.isLogin()) {
            // Saves channelBeanList as it stands after the drag. The order stored is whatever the
            // adapter left in that shared list.
            SubscripteDao.getDao().updateChangeData(channelBeanList);
        }else{
            BizSubscripteGuidAct.setChangeShareData(channelBeanList);
        }

        adapter.notifyDataSetChanged();
    }

    @Override
    public void onBackPressed() {
        KLog.i();
        // Same check as the complete button, so leaving by back also notifies listeners of a
        // change.
        if (dataAlreadyChanged()) {
            sendEditCompletBroadcast(SubscribeListActivity.this);
        }
        super.onBackPressed();
    }

    /**
     * 判断数目减少或顺序变化
     *
     * @return
     */
    private boolean dataAlreadyChanged() {
        // A shorter list means at least one unsubscribe happened. Example: baseline ids [a,b,c]
        // and current [a,c] gives 2 < 3, so true. Otherwise the ids are compared position by
        // position: [b,a,c] against [a,b,c] differs at index 0, so true. An identical order
        // returns false.
        if (channelBeanList.size() < channelIds.size()) {
            return true;
        } else {
            for (int i = 0; i < channelBeanList.size(); i++) {
                if (!channelBeanList.get(i).getId().equals(channelIds.get(i))) {
                    return true;
                }
            }
            return false;
        }

    }

    /**
     * Uses the caller's context to send an action distinct from the two this activity listens for.
     */
    public void sendEditCompletBroadcast(Context context) {
        KLog.d();
        Intent intent = new Intent("com.elnenix.yangfan.broadcast.mysubsbribe.complete.result");
        context.sendBroadcast(intent);
    }

    private BroadcastReceiver reciver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if("com.elnenix.yangfan.broadcast.channelsubscribe.result".equals(intent.getAction())){
                KLog.i("订阅/取消订阅成功");
                // A missing "operate" extra defaults to 1, so only an explicit 2 removes a
                // channel. That is the same code that initView's unsubscribe listener passes to
                // bizSubsribe.
                int operate = intent.getIntExtra("operate",1);
                if(2 == operate){
                    String id = intent.getStringExtra("channelid");
                    adapter.deleteChannelById(id);
                }
            }else if("com.elnenix.yangfan.broadcast.mysubscribe.sync.end".equals(intent.getAction())){
               KLog.i("同步结束广播");
               dismissWaitingDlg();
            }

        }
    };
}
