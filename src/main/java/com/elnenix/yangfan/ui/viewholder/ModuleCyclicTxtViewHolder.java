/*
 * Binds a type-18 module into the shared container through addOrRefreshView. The three-argument
 * overload passes preloadOrNot false, and a null entity or any other module type leaves the holder
 * unchanged.
 */
package com.elnenix.yangfan.ui.viewholder;

import android.content.Context;
import android.view.View;

import com.elnenix.yangfan.db.entity.ModuleEntity;

//循环文字ViewHolder
public class ModuleCyclicTxtViewHolder extends ModuleBaseViewHolder {

    public ModuleCyclicTxtViewHolder(View itemView) {
        super(itemView);

    }

    public void bindViewHolder(Context context, ModuleEntity moduleEntity, boolean isInChnPage) {
        bindViewHolder(context, moduleEntity, isInChnPage, false);
    }

    public void bindViewHolder(final Context context, final ModuleEntity moduleEntity, boolean isInChnPage, boolean preloadOrNot) {
        if (moduleEntity == null) {
            return;
        }
        if (moduleEntity.getType() == 18) {
            addOrRefreshView(context,moduleEntity);
        }
    }

}
