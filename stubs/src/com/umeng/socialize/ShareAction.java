// Stand-in for Umeng share's ShareAction (Umeng share is not served by any registry): hands the
// text or link to the platform's app through the system's send intent, and reports an error when
// that app is not installed.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.BaseMediaObject;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

/**
 * Unlike Umeng's ShareAction, which shares through each platform's own SDK, this stub only sends a
 * plain-text system send intent to the platform app. An image is sent only as its path text, and
 * onResult fires as soon as that app starts.
 */
public class ShareAction {
    private final Activity activity;
    private SHARE_MEDIA platform;
    private UMShareListener callback;
    private BaseMediaObject media;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction setCallback(UMShareListener callback) {
        this.callback = callback;
        return this;
    }

    public ShareAction withMedia(UMImage image) {
        this.media = image;
        return this;
    }

    public ShareAction withMedia(UMWeb web) {
        this.media = web;
        return this;
    }

    public void share() {
        if (callback != null) {
            callback.onStart(platform);
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        if (media instanceof UMWeb) {
            UMWeb web = (UMWeb) media;
            String text = TextUtils.isEmpty(web.getTitle()) ? web.toUrl() : web.getTitle() + " " + web.toUrl();
            intent.putExtra(Intent.EXTRA_SUBJECT, web.getTitle());
            intent.putExtra(Intent.EXTRA_TEXT, text);
        } else if (media instanceof UMImage && ((UMImage) media).getPath() != null) {
            intent.putExtra(Intent.EXTRA_TEXT, ((UMImage) media).getPath());
        }
        if (platform != null) {
            intent.setPackage(platform.getPackageName());
        }
        if (platform == null || intent.resolveActivity(activity.getPackageManager()) == null) {
            if (callback != null) {
                callback.onError(platform, new IllegalStateException("share app not installed"));
            }
            return;
        }
        activity.startActivity(intent);
        if (callback != null) {
            callback.onResult(platform);
        }
    }
}
