package cn.priravex.utils;

import android.graphics.Bitmap;

/** Blurs a picture (e.g. the screen behind the share panel) with a two-pass box blur. */
public class BlurUtils {

    /**
     * @param canReuseInBitmap when true the given bitmap (if mutable) is blurred in place,
     *                         otherwise a copy is
     */
    public static Bitmap doBlur(Bitmap sentBitmap, int radius, boolean canReuseInBitmap) {
        Bitmap bitmap = canReuseInBitmap && sentBitmap.isMutable()
                ? sentBitmap : sentBitmap.copy(Bitmap.Config.ARGB_8888, true);
        if (radius < 1 || bitmap == null) {
            return bitmap;
        }
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] pix = new int[w * h];
        bitmap.getPixels(pix, 0, w, 0, 0, w, h);
        int[] tmp = new int[w * h];
        boxPass(pix, tmp, w, h, radius, true);
        boxPass(tmp, pix, w, h, radius, false);
        bitmap.setPixels(pix, 0, w, 0, 0, w, h);
        return bitmap;
    }

    /** Averages each pixel with its neighbours within radius along rows or columns. */
    private static void boxPass(int[] in, int[] out, int w, int h, int radius, boolean horizontal) {
        int lines = horizontal ? h : w;
        int length = horizontal ? w : h;
        for (int line = 0; line < lines; line++) {
            for (int i = 0; i < length; i++) {
                int a = 0, r = 0, g = 0, b = 0, n = 0;
                for (int k = Math.max(0, i - radius); k <= Math.min(length - 1, i + radius); k++) {
                    int p = horizontal ? in[line * w + k] : in[k * w + line];
                    a += p >>> 24;
                    r += (p >> 16) & 0xFF;
                    g += (p >> 8) & 0xFF;
                    b += p & 0xFF;
                    n++;
                }
                int idx = horizontal ? line * w + i : i * w + line;
                out[idx] = ((a / n) << 24) | ((r / n) << 16) | ((g / n) << 8) | (b / n);
            }
        }
    }
}
