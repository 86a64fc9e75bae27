/*
 * Lets the user start a contribution to a channel in one of four ways: record a video, record
 * audio, pick a video file, or pick images. Recording first runs a chain of permission checks, and
 * each step continues only when its permission is already granted or the request dialog reports
 * success; the recorder screen is then opened for a result. onActivityResult turns each returned
 * result into a path, duration and type, and startContributeActivity passes them, with the channel
 * id and name, to ContributionEditActivity. When that editor returns with submitted set, this
 * screen closes; otherwise it stays open for another try.
 */
package com.elnenix.yangfan.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.galnefen.android.helper.DocumentsHelper;
import com.galnefen.android.log.KLog;
import com.galnefen.android.photogallery.wq.photo.widget.PickConfig;
import com.galnefen.android.photogallery.yalantis.ucrop.UCrop;
import com.galnefen.android.util.CommonUtil;
import com.galnefen.android.util.permissionUtils.PermissionHelper;
import com.hjq.permissions.XXPermissions;
import com.elnenix.library.base.BaseActivity;
import com.elnenix.library.util.MediaFile;
import com.elnenix.yangfan.R;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;

public class ContributeActivity extends BaseActivity implements View.OnClickListener {

    /**
     * 拍摄视频
     **/
    public static final int REQUEST_CODE_RECORD_VIDEO = 101;
    /**
     * 录制音频
     **/
    public static final int REQUEST_CODE_RECORD_AUDIO = 102;
    /**
     * 本地文件
     **/
    public static final int REQUEST_CODE_ALBUM_FILE = 103;

    /**
     * 提交投稿
     **/
    public static final int REQUEST_CODE_CONTRIBUTE = 105;
    /**
     * 栏目ID
     **/
    private String channelNo;
    /**
     * Channel id and name come from the starting intent's channel_id and channel_name extras and
     * are copied into every editor intent; either is null if its extra is absent.
     */
    private String channelName;

    /**
     * Replaced by the paths returned from the image picker just before they are passed to the
     * editor.
     */
    public ArrayList<String> imageList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.contribute_layout);
        findViewById(R.id.video_view).setOnClickListener(this);
        findViewById(R.id.audio_view).setOnClickListener(this);
        findViewById(R.id.file_view).setOnClickListener(this);
        findViewById(R.id.close_contribute).setOnClickListener(this);
        findViewById(R.id.image_view).setOnClickListener(this);

        channelNo = getIntent().getStringExtra("channel_id");
        channelName = getIntent().getStringExtra("channel_name");
    }

    /**
     * 拍摄视频，需判断相机权限
     */
    private void recordVideo() {
        // The order is camera, then microphone, then media storage. A refusal at any step ends the
        // chain without opening the recorder.
        if (XXPermissions.isGranted(this, Manifest.permission.CAMERA)) {
            requestAudioPermission();
        } else {
            PermissionHelper.cameraPop(this, new PermissionHelper.Callback() {
                @Override
                public void callback(boolean isSuccess) {
                    if (isSuccess) requestAudioPermission();
                }
            });
        }

    }

    private void requestAudioPermission() {
        if (XXPermissions.isGranted(this, Manifest.permission.RECORD_AUDIO)) {
            requestStoragePermission();
        } else {
            PermissionHelper.audioPop(this, new PermissionHelper.Callback() {
                @Override
                public void callback(boolean isSuccess) {
                    if (isSuccess) requestStoragePermission();
                }
            });
        }
    }

    private void requestStoragePermission() {
        // The storage step checks READ_MEDIA_IMAGES, READ_MEDIA_AUDIO and READ_MEDIA_VIDEO. The
        // already-granted branch and the dialog-success branch start the same video recorder under
        // REQUEST_CODE_RECORD_VIDEO.
        if (XXPermissions.isGranted(this, new String[]{Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_AUDIO, Manifest.permission.READ_MEDIA_VIDEO})) {
            Intent intent = new Intent(ContributeActivity.this, RecordingVideoActivity.class);
            startActivityForResult(intent, REQUEST_CODE_RECORD_VIDEO);
        } else {
            PermissionHelper.storagePop(this, new PermissionHelper.Callback() {
                @Override
                public void callback(boolean isSuccess) {
                    if (isSuccess) {
                        Intent intent = new Intent(ContributeActivity.this, RecordingVideoActivity.class);
                        startActivityForResult(intent, REQUEST_CODE_RECORD_VIDEO);
                    }
                }
            });
        }
    }

    /**
     * 录制音频，需判断录音权限和读写数据卡权限
     */
    private void recordAudio() {
        // Audio needs only the microphone and then storage, so the camera check is skipped.
        if (XXPermissions.isGranted(this, Manifest.permission.RECORD_AUDIO)) {
            requestStoragePermissionNew();
        } else {
            PermissionHelper.audioPop(this, new PermissionHelper.Callback() {
                @Override
                public void callback(boolean isSuccess) {
                    if (isSuccess) requestStoragePermissionNew();
                }
            });
        }
    }

    /**
     * Mirrors requestStoragePermission but opens the audio recorder under
     * REQUEST_CODE_RECORD_AUDIO.
     */
    private void requestStoragePermissionNew() {
        if (XXPermissions.isGranted(this, new String[]{Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_AUDIO, Manifest.permission.READ_MEDIA_VIDEO})) {
            Intent intent = new Intent(ContributeActivity.this, RecordAudioActivity.class);
            startActivityForResult(intent, REQUEST_CODE_RECORD_AUDIO);
        } else {
            PermissionHelper.storagePop(this, new PermissionHelper.Callback() {
                @Override
                public void callback(boolean isSuccess) {
                    if (isSuccess) {
                        Intent intent = new Intent(ContributeActivity.this, RecordAudioActivity.class);
                        startActivityForResult(intent, REQUEST_CODE_RECORD_AUDIO);
                    }
                }
            });
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.video_view: {
                KLog.d("点击 拍视频 按钮");
                //点击拍视频，需检测相机权限、录音权限
                recordVideo();
            }
            break;
            case R.id.audio_view: {
                KLog.d("点击 录音频 按钮");
                //点击录音频，需检测录音权限、读写数据卡权限
                recordAudio();
            }
            break;
            case R.id.file_view: {
                KLog.d("点击 上传文件 按钮");
                // The system content picker is limited to video MIME types, and the chosen item
                // comes back under REQUEST_CODE_ALBUM_FILE.
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("video/*");
                startActivityForResult(intent, REQUEST_CODE_ALBUM_FILE);
            }
            break;
            case R.id.close_contribute: {
                KLog.d("点击 关闭页面 按钮");
                finish();
            }
            break;
            case R.id.image_view: {
                KLog.d("点击 上传图片 按钮");
                //上传图片
                if (XXPermissions.isGranted(this, new String[]{Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_AUDIO, Manifest.permission.READ_MEDIA_VIDEO})) {
                    // Image picking needs only the media permissions; the picker opens at once
                    // when they are held, or after the dialog succeeds.
                    chooserImage();
                } else {
                    PermissionHelper.storagePop(this, new PermissionHelper.Callback() {
                        @Override
                        public void callback(boolean isSuccess) {
                            if (isSuccess) {
                                chooserImage();
                            }
                        }
                    });
                }
            }
            break;
            default:
                break;
        }
    }

    /**
     * Configures a multi-select, images-only picker with up to 12 pictures, 3 per row, a camera
     * entry, no cropping and no preselected paths. onActivityResult reads the chosen paths from
     * the data extra under PickConfig.PICK_REQUEST_CODE.
     */
    public void chooserImage() {
        UCrop.Options options = new UCrop.Options();
        options.setCompressionFormat(Bitmap.CompressFormat.JPEG);

        PickConfig.Builder builder = new PickConfig.Builder(this)
                .isneedcrop(false)        // 是否开启裁剪功能
                .actionBarcolor(Color.parseColor("#E91E63"))        // 标题栏颜色
                .statusBarcolor(Color.parseColor("#D81B60"))          // 状态栏颜色
                .isneedcamera(true)         // 是否需要在界面中显示相机入口
                .isSqureCrop(false)          // 裁剪功能是否强制为正方形
                .setUropOptions(options)    // 设置裁剪参数
                .maxPickSize(12)          // 照片选择张数
                .spanCount(3);            // 列表每行显示个数

        int pickMode = PickConfig.MODE_MULTIP_PICK,       // 图片多选
                pickType = PickConfig.PICK_TYPE_PIC;         // 仅支持图片

        builder
                .pickMode(pickMode)
                .pickType(pickType)      // 选择类型
                .isMixChoose(false)       // 图片视频混合选择
                .setDirectPreview(false)
                .setPaths(null)   // 已经选择好的图片列表
                .build();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results and results without an Intent are dropped for every request code,
        // including the editor's return, so a cancelled editor leaves this screen open.
        if (resultCode != RESULT_OK) {
            return;
        }
        if (data == null) {
            return;
        }
        switch (requestCode) {
            // 拍摄视频返回
            case REQUEST_CODE_RECORD_VIDEO:
                KLog.d("拍摄视频投稿提交");
                // Recorded video is sent as type 2 with data source 1; the path and duration are
                // read as string extras from the recorder's result.
                startContributeActivity(data.getStringExtra("videoPath"), data.getStringExtra("videoDuration"), 2, 1);
                break;
            // 录制音频返回
            case REQUEST_CODE_RECORD_AUDIO:
                KLog.d("录制音频投稿提交");
                // Audio is sent as type 1, and its data source comes from the recorder's source
                // extra, defaulting to 1.
                startContributeActivity(data.getStringExtra("audioPath"), data.getStringExtra("audioDuration"), 1, data.getIntExtra("source", 1));
                break;
            // 上传文件返回
            case REQUEST_CODE_ALBUM_FILE:
                try {
                    Uri uri = data.getData();
                    String filePath = "";
                    if (uri != null) {
                        filePath = DocumentsHelper.getPath(this, uri);
                    }
                    if (TextUtils.isEmpty(filePath)) {
                        filePath = data.getDataString();
                        if (!TextUtils.isEmpty(filePath) && filePath.startsWith("file:///")) {
                            filePath = filePath.replace("file://", "");
                            try {
                                filePath = URLDecoder.decode(filePath.replace("+", "%2B"), "UTF-8");
                            } catch (UnsupportedEncodingException e) {
                                KLog.e();
                            }
                        }
                    }
                    if (TextUtils.isEmpty(filePath)) {
                        KLog.d("Toast：取图失败");
                        showToast("选择文件失败");
                    } else {
                        KLog.d("filePath=" + filePath);
                        // Only paths that MediaFile recognizes as video are accepted. The duration
                        // from CommonUtil.getVideoDurationByPath is turned into a string, and the
                        // file is sent as type 2 with data source 2.
                        if (MediaFile.isVideoFileType(filePath)) {
                            String duration = "" + CommonUtil.getVideoDurationByPath(this, filePath);
                            startContributeActivity(filePath, duration, 2, 2);
                        } else {
                            showToast("请选择视频文件投稿");
                        }
                    }
                } catch (Exception e1) {
                    // Any exception while resolving the file ends in the same failure toast
                    // instead of crashing the screen.
                    KLog.e("选择文件失败", e1);
                    showToast("选择文件失败");
                }
                break;
            // 投稿提交界面返回
            case REQUEST_CODE_CONTRIBUTE:
                KLog.d("投稿提交界面返回");
                // Only an explicit submitted=true closes this screen; otherwise the user returns
                // here and can pick another source.
                boolean result = data.getBooleanExtra("submitted", false);
                if (result) {
                    finish();
                }
                break;

            //数据选择返回
            case PickConfig.PICK_REQUEST_CODE:
                KLog.d("选择图片返回");
                // The picked paths are stored in imageList and sent on as type 3 with data source
                // 2.
                imageList = data.getStringArrayListExtra("data");
                startContributeActivity(imageList);
                break;
            default:
                break;
        }
    }

    /**
     * 跳转投稿页面
     *
     * @param imageUrlList 选择的图片路径
     */
    private void startContributeActivity(ArrayList<String> imageUrlList) {
        KLog.d("选择图片完成，跳转投稿页面");
        // Images travel as a string list under the picture-list key instead of a single file path.
        // The editor is started for REQUEST_CODE_CONTRIBUTE so its submitted flag comes back here.
        Intent intent = new Intent(this, ContributionEditActivity.class);
        intent.putExtra("key.contribution.chanelno", channelNo);
        intent.putExtra("key.contribution.chanelname", channelName);
        intent.putExtra("key.contribution.type", 3);
        intent.putStringArrayListExtra("key.contribution.pic.url.list", imageUrlList);
        intent.putExtra("key.contribution.datasource", 2);
        startActivityForResult(intent, REQUEST_CODE_CONTRIBUTE);
    }

    /**
     * 跳转投稿页面
     *
     * @param fileFullPath     文件路径
     * @param fileDuration     文件时长
     * @param type             投稿类型
     * @param contributeSource 投稿来源
     */
    private void startContributeActivity(String fileFullPath, String fileDuration, int type, int contributeSource) {
        // Both overloads pass the channel id and name and use REQUEST_CODE_CONTRIBUTE; this one
        // adds a single file path and its duration string.
        Intent intent = new Intent(this, ContributionEditActivity.class);
        KLog.d("duration:" + fileDuration);
        intent.putExtra("key.contribution.chanelno", channelNo);
        intent.putExtra("key.contribution.chanelname", channelName);
        intent.putExtra("key.contribution.filepath", fileFullPath);
        intent.putExtra("key.contribution.type", type);
        intent.putExtra("key.contribution.datasource", contributeSource);
        intent.putExtra("key.file.duration", fileDuration);
        startActivityForResult(intent, REQUEST_CODE_CONTRIBUTE);
    }
}
