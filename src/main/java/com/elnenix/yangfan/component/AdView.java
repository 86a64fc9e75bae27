/*
 * Shows pause-time ads in one image view and rotates through a list of them. startPlayImageAdNew
 * shows the first ad and, when there is more than one, posts a delayed handler message. Each
 * message advances curentAdPosition with wrap-around, loads that ad's picture, notifies the
 * listener and posts itself again after the new ad's display time. onAdPause and onAdResume remove
 * and repost that message, and the delete button stops rotation. Pictures load only after
 * getSingleImageView has inflated the layout, because setAdImageResource does nothing while the
 * image view is null.
 */
package com.elnenix.yangfan.component;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.galnefen.android.base.BaseHandler;
import com.galnefen.android.log.KLog;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.http.bean.AdBeanNewItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

/**
 * @Description: 广告轮播
 */
public class AdView implements View.OnClickListener {
    public static final String TAG = "AdView";
    /**
     * Identifies the rotation message, which cancelTimer removes by this id to stop rotation.
     */
    private final int MSG_UPDATE_ADIMAGE = 1001;//轮播消息id
    private Context mContext;
    private Timer mTimer;
    private BaseHandler mHandler;

    //单图相关UI
    private ImageView mSingleImage;//单张暂停广告图
    private ImageView mIvDeleteAd;//删除暂停广告按钮
    private View singeView;//单图所在的界面

    //新广告轮播
    private List<AdBeanNewItem> mAdBeanNewItems = new ArrayList<>();//新广告轮播信息
    /**
     * Index into mAdBeanNewItems. The handler advances it before showing an ad, so it always names
     * the ad on screen.
     */
    private int curentAdPosition = 0;//当前展示广告的位置
    /**
     * Full display time in milliseconds of the current ad, which addTimer reuses as the delay when
     * rotation resumes.
     */
    private long curentAdPauseTime = 0;//当前展示广告的展示时长
    /**
     * True only after a list of more than one ad is started. It is cleared by a single-ad list or
     * by the delete button, and addTimer reposts nothing while it is false.
     */
    private boolean isAdPauseing = false;//是否开启了轮播广告

    public AdView(Context context) {
        mContext = context;

        //新广告轮播所需的Handler
        mHandler = new BaseHandler(this, new BaseHandler.HandleMsgCallback() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == MSG_UPDATE_ADIMAGE) {
                    // Wrap-around: with 3 ads, position 2 becomes 3, which is past the last index
                    // 2, so it resets to 0.
                    curentAdPosition++;
                    if (curentAdPosition > mAdBeanNewItems.size() - 1) {
                        curentAdPosition = 0;
                    }
                    KLog.d("切换到第" + curentAdPosition + "张广告");
                    AdBeanNewItem adBeanNewItem = mAdBeanNewItems.get(curentAdPosition);
                    // Display seconds times 1000, so 5 seconds gives 5000 ms.
                    curentAdPauseTime = adBeanNewItem.getDisplaySecond() * 1000;
                    setAdImageResource(adBeanNewItem.getPicUrl());
                    if (mOnAdActionListener != null) {
                        mOnAdActionListener.switchPauseAd(adBeanNewItem);
                    }
                    // Reposting from inside the handler keeps the loop alive until cancelTimer
                    // removes the pending message.
                    mHandler.sendEmptyMessageDelayed(MSG_UPDATE_ADIMAGE, adBeanNewItem.getDisplaySecond() * 1000);
                }
            }
        });
    }

    /**
     * 返回单图轮播展示的界面
     */
    public View getSingleImageView() {
        // The layout is inflated once and reused, and createSingleView binds its views only on
        // that first call.
        if (singeView == null) {
            singeView = View.inflate(mContext, R.layout.vedio_pause_ad_layout, null);
            createSingleView();
        }
        return singeView;
    }

    private void createSingleView() {
        mSingleImage = (ImageView) singeView.findViewById(R.id.iv_pause_ad);
        mIvDeleteAd = (ImageView) singeView.findViewById(R.id.iv_delete_ad);
        //删除按钮
        mIvDeleteAd.setOnClickListener(this);
        //广告图片
        mSingleImage.setOnClickListener(this);
    }


    @Override
    public void onClick(View view) {
        int id = view.getId();
        //删除暂停广告
        if (id == R.id.iv_delete_ad) {
            // Only when a listener is set does delete stop rotation and clear isAdPauseing. That
            // keeps a later onAdResume from restarting it.
            if (mOnAdActionListener != null) {
                cancelTimer();
                isAdPauseing = false;
                mOnAdActionListener.deletePauseAd();
            }
        } else if (id == R.id.iv_pause_ad) {
            if (mOnAdActionListener != null) {
                AdBeanNewItem adBeanNewItem = mAdBeanNewItems.get(curentAdPosition);
                mOnAdActionListener.clickPauseAd(adBeanNewItem);
            }
        }
    }

    public void startPlayImageAdNew(List<AdBeanNewItem> adList) {
        // A null or empty list leaves the previous ads and rotation state unchanged.
        if (adList == null || adList.size() == 0) {
            return;
        }
        // The caller's list object itself is kept, not copied, so clearAd later empties that same
        // list.
        mAdBeanNewItems = adList;
        curentAdPosition = 0;
        AdBeanNewItem adBeanNewItem = adList.get(0);
        setAdImageResource(adBeanNewItem.getPicUrl());
        if (mOnAdActionListener != null) {
            mOnAdActionListener.switchPauseAd(adBeanNewItem);
        }
        if (adList.size() == 1) {
            isAdPauseing = false;
        } else if (adList.size() > 1) {
            //多张广告时开启轮播
            isAdPauseing = true;
            // Removing any pending message first keeps a second call from running two rotation
            // loops at once.
            cancelTimer();
            curentAdPauseTime = adBeanNewItem.getDisplaySecond() * 1000;
            mHandler.sendEmptyMessageDelayed(MSG_UPDATE_ADIMAGE, curentAdPauseTime);
        }
    }

    private void setAdImageResource(String filePath) {
        if (mSingleImage == null) {
            return;
        }
        // Any exception during the load is caught, and the default icon is set as the background
        // instead.
        try {
            Glide.with(mContext.getApplicationContext())
                    .load(filePath)
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .crossFade()
                    .into(mSingleImage);
        } catch (Exception e) {
            mSingleImage.setBackgroundResource(R.drawable.img_default_icon_m);
            KLog.e("捕获到的异常Exception", e);
        }

    }

    /**
     * 恢复暂停广告轮播
     */
    public void onAdResume() {
        // Only lists with more than one ad rotate. Resuming waits the current ad's full display
        // time, not the time left when it was paused.
        if (mAdBeanNewItems != null && mAdBeanNewItems.size() > 1) {
            KLog.d(TAG, "onAdResume");
            addTimer();
        }
    }

    /**
     * 暂停广告轮播,取消待切换的消息
     */
    public void onAdPause() {
        if (mAdBeanNewItems != null && mAdBeanNewItems.size() > 1) {
            KLog.d(TAG, "onAdPause");
            cancelTimer();
        }
    }

    /**
     * 清除广告信息
     */
    public void clearAd() {
        mAdBeanNewItems.clear();
        // Cancelling right after the clear stops a pending message from indexing the emptied list.
        cancelTimer();
    }


    private void addTimer() {
        KLog.d("继续暂停广告轮播" + curentAdPauseTime);
        if (isAdPauseing) {
            if (mHandler != null) {
                mHandler.sendEmptyMessageDelayed(MSG_UPDATE_ADIMAGE, curentAdPauseTime);
            }
        }
    }

    private void cancelTimer() {
        KLog.d("取消暂停广告的轮播");
        if (mHandler != null) {
            mHandler.removeMessages(MSG_UPDATE_ADIMAGE);
        }
    }

    private OnAdActionListener mOnAdActionListener;

    /**
     * 暂停广告事件回调接口
     */
    public void setOnAdActionListener(OnAdActionListener listener) {
        mOnAdActionListener = listener;
    }

    public void onConfigurationChanged() {
        // Before the layout is inflated there is no image view to resize.
        if (mSingleImage == null) {
            return;
        }
        // Landscape and portrait each read their own width and height dimensions. Any other
        // orientation leaves the size unchanged.
        if (mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            RelativeLayout.LayoutParams mLandScapelayoutParams = (RelativeLayout.LayoutParams) mSingleImage.getLayoutParams();
            mLandScapelayoutParams.width = mContext.getResources().getDimensionPixelOffset(R.dimen.dkplayer_304dp);
            mLandScapelayoutParams.height = mContext.getResources().getDimensionPixelOffset(R.dimen.dkplayer_171dp);
            mSingleImage.setLayoutParams(mLandScapelayoutParams);
        } else if (mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            RelativeLayout.LayoutParams mPortraitlayoutParams = (RelativeLayout.LayoutParams) mSingleImage.getLayoutParams();
            mPortraitlayoutParams.width = mContext.getResources().getDimensionPixelOffset(R.dimen.dkplayer_192dp);
            mPortraitlayoutParams.height = mContext.getResources().getDimensionPixelOffset(R.dimen.dkplayer_108dp);
            mSingleImage.setLayoutParams(mPortraitlayoutParams);
        }
    }

    /**
     * 轮播广告各个事件的回调接口
     */
    public interface OnAdActionListener {

        /**
         * 点击了暂停广告
         */
        void clickPauseAd(AdBeanNewItem adBeanNewItem);

        /**
         * 点击了删除暂停广告
         */
        void deletePauseAd();

        /**
         * 切换到了下一张暂停广告
         */
        void switchPauseAd(AdBeanNewItem adBeanNewItem);
    }

}
