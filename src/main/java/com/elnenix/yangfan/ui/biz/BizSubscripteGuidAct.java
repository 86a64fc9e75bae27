/*
 * Loads the list of picked channels for the subscription guide screen and keeps the user's guide
 * choices, both on the device and in the subscription database. queryPageData sends a single GET
 * request, and responseListener then fills the public pageChannelListBean and channelList fields
 * before it reports LOAD_DATA_SUCCESS or LOAD_DATA_FAIL through sendMessage. The static helpers
 * all read and write one JSON array held in SPUtil under the key "subscription_guid_locale_data".
 * saveShareDataToDB and saveDbAndUpadate move those choices into SubscripteDao, and
 * saveChannelData adds a single channel there.
 */
package com.elnenix.yangfan.ui.biz;

import android.content.Context;
import android.text.TextUtils;

import com.galnefen.android.base.BaseHandler;
import com.galnefen.android.http.BaseRespBean;
import com.galnefen.android.http.NameValuePair;
import com.galnefen.android.log.KLog;
import com.galnefen.android.util.SPUtil;
import com.galnefen.android.util.ToastUtil;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;
import com.elnenix.library.base.BaseActivityBiz;
import com.elnenix.yangfan.AppApplication;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.db.dao.SubscripteDao;
import com.elnenix.yangfan.http.HttpRequestManager;
import com.elnenix.yangfan.http.HttpResponseHandler;
import com.elnenix.yangfan.http.bean.ChannelBean;
import com.elnenix.yangfan.http.bean.PageChannelListBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BizSubscripteGuidAct extends BaseActivityBiz {
    private String Tag = BizSubscripteGuidAct.class.getSimpleName();
    private Context mContext;
    /**
     * Result codes sent through sendMessage once a load ends, so the handler can tell success from
     * failure.
     */
    public static final int LOAD_DATA_SUCCESS = 0;
    public static final int LOAD_DATA_FAIL = 1;
    /**
     * Both fields are replaced only by a successful response, so after a failure they still hold
     * the result of the previous load.
     */
    public PageChannelListBean pageChannelListBean;
    /**
     * Starts as an empty list, so code that reads it before the first response sees no channels
     * rather than null.
     */
    public List<ChannelBean> channelList = new ArrayList<>();

    public BizSubscripteGuidAct(BaseHandler baseHandler, Context context) {
        super(baseHandler);
        this.mContext = context;
    }

    public static final void startActivity(Context cxt) {
    }

    @Override
    public void onActivityCreate() {
        queryPageData();
    }

    @Override
    public void onActivityResume() {
        // Resume reloads as well as create, so the list is fetched again each time the screen
        // comes back to the front.
        queryPageData();
    }

    @Override
    public void onActivityPause() {

    }

    @Override
    public void onActivityDestory() {

    }

    public void queryPageData() {
        Request<BaseRespBean> request = HttpRequestManager.getInstance()
                .createGetPickedChannelListRequest();
        List<NameValuePair> requestParam = new ArrayList<NameValuePair>();
        // Asks for the first page with up to 500 rows, so a single request returns the whole list
        // in most cases.
        requestParam.add(new NameValuePair("idx", 0));
        requestParam.add(new NameValuePair("size", 500));
        HttpRequestManager.addRequestParams(request, requestParam);
        // The request is queued with what = 0, which the listener only writes to the log.
        HttpRequestManager.getInstance().addToRequestQueue(0, request,
                responseListener);
    }

    private OnResponseListener<BaseRespBean> responseListener = new
            OnResponseListener<BaseRespBean>() {
                @Override
                public void onStart(int what) {
                    KLog.i(TAG, "start http request:" + what);
                }

                @Override
                public void onSucceed(int what, Response<BaseRespBean> response) {
                    KLog.i(TAG, "http request succeed:" + what);
                    BaseRespBean baseRespBean = response.get();
                    // A missing body counts as a failure: the user sees a generic error toast and
                    // the handler gets LOAD_DATA_FAIL.
                    if (baseRespBean == null) {
                        ToastUtil.showToast(mContext.getResources().getString(R.string
                                .http_unknown_error));
                        sendMessage(LOAD_DATA_FAIL);
                        return;
                    }

                    if (!baseRespBean.isSuccess()) {
                        KLog.i(TAG, "接口返回state：" + baseRespBean.getState() + "|message："
                                + baseRespBean.getMessage());

                        // When the state means the token is invalid, BizLogin handles it and the
                        // toast is skipped, but LOAD_DATA_FAIL is still sent.
                        if (!BizLogin.isTokenInvalid(mContext,
                                baseRespBean.getState())) {
                            ToastUtil.showToast(BizRegister.getErrorMsg(baseRespBean.getState(),
                                    baseRespBean.getMessage()));
                        }
                        sendMessage(LOAD_DATA_FAIL);
                        return;
                    }

                    pageChannelListBean = baseRespBean.parseData(PageChannelListBean.class);
                    // The rows list from the parsed bean replaces channelList itself, so the
                    // earlier list object is dropped, not filled again.
                    channelList = pageChannelListBean.getRows();
                    sendMessage(LOAD_DATA_SUCCESS);
                }

                @Override
                public void onFailed(int what, Response<BaseRespBean> response) {
                    // Network failures go to the shared handler with the application context
                    // instead of mContext, and the screen is told the load failed.
                    HttpResponseHandler.dealOnFail(AppApplication.getApp().getApplicationContext(), what,
                            response);
                    sendMessage(LOAD_DATA_FAIL);
                }

                @Override
                public void onFinish(int what) {
                    KLog.i(TAG, "finish http request:" + what);
                }
            };

    /**
     * Saves the chosen channels as a JSON array under the shared key, one object per map value,
     * with isBooked always 0. An empty map returns early and leaves whatever was stored before.
     */
    public static final void setLocalShare(Map<String, Object> map) {
        KLog.i("setLocalShare" + map.size());
        if (map.size() <= 0) {
            return;
        }
        JSONArray array = new JSONArray();
        JSONObject object = null;
        for (Object key : map.keySet()) {
            // The value is found again with key.toString(), so the keys must be strings whose text
            // equals the key, and each value must be a ChannelBean or the cast throws.
            ChannelBean channelBean = (ChannelBean) map.get(key.toString());
            try {
                object = new JSONObject();
                object.put("name", channelBean.getName());
                object.put("id", channelBean.getId());
                object.put("logo", channelBean.getLogo());
                object.put("isBooked", 0);
                object.put("channelType", channelBean.getChannelType());
                object.put("hostUserIcon", channelBean.getHostUserIcon());
            } catch (JSONException e) {
                KLog.e("JSONException", e);
            }
            // The object is added even when a put threw, so an entry can be stored with only some
            // of its fields.
            array.put(object);
        }
        // Overwrites any array already stored, so this replaces the saved choices; it does not add
        // to them.
        SPUtil.put(AppApplication.getApp().getApplicationContext(), "subscription_guid_locale_data",
                array.toString());
        KLog.i("SUBSCRIPTION_GUID_LOCALE_DATA" + array.toString());
    }

    public static final void saveDB(Map<String, Object> map) {
        SubscripteDao.getDao().insertChannelMap(map);
    }

    /**
     * Moves the saved choices into the database: it parses the stored array, removes the key, and
     * then inserts the list with 0 as the second argument.
     */
    public static final void saveShareDataToDB() {
        List<ChannelBean> channelBeans = new ArrayList<>();
        String json = (String) SPUtil.get(AppApplication.getApp().getApplicationContext(),
                "subscription_guid_locale_data", "");
        KLog.i("saveShareDataToDB" + json);
        if (!TextUtils.isEmpty(json)) {
            BaseRespBean base = new BaseRespBean();
            base.setData(json);
            channelBeans = base.parseDataList(ChannelBean.class);
        }
        // The key is removed even when nothing was stored, and insertChannelList is then called
        // with an empty list.
        SPUtil.remove(AppApplication.getApp().getApplicationContext(), "subscription_guid_locale_data");
        SubscripteDao.getDao().insertChannelList(channelBeans, 0);
    }

    /**
     * Returns the saved choices parsed into beans, or an empty mutable list when the key is
     * missing or empty, so callers can add to the result.
     */
    public static final List<ChannelBean> getShareData() {
        List<ChannelBean> channelBeans = new ArrayList<>();
        String json = (String) SPUtil.get(AppApplication.getApp().getApplicationContext(),
                "subscription_guid_locale_data", "");
        KLog.i("getShareData" + json);
        if (!TextUtils.isEmpty(json)) {
            BaseRespBean base = new BaseRespBean();
            base.setData(json);
            channelBeans = base.parseDataList(ChannelBean.class);
        }
        return channelBeans;
    }

    /**
     * Appends one channel to the saved choices and writes the whole array back. The map tracks ids
     * already written, and a repeated id ends the method at once, so nothing is written in that
     * case.
     */
    public static void saveSelectChannel(ChannelBean channelBean) {
        List<ChannelBean> channelBeans = new ArrayList<>();
        channelBeans = getShareData();
        channelBeans.add(channelBean);
        if (channelBeans.size() <= 0) {
            return;
        }
        Map<String, ChannelBean> map = new HashMap<>();
        JSONArray array = new JSONArray();
        JSONObject object = null;
        for (int i = 0; i < channelBeans.size(); i++) {
            ChannelBean bean = channelBeans.get(i);
            // Example: if the stored data holds A and B and the new bean is A again, the loop
            // reaches the second A and returns before SPUtil.put, so the stored data stays as A,
            // B.
            if (map.containsKey(bean.getId())) {
                return;
            }
            map.put(bean.getId(), bean);
            try {
                object = new JSONObject();
                object.put("name", bean.getName());
                object.put("id", bean.getId());
                object.put("logo", bean.getLogo());
                object.put("isBooked", 0);
                object.put("channelType", bean.getChannelType());
                object.put("hostUserIcon", bean.getHostUserIcon());
            } catch (JSONException e) {
                KLog.e("JSONException", e);
                e.printStackTrace();
            }
            array.put(object);
        }
        SPUtil.put(AppApplication.getApp().getApplicationContext(), "subscription_guid_locale_data",
                array.toString());
        KLog.d("tester" + "测试" + array.toString());
    }

    /**
     * Replaces the saved choices with the given list. The key is removed first, so an empty list
     * leaves nothing stored, and the order of the list is kept in the array.
     */
    public static void setChangeShareData(List<ChannelBean> channelBeans) {
        SPUtil.remove(AppApplication.getApp().getApplicationContext(), "subscription_guid_locale_data");
        if (channelBeans.size() <= 0) {
            return;
        }
        JSONArray array = new JSONArray();
        JSONObject object = null;
        for (int i = 0; i < channelBeans.size(); i++) {
            ChannelBean bean = channelBeans.get(i);
            try {
                object = new JSONObject();
                object.put("name", bean.getName());
                object.put("id", bean.getId());
                object.put("logo", bean.getLogo());
                object.put("isBooked", 0);
                object.put("channelType", bean.getChannelType());
                object.put("hostUserIcon", bean.getHostUserIcon());
            } catch (JSONException e) {
                KLog.e("JSONException", e);
                e.printStackTrace();
            }
            array.put(object);
        }
        SPUtil.put(AppApplication.getApp().getApplicationContext(), "subscription_guid_locale_data",
                array.toString());
        KLog.i("setChangeShareData" + array.toString());
    }

    //保存頻道數據到數據庫
    public static void saveDbAndUpadate(List<ChannelBean> channelBeans) {
        // Merges the server's subscribed channels into the database. Every server bean is marked
        // booked, booked rows the server no longer lists are dropped, and ids new to the database
        // are added at one end of the list that updateAll writes.
        KLog.i("list.size:" + channelBeans.size());
        if (channelBeans.size() > 0) {//list集合全部添加為預定的頻道
            for (int i = 0; i < channelBeans.size(); i++) {
                ChannelBean bean = channelBeans.get(i);
                bean.setBooked(true);
            }
        }
        Map<String, ChannelBean> dbMap = new HashMap<>();
        Map<String, ChannelBean> serverMap = new HashMap<>();
        List<ChannelBean> updateList = new ArrayList<>();
        List<ChannelBean> dbList = SubscripteDao.getDao().getChannelList();
        // dbMap is keyed by channel id and is emptied during the merge, while dbList keeps the
        // database order and is what gets written back.
        dbMap = SubscripteDao.getDao().getAllChannelBean();
        serverMap.putAll(dbMap);
        if (dbMap.size() > 0) {//如果數據庫不為空
            if (channelBeans.size() > 0) {
                // After this loop dbMap holds only ids found in the database but not on the
                // server, and updateList holds server beans whose ids the database lacks.
                for (int i = 0; i < channelBeans.size(); i++) {
                    if (dbMap.containsKey(channelBeans.get(i).getId())) {
                        dbMap.remove(channelBeans.get(i).getId());
                    } else {
                        updateList.add(channelBeans.get(i));
                    }
                }
                if (dbMap.size() > 0) {
                    for (int i = 0; i < dbList.size(); i++) {
                        if (dbMap.containsKey(dbList.get(i).getId())) {
                            if (dbList.get(i).isBooked()) {
                                // Only booked rows are removed, so unbooked database rows stay
                                // even if the server omits them; i-- keeps the index on the
                                // element that moved into slot i.
                                dbList.remove(i);
                                i--;
                            }
                        }
                    }
                }
                // Example: the database holds A (booked), B (booked) and C (not booked), and the
                // server sends A and D. B is dropped, C stays and D is new, so the write is A, C,
                // D when getSubscriptionMap() is 0 and D, A, C otherwise.
                if (SubscripteDao.getDao().getSubscriptionMap() == 0) {
                    if (updateList.size() > 0) {
                        dbList.addAll(updateList);
                    }
                    SubscripteDao.getDao().updateAll(dbList);

                } else {
                    if (updateList.size() > 0) {
                        updateList.addAll(dbList);
                    } else {
                        updateList = dbList;
                    }
                    SubscripteDao.getDao().updateAll(updateList);
                }

            } else {
                // An empty server list with a non-empty database writes the database list back
                // unchanged.
                SubscripteDao.getDao().updateAll(dbList);
            }

        } else {
            // With an empty database the server list is written as it is, with every bean already
            // marked booked.
            SubscripteDao.getDao().updateAll(channelBeans);
        }
    }


    /**
     * Adds one channel to the database as booked and puts it in front of the existing rows.
     * Nothing changes if the id is already stored or the bean is null.
     */
    public static void saveChannelData(ChannelBean channelBean) {
        if (channelBean == null) {
            return;
        }
        KLog.i("channelId:" + channelBean.getId() + "|name:" + channelBean.getName());
        List<ChannelBean> channelBeans = new ArrayList<>();
        List<ChannelBean> dbChannelList = new ArrayList<>();
        dbChannelList = SubscripteDao.getDao().getChannelList();
        if (!SubscripteDao.getDao().queryChannel(channelBean.getId())) {//数据库不存在该条数据，在数据库添加该条数据
            channelBean.setBooked(true);
            channelBeans.add(channelBean);
            // The new bean comes first, followed by every stored row, and updateAll then writes
            // the combined list.
            channelBeans.addAll(dbChannelList);
            SubscripteDao.getDao().updateAll(channelBeans);
        }
    }

}
