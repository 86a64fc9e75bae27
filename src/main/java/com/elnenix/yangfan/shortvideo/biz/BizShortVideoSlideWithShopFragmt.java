/*
 * Plays the same role as the column slide biz, but for ShortVideoBean items fetched from a PHP
 * list endpoint through OkHttp. It also reports play and play-duration events. getArguments seeds
 * the column, screen flag, module id, page and starting list. loadMoreShortVideos builds the page
 * URL from a page number the caller passes, drops a leading duplicate when appending, and posts
 * MSG_LOAD_MORE_SUCCEED. collectPlayUrl and collectPlayDuration copy fields of the ProgramBean at
 * selectedPosition into behaviour beans handed to CollectBehaviorManager.
 */
package com.elnenix.yangfan.shortvideo.biz;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.galnefen.android.base.BaseHandler;
import com.galnefen.android.entity.ShortVideoBean;
import com.galnefen.android.http.BaseRespPhpBean;
import com.galnefen.android.log.KLog;
import com.galnefen.android.util.SPUtil;
import com.galnefen.android.util.ToastUtil;
import com.nornezo.circle.entity.utils.JsonUtils;
import com.elnenix.library.base.BaseFragmentBiz;
import com.elnenix.yangfan.AppApplication;
import com.elnenix.yangfan.http.HttpRequestManager;
import com.elnenix.yangfan.http.bean.ProgramBean;
import com.elnenix.yangfan.userbehavior.CollectBehaviorManager;
import com.elnenix.yangfan.userbehavior.bean.CollectDurationBean;
import com.elnenix.yangfan.userbehavior.bean.CollectPlayBean;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class BizShortVideoSlideWithShopFragmt extends BaseFragmentBiz {

    /**
     * Has the same value as the column slide biz's load-more message. The payload is the batch
     * after duplicate trimming.
     */
    public static final int MSG_LOAD_MORE_SUCCEED = 0x1234;

    public static final String INTENT_KEY_COLUMNID = "INTENT_KEY_COLUMNID";
    public static final String INTENT_KEY_STARTINDEX = "INTENT_KEY_STARTINDEX";
    public static final String INTENT_KEY_VIDEOLIST = "INTENT_KEY_VIDEOLIST";

    private Context mContext;
    private String columnId;
    private int selectedPosition;
    private List<ShortVideoBean> videoBeanList;
    private int oldDataSize = 0;

    /**
     * A value of 1 selects the screen-display URL builder, which also carries moduleId.
     */
    private int isScreen;

    /**
     * Cleared in both onError and onResponse, since this callback has no separate finish hook.
     */
    private boolean isRequesting = false;

    public BizShortVideoSlideWithShopFragmt(BaseHandler handler) {
        super(handler);
    }

    /**
     * Returns the raw item rather than its extracted content. It returns null when the list is
     * unseeded or the index is past its end.
     */
    public ShortVideoBean getCurVideoBean(int index) {
        if (videoBeanList != null && videoBeanList.size() > index) {
            return videoBeanList.get(index);
        }
        return null;
    }

    public List<ShortVideoBean> getVideoBeanList() {
        return videoBeanList;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    /**
     * Reads the ProgramBean content of each item and keeps non-empty topic ids in list order,
     * duplicates included.
     */
    public List<String> getTopicIds() {
        List<String> topicids = new ArrayList<>();
        if (videoBeanList != null && videoBeanList.size() > 0) {
            for (ShortVideoBean contentBean : videoBeanList) {
                ProgramBean videoBean = contentBean.getContentBean(ProgramBean.class);
                if (videoBean != null) {
                    if (!TextUtils.isEmpty(videoBean.getTopicid())) {
                        topicids.add(videoBean.getTopicid());
                    }
                }
            }
        }
        return topicids;
    }

    /**
     * An empty batch is ignored. Only the first incoming item is compared. For example, a last
     * held id A with incoming [A, B, C] appends B and C. The removal alters the caller's list, so
     * the message sent afterwards carries the trimmed batch.
     */
    private void addVideoBeanList(List<ShortVideoBean> beanList) {
        if (videoBeanList != null && !beanList.isEmpty()) {
            // drop the first new item if it repeats the last loaded one
            ShortVideoBean leftBean = videoBeanList.get(videoBeanList.size() - 1);
            ShortVideoBean rightBean = beanList.get(0);
            if (TextUtils.equals(leftBean.getContentId(), rightBean.getContentId())) {
                beanList.remove(0);
            }
            videoBeanList.addAll(beanList);
        }
    }

    public void getArguments(Bundle arguments) {
        columnId = arguments.getString(INTENT_KEY_COLUMNID);
        // Missing int keys read as 0. A missing moduleId reads as null, replacing the field's
        // empty-string default.
        isScreen = arguments.getInt("isScreen");
        moduleId = arguments.getString("moduleId");
        currentPage = arguments.getInt("currentPage");
        selectedPosition = arguments.getInt(INTENT_KEY_STARTINDEX, 0);

        List<ShortVideoBean> videoList = arguments.getParcelableArrayList(INTENT_KEY_VIDEOLIST);

        // The list is kept only when it holds more items than the start index; otherwise
        // videoBeanList stays null.
        if (videoList != null && videoList.size() > selectedPosition) {
            oldDataSize = videoList.size();
            videoBeanList = videoList;
        }
    }

    /**
     * The caller's value is the last page loaded. The request asks for parmas + 1, so passing 0
     * fetches page 1.
     */
    public void loadMoreShortVideos(Context context, int parmas) {
        if (isRequesting) {
            return;
        }
        isRequesting = true;

        // Builds whose package name contains "elnenix" use the configured server address; every
        // other build uses the test host.
        String debugFlag = context.getPackageName().contains("elnenix") ?
                HttpRequestManager.getInstance().getHttpIpPort() + "/wxapp.php" :
                "https://api-test.example/wxapp.php";

        // mode_flag comes from SPUtil preferences with default 0 and is passed to both URL
        // builders.
        int mode_flag = (int) SPUtil.get(AppApplication.getApp().getApplicationContext(), "mode_flag", 0);
        String url;
        if (1 == isScreen) { // 是否是屏显
            url = HttpRequestManager.addRequestParamsLocalNew(
                    "yangfanping.ping_lists", parmas + 1, getPageSize(), mode_flag, moduleId);
        } else {
            url = HttpRequestManager.addRequestParamsLocal(
                    "yangfanping.ping_lists", parmas + 1, getPageSize(), mode_flag);
        }

        // The base address is joined to the builder's output. Both the connect and read timeouts
        // are 3000 ms.
        OkHttpUtils
                .get()
                .url(debugFlag.concat(url))
                .build().connTimeOut(3000L).readTimeOut(3000L)
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // An error only clears the flag. Nothing is appended and no message is
                        // sent.
                        isRequesting = false;
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        isRequesting = false;
                        // A body that is not a JSON object shows a failure toast.
                        if (JsonUtils.IsJSONObject(response)) {
                            BaseRespPhpBean mVideoBean = JsonUtils.parseJSONObject(response, BaseRespPhpBean.class);

                            ArrayList<ShortVideoBean> beanList = mVideoBean.getData();
                            // Null data ends quietly. An empty list passes through the append,
                            // which ignores it, and is still posted.
                            if (beanList == null) {
                                return;
                            }
                            addVideoBeanList(beanList);
                            sendMessage(MSG_LOAD_MORE_SUCCEED, beanList);
                        } else {
                            ToastUtil.showToast("查询失败");
                        }
                    }
                });
    }

    @Override
    public void onFragmtResume() {
        super.onFragmtResume();
    }

    @Override
    public void onFragmtPause() {
        super.onFragmtPause();
    }

    @Override
    public void onFragmtDestroyed() {
        super.onFragmtDestroyed();
    }

    private int getPageSize() {
        return 16;
    }

    /**
     * Public and 0 by default. getArguments overwrites it from the bundle's currentPage.
     */
    public int currentPage = 0;
    private String moduleId = "";

    /**
     * Records a play event for the item at selectedPosition, not at any index the caller plays. An
     * empty url records nothing, and recommendId is always sent empty.
     */
    public void collectPlayUrl(String url) {
        KLog.d("url=" + url);
        String resUrl = url;
        if (TextUtils.isEmpty(resUrl)) {
            KLog.d("数据为空，不统计用户行为");
            return;
        }
        // Returns null content when the item is not a ProgramBean, which leads to the else-branch
        // log.
        ProgramBean playUrlBean = getCurVideoBean(selectedPosition).getContentBean(ProgramBean.class);

        if (playUrlBean != null) {
            CollectPlayBean collectPlayBean = new CollectPlayBean(playUrlBean.getChannelId(),
                    playUrlBean.getId(),
                    playUrlBean.getProgramName(),
                    resUrl,
                    "");//recommendId
            // Field mapping: parent tag id to extendtag, tag id to tagid, parent category id to
            // contenttype, category id to type.
            collectPlayBean.setExtendtag(playUrlBean.getParentTagId());
            collectPlayBean.setTagid(playUrlBean.getTagId());
            collectPlayBean.setContenttype(playUrlBean.getParentCategoryId());
            collectPlayBean.setType(playUrlBean.getCategoryId());
            CollectBehaviorManager.getInstance().collectPlay(collectPlayBean);
        } else {
            KLog.d("数据不全，不统计用户行为");
        }
    }

    /**
     * Also skips any playtime of zero or below, so a 0 duration is never reported.
     */
    public void collectPlayDuration(String url, int playtime) {
        KLog.d("url=" + url + "|playtime=" + playtime);
        String resUrl = url;

        if (TextUtils.isEmpty(resUrl) || playtime <= 0) {
            KLog.d("数据为空，不统计用户行为");
            return;
        }

        ProgramBean playUrlBean = getCurVideoBean(selectedPosition).getContentBean(ProgramBean.class);

        if (playUrlBean != null) {
            // Carries the same identifying fields as the play event, plus the playtime and an
            // empty recommendId.
            CollectDurationBean collectDurationBean = new CollectDurationBean(
                    playUrlBean.getChannelId(),
                    playUrlBean.getId(),
                    playUrlBean.getProgramName(),
                    resUrl,
                    playtime,//播放时长
                    ""//recommendId
            );
            // Uses the same tag and category mapping as collectPlayUrl, so both events classify
            // the item alike.
            collectDurationBean.setExtendtag(playUrlBean.getParentTagId());
            collectDurationBean.setTagid(playUrlBean.getTagId());
            collectDurationBean.setContenttype(playUrlBean.getParentCategoryId());
            collectDurationBean.setType(playUrlBean.getCategoryId());
            CollectBehaviorManager.getInstance().collectDuration(collectDurationBean);
        } else {
            KLog.d("数据不全，不统计用户行为");
        }
    }
}
