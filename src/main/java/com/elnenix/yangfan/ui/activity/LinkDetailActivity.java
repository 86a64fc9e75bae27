/*
 * Shows a loading view while BizLinkDetailAct queries a link's details, then redirects with
 * GotoActivityHelper.doLinkDataRedirect and closes. The biz object reports progress through
 * mHandler as messages handled in handleActMessage. On failure the error view appears, and tapping
 * it restarts the same query. onStop sets isStopped, which a delayed credits task checks before
 * running.
 */
package com.elnenix.yangfan.ui.activity;

import android.os.Bundle;
import android.os.Message;
import android.view.View;

import com.elnenix.library.base.BaseActivity;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.creditstask.CreditsTaskHelper;
import com.elnenix.yangfan.creditstask.TaskType;
import com.elnenix.yangfan.helper.GotoActivityHelper;
import com.elnenix.yangfan.http.bean.XQPushBean;
import com.elnenix.yangfan.ui.biz.BizLinkDetailAct;

/**
 * 说明：链接详情
 */
public class LinkDetailActivity extends BaseActivity {


    private View loadingLayout;
    private View errorLayout;
    /**
     * Created in initBiz, after initView; the retry listener only dereferences it on a click.
     */
    private BizLinkDetailAct mBiz;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_linkdetail);
        initView();
        initBiz();
    }

    private void initView() {
        loadingLayout = findViewById(R.id.loadView);
        errorLayout = findViewById(R.id.errorView);
        errorLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadingLayout.setVisibility(View.VISIBLE);
                errorLayout.setVisibility(View.GONE);
                // A retry reruns the same entry call used for the first load.
                mBiz.onActivityCreate();
            }
        });
    }

    private void initBiz() {
        mBiz = new BizLinkDetailAct(this, mHandler);
        // The link id must be set before onActivityCreate starts the query.
        XQPushBean xqBean = getXQPushBean();
        if (xqBean != null) {
            mBiz.setLinkid(xqBean.getId());
        } else {
            mBiz.getIntentData(getIntent());
        }

        mBiz.onActivityCreate();
    }

    @Override
    protected void handleActMessage(Message msg) {
        super.handleActMessage(msg);
        switch (msg.what) {
            case BizLinkDetailAct.MSG_QUERY_LINKDETAIL_LOADING: {
                loadingLayout.setVisibility(View.VISIBLE);
            }
            break;
            case BizLinkDetailAct.MSG_QUERY_LINKDETAIL_SUCCESS: {
                loadingLayout.setVisibility(View.GONE);
                errorLayout.setVisibility(View.GONE);
                if(mBiz.getLinkDetailBean() != null){
                    // The redirect opens the real destination, and this screen finishes even when
                    // no bean arrived.
                    GotoActivityHelper.doLinkDataRedirect(this,mBiz.getLinkDetailBean());
                }
                finish();
            }
            break;
            case BizLinkDetailAct.MSG_QUERY_LINKDETAIL_FAIL: {
                // Only a failure during a visible load switches to the error view, so repeated
                // failure messages cannot re-show it.
                if (loadingLayout.getVisibility() == View.VISIBLE) {
                    loadingLayout.setVisibility(View.GONE);
                    errorLayout.setVisibility(View.VISIBLE);
                }
            }
            break;
            // The biz layer signals that the link cannot be shown, so the screen just closes.
            case BizLinkDetailAct.MSG_INVIDLINK_FINISH:
                finish();
                break;
        }
    }

    /**
     * 页面是否已停止
     */
    private boolean isStopped = false;

    @Override
    protected void onStop() {
        super.onStop();
        isStopped = true;
    }

    /**
     * 页面停留4秒后调用积分接口
     */
    private void timeTikToCredits() {
        // The flag is cleared before scheduling, so the runnable awards watch_link credits only if
        // onStop does not run within the 4000 ms delay.
        isStopped = false;
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isStopped) {
                    return;
                }
                CreditsTaskHelper.doTask(TaskType.watch_link);
            }
        }, 4000L);
    }

    private XQPushBean getXQPushBean() {

        // Returns null, so initBiz takes the link id from the intent.
        return null;
    }
}
