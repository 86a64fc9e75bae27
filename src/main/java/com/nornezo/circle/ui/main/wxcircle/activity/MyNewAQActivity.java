/*
 * Lets the user compose and publish a question or an article, with either up to twelve picked
 * images or one recorded or trimmed video attached. onCreate reads the launch bundle before
 * initViews and bindListeners wire the screen. Attachments come back through onActivityResult into
 * list, which drives the grid, the submit button and the upload path. On submit, images go up in
 * one HttpUtils.postFile request; a video instead has its thumbnail posted, is handed to the
 * upload callback from the application object, and its outcome arrives as a broadcast to
 * UploadReceiver. Fields such as access_key, attacheType, vodvframeUrl, filepathurl and duration
 * carry values from the attachment step into post_content, so that step must finish first.
 */
package com.nornezo.circle.ui.main.wxcircle.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.aliyun.svideosdk.common.struct.common.AliyunSnapVideoParam;
import com.aliyun.svideosdk.common.struct.common.VideoDisplayMode;
import com.aliyun.svideosdk.common.struct.common.VideoQuality;
import com.aliyun.svideosdk.common.struct.encoder.VideoCodecs;
import com.aliyun.svideosdk.common.struct.recorder.CameraType;
import com.aliyun.svideosdk.common.struct.recorder.FlashType;
import com.galnefen.android.log.KLog;
import com.galnefen.android.photogallery.wq.photo.widget.PickConfig;
import com.galnefen.android.photogallery.yalantis.ucrop.UCrop;
import com.galnefen.android.util.permissionUtils.PermissionHelper;
import com.nornezo.circle.R;
import com.nornezo.circle.YFCircleAplication;
import com.nornezo.circle.entity.ConstantEntity;
import com.nornezo.circle.entity.inter.UploadCallback;
import com.nornezo.circle.entity.layout.NoScrollGridView;
import com.nornezo.circle.entity.utils.EncryptionUtils;
import com.nornezo.circle.entity.utils.HttpUtils;
import com.nornezo.circle.entity.utils.JsonUtils;
import com.nornezo.circle.entity.utils.VideoUtils;
import com.nornezo.circle.entity.utils.YFUtils;
import com.nornezo.circle.ui.adapter.AttachAdapter;
import com.nornezo.circle.ui.bean.ResultInfo;
import com.nornezo.circle.ui.bean.TopicInfo;
import com.nornezo.circle.ui.bean.UploadAttachRoot;
import com.nornezo.circle.ui.dialog.ReleaseDialog;
import com.nornezo.circle.ui.main.wxcircle.entity.AllSquareBean;
import com.nornezo.circle.ui.main.wxcircle.entity.MessageEvent;
import com.nornezo.circle.ui.main.wxcircle.util.BitmapUtils;
import com.nornezo.circle.ui.main.wxcircle.util.FilesUtil;
import com.nornezo.circle.ui.main.wxcircle.util.KeyboardStateObserver;
import com.nornezo.circle.ui.main.wxcircle.util.L;
import com.nornezo.circle.ui.topic.SelectTopicActivity;
import com.gyf.barlibrary.ImmersionBar;
import com.hjq.permissions.XXPermissions;
import com.zhy.http.okhttp.callback.StringCallback;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import okhttp3.Call;

import org.dev.hi_library.aliyunvideo.AliyunVideoRecorder;

/**
 * 发布问答或文章页
 */
public class MyNewAQActivity extends AppCompatActivity {

    ImageButton mBtnBack, mBtnSubmit;
    TextView mTxtTitle;
    TextView mTxtTopic;// 主题
    TextView mBtnAddimage, mBtnAddVideo;// 添加图片和视频按钮
    NoScrollGridView mGridview;
    EditText mEditTitle, mEditContent;
    private Context mContext;
    /**
     * Application instance, used here only to fetch the object stored under "upload_callback" for
     * video uploads and resumes.
     */
    private static final YFCircleAplication app = YFCircleAplication.getInstance();
    private boolean isQuestion;// 是否是问答，false是文章
    /**
     * Every branch that needs circle data tests this value: "HUATI" reads topicInfo, anything else
     * reads info, and only the matching one is filled in onCreate.
     */
    private String fromWhere;// 是哪里跳过来的，"HUATI"为话题页面，其余为圈子页面
    /**
     * Built once in initViews as an md5 of the auth token plus the current time, then sent as
     * attach_access_key with the thumbnail, image and content requests and passed to the upload
     * callback, so one submit uses one value throughout.
     */
    private String access_key;
    private AllSquareBean info;
    private TopicInfo topicInfo;// 主题信息
    private AttachAdapter attachAdapter;
    /**
     * Paths of the chosen attachments: image paths from the picker, or a single video path after
     * recording. The picker result replaces the whole object, so never keep a reference to an
     * older instance.
     */
    private ArrayList<String> list = new ArrayList<>();
    /**
     * Passed as the picker's maxPickSize and as the adapter count when images are being added.
     */
    private int MAX_COUNT = 12;// 图片最多12个，视频最多1个
    private String topic_title = "";// 主题
    /**
     * Set inside the post_attach loop from each entry's extension, so the last entry decides. It
     * stays "" for a text-only post, which is why post_content adds attach_type only when list is
     * non-empty.
     */
    private String attacheType = "";// 附件类型
    /**
     * Set by whichever add button was pressed, then read in the picker result to choose the
     * adapter count: MAX_COUNT for images, 1 otherwise.
     */
    private boolean isImg = true;// 添加类型，true为添加的是图片，false为添加的是视频
    private ProgressDialog pDialog;
    /**
     * 30 * 60 * 1000 = 1,800,000 ms. post_attach rejects a video whose play time is equal to or
     * above this.
     */
    private long MAX_TIME = 30 * 60 * 1000;// 视频最大时长
    /**
     * A video whose play time is 3000 or less is rejected in post_attach, so exactly 3000 counts
     * as too short.
     */
    private long MIN_TIME = 3000;// 视频最小时长
    /**
     * juzhaoPath is the frame image saved from the recorded video; post_JZattach uploads it and
     * post_content deletes it on errno 1 or 0. vodvframeUrl holds the address returned for that
     * image and is sent as vodvframe.
     */
    private String juzhaoPath = "", vodvframeUrl;
    /**
     * Kept current by the keyboard observer in onCreate, so that reback hides the keyboard instead
     * of leaving the screen.
     */
    private boolean isshowRuanjianpan = false;//键盘是否显示

    //录制或剪切得到的视频文件路径
    private String videopath = "";
    /**
     * Holds seconds for the crop_path result (the extra divided by 1000) and the raw recordTime
     * extra for the output_path result. It is sent only for video posts.
     */
    private String duration = "";
    /**
     * Filled from the "uploadurl" extra of a success broadcast and sent as filepath in
     * post_content.
     */
    private String filepathurl = "";
    /**
     * "chose" after a crop_path recording result, "img" after an output_path result, and "" after
     * a picker result. showDialog asks about keeping the video only for "chose".
     */
    private String isAliChose = "";
    private boolean filterAssetsCopyCompleted = false;


    /**
     * Recorder settings passed unchanged to AliyunSnapVideoParam in goToAliyun. max and min are in
     * ms (30000 and 2000), the single-segment limits described there.
     */
    private final int resolutionMode = 1;
    private final int ratioMode = 2;
    private final int max = 30 * 1000;
    private final int min = 2 * 1000;
    private final VideoQuality videoQuality = VideoQuality.HD;
    private final int gop = 5;
    private final VideoCodecs mVideoCodec = VideoCodecs.H264_SOFT_OPENH264;
    private String[] effectDirs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The bundle under "DATA" must carry isQuestion, fromwhere and a serialized
        // "AllSquareBean". Its type depends on fromwhere, as the next lines cast it to TopicInfo
        // or AllSquareBean.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.myactivity_new_aq_page);
        Intent intent = getIntent();
        Bundle bundle = intent.getBundleExtra("DATA");
        isQuestion = bundle.getBoolean("isQuestion");
        fromWhere = bundle.getString("fromwhere");
        if (fromWhere.equals("HUATI")) {
            topicInfo = (TopicInfo) bundle.getSerializable("AllSquareBean");
        } else {
            info = (AllSquareBean) bundle.getSerializable("AllSquareBean");
        }
        // initViews reads fromWhere, info and topicInfo for the header, so they must be set above
        // it. bindListeners uses the views and attachAdapter that initViews creates, so it must
        // run after.
        immersive();
        initViews();
        bindListeners();
        KeyboardStateObserver.getKeyboardStateObserver(MyNewAQActivity.this).
                setKeyboardVisibilityListener(new KeyboardStateObserver.OnKeyboardVisibilityListener() {

                    @Override
                    public void onKeyboardShow() {
                        isshowRuanjianpan = true;
                    }

                    @Override
                    public void onKeyboardHide() {
                        // Rewriting the content with its own text fires the content TextWatcher,
                        // so enableSubmitBtn is rechecked once the keyboard closes.
                        isshowRuanjianpan = false;
                        mEditTitle.clearFocus();
                        mEditContent.setText(mEditContent.getText().toString());
                    }
                });
    }

    private void initViews() {
        // One key per screen instance; each submit from this activity reuses it.
        access_key = EncryptionUtils.md5(new YFUtils().getAuthToken() + System.currentTimeMillis());
        mContext = this;
        mBtnBack = findViewById(R.id.newaq_btn_back);
        mTxtTitle = findViewById(R.id.newaq_txt_title);
        mBtnSubmit = findViewById(R.id.newaq_btn_submit);
        mEditTitle = findViewById(R.id.newaq_edit_title);
        mEditTitle.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Setting the same text again fires the title TextWatcher and reruns
                // enableSubmitBtn.
                if (!hasFocus) {   // 失去焦点
                    L.d("TAG", "JIADIAN");
                    mEditTitle.setText(mEditTitle.getText().toString());
                }
            }
        });
        mEditContent = findViewById(R.id.newaq_edit_content);
        mEditContent.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {   // 失去焦点
                    L.d("TAG", "JIADIANWWWW");
                    String content = mEditContent.getText().toString();
                    mEditContent.setText(content);
                }

            }
        });
        mBtnAddimage = findViewById(R.id.newaq_btn_addimage);
        mBtnAddVideo = findViewById(R.id.newaq_btn_addvideo);
        mGridview = findViewById(R.id.newaq_nsgridview);
        mTxtTopic = findViewById(R.id.newaq_txt_topic);
        attachAdapter = new AttachAdapter(mContext);
        mGridview.setAdapter(attachAdapter);

        // Both branches build the same "发布至" header from the circle title. Only the hint strings
        // differ between question and article.
        if (isQuestion) {
            if (fromWhere.equals("HUATI")) {
                mTxtTitle.setText("发布至\t\t" + topicInfo.getQuanzi().getTopic_title());
            } else {
                mTxtTitle.setText("发布至\t\t" + info.getTopic_title());
            }
            mEditTitle.setHint(R.string.question_edit_title_hint);
            mEditContent.setHint(R.string.question_edit_content_hint);
        } else {
            if (fromWhere.equals("HUATI")) {
                mTxtTitle.setText("发布至\t\t" + topicInfo.getQuanzi().getTopic_title());
            } else {
                mTxtTitle.setText("发布至\t\t" + info.getTopic_title());
            }
            mEditTitle.setHint(R.string.article_edit_title_hint);
            mEditContent.setHint(R.string.article_edit_content_hint);
        }
        // Coming from a topic page preselects that topic as the label; otherwise the generic
        // prompt is shown until SelectTopicActivity returns.
        if (fromWhere.equals("HUATI")) {
            mTxtTopic.setText("#" + topicInfo.getTopic_title() + "#");
        } else {
            mTxtTopic.setText(R.string.circle_topic_more);
        }
        // Starts disabled; enableSubmitBtn turns it on once title and body rules are met.
        mBtnSubmit.setEnabled(false);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.nornezo.circle.uploadresult");
        myReceiver = new UploadReceiver();
        // The upload result arrives as a broadcast on "com.nornezo.circle.uploadresult". Not
        // exporting the receiver limits it to broadcasts from this app. It is unregistered in
        // onDestroy.
        registerReceiver(myReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);


    }

    private void immersive() {
        // 通知栏
        ImmersionBar.with(this)
                .fitsSystemWindows(true)
                .statusBarDarkFont(true)
                .statusBarColor(R.color.white_color)
                .init();
    }

    private void bindListeners() {
        mBtnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reback();
            }
        });
        mBtnAddimage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Marks an image add so the picker result gives the adapter MAX_COUNT slots.
                isImg = true;
                chooserImage(true);
            }
        });
        mBtnAddVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Marks a video add before the permission chain that ends in the recorder.
                isImg = false;
                gotoAliRecodeActivity();
            }
        });
        //attachAdapter的监听设置
        attachAdapter.setOnItemClick(new AttachAdapter.OnItemClick() {
            @Override
            public void onClick(String action, int position) {
                // The grid's add tile always reopens the picker in image mode.
                if (action.equals("add")) {
                    chooserImage(true);
                } else if (action.equals("remove")) {
                    // Removing the last entry brings back both add buttons and hides the grid. It
                    // also clears recoderKey, so a later submit does not try to resume an upload
                    // for a file that is gone.
                    list.remove(position);
                    if (list.size() > 0) {
                        mBtnAddimage.setVisibility(View.GONE);
                        mBtnAddVideo.setVisibility(View.GONE);
                        mGridview.setVisibility(View.VISIBLE);
                        attachAdapter.setList(list);
                        // With entries left, the add tile shows only while the adapter has room,
                        // e.g. 11 of 12 images still shows it.
                        if (attachAdapter.isFull()) {
                            attachAdapter.hideAddButton();
                        } else {
                            attachAdapter.showAddButton();
                        }
                        attachAdapter.notifyDataSetChanged();
                    } else {
                        mBtnAddimage.setVisibility(View.VISIBLE);
                        mBtnAddVideo.setVisibility(View.VISIBLE);
                        mGridview.setVisibility(View.GONE);
                        recoderKey = "";
                    }
                    enableSubmitBtn();
                }
            }
        });
        mTxtTopic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the id of the current circle so the chooser can list its topics. The
                // answer returns to onActivityResult under TOPIC_REQUEST_CODE.
                Intent intent = new Intent(MyNewAQActivity.this, SelectTopicActivity.class);
                if (fromWhere.equals("HUATI")) {
                    intent.putExtra("circle_id", topicInfo.getQuanzi().getTopic_id());
                } else {
                    intent.putExtra("circle_id", info.getTopic_id());
                }

                startActivityForResult(intent, TOPIC_REQUEST_CODE);
            }
        });
        mEditTitle.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {

                // Any title edit rechecks whether submitting is allowed.
                enableSubmitBtn();
            }
        });
        mEditContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                enableSubmitBtn();
            }
        });
        mBtnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The progress dialog opens before any request. Each error path and each final
                // response path dismisses it.
                pDialog = ProgressDialog.show(mContext, null, getString(R.string.waiting_to_response));
                // With no attachments, only the text request is sent.
                if (list.size() > 0) {
                    // A non-empty key means an earlier upload reported failure. A resume is tried
                    // first, and a result of -1 falls back to uploading all attachments again.
                    if (!TextUtils.isEmpty(recoderKey)) {
                        // The callback comes from the application object; with no registered
                        // callback nothing is sent here.
                        UploadCallback uploadCallback = (UploadCallback) app.getCallback("upload_callback");
                        if (uploadCallback != null) {
                            int result = uploadCallback.resumeUploadFileByRecordKey(recoderKey);
                            //续传失败则重新上传附件
                            if (result == -1) {
                                post_attach();
                            }
                        }
                    } else {
                        post_attach();
                    }
                } else {
                    post_content();
                }
            }
        });
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 主要拦截BACK事件
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            reback();
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    private void reback() {
        // The first back press with the keyboard open only hides the keyboard.
        if (isshowRuanjianpan) {
            hideInput();
        } else {

            // Any attachment or any non-blank title or content asks for confirmation before
            // finishing; an empty form closes at once.
            if (list.size() > 0 || mEditTitle.getText().toString().trim().length() > 0 || mEditContent.getText().toString().trim().length() > 0) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle("提示");
                builder.setMessage("你有内容未发布，确定退出吗?");
                builder.setPositiveButton("确定",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                dialog.dismiss();
                                finish();
                            }
                        });
                builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int whichButton) {
                        dialog.dismiss();
                    }
                });
                builder.show();
            } else finish();

        }

    }

    /**
     * Hands the video path, access_key and the post kind to the registered upload callback. It
     * returns no result; the outcome arrives later as a broadcast handled by UploadReceiver.
     */
    public void uploadFile(String filePath) {
        UploadCallback uploadCallback = (UploadCallback) app.getCallback("upload_callback");
        if (uploadCallback != null) {
            uploadCallback.uploadFile(filePath, access_key, isQuestion ? "question" : "article", false);//当前的话题是问答还是文章
        }
    }

    private UploadReceiver myReceiver;

    /**
     * Record key from a failed upload broadcast (eventcode -1). It is cleared on other failures
     * and when every attachment is removed; the submit button then resumes instead of starting
     * over.
     */
    private String recoderKey;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with registerReceiver in initViews; the null check covers an exit before that
        // call.
        if (myReceiver != null) {
            unregisterReceiver(myReceiver);
        }

    }

    /**
     * post上传的图片或者视频文件
     */
    private void post_attach() {
        Map<String, String> params = new HashMap<>();
        if (isQuestion) {
            // The id parameter tells the attachment request which kind of post it belongs to.
            params.put("id", "question");
        } else {
            params.put("id", "article");
        }

        params.put("attach_access_key", access_key);
        params.put("access_token", new YFUtils().getAuthToken());

        ArrayList<HttpUtils.FileObject> files = new ArrayList<HttpUtils.FileObject>();
        for (int i = 0; i < list.size(); i++) {

            // Takes the last three characters in lower case, e.g. "/a/b.JPEG" gives "peg" and
            // "/a/c.png" gives "png". Any other ending is handled as a video.
            endText = list.get(i).substring(list.get(i).length() - 3, list.get(i).length()).toLowerCase(Locale.ROOT);

            if (endText.equals("jpg") || endText.equals("png") || endText.equals("peg") || endText.equals("gif") || endText.equals("bmp")) {
                attacheType = "image";
                // One file goes under "qqfile" and more than one under "qqfile[]", matching the
                // single or multi URL chosen below.
                String name = list.size() == 1 ? "qqfile" : "qqfile[]";
                // Keeps the text after the last '/'; a path with no '/' gives lastIndexOf -1 and
                // so keeps the whole string.
                String fileName = list.get(i).substring(list.get(i).lastIndexOf("/") + 1);
                File file = new File(list.get(i));
                files.add(new HttpUtils.FileObject(name, fileName, file));
            } else {
                attacheType = "video";
                long playTime = VideoUtils.getPlayTime(list.get(i));
                // Both limits stop the whole submit, including any images already collected in
                // files.
                if (playTime >= MAX_TIME) {
                    pDialog.dismiss();
                    Toast.makeText(mContext, "视频时长过长", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (playTime <= MIN_TIME) {
                    pDialog.dismiss();
                    Toast.makeText(mContext, "视频时长过短", Toast.LENGTH_SHORT).show();
                    return;
                }
                // A video entry never goes into files. Its thumbnail is posted first, and once that
                // succeeds the file itself goes through the upload callback. The callback's outcome
                // comes back as a broadcast to UploadReceiver, whose eventcode 0 path calls
                // post_content.
                post_JZattach();
            }
        }
        // A video is sent by post_JZattach and the upload callback, not by this request.
        if (attacheType.equals("video")) {
            return;
        }


        String url;
        // One attachment goes to the single-attach URL, two or more to the multi-attach URL.
        if (list.size() == 1) {
            url = ConstantEntity.publish_single_attach_url;
        } else {
            url = ConstantEntity.publish_multi_attach_url;
        }
        HttpUtils.postFile(mContext, url, params, files, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                pDialog.dismiss();
                Toast.makeText(mContext, "发布失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(String response, int id) {

                // errno 1 counts as success and continues with post_content; any other errno shows
                // the server's err text and keeps the form.
                if (JsonUtils.IsJSONObject(response)) {
                    UploadAttachRoot attachRoot = JsonUtils.parseJSONObject(response, UploadAttachRoot.class);
                    if (attachRoot.getErrno() == 1) {
                        post_content();
                    } else {
                        pDialog.dismiss();
                        Toast.makeText(mContext, attachRoot.getErr(), Toast.LENGTH_SHORT).show();
                    }
                }
            }

        });
    }

    /**
     * 视频上传的缩略图
     */
    private void post_JZattach() {
        Map<String, String> params = new HashMap<>();
        // Posts the saved frame image under the id "vodvframe", with the same access_key as the
        // rest of the submit.
        params.put("id", "vodvframe");
        params.put("attach_access_key", access_key);
        params.put("access_token", new YFUtils().getAuthToken());
        ArrayList<HttpUtils.FileObject> files = new ArrayList<HttpUtils.FileObject>();
        // After a recording list holds one path, so this resolves to "qqfile".
        String name = list.size() == 1 ? "qqfile" : "qqfile[]";
        String fileName = juzhaoPath.substring(juzhaoPath.lastIndexOf("/") + 1);
        File file = new File(juzhaoPath);
        files.add(new HttpUtils.FileObject(name, fileName, file));
        // The thumbnail is always a single file, so the single-attach URL is used.
        String url = ConstantEntity.publish_single_attach_url;
        HttpUtils.postFile(mContext, url, params, files, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                pDialog.dismiss();
                Toast.makeText(mContext, "发布失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(String response, int id) {
                if (JsonUtils.IsJSONObject(response)) {
                    UploadAttachRoot attachRoot = JsonUtils.parseJSONObject(response, UploadAttachRoot.class);
                    // Stores the returned thumbnail address for post_content's vodvframe
                    // parameter.
                    vodvframeUrl = attachRoot.getRsm().getVodvframe();
                    L.iJsonFormat("TAGPAHT", "response=" + response);
                    // The first entry is the video; the upload callback takes over and reports
                    // back through UploadReceiver.
                    uploadFile(list.get(0));
                } else {
                    pDialog.dismiss();
                    Toast.makeText(mContext, "发布失败", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * post文章或问答的内容上传
     */
    private void post_content() {
        String url;
        Map<String, String> params = new HashMap<>();
        if (isQuestion) {
            // Questions send question_content and question_detail, articles send title and
            // message. Both take the trimmed title and content fields.
            params.put("question_content", mEditTitle.getText().toString().trim());
            params.put("question_detail", mEditContent.getText().toString().trim());
        } else {
            params.put("title", mEditTitle.getText().toString().trim());
            params.put("message", mEditContent.getText().toString().trim());
        }
        params.put("access_token", new YFUtils().getAuthToken());
        if (list.size() > 0) {
            params.put("attach_type", attacheType);
        }
        // Video posts also need the thumbnail address, the uploaded file address from the
        // broadcast, and the duration string.
        if (attacheType.equals("video")) {
            params.put("vodvframe", vodvframeUrl);
            params.put("filepath", filepathurl);
            params.put("duration", duration);
            Log.e("TAG23456", duration);
            L.d("TAGURL", "duration=" + duration);
        }
        // A topic picked in SelectTopicActivity wins. Otherwise the title of topicInfo or info,
        // chosen by fromWhere, is sent.
        if (TextUtils.isEmpty(topic_title)) {
            if (fromWhere.equals("HUATI")) {
                params.put("topics", topicInfo.getTopic_title());
            } else {
                params.put("topics", info.getTopic_title());
            }
        } else {
            params.put("topics", topic_title);
        }
        params.put("attach_access_key", access_key);
        if (isQuestion) {
            url = ConstantEntity.publish_question_url;
        } else {
            url = ConstantEntity.publish_article_url;
        }
        HttpUtils.post(url, params, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                pDialog.dismiss();
                Toast.makeText(mContext, "发布失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(String response, int id) {
                // The dialog closes as soon as any response arrives, before it is parsed.
                pDialog.dismiss();
                L.d("TAGURL", "发布失败dddd");
                if (JsonUtils.IsJSONObject(response)) {
                    ResultInfo resultInfo = JsonUtils.parseJSONObject(response, ResultInfo.class);
                    // errno 1 shows the success dialog; errno 0 shows the server message and
                    // closes without setting a result; any other errno shows the message and keeps
                    // the form open. The frame file is deleted only in the first two cases.
                    if (resultInfo.getErrno() == 1) {
                        //删除视频截图文件

                        FilesUtil.deleteFile(juzhaoPath);
                        showDialog();
                    } else if (resultInfo.getErrno() == 0) {
                        //删除视频截图文件
                        FilesUtil.deleteFile(juzhaoPath);

                        Toast.makeText(mContext, resultInfo.getErr(), Toast.LENGTH_SHORT).show();
                        finish();
                    } else {
                        Toast.makeText(mContext, resultInfo.getErr(), Toast.LENGTH_SHORT).show();
                    }
                }
            }

        });
    }

    private void showDialog() {
        // Shows the release dialog for 2000 ms. A trimmed-video post then asks about keeping the
        // file; every other post sets RESULT_OK, posts a sticky "refresh" event so a subscriber
        // registered later still gets it, and finishes.
        final ReleaseDialog releaseDialog = new ReleaseDialog(mContext, R.style.ReleaseCustomDialog);
        releaseDialog.show();
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                releaseDialog.dismiss();
                if (isAliChose.equals("chose")) {
                    saveDialog();
                } else {
                    setResult(Activity.RESULT_OK);
                    // 发布成功后，刷新最新消息列表
                    EventBus.getDefault().postSticky(new MessageEvent("refresh"));
                    finish();
                }
            }
        }, 2000);
    }

    //弹出对话框，提示是否保存
    private void saveDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("提示");
        builder.setMessage("需要备份视频到本地吗?");
        // Keeping the video leaves videopath on disk and finishes with the same result and refresh
        // event as showDialog.
        builder.setPositiveButton("保存",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        dialog.dismiss();
                        setResult(Activity.RESULT_OK);
                        // 发布成功后，刷新最新消息列表
                        EventBus.getDefault().postSticky(new MessageEvent("refresh"));
                        finish();
                    }
                });
        builder.setNegativeButton("不保存", new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int whichButton) {
                // The screen finishes only when FilesUtil.deleteFile reports true for the video
                // file.
                if (FilesUtil.deleteFile(videopath)) {
                    dialog.dismiss();
                    setResult(Activity.RESULT_OK);
                    // 发布成功后，刷新最新消息列表
                    EventBus.getDefault().postSticky(new MessageEvent("refresh"));
                    finish();
                }
            }
        });
        builder.show();
    }


    /**
     * 选取图片
     */
    public void chooserImage(boolean isChoseImage) {
        // All three media read permissions must be granted before the picker opens. Otherwise
        // PermissionHelper asks, and the picker opens only if it reports success.
        if (XXPermissions.isGranted(mContext, "android.permission.READ_MEDIA_IMAGES",
                "android.permission.READ_MEDIA_AUDIO", "android.permission.READ_MEDIA_VIDEO")) {
            goToChooseImage(isChoseImage);
        } else {
            PermissionHelper.storagePop(mContext, new PermissionHelper.Callback() {
                @Override
                public void callback(boolean success) {
                    if (success) {
                        goToChooseImage(isChoseImage);
                    }
                }
            });
        }

    }

    private void goToChooseImage(boolean isChoseImage) {
        UCrop.Options options = new UCrop.Options();
        //图片格式
        options.setCompressionFormat(Bitmap.CompressFormat.JPEG);
        // Image mode allows up to MAX_COUNT picks, video mode one. The picker's answer comes back
        // to onActivityResult under PickConfig.PICK_REQUEST_CODE.
        int maxSize = isChoseImage ? MAX_COUNT : 1;
        int mode = PickConfig.MODE_MULTIP_PICK;
        int type = isChoseImage ? PickConfig.PICK_TYPE_PIC : PickConfig.PICK_TYPE_VIDEO;

        new PickConfig.Builder(MyNewAQActivity.this)

                .isneedcrop(false)
                .actionBarcolor(Color.parseColor("#E91E63"))
                .statusBarcolor(Color.parseColor("#D81B60"))
                .isneedcamera(true)
                .isSqureCrop(false)
                .setUropOptions(options)
                .maxPickSize(maxSize)
                .spanCount(3)
                .pickMode(mode)
                .pickType(type)
                .isMixChoose(true)
                .setDirectPreview(false)
                .setPaths(list)

                .build();
    }

    /**
     * Scratch value for the extension test in post_attach, overwritten for each entry.
     */
    private String endText;

    private static final int REQUEST_RECORD = 1999;// 视频录制请求代码

    private static final int TOPIC_REQUEST_CODE = 10000;// 主题动态请求代码

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The three request codes are checked one after another, each with its own handling of a
        // missing intent.
        if (requestCode == REQUEST_RECORD) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                // A new recording replaces every earlier attachment, images included.
                list.clear();

                // result_type chooses where path and duration are read from. For 4001, crop_path
                // is used and the duration extra is divided by 1000, e.g. 15500 becomes "15". For
                // 4002, output_path is used and recordTime is taken as it is.
                int type = data.getIntExtra("result_type", 0);
                if (type == 4001) {
                    videopath = data.getStringExtra("crop_path");
                    long durationSeconds = data.getLongExtra("duration", 0) / 1000;
                    duration = durationSeconds + "";
                    Log.e("TAG2345678", duration);
                    isAliChose = "chose";
                    KLog.d("TAGPAHT", "剪切文件路径为 " + videopath + " 时长为 " + duration);

                } else if (type == 4002) {
                    videopath = data.getStringExtra("output_path");
                    try {
                        int recordTime = data.getIntExtra("recordTime", 0);
                        duration = recordTime + "";
                    } catch (Exception e) {

                    }
                    Log.e("TAG23456", duration);
                    KLog.d("TAGPAHT", "录制文件路径为 " + videopath + " 时长为 " + duration);
                    isAliChose = "img";
                }
                list.add(videopath);


                // Grabs a frame from the video and saves it as a bitmap file. That file is the
                // thumbnail post_JZattach later uploads.
                MediaMetadataRetriever media = new MediaMetadataRetriever();
                media.setDataSource(videopath);
                Bitmap bitmap = media.getFrameAtTime();
                try {
                    media.release();
                } catch (Exception e) {

                }
                juzhaoPath = BitmapUtils.saveBitmapFile(bitmap).toString();
                L.d("TAGSAHNGXHUAN", "string=" + juzhaoPath);
                // One slot only, so the grid holds just the video.
                attachAdapter.setCount(1);
                mBtnAddimage.setVisibility(View.GONE);
                mBtnAddVideo.setVisibility(View.GONE);
                mGridview.setVisibility(View.VISIBLE);
                attachAdapter.setList(list);

                attachAdapter.notifyDataSetChanged();
                enableSubmitBtn();

            } else if (resultCode == Activity.RESULT_CANCELED) {
                // 用户取消录制
                Toast.makeText(this, "用户取消录制", Toast.LENGTH_SHORT).show();
            }
        }

        if (requestCode == PickConfig.PICK_REQUEST_CODE) {
            // Picked media never count as a trimmed video, so showDialog will not offer saveDialog
            // for them.
            isAliChose = "";
            if (resultCode == Activity.RESULT_OK && data != null) {
                list.clear();
                // The picker's list replaces the field entirely, and it carries the full selection
                // rather than additions.
                list = data.getStringArrayListExtra("data");
                attachAdapter.setCount(isImg ? MAX_COUNT : 1);
                if (list.size() > 0) {
                    mBtnAddimage.setVisibility(View.GONE);
                    mBtnAddVideo.setVisibility(View.GONE);
                    mGridview.setVisibility(View.VISIBLE);
                    attachAdapter.setList(list);
                    if (attachAdapter.isFull()) {
                        attachAdapter.hideAddButton();
                    } else {
                        attachAdapter.showAddButton();
                    }
                    attachAdapter.notifyDataSetChanged();
                } else {
                    mBtnAddimage.setVisibility(View.VISIBLE);
                    mBtnAddVideo.setVisibility(View.VISIBLE);
                    mGridview.setVisibility(View.GONE);
                }
                enableSubmitBtn();

            } else {
                // 用户取消图片选择
                Toast.makeText(this, "用户取消图片选择", Toast.LENGTH_SHORT).show();
            }
        }

        // Two special ids clear topic_title and each show their own label. Any other id stores
        // topic_name, which post_content then sends as topics.
        if (requestCode == TOPIC_REQUEST_CODE && data != null) {
            String topic_id = data.getStringExtra("topic_id");
            String topic_name = data.getStringExtra("topic_name");
            if (topic_id.equals("-1234")) {
                topic_title = "";
                mTxtTopic.setText(R.string.circle_topic_more);
            } else if (topic_id.equals("-1")) {
                topic_title = "";
                mTxtTopic.setText(R.string.circle_otherorno_topic);

            } else {
                topic_title = topic_name;
                mTxtTopic.setText(getString(R.string.topic_module, topic_name));
            }
        }
    }

    private void enableSubmitBtn() {
        // Needs a trimmed title of at least two characters plus either non-blank content or an
        // attachment, e.g. "Hi" with one image enables the button, while "A" with long content
        // does not.
        boolean hasTitle = mEditTitle.getText().toString().trim().length() >= 2;
        boolean hasBody = mEditContent.getText().toString().trim().length() > 0 || list.size() > 0;
        if (hasTitle & hasBody) {
            mBtnSubmit.setEnabled(true);
        } else {
            mBtnSubmit.setEnabled(false);
        }
    }

    /**
     * 软键盘隐藏
     */
    protected void hideInput() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // peekDecorView can return null when the window has no decor view yet; in that case
        // nothing is hidden.
        View v = getWindow().peekDecorView();
        if (null != v) {
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
    }


    private void gotoAliRecodeActivity() {

        // Camera, then audio, then the media permissions are checked in turn. Each missing one is
        // requested through PermissionHelper, and a refusal stops the chain before the recorder
        // opens.
        if (XXPermissions.isGranted(mContext, "android.permission.CAMERA")) {

            requestAudioPermission();

        } else {
            PermissionHelper.cameraPop(mContext, new PermissionHelper.Callback() {
                @Override
                public void callback(boolean success) {
                    if (success) {
                        requestAudioPermission();
                    }

                }
            });

        }

    }


    private void requestAudioPermission() {
        if (XXPermissions.isGranted(mContext, "android.permission.RECORD_AUDIO")) {

            requestStoragePermission();

        } else {
            PermissionHelper.audioPop(mContext, new PermissionHelper.Callback() {
                @Override
                public void callback(boolean success) {
                    if (success) {
                        requestStoragePermission();
                    }

                }
            });

        }

    }


    private void requestStoragePermission() {
        if (XXPermissions.isGranted(mContext, "android.permission.READ_MEDIA_IMAGES",
                "android.permission.READ_MEDIA_AUDIO", "android.permission.READ_MEDIA_VIDEO")) {

            goToAliyun();

        } else {
            PermissionHelper.storagePop(mContext, new PermissionHelper.Callback() {
                @Override
                public void callback(boolean success) {
                    if (success) {
                        goToAliyun();

                    }

                }
            });

        }

    }

    private void goToAliyun() {
        //启动录制页面
        AliyunVideoRecorder.startRecordForResult(this, REQUEST_RECORD, new AliyunSnapVideoParam.Builder()
                //设置拍摄的分辨率
                .setResolutionMode(resolutionMode)
                //设置拍摄的比例
                .setRatioMode(ratioMode)
                //设置拍摄模式
                .setRecordMode(2)
                .setFilterList(effectDirs)
                //美颜效果默认显示值
                .setBeautyLevel(80)
                .setBeautyStatus(true)
                //默认的摄像头前置后置
                .setCameraType(CameraType.FRONT)
                //设置闪光灯默认的开关
                .setFlashType(FlashType.ON)
                //设置是否需要裁剪
                .setNeedClip(true)
                //单段拍摄时的录制时长上限
                .setMaxDuration(max)
                //单段拍摄时长下限
                .setMinDuration(min)
                //设置拍摄视频的清晰度
                .setVideoQuality(videoQuality)
                .setGop(gop)
                //设置拍摄视频的编码方式
                .setVideoCodec(mVideoCodec)
                .setFrameRate(25)
                //设置拍摄的填充模式
                .setCropMode(VideoDisplayMode.FILL)
                //设置导入素材的排序方式
                .setSortMode(0)
                .build());
    }


    class UploadReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing extra gives -2, which is ignored. 0 stores the uploaded URL and sends the
            // content. -1 keeps the record key so the next submit resumes. -3 reports a missing
            // file. Any other code clears the key, so the next submit uploads again.
            int eventcode = intent.getIntExtra("eventcode", -2);
            if (eventcode == -2) {

            } else if (eventcode == 0) {

                filepathurl = intent.getStringExtra("uploadurl");
                L.d("TAGURL", "TAGURL=" + filepathurl);
                post_content();


            } else if (eventcode == -1) {
                Toast.makeText(context, "上传失败", Toast.LENGTH_SHORT).show();
                recoderKey = intent.getStringExtra("recordkey");
                pDialog.dismiss();
            } else if (eventcode == -3) {
                Toast.makeText(context, "文件不存在", Toast.LENGTH_SHORT).show();
                pDialog.dismiss();
            } else {
                Toast.makeText(context, "上传失败", Toast.LENGTH_SHORT).show();
                recoderKey = "";
                pDialog.dismiss();
            }

        }

    }


}
