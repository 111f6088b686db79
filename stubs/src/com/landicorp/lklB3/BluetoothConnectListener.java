// Stand-in for the Lakala/Landi band SDK (com.lakala, com.landicorp, not served by any registry): no band answers a connection here.
package com.landicorp.lklB3;

public interface BluetoothConnectListener {
    void isConnected(boolean isConnect, int statusCode);
}
