/*
 * Binds a ShortVideoPagerAdapter to the given ViewPager, which also feeds the adapter its
 * page-change events. showData passes a goods list to the adapter and shows or hides the pager to
 * match.
 */
package com.elnenix.yangfan.ui.module;

import android.content.Context;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.galnefen.android.entity.ShortVideoGoodsBean;
import com.elnenix.yangfan.ui.adapter.ShortVideoPagerAdapter;

import java.util.List;

/**
 * 短视频顶部banner，封装ViewPager及其适配器
 */
public class ShortVideoBannerItemView {
	public ViewPager viewPager;
	private Context ctx;
	private ShortVideoPagerAdapter mFocusPicsPagerAdapter;

	public String getContentId() {
		return contentId;
	}

	public void setContentId(String contentId) {
		this.contentId = contentId;
	}

	public int getContentType() {
		return contentType;
	}

	public void setContentType(int contentType) {
		this.contentType = contentType;
	}

	/**
	 * Only stored and returned for callers; nothing in this class reads them.
	 */
	private String contentId;
	private int contentType;

	public ShortVideoBannerItemView(ViewPager vp) {
		viewPager = vp;
		ctx = vp.getContext();
		init();
	}

	public void init() {
		mFocusPicsPagerAdapter = new ShortVideoPagerAdapter(viewPager);
		viewPager.setAdapter(mFocusPicsPagerAdapter);
		viewPager.addOnPageChangeListener(mFocusPicsPagerAdapter);
	}


	/**
	 * A null or empty list hides the pager and leaves the adapter's old data as it was. Otherwise
	 * the pager is shown, the adapter gets the list and is started.
	 */
	public void showData(List<ShortVideoGoodsBean> list) {
		viewPager.setVisibility( (list == null || list.size() == 0) ? View.GONE : View.VISIBLE );
		if (list == null || list.size() == 0) {
			return;
		}
		mFocusPicsPagerAdapter.setList(list);
		mFocusPicsPagerAdapter.start();
	}
}
