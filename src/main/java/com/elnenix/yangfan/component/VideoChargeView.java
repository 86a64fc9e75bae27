package com.elnenix.yangfan.component;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.galnefen.android.util.CommonUtil;
import com.elnenix.yangfan.R;

/**
 * The overlay a paid video shows over its player: that it is paid content, its price in yuan and
 * a buy button, which the listener handles.
 */
public class VideoChargeView {

    public interface OnChargeListener {
        void onChargeClick();
    }

    private final Context mContext;
    private final OnChargeListener mListener;
    private View mChargeView;

    public VideoChargeView(Context context, OnChargeListener listener) {
        mContext = context;
        mListener = listener;
    }

    /** The overlay, made on first use, showing this price (yuan). */
    public View getChargeView(String price) {
        if (mChargeView == null) {
            mChargeView = LayoutInflater.from(mContext).inflate(R.layout.video_charge_view_layout, null);
            mChargeView.setClickable(true);
            mChargeView.findViewById(R.id.charge_buy_btn).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (CommonUtil.isFastDoubleClick()) {
                        return;
                    }
                    if (mListener != null) {
                        mListener.onChargeClick();
                    }
                }
            });
        }
        ((TextView) mChargeView.findViewById(R.id.charge_price_tv)).setText("¥" + price);
        return mChargeView;
    }
}
