// Stand-in for the LEYU thermometer decoder library (com.cem.leyulib, not served by any registry).
package com.cem.leyulib;

public interface LeYuDataCallback {

    void onData(Object data);
}
