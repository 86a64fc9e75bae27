/*
 * Lists navigation-map modules as text rows and reports taps to an optional
 * OnNoMenuModuleClickListener with the row position and module id. The adapter itself does no
 * navigation and leaves that to the caller.
 */
package com.elnenix.yangfan.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elnenix.yangfan.R;
import com.elnenix.yangfan.http.bean.navigationmap.OrModuleBean;

import java.util.List;

public class NavNoMenuAdapter extends RecyclerView.Adapter<NavNoMenuAdapter.ViewHolder> {
    private List<OrModuleBean> mList;
    private Context mContext;

    /**
     * Optional listener; while it is null, taps on modules are ignored.
     */
    private OnNoMenuModuleClickListener listener;

    public OnNoMenuModuleClickListener getListener() {
        return listener;
    }

    public void setListener(OnNoMenuModuleClickListener listener) {
        this.listener = listener;
    }

    /**
     * Keeps the given list reference; null yields zero rows through getItemCount.
     */
    public NavNoMenuAdapter(List<OrModuleBean> list, Context context) {
        mList = list;
        mContext = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_nav_no_menu, parent, false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // The module bean and position are captured per bind so a click reports the entry
        // currently shown in this row.
        final OrModuleBean orModuleBean = mList.get(position);
        holder.tvModule.setText(orModuleBean.getModuleName());
        holder.tvModule.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onNoMenuModuleClick(position, orModuleBean.getModuleId());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList == null ? 0 : mList.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tvModule;

        public ViewHolder(View itemView) {
            super(itemView);
            tvModule = itemView.findViewById(R.id.tv_module);

        }
    }

    /**
     * Receives the bound row position and that module's id string.
     */
    public interface OnNoMenuModuleClickListener {
        void onNoMenuModuleClick(int position, String moduleId);
    }
}
