/*
 * Shows an ad carousel in a ViewPager. Items come either from setPicBeanList or from the
 * advertisement list request. They are kept in one CopyOnWriteArrayList, which onBindData and
 * onRequestSuccessed both push into a FocusPicsPagerAdapter that is created lazily on first use.
 * The request carries the content id and type, plus channel, tag and assortment ids taken from the
 * bean when it is an ArticleBean or AtlasBean. The module hides itself whenever the list is empty
 * and reports the outcome to its container through sendCallBack.
 */
package com.elnenix.yangfan.ui.module;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.galnefen.android.http.BaseRespBean;
import com.galnefen.android.http.NameValuePair;
import com.yanzhenjie.nohttp.rest.Request;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.db.dao.ConfigType;
import com.elnenix.yangfan.db.dao.SettingDao;
import com.elnenix.yangfan.http.HttpRequestManager;
import com.elnenix.yangfan.http.bean.AdBeanNew;
import com.elnenix.yangfan.http.bean.AdBeanNewItem;
import com.elnenix.yangfan.http.bean.ArticleBean;
import com.elnenix.yangfan.http.bean.AtlasBean;
import com.elnenix.yangfan.ui.adapter.FocusPicsPagerAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class AdBannerItemView extends  BaseRequestItemModuleView {


    /**
     * These are assigned in initView and are null before it runs; the adapter is built from all
     * three.
     */
    public ViewPager viewPager;
    public ViewGroup indicators;
    public TextView titleTv;



    // 焦点图适配器
    private FocusPicsPagerAdapter mFocusPicsPagerAdapter;
    // 焦点图列表
    private List<AdBeanNewItem> focusPicBeanList = new CopyOnWriteArrayList<>();

    private String contentId;
    private int contentType;
    private String moduleId;
    /**
     * Only ArticleBean and AtlasBean instances are read, for channel, tag and assortment ids;
     * binding and request parameters both ignore any other type.
     */
    Object bean;//资讯对象 用来获取频道ID标签ID

    public AdBannerItemView(Context context) {
        super(context);
    }

    public Object getBean() {
        return bean;
    }

    public void setBean(Object bean) {
        this.bean = bean;
    }

    public String getContentId() {
        return contentId;
    }

    public void setContentId(String contentId) {
        this.contentId = contentId;
    }

    public int getContentType() {

        return contentType;
    }

    public void setContentType(int contentType) {
        this.contentType = contentType;
    }

    public void setModuleId(String moduleId) {
        this.moduleId = moduleId;
    }


    @Override
    protected int getLayoutRes() {
        return R.layout.ad_banner_layout;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);

        viewPager = (ViewPager) view.findViewById(R.id.pager);
        indicators = (ViewGroup) view.findViewById(R.id.indicator);
        titleTv = (TextView) view.findViewById(R.id.img_title_tv);

    }


    @Override
    public void onBindData(Object o) {
        // An empty list hides the module and returns before sendCallBack, so the container gets no
        // result from this bind.
        if (getView()!=null){
            // 当List为空时，不显示焦点图
            getView().setVisibility(focusPicBeanList.size() == 0 ? View.GONE : View.VISIBLE);
        }

        if (focusPicBeanList.size() == 0) {
            return;
        }

        // Created once and registered as page listener once; later binds only refresh its data, so
        // no duplicate listeners pile up on the pager.
        if (mFocusPicsPagerAdapter == null) {
            mFocusPicsPagerAdapter = new FocusPicsPagerAdapter(viewPager, indicators, titleTv);
            viewPager.setAdapter(mFocusPicsPagerAdapter);
            viewPager.addOnPageChangeListener(mFocusPicsPagerAdapter);
        }

        mFocusPicsPagerAdapter.setList(focusPicBeanList);
        mFocusPicsPagerAdapter.setContentId(getContentId());
        mFocusPicsPagerAdapter.setContentType(getContentType());
        mFocusPicsPagerAdapter.setModuleId(moduleId);
        mFocusPicsPagerAdapter.setModuleEntity(null);
        // Channel and tag reach the adapter only here; the request-success path below does not set
        // them, so the adapter keeps whatever this bind last gave it.
        if(bean!=null){
            if(bean instanceof ArticleBean){
                if(mFocusPicsPagerAdapter!=null){
                    mFocusPicsPagerAdapter.setChannelId(((ArticleBean)bean).getChannelId());
                }
                if(mFocusPicsPagerAdapter!=null){
                    mFocusPicsPagerAdapter.setTagId(((ArticleBean)bean).getTagId());
                }
            }else if(bean instanceof AtlasBean){
                if(mFocusPicsPagerAdapter!=null){
                    mFocusPicsPagerAdapter.setChannelId(((AtlasBean)bean).getChannelId());
                }
                if(mFocusPicsPagerAdapter!=null){
                    mFocusPicsPagerAdapter.setTagId(((AtlasBean)bean).getTagId());
                }
            }

        }
        mFocusPicsPagerAdapter.start();

        sendCallBack(true);
    }


    @Override
    protected Request<BaseRespBean> getHttpRequest() {

        return HttpRequestManager.getInstance().createGetAdvertisementListRequest();
    }

    @Override
    protected List<NameValuePair> getHttpRequestParams() {

        List<NameValuePair> params = new ArrayList<NameValuePair>();

        // The token defaults to an empty string and is sent only when present, so requests without
        // a login simply omit it.
        String token = SettingDao.getDao().getKeyValue(ConfigType.KEY_OAUTH_TOKEN, "");

        if (!TextUtils.isEmpty(token))
            params.add(new NameValuePair("token", token));

        // 内容id
        params.add(new NameValuePair("contentId", getContentId()));

        // 内容类型
        params.add(new NameValuePair("contentType", getContentType()));


        // Any other bean type, or no bean, sends only token, content id and content type.
        if(bean != null && bean instanceof ArticleBean){
            params.add(new NameValuePair("channelId", ((ArticleBean)bean).getChannelId()));
            params.add(new NameValuePair("tag", ((ArticleBean)bean).getTagId()));
            params.add(new NameValuePair("assortmentId", ((ArticleBean)bean).getAssortmentId()));

        }else if(bean != null && bean instanceof AtlasBean){
            params.add(new NameValuePair("channelId", ((AtlasBean)bean).getChannelId()));
            params.add(new NameValuePair("tag", ((AtlasBean)bean).getTagId()));
            params.add(new NameValuePair("assortmentId", ((AtlasBean)bean).getAssortmentId()));
        }

        return params;
    }

    public void setPicBeanList(AdBeanNew picBeanList){
        if(picBeanList!=null&&picBeanList.getArticleAdList()!=null) {
            // Appends without clearing, so two calls hold both sets of items; a null bean or null
            // list is ignored. The request path below clears first.
            focusPicBeanList.addAll(picBeanList.getArticleAdList());
        }
    }

    @Override
    protected void onRequestSuccessed(int requestID, BaseRespBean respBean) {

        // Parsed before the id check and may be null; a null result or null list leaves the
        // cleared list empty, which hides the module.
        final AdBeanNew FocusPicBean = respBean.parseData(AdBeanNew.class);

        // 1536: 广告列表请求
        if (requestID == 1536) {
            // Request 1536 replaces the list contents rather than appending, unlike
            // setPicBeanList.
            focusPicBeanList.clear();
            if(FocusPicBean!=null&&FocusPicBean.getArticleAdList()!=null) {
                focusPicBeanList.addAll(FocusPicBean.getArticleAdList());
            }
            if(getView()!=null) {
                // 当List为空时，不显示焦点图
                getView().setVisibility(focusPicBeanList.size() == 0 ? View.GONE : View.VISIBLE);
            }

            if (focusPicBeanList.size() != 0) {
                // 如果Adapter没有初始化就初始化并设置给pagerView
                if (mFocusPicsPagerAdapter == null) {
                    mFocusPicsPagerAdapter = new FocusPicsPagerAdapter(viewPager, indicators, titleTv);
                    viewPager.setAdapter(mFocusPicsPagerAdapter);
                    viewPager.addOnPageChangeListener(mFocusPicsPagerAdapter);
                }
                mFocusPicsPagerAdapter.setList(focusPicBeanList);
                mFocusPicsPagerAdapter.setModuleId(moduleId);
                mFocusPicsPagerAdapter.setModuleEntity(null);
                mFocusPicsPagerAdapter.start();
            }
        } else {
            // Any other request id hides the module outright.
            if(getView()!=null) {
                getView().setVisibility(View.GONE);
            }
        }
        // Reports success even when the response held no items and the module was hidden.
        sendCallBack(true);
    }


    @Override
    protected void onRequestFailed(int requestID, int responseCode) {
        if (requestID == 1536) {
            // A failed ad request hides the module and reports false; other failed ids only
            // report.
            getView().setVisibility(View.GONE);
        }
        sendCallBack(false);

    }


}
