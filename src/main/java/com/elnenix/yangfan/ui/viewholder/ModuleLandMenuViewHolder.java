/*
 * Binds a type-2 module as a HorizontalMenuView, once per holder. The first bind reuses a view
 * preloaded for the module id, or creates one with the module style. A new view is filled from the
 * entity when formChnPage is set and through initData otherwise. Later binds leave the view as it
 * is; only refreshView reloads it.
 */
package com.elnenix.yangfan.ui.viewholder;

import android.content.Context;
import android.view.View;

import com.galnefen.android.log.KLog;
import com.elnenix.yangfan.db.entity.ModuleEntity;
import com.elnenix.yangfan.module.HorizontalMenuView;
import com.elnenix.yangfan.ui.activity.PreLoadModuleViewHelper;

//横向图标菜单ViewHolder
public class ModuleLandMenuViewHolder extends ModuleBaseViewHolder {

    /**
     * Null until the first type-2 bind; never replaced afterwards.
     */
    private HorizontalMenuView horizontalMenuView = null;

    public ModuleLandMenuViewHolder(View itemView) {
        super(itemView);

    }

    public void bindViewHolder(Context context, ModuleEntity moduleEntity, boolean isInChnPage) {
        // The three-argument form passes false for both preloadOrNot and formChnPage, so a newly
        // built view always takes the initData path.
        bindViewHolder(context, moduleEntity, isInChnPage, false, false);
    }

    public void bindViewHolder(final Context context, final ModuleEntity moduleEntity, boolean isInChnPage, boolean preloadOrNot, boolean formChnPage) {
        if (moduleEntity == null) {
            return;
        }
        if (moduleEntity.getType() == 2) {
            KLog.i("ModuleViewHolder horizontalMenuView");
            if (horizontalMenuView == null) {
                KLog.i("ModuleViewHolder horizontalMenuView==null");
                horizontalMenuView = (HorizontalMenuView) PreLoadModuleViewHelper.getInstance().getModuleViewById(moduleEntity.getId());
                if (horizontalMenuView == null) {
                    horizontalMenuView = new HorizontalMenuView(context, moduleEntity.getStyle());
                    horizontalMenuView.setModuleId(moduleEntity.getId());
                    if(formChnPage) {
                        horizontalMenuView.showDataInChnPage(moduleEntity);
                    }else{
                        horizontalMenuView.initData();
                    }
                } else {
                    // A preloaded view is removed from the helper once taken, and it is added
                    // without being filled again.
                    PreLoadModuleViewHelper.getInstance().removeModuleViewById(moduleEntity.getId());
                }
                rootll.addView(horizontalMenuView);
            }
        }
    }

    @Override
    public void refreshView() {
        super.refreshView();

        // Reloads the held menu, if one was ever bound.
        if(horizontalMenuView != null) {
            KLog.i("ModuleViewHolder horizontalMenuView refresh");
            horizontalMenuView.refreshData();
        }
    }
}
