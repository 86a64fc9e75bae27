/*
 * Binds a type-12 module into the shared container through addOrRefreshView. The three-argument
 * overload forwards with preloadOrNot false, and a null entity or a different type leaves the
 * holder untouched.
 */
package com.elnenix.yangfan.ui.viewholder;

import android.content.Context;
import android.view.View;

import com.elnenix.yangfan.db.entity.ModuleEntity;

public class ModuleInfoViewHolder extends ModuleBaseViewHolder {

    public ModuleInfoViewHolder(View itemView) {
        super(itemView);

    }

    public void bindViewHolder(Context context, ModuleEntity moduleEntity, boolean isInChnPage) {
        bindViewHolder(context, moduleEntity, isInChnPage, false);
    }

    public void bindViewHolder(final Context context, final ModuleEntity moduleEntity, boolean isInChnPage, boolean preloadOrNot) {
        if (moduleEntity == null) {
            return;
        }
        if (moduleEntity.getType() == 12) {
            addOrRefreshView(context,moduleEntity);
        }
    }

}
