/*
 * Glide transformation that cuts the largest centred square from the picture and paints it as a
 * circle of that diameter; the size only enters the cache id.
 */
package com.nornezo.circle.entity.layout;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

/**
 * Crops a picture (an avatar) to the circle in its centre. The size is the avatar's size in dp,
 * which only keys Glide's cache of the result.
 */
public class GlideCircleTransform extends BitmapTransformation {

    private final int size;

    public GlideCircleTransform(Context context, int size) {
        super(context);
        this.size = size;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap source, int outWidth, int outHeight) {
        // The side is the shorter edge and the offsets split the surplus evenly: a 300×200 source
        // gives side 200, x 50, y 0, so 50 pixels go on each side.
        int side = Math.min(source.getWidth(), source.getHeight());
        int x = (source.getWidth() - side) / 2;
        int y = (source.getHeight() - side) / 2;
        Bitmap squared = Bitmap.createBitmap(source, x, y, side, side);
        // A pooled bitmap of the square's size is reused when one is free, else a new one is made.
        Bitmap result = pool.get(side, side, Bitmap.Config.ARGB_8888);
        if (result == null) {
            result = Bitmap.createBitmap(side, side, Bitmap.Config.ARGB_8888);
        }
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setShader(new BitmapShader(squared, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        float r = side / 2f;
        canvas.drawCircle(r, r, r, paint);
        return result;
    }

    @Override
    public String getId() {
        // The id keys Glide's cache, so transforms with different sizes cache apart.
        return getClass().getName() + size;
    }
}
