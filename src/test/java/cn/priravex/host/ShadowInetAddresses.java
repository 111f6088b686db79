package cn.priravex.host;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Host: {@code android.net.InetAddresses.isNumericAddress} rests on a libcore method the JVM host
 * lacks; this answers it from the text (dotted IPv4, or IPv6 with colons), resolving nothing.
 */
@Implements(className = "android.net.InetAddresses")
public class ShadowInetAddresses {
    @Implementation
    public static boolean isNumericAddress(String address) {
        return address.matches("\\d{1,3}(\\.\\d{1,3}){3}") || address.matches("\\[?[0-9a-fA-F:.]*:[0-9a-fA-F:.]*]?");
    }
}
