/*
 * Renders one subscribable channel row: a logo loaded at a width set by the layout variant, the
 * channel name, and a button whose label follows the bean's subscribed flag. The constructor only
 * stores the bean, variant and layout id, and getLayoutRes hands that layout id back. onBindData
 * uses the views that initView finds, so initView must have run first. Taps on the logo or the
 * name go to doOpenChannel, and taps on the button go to doSubscribe. updateSubState changes the
 * label and the bean without a full rebind.
 */
package com.elnenix.yangfan.ui.module;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.galnefen.android.components.RoundCornerImageView;
import com.galnefen.android.helper.ImageProcessHelper;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.http.bean.SubscribeItemBean;

/**
 *
 * 订阅用户item
 */

public class SubscribeItemView extends BaseItemModuleView {
    private SubscribeItemBean mData;
    private RoundCornerImageView userIcon;
    private TextView userName;
    private TextView subBtn;
    private OnUserOperateCallBack mCallback;
    private int mRes;
    /**
     * A value of 2 selects the 28dp logo width and the alternate subscribed label; any other value
     * gets the 18dp width and the unsubscribe label.
     */
    private int mResType; //1小图 2大图

    public SubscribeItemView(Context context, SubscribeItemBean bean, int resType, int layoutId) {
        super(context);
        mData = bean;
        mRes = layoutId;
        mResType = resType;
    }

    @Override
    protected void initView(View v) {
        userIcon = (RoundCornerImageView) v.findViewById(R.id.user_icon);
        userName = (TextView) v.findViewById(R.id.user_name);
        subBtn = (TextView) v.findViewById(R.id.sub_btn);
    }

    @Override
    public void onBindData(Object data) {
        // The logo width starts at 18dp and only mResType 2 raises it to 28dp; this pixel width
        // goes to ImageProcessHelper together with the logo URL.
        int widthSize = mContext.getResources().getDimensionPixelOffset(R.dimen.length_18dp);
        if (mResType == 2){
            widthSize = mContext.getResources().getDimensionPixelOffset(R.dimen.length_28dp);
        }
        // The default logo drawable covers both loading and failure; RESULT caching stores the
        // centre-cropped result rather than the source image.
        Glide.with(mContext)
                .load(ImageProcessHelper.getResizedWidthImgUrl(mData.getChannelLogo(), widthSize))
                .placeholder(R.drawable.channel_logo_default)
                .error(R.drawable.channel_logo_default)
                .centerCrop()
                .diskCacheStrategy(DiskCacheStrategy.RESULT)
                .crossFade()
                .into(userIcon);
        userName.setText(mData.getChannelName());
        // Only flag 1 counts as subscribed; any other value, such as 0, shows the plain subscribe
        // label whatever the variant.
        if (mData.getChannelIsSubscribed() == 1){
            if (mResType == 1) {
                subBtn.setText(R.string.string_unsubscribe_txt);
            }else{
                subBtn.setText(R.string.string_subscribe_txt_2);
            }
        }else{
            subBtn.setText(R.string.string_subscribe_txt);
        }

        // setOnClickListener replaces the previous listener, so repeated binds through
        // updateBindData don't stack handlers; mCallback is read at click time, so the callback
        // may be set before or after binding.
        userIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCallback != null) mCallback.doOpenChannel();
            }
        });

        userName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCallback != null) mCallback.doOpenChannel();
            }
        });

        subBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes true when the channel is currently subscribed; the flag is read at click
                // time, so a change made by updateSubState is seen.
                if (mCallback != null) mCallback.doSubscribe(mData.getChannelIsSubscribed() == 1);
            }
        });
    }

    /**
     * Null is ignored and the previous bean is kept; otherwise the whole row is redrawn, including
     * a new image load, and the onBindData argument is unused.
     */
    public void updateBindData(SubscribeItemBean data){
        if (data == null){
            return;
        }
        mData = data;
        onBindData(null);
    }
    @Override
    protected int getLayoutRes() {
        return mRes;
    }

    /**
     * Applies the same label rules as onBindData, then stores the flag in the bean so the next
     * click and the next rebind match the label; subBtn must already be found by initView.
     */
    public void updateSubState(int flag){
        if (flag == 1){
            if (mResType == 1) {
                subBtn.setText(R.string.string_unsubscribe_txt);
            }else{
                subBtn.setText(R.string.string_subscribe_txt_2);
            }
        }else{
            subBtn.setText(R.string.string_subscribe_txt);
        }
        mData.setChannelIsSubscribed(flag);
    }

    public void setOnOperateCallBack(OnUserOperateCallBack callback){
        mCallback = callback;
    }
}
