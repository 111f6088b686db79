// Stand-in for AndroidVideoCache (com.danikula:videocache is not served by any registry).
package com.danikula.videocache;

import java.io.File;

public interface CacheListener {
    void onCacheAvailable(File cacheFile, String url, int percentsAvailable);
}
