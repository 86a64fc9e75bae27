/*
 * Renders the rows of one navigation-map section, one row per OrderBean, and picks each row's
 * layout from its modules. getItemViewType marks a row TYPE_HAVE_MENU when any of its modules
 * carries a non-empty sub-menu list, and TYPE_NO_MENU otherwise. onCreateViewHolder inflates the
 * matching layout and onBindViewHolder fills it. Plain rows show all modules in a three-column
 * NavNoMenuAdapter grid, while menu rows show the first module's name above a three-column
 * NavMenuAdapter grid of its sub-menus. Module taps go upward through OnInnerItemClickListener as
 * an index plus a module id.
 */
package com.elnenix.yangfan.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elnenix.yangfan.R;
import com.elnenix.yangfan.helper.GridSpaceItemDecoration;
import com.elnenix.yangfan.http.bean.navigationmap.NavMapMenuBean;
import com.elnenix.yangfan.http.bean.navigationmap.OrModuleBean;
import com.elnenix.yangfan.http.bean.navigationmap.OrderBean;

import java.util.List;

/**
 * 导航图货道展示
 */
public class NavigationMapItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    private List<OrderBean> mList;
    private NavNoMenuAdapter noMenuAdapter;
    private NavMenuAdapter menuAdapter;
    private int position =0;
    /**
     * Set by the section adapter after construction; taps that arrive while it is still null are
     * dropped.
     */
    private OnInnerItemClickListener mOnInnerItemClickListener = null;
    public NavigationMapItemAdapter(Context mContext, List<OrderBean> mList,int position) {
        this.mContext = mContext;
        this.mList = mList;
        this.position = position;
    }

    public void setOnItemClickListener(OnInnerItemClickListener listener) {
        this.mOnInnerItemClickListener = listener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_NO_MENU) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_navigation_map_module, parent, false);
            return new NavigationMapItemAdapter.NoMenuViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_navigation_map_module_menu, parent, false);
            return new MenuViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        OrderBean bean = mList.get(position);
        if (holder instanceof NoMenuViewHolder){
            List<OrModuleBean> orModuleBeanList = bean.getOrModuleBeanList();
            // Each bind builds a new grid adapter for the row's modules, replacing whatever a
            // recycled holder showed before.
            noMenuAdapter = new NavNoMenuAdapter(orModuleBeanList, mContext);
            NoMenuViewHolder noMenuViewHolder = (NoMenuViewHolder) holder;
            noMenuViewHolder.rvNoMenu.setHasFixedSize(true);
            noMenuViewHolder.rvNoMenu.setLayoutManager(new GridLayoutManager(mContext, 3, RecyclerView.VERTICAL, false));
            // Holders are rebound repeatedly, so the spacing decoration is added only once; adding
            // it on every bind would stack the spacing.
            if (noMenuViewHolder.rvNoMenu.getItemDecorationCount() == 0) {
                noMenuViewHolder.rvNoMenu.addItemDecoration(new GridSpaceItemDecoration(3, 25, 20));
            }
            noMenuViewHolder.rvNoMenu.setAdapter(noMenuAdapter);
            // Forwards the index reported by NavNoMenuAdapter unchanged, and the section adapter
            // uses it to pick the module from its own list.
            noMenuAdapter.setListener(new NavNoMenuAdapter.OnNoMenuModuleClickListener() {
                @Override
                public void onNoMenuModuleClick(int position, String moduleId) {
                    if (mOnInnerItemClickListener != null){
                        mOnInnerItemClickListener.onItemClick(position,moduleId);
                    }
                }
            });
        }else{
            // A menu row always has at least one module, because getItemViewType picks this type
            // only for a non-empty list. Only the first module is shown, even when the sub-menus
            // that chose this type belong to a later module.
            OrModuleBean orModuleBean = bean.getOrModuleBeanList().get(0);
            MenuViewHolder menuViewHolder = (MenuViewHolder) holder;
            menuViewHolder.tvModule.setText(orModuleBean.getModuleName());
            menuViewHolder.tvModule.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnInnerItemClickListener != null){
                        // Taps on the module title always report index 0, which matches the single
                        // module displayed.
                        mOnInnerItemClickListener.onItemClick(0,orModuleBean.getModuleId());
                    }
                }
            });
            List<NavMapMenuBean> navMapMenuBeanList = orModuleBean.getNavMapMenuBeanList();
            menuAdapter = new NavMenuAdapter(navMapMenuBeanList, mContext);
            menuViewHolder.rvMenu.setHasFixedSize(true);
            menuViewHolder.rvMenu.setLayoutManager(new GridLayoutManager(mContext, 3, RecyclerView.VERTICAL, false));
            if (menuViewHolder.rvMenu.getItemDecorationCount() == 0) {
                menuViewHolder.rvMenu.addItemDecoration(new GridSpaceItemDecoration(3, 25, 20));
            }
            menuViewHolder.rvMenu.setAdapter(menuAdapter);
        }
    }

    public static final int TYPE_NO_MENU = 0; //不含二级菜单
    public static final int TYPE_HAVE_MENU = 1; //含二级菜单

    @Override
    public int getItemViewType(int position) {
        // Defaults to the plain layout, which a null or empty module list keeps. Example: modules
        // [A with no sub-menus, B with two] give TYPE_HAVE_MENU, since any one non-empty sub-menu
        // list is enough.
        int type = TYPE_NO_MENU;
        OrderBean orderBean = mList.get(position);
        List<OrModuleBean> orModuleBeanList = orderBean.getOrModuleBeanList();
        if (orModuleBeanList != null && orModuleBeanList.size() > 0) {
            for (int i = 0; i < orModuleBeanList.size(); i++) {
                if (orModuleBeanList.get(i).getNavMapMenuBeanList() != null && orModuleBeanList.get(i).getNavMapMenuBeanList().size() > 0) {
                    type = TYPE_HAVE_MENU;
                }
            }
        }
        return type;
    }

    @Override
    public int getItemCount() {
        return mList == null ? 0 : mList.size();
    }

    class MenuViewHolder extends RecyclerView.ViewHolder {
        private TextView tvModule;
        private RecyclerView rvMenu;

        public MenuViewHolder(View view) {
            super(view);
            tvModule = view.findViewById(R.id.tv_module);
            rvMenu = view.findViewById(R.id.rv_menu);
        }
    }

    class NoMenuViewHolder extends RecyclerView.ViewHolder {
        private RecyclerView rvNoMenu;

        public NoMenuViewHolder(View view) {
            super(view);
            rvNoMenu = view.findViewById(R.id.rv_no_menu);
        }
    }

    /**
     * Implemented by NavigationMapAdapter, which turns the index and id into navigation.
     */
    public interface OnInnerItemClickListener{
        void onItemClick(int postion,String moduleId);
    }
}
