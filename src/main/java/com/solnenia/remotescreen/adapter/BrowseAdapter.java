/*
 * Recycler adapter listing cast receivers as LelinkServiceInfo rows, each showing a TV icon, the
 * receiver name and a connected tag for the selected receiver. Callers replace the list with
 * updateDatas and mark the current receiver with setSelectInfo. The one click listener from
 * setOnClickListener is shared by all rows, and each clickable row carries its LelinkServiceInfo
 * as the view tag so a listener can read it with getTag. Rows whose uid is "-1" get no listener.
 */
package com.solnenia.remotescreen.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.hpplay.sdk.source.browse.api.LelinkServiceInfo;
import com.solnenia.remotescreen.R;

import java.util.List;

public class BrowseAdapter extends BaseRecyclerAdapter<LelinkServiceInfo> {
    private static final String TAG = "BrowseAdapter";
    private Context mContext;
    private LayoutInflater mInflater;
    private View.OnClickListener mItemClickListener;
    private LelinkServiceInfo mSelectInfo;

    public BrowseAdapter(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
    }

    /**
     * A row picks up a new listener the next time it is bound, because loadData reads this field
     * on every bind.
     */
    public void setOnClickListener(View.OnClickListener onClickListener) {
        mItemClickListener = onClickListener;
    }

    @Override
    protected BaseRecyclerViewHolder onCreateRecyclerViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.screen_list_layout, parent, false);
        return new RecyclerHolder(view);
    }

    @Override
    public void bindData(BaseRecyclerViewHolder baseViewHolder, int position) {
        ((RecyclerHolder)baseViewHolder).loadData(mData.get(position));
    }

    /**
     * A null list is ignored and keeps the current rows, while an empty list clears them.
     * notifyDataSetChanged rebinds every row, so connected tags are redrawn too.
     */
    public void updateDatas(List<LelinkServiceInfo> serviceInfos) {
        if (serviceInfos != null) {
            mData.clear();
            mData.addAll(serviceInfos);
            notifyDataSetChanged();
        }
    }

    public LelinkServiceInfo getSelectInfo() {
        return mSelectInfo;
    }

    /**
     * loadData compares by reference, so the same instance held in the list must be passed for its
     * tag to show. Setting it does not refresh rows by itself.
     */
    public void setSelectInfo(LelinkServiceInfo info) {
        mSelectInfo = info;
    }

    class RecyclerHolder extends BaseRecyclerViewHolder {

        ImageView imageView;
        TextView screenName;
        TextView tag;

        private RecyclerHolder(View itemView) {
            super(itemView);
            imageView = (ImageView)itemView.findViewById(R.id.iv_icon);
            screenName = (TextView)itemView.findViewById(R.id.screen_name);
            tag = (TextView)itemView.findViewById(R.id.tag);
            itemView.setOnClickListener(mItemClickListener);
        }

        public void loadData(LelinkServiceInfo info) {
            imageView.setImageResource(R.drawable.ic_tv);
            screenName.setText(info.getName());
            // The empty text for unselected rows matters because recycled views would otherwise
            // keep a stale tag.
            tag.setText(mSelectInfo == info?"已连接":"");
            // The else branch clears the listener so a recycled view cannot keep one from an
            // earlier clickable row.
            if (!TextUtils.equals(info.getUid(), "-1")) {
                itemView.setTag(info);
                itemView.setOnClickListener(mItemClickListener);
            } else {
                itemView.setOnClickListener(null);
            }
        }

        @Override
        public void findView(View view) {

        }
    }
}
