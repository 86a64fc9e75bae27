/*
 * Keeps two kinds of search entries in one table, told apart by the islocal column. Local entries
 * (islocal 1) are the user's own searches, kept one row per keyword: saving an existing keyword
 * updates it, and a new keyword is inserted. Popular entries (islocal 0) come from the server and
 * are replaced as a whole set in one batch. Reads return beans converted from each row and drop
 * rows that convert to null.
 */
package com.elnenix.yangfan.db.dao;

import android.content.ContentProviderOperation;
import android.database.Cursor;

import com.galnefen.android.log.KLog;
import com.elnenix.yangfan.AppApplication;
import com.elnenix.yangfan.db.bean.SearchRecordBean;
import com.elnenix.yangfan.db.entity.SearchHistoryEntity;
import com.elnenix.yangfan.db.table.SearchHistoryTable;
import com.elnenix.yangfan.http.bean.PopularSearchRowsBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 添加搜索记录
 *
 */
public class SearchHistoryDao extends BaseDao {
    private static SearchHistoryDao dao;

    public static SearchHistoryDao getDao() {
        if (dao == null) {
            dao = new SearchHistoryDao();
        }
        return dao;
    }

    private SearchHistoryDao() {
        super(AppApplication.getApp().getApplicationContext(), SearchHistoryTable.URI, SearchHistoryTable.select_columns);
    }

    /**
     * 存入或更新本地记录
     *
     * @param bean 本地记录bean
     */
    public void saveLocalSearchRecord(SearchRecordBean bean) {

        if (bean == null) {
            return;
        }

        // Existence is checked on local rows only, so a keyword that also appears among popular
        // entries still gets its own local row.
        if (isLocalKeywordExist(bean.getKeyword())) {
            updateLocalRecord(bean);
        } else {
            insertLocalRecord(bean);
        }
    }

    /**
     * 保存热搜数据
     *
     * @param popData 热搜数据
     */
    public void savePopSearchData(List<PopularSearchRowsBean> popData) {
        if(popData==null){
            return;
        }

        KLog.d(String.format("popDataSize=%s", popData.size()));

        ArrayList<ContentProviderOperation> operations = new ArrayList<>();

        // 删除原有所有热搜
        operations.add(ContentProviderOperation
                .newDelete(SearchHistoryTable.URI)
                .withSelection("islocal = ?",
                        new String[]{"0"})
                .build());

        // 逐个插入后台返回热搜数据
        for (int i = 0; i < popData.size(); i++) {
            PopularSearchRowsBean bean = popData.get(i);
            // Null elements in the server list are skipped rather than inserted as empty rows.
            if (bean != null) {
                operations.add(ContentProviderOperation
                        .newInsert(SearchHistoryTable.URI)
                        .withValues(new SearchHistoryEntity(bean).toContentValue())
                        .build());
            }
        }
        applyBatch(operations);
    }

    /**
     * 获取热搜数据
     */
    public List<SearchRecordBean> getPopSearchData() {
        List<SearchRecordBean> list = new ArrayList<>();
        Cursor cursor = null;
        try {
            // No sort order is passed, so popular entries come back in whatever order the provider
            // returns them.
            cursor = query("islocal = ?", new String[]{"0"});
            if (cursorHasData(cursor) && cursor.moveToFirst()) {
                do {
                    SearchRecordBean searchRecordBean = new SearchHistoryEntity(cursor).toSearchHistoryBean();
                    if (searchRecordBean != null) {
                        list.add(searchRecordBean);
                    }
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            KLog.e(e);
        } finally {
            closeCursor(cursor);
        }
        return list;
    }

    /**
     * 获取最近10条本地搜索记录
     *
     * @return list
     */
    public List<SearchRecordBean> getLatestLocalSearchHis() {
        List<SearchRecordBean> list = new ArrayList<>();
        Cursor cursor = null;
        try {
            // The LIMIT is appended to the sort order text, giving the 10 newest local searches by
            // date; with 25 stored rows only the latest 10 are read.
            cursor = query("islocal = ?", new String[]{"1"},
                    "date DESC LIMIT 10");
            if (cursorHasData(cursor) && cursor.moveToFirst()) {
                do {
                    SearchRecordBean searchRecordBean = new SearchHistoryEntity(cursor).toSearchHistoryBean();
                    if (searchRecordBean != null) {
                        list.add(searchRecordBean);
                    }
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            KLog.e(e);
        } finally {
            closeCursor(cursor);
        }
        return list;
    }

    /**
     * 是否已经存在关键字
     *
     * @param keyword 关键字
     * @return true存在， false不存在
     */
    private boolean isLocalKeywordExist(String keyword) {
        Cursor cursor = query("keyword = ? AND islocal = ?",
                new String[]{keyword, "1"});
        // True as soon as the cursor holds any row. The cursor is closed right after, before the
        // result is used.
        boolean exist = cursorHasData(cursor);
        closeCursor(cursor);
        return exist;
    }

    /**
     * 更新
     *
     * @param bean 记录
     */
    private void updateLocalRecord(SearchRecordBean bean) {
        KLog.d(String.format("update:%s", bean.getKeyword()));
        // Every local row with this keyword is overwritten with values built from the new bean.
        update("keyword = ? AND islocal = ?",
                new String[]{bean.getKeyword(), "1"}, new SearchHistoryEntity(bean).toContentValue());
    }

    /**
     * 插入记录
     *
     * @param bean 记录
     */
    private void insertLocalRecord(SearchRecordBean bean) {
        KLog.d(String.format("insert:%s", bean.getKeyword()));
        insert(new SearchHistoryEntity(bean).toContentValue());
    }
}
