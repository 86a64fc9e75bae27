/*
 * Fragment that shows a list of channels in a five-column grid. newInstance stores the list in the
 * arguments bundle under "AllSquareBean", and onCreateView reads it back and hands it to a
 * MySubscriptListAdapter. The fragment therefore needs to be created through newInstance so that
 * the arguments exist.
 */
package com.elnenix.yangfan.ui.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.elnenix.yangfan.R;
import com.elnenix.yangfan.component.WrapContentGridLayoutManager;
import com.elnenix.yangfan.http.bean.ChannelBean;
import com.elnenix.yangfan.ui.adapter.MySubscriptListAdapter;
import com.elnenix.yangfan.ui.adapter.SubscriptListAdapter;

import java.util.ArrayList;

public class MyDingyueGirdFgm extends Fragment {

    private SubscriptListAdapter mSubscriptListAdapter;
    private RecyclerView mRecyclerView;
    private ArrayList<ChannelBean> squareBeans;
    private ItemTouchHelper itemTouchHelper;

    /**
     * The list goes in as a Serializable ArrayList, so it is kept in the arguments when the
     * fragment is recreated.
     */
    public static MyDingyueGirdFgm newInstance(ArrayList<ChannelBean> sEntities){
        MyDingyueGirdFgm girdFgm = new MyDingyueGirdFgm();
        Bundle args = new Bundle();
        args.putSerializable("AllSquareBean",sEntities);
        girdFgm.setArguments(args);
        return girdFgm;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dingyue_vp_item, null);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        squareBeans = (ArrayList<ChannelBean>) getArguments().getSerializable("AllSquareBean");

        mRecyclerView.setLayoutManager(new WrapContentGridLayoutManager(getActivity(), 5));
        // Adapter changes are taken not to change the RecyclerView's own size, which lets it skip
        // relayout of itself.
        mRecyclerView.setHasFixedSize(true);
        MySubscriptListAdapter mSubscriptListAdapter = new MySubscriptListAdapter(getActivity());
        mSubscriptListAdapter.setChannelBeanList(squareBeans);
        mRecyclerView.setAdapter(mSubscriptListAdapter);

        return view;
    }
}
