/*
 * Feeds a RecyclerView for a channel's main page: adapter position 0 is a video player holder
 * supplied from outside, position 1 is a service/menu header, and each later position maps to
 * contentBeanList at index position - 2, or to one no-content row when that list is empty. The
 * list style from setStyle decides how rows look: styles 3 and 4 pick a view type per item from
 * its content type and parsed content bean, and any other style is itself returned as the view
 * type. setmChannelPlayerTopViewHolder and setChannelData must run before the first layout,
 * because the player and header rows read those fields when they are created and bound. setData
 * replaces all rows, while addData and addAlbumData append, and all three share contentMap to skip
 * ids already present. The two nested decorations read the adapter's style, item count and
 * position mapping to space out list or grid rows.
 */
package com.elnenix.yangfan.ui.adapter;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.galnefen.android.base.GalnefenApplication;
import com.galnefen.android.helper.ImageProcessHelper;
import com.galnefen.android.log.KLog;
import com.galnefen.android.util.CommonUtil;
import com.galnefen.android.util.DateUtil;
import com.elnenix.library.base.BaseRecyclerViewAdapter;
import com.elnenix.yangfan.AppApplication;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.component.DividerItemDecoration;
import com.elnenix.yangfan.component.ServiceView;
import com.elnenix.yangfan.helper.GotoActivityHelper;
import com.elnenix.yangfan.helper.StringHelper;
import com.elnenix.yangfan.http.bean.AlbumBean;
import com.elnenix.yangfan.http.bean.ArticleBean;
import com.elnenix.yangfan.http.bean.ChannelBean;
import com.elnenix.yangfan.http.bean.ChannelDetailBean;
import com.elnenix.yangfan.http.bean.ChannelMenuBean;
import com.elnenix.yangfan.http.bean.ColumnContentBean;
import com.elnenix.yangfan.http.bean.InformationBean;
import com.elnenix.yangfan.http.bean.NewsBannerBean;
import com.elnenix.yangfan.http.bean.NewsImageBean;
import com.elnenix.yangfan.http.bean.ProgramBean;
import com.elnenix.yangfan.http.bean.SubjectDataBean;
import com.elnenix.yangfan.http.bean.VideoBean;
import com.elnenix.yangfan.ui.viewholder.AlbumViewHolder;
import com.elnenix.yangfan.ui.viewholder.AudioViewHolder;
import com.elnenix.yangfan.ui.viewholder.BigPicViewHolder;
import com.elnenix.yangfan.ui.viewholder.ChannelPlayerTopViewHolder;
import com.elnenix.yangfan.ui.viewholder.EmptyViewHolder;
import com.elnenix.yangfan.ui.viewholder.InfoBigImgViewHolder;
import com.elnenix.yangfan.ui.viewholder.InfoSingleImgViewHolder;
import com.elnenix.yangfan.ui.viewholder.InfoThreeImgViewHolder;
import com.elnenix.yangfan.ui.viewholder.InvitationViewHolder;
import com.elnenix.yangfan.ui.viewholder.LinkBigImgViewHolder;
import com.elnenix.yangfan.ui.viewholder.LinkSingleImgViewHolder;
import com.elnenix.yangfan.ui.viewholder.LinkThreeImgViewHolder;
import com.elnenix.yangfan.ui.viewholder.RcmdAlbumViewHolder;
import com.elnenix.yangfan.ui.viewholder.RcmdLiveViewHolder;
import com.elnenix.yangfan.ui.viewholder.RcmdSubjectViewHolder;
import com.elnenix.yangfan.ui.viewholder.RcmdVideoViewNewHolder;
import com.elnenix.yangfan.ui.viewholder.ShopSingleImgViewHolder;
import com.elnenix.yangfan.ui.viewholder.ShopThreeImgViewHolder;
import com.elnenix.yangfan.ui.viewholder.UncompDataViewHolder;
import com.elnenix.yangfan.ui.viewholder.VideoSmallPicHolder;
import com.elnenix.yangfan.ui.viewholder.VideoStaggerHolder;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 频道主页内容适配器
 */
public class ChannelMainContentAdapter extends BaseRecyclerViewAdapter {

    /**
     * View type codes returned by getItemViewType. They lie between 100 and 400, while the list
     * styles that are also used directly as view types (1, 5, 6, 9, 10, 11 in onCreateViewHolder)
     * are small numbers, so the two sets never collide in onCreateViewHolder's switch.
     */
    public static final int ITEM_VIEW_TYPE_UNCOMPATIBLE = 310; // 栏目数据不兼容
    private static final int ITEM_VIEW_TYPE_HEADER = 100; // 频道头
    private static final int ITEM_VIEW_TYPE_VIDEO_PLAY = 101; // 视频播放
    private static final int ITEM_VIEW_TYPE_INFO_SINGLE_IMG = 201; // 单图文
    private static final int ITEM_VIEW_TYPE_INFO_THREE_IMG = 202; // 三图文
    private static final int ITEM_VIEW_TYPE_INFO_BIG_IMG = 203; // 大图文
    public static final int ITEM_VIEW_TYPE_ARTICLE_SINGLE_IMG = 311; // 文章单小图
    public static final int ITEM_VIEW_TYPE_ARTICLE_BIG_IMG = 312; // 文章单大图
    public static final int ITEM_VIEW_TYPE_ARTICLE_THREE_IMG = 313; // 文章多图
    public static final int ITEM_VIEW_TYPE_AUDIO = 315; // 音频
    private static final int ITEM_VIEW_TYPE_RCMD_VIDEO = 302; // 视频
    private static final int ITEM_VIEW_TYPE_RCMD_ALBUM = 303; // 剧集
    private static final int ITEM_VIEW_TYPE_RCMD_LIVE = 304; // 直播
    private static final int ITEM_VIEW_TYPE_RCMD_POST = 306; // 帖子
    private static final int ITEM_VIEW_TYPE_RCMD_SUBJECT = 307; // 专题
    public static final int ITEM_VIEW_TYPE_ATLAS = 314;
    private static final int ITEM_VIEW_TYPE_NO_CONTENT = 305; // 没有数据
    private static final int ITEM_VIEW_TYPE_VIDEO_SMALL_PIC = 400; // 视频小图

    /**
     * Content rows in display order; the item at index i is shown at adapter position i + 2.
     * setData, addData and addAlbumData change it inside synchronized(this), and binding reads it
     * by index.
     */
    private List<ColumnContentBean> contentBeanList = new CopyOnWriteArrayList<>();
    private Context mContext; // 上下文

    /**
     * Either a fixed row style used as the view type for every content row, or 3/4, which makes
     * getItemViewType choose a type per item.
     */
    private int style; // 列表样式
    /**
     * The one holder handed back for adapter position 0; the adapter never inflates it, so this
     * must be set before the list lays out its first row.
     */
    private ChannelPlayerTopViewHolder mChannelPlayerViewHolder; // 视频播放的view
    /**
     * Forwarded to ServiceView when the header row at position 1 is bound; replaced as a whole by
     * setChannelData.
     */
    private List<ChannelMenuBean> menus = new ArrayList<>();
    /**
     * Channel details for the header row; may be null, and ServiceHolder.setData only logs that
     * case.
     */
    private ChannelDetailBean detailBean;
    /**
     * Starts true so that before any setData the list shows just the player and header rows (count
     * 2); setData recomputes it from the new list size.
     */
    private boolean hasChannelContent = true; // 频道内容是否存在，默认有
    private String channelId;
    /**
     * Acts as a set of ids already in contentBeanList (key and value are the same id), so repeated
     * ids in later pages are skipped.
     */
    private Map<String, String> contentMap = new HashMap();
    /**
     * Total horizontal space used up by margins and the gap in a two-column row; only recomputed
     * when style 6 is set and passed to AlbumViewHolder.
     */
    private int gridSpace = 0; // 小图格间距
    /**
     * Screen size, fetched once on first use by getDeviceSize and then reused for every video
     * cover.
     */
    private Point deviceSize = null;

    public ChannelMainContentAdapter(Context context) {
        mContext = context;
        deviceSize = null;
    }

    public int getStyle() {
        return style;
    }

    /**
     * attachToRoot is false so RecyclerView adds the view itself, while parent still supplies the
     * layout params the inflated root needs.
     */
    private View inflate(ViewGroup parent, int layoutRes) {
        return LayoutInflater.from(parent.getContext()).inflate(layoutRes, parent, false);
    }

    /**
     * Chooses a layout for an information item in this order: model id 2 or more than one space
     * picture gives the three-image row; the listed big-image model ids, a non-empty big image,
     * model id 12 or any banner give the big-image row; anything else gives the single-image row.
     * Null input returns -1, which onCreateViewHolder has no case for, so that row gets an
     * EmptyViewHolder. Example: model id 5 with two space pictures gives
     * ITEM_VIEW_TYPE_INFO_THREE_IMG.
     */
    private int getInfoItemViewType(InformationBean informationBean) {
        if (null == informationBean) {
            return -1;
        }
        List<NewsImageBean> spacePics = informationBean.getSpacePics();
        List<NewsBannerBean> banners = informationBean.getBanners();
        // 情报判断
        if (informationBean.getModelId() == 2 || (null != spacePics && spacePics.size() > 1)) {
            // 多图
            return ITEM_VIEW_TYPE_INFO_THREE_IMG;
        } else if (7 == informationBean.getModelId()
                || 10 == informationBean.getModelId()
                || 11 == informationBean.getModelId()
                || 8 == informationBean.getModelId()
                || 9 == informationBean.getModelId()
                ) {
            // 大图
            return ITEM_VIEW_TYPE_INFO_BIG_IMG;
        } else if (!TextUtils.isEmpty(informationBean.getBigImage())) {
            // 大图
            return ITEM_VIEW_TYPE_INFO_BIG_IMG;
        } else if (12 == informationBean.getModelId() || (null != banners && banners.size() > 0)) {
            // 大图
            return ITEM_VIEW_TYPE_INFO_BIG_IMG;
        } else {
            // 单图
            return ITEM_VIEW_TYPE_INFO_SINGLE_IMG;
        }
    }

    /**
     * Parses the raw content of an article item to read its cover type: 2 gives the big-image row,
     * 3 the multi-image row, and any other value, including 0 or a missing field, gives the
     * single-image row.
     */
    private static int getArticleItemViewType(Object objct) {
        if (null == objct) {
            return -1;
        }
        ArticleBean articleBean = null;
        try {
            // The content object is turned back into text and parsed again; malformed JSON only
            // logs and leaves articleBean null.
            articleBean = JSON.parseObject(objct.toString(), ArticleBean.class);
        } catch (JSONException e) {
            KLog.d("json exception");
        }
        // Null input or a failed parse returns -1, which falls through to onCreateViewHolder's
        // default case and shows an EmptyViewHolder.
        if (null == articleBean) {
            return -1;
        }
        int coverType = articleBean.getCoverType();
        if (coverType == 2) {
            // 大图
            return ITEM_VIEW_TYPE_ARTICLE_BIG_IMG;
        } else if (coverType == 3) {
            return ITEM_VIEW_TYPE_ARTICLE_THREE_IMG;
        }
        // 小图
        return ITEM_VIEW_TYPE_ARTICLE_SINGLE_IMG;
    }

    /**
     * The style must be set before items are bound, because getItemViewType and
     * LinearItemDecoration read it on every call.
     */
    public void setStyle(int style) {
        KLog.d("chencj" + style);
        this.style = style;
        if (style == 6) {
            // Two side margins plus one column gap, e.g. 12 px margins and an 8 px gap give 32 px.
            // Other styles keep whatever gridSpace already held.
            gridSpace = mContext.getResources().getDimensionPixelSize(R.dimen.channel_grid_item_left_right_margin) * 2
                    + mContext.getResources().getDimensionPixelSize(R.dimen.channel_grid_item_seperator);
        }
    }

    /**
     * The given holder is returned as-is for view type ITEM_VIEW_TYPE_VIDEO_PLAY, so the adapter
     * and its caller share the same player instance.
     */
    public void setmChannelPlayerTopViewHolder(ChannelPlayerTopViewHolder mChannelPlayerViewHolder) {
        this.mChannelPlayerViewHolder = mChannelPlayerViewHolder;
    }

    /**
     * 设置频道主页内容数据
     */
    public void setData(List<ColumnContentBean> list) {
        // Locks on the adapter so a replacement cannot interleave with addData or addAlbumData
        // appending to the same list and id map.
        synchronized (this) {
            KLog.d();
            // Rows after the first two before the change. When the list was empty this is 1,
            // because the no-content layout reports 3 rows.
            int oldItemCount = getItemCount() - 2; // 旧数据的条数

            // The list and contentMap are both replaced, so only ids in the new list keep
            // blocking those ids in addData and addAlbumData.
            contentBeanList.clear();
            // Clearing the id map together with the list means only ids in the new list keep
            // blocking later appends.
            contentMap.clear();
            if (list != null) {
                contentBeanList.addAll(list);
                for (int i = 0; i < contentBeanList.size(); i++) {
                    // A repeated id inside the given list is still added twice here, unlike in
                    // addData, because setData copies the list without checking the map.
                    contentMap.put(contentBeanList.get(i).getId(), contentBeanList.get(i).getId());
                }
            }
            // With no data the adapter switches to the three-row no-content layout, and back to
            // the content layout once data arrives.
            hasChannelContent = contentBeanList.size() > 0;
            // Counted after hasChannelContent is updated, so an empty new list counts as 1 (the
            // no-content row).
            int newItemCount = getItemCount() - 2; // 新数据的条数
            // Shrinking, e.g. 5 old rows and 3 new: positions 2 to 4 are reported changed, then 2
            // rows starting at position 5 are reported removed.
            if (oldItemCount > newItemCount) {
                notifyItemRangeChanged(2, newItemCount);
                notifyItemRangeRemoved(newItemCount + 2, oldItemCount - newItemCount);
            } else {
                // Growing or equal, e.g. 3 old rows and 5 new: positions 1 to 4 are reported
                // changed (the header included), then 2 rows are inserted at position 5; equal
                // counts insert 0 rows.
                notifyItemRangeChanged(1, oldItemCount + 1);
                notifyItemRangeInserted(oldItemCount + 2, newItemCount - oldItemCount);
            }
        }
    }

    /**
     * 设置频道数据
     */
    public void setChannelData(String channelId, ChannelDetailBean detailBean, List<ChannelMenuBean> menus) {
        // Only stores the values and does not notify; the header row shows them the next time
        // position 1 is bound.
        this.menus = menus;
        this.channelId = channelId;
        this.detailBean = detailBean;
    }

    /**
     * 添加item数据
     *
     * @param list 需要添加的数据
     */
    public void addData(List<ColumnContentBean> list) {
        // Appends a page of rows, skipping any whose id is already in contentMap, including
        // repeats within the same page, since each accepted id is recorded right away.
        synchronized (this) {
            // Only when rows were already shown is there an old last row that needs a refresh
            // after the append.
            boolean isChanged = false;
            if (contentBeanList.size() > 0) {
                isChanged = true;
            }
            // Adapter position right after the current last row, e.g. 4 rows give position 6.
            int insertPos = contentBeanList.size() + 2;
            if (null != list && list.size() > 0) {
                for (int i = 0; i < list.size(); i++) {
                    if (!contentMap.containsKey(list.get(i).getId())) {
                        contentBeanList.add(list.get(i));
                        contentMap.put(list.get(i).getId(), list.get(i).getId());
                    }
                }
                // Example: 4 rows and a page of 3, one of them a duplicate, leave 6 rows, so 2
                // rows are reported inserted at position 6. If every id was a duplicate the count
                // is 0.
                notifyItemRangeInserted(insertPos, contentBeanList.size() + 2 - insertPos);
                // Refreshing the old last row (position 5 in the example) lets it be laid out
                // again, which includes LinearItemDecoration's check for whether a row is the last
                // one.
                if (isChanged) {
                    notifyItemChanged(insertPos - 1);
                }
            }
        }
    }


    /**
     * Works like addData but keeps only items of content type 4 (the type startDetailActivity
     * opens as an album); items of any other type, or with known ids, are dropped.
     */
    public void addAlbumData(List<ColumnContentBean> list) {
        synchronized (this) {
            boolean isChanged = false;
            if (contentBeanList.size() > 0) {
                isChanged = true;
            }
            int insertPos = contentBeanList.size() + 2;
            if (null != list && list.size() > 0) {
                for (int i = 0; i < list.size(); i++) {
                    // The type filter runs together with the duplicate check, so a skipped
                    // non-album item never enters contentMap.
                    if (!contentMap.containsKey(list.get(i).getId()) && list.get(i).getType() == 4) {
                        contentBeanList.add(list.get(i));
                        contentMap.put(list.get(i).getId(), list.get(i).getId());
                    }
                }
                notifyItemRangeInserted(insertPos, contentBeanList.size() + 2 - insertPos);
                if (isChanged) {
                    notifyItemChanged(insertPos - 1);
                }
            }
        }
    }

    @Override
    public void onAttachedToRecyclerView(final RecyclerView recyclerView) {
        // For grid layouts, the player, header and no-content rows take the whole row width while
        // content rows take one column; other layout managers are left alone here.
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            final GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;

            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    RecyclerView.Adapter adapter = recyclerView.getAdapter();
                    // Asks the attached adapter rather than this instance, so the lookup follows
                    // whatever adapter the RecyclerView holds when spans are measured.
                    if (isFullSpanType(adapter.getItemViewType(position))) {
                        return gridLayoutManager.getSpanCount();
                    }
                    return 1;
                }
            });
        }
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        // The staggered-grid version of the same rule: full-width types are marked full span once
        // their view is attached and its layout params exist.
        if (isFullSpanType(getItemViewType(holder.getLayoutPosition()))) {
            ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
            if (lp instanceof StaggeredGridLayoutManager.LayoutParams) {
                ((StaggeredGridLayoutManager.LayoutParams) lp).setFullSpan(true);
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Positions 0 and 1 are fixed whatever the data; the no-content check comes next, so style
        // is never consulted for an empty channel.
        if (position == 0) {
            return ITEM_VIEW_TYPE_VIDEO_PLAY;
        } else if (position == 1) {
            return ITEM_VIEW_TYPE_HEADER;
        } else if (!hasChannelContent) {
            return ITEM_VIEW_TYPE_NO_CONTENT;
        } else if (style == 3 || style == 4) {
            // Styles 3 and 4 pick a layout per item. Example: an item of type 5 whose VideoBean
            // has isListPlay 0 becomes ITEM_VIEW_TYPE_RCMD_VIDEO, and with isListPlay 1 it becomes
            // ITEM_VIEW_TYPE_VIDEO_SMALL_PIC.
            ColumnContentBean columnContentBean = contentBeanList.get(getDataRealPosition(position));
            int type = columnContentBean.getType();
            if (type == 11) {
                return ITEM_VIEW_TYPE_RCMD_POST;
            } else if (type == 5) {
                // Any exception while reading the video bean falls back to the recommended-video
                // layout instead of failing the whole list.
                try {
                    VideoBean video = columnContentBean.getContentBean(VideoBean.class);
                    if (video.getIsListPlay() == 0) {
                        return ITEM_VIEW_TYPE_RCMD_VIDEO;
                    } else {
                        return ITEM_VIEW_TYPE_VIDEO_SMALL_PIC;
                    }
                } catch (Exception e) {
                    return ITEM_VIEW_TYPE_RCMD_VIDEO;
                }

            } else if (type == 4) {
                return ITEM_VIEW_TYPE_RCMD_ALBUM;
            } else if (type == 2) {
                return ITEM_VIEW_TYPE_RCMD_LIVE;
            } else if (type == 12) {
                return ITEM_VIEW_TYPE_RCMD_SUBJECT;
            } else if (type == 3) {
                // 情报
                InformationBean informationBean = columnContentBean.getContentBean(InformationBean.class);
                // May return -1 for a missing bean, which leads to an EmptyViewHolder in
                // onCreateViewHolder.
                return getInfoItemViewType(informationBean);
            } else if (type == 15) {
                // 外链
                return ColumnContentListAdapter.getLinkBeanItemViewType(columnContentBean.getContent());
            } else if (type == 16) {
                // 好物
                return ColumnContentListAdapter.getShopGoodsBeanItemViewType(columnContentBean.getContent());
            } else if (type == 22) {
                return getArticleItemViewType(columnContentBean.getContent());
            } else if (type == 23) {
                return ITEM_VIEW_TYPE_ATLAS;
            } else if (type == 24) {
                return ITEM_VIEW_TYPE_AUDIO;
            }
            // Content types not listed above get a row that only shows the incompatible-data
            // layout.
            return ITEM_VIEW_TYPE_UNCOMPATIBLE;

        } else {
            // Every content row shares one layout chosen by style, e.g. style 9 gives the
            // staggered video holder for all rows.
            return style;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Maps each view type to a layout and holder; several view types share one holder class,
        // so onBindViewHolder dispatches on the holder class and not on the view type.
        KLog.d(viewType);
        RecyclerView.ViewHolder viewHolder = null;
        View view;
        switch (viewType) {
            // The numeric cases 1, 5, 9, 6, 10 and 11 are list styles that getItemViewType returns
            // unchanged.
            case 1: // 大图样式
                view = inflate(parent, R.layout.col_content_big_pic_item);
                viewHolder = new BigPicViewHolder(view);
                break;
            case 5: // 视频列表样式
                view = inflate(parent, R.layout.channel_content_video_item);
                viewHolder = new VideoViewHolder(view);
                break;
            case 9: // 瀑布流视频列表样式
                view = inflate(parent, R.layout.col_video_staggered_item);
                viewHolder = new VideoStaggerHolder(view);
                break;
            case 6: // 剧集列表
                view = inflate(parent, R.layout.col_content_album_item);
                viewHolder = new AlbumViewHolder(view);
                break;
            // Styles 10 and 11 both use the live-program list row.
            case 10: // 直播样式
            case 11:
                view = inflate(parent, R.layout.channel_main_live_layout);
                viewHolder = new ChannelLiveViewHolder(view);
                break;
            case ITEM_VIEW_TYPE_NO_CONTENT: //没有数据
                view = inflate(parent, R.layout.channel_no_content_ly);
                viewHolder = new NoContentHolder(view);
                break;
            case ITEM_VIEW_TYPE_HEADER:
                view = inflate(parent, R.layout.channel_page_item_first);
                viewHolder = new ServiceHolder(view);
                break;
            case ITEM_VIEW_TYPE_VIDEO_PLAY:
                // Returns the externally supplied player holder and inflates nothing; if it was
                // never set, the result is null.
                viewHolder = mChannelPlayerViewHolder;
                break;
            case ITEM_VIEW_TYPE_VIDEO_SMALL_PIC: // 视频小图
                view = inflate(parent, R.layout.col_content_video_small_pic_item);
                viewHolder = new VideoSmallPicHolder(view);
                break;
            // Information, article and atlas rows with several images all share the three-image
            // holder and layout.
            case ITEM_VIEW_TYPE_INFO_THREE_IMG: // 多图样式
            case ITEM_VIEW_TYPE_ARTICLE_THREE_IMG:
            case ITEM_VIEW_TYPE_ATLAS:
                view = inflate(parent, R.layout.col_content_info_item_three_img);
                viewHolder = new InfoThreeImgViewHolder(view);
                break;
            case ITEM_VIEW_TYPE_INFO_SINGLE_IMG: // 情报 单图
            case ITEM_VIEW_TYPE_ARTICLE_SINGLE_IMG:
                view = inflate(parent, R.layout.col_content_info_item_single_img);
                viewHolder = new InfoSingleImgViewHolder(view);
                break;
            case ITEM_VIEW_TYPE_INFO_BIG_IMG: // 情报 大图
            case ITEM_VIEW_TYPE_ARTICLE_BIG_IMG:
                view = inflate(parent, R.layout.col_content_info_item_big_img);
                viewHolder = new InfoBigImgViewHolder(view);
                break;
            case ColumnContentListAdapter.ITEM_VIEW_TYPE_LINK_SINGLE_IMG: // 外链 单图文
                view = inflate(parent, R.layout.col_content_link_item_single_img);
                viewHolder = new LinkSingleImgViewHolder(view);
                break;
            case ColumnContentListAdapter.ITEM_VIEW_TYPE_LINK_THREE_IMG: // 外链 多图文
                view = inflate(parent, R.layout.col_content_link_item_three_img);
                viewHolder = new LinkThreeImgViewHolder(view);
                break;
            case ColumnContentListAdapter.ITEM_VIEW_TYPE_LINK_BIG_IMG: // 外链 大图文
                view = inflate(parent, R.layout.col_content_link_item_big_img);
                viewHolder = new LinkBigImgViewHolder(view);
                break;
            case ColumnContentListAdapter.ITEM_VIEW_TYPE_SHOP_SINGLE_IMG: // 好物 单图文
                view = inflate(parent, R.layout.col_content_shop_item_single_img);
                viewHolder = new ShopSingleImgViewHolder(view);
                break;
            case ColumnContentListAdapter.ITEM_VIEW_TYPE_SHOP_THREE_IMG: // 好物 多图文
                view = inflate(parent, R.layout.col_content_shop_item_three_img);
                viewHolder = new ShopThreeImgViewHolder(view);
                break;
            case ITEM_VIEW_TYPE_RCMD_ALBUM: // 推荐 剧集
                view = inflate(parent, R.layout.col_content_rcmd_album_item);
                viewHolder = new RcmdAlbumViewHolder(view);
                break;
            case ITEM_VIEW_TYPE_RCMD_LIVE: // 推荐 直播
                view = inflate(parent, R.layout.col_content_rcmd_live_item);
                viewHolder = new RcmdLiveViewHolder(view);
                break;
            case ITEM_VIEW_TYPE_RCMD_POST: // 推荐 帖子
                view = inflate(parent, R.layout.col_content_rcmd_invitation_item);
                viewHolder = new InvitationViewHolder(view);
                break;
            case ITEM_VIEW_TYPE_RCMD_VIDEO: // 推荐 视频
                view = inflate(parent, R.layout.col_content_rcmd_video_item_new);
                viewHolder = new RcmdVideoViewNewHolder(view, false);
                break;
            case ITEM_VIEW_TYPE_RCMD_SUBJECT: // 推荐 专题
                view = inflate(parent, R.layout.col_content_rcmd_subject_item);
                viewHolder = new RcmdSubjectViewHolder(view);
                break;
            case ITEM_VIEW_TYPE_UNCOMPATIBLE: // 栏目数据不兼容
                view = inflate(parent, R.layout.col_content_module_item);
                viewHolder = new UncompDataViewHolder(view);
                break;
            case ITEM_VIEW_TYPE_AUDIO:
                view = inflate(parent, R.layout.col_content_audio_item);
                viewHolder = new AudioViewHolder(view);
                break;
            // Unknown types, including -1 from the info and article type helpers, get an
            // EmptyViewHolder so the list still lays out.
            default:
                KLog.i("unknown viewType:" + viewType);
                viewHolder = new EmptyViewHolder(parent);
                break;
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        KLog.d(position);
        // Dispatches on the holder's class; most branches fetch the item at position - 2 and pass
        // it, with the inherited isScrolling flag, to the holder's own bind method. The
        // big-picture, player and no-content rows bind nothing here.
        if (holder instanceof BigPicViewHolder) {

        } else if (holder instanceof VideoViewHolder) {
            // The video and live holders are bound by methods of this adapter that take the data
            // index rather than the adapter position.
            bindVideoViewHolder((VideoViewHolder) holder, getDataRealPosition(position));
        } else if (holder instanceof LinkSingleImgViewHolder) { // 外链 单图文
            ColumnContentBean columnContentBean = contentBeanList.get(getDataRealPosition(position));
            LinkSingleImgViewHolder linkViewHolder = (LinkSingleImgViewHolder) holder;
            linkViewHolder.bindLinkSingleImgViewHolder(mContext, linkViewHolder, columnContentBean, isScrolling);
        } else if (holder instanceof LinkThreeImgViewHolder) { // 外链 多图文
            ColumnContentBean columnContentBean = contentBeanList.get(getDataRealPosition(position));
            LinkThreeImgViewHolder linkViewHolder = (LinkThreeImgViewHolder) holder;
            linkViewHolder.bindLinkThreeImgViewHolder(mContext, linkViewHolder, columnContentBean, isScrolling);
        } else if (holder instanceof LinkBigImgViewHolder) { // 外链 大图文
            ColumnContentBean columnContentBean = contentBeanList.get(getDataRealPosition(position));
            LinkBigImgViewHolder linkViewHolder = (LinkBigImgViewHolder) holder;
            linkViewHolder.bindLinkBigImgViewHolder(mContext, linkViewHolder, columnContentBean, isScrolling);
        } else if (holder instanceof ShopSingleImgViewHolder) { // 好物 单图文
            ColumnContentBean columnContentBean = contentBeanList.get(getDataRealPosition(position));
            ShopSingleImgViewHolder shopViewHolder = (ShopSingleImgViewHolder) holder;
            shopViewHolder.bindShopSingleImgViewHolder(mContext, shopViewHolder, columnContentBean, isScrolling);
        } else if (holder instanceof ShopThreeImgViewHolder) { // 好物 多图文
            ColumnContentBean columnContentBean = contentBeanList.get(getDataRealPosition(position));
            ShopThreeImgViewHolder shopViewHolder = (ShopThreeImgViewHolder) holder;
            shopViewHolder.bindShopThreeImgViewHolder(mContext, shopViewHolder, columnContentBean, isScrolling);
        } else if (holder instanceof InfoSingleImgViewHolder) { // 情报 单图文
            ColumnContentBean columnContentBean = contentBeanList.get(getDataRealPosition(position));
            InfoSingleImgViewHolder infoSingleImgViewHolder = (InfoSingleImgViewHolder) holder;
            infoSingleImgViewHolder.bindInfoSingleImgViewHolder(mContext, infoSingleImgViewHolder, columnContentBean, isScrolling);
        } else if (holder instanceof InfoThreeImgViewHolder) { // 情报 多图文
            ColumnContentBean columnContentBean = contentBeanList.get(getDataRealPosition(position));
            InfoThreeImgViewHolder infoThreeImgViewHolder = (InfoThreeImgViewHolder) holder;
            infoThreeImgViewHolder.bindInfoThreeImgViewHolder(mContext, infoThreeImgViewHolder, columnContentBean, isScrolling);
        } else if (holder instanceof InfoBigImgViewHolder) { // 情报 大图文
            ColumnContentBean columnContentBean = contentBeanList.get(getDataRealPosition(position));
            InfoBigImgViewHolder infoBigImgViewHolder = (InfoBigImgViewHolder) holder;
            infoBigImgViewHolder.bindInfoBigImgViewHolder(mContext, infoBigImgViewHolder, columnContentBean, isScrolling);
        } else if (holder instanceof RcmdLiveViewHolder) { // 推荐 直播
            ColumnContentBean columnContentBean = contentBeanList.get(getDataRealPosition(position));
            RcmdLiveViewHolder liveViewHolder = (RcmdLiveViewHolder) holder;
            liveViewHolder.bindRcmdLiveViewHolder(mContext, liveViewHolder, columnContentBean, isScrolling);
        } else if (holder instanceof ChannelLiveViewHolder) {
            // Receives the data index, which bindChannelLiveViewHolder also uses to look at the
            // previous program's date.
            bindChannelLiveViewHolder((ChannelLiveViewHolder) holder, getDataRealPosition(position));
        } else if (holder instanceof RcmdAlbumViewHolder) { // 推荐 剧集
            ColumnContentBean columnContentBean = contentBeanList.get(getDataRealPosition(position));
            RcmdAlbumViewHolder rcmdAlbumViewHolder = (RcmdAlbumViewHolder) holder;
            rcmdAlbumViewHolder.bindRcmdAlbumViewHolder(mContext, rcmdAlbumViewHolder, columnContentBean, isScrolling);
        } else if (holder instanceof EmptyViewHolder) {
            KLog.i("EmptyViewHolder, do not bind data. item position:" + position);
        } else if (holder instanceof ServiceHolder) {
            KLog.i("onBindViewHolder:ServiceHolder");
            ((ServiceHolder) holder).setData();
        } else if (holder instanceof VideoStaggerHolder) { // 瀑布流视频列表样式
            ColumnContentBean columnContentBean = contentBeanList.get(getDataRealPosition(position));
            VideoStaggerHolder videoStaggerHolder = (VideoStaggerHolder) holder;
            videoStaggerHolder.bindVideoStaggerHolder(mContext, videoStaggerHolder, columnContentBean, isScrolling);
        } else if (holder instanceof AlbumViewHolder) { // 剧集列表样式
            ColumnContentBean columnContentBean = contentBeanList.get(getDataRealPosition(position));
            AlbumViewHolder albumViewHolder = (AlbumViewHolder) holder;
            // The album grid row also receives gridSpace, so style 6 should have been set before
            // it binds.
            albumViewHolder.bindAlbumViewHolder(mContext, albumViewHolder, columnContentBean, gridSpace, isScrolling);
        } else if (holder instanceof ChannelPlayerTopViewHolder) {

        } else if (holder instanceof InvitationViewHolder) {
            ColumnContentBean columnContentBean = contentBeanList.get(getDataRealPosition(position));
            InvitationViewHolder bean = (InvitationViewHolder) holder;
            bean.bindInvitationData(mContext, bean, columnContentBean, isScrolling);
        } else if (holder instanceof RcmdVideoViewNewHolder) {
            ColumnContentBean columnContentBean = contentBeanList.get(getDataRealPosition(position));
            RcmdVideoViewNewHolder bean = (RcmdVideoViewNewHolder) holder;
            bean.bindRcmdVideoViewHolder(mContext, bean, columnContentBean, isScrolling);
        } else if (holder instanceof VideoSmallPicHolder) {
            ColumnContentBean columnContentBean = contentBeanList.get(getDataRealPosition(position));
            VideoSmallPicHolder bean = (VideoSmallPicHolder) holder;
            bean.bindVideoSmallPicVidewHolder(mContext, bean, columnContentBean, isScrolling);
        } else if (holder instanceof RcmdSubjectViewHolder) {
            ColumnContentBean columnContentBean = contentBeanList.get(getDataRealPosition(position));
            RcmdSubjectViewHolder bean = (RcmdSubjectViewHolder) holder;
            bean.bindRcmdSubjectData(mContext, bean, columnContentBean, isScrolling);
        } else if (holder instanceof AudioViewHolder) {
            ColumnContentBean columnContentBean = contentBeanList.get(getDataRealPosition(position));
            AudioViewHolder bean = (AudioViewHolder) holder;
            bean.bindAudioViewHolder(mContext, bean, columnContentBean, isScrolling);
        } else if (holder instanceof UncompDataViewHolder) {
            KLog.i("UncompDataViewHolder item position:" + position);
            UncompDataViewHolder bean = (UncompDataViewHolder) holder;
            bean.bindViewHolder(mContext);
        } else if (holder instanceof NoContentHolder) { // 没有数据

        }
    }

    @Override
    public int getItemCount() {
        // An empty channel always reports 3 rows (player, header, no-content), and otherwise the
        // data rows plus the two fixed rows; e.g. 10 items give 11 rows... that is, 12 rows.
        int size = contentBeanList.size();
        if (!hasChannelContent) {
            size = 3;
        } else {
            size += 2;//增加视频播放和频道头
        }
        return size;
    }

    /**
     * Holder for the single placeholder row shown at position 2 when the channel has no content;
     * it carries no fields and binds nothing.
     */
    private class NoContentHolder extends RecyclerView.ViewHolder {

        NoContentHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Holder for the header row; an inner class, so setData reads the adapter's current channel
     * fields each time it binds.
     */
    private class ServiceHolder extends RecyclerView.ViewHolder {
        ServiceView serviceView;

        ServiceHolder(View itemView) {
            super(itemView);
            serviceView = (ServiceView) itemView.findViewById(R.id.service_view);
        }

        /**
         * Pushes the id, menus and detail bean into the ServiceView on every bind, so a rebind of
         * position 1 picks up a later setChannelData.
         */
        private void setData() {
            serviceView.setChannelId(channelId);
            serviceView.setData(menus);
            serviceView.setChannelDetailBean(detailBean);
            if (null == detailBean) {
                KLog.d("detailBean:null");
            } else {
                KLog.d("detailBean:" + detailBean.getId());
            }
        }
    }


    /**
     * Computes the device size once; later calls return the cached point even if the context
     * differs.
     */
    private Point getDeviceSize(Context context) {
        if (null == deviceSize) {
            deviceSize = CommonUtil.getDeviceSize(context);
        }
        return deviceSize;
    }


    /**
     * Fills a full-width video card for the style 5 list. Only items of content type 5 supply text
     * and images; for other types every field stays empty, so the name, duration, channel name and
     * view count views are hidden, and build time shows blank.
     */
    private void bindVideoViewHolder(VideoViewHolder videoViewHolder, int position) {


        // 全部都移除, 增加新的ImageView
        int imgId = Integer.parseInt((String) videoViewHolder.imgRl.getTag());
        // The image container's tag holds the id of a previously added child view as text; a
        // non-negative id removes that child and the tag is then set to -1.
        if (imgId >= 0) {
            View imgView = videoViewHolder.imgRl.findViewById(imgId);
            videoViewHolder.imgRl.removeView(imgView);
            videoViewHolder.imgRl.setTag(-1);
        }
        ViewGroup.LayoutParams layoutParams = videoViewHolder.imgRl.getLayoutParams();
        // Cover height keeps a 16:9 ratio with integer division, e.g. a 1080 px wide screen gives
        // 1080 * 9 / 16 = 607 px.
        int width = getDeviceSize(mContext).x;
        int height = width * 9 / 16;
        layoutParams.height = height;
        videoViewHolder.imgRl.setLayoutParams(layoutParams);

        // Final so the click listeners below capture this row's item; each bind replaces the
        // listeners, so a recycled view never opens the previous item.
        final ColumnContentBean contentItem = contentBeanList.get(position);
        int type = contentItem.getType();

        String stills = "";
        String duration = "";
        String name = "";
        String viewCnt = "";
        String channelName = "";
        String logo = "";
        String buildTime = "";
        // Only video items are read; the bare getPlayUrl call leaves its result unused.
        if (type == 5) {
            VideoBean video = contentItem.getContentBean(VideoBean.class);
            logo = video.getHostUserIcon();
            channelName = video.getChannelName();
            name = video.getName();
            stills = video.getStills();
            duration = DateUtil.formatSec2HHMMSS(video.getvLength(), false);
            video.getPlayUrl();
            // A negative view count leaves viewCnt empty, which hides the count view below; 0 or
            // more shows the formatted count followed by a label.
            if (0 <= video.getViewCount()) {
                viewCnt = StringHelper.getUIFormatCount(video.getViewCount()) + "看过";
            }
            buildTime = DateUtil.getComDateTimeStr(video.getBuildTime());
        }

        setTextViewTxt(videoViewHolder.videoNameTv, name);
        setTextViewTxt(videoViewHolder.durationTv, duration);
        setTextViewTxt(videoViewHolder.channelNameTv, channelName);
        // Handled here instead of with setTextViewTxt because a count can be shown while other
        // fields are empty.
        if (TextUtils.isEmpty(viewCnt)) {
            videoViewHolder.viewCntTv.setVisibility(View.GONE);
        } else {
            videoViewHolder.viewCntTv.setVisibility(View.VISIBLE);
            videoViewHolder.viewCntTv.setText(viewCnt);
        }
        // Set without the empty check, so a missing build time leaves the view visible but blank.
        videoViewHolder.videoBuildTime.setText(buildTime);
        ImageProcessHelper.loadLargeCover(videoViewHolder.coverIv, ImageProcessHelper.getResizedWidthImgUrl(stills, width), width, height);
        try {
            int logoSize = mContext.getResources().getDimensionPixelSize(R.dimen.channel_logo_size);
            // Loads the channel logo through the application context, square at logoSize and
            // center-cropped, showing the default logo while loading and on error; any exception
            // from the request is logged and the row still shows.
            Glide.with(AppApplication.getApp().getApplicationContext())
                    .load(ImageProcessHelper.getResizedWidthImgUrl(logo, logoSize))
                    .override(logoSize, logoSize)
                    .centerCrop()
                    .placeholder(R.drawable.channel_logo_default)
                    .error(R.drawable.channel_logo_default)
                    .diskCacheStrategy(DiskCacheStrategy.RESULT)
                    .crossFade()
                    .into(videoViewHolder.channelLogoIv);
        } catch (Exception e) {
            KLog.e(e);
        }
        // The play icon and the bottom area both open the same detail screen for this item.
        videoViewHolder.playIconIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startDetailActivity(contentItem);
            }
        });
        videoViewHolder.btmRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KLog.d("点击视频底部区域，跳转到各自详情界面");
                startDetailActivity(contentItem);
            }
        });
    }

    /**
     * Holder for the style 5 video row; the views are found once when the holder is created and
     * reused on every bind.
     */
    private static class VideoViewHolder extends RecyclerView.ViewHolder {
        View btmRl;
        RelativeLayout imgRl;
        ImageView coverIv;
        TextView videoNameTv;
        ImageView playIconIv;
        TextView durationTv;
        ImageView channelLogoIv;
        TextView viewCntTv;
        TextView channelNameTv;
        TextView videoBuildTime;

        VideoViewHolder(View itemView) {
            super(itemView);
            btmRl = itemView.findViewById(R.id.btm_rl);
            imgRl = (RelativeLayout) itemView.findViewById(R.id.img_rl);
            coverIv = (ImageView) itemView.findViewById(R.id.cover_iv);
            videoNameTv = (TextView) itemView.findViewById(R.id.video_name_tv);
            playIconIv = (ImageView) itemView.findViewById(R.id.play_iv);
            durationTv = (TextView) itemView.findViewById(R.id.duration_tv);
            channelLogoIv = (ImageView) itemView.findViewById(R.id.channel_logo_iv);
            viewCntTv = (TextView) itemView.findViewById(R.id.view_cnt_tv);
            channelNameTv = (TextView) itemView.findViewById(R.id.channel_name_tv);
            videoBuildTime = (TextView) itemView.findViewById(R.id.video_time);
        }
    }

    /**
     * Holder for the live-program rows of styles 10 and 11, holding the date header, program
     * cover, live/replay badge, time, view count and duration views.
     */
    private static class ChannelLiveViewHolder extends RecyclerView.ViewHolder {

        View channelLiveLL;
        ImageView programLogo;
        TextView liveFlagTxt;
        TextView programName; // 直播节目名
        TextView timeTxt; // 直播节目播出时间
        TextView dateTxt; // 节目 播出时间显示
        TextView viewCount; // 直播 点播的量
        TextView duration; // 直播时间,点播时间


        ChannelLiveViewHolder(View itemView) {
            super(itemView);

            channelLiveLL = itemView.findViewById(R.id.channel_live_bg_ll);
            dateTxt = (TextView) itemView.findViewById(R.id.date_txt);
            programLogo = (ImageView) itemView.findViewById(R.id.program_logo);
            liveFlagTxt = (TextView) itemView.findViewById(R.id.live_flag);
            programName = (TextView) itemView.findViewById(R.id.channel_name);
            timeTxt = (TextView) itemView.findViewById(R.id.program_time);
            viewCount = (TextView) itemView.findViewById(R.id.channel_view_count);
            duration = (TextView) itemView.findViewById(R.id.live_duration_count);
        }
    }


    /**
     * Fills a live-program row. The date header is shown for the first program and whenever a
     * program's display date differs from the one before it, so programs of one day sit under a
     * single header. Status 2 shows a live badge, status 3 a replay badge with the program length,
     * and other statuses hide the badge.
     */
    private void bindChannelLiveViewHolder(ChannelLiveViewHolder channelLiveViewHolder, int position) {
        // position here is the data index, already reduced by 2, so index 0 is the first program
        // in contentBeanList.
        final ColumnContentBean contentItem = contentBeanList.get(position);

        ProgramBean programBean = contentItem.getContentBean(ProgramBean.class);
        // Either a label for today, a day/month text such as "15/03", or empty when the start time
        // can't be parsed.
        String date = getChannelMainShowDate(programBean.getStartTime()); // 获取 显示的时间
        if (!TextUtils.isEmpty(date)) {
            // The first program always shows its date header, since there is no earlier program to
            // compare with.
            if (position == 0) {
                if (!"今天".equals(date)) {
                    SpannableString spannable = new SpannableString(date);
                    // For a day/month text like "15/03", characters 0 to 3 ("15/") get the big
                    // style and characters 3 to 5 ("03") the small one. This needs the text to be
                    // exactly five characters long, as getChannelMainShowDate produces.
                    spannable.setSpan(new TextAppearanceSpan(mContext, R.style.stylebig), 0, 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spannable.setSpan(new TextAppearanceSpan(mContext, R.style.stylesmall), 3, 5, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    channelLiveViewHolder.dateTxt.setText(spannable, TextView.BufferType.SPANNABLE);
                } else {
                    channelLiveViewHolder.dateTxt.setText(date);
                    channelLiveViewHolder.dateTxt.setTextColor(mContext.getResources().getColor(R.color.channel_main_date_color));
                    channelLiveViewHolder.dateTxt.setTextSize(TypedValue.COMPLEX_UNIT_PX, new TextAppearanceSpan(mContext, R.style.stylebig).getTextSize());
                }
                channelLiveViewHolder.dateTxt.setVisibility(View.VISIBLE);
            } else {
                // Reads the previous program's start time so the header shows only where the day
                // changes; e.g. two programs both on "15/03" show the header on the first only.
                ProgramBean programBeanLastPosition = contentBeanList.get(position - 1).getContentBean(ProgramBean.class);
                String lastDate = getChannelMainShowDate(programBeanLastPosition.getStartTime());
                // A program on the same day as the previous one hides its header, which also
                // clears a header left over from a recycled view.
                if (date.equals(lastDate)) {
                    channelLiveViewHolder.dateTxt.setVisibility(View.GONE);
                } else {
                    if (!"今天".equals(date)) {
                        SpannableString spannable = new SpannableString(date);
                        spannable.setSpan(new TextAppearanceSpan(mContext, R.style.stylebig), 0, 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        spannable.setSpan(new TextAppearanceSpan(mContext, R.style.stylesmall), 3, 5, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        channelLiveViewHolder.dateTxt.setText(spannable, TextView.BufferType.SPANNABLE);
                    } else {
                        channelLiveViewHolder.dateTxt.setText(date);
                        channelLiveViewHolder.dateTxt.setTextColor(mContext.getResources().getColor(R.color.channel_main_date_color));
                        channelLiveViewHolder.dateTxt.setTextSize(TypedValue.COMPLEX_UNIT_PX, new TextAppearanceSpan(mContext, R.style.stylebig).getTextSize());
                    }
                    channelLiveViewHolder.dateTxt.setVisibility(View.VISIBLE);
                }
            }
        } else {
            channelLiveViewHolder.dateTxt.setVisibility(View.GONE);
        }
        // Status 2 uses the gray badge drawable when the app style is "1", otherwise the normal
        // live drawable.
        if (programBean.getStatus() == 2) {
            int flagResId = R.drawable.channel_live_shap;
            if ("1".equals(GalnefenApplication.getApp().getAppStyle())) {
                flagResId = R.drawable.channel_live_shap_gray;
            }
            channelLiveViewHolder.liveFlagTxt.setVisibility(View.VISIBLE);
            channelLiveViewHolder.liveFlagTxt.setBackgroundResource(flagResId);
            channelLiveViewHolder.liveFlagTxt.setTextColor(mContext.getResources().getColor(R.color.channel_live_color));
            channelLiveViewHolder.liveFlagTxt.setText("直播");
            channelLiveViewHolder.duration.setText("");
        } else if (programBean.getStatus() == 3) {
            channelLiveViewHolder.liveFlagTxt.setVisibility(View.VISIBLE);
            channelLiveViewHolder.liveFlagTxt.setBackgroundResource(R.drawable.channel_live_complete_shap);
            channelLiveViewHolder.liveFlagTxt.setTextColor(mContext.getResources().getColor(R.color.channel_live_compelete_color));
            channelLiveViewHolder.liveFlagTxt.setText("回看");
            channelLiveViewHolder.duration.setText(DateUtil.formatSec2HHMMSS(DateUtil.getDiffSecTime(programBean.getStartTime(),
                    "yyyyMMddHHmmss", programBean.getEndTime(), "yyyyMMddHHmmss"), false));
        } else {
            channelLiveViewHolder.liveFlagTxt.setVisibility(View.GONE);
            channelLiveViewHolder.duration.setText("");
        }
        // As in the video row, a negative count hides the view and 0 or more shows the formatted
        // count.
        if (0 <= programBean.getViewCount()) {
            channelLiveViewHolder.viewCount.setVisibility(View.VISIBLE);
            channelLiveViewHolder.viewCount.setText(StringHelper.getUIFormatCount(programBean.getViewCount()) + "看过");
        } else {
            channelLiveViewHolder.viewCount.setVisibility(View.GONE);
        }
        channelLiveViewHolder.programName.setText(programBean.getProgramName());
        // The start stamp in yyyyMMddHHmmss form is reduced to hours and minutes, e.g. a stamp
        // ending in 203000 gives 20:30.
        channelLiveViewHolder.timeTxt.setText(DateUtil.getNewFormatDateString(programBean.getStartTime(), "yyyyMMddHHmmss", "HH:mm"));
        int coverWidth = mContext.getResources().getDimensionPixelSize(R.dimen.chn_main_livelist_cover_width);
        int coverHeight = mContext.getResources().getDimensionPixelSize(R.dimen.chn_main_livelist_cover_height);
        ImageProcessHelper.loadMiddleCover(channelLiveViewHolder.programLogo, ImageProcessHelper.getResizedWidthImgUrl(programBean.getStills(), coverWidth), coverWidth, coverHeight);
        // Tapping the row opens the program through startDetailActivity's type 2 branch.
        channelLiveViewHolder.channelLiveLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startDetailActivity(contentItem);
            }
        });
    }

    /**
     * Hides the view for null or empty text and shows it otherwise, so a recycled row never keeps
     * stale text; a null TextView is ignored.
     */
    private void setTextViewTxt(TextView tx, String txt) {
        if (tx == null) {
            return;
        }
        if (TextUtils.isEmpty(txt)) {
            tx.setVisibility(View.GONE);
        } else {
            tx.setVisibility(View.VISIBLE);
            tx.setText(txt);
        }
    }

    // 根据资源类型打开详情页面
    private void startDetailActivity(ColumnContentBean contentItem) {

        // Chooses the detail screen from the item's content type: 1 opens a channel, 4 an album, 3
        // an information page, 5 a video, 2 a live program and 12 a subject. Any other type does
        // nothing.
        if (contentItem.getType() == 1) {
            ChannelBean channel = contentItem.getContentBean(ChannelBean.class);
            GotoActivityHelper.clickChannel(mContext, channel);

        } else if (contentItem.getType() == 4) {
            AlbumBean alb = contentItem.getContentBean(AlbumBean.class);
            GotoActivityHelper.gotoAlbumNativeActivity(mContext, alb.getId());

        } else if (contentItem.getType() == 3) {

            InformationBean bizModel = contentItem.getContentBean(InformationBean.class);
            GotoActivityHelper.gotoInforHtmlActivity(mContext, bizModel.getModelUrl(),
                    bizModel.getSpaceid(), bizModel.getSource(), bizModel.getId(), contentItem.getType());

        } else if (contentItem.getType() == 5) {

            VideoBean video = contentItem.getContentBean(VideoBean.class);
            GotoActivityHelper.gotoPlayVideoActivity(mContext, video.getId(), "");

        } else if (contentItem.getType() == 2) {

            ProgramBean bizModel = contentItem.getContentBean(ProgramBean.class);

            // Live-program and subject items with no parsed bean return without navigating.
            if (bizModel == null) {
                return;
            }
            GotoActivityHelper.gotoDetailAcitivityByLiveOrientation(mContext, bizModel.getId(), bizModel.getHsvsFlag(), bizModel.getChannelType());
        } else if (contentItem.getType() == 12) {
            SubjectDataBean.DetailBean bizModel = contentItem.getContentBean(SubjectDataBean.DetailBean.class);
            if (bizModel == null) {
                return;
            }
            GotoActivityHelper.gotoSubjectDetailActivity(mContext, bizModel.getId());
        }
    }

    /**
     * 获取频道中节目播出时间
     *
     * @param startTime 开始时间
     * @return 时间
     */
    private String getChannelMainShowDate(String startTime) {
        // Turns a yyyyMMddHHmmss start stamp into the header text. A day interval of 0 from
        // DateUtil gives the today label, and otherwise "MM-dd" is swapped into "dd/MM", e.g.
        // "03-15" becomes "15/03". A stamp that can't be parsed, or any exception, gives an empty
        // string.
        String txt = "";
        try {
            Date startDate = DateUtil.formatString2Date(startTime, "yyyyMMddHHmmss");
            if (null == startDate) {
                return "";
            }
            Calendar calendarStart = Calendar.getInstance();
            calendarStart.setTimeInMillis(startDate.getTime());
            // The day interval is computed by DateUtil between the start date and the current
            // time, so the today label changes as days pass.
            int days = DateUtil.realDateIntervalDay(startDate, Calendar.getInstance().getTime()); // 两个时间直接的 日期间隔
            if (0 == days) { // 今日
                txt = "今天";
            } else {
                txt = DateUtil.formatDate2String(startDate, "MM-dd");
                // "MM-dd" is always five characters, so substring(3, 5) is the day and
                // substring(0, 2) the month.
                txt = txt.substring(3, 5) + "/" + txt.substring(0, 2);
            }
        } catch (Exception e) {
            KLog.e(e);
        }
        return txt;
    }

    /**
     * 获取数据的实际位置
     *
     * @param dataItemPos item的位置
     * @return 数据在List中的position
     */
    private int getDataRealPosition(int dataItemPos) {
        // Adapter positions 0 and 1 hold the player and header, so data starts at position 2; e.g.
        // position 2 maps to index 0, and positions 0 and 1 map to -2 and -1.
        int firstDataPosition = 2;
        return dataItemPos - firstDataPosition;
    }

    /**
     * 是占满整行的 item 类型
     *
     * @param viewType view type
     * @return 是否占满整行
     */
    private boolean isFullSpanType(int viewType) {
        // Only the player, header and no-content rows span the full width; every content row takes
        // a single column in grid layouts.
        return viewType == ITEM_VIEW_TYPE_HEADER || viewType == ITEM_VIEW_TYPE_VIDEO_PLAY
                || viewType == ITEM_VIEW_TYPE_NO_CONTENT;
    }

    /**
     * 列表分割线 加入 顶部和 底部线 分割线
     */
    public static class LinearItemDecoration extends DividerItemDecoration {

        /**
         * Divider used for every position except 1, which keeps the base class's divider.
         */
        private Drawable infoDivider = null;
        private ChannelMainContentAdapter mAdapter;

        public LinearItemDecoration(Context context, int orientation, int divider, ChannelMainContentAdapter adapter) {
            super(context, orientation, divider);
            mAdapter = adapter;
            infoDivider = ContextCompat.getDrawable(getContext(), R.drawable.col_list_item_info_divider_shape);
        }

        @Override
        protected boolean needVerticalSpace(RecyclerView parent, int itemPos, View itemView) {
            // Style 11 keeps vertical space only for position 1, the header row.
            int style = mAdapter.getStyle();
            if (style == 11) {
                return itemPos == 1;
            }

            // In other styles the first row, the last row and invalid positions get no space; e.g.
            // with 6 rows, positions 1 to 4 get it.
            if (itemPos < 0) {
                return false;
            } else if (itemPos >= mAdapter.getItemCount() - 1) {
                return false;
            } else if (itemPos == 0) { // 第一个 item占满一行
                return false;
            }
            return true;
        }

        @Override
        public Drawable getDivider(int position) {
            // Position 1, the header, uses the divider passed to the constructor, and content rows
            // use the information divider shape.
            if (position == 1) {
                return super.getDivider(position);
            }
            return infoDivider;
        }
    }

    /**
     * 网格 线 item分割线
     */
    public static class GridSpaceItemDecoration extends RecyclerView.ItemDecoration {

        /**
         * Offsets for two-column grids: leftRightMargin on the outer edge of each column, half of
         * seperator on the inner edge, and top split between rows.
         */
        private int leftRightMargin; // 网格图距离左边边界
        private int seperator; // 网格左右之间的间距
        private int top; // top top间距
        private ChannelMainContentAdapter mAdapter;

        public GridSpaceItemDecoration(int leftRightMargin, int seperator, int top, ChannelMainContentAdapter adapter) {
            this.leftRightMargin = leftRightMargin;
            this.seperator = seperator;
            this.top = top;
            mAdapter = adapter;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // The view's adapter position, converted to a data index so the player and header rows
            // come out negative and get no offsets.
            int position = parent.getChildAdapterPosition(view);
            position = mAdapter.getDataRealPosition(position);
            // A view without a position gives -1, which becomes -3 after conversion and is skipped
            // as well.
            if (position >= 0) {
                // Indices 0 and 1 form the first grid row and get the full top gap; later rows get
                // half, which together with the half bottom gap of the row above adds up to one
                // full gap.
                if (position == 0 || position == 1) {
                    outRect.top = top;
                } else {
                    outRect.top = top / 2;
                }
                outRect.bottom = top / 2;
                // Even indices sit in the left column and odd ones in the right. Example with
                // leftRightMargin 12, seperator 8 and top 10: index 0 gets top 10, bottom 5, left
                // 12, right 4; index 3 gets top 5, bottom 5, left 4, right 12, leaving a gap of 8
                // between the columns.
                if (position % 2 == 0) { // 偶数
                    outRect.left = leftRightMargin;
                    outRect.right = seperator / 2;
                } else {
                    outRect.left = seperator / 2;
                    outRect.right = leftRightMargin;
                }
            }
        }
    }
}
