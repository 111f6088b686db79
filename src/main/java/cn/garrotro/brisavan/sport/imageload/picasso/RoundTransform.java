/*
 * Picasso transformation that redraws a bitmap as a rounded rectangle with the given corner radius
 * in pixels, and keys the result by that radius for Picasso's cache.
 */
package cn.garrotro.brisavan.sport.imageload.picasso;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.squareup.picasso.Transformation;

/** Picasso transformation that rounds the picture's corners by the given radius (px). */
public class RoundTransform implements Transformation {
    private final int radius;

    public RoundTransform(int radius) {
        this.radius = radius;
    }

    @Override
    public Bitmap transform(Bitmap source) {
        Bitmap result = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // The shader fills the rounded shape with the source's pixels, so the corners outside it
        // stay transparent in the ARGB_8888 result.
        paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        new Canvas(result).drawRoundRect(new RectF(0, 0, source.getWidth(), source.getHeight()), radius, radius, paint);
        if (result != source) {
            source.recycle();
        }
        return result;
    }

    @Override
    public String key() {
        // The key changes with the radius, e.g. round12, so cached images with different radii
        // stay apart.
        return "round" + radius;
    }
}
