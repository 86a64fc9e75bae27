/*
 * Backs a list that shows either live-video entries or program entries, one kind at a time, chosen
 * by whichever data setter ran last. The isVideoData flag decides which list getCount, getItem and
 * getView read, so both lists can be held while only one is shown. programVedioIdSwitch sets the
 * highlighted id, and each bind compares a row against it to set the selected look and the live
 * label. Row clicks are passed to onAllLineCallback with the position and the bean. Call a setter
 * before programVedioIdSwitch, because an empty id falls back to the first row of the current
 * mode.
 */
package com.elnenix.yangfan.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galnefen.android.helper.ImageProcessHelper;
import com.galnefen.android.log.KLog;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.http.bean.ProgramBean;
import com.elnenix.yangfan.http.bean.ProgramLiveVideoBean;

import java.util.List;

public class AllLineAdapter extends BaseAdapter {
	private Context mContext;
	/**
	 * Id of the highlighted row. In video mode it is compared with each video's program-video id;
	 * in program mode it is compared with the program id or with its first video's id.
	 */
	private String currentProgramVedioId;
	private onAllLineCallback mCallback;

	private List<ProgramLiveVideoBean> mCateEyes = null;

	private List<ProgramBean> programList = null;

	/**
	 * Starts true, so before any setter runs the adapter reads mCateEyes, which is null, and
	 * reports zero rows.
	 */
	private boolean isVideoData = true;

	public AllLineAdapter(Context mContext) {
		super();
		this.mContext = mContext;
	}

	/**
	 * Switches to video mode. programList is kept but ignored until setProgramData runs again.
	 */
	public void setVideoData(List<ProgramLiveVideoBean> mCateEyes) {
		this.mCateEyes = mCateEyes;
		isVideoData = true;
		notifyDataSetChanged();
	}

	public void setProgramData(List<ProgramBean> mCateEyes) {
		this.programList = mCateEyes;
		isVideoData = false;
		notifyDataSetChanged();
	}

	public void setCallback(onAllLineCallback mCallback) {
		this.mCallback = mCallback;
	}
	
	/**
	 * Stores the id and redraws. A null or empty id selects the first row of the current mode:
	 * with three videos and "", the first video's id becomes current. With no rows the id stays
	 * empty and no row matches.
	 */
	public void programVedioIdSwitch(String programVedioId) {
		if (isVideoData) {
			this.currentProgramVedioId = programVedioId;
			if (TextUtils.isEmpty(currentProgramVedioId) && getCount() > 0) {
				currentProgramVedioId = mCateEyes.get(0).getProgramVideoId();
			}
			notifyDataSetChanged();
		} else {
			this.currentProgramVedioId = programVedioId;
			if (TextUtils.isEmpty(currentProgramVedioId) && getCount() > 0) {
				currentProgramVedioId = programList.get(0).getId();
			}
			notifyDataSetChanged();		
		}

	}

	@Override
	public int getCount() {
		if (isVideoData) {
			// A null list counts as zero rows, so an adapter with no data shows nothing.
			return mCateEyes != null ? mCateEyes.size() : 0;
		}
		return programList != null ? programList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		if (isVideoData) {
			return mCateEyes != null ? mCateEyes.get(position) : null;
		}
		return programList != null ? programList.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so ids are not stable across data changes.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Reuses the recycled row when there is one; its ViewHolder is stored in the view tag.
		View view = initView(convertView);
		if (isVideoData) {
			upVideoDataView(mCateEyes.get(position),
					(ViewHolder) view.getTag(), position);
		} else {
			upProgramDataView(programList.get(position),
					(ViewHolder) view.getTag(), position);
		}
		return view;
	}

	private View initView(View convertView) {
		View view = convertView;
		// Inflates and finds the child views only for a new row; recycled rows keep the holder
		// made here.
		if (view == null) {
			view = LayoutInflater.from(mContext).inflate(
					R.layout.item_allline, null);
			view.setTag(new ViewHolder(view));
		}
		return view;

	}


	
	private void upVideoDataView(final ProgramLiveVideoBean info, ViewHolder viewholder, final int position) {
        try
        {
            // The pixel size of the length_100dp dimension is passed as the target width for the
            // resized cover URL. Any failure while loading is logged so the rest of the row still
            // binds.
            int radius = viewholder.ivProgramCover.getContext().getResources().getDimensionPixelSize(R.dimen.length_100dp);
            ImageProcessHelper.loadMiddleCover(viewholder.ivProgramCover, ImageProcessHelper.getResizedWidthImgUrl(info.getStills(), radius));
        }
        catch (Exception e)
        {
            KLog.e(e);
        }
		// The listener is set again on each bind because a recycled row may now show another
		// position and bean.
		viewholder.clickView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				KLog.d(position);
				if (mCallback != null) {
					mCallback.onLiveVideoClick(position, info);
				}
			}
		});
		// Both branches set visibility, since a recycled row may still carry the previous row's
		// state.
		if(TextUtils.isEmpty(info.getAddress())){
			viewholder.ivLocation.setVisibility(View.GONE);
			viewholder.tvLocationName.setVisibility(View.GONE);
		}else{
			viewholder.ivLocation.setVisibility(View.VISIBLE);
			viewholder.tvLocationName.setVisibility(View.VISIBLE);
			viewholder.tvLocationName.setText(info.getAddress());
		}

		// On a match the texts become selected, the pin switches to the chosen drawable and the
		// live label shows.
		if (info.getProgramVideoId().equals(currentProgramVedioId)) {
			viewholder.tvProgramName.setSelected(true);
			viewholder.tvLocationName.setSelected(true);
			viewholder.ivLocation.setImageResource(R.drawable.live_location_choosen);
			viewholder.tvLiveIcon.setVisibility(View.VISIBLE);
		} else {
			viewholder.tvLocationName.setSelected(false);
			viewholder.tvProgramName.setSelected(false);
			viewholder.ivLocation.setImageResource(R.drawable.live_location_white);
			viewholder.tvLiveIcon.setVisibility(View.GONE);
		}

		viewholder.tvProgramName.setText(info.getLiveName());
		// The divider is hidden only when the list has exactly one row.
		if(getCount()==1 && position==0){
			viewholder.ivdiv.setVisibility(View.GONE);
		} else {
			viewholder.ivdiv.setVisibility(View.VISIBLE);
		}

	}

	private void upProgramDataView(final ProgramBean info, ViewHolder viewholder, final int position) {
        try
        {
            int radius = viewholder.ivProgramCover.getContext().getResources().getDimensionPixelSize(R.dimen.length_100dp);
            ImageProcessHelper.loadMiddleCover(viewholder.ivProgramCover, ImageProcessHelper.getResizedWidthImgUrl(info.getStills(), radius));
        }
        catch (Exception e)
        {
            KLog.e(e);
        }
		viewholder.clickView.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						KLog.d(position);
						if (mCallback != null) {
							mCallback.onProgramClick(position, info);
						}
					}
				});

		viewholder.tvProgramName.setText(info.getProgramName());

		// A program's location comes from the first video in its list. With no videos, the
		// location is hidden.
		List<ProgramLiveVideoBean> videoList = info.getVideoList();
		ProgramLiveVideoBean livevideobean = null;
		if (videoList != null && videoList.size() > 0) {
			livevideobean = videoList.get(0);
			if(TextUtils.isEmpty(livevideobean.getAddress())){
				viewholder.ivLocation.setVisibility(View.GONE);
				viewholder.tvLocationName.setVisibility(View.GONE);
			}else{
				viewholder.ivLocation.setVisibility(View.VISIBLE);
				viewholder.tvLocationName.setVisibility(View.VISIBLE);
				viewholder.tvLocationName.setText(livevideobean.getAddress());
			}
		} else {
			viewholder.ivLocation.setVisibility(View.GONE);
			viewholder.tvLocationName.setVisibility(View.GONE);
		}
		

		// Either the program id or its first video's id selects the row, so an id from either kind
		// highlights it.
		if (info.getId().equals(currentProgramVedioId)
				|| (livevideobean != null && livevideobean.getProgramVideoId()
						.equals(currentProgramVedioId))) {
			viewholder.tvProgramName.setSelected(true);
			viewholder.tvLocationName.setSelected(true);
			viewholder.ivLocation.setImageResource(R.drawable.live_location_choosen);
			viewholder.tvLiveIcon.setVisibility(View.VISIBLE);
		} else {
			viewholder.tvLocationName.setSelected(false);
			viewholder.tvProgramName.setSelected(false);
			viewholder.ivLocation.setImageResource(R.drawable.live_location_white);
			viewholder.tvLiveIcon.setVisibility(View.GONE);
		}			
		if(getCount()==1 && position==0){
			viewholder.ivdiv.setVisibility(View.GONE);
		} else {
			viewholder.ivdiv.setVisibility(View.VISIBLE);
		}

	}

	/**
	 * Caches the child views of one row. clickView is the row root, so the whole row takes clicks.
	 */
	private static final class ViewHolder {
		View clickView;
		ImageView ivProgramCover;
		TextView tvProgramName;
		TextView tvLocationName;
		ImageView ivLocation;
		TextView tvLiveIcon;
		ImageView ivdiv;
		ViewHolder(View view) {
			this.clickView = view;
			ivProgramCover = (ImageView) view.findViewById(R.id.allline_programCover);
			tvProgramName = (TextView) view.findViewById(R.id.allline_programname);
			tvLocationName = (TextView) view.findViewById(R.id.allline_locationname);
			ivLocation = (ImageView) view.findViewById(R.id.allline_postion_icon);
			tvLiveIcon = (TextView) view.findViewById(R.id.allline_liveicontv);
			ivdiv = (ImageView) view.findViewById(R.id.allline_div);
		}

	}

	/**
	 * Receives row clicks. Which method fires depends on the mode when the row was bound.
	 */
	public interface onAllLineCallback {
		public abstract void onLiveVideoClick(int position, ProgramLiveVideoBean info);

		public abstract void onProgramClick(int position, ProgramBean info);
	}
}
