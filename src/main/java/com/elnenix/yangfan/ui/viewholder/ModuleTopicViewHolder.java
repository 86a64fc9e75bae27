/*
 * Row holder for module type 19: binding hands the ModuleEntity to addOrRefreshView from
 * ModuleBaseViewHolder, and a null bean or any other type leaves the row unchanged.
 */
package com.elnenix.yangfan.ui.viewholder;

import android.content.Context;
import android.view.View;

import com.elnenix.yangfan.db.entity.ModuleEntity;

public class ModuleTopicViewHolder extends ModuleBaseViewHolder {
    public ModuleTopicViewHolder(View itemView) {
        super(itemView);

    }

    /**
     * Shorthand that calls the full overload with isUpdate set to false.
     */
    public void bindViewHolder(Context context, ModuleEntity bean,boolean isFirstLocate ) {
        bindViewHolder( context,  bean, isFirstLocate,false );

    }

    public void bindViewHolder(Context context, ModuleEntity bean, boolean isFirstLocate, boolean isUpdate) {
        if (null != bean) {
            if (bean.getType() == 19) {
                addOrRefreshView(context,bean);
            }
        }
    }


}
