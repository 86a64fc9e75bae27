/*
 * Row holder for module type 14: binding passes the ModuleEntity to addOrRefreshView from
 * ModuleBaseViewHolder, and a null bean or another type leaves the row as it was.
 */
package com.elnenix.yangfan.ui.viewholder;

import android.content.Context;
import android.view.View;

import com.elnenix.yangfan.db.entity.ModuleEntity;
import com.elnenix.yangfan.ui.comcallback.OnClickPlayListener;

public class ModuleVideoAlbumViewHolder extends ModuleBaseViewHolder {


    public ModuleVideoAlbumViewHolder(View itemView) {
        super(itemView);
    }

    /**
     * Delegates to the full overload with isUpdate false and passes the play listener through as
     * given.
     */
    public void bindViewHolder(final Context context, ModuleEntity bean, boolean isFirstLocate, final OnClickPlayListener onClickPlayListener) {
        bindViewHolder(context, bean, isFirstLocate, false,onClickPlayListener);
    }

    public void bindViewHolder(final Context context, ModuleEntity bean, boolean isFirstLocate, boolean isUpdate, final OnClickPlayListener onClickPlayListener) {



        if (null != bean) {
            if (bean.getType() == 14) {
                addOrRefreshView(context, bean);
            }
        }
    }


}
