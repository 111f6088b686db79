package cn.jalvovio.core.lib.bluetooth.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Images of the ECG drivers: a view drawn off screen into a PNG file.
 */
public class BitmapUtil {

    private static final int DEFAULT_WIDTH = 1080;
    private static final int DEFAULT_HEIGHT = 480;

    /**
     * Lays the view out (at its own layout size, or 1080 x 480 when it has none), draws it into a
     * bitmap and saves it as a PNG in the app's cache directory. Returns the file path, or null
     * when saving failed.
     */
    public static String viewSaveToImage(Context context, View view) {
        int width = view.getWidth() > 0 ? view.getWidth() : DEFAULT_WIDTH;
        int height = view.getHeight() > 0 ? view.getHeight() : DEFAULT_HEIGHT;
        if (view.getWidth() <= 0 || view.getHeight() <= 0) {
            view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
            view.layout(0, 0, width, height);
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        view.draw(canvas);
        File dir = new File(context.getCacheDir(), "ecg");
        if (!dir.exists() && !dir.mkdirs()) {
            return null;
        }
        File file = new File(dir, "ecg_" + System.currentTimeMillis() + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            return file.getAbsolutePath();
        } catch (Exception e) {
            return null;
        } finally {
            bitmap.recycle();
        }
    }

    public static Bitmap getBitmapByPath(String path) {
        return BitmapFactory.decodeFile(path);
    }
}
