/*
 * Shows a column of topic pages in a ViewPager backed by a PointFragmentAdapter on the child
 * fragment manager, and reports the column's identifiers for duration collection. onCreate reads
 * the column arguments and resolves the fragment name through the same shared cache used by other
 * column fragments. The adapter is rebuilt for each new view, and its fragments are cleared when
 * the view is destroyed or replaced.
 */
package com.elnenix.yangfan.ui.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import com.galnefen.android.log.KLog;
import com.nornezo.circle.ui.main.PointFragment;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.db.dao.SectionDao;
import com.elnenix.yangfan.http.ValueConstant;
import com.elnenix.yangfan.ui.adapter.PointFragmentAdapter;
import com.elnenix.yangfan.userbehavior.bean.CollectColumnDurationBean;

public class ColumnTopicFragment extends BehaviorColumnFragmt {

    private String columnName, columnId, fragmentId, fragmentName;
    private PointFragment pointFragment;
    private PointFragmentAdapter pointFragmentAdapter;
    private ViewPager viewPages;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            columnName = args.getString("columnName");
            columnId = args.getString("columnId");
            fragmentId = args.getString("fragmentId");
            // On a cache miss the name is read from the section table and stored, even if the
            // lookup gives null.
            if (ValueConstant.userBehaviorKeyMap.containsKey(fragmentId)) {
                fragmentName = ValueConstant.userBehaviorKeyMap.get(fragmentId);
            } else {
                fragmentName = SectionDao.getDao().getEntitiesNameByID(fragmentId);
                ValueConstant.userBehaviorKeyMap.put(fragmentId, fragmentName);
            }
            KLog.d(columnId + " | " + columnName + " | " + fragmentId + " | " + fragmentName);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The base class view is not used; this fragment inflates and returns its own layout.
        super.onCreateView(inflater, container, savedInstanceState);
        View rootView = inflater.inflate(R.layout.yf_pointfragment_layout, container, false);
        viewPages = (ViewPager) rootView.findViewById(R.id.view_pager);
        // The adapter object survives across view recreation, so its old fragments are cleared
        // before a new adapter takes its place.
        if (pointFragmentAdapter != null) {
            //重新创建视图时先清理旧的Fragment
            pointFragmentAdapter.clearFragments();
        }
        pointFragmentAdapter = new PointFragmentAdapter(getChildFragmentManager());
        viewPages.setAdapter(pointFragmentAdapter);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (pointFragmentAdapter != null) {
            pointFragmentAdapter.clearFragments();
        }
    }

    @Override
    protected CollectColumnDurationBean getColumnData() {
        // Unlike the H5 column, this always returns a bean, so topic columns are always collected.
        return new CollectColumnDurationBean(fragmentName, fragmentId, columnName, columnId);
    }
}
