/*
 * Shows a channel title with either a subscribe button or a "look" button, and keeps that choice
 * in step with the user's subscription to the channel. The constructor inflates the default
 * layout, and createAlbumSubscribeView can be called afterwards to switch to the album layout with
 * an icon. After that, setData must supply the activity, title, channel id and icon. setData
 * either trusts a server-given flag or checks the local database, which for an unknown channel
 * starts a channel-detail request whose reply refreshes title, icon and status through updateUI.
 * Clicks open the channel detail, subscribe, or send a logged-out user to login.
 */
package com.elnenix.yangfan.component;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galnefen.android.helper.ImageProcessHelper;
import com.galnefen.android.http.BaseRespBean;
import com.galnefen.android.http.NameValuePair;
import com.galnefen.android.log.KLog;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.db.dao.ConfigType;
import com.elnenix.yangfan.db.dao.SettingDao;
import com.elnenix.yangfan.db.dao.SubscripteDao;
import com.elnenix.yangfan.helper.GotoActivityHelper;
import com.elnenix.yangfan.http.HttpRequestManager;
import com.elnenix.yangfan.http.bean.ChannelDetailBean;
import com.elnenix.yangfan.ui.biz.BizLogin;
import com.elnenix.yangfan.ui.biz.BizSubsribe;

import java.util.ArrayList;
import java.util.List;

/**
 * 频道标题信息，包含一下两部分内容：
 * 1.频道名称
 * 2.订阅/查看按钮
 */

public class SubscribeTitleView extends RelativeLayout {
    private TextView titleTV = null;
    private TextView lookTV = null;
    private TextView subscribeTV = null;
    private ImageView channelIcon = null;

    /**
     * Set only by setData; the subscribe handlers check it for null and do nothing before then.
     */
    private Activity mActivity = null;
    private String title = "";
    /**
     * Stays empty until setData, and every click handler and updateSubscribedStatus ignore the
     * view while it is empty.
     */
    private String channelId = "";
    private boolean hasFromServer = false;
    private boolean subscribed = false;
    private String hostIcon = "";

    public SubscribeTitleView(Context context) {
        super(context);
        createView();
    }

    public SubscribeTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        createView();
    }

    public SubscribeTitleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        createView();
    }

    /**
     * 这里添加订阅事件
     * 单击频道信息，会进入频道详情界面
     */
    private void createView() {
        KLog.d();
        // With this view as root, inflate attaches the layout and returns the root itself, so the
        // listener below covers the whole view.
        View channel_cover_view_hs = inflate(getContext(), R.layout.subscribe_title_view, this);
        titleTV = (TextView) channel_cover_view_hs.findViewById(R.id.channel_title_txt);
        lookTV = (TextView) channel_cover_view_hs.findViewById(R.id.look_txt);
        channel_cover_view_hs.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(channelId)) {
                    GotoActivityHelper.gotoChannelDetailAcitivity(getContext(), channelId);
                }
            }
        });

        subscribeTV = (TextView) channel_cover_view_hs.findViewById(R.id.subscribe_txt);
        subscribeTV.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (BizLogin.isLogin()) {
                    if (!TextUtils.isEmpty(channelId) && mActivity != null) {
                        BizSubsribe subsribe = new BizSubsribe();
                        // Mode 1 is what both subscribe buttons pass; the album look button passes
                        // 2.
                        subsribe.subscribe(mActivity, channelId, title, hostIcon, 1);
                    }
                } else {
                    GotoActivityHelper.gotoLoginActivity(mActivity);
                }
            }
        });
    }

    /**
     * 创建带频道图标的订阅组件
     */
    public void createAlbumSubscribeView() {
        KLog.d();
        // Adds the album layout as a further child and rebinds the view fields to its views, so
        // later updateUI calls change only the album views.
        View channel_cover_view_hs = inflate(getContext(), R.layout.album_subscribe_title_view, this);
        channelIcon = (ImageView) channel_cover_view_hs.findViewById(R.id.channel_icon);
        titleTV = (TextView) channel_cover_view_hs.findViewById(R.id.channel_title_txt_1);
        lookTV = (TextView) channel_cover_view_hs.findViewById(R.id.look_txt_1);
        channel_cover_view_hs.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(channelId)) {
                    GotoActivityHelper.gotoChannelDetailAcitivity(getContext(), channelId);
                }
            }
        });

        lookTV.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // enableUnSubscribe is set at the end of this method, so by the time a click
                // arrives this branch sends the subscribe call with mode 2 instead of opening the
                // channel.
                if (enableUnSubscribe) {
                    if (BizLogin.isLogin()) {
                        if (!TextUtils.isEmpty(channelId) && mActivity != null) {
                            BizSubsribe subsribe = new BizSubsribe();
                            subsribe.subscribe(mActivity, channelId, title, hostIcon, 2);
                        }
                    } else {
                        GotoActivityHelper.gotoLoginActivity(mActivity);
                    }
                } else {
                    if (!TextUtils.isEmpty(channelId)) {
                        GotoActivityHelper.gotoChannelDetailAcitivity(getContext(), channelId);
                    }
                }
            }
        });

        subscribeTV = (TextView) channel_cover_view_hs.findViewById(R.id.subscribe_txt_1);
        subscribeTV.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (BizLogin.isLogin()) {
                    if (!TextUtils.isEmpty(channelId) && mActivity != null) {
                        BizSubsribe subsribe = new BizSubsribe();
                        subsribe.subscribe(mActivity, channelId, title, hostIcon, 1);
                    }
                } else {
                    GotoActivityHelper.gotoLoginActivity(mActivity);
                }
            }
        });

        // Also makes updateUI restyle the look button for the subscribed state.
        enableUnSubscribe = true;
    }

    /**
     * The subscribed argument is used only when hasFromServer is true; otherwise the local check
     * may start a request that later calls updateUI again.
     */
    public void setData(Activity activity, String title, String channelId, boolean hasFromServer, boolean subscribed, String hostIcon) {
        mActivity = activity;
        this.title = title;
        this.channelId = channelId;
        this.hostIcon = hostIcon;
        if (hasFromServer) {
            updateUI(subscribed);
        } else {
            updateUI(isLocalSubscribed());
        }
    }

    public void updateSubscribedStatus() {
        // The result arrives asynchronously through requestChannelInfo's listener; nothing happens
        // for a logged-out user.
        if (!TextUtils.isEmpty(channelId) && BizLogin.isLogin()) {
            requestChannelInfo(channelId);
        }
    }

    /**
     * Package-private and false by default, so only the album layout enables the unsubscribe
     * behaviour.
     */
    boolean enableUnSubscribe = false;  // 是否允许取消订阅

    public void updateUI(boolean subscribed) {
        // A blank or empty title falls back to the placeholder name.
        if (!TextUtils.isEmpty(title)) {
            titleTV.setText(title.trim());
        } else {
            titleTV.setText("频道名称");
        }
        if (subscribed) {
            lookTV.setVisibility(View.VISIBLE);
            // INVISIBLE rather than GONE keeps both buttons' space in the layout, so switching
            // state does not shift the title.
            subscribeTV.setVisibility(View.INVISIBLE);

            if (enableUnSubscribe) {
                lookTV.setBackgroundResource(R.drawable.subscribe_title_btn_bg_2);
                lookTV.setTextColor(getResources().getColor(R.color.main_color));
                lookTV.setText(R.string.string_subscribe_txt);
            }
        } else {
            lookTV.setVisibility(View.INVISIBLE);
            subscribeTV.setVisibility(View.VISIBLE);
        }

        // channelIcon exists only after createAlbumSubscribeView, so the default layout never
        // loads an icon.
        if (channelIcon != null) {
            ImageProcessHelper.loadMiddleCover(channelIcon, hostIcon);
        }
    }

    /**
     * 判断本地是否有订阅该频道，本地没有时向服务器请求频道信息
     */
    private boolean isLocalSubscribed() {
        // Returns false at once when the channel is not stored locally, so the view first shows
        // "not subscribed" until the server reply corrects it; logged-out users get false with no
        // request.
        if (BizLogin.isLogin()) {
            boolean subscrib = SubscripteDao.getDao().queryChannel(channelId);
            if (subscrib) {
                return true;
            } else {
                requestChannelInfo(channelId);
            }
        }
        return false;
    }

    /**
     * 请求频道信息
     */
    public void requestChannelInfo(String channelId) {
        // A missing token is sent as an empty string.
        String token = SettingDao.getDao().getKeyValue(ConfigType.KEY_OAUTH_TOKEN, "");
        Request request = HttpRequestManager.getInstance().createGetChannelDetailRequest();
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new NameValuePair("channelId", channelId));
        params.add(new NameValuePair("token", token));
        params.add(new NameValuePair("addView", 2));
        HttpRequestManager.addRequestParams(request, params);

        HttpRequestManager.getInstance().addToRequestQueue(
                0, request,
                new OnResponseListener<BaseRespBean>() {

                    @Override
                    public void onStart(int what) {
                    }

                    @Override
                    public void onSucceed(int what, Response<BaseRespBean> response) {
                        // The reply can arrive after the activity has started finishing, so views
                        // are not touched then.
                        if (mActivity.isFinishing()) {
                            return;
                        }
                        BaseRespBean respBean = response.get();
                        // A server-side failure leaves the current title and status unchanged.
                        if (!respBean.isSuccess()) {
                            return;
                        }

                        ChannelDetailBean channelDetailBean = respBean.parseData(ChannelDetailBean.class);
                        if (channelDetailBean != null) {
                            // Overwrites the fields so later subscribe clicks send the server's
                            // title and icon.
                            hostIcon = channelDetailBean.getHostUserIcon();
                            title = channelDetailBean.getName();
                            boolean subscribed = channelDetailBean.isBooked();
                            updateUI(subscribed);
                        }
                    }

                    // Network failures are ignored and the view keeps whatever state it last
                    // showed.
                    @Override
                    public void onFailed(int what, Response<BaseRespBean> response) {
                    }

                    @Override
                    public void onFinish(int what) {
                    }
                });
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        // Logging only; visibility changes do not alter state.
        KLog.d("ShopH5CloseButton visibility " + visibility);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        KLog.d("ShopH5CloseButton Attached");
    }
}
