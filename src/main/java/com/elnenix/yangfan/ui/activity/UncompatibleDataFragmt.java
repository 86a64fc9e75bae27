/*
 * A placeholder fragment for a column whose data can't be displayed. It reads column details from
 * its arguments and shows a hint whose link text is styled through HTML. Tapping the hint opens
 * settings when a newer version exists and otherwise shows a toast. It also reports how long the
 * column is viewed to CollectBehaviorManager: start and end records are sent on visibility-hint
 * and hidden-state changes, and an end record is sent on view destruction. Each record carries the
 * bean that getColumnData builds from fields filled in onCreate.
 */
package com.elnenix.yangfan.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galnefen.android.log.KLog;
import com.galnefen.android.util.ToastUtil;
import com.elnenix.library.base.BaseFragment;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.db.dao.SectionDao;
import com.elnenix.yangfan.helper.GotoActivityHelper;
import com.elnenix.yangfan.http.ValueConstant;
import com.elnenix.yangfan.userbehavior.CollectBehaviorManager;
import com.elnenix.yangfan.userbehavior.bean.CollectColumnDurationBean;
import com.elnenix.yangfan.version.CheckNewVersionManager;

public class UncompatibleDataFragmt extends BaseFragment {

    /**
     * This stays 0 when there are no arguments; Bundle.getInt also returns 0 for a missing key.
     */
    protected int columnStyle = 0;
    protected int columnType;
    protected String columnName;
    protected String columnId;
    protected String fragmentId;
    protected String fragmentName;
    private View rootView;
    private TextView titleTv;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 从参数得到要显示的栏目信息
        Bundle bundle = getArguments();
        // Without arguments, every string field stays null and the ints keep their defaults, so
        // getColumnData later builds a bean from nulls.
        if (bundle != null) {
            columnName = bundle.getString("columnName");
            columnStyle = bundle.getInt("columnStyle");
            columnId = bundle.getString("columnId");
            columnType = bundle.getInt("columnType");
            fragmentId = bundle.getString("fragmentId");
            // The shared map caches section names by id: on a miss, SectionDao is queried once and
            // its result is stored, so later fragments with the same id skip the database lookup.
            if (ValueConstant.userBehaviorKeyMap.containsKey(fragmentId)) {
                fragmentName = ValueConstant.userBehaviorKeyMap.get(fragmentId);
            } else {
                fragmentName = SectionDao.getDao()
                        .getEntitiesNameByID(fragmentId);
                ValueConstant.userBehaviorKeyMap.put(fragmentId, fragmentName);
            }
            KLog.d(columnId + " | " + columnName + " | " + columnStyle + " | "
                    + columnType);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.uncompatibel_fragment_main, container, false);
        titleTv = (TextView) view.findViewById(R.id.title);
        rootView = view.findViewById(R.id.hint_ll);

        // titleTv must be assigned above before this runs, because showSpecTxt writes into it.
        showSpecTxt(getActivity());

        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The tap result depends on the version check: a pending update sends the user to
                // the settings screen, and otherwise only a toast is shown.
                if (CheckNewVersionManager.hasNewVersion()) {
                    GotoActivityHelper.gotoSettingActivity(view.getContext());
                } else {
                    ToastUtil.showToast("数据异常，已经反馈给系统运营人员");
                }
            }
        });

        return view;
    }

    private void showSpecTxt(Context context) {
        // The HTML fragment fills the placeholder in the string resource, and Html.fromHtml then
        // turns the whole string into styled text for the TextView.
        String text = String.format(context.getString(R.string.uncompatible_txt_hint),"<font color='#8430ff'><a href=>新版本</a></font>");
        titleTv.setText(Html.fromHtml(text));
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected CollectColumnDurationBean getColumnData() {
        return new CollectColumnDurationBean(fragmentName, fragmentId, columnName, columnId);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Tearing down the view closes the duration record, so a column left by destroying it
        // still gets an end entry.
        CollectBehaviorManager.getInstance().addColumnDrationEndInfo("zzwang-onDestroyView", KEY, getColumnData());
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // This branches on the base class's isHidden field: when it is false a start record is
        // sent, and otherwise an end record.
        if (!isHidden) {
            CollectBehaviorManager.getInstance().addColumnDrationStartInfo("zzwang-onHiddenChanged", KEY, getColumnData());
        } else {
            CollectBehaviorManager.getInstance().addColumnDrationEndInfo("zzwang-onHiddenChanged", KEY, getColumnData());
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The ViewPager drives this hint, so swiping onto the page starts a duration record and
        // swiping away ends it.
        if (isVisibleToUser) {
            CollectBehaviorManager.getInstance().addColumnDrationStartInfo("zzwang-setUserVisibleHint", KEY, getColumnData());
        } else {
            CollectBehaviorManager.getInstance().addColumnDrationEndInfo("zzwang-setUserVisibleHint", KEY, getColumnData());
        }
    }

}
