package cn.priravex.host;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Host stand-in for the native library librtalgthm that BLEConnection loads when its class loads
 * (the patch SDK's ECG algorithm, not part of the project nor loadable on the JVM host; RTECG's
 * stand-in does its work): loading it is skipped.
 */
@Implements(className = "com.cynenix.micms.connection.BLEConnection")
public class ShadowBLEConnection {
    @Implementation
    protected static void __staticInitializer__() {
    }
}
