/*
 * Wraps a location layout, inflated in the constructor, whose text view shows an address.
 * getLocationView hands the view to a LinearLayout parent at wrap-content size, and setAddress
 * replaces the text.
 */
package com.elnenix.yangfan.component;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elnenix.yangfan.R;

public class LiveLocationView {

    private View mLocationView;

    private TextView mPlayerAddress;
    private Context mContext;

    public LiveLocationView(Context context){
        this.mContext = context;
        createLocationView();
    }

    private void createLocationView() {
        mLocationView = View.inflate(mContext, R.layout.live_location_layout, null);
        mPlayerAddress = (TextView) mLocationView.findViewById(R.id.tv_player_address);

    }

    /**
     * The view has no parent at inflation, so it gets wrap-content LinearLayout params before it
     * is added.
     */
    public View getLocationView(){
        if(mLocationView!= null){
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            mLocationView.setLayoutParams(layoutParams);
        }
        return mLocationView;
    }

    public void setAddress(String name){
        mPlayerAddress.setText(name);
    }
}
