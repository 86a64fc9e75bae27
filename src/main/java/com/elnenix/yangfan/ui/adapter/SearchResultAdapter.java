/*
 * Shows search results in a RecyclerView, one row per SearchContentBean, choosing among several
 * row layouts by the bean's type string and, for information, goods, article and link items, by
 * fields parsed from its JSON content. setData replaces the rows and addData appends only those
 * whose content id is new. getItemViewType maps each row to a view type, onCreateViewHolder
 * inflates the matching layout, and onBindViewHolder dispatches on the holder class to a public
 * static binder. The binders fill text, size images from the cached screen width, highlight the
 * search key and route taps through startDetailActivity. The search key and the screen size live
 * in static fields, so all instances and all outside callers of the static binders share them.
 */
package com.elnenix.yangfan.ui.adapter;

import android.content.Context;
import android.graphics.Point;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.CharacterStyle;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.galnefen.android.helper.ImageProcessHelper;
import com.galnefen.android.log.KLog;
import com.galnefen.android.util.CommonUtil;
import com.galnefen.android.util.DateUtil;
import com.elnenix.library.base.BaseRecyclerViewAdapter;
import com.elnenix.yangfan.AppApplication;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.helper.GotoActivityHelper;
import com.elnenix.yangfan.helper.StringHelper;
import com.elnenix.yangfan.http.bean.NewsBannerBean;
import com.elnenix.yangfan.http.bean.NewsImageBean;
import com.elnenix.yangfan.http.bean.SearchAlbumBean;
import com.elnenix.yangfan.http.bean.SearchArticleBean;
import com.elnenix.yangfan.http.bean.SearchAtlasBean;
import com.elnenix.yangfan.http.bean.SearchAudioBean;
import com.elnenix.yangfan.http.bean.SearchContentBean;
import com.elnenix.yangfan.http.bean.SearchGoodsBean;
import com.elnenix.yangfan.http.bean.SearchInformationBean;
import com.elnenix.yangfan.http.bean.SearchPostBean;
import com.elnenix.yangfan.http.bean.SearchProgramBean;
import com.elnenix.yangfan.http.bean.SearchSubjectBean;
import com.elnenix.yangfan.http.bean.SearchVideoBean;
import com.elnenix.yangfan.ui.viewholder.AudioViewHolder;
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

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The isScrolling flag handed to each binder is inherited from BaseRecyclerViewAdapter; the rows
 * themselves come only from contentBeanList.
 */
public class SearchResultAdapter extends BaseRecyclerViewAdapter {

    /**
     * The SEARCHTYPE_* and SEARCH_ITEM_VIEW_TYPE_* values, the link types 204–206 in
     * onCreateViewHolder and -1 all share one view-type space. They must stay distinct, or
     * RecyclerView will hand a holder of one layout to a row of another.
     */
    public static final int SEARCHTYPE_INFO_SINGLE_IMG = 1001;
    public static final int SEARCHTYPE_INFO_THREE_IMG = 1002;
    public static final int SEARCHTYPE_INFO_BIG_IMG = 1003;
    public static final int SEARCHTYPE_SHOP_SINGLE_IMG = 1004;
    public static final int SEARCHTYPE_SHOP_THREE_IMG = 1005;
    public static final int SEARCHTYPE_VIDEO = 1006;
    public static final int SEARCHTYPE_ALBUM = 1007;
    public static final int SEARCHTYPE_PROGRAM = 1008;
    public static final int SEARCHTYPE_SUBJECT = 1009;
    /**
     * No case in onCreateViewHolder handles this value, so channel rows fall to the default branch
     * and get an EmptyViewHolder.
     */
    public static final int SEARCHTYPE_CHANNEL  = 1010;
    public static final int SEARCHTYPE_POST = 1011;
    /**
     * Screen size in pixels, filled on the first getDeviceSize call and reused by every later
     * binder call in the process, whatever context those calls pass.
     */
    private static Point deviceSize;


    /**
     * Article rows get their own types but reuse the info layouts and holders, and the binders
     * then tell them apart by the bean's type string. Atlas rows share the three-image info
     * layout, while audio has a layout of its own.
     */
    public static final int SEARCH_ITEM_VIEW_TYPE_ARTICLE_SINGLE_IMG   = 1012;
    public static final int SEARCH_ITEM_VIEW_TYPE_ARTICLE_BIG_IMG      = 1013;
    public static final int SEARCH_ITEM_VIEW_TYPE_ARTICLE_THREE_IMG    = 1014;
    public static final int SEARCH_ITEM_VIEW_TYPE_ATLAS                = 1015;
    public static final int SEARCH_ITEM_VIEW_TYPE_AUDIO                = 1016;

    /**
     * Rows in display order; position i here is adapter position i. setData and addData keep it in
     * step with contentIds while holding the adapter's monitor.
     */
    private List<SearchContentBean> contentBeanList = new CopyOnWriteArrayList<>();
    /**
     * Content ids of every row in contentBeanList. addData uses it to drop items already shown and
     * items repeated within one batch.
     */
    private List<String> contentIds = new ArrayList<>();

    /**
     * Current search key, possibly several keywords joined by commas, which setSearchTextColor
     * highlights. Because it is static, all instances share it: each constructor call overwrites
     * it, and the static binders read it even when they are called from outside this adapter.
     */
    private static String sStr = "";

    /**
     * Context handed to the binders for resources and for starting detail screens from click
     * listeners.
     */
    private Context mContext;



    /**
     * Stores the key as given, with no emptiness check, and this replaces the key for every other
     * instance as well.
     */
    public SearchResultAdapter(Context context, String str) {
        this.mContext = context;
        SearchResultAdapter.sStr = str;
    }

    /**
     * Returns the cached size. Only the first call queries CommonUtil, so a context passed on a
     * later call has no effect.
     */
    private static Point getDeviceSize(Context context) {
        if (deviceSize == null) {
            deviceSize = CommonUtil.getDeviceSize(context);
        }
        return deviceSize;
    }

    /**
     * A null or empty key is ignored, so the previous key stays in effect. Rows that are already
     * bound keep their old highlights until they are bound again, because nothing is notified
     * here.
     */
    public void setSearchKey(String key) {
        if (!TextUtils.isEmpty(key)) {
            SearchResultAdapter.sStr = key;
        }
    }


    /**
     * 设置首次数据
     *
     * @param beanList
     */
    public void setData(final List<SearchContentBean> beanList) {
        // Uses the same monitor as addData, so a replace cannot interleave with an append and
        // leave contentIds out of step with contentBeanList.
        synchronized (this) {
            KLog.d();
            contentBeanList.clear();
            contentIds.clear();

            // A null list leaves the adapter empty. notifyDataSetChanged still runs, so the
            // visible rows are cleared.
            if (beanList != null) {
                contentBeanList.addAll(beanList);
                // Ids are added in the same order as the beans, and duplicates inside this first
                // list are kept here; only addData filters them.
                for (int i = 0; i < beanList.size(); i++) {
                    contentIds.add(beanList.get(i).getContentId());
                }
            }
            // A full refresh is used because the old and new lists share no positions that could
            // be reported more precisely.
            notifyDataSetChanged();
        }
    }

    /**
     * 向适配器中添加新数据
     *
     * @param beanList 新增的数据列表
     */
    public void addData(final List<SearchContentBean> beanList) {
        synchronized (this) {
            // New items are only appended, so the inserted range starts at the old size. Example:
            // rows [a,b] and a batch [b,c,c] add only c, so newAddedCount is 1 and the
            // notification becomes notifyItemRangeInserted(2, 1).
            int beforeCount = contentBeanList.size();
            int offset = beforeCount;
            int newAddedCount = 0;
            if (beanList != null && beanList .size() > 0) {
                for (int i = 0; i < beanList.size(); i++) {
                    SearchContentBean bean = beanList.get(i);
                    // Ids are recorded as items are added, so a duplicate inside the same batch is
                    // caught as well as one that is already on screen.
                    if (!contentIds.contains(bean.getContentId())) {
                        contentIds.add(bean.getContentId());
                        contentBeanList.add(bean);
                        newAddedCount++;
                    } else {
                        // A duplicate is logged with its id and content and skipped; the existing
                        // row is neither moved nor refreshed.
                        KLog.i("排除重复数据：" + bean.getContentId() + " | " + bean
                                .getContent());
                    }
                }
                // Runs whenever the batch is non-empty, so a batch made only of duplicates reports
                // an insertion of zero rows. A null or empty batch sends no notification.
                notifyItemRangeInserted(offset, newAddedCount);
            }

        }
    }



    /**
     * Parses the row content's toString() form into SearchInformationBean and picks a layout from
     * modelId, images and banners. Returns -1, which onCreateViewHolder turns into an
     * EmptyViewHolder, when the content is null, the JSON fails to parse or the parse yields null.
     */
    private static int getInfoItemViewType(Object contentBean) {
        if (contentBean == null) {
            return -1;
        }
        SearchInformationBean bean = null;
        // A JSONException is logged and leaves bean null, which the check below turns into -1.
        try {
            bean = JSON.parseObject(contentBean.toString(), SearchInformationBean.class);
        } catch (JSONException ex) {
            KLog.d("json exception");
        }
        if (bean == null) {
            return -1;
        }

        List<NewsImageBean> spacePic = bean.getSpacePics();
        List<NewsBannerBean> banners = bean.getBanners();
        int viewType = -1;
        // The checks run in order and the first match wins. modelId 2, or more than one spacePic,
        // gives the three-image layout even when a big image is also set. Example: modelId 5 with
        // one spacePic, no bigImage and no banners falls through every test and gets the
        // single-image layout.
        if (bean.getModelId() == 2 ||
                (spacePic != null && spacePic.size() > 1)) {
            viewType = SEARCHTYPE_INFO_THREE_IMG;
        } else if (7 == bean.getModelId() || 10 == bean.getModelId()
                || 11 == bean.getModelId() || 8 == bean.getModelId()
                || 9 == bean.getModelId()) {
            viewType = SEARCHTYPE_INFO_BIG_IMG;
        } else if (!TextUtils.isEmpty(bean.getBigImage())) {
            viewType = SEARCHTYPE_INFO_BIG_IMG;
        } else if (12 == bean.getModelId() || (banners != null && banners.size() > 0)) {
            // modelId 12 or any banner gives the big layout; for modelId 12 the big-image binder
            // takes its picture and title from the first banner.
            viewType = SEARCHTYPE_INFO_BIG_IMG;
        } else {
            viewType = SEARCHTYPE_INFO_SINGLE_IMG;
        }

        return viewType;
    }



    /**
     * Public, so callers outside this adapter can apply the same rule. A goods item flagged
     * tripleImg gets the three-image shop layout and any other parsed item gets the single-image
     * one; null or unparsable content gets -1.
     */
    public static int getShopGoodsBeanItemViewType(Object contentBean) {
        if (contentBean == null) {
            return -1;
        }
        SearchGoodsBean bean = null;
        try {
            bean = JSON.parseObject(contentBean.toString(), SearchGoodsBean.class);
        } catch (JSONException ex) {
            KLog.d("json exception");
        }
        if (bean == null) {
            return -1;
        }

        int viewType = -1;
        if (bean.isTripleImg()) {
            viewType = SEARCHTYPE_SHOP_THREE_IMG;
        } else {
            viewType = SEARCHTYPE_SHOP_SINGLE_IMG;
        }
        return viewType;
    }

    /**
     * Maps coverType 2 to the big-image article layout and 3 to the three-image one. Every other
     * coverType, zero included, falls to single image. Null or unparsable content gives -1.
     */
    private static int getArticleItemViewType(Object contentBean) {
        if (contentBean == null) {
            return -1;
        }
        SearchArticleBean bean = null;
        try {
            bean = JSON.parseObject(contentBean.toString(), SearchArticleBean.class);
        } catch (JSONException ex) {
            KLog.d("json exception");
        }
        if (bean == null) {
            return -1;
        }

        int viewType = -1;
        int imgType = bean.getCoverType();
        if (imgType == 2) {
            viewType = SEARCH_ITEM_VIEW_TYPE_ARTICLE_BIG_IMG;
        } else if (imgType == 3) {
            viewType = SEARCH_ITEM_VIEW_TYPE_ARTICLE_THREE_IMG;
        } else {
            viewType = SEARCH_ITEM_VIEW_TYPE_ARTICLE_SINGLE_IMG;
        }
        return viewType;
    }

    @Override
    public int getItemViewType(int position) {
        // A position past the end of the list returns -1 instead of throwing.
        if (contentBeanList != null && contentBeanList.size() > position) {
            SearchContentBean contentBean = contentBeanList.get(position);
            // The type string selects the layout family. vod, programme, special, album, atlas,
            // audio, channel and post map to fixed types, while goods, information, article and
            // link inspect the content.
            switch (contentBean.getType()) {
                case "vod":
                    return SEARCHTYPE_VIDEO;
                case "programme":
                    return SEARCHTYPE_PROGRAM;
                case "special":
                    return SEARCHTYPE_SUBJECT;
                case "goods":
                    return getShopGoodsBeanItemViewType(contentBean.getContent());
                case "information":
                    return getInfoItemViewType(contentBean.getContent());
                case "album":
                    return SEARCHTYPE_ALBUM;
                case "atlas":
                    return SEARCH_ITEM_VIEW_TYPE_ATLAS;
                case "article":
                    return getArticleItemViewType(contentBean.getContent());
                case "audio":
                    return SEARCH_ITEM_VIEW_TYPE_AUDIO;
                case "link":
                    // Link layouts come from ColumnContentListAdapter's rule so that both adapters
                    // agree. The value returned must be one of the link cases in
                    // onCreateViewHolder, or the row gets an EmptyViewHolder.
                    return ColumnContentListAdapter.getLinkBeanItemViewType(contentBean.getContent());
                case "channel":
                    return SEARCHTYPE_CHANNEL;
                case "post":
                    return SEARCHTYPE_POST;
                default:
                    break;
            }
            // Reached only for type strings that have no case above.
            return -1;


        }
        return -1;
    }

    /**
     * attachToRoot is false because RecyclerView attaches the row itself. The parent is still
     * passed so that the layout's own LayoutParams are kept.
     */
    private View inflate(ViewGroup viewGroup, int resId) {
        return LayoutInflater.from(viewGroup.getContext()).inflate(resId, viewGroup,
                false);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        // Each type inflates one layout and wraps it in the holder class that onBindViewHolder
        // later tests with instanceof, so the pairing made here decides which binder a row
        // reaches.
        switch (viewType) {
            case SEARCHTYPE_INFO_SINGLE_IMG:
                View placardSingleImgView = inflate(parent, R.layout
                        .col_content_info_item_single_img);
                holder = new InfoSingleImgViewHolder(placardSingleImgView);
                break;
            case SEARCHTYPE_INFO_THREE_IMG:
                View placardThreeImgView = inflate(parent, R.layout
                        .col_content_info_item_three_img);
                holder = new InfoThreeImgViewHolder(placardThreeImgView);
                break;
            case SEARCHTYPE_INFO_BIG_IMG:
                View placardBigImgView = inflate(parent, R.layout
                        .col_content_info_item_big_img);
                holder = new InfoBigImgViewHolder(placardBigImgView);
                break;
            // Types for link rows. They must match the values getLinkBeanItemViewType
            // returns.
            case ColumnContentListAdapter.ITEM_VIEW_TYPE_LINK_SINGLE_IMG:
                View linkSingleImgView = inflate(parent, R.layout
                        .col_content_link_item_single_img);
                holder = new LinkSingleImgViewHolder(linkSingleImgView);
                break;
            case ColumnContentListAdapter.ITEM_VIEW_TYPE_LINK_THREE_IMG:
                View linkThreeImgView = inflate(parent, R.layout
                        .col_content_link_item_three_img);
                holder = new LinkThreeImgViewHolder(linkThreeImgView);
                break;
            case ColumnContentListAdapter.ITEM_VIEW_TYPE_LINK_BIG_IMG:
                View linkBigImgView = inflate(parent, R.layout
                        .col_content_link_item_big_img);
                holder = new LinkBigImgViewHolder(linkBigImgView);
                break;
            case SEARCHTYPE_SHOP_SINGLE_IMG:
                View shopSingleImgView = inflate(parent, R.layout
                        .col_content_shop_item_single_img);
                holder = new ShopSingleImgViewHolder(shopSingleImgView);
                break;
            case SEARCHTYPE_SHOP_THREE_IMG:
                View shopThreeImgView = inflate(parent, R.layout
                        .col_content_shop_item_three_img);
                holder = new ShopThreeImgViewHolder(shopThreeImgView);
                break;
            case SEARCHTYPE_VIDEO:
                View rcmdVideoView = inflate(parent, R.layout
                        .col_content_rcmd_video_item);
                holder = new RcmdVideoViewHolder(rcmdVideoView);
                break;
            case SEARCHTYPE_ALBUM:
                View rcmdAlbumView = inflate(parent, R.layout
                        .col_content_rcmd_album_item);
                holder = new RcmdAlbumViewHolder(rcmdAlbumView);
                break;
            case SEARCHTYPE_PROGRAM:
                View rcmdLiveView = inflate(parent, R.layout
                        .col_content_rcmd_live_item);
                holder = new RcmdLiveViewHolder(rcmdLiveView);
                break;
            case SEARCHTYPE_SUBJECT:
                View rcmdSubjectView = inflate(parent, R.layout
                        .col_content_rcmd_subject_item);
                holder = new RcmdSubjectViewHolder(rcmdSubjectView);
                break;
            case SEARCHTYPE_POST:
                View rcmdInvitationView = inflate(parent, R.layout
                        .col_content_rcmd_invitation_item);
                holder = new InvitationViewHolder(rcmdInvitationView);
                break;
            // Article types reuse the info layouts and holders. onBindViewHolder therefore sends
            // them to the info binders, which read SearchArticleBean when the type string is
            // article.
            case SEARCH_ITEM_VIEW_TYPE_ARTICLE_SINGLE_IMG:
                View articleSingleImgView = inflate(parent, R.layout
                        .col_content_info_item_single_img);
                holder = new InfoSingleImgViewHolder(articleSingleImgView);
                break;
            case SEARCH_ITEM_VIEW_TYPE_ARTICLE_BIG_IMG:
                View articleBigImgView = inflate(parent, R.layout
                        .col_content_info_item_big_img);
                holder = new InfoBigImgViewHolder(articleBigImgView);
                break;
            case SEARCH_ITEM_VIEW_TYPE_ARTICLE_THREE_IMG:
            case SEARCH_ITEM_VIEW_TYPE_ATLAS:
                View graphTitleThreeImgView = inflate(parent, R.layout
                        .col_content_info_item_three_img);
                holder = new InfoThreeImgViewHolder(graphTitleThreeImgView);
                break;
            case SEARCH_ITEM_VIEW_TYPE_AUDIO:
                View audioView = inflate(parent, R.layout
                        .col_content_audio_item);
                holder = new AudioViewHolder(audioView);
                break;
            // Covers -1 from getItemViewType and any type without a case here, such as
            // SEARCHTYPE_CHANNEL.
            default:
                KLog.i("unknown viewType:" + viewType);
                holder = new EmptyViewHolder(parent);
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // Dispatch is by holder class rather than by view type. A holder that matches none of the
        // branches is left as it was created.
        SearchContentBean searchContentBean = contentBeanList.get(position);

        if (viewHolder instanceof RcmdVideoViewHolder) {
            bindSerchVideoHolder(mContext, (RcmdVideoViewHolder)viewHolder, searchContentBean, isScrolling);
        } else if (viewHolder instanceof RcmdLiveViewHolder) {
            bindSearchProgramViewHolder(mContext, (RcmdLiveViewHolder)viewHolder, searchContentBean, isScrolling);
        } else if (viewHolder instanceof InfoBigImgViewHolder) {
            bindInfoBigImgViewHolder(mContext, (InfoBigImgViewHolder)viewHolder, searchContentBean, isScrolling);
        } else if (viewHolder instanceof InfoSingleImgViewHolder) {
            bindInfoSingleImgViewHolder(mContext, (InfoSingleImgViewHolder) viewHolder,searchContentBean, isScrolling);
        } else if (viewHolder instanceof InfoThreeImgViewHolder) {
            bindInfoThreeImgViewHolder(mContext, (InfoThreeImgViewHolder) viewHolder, searchContentBean, isScrolling);
        } else if (viewHolder instanceof LinkBigImgViewHolder) {
            // Link holders bind themselves and receive the search key as an argument instead of
            // having it read inside this class.
            LinkBigImgViewHolder holder = (LinkBigImgViewHolder) viewHolder;
            holder.bindSearchLinkBigImgViewHolder(mContext, holder, searchContentBean, isScrolling, sStr);
        } else if (viewHolder instanceof LinkSingleImgViewHolder) {
            LinkSingleImgViewHolder holder = (LinkSingleImgViewHolder) viewHolder;
            holder.bindSearchLinkSingleImgViewHolder(mContext, holder, searchContentBean, isScrolling, sStr);
        } else if (viewHolder instanceof LinkThreeImgViewHolder) {
            LinkThreeImgViewHolder holder = (LinkThreeImgViewHolder) viewHolder;
            holder.bindSearchLinkThreeImgViewHolder(mContext, holder, searchContentBean, isScrolling, sStr);
        } else if (viewHolder instanceof RcmdAlbumViewHolder) {
            bindRcmdAlbumViewHolder(mContext, (RcmdAlbumViewHolder)viewHolder, searchContentBean, isScrolling);
        } else if (viewHolder instanceof RcmdSubjectViewHolder) {
            bindRcmdSubjectData(mContext, (RcmdSubjectViewHolder)viewHolder, searchContentBean, isScrolling);
        } else if (viewHolder instanceof ShopSingleImgViewHolder) {
            bindShopSingleImgViewHolder(mContext, (ShopSingleImgViewHolder) viewHolder, searchContentBean, isScrolling);
        } else if (viewHolder instanceof ShopThreeImgViewHolder) {
            bindShopThreeImgViewHolder(mContext, (ShopThreeImgViewHolder) viewHolder, searchContentBean, isScrolling);
        } else if (viewHolder instanceof InvitationViewHolder) {
            bindSearchInvitationData(mContext, (InvitationViewHolder) viewHolder, searchContentBean, isScrolling);
        } else if (viewHolder instanceof AudioViewHolder) {
            bindSearchAudioViewHolder(mContext, (AudioViewHolder)viewHolder, searchContentBean, isScrolling);
        }

    }






    /**
     * Fills a post row with the title, circle name, publisher and time, and sizes the image grid
     * before hiding it. Taps on the title area open an article or a question, depending on the
     * category.
     */
    public static void bindSearchInvitationData(final Context context,
                                                final InvitationViewHolder viewHolder,
                                                final SearchContentBean searchBean,
                                                final boolean isScrolling) {
        final SearchPostBean bean = searchBean.getContentBean(SearchPostBean.class);

        viewHolder.smallImageRl.setVisibility(View.VISIBLE);
        viewHolder.bigImagRl.setVisibility(View.GONE);
        viewHolder.invitationTitleName.setText(bean.getTitle());
        viewHolder.imageCount.bringToFront();
        viewHolder.viewCount.setText("");

        // Fits three equal squares across the row: the screen width minus both side paddings and
        // one 10dp gap, divided by 3 with integer division. Example: a width of 1080, padding of
        // 32 and a gap of 28 give (1080 - 64 - 28) / 3 = 329.
        int gridWidth = (getDeviceSize(context).x
                - 2 * context.getResources().getDimensionPixelSize(R.dimen.col_content_rcmd_padding_lr)
                - context.getResources().getDimensionPixelSize(R.dimen.length_10dp)) / 3;
        ViewGroup.LayoutParams lp = viewHolder.smallImageRl.getLayoutParams();
        lp.height = gridWidth;
        viewHolder.smallImageRl.setLayoutParams(lp);
        final ViewGroup.LayoutParams lp1 = viewHolder.smallCoverIv1.getLayoutParams();
        lp1.width = gridWidth;
        lp1.height = gridWidth;
        final ViewGroup.LayoutParams lp2 = viewHolder.smallCoverIv2.getLayoutParams();
        lp2.width = gridWidth;
        lp2.height = gridWidth;
        final ViewGroup.LayoutParams lp3 = viewHolder.smallCoverIv3.getLayoutParams();
        lp3.width = gridWidth;
        lp3.height = gridWidth;
        viewHolder.smallCoverIv1.setLayoutParams(lp1);
        viewHolder.smallCoverIv2.setLayoutParams(lp2);
        viewHolder.smallCoverIv3.setLayoutParams(lp3);
        // Sizes are applied first and the grid is then hidden, so only the title and publisher
        // rows show for posts.
        viewHolder.smallImageRl.setVisibility(View.GONE);
        viewHolder.smallCoverIv1.setVisibility(View.GONE);
        viewHolder.smallCoverIv2.setVisibility(View.GONE);
        viewHolder.smallCoverIv3.setVisibility(View.GONE);
        viewHolder.imageCount.setVisibility(View.GONE);

        viewHolder.titleImgly.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // categoryId post_3 opens the article detail screen and any other value opens the
                // question screen; startDetailActivity uses the same rule for post rows.
                if (bean.getCategoryId().equals("post_3")) {
                    GotoActivityHelper.gotoArticleDetailActivity(bean.getContentId()+"", context);
                } else {
                    GotoActivityHelper.gotoQuestionActivity(bean.getContentId()+"", context);
                }
            }
        });

        String imgUrl = "";
        viewHolder.viewCount.setVisibility(View.GONE);
        try {
            int channelLogSize = context.getResources().getDimensionPixelSize(R.dimen.channel_logo_size);
            // Glide is given the application context so the request is not tied to one activity.
            // Any exception is logged and binding continues.
            Glide.with(AppApplication.getApp().getApplicationContext()).load(imgUrl)
                    .override(channelLogSize, channelLogSize).centerCrop().placeholder(R.drawable.channel_logo_default)
                    .error(R.drawable.channel_logo_default).diskCacheStrategy(DiskCacheStrategy.RESULT).crossFade()
                    .into(viewHolder.notePublisherLogo);
        } catch (Exception e) {
            KLog.e(e);
        }
        // The circle name is always shown, while the flag text is cleared and hidden; click
        // listeners are still attached to both below.
        viewHolder.noteChannelName.setVisibility(View.VISIBLE);
        viewHolder.noteChannelName.setText(bean.getQuanzi());
        viewHolder.noteFlag.setVisibility(View.GONE);
        viewHolder.noteFlag.setText("");
        viewHolder.notePublisherName.setText(bean.getUserName());
        // The publish time in milliseconds is first formatted with the yyyyMMddHHmmss pattern, and
        // DateUtil then turns that string into display text.
        String released = DateUtil.getComDateTimeStr(DateUtil.formatMs2String(bean.getPublishTime(), "yyyyMMddHHmmss"));
        viewHolder.publishTime.setText(released);


        // The flag opens the topic list and the circle name opens the circle list, both keyed by
        // the post's content id.
        viewHolder.noteFlag.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                GotoActivityHelper.gotoTopicListActivity(bean.getContentId() + "", context);

            }
        });

        viewHolder.noteChannelName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                GotoActivityHelper.gotoCircleListActivity(bean.getContentId() + "", context);
            }
        });

        viewHolder.notePublisherRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
    }





    /**
     * Fills a programme row with a cover sized to the row width, the start time, a status icon,
     * the view count and the channel logo. Taps on the name or the cover open the detail screen,
     * and a tap on the channel area opens the channel page.
     */
    public static void bindSearchProgramViewHolder(final Context context,
                                                   final RcmdLiveViewHolder viewHolder,
                                                   final SearchContentBean searchBean,
                                                   final boolean isScrolling) {
        // These views are reset first because the holder may be recycled from another row; only
        // statuses 1 to 3 show the icon again.
        viewHolder.programStatusIconIv.setVisibility(View.GONE);
        viewHolder.lengthTv.setVisibility(View.GONE);


        final SearchProgramBean bean = searchBean.getContentBean(SearchProgramBean.class);

        String channelName = "";
        String programName = "";
        String imgUrl = "";
        String channelLogo = "";
        // 大图
        int bigImgWidth = getDeviceSize
                (context).x - context.getResources().getDimensionPixelSize(R.dimen
                .col_content_rcmd_padding_lr) * 2;
        int bigImgHeight;
        // The height follows the aspect ratio: 0.5625 (16:9) unless hsvsFlag is 2, which uses 0.8.
        // Example: a row width of 1016 gives 571 or 812 pixels, since the cast truncates 571.5 and
        // 812.8.
        if (bean.getHsvsFlag() != 2) {
            bigImgHeight = (int) (bigImgWidth * 0.5625f);
        } else {
            bigImgHeight = (int) (bigImgWidth * 0.8f);
        }
        channelName = bean.getChannelName();
        programName = bean.getTitle();
        channelLogo = bean.getHostUserIcon();
        String startTime = "";
        // A start time of 0 shows a placeholder string whose colour depends on gray style, while a
        // real time always uses the time colour.
        if (bean.getStartTime() == 0) {
            startTime = context.getString(R.string.live_no_starttime);
            if (AppApplication.getApp().isGrayStyle()) {
                viewHolder.programStartTime.setTextColor(context.getResources().getColor(R.color.live_time_textcolor));
            } else {
                viewHolder.programStartTime.setTextColor(context.getResources().getColor(R.color.live_unstarted_textcolor));
            }
        } else {
            // Non-zero start times are formatted by DateUtil's search-date rule, the same one used
            // for video build times and subject creation dates.
            startTime = DateUtil.getSearchDateTimeStr(bean.getStartTime());
            viewHolder.programStartTime.setTextColor(context.getResources().getColor(R.color.live_time_textcolor));
        }
        viewHolder.programStartTime.setText(startTime);


        // Status 1 shows the preview icon and hides the count. Statuses 2 and 3 show their own
        // icons, plus the count when it is zero or more.
        if(bean.getStatus() == 1) {
            viewHolder.programStatusIconIv.setVisibility(View.VISIBLE);
            viewHolder.programStatusIconIv.setImageResource(R.drawable.preview_icon);
            viewHolder.viewCntTv.setVisibility(View.GONE);
        } else if(bean.getStatus() == 2) {
            viewHolder.programStatusIconIv.setVisibility(View.VISIBLE);
            viewHolder.programStatusIconIv.setImageResource(R.drawable.livebtn);
            if( 0 <= bean.getViewCount()) {
                // getUIFormatCount shapes the number and a fixed suffix is appended; a negative
                // count hides the view instead.
                String viewCount = StringHelper.getUIFormatCount(bean.getViewCount());
                viewCount = viewCount + "看过";
                viewHolder.viewCntTv.setVisibility(View.VISIBLE);
                viewHolder.viewCntTv.setText(viewCount);
            } else {
                viewHolder.viewCntTv.setVisibility(View.GONE);
            }
        } else if(bean.getStatus() == 3) {
            viewHolder.programStatusIconIv.setVisibility(View.VISIBLE);
            viewHolder.programStatusIconIv.setImageResource(R.drawable.reviewbtn);
            if( 0 <= bean.getViewCount()) {
                String viewCount = StringHelper.getUIFormatCount(bean.getViewCount());
                viewCount = viewCount + "看过";
                viewHolder.viewCntTv.setVisibility(View.VISIBLE);
                viewHolder.viewCntTv.setText(viewCount);
            } else {
                viewHolder.viewCntTv.setVisibility(View.GONE);
            }
        }

        // The cover falls back to the channel logo when the programme has no picture.
        imgUrl = bean.getPics();
        if (TextUtils.isEmpty(imgUrl)) {
            imgUrl = bean.getChannelLogo();
        }

        // The channel name is set directly, so an empty name leaves the view shown with no text,
        // whereas programNameTv is hidden when empty.
        viewHolder.channelNameTv.setText(channelName);
        if (TextUtils.isEmpty(programName)) {
            viewHolder.programNameTv.setVisibility(View.GONE);
        } else {
            viewHolder.programNameTv.setVisibility(View.VISIBLE);
            viewHolder.programNameTv.setText(programName);

        }
        // Must follow the setText above, because highlighting reads the text the view already
        // holds.
        setSearchTextColor(viewHolder.programNameTv, sStr);

        // Only the height is set here; the width stays as the layout gives it.
        ViewGroup.LayoutParams lp = viewHolder.coverRl.getLayoutParams();
        lp.height = bigImgHeight;
        viewHolder.coverRl.setLayoutParams(lp);

        // The image is requested through getResizedWidthImgUrl at the row width and loaded into
        // the box just sized on coverRl.
        ImageProcessHelper.loadLargeCover(viewHolder.coverIv,
                ImageProcessHelper.getResizedWidthImgUrl(imgUrl, bigImgWidth),
                bigImgWidth, bigImgHeight, isScrolling);


        try {
            int channelLogSize = context.getResources().getDimensionPixelSize(R.dimen.channel_logo_size);
            // The host user icon fills the channel logo slot and is requested as a square of
            // channel_logo_size, center-cropped.
            Glide.with(AppApplication.getApp().getApplicationContext())
                    .load(ImageProcessHelper.getResizedWidthImgUrl(channelLogo,channelLogSize))
                    .override(channelLogSize, channelLogSize).centerCrop()
                    .placeholder(R.drawable.channel_logo_default)
                    .error(R.drawable.channel_logo_default).diskCacheStrategy(DiskCacheStrategy.RESULT).crossFade()
                    .into(viewHolder.channelLogoIv);
        } catch (Exception e) {
            KLog.e(e);
        }

        viewHolder.programNameTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                KLog.d("点击节目名");
                startDetailActivity(context, searchBean);
            }
        });

        viewHolder.clickView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                KLog.d("点击大图");
                startDetailActivity(context, searchBean);
            }
        });

        // The channel id is read from the bound bean when tapped, whereas album and subject rows
        // read it from the view tag.
        viewHolder.channelRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                KLog.d("点击频道，跳转到频道主页");
                Context c = view.getContext();
                GotoActivityHelper.gotoChannelDetailAcitivity(c, bean.getChannelId());
            }
        });
    }

    /**
     * Fills a video row with a 16:9 cover, a highlighted title, the duration, view count, build
     * time and channel logo. The title, the cover and the bottom area all open the detail screen.
     */
    public static void bindSerchVideoHolder(final Context context,
                                             final RcmdVideoViewHolder videoViewHolder,
                                             final SearchContentBean searchBean,
                                             final boolean isScrolling) {
        // 大图尺寸计算显示
        ViewGroup.LayoutParams lp = videoViewHolder.imgRl.getLayoutParams();
        // The width is the screen width minus both side paddings and the height is 9/16 of it, so
        // a width of 1016 gives a height of 571.
        lp.width = getDeviceSize
                (context).x - context.getResources().getDimensionPixelSize(R.dimen
                .col_content_rcmd_padding_lr) * 2;
        lp.height = (int) (lp.width * 0.5625f);
        videoViewHolder.imgRl.setLayoutParams(lp);

        final SearchVideoBean contentBean =
                searchBean.getContentBean(SearchVideoBean.class);
        String channelLogo = contentBean.getHostUserIcon();
        String channelName = contentBean.getChannelName();
        String videoName = contentBean.getTitle();
        String imgUrl = contentBean.getPics();
        // vLength is in seconds and is formatted as hours, minutes and seconds; an empty result
        // hides durationTv through setTextViewTxt.
        String duration = DateUtil.formatSec2HHMMSS(contentBean.getvLength(), false);
        contentBean.getPlayUrl();
        if( 0 <= contentBean.getViewCount()) {
            String viewCount = StringHelper.getUIFormatCount(contentBean.getViewCount());
            viewCount = viewCount + "看过";
            videoViewHolder.viewCntTv.setVisibility(View.VISIBLE);
            videoViewHolder.viewCntTv.setText(viewCount);
        } else {
            videoViewHolder.viewCntTv.setVisibility(View.GONE);
        }

        // The build time uses the same DateUtil search-date rule as programme start times.
        String videoBuildTime = DateUtil.getSearchDateTimeStr(contentBean.getBuildTime());


        setTextViewTxt(videoViewHolder.videoNameTv, videoName);
        setSearchTextColor(videoViewHolder.videoNameTv, sStr);
        setTextViewTxt(videoViewHolder.durationTv, duration);

        // The channel name text is built by RcmdAlbumViewHolder and takes the charge flag into
        // account.
        RcmdAlbumViewHolder.showChannelNameFormatString(context, videoViewHolder.channelNameTv, contentBean.isCharge(), channelName);
        videoViewHolder.videoBuildTime.setText(videoBuildTime);

        // The cover is loaded at exactly the box size computed above, with the adapter's scroll
        // flag passed along.
        ImageProcessHelper.loadLargeCover(videoViewHolder.coverIv,
                ImageProcessHelper.getResizedWidthImgUrl(imgUrl, lp.width),
                lp.width, lp.height, isScrolling);

        try {
            int channelLogoSize = context.getResources().getDimensionPixelSize(R.dimen.channel_logo_size);
            Glide.with(AppApplication.getApp().getApplicationContext())
                    .load(ImageProcessHelper.getResizedWidthImgUrl(channelLogo,channelLogoSize))
                    .override(channelLogoSize, channelLogoSize).centerCrop()
                    .placeholder(R.drawable.channel_logo_default)
                    .error(R.drawable.channel_logo_default).diskCacheStrategy(DiskCacheStrategy.RESULT).crossFade()
                    .into(videoViewHolder.channelLogoIv);
        } catch (Exception e) {
            KLog.e(e);
        }

        videoViewHolder.videoNameTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startDetailActivity(context, searchBean);
            }
        });

        videoViewHolder.clickView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startDetailActivity(context, searchBean);
            }
        });

        videoViewHolder.btmRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                KLog.d("点击视频底部区域，跳转到各自详情界面");
                startDetailActivity(context, searchBean);
            }
        });
    }

    /**
     * Fills a big-image row for information or article content. The type string picks which bean
     * is read, and any other type leaves every field at its empty default.
     */
    public static void bindInfoBigImgViewHolder(final Context context,
                                        final InfoBigImgViewHolder viewHolder,
                                        final SearchContentBean searchBean,
                                        final boolean isScrolling) {

        ViewGroup.LayoutParams lp = viewHolder.img.getLayoutParams();
        // The image box is the screen width minus the info side paddings, with a height of 0.4 of
        // that. Example: a width of 1016 gives a height of 406.
        lp.width = getDeviceSize
                (context).x - context.getResources().getDimensionPixelSize(R.dimen
                .col_content_info_padding_lr) * 2;
        lp.height = (int) (lp.width * 0.4f);
        viewHolder.img.setLayoutParams(lp);

        // 标题
        String titleContent = "";
        String autor = "";
        String time = "";
        String imgUrl = "";
        boolean isOriginal = false;
        // Information times come from sortTime and article times from displayTime, both in
        // milliseconds and formatted through the same pattern.
        if (searchBean.getType().equals("information")) {
                final SearchInformationBean infor =
                        searchBean.getContentBean(SearchInformationBean.class);

                titleContent = infor.getTitle();
                autor = infor.getSource();
                String timeText = DateUtil.formatMs2String(infor.getSortTime(), "yyyyMMddHHmmss");
                time = DateUtil.getComDateTimeStr(timeText);
                // modelId 12 is the banner case matched in getInfoItemViewType. The first banner
                // supplies both the image and the title, overriding the item's own title; with no
                // banners the image stays empty and is hidden below.
                if (infor.getModelId() == 12) {
                    // 轮播的大图资讯，新闻封面取banners的第一张
                    List<NewsBannerBean> banners = infor.getBanners();
                    if (banners != null && banners.size() > 0) {
                        KLog.d("轮播资讯，显示成大图资讯");
                        NewsBannerBean bannerBean = banners.get(0);
                        imgUrl = bannerBean.getThumb();
                        titleContent = bannerBean.getTitle();
                    }
                } else {
                    // The thumbnail is the default image, and a non-empty bigImage replaces it.
                    imgUrl = infor.getThumb();
                    if (!TextUtils.isEmpty(infor.getBigImage())) {
                        imgUrl = infor.getBigImage();
                    }
                }
        } else if (searchBean.getType().equals("article")) {
                SearchArticleBean articleBean = searchBean.getContentBean(SearchArticleBean.class);
                titleContent =  articleBean.getTitle();
                autor = articleBean.getChannelName();
                String timeText = DateUtil.formatMs2String(articleBean.getDisplayTime(), "yyyyMMddHHmmss");
                time = DateUtil.getComDateTimeStr(timeText);
                imgUrl = articleBean.getBigimage();

                // The tag icon is set here but hidden below for every type, so isOriginal only
                // affects how the channel name is formatted.
                isOriginal = articleBean.isCreateBySelf();
                viewHolder.tagIv.setImageResource(R.drawable.tag_infor_original_icon);
        }



        // 不显示tag
        viewHolder.tagIv.setVisibility(View.GONE);

        // 标题
        setTextViewTxt(viewHolder.infoTitleTv, titleContent);
        // Runs after setTextViewTxt so the spans are built on the new title; if the title was
        // empty, the view is already hidden.
        setSearchTextColor(viewHolder.infoTitleTv, sStr);

        // 频道/时间
        RcmdAlbumViewHolder.showFormatChannelNameForInfor(context, viewHolder.resTv, isOriginal, autor);
        // The update time hides itself whenever DateUtil yields an empty string.
        setTextViewTxt(viewHolder.updateTimeTv, time);

        // With no image the view is hidden rather than loaded, so the row collapses to text only.
        if (!TextUtils.isEmpty(imgUrl)) {
            viewHolder.img.setVisibility(View.VISIBLE);
            ImageProcessHelper.loadLargeImg(viewHolder.img,
                    ImageProcessHelper.getResizedWidthImgUrl(imgUrl, lp.width),
                    lp.width, lp.height, isScrolling);
        } else {
            viewHolder.img.setVisibility(View.GONE);
        }

        viewHolder.infoBg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                KLog.d("点击资讯-大图");
                startDetailActivity(context, searchBean);
            }
        });
    }

    /**
     * Fills an audio row with the title, a single line combining channel and time, the comment
     * count and an optional thumbnail.
     */
    public static void bindSearchAudioViewHolder(final Context context,
                                                 final AudioViewHolder viewHolder,
                                                 final SearchContentBean searchBean,
                                                 final boolean isScrolling) {

        // 标题
        String titleContent = "";
        String autor = "";
        String time = "";
        String imgUrl = "";
        boolean isCharge = false;
        int comments = 0;

        // Any other type leaves the defaults in place, so the row shows no title, no count and no
        // image.
        if (searchBean.getType().equals("audio")) {
            SearchAudioBean audioBean = searchBean.getContentBean(SearchAudioBean.class);

            titleContent = audioBean.getTitle();
            autor = audioBean.getChannelName();
            comments = audioBean.getComments();
            time = DateUtil.getComDateTimeStr(audioBean.getDisplayTime());
            imgUrl = audioBean.getPics();
            isCharge = audioBean.isCharge();
        }

        // The count is shown only when positive, as the formatted number followed by a fixed
        // suffix.
        if (comments > 0) {
            viewHolder.comments.setVisibility(View.VISIBLE);
            viewHolder.comments.setText(StringHelper.getUIFormatCount(comments) + "评");
        } else {
            viewHolder.comments.setVisibility(View.GONE);
        }
        // 标题
        viewHolder.infoTitleTv.setText(titleContent);
        setSearchTextColor(viewHolder.infoTitleTv, sStr);

        // 频道/时间
        if (!TextUtils.isEmpty(autor)) {
            // Channel and time share one text: with a channel name A, the text becomes A followed
            // by three spaces and the time, and it then goes through the charge-aware formatter.
            time = autor + "   " + time;
        }
        RcmdAlbumViewHolder.showChannelNameFormatString(context, viewHolder.resTv, isCharge, time);
        // The separate time view is cleared because the time has already been put into resTv.
        ColumnContentListAdapter.setTextViewTxt(viewHolder.updateTimeTv, "");

        if (!TextUtils.isEmpty(imgUrl)) {
            viewHolder.img_rl.setVisibility(View.VISIBLE);
            // The thumbnail is requested at a third of the screen width; this binder reads the
            // size from CommonUtil directly rather than from the cached value.
            int itemWidth =
                    CommonUtil.getDeviceSize(viewHolder.imgIv.getContext()).x
                            / 3;
            ImageProcessHelper.loadMiddleImg(viewHolder.imgIv,
                    ImageProcessHelper.getResizedWidthImgUrl(imgUrl, itemWidth),
                    isScrolling);
            // With an image, the content area keeps at least the image height; without one, the
            // minimum drops to 10dp.
            int minWidth = context.getResources().getDimensionPixelSize(R.dimen.col_content_info_img_height);
            viewHolder.content_ll.setMinimumHeight(minWidth);
        } else {
            viewHolder.img_rl.setVisibility(View.GONE);
            int minWidth = CommonUtil.dp2px(context, 10);
            viewHolder.content_ll.setMinimumHeight(minWidth);
        }

        viewHolder.infoBg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                KLog.d("点击音频");
                startDetailActivity(view.getContext(), searchBean);
            }
        });
    }

    /**
     * Fills a single-image row for information or article content, following the same type split
     * as the big-image binder.
     */
    public static void bindInfoSingleImgViewHolder(final Context context,
                                        final InfoSingleImgViewHolder viewHolder,
                                        final SearchContentBean searchBean,
                                        final boolean isScrolling) {

        // 标题
        String titleContent = "";
        String autor = "";
        String time = "";
        String imgUrl = "";
        boolean isOriginal = false;

        if (searchBean.getType().equals("information")) {
            final SearchInformationBean infor =
                    searchBean.getContentBean(SearchInformationBean.class);

            titleContent = infor.getTitle();
            autor = infor.getSource();
            String timeText = DateUtil.formatMs2String(infor.getSortTime(), "yyyyMMddHHmmss");
            time = DateUtil.getComDateTimeStr(timeText);


            // The first spacePic, when there is one, replaces the thumbnail.
            List<NewsImageBean> images = infor.getSpacePics();
            imgUrl = infor.getThumb();
            if (images != null && images.size() > 0) {
                imgUrl = images.get(0).getImage();
            }
        } else if (searchBean.getType().equals("article")) {
            SearchArticleBean articleBean = searchBean.getContentBean(SearchArticleBean.class);
            titleContent =  articleBean.getTitle();
            autor = articleBean.getChannelName();
            String timeText = DateUtil.formatMs2String(articleBean.getDisplayTime(), "yyyyMMddHHmmss");
            time = DateUtil.getComDateTimeStr(timeText);
            imgUrl = articleBean.getThumb();
            isOriginal = articleBean.isCreateBySelf();
            viewHolder.tagIv.setImageResource(R.drawable.tag_infor_original_icon);
        }

        // 不显示tag
        viewHolder.tagIv.setVisibility(View.GONE);
        // 标题
        viewHolder.infoTitleTv.setText(titleContent);
        setSearchTextColor(viewHolder.infoTitleTv, sStr);

        // 频道/时间
        RcmdAlbumViewHolder.showFormatChannelNameForInfor(context, viewHolder.resTv, isOriginal, autor);
        setTextViewTxt(viewHolder.updateTimeTv, time);

        if (!TextUtils.isEmpty(imgUrl)) {
            viewHolder.imgIv.setVisibility(View.VISIBLE);
            int itemWidth =
                    getDeviceSize(viewHolder.imgIv.getContext()).x / 3;
            ImageProcessHelper.loadMiddleImg(viewHolder.imgIv,
                    ImageProcessHelper.getResizedWidthImgUrl(imgUrl, itemWidth),
                    isScrolling);
            int minWidth = context.getResources().getDimensionPixelSize(R.dimen.col_content_info_img_height);
            viewHolder.content_ll.setMinimumHeight(minWidth);
        } else {
            viewHolder.imgIv.setVisibility(View.GONE);
            int minWidth = CommonUtil.dp2px(context, 10);
            viewHolder.content_ll.setMinimumHeight(minWidth);
        }

        viewHolder.infoBg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                KLog.d("点击资讯-单图");
                startDetailActivity(context, searchBean);
            }
        });
    }

    /**
     * Fills a three-image row for information, article or atlas content. Up to three URLs are
     * taken from the bean's image list, and any missing slot stays an empty string.
     */
    public static void bindInfoThreeImgViewHolder(final Context context,
                                        final InfoThreeImgViewHolder viewHolder,
                                        final SearchContentBean searchBean,
                                        final boolean isScrolling) {

        // 标题
        String titleContent = "";
        String autor = "";
        String time = "";
        String img1Url = "";
        String img2Url = "";
        String img3Url = "";
        boolean isOriginal = false;

        if (searchBean.getType().equals("information")) {
            final SearchInformationBean infor =
                    searchBean.getContentBean(SearchInformationBean.class);

            titleContent = infor.getTitle();
            autor = infor.getSource();
            String timeText = DateUtil.formatMs2String(infor.getSortTime(), "yyyyMMddHHmmss");
            time = DateUtil.getComDateTimeStr(timeText);


            // Information prefers images and falls back to spacePics only when images is null or
            // empty; article uses spacePics and atlas uses images.
            List<NewsImageBean> images = infor.getImages();
            if (images == null || images.size() == 0) {
                images = infor.getSpacePics();
            }

            if (images != null) {
                int size = images.size();
                // Example: a list of two images sets img1Url and img2Url and leaves img3Url empty.
                img1Url = size > 0 ? images.get(0).getImage() : "";
                img2Url = size > 1 ? images.get(1).getImage() : "";
                img3Url = size > 2 ? images.get(2).getImage() : "";
            }
        } else if (searchBean.getType().equals("article")) {
            SearchArticleBean articleBean = searchBean.getContentBean(SearchArticleBean.class);
            titleContent =  articleBean.getTitle();
            autor = articleBean.getChannelName();
            String timeText = DateUtil.formatMs2String(articleBean.getDisplayTime(), "yyyyMMddHHmmss");
            time = DateUtil.getComDateTimeStr(timeText);
            List<NewsImageBean> images = articleBean.getSpacePics();
            if (images != null) {
                int size = images.size();
                img1Url = size > 0 ? images.get(0).getImage() : "";
                img2Url = size > 1 ? images.get(1).getImage() : "";
                img3Url = size > 2 ? images.get(2).getImage() : "";
            }

            isOriginal = articleBean.isCreateBySelf();
            viewHolder.tagIv.setImageResource(R.drawable.tag_infor_original_icon);
        } else if (searchBean.getType().equals("atlas")) {
            SearchAtlasBean atlasBean = searchBean.getContentBean(SearchAtlasBean.class);

            titleContent = atlasBean.getTitle();
            autor = atlasBean.getChannelName();
            String timeText = DateUtil.formatMs2String(atlasBean.getDisplayTime(), "yyyyMMddHHmmss");
            time = DateUtil.getComDateTimeStr(timeText);

            List<NewsImageBean> images = atlasBean.getImages();
            if (images != null) {
                int size = images.size();
                img1Url = size > 0 ? images.get(0).getImage() : "";
                img2Url = size > 1 ? images.get(1).getImage() : "";
                img3Url = size > 2 ? images.get(2).getImage() : "";
            }
        }


        // 不显示tag
        viewHolder.tagIv.setVisibility(View.GONE);
        // 标题
        setTextViewTxt(viewHolder.infoTitleTv, titleContent);
        setSearchTextColor(viewHolder.infoTitleTv, sStr);

        // 频道/时间
        RcmdAlbumViewHolder.showFormatChannelNameForInfor(context, viewHolder.resTv, isOriginal, autor);
        setTextViewTxt(viewHolder.updateTimeTv, time);

        // Each of the three images is requested at a third of the screen width.
        int width = getDeviceSize(viewHolder.img1Iv.getContext()).x / 3;
        ImageProcessHelper.loadMiddleImg(viewHolder.img1Iv,
                ImageProcessHelper.getResizedWidthImgUrl(img1Url, width),
                isScrolling);
        ImageProcessHelper.loadMiddleImg(viewHolder.img2Iv,
                ImageProcessHelper.getResizedWidthImgUrl(img2Url, width),
                isScrolling);
        ImageProcessHelper.loadMiddleImg(viewHolder.img3Iv,
                ImageProcessHelper.getResizedWidthImgUrl(img3Url, width),
                isScrolling);

        viewHolder.infoBg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                KLog.d("点击资讯-三图");
                startDetailActivity(context, searchBean);
            }
        });
    }

    /**
     * Fills an album row with a 16:9 cover, a highlighted title, the content count, update time,
     * view count and channel name. Taps on the name or the cover open the album, and a tap on the
     * channel area opens the channel when one is set.
     */
    public static void bindRcmdAlbumViewHolder(final Context context,
                                        final RcmdAlbumViewHolder viewHolder,
                                        final SearchContentBean searchBean,
                                        final boolean isScrolling) {
        final SearchAlbumBean contentBean = searchBean.getContentBean(SearchAlbumBean.class);
        String imgUrl = contentBean.getPics();
        String channelName = contentBean.getChannelName();
        String albumName = contentBean.getTitle();
        contentBean.getHostUserIcon();
        // The content count goes through a string resource pattern rather than being shown as a
        // bare number.
        String contentCount = String.format(context.getString(R.string.album_content_count_format),
                contentBean.getContentCnt());
        // displayTime is passed straight to getComDateTimeStr, unlike the information binders,
        // which first format milliseconds.
        String updateCount = DateUtil.getComDateTimeStr(contentBean.getDisplayTime());
        // isVideo holds isAudioAlbum(). When true, the tag shows with the audio album icon; when
        // false, the tag is hidden and the video album icon shows.
        boolean isVideo = contentBean.isAudioAlbum();
        boolean isCharge = contentBean.isCharge();
        // Without a channel id, the name and logo keep their space but are not drawn. The logo is
        // hidden again below in every case.
        if (TextUtils.isEmpty(contentBean.getChannelId())) {
            viewHolder.channelNameTv.setVisibility(View.INVISIBLE);
            viewHolder.channelLogoIv.setVisibility(View.INVISIBLE);
        } else {
            viewHolder.channelNameTv.setVisibility(View.VISIBLE);
            viewHolder.channelLogoIv.setVisibility(View.VISIBLE);
        }

        if( 0 <= contentBean.getViewCount()) {
            String viewCount = StringHelper.getUIFormatCount(contentBean.getViewCount());
            viewCount = viewCount + "看过";
            viewHolder.viewCntTv.setVisibility(View.VISIBLE);
            viewHolder.viewCntTv.setText(viewCount);
        } else {
            viewHolder.viewCntTv.setVisibility(View.GONE);
        }
        viewHolder.albumDateTv.setVisibility(View.VISIBLE);
        viewHolder.albumDateTv.setText(contentCount);


        // The channel id is stored in the view tag so the click listener can read it from the
        // tapped view.
        viewHolder.channelRl.setTag(contentBean.getChannelId());
        viewHolder.channelNameTv.setText(channelName);
        // The name is first set plainly and then replaced by the charge-aware formatter.
        RcmdAlbumViewHolder.showChannelNameFormatString(context, viewHolder.channelNameTv, isCharge, channelName);

        setTextViewTxt(viewHolder.albumNameTv, albumName);
        setSearchTextColor(viewHolder.albumNameTv, sStr);
        if (isVideo) {
            viewHolder.tagIv.setVisibility(View.VISIBLE);
            viewHolder.audioIv.setVisibility(View.VISIBLE);
            viewHolder.channelTimeTv.setVisibility(View.VISIBLE);
            viewHolder.channelTimeTv.setText(updateCount);
            viewHolder.albumDateTv.setVisibility(View.VISIBLE);
            viewHolder.audioIv.setImageResource(R.drawable.list_audioalbum_icon);
        } else {
            viewHolder.tagIv.setVisibility(View.GONE);
            viewHolder.audioIv.setVisibility(View.VISIBLE);
            viewHolder.channelTimeTv.setVisibility(View.VISIBLE);
            viewHolder.channelTimeTv.setText(updateCount);
            viewHolder.albumDateTv.setVisibility(View.VISIBLE);
            viewHolder.audioIv.setImageResource(R.drawable.list_videoalbum_icon);
        }

        // 大图
        int bigImgWidth = getDeviceSize
                (context).x - context.getResources().getDimensionPixelSize(R.dimen
                .col_content_rcmd_padding_lr) * 2;
        // 16:9, so a row width of 1016 gives 571 pixels.
        int bigImgHeight = (int) (bigImgWidth * 0.5625f);
        ViewGroup.LayoutParams lp = viewHolder.coverRl.getLayoutParams();
        lp.width = bigImgWidth;
        lp.height = bigImgHeight;
        viewHolder.coverRl.setLayoutParams(lp);

        ImageProcessHelper.loadLargeCover(viewHolder.coverIv,
                ImageProcessHelper.getResizedWidthImgUrl(imgUrl, bigImgWidth),
                bigImgWidth, bigImgHeight, isScrolling);

        // The logo is always hidden for album rows, overriding the visibility set above.
        viewHolder.channelLogoIv.setVisibility(View.GONE);

        viewHolder.albumNameTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                KLog.d("点击专辑名称");
                startDetailActivity(context, searchBean);
            }
        });

        viewHolder.clickView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                KLog.d("点击大图");
                startDetailActivity(context, searchBean);
            }
        });

        viewHolder.channelRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                KLog.d("点击频道，跳转到频道主页");
                final Object fromTag = view.getTag();
                if (fromTag != null) {
                    final String channelId = (String) fromTag;
                    if (!TextUtils.isEmpty(channelId)) {
                        Context context = view.getContext();
                        GotoActivityHelper.gotoChannelDetailAcitivity(context, channelId);
                    }
                }
            }
        });
    }

    /**
     * Fills a subject row with the title, channel, creation time, view count and a cover at 0.4 of
     * the row width, hidden when there is no picture.
     */
    public static void bindRcmdSubjectData(final Context context,
                                        final RcmdSubjectViewHolder viewHolder,
                                        final SearchContentBean searchBean,
                                        final boolean isScrolling) {
        final SearchSubjectBean bean = searchBean.getContentBean(SearchSubjectBean.class);

        // 标题
        setTextViewTxt(viewHolder.subjectNameTv, bean.getTitle());
        setSearchTextColor(viewHolder.subjectNameTv, sStr);

        // An empty tag tells the channel click listener to open the subject instead of a channel
        // page.
        if (TextUtils.isEmpty(bean.getChannelId())) {
            viewHolder.channelNameTv.setVisibility(View.GONE);
            viewHolder.channelRl.setTag("");
        } else {
            viewHolder.channelNameTv.setVisibility(View.VISIBLE);
            viewHolder.channelNameTv.setText(bean.getChannelName());
            viewHolder.channelRl.setTag(bean.getChannelId());
        }

        viewHolder.channelTimeTv.setText(DateUtil.getSearchDateTimeStr(bean.getCreateDate()));

        // A zero count is shown and a negative one is hidden.
        if (bean.getViewCount() >= 0) {
            viewHolder.viewCntTv.setVisibility(View.VISIBLE);
            String viewCount = StringHelper.getUIFormatCount(bean.getViewCount());
            viewCount += "看过";
            viewHolder.viewCntTv.setText(viewCount);
        } else {
            viewHolder.viewCntTv.setVisibility(View.GONE);
        }

        int bigImgWidth = getDeviceSize
                (context).x - context.getResources().getDimensionPixelSize(R.dimen
                .col_content_rcmd_padding_lr) * 2;
        // Example: a row width of 1016 gives a cover height of 406.
        int bigImgHeight = (int) (bigImgWidth * 0.4f);
        ViewGroup.LayoutParams lp = viewHolder.coverRl.getLayoutParams();
        lp.width = bigImgWidth;
        lp.height = bigImgHeight;
        viewHolder.coverRl.setLayoutParams(lp);

        // Without a picture the whole cover box is hidden, so the sizing above only matters when
        // an image is present.
        if (TextUtils.isEmpty(bean.getPics())) {
            viewHolder.coverRl.setVisibility(View.GONE);
        } else {
            viewHolder.coverRl.setVisibility(View.VISIBLE);
            ImageProcessHelper.loadLargeCover(viewHolder.coverIv,
                    ImageProcessHelper.getResizedWidthImgUrl(bean.getPics(), bigImgWidth),
                    bigImgWidth, bigImgHeight, isScrolling);
        }

        viewHolder.subjectNameTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                KLog.d("点击专题名称");
                startDetailActivity(context, searchBean);
            }
        });

        viewHolder.clickView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                KLog.d("点击专题大图");
                startDetailActivity(context, searchBean);
            }
        });

        viewHolder.channelRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                KLog.d("点击频道区域，跳转到频道主页或专题详情");
                // With a non-empty channel id in the tag, the channel page opens and the method
                // returns; otherwise the subject detail screen opens.
                final Object fromTag = view.getTag();
                if (fromTag != null) {
                    final String channelId = (String) fromTag;
                    if (!TextUtils.isEmpty(channelId)) {
                        Context context = view.getContext();
                        GotoActivityHelper.gotoChannelDetailAcitivity(context, channelId);
                        return;
                    }
                }
                startDetailActivity(context, searchBean);
            }
        });
    }

    /**
     * Fills a single-image goods row with the title, shop name, price and the first picture from
     * pictureList.
     */
    public static void bindShopSingleImgViewHolder(final Context context,
                                        final ShopSingleImgViewHolder viewHolder,
                                        final SearchContentBean searchBean,
                                        final boolean isScrolling) {
        // 标题
        SearchGoodsBean bean = searchBean.getContentBean(SearchGoodsBean.class);
        String titleContent = bean.getTitle();
        // The shop name goes to resTv, which is hidden when the name is empty.
        String autor = bean.getThirdShopName();
        List<String> images = bean.getPictureList();
        String imgUrl = "";
        if (images != null && images.size() > 0) {
            imgUrl = images.get(0);
        }

        viewHolder.infoTitleTv.setText(titleContent);
        setSearchTextColor(viewHolder.infoTitleTv, sStr);
        setTextViewTxt(viewHolder.resTv, autor);

        // The tag is always shown for goods rows.
        viewHolder.tagIv.setVisibility(View.VISIBLE);
        // With a preferred price, curPriceTv shows the currency sign and prePriceTv shows the
        // price. Without one, the sign is hidden and prePriceTv shows a fixed label instead.
        if (!TextUtils.isEmpty(bean.getPreferPrice())) {
            viewHolder.curPriceTv.setVisibility(View.VISIBLE);
            viewHolder.curPriceTv.setText("￥");
            viewHolder.prePriceTv.setText(bean.getPreferPrice());
        } else {
            viewHolder.curPriceTv.setVisibility(View.GONE);
            viewHolder.prePriceTv.setText("预约");
        }

        if (!TextUtils.isEmpty(imgUrl)) {
            viewHolder.imgIv.setVisibility(View.VISIBLE);
            int itemWidth =
                    getDeviceSize(viewHolder.imgIv.getContext()).x / 3;
            ImageProcessHelper.loadMiddleImg(viewHolder.imgIv,
                    ImageProcessHelper.getResizedWidthImgUrl(imgUrl, itemWidth),
                    isScrolling);
            // The title's bottom margin is 0 beside an image and 10dp when the image is hidden.
            // The cast requires the title to sit in a RelativeLayout.
            RelativeLayout.LayoutParams lps = (RelativeLayout.LayoutParams) viewHolder.infoTitleTv.getLayoutParams();
            lps.bottomMargin = 0;
            viewHolder.infoTitleTv.setLayoutParams(lps);
        } else {
            viewHolder.imgIv.setVisibility(View.GONE);
            RelativeLayout.LayoutParams lps = (RelativeLayout.LayoutParams) viewHolder.infoTitleTv.getLayoutParams();
            lps.bottomMargin = CommonUtil.dp2px(context, 10);
            viewHolder.infoTitleTv.setLayoutParams(lps);
        }

        viewHolder.infoBg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                KLog.d("点击商品-单图");
                startDetailActivity(context, searchBean);
            }
        });
    }

    /**
     * Fills a three-image goods row, using the same price rule as the single-image binder.
     */
    public static void bindShopThreeImgViewHolder(final Context context,
                                        final ShopThreeImgViewHolder viewHolder,
                                        final SearchContentBean searchBean,
                                        final boolean isScrolling) {
        // 标题
        SearchGoodsBean bean = searchBean.getContentBean(SearchGoodsBean.class);
        String titleContent = bean.getTitle();
        String autor = bean.getThirdShopName();

        if (!TextUtils.isEmpty(bean.getPreferPrice())) {
            viewHolder.curPriceTv.setVisibility(View.VISIBLE);
            viewHolder.curPriceTv.setText("￥");
            viewHolder.prePriceTv.setText(bean.getPreferPrice());
        } else {
            viewHolder.curPriceTv.setVisibility(View.GONE);
            viewHolder.prePriceTv.setText("预约");
        }

        String img1Url = "";
        String img2Url = "";
        String img3Url = "";
        List<String> images = bean.getPictureList();
        if (images != null) {
            // Copies at most the first three pictures, and a shorter list leaves the later slots
            // empty. Example: two pictures fill img1Url and img2Url.
            for (int i = 0; i < 3; i++) {
                if (i < images.size()) {
                    if (i == 0) {
                        img1Url = images.get(i);
                    }
                    if (i == 1) {
                        img2Url = images.get(i);
                    }
                    if (i == 2) {
                        img3Url = images.get(i);
                    }
                }
            }
        }

        setTextViewTxt(viewHolder.infoTitleTv, titleContent);
        setSearchTextColor(viewHolder.infoTitleTv, sStr);
        setTextViewTxt(viewHolder.resTv, autor);
        // The tag is always shown for goods rows.
        viewHolder.tagIv.setVisibility(View.VISIBLE);

        int width = getDeviceSize(viewHolder.img1Iv.getContext()).x / 3;
        ImageProcessHelper.loadMiddleImg(viewHolder.img1Iv,
                ImageProcessHelper.getResizedWidthImgUrl(img1Url, width),
                isScrolling);
        ImageProcessHelper.loadMiddleImg(viewHolder.img2Iv,
                ImageProcessHelper.getResizedWidthImgUrl(img2Url, width),
                isScrolling);
        ImageProcessHelper.loadMiddleImg(viewHolder.img3Iv,
                ImageProcessHelper.getResizedWidthImgUrl(img3Url, width),
                isScrolling);

        viewHolder.infoBg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                KLog.d("点击商品-三图");
                startDetailActivity(context, searchBean);
            }
        });
    }

    @Override
    public int getItemCount() {
        // contentBeanList is set at declaration and never reassigned in this class, so this is
        // effectively its size.
        return (contentBeanList != null) ? contentBeanList.size() : 0;
    }

    /**
     * Highlights every occurrence of each comma-separated keyword in the view's current text,
     * ignoring case, using the main colour or the gray theme colour. It must run after the text is
     * set; an empty key returns without touching the view.
     */
    public static void setSearchTextColor(TextView textView, String s) {
        SpannableStringBuilder builder = new SpannableStringBuilder(textView.getText().toString());
        ForegroundColorSpan greenSpan = null;

        if (!AppApplication.getApp().isGrayStyle()) {//彩色
            // Colours are read through the application's resources, so the method works the same
            // for callers outside this adapter.
            greenSpan = new ForegroundColorSpan(AppApplication.getApp().getResources().getColor(R.color.main_color));
        } else {
            greenSpan = new ForegroundColorSpan(AppApplication.getApp().getResources().getColor(R.color.main_theme_gray));
        }
        String soruce = textView.getText().toString();
        String regex = "";
        if (TextUtils.isEmpty(s)) {
            return;
        }
        // Example: the key news,tv on the text TV News lowercases both sides, so tv marks 0 to 2
        // and news marks 3 to 7.
        String[] strs = s.split(",");
        if (strs == null || strs.length <= 0) {
            return;
        }
        for (String str : strs) {
            regex = str;

            // keywords are matched literally, not as regular expressions
            Pattern pattern = Pattern.compile(Pattern.quote(regex.toLowerCase()));
            // Both the pattern and the text are lowercased so matching ignores case; the offsets
            // found in the lowercased text are applied to the builder holding the original text.
            Matcher matcher = pattern.matcher(soruce.toLowerCase());
            while (matcher.find()) {
                int start = matcher.start();
                int end = matcher.end();
                // CharacterStyle.wrap gives each range its own span object, because one span
                // instance can be attached to a text only once and setting it again would just
                // move it.
                builder.setSpan(CharacterStyle.wrap(greenSpan), start, end, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            }
        }
        // Replacing the text with the builder is what makes the spans visible; with no matches, an
        // unstyled copy is set.
        textView.setText(builder);
    }

    /**
     * Hides the view for null or empty text so the field takes no space, and ignores a null view.
     */
    private static void setTextViewTxt(TextView view, String str) {
        if (view == null) {
            return;
        }
        if (TextUtils.isEmpty(str)) {
            view.setVisibility(View.GONE);
            return;
        }
        view.setVisibility(View.VISIBLE);
        view.setText(str);
    }


    /**
     * Opens the detail screen for a row according to its type string, reading the matching bean
     * class. Types without a branch, such as link and channel, do nothing.
     */
    public static void startDetailActivity(Context mContext, SearchContentBean searchBean) {
        if ("album".equals(searchBean.getType())) { //专辑详情
            GotoActivityHelper.gotoAlbumNativeActivity(mContext, searchBean.getContentBean(SearchAlbumBean.class).getContentId());
        } else if ("information".equals(searchBean.getType())) { //资讯
            final SearchInformationBean infor = searchBean.getContentBean(SearchInformationBean.class);
            // Information, article and atlas rows all open the same HTML screen with last
            // arguments of 3, 22 and 23. Each bean supplies its own URL, channel or space id,
            // source name and content id.
            GotoActivityHelper.gotoInforHtmlActivity(mContext, infor.getModelUrl(), infor.getSpaceid(),
                    infor.getSource(), infor.getContentId(), 3);
        } else if ("vod".equals(searchBean.getType())) { //视频详情
            SearchVideoBean videoBean = searchBean.getContentBean(SearchVideoBean.class);
            GotoActivityHelper.gotoPlayVideoActivity(mContext, videoBean.getContentId(), "");
        } else if ("programme".equals(searchBean.getType())) { //直播详情
            SearchProgramBean programBean = searchBean.getContentBean(SearchProgramBean.class);
            // The programme, subject and goods beans are checked for null before use; the
            // programme route also passes hsvsFlag and the channel type.
            if (programBean != null) {
                GotoActivityHelper.gotoDetailAcitivityByLiveOrientation(mContext, programBean.getContentId(), programBean.getHsvsFlag(), programBean.getChannelType());
            }
        } else if ("special".equals(searchBean.getType())) { //专题详情
            SearchSubjectBean subjectBean = searchBean.getContentBean(SearchSubjectBean.class);
            if (subjectBean != null) {
                GotoActivityHelper.gotoSubjectDetailActivity(mContext, subjectBean.getContentId());
            }
        } else if ("goods".equals(searchBean.getType())) { //商品详情
            SearchGoodsBean goodsBean = searchBean.getContentBean(SearchGoodsBean.class);
            if (goodsBean != null) {
                // Goods open by their detail share URL rather than by content id.
                GotoActivityHelper.gotoShopProductDetailActivity(mContext, goodsBean.getDetailShareUrl());
            }
        } else if ("article".equals(searchBean.getType())) { //图文
            SearchArticleBean articleBean = searchBean.getContentBean(SearchArticleBean.class);
            GotoActivityHelper.gotoInforHtmlActivity(mContext, articleBean.getModelurl(), articleBean.getChannelId(),
                    articleBean.getChannelName(), articleBean.getContentId(), 22);
        } else if ("atlas".equals(searchBean.getType())) { //图集
            SearchAtlasBean atlasBean = searchBean.getContentBean(SearchAtlasBean.class);
            GotoActivityHelper.gotoInforHtmlActivity(mContext, atlasBean.getModelurl(), atlasBean.getChannelId(),
                    atlasBean.getChannelName(), atlasBean.getContentId(), 23);
        } else if ("audio".equals(searchBean.getType())) { //音频详情
            SearchAudioBean audioBean = searchBean.getContentBean(SearchAudioBean.class);
            GotoActivityHelper.gotoPlayAudioActivity(mContext, audioBean.getContentId(), "");
        }  else if ("post".equals(searchBean.getType())) {
            SearchPostBean bean = searchBean.getContentBean(SearchPostBean.class);
            // Uses the same categoryId rule as the title click in the post row binder.
            if (bean.getCategoryId().equals("post_3")) {
                GotoActivityHelper.gotoArticleDetailActivity(bean.getContentId()+"", mContext);
            } else {
                GotoActivityHelper.gotoQuestionActivity(bean.getContentId()+"", mContext);
            }
        }

    }

}
