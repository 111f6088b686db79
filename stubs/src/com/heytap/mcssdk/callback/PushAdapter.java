// Stand-in for the OPPO (HeyTap) push SDK's callback adapter (not served by any registry): empty
// hooks for subclasses.
package com.heytap.mcssdk.callback;

public class PushAdapter {
    public void onRegister(int responseCode, String registerId) {
    }

    public void onUnRegister(int responseCode) {
    }

    public void onGetPushStatus(int responseCode, int status) {
    }

    public void onGetNotificationStatus(int responseCode, int status) {
    }

    public void onSetPushTime(int responseCode, String pushTime) {
    }
}
