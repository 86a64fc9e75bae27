/*
 * Binds a type-1 module as a FocusPicsView. The first bind reuses a view preloaded for the module
 * id, or builds a new one with the module style. On a later bind, a channel page with a different
 * style rebuilds the view; otherwise the data load is posted again. isInChnPage picks the data
 * path: showDataInChnPage uses the given entity, and the other path calls initData after
 * setModuleId.
 */
package com.elnenix.yangfan.ui.viewholder;

import android.content.Context;
import android.view.View;

import com.galnefen.android.log.KLog;
import com.elnenix.yangfan.db.entity.ModuleEntity;
import com.elnenix.yangfan.module.FocusPicsView;
import com.elnenix.yangfan.ui.activity.PreLoadModuleViewHelper;

//焦点图ViewHolder
public class ModuleFocusImgViewHolder extends ModuleBaseViewHolder {

    /**
     * Null until the first type-1 bind; replaced when the style changes on a channel page.
     */
    private FocusPicsView focusPicsView = null;

    public ModuleFocusImgViewHolder(View itemView) {
        super(itemView);

    }

    public void bindViewHolder(Context context, ModuleEntity moduleEntity, boolean isInChnPage) {
        bindViewHolder(context, moduleEntity, isInChnPage, false);
    }

    public void bindViewHolder(final Context context, final ModuleEntity moduleEntity, boolean isInChnPage, boolean preloadOrNot) {
        if (moduleEntity == null) {
            return;
        }
        if (moduleEntity.getType() == 1) {
            KLog.i("ModuleViewHolder focusPicsView");
            if (focusPicsView == null) {
                KLog.i("ModuleViewHolder focusPicsView==null");
                focusPicsView = (FocusPicsView) PreLoadModuleViewHelper.getInstance().getModuleViewById(moduleEntity.getId());
                if (focusPicsView == null) {
                    // The third constructor argument is the inverse of isInChnPage; round corners
                    // are always enabled.
                    focusPicsView = new FocusPicsView(context, moduleEntity.getStyle(), !isInChnPage);
                    focusPicsView.setShowRoundImg(true);   // 焦点图显示圆角
                    focusPicsView.setModuleId(moduleEntity.getId());
                    // On a channel page the entity's own data is shown directly; elsewhere
                    // initData runs.
                    if(isInChnPage){
                        focusPicsView.showDataInChnPage(moduleEntity);
                    }else{
                        focusPicsView.initData();
                    }
                } else {
                    // A taken preloaded view is dropped from the helper and used as it is.
                    PreLoadModuleViewHelper.getInstance().removeModuleViewById(moduleEntity.getId());
                }
                rootll.addView(focusPicsView);
            } else {
                // Style is compared only on a channel page. There a changed style means the old
                // view is removed and a new one built; off a channel page the old view is kept and
                // reloaded whatever the style.
                if (isInChnPage && !focusPicsView.getStrStyle().equals(moduleEntity.getStyle())) {
                    //传入的数据样式变了，需要重新创建一个
                    rootll.removeView(focusPicsView);
                    KLog.i("ModuleViewHolder focusPicsView reset");
                    focusPicsView = new FocusPicsView(context, moduleEntity.getStyle(), !isInChnPage);
                    focusPicsView.setShowRoundImg(true);   // 焦点图显示圆角
                    focusPicsView.setModuleId(moduleEntity.getId());
                    // The new view is added at once but filled later on the UI thread.
                    focusPicsView.post(new Runnable() {
                        @Override
                        public void run() {
                            if(isInChnPage){
                                focusPicsView.showDataInChnPage(moduleEntity);
                            }else{
                                focusPicsView.initData();
                            }
                        }
                    });
                    rootll.addView(focusPicsView);
                } else {
                    // With the same style, the existing view is reloaded later on the UI thread
                    // with the current entity.
                    focusPicsView.post(new Runnable() {
                        @Override
                        public void run() {
                            if(isInChnPage){
                                focusPicsView.showDataInChnPage(moduleEntity);
                            }else{
                                focusPicsView.initData();
                            }
                        }
                    });
                }
            }
        }
    }

    @Override
    public void refreshView() {
        super.refreshView();

        if(focusPicsView != null) {
            KLog.i("ModuleViewHolder focusPicsView refresh");
            // Refreshes the held view, if any, whenever the adapter calls refreshView.
            focusPicsView.refreshData();
        }
    }
}
