/*
 * Shows one page of the recommended-circle header as a grid. newInstance stores the page's rows as
 * a Serializable list in the arguments Bundle, so they are still there if the fragment is created
 * again, and onCreateView reads them back for the grid adapter.
 */
package com.nornezo.circle.ui.main.wxcircle.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.nornezo.circle.R;
import com.nornezo.circle.ui.adapter.MyGridviewAda;
import com.nornezo.circle.ui.main.wxcircle.entity.AllSquareBean;

import java.util.ArrayList;

public class MySquareHeadGirdFgm extends Fragment {

    private GridView mygirdView;
    private ArrayList<AllSquareBean> squareBeans;

    public static MySquareHeadGirdFgm newInstance(ArrayList<AllSquareBean> squareBeanArrayList) {

        Bundle args = new Bundle();
        // The "AllSquareBean" key must match the one read in onCreateView.
        args.putSerializable("AllSquareBean", squareBeanArrayList);
        MySquareHeadGirdFgm fragment = new MySquareHeadGirdFgm();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.squarehead_gird, null);
        mygirdView = (GridView) rootView.findViewById(R.id.mygird_view);

        // getArguments is set only by newInstance, so creating the fragment any other way leaves
        // it null here.
        squareBeans = (ArrayList<AllSquareBean>) getArguments().getSerializable("AllSquareBean");

        MyGridviewAda ada = new MyGridviewAda(getActivity());
        ada.setData(squareBeans);
        mygirdView.setAdapter(ada);
        return rootView;
    }
}
