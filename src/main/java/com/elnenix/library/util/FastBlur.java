/*
 * Blurs a bitmap by running a horizontal and then a vertical box blur three times, which
 * approximates a Gaussian blur. doBlur reads every pixel into one array and ping-pongs it with a
 * second array of the same size through boxBlur, then writes the result back. boxBlur keeps a
 * running sum per channel, so each output pixel costs the same whatever the radius. clamp repeats
 * the edge pixels, and index maps a line and position to the row-major array in either direction.
 */
package com.elnenix.library.util;

import android.graphics.Bitmap;

/**
 * 图片模糊：三次盒式模糊（近似高斯模糊），用于播放页背景
 */
public class FastBlur {

    private static final int PASSES = 3;

    /**
     * @param sentBitmap       原图
     * @param radius           模糊半径（像素），小于1时返回null
     * @param canReuseInBitmap 为true且原图可修改时直接在原图上处理，否则先复制
     */
    public static Bitmap doBlur(Bitmap sentBitmap, int radius, boolean canReuseInBitmap) {
        if (sentBitmap == null || radius < 1) {
            return null;
        }
        Bitmap bitmap;
        if (canReuseInBitmap && sentBitmap.isMutable()) {
            bitmap = sentBitmap;
        } else {
            Bitmap.Config config = sentBitmap.getConfig() != null ? sentBitmap.getConfig() : Bitmap.Config.ARGB_8888;
            // The copy is made mutable so setPixels can write to it; a null config falls back to
            // ARGB_8888.
            bitmap = sentBitmap.copy(config, true);
        }
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] pix = new int[w * h];
        int[] tmp = new int[w * h];
        bitmap.getPixels(pix, 0, w, 0, 0, w, h);
        for (int i = 0; i < PASSES; i++) {
            boxBlur(pix, tmp, w, h, radius, true);
            // The horizontal pass writes into tmp and the vertical pass reads tmp back into pix,
            // so pix holds the result after each round.
            boxBlur(tmp, pix, w, h, radius, false);
        }
        bitmap.setPixels(pix, 0, w, 0, 0, w, h);
        return bitmap;
    }

    /**
     * 沿一个方向做滑动窗口均值，窗口宽 2*radius+1，边缘像素重复
     */
    private static void boxBlur(int[] in, int[] out, int w, int h, int radius, boolean horizontal) {
        int lines = horizontal ? h : w;
        int len = horizontal ? w : h;
        int div = radius * 2 + 1;
        for (int line = 0; line < lines; line++) {
            int a = 0, r = 0, g = 0, b = 0;
            // Primes the window centred on position 0. With radius 2 it sums positions -2 to 2,
            // and the clamped -2 and -1 count the first pixel two extra times.
            for (int k = -radius; k <= radius; k++) {
                int c = in[index(line, clamp(k, len), w, horizontal)];
                a += c >>> 24;
                r += (c >> 16) & 0xff;
                g += (c >> 8) & 0xff;
                b += c & 0xff;
            }
            for (int pos = 0; pos < len; pos++) {
                // Each channel sum is at most 255*div, so every average fits in 8 bits and the
                // shifted fields never overlap. After writing, the window slides by dropping
                // pos-radius and adding pos+radius+1.
                out[index(line, pos, w, horizontal)] = ((a / div) << 24) | ((r / div) << 16) | ((g / div) << 8) | (b / div);
                int cOut = in[index(line, clamp(pos - radius, len), w, horizontal)];
                int cIn = in[index(line, clamp(pos + radius + 1, len), w, horizontal)];
                a += (cIn >>> 24) - (cOut >>> 24);
                r += ((cIn >> 16) & 0xff) - ((cOut >> 16) & 0xff);
                g += ((cIn >> 8) & 0xff) - ((cOut >> 8) & 0xff);
                b += (cIn & 0xff) - (cOut & 0xff);
            }
        }
    }

    private static int clamp(int pos, int len) {
        return pos < 0 ? 0 : (pos >= len ? len - 1 : pos);
    }

    private static int index(int line, int pos, int w, boolean horizontal) {
        return horizontal ? line * w + pos : pos * w + line;
    }
}
