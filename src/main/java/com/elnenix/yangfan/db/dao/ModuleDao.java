/*
 * Keeps a tree of modules in a content-provider-backed table, where each row carries an id, a
 * parentId link, an order number, a plate id and a column type. Beans from the network become
 * ModuleEntity rows and are written in ContentProviderOperation batches. Reads turn cursor rows
 * back into ModuleEntity objects and close the cursor in a finally block. Columns of type 2 are
 * local columns: updateAllLocColumn replaces one such column and its children, and the last
 * helpers collect their ids. List lookups that find nothing return null rather than an empty list.
 */
package com.elnenix.yangfan.db.dao;

import android.content.ContentProviderOperation;
import android.database.Cursor;
import android.text.TextUtils;

import com.galnefen.android.log.KLog;
import com.elnenix.yangfan.AppApplication;
import com.elnenix.yangfan.db.entity.ModuleEntity;
import com.elnenix.yangfan.db.table.ModuleTable;
import com.elnenix.yangfan.http.bean.ModuleDataBean;
import com.elnenix.yangfan.http.bean.SimpleColumnBean;

import java.util.ArrayList;
import java.util.List;

public class ModuleDao extends BaseDao {

    private static ModuleDao mDao;

    /**
     * Creates the single instance on first call; the constructor is private, so this is the only
     * way to get one.
     */
    public static ModuleDao getDao() {
        if (mDao == null)
            mDao = new ModuleDao();
        return mDao;
    }

    private ModuleDao() {
        super(AppApplication.getApp().getApplicationContext(), ModuleTable.URI, ModuleTable.select_columns);
    }

    public void deleteAllData() {
        // No selection or arguments are given, so the delete is not limited to any parent or
        // plate.
        delete(null, null);
    }

    /**
     * Null or empty input returns before any batch is built.
     */
    public void batchInsertBeans(String parentId, List<ModuleDataBean> dataBeans) {
        if (dataBeans == null || dataBeans.size() == 0)
            return;
        ArrayList<ContentProviderOperation> operations = new ArrayList<ContentProviderOperation>();
        for (int i = 0; i < dataBeans.size(); i++) {
            ModuleDataBean bean = dataBeans.get(i);
            if (bean != null) {
                // Beans that already carry a parentId keep it, and the rest get the given
                // parentId. This changes the caller's bean objects.
                if (TextUtils.isEmpty(bean.getParentId())) {
                    bean.setParentId(parentId);
                }
                ContentProviderOperation operation = ContentProviderOperation.newInsert(ModuleTable.URI).withValues(new ModuleEntity(bean).toContentValue()).build();
                operations.add(operation);
            }
        }
        // All inserts go through one applyBatch call rather than one insert per bean.
        applyBatch(operations);
    }


    public List<ModuleEntity> getDirectSubModuleEntities(String parentID) {
        Cursor cursor = null;
        List<ModuleEntity> dataList = null;
        try {
            // Children come back sorted by orderNo.
            cursor = query("parentId = ? ", new String[]{parentID}, "orderNo");
            if (cursorHasData(cursor) && cursor.moveToFirst()) {
                dataList = new ArrayList<>();
                do {
                    ModuleEntity moduleEntity = new ModuleEntity(cursor);
                    dataList.add(moduleEntity);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            KLog.e(e);
        } finally {
            closeCursor(cursor);
        }
        // Null, not an empty list, when the parent has no children or the query throws.
        return dataList;
    }

    public ModuleEntity getModuleEntities(String moduleID) {
        Cursor cursor = null;
        ModuleEntity data = null;
        try {
            // Only the first row matching the id is read.
            cursor = query("id = ? ", new String[]{moduleID}, "orderNo");
            if (cursorHasData(cursor) && cursor.moveToFirst()) {
                data = new ModuleEntity(cursor);
            }
        } catch (Exception e) {
            KLog.e(e);
        } finally {
            closeCursor(cursor);
        }
        return data;
    }

    // Follows parent links until no module with the current id exists
    public String getModuleRootID(String moduleId) {
        // Parent links must not form a cycle, or the loop never ends. The result is the first id
        // that has no row: if A's parentId is B and B has no row, asking for A returns B. An id
        // that has no row comes back unchanged.
        String rootId = moduleId;
        ModuleEntity data = null;
        do {
            data = getModuleEntities(rootId);
            if (data != null) {
                rootId = data.getParentId();
            }
        } while (data != null);
        return rootId;
    }

    public void delModulesByParentId(String parentId) {
        // An empty id returns without deleting.
        if (!TextUtils.isEmpty(parentId)) {
            int count = delete("parentId = ?", new String[]{parentId});
            KLog.i("delModulesByParentId count:" + count);
        }
    }

    public void delModulesByPlateId(String plateId) {
        if (!TextUtils.isEmpty(plateId)) {
            int count = delete("plateId = ?", new String[]{plateId});
            KLog.i("delModulesByPlateId count:" + count);
        }
    }

    public void updateAllLocColumn(String olderId, SimpleColumnBean columnBean) {
        ArrayList<ContentProviderOperation> operations = new ArrayList<ContentProviderOperation>();
        // Children of both the old and the new column id are deleted right away, before the batch
        // runs, so the inserts below do not pile onto children left from an earlier save.
        delModulesByParentId(olderId);
        delModulesByParentId(columnBean.getColumnId());
        // Renames the old column row in place: the row whose id is olderId takes the new column id
        // and name.
        ContentProviderOperation parentContentProviderOperation = ContentProviderOperation.
                newUpdate(ModuleTable.URI).withSelection("id = ?", new String[]{olderId}).
                withValue("id", columnBean.getColumnId()).withValue("name", columnBean.getColumnName()).build();
        operations.add(parentContentProviderOperation);
        List<ModuleDataBean> dataBeans = columnBean.getModules();
        if (dataBeans != null && dataBeans.size() > 0) {
            for (int i = 0; i < dataBeans.size(); i++) {
                ModuleDataBean bean = dataBeans.get(i);
                if (bean != null) {
                    // Every new module is attached to the new column id, overriding any parentId
                    // the bean carried.
                    bean.setParentId(columnBean.getColumnId());
                    ContentProviderOperation operation = ContentProviderOperation.newInsert(ModuleTable.URI).withValues(new ModuleEntity(bean).toContentValue()).build();
                    operations.add(operation);
                }
            }
        }
        applyBatch(operations);
    }

    public List<ModuleEntity> getLocColumn(String parentId) {
        Cursor cursor = null;
        List<ModuleEntity> dataList = null;
        try {
            if (TextUtils.isEmpty(parentId)) {
                // Column type 2 marks a local column; with no parentId, local columns under every
                // parent are returned.
                cursor = query("columnType = ?", new String[]{String.valueOf(2)});
            } else {
                cursor = query("columnType = ? AND parentId = ?", new String[]{String.valueOf(2), parentId});
            }
            if (cursorHasData(cursor) && cursor.moveToFirst()) {
                dataList = new ArrayList<>();
                do {
                    ModuleEntity moduleEntity = new ModuleEntity(cursor);
                    dataList.add(moduleEntity);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            KLog.e(e);
        } finally {
            closeCursor(cursor);
        }
        return dataList;
    }

    public String getAllLocColumnIds() {
        String locColumnIds = "";
        List<ModuleEntity> locColumns = getLocColumn("");
        if (locColumns != null && locColumns.size() > 0) {
            for (ModuleEntity entity : locColumns) {
                if (!TextUtils.isEmpty(entity.getId())) {
                    // Ids are joined with commas and the trailing comma is cut off: ids a and b
                    // build "a,b,", which is returned as "a,b".
                    locColumnIds += entity.getId() + ",";
                }
            }
            if (locColumnIds.length() > 0) {
                return locColumnIds.substring(0, locColumnIds.length() - 1);
            }
        }
        // Null when there are no local columns or none of them has a non-empty id.
        return null;
    }

    public String getCurLocColumnId(String parentId) {
        KLog.i(parentId);
        String columnId = null;
        List<ModuleEntity> locColumns = getLocColumn(parentId);
        // Picks the first local column under this parent; because the query above is unordered,
        // this code does not fix which one comes first.
        if (locColumns != null && locColumns.size() > 0 && locColumns.get(0) != null) {
            columnId = locColumns.get(0).getId();
        }
        return columnId;
    }

}
