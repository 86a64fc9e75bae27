/*
 * Binds a type-11 module as a single BraceAdView in the container. On the first bind the view is
 * taken from PreLoadModuleViewHelper by module id, or created and loaded if none was preloaded.
 * Later binds only call refreshData on the view already held. The three-argument overload forwards
 * with preloadOrNot false.
 */
package com.elnenix.yangfan.ui.viewholder;

import android.content.Context;
import android.view.View;

import com.galnefen.android.log.KLog;
import com.elnenix.yangfan.db.entity.ModuleEntity;
import com.elnenix.yangfan.module.BraceAdView;
import com.elnenix.yangfan.ui.activity.PreLoadModuleViewHelper;

//大括号广告ViewHolder
public class ModuleBraceAdViewHolder extends ModuleBaseViewHolder {

    /**
     * Null until the first type-11 bind; after that the same view stays in the container.
     */
    private BraceAdView braceAdView = null;

    public ModuleBraceAdViewHolder(View itemView) {
        super(itemView);

    }

    public void bindViewHolder(Context context, ModuleEntity moduleEntity, boolean isInChnPage) {
        bindViewHolder(context, moduleEntity, isInChnPage, false);
    }

    public void bindViewHolder(final Context context, final ModuleEntity moduleEntity, boolean isInChnPage, boolean preloadOrNot) {
        if (moduleEntity == null) {
            return;
        }
        if (moduleEntity.getType() == 11) {
            KLog.i("ModuleViewHolder braceAdView");
            if (braceAdView == null) {
                KLog.i("ModuleViewHolder braceAdView==null");
                braceAdView = (BraceAdView) PreLoadModuleViewHelper.getInstance().getModuleViewById(moduleEntity.getId());
                if (braceAdView == null) {
                    braceAdView = new BraceAdView(context);
                    braceAdView.setModuleId(moduleEntity.getId());
                    braceAdView.initData();
                } else {
                    // A preloaded view is removed from the helper once taken, so it is not handed
                    // out twice, and it is used without being re-initialised here.
                    PreLoadModuleViewHelper.getInstance().removeModuleViewById(moduleEntity.getId());
                }
                rootll.addView(braceAdView);
            } else {
                KLog.i("ModuleViewHolder braceAdView refresh");
                braceAdView.refreshData();
            }
        }
    }

}
