/*
 * Binds a type-3 module as a single CommColChannelView in the container. The first bind takes a
 * view preloaded under the module id from PreLoadModuleViewHelper, or builds and loads a new one
 * if none exists. Every later bind just calls refreshData on the held view. A null entity or any
 * other type changes nothing.
 */
package com.elnenix.yangfan.ui.viewholder;

import android.content.Context;
import android.view.View;

import com.galnefen.android.log.KLog;
import com.elnenix.yangfan.component.CommColChannelView;
import com.elnenix.yangfan.db.entity.ModuleEntity;
import com.elnenix.yangfan.ui.activity.PreLoadModuleViewHelper;

//通用栏目ViewHolder
public class ModuleCommChnViewHolder extends ModuleBaseViewHolder {

    /**
     * Null until the first type-3 bind, then held for the life of the holder.
     */
    private CommColChannelView commColChannelView = null;

    public ModuleCommChnViewHolder(View itemView) {
        super(itemView);

    }

    public void bindViewHolder(Context context, ModuleEntity moduleEntity, boolean isInChnPage) {
        bindViewHolder(context, moduleEntity, isInChnPage, false);
    }

    public void bindViewHolder(final Context context, final ModuleEntity moduleEntity, boolean isInChnPage, boolean preloadOrNot) {
        if (moduleEntity == null) {
            return;
        }
        if (moduleEntity.getType() == 3) {
            KLog.i("ModuleViewHolder commColChannelView");
            if (commColChannelView == null) {
                KLog.i("ModuleViewHolder commColChannelView==null");
                commColChannelView = (CommColChannelView) PreLoadModuleViewHelper.getInstance().getModuleViewById(moduleEntity.getId());
                if (commColChannelView == null) {
                    commColChannelView = new CommColChannelView(context);
                    commColChannelView.setModuleId(moduleEntity.getId());
                    commColChannelView.initData();
                } else {
                    // The preloaded view is removed from the helper so it is not reused elsewhere,
                    // and it is added as it is, without initData.
                    PreLoadModuleViewHelper.getInstance().removeModuleViewById(moduleEntity.getId());
                }
                rootll.addView(commColChannelView);
            } else {
                KLog.i("ModuleViewHolder commColChannelView refresh");
                commColChannelView.refreshData();
            }
        }
    }

}
