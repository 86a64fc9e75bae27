/*
 * newInstance stores the first page and whether to show a back button in the fragment's argument
 * Bundle. onCreateView reads them back, wires the back button, sets the title and puts both pages
 * into a ViewPager linked to a SlidingTabLayout. Nothing is kept in fields; the views are built
 * from the arguments each time the view is created.
 */
package com.nornezo.circle.ui.main.wxcircle.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.galnefen.android.flycoTabLayout.SlidingTabLayout;
import com.nornezo.circle.R;
import com.nornezo.circle.ui.adapter.MyViewpagerAda;

import java.util.ArrayList;
import java.util.List;

/**
 * The circle home ("兴趣圈子"): a "广场" page (MyPointFragment: recommended circles, publishing and
 * the latest posts) and a "话题" page (MyTopicFragment: topics). As an app column it takes its
 * title from the column name; opened in its own activity it shows a back button.
 */
public class MyInterestCircleFgm extends Fragment {

    private static final String ARG_POSITION = "position";
    private static final String ARG_SHOW_BACK = "showBack";

    /** position: the page shown first; showBack: a back button that closes the activity. */
    public static MyInterestCircleFgm newInstance(int position, boolean showBack) {
        MyInterestCircleFgm fragment = new MyInterestCircleFgm();
        Bundle args = new Bundle();
        args.putInt(ARG_POSITION, position);
        args.putBoolean(ARG_SHOW_BACK, showBack);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.circle_interest_fgm, container, false);
        // Falls back to an empty Bundle so a fragment created without newInstance still gets the
        // defaults: no back button, first page.
        Bundle args = getArguments() != null ? getArguments() : new Bundle();

        ImageButton back = (ImageButton) view.findViewById(R.id.circle_interest_back);
        back.setVisibility(args.getBoolean(ARG_SHOW_BACK, false) ? View.VISIBLE : View.GONE);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        // newInstance never sets "columnName", so the title only changes when whoever created the
        // fragment put that key in its arguments; otherwise the layout's own title stays.
        String columnName = args.getString("columnName");
        if (!TextUtils.isEmpty(columnName)) {
            ((TextView) view.findViewById(R.id.circle_interest_title)).setText(columnName);
        }

        List<Fragment> pages = new ArrayList<>();
        pages.add(new MyPointFragment());
        pages.add(new MyTopicFragment());
        ViewPager viewPager = (ViewPager) view.findViewById(R.id.circle_interest_viewpager);
        // A limit of 2 with two pages keeps both alive, so switching tabs does not rebuild either
        // page.
        viewPager.setOffscreenPageLimit(pages.size());
        // The child fragment manager makes the pages children of this fragment, so they follow its
        // lifecycle.
        viewPager.setAdapter(new MyViewpagerAda(getChildFragmentManager(), pages));
        SlidingTabLayout tabs = (SlidingTabLayout) view.findViewById(R.id.circle_interest_tabs);
        // Tab titles come from a resource array, one per page in order.
        tabs.setViewPager(viewPager, getResources().getStringArray(R.array.circle_interest_titles));
        int position = args.getInt(ARG_POSITION, 0);
        // Page 0 already shows, so only 1 moves the pager; e.g. 1 opens the topics page, while 5
        // or -1 is ignored and the first page stays.
        if (position > 0 && position < pages.size()) {
            viewPager.setCurrentItem(position);
        }
        return view;
    }
}
