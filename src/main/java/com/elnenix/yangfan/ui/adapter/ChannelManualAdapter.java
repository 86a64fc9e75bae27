/*
 * Adapts a list of ColumnContentBean rows to a RecyclerView: it picks a layout code for each row,
 * builds the matching holder, binds the row's data and wires its taps. setData replaces the list
 * and addData appends only rows whose id is not yet held, with contentMap tracking ids across both
 * calls; both methods lock on the adapter instance. getItemViewType derives the code from each
 * row's content type (and, for information, article, link and shop rows, from the content itself)
 * when style is 3 or 4, and otherwise uses the style number for every row. onCreateViewHolder
 * turns that code into a holder, and onBindViewHolder dispatches on the holder's class, binding
 * video and live-program rows here and most others through the holders' own bind methods. Taps go
 * to startDetailActivity, and the nested LinearItemDecoration reads the adapter's style and item
 * count to place dividers.
 */
package com.elnenix.yangfan.ui.adapter;

import android.content.Context;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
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
import com.elnenix.yangfan.helper.GotoActivityHelper;
import com.elnenix.yangfan.helper.StringHelper;
import com.elnenix.yangfan.http.bean.AlbumBean;
import com.elnenix.yangfan.http.bean.ArticleBean;
import com.elnenix.yangfan.http.bean.ChannelBean;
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
import com.elnenix.yangfan.ui.viewholder.RcmdVideoViewHolder;
import com.elnenix.yangfan.ui.viewholder.ShopSingleImgViewHolder;
import com.elnenix.yangfan.ui.viewholder.ShopThreeImgViewHolder;
import com.elnenix.yangfan.ui.viewholder.UncompDataViewHolder;
import com.elnenix.yangfan.ui.viewholder.VideoStaggerHolder;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 频道数据适配器类。
 */
public class ChannelManualAdapter extends BaseRecyclerViewAdapter {

    /**
     * 推荐视频
     */
    private static final int ITEM_VIEW_TYPE_RCMD_VIDEO = 302;
    /**
     * 推荐专辑
     */
    private static final int ITEM_VIEW_TYPE_RCMD_ALBUM = 303;
    /**
     * 推荐直播
     */
    private static final int ITEM_VIEW_TYPE_RCMD_LIVE = 304;

    /**
     * 推荐帖子
     */
    private static final int ITEM_VIEW_TYPE_RCMD_POST = 306;

    /**
     * 推荐专题
     */
    private static final int ITEM_VIEW_TYPE_RCMD_SUBJECT = 307;

    /**
     * 没有内容
     */
    private static final int ITEM_VIEW_TYPE_NO_CONTENT = 305;

    /**
     * 单图信息
     */
    private static final int ITEM_VIEW_TYPE_INFO_SINGLE_IMG = 201;

    /**
     * 三图信息
     */
    private static final int ITEM_VIEW_TYPE_INFO_THREE_IMG = 202;

    /**
     * 大图信息
     */
    private static final int ITEM_VIEW_TYPE_INFO_BIG_IMG = 203;

    /**
     * Public view-type codes, 310 to 315, for content this adapter recognises without its own
     * dedicated layout. Article codes reuse the information layouts, and ATLAS reuses the
     * three-image information layout, as onCreateViewHolder shows.
     */
    public static final int ITEM_VIEW_TYPE_UNCOMPATIBLE = 310;
    public static final int ITEM_VIEW_TYPE_ARTICLE_SINGLE_IMG = 311;
    public static final int ITEM_VIEW_TYPE_ARTICLE_BIG_IMG = 312;
    public static final int ITEM_VIEW_TYPE_ARTICLE_THREE_IMG = 313;
    public static final int ITEM_VIEW_TYPE_ATLAS = 314;
    public static final int ITEM_VIEW_TYPE_AUDIO = 315;

    /**
     * Kept for inflating resources, reading dimensions and starting detail screens from click
     * listeners.
     */
    private Context mContext;

    /**
     * Backing list for every data row. A CopyOnWriteArrayList lets binding read positions while
     * setData or addData are rewriting it under the adapter lock.
     */
    private List<ColumnContentBean> contentBeanList = new CopyOnWriteArrayList<>();
    /**
     * When false, getItemViewType reports the no-content type for every position and getItemCount
     * returns 0.
     */
    private boolean hasChannelContent = true; // true表示有内容

    /**
     * Holds every id in the current list, both key and value, and is used only for the duplicate
     * check in addData.
     */
    private Map<String, String> contentMap = new HashMap<>();

    /**
     * Layout mode chosen by the caller. With 3 or 4, each row gets its own view type from its
     * content. Any other value is returned directly as the view type of every row, so it must
     * match one of the numeric cases in onCreateViewHolder (1, 5, 6, 9, 10, 11); otherwise rows
     * fall through to an EmptyViewHolder.
     */
    private int style;

    /**
     * Horizontal spacing in pixels that is passed to album rows. It stays 0 unless setStyle(6)
     * computes it.
     */
    private int gridSpace = 0;

    /**
     * Screen size cached by getDeviceSize after the first lookup, so binding video rows does not
     * query the display each time.
     */
    private Point deviceSize = null;

    /**
     * Read by LinearItemDecoration to switch its divider rule for style 11.
     */
    public int getStyle() {
        return style;
    }

    /**
     * The context is kept for the adapter's lifetime. The device size is left unset so that it is
     * looked up lazily on first use.
     */
    public ChannelManualAdapter(Context context) {
        mContext = context;
        deviceSize = null;
    }

    /**
     * Returns the cached screen size, filling it from CommonUtil on the first call. Later calls
     * return the same Point even if the context differs.
     */
    private Point getDeviceSize(Context context) {
        if (deviceSize == null) {
            deviceSize = CommonUtil.getDeviceSize(context);
        }
        return deviceSize;
    }

    /**
     * Inflates with attachToRoot false, so the RecyclerView adds the view itself while the
     * parent's layout params still apply.
     */
    private View inflate(ViewGroup parent, int layoutId) {
        return LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
    }

    /**
     * Call this before the list is shown, because getItemViewType depends on style for every row
     * and setStyle sends no change notification.
     */
    public void setStyle(int style) {
        this.style = style;
        if (style == 6) {
            // Spacing is two side margins plus one separator. For example, a margin of 12px and a
            // separator of 8px give 12 * 2 + 8 = 32px.
            gridSpace = mContext.getResources().getDimensionPixelSize(R.dimen.channel_grid_item_left_right_margin) * 2
                    + mContext.getResources().getDimensionPixelSize(R.dimen.channel_grid_item_seperator);
        }
    }

    /**
     * Replaces the whole list and resets contentMap to the ids of the new list, so a later addData
     * drops only items whose id is already in the list.
     */
    public void setData(List<ColumnContentBean> channelContentList) {
        // Locks on the adapter so that a concurrent addData cannot interleave with the
        // clear-and-refill.
        synchronized (this) {
            KLog.d();
            int orgCount = contentBeanList.size();
            contentBeanList.clear();
            contentMap.clear();
            // A null list leaves the adapter empty, but the map is still cleared and a full
            // refresh is still sent.
            if (channelContentList != null) {
                contentBeanList.addAll(channelContentList);
                // Each id is stored as both key and value, and only the key is ever looked up.
                for (int i = 0; i < contentBeanList.size(); i++) {
                    contentMap.put(contentBeanList.get(i).getId(), contentBeanList.get(i).getId());
                }
            }
            // A full refresh is used because the old and new lists may share nothing.
            notifyDataSetChanged();
        }
    }

    /**
     * Appends the given rows to the end of the list, skipping any row whose id is already held or
     * that appeared earlier in the same call, since the map is updated inside the loop. A null or
     * empty list changes nothing and sends no notification.
     */
    public void addData(List<ColumnContentBean> channelContentList) {
        synchronized (this) {
            int orgCount = contentBeanList.size();
            // Records whether rows existed before the append. This decides whether the old last
            // row is refreshed below.
            boolean hasOldItem = false;
            if (orgCount > 0) {
                hasOldItem = true;
            }
            // The first new row will land at this position, because rows are only ever added at
            // the end.
            int lastPos = contentBeanList.size();
            if (channelContentList != null && channelContentList.size() > 0) {
                for (int i = 0; i < channelContentList.size(); i++) {
                    // Example: with 10 rows held and 5 incoming of which 2 ids are already
                    // present, 3 rows are added at positions 10, 11 and 12.
                    if (!contentMap.containsKey(channelContentList.get(i).getId())) {
                        contentBeanList.add(channelContentList.get(i));
                        contentMap.put(channelContentList.get(i).getId(), channelContentList.get(i).getId());
                    }
                }

                // The inserted count is the growth of the list, so it is 0 when every incoming row
                // was a duplicate. With the example above this sends (10, 3).
                notifyItemRangeInserted(lastPos, contentBeanList.size() - lastPos);

                // Only when rows existed before the call, the row at lastPos - 1 (the last of the
                // old rows) is also marked changed.
                if (hasOldItem) {
                    notifyItemChanged(lastPos - 1);
                }

            }
        }
    }

    /**
     * Only a GridLayoutManager gets a span lookup. Other layout managers are left as they are, and
     * full-span handling for staggered grids happens in onViewAttachedToWindow instead.
     */
    @Override
    public void onAttachedToRecyclerView(final RecyclerView recyclerView) {
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager instanceof GridLayoutManager) {
            final GridLayoutManager gridLayoutManager = (GridLayoutManager) manager;
            // The lookup asks the RecyclerView's current adapter for each position's type, so it
            // follows whatever adapter is attached when the layout runs.
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    RecyclerView.Adapter adapter = recyclerView.getAdapter();
                    // Full-span types take the whole row. For example, with a span count of 2, a
                    // no-content row returns 2 and every other row returns 1.
                    if (isFullSpanType(adapter.getItemViewType(position))) {
                        return gridLayoutManager.getSpanCount();
                    }
                    return 1;   //普通的Item占1格
                }
            });
        }
    }

    /**
     * Staggered grids have no span lookup, so full-span rows are marked through their layout
     * params each time a holder is attached.
     */
    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        // The holder's layout position is used so that the view type matches where the view is
        // currently laid out.
        int position = holder.getLayoutPosition();
        if (isFullSpanType(getItemViewType(position))) {
            // StaggeredGridLayoutManager下跨列显示
            ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
            // The params are only of this type under a StaggeredGridLayoutManager. Under other
            // managers the check fails and nothing changes.
            if (lp instanceof StaggeredGridLayoutManager.LayoutParams) {
                ((StaggeredGridLayoutManager.LayoutParams) lp).setFullSpan(true);
            }
        }
    }

    /**
     * Only the no-content type spans the full width. Every other type occupies a single column.
     */
    private boolean isFullSpanType(int viewtype) {
        if (viewtype == ITEM_VIEW_TYPE_NO_CONTENT) {
            return true;
        }
        return false;
    }

    /**
     * 获取真实的数据位置，入参为adapter中的唯一位置
     */
    private int getDataRealPosition(int position) {
        // Adapter positions and data positions are currently the same, because no header or footer
        // rows are inserted ahead of the data.
        return position;
    }

    /**
     * 获取itemView的唯一位置，入参为数据的真实位置
     */
    private int getItemPosFromDataPos(int position) {
        // Negative data positions are clamped to 0, and all other values pass through unchanged.
        if (position < 0) {
            return 0;
        }
        return position;
    }

    /**
     * Returns the no-content type when hasChannelContent is false; otherwise the result depends on
     * style, as described on the style field.
     */
    @Override
    public int getItemViewType(int position) {
        if (!hasChannelContent) {
            return ITEM_VIEW_TYPE_NO_CONTENT;
        }
        if (style == 3
                || style == 4) {
            // This indexes the list directly, so the position must be within contentBeanList.
            ColumnContentBean columnContentBean = contentBeanList.get(getDataRealPosition(position));
            int type = columnContentBean.getType();
            // Content type codes map to recommended post (11), video (5), album (4), live (2) and
            // subject (12) layouts. Information (3), link (15), shop (16) and article (22) rows
            // are refined by their content, while 23 and 24 map to atlas and audio.
            if (type == 11) {
                return ITEM_VIEW_TYPE_RCMD_POST;
            } else if (type == 5) {
                return ITEM_VIEW_TYPE_RCMD_VIDEO;
            } else if (type == 4) {
                return ITEM_VIEW_TYPE_RCMD_ALBUM;
            } else if (type == 2) {
                return ITEM_VIEW_TYPE_RCMD_LIVE;
            } else if (type == 12) {
                return ITEM_VIEW_TYPE_RCMD_SUBJECT;
            } else if (type == 3) {
                // Information rows are converted to InformationBean first. A null result gives -1,
                // which onCreateViewHolder turns into an EmptyViewHolder.
                InformationBean info = columnContentBean.getContentBean(InformationBean.class);
                return getInfoItemViewType(info);
            } else if (type == 15) {
                // Link and shop rows reuse ColumnContentListAdapter's classification, so their
                // codes are ColumnContentListAdapter constants handled in onCreateViewHolder.
                return ColumnContentListAdapter.getLinkBeanItemViewType(columnContentBean.getContent());
            } else if (type == 16) {
                return ColumnContentListAdapter.getShopGoodsBeanItemViewType(columnContentBean.getContent());
            } else if (type == 22) {
                return getArticleItemViewType(columnContentBean.getContent());
            } else if (type == 23) {
                return ITEM_VIEW_TYPE_ATLAS;
            } else if (type == 24) {
                return ITEM_VIEW_TYPE_AUDIO;
            } else {
                // Any other content type gets the placeholder layout bound by
                // UncompDataViewHolder.
                return ITEM_VIEW_TYPE_UNCOMPATIBLE;
            }
        } else {
            // In every non-recommendation style, all rows share one view type equal to the style
            // number.
            return style;
        }
    }

    /**
     * Chooses among the three information layouts, with the checks applied in order and the first
     * match winning. A null bean returns -1.
     */
    private int getInfoItemViewType(InformationBean infoBean) {
        if (infoBean == null) {
            return -1;
        }
        List<NewsImageBean> spacePics = infoBean.getSpacePics();
        List<NewsBannerBean> banner = infoBean.getBanners();
        // Three images are used for model 2 or whenever more than one space picture exists. For
        // example, model 8 with 2 space pictures still gets three images, because this test comes
        // first.
        if (infoBean.getModelId() == 2 || (spacePics != null && spacePics.size() > 1)) {
            return ITEM_VIEW_TYPE_INFO_THREE_IMG;
        } else {
            // Models 7 to 11 always use the big image layout, whatever their images are.
            if (7 == infoBean.getModelId() || 10 == infoBean.getModelId()
                    || 11 == infoBean.getModelId() || 8 == infoBean.getModelId()
                    || 9 == infoBean.getModelId()) {
                return ITEM_VIEW_TYPE_INFO_BIG_IMG;
            } else if (!TextUtils.isEmpty(infoBean.getBigImage())) {
                return ITEM_VIEW_TYPE_INFO_BIG_IMG;
            } else if (12 == infoBean.getModelId() || (banner != null && banner.size() > 0)) {
                return ITEM_VIEW_TYPE_INFO_BIG_IMG;
            } else {
                return ITEM_VIEW_TYPE_INFO_SINGLE_IMG;
            }
        }
    }

    /**
     * Static because it reads only its argument. The content is re-serialised with toString and
     * parsed by fastjson into an ArticleBean, so the content's string form must be valid JSON.
     */
    private static int getArticleItemViewType(Object content) {
        if (content == null) {
            return -1;
        }
        ArticleBean articleBean = null;
        try {
            // A parse failure raises JSONException, which is logged. articleBean then stays null
            // and the method returns -1.
            String contentJson = content.toString();
            articleBean = JSON.parseObject(contentJson, ArticleBean.class);
        } catch (JSONException ex) {
            KLog.d("json exception");
        }

        if (articleBean == null) {
            return -1;
        }
        // Cover type 2 selects the big layout and 3 selects three images. Every other value,
        // including 0 and 1, selects a single image.
        int coverType = articleBean.getCoverType();
        if (coverType == 2) {
            return ITEM_VIEW_TYPE_ARTICLE_BIG_IMG;
        } else if (coverType == 3) {
            return ITEM_VIEW_TYPE_ARTICLE_THREE_IMG;
        } else { // 默认都用单图模式
            return ITEM_VIEW_TYPE_ARTICLE_SINGLE_IMG;
        }
    }

    /**
     * Each view type is mapped to a layout and holder. Several codes share one holder class,
     * because onBindViewHolder binds by holder class rather than by view type.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        KLog.d(viewType);
        View view;
        switch (viewType) {
            // Cases 1, 5, 6, 9, 10 and 11 are reached when style is used directly as the view
            // type.
            case 1:
                view = inflate(parent, R.layout.col_content_big_pic_item);
                return new BigPicViewHolder(view);

            case 6:
                view = inflate(parent, R.layout.col_content_album_item);
                return new AlbumViewHolder(view);

            case 5:
                view = inflate(parent, R.layout.channel_content_video_item);
                return new VideoViewHolder(view);

            case 9:
                view = inflate(parent, R.layout.col_video_staggered_item);
                return new VideoStaggerHolder(view);

            // Codes 10 and 11 both use the live-program layout, which bindChannelLiveViewHolder
            // fills.
            case 10:
            case 11:
                view = inflate(parent, R.layout.channel_main_live_layout);
                return new ChannelLiveViewHolder(view);

            case ColumnContentListAdapter.ITEM_VIEW_TYPE_LINK_SINGLE_IMG:
                view = inflate(parent, R.layout.col_content_link_item_single_img);
                return new LinkSingleImgViewHolder(view);

            case ColumnContentListAdapter.ITEM_VIEW_TYPE_LINK_THREE_IMG:
                view = inflate(parent, R.layout.col_content_link_item_three_img);
                return new LinkThreeImgViewHolder(view);

            case ColumnContentListAdapter.ITEM_VIEW_TYPE_LINK_BIG_IMG:
                view = inflate(parent, R.layout.col_content_link_item_big_img);
                return new LinkBigImgViewHolder(view);

            case ColumnContentListAdapter.ITEM_VIEW_TYPE_SHOP_SINGLE_IMG:
                view = inflate(parent, R.layout.col_content_shop_item_single_img);
                return new ShopSingleImgViewHolder(view);

            case ColumnContentListAdapter.ITEM_VIEW_TYPE_SHOP_THREE_IMG:
                view = inflate(parent, R.layout.col_content_shop_item_three_img);
                return new ShopThreeImgViewHolder(view);

            case  ITEM_VIEW_TYPE_RCMD_POST:
                view = inflate(parent, R.layout.col_content_rcmd_invitation_item);
                return new InvitationViewHolder(view);

            case ITEM_VIEW_TYPE_RCMD_VIDEO:
                view = inflate(parent, R.layout.col_content_rcmd_video_item);
                return new RcmdVideoViewHolder(view);

            case ITEM_VIEW_TYPE_RCMD_ALBUM:
                view = inflate(parent, R.layout.col_content_rcmd_album_item);
                return new RcmdAlbumViewHolder(view);

            case ITEM_VIEW_TYPE_RCMD_LIVE:
                view = inflate(parent, R.layout.col_content_rcmd_live_item);
                return new RcmdLiveViewHolder(view);

            case ITEM_VIEW_TYPE_RCMD_SUBJECT:
                view = inflate(parent, R.layout.col_content_rcmd_subject_item);
                return new RcmdSubjectViewHolder(view);

            // Only getItemViewType produces this type, and only while hasChannelContent is false.
            case ITEM_VIEW_TYPE_NO_CONTENT:
                view = inflate(parent, R.layout.channel_no_content_ly);
                return new NoContentHolder(view);

            case ITEM_VIEW_TYPE_INFO_SINGLE_IMG:
                view = inflate(parent, R.layout.col_content_info_item_single_img);
                return new InfoSingleImgViewHolder(view);

            case ITEM_VIEW_TYPE_INFO_THREE_IMG:
                view = inflate(parent, R.layout.col_content_info_item_three_img);
                return new InfoThreeImgViewHolder(view);

            case ITEM_VIEW_TYPE_INFO_BIG_IMG:
                view = inflate(parent, R.layout.col_content_info_item_big_img);
                return new InfoBigImgViewHolder(view);

            case ITEM_VIEW_TYPE_UNCOMPATIBLE:
                view = inflate(parent, R.layout.col_content_module_item);
                return new UncompDataViewHolder(view);

            // Article rows reuse the information layouts and holders, so they are bound through
            // the Info branches of onBindViewHolder.
            case ITEM_VIEW_TYPE_ARTICLE_SINGLE_IMG:
                view = inflate(parent, R.layout.col_content_info_item_single_img);
                return new InfoSingleImgViewHolder(view);

            case ITEM_VIEW_TYPE_ARTICLE_BIG_IMG:
                view = inflate(parent, R.layout.col_content_info_item_big_img);
                return new InfoBigImgViewHolder(view);

            case ITEM_VIEW_TYPE_ARTICLE_THREE_IMG:
                view = inflate(parent, R.layout.col_content_info_item_three_img);
                return new InfoThreeImgViewHolder(view);

            // Atlas rows are shown with the three-image information holder.
            case ITEM_VIEW_TYPE_ATLAS:
                view = inflate(parent, R.layout.col_content_info_item_three_img);
                return new InfoThreeImgViewHolder(view);

            case ITEM_VIEW_TYPE_AUDIO:
                view = inflate(parent, R.layout.col_content_audio_item);
                return new AudioViewHolder(view);

            // Also reached for the -1 returned when information or article content cannot be read.
            // The resulting EmptyViewHolder is skipped during binding.
            default:
                KLog.i("unknown viewType:" + viewType);
                return new EmptyViewHolder(parent);
        }
    }

    /**
     * Dispatches on the holder's runtime class and passes the row plus the inherited isScrolling
     * flag to the holder's bind method. The first matching instanceof branch wins, so the order of
     * branches matters if one holder class extends another.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        KLog.d(position);
        // Big picture, player-top and no-content holders receive no data.
        if (holder instanceof BigPicViewHolder) {
        } else if (holder instanceof VideoViewHolder) {
            bindVideoViewHolder((VideoViewHolder) holder, getDataRealPosition(position));
        } else if (holder instanceof LinkSingleImgViewHolder) {
            ColumnContentBean containerBean = contentBeanList.get(getDataRealPosition(position));
            LinkSingleImgViewHolder singleImgViewHolder = (LinkSingleImgViewHolder) holder;
            // Each holder's bind method receives the holder again as an argument, and the row's
            // bean from the real data position.
            singleImgViewHolder.bindLinkSingleImgViewHolder(mContext, singleImgViewHolder, containerBean, isScrolling);
        } else if (holder instanceof LinkThreeImgViewHolder) {
            ColumnContentBean containerBean = contentBeanList.get(getDataRealPosition(position));
            LinkThreeImgViewHolder threeImgViewHolder = (LinkThreeImgViewHolder) holder;
            threeImgViewHolder.bindLinkThreeImgViewHolder(mContext, threeImgViewHolder, containerBean, isScrolling);
        } else if (holder instanceof LinkBigImgViewHolder) {
            ColumnContentBean containerBean = contentBeanList.get(getDataRealPosition(position));
            LinkBigImgViewHolder bigImgViewHolder = (LinkBigImgViewHolder) holder;
            bigImgViewHolder.bindLinkBigImgViewHolder(mContext, bigImgViewHolder, containerBean, isScrolling);
        } else if (holder instanceof ShopSingleImgViewHolder) {
            ColumnContentBean containerBean = contentBeanList.get(getDataRealPosition(position));
            ShopSingleImgViewHolder singleImgViewHolder = (ShopSingleImgViewHolder) holder;
            singleImgViewHolder.bindShopSingleImgViewHolder(mContext, singleImgViewHolder, containerBean, isScrolling);
        } else if (holder instanceof ShopThreeImgViewHolder) {
            ColumnContentBean containerBean = contentBeanList.get(getDataRealPosition(position));
            ShopThreeImgViewHolder threeImgViewHolder = (ShopThreeImgViewHolder) holder;
            threeImgViewHolder.bindShopThreeImgViewHolder(mContext, threeImgViewHolder, containerBean, isScrolling);
        } else if (holder instanceof InfoSingleImgViewHolder) {
            ColumnContentBean containerBean = contentBeanList.get(getDataRealPosition(position));
            InfoSingleImgViewHolder singleImgViewHolder = (InfoSingleImgViewHolder) holder;
            singleImgViewHolder.bindInfoSingleImgViewHolder(mContext, singleImgViewHolder, containerBean, isScrolling);
        } else if (holder instanceof InfoThreeImgViewHolder) {
            ColumnContentBean containerBean = contentBeanList.get(getDataRealPosition(position));
            InfoThreeImgViewHolder threeImgViewHolder = (InfoThreeImgViewHolder) holder;
            threeImgViewHolder.bindInfoThreeImgViewHolder(mContext, threeImgViewHolder, containerBean, isScrolling);
        } else if (holder instanceof InfoBigImgViewHolder) {
            ColumnContentBean containerBean = contentBeanList.get(getDataRealPosition(position));
            InfoBigImgViewHolder bigImgViewHolder = (InfoBigImgViewHolder) holder;
            bigImgViewHolder.bindInfoBigImgViewHolder(mContext, bigImgViewHolder, containerBean, isScrolling);
        } else if (holder instanceof RcmdLiveViewHolder) {
            ColumnContentBean containerBean = contentBeanList.get(getDataRealPosition(position));
            RcmdLiveViewHolder rcmdLiveViewHolder = (RcmdLiveViewHolder) holder;
            rcmdLiveViewHolder.bindRcmdLiveViewHolder(mContext, rcmdLiveViewHolder, containerBean, isScrolling);
        } else if (holder instanceof ChannelLiveViewHolder) {
            bindChannelLiveViewHolder((ChannelLiveViewHolder) holder, getDataRealPosition(position));
        } else if (holder instanceof RcmdAlbumViewHolder) {
            ColumnContentBean containerBean = contentBeanList.get(getDataRealPosition(position));
            RcmdAlbumViewHolder rcmdAlbumViewHolder = (RcmdAlbumViewHolder) holder;
            rcmdAlbumViewHolder.bindRcmdAlbumViewHolder(mContext, rcmdAlbumViewHolder, containerBean, isScrolling);
        } else if (holder instanceof EmptyViewHolder) {
            KLog.i("EmptyViewHolder, do not bind data. item position:" + position);
        } else if (holder instanceof VideoStaggerHolder) {
            ColumnContentBean containerBean = contentBeanList.get(getDataRealPosition(position));
            VideoStaggerHolder videoStaggerHolder = (VideoStaggerHolder) holder;
            videoStaggerHolder.bindVideoStaggerHolder(mContext, videoStaggerHolder, containerBean, isScrolling);
        } else if (holder instanceof AlbumViewHolder) {
            ColumnContentBean containerBean = contentBeanList.get(getDataRealPosition(position));
            // Album rows are the only ones given gridSpace, the horizontal spacing computed in
            // setStyle.
            AlbumViewHolder albumViewHolder = (AlbumViewHolder) holder;
            albumViewHolder.bindAlbumViewHolder(mContext, albumViewHolder, containerBean, gridSpace, isScrolling);
        } else if (holder instanceof ChannelPlayerTopViewHolder) {

        } else if (holder instanceof InvitationViewHolder) { // 推荐帖子
            ColumnContentBean containerBean = contentBeanList.get(getDataRealPosition(position));
            InvitationViewHolder viewHolder = (InvitationViewHolder) holder;
            viewHolder.bindInvitationData(mContext, viewHolder, containerBean, isScrolling);
        } else if (holder instanceof RcmdVideoViewHolder) {
            ColumnContentBean containerBean = contentBeanList.get(getDataRealPosition(position));
            RcmdVideoViewHolder viewHolder = (RcmdVideoViewHolder) holder;
            viewHolder.bindRcmdVideoViewHolder(mContext, viewHolder, containerBean, isScrolling);
        } else if (holder instanceof RcmdSubjectViewHolder) {
            ColumnContentBean containerBean = contentBeanList.get(getDataRealPosition(position));
            RcmdSubjectViewHolder viewHolder = (RcmdSubjectViewHolder) holder;
            viewHolder.bindRcmdSubjectData(mContext, viewHolder, containerBean, isScrolling);
        } else if (holder instanceof AudioViewHolder) {
            ColumnContentBean containerBean = contentBeanList.get(getDataRealPosition(position));
            AudioViewHolder viewHolder = (AudioViewHolder) holder;
            viewHolder.bindAudioViewHolder(mContext, viewHolder, containerBean, isScrolling);
        } else if (holder instanceof UncompDataViewHolder) {
            // Unrecognised rows receive only the context, with no content bean.
            KLog.i("UncompDataViewHolder item position:" + position);
            UncompDataViewHolder dataViewHolder = (UncompDataViewHolder) holder;
            dataViewHolder.bindViewHolder(mContext);
        } else if (holder instanceof NoContentHolder) {
        }
    }

    /**
     * Returns the number of data rows, or 0 when hasChannelContent is false. The count comes from
     * contentBeanList alone, so setData and addData are the only ways it changes.
     */
    @Override
    public int getItemCount() {
        int dataItemCnt = 0;
        int size = contentBeanList.size();

        dataItemCnt = size;
        if (!hasChannelContent) {
            return 0;
        }
        return dataItemCnt;
    }

    /**
     * Holds the inflated no-content layout. Nothing is bound into it.
     */
    private class NoContentHolder extends RecyclerView.ViewHolder {

        NoContentHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Fills a full-width video row. The image area is resized to 16:9, the text fields are set
     * from a VideoBean when the content type is 5, and taps are wired to startDetailActivity. For
     * any other content type, every text stays empty and setTextViewTxt hides it.
     */
    private void bindVideoViewHolder(VideoViewHolder holder, int position) {
        String videoName = "";
        String durationTxt = "";
        String channelName = "";
        String viewCntTxt = "";
        String channelLogo = "";
        String coverUrl = "";
        String buildTime = "";
        // The image container's tag holds, as a string, the id of an extra child view added
        // earlier. A non-negative id means that child is removed and the tag is reset to -1.
        int headViewIdx = Integer.parseInt((String)holder.imgRl.getTag());
        if (headViewIdx >= 0) {
            holder.imgRl.removeView(holder.imgRl.findViewById(headViewIdx));
            holder.imgRl.setTag(-1);
        }
        ViewGroup.LayoutParams params = holder.imgRl.getLayoutParams();
        int screenWidth = getDeviceSize(mContext).x;
        // The height is 9/16 of the screen width using integer division. For example, 1080 * 9 /
        // 16 = 607 pixels.
        int screenHeight = screenWidth * 9 / 16;
        params.height = screenHeight;
        holder.imgRl.setLayoutParams(params);
        // The position is used directly as an index, so callers pass the real data position.
        final ColumnContentBean containerBean = contentBeanList.get(position);
        int contentType = containerBean.getType();
        if (contentType == 5) {
            // 视频
            VideoBean videoBean = containerBean.getContentBean(VideoBean.class);
            channelLogo = videoBean.getHostUserIcon();
            channelName = videoBean.getChannelName();
            videoName = videoBean.getName();
            coverUrl = videoBean.getStills();

            long vlen = videoBean.getvLength(); // 秒
            durationTxt = DateUtil.formatSec2HHMMSS(vlen, false);

            String playUrl = videoBean.getPlayUrl();
            long playCnt = videoBean.getViewCount();
            // A count of 0 still shows a label. Only a negative count leaves the text empty, which
            // hides the view below.
            if (0 <= playCnt) {
                viewCntTxt = StringHelper.getUIFormatCount(playCnt) + "看过";
            }
            // The build time is formatted by DateUtil and then set directly, so it is not hidden
            // even when empty.
            buildTime = DateUtil.getComDateTimeStr(videoBean.getBuildTime());
        }

        // setTextViewTxt hides a view when its text is empty, so non-video rows show no name,
        // duration or channel.
        setTextViewTxt(holder.videoNameTv, videoName);
        setTextViewTxt(holder.durationTv, durationTxt);
        setTextViewTxt(holder.channelNameTv, channelName);
        if (TextUtils.isEmpty(viewCntTxt)) {
            holder.viewCntTv.setVisibility(View.GONE);
        } else {
            holder.viewCntTv.setVisibility(View.VISIBLE);
            holder.viewCntTv.setText(viewCntTxt);
        }
        holder.videoBuildTime.setText(buildTime);

        // The cover URL is rewritten to request an image as wide as the screen, then loaded at
        // screen width by the computed 16:9 height.
        String logoUrl = ImageProcessHelper.getResizedWidthImgUrl(coverUrl, screenWidth);
        ImageProcessHelper.loadLargeCover(holder.coverIv, logoUrl, screenWidth, screenHeight);

        // 渠道Logo
        try {
            // The channel logo is requested at the logo dimension in pixels, for example 40, so
            // both the URL resize and Glide's override use 40 by 40.
            final int logoSize = mContext.getResources().getDimensionPixelSize(R.dimen.channel_logo_size);
            String imgUrl = ImageProcessHelper.getResizedWidthImgUrl(channelLogo, logoSize);
            // Glide is bound to the application context, so the load is not tied to an activity's
            // lifecycle. RESULT caches the transformed image on disk, and errors from the chain
            // are caught and logged.
            Glide.with(AppApplication.getApp().getApplicationContext())
                    .load(imgUrl)
                    .override(logoSize, logoSize)
                    .centerCrop() // 保持宽高比裁剪
                    .placeholder(R.drawable.channel_logo_default)
                    .error(R.drawable.channel_logo_default)
                    .diskCacheStrategy(DiskCacheStrategy.RESULT)
                    .crossFade()
                    .into(holder.channelLogoIv);
        } catch (Exception e){
            KLog.e(e);
        }
        // Both the play icon and the bottom area open the same detail screen for this row. The
        // bean is captured as final for the listeners.
        holder.playIconIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startDetailActivity(containerBean);
            }
        });
        holder.btmRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                KLog.d("点击视频底部区域，跳转到各自详情界面");
                startDetailActivity(containerBean);
            }
        });
    }

    /**
     * Fills a live-program row from a ProgramBean. The date header is shown only on the first row
     * or when this row's day differs from the previous row's day. It also sets the live or replay
     * badge, view count, start time and cover.
     */
    private void bindChannelLiveViewHolder(ChannelLiveViewHolder holder, int position) {
        final ColumnContentBean containerBean = contentBeanList.get(position);
        final ProgramBean programBean = containerBean.getContentBean(ProgramBean.class);
        // An empty date string, from an unparseable start time, hides the header, which is handled
        // in the final else branch.
        String showDate = getChannelMainShowDate(programBean.getStartTime());
        if (!TextUtils.isEmpty(showDate)) {
            // The first row always shows its date, because there is no earlier row to compare
            // against.
            if (position == 0) {
                if ("今天".equals(showDate)) {
                    holder.dateTxt.setText(showDate);
                    holder.dateTxt.setTextColor(mContext.getResources().getColor(R.color.channel_main_date_color));
                    // The today label is drawn plainly, in the date colour and at the text size of
                    // the big style, taken from a TextAppearanceSpan built on that style.
                    holder.dateTxt.setTextSize(TypedValue.COMPLEX_UNIT_PX, new TextAppearanceSpan(mContext, R.style.stylebig).getTextSize());
                } else {
                    SpannableString spanString = new SpannableString(showDate);
                    // Other dates have the form dd/MM, so characters 0 to 3 ("dd/") get the big
                    // style and characters 3 to 5 ("MM") get the small style. The spans assume the
                    // 5-character form produced by getChannelMainShowDate.
                    spanString.setSpan(new TextAppearanceSpan(mContext, R.style.stylebig), 0, 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spanString.setSpan(new TextAppearanceSpan(mContext, R.style.stylesmall), 3, 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    holder.dateTxt.setText(spanString, TextView.BufferType.SPANNABLE);
                }
                holder.dateTxt.setVisibility(View.VISIBLE);
            } else {
                // The previous row is also read as a ProgramBean, so this comparison assumes that
                // neighbouring rows are programs.
                ProgramBean progBeanPrev = contentBeanList.get(position - 1).getContentBean(ProgramBean.class);
                String showDatePrev = getChannelMainShowDate(progBeanPrev.getStartTime());

                // Consecutive programs on the same day share one header, so this row hides its
                // own.
                if (showDate.equals(showDatePrev)) {
                    holder.dateTxt.setVisibility(View.GONE);
                } else {
                    if ("今天".equals(showDate)) {
                        holder.dateTxt.setText(showDate);
                        holder.dateTxt.setTextColor(mContext.getResources().getColor(R.color.channel_main_date_color));
                        holder.dateTxt.setTextSize(TypedValue.COMPLEX_UNIT_PX, new TextAppearanceSpan(mContext, R.style.stylebig).getTextSize());
                    } else {
                        SpannableString spanString = new SpannableString(showDate);
                        spanString.setSpan(new TextAppearanceSpan(mContext, R.style.stylebig), 0, 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        spanString.setSpan(new TextAppearanceSpan(mContext, R.style.stylesmall), 3, 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        holder.dateTxt.setText(spanString, TextView.BufferType.SPANNABLE);
                    }

                    holder.dateTxt.setVisibility(View.VISIBLE);
                }
            }
        } else {
            holder.dateTxt.setVisibility(View.GONE);
        }

        // Status 2 shows the live badge with no duration, status 3 shows the replay badge with the
        // program length, and any other status hides the badge.
        if (programBean.getStatus() == 2) {
            int bg = R.drawable.channel_live_shap;
            // An app style of "1" switches the live badge to its gray background.
            if ("1".equals(GalnefenApplication.getApp().getAppStyle())) {
                bg = R.drawable.channel_live_shap_gray;
            }
            holder.liveFlagTxt.setVisibility(View.VISIBLE);
            holder.liveFlagTxt.setBackgroundResource(bg);
            holder.liveFlagTxt.setTextColor(mContext.getResources().getColor(R.color.channel_live_color));
            holder.liveFlagTxt.setText("直播");
            holder.duration.setText("");
        } else if (programBean.getStatus() == 3) {
            holder.liveFlagTxt.setVisibility(View.VISIBLE);
            holder.liveFlagTxt.setBackgroundResource(R.drawable.channel_live_complete_shap);
            holder.liveFlagTxt.setTextColor(mContext.getResources().getColor(R.color.channel_live_compelete_color));
            holder.liveFlagTxt.setText("回看");

            // The duration is the difference in seconds between start and end, both parsed as
            // yyyyMMddHHmmss. For example, a start of 10:00:00 and an end of 11:30:15 give 5415
            // seconds.
            long duration = DateUtil.getDiffSecTime(programBean.getStartTime(), "yyyyMMddHHmmss",
                                   programBean.getEndTime(), "yyyyMMddHHmmss");
            holder.duration.setText(DateUtil.formatSec2HHMMSS(duration, false));
        } else {
            holder.liveFlagTxt.setVisibility(View.GONE);
            holder.duration.setText("");
        }
        // As in video rows, a view count of 0 is still shown, and only a negative count hides the
        // view.
        if (0 <= programBean.getViewCount()) {
            holder.viewCount.setVisibility(View.VISIBLE);
            holder.viewCount.setText(StringHelper.getUIFormatCount(programBean.getViewCount()) + "看过");
        } else {
            holder.viewCount.setVisibility(View.GONE);
        }
        holder.programName.setText(programBean.getProgramName());
        // Only the HH:mm part of the start time is shown. The day appears only in the date header.
        holder.timeTxt.setText(DateUtil.getNewFormatDateString(programBean.getStartTime(), "yyyyMMddHHmmss", "HH:mm"));

        // The cover is loaded in the same way as the video channel logo, but sized by the history
        // icon width.
        try {
            final int logoSize = mContext.getResources().getDimensionPixelSize(R.dimen.history_tv_icon_width);
            String imgUrl = ImageProcessHelper.getResizedWidthImgUrl(programBean.getStills(), logoSize);
            Glide.with(AppApplication.getApp().getApplicationContext())
                    .load(imgUrl)
                    .override(logoSize, logoSize)
                    .centerCrop() // 保持宽高比裁剪
                    .placeholder(R.drawable.channel_logo_default)
                    .error(R.drawable.channel_logo_default)
                    .diskCacheStrategy(DiskCacheStrategy.RESULT)
                    .crossFade()
                    .into(holder.programLogo);
        } catch (Exception e) {
            KLog.e(e);
        }
        // A tap anywhere in the row opens the live program through startDetailActivity's type 2
        // branch.
        holder.channelLiveLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startDetailActivity(containerBean);
            }
        });
    }

    /**
     * A null view is ignored. A null or empty text hides the view, and any other text makes it
     * visible and sets it, so recycled rows do not keep stale text.
     */
    private void setTextViewTxt(TextView textView, String text) {
        if (textView == null) {
            return;
        }

        if (TextUtils.isEmpty(text)) {
            textView.setVisibility(View.GONE);
        } else {
            textView.setVisibility(View.VISIBLE);
            textView.setText(text);
        }
    }

    /**
     * 跳转到栏目内容详情界面。
     */
    private void startDetailActivity(ColumnContentBean contentBean) {
        // The screen is chosen by content type: channel (1), album (4), information (3), video
        // (5), live program (2) and subject (12). Any other type does nothing on tap.
        if (contentBean.getType() == 1) {
            GotoActivityHelper.clickChannel(mContext, contentBean.getContentBean(ChannelBean.class));
        } else if (contentBean.getType() == 4) {
            GotoActivityHelper.gotoAlbumNativeActivity(mContext, contentBean.getContentBean(AlbumBean.class).getId());
        } else if (contentBean.getType() == 3) {
            InformationBean infoBean = contentBean.getContentBean(InformationBean.class);
            GotoActivityHelper.gotoInforHtmlActivity(mContext, infoBean.getModelUrl(), infoBean.getSpaceid(),
                    infoBean.getSource(), infoBean.getId(), contentBean.getType());
        } else if (contentBean.getType() == 5) {
            VideoBean videoBean = contentBean.getContentBean(VideoBean.class);
            GotoActivityHelper.gotoPlayVideoActivity(mContext,videoBean.getId(),"");
        } else if (contentBean.getType() == 2) {
            final ProgramBean programBean = contentBean.getContentBean(ProgramBean.class);
            // Program and subject beans are null-checked before use, while the other content beans
            // are used directly.
            if (programBean != null) {
                GotoActivityHelper.gotoDetailAcitivityByLiveOrientation(mContext, programBean.getId(), programBean.getHsvsFlag(), programBean.getChannelType());
            }
        } else if (contentBean.getType() == 12) {
            SubjectDataBean.DetailBean subject = contentBean.getContentBean(SubjectDataBean.DetailBean.class);
            if (subject != null) {
                GotoActivityHelper.gotoSubjectDetailActivity(mContext, subject.getId());
            }
        }
    }

    /**
     * Turns a yyyyMMddHHmmss start time into the header label: "今天" for the current day, otherwise
     * dd/MM. It returns an empty string when the input cannot be parsed, and logs any exception
     * that is thrown.
     */
    private String getChannelMainShowDate(String dateStr) {
        String showDate = "";
        try {
            Date showTime = DateUtil.formatString2Date(dateStr, "yyyyMMddHHmmss");
            if (showTime == null) {
                return showDate;
            }
            Calendar current = Calendar.getInstance();
            current.setTimeInMillis(showTime.getTime());
            // The day interval is computed against the current time, so the label for the same
            // program changes once the day passes.
            int dayInterval = DateUtil.realDateIntervalDay(showTime, Calendar.getInstance().getTime());
            if (0 == dayInterval) {
                showDate = "今天";
            } else {
                // The date is first formatted as MM-dd, a 5-character string.
                showDate = DateUtil.formatDate2String(showTime, "MM-dd");
                // Month and day are swapped around a slash: characters 3 to 5 (the day), then "/",
                // then characters 0 to 2 (the month). This gives the dd/MM layout that the spans
                // in bindChannelLiveViewHolder expect.
                showDate = showDate.substring(3, 5) + "/" + showDate.substring(0, 2);
            }
        } catch (Exception e) {
            KLog.e(e);
        }
        return showDate;
    }

    /**
     * A divider decoration that asks the adapter which rows get spacing and always draws the same
     * information divider. It holds the adapter, so it must be constructed with the adapter it
     * decorates.
     */
    public static class LinearItemDecoration extends DividerItemDecoration {

        private ChannelManualAdapter mAdapter;
        private Drawable infoDivider = null;

        public LinearItemDecoration(Context context, int orientation, int dividerHeight, ChannelManualAdapter adapter) {
            super(context, orientation, dividerHeight);
            mAdapter = adapter;
            infoDivider = ContextCompat.getDrawable(getContext(), R.drawable.col_list_item_info_divider_shape);
        }

        /**
         * Answers the base decoration's per-position spacing query using the adapter's current
         * style and item count.
         */
        @Override
        protected boolean needVerticalSpace(RecyclerView parent, int position, View view) {
            // In style 11, only position 1 gets vertical space, and every other position gets
            // none.
            if (mAdapter.getStyle() == 11) {
                return position == 1;
            }

            // Negative positions, such as those of views not bound to the adapter, get no space.
            if (position < 0) {
                return false;
            }
            // Every row except the last gets space. For example, with 5 items, positions 0 to 3
            // return true and position 4 returns false.
            return position < mAdapter.getItemCount() - 1;
        }

        /**
         * Every position gets the same divider drawable, which is loaded once in the constructor.
         */
        @Override
        public Drawable getDivider(int position) {
            return infoDivider;
        }
    }

    /**
     * Caches the views of a video row. imgRl's tag is read as a string by bindVideoViewHolder, so
     * the layout has to supply that tag.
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

        /**
         * Each lookup depends on the ids in the inflated video layout. A missing id leaves that
         * field null, which setTextViewTxt tolerates but the other uses do not.
         */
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
     * Caches the views of a live-program row, which bindChannelLiveViewHolder fills.
     */
    private static class ChannelLiveViewHolder extends RecyclerView.ViewHolder {
        View channelLiveLL;
        TextView dateTxt;
        ImageView programLogo;
        TextView liveFlagTxt;
        TextView programName;
        TextView timeTxt;
        TextView viewCount;
        TextView duration;

        /**
         * The date header, badge, name, time, view count and duration views are all looked up
         * once, when the holder is created.
         */
        ChannelLiveViewHolder(View itemView) {
            super(itemView);
            channelLiveLL = itemView.findViewById(R.id.channel_live_bg_ll);
            dateTxt = (TextView) itemView.findViewById(R.id.date_txt);
            programLogo = (ImageView) itemView.findViewById(R.id.program_logo);
            liveFlagTxt = (TextView) itemView.findViewById(R.id.live_flag);
            // The program name is read from the view with id channel_name in the live layout.
            programName = (TextView) itemView.findViewById(R.id.channel_name);
            timeTxt = (TextView) itemView.findViewById(R.id.program_time);
            viewCount = (TextView) itemView.findViewById(R.id.channel_view_count);
            duration = (TextView) itemView.findViewById(R.id.live_duration_count);
        }
    }
}
