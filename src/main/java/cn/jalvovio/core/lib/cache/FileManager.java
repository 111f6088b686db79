/*
 * Singleton that stores requests as files in one directory, lists them, reads one back as UTF-8
 * text and deletes files or whole trees; saveUrl, getUrlFileName and the readers all resolve that
 * directory through getCacheDirectory.
 */
package cn.jalvovio.core.lib.cache;

import android.content.Context;

import cn.jalvovio.core.lib.MiaoCoreApplication;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Files of requests that failed and wait for a replay: one file per request, named
 * &lt;time&gt;_&lt;method&gt;.dat (method GET or POST), holding the JSON written by HttpUtil.getUrlData.
 */
public class FileManager {

    private static FileManager fileManager;

    public static synchronized FileManager getInstance() {
        if (fileManager == null) {
            fileManager = new FileManager();
        }
        return fileManager;
    }

    private FileManager() {
    }

    /**
     * Falls back from the app's external files directory to its internal one, and to the JVM temp
     * directory when no context exists, then appends miao_url_cache.
     */
    public String getCacheDirectory() {
        Context context = MiaoCoreApplication.getMiaoContext();
        File base = null;
        if (context != null) {
            base = context.getExternalFilesDir(null);
            if (base == null) {
                base = context.getFilesDir();
            }
        }
        if (base == null) {
            base = new File(System.getProperty("java.io.tmpdir"));
        }
        return new File(base, "miao_url_cache").getAbsolutePath();
    }

    public synchronized void saveUrl(String data, String type) {
        File dir = new File(getCacheDirectory());
        // If the directory cannot be created the request is dropped without notice.
        if (!dir.exists() && !dir.mkdirs()) {
            return;
        }
        // nanoTime together with the synchronized method keeps two saves in this process from
        // picking the same name.
        File file = new File(dir, System.nanoTime() + "_" + type + ".dat");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(data.getBytes("UTF-8"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public List<String> getUrlFileName() {
        List<String> names = new ArrayList<>();
        // listFiles is null when the directory does not exist yet, which gives an empty list; the
        // entries are absolute paths in no set order.
        File[] files = new File(getCacheDirectory()).listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.isFile()) {
                    names.add(file.getAbsolutePath());
                }
            }
        }
        return names;
    }

    public String readStringFromFile(String path) {
        try (InputStream in = new FileInputStream(path)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        } catch (Exception e) {
            // Any read failure yields an empty string, the same result as an empty file.
            return "";
        }
    }

    /**
     * Deletes the file or directory at path (with its content).
     */
    public boolean deleteDirectory(String path) {
        if (path == null) {
            return false;
        }
        return delete(new File(path));
    }

    private boolean delete(File file) {
        // Children are removed first because File.delete fails on a non-empty directory; only the
        // top entry's result is returned.
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    delete(child);
                }
            }
        }
        return file.delete();
    }
}
