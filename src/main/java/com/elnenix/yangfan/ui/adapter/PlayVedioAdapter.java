/*
 * Feeds a ViewPager with VideoWebViewFragment pages, one per VideoMenuBean or a single page when
 * no list is set. It forwards calls from the player screen to the web page shown in the first
 * created page. preAttachToPage gives each page the detail URL, handler and callback held by the
 * adapter, and only position 0 is flagged by setH5Flag. getItem records every fragment tag it is
 * handed; the h5 methods find the fragment under the first recorded tag and run a javascript: URL
 * in its WebView, most passing a bean as a JSON string. clearAllFragmentByTagName queues removal
 * of those fragments and forgets the tags.
 */
package com.elnenix.yangfan.ui.adapter;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.alibaba.fastjson.JSON;
import com.galnefen.android.base.BaseHandler;
import com.galnefen.android.log.KLog;
import com.tencent.smtt.sdk.WebView;
import com.elnenix.yangfan.http.bean.VideoDotBean;
import com.elnenix.yangfan.http.bean.VideoMenuBean;
import com.elnenix.yangfan.http.bean.js.H5ChannelSubscribeBean;
import com.elnenix.yangfan.http.bean.js.H5CommentBean;
import com.elnenix.yangfan.http.bean.js.H5HissBean;
import com.elnenix.yangfan.http.bean.js.H5PraiseBean;
import com.elnenix.yangfan.ui.activity.VideoWebViewFragment;
import com.elnenix.yangfan.ui.biz.YFJSCallback;
import com.elnenix.yangfan.ui.biz.YFJSInterface;

import java.util.ArrayList;
import java.util.List;

public class PlayVedioAdapter extends FragmentPagerAdapter {

    private List<VideoMenuBean> columnList = null;
    private BaseHandler mHandler;
    private YFJSCallback mCallback;
    /**
     * Every page loads this same URL, whichever menu entry it stands for.
     */
    private String detailPageUrl;

    public PlayVedioAdapter(FragmentManager fm) {
        super(fm);
    }

    public void setBaseHandler(BaseHandler handler){
        mHandler = handler;
    }

    public void setYFJSCallback(YFJSCallback callback){
      mCallback = callback;
    }

    /**
     * The URL, handler and callback are read in preAttachToPage, so they reach only pages attached
     * after they are set.
     */
    public void setData(List<VideoMenuBean> list, String detailPageUrl){
        columnList = list;
        this.detailPageUrl = detailPageUrl;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // With no list one page still exists; an empty list gives zero pages.
        return columnList == null ? 1 : columnList.size();
    }

    @Override
    protected void preAttachToPage(int position, Fragment child, boolean isFirstView) {
        // All pages receive the same URL, handler and callback; the casts rely on getItem only
        // ever returning VideoWebViewFragment.
        super.preAttachToPage(position, child, isFirstView);
        ((VideoWebViewFragment)child).setUrl(detailPageUrl);
        ((VideoWebViewFragment)child).setBaseHandler(mHandler);
        ((VideoWebViewFragment)child).setYFJSCallback(mCallback);

        // Only the first position gets the H5 flag.
        if(position == 0){
            ((VideoWebViewFragment)child).setH5Flag();
        }
    }

    /**
     * Left empty, so pages leaving the pager are not removed here; clearAllFragmentByTagName does
     * the removal.
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        return (VideoWebViewFragment) super.instantiateItem(container, position);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return "";
    }

    /**
     * Tags in the order getItem was called; index 0 names the first page created, which the h5
     * methods talk to.
     */
    private List<String> addedFragmentTags = new ArrayList<>();
    @Override
    public Fragment getItem(int position, String fragmentTag) {
        // A tag is appended each time a page is built, so a page rebuilt later adds another entry.
        addedFragmentTags.add(fragmentTag);
        return new VideoWebViewFragment();
    }

    /**
     * Null when no page has been created yet or the tag no longer finds a fragment.
     */
    public WebView getCommentWebView(){
        VideoWebViewFragment fm = getFirstPage();
        if(fm != null){
            return fm.getWebView();
        }
        return null;
    }

    public void h5setCollection(String cfunc) {
        VideoWebViewFragment fm = getFirstPage();
        if (fm != null) {
            // cfunc is loaded as a URL, so it must be a javascript: URL to run a script; it is
            // logged even when no page is found.
            fm.getWebView().loadUrl(cfunc);
        }
        KLog.d("h5setCollection url "+cfunc);
    }

    /** The first page's fragment, or null when no page was added or it is not found. */
    private VideoWebViewFragment getFirstPage() {
        if (addedFragmentTags.size() == 0) {
            return null;
        }
        String tag = addedFragmentTags.get(0);
        KLog.i(tag);
        return (VideoWebViewFragment) mFragmentManager.findFragmentByTag(tag);
    }

    public void h5setPraise(H5PraiseBean h5PraiseBean) {
        KLog.d("chencj"+h5PraiseBean.getTypeid());
        if(addedFragmentTags.size() == 0){
            return;
        }
        String tag = addedFragmentTags.get(0);
        KLog.i(tag);
        VideoWebViewFragment fm = (VideoWebViewFragment) mFragmentManager.findFragmentByTag(tag);
        // The bean is serialized to JSON and wrapped in single quotes as the function's argument,
        // e.g. javascript:yfh5setpraise('{...}').
        String cfunc = String.format("javascript:yfh5setpraise('%s')", JSON.toJSONString(h5PraiseBean));
        KLog.i(cfunc);
        KLog.d("chencj"+fm);
        KLog.i(fm.getWebView().getUrl());

                fm.getWebView().loadUrl(cfunc);
    }

    /**
     * 通知H5嘘声状态
     */
    public void h5setHiss(H5HissBean h5HissBean){
        KLog.i(h5HissBean.getTypeid()+"");
        if(addedFragmentTags.size() == 0){
            return;
        }
        String tag = addedFragmentTags.get(0);
        KLog.i(tag);
        VideoWebViewFragment fm = (VideoWebViewFragment) mFragmentManager.findFragmentByTag(tag);
        // Same pattern as h5setPraise, calling yfh5sethiss with the hiss bean as JSON.
        String cfunc = String.format("javascript:yfh5sethiss('%s')", JSON.toJSONString(h5HissBean));
        KLog.i(cfunc);
        KLog.d("chencj"+fm);
        KLog.i(fm.getWebView().getUrl());

        fm.getWebView().loadUrl(cfunc);

    }

    /**
     * 频道订阅
     */
    public void h5setSubscripte(H5ChannelSubscribeBean h5ChannelSubscribeBean) {
        KLog.i(h5ChannelSubscribeBean.getChannelid()+h5ChannelSubscribeBean.getOperate());
        if(addedFragmentTags.size() == 0){
            return;
        }
        String tag = addedFragmentTags.get(0);
        KLog.i(tag);
        VideoWebViewFragment fm = (VideoWebViewFragment) mFragmentManager.findFragmentByTag(tag);
        // Calls yfh5setsubscriber with the subscription bean as JSON.
        String cfunc = String.format("javascript:yfh5setsubscriber('%s')", JSON.toJSONString(h5ChannelSubscribeBean));
        KLog.i(cfunc);
        KLog.d("chencj"+fm);
        KLog.i(fm.getWebView().getUrl());

        fm.getWebView().loadUrl(cfunc);
    }

    /**
     * 选中打点通知H5
     * @param bean 视频打点Bean
     */
    public void h5setKeyFrame(VideoDotBean bean) {
        if (addedFragmentTags.size() == 0) {
            return;
        }
        String tag = addedFragmentTags.get(0);
        KLog.i(tag);
        VideoWebViewFragment fm = (VideoWebViewFragment) mFragmentManager.findFragmentByTag(tag);
        //通知H5
        String js = YFJSInterface.getH5SetKeyFrames(bean);
        // The script text comes from YFJSInterface.getH5SetKeyFrames rather than being built here.
        KLog.d("通知h5选中打点："+js);
        fm.getWebView().loadUrl(js);
    }

    /**
     * 通知H5执行yfh5setinforeward
     */
    public void setInforeward() {
        if(addedFragmentTags.size() == 0){
            return;
        }
        String tag = addedFragmentTags.get(0);
        KLog.i(tag);
        VideoWebViewFragment fm = (VideoWebViewFragment) mFragmentManager.findFragmentByTag(tag);
        KLog.d("chencj"+fm);
        KLog.i(fm.getWebView().getUrl());
        // Runs the page's yfh5setinforeward with no argument.
        fm.getWebView().loadUrl("javascript:yfh5setinforeward()");
    }

    public void h5setCommetMsg(H5CommentBean h5CommentBean) {
        VideoWebViewFragment fm = getFirstPage();
        if (fm != null) {
            // Delegates to the first page's own method instead of building a script here.
            fm.h5SendTextCommentMsg(h5CommentBean);
        }
    }

    public void onCurHiddenChanged(boolean hidden){
        // Passes the hide or show change only to the page the base class reports as current.
        Fragment item = getCurrentPrimaryItem();
        if(item != null){
            item.onHiddenChanged(hidden);
        }
    }

    public void clearAllFragmentByTagName(){
        if (addedFragmentTags.size() > 0) {
            for (String tag : addedFragmentTags) {
                Fragment f = mFragmentManager.findFragmentByTag(tag);
                if (f != null) {
                    // Removal is queued on the transaction returned by getFragmentTransaction.
                    getFragmentTransaction().remove(f);
                }
            }
            // With no tags left, the h5 methods return early until getItem runs again.
            addedFragmentTags.clear();
        }

    }
}
