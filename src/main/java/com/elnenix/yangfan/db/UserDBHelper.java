/*
 * Creates, upgrades and hands out the app's single SQLite file through the platform open helper.
 * On first open the framework calls onCreate, which builds the full current schema with createDb.
 * When the stored version is lower than DATABASE_VERSION, onUpgrade runs upgradeDb, a chain of
 * steps that each move oldVersion up by one, either creating tables or adding columns through
 * addTableColumns, which reads the table's CREATE text from sqlite_master first. Most schema
 * statements are wrapped so that a failure is logged and the remaining steps still run.
 * getdatabase keeps one writable handle and reuses it until it is closed.
 */
package com.elnenix.yangfan.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.galnefen.android.log.KLog;
import com.galnefen.android.util.SPUtil;
import com.elnenix.library.util.CommonUtil;
import com.elnenix.yangfan.AppApplication;
import com.elnenix.yangfan.db.dao.ModuleDao;
import com.elnenix.yangfan.db.dao.SectionDao;

/**
 * Call sites reach the schema through getdatabase; the framework alone calls onCreate and
 * onUpgrade, on the first open that needs them.
 */
public class UserDBHelper extends SQLiteOpenHelper {

    // 数据库文件的版本号
    private static final int DATABASE_VERSION = 22;

    /**
     * The same file name is passed to the framework in the constructor and to the copy routine in
     * copyDBFormRomToSDCard, so renaming it in one place only would make the copy target a
     * different file.
     */
    private static final String DBNAME = "yangfan.sqlite";

    private final int POINT_VERSION = 1;

    /**
     * Cached writable handle shared by every caller of getdatabase on this helper instance.
     */
    private SQLiteDatabase myDataBase;

    /**
     * Passing version 22 with a null cursor factory means the first open of an older file triggers
     * onUpgrade, and the first open with no file triggers onCreate.
     */
    public UserDBHelper(Context context) {
        super(context, DBNAME, null, DATABASE_VERSION);
    }

    /**
     * 获取读和写的数据库
     *
     * @return SQLiteDatabase
     */
    public SQLiteDatabase getdatabase() {
        // Reopens when no handle exists yet or another caller closed it; the first
        // getWritableDatabase call is also where onCreate or onUpgrade runs.
        if (myDataBase == null || !myDataBase.isOpen()) {
            myDataBase = getWritableDatabase();
        }
        return myDataBase;
    }

    /**
     * Runs only when the database file does not exist yet, so it must build every table at its
     * latest column layout rather than relying on upgradeDb.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {

        createDb(db);
    }

    /**
     * Swallows any error from the statement, so a bad CREATE leaves that one table missing while
     * the statements after it still execute.
     */
    private void createTable(SQLiteDatabase db, String sql) {
        try {
            db.execSQL(sql);
        } catch (Exception e) {
            KLog.e("创建" + sql + "出现异常", e);
        }
    }

    /**
     * The inequality check means equal versions do no work; every real migration is delegated to
     * upgradeDb with only the old version.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        if (newVersion != oldVersion) {
            upgradeDb(db, oldVersion);
        }
    }

    /**
     * Each block tests oldVersion <= N and then increments it, so one call runs every step from
     * the stored version to the end in order. For example, oldVersion 19 runs the 19 block,
     * becomes 20, runs the 20 block, becomes 21, then runs the 21 block. Version 1 or lower
     * instead drops and rebuilds everything, which discards all stored rows.
     */
    public void upgradeDb(SQLiteDatabase db, int oldVersion) {
        // 先删除所有的表，再重新建表
        if (oldVersion <= 1) {
            // The drop must come first because createDb uses IF NOT EXISTS and would otherwise
            // leave the old table layouts untouched.
            dropAllTable(db);
            createDb(db);
        } else {
            // addTableColumns skips a column whose name already appears in the table's DDL, so
            // rerunning this step does not fail.
            if (oldVersion <= 2) { // 增加新字段
                TableColumn tableColumn1 = new TableColumn();
                tableColumn1.name = "isnew";
                tableColumn1.type = TableColumn.TYPE_INT;
                addTableColumns(db, "t_category", tableColumn1);
                // Without this increment the next block's test would still compare against the old
                // value, and the chain would depend on the <= test alone to decide what runs.
                oldVersion++;
            }
            if (oldVersion <= 3) {
                // The drop error is only logged; the CREATE below still runs, and because it uses
                // IF NOT EXISTS, an undropped old table would keep its old columns.
                try {
                    db.execSQL("DROP TABLE IF EXISTS t_collection");
                } catch (Exception e) {
                    KLog.e("Exception", e);
                }
                // Recreating t_collection empties it, so saved collection rows are lost for anyone
                // upgrading from version 3 or lower.
                createTable(db,
                        "CREATE TABLE IF NOT EXISTS t_collection (id INTEGER PRIMARY KEY AUTOINCREMENT,userid TEXT,programid TEXT,programname TEXT,programcover TEXT,channelid TEXT,channelname TEXT,starttime TEXT,enttime TEXT,type INTEGER,pv INTEGER,comments INTEGER,address TEXT,contenturl TEXT,subtitle TEXT,bigimage TEXT,description TEXT,source TEXT,thumb TEXT,shareurl TEXT,topicid INTEGER,images TEXT,spacepic TEXT,banner TEXT,contentid TEXT,spaceid TEXT,modelid INTEGER,extinfo TEXT)");
                oldVersion++;
            }
            if (oldVersion <= 4) {
                TableColumn tableColumn2 = new TableColumn();
                tableColumn2.name = "channeltype";
                tableColumn2.type = TableColumn.TYPE_INT;
                TableColumn tableColumn3 = new TableColumn();
                tableColumn3.name = "sort";
                tableColumn3.type = TableColumn.TYPE_INT;
                // Both columns go through one call, so they share a single sqlite_master lookup.
                addTableColumns(db, "t_subscrip", tableColumn2, tableColumn3);
                oldVersion++;
            }
            if (oldVersion <= 5) {
                TableColumn tableColumn4 = new TableColumn();
                tableColumn4.name = "hostusericon";
                tableColumn4.type = TableColumn.TYPE_TEXT;
                addTableColumns(db, "t_subscrip", tableColumn4);
                oldVersion++;
            }
            if (oldVersion <= 6) {
                // Uses IF NOT EXISTS, so a database that already has t_notice keeps its rows.
                createTable(db,
                        "CREATE TABLE IF NOT EXISTS t_notice (id TEXT PRIMARY KEY,operatetype INTEGER,msgbody TEXT,isactive TEXT,closed INTEGER)");
                oldVersion++;
            }
            if (oldVersion <= 7) { // 增加新字段
                TableColumn tableColumn5 = new TableColumn();
                tableColumn5.name = "parentId";
                tableColumn5.type = TableColumn.TYPE_TEXT;
                TableColumn tableColumn6 = new TableColumn();
                tableColumn6.name = "contentUrl";
                tableColumn6.type = TableColumn.TYPE_TEXT;
                addTableColumns(db, "t_category", tableColumn5, tableColumn6);
                oldVersion++;
            }
            if (oldVersion <= 8) {
                createTable(db,
                        "CREATE TABLE IF NOT EXISTS t_mynotice (id INTEGER PRIMARY KEY,starttime TEXT,endtime TEXT,hasread INTEGER,isdelete INTEGER,isnewarrival INTEGER,userid TEXT,messageid TEXT,messagecontent TEXT,messagetype INTEGER)");
                oldVersion++;
            }
            // Versions 9 to 11 make no schema change here; these blocks only advance the counter
            // so the later steps line up.
            if (oldVersion <= 9) {
                oldVersion++;
            }
            if (oldVersion <= 10) {
                oldVersion++;
            }
            if (oldVersion <= 11) {
                oldVersion++;
            }
            if (oldVersion <= 12) {
                // t_mynotice is dropped and recreated with the same columns as the version 8 step,
                // which clears its rows.
                dropTable(db, "t_mynotice");
                createTable(db,
                        "CREATE TABLE IF NOT EXISTS t_mynotice (id INTEGER PRIMARY KEY,starttime TEXT,endtime TEXT,hasread INTEGER,isdelete INTEGER,isnewarrival INTEGER,userid TEXT,messageid TEXT,messagecontent TEXT,messagetype INTEGER)");
                oldVersion++;
            }
            if (oldVersion <= 13) {
                createTable(db,
                        "CREATE TABLE IF NOT EXISTS t_userbehavior (id INTEGER PRIMARY KEY AUTOINCREMENT,date TEXT,type INTEGER,tag TEXT,status TEXT,describe TEXT)");
                oldVersion++;
            }
            if (oldVersion <= 14) {
                createTable(db,
                        "CREATE TABLE IF NOT EXISTS t_alirecommend (id INTEGER PRIMARY KEY AUTOINCREMENT,content TEXT,contentId TEXT,type TEXT,timeNo TEXT,computerMark INTEGER,fromrescenter INTEGER)");
                oldVersion++;
            }
            // t_module is created here with plateId, channelSetId, contentNum and shopStyle
            // already present, so the later column steps find those names in the DDL and add
            // nothing.
            if (oldVersion <= 15) {
                createTable(db,
                        "CREATE TABLE IF NOT EXISTS t_commchannel (id INTEGER PRIMARY KEY AUTOINCREMENT,channelid TEXT,hostUserIcon TEXT,intotime TEXT,frequency INTEGER,topSet INTEGER,name TEXT)");
                createTable(db,
                        "CREATE TABLE IF NOT EXISTS t_section (id TEXT PRIMARY KEY,name TEXT,summary TEXT,type INTEGER,category INTEGER,icon TEXT,iconPress TEXT,orderNo INTEGER)");
                createTable(db,
                        "CREATE TABLE IF NOT EXISTS t_module (id TEXT PRIMARY KEY,name TEXT,summary TEXT,type INTEGER,style TEXT,url TEXT,dataType INTEGER,columnType INTEGER,display INTEGER,parentId TEXT,orderNo INTEGER,plateId TEXT,channelSetId TEXT,contentNum INTEGER,shopStyle INTEGER)");
                createTable(db,
                        "CREATE TABLE IF NOT EXISTS t_searchhistory (id INTEGER PRIMARY KEY AUTOINCREMENT,date TEXT,userid TEXT,islocal INTEGER,keyword TEXT)");
                oldVersion++;
            }
            if (oldVersion <= 16) {
                // Empties the saved configuration string and deletes all section and module rows
                // before adding plateId. The same three calls are repeated in the version 19 and
                // 21 steps.
                SPUtil.put(AppApplication.getApp(), "key_saved_app_conf_data", "");
                SectionDao.getDao().deleteAllData();
                ModuleDao.getDao().deleteAllData();
                TableColumn tbcl = new TableColumn();
                tbcl.type = TableColumn.TYPE_TEXT;
                tbcl.name = "plateId";
                addTableColumns(db, "t_module", tbcl);
                oldVersion++;
            }
            if (oldVersion <= 17) {
                // BIGINT takes INTEGER affinity in SQLite, so updatetime holds 64-bit integers.
                createTable(db,
                        "CREATE TABLE IF NOT EXISTS t_clickhistory (id INTEGER PRIMARY KEY AUTOINCREMENT,contentId TEXT,updatetime BIGINT)");
                oldVersion++;
            }
            if (oldVersion <= 18) {
                createTable(db,
                        "CREATE TABLE IF NOT EXISTS t_listen (id INTEGER PRIMARY KEY AUTOINCREMENT,contentid TEXT,type INTEGER,data TEXT,status INTEGER,createtime TEXT)");
                oldVersion++;
            }
            if (oldVersion <= 19) {
                SPUtil.put(AppApplication.getApp(), "key_saved_app_conf_data", "");
                SectionDao.getDao().deleteAllData();
                ModuleDao.getDao().deleteAllData();
                TableColumn tbcl = new TableColumn();
                tbcl.type = TableColumn.TYPE_TEXT;
                tbcl.name = "channelSetId";
                addTableColumns(db, "t_module", tbcl);
                oldVersion++;
            }
            if (oldVersion <= 20) {
                createTable(db,
                        "CREATE TABLE IF NOT EXISTS t_redpacket (id INTEGER PRIMARY KEY AUTOINCREMENT,redpacket_id TEXT,user_id TEXT,state INTEGER)");
                oldVersion++;
            }
            // This is the last step and does not increment oldVersion. A new version 23 step needs
            // an increment added here, or its <= 22 test would still pass only because 21 is less
            // than 22.
            if (oldVersion <= 21) {
                SPUtil.put(AppApplication.getApp(), "key_saved_app_conf_data", "");
                SectionDao.getDao().deleteAllData();
                ModuleDao.getDao().deleteAllData();
                TableColumn tbcl = new TableColumn();
                tbcl.type = TableColumn.TYPE_INT;
                tbcl.name = "contentNum";
                addTableColumns(db, "t_module", tbcl);
                // A fresh object is used for the second column. Adding the two columns in separate
                // calls means each call performs its own sqlite_master lookup and has its own
                // error handling.
                tbcl = new TableColumn();
                tbcl.type = TableColumn.TYPE_INT;
                tbcl.name = "shopStyle";
                addTableColumns(db, "t_module", tbcl);
            }
        }
    }

    /**
     * Builds the full latest schema. Every statement uses IF NOT EXISTS, so calling this on an
     * existing database only adds the tables it lacks. Each statement goes through createTable, so
     * one failure does not stop the rest.
     */
    public void createDb(SQLiteDatabase db) {
        // 创建缓存表
        createTable(db,
                "CREATE TABLE IF NOT EXISTS t_cache (id INTEGER PRIMARY KEY AUTOINCREMENT,url TEXT,params TEXT,result TEXT,extinfo TEXT)");
        // 创建类目表
        createTable(db,
                "CREATE TABLE IF NOT EXISTS t_category (id TEXT PRIMARY KEY,parentId TEXT,contentUrl TEXT,name TEXT,iconnormal TEXT,iconpress TEXT,display INTEGER,serversort TEXT,serverstyle INTEGER,extinfo TEXT,isnew INTEGER,columnType INTEGER)");
        // 创建收藏表
        createTable(db,
                "CREATE TABLE IF NOT EXISTS t_collection (id INTEGER PRIMARY KEY AUTOINCREMENT,userid TEXT,programid TEXT,programname TEXT,programcover TEXT,channelid TEXT,channelname TEXT,starttime TEXT,enttime TEXT,type INTEGER,pv INTEGER,comments INTEGER,address TEXT,contenturl TEXT,subtitle TEXT,bigimage TEXT,description TEXT,source TEXT,thumb TEXT,shareurl TEXT,topicid INTEGER,images TEXT,spacepic TEXT,banner TEXT,contentid TEXT,spaceid TEXT,modelid INTEGER,extinfo TEXT)");
        // 创建历史表
        createTable(db,
                "CREATE TABLE IF NOT EXISTS t_history (id INTEGER PRIMARY KEY AUTOINCREMENT,type INTEGER,contentid TEXT,contentname TEXT,contentcover TEXT,channelid TEXT,channelname TEXT,channellogo TEXT,channeldesc TEXT,starttime TEXT,enttime TEXT,createtime TEXT,duration TEXT,extinfo TEXT,channeltype TEXT,playDuration TEXT)");
        // 创建订阅表
        createTable(db,
                "CREATE TABLE IF NOT EXISTS t_subscription (id INTEGER PRIMARY KEY AUTOINCREMENT,userid TEXT,channelid TEXT,channelame TEXT,channellogo TEXT,channelsummery TEXT,channeltype INTEGER,programname TEXT,programcover TEXT,contenttype INTEGER,isbooked INTEGER,vflag INTEGER,status INTEGER,onlinecount INTEGER,participationcount INTEGER,viewcount INTEGER,bookcount INTEGER,subscribertime TEXT,coordinate TEXT,extinfo TEXT)");
        // 创建设置表
        createTable(db,
                "CREATE TABLE IF NOT EXISTS t_setting (id INTEGER PRIMARY KEY AUTOINCREMENT,type INTEGER,userid TEXT,commonkey TEXT,commonvalue TEXT,sort INTEGER,extinfo TEXT)");
        // 创建行为表
        createTable(db,
                "CREATE TABLE IF NOT EXISTS t_action (id INTEGER PRIMARY KEY AUTOINCREMENT,actiontype TEXT,actiontext TEXT,actiondesc TEXT,createtime TEXT,uploadstatus INTEGER,extinfo TEXT)");
        // 创建投稿表
        createTable(db,
                "CREATE TABLE IF NOT EXISTS t_contribution (id INTEGER PRIMARY KEY AUTOINCREMENT,userid TEXT,channelid TEXT,channelame TEXT,contributeid TEXT,contributename TEXT,contributetime TEXT,contributestate INTEGER,playurl TEXT,extinfo TEXT)");
        // 创建订阅表
        createTable(db,
                "CREATE TABLE IF NOT EXISTS t_subscrip (id INTEGER PRIMARY KEY AUTOINCREMENT,userid TEXT,channelid TEXT,channelame TEXT,channellogo TEXT,channeltype INTEGER,sort INTEGER,subscriptiontime TEXT,hostusericon TEXT,issynch INTEGER)");
        // 通知表
        createTable(db,
                "CREATE TABLE IF NOT EXISTS t_notice (id TEXT PRIMARY KEY,operatetype INTEGER,msgbody TEXT,isactive TEXT,closed INTEGER)");
        // 创建个人中心消息表
        createTable(db,
                "CREATE TABLE IF NOT EXISTS t_mynotice (id INTEGER PRIMARY KEY,starttime TEXT,endtime TEXT,hasread INTEGER,isdelete INTEGER,isnewarrival INTEGER,userid TEXT,messageid TEXT,messagecontent TEXT,messagetype INTEGER)");
        // 创建用户行为表
        createTable(db,
                "CREATE TABLE IF NOT EXISTS t_userbehavior (id INTEGER PRIMARY KEY AUTOINCREMENT,date TEXT,type INTEGER,tag TEXT,status TEXT,describe TEXT)");
        // 创建个人阿里推荐表
        createTable(db,
                "CREATE TABLE IF NOT EXISTS t_alirecommend (id INTEGER PRIMARY KEY AUTOINCREMENT,content TEXT,contentId TEXT,type TEXT,timeNo TEXT,computerMark INTEGER,fromrescenter INTEGER)");
        // 垂直频道表
        createTable(db,
                "CREATE TABLE IF NOT EXISTS t_commchannel (id INTEGER PRIMARY KEY AUTOINCREMENT,channelid TEXT,hostUserIcon TEXT,intotime TEXT,frequency INTEGER,topSet INTEGER,name TEXT)");
        // 版块表
        createTable(db,
                "CREATE TABLE IF NOT EXISTS t_section (id TEXT PRIMARY KEY,name TEXT,summary TEXT,type INTEGER,category INTEGER,icon TEXT,iconPress TEXT,orderNo INTEGER)");
        // 栏目表
        createTable(db,
                "CREATE TABLE IF NOT EXISTS t_module (id TEXT PRIMARY KEY,name TEXT,summary TEXT,type INTEGER,style TEXT,url TEXT,dataType INTEGER,columnType INTEGER,display INTEGER,parentId TEXT,orderNo INTEGER,plateId TEXT,channelSetId TEXT,contentNum INTEGER,shopStyle INTEGER)");
        // 搜索历史表
        createTable(db,
                "CREATE TABLE IF NOT EXISTS t_searchhistory (id INTEGER PRIMARY KEY AUTOINCREMENT,date TEXT,userid TEXT,islocal INTEGER,keyword TEXT)");
        // 点击内容历史表
        createTable(db,
                "CREATE TABLE IF NOT EXISTS t_clickhistory (id INTEGER PRIMARY KEY AUTOINCREMENT,contentId TEXT,updatetime BIGINT)");
        // 听表
        createTable(db,
                "CREATE TABLE IF NOT EXISTS t_listen (id INTEGER PRIMARY KEY AUTOINCREMENT,contentid TEXT,type INTEGER,data TEXT,status INTEGER,createtime TEXT)");
        // 红包表
        createTable(db,
                "CREATE TABLE IF NOT EXISTS t_redpacket (id INTEGER PRIMARY KEY AUTOINCREMENT,redpacket_id TEXT,user_id TEXT,state INTEGER)");
    }

    /**
     * 删除所有表
     */
    private void dropAllTable(SQLiteDatabase db) {
        // 删除表
        try {
            // 缓存表
            dropTable(db, "t_cache");
            // 类目表
            dropTable(db, "t_category");
            // 收藏表
            dropTable(db, "t_collection");
            // 历史表
            dropTable(db, "t_history");
            // 订阅频道表
            dropTable(db, "t_subscription");
            // 设置表
            dropTable(db, "t_setting");
            // 行为数据表
            dropTable(db, "t_action");
            // 投稿表
            dropTable(db, "t_contribution");
            // 频道表
            dropTable(db, "t_subscrip");
            // 通知表
            dropTable(db, "t_notice");
            // 个人中心消息表
            dropTable(db, "t_mynotice");
            // 用户行为表
            dropTable(db, "t_userbehavior");
            // 个人阿里推荐表
            dropTable(db, "t_alirecommend");
            // 垂直频道表
            dropTable(db, "t_commchannel");
            // 版块表
            dropTable(db, "t_section");
            // 栏目表
            dropTable(db, "t_module");
            // 搜索历史表
            dropTable(db, "t_searchhistory");
            // 已点击内容表
            dropTable(db, "t_clickhistory");
            // 听
            dropTable(db, "t_listen");
        } catch (Exception e) {
            // dropTable already catches its own errors, so this handler sees only failures raised
            // outside those calls.
            KLog.e("Exception", e);
        }
    }

    /**
     * IF EXISTS makes a missing table a no-op. The name is concatenated into the SQL without
     * brackets, unlike the ALTER statement built in addTableColumns.
     */
    public void dropTable(SQLiteDatabase db, String tableName) {
        try {
            db.execSQL("DROP TABLE IF EXISTS " + tableName);
        } catch (Exception e) {
            KLog.e("Exception", e);
        }
    }

    /**
     * 复制数据库到sd卡
     */
    public static void copyDBFormRomToSDCard() {
        // Static, so it can run without a helper instance. It resolves the context from the
        // application object and copies the file by name through CommonUtil.
        CommonUtil.copyDBFromRom2SDCard(AppApplication.getApp().getApplicationContext(), DBNAME);
    }

    /**
     * Describes one column to append: name, SQLite type text, and an optional default. The type
     * string is pasted verbatim after the bracketed name.
     */
    private class TableColumn {

        public static final String TYPE_INT = "INTEGER";

        public static final String TYPE_TEXT = "TEXT";

        /**
         * SQLite gives a TIMESTAMP declared type NUMERIC affinity.
         */
        public static final String TYPE_TIMESTAMP = "TIMESTAMP";

        public String name = "";

        public String type = "";

        /**
         * An empty value adds no DEFAULT clause. A non-empty value is wrapped in single quotes, so
         * the default is always written as a string literal.
         */
        public String defaultVal = "";

    }

    /**
     * 增加数据库字段
     */
    private void addTableColumns(SQLiteDatabase db, String tableName, TableColumn... tbcolumns) {
        // An empty table name or no columns only logs and returns without touching the database.
        if (!TextUtils.isEmpty(tableName) && tbcolumns != null && tbcolumns.length != 0) {
            // Reads the table's stored CREATE statement, which is the only source used to decide
            // whether a column already exists.
            String sql = "select sql from sqlite_master where type='table' AND name='" + tableName + "' ";

            Cursor info = null;
            try {
                info = db.rawQuery(sql, null);
                // A table that does not exist returns no row, so its requested columns are skipped
                // silently rather than raising an error.
                if (info != null && info.getCount() > 0) {
                    info.moveToFirst();
                    String tableDDL = info.getString(0);
                    if (!CommonUtil.isEmpty(tableDDL)) {
                        // Lowercasing both sides makes the match case-insensitive; for example,
                        // "channelSetId" matches "channelsetid" in the DDL.
                        tableDDL = tableDDL.toLowerCase();
                        KLog.i("tableDDL:" + tableDDL);
                        for (TableColumn tc : tbcolumns) {
                            // This is a plain substring test, so a name found anywhere in the DDL
                            // counts as present. With t_category's DDL, a column named sort would
                            // match inside serversort and would not be added.
                            if (!tableDDL.contains(tc.name.toLowerCase())) {
                                KLog.d("新增字段 :" + tc.name);
                                // Brackets quote both identifiers, and SQLite appends the new
                                // column after the existing ones.
                                String addColumnSql = "ALTER TABLE [" + tableName + "] ADD COLUMN [" + tc.name
                                        + "] " + tc.type;
                                if (!TextUtils.isEmpty(tc.defaultVal)) {
                                    addColumnSql = addColumnSql + " DEFAULT '" + tc.defaultVal + "'";
                                }
                                // An error here jumps to the catch, so any columns after the
                                // failing one in this call are not added.
                                db.execSQL(addColumnSql);
                            }
                        }
                    }
                }

            } catch (Exception e) {
                KLog.e("Exception", e);
            } finally {
                // Closing in finally releases the cursor on both the success path and the error
                // path.
                if (info != null) {
                    info.close();
                }
            }
        } else {
            KLog.d("参数不合法");
        }
    }

}
