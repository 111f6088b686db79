/*
 * Contract for supplying shared header and parameter maps as string key-value pairs.
 */
package cn.priravex.net.provider;

import java.util.HashMap;

public interface CommonHeaderAndParamsProvider {
    HashMap<String, String> provideHeaders();
    HashMap<String, String> provideParams();
}
