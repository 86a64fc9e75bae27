/*
 * Shows album search results as a two-column grid, with cover, title, content count, view count
 * and charge tag, and opens the album when tapped. setAlbumData replaces the list and addAlbumData
 * adds further results. Both keep mHashMap as a map from contentId to an index that addAlbumData
 * uses to place repeated ids. GridSpaceItemDecoration spaces the cells by whether their position
 * is even or odd.
 */
package com.elnenix.yangfan.ui.adapter;

import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galnefen.android.helper.ImageProcessHelper;
import com.galnefen.android.log.KLog;
import com.galnefen.android.util.DateUtil;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.helper.GotoActivityHelper;
import com.elnenix.yangfan.helper.StringHelper;
import com.elnenix.yangfan.http.bean.SearchAlbumBean;
import com.elnenix.yangfan.http.bean.SearchContentBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ChannelQueryAlbumAdapter extends
        RecyclerView.Adapter {
    private Context context;
    private List<SearchContentBean> albumBeanList = new ArrayList<>();
    private String sStr;
    /**
     * Layout resource id that onCreateViewHolder inflates for every cell, whatever the view type.
     */
    private int src;
    // identify the album item has add to the list or not.
    private HashMap<String, Integer> mHashMap = new HashMap<>();

    public ChannelQueryAlbumAdapter(int src,String sStr) {
        this.src=src;
        this.sStr = sStr;
    }

    public void setSearchKey(String sStr) {
        if (!TextUtils.isEmpty(sStr)) {
            this.sStr = sStr;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup,
                                                      int pos) {
        // context is taken from the parent here and is needed later by the holder constructor and
        // by onBindViewHolder, so both depend on this method having run first.
        context = viewGroup.getContext();
        View cellView = LayoutInflater.from(viewGroup.getContext()).inflate(
                src, viewGroup, false);

        return new MyGridViewHolder(cellView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MyGridViewHolder gridHolder = (MyGridViewHolder) holder;
        // Each result is turned into a SearchAlbumBean through getContentBean before any of its
        // fields are read.
        final SearchAlbumBean bean = albumBeanList.get(position).getContentBean(SearchAlbumBean.class);

		ImageProcessHelper.loadMiddleCover(gridHolder.imageView,
				ImageProcessHelper.getResizedWidthImgUrl(bean.getPics(), context.getResources()
						.getDimensionPixelSize(R.dimen.channel_query_grid_dimens)));

        gridHolder.titleTextView.setText(bean.getTitle());
        String dateUpdate = DateUtil.getSearchDateTimeStr(bean.getUpdateDate());

        String totalStr = String.format(context.getString(R.string.album_content_count_format),
                bean.getContentCnt());
        gridHolder.albumTime.setText(totalStr);

        gridHolder.titleTextView.setText(bean.getTitle());
        // set the view count text.
        if(0L <= bean.getViewCount()){
            gridHolder.viewCount
                    .setText(StringHelper.getUIFormatCount(bean.getViewCount()) + "看过");
            gridHolder.viewCount.setVisibility(View.VISIBLE);
        }else{
            gridHolder.viewCount.setVisibility(View.GONE);
        }

		// INVISIBLE rather than GONE keeps the tag's space, so cells stay aligned whether or not
		// the album is charged.
		gridHolder.tagIv.setVisibility(bean.isCharge()?View.VISIBLE:View.INVISIBLE);

        // Passes the title and the search key to SearchResultAdapter.setSearchTextColor, after the
        // title text has been set.
        SearchResultAdapter.setSearchTextColor(gridHolder.titleTextView, sStr);
        gridHolder.clickView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KLog.d("点击大图"+bean.getContentId());
                GotoActivityHelper.gotoAlbumNativeActivity(context,bean.getContentId());
            }
        });
    }

    @Override
    public int getItemCount() {
        return albumBeanList.size();
    }

    /**
     * Setter method.
     */
    public void setAlbumData(List<SearchContentBean> data) {
        // mHashMap maps contentId to list index. It is cleared here together with the list.
        albumBeanList.clear();
        mHashMap.clear();
        // Null or empty data still triggers a notification, so the grid shows as empty.
        if(data == null || data.size() == 0){
            notifyDataSetChanged();
            return;
        }
        KLog.i(data.size());
        albumBeanList.addAll(data);
        // Each contentId maps to its list index; if an id repeats, the later index wins.
        for (int i = 0; i < data.size(); i++) {
            mHashMap.put(data.get(i).getContentId(), i);
        }
        notifyDataSetChanged();
    }

    /**
     * A known contentId causes the new item to be inserted at the stored index, moving later items
     * down, and the map is not changed. A new id is appended and recorded with the map's size as
     * its index. E.g. map {a:0, b:1} and data [c, a]: c is appended and mapped to 2, then a's new
     * copy goes in at 0. data must be non-null.
     */
    public void addAlbumData(List<SearchContentBean> data) {
        for (int i = 0; i < data.size(); i++) {
            if (mHashMap.containsKey(data.get(i).getContentId())) {
                albumBeanList.add(
                        mHashMap.get(data.get(i).getContentId())
                        , data.get(i));
            } else {
                albumBeanList.add(data.get(i));
                mHashMap.put(data.get(i).getContentId(), mHashMap.size());
            }
        }
        notifyDataSetChanged();
    }

    public class MyGridViewHolder extends RecyclerView.ViewHolder {
        public TextView albumTime;
        public ImageView imageView;
        public ImageView liveIcon;
        public TextView titleTextView;
        public TextView viewCount;
        public View clickView;
        public ImageView tagIv;
        public View itemView;

        public MyGridViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            // Uses the adapter's context field, which onCreateViewHolder sets before it creates
            // this holder.
            Display disp = ((WindowManager) context
                    .getSystemService(Context.WINDOW_SERVICE))
                    .getDefaultDisplay();
            int screenWidth = disp.getWidth();
            albumTime = (TextView) itemView.findViewById(R.id.album_time);
            imageView = (ImageView) itemView.findViewById(R.id.album_content_iv);
            titleTextView = (TextView) itemView.findViewById(R.id.album_grid_title);
            viewCount = (TextView) itemView.findViewById(R.id.album_scan_count);
            clickView = itemView.findViewById(R.id.click_view);
            liveIcon = (ImageView) itemView.findViewById(R.id.live_icon);
            tagIv = (ImageView) itemView.findViewById(R.id.tag_iv);
        }
    }

    /**
     * Assumes two columns, with even positions on the left and odd ones on the right.
     */
    public static class GridSpaceItemDecoration extends RecyclerView.ItemDecoration {
        private int leftRightMargin;
        private int seperator;
        private int top;
        private ChannelQueryAlbumAdapter mAdapter;

        public GridSpaceItemDecoration(int leftRightMargin, int seperator, int top, ChannelQueryAlbumAdapter albumAdapter) {
            this.leftRightMargin = leftRightMargin;
            this.seperator = seperator;
            this.top = top;
            this.mAdapter = albumAdapter;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            int position = parent.getChildAdapterPosition(view);
            // Views with no adapter position, reported as a negative value, are given no offsets.
            if (position >= 0) {
                // Only the first row gets the full top gap. Every cell gets half of top at the
                // bottom, so rows below the first are separated by half plus half; e.g. top=20
                // gives 20 above row one and 10+10 between rows.
                if (position == 0 || position == 1) {
                    outRect.top = this.top;
                } else {
                    outRect.top = this.top / 2;
                }
                outRect.bottom = this.top / 2;

                // Outer edges get the full side margin and the inner edge gets half the separator
                // on each side, so the gap between the two columns is about one separator wide.
                if (position % 2 == 0) {
                    outRect.left = this.leftRightMargin;
                    outRect.right = this.seperator / 2;
                } else {
                    outRect.left = this.seperator / 2;
                    outRect.right = this.leftRightMargin;
                }
            }
        }
    }
}
