/*
 * Builds the header of an article detail page: title, channel icon, creator badge, publish time,
 * view count and the article body rendered as rich text in an AppWebLayout. The constructor stores
 * the article, listener, font size and default web height, and initView finds the child views and
 * applies the font size. onBindData fills every view from the stored ArticleBean and loads the
 * HTML body. While the page loads, the web layout's height is first set to webDefaultHeight and
 * then replaced by each reported content height. Each height change calls OnPageLoadListener, and
 * getRichTxtHeaderViewHeight reads the latest height from webHeight.
 */
package com.elnenix.yangfan.ui.module;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.galnefen.android.components.RoundCornerImageView;
import com.galnefen.android.helper.ImageProcessHelper;
import com.galnefen.android.log.KLog;
import com.galnefen.android.util.CommonUtil;
import com.galnefen.android.util.DateUtil;
import com.elnenix.yangfan.AppApplication;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.component.AppWebLayout;
import com.elnenix.yangfan.helper.RichTextHelper;
import com.elnenix.yangfan.helper.StringHelper;
import com.elnenix.yangfan.http.bean.ArticleBean;
import com.elnenix.yangfan.ui.biz.ChargeContentCheckHelper;
import com.elnenix.yangfan.ui.biz.YFJSInterface;

import org.dev.hi_library.aliyunvideo.utils.ThreadUtils;

public class InforDetailHeaderView extends BaseItemModuleView {

    private RelativeLayout rlTopAction;
    private RoundCornerImageView channelIcon;
    private TextView channelName;
    private TextView audioReportTitle;
    private TextView dateTv;
    private TextView lookedCountTv;
    private AppWebLayout audioDesc;
    private LinearLayout inforView;

    private LinearLayout llWrapCreateBy;
    private TextView createBy;

    /**
     * The article shown; onBindData reads from this field, not from its own argument.
     */
    private ArticleBean mData;
    /**
     * Preset text size as a string; adjustFontSize acts only on "15", "17", "19" and "21".
     */
    private String fontSize = "";
    private OnPageLoadListener mListener;
    private OnUserOperateCallBack mCallback;
    /**
     * Pixel height given to the web layout before the page reports its real content height.
     */
    private int webDefaultHeight = 0;
    /**
     * Last pixel height applied to the web layout; -1 until onBindData sets it, which makes
     * getRichTxtHeaderViewHeight return 0.
     */
    private int webHeight = -1;

    public InforDetailHeaderView(Context context, final ArticleBean mData, final ChargeContentCheckHelper checkHelper, OnPageLoadListener listener, String fontSize, int webDefaultHeight) {
        super(context);
        this.mData = mData;
        this.mListener = listener;
        this.fontSize = fontSize;
        this.webDefaultHeight = webDefaultHeight;
        RichTextHelper.initLocalHtml(context);
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        rlTopAction = (RelativeLayout) view.findViewById(R.id.rl_top_action);
        audioReportTitle = (TextView) view.findViewById(R.id.audio_report_title);
        channelIcon = (RoundCornerImageView) view.findViewById(R.id.channel_icon);
        createBy = (TextView) view.findViewById(R.id.create_by);
        channelName = (TextView)view.findViewById(R.id.channel_name);
        dateTv = (TextView)view.findViewById(R.id.tv_date);
        lookedCountTv = (TextView)view.findViewById(R.id.tv_looked_count);
        audioDesc = (AppWebLayout)view.findViewById(R.id.audio_desc);
        inforView = (LinearLayout)view.findViewById(R.id.inforView);
        llWrapCreateBy = (LinearLayout)view.findViewById(R.id.ll_wrap_create_by);
        // An empty fontSize makes adjustFontSize return at once, leaving the layout's default
        // sizes.
        adjustFontSize(fontSize);
        // Tapping the channel icon asks the operate callback to open the channel; nothing happens
        // until setOnOperateCallBack has been called.
        channelIcon.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                if (mCallback != null) {
                    mCallback.doOpenChannel();
                }
            }
        });
        channelIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCallback != null) {
                    mCallback.doOpenChannel();
                }
            }
        });

    }

    /**
     * Only the string "1" shows the top action row and the title; any other value, null included,
     * hides both.
     */
    public void setShowState(String showState){
        if (TextUtils.equals("1",showState)) {
            rlTopAction.setVisibility(View.VISIBLE);
            audioReportTitle.setVisibility(View.VISIBLE);
        }else {
            rlTopAction.setVisibility(View.GONE);
            audioReportTitle.setVisibility(View.GONE);
        }

    }


    @Override
    public void onBindData(Object data) {
        audioReportTitle.setText(mData.getTitle());
        String hostUserIcon = mData.getHostUserIcon();
        if(!TextUtils.isEmpty(hostUserIcon)){
            int iconSize = mContext.getResources().getDimensionPixelSize(R.dimen.channel_listmodule_logo_size);
            // The icon URL is resized to the pixel size of the channel logo dimension, and the
            // default logo covers both loading and failure.
            Glide.with(AppApplication.getApp().getApplicationContext()).load(ImageProcessHelper.getResizedWidthImgUrl(hostUserIcon, iconSize))
                    .centerCrop().placeholder(R.drawable.channel_logo_showv_default).error(R.drawable.channel_logo_showv_default)
                    .diskCacheStrategy(DiskCacheStrategy.RESULT).crossFade().into(channelIcon);
        }else{
            // With no icon URL the default logo is set directly, so a reused view does not keep an
            // older image.
            channelIcon.setImageResource(R.drawable.channel_logo_showv_default);
        }

        // The creator badge appears only when the article was created by the current user.
        llWrapCreateBy.setVisibility(mData.isCreateBySelf()? View.VISIBLE : View.GONE);

        channelName.setText(mData.getChannelName());
        // Converts the display time from yyyyMMddHHmmss to yyyy-MM-dd HH:mm for the date label.
        String displayTime = DateUtil.getNewFormatDateString(mData.getDisplayTime(), "yyyyMMddHHmmss", "yyyy-MM-dd HH:mm");
        dateTv.setText(displayTime);
        // A view count of zero is still shown; only a negative count hides the label.
        if(0 <= mData.getPv()){
            lookedCountTv.setText(StringHelper.getUIFormatCount(mData.getPv()));
            lookedCountTv.setVisibility(View.VISIBLE);
        }else{
            lookedCountTv.setVisibility(View.GONE);
        }

        // The web layout is given the Activity only when the view's context is one.
        if (getView().getContext() instanceof  Activity) {
            audioDesc.setActivity((Activity) getView().getContext());
        }

        // With no body, the web layout is hidden and the listener is told at once that loading has
        // finished, so the caller does not wait for a page that never loads.
        if (TextUtils.isEmpty(mData.getContent())) {
            audioDesc.setVisibility(View.GONE);
            if (mListener != null) {
                mListener.onPageLoadFinish();
            }
        }else
        {
            final String cssPath = RichTextHelper.getLocalHtmlPath(mContext);
            // Wraps the raw content in the local HTML template with the CSS path, the title and
            // the current font size.
            String content = RichTextHelper.replaceHtmlBody(mData.getContent(), "暂无专辑内容介绍",mData.getTitle(),cssPath, fontSize);
            audioDesc.setVisibility(View.VISIBLE);
            if (mListener != null) {
                // When a listener is set, the web layout first gets webDefaultHeight and the
                // listener is notified. This gives the page a usable height before the content is
                // measured.
                ViewGroup.LayoutParams lp = audioDesc.getLayoutParams();
                lp.height = webDefaultHeight;
                audioDesc.setLayoutParams(lp);
                webHeight = lp.height;
                mListener.onPageLoadFinish();
            }
            audioDesc.setOnResizePageHeightLister(new AppWebLayout.OnResizePageHeightLister() {

                @Override
                public void onResize(final float webContentHeight) {
                    // The height arrives in dp from the web content. Layout params are changed
                    // only on the UI thread.
                    ThreadUtils.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            KLog.d("onload LocationOnScreen webContentHeight:" + webContentHeight);
                            Log.e("TMD见鬼了",webContentHeight+"");
                            ViewGroup.LayoutParams l = audioDesc.getLayoutParams();
                            // Converts the dp content height to pixels and stores it in webHeight,
                            // so later header height queries use the measured size.
                            l.height = CommonUtil.dp2px(mContext, webContentHeight);
                            audioDesc.setLayoutParams(l);
                            webHeight = l.height;
                            if (mListener != null) {
                                mListener.onPageLoadFinish();
                            }
                        }
                    });
                }
            });

            audioDesc.loadRichText(cssPath, content);
        }

    }

    /**
     * Returns the measured web height plus the title height plus the 32dp dimension, all in
     * pixels. For example, a web height of 800 and a title of 60 give 860 plus that dimension. It
     * returns 0 while webHeight is still -1 or 0.
     */
    public int getRichTxtHeaderViewHeight() {

        int titleHitght = audioReportTitle.getHeight();

        int dp32 = mContext.getResources().getDimensionPixelSize(R.dimen.length_32dp);

        // The title height comes from the laid-out view, so it is 0 if this runs before the title
        // has been measured.
        return webHeight > 0 ? webHeight + titleHitght + dp32 : 0;
    }

    /**
     * Sets the height of the info container from a web content height given in dp: that value
     * converted to pixels, plus the title height and the 32dp dimension.
     */
    public void changeViewHeight(float webContentHeight) {

        int titleHitght = audioReportTitle.getHeight();

        int dp32 = mContext.getResources().getDimensionPixelSize(R.dimen.length_32dp);

        ViewGroup.LayoutParams layoutParams = inforView.getLayoutParams();

        layoutParams.height = CommonUtil.dp2px(mContext, webContentHeight) + titleHitght + dp32;
        inforView.setLayoutParams(layoutParams);
    }

    /**
     * An empty size returns before anything changes, so fontSize keeps its old value.
     */
    public void adjustFontSize(String size) {
        if(TextUtils.isEmpty(size)){
            return;
        }

        fontSize = size;

        // The script runs only once the web layout and its WebView exist. It calls the page's
        // fontAdjust function, and calculateWebContent then re-measures the page so the resize
        // listener can report the new height.
        if (this.audioDesc != null && this.audioDesc.getWebView() != null) {
            String script = String.format("javascript:fontAdjust('%s')", size);
            this.audioDesc.getWebView().loadUrl(script);

            Log.e("TMD见鬼了", "这是什么地方");
            this.audioDesc.calculateWebContent(100);
        }



        // Each preset sets the channel name, date and view count text sizes and scales the icon,
        // its corner radius and the creator badge. Any other size string leaves these native views
        // unchanged.
        if (TextUtils.equals("15",size)) {
            channelName.setTextSize(13);
            dateTv.setTextSize(11);
            lookedCountTv.setTextSize(11);


            ViewGroup.LayoutParams lp = channelIcon.getLayoutParams();
            lp.width = mContext.getResources().getDimensionPixelSize(R.dimen.length_34dp);
            lp.height = mContext.getResources().getDimensionPixelSize(R.dimen.length_34dp);
            channelIcon.setRound(mContext.getResources().getDimensionPixelSize(R.dimen.length_16dp));
            channelIcon.setLayoutParams(lp);

            // The cast needs llWrapCreateBy's parent to be a LinearLayout.
            LinearLayout.LayoutParams lp1 = (LinearLayout.LayoutParams) llWrapCreateBy.getLayoutParams();
            lp1.width = mContext.getResources().getDimensionPixelSize(R.dimen.length_32dp);
            lp1.height = mContext.getResources().getDimensionPixelSize(R.dimen.length_14dp);
            llWrapCreateBy.setLayoutParams(lp1);
        }
        else if (TextUtils.equals("17", size)) {
            channelName.setTextSize(14);
            dateTv.setTextSize(13);
            lookedCountTv.setTextSize(13);

            ViewGroup.LayoutParams lp = channelIcon.getLayoutParams();
            lp.width = mContext.getResources().getDimensionPixelSize(R.dimen.length_36dp);
            lp.height = mContext.getResources().getDimensionPixelSize(R.dimen.length_36dp);
            channelIcon.setLayoutParams(lp);
            channelIcon.setRound(mContext.getResources().getDimensionPixelSize(R.dimen.length_18dp));

            LinearLayout.LayoutParams lp1 = (LinearLayout.LayoutParams) llWrapCreateBy.getLayoutParams();
            lp1.width = mContext.getResources().getDimensionPixelSize(R.dimen.length_34dp);
            lp1.height = mContext.getResources().getDimensionPixelSize(R.dimen.length_16dp);
            llWrapCreateBy.setLayoutParams(lp1);
        }
        else if (TextUtils.equals("19", size)) {
            channelName.setTextSize(16);
            dateTv.setTextSize(15);
            lookedCountTv.setTextSize(15);

            ViewGroup.LayoutParams lp = channelIcon.getLayoutParams();
            lp.width = mContext.getResources().getDimensionPixelSize(R.dimen.length_42dp);
            lp.height = mContext.getResources().getDimensionPixelSize(R.dimen.length_42dp);
            channelIcon.setLayoutParams(lp);
            channelIcon.setRound(mContext.getResources().getDimensionPixelSize(R.dimen.length_21dp));


            LinearLayout.LayoutParams lp1 = (LinearLayout.LayoutParams) llWrapCreateBy.getLayoutParams();
            lp1.width = mContext.getResources().getDimensionPixelSize(R.dimen.length_36dp);
            lp1.height = mContext.getResources().getDimensionPixelSize(R.dimen.length_18dp);
            llWrapCreateBy.setLayoutParams(lp1);
        }
        else if (TextUtils.equals("21", size)) {
            channelName.setTextSize(18);
            dateTv.setTextSize(17);
            lookedCountTv.setTextSize(17);

            ViewGroup.LayoutParams lp = channelIcon.getLayoutParams();
            lp.width = mContext.getResources().getDimensionPixelSize(R.dimen.length_46dp);
            lp.height = mContext.getResources().getDimensionPixelSize(R.dimen.length_46dp);
            channelIcon.setLayoutParams(lp);
            channelIcon.setRound(mContext.getResources().getDimensionPixelSize(R.dimen.length_23dp));

            LinearLayout.LayoutParams lp1 = (LinearLayout.LayoutParams) llWrapCreateBy.getLayoutParams();
            lp1.width = mContext.getResources().getDimensionPixelSize(R.dimen.length_38dp);
            lp1.height = mContext.getResources().getDimensionPixelSize(R.dimen.length_20dp);
            llWrapCreateBy.setLayoutParams(lp1);
        }
    }

    /**
     * Asks the page to stop its audio through the script from YFJSInterface; nothing is sent while
     * the web layout is hidden, for example when the article has no body.
     */
    public void stopH5AudioPlay() {
        if (this.audioDesc != null) {
            if (audioDesc.getVisibility() == View.VISIBLE) {
                this.audioDesc.getWebView().loadUrl(YFJSInterface.getH5stopAudios());
            }
        }
    }

    public void setOnOperateCallBack(OnUserOperateCallBack callBack) {
        this.mCallback = callBack;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.infor_detail_header_view_layout;
    }

    /**
     * Passes destruction on to the web layout; the header should not be bound again afterwards.
     */
    public void releaseHeader(){
        audioDesc.onDestroy();
    }

    /**
     * Passes the left and right padding on to the web layout, which rewrites the image sources in
     * the loaded page.
     */
    public void localImgReplace(float paddingLr){
        Log.e("TAGhh22","zhebian1");
        audioDesc.replaceImgSrc(paddingLr);
    }

    /**
     * Called whenever the header's height may have changed: after an empty body, after the default
     * height is applied, and after each measured resize.
     */
    public interface OnPageLoadListener{
        void onPageLoadFinish();
    }
}
