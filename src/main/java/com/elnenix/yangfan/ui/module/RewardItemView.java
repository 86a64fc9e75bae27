/*
 * Shows the users who gave a reward for a piece of audio or video content, together with a count
 * and a button to give a reward. initView picks the audio or the video reward button from the
 * resource type and a stored show-play-button setting, and both buttons forward to
 * OnUserOperateCallBack.doReward. onBindData creates the adapter and requests the list. Each
 * response replaces listBean and then either shows the user row with its count or hides it.
 * insertSelfIcon adds the current user to listBean locally until the next response overwrites it,
 * and notSendCallBack lets a single request skip the base class callbacks.
 */
package com.elnenix.yangfan.ui.module;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galnefen.android.http.BaseRespBean;
import com.galnefen.android.http.NameValuePair;
import com.yanzhenjie.nohttp.rest.Request;
import com.elnenix.library.FlowLayout.FlowTagLayout;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.db.dao.ConfigType;
import com.elnenix.yangfan.db.dao.SettingDao;
import com.elnenix.yangfan.helper.GotoActivityHelper;
import com.elnenix.yangfan.http.HttpRequestManager;
import com.elnenix.yangfan.http.bean.PageRewardUserListBean;
import com.elnenix.yangfan.http.bean.RewardUserBean;
import com.elnenix.yangfan.ui.adapter.RewardItemAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：打赏列表
 */
public class RewardItemView extends BaseRequestItemModuleView implements RewardItemAdapter.OnItemClickListener {

    private TextView rewardCount;
    private LinearLayout rewardUserParent;
    private FlowTagLayout rewardContent;
    private TextView rewardBtnVideo;
    private LinearLayout rewardBtnAudio;
    private RewardItemAdapter mAdapter;

    /**
     * Holds the last parsed list and is shared by onRequestSuccessed and insertSelfIcon. It stays
     * null until a response arrives or insertSelfIcon builds one.
     */
    private PageRewardUserListBean listBean = null;

    private String mChannelId;
    private String mContentId;
    private int mResourceType;
    private String mUrl;
    private OnUserOperateCallBack mListener;
    /**
     * This is a one-shot flag. It is cleared after the next success or failure, so setting it
     * suppresses the base callback for only one response.
     */
    private boolean notSendCallBack = false;//不发送成功失败的回调

    public RewardItemView(Context context, String channelId, String contentId, int resourceType, String url, OnUserOperateCallBack listener) {
        super(context);
        mChannelId = channelId;
        mContentId = contentId;
        mResourceType = resourceType;
        mUrl = url;
        mListener = listener;
    }

    @Override
    protected void initView(View rootView) {
        rewardCount = (TextView) rootView.findViewById(R.id.reward_count);
        rewardContent = (FlowTagLayout) rootView.findViewById(R.id.reward_content);
        rewardUserParent = (LinearLayout) rootView.findViewById(R.id.reward_user_parent);
        rewardBtnVideo = (TextView) rootView.findViewById(R.id.reward_btn_video);
        rewardBtnAudio = (LinearLayout) rootView.findViewById(R.id.reward_btn_audio);
        // 2: 音频
        if (mResourceType == 2) {
            rewardBtnVideo.setVisibility(View.GONE);
            if (TextUtils.equals("1", SettingDao.getDao().getKeyValue(ConfigType.KEY_IS_SHOW_PLAY_BUTTON, "1"))) {
                rewardBtnAudio.setVisibility(View.VISIBLE);
            } else {
                rewardBtnAudio.setVisibility(View.GONE);
            }
        } else {
            rewardBtnAudio.setVisibility(View.GONE);
            if (TextUtils.equals("1", SettingDao.getDao().getKeyValue(ConfigType.KEY_IS_SHOW_PLAY_BUTTON, "1"))) {
                rewardBtnVideo.setVisibility(View.VISIBLE);
            } else {
                rewardBtnVideo.setVisibility(View.GONE);
            }
        }
        rewardBtnAudio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.doReward();
                }
            }
        });
        rewardBtnVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.doReward();
                }
            }
        });
    }

    @Override
    public void onBindData(Object data) {
        // The adapter is created here and not in the constructor, so onBindData must run before
        // insertSelfIcon or any response. Each call replaces the adapter with a new one.
        mAdapter = new RewardItemAdapter(mContext, this);
        rewardContent.setAdapter(mAdapter);
        requestHttp(1024);
    }

    public void updateBindData(String channelId, String contentId, int resourceType, String url) {
        // The whole update is ignored if channel, content id or url is empty, and the old values
        // and list stay in place. Otherwise the view is rebound and the list is fetched again.
        if (TextUtils.isEmpty(channelId)
                || TextUtils.isEmpty(contentId)
                || TextUtils.isEmpty(url)) {
            return;
        }
        mChannelId = channelId;
        mContentId = contentId;
        mResourceType = resourceType;
        mUrl = url;
        onBindData(null);
    }

    public boolean isNotSendCallBack() {
        return notSendCallBack;
    }

    public void setNotSendCallBack(boolean notSendCallBack) {
        this.notSendCallBack = notSendCallBack;
    }

    /**
     * 网络请求刷新打赏列表（主动调用）
     */
    public void refreshView() {
        requestHttp(1024);
    }

    /**
     * 临时把自己加入打赏列表
     */
    public void insertSelfIcon() {
        String selfUserId = SettingDao.getDao().getKeyValue(ConfigType.KEY_USER_ID, "");
        String selfUserIcon = SettingDao.getDao().getKeyValue(ConfigType.KEY_AVATAR_AUTO, "");
        RewardUserBean rewardUserBean = new RewardUserBean();
        rewardUserBean.setUid(selfUserId);
        rewardUserBean.setUserPhoto(selfUserIcon);
        // When there is no list yet, or the list is empty, the current user becomes the only row
        // and the total is set to 1.
        if (listBean == null || listBean.getTotalUser() == 0 || listBean.getRows() == null || listBean.getRows().size() == 0) {
            List<RewardUserBean> mData = new ArrayList<>();
            mData.add(rewardUserBean);
            listBean = new PageRewardUserListBean();
            listBean.setTotalUser(1);
            listBean.setRows(mData);
        } else {
            //如果列表里面已经有自己，就不添加
            boolean isExit = false;
            // The check matches on user id only, so repeated calls add the user at most once.
            for (int i = 0, size = listBean.getRows().size(); i < size; i++) {
                RewardUserBean rewardUser = listBean.getRows().get(i);
                if (rewardUser != null) {
                    if (rewardUser.getUid().equals(selfUserId)) {
                        isExit = true;
                        break;
                    }
                }
            }
            if (!isExit) {
                // The user is put first and the total goes up by one. For example, a total of 5
                // with 3 rows becomes 4 rows and a total of 6, because the total and the rows are
                // counted separately.
                List<RewardUserBean> rewardUserBeen = listBean.getRows();
                rewardUserBeen.add(0, rewardUserBean);
                listBean.setRows(rewardUserBeen);
                int count = listBean.getTotalUser();
                count++;
                listBean.setTotalUser(count);
            }
        }

        // The count and the user row are shown even if the last response had hidden them, because
        // the list now holds at least one user.
        rewardCount.setText(String.format(mContext.getString(R.string.string_reward_count), listBean.getTotalUser()));
        mAdapter.setData(listBean.getRows());
        this.rewardUserParent.setVisibility(View.VISIBLE);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.reward_item_view_layout;
    }

    @Override
    protected Request<BaseRespBean> getHttpRequest() {
        return HttpRequestManager.getInstance().createGetGratuityRealtimeListRequest();
    }

    @Override
    protected List<NameValuePair> getHttpRequestParams() {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new NameValuePair("channelId", mChannelId));
        params.add(new NameValuePair("contentId", mContentId));
        // 2: 音频, 1: 视频
        if (mResourceType == 2) {
            params.add(new NameValuePair("contentType", "audio"));
        } else if (mResourceType == 1) {
            params.add(new NameValuePair("contentType", "vod"));
        }
        return params;
    }

    @Override
    protected void onRequestSuccessed(int what, BaseRespBean response) {
        // The base callback runs unless it is suppressed. The flag is reset before parsing, so it
        // never carries over to a later request.
        if (!isNotSendCallBack()) {
            super.onRequestSuccessed(what, response);
        }
        setNotSendCallBack(false);
        listBean = response.parseData(PageRewardUserListBean.class);
        // A null parse or a total of zero hides the whole user row. The count shown is the server
        // total, which can be larger than the number of rows.
        if (listBean != null && listBean.getTotalUser() > 0) {
            rewardCount.setText(String.format(mContext.getString(R.string.string_reward_count), listBean.getTotalUser()));
            mAdapter.setData(listBean.getRows());
            this.rewardUserParent.setVisibility(View.VISIBLE);
        } else {
            this.rewardUserParent.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onRequestFailed(int what, int responseCode) {
        // Failures reset the flag as well, so a suppressed request that fails does not silence the
        // next one.
        if (!isNotSendCallBack()) {
            super.onRequestFailed(what, responseCode);
        }
        setNotSendCallBack(false);
    }

    @Override
    public void onItemClick(RewardUserBean rewardUserBean) {
        // A tap on any user opens the same web page at mUrl with an empty second argument, the
        // same as the more item does; the clicked user is not used.
        GotoActivityHelper.gotoStaticWebAcitivity(mContext, mUrl, "");
    }

    @Override
    public void onMoreItemClick() {
        GotoActivityHelper.gotoStaticWebAcitivity(mContext, mUrl, "");
    }
}
