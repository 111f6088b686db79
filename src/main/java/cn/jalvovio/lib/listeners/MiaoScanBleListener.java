/*
 * Found Bluetooth devices arrive as a list of string-to-string maps, or as an error.
 */
package cn.jalvovio.lib.listeners;
import java.util.ArrayList;
import java.util.HashMap;

public interface MiaoScanBleListener {
    void onScanbleResponse(ArrayList<HashMap<String, String>> devices);

    void onError(int code, String msg);
}
