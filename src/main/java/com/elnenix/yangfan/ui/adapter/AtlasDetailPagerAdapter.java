/*
 * Feeds a list of news images to a ViewPager through a looping base adapter that has auto-play
 * turned off. Each page loads its image, resized to the device's screen width, into a
 * GlideImageView. Tapping a page opens the picture viewer with every image URL and the tapped
 * index. When a page is selected, the caller's title TextView shows a "(n/total) " prefix followed
 * by that image's note.
 */
package com.elnenix.yangfan.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.galnefen.android.components.GlideImageView;
import com.galnefen.android.helper.ImageProcessHelper;
import com.galnefen.android.log.KLog;
import com.galnefen.android.util.CommonUtil;
import com.elnenix.library.base.BaseLoopPagerAdapter;
import com.elnenix.yangfan.AppApplication;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.helper.GotoActivityHelper;
import com.elnenix.yangfan.http.bean.NewsImageBean;

import java.util.ArrayList;
import java.util.List;

public class AtlasDetailPagerAdapter extends BaseLoopPagerAdapter {

	private List<NewsImageBean> focusPicBeanList = new ArrayList<>();
    /**
     * Device width in pixels, read once in the constructor and passed to the URL resizer so each
     * image is requested at screen width.
     */
    private int picWidth=0;

    private TextView titleTv;

	public AtlasDetailPagerAdapter(ViewPager pager, ViewGroup dot, TextView titleTv) {
		super(pager);
        this.picWidth= CommonUtil.getDeviceSize(AppApplication.getApp().getApplicationContext()).x;
		this.titleTv = titleTv;
	}

	public void setList(List<NewsImageBean> focusPicBeanList) {
		this.focusPicBeanList = focusPicBeanList;
        int size = focusPicBeanList!=null?focusPicBeanList.size():0;
		notifyDataSetChanged();
		// This runs after notifyDataSetChanged so the pager already knows the new page count when
		// it jumps.
		mViewPager.setCurrentItem(1);	//自动播放的适配器首页多加一个最后一页的数据
	}
	
	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
		// A one-item list has its title set directly for index 0, without waiting for a page
		// selection.
		if (focusPicBeanList != null && focusPicBeanList.size()==1){
			doSelectPage(0);
		}
	}

	@Override
	protected boolean enableAutoLoop() {
		return false;
	}

	@Override
	public int getPagerCount() {
		return focusPicBeanList == null ? 0 : focusPicBeanList.size();
	}

	@Override
	public Object getItem(int position) {
		return focusPicBeanList.get(position);
	}


    public static class ViewHolder{
        GlideImageView img;
        View clickView;
        RelativeLayout itemRl;
    }
    @Override
	public View getView(final int position, View convertView,final ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView== null){
            KLog.d("miaolk convertView == null");
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.atlas_detail_pics_item, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.img = (GlideImageView) convertView.findViewById(R.id.img);
            viewHolder.itemRl = (RelativeLayout) convertView.findViewById(R.id.item_rl);
            viewHolder.clickView = convertView.findViewById(R.id.click_view);
            convertView.setTag(viewHolder);
        }else {
            KLog.d("miaolk convertView != null");
            viewHolder = (ViewHolder) convertView.getTag();
        }
        KLog.d("miaolk position ："+position);
        // Positions at or beyond the list size get the inflated view back without binding; for
        // example, with 3 images, position 3 returns an empty page.
        if(focusPicBeanList.size() <= position) {
            return convertView;
        }
        final NewsImageBean bean = focusPicBeanList.get(position);
        // Failures while resizing the URL or loading the image are only logged, so the click
        // handler below is still attached.
        try {
            String url = ImageProcessHelper.getResizedWidthImgUrl(bean.getImage(), picWidth);
            KLog.d("miaolk url "+url+" name:"+bean.getNote());
            viewHolder.img.setBackImageScaleType(ImageView.ScaleType.CENTER);
            viewHolder.img.setFrontImageScaleType(ImageView.ScaleType.FIT_CENTER);
            viewHolder.img.loadImageUrl(url);
        } catch (Exception e) {
            KLog.e(e);
        }

        viewHolder.clickView.setTag(bean);
        // The listener is replaced on every bind so a reused view reports its current position;
        // the list is read at click time, not bind time.
        viewHolder.clickView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KLog.d("点击焦点图");
                // The position was captured at bind time while the list may have been replaced
                // since, so it is checked again before indexing.
                if(position >= 0 && position < focusPicBeanList.size()) {
                    // Collects the image URLs in list order so the viewer can open at the same
                    // index that was tapped.
                    ArrayList<String> picBeanList = new ArrayList<>();
                    for (int i = 0; i < focusPicBeanList.size(); i++) {
                        picBeanList.add(focusPicBeanList.get(i).getImage());
                    }
                    GotoActivityHelper.jumpToViewPicture(parent.getContext(), picBeanList, position);
                }
            }
        });

		return convertView;
	}
	
	private String getIndexString(int position){
		// Builds a one-based counter with a trailing space; position 0 in a list of 5 gives "(1/5)
		// ".
		return "(" + (position + 1) + "/" + focusPicBeanList.size() + ") ";
	}

	private int mLastPosition = -1;

	@Override
	public void onPageItemSelected(int position) {
		doSelectPage(position);
	}

	private void doSelectPage(int position){
		mLastPosition = position;
		// Out-of-range positions leave the title unchanged instead of throwing.
		if (titleTv != null && focusPicBeanList.size() > position) {
                titleTv.setText(getIndexString(position) + focusPicBeanList.get(position).getNote());
		}
	}
	
}
