/*
 * Shows a fixed list of article images in a swipeable pager sized to fill the screen between the
 * title bar and the bottom buttons. The constructor copies the images and works out the sizes.
 * initView then looks up the child views, but only when there are images. onBindData then attaches
 * the pager adapter once. Clicks on the arrow icon go to the listener passed to the constructor.
 */
package com.elnenix.yangfan.module;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.galnefen.android.http.BaseRespBean;
import com.galnefen.android.http.NameValuePair;
import com.galnefen.android.util.CommonUtil;
import com.yanzhenjie.nohttp.rest.Request;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.http.bean.NewsImageBean;
import com.elnenix.yangfan.ui.adapter.AtlasDetailPagerAdapter;
import com.elnenix.yangfan.ui.module.BaseRequestItemModuleView;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 图集详情视图模块
 * 【整体功能】 展示传入的文章图集数据
 * 【对外接口】 {@link #initView(View)}
 *          实现 初始化视图中各个控件
 * 		     {@link #onBindData(Object)}
 * 		    实现 为图集翻页控件绑定图片数据
 */

public class AtlasDetailView extends BaseRequestItemModuleView {
    private final static String TAG = "AtlasDetailView";
    private View rootView;
    private ViewPager viewPager;
    private AtlasDetailPagerAdapter picsPagerAdapter;
    /**
     * Copy-on-write copy of the constructor list, so later changes to the caller's list do not
     * reach the pager; it stays empty when null or an empty list is passed.
     */
    private List<NewsImageBean> picBeanList = new CopyOnWriteArrayList<NewsImageBean>();

    private View bottomTxtRl;
    private ImageView upIcon;
    private TextView titleTv;

    private Context mContext = null;

    private int screenWidth = 0;
    private int loadViewHeight = 0;
    private int showImageViewHeight = 0;

    private View.OnClickListener onClickListener = null;
    public interface ArrowIconClickListener{
        void onClick(View view);
    }

    public AtlasDetailView(Context $context, List<NewsImageBean> $list, View.OnClickListener $listener) {
        super($context);
        mContext = $context;
        if( $list != null && $list.size() > 0 ){
            picBeanList.addAll($list);
        }
        onClickListener = $listener;

        screenWidth = CommonUtil.getDeviceSize(mContext).x;
        // Page height is the screen height minus the status bar, title bar and bottom button
        // sizes; for example 1920 - 60 - 120 - 100 = 1640 px.
        loadViewHeight = CommonUtil.getDeviceSize(mContext).y
                         - CommonUtil.getStatusBarHeight(mContext)
                         - mContext.getResources().getDimensionPixelOffset(R.dimen.title_bar_height)
                         - mContext.getResources().getDimensionPixelOffset(R.dimen.topic_bottom_btn_size);
        // The image area also leaves room for the caption strip: with a 200 px note height, 1640 -
        // 200 = 1440 px, which getImageShowViewHeight returns.
        showImageViewHeight = loadViewHeight
                              - mContext.getResources().getDimensionPixelOffset(R.dimen.atlas_note_height);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.atlas_detail_pics_view;
    }

    /**
     * Null until initView has run with a non-empty image list.
     */
    public ImageView getArrowsIcon(){
        return upIcon;
    }
    public int getImageShowViewHeight(){
        return showImageViewHeight;
    }

    @Override
    public void initView(View $rootView) {
        // With no images nothing is looked up, so viewPager stays null and onBindData and
        // setCurrentItem do nothing.
        if( picBeanList.size() > 0 ){
            rootView = $rootView;
            viewPager = rootView.findViewById(R.id.pager);
            bottomTxtRl = rootView.findViewById(R.id.bottom_txt_rl);
            upIcon = rootView.findViewById(R.id.up_icon);
            titleTv = rootView.findViewById(R.id.img_title_tv);

            // Replaces the root's layout params with the computed full-width page size, so the
            // page height does not come from the layout file.
            rootView.setLayoutParams(new ViewGroup.LayoutParams(screenWidth, loadViewHeight));

            upIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener may be null; the click is then ignored.
                    if( onClickListener != null ){
                        onClickListener.onClick(v);
                    }
                }
            });
        }
    }

    @Override
    public void onBindData(Object $data) {
        // $data is not used; the pager always shows the constructor list. The null check keeps the
        // adapter from being built a second time when binding repeats.
        if( picsPagerAdapter == null && viewPager != null ){
            picsPagerAdapter = new AtlasDetailPagerAdapter(viewPager, null, titleTv);
            picsPagerAdapter.setList(picBeanList);
            viewPager.setAdapter(picsPagerAdapter);
            // The same adapter object is both the pager's data source and its page-change
            // listener.
            viewPager.addOnPageChangeListener(picsPagerAdapter);
        }
    }

    public void setCurrentItem(int $position){
        // Ignored until initView has found the pager.
        if( viewPager != null ){
            viewPager.setCurrentItem($position);
        }
    }

    /*****************************以下无用，不需要处理*****************************/

    @Override
    protected Request<BaseRespBean> getHttpRequest() {
        return null;
    }

    @Override
    protected List<NameValuePair> getHttpRequestParams() {
        return null;
    }

}
