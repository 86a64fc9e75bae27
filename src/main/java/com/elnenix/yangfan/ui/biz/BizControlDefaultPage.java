/*
 * Keeps one of four views of a page on screen (content, loading, no-data or error) and records
 * which one in showStatus. Each show method sets the status, then passes four visibilities to
 * setViewVisibility. That method inflates a loading, error or no-data view given as a ViewStub
 * only when it first has to appear, and puts the inflated view into the field. How an error is
 * shown depends on the current status. The no-data icon, tip and button settings are kept in
 * fields so they can be applied once the no-data stub is inflated.
 */
package com.elnenix.yangfan.ui.biz;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.galnefen.android.log.KLog;
import com.elnenix.yangfan.R;

/**
 * 缺省页控制: switches a page between its content (list), the loading view, the no-data view and
 * the error view. A view given as a ViewStub is inflated the first time it shows. An error while
 * loading shows the error view with its message; an error while content shows is only a toast.
 * Tapping the error view calls the retry listener.
 */
public class BizControlDefaultPage {

    /**
     * These values are held in showStatus and returned by getShowStatus.
     */
    public static final int STATUS_DATA = 1000;
    public static final int STATUS_NO_DATA = 1001;
    public static final int STATUS_ERROR = 1002;
    public static final int STATUS_LOADING = 1003;

    private final Context mContext;
    /**
     * The content view is only shown or hidden, never inflated here, and may be null.
     */
    private final View listView;
    /**
     * noDataView, loadView and errorView may each start as a ViewStub; after the first time it
     * shows, the field holds the inflated view instead.
     */
    private View noDataView;
    private View loadView;
    private View errorView;
    /**
     * May be null at construction; in that case it is looked up by R.id.error_msg when the error
     * stub is inflated.
     */
    private TextView errorMsgTv;
    /**
     * Kept so it can be attached to the error view once a stub is inflated, because a ViewStub
     * itself is given no click listener here.
     */
    private View.OnClickListener errorClickListener;

    private int noDataIcon = 0;
    private String noDataTip = null;
    private boolean noDataBtnShow = false;

    /** 0 until the first switch. */
    private int showStatus = 0;

    public BizControlDefaultPage(Context context, View listView, View noDataView, View loadView,
                                 View errorView, TextView errorMsgTv, View.OnClickListener errorClickListener) {
        this.mContext = context;
        this.listView = listView;
        this.noDataView = noDataView;
        this.loadView = loadView;
        this.errorView = errorView;
        this.errorMsgTv = errorMsgTv;
        this.errorClickListener = errorClickListener;
        // A stub gets this listener later, in setViewVisibility, right after it is inflated.
        if (errorView != null && !(errorView instanceof ViewStub)) {
            errorView.setOnClickListener(errorClickListener);
        }
    }

    public int getShowStatus() {
        return showStatus;
    }

    public void setErrorViewClickListener(View.OnClickListener listener) {
        this.errorClickListener = listener;
        if (errorView != null && !(errorView instanceof ViewStub)) {
            errorView.setOnClickListener(listener);
        }
    }

    /** What the no-data view shows: an icon (0: none), a tip and whether its button shows. */
    public void setNoDataView(int iconRes, String tip, boolean showBtn) {
        this.noDataIcon = iconRes;
        this.noDataTip = tip;
        this.noDataBtnShow = showBtn;
        // Takes effect at once when the no-data view is already inflated. For a stub, applyNoData
        // returns early now and runs again after inflation.
        applyNoData();
    }

    public void showLoadingView() {
        showStatus = STATUS_LOADING;
        // Arguments are in the order loading, error, no-data, content.
        setViewVisibility(View.VISIBLE, View.GONE, View.GONE, View.GONE);
    }

    public void showListView() {
        showStatus = STATUS_DATA;
        setViewVisibility(View.GONE, View.GONE, View.GONE, View.VISIBLE);
    }

    public void showNoDateView() {
        showStatus = STATUS_NO_DATA;
        setViewVisibility(View.GONE, View.GONE, View.VISIBLE, View.GONE);
    }

    /** While loading: the error view with errorMsg. Otherwise: toastMsg as a toast. */
    public void showErrorViewOrToastError(String errorMsg, String toastMsg) {
        // Status 0 counts the same as loading, so an error before any show method has run puts the
        // error view in place of a blank page.
        if (showStatus == STATUS_LOADING || showStatus == 0) {
            showStatus = STATUS_ERROR;
            setViewVisibility(View.GONE, View.VISIBLE, View.GONE, View.GONE);
            if (errorMsgTv != null && errorMsg != null) {
                errorMsgTv.setText(errorMsg);
            }
        } else {
            // When content is visible the status is reset to STATUS_DATA. After showNoDateView,
            // for example, the status stays STATUS_NO_DATA and only the toast appears.
            if (listView != null && listView.getVisibility() == View.VISIBLE) {
                showStatus = STATUS_DATA;
            }
            if (!TextUtils.isEmpty(toastMsg) && mContext != null) {
                // The toast uses the application context, not the context passed in.
                Toast.makeText(mContext.getApplicationContext(), toastMsg, Toast.LENGTH_SHORT).show();
            }
        }
    }

    private void setViewVisibility(int loadVis, int errorVis, int noDataVis, int listVis) {
        KLog.d("status:" + showStatus);
        // Visibility is compared first, so a view already in the wanted state is left untouched.
        if (listView != null && listView.getVisibility() != listVis) {
            listView.setVisibility(listVis);
        }
        // Only a view that is about to be shown is inflated. Hiding a view that is still a stub
        // does nothing, because setVisibility skips ViewStub.
        if (loadVis == View.VISIBLE) {
            loadView = inflateIfStub(loadView);
        }
        setVisibility(loadView, loadVis);
        // The instanceof test makes the listener setup and message lookup run once, at inflation,
        // rather than on every later error.
        if (errorVis == View.VISIBLE && errorView instanceof ViewStub) {
            errorView = inflateIfStub(errorView);
            errorView.setOnClickListener(errorClickListener);
            if (errorMsgTv == null) {
                // The view found by this id is cast to TextView.
                errorMsgTv = (TextView) errorView.findViewById(R.id.error_msg);
            }
        }
        setVisibility(errorView, errorVis);
        if (noDataVis == View.VISIBLE && noDataView instanceof ViewStub) {
            noDataView = inflateIfStub(noDataView);
            // Settings made through setNoDataView before inflation are applied now.
            applyNoData();
        }
        setVisibility(noDataView, noDataVis);
    }

    private void applyNoData() {
        if (noDataView == null || noDataView instanceof ViewStub) {
            return;
        }
        ImageView icon = (ImageView) noDataView.findViewById(R.id.img_empty);
        // An icon of 0 leaves the layout's own image and its visibility unchanged.
        if (icon != null && noDataIcon != 0) {
            icon.setImageResource(noDataIcon);
            icon.setVisibility(View.VISIBLE);
        }
        TextView tip = (TextView) noDataView.findViewById(R.id.empty_msg);
        if (tip != null && noDataTip != null) {
            tip.setText(noDataTip);
        }
        // Only the first Button found inside the no-data view is shown or hidden; when there is
        // none, the flag has no effect.
        Button button = findButton(noDataView);
        if (button != null) {
            button.setVisibility(noDataBtnShow ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Depth-first search. It returns the view itself if it is a Button, otherwise the first Button
     * among its descendants in child order, or null.
     */
    private static Button findButton(View view) {
        if (view instanceof Button) {
            return (Button) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                Button found = findButton(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static View inflateIfStub(View view) {
        // A stub that has already been inflated no longer has a parent, so it is returned as it is
        // instead of being inflated again.
        if (view instanceof ViewStub && view.getParent() != null) {
            return ((ViewStub) view).inflate();
        }
        return view;
    }

    private static void setVisibility(View view, int visibility) {
        // A view that is still a ViewStub is never made visible or hidden here.
        if (view != null && !(view instanceof ViewStub) && view.getVisibility() != visibility) {
            view.setVisibility(visibility);
        }
    }
}
