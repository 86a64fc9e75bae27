/*
 * Lets a logged-in user write an answer to the question whose id arrives in the launching intent,
 * optionally with up to twelve picked images or one recorded video, and posts it to the server.
 * Picker and recorder results land in onActivityResult, which fills the shared path list and
 * toggles the add buttons, the grid and the submit button. On submit, images go up in one
 * multipart request before post_content sends the answer. For a video, post_JZattach uploads the
 * saved first frame while uploadFile hands the video to an app-level background uploader;
 * post_content runs when both the frame URL and the file URL are known. The fields access_key,
 * attacheType, list and pDialog are shared by all of these callbacks.
 */
package com.nornezo.circle.ui.publish;

import android.Manifest;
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
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.aliyun.common.utils.StorageUtils;
import com.aliyun.svideosdk.common.struct.common.AliyunSnapVideoParam;
import com.aliyun.svideosdk.common.struct.common.VideoDisplayMode;
import com.aliyun.svideosdk.common.struct.common.VideoQuality;
import com.aliyun.svideosdk.common.struct.encoder.VideoCodecs;
import com.aliyun.svideosdk.common.struct.recorder.CameraType;
import com.aliyun.svideosdk.common.struct.recorder.FlashType;
import com.galnefen.android.log.KLog;
import com.galnefen.android.photogallery.wq.photo.widget.PickConfig;
import com.galnefen.android.photogallery.yalantis.ucrop.UCrop;
import com.galnefen.android.util.CommonUtil;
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
import com.nornezo.circle.ui.bean.UploadAttachRoot;
import com.nornezo.circle.ui.dialog.ReleaseDialog;
import com.nornezo.circle.ui.main.wxcircle.entity.MessageEvent;
import com.nornezo.circle.ui.main.wxcircle.util.BitmapUtils;
import com.nornezo.circle.ui.main.wxcircle.util.FilesUtil;
import com.nornezo.circle.ui.main.wxcircle.util.L;
import com.nornezo.circle.ui.main.wxcircle.util.SnapCommon;
import com.nornezo.circle.ui.main.wxcircle.view.FixedEditText;
import com.hjq.permissions.XXPermissions;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import okhttp3.Call;

import org.dev.hi_library.aliyunvideo.AliyunVideoRecorder;

public class NewAnswerActivity extends AppCompatActivity {
    /**
     * Matched in onActivityResult to tell the recorder's result apart from the picker's, which
     * uses PickConfig.PICK_REQUEST_CODE.
     */
    private static final int REQUEST_RECORD = 1999;
    /**
     * Used to look up the object registered as "upload_callback", which uploads videos and resumes
     * them by record key.
     */
    private static final YFCircleAplication app = YFCircleAplication.getInstance();

    NoScrollGridView mGridview;
    TextView mBtnAddimage;
    private AttachAdapter attachAdapter;
    private Context mContext;
    /**
     * Local file paths of the chosen attachments. A picker result replaces the list, a recording
     * appends to it, and the adapter's remove action shrinks it.
     */
    private ArrayList<String> list = new ArrayList<>();
    ImageButton mBtnBack, mBtnSubmit;
    FixedEditText mEditContent;
    /**
     * Image limit for the picker and the adapter; video mode uses 1 instead.
     */
    private int MAX_COUNT = 12;
    private ProgressDialog pDialog;
    private String question_id;
    /**
     * Set by the add-image and add-video buttons, and read when a picker result sets the adapter's
     * capacity.
     */
    private boolean isImg = true;
    /**
     * MD5 of the auth token plus the current time, computed once per screen in initViews. The same
     * key is sent with every attachment request and with the answer post.
     */
    private String access_key = "";
    /**
     * Set by post_attach to "image" or "video" from the files it examines, and read by
     * post_content to decide which extra parameters to send; it stays empty when nothing has been
     * attached.
     */
    private String attacheType = "";
    /**
     * 30 minutes in milliseconds, which is 1,800,000. A video of exactly this length is already
     * rejected, because post_attach tests with >=.
     */
    private long MAX_TIME = 30 * 60 * 1000;
    /**
     * 3,000 ms. Because post_attach tests with <=, a clip of exactly 3 seconds is also rejected as
     * too short.
     */
    private long MIN_TIME = 3 * 1000;
    private TextView mBtnAddVideo;
    private String videopath = "";
    /**
     * File path of the first-frame bitmap saved after recording. post_JZattach uploads it, and it
     * is deleted once the answer post returns errno 1 or 0.
     */
    private String juzhaoPath = "";
    /**
     * Null until the frame upload's response is parsed. UploadReceiver checks it for null to
     * decide whether it may post the answer itself.
     */
    private String vodvframeUrl;


    /**
     * Video length in whole seconds as text. For a 4001 result of 15,600 ms, integer division
     * gives "15".
     */
    private String duration = "";
    /**
     * Empty until UploadReceiver gets event 0 with the uploaded file's URL. post_JZattach checks
     * it to learn whether the video half has already finished.
     */
    private String filepathurl = "";

    /**
     * Must run after the views are found in onCreate and before bindListeners, which attaches a
     * listener to the adapter created here. It assumes the launching intent carries extras with an
     * "id" string.
     */
    private void initViews() {
        access_key = EncryptionUtils.md5(new YFUtils().getAuthToken() + System.currentTimeMillis());
        mContext = this;
        question_id = getIntent().getExtras().getString("id");

        attachAdapter = new AttachAdapter(mContext);
        attachAdapter.setCount(MAX_COUNT);
        mGridview.setAdapter(attachAdapter);


        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.nornezo.circle.uploadresult");

        myReceiver = new UploadReceiver();
        // With RECEIVER_NOT_EXPORTED, other apps cannot deliver this action to the receiver.
        // onDestroy unregisters it.
        registerReceiver(myReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
    }

    private void bindListeners() {
        mBtnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                finish();
            }
        });

        mBtnAddimage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isImg = true;
                // All three media-read permissions must be granted before the picker opens.
                // Otherwise the helper's prompt opens it only when it reports success.
                if (XXPermissions.isGranted(mContext, "android.permission.READ_MEDIA_IMAGES",
                        "android.permission.READ_MEDIA_AUDIO", "android.permission.READ_MEDIA_VIDEO")){
                    chooserImage(true);
                }else{
                    PermissionHelper.storagePop(mContext, new PermissionHelper.Callback() {
                        @Override
                        public void callback(boolean isSuccess) {
                            if (isSuccess){
                                chooserImage(true);
                            }
                        }
                    });
                }

            }
        });

        mBtnAddVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Marks video mode before the permission chain starts. Only a later picker result
                // reads this flag.
                isImg = false;

                gotoAliRecodeActivity();

            }
        });

        attachAdapter.setOnItemClick(new AttachAdapter.OnItemClick() {
            @Override
            public void onClick(String type, int position) {
                // The grid's add tile opens the picker in image mode. The capacity it ends with is
                // still chosen from isImg when the result arrives.
                if (type.equals("add")) {
                    chooserImage(true);
                } else if (type.equals("remove")) {
                    // After a removal, a non-empty list keeps the grid and updates the add tile
                    // from the adapter's fullness. An empty list brings back both add buttons and
                    // clears recoderKey, so the next submit does not try to resume an upload for a
                    // file that was removed.
                    list.remove(position);
                    if (list.size()>0){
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
                    }else{
                        mBtnAddimage.setVisibility(View.VISIBLE);
                        mBtnAddVideo.setVisibility(View.VISIBLE);
                        mGridview.setVisibility(View.GONE);

                        recoderKey="";
                    }


                    // Removing the last attachment can disable submit if the text is shorter than
                    // two characters.
                    enableSubmitBtn();
                }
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
                // Re-evaluates submit after every edit; the rule lives in enableSubmitBtn.
                enableSubmitBtn();
            }
        });


        mBtnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // If the user is not logged in, the click does nothing here.
                if (new YFUtils().isLogin(mContext)) {
                    // Every upload or post callback that ends the flow dismisses this dialog,
                    // whether it succeeds or fails.
                    pDialog = ProgressDialog.show(mContext, null, getString(R.string.waiting_to_response));
                    if (list.size() > 0) {
                        // recoderKey is set only by UploadReceiver after a failed background
                        // upload (event -1). A resume result of -1 means the upload cannot be
                        // resumed, so the whole attachment flow starts again.
                        if (!TextUtils.isEmpty(recoderKey)) {
                            UploadCallback callback = (UploadCallback) app.getCallback("upload_callback");
                            if (callback!=null) {
                                if (callback.resumeUploadFileByRecordKey(recoderKey) == -1) {
                                    post_attach();
                                }
                            }
                        }else{
                            post_attach();
                        }
                    } else {

                        // A text-only answer skips every upload step.
                        post_content();
                    }
                }
            }
        });
    }

    /**
     * Uploads the saved video frame. It first clears both URL fields, so the answer is posted only
     * after the frame and the file from this submit have both come back. Whichever of this
     * response and UploadReceiver's event 0 arrives second calls post_content.
     */
    private void post_JZattach(){
        vodvframeUrl = null;
        filepathurl = "";
        Map<String, String> params = new HashMap<String, String>();
        params.put("id", "vodvframe");
        params.put("attach_access_key", access_key);
        params.put("access_token", new YFUtils().getAuthToken());
        ArrayList<HttpUtils.FileObject> fless = new ArrayList<HttpUtils.FileObject>();


        // In video mode the list holds one path, so the part name here is "qqfile".
        String tag = list.size() == 1 ? "qqfile" : "qqfile[]";
        String imageName = juzhaoPath.substring(juzhaoPath.lastIndexOf("/") + 1);
        File imageFile = new File(juzhaoPath);
        fless.add(new HttpUtils.FileObject(tag, imageName, imageFile));
        String url = ConstantEntity.publish_single_attach_url;
        HttpUtils.postFile(mContext, url, params, fless, new com.zhy.http.okhttp.callback.StringCallback() {

            @Override
            public void onResponse(String response, int id) {
                if (JsonUtils.IsJSONObject(response)) {
                    UploadAttachRoot uploadAttachRoot = JsonUtils.parseJSONObject(response, UploadAttachRoot.class);
                    vodvframeUrl=uploadAttachRoot.getRsm().getVodvframe();
                    L.iJsonFormat("TAGPAHT", "response=" + response);
                    // A non-empty file URL means the background video upload finished first, so
                    // this response is the one that posts the answer.
                    if (!TextUtils.isEmpty(filepathurl)) {
                        post_content();
                    }
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                pDialog.dismiss();
                Toast.makeText(mContext, "上传失败", Toast.LENGTH_SHORT).show();
            }
        });
    }


    /**
     * Sorts each path by its last three characters, lowercased. "a.JPEG" gives "peg", which counts
     * as an image, and "b.mp4" gives "mp4", which counts as a video. Each path needs at least
     * three characters for the substring call.
     */
    private void post_attach() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("id", "answer");
        params.put("attach_access_key", access_key);
        params.put("access_token", new YFUtils().getAuthToken());
        ArrayList<HttpUtils.FileObject> fless = new ArrayList<HttpUtils.FileObject>();


        for (int i = 0; i < list.size(); i++) {
            endText = list.get(i).substring(list.get(i).length() - 3, list.get(i).length()).toLowerCase(Locale.ROOT);
            if (endText.equals("jpg") || endText.equals("png") || endText.equals("peg") || endText.equals("gif") || endText.equals("bmp")) {
                attacheType = "image";
                // The multipart part name and the endpoint both depend on the count. One file uses
                // "qqfile" and the single-attach URL; two or more use "qqfile[]" and the
                // multi-attach URL.
                String tag = list.size() == 1 ? "qqfile" : "qqfile[]";
                String imageName = list.get(i).substring(list.get(i).lastIndexOf("/") + 1);
                File imageFile = new File(list.get(i));
                fless.add(new HttpUtils.FileObject(tag, imageName, imageFile));
            } else {
                attacheType = "video";
                // The play time is compared with the millisecond limits. Either failure ends the
                // submit and dismisses the progress dialog.
                long playTime = VideoUtils.getPlayTime(list.get(i));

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

                // For a video, the saved first-frame image goes up separately for vodvframe. The
                // video itself goes through the background upload, whose result arrives in
                // UploadReceiver, so no attach request is sent for it here.
                post_JZattach();
                // Returning at the first video means the multipart request below is not sent in
                // that case.
                uploadFile(list.get(i));
                return;

            }
        }

        String url = list.size() == 1 ? ConstantEntity.publish_single_attach_url : ConstantEntity.publish_multi_attach_url;

        HttpUtils.postFile(mContext, url, params, fless, new com.zhy.http.okhttp.callback.StringCallback() {

            @Override
            public void onError(Call call, Exception e, int i) {
                e.printStackTrace();
                pDialog.dismiss();
            }

            @Override
            public void onResponse(String response, int i) {

                if (JsonUtils.IsJSONObject(response)) {
                    UploadAttachRoot uploadAttachRoot = JsonUtils.parseJSONObject(response, UploadAttachRoot.class);

                    // Only errno 1 moves on to posting the answer. Any other errno shows the
                    // server's message and ends the submit.
                    if (uploadAttachRoot.getErrno() == 1) {
                        post_content();

                    } else {
                        pDialog.dismiss();
                        Toast.makeText(mContext, uploadAttachRoot.getErr(), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // A response that is not JSON ends the submit without a message.
                    pDialog.dismiss();
                }
            }
        });
    }


    /**
     * 发布回答
     */

    private void post_content() {
        // Sends the answer text. When attachments exist, it also sends the shared access key and
        // the type, so the server receives the same key that the uploads used.
        Map<String, String> params = new HashMap<String, String>();
        params.put("question_id", question_id);
        params.put("answer_content", mEditContent.getContentText("："));
        params.put("access_token", new YFUtils().getAuthToken());
        if (list.size() > 0) {
            params.put("attach_access_key", access_key);
            params.put("attach_type", attacheType);
        }

        // The video fields are the frame URL from post_JZattach, the file URL from UploadReceiver
        // and the duration in seconds taken from the recorder result.
        if (attacheType.equals("video")) {
            params.put("vodvframe", vodvframeUrl);
            params.put("filepath", filepathurl);
            params.put("duration", duration);
        }

        HttpUtils.post(ConstantEntity.publish_answer_url, params, new com.zhy.http.okhttp.callback.StringCallback() {

            @Override
            public void onError(Call call, Exception e, int i) {
                pDialog.dismiss();

            }

            @Override
            public void onResponse(String response, int i) {
                pDialog.dismiss();
                if (JsonUtils.IsJSONObject(response)) {
                    ResultInfo resultHomePageDataInfo = JsonUtils.parseJSONObject(response, ResultInfo.class);

                    // On errno 1 the frame file is deleted and the success dialog is shown. On
                    // errno 0 it is deleted and the screen closes with the server's message. Any
                    // other errno only shows the message and keeps the screen open for another
                    // try.
                    if (resultHomePageDataInfo.getErrno() == 1) {
                        FilesUtil.deleteFile(juzhaoPath);
                        showDialog();
                    } else if (resultHomePageDataInfo.getErrno() == 0) {
                        FilesUtil.deleteFile(juzhaoPath);
                        Toast.makeText(mContext, resultHomePageDataInfo.getErr(), Toast.LENGTH_SHORT).show();
                        finish();
                    } else {
                        Toast.makeText(mContext, resultHomePageDataInfo.getErr(), Toast.LENGTH_SHORT).show();

                    }

                }
            }
        });
    }

    /**
     * 成功时调出的dialog
     */

    private void showDialog() {

        // Shows the success dialog for 2,000 ms. After that, a video taken from the recorder's
        // 4001 result ("chose") leads to the keep-or-delete prompt; everything else closes
        // straight away.
        final ReleaseDialog dialog = new ReleaseDialog(mContext, R.style.ReleaseCustomDialog);
        dialog.show();
        new Handler().postDelayed(new Runnable() {
            public void run() {
                dialog.dismiss();



                if (isAliChose.equals("chose")){
                    saveDialog();
                }else{
                    NewAnswerActivity.this.setResult(Activity.RESULT_OK);
                    // The event is sticky, so a subscriber that registers after this screen
                    // finishes still receives "refresh".
                    EventBus.getDefault().postSticky(new MessageEvent("refresh"));
                    finish();
                }

            }
        }, 2000);

    }


    private void saveDialog() {


        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        builder.setTitle("提示");

        builder.setMessage("需要备份视频到本地吗?");

        // Keeping the video only closes the screen and leaves the recorded file where it is.
        builder.setPositiveButton("保存", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
                NewAnswerActivity.this.setResult(Activity.RESULT_OK);
                EventBus.getDefault().postSticky(new MessageEvent("refresh"));
                finish();
            }
        });

        builder.setNegativeButton("不保存", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // The screen closes only when deleteFile reports success; otherwise the prompt
                // stays on screen.
                if (FilesUtil.deleteFile(videopath)) {
                    dialogInterface.dismiss();
                    NewAnswerActivity.this.setResult(Activity.RESULT_OK);
                    EventBus.getDefault().postSticky(new MessageEvent("refresh"));
                    finish();
                }

            }
        });

        builder.show();

    }



    /**
     * Opens the gallery picker; its result comes back to onActivityResult under
     * PickConfig.PICK_REQUEST_CODE. The current list is passed as preselected paths, and the limit
     * is 12 for images or 1 for video.
     */
    public void chooserImage(boolean isImage) {
        UCrop.Options options = new UCrop.Options();
        options.setCompressionFormat(Bitmap.CompressFormat.JPEG);
        int maxCount = isImage ? MAX_COUNT : 1;
        int pickMode = PickConfig.MODE_MULTIP_PICK;
        int pickType = isImage ? PickConfig.PICK_TYPE_PIC : PickConfig.PICK_TYPE_VIDEO;
        new PickConfig.Builder(this)
                .isneedcrop(false)
                .actionBarcolor(Color.parseColor("#E91E63"))
                .statusBarcolor(Color.parseColor("#D81B60"))
                .isneedcamera(true)//是否需要相机
                .isSqureCrop(false)//是否正方形裁剪
                .setUropOptions(options)
                .maxPickSize(maxCount)//照片最大数
                .spanCount(3)//每行多少照片
                .pickMode(pickMode)
                .pickType(pickType)
                .isMixChoose(false)
                .setDirectPreview(false)
                .setPaths(list)
                .build();
    }

    private boolean filterAssetsCopyCompleted = false;
    private String[] effectDirs;

    /**
     * Builds the recorder's filter list from the cached "filter" folder. Slot 0 is null and slots
     * 1..n hold folder paths, so three folders give an array of length 4. A missing or empty
     * folder leaves effectDirs unchanged.
     */
    private void initAssetPath() {

        String cacheDir = StorageUtils.getCacheDirectory(this).getAbsolutePath() + File.separator + "AliyunDemo" + File.separator;

        File filterFile = new File(new File(cacheDir), "filter");
        String[] filterAssets = filterFile.list();
        if (filterAssets == null || filterAssets.length == 0) {
            return;
        }
        effectDirs = new String[filterAssets.length + 1];
        effectDirs[0] = null;
        for (int i = 0; i < filterAssets.length; i++) {
            effectDirs[i + 1] = filterFile.getPath() + "/" + filterAssets[i];
        }
    }

    /**
     * Copies the assets on the thread pool. Setting the flag and rebuilding the filter paths
     * happen in onPostExecute, on the main thread, after the copy has finished.
     */
    private void copyFilterAssets() {
        new AsyncTask<Object, Integer, Object>() {

            @Override
            protected Object doInBackground(Object[] objects) {
                SnapCommon.copyAll(NewAnswerActivity.this);
                return null;
            }

            @Override
            protected void onPostExecute(Object o) {
                filterAssetsCopyCompleted = true;
                initAssetPath();
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Requests camera, then audio, then media storage, one after another. Each step moves on only
     * when its permission is granted or the helper's prompt reports success, and only the last
     * step opens the recorder.
     */
    private void gotoAliRecodeActivity() {
        if (XXPermissions.isGranted(mContext, Manifest.permission.CAMERA)) {
            requestAudioPermission();
        } else {
            PermissionHelper.cameraPop(mContext, new PermissionHelper.Callback() {
                @Override
                public void callback(boolean isSuccess) {
                    if (isSuccess) {
                        requestAudioPermission();
                    }
                }
            });
        }
    }

    private void requestAudioPermission() {
        if (XXPermissions.isGranted(mContext, Manifest.permission.RECORD_AUDIO)) {
            requestStoragePermission();
        } else {
            PermissionHelper.audioPop(mContext, new PermissionHelper.Callback() {
                @Override
                public void callback(boolean isSuccess) {
                    if (isSuccess) {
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
                public void callback(boolean isSuccess) {
                    if (isSuccess) {
                        goToAliyun();
                    }
                }
            });
        }
    }

    /**
     * Starts the recorder with the settings below. It reports back through REQUEST_RECORD with a
     * result_type of 4001 or 4002.
     */
    private void goToAliyun() {
        AliyunVideoRecorder.startRecordForResult(this, REQUEST_RECORD, new AliyunSnapVideoParam.Builder()
                .setResolutionMode(resolutionMode)
                .setRatioMode(ratioMode)
                .setRecordMode(2)
                //设置滤镜
                .setFilterList(effectDirs)
                //设置美颜强度
                .setBeautyLevel(80)
                //开启美颜
                .setBeautyStatus(true)
                //设置镜头位置
                .setCameraType(CameraType.FRONT)
                //设置闪光灯状态
                .setFlashType(FlashType.ON)
                //设置是否需要编辑页裁剪功能
                .setNeedClip(true)
                //设置最大拍摄时间
                .setMaxDuration(max)
                //设置最小拍摄时间
                .setMinDuration(min)
                //设置视频质量
                .setVideoQuality(videoQuality)
                .setGop(gop)
                .setVideoCodec(mVideoCodec)
                .setFrameRate(25)
                .setCropMode(VideoDisplayMode.FILL)
                .setSortMode(0)
                .build());
    }

    private final int resolutionMode = 1;
    private final int ratioMode = 2;
    /**
     * Recorder limits in milliseconds: 30,000 ms maximum and 2,000 ms minimum. A 2.5 s recording
     * passes the recorder but is stopped by MIN_TIME (3,000 ms) in post_attach.
     */
    private final int max = 30 * 1000;
    private final int min = 2 * 1000;
    private final VideoQuality videoQuality = VideoQuality.HD;
    private final int gop = 5;
    private final VideoCodecs mVideoCodec = VideoCodecs.H264_SOFT_OPENH264;



    /**
     * Null until a failed upload stores one; TextUtils.isEmpty treats null and "" alike.
     */
    private String recoderKey;
    /**
     * Holds the extension of the path post_attach is currently examining.
     */
    private String endText;


    /**
     * "chose" after a 4001 recorder result, "img" after a 4002 result, and "" after any picker
     * result. showDialog offers to keep the video only for "chose".
     */
    private String isAliChose = "";
    private UploadReceiver myReceiver;


    /**
     * Hands the video to the app-level uploader with the shared access key and the "answer" id.
     * Its outcome comes back through the "com.nornezo.circle.uploadresult" broadcast. If no
     * callback is registered, nothing is uploaded.
     */
    public void uploadFile(String path) {
        UploadCallback callback = (UploadCallback) app.getCallback("upload_callback");
        if (callback != null) {
            callback.uploadFile(path, access_key, "answer", true);
        }
    }


    /**
     * The views must be found before initViews and bindListeners use them. Submit starts disabled
     * until text or an attachment enables it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        setContentView(R.layout.activity_new_answer_page);
        mBtnBack = (ImageButton) findViewById(R.id.newanswer_btn_back);
        mBtnSubmit = (ImageButton) findViewById(R.id.newanswer_btn_submit);
        mEditContent = (FixedEditText) findViewById(R.id.newanswer_edit_content);
        mEditContent.setFixText("回复内容：",R.color.gray_222);
        mEditContent.setEdtHint("回复内容：","说说你知道的..");
        mBtnAddimage =  findViewById(R.id.newanswer_btn_addimage);
        mBtnAddVideo = findViewById(R.id.newanswer_btn_addvideo);
        mGridview = findViewById(R.id.newanswer_nsgridview);
        mBtnSubmit.setEnabled(false);
        initViews();
        bindListeners();


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (myReceiver != null) {
            unregisterReceiver(myReceiver);
        }
    }


    /**
     * Inner class, so it reads and writes the activity's upload fields directly.
     */
    class UploadReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // -2 is the default when the intent carries no eventcode, and such broadcasts are
            // ignored. 0 means the background upload finished, and the answer is posted with the
            // returned file URL once the frame URL is also known.
            int myEvent = intent.getIntExtra("eventcode", -2);
            if (myEvent != -2) {
                if (myEvent == 0) {
                    filepathurl=intent.getStringExtra("uploadurl");

                    L.d("TAGURL","TAGURL="+filepathurl);
                    // If the frame URL is still null, post_JZattach's response will call
                    // post_content once it arrives.
                    if (vodvframeUrl != null) {
                        post_content();
                    }

                } else if (myEvent == -1) {
                    Toast.makeText(context, "上传失败", Toast.LENGTH_SHORT).show();
                    // Storing the record key lets the next submit try to resume this upload
                    // instead of starting over.
                    recoderKey = intent.getStringExtra("recordkey");
                    pDialog.dismiss();
                } else if (myEvent == -3) {
                    Toast.makeText(context, "文件不存在", Toast.LENGTH_SHORT).show();
                    pDialog.dismiss();
                }else{
                    Toast.makeText(context, "上传失败", Toast.LENGTH_SHORT).show();
                    pDialog.dismiss();
                }
            }
        }
    }

    /**
     * Handles both the recorder's result and the picker's. In both cases the attachment views and
     * the submit button are updated to match the new list.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_RECORD) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                int resultType = data.getIntExtra("result_type", 0);
                if (resultType == 4001) {
                    // For 4001 the duration extra is in milliseconds and is stored as whole
                    // seconds; for 4002 the duration is read from the file itself.
                    videopath = data.getStringExtra("crop_path");
                    long duration = data.getLongExtra("duration", 0);
                    this.duration = duration / 1000 + "";
                    KLog.d("TAGPAHT", "剪切文件路径为 " + videopath + " 时长为 " + this.duration);
                    isAliChose = "chose";
                } else if (resultType == 4002) {
                    videopath = data.getStringExtra("output_path");
                    this.duration = "" + CommonUtil.getVideoDurationByPath(this, videopath);
                    isAliChose = "img";
                }


                // A recording is added to the list, and the adapter capacity drops to 1 so no
                // second item can be added.
                list.add(videopath);
                attachAdapter.setCount(1);

                // Saves a frame of the new video as a bitmap file, which post_JZattach later
                // uploads as the cover image.
                MediaMetadataRetriever media = new MediaMetadataRetriever();
                media.setDataSource(videopath);
                juzhaoPath = BitmapUtils.saveBitmapFile(media.getFrameAtTime()).toString();
                try {
                    media.release();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                L.d("TAGSAHNGXHUAN","string="+juzhaoPath);

                mBtnAddimage.setVisibility(View.GONE);
                mBtnAddVideo.setVisibility(View.GONE);
                mGridview.setVisibility(View.VISIBLE);
                attachAdapter.setList(list);
                attachAdapter.notifyDataSetChanged();

                enableSubmitBtn();

            }else if (resultCode == Activity.RESULT_CANCELED){
                Toast.makeText(this, "用户取消录制", Toast.LENGTH_SHORT).show();
            }
        }

        if (requestCode == PickConfig.PICK_REQUEST_CODE) {
            // Clearing the flag means a later success does not offer the video-save prompt.
            isAliChose = "";
            if (resultCode == RESULT_OK && data != null) {
                list.clear();
                // The picker's list replaces the old one instead of adding to it.
                list = data.getStringArrayListExtra("data");
                // isImg is false once the video button has been used, until the add-image button
                // is used again; false limits the adapter to one entry.
                attachAdapter.setCount(isImg ? MAX_COUNT : 1);
                if (list.size()>0){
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
                }else{
                    mBtnAddimage.setVisibility(View.VISIBLE);
                    mBtnAddVideo.setVisibility(View.VISIBLE);
                    mGridview.setVisibility(View.GONE);
                }

                enableSubmitBtn();
            }else {
                // Any non-OK or empty picker result leaves the previous list untouched.
                Toast.makeText(this, "用户取消图片选择", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Submit is enabled when the text has at least two characters or the list has at least one
     * entry. Text "a" with no attachments disables it; empty text with one image enables it.
     */
    private void enableSubmitBtn() {
        if (mEditContent.getContentText("：").length() < 2 && list.size() <= 0) {
            mBtnSubmit.setEnabled(false);
        } else {
            mBtnSubmit.setEnabled(true);
        }
    }
}
