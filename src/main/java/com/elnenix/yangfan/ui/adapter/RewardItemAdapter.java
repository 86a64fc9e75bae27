/*
 * Shows an avatar list of rewarding users. setData replaces the entries, and getCount caps the
 * visible slots at 6 in big-icon mode or 30 otherwise. getView loads each slot's avatar through
 * Glide and shows a "more" icon in the last slot once the cap is reached. Taps on an icon go to
 * OnItemClickListener, either with that user's entry or as a more-click.
 */
package com.elnenix.yangfan.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.galnefen.android.components.RoundCornerImageView;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.http.bean.RewardUserBean;

import java.util.ArrayList;
import java.util.List;

public class RewardItemAdapter extends BaseAdapter {

    private static final int INFOR_DETAIL_MAX_COUNT = 6;
    private static final int DEFAULT_MAX_COUNT = 30;
    private static final int TYPE_USER = 0;
    private static final int TYPE_MORE = 1;
    private Context mContext;
    private OnItemClickListener mListener;
    /**
     * Picks the cap, the inflated layout and the icon size; setUseBigIcon only stores it, so it
     * takes effect on the next notifyDataSetChanged, such as the one in setData.
     */
    private boolean useBigIcon = false;

    private List<RewardUserBean> mData = new ArrayList<>();

    public RewardItemAdapter(Context context, OnItemClickListener listener) {
        this.mContext = context;
        this.mListener = listener;
    }

    /**
     * Copies the entries into the adapter's own list, so later changes to datas are not seen until
     * setData runs again; a null list throws from addAll.
     */
    public void setData(List<RewardUserBean> datas) {
        mData.clear();
        mData.addAll(datas);
        notifyDataSetChanged();
    }


    public boolean isUseBigIcon() {
        return useBigIcon;
    }

    public void setUseBigIcon(boolean useBigIcon) {
        this.useBigIcon = useBigIcon;
    }

    private int getMaxCount() {
        return isUseBigIcon() ? INFOR_DETAIL_MAX_COUNT : DEFAULT_MAX_COUNT;
    }

    @Override
    public int getCount() {
        // Example: 40 entries with big icons give 6 slots, while 4 entries give 4.
        if (mData.size() > getMaxCount()) {
            return getMaxCount();
        }
        return mData.size();
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // the last slot of a full list is the "more" entry
        if (position < (getMaxCount() - 1)) {
            // With a cap of 6, positions 0 to 4 are users and 5 is the more slot; a 4-entry list
            // never reaches position 5, so all its slots show users.
            return TYPE_USER;
        } else {
            return TYPE_MORE;
        }

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final RewardViewHloder holder;
        // A view without a holder tag is inflated fresh; otherwise the tagged holder is reused and
        // keeps whatever layout it was first inflated with.
        if (convertView == null || convertView.getTag() == null) {
            int layoutId = isUseBigIcon() ? R.layout.reward_user_infor_view : R.layout.reward_user_view;
            convertView = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
            holder = new RewardViewHloder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (RewardViewHloder) convertView.getTag();
        }

        final int type = getItemViewType(position);
        // Pixel size passed to Glide's override: 20dp, or 24dp in big-icon mode.
        int WH = mContext.getResources().getDimensionPixelSize(R.dimen.length_20dp);
        if (isUseBigIcon()) {
            WH = mContext.getResources().getDimensionPixelSize(R.dimen.length_24dp);
        }
        // icon is either a drawable resource id for the more slot or the user's photo value, and
        // either one is handed to Glide as the load model.
        Object icon = isUseBigIcon() ? R.drawable.gift_more_icon_infor : R.drawable.gift_more_icon;
        if (type == TYPE_USER) {
            icon = mData.get(position).getUserPhoto();
        }

        // mContext must be an Activity or this cast throws; once it is finishing or destroyed no
        // load starts, and the view keeps its previous image.
        if (!RewardItemAdapter.isDestroy((Activity) mContext)) {
            Glide.with(mContext)
                    .load(icon)
                    .centerCrop()
                    .diskCacheStrategy(DiskCacheStrategy.RESULT)
                    .placeholder(R.drawable.user_icon_default)
                    .error(R.drawable.user_icon_default)
                    .override(WH, WH)
                    .into(holder.mUserIcon);
        }


        // Reassigned on every bind so that a recycled view reports the type and position of the
        // slot it now shows.
        holder.mUserIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    switch (type) {
                        case TYPE_USER:
                            mListener.onItemClick(mData.get(position));
                            break;
                        case TYPE_MORE:
                            mListener.onMoreItemClick();
                            break;
                        default:
                            break;
                    }
                }
            }
        });


        return convertView;
    }

    /**
     * True for a null or finishing Activity, and also for a destroyed one on API 17 and up, where
     * isDestroyed exists.
     */
    public static boolean isDestroy(Activity mActivity) {
        if (mActivity == null || mActivity.isFinishing() || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && mActivity.isDestroyed())) {
            return true;
        } else {

            return false;
        }
    }

    private static class RewardViewHloder {

        RoundCornerImageView mUserIcon;

        public RewardViewHloder(View itemView) {
            mUserIcon = itemView.findViewById(R.id.reward_user_icon);
        }
    }

    /**
     * onItemClick receives the tapped user's entry; onMoreItemClick fires for the more slot.
     */
    public interface OnItemClickListener {
        void onItemClick(RewardUserBean data);

        void onMoreItemClick();
    }
}
