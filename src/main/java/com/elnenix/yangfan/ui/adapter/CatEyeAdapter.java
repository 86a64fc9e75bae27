/*
 * Binds a list of CatEyeBean entries to list rows showing a cover, a program name, an optional
 * description and an optional location. One row, chosen by the index set through catEyeSwitch, is
 * drawn as selected with a live icon and a highlighted location icon, unless the program status
 * passed to setData is 1. Each setter stores its value and then calls notifyDataSetChanged, so
 * every visible row is rebound. Row taps are passed to the registered callback along with their
 * position and bean.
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
import com.elnenix.yangfan.db.bean.CatEyeBean;

import java.util.List;

public class CatEyeAdapter extends BaseAdapter {

	private Context mContext;

	private List<CatEyeBean> mCateEyes = null;
    /**
     * Starts at 0, so the first row is highlighted until catEyeSwitch picks another index; an
     * index outside the list highlights no row.
     */
    private int selectindex = 0;
    /**
     * The selection highlight is drawn for any value except 1.
     */
    private int programStatus = 0;

	public interface onCatEyeCallback {
		void onCatEyeClick(int position, CatEyeBean obj);
	}

	private onCatEyeCallback mCallback;

	public CatEyeAdapter(Context mContext) {
		this.mContext = mContext;
	}

	public void setData(List<CatEyeBean> list) {
		mCateEyes = list;
		// The one-argument overload always stores 2, so the highlight stays on.
		programStatus = 2;
		notifyDataSetChanged();
	}

    public void setData(List<CatEyeBean> list,int programStatus) {
        mCateEyes = list;
        this.programStatus = programStatus;
        notifyDataSetChanged();
    }

	public void setCallback(onCatEyeCallback callback) {
		mCallback = callback;
	}

    public void catEyeSwitch(int index){
        KLog.d(index);
        this.selectindex = index;
        notifyDataSetChanged();
    }

    public int getSelectindex(){
        return selectindex;
    }

	@Override
	public int getCount() {
		return mCateEyes == null ? 0 : mCateEyes.size();
	}

	@Override
	public Object getItem(int position) {
		return mCateEyes.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		convertView = initView(convertView);
		final CatEyeBean obj = mCateEyes.get(position);
		// initView guarantees the view carries a ViewHolder tag, either newly made or from a
		// reused row.
		upDataView(obj, (ViewHolder) convertView.getTag(), position);
		return convertView;
	}

	private View initView(View convertView) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_cateye, null);
			// The holder is stored as the tag so a recycled row skips the findViewById lookups.
			convertView.setTag(new ViewHolder(convertView));
		}
		return convertView;
	}

	private void upDataView(final CatEyeBean info, ViewHolder holder, final int position) {
		try {
			// Converts the 100dp dimension to pixels for this screen, and the cover URL is
			// requested at that width; a failure is logged and the rest of the row is still bound.
			int coverWidth = holder.ivProgramCover.getContext().getResources().getDimensionPixelSize(R.dimen.length_100dp);
			ImageProcessHelper.loadMiddleCover(holder.ivProgramCover,
					ImageProcessHelper.getResizedWidthImgUrl(info.getProgramcover(), coverWidth));
		} catch (Exception e) {
			KLog.e(e);
		}
		// The listener is replaced on every bind so a reused row passes the current position and
		// bean, not those of an earlier item.
		holder.clickView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				KLog.d(position);
				if (mCallback != null) {
					mCallback.onCatEyeClick(position, info);
				}
			}
		});

        // The location icon and text are hidden together when the location name is empty and shown
        // together otherwise.
        if (TextUtils.isEmpty(info.getLocationname())){
            holder.ivLocation.setVisibility(View.GONE);
            holder.tvLocationName.setVisibility(View.GONE);
        }else {
            holder.ivLocation.setVisibility(View.VISIBLE);
            holder.tvLocationName.setVisibility(View.VISIBLE);
            holder.tvLocationName.setText(info.getLocationname());
        }
		// Both branches set every affected view, because a recycled row may still hold the state
		// of its previous item.
		if (position == selectindex && programStatus != 1) {
            holder.tvProgramName.setSelected(true);
            holder.tvLocationName.setSelected(true);
            holder.liveiconTv.setVisibility(View.VISIBLE);
            holder.ivLocation.setImageResource(R.drawable.live_location_choosen);
		} else {
            holder.liveiconTv.setVisibility(View.GONE);
            holder.tvLocationName.setSelected(false);
            holder.tvProgramName.setSelected(false);
            holder.ivLocation.setImageResource(R.drawable.live_location_normal);
		}

		holder.tvProgramName.setText(info.getProgramname());
		// An empty description hides the text view so it takes no layout space.
		if(TextUtils.isEmpty(info.getProgramdsc())){
			holder.tvProgramDsc.setVisibility(View.GONE);
		}else {
			holder.tvProgramDsc.setVisibility(View.VISIBLE);
			holder.tvProgramDsc.setText(info.getProgramdsc());
		}
	}

	private static final class ViewHolder {
		View clickView;
		ImageView ivProgramCover;
		TextView tvProgramName;
		TextView tvProgramDsc;
		TextView tvLocationName;
		TextView liveiconTv;
        ImageView ivLocation;

		ViewHolder(View v) {
			// The whole row acts as the click target.
			clickView = v;
			ivProgramCover = v.findViewById(R.id.iv_programCover);
			tvProgramName = v.findViewById(R.id.tv_programname);
			tvProgramDsc = v.findViewById(R.id.tv_programdsc);
			tvLocationName = v.findViewById(R.id.tv_locationname);
			liveiconTv = v.findViewById(R.id.eyecat_liveicontv);
            ivLocation = v.findViewById(R.id.cateye_postion_icon);
		}
	}
}
