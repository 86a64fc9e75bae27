/*
 * Shows one album's items in a swipe-to-load recycler view, pages them from a server request and
 * drives a shared floating audio player from item clicks. onCreate reads the album bean, cached
 * rows and flags from a nested arguments bundle, and attaches to the FloatViewManager singleton
 * only when that manager's page is this album; onCreateView builds the adapter and may start the
 * first request. The base list fragment then calls getHttpRequestParams,
 * cacheAndRefreshRawPageData and mergeNextRawPageData, which replace or append raw row strings in
 * the adapter and update load-more state. The manual sort and manual refresh flags are set before
 * a request, read while its parameters are built and cleared in onHttpRequestFinished. Event bus
 * messages and player callbacks update the playing or read state of single rows.
 */
package com.elnenix.yangfan.ui.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.galnefen.android.components.CommonDialog;
import com.galnefen.android.http.BaseRespBean;
import com.galnefen.android.http.NameValuePair;
import com.galnefen.android.log.KLog;
import com.galnefen.android.multirecyclerview.MultiRecyclerView;
import com.galnefen.android.swipeToLoadLayout.SwipeToLoadLayout;
import com.galnefen.android.util.ToastUtil;
import com.yanzhenjie.nohttp.rest.Request;
import com.elnenix.library.floatView.audioFloatView.DataChangeListener;
import com.elnenix.library.floatViewNew.FloatPlayerCallBack;
import com.elnenix.library.floatViewNew.FloatViewConfig;
import com.elnenix.library.floatViewNew.FloatViewManager;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.component.BottomAudioMenu;
import com.elnenix.yangfan.component.BottomMenuWindow;
import com.elnenix.yangfan.component.WrapContentLinearLayoutManager;
import com.elnenix.yangfan.db.dao.ConfigType;
import com.elnenix.yangfan.db.dao.SettingDao;
import com.elnenix.yangfan.event.EventBusHelper;
import com.elnenix.yangfan.event.bean.AlbumItemReadStatusEvent;
import com.elnenix.yangfan.event.bean.AudioBeanEvent;
import com.elnenix.yangfan.event.bean.ChargeResultEvent;
import com.elnenix.yangfan.event.bean.ComMsgEvent;
import com.elnenix.yangfan.event.bean.LoginStatusNotifyEvent;
import com.elnenix.yangfan.helper.ClickHistoryHelper;
import com.elnenix.yangfan.helper.GotoActivityHelper;
import com.elnenix.yangfan.http.HttpRequestManager;
import com.elnenix.yangfan.http.bean.AlbumBean;
import com.elnenix.yangfan.http.bean.AlbumContentBean;
import com.elnenix.yangfan.http.bean.ArticleBean;
import com.elnenix.yangfan.http.bean.AudioBean;
import com.elnenix.yangfan.http.bean.PageColContentListBean;
import com.elnenix.yangfan.http.bean.PageNewAlbumContentListBean;
import com.elnenix.yangfan.http.bean.ShareDataBean;
import com.elnenix.yangfan.share.ShareDialogBuilder;
import com.elnenix.yangfan.ui.adapter.AlbumContentDataListAdapter;
import com.elnenix.yangfan.ui.biz.BizPort;
import com.elnenix.yangfan.ui.biz.ChargeContentCheckHelper;
import com.elnenix.yangfan.ui.viewholder.CommAudioItemViewHolder;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class AlbumContentDataListFragment extends BaseModuleListFragment {
    /**
     * Receives a title update each time the first page's album detail is parsed; stays null unless
     * the host sets it.
     */
    private AlbumContentListActivity.TitleNameListener nameListener = null;

    public AlbumContentListActivity.TitleNameListener getNameListener() {
        return nameListener;
    }

    public void setNameListener(AlbumContentListActivity.TitleNameListener nameListener) {
        this.nameListener = nameListener;
    }

    /**
     * Key of the nested Bundle inside the fragment arguments, and also the key of the serialized
     * AlbumBean inside that nested bundle.
     */
    public static final String KEY_ALBUM_DETAIL_INFO = "album.detail.info";
    /**
     * Holds the same string as KEY_ALBUM_DETAIL_INFO, so both constants address the same bundle
     * entry.
     */
    public static final String KEY_INIT_DATA = "album.detail.info";
    public static final String KEY_ALBUM_INIT_DATA_LIST = "album.init.data.list";
    public static final String KEY_NEED_INIT_FRESH_FLAG = "album.need.init.fresh.flag";
    public static final String KEY_ALBUM_ID = "album.id.key";
    public static final String KEY_SHOW_UPDATE_TIME_FLAG = "album.show.update.time.flag";
    public static final String KEY_ALBUM_NAME = "album.name";
    public static final String KEY_CURRENT_CONTENT_ID = "content.id.album.playing";
    public static final String MOBILE_TXT = "mobile_txt";
    private ChargeContentCheckHelper mCheckHelper;
    /**
     * Request code used when checkIsBindPhone starts the phone-binding screen.
     */
    public static final int ACTIVITY_REQUEST_CODE_BIND = 102;


    /**
     * Starts as the serialized album from the arguments and is replaced by the albumDetail parsed
     * from each first-page response; the float-player visibility hooks act only while it is
     * non-null.
     */
    private AlbumBean albumBean = null;
    /**
     * Read from the nested bundle, then overwritten by albumBean.getId() when a bean is present;
     * player callbacks and read-status events are matched against it.
     */
    private String albumId = "";
    private String albumName = "";
    /**
     * Id of the item playing when this screen was opened. When non-empty, clicking a video or
     * audio row opens the full player and finishes the activity, and onCreateView skips
     * registering the float callback.
     */
    private String playingContentId = "";
    private String updateTime = ""; // 专辑更新时间
    /**
     * Raw row strings shown before any request; loadCacheData and updateAlbumInfo push them into
     * the adapter.
     */
    private List<String> initDataList = null;
    private boolean initFreshDataFlag = false;
    private boolean showUpdateTimeFlag = false;


    /**
     * Order the adapter currently shows; a manual toggle flips it only after its request finishes.
     */
    private boolean sortByASC = true;

    /**
     * Set by the sort button, read when building request params, cleared in onHttpRequestFinished;
     * while true, further sort clicks are ignored.
     */
    private boolean sortChangedByManual = false; // 手动切换排序标志
    /**
     * Set by login and charge events so the next request starts from index 0; cleared after every
     * finished request.
     */
    private boolean freshByManual = false; // 手动刷新标志


    private AlbumContentDataListAdapter adapter;

    /**
     * Stays null unless the shared FloatViewManager has a config for this album, or until the user
     * starts playback from this list.
     */
    private FloatViewManager mFloatManager;


    /**
     * 列表项数据拼接成需要的数组
     */
    public static ArrayList<String> listToArrayList(List<String> dataList){
        // Copies element by element; null or empty input yields an empty list, so a caller always
        // gets a non-null ArrayList to put into a Bundle.
        ArrayList<String> temp = new ArrayList<>();
        if (dataList != null && dataList.size() > 0) {
            int size = dataList.size();
            for (int i = 0; i < size; i++) {
                temp.add(dataList.get(i));
            }
        }
        return temp;
    }

    /**
     * position is only logged; rows are matched by data id. The update runs only when the event's
     * album id equals this fragment's non-empty albumId, so callbacks for other pages leave this
     * list alone.
     */
    private void refreshItem(String albumId, int position, String id, boolean isPlaying) {
        KLog.d("refreshItem pageId : " + albumId + " index : " + position + " id : " + id);
        if (adapter != null) {
            if (!TextUtils.isEmpty(this.albumId) && this.albumId.equals(albumId)) {
                adapter.updateItemByDataID(id, isPlaying);
            }
        }
    }

    /**
     * 获取floatmanager需要用到的配置信息
     */

    private FloatViewConfig createViewConfig() {
        // Builds the config given to FloatViewManager when playback starts here. Both the audio
        // list and its column form come from the adapter's rows at click time, so the player queue
        // covers exactly the rows loaded so far. Page type 11 is the same value
        // checkToClearPlayRecord passes to ClickHistoryHelper.
        FloatViewConfig config = new FloatViewConfig();
        config.setPageId(albumId);
        config.setContext(mActivity);
        config.setPageType(11);
        config.setAudioData(adapter.getAlbumBeanList());
        config.setAlbumBean(albumBean);
        config.setData(FloatViewManager.formatAudio2Column(adapter.getAlbumBeanList()));
        return config;
    }

    protected void showItemShareDialog(int contentType, Object clickItem) {
        // 分享
        ShareDataBean shareDataBean = ShareDialogBuilder.getShareBeanFromDataBean(clickItem);
        if (null == shareDataBean) {
            showToast("获取分享信息失败");
            return;
        }
        String contentShareType = "";
        // Only content types 22, 5 and 24 map to a share type; any other type leaves it empty and
        // shows the same failure toast.
        switch (contentType) {
            case 22:
                contentShareType = "article";
                break;
            case 5:
                contentShareType = "vod";
                break;
            case 24:
                contentShareType = "audio";
                break;
        }
        if (TextUtils.isEmpty(contentShareType)) {
            showToast("获取分享信息失败");
            return;
        }
        // The channel name is copied only once album detail is loaded; before that the share data
        // keeps whatever it already has.
        if (albumBean != null) {
            shareDataBean.setChannelName(albumBean.getChannelName());
        }
        ShareDialogBuilder.with(getActivity())
                .setShareData(shareDataBean).setFullScreen(false)
                .setShareContentType(contentShareType).build().show();
    }

    /**
     * Resolves an item's id with the same casts as collectItem: 22 reads ArticleBean.getId, 5
     * AlbumContentBean.getContentId, 24 AudioBean.getId. clickItem must be of the class matching
     * contentType, or the cast throws ClassCastException. An unknown type or empty id yields "",
     * which onMenuClick passes to the menu's collect-status check.
     */
    private String getItemContentId(int contentType, Object clickItem) {
        if (clickItem == null) {
            return "";
        }
        String contentId = "";
        // Here collectType only decides whether a type was recognised; it is not returned.
        int collectType = 0;
        switch (contentType) {
            case 22:
                ArticleBean articleBean = (ArticleBean) clickItem;
                contentId = articleBean.getId();
                collectType = 5;
                break;
            case 5:
                AlbumContentBean albumContentBean = (AlbumContentBean) clickItem;
                contentId = albumContentBean.getContentId();
                collectType = 3;
                break;
            case 24:
                AudioBean audioBean = (AudioBean) clickItem;
                contentId = audioBean.getId();
                collectType = 7;
                break;
        }
        if (collectType == 0 || TextUtils.isEmpty(contentId)) {
            return "";
        }
        return contentId;
    }

    /**
     * Checks run in order: no stored token opens the login screen; a certified user with no bound
     * phone gets the bind dialog; only then is the collect request sent. collected is the item's
     * state before the request, so true sends 2 (remove) and false sends 1 (add).
     */
    protected void collectItem(int contentType, Object clickItem,
                               boolean collected) {
        if (clickItem == null) {
            return;
        }
        if (TextUtils.isEmpty(SettingDao.getDao().getKeyValue(ConfigType.KEY_OAUTH_TOKEN, ""))) {
            GotoActivityHelper.gotoLoginActivity(mActivity);
            return;
        }
        // Phone binding is demanded only when the certification setting equals "1";
        // checkIsBindPhone returns true after showing its dialog, which ends the collect.
        String isCertification = SettingDao.getDao().getKeyValue(ConfigType.KEY_IS_CERTIFICATION, "0");
        if (TextUtils.equals(isCertification, "1")) {
            if (checkIsBindPhone()) {
                return;
            }
        }
        String contentId = "";
        int collectType = 0;
        // Maps content type to server collect type: 22 to 5, 5 to 3, 24 to 7.
        switch (contentType) {
            case 22:
                ArticleBean articleBean = (ArticleBean) clickItem;
                contentId = articleBean.getId();
                collectType = 5;
                break;
            case 5:
                AlbumContentBean albumContentBean = (AlbumContentBean) clickItem;
                contentId = albumContentBean.getContentId();
                collectType = 3;
                break;
            case 24:
                AudioBean audioBean = (AudioBean) clickItem;
                contentId = audioBean.getId();
                collectType = 7;
                break;
        }
        if (collectType == 0 || TextUtils.isEmpty(contentId)) {
            return;
        }

        // 1: 添加收藏, 2: 取消收藏
        int operatRequestType = 1;
        if (collected) {
            operatRequestType = 2;
        }
        BizPort.doRequestCollection(getActivity(), contentId, collectType,
                operatRequestType, new BizPort.PortCallBack() {

                    @Override
                    public void onSuccess(BaseRespBean respBean) {
                        // collected holds the state before the request, so false here means the
                        // item was just added.
                        if (!collected) {
                            ToastUtil.showToast("收藏成功");
                        } else {
                            ToastUtil.showToast("取消收藏成功");
                        }
                    }

                    @Override
                    public void onFail(int code, String message) {
                        // A failure with an empty message shows no toast at all.
                        if (TextUtils.isEmpty(message)) {
                            return;
                        }
                        // Code 2021 gets a fixed already-collected toast; any other code shows the
                        // server message with the code appended, for example a message "x" with
                        // code 500 shows "x(500)".
                        if (code == 2021) {
                            ToastUtil.showToast("已收藏");
                        } else {
                            AlbumContentDataListFragment.this.showToast(message + "(" + code + ")");
                        }
                    }

                    @Override
                    public void onStart(int requestType) {
                    }

                    @Override
                    public void onFinish(int requestType) {
                    }
                });
    }

    /**
     * Returns true and shows a dialog when no mobile number is stored, false otherwise. The
     * confirm button opens ModifyUserInfoActivity in bind-mobile mode with
     * ACTIVITY_REQUEST_CODE_BIND; the cancel button only closes the dialog.
     */
    private boolean checkIsBindPhone() {
        if (TextUtils.isEmpty(SettingDao.getDao().getKeyValue(ConfigType.KEY_USER_MOBILE, ""))) {
            final CommonDialog bindPhoneDialog = new CommonDialog(getContext());
            bindPhoneDialog.setMessage("您需要绑定手机号才能操作！");
            bindPhoneDialog.setMessageGravity(Gravity.CENTER);
            bindPhoneDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    bindPhoneDialog.dismiss();
                }
            });
            bindPhoneDialog.setCancleButton(new CommonDialog.BtnClickedListener() {
                @Override
                public void onBtnClicked() {
                }
            }, "取消");
            bindPhoneDialog.setPositiveButton(new CommonDialog.BtnClickedListener() {
                @Override
                public void onBtnClicked() {
                    Intent intent = new Intent(getContext(),
                            ModifyUserInfoActivity.class);
                    intent.putExtra("user_info_flag", "bind_mobile");
                    intent.putExtra("user_phone_force", "11");
                    startActivityForResult(intent, ACTIVITY_REQUEST_CODE_BIND);
                }
            }, "去绑定");
            bindPhoneDialog.showDialog();
            return true;
        }
        return false;
    }

    public boolean isSortByASC() {
        return this.sortByASC;
    }

    /**
     * Replaces the album and its rows from outside and resets the order to ascending; a null bean
     * is ignored entirely. Rows reach the adapter only if it already exists, while the data or
     * no-data page is chosen from the list alone.
     */
    public void updateAlbumInfo(AlbumBean albumBean, List<String> initDataList) {
        if (albumBean != null) {
            this.albumBean = albumBean;
            this.initDataList = initDataList;
            sortByASC = true;
            if (initDataList != null && initDataList.size() > 0) {
                if (adapter != null) {
                    adapter.initUpdateTimeAndSort(showUpdateTimeFlag, this.albumBean.getUpdateDate(), sortByASC);
                    adapter.setAudioAlbum(this.albumBean.isAudioAlbum());
                    adapter.setAlbumData(initDataList, false);
                    adapter.setSortBy(sortByASC);
                }
                showDataPage();
            } else {
                showNoDataPage();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Without arguments or the nested bundle, every field keeps its default: empty ids,
            // refresh off, ascending order.
            Bundle bunble = getArguments().getBundle(KEY_ALBUM_DETAIL_INFO);
            if (bunble != null) {
                albumBean = (AlbumBean) bunble
                        .getSerializable(KEY_ALBUM_DETAIL_INFO);
                initDataList = bunble.getStringArrayList(KEY_ALBUM_INIT_DATA_LIST);
                initFreshDataFlag = bunble.getBoolean(KEY_NEED_INIT_FRESH_FLAG, false);
                albumId = bunble.getString(KEY_ALBUM_ID, "");
                albumName = bunble.getString(KEY_ALBUM_NAME, "");
                // The update-time row is shown by default when the flag is absent.
                showUpdateTimeFlag = bunble.getBoolean(KEY_SHOW_UPDATE_TIME_FLAG, true);
                playingContentId = bunble.getString(KEY_CURRENT_CONTENT_ID, "");
            }
            // A present bean overrides the id read from the bundle and supplies the update time
            // and sort order.
            if (albumBean != null) {
                albumId = albumBean.getId();
                updateTime = albumBean.getUpdateDate();
                sortByASC = albumBean.isSortByASC();
                if (albumBean.isAudioAlbum()) {
                    // Reuses the singleton only if it has a config and its page is this album;
                    // otherwise the field is reset to null so the visibility hooks never touch a
                    // float view belonging to another page.
                    if (mFloatManager == null) {
                        mFloatManager = FloatViewManager.getInstance();
                        if (mFloatManager.getConfig() == null) {
                            mFloatManager = null;
                        }
                    }
                    if (mFloatManager != null) {
                        if (mFloatManager.checkPageId(albumId)) {
                            // Attaches the float view, then hides it at once when this fragment is
                            // not the page the user currently sees.
                            mFloatManager.injectViewToWindow(getActivity(), 0);
                            if (!getUserVisibleHint()) {
                                mFloatManager.hideViewToWindow(getActivity(), false);
                            }
                        } else {
                            mFloatManager = null;
                        }
                    }
                }

            }
        }

        // Created after argument parsing; used for the purchase dialog of charged audio rows.
        mCheckHelper = new ChargeContentCheckHelper(mActivity);
    }

    /**
     * Mirrors hide and show of the fragment onto the float view, only when both the album and a
     * matching manager are present.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (albumBean != null) {
            if (mFloatManager != null) {
                if (hidden) {
                    mFloatManager.hideViewToWindow(getActivity(), false);
                } else {
                    mFloatManager.showViewToWindow(getActivity(), false);
                }
            }
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (albumBean != null) {
            if (mFloatManager != null) {
                if (!isVisibleToUser) {
                    mFloatManager.hideViewToWindow(getActivity(), false);
                } else {
                    mFloatManager.showViewToWindow(getActivity(), false);
                }
            }
        }
    }

    /**
     * Unlike the two hooks above, this does not require albumBean; onResume calls it with true on
     * every resume.
     */
    public void showFloatViewInFragment(boolean isShow){
        if (mFloatManager != null) {
            if (!isShow) {
                mFloatManager.hideViewToWindow(getActivity(), false);
            } else {
                mFloatManager.showViewToWindow(getActivity(), false);
            }
        }
    }

    /**
     * "audio.show.certain" marks the event's audio id as the playing row and redraws the whole
     * list; "audio.clear.play.record" may reset the read state of every row. Other types are
     * ignored.
     */
    public void onEventMainThread(AudioBeanEvent event) {
        String eventType = event.getType();
        switch (eventType) {
            case "audio.show.certain":
                if (adapter == null) {
                    return;
                }
                playingContentId = event.getAudioId();
                adapter.setCurrentId(playingContentId);
                adapter.notifyDataSetChanged();
                break;
            case "audio.clear.play.record":
                checkToClearPlayRecord();
                break;
            default:
                break;
        }
    }

    /**
     * Acts only when the adapter has audio ids and every one is recorded as read; then it clears
     * all of them and posts an audio.show.certain event for this album. That event comes back
     * through onEventMainThread(AudioBeanEvent), which stores its fixed id as playingContentId and
     * redraws the rows.
     */
    private void checkToClearPlayRecord() {
        if (adapter == null) {
            return;
        }
        List<String> mList = adapter.getAudioIdList();
        if(mList == null) {
            return;
        } else if(mList.size() == 0){
            return;
        }
        boolean isCleared = ClickHistoryHelper.checkCommAudioIsAllRead(11, 24, mList);
        if(!isCleared ) {
            return;
        }
        // 清除节目列表所有节目的播放状态
        ClickHistoryHelper.removeCommAudioReadStatusAll(11, 24, mList);
        // 标记当前隐藏的id
        EventBusHelper.postEvent(new AudioBeanEvent("audio.show.certain", "888", albumId));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View layout = inflater.inflate(
                R.layout.swipe_to_load_layout_new, container, false);

        // recyclerView is the base class field; it is set up here before the adapter exists.
        recyclerView = (MultiRecyclerView) layout.findViewById(R.id.swipe_target);
        initRecycleView();

        SwipeToLoadLayout swipeToLoadLayout = (SwipeToLoadLayout) layout.findViewById(R.id.swipeToLoadLayout);
        // supportRefresh returns false, so pull-to-refresh is off; data arrives through load more
        // and doRefresh calls.
        swipeToLoadLayout.setRefreshEnabled(this.supportRefresh());

        adapter = new AlbumContentDataListAdapter(albumId, albumName, getActivity());
        // Show mode 0 when the update time is shown, 1 otherwise.
        adapter.setShowMode(showUpdateTimeFlag ? 0 : 1);
        adapter.setCurrentId(playingContentId);
        adapter.initUpdateTimeAndSort(showUpdateTimeFlag, updateTime,
                sortByASC);
        // Whenever the adapter's rows change, the float player's audio data for this album is
        // replaced, but only if the manager has a config.
        adapter.setDataChangeListener(new DataChangeListener() {
            @Override
            public void onDataUpdate(List data) {
                if (mFloatManager != null) {
                    if (mFloatManager.getConfig() != null) {
                        mFloatManager.updateAudioData(albumId, data);
                    }
                }
            }
        });
        // A second tap while a sort request is in flight is dropped; onHttpRequestFinished clears
        // the flag and flips the order.
        adapter.setOnSortClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (sortChangedByManual) {
                    return;
                }
                sortChangedByManual = true;
                doRefresh();
            }
        });

        adapter.setCommAudioClickListener(clickListener);
        if (albumBean != null) {
            adapter.setAudioAlbum(albumBean.isAudioAlbum());
        }
        // Registered here only when the screen was not opened with a playing item; otherwise
        // registration happens when playback starts from this list.
        if (TextUtils.isEmpty(playingContentId)) {
            FloatViewManager.getInstance().registFloatPlayerCallBack(mFloatPlayCallBack, albumId);
        }

        WrapContentLinearLayoutManager manager= new WrapContentLinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(manager);
        recyclerView.config(manager, adapter);
        // 1: 纵向分割线
        AlbumContentDataListAdapter.LinearItemDecoration decoration = new AlbumContentDataListAdapter.LinearItemDecoration(getContext(), 1,R.drawable.col_list_item_info_divider_shape,adapter);
        recyclerView.addItemDecoration(decoration);
        // Requests the first page only when the arguments asked for it; otherwise rows come from
        // loadCacheData.
        if (initFreshDataFlag) {
            doRefresh();
        }

        return layout;
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        showFloatViewInFragment(true);

    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected boolean needRegistEventBus() {
        return true;
    }

    @Override
    protected void preInit() {
    }

    @Override
    protected boolean shouldRefreshOnInit() {
        // Mirrors the argument flag that also gates the request in onCreateView.
        return initFreshDataFlag;
    }

    @Override
    protected int getAdapterDataCnt() {
        return adapter != null ? adapter.getItemCount() : 0;
    }

    @Override
    protected boolean supportRefresh() {
        return false;
    }

    @Override
    protected boolean supportLoadMore() {
        return true;
    }

    /**
     * Uses the rows from the arguments as the first page without a request and returns their
     * count, or 0 when there are none; the adapter must already exist from onCreateView.
     */
    @Override
    protected int loadCacheData() {
        if (initDataList != null) {
            adapter.setAlbumData(initDataList, false);
            return initDataList.size();
        }
        return 0;
    }

    @Override
    protected int getPageSize() {
        // Sent as "size" with every request.
        return 16;
    }

    @Override
    protected Request<BaseRespBean> getHttpRequest() {
        return HttpRequestManager.getInstance()
                .createGetAlbumContentListRequest();
    }

    @Override
    protected List<NameValuePair> getHttpRequestParams() {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        // detailTag is 1 while no album bean is held and 0 once one is.
        params.add(new NameValuePair("detailTag", albumBean == null ? 1 : 0));
        params.add(new NameValuePair("albumId", albumId));
        params.add(new NameValuePair("addView", 2));
        // Normally ascending sends 0 and descending 1. During a manual toggle the mapping is
        // swapped, so the request asks for the opposite order, which sortByASC adopts once the
        // request finishes. Example: sortByASC true and the user taps sort, so sortOrder 1 is sent
        // and sortByASC becomes false afterwards.
        if (sortChangedByManual) {
            params.add(new NameValuePair("sortOrder", sortByASC ? 1 : 0));
        } else {
            params.add(new NameValuePair("sortOrder", sortByASC ? 0 : 1));
        }
        // A manual sort or refresh restarts from index 0; otherwise idx is the count already
        // loaded, for example 32 after two full pages of 16.
        if (sortChangedByManual || freshByManual) {
            params.add(new NameValuePair("idx", 0));
        } else {
            params.add(new NameValuePair("idx", adapter != null ? adapter
                    .getListDataSize() : 0));
        }
        params.add(new NameValuePair("size", getPageSize()));
        // 判断是否登录
        String userToken = SettingDao.getDao().getKeyValue(
                ConfigType.KEY_OAUTH_TOKEN, "");
        // The token is sent only when the user is logged in.
        if (!TextUtils.isEmpty(userToken)) {
            params.add(new NameValuePair("token", userToken));
        }
        return params;
    }

    @Override
    protected int cacheAndRefreshFirstPageData(PageColContentListBean respBean) {
        return 0;
    }

    @Override
    protected boolean needDealRawDataInChild() {
        return true;
    }

    @Override
    protected int cacheAndRefreshRawPageData(BaseRespBean baseRespBean) {
        int dataCnt = 0;
        if (baseRespBean != null) {
            String data = baseRespBean.getData();
            KLog.d(TAG, "接口返回data：" + data);
            boolean CanEdit = false;
            try {
                JSONObject object = new JSONObject(data);
                albumBean = JSON.parseObject(object
                        .getJSONObject("albumDetail").toString(), AlbumBean.class);
                if (albumBean != null) {
                    KLog.d(TAG, "接口返回data：" + "getAlbumCover" + albumBean.getAlbumCover());
                    CanEdit = albumBean.isAudioAlbum();
                    if (nameListener != null) {
                        // The title is set to a fixed string, not the album's name.
                        nameListener.updateTitleName("专辑列表");
                    }
                }


                // This only turns audio mode on; a non-audio album does not reset it here.
                if (CanEdit) {

                    adapter.setAudioAlbum(true);
                }


            } catch (Exception e) {
                e.printStackTrace();
            }
            PageNewAlbumContentListBean pageBean = baseRespBean
                    .parseData(PageNewAlbumContentListBean.class);
            if (pageBean != null) {
                List<String> albumDataList = pageBean.getRows();

                // Replaces the adapter's rows, so a manual sort or refresh starts from a clean
                // list.
                adapter.setAlbumData(albumDataList,false);
                setLoadMore(pageBean.getTotalCount());
                if (albumDataList != null) {
                    dataCnt = albumDataList.size();
                }
            }
        }
        return dataCnt;
    }

    @Override
    protected boolean needLazyLoad() {
        return false;
    }

    @Override
    protected boolean isRefreshEnabled() {
        return false;
    }

    @Override
    protected boolean isRefreshing() {
        return false;
    }

    @Override
    protected void doExplicitRefresh() {

    }

    @Override
    protected void doExplicitRefreshFinish() {

    }

    @Override
    protected int mergeNextPageData(PageColContentListBean pageBean) {
        return 0;
    }

    @Override
    protected int mergeNextRawPageData(BaseRespBean baseRespBean) {
        int dataCnt = 0;
        if (baseRespBean != null) {
            String data = baseRespBean.getData();
            KLog.d(TAG, "接口返回data：" + data);
            PageNewAlbumContentListBean pageBean = baseRespBean
                    .parseData(PageNewAlbumContentListBean.class);
            if (pageBean != null) {
                List<String> albumDataList = pageBean.getRows();
                adapter.addAlbumData(albumDataList);
                setLoadMore(pageBean.getTotalCount());
                if (albumDataList != null) {
                    dataCnt = albumDataList.size();
                }
            }
        }
        return dataCnt;
    }

    /**
     * Load more stays enabled and ends once the loaded count reaches the server total; for example
     * 32 rows with total 32 ends it, while 16 of 40 keeps it open.
     */
    protected void setLoadMore(int totalCount) {
        recyclerView.setLoadMoreEnabled(true);
        if (getDataSize() >= totalCount) {
            recyclerView.loadMoreEnd();
        }
    }

    @Override
    public void onHttpRequestFinished(int requestId) {
        super.onHttpRequestFinished(requestId);
        freshByManual = false;
        if (sortChangedByManual) {
            sortChangedByManual = false;
            adapter.setSortBy(!sortByASC);
            sortByASC = !sortByASC;
        }
    }

    @Override
    protected int getDataSize() {
        return adapter != null ? adapter.getListDataSize() : 0;
    }

    /**
     * Reloads from index 0 on login changes, only in the mode without the update-time row.
     */
    public void onEventMainThread(LoginStatusNotifyEvent event) {
        KLog.i("Receive LoginStatusNotifyEvent");
        if (!showUpdateTimeFlag) {
            freshByManual = true;
            doRefresh();
        }
    }


    /**
     * Receives all event types: a charge result reloads from index 0 so purchase state is current,
     * and a read-status event with the album tag updates that one row. Other events change
     * nothing, though the log line is written for each.
     */
    public void onEventMainThread(Object event) {
        KLog.i("Receive ChargeResultEvent");
        if (event instanceof ChargeResultEvent) {
            freshByManual = true;
            doRefresh();
        } else if (event instanceof AlbumItemReadStatusEvent) {
            AlbumItemReadStatusEvent itemEvent = (AlbumItemReadStatusEvent) event;
            if ("common.album.read.status".equals(itemEvent.getTag())) {
                refreshItem(itemEvent.getmAlbumId(), -1, itemEvent.getmId(), itemEvent.isPlaying());
            }
        }

    }

    /**
     * Start marks the row playing, stop and complete clear it; pause, resume and error leave rows
     * as they are.
     */
    private FloatPlayerCallBack mFloatPlayCallBack = new FloatPlayerCallBack() {

        @Override
        public void onPlayStart(String pageId, int postion, String id) {
            KLog.d("-----开始播放: ", id);
            refreshItem(pageId, postion, id, true);
        }

        @Override
        public void onPlayPause(String pageId, int position, String id) {

        }

        @Override
        public void onPlayResume(String pageId, int position, String id) {

        }

        @Override
        public void onPlayError(String pageId, int postion, String id, int errorCode, int errorExtra) {

        }

        @Override
        public void onPlayStop(String pageId, int position, String id) {
            KLog.d("-----结束播放: ", id);
            refreshItem(pageId, position, id, false);
        }

        @Override
        public void onPlayComplete(String pageId, int position, String id) {
            refreshItem(pageId, position, id, false);
        }
    };
    private CommAudioItemViewHolder.CommAudioClickListener clickListener = new
            CommAudioItemViewHolder.CommAudioClickListener() {
            @Override
            public void onClickToPlay(int position, int contentType, Object clickItem) {
                KLog.d("onClickToPlay : " + position + " contentType : " + contentType);
                if (5 == contentType) {
                    AlbumContentBean item = (AlbumContentBean)clickItem;
                    GotoActivityHelper.gotoPlayVideoActivity(getActivity(), item.getContentId(), albumId);
                    if (!TextUtils.isEmpty(playingContentId)) {
                        if (getActivity() != null) {
                            getActivity().finish();
                        }
                    }
                    return;
                } else if (24 == contentType) {
                    AudioBean arcMediaItem = (AudioBean)clickItem;
                    if (!TextUtils.isEmpty(playingContentId)) {
                        GotoActivityHelper.gotoPlayAudioActivity(getActivity(), arcMediaItem.getId(), albumId);
                        if (getActivity() != null) {
                            getActivity().finish();
                        }
                        return;
                    } else if (arcMediaItem.isCharge() && !arcMediaItem.hasPurchased()) {    // 付费内容
                        mCheckHelper.setContentInfo(albumId, arcMediaItem.getId());
                        mCheckHelper.showPurchaseDialog(getString(R.string.charge_msg_audio), 0);
                        return;
                    }
                }
                // Takes the singleton when none is held; if its page is another album, it is
                // rebound with a fresh config from the current rows, this callback and an attached
                // view.
                if (mFloatManager == null) {
                    mFloatManager = FloatViewManager.getInstance();
                }
                if (!mFloatManager.checkPageId(albumId)) {
                    mFloatManager.setConfig(createViewConfig());
                    mFloatManager.registFloatPlayerCallBack(mFloatPlayCallBack, albumId);
                    mFloatManager.injectViewToWindow(getActivity(), 0);
                }
                // Stores the current order on albumBean before playback starts at the clicked
                // position.
                albumBean.setSortByASC(sortByASC);
                mFloatManager.columnListPlay(position);
                // Tells other listeners that native media playback was started by a click.
                EventBusHelper.postEvent(new ComMsgEvent("native.media.play.clicked", null));
            }

            @Override
            public void onMenuClick(int pageType, int contentType, Object clickItem) {
                final String contentId = getItemContentId(contentType, clickItem);
                final BottomAudioMenu menu = new BottomAudioMenu(getActivity());
                menu.setItemVisibility(true, true, false, false);
                menu.checkCollectStatus(contentId);
                menu.setMenuClickedListener(new BottomMenuWindow.MenuClickedListener() {
                    @Override
                    public void onMenuClicked(int index, String action) {
                        if ("share".equals(action)) {
                            showItemShareDialog(contentType, clickItem);
                        } else if ("collect".equals(action)) {
                            collectItem(contentType, clickItem,
                                    menu.isCollectStatus());
                        } else if ("download".equals(action)) {
                            ToastUtil.showToast("功能暂未开发");
                        }
                    }
                });
                menu.show();
            }

            @Override
            public boolean isPlayingItem(int pageType, int columnTye, Object clickItem) {
                FloatViewManager manager = FloatViewManager.getInstance();
                return manager.checkIsPlaying(albumId, ((AudioBean)clickItem).getId());
            }
        };
}
