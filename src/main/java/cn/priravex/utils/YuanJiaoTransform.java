/*
 * Paints the source through a bitmap shader into a rounded rectangle on a new ARGB_8888 bitmap of
 * the same size. The corners outside the rounded shape stay transparent. The radius is converted
 * from dp to pixels once, in the constructor.
 */
package cn.priravex.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.squareup.picasso.Transformation;

/**
 * Picasso transformation: rounds the image's corners (radius in dp, 10 dp by default).
 */
public class YuanJiaoTransform implements Transformation {
    private final float radius;
    /**
     * The dp value is kept only for the cache key.
     */
    private final int radiusDp;

    public YuanJiaoTransform(Context context) {
        this(context, 10);
    }

    public YuanJiaoTransform(Context context, float radiusDp) {
        // Fractional dp is truncated, so 4.5f becomes 4 dp.
        this(context, (int) radiusDp);
    }

    public YuanJiaoTransform(Context context, int radiusDp) {
        this.radiusDp = radiusDp;
        // For example, 10 dp at density 3.0 gives a 30 px corner radius.
        this.radius = radiusDp * context.getResources().getDisplayMetrics().density;
    }

    @Override
    public Bitmap transform(Bitmap source) {
        Bitmap result = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        canvas.drawRoundRect(new RectF(0, 0, source.getWidth(), source.getHeight()), radius, radius, paint);
        // Picasso's Transformation contract requires recycling the source when a new bitmap is
        // returned.
        source.recycle();
        return result;
    }

    @Override
    public String key() {
        // Picasso caches transformed results under this key. Including the radius keeps images
        // with different radii apart.
        return "yuanjiao_" + radiusDp;
    }
}
