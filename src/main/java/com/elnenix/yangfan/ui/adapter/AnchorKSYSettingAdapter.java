/*
 * Shows a single-choice list of setting options for one ConfigParamType. Each item is a map whose
 * key is a list of strings, with the first string shown as the label, and whose value is the
 * starting checked flag. setData copies those flags into isSelected by position. A tap flips the
 * tapped row, clears all the others, redraws, and passes the type and the row's key list to the
 * listener. setData must run before rows are drawn, because it creates isSelected.
 */
package com.elnenix.yangfan.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;

import com.galnefen.android.log.KLog;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.anchor.constant.ConfigParamType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

public class AnchorKSYSettingAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private Context mContext;
	private List<Map<List<String>,Boolean>> dataList;
	/**
	 * Checked state by row position, rebuilt by each setData call and changed by taps.
	 */
	private Map<Integer, Boolean> isSelected;
	private ConfigParamType curType;
	public AnchorKSYSettingAdapter(Context mContext) {
		this.mContext = mContext;
		this.dataList=new ArrayList<Map<List<String>,Boolean>>();
		mInflater=(LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	private IOnItemCheckedListener onItemCheckedListener;
	public void setOnItemCheckedListener(IOnItemCheckedListener listener)
	{
		this.onItemCheckedListener=listener;
	}
	/**
	 * Example: three rows with values false, true, false give isSelected {0:false, 1:true,
	 * 2:false}.
	 */
	public void setData(ConfigParamType curType,List<Map<List<String>, Boolean>> dataList){
		this.curType=curType;
		this.dataList=dataList;
		isSelected = new HashMap<Integer, Boolean>();
	    for (int i = 0; i < dataList.size(); i++) {
	         isSelected.put(i,getValue(dataList.get(i)));
	    }
	    notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return dataList.size();
	}

	@Override
	public Object getItem(int position) {
		return dataList.get(position);
	}
	
	
    @Override
    public long getItemId(int position) {
        return position;
    }
    
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_listview_setting,
					null);
			holder = new ViewHolder();
			holder.cb_item = (CheckBox) convertView.findViewById(R.id.cb_item);
			// Flips the tapped row and clears every other row. Tapping the checked row unchecks
			// all: with {0:false, 1:true}, tapping 1 gives all false. The listener still gets that
			// row's key list.
			holder.cb_item.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					int position = (Integer) v.getTag();
			        boolean checkedValue=!isSelected.get(position);
			        for(Integer key:isSelected.keySet()){
			            isSelected.put(key, false);
			        }
			        isSelected.put(position, checkedValue);
		            notifyDataSetChanged();
			        if(onItemCheckedListener!=null)
			        {
			        	onItemCheckedListener.onItemChecked(curType,getKey(dataList.get(position)));
			        }
				}
			});
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		// The label is the first string of the key list. If it is empty, the checkbox keeps
		// whatever text and state the recycled view had.
		String itemName=getKey(dataList.get(position)).get(0);
		if(!TextUtils.isEmpty(itemName)){
            holder.cb_item.setText(itemName);
            if(isSelected.get(position)){
                holder.cb_item.setChecked(true);
                // The check icon is fetched from resources on each bind of a checked row.
                holder.cb_item.setCompoundDrawablesWithIntrinsicBounds(null, null,
    					mContext.getResources().getDrawable(R.drawable.icon_selected), null);
    			holder.cb_item.setBackgroundColor(mContext.getResources().getColor(R.color.bg_setting_item_hint));
            }else{
            	holder.cb_item.setChecked(false);
            	holder.cb_item.setCompoundDrawablesWithIntrinsicBounds(null, null,
        	         null, null);
            	holder.cb_item.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
            }
		}
		// Updated every bind so the click handler reads the row this view now shows.
		holder.cb_item.setTag(position);		
		return convertView;		
	}
    public static class ViewHolder {
        public CheckBox cb_item;
    }
    
    /**
     * Walks every entry and keeps the last key, so a map with one entry yields its only key. An
     * empty map yields an empty list.
     */
    private List<String> getKey(Map<List<String>,Boolean> map){
    	List<String> key=new ArrayList<>();
	    Iterator<Entry<List<String>, Boolean>> iter = map.entrySet().iterator();  
	    while (iter.hasNext()) {  
	        Entry<List<String>, Boolean> entry = iter.next();  
	        key = entry.getKey();
	    }  
	    KLog.d("获取到的KEY值："+key.toString());
	    return key;
    }

    /**
     * Keeps the last entry's value. An empty map yields false.
     */
    private boolean getValue(Map<List<String>,Boolean> map){
    	boolean value=false;
	    Iterator<Entry<List<String>, Boolean>> iter = map.entrySet().iterator();  
	    while (iter.hasNext()) {  
	        Entry<List<String>, Boolean> entry = iter.next();  
	        value = entry.getValue();
	    }  
	    KLog.d("获取到的VALUE值："+value);
	    return value;
    }
    
    
	public interface IOnItemCheckedListener
	{
		void onItemChecked(ConfigParamType type,List<String> value);
	}
    
}
