// Stand-in for the Countly analytics SDK in the form this app calls (init with app key, app id,
// user id and secret, setUserId); the served ly.count.android:sdk has neither. It keeps the
// settings and sends nothing.
package ly.count.android.sdk;

import android.content.Context;

public class Countly {
    private static final Countly INSTANCE = new Countly();

    private Context context;
    private String appKey;
    private String appId;
    private String userId;
    private String secret;

    public static Countly sharedInstance() {
        return INSTANCE;
    }

    public synchronized Countly init(Context context, String appKey, String appId, String userId, String secret) {
        this.context = context.getApplicationContext();
        this.appKey = appKey;
        this.appId = appId;
        this.userId = userId;
        this.secret = secret;
        return this;
    }

    public synchronized void setUserId(String userId) {
        this.userId = userId;
    }

    public synchronized boolean isInitialized() {
        return context != null;
    }

    public synchronized String getUserId() {
        return userId;
    }
}
