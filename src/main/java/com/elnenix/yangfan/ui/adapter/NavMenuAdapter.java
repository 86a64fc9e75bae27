/*
 * Lists navigation-map menu entries as text rows. Tapping a row passes that entry's action type,
 * URL, content id, channel fields and title, with the tapped view's context, to
 * GotoActivityHelper.doLinkMsgRedirect.
 */
package com.elnenix.yangfan.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elnenix.yangfan.R;
import com.elnenix.yangfan.helper.GotoActivityHelper;
import com.elnenix.yangfan.http.bean.navigationmap.NavMapMenuBean;

import java.util.List;

/**
 * @desc 导航地图有分类适配器
 */

public class NavMenuAdapter extends RecyclerView.Adapter<NavMenuAdapter.ViewHolder> {
    private List<NavMapMenuBean> mList;
    private Context mContext;

    public NavMenuAdapter(List<NavMapMenuBean> list, Context context) {
        mList = list;
        mContext = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_nav_menu, parent, false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // The bean is captured as final so each row's click handler uses the entry bound to that
        // row, even after scrolling.
        final NavMapMenuBean menuBean = mList.get(position);
        holder.tvMenu.setText(menuBean.getTitle());
        holder.tvMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty string and null fill two arguments this adapter has no values for, and
                // the title goes last.
                GotoActivityHelper.doLinkMsgRedirect(v.getContext(), menuBean.getActionType()
                        , menuBean.getActionUrl(), menuBean.getContentId()
                        , menuBean.getChannelId(), menuBean.getChannelName(), ""
                        , null,menuBean.getTitle());
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows instead of failing.
        return mList == null ? 0 : mList.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tvMenu;

        public ViewHolder(View itemView) {
            super(itemView);
            tvMenu = itemView.findViewById(R.id.tv_menu);
        }
    }

}
