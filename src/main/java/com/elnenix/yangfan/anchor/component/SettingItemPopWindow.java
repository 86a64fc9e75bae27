/*
 * Shows a second-level popup that lists the choices for one configuration parameter under a title.
 * SettingMainPopWindow opens it after calling setData with the parameter type, its options and a
 * title string resource. When the adapter reports a pick, this popup closes and passes the pick on
 * to the listener registered through setOnItemCheckedListener.
 */
package com.elnenix.yangfan.anchor.component;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.elnenix.yangfan.R;
import com.elnenix.yangfan.anchor.constant.ConfigParamType;
import com.elnenix.yangfan.ui.adapter.AnchorKSYSettingAdapter;

import java.util.List;
import java.util.Map;

//子项展示的pop，会在主界面pop弹框的基础上展示更多内容
public class SettingItemPopWindow extends PopupWindow implements AnchorKSYSettingAdapter.IOnItemCheckedListener {

    private Context mContext;
    private TextView tv_setting_title;
    private ListView lv_setting_configs;
    private AnchorKSYSettingAdapter adapter;
    private AnchorKSYSettingAdapter.IOnItemCheckedListener onItemCheckedListener;

    public SettingItemPopWindow(Context context) {
        super(context);
        mContext = context;
        init();
    }

    private void init() {
        View popView = LayoutInflater.from(mContext).inflate(R.layout.pop_setting_child_layout, null);
        setContentView(popView);
        setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
        setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        tv_setting_title = popView.findViewById(R.id.tv_setting_title);
        lv_setting_configs = popView.findViewById(R.id.lv_setting_configs);

        // A transparent background with outside touch enabled lets a tap outside close the popup;
        // focus is left to the caller, which sets it after showing.
        setBackgroundDrawable(new ColorDrawable(0x00000000));
        setOutsideTouchable(true);

        adapter = new AnchorKSYSettingAdapter(mContext);
        adapter.setOnItemCheckedListener(this);
        lv_setting_configs.setAdapter(adapter);
    }

    /**
     * 设置子项字段选中监听接口
     */
    public void setOnItemCheckedListener(AnchorKSYSettingAdapter.IOnItemCheckedListener onItemCheckedListener) {
        this.onItemCheckedListener = onItemCheckedListener;
    }

    /**
     * textTitle is a string resource id, not literal text; each map in settingList ties an
     * option's list of strings to a Boolean.
     */
    public void setData(ConfigParamType paramType, List<Map<List<String>, Boolean>> settingList, int textTitle) {
        tv_setting_title.setText(textTitle);
        adapter.setData(paramType, settingList);
    }

    @Override
    public void onItemChecked(ConfigParamType type, List<String> item) {
        // The popup is dismissed and loses focus before the pick is forwarded, so the listener can
        // show another popup in its place.
        dismiss();
        setFocusable(false);
        // With no listener registered, a pick only closes this popup.
        if (onItemCheckedListener != null) {
            onItemCheckedListener.onItemChecked(type, item);
        }
    }
}
