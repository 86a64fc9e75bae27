/*
 * Drives a screen for composing a contribution: a required text description, an optional located
 * address, and one attachment kind, which is a list of images, one video or one audio file.
 * onCreate copies the intent extras into fields and then calls initView, initData and initTitleBar
 * in that order, because each of them branches on those fields. The fields type, path, imageList
 * and dataSource record the current attachment, and onActivityResult and the delete handlers
 * rewrite them. On submit in contribute mode, the upload is queued with UploadManager, a short
 * confirmation dialog is shown and the screen finishes. In live mode a progress dialog follows the
 * upload through UploadUIManager, the resulting URLs go back to the caller, and the record keyed
 * by recordKey is then cleaned up.
 */
package com.elnenix.yangfan.ui.activity;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galnefen.android.components.CommonDialog;
import com.galnefen.android.helper.DocumentsHelper;
import com.galnefen.android.http.BaseRespBean;
import com.galnefen.android.http.NameValuePair;
import com.galnefen.android.log.KLog;
import com.galnefen.android.photogallery.wq.photo.widget.PickConfig;
import com.galnefen.android.photogallery.yalantis.ucrop.UCrop;
import com.galnefen.android.task.BackgroudTaskManager;
import com.galnefen.android.util.GalnefenMediaPlayerManager;
import com.galnefen.android.util.DateUtil;
import com.galnefen.android.util.MD5;
import com.galnefen.android.util.NetWorkUtil;
import com.galnefen.android.util.SPUtil;
import com.galnefen.android.util.ToastUtil;
import com.galnefen.android.util.permissionUtils.PermissionHelper;
import com.galnefen.topic.component.UploadDialog;
import com.galnefen.topic.ui.GeneralAudioPlayerView;
import com.nornezo.circle.ui.main.wxcircle.util.SoftKeyboardUtils;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;
import com.elnenix.library.base.BaseActivity;
import com.elnenix.yangfan.AppApplication;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.component.WrapContentGridLayoutManager;
import com.elnenix.yangfan.db.dao.ConfigType;
import com.elnenix.yangfan.db.dao.SettingDao;
import com.elnenix.yangfan.helper.AppDirectoryHelper;
import com.elnenix.yangfan.helper.GotoActivityHelper;
import com.elnenix.yangfan.http.HttpRequestManager;
import com.elnenix.yangfan.http.bean.ContributionBean;
import com.elnenix.yangfan.ui.adapter.ContributeImageAdapter;
import com.elnenix.yangfan.upload.http.CompletionHandler;
import com.elnenix.yangfan.upload.http.bean.UploadDirectBean;
import com.elnenix.yangfan.upload.storage.UpProgressHandler;
import com.elnenix.yangfan.upload.storage.UploadManager;
import com.elnenix.yangfan.upload.storage.UploadUIManager;
import com.elnenix.yangfan.upload.storage.persistent.FileRecordBean;
import com.elnenix.yangfan.upload.storage.persistent.MultiImageRecordBean;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 投稿
 */

public class ContributionEditActivity extends BaseActivity {

    /**
     * Static so that the static getVideoThumbnail can pass it to KLog.e, as saveBitmap also does.
     */
    private static String TAG = "ContributionEditActivity";

    /**
     * Intent extra naming the screen that launched this one; when it equals
     * MY_CONTRIBUTION_ACTIVITY, isDisableEditMode turns the screen read-only.
     */
    public static final String ACTIVITY_FLAG = "activity_flag";

    //来源关键字
    public static final String MY_CONTRIBUTION_ACTIVITY = "MyContributionActivity";
    public static final String MOBILE_TXT = "mobile_txt";
    /**
     * Result extra: exitActivity sets it to false, while the submit-dialog dismissal and
     * gobackLiveDetail set it to true, so the caller can tell whether anything was submitted even
     * though all paths return RESULT_OK.
     */
    public static final String KEY_SUBMIT = "submitted";

    //渠道号
    public static final String KEY_CHANNEL_NO = "key.contribution.chanelno";
    //渠道名称
    public static final String KEY_CHANNEL_NAME = "key.contribution.chanelname";
    //投稿类型
    public static final String KEY_TYPE = "key.contribution.type";
    //投稿文件路径
    public static final String KEY_FILE_PATH = "key.contribution.filepath";
    //投稿文件时长
    public static final String KEY_FILE_DURATION = "key.file.duration";
    //投稿时是否需要转码
    public static final String KEY_NEED_TRANS_CODE = "key.need.trans.code.from";
    //投稿来源判断（录制还是文件选择）
    public static final String KEY_DATA_SOURCE = "key.contribution.datasource";
    //上传多图url
    public static final String KEY_PIC_URL_LIST = "key.contribution.pic.url.list";
    //描述
    public static final String KEY_DESCRIPTION = "contibution_description";
    //地址
    public static final String KEY_ADDRESS = "contribution_address";
    /**
     * Result extra holding the "longitude,latitude" string built in uploadFile; gobackLiveDetail
     * writes it only when an address was resolved.
     */
    public static final String KEY_ADDRESS_COORDINATE = "contribution_address.coordinate";
    //业务类型：投稿、投稿回放，直播
    public static final String KEY_BIZ_MODE = "key.biz.mode";

    //是否弹窗询问保留视频文件
    public static final String KEY_POP_HIT_SAVE_VIDEO_COPY = "key.pop.hit.save.video.copy";

    //上传记录对应的投稿id
    public static final String KEY_UPLOAD_RECORD_CID_KEY = "key.local.record.cid.key";

    //视频上传后的远程url key
    public static final String KEY_UPLOAD_REMOTE_URL = "key.upload.remote.url";

    //视频文件缩略图上传后的url
    public static final String KEY_UPLOAD_THUMB_URL = "key.upload.video.thumburl";

    //投稿文件类型定义：录音
    public static final int CONTRIBUTE_TYPE_AUDIO = 1;
    //投稿文件类型定义：视频
    public static final int CONTRIBUTE_TYPE_VEDIO = 2;
    //投稿文件类型定义：图片
    public static final int CONTRIBUTE_TYPE_IMAGE = 3;
    //根据业务功能(投稿与直播)的差异化处理相关业务
    //投稿流程
    public static final int BIZ_MODE_CONTRIBUTE = 1;
    //投稿回放流程
    public static final int BIZ_MODE_CONTRIBUTE_PLAYBACK = 2;
    //直播流程
    public static final int BIZ_MODE_LIVE = 3;
    //投稿文件选择方式：录制
    public static final int CONTRIBUTE_DATA_SOURCE_RECORD = 1;
    //投稿文件选择方式：文件选择
    public static final int CONTRIBUTE_DATA_SOURCE_FILE = 2;

    public static final int ACTIVITY_REQUEST_CODE_BIND = 102;

    private EditText editText = null;

    private RelativeLayout audioLayout = null;
    private ImageView delAudioIV = null;
    private GeneralAudioPlayerView playerView = null;

    private TextView addressText = null;
    private ImageView addressColse = null;
    private ImageView addressLocationIcon = null;

    private LinearLayout selectLayout = null;
    private ImageView selectImgIV = null;
    private ImageView selectVideoIV = null;
    private ImageView selectAudioIV = null;

    private RecyclerView recyclerView = null;
    private LinearLayoutManager layoutManager = null;

    /**
     * Shows either the image list or a single video tile in the grid; its add and delete switches
     * are flipped by mode, by the image count and by each delete.
     */
    ContributeImageAdapter imageAdapter = null;

    /**
     * The post-submit confirmation dialog; it is set to null after dismissal so that the close
     * link and the delayed auto-dismiss don't both act on it.
     */
    private CommonDialog dialog = null;


    private String activityFlag = "";
    private String contri_address = "";
    private String contri_desc = "";
    private String channelNo = "";
    private String channelName = "";
    /**
     * Local file of the current audio or video attachment; it may be null when the intent lacked
     * the extra, and it is blank after a video delete.
     */
    private String path = "";
    /**
     * Current attachment kind, one of the CONTRIBUTE_TYPE_* values; deleting audio or video falls
     * back to CONTRIBUTE_TYPE_IMAGE, so an image type with an empty list means no attachment.
     */
    private int type = 0;//文件类型
    /**
     * Only CONTRIBUTE_DATA_SOURCE_RECORD makes the back press offer to delete the file, and it
     * picks the wording of the missing-file toast.
     */
    private int dataSource = 0;//投稿来源
    /**
     * Captured from the edit box when submit is tapped, trimmed; it is sent to the upload and
     * returned to the caller in live mode.
     */
    private String des = "";//描述

    /**
     * Holds one of the LOCATION_* constants; updateAddressText renders it, and the address tap is
     * ignored while it is LOCATION_GETTING.
     */
    private int status = 0;
    /**
     * Filled from the geocoded address and zeroed by the close button; with no location,
     * uploadFile sends the coordinate string "0.0,0.0".
     */
    private double longitude = 0;
    private double latitude = 0;
    private double altitude = 0;
    /**
     * Province, city, district and feature name joined with no separator; it is empty unless a
     * lookup succeeded.
     */
    private String address = "";//地址
    private String coordinate = "";
    /**
     * Kept as the string passed in; initAudioPlayUI parses it as a whole number and multiplies by
     * 1000 before handing it to the player.
     */
    private String duration = "";

    /**
     * Chooses the contribute, playback or live flow; the default applies when the intent doesn't
     * set it.
     */
    private int bizMode = BIZ_MODE_CONTRIBUTE;

    /**
     * getStringArrayListExtra returns null when the extra is absent, so every reader of this list
     * checks for null first.
     */
    private ArrayList<String> imageList = new ArrayList<>();

    /**
     * Read-only when replaying a contribution or when opened from MY_CONTRIBUTION_ACTIVITY: the
     * adapter gets no add or delete, the description and address are locked, and the submit button
     * is hidden.
     */
    private boolean isDisableEditMode() {
        if (bizMode == BIZ_MODE_CONTRIBUTE_PLAYBACK || MY_CONTRIBUTION_ACTIVITY.equals(activityFlag)) {
            return true;
        }
        return false;
    }

    /**
     * Live mode allows half the adapter maximum, using integer division: a MAX_COUNT of 9 would
     * give 4 in live mode and 9 elsewhere.
     */
    private int getSelectMaxCount(){
        int selectMaxCount = ContributeImageAdapter.MAX_COUNT;
        if (BIZ_MODE_LIVE == bizMode) {
            selectMaxCount = ContributeImageAdapter.MAX_COUNT/2;
        }
        return selectMaxCount;
    }

    @Override
    protected boolean isTitleAchieveBar() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contribute_edit);

        // getStringExtra returns null for missing keys, so path, duration, activityFlag and the
        // address and description extras can all be null from here on.
        channelNo = getIntent().getStringExtra(KEY_CHANNEL_NO);
        channelName = getIntent().getStringExtra(KEY_CHANNEL_NAME);
        path = getIntent().getStringExtra(KEY_FILE_PATH);
        // When not supplied, the type defaults to audio and the source to recording.
        type = getIntent().getIntExtra(KEY_TYPE, CONTRIBUTE_TYPE_AUDIO);
        dataSource = getIntent().getIntExtra(KEY_DATA_SOURCE, CONTRIBUTE_DATA_SOURCE_RECORD);
        duration = getIntent().getStringExtra(KEY_FILE_DURATION);
        activityFlag = getIntent().getStringExtra(ACTIVITY_FLAG);
        bizMode = getIntent().getIntExtra(KEY_BIZ_MODE, BIZ_MODE_CONTRIBUTE);
        contri_address = getIntent().getStringExtra(KEY_ADDRESS);
        contri_desc = getIntent().getStringExtra(KEY_DESCRIPTION);

        KLog.d("contri_desc=" + contri_desc + "|contri_address=" + contri_address);

        // The picture list is read only for image contributions; for other types imageList stays
        // the empty list from its initializer.
        if (CONTRIBUTE_TYPE_IMAGE == type) {
            KLog.d("多图上传");
            imageList = getIntent().getStringArrayListExtra(KEY_PIC_URL_LIST);
        }
        KLog.d("channelNo:"+channelNo +"channelNanme:"+channelName+" type:"+type);
        KLog.d("path:" + path);

        // initView must run first: initData attaches listeners to the views it finds, and
        // initTitleBar's submit handler reads the edit box.
        initView();
        initData();
        initTitleBar();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pauses the audio preview so it doesn't keep playing while the screen is hidden.
        if (CONTRIBUTE_TYPE_AUDIO == type && playerView != null) {
            playerView.pausePlay();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stops location updates while the screen is not visible; they only restart when the
        // address is tapped again.
        if (locationManager != null && originLocationListener != null) {
            locationManager.removeUpdates(originLocationListener);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //非正常退出或上传失败，做相应的清理操作
        if (!TextUtils.isEmpty(recordKey)) {
            if (BIZ_MODE_LIVE == bizMode) {
                // Passing false removes only the local upload record, with no server deletion
                // request.
                delLiveUploadRecord(recordKey, false);//直播
            }
        }
        if (CONTRIBUTE_TYPE_AUDIO == type && playerView != null) {
            playerView.release();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request code 101 comes from video recording, 102 from audio recording, and
        // PICK_REQUEST_CODE from the image picker; results other than RESULT_OK are ignored.
        if (resultCode == RESULT_OK) {

            switch (requestCode) {

                case 101://视频录制
                    type = CONTRIBUTE_TYPE_VEDIO;
                    if (data == null) {
                        return;
                    }

                    String videoPath = data.getStringExtra("videoPath");
                    String videoDuration = data.getStringExtra("videoDuration");

                    // A non-empty path replaces the attachment with this video: the grid shows the
                    // single video tile, delete is on and add is off, and in live mode the kind
                    // chooser hides because only one attachment kind is allowed.
                    if (!TextUtils.isEmpty(videoPath)) {
                        path = videoPath;
                        duration = videoDuration;
                        dataSource = CONTRIBUTE_DATA_SOURCE_RECORD;
                        recyclerView.setVisibility(View.VISIBLE);
                        audioLayout.setVisibility(View.GONE);
                        imageAdapter.setEnableDel(true);
                        imageAdapter.setEnableAdd(false);
                        imageAdapter.setVideoPath(path);
                        if (BIZ_MODE_LIVE == bizMode) {
                            selectLayout.setVisibility(View.GONE);
                        }
                    }
                    break;

                case 102://音频录制
                    if (data == null) {
                        return;
                    }

                    String audioPath = data.getStringExtra("audioPath");
                    String audioDuration = data.getStringExtra("audioDuration");
                    // The recorder reports whether the file was recorded or chosen, defaulting to
                    // 1 (recorded); this later decides whether a back press offers to delete it.
                    int source = data.getIntExtra("source", 1);

                    if (!TextUtils.isEmpty(audioPath)) {
                        type = CONTRIBUTE_TYPE_AUDIO;
                        path = audioPath;
                        duration = audioDuration;
                        dataSource = source;
                        if (BIZ_MODE_LIVE == bizMode) {
                            selectLayout.setVisibility(View.GONE);
                        }
                        recyclerView.setVisibility(View.GONE);
                        audioLayout.setVisibility(View.VISIBLE);
                        delAudioIV.setVisibility(View.VISIBLE);
                        // Called only after type and path are updated, because initAudioPlayUI
                        // returns early unless both describe an audio file.
                        initAudioPlayUI();
                    }
                    break;

                case PickConfig.PICK_REQUEST_CODE://多图选择
                    type = CONTRIBUTE_TYPE_IMAGE;
                    if (data == null) {
                        return;
                    }
                    List<String> list = data.getStringArrayListExtra("data");
                    if (list != null && list.size() >= 0) {
                        // The add tile stays only while the selection is below the limit; with a
                        // live limit of 4, picking 4 hides it and picking 3 keeps it.
                        if (list.size() == getSelectMaxCount()) {
                            imageAdapter.setEnableAdd(false);
                        } else {
                            imageAdapter.setEnableAdd(true);
                        }
                        // The list is reused in place when it exists and created when the intent
                        // supplied none, then refilled with the picker's full result, so earlier
                        // picks are replaced.
                        if (imageList != null) {
                            imageList.clear();
                        } else {
                            imageList = new ArrayList<>();
                        }
                        imageList.addAll(list);
                        imageAdapter.setData(imageList);
                        // In live mode the chooser is visible only while no image is selected, and
                        // the grid only while at least one is.
                        if (list.size() > 0 && BIZ_MODE_LIVE == bizMode) {
                            selectLayout.setVisibility(View.GONE);
                            recyclerView.setVisibility(View.VISIBLE);
                        }
                        if (list.size() == 0 && BIZ_MODE_LIVE == bizMode) {
                            selectLayout.setVisibility(View.VISIBLE);
                            recyclerView.setVisibility(View.GONE);
                        }
                        audioLayout.setVisibility(View.GONE);
                    }
                    break;
            }
        }
    }

    private void initView() {

        editText = (EditText) findViewById(R.id.edit_des);
        addressText = (TextView) findViewById(R.id.address_txt);
        addressColse = (ImageView) findViewById(R.id.address_close);
        addressLocationIcon = (ImageView) findViewById(R.id.address_location_icon);
        selectLayout = (LinearLayout) findViewById(R.id.select_layout);
        selectImgIV = (ImageView) findViewById(R.id.select_img);
        selectVideoIV = (ImageView) findViewById(R.id.select_video);
        selectAudioIV = (ImageView) findViewById(R.id.select_audio);
        audioLayout = (RelativeLayout) findViewById(R.id.audio_layout);
        playerView = (GeneralAudioPlayerView) findViewById(R.id.audioPlayView);
        delAudioIV = (ImageView) findViewById(R.id.del_audio_icon);

        recyclerView = (RecyclerView) findViewById(R.id.piclist);
        // The grid has three columns, the same spanCount the picker is configured with.
        layoutManager = new WrapContentGridLayoutManager(this, 3);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);

        imageAdapter = new ContributeImageAdapter(this);

        // Read-only mode turns the adapter's controls off before any data is bound.
        if (isDisableEditMode()) {
            imageAdapter.setEnableAdd(false);
            imageAdapter.setEnableDel(false);
        }
        // In live mode the grid's add tile is off, so new media is added through the chooser's
        // image, video and audio buttons instead.
        if (BIZ_MODE_LIVE == bizMode) {//显示图片、视频类型选择的入口
            selectLayout.setVisibility(View.VISIBLE);
            imageAdapter.setEnableAdd(false);
        } else {
            selectLayout.setVisibility(View.GONE);
        }
        // A list that already holds the maximum needs no add tile.
        if (imageList != null && imageList.size() == getSelectMaxCount()) {
            imageAdapter.setEnableAdd(false);
        }

        imageAdapter.setItemClickListener(new ContributeImageAdapter.ItemClickListener() {
            @Override
            public void onItemDelete(int position) {
                // After an image is removed the count is below the limit, so add is enabled again;
                // in live mode, removing the last image hides add and shows the chooser again.
                if (CONTRIBUTE_TYPE_IMAGE == type) {//多图删除
                    imageAdapter.setEnableAdd(true);
                    if (imageList != null) {
                        imageList.remove(position);
                        if (imageList.size() == 0 && BIZ_MODE_LIVE == bizMode) {//显示图片、视频类型选择的入口
                            imageAdapter.setEnableAdd(false);
                            selectLayout.setVisibility(View.VISIBLE);
                        }
                    }
                } else {//视频删除
                    // Deleting the video empties path and falls back to the image type, so the
                    // contribution then has no attachment.
                    path = "";
                    type = CONTRIBUTE_TYPE_IMAGE;
                    if (BIZ_MODE_LIVE == bizMode) {//显示图片、视频类型选择的入口
                        selectLayout.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onItemClick(int position) {

                if (isDisableEditMode() && CONTRIBUTE_TYPE_VEDIO != type) {//不可编辑模式：仅预览
                    PickConfig config = new PickConfig.Builder(ContributionEditActivity.this)
                            .setDirectPreview(true)
                            .setPaths(imageList)
                            .setPosition(position)
                            .setDeleteEnable(false)
                            .build();

                } else {
                    if (CONTRIBUTE_TYPE_IMAGE == type) {//多图预览、编辑
                        PickConfig config = new PickConfig.Builder(ContributionEditActivity.this)
                                .setDirectPreview(true)
                                .setPaths(imageList)
                                .setPosition(position)
                                .build();

                    } else {//视频预览、编辑
                        // Any grid item that is not an image is the single video, which opens in
                        // an external player.
                        playVideo();
                    }
                }
            }

            @Override
            public void addImage() {
                selectImage();
            }
        });

        recyclerView.setAdapter(imageAdapter);
        // Initial display order: a non-empty image list wins; then a path with the video type;
        // otherwise a non-empty path is treated as audio, and with no path both areas stay hidden.
        if (imageList != null && imageList.size() > 0) {//设置的为图片列表
            imageAdapter.setData(imageList);
            recyclerView.setVisibility(View.VISIBLE);
            audioLayout.setVisibility(View.GONE);
        } else if (!TextUtils.isEmpty(path) && CONTRIBUTE_TYPE_VEDIO == type) {//设置的为视频
            imageAdapter.setVideoPath(path);
            recyclerView.setVisibility(View.VISIBLE);
            audioLayout.setVisibility(View.GONE);
            // Only live mode lets the passed-in video be removed; in contribute mode it stays
            // fixed.
            if (BIZ_MODE_LIVE == bizMode) {//直播模式下可删除视频
                imageAdapter.setEnableDel(true);
            } else {
                imageAdapter.setEnableDel(false);
            }
        } else {

            if (TextUtils.isEmpty(path)) {
                audioLayout.setVisibility(View.GONE);
            } else {//设置的为音频
                audioLayout.setVisibility(View.VISIBLE);
                // The audio delete icon likewise appears only in live mode.
                if (BIZ_MODE_LIVE == bizMode) {//直播模式下可删除音频
                    delAudioIV.setVisibility(View.VISIBLE);
                } else {
                    delAudioIV.setVisibility(View.GONE);
                }
            }
            recyclerView.setVisibility(View.GONE);
        }


        // Read-only mode shows the stored description and address and stops the edit box from
        // taking focus.
        if (isDisableEditMode()) {
            editText.setText("" + contri_desc);
            editText.setEnabled(false);
            editText.setActivated(false);
            editText.setFocusable(false);
            String addressContent = "" + contri_address;
            addressText.setText(addressContent);
            addressText.setEnabled(false);
        }


        String hint = "";
        // The hint reads "add a description" outside live mode and "speak" in live mode.
        if (BIZ_MODE_LIVE != bizMode) {
            hint = "添加描述";
        } else {
            hint = "发言";
        }
        if (editText != null) {
            editText.setHint(hint);
        }
    }

    //请求焦点并弹出软盘
    private void requestFocusAndShowKeybroad(){
        if (editText == null){
            return;
        }
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();

        SoftKeyboardUtils.showSoftKeyboard(ContributionEditActivity.this);
    }

    //多图选择
    private void selectImage() {
        //裁剪配置
        UCrop.Options options = new UCrop.Options();
        options.setCompressionFormat(Bitmap.CompressFormat.JPEG);

        // This is the same mode-dependent limit that onActivityResult compares against to decide
        // whether the add tile stays.
        int selectMaxCount = getSelectMaxCount();
        int pickMode = PickConfig.MODE_MULTIP_PICK;
        int pickType = PickConfig.PICK_TYPE_PIC;
        ArrayList<String> paths = new ArrayList<>();
        if (imageList != null) {
            paths.addAll(imageList);
        }

        PickConfig config = new PickConfig.Builder(ContributionEditActivity.this)
                .isneedcrop(false)//是否需要剪切
                .actionBarcolor(Color.parseColor("#E91E63"))
                .statusBarcolor(Color.parseColor("#D81B60"))
                .isneedcamera(true)//是否需要相机
                .isSqureCrop(false)//设置为true可以自动显示裁剪框以供裁剪
                .setUropOptions(options)//裁剪配置设置
                .maxPickSize(selectMaxCount)//最多可选图片数量
                .spanCount(3)
                .pickMode(pickMode)
                .pickType(pickType)
                .isMixChoose(false)
                .setDirectPreview(false)
                .setPaths(paths)
                .build();
    }

    private void playVideo() {
        // The file is wrapped in a shareable URI and opened with ACTION_VIEW and a video MIME
        // type; if no app can play it, the ActivityNotFoundException is only logged.
        if (!TextUtils.isEmpty(path)) {
	        Uri uri = DocumentsHelper.getFileUrl(getBaseContext(), new File(path));
            KLog.d("uri:" + uri.toString());
            Intent openFile = new Intent(Intent.ACTION_VIEW);
            openFile.setDataAndType(uri, "video/*");
            DocumentsHelper.addUriPermission(openFile);
            try {
            startActivity(openFile);
            } catch (ActivityNotFoundException e) {
                KLog.d("没有找到相关应用");
            }
        }
    }

    private void playAudio() {
        if (!TextUtils.isEmpty(path)) {
            Uri uri = DocumentsHelper.getFileUrl(getBaseContext(), new File(path));
            KLog.d("uri:" + uri.toString());
            Intent openFile = new Intent(Intent.ACTION_VIEW);
            openFile.setDataAndType(uri, "audio/*");
            DocumentsHelper.addUriPermission(openFile);
            try {
            startActivity(openFile);
            } catch (ActivityNotFoundException e) {
                KLog.d("没有找到相关应用");
            }
        }
    }

    private void initAudioPlayUI() {
        // Only an audio attachment with a path is bound to the player.
        if (type != CONTRIBUTE_TYPE_AUDIO || TextUtils.isEmpty(path)) {
            return;
        }
        long dur = 0;
        try{
            // Long.parseLong throws NumberFormatException for null or non-numeric text, which
            // leaves dur at 0; "15" becomes 15000 after the multiplication.
            dur = Long.parseLong(duration);
        }catch (NumberFormatException e) {}
        playerView.initData(path, dur*1000);
    }

    private void requestLocationPermission() {

        // Both coarse and fine location must already be granted to start at once; otherwise the
        // permission popup runs, and a refusal leaves the address state unchanged.
        if (XXPermissions.isGranted(ContributionEditActivity.this, Permission.ACCESS_COARSE_LOCATION, Permission.ACCESS_FINE_LOCATION)) {
            startRequestLocation();
        } else {
            PermissionHelper.locationPop(this, new PermissionHelper.Callback() {
                @Override
                public void callback(boolean r) {
                    if (r) {
                        startRequestLocation();
                    }
                }
            });
        }
    }

    private void startRequestLocation() {
        //设置定位设备
        status = LOCATION_GETTING;
        updateAddressText(status);
        originLocation();
    }

    private void originLocation() {
        // 1.获取位置管理器
        locationManager = (LocationManager) this.getSystemService(Context.LOCATION_SERVICE);
        // 2.获取位置提供者
        List<String> providers = locationManager.getProviders(true);
        // getProviders(true) lists only enabled providers: GPS is preferred, then network, and
        // with neither the state goes straight to failed.
        if (providers.contains(LocationManager.GPS_PROVIDER)){
            locationProvider = LocationManager.GPS_PROVIDER;
            Log.v("TAG","定位方式GPS");
        } else if (providers.contains(LocationManager.NETWORK_PROVIDER)){
            locationProvider = LocationManager.NETWORK_PROVIDER;
            Log.v("TAG","定位方式Network");
        }else{
            status = LOCATION_GET_FAILED;
            updateAddressText(status);
            return;
        }

        // 3.监听位置变化，更新位置
        locationManager.requestLocationUpdates(locationProvider,
                90000L,
                1.0F, originLocationListener);
    }

    /**
     * Null until the first location request; onStop and the close button check for null before
     * removing updates.
     */
    private LocationManager locationManager;
    private String locationProvider = null;
    /**
     * Handles the first fix by reverse geocoding it into one address string and caching city,
     * district and lat/lng in settings; after a geocoder result, even an empty one, it unregisters
     * itself.
     */
    public LocationListener originLocationListener = new LocationListener() {
        // 当坐标改变时触发此函数，如果Provider传进相同的坐标，它就不会被触发
        @Override
        public void onLocationChanged(Location location) {
            if (location != null) {
                Log.e("TAG走了几次", "");
                /**
                 * 设置当前定位的城市信息
                 */
                //逆地理编码解析
                Geocoder geocoder = new Geocoder(ContributionEditActivity.this, Locale.getDefault());
                try {
                    // When getFromLocation throws IOException, the listener stays registered and
                    // the status is set to failed. onStop or the close button removes it.
                    List<Address> addressList = geocoder.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
                    if (addressList != null && addressList.size() > 0) {
                        Address postion = addressList.get(0);

                        // A locality is required: without a city the state becomes failed, even
                        // when other fields are present.
                        String city = postion.getLocality();
                        if(!TextUtils.isEmpty(city)){
                            if(!city.equals(SettingDao.getDao().getKeyValue(ConfigType.KEY_LOCATION_CITY_NAME,""))){
                                SettingDao.getDao().setKeyValue(ConfigType.KEY_LOCATION_CITY_NAME, city);
                            }

                            String district = postion.getSubLocality();
                            if(!TextUtils.isEmpty(district)){
                                if(!district.equals(SettingDao.getDao().getKeyValue(ConfigType.KEY_LOCATION_DISTRICT_NAME, ""))){
                                    SettingDao.getDao().setKeyValue(ConfigType.KEY_LOCATION_DISTRICT_NAME, district);
                                }
                            }

                            // Stored latitude first, which is the reverse of the longitude-first
                            // coordinate string that uploadFile builds.
                            String latLng = postion.getLatitude()+","+postion.getLongitude();
                            if(!SettingDao.getDao().getKeyValue(ConfigType.KEY_LOCATION_LAT_LNG, "").equals(latLng)){
                                SettingDao.getDao().setKeyValue(ConfigType.KEY_LOCATION_LAT_LNG, latLng);
                            }

                            // Missing parts become "" so the concatenation never contains "null";
                            // for example, province "P", city "C", no district and feature "F"
                            // give the address "PCF".
                            String infoProvince = postion.getAdminArea() == null ? "" : postion.getAdminArea();//省
                            String infoCity = city;//市
                            String infoDistrict = district == null ? "" : district;//区

                            String infoStreet = postion.getFeatureName() == null ? "" : postion.getFeatureName();//路段
                            // Coordinates come from the geocoded address, not from the raw fix.
                            longitude = postion.getLongitude();//经度
                            latitude = postion.getLatitude();//维度
                            if(TextUtils.isEmpty(infoProvince+infoCity+infoDistrict+infoStreet)){
                                status = LOCATION_GET_FAILED;
                            }else{
                                status = LOCATION_GET_SUCCESS;
                                address = (infoProvince+infoCity+infoDistrict+infoStreet);
                            }
                        }else{
                            status = LOCATION_GET_FAILED;
                        }
                        updateAddressText(status);
                    } else {
                        status = LOCATION_GET_FAILED;
                        updateAddressText(status);
                    }
                    // 位置改变的时候删除监听，只定位一次
                    locationManager.removeUpdates(originLocationListener);
                } catch (IOException e) {
                    e.printStackTrace();
                    status = LOCATION_GET_FAILED;
                    updateAddressText(status);
                }
            }
        }

        // 当Provider的状态改变时都会触发此函数，例如一开始可见，后来暂时不可见
        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        // 当Provider被enable时触发此函数，例如GPS被打开
        @Override
        public void onProviderEnabled(String provider) {
        }

        // 当Provider被disable时触发此函数，例如GPS被关闭
        @Override
        public void onProviderDisabled(String provider) {
        }
    };

    /**
     * The address states: PRE (nothing chosen), GETTING, SUCCESS and FAILED; the close button
     * always returns to PRE.
     */
    private static final int LOCATION_GET_PRE = 0;
    private static final int LOCATION_GETTING = 1;
    private static final int LOCATION_GET_SUCCESS = 2;
    private static final int LOCATION_GET_FAILED = 3;

    private void initData() {

        // Binds the player for an audio file passed in through the intent, then draws the initial
        // PRE address state, since status starts at 0.
        initAudioPlayUI();
        updateAddressText(status);

        addressText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This guard also covers the GETTING state, where updateAddressText has already
                // made the text unclickable.
                if (LOCATION_GETTING == status) {
                    return;
                }
                requestLocationPermission();
            }
        });

        addressColse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Resets the address to its empty state and stops listening; zeroing the
                // coordinates makes the next submission carry no address and a "0.0,0.0"
                // coordinate.
                status = LOCATION_GET_PRE;
                updateAddressText(status);
                if (locationManager != null && originLocationListener != null) {
                    locationManager.removeUpdates(originLocationListener);
                }
                longitude = 0;
                latitude = 0;
                altitude = 0;
                address = "";
            }
        });

        selectImgIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Picking images needs only the media-images permission; a refusal in the popup
                // simply does nothing.
                if (XXPermissions.isGranted(ContributionEditActivity.this, Permission.READ_MEDIA_IMAGES)){
                    //权限已申请
                    selectImage();
                }else {
                    //权限未申请
                    PermissionHelper.storagePop(ContributionEditActivity.this, new PermissionHelper.Callback() {
                        @Override
                        public void callback(boolean r) {
                            if (r) {
                                //存储权限获取成功后，选取图片
                                selectImage();
                            }
                        }
                    });
                }

            }
        });

        selectVideoIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The video flow asks for camera, then record-audio, then the media permissions,
                // and only then opens the recorder with request code 101; a refusal at any step
                // ends the chain.
                if (XXPermissions.isGranted(ContributionEditActivity.this, Permission.CAMERA)){
                    //权限已申请、继续申请录音权限
                    requestAudioPermission();
                } else{
                    //权限未申请
                    PermissionHelper.cameraPop(ContributionEditActivity.this, new PermissionHelper.Callback() {
                        @Override
                        public void callback(boolean r) {
                            if (r) {
                                //相机权限获取成功后，录音权限获取
                                requestAudioPermission();
                            }
                        }
                    });
                }

            }
        });
        delAudioIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Releases the shared media player and falls back to the image type; as a result
                // the submit check for a missing file is skipped and an empty image list is sent.
                GalnefenMediaPlayerManager.getInstance(getBaseContext()).release();
                audioLayout.setVisibility(View.GONE);
                selectLayout.setVisibility(View.VISIBLE);
                type = CONTRIBUTE_TYPE_IMAGE;
            }
        });

        selectAudioIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                KLog.d("点击 录音频 按钮");

                // The audio flow asks for record-audio and then the media permissions before
                // opening the audio recorder with request code 102.
                if (XXPermissions.isGranted(ContributionEditActivity.this, Permission.RECORD_AUDIO)){
                    //权限已申请、继续申请存储权限
                    requestStoragePermissionNew();
                } else{
                    //权限未申请
                    PermissionHelper.audioPop(ContributionEditActivity.this, new PermissionHelper.Callback() {
                        @Override
                        public void callback(boolean r) {
                            if (r) {
                                //录制音频权限获取成功后，存储权限获取
                                requestStoragePermissionNew();
                            }
                        }
                    });
                }

            }
        });
    }

    private void requestStoragePermissionNew() {

        // All three media-read permissions must be granted; otherwise the storage popup runs and
        // the recorder opens only if it grants them.
        if (XXPermissions.isGranted(ContributionEditActivity.this, Permission.READ_MEDIA_IMAGES, Permission.READ_MEDIA_AUDIO, Permission.READ_MEDIA_VIDEO)){
            //权限已申请
            Intent intent = new Intent(ContributionEditActivity.this, RecordAudioActivity.class);
            startActivityForResult(intent, 102);
        } else{
            //权限未申请
            PermissionHelper.storagePop(this, new PermissionHelper.Callback() {
                @Override
                public void callback(boolean r) {
                    if (r) {
                        //存储权限获取成功后，进入录音
                        Intent intent = new Intent(ContributionEditActivity.this, RecordAudioActivity.class);
                        startActivityForResult(intent, 102);
                    }
                }
            });
        }

    }

    private void requestAudioPermission() {
        // A step in the video chain: record-audio must be granted before the storage check in
        // requestStoragePermission.
        if (XXPermissions.isGranted(ContributionEditActivity.this, Permission.RECORD_AUDIO)) {
            //权限已申请、继续申请存储权限
            requestStoragePermission();
        } else {
            //权限未申请
            PermissionHelper.audioPop(ContributionEditActivity.this, new PermissionHelper.Callback() {
                @Override
                public void callback(boolean r) {
                    if (r) {
                        //录制音频权限获取成功后，存储权限获取
                        requestStoragePermission();
                    }
                }
            });
        }
    }

    private void requestStoragePermission() {
        // The last step of the video chain; it mirrors requestStoragePermissionNew but opens the
        // video recorder with request code 101.
        if (XXPermissions.isGranted(ContributionEditActivity.this, Permission.READ_MEDIA_IMAGES, Permission.READ_MEDIA_AUDIO, Permission.READ_MEDIA_VIDEO)){
            //权限已申请
            Intent intent = new Intent(ContributionEditActivity.this, RecordingVideoActivity.class);
            startActivityForResult(intent, 101);
        } else{
            //权限未申请
            PermissionHelper.storagePop(this, new PermissionHelper.Callback() {
                @Override
                public void callback(boolean r) {
                    if (r) {
                        //存储权限获取成功后，进入视频录制
                        Intent intent = new Intent(ContributionEditActivity.this, RecordingVideoActivity.class);
                        startActivityForResult(intent, 101);
                    }
                }
            });
        }
    }

    private void updateAddressText(int status) {
        KLog.d("status:" + status);
        // Each state sets the text, the close button's visibility, whether a tap can start a
        // lookup, the color and the icon; only SUCCESS shows the address and the close button.
        switch (status) {
            case LOCATION_GET_PRE:
                addressText.setText("添加位置");
                addressColse.setVisibility(View.INVISIBLE);
                addressText.setClickable(true);
                addressText.setTextColor(getResources().getColor(android.R.color.darker_gray));
                addressLocationIcon.setImageResource(R.drawable.add_address);
                break;
            case LOCATION_GET_SUCCESS:
                addressText.setText(address);
                addressColse.setVisibility(View.VISIBLE);
                addressText.setClickable(false);
                // The success color follows the app-wide gray style switch.
                if (AppApplication.getApp().isGrayStyle()) {
                    addressText.setTextColor(getResources().getColor(android.R.color.darker_gray));
                } else {
                    addressText.setTextColor(getResources().getColor(R.color.live_unstarted_textcolor));
                }
                addressLocationIcon.setImageResource(R.drawable.live_location_normal);
                break;
            case LOCATION_GETTING:
                addressText.setText("位置信息获取中");
                addressColse.setVisibility(View.INVISIBLE);
                addressText.setClickable(false);
                addressText.setTextColor(getResources().getColor(android.R.color.darker_gray));
                addressLocationIcon.setImageResource(R.drawable.add_address);
                break;
            case LOCATION_GET_FAILED:
                addressText.setText("位置信息获取失败");
                addressColse.setVisibility(View.INVISIBLE);
                addressText.setClickable(true);
                addressText.setTextColor(getResources().getColor(android.R.color.darker_gray));
                addressLocationIcon.setImageResource(R.drawable.add_address);
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Only a recorded audio or video asks before leaving; files chosen from storage and image
        // lists exit directly.
        if (CONTRIBUTE_DATA_SOURCE_RECORD == dataSource && (CONTRIBUTE_TYPE_AUDIO == type || CONTRIBUTE_TYPE_VEDIO == type)) {
            CommonDialog dialog = new CommonDialog(this);
            if (CONTRIBUTE_TYPE_AUDIO == type) {
                dialog.setMessage("是否保存当前录音？");
            } else if (CONTRIBUTE_TYPE_VEDIO == type) {
                dialog.setMessage("是否保存当前视频？");
            }

            dialog.setCancleButton(new CommonDialog.BtnClickedListener() {
                @Override
                public void onBtnClicked() {
                    // The don't-save button deletes the recorded file at path, if it is a regular
                    // file, and then exits; the save button just exits and keeps it.
                    if (!TextUtils.isEmpty(path)) {
                        File file = new File(path);
                        if (file.isFile() && file.exists()) {
                            boolean success = file.delete();
                            KLog.d("deleted recorded file:" + path + " | deleted:"+ success);
                        }
                    }
                    exitActivity();
                }
            }, "不保存");
            dialog.setPositiveButton(new CommonDialog.BtnClickedListener() {
                @Override
                public void onBtnClicked() {
                    exitActivity();
                }
            }, "保存");
            dialog.showDialog();

        }  else {
            exitActivity();
        }
    }

    @Override
    protected void exitActivity() {
        // Returns RESULT_OK with KEY_SUBMIT false, so the caller must read the extra to tell a
        // plain exit from a submission.
        Intent data = new Intent();
        data.putExtra(KEY_SUBMIT, false);
        this.setResult(RESULT_OK, data);
        finish();
    }


    private void initTitleBar() {

        // Read-only mode keeps the back button but clears the title and hides the submit button.
        if (isDisableEditMode()) {
            //不可编辑模式：隐藏提交按钮
            getTitleBar().setBack("", new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    onBackPressed();
                }
            });
            getTitleBar().setTitle("");
            getTitleBar().setRightBtnVisibility(View.GONE);
        } else {

            String title = "";
            String rightBtnText = "";
            // Outside live mode the title and button read "contribute" and "submit"; in live mode
            // they read "fill in content" and "publish".
            if (BIZ_MODE_LIVE != bizMode) {
                title = "投稿";
                rightBtnText = "提交";
            } else {
                title = "填写发布内容";
                rightBtnText = "发布";
            }
            getTitleBar().setBack("", new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    onBackPressed();
                }
            });
            getTitleBar().setTitle(title);
            getTitleBar().enableRightBtn(rightBtnText, 0, getResources().getColor(R.color.subscribe_bg_color_F94C08), new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    //检测网络设置
                    if (!NetWorkUtil.isNetworkConnected(getBaseContext())) {
                        ToastUtil.showToast(getString(R.string.http_network_error));
                        return;
                    }

                    //检测手机号
                    String isCertification = SettingDao.getDao().getKeyValue(ConfigType.KEY_IS_CERTIFICATION, "0");
                    if(TextUtils.equals("1", isCertification)) {
                        if(checkIsBindPhone()){//未绑定
                            return;
                        }
                    }

                    // Pauses the audio preview before submitting so it doesn't keep playing under
                    // the dialogs.
                    if (CONTRIBUTE_TYPE_AUDIO == type && playerView != null) {
                        playerView.pausePlay();
                    }

                    if (editText != null) {
                        des = editText.getText().toString().trim();
                    }
                    if (TextUtils.isEmpty(des)) {
                        showToast("请输入有效的描述");
                        return;
                    }
                    // The existence check applies only to audio and video; the toast asks the user
                    // to record again or to choose again, depending on dataSource.
                    if (CONTRIBUTE_TYPE_IMAGE != type && !new File(path).exists()) {
                        if (dataSource == CONTRIBUTE_DATA_SOURCE_RECORD) {
                            showToast("文件不存在，请重新录制后再提交");
                        } else {
                            showToast("文件不存在，请重新选择后再提交");
                        }
                        return;
                    }

                    //如果当前不是WiFi状态且“允许非WiFi上传”为关闭状态，则弹dialog让用户选择是否继续
                    if (NetWorkUtil.isNotWifiConnected(ContributionEditActivity.this)) {
                        // The mobile-data prompt appears only while the allow-non-WiFi setting is
                        // "0" and the hint flag has never been stored; choosing to continue stores
                        // the flag, so it is asked only once, while the stop button just closes
                        // the dialog.
                        String set = SettingDao.getDao().getKeyValue(ConfigType.KEY_ALLOWED_NO_WIFI_UPLOAD, "0");
                        String flag = (String) SPUtil.get(AppApplication.getApp(), "nowifi_upload_hint", "");
                        if ("0".equals(set) && TextUtils.isEmpty(flag)) {
                            KLog.d("允许非wifi网络上传关闭状态，弹dialog询问用户是否继续使用流量上传");
                            CommonDialog dialog = new CommonDialog(ContributionEditActivity.this);
                            dialog.setMessage(R.string.set_no_wifi_msg_upload);
                            dialog.setCancleButton(null, "停止上传");
                            dialog.setPositiveButton(new CommonDialog.BtnClickedListener() {
                                @Override
                                public void onBtnClicked() {
                                    SPUtil.put(AppApplication.getApp(), "nowifi_upload_hint", "true");
                                    submitContribute();
                                }
                            }, "继续上传");
                            dialog.showDialog();
                            return;
                        }
                    }

                    submitContribute();
                }
            });

            setImmersionTitle(getTitleBar().getTitle());
        }


    }

    /**
     * 检查是否绑定手机
     * @return 未绑定时返回true并弹出绑定提示
     */
    private boolean checkIsBindPhone() {

        // An empty stored phone number counts as unbound; the dialog can open the binding screen,
        // but the submit tap has already been abandoned, so the user must tap submit again
        // afterwards.
        String phone = SettingDao.getDao().getKeyValue(ConfigType.KEY_USER_MOBILE, "");
        if (TextUtils.isEmpty(phone)) {
            CommonDialog bindPhoneDialog = new CommonDialog(ContributionEditActivity.this);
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
                    Intent intent = new Intent(ContributionEditActivity.this, ModifyUserInfoActivity.class);
                    intent.putExtra("user_info_flag", "bind_mobile");
                    // The binding screen is opened in its forced-binding mode with the bind-mobile
                    // flag.
                    intent.putExtra("user_phone_force", "10");
                    startActivityForResult(intent, ACTIVITY_REQUEST_CODE_BIND);
                }
            }, "去绑定");

            bindPhoneDialog.showDialog();
            return true;
        }

        return false;
    }

    private void submitContribute() {


        // The login check runs first; without a login nothing is submitted.
        if (!GotoActivityHelper.checkLogin(this)) {
            return;
        }
        //直播模式下带进度弹窗上传
        if (bizMode == BIZ_MODE_LIVE) {
            uploadFileWithDialog();
            return;
        }
        // The keep-a-copy question is asked only for video and only when the intent enabled it;
        // the dialog's buttons then continue the same submit path.
        if (needHitSaveVideoCopy()) {
            if (CONTRIBUTE_TYPE_VEDIO == type) {
                showHitSaveVideoCopyDialog();
                return;
            }
        }
        // The confirmation dialog comes first; its dismissal finishes the screen, and by that
        // point the upload has been queued.
        showSubmitDialog();
        uploadFile();
    }


    /**
     * volatile because it is written on the main thread and read and cleared by background tasks
     * in delLiveUploadRecord and delLocalUploadRecord.
     */
    private volatile String recordKey = "";

    /**
     * 调用此方法完成提交
     */
    private String uploadFile() {

	    // Gathers the uploader's identity, a time stamp to the minute, and the coordinate as
	    // "longitude,latitude"; for example, longitude 116.4 and latitude 39.9 give "116.4,39.9".
	    String userId = SettingDao.getDao().getKeyValue(ConfigType.KEY_USER_ID, "");
	    String nickname = SettingDao.getDao().getKeyValue(ConfigType.KEY_USER_NICKNAME, "");
        String time = DateUtil.getDateTimeByFormatAndMs(System.currentTimeMillis(), "yyyy-MM-dd HH:mm");
        coordinate = Double.toString(longitude) + "," + Double.toString(latitude);

        KLog.d("uid: " + userId);
        KLog.d("des:" + des);
        KLog.d("address:" + address);
        KLog.d("coordinate:" + coordinate);
        KLog.d("time:" + time);


        //上传类型：1视频，2音频，3图片
        int submitType = CONTRIBUTE_TYPE_AUDIO == type ? 2 : 1;
        String uploadRecordCIdKey;
        if(CONTRIBUTE_TYPE_IMAGE == type){

            KLog.d("投稿图片文件 image size="+ (imageList!= null?imageList.size():0));
            // An image list goes through putMultiImage and so skips the transcode and delete-copy
            // flags that single files pass.
            uploadRecordCIdKey = UploadManager.getInstance().putMultiImage(imageList, channelNo, channelName, userId, nickname, des, time, address, coordinate);
            submitType = 3;

        }else {
            uploadRecordCIdKey = UploadManager.getInstance().put(path, channelNo, channelName, userId, nickname, des, time, address, coordinate, submitType, duration, needTransCode(), deleteVideoCopy);
        }
        if (!TextUtils.isEmpty(uploadRecordCIdKey)) {

            // A cover thumbnail is made only for live-mode video, and only once the upload manager
            // has returned a key.
            if (submitType == 1 && bizMode == BIZ_MODE_LIVE) {
                getVideoThumbTask(path);
            }
        }
        // Only uploadFileWithDialog uses the returned key; the contribute flow ignores it.
        return uploadRecordCIdKey;
    }

    private boolean needTransCode() {
        if (getIntent() != null) {
            // Reads the KEY_NEED_TRANS_CODE extra by its literal value; transcoding defaults to
            // on.
            boolean result = getIntent().getBooleanExtra("key.need.trans.code.from", true);
            return result;
        }
        return true;
    }

    private boolean needHitSaveVideoCopy() {
        if (getIntent() != null) {
            // Reads the KEY_POP_HIT_SAVE_VIDEO_COPY extra by its literal value; the question is
            // off by default.
            boolean result = getIntent().getBooleanExtra("key.pop.hit.save.video.copy", false);
            return result;
        }
        return false;
    }

    //用来判断是否保留视频文件，true:删除，false:保留
    boolean deleteVideoCopy = false;

    /**
     * 弹dialog询问是否保留视频文件至本地
     */
    private void showHitSaveVideoCopyDialog() {
        CommonDialog dialog = new CommonDialog(ContributionEditActivity.this, getLocalClassName());
        dialog.setMessage("是否保留视频至本地？");
        // Not cancelable, so the user must pick a button; both buttons set deleteVideoCopy and
        // then run the same confirmation and upload sequence.
        dialog.setCancelable(false);
        dialog.setCancleButton(new CommonDialog.BtnClickedListener() {
            @Override
            public void onBtnClicked() {
                deleteVideoCopy = true;
                showSubmitDialog();
                uploadFile();
            }
        }, "不保留");

        dialog.setPositiveButton(new CommonDialog.BtnClickedListener() {
            @Override
            public void onBtnClicked() {
                deleteVideoCopy = false;
                showSubmitDialog();
                uploadFile();
            }
        }, "保留");

        dialog.showDialog();
    }


    private void showSubmitDialog() {

        // A close link inside the custom view lets the user dismiss early; dismissal by any route
        // leads to the onDismiss handler below.
        View view = LayoutInflater.from(ContributionEditActivity.this).inflate(R.layout.contribute_submit_dialog_layout, null);
        TextView click2close = (TextView) view.findViewById(R.id.click2close);

        click2close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null) {
                    dialog.dismiss();
                    dialog = null;
                }
            }
        });

        dialog = new CommonDialog(ContributionEditActivity.this, getLocalClassName());
        dialog.addView(view);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        // Every dismissal sets KEY_SUBMIT true and finishes the screen.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                Intent data = new Intent();
                data.putExtra(KEY_SUBMIT, true);
                setResult(RESULT_OK, data);
                finish();
            }
        });
        dialog.showDialog();

        // mHandler comes from the base activity; after 3000 ms the dialog dismisses itself unless
        // the close link already did so and cleared it.
        mHandler.postDelayed(new Runnable() {
            public void run() {
                if (dialog != null) {
                    dialog.dismiss();
                    dialog = null;
                }
            }
        }, 3 * 1000);
    }


    private void showUploadDialog(int total) {
        // Progress runs from 0 to 100 and starts at item 1 of total; with no attachments no dialog
        // is created.
        if (total > 0) {
            uploadDialog = new UploadDialog(this, UploadDialog.DialogType.content_with_attach);
            uploadDialog.setMaxProgressValue(100);
            uploadDialog.setCurProgressValue(0);
            uploadDialog.setCurProgressIndex(1, total);
            uploadDialog.setCancelClick(new UploadDialog.onCancelClickListener() {
                @Override
                public void onCancel() {
                    KLog.d("取消上传");
                    // Cancel is ignored until the upload record and its UI manager exist; after
                    // that it closes the dialog and deletes the local record.
                    if (uiManager == null || TextUtils.isEmpty(recordKey)) {
                        return;
                    }
                    uploadDialog.dismissDialog();
                    delLocalUploadRecord();
                }
            });
            uploadDialog.showDialog();
        }
    }

    private void dismissUploadDialog() {
        // Setting the field to null stops the progress callbacks from updating a dismissed dialog.
        if (uploadDialog != null) {
            uploadDialog.dismissDialog();
            uploadDialog = null;
        }
    }

    private UploadDialog uploadDialog;

    //获取投稿附件的数量
    private int getAttachmentCount() {

        int picCount = 0;
        // Counts images for the image type, otherwise 1 when a path is set: three images give 3,
        // an audio file gives 1, and a deleted video (blank path, image type, empty list) gives 0.
        if (CONTRIBUTE_TYPE_IMAGE == type) {
            if (imageList != null) {
                picCount = imageList.size();
            }
        } else if (!TextUtils.isEmpty(path)) {
            picCount = 1;
        }

        return picCount;
    }

    private UploadUIManager uiManager = null;


    private void uploadFileWithDialog() {

        int attachmentCount = getAttachmentCount();
        // No attachment means no upload: recordKey stays empty and the screen returns at once with
        // only the text fields.
        if (attachmentCount > 0) {
            recordKey = uploadFile();
        } else {
            recordKey = "";
        }
        if (!TextUtils.isEmpty(recordKey)) {

            showUploadDialog(attachmentCount);

            String userId = SettingDao.getDao().getKeyValue(ConfigType.KEY_USER_ID, "0");
            // The UI manager is set up before its listeners are attached, with status broadcasts
            // turned off.
            uiManager = new UploadUIManager(userId, false);
            uiManager.setNotSendStatusBroadcast(true);
            uiManager.setIgnore(true);
            uiManager.init();

            uiManager.setUploadUIChangeListener(new UploadUIManager.UploadUIChangeListener() {
                @Override
                public void onUIChange(String key, boolean succeed) {
                    // Events for other uploads are ignored; only a success for this record closes
                    // the dialog and returns, while a failure leaves the dialog open.
                    if (recordKey.equals(key)) {
                        if (succeed) {
                            //update ui 通知成功
                            dismissUploadDialog();
                            gobackLiveDetail(key);//-- 进行返回
                        }
                    }
                }
            });

            uiManager.setUploadProgressListener(new UpProgressHandler() {
                @Override
                public void progress(String key, String upToken, double percent) {
                    if (uploadDialog != null) {
                        // percent is a fraction, so 0.456 shows as 45.
                        int progress = (int) (percent * 100);
                        uploadDialog.setCurProgressValue(progress);
                    }
                }

                @Override
                public void multiProgress(String key, String upToken, double percent, int index) {
                    if (uploadDialog != null) {
                        int progress = (int) (percent * 100);
                        uploadDialog.setCurProgressValue(progress);
                        // index counts from zero, so index 1 of three attachments shows as "2 /
                        // 3".
                        uploadDialog.setCurProgressIndex(index + 1, attachmentCount);
                    }
                }
            });

        } else {
            //上传key为空字符串，则不进行上传操作，直接返回到直播详情
            gobackLiveDetail("");
        }
    }


    private void gobackLiveDetail(String key) {

        // The result always carries the description and duration; the address and coordinate are
        // added only when an address was resolved.
        Intent data = new Intent();
        data.putExtra(KEY_SUBMIT, true);
        data.putExtra(KEY_DESCRIPTION, des);
        if (!TextUtils.isEmpty(address)) {
            data.putExtra(KEY_ADDRESS, address);
            data.putExtra(KEY_ADDRESS_COORDINATE, coordinate);//经纬度
        }
        data.putExtra(KEY_FILE_DURATION, duration);//资源时长

        int type_ = -1;
        boolean succeed = false;
        String keyForUrl = "";
        ArrayList<String> picUrlsArray = null;

        // The upload status decides the outcome: 0 shows a paused toast, 2 copies the uploaded
        // URLs into the result, and any other value shows the failure toast with the record's
        // description.
        if (!TextUtils.isEmpty(key) && uiManager != null) {
            ContributionBean contributionBean = uiManager.getMyWorkBeanByKey(key);
            if (contributionBean != null) {
                int status = contributionBean.getStatus();

                switch (status) {

                    case 0://暂停
                        ToastUtil.showToast("附件上传已暂停");
                        break;

                    case 2://成功

                        String url = "";
                        String subType = contributionBean.getvSubType();
                        // For audio and video the result carries the remote URL and the
                        // contribution id; for images it carries the list of picture URLs.
                        switch (subType) {
                            case "1"://音频
                            case "2"://视频

                                FileRecordBean fileRecordBean = UploadManager.getInstance().getFileRecordBean(key);
                                if (fileRecordBean != null) {
                                    url = fileRecordBean.getRemoteurl();//包含媒体资源的json文件url，用来正式发布
                                    keyForUrl = contributionBean.getId();
                                }
                                break;

                            case "3"://图片
                                MultiImageRecordBean multiFileRecordBean = UploadManager.getInstance().getMultiFileRecordBean(key);
                                if (multiFileRecordBean != null) {
                                    picUrlsArray = multiFileRecordBean.getPicUrlsArray();
                                }
                                break;
                        }

                        if (!TextUtils.isEmpty(keyForUrl)) {
                            data.putExtra(KEY_UPLOAD_RECORD_CID_KEY, keyForUrl);
                        }
                        if (!TextUtils.isEmpty(url)) {
                            data.putExtra(KEY_UPLOAD_REMOTE_URL, url);//多图投稿不填写此字段
                        }
                        // Still empty if the background thumbnail upload has not yet finished when
                        // this runs.
                        data.putExtra(KEY_UPLOAD_THUMB_URL, videoThumbUrl);//视频封面
                        if (picUrlsArray != null && picUrlsArray.size() > 0) {
                            data.putStringArrayListExtra(KEY_PIC_URL_LIST, picUrlsArray);
                        }

                        succeed = true;
                        try {
                            // KEY_TYPE in the result follows the upload subtype ("1", "2" or "3"),
                            // not the CONTRIBUTE_TYPE values, and is -1 whenever the upload did
                            // not succeed.
                            type_ = Integer.parseInt(subType);
                        } catch (NumberFormatException e) {
                            type_ = -1;
                        }
                        break;

                    default://上传未成功
                        ToastUtil.showToast("附件上传未成功，请重试:" + contributionBean.getDesp());
                        break;
                }
            }
        }

        data.putExtra(ContributionEditActivity.KEY_TYPE, type_);

        //上传成功或无附件时，删除上传记录并返回
        if (succeed || TextUtils.isEmpty(key)) {
            delLiveUploadRecord(recordKey, true);
            setResult(RESULT_OK, data);
            finish();
        }
    }


    /**
     * Takes a representative frame at the default time and always releases the retriever; an
     * exception from setDataSource propagates to the caller.
     */
    public static Bitmap getVideoThumbnail(String videoPath) {
        MediaMetadataRetriever media = new MediaMetadataRetriever();
        try {
            media.setDataSource(videoPath);
            //调用getFrameAtTime()获取视频某一时刻的缩略图。
            return media.getFrameAtTime();
        } finally {
            try {
                media.release();
            } catch (Exception e) {
                KLog.e(TAG, e.getMessage());
            }
        }
    }

    private String saveBitmap(Bitmap bitmap, String videoPath) {
        String NetworkThumbPath = "";
        // The file name joins the current millis with an MD5 of the video path, e.g.
        // thumb_<millis>_<md5>.jpg, or just thumb_<millis>.jpg when no path is given.
        String CACHE = String.valueOf(AppDirectoryHelper.getDir("inforPicFolder"));

        if (!TextUtils.isEmpty(videoPath)) {
            NetworkThumbPath = CACHE + "/thumb_" + System.currentTimeMillis() + "_" + MD5.getMD5Code(videoPath) + ".jpg";
        } else {
            NetworkThumbPath = CACHE + "/thumb_" + System.currentTimeMillis() + ".jpg";
        }
        // A null bitmap, or any failure while writing, yields "", which uploadThumbImg treats as
        // nothing to upload.
        if (bitmap == null)
            return "";
        try {
            FileOutputStream fos = new FileOutputStream(NetworkThumbPath);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.close();
            KLog.d("视频封面保存成功" + NetworkThumbPath);
        } catch (Exception e) {
            KLog.e(TAG, e.getMessage());
            KLog.d("视频封面保存失败");
            NetworkThumbPath = "";
        }
        return NetworkThumbPath;
    }

    /**
     * Written from the thumbnail upload callback and read by gobackLiveDetail as the video cover.
     */
    private String videoThumbUrl = "";//视频文件封面

    /**
     * This returns quietly when saving the thumbnail produced no path.
     */
    private void uploadThumbImg(String thumbPath) {
        if (TextUtils.isEmpty(thumbPath)) {
            return;
        }
        UploadManager.getInstance().put(thumbPath, new CompletionHandler() {
            @Override
            public void complete(int statusCode, Response response) {
                // videoThumbUrl changes only when the response succeeded and carries a non-empty
                // file path; otherwise it stays "".
                if (response == null) {
                    KLog.d("UPLOAD_SUCCEED response==null");
                } else if (response.isSucceed()) {
                    UploadDirectBean result = (UploadDirectBean) response.get();
                    if (result != null && !TextUtils.isEmpty(result.getFilepath())) {
                        videoThumbUrl = result.getFilepath();
                    }
                }
            }
        });
    }

    private void getVideoThumbTask(final String videoPath) {
        // Frame extraction, saving and the upload start all run on a background task, in that
        // order.
        BackgroudTaskManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = getVideoThumbnail(videoPath);
                String pathThumb = saveBitmap(bitmap, videoPath);
                uploadThumbImg(pathThumb);
            }
        });

    }

    /**
     * This runs on a background task. For a successful record it collects the remote URL (audio or
     * video) or the contribution id (images) and, when isServerRecord is true, asks the server to
     * delete it. It then always
     * removes the local record.
     */
    private void delLiveUploadRecord(final String key, final boolean isServerRecord) {
        BackgroudTaskManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                KLog.i("删除直播厅上传记录");
                String url = "";
                String cid = "";
                if (uiManager != null) {
                    ContributionBean contributionBean = uiManager.getMyWorkBeanByKey(key);
                    if (contributionBean != null) {
                        int status = contributionBean.getStatus();
                        // Only a successful record (status 2) yields a URL or id; for other
                        // statuses both stay empty, so delRecordInServer sends nothing.
                        switch (status) {
                            case 2://成功
                            {
                                String subType = contributionBean.getvSubType();
                                switch (subType) {
                                    case "1"://音频
                                        FileRecordBean fileRecordBean = UploadManager.getInstance().getFileRecordBean(key);
                                        if (fileRecordBean != null) {
                                            url = fileRecordBean.getRemoteurl();//包含媒体资源的json文件url，用来正式发布
                                        }
                                        break;

                                    case "2"://视频
                                        FileRecordBean fileRecordBean2 = UploadManager.getInstance().getFileRecordBean(key);
                                        if (fileRecordBean2 != null) {
                                            url = fileRecordBean2.getRemoteurl();//包含媒体资源的json文件url，用来正式发布
                                        }
                                        break;

                                    case "3"://图片
                                        MultiImageRecordBean multiFileRecordBean = UploadManager.getInstance().getMultiFileRecordBean(key);
                                        if (multiFileRecordBean != null) {
                                            cid = multiFileRecordBean.getId();
                                        }
                                        break;
                                }
                                break;
                            }
                        }

                        //删除服务器端投稿记录
                        if (isServerRecord) {
                            delRecordInServer(cid, url);
                        }

                    }
                }

                //删除本地上传记录
                delLocalUploadRecord();

            }
        });
    }

    /**
     * synchronized because the cancel button on the main thread and background cleanups can both
     * call it; the first call clears recordKey, so later calls return early.
     */
    private synchronized void delLocalUploadRecord() {
        if (TextUtils.isEmpty(recordKey)) {
            return;
        }

        KLog.i("删除直播厅本地上传记录文件");
        //删除上传记录文件
        if (uiManager != null) {
            // Both the resumable and the multi-image uploader entries are removed, because the
            // record's kind is not checked here.
            uiManager.deleteResumeUploader(recordKey);
            uiManager.deleteMultiImgUploader(recordKey);
        }
        UploadManager.getInstance().deleteFile(recordKey);
        recordKey = "";
    }


    /**
     * 直播删除服务器端投稿记录
     */
    private void delRecordInServer(String cid, String url) {
        // The request is sent only when at least one identifier exists; the old URL goes as a
        // one-element list, and the id is added when present.
        if (!TextUtils.isEmpty(cid) || !TextUtils.isEmpty(url)) {
            KLog.i("删除直播厅上传服务器端记录");
            String token = SettingDao.getDao().getKeyValue(ConfigType.KEY_OAUTH_TOKEN, "");

            int what = 0;
            Request<BaseRespBean> request = HttpRequestManager.getInstance().createDeleteContributionRequest();
            List<NameValuePair> valuePairList = new ArrayList<>();
            valuePairList.add(new NameValuePair("token", token));
            if (!TextUtils.isEmpty(url)) {
                List<String> urls = new ArrayList<>();
                urls.add(url);
                valuePairList.add(new NameValuePair("oldUrl", urls));
            }
            if (!TextUtils.isEmpty(cid)) {
                valuePairList.add(new NameValuePair("contributionId", cid));
            }
            HttpRequestManager.addRequestParams(request, valuePairList);
            HttpRequestManager.getInstance().addToRequestQueue(what, request, new OnResponseListener<BaseRespBean>() {
                @Override
                public void onStart(int what) {
                }

                @Override
                public void onSucceed(int what, Response<BaseRespBean> response) {
                    if (response == null) {
                        return;
                    }
                    BaseRespBean respBean = response.get();
                    if (respBean != null) {
                        KLog.i("删除直播厅上传服务器端记录结果：" + respBean.getState() + " data:" + respBean.getData());
                    }
                }

                @Override
                public void onFailed(int what, Response<BaseRespBean> response) {
                }

                @Override
                public void onFinish(int what) {

                }
            });
        }
    }

}
