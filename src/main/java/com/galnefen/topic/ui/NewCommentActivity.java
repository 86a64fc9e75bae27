/*
 * Android screen for writing a first-level comment on a topic, with text and up to nine picked
 * pictures. On submit, any attachment not yet uploaded goes through a size-limit dialog and a
 * mobile-data dialog. Pending files are then compressed and uploaded one at a time through
 * CallbackUtil. Each result comes back as a broadcast, which is matched to its attachment by
 * record key and then starts the next upload. When none are pending, the text and the remote URLs
 * of the uploaded files go to BizGalnefenTopic, and its reply reaches the BaseHandler callback,
 * which returns the sent message to the caller.
 */
package com.galnefen.topic.ui;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.galnefen.android.base.BaseHandler;
import com.galnefen.android.base.GalnefenActivity;
import com.galnefen.android.components.CommonDialog;
import com.galnefen.android.log.KLog;
import com.galnefen.android.photogallery.wq.photo.widget.PickConfig;
import com.galnefen.android.photogallery.yalantis.ucrop.UCrop;
import com.galnefen.android.util.CommonUtil;
import com.galnefen.topic.R;
import com.galnefen.topic.adapter.NewAttachAdapter;
import com.galnefen.topic.biz.BizGalnefenTopic;
import com.galnefen.topic.callback.CallbackUtil;
import com.galnefen.topic.component.ReleaseDialog;
import com.galnefen.topic.component.UploadDialog;
import com.galnefen.topic.component.WrapContentGridLayoutManager;
import com.galnefen.topic.constans.UploadAttachType;
import com.galnefen.topic.constans.UploadStatus;
import com.galnefen.topic.http.bean.AccessoriesBean;
import com.galnefen.topic.http.bean.BasePostRespBean;
import com.galnefen.topic.http.bean.MsgBean;
import com.galnefen.topic.http.bean.SendMsgBean;
import com.galnefen.topic.http.bean.UploadFileBean;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 专题一级评论页面
 */
public class NewCommentActivity extends GalnefenActivity {

    /**
     * Intent extra key whose value onCreate stores as topicId, used both to build mBiz and when
     * sending.
     */
    public static final String KEY_DATA = "KEY_NEWCOMMENT_DATA";
    /**
     * Intent extra key for the business type that submitComment passes unchanged to sendMainMsg.
     */
    public static final String KEY_BUSINESS_TYPE = "KEY_BUSINESS_TYPE";
    /**
     * Result extra key under which showDialog returns the sent MsgBean to the caller.
     */
    public static final String RESULT_DATA_MSG = "result_data_msg";

    private Button btn_back;
    private Button btn_submit;
    private TextView tv_wordCnt;
    private EditText mEditContent;

    private NewAttachAdapter newAttachAdapter;
    private RelativeLayout rl_image;
    private RelativeLayout rl_video;
    private RelativeLayout rl_audio;
    private RecyclerView recyclerView;

    private BizGalnefenTopic mBiz;
    private UploadDialog uploadDialog;


    private boolean isImg = true;

    private String access_key = "";
    private long MAX_TIME = 30 * 60 * 1000;//毫秒
    private long MIN_TIME = 3 * 1000;// 毫秒
    private String attacheType;
    private String endText;

    private String topicId = "";
    private String businessType = "";
    /**
     * Record key of the upload in flight, as returned by CallbackUtil.uploadFile; the progress
     * dialog's cancel button cancels by this key, and it is cleared when the last attachment is
     * removed.
     */
    private String cur_recoderKey;
    /**
     * Index into uploadFileBeanList of the attachment now uploading; startUpload resets it to 0
     * and dealUploadSuccess advances it.
     */
    private int cur_upload_index = 0;

    /**
     * One record per picked file, kept in the same order as filelist so that a grid position
     * indexes both lists.
     */
    private List<UploadFileBean> uploadFileBeanList = null;
    /**
     * Local paths of the current selection, handed to the picker as preselected paths and to the
     * photo viewer.
     */
    private ArrayList<String> filelist = null;

    /**
     * rl_video and rl_audio are also given this listener, but no branch matches their ids, so
     * tapping them does nothing.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.back_btn) {
                finish();
            } else if (v.getId() == R.id.right_btn) {
                KLog.d("点击提交");
                // A repeated fast tap returns here, so one submit cannot start two upload runs.
                if (CommonUtil.isFastDoubleClick())
                    return;
                if (!checkSubmit())
                    return;

                //1.判断是否有附件需要上传
                int needUploadNum = cuntNeedUploadNum(uploadFileBeanList);
                // An attachment counts as pending unless its status is UPLOAD_SUCCESS, so failed
                // attachments count as pending too.
                if (needUploadNum > 0) {
                    // 判断是否有附件大小超过限制
                    if (hasLimitAttachByLimit(20 * 1024 * 1024)) {
                        CommonDialog dialog = new CommonDialog(NewCommentActivity.this);
                        dialog.setMessage(R.string.topic_size_overlimit_msg);
                        dialog.setCancleButton(null, NewCommentActivity.this.getResources().getString(R.string.topic_cancel));
                        dialog.setPositiveButton(new CommonDialog.BtnClickedListener() {
                            @Override
                            public void onBtnClicked() {
                                //判断网络非wifi情况提示
                                if (!NewCommentActivity.this.handlerNetworkNotWifiConnect()) {
                                    // handlerNetworkNotWifiConnect returns true when it has shown
                                    // its own dialog, whose continue button starts the upload, so
                                    // the upload starts here only on false.
                                    startUpload(uploadFileBeanList.size());
                                }
                            }
                        }, NewCommentActivity.this.getResources().getString(R.string.topic_upload));
                        dialog.showDialog();
                        return;
                    } else {
                        //判断网络非wifi情况提示
                        if (!NewCommentActivity.this.handlerNetworkNotWifiConnect()) {
                            startUpload(uploadFileBeanList.size());
                            return;
                        }
                    }
                } else {
                    // Reached when nothing was picked or every attachment has already uploaded;
                    // the text is sent at once with the remote URLs already held.
                    KLog.d("没有文件需要上传，开始提交");
                    startSubmitContent();

                }
            } else if (v.getId() == R.id.rl_addimage) {
                chooserImage(true);
            }
        }
    };


    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Shows how many of 500 characters are left; for example, 12 typed characters show
            // 488.
            String text = mEditContent.getText().toString();
            int len = text == null ? 0 : text.length();
            tv_wordCnt.setText(String.valueOf(500 - len));
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    private NewAttachAdapter.CommentAttachClickListener attachClickListener = new NewAttachAdapter.CommentAttachClickListener() {
        @Override
        public void onItemClick(int position) {
            KLog.d("点击查看：" + position);
            // Opens the viewer by an explicit class name inside this package, passing every picked
            // path and the tapped position.
            ComponentName componentName = new ComponentName(getPackageName(), "com.elnenix.yangfan.photoview.ViewPhotosActivity");
            Intent intent = new Intent();
            intent.setComponent(componentName);
            intent.putStringArrayListExtra("photos_list", filelist);
            intent.putExtra("photos_select_index", position);
            startActivity(intent);
        }

        @Override
        public void addImage() {
            KLog.d("添加附件");
            chooserImage(true);
        }

        @Override
        public void removeAttach(int position) {
            KLog.d("删除附件：" + position);
            // The same index is removed from both lists so they stay aligned; once the last one is
            // removed, the add-image tile comes back.
            filelist.remove(position);
            uploadFileBeanList.remove(position);
            if (uploadFileBeanList.size() > 0) {
                rl_image.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
                newAttachAdapter.setData(uploadFileBeanList);
            } else {
                rl_image.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
                cur_recoderKey = "";
            }
        }
    };
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A broadcast without an eventcode extra defaults to Integer.MAX_VALUE and is ignored
            // by the switch.
            int eventcode = intent.getIntExtra("eventcode", Integer.MAX_VALUE);
            String recoderKey = intent.getStringExtra("recordkey");
            KLog.d("收到广播：" + eventcode + "|" + recoderKey);
            switch (eventcode) {
                case 0: {
                    // Despite the local name, the "remoteurl" extra is passed on as the uploaded
                    // file's remote URL.
                    String opType = intent.getStringExtra("remoteurl");
                    dealUploadSuccess(recoderKey, opType, uploadFileBeanList);
                }
                break;
                case -4:

                    // A cancelled upload is handled like a failure: the attachment is marked
                    // failed and the progress dialog closes.
                    dealUploadFailed(recoderKey, uploadFileBeanList);
                    Toast.makeText(context, "取消成功", Toast.LENGTH_SHORT).show();
                    break;
                case Integer.MAX_VALUE:
                    break;
                default:
                    //有文件上传失败
                    dealUploadFailed(recoderKey, uploadFileBeanList);
                    Toast.makeText(context, "上传失败", Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.topic_activity_newcomment_layout);
        // getStringExtra returns null when the extra is absent, which replaces the "" default of
        // topicId.
        topicId = getIntent().getStringExtra(KEY_DATA);
        businessType = getIntent().getStringExtra(KEY_BUSINESS_TYPE);

        // init view
        initView();
        // init data
        initData();

        // handler is an instance field initializer, so it is already built when onCreate runs.
        this.mBiz = new BizGalnefenTopic(handler, topicId);
    }


    private void initView() {
        btn_back = findViewById(R.id.back_btn);
        btn_submit = findViewById(R.id.right_btn);
        tv_wordCnt = findViewById(R.id.tv_wordCnt);
        mEditContent = findViewById(R.id.comment_edit_content);
        rl_image = findViewById(R.id.rl_addimage);
        rl_video = findViewById(R.id.rl_addvideo);
        rl_audio = findViewById(R.id.rl_addaudio);

        recyclerView = findViewById(R.id.rv_newattatch);
        // The attachment grid shows four items per row.
        WrapContentGridLayoutManager layoutManager = new WrapContentGridLayoutManager(this, 4);
        recyclerView.setLayoutManager(layoutManager);
        //固定Item长度
        recyclerView.setHasFixedSize(true);
    }


    private void initData() {
        newAttachAdapter = new NewAttachAdapter(this);
        recyclerView.setAdapter(newAttachAdapter);

        btn_back.setOnClickListener(clickListener);
        btn_submit.setOnClickListener(clickListener);
        rl_image.setOnClickListener(clickListener);
        rl_video.setOnClickListener(clickListener);
        rl_audio.setOnClickListener(clickListener);

        mEditContent.addTextChangedListener(textWatcher);

        newAttachAdapter.setAttachClickListener(attachClickListener);
        // The lists are created here, and the picker, grid and receiver callbacks all expect them
        // to exist.
        filelist = new ArrayList<>();
        uploadFileBeanList = new ArrayList<>();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The receiver is registered only between onResume and onPause, so upload results are
        // delivered only while this screen is in the foreground.
        registReceiver();
    }

    @Override
    protected void onPause() {
        super.onPause();
        unRegistReceiver();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (uploadDialog != null) {
            uploadDialog.dismissDialog();
            uploadDialog = null;
        }
    }

    /**
     * isImg true allows up to 9 pictures, and false allows 1 video; the current filelist is passed
     * as preselected paths, and the picked paths come back in onActivityResult under
     * PickConfig.PICK_REQUEST_CODE.
     */
    public void chooserImage(boolean isImg) {
        UCrop.Options options = new UCrop.Options();
        options.setCompressionFormat(Bitmap.CompressFormat.JPEG);
        int maxSize = isImg ? 9 : 1;
        int pickMode = PickConfig.MODE_MULTIP_PICK;
        int pickType = isImg ? PickConfig.PICK_TYPE_PIC : PickConfig.PICK_TYPE_VIDEO;
        new PickConfig.Builder(this)
                .isneedcrop(false)
                .actionBarcolor(Color.parseColor("#E91E63"))
                .statusBarcolor(Color.parseColor("#D81B60"))
                .isneedcamera(true)
                .isSqureCrop(false)
                .setUropOptions(options)
                .maxPickSize(maxSize)
                .spanCount(3)
                .pickMode(pickMode)
                .pickType(pickType)
                .isMixChoose(false)
                .setDirectPreview(false)
                .setPaths(filelist)
                .build();
    }

    /**
     * Builds records for a fresh selection and reuses the existing record for a path already
     * present, so its status, record key and remote URL carry over; new paths get type IMAGE. It
     * returns null for an empty or null list.
     */
    private List<UploadFileBean> genNewFileBean(ArrayList<String> filelist) {
        if (filelist == null || filelist.size() <= 0)
            return null;
        List<UploadFileBean> newlist = new ArrayList<>();
        for (String filePath : filelist) {
            UploadFileBean uploadFileBean = getBeanByPath(filePath);
            if (uploadFileBean != null) {
                newlist.add(uploadFileBean);
            } else {
                UploadFileBean newBean = new UploadFileBean();
                newBean.setLocalPath(filePath);
                newBean.setType(UploadAttachType.IMAGE);
                newlist.add(newBean);
            }
        }
        return newlist;
    }

    /**
     * Linear search comparing against each record's current localPath; after compressAttachFiles
     * has run, that may be the compressed path rather than the path the picker returned.
     */
    private UploadFileBean getBeanByPath(String path) {
        for (UploadFileBean bean : uploadFileBeanList) {
            if (bean.getLocalPath().equals(path)) {
                return bean;
            }
        }
        return null;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK)
            return;
        if (data == null)
            return;
        if (requestCode == PickConfig.PICK_REQUEST_CODE) {//读取相册返回码
            // The picker returns the whole selection, so both lists are replaced rather than
            // appended to.
            ArrayList<String> paths = data.getStringArrayListExtra("data");

            filelist.clear();
            if (paths.size() > 0) {
                filelist.addAll(paths);
            }

            // Must run before uploadFileBeanList is cleared, because getBeanByPath reads the old
            // records to reuse them.
            List<UploadFileBean> uploadFileBeans = genNewFileBean(paths);
            uploadFileBeanList.clear();
            if (uploadFileBeans != null) {
                uploadFileBeanList.addAll(uploadFileBeans);
            }

            // With at least one record, the grid replaces the add-image tile; with none, the tile
            // shows again.
            if (uploadFileBeanList.size() > 0) {
                rl_image.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
                newAttachAdapter.setData(uploadFileBeanList);
            } else {
                rl_image.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
            }
        }

    }

    /**
     * 开始上传附件
     */
    private void uploadAttach(int index, List<UploadFileBean> filelist) {
        KLog.d("uploadIndex:" + index);
        // An index out of range returns without starting an upload or assigning a key.
        if (filelist == null || filelist.size() == 0 || filelist.size() <= index)
            return;
        String filePath = filelist.get(index).getLocalPath();
        if (!TextUtils.isEmpty(filePath)) {
            CallbackUtil callbackUtil = new CallbackUtil();
            // The returned key is stored on the record so that the later broadcast can be matched
            // back to it; a record with an empty path gets no key.
            cur_recoderKey = callbackUtil.uploadFile(filePath);
            KLog.d("filePath:" + filePath + ",recoderKey:" + cur_recoderKey);
            filelist.get(index).setRecoderKey(cur_recoderKey);
        }
    }


    /**
     * 统计尚未上传成功的附件数
     */
    private int cuntNeedUploadNum(List<UploadFileBean> filelist) {
        // A null or empty list counts as 0 pending.
        int needUploadNum = 0;
        if (filelist == null || filelist.size() <= 0)
            return needUploadNum;
        for (UploadFileBean bean : filelist) {
            // The status is compared with equals on the record's value, so every record is
            // expected to carry a non-null status.
            if (!bean.getStatus().equals(UploadStatus.UPLOAD_SUCCESS)) {
                needUploadNum++;
            }
        }
        KLog.d("needUploadNum:"+needUploadNum);
        return needUploadNum;
    }

    private void submitComment(String text, List<UploadFileBean> correspondImgInfo) {
        List<AccessoriesBean> accList = getAccBean(correspondImgInfo);
        // Example: with three picked files of which two uploaded, getAccBean returns two
        // accessories and the type is "picture2"; with none, it is "text2".
        String msgType = null;
        if (accList != null && accList.size() > 0) {
            msgType = "picture2";
        } else {
            msgType = "text2";
        }
        // The location argument is always sent as an empty string.
        String mLocationX = "";
        // 经纬度
        this.mBiz.sendMainMsg(topicId, text, accList, msgType, businessType, mLocationX);
    }

    /**
     * 根据上传结果获取上传信息
     */
    private List<AccessoriesBean> getAccBean(List<UploadFileBean> correspondImgInfo) {
        // Only records with status UPLOAD_SUCCESS and a non-empty remote URL become accessories;
        // others are skipped, so the list can be empty even when files were picked.
        if (correspondImgInfo == null || correspondImgInfo.size() <= 0)
            return null;
        List<AccessoriesBean> accList = new ArrayList<>();
        for (UploadFileBean bean : correspondImgInfo) {

            if (bean.getStatus().equals(UploadStatus.UPLOAD_SUCCESS) && !TextUtils.isEmpty(bean.getRemoteUrl())) {
                AccessoriesBean accessoriesBean = new AccessoriesBean();
                accessoriesBean.setUrl(bean.getRemoteUrl());
                accessoriesBean.setType("picture2");
                accList.add(accessoriesBean);
            }

        }
        return accList;
    }

    /**
     * 上传成功回调处理
     *
     * @param list       需要循环去匹配 将结果赋值给URl
     */
    private void dealUploadSuccess(String recoderKey, String remoteUrl, List<UploadFileBean> list) {
        KLog.d("上传成功后处理" + recoderKey);
        for (UploadFileBean bean : list) {
            // Every record whose key equals the broadcast key is marked uploaded with the received
            // URL.
            if (bean.getRecoderKey().equals(recoderKey)) {
                bean.setRemoteUrl(remoteUrl);
                bean.setStatus(UploadStatus.UPLOAD_SUCCESS);
            }
        }
        //更新当前进度
        int unUploadNum = cuntNeedUploadNum(list);
        // Example with three attachments: the first success moves the index to 1 and shows
        // progress 2 of 3, the second moves it to 2 and shows 3 of 3, and the third leaves none
        // pending, so the comment is sent.
        if (unUploadNum > 0) {
            cur_upload_index++;
            uploadAttach(cur_upload_index, list);
            // uploadDialog was created by startUpload, which began this run.
            uploadDialog.setCurProgressValue(cur_upload_index + 1);
        } else {
            //附件文件上传完成，开始提交文字内容
            submitComment(mEditContent.getText().toString().trim(), list);

        }
    }

    /**
     * 上传失败回调处理
     */
    private void dealUploadFailed(String recoderKey, List<UploadFileBean> list) {
        KLog.d("上传失败后处理" + recoderKey);
        // The failed record keeps its key, and no further upload starts; a new submit runs
        // startUpload again from index 0.
        for (UploadFileBean bean : list) {
            if (bean.getRecoderKey().equals(recoderKey)) {
                bean.setStatus(UploadStatus.UPLOAD_FAILED);
            }
        }
        // Refreshes the grid so the failed status is shown.
        newAttachAdapter.setData(list);

        if (uploadDialog.isShowing()) {
            uploadDialog.dismissDialog();
        }

    }


    /**
     * 提交检查
     */
    private boolean checkSubmit() {
        // Submitting needs at least some trimmed text or one attachment; whitespace alone with no
        // attachment is rejected.
        String contentStr = mEditContent.getText().toString().trim();
        if (uploadFileBeanList.size() == 0 && TextUtils.isEmpty(contentStr)) {

            Toast.makeText(this, R.string.topic_comment_cant_null, Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }


    /**
     * 处理非wifi网络状态，根据用户选择继续
     */
    private boolean handlerNetworkNotWifiConnect() {
        CallbackUtil callbackUtil = new CallbackUtil();
        // Returns true after showing its own dialog when isAllowedNoWifiUpload returns false;
        // there, continue starts the upload and stop only closes the dialog. It returns false when
        // the caller may upload directly.
        if (!callbackUtil.isAllowedNoWifiUpload(this)) {
            KLog.d("允许非wifi网络上传关闭状态，弹dialog询问用户是否继续使用流量上传");
            CommonDialog dialog = new CommonDialog(this);
            dialog.setMessage(R.string.topic_set_no_wifi_msg);
            dialog.setCancleButton(null, this.getResources().getString(R.string.topic_stop_upload));
            dialog.setPositiveButton(new CommonDialog.BtnClickedListener() {
                @Override
                public void onBtnClicked() {
                    //开始上传
                    startUpload(uploadFileBeanList.size());
                }
            }, this.getResources().getString(R.string.topic_continue_upload));
            dialog.showDialog();
            return true;
        }
        return false;
    }

    /**
     * 开始上传
     */
    private void startUpload(int size) {
        KLog.d("开始上传附件");
        // Each run starts at index 0, and progress shows 1 of size.
        cur_upload_index = 0;
        uploadDialog = new UploadDialog(this, UploadDialog.DialogType.content_with_attach);
        uploadDialog.setMaxProgressValue(size);
        uploadDialog.setCurProgressValue(cur_upload_index + 1);
        uploadDialog.setCancelClick(new UploadDialog.onCancelClickListener() {
            @Override
            public void onCancel() {
                KLog.d("取消上传");
                CallbackUtil utilCllback = new CallbackUtil();
                // Cancels only the upload in flight; its result arrives as broadcast code -4.
                utilCllback.cancelUploadByRecordKey(cur_recoderKey);
            }
        });
        uploadDialog.showDialog();

        // The 100 ms delay on a Handler of the calling thread lets the progress dialog appear
        // before compression and the first upload start.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                compressAttachFiles();
                //开始上传
                uploadAttach(cur_upload_index, uploadFileBeanList);
            }
        }, 100);
    }

    /**
     * Replaces every record's localPath with CallbackUtil's compressed path, including records
     * already uploaded, so later size checks and path lookups see that path.
     */
    private void compressAttachFiles() {
        CallbackUtil callbackUtil = new CallbackUtil();
        for (UploadFileBean bean : uploadFileBeanList) {
            String filePath = bean.getLocalPath();
            String compressPath = callbackUtil.compressImage(filePath);
            bean.setLocalPath(compressPath);
        }

    }

    private void startSubmitContent() {
        // The handler callback dismisses this dialog when the send result arrives.
        uploadDialog = new UploadDialog(this, UploadDialog.DialogType.only_content);
        uploadDialog.showDialog();
        String textContent = mEditContent.getText().toString().trim();
        submitComment(textContent, uploadFileBeanList);

    }

    /**
     * 显示发布成功后的特效
     */
    private void showDialog(final MsgBean msgBean) {
        // Shows the release effect for 2000 ms, then returns the MsgBean with RESULT_OK and closes
        // the screen.
        final ReleaseDialog dialog = new ReleaseDialog(NewCommentActivity.this, R.style.ReleaseCustomDialog);
        dialog.show();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                dialog.dismiss();
                Intent intent = new Intent();
                intent.putExtra(RESULT_DATA_MSG, msgBean);
                setResult(RESULT_OK, intent);
                finish();
            }
        }, 2000);

    }

    /**
     * 注册通知接收
     */
    private void registReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.galnefen.topic.uploadresult");
        // RECEIVER_NOT_EXPORTED keeps apps other than this one from delivering to this receiver.
        registerReceiver(receiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
    }

    /**
     * 注销通知接收
     */
    public void unRegistReceiver() {
        // receiver is set by its field initializer and never reassigned, so it is not null here.
        if (receiver != null) {
            unregisterReceiver(receiver);
        }
    }


    private BaseHandler.HandleMsgCallback handleMsgCallback = new BaseHandler.HandleMsgCallback() {
        @Override
        public void handleMessage(Message msg) {
            // Only what == CODE_SENDMSG is handled. The dialog is dismissed first on every outcome.
            if (msg.what == BizGalnefenTopic.CODE_SENDMSG) {
                if (uploadDialog.isShowing()) {
                    uploadDialog.dismissDialog();
                }

                // A null result is reported as a network send failure.
                BasePostRespBean respBean = (BasePostRespBean) msg.obj;
                if (respBean == null) {
                    Toast.makeText(NewCommentActivity.this, R.string.topic_neterror_send_fail, Toast.LENGTH_SHORT).show();
                    return;
                }

                if (!respBean.isSuccess()) {
                    // Uses the server's state message, or the generic submit-failed text when the
                    // message is missing or empty.
                    String msgStr = respBean.getState() != null ? respBean.getState().getMsg() : "";
                    String errormsg = TextUtils.isEmpty(msgStr) ? NewCommentActivity.this.getResources().getString(R.string.topic_submit_failed) : msgStr;
                    Toast.makeText(NewCommentActivity.this, errormsg, Toast.LENGTH_SHORT).show();
                } else {
                    SendMsgBean complexBean = respBean.parseData(SendMsgBean.class);
                    // The returned message id is used to fetch the full MsgBean from mBiz's cache
                    // for the result.
                    MsgBean finalMsgBean = mBiz.complementationCacheData(complexBean.getMsgid());
                    showDialog(finalMsgBean);
                }
            }
        }
    };
    /**
     * Declared after handleMsgCallback because field initializers run in text order, so the
     * callback is already set when this handler is built.
     */
    private BaseHandler handler = new BaseHandler(this, handleMsgCallback);


    /**
     * 判断附件是否超过限定值，返回true==超过限定值
     */
    private boolean hasLimitAttachByLimit(long maxAttachLimit) {
        // Returns true at the first file longer than the limit; empty paths are skipped, and
        // File.length returns 0 for a missing file, so a missing file never exceeds the limit.
        boolean isoverlimit = false;
        for (UploadFileBean bean : uploadFileBeanList) {
            String localfilepath = bean.getLocalPath();
            if(!TextUtils.isEmpty(localfilepath)){
                File file = new File(localfilepath);
                if(file.length()>maxAttachLimit){
                    isoverlimit = true;
                    KLog.d("over limit size");
                    break;
                }
            }
        }
        return isoverlimit;
    }
}
