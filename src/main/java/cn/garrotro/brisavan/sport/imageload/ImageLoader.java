package cn.garrotro.brisavan.sport.imageload;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

/**
 * Loads a network image into an ImageView through Picasso:
 * {@code ImageLoader.with(ctx).widthHeight(40, 40).url(url).into(view)} (size in dp).
 */
public class ImageLoader {
    private final Context context;
    private int widthDp;
    private int heightDp;
    private String url;

    private ImageLoader(Context context) {
        this.context = context;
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
        if (TextUtils.isEmpty(url)) {
            return;
        }
        RequestCreator request = Picasso.with(context).load(url);
        if (widthDp > 0 && heightDp > 0) {
            float density = context.getResources().getDisplayMetrics().density;
            request = request.resize((int) (widthDp * density), (int) (heightDp * density)).centerInside();
        }
        request.into(view);
    }
}
