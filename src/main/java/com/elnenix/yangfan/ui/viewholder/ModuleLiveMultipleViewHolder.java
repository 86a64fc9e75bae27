/*
 * Binds a type-16 module into the shared container through addOrRefreshView. The four-argument
 * overload forwards with preloadOrNot false and the same listener. A null entity or any other type
 * leaves the holder unchanged, and the listener is not passed on to addOrRefreshView.
 */
package com.elnenix.yangfan.ui.viewholder;

import android.content.Context;
import android.view.View;

import com.elnenix.yangfan.db.entity.ModuleEntity;
import com.elnenix.yangfan.ui.comcallback.OnClickPlayListener;

//直播多个ViewHolder
public class ModuleLiveMultipleViewHolder extends ModuleBaseViewHolder {

    public ModuleLiveMultipleViewHolder(View itemView) {
        super(itemView);

    }

    public void bindViewHolder(Context context, ModuleEntity moduleEntity, boolean isInChnPage, OnClickPlayListener listener) {
        bindViewHolder(context, moduleEntity, isInChnPage, false, listener);
    }

    public void bindViewHolder(final Context context, final ModuleEntity moduleEntity, boolean isInChnPage, boolean preloadOrNot, OnClickPlayListener listener) {
        if (moduleEntity == null) {
            return;
        }
        if (moduleEntity.getType() == 16) {
            addOrRefreshView(context,moduleEntity);
        }
    }

}
