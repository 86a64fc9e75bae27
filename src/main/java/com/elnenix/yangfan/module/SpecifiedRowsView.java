/*
 * Builds a block of up to three scrolling title rows for a list of column content items, and opens
 * the matching item's detail screen when a title is tapped. getSpecifiedRowsView keeps the list
 * and turns each item into a title according to its type. It then inflates the layout and hands
 * the titles to computeDisplayView, which decides how many rows show and what each MarqueeView
 * cycles through. Title i always belongs to dataList item i, and clickText relies on that to map a
 * tapped position back to an item. With more than three items every row cycles through all titles,
 * each row starting one title further along.
 */
package com.elnenix.yangfan.module;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galnefen.android.log.KLog;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.component.MarqueeView;
import com.elnenix.yangfan.http.bean.AlbumBean;
import com.elnenix.yangfan.http.bean.ArticleBean;
import com.elnenix.yangfan.http.bean.AtlasBean;
import com.elnenix.yangfan.http.bean.AudioBean;
import com.elnenix.yangfan.http.bean.ChannelBean;
import com.elnenix.yangfan.http.bean.ColumnContentBean;
import com.elnenix.yangfan.http.bean.InformationBean;
import com.elnenix.yangfan.http.bean.LinkDetailBean;
import com.elnenix.yangfan.http.bean.PostBean;
import com.elnenix.yangfan.http.bean.ProgramBean;
import com.elnenix.yangfan.http.bean.ShopProductBean;
import com.elnenix.yangfan.http.bean.SubjectDataBean;
import com.elnenix.yangfan.http.bean.VideoBean;
import com.elnenix.yangfan.ui.adapter.ColumnContentListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 指定行数的view
 * SpecifiedRowsView can only be counted to three lines longest
 */
public class SpecifiedRowsView {
    /**
     * Kept for clickText and replaced on every getSpecifiedRowsView call, so taps are resolved
     * against the most recent list.
     */
    private List<ColumnContentBean> dataList = null;
    private Context mContext;
    private RelativeLayout contentRl;//第一行
    private MarqueeView marqueeView;
    private RelativeLayout contentRl2;//第二行
    private MarqueeView marqueeView2;
    private RelativeLayout contentRl3;//第三行
    private MarqueeView marqueeView3;

    /**
     * Only stores the context; no view exists until getSpecifiedRowsView inflates one.
     */
    public SpecifiedRowsView(Context context) {
        this.mContext = context;
    }

    /**
     * Returns a newly inflated layout on each call and points the row fields at it, so the fields
     * always refer to the newest view. dataList must not be null, and an empty list hides all
     * three rows.
     */
    public View getSpecifiedRowsView(List<ColumnContentBean> dataList) {
        this.dataList = dataList;
        // Built one title per item of dataList, so title index i names item i. A null item or an
        // unknown type gives an empty string rather than being skipped, which keeps the indexes
        // aligned.
        List<String> titleList = new ArrayList<>();
        for (int i = 0; i < dataList.size(); i++) {
            String title = getContentBeanObjectTitle(dataList.get(i));
            titleList.add(title);
        }

        // Inflated with no parent, so the caller must attach the returned view itself.
        View specifiedRowsViewLayout = ((LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.specified_rows_view_layout, null);
        contentRl = (RelativeLayout) specifiedRowsViewLayout.findViewById(R.id.brace_content_rl);
        marqueeView = (MarqueeView) specifiedRowsViewLayout.findViewById(R.id.marqueeView);
        contentRl2 = (RelativeLayout) specifiedRowsViewLayout.findViewById(R.id.brace_content_rl_2);
        marqueeView2 = (MarqueeView) specifiedRowsViewLayout.findViewById(R.id.marqueeView_2);
        contentRl3 = (RelativeLayout) specifiedRowsViewLayout.findViewById(R.id.brace_content_rl_3);
        marqueeView3 = (MarqueeView) specifiedRowsViewLayout.findViewById(R.id.marqueeView_3);

        // titleList has the same size as dataList, so this branch depends only on whether the
        // input list was empty.
        if (titleList.size() > 0) {
            computeDisplayView(titleList);
        } else {//if the size is zero,gone all the view
            if (contentRl != null) {
                contentRl.setVisibility(View.GONE);
            }

            if (contentRl2 != null) {
                contentRl2.setVisibility(View.GONE);
            }

            if (contentRl3 != null) {
                contentRl3.setVisibility(View.GONE);
            }
        }

        return specifiedRowsViewLayout;
    }

    /**
     * position is the index within the tapped row's own list, and viewIndex is that row's starting
     * offset (0, 1 or 2). With more than three items, row viewIndex lists the titles rotated by
     * viewIndex, so adding the offset and wrapping by the list size recovers the item. For
     * example, with five items, row 1 at position 4 shows title 0, and (1 + 4) % 5 = 0. With one
     * to three items each row holds one title, so position is 0 and the index is the row number.
     */
    private void clickText(int position, int viewIndex) {
        if (dataList != null && dataList.size() > 0) {
            int index = viewIndex + position;
            index = index % dataList.size();
            ColumnContentBean info = dataList.get(index);
            ColumnContentListAdapter.startDetailActivity(mContext, info);
        }
    }

    /**
     * The payload is read by getContentBean as whichever class is requested, so the numeric type
     * picks that class, and several codes share one class; for instance 1, 6 and 7 all read a
     * ChannelBean. A null item returns an empty string, and so does a type not listed here, which
     * is also logged.
     */
    private String getContentBeanObjectTitle(ColumnContentBean info) {
        if (info == null) {
            return "";
        }
        int type = info.getType();
        switch (type) {
            case 1://频道
            case 6:
            case 7:
                ChannelBean channelBean = info.getContentBean(ChannelBean.class);
                return channelBean.getName();
            case 2: //节目
            case 13:
                ProgramBean programBean = info.getContentBean(ProgramBean.class);
                return programBean.getProgramName();
            case 3: //资讯
                InformationBean informationBean = info.getContentBean(InformationBean.class);
                return informationBean.getTitle();
            case 4://专辑
                AlbumBean albumBean = info.getContentBean(AlbumBean.class);
                return albumBean.getAlbumName();
            case 5: //视频
                return info.getContentBean(VideoBean.class).getName();
            case 16://商品
                ShopProductBean shopProductBean = info.getContentBean(ShopProductBean.class);
                return shopProductBean.getName();
            case 12://专题
                SubjectDataBean.DetailBean subjectBean = info.getContentBean(SubjectDataBean.DetailBean.class);
                return subjectBean.getSpecialName();
            case 24://音频
                AudioBean audioBean = info.getContentBean(AudioBean.class);
                return audioBean.getName();
            case 23://图集
                AtlasBean atlasBean = info.getContentBean(AtlasBean.class);
                return atlasBean.getTitle();
            case 15://链接
                LinkDetailBean linkDetailBean = info.getContentBean(LinkDetailBean.class);
                return linkDetailBean.getTitle();
            case 11://问答
                PostBean postBean = info.getContentBean(PostBean.class);
                return postBean.getQuestion_content();
            case 22://文章
                ArticleBean articleBean = info.getContentBean(ArticleBean.class);
                return articleBean.getTitle();
        }
        KLog.i("unknown type:" + type);
        return "";
    }

    /**
     * Chooses the row layout from the title count. One to three titles get one fixed title per
     * row, with unused rows hidden. More than three fill all rows with rotated copies of the full
     * list. Each row's click listener passes that row's offset to clickText.
     */
    private void computeDisplayView(List<String> titleList) {
        int size = titleList.size();
        if (size == 1) {
            // With a single title the whole list goes to row 1, and rows 2 and 3 are hidden.
            marqueeView.startWithList(titleList, R.anim.anim_bottom_in, R.anim.anim_top_out);
            marqueeView.setOnItemClickListener(new MarqueeView.OnItemClickListener() {
                @Override
                public void onItemClick(int position, TextView textView) {
                    clickText(position, 0);
                }
            });

            if (contentRl != null) {
                contentRl.setVisibility(View.VISIBLE);
            }

            if (contentRl2 != null) {
                contentRl2.setVisibility(View.GONE);
            }

            if (contentRl3 != null) {
                contentRl3.setVisibility(View.GONE);
            }
        } else if (size == 2) {
            // A fresh one-element list per row, so each MarqueeView receives only its own title.
            List<String> titleList1 = new ArrayList<>();
            titleList1.add(titleList.get(0));
            marqueeView.startWithList(titleList1, R.anim.anim_bottom_in, R.anim.anim_top_out);
            marqueeView.setOnItemClickListener(new MarqueeView.OnItemClickListener() {
                @Override
                public void onItemClick(int position, TextView textView) {
                    clickText(position, 0);
                }
            });

            List<String> titleList2 = new ArrayList<>();
            titleList2.add(titleList.get(1));
            marqueeView2.startWithList(titleList2, R.anim.anim_bottom_in, R.anim.anim_top_out);
            marqueeView2.setOnItemClickListener(new MarqueeView.OnItemClickListener() {
                @Override
                public void onItemClick(int position, TextView textView) {
                    clickText(position, 1);
                }
            });

            if (contentRl != null) {
                contentRl.setVisibility(View.VISIBLE);
            }

            if (contentRl2 != null) {
                contentRl2.setVisibility(View.VISIBLE);
            }

            if (contentRl3 != null) {
                contentRl3.setVisibility(View.GONE);
            }
        } else if (size == 3) {
            List<String> titleList1 = new ArrayList<>();
            titleList1.add(titleList.get(0));
            marqueeView.startWithList(titleList1, R.anim.anim_bottom_in, R.anim.anim_top_out);
            marqueeView.setOnItemClickListener(new MarqueeView.OnItemClickListener() {
                @Override
                public void onItemClick(int position, TextView textView) {
                    clickText(position, 0);
                }
            });

            List<String> titleList2 = new ArrayList<>();
            titleList2.add(titleList.get(1));
            marqueeView2.startWithList(titleList2, R.anim.anim_bottom_in, R.anim.anim_top_out);
            marqueeView2.setOnItemClickListener(new MarqueeView.OnItemClickListener() {
                @Override
                public void onItemClick(int position, TextView textView) {
                    clickText(position, 1);
                }
            });

            List<String> titleList3 = new ArrayList<>();
            titleList3.add(titleList.get(2));
            marqueeView3.startWithList(titleList3, R.anim.anim_bottom_in, R.anim.anim_top_out);
            marqueeView3.setOnItemClickListener(new MarqueeView.OnItemClickListener() {
                @Override
                public void onItemClick(int position, TextView textView) {
                    clickText(position, 2);
                }
            });

            if (contentRl != null) {
                contentRl.setVisibility(View.VISIBLE);
            }

            if (contentRl2 != null) {
                contentRl2.setVisibility(View.VISIBLE);
            }

            if (contentRl3 != null) {
                contentRl3.setVisibility(View.VISIBLE);
            }
        } else {
            // Row 1 gets a copy of every title in order, matching a viewIndex of 0.
            List<String> titleList1 = new ArrayList<>();
            for (int i = 0; i < titleList.size(); i++) {
                titleList1.add(titleList.get(i));
            }
            marqueeView.startWithList(titleList1, R.anim.anim_bottom_in, R.anim.anim_top_out);
            marqueeView.setOnItemClickListener(new MarqueeView.OnItemClickListener() {
                @Override
                public void onItemClick(int position, TextView textView) {
                    clickText(position, 0);
                }
            });

            // Row 2 starts at title 1 and moves title 0 to the end; with four titles it shows 1,
            // 2, 3, 0. This offset of one matches the viewIndex of 1 passed to clickText below.
            List<String> titleList2 = new ArrayList<>();
            for (int i = 1; i < titleList.size(); i++) {
                titleList2.add(titleList.get(i));
            }
            titleList2.add(titleList.get(0));
            marqueeView2.startWithList(titleList2, R.anim.anim_bottom_in, R.anim.anim_top_out);
            marqueeView2.setOnItemClickListener(new MarqueeView.OnItemClickListener() {
                @Override
                public void onItemClick(int position, TextView textView) {
                    clickText(position, 1);
                }
            });

            // Row 3 is rotated by two; with four titles it shows 2, 3, 0, 1, which matches
            // viewIndex 2.
            List<String> titleList3 = new ArrayList<>();
            for (int i = 2; i < titleList.size(); i++) {
                titleList3.add(titleList.get(i));
            }
            titleList3.add(titleList.get(0));
            titleList3.add(titleList.get(1));
            marqueeView3.startWithList(titleList3, R.anim.anim_bottom_in, R.anim.anim_top_out);
            marqueeView3.setOnItemClickListener(new MarqueeView.OnItemClickListener() {
                @Override
                public void onItemClick(int position, TextView textView) {
                    clickText(position, 2);
                }
            });

            if (contentRl != null) {
                contentRl.setVisibility(View.VISIBLE);
            }

            if (contentRl2 != null) {
                contentRl2.setVisibility(View.VISIBLE);
            }

            if (contentRl3 != null) {
                contentRl3.setVisibility(View.VISIBLE);
            }

            // All three rows were started above. Their flipping loop is kept running here,
            // through stopFloop(false).
            stopFloop(false);
        }
    }

    /**
     * true stops flipping on all three MarqueeViews and false starts it. It dereferences all
     * three, so it must run after getSpecifiedRowsView has looked them up.
     */
    private void stopFloop(boolean isStop) {
        if (isStop) {
            marqueeView.stopFlippingLoop();
            marqueeView2.stopFlippingLoop();
            marqueeView3.stopFlippingLoop();
        } else {
            marqueeView.startFlippingLoop();
            marqueeView2.startFlippingLoop();
            marqueeView3.startFlippingLoop();
        }
    }
}
