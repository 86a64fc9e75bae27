/*
 * A full-width, focusable popup that lists channels from a LiveChannelListRespBean in a
 * height-capped list and reports which row was tapped. The window registers itself as the
 * adapter's select listener. A tap first closes the popup and then forwards the position to
 * whatever listener setItemListener supplied. refreshData passes the bean and default position
 * straight through to the adapter.
 */
package com.elnenix.yangfan.anchor.component;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;

import com.elnenix.yangfan.R;
import com.elnenix.yangfan.http.bean.anchor.LiveChannelListRespBean;
import com.elnenix.yangfan.ui.adapter.AnchorChannelAdapter;
import com.elnenix.yangfan.ui.adapter.AnchorChannelAdapter.IOnChannelSelectListener;

public class ChannelPopWindow extends PopupWindow implements IOnChannelSelectListener {
	private Context mContext;
	private IOnChannelSelectListener mItemSelectListener;
	private AnchorChannelAdapter mAdapter;
	private MaxHeightListView mListView;

	public void setItemListener(IOnChannelSelectListener listener) {
		this.mItemSelectListener = listener;
	}
	
	public ChannelPopWindow(Context context) {
		super(context);
		this.mContext = context;
		init();
	}
	
	private void init() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.spiner_window_layout, null);
        setContentView(view);
        setWidth(LayoutParams.FILL_PARENT); //宽度
        setHeight(LayoutParams.WRAP_CONTENT); //高度
        setFocusable(true);
        // A non-null background lets the popup take outside touches and the back key and dismiss
        // itself, and the fully transparent color leaves the layout's own look unchanged.
        setBackgroundDrawable(new ColorDrawable(0x00000000));
        // The cast requires the layout's listview id to be a MaxHeightListView, which caps the
        // list at 250 dp.
        mListView = (MaxHeightListView) view.findViewById(R.id.listview);
        
        mAdapter = new AnchorChannelAdapter(mContext);
        // The adapter reports item taps to this window rather than to the caller directly, so the
        // window can close itself first.
        mAdapter.setListener(this);
        mListView.setAdapter(mAdapter);
	}
	

	public void refreshData(LiveChannelListRespBean bean, int defaultPos){
		mAdapter.refreshData(bean,defaultPos);
	}
	
	@Override
	public void onChannelItemClick(int position) {
		// The window is dismissed before forwarding. With no listener set, a tap only closes the
		// popup.
		dismiss();
		if (null != mItemSelectListener) {
			mItemSelectListener.onChannelItemClick(position);
		}
	}

}
