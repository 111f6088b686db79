// Stand-in for BluetoothKit (com.inuker.bluetooth, not served by any registry): the answer to one write.
package com.inuker.bluetooth.library.connect.response;

public interface BleWriteResponse {

    void onResponse(int code);
}
