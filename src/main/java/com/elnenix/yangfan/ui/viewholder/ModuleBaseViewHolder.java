/*
 * Base holder for module rows, each hosting module views inside the module_container LinearLayout.
 * addOrRefreshView keeps one ChnModuleView per module id in mViewMap and adds new ones to the
 * container. On each call it schedules initData and shows only the view for the current id.
 * getCurView and refreshData act on the container's first child.
 */
package com.elnenix.yangfan.ui.viewholder;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.elnenix.yangfan.R;
import com.elnenix.yangfan.db.entity.ModuleEntity;
import com.elnenix.yangfan.module.BaseModuleView;
import com.elnenix.yangfan.module.ChnModuleView;

import java.util.HashMap;
import java.util.Map;

public class ModuleBaseViewHolder extends RecyclerView.ViewHolder {

    /**
     * Container found by id module_container; it is null if the layout lacks it, which both
     * first-child lookups check for.
     */
    public LinearLayout rootll = null;

    /**
     * Maps a module id to its ChnModuleView; created lazily on the first addOrRefreshView call.
     */
    protected Map<String, ChnModuleView> mViewMap;



    public ModuleBaseViewHolder(View itemView) {
        super(itemView);
        rootll = itemView.findViewById(R.id.module_container);
    }

    /**
     * Empty hook; the focus-image and menu holders override it to refresh their own module view.
     */
    public void refreshView(){

    }

    /**
     * Returns the first child, which is not necessarily the visible one, or null when the
     * container is missing or empty.
     */
    public View getCurView(){
        if(rootll != null && rootll.getChildCount() > 0){
            return rootll.getChildAt(0);
        }
        return null;
    }

    //通知当前模块刷新数据
    public void refreshData(){
        // Only a first child that is a BaseModuleView is told to refresh; any other view is
        // ignored.
        if(rootll != null && rootll.getChildCount() > 0){
            View view = rootll.getChildAt(0);
            if(view instanceof BaseModuleView){
                ((BaseModuleView)view).refreshData();
            }
        }
    }

    protected void addOrRefreshView(final Context context,final ModuleEntity moduleEntity) {
        if(mViewMap == null){
            mViewMap = new HashMap<>();
        }
        // A new id creates a view, stores it and appends it to the container. A known id reuses
        // the stored view, so the container never gets two views for one id.
        if (!mViewMap.containsKey(moduleEntity.getId())) {
            ChnModuleView horizontalMenuView = new ChnModuleView(context);
            horizontalMenuView.setModuleEntity(moduleEntity);
            // initData is posted so that it runs later on the UI thread rather than inside the
            // bind call.
            horizontalMenuView.post(new Runnable() {
                @Override
                public void run() {
                    horizontalMenuView.initData();
                }
            });
            mViewMap.put(moduleEntity.getId(), horizontalMenuView);
            rootll.addView(horizontalMenuView);
        } else {
            ChnModuleView horizontalMenuView = mViewMap.get(moduleEntity.getId());
            if(horizontalMenuView != null){
                horizontalMenuView.post(new Runnable() {
                    @Override
                    public void run() {
                        horizontalMenuView.initData();
                    }
                });
            }
        }
        // Every stored view except the one for this id is hidden, so a reused holder shows only
        // the current module.
        for (String key : mViewMap.keySet()) {
            if (key.equals(moduleEntity.getId())) {
                mViewMap.get(moduleEntity.getId()).setVisibility(View.VISIBLE);
            } else {
                mViewMap.get(key).setVisibility(View.GONE);
            }
        }
    }

    /**
     * Returns true only for types 1, 2, 3 and 11.
     */
    public static boolean supportModule(int moduleType){
        return 1==moduleType ||
                2==moduleType ||
                3==moduleType ||
                11==moduleType;
    }
}
