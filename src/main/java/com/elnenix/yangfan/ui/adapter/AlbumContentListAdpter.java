/*
 * Feeds a RecyclerView with an album's rows: an optional header with a cover image and
 * description, a placeholder row when there is no content, and content rows that are either video
 * grid cards or full-width audio rows, depending on the audio-album flag. Content arrives as raw
 * strings, which are parsed into AlbumContentBean or AudioBean when needed. For audio albums each
 * accepted string is also parsed once into a parallel AudioBean list, and its id is recorded so
 * that repeats are dropped. setAlbumData replaces the content, or prepends to it for cached audio,
 * and addAlbumData appends pages; both notify an optional listener with the raw list. Adapter
 * positions map to data indices by removing the header and placeholder offset, and the spacing
 * decoration and the update-by-index and update-by-id methods all rely on that mapping.
 */
package com.elnenix.yangfan.ui.adapter;

import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.galnefen.android.helper.ImageProcessHelper;
import com.galnefen.android.helper.StringHelper;
import com.galnefen.android.http.BaseRespBean;
import com.galnefen.android.log.KLog;
import com.galnefen.android.util.DateUtil;
import com.elnenix.library.floatView.audioFloatView.DataChangeListener;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.helper.ClickHistoryHelper;
import com.elnenix.yangfan.helper.GotoActivityHelper;
import com.elnenix.yangfan.http.bean.AlbumContentBean;
import com.elnenix.yangfan.http.bean.AudioBean;
import com.elnenix.yangfan.ui.viewholder.CommAudioItemViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * <p>专辑内容，多模版切换，适配Adapter
 */
public class AlbumContentListAdpter extends RecyclerView.Adapter {
    /**
     * data item type
     */
    private static final int ITEM_TYPE_COVER = 0;
    /**
     * Placeholder row shown when there is no content; it spans the full width, like the cover.
     */
    private static final int ITEM_TYPE_EMPTY = 1;
    private static final int ITEM_TYPE_DATA = 2;
    /**
     * Audio rows use the shared audio item layout and span the full width, unlike the video cards
     * of ITEM_TYPE_DATA, which share a grid row.
     */
    private static final int ITEM_TYPE_DATA_AUDIO = 3;

    private Context context;
    /**
     * Raw per-item strings, parsed on demand; its size is the data count used in every offset
     * calculation between adapter positions and data indices.
     */
    private List<String> albumBeanList = new ArrayList<>();
    /**
     * Ids of audio items already accepted, used only to drop repeats in audio albums; it is
     * cleared together with the other lists.
     */
    private List<String> audioIdList = new ArrayList<>();
    /**
     * Parsed AudioBean for each entry of albumBeanList, kept in the same order, so one data index
     * is valid for both lists.
     */
    private List<AudioBean> audioDataList = new ArrayList<>();
    private String albumId;
    private int src;
    /**
     * Set true by any non-empty load, even if every audio item was a repeat; false makes the
     * adapter show the placeholder row.
     */
    private boolean hasData = false;//标志是否有数据
    private String cover;
    private String albumDesc;
    private DataChangeListener mDataChangeListener;
    /**
     * getDataType reads this flag each time, so it picks the row type of every content row and
     * also whether loads de-duplicate by id.
     */
    private boolean isAudioAlbum = false;
    private CommAudioItemViewHolder.CommAudioClickListener commAudioClickListener = null;

    /**
     * src is a layout resource id for the video cards, not a data source; albumId is passed along
     * when a card opens the player.
     */
    public AlbumContentListAdpter(int src, String albumId,Context context) {
        this.src = src;
        this.albumId = albumId;
        this.context = context;
    }

    public boolean isAudioAlbum() {
        return isAudioAlbum;
    }

    public void setAudioAlbum(boolean audioAlbum) {
        isAudioAlbum = audioAlbum;
    }

    public CommAudioItemViewHolder.CommAudioClickListener getCommAudioClickListener() {
        return commAudioClickListener;
    }

    public void setCommAudioClickListener(CommAudioItemViewHolder.CommAudioClickListener commAudioClickListener) {
        this.commAudioClickListener = commAudioClickListener;
    }

    /**
     * Row 0 is the cover when a cover or description is present, otherwise the placeholder when
     * there is no data. Row 1 is the placeholder only when a cover is present and there is no
     * data. Example: a cover and no data gives [COVER, EMPTY].
     */
    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            if (hasCoverData()) {
                return ITEM_TYPE_COVER;
            }else if (!getHasData()) {
                return ITEM_TYPE_EMPTY;
            }else {
                return getDataType();
            }
        }else if (position == 1) {
            if (!getHasData()) {
                return ITEM_TYPE_EMPTY;
            }else {
                return getDataType();
            }
        }else {
            return getDataType();
        }
    }

    private int getDataType(){
        return isAudioAlbum() ? ITEM_TYPE_DATA_AUDIO : ITEM_TYPE_DATA;
    }

    /**
     * Asks the click listener whether this audio item is the one now playing; with no listener, no
     * row is marked as playing.
     */
    private boolean isPlayingItem(int position, AudioBean data) {
        if (commAudioClickListener != null) {
            return commAudioClickListener.isPlayingItem(position, 24, data);
        }
        return false;
    }

    /**
     * Number of non-content rows, computed as item count minus data count; for example, a cover
     * with 5 items gives 6 - 5 = 1.
     */
    public int getDiffItemCount(){
        int dataSize = albumBeanList == null ? 0 : albumBeanList.size();
        return getItemCount() - dataSize;
    }

    /**
     * Turns a data index into an adapter position by adding the same non-content offset; indices
     * at or past the data size are ignored. With a cover, data index 3 refreshes row 4.
     */
    public void updateItemByDataIndex(int dataIndex){
        int dataSize = albumBeanList == null ? 0 : albumBeanList.size();
        int itemCount = getItemCount();
        if(dataIndex < dataSize){
            notifyItemChanged(dataIndex + (itemCount - dataSize));
        }
    }

    /**
     * Parses each raw string in turn to compare its id (the AudioBean id for audio albums, the
     * content id otherwise) and refreshes only the first match. An empty id does nothing, and the
     * cost grows with the list length.
     */
    public void updateItemByDataID(String dataId){
        if(TextUtils.isEmpty(dataId)){
            return;
        }
        int dataSize = albumBeanList == null ? 0 : albumBeanList.size();
        int itemCount = getItemCount();
        if(isAudioAlbum()){
            for(int i=0;i<dataSize;i++){
                if(dataId.equals(BaseRespBean.parseData(AudioBean.class, albumBeanList.get(i)).getId())){
                    notifyItemChanged(i + (itemCount - dataSize));
                    return;
                }
            }
        }else{
            for(int i=0;i<dataSize;i++){
                if(dataId.equals(BaseRespBean.parseData(AlbumContentBean.class, albumBeanList.get(i)).getContentId())){
                    notifyItemChanged(i + (itemCount - dataSize));
                    break;
                }
            }
        }

    }

    /**
     * A header adds one row and missing data adds one placeholder row. Examples: a cover with 10
     * items gives 11, no cover and no data gives 1, and a cover with no data gives 2.
     */
    @Override
    public int getItemCount() {
        if (hasCoverData()) {
            if (!getHasData()) {
                return 2;
            }else {
                return albumBeanList != null ? albumBeanList.size() + 1 : 1;
            }
        }else {
            if (!getHasData()) {
                return 1;
            }else {
                return albumBeanList == null ? 0 : albumBeanList.size();
            }
        }
    }

    /**
     * Takes effect only if a GridLayoutManager is already set when the adapter is attached; the
     * cover, placeholder and audio rows then take the whole row, while video cards take one span
     * each.
     */
    @Override
    public void onAttachedToRecyclerView(final RecyclerView recyclerView) {
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager instanceof GridLayoutManager) {
            final GridLayoutManager gridManager = ((GridLayoutManager) manager);
            gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // The type is looked up through the RecyclerView's current adapter, not
                    // through this instance directly.
                    RecyclerView.Adapter adapter = recyclerView.getAdapter();
                    if (isFullSpanType(adapter.getItemViewType(position))) {
                        return gridManager.getSpanCount();
                    }
                    return 1;
                }
            });
        }
    }

    /**
     * Counterpart of the grid span lookup for StaggeredGridLayoutManager: when a full-width row is
     * attached, its layout params are marked full span.
     */
    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        int position = holder.getLayoutPosition();
        int type = getItemViewType(position);
        if (isFullSpanType(type)) {
            ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
            if (lp instanceof StaggeredGridLayoutManager.LayoutParams) {
                ((StaggeredGridLayoutManager.LayoutParams) lp).setFullSpan(true);
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            case ITEM_TYPE_COVER:
                view = LayoutInflater.from(context).inflate(R.layout.single_pic_album, parent, false);
                holder = new ViewHolderPic(view);
                break;

            case ITEM_TYPE_EMPTY:
                view = LayoutInflater.from(context).inflate(R.layout.album_no_date_view, parent, false);
                holder = new ViewHolderNo(view);
                break;

            case ITEM_TYPE_DATA:
                // Video cards inflate the layout id given to the constructor as src.
                view = LayoutInflater.from(context).inflate(src, parent, false);
                holder = new MyGridViewHolder(view);
                break;

            case ITEM_TYPE_DATA_AUDIO:
                view = LayoutInflater.from(context).inflate(R.layout.comm_audio_list_item, parent, false);
                holder = new CommAudioItemViewHolder(view);
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder myHolder, int position) {
        if (myHolder instanceof ViewHolderPic) {
            ViewHolderPic holder = ((ViewHolderPic) myHolder);
            // The header is as wide as the device and 0.5625 (9/16) as tall; for example, 1080 px
            // wide gives (int) 607.5 = 607 px tall.
            ViewGroup.LayoutParams rl_layoutParams = holder.imgRl.getLayoutParams();
            rl_layoutParams.width = ColumnContentListAdapter.getDeviceSize(context).x;
            rl_layoutParams.height = (int) (rl_layoutParams.width * 0.5625f);
            holder.imgRl.setLayoutParams(rl_layoutParams);
            // The image URL is resized to the same width, so the loaded image matches the header
            // size.
            if (!TextUtils.isEmpty(getCover())) {
                ImageProcessHelper.loadLargeCover(holder.imageView,
                        ImageProcessHelper.getResizedWidthImgUrl(getCover(), rl_layoutParams.width), rl_layoutParams.width, rl_layoutParams.height, false);
            }
            // With no text, the description background is hidden entirely and only the image
            // shows.
            if (!TextUtils.isEmpty(getAlbumDesc())) {
                holder.album_desc.setText(getAlbumDesc());
                holder.album_desc_bg.setVisibility(View.VISIBLE);
            }else {
                holder.album_desc_bg.setVisibility(View.GONE);
            }
        }else if(myHolder instanceof MyGridViewHolder) {
            KLog.d("点击视频播放按钮以外区域，跳转到各自详情界面:" + albumBeanList.size());
            final MyGridViewHolder holder = (MyGridViewHolder) myHolder;
            // Converts the adapter position to an index into albumBeanList by removing the header
            // row.
            final int index = getDataRealPosition(position);
            // The raw string is parsed afresh on each bind; a null result leaves the views as the
            // previous bind set them.
            final AlbumContentBean data = BaseRespBean.parseData(AlbumContentBean.class, albumBeanList.get(index));
            if (data != null) {
                // 加载图片
                int sizeLimit = context.getResources().getDimensionPixelSize(R.dimen.channel_query_grid_dimens);
                String imgUrl = ImageProcessHelper.getResizedWidthImgUrl(data.getStills(), sizeLimit);
                ImageProcessHelper.loadMiddleCover(holder.imageView, imgUrl);
                holder.video_duration_count.setText(DateUtil.formatSec2HHMMSS(data.getVideoDuration(), false));

                holder.titleTextView.setText(data.getContentName());
                // Applies the stored read state to the title, so that items already opened look
                // different.
                ClickHistoryHelper.checkReadStatus(context, data.getContentId(), holder.titleTextView);
                String time = DateUtil.getComDateTimeStr(data.getBuildTime());
                holder.albumTime.setText(time);
                holder.viewCount.setText(StringHelper.getUIFormatCount2(data.getViewCount()) + "看过");

                // Opens the player for this content within this album, then marks it as read, so
                // the title changes at once.
                holder.clickView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        GotoActivityHelper.gotoPlayVideoActivity(context, data.getContentId(), albumId);
                        ClickHistoryHelper.setReadStatus(context, data.getContentId(), holder.titleTextView);
                    }
                });
            }
        }else if(myHolder instanceof ViewHolderNo) {
            ViewHolderNo holder = (ViewHolderNo) myHolder;
            holder.setLayout();
        }else if(myHolder instanceof CommAudioItemViewHolder) {
            // Audio rows read the parsed bean from audioDataList, which relies on that list
            // staying in step with albumBeanList; the data index, not the adapter position, goes
            // to the holder and to the playing check.
            int dataIndex = getDataRealPosition(position);
            AudioBean data = audioDataList.get(getDataRealPosition(position));
            CommAudioItemViewHolder holder = ((CommAudioItemViewHolder) myHolder);
            if(data != null && holder != null) {
                holder.bindSingleAudioViewHolder(context, dataIndex, holder, data, 11, isPlayingItem(dataIndex, data), false, commAudioClickListener);
            }
        }
    }

    /**
     * For audio albums, isCache false clears all three lists first, while isCache true keeps the
     * current items and adds only new ids. Other albums always replace the whole list and record
     * no ids. Null or empty input clears everything and shows the placeholder.
     */
    public void setAlbumData(List<String> items, boolean isCache) {
        synchronized (this) {
            if(items != null && items.size() > 0) {

                if (isAudioAlbum()) {
                    if (!isCache) {
                        albumBeanList.clear();
                        audioIdList.clear();
                        audioDataList.clear();
                    }
                    int itemCount = items.size();
                    List<String> myVodList = new ArrayList<>();
                    List<AudioBean> audioList = new ArrayList<>();
                    for (int i = 0; i < itemCount; i++) {
                        AudioBean audioBean = BaseRespBean.parseData(AudioBean.class, items.get(i));
                        if(audioBean != null && !audioIdList.contains(audioBean.getId())) {//去重
                            audioIdList.add(audioBean.getId());
                            audioList.add(audioBean);
                            myVodList.add(items.get(i));
                        }
                    }
                    if(myVodList.size() > 0) {
                        // Prepends, so new items go ahead of the kept ones; for example, kept A,B
                        // plus input [B,C] with isCache true yields C,A,B.
                        albumBeanList.addAll(0, myVodList);
                        // The listener runs after albumBeanList changes but before audioDataList
                        // does.
                        if(mDataChangeListener != null){
                            mDataChangeListener.onDataUpdate(albumBeanList);
                        }
                        audioDataList.addAll(0, audioList);
                    }
                }else {
                    albumBeanList.clear();
                    albumBeanList.addAll(items);
                    if(mDataChangeListener != null){
                        mDataChangeListener.onDataUpdate(albumBeanList);
                    }

                }
                // Set even when every audio item was a repeat, so a non-empty input never leaves
                // the placeholder showing.
                hasData = true;
            }else{
                albumBeanList.clear();
                audioIdList.clear();
                audioDataList.clear();
                hasData = false;
            }
            // Always a full refresh, since both the row count and the header or placeholder offset
            // may change.
            notifyDataSetChanged();
        }
    }

    /**
     * Appends a page; null or empty input does nothing and sends no notification.
     */
    public void addAlbumData(List<String> items) {
        synchronized (this) {
            // Captured before appending, so the first new row's adapter position is the old data
            // size plus the header row.
            int lastEndIndex = albumBeanList.size();
            int coverSize = hasCoverData() ? 1 : 0;
            if(items != null && items.size() > 0) {
                int addCount;
                if(isAudioAlbum()){
                    int itemCount = items.size();
                    List<String> myVodList = new ArrayList<>();
                    List<AudioBean> audioList = new ArrayList<>();
                    for (int i = 0; i < itemCount; i++) {
                        AudioBean audioBean = BaseRespBean.parseData(AudioBean.class, items.get(i));
                        if(audioBean != null && !audioIdList.contains(audioBean.getId())) {//去重
                            audioIdList.add(audioBean.getId());
                            audioList.add(audioBean);
                            myVodList.add(items.get(i));
                        }
                    }

                    addCount = 0;
                    if(myVodList.size() > 0) {
                        albumBeanList.addAll(myVodList);
                        if(mDataChangeListener != null){
                            mDataChangeListener.onDataUpdate(albumBeanList);
                        }
                        audioDataList.addAll(audioList);
                        addCount = myVodList.size();
                    }
                }else{
                    albumBeanList.addAll(items);
                    if(mDataChangeListener != null){
                        mDataChangeListener.onDataUpdate(albumBeanList);
                    }
                    addCount = items.size();
                }
                // If the placeholder was showing, the row layout changes, so a full refresh is
                // used; otherwise only the new range is inserted. For example, a cover plus 10
                // items and 5 new ones inserts 5 rows from position 11.
                boolean hadData = hasData;
                hasData = true;
                if(!hadData) {
                    notifyDataSetChanged();
                }else if(addCount > 0) {
                    notifyItemRangeInserted(lastEndIndex + coverSize, addCount);
                }
            }
        }
    }

    /**
     * Returns the adapter's own list, not a copy; changing it without a notify call leaves the
     * rows and audioDataList out of step.
     */
    public List<String> getAlbumBeanList() {
        return albumBeanList;
    }

    public int getListDataSize() {
        return albumBeanList != null ? albumBeanList.size() : 0;
    }

    private boolean getHasData() {
        return hasData;
    }

    public String getCover() {
        return cover;
    }

    /**
     * Neither this setter nor setAlbumDesc refreshes rows; the header row count and offsets change
     * at the next notify, such as the one setAlbumData sends.
     */
    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getAlbumDesc() {
        return albumDesc;
    }

    public void setAlbumDesc(String albumDesc) {
        this.albumDesc = albumDesc;
    }

    /**
     * The header row exists when either a cover URL or a description is non-empty.
     */
    private boolean hasCoverData() {
        return !TextUtils.isEmpty(cover) || !TextUtils.isEmpty(albumDesc);
    }

    /**
     * 判断是否为Full Span ItemType
     * @param type item type
     * @return 如果是Full Span Type, 返回true, 否则返回false
     */
    private boolean isFullSpanType(int type) {
        // Only video grid cards share a row; every other type spans the full width.
        return (type == ITEM_TYPE_COVER) || (type == ITEM_TYPE_EMPTY) || (type == ITEM_TYPE_DATA_AUDIO);
    }


    /**
     * 获取真实数据的position
     * @param position adapter中item对应的position
     * @return 数据列表中的下标
     */
    private int getDataRealPosition(int position) {
        // With data the offset is the header row (0 or 1); without data the placeholder adds one
        // more, so every row maps to a negative index. For example, a cover with no data maps rows
        // 0 and 1 to -2 and -1, which the spacing decoration skips.
        return position - (getHasData() ? (hasCoverData() ? 1 : 0) : (hasCoverData() ? 2 : 1));
    }

    public class ViewHolderNo extends RecyclerView.ViewHolder {

        public ImageView img_empty;
        public TextView empty_msg;

        public ViewHolderNo(View itemView) {
            super(itemView);
            empty_msg = (TextView) itemView.findViewById(R.id.empty_msg);
            img_empty = (ImageView) itemView.findViewById(R.id.img_empty);
        }

        /**
         * The placeholder fills the width; below a header it uses a fixed height, and without a
         * header it fills the list's height.
         */
        public void setLayout() {
            ViewGroup.LayoutParams rl_layoutParams = itemView.getLayoutParams();
            rl_layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            if (hasCoverData()) {
                rl_layoutParams.height = context.getResources().getDimensionPixelSize(R.dimen.album_list_no_data_height);
            }else {
                rl_layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            }
            itemView.setLayoutParams(rl_layoutParams);
        }
    }

    public class ViewHolderPic extends RecyclerView.ViewHolder {

        public ImageView imageView;
        public RelativeLayout imgRl, album_desc_bg;
        public TextView album_desc;

        public ViewHolderPic(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.cover_bg);
            album_desc = (TextView) itemView.findViewById(R.id.album_desc);
            imgRl = itemView.findViewById(R.id.img_rl);
            album_desc_bg = itemView.findViewById(R.id.rl_desc);
        }
    }

    public class MyGridViewHolder extends RecyclerView.ViewHolder {

        public ImageView imageView;//视频封面
        /**
         * Declares its own itemView, which the constructor points at the same view as the base
         * field.
         */
        public View itemView;
        public TextView titleTextView;//视频名称
        public TextView albumTime;//添加时间
        public TextView viewCount;//看过多少次
        public View clickView;
        public TextView video_duration_count;

        public MyGridViewHolder(View v) {
            super(v);
            itemView = v;
            albumTime = (TextView) v.findViewById(R.id.album_time);
            imageView = (ImageView) v.findViewById(R.id.album_content_iv);
            titleTextView = (TextView) v.findViewById(R.id.album_grid_title);
            viewCount = (TextView) v.findViewById(R.id.album_scan_count);
            clickView = (View) v.findViewById(R.id.click_view);
            video_duration_count = (TextView) v.findViewById(R.id.video_duration_count);
        }
    }

    /**
     * 多列视频列表指定列表项之间的间距
     */
    public static class GridSpaceItemDecoration extends RecyclerView.ItemDecoration {

        /**
         * Outer margin on the outer side of each of the two columns.
         */
        private int leftRight;
        /**
         * Total gap between the two columns, split in half between the two sides.
         */
        private int horizontal;
        /**
         * Top margin of the first row; later rows get half above and half below, so the gap
         * between rows adds up to this value.
         */
        private int top;
        private AlbumContentListAdpter mAdapter;

        public GridSpaceItemDecoration(int leftRight, int horizontal,
                                       int top, AlbumContentListAdpter adapter) {
            this.leftRight = leftRight;
            this.horizontal = horizontal;
            this.top = top;
            mAdapter = adapter;
        }

        /**
         * Assumes two columns: even data indices are on the left and odd ones on the right. For
         * example, leftRight 16 and horizontal 10 give a left card 16/5 and a right card 5/16,
         * leaving a 10 px gap between them. Header and placeholder rows keep zero offsets, since
         * their data index is negative.
         */
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            int itemPosition = parent.getChildAdapterPosition(view);
            int realPosition = mAdapter.getDataRealPosition(itemPosition);
            //只对调整真实数据项的间距
            if (realPosition >= 0) {
                if (realPosition == 0 || realPosition == 1) {
                    outRect.top = top;
                }else {
                    outRect.top = top / 2;
                }
                outRect.bottom = top / 2;
                if ((realPosition % 2) == 0) {//左列
                    outRect.left = leftRight;
                    outRect.right = horizontal / 2;
                }else {//右列
                    outRect.left = horizontal / 2;
                    outRect.right = leftRight;
                }
            }
        }
    }

    /**
     * The listener receives albumBeanList after each change made by setAlbumData and addAlbumData,
     * called inside their synchronized blocks.
     */
    public void setDataChangeListener(DataChangeListener listener){
        mDataChangeListener = listener;
    }
}
