/*
 * Shows one reply to a question: the reply body as a web page inside a list header, an optional
 * video player above the list, buttons for like, dislike, thanks and collect, and a paged list of
 * comments on the reply. The intent supplies the reply id, the question id and title, a summary
 * text and a location label. onCreate builds the views, wires back and share, then requests
 * comment page 1. Each successful full load stores the reply, author and question info, refreshes
 * counters and icons, calls setData to fill the header and load the web page, then calls
 * bindListeners, so most buttons only act once data has arrived. Pull-to-refresh, load-more and
 * the comment dialog callbacks share the paging state in pageCount, the footer's load-all flag and
 * haveFoot.
 */
package com.nornezo.circle.ui.question;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.galnefen.android.swipeToLoadLayout.OnLoadMoreListener;
import com.galnefen.android.swipeToLoadLayout.OnRefreshListener;
import com.galnefen.android.swipeToLoadLayout.SwipeToLoadLayout;
import com.galnefen.android.util.CommonUtil;
import com.galnefen.player.controller.GalnefenVideoController;
import com.galnefen.player.listener.OnVedioControllerListener;
import com.galnefen.player.view.BaseVideoView;
import com.galnefen.player.view.GalnefenVideoView;
import com.galnefen.player.view.PlayerConfig;
import com.nornezo.circle.R;
import com.nornezo.circle.entity.ConstantEntity;
import com.nornezo.circle.entity.layout.CustomRefreshFooterView;
import com.nornezo.circle.entity.layout.GlideCircleTransform;
import com.nornezo.circle.entity.utils.ActionUtils;
import com.nornezo.circle.entity.utils.HttpUtils;
import com.nornezo.circle.entity.utils.JsonUtils;
import com.nornezo.circle.entity.utils.SPUtils;
import com.nornezo.circle.entity.utils.StringUtils;
import com.nornezo.circle.entity.utils.YFUtils;
import com.nornezo.circle.ui.adapter.CommentAdapter;
import com.nornezo.circle.ui.bean.AttachInfo;
import com.nornezo.circle.ui.bean.CommentInfo;
import com.nornezo.circle.ui.bean.QuestionDetailInfo;
import com.nornezo.circle.ui.bean.ReplyCommentRoot;
import com.nornezo.circle.ui.bean.ReplyDetailInfo;
import com.nornezo.circle.ui.bean.UserInfo;
import com.nornezo.circle.ui.dialog.CommentDialog;
import com.nornezo.circle.ui.user.UserFriendsActivity;
import com.nornezo.circle.ui.user.UserMineActivity;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

public class ReplyDetailActivity extends AppCompatActivity {

    private Context mContext;
    private String answerID;
    private String questionId;
    private String ip;
    /**
     * 1-based number of the last comment page merged into the list. It is reset to 1 before each
     * full reload and advanced only after a load-more request succeeds, so a failed load-more asks
     * for the same page again.
     */
    private int pageCount = 1;
    /**
     * Rows requested per page. A response with fewer rows than this marks the footer as all
     * loaded, e.g. 7 rows < 10 stops further load-more requests.
     */
    private int pageSize = 10;
    /**
     * Set once a full reload has returned zero rows, so the next full reload first removes the
     * empty-list footer before deciding again whether it is needed.
     */
    private boolean haveFoot = false;

    private ArrayList<CommentInfo> commentList;
    private SwipeToLoadLayout swipeToLoad;
    private View mHeaderView;
    private ImageView mUserhead, quanzhu_Img;
    private TextView mUsername, mDatetime;
    private TextView mArticleText, mTextNumber;
    private TextView mAgreeNumber, mDisagreeNumber, mThanksNumber;
    private ImageView mAgreeBg, mDisagreeBg, mThanksBg;
    private ImageView mCollectState;
    private TextView tvHeadIp;
    private LinearLayout mBtnComment, bottomContainer;
    private FrameLayout mAgree, mDisagree, mThanks;
    private View mFooterContent;
    private CommentAdapter commentAdapter;
    private WebView mWebview;
    /**
     * Attachment URLs in the same order as replyInfo.getAttachs(). openImage passes an index into
     * this list to the picture viewer, so both orders must stay in step.
     */
    private ArrayList<String> urlImg = new ArrayList<>();
    private RelativeLayout loadView;
    private ReplyDetailInfo replyInfo;
    private QuestionDetailInfo questionDetailInfo;
    private UserInfo userInfo;
    private String questionName, answerContent;
    private LinearLayout llTxtTopic, listViewBg;
    private View mTopView, bottomLine, topLine;
    private RelativeLayout rlHeader;
    private ImageView replyShare;
    /**
     * Index of the image last tapped in the web page. It keeps its old value when a tapped src
     * matches no attachment.
     */
    private int positionId = 0;
    private boolean isPlayed = false;
    private boolean haveVideo = false;

    private View mVideoPlayer;
    private GalnefenVideoController mGalnefenVideoController;
    private GalnefenVideoView mGalnefenVideoView;
    private PlayerConfig mPlayerConfig;

    ListView mListView;
    //后退按钮
    ImageView mBtnBack;
    TextView mQuestiontitle;
    /**
     * Row count of the latest response page only, not a running total. It drives the load-all
     * check and the comment count label.
     */
    private int total_rows;

    private CustomRefreshFooterView customRefreshFooterView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Views must exist before bindCommonListeners attaches handlers. Handlers that read server
        // data are bound later, after the first successful getReplyComments response, which
        // arrives asynchronously.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reply_detail_page);
        mContext = this;
        initViews();
        bindCommonListeners();
        getReplyComments("default");
    }

    private void initViews() {
        // All five extras are read without defaults, so any may be null. answerID is sent as
        // answer_id with every comment request and every action call below.
        answerID = getIntent().getStringExtra("id");
        questionId = getIntent().getStringExtra("question_id");
        questionName = getIntent().getStringExtra("question_name");
        answerContent = getIntent().getStringExtra("answer_content");
        ip = getIntent().getStringExtra("ip");
        // 初始化视图
        mListView = (ListView) findViewById(R.id.swipe_target);
        // The list view is the swipe layout's target, and the footer view is the one whose
        // load-all flag gates load-more.
        swipeToLoad = (SwipeToLoadLayout) findViewById(R.id.swipeToLoad);
        customRefreshFooterView = (CustomRefreshFooterView) findViewById(R.id.swipe_load_more_footer);

        mBtnComment = (LinearLayout) findViewById(R.id.reply_detail_btn_comment);   // 评论按钮
        mAgree = (FrameLayout) findViewById(R.id.reply_detail_agree_number);        // 赞同数目
        mDisagree = (FrameLayout) findViewById(R.id.reply_detail_disagree_number);  // 反对数目
        mThanks = (FrameLayout) findViewById(R.id.reply_detail_thanks_number);      // 感谢
        mAgreeNumber = (TextView) findViewById(R.id.tv_agree_number);
        mDisagreeNumber = (TextView) findViewById(R.id.tv_disagree_number);
        mThanksNumber = (TextView) findViewById(R.id.tv_thanks_number);
        mAgreeBg = (ImageView) findViewById(R.id.iv_agree_number);
        mDisagreeBg = (ImageView) findViewById(R.id.iv_disagree_number);
        mThanksBg = (ImageView) findViewById(R.id.iv_thanks_number);
        mCollectState = (ImageView) findViewById(R.id.reply_detail_collect_state);  // 收藏

        // The loading cover and the swipe layout swap visibility: cover shown first, list shown
        // once the reply page has loaded far enough (see the WebChromeClient in bindListeners).
        loadView = (RelativeLayout) findViewById(R.id.load_view);
        bottomContainer = (LinearLayout) findViewById(R.id.reply_bottom_container);
        listViewBg = (LinearLayout) findViewById(R.id.list_view_bg);
        bottomLine = (View) findViewById(R.id.bottom_line);
        rlHeader = (RelativeLayout) findViewById(R.id.rl_header);
        topLine = (View) findViewById(R.id.top_line);

        // 后退
        mBtnBack = (ImageView) findViewById(R.id.reply_detail_btn_back);
        //问题
        mQuestiontitle = (TextView) findViewById(R.id.reply_detail_txt_questiontitle);
        llTxtTopic = (LinearLayout) findViewById(R.id.ll_txt_topic);
        // 分享
        replyShare = (ImageView) findViewById(R.id.reply_detail_btn_share);

        mGalnefenVideoView = findViewById(R.id.galnefen_video_view);
        // 视频播放器
        ViewGroup.LayoutParams params = mGalnefenVideoView.getLayoutParams();
        // Width is the screen width, and height keeps 16:9 with integer division done first. For
        // example 1080 / 16 = 67, times 9 = 603 pixels.
        params.width = CommonUtil.getDeviceSize(this).x;
        params.height = params.width / 16 * 9;
        mGalnefenVideoView.setLayoutParams(params);
        mPlayerConfig = new PlayerConfig.Builder().enableCache().build();
        mGalnefenVideoView.setPlayerConfig(mPlayerConfig);
        mGalnefenVideoController = new GalnefenVideoController(this);
        // The controller starts in the normal, non-fullscreen state with the more button,
        // completion overlay and back arrow hidden. Its back callback goes through onBackPressed
        // so the player and the activity share one exit path.
        mGalnefenVideoController.setPlayerState(BaseVideoView.PLAYER_NORMAL);
        mGalnefenVideoController.setMoreVisibility(View.GONE);
        mGalnefenVideoController.enableCompleteContainer(false);
        mGalnefenVideoController.setBackVisibility(View.GONE);
        mGalnefenVideoController.setOnVedioControllerListener(new OnVedioControllerListener() {
            @Override
            public void back() {
                onBackPressed();
            }

            @Override
            public void more() {

            }

            @Override
            public void call() {

            }
        });
        mGalnefenVideoView.setVideoController(mGalnefenVideoController);

        // Inflated with the list as parent but not attached, because addHeaderView attaches it.
        // getReplyComments later removes and re-adds it around each successful data refresh.
        mHeaderView = LayoutInflater.from(mContext).inflate(R.layout.reply_detail_header_layout, mListView, false);
        quanzhu_Img = mHeaderView.findViewById(R.id.quanzhu_Img);       // 圈主标记

        mUserhead = mHeaderView.findViewById(R.id.detail_header_user_avatar);
        mUsername = mHeaderView.findViewById(R.id.detail_header_user_name);
        mDatetime = mHeaderView.findViewById(R.id.detail_header_user_datetime);
        mWebview = mHeaderView.findViewById(R.id.article_detail_header_webview);
        tvHeadIp = mHeaderView.findViewById(R.id.tv_head_ip);
        //地址不为空 头部显示
        if(!TextUtils.isEmpty(ip)){
            tvHeadIp.setText(" · " + ip);
        }
        mListView.addHeaderView(mHeaderView);

        // The footer holds the empty-list hint and the comment count label. It is only added to
        // the list when a full reload returns no rows outside comment mode.
        mFooterContent = LayoutInflater.from(mContext).inflate(R.layout.question_footer_content, mListView, false);
        mArticleText = mFooterContent.findViewById(R.id.footer_txt);
        mTextNumber = mFooterContent.findViewById(R.id.comment_item_first_tag);
        mArticleText.setText("还没人评论？快抢沙发");

        // The adapter starts empty with the "reply" mode string. getReplyComments and
        // getCommentsMore hand it the comment list through setList.
        commentAdapter = new CommentAdapter(mContext, "reply");
        mListView.setAdapter(commentAdapter);

        // The cover stays up and the list hidden until the web view reports more than 50%
        // progress.
        loadView.setVisibility(View.VISIBLE);
        swipeToLoad.setVisibility(View.GONE);
    }

    /**
     * Fills the header from replyInfo, userInfo and questionDetailInfo, so it may only run after
     * getReplyComments has assigned all three. It runs once per successful full reload.
     */
    private void setData() {
        // 标题
        mQuestiontitle.setText(questionName);

        // 头像
        Glide.with(mContext.getApplicationContext()).load(userInfo.getAvatar_file()).error(R.mipmap.default_avatar)
                .centerCrop().transform(new GlideCircleTransform(mContext, 20)).into(mUserhead);

        // 昵称
        mUsername.setText(userInfo.getNickname());

        // The circle-owner mark shows only when the question flag is exactly the string "1". Any
        // other value hides it.
        if(questionDetailInfo.getIs_circle_operator().equals("1")){
            quanzhu_Img.setVisibility(View.VISIBLE);
        }else{
            quanzhu_Img.setVisibility(View.GONE);
        }

        // 时间
        mDatetime.setText(StringUtils.gDateTime(replyInfo.getAdd_time()));

        // 内容
        mWebview.loadUrl(replyInfo.getReply_url());
        // JavaScript is enabled because the page is later given the image-click script, which
        // calls back through the imagelistner bridge. Wide viewport plus overview mode fit the
        // page to the screen width.
        WebSettings localWebSettings = mWebview.getSettings();
        localWebSettings.setJavaScriptEnabled(true);     // 执行js
        localWebSettings.setBuiltInZoomControls(false);  // 不缩放
        localWebSettings.setUseWideViewPort(true);
        localWebSettings.setLoadWithOverviewMode(true);
        // The bridge name "imagelistner" must match window.imagelistner in the script from
        // addImageClickListner, or taps reach nothing.
        mWebview.addJavascriptInterface(new JavascriptInterface(mContext), "imagelistner");

        // 查看大图
        urlImg.clear();
        // A null attachment list counts as zero, so urlImg stays empty after the clear above.
        // Clearing matters because setData runs on every reload, and repeated URLs would shift
        // every tap index.
        int attachsNumber = replyInfo.getAttachs() == null ? 0 : replyInfo.getAttachs().size();
        if (attachsNumber > 0) {
            for (int i = 0; i < replyInfo.getAttachs().size(); i++) {
                urlImg.add(replyInfo.getAttachs().get(i).getAttachment());
            }
        }
    }

    /**
     * Bridge object exposed to the reply page. Only methods carrying the JavascriptInterface
     * annotation can be called from page script.
     */
    public class JavascriptInterface {
        private Context context;

        JavascriptInterface(Context context) {
            this.context = context;
        }

        @android.webkit.JavascriptInterface
        public void openImage(String u) {
            // Finds the tapped image's attachment by checking whether the tapped src starts with
            // each attachment URL. The loop does not stop at a hit, so the last matching index
            // wins. For example, a src made of attachment 2's URL plus a query string selects
            // index 2, and the viewer opens urlImg at that index.
            for (int i = 0; i < replyInfo.getAttachs().size(); i++) {
                if (u.startsWith(replyInfo.getAttachs().get(i).getAttachment())) {
                    positionId = i;
                }
            }
            new YFUtils().jumpToViewPicture(mContext, urlImg, positionId);
        }
    }

    // 通过js给网页中的图片添加点击事件
    public void addImageClickListner(WebView webView) {
        // Runs an inline script that gives every img element present at that moment a click
        // handler forwarding its src to openImage. It is called from onPageFinished, so images the
        // page adds later get no handler.
        webView.loadUrl("javascript:(function(){" +
                "var objs = document.getElementsByTagName(\"img\"); " +
                "for(var i=0;i<objs.length;i++)  " +
                "{    " +
                "objs[i].onclick=function()    " +
                "  {          " +
                "window.imagelistner.openImage(this.src);      } " +
                " }})()");
    }

    /**
     * Handlers that do not need server data, attached right after initViews. Share still returns
     * early until replyInfo has been loaded.
     */
    private void bindCommonListeners() {
        // 后退
        mBtnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // 分享
        replyShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Before the first successful load there is no reply to share.
                if (replyInfo == null) {
                    return;
                }

                // The share title is the "回复：" prefix plus the question title from the intent, and
                // the body is the answer_content extra.
                String shareTile = "回复：" + questionName;
                String shareContent = answerContent;
                String sharePhoto = "";
                // The share image comes from the first attachment: a video's frame image or a
                // picture's thumbnail. Without attachments a fixed logo image is used.
                if (replyInfo.getHas_attach() == 1 && replyInfo.getAttachs() != null) {
                    if (replyInfo.getAttachs().get(0).getIs_video() == 1) {
                        sharePhoto = replyInfo.getAttachs().get(0).getVodvframe();
                    } else {
                        sharePhoto = replyInfo.getAttachs().get(0).getThumb();
                    }
                } else {
                    sharePhoto = "http://share.example/plug/images/share_logo.png";
                }
                // Sharing proceeds only when the title source, the body, the image and the share
                // URL are all non-null. For example, an intent without answer_content skips
                // sharing silently.
                if (questionName != null && shareContent != null && sharePhoto != null && replyInfo.getShare_url() != null) {
                    new YFUtils().shareData(mContext, replyInfo.getShare_url(), shareTile, shareContent, sharePhoto);
                }
            }
        });
    }

    // 绑定监听事件
    private void bindListeners() {

        // 问题框
        llTxtTopic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The player is released before leaving, so playback does not continue behind the
                // question page.
                if (mGalnefenVideoView != null) {
                    mGalnefenVideoView.release();
                }
                Intent intent = new Intent();
                intent.setClass(mContext, QuestionActivity.class);
                intent.putExtra("id", questionId);
                intent.putExtra("show", true);
                startActivity(intent);
            }
        });


        // 评论点击
        commentAdapter.setOnItemClick(new CommentAdapter.OnItemClick() {
            @Override
            public void onClick(View v, int position, String atName) {
                // The dialog opens only when the user is logged in and the bound-mobile check
                // passes. If either check fails, this handler does nothing more.
                if (new YFUtils().isLogin(mContext) && new YFUtils().isBindMobileNumberNew(mContext)) {
                    CommentDialog dialog = new CommentDialog(mContext, R.style.CircleReleaseCustomDialog);
                    // The dialog is given the tapped comment's name to address. After a comment is
                    // posted, paging is reset to page 1 and the list is reloaded in "comment"
                    // mode, which scrolls to the first comment instead of showing the empty hint.
                    dialog.init("reply", answerID, atName, new CommentDialog.Callback() {
                        @Override
                        public void onCallback(String commentID) {
                            swipeToLoad.setLoadMoreEnabled(true);
                            customRefreshFooterView.setLoadAll(false);
                            pageCount = 1;
                            getReplyComments("comment");
                        }
                    }, "@" + userInfo.getUser_name());
                    dialog.show();
                }
            }

            /**
             * 用户头像点击
             */
            @Override
            public void onUserClick(View v, int position, String userUID) {
                Intent intent = new Intent();
                // The stored own uid defaults to an empty string. A viewer without a stored uid is
                // therefore sent to the other-user page for any non-empty tapped uid, while a
                // match opens the own profile page.
                String uid = (String) SPUtils.get(mContext, "mineuid", "");
                if (!uid.equals(userUID)) {
                    intent.setClass(mContext, UserFriendsActivity.class);
                    intent.putExtra("uid", userUID);
                    intent.putExtra("isCircle", true);
                } else {
                    intent.setClass(mContext, UserMineActivity.class);
                }
                startActivity(intent);
            }
        });

        // 回复内容
        mWebview.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // Every progress event above 50 posts another delayed task, so the cover may be
                // hidden several times. Each task does the same swap one second after its event.
                if (newProgress > 50) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            loadView.setVisibility(View.GONE);
                            swipeToLoad.setVisibility(View.VISIBLE);
                        }
                    }, 1000);
                }
            }
        });

        mWebview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Links inside the reply page load in this same web view. Returning true keeps the
                // system from handling the URL itself.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // The script is injected only after the page has finished loading, when its img
                // elements exist.
                addImageClickListner(mWebview);
            }

        });

        // 下拉刷新
        swipeToLoad.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh re-enables load-more, clears the load-all mark and reloads page
                // 1 in "video" mode. That mode never restarts the video, and it hides the player
                // only when the first attachment is not a video.
                swipeToLoad.setLoadMoreEnabled(true);
                pageCount = 1;
                customRefreshFooterView.setLoadAll(false);
                getReplyComments("video");
            }
        });

        // 加载更多
        swipeToLoad.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // 如果底部view状态是"已经加载全部"的时候，说明加载完成
                if (customRefreshFooterView.getLoadAll()) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            swipeToLoad.setLoadingMore(false);
                        }
                    }, 1000);
                } else {
                    // Asks for the page after the last merged one, e.g. pageCount 2 requests page
                    // 3. pageCount itself advances only when that request succeeds.
                    int load_number = pageCount + 1;
                    getCommentsMore(load_number);
                }
            }
        });

        // 评论
        mBtnComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (new YFUtils().isLogin(mContext) && new YFUtils().isBindMobileNumberNew(mContext)) {
                    // Same flow as replying to a comment, but with an empty name and a different
                    // dialog style, so the new comment addresses the reply itself.
                    CommentDialog dialog = new CommentDialog(mContext, R.style.ReleaseCustomDialog);
                    dialog.init("reply", answerID, "", new CommentDialog.Callback() {
                        @Override
                        public void onCallback(String commentID) {
                            swipeToLoad.setLoadMoreEnabled(true);
                            customRefreshFooterView.setLoadAll(false);
                            pageCount = 1;
                            getReplyComments("comment");
                        }
                    }, "@" + userInfo.getUser_name());
                    dialog.show();
                }
            }
        });

        // 返回值  0(未点赞), 1(已点赞), -1(已点鄙视)
        // 赞
        mAgree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isOk blocks a second like or dislike request while one is pending. Every case
                // handled below sets it back to true, directly or from both the error and the
                // response callback.
                if (isOk) {
                    isOk = false;
                    // agree_status holds one state for both buttons: "1" liked, "-1" disliked, "0"
                    // or null neither. Liking is therefore refused while a dislike stands.
                    String action = replyInfo.getAgree_status() == null ? "0" : replyInfo.getAgree_status();
                    switch (action) {
                        case "-1":
                            Toast.makeText(mContext, R.string.circle_xu_ed, Toast.LENGTH_SHORT).show();
                            isOk = true;
                            break;
                        case "0":
                            ActionUtils.Zan(mContext, "reply", answerID, new StringCallback() {
                                @Override
                                public void onError(Call call, Exception e, int id) {
                                    isOk = true;
                                }

                                @Override
                                public void onResponse(String response, int id) {
                                    // A response that is not a JSON object changes nothing but
                                    // still releases isOk below.
                                    if (JsonUtils.IsJSONObject(response)) {
                                        ActionUtils.ActionItem item = JsonUtils.parseJSONObject(response, ActionUtils.ActionItem.class);
                                        // errno 1 means success. Only then do the icon, status and
                                        // count change; any other errno shows the server's
                                        // message.
                                        if (item.getErrno() == 1) {
                                            mAgreeBg.setImageDrawable(getResources().getDrawable(R.mipmap.circle_btn_zan_press));
                                            replyInfo.setAgree_status("1");    // 刷新赞
                                            // The count is kept as a string, so it is parsed,
                                            // incremented and stored back before being
                                            // reformatted, e.g. "41" becomes "42".
                                            int nextAgreeNumber = Integer.parseInt(replyInfo.getAgree_count()) + 1;
                                            replyInfo.setAgree_count("" + nextAgreeNumber);

                                            if (replyInfo.getAgree_count().equals("0")) {
                                                mAgreeNumber.setVisibility(View.INVISIBLE);
                                            } else {
                                                mAgreeNumber.setVisibility(View.VISIBLE);
                                                // Above 100000 the label is "10W+". From 10000 up,
                                                // it shows tens of thousands with one decimal: 12345
                                                // / 1000.0 = 12.345, rounded to 12, / 10.0 = 1.2,
                                                // shown as "1.2W"; 100000 itself shows "10.0W".
                                                if (Integer.parseInt(replyInfo.getAgree_count()) > 100000) {
                                                    mAgreeNumber.setText("10W+");
                                                } else if (Integer.parseInt(replyInfo.getAgree_count()) > 9999) {
                                                    double f = Math.round(Integer.parseInt(replyInfo.getAgree_count()) / 1000.0) / 10.0;
                                                    mAgreeNumber.setText(f + "W");
                                                } else {
                                                    mAgreeNumber.setText("" + replyInfo.getAgree_count());
                                                }
                                            }
                                        } else {
                                            Toast.makeText(mContext, item.getErr(), Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                    isOk = true;
                                }
                            });
                            break;
                        case "1":
                            ActionUtils.CancelZan(mContext, "reply", answerID, new StringCallback() {
                                @Override
                                public void onError(Call call, Exception e, int id) {
                                    isOk = true;
                                }

                                @Override
                                public void onResponse(String response, int id) {
                                    if (JsonUtils.IsJSONObject(response)) {
                                        ActionUtils.ActionItem item = JsonUtils.parseJSONObject(response, ActionUtils.ActionItem.class);
                                        if (item.getErrno() == 1) {
                                            // Undoing a like restores the normal icon and
                                            // decrements the count. For example "1" becomes "0",
                                            // which hides the number instead of showing 0.
                                            mAgreeBg.setImageDrawable(getResources().getDrawable(R.mipmap.circle_btn_zan_normal));
                                            replyInfo.setAgree_status("0");    // 取消赞
                                            int nextAgreeNumber = Integer.parseInt(replyInfo.getAgree_count()) - 1;
                                            replyInfo.setAgree_count("" + nextAgreeNumber);

                                            if (replyInfo.getAgree_count().equals("0")) {
                                                mAgreeNumber.setVisibility(View.INVISIBLE);
                                            } else {
                                                mAgreeNumber.setVisibility(View.VISIBLE);
                                                if (Integer.parseInt(replyInfo.getAgree_count()) > 100000) {
                                                    mAgreeNumber.setText("10W+");
                                                } else if (Integer.parseInt(replyInfo.getAgree_count()) > 9999) {
                                                    double f = Math.round(Integer.parseInt(replyInfo.getAgree_count()) / 1000.0) / 10.0;
                                                    mAgreeNumber.setText(f + "W");
                                                } else {
                                                    mAgreeNumber.setText("" + replyInfo.getAgree_count());
                                                }
                                            }
                                        } else {
                                            Toast.makeText(mContext, item.getErr(), Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                    isOk = true;
                                }
                            });
                            break;
                    }
                }
            }
        });

        // 踩
        mDisagree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isOk) {
                    isOk = false;
                    String action = replyInfo.getAgree_status() == null ? "0" : replyInfo.getAgree_status();
                    // Dislike mirrors like: "-1" undoes the dislike, "0" adds one, and "1" is
                    // refused with a message because a like stands.
                    switch (action) {
                        case "-1":
                            ActionUtils.CancelCai(mContext, "reply", answerID, new StringCallback() {
                                @Override
                                public void onError(Call call, Exception e, int id) {
                                    isOk = true;
                                }

                                @Override
                                public void onResponse(String response, int id) {
                                    if (JsonUtils.IsJSONObject(response)) {
                                        ActionUtils.ActionItem item = JsonUtils.parseJSONObject(response, ActionUtils.ActionItem.class);
                                        if (item.getErrno() == 1) {
                                            // Undoing a dislike returns the shared status to "0",
                                            // so both buttons become available again.
                                            mDisagreeBg.setImageDrawable(getResources().getDrawable(R.mipmap.circle_btn_xu_normal));
                                            replyInfo.setAgree_status("0");   // 刷新踩
                                            int nextDisagreeNumber = Integer.parseInt(replyInfo.getAgainst_count()) - 1;
                                            replyInfo.setAgainst_count(nextDisagreeNumber + "");
                                            if (replyInfo.getAgainst_count().equals("0")) {
                                                mDisagreeNumber.setVisibility(View.INVISIBLE);
                                            } else {
                                                mDisagreeNumber.setVisibility(View.VISIBLE);
                                                if (Integer.parseInt(replyInfo.getAgainst_count()) > 100000) {
                                                    mDisagreeNumber.setText("10W+");
                                                } else if (Integer.parseInt(replyInfo.getAgainst_count()) > 9999) {
                                                    double f = Math.round(Integer.parseInt(replyInfo.getAgainst_count()) / 1000.0) / 10.0;
                                                    mDisagreeNumber.setText(f + "W");
                                                } else {
                                                    mDisagreeNumber.setText("" + replyInfo.getAgainst_count());
                                                }
                                            }
                                        } else {
                                            Toast.makeText(mContext, item.getErr(), Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                    isOk = true;
                                }
                            });
                            break;
                        case "0":
                            ActionUtils.Cai(mContext, "reply", answerID, new StringCallback() {
                                @Override
                                public void onError(Call call, Exception e, int id) {
                                    isOk = true;
                                }

                                @Override
                                public void onResponse(String response, int id) {
                                    if (JsonUtils.IsJSONObject(response)) {
                                        ActionUtils.ActionItem item = JsonUtils.parseJSONObject(response, ActionUtils.ActionItem.class);
                                        if (item.getErrno() == 1) {
                                            // Setting status "-1" is what makes a later tap on
                                            // like show the already-disliked message.
                                            mDisagreeBg.setImageDrawable(getResources().getDrawable(R.mipmap.circle_btn_xu_press));
                                            replyInfo.setAgree_status("-1");    // 刷新踩
                                            int nextDisagreeNumber = Integer.parseInt(replyInfo.getAgainst_count()) + 1;
                                            replyInfo.setAgainst_count("" + nextDisagreeNumber);
                                            if (replyInfo.getAgainst_count().equals("0")) {
                                                mDisagreeNumber.setVisibility(View.INVISIBLE);
                                            } else {
                                                mDisagreeNumber.setVisibility(View.VISIBLE);
                                                if (Integer.parseInt(replyInfo.getAgainst_count()) > 100000) {
                                                    mDisagreeNumber.setText("10W+");
                                                } else if (Integer.parseInt(replyInfo.getAgainst_count()) > 9999) {
                                                    double f = Math.round(Integer.parseInt(replyInfo.getAgainst_count()) / 1000.0) / 10.0;
                                                    mDisagreeNumber.setText(f + "W");
                                                } else {
                                                    mDisagreeNumber.setText("" + replyInfo.getAgainst_count());
                                                }
                                            }
                                        } else {
                                            Toast.makeText(mContext, item.getErr(), Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                    isOk = true;
                                }
                            });
                            break;
                        case "1":
                            Toast.makeText(mContext, R.string.circle_zan_ed, Toast.LENGTH_SHORT).show();
                            isOk = true;
                            break;
                    }
                }
            }
        });

        // 感谢
        mThanks.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Thanks can only be given once. Any status other than "0" just shows the
                // already-thanked message and sends no request, and unlike like and dislike this
                // handler does not use isOk.
                String action = replyInfo.getThanks_status() == null ? "0" : replyInfo.getThanks_status();
                if (action.equals("0")) {
                    ActionUtils.Thanks(mContext, "reply", answerID, new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {

                        }

                        @Override
                        public void onResponse(String response, int id) {
                            if (JsonUtils.IsJSONObject(response)) {
                                ActionUtils.ActionItem item = JsonUtils.parseJSONObject(response, ActionUtils.ActionItem.class);
                                if (item.getErrno() == 1) {
                                    mThanksBg.setImageDrawable(getResources().getDrawable(R.mipmap.circle_btn_thanks_press));
                                    replyInfo.setThanks_status("1");    // 刷新感谢
                                    // Same string-count update and formatting as like, e.g. "9999"
                                    // becomes "10000" and shows "1.0W".
                                    int nextThanksNumber = Integer.parseInt(replyInfo.getThanks_count()) + 1;
                                    replyInfo.setThanks_count("" + nextThanksNumber);
                                    if (replyInfo.getThanks_count().equals("0")) {
                                        mThanksNumber.setVisibility(View.INVISIBLE);
                                    } else {
                                        mThanksNumber.setVisibility(View.VISIBLE);
                                        if (Integer.parseInt(replyInfo.getThanks_count()) > 100000) {
                                            mThanksNumber.setText("10W+");
                                        } else if (Integer.parseInt(replyInfo.getThanks_count()) > 9999) {
                                            double f = Math.round(Integer.parseInt(replyInfo.getThanks_count()) / 1000.0) / 10.0;
                                            mThanksNumber.setText(f + "W");
                                        } else {
                                            mThanksNumber.setText("" + replyInfo.getThanks_count());
                                        }
                                    }
                                } else {
                                    Toast.makeText(mContext, item.getErr(), Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                    });
                } else {
                    Toast.makeText(mContext, R.string.circle_thanks_ed, Toast.LENGTH_SHORT).show();
                }
            }
        });

        // 收藏
        mCollectState.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Collecting is one-way here and is sent with the type "answer" rather than
                // "reply". A failed or non-JSON response leaves the icon and status unchanged.
                String action = replyInfo.getCollect_status() == null ? "0" : replyInfo.getCollect_status();
                if (action.equals("0")) {
                    ActionUtils.Colltect(mContext, "answer", answerID, new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {

                        }

                        @Override
                        public void onResponse(String response, int id) {
                            if (JsonUtils.IsJSONObject(response)) {
                                ActionUtils.ActionItem item = JsonUtils.parseJSONObject(response, ActionUtils.ActionItem.class);
                                if (item.getErrno() == 1) {
                                    mCollectState.setImageResource(R.mipmap.circle_btn_collect_press);
                                    replyInfo.setCollect_status("1");    // 刷新收藏
                                } else {
                                    Toast.makeText(mContext, item.getErr(), Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                    });
                } else {
                    Toast.makeText(mContext, R.string.circle_collect_ed, Toast.LENGTH_SHORT).show();
                }
            }
        });

        // 用户头像点击
        mUserhead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // Same own-versus-other routing as the comment avatar tap, but using the reply
                // author's uid from userInfo.
                String uid = (String) SPUtils.get(mContext, "mineuid", "");
                if (!uid.equals(userInfo.getUid())) {
                    intent.setClass(mContext, UserFriendsActivity.class);
                    intent.putExtra("uid", userInfo.getUid());
                    intent.putExtra("isCircle", true);
                } else {
                    intent.setClass(mContext, UserMineActivity.class);
                }
                startActivity(intent);
            }
        });

    }

    /**
     * Shared by the like and dislike handlers; false while either request is pending.
     */
    boolean isOk = true;

    /**
     * Loads comment page pageCount together with the reply, author and question info. getType is
     * "default" for the first load, "video" for pull-to-refresh and "comment" after posting. Only
     * "default" can start the video, and "comment" scrolls to the first comment and never adds the
     * empty footer.
     */
    private void getReplyComments(String getType) {
        Map<String, String> map = new HashMap<>();
        map.put("answer_id", answerID);
        map.put("page", pageCount + "");
        map.put("per_page", pageSize + "");
        // The token is added only for a logged-in user; otherwise the request goes without it.
        if( new YFUtils().isLogin()) {
            map.put("access_token", new YFUtils().getAuthToken());
        }
        HttpUtils.get(ConstantEntity.get_reply_comment_url, map, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {
                // On failure only the refresh spinner stops. The loading cover and any earlier
                // data stay as they were.
                swipeToLoad.setRefreshing(false);
            }

            @Override
            public void onResponse(String s, int i) {
                swipeToLoad.setRefreshing(false);
                if(getType.equals("default")) {
                    // On the first load the player is hidden before parsing and shown again below
                    // only if the first attachment is a video.
                    mGalnefenVideoView.setVisibility(View.GONE);
                }
                if (JsonUtils.IsJSONObject(s)) {
                    ReplyCommentRoot replyCommentRoot = JsonUtils.parseJSONObject(s, ReplyCommentRoot.class);
                    if (replyCommentRoot.getErrno() == 1) {
                        // 移除ListView头部，数据加载完后重新添加
                        mListView.removeHeaderView(mHeaderView);
                        if (haveFoot) {
                            mListView.removeFooterView(mFooterContent);
                        }
                        commentList = replyCommentRoot.getRsm() == null ? null : replyCommentRoot.getRsm().getRows();
                        // A missing rsm or row list counts as zero rows and hands the adapter a
                        // null list.
                        total_rows = commentList == null ? 0 : commentList.size();

                        // A page shorter than pageSize, including an empty one, marks everything
                        // as loaded, e.g. 3 rows < 10.
                        if (total_rows < pageSize) {
                            customRefreshFooterView.setLoadAll(true);
                        }

                        commentAdapter.setList(commentList);
                        commentAdapter.notifyDataSetChanged();

                        // For an empty result the hint footer is added except in comment mode.
                        // haveFoot is set either way, so the next reload tries to remove it.
                        if (total_rows <= 0) {
                            if (!getType.equals("comment")) {
                                mListView.addFooterView(mFooterContent);
                            }
                            haveFoot = true;
                        } else {
                            if (getType.equals("comment")) {
                                // Selecting the position equal to the header count scrolls to the
                                // first comment row, just below the header.
                                mListView.setSelection(mListView.getHeaderViewsCount());
                            }
                        }

                        //显示评论的总数#个评论
                        mTextNumber.setText(total_rows + "个评论");

                        // 获取数据
                        replyInfo = replyCommentRoot.getRsm().getReply_info();
                        userInfo = replyCommentRoot.getRsm().getUser_info();
                        questionDetailInfo = replyCommentRoot.getRsm().getQuestion_info();

                        // Null statuses are treated as "0" throughout. The collect icon follows
                        // the server state on every reload.
                        String collectState = replyInfo.getCollect_status() == null ? "0" : replyInfo.getCollect_status();
                        mCollectState.setImageResource(collectState.equals("0") ? R.mipmap.circle_btn_collect_normal : R.mipmap.circle_btn_collect_press);
                        String thanksState = replyInfo.getThanks_status() == null ? "0" : replyInfo.getThanks_status();
                        // Same formatting as the click handlers: "0" hides the number, e.g. "250"
                        // shows as "250".
                        if (replyInfo.getThanks_count().equals("0")) {
                            mThanksNumber.setVisibility(View.INVISIBLE);
                        } else {
                            mThanksNumber.setVisibility(View.VISIBLE);
                            if (Integer.parseInt(replyInfo.getThanks_count()) > 100000) {
                                mThanksNumber.setText("10W+");
                            } else if (Integer.parseInt(replyInfo.getThanks_count()) > 9999) {
                                double f = Math.round(Integer.parseInt(replyInfo.getThanks_count()) / 1000.0) / 10.0;
                                mThanksNumber.setText(f + "W");
                            } else {
                                mThanksNumber.setText("" + replyInfo.getThanks_count());
                            }
                        }

                        // 如果用户点击了”感谢“按钮
                        if (thanksState.equals("0")) {
                            mThanksBg.setImageDrawable(getResources().getDrawable(R.mipmap.circle_btn_thanks_normal));
                        } else {
                            mThanksBg.setImageDrawable(getResources().getDrawable(R.mipmap.circle_btn_thanks_press));
                        }

                        // 返回值  0(未点赞), 1(已点赞), -1(已点鄙视)
                        // 如果用户点击了”赞“按钮
                        String agreeStatus = replyInfo.getAgree_status() == null ? "0" : replyInfo.getAgree_status();
                        // "1" presses the like icon and "-1" the dislike icon. For "0" neither
                        // icon is changed here.
                        if (agreeStatus.equals("1")) {
                            mAgreeBg.setImageDrawable(getResources().getDrawable(R.mipmap.circle_btn_zan_press));
                        } else if (agreeStatus.equals("-1")) {
                            mDisagreeBg.setImageDrawable(getResources().getDrawable(R.mipmap.circle_btn_xu_press));
                        }

                        // 赞同数目
                        if (replyInfo.getAgree_count().equals("0")) {
                            mAgreeNumber.setVisibility(View.INVISIBLE);
                        } else {
                            mAgreeNumber.setVisibility(View.VISIBLE);
                            if (Integer.parseInt(replyInfo.getAgree_count()) > 100000) {
                                mAgreeNumber.setText("10W+");
                            } else if (Integer.parseInt(replyInfo.getAgree_count()) > 9999) {
                                double f = Math.round(Integer.parseInt(replyInfo.getAgree_count()) / 1000.0) / 10.0;
                                mAgreeNumber.setText(f + "W");
                            } else {
                                mAgreeNumber.setText("" + replyInfo.getAgree_count());
                            }
                        }

                        // 反对数目
                        if (replyInfo.getAgainst_count().equals("0")) {
                            mDisagreeNumber.setVisibility(View.INVISIBLE);
                        } else {
                            mDisagreeNumber.setVisibility(View.VISIBLE);
                            if (Integer.parseInt(replyInfo.getAgainst_count()) > 100000) {
                                mDisagreeNumber.setText("10W+");
                            } else if (Integer.parseInt(replyInfo.getAgainst_count()) > 9999) {
                                double f = Math.round(Integer.parseInt(replyInfo.getAgainst_count()) / 1000.0) / 10.0;
                                mDisagreeNumber.setText(f + "W");
                            } else {
                                mDisagreeNumber.setText("" + replyInfo.getAgainst_count());
                            }
                        }

                        // setData relies on replyInfo, userInfo and questionDetailInfo, which were
                        // assigned just above.
                        setData();  // 设置数据
                        // Only the first attachment decides whether the player is shown. When
                        // has_attach is not 1, the player's visibility is left as it was.
                        if (replyInfo.getHas_attach() == 1) {
                            // 回复内容有视频则播放
                            if (replyInfo.getAttachs() == null) {
                                mGalnefenVideoView.setVisibility(View.GONE);
                                haveVideo = false;
                            } else {
                                if (replyInfo.getAttachs().get(0).getIs_video() == 1) {
                                    // The video is set up and started only on the first load, so
                                    // refreshes and comment reloads never restart playback.
                                    if(getType.equals("default")) {
                                        mGalnefenVideoView.setVisibility(View.VISIBLE);
                                        haveVideo = true;
                                        setVideoPlayer();
                                    }
                                } else {
                                    mGalnefenVideoView.setVisibility(View.GONE);
                                    haveVideo = false;
                                }
                            }
                        }

                        // Re-adding the header after the data is in place puts it back above the
                        // comment rows.
                        mListView.addHeaderView(mHeaderView);

                        // 绑定事件等
                        bindListeners();
                    } else {
                        Toast.makeText(mContext, replyCommentRoot.getErr(), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }

    //返回键
    @Override
    public void onBackPressed() {
        // The player's return value decides whether it has already handled the back press. Only
        // when it has not is the player released and the activity finished.
        if (!mGalnefenVideoView.onBackPressed()) {
            mGalnefenVideoView.release();
            finish();
        }
    }

    /**
     * Uses the first attachment for both the cover and the stream: the frame image goes to the
     * controller and the file path to the view. Playback starts at once.
     */
    private void setVideoPlayer() {
        //视频
        new YFUtils().playVideo();
        // 视频封面
        mGalnefenVideoController.setIvStagePhoto(replyInfo.getAttachs().get(0).getVodvframe());
        // The URL must be set before start is called, since start plays whatever URL the view
        // holds.
        mGalnefenVideoView.setUrl(replyInfo.getAttachs().get(0).getFilepath());
        mGalnefenVideoView.start();
    }

    /**
     * Fetches one extra page and appends it to commentList. It relies on commentList from the last
     * full reload, and unlike getReplyComments it leaves the header, footer, counters and reply
     * info untouched.
     */
    private void getCommentsMore(int load_number) {
        Map<String, String> map = new HashMap<>();
        map.put("answer_id", answerID);
        map.put("page", load_number + "");
        map.put("per_page", pageSize + "");
        if( new YFUtils().isLogin() ) {
            map.put("access_token", new YFUtils().getAuthToken());
        }
        HttpUtils.get(ConstantEntity.get_reply_comment_url, map, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {
                // A failed request only stops the spinner. pageCount stays put, so the next
                // load-more asks for the same page.
                swipeToLoad.setLoadingMore(false);
            }

            @Override
            public void onResponse(String s, int i) {
                swipeToLoad.setLoadingMore(false);
                if (JsonUtils.IsJSONObject(s)) {
                    ReplyCommentRoot replyCommentRoot = JsonUtils.parseJSONObject(s, ReplyCommentRoot.class);
                    if (replyCommentRoot.getErrno() == 1) {
                        // Advanced only on success, after which pageCount equals load_number.
                        pageCount++;            // 加载完成后页码+1
                        ArrayList<CommentInfo> ci = replyCommentRoot.getRsm().getRows();
                        total_rows = ci == null ? 0 : ci.size();

                        // A short page, e.g. 4 rows, marks the end, so later load-more gestures
                        // send no request.
                        if (total_rows < pageSize) {
                            customRefreshFooterView.setLoadAll(true);
                        }

                        if (ci != null) {
                            // A null page adds nothing, but the adapter is still refreshed with
                            // the existing list.
                            commentList.addAll(ci);
                        }
                        commentAdapter.setList(commentList);
                        commentAdapter.notifyDataSetChanged();
                    } else {
                        Toast.makeText(mContext, replyCommentRoot.getErr(), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }

    // 页面不可见时暂停视频
    @Override
    public void onPause() {
        super.onPause();
        // Playback is paused whenever the screen is left and resumed in onResume. Both handlers
        // guard against a null player field.
        if (mGalnefenVideoView != null) {
            mGalnefenVideoView.pause(false);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mGalnefenVideoView != null) {
            mGalnefenVideoView.resume();
        }
    }

    @Override
    public void onDestroy() {
        // The player is released before the superclass tears the activity down.
        if (mGalnefenVideoView != null) {
            mGalnefenVideoView.release();
        }
        super.onDestroy();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Returns the default display size in pixels. API 13 and later fill the point through
     * Display.getSize; older versions read the display's width and height getters. initViews sizes
     * the player with CommonUtil.getDeviceSize rather than this method.
     */
    private Point getDeviceSize(Context context) {
        Point point = new Point(0, 0);
        if (Build.VERSION.SDK_INT >= 13) {
            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            wm.getDefaultDisplay().getSize(point);
        } else {
            Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            point.x = display.getWidth();
            point.y = display.getHeight();
        }
        return point;
    }
}
