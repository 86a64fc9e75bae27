/*
 * Builds one view per direct sub-module of a column, chosen by module type, and caches it by
 * module id so that later code can take it with getModuleViewById or removeModuleViewById. Each
 * view gets its module id and runs initData before it is stored. When the context is a
 * LifecycleOwner, an observer drops that owner's views on ON_DESTROY.
 */
package com.elnenix.yangfan.ui.activity;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import com.elnenix.yangfan.component.CommColChannelView;
import com.elnenix.yangfan.db.dao.ModuleDao;
import com.elnenix.yangfan.db.entity.ModuleEntity;
import com.elnenix.yangfan.module.BraceAdView;
import com.elnenix.yangfan.module.FocusPicsView;
import com.elnenix.yangfan.module.HorizontalMenuView;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Builds the module views of a column ahead of time and keeps them in a static map keyed by module
 * id. The map is shared by every caller until the views are removed, or until the activity they
 * were built with is destroyed.
 */
public class PreLoadModuleViewHelper {

    /**
     * Static, so every instance and every call share it; a later load storing the same module id
     * replaces the earlier view.
     */
    private static Map<String, View> moduleViewMap = new HashMap<>();

    private static PreLoadModuleViewHelper INSTANCE = null;

    /**
     * Created on first call and reused afterwards.
     */
    public static PreLoadModuleViewHelper getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new PreLoadModuleViewHelper();
        }
        return INSTANCE;
    }

    /**
     * 预加载模块view缓存至map
     *
     * @param columnId
     */
    public void loadModulesViewInColumn(Context context, String columnId) {
        // An empty column id, or a column without sub-modules, returns before any observer is
        // added or the map changes.
        if (TextUtils.isEmpty(columnId)) {
            return;
        }
        List<ModuleEntity> subModuleEntities = ModuleDao.getDao().getDirectSubModuleEntities(columnId);
        if (subModuleEntities == null || subModuleEntities.size() <= 0) {
            return;
        }

        // The views hold the context, so those built with an activity leave the map when it is
        // destroyed rather than keep it alive.
        if (context instanceof LifecycleOwner) {
            ((LifecycleOwner) context).getLifecycle().addObserver(new LifecycleEventObserver() {
                @Override
                public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
                    if (event == Lifecycle.Event.ON_DESTROY) {
                        // Removal goes through the iterator, because removing through the map
                        // while walking its values would throw ConcurrentModificationException.
                        Iterator<View> views = moduleViewMap.values().iterator();
                        while (views.hasNext()) {
                            // An identity check: only views whose context is the destroyed owner
                            // itself are dropped.
                            if (views.next().getContext() == source) {
                                views.remove();
                            }
                        }
                    }
                }
            });
        }

        int moduleCnt = subModuleEntities.size();

        for (int i = 0; i < moduleCnt; i++) {
            ModuleEntity entity = subModuleEntities.get(i);
            int type = entity.getType();
            // Types 1, 2, 3 and 11 get a view; any other type is skipped and has no map entry.
            switch (type) {
                case 1:
                    // Only types 1 and 2 take the module style in their constructor.
                    FocusPicsView focusView = new FocusPicsView(context, entity.getStyle());
                    focusView.setShowRoundImg(true);
                    focusView.setModuleId(entity.getId());
                    focusView.initData();

                    this.addViewToMap(entity.getId(), focusView);
                    break;

                case 3:
                    CommColChannelView columnChannelView = new CommColChannelView(context);
                    columnChannelView.setModuleId(entity.getId());
                    columnChannelView.initData();

                    this.addViewToMap(entity.getId(), columnChannelView);
                    break;

                case 2:
                    HorizontalMenuView menuView = new HorizontalMenuView(context, entity.getStyle());
                    menuView.setModuleId(entity.getId());
                    menuView.initData();

                    this.addViewToMap(entity.getId(), menuView);
                    break;

                case 11:
                    BraceAdView braceAdView = new BraceAdView(context);
                    braceAdView.setModuleId(entity.getId());
                    braceAdView.initData();

                    this.addViewToMap(entity.getId(), braceAdView);
                    break;
            }
        }
    }

    /**
     * put replaces any view already stored under the same id.
     */
    private void addViewToMap(String id, View moduleView) {
        if (moduleViewMap != null) {
            moduleViewMap.put(id, moduleView);
        }
    }

    /**
     * Returns the cached view without removing it, or null for an empty or unknown id.
     */
    public View getModuleViewById(String moduleId) {
        if (!TextUtils.isEmpty(moduleId) && moduleViewMap != null && moduleViewMap.containsKey(moduleId)) {
            return moduleViewMap.get(moduleId);
        }
        return null;
    }

    /**
     * Takes the view out of the map and returns it, so a later get for that id returns null until
     * the column is loaded again.
     */
    public View removeModuleViewById(String moduleId) {
        if (!TextUtils.isEmpty(moduleId) && moduleViewMap != null && moduleViewMap.containsKey(moduleId)) {
            return moduleViewMap.remove(moduleId);
        }
        return null;
    }
}
