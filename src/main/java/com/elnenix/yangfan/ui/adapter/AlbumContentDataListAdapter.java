/*
 * Feeds a RecyclerView with an album's items, shown as video rows or audio rows, optionally
 * preceded by one header row at position 0. Item data is kept as raw strings in albumBeanList;
 * audio albums also keep parsed AudioBean objects and their ids in parallel lists, used for
 * duplicate filtering and binding. Whether the header exists depends on showMode, showUpdateTime
 * and hasData, and getOffset/getDataRealPosition translate adapter positions into data indexes.
 * The audio flag, mode and update-time settings should be set before data is loaded through
 * setAlbumData/addAlbumData, because both loading and view typing branch on them. Row clicks are
 * forwarded to the CommAudioClickListener, the sort listener or album navigation, and a nested
 * decoration drops vertical spacing on header rows.
 */
package com.elnenix.yangfan.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galnefen.android.helper.ImageProcessHelper;
import com.galnefen.android.http.BaseRespBean;
import com.galnefen.android.log.KLog;
import com.galnefen.android.util.DateUtil;
import com.galnefen.android.util.NetWorkUtil;
import com.galnefen.android.util.ToastUtil;
import com.elnenix.library.floatView.audioFloatView.DataChangeListener;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.component.DividerItemDecoration;
import com.elnenix.yangfan.helper.ClickHistoryHelper;
import com.elnenix.yangfan.helper.GotoActivityHelper;
import com.elnenix.yangfan.http.bean.AlbumContentBean;
import com.elnenix.yangfan.http.bean.AudioBean;
import com.elnenix.yangfan.ui.viewholder.CommAudioItemViewHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Uses the raw RecyclerView.Adapter type, so onBindViewHolder dispatches on the concrete holder
 * class with instanceof rather than on the view type value.
 */
public class AlbumContentDataListAdapter extends RecyclerView.Adapter {
    // 专辑信息对象item type
    private final static int ITEM_TYPE_ALBUM_INFO_TIME = 5;
    // 视频对象item type
    private final static int ITEM_TYPE_DATA = 2;
    // 音频对象item type
    private final static int ITEM_TYPE_DATA_AUDIO = 3;
    // 更新时间对象item type
    private final static int ITEM_TYPE_UPDATE_TIME = 4;

    /**
     * Album mode shows the update-time/sort header only when enabled and data exists; list mode
     * always reserves position 0 for the album-name header.
     */
    public final static int MODE_IN_ALBUM = 0; // 专辑页
    public final static int MODE_IN_LIST = 1; // 页面顶端显示专辑名称的段落

    /**
     * Raw item strings in display order; every position calculation and the DataChangeListener use
     * this list, and rows are parsed from it on each bind.
     */
    private List<String> albumBeanList = new ArrayList<>();
    /**
     * Ids already accepted for an audio album; used to drop duplicates in both loading methods, so
     * it must be cleared together with the data lists.
     */
    private List<String> audioIdList = new ArrayList<>();
    /**
     * Parsed audio beans kept index-aligned with albumBeanList for audio albums only; video albums
     * leave it untouched and parse on bind instead.
     */
    private List<AudioBean> audioDataList = new ArrayList<>();

    /**
     * Set true by any non-empty load and false by an empty setAlbumData; it gates the update-time
     * header in album mode.
     */
    private boolean hasData = false;
    private Context context;
    private String albumId;
    private String albumName;
    private boolean isAudioAlbum = false; // 是否为音频专辑
    private CommAudioItemViewHolder.CommAudioClickListener commAudioClickListener = null;
    /**
     * Maps an audio id to the holder that most recently bound it, so updateItemByDataID can
     * refresh play state directly without rebinding the row.
     */
    private Map<String, CommAudioItemViewHolder> mAudioMap = new HashMap<>();
    /**
     * Notified with the whole albumBeanList after each load that actually changes it.
     */
    private DataChangeListener mDataChangeListener; // 数据变化回调
    private boolean showUpdateTime = false; // 是否显示更新时间
    private boolean sortByASC = true; // 是否升序排列
    private String updateTimeStr = ""; // 专辑更新时间
    /**
     * Compared with video content ids to highlight the current row, and passed on to audio binding
     * and album navigation.
     */
    private String mCurrentId; // 当前播放的item id
    private int showMode = MODE_IN_ALBUM; // 默认在专辑页显示
    private View.OnClickListener onSortClickListener;

    public String getCurrentId() {
        return mCurrentId;
    }

    public void setCurrentId(String currentId) {
        mCurrentId = currentId;
    }

    public int getShowMode() {
        return showMode;
    }

    public void setShowMode(int showMode) {
        this.showMode = showMode;
    }

    public void setOnSortClickListener(View.OnClickListener onSortClickListener) {
        this.onSortClickListener = onSortClickListener;
    }

    /**
     * Only stores the values; no notify is issued, so it is meant to be called before data arrives
     * or followed by a full refresh.
     */
    public void initUpdateTimeAndSort(boolean showUpdateTime, String updateTimeStr, boolean sortByASC) {
        this.showUpdateTime = showUpdateTime;
        this.updateTimeStr = updateTimeStr;
        this.sortByASC = sortByASC;
    }

    /**
     * Position 0 is redrawn so the header swaps its sort label and icon; this method does not
     * reorder the data itself.
     */
    public void setSortBy(boolean sortByASC) {
        this.sortByASC = sortByASC;
        if (showUpdateTime) {
            notifyItemChanged(0);
        }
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

    public AlbumContentDataListAdapter(String albumId, String albumName, Context context) {
        this.albumId = albumId;
        this.albumName = albumName;
        this.context = context;
    }

    @Override
    public int getItemViewType(int position) {
        // Example: album mode with showUpdateTime and data gives position 0 the update-time type
        // and shifts items to 1..n; without the header, position 0 is already an item.
        if (position == 0) {
            if (showMode == MODE_IN_ALBUM) {
                if (showUpdateTime && getHasData()) {
                    return ITEM_TYPE_UPDATE_TIME;
                } else {
                    // 无更新时间行时，第一行即为数据
                    return getDataType();
                }
            } else {
                return ITEM_TYPE_ALBUM_INFO_TIME;
            }
        } else {
            return getDataType();
        }
    }

    /**
     * Each non-header row shares one type decided by the album kind, so switching isAudioAlbum
     * after binding would mismatch existing holders.
     */
    private int getDataType() {
        return isAudioAlbum() ? ITEM_TYPE_DATA_AUDIO : ITEM_TYPE_DATA;
    }

    /**
     * The decision is delegated to the click listener, which is given the position and bean; with
     * no listener the row is never reported as playing.
     */
    private boolean isPlayingItem(int position, AudioBean lecture) {
        if (!TextUtils.isEmpty(mCurrentId)) {
            return false;
        }
        if (commAudioClickListener != null) {
            return commAudioClickListener.isPlayingItem(position, 24, lecture);
        } else {
            return false;
        }
    }

    /**
     * 数据项以外的item数量
     */
    public int getDiffItemCount() {
        // Header rows equal total count minus data count, so the result is 0 or 1 depending on
        // mode and header state.
        int hasDataSize = 0;
        if (albumBeanList != null) {
            hasDataSize = albumBeanList.size();
        }
        int totalCount = getItemCount();
        return totalCount - hasDataSize;
    }

    /**
     * 根据节目在数据列表中的位置刷新单个item
     */
    public void updateItemByDataIndex(int dataIndex) {
        // Adapter position equals dataIndex plus the header count; for example one header row and
        // dataIndex 3 refresh position 4. Indexes at or beyond the data size are ignored.
        int hasDataSize = 0;
        if (albumBeanList != null) {
            hasDataSize = albumBeanList.size();
        }
        int totalCount = getItemCount();
        if (dataIndex < hasDataSize) {
            notifyItemChanged(dataIndex + totalCount - hasDataSize);
        }
    }

    /**
     * 根据节目id刷新对应item
     */
    public void updateItemByDataID(String dataId, boolean isFinishAdd) {
        // An empty id matches nothing, so the method returns before any parsing.
        if (TextUtils.isEmpty(dataId)) {
            return;
        }
        int hasDataSize = 0;
        if (albumBeanList != null) {
            hasDataSize = albumBeanList.size();
        }
        int totalCount = getItemCount();
        // Video rows have no cached holder, so each stored string is parsed until a content id
        // matches and only the first match is refreshed.
        if (!isAudioAlbum()) { // 非音频专辑
            for (int i = 0; i < hasDataSize; i++) {
                AlbumContentBean videoBean = BaseRespBean.parseData(AlbumContentBean.class, albumBeanList.get(i));
                if (videoBean != null && dataId.equals(videoBean.getContentId())) {
                    notifyItemChanged(i + totalCount - hasDataSize);
                    return;
                }
            }
        } else {
            // Audio rows are updated in place through the cached holder; ids never bound since the
            // last load produce no update.
            if (mAudioMap.containsKey(dataId)) {
                mAudioMap.get(dataId).updatePlayState(context, dataId, 11, isFinishAdd);
            }
        }
    }

    @Override
    public int getItemCount() {
        // In album mode the header counts only when data exists and showUpdateTime is on, matching
        // getItemViewType; list mode always adds one.
        int itemsize = 0, extraSize = 0, dataSize = 0;
        if (showMode == MODE_IN_ALBUM) {
            extraSize = getHasData() && showUpdateTime ? 1 : 0; // 专辑页第一行为更新时间
        }
        if (showMode == MODE_IN_LIST) {
            extraSize = 1; // 段落顶端
        }
        if (albumBeanList != null) {
            dataSize = albumBeanList.size();
        }
        itemsize = extraSize + dataSize;
        return itemsize;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int type) {
        // Only the four type constants are handled, each inflating its own layout with
        // attachToRoot false, as RecyclerView requires.
        RecyclerView.ViewHolder holder = null;
        View v;
        switch (type) {
            case ITEM_TYPE_DATA_AUDIO:
                v = LayoutInflater.from(context)
                        .inflate(R.layout.album_content_item_audio_layout, viewGroup, false);
                holder = new CommAudioItemViewHolder(v);
                break;
            case ITEM_TYPE_UPDATE_TIME:
                v = LayoutInflater.from(context)
                        .inflate(R.layout.album_content_item_updatetime_layout, viewGroup, false);
                holder = new UpdateTimeViewHolder(v);
                break;
            case ITEM_TYPE_ALBUM_INFO_TIME:
                v = LayoutInflater.from(context)
                        .inflate(R.layout.album_content_item_albuminfo_layout, viewGroup, false);
                holder = new AlbumNameViewHolder(v);
                break;
            case ITEM_TYPE_DATA:
                v = LayoutInflater.from(context).inflate(R.layout.album_content_item_video_layout, viewGroup, false);
                holder = new MyGridViewHolder(v);
                break;

        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        if (viewHolder instanceof MyGridViewHolder) {// 视频专辑每一行的展示
            KLog.d("\u70b9\u51fb\u89c6\u9891\u64ad\u653e\u6309\u94ae\u4ee5\u5916\u533a\u57df\uff0c\u8df3\u8f6c\u5230\u5404\u81ea\u8be6\u60c5\u754c\u9762:" + albumBeanList.size());
            final MyGridViewHolder holder = (MyGridViewHolder) viewHolder;
            // The string is parsed anew on every bind; a null parse result leaves the recycled row
            // showing whatever it displayed before.
            final AlbumContentBean contentBean = BaseRespBean.parseData(AlbumContentBean.class, albumBeanList.get(getDataRealPosition(position)));
            if (contentBean != null) {
                ImageProcessHelper.loadMiddleCover(holder.imageView, ImageProcessHelper.getResizedWidthImgUrl(contentBean.getStills(),
                        context.getResources().getDimensionPixelSize(R.dimen.channel_query_grid_dimens)));
                holder.video_duration_count.setText("\u65f6\u957f " + DateUtil.formatSec2HHMMSS(contentBean.getVideoDuration(), false));
                holder.titleTextView.setText(contentBean.getContentName());
                ClickHistoryHelper.checkReadStatus(context, contentBean.getContentId(), holder.titleTextView);
                // The highlight color is applied only on a match; any reset for other rows relies
                // on checkReadStatus running just before.
                if (!TextUtils.isEmpty(mCurrentId) && mCurrentId.equals(contentBean.getContentId())) {
                    holder.titleTextView.setTextColor(context.getResources().getColor(R.color.main_color));
                }
                // Both click handlers capture the bind position and bean; without network a toast
                // is shown and the listener is not called.
                holder.menuIv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!NetWorkUtil.isNetworkConnected(context)) {
                            ToastUtil.showToast(context.getString(R.string.http_network_error));
                            return;
                        }
                        if (commAudioClickListener != null) {
                            commAudioClickListener.onMenuClick(getDataRealPosition(position), 5, contentBean);
                        }
                    }
                });
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!NetWorkUtil.isNetworkConnected(context)) {
                            ToastUtil.showToast(context.getString(R.string.http_network_error));
                            return;
                        }
                        // The read mark is recorded only when a listener exists to start playback,
                        // so clicks with no listener leave no history.
                        if (commAudioClickListener != null) {
                            ClickHistoryHelper.setReadStatus(context, contentBean.getContentId(), holder.titleTextView);
                            commAudioClickListener.onClickToPlay(getDataRealPosition(position), 5, contentBean);
                        }
                    }
                });
            }
        } else if (viewHolder instanceof CommAudioItemViewHolder) {
            // Audio rows read the pre-parsed bean from audioDataList, which relies on it staying
            // aligned with albumBeanList.
            final int realPosition = getDataRealPosition(position);
            AudioBean audioBean = audioDataList.get(getDataRealPosition(position));
            CommAudioItemViewHolder audioViewHolder = (CommAudioItemViewHolder) viewHolder;
            if (audioBean != null && audioViewHolder != null) {
                // Registered before binding so later play-state updates by id reach this holder.
                mAudioMap.put(audioBean.getId(), audioViewHolder);
                audioViewHolder.bindAlbumAudioViewHolder(context, realPosition, audioViewHolder, audioBean, 11, isPlayingItem(realPosition, audioBean), false, mCurrentId, commAudioClickListener);
            }
        } else if (viewHolder instanceof UpdateTimeViewHolder) {
            UpdateTimeViewHolder holder = (UpdateTimeViewHolder) viewHolder;
            // Converts the stored timestamp string from the yyyyMMddHHmmss pattern into yyyy-MM-dd
            // HH:mm for display.
            holder.updateTime.setText("\u66f4\u65b0: " + DateUtil.getNewFormatDateString(updateTimeStr, "yyyyMMddHHmmss", "yyyy-MM-dd HH:mm"));
            holder.sortTv.setText(sortByASC ? "\u6b63\u5e8f" : "\u5012\u5e8f");
            holder.sortIv.setImageResource(sortByASC ? R.drawable.album_content_sort_asc : R.drawable.album_content_sort_desc);
            // The label and icon forward to the same sort listener, so either one can trigger a
            // sort.
            holder.sortTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onSortClickListener != null) {
                        onSortClickListener.onClick(v);
                    }
                }
            });
            holder.sortIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onSortClickListener != null) {
                        onSortClickListener.onClick(v);
                    }
                }
            });
        } else if (viewHolder instanceof AlbumNameViewHolder) {
            AlbumNameViewHolder holder = (AlbumNameViewHolder) viewHolder;
            holder.albumNameTv.setText(albumName);
            holder.entryAlbumTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the album screen for this album and passes the current item id along.
                    GotoActivityHelper.gotoAlbumNativeActivity(context, albumId, mCurrentId);
                }
            });
        }
    }

    /**
     * 初始化专辑数据
     *
     * @param data
     */
    public void setAlbumData(List<String> data, boolean noSort) {
        // Both loading methods lock on the adapter so the parallel lists are changed together.
        synchronized (this) {
            int oldSize = albumBeanList.size();
            if (data != null && data.size() > 0) {
                if (isAudioAlbum()) {
                    // With noSort the new items are merged in front of existing ones; otherwise
                    // all three lists are cleared for a full replacement.
                    if(!noSort) { // 排序后需要清空之前的数据，全量刷新
                        albumBeanList.clear();
                        audioIdList.clear();
                        audioDataList.clear();
                    }
                    int dataCount = data.size();
                    List<String> addedBeanList = new ArrayList<>();
                    List<AudioBean> addedAudioBeanList = new ArrayList<>();
                    for (int i = 0; i < dataCount; i ++) {
                        // The album id is stamped on each parsed bean before duplicate checking;
                        // beans that fail to parse or repeat an id are skipped.
                        AudioBean bean = BaseRespBean.parseData(AudioBean.class, data.get(i));
                        if (bean != null) {
                            bean.setAlbumId(albumId);
                        }
                        if (bean != null && !audioIdList.contains(bean.getId())) {
                            audioIdList.add(bean.getId());
                            addedAudioBeanList.add(bean);
                            addedBeanList.add(data.get(i));
                        }
                    }
                    if (addedBeanList.size() > 0) {
                        // Accepted items are inserted at the front in their received order; for
                        // example existing [A,B] plus data [C,A] with noSort gives [C,A,B].
                        albumBeanList.addAll(0, addedBeanList);
                        if (mDataChangeListener != null) {
                            mDataChangeListener.onDataUpdate(albumBeanList);
                        }
                        audioDataList.addAll(0, addedAudioBeanList);
                    }
                } else {
                    // Video data is replaced wholesale with no duplicate filtering.
                    albumBeanList.clear();
                    albumBeanList.addAll(data);
                    if (mDataChangeListener != null) {
                        mDataChangeListener.onDataUpdate(albumBeanList);
                    }
                }
                hasData = true;
            } else {
                // An empty or null list resets everything, which also hides the update-time header
                // through hasData.
                albumBeanList.clear();
                audioIdList.clear();
                audioDataList.clear();
                hasData = false;
            }
            // 刷新界面
            this.notifyDataSetChanged();
        }
    }

    /**
     * 添加更多专辑/节目数据
     *
     * @param data
     */
    public void addAlbumData(List<String> data) {
        // Unlike setAlbumData, this only appends and never clears; a null or empty list changes
        // nothing and sends no notification.
        synchronized (this) {
            int oldSize = albumBeanList.size(); // 旧数据数量
            int addedSize = 0;
            // The header offset is read before the change so the insert position counts rows above
            // the old data.
            int offset = getOffset();
            if (data != null && data.size() > 0) {
                // Audio items whose ids already exist are filtered out, so addedSize may be
                // smaller than the input size, or zero.
                if (isAudioAlbum()) { // 新数据过滤
                    int dataCount = data.size();
                    List<String> addedBeanList = new ArrayList<>();
                    List<AudioBean> addedAudioBeanList = new ArrayList<>();
                    for (int i = 0; i < dataCount; i ++) {
                        AudioBean bean = BaseRespBean.parseData(AudioBean.class, data.get(i));
                        if (bean != null && !audioIdList.contains(bean.getId())) {
                            audioIdList.add(bean.getId());
                            addedAudioBeanList.add(bean);
                            addedBeanList.add(data.get(i));
                        }
                    }
                    if (addedBeanList.size() > 0) {
                        albumBeanList.addAll(addedBeanList);
                        if (mDataChangeListener != null) {
                            mDataChangeListener.onDataUpdate(albumBeanList);
                        }
                        audioDataList.addAll(addedAudioBeanList);
                        addedSize = addedBeanList.size();
                    }
                } else {
                    // Video pages are appended as given, without de-duplication.
                    albumBeanList.addAll(data);
                    if (mDataChangeListener != null) {
                        mDataChangeListener.onDataUpdate(albumBeanList);
                    }
                    addedSize = data.size();
                }
                hasData = true;
                // 通知新增的数据
                if (addedSize > 0) {
                    // Example: one header row and 10 existing items with 5 added inserts at
                    // position 11 with count 5.
                    notifyItemRangeInserted(oldSize + offset, addedSize);
                }
            }
        }
    }

    public List<String> getAlbumBeanList() {
        return albumBeanList;
    }

    public int getListDataSize() {
        return albumBeanList == null ? 0 : albumBeanList.size();
    }

    private boolean getHasData() {
        return hasData;
    }

    /**
     * Unlike getItemCount, this ignores hasData; album mode counts the header whenever
     * showUpdateTime is on.
     */
    private int getOffset() {
        int offset = 0;
        if (showMode == MODE_IN_ALBUM) {
            offset = showUpdateTime ? 1 : 0;
        }
        if (showMode == MODE_IN_LIST) {
            offset = 1;
        }
        return offset;
    }

    /**
     * Converts an adapter position to a data index; for a header row the result is not a valid
     * index, so it is only called for data rows.
     */
    private int getDataRealPosition(int position) {
        return position - getOffset();
    }

    public class MyGridViewHolder extends RecyclerView.ViewHolder {
        public View itemView;
        public ImageView imageView;
        public TextView titleTextView;
        public TextView video_duration_count; // 视频时长
        public ImageView menuIv;

        public MyGridViewHolder(View view) {
            super(view);
            itemView = view;
            imageView = (ImageView) view.findViewById(R.id.album_content_iv);
            titleTextView = (TextView) view.findViewById(R.id.video_title_tv);
            video_duration_count = (TextView) view.findViewById(R.id.video_duration_count);
            menuIv = (ImageView) view.findViewById(R.id.menu_iv);
        }
    }

    public class AlbumNameViewHolder extends RecyclerView.ViewHolder {
        public TextView albumNameTv;
        public TextView entryAlbumTv;

        public AlbumNameViewHolder(View v) {
            super(v);
            albumNameTv = (TextView) v.findViewById(R.id.album_name);
            entryAlbumTv = (TextView) v.findViewById(R.id.entry_album_btn);
        }
    }

    public class UpdateTimeViewHolder extends RecyclerView.ViewHolder {
        public TextView updateTime; // 专辑更新时间
        public ImageView sortIv;
        public TextView sortTv;

        public UpdateTimeViewHolder(View view) {
            super(view);
            updateTime = (TextView) view.findViewById(R.id.update_time_tv);
            sortIv = (ImageView) view.findViewById(R.id.sortIv);
            sortTv = (TextView) view.findViewById(R.id.sortTv);
        }
    }

    /**
     * 更新时间和专辑信息item不留竖直间距
     */
    public static class LinearItemDecoration extends DividerItemDecoration {
        /**
         * Held only by the decoration; header detection below uses the child holder's view type
         * rather than this adapter.
         */
        private AlbumContentDataListAdapter mAdapter;

        public LinearItemDecoration(Context context, int orientation, int dividerSize, AlbumContentDataListAdapter adapter) {
            super(context, orientation, dividerSize);
            mAdapter = adapter;
        }

        @Override
        protected boolean needVerticalSpace(RecyclerView parent, int position, View view) {
            // Negative positions, such as views without a valid adapter position, get no spacing.
            if (position < 0) {
                return false;
            }
            if (parent != null && view != null) {
                RecyclerView.ViewHolder viewHolder = parent.getChildViewHolder(view);
                if (viewHolder != null) {
                    // Both header types are excluded, so spacing only appears between item rows.
                    if (viewHolder.getItemViewType() == ITEM_TYPE_UPDATE_TIME ||
                            viewHolder.getItemViewType() == ITEM_TYPE_ALBUM_INFO_TIME) {
                        return false;
                    }
                }
            }
            return true;
        }
    }

    // 回调接口
    public void setDataChangeListener(DataChangeListener dataChangeListener) {
        mDataChangeListener = dataChangeListener;
    }

    public List<String> getAudioIdList() {
        return audioIdList;
    }
}
