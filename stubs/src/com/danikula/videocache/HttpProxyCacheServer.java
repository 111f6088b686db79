// Stand-in for AndroidVideoCache's cache server (com.danikula:videocache is not served by any
// registry). It keeps a file cache per URL under the app's cache dir: registering a listener for a
// URL that is not cached yet downloads it with OkHttp, and listeners get the percentage as it
// grows (on the main thread) until the file is complete.
package com.danikula.videocache;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class HttpProxyCacheServer {
    private final File cacheRoot;
    private final OkHttpClient client = new OkHttpClient();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Map<String, List<CacheListener>> listeners = new HashMap<>();
    private final Set<String> downloading = new HashSet<>();

    public HttpProxyCacheServer(Context context) {
        File base = context.getExternalCacheDir() != null ? context.getExternalCacheDir() : context.getCacheDir();
        cacheRoot = new File(base, "video-cache");
        cacheRoot.mkdirs();
    }

    /**
     * A null URL gives false in this stub, where AndroidVideoCache throws NullPointerException.
     */
    public boolean isCached(String url) {
        return url != null && cacheFile(url).exists();
    }

    /**
     * This stub ignores a null listener or URL. If the URL is not cached it downloads the file
     * itself, once per URL at a time, and if the URL is already cached it reports 100 at once.
     * AndroidVideoCache instead throws NullPointerException on null arguments and only adds the
     * listener; the file is cached as a player reads the proxy URL.
     */
    public synchronized void registerCacheListener(CacheListener listener, String url) {
        if (listener == null || url == null) {
            return;
        }
        List<CacheListener> list = listeners.get(url);
        if (list == null) {
            list = new ArrayList<>();
            listeners.put(url, list);
        }
        if (!list.contains(listener)) {
            list.add(listener);
        }
        if (isCached(url)) {
            notifyProgress(url, 100);
        } else if (url.startsWith("http") && downloading.add(url)) {
            download(url);
        }
    }

    public synchronized void unregisterCacheListener(CacheListener listener) {
        for (List<CacheListener> list : listeners.values()) {
            list.remove(listener);
        }
    }

    private File cacheFile(String url) {
        String name;
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(url.getBytes("UTF-8"));
            name = String.format("%032x", new BigInteger(1, digest));
        } catch (Exception e) {
            name = String.valueOf(url.hashCode());
        }
        int dot = url.lastIndexOf('.');
        String ext = dot > url.lastIndexOf('/') && url.length() - dot <= 5 ? url.substring(dot) : "";
        return new File(cacheRoot, name + ext);
    }

    private void download(final String url) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                File target = cacheFile(url);
                File part = new File(target.getPath() + ".download");
                try (Response response = client.newCall(new Request.Builder().url(url).build()).execute()) {
                    ResponseBody body = response.body();
                    if (!response.isSuccessful() || body == null) {
                        return;
                    }
                    long total = body.contentLength();
                    long done = 0;
                    int lastPercent = -1;
                    try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(part)) {
                        byte[] buf = new byte[8192];
                        int n;
                        while ((n = in.read(buf)) > 0) {
                            out.write(buf, 0, n);
                            done += n;
                            if (total > 0) {
                                int percent = (int) (done * 99 / total);
                                if (percent != lastPercent) {
                                    lastPercent = percent;
                                    notifyProgress(url, percent);
                                }
                            }
                        }
                    }
                    if (part.renameTo(target)) {
                        notifyProgress(url, 100);
                    }
                } catch (IOException e) {
                    part.delete();
                } finally {
                    synchronized (HttpProxyCacheServer.this) {
                        downloading.remove(url);
                    }
                }
            }
        }, "videocache-download").start();
    }

    private void notifyProgress(final String url, final int percent) {
        final File file = cacheFile(url);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                List<CacheListener> copy;
                synchronized (HttpProxyCacheServer.this) {
                    List<CacheListener> list = listeners.get(url);
                    copy = list == null ? new ArrayList<CacheListener>() : new ArrayList<>(list);
                }
                for (CacheListener l : copy) {
                    l.onCacheAvailable(file, url, percent);
                }
            }
        });
    }
}
