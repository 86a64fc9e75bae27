package com.elnenix.yangfan.ui.biz;

import android.text.TextUtils;

import com.galnefen.android.base.BaseHandler;
import com.galnefen.android.http.BaseRespBean;
import com.galnefen.android.http.NameValuePair;
import com.galnefen.android.log.KLog;
import com.galnefen.android.util.DateUtil;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;
import com.elnenix.library.base.BaseFragmentBiz;
import com.elnenix.yangfan.db.dao.CacheDao;
import com.elnenix.yangfan.db.dao.ConfigType;
import com.elnenix.yangfan.db.dao.SettingDao;
import com.elnenix.yangfan.http.HttpRequestManager;
import com.elnenix.yangfan.http.bean.ColumnContentBean;
import com.elnenix.yangfan.http.bean.PushMessageBean;
import com.elnenix.yangfan.http.bean.PushMessageList;

import java.util.ArrayList;
import java.util.List;

/**
 * 栏目页业务: the home section's work outside its views: whether pushed messages arrived since the
 * user last read them (the red dot), the cached list of a column, and the date line of a news
 * item.
 */
public class BizColumnFragmt extends BaseFragmentBiz {

    /** New pushed messages are waiting: the section shows its red dot. */
    public static final int MSG_NEW_PUSH_MSG = 18;

    private static final int PUSH_MSG_PAGE_SIZE = 16;

    private Request<BaseRespBean> pushMsgRequest;

    public BizColumnFragmt(BaseHandler handler) {
        super(handler);
    }

    /**
     * Asks for the latest pushed messages and counts those sent after the user last read the
     * list (ConfigType.KEY_PUSH_MSG_TIME). A positive count is stored as KEY_PUSH_MSG_COUNT and
     * MSG_NEW_PUSH_MSG is sent. The first time, only the time is recorded.
     */
    public void getNewPushMsgCount() {
        if (pushMsgRequest != null) {
            pushMsgRequest.cancel();
        }
        pushMsgRequest = HttpRequestManager.getInstance().createGetPushMessageList();
        List<NameValuePair> params = new ArrayList<>();
        String token = SettingDao.getDao().getKeyValue(ConfigType.KEY_OAUTH_TOKEN, "");
        if (!TextUtils.isEmpty(token)) {
            params.add(new NameValuePair("token", token));
        }
        params.add(new NameValuePair("idx", 0));
        params.add(new NameValuePair("size", PUSH_MSG_PAGE_SIZE));
        HttpRequestManager.addRequestParams(pushMsgRequest, params);
        HttpRequestManager.getInstance().addToRequestQueue(1, pushMsgRequest, new OnResponseListener<BaseRespBean>() {
            @Override
            public void onStart(int what) {
            }

            @Override
            public void onSucceed(int what, Response<BaseRespBean> response) {
                BaseRespBean respBean = response.get();
                if (respBean == null || !respBean.isSuccess()) {
                    return;
                }
                String lastReadTime = SettingDao.getDao().getKeyValue(ConfigType.KEY_PUSH_MSG_TIME, "");
                if (TextUtils.isEmpty(lastReadTime)) {
                    SettingDao.getDao().setKeyValue(ConfigType.KEY_PUSH_MSG_TIME, respBean.getCurrTime());
                    return;
                }
                PushMessageList list = respBean.parseData(PushMessageList.class);
                int count = countNewer(list, lastReadTime);
                KLog.d(TAG, "new push messages: " + count);
                if (count > 0) {
                    SettingDao.getDao().setKeyValue(ConfigType.KEY_PUSH_MSG_COUNT, String.valueOf(count));
                    sendMessage(MSG_NEW_PUSH_MSG);
                }
            }

            @Override
            public void onFailed(int what, Response<BaseRespBean> response) {
            }

            @Override
            public void onFinish(int what) {
            }
        });
    }

    /** Messages pushed after time; both times are server times of one format. */
    private static int countNewer(PushMessageList list, String time) {
        if (list == null || list.getRows() == null) {
            return 0;
        }
        int count = 0;
        for (PushMessageBean bean : list.getRows()) {
            if (bean != null && bean.getPushTime() != null && bean.getPushTime().compareTo(time) > 0) {
                count++;
            }
        }
        return count;
    }

    @Override
    public void onFragmtDestroyed() {
        super.onFragmtDestroyed();
        if (pushMsgRequest != null) {
            pushMsgRequest.cancel();
        }
    }

    /** The column's list as last cached, or an empty list. */
    public static List<ColumnContentBean> loadLocalColContentData(String columnId) {
        String cache = CacheDao.getDao().getCache("key_get_column_channel_list", columnId);
        List<ColumnContentBean> list = null;
        if (!TextUtils.isEmpty(cache)) {
            list = BaseRespBean.parseDataList(ColumnContentBean.class, cache);
        }
        return list == null ? new ArrayList<ColumnContentBean>() : list;
    }

    /** A news item's time as the lists show it ("刚刚", "5分钟前", "昨天 08:00", "03-12", ...). */
    public static String getDispNewsDateLineStr(String sortTime) {
        if (TextUtils.isEmpty(sortTime)) {
            return "";
        }
        return DateUtil.getComDateTimeStr(sortTime);
    }

    public static String getDispNewsDateLineStr(long sortTime) {
        return sortTime <= 0 ? "" : DateUtil.getComDateTimeStr(sortTime);
    }
}
