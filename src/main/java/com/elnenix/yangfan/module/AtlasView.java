/*
 * Builds a standalone looping carousel from column content entries, each parsed into an atlas item
 * shown as a thumbnail with its title. getAtlasModuleView parses the entries, inflates the pager
 * layout, builds the page views and picks fixed or scrolling mode from the view count. Tapping a
 * page opens that item's web page through GotoActivityHelper. The viewPager and listviews fields
 * are replaced on each call and read by the inner adapter.
 */
package com.elnenix.yangfan.module;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.galnefen.android.helper.ImageProcessHelper;
import com.galnefen.android.http.BaseRespBean;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.component.ScrollableViewPager;
import com.elnenix.yangfan.helper.GotoActivityHelper;
import com.elnenix.yangfan.http.bean.AtlasBean;
import com.elnenix.yangfan.http.bean.ColumnContentBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 图集的入口视图
 */
public class AtlasView {

    private Context mContext;

    public AtlasView(Context mContext) {

        this.mContext = mContext;

    }

    public View getAtlasModuleView(List<ColumnContentBean> atlasContentBeanList) {
        List<AtlasBean> atlasBeans = new ArrayList<>();
        // A null or empty list gives no items and so no pages.
        if (atlasContentBeanList!=null && atlasContentBeanList.size()>0){
            for (int i = 0; i < atlasContentBeanList.size(); i++) {
                // Each entry's content string is parsed on its own into one AtlasBean.
                atlasBeans.add(BaseRespBean.parseData(AtlasBean.class,atlasContentBeanList.get(i).getContent()));
            }
        }
        LayoutInflater layoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without a parent; the returned view is left for the caller to attach.
        View viewPagerView = layoutInflater.inflate(R.layout.atlas_view_layout, null);
        viewPager = viewPagerView.findViewById(R.id.viewPager_module);
        listviews = new ArrayList<View>();

        createView(atlasBeans);
        viewPager.setAdapter(new MyAdpter(listviews));
        // A single view cannot scroll and stays at page 0. Otherwise paging starts at 498 in the
        // endless count: with 6 views that is view 0, with 5 views view 3.
        if (listviews.size() == 1) {
            viewPager.setCurrentItem(0);
            viewPager.setNoScroll(true);
        } else {
            viewPager.setCurrentItem(498);
            viewPager.setNoScroll(false);
        }

        return viewPagerView;
    }

    private ScrollableViewPager viewPager;//显示哪个图片

    private List<View> listviews;


    /**
     * Two items are repeated three times, 3 or 4 items twice and other counts once, so 2 to 4
     * items give 6 or 8 views, and view k shows item k % item count.
     */
    private void createView(List<AtlasBean> atlasBeans) {

        int navigatorSize =  atlasBeans.size();
        if (navigatorSize == 2) {
            for (int i = 0; i < 3; i++
            ) {
                addViewForList(atlasBeans); //三次
            }

        } else if (navigatorSize == 3 || navigatorSize == 4) {
            for (int i = 0; i < 2; i++
            ) {
                addViewForList(atlasBeans); //两次
            }
        } else {
            addViewForList(atlasBeans);
        }


    }

    private void addViewForList(List<AtlasBean> atlasBeans) {

        for (int i = 0; i < atlasBeans.size(); i++
        ) {

            View v = LayoutInflater.from(mContext).inflate(R.layout.atlas_personer_media_layout, null);
            ImageView iv = v.findViewById(R.id.iv);
            TextView tv = v.findViewById(R.id.tv);
            // Held in a local so each click listener keeps its own item, repeated copies of the
            // same item included.
            AtlasBean atlasBean  = atlasBeans.get(i);
            ImageProcessHelper.loadLargeImg(iv, atlasBeans.get(i).getThumb());
            tv.setText(atlasBeans.get(i).getTitle());
            listviews.add(v);

            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Opens the item's modelurl with its channel id, channel name and item id.
                    GotoActivityHelper.gotoInforHtmlActivity(mContext
                            , atlasBean.getModelurl()
                            , atlasBean.getChannelId()
                            , atlasBean.getChannelName()
                            , atlasBean.getId()
                            ,23);
                }
            });

        }
    }

    //ViewPager的适配器
    public class MyAdpter extends PagerAdapter {
        /**
         * The adapter methods below read the enclosing class's listviews rather than this field.
         */
        public List<View> listViews; //内层集合

        public MyAdpter(List<View> listViews) {
            this.listViews = listViews;
        }


        @Override
        public int getCount() {
            // Zero or one view gives that many pages; more views give Integer.MAX_VALUE pages, so
            // paging never ends.
            if (listviews.size() <= 1) {
                return listviews.size();
            }

            return Integer.MAX_VALUE;
        }

        //view,object 比较是否相等
        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

        public float getPageWidth(int position) {
            //每页的宽度
            float pageWidth = 0.65f;

            // Each page takes 65% of the pager width, so part of the next page is visible.
            return pageWidth;
        }

        //添加
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Page p reuses view p % size, which may still be attached for another page because
            // destroyItem removes nothing, so it is detached before being added.
            if (listviews.get(position % listviews.size()).getParent() != null) {
                ((ViewPager) listviews.get(position % listviews.size()).getParent()).removeView(listviews.get(position % listviews.size()));
            }
            ((ViewPager) container).addView(listviews.get(position % listviews.size()), 0);

            return listviews.get(position % listviews.size());
        }

        /**
         * Views stay attached here; instantiateItem moves them when their position comes back.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
        }
    }

}
