/*
 * Switches a screen between four states (loading, error, no data and content) by toggling a data
 * view and three ViewStubs that are looked up in the root view by id. Each stub is inflated the
 * first time its state is shown, and the inflated view is then kept and reused. Stubs missing from
 * the layout are skipped. showStatus records the last state set and decides whether
 * showErrorViewOrToastError shows the error page or only a toast. The data view is made visible in
 * every state.
 */
package com.elnenix.yangfan.component;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;
import android.widget.Toast;

import com.galnefen.android.log.KLog;
import com.elnenix.yangfan.AppApplication;
import com.elnenix.yangfan.R;

/**
 * 弹框/自定义加载view
 */
public class LoadingLayout {
    public static final int STATUS_DATA = 1000;     //列表数据显示
    public static final int STATUS_NO_DATA = 1001;  //显示无数据的提示图
    public static final int STATUS_ERROR = 1002;    //数据错误，包括网络未连接，或服务器开小差等问题
    public static final int STATUS_LODA = 1003;     //刷新中

    private View dataView;
    private ViewStub loadingViewStub;
    private ViewStub errorViewStub;
    private ViewStub noDataViewStub;
    private TextView errorMsgTv =null;

    private View loadView;
    private View errorView;
    private View noDataView;

    private int showStatus;//展示状态

    private View.OnClickListener errorClickListener =null;

    /**
     * @param rootView         父容器
     * @param dataView         数据显示view
     * @param errorClickListener  错误界面点击事件
     */
    public LoadingLayout(View rootView, View dataView, View.OnClickListener errorClickListener) {
        this.dataView = dataView;
        this.errorClickListener = errorClickListener;
        // A stub not found in rootView leaves its field null, so that state never shows a page.
        View tempView = rootView.findViewById(R.id.loadView);
        if (tempView != null) {
            loadingViewStub = (ViewStub) tempView;
        }
        tempView = rootView.findViewById(R.id.errorView);
        if (tempView != null){
            errorViewStub = (ViewStub) tempView;
        }
        tempView = rootView.findViewById(R.id.noDataView);
        if(tempView != null){
            noDataViewStub = (ViewStub)tempView;
        }
        // Starting in the loading state means the first error shows the error page rather than a
        // toast.
        showLoadingView();
    }

    /**
     * @param rootView         父容器
     * @param dataView         数据显示view
     * @param errorClickListener  错误界面点击事件
     */
    public LoadingLayout(View rootView, View dataView, View.OnClickListener errorClickListener, boolean isAddLoadView) {
        this.dataView = dataView;
        this.errorClickListener = errorClickListener;
        View tempView = rootView.findViewById(R.id.loadView);
        if (tempView != null) {
            loadingViewStub = (ViewStub) tempView;
        }
        tempView = rootView.findViewById(R.id.errorView);
        if (tempView != null){
            errorViewStub = (ViewStub) tempView;
        }
        tempView = rootView.findViewById(R.id.noDataView);
        if(tempView != null){
            noDataViewStub = (ViewStub)tempView;
        }
        // Without isAddLoadView, showStatus stays 0, which matches no status constant, so an error
        // reported before any show call only produces a toast.
        if(isAddLoadView) {
            showLoadingView();
        }
    }
    /**
     *  当前处于加载中，则显示errorView页面；否则toast；
     * @param errorMsg
     * @param toastMsg
     */
    public void showErrorViewOrToastError(String errorMsg, String toastMsg){
        // The error page replaces only the loading state. Otherwise only a toast is shown; the
        // status and the views are left as they were.
        if(showStatus == STATUS_LODA){
            showStatus = STATUS_ERROR;
            this.setViewVisibility(View.GONE, View.VISIBLE,View.GONE, View.VISIBLE);
            // errorMsgTv is set only when the error stub inflates, so it stays null if the layout
            // has no error stub.
            if(errorMsgTv!=null){
                Context context = errorMsgTv.getContext();
                if(context!=null){
                    String reloadString = context.getString(R.string.show_http_error_reload);
                    // When the message ends with the reload text, that text is removed from it
                    // (replace removes every occurrence, not only the trailing one). It is then
                    // added back as colored link-styled HTML, and both parts fill the
                    // show_http_error_format string. Otherwise the plain message is shown.
                    if(errorMsg.endsWith(reloadString)) {

                        String msg = errorMsg.replace(reloadString, "");
                        String addColorContent="<font color='#8430ff'><a href=>"+reloadString+"</a></font>";

                        errorMsgTv.setText(Html.fromHtml(String.format(context.getString(R.string.show_http_error_format),msg,addColorContent)));
                        return;
                    }
                }
                errorMsgTv.setText(errorMsg);
            }
        }else{
            this.showToast(toastMsg);
        }
    }


    /**
     * 显示加载中的自定义界面
     */
    public void showLoadingView() {
        KLog.d();
        showStatus = STATUS_LODA;
        this.setViewVisibility(View.VISIBLE, View.GONE,View.GONE, View.VISIBLE);
    }

    /**
     * 显示无数据的自定义界面
     */
    public void showNoDateView(){
        showStatus = STATUS_NO_DATA;
        this.setViewVisibility(View.GONE, View.GONE, View.VISIBLE, View.VISIBLE);
        KLog.d();
    }

    /**
     * 显示数据界面
     */
    public void showListView() {
        showStatus = STATUS_DATA;
        this.setViewVisibility(View.GONE, View.GONE,View.GONE,View.VISIBLE);
        KLog.d();
    }

    public int getShowStatus() {
        return showStatus;
    }

    /**
     * 控制加载页，数据页的显示
     *
     * @param loadVis
     * @param errorVis
     * @param noDataVis
     * @param visible
     */
    private void setViewVisibility(int loadVis,int errorVis, int noDataVis,int visible) {

        //显示列表内容
        setVisibility(dataView,visible);

        //显示加载页
        if (loadVis == View.VISIBLE && loadView == null &&loadingViewStub!=null) {
            // A ViewStub can inflate only once, so the result is kept in loadView, and later calls
            // only change its visibility.
            loadView = loadingViewStub.inflate();
        }
        if(loadView !=null){
            loadView.setVisibility(loadVis);
        }

        //显示错误页
        if(errorVis == View.VISIBLE && errorView == null && errorViewStub!=null){
            errorView = errorViewStub.inflate();
            // The click listener and the message view are wired only at this first inflation,
            // using the listener given to the constructor.
            errorView.setOnClickListener(errorClickListener);
            errorMsgTv = (TextView) errorView.findViewById(R.id.error_msg);
        }
        if(errorView !=null){
            errorView.setVisibility(errorVis);
        }


        //显示无数据页
        if(noDataVis==View.VISIBLE && noDataView ==null && noDataViewStub != null){
            noDataView = noDataViewStub.inflate();
        }
        if(noDataView!=null){
            noDataView.setVisibility(noDataVis);
        }

    }


    private void setVisibility(View view,int visible){
        if(view==null)
            return;

        // The call is skipped when the visibility already matches.
        if(view.getVisibility()==visible)
            return;

        view.setVisibility(visible);
    }


    private void showToast(String msg){
        // A null or empty message shows no toast.
        if(TextUtils.isEmpty(msg))
            return;

        // The toast is built with the application context from AppApplication, not the context of
        // any view here.
        Toast.makeText(AppApplication.getApp().getApplicationContext(),msg,Toast.LENGTH_SHORT).show();
        KLog.d(msg);

    }
}
