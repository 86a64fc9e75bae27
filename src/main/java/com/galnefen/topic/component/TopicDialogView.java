/*
 * Bottom comment-entry dialog that collects text and at most one picture, then hands both to the
 * OnCommentBack callback. Typing updates the remaining-count labels and enables the send button
 * only while the input is non-empty. A picture is chosen through the hosting GalnefenActivity,
 * whose activity-result and file-upload callback slots this class fills and clears itself. On
 * send, a text-only comment goes straight out. A picked picture that has not been uploaded is
 * first uploaded behind a progress dialog, and on success its remote URL is sent with the text.
 */
package com.galnefen.topic.component;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.galnefen.android.base.GalnefenActivity;
import com.galnefen.android.base.OnActivityResultCallBack;
import com.galnefen.android.base.OnFileUploadCallback;
import com.galnefen.android.components.GlideImageView;
import com.galnefen.android.helper.ImageProcessHelper;
import com.galnefen.android.photogallery.wq.photo.widget.PickConfig;
import com.galnefen.android.photogallery.yalantis.ucrop.UCrop;
import com.galnefen.android.util.ToastUtil;
import com.galnefen.topic.R;
import com.galnefen.topic.callback.CallbackUtil;
import com.galnefen.topic.helper.IMCommentCacheHelper;

import java.util.ArrayList;

public class TopicDialogView extends BaseDialogView {
    private OnCommentBack mBack;
    private EditText mInputComment;
    private TextView mRelease;
    private TextView tv_wordCnt, tv_wordCnt_right;

    private View imageSelectLL;
    private GlideImageView thumbImage; // 上传图片的Thumb View
    private ImageView selectImage; // 上传图片的入口
    private ImageView cancelImage; // 取消上传图片的入口
    private UploadDialog uploadDialog;
    /**
     * Survives a dismissal by tapping outside and is put back into the input by initView; only
     * sendComment clears it.
     */
    private String commentString = "";
    /**
     * imgPath is the local path of the picked picture and imgUrl its remote URL after upload;
     * tryUploadFile decides what to do from which of the two are empty.
     */
    private String imgPath = "";
    private String imgUrl = "";
    /**
     * Kept so that a setEnableImage call made before initView is applied once the views exist.
     */
    private boolean enableImage = true;

    public interface OnCommentBack {
        boolean onComment(String comment, String imgUrl);
    }

    public TopicDialogView(Context context, OnCommentBack callback) {
        super(context);
        mBack = callback;
    }

    @Override
    protected void initView(View view) {
        if (view == null) {
            return;
        }
        // Tapping the root view hides the keyboard and closes the dialog, but the typed text stays
        // in commentString.
        view.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                hideInput();
                dimiss();
            }
        });
        mRelease = (TextView) view.findViewById(R.id.tv_release);
        mRelease.setEnabled(false);
        mRelease.setOnClickListener(this);

        tv_wordCnt = (TextView) view.findViewById(R.id.tv_wordCnt);
        tv_wordCnt_right = (TextView) view.findViewById(R.id.tv_wordCnt_right);
        view.findViewById(R.id.rl_comment_bottom).setOnClickListener(this);

        mInputComment = (EditText) view.findViewById(R.id.et_input_comment);
        mInputComment.addTextChangedListener(etInputTextWatcher);
        // Restores text left from an earlier dismissal and puts the cursor at its end; an empty
        // draft puts it at 0.
        mInputComment.setText(commentString);
        int textLength;
        if (!TextUtils.isEmpty(commentString)) {
            textLength = commentString.length();
        } else {
            textLength = 0;
        }
        mInputComment.setSelection(textLength);
        // Posting defers the keyboard toggle until the input has been attached and laid out, so it
        // runs after the focus request below.
        mInputComment.post(new Runnable() {
            @Override
            public void run() {
                showOrhideInput();
            }
        });
        mInputComment.requestFocus();

        imageSelectLL = view.findViewById(R.id.ll_image_view);
        selectImage = (ImageView) view.findViewById(R.id.select_image);
        thumbImage = (GlideImageView) view.findViewById(R.id.thumb_image);
        cancelImage = (ImageView) view.findViewById(R.id.cancel_image);

        // Clearing both paths makes the next send go out as text only and brings back the select
        // button.
        cancelImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                imgPath = "";
                imgUrl = "";
                selectImage.setVisibility(View.VISIBLE);
                thumbImage.setVisibility(View.GONE);
                cancelImage.setVisibility(View.GONE);
            }
        });

        selectImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chooserImage();
            }
        });

        // Applies any flag set before the views existed. The picture fields are reset so each
        // freshly built view starts without a picture, while the text draft is kept.
        setEnableImage(enableImage);
        imgPath = "";
        imgUrl = "";
    }

    /**
     * Before initView imageSelectLL is null, so only the flag is stored. With pictures enabled,
     * the picker row and the right-hand counter are shown and the left counter is hidden;
     * disabling flips all three.
     */
    public void setEnableImage(boolean enable) {
        enableImage = enable;
        if (imageSelectLL != null) {
            if (enableImage) {
                tv_wordCnt.setVisibility(View.GONE);
                imageSelectLL.setVisibility(View.VISIBLE);
                tv_wordCnt_right.setVisibility(View.VISIBLE);
            } else {
                tv_wordCnt.setVisibility(View.VISIBLE);
                imageSelectLL.setVisibility(View.GONE);
                tv_wordCnt_right.setVisibility(View.GONE);
            }

        }
    }

    /**
     * Only acts when hosted in a GalnefenActivity; otherwise the tap does nothing. One picture at
     * most, camera allowed, no crop.
     */
    public void chooserImage() {
        if (mContext instanceof GalnefenActivity) {
            // Fixed picker setup: JPEG compression, one pick at most, three grid columns, no mixed
            // choice, no direct preview and no preset paths.
            UCrop.Options option = new UCrop.Options();
            option.setCompressionFormat(Bitmap.CompressFormat.JPEG);
            int pickModel = PickConfig.MODE_MULTIP_PICK;
            int pickType = PickConfig.PICK_TYPE_PIC;
            int maxNum = 1;
            int columnNum = 3;
            boolean isNeedCrop = false;
            new PickConfig.Builder((GalnefenActivity) mContext).isneedcrop(isNeedCrop)
                    .actionBarcolor(Color.parseColor("#E91E63"))
                    .statusBarcolor(Color.parseColor("#D81B60"))
                    .isneedcamera(true)
                    .isSqureCrop(false)
                    .setUropOptions(option)
                    .maxPickSize(maxNum)
                    .spanCount(columnNum)
                    .pickMode(pickModel)
                    .pickType(pickType)
                    .isMixChoose(false)
                    .setDirectPreview(false)
                    .setPaths(null)
                    .build();
            // The picked path comes back through the activity-result callback registered here,
            // after the picker has been configured.
            setImageCallBack();
        }
    }

    /**
     * Fills the activity's single result-callback slot. The callback empties the slot when the
     * picker's request code arrives, so it fires once per pick, and it stays registered while
     * other codes pass through.
     */
    private void setImageCallBack() {
        if (mContext instanceof GalnefenActivity) {
            ((GalnefenActivity) mContext).setActivityResuleCallBack(new OnActivityResultCallBack() {

                @Override
                public void onActivityResult(int requestCode, int resultCode, Intent data) {
                    // 图片选择页返回的请求码
                    if (requestCode == PickConfig.PICK_REQUEST_CODE) {
                        ((GalnefenActivity) mContext).setActivityResuleCallBack(null);
                        if (data != null) {
                            // The first entry of the "data" list becomes imgPath; a missing or
                            // empty list leaves the previous picture state untouched.
                            ArrayList<String> images = data.getStringArrayListExtra("data");
                            if (images != null && images.size() > 0) {
                                imgPath = images.get(0);
                                // The thumbnail is requested at the pixel width of length_34dp,
                                // then the select button is swapped for the thumbnail and its
                                // cancel button.
                                int reqWidth = mContext.getResources().getDimensionPixelSize(R.dimen.length_34dp);
                                thumbImage.loadImageUrl(ImageProcessHelper.getResizedWidthImgUrl(imgPath, reqWidth));
                                selectImage.setVisibility(View.GONE);
                                thumbImage.setVisibility(View.VISIBLE);
                                cancelImage.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                }
            });
        }
    }

    private void hideInput() {
        InputMethodManager inputMethodManager = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(mInputComment.getWindowToken(), 0); // 强制隐藏键盘
    }

    private void showOrhideInput() {
        InputMethodManager inputMethodManager = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        // toggleSoftInput flips the current keyboard state, so it shows the keyboard only if the
        // keyboard is hidden when the posted call runs.
        inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS); // 显示或者隐藏键盘
    }

    /**
     * Closes any current view before inflating topic_dailog_layout again.
     */
    public void show() {
        dimiss();
        show(R.layout.topic_dailog_layout);
    }

    @Override
    protected void dimissView() {
        // Dropped on dismissal; initView looks both up again when the view is rebuilt.
        mInputComment = null;
        mRelease = null;
    }

    @Override
    public void onClick(View view) {
        // The bottom bar has this listener only so its taps are consumed there instead of reaching
        // the root view's dismiss listener.
        if (view.getId() == R.id.rl_comment_bottom) {
        } else if (view.getId() == R.id.tv_release) {// 发送
            // Sending goes ahead only when the interval check against the configured comment
            // interval passes.
            if (IMCommentCacheHelper.checkIntervalTimeAndHint(new CallbackUtil().getCommentIntervalTime())) {
                tryUploadFile();
            }
        }
    }

    private TextWatcher etInputTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Both counters show 500 minus the current length, e.g. 12 characters give 488.
            commentString = mInputComment.getText().toString();
            int inputCount;
            if (commentString == null) {
                inputCount = 0;
            } else {
                inputCount = commentString.length();
            }
            // 剩余可输入字数，上限500
            tv_wordCnt.setText(String.valueOf(500 - inputCount));
            tv_wordCnt_right.setText(String.valueOf(500 - inputCount));
        }

        @Override
        public void afterTextChanged(Editable s) {
            commentString = mInputComment.getText().toString();
            // TextUtils.isEmpty is true only for null or zero length, so whitespace-only text
            // still enables sending.
            if (TextUtils.isEmpty(commentString)) {
                mRelease.setEnabled(false);
            } else {
                mRelease.setEnabled(true);
            }
        }
    };

    /**
     * Passes the text and imgUrl, which is empty when there is no picture, to the callback and
     * ignores its boolean result. It then clears the draft, hides the keyboard and closes the
     * dialog.
     */
    private void sendComment() {
        if (mBack != null) {
            mBack.onComment(commentString, imgUrl);
        }
        commentString = "";
        hideInput();
        dimiss();
    }

    /**
     * Example: with imgPath set and imgUrl empty an upload starts. If it succeeds, the upload
     * callback sends the comment. If it fails, imgUrl stays empty, so the next tap on send uploads
     * again.
     */
    private void tryUploadFile() {
        if (TextUtils.isEmpty(imgPath)) {// 无图直接发送
            sendComment();
            return;
        }
        if (!TextUtils.isEmpty(imgPath) && !TextUtils.isEmpty(imgUrl)) {// 本地图片地址和远程url都不为空，表示有图片且上传过了
            sendComment();
            return;
        }
        if (!TextUtils.isEmpty(imgPath) && TextUtils.isEmpty(imgUrl)) {// 本地图片地址不空，远程url为空，表示有图没上传
            // The callback is registered before the upload starts so the result has a receiver.
            setFileUploadCallBack();
            new CallbackUtil().onFileUpload(mContext, "comment", imgPath);
            showUploadDialog();
        }
    }

    /**
     * Fills the activity's single upload-callback slot and empties it on the first result. Code 0
     * counts as success: the progress dialog closes, the URL is stored and the comment is sent.
     * Any other code closes the dialog and shows a retry toast.
     */
    private void setFileUploadCallBack() {
        if (mContext instanceof GalnefenActivity) {
            ((GalnefenActivity) mContext).setFileUploadCallback(new OnFileUploadCallback() {
                @Override
                public void onUploadComplete(int code, String url) {
                    ((GalnefenActivity) mContext).setFileUploadCallback(null);
                    if (code == 0) {
                        if (uploadDialog != null) {
                            uploadDialog.dismissDialog();
                            uploadDialog = null;
                        }
                        imgUrl = url;
                        sendComment();
                    } else {
                        if (uploadDialog != null) {
                            uploadDialog.dismissDialog();
                            uploadDialog = null;
                        }
                        ToastUtil.showToast("图片上传失败，请重试");
                    }

                }
            });
        }
    }

    /**
     * Progress is set once to 100 of 100 and the count to 1 of 1; nothing here moves it during the
     * upload.
     */
    private void showUploadDialog() {
        uploadDialog = new UploadDialog(mContext, UploadDialog.DialogType.content_with_attach);
        uploadDialog.setMaxProgressValue(100);
        uploadDialog.setCurProgressValue(100);
        uploadDialog.setCurProgressIndex(1, 1);

        uploadDialog.setCancelClick(new UploadDialog.onCancelClickListener() {
            @Override
            public void onCancel() {
                uploadDialog.dismissDialog();
                imgPath = "";
                uploadDialog = null;
                if (mContext instanceof GalnefenActivity) {
                    ((GalnefenActivity) mContext).setFileUploadCallback(null);
                }
            }
        });

        uploadDialog.showDialog();
    }
}
