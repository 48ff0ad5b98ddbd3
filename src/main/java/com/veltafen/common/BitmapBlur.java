package com.veltafen.common;

import android.graphics.Bitmap;

/**
 * Box blur in plain Java: one horizontal and one vertical pass of a (2 * radius + 1) wide
 * running average over every ARGB channel; edge pixels are repeated past the border.
 */
public class BitmapBlur {

    /**
     * @param canReuse true lets the source bitmap be blurred in place (when it is mutable);
     *                 false always blurs a copy
     */
    public static Bitmap blur(Bitmap sentBitmap, int radius, boolean canReuse) {
        Bitmap bitmap;
        if (canReuse && sentBitmap.isMutable()) {
            bitmap = sentBitmap;
        } else {
            // setPixels needs a mutable bitmap, hence the mutable ARGB_8888 copy.
            bitmap = sentBitmap.copy(Bitmap.Config.ARGB_8888, true);
        }

        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] pix = new int[w * h];
        bitmap.getPixels(pix, 0, w, 0, 0, w, h);

        // The vertical pass must read the finished horizontal result, not pixels it is
        // overwriting.
        int[] tmp = new int[w * h];
        boxPass(pix, tmp, w, h, radius, true);
        boxPass(tmp, pix, w, h, radius, false);

        bitmap.setPixels(pix, 0, w, 0, 0, w, h);
        return bitmap;
    }

    /**
     * Averages each pixel with its neighbours along one direction, from src into dst.
     */
    private static void boxPass(int[] src, int[] dst, int w, int h, int radius, boolean horizontal) {
        int lines = horizontal ? h : w;
        int length = horizontal ? w : h;
        // Integer division truncates; radius 0 gives div 1 and leaves pixels unchanged.
        int div = radius * 2 + 1;
        for (int line = 0; line < lines; line++) {
            int a = 0, r = 0, g = 0, b = 0;
            // The first window repeats the edge pixel; with radius 2 pixel 0 averages p0, p0, p0,
            // p1, p2.
            for (int i = -radius; i <= radius; i++) {
                int p = src[index(line, clamp(i, length), w, horizontal)];
                // >>> keeps alpha in 0..255 despite the sign bit.
                a += (p >>> 24);
                r += (p >> 16) & 0xff;
                g += (p >> 8) & 0xff;
                b += p & 0xff;
            }
            for (int i = 0; i < length; i++) {
                // Write first, then slide the window by dropping position i - radius and adding i
                // + radius + 1.
                dst[index(line, i, w, horizontal)] = ((a / div) << 24) | ((r / div) << 16) | ((g / div) << 8) | (b / div);
                int out = src[index(line, clamp(i - radius, length), w, horizontal)];
                int in = src[index(line, clamp(i + radius + 1, length), w, horizontal)];
                a += (in >>> 24) - (out >>> 24);
                r += ((in >> 16) & 0xff) - ((out >> 16) & 0xff);
                g += ((in >> 8) & 0xff) - ((out >> 8) & 0xff);
                b += (in & 0xff) - (out & 0xff);
            }
        }
    }

    private static int index(int line, int pos, int w, boolean horizontal) {
        return horizontal ? line * w + pos : pos * w + line;
    }

    private static int clamp(int pos, int length) {
        return pos < 0 ? 0 : (pos >= length ? length - 1 : pos);
    }
}
