/*
 * Lists the streams or associated programmes of a live detail page and, for the selected entry,
 * fetches key-frame dots and shows them in one RecyclerView adapter. onCreate reads the programme
 * id, type, status and stream list from the arguments. The first onResume fills the stream grid
 * and starts requestAssociatedProgramData. That method falls through to requestData when it is
 * skipped, when it succeeds and when it fails. requestData resets the dot state, derives a
 * contentId from selectedVideoIndex and queues the key-frame request, whose replies come back to
 * this fragment's onSucceed and onFailed. The host activity and the adapter callbacks move
 * selectedVideoIndex and rerun requestData, so that index is the state that decides which entry
 * the dots belong to.
 */
package com.elnenix.yangfan.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galnefen.android.http.BaseRespBean;
import com.galnefen.android.http.NameValuePair;
import com.galnefen.android.log.KLog;
import com.galnefen.android.util.DateUtil;
import com.galnefen.player.view.GalnefenVideoView;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;
import com.elnenix.library.base.BaseFragment;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.component.WrapContentLinearLayoutManager;
import com.elnenix.yangfan.helper.GalnefenPlayerHelper;
import com.elnenix.yangfan.helper.VideoKeyFrameHelper;
import com.elnenix.yangfan.http.HttpRequestManager;
import com.elnenix.yangfan.http.bean.PageProgramListBean;
import com.elnenix.yangfan.http.bean.ProgramBean;
import com.elnenix.yangfan.http.bean.ProgramLiveVideoBean;
import com.elnenix.yangfan.http.bean.VideoDotArrayBean;
import com.elnenix.yangfan.http.bean.VideoDotBean;
import com.elnenix.yangfan.ui.adapter.LiveDetailAllListAdapter;
import com.elnenix.yangfan.ui.biz.BizControlDefaultPage;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class LiveDetailAllFragment extends BaseFragment implements OnResponseListener<BaseRespBean>,
        LiveDetailAllListAdapter.Callback {

    /**
     * Guards onResume so the initial load runs once per fragment instance, not on each later
     * resume.
     */
    private boolean hasResumed = false;

    private RecyclerView mRecyclerView = null;
    private WrapContentLinearLayoutManager mLinearLayoutManager;
    private BizControlDefaultPage mDefaultPage = null;

    /**
     * Comes from the arguments; when empty, the associated-programme request is skipped and only
     * dots are requested.
     */
    private String programId;
    /**
     * Value 3 selects the stream grid and keeps the error and no-data pages from showing; values 1
     * and 5 enable the associated-programme list.
     */
    private int liveType;
    /**
     * Value 3 enables the record-state rule in setDotStatusByIsRecord and picks clear mode 1 in
     * requestData; value 2 enables current-dot marking and the time-shift branch of
     * onSelectVideoDot.
     */
    private int liveStatus;
    /**
     * Parsed with the yyyyMMddHHmmss pattern and used as the zero point for relative dot times.
     */
    private String programStartTime;
    private String programEndTime;
    private List<ProgramLiveVideoBean> videoList;
    /**
     * Filled from the associated-programme response, with mainProgramBean put in front at index 0;
     * null until that response arrives.
     */
    private List<ProgramBean> programList;

    private LiveDetailAllListAdapter allListAdapter;
    /**
     * Both in-flight requests are kept so that a newer request, or onDestroyView, can cancel the
     * older one.
     */
    private Request<BaseRespBean> request;
    private Request<BaseRespBean> associatedProgramRequest;
    /**
     * Set by notifyLivingStop; once true, onSucceed stops marking a current dot.
     */
    private boolean isLivingFinished = false;
    /**
     * An index into videoList or into programList, depending on which list requestData picks;
     * every switch path writes it before requestData runs.
     */
    private int selectedVideoIndex = 0;
    private ProgramBean mainProgramBean = null;

    /**
     * Relative time of a dot tapped while entering time shift; while it is non-empty,
     * onSelectVideoDot ignores further taps, and requestData clears it.
     */
    private String waitingToSeekTime = null;
    /**
     * Set by the first dot tap when liveStatus is 2, and reset by each requestData.
     */
    private boolean isShiftLiving = false;
    /**
     * The last parsed key-frame reply; it is null until a reply arrives and after each requestData
     * reset, and onSelectVideoDot does nothing while it is null.
     */
    private VideoDotArrayBean videoDotArrayBean;

    /**
     * 切换同节目下的流（提供给activity调用的接口）
     *
     * @param videoId videoId
     */
    public void switchVideo(String videoId) {
        KLog.i(videoId);
        if (videoList != null && videoList.size() > 0) {
            for (int i = 0; i < videoList.size(); i++) {
                // Matches on stream id; when no stream matches, the index, the adapter and the
                // dots stay as they were.
                if (videoList.get(i).getProgramVideoId().equals(videoId)) {
                    // list的流切换
                    selectedVideoIndex = i;
                    allListAdapter.setLiveVideoListSelectedIdx(i);

                    // requestData clears and re-requests the dots first; setDotStatusByIsRecord
                    // then sets the disabled flag from the new stream, and the reply later fills
                    // the list under that flag.
                    requestData();
                    setDotStatusByIsRecord();
                    break;
                }
            }
        }
    }

    /**
     * 切换不同节目（提供给activity调用的接口）
     *
     * @param programId programId
     */
    public void switchProgramUI(String programId) {
        KLog.i(programId);
        if (programList != null && programList.size() > 0) {
            for (int i = 0; i < programList.size(); i++) {
                if (programList.get(i).getId().equals(programId)) {
                    // The index found here is a programList index, and requestData reads
                    // programList with it only when liveType is not 3 and programList is
                    // non-empty.
                    selectedVideoIndex = i;
                    allListAdapter.setLiveVideoListSelectedIdx(i);

                    requestData();
                    setDotStatusByIsRecord();
                    break;
                }
            }
        }
    }

    /**
     * Called when the live broadcast ends: it disables the dot items and redraws them. Needs the
     * view to exist, because allListAdapter is created in initView.
     */
    public void notifyLivingStop() {
        isLivingFinished = true;
        allListAdapter.setItemDisabled(true);
        allListAdapter.refreshVideoDotList();
    }

    /**
     * 依据播放流的录制状态，设置标签点是否可点击
     */
    private void setDotStatusByIsRecord() {
        // Only liveStatus 3 is handled; for any other status the disabled flag is left as it is.
        if (liveStatus == 3) {
            // 获取当前播放流的视频录制状态
            final ProgramLiveVideoBean bean;
            // An index past the end of videoList, for example one taken from a longer programList,
            // yields null and the method returns early.
            if (videoList != null && videoList.size() > selectedVideoIndex) {
                bean = videoList.get(selectedVideoIndex);
            } else {
                bean = null;
            }

            if (bean == null) {
                return;
            }
            KLog.i("回看的节目，流切换时，根据流的录制状态，设置打点是否可点击:" + bean.getIsRecord());
            // Record states 1, 4 and 5 disable the dot items and states 2 and 3 enable them; any
            // other value changes nothing and skips the redraw.
            switch (bean.getIsRecord()) {
                case 1:
                    allListAdapter.setItemDisabled(true);
                    allListAdapter.refreshVideoDotList();
                    break;
                case 2:
                case 3:
                    allListAdapter.setItemDisabled(false);
                    allListAdapter.refreshVideoDotList();
                    break;
                case 4:
                case 5:
                    allListAdapter.setItemDisabled(true);
                    allListAdapter.refreshVideoDotList();
                    break;
            }
        }
    }
    /* -------------------------------- 流程入口 --------------------------------*/

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Each argument key is optional; a missing int reads as 0, so liveType 0 matches none
            // of the type branches.
            programId = bundle.getString("programId");
            liveType = bundle.getInt("liveType");
            liveStatus = bundle.getInt("liveStatus");
            programStartTime = bundle.getString("programStartTime");
            programEndTime = bundle.getString("programEndTime");
            Serializable serializableList = bundle.getSerializable("videoList");
            if (serializableList != null) {
                videoList = (ArrayList<ProgramLiveVideoBean>) serializableList;
            }
            Serializable serializableMain = bundle.getSerializable("mainProgramBean");
            if (serializableMain != null) {
                mainProgramBean = (ProgramBean) serializableMain;
                // When liveImg is non-empty it is copied into stills, so the main programme's
                // stills field carries the live image.
                if (!TextUtils.isEmpty(mainProgramBean.getLiveImg())) {
                    mainProgramBean.setStills(mainProgramBean.getLiveImg());
                }
            }

            // Lets the host start on a stream other than the first one; defaults to 0.
            selectedVideoIndex = bundle.getInt("selectedVideoIndex", 0);
            KLog.i("liveType:" + liveType);
        }

        // Reset on each creation, so a recreated fragment starts out treating the broadcast as
        // running.
        isLivingFinished = false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View root = inflater.inflate(R.layout.layout_livedetail_all_fragment, container, false);
        initView(root);
        return root;
    }

    private void initView(View root) {
        mRecyclerView = (RecyclerView) root.findViewById(R.id.swipe_target);
        ((DefaultItemAnimator) mRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);

        mRecyclerView.setDrawingCacheEnabled(true);
        mRecyclerView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);

        mLinearLayoutManager = new WrapContentLinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(mLinearLayoutManager);

        allListAdapter = new LiveDetailAllListAdapter(getActivity());
        mRecyclerView.setAdapter(allListAdapter);

        // Wraps the list with no-data, loading and error views; a retry click shows loading and
        // restarts the whole chain from requestAssociatedProgramData, not just the dots.
        mDefaultPage = new BizControlDefaultPage(getActivity(), mRecyclerView,
                root.findViewById(R.id.noDataView),
                root.findViewById(R.id.loadView),
                root.findViewById(R.id.errorView),
                (TextView) root.findViewById(R.id.error_msg),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mDefaultPage.showLoadingView();
                        requestAssociatedProgramData();
                    }
                });
        // Routes adapter taps to onLiveVideoSwitch, onProgramClick, onSelectVideoDot and
        // onDotStatusChange.
        allListAdapter.setCallback(this);

        getGalnefenPlayer();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!hasResumed) {
            hasResumed = true;

            // 直到页面启动时才开始加载数据
            showVideoListGrid();
            setDotStatusByIsRecord();
            requestAssociatedProgramData();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancels both pending requests when the view is destroyed, and empties the dot list.
        if (request != null) {
            request.cancel();
        }

        if (associatedProgramRequest != null) {
            associatedProgramRequest.cancel();
        }

        allListAdapter.clearDotBeanList();
    }
    /* -------------------------------- 初始化视图、初始化数据 --------------------------------*/

    public GalnefenVideoView getGalnefenPlayer() {
        // Returns the host's video view only while the host is a LiveDetailActivity that is not
        // finishing; otherwise it returns null, which each caller must handle.
        Activity activity = getActivity();
        if (activity != null && !activity.isFinishing()) {
            if (activity instanceof LiveDetailActivity) {
                return ((LiveDetailActivity) activity).getGalnefenPlayer();
            }
        }
        return null;
    }

    private void showVideoListGrid() {
        // Only liveType 3 shows the stream grid; the selected index is applied after the list is
        // set, so the highlight lands on the new data.
        if (liveType == 3) {
            mDefaultPage.showListView();
            if (videoList != null && videoList.size() > 0) {
                allListAdapter.setVideoList(videoList);
                allListAdapter.setLiveVideoListSelectedIdx(selectedVideoIndex);
            }
        }
    }

    private void showProgramListGrid() {
        // Only types 1 and 5 show the programme grid, and only once the response gave rows.
        if (liveType == 1 || liveType == 5) {
            mDefaultPage.showListView();
            if (programList != null && programList.size() > 0) {
                allListAdapter.setProgramList(programList);
            }
        }
    }

    /**
     * Returns the live list, with the main programme at index 0; null before the response arrives.
     */
    public List<ProgramBean> getProgramList() {
        return programList;
    }
    /* -------------------------------- 网络请求 --------------------------------*/

    /**
     * 请求关联节目列表，完成后再请求当前播放节目的关键帧数据
     */
    private void requestAssociatedProgramData() {
        // Cancels any earlier attempt so that a retry click does not stack two requests.
        if (associatedProgramRequest != null) {
            associatedProgramRequest.cancel();
        }

        if (TextUtils.isEmpty(programId)) {
            requestData();
            return;
        }

        // Only types 1 and 5 create the request; for other types it stays null and the method goes
        // straight to requestData.
        if (liveType == 1 || liveType == 5) {
            associatedProgramRequest = HttpRequestManager.getInstance().createGetAssociatedProgramRequest();
        }
        if (associatedProgramRequest == null) {
            requestData();
            return;
        }
        List<NameValuePair> nameValuePairs = new ArrayList<>();
        nameValuePairs.add(new NameValuePair("programId", programId));
        HttpRequestManager.addRequestParams(associatedProgramRequest, nameValuePairs);
        // The what value 1 tags this request, while the key-frame request uses 0.
        HttpRequestManager.getInstance().addToRequestQueue(1,
                associatedProgramRequest,
                new OnResponseListener<BaseRespBean>() {
                    @Override
                    public void onStart(int what) {
                        KLog.i("onStart:" + what);
                    }

                    @Override
                    public void onSucceed(int what, Response<BaseRespBean> response) {
                        KLog.i("onSucceed:" + what);
                        if (response != null) {
                            BaseRespBean baseRespBean = response.get();
                            if (baseRespBean != null && baseRespBean.isSuccess()) {
                                PageProgramListBean beanList = baseRespBean.parseData(PageProgramListBean.class);
                                if (beanList != null) {
                                    // A reply that fails or does not parse leaves the previous
                                    // programList in place.
                                    programList = beanList.getRows();
                                    if (programList != null) {
                                        for (ProgramBean bean : programList) {
                                            bean.doInitLiveInfoForNewSetter();
                                        }
                                    }
                                }
                            }
                        }
                        // The main programme is inserted only when the response gave at least one
                        // row; with three rows, the list becomes main, row 0, row 1, row 2.
                        if (programList != null && programList.size() > 0) {
                            if (mainProgramBean != null) {
                                programList.add(0, mainProgramBean);// 把主节目放在列表首位
                            }
                            showProgramListGrid();
                        }
                        // Dots are requested only after programList is settled, because
                        // requestData checks programList to choose which list selectedVideoIndex
                        // indexes.
                        requestData();
                    }

                    @Override
                    public void onFailed(int what, Response<BaseRespBean> response) {
                        KLog.i("onFailed:" + what);
                        // A failed programme list still leads to a dot request, so the dots can
                        // load without the list.
                        requestData();
                    }

                    @Override
                    public void onFinish(int what) {
                        KLog.i("onFinish:" + what);
                    }
                });
    }


    private void requestData() {
        // Only one key-frame request is kept; the older one is cancelled before a new one is
        // built.
        if (request != null) {
            request.cancel();
        }

        // Resets time-shift state, the dots and the current dot before the new reply; the player's
        // key frames are cleared in mode 1 for liveStatus 3 and mode 2 otherwise.
        isShiftLiving = false;
        waitingToSeekTime = null;
        allListAdapter.clearDotBeanList();
        allListAdapter.setCurDotId(null);
        videoDotArrayBean = null;
        VideoKeyFrameHelper.clearPlayerKeyFramesData(getGalnefenPlayer(),
                liveStatus == 3 ? 1 : 2);// 重置播放器当前的打点数据

        request = HttpRequestManager.getInstance().createGetKeyFramesRequest();
        List<NameValuePair> nameValuePairs = new ArrayList<>();
        String programId;
        // The content id comes from the selected stream in videoList while the stream grid is in
        // use. Otherwise it comes from the first stream of the programme at that index in
        // programList.
        if ((liveType == 3 || programList == null || programList.isEmpty()) && videoList != null && videoList.size() > 0 && selectedVideoIndex >= 0 && selectedVideoIndex < videoList.size()) {
            programId = videoList.get(selectedVideoIndex).getProgramVideoId();
        } else if (programList != null && selectedVideoIndex >= 0 && selectedVideoIndex < programList.size()) {
            List<ProgramLiveVideoBean> programVideoList = programList.get(selectedVideoIndex).getVideoList();
            if (programVideoList != null && programVideoList.size() > 0) {
                programId = programVideoList.get(0).getProgramVideoId();
            } else {
                programId = "";
            }
        } else {
            programId = "";
        }
        // With no id, nothing is queued; the list keeps its cleared dots and no reply follows.
        if (TextUtils.isEmpty(programId)) {
            return;
        }
        nameValuePairs.add(new NameValuePair("contentId", programId));
        nameValuePairs.add(new NameValuePair("type", 2));
        HttpRequestManager.addRequestParams(request, nameValuePairs);

        // Replies come back to this fragment's own onSucceed and onFailed with what set to 0.
        HttpRequestManager.getInstance().addToRequestQueue(0, request, this);
    }

    @Override
    public void onStart(int what) {
        KLog.i("onStart:" + what);
    }

    @Override
    public void onSucceed(int what, Response<BaseRespBean> response) {
        KLog.i("onSucceed:" + what);
        // A null body is treated like a failure; liveType 3 never shows the error page, and the
        // page is also not shown when the adapter has extra grid data.
        final BaseRespBean baseRespBean = response.get();
        if (baseRespBean == null) {
            if (liveType != 3) {
                if (allListAdapter.hasExtraGridData()) {
                    // 有额外版块数据，则不显示错误提示
                } else {
                    // 没有额外版块数据，则显示错误提示
                    mDefaultPage.showErrorViewOrToastError("加载失败，请点击重试", null);
                }
            }
            return;
        }

        allListAdapter.setLiveStatus(liveStatus);

        // Offset = server time minus local time: a server clock of 12:00:05 against a local
        // 12:00:00 gives 5000 ms, which the adapter receives as its clock correction.
        long currentLocalTime = System.currentTimeMillis();
        long currentTime = DateUtil.formatString2Long(baseRespBean.getCurrTime(), "yyyyMMddHHmmss");
        allListAdapter.setIntervalSysTimeMilliSec(currentTime - currentLocalTime);
        KLog.i("当前服务器时间：" + baseRespBean.getCurrTime());
        if (baseRespBean.isSuccess()) {
            videoDotArrayBean = baseRespBean.parseData(VideoDotArrayBean.class);
            // A successful reply without parsable dots shows the no-data page, under the same
            // liveType 3 and extra-grid-data exceptions.
            if (videoDotArrayBean == null) {
                if (liveType != 3 && !allListAdapter.hasExtraGridData()) {
                    mDefaultPage.showNoDateView();
                }
                return;
            }
            if (liveStatus != 3) {
                if (liveStatus == 2 && !isLivingFinished) {
                    // 标识当前正在播放的点位
                    long curPlayTimeRelative = currentTime - DateUtil.formatString2Long(programStartTime, "yyyyMMddHHmmss");
                    KLog.i("直播节目，当前时间相对于节目开始时间（毫秒）：" + curPlayTimeRelative);
                    VideoDotBean curDotBean = VideoKeyFrameHelper.getCurPlayDot(videoDotArrayBean, curPlayTimeRelative);
                    if (curDotBean != null) {
                        // 标识直播过程中，正在播放的点位
                        allListAdapter.setCurDotId(curDotBean.getId());
                    }
                }
            }

            // The dots are set first so that getCurDotPosition can find the current dot, and the
            // list then scrolls to it.
            allListAdapter.setVideoDotBeanList(videoDotArrayBean.getRows());
            MoveToPosition(mLinearLayoutManager, mRecyclerView, allListAdapter.getCurDotPosition());

            // For types other than 3, the list is shown when there are dots; with none, no-data is
            // shown unless the adapter has extra grid data.
            if (liveType != 3) {
                if (allListAdapter.getDotBeanList().size() > 0) {
                    mDefaultPage.showListView();
                } else if (allListAdapter.hasExtraGridData()) {
                    // 有额外版块数据时不需要显示外层无数据
                } else {
                    mDefaultPage.showNoDateView();
                }
            }
        } else {
            if (liveType != 3) {
                if (allListAdapter.hasExtraGridData()) {
                    // 有额外版块数据，则不显示错误提示
                } else {
                    // 没有额外版块数据，则显示错误提示
                    mDefaultPage.showErrorViewOrToastError("加载失败，请点击重试", null);
                }
            }
        }
    }

    @Override
    public void onFailed(int what, Response<BaseRespBean> response) {
        KLog.i("onFailed:" + what);
        // A network failure follows the same rule: no error page for liveType 3 or when extra grid
        // data exists.
        if (liveType != 3) {
            if (allListAdapter.hasExtraGridData()) {
                // 有额外版块数据，则不显示错误提示
            } else {
                // 没有额外版块数据，则显示错误提示
                mDefaultPage.showErrorViewOrToastError("加载失败，请点击重试", null);
            }
        }
    }

    @Override
    public void onFinish(int what) {
        KLog.i("onFinish:" + what);
    }
    /* -------------------------------- Adapter Callback --------------------------------*/

    /**
     * 切换直播视频点击回调
     *
     * @param videoBean videoBean
     * @param position  position
     */
    @Override
    public boolean onLiveVideoSwitch(ProgramLiveVideoBean videoBean, int position) {
        // Returns false and changes nothing when the host is missing, finishing or a different
        // activity.
        Activity activity = getActivity();
        if (activity != null && !activity.isFinishing()) {
            if (activity instanceof LiveDetailActivity) {
                LiveDetailActivity activity1 = (LiveDetailActivity) activity;
                // 这里先切换播放流
                activity1.switchLiveVideo(videoBean.getPlayUrl(),
                        videoBean.getIsRecord(),
                        videoBean.getLiveName(),
                        videoBean.getStills(),
                        videoBean.getAddress(),
                        videoBean.getProgramVideoId(),
                        videoBean.getInteractiveNumber(),
                        videoBean.getDuration(),
                        null);
                // The player is switched first, then the index, the dots and the record-state rule
                // follow the new stream.
                selectedVideoIndex = position;

                requestData();
                setDotStatusByIsRecord();
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean onProgramClick(ProgramBean bean, int position) {
        Activity activity = getActivity();
        if (activity != null && !activity.isFinishing()) {
            if (activity instanceof LiveDetailActivity) {
                LiveDetailActivity activity1 = (LiveDetailActivity) activity;
                // 这里先切换播放流
                ProgramLiveVideoBean videoBean = null;
                // Uses the programme's first stream; a programme with no streams returns false
                // without switching anything.
                if (bean != null && bean.getVideoList() != null && bean.getVideoList().size() > 0) {
                    videoBean = bean.getVideoList().get(0);
                }

                if (videoBean == null) {
                    return false;
                }

                // Passes the programme bean as the last argument, while a plain stream switch
                // passes null.
                activity1.switchLiveVideo(videoBean.getPlayUrl(),
                        videoBean.getIsRecord(),
                        videoBean.getLiveName(),
                        videoBean.getStills(),
                        videoBean.getAddress(),
                        videoBean.getProgramVideoId(),
                        videoBean.getInteractiveNumber(),
                        videoBean.getDuration(),
                        bean);
                selectedVideoIndex = position;

                requestData();
                setDotStatusByIsRecord();
                return true;
            }
        }
        return false;
    }

    @Override
    public void onDotStatusChange(String curDotLocalId) {
        final Activity activity = getActivity();
        if (activity != null && !activity.isFinishing()) {
            // The redraw runs on the UI thread; nothing happens while the host is missing or
            // finishing.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (liveStatus == 2) {
                        boolean finished = isLivingFinished;
                    }
                    allListAdapter.refreshVideoDotList();
                }
            });
        }
    }

    @Override
    public void onSelectVideoDot(VideoDotBean bean) {
        // Does nothing until both the host's video view and a parsed dot reply exist.
        KLog.i(bean.getName());
        GalnefenVideoView mGalnefenPlayer = getGalnefenPlayer();
        if (mGalnefenPlayer == null || videoDotArrayBean == null) {
            return;
        }
        // The first tap while liveStatus is 2 enters time-shift state and stores the dot's
        // relative time in waitingToSeekTime.
        if (liveStatus == 2 && !isShiftLiving) {
            isShiftLiving = true;

            // 输出节目的结束时间
            if (TextUtils.isEmpty(programEndTime)) {
                // With no end time given, the end is derived as start plus one day, so a start at
                // 20:00 gives 20:00 the next day; this value is only logged.
                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(DateUtil.formatString2Long(programStartTime, "yyyyMMddHHmmss"));
                calendar.add(Calendar.DATE, 1);
                KLog.i("节目结束时间=节目开始时间 + 24h：" + DateUtil.formatMs2String(calendar.getTimeInMillis(), "yyyyMMddHHmmss"));
            } else {
                KLog.i("节目结束时间" + programEndTime);
            }
            KLog.i("直播状态，切换到时移播放：" + bean.getName());
            // The play URL and the time-shift domain from the dot reply are logged here.
            String playUrl = GalnefenPlayerHelper.extractPlayUrl(videoDotArrayBean.getPlayUrl());
            KLog.i("tsDomain:" + videoDotArrayBean.getTimeShiftDomain() + " | playUrl:" + playUrl);

            waitingToSeekTime = bean.getRelativeTime();
        } else {
            // While a time-shift seek is pending, later taps return early and the current dot
            // stays the same.
            if (!TextUtils.isEmpty(waitingToSeekTime)) {
                // 时移状态，等待移播成功，这里不能seek
                return;
            }

            KLog.i("回看或时移状态，seekto进度：" + bean.getRelativeTime());
        }
        // Marks the tapped dot as current and redraws the list.
        allListAdapter.setCurDotId(bean.getId());
        allListAdapter.refreshVideoDotList();
    }

    // 滚动列表到指定位置
    public void MoveToPosition(LinearLayoutManager manager, RecyclerView mRecyclerView, int position) {
        // Example: with items 4 to 9 visible and a target of 6, child index 2 is measured and the
        // list scrolls by its top so that item 6 lands at the top edge. Targets at or before item
        // 4, or after item 9, use scrollToPosition instead.
        int firstItem = manager.findFirstVisibleItemPosition();
        int lastItem = manager.findLastVisibleItemPosition();
        if (position <= firstItem) {
            // 如果跳转位置firstItem 之前(已经显示的项之前)，则直接使用RecyclerView的scrollToPosition跳转到对应项
            mRecyclerView.scrollToPosition(position);
        } else if (position <= lastItem) {
            // 如果要跳转的项已经显示在当前屏幕，则使用RecyclerView的scrollBy(x, y)来滚动对应的偏移量
            int movePosition = position - firstItem;
            int top = mRecyclerView.getChildAt(movePosition).getTop();
            mRecyclerView.scrollBy(0, top);
        } else {
            // 跳转位置在lastItem之后，直接跳转到对应项
            mRecyclerView.scrollToPosition(position);
        }
    }
}
