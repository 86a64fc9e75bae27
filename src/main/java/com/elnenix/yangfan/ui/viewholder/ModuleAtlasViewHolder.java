/*
 * Binds a type-13 module into the shared container through addOrRefreshView. The three-argument
 * overload forwards with preloadOrNot false, and a null entity or any other type leaves the holder
 * unchanged.
 */
package com.elnenix.yangfan.ui.viewholder;

import android.content.Context;
import android.view.View;

import com.elnenix.yangfan.db.entity.ModuleEntity;

//图集ViewHolder
public class ModuleAtlasViewHolder extends ModuleBaseViewHolder {

    public ModuleAtlasViewHolder(View itemView) {
        super(itemView);

    }

    public void bindViewHolder(Context context, ModuleEntity moduleEntity, boolean isInChnPage) {
        bindViewHolder(context, moduleEntity, isInChnPage, false);
    }

    public void bindViewHolder(final Context context, final ModuleEntity moduleEntity, boolean isInChnPage, boolean preloadOrNot) {
        if (moduleEntity == null) {
            return;
        }
        if (moduleEntity.getType() == 13) {
            addOrRefreshView(context,moduleEntity);
        }
    }

}
