/*
 * Shows one question's detail page: getQuestionInfo fetches the question with its first page of
 * replies, places a user header, a content header and an optional empty-replies footer around a
 * reply ListView, and fills them from the returned QuestionDetailInfo. The first load,
 * pull-to-refresh and the reload after answering all go through getQuestionInfo, and the getType
 * field tells its response handler which case it is. Load-more goes through getReplysMore, which
 * appends to the shared replyList. Thanks and collect taps post to the server and update local
 * state and icons without reloading. The header video view is built once in initViews and follows
 * the fragment lifecycle.
 */
package com.nornezo.circle.ui.question;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.galnefen.android.swipeToLoadLayout.OnLoadMoreListener;
import com.galnefen.android.swipeToLoadLayout.OnRefreshListener;
import com.galnefen.android.swipeToLoadLayout.SwipeToLoadLayout;
import com.galnefen.android.util.CommonUtil;
import com.galnefen.android.util.DateUtil;
import com.galnefen.android.util.permissionUtils.PermissionHelper;
import com.galnefen.player.listener.OnRemoteScreenListener;
import com.galnefen.player.listener.VideoListener;
import com.galnefen.player.view.GalnefenVideoView;
import com.galnefen.player.view.PlayerConfig;
import com.nornezo.circle.R;
import com.nornezo.circle.entity.ConstantEntity;
import com.nornezo.circle.entity.layout.CustomRefreshFooterView;
import com.nornezo.circle.entity.layout.GlideCircleTransform;
import com.nornezo.circle.entity.layout.NoScrollGridView;
import com.nornezo.circle.entity.utils.ActionUtils;
import com.nornezo.circle.entity.utils.ButtonUtils;
import com.nornezo.circle.entity.utils.HttpUtils;
import com.nornezo.circle.entity.utils.JsonUtils;
import com.nornezo.circle.entity.utils.SPUtils;
import com.nornezo.circle.entity.utils.StringUtils;
import com.nornezo.circle.entity.utils.YFUtils;
import com.nornezo.circle.player.CircleVideoController;
import com.nornezo.circle.ui.adapter.PicAdapter;
import com.nornezo.circle.ui.adapter.ReplyListAdapter;
import com.nornezo.circle.ui.bean.AttachInfo;
import com.nornezo.circle.ui.bean.QuestionDetailInfo;
import com.nornezo.circle.ui.bean.QuestionRoot;
import com.nornezo.circle.ui.bean.ReplyInfo;
import com.nornezo.circle.ui.circle.CircleListActivity;
import com.nornezo.circle.ui.invite.InviteActivity;
import com.nornezo.circle.ui.main.wxcircle.util.L;
import com.nornezo.circle.ui.publish.NewAnswerActivity;
import com.nornezo.circle.ui.topic.TopicListActivity;
import com.nornezo.circle.ui.user.UserFriendsActivity;
import com.nornezo.circle.ui.user.UserMineActivity;
import com.hjq.permissions.XXPermissions;
import com.solnenia.remotescreen.pop.SelectRemoteScreenPop;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * The host must pass the "id", "show" and "ipAddress" arguments through newInstance, because
 * initViews reads getArguments() without a null check. The back button casts the host activity to
 * QuestionActivity, and goToScreen casts it to AppCompatActivity.
 */
public class QuestionFragment extends Fragment {
    /**
     * Request code for the answer screen; a RESULT_OK with this code reloads from page one and
     * scrolls to the first reply.
     */
    private static final int REQUEST_CODE = 10001;
    /**
     * Request code for the comment-list screen; its result extras "thanks" and "collect" are
     * applied locally with no reload.
     */
    private static final int REQUEST_CODE_COLLECT = 10002;

    /**
     * Set in onCreateView and used by initViews for every view lookup, so it must exist before
     * onViewCreated runs.
     */
    private View mView; //父容器
    private Context mContext;

    /**
     * Header view objects below are looked up once in initViews and reused across every reload;
     * only their contents and listeners change.
     */
    private View mTop; //头部
    private ImageView mBtnBack;
    private ListView mListView;
    private View mHeaderUser; //用户基本信息
    private View mHeadContent; //标题

    private TextView mSubtitle;//正文
    private  TextView mCollect; //收藏
    private TextView mComments; //评论
    private ImageView mUserhead; //用户头像
    private ImageView quanzhu_Img;//圈主标志
    private TextView mUsername; //用户名
    private TextView mDatetime; //提问或回答时间
    private TextView tvIPHead; //ip

    private TextView mTitle; //标题
    private NoScrollGridView mPicView; // 图集
    private TextView mCommentTitle; // 回复
    private PicAdapter picAdapter;
    private LinearLayout mContentRoot;
    private LinearLayout bottomContainer;
    private TextView mTxtLabel; //圈子、话题{加一个下划线}
    private View bottomLine;

    private SwipeToLoadLayout swipeToLoad;
    private RelativeLayout loadView;
    private CustomRefreshFooterView customRefreshFooterView;
    private FrameLayout flHeader;
    private View headerLine;

    private View mFooterContent; //脚布局
    /**
     * Number of reply pages loaded so far. Refresh and the post-answer reload reset it to 1, and
     * only a successful getReplysMore response advances it.
     */
    private int pageCount = 1;
    /**
     * Sent as per_page and compared with total_rows to decide when every reply is loaded.
     */
    private int pageSize = 10;

    /**
     * Replies from the latest detail response. Load-more appends into this same list, and reply
     * click positions index straight into it.
     */
    private List<ReplyInfo> replyList;
    /**
     * Replaced by each successful detail response; the click handlers read the latest value.
     */
    private QuestionDetailInfo questionInfo;
    /**
     * A new adapter is created for every successful detail response, and bindListeners then
     * attaches its item listener, so the two must stay in that order.
     */
    private ReplyListAdapter replyAdapter;

    private ImageView mBtnReply;
    private TextView mBtnThanks,mBtnInvite;
    private ImageView mBtnShare;
    private ImageView shareBtn;

    private String questionId;

    /**
     * True once the empty-replies footer has been added; each detail response removes the footer
     * first while this is true, so the footer is never attached twice.
     */
    private boolean haveFoot = false;
    private LinearLayout labelContent;
    private TextView mTxtCircle; //圈子名称
    private TextView mTxtTopic; //话题名称

    /**
     * Reused by every picture tap: cleared and refilled with all attachment URLs before the viewer
     * opens.
     */
    private ArrayList<String> urlPicList = new ArrayList<>();
    /**
     * Set back to "default" after every successful detail response; a failed request leaves the
     * last value in place.
     */
    private String getType = "default"; //default 首次加载，video 下拉刷新，reply 发布回复后刷新

    private boolean isPlayed = false;

    /**
     * Set to "yes" only after a successful answer; the next successful load scrolls to the first
     * reply and sets it back to "no".
     */
    private String replyType = "no"; //判断是否从回复页面跳过来的

    /**
     * Read from the "show" argument, true when missing; hides the top header container when false.
     */
    private boolean isShow;

    private String ipAddress;

    /**
     * Packs the question id, header-visibility flag and IP string into the arguments that
     * initViews reads back.
     */
    public static QuestionFragment newInstance(String data, boolean flFlgder, String ipAddress) {
        Bundle args = new Bundle();
        args.putString("id", data);
        args.putBoolean("show", flFlgder);
        args.putString("ipAddress", ipAddress);
        QuestionFragment fragment = new QuestionFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout is inflated without a parent and kept in mView for the later lookups.
        mView = inflater.inflate(R.layout.activity_question_page, null);
        return mView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs only while attached. initViews and bindCommonListeners must run before the request,
        // because the response handler touches the list, headers and footer they create. The
        // loading view stays up until a response arrives.
        if (isAdded()) {
            initViews();
            bindCommonListeners();
            loadView.setVisibility(View.VISIBLE);
            getQuestionInfo(questionId);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pauses the header video and stops any reply video playing in the list, so nothing plays
        // while the page is hidden.
        if (mGalnefenVideoView != null) mGalnefenVideoView.pause(false);
        if (replyAdapter != null)replyAdapter.stopVideoPlay();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resumes the header video when the page returns.
        if (mGalnefenVideoView != null)mGalnefenVideoView.resume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the header player on destroy; onPause has already paused it.
        if (mGalnefenVideoView != null) mGalnefenVideoView.release();
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        // No fragment-specific handling; the call is only forwarded to the superclass.
        super.onConfigurationChanged(newConfig);
    }

    private void initViews(){
        // mContext is the host activity itself, which goToScreen later casts to AppCompatActivity.
        mContext = getActivity();
        questionId = getArguments().getString("id");
        isShow = getArguments().getBoolean("show",true);
        ipAddress = getArguments().getString("ipAddress");

        mBtnBack = mView.findViewById(R.id.question_btn_back);
        mListView = mView.findViewById(R.id.swipe_target);
        swipeToLoad = mView.findViewById(R.id.swipeToLoad);

        loadView = mView.findViewById(R.id.loadview);
        customRefreshFooterView = mView.findViewById(R.id.swipe_load_more_footer);
        flHeader = mView.findViewById(R.id.fl_header);

        mBtnReply = mView.findViewById(R.id.question_btn_reply);
        mBtnThanks = mView.findViewById(R.id.question_btn_thanks);
        mBtnInvite = mView.findViewById(R.id.question_btn_invite);
        mBtnShare = mView.findViewById(R.id.question_btn_share);
        // The top header is shown or hidden once here from the "show" argument.
        flHeader.setVisibility(isShow?View.VISIBLE:View.GONE);
        mCollect = mView.findViewById(R.id.question_header_content_collect);

        bottomContainer = mView.findViewById(R.id.rl_bottom_container);
        bottomLine = mView.findViewById(R.id.bottom_line);

        //头部用户基本信息view
        mHeaderUser = LayoutInflater.from(mContext).inflate(R.layout.detail_header_user,mListView,false);
        // The user and content headers are inflated against mListView without attaching, so they
        // get list layout params. The detail response adds them to the list.
        mUserhead= mHeaderUser.findViewById(R.id.detail_header_user_avatar);
        quanzhu_Img = mHeaderUser.findViewById(R.id.quanzhu_Img);
        mUsername = mHeaderUser.findViewById(R.id.detail_header_user_name);
        mDatetime = mHeaderUser.findViewById(R.id.detail_header_user_datetime);
        tvIPHead = mHeaderUser.findViewById(R.id.tv_head_ip);

        //头部问题内容view
        mHeadContent = LayoutInflater.from(mContext).inflate(R.layout.question_header_content,mListView,false);
        mContentRoot =  mHeadContent.findViewById(R.id.question_header_content_root);
        labelContent = mHeadContent.findViewById(R.id.label_content);
        mTxtCircle = mHeadContent.findViewById(R.id.top_txt_circle);
        mTxtTopic =  mHeadContent.findViewById(R.id.top_txt_topic);
        mTitle = mHeadContent.findViewById(R.id.question_header_content_title);
        mSubtitle = mHeadContent.findViewById(R.id.question_header_content_subtitle);
        mComments = mHeadContent.findViewById(R.id.question_header_content_comments);
        mTxtLabel = mHeadContent.findViewById(R.id.question_label); //圈子、话题 ,下划线
        headerLine = mHeadContent.findViewById(R.id.header_line);
        mPicView =  mHeadContent.findViewById(R.id.question_header_content_picview);
        // Releases any earlier player before the field is reassigned; on the first call the field
        // is still null and nothing happens.
        if (mGalnefenVideoView != null) mGalnefenVideoView.release();
        mGalnefenVideoView = mHeadContent.findViewById(R.id.galnefen_video_view);
        // Only onComplete changes state; the other callbacks just log or do nothing.
        mGalnefenVideoView.setVideoListener(new VideoListener() { //监听视频播放器
            @Override
            public void onVideoStarted() {
                L.d("TAG","DDDDDDDDDD11111");
            }

            @Override
            public void onVideoPaused() {
            }

            @Override
            public void onComplete() {
                // On completion the controller is given play state -100.
                mVideoController.setPlayState(-100);
            }

            @Override
            public void onPrepared() {
                L.d("TAG","DDDDD");
            }

            @Override
            public void onError(int what, int extra) {

            }

            @Override
            public void onInfo(int what, int extra) {

            }

            @Override
            public void onStopped() {
                L.d("TAG","DDDDDdddddddddd");
            }
        });
        ViewGroup.LayoutParams layoutParams = mGalnefenVideoView.getLayoutParams();
        // The player is sized to screen width minus the lenth_20 dimension at 16:9. Integer
        // division runs first, e.g. width 1040: 1040/16 = 65, times 9 = 585.
        layoutParams.width = CommonUtil.getDeviceSize(getContext()).x - getContext().getResources().getDimensionPixelSize(R.dimen.lenth_20);
        layoutParams.height = layoutParams.width/16*9;
        mGalnefenVideoView.setLayoutParams(layoutParams);
        mVideoController = new CircleVideoController(getContext());
        // One config per view creation, shared by this player only.
        mPlayerConfig = new PlayerConfig.Builder()
                .addToPlayerManager() //把视频控制器加入管理器，这样才能在PlayerManager统一监听onPause，onResume等生命周期。
                .enableCache() //开启边播边存功能
                .build();
        // The config and controller are attached here, but setVideoPlayer sets a URL only when the
        // first attachment is a video.
        mGalnefenVideoView.setPlayerConfig(mPlayerConfig);
        mGalnefenVideoView.setVideoController(mVideoController);
        //脚布局
        mFooterContent = LayoutInflater.from(mContext).inflate(R.layout.question_footer_content,mListView,false);
        mCommentTitle = mFooterContent.findViewById(R.id.comment_item_first_tag);
    }

    //设置圈子、话题
    private void setTitle(QuestionDetailInfo info) {
        // The label row is hidden only when both circle and topic are null. The single & evaluates
        // both getters.
        if (info.getQuestion_quanzi()==null & info.getQuestion_topic()==null){ //都为空
            mTxtLabel.setVisibility(View.GONE);
            labelContent.setVisibility(View.GONE);
        } else {
            mTxtLabel.setVisibility(View.VISIBLE);
            labelContent.setVisibility(View.VISIBLE);
            //圈子名称
            if (info.getQuestion_quanzi()!=null){
                // The circle link captures this call's info, so a later setTitle replaces it with
                // the newer question's circle.
                mTxtCircle.setVisibility(View.VISIBLE);
                mTxtCircle.setText(info.getQuestion_quanzi().getTopic_title());
                mTxtCircle.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //跳转至圈子详情
                        if (mGalnefenVideoView != null) mGalnefenVideoView.pause(false);
                        Intent intent = new Intent();
                        intent.setClass(mContext, CircleListActivity.class);
                        intent.putExtra("id",info.getQuestion_quanzi().getTopic_id());
                        intent.putExtra("type","circle");
                        startActivity(intent);
                    }
                });
            }else {
                mTxtCircle.setVisibility(View.GONE);
            }
            //话题名称
            if (info.getQuestion_topic()!=null){
                // Topic name is shown through the topic_module format string, not as raw text.
                mTxtTopic.setVisibility(View.VISIBLE);
                mTxtTopic.setText(mContext.getString(R.string.topic_module,info.getQuestion_topic().getTopic_title()));
                mTxtTopic.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //跳转至话题列表
                        if (mGalnefenVideoView != null) mGalnefenVideoView.pause(false);
                        Intent intent = new Intent();
                        intent.setClass(mContext, TopicListActivity.class);
                        intent.putExtra("id",info.getQuestion_topic().getTopic_id());
                        intent.putExtra("fromCircle",false);
                        startActivity(intent);
                    }
                });
            }else {
                mTxtTopic.setVisibility(View.GONE);
            }
        }
    }

    //设置header
    private void setHeader() {
        //设置用户信息
        Glide.with(mContext.getApplicationContext()).load(questionInfo.getUser_info().getAvatar_file())
                .error(R.mipmap.default_avatar)
                .centerCrop()
                .transform(new GlideCircleTransform(mContext,30))
                .into(mUserhead);
        // Reads questionInfo and its user_info directly, so it must run only after a successful
        // response has assigned them. The avatar above loads through the application context with
        // a circular transform and the default avatar on error.
        mUsername.setText(questionInfo.getUser_info().getNickname());
        // Calls equals on the value itself, so is_circle_operator must be non-null; only "1" shows
        // the owner badge.
        if (questionInfo.getIs_circle_operator().equals("1")){
            quanzhu_Img.setVisibility(View.VISIBLE);
        }else {
            quanzhu_Img.setVisibility(View.GONE);
        }
        // Formats add_time through StringUtils before display.
        mDatetime.setText(StringUtils.gDateTime(questionInfo.getAdd_time()));
        // The IP text is set only when present, with a separator dot; when empty the view keeps
        // whatever text it already had.
        if (!TextUtils.isEmpty(questionInfo.getIpaddress())){
            tvIPHead.setText(" · "+questionInfo.getIpaddress());
        }
        //设置文章头
        mTitle.setText(questionInfo.getQuestion_content());
        // A null or empty detail hides the subtitle instead of showing a blank line.
        if (questionInfo.getQuestion_detail() == null || questionInfo.getQuestion_detail().equals("")){
            mSubtitle.setVisibility(View.GONE);
        }else {
            mSubtitle.setVisibility(View.VISIBLE);
            mSubtitle.setText(questionInfo.getQuestion_detail());
        }

        //获取是否有图片
        if (questionInfo.getHas_attach()==1){
            // The picture grid is used only when has_attach is 1 and the first attachment is not a
            // video; a video attachment is handled by the response handler through setVideoPlayer.
            if (questionInfo.getAttachs()!=null && questionInfo.getAttachs().size()>0
                    && questionInfo.getAttachs().get(0).getIs_video() == 0){ //图片
                mPicView.setVisibility(View.VISIBLE);
                // One image fills one column; otherwise three columns, e.g. four images give a
                // 3-column grid with two rows.
                if (questionInfo.getAttachs().size() == 1){
                    mPicView.setNumColumns(1);
                }else {
                    mPicView.setNumColumns(3);
                }
                // picAdapter is created only here. bindListeners sets its click handler under the
                // same condition, so setHeader must run before bindListeners.
                picAdapter = new PicAdapter(mContext,questionInfo.getAttachs());
                mPicView.setAdapter(picAdapter);
            }else {
                mPicView.setVisibility(View.GONE);
            }
        }else {
            mPicView.setVisibility(View.GONE);
        }
    }

    //设置不重复执行的监听器
    private void bindCommonListeners() {
        //返回
        mBtnBack.setOnClickListener(new View.OnClickListener() {
            // Delegates to the host's back handling; a host that is not QuestionActivity throws
            // ClassCastException.
            @Override
            public void onClick(View view) {
                ((QuestionActivity)getActivity()).onBackPressed();
            }
        });
        mBtnShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //分享按钮
                if (questionInfo != null){
                    // The share image is the first attachment's video frame or thumbnail, or a
                    // fixed logo when there is no attachment. Sharing happens only when url,
                    // content and detail are all non-null, so a question with a null detail is not
                    // shared.
                    String url = questionInfo.getShare_url();
                    String question_content = questionInfo.getQuestion_content();
                    String question_detail = questionInfo.getQuestion_detail();
                    String imgUrl = "";
                    if (questionInfo.getHas_attach()==1 && questionInfo.getAttachs()!=null && questionInfo.getAttachs().size()>0){
                        if (questionInfo.getAttachs().get(0).getIs_video()==1){ //视频
                            imgUrl = questionInfo.getAttachs().get(0).getVodvframe();
                        }else {
                            imgUrl = questionInfo.getAttachs().get(0).getThumb();
                        }
                    }else {
                        imgUrl = "http://share.example/plug/images/share_logo.png";
                    }
                    if (question_content!=null && question_detail!= null && url!=null){
                        new YFUtils().shareData(mContext,url,question_content,question_detail,imgUrl,questionInfo.getQuestion_id(),"postQuestion");
                    }
                }
            }
        });
    }

    //每次加载数据后绑定的监听器
    private void bindListeners() {
        // Replaced on every successful load; it pauses the header video once it leaves the screen
        // and stops a reply video scrolled out of range.
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {

            }

            @Override
            public void onScroll(AbsListView absListView, int i, int i1, int i2) {
                Point point = new Point();
                if (getActivity() != null && getActivity().getWindowManager() != null) { // getActivity 可能为空
                    // Screen size forms the comparison rect; getLocalVisibleRect returns false
                    // when no part of the player is visible.
                    getActivity().getWindowManager().getDefaultDisplay().getSize(point);
                    int right = point.x;
                    int bottom = point.y;
                    Rect rect = new Rect(0, 0, right, bottom);
                    // 视频控件滑出屏幕时暂停
                    if (!mGalnefenVideoView.getLocalVisibleRect(rect)) {
                        mGalnefenVideoView.pause(false);
                    }
                }
                // A negative position means no reply video is playing, so nothing is checked.
                int pos = replyAdapter.getPlayingItemPos();
                if (pos < 0) return;
                // i is the first visible position and i1 the visible count, e.g. first 3 and count
                // 5 give lastPos 8; a playing position below 2 or above 8 is stopped.
                int lastPos = i + i1;
                if (pos < i - 1 || (lastPos >= 0 && pos > lastPos)) { //视频停止播放
                    replyAdapter.stopVideoPlay();
                }
            }
        });
        //图片点击事件
        if (questionInfo != null && questionInfo.getHas_attach()==1 && questionInfo.getAttachs()!= null
                && questionInfo.getAttachs().size()>0 && questionInfo.getAttachs().get(0).getIs_video()==0){
            // The condition matches setHeader's picture branch, so picAdapter has been created for
            // this response.
            picAdapter.setOnItemClick(new PicAdapter.OnItemClick() {
                @Override
                public void onClick(View view, int position) {
                    if (questionInfo!=null){
                        // The viewer gets the full attachment URLs, not the thumbnails, and opens
                        // at the tapped position.
                        urlPicList.clear();
                        for (int i=0;i<questionInfo.getAttachs().size();i++){
                            urlPicList.add(questionInfo.getAttachs().get(i).getAttachment());
                        }
                        new YFUtils().jumpToViewPicture(mContext,urlPicList,position);
                    }
                }
            });
        }

        //刷新和加载更多
        swipeToLoad.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh starts again from page 1 and clears the all-loaded mark. Setting
                // getType to "video" keeps the headers attached and skips re-setting the video.
                swipeToLoad.setLoadMoreEnabled(true);
                pageCount = 1;
                customRefreshFooterView.setLoadAll(false);
                getType = "video";
                getQuestionInfo(questionId);
            }
        });

        swipeToLoad.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // When everything is loaded no request is sent; the footer's loading state is
                // simply cleared after one second.
                if (customRefreshFooterView.getLoadAll()){
                    //加载完成，显示加载完成布局
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            swipeToLoad.setLoadingMore(false);
                        }
                    }, 1000);
                }else {
                    // Asks for the page after the last loaded one; pageCount itself moves only
                    // when that response succeeds.
                    getReplysMore(pageCount+1,questionId);
                }
            }
        });

        mBtnReply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Answering needs a login and a bound mobile number; otherwise the bind dialog is
                // shown.
                if (questionInfo != null){
                    if (new YFUtils().isLogin(mContext)){
                        if (new YFUtils().isBindMobileNumberNew(mContext)) {
                            Intent intent = new Intent(mContext, NewAnswerActivity.class);
                            intent.putExtra("id", questionInfo.getQuestion_id());
                            // Started through the fragment so the result returns to this
                            // fragment's onActivityResult with REQUEST_CODE.
                            QuestionFragment.this.startActivityForResult(intent, REQUEST_CODE);
                        } else {
                            new YFUtils().bindMobileNumberDialog(mContext);
                        }
                    }
                }
            }
        });

        mBtnInvite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (questionInfo != null){
                    if (new YFUtils().isLogin(mContext)){
                        //跳转到邀请回答
                        Intent intent = new Intent(mContext,InviteActivity.class);
                        // The invite screen gets the question id under the "question" key.
                        intent.putExtra("question",questionInfo.getQuestion_id());
                        startActivity(intent);
                    }
                }
            }
        });

        mBtnThanks.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (questionInfo!=null){
                    // A null thanks status counts as not yet thanked.
                    String thanks_status = questionInfo.getThanks_status()==null?"0":questionInfo.getThanks_status();
                    if (thanks_status.equals("0")){ //未感谢
                        ActionUtils.Thanks(mContext, "question", questionInfo.getQuestion_id(), new StringCallback() {

                            @Override
                            public void onError(Call call, Exception e, int i) {
                            }

                            @Override
                            public void onResponse(String s, int i) {
                                if (JsonUtils.IsJSONObject(s)){
                                    ActionUtils.ActionItem rootItem = JsonUtils.parseJSONObject(s,ActionUtils.ActionItem.class);
                                    //errno =1 为感谢成功
                                    if (rootItem.getErrno() == 1){
                                        //设置感谢后的颜色，文字
                                        questionInfo.setThanks_status("1");
                                        Drawable drawable= ContextCompat.getDrawable(mContext,R.mipmap.item_heart_selected);
                                        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                                        mBtnThanks.setCompoundDrawables(null,drawable,null,null);
                                        // Parses thanks_count as an int and adds one locally, e.g.
                                        // "9" becomes "10"; a non-numeric count throws here.
                                        int thancounts = Integer.parseInt(questionInfo.getThanks_count())+1;
                                        questionInfo.setThanks_count(String.valueOf(thancounts));
                                        showThanksCount();

                                    }else {
                                        // Any errno other than 1 shows the server's err text.
                                        // Network errors and non-JSON replies are ignored, and the
                                        // button stays unchanged.
                                        Toast.makeText(mContext,rootItem.getErr(),Toast.LENGTH_SHORT).show();
                                    }
                                }
                            }
                        });
                    }else { //已感谢
                        Toast.makeText(mContext,R.string.circle_thanks_ed,Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
        mComments.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //跳转到评论列表
                if (questionInfo!=null && !ButtonUtils.isDoubleClick()){
                    Intent intent = new Intent(mContext,QuestionCommentActivity.class);
                    intent.putExtra("info",questionInfo);
                    QuestionFragment.this.startActivityForResult(intent,REQUEST_CODE_COLLECT);
                }
            }
        });
        replyAdapter.setOnItemClickListener(new ReplyListAdapter.onItemClickListener() {
            @Override
            public void onThanksClick(View view, final int position) {
                if (questionInfo != null){
                    // Status is read per reply, with null treated as "0"; position indexes
                    // replyList directly.
                    String thanks_status = replyList.get(position).getThanks_status()==null? "0":
                        replyList.get(position).getThanks_status();
                    if (thanks_status.equals("0")){ //未感谢
                        ActionUtils.Thanks(mContext, "reply", replyList.get(position).getAnswer_id(), new StringCallback() {
                            @Override
                            public void onError(Call call, Exception e, int i) {

                            }

                            @Override
                            public void onResponse(String s, int i) {
                                if (JsonUtils.IsJSONObject(s)){
                                    ActionUtils.ActionItem rootItem = JsonUtils.parseJSONObject(s,ActionUtils.ActionItem.class);
                                    //errno =1 为感谢成功
                                    if (rootItem.getErrno() == 1){
                                        //重新刷新数据
                                        replyList.get(position).setThanks_status("1");
                                        // Only the reply's status flag changes, and the list is
                                        // rebound to redraw the item.
                                        replyAdapter.setList(replyList);
                                        replyAdapter.notifyDataSetChanged();
                                    }else {
                                        Toast.makeText(mContext,rootItem.getErr(),Toast.LENGTH_SHORT).show();
                                    }
                                }
                            }
                        });
                    }else { //已感谢
                        Toast.makeText(mContext,R.string.circle_thanks_ed,Toast.LENGTH_SHORT).show();
                    }
                }

            }

            @Override
            public void onCommentClick(View view, int position) {
                if (questionInfo != null){
                    if (mGalnefenVideoView != null) mGalnefenVideoView.pause(false);
                    // The comment tap and the item tap open the same reply detail with the same
                    // extras.
                    Intent intent = new Intent(mContext,ReplyDetailActivity.class);
                    intent.putExtra("id",replyList.get(position).getAnswer_id());
                    intent.putExtra("question_id",replyList.get(position).getQuestion_id());
                    intent.putExtra("question_name",questionInfo.getQuestion_content());
                    intent.putExtra("answer_content",replyList.get(position).getAnswer_content());
                    intent.putExtra("ip",replyList.get(position).getIpaddress());
                    startActivity(intent);
                }
            }

            @Override
            public void onItemClick(View view, int position) {
                if (questionInfo != null){
                    if (mGalnefenVideoView != null) mGalnefenVideoView.pause(false);
                    Intent intent = new Intent(mContext,ReplyDetailActivity.class);
                    intent.putExtra("id",replyList.get(position).getAnswer_id());
                    intent.putExtra("question_id",replyList.get(position).getQuestion_id());
                    intent.putExtra("question_name",questionInfo.getQuestion_content());
                    intent.putExtra("answer_content",replyList.get(position).getAnswer_content());
                    intent.putExtra("ip",replyList.get(position).getIpaddress());
                    startActivity(intent);
                }
            }

            @Override
            public void onIconClick(View position, int i) {
                if (questionInfo != null){
                    if (mGalnefenVideoView != null) mGalnefenVideoView.pause(false);
                    Intent intent = new Intent();
                    // The stored "mineuid" preference, empty when missing, is compared with the
                    // reply author's uid; a match opens the user's own page instead of the friend
                    // page.
                    Object uid = SPUtils.get(mContext,"mineuid","");
                    if(!uid.equals(replyList.get(i).getUser_info().getUid())){
                        intent.setClass(mContext, UserFriendsActivity.class);
                        intent.putExtra("uid",replyList.get(i).getUser_info().getUid());
                        intent.putExtra("isCircle",true);
                    }else{
                        intent.setClass(mContext, UserMineActivity.class);
                    }

                    startActivity(intent);
                }
            }

            @Override
            public void onPlayerClick(View view, int position) {
            }
        });
        mCollect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (questionInfo != null){
                    // Collecting only goes one way: once the status is "1", a tap just shows the
                    // already-collected toast.
                    String collect_status = questionInfo.getCollect_status()==null?"0":questionInfo.getCollect_status();
                    if (collect_status.equals("0")){
                        ActionUtils.Colltect(mContext, "question", questionInfo.getQuestion_id(), new StringCallback() {
                            @Override
                            public void onError(Call call, Exception e, int i) {

                            }

                            @Override
                            public void onResponse(String s, int i) {
                                if (JsonUtils.IsJSONObject(s)){
                                    ActionUtils.ActionItem rootItem = JsonUtils.parseJSONObject(s,ActionUtils.ActionItem.class);
                                    //errno =1 为收藏成功
                                    if (rootItem.getErrno() == 1){
                                        //设置收藏后的颜色
                                        Drawable drawable= ContextCompat.getDrawable(mContext,R.mipmap.circle_btn_collect_press);
                                        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                                        mCollect.setCompoundDrawables(null,drawable,null,null);
                                        questionInfo.setCollect_status("1");
                                        // Only the local flag and icon change, so the next reload
                                        // takes the status from the server.
                                        mCollect.setText("已收藏");
                                        //不需要再去刷新，只需要把标志置一就可以了

                                    }else {
                                        Toast.makeText(mContext,rootItem.getErr(),Toast.LENGTH_SHORT).show();
                                    }
                                }
                            }
                        });
                    }else {
                        Toast.makeText(mContext,R.string.circle_collect_ed,Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }

    /**
     * Sends id, type "question", page from pageCount and per_page, plus the auth token when logged
     * in. Because page comes from pageCount, callers reset pageCount to 1 before a full reload.
     */
    public void getQuestionInfo(String id) { //请求问题详情页面
        Map<String, String> map = new HashMap<>();
        map.put("id", id);
        map.put("type", "question");
        map.put("page",pageCount + "");
        map.put("per_page",pageSize + "");

        if (new YFUtils().isLogin()){//登录态
            map.put("access_token",new YFUtils().getAuthToken());
        }

        HttpUtils.get(ConstantEntity.get_acqu_detail_url, map, new StringCallback() {

            @Override
            public void onError(Call call, Exception e, int id) {

                // A network error just clears the refresh spinner and the loading view; the list
                // and headers stay as they were.
                swipeToLoad.setRefreshing(false);
                loadView.setVisibility(View.GONE);

            }

            @Override
            public void onResponse(String s, int i) {
                L.iJsonFormat("TAG2332","Hhuifu="+s);
                // The response is dropped when the host activity is gone or finishing, since the
                // views may no longer be usable.
                if (getActivity() == null || getActivity().isFinishing()) return;
                swipeToLoad.setRefreshing(false);
                //展示问题所用的布局
                if (getType.equals("default")){
                    mListView.removeHeaderView(mHeaderUser);
                    mListView.removeHeaderView(mHeadContent);
                }
                // Removes the old empty footer; it is re-added below only if this response has no
                // replies.
                if(haveFoot){
                    mListView.removeFooterView(mFooterContent);
                }
                if (JsonUtils.IsJSONObject(s)){
                    QuestionRoot rootItems = JsonUtils.parseJSONObject(s,QuestionRoot.class);
                    if (rootItems.getErrno() == 1){
                        // API levels above 18 accept headers added after setAdapter, so the
                        // adapter is set first. Older levels need the headers first, which is why
                        // the adapter is set again near the end for them.
                        replyAdapter = new ReplyListAdapter(mContext);
                        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR2){
                            mListView.setAdapter(replyAdapter);
                        }

                        // Replaces the list with page 1, dropping any pages appended by load-more.
                        replyList = rootItems.getRsm().getAnswers();
                        if (getType.equals("default")){ //初始化列表，初始化头
                            mListView.addHeaderView(mHeaderUser);
                            mListView.addHeaderView(mHeadContent);
                            replyAdapter.setList(replyList);
                            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR2) {
                                replyAdapter.notifyDataSetChanged();
                            }

                        }else {
                            replyAdapter.setList(replyList);
                            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR2) {
                                replyAdapter.notifyDataSetChanged();
                            }
                        }
                        questionInfo = rootItems.getRsm().getQuestion_info();
                        // Parses answer_count; if it is below one page, e.g. 7 against 10,
                        // load-more is marked complete at once.
                        total_rows = Integer.parseInt(questionInfo.getAnswer_count());
                        if(total_rows< pageSize){ //总条数小于一页，标记已全部加载
                            customRefreshFooterView.setLoadAll(true);
                        }

                        // setHeader must run before bindListeners below, because it creates
                        // picAdapter.
                        setHeader();
                        setTitle(questionInfo);

                        // Counts only the replies in this loaded page, not answer_count.
                        mCommentTitle.setText(replyList.size()+"个回复");
                        mComments.setText(getResources().getString(R.string.content_comments,questionInfo.getComment_count()));

                        //设置标志
                        //设置收藏成功
                        String collect_status = questionInfo.getCollect_status()==null?"0":questionInfo.getCollect_status();
                        // Icons and text are reset from the server's status each time, with null
                        // treated as not collected.
                        if (collect_status.equals("0")){
                            Drawable drawable= ContextCompat.getDrawable(mContext,R.mipmap.circle_btn_collect_normal);
                            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                            mCollect.setCompoundDrawables(null,drawable,null,null);
                            mCollect.setText("收藏");
                        }else {
                            Drawable drawable= ContextCompat.getDrawable(mContext,R.mipmap.circle_btn_collect_press);
                            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                            mCollect.setCompoundDrawables(null,drawable,null,null);
                            mCollect.setText("已收藏");
                        }

                        //设置感谢是否
                        String thanks_status = questionInfo.getThanks_status()==null?"0":questionInfo.getThanks_status();
                        if (thanks_status.equals("0")){
                            Drawable drawable= ContextCompat.getDrawable(mContext,R.mipmap.item_heart);
                            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                            mBtnThanks.setCompoundDrawables(null,drawable,null,null);
                        }else {
                            Drawable drawable= ContextCompat.getDrawable(mContext,R.mipmap.item_heart_selected);
                            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                            mBtnThanks.setCompoundDrawables(null,drawable,null,null);
                        }
                        // showThanksCount parses thanks_count, so a non-numeric value throws here
                        // too.
                        if (isAdded()){
                            showThanksCount();
                        }
                        // The footer is added only on default or reply loads when there are no
                        // replies; null replies count as zero.
                        if (!getType.equals("video") && (replyList==null ? 0 : replyList.size())<=0){
                            mListView.addFooterView(mFooterContent);
                            haveFoot=true;
                        }
                        // On API 18 and below the adapter is set after the headers and footer have
                        // been added.
                        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                            mListView.setAdapter(replyAdapter);
                        }

                        // The avatar listener reads the uid through the rootItems captured from
                        // this response.
                        mUserhead.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent();
                                //点击的时候要判断是否是自己，是自己跳转到个人中心，不是跳转至用户好友页面
                                Object uid = SPUtils.get(mContext,"mineuid","");
                                //判断是否为自己
                                if(!uid.equals(rootItems.getRsm().getQuestion_info().getUser_info().getUid())){
                                    intent.setClass(mContext, UserFriendsActivity.class);
                                    intent.putExtra("uid",rootItems.getRsm().getQuestion_info().getUser_info().getUid());
                                    intent.putExtra("isCircle",true);
                                }else { //为自己
                                    intent.setClass(mContext, UserMineActivity.class);
                                }
                                startActivity(intent);
                            }
                        });

                        // The player gets a URL only on a default load with a video first
                        // attachment. A refresh keeps the current player untouched, and a question
                        // with no video hides and releases it.
                        if (questionInfo.getHas_attach() == 1){
                            if (questionInfo.getAttachs()!= null && questionInfo.getAttachs().size()>0
                                    && questionInfo.getAttachs().get(0).getIs_video()==1) { //有视频
                                if (getType.equals("default")) {
                                    setVideoPlayer();
                                }
                            }else {
                                if (mGalnefenVideoView != null){
                                    //隐藏播放器
                                    mGalnefenVideoView.setVisibility(View.GONE);
                                    mGalnefenVideoView.release();
                                }
                            }
                        }else {
                            if (mGalnefenVideoView != null){
                                //隐藏播放器
                                mGalnefenVideoView.setVisibility(View.GONE);
                                mGalnefenVideoView.release();
                            }
                        }

                        //监听
                        getType = "default";
                        // Listeners are rebound after every successful load, replacing the earlier
                        // ones, because they depend on this response's replyAdapter and
                        // picAdapter.
                        bindListeners();
                        loadView.setVisibility(View.GONE);

                        // getHeaderViewsCount is the list position of the first reply, e.g. 2 with
                        // both headers attached.
                        if (replyType.equals("yes")){
                            //跳转到第一条回复
                            mListView.setSelection(mListView.getHeaderViewsCount());
                            replyType ="no";
                        }
                    }else { //请求失败，提示错误信息
                        // With errno other than 1 the server's err text is shown, and the list and
                        // loading view are left unchanged.
                        Toast.makeText(mContext,rootItems.getErr(),Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });

    }

    /**
     * Created in initViews for the header player; setVideoPlayer feeds it the cover and duration.
     */
    private  CircleVideoController mVideoController;
    /**
     * Public field for the header player, assigned in initViews and read by the lifecycle
     * callbacks and click handlers.
     */
    public  GalnefenVideoView mGalnefenVideoView;
    private PlayerConfig mPlayerConfig;

    /**
     * Uses only the first attachment: its frame as cover, its duration formatted as time text, and
     * its file path as the play URL.
     */
    private void setVideoPlayer() {
        mVideoController.setIvStagePhoto(questionInfo.getAttachs().get(0).getVodvframe());
        mVideoController.setVideoInfo(DateUtil.formatSec2HHMMSS(questionInfo.getAttachs().get(0).getDuration(),false));
        mGalnefenVideoView.setUrl(questionInfo.getAttachs().get(0).getFilepath());
        mVideoController.setOnRemoteScreenListener(new OnRemoteScreenListener() {
            @Override
            public void printScreen() {
                // Both location permissions must already be granted; otherwise the helper popup
                // asks, and the screen picker opens only when it reports success.
                if (XXPermissions.isGranted(mContext, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)) {
                    goToScreen();
                } else {
                    PermissionHelper.locationPop(mContext, new PermissionHelper.Callback() {
                        @Override
                        public void callback(boolean isSuccess) {
                            if (isSuccess) {
                                goToScreen();
                            }
                        }
                    });
                }
            }
        });
    }

    private void goToScreen() {

        // An empty question title is replaced by a fixed default title for the remote screen
        // popup.
        String url = questionInfo.getAttachs().get(0).getFilepath();
        String title = questionInfo.getQuestion_content();
        if (TextUtils.isEmpty(title)) title = "视频标题";

        SelectRemoteScreenPop.doShowNetVideo((AppCompatActivity) mContext, url,title);
        // The local video is paused after the remote screen popup is shown.
        mGalnefenVideoView.pause(true);
    }

    /**
     * Total replies, set from answer_count by each successful detail response and read by
     * getReplysMore.
     */
    private int total_rows;
    /**
     * Fetches a given reply page with the same query as getQuestionInfo and appends the results to
     * the existing list.
     */
    private void getReplysMore(int pagenumber, String id) { //获取更多的，根据总条数和每页展示数，判断加载是否全部
        Map<String, String> map = new HashMap<>();
        map.put("id", id);
        map.put("type", "question");
        map.put("page",pagenumber + "");
        map.put("per_page",pageSize + "");

        if (new YFUtils().isLogin()){//登录态
            map.put("access_token",new YFUtils().getAuthToken());
        }

        HttpUtils.get(ConstantEntity.get_acqu_detail_url, map, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {

                // A failed request only clears the load-more spinner, so the same page is asked
                // for again next time.
                swipeToLoad.setLoadingMore(false);
            }

            @Override
            public void onResponse(String s, int i) {
                if (getActivity() == null || getActivity().isFinishing()) return;
                swipeToLoad.setLoadingMore(false);
                if (JsonUtils.IsJSONObject(s)){
                    QuestionRoot rootItem = JsonUtils.parseJSONObject(s,QuestionRoot.class);
                    if (rootItem.getErrno() == 1){
                        ArrayList<ReplyInfo> replyLists =  rootItem.getRsm().getAnswers();
                        // pageCount moves before the check, e.g. total 25 with size 10: after page
                        // 2, 25 < 20 is false; after page 3, 25 < 30 marks everything loaded.
                        pageCount += 1;

                        if (total_rows<pageSize*pageCount){ //剩下的页数都不足每页展示数，则加载完成
                            customRefreshFooterView.setLoadAll(true);
                        }
                        // Appends into the list from the detail response and rebinds the adapter
                        // with it.
                        replyList.addAll(replyLists);
                        replyAdapter.setList(replyList);
                        replyAdapter.notifyDataSetChanged();
                    }else { //请求失败，提示错误信息
                        Toast.makeText(mContext,rootItem.getErr(),Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results are handled; a cancelled screen changes nothing.
        switch (resultCode) {
            case Activity.RESULT_OK:
                if (requestCode == REQUEST_CODE){
                    //当回复回来的时候，添加数据，然后刷新回复界面
                    swipeToLoad.setLoadMoreEnabled(true);
                    pageCount = 1;
                    customRefreshFooterView.setLoadAll(false);
                    getType = "reply";
                    replyType = "yes";
                    getQuestionInfo(questionId);

                }else if (requestCode == REQUEST_CODE_COLLECT){
                    // The extras must be present, or getInt throws a NullPointerException; a
                    // missing key reads as 0 and changes nothing.
                    Bundle bundle = data.getExtras();
                    int thanks = bundle.getInt("thanks"); //是否感谢
                    int collect = bundle.getInt("collect"); //是否收藏
                    if(thanks==1){
                        questionInfo.setThanks_status("1");
                        // Adds the thanks from the comment screen locally, e.g. "4" becomes "5",
                        // without a reload.
                        questionInfo.setThanks_count(String.valueOf(Integer.parseInt(questionInfo.getThanks_count()) +1));
                        Drawable drawable= ContextCompat.getDrawable(mContext,R.mipmap.item_heart_selected);
                        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                        mBtnThanks.setCompoundDrawables(null,drawable,null,null);
                        showThanksCount();
                    }
                    if (collect == 1){
                        questionInfo.setCollect_status("1");
                        Drawable drawable= ContextCompat.getDrawable(mContext,R.mipmap.circle_btn_collect_press);
                        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                        mCollect.setCompoundDrawables(null,drawable,null,null);
                        mCollect.setText("已收藏");
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Public flag set outside this class; consumed once on the next visibility-hint change when a
     * view exists.
     */
    public boolean needRequestLayout;
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // Re-measures the fragment's view once and clears the flag, so later hint changes skip the
        // layout pass.
        if (getView() != null && needRequestLayout){ // 刷新测量视图
            getView().requestLayout();
            needRequestLayout = false;
        }
    }

    /**
     * Non-full mode uses 16:9 of screen width, multiplying before dividing, e.g. 1080 gives
     * 1080*9/16 = 607; full mode takes the whole screen size.
     */
    private void adjustPlayerSize(boolean isFull) {
        Point point= getDeviceSize(getActivity());
        if (point == null) return;
        if (!isFull){
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
            params.width = point.x;
            params.height = point.x *9/16;
            mGalnefenVideoView.setLayoutParams(params);
        }else {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
            params.width = point.x;
            params.height = point.y;
            mGalnefenVideoView.setLayoutParams(params);
        }
    }

    /**
     * API 13 and later fill the point through Display.getSize; older levels use the deprecated
     * getWidth and getHeight. The point starts at 0,0.
     */
    private  Point  getDeviceSize(Context context){
        Point  point= new Point(0,0);
        if (Build.VERSION.SDK_INT >= 13){
            WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            Display display = windowManager.getDefaultDisplay();
            display.getSize(point);
        }else {
            WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            Display display = windowManager.getDefaultDisplay();
            point.x=display.getWidth();
            point.y=display.getHeight();
        }
        return point;
    }

    /**
     * Shows the thanks count on its button: over 100000 as "10W+", over 9999 shortened, e.g. 12345
     * as "1.2W" (the integer division drops digits before rounding, so 99999 shows as "9.9W"), 0 as
     * the plain thanks label, anything else as the number. thanks_count must hold a plain integer
     * string, or parseInt throws.
     */
    private void showThanksCount() {
        int thanksCount = Integer.parseInt(questionInfo.getThanks_count());
        // Exactly 100000 is not above the limit, so it falls to the next branch: 100000/1000 =
        // 100, /10 = 10.0, shown as "10.0W".
        if (thanksCount>100000){
            mBtnThanks.setText("10W+");
        }else if (thanksCount>9999){
            double iDouble = (double)Math.round(thanksCount/1000)/10;
            mBtnThanks.setText(iDouble+"W");
        }else if (thanksCount==0){
            // Zero shows the plain thanks label instead of a number.
            mBtnThanks.setText("感谢");
        }else {
            // Counts from 1 to 9999 show the stored string as is, not the parsed int.
            mBtnThanks.setText(questionInfo.getThanks_count());
        }
    }
}
