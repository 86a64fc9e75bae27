/*
 * Shows a swipeable full-screen gallery of image URLs passed in the launching Intent, and lets the
 * user save the image on screen to local storage and the media store. onCreate builds the views,
 * then reads the URL list and start index, strips size parameters from each URL, and wires a
 * ViewPager whose adapter creates one LoadingPhotoView per page. Page changes update the "n/total"
 * label and imageUrl, which the save button reads. Saving is a chain of handler messages: a Glide
 * download on a background task posts DOWNLOAD_SUCC, the handler copies the cached file to the
 * target path, and SAVE_SUCC then inserts it into the media store before a final success or
 * failure toast.
 */
package com.elnenix.yangfan.photoview;

import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.FutureTarget;
import com.galnefen.android.helper.ImageProcessHelper;
import com.galnefen.android.log.KLog;
import com.galnefen.android.task.BackgroudTaskManager;
import com.galnefen.android.util.CommonUtil;
import com.galnefen.android.util.ToastUtil;
import com.galnefen.android.util.permissionUtils.PermissionHelper;
import com.hjq.permissions.XXPermissions;
import com.elnenix.library.base.BaseActivity;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.download.NoHttpDownLoadManager;
import com.elnenix.yangfan.helper.AppDirectoryHelper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;

import org.dev.hi_library.aliyunvideo.utils.ThreadUtils;
import org.dev.hi_library.aliyunvideo.utils.UriUtils;

/**
 * view photos ext:
 * 1,use viewpager and PhotoView
 */
public class ViewPhotosActivity extends BaseActivity {

    /**
     * Intent extra keys: the first holds an ArrayList<String> of image URLs, the second the index
     * of the page to open first.
     */
    public static final String KEY_IMAGE_LIST = "photos_list";
    public static final String KEY_IMAGE_SELECT_INDEX = "photos_select_index";

    // 预览控件
    private ViewPager mViewPager = null;
    private RelativeLayout rootViewContainer = null;

    private TextView indexTxt = null;
    private TextView saveTxt = null;

    /**
     * Index of the page on screen; it stays -1 until initData reads the Intent extra.
     */
    private int selectedIndex = -1;
    private SimplePagerAdapter mAdapter = null;

    /**
     * Number of images, shown as the total in the index label. Because it is static, the value is
     * shared by every instance of this activity.
     */
    private static int mSize;
    // 图片地址列表
    private List<String> mListImage = new ArrayList<String>();
    /**
     * URL of the page on screen, set by onImgPageSelected and read by the save button.
     */
    private String imageUrl;

    /**
     * Target file of the save in progress; savePhotoToSDCard sets it, DOWNLOAD_SUCC resets it from
     * the message, and saveLocalFile writes to it.
     */
    private String filePath = "";

    /**
     * Message codes handled by handleActMessage, in the order a save passes through them:
     * download, copy to the local folder, then the media-store step reported by the _NEW pair.
     */
    private final int DOWNLOAD_SUCC = 0;
    private final int DOWNLOAD_FAILED = 1;
    private final int SAVE_SUCC = 2;
    private final int SAVE_FAILED = 3;
    private final int SAVE_SUCC_NEW = 4;
    private final int SAVE_FAILED_NEW = 5;

    public String existFile;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        KLog.d();
        setContentView(R.layout.view_photo);

        // Built from the base directory with a trailing separator, so a file name can be appended
        // directly.
        existFile = AppDirectoryHelper.BASE_DIR + "inforPicFolder" + File.separator;

        initView();
        initData();
    }

    private void initView() {
        RelativeLayout imageContainer = (RelativeLayout) findViewById(R.id.image_container);
        rootViewContainer = (RelativeLayout) findViewById(R.id.view_container);
        indexTxt = findViewById(R.id.index);
        saveTxt = findViewById(R.id.save);
        saveTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KLog.d("点击保存 selectedIndex:" + selectedIndex + "|url:" + imageUrl);
                // Saves whatever imageUrl holds at the moment of the tap, which is the page last
                // reported to onImgPageSelected.
                savePhotoToSDCard(imageUrl);
            }
        });

        // The pager is created in code and inserted at child index 0, so the container's other
        // children draw above it; bringChildToFront then keeps the index label on top of the root
        // container.
        mViewPager = new ViewPager(this);
        imageContainer.addView(mViewPager, 0);
        rootViewContainer.bringChildToFront(indexTxt);
    }

    /**
     * 将图片链接里面的宽高参数设置为空，这样可以下载图片原图
     */
    private void removeCmdWidthParam(List<String> urls) {
        // The list is rewritten in place, so mListImage itself ends up holding the stripped URLs
        // that both the pages and the save path use.
        if (urls != null && urls.size() > 0) {
            int count = urls.size();
            for (int i = 0; i < count; i++) {
                String url = urls.get(i);
                String removedStr = ImageProcessHelper.getRemovedWidthParamUrl(url);
                urls.set(i, removedStr);
            }
        }
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // Replaces the initial empty list; getStringArrayListExtra yields null when the extra is
        // absent, hence the null checks elsewhere in this class.
        mListImage = getIntent().getStringArrayListExtra(KEY_IMAGE_LIST);

        if (mListImage != null) {
            mSize = mListImage.size();
            // remove width param from urls
            removeCmdWidthParam(mListImage);
        }
        KLog.d("mSize:" + mSize);
        selectedIndex = getIntent().getIntExtra(KEY_IMAGE_SELECT_INDEX, 0);
        KLog.d("selectedIndex:" + selectedIndex);
        // Clamps a start index that is too large to the last page: with 5 URLs and an extra of 7,
        // selectedIndex becomes 4.
        if (selectedIndex >= mSize){
            selectedIndex = mSize - 1;
        }
        initControl();
    }

    private void initControl() {
        mAdapter = new SimplePagerAdapter();
        // The listener is set before the adapter, and onImgPageSelected is called explicitly after
        // setCurrentItem, so the label and imageUrl are filled even if no page-selected callback
        // fires for the start page.
        mViewPager.setOnPageChangeListener(pageChangeListener);
        mViewPager.setAdapter(mAdapter);
        mViewPager.setCurrentItem(selectedIndex);
        onImgPageSelected(selectedIndex);
    }

    ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {

        public void onPageSelected(int index) {
            // Takes the index from the pager itself rather than from the callback argument before
            // updating the label and URL.
            selectedIndex = mViewPager.getCurrentItem();
            KLog.d("pageListener:onPageSelected:" + index + "|selectedIndex:" + selectedIndex);
            onImgPageSelected(selectedIndex);
        }

        public void onPageScrolled(int index, float arg1, int arg2) {
        }

        public void onPageScrollStateChanged(int state) {
        }

    };

    private void onImgPageSelected(int index) {
        // The label is 1-based: index 2 of 5 images reads "3/5".
        indexTxt.setText((index + 1) + "/" + mSize);
        if (mListImage != null) {
            imageUrl = mListImage.get(index);
        }
        KLog.d("indexTxt=" + indexTxt + "|imageUrl=" + imageUrl);
    }

    /**
     * 查看图片的适配器
     */
    public class SimplePagerAdapter extends PagerAdapter {

        // 在这个方法中，需要将图片加到ViewPager中,并返回对应的View
        public Object instantiateItem(final ViewGroup container, final int position) {
            // Each page is a new LoadingPhotoView filling the container, with loading and error
            // drawables set before the URL load starts. The view itself is returned as the page
            // key, which isViewFromObject compares by identity and destroyItem removes from the
            // container.
            KLog.d("instantiateItem:position=" + position);
            KLog.d("instantiateItem:imageUrl=" + mListImage.get(position));

            LoadingPhotoView imageView = new LoadingPhotoView(container.getContext());
            container.addView(imageView, 0,
                    new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            imageView.setPlaceHolderIcon(R.drawable.img_loading_drawable);
            imageView.setErrorIcon(R.drawable.img_error_icon_large);
            imageView.loadImageUrl(mListImage.get(position), Integer.MIN_VALUE, Integer.MIN_VALUE);
            // tap on the photo closes the activity
            imageView.setOnViewTapListener(new OnViewTapListener() {
                @Override
                public void onViewTap(View view, float v, float v1) {
                    finish();
                }
            });

            return imageView;
        }

        @Override
        public int getCount() {
            // Returns 0 when no list was passed, which leaves the pager empty.
            return mListImage != null ? mListImage.size() : 0;
        }

        // 判断是否由对象生成界面
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

        // 销毁position位置的界面
        public void destroyItem(ViewGroup container, int position, Object object) {
            KLog.d("position:" + position);
            container.removeView((LoadingPhotoView) object);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void handleActMessage(Message msg) {
        super.handleActMessage(msg);
        KLog.d("what:" + msg.what);
        // Messages arrive here from the background download and media-store tasks; each case reads
        // msg.obj in the shape its sender posted.
        switch (msg.what) {
            case DOWNLOAD_SUCC:
                KLog.d("下载图片成功..");
                // obj is {Glide cache file path, target path}. The target path from the message
                // becomes filePath before the copy, so saveLocalFile writes to the path chosen
                // when that save began.
                String[] paths = (String[]) msg.obj;
                filePath = paths[1];
                saveLocalFile(paths[0]);
                break;
            case DOWNLOAD_FAILED:
                KLog.d("下载图片失败..");
                ToastUtil.showToast(getString(R.string.download_pic_failed));
                break;
            case SAVE_SUCC:
                KLog.d("保存图片成功");
                final String savedPath = (String) msg.obj;
                // Below Android Q, the media-store insert runs on a worker thread once
                // READ_MEDIA_IMAGES is granted, or after storagePop reports permission. If the
                // callback reports no permission, this handler posts nothing more, and the whole
                // step is skipped while the activity is finishing. On Q and above,
                // saveImgToMediaStore runs directly on this handler's thread.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                    if (!isFinishing()) {
                        if (XXPermissions.isGranted(this, "android.permission.READ_MEDIA_IMAGES")) {
                            ThreadUtils.runOnSubThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (UriUtils.saveImgToMediaStoreNew(ViewPhotosActivity.this, savedPath)) {
                                        sendMessage(SAVE_SUCC_NEW, savedPath);
                                    } else {
                                        mHandler.sendEmptyMessage(SAVE_FAILED_NEW);
                                    }
                                }
                            });
                        } else {
                            PermissionHelper.storagePop(ViewPhotosActivity.this, new PermissionHelper.Callback() {
                                @Override
                                public void callback(boolean hasPermission) {
                                    if (hasPermission) {
                                        ThreadUtils.runOnSubThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                if (UriUtils.saveImgToMediaStoreNew(ViewPhotosActivity.this, savedPath)) {
                                                    sendMessage(SAVE_SUCC_NEW, savedPath);
                                                } else {
                                                    mHandler.sendEmptyMessage(SAVE_FAILED_NEW);
                                                }
                                            }
                                        });
                                    }
                                }
                            });
                        }
                    }
                } else {
                    if (UriUtils.saveImgToMediaStore(ViewPhotosActivity.this, savedPath)) {
                        sendMessage(SAVE_SUCC_NEW, savedPath);
                    } else {
                        mHandler.sendEmptyMessage(SAVE_FAILED_NEW);
                    }
                }
                break;
            case SAVE_FAILED:
                KLog.d("保存图片失败");
                ToastUtil.showToast("保存失败");
                // The target path carried by SAVE_FAILED lets a partly written or empty file be
                // deleted, so the existence check in savePhotoToSDCard will not later mistake it
                // for a finished save.
                String failedPath = (String) msg.obj;
                if (!TextUtils.isEmpty(failedPath)) {
                    File file = new File(failedPath);
                    if (file.exists()) {
                        file.delete();
                    }
                }
                break;
            case SAVE_SUCC_NEW:
                ToastUtil.showToast("图片保存成功！");
                CommonUtil.scanFileAsync(ViewPhotosActivity.this, (String) msg.obj);
                break;
            case SAVE_FAILED_NEW:
                ToastUtil.showToast("图片保存失败！");
                break;
        }
    }

    /**
     * Saves the current page's image into the "inforPicFolder" directory. The target path is built
     * from the URL plus ".jpg". If that file already exists, no download is started and the user
     * is told it is already saved. The later handler steps receive the path in their messages,
     * so each save keeps its own path.
     */
    private void savePhotoToSDCard(String filename) {
        // An empty or null URL is only logged; no message is sent.
        if (!TextUtils.isEmpty(filename)) {
            // Any exception while building the path or checking the file is reported as
            // DOWNLOAD_FAILED, which shows the download-failed toast.
            try {
                filePath = NoHttpDownLoadManager.getDownloadFilePath(filename, AppDirectoryHelper.getDir("inforPicFolder")) + ".jpg";
                File file = new File(filePath);
                if (file.exists()) {
                    KLog.d("该文件在目录下已存在，无需再下载");
                    ToastUtil.showToast("该图片已保存");
                } else {
                    downloadOnly(filename);
                }

            } catch (Exception e) {
                KLog.e(TAG, e);
                mHandler.sendEmptyMessage(DOWNLOAD_FAILED);
            }

        } else {
            KLog.d("无法保存图片");
        }
    }

    private void downloadOnly(final String fromFilePath) {
        // Copies filePath now, because a later save can change the field before this background
        // task finishes.
        final String toFilePath = filePath;
        BackgroudTaskManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    KLog.d("dwonload only satrt...");
                    // Integer.MIN_VALUE is Glide's Target.SIZE_ORIGINAL, so the file is fetched at
                    // full size; get() blocks this background thread until Glide finishes or
                    // fails.
                    FutureTarget<File> target = Glide.with(getApplicationContext())
                            .load(fromFilePath)
                            .downloadOnly(Integer.MIN_VALUE, Integer.MIN_VALUE);
                    // DOWNLOAD_SUCC carries both the downloaded file and the target path of
                    // this save.
                    File cacheFile = target.get();
                    KLog.d("cacheFile.path:" + cacheFile.getAbsolutePath());
                    sendMessage(DOWNLOAD_SUCC, new String[]{cacheFile.getAbsolutePath(), toFilePath});
                    KLog.d("dwonload only end...:");
                } catch (InterruptedException e) {
                    // Every failure, whether an interruption, a Glide load error wrapped in
                    // ExecutionException or anything else, ends in the same DOWNLOAD_FAILED
                    // message.
                    KLog.e("InterruptedException:" + e);
                    mHandler.sendEmptyMessage(DOWNLOAD_FAILED);
                } catch (ExecutionException e) {
                    KLog.e("ExecutionException:" + e);
                    mHandler.sendEmptyMessage(DOWNLOAD_FAILED);
                } catch (Exception e) {
                    KLog.e("Exception:" + e);
                    mHandler.sendEmptyMessage(DOWNLOAD_FAILED);
                }
            }
        });

    }

    /**
     * Copies the downloaded file to filePath and reports the outcome itself: SAVE_SUCC with the
     * path after a full copy, otherwise SAVE_FAILED with the same path. An empty source path
     * returns false without posting anything; otherwise the returned boolean matches the message
     * sent.
     */
    private boolean saveLocalFile(String fromFilePath) {
        KLog.d();
        if (TextUtils.isEmpty(fromFilePath)) {
            return false;
        }
        KLog.d("saveLocalFile 源文件路径：" + fromFilePath + "|目标文件路径：" + filePath);
        FileInputStream is = null;
        FileOutputStream os = null;
        try {
            // The output is opened before the input, so if the source cannot be read, the target
            // has already been created or truncated; the SAVE_FAILED handler then deletes it.
            os = new FileOutputStream(filePath);
            is = new FileInputStream(fromFilePath);
            int bytesRead = 0;
            byte[] buffer = new byte[8192];
            // Copies in 8 KB chunks until read returns -1 at end of file; a 20,000-byte file takes
            // three reads of 8192, 8192 and 3616 bytes.
            while ((bytesRead = is.read(buffer)) > 0) {
                os.write(buffer, 0, bytesRead);
            }
            os.flush();
            sendMessage(SAVE_SUCC, filePath);
            return true;
        } catch (OutOfMemoryError outOfMemoryError) {
            KLog.e("os.write and os.flush出现异常", outOfMemoryError);
        } catch (Exception e) {
        } finally {
            // Both streams are closed whether the copy succeeded or not; a failure while closing
            // is only logged and does not change the result.
            try {
                if (is != null) {
                    is.close();
                }
                if (os != null) {
                    os.close();
                }
            } catch (Exception e) {
                KLog.e("in.close and os.close出现异常", e);
            }
        }
        // Reached only when the copy threw, since the success path has already returned.
        sendMessage(SAVE_FAILED, filePath);
        return false;
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
