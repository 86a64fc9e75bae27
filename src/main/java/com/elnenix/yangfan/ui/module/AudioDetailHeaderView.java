/*
 * Builds the header of an audio or album detail page: a title, a praise icon and count, three
 * share buttons, and an HTML description shown in an AppWebLayout. The data bean is fixed at
 * construction. createView runs initView to find the views and wire the clicks, then onBindData
 * fills the views from that bean. Clicks go to an OnUserOperateCallBack set later, and
 * updatePraiseState writes praise results back into both the views and the bean.
 */
package com.elnenix.yangfan.ui.module;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galnefen.android.components.BImageView;
import com.galnefen.android.util.CommonUtil;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.component.AppWebLayout;
import com.elnenix.yangfan.helper.RichTextHelper;
import com.elnenix.yangfan.helper.StringHelper;
import com.elnenix.yangfan.http.bean.AudioDetailBean;
import com.elnenix.yangfan.ui.biz.ChargeContentCheckHelper;
import com.elnenix.yangfan.ui.biz.YFJSInterface;

import org.dev.hi_library.aliyunvideo.utils.ThreadUtils;

/**
 * <p>音频或专辑 - 详情布局头部</p>
 */
public class AudioDetailHeaderView extends BaseItemModuleView<Object> {

    private TextView audioReportTitle;
    private ImageView audioHeaderPariseIcon;
    private TextView audioHeaderPariseCount;
    private LinearLayout audioHeaderParise;

    private BImageView shareToPyq;
    private BImageView shareToWc;
    private BImageView shareToWb;

    /**
     * Shows the rich-text description; it stays hidden when the bean has no content.
     */
    private AppWebLayout audioDesc;
    /**
     * Notified each time the description reports a new content height.
     */
    private OnPageLoadListener mListener;

    /**
     * Read by onBindData and the praise click, and kept current by updatePraiseState.
     */
    private AudioDetailBean mData;
    // 操作的回调
    private OnUserOperateCallBack mCallback;

    /**
     * The bean is kept, not copied, so later updates through updatePraiseState change the caller's
     * object too.
     */
    public AudioDetailHeaderView(Context context, AudioDetailBean data, ChargeContentCheckHelper helper, OnPageLoadListener listener) {
        super(context);
        mData = data;
        mListener = listener;
        // 初始化h5加载
        RichTextHelper.initLocalHtml(context);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.audio_detail_header_view_layout;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);

        audioReportTitle = view.findViewById(R.id.audio_report_title);
        audioHeaderPariseIcon = view.findViewById(R.id.audio_header_parise_icon);
        audioHeaderPariseCount = view.findViewById(R.id.audio_header_parise_count);
        audioHeaderParise = view.findViewById(R.id.audio_header_parise);

        shareToPyq = view.findViewById(R.id.share_to_pyq);
        shareToWc = view.findViewById(R.id.share_to_wc);
        shareToWb = view.findViewById(R.id.share_to_wb);

        audioDesc = view.findViewById(R.id.audio_desc);

        // Each click is dropped while no callback is set.
        audioHeaderParise.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mCallback != null){
                    // Flag 1 is what updatePraiseState writes for "not praised", so this passes
                    // true when the item is not yet praised.
                    mCallback.doPraise(mData.getPraiseFlag() == 1);
                }
            }
        });

        shareToPyq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mCallback != null){
                    mCallback.shareToPYQ();
                }
            }
        });

        shareToWc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mCallback != null){
                    mCallback.shareToWC();
                }
            }
        });

        shareToWb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mCallback != null){
                    mCallback.shareToWB();
                }
            }
        });
    }

    /**
     * Ignores the argument and binds from mData; views must already exist, so createView has to
     * run first.
     */
    @Override
    public void onBindData(Object data) {

        audioReportTitle.setText(mData.getName());
        // Flag 2 marks the praised state, matching the value updatePraiseState writes.
        audioHeaderPariseIcon.setSelected(mData.getPraiseFlag() == 2);
        int praiseCount = mData.getPraiseCount();
        // A count of 0 shows a fixed string resource instead of a number; any other count goes
        // through StringHelper.getUIFormatCount.
        String countStr = praiseCount == 0 ? getView().getContext().getResources().getString(R.string.infor_incentive_txt_zdyj) : StringHelper.getUIFormatCount(praiseCount);
        audioHeaderPariseCount.setText(countStr);

        if(TextUtils.isEmpty(mData.getContent())){
            audioDesc.setVisibility(View.GONE);
        }else {
            String localHtmlPath = RichTextHelper.getLocalHtmlPath(mContext);
            // The fallback text, the name and the local HTML path are handed to the helper with
            // the raw content to build the page that loads below.
            String replaceHtml = RichTextHelper.replaceHtmlBody(mData.getContent(), "暂无专辑内容介绍", mData.getName(), localHtmlPath);

            audioDesc.setVisibility(View.VISIBLE);
            // The resize listener is registered before loadRichText so the first height report is
            // not missed.
            audioDesc.setOnResizePageHeightLister(new AppWebLayout.OnResizePageHeightLister() {
                @Override
                public void onResize(final float webContentHeight) {

                    // Layout params are changed on the UI thread because the resize report may
                    // arrive on another thread.
                    ThreadUtils.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ViewGroup.LayoutParams params = audioDesc.getLayoutParams();
                            // The reported height is converted with dp2px before it becomes the
                            // view's fixed height.
                            int height = CommonUtil.dp2px(mContext, webContentHeight);
                            params.height = height;
                            audioDesc.setLayoutParams(params);
                            // This fires on every resize, so a listener can be called more than
                            // once per load.
                            if (mListener != null) {
                                mListener.onPageLoadFinish();
                            }
                        }
                    });
                }
            });
            audioDesc.loadRichText(localHtmlPath, replaceHtml);
        }
    }

    /**
     * Skipped when the description is hidden, because no page was loaded into it.
     */
    public void stopH5AudioPlay(){
        if(audioDesc != null && audioDesc.getVisibility() == View.VISIBLE){
            // 停止网页中的音频播放
            audioDesc.getWebView().loadUrl(YFJSInterface.getH5stopAudios());
        }
    }


    /**
     * Also writes the flag and count into mData, so the next praise click passes the new state to
     * doPraise.
     */
    public void updatePraiseState(boolean isPraised, int praisedCount){
        audioHeaderPariseIcon.setSelected(isPraised);
        String countStr = praisedCount == 0 ? getView().getContext().getResources().getString(R.string.infor_incentive_txt_zdyj) : StringHelper.getUIFormatCount(praisedCount);
        audioHeaderPariseCount.setText(countStr);
        mData.setPraiseFlag(isPraised ? 2 : 1);
        mData.setPraiseCount(praisedCount);
    }

    public void setOnOperateCallBack(OnUserOperateCallBack callBack){
        mCallback = callBack;
    }

    /**
     * audioDesc is set in initView, so this must run only after createView.
     */
    public void releaseHeader(){
        audioDesc.onDestroy();
    }

    /**
     * Lets the owner react once the description has a measured height.
     */
    public interface OnPageLoadListener{
        void onPageLoadFinish();
    }
}
