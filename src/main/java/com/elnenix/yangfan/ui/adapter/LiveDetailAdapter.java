/*
 * Supplies the tab pages of a live program screen, one per ChannelMenuBean column, and chooses
 * each fragment type from the column's menu type and the program's live type. Every page created
 * through getItem has its tag recorded. The public methods later walk those tags, fetch the
 * fragments back from the FragmentManager, and forward video switches, stop notices, layout flags
 * and messages to whichever fragment types they match. The program bean, action menu, handler and
 * JS callback are read when pages are built, so they need to be set before pages are created.
 */
package com.elnenix.yangfan.ui.adapter;

import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.galnefen.android.base.BaseHandler;
import com.galnefen.android.log.KLog;
import com.galnefen.topic.actionbar.TopicActionMenu;
import com.galnefen.topic.ui.BaseTopicFragment;
import com.galnefen.topic.ui.ChatFragment;
import com.galnefen.topic.ui.LiveHallFragment;
import com.nornezo.circle.ui.question.QuestionFragment;
import com.elnenix.library.util.WebViewUtil;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.component.WifiDialog;
import com.elnenix.yangfan.db.dao.ConfigType;
import com.elnenix.yangfan.db.dao.SettingDao;
import com.elnenix.yangfan.http.bean.ChannelMenuBean;
import com.elnenix.yangfan.http.bean.LiveHallUserInfoBean;
import com.elnenix.yangfan.http.bean.ProgramBean;
import com.elnenix.yangfan.http.bean.ProgramLiveVideoBean;
import com.elnenix.yangfan.ui.activity.LiveDetailAllFragment;
import com.elnenix.yangfan.ui.activity.LiveDetailRelativedFragment;
import com.elnenix.yangfan.ui.activity.WebViewFragment;
import com.elnenix.yangfan.ui.biz.YFJSCallback;
import com.elnenix.yangfan.ui.biz.YFJSInterface;

import java.util.ArrayList;
import java.util.List;

/**
 * 直播Adapter
 */
public class LiveDetailAdapter extends FragmentPagerAdapter {

    private static String TAG = "LiveDetailAdapter";


    /**
     * Handed to every web page fragment created by the fallback branch of getItem.
     */
    private YFJSCallback mCallback;

    /**
     * Holds the most recently created chat page, so red packet updates and getCommentFragment
     * reach it.
     */
    private ChatFragment mChatFragment;

    /**
     * Passed to web page fragments along with mCallback.
     */
    private BaseHandler mHandler;

    //直播グループチャットFragment
    private LiveHallFragment liveHallFragment = null;

    /**
     * Given to the chat page when it is built.
     */
    private TopicActionMenu mTopicActionMenu;

    /**
     * Used to look created pages back up by the tags in addedFragmentTags.
     */
    private FragmentManager mFragmentManager;
    private List<ChannelMenuBean> columnList = null;
    /**
     * Tags in the order getItem was called; a tag can appear more than once if a page is requested
     * again. getWebViewFragmentByMenytype treats entry i as the tag of column i.
     */
    private List<String> addedFragmentTags = new ArrayList<>();
    /**
     * 直播Object
     */
    private ProgramBean programBean;


    /**
     * Does nothing until a chat page (menu type 2) has been created.
     */
    public void sendRedPacketState(String redpacketid, final int state) {
        KLog.d("redpacket state change");
        if (mChatFragment != null) {

            mChatFragment.changeRedPacketState(redpacketid, state);
        }

    }


    public LiveDetailAdapter(FragmentManager fm) {
        super(fm);
        this.mFragmentManager = fm;
    }

    /**
     * 设置TopicActionMenu
     *
     * @param actionMenu
     */
    public void setTopicActionMenu(TopicActionMenu actionMenu) {
        // A null menu is ignored rather than clearing the current one.
        if (actionMenu != null) {
            this.mTopicActionMenu = actionMenu;
        }
    }

    /**
     * 设置直播Object
     */
    public void setProgramBean(ProgramBean programBean) {
        this.programBean = programBean;
    }

    /**
     * 设置baseHandler
     *
     * @param baseHandler
     */
    public void setBaseHandler(BaseHandler baseHandler) {
        this.mHandler = baseHandler;
    }


    public void setYFJSCallback(YFJSCallback callback) {
        this.mCallback = callback;
    }

    /**
     * 切换Fragment
     *
     * @param position
     * @param tagName
     * @return
     */
    @Override
    public Fragment getItem(int position, String tagName) {
        KLog.d("position: " + position + "   tagName： " + tagName);
        // The tag is recorded before the menu type is examined, so every page, including the web
        // fallback, can be found again later.
        addedFragmentTags.add(tagName);
        // Only a column at this position with a recognised menu type returns from inside this
        // block; every other case falls through to the web page below.
        if (columnList != null && columnList.size() > position) {
            //判断Type 跳转不同页面
            final ChannelMenuBean menuBean = columnList.get(position);
            int menuType = menuBean.getMenuType();
            // Menu types 1, 2, 3, 6 and 7 map to dedicated fragments; any other value, such as 4,
            // ends in the web page fallback.
            if (menuType == 1) {
                //直播界面 视频模式和直播列表 分为两种UI
                if (!isCatEyeStyle()) {
                    return initAllFragment(programBean);
                }
                return initLiveDetailRelativedFragment(programBean);
            } else if (menuType == 2) {
                // Replaces any earlier chat page reference.
                mChatFragment = new ChatFragment();
                Bundle bundle = new Bundle();
                // The view count is narrowed to int for the bundle; programBean must already be
                // set at this point.
                bundle.putInt("hasviewed_count", (int) programBean.getViewCount());
                bundle.putString("key_program_name", programBean.getProgramName());
                bundle.putString("key_program_desc", programBean.getProgramDesc());
                bundle.putString("key_topic_id", programBean.getTopicid());
                mChatFragment.setTopicActionMenu(mTopicActionMenu);
                mChatFragment.setArguments(bundle);
                mChatFragment.setHeaderResId(R.layout.layout_twitter_header_load_more);
                return mChatFragment;
            } else if (menuType == 3) {
                //答题区
                return initQuestionFragment(menuBean);
            } else if (menuType == 6) {
                //直播列表
                return initLiveDetailRelativedFragment(programBean);
            } else if (menuType == 7) {
                //直播大厅
                return initLiveHallFragment(programBean);
            }

        }

        // Fallback for unrecognised menu types: the column's client URL is loaded in a web page
        // wired to the shared handler and JS callback.
        WebViewFragment webViewFragment = new WebViewFragment();
        webViewFragment.setUrl(columnList.get(position).getClientUrl());
        webViewFragment.setBaseHandler(mHandler);
        webViewFragment.setYFJSCallback(mCallback);
        return webViewFragment;
    }

    /**
     * 设置栏目数据
     *
     * @param columnList
     */
    public void setData(List<ChannelMenuBean> columnList) {
        // Replaces the columns and asks the pager to refresh; because getItemPosition always
        // returns POSITION_NONE, existing pages are treated as changed.
        this.columnList = columnList;
        notifyDataSetChanged();
    }

    public List<ChannelMenuBean> getData() {
        return this.columnList;
    }

    public BaseTopicFragment getCommentFragment() {
        return mChatFragment;
    }

    /**
     * Returns the first column with the given menu type whose recorded tag resolves to a
     * WebViewFragment. It returns null if none does, including when fewer tags than columns have
     * been recorded.
     */
    private WebViewFragment getWebViewFragmentByMenytype(int menytype) {
        if (columnList != null && columnList.size() > 0) {
            for (int i = 0; i < columnList.size(); i++) {
                if (columnList.get(i).getMenuType() == menytype) {
                    if (addedFragmentTags.size() > i) {
                        Fragment fragment = mFragmentManager.findFragmentByTag(addedFragmentTags.get(i));
                        if (fragment != null && fragment instanceof WebViewFragment) {
                            return (WebViewFragment) fragment;
                        }
                    }
                }
            }
        }

        return null;
    }

    public void h5NotifyUIChange(String type) {

        WebViewFragment destFragment = null;
        // Only ui_programvideo is handled, aimed at the menu type 1 page; any other type finds no
        // target and does nothing.
        switch (type) {
            case "ui_programvideo":
                destFragment = getWebViewFragmentByMenytype(1);
                break;
        }
        // The script built by YFJSInterface is run in the target page's web view through loadUrl.
        if (destFragment != null) {
            String js = YFJSInterface.getH5NotifyUIChange(type);
            KLog.d(TAG, js);
            KLog.d(TAG, destFragment.getWebView().getUrl());
            destFragment.getWebView().loadUrl(js);
        }
    }

    @Override
    public int getCount() {
        return columnList == null ? 0 : columnList.size();
    }

    @Override
    public int getItemPosition(Object object) {
        // Reporting every page as changed makes the pager rebuild all pages after
        // notifyDataSetChanged instead of keeping them by position.
        return POSITION_NONE;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // The tab title is the column's menu name; columns must already have been set.
        return columnList.get(position).getMenuName();
    }

    /**
     * 返回答题区Fragment
     *
     * @param columnListBean
     * @return
     */
    private Fragment initQuestionFragment(ChannelMenuBean columnListBean) {
        // The column's menu params become the question id, and show is fixed at false.
        Bundle args = new Bundle();
        args.putSerializable("id", columnListBean.getMenuParams());
        args.putSerializable("show", false);
        QuestionFragment fragment = new QuestionFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * 返回直播Fragment
     *
     * @param programBean
     * @return
     */
    private Fragment initAllFragment(ProgramBean programBean) {
        // When called from getItem, the parameter and this.programBean are the same object, so
        // mainProgramBean carries the same program.
        LiveDetailAllFragment all = new LiveDetailAllFragment();

        Bundle bundle = new Bundle();
        bundle.putString("programId", programBean.getId());
        bundle.putInt("liveType", programBean.getLiveType());
        bundle.putInt("liveStatus", programBean.getStatus());
        bundle.putString("programStartTime", programBean.getStartTime());
        bundle.putString("programEndTime", programBean.getEndTime());
        // The video list is cast to ArrayList so it can go into the bundle as a Serializable.
        bundle.putSerializable("videoList", (ArrayList) programBean.getVideoList());
        bundle.putSerializable("mainProgramBean", this.programBean);

        all.setArguments(bundle);
        return all;
    }

    /**
     * Removes every recorded page still known to the FragmentManager through
     * getFragmentTransaction, then forgets all tags.
     */
    public void clearAllFragment() {
        if (addedFragmentTags.size() > 0) {
            for (String tag : addedFragmentTags
            ) {
                Fragment fragment = mFragmentManager.findFragmentByTag(tag);
                if (fragment != null) {
                    getFragmentTransaction().remove(fragment);
                }
            }
            addedFragmentTags.clear();
        }

    }

    /**
     * Does the same as clearAllFragment, but first releases the web view of any WebViewFragment
     * through WebViewUtil.
     */
    public void clearAllFragmentByTagName() {

        for (String tag : addedFragmentTags
        ) {
            Fragment fragment = mFragmentManager.findFragmentByTag(tag);
            if (fragment instanceof WebViewFragment) {
                WebViewUtil.releaseWebView(((WebViewFragment) fragment).getWebView());
            }

            if (fragment != null) {
                getFragmentTransaction().remove(fragment);
            }
        }
        addedFragmentTags.clear();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        return super.instantiateItem(container, position);
    }

    /**
     * 设置选中
     *
     * @param isSelect
     */
    public void onCurHiddenChanged(boolean isSelect) {
        // Forwards the flag to the current page; nothing happens when there is none.
        Fragment curFragment = getCurrentPrimaryItem();
        if (curFragment != null) {
            curFragment.onHiddenChanged(isSelect);
        }
    }

    /**
     * 是否要求直播插入列表
     *
     * @return
     */
    private boolean isCatEyeStyle() {
        // Live type 6 makes menu type 1 show the program list page instead of the full detail
        // page.
        return programBean != null && programBean.getLiveType() == 6;
    }

    /**
     * 是否专题形式
     *
     * @return
     */
    private boolean isTopicStyle() {
        // Live type 3 sends video switches to LiveDetailAllFragment.switchVideo.
        return programBean != null && programBean.getLiveType() == 3;
    }

    /**
     * 是否单图或则单视频
     *
     * @return
     */
    private boolean isSingleStyle() {
        // Live types 1 and 5 make the bean-based switch call switchProgramUI with the program id
        // instead of switching the video.
        return programBean != null && (programBean.getLiveType() == 1 || programBean.getLiveType() == 5);
    }

    /**
     * Live Hall fragment
     *
     * @param bean
     * @return
     */
    private Fragment initLiveHallFragment(ProgramBean bean) {
        // Kept in the field so pauseHallAudio, sendMsg and updateLiveHallUserIdentify reach the
        // latest hall page.
        liveHallFragment = new LiveHallFragment();
        // The token and PaaS URL come from SettingDao and are empty strings when not configured.
        String mToken = getToken();
        String paasUrl = getPaasUrl();
        Bundle bundle = new Bundle();
        bundle.putSerializable("key_hongyun.paas.token", mToken);
        bundle.putSerializable("key_hongyun.paas.api.url", paasUrl);
        bundle.putSerializable("key_topic_id", bean.getLiveRoomTopicid());
        // Passes whether the Wi-Fi dialog has already been shown.
        bundle.putBoolean("showWIFIDLG", WifiDialog.IsShowed());
        liveHallFragment.setArguments(bundle);

        // Lets the listener start an identity query with the program id;
        // updateLiveHallUserIdentify is where an identity is applied to this page.
        if (queryLiveHallUserIdentify != null)
            queryLiveHallUserIdentify.onStartQuery(bean.getId());

        return liveHallFragment;
    }

    /**
     * 获取动态接口服务器地址
     *
     * @return
     */
    private String getPaasUrl() {
        return SettingDao.getDao().getKeyValue(ConfigType.KEY_PAAS_API_URL, "");
    }

    /**
     * 没有视频列表
     * 直播切换视频
     *
     * @param programLiveVedio
     */
    public void switchProgramLiveVedio(ProgramLiveVideoBean programLiveVedio) {
        if (isCatEyeStyle()) {
            if (addedFragmentTags.size() > 0) {
                for (String tag : addedFragmentTags
                ) {
                    mFragmentManager.findFragmentByTag(tag);
                }

            }
        } else if (isTopicStyle()) {
            // Live type 3 forwards the bean's video id to switchVideo on the first
            // LiveDetailAllFragment found, then stops.
            if (addedFragmentTags.size() > 0) {

                for (String tag : addedFragmentTags
                ) {
                    Fragment fragment = mFragmentManager.findFragmentByTag(tag);
                    if (fragment != null && fragment instanceof LiveDetailAllFragment) {

                        ((LiveDetailAllFragment) fragment).switchVideo(programLiveVedio.getProgramVideoId());
                        break;
                    }
                }
            }

        } else if (isSingleStyle()) {

            // Live types 1 and 5 forward the bean's program id to switchProgramUI on the first
            // LiveDetailAllFragment found, then stop.
            if (addedFragmentTags.size() > 0) {
                for (String tag : addedFragmentTags
                ) {

                    Fragment fragment = mFragmentManager.findFragmentByTag(tag);
                    if (fragment != null && fragment instanceof LiveDetailAllFragment) {

                        ((LiveDetailAllFragment) fragment).switchProgramUI(programLiveVedio.getProgramId());
                        break;
                    }
                }
            }
        }

    }

    /**
     * 带视频列表
     * 直播list切换
     *
     * @param programId
     */
    public void switchProgramLiveVedio(String programId) {
        if (isCatEyeStyle()) {
            if (addedFragmentTags.size() > 0) {
                for (String tag : addedFragmentTags
                ) {
                    mFragmentManager.findFragmentByTag(tag);
                }

            }
        } else if (isTopicStyle()) {
            // In this id-based variant, only live type 3 forwards, passing programId to
            // switchVideo on the first LiveDetailAllFragment found.
            if (addedFragmentTags.size() > 0) {

                for (String tag : addedFragmentTags
                ) {
                    Fragment fragment = mFragmentManager.findFragmentByTag(tag);
                    if (fragment != null && fragment instanceof LiveDetailAllFragment) {

                        ((LiveDetailAllFragment) fragment).switchVideo(programId);
                        break;
                    }
                }
            }
        }

    }

    /**
     * 更新真正结束直播状态
     */
    public void notifyLivingStop() {
        // Only the first LiveDetailAllFragment among the recorded tags is notified; the loop stops
        // there.
        if (addedFragmentTags.size() > 0) {
            for (String tag : addedFragmentTags
            ) {
                Fragment fragment = mFragmentManager.findFragmentByTag(tag);
                if (fragment != null && fragment instanceof LiveDetailAllFragment) {

                    ((LiveDetailAllFragment) fragment).notifyLivingStop();
                    break;
                }
            }
        }
    }

    /**
     * 设置重新适应屏幕
     */
    public void requestLayoutAllFragment() {
        // Sets needRequestLayout on every recorded page of the five listed fragment types; pages
        // of other types are left alone.
        if (addedFragmentTags.size() > 0) {
            for (String tag : addedFragmentTags
            ) {
                Fragment fragment = mFragmentManager.findFragmentByTag(tag);
                if (fragment != null) {
                    if (fragment instanceof WebViewFragment) {
                        ((WebViewFragment) fragment).needRequestLayout = true;
                    } else if (fragment instanceof QuestionFragment) {

                        ((QuestionFragment) fragment).needRequestLayout = true;
                    } else if (fragment instanceof LiveDetailRelativedFragment) {

                        ((LiveDetailRelativedFragment) fragment).needRequestLayout = true;
                    } else if (fragment instanceof LiveDetailAllFragment) {

                        ((LiveDetailAllFragment) fragment).needRequestLayout = true;
                    } else if (fragment instanceof LiveHallFragment) {

                        ((LiveHallFragment) fragment).needRequestLayout = true;
                    }
                }
            }
        }
    }

    /**
     * 是否有关联的直播
     *
     * @return
     */
    public boolean hasAssociatedProgram() {
        boolean b = false;


        List<ProgramBean> assoc = getProgramList();
        // True only when getProgramList returns a non-null, non-empty list.
        b = assoc != null && assoc.size() > 0;

        return b;
    }

    /**
     * 获取 Program list
     *
     * @return
     */
    public List<ProgramBean> getProgramList() {
        // Takes the list from the first LiveDetailAllFragment among the recorded tags; the result
        // is null when no such page exists.
        List<ProgramBean> list = null;
        if (addedFragmentTags.size() > 0) {
            for (String tag : addedFragmentTags
            ) {
                Fragment fragment = mFragmentManager.findFragmentByTag(tag);
                if (fragment != null && fragment instanceof LiveDetailAllFragment) {

                    list = ((LiveDetailAllFragment) fragment).getProgramList();
                    break;
                }
            }

        }
        return list;
    }


    /**
     * 返回直播列表Fragment
     *
     * @param bean
     * @return
     */
    private Fragment initLiveDetailRelativedFragment(ProgramBean bean) {
        // Only the program id is passed, under key_id.
        LiveDetailRelativedFragment live = new LiveDetailRelativedFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("key_id", bean.getId());
        live.setArguments(bundle);
        return live;
    }

    public void pauseHallAudio() {
        // Does nothing until a hall page (menu type 7) has been created.
        if (liveHallFragment != null)
            liveHallFragment.pauseAudio();
    }

    /**
     * update current live hall identify callback
     *
     * @param userInfo
     */
    public void updateLiveHallUserIdentify(LiveHallUserInfoBean userInfo) {
        if (userInfo != null && liveHallFragment != null) {
            // userSend is true only when getUserSend() returns 1; the identity key is passed
            // through unchanged.
            boolean userSend = userInfo != null && userInfo.getUserSend() == 1;
            String identityKey = userInfo.getIdentity();
            liveHallFragment.updateUserIdentity(userSend, identityKey);
        }
    }

    /**
     * Notified with the program id each time a hall page is built, if one is set.
     */
    public interface OnQueryLiveHallUserIdentifyListener {
        void onStartQuery(String id);
    }

    private OnQueryLiveHallUserIdentifyListener queryLiveHallUserIdentify;

    public void setOnQueryLiveHallUserIdentifyListener(OnQueryLiveHallUserIdentifyListener listener) {
        queryLiveHallUserIdentify = listener;
    }

    /**
     * 发送消息
     *
     * @param mData
     */
    public void sendMsg(Intent mData) {
        // Ignored unless a hall page exists and an intent is given.
        if (liveHallFragment != null && mData != null) {
            // A missing type extra arrives as -1, and absent string extras arrive as null.
            int key_type = mData.getIntExtra("key.contribution.type", -1);
            String content = mData.getStringExtra("contibution_description");
            ArrayList<String> picList = mData.getStringArrayListExtra("key.contribution.pic.url.list");
            String video_url = mData.getStringExtra("key.upload.remote.url");
            String video_thumb = mData.getStringExtra("key.upload.video.thumburl");
            String audio_url = mData.getStringExtra("key.local.record.cid.key");
            String audioTime = mData.getStringExtra("key.file.duration");
            String palce = mData.getStringExtra("contribution_address");
            String location = mData.getStringExtra("contribution_address.coordinate");

            liveHallFragment.sendMessage(key_type, content, picList, video_url, video_thumb, audioTime, palce, location);
        }
    }


    /**
     * Returns an empty string when no token is stored.
     */
    private String getToken() {
        String mToken = SettingDao.getDao().getKeyValue(ConfigType.KEY_PASS_TOKEN, "");
        return mToken;
    }

    /**
     * Left empty, so paging away does not remove a page here; removal happens only in the two
     * clear methods.
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
    }
}
