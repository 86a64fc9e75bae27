/*
 * Crop screen: reads the source and destination Uri and an optional aspect ratio from the
 * launching Intent, shows a downsampled copy in CropImageView, and on the done button writes the
 * framed area of the full-resolution source to the destination. The downsample factor is passed to
 * the view so getCropRect returns source pixels. Decoding and writing run on a background task,
 * and the result is handled back on the UI thread. Back returns RESULT_CANCELED; success returns
 * RESULT_OK with the output Uri; a missing Uri or a load failure shows a toast and finishes.
 */
package com.galnefen.android.photogallery.yalantis.ucrop;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapRegionDecoder;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.galnefen.android.R;
import com.galnefen.android.task.BackgroudTaskManager;
import com.galnefen.android.util.ToastUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 裁剪页：显示源图和裁剪框，点“完成”后把原图上框选的区域按设置的格式写入输出文件，
 * 以 RESULT_OK 返回，结果 Intent 里 UCrop.EXTRA_OUTPUT_URI 为输出 Uri。
 */
public class UCropActivity extends Activity {

    /** 显示用位图的最长边上限 */
    private static final int MAX_DISPLAY_SIZE = 2048;

    private CropImageView mCropView;
    private Uri mInputUri;
    private Uri mOutputUri;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.base_ucrop);
        mCropView = (CropImageView) findViewById(R.id.base_crop_view);
        TextView title = (TextView) findViewById(R.id.base_title_text);
        title.setText("裁剪");
        findViewById(R.id.base_title_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_CANCELED);
                finish();
            }
        });
        findViewById(R.id.base_title_done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                crop();
            }
        });

        Intent intent = getIntent();
        mInputUri = intent.getParcelableExtra(UCrop.EXTRA_INPUT_URI);
        mOutputUri = intent.getParcelableExtra(UCrop.EXTRA_OUTPUT_URI);
        float ratioX = intent.getFloatExtra(UCrop.EXTRA_ASPECT_RATIO_X, 0);
        float ratioY = intent.getFloatExtra(UCrop.EXTRA_ASPECT_RATIO_Y, 0);
        // The ratio is set only when both values are positive, e.g. 16 and 9 give 1.78; otherwise
        // 0 tells the view to leave the frame free.
        float aspect = ratioX > 0 && ratioY > 0 ? ratioX / ratioY : 0;
        if (mInputUri == null || mOutputUri == null) {
            ToastUtil.showToast("图片地址无效");
            finish();
            return;
        }
        loadImage(aspect);
    }

    private void loadImage(float aspect) {
        try {
            BitmapFactory.Options bounds = new BitmapFactory.Options();
            // The first pass reads only the dimensions, with no pixels; the stream is spent
            // afterwards, so it is opened again for the real decode.
            bounds.inJustDecodeBounds = true;
            InputStream in = getContentResolver().openInputStream(mInputUri);
            BitmapFactory.decodeStream(in, null, bounds);
            in.close();
            int sample = 1;
            // Doubles the sample until the longest side fits 2048: 5000 wide goes 5000 > 2048,
            // then 2500 > 2048, then 1250, so sample is 4.
            while (Math.max(bounds.outWidth, bounds.outHeight) / sample > MAX_DISPLAY_SIZE) {
                sample *= 2;
            }
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = sample;
            in = getContentResolver().openInputStream(mInputUri);
            Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
            in.close();
            if (bitmap == null) {
                throw new IllegalStateException("cannot decode " + mInputUri);
            }
            // The scale is source width over decoded width, about 5000 / 1250 = 4 in the example
            // above.
            mCropView.setImage(bitmap, bounds.outWidth / (float) bitmap.getWidth(), aspect);
        } catch (Exception e) {
            ToastUtil.showToast("图片加载失败");
            finish();
        }
    }

    private void crop() {
        final Rect rect = mCropView.getCropRect();
        // An empty rect, as when no image is laid out, makes the tap do nothing.
        if (rect.isEmpty()) {
            return;
        }
        // Read on the UI thread before the task starts, so the task only receives fixed values.
        final Bitmap.CompressFormat format = getCompressFormat();
        BackgroudTaskManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                final boolean ok = writeRegion(rect, format);
                // setResult, finish and the toast run back on the UI thread after the background
                // write.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (ok) {
                            // Uses the same key that UCrop.getOutput reads.
                            setResult(RESULT_OK, new Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, mOutputUri));
                            finish();
                        } else {
                            ToastUtil.showToast("裁剪失败");
                        }
                    }
                });
            }
        });
    }

    private Bitmap.CompressFormat getCompressFormat() {
        String name = getIntent().getStringExtra(UCrop.Options.EXTRA_COMPRESSION_FORMAT_NAME);
        try {
            // valueOf throws IllegalArgumentException for a name that is not a constant; that is
            // caught below and JPEG is used.
            return name == null ? Bitmap.CompressFormat.JPEG : Bitmap.CompressFormat.valueOf(name);
        } catch (IllegalArgumentException e) {
            return Bitmap.CompressFormat.JPEG;
        }
    }

    private boolean writeRegion(Rect rect, Bitmap.CompressFormat format) {
        Bitmap region = decodeRegion(rect);
        if (region == null) {
            return false;
        }
        OutputStream out = null;
        try {
            // A file: Uri is written directly, with missing parent folders created first; any
            // other scheme goes through the ContentResolver.
            if ("file".equals(mOutputUri.getScheme())) {
                File file = new File(mOutputUri.getPath());
                File dir = file.getParentFile();
                if (dir != null && !dir.exists()) {
                    dir.mkdirs();
                }
                out = new FileOutputStream(file);
            } else {
                out = getContentResolver().openOutputStream(mOutputUri);
            }
            // Quality 90 applies to lossy formats; Android ignores it for PNG. A null stream
            // counts as failure.
            return out != null && region.compress(format, 90, out);
        } catch (Exception e) {
            return false;
        } finally {
            // The stream is closed on every path, including after a failed compress.
            try {
                if (out != null) out.close();
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * 从原图解码出裁剪区域：先按区域解码，不支持时解码整张图再截取
     */
    private Bitmap decodeRegion(Rect rect) {
        InputStream in = null;
        try {
            in = getContentResolver().openInputStream(mInputUri);
            // The region decoder reads only the framed area, so memory use follows the crop size
            // rather than the whole image.
            BitmapRegionDecoder decoder = BitmapRegionDecoder.newInstance(in, false);
            Bitmap region = decoder.decodeRegion(rect, null);
            decoder.recycle();
            if (region != null) {
                return region;
            }
        } catch (Exception ignored) {
        } finally {
            closeQuietly(in);
        }
        try {
            in = getContentResolver().openInputStream(mInputUri);
            Bitmap full = BitmapFactory.decodeStream(in);
            if (full == null) {
                return null;
            }
            // Works on a copy so the caller's rect is unchanged; intersect clamps it to the
            // decoded size and returns false when the two do not overlap.
            Rect bounds = new Rect(rect);
            if (!bounds.intersect(0, 0, full.getWidth(), full.getHeight())) {
                return null;
            }
            return Bitmap.createBitmap(full, bounds.left, bounds.top, bounds.width(), bounds.height());
        } catch (Exception | OutOfMemoryError e) {
            return null;
        } finally {
            closeQuietly(in);
        }
    }

    private static void closeQuietly(InputStream in) {
        try {
            if (in != null) in.close();
        } catch (Exception ignored) {
        }
    }
}
