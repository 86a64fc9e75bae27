/*
 * Drives a RecyclerView of mixed column content in which each ColumnContentBean carries a numeric
 * data type and its raw content, and the adapter turns that pair into a view type, builds the
 * matching holder and binds it. A view type is taken first from an optional JSON data-style
 * string, then from the style given at construction, and static parsers read the content JSON to
 * pick single, big or three-image layouts. The content list, a parallel id list and an id-to-bean
 * map are changed together by synchronized mutators, which drop repeated ids, move them to the
 * front or keep pinned module rows in place. Binding dispatches on the holder's class name, and
 * the nested item decorations space grid and linear layouts with the same full-span rules that the
 * span lookup uses.
 */
package com.elnenix.yangfan.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.galnefen.android.helper.ImageProcessHelper;
import com.galnefen.android.http.NameValuePair;
import com.galnefen.android.log.KLog;
import com.galnefen.android.multirecyclerview.MultiRecyclerView;
import com.galnefen.android.task.BackgroudTaskManager;
import com.galnefen.android.util.CommonUtil;
import com.galnefen.player.listener.VideoListener;
import com.galnefen.player.manager.VideoViewManager;
import com.yanzhenjie.nohttp.rest.Request;
import com.elnenix.library.base.BaseRecyclerViewAdapter;
import com.elnenix.yangfan.AppApplication;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.component.DividerItemDecoration;
import com.elnenix.yangfan.db.dao.ConfigType;
import com.elnenix.yangfan.db.dao.SettingDao;
import com.elnenix.yangfan.db.entity.ModuleEntity;
import com.elnenix.yangfan.helper.GotoActivityHelper;
import com.elnenix.yangfan.helper.StringHelper;
import com.elnenix.yangfan.http.BaseOnResponseListener;
import com.elnenix.yangfan.http.HttpRequestManager;
import com.elnenix.yangfan.http.bean.AlbumBean;
import com.elnenix.yangfan.http.bean.ArticleBean;
import com.elnenix.yangfan.http.bean.AtlasBean;
import com.elnenix.yangfan.http.bean.AudioBean;
import com.elnenix.yangfan.http.bean.ChannelBean;
import com.elnenix.yangfan.http.bean.ChannelDetailBean;
import com.elnenix.yangfan.http.bean.ChannelFindBean;
import com.elnenix.yangfan.http.bean.ChannelFindInnerBean;
import com.elnenix.yangfan.http.bean.ColumnContentBean;
import com.elnenix.yangfan.http.bean.InformationBean;
import com.elnenix.yangfan.http.bean.LinkDetailBean;
import com.elnenix.yangfan.http.bean.NewsBannerBean;
import com.elnenix.yangfan.http.bean.NewsImageBean;
import com.elnenix.yangfan.http.bean.ProgramBean;
import com.elnenix.yangfan.http.bean.ShopProductBean;
import com.elnenix.yangfan.http.bean.SubjectDataBean;
import com.elnenix.yangfan.http.bean.VideoBean;
import com.elnenix.yangfan.module.BaseModuleView;
import com.elnenix.yangfan.ui.activity.ChannelMainActivity;
import com.elnenix.yangfan.ui.activity.FocusPicViewHolder;
import com.elnenix.yangfan.ui.biz.BizSubsribe;
import com.elnenix.yangfan.ui.viewholder.AlbumViewHolder;
import com.elnenix.yangfan.ui.viewholder.AudioViewHolder;
import com.elnenix.yangfan.ui.viewholder.BigPicViewHolder;
import com.elnenix.yangfan.ui.viewholder.BookViewHolder;
import com.elnenix.yangfan.ui.viewholder.BroadcastViewHolder;
import com.elnenix.yangfan.ui.viewholder.ChannelFindAlbumViewHolder;
import com.elnenix.yangfan.ui.viewholder.ChannelFindInfoBigImgViewHolder;
import com.elnenix.yangfan.ui.viewholder.ChannelFindInfoSingleImgViewHolder;
import com.elnenix.yangfan.ui.viewholder.ChannelFindInfoThreeImgViewHolder;
import com.elnenix.yangfan.ui.viewholder.ChannelFindLinkBigImgViewHolder;
import com.elnenix.yangfan.ui.viewholder.ChannelFindLinkSingleImgViewHolder;
import com.elnenix.yangfan.ui.viewholder.ChannelFindLinkThreetViewHolder;
import com.elnenix.yangfan.ui.viewholder.ChannelFindLiveViewHolder;
import com.elnenix.yangfan.ui.viewholder.ChannelFindSubjectViewHolder;
import com.elnenix.yangfan.ui.viewholder.ChannelFindVideoViewHolder;
import com.elnenix.yangfan.ui.viewholder.ChannelListModuleViewHolder;
import com.elnenix.yangfan.ui.viewholder.ChnListViewHolder;
import com.elnenix.yangfan.ui.viewholder.ChnModuleLiveViewHolder;
import com.elnenix.yangfan.ui.viewholder.ColumnVideoViewNewHolder;
import com.elnenix.yangfan.ui.viewholder.EmptyViewHolder;
import com.elnenix.yangfan.ui.viewholder.FGLineViewHolder;
import com.elnenix.yangfan.ui.viewholder.InfoBigImgViewHolder;
import com.elnenix.yangfan.ui.viewholder.InfoSingleImgViewHolder;
import com.elnenix.yangfan.ui.viewholder.InfoThreeImgViewHolder;
import com.elnenix.yangfan.ui.viewholder.InvitationViewHolder;
import com.elnenix.yangfan.ui.viewholder.LinkBigImgViewHolder;
import com.elnenix.yangfan.ui.viewholder.LinkSingleImgViewHolder;
import com.elnenix.yangfan.ui.viewholder.LinkThreeImgViewHolder;
import com.elnenix.yangfan.ui.viewholder.LiveViewHolder;
import com.elnenix.yangfan.ui.viewholder.ModuleAtlasViewHolder;
import com.elnenix.yangfan.ui.viewholder.ModuleBaseViewHolder;
import com.elnenix.yangfan.ui.viewholder.ModuleBraceAdViewHolder;
import com.elnenix.yangfan.ui.viewholder.ModuleCommChnViewHolder;
import com.elnenix.yangfan.ui.viewholder.ModuleCyclicTxtViewHolder;
import com.elnenix.yangfan.ui.viewholder.ModuleFocusImgViewHolder;
import com.elnenix.yangfan.ui.viewholder.ModuleGoodViewHolder;
import com.elnenix.yangfan.ui.viewholder.ModuleInfoViewHolder;
import com.elnenix.yangfan.ui.viewholder.ModuleLandMenuViewHolder;
import com.elnenix.yangfan.ui.viewholder.ModuleLiveBigViewHolder;
import com.elnenix.yangfan.ui.viewholder.ModuleLiveMultipleViewHolder;
import com.elnenix.yangfan.ui.viewholder.ModuleSimpleListViewHolder;
import com.elnenix.yangfan.ui.viewholder.ModuleSpecialViewHolder;
import com.elnenix.yangfan.ui.viewholder.ModuleTopicViewHolder;
import com.elnenix.yangfan.ui.viewholder.ModuleVideoAlbumViewHolder;
import com.elnenix.yangfan.ui.viewholder.ModuleViewHolder;
import com.elnenix.yangfan.ui.viewholder.RcmdAlbumViewHolder;
import com.elnenix.yangfan.ui.viewholder.RcmdLiveViewHolder;
import com.elnenix.yangfan.ui.viewholder.RcmdSubjectViewHolder;
import com.elnenix.yangfan.ui.viewholder.RcmdVideoViewHolder;
import com.elnenix.yangfan.ui.viewholder.RcmdVideoViewNewHolder;
import com.elnenix.yangfan.ui.viewholder.RefreshHintViewHolder;
import com.elnenix.yangfan.ui.viewholder.RowDataBigViewHolder;
import com.elnenix.yangfan.ui.viewholder.RowDataSmallViewHolder;
import com.elnenix.yangfan.ui.viewholder.SampleChannelViewHolder;
import com.elnenix.yangfan.ui.viewholder.ShopProductViewHolder;
import com.elnenix.yangfan.ui.viewholder.ShopSingleImgViewHolder;
import com.elnenix.yangfan.ui.viewholder.ShopThreeImgViewHolder;
import com.elnenix.yangfan.ui.viewholder.ShortVideoStaggerHolder;
import com.elnenix.yangfan.ui.viewholder.ShortVideoStaggerUnevenHolder;
import com.elnenix.yangfan.ui.viewholder.StaggeredViewHolder;
import com.elnenix.yangfan.ui.viewholder.UncompDataViewHolder;
import com.elnenix.yangfan.ui.viewholder.VideoSmallPicHolder;
import com.elnenix.yangfan.ui.viewholder.VideoStaggerHolder;
import com.elnenix.yangfan.userbehavior.CollectBehaviorManager;
import com.elnenix.yangfan.userbehavior.bean.CollectPlayBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 栏目内容适配器
 */
public class ColumnContentListAdapter extends BaseRecyclerViewAdapter {
	public static final String MODULE_CONTENT_FGLINE_ID = "module.list.fgline.id";
	public static final String ALI_CONTENT_COUNT_HINT_ID = "ali.content.data.count.special.id";
	public static final String ALI_CONTENT_REFRESH_HINT_ID = "ali.content.refresh.special.id";
	/**
	 * Sent as the type field of the browse report built in bindMixedViedoViewHolder, and passed as
	 * the type argument when video rows are bound from onBindViewHolder.
	 */
	public static final String PLAY_TIMES_TYPE_VIDEO = "1";
	public static final String PLAY_TIMES_TYPE_LIVE = "2";

	/**
	 * Backing list for every row. As a CopyOnWriteArrayList, each write copies the array and each
	 * iteration walks a snapshot, so a loop over the rows is not broken by a synchronized mutator
	 * changing the list at the same time. While hasFocusData is false, an index here equals the
	 * adapter position.
	 */
	private List<ColumnContentBean> contentBeanList = new CopyOnWriteArrayList<ColumnContentBean>();
	/**
	 * Ids in the order they were recorded, used by addData to skip incoming duplicates. Its order
	 * does not follow contentBeanList, because addItemToFront and addDataToFront append ids at the
	 * end even when their beans go to the front.
	 */
	private List<String> contentIds = new ArrayList<>();
	/**
	 * Despite the name, maps each id to its bean, not to a position; removals pass that bean to
	 * List.remove(Object), and positions come from indexOf. When several beans share an id, the
	 * last one put wins.
	 */
	private Map<String, ColumnContentBean> contentIdToPos = new HashMap<>();

	/**
	 * Handed to every bind call; the subscribe click in bindChnListViewHolder casts it to
	 * Activity, so on that path it must be an Activity.
	 */
	private Context context = null;
	/**
	 * Adapter-wide style from the constructor, consulted by getItemViewType only when the data
	 * style yields -1; it holds one of the ITEM_VIEW_STYLE_* values or one of the bare style
	 * numbers 3, 4, 18, 22 and 23 that getItemViewType also handles.
	 */
	private int style = 0;
	/**
	 * Horizontal spacing passed to album and staggered holders at bind time; it stays 6 unless the
	 * constructor computes it for the staggered or album styles.
	 */
	private int gridSpace = 6;
	/**
	 * Device width in pixels from the cached device size, handed to each ColumnVideoViewNewHolder
	 * when it is created.
	 */
	private int sreenWidth = 0;
	/**
	 * Holds at most one holder: onCreateViewHolder clears it before adding each new focus-image
	 * holder, so it refers to the most recently created one.
	 */
	List<ModuleBaseViewHolder> mFocusViewList = new ArrayList<ModuleBaseViewHolder>();
	/**
	 * Same rule for landscape-menu holders: each creation clears the list and adds only the new
	 * holder.
	 */
	List<ModuleBaseViewHolder> mLandList = new ArrayList<ModuleBaseViewHolder>();
	/**
	 * Header row type; only produced when hasFocusData is true, which it never is, so no row of
	 * this type appears.
	 */
	public static final int ITEM_VIEW_TYPE_HEADER = 100;
	/**
	 * Row types for information, link and goods content; the static parsers below choose among
	 * them from the content JSON by model id, picture count, banner presence, cover type or the
	 * triple-image flag.
	 */
	public static final int ITEM_VIEW_TYPE_INFO_SINGLE_IMG = 201;
	public static final int ITEM_VIEW_TYPE_INFO_THREE_IMG = 202;
	public static final int ITEM_VIEW_TYPE_INFO_BIG_IMG = 203;
	public static final int ITEM_VIEW_TYPE_LINK_SINGLE_IMG = 204;
	public static final int ITEM_VIEW_TYPE_LINK_THREE_IMG = 205;
	public static final int ITEM_VIEW_TYPE_LINK_BIG_IMG = 206;
	public static final int ITEM_VIEW_TYPE_SHOP_SINGLE_IMG = 207;
	public static final int ITEM_VIEW_TYPE_SHOP_THREE_IMG = 208;
	/**
	 * Video row used when the parsed VideoBean has a nonzero isListPlay value; zero keeps the
	 * recommended-video row.
	 */
	public static final int ITEM_VIEW_TYPE_VIDEO_SMALL_PIC = 419;

    /**
     * 频道发现相关的类型定义
     */
    public static final int ITEM_VIEW_TYPE_CHANNEL_FIND_LIVE = 400;
    /**
     * Returned for data types this adapter does not know; its holder reuses the module item layout
     * and is bound only with isGridLayout.
     */
    public static final int ITEM_VIEW_TYPE_UNCOMPATIBLE = 399;
    /**
     * Channel-find rows; getChannelFindItemViewType picks one from the content type of the first
     * element in the content array.
     */
    public static final int ITEM_VIEW_TYPE_CHANNEL_FIND_ALBUM = 401;
    public static final int ITEM_VIEW_TYPE_CHANNEL_FIND_VEDIO = 402;
    public static final int ITEM_VIEW_TYPE_CHANNEL_FIND_SUBJECT = 403;

    /**
     * Link and information rows inside channel-find content, chosen with the same cover and
     * picture rules as the plain link and information rows.
     */
    public static final int ITEM_VIEW_TYPE_CHANNEL_FIND_LINK_THREE_IMG = 404;
    public static final int ITEM_VIEW_TYPE_CHANNEL_FIND_LINK_BIG_IMG = 405;
    public static final int ITEM_VIEW_TYPE_CHANNEL_FIND_LINK_SINGLE_IMG = 406;

    public static final int ITEM_VIEW_TYPE_CHANNEL_FIND_INFO_THREE_IMG = 407;
    public static final int ITEM_VIEW_TYPE_CHANNEL_FIND_INFO_BIG_IMG = 408;
    public static final int ITEM_VIEW_TYPE_CHANNEL_FIND_INFO_SINGLE_IMG = 409;

    /**
     * Article rows by cover type; onCreateViewHolder builds them with the information holders and
     * layouts.
     */
    public static final int ITEM_VIEW_TYPE_ARTICLE_SINGLE_IMG=410;
    public static final int ITEM_VIEW_TYPE_ARTICLE_BIG_IMG=411;
    public static final int ITEM_VIEW_TYPE_ARTICLE_THREE_IMG=412;
    /**
     * Atlas content (data type 23) always gets this row, which is built as a three-image
     * information row.
     */
    public static final int ITEM_VIEW_TYPE_ATLAS=413;

    /**
     * Channel-find article and atlas rows; the atlas row shares the channel-find three-image
     * holder with the three-image article row.
     */
    public static final int ITEM_VIEW_TYPE_CHANNEL_FIND_ARTICLE_SINGLE_IMG=414;
    public static final int ITEM_VIEW_TYPE_CHANNEL_FIND_ARTICLE_BIG_IMG=415;
    public static final int ITEM_VIEW_TYPE_CHANNEL_FIND_ARTICLE_THREE_IMG=416;
    public static final int ITEM_VIEW_TYPE_CHANNEL_FIND_ATLAS=417;

    /**
     * Audio content (data type 24); inside channel-find content audio uses the channel-find
     * single-image information row instead.
     */
    public static final int ITEM_VIEW_TYPE_AUDIO=418;
	
	/**
	 * Adapter styles that double as view types: getItemViewType can return a style value unchanged
	 * and most have a case in onCreateViewHolder, so these numbers must stay distinct from every
	 * other constant used there, or the switch stops compiling on a duplicate label.
	 */
	public static final int ITEM_VIEW_STYLE_BIGPIC = 1;
	public static final int ITEM_VIEW_STYLE_CHN_STAGGERED = 2;
	public static final int ITEM_VIEW_STYLE_VIDEO = 5;
	public static final int ITEM_VIEW_STYLE_ALBUM = 6;
	public static final int ITEM_VIEW_STYLE_CHN_LIST = 7;
	public static final int ITEM_VIEW_STYLE_CHN_SHOW_STAGGERED = 8;
	public static final int ITEM_VIEW_STYLE_VIDEO_STAGGERED = 9;
	public static final int ITEM_VIEW_STYLE_LIVE_NORMAL = 10;
	public static final int ITEM_VIEW_STYLE_LIVE_SHOW = 11;
	public static final int ITEM_VIEW_STYLE_LIVE_BOOK = 12;
	public static final int ITEM_VIEW_STYLE_BROADCAST = 13;
	public static final int ITEM_VIEW_STYLE_TV = 14;
	public static final int ITEM_VIEW_STYLE_SHOP = 21;
	
	/**
	 * Recommended rows for mixed content: 302 to 306 serve video, album, live, post and subject
	 * beans, which are data types 5, 4, 2 or 13, 11 and 12.
	 */
	public static final int ITEM_VIEW_TYPE_RCMD_VIDEO = 302;
	public static final int ITEM_VIEW_TYPE_RCMD_ALBUM = 303;	
	public static final int ITEM_VIEW_TYPE_RCMD_LIVE = 304;
	public static final int ITEM_VIEW_TYPE_RCMD_POST = 305;   // 帖子
	public static final int ITEM_VIEW_TYPE_RCMD_SUBJECT = 306; // 专辑
	/**
	 * Simple channel row: data type 1 in the mixed styles, or channel style 4 in the data style.
	 */
	public static final int ITEM_VIEW_TYPE_SIMPLE_CHANNEL = 307; // 频道
	/**
	 * Used both as a data type and as a view type: a bean of type 308 becomes a refresh hint row,
	 * spans the full width in grids and counts as pinned for addDataToFront.
	 */
	public static final int ITEM_VIEW_TYPE_RCMD_ALI_REFRESH = 308; // 阿里推荐栏目刷新提示View
	/**
	 * Data type marking a module bean; its view type comes from getModuleItemViewType. Such beans
	 * stay in place in removeDataExcludeModule and are rebound by refreshModuleData.
	 */
	public static final int ITEM_VIEW_TYPE_MODULE = 309; // 模块
	/**
	 * Divider row type, produced when a module's own type is 310; isModuleItemType counts it as a
	 * module row.
	 */
	public static final int ITEM_VIEW_TYPE_FGLINE = 310; // 分割线	
	/**
	 * Channel detail bean type, used unchanged as its view type; it is kept by
	 * removeDataExcludeModule and is the only row setChnSubscribeStatusOnChnDetail updates.
	 */
	public static final int ITEM_VIEW_TYPE_CHANNEL_DETAIL = 356; // 频道详情

	/* 模块类型值*/
	public static final int ITEM_VIEW_TYPE_MODULE_BASE = 800; // 模块基本类型
	/**
	 * Module row types are ITEM_VIEW_TYPE_MODULE_BASE plus the module type, so a module of type 1
	 * becomes 801, the focus image, and a module of type 20 becomes 820, the goods row.
	 */
	public static final int ITEM_VIEW_TYPE_MODULE_FOCUS_IMG = 801;  // 模块类型值，焦点图
	public static final int ITEM_VIEW_TYPE_MODULE_LANDSCAPE_MENU = 802; // 模块类型值，横向菜单
	public static final int ITEM_VIEW_TYPE_MODULE_COMM_CHANNEL = 803; // 模块类型值，普通频道列表
	public static final int ITEM_VIEW_TYPE_MODULE_LIST = 804; // 模块类型值，简单列表
	public static final int ITEM_VIEW_TYPE_MODULE_BANNER_AD = 811;  // 模块类型值,横幅广告
	public static final int ITEM_VIEW_TYPE_MODULE_INFO = 812;  // 模块，资讯
	public static final int ITEM_VIEW_TYPE_MODULE_ATLAS = 813; // 模块，图集
	public static final int ITEM_VIEW_TYPE_MODULE_VIDEO_ALBUM = 814; // 模块，视频专辑
	public static final int ITEM_VIEW_TYPE_MODULE_PROGRAM_BIG = 815; // 模块，节目，大图
	public static final int ITEM_VIEW_TYPE_MODULE_PROGRAM_MULTIPLE = 816; // 模块，节目, 多图
	public static final int ITEM_VIEW_TYPE_MODULE_SPECIAL = 817; // 模块，专辑
	public static final int ITEM_VIEW_TYPE_MODULE_CYCLIC_TXT = 818; // 模块，循环文本
	public static final int ITEM_VIEW_TYPE_MODULE_TOPIC = 819; // 模块，话题
	public static final int ITEM_VIEW_TYPE_MODULE_GOOD = 820; // 模块，商品
	/**
	 * Upper bound only: isModuleItemType accepts values strictly between 800 and 821, so neither
	 * the base nor this marker counts as a module row, and onCreateViewHolder has no case for 821.
	 */
	public static final int ITEM_VIEW_TYPE_MODULE_END = 821;  // 模块，结束类型标记 
	
	/**
	 * Start of the 350 to 356 range accepted by isChnModuleMixedDataItemType; beans whose data
	 * type lies in it use that number directly as their view type and span the full width.
	 */
	public static final int ITEM_VIEW_TYPE_CHN_MODULE_BASE = 350;	
	/**
	 * Shares the value 350 with the base; onBindViewHolder gives a title only to beans of type
	 * 350, so the big live row is the titled one.
	 */
	public static final int ITEM_VIEW_TYPE_CHN_MODULE_LIVE_BIG= ITEM_VIEW_TYPE_CHN_MODULE_BASE;
	public static final int ITEM_VIEW_TYPE_CHN_MODULE_LIVE_MULTIPLE= 351;
	public static final int ITEM_VIEW_TYPE_CHN_MODULE_CYCLIC_TXT= 352;
	public static final int ITEM_VIEW_TYPE_CHN_MODULE_VIDEO_ALBUM_BIG = 353;//大图模式
	public static final int ITEM_VIEW_TYPE_CHN_MODULE_VIDEO_ALBUM_SMALL = 354;//小图模式
	public static final int ITEM_VIEW_TYPE_CHN_MODULE_ATLAS = 355; //图集类型  
	
	/**
	 * Produced only when the data style sets video to 4 or 5; onCreateViewHolder builds the
	 * short-video stagger holders for them.
	 */
	private static final int ITEM_VIEW_STYLE_SHORTVIDEO_STAGGERED=-105;
	private static final int ITEM_VIEW_STYLE_SHORTVIDEO_STAGGERED_UNEVEN=-110;
	
	private LayoutInflater layoutInflater = null;
	/**
	 * Forwarded to most module holders at bind time.
	 */
	private boolean supportTwoLineTxt = false;
	/**
	 * Forwarded to the focus-image and landscape-menu module holders at bind time.
	 */
	private boolean hasDataNotRefresh = false;
	/**
	 * Sent with subscribe requests from channel list rows.
	 */
	private String columnId = "";
    /**
     * Passed to ShortVideoStaggerHolder when it binds.
     */
    private String moduleId = "";
	/**
	 * Handed to BookViewHolder rows when they bind.
	 */
	LiveSectionListAdapter.BookCallback callback = null;
	/**
	 * Click handler given to refresh hint rows.
	 */
	private View.OnClickListener itemViewClicker = null;
	/**
	 * Set in onAttachedToRecyclerView when the layout manager is a GridLayoutManager and handed to
	 * incompatible-data rows; nothing here sets it back to false.
	 */
	private boolean isGridLayout = false;
	/**
	 * Data position of the channel row whose subscribe button was last pressed, with -1 meaning
	 * none is pending; bindChnListViewHolder sets it and upadateSubscriptionStutas consumes and
	 * clears it.
	 */
	private int subscriptionPos = -1;

	/**
	 * Static cache shared by all instances; each constructor nulls it so the next getDeviceSize
	 * call measures again.
	 */
	private static Point deviceSize;
	// 数据数据格式
	private String dataStyleJsonStr;
	/**
	 * Passed to the channel detail row when it binds.
	 */
	private ChannelMainActivity.ChannelCommonOpListener commonOpListener;
	public void setCommonOpListener(ChannelMainActivity.ChannelCommonOpListener commonOpListener) {
		this.commonOpListener = commonOpListener;
	}

	/**
	 * Callback for the end of inline playback in ColumnVideoViewNewHolder rows; it receives the
	 * data position captured when that row was bound.
	 */
	public interface ColumnVideoCompleteAdapterListener{
		void adapterComplete(int position);
	}

	public ColumnVideoCompleteAdapterListener listener;

	public void setListener(ColumnVideoCompleteAdapterListener listener) {
		this.listener = listener;
	}

	/**
	 * Sets the adapter up for one view style; with a null context it returns at once, leaving the
	 * inflater null and style, gridSpace and the screen width at their defaults.
	 */
	public ColumnContentListAdapter(Context context, int viewStyle) {
		super();
		if (context == null) {
			return;
		}
		this.context = context;
		this.style = viewStyle;
		this.isScrolling = false;
		// Clearing the shared static cache makes getDeviceSize measure again for this instance.
		deviceSize = null;
		this.sreenWidth = getDeviceSize(context).x;
		layoutInflater = LayoutInflater.from(context);

		// For two-column channel and album grids the space is two outer margins plus one
		// separator, so margins of 10 px and a separator of 8 px give 28; show-staggered grids use
		// only their own separator, and every other style keeps 6.
		if (viewStyle == ITEM_VIEW_STYLE_CHN_STAGGERED
				|| viewStyle == ITEM_VIEW_STYLE_ALBUM) {
			gridSpace = context.getResources().getDimensionPixelSize(
					R.dimen.channel_grid_item_left_right_margin) * 2
					+ context.getResources().getDimensionPixelSize(
							R.dimen.channel_grid_item_seperator);
		} else if (viewStyle == ITEM_VIEW_STYLE_CHN_SHOW_STAGGERED) {
			gridSpace = context.getResources().getDimensionPixelSize(
					R.dimen.channel_grid_show_item_seperator);
		}

		// Stable ids are enabled, but getItemId returns the position, so an item's id changes
		// whenever rows before it are inserted or removed.
		setHasStableIds(true);
	}
	
	/**
	 * Returns the cached size and asks CommonUtil only when the cache is empty; because the cache
	 * is static, the first measurement after a reset serves every adapter.
	 */
	public static Point getDeviceSize(Context context){
		if (deviceSize == null) {
			deviceSize = CommonUtil.getDeviceSize(context);
		}
		
		return deviceSize;
	}
	
	public int getStyle(){
		return style;
	}
	
	public void setSupportTwoLineTxt(boolean isTwoLine){
		supportTwoLineTxt = isTwoLine;
	}

    public void setHasDataNotRefresh(boolean hasDataNotRefresh) {
	    this.hasDataNotRefresh = hasDataNotRefresh;
    }
	
	/**
	 * 编辑频道bean对象转视图类型工具方法
	 * @param type
	 * @param data
	 * @return
	 */
	public static int getItemViewTypeByDataType(int type,Object data){
		// Static mapping from a data type code and its raw content to a view type, independent of
		// data style and adapter style; codes it does not handle give -1, and the content is
		// parsed as JSON through its string form where the layout depends on it.
		if (type == 11){
			return ITEM_VIEW_TYPE_RCMD_POST;
		}else if (type == 5){
			// For videos, isListPlay picks the row: 0 gives the recommended-video row, any other
			// value the small-picture row, and any exception, including one from null data, falls
			// back to the recommended-video row.
			int isListPlay;
			try{
				isListPlay=JSON.parseObject(data.toString(),VideoBean.class).getIsListPlay();
			}catch (Exception e){
				e.printStackTrace();
				return ITEM_VIEW_TYPE_RCMD_VIDEO;
			}
			if (isListPlay==0){
				return ITEM_VIEW_TYPE_RCMD_VIDEO;
			}else{
				return ITEM_VIEW_TYPE_VIDEO_SMALL_PIC;
			}
		}else if (type == 4){
			return ITEM_VIEW_TYPE_RCMD_ALBUM;
		}else if (type == 2
				|| type == 13){
			return ITEM_VIEW_TYPE_RCMD_LIVE;
		}else if (type == 12){
			return ITEM_VIEW_TYPE_RCMD_SUBJECT;
		} else if (type == 3) {
			return getInfoItemViewType(data);
		}else if (type == 15){
			return getLinkBeanItemViewType(data);
		}else if (type == 16){
			return getShopGoodsBeanItemViewType(data);
		}else if (type == 21){
			return getChannelFindItemViewType(data);
		}else if (type == 22){
			return getArticleItemViewType(data);
		}else if (type == 23){
            return ITEM_VIEW_TYPE_ATLAS;
        }else if (type == 24){//音频
		    return ITEM_VIEW_TYPE_AUDIO;
        }
		return -1;
	}

	public List<ColumnContentBean> getContentBeanList() {
		return contentBeanList;
	}

	public void setDataStyle(String dataStyle) {
		this.dataStyleJsonStr = dataStyle;
	}

	/**
	 * 根据数据原生样式获取元素View类型，dataStyleJson为空时使用UI样式
	 * @return
	 */
	private int getItemViewTypeByDaTaStyle(int position){
		if(!TextUtils.isEmpty(dataStyleJsonStr)){
			try {
				JSONObject json = JSON.parseObject(dataStyleJsonStr);
				// The adapter position is shifted to a data index, and an index past the end gives
				// -1.
				int realPos = getDataRealPosition(position);
				if(contentBeanList.size() <= realPos){
					return -1;
				}
				ColumnContentBean dataBean = contentBeanList.get(realPos);
				// The bean's numeric type decides which data-style key is consulted.
				int type = dataBean.getType();
				switch(type){
				case 11:
					return ITEM_VIEW_TYPE_RCMD_POST;
				case 5:
					// Video style 1 picks by isListPlay as getItemViewTypeByDataType does; 2 and 3
					// return the plain video and video-stagger styles, 4 and 5 the short-video
					// staggers, and any other number falls through to -1.
					if(json.containsKey("video")){
						int videoStyle = json.getIntValue("video");
						switch(videoStyle){
						case 1:
							int isListPlay=0;
							try{
								// A failed content lookup leaves isListPlay at 0, so the
								// recommended-video row is used.
								isListPlay=dataBean.getContentBean(VideoBean.class).getIsListPlay();
							}catch (Exception e){
								e.printStackTrace();
							}
							if (isListPlay==0){
								return ITEM_VIEW_TYPE_RCMD_VIDEO;
							}else{
								return ITEM_VIEW_TYPE_VIDEO_SMALL_PIC;
							}
						case 2:
							return ITEM_VIEW_STYLE_VIDEO;
						case 3:
							return ITEM_VIEW_STYLE_VIDEO_STAGGERED;
						case 4:
							return ITEM_VIEW_STYLE_SHORTVIDEO_STAGGERED;
						case 5:
							return ITEM_VIEW_STYLE_SHORTVIDEO_STAGGERED_UNEVEN;
						default:
							break;
						}
					}
					break;
				case 4:
					// Album styles 1 and 3 both give the recommended-album row, 2 gives the album
					// grid style, and others fall through to -1.
					if(json.containsKey("album")){
						int albumStyle = json.getIntValue("album");
						switch(albumStyle){
						case 1:
							return ITEM_VIEW_TYPE_RCMD_ALBUM;
						case 2:
							return ITEM_VIEW_STYLE_ALBUM;
						case 3:
							return ITEM_VIEW_TYPE_RCMD_ALBUM;
						default:
							break;
						}
					}
					break;
				case 2:
				case 13:
					// Program styles: 1 gives recommended live, 2 the live show row, 3 the booking
					// row; other values or a missing key fall through to -1.
					if(json.containsKey("program")){
						int programStyle = json.getIntValue("program");
						if(programStyle == 1){
							return ITEM_VIEW_TYPE_RCMD_LIVE;
						}
						if(programStyle == 2){
							return ITEM_VIEW_STYLE_LIVE_SHOW;
						}
						if(programStyle == 3){
							return ITEM_VIEW_STYLE_LIVE_BOOK;
						}
					}
					break;
				// Channel data types 1, 6 and 7 share the channel key: 1 staggered, 2 show
				// staggered, 3 list, 4 simple channel row.
				case 1:
				case 6:
				case 7:
					if(json.containsKey("channel")){
						int chnStyle = json.getIntValue("channel");
						if(chnStyle == 1){
							return ITEM_VIEW_STYLE_CHN_STAGGERED;
						}
						if(chnStyle == 2){
							return ITEM_VIEW_STYLE_CHN_SHOW_STAGGERED;
						}
						if(chnStyle == 3){
							return ITEM_VIEW_STYLE_CHN_LIST;
						}
                        if(chnStyle==4){
                            return ITEM_VIEW_TYPE_SIMPLE_CHANNEL;
                        }
					}
					break;
				// These kinds ignore the data style and take their row from the content itself.
				case 3:
					return getInfoItemViewType(dataBean.getContent());
				case 12:
					return ITEM_VIEW_TYPE_RCMD_SUBJECT;
				case 15:
					return getLinkBeanItemViewType(dataBean.getContent());
				case 21:
					return getChannelFindItemViewType(dataBean.getContent());
				case 16:
					// Goods style 1 chooses single or triple image from the product, 2 gives the
					// product grid style.
					if(json.containsKey("goods")){
						int goodsStyle = json.getIntValue("goods");
						if(goodsStyle == 1){
							return getShopGoodsBeanItemViewType(dataBean.getContent());
						}
						if(goodsStyle == 2){
							return ITEM_VIEW_STYLE_SHOP;
						}
					}
					break;
				case 22:
					return getArticleItemViewType(dataBean.getContent());
				case 23:
					return ITEM_VIEW_TYPE_ATLAS;
                case 24:
                    return ITEM_VIEW_TYPE_AUDIO;
				default:
					// Unknown codes become the incompatible row, but app extension types (308, 309
					// and 350 to 356) break out to -1 so the adapter-style switch handles them;
					// only a JSONException is caught here.
					if(!isAppExtDataType(type)){
						return ITEM_VIEW_TYPE_UNCOMPATIBLE;
					}
					break;                    
				}
			} catch (JSONException e){
				KLog.i("dataStyle json exception:" + e.getMessage());
			}
		}
		return -1;
	}

	/**
	 * True for the refresh hint (308), module (309) and the channel-module range 350 to 356, the
	 * data types that the adapter-style path handles itself.
	 */
	private boolean isAppExtDataType(final int type){
		if(type == ITEM_VIEW_TYPE_RCMD_ALI_REFRESH || type == ITEM_VIEW_TYPE_MODULE
				|| isChnModuleMixedDataItemType(type)){
			return true;
		}
		return false;
	}
	
	/**
	 * Resolves a row's view type in three steps: the header check, then the data style, then the
	 * adapter style. Style 1, and style 23 rows not of type 21, end at the big-picture row at the
	 * bottom; an unknown style gives -1, which onCreateViewHolder turns into an empty row.
	 */
	@Override
	public int getItemViewType(int position) {
		// Never true while hasFocusData returns false.
		if (position == 0 && hasFocusData()) {
			return ITEM_VIEW_TYPE_HEADER;
		}		
		
		int itemViewType = getItemViewTypeByDaTaStyle(position);
		if(itemViewType != -1){
			return itemViewType;
		}
		
		switch (style) {
		case ITEM_VIEW_STYLE_BIGPIC:
			break;
		case ITEM_VIEW_STYLE_CHN_STAGGERED:
			return ITEM_VIEW_STYLE_CHN_STAGGERED;
		// Mixed-content styles 3, 18 and 22 map each bean by its data type. Unlike the data-style
		// path, type 5 is always the recommended-video row and type 13 becomes the incompatible
		// row; module beans (309) become 800 plus the module type, and 350 to 355 beans keep their
		// own type as view type.
		case 3:
		case 18:
		case 22: {
			// The same bounds check as in the data-style path turns positions past the end into
			// -1.
			int realDataPos = getDataRealPosition(position);
			if (contentBeanList.size() <= realDataPos) {
				return -1;
			}
			ColumnContentBean colBean = contentBeanList.get(realDataPos);
			int type = colBean.getType();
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
				return getInfoItemViewType(colBean.getContent());
			} else if (type == 15) {
				return getLinkBeanItemViewType(colBean.getContent());
			}else if (type == 16){
				return getShopGoodsBeanItemViewType(colBean.getContent());
			}else if (type == 1){
				return ITEM_VIEW_TYPE_SIMPLE_CHANNEL;
			}else if (type == 21){
			    return getChannelFindItemViewType(colBean.getContent());
            }else if (type == ITEM_VIEW_TYPE_RCMD_ALI_REFRESH) {
                return ITEM_VIEW_TYPE_RCMD_ALI_REFRESH;
            }else if (type == ITEM_VIEW_TYPE_MODULE) {
                return getModuleItemViewType(colBean.getContentBean(ModuleEntity.class));
            }else if (type == 22){
				return getArticleItemViewType(colBean.getContent());
			}else if(type==23){
				return ITEM_VIEW_TYPE_ATLAS;
			}else if(type==ITEM_VIEW_TYPE_CHANNEL_DETAIL){
				return ITEM_VIEW_TYPE_CHANNEL_DETAIL;
			}else if(type==24){
                return ITEM_VIEW_TYPE_AUDIO;
            }else if(!isAppExtDataType(type)){
				return ITEM_VIEW_TYPE_UNCOMPATIBLE;
			}else if (isChnModuleMixedDataItemType(type)) {
                return type;
            }
			return -1;
		}
		// Style 4 is an information list: type 3 beans choose their image layout, anything else
		// gets the single-image information row.
		case 4: {
			int realDataPos = getDataRealPosition(position);
			if (contentBeanList.size() <= realDataPos) {
				return -1;
			}
			ColumnContentBean colBean = contentBeanList.get(realDataPos);
			if (colBean.getType() == 3) {
				return getInfoItemViewType(colBean.getContent());
			}
			return ITEM_VIEW_TYPE_INFO_SINGLE_IMG;
		}
		case ITEM_VIEW_STYLE_VIDEO:
			return ITEM_VIEW_STYLE_VIDEO;
		case ITEM_VIEW_STYLE_ALBUM:
			return ITEM_VIEW_STYLE_ALBUM;
		case ITEM_VIEW_STYLE_CHN_LIST:
			return ITEM_VIEW_STYLE_CHN_LIST;
        case ITEM_VIEW_STYLE_CHN_SHOW_STAGGERED:
            return ITEM_VIEW_STYLE_CHN_SHOW_STAGGERED;
        case ITEM_VIEW_STYLE_VIDEO_STAGGERED:
            return ITEM_VIEW_STYLE_VIDEO_STAGGERED;
        // Normal and show live styles both use the live show row.
        case ITEM_VIEW_STYLE_LIVE_NORMAL: 
        case ITEM_VIEW_STYLE_LIVE_SHOW:
            return ITEM_VIEW_STYLE_LIVE_SHOW;
		case ITEM_VIEW_STYLE_LIVE_BOOK:
			return ITEM_VIEW_STYLE_LIVE_BOOK;
		case ITEM_VIEW_STYLE_BROADCAST:
			return ITEM_VIEW_STYLE_BROADCAST;
        case ITEM_VIEW_STYLE_TV:
            return ITEM_VIEW_STYLE_TV;
		case ITEM_VIEW_STYLE_SHOP:
			return ITEM_VIEW_STYLE_SHOP;
		// Style 23 shows channel-find rows; beans of other types break to the big-picture row.
		case 23: {
			int realDataPos = getDataRealPosition(position);
			if (contentBeanList.size() <= realDataPos) {
				return -1;
			}
			ColumnContentBean colBean = contentBeanList.get(realDataPos);
			if (colBean.getType() == 21) {
				return getChannelFindItemViewType(colBean.getContent());
			}
			break;
		}
        default:
			return -1;
		}
		return ITEM_VIEW_STYLE_BIGPIC;
	}
	
	/**
	 * Module type 310 keeps the divider type, any other adds 800, so module type 2 becomes 802,
	 * the landscape menu; a null entity gives -1.
	 */
	private int getModuleItemViewType(ModuleEntity moduleEntity){
        if(moduleEntity != null){
            if (moduleEntity.getType() == ITEM_VIEW_TYPE_FGLINE) {
                return ITEM_VIEW_TYPE_FGLINE;
            } else {
                return ITEM_VIEW_TYPE_MODULE_BASE + moduleEntity.getType();
            }
        }
        
        return -1;
    }

	/**
	 * Parses the content's string form as a ShopProductBean; null data, a JSON error or a null
	 * result gives -1, otherwise the triple-image flag selects the three-image row over the single
	 * one.
	 */
	public static int getShopGoodsBeanItemViewType(Object data){
		if (data == null){
			return -1;
		}
		ShopProductBean shopProductBean=null;
		try{
			shopProductBean= JSON.parseObject(data.toString(),ShopProductBean.class);
		}catch(JSONException e){
			KLog.d("json exception");
		}
		if(shopProductBean==null){
			return -1;
		}
		if(shopProductBean.isTripleImg()){
			return ITEM_VIEW_TYPE_SHOP_THREE_IMG;
		}else{
			return ITEM_VIEW_TYPE_SHOP_SINGLE_IMG;
		}
	}
	
	/**
	 * Cover type 3 gives the three-image row and 2 the big-image row; every other value, including
	 * 0, gives the single-image row, while null data or a JSON error gives -1.
	 */
	public static int getLinkBeanItemViewType(Object data) {
		if (data == null) {
			return -1;
		}
		LinkDetailBean linkBean = null;
		try {
			linkBean = JSON.parseObject(data.toString(), LinkDetailBean.class);
		} catch (JSONException e) {
			KLog.d("json exception");
		}
		if (linkBean == null) {
			return -1;
		}
		if (linkBean.getCoverType() == 3) {
			return ITEM_VIEW_TYPE_LINK_THREE_IMG;
		} else if (2 == linkBean.getCoverType()) {
			return ITEM_VIEW_TYPE_LINK_BIG_IMG;
		} else {
			return ITEM_VIEW_TYPE_LINK_SINGLE_IMG;
		}
	}

	/**
	 * The checks run in order, so the three-image test wins: model 2 or more than one space
	 * picture gives three images; otherwise models 7 to 12, a non-empty big image or any banner
	 * give the big row; the rest are single. Model 1 with two pictures and a banner is
	 * three-image, model 1 with one picture and a banner is big.
	 */
	public static int getInfoItemViewType(Object data) {
		if (data == null) {
			return -1;
		}
		InformationBean infoBean = null;
		try {
			infoBean = JSON.parseObject(data.toString(), InformationBean.class);
		} catch (JSONException e) {
			KLog.i("json exception:" + e.getMessage() );

		}
		if (infoBean == null) {
			return -1;
		}
		List<NewsImageBean> images = infoBean.getSpacePics();
		List<NewsBannerBean> banners = infoBean.getBanners();
		if (infoBean.getModelId() == 2 || (images != null && images.size() > 1) ) {
			return ITEM_VIEW_TYPE_INFO_THREE_IMG;
		} else if (7 == infoBean.getModelId()
				|| 10 == infoBean.getModelId()
				|| 11 == infoBean.getModelId()
				|| 8 == infoBean.getModelId()
				|| 9 == infoBean.getModelId() || !TextUtils.isEmpty(infoBean.getBigImage())
				|| 12 == infoBean.getModelId()
				|| (banners != null && banners.size() > 0)) {
			return ITEM_VIEW_TYPE_INFO_BIG_IMG;
		} else {
			return ITEM_VIEW_TYPE_INFO_SINGLE_IMG;
		}
	}
	/**
	 * Parses the content as a ChannelFindBean and lets only the first element of its content array
	 * decide the row; a null bean, an empty array or a null first element gives -1, and a content
	 * type outside the handled set gives the incompatible row.
	 */
	private static int getChannelFindItemViewType(Object data){
        if (data == null){
            return -1;
        }
        ChannelFindBean channelFindBean=null;
        try{
            channelFindBean= JSON.parseObject(data.toString(),ChannelFindBean.class);
        }catch (JSONException e){
            KLog.d("json exception"+e.getMessage()+"...."+e.toString()+"..."+e.getLocalizedMessage());
        }
        if (channelFindBean==null){
            return -1;
        }
        ChannelFindInnerBean channelFindInnerBean=null;
        if (channelFindBean.getContentArray()!=null&&channelFindBean.getContentArray().size()>0){
            channelFindInnerBean=(ChannelFindInnerBean) channelFindBean.getContentArray().get(0);
        }
        if (channelFindInnerBean==null){
           return -1;
        }
        int contentType=channelFindInnerBean.getContentType();
        // Content types 2, 4, 5 and 12 map straight to the channel-find live, album, video and
        // subject rows.
        if (contentType== 2){
           return ITEM_VIEW_TYPE_CHANNEL_FIND_LIVE;
        }else if(contentType== 4){
            return ITEM_VIEW_TYPE_CHANNEL_FIND_ALBUM;
        }else if (contentType==5){
            return ITEM_VIEW_TYPE_CHANNEL_FIND_VEDIO;
        }else if (contentType==12){
            return ITEM_VIEW_TYPE_CHANNEL_FIND_SUBJECT;
        }else if (contentType==15){
           // Links follow the cover-type rule of getLinkBeanItemViewType, mapped to the
           // channel-find rows.
           LinkDetailBean linkDetailBean2=channelFindInnerBean.getContentBean(LinkDetailBean.class);
            if (linkDetailBean2==null){
                return -1;
            }
            if(linkDetailBean2.getCoverType()==3){
                return ITEM_VIEW_TYPE_CHANNEL_FIND_LINK_THREE_IMG;
            //一张图 2
            }else if(2 == linkDetailBean2.getCoverType()){
                return ITEM_VIEW_TYPE_CHANNEL_FIND_LINK_BIG_IMG;
            //实际上没有图的情况也走else单图模式
            }else {
                return ITEM_VIEW_TYPE_CHANNEL_FIND_LINK_SINGLE_IMG;
            }

        }else if (contentType==3){
            // Information follows the checks of getInfoItemViewType, mapped to the channel-find
            // rows.
            InformationBean informationBean=channelFindInnerBean.getContentBean(InformationBean.class);
            if (informationBean==null){
                return -1;
            }
            List<NewsImageBean> images = informationBean.getSpacePics();
            List<NewsBannerBean> banners = informationBean.getBanners();
            if (informationBean.getModelId() == 2 || (images != null && images.size() > 1) ) {
                return ITEM_VIEW_TYPE_CHANNEL_FIND_INFO_THREE_IMG;
            } else if (7 == informationBean.getModelId()
                    || 10 == informationBean.getModelId()
                    || 11 == informationBean.getModelId()
                    || 8 == informationBean.getModelId()
                    || 9 == informationBean.getModelId() || !TextUtils.isEmpty(informationBean.getBigImage())
                    || 12 == informationBean.getModelId()
                    || (banners != null && banners.size() > 0)) {
                return ITEM_VIEW_TYPE_CHANNEL_FIND_INFO_BIG_IMG;
            } else {
                return ITEM_VIEW_TYPE_CHANNEL_FIND_INFO_SINGLE_IMG;
            }
        }else if (contentType==22){
            // Articles follow the cover-type rule of getArticleItemViewType, mapped to the
            // channel-find rows.
            ArticleBean articleBean=channelFindInnerBean.getContentBean(ArticleBean.class);
            if (articleBean==null){
                return -1;
            }
            int coverType=articleBean.getCoverType();
            if(coverType==2){
                return ITEM_VIEW_TYPE_CHANNEL_FIND_ARTICLE_BIG_IMG;
            }else if(coverType==3){
                return ITEM_VIEW_TYPE_CHANNEL_FIND_ARTICLE_THREE_IMG;
            }else{
                return ITEM_VIEW_TYPE_CHANNEL_FIND_ARTICLE_SINGLE_IMG;
            }

        }else if (contentType==23){
            return ITEM_VIEW_TYPE_CHANNEL_FIND_ATLAS;
        }else if (contentType==24){
            // 音频使用单图样式
            return ITEM_VIEW_TYPE_CHANNEL_FIND_INFO_SINGLE_IMG;
        }else {
            return ITEM_VIEW_TYPE_UNCOMPATIBLE;
        }

    }
	
	/**
	 * Cover type 2 gives the big article row, 3 the three-image row, and every other value the
	 * single-image row; null data or a JSON error gives -1.
	 */
	public static int getArticleItemViewType(Object data) {
		if (data == null) {
			return -1;
		}
		ArticleBean articleBean = null;
		try {
			articleBean = JSON.parseObject(data.toString(), ArticleBean.class);
		} catch (JSONException e) {
			KLog.d("json exception");
		}
		if (articleBean == null) {
			return -1;
		}
		int coverType = articleBean.getCoverType();
		if (2 == coverType) {
			return ITEM_VIEW_TYPE_ARTICLE_BIG_IMG;
		} else if (3 == coverType) {
			return ITEM_VIEW_TYPE_ARTICLE_THREE_IMG;
		}

		return ITEM_VIEW_TYPE_ARTICLE_SINGLE_IMG;
	}

	public void setColumnId(String columnId) {
		this.columnId = columnId;
	}

    public void setModuleId(String moduleId) {
        this.moduleId = moduleId;
    }

    public int getDataSize() {
		return contentBeanList.size();
	}

	/**
	 * Replaces all content under the adapter's monitor, rebuilding the id list and the id map from
	 * the new list before one full refresh. A null list leaves the adapter empty; duplicate ids
	 * are all kept in the list while the map keeps the last bean for each id.
	 */
	public void setData(List<ColumnContentBean> list) {
	    synchronized (this){
            KLog.d();
            this.contentBeanList.clear();
            contentIds.clear();
            contentIdToPos.clear();
            if (list != null) {
                contentBeanList.addAll(list);
                for(int i=0;i<list.size();i++){
                    ColumnContentBean bean = list.get(i);
                    KLog.d("miaolk id" + bean.getId());
                    contentIds.add(bean.getId());
                    contentIdToPos.put(bean.getId(),bean);
                }
            }

            notifyDataSetChanged();
        }
	}

	/**
	 * Inserts one bean at a data index without checking for a known id; the index must lie between
	 * 0 and the current size, or the list throws IndexOutOfBoundsException. A null bean still
	 * triggers a full refresh.
	 */
	public void setDataOrder(int index,ColumnContentBean contentBean) {
        synchronized (this){
            KLog.d();

            if (contentBean != null) {
                contentBeanList.add(index, contentBean);
                KLog.d("miaolk id" + contentBean.getId());
                contentIds.add(contentBean.getId());
                contentIdToPos.put(contentBean.getId(),contentBean);
            }
            notifyDataSetChanged();
        }
    }

	/**
	 * Removes every row, modules included, walking from the end so each removal leaves the
	 * unvisited indices unchanged; with notify on, each removal is announced at its data index,
	 * which equals the adapter position while there is no header.
	 */
	public void removeDataAndModule(boolean isNeedNotify) {
	    synchronized (this){
            KLog.d();
            if (contentBeanList != null && contentBeanList.size() > 0) {
                ColumnContentBean colBean = null;
                for (int i = contentBeanList.size() - 1; i >= 0; i--) {
                    colBean = contentBeanList.get(i);
                    if (colBean != null) {
                        contentBeanList.remove(i);
                        // List.remove with a String argument removes only the first equal id.
                        contentIds.remove(colBean.getId());
                        contentIdToPos.remove(colBean.getId());
                        if(isNeedNotify){
                            notifyItemRemoved(i);
                        }
                    } else {
                        contentBeanList.remove(i);
                        if(isNeedNotify){
                            notifyItemRemoved(i);
                        }
                    }
                }
            }
        }
	}

	/**
	 * Same backward walk as removeDataAndModule, but module (309) and channel detail (356) beans
	 * stay, so [module, video, article] ends as [module]; null entries are removed in every case.
	 */
	public void removeDataExcludeModule(boolean isNeedNotify) {
	    synchronized (this){
            KLog.d();
            if (contentBeanList != null && contentBeanList.size() > 0) {
                ColumnContentBean colBean = null;
                for (int i = contentBeanList.size() - 1; i >= 0; i--) {
                    colBean = contentBeanList.get(i);
                    if (colBean != null) {
						if(colBean.getType() != ITEM_VIEW_TYPE_MODULE
								&& colBean.getType()!=ITEM_VIEW_TYPE_CHANNEL_DETAIL){
							contentBeanList.remove(i);
							contentIds.remove(colBean.getId());
							contentIdToPos.remove(colBean.getId());
							if(isNeedNotify){
								notifyItemRemoved(i);
							}
						}
                    } else {
						contentBeanList.remove(i);
						if(isNeedNotify){
							notifyItemRemoved(i);
						}
                    }
                }
            }
        }
	}

	/**
	 * Pauses the module views of rows currently laid out; recycled rows are not reached. Plain
	 * module rows (view type 309) and module-type rows (801 to 820 and 310) are both checked, and
	 * a view is paused only if it is a BaseModuleView.
	 */
	public void pauseModules(RecyclerView recyclerView) {
		if (recyclerView != null) {
			View viewItem = null;
			RecyclerView.ViewHolder vh = null;
			int cnt = recyclerView.getChildCount();
			for (int i = 0; i < cnt; i++) {
				viewItem = recyclerView.getChildAt(i);
				if (viewItem != null) {
					vh = recyclerView.getChildViewHolder(viewItem);
					if (vh != null) {
						if (vh.getItemViewType() == ITEM_VIEW_TYPE_MODULE) {
							ModuleViewHolder mvh = (ModuleViewHolder) vh;
							View modView = mvh.getCurView();
							if (modView != null && modView instanceof BaseModuleView) {
								((BaseModuleView) modView).pause();
							}
						}
					}
					
					if(vh instanceof ModuleBaseViewHolder && isModuleItemType(vh.getItemViewType())){
						ModuleBaseViewHolder mbvh = (ModuleBaseViewHolder) vh;
						View modView = mbvh.getCurView();
						if (modView != null && modView instanceof BaseModuleView) {
							((BaseModuleView) modView).pause();
						}	
					}
				}
			}
		}
	}
	
	/**
	 * Mirror of pauseModules, resuming the same set of on-screen module views.
	 */
	public void resumeModules(RecyclerView recyclerView) {
		if (recyclerView != null) {
			View viewItem = null;
			RecyclerView.ViewHolder vh = null;
			int cnt = recyclerView.getChildCount();
			for (int i = 0; i < cnt; i++) {
				viewItem = recyclerView.getChildAt(i);
				if (viewItem != null) {
					vh = recyclerView.getChildViewHolder(viewItem);
					if (vh != null) {
						if (vh.getItemViewType() == ITEM_VIEW_TYPE_MODULE) {
							ModuleViewHolder mvh = (ModuleViewHolder) vh;
							View modView = mvh.getCurView();
							if (modView != null && modView instanceof BaseModuleView) {
								((BaseModuleView) modView).resume();
							}
						}
					}
					
					if(vh instanceof ModuleBaseViewHolder && isModuleItemType(vh.getItemViewType())){
						ModuleBaseViewHolder mbvh = (ModuleBaseViewHolder) vh;
						View modView = mbvh.getCurView();
						if (modView != null && modView instanceof BaseModuleView) {
							((BaseModuleView) modView).resume();
						}	
					}
				}
			}
		}
	}

	/**
	 * Asks the RecyclerView to rebind every bean whose data type is 309, using its data index as
	 * the position.
	 */
	public void refreshModuleData() {
		if (contentBeanList != null && contentBeanList.size() > 0) {
			ColumnContentBean colBean = null;
			for (int i = contentBeanList.size() - 1; i >= 0; i--) {
				colBean = contentBeanList.get(i);
				if (colBean != null && colBean.getType() == ITEM_VIEW_TYPE_MODULE) {
					notifyItemChanged(i);
				}
			}
		}
	}

	/**
	 * 将数据置于列表前
	 * @param bean
	 */
	public void addItemToFront(ColumnContentBean bean){
        // Puts one bean at index 0. A known id first has its old bean removed from the list, the
        // id list and the map, so the id appears once; an empty id skips that check. The id itself
        // is appended at the end of contentIds, and the whole list is refreshed.
        synchronized (this){
            if(contentBeanList == null){
                contentBeanList = new CopyOnWriteArrayList<ColumnContentBean>();
            }
            if(bean!=null){
                String id = bean != null ? bean.getId() : "";
                if (!TextUtils.isEmpty(id)) {
                    if (contentIdToPos.containsKey(id)) {
                        KLog.d("miaolk" + " 重复记录需先删除 id" + bean.getId());
                        contentIds.remove(id);
                        // The map yields the old bean, and List.remove(Object) drops the first
                        // element equal to it.
                        contentBeanList.remove(contentIdToPos.get(id));
                        contentIdToPos.remove(id);
                    }
                }
                contentIds.add(bean.getId());
                contentBeanList.add(0, bean);
                contentIdToPos.put(bean.getId(),bean);
                notifyDataSetChanged();
            }
        }
	}
	/**
	 * Inserts a batch after the pinned rows at the top, replacing earlier copies of the same ids;
	 * an empty adapter just takes the batch through setData, which re-enters the same monitor
	 * without blocking because Java monitors are reentrant.
	 */
	public void addDataToFront(List<ColumnContentBean> list) {
	    synchronized (this){
            if(contentBeanList == null){
                contentBeanList = new CopyOnWriteArrayList<ColumnContentBean>();
            }
            if(contentBeanList.size() == 0){
                setData(list);
                return;
            }
            ColumnContentBean contentBean = null;
            String id = "";
            int idx = 0;
            // Counts the leading pinned rows (header, module, refresh hint, module-type and
            // channel detail) by view type; the count stops at the first other row, so [module,
            // refresh hint, video, module] gives idx 2.
            for(int i = 0; i < contentBeanList.size(); i++){
                int type = getItemViewType(i);
                if(type == ITEM_VIEW_TYPE_HEADER || type == ITEM_VIEW_TYPE_MODULE || type == ITEM_VIEW_TYPE_RCMD_ALI_REFRESH ||
						isModuleItemType(type) || type == ITEM_VIEW_TYPE_CHANNEL_DETAIL){
                    // 跳过头部、模块等置顶数据
                    idx++;
                }else{
                    break;
                }
            }

            if (list != null && list.size() > 0) {
                int cnt = list.size();
                List<String> oldList=new ArrayList<>();
                // Known ids are collected first and removed only after the scan, so the map
                // lookups run against the state before any removal.
                for (int i = 0; i < cnt; i++) {
                    contentBean = list.get(i);
                    id = contentBean != null ? contentBean.getId() : "";
                    if (!TextUtils.isEmpty(id)) {
                        if (contentIdToPos.containsKey(id)) {
                            KLog.d("miaolk" + " 重复 id" + contentBean.getId());
                            oldList.add(id);
                        }
                    }
                }
                if(oldList.size()>0){
                    for(String id2:oldList){
                        contentIds.remove(id2);
                        contentBeanList.remove(contentIdToPos.get(id2));
                        contentIdToPos.remove(id2);
                    }
                    oldList.clear();
                }

                // Inserting from the last element backwards at the same index keeps the batch
                // order: for [A, B] at idx 2, B goes to 2, then A goes to 2 and pushes B to 3.
                for (int i = cnt - 1; i >= 0; i--) {
                    contentBean = list.get(i);
                    KLog.d("miaolk" + " id" + contentBean.getId());
                    contentIds.add(contentBean.getId());
                    contentBeanList.add(idx, contentBean);
                    contentIdToPos.put(contentBean.getId(),contentBean);
                }
                // Only a non-empty batch triggers a refresh.
                notifyDataSetChanged();
            }
        }
	}

	public int addData(List<ColumnContentBean> list) {
		return addData(list, true);
	}

	/**
	 * Appends beans whose id is not yet recorded, in list order, and returns how many went in; ids
	 * are recorded as they are added, so a batch that repeats an id keeps only its first bean.
	 * With 10 rows and a batch of 5 containing 2 known ids, 3 rows land at positions 10 to 12 and
	 * 3 is returned.
	 */
	public int addData(List<ColumnContentBean> list, boolean needNotify) {
		synchronized (this){
            // Position of the first new row, taken before anything is added.
            int startPos = contentBeanList.size() + (hasFocusData() ? 1 : 0);
            int acturalInsertCnt = 0;
            if (list != null && list.size() > 0) {
                int cnt = list.size();
                KLog.i("待加入数目：" + cnt);
                ColumnContentBean contentBean = null;
                for (int i = 0; i < cnt; i++) {
                    contentBean = list.get(i);
                    // contains scans the whole id list, so each check costs time in proportion to
                    // the current size.
                    if (!contentIds.contains(contentBean.getId())) {
                        contentIds.add(contentBean.getId());
                        contentBeanList.add(contentBean);
                        contentIdToPos.put(contentBean.getId(), contentBean);
                        acturalInsertCnt++;
                    } else {
                        KLog.i("排除重复数据：" + contentBean.getId() + " | " + contentBean.getContent());
                    }
                }

                KLog.d("notifyItemRangeInserted：" + startPos + "|" + acturalInsertCnt);
                // With needNotify false the caller must refresh the view itself; the count is
                // returned either way, and an empty or null batch returns 0 with no notification.
                if (needNotify) {
                    notifyItemRangeInserted(startPos, acturalInsertCnt);
                }
            }
            KLog.i("真实加入数目："+acturalInsertCnt);
            return acturalInsertCnt;
        }
	}
	
	public void refreshAdapter(){
		notifyDataSetChanged();
	}
	
	/**
	 * Removes the bean for an id from all three structures. contentPos is its data position: zero
	 * or more announces one removal at that position plus the header offset, a negative value
	 * refreshes everything, and an unknown or empty id changes and notifies nothing.
	 */
	public void removeItemByContentId(String contentId,int contentPos, boolean isNotify){
        synchronized (this){
            KLog.d();
            if(!TextUtils.isEmpty(contentId)){
                if(contentIdToPos.containsKey(contentId)){
                    contentIds.remove(contentId);
                    contentBeanList.remove(contentIdToPos.get(contentId));
                    contentIdToPos.remove(contentId);
                    if(isNotify){
                        if(contentPos >= 0){
                            notifyItemRemoved(contentPos + (hasFocusData() ? 1 : 0));
                        }else{
                            notifyDataSetChanged();
                        }
                    }
                }
            }
        }
	}

	public void setCallback(LiveSectionListAdapter.BookCallback callback) {
		this.callback = callback;
	}

	/**
	 * Takes an adapter position, converts it to a data index and, if in range, sets the booked
	 * state on the row's ProgramBean and rebinds that row; positions out of range are ignored.
	 */
	public void setItemBookStatus(int dataPos, int isBook) {
        synchronized (this){
            dataPos = getDataRealPosition(dataPos);
            if (dataPos >= 0 && dataPos < contentBeanList.size()) {
                contentBeanList.get(dataPos).getContentBean(ProgramBean.class).setIsBook(isBook);
                notifyItemChanged(dataPos + (hasFocusData() ? 1 : 0));
            }
        }
	}

	/**
	 * 设置频道是否预约的状态
	 * @param subscriptionCount
	 * @param channelId
	 * @param isSubscription
	 */
	public void setChnSubscribeStatus(int subscriptionCount, String channelId,
			int isSubscription) {
        // Finds the channel bean by id through the map, marks it booked only when isSubscription
        // is 1, stores the new count and rebinds it at its list index; if the bean is no longer in
        // the list, indexOf gives -1 and the whole list is refreshed.
        synchronized (this){
            if(!TextUtils.isEmpty(channelId)){
                if(contentIdToPos.containsKey(channelId)){
                    ColumnContentBean colBean = contentIdToPos.get(channelId);
                    if(colBean != null){
                        ChannelBean chn = colBean.getContentBean(ChannelBean.class);
                        if(isSubscription == 1){
                            chn.setBooked(true);
                        }else{
                            chn.setBooked(false);
                        }
                        chn.setSubscriptionCount(subscriptionCount);
						int contentPos = contentBeanList.indexOf(colBean);
                        KLog.d("index:"+contentPos);
						if(contentPos != -1){
	                        notifyItemChanged(contentPos);                            
                        }else{
                            notifyDataSetChanged();
                        }
                    }
                }
            }
        }
	}
	
	public void setChnSubscribeStatusOnChnDetail(int subscriptionCount, String channelId,
			int isSubscription) {
		synchronized (this){
            if(!TextUtils.isEmpty(channelId)){
                // Only the first row is examined, and only when it is a channel detail bean (type
                // 356) whose id matches; the list must not be empty, since get(0) on an empty list
                // throws.
                ColumnContentBean colBean = contentBeanList.get(0);
                if(colBean != null && colBean.getType()==ITEM_VIEW_TYPE_CHANNEL_DETAIL){
                    ChannelDetailBean chn = colBean.getContentBean(ChannelDetailBean.class);
                    if(chn.getId().equals(channelId)){
                        if(isSubscription == 1){
                            chn.setBooked(true);
                        }else{
                            chn.setBooked(false);
                        }
                        chn.setSubscriptionCount(subscriptionCount);
                        int contentPos = 0;
                        notifyItemChanged(contentPos);
                    }

                }
            }
        }
	}

	public void setItemViewOnClicker(View.OnClickListener itemViewClicker){
		this.itemViewClicker = itemViewClicker;
	}
	
	/** The list this adapter shows in, for refreshView. */
	private RecyclerView attachedRecyclerView;

	/**
	 * Pull-to-refresh: the module rows on screen (focus pictures, menus, ...) load their data
	 * again.
	 */
	public void refreshView() {
		// Before onAttachedToRecyclerView runs there is no list, so nothing happens; only children
		// currently laid out are visited.
		if (attachedRecyclerView == null) {
			return;
		}
		for (int i = 0; i < attachedRecyclerView.getChildCount(); i++) {
			RecyclerView.ViewHolder vh = attachedRecyclerView.getChildViewHolder(attachedRecyclerView.getChildAt(i));
			if (vh instanceof ModuleBaseViewHolder) {
				((ModuleBaseViewHolder) vh).refreshView();
			}
		}
	}

	/**
	 * Records the list for refreshView and, for grid layouts, installs a span lookup: a row takes
	 * the full span count when MultiRecyclerView marks its position or its data type is 350 to
	 * 356, 309 or 308, and one column otherwise. With two spans, a module row fills its line while
	 * two video rows share one.
	 */
	@Override
	public void onAttachedToRecyclerView(final RecyclerView recyclerView) {
		attachedRecyclerView = recyclerView;
		RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
		// Other layout managers keep their own span handling; staggered grids get full-width rows
		// through onViewAttachedToWindow instead.
		if (manager instanceof GridLayoutManager) {
			isGridLayout = true;
			final GridLayoutManager gridLayoutManager = (GridLayoutManager) manager;
			gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
				@Override
				public int getSpanSize(int position) {
					RecyclerView.Adapter adapter = recyclerView.getAdapter();
					if (recyclerView instanceof MultiRecyclerView) {
						MultiRecyclerView multiRecyclerView = (MultiRecyclerView) recyclerView;
						// MultiRecyclerView's own full-span positions are checked before the data
						// type.
						if(multiRecyclerView.isFullSpanPosition(position)){
							return gridLayoutManager.getSpanCount();
						}
					}
					// The adapter position serves as the data index here, which holds while there
					// is no header.
					if(isFullSpanTypeByData(position)){
						return gridLayoutManager.getSpanCount();
					}					
					return 1;
				}
			});
		}
	}

	/**
	 * For staggered grids, rows of a full-span view type (header, 309, 801 to 820, 310 and 350 to
	 * 356) are set to cover all columns each time they attach; layout params from other managers
	 * are left alone.
	 */
	@Override
	public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
		super.onViewAttachedToWindow(holder);
		if (isFullSpanType(holder.getItemViewType())) {
			ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
			if (lp instanceof StaggeredGridLayoutManager.LayoutParams) {
				((StaggeredGridLayoutManager.LayoutParams) lp).setFullSpan(true);
			}
		}
	}

	/**
	 * Decides by view type, whereas isFullSpanTypeByData decides by the bean's data type and also
	 * includes the refresh hint.
	 */
	private boolean isFullSpanType(int viewType) {
		return viewType == ITEM_VIEW_TYPE_HEADER
				|| viewType == ITEM_VIEW_TYPE_MODULE
				|| (isModuleItemType(viewType))
				|| isChnModuleMixedDataItemType(viewType);
				
	}

	/**
	 * Negative or out-of-range positions, such as RecyclerView.NO_POSITION (-1), give false.
	 */
	private boolean isFullSpanTypeByData(int pos){
		if(contentBeanList != null && contentBeanList.size() > 0){
			if(pos >= 0 && pos < contentBeanList.size()){
				int dataType = contentBeanList.get(pos).getType();		
				if(isChnModuleMixedDataItemType(dataType)  
						|| dataType == ITEM_VIEW_TYPE_MODULE
						|| dataType == ITEM_VIEW_TYPE_RCMD_ALI_REFRESH){
					return true;
				}
			}
		}
		return false;
	}
	
	@Override
	public int getItemCount() {
		// The header slot adds zero rows while hasFocusData is false.
		int extraNum = hasFocusData() ? 1 : 0;
		if (contentBeanList != null) {
			return contentBeanList.size() + extraNum;
		}
		return extraNum;
	}

	/**
	 * pos is an index among the list's currently attached children, not an adapter position; with
	 * no list, or outside 0 to childCount - 1, the result is null.
	 */
	public RecyclerView.ViewHolder getViewHolderByPos(final RecyclerView recyclerView, int pos) {
		if (pos < 2) {
			KLog.d("getViewHolderByPos");
		}
		if (recyclerView != null && pos >= 0 && pos < recyclerView.getChildCount()) {
			View childView = recyclerView.getChildAt(pos);
			if (childView == null) {
				return null;
			}
			RecyclerView.ViewHolder vh = recyclerView.getChildViewHolder(childView);

			return vh;
		}
		return null;
	}
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
		// Builds the holder for a view type; several types share one holder class, and any type
		// without a case, including -1 and 821, gets an EmptyViewHolder that onBindViewHolder
		// leaves unbound.
		KLog.d("viewType is "+viewType);
		View v;
		RecyclerView.ViewHolder holder;
		switch (viewType) {
		case ITEM_VIEW_TYPE_HEADER:
			holder = new FocusPicViewHolder(viewGroup);
			return holder;
		case ITEM_VIEW_TYPE_RCMD_POST:
			v = inflate(viewGroup, R.layout.col_content_rcmd_invitation_item);
			holder = new InvitationViewHolder(v);
			break;
		case ITEM_VIEW_TYPE_RCMD_ALBUM:
			v = inflate(viewGroup, R.layout.col_content_rcmd_album_item);
			holder = new RcmdAlbumViewHolder(v);
			break;
		case ITEM_VIEW_TYPE_RCMD_VIDEO:
			v = inflate(viewGroup, R.layout.col_content_rcmd_video_item_new);
			holder = new RcmdVideoViewNewHolder(v,false);
			break;
		case ITEM_VIEW_TYPE_RCMD_LIVE:
			v = inflate(viewGroup, R.layout.col_content_rcmd_live_item);
			holder = new RcmdLiveViewHolder(v);
			break;
		case ITEM_VIEW_TYPE_RCMD_SUBJECT:
			v = inflate(viewGroup, R.layout.col_content_rcmd_subject_item);
			holder = new RcmdSubjectViewHolder(v);
			break;
		case ITEM_VIEW_STYLE_BIGPIC:
			v = inflate(viewGroup, R.layout.col_content_big_pic_item);
			holder = new BigPicViewHolder(v);
			break;
		case ITEM_VIEW_STYLE_CHN_STAGGERED:
			v = inflate(viewGroup, R.layout.col_content_staggered_item_2);
			// The flag compares the view type being built, so it is false here and true in the
			// show-staggered case below.
			holder = new StaggeredViewHolder(v,
					viewType == ITEM_VIEW_STYLE_CHN_SHOW_STAGGERED);
			break;
		case ITEM_VIEW_STYLE_VIDEO:
			v = inflate(viewGroup, R.layout.col_content_video_item_new);
			holder = new ColumnVideoViewNewHolder(v, sreenWidth);
			break;
		case ITEM_VIEW_STYLE_ALBUM:
			v = inflate(viewGroup, R.layout.col_content_album_item);
			holder = new AlbumViewHolder(v);
			break;
		case ITEM_VIEW_STYLE_CHN_LIST:
			v = inflate(viewGroup, R.layout.column_channel_layout);
			holder = new ChnListViewHolder(v);
			break;
		case ITEM_VIEW_STYLE_CHN_SHOW_STAGGERED:
			v = inflate(viewGroup, R.layout.col_content_staggered_item);
			holder = new StaggeredViewHolder(v,
					viewType == ITEM_VIEW_STYLE_CHN_SHOW_STAGGERED);
			break;
		case ITEM_VIEW_STYLE_LIVE_SHOW:
			holder = new LiveViewHolder(viewGroup);
			break;
		case ITEM_VIEW_STYLE_LIVE_BOOK:
			v = inflate(viewGroup, R.layout.live_section_book_item);
			holder = new BookViewHolder(v);
			break;
		case ITEM_VIEW_STYLE_BROADCAST:
			v = inflate(viewGroup, R.layout.broadcast_item_layout);
			holder = new BroadcastViewHolder(v);
			break;
		// TV rows reuse the broadcast layout and holder.
		case ITEM_VIEW_STYLE_TV:
			v = inflate(viewGroup, R.layout.broadcast_item_layout);
			holder = new BroadcastViewHolder(v);
			break;
		case ITEM_VIEW_STYLE_VIDEO_STAGGERED:
			v = inflate(viewGroup, R.layout.col_video_staggered_item);
			holder = new VideoStaggerHolder(v);
			break;
		case ITEM_VIEW_STYLE_SHORTVIDEO_STAGGERED:
			holder = new ShortVideoStaggerHolder(viewGroup);
			break;
		case ITEM_VIEW_STYLE_SHORTVIDEO_STAGGERED_UNEVEN:
			holder = new ShortVideoStaggerUnevenHolder(viewGroup);
			break;
        case ITEM_VIEW_TYPE_SIMPLE_CHANNEL:
            holder = new SampleChannelViewHolder(viewGroup);
            break;
        case ITEM_VIEW_TYPE_RCMD_ALI_REFRESH:
            v = inflate(viewGroup, R.layout.col_content_refresh);
            holder = new RefreshHintViewHolder(v);
            break;
        case ITEM_VIEW_TYPE_MODULE:
            v = inflate(viewGroup, R.layout.col_content_module_item);
            holder = new ModuleViewHolder(v);
            break;
        case ITEM_VIEW_TYPE_FGLINE:
            v = inflate(viewGroup, R.layout.col_content_module_fgline_item);
            holder = new FGLineViewHolder(v);
            break;
            
        /**频道发现相关的view holder 类型*/
        case ITEM_VIEW_TYPE_CHANNEL_FIND_LIVE:
            v = inflate(viewGroup, R.layout.col_content_channel_find_live_item);
            holder = new ChannelFindLiveViewHolder(v);
            break;
        case ITEM_VIEW_TYPE_CHANNEL_FIND_ALBUM:
            v = inflate(viewGroup, R.layout.col_content_channel_find_album_item);
            holder = new ChannelFindAlbumViewHolder(v);
            break;
        case ITEM_VIEW_TYPE_CHANNEL_FIND_VEDIO:
            v = inflate(viewGroup, R.layout.col_content_channel_find_video_item);
            holder = new ChannelFindVideoViewHolder(v);
            break;
        case ITEM_VIEW_TYPE_CHANNEL_FIND_SUBJECT:
            v = inflate(viewGroup, R.layout.col_content_channel_find_subject_item);
            holder = new ChannelFindSubjectViewHolder(v);
            break;
        case ITEM_VIEW_TYPE_CHANNEL_FIND_LINK_THREE_IMG:
            v = inflate(viewGroup, R.layout.col_content_channel_find_link_item_three_img);
            holder = new ChannelFindLinkThreetViewHolder(v);
            break;
        case ITEM_VIEW_TYPE_CHANNEL_FIND_LINK_BIG_IMG:
            v = inflate(viewGroup, R.layout.col_content_channel_find_link_item_big_img);
            holder = new ChannelFindLinkBigImgViewHolder(v);
            break;
        case ITEM_VIEW_TYPE_CHANNEL_FIND_LINK_SINGLE_IMG:
            v = inflate(viewGroup, R.layout.col_content_channel_find_link_item_single_img);
            holder = new ChannelFindLinkSingleImgViewHolder(v);
            break;
        case ITEM_VIEW_TYPE_CHANNEL_FIND_INFO_THREE_IMG:
            v = inflate(viewGroup, R.layout.col_content_channel_find_info_item_three_img);
            holder = new ChannelFindInfoThreeImgViewHolder(v);
            break;
        case ITEM_VIEW_TYPE_CHANNEL_FIND_INFO_BIG_IMG:
            v = inflate(viewGroup, R.layout.col_content_channel_find_info_item_big_img);
            holder = new ChannelFindInfoBigImgViewHolder(v);
            break;
        case ITEM_VIEW_TYPE_CHANNEL_FIND_INFO_SINGLE_IMG:
            v = inflate(viewGroup, R.layout.col_content_channel_find_info_item_single_img);
            holder = new ChannelFindInfoSingleImgViewHolder(v);
            break;
        case ITEM_VIEW_TYPE_UNCOMPATIBLE:
            // Incompatible rows reuse the module item layout.
            v = inflate(viewGroup, R.layout.col_content_module_item);
            holder = new UncompDataViewHolder(v);
            break;

            //资讯样式新增
        case ITEM_VIEW_TYPE_INFO_SINGLE_IMG:
            v = inflate(viewGroup, R.layout.col_content_info_item_single_img);
            holder = new InfoSingleImgViewHolder(v);
            break;
        case ITEM_VIEW_TYPE_INFO_THREE_IMG:
            v = inflate(viewGroup, R.layout.col_content_info_item_three_img);
            holder = new InfoThreeImgViewHolder(v);
            break;
        case ITEM_VIEW_TYPE_INFO_BIG_IMG:
            v = inflate(viewGroup, R.layout.col_content_info_item_big_img);
            holder = new InfoBigImgViewHolder(v);
            break;

            //链接样式
        case ITEM_VIEW_TYPE_LINK_SINGLE_IMG:
            v=inflate(viewGroup,R.layout.col_content_link_item_single_img);
            holder=new LinkSingleImgViewHolder(v);
            break;
        case ITEM_VIEW_TYPE_LINK_THREE_IMG:
            v=inflate(viewGroup,R.layout.col_content_link_item_three_img);
            holder=new LinkThreeImgViewHolder(v);
            break;
        case ITEM_VIEW_TYPE_LINK_BIG_IMG:
            v=inflate(viewGroup,R.layout.col_content_link_item_big_img);
            holder=new LinkBigImgViewHolder(v);
            break;

            //商品类
        case ITEM_VIEW_TYPE_SHOP_SINGLE_IMG:
            v=inflate(viewGroup,R.layout.col_content_shop_item_single_img);
            holder=new ShopSingleImgViewHolder(v);
            break;
        case ITEM_VIEW_TYPE_SHOP_THREE_IMG:
            v=inflate(viewGroup,R.layout.col_content_shop_item_three_img);
            holder=new ShopThreeImgViewHolder(v);
            break;
		case ITEM_VIEW_STYLE_SHOP:
			v=inflate(viewGroup,R.layout.shop_product_item);
			holder=new ShopProductViewHolder(v);
			break;
		case ITEM_VIEW_TYPE_MODULE_FOCUS_IMG:
			// Clearing first keeps only the newest focus-image holder in the list.
			mFocusViewList.clear();
			v = inflate(viewGroup, R.layout.col_content_module_item);
			holder = new ModuleFocusImgViewHolder(v);
			mFocusViewList.add((ModuleBaseViewHolder) holder);
			break;
		case ITEM_VIEW_TYPE_MODULE_LANDSCAPE_MENU:
			// Clearing first keeps only the newest landscape-menu holder in the list.
			mLandList.clear();
			v = inflate(viewGroup, R.layout.col_content_module_item);
			holder = new ModuleLandMenuViewHolder(v);
			mLandList.add((ModuleBaseViewHolder) holder);
			break;
		case ITEM_VIEW_TYPE_MODULE_COMM_CHANNEL:
			v = inflate(viewGroup, R.layout.col_content_module_item);
			holder = new ModuleCommChnViewHolder(v);
			break;
		case ITEM_VIEW_TYPE_MODULE_LIST:
			v = inflate(viewGroup, R.layout.col_content_module_item);
			holder = new ModuleSimpleListViewHolder(v);
			break;
		case ITEM_VIEW_TYPE_MODULE_BANNER_AD:
			v = inflate(viewGroup, R.layout.col_content_module_item);
			holder = new ModuleBraceAdViewHolder(v);
			break;
		case ITEM_VIEW_TYPE_MODULE_INFO:
			v = inflate(viewGroup, R.layout.col_content_module_item);
			holder = new ModuleInfoViewHolder(v);
			break;
		case ITEM_VIEW_TYPE_MODULE_ATLAS:
			v = inflate(viewGroup, R.layout.col_content_module_item);
			holder = new ModuleAtlasViewHolder(v);
			break;
		case ITEM_VIEW_TYPE_MODULE_VIDEO_ALBUM:
			v = inflate(viewGroup, R.layout.col_content_module_item);
			holder = new ModuleVideoAlbumViewHolder(v);
			break;
		case ITEM_VIEW_TYPE_MODULE_PROGRAM_BIG:
			v = inflate(viewGroup, R.layout.col_content_module_item);
			holder = new ModuleLiveBigViewHolder(v);
			break;
		case ITEM_VIEW_TYPE_MODULE_PROGRAM_MULTIPLE:
			v = inflate(viewGroup, R.layout.col_content_module_item);
			holder = new ModuleLiveMultipleViewHolder(v);
			break;
		case ITEM_VIEW_TYPE_MODULE_SPECIAL:
			v = inflate(viewGroup, R.layout.col_content_module_item);
			holder = new ModuleSpecialViewHolder(v);
			break;
		case ITEM_VIEW_TYPE_MODULE_CYCLIC_TXT:
			v = inflate(viewGroup, R.layout.col_content_module_item);
			holder = new ModuleCyclicTxtViewHolder(v);
			break;
		case ITEM_VIEW_TYPE_MODULE_TOPIC:
			v = inflate(viewGroup, R.layout.col_content_module_item);
			holder = new ModuleTopicViewHolder(v);
			break;
		case ITEM_VIEW_TYPE_MODULE_GOOD:
			v = inflate(viewGroup, R.layout.col_content_module_item);
			holder = new ModuleGoodViewHolder(v);
			break;
		case ITEM_VIEW_TYPE_VIDEO_SMALL_PIC:
			v = inflate(viewGroup, R.layout.col_content_video_small_pic_item);
			holder = new VideoSmallPicHolder(v);
			break;
		// Types 350 and 351 share one live holder; whether it shows a title is decided at bind
		// time.
		case ITEM_VIEW_TYPE_CHN_MODULE_LIVE_BIG:
		case ITEM_VIEW_TYPE_CHN_MODULE_LIVE_MULTIPLE:
			v = inflate(viewGroup, R.layout.col_content_chn_module_live_item);
			holder = new ChnModuleLiveViewHolder(v);
			break;
		case ITEM_VIEW_TYPE_CHN_MODULE_VIDEO_ALBUM_BIG:
			v = inflate(viewGroup, R.layout.subject_detail_sl_big_item);
			holder = new RowDataBigViewHolder(v);
			break;
		case ITEM_VIEW_TYPE_CHN_MODULE_VIDEO_ALBUM_SMALL:
			v = inflate(viewGroup, R.layout.subject_detail_sl_item);
			holder = new RowDataSmallViewHolder(v);
			break;
		case ITEM_VIEW_TYPE_CHANNEL_DETAIL:
			holder=new ChannelListModuleViewHolder(context,viewGroup);
			break;
		// Article rows reuse the information layouts and holders.
		case ITEM_VIEW_TYPE_ARTICLE_SINGLE_IMG://图文类型，单图
			v = inflate(viewGroup, R.layout.col_content_info_item_single_img);
			holder=new InfoSingleImgViewHolder(v);
			break;
		case ITEM_VIEW_TYPE_ARTICLE_THREE_IMG://图文类型，三图
			v = inflate(viewGroup, R.layout.col_content_info_item_three_img);
			holder=new InfoThreeImgViewHolder(v);
			break;
		case ITEM_VIEW_TYPE_ARTICLE_BIG_IMG://图文类型，大图
			v = inflate(viewGroup, R.layout.col_content_info_item_big_img);
			holder=new InfoBigImgViewHolder(v);
			break;
		case ITEM_VIEW_TYPE_CHANNEL_FIND_ARTICLE_BIG_IMG://图文大图
			v = inflate(viewGroup, R.layout.col_content_channel_find_info_item_big_img);
			holder=new ChannelFindInfoBigImgViewHolder(v);
			break;
		case ITEM_VIEW_TYPE_CHANNEL_FIND_ARTICLE_SINGLE_IMG://图文单张图
			v = inflate(viewGroup, R.layout.col_content_channel_find_info_item_single_img);
			holder=new ChannelFindInfoSingleImgViewHolder(v);
			break;
		// Channel-find three-image article rows and channel-find atlas rows share one holder and
		// layout.
		case ITEM_VIEW_TYPE_CHANNEL_FIND_ARTICLE_THREE_IMG://图文三张图
		case ITEM_VIEW_TYPE_CHANNEL_FIND_ATLAS:
			v = inflate(viewGroup, R.layout.col_content_channel_find_info_item_three_img);
			holder=new ChannelFindInfoThreeImgViewHolder(v);
			break;
		// Atlas rows reuse the three-image information holder.
		case ITEM_VIEW_TYPE_ATLAS:
			v = inflate(viewGroup, R.layout.col_content_info_item_three_img);
			holder=new InfoThreeImgViewHolder(v);
			break;
            //音频item布局转换
        case ITEM_VIEW_TYPE_AUDIO:
            v = inflate(viewGroup, R.layout.col_content_audio_item);
            holder = new AudioViewHolder(v);
            break;
		default:
			KLog.i("unknown viewType:" + viewType);
			holder = new EmptyViewHolder(viewGroup);
		}
		return holder;
	}

	private View inflate(ViewGroup viewGroup, int layoutResId) {
		// Inflating with the parent but without attaching gives the view the parent's layout
		// params while leaving the attach to RecyclerView.
		return layoutInflater.inflate(layoutResId, viewGroup, false);
	}

	/**
	 * Negative data positions map to 0; otherwise the header offset is added, so data index 3 is
	 * adapter position 3 while there is no header.
	 */
	private int getItemPosFromDataPos(int dataPos) {
		if (dataPos < 0) {
			return 0;
		}
		return dataPos + (hasFocusData() ? 1 : 0);
	}

	/**
	 * Inverse of getItemPosFromDataPos without the clamp; position 0 would map to -1 only if a
	 * header existed.
	 */
	private int getDataRealPosition(int itemPos) {
		return itemPos - (hasFocusData() ? 1 : 0);
	}

	@Override
	public long getItemId(int position) {
		// The id is the position itself, so with stable ids on, an item's id tracks its slot
		// rather than its content.
		return position;
	}

	/**
	 * 通用预约方法
	 * @param subScriptionCount
	 * @param channelId
	 * @param isSubscription
	 */
	public void upadateSubscriptionStutas(int subScriptionCount, String channelId,int isSubscription) {
		// Applies a subscription result to the row recorded by the last subscribe click. Nothing
		// happens when none is pending, the position is past the end, or that row now holds
		// another id; otherwise it sets booked for isSubscription 1, stores the count, writes the
		// bean back, rebinds the row and clears subscriptionPos so a later result cannot reach it.
		KLog.d("subscriptionPos" + subscriptionPos);
		if (subscriptionPos == -1 || subscriptionPos >= contentBeanList.size()) {
			return;
		}
		ColumnContentBean bean = contentBeanList.get(subscriptionPos);
		if (!bean.getId().equals(channelId)) {
			KLog.d("订阅位置的频道已改变，不做处理");
			return;
		}
		ChannelBean channelBean = bean.getContentBean(ChannelBean.class);
		if (isSubscription == 1) {
			channelBean.setBooked(true);
		} else {
			channelBean.setBooked(false);
		}
		channelBean.setSubscriptionCount(subScriptionCount);
		bean.setContentBean(channelBean);
		contentBeanList.set(subscriptionPos, bean);
		notifyItemChanged(getItemPosFromDataPos(subscriptionPos));
		subscriptionPos = -1;
	}
	/**
	 * 频道预约方法
	 * @param subScriptionCount
	 * @param channelId
	 * @param isSubscription
	 * @param recyclerView
	 */
	public void upadateChannelSubStutas(int subScriptionCount, String channelId, int isSubscription, RecyclerView recyclerView) {
		// Finds the first row whose id matches, updates its booking and count, and rebinds it only
		// when it lies in the visible range; rows off screen show the new values when they next
		// bind. The layout manager must be a LinearLayoutManager or a subclass such as
		// GridLayoutManager, or the cast throws ClassCastException; no match leaves everything
		// unchanged.
		KLog.d("channelId" + channelId);
        ColumnContentBean bean;
		for(int i=0;i<contentBeanList.size();i++){
			bean= contentBeanList.get(i);
			if (!bean.getId().equals(channelId)) {
				KLog.d("订阅位置的频道已改变，不做处理");
			} else {
				int pos=i;
				ChannelBean channelBean = bean.getContentBean(ChannelBean.class);
				if (isSubscription == 1) {
					channelBean.setBooked(true);
				} else {
					channelBean.setBooked(false);
				}
				channelBean.setSubscriptionCount(subScriptionCount);
				bean.setContentBean(channelBean);
				contentBeanList.set(pos, bean);

				// 获取屏幕内的第一个Item和最后一个Item位置
				int firstVisibleItemPosition = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
				int lastVisibleItem = ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition();
				KLog.d("ccjfistVisibleItemIdx" + firstVisibleItemPosition+ "lastVisibileItem" + lastVisibleItem +"pos" +pos);
				// A data position is compared with adapter positions here, which match while there
				// is no header.
				if (pos<=lastVisibleItem&&pos>=firstVisibleItemPosition) {
					KLog.d("ccjfistVisibleItemIdx"+firstVisibleItemPosition + "lastVisibileItem"+ lastVisibleItem);
					notifyItemChanged(getItemPosFromDataPos(pos));
				}
				return;
			}
		}
	}

	/**
	 * Status 2 is the value that selects the live icon in bindChnListViewHolder; a null bean gives
	 * false.
	 */
	public boolean isLiveProgram(ProgramBean bean) {
		if (bean != null && bean.getStatus() == 2) {
			return true;
		}
		return false;
	}

	/**
	 * Only logs; the header holder receives no data.
	 */
	private void bindHeaderViewHolder(FocusPicViewHolder holder2) {
		KLog.d();
	}

	public void releaseVideoForPostion(int playPostion, int position) {
	}

	public void startFocusPicsAutoSkip() {
	}

	public void stopFocusPicsAutoSkip() {
	}

	/**
	 * Dispatches on the holder's fully qualified class name rather than its view type, so moving
	 * or renaming a holder class sends it to the default branch and leaves it unbound. Most rows
	 * read their bean at the data index; beans marked as coming from the resource center bind
	 * through SearchResultAdapter with their search content instead.
	 */
	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
		KLog.d("xxxx" + position);
		switch (viewHolder.getClass().getName()) {
		case "com.elnenix.yangfan.ui.activity.FocusPicViewHolder":
			FocusPicViewHolder topViewHolder = (FocusPicViewHolder) viewHolder;
			bindHeaderViewHolder(topViewHolder);
			break;
		case "com.elnenix.yangfan.ui.viewholder.InvitationViewHolder":{
            ColumnContentBean contentBean = contentBeanList.get(getDataRealPosition(position));
		    // Resource-center beans bind from their search content and skip the regular binding.
		    if(contentBean != null && contentBean.isFromResCenter()){
                SearchResultAdapter.bindSearchInvitationData(context, (InvitationViewHolder) viewHolder, contentBean.getSearchContentBean(),isScrolling);
                break;
            }
			InvitationViewHolder holder1 = (InvitationViewHolder) viewHolder;
			holder1.bindInvitationData(context, holder1, contentBean, isScrolling);
			break;
		}
		case "com.elnenix.yangfan.ui.viewholder.VideoSmallPicHolder":{
            ColumnContentBean contentBean = contentBeanList.get(getDataRealPosition(position));
		    if(contentBean != null && contentBean.isFromResCenter()){
                SearchResultAdapter.bindSerchVideoHolder(context, (RcmdVideoViewHolder) viewHolder, contentBean.getSearchContentBean(),isScrolling);
                break;
            }
			VideoSmallPicHolder holder4 = (VideoSmallPicHolder) viewHolder;
			holder4.bindVideoSmallPicVidewHolder(context, holder4, contentBean, isScrolling);
			break;
		}
		case "com.elnenix.yangfan.ui.viewholder.RcmdVideoViewNewHolder":{
            ColumnContentBean contentBean = contentBeanList.get(getDataRealPosition(position));
		    if(contentBean != null && contentBean.isFromResCenter()){
                SearchResultAdapter.bindSerchVideoHolder(context, (RcmdVideoViewHolder) viewHolder, contentBean.getSearchContentBean(),isScrolling);
                break;
            }
			bindMixedViedoViewHolder(context, (RcmdVideoViewNewHolder) viewHolder, contentBean, PLAY_TIMES_TYPE_VIDEO, isScrolling);
			break;
		}
		case "com.elnenix.yangfan.ui.viewholder.RcmdAlbumViewHolder":{
            ColumnContentBean contentBean = contentBeanList.get(getDataRealPosition(position));
		    if(contentBean != null && contentBean.isFromResCenter()){
                SearchResultAdapter.bindRcmdAlbumViewHolder(context, (RcmdAlbumViewHolder) viewHolder, contentBean.getSearchContentBean(),isScrolling);
                break;
            }
			RcmdAlbumViewHolder holder3 = (RcmdAlbumViewHolder) viewHolder;
			holder3.bindRcmdAlbumViewHolder(context, holder3, contentBean, isScrolling);
			break;
		}
		case "com.elnenix.yangfan.ui.viewholder.RcmdSubjectViewHolder":{
            ColumnContentBean contentBean = contentBeanList.get(getDataRealPosition(position));
		    if(contentBean != null && contentBean.isFromResCenter()){
                SearchResultAdapter.bindRcmdSubjectData(context, (RcmdSubjectViewHolder) viewHolder, contentBean.getSearchContentBean(),isScrolling);
                break;
            }
			RcmdSubjectViewHolder holder5 = (RcmdSubjectViewHolder) viewHolder;
			holder5.bindRcmdSubjectData(context, holder5, contentBean, isScrolling);
			break;
		}
		case "com.elnenix.yangfan.ui.viewholder.AlbumViewHolder":{
            ColumnContentBean contentBean = contentBeanList.get(getDataRealPosition(position));
			AlbumViewHolder holder6 = (AlbumViewHolder) viewHolder;
			// Album and staggered rows also receive gridSpace for their sizing.
			holder6.bindAlbumViewHolder(context, holder6, contentBean, gridSpace, isScrolling);
			break;
		}
		case "com.elnenix.yangfan.ui.viewholder.LiveViewHolder":{
			KLog.i("LiveViewHolder");
			ColumnContentBean contentBean = contentBeanList.get(getDataRealPosition(position));
			LiveViewHolder holder10 = (LiveViewHolder) viewHolder;
			holder10.bindProgramData(context, contentBean, isScrolling);
			break;
		}
		case "com.elnenix.yangfan.ui.viewholder.RcmdLiveViewHolder":{
            ColumnContentBean contentBean = contentBeanList.get(getDataRealPosition(position));
		    if(contentBean != null && contentBean.isFromResCenter()){
                SearchResultAdapter.bindSearchProgramViewHolder(context, (RcmdLiveViewHolder) viewHolder, contentBean.getSearchContentBean(),isScrolling);
                break;
            }
			RcmdLiveViewHolder rcmdLiveViewHolder = (RcmdLiveViewHolder) viewHolder;
			rcmdLiveViewHolder.bindRcmdLiveViewHolder(context, rcmdLiveViewHolder, contentBean, isScrolling);
			break;
		}
		case "com.elnenix.yangfan.ui.viewholder.BigPicViewHolder":{
            ColumnContentBean contentBean = contentBeanList.get(getDataRealPosition(position));
			BigPicViewHolder bigPicViewHolder = (BigPicViewHolder) viewHolder;
			bigPicViewHolder.bindBigPicHolder(context, bigPicViewHolder, contentBean, isScrolling);
			break;
		}
		case "com.elnenix.yangfan.ui.viewholder.StaggeredViewHolder":{
            ColumnContentBean contentBean = contentBeanList.get(getDataRealPosition(position));
			StaggeredViewHolder holder11 = (StaggeredViewHolder) viewHolder;
			holder11.bindStaggeredViewHolder(context, holder11, contentBean, gridSpace, isScrolling);
			break;
		}
		case "com.elnenix.yangfan.ui.viewholder.BookViewHolder":{
			KLog.i("BookViewHolder");
			ColumnContentBean contentBean = contentBeanList.get(getDataRealPosition(position));
			BookViewHolder holder9 = (BookViewHolder) viewHolder;
			// Book rows also receive the adapter position and the booking callback.
			holder9.bindBookViewHolder(context, contentBean, holder9, position, callback, false);
			break;
		}
		case "com.elnenix.yangfan.ui.viewholder.BroadcastViewHolder":{
		    ColumnContentBean contentBean = contentBeanList.get(getDataRealPosition(position));
		    BroadcastViewHolder holder = (BroadcastViewHolder) viewHolder;
		    holder.bindView(context, contentBean.getContentBean(ChannelBean.class));
		    break;
			}
		case "com.elnenix.yangfan.ui.viewholder.ChnListViewHolder":{
            ColumnContentBean contentBean = contentBeanList.get(getDataRealPosition(position));
			// Channel list rows receive their data position, which the subscribe click stores in
			// subscriptionPos.
			bindChnListViewHolder(context, (ChnListViewHolder) viewHolder, contentBean, getDataRealPosition(position));
			break;
		}
		case "com.elnenix.yangfan.ui.viewholder.SampleChannelViewHolder":{
            ColumnContentBean contentBean = contentBeanList.get(getDataRealPosition(position));
		    if(contentBean != null && contentBean.isFromResCenter()){
                SampleChannelViewHolder holder = (SampleChannelViewHolder) viewHolder;
                holder.bindSampleChannelViewHolder(context, holder, contentBean.getSearchContentBean(),isScrolling);
                break;
            }
			SampleChannelViewHolder holder = (SampleChannelViewHolder) viewHolder;
			holder.bindSampleChannelViewHolder(context, holder, contentBean, isScrolling);
			break;
        }
		case "com.elnenix.yangfan.ui.viewholder.RefreshHintViewHolder":{
			ColumnContentBean contentBean = contentBeanList.get(getDataRealPosition(position));
			RefreshHintViewHolder refreshHintViewHolder = (RefreshHintViewHolder) viewHolder;
			refreshHintViewHolder.bindRefreshHintViewHolder(context, refreshHintViewHolder, contentBean, false, itemViewClicker);
			break;
		}
		case "com.elnenix.yangfan.ui.viewholder.ModuleViewHolder":{
			KLog.i("ModuleViewHolder");
			// Module rows bind from the bean's ModuleEntity.
			ModuleEntity moduleEntity = contentBeanList.get(getDataRealPosition(position)).getContentBean(ModuleEntity.class);
			ModuleViewHolder moduleViewHolder = (ModuleViewHolder) viewHolder;
			moduleViewHolder.bindViewHolder(context, moduleEntity, false, supportTwoLineTxt);
			break;
		}
		case "com.elnenix.yangfan.ui.viewholder.FGLineViewHolder":{
			KLog.i("FGLineViewHolder, do not bind data. item position:" + position);
			break;
		}
		case "com.elnenix.yangfan.ui.viewholder.ModuleFocusImgViewHolder":{
			KLog.i("ModuleFocusImgViewHolder");
			ModuleEntity moduleEntity = contentBeanList.get(getDataRealPosition(position)).getContentBean(ModuleEntity.class);
			ModuleFocusImgViewHolder moduleViewHolder = (ModuleFocusImgViewHolder) viewHolder;
			// Focus-image and landscape-menu rows also receive hasDataNotRefresh.
			moduleViewHolder.bindViewHolder(context, moduleEntity, false, hasDataNotRefresh);
			break;
		}
		case "com.elnenix.yangfan.ui.viewholder.ModuleLandMenuViewHolder":{
			KLog.i("ModuleLandMenuViewHolder");
			ModuleEntity moduleEntity = contentBeanList.get(getDataRealPosition(position)).getContentBean(ModuleEntity.class);
			ModuleLandMenuViewHolder moduleViewHolder = (ModuleLandMenuViewHolder) viewHolder;
			moduleViewHolder.bindViewHolder(context, moduleEntity, false, supportTwoLineTxt, hasDataNotRefresh);
			break;
		}
		case "com.elnenix.yangfan.ui.viewholder.ModuleBraceAdViewHolder":{
			KLog.i("ModuleBraceAdViewHolder");
			ModuleEntity moduleEntity = contentBeanList.get(getDataRealPosition(position)).getContentBean(ModuleEntity.class);
			ModuleBraceAdViewHolder moduleViewHolder = (ModuleBraceAdViewHolder) viewHolder;
			moduleViewHolder.bindViewHolder(context, moduleEntity, false, supportTwoLineTxt);
			break;
		}
		case "com.elnenix.yangfan.ui.viewholder.ModuleInfoViewHolder":{
			KLog.i("ModuleInfoViewHolder");
			ModuleEntity moduleEntity = contentBeanList.get(getDataRealPosition(position)).getContentBean(ModuleEntity.class);
			ModuleInfoViewHolder moduleViewHolder = (ModuleInfoViewHolder) viewHolder;
			moduleViewHolder.bindViewHolder(context, moduleEntity, false, supportTwoLineTxt);
			break;
		}
		case "com.elnenix.yangfan.ui.viewholder.ModuleCommChnViewHolder":{
			KLog.i("ModuleCommChnViewHolder");
			ModuleEntity moduleEntity = contentBeanList.get(getDataRealPosition(position)).getContentBean(ModuleEntity.class);
			ModuleCommChnViewHolder moduleViewHolder = (ModuleCommChnViewHolder) viewHolder;
			moduleViewHolder.bindViewHolder(context, moduleEntity, false, supportTwoLineTxt);
			break;
		}
		case "com.elnenix.yangfan.ui.viewholder.ModuleLiveBigViewHolder":{
			KLog.i("ModuleLiveBigViewHolder");
			ModuleEntity moduleEntity = contentBeanList.get(getDataRealPosition(position)).getContentBean(ModuleEntity.class);
			ModuleLiveBigViewHolder moduleViewHolder = (ModuleLiveBigViewHolder) viewHolder;
			moduleViewHolder.bindViewHolder(context, moduleEntity, false, supportTwoLineTxt, null);
			break;
		}
		case "com.elnenix.yangfan.ui.viewholder.ModuleLiveMultipleViewHolder":{
			KLog.i("ModuleLiveMultipleViewHolder");
			ModuleEntity moduleEntity = contentBeanList.get(getDataRealPosition(position)).getContentBean(ModuleEntity.class);
			ModuleLiveMultipleViewHolder moduleViewHolder = (ModuleLiveMultipleViewHolder) viewHolder;
			moduleViewHolder.bindViewHolder(context, moduleEntity, false, supportTwoLineTxt, null);
			break;
		}
		case "com.elnenix.yangfan.ui.viewholder.ModuleVideoAlbumViewHolder":{
			KLog.i("ModuleVideoAlbumViewHolder");
			ModuleEntity moduleEntity = contentBeanList.get(getDataRealPosition(position)).getContentBean(ModuleEntity.class);
			ModuleVideoAlbumViewHolder moduleViewHolder = (ModuleVideoAlbumViewHolder) viewHolder;
			moduleViewHolder.bindViewHolder(context, moduleEntity, false, supportTwoLineTxt, null);
			break;
		}
		case "com.elnenix.yangfan.ui.viewholder.ModuleAtlasViewHolder":{
			KLog.i("ModuleAtlasViewHolder");
			ModuleEntity moduleEntity = contentBeanList.get(getDataRealPosition(position)).getContentBean(ModuleEntity.class);
			ModuleAtlasViewHolder moduleViewHolder = (ModuleAtlasViewHolder) viewHolder;
			moduleViewHolder.bindViewHolder(context, moduleEntity, false, supportTwoLineTxt);
			break;
		}
		case "com.elnenix.yangfan.ui.viewholder.ModuleCyclicTxtViewHolder":{
			KLog.i("ModuleCyclicTxtViewHolder");
			ModuleEntity moduleEntity = contentBeanList.get(getDataRealPosition(position)).getContentBean(ModuleEntity.class);
			ModuleCyclicTxtViewHolder moduleViewHolder = (ModuleCyclicTxtViewHolder) viewHolder;
			moduleViewHolder.bindViewHolder(context, moduleEntity, false, supportTwoLineTxt);
			break;
		}
		case "com.elnenix.yangfan.ui.viewholder.ModuleSpecialViewHolder":{
			KLog.i("ModuleSpecialViewHolder");
			ModuleEntity moduleEntity = contentBeanList.get(getDataRealPosition(position)).getContentBean(ModuleEntity.class);
			ModuleSpecialViewHolder moduleViewHolder = (ModuleSpecialViewHolder) viewHolder;
			moduleViewHolder.bindViewHolder(context, moduleEntity, false, supportTwoLineTxt);
			break;
		}
		case "com.elnenix.yangfan.ui.viewholder.ModuleTopicViewHolder":{
			KLog.i("ModuleTopicViewHolder");
			ModuleEntity moduleEntity = contentBeanList.get(getDataRealPosition(position)).getContentBean(ModuleEntity.class);
			ModuleTopicViewHolder moduleViewHolder = (ModuleTopicViewHolder) viewHolder;
			moduleViewHolder.bindViewHolder(context, moduleEntity, false, supportTwoLineTxt);
			break;
		}
		case "com.elnenix.yangfan.ui.viewholder.ModuleGoodViewHolder":{
			KLog.i("ModuleGoodViewHolder");
			ModuleEntity moduleEntity = contentBeanList.get(getDataRealPosition(position)).getContentBean(ModuleEntity.class);
			ModuleGoodViewHolder moduleViewHolder = (ModuleGoodViewHolder) viewHolder;
			moduleViewHolder.bindViewHolder(context, moduleEntity, false, supportTwoLineTxt);
			break;
		}
		case "com.elnenix.yangfan.ui.viewholder.UncompDataViewHolder":{
			KLog.i("UncompDataViewHolder item position:" + position);
			UncompDataViewHolder unCompHolder = (UncompDataViewHolder) viewHolder;
			// Incompatible rows receive no data, only whether the list is a grid.
			unCompHolder.bindViewHolder(context, isGridLayout);
			break;
		}
		case "com.elnenix.yangfan.ui.viewholder.ChannelFindLiveViewHolder":{
            ColumnContentBean contentBean = contentBeanList.get(getDataRealPosition(position));
            if(contentBean != null){
                ChannelFindLiveViewHolder.bindChannelFindLiveHolder(context, (ChannelFindLiveViewHolder) viewHolder, contentBean, isScrolling);
            }
            break;
        }
        case "com.elnenix.yangfan.ui.viewholder.ChannelFindAlbumViewHolder":{
            ColumnContentBean contentBean = contentBeanList.get(getDataRealPosition(position));
            if(contentBean != null){
                ChannelFindAlbumViewHolder.bindChannelFindAlbumHolder(context, (ChannelFindAlbumViewHolder) viewHolder, contentBean, isScrolling);
            }
            break;
        }
        case "com.elnenix.yangfan.ui.viewholder.ChannelFindVideoViewHolder":{
            ColumnContentBean contentBean = contentBeanList.get(getDataRealPosition(position));
            if(contentBean != null){
                ChannelFindVideoViewHolder.bindChannelFindVideoHolder(context, (ChannelFindVideoViewHolder) viewHolder, contentBean, isScrolling);
            }
            break;
        }
        case "com.elnenix.yangfan.ui.viewholder.ChannelFindSubjectViewHolder":{
            ColumnContentBean contentBean = contentBeanList.get(getDataRealPosition(position));
            if(contentBean != null){
                ChannelFindSubjectViewHolder.bindChannelFindSubjectHolder(context, (ChannelFindSubjectViewHolder) viewHolder, contentBean, isScrolling);
            }
            break;
        }
        case "com.elnenix.yangfan.ui.viewholder.ChannelFindLinkBigImgViewHolder":{
            ColumnContentBean contentBean = contentBeanList.get(getDataRealPosition(position));
            ChannelFindLinkBigImgViewHolder holder = (ChannelFindLinkBigImgViewHolder) viewHolder;
            holder.bindChannelFindLinkBigImgViewHolder(context, holder, contentBean, isScrolling);
            break;
        }
        case "com.elnenix.yangfan.ui.viewholder.ChannelFindLinkThreetViewHolder":{
            ColumnContentBean contentBean = contentBeanList.get(getDataRealPosition(position));
            ChannelFindLinkThreetViewHolder holder = (ChannelFindLinkThreetViewHolder) viewHolder;
            holder.bindChannelFindLinkThreeImgViewHolder(context, holder, contentBean, isScrolling);
            break;
        }
        case "com.elnenix.yangfan.ui.viewholder.ChannelFindLinkSingleImgViewHolder":{
            ColumnContentBean contentBean = contentBeanList.get(getDataRealPosition(position));
            ChannelFindLinkSingleImgViewHolder holder = (ChannelFindLinkSingleImgViewHolder) viewHolder;
            holder.bindChannelFindLinkSingleImgViewHolder(context, holder, contentBean, isScrolling);
            break;
        }
        case "com.elnenix.yangfan.ui.viewholder.ChannelFindInfoBigImgViewHolder":{//频道发现里面增加的图文大图
            ColumnContentBean contentBean = contentBeanList.get(getDataRealPosition(position));
            ChannelFindInfoBigImgViewHolder holder = (ChannelFindInfoBigImgViewHolder) viewHolder;
            ChannelFindInfoBigImgViewHolder.bindChannelFindInfoBigImgViewHolder(context, holder, contentBean, isScrolling);
            break;
        }
        case "com.elnenix.yangfan.ui.viewholder.ChannelFindInfoThreeImgViewHolder":{//频道发现里面增加的图文三张图
            ColumnContentBean contentBean = contentBeanList.get(getDataRealPosition(position));
            ChannelFindInfoThreeImgViewHolder holder = (ChannelFindInfoThreeImgViewHolder) viewHolder;
            ChannelFindInfoThreeImgViewHolder.bindChannelFindInfoThreeImgViewHolder(context, holder, contentBean, isScrolling);
            break;
        }
        case "com.elnenix.yangfan.ui.viewholder.ChannelFindInfoSingleImgViewHolder":{//频道发现里面增加的图文单张图
            ColumnContentBean contentBean = contentBeanList.get(getDataRealPosition(position));
            ChannelFindInfoSingleImgViewHolder holder = (ChannelFindInfoSingleImgViewHolder) viewHolder;
            ChannelFindInfoSingleImgViewHolder.bindChannelFindInfoSingleImgViewHolder(context, holder, contentBean, isScrolling);
            break;
        }
        case "com.elnenix.yangfan.ui.viewholder.InfoSingleImgViewHolder":{
            ColumnContentBean contentBean = contentBeanList.get(getDataRealPosition(position));
            if(contentBean != null && contentBean.isFromResCenter()){
                SearchResultAdapter.bindInfoSingleImgViewHolder(context, (InfoSingleImgViewHolder) viewHolder, contentBean.getSearchContentBean(),isScrolling);
                break;
            }
            InfoSingleImgViewHolder holder = (InfoSingleImgViewHolder) viewHolder;
            holder.bindInfoSingleImgViewHolder(context, holder, contentBean, isScrolling);
            break;
        }
        case "com.elnenix.yangfan.ui.viewholder.InfoThreeImgViewHolder":{
            ColumnContentBean contentBean = contentBeanList.get(getDataRealPosition(position));
            if(contentBean != null && contentBean.isFromResCenter()){
                SearchResultAdapter.bindInfoThreeImgViewHolder(context, (InfoThreeImgViewHolder) viewHolder, contentBean.getSearchContentBean(),isScrolling);
                break;
            }
            InfoThreeImgViewHolder holder = (InfoThreeImgViewHolder) viewHolder;
            holder.bindInfoThreeImgViewHolder(context, holder, contentBean, isScrolling);
            break;
        }
        case "com.elnenix.yangfan.ui.viewholder.InfoBigImgViewHolder":{
            ColumnContentBean contentBean = contentBeanList.get(getDataRealPosition(position));
            if(contentBean != null && contentBean.isFromResCenter()){
                SearchResultAdapter.bindInfoBigImgViewHolder(context, (InfoBigImgViewHolder) viewHolder, contentBean.getSearchContentBean(),isScrolling);
                break;
            }
            InfoBigImgViewHolder holder = (InfoBigImgViewHolder) viewHolder;
            holder.bindInfoBigImgViewHolder(context, holder, contentBean, isScrolling);
            break;
        }
        case "com.elnenix.yangfan.ui.viewholder.LinkSingleImgViewHolder":{
            ColumnContentBean contentBean = contentBeanList.get(getDataRealPosition(position));

            LinkSingleImgViewHolder holder = (LinkSingleImgViewHolder) viewHolder;
            holder.bindLinkSingleImgViewHolder(context, holder, contentBean, isScrolling);
            break;
        }
        case "com.elnenix.yangfan.ui.viewholder.LinkThreeImgViewHolder":{
            ColumnContentBean contentBean = contentBeanList.get(getDataRealPosition(position));

            LinkThreeImgViewHolder holder = (LinkThreeImgViewHolder) viewHolder;
            holder.bindLinkThreeImgViewHolder(context, holder, contentBean, isScrolling);
            break;
        }
        case "com.elnenix.yangfan.ui.viewholder.LinkBigImgViewHolder":{
            ColumnContentBean contentBean = contentBeanList.get(getDataRealPosition(position));

            LinkBigImgViewHolder holder = (LinkBigImgViewHolder) viewHolder;
            holder.bindLinkBigImgViewHolder(context, holder, contentBean, isScrolling);
            break;
        }
        case "com.elnenix.yangfan.ui.viewholder.ShopSingleImgViewHolder":{
            ColumnContentBean contentBean = contentBeanList.get(getDataRealPosition(position));
            if(contentBean != null && contentBean.isFromResCenter()){
                SearchResultAdapter.bindShopSingleImgViewHolder(context, (ShopSingleImgViewHolder) viewHolder, contentBean.getSearchContentBean(),isScrolling);
                break;
            }
            ShopSingleImgViewHolder holder= (ShopSingleImgViewHolder) viewHolder;
            holder.bindShopSingleImgViewHolder(context, holder, contentBean, isScrolling);
            break;
        }
        case "com.elnenix.yangfan.ui.viewholder.ShopThreeImgViewHolder":{
            ColumnContentBean contentBean = contentBeanList.get(getDataRealPosition(position));
            if(contentBean != null && contentBean.isFromResCenter()){
                SearchResultAdapter.bindShopThreeImgViewHolder(context, (ShopThreeImgViewHolder) viewHolder, contentBean.getSearchContentBean(),isScrolling);
                break;
            }
            ShopThreeImgViewHolder holder= (ShopThreeImgViewHolder) viewHolder;
            holder.bindShopThreeImgViewHolder(context,holder,contentBean,isScrolling);
            break;
        }
        case "com.elnenix.yangfan.ui.viewholder.ShopProductViewHolder":{
            // The product grid row binds from the ShopProductBean itself, with -1 as its last
            // argument.
            ShopProductBean contentBean = contentBeanList.get(getDataRealPosition(position)).getContentBean(ShopProductBean.class);
			ShopProductViewHolder holder=(ShopProductViewHolder)viewHolder;
			holder.bindProductViewData(context,holder,contentBean,-1);
			break;
		}
		case "com.elnenix.yangfan.ui.viewholder.ChnModuleLiveViewHolder":{
			KLog.i("ChnModuleLiveViewHolder");
			ColumnContentBean moduleEntity = contentBeanList.get(getDataRealPosition(position));
			if (moduleEntity != null) {
				// Only beans of type 350 get a title; the content is read as a raw list of items.
				boolean hasTitle = moduleEntity.getType() == ITEM_VIEW_TYPE_CHN_MODULE_BASE;
				List list = (List) moduleEntity.getContentBean();
				ChnModuleLiveViewHolder vh = (ChnModuleLiveViewHolder) viewHolder;
				vh.bindChnModuleLiveViewHolder(context, vh, list, hasTitle);
			}
			break;
		}
		case "com.elnenix.yangfan.ui.viewholder.ChannelListModuleViewHolder":{
			KLog.i("ChannelListModuleViewHolder item position:" + position);
			ColumnContentBean contentBean = contentBeanList.get(getDataRealPosition(position));
			ChannelListModuleViewHolder listModuleViewHolder = (ChannelListModuleViewHolder) viewHolder;
			listModuleViewHolder.onBindChannelDetailInfo(context, listModuleViewHolder, contentBean, commonOpListener);
			break;
		}
		// These unbraced cases declare datalist, moduleEntity, con, contentBean and holder in the
		// switch's own scope, from each declaration to the end of the switch, so no case added
		// after them can declare those names again, even inside braces.
		case "com.elnenix.yangfan.ui.viewholder.ShortVideoStaggerHolder":
			// Short-video stagger rows receive the whole list and their data index, plus moduleId.
			List<ColumnContentBean> datalist=contentBeanList;
			ShortVideoStaggerHolder shortVideoStaggerHolder=(ShortVideoStaggerHolder)viewHolder;
			shortVideoStaggerHolder.bindShortVideoData(context,datalist,getDataRealPosition(position),isScrolling,moduleId);
			break;
		case "com.elnenix.yangfan.ui.viewholder.VideoStaggerHolder":{
            ColumnContentBean contentBean = contentBeanList.get(getDataRealPosition(position));
			VideoStaggerHolder videoStaggerHolder=(VideoStaggerHolder)viewHolder;
			videoStaggerHolder.bindVideoStaggerHolder(context, videoStaggerHolder,contentBean,isScrolling);
			break;
		}
            case "com.elnenix.yangfan.ui.viewholder.RowDataBigViewHolder":{
                ColumnContentBean bean = contentBeanList.get(getDataRealPosition(position));
                if (bean==null){
                    break;
                }
                // The big row's content is itself a ColumnContentBean.
                ColumnContentBean columnContentBean=(ColumnContentBean)bean.getContentBean();
                RowDataBigViewHolder holder=(RowDataBigViewHolder)viewHolder;
                holder.bindSLColumnDataViewHolder(context,holder,columnContentBean,true);
                break;
            }

        case "com.elnenix.yangfan.ui.viewholder.RowDataSmallViewHolder":{
            ColumnContentBean bean = contentBeanList.get(getDataRealPosition(position));
            if (bean==null){
                break;
            }
            // The small row shows up to two inner beans side by side; the second is null when the
            // inner list has one element, and both are null when it is empty or missing.
            List columnContentBeans=(List)bean.getContentBean();
            ColumnContentBean bean1=null;
            ColumnContentBean bean2=null;
            if (columnContentBeans!=null&&columnContentBeans.size()>0){
                bean1=(ColumnContentBean)columnContentBeans.get(0);
                if (columnContentBeans.size()>1){
                    bean2=(ColumnContentBean)columnContentBeans.get(1);
                }
            }
            RowDataSmallViewHolder holder=(RowDataSmallViewHolder)viewHolder;
            holder.bindColumnDataSmallViewData(context,holder,bean1,bean2);
            break;
        }
			
		case "com.elnenix.yangfan.ui.viewholder.EmptyViewHolder":{
			KLog.i("EmptyViewHolder, do not bind data. item position:" + position);
			break;
		}
		case "com.elnenix.yangfan.ui.viewholder.ModuleSimpleListViewHolder":
            KLog.i("ModuleSimpleListViewHolder");
            ModuleEntity moduleEntity = contentBeanList.get(getDataRealPosition(position)).getContentBean(ModuleEntity.class);
            ModuleSimpleListViewHolder moduleViewHolder = (ModuleSimpleListViewHolder) viewHolder;
            moduleViewHolder.bindViewHolder(context, moduleEntity, false, supportTwoLineTxt);
            break;
		case "com.elnenix.yangfan.ui.viewholder.ColumnVideoViewNewHolder":
            ColumnContentBean con = contentBeanList.get(getDataRealPosition(position));

            // The data position is also captured by the video listener, which reports it on
            // completion.
            bindVideoViewHolder(context, (ColumnVideoViewNewHolder) viewHolder, con, getDataRealPosition(position), PLAY_TIMES_TYPE_VIDEO);
		    break;
        case "com.elnenix.yangfan.ui.viewholder.AudioViewHolder":
            ColumnContentBean contentBean = contentBeanList.get(getDataRealPosition(position));
            if(contentBean != null && contentBean.isFromResCenter()){
                SearchResultAdapter.bindSearchAudioViewHolder(context, (AudioViewHolder) viewHolder, contentBean.getSearchContentBean(),isScrolling);
                break;
            }
            AudioViewHolder holder = (AudioViewHolder) viewHolder;
            holder.bindAudioViewHolder(context, holder, contentBean, isScrolling);
            break;
		default:
			KLog.i("default");
			break;
		}

	}

	/**
	 * Binds a recommended video row: taps outside the play button open the content's detail page,
	 * the video listener counts a view when playback is prepared and reports it to the server, and
	 * the play button starts inline playback. Every listener captures this bean, so each rebind
	 * replaces all of them.
	 */
	private void bindMixedViedoViewHolder(final Context mContext, final RcmdVideoViewNewHolder holder, final ColumnContentBean bean, final String type, boolean scrolling) {
		// 给缩略图添加点击事件
		holder.videoInfoView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				KLog.d("点击视频播放按钮以外区域，跳转到各自详情界面");
				startDetailActivity(mContext, bean);
			}
		});
		holder.bindRcmdVideoViewHolder(mContext, holder, bean, scrolling);
		// Only onPrepared has a body; the other player events are ignored.
		holder.galnefenVideoView.setVideoListener(new VideoListener() {
			@Override
			public void onVideoStarted() {

			}

			@Override
			public void onVideoPaused() {

			}

			@Override
			public void onStopped() {

			}

			@Override
			public void onComplete() {

			}

			@Override
			public void onError(int i, int i1) {

			}

			@Override
			public void onPrepared() {
				// On prepare, the view count is raised by one locally on the bean itself and
				// shown. For example, 999 becomes 1000, formatted by getUIFormatCount with
				// "看过" appended. The server is informed separately by the browse request below.
				VideoBean videoBean = bean.getContentBean(VideoBean.class);

				videoBean.setViewCount(videoBean.getViewCount()+1);
				bean.setContentBean(videoBean);
				// After the increment a stored 0 becomes 1 and shows; only a count still at zero
				// or below, such as -1 raised to 0, hides the label.
				if (0L < videoBean.getViewCount()) {
					holder.viewCntTv
							.setVisibility(View.VISIBLE);
					holder.viewCntTv
							.setText(StringHelper.getUIFormatCount(videoBean
									.getViewCount())
									+ "看过");
				} else {
					holder.viewCntTv.setVisibility(View.GONE);
				}
				final String videoId = videoBean.getId();
				// 记录浏览
				BackgroudTaskManager.getInstance().execute(new Runnable() {
					@Override
					public void run() {
						HttpRequestManager manager = HttpRequestManager
								.getInstance();
						Request request = manager.createBrowseRequest();
						List<NameValuePair> postData = new ArrayList<NameValuePair>();
						postData.add(new NameValuePair("token",
								SettingDao.getDao().getKeyValue(
										ConfigType.KEY_OAUTH_TOKEN, "")));
						postData.add(new NameValuePair("contentid", videoId));
						postData.add(new NameValuePair("type", type));
						HttpRequestManager.addRequestParams(request, postData);
						manager.addToRequestQueue(0, request,
								new BaseOnResponseListener());
					}
				});
			}

			@Override
			public void onInfo(int i, int i1) {

			}
		});
		// The tag holds the bound bean's id so a click can check that the row still shows the bean
		// its listener was created for.
		holder.startPlayBtn.setTag(bean.getId());
		holder.startPlayBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Any video already held by the shared VideoViewManager is released before this
				// one starts.
				VideoViewManager.instance().releaseVideoPlayer();

				if(!bean.getId().equals(v.getTag())){
					return;
				}
				// 播放按钮点击监听
				bean.setIsVideo(1);

				// The bean is now marked as the playing one. When a charge check helper exists it
				// decides whether to play; otherwise playback starts directly.
				if(holder.videoController!=null &&
						holder.videoController.getChargeContentCheckHelper() != null){
					holder.videoController.getChargeContentCheckHelper().checkToPlay(mContext.getString(R.string.charge_msg_video));
				}else{
					holder.galnefenVideoView.start();	
				}
			}
		});
	}

	/**
	 * Variant for ColumnVideoViewNewHolder rows: the first data position is marked to play before
	 * binding, completion is reported to the adapter listener with this row's data position,
	 * preparing raises the shown view count without a server report, and a direct start also
	 * records a play event.
	 */
	private void bindVideoViewHolder(final Context mContext, final ColumnVideoViewNewHolder holder, final ColumnContentBean bean, final int position, String type) {
		// 给缩略图添加点击事件
		holder.videoInfoView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				KLog.d("点击视频播放按钮以外区域，跳转到各自详情界面");
				startDetailActivity(mContext, bean);
			}
		});
		// Only data position 0 gets the mark automatically; judgeIsVideo and judeNew move it
		// afterwards.
		if (position == 0) {
			bean.setIsVideo(1);
		}
		holder.bindData(mContext, bean, position);
		holder.galnefenVideoView.setVideoListener(new VideoListener() {
			@Override
			public void onVideoStarted() {

			}

			@Override
			public void onVideoPaused() {

			}

			@Override
			public void onStopped() {

			}

			@Override
			public void onComplete() {
			    Log.e("8888","是否走了haha");
            	// Without a listener, completion is ignored.
            	if(listener!=null){
					Log.e("8888","是否走了");
            		listener.adapterComplete(position);
				}
			}

			@Override
			public void onError(int i, int i1) {

			}

			@Override
			public void onPrepared() {
				VideoBean videoBean = bean.getContentBean(VideoBean.class);

				// As in bindMixedViedoViewHolder, the count is raised locally on the bean, and a
				// stored count of -1 becomes 0 and hides the label.
				videoBean.setViewCount(videoBean.getViewCount()+1);
				bean.setContentBean(videoBean);
				if (0L < videoBean.getViewCount()) {
					holder.viewCntTv
							.setVisibility(View.VISIBLE);
					holder.viewCntTv
							.setText(StringHelper.getUIFormatCount(videoBean
									.getViewCount())
									+ "看过");
				} else {
					holder.viewCntTv.setVisibility(View.GONE);
				}
			}

			@Override
			public void onInfo(int i, int i1) {

			}
		});
		holder.startPlayBtn.setTag(bean.getId());
		holder.startPlayBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				VideoViewManager.instance().releaseVideoPlayer();

				if(!bean.getId().equals(v.getTag())){
					return;
				}
				// 播放按钮点击监听
				bean.setIsVideo(1);

				// With a charge check helper, playback and the play record are left to it and the
				// method returns here.
				if(holder.videoController!=null &&
						holder.videoController.getChargeContentCheckHelper() != null){
					holder.videoController.getChargeContentCheckHelper().checkToPlay(mContext.getString(R.string.charge_msg_video));
					return;
				}
				holder.galnefenVideoView.start();	
				// For video beans (type 5) a play record built from the VideoBean's channel, id,
				// name, play URL, tag ids and category ids is handed to CollectBehaviorManager;
				// any exception there is swallowed so playback already started continues.
				try {
					if(bean.getType()==5){
						VideoBean videoBean=bean.getContentBean(VideoBean.class);
						CollectPlayBean collectPlay=new CollectPlayBean(videoBean.getChannelId(),videoBean.getId(),videoBean.getName(),videoBean.getPlayUrl(),"");
						collectPlay.setExtendtag(videoBean.getParentTagId());
						collectPlay.setTagid(videoBean.getTagId());
						collectPlay.setContenttype(videoBean.getParentCategoryId());
						collectPlay.setType(videoBean.getCategoryId());
						CollectBehaviorManager.getInstance().collectPlay(collectPlay);
					}
				} catch (Exception e) {
				}
			}
		});
	}

	/**
	 * 频道
	 * @param mContext
	 * @param holder
	 * @param contentBean
	 * @param pos
	 */
	private void bindChnListViewHolder(final Context mContext, final ChnListViewHolder holder,
			final ColumnContentBean contentBean, final int pos) {
		// Fills a channel list row from the bean's ChannelBean: host icon, booked state, name,
		// summary, counts, current program state and cover, then wires the subscribe button and
		// the row click. The current program may be null, which hides the live icon.
		final ChannelBean chnBean = contentBean.getContentBean(ChannelBean.class);
		final ProgramBean programBean = chnBean.getCurrentProgram();

		try {
			// The host icon is resized to the list dimension and loaded through the application
			// context; any exception while setting up the load is logged and the rest of the row
			// still binds.
			Glide.with(AppApplication.getApp().getApplicationContext())
					.load(ImageProcessHelper.getResizedWidthImgUrl(chnBean
							.getHostUserIcon(), mContext
							.getResources()
							.getDimensionPixelSize(
									R.dimen.channel_query_list_dimens)))
					.diskCacheStrategy(DiskCacheStrategy.RESULT).crossFade()
					.placeholder(R.drawable.channel_logo_default)
					.error(R.drawable.channel_logo_default)
					.into(holder.channelLogo);
		} catch (Exception e) {
			KLog.e(e);
		}

		if(!chnBean.isBooked()){
			holder.subscriptionBtn.setImageResource(R.drawable.subscription_btn);
		}else {
			holder.subscriptionBtn.setImageResource(R.drawable.subscription_btn_cancel);
		}

		holder.channelName.setText(chnBean.getName());
		holder.channelSummary.setText(chnBean.getSummary());
		// A count of 0 still shows the label; only negative counts hide it.
		if (0L <= chnBean.getViewCount()) {
			holder.viewCount.setVisibility(View.VISIBLE);
			holder.viewCount.setText(StringHelper.getUIFormatCount(chnBean.getViewCount()) + "来过");
		} else {
			holder.viewCount.setVisibility(View.GONE);
		}
		holder.subSciptionCount.setText(StringHelper.getUIFormatCount(chnBean.getSubscriptionCount()) + "订阅");
		holder.programName.setText(chnBean.getProgramName());
		if (programBean != null) {
			holder.liveIcon.setVisibility(View.VISIBLE);
			// Status 2 shows the live icon, any other status the review icon.
			if (programBean.getStatus() == 2) {
				holder.liveIcon.setImageResource(R.drawable.icon_live);
			} else {
				holder.liveIcon.setImageResource(R.drawable.reviewbtn);
			}
		} else {
			holder.liveIcon.setVisibility(View.GONE);
		}
		// An empty program cover falls back to the channel logo.
		String cover = chnBean.getProgramCover();
		if (TextUtils.isEmpty(cover)) {
			cover = chnBean.getLogo();
		}
		ImageProcessHelper.loadMiddleCover(holder.programLogo, ImageProcessHelper.getResizedWidthImgUrl(cover, mContext
				.getResources().getDimensionPixelSize(R.dimen.channel_col_list_dimens)), isScrolling);

		// Subscribes (1) when not booked and cancels (2) when booked, but only after the login
		// check passes. The row's data position is stored before the request so
		// upadateSubscriptionStutas can find this row when the result arrives, and the context
		// must be an Activity for the cast.
		holder.subscriptionBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 1: 订阅，2: 取消订阅
				int operyType = 1;

                if(chnBean.isBooked()){
                    operyType = 2;
                }
				if (!GotoActivityHelper.checkLogin(mContext)) {
					KLog.d("还未登录，不能订阅");
					return;
				}
				subscriptionPos = pos;
				new BizSubsribe().subscribe(columnId, (Activity) mContext, chnBean.getId(), chnBean.getName(),
						chnBean.getHostUserIcon(), operyType);
			}
		});
		holder.itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View view) {
				startDetailActivity(mContext, contentBean);
			}
		});
	}
	
	/**
	 * Opens the detail screen for a bean by its data type: channel (1, 6, 7), album (4),
	 * information (3), article (22), atlas (23), audio (24), video (5), live program (2, 13),
	 * subject (12), link (15) and goods (16); any other type does nothing.
	 */
	public static void startDetailActivity(final Context context, final ColumnContentBean bean) {
		if (bean.getType() == 1
				|| bean.getType() == 6
				|| bean.getType() == 7) {
			ChannelBean chnBean = bean.getContentBean(ChannelBean.class);
			GotoActivityHelper.clickChannel(context, chnBean);
		} else if (bean.getType() == 4) {
            GotoActivityHelper.gotoAlbumNativeActivity(context, bean.getContentBean(AlbumBean.class).getId());
		} else if (bean.getType() == 3) {
			InformationBean infoBean = bean.getContentBean(InformationBean.class);
			// Information, article and atlas all open the HTML detail page, each passing its own
			// URL, channel or space id, source or channel name, id and the data type.
			GotoActivityHelper.gotoInforHtmlActivity(context, infoBean.getModelUrl(), infoBean.getSpaceid(),
					infoBean.getSource(), infoBean.getId(),bean.getType());
        } else if (bean.getType()==22){
        	ArticleBean articleBean=bean.getContentBean(ArticleBean.class);
        	GotoActivityHelper.gotoInforHtmlActivity(context,articleBean.getModelurl(),articleBean.getChannelId(),articleBean.getChannelName(),articleBean.getId(),bean.getType());
		}else if( bean.getType()==23){
            AtlasBean atlasBean= bean.getContentBean(AtlasBean.class);
            GotoActivityHelper.gotoInforHtmlActivity(context,atlasBean.getModelurl(),atlasBean.getChannelId(),atlasBean.getChannelName(),atlasBean.getId(), bean.getType());
        } else if (bean.getType()==24){
            AudioBean audioBean=bean.getContentBean(AudioBean.class);
            GotoActivityHelper.gotoPlayAudioActivity(context, audioBean.getId(),audioBean.getAlbumId());
		} else if (bean.getType() == 5) {// 视频
			GotoActivityHelper.gotoPlayVideoActivity(context, bean.getContentBean(VideoBean.class).getId(), "");
		} else if (bean.getType() == 2 || bean.getType() == 13) {
			ProgramBean progBean = bean.getContentBean(ProgramBean.class);
			if (progBean != null) {
				GotoActivityHelper.gotoDetailAcitivityByLiveOrientation(context, progBean.getId(),
						progBean.getHsvsFlag(), progBean.getChannelType());
			}
        } else if (bean.getType() == 12) {// 专栏详情的对接
            SubjectDataBean.DetailBean detailBean = bean.getContentBean(SubjectDataBean.DetailBean.class);
            if(detailBean!=null){
                GotoActivityHelper.gotoSubjectDetailActivity(context,detailBean.getId());
            }
		} else if (bean.getType() == 15) {
			LinkDetailBean linkBean = bean.getContentBean(LinkDetailBean.class);
			if (linkBean != null) {
				GotoActivityHelper.doLinkDataRedirect(context, linkBean);
			}
        } else if (bean.getType() == 16) {//商品点击跳转
            ShopProductBean shopProductBean = bean.getContentBean(ShopProductBean.class);
            if (shopProductBean != null) {
                GotoActivityHelper.gotoShopProductDetailActivity(context, shopProductBean.getDetailUrl());
            }
        }
        }


	/**
	 * Hides the view for null or empty text and shows it with the text otherwise; a null view is
	 * ignored.
	 */
	public static void setTextViewTxt(TextView view, String txt) {
		if (view == null) {
			return;
		}

		if (TextUtils.isEmpty(txt)) {
			view.setVisibility(View.GONE);
		} else {
			view.setVisibility(View.VISIBLE);
			view.setText(txt);
		}
	}

	/**
	 * Picks the fully visible row and moves the playing mark to it. percent_Y and position are
	 * parallel, and the first entry equal to 100 gives the focal data position parsed from its
	 * string, so [60, 100, 40] with ["3", "4", "5"] gives 4. The strings must be numeric or
	 * parseInt throws NumberFormatException; -1 is returned when no entry is 100.
	 */
	public int judgeIsVideo(float[] percent_Y,List<String> position){
		int focalPos=-1;
		for(int i=0;i<percent_Y.length;i++){
			if(percent_Y[i]==100){
				focalPos=Integer.parseInt(position.get(i));
				break;
			}
		}
		// 5 here is ITEM_VIEW_STYLE_VIDEO, which the data-style method returns only when the data
		// style sets video to 2; adapter-style rows never match because that method is called
		// directly.
		if (focalPos >= 0 && 5==getItemViewTypeByDaTaStyle(focalPos)&&contentBeanList.get(focalPos).getIsVideo()!=1){
			// The mark moves from the first marked row to the focal row, and only the focal row is
			// rebound; if no row is marked, nothing changes and the focal position is still
			// returned.
			for(int i=0;i<contentBeanList.size();i++){
				if(contentBeanList.get(i).getIsVideo()==1){
					ColumnContentBean bean=contentBeanList.get(i);
					ColumnContentBean bean1= contentBeanList.get(focalPos);
					bean.setIsVideo(-1);
					bean1.setIsVideo(1);
					notifyItemChanged(focalPos);
					return focalPos;
				}
			}
		}
		return focalPos;
	}

	/**
	 * Moves the playing mark from the row before id to id and rebinds id; id must be at least 1
	 * and below the list size.
	 */
	public void judeNew(int id){
		ColumnContentBean bean=contentBeanList.get(id-1);
		ColumnContentBean bean2=contentBeanList.get(id);
		bean.setIsVideo(-1);
		bean2.setIsVideo(1);
		notifyItemChanged(id);
	}
	
	public void stopVideoPlay() {
		VideoViewManager.instance().releaseVideoPlayer();
	}

	/**
	 * Returns false unconditionally, so there is never a header: getItemCount adds nothing, data
	 * and adapter positions are equal, and ITEM_VIEW_TYPE_HEADER is never produced.
	 */
	private boolean hasFocusData() {
		return false;
	}

    /**
     * Inclusive range 350 to 356, which covers the channel detail type 356 as well as the
     * channel-module rows.
     */
    private static boolean isChnModuleMixedDataItemType(int itemType) {
    	return 350 <= itemType && itemType <= 356;
	}

	/**
	 * Module rows are 801 to 820 plus the divider 310; 800 and 821 are excluded.
	 */
	private static boolean isModuleItemType(int itemType){
		return (800 < itemType && itemType < 821) || 310 == itemType ;
	}
	
	/**
	 * Removes the list and grid decorations of this adapter from the list, so that a list set up
	 * again does not draw its spacing twice.
	 */
	public static void removeItemDecorations(RecyclerView recyclerView) {
		// Walks from the last decoration down so each removal does not shift the indices still to
		// be checked; decorations of other classes are kept.
		for (int i = recyclerView.getItemDecorationCount() - 1; i >= 0; i--) {
			RecyclerView.ItemDecoration decoration = recyclerView.getItemDecorationAt(i);
			if (decoration instanceof LinearItemDecoration || decoration instanceof GridSpaceItemDecoration) {
				recyclerView.removeItemDecorationAt(i);
			}
		}
	}

	/**
	 * Spaces a two-column grid by the parity of each row's data position and leaves full-span rows
	 * without offsets.
	 */
	public static class GridSpaceItemDecoration extends
			RecyclerView.ItemDecoration {
		/**
		 * Outer margin on the left of even positions and the right of odd ones.
		 */
		private int leftRightMargin;
		/**
		 * Gap between the two columns, split in half between them.
		 */
		private int seperator;
		/**
		 * Top space of the first row; later rows split it into half on top and half below.
		 */
		private int top;
		private ColumnContentListAdapter mAdapter;

		public GridSpaceItemDecoration(int leftRightMargin, int seperator,
				int top, ColumnContentListAdapter mAdapter) {
			this.leftRightMargin = leftRightMargin;
			this.seperator = seperator;
			this.top = top;
			this.mAdapter = mAdapter;
		}

		@Override
		public void getItemOffsets(Rect outRect, View view,
				RecyclerView parent, RecyclerView.State state) {
			// With top 20, leftRightMargin 12 and seperator 8, data position 0 gets top 20, bottom
			// 10, left 12, right 4, and position 3 gets top 10, bottom 10, left 4, right 12, so
			// stacked rows sit 20 apart and the two columns 8 apart.
			int absPos = parent.getChildAdapterPosition(view);
			int realPos = mAdapter.getDataRealPosition(absPos);
			if(mAdapter.isFullSpanTypeByData(realPos)){
				outRect.top = 0;
				outRect.bottom = 0;
				outRect.left = 0;
				outRect.right = 0;
			}else if(realPos >= 0){		
				// Positions 0 and 1 form the first row, which gets the full top space.
				if(realPos == 0 || realPos == 1){
					outRect.top = top;			
				}else{
					outRect.top = top / 2;	
				}
				outRect.bottom = top / 2;	

				if(realPos % 2 == 0){
					outRect.left = leftRightMargin;
					outRect.right = seperator / 2;
				}else{
					outRect.left = seperator / 2;
					outRect.right = leftRightMargin;					
				}

			}
		}
	}

	/**
	 * Divider decoration that reports no vertical space for header, module, module-type and
	 * refresh hint rows, and for views with no adapter position.
	 */
	public static class LinearItemDecoration extends
			DividerItemDecoration {
		private ColumnContentListAdapter mAdapter;

		public LinearItemDecoration(Context context, int orientation, int height, ColumnContentListAdapter mAdapter) {
			super(context, orientation, height);
			this.mAdapter = mAdapter;
		}

		@Override
		protected boolean needVerticalSpace(final RecyclerView parent, int childAdapterPostion, View child) {
			if(childAdapterPostion < 0){
				return false;
			}else if (parent != null && child != null) {
				// Decides from the child's holder view type, not from its data type.
				RecyclerView.ViewHolder vh = parent.getChildViewHolder(child);
				if (vh != null && ( vh.getItemViewType() == ColumnContentListAdapter.ITEM_VIEW_TYPE_HEADER
						|| vh.getItemViewType() == ColumnContentListAdapter.ITEM_VIEW_TYPE_MODULE
						|| isModuleItemType(vh.getItemViewType())
						|| vh.getItemViewType() == ColumnContentListAdapter.ITEM_VIEW_TYPE_RCMD_ALI_REFRESH ) ) {
					return false;
				}
			}
			return true;
		}
	}
}
