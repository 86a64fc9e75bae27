/*
 * Singleton cache of recommended content rows, stored through a content provider. Creating the
 * instance runs checkData once. checkData keeps the newest MAX_COUNT rows by id and records the
 * timeNo of the oldest row it keeps, for the next recommend request. insertContents bulk-inserts a
 * batch stamped with one timeNo and computerMark, and deleteRepeatData removes earlier rows by
 * contentId. getCacheContent reads pages newest first and updates hasMoreData, which isHasMoreData
 * reports.
 */
package com.elnenix.yangfan.db.dao;

import android.content.ContentValues;
import android.database.Cursor;

import com.galnefen.android.log.KLog;
import com.elnenix.yangfan.AppApplication;
import com.elnenix.yangfan.constant.Constants;
import com.elnenix.yangfan.db.table.AliRecommendTable;
import com.elnenix.yangfan.http.bean.ColumnContentBean;
import com.elnenix.yangfan.http.bean.SearchContentBean;

import java.util.ArrayList;
import java.util.List;

public class ALiContentCacheDao extends BaseDao {

    private static ALiContentCacheDao mDao = null;

    private static int MAX_COUNT = 200;// 最大缓存数量
    private static int PAGE_SIZE = 20;// 界面刷新一页显示多少

    /**
     * Read from column 4 of the oldest row that checkData keeps, so it marks the far end of the
     * cached range.
     */
    private String timeNo = "";// 用于推荐接口分页用
    private boolean hasMoreData = true;

    private ALiContentCacheDao() {
        super(AppApplication.getApp().getApplicationContext(), AliRecommendTable.URI,
                AliRecommendTable.select_columns);
        checkData();// 检查数据库缓存数量
    }

    /**
     * The first call builds the instance and so trims the table; later calls reuse it without
     * checking again.
     */
    public static ALiContentCacheDao getDao() {
        if (null == mDao) {
            mDao = new ALiContentCacheDao();
        }
        return mDao;
    }

    /**
     * 根据最大数量检查数据
     */
    public void checkData() {
        // When there are MAX_COUNT rows or fewer, deleteId stays 0 and the later "id < 0" delete
        // removes nothing, as long as ids are positive.
        int deleteId = 0;// 需要刷新偏移量的
        String where = "";// 数据库查询
        String[] selectionArgs = null;// 数据库查询
        String sortOrder = "id desc ";// 按主键id的降序

        Cursor cursor = query(where, selectionArgs, sortOrder);
        if (cursor != null && cursor.getCount() > 0) {
            KLog.i("miaolk 数据条数：" + cursor.getCount());

            // Example with 250 rows in id-descending order: position 199 is the 200th newest row.
            // Its id (column 0) becomes deleteId, so the 50 older rows with smaller ids are
            // deleted and that row itself is kept.
            if (cursor.getCount() > MAX_COUNT) {
                cursor.moveToPosition(MAX_COUNT - 1);
                int columnIndexOfId = 0;
                deleteId = cursor.getInt(columnIndexOfId);
                timeNo = cursor.getString(4);
            } else {
                // Under the limit, the last row in descending order is the oldest, and its timeNo
                // is kept for paging.
                cursor.moveToLast();
                timeNo = cursor.getString(4);
            }
        }
        if (cursor != null) {
            cursor.close();
        }
        where = "id < ? ";
        selectionArgs = new String[]{deleteId + ""};
        int count = delete(where, selectionArgs);
        KLog.i("miaolk 删除超过缓存上限数据条数：" + count + " timeNo:" + timeNo);
    }

    /**
     * @return the timeNo
     */
    public String getTimeNo() {
        return timeNo;
    }

    /**
     * @return the hasMoreData
     */
    public boolean isHasMoreData() {
        return hasMoreData;
    }

    /**
     * 删除重复数据库数据，根据推荐返回的内容id
     * @param contentIds
     * @return
     */
    public int deleteRepeatData(List<String> contentIds) {
        // Each id is deleted in a separate call, and count adds up the rows removed. A null or
        // empty list returns 0.
        int count = 0;
        if (null != contentIds && contentIds.size() > 0) {
            for (int i = 0; i < contentIds.size(); i++) {
                String where = "contentId =? ";
                String[] selectionArgs = {contentIds.get(i)};
                count += delete(where, selectionArgs);
            }
        }
        return count;
    }

    /**
     * 缓存推荐内容
     * @param list 推荐内容
     * @param timeNo 推荐内容的偏移量
     * @param computerMark 推荐请求的时间戳
     */
    public void insertContents(List<SearchContentBean> list, String timeNo, long computerMark) {
        if (null != list && list.size() > 0) {
            // Walking backwards means removing index k does not shift elements not yet visited.
            // The caller's list is changed in place.
            for (int k = list.size() - 1; k >= 0; k--) {// 去除空数据
                SearchContentBean tempBean = list.get(k);
                if (null == tempBean) {
                    list.remove(k);
                    continue;
                }
            }
            int size = list.size();
            ContentValues[] cv = new ContentValues[size];
            // Items are stored in reverse: with size 3, list[2] goes to cv[0] and list[0] to
            // cv[2]. The first list item is inserted last, gets the highest id, and so comes first
            // in the id-descending reads.
            for (int i = size - 1; i >= 0; i--) {
                SearchContentBean bean = list.get(i);
                if (null != bean) {
                    ContentValues values = new ContentValues();
                    values.put("contentId", bean.getContentId());
                    values.put("content", bean.getContent());
                    values.put("type", bean.getType());
                    values.put("fromrescenter", bean.isFromResCenter() ? 1 : 0);
                    values.put("timeNo", timeNo);
                    values.put("computerMark", computerMark);

                    cv[size - i - 1] = values;
                }
            }
            bulkInsert(cv);
        }
    }

    /**
     * 获取缓存内容
     * @param page 界面显示需要分页
     * @return
     */
    public List<ColumnContentBean> getCacheContent(int page) {
        List<ColumnContentBean> list = null;
        String where = "";// 数据库查询
        String[] selectionArgs = null;// 数据库查询
        // Pages count from 0. Page 2 gives "id desc limit 40, 20", which skips the 40 newest rows.
        String sortOrder = "id desc limit " + page * PAGE_SIZE + ", " + PAGE_SIZE;// 按主键id的降序,分页参数
        Cursor cursor = query(where, selectionArgs, sortOrder);
        if (cursorHasData(cursor)) {
            list = new ArrayList<ColumnContentBean>();
            // A short page marks the end. A full page sets hasMoreData back to true.
            if (cursor.getCount() < PAGE_SIZE) {
                hasMoreData = false;
            } else {
                hasMoreData = true;
            }
            while (cursor.moveToNext()) {
                ColumnContentBean bean = new ColumnContentBean();
                // Reading starts at column 1, skipping id. The order content, contentId, type,
                // timeNo, computerMark, fromrescenter must match the table's select columns, and
                // it puts timeNo at column 4 as checkData expects.
                int index = 1;
                bean.setContent(cursor.getString(index++));
                bean.setId(cursor.getString(index++));
                bean.setType(Constants.convertDataTypeFromSearch(cursor.getString(index++)));
                bean.setTimeNo(cursor.getString(index++));
                bean.setComputerMark(cursor.getLong(index++));
                bean.setFromResCenter(cursor.getInt(index++) > 0);
                list.add(bean);
            }
        } else {
            // An empty or failed query returns null rather than an empty list, and it also marks
            // that no more data is available.
            hasMoreData = false;
        }
        closeCursor(cursor);
        return list;
    }

}
