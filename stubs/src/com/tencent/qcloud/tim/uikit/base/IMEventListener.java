// Stand-in for Tencent TUIKit (not served by any registry), over the in-memory IM SDK stand-in.
package com.tencent.qcloud.tim.uikit.base;

/** IM events for the UI; subclasses override what they handle. */
public abstract class IMEventListener {
    public void onForceOffline() {
    }

    public void onUserSigExpired() {
    }
}
