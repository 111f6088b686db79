package cn.garrotro.brisavan.sport.imageload;

import android.content.Context;
import android.widget.ImageView;

import cn.garrotro.brisavan.sport.imageload.picasso.PicassoLoader;

/**
 * Loads a network image into an ImageView:
 * {@code ImageLoader.with(ctx).widthHeight(40, 40).url(url).into(view)} (size in dp). The loader
 * is the one given to init (Standardization.init passes a PicassoLoader), else a PicassoLoader.
 */
public class ImageLoader {
    private static PicassoLoader loader = new PicassoLoader();

    private final Context context;
    private int widthDp;
    private int heightDp;
    private String url;

    private ImageLoader(Context context) {
        this.context = context;
    }

    public static void init(Context context, int cacheSizeInM, PicassoLoader imageLoader) {
        loader = imageLoader;
        loader.init(context, cacheSizeInM);
    }

    public static ImageLoader with(Context context) {
        return new ImageLoader(context);
    }

    public ImageLoader widthHeight(int widthDp, int heightDp) {
        this.widthDp = widthDp;
        this.heightDp = heightDp;
        return this;
    }

    public ImageLoader url(String url) {
        this.url = url;
        return this;
    }

    public void into(ImageView view) {
        float density = context.getResources().getDisplayMetrics().density;
        loader.load(context, url, (int) (widthDp * density), (int) (heightDp * density), view);
    }
}
