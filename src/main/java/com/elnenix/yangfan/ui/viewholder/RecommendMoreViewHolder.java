/*
 * Drives a list footer row with three states: more data can be loaded (prompt shown), loading in
 * progress (loading view shown) and no more data (row collapsed, both children hidden). bindData
 * sets the row height and which child is visible, then installs a click handler that acts only
 * while the prompt is visible. A tap first rebinds the row to the loading state and then notifies
 * the listener. The caller is expected to rebind with HAS_MORE_DATA_STATE or
 * HAS_NO_MORE_DATA_STATE once loading finishes.
 */
package com.elnenix.yangfan.ui.viewholder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elnenix.yangfan.R;

public class RecommendMoreViewHolder extends RecyclerView.ViewHolder
{
	public static final int HAS_MORE_DATA_STATE = 1; //有更多数据，加载完更多数据后再变成该状态
	public static final int LOADING_MORE_DATA_STATE = 2; //加载更多的数据中
	public static final int HAS_NO_MORE_DATA_STATE = 3; //无更多数据的状态
	/**
	 * These lookups run as field initializers, which execute after super() has set itemView, so
	 * the views are found.
	 */
	private RelativeLayout recommendMoreParent = (RelativeLayout)itemView.findViewById(R.id.recommend_more_parent);
	private TextView hasMoreView = (TextView)itemView.findViewById(R.id.has_more_view);
	private RelativeLayout loadingMoreView = (RelativeLayout)itemView.findViewById(R.id.loading_more_view);

	private OnMoreBtnClickListener mListener;

	public RecommendMoreViewHolder(ViewGroup parent, OnMoreBtnClickListener listener)
	{
		super(LayoutInflater.from(parent.getContext()).inflate(R.layout.recommend_more_view, parent, false));
		mListener = listener;
	}
	
	public void bindData(int state)
	{
		ViewGroup.LayoutParams lp = recommendMoreParent.getLayoutParams();
		lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
		switch(state)
		{
		case HAS_MORE_DATA_STATE:
			lp.height = itemView.getContext().getResources().getDimensionPixelOffset(R.dimen.dkplayer_35dp);
			loadingMoreView.setVisibility(View.GONE);
			hasMoreView.setVisibility(View.VISIBLE);
			break;
		case LOADING_MORE_DATA_STATE:
			lp.height = itemView.getContext().getResources().getDimensionPixelOffset(R.dimen.dkplayer_35dp);
			loadingMoreView.setVisibility(View.VISIBLE);
			hasMoreView.setVisibility(View.GONE);
			break;
		case HAS_NO_MORE_DATA_STATE:
			// The row is shrunk to one pixel rather than removed, so it stays in the list with
			// nothing visible.
			lp.height = 1;
			loadingMoreView.setVisibility(View.GONE);
			hasMoreView.setVisibility(View.GONE);
			break;
		// An unknown state keeps the height and visibility from the previous bind; only the width
		// is reset.
		default:
			break;
		}
		
		recommendMoreParent.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (hasMoreView.getVisibility() == View.VISIBLE && mListener != null) {
					// Switching to loading before notifying hides the prompt, so further taps fail
					// the visibility check and are not forwarded twice.
					bindData(RecommendMoreViewHolder.LOADING_MORE_DATA_STATE);
					mListener.onMoreBtnClick();
				}
			}
		});
		

	}

	public interface OnMoreBtnClickListener
	{
		public void onMoreBtnClick();
	}
}
