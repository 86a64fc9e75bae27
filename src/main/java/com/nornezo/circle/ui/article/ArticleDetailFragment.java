/*
 * Shows one article and its comments. The fragment reads the article id from its "id" argument,
 * and getArticleInfo fetches the article detail together with the first page of comments. A
 * successful response fills the shared articleInfo field and builds a list header with the author,
 * a WebView of the article page, circle and topic labels and, on the first load only, a video
 * player; comments go into a ListView with pull-to-refresh and load-more paging. Most click
 * handlers are attached by bindListeners after that response and do nothing while articleInfo is
 * null. Agree and disagree requests update the cached counts locally and share the isOk flag.
 */
package com.nornezo.circle.ui.article;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.net.Uri;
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.galnefen.android.swipeToLoadLayout.OnLoadMoreListener;
import com.galnefen.android.swipeToLoadLayout.OnRefreshListener;
import com.galnefen.android.swipeToLoadLayout.SwipeToLoadLayout;
import com.galnefen.android.util.CommonUtil;
import com.galnefen.android.util.DateUtil;
import com.galnefen.android.util.permissionUtils.PermissionHelper;
import com.galnefen.player.listener.OnRemoteScreenListener;
import com.galnefen.player.listener.OnVedioControllerListener;
import com.galnefen.player.listener.VideoListener;
import com.galnefen.player.view.BaseVideoView;
import com.galnefen.player.view.GalnefenVideoView;
import com.galnefen.player.view.PlayerConfig;
import com.nornezo.circle.R;
import com.nornezo.circle.entity.ConstantEntity;
import com.nornezo.circle.entity.layout.CustomRefreshFooterView;
import com.nornezo.circle.entity.layout.GlideCircleTransform;
import com.nornezo.circle.entity.utils.ActionUtils;
import com.nornezo.circle.entity.utils.ButtonUtils;
import com.nornezo.circle.entity.utils.HttpUtils;
import com.nornezo.circle.entity.utils.JsonUtils;
import com.nornezo.circle.entity.utils.SPUtils;
import com.nornezo.circle.entity.utils.StringUtils;
import com.nornezo.circle.entity.utils.YFUtils;
import com.nornezo.circle.player.CircleVideoController;
import com.nornezo.circle.ui.adapter.CommentAdapter;
import com.nornezo.circle.ui.bean.ArticleInfo;
import com.nornezo.circle.ui.bean.ArticleRoot;
import com.nornezo.circle.ui.bean.AttachInfo;
import com.nornezo.circle.ui.bean.CommentInfo;
import com.nornezo.circle.ui.bean.VoteInfo;
import com.nornezo.circle.ui.circle.CircleListActivity;
import com.nornezo.circle.ui.dialog.CommentDialog;
import com.nornezo.circle.ui.topic.TopicListActivity;
import com.nornezo.circle.ui.user.UserFriendsActivity;
import com.nornezo.circle.ui.user.UserMineActivity;
import com.hjq.permissions.XXPermissions;
import com.solnenia.remotescreen.pop.SelectRemoteScreenPop;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

/**
 * Fragment for a single article page. It must be created with arguments holding the article "id".
 * Its back button assumes the host activity is ArticleDetailActivity.
 */
public class ArticleDetailFragment extends Fragment{
    private View mView;
    private FrameLayout flHeader;
    private Context mContext;
    private View mHeaderView, mFooterContent, mTop;
    private LinearLayout bottomContainer, labelContent, mBtnComment;
    private ImageView mBtnBack, mUserhead, mAgreeBg, mDisagreeBg, mBtnShare, mCollectState, quanzhuImg;
    private TextView mUsername, mAgreeNumber, mDisagreeNumber, mCommentNumber, mDatetime, ipHead, mTxtCircle, mTxtTopic, mTxtLabel;
    private FrameLayout mComment, mAgree, mDisagree;
    private ListView mListView;
    private SwipeToLoadLayout swipeToLoad;
    private CustomRefreshFooterView customRefreshFooterView;
    private CommentAdapter commentAdapter;
    private TextView mArticleText;
    private WebView mWebview;
    private View bottomLine;
    private String articleId;
    private ArrayList<CommentInfo> commentList;
    /**
     * Number of comments in the most recently fetched page. It is compared with pageSize to decide
     * whether every comment has been loaded.
     */
    private int total_rows;
    /**
     * pageCount is the last comment page loaded successfully. It goes back to 1 on refresh and
     * after posting a comment, and getCommentsMore raises it only when the next page arrives.
     * pageSize is sent as per_page and is also the threshold for a short, final page.
     */
    private int pageCount = 1,pageSize = 10;
    /**
     * Set once a successful load finds no comments, so that later loads remove the old empty-list
     * footer before they decide again.
     */
    private boolean haveFoot = false;
    private GalnefenVideoView mGalnefenVideoView;
    private CircleVideoController mGalnefenVideoController;
    private PlayerConfig mPlayerConfig;
    private RelativeLayout loadView;
    /**
     * Attachment URLs of the current article, rebuilt in setHeader and passed to the picture
     * viewer as the gallery that the tapped image opens in.
     */
    private ArrayList<String> urlImg = new ArrayList<>();
    /**
     * Gallery index of the most recently tapped image. If a tap matches no attachment, the earlier
     * value stays.
     */
    private int positionId = 0;
    /**
     * Filled by the first successful getArticleInfo response and replaced on each later one. While
     * it is null, share, comment, vote, collect and avatar clicks do nothing.
     */
    private ArticleInfo articleInfo;
    private boolean isPlayed = false;
    /**
     * Shared busy flag for the agree and disagree buttons, so only one vote request can be out at
     * a time.
     */
    boolean  isOk = true;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with no parent, so the root layout params from XML are not applied. That is why
        // match-parent params are set on the next line.
        mView = inflater.inflate(R.layout.activity_article_detail_page, null);
        mView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        return mView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle bundle = getArguments();
        // getArguments() is read without a null check, so the fragment needs an arguments bundle
        // before its view is created.
        articleId = bundle.getString("id");
        if (isAdded()) {
            initViews();
            // On API 18 and up the adapter is attached here, before any header exists. Below 18 it
            // is attached at the end of the first successful response, after addHeaderView has
            // run.
            if (Build.VERSION.SDK_INT >= 18) {
                mListView.setAdapter(commentAdapter);
            }
            // "default" marks the first load, the only load type that hides the video view and may
            // start playback.
            getArticleInfo("default");
            // Back and share are wired straight away. The remaining listeners wait for
            // bindListeners, which runs only after article data arrives.
            bindCommonListeners();
        }
    }

    /**
     * Finds the views, builds a 16:9 video view with its controller, and inflates the list header,
     * which is not added to the list yet. It also creates the comment adapter. The page starts
     * with the loading view shown and the list hidden; the WebChromeClient in bindListeners swaps
     * them once page progress passes 50.
     */
    private void initViews() {
        mContext = getActivity();
        flHeader = mView.findViewById(R.id.fl_header);
        mBtnBack = mView.findViewById(R.id.article_detail_btn_back);
        mBtnComment = mView.findViewById(R.id.article_detail_btn_comment);
        mComment = mView.findViewById(R.id.article_detail_comment_number);
        mAgree = mView.findViewById(R.id.article_detail_agree_number);
        mDisagree = mView.findViewById(R.id.article_detail_disagree_number);
        mAgreeNumber = mView.findViewById(R.id.tv_agree_number);
        mDisagreeNumber = mView.findViewById(R.id.tv_disagree_number);
        mCommentNumber = mView.findViewById(R.id.tv_comment_number);
        bottomContainer = mView.findViewById(R.id.article_bottom);
        bottomLine = mView.findViewById(R.id.bottom_line);
        mGalnefenVideoView = mView.findViewById(R.id.galnefen_video_view);
        mGalnefenVideoView.setVideoListener(new VideoListener() {
            @Override
            public void onVideoStarted() {

            }

            @Override
            public void onPrepared() {

            }

            @Override
            public void onError(int what, int extra) {

            }

            @Override
            public void onInfo(int what, int extra) {

            }

            @Override
            public void onVideoPaused() {

            }

            @Override
            public void onStopped() {

            }

            // Of the player callbacks, only completion does anything: it passes state -100 to the
            // controller.
            @Override
            public void onComplete() {
                mGalnefenVideoController.setPlayState(-100);
            }
        });
        ViewGroup.LayoutParams layoutParams = mGalnefenVideoView.getLayoutParams();
        // Width comes from CommonUtil.getDeviceSize, not from the private getDeviceSize at the end
        // of this class.
        layoutParams.width = CommonUtil.getDeviceSize(getContext()).x;
        // Integer division runs before the multiply, so the height is rounded down to a multiple
        // of 9. A 1080-pixel width gives 1080 / 16 = 67, then 67 * 9 = 603, not 607.5. A 720-pixel
        // width gives exactly 405.
        layoutParams.height = (layoutParams.width / 16)*9;
        mGalnefenVideoView.setLayoutParams(layoutParams);
        // Caching is turned on in the player config, and the built config is also kept in
        // mPlayerConfig.
        mGalnefenVideoView.setPlayerConfig(mPlayerConfig = new PlayerConfig.Builder().enableCache().build());
        mGalnefenVideoController = new CircleVideoController(getContext());
        mGalnefenVideoController.setPlayerState(BaseVideoView.PLAYER_NORMAL);
        // The controller's own back arrow is hidden. If its back() callback fires anyway, it
        // forwards to the activity's back handling.
        mGalnefenVideoController.setBackVisibility(View.GONE);
        mGalnefenVideoController.setOnVedioControllerListener(new OnVedioControllerListener() {
            @Override
            public void back() {
                getActivity().onBackPressed();
            }

            @Override
            public void more() {

            }

            @Override
            public void call() {

            }
        });
        mGalnefenVideoView.setVideoController(mGalnefenVideoController);
        mAgreeBg = mView.findViewById(R.id.iv_agree_number);
        mDisagreeBg = mView.findViewById(R.id.iv_disagree_number);
        mCollectState = mView.findViewById(R.id.article_detail_collect_state);
        mListView = mView.findViewById(R.id.swipe_target);
        swipeToLoad = mView.findViewById(R.id.swipeToLoad);
        customRefreshFooterView = mView.findViewById(R.id.swipe_load_more_footer);
        loadView = mView.findViewById(R.id.load_view);
        mBtnShare = mView.findViewById(R.id.article_detail_share);
        // Inflated against the ListView with attachToRoot false, so the header keeps the layout
        // params meant for a list child. getArticleInfo adds it to the list on each successful
        // response.
        mHeaderView = LayoutInflater.from(mContext).inflate(R.layout.article_detail_header_layout, mListView, false);
        mUserhead = mHeaderView.findViewById(R.id.detail_header_user_avatar);
        quanzhuImg = mHeaderView.findViewById(R.id.quanzhu_Img);
        mUsername = mHeaderView.findViewById(R.id.detail_header_user_name);
        mDatetime = mHeaderView.findViewById(R.id.detail_header_user_datetime);
        ipHead =  mHeaderView.findViewById(R.id.tv_head_ip);
        mWebview = mHeaderView.findViewById(R.id.article_detail_header_webview);
        mTxtCircle = mHeaderView.findViewById(R.id.top_txt_circle);
        mTxtTopic = mHeaderView.findViewById(R.id.top_txt_topic);
        mTxtLabel = mHeaderView.findViewById(R.id.question_label);
        labelContent = mHeaderView.findViewById(R.id.label_content);
        // The "article" argument tells the shared comment adapter which kind of content it lists.
        commentAdapter = new CommentAdapter(mContext, "article");
        loadView.setVisibility(View.VISIBLE);
        swipeToLoad.setVisibility(View.GONE);
    }

    /**
     * Public hook so the host activity can offer the back press to the video view first. It
     * returns whatever the video view reports. It relies on initViews having run, because it
     * dereferences mGalnefenVideoView directly.
     */
    public boolean onBackPressed()
    {
        return mGalnefenVideoView.onBackPressed();
    }

    /**
     * Shows the circle and topic labels taken from the response. If both are null the whole label
     * row is hidden. Otherwise each label is shown or hidden on its own, and a tap pauses the
     * video and opens the matching list activity with that item's topic id. The single & evaluates
     * both flags, which gives the same result as && here.
     */
    private void setTitle(ArticleRoot.ArticleItem rsm) {
        boolean qz = rsm.getArticle_quanzi() == null;
        boolean ztc = rsm.getArticle_topic() == null;
        if(qz & ztc)
        {
            mTxtLabel.setVisibility(View.GONE);
            labelContent.setVisibility(View.GONE);
        }
        else {
            mTxtLabel.setVisibility(View.VISIBLE);
            labelContent.setVisibility(View.VISIBLE);
            if (!qz) {
                mTxtCircle.setVisibility(View.VISIBLE);
                mTxtCircle.setText(rsm.getArticle_quanzi().getTopic_title());
                mTxtCircle.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (mGalnefenVideoView != null) {
                            mGalnefenVideoView.pause(false);
                        }
                        Intent intent = new Intent();
                        intent.setClass(mContext, CircleListActivity.class);
                        intent.putExtra("id", rsm.getArticle_quanzi().getTopic_id());
                        // The "circle" type makes CircleListActivity open in circle mode for the
                        // passed id.
                        intent.putExtra("type", "circle");
                        startActivity(intent);
                    }
                });
            } else {
                mTxtCircle.setVisibility(View.GONE);
            }
            if (!ztc) {
                mTxtTopic.setVisibility(View.VISIBLE);
                // The topic title is inserted into the topic_module string resource rather than
                // shown as it is.
                mTxtTopic.setText(mContext.getString(R.string.topic_module, rsm.getArticle_topic().getTopic_title()));
                mTxtTopic.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (mGalnefenVideoView != null) {
                            mGalnefenVideoView.pause(false);
                        }
                        Intent intent = new Intent();
                        intent.setClass(mContext, TopicListActivity.class);
                        intent.putExtra("id", rsm.getArticle_topic().getTopic_id());
                        // fromCircle false tells TopicListActivity that this topic was opened from
                        // an article, not from a circle screen.
                        intent.putExtra("fromCircle", false);
                        startActivity(intent);
                    }
                });
            } else {
                mTxtTopic.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Fills the header from the response. It rebuilds the image gallery list, loads the author
     * avatar and name, shows the operator badge, the date and the IP location, and enables
     * JavaScript with the image bridge in the WebView. It also inflates a new empty-comments
     * footer. getArticleInfo runs it after removing the old footer and before possibly adding the
     * new one, so the footer being removed is always the previous instance.
     */
    private void setHeader(ArticleRoot.ArticleItem rsm) {
        urlImg.clear();
        // The gallery is filled only when has_attach is 1 and the attachment list exists;
        // otherwise urlImg stays empty after the clear.
        if(rsm.getArticle_info().getHas_attach() == 1) {
            if(rsm.getArticle_info().getAttachs() != null) {
                for (int i = 0; i < rsm.getArticle_info().getAttachs().size(); i++) {
                    urlImg.add(rsm.getArticle_info().getAttachs().get(i).getAttachment());
                }
            }
        }
        // Loaded through the application context, so the request follows the application
        // lifecycle, not the fragment's. A failed load shows the default avatar, cropped and drawn
        // round by GlideCircleTransform.
        Glide.with(mContext.getApplicationContext()).load(rsm.getArticle_info().getUser_info().getAvatar_file()).error(R.mipmap.default_avatar).centerCrop().transform(new GlideCircleTransform(mContext, 30)).into(mUserhead);
        mUsername.setText(rsm.getArticle_info().getUser_info().getNickname());
        // The badge is shown only when is_circle_operator is exactly the string "1". A null value
        // would throw here.
        if(rsm.getArticle_info().getIs_circle_operator().equals("1")){
            quanzhuImg.setVisibility(View.VISIBLE);
        }else {
            quanzhuImg.setVisibility(View.GONE);
        }
        mDatetime.setText(StringUtils.gDateTime(rsm.getArticle_info().getAdd_time()));
        // The separator and IP are written only when an address exists. With an empty address the
        // view keeps whatever text it already had.
        if(!TextUtils.isEmpty(rsm.getArticle_info().getIpaddress())) {
            ipHead.setText(" · " + rsm.getArticle_info().getIpaddress());
        }
        WebSettings setting = mWebview.getSettings();
        // JavaScript must be on for the injected image click script and the imagelistner bridge to
        // run.
        setting.setJavaScriptEnabled(true);
        setting.setBuiltInZoomControls(false);
        // Wide viewport with overview mode makes a page wider than the screen zoom out to the
        // screen width.
        setting.setUseWideViewPort(true);
        setting.setLoadWithOverviewMode(true);
        // Registered under "imagelistner", the exact name the script in addImageClickListner
        // calls. Each successful load registers a new bridge holding that response's ArticleInfo.
        mWebview.addJavascriptInterface(new JavascriptInterface(rsm.getArticle_info()), "imagelistner");
        mFooterContent = LayoutInflater.from(mContext).inflate(R.layout.question_footer_content, mListView, false);
        mArticleText = mFooterContent.findViewById(R.id.footer_txt);
        // Fixed text for the empty-comments footer that getArticleInfo adds when the page has no
        // comments.
        mArticleText.setText("还没有人评论哦~");
    }

    /**
     * Decides whether a link stays inside the WebView. It returns true only for http or https
     * links whose host matches the article URL's host, ignoring case. For example, a link to the
     * same host written with the scheme in capitals matches, while a mailto link or a different
     * subdomain does not. With a null link, no article yet or an empty article URL, it returns
     * false.
     */
    private boolean isArticleHost(String url) {
        if (url == null || articleInfo == null || TextUtils.isEmpty(articleInfo.getUrl())) {
            return false;
        }
        Uri target = Uri.parse(url);
        Uri base = Uri.parse(articleInfo.getUrl());
        String scheme = target.getScheme();
        return ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme))
                && target.getHost() != null && target.getHost().equalsIgnoreCase(base.getHost());
    }

    /**
     * Injects a javascript: URL that gives every img element present at that moment a click
     * handler calling the Java bridge with the image's src. Images the page adds later get no
     * handler until the script runs again.
     */
    public void addImageClickListner(WebView webView) {
        // 这段js函数的功能就是，遍历所有的img节点，并添加onclick函数，函数的功能是在图片点击的时候调用本地java接口并传递url过去
        webView.loadUrl("javascript:(function(){" +
                "var objs = document.getElementsByTagName(\"img\"); " +
                "for(var i=0;i<objs.length;i++)  " +
                "{" +
                "    objs[i].onclick=function()  " +
                "    {  " +
                "        window.imagelistner.openImage(this.src);  " +
                "    }  " +
                "}" +
                "})()");
    }

    /**
     * Wires the two controls that work before any data arrives. Share still checks articleInfo, so
     * a tap before loading finishes does nothing.
     */
    private void bindCommonListeners() {
        mBtnShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (articleInfo != null) {
                    String url = articleInfo.getShare_url();
                    String subject = articleInfo.getTitle();
                    String message = articleInfo.getMessage();
                    String imageurl = null;
                    // Share image choice: if the first attachment is a video, its video frame is
                    // used, otherwise its thumbnail. With no attachment list, or has_attach other
                    // than 1, a fixed logo URL is used. get(0) expects a non-empty list when the
                    // list exists.
                    if (articleInfo.getHas_attach() == 1) {
                        if(articleInfo.getAttachs() != null) {
                            if(articleInfo.getAttachs().get(0).getIs_video() == 1) {
                                imageurl = articleInfo.getAttachs().get(0).getVodvframe();
                            }else{
                                imageurl = articleInfo.getAttachs().get(0).getThumb();
                            }
                        }else{
                            imageurl = "http://share.example/plug/images/share_logo.png";
                        }

                    } else {
                        imageurl = "http://share.example/plug/images/share_logo.png";
                    }
                    // Sharing goes ahead only when URL, title and message are all present;
                    // otherwise the tap does nothing. "postArtical" is the type tag passed to the
                    // share helper along with the article id.
                    if (subject != null && message != null && url != null) {
                        YFUtils yfUtils = new YFUtils();
                        yfUtils.shareData(mContext, url, subject, message, imageurl, articleId, "postArtical");
                    }
                }
            }
        });
        // Back goes through the host activity, which is cast to ArticleDetailActivity, so any
        // other host would throw a ClassCastException here.
        mBtnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((ArticleDetailActivity) getActivity()).onBackPressed();
            }
        });
    }

    /**
     * Attaches the data-dependent listeners. It runs after every successful getArticleInfo, and
     * since each call uses setter methods, a view keeps only the latest listener rather than
     * piling up handlers.
     */
    private void bindListeners(){
        commentAdapter.setOnItemClick(new CommentAdapter.OnItemClick() {
            @Override
            public void onClick(View view, int position, String ruid) {
                if(articleInfo != null) {
                    YFUtils yfUtils = new YFUtils();
                    if (yfUtils.isLogin(mContext) && yfUtils.isBindMobileNumberNew(mContext)) {
                        CommentDialog commentDialog = new CommentDialog(mContext, R.style.CircleReleaseCustomDialog);
                        commentDialog.init("article", articleId, ruid, new CommentDialog.Callback() {
                            @Override
                            public void onCallback(String content) {
                                // After a post succeeds, paging is reset and the page reloads as
                                // "comment", which scrolls to the first comment once the data is
                                // back.
                                swipeToLoad.setLoadMoreEnabled(true);
                                customRefreshFooterView.setLoadAll(false);
                                pageCount = 1;
                                getArticleInfo("comment");
                            }
                        }, "@" + articleInfo.getUser_info().getUser_name());
                        commentDialog.show();
                    }
                }
            }

            @Override
            public void onUserClick(View view, int position, String uid) {
                if(articleInfo != null) {
                    if (mGalnefenVideoView != null) {
                        mGalnefenVideoView.pause(false);
                    }
                    Intent intent = new Intent();
                    String muid = (String) SPUtils.get(mContext, "mineuid", "");
                    if (!muid.equals(uid)) {
                        intent.setClass(mContext, UserFriendsActivity.class);
                        intent.putExtra("uid", uid);
                        intent.putExtra("isCircle", true);
                    } else {
                        intent.setClass(mContext, UserMineActivity.class);
                    }
                    startActivity(intent);
                }
            }
        });
        // The first progress report above 50 and each one after it post a runnable that, one
        // second later, hides the loading view and shows the list. Repeated runs only set the same
        // visibility again. The Handler binds to the looper of the thread creating it, here the
        // main thread.
        mWebview.setWebChromeClient(new WebChromeClient(){
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                if (newProgress > 50) {
                    Handler handler = new Handler();
                    Runnable runnable = new Runnable() {
                        @Override
                        public void run() {
                            loadView.setVisibility(View.GONE);
                            swipeToLoad.setVisibility(View.VISIBLE);
                        }
                    };
                    handler.postDelayed(runnable, 1000);
                }
            }
        });
        // Every path returns true, so the WebView never follows a link on its own. Links on the
        // article's host are loaded into this view explicitly, and other links go to a browsable
        // activity. If no app can open a link, the ActivityNotFoundException is caught and the tap
        // does nothing.
        mWebview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (isArticleHost(url)) {
                    view.loadUrl(url);
                } else if (url != null) {
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        intent.addCategory(Intent.CATEGORY_BROWSABLE);
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                    }
                }
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            // Each finished page load replaces the DOM, so the image click script is injected
            // again after every load, including links followed inside the view.
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                addImageClickListner(mWebview);
            }
        });
        // Pull-to-refresh resets paging and reloads as "video". That type neither hides nor
        // restarts the player, does not scroll, and still adds the empty footer when there are no
        // comments.
        swipeToLoad.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                swipeToLoad.setLoadMoreEnabled(true);
                pageCount = 1;
                customRefreshFooterView.setLoadAll(false);
                getArticleInfo("video");
            }
        });
        // When the footer already reports everything loaded, the spinner is just stopped after one
        // second. Otherwise page pageCount + 1 is requested, and pageCount changes only if that
        // request succeeds, so a failed request retries the same page next time.
        swipeToLoad.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                if(customRefreshFooterView.getLoadAll()){
                    Handler handler = new Handler();
                    Runnable runnable = new Runnable() {
                        @Override
                        public void run() {
                            swipeToLoad.setLoadingMore(false);
                        }
                    };
                    handler.postDelayed(runnable, 1000);
                }else {
                    int page = pageCount + 1;
                    getCommentsMore(page);
                }
            }
        });
        // Top-level comment. It uses the same login and mobile checks and the same
        // reset-and-reload as a reply, but passes an empty reply id.
        mBtnComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(articleInfo != null) {
                    YFUtils yfUtils = new YFUtils();
                    if (yfUtils.isLogin(mContext) && yfUtils.isBindMobileNumberNew(mContext)) {
                        CommentDialog commentDialog = new CommentDialog(mContext, R.style.CircleReleaseCustomDialog);
                        commentDialog.init("article", articleId, "", new CommentDialog.Callback() {
                            @Override
                            public void onCallback(String content) {
                                swipeToLoad.setLoadMoreEnabled(true);
                                customRefreshFooterView.setLoadAll(false);
                                pageCount = 1;
                                getArticleInfo("comment");
                            }
                        }, "@" + articleInfo.getUser_info().getUser_name());
                        commentDialog.show();
                    }
                }
            }
        });
        // Header views take the first list positions, so selecting position getHeaderViewsCount()
        // jumps to the first comment. With the single article header that is position 1.
        mComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(articleInfo != null) {
                    int count = mListView.getHeaderViewsCount();
                    mListView.setSelection(count);
                }
            }
        });
        // Agree toggles on the current rating, treating missing vote info as "0": "1" cancels the
        // like, "0" likes, and "-1" only shows a toast because the user has already disliked. Any
        // other rating string matches no case, and isOk then stays false.
        mAgree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isOk blocks both the agree and disagree buttons while one request is out. It
                // turns true again when the request ends, whatever its result, and in the
                // toast-only cases.
                if(articleInfo == null || !isOk){
                    return;
                }
                isOk = false;
                // The rating string picks the branch, so the local state must track the server
                // after each success. Each handler below writes a new VoteInfo for that reason.
                String rating = articleInfo.getVote_info() == null ? "0" : articleInfo.getVote_info().getRating();
                switch (rating) {
                    case "1":
                        ActionUtils.CancelZan(mContext, "article", articleId, new StringCallback() {
                            @Override
                            public void onError(Call call, Exception e, int id) {
                                isOk = true;
                            }

                            @Override
                            public void onResponse(String response, int id) {
                                isOk = true;
                                if (JsonUtils.IsJSONObject(response)) {
                                    ActionUtils.ActionItem actionItem = JsonUtils.parseJSONObject(response, ActionUtils.ActionItem.class);
                                    if (actionItem.getErrno() == 1) {
                                        mAgreeBg.setImageResource(R.mipmap.circle_btn_zan_normal);
                                        VoteInfo vote = new VoteInfo();
                                        vote.setRating("0");
                                        articleInfo.setVote_info(vote);
                                        // The count is adjusted locally by one instead of
                                        // refetched. Counts above 100000 show "10W+". Counts from
                                        // 10000 up show tens of thousands to one decimal: 12345 /
                                        // 1000.0 = 12.345, rounded to 12, then 1.2, shown as
                                        // "1.2W". Exactly 100000 gives "10.0W".
                                        int i = Integer.parseInt(articleInfo.getVotes()) - 1;
                                        articleInfo.setVotes(String.valueOf(i));
                                        if (articleInfo.getVotes().equals("0")) {
                                            mAgreeNumber.setVisibility(View.INVISIBLE);
                                        } else {
                                            mAgreeNumber.setVisibility(View.VISIBLE);
                                            if (Integer.parseInt(articleInfo.getVotes()) > 100000) {
                                                mAgreeNumber.setText("10W+");
                                            } else if (Integer.parseInt(articleInfo.getVotes()) > 9999) {
                                                double iCount = Math.round(Integer.parseInt(articleInfo.getVotes()) / 1000.0) / 10.0;
                                                mAgreeNumber.setText(iCount + "W");
                                            } else {
                                                mAgreeNumber.setText(articleInfo.getVotes());
                                            }
                                        }
                                    } else {
                                        Toast.makeText(mContext, actionItem.getErr(), Toast.LENGTH_SHORT).show();
                                    }
                                }
                            }
                        });
                        break;
                    case "0":
                        // Like request. On success the pressed icon is shown, the rating becomes
                        // "1" and the agree count goes up by one, with the same display rules as
                        // for a cancel.
                        ActionUtils.Zan(mContext, "article", articleId, new StringCallback() {
                            @Override
                            public void onError(Call call, Exception e, int id) {
                                isOk = true;
                            }

                            @Override
                            public void onResponse(String response, int id) {
                                isOk = true;
                                if (JsonUtils.IsJSONObject(response)) {
                                    ActionUtils.ActionItem actionItem = JsonUtils.parseJSONObject(response, ActionUtils.ActionItem.class);
                                    if (actionItem.getErrno() == 1) {
                                        mAgreeBg.setImageResource(R.mipmap.circle_btn_zan_press);
                                        VoteInfo vote = new VoteInfo();
                                        vote.setRating("1");
                                        articleInfo.setVote_info(vote);
                                        int i = Integer.parseInt(articleInfo.getVotes()) + 1;
                                        articleInfo.setVotes(String.valueOf(i));
                                        if (articleInfo.getVotes().equals("0")) {
                                            mAgreeNumber.setVisibility(View.INVISIBLE);
                                        } else {
                                            mAgreeNumber.setVisibility(View.VISIBLE);
                                            if (Integer.parseInt(articleInfo.getVotes()) > 100000) {
                                                mAgreeNumber.setText("10W+");
                                            } else if (Integer.parseInt(articleInfo.getVotes()) > 9999) {
                                                double iCount = Math.round(Integer.parseInt(articleInfo.getVotes()) / 1000.0) / 10.0;
                                                mAgreeNumber.setText(iCount + "W");
                                            } else {
                                                mAgreeNumber.setText(articleInfo.getVotes());
                                            }
                                        }
                                    } else {
                                        Toast.makeText(mContext, actionItem.getErr(), Toast.LENGTH_SHORT).show();
                                    }
                                }
                            }
                        });
                        break;
                    case "-1":
                        Toast.makeText(mContext, R.string.circle_xu_ed, Toast.LENGTH_SHORT).show();
                        isOk = true;
                        break;
                }
            }
        });
        // Disagree mirrors agree: "0" sends a dislike, "-1" cancels it, and "1" shows a toast
        // because a like already exists. Every branch that ends without a request sets isOk back
        // to true itself.
        mDisagree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(articleInfo == null || !isOk){
                    return;
                }
                isOk = false;
                String rating = articleInfo.getVote_info() == null ? "0" : articleInfo.getVote_info().getRating();
                if (rating.equals("0")) {
                    ActionUtils.Cai(mContext, "article", articleId, new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            isOk = true;
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            isOk = true;
                            if (JsonUtils.IsJSONObject(response)) {
                                ActionUtils.ActionItem actionItem = JsonUtils.parseJSONObject(response, ActionUtils.ActionItem.class);
                                if (actionItem.getErrno() == 1) {
                                    mDisagreeBg.setImageResource(R.mipmap.circle_btn_xu_press);
                                    VoteInfo vote = new VoteInfo();
                                    vote.setRating("-1");
                                    articleInfo.setVote_info(vote);
                                    // The against count is parsed from its string, raised by one
                                    // and stored back. It is then formatted with the same 10W+ and
                                    // one-decimal W rules as the agree count.
                                    int i = Integer.parseInt(articleInfo.getAgainst_count()) + 1;
                                    articleInfo.setAgainst_count(String.valueOf(i));
                                    if (articleInfo.getAgainst_count().equals("0")) {
                                        mDisagreeNumber.setVisibility(View.INVISIBLE);
                                    } else {
                                        mDisagreeNumber.setVisibility(View.VISIBLE);
                                        if (Integer.parseInt(articleInfo.getAgainst_count()) > 100000) {
                                            mDisagreeNumber.setText("10W+");
                                        } else if (Integer.parseInt(articleInfo.getAgainst_count()) > 9999) {
                                            double iCount = Math.round(Integer.parseInt(articleInfo.getAgainst_count()) / 1000.0) / 10.0;
                                            mDisagreeNumber.setText(iCount + "W");
                                        } else {
                                            mDisagreeNumber.setText(articleInfo.getAgainst_count());
                                        }
                                    }
                                } else {
                                    Toast.makeText(mContext, actionItem.getErr(), Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                    });
                } else if (rating.equals("1")) {
                    Toast.makeText(mContext, R.string.circle_zan_ed, Toast.LENGTH_SHORT).show();
                    isOk = true;
                } else if (rating.equals("-1")) {
                    ActionUtils.CancelCai(mContext, "article", articleId, new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            isOk = true;
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            isOk = true;
                            if (JsonUtils.IsJSONObject(response)) {
                                ActionUtils.ActionItem actionItem = JsonUtils.parseJSONObject(response, ActionUtils.ActionItem.class);
                                if (actionItem.getErrno() == 1) {
                                    mDisagreeBg.setImageResource(R.mipmap.circle_btn_xu_normal);
                                    VoteInfo vote = new VoteInfo();
                                    vote.setRating("0");
                                    articleInfo.setVote_info(vote);
                                    // Cancelling lowers the against count by one locally. A result
                                    // of "0" hides the number instead of showing zero.
                                    int i = Integer.parseInt(articleInfo.getAgainst_count()) - 1;
                                    articleInfo.setAgainst_count(String.valueOf(i));
                                    if (articleInfo.getAgainst_count().equals("0")) {
                                        mDisagreeNumber.setVisibility(View.INVISIBLE);
                                    } else {
                                        mDisagreeNumber.setVisibility(View.VISIBLE);
                                        if (Integer.parseInt(articleInfo.getAgainst_count()) > 100000) {
                                            mDisagreeNumber.setText("10W+");
                                        } else if (Integer.parseInt(articleInfo.getAgainst_count()) > 9999) {
                                            double iCount = Math.round(Integer.parseInt(articleInfo.getAgainst_count()) / 1000.0) / 10.0;
                                            mDisagreeNumber.setText(iCount + "W");
                                        } else {
                                            mDisagreeNumber.setText(articleInfo.getAgainst_count());
                                        }
                                    }
                                } else {
                                    Toast.makeText(mContext, actionItem.getErr(), Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                    });
                }
            }
        });
        // Collect only adds. A missing status counts as "0", and an already collected article just
        // gets a toast, with no request. Unlike voting there is no busy flag, so quick repeated
        // taps before the first response can each send a request.
        mCollectState.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(articleInfo != null) {
                    String state = articleInfo.getCollect_status() == null ? "0" : articleInfo.getCollect_status();
                    if (state.equals("0")) {
                        ActionUtils.Colltect(mContext, "article", articleId, new StringCallback() {
                            @Override
                            public void onError(Call call, Exception e, int id) {
                            }

                            @Override
                            public void onResponse(String response, int id) {
                                if (JsonUtils.IsJSONObject(response)) {
                                    ActionUtils.ActionItem actionItem = JsonUtils.parseJSONObject(response, ActionUtils.ActionItem.class);
                                    if (actionItem.getErrno() == 1) {
                                        mCollectState.setImageResource(R.mipmap.circle_btn_collect_press);
                                        articleInfo.setCollect_status("1");
                                    } else {
                                        Toast.makeText(mContext, actionItem.getErr(), Toast.LENGTH_SHORT).show();
                                    }
                                }
                            }
                        });
                    } else {
                        Toast.makeText(mContext, R.string.circle_collect_ed, Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
        mUserhead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // ButtonUtils.isDoubleClick filters rapid repeat taps so one tap opens one profile
                // screen.
                if(articleInfo != null && !ButtonUtils.isDoubleClick()) {
                    if (mGalnefenVideoView != null) {
                        mGalnefenVideoView.pause(false);
                    }
                    Intent intent = new Intent();
                    String muid = (String) SPUtils.get(mContext, "mineuid", "");
                    // The same own-versus-other profile rule as comment authors, applied to the
                    // article author's uid.
                    if (!muid.equals(articleInfo.getUser_info().getUid())) {
                        intent.setClass(mContext, UserFriendsActivity.class);
                        intent.putExtra("uid", articleInfo.getUser_info().getUid());
                        intent.putExtra("isCircle", true);
                    } else {
                        intent.setClass(mContext,UserMineActivity.class);
                    }
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * Bridge object exposed to page script as "imagelistner". It keeps the ArticleInfo from the
     * response that created it. Only methods marked with the JavascriptInterface annotation can be
     * called from the page, and WebView runs them on one of its own threads, not the UI thread.
     */
    public class JavascriptInterface {
        private ArticleInfo info;
        JavascriptInterface(ArticleInfo articleInfo){
            this.info = articleInfo;
        }
        @android.webkit.JavascriptInterface
        public void openImage(String img) {
            // Without an attachment list, the tapped image is shown on its own.
            if (info.getAttachs() == null) {
                ArrayList<String> single = new ArrayList<>();
                single.add(img);
                new YFUtils().jumpToViewPicture(mContext, single, 0);
                return;
            }
            // Finds the tapped image in the attachment list by prefix, so a src that adds a query
            // or size suffix to an attachment URL still matches. If several match, the last one
            // wins. The gallery opened is urlImg, which setHeader builds from the same attachments
            // when has_attach is 1.
            for(int i = 0;i<info.getAttachs().size();i++){
                if(img.startsWith(info.getAttachs().get(i).getAttachment())){
                    positionId = i;
                }
            }
            YFUtils yfUtils = new YFUtils();
            yfUtils.jumpToViewPicture(mContext,urlImg,positionId);
        }
    }

    /**
     * Pauses playback whenever the fragment leaves the foreground, including when another activity
     * is started from it.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (mGalnefenVideoView != null) {
            mGalnefenVideoView.pause(false);
        }
    }

    /**
     * Resumes the player when the fragment returns to the foreground.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (mGalnefenVideoView != null) {
            mGalnefenVideoView.resume();
        }
    }

    /**
     * Releases the player when the fragment is destroyed. The null check covers a fragment that
     * never created its view.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mGalnefenVideoView != null) {
            mGalnefenVideoView.release();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Loads the article and the comment page pageCount, sending the auth token when logged in.
     * getType is "default" for the first load, "video" for pull-to-refresh and "comment" after
     * posting. It decides whether the video view is reset and started, whether an empty list gets
     * a footer, and whether the list scrolls to the comments. The response is ignored once the
     * activity is gone or finishing.
     */
    private void getArticleInfo(final String getType){
        Map<String,String> params = new HashMap<>();
        params.put("id", articleId);
        params.put("type","article");
        params.put("page",pageCount+"");
        params.put("per_page", pageSize+"");
        YFUtils yfUtils = new YFUtils();
        if(yfUtils.isLogin()) {
            params.put("access_token", yfUtils.getAuthToken());
        }
        HttpUtils.get(ConstantEntity.get_acqu_detail_url, params, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                swipeToLoad.setRefreshing(false);
                flHeader.setVisibility(View.VISIBLE);
            }

            @Override
            public void onResponse(String response, int id) {
                if(getActivity() != null && !getActivity().isFinishing()) {
                    swipeToLoad.setRefreshing(false);
                    flHeader.setVisibility(View.VISIBLE);
                    // The header is always removed first and added back only on errno 1. On an
                    // error response the list therefore has no header, and only a toast is shown.
                    mListView.removeHeaderView(mHeaderView);
                    if(getType.equals("default")) {
                        // On the first load the video view stays hidden unless the first
                        // attachment turns out to be a video, further down.
                        mGalnefenVideoView.setVisibility(View.GONE);
                    }
                    if (JsonUtils.IsJSONObject(response)) {
                        ArticleRoot articleRoot = JsonUtils.parseJSONObject(response, ArticleRoot.class);
                        if (articleRoot.getErrno() == 1) {
                            mListView.addHeaderView(mHeaderView);
                            // The footer from the previous load is removed before setHeader
                            // replaces mFooterContent with a new instance, so the old one does not
                            // stay in the list.
                            if(haveFoot) {
                                mListView.removeFooterView(mFooterContent);
                            }
                            articleInfo = articleRoot.getRsm().getArticle_info();
                            // A missing comment count is treated as "0", which hides the number.
                            // Larger counts use the same 10W+ and one-decimal W format as the vote
                            // counts.
                            String commentCount = articleInfo.getComments() == null ? "0" : articleInfo.getComments();
                            if (commentCount.equals("0")) {
                                mCommentNumber.setVisibility(View.INVISIBLE);
                            } else {
                                mCommentNumber.setVisibility(View.VISIBLE);
                                if (Integer.parseInt(commentCount) > 100000) {
                                    mCommentNumber.setText("10W+");
                                } else if (Integer.parseInt(commentCount) > 9999) {
                                    double count = Math.round(Integer.parseInt(commentCount) / 1000.0) / 10.0;
                                    mCommentNumber.setText(count + "W");
                                } else {
                                    mCommentNumber.setText(commentCount);
                                }
                            }
                            if (articleInfo.getVotes().equals("0")) {
                                mAgreeNumber.setVisibility(View.INVISIBLE);
                            } else {
                                mAgreeNumber.setVisibility(View.VISIBLE);
                                if (Integer.parseInt(articleInfo.getVotes()) > 100000) {
                                    mAgreeNumber.setText("10W+");
                                } else if (Integer.parseInt(articleInfo.getVotes()) > 9999) {
                                    double iCount = Math.round(Integer.parseInt(articleInfo.getVotes()) / 1000.0) / 10.0;
                                    mAgreeNumber.setText(iCount + "W");
                                } else {
                                    mAgreeNumber.setText(articleInfo.getVotes());
                                }
                            }
                            if (articleInfo.getAgainst_count().equals("0")) {
                                mDisagreeNumber.setVisibility(View.INVISIBLE);
                            } else {
                                mDisagreeNumber.setVisibility(View.VISIBLE);
                                if (Integer.parseInt(articleInfo.getAgainst_count()) > 100000) {
                                    mDisagreeNumber.setText("10W+");
                                } else if (Integer.parseInt(articleInfo.getAgainst_count()) > 9999) {
                                    double iCount = Math.round(Integer.parseInt(articleInfo.getAgainst_count()) / 1000.0) / 10.0;
                                    mDisagreeNumber.setText(iCount + "W");
                                } else {
                                    mDisagreeNumber.setText(articleInfo.getAgainst_count());
                                }
                            }
                            // Only pressed states are set here. Icons for a rating of "0" keep
                            // whatever they currently show, which after a refresh is the state
                            // left by the last vote action.
                            String rating = articleInfo.getVote_info() == null ? "0" : articleInfo.getVote_info().getRating();
                            if (rating.equals("1")) {
                                mAgreeBg.setImageDrawable(getResources().getDrawable(R.mipmap.circle_btn_zan_press));
                            } else if (rating.equals("-1")) {
                                mDisagreeBg.setImageDrawable(getResources().getDrawable(R.mipmap.circle_btn_xu_press));
                            }
                            String state = articleInfo.getCollect_status() == null ? "0" : articleInfo.getCollect_status();
                            mCollectState.setImageResource(state.equals("0") ? R.mipmap.circle_btn_collect_normal : R.mipmap.circle_btn_collect_press);
                            // Comments come from the same response as the article. A null list
                            // counts as zero rows.
                            commentList = articleRoot.getRsm() == null ? null : articleRoot.getRsm().getComments();
                            total_rows = commentList == null ? 0 : commentList.size();
                            // A page shorter than pageSize means nothing is left. For example, 7
                            // comments against a page size of 10 marks load-all, and load-more
                            // then only stops its spinner. Exactly 10 leaves load-more on, and an
                            // empty page 2 then sets load-all.
                            if (total_rows < pageSize) {
                                customRefreshFooterView.setLoadAll(true);
                            }
                            commentAdapter.setList(commentList);
                            if (Build.VERSION.SDK_INT >= 18) {
                                commentAdapter.notifyDataSetChanged();
                            }
                            setHeader(articleRoot.getRsm());
                            // With no comments the empty footer is added, except after posting a
                            // comment. haveFoot is set either way, so the next load still tries to
                            // remove the footer.
                            if (total_rows <= 0) {
                                if (!getType.equals("comment")) {
                                    mListView.addFooterView(mFooterContent);
                                }
                                haveFoot = true;
                            } else {
                                // After posting, the list jumps to the first comment, just past
                                // the header.
                                if (getType.equals("comment")) {
                                    int count = mListView.getHeaderViewsCount();
                                    mListView.setSelection(count);
                                }
                            }
                            setTitle(articleRoot.getRsm());
                            // A missing URL loads an empty string, and no article page is shown.
                            final String url = articleInfo.getUrl() == null ? "" : articleInfo.getUrl();
                            mWebview.loadUrl(url);
                            // The player is set up and started only on the first load, and only
                            // when the first attachment is a video. Refreshes and reloads after a
                            // comment keep the existing player as it is.
                            if (articleInfo.getHas_attach() == 1) {
                                if(articleInfo.getAttachs() != null) {
                                    if(articleInfo.getAttachs().get(0).getIs_video() == 1){
                                        if(getType.equals("default")) {
                                            mGalnefenVideoView.setVisibility(View.VISIBLE);
                                            setVideoPlayer();
                                        }
                                    }
                                }else{
                                    mGalnefenVideoView.setVisibility(View.GONE);
                                }
                            }else{
                                mGalnefenVideoView.setVisibility(View.GONE);
                            }
                            // Listeners that need articleInfo are attached only now. Before the
                            // first successful response, those views do nothing when tapped.
                            bindListeners();
                            if (Build.VERSION.SDK_INT < 18) {
                                // Below API 18 the adapter is attached here, after addHeaderView
                                // has run above.
                                mListView.setAdapter(commentAdapter);
                            }
                        } else {
                            Toast.makeText(mContext, articleRoot.getErr(), Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }
        });
    }

    /**
     * Configures the player from the first attachment: its video frame as the cover image, its
     * duration formatted by DateUtil as the length text, and its filepath as the stream. It then
     * starts playback. Casting to a remote screen needs both location permissions; if either is
     * missing, a permission pop-up is shown, and casting goes ahead only if the user allows it.
     */
    private void setVideoPlayer(){
        YFUtils yfUtils = new YFUtils();
        yfUtils.playVideo();
        mGalnefenVideoController.setIvStagePhoto(articleInfo.getAttachs().get(0).getVodvframe());
        String overTime = DateUtil.formatSec2HHMMSS(articleInfo.getAttachs().get(0).getDuration(), false);
        mGalnefenVideoController.setVideoInfo(overTime);
        final String tempUrl = articleInfo.getAttachs().get(0).getFilepath();
        mGalnefenVideoView.setUrl(tempUrl);
        mGalnefenVideoView.start();
        mGalnefenVideoController.setOnRemoteScreenListener(new OnRemoteScreenListener() {
            @Override
            public void printScreen() {
                // XXPermissions.isGranted with several permissions passes only when every listed
                // permission is granted.
                if (XXPermissions.isGranted(mContext, "android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION")) {
                    goToScreen(tempUrl);
                } else {
                    PermissionHelper.locationPop(mContext, (allow) -> {
                        if (allow) {
                            goToScreen(tempUrl);
                        }
                    });
                }
            }
        });
    }

    /**
     * Sends the stream URL and a title to the remote-screen picker, then pauses local playback. If
     * the title is missing or empty, a fixed text is used instead. Any exception, such as a host
     * that is not an AppCompatActivity, is caught and ignored, so the picker may not open and the
     * video may not pause.
     */
    private void goToScreen(String tempUrl) {
        try {
            String videoName = articleInfo != null ? articleInfo.getTitle() : "";
            videoName = TextUtils.isEmpty(videoName) ? "视频标题" : videoName;
            SelectRemoteScreenPop.doShowNetVideo((AppCompatActivity) getActivity(), tempUrl, videoName);
            mGalnefenVideoView.pause(true);
        } catch (Exception e) {
        }
    }

    /**
     * Fetches one more comment page, using the same endpoint and parameters as getArticleInfo but
     * an explicit page. On success pageCount moves up by one, so the requested page becomes the
     * current one. The new comments are appended to the commentList from the last full load, and
     * the short-page rule again decides whether everything has been loaded.
     */
    private void getCommentsMore(final int page){
        Map<String,String> params = new HashMap<>();
        params.put("id", articleId);
        params.put("type","article");
        params.put("page",page+"");
        params.put("per_page",pageSize+"");
        YFUtils yfUtils = new YFUtils();
        if(yfUtils.isLogin()) {
            params.put("access_token", yfUtils.getAuthToken());
        }
        HttpUtils.get(ConstantEntity.get_acqu_detail_url,params, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // On a network error only the spinner stops. pageCount is unchanged, so the next
                // attempt asks for the same page.
                swipeToLoad.setLoadingMore(false);
            }

            @Override
            public void onResponse(String response, int id) {
                if(getActivity() != null && !getActivity().isFinishing()) {
                    swipeToLoad.setLoadingMore(false);
                    if (JsonUtils.IsJSONObject(response)) {
                        ArticleRoot articleRoot = JsonUtils.parseJSONObject(response, ArticleRoot.class);
                        if (articleRoot.getErrno() == 1) {
                            pageCount++;
                            ArrayList<CommentInfo> tempList = articleRoot.getRsm().getComments();
                            total_rows = tempList == null ? 0 : tempList.size();
                            if (total_rows < pageSize) {
                                customRefreshFooterView.setLoadAll(true);
                            }
                            if (tempList != null) {
                                // New comments are appended to the list the adapter already holds,
                                // then the adapter is given the list again and notified, so it
                                // draws all pages so far.
                                commentList.addAll(tempList);
                            }
                            commentAdapter.setList(commentList);
                            commentAdapter.notifyDataSetChanged();
                        } else {
                            Toast.makeText(mContext, articleRoot.getErr(), Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }
        });
    }

    /**
     * Returns the default display size in pixels. From API 13 (HONEYCOMB_MR2) it uses
     * Display.getSize; older versions read getWidth and getHeight.
     */
    private Point getDeviceSize(Context context) {
        Point pt = new Point(0, 0);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
            WindowManager wm = (WindowManager) context.getSystemService(context.WINDOW_SERVICE);
            Display display = wm.getDefaultDisplay();
            display.getSize(pt);
        } else {
            Display display = ((WindowManager) context.getSystemService(context.WINDOW_SERVICE)).getDefaultDisplay();
            pt.x = display.getWidth();
            pt.y = display.getHeight();
        }
        return pt;
    }
}
