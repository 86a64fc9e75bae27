/*
 * A BaseAdapter for a FlowLayout of tag labels. Items live in an internal list that callers fill
 * through onlyAddAll or clearAndAddAll, and both notify observers once. getView casts every item
 * to AlbumLabelBean, so T must be that type in practice.
 */
package com.elnenix.yangfan.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.elnenix.library.FlowLayout.OnInitSelectedPosition;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.http.bean.AlbumLabelBean;

import java.util.ArrayList;
import java.util.List;

public class TagAdapter<T> extends BaseAdapter implements OnInitSelectedPosition {
	private final List<T> mDataList;
	private final Context mContext;

	public TagAdapter(Context context) {
		mContext = context;
		mDataList = new ArrayList<>();
	}

	@Override
	public int getCount() {
		return mDataList.size();
	}

	@Override
	public Object getItem(int position) {
		return mDataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new view is inflated on every call, and convertView is not reused.
		View view=LayoutInflater.from(parent.getContext()).inflate(R.layout.tag_item, null);
		TextView tv=(TextView)view.findViewById(R.id.tv_tag);
		// The cast throws ClassCastException if the list holds any other type.
		AlbumLabelBean bean=(AlbumLabelBean) mDataList.get(position);
		for(int i=0;i<mDataList.size();i++){
			tv.setText(bean.getLabelName());
		}
		return view;
	}

	public void onlyAddAll(List<T> datas) {
		mDataList.addAll(datas);
		notifyDataSetChanged();
	}

	public void clearAndAddAll(List<T> datas) {
		// Clears first and then delegates, so only one notifyDataSetChanged runs.
		mDataList.clear();
		onlyAddAll(datas);
	}

	@Override
	public boolean isSelectedPosition(int position) {
		// Even positions start selected: 0, 2 and 4 are selected, 1 and 3 are not.
		return position % 2 == 0;
	}

}
