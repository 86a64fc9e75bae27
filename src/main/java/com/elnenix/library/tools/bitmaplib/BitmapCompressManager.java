/*
 * Shrinks an image file to a 1280-pixel limit and writes it as a JPEG to a path derived from the
 * source path. It returns that new path, or the original path when no smaller copy is made. The
 * file is decoded twice: first for its bounds only, to pick a sample size, then in full. A second
 * pass then scales the bitmap with a matrix or re-encodes it by quality, and the result is saved
 * at quality 100. EXIF tags from the source are copied onto the output by reflection over
 * ExifInterface's TAG constants. An output file that already exists is reused without compressing
 * again.
 */
package com.elnenix.library.tools.bitmaplib;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.text.TextUtils;

import com.galnefen.android.log.KLog;

import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;

/**
 * Description:图片压缩类
 */

public class BitmapCompressManager {

    private final int Quality = 90;//缩放默认质量

    /**
     * Pixel limit used both to derive the decode sample size from the short edge and as the target
     * size for the longer edge when scaling.
     */
    private static final float MAX_SIZE = 1280f;

    public static String compressBitmap(String filePath) {
        String genFilePath = BitmapLibTools.genFilePath(filePath);
        // Without a derived path there is nowhere to write, so the source is used as is.
        if (TextUtils.isEmpty(genFilePath)) {
            return filePath;
        }
        File newFile = new File(genFilePath);
        // An existing output is reused: decoding and compression are skipped, and only EXIF is
        // copied before the path is returned.
        if (!newFile.exists()) {
            BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();
            bitmapOptions.inJustDecodeBounds = true;
            // 先确定采样率
            BitmapFactory.decodeFile(filePath, bitmapOptions);
            bitmapOptions.inJustDecodeBounds = false;
            int preWidth = bitmapOptions.outWidth;
            int preHeight = bitmapOptions.outHeight;

            KLog.d("压缩前分辨率：" + preWidth + "*" + preHeight);
            // 按短边计算采样率
            int sampleSize = (int) ((preWidth > preHeight ? (float) preHeight : preWidth) / MAX_SIZE);
            bitmapOptions.inSampleSize = sampleSize >= 1 ? sampleSize : 1;

            Bitmap bitmap = null;
            try {
                bitmap = BitmapFactory.decodeFile(filePath, bitmapOptions);
            } catch (OutOfMemoryError e) {
                KLog.d(e.getMessage());
                return filePath;
            }
            if (bitmap == null) {
                return filePath;
            }
            // Returns a new bitmap or null; the decoded input is recycled in both cases since it
            // is no longer needed.
            Bitmap resultBitmap = compressBitmap(bitmap);
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
            // Null means the decoded image is already within 1280 on both edges, so no copy is
            // written.
            if (null == resultBitmap) {
                KLog.d("不需要压缩： " + filePath);
                return filePath;
            }
            if (saveBitmap(resultBitmap, genFilePath)) {
                KLog.d("压缩后分辨率：" + resultBitmap.getWidth() + "*" + resultBitmap.getHeight());
                if (resultBitmap != null && !resultBitmap.isRecycled()) {
                    resultBitmap.recycle();
                }
            } else {
                KLog.d("保存图片 失败");
                // Deletes any partly written output so a later call does not see the file as
                // existing and reuse it.
                newFile.delete();
                return filePath;
            }
        }
        saveExif(filePath, genFilePath);
        return genFilePath;

    }

    /**
     * 压缩图片，如果不需要压缩，则返回null
     */
    private static Bitmap compressBitmap(Bitmap bitmap) {
        float width = bitmap.getWidth();
        float height = bitmap.getHeight();
        float aspectRatio = width / height;
        KLog.d("解析bmp分辨率：" + width + "*" + height + "   aspectRatio:" + aspectRatio);
        Bitmap result = null;
        if (width > MAX_SIZE || height > MAX_SIZE) {   //超出分辨率,缩放
            // The ratio is above 2 only for images more than twice as wide as tall. For example,
            // 4000x1500 is over the limit on both edges and is scaled by 1280/1500 = 0.853 to
            // about 3413x1280, while 3000x1000 is over only in width and is re-encoded at quality
            // 90 at the same size.
            if (aspectRatio > 2) {//长宽比大于2：宽高都超出时按高度缩放，否则按质量压缩
                if (width > MAX_SIZE && height > MAX_SIZE) {
                    result = getCompressBitmapByScale(bitmap, MAX_SIZE / height);
                } else {
                    result = getCompressBitmapByQuality(bitmap, 90);
                }
            } else {
                float scale;
                // Scales by the longer edge so that edge becomes 1280: 2000x1500 gives 1280/2000 =
                // 0.64, so 1280x960. Tall images take this branch whatever their ratio.
                if (width > height) {
                    scale = MAX_SIZE / width;
                } else {
                    scale = MAX_SIZE / height;
                }
                result = getCompressBitmapByScale(bitmap, scale);
            }
        }
        return result;
    }

    /**
     * @param bitmap
     * @param scale  scale=1/2表示将宽高分别缩小1/2;scale=2表示将宽高分别扩大2倍
     * @return
     * @Description 根据比例缩放图片
     */
    public static Bitmap getCompressBitmapByScale(Bitmap bitmap, float scale) {
        KLog.d("scale: " + scale);
        Matrix matrix = new Matrix();
        matrix.setScale(scale, scale);
        // The matrix applies the scale and the last argument turns on filtering; the call returns
        // a new bitmap of the scaled size.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /**
     * @param bitmap
     * @param quality 取值 0~100，值越大，质量越好
     * @return
     * @Description 根据质量缩放图片
     */
    public static Bitmap getCompressBitmapByQuality(Bitmap bitmap, int quality) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // Round-trips through an in-memory JPEG: the dimensions stay the same, only compression
        // loss is added, and any alpha is dropped because JPEG has none.
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
        //把压缩后的数据baos存放到ByteArrayInputStream中
        ByteArrayInputStream bais = new ByteArrayInputStream(baos.toByteArray());
        //把ByteArrayInputStream数据生成图片
        return BitmapFactory.decodeStream(bais, null, null);
    }

    private static boolean saveBitmap(Bitmap bitmap, String filePath) {
        KLog.d("path: " + filePath);
        BufferedOutputStream out = null;
        try {
            out = new BufferedOutputStream(new FileOutputStream(filePath));
            // The boolean from compress becomes the result; stream errors are caught below and
            // reported as false.
            boolean saved = bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
            out.close();
            return saved;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (Exception ignored) {
                }
            }
        }
    }

    public static void saveExif(String oldFilePath, String newFilePath) {
        KLog.d(String.format("oldFilePath:%s,newFilePath:%s", oldFilePath, newFilePath));
        try {
            ExifInterface oldExif = new ExifInterface(oldFilePath);
            ExifInterface newExif = new ExifInterface(newFilePath);
            String value = null;
            Field[] fields = ExifInterface.class.getFields();
            String fieldName = null;
            for (int j = 0; j < fields.length; j++) {
                fieldName = fields[j].getName();
                if (!TextUtils.isEmpty(fieldName) && fieldName.startsWith("TAG")) {
                    // Each TAG field is a static constant whose value is the attribute name, so it
                    // is read from the class; the argument is ignored for static fields.
                    fieldName = fields[j].get(ExifInterface.class).toString();
                    value = oldExif.getAttribute(fieldName);
                    if (value != null) {
                        newExif.setAttribute(fieldName, value);
                    }
                }
            }
            // Writes the copied attributes into the output file; any exception while reading or
            // writing is only logged, and the method returns normally.
            newExif.saveAttributes();
        } catch (Exception e) {
            KLog.e(e);
        }
    }
}
