/*
 * Main streaming-settings popup showing the stored resolution, bitrate, frame rate, delay and
 * usebgp values, plus a system-default checkbox, all read from SettingDao. Tapping a row hides
 * this popup and opens the shared SettingItemPopWindow below the startLine view. The pick comes
 * back through onItemChecked, which stores it, updates the labels and shows this popup again at
 * the same anchor. The constructor order matters: initUI finds the views and attaches listeners,
 * initData fills them, and initItemPop creates the child popup. Resolution changes are also
 * reported through OnNotify2SetConfig.
 */
package com.elnenix.yangfan.anchor.component;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galnefen.android.log.KLog;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.anchor.constant.ConfigParamType;
import com.elnenix.yangfan.anchor.constant.LiveConstants;
import com.elnenix.yangfan.anchor.helper.LiveHelper;
import com.elnenix.yangfan.db.dao.ConfigType;
import com.elnenix.yangfan.db.dao.SettingDao;
import com.elnenix.yangfan.ui.adapter.AnchorKSYSettingAdapter;

import java.util.List;
import java.util.Map;

public class SettingMainPopWindow extends PopupWindow implements AnchorKSYSettingAdapter.IOnItemCheckedListener {

    private Context mContext;
    private RelativeLayout framerate_layout;
    private RelativeLayout delay_layout;
    private RelativeLayout format_layout;
    private RelativeLayout bitrate_layout;
    private RelativeLayout rate_layout;
    private RelativeLayout usebgp_layout;
    private TextView tv_format;
    private TextView tv_bitrate;
    private TextView tv_framerate;
    private TextView tv_delay;
    private TextView tv_usebgp;
    private CheckBox cb_sysdefault;
    private SettingItemPopWindow itemPop;
    /**
     * Anchor view for both this popup and the child popup; its width sets the width of both.
     */
    private View startLine_pop;

    public void setOnNotify2SetConfigListener(OnNotify2SetConfig notify2SetConfig) {
        this.onNotify2SetConfig = notify2SetConfig;
    }

    /**
     * Optional; when null, resolution changes are only stored and shown.
     */
    private OnNotify2SetConfig onNotify2SetConfig;

    public SettingMainPopWindow(Context context, View startLineView) {
        super(context);
        mContext = context;
        startLine_pop = startLineView;
        initUI();
        initData();
        initItemPop();
    }


    /**
     * 初始化界面
     */
    private void initUI() {
        View popView = LayoutInflater.from(mContext).inflate(R.layout.pop_setting_main_layout, null);
        setContentView(popView);
        setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
        setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new ColorDrawable(0x00000000));
        setOutsideTouchable(true);
        setFocusable(true);

        tv_format = popView.findViewById(R.id.tv_format);
        tv_bitrate = popView.findViewById(R.id.tv_bitrate);
        tv_framerate = popView.findViewById(R.id.tv_framerate);
        tv_delay = popView.findViewById(R.id.tv_delay);
        tv_usebgp = popView.findViewById(R.id.tv_usebgp);
        cb_sysdefault = popView.findViewById(R.id.cb_sysdefault);

        rate_layout = popView.findViewById(R.id.rate_layout);
        format_layout = popView.findViewById(R.id.format_layout);
        bitrate_layout = popView.findViewById(R.id.bitrate_layout);
        framerate_layout = popView.findViewById(R.id.framerate_layout);
        delay_layout = popView.findViewById(R.id.delay_layout);
        usebgp_layout = popView.findViewById(R.id.usebgp_layout);
        format_layout.setOnClickListener(clickListener);
        bitrate_layout.setOnClickListener(clickListener);
        framerate_layout.setOnClickListener(clickListener);
        delay_layout.setOnClickListener(clickListener);
        usebgp_layout.setOnClickListener(clickListener);
        // The checkbox listener is attached before initData, so a stored "1" checks the box, which
        // runs the listener, disables the rows and writes "1" back; a stored "0" leaves the box
        // unchecked and fires nothing.
        cb_sysdefault.setOnCheckedChangeListener(checkedChangeListener);
    }

    /**
     * 加载缓存中的配置项数据
     */
    private void initData() {
        // "1" is used when nothing is stored; any value other than "0" or "1" leaves the checkbox
        // unchanged.
        String settingSysDefault = SettingDao.getDao().getKeyValue(ConfigType.KEY_SETTING_SYSDEFAULT, "1");
        if (settingSysDefault.equals("0")) {
            cb_sysdefault.setChecked(false);
        } else if (settingSysDefault.equals("1")) {
            cb_sysdefault.setChecked(true);
        }
        // Each key falls back to its LiveConstants default when nothing is stored yet.
        String format = SettingDao.getDao().getKeyValue(ConfigType.KEY_LIVECONFIG_FORMAT, LiveConstants.DEFAULT_RESOLUTION);
        String bitrate = SettingDao.getDao().getKeyValue(ConfigType.KEY_LIVECONFIG_BITRATE, LiveConstants.DEFAULT_BITRATE);
        String frameRate = SettingDao.getDao().getKeyValue(ConfigType.KEY_LIVECONFIG_FRAME_RATE, LiveConstants.DEFAULT_FRAMERATE);
        String delay = SettingDao.getDao().getKeyValue(ConfigType.KEY_LIVECONFIG_DELAY, LiveConstants.DEFAULT_DELAY);
        String usebgp = SettingDao.getDao().getKeyValue(ConfigType.KEY_LIVECONFIG_USEBGP, LiveConstants.DEFAULT_USEBEP);

        tv_framerate.setText(frameRate);
        tv_delay.setText(delay);
        tv_usebgp.setText(usebgp);
        tv_bitrate.setText(bitrate);
        tv_format.setText(format);
    }

    private void initItemPop() {
        itemPop = new SettingItemPopWindow(mContext);
        itemPop.setOnItemCheckedListener(this);
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Each row opens the child popup with its own parameter type and title resource.
            switch (view.getId()) {
                case R.id.format_layout://分辨率
                    KLog.d("打开分辨率设置框");
                    showChildPop(ConfigParamType.FORMAT, R.string.setting_format);
                    break;

                case R.id.bitrate_layout://码率
                    showChildPop(ConfigParamType.BIT_RATE, R.string.setting_bitrate);
                    break;

                case R.id.framerate_layout://帧数
                    KLog.d("打开帧率设置框");
                    showChildPop(ConfigParamType.FRAM_RATE, R.string.setting_framerate);
                    break;

                case R.id.delay_layout://延时
                    KLog.d("打开直播延时设置框");
                    showChildPop(ConfigParamType.DELAY, R.string.setting_show_delay);
                    break;

                case R.id.usebgp_layout:
                    KLog.d("打开usebgp设置框");
                    showChildPop(ConfigParamType.USEBGP, R.string.setting_usebgp);
                default:
                    break;
            }
        }
    };

    private CheckBox.OnCheckedChangeListener checkedChangeListener = new CheckBox.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // While system defaults are on, the rows are disabled so taps do not open child
            // popups, and rate_layout gets the selected state.
            rate_layout.setSelected(isChecked);
            format_layout.setEnabled(!isChecked);
            bitrate_layout.setEnabled(!isChecked);
            framerate_layout.setEnabled(!isChecked);
            delay_layout.setEnabled(!isChecked);
            usebgp_layout.setEnabled(!isChecked);
            // Stored as "1" or "0", the same values that initData reads back.
            SettingDao.getDao().setKeyValue(ConfigType.KEY_SETTING_SYSDEFAULT, isChecked ? "1" : "0");
        }
    };

    //展示子选项popwindow
    private void showChildPop(ConfigParamType paramType, int title) {
        // The main popup is dismissed first, so only one of the two popups is visible at a time.
        dismiss();

        // The options are fetched again on each open, so the child list reflects the current
        // choices.
        List<Map<List<String>, Boolean>> configs = LiveHelper.getConfigsByType(paramType);
        itemPop.setData(paramType, configs, title);
        itemPop.setWidth(startLine_pop.getWidth());
        itemPop.showAsDropDown(startLine_pop);
        // Focus is set after showing; SettingItemPopWindow clears it again when an item is picked.
        itemPop.setFocusable(true);
    }

    @Override
    public void onItemChecked(ConfigParamType type, List<String> item) {
        // An item needs at least two non-empty entries: index 0 is the display text and index 1
        // must parse as an integer, or parseInt throws.
        if (item != null && !TextUtils.isEmpty(item.get(0)) && !TextUtils.isEmpty(item.get(1))) {
            String showText = item.get(0);
            int paramText = Integer.parseInt(item.get(1));
            KLog.d("显示参数：" + showText + "，设置参数：" + paramText);
            switch (type) {
                case FORMAT:
                    tv_format.setText(showText);
                    SettingDao.getDao().setKeyValue(ConfigType.KEY_LIVECONFIG_FORMAT, showText);
                    // A resolution parameter of 16 stores bitrate "1.5M" and 32 stores "1.8M"; any
                    // other value leaves the stored bitrate as it was.
                    if (16 == paramText) {
                        SettingDao.getDao().setKeyValue(ConfigType.KEY_LIVECONFIG_BITRATE, "1.5M");
                    } else if (32 == paramText) {
                        SettingDao.getDao().setKeyValue(ConfigType.KEY_LIVECONFIG_BITRATE, "1.8M");
                    }
                    // Reloads every label from storage, so the bitrate label shows the value just
                    // written for the new resolution.
                    initData();
                    if (onNotify2SetConfig != null) {
                        onNotify2SetConfig.onSettingConfig(type, showText);
                    }
                    break;
                case BIT_RATE:
                    tv_bitrate.setText(showText);
                    SettingDao.getDao().setKeyValue(ConfigType.KEY_LIVECONFIG_BITRATE, showText);
                    break;
                case BIT_RATE_720P:
                case BIT_RATE_VGA:
                    tv_bitrate.setText(showText);
                    SettingDao.getDao().setKeyValue(ConfigType.KEY_LIVECONFIG_BITRATE, showText);
                    // The bitrate choice can change the resolution: 1200 forces 720P, while 800
                    // switches a shown 720P back to VGA and leaves any other resolution alone.
                    if (paramText > 1000) {
                        KLog.d("码率>1M时，分辨率必须为720P");
                        tv_format.setText(LiveConstants.RESOLUTION_720P);
                        SettingDao.getDao().setKeyValue(ConfigType.KEY_LIVECONFIG_FORMAT, LiveConstants.RESOLUTION_720P);
                    } else {
                        // The check compares the label text, so it relies on the label matching
                        // what is stored.
                        if (LiveConstants.RESOLUTION_720P.equals(tv_format.getText().toString())) {
                            KLog.d("码率<=1M时，如果分辨率为720P，调回VGA");
                            tv_format.setText(LiveConstants.RESOLUTION_VGA);
                            SettingDao.getDao().setKeyValue(ConfigType.KEY_LIVECONFIG_FORMAT, LiveConstants.RESOLUTION_VGA);
                        }
                    }
                    break;
                case FRAM_RATE:
                    tv_framerate.setText(showText);
                    SettingDao.getDao().setKeyValue(ConfigType.KEY_LIVECONFIG_FRAME_RATE, showText);
                    break;
                case DELAY:
                    tv_delay.setText(showText);
                    SettingDao.getDao().setKeyValue(ConfigType.KEY_LIVECONFIG_DELAY, showText);
                    break;
                case USEBGP:
                    tv_usebgp.setText(showText);
                    SettingDao.getDao().setKeyValue(ConfigType.KEY_LIVECONFIG_USEBGP, showText);
                    break;
            }
        }
        // Runs even when the item was rejected above, so the main popup always comes back after
        // the child popup closes.
        setWidth(startLine_pop.getWidth());
        showAsDropDown(startLine_pop);
    }

    //通知回调
    public interface OnNotify2SetConfig {
        /**
         * Called only for resolution changes, with the chosen display text.
         */
        void onSettingConfig(ConfigParamType paramType, String showText);

        void onDefaultConfig();
    }
}
