/*
 * Feeds a RecyclerView whose optional first row holds a nested three-column grid of either
 * recorded videos or program entries, followed by one row per video dot. Position 0 is the grid
 * row only while the list for the current mode is non-empty, and hasExtraGridData drives
 * getItemCount, getItemViewType and the dot position mapping, so every dot notification is offset
 * by one in that case. Each dot row is enabled or disabled from itemDisabled, liveStatus and its
 * time compared with the server-adjusted clock. A dot still in the future gets a main-thread task,
 * keyed by dot id, that reports through Callback.onDotStatusChange. Taps on grid cells and enabled
 * dots go to Callback, and the grid moves its selection only when the callback returns true.
 */
package com.elnenix.yangfan.ui.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galnefen.android.helper.ImageProcessHelper;
import com.galnefen.android.log.KLog;
import com.galnefen.android.util.DateUtil;
import com.elnenix.library.util.CommonUtil;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.component.WrapHeightGridLayoutManager;
import com.elnenix.yangfan.http.bean.ProgramBean;
import com.elnenix.yangfan.http.bean.ProgramLiveVideoBean;
import com.elnenix.yangfan.http.bean.VideoDotBean;

import java.util.List;
import java.util.Map;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class LiveDetailAllListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int ITEM_VIEW_TYPE_VIDEO_LIST = 1;
    private static final int ITEM_VIEW_TYPE_VIDEO_DOT = 2;
    /**
     * The same list instance is handed to the nested grid adapter on bind, so setVideoList refills
     * it in place rather than replacing it.
     */
    private List<ProgramLiveVideoBean> liveVideoBeanList = new CopyOnWriteArrayList<>();
    private boolean isVideoList = true;//用于标识当前显示视频列表还是节目单列表，true:视频列表；false:节目单列表
    private List<ProgramBean> programList = new CopyOnWriteArrayList<>();
    private List<VideoDotBean> dotBeanList = new CopyOnWriteArrayList<>();
    /**
     * Shared with the nested grid adapter, which reads it when binding and writes it after an
     * accepted click. One index serves both video and program mode.
     */
    private int liveVideoListSelectedIdx = 0;//当前选中视频列表或节目单列表的第n行(从0开始，0表示第一项，1表示第二项，以此类推)
    /**
     * Added to System.currentTimeMillis() when binding dots. For example, a server clock 5000 ms
     * ahead gives 5000, so a dot becomes available 5 s earlier by the local clock.
     */
    private long intervalSysTimeMilliSec = 0;//当前服务器时间和本地时间的差值，intervalSysTimeMilliSec = 服务器时间 - 本地时间
    /**
     * At most one pending task per dot id, so rebinding a future dot does not schedule it again.
     * Entries leave the map when the task runs or in clearDotStatusTimerTaskMap.
     */
    private Map<String, DotStatusTimerTask> dotStatusTimerTaskMap = new ConcurrentHashMap<>();
    private final Handler dotStatusHandler = new Handler(Looper.getMainLooper());
    private Context mContext;
    private LayoutInflater layoutInflater;
    private String curDotId;
    /**
     * Read in onBindViewHolder: 1 disables every dot, 3 enables every dot, and any other value
     * enables only dots whose time has passed.
     */
    private int liveStatus;

    private Callback callback;

    /**
     * When true, every dot is drawn disabled with tag -1, ahead of any liveStatus rule.
     */
    private boolean itemDisabled = false;

    public LiveDetailAllListAdapter(Context context) {
        this.mContext = context;
        layoutInflater = LayoutInflater.from(context);
    }

    //视频列表或节目列表
    private boolean isVideoList() {
        return isVideoList;
    }

    public void setItemDisabled(boolean disabled) {
        itemDisabled = disabled;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public void setLiveStatus(int liveStatus) {
        this.liveStatus = liveStatus;
    }

    public void setLiveVideoListSelectedIdx(int liveVideoListSelectedIdx) {
        this.liveVideoListSelectedIdx = liveVideoListSelectedIdx;
        // Rebinding row 0 pushes the list to the grid adapter again, whose notifyDataSetChanged
        // redraws the playing marker.
        notifyItemChanged(0);
    }

    public void setIntervalSysTimeMilliSec(long intervalSysTimeMilliSec) {
        this.intervalSysTimeMilliSec = intervalSysTimeMilliSec;
    }

    public long getIntervalSysTimeMilliSec() {
        return this.intervalSysTimeMilliSec;
    }

    public void setCurDotId(String dotId) {
        this.curDotId = dotId;
    }

    public String getCurDotId() {
        return this.curDotId;
    }

    /**
     * Depends on the current mode only. In program mode with an empty program list it returns
     * false even if the video list has items, and the grid row then disappears.
     */
    public boolean hasExtraGridData() {
        if (isVideoList()) {
            if (liveVideoBeanList != null) {
                return liveVideoBeanList.size() > 0;
            }
        } else {
            if (programList != null) {
                return programList.size() > 0;
            }
        }

        return false;
    }

    /**
     * Returns the adapter position of the dot whose id matches curDotId, falling back to the first
     * dot when the id is empty or not found. For example, with a grid row and a match at data
     * index 2 it returns 3; with no match it returns 1.
     */
    public int getCurDotPosition() {
        int position = 0;
        if (!CommonUtil.isEmpty(curDotId)) {
            for (int i = 0; i < dotBeanList.size(); i++) {
                VideoDotBean bean = dotBeanList.get(i);
                if (bean != null && bean.getId().equals(curDotId)) {
                    position = i;
                    break;
                }
            }
        }

        if (hasExtraGridData()) {
            position += 1;
        }

        return position;
    }

    public void setVideoList(List<ProgramLiveVideoBean> dataList) {
        // The adapter instance is the lock shared by all list mutators here, so replacing data and
        // issuing notifications are not interleaved between them.
        synchronized (this) {
            liveVideoBeanList.clear();

            if (dataList != null) {
                liveVideoBeanList.addAll(dataList);
            }

            isVideoList = true;
            // A full refresh is needed because row 0 may appear or vanish, which shifts every dot
            // position.
            notifyDataSetChanged();
        }
    }

    public void setProgramList(List<ProgramBean> dataList) {
        synchronized (this) {
            programList.clear();

            if (dataList != null) {
                programList.addAll(dataList);
            }
            isVideoList = false;
            notifyDataSetChanged();
        }
    }

    public List<VideoDotBean> getDotBeanList() {
        return dotBeanList;
    }

    public void clearDotBeanList() {
        synchronized (this) {
            // Pending tasks are cancelled before the dots go, so no stale dot reports a status
            // change.
            clearDotStatusTimerTaskMap();
            int oldSize = dotBeanList.size();
            if (oldSize > 0) {
                dotBeanList.clear();
                // Removal starts after the grid row when it exists, matching the dot positions
                // used while they were shown.
                notifyItemRangeRemoved(hasExtraGridData() ? 1 : 0, oldSize);
            }
        }
    }

    /**
     * Replaces the dots and issues range notifications that keep row 0 untouched. Example with a
     * grid row: old 5 and new 3 changes positions 1–3 and removes 4–5; old 2 and new 4 changes 1–2
     * and inserts 2 rows at 3. Without a grid row it falls back to a full refresh.
     */
    public void setVideoDotBeanList(List<VideoDotBean> dataList) {
        synchronized (this) {
            clearDotStatusTimerTaskMap();
            int oldSize = dotBeanList.size();
            dotBeanList.clear();
            if (dataList != null) {
                dotBeanList.addAll(dataList);
            }

            int newSize = dotBeanList.size();
            if (hasExtraGridData()) {
                //当oldSize > newSize时，从newSize + 1开始移除多出的项；否则从oldSize + 1开始插入新增的项
                if (oldSize > newSize) {
                    //change的是原来就有的
                    if (newSize > 0) {
                        notifyItemRangeChanged(1, newSize);//第0项设定为录播视频列表或节目单
                    }

                    //移除的是多出来的
                    notifyItemRangeRemoved(newSize + 1, oldSize - newSize);
                } else {
                    //change的是原来就有的
                    if (oldSize > 0) {
                        notifyItemRangeChanged(1, oldSize);//第0项设定为录播视频列表或节目单
                    }

                    //insert的是新加的
                    notifyItemRangeInserted(oldSize + 1, newSize - oldSize);//count是新增的item个数
                }
            } else {
                notifyDataSetChanged();
            }
        }
    }

    public void refreshVideoDotList() {
        synchronized (this) {
            // Rebinding re-runs the enable and selection rules against the current curDotId,
            // liveStatus and clock. Nothing happens when there are no dots.
            int size = dotBeanList.size();
            if (size > 0) {
                if (hasExtraGridData()) {
                    notifyItemRangeChanged(1, size);//第0项设定为录播视频列表
                } else {
                    notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * A ConcurrentHashMap allows removal while iterating without a
     * ConcurrentModificationException. The runnables are removed from the handler queue and also
     * flagged as canceled.
     */
    public void clearDotStatusTimerTaskMap() {
        for (Map.Entry<String, DotStatusTimerTask> dotStatusTimerTaskEntry : dotStatusTimerTaskMap.entrySet()) {
            // run() checks this flag before calling back, so a task that still runs after this
            // point stays silent.
            dotStatusTimerTaskEntry.getValue().canceled = true;
            dotStatusHandler.removeCallbacks(dotStatusTimerTaskEntry.getValue());
            dotStatusTimerTaskMap.remove(dotStatusTimerTaskEntry.getKey());
        }
    }

    //将数据项的position转换成对应的view中的modelgrid的position，例如dataPos=0，viewPos为1
    private int getDotViewPosFromDataPos(int posSrc) {
        int viewPos = -1;
        try {
            viewPos = posSrc;
            if (hasExtraGridData()) {
                viewPos += 1;
            }
        } catch (Exception e) {
            KLog.e(e);
        }

        return viewPos;
    }

    //将view中的modelgrid的position转binding的数据项的position，例如ViewPos=1，dataPos为0
    private int getDotDataPosFromViewPos(int posSrc) {
        int dataPos = -1;
        try {
            dataPos = posSrc;
            if (hasExtraGridData()) {
                if (posSrc == 0) {
                    dataPos = -1;
                } else {
                    dataPos -= 1;
                }
            }
        } catch (Exception e) {
            KLog.e(e);
        }

        return dataPos;
    }

    @Override
    public int getItemViewType(int position) {
        return position == 0 && hasExtraGridData() ? ITEM_VIEW_TYPE_VIDEO_LIST : ITEM_VIEW_TYPE_VIDEO_DOT;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolderOut = null;
        // getItemViewType yields only these two types, so one branch always creates the holder.
        switch (viewType) {
            case ITEM_VIEW_TYPE_VIDEO_LIST: {
                viewHolderOut = new VideoListViewHolder(layoutInflater.inflate(R.layout.livedetail_all_videolist_item, parent, false));
            }
            break;

            case ITEM_VIEW_TYPE_VIDEO_DOT: {
                viewHolderOut = new DotInfoViewHolder(layoutInflater.inflate(R.layout.livedetail_all_dot_item, parent, false));
            }
            break;
        }

        return viewHolderOut;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof VideoListViewHolder) {
            VideoListViewHolder videoListHolder = (VideoListViewHolder) holder;

            if (isVideoList()) {
                // The grid adapter keeps a reference to this list and refreshes itself on each
                // call.
                videoListHolder.gridAdapter.setVideoListData(liveVideoBeanList);
            } else {
                videoListHolder.gridAdapter.setProgramListData(programList);
            }
        } else if (holder instanceof DotInfoViewHolder) {
            VideoDotBean dotBean = null;

            int dataPosition = getDotDataPosFromViewPos(position);
            // Out-of-range positions and the -1 grid position leave dotBean null, and the bind
            // then returns without touching the view.
            if (dataPosition >= 0 && dataPosition < dotBeanList.size()) {
                dotBean = dotBeanList.get(dataPosition);
            }

            if (dotBean == null) {
                return;
            }

            DotInfoViewHolder viewHolder = (DotInfoViewHolder) holder;
            final VideoDotBean itemDotBean = dotBean;
            String dotTime = "";
            // Only a 14-character value in the yyyyMMddHHmmss form parsed below is shown.
            // Characters 8–9 and 10–11 give hour and minute, so one ending in 093000 shows
            // "09:30"; other lengths show an empty time.
            if (dotBean.getDotTime().length() == 14) {
                dotTime = dotBean.getDotTime().substring(8, 10) + ":" + dotBean.getDotTime().substring(10, 12);
            }

            viewHolder.timeTv.setText(dotTime);
            viewHolder.titleTv.setText(dotBean.getName());

            if (itemDisabled) {
                //点播列表中不可用
                setDotItemStatus(viewHolder, false, false);
                // The tag encodes clickability for the listener below: -1 ignored, 0 selectable, 1
                // already selected.
                viewHolder.itemLL.setTag(-1);
            } else if (liveStatus == 1) {
                //预告中不可用
                setDotItemStatus(viewHolder, false, false);
                viewHolder.itemLL.setTag(-1);
            } else if (liveStatus == 3) {
                //回看中打点可用
                setDotItemStatus(viewHolder, true, isDotItemSelected(dotBean));
                viewHolder.itemLL.setTag(isDotItemSelected(dotBean) ? 1 : 0);
            } else {
                // The dot time is compared with the server-adjusted now. For example, a dot 60000
                // ms ahead is drawn disabled and a task is posted with a 60000 ms delay.
                long dotLong = DateUtil.formatString2Long(dotBean.getDotTime(), "yyyyMMddHHmmss");
                long curLong = System.currentTimeMillis() + intervalSysTimeMilliSec;//本地时间转换为服务器时间
                //长直播中，打点时间小于当前时间则可用；否则不可用
                if (dotLong <= curLong) {
                    setDotItemStatus(viewHolder, true, isDotItemSelected(dotBean));
                    viewHolder.itemLL.setTag(isDotItemSelected(dotBean) ? 1 : 0);
                } else {
                    setDotItemStatus(viewHolder, false, false);
                    viewHolder.itemLL.setTag(-1);

                    // Skips scheduling if a task for this id is already pending, so repeated binds
                    // during scrolling post only once.
                    if (!dotStatusTimerTaskMap.containsKey(dotBean.getId())) {
                        DotStatusTimerTask timerTask = new DotStatusTimerTask();
                        timerTask.dotId = dotBean.getId();
                        dotStatusHandler.postDelayed(timerTask, dotLong - curLong);
                        dotStatusTimerTaskMap.put(dotBean.getId(), timerTask);
                    }
                }
            }

            viewHolder.itemLL.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tag set during bind decides: 0 and 1 both forward the dot to the
                    // callback, and -1 does nothing.
                    int clickableFlag = (int) v.getTag();
                    //描点已选中
                    if (clickableFlag == 1) {
                        if (callback != null) {
                            callback.onSelectVideoDot(itemDotBean);
                        }
                    } else if (clickableFlag == 0) {
                        //描点可选但还未选中
                        if (callback != null) {
                            callback.onSelectVideoDot(itemDotBean);
                        }
                    }
                }
            });
        }
    }

    /**
     * Applies one enabled and selected state to all three views so they render consistently.
     */
    private void setDotItemStatus(DotInfoViewHolder viewHolder, boolean enabled, boolean selected) {
        viewHolder.timeTv.setEnabled(enabled);
        viewHolder.timeTv.setSelected(selected);
        viewHolder.titleTv.setEnabled(enabled);
        viewHolder.titleTv.setSelected(selected);
        viewHolder.timeBgIv.setEnabled(enabled);
        viewHolder.timeBgIv.setSelected(selected);
    }

    @Override
    public int getItemCount() {
        // Dot count plus one when the grid row is present.
        return dotBeanList.size() + (hasExtraGridData() ? 1 : 0);
    }

    private boolean isDotItemSelected(VideoDotBean dotBean) {
        // A null curDotId never matches, so no dot is shown selected.
        return dotBean != null && dotBean.getId().equals(curDotId);
    }

    private class VideoListViewHolder extends RecyclerView.ViewHolder {
        RecyclerView videoListGridView;
        VideoListGridAdapter gridAdapter;

        VideoListViewHolder(View itemView) {
            super(itemView);
            videoListGridView = itemView.findViewById(R.id.swipe_target);
            // A wrap-height grid with three columns, sized to its content inside the outer list.
            WrapHeightGridLayoutManager layoutManager = new WrapHeightGridLayoutManager(itemView.getContext(), 3);
            layoutManager.setMyRecyclerView(videoListGridView);
            videoListGridView.setLayoutManager(layoutManager);
            gridAdapter = new VideoListGridAdapter(itemView.getContext());
            videoListGridView.setAdapter(gridAdapter);
        }
    }

    /**
     * Inner adapter for the grid row. It reads the outer selected index, callback and inflater,
     * and indexes directly into the list reference it was last given for the active mode.
     */
    private class VideoListGridAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private List<ProgramLiveVideoBean> videoBeanList;
        private List<ProgramBean> programList;
        private int coverImgWidth = 0;
        private int coverImgHeight = 0;
        private boolean isVideoData = true;

        VideoListGridAdapter(Context context) {
            // Cell width is the screen width minus two 12 dp margins, split three ways. At 1080 px
            // and density 3: (1080 − 72) / 3 = 336 px wide and 336 × 9 / 16 = 189 px high.
            int margin = 12;
            coverImgWidth = (com.galnefen.android.util.CommonUtil.getDeviceSize(context).x
                    - com.galnefen.android.util.CommonUtil.dp2px(context, margin) * 2) / 3;// 一行放3个
            coverImgHeight = coverImgWidth * 9 / 16;// 长宽比16：9
        }

        void setVideoListData(List<ProgramLiveVideoBean> videoBeanList) {
            this.videoBeanList = videoBeanList;
            isVideoData = true;
            notifyDataSetChanged();
        }

        void setProgramListData(List<ProgramBean> programList) {
            this.programList = programList;
            isVideoData = false;
            notifyDataSetChanged();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder viewHolder;
            View view = layoutInflater.inflate(R.layout.livedetail_videolist_video_item, parent, false);
            viewHolder = new VideoViewHolder(view);

            return viewHolder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            VideoViewHolder viewHolder = (VideoViewHolder) holder;
            String coverUrl = "";
            String videoName = "";

            // isVideoData picks which stored list the position indexes into; the other list is
            // ignored.
            if (isVideoData) {
                ProgramLiveVideoBean bean = videoBeanList.get(position);
                coverUrl = bean.getStills();
                videoName = bean.getLiveName();
            } else {
                ProgramBean bean = programList.get(position);
                coverUrl = bean.getStills();
                videoName = bean.getProgramName();
            }

            ViewGroup.LayoutParams layoutParams = viewHolder.coverRl.getLayoutParams();
            // Only the height is forced so every cover keeps the 16:9 ratio computed above. The
            // image URL is requested at the cell width.
            layoutParams.height = coverImgHeight;
            viewHolder.coverRl.setLayoutParams(layoutParams);
            ImageProcessHelper.loadMiddleCover(viewHolder.coverIv, ImageProcessHelper.getResizedWidthImgUrl(coverUrl, coverImgWidth));

            viewHolder.videoNameTv.setText(videoName);
            // The cell matching the shared selected index shows the playing icon and selected
            // text.
            if (liveVideoListSelectedIdx == position) {
                viewHolder.playingIconIv.setVisibility(View.VISIBLE);
                viewHolder.videoNameTv.setSelected(true);
            } else {
                viewHolder.playingIconIv.setVisibility(View.GONE);
                viewHolder.videoNameTv.setSelected(false);
            }

            // The tag stores the bind position, which the click handler compares with the selected
            // index.
            viewHolder.clickView.setTag(position);
            viewHolder.clickView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (isVideoData) {
                        int clickIdx = (int) v.getTag();
                        // Tapping the already selected cell does nothing. The selection moves only
                        // if a callback exists and returns true, and the whole grid is then
                        // rebound.
                        if (liveVideoListSelectedIdx != clickIdx) {
                            boolean switchSuccess = false;
                            if (callback != null) {
                                switchSuccess = callback.onLiveVideoSwitch(videoBeanList.get(clickIdx), clickIdx);
                            }

                            if (switchSuccess) {
                                KLog.i("点击选中：" + clickIdx);

                                liveVideoListSelectedIdx = clickIdx;
                                notifyDataSetChanged();
                            }
                        }
                    } else {
                        KLog.i("点击选中：" + position);
                        int clickIdx = (int) v.getTag();
                        if (liveVideoListSelectedIdx != clickIdx) {
                            boolean switchSuccess = false;
                            if (callback != null) {
                                // Uses the captured bind position, which equals the tag set above.
                                switchSuccess = callback.onProgramClick(programList.get(position), position);
                            }

                            if (switchSuccess) {
                                liveVideoListSelectedIdx = clickIdx;
                                notifyDataSetChanged();
                            }
                        }
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            if (isVideoData) {
                return videoBeanList != null ? videoBeanList.size() : 0;
            } else {
                return programList != null ? programList.size() : 0;
            }
        }
    }

    private class VideoViewHolder extends RecyclerView.ViewHolder {
        View coverRl;
        ImageView coverIv;
        View playingIconIv;
        View clickView;
        TextView videoNameTv;

        VideoViewHolder(View itemView) {
            super(itemView);

            coverRl = itemView.findViewById(R.id.cover_rl);
            coverIv = itemView.findViewById(R.id.cover_iv);
            playingIconIv = itemView.findViewById(R.id.playing_icon_iv);
            clickView = itemView.findViewById(R.id.click_view);
            videoNameTv = itemView.findViewById(R.id.video_name_tv);
        }
    }

    private class DotInfoViewHolder extends RecyclerView.ViewHolder {
        View itemLL;
        TextView timeTv;
        TextView titleTv;
        ImageView timeBgIv;

        DotInfoViewHolder(View itemView) {
            super(itemView);

            itemLL = itemView.findViewById(R.id.item_ll);
            timeTv = itemView.findViewById(R.id.time_tv);
            titleTv = itemView.findViewById(R.id.title_tv);
            timeBgIv = itemView.findViewById(R.id.time_bg_iv);
        }
    }

    /**
     * The two boolean methods decide whether the grid accepts a new selection. onDotStatusChange
     * fires when a future dot's time arrives, and onSelectVideoDot fires for taps on enabled dots.
     */
    public interface Callback {
        //录播视频切换
        boolean onLiveVideoSwitch(ProgramLiveVideoBean videoBean, int position);

        //频道节目单切换
        boolean onProgramClick(ProgramBean programBean, int position);

        //段点可用时间到了
        void onDotStatusChange(String id);

        //切换弹幕描点
        void onSelectVideoDot(VideoDotBean dotBean);
    }

    /**
     * Posted through a main-looper Handler, so run() executes on the main thread. It always removes
     * itself from the map, even when cancelled, so a later bind can schedule a fresh task for the
     * same dot.
     */
    class DotStatusTimerTask extends TimerTask {
        String dotId = "";
        boolean canceled = false;

        @Override
        public void run() {
            dotStatusTimerTaskMap.remove(dotId);
            // The callback is read when the task fires, not when it was posted.
            if (!canceled && callback != null) {
                callback.onDotStatusChange(dotId);
            }
        }
    }
}
