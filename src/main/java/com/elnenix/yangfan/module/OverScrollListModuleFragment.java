/*
 * Shows one channel's detail page: a collapsing header with cover image, host icon, view and
 * subscription counts and a subscribe button, above a list assembled from the channel's modules
 * and their cached data. The channel bean comes from the arguments in onCreate, onCreateView binds
 * the views, and onViewCreated fills the header, applies the expanded toolbar styling and wires
 * the listeners. As the AppBarLayout scrolls, its offset drives titleStart, titleChange or
 * titleEnd, which retint the toolbar icons and fade in the title bar. Clicks and toolbar state go
 * to a ChannelCommonOpListener set by the host. Subscription changes arrive as
 * ChannelSubNotifyEvent and update either the header or the list adapter.
 */
package com.elnenix.yangfan.module;

import android.graphics.Point;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.ColorUtils;
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.galnefen.android.components.BImageView;
import com.galnefen.android.components.GlideImageView;
import com.galnefen.android.components.RoundCornerImageView;
import com.galnefen.android.helper.ImageProcessHelper;
import com.galnefen.android.http.BaseRespBean;
import com.galnefen.android.log.KLog;
import com.galnefen.android.multirecyclerview.MultiRecyclerView;
import com.galnefen.android.util.CommonUtil;
import com.google.android.material.appbar.AppBarLayout;
import com.elnenix.yangfan.AppApplication;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.component.DisInterceptNestedScrollView;
import com.elnenix.yangfan.db.dao.CacheDao;
import com.elnenix.yangfan.db.entity.ModuleEntity;
import com.elnenix.yangfan.event.bean.ChannelSubNotifyEvent;
import com.elnenix.yangfan.helper.StringHelper;
import com.elnenix.yangfan.http.bean.ChannelDetailBean;
import com.elnenix.yangfan.http.bean.ColumnContentBean;
import com.elnenix.yangfan.http.bean.ModuleDataBean;
import com.elnenix.yangfan.http.bean.ShareDataBean;
import com.elnenix.yangfan.share.ShareDialogBuilder;
import com.elnenix.yangfan.ui.activity.BaseChannelListFragment;
import com.elnenix.yangfan.ui.activity.ChannelMainActivity;
import com.elnenix.yangfan.ui.adapter.ColumnContentListAdapter;

import java.util.ArrayList;
import java.util.List;

public class OverScrollListModuleFragment extends BaseChannelListFragment{

	/**
	 * Argument key under which the host stores the ChannelDetailBean as a Serializable; it is read
	 * once, in onCreate.
	 */
	public static String MODULE_KEY_CHANNEL_DATEL_DATA = "ListModuleFragment.module.channel.detail.data";

	private GlideImageView channelCoverBg;
	private DisInterceptNestedScrollView channelDetailBg;
	private RoundCornerImageView channellogo;
	private RelativeLayout channellogoRl;
	private TextView channelCoverName;
	private TextView channelCoverDesc;
	private LinearLayout descLl;
	private BImageView channelCoverSubcriBtn;
	private DisInterceptNestedScrollView channelCoverBottomLayout;
	private Toolbar toolbar;
	private BImageView toolbarBack;
	private TextView toolbarChannelname;
	private BImageView toolbarUnfold;
	private BImageView toolbarMore;
	private RelativeLayout channelDetailTitlebar;
	private LinearLayout moduleListContent;
	private AppBarLayout channelDetailApplayout;
	/**
	 * Stays null when no arguments were given; getBelongParam, showTwoLine, doGotoTop and
	 * needRegistEventBus then take their non-channel branch.
	 */
	private ChannelDetailBean mChnDetailBean = null;
	/**
	 * Id of the first type-2 module found by hasLandMenuData, which resets it on every call, so it
	 * reflects only the latest scan.
	 */
	private String landMenuId = "";
	/**
	 * Host callback; every forwarding call checks it for null, so without it clicks and menu
	 * toggles are simply dropped.
	 */
	private ChannelMainActivity.ChannelCommonOpListener mListener;

	public void setCommonOpListener(ChannelMainActivity.ChannelCommonOpListener listener) {
		mListener = listener;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle data = getArguments();
		if (data != null) {
			mChnDetailBean = (ChannelDetailBean) data.getSerializable(MODULE_KEY_CHANNEL_DATEL_DATA);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The base class's view is discarded; this fragment returns its own inflated layout
		// instead.
		super.onCreateView(inflater, container, savedInstanceState);
		KLog.d(TAG);
		View view = inflater.inflate(R.layout.list_module_layout, container, false);
		// The inherited recyclerView field is assigned from this layout before initRecycleView
		// runs on it.
		recyclerView = (MultiRecyclerView) view.findViewById(R.id.swipe_target);
		initRecycleView();

		channelCoverBg = (GlideImageView) view.findViewById(R.id.channel_cover_bg);
		channelDetailBg = (DisInterceptNestedScrollView) view.findViewById(R.id.channel_detail_bg);
		channellogo = (RoundCornerImageView) view.findViewById(R.id.channellogo);

		channellogoRl = (RelativeLayout) view.findViewById(R.id.channellogoRl);
		channelCoverName = (TextView) view.findViewById(R.id.channel_cover_name);
		channelCoverDesc = (TextView) view.findViewById(R.id.channel_cover_desc);
		descLl = (LinearLayout) view.findViewById(R.id.descLl);
		channelCoverSubcriBtn = (BImageView) view.findViewById(R.id.channel_cover_subcri_btn);
		channelCoverBottomLayout = (DisInterceptNestedScrollView) view.findViewById(R.id.channel_cover_bottom_layout);
		toolbar = (Toolbar) view.findViewById(R.id.toolbar);
		toolbarBack = (BImageView) view.findViewById(R.id.toolbar_back);
		toolbarChannelname = (TextView) view.findViewById(R.id.toolbar_channelname);
		toolbarUnfold = (BImageView) view.findViewById(R.id.toolbar_unfold);
		toolbarMore = (BImageView) view.findViewById(R.id.toolbar_more);

		channelDetailTitlebar = (RelativeLayout) view.findViewById(R.id.channel_detail_titlebar);
		channelDetailApplayout = (AppBarLayout) view.findViewById(R.id.channel_detail_applayout);

		moduleListContent = (LinearLayout) view.findViewById(R.id.module_list_content);

		if (mListener != null) {
			// Tells the host this fragment's view exists, under the tag "newModeCF"; the listener
			// must be set before this point to receive it.
			mListener.onFragmentCreateView("newModeCF");
		}
		return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Order matters: content is filled first, titleStart then puts the toolbar in its expanded
		// look before any offset callback arrives, and only then are the listeners attached.
		initView();
		titleStart();
		initListener();
	}

	private void initView() {
		// Without a channel bean the header keeps whatever the layout inflated.
		if (mChnDetailBean != null) {
			toolbarChannelname.setText(mChnDetailBean.getName());
			initMoreBtn();

			// The cover is requested at the full device width and the fixed header height, so the
			// loaded image matches the header area.
			Point size = CommonUtil.getDeviceSize(getContext());
			int width = size.x;
			int height = getContext().getResources()
					.getDimensionPixelOffset(R.dimen.channel_main_header_height);
			channelCoverBg.loadImageUrl(mChnDetailBean.getLogo(), width, height);

			channelCoverName.setText(mChnDetailBean.getName());

			initSubcri();
			String url = mChnDetailBean.getHostUserIcon();
			// An empty host icon URL shows the default logo directly; otherwise that same drawable
			// serves as the placeholder and error image while Glide loads a copy resized to the
			// logo dimension.
			if(!TextUtils.isEmpty(url)) {
				int imgSize = getContext().getResources().
						getDimensionPixelSize(R.dimen.channel_listmodule_logo_size);
				Glide.with(AppApplication.getApp().getApplicationContext())
						.load(ImageProcessHelper.getResizedWidthImgUrl(url, imgSize))
						.centerCrop()
						.placeholder(R.drawable.channel_logo_showv_default)
						.error(R.drawable.channel_logo_showv_default)
						.diskCacheStrategy(DiskCacheStrategy.RESULT)
						.crossFade()
						.into(channellogo);
			} else {
				channellogo.setImageResource(R.drawable.channel_logo_showv_default);
			}

		}
	}

	/**
	 * Builds the count line from whichever counts are non-negative and picks the subscribe button
	 * image; it runs from initView and again after every matching subscription event.
	 */
	private void initSubcri() {

		long viewCount = mChnDetailBean.getViewCount(); // 访问量
		int subCount = mChnDetailBean.getSubscriptionCount(); // 订阅量
		String description = "";
		// Example: viewCount 1200 with subCount -1 picks the visit-only string; both negative
		// leave the description empty.
		if(0 <= viewCount && subCount >= 0) {
			description = getContext().getResources().getString(R.string.channel_main_page_title_desc,
					StringHelper.getUIFormatCount(viewCount),
					StringHelper.getUIFormatCount(subCount));
		} else if (0 <= viewCount) {
			description = getContext().getResources().getString(R.string.channel_main_page_title_tv_visit,
					StringHelper.getUIFormatCount(viewCount));
		} else if (subCount >= 0) {
			description = getContext().getResources().getString(R.string.channel_main_page_title_tv_order,
					StringHelper.getUIFormatCount(subCount));
		}
		channelCoverDesc.setText(description);

		// The button image reflects the current booked flag, which
		// setChnSubscribeStatusOnChnDetail updates.
		if(mChnDetailBean.isBooked()) {
			channelCoverSubcriBtn.setImageResource(R.drawable.channel_btn_subscribe);

		} else {
			channelCoverSubcriBtn.setImageResource(R.drawable.channel_btn_unsubscribe);
		}

	}

	/**
	 * Only titleEnd calls this, so the unfold button appears only when the header is fully
	 * collapsed and land-menu data is cached.
	 */
	private void initUnfoldBtn() {
		if (hasLandMenuData()) {
			if (toolbarUnfold != null) toolbarUnfold.setVisibility(View.VISIBLE);
		} else {
			if (toolbarUnfold != null) toolbarUnfold.setVisibility(View.GONE);
		}
	}

	/**
	 * The more button becomes INVISIBLE rather than GONE when no share bean can be built from the
	 * channel, so the toolbar layout keeps its space.
	 */
	private void initMoreBtn() {
		ShareDataBean shareBean = ShareDialogBuilder.getShareBeanFromDataBean(mChnDetailBean);
		int visible = View.VISIBLE;
		boolean isshow = false;
		if (shareBean != null) {
			isshow = true;
		}
		KLog.d("isshow: " + isshow);
		if(!isshow) {
			visible = View.INVISIBLE;
		}
		if (toolbarMore != null) toolbarMore.setVisibility(visible);
	}

	private void initListener() {
		channelDetailApplayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
			@Override
			public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
				// The offset runs from 0 down to minus the total scroll range. Example: range 300
				// and offset -150 give percent 0.5.
				float percent = Float.valueOf(Math.abs(verticalOffset)) / Float.valueOf(appBarLayout.getTotalScrollRange());
				KLog.d(TAG, "percent is " + percent + " verticalOffset is " + verticalOffset
						+ " appBarLayout.getTotalScrollRange() is " + appBarLayout.getTotalScrollRange());

				if (channelDetailTitlebar != null) {
					// The exact ends 0 and 1 select the fully expanded or fully collapsed state;
					// any value between them blends the two.
					if (percent == 0) {
						titleStart();
					} else if (percent == 1) {
						titleEnd();
					} else {
						titleChange(percent);
					}
				}


			}
		});

		toolbarBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mListener != null) {
					mListener.clickBackBtn();
				}
			}
		});

		toolbarMore.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mListener != null) {
					mListener.clickShareBtn();
				}
			}
		});

		toolbarUnfold.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showLandMenu(true);
			}
		});

		channelCoverSubcriBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				if (mListener != null) {
					// The type is chosen from the current booked flag: 1 asks to subscribe, 2 to
					// unsubscribe. The flag itself changes only when the notify event comes back.
					int type = 1;//订阅
					if (mChnDetailBean.isBooked()) {
						type = 2; // 取消订阅
					}
					KLog.d("channel_cover_subcri_btn _type is " + type);
					mListener.clickSubscribeBtn(type);
				}
			}
		});

		descLl.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mListener != null) {
					mListener.openChannelDescWebView();
				}

			}
		});

		// The logo and the description row both open the channel description page.
		channellogo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mListener != null) {
					mListener.openChannelDescWebView();
				}

			}
		});

	}

	/**
	 * Expanded state: icons tinted with svg_start, title hidden, unfold button and land menu
	 * hidden, transparent bar. Fresh drawables are created on each call, so tints never leak
	 * between states.
	 */
	private void titleStart() {
		VectorDrawableCompat drawable = VectorDrawableCompat.create(this.getResources(), R.drawable.channel_back,
				getActivity().getTheme());
		drawable.setTint(getResources().getColor(R.color.svg_start));

		VectorDrawableCompat drawable_more = VectorDrawableCompat.create(this.getResources(), R.drawable.channel_more,
				getActivity().getTheme());
		drawable_more.setTint(getResources().getColor(R.color.svg_start));

		toolbarBack.setImageDrawable(drawable);
		toolbarMore.setImageDrawable(drawable_more);
		toolbarChannelname.setAlpha(0);
		toolbarUnfold.setVisibility(View.GONE);
		showLandMenu(false);
		channelDetailTitlebar.setBackgroundColor(getResources().getColor(R.color.transparent));
	}

	/**
	 * Collapsed state: icons tinted with svg_end, title fully opaque, white bar; the unfold button
	 * shows only if initUnfoldBtn finds cached land-menu data.
	 */
	private void titleEnd() {
		VectorDrawableCompat drawable = VectorDrawableCompat.create(this.getResources(), R.drawable.channel_back,
				getActivity().getTheme());
		drawable.setTint(getResources().getColor(R.color.svg_end));
		VectorDrawableCompat more_drawable = VectorDrawableCompat.create(this.getResources(), R.drawable.channel_more,
				getActivity().getTheme());
		more_drawable.setTint(getResources().getColor(R.color.svg_end));
		toolbarBack.setImageDrawable(drawable);
		toolbarMore.setImageDrawable(more_drawable);

		toolbarChannelname.setAlpha(1);
		initUnfoldBtn();
		channelDetailTitlebar.setBackgroundColor(getResources().getColor(R.color.white));
	}

	/**
	 * Intermediate state. Example: percent 0.25 mixes 75% svg_start with 25% svg_end and sets the
	 * title alpha to 0.25. The unfold button and land menu stay hidden until the header fully
	 * collapses.
	 */
	private void titleChange(float percent) {
		VectorDrawableCompat drawable = VectorDrawableCompat.create(this.getResources(), R.drawable.channel_back,
				getActivity().getTheme());
		drawable.setTint(ColorUtils.blendARGB(getResources().getColor(R.color.svg_start), ContextCompat.getColor(getContext(), R.color.svg_end), percent));
		VectorDrawableCompat more_drawable = VectorDrawableCompat.create(this.getResources(), R.drawable.channel_more,
				getActivity().getTheme());
		more_drawable.setTint(ColorUtils.blendARGB(getResources().getColor(R.color.svg_start), ContextCompat.getColor(getContext(), R.color.svg_end), percent));
		toolbarBack.setImageDrawable(drawable);
		toolbarMore.setImageDrawable(more_drawable);

		toolbarChannelname.setAlpha(percent);
		toolbarUnfold.setVisibility(View.GONE);
		showLandMenu(false);
		// Blending from 0, which is fully transparent, toward white raises the bar's opacity in
		// step with percent.
		channelDetailTitlebar.setBackgroundColor(ColorUtils.blendARGB(0,ContextCompat.getColor(getContext(), R.color.white), percent));
	}

	/**
	 * Scrolls the list to its first item and puts the app bar back at offset 0, which shows the
	 * header fully expanded again.
	 */
	@Override
	public void refreshPage() {
		if (recyclerView != null) {
			recyclerView.scrollToPosition(0);
		}
		//AppBarLayout的布局恢复展开状态
		CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams)channelDetailApplayout.getLayoutParams();
		CoordinatorLayout.Behavior behavior = layoutParams.getBehavior();
		// Only an AppBarLayout.Behavior exposes the top and bottom offset that has to be reset.
		if(behavior != null && behavior instanceof AppBarLayout.Behavior) {
			AppBarLayout.Behavior appBarLayoutBehavior = (AppBarLayout.Behavior)behavior;
			if(appBarLayoutBehavior.getTopAndBottomOffset() != 0) {
				appBarLayoutBehavior.setTopAndBottomOffset(0);
			}
		}
	}

	/**
	 * The channel value is reported only when a channel bean was supplied.
	 */
	@Override
	protected int getBelongParam() {
		if (mChnDetailBean != null) {
			return ListModuleFragment.LIST_BELONG_VALUE_CHANNEL;
		}
		return ListModuleFragment.LIST_BELONG_VALUE_DEFAULT;
	}

	public String getLandMenuId() {
		return landMenuId;
	}

	/**
	 * Besides answering, this sets landMenuId. It scans moduleList for the first module item whose
	 * entity has type 2, stopping at the first match, then looks for cached data under that id.
	 */
	public boolean hasLandMenuData() {
		landMenuId = "";
		if (moduleList != null && moduleList.size() > 0) {
			ModuleEntity moduleEntity;
			ColumnContentBean columnContentBean;
			for (int i = 0, size = moduleList.size(); i < size; i++) {
				columnContentBean = moduleList.get(i);

				if (columnContentBean != null && columnContentBean.getType() == ColumnContentListAdapter.ITEM_VIEW_TYPE_MODULE) {
					moduleEntity = columnContentBean.getContentBean(ModuleEntity.class);
					if (moduleEntity != null && moduleEntity.getType() == 2) {
						landMenuId = moduleEntity.getId();
						break;
					}
				}
			}
			// Uses the same cache key that initModuleList reads per module id.
			String landMenuData = CacheDao.getDao().getCache("key_get_module_channel_main_list", landMenuId);
			return !TextUtils.isEmpty(landMenuData);
		}
		return false;
	}

	/**
	 * Requires mChnDetailBean to be set. Each non-null module becomes a module header item. For
	 * the type-4 list module, its id and column style go into base fields and its header is always
	 * added. Any other module gets a header only if cached data or a valid link exists, and its
	 * cached data is then expanded by type.
	 */
	@Override
	protected void initModuleList() {
		if (mChnDetailBean.getModules() != null && mChnDetailBean.getModules().size() > 0) {
			ModuleDataBean dataBean;
			ColumnContentBean columnContentBean;
			String cacheListStyleModuleData;
			List<ColumnContentBean> rav4ContentList;
			ColumnContentBean rav4ContentBean;
			ColumnContentBean firstContentBean;
			ColumnContentBean pendingContentBean;
			for (int i = 0, size = mChnDetailBean.getModules().size(); i < size; i++) {
				dataBean = mChnDetailBean.getModules().get(i);
				if (dataBean == null) {
					continue;
				}
				columnContentBean = new ColumnContentBean();
				columnContentBean.setType(ColumnContentListAdapter.ITEM_VIEW_TYPE_MODULE);
				ModuleEntity moduleEntity = new ModuleEntity(dataBean);
				moduleEntity.setChannelId(mChnDetailBean.getId());
				moduleEntity.setLinkBaseBean(dataBean.getExtraLinkBaseBean());
				columnContentBean.setContentBean(moduleEntity);
				columnContentBean.setId(moduleEntity.getId());

				// Cached list data is looked up per module, keyed by the module id.
				cacheListStyleModuleData = CacheDao.getDao().getCache("key_get_module_channel_main_list", dataBean.getId());

				if (4 == dataBean.getType()) {
					listModuleID = dataBean.getId();
					columnType = getColumnStyleByDataStyle(dataBean.getStyle(), dataBean.getDataType());
					moduleList.add(columnContentBean);
				} else {
					if (!TextUtils.isEmpty(cacheListStyleModuleData)) {
						moduleList.add(columnContentBean);
					} else if (moduleEntity.hasValidLink()) {
						moduleList.add(columnContentBean);
					}

					if (!TextUtils.isEmpty(cacheListStyleModuleData)) {
						List<ColumnContentBean> contentList = BaseRespBean.parseDataList(ColumnContentBean.class, cacheListStyleModuleData);
						if (contentList != null && contentList.size() > 0) {
							int contentSize = contentList.size();
							switch (dataBean.getType()) {
								// Every cached item becomes its own row with the id
								// "<moduleId>_<index>". For module m1 that gives m1_0 and m1_1,
								// which keeps ids unique across modules. Null items are skipped,
								// but their index is still used up.
								case 12:
								case 17:
								case 19:
									for (int j = 0; j < contentSize; j++) {
										columnContentBean = contentList.get(j);
										if (columnContentBean != null) {
											columnContentBean.setId(dataBean.getId() + "_" + j);
											moduleList.add(columnContentBean);
										}
									}
									break;
								// Only content of types 4 and 5 is kept. Example: A, B, C, D give
								// big A, small [B, C], small [D].
								case 14:
									// first item shown alone, the rest grouped in pairs
									firstContentBean = null;
									pendingContentBean = null;
									for (int index = 0; index < contentSize; index++) {
										columnContentBean = contentList.get(index);
										if (columnContentBean == null || columnContentBean.getType() != 5 &&
												columnContentBean.getType() != 4) {
											continue;
										}
										if (firstContentBean == null) {
											rav4ContentBean = new ColumnContentBean();
											rav4ContentBean.setType(ColumnContentListAdapter.ITEM_VIEW_TYPE_CHN_MODULE_VIDEO_ALBUM_BIG);
											rav4ContentBean.setContentBean(columnContentBean);
											moduleList.add(rav4ContentBean);
											firstContentBean = columnContentBean;
										} else if (pendingContentBean == null) {
											pendingContentBean = columnContentBean;
										} else {
											rav4ContentList = new ArrayList<>();
											rav4ContentList.add(pendingContentBean);
											rav4ContentList.add(columnContentBean);
											rav4ContentBean = new ColumnContentBean();
											rav4ContentBean.setType(ColumnContentListAdapter.ITEM_VIEW_TYPE_CHN_MODULE_VIDEO_ALBUM_SMALL);
											rav4ContentBean.setContentBean(rav4ContentList);
											moduleList.add(rav4ContentBean);
											pendingContentBean = null;
										}
									}
									// An odd leftover item still gets a small row of its own,
									// holding one entry.
									if (pendingContentBean != null) {
										rav4ContentList = new ArrayList<>();
										if (pendingContentBean != null) {
											rav4ContentList.add(pendingContentBean);
										}
										rav4ContentBean = new ColumnContentBean();
										rav4ContentBean.setType(ColumnContentListAdapter.ITEM_VIEW_TYPE_CHN_MODULE_VIDEO_ALBUM_SMALL);
										rav4ContentBean.setContentBean(rav4ContentList);
										moduleList.add(rav4ContentBean);
									}
									break;
								// The whole cached list becomes one live-big row; type 16 below
								// likewise becomes one live-multiple row.
								case 15:
									rav4ContentBean = new ColumnContentBean();
									rav4ContentBean.setType(ColumnContentListAdapter.ITEM_VIEW_TYPE_CHN_MODULE_LIVE_BIG);
									rav4ContentBean.setContentBean(contentList);
									moduleList.add(rav4ContentBean);
									break;
								case 16:
									rav4ContentBean = new ColumnContentBean();
									rav4ContentBean.setType(ColumnContentListAdapter.ITEM_VIEW_TYPE_CHN_MODULE_LIVE_MULTIPLE);
									rav4ContentBean.setContentBean(contentList);
									moduleList.add(rav4ContentBean);
									break;
								// Other types contribute only their header item.
								default:
									break;
							}
						}
					}
				}
			}
		}

	}

	@Override
	protected boolean needRegistEventBus() {
		// Registers when the base class asks to, or whenever a channel bean is present, so header
		// subscription updates are received.
		return needRegEventBus || mChnDetailBean != null;
	}

	/**
	 * Events are ignored until the list adapter exists. With a channel bean they update the
	 * header; otherwise the adapter updates matching list items.
	 */
	public void onEventMainThread(ChannelSubNotifyEvent event) {
		KLog.i("Receive ChannelSubNotifyEvent");
		if (listAdapter == null) return;
		if (event != null) {
			if (mChnDetailBean != null) {
				setChnSubscribeStatusOnChnDetail(event.count, event.channelId, event.optType);
			} else {
				listAdapter.setChnSubscribeStatus(event.count, event.channelId, event.optType);
			}
		}
	}

	/**
	 * Acts only when the event's channel id matches this channel. optType 1 marks the channel
	 * booked and any other value unbooks it; the count replaces the stored subscription count, and
	 * initSubcri redraws the text and button.
	 */
	public void setChnSubscribeStatusOnChnDetail(int count, String channelId, int optType) {
		synchronized (this) {
			if (!TextUtils.isEmpty(channelId) && mChnDetailBean.getId().equals(channelId)) {
				if (optType == 1) {
					mChnDetailBean.setBooked(true);
				} else {
					mChnDetailBean.setBooked(false);
				}
				mChnDetailBean.setSubscriptionCount(count);
				initSubcri();
			}
		}
	}

	@Override
	protected boolean showTwoLine() {
		return mChnDetailBean != null;
	}

	/**
	 * Only on channel pages: the go-top button is hidden when the target is position 0 and shown
	 * otherwise.
	 */
	@Override
	protected void doGotoTop(int targetPosition) {
		if (mChnDetailBean != null) {
			if (targetPosition == 0) {
				showGoTopBtn(false);
			} else {
				showGoTopBtn(true);
			}
		}
	}

	/**
	 * Land-menu visibility is decided by the host, which this method only notifies.
	 */
	private void showLandMenu(boolean isShow) {
		if (mListener != null) {
			mListener.showLandMenu(isShow);
		}
	}
	private void showGoTopBtn(boolean isShow) {
		if (mListener != null) {
			mListener.showGoTopBtn(isShow);
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	/**
	 * Pull-to-refresh is turned off for this page; refreshPage only resets the scroll positions.
	 */
	@Override
	protected boolean supportRefresh() {
		return false;
	}
}
