/*
 * Keeps a read history for list items, goods and audio clips so that titles already opened can be
 * shown in a different color. A static map mirrors the keys stored through ClickHistoryDao, and
 * initReadCache must run first to fill it, because every lookup checks only the map. Each key
 * comes from addPrefix, built from a content type and an id; audio entries use albumId_audioId as
 * the id. The check methods only recolor a TextView. The set methods color it as read, then insert
 * a new record or refresh the time on an existing one.
 */
package com.elnenix.yangfan.helper;

import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

import com.elnenix.yangfan.R;
import com.elnenix.yangfan.constant.Constants;
import com.elnenix.yangfan.db.dao.ClickHistoryDao;
import com.elnenix.yangfan.http.bean.ChannelFindInnerBean;
import com.elnenix.yangfan.http.bean.ColumnContentBean;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ClickHistoryHelper {

    /**
     * Holds the prefixed keys already read. The values are always "1", so only the keys matter to
     * callers.
     */
    private static Map<String, String> contentIdMap = new HashMap<>();

    /**
     * Runs the DAO's checkData first, then replaces the map's whole contents with the ids the DAO
     * returns.
     */
    public static void initReadCache () {
        ClickHistoryDao.getDao().checkData();
        if (contentIdMap != null) {
            contentIdMap.clear();
            ClickHistoryDao.getDao().getAllContentIds(contentIdMap);
        }
    }

    public static void clearReadCache () {
        if (contentIdMap != null) {
            contentIdMap.clear();
        }
    }

    /**
     * Answers from memory only, so a key that is stored in the database but not yet loaded by
     * initReadCache counts as unread.
     */
    private static boolean hasRead (int contentType, String contentId) {
        String cacheContentId = addPrefix(contentType, contentId);
        if (contentIdMap.containsKey(cacheContentId)) {
            return true;
        }
        return false;
    }

    /**
     * Writes the database row first, then the map, so both hold the same prefixed key; the row
     * gets the time in seconds.
     */
    private static void addReadCache (int contentType, String contentId) {
        String cacheContentId = addPrefix(contentType, contentId);
        long curTime = getCurTime();
        ClickHistoryDao.getDao().insertItem(cacheContentId, curTime);
        contentIdMap.put(cacheContentId, "1");
    }

    private static void delReadCache (int contentType, String contentId) {
        String cacheContentId = addPrefix(contentType, contentId);
        ClickHistoryDao.getDao().deleteItem(cacheContentId);
        contentIdMap.remove(cacheContentId);
    }

    /**
     * The map is not touched here, because callers reach this only when hasRead already found the
     * key; only the stored time changes.
     */
    private static void updateReadCache(int contentType, String contentId) {
        String cacheContentId = addPrefix(contentType, contentId);
        long curTime = getCurTime();
        // 先删除再添加
        ClickHistoryDao.getDao().deleteItem(cacheContentId);
        ClickHistoryDao.getDao().insertItem(cacheContentId, curTime);
    }

    /**
     * Example: if the type converts to a non-empty string T, the id "42" becomes "T_42". If it
     * converts to an empty string, the key is just "42", so all such types share one key space.
     */
    private static String addPrefix(int contentType, String contentId) {
        String contentTypeStr = Constants.convertSearchTypeFromData(contentType);
        if (TextUtils.isEmpty(contentTypeStr)) {
            return contentId;
        }
        return contentTypeStr + "_" + contentId;
    }

    /**
     * Gives seconds, with the milliseconds dropped: 12345 ms becomes 12.
     */
    private static long getCurTime () {
        return System.currentTimeMillis()/1000;
    }


    /**
     * A null bean leaves the text color as it was. A null view or context skips the coloring, but
     * the lookup still runs.
     */
    public static void checkReadStatus (Context context, ColumnContentBean bean, TextView tv) {
        if (bean != null) {
            boolean hasRead = hasRead(bean.getType(), bean.getId());

            int colorResourceId = R.color.column_titile_color;
            if (hasRead) {
                colorResourceId = R.color.column_title_read_color;
            }

            if (tv != null && context != null) {
                tv.setTextColor(context.getResources().getColor(colorResourceId));
            }
        }
    }

    /**
     * The view turns read-colored before the bean is checked, so even a null bean changes the
     * color. hasRead picks update over add, so a repeat click refreshes the time of the existing
     * record instead of inserting a key that is already held.
     */
    public static void setReadStatus (Context context, ColumnContentBean bean, TextView tv) {

        if (tv != null && context != null) {
            tv.setTextColor(context.getResources().getColor(R.color.column_title_read_color));
        }

        if (bean != null) {
            boolean hasRead = hasRead(bean.getType(), bean.getId());
            if (hasRead) {
                // 追加点击时间(更新)
                updateReadCache(bean.getType(), bean.getId());
            } else {
                // 写入新的阅读记录
                addReadCache(bean.getType(), bean.getId());
            }
        }
    }

    /**
     * Same flow as the ColumnContentBean version, but the type and id come from getContentType and
     * getContentId.
     */
    public static void checkReadStatus (Context context, ChannelFindInnerBean bean, TextView tv) {
        if (bean != null) {
            boolean hasRead = hasRead(bean.getContentType(), bean.getContentId());

            int colorResourceId = R.color.column_titile_color;
            if (hasRead) {
                colorResourceId = R.color.column_title_read_color;
            }

            if (tv != null && context != null) {
                tv.setTextColor(context.getResources().getColor(colorResourceId));
            }
        }
    }

    /**
     * Same recolor-then-record order as the ColumnContentBean version, using the bean's content
     * type and id.
     */
    public static void setReadStatus (Context context, ChannelFindInnerBean bean, TextView tv) {

        if (tv != null && context != null) {
            tv.setTextColor(context.getResources().getColor(R.color.column_title_read_color));
        }

        if (bean != null) {
            boolean hasRead = hasRead(bean.getContentType(), bean.getContentId());
            if (hasRead) {
                // 追加点击时间(更新)
                updateReadCache(bean.getContentType(), bean.getContentId());
            } else {
                // 写入新的阅读记录
                addReadCache(bean.getContentType(), bean.getContentId());
            }
        }
    }

    /**
     * Goods use the fixed content type 16. An empty id leaves the view's color unchanged.
     */
    public static void checkGoodsReadStatus (Context context, String content_id, TextView tv) {
        if (!TextUtils.isEmpty(content_id)) {
            boolean hasRead = hasRead(16, content_id);

            int colorResourceId = R.color.column_titile_color;
            if (hasRead) {
                colorResourceId = R.color.column_title_read_color;
            }

            if (tv != null && context != null) {
                tv.setTextColor(context.getResources().getColor(colorResourceId));
            }
        }
    }

    /**
     * Colors the view even when the id is empty, but records nothing in that case.
     */
    public static void setGoodsReadStatus (Context context, String content_id, TextView tv) {

        if (tv != null && context != null) {
            tv.setTextColor(context.getResources().getColor(R.color.column_title_read_color));
        }

        if (!TextUtils.isEmpty(content_id)) {
            boolean hasRead = hasRead(16, content_id);
            if (hasRead) {
                // 追加点击时间(更新)
                updateReadCache(16, content_id);
            } else {
                // 写入新的阅读记录
                addReadCache(16, content_id);
            }
        }
    }

    /**
     * Plain string ids use the fixed content type 0; otherwise this works like
     * checkGoodsReadStatus.
     */
    public static void checkReadStatus (Context context, String content_id, TextView tv) {
        if (!TextUtils.isEmpty(content_id)) {
            boolean hasRead = hasRead(0, content_id);

            int colorResourceId = R.color.column_titile_color;
            if (hasRead) {
                colorResourceId = R.color.column_title_read_color;
            }

            if (tv != null && context != null) {
                tv.setTextColor(context.getResources().getColor(colorResourceId));
            }
        }
    }

    public static void setReadStatus (Context context, String content_id, TextView tv) {

        if (tv != null && context != null) {
            tv.setTextColor(context.getResources().getColor(R.color.column_title_read_color));
        }

        if (!TextUtils.isEmpty(content_id)) {
            boolean hasRead = hasRead(0, content_id);
            if (hasRead) {
                // 追加点击时间(更新)
                updateReadCache(0, content_id);
            } else {
                // 写入新的阅读记录
                addReadCache(0, content_id);
            }
        }
    }

    /**
     * 检查频道专辑的试听记录
     */
    public static boolean checkCommAudioReadStatus(Context context, int audioId, int type, String albumId, TextView tv) {
        // Returns false and leaves the view alone for an empty album id. Example: album "a1" with
        // audio 7 looks up the id "a1_7" once the type prefix is added.
        boolean result = false;
        if (!TextUtils.isEmpty(albumId)) {

            int colorResourceId = R.color.column_titile_color;
            String pId = albumId + "_" + audioId;
            boolean hasRead = hasRead(type, pId);
            if (hasRead) {
                result = true;
                colorResourceId = R.color.column_title_read_color;
            }

            if (tv != null && context != null) {
                tv.setTextColor(context.getResources().getColor(colorResourceId));
            }
        }
        return result;
    }

    /**
     * 判断是否读完所有文鉴定专辑的音频
     */
    public static boolean checkCommAudioIsAllRead (int audioId, int type, List<String> audioIds) {

        // Starts as true, so a null or empty list counts as all read. The loop stops at the first
        // entry with no record. Each list entry is passed as the album id, paired with the same
        // audioId.
        boolean result = true;
        if (audioIds != null && audioIds.size() != 0) {

            for (String albumId : audioIds) {

                boolean hasRead = checkCommAudioReadStatus(audioId, type, albumId);
                if (!hasRead) {
                    result = false;
                    break;
                }
            }
        }

        return result;
    }

    /**
     * 检查频道专辑的试听记录
     */
    public static boolean checkCommAudioReadStatus (int audioId, int type, String albumId) {
        // Uses the same key rule as the TextView overload, without touching any view.
        if (!TextUtils.isEmpty(albumId)) {
            String pId = albumId + "_" + audioId;
            return hasRead(type, pId);
        }
        return false;
    }

    /**
     * 针对频道专辑添加试听记录, 若重复添加记录则覆盖
     */
    public static void setCommAudioReadStatus (int audioId, int type, String albumIds) {

        // Refreshes or adds a single albumId_audioId record under the given type.
        if (!TextUtils.isEmpty(albumIds)) {

            String pId = albumIds + "_" + audioId;
            boolean hasRead = hasRead(type, pId);
            if (hasRead) {
                // 追加点击时间(更新)
                updateReadCache(type, pId);
            } else {
                // 写入新的阅读记录
                addReadCache(type, pId);
            }
        }
    }

    /**
     * 针对频道专辑中删除的音频，删除对应的试听记录(isRead)
     */
    public static void removeCommAudioReadStatusAll(int audioId, int type, List<String> albumIds) {

        // Removes the audioId record under each album id in the list. A null or empty list does
        // nothing.
        if (albumIds != null && albumIds.size() != 0) {
            for (String albumId : albumIds) {
                removeCommAudioReadStatus(audioId, type, albumId);
            }
        }
    }

    /**
     * 针对频道专辑中删除的音频，删除对应的试听记录(isRead)
     */
    public static void removeCommAudioReadStatus (int audioId, int type, String albumIds) {

        if (!TextUtils.isEmpty(albumIds)) {

            String pId = albumIds + "_" + audioId;
            // Deletion depends on the in-memory check, so a record is removed from the database
            // only if the map already holds its key.
            boolean hasRead = hasRead(type, pId);
            if (hasRead) {
                delReadCache(type, pId);
            }
        }
    }

}
