/*
 * Base fragment for subclasses: it ties lifecycle callbacks to logging, page analytics and a ref
 * watcher, and gives subclasses a lazily built title bar, one tracked wait dialog and a handler
 * whose messages go to handleFragmentMessage. Helper objects post toast, wait-dialog and
 * extend-info messages to that handler, so the UI work runs in the fragment. Nested BaseFragments
 * route startActivityForResult up through their ancestors, and each ancestor records which child
 * asked, so the result can walk back down the same chain. Event-bus registration follows the view:
 * it is registered in onViewCreated when needRegistEventBus allows and unregistered in
 * onDestroyView.
 */
package com.elnenix.library.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.galnefen.android.base.BaseHandler;
import com.galnefen.android.base.GalnefenFragment;
import com.galnefen.android.components.CommonWaitDialog;
import com.galnefen.android.log.KLog;
import com.galnefen.android.util.ToastUtil;
import com.umeng.analytics.MobclickAgent;
import com.elnenix.yangfan.AppApplication;
import com.elnenix.yangfan.component.SkinSupportTitleBar;
import com.elnenix.yangfan.component.TitleBar;
import com.elnenix.yangfan.event.EventBusHelper;
import com.elnenix.yangfan.ui.biz.UncompatibleDataHit;
import com.elnenix.yangfan.userbehavior.bean.CollectColumnDurationBean;

/**
 * Fragment基类，轻易不要改动该入口类
 */
public class BaseFragment extends GalnefenFragment {
    /**
     * Holds the runtime subclass's simple name, so logs and the analytics page name identify the
     * concrete fragment.
     */
    protected final String TAG = this.getClass().getSimpleName();

    protected final String KEY = String.valueOf(hashCode());
    /**
     * Fragment对应Activity
     */
    protected Activity mActivity;
    private TitleBar titleBar = null;
    private SkinSupportTitleBar mSkinTitleBar = null;
    private CommonWaitDialog waitDialog = null;
    public boolean isHidden = false;
    public boolean isVisibleToUser = true;

    /**
     * 消息响应
     */
    private BaseHandler.HandleMsgCallback callback = new BaseHandler.HandleMsgCallback() {

        // Every message from mHandler is passed on to handleFragmentMessage, which subclasses may
        // override to handle their own codes.
        @Override
        public void handleMessage(Message msg) {
            int what = msg.what;
            handleFragmentMessage(msg);
        }
    };
    /**
     * 预定义的消息响应类Handler
     */
    protected BaseHandler mHandler = new BaseHandler(this, callback);

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Assumes the host context is an Activity; any other Context throws ClassCastException
        // here.
        mActivity = (Activity) context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        this.mActivity = null;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        KLog.i(TAG);
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onPause() {
        KLog.i(TAG);
        super.onPause();
        // Ends the analytics page under TAG, pairing with onPageStart in onResume.
        MobclickAgent.onPageEnd(TAG);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        KLog.i(TAG);
        // Passes the destroyed fragment to the application's ref watcher after super.onDestroy has
        // run.
        AppApplication.getRefWatcher(getContext()).watch(this);
    }

    @Override
    public void onResume() {
        KLog.i(TAG);
        super.onResume();
        MobclickAgent.onPageStart(TAG);
    }

    /**
     * 得到标题栏代理
     */
    public TitleBar getTitleBar() {
        // Built on first use from the current view, so calling this before onCreateView returns
        // binds it to a null view; onDestroyView clears it so the next call binds to the new view.
        if (titleBar == null) {
            titleBar = new TitleBar(getActivity(), this.getView());
        }
        return titleBar;
    }

    /**
     * 得到换肤标题栏代理，保证换肤标题栏的统一性
     */
    public SkinSupportTitleBar getSkinTitleBar() {
        if (mSkinTitleBar == null) {
            mSkinTitleBar = new SkinSupportTitleBar(getActivity(), this.getView());
        }
        return mSkinTitleBar;
    }

    protected void showWaitDialog(String tips) {
        // Dismisses any dialog that is still showing before the new one replaces it, so only one
        // dialog is tracked at a time.
        if (waitDialog != null && waitDialog.isShowing()) {
            waitDialog.dismiss();
        }
        waitDialog = new CommonWaitDialog(getActivity(), tips);
        waitDialog.show();
    }

    protected void showWaitDialog(String tips, CommonWaitDialog.IWaitDialogCallBack callback) {

        if (waitDialog != null && waitDialog.isShowing()) {
            waitDialog.dismiss();
        }
        // When the fragment is detached, no dialog is created and the callback is never set.
        if (getActivity() != null) {
            waitDialog = new CommonWaitDialog(getActivity(), tips);
            waitDialog.setCallBack(callback);
            waitDialog.show();
        }
    }

    protected void cancleWaitDialog() {
        // Nulls the field after dismissing, so a second call does nothing.
        if (waitDialog != null) {
            waitDialog.dismiss();
            waitDialog = null;
        }
    }

    /**
     * 消息响应方法
     *
     * @param msg
     */
    protected void handleFragmentMessage(Message msg) {
        switch (msg.what) {
            // 显示Toast
            case BaseActivityBiz.MSG_SHOWTOAST_STRING:
                if (msg.obj != null) {
                    showToast(msg.obj.toString());
                }
                break;
            case BaseFragmentBiz.MSG_WAITDIALOG_SHOW:
                // The tip is read from the message's data Bundle under TIP_STRING_WAITDIALOG, the
                // key that BaseFragmentBiz.sendShowWaitDialogMessage writes.
                showWaitDialog(msg.getData().getString(BaseFragmentBiz.TIP_STRING_WAITDIALOG));
                break;
            case BaseFragmentBiz.MSG_WAITDIALOG_DISMISS:
                cancleWaitDialog();
                break;
            // 扩展消息提示
            case BaseActivityBiz.MSG_BASE_RESPONSE_EXTEND_INFO:
                if (msg.obj != null) {
                    // obj must be a Bundle here, or the cast throws.
                    Bundle reponseBundle = (Bundle) msg.obj;
                    if (null != reponseBundle) {
                        // Bundle.getInt returns 0 when "extendStatus" is absent; the hint is shown
                        // only when extendMsg is non-empty, and the last argument is true only
                        // when the status equals KEY_EXTEND_STATUS_DATA_UNCOMPATIBLE.
                        int status = reponseBundle.getInt("extendStatus");
                        String extendMsg = reponseBundle.getString("extendMsg");
                        if (!TextUtils.isEmpty(extendMsg)) {
                            if (BaseActivityBiz.KEY_EXTEND_STATUS_DATA_UNCOMPATIBLE == status) {
                                UncompatibleDataHit.extendMsgHit(getActivity(), extendMsg, true);
                            } else {
                                UncompatibleDataHit.extendMsgHit(getActivity(), extendMsg, false);
                            }
                        }
                    }
                }
                break;
        }
    }

    /**
     * 放延时消息
     *
     * @param what
     * @param obj
     * @param delay
     */
    protected void sendMessageDelayed(int what, Object obj, long delay) {
        KLog.i(TAG, "what: " + what + "  delay: " + delay);
        if (mHandler != null) {
            // Delay is in milliseconds; obj travels as Message.obj and reaches
            // handleFragmentMessage.
            mHandler.sendMessageDelayed(mHandler.obtainMessage(what, obj), delay);
        }
    }

    /**
     * 移除消息
     *
     * @param what
     */
    protected void removeMessage(int what) {
        KLog.i(TAG, "what: " + what);
        if (mHandler != null) {
            // Removes every pending message with this what code, not just the most recent one.
            mHandler.removeMessages(what);
        }
    }

    /**
     * Toast方法
     *
     * @param message
     */
    protected void showToast(final String message) {
        ToastUtil.showToast(message);
        KLog.d(message);
    }

    /**
     * 获取栏目数据
     */
    protected CollectColumnDurationBean getColumnData() {
        return null;
    }

    /**
     * 下拉刷新，如果这个Fragment有需要下拉刷新的数据，则返回true
     *
     * @return
     */
    public boolean swipeRefresh() {
        return false;
    }

    /**
     * 刷新当前页
     *
     * @param isSwipe 是否是下拉刷新页面
     * @param jump    是否跳转到首页
     */
    public void refreshCurrentPage(boolean isSwipe, boolean jump) {

    }

    /**
     * 可见时是否需要重新布局
     */
    public boolean needRequestLayout = false;

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {

        KLog.d("fragment id=" + getId());

        Fragment parentFragment = getParentFragment();

        // Example: C inside B inside A, all BaseFragments; C forwards to B, B records C and
        // forwards to A, A records B and, having no BaseFragment parent, starts the activity
        // itself.
        if (parentFragment == null || !(parentFragment instanceof BaseFragment)) {

            KLog.d("parentFragment == null");

            // Clears any stale route, so a result for this fragment's own request is not sent to a
            // child that asked earlier.
            forResultChildFragment = null;

            super.startActivityForResult(intent, requestCode);

            return;
        }

        KLog.d("parentFragment id=" + parentFragment.getId());

        //递归
        ((BaseFragment) parentFragment).startActivityForResultFromChildFragment(intent, requestCode, this);
    }

    private void startActivityForResultFromChildFragment(Intent intent, int requestCode, BaseFragment childFragment) {

        KLog.d("fragment id=" + getId());

        // Records the child on the request path; onActivityResult uses it to send the result back
        // down.
        forResultChildFragment = childFragment;

        Fragment parentFragment = getParentFragment();

        KLog.d("childFragment id=" + childFragment.getId());

        if (parentFragment == null || !(parentFragment instanceof BaseFragment)) {

            KLog.d("parentFragment == null");

            super.startActivityForResult(intent, requestCode);

            return;
        }

        ((BaseFragment) parentFragment).startActivityForResultFromChildFragment(intent, requestCode, this);

        KLog.d("parentFragment id=" + parentFragment.getId());
    }

    private BaseFragment forResultChildFragment;

    /**
     * Continuing the example: the result arrives at A, which passes it to B and clears its route;
     * B passes it to C; C has no route, so it calls onActivityResultNestedCompat. Each route is
     * cleared once used.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        //递归
        if (forResultChildFragment != null) {

            KLog.d("forResultChildFragment id=" + forResultChildFragment.getId());

            forResultChildFragment.onActivityResult(requestCode, resultCode, data);

            forResultChildFragment = null;

            return;
        }

        KLog.d("fragment id=" + getId());

        onActivityResultNestedCompat(requestCode, resultCode, data);

    }

    /**
     * 在子Fragment中重写
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    public void onActivityResultNestedCompat(int requestCode, int resultCode, Intent data) {

        KLog.d(TAG, "requestCode:" + requestCode + " | resultCode:" + resultCode);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Registration is tied to the view, so a re-created view registers again after
        // onDestroyView has unregistered it.
        registerEventIfNeed();
    }

    @Override
    public void onDestroyView() {
        KLog.i(TAG);
        super.onDestroyView();
        // Dropping the title bars makes getTitleBar and getSkinTitleBar rebuild them on the next
        // view.
        titleBar = null;
        mSkinTitleBar = null;
        cancleWaitDialog();
        // Runs whether or not registerEventIfNeed registered anything.
        unregisterEventBus();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        KLog.i(TAG, "onHiddenChanged:" + hidden);
        isHidden = hidden;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        KLog.i(TAG, "isVisibleToUser:" + isVisibleToUser);
        this.isVisibleToUser = isVisibleToUser;
        // The layout request happens once per flag: it resets after running, and with no view yet
        // the flag stays set for a later call. This runs on both true and false hints.
        if (null != getView() && needRequestLayout) {
            getView().requestLayout();
            needRequestLayout = false;
        }
    }

    /**
     * 注销订阅消息
     */
    protected void unregisterEventBus() {
        EventBusHelper.unRegisterEvent(this);
    }

    /**
     * 注册订阅消息
     */
    protected void registerEventIfNeed() {
        if (needRegistEventBus()) {
            // The hook runs only when registration will actually happen, and always before it.
            beforeRegisterEventBus();
            EventBusHelper.registerEvent(this);
        }
    }

    /**
     * 注册订阅消息之前
     */
    protected void beforeRegisterEventBus() {

    }

    /**
     * 是否需要注册订阅消息
     */
    protected boolean needRegistEventBus() {
        return false;
    }
}
