/*
 * Lets a user change their profile avatar or background image by taking a photo or picking one
 * from the gallery, cropping it, uploading it and then redrawing it from the stored settings. A
 * tap on either image sets modifyType and opens a two-button bottom menu. The camera or gallery
 * result leads to ClipPictureActivity, whose result triggers a handler message that starts the
 * upload. The shared response listener then saves the returned account and reloads the image. The
 * pending camera files and modifyType are kept in the saved-instance bundle, so a recreated
 * activity can finish the crop.
 */
package com.elnenix.yangfan.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ColorFilter;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.galnefen.android.components.BImageView;
import com.galnefen.android.components.RoundCornerImageView;
import com.galnefen.android.helper.DocumentsHelper;
import com.galnefen.android.helper.ImageProcessHelper;
import com.galnefen.android.http.BaseRespBean;
import com.galnefen.android.log.KLog;
import com.galnefen.android.util.CommonUtil;
import com.galnefen.android.util.ToastUtil;
import com.galnefen.android.util.permissionUtils.PermissionHelper;
import com.hjq.permissions.XXPermissions;
import com.yanzhenjie.nohttp.FileBinary;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;
import com.elnenix.library.base.BaseActivity;
import com.elnenix.library.base.BaseActivityBiz;
import com.elnenix.yangfan.AppApplication;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.component.BottomButtonMenu;
import com.elnenix.yangfan.component.BottomMenuWindow;
import com.elnenix.yangfan.creditstask.CreditsTaskHelper;
import com.elnenix.yangfan.creditstask.TaskType;
import com.elnenix.yangfan.db.dao.ConfigType;
import com.elnenix.yangfan.db.dao.SettingDao;
import com.elnenix.yangfan.helper.AppDirectoryHelper;
import com.elnenix.yangfan.http.HttpRequestManager;
import com.elnenix.yangfan.http.HttpResponseHandler;
import com.elnenix.yangfan.http.bean.UserBean;
import com.elnenix.yangfan.ui.biz.BizInviteMore;
import com.elnenix.yangfan.ui.biz.BizLogin;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

/**
 * 用户资料页基类：头像/背景的展示、选择、裁剪与上传
 * 拍照相关的临时文件与修改类型在Activity被回收时保存并恢复，不至于丢失
 */

public abstract class UserBaseActivity extends BaseActivity {
    /**
     * PHOTO_CLIPPING
     */
    private static final int ACTIVITY_REQUEST_TAKE_PHOTO = 1;
    /**
     * Request code for the crop screen; an OK result for it goes to saveLocalFile, which queues
     * the upload.
     */
    private static final int ACTIVITY_REQUEST_PHOTO_PICKED_WITH_DATA = 3;
    /**
     * Request code for the gallery picker started from the second menu button.
     */
    private static final int ACTIVITY_REQUEST_ALBUM_PHOTO_RESLUT = 4;

    /** 选中照片裁剪之后的目标文件名，无需其他地方接受此处的返回值 */
    private File croppedIconFile = null;
    /**
     * Crop output for the background. It is rebuilt by initCroppedBg before each crop and read by
     * uploadBgFile, and it stays null until a photo comes back or the state is restored.
     */
    private File croppedBgFile = null;

    /**
     * RequestCode
     */
    protected static final int UPDATE_HEAD_ICON = 8208;
    /**
     * Used both as the handler message what and as the HTTP request what, so the same value routes
     * the upload call and its response.
     */
    protected static final int UPDATE_HEAD_BG = 8209;

    /**
     * Camera output for the avatar, given a new timestamped name by initHeadIconFile before each
     * capture. It is written to the saved state because the activity can be recreated while the
     * camera app is open.
     */
    protected File headIconFile; //拍照头像文件（操作 to裁剪）
    protected File bgFile; // 拍照背景文件
    /**
     * Resolved once, when the class is loaded.
     */
    public static final String BACK_GROUND_DIC = AppDirectoryHelper.getDir(AppDirectoryHelper.BACK_GROUND_FOLDER);
    /**
     * Fixed names mean each crop writes the same file; the initCropped methods delete the old one
     * first.
     */
    public static final String CROPPED_ICON_FILE = "cropped_head_icon.png";
    public static final String CROPPED_BG_FILE = "cropped_bg.jpg";

    /** 保存到当前Activity中的文件句柄 */
    public static final String KEY_HEAD_FILE_ORIGINAL_PATH = "key_head_file_original_path";
    /**
     * Bundle keys used by onSaveInstanceState and onRestoreInstanceState.
     */
    public static final String KEY_BG_FILE_ORIGINAL_ABSOLUTELY = "key_bg_file_original_path";
    public static final String KEY_MODIFY_TYPE = "key_modify_type";
    /**
     * Set by the two click listeners before the menu opens; capture, crop size and the upload
     * choice all branch on it through typeIsHeadIcon. Any other value, including null, is handled
     * as background.
     */
    protected String modifyType;
    protected static final String TYPE_HEAD_ICON = "type_head_icon"; //头像
    protected static final String TYPE_BACK_GROUD = "type_back_ground"; //背景

    /**
     * Labels that show the review status text returned for the avatar and background settings.
     */
    private TextView verityTagAvatar;
    private TextView verityTagBg;

    /** ************************控件区域 ******************************* */
    protected RoundCornerImageView headIcon;
    protected View headBgView;

    /**
     * Created on first use in updateInviteUserInfo and reused after that.
     */
    private BizInviteMore bizInviteMore = null;

    // ******************** methods start
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        KLog.i("BEGIN:::");
        // After super, the subclass layout is inflated before initHeadView looks up views by the
        // subclass IDs. initView runs last, so subclasses can rely on headIcon and headBgView
        // being set.
        super.onCreate(savedInstanceState);
        //1，布局填充
        setContentView(getContentViewRes());
        // 2.设置头像区域
        initHeadView();
        //3. 初始化控件
        initView();

        KLog.i("END:::");
    }

    /**
     * The layout must contain views for the four IDs below, or the lookups in initHeadView return
     * null.
     */
    protected abstract int getContentViewRes();

    /**
     * 获取下面控件的Id资源
     */
    protected abstract int getHeadIconRes();

    /**
     * Both tag IDs must resolve to TextViews, since they are assigned to TextView fields.
     */
    protected abstract int getHeadIconTagRes();

    protected abstract int getHeadBgTagRes();

    protected abstract int getHeadBgRes();


    /**
     * On recreation this runs after onCreate and before the pending onActivityResult. It puts back
     * the camera files and modifyType, so the capture or crop result still knows its target.
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        KLog.i("BEGIN:::恢复状态变量");
        if (savedInstanceState != null) {
            //恢复头像变量 拍照得到的临时头像文件
            KLog.i("取出之前保存的文件路径");
            String headIconPath = savedInstanceState.getString(KEY_HEAD_FILE_ORIGINAL_PATH);
            if (!TextUtils.isEmpty(headIconPath)) {
                KLog.i();
                try {
                    // A file that is already set is kept rather than replaced by the saved path.
                    if (headIconFile == null) {
                        headIconFile = new File(headIconPath);
                        if (headIconFile == null) {
                            KLog.i("headIconFile==null");
                        } else {
                            KLog.i("headIconFile:" + headIconFile.getAbsolutePath());
                        }
                    }
                } catch (Exception e) {
                    KLog.e("Exception:" + "e");
                }
            }
            // A missing or empty key leaves bgFile unchanged.
            String bgPath = savedInstanceState.getString(KEY_BG_FILE_ORIGINAL_ABSOLUTELY);
            if (!TextUtils.isEmpty(bgPath)) {
                bgFile = new File(bgPath);
            }
            // modifyType is only overwritten when the bundle holds a non-empty value.
            String modifyType = savedInstanceState.getString(KEY_MODIFY_TYPE);
            if (!TextUtils.isEmpty(modifyType)) {
                this.modifyType = modifyType;
            }
            // The cropped targets have fixed names, so they are rebuilt here for the crop result.
            croppedIconFile = new File(AppDirectoryHelper.getDir(AppDirectoryHelper.HEAD_ICON_FOLDER), CROPPED_ICON_FILE);
            croppedBgFile = new File(BACK_GROUND_DIC, CROPPED_BG_FILE);
        }
    }

    /**
     * Only non-null values are written; the restore side skips keys that are absent.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        KLog.i("BEGIN:::保存状态变量");
        //活动被系统杀掉时保存它的信息 ----针对拍照头像的变量句柄
        if (headIconFile != null && !TextUtils.isEmpty(headIconFile.getAbsolutePath())) {
            KLog.i("headiconFile:" + headIconFile.getAbsolutePath());
            outState.putString(KEY_HEAD_FILE_ORIGINAL_PATH, headIconFile.getAbsolutePath());
        }
        if (bgFile != null && !TextUtils.isEmpty(bgFile.getAbsolutePath())) {
            KLog.i("bgFile:" + bgFile.getAbsolutePath());
            outState.putString(KEY_BG_FILE_ORIGINAL_ABSOLUTELY, bgFile.getAbsolutePath());
        }
        if (modifyType != null) {
            KLog.i("modifyType=" + modifyType);
            outState.putString(KEY_MODIFY_TYPE, modifyType);
        }
        KLog.i("END:::");
    }

    protected void initHeadView() {
        headIcon = findViewById(getHeadIconRes());
        headIcon.setOnClickListener(headIconListener);
        // A corner radius of half the icon dimension draws the icon as a circle when the view
        // matches that dimension.
        int size = getResources().getDimensionPixelSize(R.dimen.me_icon_size);
        headIcon.setRound(size / 2);

        headBgView = findViewById(getHeadBgRes());
        headBgView.setOnClickListener(headBgListener);
        setImmersionTitle(headBgView);
        verityTagAvatar = findViewById(getHeadIconTagRes());
        verityTagBg = findViewById(getHeadBgTagRes());
        // The first display uses the stored settings, before any upload.
        updateHeadIcon();
        updateHeadBgIcon();
    }

    /**
     * 加载背景图片
     */
    private void updateHeadBgIcon() {
        // The default is "", so a missing setting falls through to the built-in drawable.
        String bgUrl = SettingDao.getDao().getKeyValue(ConfigType.KEY_AVATAR_BG, "");
        //审核中或需要更换时使用新上传的背景
        String bgUrlNew = SettingDao.getDao().getKeyValue(ConfigType.KEY_AVATAR_BG_NEW,"");
        String checkStatus = SettingDao.getDao().getKeyValue(ConfigType.KEY_AVATAR_BG_CHECK_STATUS,"");
        // The pending image wins only when the status is "1" or "2" and its URL is non-empty; for
        // example, status "1" with an empty new URL keeps the current background URL.
        if ((TextUtils.equals(checkStatus,"1") || TextUtils.equals(checkStatus,"2")) && !TextUtils.isEmpty(bgUrlNew)){
            bgUrl = bgUrlNew;
        }
        KLog.i("加载背景图片：bgUrl=" + bgUrl);
        // Held as Object so Glide can load either a URL string or a drawable resource id.
        Object headBgObject = bgUrl;
        //没有背景地址时使用默认背景
        if (TextUtils.isEmpty(bgUrl)){
            headBgObject = R.drawable.me_bg;
        }
        // A SimpleTarget is used because the image becomes the view background rather than an
        // ImageView's content.
        Glide.with(this).load(headBgObject).error(R.drawable.me_bg)
                .into(new SimpleTarget<GlideDrawable>() {
                    @Override
                    public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                        // Saturation 0 turns the image grey; mutate comes first so the filter does
                        // not reach other drawables that share the same constant state.
                        if (BImageView.GRAY_FLAG){
                            resource.mutate();
                            ColorMatrix cMatrix = new ColorMatrix();
                            cMatrix.setSaturation(0);
                            ColorFilter cf = new ColorMatrixColorFilter(cMatrix);
                            //setColorFilter(ColorFilter)：设置颜色过滤器，当前Drawable所有的的绘图都会使用这个颜色过滤器
                            resource.setColorFilter(cf);
                        }

                        headBgView.setBackground(resource);
                    }
                });
        //肖像标签
        if (TextUtils.equals(checkStatus,"1")){
            verityTagBg.setVisibility(View.VISIBLE);
            verityTagBg.setText("审核中");
        }else if (TextUtils.equals(checkStatus,"2")){
            verityTagBg.setVisibility(View.VISIBLE);
            verityTagBg.setText("*请更换");
        }else {
            verityTagBg.setVisibility(View.GONE);
        }
    }

    /**
     * 加载头像自动裁剪
     */
    private void updateHeadIcon() {
        // The avatar follows the same pending-image rule as the background, using its own three
        // settings.
        String headUrlAuto = SettingDao.getDao().getKeyValue(ConfigType.KEY_AVATAR_AUTO, "");
        String headUrlNew = SettingDao.getDao().getKeyValue(ConfigType.KEY_AVATAR_NEW,"");
        String checkStatus = SettingDao.getDao().getKeyValue(ConfigType.KEY_AVATAR_CHECK_STATUS,"");
        KLog.i("加载头像：headUrlAuto=" + headUrlAuto);
        KLog.i("加载头像：headUrlNew=" + headUrlNew);

        //审核中或需要更换时使用新上传的头像
        if ((TextUtils.equals(checkStatus,"1") || TextUtils.equals(checkStatus,"2")) && !TextUtils.isEmpty(headUrlNew)){
            headUrlAuto = headUrlNew;
        }
        // With an empty URL nothing is loaded, so headIcon keeps whatever it already shows.
        if (!TextUtils.isEmpty(headUrlAuto)) {
            int imageSize = getResources().getDimensionPixelSize(R.dimen.me_icon_size);
            // The URL goes through ImageProcessHelper's resize formatting before loading, and the
            // RESULT disk cache below stores the processed image.
            String url = ImageProcessHelper.appendPhotoUrlResizeFormatString(headUrlAuto);
            Glide.with(this).load(url)
                    .placeholder(R.drawable.ic_user_default)
                    .error(R.drawable.ic_user_default)
                    .centerCrop()
                    .diskCacheStrategy(DiskCacheStrategy.RESULT)//缓存处理后的图片resizeFormat
                    .crossFade()
                    .into(headIcon);
        }
        //肖像标签
        if (TextUtils.equals(checkStatus,"1")){
            verityTagAvatar.setVisibility(View.VISIBLE);
            verityTagAvatar.setText("审核中");
        }else if (TextUtils.equals(checkStatus,"2")){
            verityTagAvatar.setVisibility(View.VISIBLE);
            verityTagAvatar.setText("*请更换");
        }else {
            verityTagAvatar.setVisibility(View.GONE);
        }
    }

    /**
     * 点击头像事件
     */
    private View.OnClickListener headIconListener = new View.OnClickListener() {
        // The type must be set before the menu opens, because every later step reads it.
        @Override
        public void onClick(View view) {
            KLog.i("点击修改头像");
            modifyType = TYPE_HEAD_ICON;
            popModifidPicDialog();
        }
    };

    /**
     * 点击背景图事件
     */
    private View.OnClickListener headBgListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            KLog.i("点击修改背景");
            modifyType = TYPE_BACK_GROUD;
            popModifidPicDialog();
        }
    };

    /**
     * Reached through mHandler after saveLocalFile, so the upload starts from the handler rather
     * than directly from onActivityResult.
     */
    @Override
    protected void handleActMessage(Message msg) {
        KLog.i();
        switch (msg.what) {
        case UPDATE_HEAD_ICON:
            KLog.i("调用上传头像接口");
            uploadHeadIconFile();
            break;
        case UPDATE_HEAD_BG:
            KLog.i("调用上传背景图片接口");
            uploadBgFile();
            break;
        // Any other message is only logged.
        default:
            KLog.i("点击修改用户资料");
            break;
        }
    }

    /** 抽离出来执行啦 */
    protected abstract void initView();

    /**
     * 初始化imagefile
     */
    private void initBackGround() {
        // bgFile first points at the directory so it can be created, then at a new
        // bg_photo<millis>.jpg inside it. If an exception is thrown before the second assignment,
        // bgFile can still hold the directory.
        KLog.i("BEGIN:::");
        try {
            String dir = BACK_GROUND_DIC;
            bgFile = new File(dir);
            if (!bgFile.exists()) {
                bgFile.mkdirs();
            }
            bgFile = new File(dir, "bg_photo" + System.currentTimeMillis() + ".jpg");
            KLog.i("bgFile.path=" + bgFile.getAbsolutePath());
        } catch (Exception e) {
            KLog.e("Exception:" + e);
        }
    }

    /**
     * 初始化headIconFile
     */
    private void initHeadIconFile() {
        // Same two-step pattern as initBackGround, using the head icon folder and a head_photo
        // prefix.
        KLog.i("BEGIN:::");
        try {
            String dir = AppDirectoryHelper.getDir(AppDirectoryHelper.HEAD_ICON_FOLDER);
            headIconFile = new File(dir);
            if (!headIconFile.exists()) {
                headIconFile.mkdirs();
            }
            headIconFile = new File(dir, "head_photo" + System.currentTimeMillis() + ".jpg");
        } catch (Exception e) {
            KLog.e("Exception:" + e);
        }
        // Only logs the resulting path.
        if (headIconFile != null) {
            KLog.i("headIconFile.path=" + headIconFile.getAbsolutePath());
        } else {
            KLog.i("headIconFile==null");
        }
    }

    private void getPicFromCapture() {
        // With the camera permission already granted, the capture starts at once; otherwise it
        // starts only if the permission dialog reports a grant, and a denial does nothing.
        if (XXPermissions.isGranted(this, Manifest.permission.CAMERA)) {
            doGetPicFromCapture();
        } else {
            PermissionHelper.cameraPop(this, new PermissionHelper.Callback() {
                @Override
                public void callback(boolean isGranted) {
                    if (isGranted) {
                        doGetPicFromCapture();
                    }
                }
            });
        }
    }

    /**
     * takingPictures
     */
    private void doGetPicFromCapture() {
        /** 去拍照之前，先初始化头像文件 */
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            // External storage must be mounted; otherwise a toast is shown and no capture starts.
            Intent intent = new Intent(
                    MediaStore.ACTION_IMAGE_CAPTURE);
            //不是修改头像时——修改背景
            if (typeIsHeadIcon()) {
                // A new timestamped file is made per capture; onActivityResult later crops this
                // same field.
                initHeadIconFile();
                // The camera app writes straight into the file through the URI from
                // DocumentsHelper.
                intent.putExtra(MediaStore.EXTRA_OUTPUT,
                        DocumentsHelper.getImgCaptureUrl(getBaseContext(), headIconFile));
            } else {
                initBackGround();
                intent.putExtra(MediaStore.EXTRA_OUTPUT,
                        DocumentsHelper.getImgCaptureUrl(getBaseContext(), bgFile));
            }
            // URI permission flags are added before starting, so the camera app can write to the
            // target.
            DocumentsHelper.addUriPermission(intent);
            startActivityForResult(intent, ACTIVITY_REQUEST_TAKE_PHOTO);
        } else {
            showToast(R.string.check_sd_card);
            KLog.i("Toast:没有发现sd卡，请检查sd卡安装是否正确");
        }
    }

    /**
     * popModifidPicDialog
     */
    private void popModifidPicDialog() {
        // The first button starts the camera and the second the gallery; both depend on modifyType
        // already being set.
        final BottomButtonMenu bottomButtonMenu = new BottomButtonMenu(this);
        bottomButtonMenu.addButtonFirst(new BottomMenuWindow.MenuClickedListener() {
            @Override
            public void onMenuClicked(int id, String text) {
                if (typeIsHeadIcon()) {
                    KLog.i("拍照 -- 修改头像");
                } else {
                    KLog.i("拍照 -- 修改背景");
                }
                getPicFromCapture();
            }
        }, getString(R.string.bottom_menu_take_photo));

        bottomButtonMenu.addButtonSecond(new BottomMenuWindow.MenuClickedListener() {
            @Override
            public void onMenuClicked(int id, String string) {
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("image/*");
                startActivityForResult(intent, ACTIVITY_REQUEST_ALBUM_PHOTO_RESLUT);
                if (typeIsHeadIcon()) {
                    KLog.i("从图库中选择图片 -- 修改头像");
                    // This runs in the same click handler, so the file is set before any result
                    // can arrive.
                    initHeadIconFile();
                } else {
                    KLog.i("从图库中选择图片 -- 修改背景");
                    initBackGround();
                }
            }
        }, getString(R.string.bottom_menu_pick_photo));
        bottomButtonMenu.show();
        KLog.i("修改资料页面：显示修改头像/背景列表");
    }


    /**
     * The constant is the receiver of equals, so a null modifyType returns false and counts as
     * background.
     */
    public boolean typeIsHeadIcon() {
        return TYPE_HEAD_ICON.equals(modifyType);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Canceled or failed results are ignored, leaving the fields as they were.
        if (resultCode == RESULT_OK){
            try {
                // For the gallery, the crop target is reset first; the picked file itself is then
                // passed to doCropPhoto instead of the camera file.
                if (requestCode == ACTIVITY_REQUEST_ALBUM_PHOTO_RESLUT) {
                    KLog.i("相册返回");
                    if (typeIsHeadIcon()){
                        initCroppedIcon();
                    }else{
                        initCroppedBg();
                    }
                    // data can be null here, and any resulting exception is caught below and only
                    // logged.
                    Uri mImageCaptureUri = data.getData();
                    String filePath = "";
                    if (mImageCaptureUri != null) {
                        filePath = DocumentsHelper.getPath(this,
                                mImageCaptureUri);
                    }
                    // When no path comes from the URI, the raw data string is tried.
                    if (TextUtils.isEmpty(filePath)) {
                        filePath = data.getDataString();
                        if (!TextUtils.isEmpty(filePath) && filePath.startsWith("file:///")) {//file地址转换为本地路径
                            filePath = filePath.replace("file://", "");
                            try {
                                filePath = URLDecoder.decode(filePath.replace("+", "%2B"), "UTF-8");
                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    // An empty path ends the flow with a toast and no crop.
                    if (TextUtils.isEmpty(filePath)) {
                        showToast("取图失败");
                        KLog.i("取图失败");
                    } else {
                        KLog.i("filePath=" + filePath + "|filesize=" + new File(filePath).length());
                        File f = new File(filePath);
                        doCropPhoto(f);
                    }
                }
                // The request codes differ, so at most one of the two separate if-chains acts on a
                // result.
                if (requestCode == ACTIVITY_REQUEST_TAKE_PHOTO) {
                    KLog.i("拍照返回");
                    if (typeIsHeadIcon()) {
                        initCroppedIcon();
                        if (headIconFile == null) {
                            KLog.i("headIconFIle==null");
                        } else {
                            KLog.i("头像源文件：" + headIconFile.getAbsolutePath());
                        }
                        // This crops the file the camera wrote, as set before the capture or
                        // restored from the saved state.
                        doCropPhoto(headIconFile);
                    } else {
                        initCroppedBg();
                        doCropPhoto(bgFile);
                    }

                } else if (requestCode == ACTIVITY_REQUEST_PHOTO_PICKED_WITH_DATA) {
                    //裁剪完成之后回到本Activity
                    saveLocalFile(data, null);
                }
            } catch (Exception e) {
                // Any exception in the result handling is logged and swallowed, so the activity
                // stays open.
                KLog.e("修改头像失败", e);
            }
        }
    }

    /**
     * 裁剪过的头像文件，直接保存在SD卡上，无需其他地方接受其值
     */
    private void initCroppedIcon() {
        // The old crop is deleted so that saveLocalFile's exists check only sees a file written by
        // this crop.
        KLog.i("BEGIN:::");
        if (croppedIconFile != null && croppedIconFile.exists()) {
            croppedIconFile.delete();
        }
        String dir = AppDirectoryHelper.getDir(AppDirectoryHelper.HEAD_ICON_FOLDER);
        croppedIconFile = new File(dir, CROPPED_ICON_FILE);
    }

    /**
     * 背景
     */
    private void initCroppedBg() {
        KLog.i("BEGIN:::");
        if (croppedBgFile != null && croppedBgFile.exists()) {
            croppedBgFile.delete();
        }
        // Rebuilt with the fixed name in the background folder.
        croppedBgFile = new File(BACK_GROUND_DIC, CROPPED_BG_FILE);
    }

    /**
     * 选中照片裁剪，两种途径 1、choice pictures 2、photography
     */
    protected void doCropPhoto(File f) {
        // A null file is only logged; the getAbsolutePath call below then throws and ends in the
        // failure toast.
        if (f == null) {
            KLog.i("f==null");
        }
        try {
            KLog.i("启动ClipPictureActivity去剪辑这个照片");
            // ClipPictureActivity receives the source path, the clip box size and the output path
            // through extras.
            Intent intent = new Intent(this, ClipPictureActivity.class);
            intent.putExtra("image_path_original", f.getAbsolutePath());
            // x of the device size is used as the screen width.
            int headSize = CommonUtil.getDeviceSize(this).x;
            if (typeIsHeadIcon()) {//480 * 480
                // The avatar is always clipped to a 480 by 480 box.
                intent.putExtra("clip_width", 480);
                intent.putExtra("clip_height", 480);
                intent.putExtra("image_path_after_crop", croppedIconFile.getAbsolutePath());
            } else { //背景图裁剪 剪辑框高度按裁剪宽度与屏幕宽度的比例缩放
                double screenWidth = headSize * 1.0;//屏幕宽度
                // The box is 50 px narrower than the screen, and its height scales the 203 dp
                // header by width/screen. Example: a screen of 1080 gives width 1030; if dp2px
                // returns 609, then 609/(1080/1030) = 580.8, cast to 580.
                int width = headSize - 50;
                int height = (int)(CommonUtil.dp2px(this, 203)/(screenWidth/width));//头部背景约203高度

                KLog.i("背景裁剪框宽高：width=" + width + "|height=" + height);
                intent.putExtra("clip_width", width);
                intent.putExtra("clip_height", height);
                intent.putExtra("image_path_after_crop", croppedBgFile.getAbsolutePath());
            }
            // An OK result from this comes back as ACTIVITY_REQUEST_PHOTO_PICKED_WITH_DATA and
            // reaches saveLocalFile.
            startActivityForResult(intent, ACTIVITY_REQUEST_PHOTO_PICKED_WITH_DATA);
        } catch (Exception e) {
            showToast(R.string.clipping_photos_failure);
            KLog.e("Toast:剪辑图片失败", e);
        }
    }

    /**
     * 获取裁剪后的照片显示出来
     */
    public void saveLocalFile(Intent data, Bitmap photo) {
        // photo is only the fallback when the crop file is missing; onActivityResult passes null,
        // and data is not read.
        Bitmap showingPhoto = photo;

        if (typeIsHeadIcon()) { //修改头像
            if (croppedIconFile != null && croppedIconFile.exists()) {
                Bitmap bitmap = BitmapFactory.decodeFile(croppedIconFile.getAbsolutePath());
                showingPhoto = bitmap;
            }
            headIcon.setImageBitmap(showingPhoto);
            // The avatar is shown locally at once, and the upload is queued through the handler.
            mHandler.sendEmptyMessage(UPDATE_HEAD_ICON);
        } else { //修改背景
            // The background is not drawn here; updateHeadBgIcon redraws it only after a
            // successful response.
            mHandler.sendEmptyMessage(UPDATE_HEAD_BG);
        }
    }


    /**
     * 把图片上传到图片接口服务器，获取到返回数据是保存在本地
     */
    public void uploadHeadIconFile() {
        // uid and token come from settings and default to "" when absent.
        Request request = HttpRequestManager.getInstance().createAvatarRequest();
        request.add("uid", SettingDao.getDao().getKeyValue(ConfigType.KEY_USER_ID, ""));
        request.add("oauth_token",
                SettingDao.getDao().getKeyValue(ConfigType.KEY_OAUTH_TOKEN, ""));
        KLog.i("file:" + croppedIconFile.getAbsolutePath() + "|exist:" + croppedIconFile.exists()
                + "|size:" + croppedIconFile.length());
        // The cropped file is sent as the userfile part; croppedIconFile must be set, which the
        // crop flow ensures.
        request.add("userfile", new FileBinary(croppedIconFile));
        // UPDATE_HEAD_ICON as what is how the shared listener tells the two uploads apart.
        HttpRequestManager.getInstance().addToRequestQueue(UPDATE_HEAD_ICON,
                request, listener);
    }

    public void uploadBgFile() {
        // Same request factory as the avatar upload; only the file and the extra type field
        // differ.
        Request request = HttpRequestManager.getInstance().createAvatarRequest();
        request.add("uid", SettingDao.getDao().getKeyValue(ConfigType.KEY_USER_ID, ""));
        request.add("oauth_token",
                SettingDao.getDao().getKeyValue(ConfigType.KEY_OAUTH_TOKEN, ""));
        KLog.i("file:" + croppedBgFile.getAbsolutePath() + "|exist:" + croppedBgFile.exists()
                + "|size:" + croppedBgFile.length());
        request.add("userfile", new FileBinary(croppedBgFile));
        // 图片上传类型：上传背景图片就是2
        request.add("type", 2);
        HttpRequestManager.getInstance().addToRequestQueue(UPDATE_HEAD_BG,
                request, listener);
    }

    /**
     * One listener serves both uploads and switches on what.
     */
    OnResponseListener<BaseRespBean> listener = new OnResponseListener<BaseRespBean>() {
        @Override
        public void onStart(int what) {
            KLog.i("start http request:" + what);
            showWaitingDlg("正在上传");
            mHandler.sendEmptyMessage(BaseActivityBiz.MSG_DIABLE_DISMISS_WHILE_BACK);
        }

        @Override
        public void onSucceed(int what, Response<BaseRespBean> response) {
            KLog.i("http request succeed:" + what + "|response=" + response);
            // A null body returns without any toast.
            BaseRespBean respBean = response.get();
            if (respBean == null) {
                return;
            }
            KLog.i("respBean.getState()=" + respBean.getState());
            // An invalid token closes the activity before the result is used.
            if (BizLogin.isTokenInvalid(AppApplication.getApp(), respBean.getState())) {
                KLog.d("token失效");
                finish();
                return;
            }
            switch (what) {
            case UPDATE_HEAD_ICON:
                KLog.i("修改头像返回");
                // A response counts as success when isSuccess is true or the state is 71000. For
                // example, state 71000 with isSuccess false still saves the account.
                if (!respBean.isSuccess() && 71000 != respBean.getState()) {
                    ToastUtil.showToast("修改头像失败");
                    KLog.i("修改头像 failed");

                } else {
                    //更新本地的文件
                    KLog.i("修改头像  success，修改本地缓存");
                    ToastUtil.showToast("上传成功");
                    // The account must be saved before updateHeadIcon, because that method reads
                    // the URLs and status back from SettingDao.
                    UserBean userBean = respBean.parseData(UserBean.class);
                    SettingDao.getDao().saveAccount(userBean);
                    updateHeadIcon();
                    //完成上传头像积分任务
                    CreditsTaskHelper.doTask(TaskType.upload_head);
                }
                break;
            case UPDATE_HEAD_BG:
                KLog.i("修改背景图片返回");
                if (!respBean.isSuccess() && 71000 != respBean.getState()) {
                    ToastUtil.showToast("修改背景失败");
                    KLog.i("修改头像 failed");
                } else {
                    KLog.i("修改背景  success，修改本地缓存");
                    ToastUtil.showToast("上传成功");
                    UserBean userBean = respBean.parseData(UserBean.class);
                    SettingDao.getDao().saveAccount(userBean);
                    updateHeadBgIcon();
                }
                break;
            default:
                break;
            }
        }

        @Override
        public void onFailed(int what, Response<BaseRespBean> response) {
            // Failure handling is left entirely to HttpResponseHandler.
            HttpResponseHandler.dealOnFail(AppApplication.getApp().getApplicationContext(), what, response);
        }

        @Override
        public void onFinish(int what) {
            KLog.i("finish http request:" + what);
            // The waiting dialog opened in onStart is closed here.
            dismissWaitingDlg();
        }
    };

    /**
     * 发送请求更新邀请用户信息
     * */
    protected void updateInviteUserInfo(){
        // Created with mHandler on the first call, so later calls reuse the same instance.
        if (bizInviteMore == null){
            bizInviteMore = new BizInviteMore(mHandler);
        }
        String uid = BizLogin.getUserId();
        String otoken = BizLogin.getOauthToken();
        String nickname = SettingDao.getDao().getKeyValue(ConfigType.KEY_USER_NICKNAME,"");
        // This sends the stored auto avatar URL, not the pending new one that updateHeadIcon may
        // be showing.
        String headImg = SettingDao.getDao().getKeyValue(ConfigType.KEY_AVATAR_AUTO,"");
        bizInviteMore.createOutputUserCodeRequest(uid, otoken, nickname, headImg);
    }
}
