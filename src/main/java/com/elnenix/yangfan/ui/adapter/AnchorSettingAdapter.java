/*
 * Drives a single-choice options list for one ConfigParamEnum setting. Each item is a map from a
 * key list of strings, whose first string is the label, to a starting checked flag. setData turns
 * those flags into isSelected by position. A tap toggles that row, unchecks the rest, redraws, and
 * reports the type and key list to the listener. The check icon is loaded once in the constructor
 * and shared. Call setData before the list draws, since isSelected exists only after it.
 */
package com.elnenix.yangfan.ui.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;

import com.galnefen.android.log.KLog;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.anchor.constant.ConfigParamEnum;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

public class AnchorSettingAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	/**
	 * Loaded once and shown on the right of whichever row is checked.
	 */
	private Drawable rightIcon=null;
	private Context mContext;
	private List<Map<List<String>,Boolean>> dataList;
	/**
	 * Per-position checked flags, recreated on each setData and updated on taps.
	 */
	private Map<Integer, Boolean> isSelected;
	private ConfigParamEnum curType;
	public AnchorSettingAdapter(Context mContext) {
		this.mContext = mContext;
		this.dataList=new ArrayList<Map<List<String>,Boolean>>();
		mInflater=(LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		rightIcon = this.mContext.getResources().getDrawable(R.drawable.icon_selected);
	}

	private IOnItemCheckedListener onItemCheckedListener;
	public void setOnItemCheckedListener(IOnItemCheckedListener listener)
	{
		this.onItemCheckedListener=listener;
	}
	/**
	 * Example: values true, false give isSelected {0:true, 1:false}, so row 0 starts checked.
	 */
	public void setData(ConfigParamEnum curType,List<Map<List<String>, Boolean>> dataList){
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
			// Built once per inflated view. On a tap it reads the row from the view tag, inverts
			// that row's flag and sets all others false. With {0:true, 1:false}, tapping 0 leaves
			// nothing checked, and the listener is still told row 0's key list.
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
		
		// The first key string is the label. An empty label skips binding, so a recycled checkbox
		// keeps its old look.
		String itemName=getKey(dataList.get(position)).get(0);
		if(!TextUtils.isEmpty(itemName)){
            holder.cb_item.setText(itemName);
            if(isSelected.get(position)){
                holder.cb_item.setChecked(true);
                holder.cb_item.setCompoundDrawablesWithIntrinsicBounds(null, null,
    					rightIcon, null);
    			holder.cb_item.setBackgroundColor(mContext.getResources().getColor(R.color.bg_setting_item_hint));
            }else{
            	holder.cb_item.setChecked(false);
            	holder.cb_item.setCompoundDrawablesWithIntrinsicBounds(null, null,
        	         null, null);
            	holder.cb_item.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
            }
		}
		// Refreshed on every bind so taps map to the current row.
		holder.cb_item.setTag(position);		
		return convertView;		
	}
    public static class ViewHolder {
        public CheckBox cb_item;
    }
    
    /**
     * Goes through all entries and returns the last one's key. That is the only key for a
     * one-entry map, and an empty list for an empty map.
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
     * Returns the last entry's value, or false when the map is empty.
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
		void onItemChecked(ConfigParamEnum type,List<String> value);
	}
    
}
