// Stand-in for the HTSmart wristband SDK (com.htsmart / cn.imengya, not served by any registry): scans with the platform adapter; no wristband answers a connection here.
package cn.imengya.bluetoothle.scanner;

public interface ScannerListener {
    void onScan(ScanDeviceWrapper device);

    void onStop();
}
