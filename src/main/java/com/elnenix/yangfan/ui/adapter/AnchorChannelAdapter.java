/*
 * Lists live channels from the rows of a LiveChannelListRespBean and highlights one row by index.
 * The pressed, normal and check drawables are loaded once in the constructor and shared by all
 * rows. A tap on a row's text reports its position, read from the view tag, to the listener. The
 * highlight moves only when refreshData is called again with new data and a new index.
 */
package com.elnenix.yangfan.ui.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elnenix.yangfan.R;
import com.elnenix.yangfan.anchor.helper.LiveHelper;
import com.elnenix.yangfan.http.bean.anchor.LiveChannelBean;
import com.elnenix.yangfan.http.bean.anchor.LiveChannelListRespBean;

public class AnchorChannelAdapter extends BaseAdapter {
    private LayoutInflater mInflater;

    private Context mContext;
	private LiveChannelListRespBean mBean;
	private IOnChannelSelectListener mListener;
	/**
	 * Index of the highlighted row, zero by default.
	 */
	private int mSelectItem=0;
	/**
	 * The left icons appear only for channels that LiveHelper marks as main anchor; the pressed
	 * one is used on the selected row.
	 */
	private Drawable leftIcon_press,leftIcon_normal=null;
	private Drawable rightIcon=null;


	public AnchorChannelAdapter(Context mContext) {
		super();
		this.mContext = mContext;
		this.mBean = new LiveChannelListRespBean();
		leftIcon_press = this.mContext.getResources().getDrawable(R.drawable.icon_channel_default_press);
		leftIcon_normal = this.mContext.getResources().getDrawable(R.drawable.icon_channel_default_normal);
		rightIcon = this.mContext.getResources().getDrawable(R.drawable.icon_selected);
		mInflater=(LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

    public void setListener(IOnChannelSelectListener listener) {
        this.mListener = listener;
    }
    /**
     * Replaces the data and the selected index together. Tapping a row does not move the
     * highlight; the listener has to call this method.
     */
    public void refreshData(LiveChannelListRespBean mBean,int position) {
		this.mBean = mBean;
		this.mSelectItem=position;
		notifyDataSetChanged();
	}
	@Override
	public int getCount() {
		return mBean.getRows().size();
	}

	@Override
	public Object getItem(int position) {
		return mBean.getRows().get(position);
	}
	
	
    @Override
    public long getItemId(int position) {
        return position;
    }
    
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
        	convertView = mInflater.inflate(R.layout.item_channel_layout, null);
        	holder = new ViewHolder();
    		holder.rl_channel = (RelativeLayout) convertView.findViewById(R.id.rl_channel);
        	holder.mTextView=(TextView) convertView.findViewById(R.id.tv_item);
        	holder.mTextView.setCompoundDrawablePadding(5);
        	// Made once per inflated view, it reads the position from the tag set at the end of
        	// getView, so it reports the row currently bound.
        	holder.mTextView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					int mPosition=(Integer)v.getTag();
					if(mListener!=null){
						mListener.onChannelItemClick(mPosition);
					}
				}
			});
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();		        	
        }
        LiveChannelBean mBean=(LiveChannelBean)getItem(position);
        if(mBean!=null){
            boolean isMain = LiveHelper.isMainAnchor(mBean.getDefaultAnchorFlag());
            holder.mTextView.setText(mBean.getName());
        	// The selected row gets the pressed text colour and the check icon on the right. Other
        	// rows get white text and no right icon.
        	if(position==mSelectItem){
        		holder.rl_channel.setSelected(true);
    			holder.mTextView.setTextColor(mContext.getResources().getColor(R.color.topbar_cancle_press));
        		holder.mTextView.setCompoundDrawablesWithIntrinsicBounds(isMain ? leftIcon_press : null, null,
    					rightIcon, null);
        	}else{
        		holder.rl_channel.setSelected(false);
    			holder.mTextView.setTextColor(mContext.getResources().getColor(R.color.white));
        		holder.mTextView.setCompoundDrawablesWithIntrinsicBounds(isMain ? leftIcon_normal : null, null,
    					null, null); 
        		
        	}
        }
		// Reset on every bind so a recycled view reports its new position.
		holder.mTextView.setTag(position);
		return convertView;
	}
    public static class ViewHolder {
    	public RelativeLayout rl_channel;
    	public TextView mTextView;
    }
    public interface IOnChannelSelectListener
    {
        void onChannelItemClick(int position);
    }
}
