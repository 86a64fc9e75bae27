/*
 * Records user behavior events as local rows and then starts their upload. Each public collect
 * method builds a JSON payload for one event and stores it through ActionDao, then asks
 * CollectBehaviorTask to start uploading. A payload starts from getDataJSONObject (user id,
 * nickname, device id, operation time, IP), gains fields from a per-event text builder, and is
 * wrapped by getVersionJSONObject in a version 1.1 envelope. Many entry points hand this work to
 * BackgroudTaskManager, while the play, subscribe, duration, red packet, news and H5 methods run
 * on the caller's thread. Timed events keep state between calls: gratuity beans wait in a map from
 * start to end, column timings wait in a map keyed by the caller, and one current fragment timing
 * is closed when the next fragment is selected.
 */
package com.elnenix.yangfan.userbehavior;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;

import com.galnefen.android.http.BaseRespBean;
import com.galnefen.android.http.NameValuePair;
import com.galnefen.android.log.KLog;
import com.galnefen.android.task.BackgroudTaskManager;
import com.galnefen.android.util.DateUtil;
import com.galnefen.android.util.NetWorkUtil;
import com.galnefen.android.util.SPUtil;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;
import com.elnenix.library.tools.ToolPhoneInfo;
import com.elnenix.library.util.CommonUtil;
import com.elnenix.yangfan.AppApplication;
import com.elnenix.yangfan.creditstask.CreditsTaskHelper;
import com.elnenix.yangfan.creditstask.TaskType;
import com.elnenix.yangfan.db.dao.ActionDao;
import com.elnenix.yangfan.db.dao.ConfigType;
import com.elnenix.yangfan.db.dao.ModuleDao;
import com.elnenix.yangfan.db.dao.SectionDao;
import com.elnenix.yangfan.db.dao.SettingDao;
import com.elnenix.yangfan.db.entity.ActionEntity;
import com.elnenix.yangfan.db.entity.ModuleEntity;
import com.elnenix.yangfan.db.entity.SectionEntity;
import com.elnenix.yangfan.helper.StringHelper;
import com.elnenix.yangfan.http.HttpRequestManager;
import com.elnenix.yangfan.http.bean.ArticleBean;
import com.elnenix.yangfan.http.bean.AudioDetailBean;
import com.elnenix.yangfan.http.bean.ProgramBean;
import com.elnenix.yangfan.http.bean.UrcContentBean;
import com.elnenix.yangfan.http.bean.UrcContentListBean;
import com.elnenix.yangfan.http.bean.VideoDetailBean;
import com.elnenix.yangfan.http.bean.js.H5AddPlayListBean;
import com.elnenix.yangfan.userbehavior.bean.CollectAccessAlbumSpecialBean;
import com.elnenix.yangfan.userbehavior.bean.CollectAccessCatalogBean;
import com.elnenix.yangfan.userbehavior.bean.CollectClickBean;
import com.elnenix.yangfan.userbehavior.bean.CollectClickMenuBean;
import com.elnenix.yangfan.userbehavior.bean.CollectClickModuleBean;
import com.elnenix.yangfan.userbehavior.bean.CollectColumnDurationBean;
import com.elnenix.yangfan.userbehavior.bean.CollectColumnRefeshBean;
import com.elnenix.yangfan.userbehavior.bean.CollectCommentBean;
import com.elnenix.yangfan.userbehavior.bean.CollectDurationBean;
import com.elnenix.yangfan.userbehavior.bean.CollectGratuityBean;
import com.elnenix.yangfan.userbehavior.bean.CollectH5Bean;
import com.elnenix.yangfan.userbehavior.bean.CollectLookNewsBean;
import com.elnenix.yangfan.userbehavior.bean.CollectPlayBean;
import com.elnenix.yangfan.userbehavior.bean.CollectPurchaseBean;
import com.elnenix.yangfan.userbehavior.bean.CollectShareBean;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The constructor is private, so all callers share the one instance from getInstance. The pending
 * maps and the current fragment bean live on that instance, so the start and end calls for the
 * same event must go through it.
 */
public class CollectBehaviorManager {
    /**
     * Cached device id for payloads. It stays empty until getDeviceId fills it.
     */
    private String deviceId = "";// 设备唯一标识

    private static CollectBehaviorManager manager;

    /**
     * Column stay timings waiting for their end call, keyed by the caller-chosen key.
     * addColumnDrationStartInfo inserts entries and addColumnDrationEndInfo reads and removes
     * them. Both run inside background tasks, not on the caller's thread.
     */
    private Map<String, CollectColumnDurationBean> mColumnDurationHashMap = new ConcurrentHashMap<>();
    /**
     * Gratuity beans waiting for payment completion, keyed by order number. collectGratuityStart
     * fills the map, and collectGratuityEnd or its content lookup callback removes entries.
     */
    private Map<String, CollectGratuityBean> mGratuityHashMap = new ConcurrentHashMap<>();
    /**
     * Fragment whose stay is being timed. It is null until the first selectColumnFragment call
     * with a non-empty id, and each later such call replaces it.
     */
    private CollectColumnDurationBean currentFragmentDurationBean = null;


    private CollectBehaviorManager() {
    }

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static CollectBehaviorManager getInstance() {
        if (manager == null) {
            manager = new CollectBehaviorManager();
        }
        return manager;
    }

    private String getDeviceId() {
        // ToolPhoneInfo is asked only while the cached value is empty. If a lookup returns empty,
        // it is retried on the next payload instead of being fixed for the process.
        if (TextUtils.isEmpty(deviceId)) {
            deviceId = ToolPhoneInfo.getDeviceUniqueId(AppApplication.getApp().getApplicationContext());
        }
        return deviceId;
    }

    /**
     * 获取IP地址，优先读取缓存
     **/
    private String getIpString() {

        // The address is kept through SPUtil under ipAddressGet. Once a non-empty value is saved,
        // later calls return it without querying ToolPhoneInfo again.
        String ip = (String) SPUtil.get(AppApplication.getApp().getApplicationContext(), "ipAddressGet", "");

        if (TextUtils.isEmpty(ip)) {
            // Reached only when nothing is cached. The fresh value is written back even when it is
            // empty, and in that case the next call queries the device again.
            ip = ToolPhoneInfo.getIPAddress(AppApplication.getApp().getApplicationContext());
            SPUtil.put(AppApplication.getApp().getApplicationContext(), "ipAddressGet", ip);
        }
        return ip;
    }

    /**
     * 分享信息上报
     */
    public void collectShareInfo(final CollectShareBean bean) {
        // Building the payload and inserting the row happen on a background thread, so the caller
        // returns before the share row exists.
        BackgroudTaskManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                KLog.d(bean.toString());
                KLog.d("start");
                insertAction("share", getShareText(bean), bean.getActiondesc());
                notifyCollectBehaviors();
                KLog.d("end");
            }
        });
    }

    private String getShareText(CollectShareBean bean) {
        JSONObject dataJSONObject = getDataJSONObject();
        try {
            dataJSONObject.put("channelid", bean.getChannelid());
            dataJSONObject.put("contentid", bean.getContentid());
            dataJSONObject.put("name", bean.getName());
            dataJSONObject.put("contenttype", bean.getContenttype());
            dataJSONObject.put("type", bean.getType());
            dataJSONObject.put("tagid", bean.getTagid());
            dataJSONObject.put("extendtag", bean.getExtendtag());
            dataJSONObject.put("sharetype", bean.getSharetype());
            dataJSONObject.put("shareurl", bean.getShareurl());

            // A negative originalFlag leaves the key out, so only zero or positive values reach
            // the payload.
            if (bean.getOriginalFlag() >= 0) {
                dataJSONObject.put("originalFlag", bean.getOriginalFlag());
            }
        } catch (JSONException e) {
            KLog.e("JSONException1", e);
        }
        // Every builder ends by wrapping its fields in the version envelope. The envelope also
        // rewrites an article or atlas content type to information.
        return getVersionJSONObject(dataJSONObject).toString();
    }


    public void collectAccessCatalog(final CollectAccessCatalogBean bean) {
        BackgroudTaskManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                KLog.d("start");
                // Only the catalog id is added to the common identity fields for accesscatalog
                // rows.
                insertAction("accesscatalog", getAccessCalalogText(bean.getCatalogid()), bean.getActiondesc());
                notifyCollectBehaviors();
                KLog.d("end");
            }
        });
    }

    private String getAccessCalalogText(String catalogid) {
        JSONObject dataJSONObject = getDataJSONObject();
        try {
            dataJSONObject.put("catalogid", catalogid);
        } catch (JSONException e) {
            KLog.e("JSONException1", e);
        }
        return getVersionJSONObject(dataJSONObject).toString();
    }


    //统计打赏
    public void collectGratuityStart(String order_no, CollectGratuityBean bean) {
        // An empty order number is ignored, so a later collectGratuityEnd for it finds nothing and
        // records nothing. A second start with the same order number replaces the earlier bean.
        if (!TextUtils.isEmpty(order_no)) {
            mGratuityHashMap.put(order_no, bean);
        }
    }

    private long getPayMoney(String valueStr) {
        double value = 0d;

        if (!TextUtils.isEmpty(valueStr)) {
            try {
                value = Double.parseDouble(valueStr);
            } catch (NumberFormatException ex) {
                KLog.d("自定义输入框内容非法");
            }
        } else {
            KLog.d("自定义输入框内容空");
        }

        BigDecimal b1 = null;

        try {
            b1 = new BigDecimal(value);
        } catch (NumberFormatException e) {
            b1 = new BigDecimal(0);
        }

        BigDecimal b2 = new BigDecimal(100);

        return b1.multiply(b2).setScale(0, BigDecimal.ROUND_HALF_DOWN).longValue();
    }

    /**
     * Completes a gratuity begun by collectGratuityStart. On a background thread it looks up the
     * pending bean, triggers the server credits task, and records a gratuity row either at once or
     * after fetching the missing category and tag details.
     */
    public void collectGratuityEnd(String order_no) {

        BackgroudTaskManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                KLog.d();
                // An unknown order number returns before the credits task and without recording
                // anything.
                final CollectGratuityBean collectGratuityBean = mGratuityHashMap.get(order_no);
                if (collectGratuityBean == null) {
                    return;
                }

                // The credits task runs for every known order before the content checks, so it
                // also runs when the gratuity row is never recorded.
                CreditsTaskHelper.doTaskByServer(TaskType.reward, order_no);

                // Without both content id and content type, neither the lookup id nor a useful
                // payload can be formed, so the entry is dropped without a row.
                if (TextUtils.isEmpty(collectGratuityBean.getContentid()) || TextUtils.isEmpty(collectGratuityBean.getContenttype())) {
                    mGratuityHashMap.remove(order_no);
                    return;
                }

                // A missing type means the category and tag fields must first come from the
                // content list service. A bean that already has a type goes to the else branch and
                // is recorded directly.
                if (TextUtils.isEmpty(collectGratuityBean.getType())) {

                    // The lookup id joins content type and content id with an underscore; for
                    // example, type audio and id 42 give audio_42.
                    String fullId = String.format("%s_%s", collectGratuityBean.getContenttype(), collectGratuityBean.getContentid());

                    Request<BaseRespBean> request = HttpRequestManager.getInstance().getUrcContentList();
                    List<NameValuePair> pairs = new ArrayList<>();
                    pairs.add(new NameValuePair("ids", fullId));
                    HttpRequestManager.addRequestParams(request, pairs);

                    // The request is asynchronous. Recording and map removal happen later in
                    // onSucceed, after this background task has already returned.
                    HttpRequestManager.getInstance().addToRequestQueue(0, request, new OnResponseListener<BaseRespBean>() {
                        @Override
                        public void onStart(int what) {

                        }

                        @Override
                        public void onSucceed(int what, Response<BaseRespBean> response) {
                            BaseRespBean respBean = response.get();
                            if (respBean.isSuccess()) {
                                UrcContentListBean contentListBean = respBean.parseData(UrcContentListBean.class);

                                // No matching content row: the gratuity is not reported and the
                                // pending entry is dropped.
                                if (contentListBean.getRows() == null || contentListBean.getRows().size() <= 0) {
                                    mGratuityHashMap.remove(order_no);
                                    return;
                                }

                                // Only the first row is used. Its category id becomes the type,
                                // its parent tag name the extend tag, and its tag name the tag id,
                                // overwriting those fields on the pending bean before it is
                                // recorded.
                                UrcContentBean contentBean = contentListBean.getRows().get(0);

                                collectGratuityBean.setType(contentBean.getCategoryId());
                                collectGratuityBean.setExtendtag(contentBean.getParentTagName());
                                collectGratuityBean.setTagid(contentBean.getTagName());
                                collectGratuity(collectGratuityBean);
                                mGratuityHashMap.remove(order_no);
                            } else {
                                // A response that is not a success drops the pending entry without
                                // recording a row.
                                mGratuityHashMap.remove(order_no);
                            }
                        }

                        @Override
                        public void onFailed(int what, Response<BaseRespBean> response) {

                        }

                        @Override
                        public void onFinish(int what) {
                        }
                    });

                } else {
                    // The type is already known, so the row is recorded on this background thread
                    // and the entry is released.
                    collectGratuity(collectGratuityBean);
                    mGratuityHashMap.remove(order_no);
                }
            }
        });
    }

    /**
     * Runs on whichever thread calls it: the gratuity background task, or the HTTP response
     * callback after a content lookup.
     */
    private void collectGratuity(CollectGratuityBean bean) {
        KLog.d("start");
        insertAction("gratuity", getGratuityText(bean.getChannelid(), bean.getContentid(), bean.getContentname(), bean.getGratuitynum(),
                bean.getContenttype(), bean.getType(), bean.getExtendtag(), bean.getTagid(), bean.getOriginalFlag()), bean.getActiondesc());
        notifyCollectBehaviors();
        KLog.d("end");
    }

    /**
     * Shared by the gratuity, accessvideo and accessprogram rows. gratuitynum is written only when
     * non-empty, and originalFlag only when zero or positive, which is why the access callers pass
     * -1.
     */
    private String getGratuityText(String channelid, String contentid, String contentname, String gratuitynum, String contenttype, String type,
                                   String extend_tag, String tag_id, int originalFlag) {
        JSONObject dataJSONObject = getDataJSONObject();
        try {
            dataJSONObject.put("channelid", channelid);
            dataJSONObject.put("contentid", contentid);
            dataJSONObject.put("contentname", contentname);
            if (!TextUtils.isEmpty(gratuitynum)) {
                dataJSONObject.put("gratuitynum", gratuitynum);
            }
            dataJSONObject.put("contenttype", contenttype);
            dataJSONObject.put("type", type);
            dataJSONObject.put("extendtag", extend_tag);
            dataJSONObject.put("tagid", tag_id);
            if (originalFlag >= 0) {
                dataJSONObject.put("originalFlag", originalFlag);
            }
        } catch (JSONException e) {
            KLog.e("JSONException1", e);
        }
        return getVersionJSONObject(dataJSONObject).toString();
    }


    public void collectAccessVideo(final CollectGratuityBean bean) {
        BackgroudTaskManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                KLog.d("start");
                // Reuses the gratuity payload shape with originalFlag -1, so accessvideo rows
                // never carry the flag. gratuitynum appears only if the bean happens to have one.
                insertAction("accessvideo", getGratuityText(bean.getChannelid(), bean.getContentid(), bean.getContentname(), bean.getGratuitynum(),
                        bean.getContenttype(), bean.getType(), bean.getExtendtag(), bean.getTagid(), -1), bean.getActiondesc());
                notifyCollectBehaviors();
                KLog.d("end");
            }
        });
    }

    public void collectAccessProgram(final CollectGratuityBean bean) {
        BackgroudTaskManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                KLog.d("start");
                // Same shape and rules as accessvideo, stored under the accessprogram type.
                insertAction("accessprogram", getGratuityText(bean.getChannelid(), bean.getContentid(), bean.getContentname(), bean.getGratuitynum(),
                        bean.getContenttype(), bean.getType(), bean.getExtendtag(), bean.getTagid(), -1), bean.getActiondesc());
                notifyCollectBehaviors();
                KLog.d("end");
            }
        });
    }

    /* 统计订阅 */
    public void collectSubscribe(CollectPlayBean bean) {
        KLog.d("start");
        KLog.d(bean.toString());
        // Unlike the background entry points, this inserts the row and triggers the upload on the
        // caller's thread. A database insert can therefore block that thread.
        insertAction("subscriber", getPlayText(bean.getChannelid(), bean.getContentid(), bean.getName(), bean.getPlayurl(),
                bean.getContenttype(), bean.getType(), bean.getExtendtag(), bean.getTagid()), bean.getActiondesc());

        notifyCollectBehaviors();
        KLog.d("end");
    }

    /* 统计播放 */
    public void collectPlay(CollectPlayBean bean) {
        KLog.d("start");
        KLog.d(bean.toString());
        // Same payload as subscribe, stored under the play type, and also run on the calling
        // thread.
        insertAction("play", getPlayText(bean.getChannelid(), bean.getContentid(), bean.getName(), bean.getPlayurl(),
                bean.getContenttype(), bean.getType(), bean.getExtendtag(), bean.getTagid()), bean.getActiondesc());

        notifyCollectBehaviors();
        KLog.d("end");
    }

    /**
     * Every field is put unconditionally. With org.json, putting a null value removes the key, so
     * a null getter leaves that field absent rather than writing null.
     */
    private String getPlayText(String channelid, String contentid, String name, String playurl, String contenttype, String type,
                               String extend_tag, String tag_id) {
        JSONObject dataJSONObject = getDataJSONObject();
        try {
            dataJSONObject.put("channelid", channelid);
            dataJSONObject.put("contentid", contentid);
            dataJSONObject.put("name", name);
            dataJSONObject.put("playurl", playurl);
            dataJSONObject.put("contenttype", contenttype);
            dataJSONObject.put("type", type);
            dataJSONObject.put("extendtag", extend_tag);
            dataJSONObject.put("tagid", tag_id);
        } catch (JSONException e) {
            KLog.e("JSONException1", e);
        }
        return getVersionJSONObject(dataJSONObject).toString();
    }

    // 统计播放时长
    public void collectDuration(CollectDurationBean bean) {
        KLog.d("start");
        // Runs on the caller's thread, like play and subscribe. The only field beyond the play
        // payload is playtime.
        insertAction("duration", getDurationText(bean.getChannelid(), bean.getContentid(), bean.getName(), bean.getPlayurl(), bean.getPlaytime(),
                bean.getContenttype(), bean.getType(), bean.getExtendtag(), bean.getTagid()), bean.getActiondesc());

        notifyCollectBehaviors();
        KLog.d("end");
    }

    private String getDurationText(String channelid, String contentid, String name, String playurl, int playtime, String contenttype, String type,
                                   String extend_tag, String tag_id) {
        JSONObject dataJSONObject = getDataJSONObject();
        try {
            dataJSONObject.put("channelid", channelid);
            dataJSONObject.put("contentid", contentid);
            dataJSONObject.put("name", name);
            dataJSONObject.put("playurl", playurl);
            // playtime is stored as a decimal string, not a JSON number; for example, 125 becomes
            // "125".
            dataJSONObject.put("playtime", "" + playtime);
            dataJSONObject.put("contenttype", contenttype);
            dataJSONObject.put("type", type);
            dataJSONObject.put("extendtag", extend_tag);
            dataJSONObject.put("tagid", tag_id);
        } catch (JSONException e) {
            KLog.e("JSONException1", e);
        }
        return getVersionJSONObject(dataJSONObject).toString();
    }

    //红包功能统计信息
    public void collectRPCreate(ProgramBean mProgramBean) {
        KLog.d("start");
        // ProgramBean fields map onto the common keys: parent category id as contenttype, category
        // id as type, parent tag id as extendtag, and tag id as tagid. The empty red packet id,
        // money and pay channel, and the zero count, keep those keys out of createredpacket rows.
        insertAction("createredpacket", getRedpacketText(mProgramBean.getChannelId(), mProgramBean.getId(),
                mProgramBean.getProgramName(), mProgramBean.getParentCategoryId(), mProgramBean.getCategoryId(), mProgramBean.getParentTagId(), mProgramBean.getTagId(), "", "", 0, ""), "");
        notifyCollectBehaviors();
        KLog.d("end");
    }

    public void collectRPPaid(ProgramBean mProgramBean, String money, int count, String payChannel) {
        KLog.d("start");
        // Of the optional fields, only money, count and pay channel are supplied here. A count of
        // 0 or less is left out by getRedpacketText.
        insertAction("redpacketpaid", getRedpacketText(mProgramBean.getChannelId(), mProgramBean.getId(),
                mProgramBean.getProgramName(), mProgramBean.getParentCategoryId(), mProgramBean.getCategoryId(), mProgramBean.getParentTagId(), mProgramBean.getTagId(), "", money, count, payChannel), "");
        notifyCollectBehaviors();
        KLog.d("end");
    }

    public void collectClickRP(ProgramBean mProgramBean, String redPacketId) {
        KLog.d("start");
        // Only the red packet id is added beyond the program fields. Money, count and pay channel
        // are passed empty or zero so they are omitted.
        insertAction("clickredpacket", getRedpacketText(mProgramBean.getChannelId(), mProgramBean.getId(),
                mProgramBean.getProgramName(), mProgramBean.getParentCategoryId(), mProgramBean.getCategoryId(), mProgramBean.getParentTagId(), mProgramBean.getTagId(), redPacketId, "", 0, ""), "");
        notifyCollectBehaviors();
        KLog.d("end");
    }

    public void collectGetRP(ProgramBean mProgramBean, String redPacketId, String money) {
        KLog.d("start");
        // Supplies the red packet id and the money received. The count stays 0 so the count key is
        // never written for getredpacket rows.
        insertAction("getredpacket", getRedpacketText(mProgramBean.getChannelId(), mProgramBean.getId(),
                mProgramBean.getProgramName(), mProgramBean.getParentCategoryId(), mProgramBean.getCategoryId(), mProgramBean.getParentTagId(), mProgramBean.getTagId(), redPacketId, money, 0, ""), "");
        notifyCollectBehaviors();
        KLog.d("end");
    }


    private String getRedpacketText(String channelId, String contentId, String name, String contentType, String type, String extendTag, String tagId, String redPacketId, String money, int count, String payChannel) {
        JSONObject dataJSONObject = getDataJSONObject();
        try {
            dataJSONObject.put("channelid", channelId);
            dataJSONObject.put("contentid", contentId);
            dataJSONObject.put("name", name);
            dataJSONObject.put("contenttype", contentType);
            dataJSONObject.put("type", type);
            dataJSONObject.put("extendtag", extendTag);
            dataJSONObject.put("tagid", tagId);

            // The optional keys are added only when set: the strings when non-empty and count when
            // above zero. This lets the four red packet recorders share one builder.
            if (!TextUtils.isEmpty(redPacketId)) {
                dataJSONObject.put("redpacketid", redPacketId);
            }
            if (!TextUtils.isEmpty(payChannel)) {
                dataJSONObject.put("paychannel", payChannel);
            }
            if (!TextUtils.isEmpty(money)) {
                dataJSONObject.put("money", money);
            }
            if (count > 0) {
                dataJSONObject.put("count", count);
            }

        } catch (JSONException e) {
            KLog.e("JSONException1", e);
        }
        return getVersionJSONObject(dataJSONObject).toString();
    }


    //以下为网络行为信息收集
    public void collectLookNews(CollectLookNewsBean bean) {
        KLog.d("start");
        // Delegates with originalFlag -1 so no flag is written. The outer start and end log lines
        // wrap the inner method's own pair.
        collectLookNews(bean, -1);
        KLog.d("end");
    }

    public void collectLookNews(CollectLookNewsBean bean, int originalFlag) {
        KLog.d("start");
        KLog.d(bean.toString());
        // Runs on the calling thread. The flag passed in is written only when it is zero or
        // positive.
        insertAction("looknews", getLookNewText(bean.getContentid(), bean.getChannelid(), bean.getNewsurl(),
                bean.getContenttype(), bean.getType(), bean.getTagid(), bean.getExtendtag(), originalFlag, bean.getName()), bean.getActiondesc());
        notifyCollectBehaviors();
        KLog.d("end");
    }

    public void collectAccessAudio(CollectLookNewsBean bean) {
        KLog.d("start");
        KLog.d(bean.toString());
        // Uses the looknews payload shape with flag -1, stored as accessaudio on the caller's
        // thread.
        insertAction("accessaudio", getLookNewText(bean.getContentid(), bean.getChannelid(), bean.getNewsurl(),
                bean.getContenttype(), bean.getType(), bean.getTagid(), bean.getExtendtag(), -1, bean.getName()), bean.getActiondesc());
        notifyCollectBehaviors();
        KLog.d("end");
    }

    public void collectAccessInformation(CollectLookNewsBean bean) {
        KLog.d("start");
        // Same as the two-argument overload below with originalFlag fixed at -1, so no flag is
        // written.
        insertAction("accessinformation", getLookNewText(bean.getContentid(), bean.getChannelid(), bean.getNewsurl(),
                bean.getContenttype(), bean.getType(), bean.getTagid(), bean.getExtendtag(), -1, bean.getName()), bean.getActiondesc());
        notifyCollectBehaviors();
        KLog.d("end");
    }

    public void collectAccessInformation(CollectLookNewsBean bean, int originalFlag) {
        KLog.d("start");
        // The caller's originalFlag is written only when zero or positive. Like the other news
        // methods, this runs on the calling thread.
        insertAction("accessinformation", getLookNewText(bean.getContentid(), bean.getChannelid(), bean.getNewsurl(),
                bean.getContenttype(), bean.getType(), bean.getTagid(), bean.getExtendtag(), originalFlag, bean.getName()), bean.getActiondesc());
        notifyCollectBehaviors();
        KLog.d("end");
    }

    /**
     * Unlike most builders, this one skips name, contenttype and type when they are empty instead
     * of writing empty strings. newsurl, tagid and extendtag are always put.
     */
    private String getLookNewText(String contentid, String channelid, String newsurl, String contenttype, String type, String tagid,
                                  String extendtag, int originalFlag, String name) {
        JSONObject dataJSONObject = getDataJSONObject();
        try {
            dataJSONObject.put("contentid", contentid);
            dataJSONObject.put("channelid", channelid);
            dataJSONObject.put("newsurl", newsurl);
            if (!TextUtils.isEmpty(name)) {
                dataJSONObject.put("name", name);
            }
            if (!TextUtils.isEmpty(contenttype)) {
                dataJSONObject.put("contenttype", contenttype);
            }
            if (!TextUtils.isEmpty(type)) {
                dataJSONObject.put("type", type);
            }
            dataJSONObject.put("tagid", tagid);
            dataJSONObject.put("extendtag", extendtag);
            if (originalFlag >= 0) {
                dataJSONObject.put("originalFlag", originalFlag);
            }

        } catch (JSONException e) {
            KLog.e("JSONException1", e);
        }
        return getVersionJSONObject(dataJSONObject).toString();
    }

    /**
     * H5行为统计
     */
    public void collectH5Action(CollectH5Bean bean) {

        // The row type comes from the H5 bean rather than a fixed string. The work runs on the
        // caller's thread.
        insertAction(bean.getType(), getH5ActionText(bean.getActiontext()), bean.getActiondesc());

        notifyCollectBehaviors();
    }

    /**
     * Adds the identity fields directly onto the JSON object supplied by the page, so the caller's
     * object is changed and any page keys with the same names are overwritten. Unlike
     * getDataJSONObject, no ip is added.
     */
    private String getH5ActionText(JSONObject actiontext) {
        try {
            actiontext.put("uid", SettingDao.getDao().getKeyValue(ConfigType.KEY_USER_ID, ""));
            actiontext.put("username", SettingDao.getDao().getKeyValue(ConfigType.KEY_USER_NICKNAME, ""));
            actiontext.put("imei", getDeviceId());
            actiontext.put("opertime", getCurrentTime());
        } catch (JSONException e) {
            KLog.e("JSONException", e);
        }
        // The page payload also passes through the envelope, so its contenttype is rewritten to
        // information when it is article or atlas.
        return getVersionJSONObject(actiontext).toString();
    }

    /*以下为APP行为统计*/
    // contracts行为统计，记录设备与应用信息
    public void collectContractsAction() {
        BackgroudTaskManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // Contracts rows carry an empty description. Both steps run on a background
                // thread.
                insertAction("contracts", getContractsActionText(), "");
                notifyCollectBehaviors();
            }
        });
    }

    /**
     * Collects device and app facts plus the channel code. The imei here comes from a fresh
     * ToolPhoneInfo call rather than the cached deviceId, and openTime is read from the clock
     * again after opertime.
     */
    private String getContractsActionText() {
        JSONObject dataJSONObject = getDataJSONObject();
        try {
            dataJSONObject.put("identiferCode", getIdentiferCode());

            dataJSONObject.put("model", Build.MODEL);
            dataJSONObject.put("sysVersion", ToolPhoneInfo.getSysVersion());
            dataJSONObject.put("androidVersion", Build.VERSION.RELEASE);
            dataJSONObject.put("imei", ToolPhoneInfo.getDeviceUniqueId(AppApplication.getApp().getApplicationContext()));
            dataJSONObject.put("mac", ToolPhoneInfo.getMac(AppApplication.getApp().getApplicationContext()));
            dataJSONObject.put("appVersion", CommonUtil.getPackageInfo().versionName);

            dataJSONObject.put("openTime", getCurrentTime());

        } catch (JSONException e) {
            KLog.e("JSONException", e);
        }
        return getVersionJSONObject(dataJSONObject).toString();
    }

    /*获取渠道号*/
    private String getIdentiferCode() {
        // The channel code is stored in its own app_identfycode preferences file, not through
        // SPUtil like the IP address.
        SharedPreferences preferences = AppApplication.getApp().getApplicationContext().getSharedPreferences("app_identfycode", Context.MODE_PRIVATE);
        //SharedPreferences 首先是能从本地获取IdentiferCode
        String identiferCode = preferences.getString("identifycode", "");
        // When no code is stored, official becomes the value and is saved, so every later read
        // returns it unless something else writes a different code.
        if (TextUtils.isEmpty(identiferCode)) {
            identiferCode = "official";
            preferences.edit().putString("identifycode", identiferCode).apply();//将默认值保存
        }

        return identiferCode;
    }

    /*二级栏目刷新统计*/
    public void collectColumnRefreshAction(final CollectColumnRefeshBean bean) {
        // The log line runs on the caller's thread, while the insertion runs in the background.
        KLog.d(bean.toString());
        BackgroudTaskManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // The numeric refresh type is converted with String.valueOf, so it reaches the
                // payload as a string such as "1".
                insertAction("columnrefresh", getColumnRefreshActionText(bean.getFragmentname(), bean.getColumnname(), bean.getColumnid(), String.valueOf(bean.getRefreshtype())), "");
                notifyCollectBehaviors();
            }
        });
    }

    private String getColumnRefreshActionText(String fragmentname, String columnname, String columnid, String refreshtype) {
        JSONObject dataJSONObject = getDataJSONObject();
        try {
            dataJSONObject.put("fragmentname", fragmentname);
            dataJSONObject.put("columnname", columnname);
            dataJSONObject.put("columnid", columnid);
            dataJSONObject.put("refreshtype", refreshtype);

        } catch (JSONException e) {
            KLog.e("JSONException", e);
        }

        return getVersionJSONObject(dataJSONObject).toString();
    }

    /*二级栏目停留时长统计*/
    private void collectColumnDurationAction(CollectColumnDurationBean bean) {
        // Called only from the end-info background task, so it runs on that background thread.
        KLog.d(bean.toString());
        insertAction("columnduration", getColumnDurationActionText(bean.getDuration(), bean.getFragmentname(), bean.getColumnname(), bean.getColumnid()), "");
        notifyCollectBehaviors();
    }

    private String getColumnDurationActionText(long duration, String fragmentname, String columname, String columid) {
        JSONObject dataJSONObject = getDataJSONObject();
        try {
            // duration is written as a JSON number in whole seconds, as computed by
            // addColumnDrationEndInfo.
            dataJSONObject.put("duration", duration);
            dataJSONObject.put("fragmentname", fragmentname);
            dataJSONObject.put("columnname", columname);
            dataJSONObject.put("columnid", columid);
        } catch (JSONException e) {
            KLog.e("JSONException", e);
        }

        return getVersionJSONObject(dataJSONObject).toString();
    }

    /*记录开始时间*/
    public void addColumnDrationStartInfo(final String classname, final String key, final CollectColumnDurationBean bean) {
        // The start time is taken when the background task runs, not when this method is called,
        // so queued tasks can shift it slightly.
        BackgroudTaskManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                KLog.d("classname: " + classname + "key: " + key);
                if (bean != null) {
                    bean.setStarttime(System.currentTimeMillis());
                    KLog.d(bean.toString());
                    // A key that is already present keeps its first bean and start time, so a
                    // repeated start before an end does not reset the timer. The new bean still
                    // gets its start time set before this check.
                    if (mColumnDurationHashMap != null && !mColumnDurationHashMap.containsKey(key))
                        mColumnDurationHashMap.put(key, bean);
                }
            }
        });

    }

    /*记录结束时间并生成二级栏目停留时长日志*/
    public void addColumnDrationEndInfo(final String classname, final String key, final CollectColumnDurationBean bean) {
        BackgroudTaskManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                KLog.d("classname: " + classname + "   key: " + key);
                if (bean != null) {
                    KLog.d(bean.toString());
                    // An end with no matching start, or one whose start task has not run yet,
                    // records nothing.
                    if (mColumnDurationHashMap != null && mColumnDurationHashMap.containsKey(key)) {
                        CollectColumnDurationBean columnDurationBean = mColumnDurationHashMap.get(key);

                        // The identity fields come from the end bean and replace those stored at
                        // start. Only the start time is kept from the start bean.
                        columnDurationBean.setFragmentid(bean.getFragmentid());
                        columnDurationBean.setFragmentname(bean.getFragmentname());
                        columnDurationBean.setColumnid(bean.getColumnid());
                        columnDurationBean.setColumnname(bean.getColumnname());

                        long starttime = columnDurationBean.getStarttime();
                        // Integer division truncates to whole seconds; for example, a start at
                        // 10,000 ms and an end at 15,999 ms give 5999 / 1000 = 5.
                        long duration = (System.currentTimeMillis() - starttime) / 1000;
                        columnDurationBean.setDuration(duration);
                        collectColumnDurationAction(columnDurationBean);

                        // Removing the entry lets the same key be timed again by a new start call.
                        mColumnDurationHashMap.remove(key);
                    }
                }
            }
        });

    }

    /*选择不同的fragment 用于记录fragment停留时长*/
    public void selectColumnFragment(final String fragmentid, final String fragmentname) {
        BackgroudTaskManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // An empty fragment id changes nothing, so the current timing keeps running.
                if (!TextUtils.isEmpty(fragmentid)) {
                    // Closes the previous fragment before starting the new one. For example, a
                    // start at 20,000 ms and a switch at 83,400 ms give 63,400 ms, recorded as 63
                    // seconds.
                    if (currentFragmentDurationBean != null) {
                        long starttime = currentFragmentDurationBean.getStarttime();
                        long endtime = System.currentTimeMillis();
                        long duration = endtime - starttime;
                        currentFragmentDurationBean.setDuration(duration / 1000);
                        collectFragmentDurationAction(currentFragmentDurationBean);
                        currentFragmentDurationBean = null;
                    }
                    // The new timing starts here. The last selected fragment gets its
                    // fragmentduration row only when another fragment is selected, even if the
                    // same id is selected again.
                    currentFragmentDurationBean = new CollectColumnDurationBean();
                    currentFragmentDurationBean.setFragmentid(fragmentid);
                    currentFragmentDurationBean.setFragmentname(fragmentname);
                    currentFragmentDurationBean.setStarttime(System.currentTimeMillis());
                }
            }
        });
    }

    /*fragment停留时长统计*/
    private void collectFragmentDurationAction(CollectColumnDurationBean bean) {

        KLog.d(bean.toString());
        insertAction("fragmentduration", getFragmeDurationActionText(bean.getDuration(), bean.getFragmentname(), bean.getFragmentid()), "");
        notifyCollectBehaviors();

    }

    private String getFragmeDurationActionText(long duration, String fragmentname, String fragmentid) {
        JSONObject dataJSONObject = getDataJSONObject();
        try {
            // duration is a JSON number in whole seconds, already divided by selectColumnFragment.
            dataJSONObject.put("duration", duration);
            dataJSONObject.put("fragmentname", fragmentname);
            dataJSONObject.put("fragmentid", fragmentid);
        } catch (JSONException e) {
            KLog.e("JSONException", e);
        }
        return getVersionJSONObject(dataJSONObject).toString();
    }

    /*点击行为统计*/
    public void collectClickAction(final CollectClickBean bean) {
        KLog.d(bean.toString());
        BackgroudTaskManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // Click rows carry an empty description and no name field.
                insertAction("click", getClickActionText(bean.getContentid(), bean.getType(), bean.getContenttype(), bean.getTagid(), bean.getChannelid(), bean.getExtendtag()), "");
                notifyCollectBehaviors();
            }
        });
    }

    private String getClickActionText(String contentid, String type, String contenttype, String tagid, String channelid, String extendtag) {
        JSONObject dataJSONObject = getDataJSONObject();
        try {
            dataJSONObject.put("contentid", contentid);
            dataJSONObject.put("type", type);
            dataJSONObject.put("contenttype", contenttype);
            dataJSONObject.put("tagid", tagid);
            dataJSONObject.put("channelid", channelid);
            dataJSONObject.put("extendtag", extendtag);

        } catch (JSONException e) {
            KLog.e("JSONException", e);
        }
        return getVersionJSONObject(dataJSONObject).toString();
    }


    /*点击专辑进入专辑节目单页面 进入专辑*/
    public void collectAccessAlbumSpecialAction(final CollectAccessAlbumSpecialBean bean) {
        KLog.d(bean.toString());
        BackgroudTaskManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // The album payload writes every field as given, including empty strings.
                insertAction("accessalbumspecial", getAccessAlbumSpecialActionText(bean.getContentid(), bean.getName(), bean.getType(), bean.getContenttype(), bean.getTagid(), bean.getChannelid(), bean.getExtendtag()), "");
                notifyCollectBehaviors();
            }
        });
    }

    private String getAccessAlbumSpecialActionText(String contentid, String name, String type, String contenttype, String tagid, String channelid, String extendtag) {
        JSONObject dataJSONObject = getDataJSONObject();
        try {
            dataJSONObject.put("contentid", contentid);
            dataJSONObject.put("name", name);
            dataJSONObject.put("type", type);
            dataJSONObject.put("contenttype", contenttype);
            dataJSONObject.put("tagid", tagid);
            dataJSONObject.put("channelid", channelid);
            dataJSONObject.put("extendtag", extendtag);

        } catch (JSONException e) {
            KLog.e("JSONException", e);
        }

        return getVersionJSONObject(dataJSONObject).toString();

    }

    /*加入播放列表*/
    public void collectAddPlayListAction(final H5AddPlayListBean bean) {
        KLog.d(bean.toString());
        BackgroudTaskManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // The H5 bean fills the album payload: category id as type, parent category id as
                // contenttype, tag id as tagid, and parent tag id as extendtag.
                insertAction("addplaylist", getAccessAlbumSpecialActionText(bean.getContentid(), bean.getTitle(), bean.getCategoryId(), bean.getParentCategoryId(),
                        bean.getTagId(), bean.getChannelid(), bean.getParentTagId()), "");
                notifyCollectBehaviors();            }
        });
    }

    public void collectAddPlayListAction(AudioDetailBean bean) {
        KLog.d(bean.toString());

        BackgroudTaskManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // The audio detail id and name take the contentid and name slots, with the same
                // category and tag mapping as the H5 overload.
                insertAction("addplaylist", getAccessAlbumSpecialActionText(bean.getId(),
                        bean.getName(), bean.getCategoryId(), bean.getParentCategoryId(), bean.getTagId(), bean.getChannelId(), bean.getParentTagId()), "");
                notifyCollectBehaviors();
            }
        });

    }

    public void collectAddPlayListAction(VideoDetailBean bean) {
        KLog.d(bean.toString());

        BackgroudTaskManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // Same mapping for video details, stored as another addplaylist row.
                insertAction("addplaylist", getAccessAlbumSpecialActionText(bean.getId(),
                        bean.getName(), bean.getCategoryId(), bean.getParentCategoryId(), bean.getTagId(), bean.getChannelId(), bean.getParentTagId()), "");
                notifyCollectBehaviors();
            }
        });

    }


    public void collectAddPlayListAction(ArticleBean bean) {
        KLog.d(bean.toString());

        BackgroudTaskManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // Article title fills the name slot, with the same category and tag mapping.
                insertAction("addplaylist", getAccessAlbumSpecialActionText(bean.getId(), bean.getTitle(), bean.getCategoryId(), bean.getParentCategoryId(),
                        bean.getTagId(), bean.getChannelId(), bean.getParentTagId()), "");
                notifyCollectBehaviors();
            }
        });
    }


    /*模块点击*/
    public void collectClickModuleAction(final String moduleId, final String itemId, final String itemTitle, final int innerlinktype) {
        // An empty id, or an id not found in ModuleDao, records nothing. These lookups run on the
        // calling thread before any background work.
        if (!TextUtils.isEmpty(moduleId)) {
            ModuleEntity moduleAction = ModuleDao.getDao().getModuleEntities(moduleId);
            if (moduleAction != null) {
                collectClickModuleAction(moduleAction, itemId, itemTitle, innerlinktype);
            }
        }
    }

    /**
     * Resolves the module's context into a click bean: its own name, id and type, the parent
     * module when it qualifies, and the section title for its plate id. It then hands the bean to
     * the background recorder.
     */
    public void collectClickModuleAction(final ModuleEntity moduleAction, final String itemId, final String itemTitle, final int innerlinktype) {
        if (moduleAction != null) {
            CollectClickModuleBean bean = new CollectClickModuleBean();
            bean.setModuleBaseInfo(moduleAction.getName(), moduleAction.getId(), moduleAction.getType());
            bean.setClickItemInfo(itemTitle, itemId, innerlinktype);

            //统计二级模块<parentId> 三级模块<parid> 二级栏目<sectionid>
            String parid = moduleAction.getParentId();
            String sectionid = moduleAction.getPlateId();
            String parModuleTitle = "";
            String parModuleId = "";
            // The parent is recorded only when it differs from the plate id and its stored type is
            // 9. Otherwise the parent title and id stay empty strings.
            if (!TextUtils.isEmpty(parid) && !parid.equals(sectionid)) {
                ModuleEntity entity = ModuleDao.getDao().getModuleEntities(parid);
                if (entity != null && entity.getType() == 9) {
                    parModuleTitle = entity.getName();
                    parModuleId = parid;
                }
            }

            String sectionTitle = "";

            // The section is looked up by the module's plate id. If no section is found, the title
            // is empty but the id is still recorded.
            SectionEntity sectionEntity = SectionDao.getDao().getEntitiesBySectionID(sectionid);
            if (sectionEntity != null)
                sectionTitle = sectionEntity.getName();

            bean.setFragmentColumnInfo(sectionTitle, sectionid, parModuleTitle, parModuleId);

            collectClickModuleAction(bean);
        }
    }

    public void collectClickModuleAction(final CollectClickModuleBean bean) {
        KLog.d(bean.toString());
        BackgroudTaskManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // The fragment fields carry the section and the column fields carry the parent
                // module, as set by setFragmentColumnInfo.
                insertAction("clickmodule", getClickModuleActionText(bean.getModuletype(), bean.getModuleid(), bean.getModulename(), bean.getFragmentid(), bean.getFragmentname(),
                        bean.getColumnid(), bean.getColumnname(), bean.getItemid(), bean.getItemtitle(), bean.getInnerlinktype()), "");
                notifyCollectBehaviors();
            }
        });
    }

    private String getClickModuleActionText(int moduletype, String moduleid, String modulename, String fragmentid, String fragmentname, String columnid, String columnname, String itemid,
                                            String itemtitle, int innerlinktype) {
        JSONObject dataJSONObject = getDataJSONObject();
        try {
            dataJSONObject.put("moduletype", moduletype);
            dataJSONObject.put("moduleid", moduleid);
            dataJSONObject.put("modulename", modulename);
            dataJSONObject.put("fragmentid", fragmentid);
            dataJSONObject.put("fragmentname", fragmentname);
            dataJSONObject.put("columnid", columnid);
            dataJSONObject.put("columnname", columnname);
            dataJSONObject.put("itemid", itemid);
            dataJSONObject.put("itemtitle", itemtitle);
            dataJSONObject.put("innerlinktype", innerlinktype);

        } catch (JSONException e) {
            KLog.e("JSONException", e);
        }
        return getVersionJSONObject(dataJSONObject).toString();
    }


    /*渠道进入行为统计*/
    public void collectAccessChannel(final String channelid, final String contentid, final String name, final String contenttype, final String type, final String extend_tag, final String tag_id) {
        // Copies the loose arguments into a comment bean so channel access rows reuse the comment
        // payload builder.
        CollectCommentBean bean = new CollectCommentBean();
        bean.setChannelid(channelid);
        bean.setContentid(contentid);
        bean.setName(name);
        bean.setContenttype(contenttype);
        bean.setType(type);
        bean.setExtendtag(extend_tag);
        bean.setTagid(tag_id);

        collectAccessChannel(bean);
    }

    private void collectAccessChannel(final CollectCommentBean bean) {
        KLog.d(bean.toString());
        BackgroudTaskManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // Passes -1 so no originalFlag is written. The row differs from a comment only by
                // its accesschannel type.
                insertAction("accesschannel", getCommentActionText(bean.getChannelid(), bean.getContentid(), bean.getName(), bean.getType(), bean.getContenttype(), bean.getTagid(), bean.getExtendtag(), -1), "");
                notifyCollectBehaviors();
            }
        });
    }

    /*评论行为统计*/

    public void collectCommentAction(final String channelid, final String contentid, final String name, final String contenttype,
                                     final String type, final String extend_tag, final String tag_id, final int originalFlag) {
        CollectCommentBean bean = new CollectCommentBean();

        bean.setChannelid(channelid);
        bean.setContentid(contentid);
        bean.setName(name);
        bean.setContenttype(contenttype);
        bean.setType(type);
        bean.setExtendtag(extend_tag);
        bean.setTagid(tag_id);

        // The caller's flag is passed through and written only when it is zero or positive.
        collectCommentAction(bean, originalFlag);
    }

    public void collectCommentAction(final String channelid, final String contentid, final String name, final String contenttype,
                                     final String type, final String extend_tag, final String tag_id) {
        CollectCommentBean bean = new CollectCommentBean();

        bean.setChannelid(channelid);
        bean.setContentid(contentid);
        bean.setName(name);
        bean.setContenttype(contenttype);
        bean.setType(type);
        bean.setExtendtag(extend_tag);
        bean.setTagid(tag_id);

        // Without an originalFlag argument, -1 is used, so the key is omitted.
        collectCommentAction(bean, -1);
    }

    private void collectCommentAction(final CollectCommentBean bean, final int originalFlag) {
        KLog.d(bean.toString());
        BackgroudTaskManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                insertAction("comment", getCommentActionText(bean.getChannelid(), bean.getContentid(), bean.getName(), bean.getType(), bean.getContenttype(), bean.getTagid(), bean.getExtendtag(), originalFlag), "");
                notifyCollectBehaviors();
            }
        });
    }

    private String getCommentActionText(String channelid, String contentid, String name, String type, String contenttype,
                                        String tagid, String extendtag, int originalFlag) {

        JSONObject dataJSONObject = getDataJSONObject();
        try {
            dataJSONObject.put("channelid", channelid);
            dataJSONObject.put("contentid", contentid);

            // contenttype must not be null here, because contains is called on it directly. Any
            // value containing channel stores the name under contentname; any other value stores
            // it under name.
            if (contenttype.contains("channel")) {
                dataJSONObject.put("contentname", name);
            } else {
                dataJSONObject.put("name", name);
            }

            dataJSONObject.put("type", type);
            dataJSONObject.put("contenttype", contenttype);
            dataJSONObject.put("tagid", tagid);
            dataJSONObject.put("extendtag", extendtag);

            if (originalFlag >= 0) {
                dataJSONObject.put("originalFlag", originalFlag);
            }

        } catch (JSONException e) {
            KLog.e("JSONException", e);
        }

        return getVersionJSONObject(dataJSONObject).toString();
    }

    /*点击进入指定目录*/
    public void collectClickMenuAction(final CollectClickMenuBean bean) {
        KLog.d(bean.toString());
        BackgroudTaskManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // menutype is written as a JSON number, unlike the string fields beside it.
                insertAction("clickmenu", getClickMenuActionText(bean.getChannelid(), bean.getContentid(), bean.getMenuname(), bean.getMenutype()), "");
                notifyCollectBehaviors();
            }
        });
    }

    private String getClickMenuActionText(String channelid, String contentid, String menuname, int menutype) {
        JSONObject dataJSONObject = getDataJSONObject();
        try {
            dataJSONObject.put("channelid", channelid);
            dataJSONObject.put("contentid", contentid);
            dataJSONObject.put("menuname", menuname);
            dataJSONObject.put("menutype", menutype);

        } catch (JSONException e) {
            KLog.e("JSONException", e);
        }
        return getVersionJSONObject(dataJSONObject).toString();
    }

    /*购买*/
    public void collectPurchaseAction(final CollectPurchaseBean bean) {
        KLog.d(bean.toString());
        BackgroudTaskManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // Purchase rows are typed purchasealbum, with numeric status and scene fields.
                insertAction("purchasealbum", getPurchaseActionText(bean.getChannelid(), bean.getContentid(), bean.getName(), bean.getType(), bean.getContenttype(), bean.getStatus(), bean.getScene()), "");
                notifyCollectBehaviors();
            }
        });
    }

    private String getPurchaseActionText(String channelid, String contentid, String name, String type, String contenttype, int status, int scene) {
        JSONObject dataJSONObject = getDataJSONObject();
        try {
            dataJSONObject.put("channelid", channelid);
            dataJSONObject.put("contentid", contentid);
            dataJSONObject.put("name", name);
            dataJSONObject.put("type", type);
            dataJSONObject.put("contenttype", contenttype);
            dataJSONObject.put("status", status);
            dataJSONObject.put("scene", scene);

        } catch (JSONException e) {
            KLog.e("JSONException", e);
        }
        return getVersionJSONObject(dataJSONObject).toString();
    }

    /**
     * Dispatches on the action string: adview goes to the click recorder and adviewshow to the
     * show recorder. Any other value, including null, records nothing.
     */
    public void collectAdViewAction(String action, String contentid,
                                    int itemType, String channelid, String tagid,
                                    String itemId, String itemTitle, String contentType, int type) {
        if (TextUtils.equals(action, "adview")) {
            collectAdViewClickAction(contentid,
                    itemType,
                    channelid,
                    tagid,
                    itemId,
                    itemTitle,
                    contentType,
                    type);

        } else if (TextUtils.equals(action, "adviewshow")) {
            collectAdViewShowAction(contentid,
                    itemType,
                    channelid,
                    tagid,
                    itemId,
                    itemTitle,
                    contentType,
                    type);
        }
    }

    /*广告点击统计*/
    public void collectAdViewClickAction(final String contentid,
                                         final int itemType, final String channelid, final String tagid,
                                         final String itemId, final String itemTitle, final String contentType, final int type) {

        BackgroudTaskManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // Uses the eight-field ad payload, where itemtype and type are JSON numbers.
                insertAction("adview", getAdActionText(contentid,
                        itemType,
                        channelid,
                        tagid,
                        itemId,
                        itemTitle,
                        contentType,
                        type
                ), "");
                notifyCollectBehaviors();
            }
        });
    }

    /*广告展示统计*/
    public void collectAdViewShowAction(final String contentid,
                                        final int itemType, final String channelid, final String tagid,
                                        final String itemId, final String itemTitle, final String contentType, final int type) {
        BackgroudTaskManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // Same payload as adview, differing only in the stored row type.
                insertAction("adviewshow", getAdActionText(contentid,
                        itemType,
                        channelid,
                        tagid,
                        itemId,
                        itemTitle,
                        contentType,
                        type
                ), "");
                notifyCollectBehaviors();
            }
        });
    }

    /*广告点击统计(adclicked)*/
    public void collectAdClickAction(final String contentid, final String name, final String type) {
        BackgroudTaskManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // Uses the three-field ad payload overload (content id, name, type), stored as
                // adclicked.
                insertAction("adclicked", getAdActionText(contentid, name, type), "");
                notifyCollectBehaviors();
            }
        });
    }


    /*广告展示统计(adshowed)*/
    public void collectAdShowAction(final String contentid, final String name, final String type) {
        BackgroudTaskManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // Same three-field payload as adclicked, stored as adshowed.
                insertAction("adshowed", getAdActionText(contentid, name, type), "");
                notifyCollectBehaviors();
            }
        });
    }

    /*广告信息收集(adclicked/adshowed)*/
    private String getAdActionText(String contentid, String name, String type) {
        // Only content id, name and type are added to the identity fields. All three are strings
        // here.
        JSONObject dataJSONObject = getDataJSONObject();
        try {
            dataJSONObject.put("contentid", contentid);
            dataJSONObject.put("name", name);
            dataJSONObject.put("type", type);
        } catch (JSONException e) {
            KLog.e("JSONException", e);
        }
        return getVersionJSONObject(dataJSONObject).toString();
    }

    /*广告信息收集(adview/adviewshow)*/
    private String getAdActionText(String contentid,
                                   int itemType,
                                   String channelid,
                                   String tagid,
                                   String itemId,
                                   String itemTitle,
                                   String contentType, int type) {
        // The longer overload used by adview and adviewshow. It writes contenttype, channel, tag
        // and item fields, and numeric itemtype and type.
        JSONObject dataJSONObject = getDataJSONObject();
        try {
            dataJSONObject.put("contentid", contentid);
            dataJSONObject.put("contenttype", contentType);
            dataJSONObject.put("channelid", channelid);
            dataJSONObject.put("tagid", tagid);

            dataJSONObject.put("itemid", itemId);
            dataJSONObject.put("itemtitle", itemTitle);
            dataJSONObject.put("itemtype", itemType);

            dataJSONObject.put("type", type);

        } catch (JSONException e) {
            KLog.e("JSONException", e);
        }
        return getVersionJSONObject(dataJSONObject).toString();
    }

    /*数据库插入收集的信息*/
    private void insertAction(String actionType, String actionText, String actionDesc) {
        // When the network is not connected, the event is discarded here instead of being stored.
        if (NetWorkUtil.isNetworkConnected(AppApplication.getApp().getApplicationContext())) {
            ActionEntity actionEntity = new ActionEntity();
            actionEntity.setActiontype(actionType);
            // The text is passed through StringHelper.formatIllegalUserBehaviorStr before storage,
            // so the stored text may differ from the built payload.
            actionEntity.setActiontext(StringHelper.formatIllegalUserBehaviorStr(actionText));
            actionEntity.setActiondesc(actionDesc);
            // The create time is read from the clock separately from the payload's opertime, so
            // the two can differ by a second.
            actionEntity.setCreatetime(getCurrentTime());
            // Every new row starts with upload status 2.
            actionEntity.setUploadstatus(2);

            ActionDao.getDao().insert(actionEntity);
        }
    }

    // 格式：yyyyMMddHHmmss
    private String getCurrentTime() {
        // Produces a fixed fourteen-digit, zero-padded string, so comparing these strings in text
        // order matches time order.
        return DateUtil.formatMs2String(System.currentTimeMillis(), "yyyyMMddHHmmss");
    }

    /**
     * Builds a fresh identity object on each call, so builders can add fields without affecting
     * other events. User id and nickname default to empty strings when not set.
     */
    private JSONObject getDataJSONObject() {
        JSONObject json = new JSONObject();

        try {
            json.put("uid", SettingDao.getDao().getKeyValue(ConfigType.KEY_USER_ID, ""));
            json.put("username", SettingDao.getDao().getKeyValue(ConfigType.KEY_USER_NICKNAME, ""));
            json.put("imei", getDeviceId());
            json.put("opertime", getCurrentTime());
            // The ip comes from the SPUtil cache, so it is usually the first address ever seen
            // rather than the current one.
            json.put("ip", getIpString());

        } catch (JSONException e) {
            KLog.e("JSONException", e);
        }

        return json;
    }

    /**
     * Changes the passed object in place, then nests it. For example, data containing contenttype
     * atlas becomes {"version":"1.1","data":{...,"contenttype":"information"}}.
     */
    private JSONObject getVersionJSONObject(JSONObject json) {

        JSONObject version = new JSONObject();

        try {
            // isNull is true both for a missing key and for a JSON null, so payloads without a
            // content type are wrapped unchanged.
            if (json != null && !json.isNull("contenttype")) {
                String contentType = json.optString("contenttype");
                if ("article".equals(contentType) || "atlas".equals(contentType)) {
                    json.put("contenttype", "information");
                }
            }
            version.put("version", "1.1");
            version.put("data", json);
        } catch (JSONException e) {
            KLog.e("JSONException", e);
        }
        return version;
    }

    /*启动上传任务*/
    public void notifyCollectBehaviors() {
        // The upload is triggered only while connected. Rows stored earlier stay in the database
        // until a later call finds the network up.
        if (NetWorkUtil.isNetworkConnected(AppApplication.getApp().getApplicationContext()))
            CollectBehaviorTask.getTask().startTask();
    }
}
