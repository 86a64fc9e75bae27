/*
 * Lets the user write a question or an article, optionally with up to twelve images or one video,
 * and publish it. Intent extras pick question or article mode and supply the topic. The media
 * picker and topic screens report back through onActivityResult, which refills the attachment list
 * and the topic title. On submit, images go by multipart POST and videos go through a shared
 * upload callback whose outcome arrives as a broadcast; both paths end in post_content. The
 * progress dialog opened on submit stays up until whichever step ends that chain dismisses it.
 */
package com.nornezo.circle.ui.publish;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.galnefen.android.photogallery.wq.photo.widget.PickConfig;
import com.galnefen.android.photogallery.yalantis.ucrop.UCrop;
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
import com.nornezo.circle.ui.topic.SelectTopicActivity;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Locale;

import okhttp3.Call;

public class NewAQActivity extends AppCompatActivity {
    EditText mEditTitle, mEditContent;
    TextView mBtnAddimage, mBtnAddVideo;
    ImageButton mBtnBack, mBtnSubmit;
    TextView mTxtTitle, mTxtTopic;
    NoScrollGridView mGridview;
    private AttachAdapter attachAdapter;
    /**
     * isQuestion selects question or article wording, parameter names and URLs; isCircle means the
     * screen was opened from a circle, which changes the topic label and where the topic picker
     * gets its circle id.
     */
    private boolean isQuestion = false, isCircle = false;
    private static final YFCircleAplication app = YFCircleAplication.getInstance();
    /**
     * Local file paths of the chosen attachments; its size drives the submit check, the single or
     * multi upload choice and whether attach_type is sent.
     */
    private ArrayList<String> list = new ArrayList<String>();
    private static final int TOPIC_REQUEST_CODE = 10000;
    /**
     * Image limit passed to the picker and the adapter; video mode uses 1 instead.
     */
    private int MAX_COUNT = 12;
    private TopicInfo info;
    private ProgressDialog pDialog;

    private Context mContext;
    private String topic_title = "";
    /**
     * Assigned per file inside post_attach, so with mixed files it holds the type of the last one
     * classified; sent as attach_type.
     */
    private String attacheType = "";
    /**
     * Built once in initViews and sent with every attachment upload and with the content post of
     * this screen.
     */
    private String access_key;
    private boolean isImg = true;
    private long MAX_TIME = 1800000;//超过时间限制(30分钟)的视频停止上传
    /**
     * Lower bound for video length; a length equal to either bound is rejected, since both checks
     * in post_attach include equality.
     */
    private long MIN_TIME = 3000;
    /**
     * Record key of a failed background upload; while it is set, the next submit tries to resume
     * that upload instead of starting over.
     */
    private String recoderKey;
    private UploadReceiver myReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_aq_page);
        mBtnBack = (ImageButton) findViewById(R.id.newaq_btn_back);
        mTxtTitle = (TextView) findViewById(R.id.newaq_txt_title);
        mBtnSubmit = (ImageButton) findViewById(R.id.newaq_btn_submit);
        mEditTitle = (EditText) findViewById(R.id.newaq_edit_title);
        mEditContent = (EditText) findViewById(R.id.newaq_edit_content);
        mBtnAddimage = (TextView) findViewById(R.id.newaq_btn_addimage);
        mBtnAddVideo = (TextView) findViewById(R.id.newaq_btn_addvideo);
        mGridview = (NoScrollGridView) findViewById(R.id.newaq_nsgridview);
        mTxtTopic = (TextView) findViewById(R.id.newaq_txt_topic);
        // Starts disabled; enableSubmitBtn turns it on once the title and body or attachment rules
        // hold.
        mBtnSubmit.setEnabled(false);
        initViews();
        bindListeners();

    }

    private void initViews() {
        // MD5 of the auth token plus the current millisecond time, so each opening of this screen
        // gets a different key.
        access_key =EncryptionUtils.md5(new YFUtils().getAuthToken() + System.currentTimeMillis());
        mContext = this;
        // The extras bundle must exist and carry info, because info is dereferenced below on both
        // branches.
        isQuestion = getIntent().getExtras().getBoolean("isQuestion");
        isCircle = getIntent().getExtras().getBoolean("fromCircle");
        info = (TopicInfo) getIntent().getExtras().getSerializable("info");
        if (isQuestion) {
            mTxtTitle.setText(R.string.add_question);
            mEditTitle.setHint(R.string.question_edit_title_hint);
            mEditContent.setHint(R.string.question_edit_content_hint);
        } else {
            mTxtTitle.setText(R.string.article);
            mEditTitle.setHint(R.string.article_edit_title_hint);
            mEditContent.setHint(R.string.article_edit_content_hint);
        }
        // From a circle the label shows a generic prompt rather than a topic name, while
        // topic_title still starts as the passed topic.
        if (isCircle) {
            mTxtTopic.setText(R.string.circle_topic_more);
            topic_title = info.getTopic_title();
        } else {
            if (info.getTopic_title() != null) {
                mTxtTopic.setText(getString(R.string.topic_module, info.getTopic_title()));
            }
            topic_title = info.getTopic_title();
        }
        attachAdapter = new AttachAdapter(mContext);
        mGridview.setAdapter(attachAdapter);
        IntentFilter filter = new IntentFilter();
        // Background upload results arrive on this action; the receiver is unregistered in
        // onDestroy.
        filter.addAction("com.nornezo.circle.uploadresult");
        myReceiver = new UploadReceiver();
        //注册广播接收器
        registerReceiver(myReceiver, filter);
    }

    private void bindListeners() {
        mBtnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        mBtnAddimage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // isImg is read in onActivityResult to set the adapter limit to MAX_COUNT or 1.
                isImg=true;
                chooserImage(true);
            }
        });
        mBtnAddVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isImg=false;
                chooserImage(false);
            }
        });
        attachAdapter.setOnItemClick(new AttachAdapter.OnItemClick() {
            @Override
            public void onClick(String action, int position) {
                // The add tile opens the image picker without setting isImg, so the limit from the
                // last picker result stays in force.
                if (action.equals("add")) {
                    chooserImage(true);
                } else if (action.equals("remove")) {
                    list.remove(position);
                    // The grid or the two add buttons are shown depending on whether anything
                    // remains; emptying the list also drops any pending resume key.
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
                        recoderKey="";
                    }
                    enableSubmitBtn();
                }
            }
        });
        mTxtTopic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The topic picker needs a circle id: from a circle it is the passed topic's own
                // id, otherwise the id from getQuanzi(), and with no quanzi only a toast is shown.
                if (isCircle) {
                    Intent intent = new Intent(NewAQActivity.this,
                            SelectTopicActivity.class);
                    intent.putExtra("circle_id", info.getTopic_id());
                    startActivityForResult(intent, TOPIC_REQUEST_CODE);
                } else {
                    if (info.getQuanzi() == null) {
                        Toast.makeText(mContext, R.string.circle_topic_has_no_circle, Toast.LENGTH_SHORT).show();
                    } else {
                        Intent intent = new Intent(NewAQActivity.this,
                                SelectTopicActivity.class);
                        intent.putExtra("circle_id", info.getQuanzi().getTopic_id());
                        startActivityForResult(intent, TOPIC_REQUEST_CODE);
                    }
                }
            }
        });
        mEditTitle.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                enableSubmitBtn();
            }
        });
        mEditContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                enableSubmitBtn();
            }
        });

        mBtnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog stays up until an upload error, a server reply or a broadcast
                // dismisses it.
                pDialog = ProgressDialog.show(mContext, null, getString(R.string.waiting_to_response));
                if (list.size() > 0) {
                    // With a saved record key the upload is resumed; a result of -1 from the
                    // resume call falls back to a full post_attach, and any other result leaves
                    // the outcome to the broadcast receiver.
                    if (!TextUtils.isEmpty(recoderKey)){
                        UploadCallback callback = (UploadCallback) app.getCallback("upload_callback");
                        if (callback!=null) {
                            int result = callback.resumeUploadFileByRecordKey(recoderKey);
                            if (result == -1) {
                                post_attach();
                            }
                        }
                    }else {
                        post_attach();
                    }
                } else {
                    post_content();
                }
            }
        });
    }
    /**
     * Hands one video to the shared upload callback with this screen's access key and type name;
     * completion is reported by broadcast, not by a return value.
     */
    public void uploadFile(String filePath){
        UploadCallback callback = (UploadCallback) app.getCallback("upload_callback");
        if (callback!=null) {
            callback.uploadFile(filePath, access_key, isQuestion ? "question" : "article", false);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (myReceiver!=null) {
            //注销广播接收器
            unregisterReceiver(myReceiver);
        }
    }

    /**
     * Images are collected for one multipart POST, and each video is length-checked and handed to
     * uploadFile. A video outside the bounds ends the whole submit with a toast, after any earlier
     * videos in the list have already been handed off. If no images were collected, the method
     * returns and publication waits for the UploadReceiver broadcast.
     */
    private void post_attach() {
        Map<String, String> params = new HashMap<>();
        if (isQuestion) {
            params.put("id", "question");
        } else {
            params.put("id", "article");
        }
        params.put("attach_access_key", access_key);
        params.put("access_token", new YFUtils().getAuthToken());
        ArrayList<HttpUtils.FileObject> fileObjects = new ArrayList<HttpUtils.FileObject>();
        for (int i = 0; i < list.size(); i++) {
            // The last three characters, lowercased, are taken as the extension: for
            // /sdcard/DCIM/a.JPEG that is "peg", hence peg in the image list; anything unmatched
            // is treated as video.
            endText = list.get(i).substring(list.get(i).length() - 3, list.get(i).length()).toLowerCase(Locale.ROOT);
            if (endText.equals("jpg") || endText.equals("png") || endText.equals("peg") || endText.equals("gif") || endText.equals("bmp")) {
                attacheType="image";
                // One file uses the field qqfile and several use qqfile[], in step with the single
                // or multi URL chosen below.
                String filename = list.size() == 1 ? "qqfile" : "qqfile[]";
                String name = list.get(i).substring(list.get(i).lastIndexOf("/") + 1);
                File file = new File(list.get(i));
                fileObjects.add(new HttpUtils.FileObject(filename, name, file));
            } else {
                attacheType="video";
                long range = VideoUtils.getPlayTime(list.get(i));
                // A 45-second clip gives 45000, which passes both checks; 3000 or less, or 1800000
                // or more, stops the submit.
                if (range >= MAX_TIME){
                    pDialog.dismiss();
                    Toast.makeText(mContext, "视频时长过长", Toast.LENGTH_SHORT).show();
                    return;
                }else if(range <= MIN_TIME){
                    pDialog.dismiss();
                    Toast.makeText(mContext, "视频时长过短", Toast.LENGTH_SHORT).show();
                    return;
                }else{
                    uploadFile(list.get(i));
                }
            }
        }
        if (fileObjects.isEmpty()) {
            return;
        }
        // Both choices use list.size(), which counts videos too, so one image plus one video goes
        // to the multi URL with field qqfile[].
        String posturl = list.size() == 1 ? ConstantEntity.publish_single_attach_url : ConstantEntity.publish_multi_attach_url;
        HttpUtils.postFile(mContext, posturl, params, fileObjects, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // A failed image upload only closes the dialog, and the user can submit again.
                pDialog.dismiss();
            }

            @Override
            public void onResponse(String response, int id) {
                if (JsonUtils.IsJSONObject(response)) {
                    UploadAttachRoot root = JsonUtils.parseJSONObject(response, UploadAttachRoot.class);
                    // errno 1 means success; the dialog stays open because post_content dismisses
                    // it when its own reply arrives.
                    if (root.getErrno() == 1) {
                        post_content();
                    } else {
                        pDialog.dismiss();
                        Toast.makeText(mContext, root.getErr(), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    pDialog.dismiss();
                }
            }
        });
    }

    /**
     * Extension of the path currently being checked in post_attach.
     */
    private String endText;

    /**
     * Sends title and body under names that depend on the mode, plus the same access key the
     * attachment uploads carried.
     */
    private void post_content() {
        Map<String, String> params = new HashMap<>();
        if (isQuestion) {
            params.put("question_content", mEditTitle.getText().toString().trim());
            params.put("question_detail", mEditContent.getText().toString().trim());
        } else {
            params.put("title", mEditTitle.getText().toString().trim());
            params.put("message", mEditContent.getText().toString().trim());
        }
        params.put("access_token", new YFUtils().getAuthToken());
        // attach_type is sent only when attachments exist.
        if (list.size() > 0) {
            params.put("attach_type", attacheType);
        }
        // An empty topic_title, as left by choosing the -1 entry in the topic picker, falls back
        // to the topic passed in the intent.
        if (TextUtils.isEmpty(topic_title)) {
            params.put("topics", info.getTopic_title());
        } else {
            params.put("topics", topic_title);
        }
        params.put("attach_access_key", access_key);
        String url = isQuestion ? ConstantEntity.publish_question_url : ConstantEntity.publish_article_url;
        HttpUtils.post(url, params, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                pDialog.dismiss();
                Toast.makeText(mContext, "发布失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(String response, int id) {
                // Dismissed first on every reply; a reply that is not JSON ends without a message.
                pDialog.dismiss();
                if (JsonUtils.IsJSONObject(response)) {
                    ResultInfo info = JsonUtils.parseJSONObject(response, ResultInfo.class);
                    if (info.getErrno() == 1) {
                        showDialog();
                    } else {
                        Toast.makeText(mContext, info.getErr(), Toast.LENGTH_SHORT).show();
                    }

                }
            }
        });
    }

    /**
     * Shows the confirmation dialog for 2000 ms, then returns RESULT_OK to the caller and closes.
     */
    private void showDialog() {
        final ReleaseDialog dialog = new ReleaseDialog(mContext, R.style.ReleaseCustomDialog);
        dialog.show();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                dialog.dismiss();
                setResult(RESULT_OK);
                finish();
            }
        }, 2000);
    }

    /**
     * Opens the media picker with up to MAX_COUNT picks for images or 1 for video, passing the
     * current list through setPaths; the result returns to onActivityResult under
     * PickConfig.PICK_REQUEST_CODE.
     */
    public void chooserImage(boolean isImage) {
        UCrop.Options options = new UCrop.Options();
        options.setCompressionFormat(Bitmap.CompressFormat.JPEG);
        int max=1;
        int mode= PickConfig.MODE_MULTIP_PICK;
        int type;
        if (isImage) {
            max = MAX_COUNT;
            type=PickConfig.PICK_TYPE_PIC;
        }else {
            type=PickConfig.PICK_TYPE_VIDEO;
        }
        new PickConfig.Builder(this)
                .isneedcrop(false)
                .actionBarcolor(Color.parseColor("#E91E63"))
                .statusBarcolor(Color.parseColor("#D81B60"))
                .isneedcamera(true)
                .isSqureCrop(false)
                .setUropOptions(options)
                .maxPickSize(max)
                .spanCount(3)
                .pickMode(mode)
                .pickType(type)
                .isMixChoose(true)
                .setDirectPreview(false)
                .setPaths(list)
                .build();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or empty results leave the list, the topic and the buttons as they were.
        if (resultCode != RESULT_OK) return;
        if (data == null) return;
        switch (requestCode) {
            // result of the media picker
            case PickConfig.PICK_REQUEST_CODE:
                list.clear();
                // The returned list replaces the field, so it has to be handed to the adapter
                // again below.
                list = data.getStringArrayListExtra("data");
                attachAdapter.setCount(isImg ? MAX_COUNT :1);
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
                break;
            case TOPIC_REQUEST_CODE:
                String topic_id = data.getStringExtra("topic_id");
                String topic_name = data.getStringExtra("topic_name");
                // The id "-1" clears the chosen title, so post_content falls back to the intent's
                // topic; any other id stores its name as the topic.
                if (topic_id.equals("-1")) {
                    topic_title = "";
                    mTxtTopic.setText(R.string.circle_otherorno_topic);
                } else {
                    topic_title = topic_name;
                    mTxtTopic.setText(getString(R.string.topic_module, topic_name));
                }
                break;
            default:
        }
    }

    private void enableSubmitBtn() {
        // The title needs at least 2 trimmed characters, and the body must be non-blank or an
        // attachment must exist: title "Hi" with one image enables submit, while title "A" with
        // any body disables it.
        boolean enable = mEditTitle.getText().toString().trim().length() >= 2
                &
                ((mEditContent.getText().toString().trim().length() > 0) || (list.size() > 0));
        if (enable) {
            mBtnSubmit.setEnabled(true);
        } else {
            mBtnSubmit.setEnabled(false);
        }
    }

    class UploadReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Extract data included in the Intent
            int eventCode = intent.getIntExtra("eventcode", -2);
            // -2 is the default when the extra is absent, so such broadcasts are ignored.
            if (eventCode != -2) {
                // The background upload finished, so the text is published; the dialog stays up
                // until post_content's reply.
                if (eventCode == 0) {
                    post_content();
                } else if (eventCode == -1) {
                    Toast.makeText(context, "上传失败", Toast.LENGTH_SHORT).show();
                    // The record key is kept so the next submit resumes this upload.
                    recoderKey =intent.getStringExtra("recordkey");
                    pDialog.dismiss();
                }else if (eventCode == -3) {
                    Toast.makeText(context,"文件不存在", Toast.LENGTH_SHORT).show();
                    pDialog.dismiss();
                }else{
                    Toast.makeText(context, "上传失败", Toast.LENGTH_SHORT).show();
                    // Any other code clears the key, so the next submit starts a fresh upload.
                    recoderKey ="";
                    pDialog.dismiss();
                }
            }

        }
    }
}
