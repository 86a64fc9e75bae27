/*
 * Adapts search results for a RecyclerView and shows one kind at a time, chosen by mType: 0 shows
 * channel rows from channelBeanList, 1 shows program grid cells, and any other value shows video
 * cells, with both of those taken from searchContentBeanList. onCreateViewHolder, onBindViewHolder
 * and getItemCount all read mType instead of the view type, so setmType has to be called before
 * data is set and the view is laid out, and must stay the same while holders exist. The set
 * methods replace a list and rebuild mHashMap from the ids, and the add methods extend both. A tap
 * on the subscribe button goes to SubscribeListener after a login check, and the caller can swap
 * in the updated bean with changeSubScriptionData. GridSpaceItemDecoration spaces the cells in two
 * columns.
 */
package com.elnenix.yangfan.ui.adapter;

import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galnefen.android.components.RoundCornerImageView;
import com.galnefen.android.helper.ImageProcessHelper;
import com.galnefen.android.log.KLog;
import com.galnefen.android.util.DateUtil;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.helper.GotoActivityHelper;
import com.elnenix.yangfan.helper.StringHelper;
import com.elnenix.yangfan.http.bean.ChannelBean;
import com.elnenix.yangfan.http.bean.SearchContentBean;
import com.elnenix.yangfan.http.bean.SearchProgramBean;
import com.elnenix.yangfan.http.bean.SearchVideoBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ChannelQueryResultAdapter extends RecyclerView.Adapter
{
    /**
     * Holds the entries for the program and video modes; each entry is converted to the bean class
     * of the current mode when it is bound.
     */
    private List<SearchContentBean> searchContentBeanList;
    /**
     * Taken from the parent in onCreateViewHolder and used by the bind methods and click handlers,
     * which works because RecyclerView creates a holder before it binds one.
     */
    private Context context;
    private List<ChannelBean> channelBeanList;
    /**
     * Defaults to 0, the channel mode, until setmType is called.
     */
    private int mType;
    /**
     * Maps a channel id or content id to a list position. The set methods clear it together with
     * the lists, so entries from earlier result sets do not stay here.
     */
    private HashMap<String, Integer> mHashMap;
    /**
     * Called from the subscribe button of channel rows, so it must be set before a logged-in user
     * can tap such a row.
     */
    private ChannelQueryResultAdapter.SubscribeListener listener;
    public interface SubscribeListener{
        /**
         * status is 1 when the channel was not booked at tap time and 2 when it was.
         */
        void subsribe(int position,ChannelBean channelBean,int status);
    }
    private String pageStr;
    private String searchKey;
    /**
     * One layout resource is inflated for every holder whatever mType is, so it must contain the
     * view ids of the holder class for the chosen mode.
     */
    private int layoutId;
    public ChannelQueryResultAdapter(int layoutId,String searchKey)
    {
        searchContentBeanList = new ArrayList<>();
        channelBeanList = new ArrayList<>();
        mHashMap = new HashMap<>();
        this.layoutId = layoutId;
        this.searchKey = searchKey;
    }

    /**
     * An empty or null key is ignored, and the previous key stays in use for highlighting titles.
     */
    public void setSearchKey(String searchKey) {
        if (!TextUtils.isEmpty(searchKey)){
            this.searchKey = searchKey;
        }
    }
    public void setListener(SubscribeListener listener) {
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType)
    {
        context = parent.getContext();
        View view = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
        // viewType is not consulted; the holder class follows mType alone.
        if (mType == 1)
        {
            return new ChannelQueryResultAdapter.MyGridViewHolder(view);
        }else if(mType == 0){
            return new ChannelQueryResultAdapter.SerchChannelViewHolder(view);
        }else{
            return new ChannelQueryResultAdapter.VideoStaggerHolder(view);

        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
    {
        if (mType == 1){
            // getContentBean converts the generic search entry into the program bean used by this
            // mode.
            final SearchProgramBean bean = searchContentBeanList.get(position).getContentBean(SearchProgramBean.class);
            ChannelQueryResultAdapter.MyGridViewHolder vh = (ChannelQueryResultAdapter.MyGridViewHolder) holder;
            String url;
            // The program picture is preferred and the channel logo is the fallback when no
            // picture is set; either URL is then resized to the grid cell width from
            // channel_query_grid_dimens.
            if (TextUtils.isEmpty(bean.getPics())) {
                url = bean.getChannelLogo();
            }else {
                url = bean.getPics();
            }
            String imgUrl = ImageProcessHelper.getResizedWidthImgUrl(url,context.getResources().getDimensionPixelSize(R.dimen.channel_query_grid_dimens ));
            ImageProcessHelper.loadMiddleCover(vh.imageView,imgUrl);
            // Status 2 shows the livebtn flag and an online count when that count is above zero.
            // Status 3 shows the reviewbtn flag with the start-to-end length, and status 1 shows
            // the preview icon and clears the label. Any other status leaves the flag and label as
            // the recycled view last had them.
            if (bean.getStatus() == 2)
            {
                vh.liveFlag.setImageResource(R.drawable.livebtn);
                if (bean.getOnlineCount()>0){
                    vh.liveDuration.setVisibility(View.VISIBLE);
                    vh.liveDuration.setText(StringHelper.getUIFormatCount(bean.getOnlineCount()) + "在看");
                }else {
                    vh.liveDuration.setVisibility(View.GONE);
                }
                vh.liveFlag.setVisibility(View.VISIBLE);
            }
            else if (bean.getStatus() == 3)
            {
                vh.liveDuration.setVisibility(View.VISIBLE);
                // Seconds between start and end time, shown through formatSec2HHMMSS.
                long durTimeSec = DateUtil.getSearchDiffSecTime(bean.getStartTime(), bean.getEndTime());
                vh.liveDuration.setText(DateUtil.formatSec2HHMMSS(durTimeSec, false));
                vh.liveFlag.setImageResource(R.drawable.reviewbtn);
                vh.liveFlag.setVisibility(View.VISIBLE);
            }
            else if (bean.getStatus() == 1)
            {
                vh.liveFlag.setVisibility(View.VISIBLE);
                vh.liveFlag.setImageResource(R.drawable.preview_icon);
                vh.liveDuration.setText("");
            }

            if (bean.getStatus() == 2)
            {
                vh.liveIcon.setVisibility(View.GONE);
            }
            else
            {
                vh.liveIcon.setVisibility(View.GONE);
            }

            vh.titleTextView.setText(bean.getTitle());
            SearchResultAdapter.setSearchTextColor(vh.titleTextView,searchKey);
            // A count of zero is still shown; only a negative count hides the label.
            if (0<=bean.getViewCount()){
                vh.viewCount.setVisibility(View.VISIBLE);
                vh.viewCount.setText(StringHelper.getUIFormatCount(bean.getViewCount()) + "看过");
            }else{
                vh.viewCount.setVisibility(View.GONE);
            }
            String timeStr;
            // A start time of 0 shows the live_no_starttime text in the unstarted colour; any
            // other value shows the formatted start time in the normal time colour.
            if (0 == bean.getStartTime()) {
                timeStr = context.getString(R.string.live_no_starttime);
                vh.timeTxt.setTextColor(context.getResources().getColor(R.color.live_unstarted_textcolor));
            }
            else {
                timeStr = DateUtil.getSearchDateTimeStr(bean.getStartTime());
                vh.timeTxt.setTextColor(context.getResources().getColor(R.color.live_time_textcolor));
            }
            vh.timeTxt.setText(timeStr);
            // The label is hidden when the resulting text is empty, whether it came from the
            // resource or from the formatted time.
            if (TextUtils.isEmpty(timeStr)){
                vh.timeTxt.setVisibility(View.GONE);
            }else{
                vh.timeTxt.setVisibility(View.VISIBLE);
            }

            // The listener captures this bean, so a recycled holder gets a new listener on every
            // bind and opens the bean it was last bound to.
            vh.clickView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    GotoActivityHelper.gotoSearchProgramDetailActivity(context, bean);
                }
            });
        }else if(mType == 0){
            bindSerchChannelHolder(holder,position);
        }else{
            bindSerchVideoHolder(holder,position);
        }
    }
    /**
     * Fills a video cell from the entry at position, converted to a video bean: resized cover,
     * duration from getvLength, highlighted title, view count and build time, plus a tap that
     * opens the player.
     */
    private void bindSerchVideoHolder(RecyclerView.ViewHolder holder, int position){
        VideoStaggerHolder vh = (VideoStaggerHolder)holder;
        final SearchVideoBean  bean = searchContentBeanList.get(position).getContentBean(SearchVideoBean.class);

        boolean isCharged = bean.isCharge();

        // Charged videos show the tag; others use INVISIBLE rather than GONE, so the cell keeps
        // the tag's space in its layout.
        if (isCharged)
        {
            vh.tagIv.setVisibility(View.VISIBLE);
        }
        else
        {
            vh.tagIv.setVisibility(View.INVISIBLE);
        }
        String imgUrl = ImageProcessHelper.getResizedWidthImgUrl(bean.getPics(),context.getResources().getDimensionPixelSize(R.dimen.channel_query_grid_dimens ));
        ImageProcessHelper.loadMiddleCover(vh.imageView,imgUrl);
        vh.liveDuration.setText(DateUtil.formatSec2HHMMSS(bean.getvLength(), false));
        vh.titleTextView.setText(bean.getTitle());
        SearchResultAdapter.setSearchTextColor(vh.titleTextView,searchKey);
        if (0<=bean.getViewCount()){
            vh.viewCount.setVisibility(View.VISIBLE);
            vh.viewCount.setText(StringHelper.getUIFormatCount(bean.getViewCount()) + "看过");
        }else{
            vh.viewCount.setVisibility(View.GONE);
        }
        String timeStr = DateUtil.getSearchDateTimeStr(bean.getBuildTime());
        vh.timeTxt.setText(timeStr);
        if (TextUtils.isEmpty(timeStr)){
            vh.timeTxt.setVisibility(View.GONE);
        }else{
            vh.timeTxt.setVisibility(View.VISIBLE);
        }
        vh.clickView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the player with the content id and an empty second argument.
                GotoActivityHelper.gotoPlayVideoActivity(context, bean.getContentId(), "");
            }
        });

    }
    /**
     * Both click listeners capture position. The row tap reads the list at that index when tapped,
     * while the subscribe tap uses the bean captured at bind time.
     */
    private void bindSerchChannelHolder(RecyclerView.ViewHolder holder, final int position){
        ChannelQueryResultAdapter.SerchChannelViewHolder vh = (ChannelQueryResultAdapter.SerchChannelViewHolder)holder;
        final ChannelBean  bean = channelBeanList.get(position);

        String logoStr = bean.getHostUserIcon();
        // The host user icon serves as the logo, resized to the list icon size, with
        // channel_logo_default passed to the loader as its placeholder.
        String imgUrl = ImageProcessHelper.getResizedWidthImgUrl(logoStr, context.getResources().getDimensionPixelSize(R.dimen.channel_query_list_dimens));
        ImageProcessHelper.loadMiddleImg(vh.logo, imgUrl, R.drawable.channel_logo_default);

        // The button image reflects isBooked at bind time and changes only when the row is bound
        // again.
        if (!bean.isBooked())
        {
            vh.subscriptionBtn.setImageResource(R.drawable.subscription_btn);
        }
        else
        {
            vh.subscriptionBtn.setImageResource(R.drawable.subscription_btn_cancel);
        }
        vh.channelName.setText(bean.getName());
        vh.channelSummary.setText(bean.getSummary());
        if (0<=bean.getViewCount()){
            vh.viewCount.setVisibility(View.VISIBLE);
            vh.viewCount.setText(StringHelper.getUIFormatCount(channelBeanList.get(position).getViewCount()) + "来过");
        }else{
            vh.viewCount.setVisibility(View.GONE);
        }
        if (bean.getSubscriptionCount()>=0){
            vh.subSciptionCount.setVisibility(View.VISIBLE);
            vh.subSciptionCount.setText(StringHelper.getUIFormatCount(bean.getSubscriptionCount()) + "订阅");
        }else{
            vh.subSciptionCount.setVisibility(View.GONE);
        }
        vh.subscriptionBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The type is worked out at tap time from the bound bean: not booked gives 1,
                // booked gives 2.
                int type = 1;
                if (bean.isBooked()){
                    type = 2;
                }
                // Without a login the tap is only logged and the listener is not called.
                if (!GotoActivityHelper.checkLogin(context))
                {
                    KLog.i("还未登录，不能订阅");
                    return;
                }
                listener.subsribe(position,bean,type);
            }
        });
        SearchResultAdapter.setSearchTextColor(vh.channelName,searchKey);
        vh.itemView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Reads the list at tap time, so a bean replaced through changeSubScriptionData is
                // the one passed on.
                GotoActivityHelper.clickChannel(context, channelBeanList.get(position));
            }
        });
    }

    @Override
    public int getItemCount()
    {
        // Mode 0 counts channels and every other mode counts search content, so only the list for
        // the current mode matters.
        if (mType == 0){
            return channelBeanList.size();
        }else{
            return searchContentBeanList.size();
        }
    }

    /**
     * Does not call notifyDataSetChanged itself; the set and add methods do.
     */
    public void setmType(int mType)
    {
        this.mType = mType;
    }

    /**
     * Replaces the channel list and rebuilds the id-to-position map; a null or empty list clears
     * both and still notifies, so the view empties.
     */
    public void setChannelData(List<ChannelBean> list){
        channelBeanList.clear();
        mHashMap.clear();
        if (list == null || list.size() == 0)
        {
            notifyDataSetChanged();
            return;
        }
        KLog.i(list.size());
        channelBeanList.addAll(list);
        // Each channel id maps to its index; a repeated id ends with the later index because put
        // overwrites.
        for (int i=0;i<list.size();i++){
            mHashMap.put(list.get(i).getId(),i);
        }

        notifyDataSetChanged();
    }
    /**
     * Replaces the content list and rebuilds the map from content ids; a null or empty list clears
     * both and still notifies.
     */
    public void setSearchContentData(List<SearchContentBean> list){

        searchContentBeanList.clear();
        mHashMap.clear();
        if (list == null || list.size() == 0)
        {
            notifyDataSetChanged();
            return;
        }
        KLog.i(list.size());
        searchContentBeanList.addAll(list);
        // Mapping stops at the first content id already present, so the entries after it stay in
        // the list but get no map entry, and addSearchContentData later treats their ids as new.
        for (int i=0;i<list.size();i++){
            if (mHashMap.containsKey(list.get(i).getContentId()))
                break;
            mHashMap.put(list.get(i).getContentId(),i);
        }
        notifyDataSetChanged();
    }
    /**
     * Replaces the bean at position without notifying, so the row is redrawn only when the caller
     * notifies or it is bound again; position must lie within channelBeanList, or set throws
     * IndexOutOfBoundsException.
     */
    public void changeSubScriptionData(final int position,final ChannelBean channelBean){
        channelBeanList.set(position,channelBean);
    }
    /**
     * Appends a page of content; list must not be null. A new id is appended and mapped to
     * mHashMap.size() read before the put, which is the count of ids mapped so far: with map {a:0,
     * b:1}, adding c maps c to 2. An id already in the map is inserted at its recorded index,
     * which shifts later entries down, and the map stays unchanged.
     */
    public void addSearchContentData(List<SearchContentBean> list){
        for (int i=0;i<list.size();i++){
            if (mHashMap.containsKey(list.get(i).getContentId()))
                searchContentBeanList.add(mHashMap.get(list.get(i).getContentId()),list.get(i));
            else{
                searchContentBeanList.add(list.get(i));
                mHashMap.put(list.get(i).getContentId(),mHashMap.size());
            }
        }
        notifyDataSetChanged();
    }
    /**
     * Follows the same steps as addSearchContentData for channels, keyed by channel id.
     */
    public void addChannelData(List<ChannelBean> list){
        for (int i=0;i<list.size();i++){
            if (mHashMap.containsKey(list.get(i).getId()))
                channelBeanList.add(mHashMap.get(list.get(i).getId()),list.get(i));
            else{
                channelBeanList.add(list.get(i));
                mHashMap.put(list.get(i).getId(),mHashMap.size());
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Holder for program grid cells; findViewById returns null for any id that layoutId does not
     * contain.
     */
    public class MyGridViewHolder extends RecyclerView.ViewHolder
    {
        public TextView titleTextView,liveDuration,viewCount,timeTxt;
        public ImageView imageView,liveFlag,liveIcon;
        public View clickView;
        /**
         * Shadows RecyclerView.ViewHolder.itemView and holds the same view.
         */
        public View itemView;

        public MyGridViewHolder(View itemView)
        {
            super(itemView);
            this.itemView = itemView;
            liveDuration = (TextView) itemView.findViewById(R.id.live_or_duration_count);
            imageView = (ImageView) itemView.findViewById(R.id.query_content_iv);
            titleTextView = (TextView) itemView.findViewById(R.id.query_grid_title);
            clickView = itemView.findViewById(R.id.click_view);
            liveIcon = (ImageView)itemView.findViewById(R.id.live_icon);
            liveFlag = (ImageView)itemView.findViewById(R.id.live_flag);
            viewCount = (TextView)itemView.findViewById(R.id.view_count);
            timeTxt = (TextView)itemView.findViewById(R.id.timetext);
        }
    }
    /**
     * Holder for video cells, found by the video_ ids in the same layoutId.
     */
    public class VideoStaggerHolder extends RecyclerView.ViewHolder
    {
        public TextView titleTextView,liveDuration,timeTxt;
        public TextView viewCount;
        public ImageView imageView,tagIv;
        public View clickView;
        public View itemView;

        public VideoStaggerHolder(View itemView)
        {
            super(itemView);
            this.itemView = itemView;
            liveDuration = (TextView) itemView.findViewById(R.id.video_duration_count);
            imageView = (ImageView) itemView.findViewById(R.id.video_content_iv);
            tagIv = (ImageView) itemView.findViewById(R.id.tag_iv);
            titleTextView = (TextView) itemView.findViewById(R.id.video_grid_title);
            clickView = itemView.findViewById(R.id.click_view);
            viewCount = (TextView)itemView.findViewById(R.id.video_view_count);
            timeTxt = (TextView)itemView.findViewById(R.id.video_timetext);
        }
    }
    /**
     * Holder for channel rows; the enclosing adapter's bind method reaches its private views
     * directly.
     */
    public class SerchChannelViewHolder extends RecyclerView.ViewHolder
    {
        private TextView channelName,channelSummary,subSciptionCount;
        private ImageView subscriptionBtn;
        public RoundCornerImageView logo;
        public TextView viewCount;
        public View itemView;
        

        public SerchChannelViewHolder(View itemView)
        {
            super(itemView);
            this.itemView = itemView;
            channelName = (TextView) itemView.findViewById(R.id.serch_channel_name);
            logo = (RoundCornerImageView) itemView.findViewById(R.id.serch_channel_logo);
            subscriptionBtn = (ImageView) itemView.findViewById(R.id.serch_channel_subscription_btn);
            viewCount = (TextView) itemView.findViewById(R.id.serch_channel_view);
            channelSummary = (TextView) itemView.findViewById(R.id.serch_channel_summary);
            subSciptionCount = (TextView) itemView.findViewById(R.id.serch_channel_subscription_count);
        }
    }
    /**
     * Spaces cells in two columns: even adapter positions form the left column and odd ones the
     * right. The outer edge of each cell gets leftRightMargin and the inner edge gets half of
     * seperator, so the gap between the columns is seperator.
     */
    public static class GridSpaceItemDecoration extends RecyclerView.ItemDecoration
    {
        private int leftRightMargin = 0;
        private int seperator = 0;
        private ChannelQueryResultAdapter mAdapter = null;
        private int top;
        /**
         * right is stored as the column gap and t as the vertical spacing.
         */
        public GridSpaceItemDecoration(int left, int right, int t, ChannelQueryResultAdapter adapter)
        {
            this.leftRightMargin = left;
            this.seperator = right;
            this.top = t;
            this.mAdapter = adapter;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state)
        {
            // A view being removed reports NO_POSITION, which is negative, so its outRect is left
            // unchanged.
            int position = parent.getChildAdapterPosition(view); 
            if (position >= 0){
                // Every cell gets half the spacing below it. The first two cells, the top row, get
                // the full spacing above and the rest get half, so rows sit t apart and the first
                // row sits t from the top. With left 20, right 10 and t 16, position 0 gets left
                // 20, right 5, top 16, bottom 8, and position 3 gets left 5, right 20, top 8,
                // bottom 8.
                outRect.bottom = top/2;
                if(position == 0||position == 1){
                    outRect.top = top;
                }else{
                        outRect.top = top/2;
                }
                if (position % 2 == 0)
                {
                        outRect.left = leftRightMargin;
                        outRect.right = seperator / 2;
                }
                else
                {   
                        outRect.left = seperator / 2;
                        outRect.right = leftRightMargin;

                }
            }

        }
    }

}
