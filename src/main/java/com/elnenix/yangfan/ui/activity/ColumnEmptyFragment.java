package com.elnenix.yangfan.ui.activity;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elnenix.library.base.BaseFragment;

/**
 * The page of a column whose style this version does not know: it says so, instead of leaving
 * the tab blank.
 */
public class ColumnEmptyFragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TextView tip = new TextView(inflater.getContext());
        tip.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        tip.setGravity(Gravity.CENTER);
        tip.setTextColor(0xFF999999);
        tip.setTextSize(15);
        tip.setText("当前版本暂不支持该栏目，请升级到最新版本");
        return tip;
    }
}
