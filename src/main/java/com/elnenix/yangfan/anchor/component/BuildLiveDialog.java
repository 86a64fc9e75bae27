/*
 * Full-screen dialog that collects the settings for a new live class: a name, a cover image, at
 * most one share target, a call flag and a screen orientation. Callers preset values through the
 * setters before showing it, and onCreateView then sets up the window, wires the views in initUi
 * and copies the preset values into them in initData. The share check boxes write shareType
 * through getCheckedType, and the name watcher turns the start button on or off. The click
 * listener hands the collected values to OnLiveBuildListener, which is also asked for a cover and
 * told when the dialog closes, and setCover feeds the chosen image back in.
 */
package com.elnenix.yangfan.anchor.component;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.galnefen.android.log.KLog;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.anchor.AnchorBehaviorTagEnum;
import com.elnenix.yangfan.anchor.constant.ShareTypeEnum;
import com.elnenix.yangfan.anchor.helper.AnchorBehaviorCollectHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 创建课堂Dialog
 * 
 */
public class BuildLiveDialog extends DialogFragment {

    /**
     * Orientation radio group; btn_0 stands for value 1 (portrait) and btn_1 for value 2
     * (landscape), both in initData and in getSelectedOrientation.
     */
    private RadioGroup live_orientation_set;
    private CheckBox live_enablecall_set; // 是否显示呼叫
    private EditText et_livename; // 编辑课堂名
    /**
     * Preset name that initData copies into et_livename; the name sent on build is read again from
     * the text field, not from this field.
     */
    private String liveName;

    /**
     * Stays null until setCover receives a non-empty path, and is passed unchanged to
     * onBuildComplete.
     */
    private String picPath; // 课堂封面照路径

    // 1 竖屏，2 横屏
    private int mOrientation = 1;
    /**
     * Preset call flag; it is refreshed from the check box just before onBuildComplete, so the
     * box's state at click time is what gets sent.
     */
    private boolean bEnableCall = false;

    private CheckBox cb_qq;
    private CheckBox cb_sina;
    private CheckBox cb_qzone;
    private CheckBox cb_wechat;
    private CheckBox cb_friendgroup;

    private ImageView iv_cover; // 课堂封面

    /**
     * Null until a share box first changes state; after that it holds NONE or the single selected
     * type.
     */
    private ShareTypeEnum shareType; // 分享类型

    /**
     * Read only in initData, so it must be set before the view is created to have any effect.
     */
    private boolean showShare = false; // 是否显示分享窗口
    private LinearLayout ll_share; // 分享模块布局

    private Button btn_livenow; // 立即直播按钮

    private OnLiveBuildListener listener; // Dialog回调事件

    private Map<CheckBox, Boolean> shareMap;

    /**
     * Takes effect only when called before the view is created, because initData reads it once.
     */
    public void setLiveName(String liveName) {
        this.liveName = liveName;
    }

    /**
     * Read by initData to pick the radio button; values other than 1 or 2 leave the group
     * unchecked.
     */
    public void setOrientation(int orientation) {
        this.mOrientation = orientation;
    }

    /**
     * Updates the box at once if the view already exists; otherwise initData applies the stored
     * value later.
     */
    public void setEnableCall(boolean enable) {
        this.bEnableCall = enable;
        if (live_enablecall_set != null)
            live_enablecall_set.setChecked(bEnableCall);

    }

    public void setShareFlag(boolean need) {
        this.showShare = need;
    }

    private List<CheckBox> cb_list; // 分享类型复选框

    /**
     * 课堂创建监听对象
     * 
     */
    public interface OnLiveBuildListener {

        /**
         * 课堂创建Dialog关闭
         * 
         */
        void onDialogDismiss();

        /**
         * 
         * @param liveName
         *            课堂名称
         * @param covPath
         *            封面照路径
         * @param type
         *            分享类型
         * @param enableCall
         *            是否允许呼叫
         * @param mOrientation
         *            屏幕朝向
         */
        void onBuildComplete(String liveName, String covPath, ShareTypeEnum type, boolean enableCall,
                int mOrientation);

        /**
         * 封面照点击监听
         * 
         */
        void onTakeCover(int screenOrientation);

    }

    public void setBuildListener(final OnLiveBuildListener listener) {
        this.listener = listener;
    }

    /**
     * 设置封面照
     * 
     * @param path
     *            封面照路径
     */
    public void setCover(String path) {
        // A null or empty path is ignored, so any earlier cover and picPath are kept.
        if (TextUtils.isEmpty(path)) {
            return;
        }
        KLog.i(String.format("剧照地址=%s", path));
        this.picPath = path;
        // Needs an attached activity and an inflated iv_cover, so it only works after
        // onCreateView. The same drawable serves as placeholder and error image, and RESULT caches
        // the cropped result on disk.
        Glide.with(getActivity()).load(picPath).placeholder(R.drawable.icon_buildlive_cover) // 加载前显示的图片
                .error(R.drawable.icon_buildlive_cover) // 加载错误显示的图片
                .centerCrop().diskCacheStrategy(DiskCacheStrategy.RESULT).crossFade().into(iv_cover);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run here, before the dialog is built, for the light no-title theme to apply to it.
        setStyle(STYLE_NORMAL, android.R.style.Theme_Light_NoTitleBar);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // getDialog() is already set here because DialogFragment creates the dialog before it asks
        // for the view.
        Window window = getDialog().getWindow();
        View view = inflater.inflate(R.layout.pop_buildlive_layout, container);

        // The translucent status bar, transparent background and MATCH_PARENT size let the layout
        // cover the whole screen; ADJUST_RESIZE shrinks the window when the keyboard opens, and
        // STATE_HIDDEN keeps the keyboard closed on entry.
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

        window.setBackgroundDrawable(new ColorDrawable(0)); // 设置透视图
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
                | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN); // 输入框不遮挡
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);

        // initUi must come first, because initData fills in the views that initUi looks up.
        initUi(view);
        initData();

        return view;

    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return super.onCreateDialog(savedInstanceState);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Runs after the fragment's own dismiss handling, so the listener hears about a close from
        // rl_close as well as any other dismissal.
        if (listener != null) {
            listener.onDialogDismiss(); // Dialog关闭回调
        }
    }

    /**
     * 课堂名监听
     * 
     */
    private TextWatcher textWatcher = new TextWatcher() {

        // Lives as long as the fragment, so only the first text change moves the cursor: the
        // setText from initData when a name was preset, otherwise the user's first keystroke.
        private boolean onceLoad = true; // 第一次加载文本框标志

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

            char[] chars = et_livename.getText().toString().toCharArray();

            if (onceLoad) {
                et_livename.setSelection(s.length()); // 初始化时文本光标定位到最后，直到用户手动改变位置
                onceLoad = false;
            }

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // The name is trimmed, so a name made only of spaces still leaves the start button
            // disabled.
            String liveName = et_livename.getText().toString().trim();
            if (TextUtils.isEmpty(liveName)) {
                KLog.i("文本框为空，直播按钮不可点击");
                btn_livenow.setEnabled(false);
            } else {
                KLog.i("文本框不为空");
                btn_livenow.setEnabled(true);
            }

        }
    };

    /**
     * 初始化View
     * 
     * @param view
     *            布局
     */
    private void initUi(View view) {

        cb_qq = (CheckBox) view.findViewById(R.id.cb_qq);
        cb_sina = (CheckBox) view.findViewById(R.id.cb_sina);
        cb_qzone = (CheckBox) view.findViewById(R.id.cb_qzone);
        iv_cover = (ImageView) view.findViewById(R.id.iv_cover);
        cb_wechat = (CheckBox) view.findViewById(R.id.cb_wechat);
        ll_share = (LinearLayout) view.findViewById(R.id.ll_share);
        btn_livenow = (Button) view.findViewById(R.id.btn_livenow);
        et_livename = (EditText) view.findViewById(R.id.et_livename);
        cb_friendgroup = (CheckBox) view.findViewById(R.id.cb_friendgroup);

        et_livename.addTextChangedListener(textWatcher); // 课堂名监听
        btn_livenow.setOnClickListener(clickListener);

        cb_qq.setOnCheckedChangeListener(checkedChangeListener); // 分享类型监听
        cb_sina.setOnCheckedChangeListener(checkedChangeListener);
        cb_qzone.setOnCheckedChangeListener(checkedChangeListener);
        cb_wechat.setOnCheckedChangeListener(checkedChangeListener);
        cb_friendgroup.setOnCheckedChangeListener(checkedChangeListener);

        view.findViewById(R.id.rl_cover).setOnClickListener(clickListener);

        view.findViewById(R.id.rl_close).setOnClickListener(clickListener);

        /** 是否开启呼叫 */
        live_enablecall_set = (CheckBox) view.findViewById(R.id.live_enablecall_set);

        live_orientation_set = (RadioGroup) view.findViewById(R.id.live_orientation_set);

        View live_enablecall_set_dividline1 = view.findViewById(R.id.dividline_1);
        View live_enablecall_set_dividline2 = view.findViewById(R.id.dividline_2);
        RelativeLayout rl_setting = (RelativeLayout) view.findViewById(R.id.live_enablecall_rl);
        RelativeLayout live_orientation_rl = (RelativeLayout) view.findViewById(R.id.live_orientation_rl);

        // The call row is hidden and its box unchecked and disabled, so the user cannot change it
        // here; initData may still tick it from bEnableCall, and that value is what
        // onBuildComplete then receives.
        rl_setting.setVisibility(View.GONE); // 隐藏呼叫设置
        live_orientation_rl.setVisibility(View.VISIBLE); // 方向调整可显示

        live_enablecall_set_dividline1.setVisibility(View.VISIBLE);
        live_enablecall_set_dividline2.setVisibility(View.VISIBLE);

        live_enablecall_set.setChecked(false);
        live_enablecall_set.setEnabled(false);

        KLog.i("initUi_END");

    }

    /**
     * 初始化数据展示
     * 
     */
    private void initData() {
        /** 分享类型选择 */
        cb_list = new ArrayList<>();
        // The list order (QQ, Sina, QZone, WeChat, Moments) is the order in which getCheckedType
        // walks the boxes when it clears the other ones.
        cb_list.add(cb_qq);
        cb_list.add(cb_sina);
        cb_list.add(cb_qzone);

        cb_list.add(cb_wechat);
        cb_list.add(cb_friendgroup);
        // Without a preset name, the start button keeps whatever enabled state the layout gives it
        // until the watcher first runs.
        if (!TextUtils.isEmpty(liveName)) {
            et_livename.setText(liveName);
            btn_livenow.setEnabled(true);
        }

        // 屏幕选择
        if (live_orientation_set != null) {
            // Only values 1 and 2 select a button; when neither is selected,
            // getSelectedOrientation later falls back to 1.
            if (mOrientation == 1) {
                live_orientation_set.check(R.id.btn_0);
            }
            if (mOrientation == 2) {
                live_orientation_set.check(R.id.btn_1);
            }
        }

        if (live_enablecall_set != null)
            live_enablecall_set.setChecked(bEnableCall);
        // INVISIBLE rather than GONE, so the share row keeps its space when hidden.
        ll_share.setVisibility(showShare ? View.VISIBLE : View.INVISIBLE);
        KLog.i("initData_END");

    }

    /** 监听支持的分享类型 */
    private CompoundButton.OnCheckedChangeListener checkedChangeListener = new CompoundButton.OnCheckedChangeListener() {

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

            // Each case records the check event through AnchorBehaviorCollectHelper, then stores
            // the result of getCheckedType. This path also runs when getCheckedType unticks
            // another box: that box is logged too and shareType is briefly set to NONE, and the
            // outer assignment then overwrites it.
            switch (buttonView.getId()) {
                case R.id.cb_qq:
                    // 直播配置之手动点击分享类型
                    AnchorBehaviorCollectHelper.getInstance().collectActionBehavior(AnchorBehaviorTagEnum.A_Check,
                            0, "分享方式：QQ");

                    shareType = getCheckedType(cb_qq, isChecked);
                    break;
                case R.id.cb_qzone:
                    // 直播配置之手动点击分享类型
                    AnchorBehaviorCollectHelper.getInstance().collectActionBehavior(AnchorBehaviorTagEnum.A_Check,
                            0, "分享方式：QQ空间");

                    shareType = getCheckedType(cb_qzone, isChecked);
                    break;
                case R.id.cb_sina:
                    // 直播配置之手动点击分享类型
                    AnchorBehaviorCollectHelper.getInstance().collectActionBehavior(AnchorBehaviorTagEnum.A_Check,
                            0, "分享方式：新浪微博");

                    shareType = getCheckedType(cb_sina, isChecked);
                    break;
                case R.id.cb_wechat:
                    // 直播配置之手动点击分享类型
                    AnchorBehaviorCollectHelper.getInstance().collectActionBehavior(AnchorBehaviorTagEnum.A_Check,
                            0, "分享方式：微信");

                    shareType = getCheckedType(cb_wechat, isChecked);
                    break;
                case R.id.cb_friendgroup:
                    // 直播配置之手动点击分享类型
                    AnchorBehaviorCollectHelper.getInstance().collectActionBehavior(AnchorBehaviorTagEnum.A_Check,
                            0, "分享方式：朋友圈");

                    shareType = getCheckedType(cb_friendgroup, isChecked);
                    break;

            }
        }

    };

    /**
     * 获取分享类型
     * 
     * @param buttonView
     *            选中的分享按钮
     * @param isChecked
     *            按钮是否被选中(true)
     * 
     */
    private ShareTypeEnum getCheckedType(CheckBox buttonView, boolean isChecked) {
        // Unchecking a box returns NONE, so clearing the only selection resets shareType.
        ShareTypeEnum type = ShareTypeEnum.NONE;
        if (isChecked) {
            // Makes the boxes act as a single choice. For example, with QQ ticked the user ticks
            // WeChat: the walk meets QQ first and unticks it, whose own callback sets shareType to
            // NONE. It then reaches WeChat and returns WECHAT, which the caller stores last.
            for (CheckBox cb : cb_list) {
                // View does not override equals, so this is an identity match that finds the box
                // that fired.
                if (cb.equals(buttonView)) {
                    // 在按钮列表中找到被选中的
                    int cbId = buttonView.getId();
                    switch (cbId) {
                        case R.id.cb_qq:
                            type = ShareTypeEnum.QQ;
                            break;
                        case R.id.cb_qzone:
                            type = ShareTypeEnum.QZONE;
                            break;
                        case R.id.cb_sina:
                            type = ShareTypeEnum.SINAWEIBO;
                            break;
                        case R.id.cb_wechat:
                            type = ShareTypeEnum.WECHAT;
                            break;
                        case R.id.cb_friendgroup:
                            type = ShareTypeEnum.WECHATMOMENTS;
                            break;
                        default:
                            type = ShareTypeEnum.NONE;
                            break;
                    }
                } else if (cb.isChecked()) {
                    // 不可多选，只要有先被选中的，都改为false
                    cb.setChecked(false);
                }
            }
        }
        KLog.i("选中分享类型：" + type);
        return type;
    }

    /**
     * 点击监听
     * 
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.rl_close:
                    KLog.d("X掉界面");
                    AnchorBehaviorCollectHelper.getInstance().collectActionBehavior(AnchorBehaviorTagEnum.A_Click,
                            0, "X掉创建界面");

                    dismiss();
                    break;
                case R.id.btn_livenow:
                    String liveName = et_livename.getText().toString().trim(); // 课堂名称
                    // A name over 40 characters after trimming gets a toast and nothing is sent.
                    // The dialog stays open in both cases, because building does not call dismiss.
                    int maxv = 40;
                    if (liveName.length() > maxv) {
                        Toast.makeText(getActivity(), R.string.name_over_length, Toast.LENGTH_SHORT).show();
                        break;
                    }

                    KLog.d("立即直播");
                    // Reads the box again, so its state at click time wins over any value given to
                    // setEnableCall.
                    if (live_enablecall_set != null)
                        bEnableCall = live_enablecall_set.isChecked();

                    AnchorBehaviorCollectHelper.getInstance().collectActionBehavior(AnchorBehaviorTagEnum.A_Click,
                            0, "立即直播");

                    if (listener != null) {
                        // shareType can still be null here if no share box has ever changed state.
                        listener.onBuildComplete(liveName, picPath, shareType, bEnableCall, getSelectedOrientation());
                    }
                    break;
                case R.id.rl_cover:
                    KLog.d("选择剧照");

                    // Hides the keyboard, using the name field's window token, before handing off
                    // to the cover picker.
                    InputMethodManager imm = (InputMethodManager) getActivity()
                            .getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(et_livename.getWindowToken(), 0);

                    if (listener != null) {
                        // Passes the orientation currently selected in the radio group.
                        listener.onTakeCover(getSelectedOrientation());
                    }
                    break;
            }
        }
    };

    /**
     * Maps the checked radio button back to 1 (portrait) or 2 (landscape); with no group or no
     * checked button it returns 1.
     */
    private int getSelectedOrientation() {
        int orientation = 1;
        if (live_orientation_set != null) {
            if (live_orientation_set.getCheckedRadioButtonId() == R.id.btn_0) {
                orientation = 1; // 竖屏
            }
            if (live_orientation_set.getCheckedRadioButtonId() == R.id.btn_1) {
                orientation = 2; // 横屏
            }
        }

        return orientation;
    }
}
