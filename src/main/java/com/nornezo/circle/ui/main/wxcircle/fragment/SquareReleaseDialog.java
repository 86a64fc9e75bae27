/*
 * A full-screen bottom dialog that shows a grid of circles and passes the one the user picks to
 * MyNewAQActivity. The constructor supplies the initial list and the isleft flag, and onCreate
 * binds the views and fills the grid from that list. Once the error placeholder is inflated,
 * tapping it calls getdates. getdates reloads the circles from the server and either rebuilds the
 * grid or shows the empty placeholder.
 */
package com.nornezo.circle.ui.main.wxcircle.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewStub;
import android.view.Window;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nornezo.circle.R;
import com.nornezo.circle.entity.ConstantEntity;
import com.nornezo.circle.entity.utils.HttpUtils;
import com.nornezo.circle.entity.utils.JsonUtils;
import com.nornezo.circle.entity.utils.YFUtils;
import com.nornezo.circle.ui.adapter.MyReleaseGridviewAda;
import com.nornezo.circle.ui.main.wxcircle.activity.MyNewAQActivity;
import com.nornezo.circle.ui.main.wxcircle.entity.AllSquareBean;
import com.nornezo.circle.ui.main.wxcircle.entity.AllSquareDate;
import com.nornezo.circle.ui.main.wxcircle.entity.HttpBean;
import com.nornezo.circle.ui.main.wxcircle.util.L;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

/**
 * 发布圈子
 */

public class SquareReleaseDialog extends Dialog {

    private Context mContext;
    private GridView mygirdView;
    /**
     * Backs the grid. It is replaced by the server rows after a reload, and grid positions index
     * into whichever list is current.
     */
    private ArrayList<AllSquareBean> squareBeans;
    private ViewStub errorView, loadView, noDataView;
    private ImageView colseImg;
    /**
     * Chooses the mode passed to the next screen: true sends isQuestion false, and false sends
     * isQuestion true.
     */
    private boolean isleft;

    public SquareReleaseDialog(Context context, ArrayList<AllSquareBean> squareBeans, boolean isleft) {
        super(context, R.style.MyDialog);
        mContext = context;
        this.squareBeans = squareBeans;
        this.isleft = isleft;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.square_release_dialog);
        setParams();
        errorView = (ViewStub) findViewById(R.id.errorView);

        // The tap handler can only be attached once the stub is inflated, which happens the first
        // time getdates makes the error view visible.
        errorView.setOnInflateListener(new ViewStub.OnInflateListener() {
            @Override
            public void onInflate(ViewStub stub, View inflated) {
                inflated.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //重新获取数据
                        getdates();
                    }
                });
            }
        });
        loadView = (ViewStub) findViewById(R.id.loadView);
        noDataView = (ViewStub) findViewById(R.id.noDataView);
        colseImg = (ImageView) findViewById(R.id.colse_Img);
        colseImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        mygirdView = (GridView) findViewById(R.id.mygird_view);
        setGrideAdapter();
    }

    /**
     * Creates a fresh adapter on each call so the grid shows squareBeans as it is now. A click
     * packs isQuestion, fromwhere and the clicked bean into a bundle stored under DATA, starts the
     * next screen and closes the dialog.
     */
    private void setGrideAdapter() {
        MyReleaseGridviewAda grideadapter = new MyReleaseGridviewAda(mContext);
        grideadapter.setData(squareBeans);
        grideadapter.setOnItemClickLitener(new MyReleaseGridviewAda.OnItemClickLitener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent(mContext, MyNewAQActivity.class);
                Bundle bundle = new Bundle();
                if (isleft) {
                    bundle.putBoolean("isQuestion", false);
                } else {
                    bundle.putBoolean("isQuestion", true);
                }
                bundle.putString("fromwhere", "quanzi");
                // The adapter position indexes squareBeans, the same list handed to the adapter
                // above.
                bundle.putSerializable("AllSquareBean", (Serializable) squareBeans.get(position));
                intent.putExtra("DATA", bundle);
                mContext.startActivity(intent);
                dismiss();
            }
        });
        mygirdView.setAdapter(grideadapter);
    }

    /**
     * Stretches the window to fill the screen in both directions and anchors it to the bottom.
     */
    private void setParams() {
        Window window = this.getWindow();

        WindowManager.LayoutParams wl = window.getAttributes();
        wl.width = WindowManager.LayoutParams.MATCH_PARENT;
        wl.height = WindowManager.LayoutParams.MATCH_PARENT;
        wl.gravity = Gravity.BOTTOM;
        // 设置显示位置
        window.setAttributes(wl);
    }

    //获取我的圈子里的圈子
    private void getdates() {
        Map<String, String> maps = new HashMap<>();
        // The access token is sent only when logged in, and page is sent empty.
        if (new YFUtils().isLogin()) {
            maps.put("access_token", new YFUtils().getAuthToken());
        }
        maps.put("page", "");
        HttpUtils.get(ConstantEntity.select_all_squal, maps, new StringCallback() {

            @Override
            public void onError(Call call, Exception e, int id) {
                // On a network failure the loading view is hidden and the error view is shown;
                // tapping the error view retries this request.
                loadView.setVisibility(View.GONE);
                errorView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onResponse(String response, int id) {
                // A body that is not a JSON object changes nothing, so the loading view stays as
                // it was.
                if (JsonUtils.IsJSONObject(response)) {
                    loadView.setVisibility(View.GONE);
                    L.iJsonFormat("TAG", "查询圈子结果= " + response);
                    Type accountType = new TypeToken<HttpBean<AllSquareDate>>() {
                    }.getType();
                    HttpBean<AllSquareDate> merchantListBean = new Gson().fromJson(response, accountType);
                    // squareBeans is replaced before setGrideAdapter runs, so clicks resolve
                    // against the reloaded rows. An empty result shows the no-data view and keeps
                    // the old grid.
                    squareBeans = merchantListBean.getRsm().getRows();
                    if (squareBeans.size() > 0) {
                        noDataView.setVisibility(View.GONE);
                        setGrideAdapter();
                    } else {
                        noDataView.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
    }
}
