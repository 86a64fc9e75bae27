/*
 * Binds a type-4 module into the shared container through addOrRefreshView. The three-argument
 * overload forwards with preloadOrNot false, and a null entity or any other module type leaves the
 * holder unchanged.
 */
package com.elnenix.yangfan.ui.viewholder;

import android.content.Context;
import android.view.View;

import com.elnenix.yangfan.db.entity.ModuleEntity;

//迷你图文列表ViewHolder
public class ModuleSimpleListViewHolder extends ModuleBaseViewHolder {

    public ModuleSimpleListViewHolder(View itemView) {
        super(itemView);

    }

    public void bindViewHolder(Context context, ModuleEntity moduleEntity, boolean isInChnPage) {
        bindViewHolder(context, moduleEntity, isInChnPage, false);
    }

    public void bindViewHolder(final Context context, final ModuleEntity moduleEntity, boolean isInChnPage, boolean preloadOrNot) {
        if (moduleEntity == null) {
            return;
        }
        if (moduleEntity.getType() == 4) {
            addOrRefreshView(context,moduleEntity);
        }
    }

}
