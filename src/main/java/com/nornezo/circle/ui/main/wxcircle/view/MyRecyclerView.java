/*
 * Sets up a pull-to-refresh list with a vertical linear layout, a pull arrow, shared header and
 * footer colours and footer hint texts, all in the constructor. setMyadapter wraps the caller's
 * adapter in an LRecyclerViewAdapter and installs it. addHeadView and notifychange both work
 * through that wrapper, so they need setMyadapter to have run first; until then they do nothing.
 */
package com.nornezo.circle.ui.main.wxcircle.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.nornezo.circle.R;

public class MyRecyclerView extends LRecyclerView {
    private LRecyclerViewAdapter mLRecyclerViewAdapter;

    public MyRecyclerView(Context context) {
        this(context, null);
    }

    public MyRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);

        setLayoutManager(new LinearLayoutManager(context));
        setRefreshProgressStyle(3);
        setArrowImageView(R.drawable.twitter_pull_arrow);
        // 自定义头部和底部刷新时的颜色
        setHeaderViewColor(R.color.myrefresh_head_done, R.color.myrefresh_head_font, R.color.myrefresh_head_bg);
        setFooterViewColor(R.color.myrefresh_head_done, R.color.myrefresh_head_font, R.color.myrefresh_head_bg);
        // 自定义底部提示语
        setFooterViewHint("拼命加载中", "已经全部为你呈现了", "网络不给力啊，点击再试一次吧");
    }

    /**
     * Headers and notifications go through the wrapper, not the caller's adapter. Calling this
     * again builds a fresh wrapper, so headers added to the previous one no longer show.
     */
    public void setMyadapter(RecyclerView.Adapter<?> adapter) {
        mLRecyclerViewAdapter = new LRecyclerViewAdapter(adapter);
        setAdapter(mLRecyclerViewAdapter);
    }


    public View addHeadView(Context context, int rid) {
        View view;
        if (mLRecyclerViewAdapter != null) {
            // With a null parent, the layout_* attributes on the inflated root are not applied.
            view = LayoutInflater.from(context).inflate(rid, null);
            mLRecyclerViewAdapter.addHeaderView(view);
            return view;
        }
        // A null result means no adapter has been set yet, so the caller must check it.
        return null;
    }

    public void notifychange() {
        if (mLRecyclerViewAdapter != null) {
            // Notifying the wrapper, rather than the inner adapter, also refreshes the header
            // rows.
            mLRecyclerViewAdapter.notifyDataSetChanged();
        }
    }

}
