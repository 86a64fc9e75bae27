/*
 * Supplies fragments to a ViewPager and builds custom tab views from the same titles array.
 * getCount uses mTitles.length while getItem indexes mList, so both must have the same length and
 * order. getTabView marks only position 0 as selected, which matches the first page the pager
 * shows at start.
 */
package com.nornezo.circle.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.nornezo.circle.R;

import java.util.List;

public class TabAdapter extends FragmentPagerAdapter {

    private String[] mTitles;
    private List<Fragment> mList;
    private Context mContext;

    public TabAdapter(FragmentManager fm, Context context, String[] titles, List<Fragment> list) {
        super(fm);
        this.mContext = context;
        this.mTitles = titles;
        this.mList = list;
    }


    public View getTabView(int position) {
        // Inflated with no parent, so the tab container that receives the view supplies its layout
        // params.
        View view = LayoutInflater.from(mContext).inflate(R.layout.tablayout_tab_layout, null);
        TextView textView = view.findViewById(R.id.tab_item_tv);
        textView.setText(mTitles[position]);
        // Only the first tab starts selected.
        if(position==0){
            view.setSelected(true);
        }else{
            view.setSelected(false);
        }
        return view;
    }

    @Override
    public Fragment getItem(int position) {
        return mList.get(position);
    }

    @Override
    public int getCount() {
        return mTitles.length;
    }

}
