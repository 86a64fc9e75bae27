/*
 * Builds a popup for live-camera beauty and filter controls: three seek bars, two switch buttons
 * and a horizontal list of filter thumbnails. Every change, whether a switch toggle, a seek-bar
 * move or a tapped filter, ends in setBeautyParam. That method reads the current state of all
 * controls and sends one combined set of values to the SettingBeautyListener given at
 * construction. The landscape flag chooses the popup's size, its animation and the screen edge
 * that show uses. The resource arrays are loaded in the constructor before initUI, because the
 * filter list and its adapter are built from them.
 */
package com.elnenix.yangfan.anchor.component;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galnefen.android.components.SwitchButton;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.ui.adapter.BeautyFilterAdapter;

import java.util.ArrayList;
import java.util.List;

// 美颜滤镜 pop
public class SettingBeautyPopWindwow extends PopupWindow implements SeekBar.OnSeekBarChangeListener {
    private RecyclerView lv_setting_filter;
    private TextView text_buffing, text_light, text_saturation, text_progress_buffing, text_progress_light, text_progress_saturation;
    private SeekBar seekBar_buffing, seekBar_light, seekBar_saturation;
    private SwitchButton beauty_switchBtn;//美颜开关
    private SwitchButton filter_switchBtn;//滤镜开关
    private Context mContext;
    private boolean mIsLand = false;//横屏竖屏分开显示
    private BeautyFilterAdapter mBeautyFilterAdapter;
    private TypedArray filterImgs;
    private String[] filterNames;
    /**
     * Filter value sent to the listener for each list position; its length also decides how many
     * names are shown.
     */
    private int[] filterInt;
    private TypedArray realFilterImgs;
    /**
     * Value of the last tapped filter, 0 until a tap; it is sent only while the filter switch is
     * checked.
     */
    private int filter;
    private int position = 0;
    private SettingBeautyListener settingBeautyListener;

    //开关监听
    private SwitchButton.OnCheckedChangeListener checkedChangeListener = new SwitchButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(SwitchButton button, boolean isChecked) {
            // Both switches share this listener, so the view id tells which group of controls to
            // update.
            switch (button.getId()) {
                case R.id.beauty_switchBtn:
                    setUiBgChange(isChecked);
                    break;
                case R.id.filter_switchBtn:
                    setFilterUIChange(isChecked);
                    break;
            }
        }
    };

    public SettingBeautyPopWindwow(Context mContext, boolean mIsLand, SettingBeautyListener settingBeautyListener) {
        super();
        this.settingBeautyListener = settingBeautyListener;
        this.mContext = mContext;
        this.mIsLand = mIsLand;
        View rootView = LayoutInflater.from(mContext).inflate(R.layout.pop_setting_beauty_layout, null);
        setContentView(rootView);
        // Landscape gives a full-height panel and portrait a full-width panel, matching the RIGHT
        // or BOTTOM gravity chosen in show.
        if (mIsLand) {
            setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
            setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            setAnimationStyle(R.style.pop_beauty_anim);
        } else {
            setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            setAnimationStyle(R.style.pop_filter_anim);
        }
        // Focusable and outside-touchable with a background drawable set, so a touch outside the
        // popup dismisses it.
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new BitmapDrawable());
        filterImgs = mContext.getResources().obtainTypedArray(R.array.filter_image_res);
        filterNames = mContext.getResources().getStringArray(R.array.filter_name);
        filterInt = mContext.getResources().getIntArray(R.array.filter_int);
        realFilterImgs = mContext.getResources().obtainTypedArray(R.array.filter_real_image_res);
        initUI(rootView);
    }

    private void initUI(View view) {
        beauty_switchBtn = view.findViewById(R.id.beauty_switchBtn);
        beauty_switchBtn.setOnBackgroundResource(R.drawable.turn_on);
        beauty_switchBtn.setOffBackgroundResource(R.drawable.turn_off);
        beauty_switchBtn.setOnCheckedChangeListener(checkedChangeListener);

        filter_switchBtn = view.findViewById(R.id.filter_switchBtn);
        filter_switchBtn.setOnBackgroundResource(R.drawable.turn_on);
        filter_switchBtn.setOffBackgroundResource(R.drawable.turn_off);
        filter_switchBtn.setOnCheckedChangeListener(checkedChangeListener);

        seekBar_buffing = view.findViewById(R.id.seekBar_buffing);
        seekBar_buffing.setOnSeekBarChangeListener(this);
        seekBar_light = view.findViewById(R.id.seekBar_light);
        seekBar_light.setOnSeekBarChangeListener(this);
        seekBar_saturation = view.findViewById(R.id.seekBar_saturation);
        seekBar_saturation.setOnSeekBarChangeListener(this);

        text_buffing = view.findViewById(R.id.text_buffing);
        text_light = view.findViewById(R.id.text_light);
        text_saturation = view.findViewById(R.id.text_saturation);
        text_progress_buffing = view.findViewById(R.id.text_progress_buffing);
        text_progress_light = view.findViewById(R.id.text_progress_light);
        text_progress_saturation = view.findViewById(R.id.text_progress_saturation);

        lv_setting_filter = view.findViewById(R.id.lv_setting_filter);
        lv_setting_filter.setLayoutManager(new CenterLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        List<String> list = new ArrayList<>();
        // Names are indexed by the same i as filterInt, so filter_name needs at least as many
        // entries as filter_int; extra names are never shown.
        for (int i = 0; i < filterInt.length; i++) {
            list.add(filterNames[i]);

        }
        // The click handler depends on each item view carrying its list position as an Integer
        // tag.
        mBeautyFilterAdapter = new BeautyFilterAdapter(mContext, list, filterImgs, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lv_setting_filter.smoothScrollToPosition((Integer) v.getTag());
                // Taps update filter even while the filter switch is off, but setBeautyParam then
                // sends 0 in its place.
                filter = filterInt[(Integer) v.getTag()];
                position = (Integer) v.getTag();
                setBeautyParam();
            }
        });
        lv_setting_filter.setAdapter(mBeautyFilterAdapter);

        // The switch listeners are attached above, so any change callback these calls trigger runs
        // setUiBgChange and setFilterUIChange, which dim or enable the controls and push the
        // starting values.
        beauty_switchBtn.setChecked(false);
        beauty_switchBtn.Switch();
        filter_switchBtn.setChecked(false);
        filter_switchBtn.Switch();

    }

    /**
     * The anchor only supplies the window to attach to; the position comes from the gravity alone.
     */
    public void show(View anchor) {
        if (mIsLand) {
            this.showAtLocation(anchor, Gravity.RIGHT, 0, 0);
        } else {
            this.showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
        }
    }


    //美颜开关变化
    private void setUiBgChange(boolean isChecked) {
        // Full opacity marks active controls and 0.6 dims inactive ones.
        float alpha = 0.6f;
        if (isChecked) {
            alpha = 1.0f;
        } else {
            alpha = 0.6f;
        }
        // Turning beauty off disables the seek bars but keeps their progress, so the old values
        // come back when it is turned on again.
        setUiParam(alpha, isChecked, text_buffing, seekBar_buffing, text_progress_buffing);
        setUiParam(alpha, isChecked, text_light, seekBar_light, text_progress_light);
        setUiParam(alpha, isChecked, text_saturation, seekBar_saturation, text_progress_saturation);
        setBeautyParam();
    }

    //滤镜开关变化
    private void setFilterUIChange(boolean isChecked) {
        float alpha = 0.6f;
        if (isChecked) {
            alpha = 1.0f;
        } else {
            alpha = 0.6f;
        }
        // Only the list's look and the adapter state change here; the list itself is not disabled.
        lv_setting_filter.setAlpha(alpha);
        mBeautyFilterAdapter.setIsChecked(isChecked);
        setBeautyParam();
    }

    /**
     * The first TextView parameter is the row label for whichever row is passed, not only the
     * buffing row.
     */
    private void setUiParam(float alpha, boolean isChecked, TextView text_buffing, SeekBar bar, TextView bar_text) {
        text_buffing.setAlpha(alpha);
        bar.setAlpha(alpha);
        bar.setEnabled(isChecked);
        bar_text.setAlpha(alpha);
    }

    private void setTextProgressChange(TextView view, int progress) {
        // A progress of 0 shows "0", and 45 shows "45%".
        view.setText(progress == 0 ? "0" : progress + "%");
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // fromUser is not checked, so programmatic progress changes also send updates.
        switch (seekBar.getId()) {
            case R.id.seekBar_buffing:
                setTextProgressChange(text_progress_buffing, progress);
                setBeautyParam();
                break;
            case R.id.seekBar_light:
                setTextProgressChange(text_progress_light, progress);
                setBeautyParam();
                break;
            case R.id.seekBar_saturation:
                setTextProgressChange(text_progress_saturation, progress);
                setBeautyParam();
                break;
        }
    }

    public void setBeautyParam() {
        boolean isBeauty = beauty_switchBtn.isChecked();
        // Maps progress to a 0–9 scale: 50 gives 50 / 100 × 9 = 4.5, and 100 gives 9.
        float buffing = seekBar_buffing.getProgress() / 100f * 9.0f;
        float light = seekBar_light.getProgress() / 100f * 9.0f;
        float saturation = seekBar_saturation.getProgress() / 100f * 9.0f;
        int currentFilter = 0;
        // With the filter switch off the listener receives 0 whatever filter was picked.
        if (filter_switchBtn.isChecked()) {
            currentFilter = filter;
        } else {
            currentFilter = 0;
        }
        // The listener must be non-null, because it is called on every control change, including
        // during initUI.
        settingBeautyListener.onSetFilter(isBeauty, buffing, light, saturation, currentFilter);

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    //做一层回调
    public interface SettingBeautyListener {
        /**
         * Receives the beauty switch state, the three scaled strengths and the filter value, or 0
         * when filters are off.
         */
        void onSetFilter(boolean isBeauty, float buffing, float light, float saturation, int currentFilter);
    }

}
