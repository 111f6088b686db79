/*
 * Receives the provider type and non-empty registration id that PushManager reports.
 */
package cn.priravex.push;

public interface PushRegIDListener {
    void callBackRegID(int type, String id);
}
