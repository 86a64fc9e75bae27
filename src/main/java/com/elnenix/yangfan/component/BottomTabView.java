/*
 * A tab item that inflates main_bottom_tab into itself and exposes its icon and label views. Every
 * constructor goes through initView, so both child views exist once construction ends. The tag id
 * is only stored and handed back to the caller.
 */
package com.elnenix.yangfan.component;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elnenix.yangfan.R;

public class BottomTabView extends RelativeLayout {

    private TextView tabTv;
    private TabView tabImage;
    private String tagId;

    public BottomTabView(Context context) {
        super(context);
        initView(context, null);
    }

    public BottomTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public BottomTabView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        View view = inflate(context, R.layout.main_bottom_tab, this);


        tabImage = (TabView) view.findViewById(R.id.tab_img);
        tabTv = (TextView)view.findViewById(R.id.name_tv);
    }

    public void setTabIconResource(int normalResId, int seletedResId) {
        tabImage.setIconResource(normalResId, seletedResId);
    }

    public TabView getTabImage() {
        return tabImage;
    }

    public TextView getTabTextView() {
        return tabTv;
    }

    public void setTagId(String tagId) {
        this.tagId = tagId;
    }

    public String getTagId() {
        return this.tagId;
    }

    public void setTextColor(ColorStateList color) {
        // Takes a ColorStateList so the label color can follow the view's state, such as selected
        // or pressed.
        tabTv.setTextColor(color);
    }
}
