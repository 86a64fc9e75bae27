/*
 * Exposes the app's SQLite tables through one content authority. A static UriMatcher maps each
 * path to an int code, and query, insert, update and delete switch on that code to run the call
 * against the table of the same name on one shared SQLiteDatabase. Every entry point first calls
 * checkDatabase, which opens the connection lazily into the db field, so no call order is
 * required. After each write, observers are notified with a table URI plus the returned number.
 * Two category URIs run a fixed SQL join with per-user settings. applyBatch runs a whole batch
 * inside one transaction.
 */
package com.elnenix.yangfan.db;

import android.content.ContentProvider;
import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.OperationApplicationException;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.galnefen.android.log.KLog;
import com.elnenix.yangfan.db.table.ActionTable;
import com.elnenix.yangfan.db.table.AliRecommendTable;
import com.elnenix.yangfan.db.table.AnchorBehaviorTable;
import com.elnenix.yangfan.db.table.CacheTable;
import com.elnenix.yangfan.db.table.CategoryTable;
import com.elnenix.yangfan.db.table.ClickHistoryTable;
import com.elnenix.yangfan.db.table.CollectionTable;
import com.elnenix.yangfan.db.table.CommChannelTable;
import com.elnenix.yangfan.db.table.ContributionTable;
import com.elnenix.yangfan.db.table.HistoryTable;
import com.elnenix.yangfan.db.table.ListensTable;
import com.elnenix.yangfan.db.table.ModuleTable;
import com.elnenix.yangfan.db.table.MyNoticeTable;
import com.elnenix.yangfan.db.table.NoticeTable;
import com.elnenix.yangfan.db.table.RedPacketTable;
import com.elnenix.yangfan.db.table.SearchHistoryTable;
import com.elnenix.yangfan.db.table.SectionTable;
import com.elnenix.yangfan.db.table.SettingTable;
import com.elnenix.yangfan.db.table.SubscriptionTable;

import java.util.ArrayList;

/**
 * Each registered path is also the name of the table it serves, so adding a table means a matcher
 * entry plus a case in each of the four switches; a path without a case silently yields null or
 * -1.
 */
public class UserProvider extends ContentProvider {
    /**
     * Every matcher entry is registered under this authority, so a content URI only matches when
     * its host part equals this string exactly.
     */
    public static final String AUTHORITY = "com.elnenix.yangfan.db.UserProvider";
    public static final Uri USER_URI = Uri.parse("content://" + AUTHORITY);

    // 临时TABLE
    private static final int cache_table = 1000;
    // 版块表
    private static final int category_table = 2000;
    /**
     * Match code for QUERY_ALL_CATEGORY followed by one segment. query reads that segment as the
     * user id bound into the category and settings join.
     */
    private static final int query_all_category = 2001;
    /**
     * Public so callers can build the category URIs themselves: QUERY_ALL_CATEGORY/<userid> for
     * all categories, or QUERY_ALL_CATEGORY/<userid>/<parentId> for one parent's children.
     */
    public static final String QUERY_ALL_CATEGORY = "query_page_notices";
    /**
     * Match code for the two-segment form. query binds the first segment as the user id and the
     * second as parentId.
     */
    private static final int query_parent_category = 2002;
    // 收藏表
    private static final int collection_table = 3000;
    // 历史表
    private static final int history_table = 4000;
    // 订阅表
    private static final int subscription_table = 6000;
    // 设置表
    private static final int setting_table = 7000;
    /**
     * Matched by the path t_action, and served like the other plain tables.
     */
    private static final int action_table = 8000;
    // 投稿表
    private static final int contribution_table = 9000;
    // 通知表
    private static final int notice_table = 12000;
    // 我的消息通知表
    private static final int mynotice_table = 13000;
    // 用户行为表
    private static final int behavior_table = 14000;
    // 推荐表
    private static final int content_cache_table = 15000;
    // 公共频道表
    private static final int commchannel_table = 16000;
    // 栏目
    private static final int section_table = 17000;
    // 模块
    private static final int module_table = 18000;
    // 快捷搜索条件
    private static final int search_table = 19000;
    // 点击历史表
    private static final int click_history_table = 20000;
    // 音频
    private static final int listen_table = 21000;
    // 预约直播表
    private static final int subscripte_table = 10000;
    // 红包表
    private static final int redpacket_table = 22000;

    /**
     * Single connection shared by all operations, filled and refilled only by checkDatabase.
     * Because applyBatch's base implementation calls back into insert, update and delete, those
     * calls reuse this same field and fall inside the open transaction.
     */
    private SQLiteDatabase db;

    /**
     * Synchronized so that concurrent callers cannot both see a null or closed db and each open a
     * helper. Returns false only when the helper hands back null. Callers then give up at once,
     * returning null from query, insert and applyBatch, and -1 from delete and update.
     */
    public synchronized boolean checkDatabase() {
        // Also reopens when the connection was closed, so a database closed elsewhere is replaced
        // on the next call rather than used closed.
        if (db == null || !db.isOpen()) {
            db = new UserDBHelper(getContext()).getdatabase();
        }
        return db != null;
    }

    /**
     * Built once in the static block when the class loads, then only read by the CRUD methods.
     */
    private static final UriMatcher uriMatcher;

    static {
        // Any URI not added below matches NO_MATCH. No switch has a case for it, so query returns
        // null, insert returns null and delete and update return -1 without touching the database.
        uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
        uriMatcher.addURI(AUTHORITY, "t_cache", cache_table);
        uriMatcher.addURI(AUTHORITY, "t_category", category_table);
        // "*" matches exactly one path segment of any text. So QUERY_ALL_CATEGORY/u42 gives 2001
        // and QUERY_ALL_CATEGORY/u42/5 gives 2002; the two patterns cannot match the same URI
        // because their segment counts differ.
        uriMatcher.addURI(AUTHORITY, QUERY_ALL_CATEGORY + "/*", query_all_category);
        uriMatcher.addURI(AUTHORITY, QUERY_ALL_CATEGORY + "/*/*", query_parent_category);
        uriMatcher.addURI(AUTHORITY, "t_collection", collection_table);
        uriMatcher.addURI(AUTHORITY, "t_history", history_table);
        uriMatcher.addURI(AUTHORITY, "t_subscription", subscription_table);
        uriMatcher.addURI(AUTHORITY, "t_setting", setting_table);
        uriMatcher.addURI(AUTHORITY, "t_action", action_table);
        uriMatcher.addURI(AUTHORITY, "t_contribution", contribution_table);
        // The path t_subscrip maps to code 10000. It is a separate table from t_subscription,
        // which maps to 6000.
        uriMatcher.addURI(AUTHORITY, "t_subscrip", subscripte_table);
        uriMatcher.addURI(AUTHORITY, "t_notice", notice_table);
        uriMatcher.addURI(AUTHORITY, "t_mynotice", mynotice_table);
        uriMatcher.addURI(AUTHORITY, "t_userbehavior", behavior_table);
        // The path t_alirecommend is served under the code named content_cache_table; the table
        // name is the path, not the code name.
        uriMatcher.addURI(AUTHORITY, "t_alirecommend", content_cache_table);
        uriMatcher.addURI(AUTHORITY, "t_commchannel", commchannel_table);
        uriMatcher.addURI(AUTHORITY, "t_section", section_table);
        uriMatcher.addURI(AUTHORITY, "t_module", module_table);
        uriMatcher.addURI(AUTHORITY, "t_searchhistory", search_table);
        uriMatcher.addURI(AUTHORITY, "t_clickhistory", click_history_table);
        uriMatcher.addURI(AUTHORITY, "t_listen", listen_table);
        uriMatcher.addURI(AUTHORITY, "t_redpacket", redpacket_table);
    }

    @Override
    public boolean onCreate() {
        // Does no work at start-up and reports success. The database is opened on the first CRUD
        // call through checkDatabase instead.
        return true;
    }

    @Override
    public String getType(Uri uri) {
        // The match result is discarded, so every URI, matched or not, reaches the exception
        // below; getType never returns a MIME type.
        uriMatcher.match(uri);
        throw new IllegalArgumentException("Unsupported URI: " + uri);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection,
                        String[] selectionArgs, String sortOrder) {
        // Stays null when the URI matches no case, so callers must handle a null cursor for
        // unknown paths as well as for an unavailable database.
        Cursor cursor = null;
        // Returns null before matching when no connection could be opened.
        if (!checkDatabase()) {
            return null;
        }
        // The plain table cases forward projection, selection, selectionArgs and sortOrder
        // unchanged to SQLiteDatabase.query, with no GROUP BY or HAVING. Callers therefore write
        // raw column conditions and bind values through selectionArgs.
        switch (uriMatcher.match(uri)) {
            case cache_table:
                cursor = db.query("t_cache", projection, selection,
                        selectionArgs, null, null, sortOrder);
                break;
            case category_table:
                cursor = db.query("t_category", projection, selection,
                        selectionArgs, null, null, sortOrder);
                break;
            // This case and the next ignore the caller's projection, selection and sortOrder
            // entirely. The columns and order come from the fixed SQL.
            case query_all_category:
                //查所有
                String sql = "select t.id as id,t.parentId as parentId,t.contentUrl as contentUrl,t.name as name,t.iconnormal as iconnormal,t.iconpress as iconpress,t.display as display,t.serverstyle as serverstyle,t.isnew as isnew,t.extinfo as extinfo,(case when t.commonvalue is null then t.serversort else t.commonvalue end ) as serversort, columnType as columnType from (select g.*,s.type,s.commonkey,s.commonvalue,s.userid from "
                        + "t_category" + " g left join " + "t_setting" + " s on s.type=1 and g.id=s.commonkey and s.userid=? ) t order by display desc, serversort";
                // The SQL left-joins each category to the settings row with type 1 whose commonkey
                // equals the category id for the given user. When that row exists, its commonvalue
                // replaces serversort; otherwise the server value stays. Example: category 7 with
                // serversort 3 and a user setting commonvalue 1 sorts as 1. Rows are ordered by
                // display descending, then by that effective sort. Only the SQL text is logged,
                // not the bound user id.
                KLog.d(sql);
                // Segment 0 is the QUERY_ALL_CATEGORY prefix, so segment 1 is the user id. For
                // QUERY_ALL_CATEGORY/u42 the placeholder binds "u42". The matcher guarantees this
                // segment exists.
                cursor = db.rawQuery(sql, new String[]{uri.getPathSegments().get(1)});
                break;
            // Same join and ordering as above, restricted with an outer WHERE to rows whose
            // parentId equals the last path segment.
            case query_parent_category:
                //按父级查
                String sql2 = "select t.id as id,t.parentId as parentId,t.contentUrl as contentUrl,t.name as name,t.iconnormal as iconnormal,t.iconpress as iconpress,t.display as display,t.serverstyle as serverstyle,t.isnew as isnew,t.extinfo as extinfo,(case when t.commonvalue is null then t.serversort else t.commonvalue end ) as serversort, columnType as columnType from (select g.*,s.type,s.commonkey,s.commonvalue,s.userid from "
                        + "t_category" + " g left join " + "t_setting" + " s on s.type=1 and g.id=s.commonkey and s.userid=?) t where parentId=? " + "order by display desc,serversort";
                KLog.d(sql2);
                // Arguments bind in placeholder order: the user id in the join comes first,
                // parentId in the WHERE second. QUERY_ALL_CATEGORY/u42/5 binds userid "u42" and
                // parentId "5", both passed as strings.
                cursor = db.rawQuery(sql2, new String[]{uri.getPathSegments().get(1), uri.getPathSegments().get(2)});
                break;
            case collection_table:
                cursor = db.query("t_collection", projection, selection,
                        selectionArgs, null, null, sortOrder);
                break;
            case history_table:
                cursor = db.query("t_history", projection, selection,
                        selectionArgs, null, null, sortOrder);
                break;
            case subscription_table:
                cursor = db.query("t_subscription", projection, selection,
                        selectionArgs, null, null, sortOrder);
                break;
            case setting_table:
                cursor = db.query("t_setting", projection, selection,
                        selectionArgs, null, null, sortOrder);
                break;
            case action_table:
                cursor = db.query("t_action", projection, selection,
                        selectionArgs, null, null, sortOrder);
                break;
            case contribution_table:
                cursor = db.query("t_contribution", projection, selection,
                        selectionArgs, null, null, sortOrder);
                break;
            case subscripte_table:
                cursor = db.query("t_subscrip", projection, selection,
                        selectionArgs, null, null, sortOrder);
                break;
            case notice_table:
                cursor = db.query("t_notice", projection, selection,
                        selectionArgs, null, null, sortOrder);
                break;
            case mynotice_table:
                cursor = db.query("t_mynotice", projection, selection,
                        selectionArgs, null, null, sortOrder);
                break;
            case behavior_table:
                cursor = db.query("t_userbehavior", projection, selection,
                        selectionArgs, null, null, sortOrder);
                break;
            case content_cache_table:
                cursor = db.query("t_alirecommend", projection, selection,
                        selectionArgs, null, null, sortOrder);
                break;
            case commchannel_table:
                cursor = db.query("t_commchannel", projection, selection,
                        selectionArgs, null, null, sortOrder);
                break;
            case section_table:
                cursor = db.query("t_section", projection, selection,
                        selectionArgs, null, null, sortOrder);
                break;
            case module_table:
                cursor = db.query("t_module", projection, selection,
                        selectionArgs, null, null, sortOrder);
                break;
            case search_table:
                cursor = db.query("t_searchhistory", projection, selection,
                        selectionArgs, null, null, sortOrder);
                break;
            case click_history_table:
                cursor = db.query("t_clickhistory", projection, selection,
                        selectionArgs, null, null, sortOrder);
                break;
            case listen_table:
                cursor = db.query("t_listen", projection, selection,
                        selectionArgs, null, null, sortOrder);
                break;
            case redpacket_table:
                cursor = db.query("t_redpacket", projection, selection,
                        selectionArgs, null, null, sortOrder);
                break;
        }

        // Null for an unmatched URI; otherwise the caller owns the cursor and must close it.
        return cursor;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // Kept at -1 when no case matches, so the check below returns null for unknown URIs.
        long nRowID = -1;
        if (!checkDatabase()) {
            return null;
        }
        switch (uriMatcher.match(uri)) {
            case cache_table:
                // SQLiteDatabase.insert returns the new row id, or -1 on failure. A -1 reaches
                // notifyChange, whose rowId > -1 test then skips the notification, so failed
                // inserts notify nobody.
                nRowID = db.insert("t_cache", null, values);
                notifyChange(CacheTable.URI, nRowID);
                break;
            case category_table:
                nRowID = db.insert("t_category", null, values);
                notifyChange(CategoryTable.URI, nRowID);
                break;
            case collection_table:
                nRowID = db.insert("t_collection", null, values);
                notifyChange(CollectionTable.URI, nRowID);
                break;
            case history_table:
                nRowID = db.insert("t_history", null, values);
                notifyChange(HistoryTable.URI, nRowID);
                break;
            case subscription_table:
                nRowID = db.insert("t_subscription", null, values);
                notifyChange(SubscriptionTable.URI, nRowID);
                break;
            case setting_table:
                nRowID = db.insert("t_setting", null, values);
                notifyChange(SettingTable.URI, nRowID);
                break;
            case action_table:
                nRowID = db.insert("t_action", null, values);
                notifyChange(ActionTable.URI, nRowID);
                break;
            case contribution_table:
                nRowID = db.insert("t_contribution", null, values);
                notifyChange(ContributionTable.URI, nRowID);
                break;
            case subscripte_table:
                nRowID = db.insert("t_subscrip", null, values);
                // Unlike the other cases, this one notifies on the caller's own URI with the row
                // id appended, not on a table URI constant.
                notifyChange(uri, nRowID);
                break;
            case notice_table:
                nRowID = db.insert("t_notice", null, values);
                notifyChange(NoticeTable.URI, nRowID);
                break;
            case mynotice_table:
                nRowID = db.insert("t_mynotice", null, values);
                notifyChange(MyNoticeTable.URI, nRowID);
                break;
            case behavior_table:
                nRowID = db.insert("t_userbehavior", null, values);
                notifyChange(AnchorBehaviorTable.URI, nRowID);
                break;
            case content_cache_table:
                nRowID = db.insert("t_alirecommend", null, values);
                notifyChange(AliRecommendTable.URI, nRowID);
                break;
            case commchannel_table:
                nRowID = db.insert("t_commchannel", null, values);
                notifyChange(CommChannelTable.URI, nRowID);
                break;
            case section_table:
                nRowID = db.insert("t_section", null, values);
                notifyChange(SectionTable.URI, nRowID);
                break;
            case module_table:
                nRowID = db.insert("t_module", null, values);
                notifyChange(ModuleTable.URI, nRowID);
                break;
            case search_table:
                nRowID = db.insert("t_searchhistory", null, values);
                notifyChange(SearchHistoryTable.URI, nRowID);
                break;
            case click_history_table:
                nRowID = db.insert("t_clickhistory", null, values);
                notifyChange(ClickHistoryTable.URI, nRowID);
                break;
            case listen_table:
                nRowID = db.insert("t_listen", null, values);
                notifyChange(ListensTable.URI, nRowID);
                break;
            case redpacket_table:
                nRowID = db.insert("t_redpacket", null, values);
                notifyChange(RedPacketTable.URI, nRowID);
                break;
        }

        // Null means nothing was inserted: the URI was unmatched or the insert failed. A row id of
        // 0 is also treated as failure here.
        if (nRowID <= 0) {
            return null;
        }

        // Returns the incoming URI unchanged, without the new row id. Only observers receive the
        // id, through the URI built in notifyChange.
        return uri;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // -1 lets callers tell "no database or unknown URI" apart from a successful delete that
        // removed 0 rows.
        int nRow = -1;

        if (!checkDatabase()) {
            return nRow;
        }
        switch (uriMatcher.match(uri)) {
            case cache_table:
                // db.delete returns the number of rows removed, and that count is what
                // notifyChange appends. Deleting 3 rows notifies CacheTable.URI/3, and deleting
                // none still notifies CacheTable.URI/0.
                nRow = db.delete("t_cache", selection, selectionArgs);
                notifyChange(CacheTable.URI, nRow);
                break;
            case category_table:
                nRow = db.delete("t_category", selection, selectionArgs);
                notifyChange(CategoryTable.URI, nRow);
                break;
            case collection_table:
                nRow = db.delete("t_collection", selection, selectionArgs);
                notifyChange(CollectionTable.URI, nRow);
                break;
            case history_table:
                nRow = db.delete("t_history", selection, selectionArgs);
                notifyChange(HistoryTable.URI, nRow);
                break;
            case subscription_table:
                nRow = db.delete("t_subscription", selection, selectionArgs);
                notifyChange(SubscriptionTable.URI, nRow);
                break;
            case setting_table:
                nRow = db.delete("t_setting", selection, selectionArgs);
                notifyChange(SettingTable.URI, nRow);
                break;
            case action_table:
                nRow = db.delete("t_action", selection, selectionArgs);
                notifyChange(ActionTable.URI, nRow);
                break;
            case contribution_table:
                nRow = db.delete("t_contribution", selection, selectionArgs);
                notifyChange(ContributionTable.URI, nRow);
                break;
            case subscripte_table:
                nRow = db.delete("t_subscrip", selection, selectionArgs);
                // As in insert, this case notifies on the caller's URI instead of a table
                // constant.
                notifyChange(uri, nRow);
                break;
            case notice_table:
                nRow = db.delete("t_notice", selection, selectionArgs);
                notifyChange(NoticeTable.URI, nRow);
                break;
            case mynotice_table:
                nRow = db.delete("t_mynotice", selection, selectionArgs);
                notifyChange(MyNoticeTable.URI, nRow);
                break;
            case behavior_table:
                nRow = db.delete("t_userbehavior", selection, selectionArgs);
                notifyChange(AnchorBehaviorTable.URI, nRow);
                break;
            case content_cache_table:
                nRow = db.delete("t_alirecommend", selection, selectionArgs);
                notifyChange(AliRecommendTable.URI, nRow);
                break;
            case commchannel_table:
                nRow = db.delete("t_commchannel", selection, selectionArgs);
                notifyChange(CommChannelTable.URI, nRow);
                break;
            case section_table:
                nRow = db.delete("t_section", selection, selectionArgs);
                notifyChange(SectionTable.URI, nRow);
                break;
            case module_table:
                nRow = db.delete("t_module", selection, selectionArgs);
                notifyChange(ModuleTable.URI, nRow);
                break;
            case search_table:
                nRow = db.delete("t_searchhistory", selection, selectionArgs);
                notifyChange(SearchHistoryTable.URI, nRow);
                break;
            case click_history_table:
                nRow = db.delete("t_clickhistory", selection, selectionArgs);
                notifyChange(ClickHistoryTable.URI, nRow);
                break;
            case listen_table:
                nRow = db.delete("t_listen", selection, selectionArgs);
                notifyChange(ListensTable.URI, nRow);
                break;
            case redpacket_table:
                nRow = db.delete("t_redpacket", selection, selectionArgs);
                notifyChange(RedPacketTable.URI, nRow);
                break;
        }
        // Count of deleted rows, or -1 when the database was unavailable or the URI matched no
        // case.
        return nRow;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection,
                      String[] selectionArgs) {

        // Same convention as delete: -1 for an unavailable database or an unmatched URI, otherwise
        // the count from SQLiteDatabase.update.
        int nRow = -1;
        if (!checkDatabase()) {
            return nRow;
        }
        switch (uriMatcher.match(uri)) {
            case cache_table:
                // The updated-row count, not a row id, is what gets appended to the notified URI.
                // Updating 2 rows notifies CacheTable.URI/2.
                nRow = db.update("t_cache", values, selection, selectionArgs);
                notifyChange(CacheTable.URI, nRow);
                break;
            case category_table:
                nRow = db.update("t_category", values, selection, selectionArgs);
                notifyChange(CategoryTable.URI, nRow);
                break;
            case collection_table:
                nRow = db.update("t_collection", values, selection, selectionArgs);
                notifyChange(CollectionTable.URI, nRow);
                break;
            case history_table:
                nRow = db.update("t_history", values, selection, selectionArgs);
                notifyChange(HistoryTable.URI, nRow);
                break;
            case subscription_table:
                nRow = db.update("t_subscription", values, selection, selectionArgs);
                notifyChange(SubscriptionTable.URI, nRow);
                break;
            case setting_table:
                nRow = db.update("t_setting", values, selection, selectionArgs);
                notifyChange(SettingTable.URI, nRow);
                break;
            case action_table:
                nRow = db.update("t_action", values, selection, selectionArgs);
                notifyChange(ActionTable.URI, nRow);
                break;
            case contribution_table:
                nRow = db.update("t_contribution", values, selection, selectionArgs);
                notifyChange(ContributionTable.URI, nRow);
                break;
            case subscripte_table:
                nRow = db.update("t_subscrip", values, selection, selectionArgs);
                // This case notifies on the caller's URI, matching insert and delete for the same
                // table.
                notifyChange(uri, nRow);
                break;
            case notice_table:
                nRow = db.update("t_notice", values, selection, selectionArgs);
                notifyChange(NoticeTable.URI, nRow);
                break;
            case mynotice_table:
                nRow = db.update("t_mynotice", values, selection, selectionArgs);
                notifyChange(MyNoticeTable.URI, nRow);
                break;
            case behavior_table:
                nRow = db.update("t_userbehavior", values, selection, selectionArgs);
                notifyChange(AnchorBehaviorTable.URI, nRow);
                break;
            case content_cache_table:
                nRow = db.update("t_alirecommend", values, selection, selectionArgs);
                notifyChange(AliRecommendTable.URI, nRow);
                break;
            case commchannel_table:
                nRow = db.update("t_commchannel", values, selection, selectionArgs);
                notifyChange(CommChannelTable.URI, nRow);
                break;
            case section_table:
                nRow = db.update("t_section", values, selection, selectionArgs);
                notifyChange(SectionTable.URI, nRow);
                break;
            case module_table:
                nRow = db.update("t_module", values, selection, selectionArgs);
                notifyChange(ModuleTable.URI, nRow);
                break;
            case search_table:
                nRow = db.update("t_searchhistory", values, selection, selectionArgs);
                notifyChange(SearchHistoryTable.URI, nRow);
                break;
            case click_history_table:
                nRow = db.update("t_clickhistory", values, selection, selectionArgs);
                notifyChange(ClickHistoryTable.URI, nRow);
                break;
            case listen_table:
                nRow = db.update("t_listen", values, selection, selectionArgs);
                notifyChange(ListensTable.URI, nRow);
                break;
            case redpacket_table:
                nRow = db.update("t_redpacket", values, selection, selectionArgs);
                notifyChange(RedPacketTable.URI, nRow);
                break;
        }
        // Number of updated rows, 0 when the selection matched nothing, or -1 as set above.
        return nRow;
    }

    /**
     * Overload taking an int, used by delete and update with their row counts. It returns quietly
     * when there is no Context or ContentResolver, so a write never fails just because
     * notification is impossible.
     */
    private void notifyChange(Uri uri, int rowId) {
        if (getContext() == null || getContext().getContentResolver() == null)
            return;
        // Negative values, including the -1 failure marker, are never broadcast; 0 and above are.
        // A null table URI is also skipped.
        if (rowId > -1 && uri != null) {
            // Appends the number as the last path segment. For example, row 12 on CacheTable.URI
            // becomes that URI followed by /12, which observers registered on the table URI with
            // descendants also receive.
            Uri uriID = ContentUris.withAppendedId(uri, rowId);
            // A null observer means no registered observer is excluded from the notification.
            getContext().getContentResolver().notifyChange(uriID, null);
        }
    }

    /**
     * Overload taking a long, used by insert with SQLiteDatabase.insert's row id. The guards and
     * URI building match the int version.
     */
    private void notifyChange(Uri uri, long rowId) {
        if (getContext() == null || getContext().getContentResolver() == null)
            return;
        if (rowId > -1 && uri != null) {
            Uri uriID = ContentUris.withAppendedId(uri, rowId);
            getContext().getContentResolver().notifyChange(uriID, null);
        }
    }

    //--------------------------------------------事务控制---------------------------------------------------------------
    @Override
    public ContentProviderResult[] applyBatch(ArrayList<ContentProviderOperation> operations) throws OperationApplicationException {
        // Returns null, not an empty array, when the database cannot be opened, before any
        // operation runs.
        ContentProviderResult[] results;
        if (!checkDatabase()) {
            return null;
        }
        // The transaction must begin before the base applyBatch runs. The base applies each
        // operation through this provider's insert, update and delete, which all use this db, so
        // the whole batch commits or rolls back as one unit.
        db.beginTransaction();
        try {
            // If any operation throws, the next line is skipped and the finally block rolls
            // everything back, and the exception still reaches the caller. Change notifications
            // sent by the individual writes go out during the batch, before the commit.
            results = super.applyBatch(operations);
            db.setTransactionSuccessful();
        } finally {
            // Always runs, so the transaction is closed even on failure. It commits only when
            // setTransactionSuccessful was reached.
            db.endTransaction();
        }
        return results;
    }
}
