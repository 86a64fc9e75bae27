/*
 * Shows a grid of media-store images or videos, newest first, lets the user select from it and
 * returns the chosen file paths to the caller in the form PickConfig describes. onCreate reads the
 * PickConfig bundle, starts the selection from its paths, builds the grid and, once storage
 * permission is granted, loads the media list off the UI thread. Taps go through onMediaClick,
 * which edits mSelected and either refreshes the grid or, in single mode, returns at once.
 * returnSelected may detour through the crop screen, whose result comes back in onActivityResult
 * along with camera captures. mMedia and mSelected are shared by the adapter, the click handler
 * and the result handler, and are changed only on the UI thread.
 */
package com.galnefen.android.photogallery.wq.photo;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.galnefen.android.R;
import com.galnefen.android.helper.DocumentsHelper;
import com.galnefen.android.photogallery.wq.photo.widget.PickConfig;
import com.galnefen.android.photogallery.yalantis.ucrop.UCrop;
import com.galnefen.android.task.BackgroudTaskManager;
import com.galnefen.android.util.CommonUtil;
import com.galnefen.android.util.ToastUtil;
import com.galnefen.android.util.permissionUtils.PermissionHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 选择页：列出媒体库里的图片（或视频），新的在前；可拍照（拍视频）加入。单选时点一下即返回
 * （需要裁剪时先进裁剪页），多选时点“完成”返回。结果见 PickConfig。
 */
public class PhotoPickActivity extends Activity {

    /**
     * Request code for the capture intent; crop results come back under UCrop.REQUEST_CROP
     * instead.
     */
    private static final int REQUEST_CAMERA = 1;

    private PickConfig mConfig;
    /**
     * Paths shown in the grid, newest first, with camera shots inserted at index 0; adapter
     * positions are offset by one when the camera tile is shown.
     */
    private final List<String> mMedia = new ArrayList<>();
    /**
     * Order matters: index + 1 is the number on a tile's badge, and the first entry fixes the
     * image or video kind when mixing is off.
     */
    private final ArrayList<String> mSelected = new ArrayList<>();
    private MediaAdapter mAdapter;
    private TextView mDoneView;
    private TextView mEmptyView;
    /**
     * Target file of the latest capture, kept so onActivityResult can find what the camera wrote.
     */
    private File mCameraFile;
    /**
     * Output file of the latest crop, kept so the crop result can be returned.
     */
    private File mCropFile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.base_photo_pick);
        // A missing bundle extra still yields a config, and its getters then fall back to their
        // defaults.
        mConfig = new PickConfig(getIntent().getBundleExtra(PickConfig.EXTRA_PICK_BUNDLE));
        // Paths the caller passed in start out selected and count toward the maximum.
        mSelected.addAll(mConfig.getPaths());

        getWindow().setStatusBarColor(mConfig.getStatusBarColor());
        findViewById(R.id.base_title_bar).setBackgroundColor(mConfig.getActionBarColor());
        ((TextView) findViewById(R.id.base_title_text)).setText(isVideo() ? "选择视频" : "选择图片");
        findViewById(R.id.base_title_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_CANCELED);
                finish();
            }
        });
        mDoneView = (TextView) findViewById(R.id.base_title_done);
        // Only multi mode needs a done button, because single mode returns on the first tap.
        mDoneView.setVisibility(isMultiPick() ? View.VISIBLE : View.GONE);
        mDoneView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                returnSelected();
            }
        });
        mEmptyView = (TextView) findViewById(R.id.base_pick_empty);

        RecyclerView grid = (RecyclerView) findViewById(R.id.base_pick_grid);
        grid.setLayoutManager(new GridLayoutManager(this, mConfig.getSpanCount()));
        mAdapter = new MediaAdapter();
        grid.setAdapter(mAdapter);
        // Sets the counter before any media loads, for example "完成(0/9)" in a disabled state.
        updateDone();

        // Media is queried only after permission is granted; on denial the grid stays empty and
        // the empty view says why.
        PermissionHelper.storagePop(this, new PermissionHelper.Callback() {
            @Override
            public void callback(boolean granted) {
                if (granted) {
                    loadMedia();
                } else {
                    mEmptyView.setVisibility(View.VISIBLE);
                    mEmptyView.setText("没有读取相册的权限");
                }
            }
        });
    }

    private boolean isVideo() {
        return mConfig.getPickType() == PickConfig.PICK_TYPE_VIDEO;
    }

    private boolean isMultiPick() {
        return mConfig.getPickMode() == PickConfig.MODE_MULTIP_PICK;
    }

    /**
     * 在后台线程查询媒体库
     */
    private void loadMedia() {
        BackgroudTaskManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // The query runs on the background task, and its result is applied on the UI
                // thread, where the adapter reads mMedia.
                final List<String> paths = queryMedia();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Replacing the list instead of appending keeps a repeated load from
                        // duplicating entries.
                        mMedia.clear();
                        mMedia.addAll(paths);
                        mAdapter.notifyDataSetChanged();
                        mEmptyView.setVisibility(paths.isEmpty() ? View.VISIBLE : View.GONE);
                        mEmptyView.setText(isVideo() ? "没有视频" : "没有图片");
                    }
                });
            }
        });
    }

    private List<String> queryMedia() {
        List<String> paths = new ArrayList<>();
        Uri uri = isVideo() ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI : MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        Cursor cursor = null;
        try {
            // Only the DATA column is read; zero-size rows are filtered out and the rows are
            // ordered by DATE_ADDED, newest first.
            cursor = getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA},
                    MediaStore.MediaColumns.SIZE + ">0", null, MediaStore.MediaColumns.DATE_ADDED + " DESC");
            while (cursor != null && cursor.moveToNext()) {
                String path = cursor.getString(0);
                // Rows with a null path, or whose file no longer exists, are skipped so that no
                // tile points at a missing file.
                if (path != null && new File(path).exists()) {
                    paths.add(path);
                }
            }
        } catch (Exception ignored) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return paths;
    }

    private void updateDone() {
        // For example, two chosen with a maximum of 9 reads "完成(2/9)"; with none chosen the button
        // is disabled.
        mDoneView.setText("完成(" + mSelected.size() + "/" + mConfig.getMaxPickSize() + ")");
        mDoneView.setEnabled(!mSelected.isEmpty());
    }

    private static boolean isVideoPath(String path) {
        // The kind is judged only by extension, ignoring case: "clip.MP4" counts as video and any
        // other extension counts as an image.
        String lower = path.toLowerCase();
        return lower.endsWith(".mp4") || lower.endsWith(".3gp") || lower.endsWith(".mkv")
                || lower.endsWith(".mov") || lower.endsWith(".avi") || lower.endsWith(".webm");
    }

    private void onMediaClick(String path) {
        // In multi mode, tapping a selected item deselects it before the limit check runs, so a
        // full selection can still be reduced.
        if (isMultiPick() && mSelected.contains(path)) {
            mSelected.remove(path);
        } else if (!isMultiPick()) {
            // Single mode replaces the selection with the tapped path and returns it; there is no
            // grid refresh because the screen finishes or cropping starts.
            mSelected.clear();
            mSelected.add(path);
            returnSelected();
            return;
        } else if (mSelected.size() >= mConfig.getMaxPickSize()) {
            ToastUtil.showToast("最多只能选择" + mConfig.getMaxPickSize() + (isVideo() ? "个视频" : "张图片"));
            return;
        } else if (!mConfig.isMixChoose() && !mSelected.isEmpty() && isVideoPath(mSelected.get(0)) != isVideoPath(path)) {
            ToastUtil.showToast("图片和视频不能同时选择");
            return;
        } else {
            mSelected.add(path);
        }
        // The whole grid is refreshed because removing one entry renumbers the badges of the
        // others.
        mAdapter.notifyDataSetChanged();
        updateDone();
    }

    /**
     * 返回选中的路径；单选图片且需要裁剪时先进裁剪页
     */
    private void returnSelected() {
        if (mSelected.isEmpty()) {
            return;
        }
        // Cropping needs the crop flag, image mode and exactly one path, so it also applies in
        // multi mode when a single item is chosen.
        if (mConfig.isNeedCrop() && !isVideo() && mSelected.size() == 1) {
            File dir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
            mCropFile = new File(dir, "crop_" + System.currentTimeMillis() + ".jpg");
            UCrop crop = UCrop.of(Uri.fromFile(new File(mSelected.get(0))), Uri.fromFile(mCropFile))
                    .withOptions(mConfig.getUCropOptions());
            // A square crop forces a 1:1 ratio on top of the caller's crop options.
            if (mConfig.isSquareCrop()) {
                crop.withAspectRatio(1, 1);
            }
            crop.start(this);
            return;
        }
        // mSelected itself goes into the result intent as the path list.
        finishWith(mSelected);
    }

    private void finishWith(ArrayList<String> paths) {
        setResult(RESULT_OK, new Intent().putStringArrayListExtra(PickConfig.EXTRA_STRING_ARRAYLIST, paths));
        finish();
    }

    private void openCamera() {
        // The capture is written to a timestamped file in the app's external files directory, such
        // as "IMG_<millis>.jpg" or "VID_<millis>.mp4".
        File dir = getExternalFilesDir(isVideo() ? Environment.DIRECTORY_MOVIES : Environment.DIRECTORY_PICTURES);
        mCameraFile = new File(dir, (isVideo() ? "VID_" : "IMG_") + System.currentTimeMillis() + (isVideo() ? ".mp4" : ".jpg"));
        Intent intent = new Intent(isVideo() ? MediaStore.ACTION_VIDEO_CAPTURE : MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, DocumentsHelper.getImgCaptureUrl(this, mCameraFile));
        DocumentsHelper.addUriPermission(intent);
        try {
            startActivityForResult(intent, REQUEST_CAMERA);
        } catch (Exception e) {
            ToastUtil.showToast("无法打开相机");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled capture or crop is ignored, and the grid and selection stay as they were.
        if (resultCode != RESULT_OK) {
            return;
        }
        // The capture counts only if its file exists, so an OK result with nothing written is
        // ignored.
        if (requestCode == REQUEST_CAMERA && mCameraFile != null && mCameraFile.exists()) {
            String path = mCameraFile.getAbsolutePath();
            CommonUtil.scanFileAsync(this, path);
            // The shot goes to the front to match newest-first order and is then treated like a
            // tap, so single mode returns it (cropping first if configured) and multi mode selects
            // it, subject to the limit and kind checks.
            mMedia.add(0, path);
            mEmptyView.setVisibility(View.GONE);
            onMediaClick(path);
            // This refresh is still needed because onMediaClick returns without refreshing when it
            // refuses a selection, and the insertion has shifted every position.
            mAdapter.notifyDataSetChanged();
        } else if (requestCode == UCrop.REQUEST_CROP && mCropFile != null) {
            // Only the cropped file is returned, not the originally picked one.
            ArrayList<String> result = new ArrayList<>();
            result.add(mCropFile.getAbsolutePath());
            finishWith(result);
        }
    }

    private class MediaAdapter extends RecyclerView.Adapter<MediaHolder> {

        /**
         * Returns 1 when the camera tile takes position 0, otherwise 0; every media position is
         * shifted by this amount.
         */
        private int cameraOffset() {
            return mConfig.isNeedCamera() ? 1 : 0;
        }

        @Override
        public int getItemCount() {
            // For example, 5 media items plus the camera tile give 6 items, and position 3 shows
            // mMedia[2].
            return mMedia.size() + cameraOffset();
        }

        @Override
        public MediaHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.base_photo_pick_item, parent, false);
            return new MediaHolder(view);
        }

        @Override
        public void onBindViewHolder(MediaHolder holder, int position) {
            if (position < cameraOffset()) {
                // Holders are recycled between the camera tile and media tiles, so each branch
                // resets the scale type, the badge and label visibility, and the click listener.
                holder.image.setScaleType(ImageView.ScaleType.CENTER);
                holder.image.setImageResource(android.R.drawable.ic_menu_camera);
                holder.check.setVisibility(View.GONE);
                holder.label.setVisibility(View.VISIBLE);
                holder.label.setText(isVideo() ? "拍视频" : "拍照");
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openCamera();
                    }
                });
                return;
            }
            final String path = mMedia.get(position - cameraOffset());
            holder.image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            Glide.with(PhotoPickActivity.this).load(new File(path)).centerCrop().into(holder.image);
            // The label shows "拍照" or "拍视频" on the camera tile, "视频" on video tiles, and is hidden
            // on images.
            holder.label.setVisibility(isVideoPath(path) ? View.VISIBLE : View.GONE);
            holder.label.setText("视频");
            // The badge shows the 1-based selection order (the third chosen item shows "3"), and
            // stays blank when the item is not selected.
            int index = mSelected.indexOf(path);
            holder.check.setVisibility(isMultiPick() ? View.VISIBLE : View.GONE);
            holder.check.setSelected(index >= 0);
            holder.check.setText(index >= 0 ? String.valueOf(index + 1) : "");
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onMediaClick(path);
                }
            });
        }
    }

    private static class MediaHolder extends RecyclerView.ViewHolder {
        final ImageView image;
        final TextView check;
        final TextView label;

        MediaHolder(View itemView) {
            super(itemView);
            image = (ImageView) itemView.findViewById(R.id.base_pick_image);
            check = (TextView) itemView.findViewById(R.id.base_pick_check);
            label = (TextView) itemView.findViewById(R.id.base_pick_label);
        }
    }
}
