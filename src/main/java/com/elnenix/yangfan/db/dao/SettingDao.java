/*
 * Keeps app settings in one table through BaseDao, as rows of (userid, commonkey, commonvalue,
 * type). Type 0 rows are plain key-value settings, and type 1 rows record the display order of
 * column ids. A key-value setting is stored under the shared userid "all" when its name is
 * registered in mCommonConfigType. Any other key is stored under the current user id, which is
 * itself a shared setting. Every user-scoped read and write looks that id up at call time, so
 * saveAccount and deleteAccount must change KEY_USER_ID in the right order relative to the other
 * keys.
 */
package com.elnenix.yangfan.db.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import com.galnefen.android.log.KLog;
import com.elnenix.yangfan.AppApplication;
import com.elnenix.yangfan.db.entity.SettingEntity;
import com.elnenix.yangfan.db.table.SettingTable;
import com.elnenix.yangfan.http.bean.UserBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * A single instance is handed out by getDao, and the private constructor fills the static
 * shared-key registry before any read or write can happen.
 */
public class SettingDao extends BaseDao {
    private SettingDao() {
        super(AppApplication.getApp().getApplicationContext(), SettingTable.URI, SettingTable.select_columns);
        // Only the presence of a name in this map matters; the empty values are never read. A key
        // left out of this list, such as KEY_USER_NICKNAME, is stored per user instead of under
        // "all".
        mCommonConfigType.put(ConfigType.KEY_USER_ID.name(), "");
        mCommonConfigType.put(ConfigType.KEY_IS_CERTIFICATION.name(), "");
        mCommonConfigType.put(ConfigType.KEY_IS_SHOW_PLAY_BUTTON.name(), "");
        mCommonConfigType.put(ConfigType.KEY_PASS_TOKEN.name(), "");
        mCommonConfigType.put(ConfigType.KEY_PAAS_API_URL.name(), "");
        mCommonConfigType.put(ConfigType.KEY_FILE_UPLOAD_URL.name(), "");
        mCommonConfigType.put(ConfigType.KEY_FILE_PROCESS_URL.name(), "");
        mCommonConfigType.put(ConfigType.KEY_FILEUPLOAD_BAK_URL.name(), "");
        mCommonConfigType.put(ConfigType.KEY_CIRCLE_PASS_TOKEN.name(), "");
        mCommonConfigType.put(ConfigType.KEY_THIRD_PARTY_PAGE_URL.name(), "");
        mCommonConfigType.put(ConfigType.KEY_MY_NOTICE_PAGE_URL.name(), "");
        mCommonConfigType.put(ConfigType.KEY_MY_LOTTERY_PAGE_URL.name(), "");
        mCommonConfigType.put(ConfigType.KEY_SDK_APPKEY.name(), "");
        mCommonConfigType.put(ConfigType.KEY_PAY_WEBAPI_URL.name(), "");
        mCommonConfigType.put(ConfigType.KEY_USER_ACTION_URL.name(), "");
        mCommonConfigType.put(ConfigType.KEY_SHOUT_KEY_URL.name(), "");
        mCommonConfigType.put(ConfigType.KEY_PCLOGIN_KEY_URL.name(), "");
        mCommonConfigType.put(ConfigType.KEY_ALBUM_DETAIL_URL.name(), "");
        mCommonConfigType.put(ConfigType.KEY_HOMEPAGE_COLUMNEXPAND_SWITCH.name(), "");
        mCommonConfigType.put(ConfigType.KEY_REGISTER_APP_SPACE.name(), "");
        mCommonConfigType.put(ConfigType.KEY_REGISTER_AUDIT_INFO.name(), "");
        mCommonConfigType.put(ConfigType.KEY_REGISTER_CHANNEL_FLAG.name(), "");
        mCommonConfigType.put(ConfigType.KEY_DOWNLOAD_ANCHOR_URL.name(), "");
        mCommonConfigType.put(ConfigType.KEY_BOOT_PIC.name(), "");
        mCommonConfigType.put(ConfigType.KEY_SERVER_APK_DOWNLOAD_URL.name(), "");
        mCommonConfigType.put(ConfigType.KEY_SERVER_SOFT_VERSION.name(), "");
        mCommonConfigType.put(ConfigType.KEY_VERSION_CONTENT.name(), "");
        mCommonConfigType.put(ConfigType.KEY_FORCE_UPDATE.name(), "");
        mCommonConfigType.put(ConfigType.KEY_SERVER_APK_SHA1.name(), "");
        mCommonConfigType.put(ConfigType.KEY_ALLOWED_NO_WIFI_PLAY.name(), "");
        mCommonConfigType.put(ConfigType.KEY_ALLOWED_NO_WIFI_UPLOAD.name(), "");
        mCommonConfigType.put(ConfigType.KEY_PUSH_SWITCH.name(), "");
        mCommonConfigType.put(ConfigType.KEY_XG_PUSH_TOKEN.name(), "");
        mCommonConfigType.put(ConfigType.KEY_LIVECONFIG_FACING.name(), "");
        mCommonConfigType.put(ConfigType.KEY_SDK_MEDIAPROCESSADD.name(), "");
        // 音帆多直播

        mCommonConfigType.put(ConfigType.KEY_ALLOWED_NO_WIFI_LIVE.name(), "");
        mCommonConfigType.put(ConfigType.KEY_ANCHOR_WATERMARKLOGO.name(), "");
        mCommonConfigType.put(ConfigType.KEY_ALLOWED_RECORD_LIVE_LOCAL.name(), "");
        mCommonConfigType.put(ConfigType.KEY_LIVECONFIG_MUTE.name(), "");
        mCommonConfigType.put(ConfigType.KEY_LIVECONFIG_FLASH.name(), "");
        mCommonConfigType.put(ConfigType.KEY_LIVECONFIG_FORMAT.name(), "");
        mCommonConfigType.put(ConfigType.KEY_LIVECONFIG_BITRATE.name(), "");
        mCommonConfigType.put(ConfigType.KEY_LIVECONFIG_FRAME_RATE.name(), "");
        mCommonConfigType.put(ConfigType.KEY_LIVECONFIG_DELAY.name(), "");
        mCommonConfigType.put(ConfigType.KEY_LIVECONFIG_USEBGP.name(), "");
        // 系统默认配置，true传默认，false不传
        mCommonConfigType.put(ConfigType.KEY_SETTING_SYSDEFAULT.name(), "");
        mCommonConfigType.put(ConfigType.KSY_SUPPORT_CODEC.name(), "");
        // 推流模式
        mCommonConfigType.put(ConfigType.KEY_PUSH_MODE.name(), "");
        // 自己的署名
        mCommonConfigType.put(ConfigType.KEY_MY_WATERMARK_PATH.name(), "");
        // 圈子投诉
        mCommonConfigType.put(ConfigType.KEY_CIRCLE_TIPOFF_ID.name(), "");
        // 商城首页地址
        mCommonConfigType.put(ConfigType.KEY_SHOP_HOME_URL.name(), "");
        // 商城购物车地址
        mCommonConfigType.put(ConfigType.KEY_SHOP_CART_URL.name(), "");
        // 商城搜索地址
        mCommonConfigType.put(ConfigType.KEY_SHOP_SEACH_URL.name(), "");
        // 商城 热词列表
        mCommonConfigType.put(ConfigType.KEY_SHOP_SEACH_HOTWORD.name(), "");
        // 全民猜投注 戳数
        mCommonConfigType.put(ConfigType.KEY_FUNDS_ORDER_URL.name(), "");
        // 当前所在城市
        mCommonConfigType.put(ConfigType.KEY_LOCATION_CITY_NAME.name(), "");
        // 当前所在 区县
        mCommonConfigType.put(ConfigType.KEY_LOCATION_DISTRICT_NAME.name(), "");
        // 通过JS回传定位栏目ID
        mCommonConfigType.put(ConfigType.KEY_LOCATION_COLUMN_ID.name(), "");
        // 通过JS回传定位栏目名称
        mCommonConfigType.put(ConfigType.KEY_LOCATION_COLUMN_NAME.name(), "");
        // 推送消息提示音
        mCommonConfigType.put(ConfigType.KEY_PUSH_MSG_TIME.name(), "");
        // 自定义推送消息提示音用到的缓存
        mCommonConfigType.put(ConfigType.KEY_PUSH_MSG_COUNT.name(), "");
        // 大于签名接口
        mCommonConfigType.put(ConfigType.KEY_SHOUT_KEY_SIGN_URL.name(), "");
        // 大于签名公钥
        mCommonConfigType.put(ConfigType.KEY_SHOUT_KEY_SIGN_PUBLIC_KEY.name(), "");
        // 大于签名AppID
        mCommonConfigType.put(ConfigType.KEY_SHOUT_KEY_SIGN_APPID.name(), "");
        // paas话题接口请求地址
        mCommonConfigType.put(ConfigType.KEY_PAAS_TOPIC_URL.name(), "");
        // paas话题发表新话题地初始化参数
        mCommonConfigType.put(ConfigType.KEY_PAAS_NEWTOPIC_INIT_PARAAM.name(), "");
        // paas 评论im接口请求地址
        mCommonConfigType.put(ConfigType.KEY_PAAS_IMSERVER_URL.name(), "");

        mCommonConfigType.put(ConfigType.KEY_CREDIT_URLS.name(), "");
        // 邀请注册
        mCommonConfigType.put(ConfigType.KEY_INVITED_REGISTER.name(), "");
        // 资讯栏目是否采用富文本展示
        mCommonConfigType.put(ConfigType.KEY_ARTICLE_USE_H5PAGE.name(), "");
        // 头条栏目ID
        mCommonConfigType.put(ConfigType.KEY_TOUTIAO_COLUMNID.name(), "");
        // 是视频投稿还是选题上传
        mCommonConfigType.put(ConfigType.KEY_SV_CONTRIBUTE_CHANNEL_INFO.name(), "");
        // 小视频H5模板
        mCommonConfigType.put(ConfigType.KEY_SV_H5_TEMPLATE_AND.name(), "");
        // 评论间隔时间：：这个时间内只能发表一次评论
        mCommonConfigType.put(ConfigType.KEY_COMMENT_INTERVAL_TIME.name(), "");
    }

    /**
     * Value of the type column for ordinary key-value rows; it is sent to the database as the text
     * "0".
     */
    private static final int TYPE_NORMAL_KEYVALUE = 0;
    /**
     * Value of the type column for column-order rows; commonkey holds a column id and commonvalue
     * holds its rank.
     */
    private static final int TYPE_CATEGORY_SORT = 1;

    /**
     * Created lazily on the first getDao call and reused after that.
     */
    private static SettingDao mDao = null;

    public static SettingDao getDao() {
        if (mDao == null) {
            mDao = new SettingDao();
        }
        return mDao;
    }

    /**
     * Static, so the registry is shared by the class; isCommonKey is its only reader.
     */
    private static HashMap<String, String> mCommonConfigType = new HashMap<String, String>();

    /**
     * Resolves where the key lives before querying. Example: for KEY_USER_NICKNAME with stored
     * user id "42", the query matches userid "42", commonkey "KEY_USER_NICKNAME" and type "0". A
     * missing or empty stored value yields defaultValue, so callers cannot tell a stored empty
     * string from an absent row.
     */
    public String getKeyValue(ConfigType keyType, String defaultValue) {
        String value = "";
        // KEY_USER_ID is also registered as shared, so this branch gives the same result as the
        // isCommonKey path; it also skips the map lookup.
        if (keyType == ConfigType.KEY_USER_ID) {
            value = getCommConfigType(keyType);
        } else {
            if (isCommonKey(keyType)) {
                value = getCommConfigType(keyType);
            } else {
                // The current user id is read on every call, so the same key returns different
                // rows after a login or logout.
                String userId = getCommConfigType(ConfigType.KEY_USER_ID);
                value = getUserConfigType(keyType, userId);
            }
        }
        if (!TextUtils.isEmpty(value)) {
            return value;
        } else {
            return defaultValue;
        }
    }

    private boolean isCommonKey(ConfigType keyType) {
        return mCommonConfigType.containsKey(keyType.name());
    }

    private String getCommConfigType(ConfigType keyType) {
        return getSettingEntity("all", keyType.name(), TYPE_NORMAL_KEYVALUE).getCommonvalue();
    }

    private String getUserConfigType(ConfigType keyType, String userID) {
        return getSettingEntity(userID, keyType.name(), TYPE_NORMAL_KEYVALUE).getCommonvalue();
    }

    /**
     * Returns a freshly constructed SettingEntity when no row matches, so callers always get a
     * non-null object. The cursor is closed before returning in both the found and not-found
     * cases.
     */
    private SettingEntity getSettingEntity(String userid, String commonKey, 
    		int type) {
        SettingEntity entity = new SettingEntity();
        String selection = "userid = ? AND commonkey = ? AND type = ?";
        // The type is passed as text because selection arguments are strings; for example,
        // TYPE_NORMAL_KEYVALUE becomes "0".
        String[] selectionArgs = new String[]{userid, commonKey, type + ""};
        Cursor cursor = query(selection, selectionArgs);
        if (cursorHasData(cursor)) {
            if (cursor.moveToFirst()) {
                entity = new SettingEntity(cursor);
            }
        }
        closeCursor(cursor);
        return entity;
    }

    /**
     * Performs an upsert. It first queries the same (userid, commonkey, type) triple and inserts
     * when nothing is found, otherwise it updates the existing row. This keeps at most one row per
     * triple as long as all writes go through here.
     */
    public void setKeyValue(ConfigType keyType, String value) {
        SettingEntity entity = new SettingEntity();
        entity.setCommonkey(keyType.name());
        entity.setCommonvalue(value);
        entity.setType(TYPE_NORMAL_KEYVALUE);
        if (isCommonKey(keyType)) {
            entity.setUserid("all");
        } else {
            // For a user-scoped key, the row is filed under whatever user id is stored at this
            // moment. Writing before KEY_USER_ID is set sends the value to the previous or empty
            // user.
            String userID = getCommConfigType(ConfigType.KEY_USER_ID);
            entity.setUserid(userID);
        }
        ContentValues values = entity.toContentValue();
        SettingEntity old = getSettingEntity(entity.getUserID(), entity.getCommonkey(), TYPE_NORMAL_KEYVALUE);
        if (old.isEmpty()) {
            insert(values);
        } else {
            String selection = "userid = ? AND commonkey = ? AND type = ?";
            String[] selectionArgs = new String[]{entity.getUserID(), entity.getCommonkey(), entity.getType() + ""};
            update(selection, selectionArgs, values);
        }
    }

    /**
     * Writes the whole profile of a logged-in user as separate key-value rows.
     */
    public void saveAccount(UserBean bean) {
        // This must run first, because every following key that is not in the registry is filed
        // under the user id written here.
        setKeyValue(ConfigType.KEY_USER_ID, bean.getUid() + "");
        setKeyValue(ConfigType.KEY_USER_NICKNAME, bean.getUserNickname());
        setKeyValue(ConfigType.KEY_USER_MOBILE, bean.getUserMobile());
        setKeyValue(ConfigType.KEY_USER_EMAIL, bean.getUserEmail());
        setKeyValue(ConfigType.KEY_USER_URL, bean.getUserUrl());
        setKeyValue(ConfigType.KEY_USER_SEX, bean.getSex());
        setKeyValue(ConfigType.KEY_USER_BIRTHDAY, bean.getBirthday());
        setKeyValue(ConfigType.KEY_USER_SIGNATURE, bean.getSignature());
        setKeyValue(ConfigType.KEY_USER_STATUS, bean.getUserStatus());
        // A non-empty image URL gets "?" plus the current time in milliseconds appended, so
        // "a.jpg" is stored as "a.jpg?<millis>" and the stored address differs on each save. An
        // empty or null URL is stored as "".
        String avatarAuto = TextUtils.isEmpty(bean.getAvatarAuto()) ? "" : bean.getAvatarAuto() + "?" + System.currentTimeMillis();
        setKeyValue(ConfigType.KEY_AVATAR_AUTO, avatarAuto);
        String avatarNew=TextUtils.isEmpty(bean.getAvatarNew()) ? "" : bean.getAvatarNew() + "?" + System.currentTimeMillis();
        setKeyValue(ConfigType.KEY_AVATAR_NEW, avatarNew);
        String avatarLarge=TextUtils.isEmpty(bean.getAvatarLarge()) ? "" : bean.getAvatarLarge() + "?" + System.currentTimeMillis();
        setKeyValue(ConfigType.KEY_AVATAR_LARGE, avatarLarge);
        String avatarBig=TextUtils.isEmpty(bean.getAvatarBig()) ? "" : bean.getAvatarBig() + "?" + System.currentTimeMillis();
        setKeyValue(ConfigType.KEY_AVATAR_BIG, avatarBig);
        String avatarMiddle=TextUtils.isEmpty(bean.getAvatarMiddle()) ? "" : bean.getAvatarMiddle() + "?" + System.currentTimeMillis();
        setKeyValue(ConfigType.KEY_AVATAR_MIDDLE, avatarMiddle);
        String avatarSmall=TextUtils.isEmpty(bean.getAvatar_small()) ? "" : bean.getAvatar_small() + "?" + System.currentTimeMillis();
        setKeyValue(ConfigType.KEY_AVATAR_SMALL, avatarSmall);
        setKeyValue(ConfigType.KEY_OAUTH_TOKEN, bean.getOauthToken());
        setKeyValue(ConfigType.KEY_IS_FIST_LOGIN, bean.getIsFirstLogin());
        setKeyValue(ConfigType.KEY_NUBE, bean.getNube());
        setKeyValue(ConfigType.KEY_USER_WX_OPENID, bean.getUser_weixin());
        setKeyValue(ConfigType.KEY_USER_WX_UNIONID, bean.getUser_weixin_unionid());
        setKeyValue(ConfigType.KEY_USER_QQ_OPENID, bean.getUser_qq());
        setKeyValue(ConfigType.KEY_USER_SINA_OPENID, bean.getUser_sina());
        // Appending "" turns the value returned by getChannelOpened into text for storage.
        setKeyValue(ConfigType.KEY_CHANNEL_OPENED, bean.getChannelOpened() + "");
        String avatarBg = TextUtils.isEmpty(bean.getCover()) ? "" : bean.getCover() + "?" + System.currentTimeMillis();
        setKeyValue(ConfigType.KEY_AVATAR_BG, avatarBg);
        String avatarBgNew = TextUtils.isEmpty(bean.getCover_new()) ? "" : bean.getCover_new() + "?" + System.currentTimeMillis();
        setKeyValue(ConfigType.KEY_AVATAR_BG_NEW, avatarBgNew);
        // Audit statuses are stored unchanged without a timestamp; null or empty values become "".
        String avatarCheckStatus = TextUtils.isEmpty(bean.getFace_audit()) ? "" : bean.getFace_audit();
        setKeyValue(ConfigType.KEY_AVATAR_CHECK_STATUS, avatarCheckStatus);
        String avatarBgCheckStatus = TextUtils.isEmpty(bean.getCover_audit()) ? "" : bean.getCover_audit();
        setKeyValue(ConfigType.KEY_AVATAR_BG_CHECK_STATUS, avatarBgCheckStatus);
    }

    public void deleteAccount() {
        // Deletes only type 0 rows of the current user, so shared settings and column-order rows
        // survive. If no user id is stored, the default "" is used, which matches rows filed under
        // userid "".
        delete("userid=? AND type=?", new String[]{getKeyValue(ConfigType.KEY_USER_ID, ""), "" + TYPE_NORMAL_KEYVALUE});
        // After the id is cleared, the next two keys are not in the registry, so their "-1" values
        // are written under userid "".
        setKeyValue(ConfigType.KEY_USER_ID, "");
        setKeyValue(ConfigType.KEY_YANGFAN_STATUS, "-1");
        setKeyValue(ConfigType.KEY_YANGFAN_IS_CHANNEL, "-1");
    }

    // 获取栏目ID排序列表
    public ArrayList<String> getSortedColumnIds() {
        // Reads the column-order rows under "all", sorted as text by commonvalue. Ranks written by
        // insertSortedColumnIds are all five digits while fewer than 90000 ids are stored, so text
        // order equals numeric order; for example, "10002" sorts before "10010". Any exception is
        // logged, and the list gathered so far is returned.
        ArrayList<String> ret = new ArrayList<String>();
        try {
            String selection = "userid=? AND type=?";
            String[] selectionArgs = new String[]{"all", "" + TYPE_CATEGORY_SORT};
            String order = "commonvalue ASC";
            Cursor cursor = query(selection, selectionArgs, order);
            if (cursorHasData(cursor)) {
                if (cursor.moveToFirst()) {
                    do {
                        SettingEntity entity = new SettingEntity(cursor);
                        String columnId = entity.getCommonkey();
                        // Rows with an empty column id are skipped, so the list can be shorter
                        // than the number of rows.
                        if (!TextUtils.isEmpty(columnId)) {
                            ret.add(columnId);
                        }
                    } while (cursor.moveToNext());
                }
            }
            closeCursor(cursor);
        } catch (Exception e) {
            KLog.e(e);
        }
        return ret;
    }

    // 插入栏目ID排序列表，替换原有的排序信息
    public void insertSortedColumnIds(List<String> columns) {
        // A null list leaves the stored order untouched. An empty list still clears it and calls
        // bulkInsert with a zero-length array.
        if (columns == null) {
            return;
        }
        // The old rows are removed first so that ids missing from the new list do not keep a stale
        // rank.
        removeAllSort();
        ContentValues[] contentValues = new ContentValues[columns.size()];
        for (int i = 0; i < columns.size(); i++) {
            SettingEntity entity = new SettingEntity();
            entity.setUserid("all");
            entity.setType(TYPE_CATEGORY_SORT);
            entity.setCommonkey(columns.get(i));
            // The rank is the list index plus 10000, so index 0 becomes "10000" and index 12
            // becomes "10012".
            entity.setCommonvalue((i + 10000) + "");
            contentValues[i] = entity.toContentValue();
        }
        bulkInsert(contentValues);
    }

    // 清除所有的排序信息
    private void removeAllSort() {
        // Clears only the shared column-order rows; rows moved to a user id by
        // changeSortedColumnIdsUser are not affected.
        String where = "userid=? AND type=?";
        delete(where, new String[]{"all", "" + TYPE_CATEGORY_SORT});
    }

    // 将未登录时记录的栏目排序信息转给当前用户
    public void changeSortedColumnIdsUser() {
        // Moves every shared column-order row to the current user id by rewriting the userid
        // column. If no user id is stored, the default "all" makes the update leave the rows
        // unchanged. Once the rows are moved, getSortedColumnIds no longer returns them, because
        // it reads only rows under "all".
        ContentValues contentValues = new ContentValues();
        String oldUserid = getKeyValue(ConfigType.KEY_USER_ID, "all");
        contentValues.put("userid", oldUserid);
        String where = "userid=? AND type=? ";
        update(where, new String[]{"all", "" + TYPE_CATEGORY_SORT}, contentValues);
    }
}
