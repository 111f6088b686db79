package cn.garrotro.brisavan.sport.imageload.picasso;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.squareup.picasso.LruCache;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

/** The flavour's image loading done by Picasso, with a memory cache of the size ImageLoader.init gives. */
public class PicassoLoader {

    /** Installs the app-wide Picasso with a cacheSizeInM MB memory cache (once; later calls keep it). */
    public void init(Context context, int cacheSizeInM) {
        Picasso picasso = new Picasso.Builder(context.getApplicationContext())
                .memoryCache(new LruCache(cacheSizeInM * 1024 * 1024))
                .build();
        try {
            Picasso.setSingletonInstance(picasso);
        } catch (IllegalStateException alreadySet) {
            picasso.shutdown();
        }
    }

    /** Loads url into view, resized to widthPx × heightPx when both are above 0. */
    public void load(Context context, String url, int widthPx, int heightPx, ImageView view) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        RequestCreator request = Picasso.with(context).load(url);
        if (widthPx > 0 && heightPx > 0) {
            request = request.resize(widthPx, heightPx).centerInside();
        }
        request.into(view);
    }
}
