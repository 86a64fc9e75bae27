/*
 * Builds a tabbed column page whose title bar has an optional back button on the left, an optional
 * right button or custom view, and a tab strip in the center. onCreate reads the column parent id,
 * section type, back-button flag and centering flag from the fragment arguments. The enable/add
 * methods save their settings in fields and apply them to the views once those exist; initView
 * finds the views and applies the saved settings again, so calls made before or after view
 * creation end in the same state. After layout, the center area is padded to keep the tabs
 * centered between side buttons of different widths. A ComMsgEvent with a fixed tag moves the
 * pager to the all-channels column.
 */
package com.elnenix.yangfan.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galnefen.android.log.KLog;
import com.galnefen.android.util.CommonUtil;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.event.bean.ComMsgEvent;
import com.elnenix.yangfan.helper.GotoActivityHelper;
import com.elnenix.yangfan.module.ListModuleFragment;
import com.elnenix.yangfan.ui.adapter.SectionAdapter;

import skin.support.observe.SkinObservable;

/**
 * 通用的服务页面
 */
public class CommonSectionFragment extends BaseColumnSetFragment {

    /**
     * 栏目父节点ID
     */
    public static final String COLUMN_SET_ID = "CommonSectionFragment.section.id";
    /**
     * 服务或节目页面，看 SectionConstants 的定义
     */
    public static final String SECTION_TYPE = "CommonSectionFragment.section.type";
    /**
     * 左上角是否可以返回
     */
    public static final String ENABLE_LEFT_BACK = "CommonSectionFragment.enable.leftback";

    /*TabLayout 是否居中显示 */
    public static final String TABLAYOUT_CENTER = "CommonSectionFragment.tablayout.incenter";


    /**
     * Read from the arguments in onCreate and handed to the base class through getColumnParentId
     * as the parent of the columns to load.
     */
    private String columnSetID = "";
    //服务或节目页面，看 SectionConstants 的定义
    private int sectionType = -1;

    /**
     * These flags, together with the text, icon and listener fields below, record what
     * enableBackBtn, enableRightBtn and addCustomRightView asked for, so initView can rebuild the
     * title bar once its views exist.
     */
    private boolean enableLeftBack = false;
    private boolean enableRightBtn = false;
    private boolean rightBtnVertical = false;

    /*可以对 左右 进行设置*/
    private String leftBtnTxt = "";
    private String rightBtnTxt = "";
    /**
     * Icon ids of 0 or less are never applied, so 0 means the layout's own drawable is kept.
     */
    private int leftBtnIcon = 0;
    private int rightBtnIcon = 0;
    private View customRightView = null;
    private View.OnClickListener leftBtnClickListener = null;
    private View.OnClickListener rightBtnClickListener = null;
    /**
     * Used whenever the back button is enabled without its own listener; it drops rapid repeat
     * taps via isFastDoubleClick and otherwise forwards to the host activity's back handling.
     */
    private View.OnClickListener leftBtnDefaultClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (CommonUtil.isFastDoubleClick()){
                return;
            }
            getActivity().onBackPressed();
        }
    };

    /**
     * Title-bar views found in initView; they stay null until then, which is why every setter
     * checks them before use.
     */
    private LinearLayout leftLL = null;
    private RelativeLayout rightLL = null;
    private LinearLayout centerLL = null;
    private TextView leftBackBtn = null;
    private TextView rightBtn = null;

    /**
     * Defaults to centered, the same default used when TABLAYOUT_CENTER is missing from the
     * arguments.
     */
    private boolean tabLayoutInCenter = true;

    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        KLog.d();
        super.onCreate(savedInstanceState);

        Bundle bundle = getArguments();
        if (bundle != null) {
            columnSetID = bundle.getString(COLUMN_SET_ID);
            sectionType = bundle.getInt(SECTION_TYPE);
            enableLeftBack = bundle.getBoolean(ENABLE_LEFT_BACK, false);
            tabLayoutInCenter = bundle.getBoolean(TABLAYOUT_CENTER, true);
            // listModuleBelongValue is a base-class field; a missing key gives 0.
            listModuleBelongValue = bundle.getInt(ListModuleFragment.LIST_BELONG_VALUE, 0);
        }

        // 频道页面右上角显示搜索按钮
        if (sectionType == 8){
            // Only section type 8 gets the search button. It is stored here as saved state and
            // shown later by initView, because the title-bar views do not exist yet during
            // onCreate.
            enableRightBtn = true;
            rightBtnVertical = false;
            rightBtnIcon = R.drawable.channel_seach_icon;

            rightBtnClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    KLog.i("点击搜索，进入搜索节目页面");
                    GotoActivityHelper.gotoQueryActivity(getActivity());
                }
            };
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);

        return view;
    }

    /**
     * Receives the inflated root view, looks up the title-bar parts and replays the saved
     * settings. Side areas that were never enabled are set to GONE so they take no space. Tab
     * centering runs last because it checks which side areas are visible.
     */
    @Override
    protected void initView(View rootView) {
        leftLL = rootView.findViewById(R.id.title_left);
        leftBackBtn = rootView.findViewById(R.id.back_btn);
        rightLL = rootView.findViewById(R.id.title_right);
        rightBtn = rootView.findViewById(R.id.right_btn);
        centerLL = rootView.findViewById(R.id.title_center);

        if (enableLeftBack){
            enableBackBtn(leftBtnTxt, leftBtnIcon, leftBtnClickListener);
        }
        else {
            if (leftLL != null) {
                leftLL.setVisibility(View.GONE);
            }
        }

        if (enableRightBtn ){
            if (customRightView != null) {
                // A custom right view takes precedence over the text/icon button when both were
                // set.
                addCustomRightView(customRightView);
            }
            else {
                enableRightBtn(rightBtnVertical, rightBtnTxt, rightBtnIcon, rightBtnClickListener);
            }
        }
        else {
            if(rightLL != null){
                rightLL.setVisibility(View.GONE);
            }
        }

        setTabLayoutInCenter(tabLayoutInCenter);
    }

    /**
     * Saves the settings first so that a call made before the views exist is not lost. A null text
     * keeps the current label, a non-positive icon keeps the current drawable, and a given icon is
     * placed to the left of the text.
     */
    public void enableBackBtn(String text, int iconRes, View.OnClickListener clickListener){
        enableLeftBack = true;
        leftBtnTxt = text;
        leftBtnIcon = iconRes;
        leftBtnClickListener = clickListener;

        if (leftLL != null){
            leftLL.setVisibility(View.VISIBLE);
        }
        if(leftBackBtn != null){
            leftBackBtn.setVisibility(View.VISIBLE);
            if (text != null) {
                leftBackBtn.setText(text);
            }
            if (iconRes > 0) {
                leftBackBtn.setCompoundDrawablesWithIntrinsicBounds(iconRes, 0, 0, 0);
            }
        }

        // 视图未创建时仅保存设置，由 initView 再次应用
        if (leftLL == null || leftBackBtn == null) {
            return;
        }
        // A null listener falls back to the default back handler, unlike the right button, which
        // keeps any earlier listener.
        if (clickListener != null){
            leftLL.setOnClickListener(clickListener);
            leftBackBtn.setOnClickListener(clickListener);
        }
        else {
            leftLL.setOnClickListener(leftBtnDefaultClickListener);
            leftBackBtn.setOnClickListener(leftBtnDefaultClickListener);
        }
    }

    /**
     * The public form always uses the horizontal layout, with the icon to the right of the label.
     */
    public void enableRightBtn(String text, int iconRes, View.OnClickListener clickListener){
        enableRightBtn(false, text, iconRes, clickListener);
    }

    /**
     * Records every argument, including the vertical flag, so initView can call this again with
     * the same values after the views are created.
     */
    private void enableRightBtn(boolean isVertical, String text, int iconRes, View.OnClickListener clickListener){
        enableRightBtn = true;
        rightBtnTxt = text;
        rightBtnIcon = iconRes;
        rightBtnClickListener = clickListener;
        rightBtnVertical = isVertical;
        if (rightLL != null){
            rightLL.setVisibility(View.VISIBLE);
        }

        if (rightBtn != null){
            rightBtn.setVisibility(View.VISIBLE);


            if (! isVertical) {
                if (text != null) {
                    rightBtn.setText(text);
                }
                if (iconRes > 0) {
                    rightBtn.setCompoundDrawablesWithIntrinsicBounds(0, 0, iconRes, 0);
                }
            }
            else {
                // Vertical mode stacks the icon above a small 8sp label in a fixed color; the
                // drawable padding of -4 pulls icon and text closer together.
                if (text != null) {
                    rightBtn.setText(text);
                    rightBtn.setTextColor(getResources().getColor(R.color.channel_live_compelete_color));
                    rightBtn.setTextSize(TypedValue.COMPLEX_UNIT_SP, 8);
                }
                if (iconRes > 0) {
                    rightBtn.setCompoundDrawablePadding(-4);
                    rightBtn.setCompoundDrawablesWithIntrinsicBounds(0, iconRes, 0, 0);
                }
            }


            // Without a listener the button keeps whatever listener it had before, so a second
            // call with null does not clear it.
            if (clickListener != null) {
                rightBtn.setOnClickListener(clickListener);
            }
        }
    }

    /**
     * Stores the view even when the title bar is not built yet, so initView can add it later. Any
     * earlier custom view is removed first. The new view is detached from its current parent
     * because Android's addView throws if the child already has a parent.
     */
    public void addCustomRightView(View customView){
        enableRightBtn = true;
        if (rightLL != null){
            if(this.customRightView != null){
                rightLL.removeView(this.customRightView);
            }
            if (customView.getParent() instanceof ViewGroup){
                ((ViewGroup) customView.getParent()).removeView(customView);
            }
            rightLL.addView(customView);
            rightLL.setVisibility(View.VISIBLE);
        }
        this.customRightView = customView;
    }

    /**
     * Stores the choice and, when the tab layout exists, sets the center area's gravity. Centering
     * posts a task to the view's queue so it runs after layout, when getWidth returns measured
     * widths instead of 0.
     */
    public void setTabLayoutInCenter(boolean inCenter){
        tabLayoutInCenter = inCenter;
        if(tabLayout != null) {
            if (inCenter) {
                centerLL.setGravity(Gravity.CENTER_HORIZONTAL);

                centerLL.post(new Runnable() {
                    @Override
                    public void run() {
                        int rightWidth = 0;
                        int leftWidth = 0;
                        //判断占位
                        boolean rightPlace = rightLL.getVisibility() == View.VISIBLE;
                        boolean leftPlace = leftLL.getVisibility() == View.VISIBLE;

                        //左右都占位或都不需要占位
                        if ((rightPlace && leftPlace) || (!rightPlace && !leftPlace)) {
                            rightWidth = 0;
                            leftWidth = 0;
                        }
                        else {
                            if (rightPlace) {
                                rightWidth = rightLL.getWidth();
                            }
                            if (leftPlace) {
                                leftWidth = leftLL.getWidth();
                            }
                        }

                        // Padding goes on the side opposite the visible button, which keeps the
                        // tabs centered on the whole bar. Example: right area visible and 120 px
                        // wide with the left hidden gives left padding 120 and right padding 0.
                        // When both sides or neither side is visible, no padding is added.
                        centerLL.setPadding(rightWidth, 0, leftWidth, 0);
                    }
                });

            }
            else {
                centerLL.setGravity(Gravity.LEFT);
            }
        }
    }

    @Override
    protected String getColumnParentId() {
        return columnSetID;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.channel_section;
    }

    @Override
    protected int getSectionTitle(){
        return R.id.title;
    }

    @Override
    protected int getViewPagerId() {
        return R.id.view_pager;
    }

    @Override
    protected int getTabLayoutId() {
        return R.id.tabLayout;
    }

    @Override
    protected int getMenuOrderLayoutId() {
        return 0;
    }

    @Override
    public void onResume() {
        KLog.d();
        super.onResume();
    }

    @Override
    public void onPause() {
        KLog.d();
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        KLog.d();
        super.onDestroyView();
    }

    public SectionAdapter getChannelAdapter() {
        return columnAdapter;
    }

    /**
     * Events with a null or empty tag are ignored, and only the tag common.channel.show.all has
     * any effect.
     */
    public void onEventMainThread(ComMsgEvent event){
        if (event != null && !TextUtils.isEmpty(event.getTag())){
            KLog.i("Receive ComMsgEvent tag:" + event.getTag());

            String tag = event.getTag();
            if ("common.channel.show.all".equals(tag)){
                switchToAllChannelFrag();
            }
        }
    }

    /**
     * 切换到全部频道Fragment
     */
    protected void switchToAllChannelFrag(){
        // mAllChannelBean and columnList come from the base class. Nothing happens if the
        // all-channels column was never set or is not in the current list, where indexOf returns
        // -1.
        if (mAllChannelBean == null){
            return;
        }
        int position = columnList.indexOf(mAllChannelBean);

        if (position < 0){
            return;
        }

        viewPager.setCurrentItem(position);
    }

    protected void changeColumnPosition(int position) {
        loadNewMenuPosition(position);
    }

    @Override
    public void updateSkin(SkinObservable observable, Object o) {
    }
}
