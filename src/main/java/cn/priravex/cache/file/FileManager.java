/*
 * Resolves one cache directory, under either external storage or the app's internal files
 * directory, and hands out a FileUtil for working in it. A single static instance is reused by
 * getInstance(context). getInstance(context, dir) replaces that instance whenever the requested
 * subdirectory differs from the static CACHE_DIR, which the constructor overwrites. getCacheSize
 * and cleanCacheFile both act on the external and the internal location for the current CACHE_DIR.
 * Both path getters return strings ending in "/".
 */
package cn.priravex.cache.file;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import java.io.File;
import java.io.IOException;

public class FileManager {

    private FileUtil fileUtil;
    private String cacheDirectory;
    private Context context;
    /**
     * The shared instance; it is replaced, not updated, when a different directory is requested.
     */
    private static FileManager fileManager;

    /**
     * 当前使用的缓存目录
     */
    private static String CACHE_DIR = "";
    private final static String DEFAULT_CACHE_DIR = "cn.priravex/cache";

    private FileManager(Context context, String catcheDir) {
        this.context = context;
        // The path getters read this static field, so any older instance a caller still holds also
        // switches to the new directory.
        CACHE_DIR = catcheDir;
        // The external-or-internal choice is made once here; a later change in storage state does
        // not update cacheDirectory.
        cacheDirectory = getCacheDirectory();
    }

    /**
     * 返回默认的缓存目录
     *
     * @param context
     * @return FileManager
     */
    public static FileManager getInstance(Context context) {
        if (fileManager == null) {
            fileManager = new FileManager(context, DEFAULT_CACHE_DIR);
        }
        return fileManager;
    }

    /**
     * 返回自定义的缓存目录，目录与当前不同时重新创建实例
     *
     * @param context
     * @param catcheDir
     * @return FileManager
     */
    public static FileManager getInstance(Context context, String catcheDir) {
        // Example: after getInstance(ctx, "a/b"), another call with "a/b" returns the same object,
        // while "c" builds a new one. getInstance(ctx) keeps whichever instance exists, even one
        // built with a custom directory.
        if (fileManager == null || CACHE_DIR == null || !CACHE_DIR.equals(catcheDir)) {
            fileManager = new FileManager(context, catcheDir);
        }
        return fileManager;
    }

    /**
     * 获取缓存目录
     *
     * @return String
     */
    public String getCacheDirectory() {
        String directory = null;
        // External storage is chosen only when it is mounted and its root directory is writable;
        // otherwise the internal files directory is used.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)
                && new File(Environment.getExternalStorageDirectory().getAbsolutePath())
                .canWrite()) {
            directory = getExternalCacheDir();
        } else {
            directory = getInternalCacheDir();
        }
        return directory;
    }

    /**
     * 获取内部缓存目录 目录的最后是以 "/" 结尾的
     *
     * @return
     */
    public String getInternalCacheDir() {
        // With the default CACHE_DIR this yields "<filesDir>/cn.priravex/cache/".
        return context.getFilesDir().getAbsolutePath() + "/" + CACHE_DIR + "/";
    }

    /**
     * 获取外部缓存目录 目录的最后是以 "/" 结尾的
     *
     * @return String
     */
    public String getExternalCacheDir() {
        return Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + CACHE_DIR + "/";
    }

    /**
     * 文件操作类
     *
     * @return FileUtil
     */
    public FileUtil getFileUtil() {
        if (fileUtil == null) {
            fileUtil = new FileUtil();
        }
        return fileUtil;
    }

    /**
     * 获取缓存文件的大小
     * @return
     */
    public long getCacheSize() {
        // Sums both locations regardless of which one getCacheDirectory picked; a location that
        // does not exist contributes 0 through getDirSize.
        return getDirSize(getExternalCacheDir()) + getDirSize(getInternalCacheDir());
    }

    /**
     * 获取指定文件夹的大小
     * @param filePath
     * @return
     */
    public long getDirSize(String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            return 0;
        }
        File dir = new File(filePath);
        return getDirSize(dir);
    }

    /**
     * 获取文件夹大小
     * @param dir
     * @return
     */
    public long getDirSize(File dir) {

        if (dir == null) {
            return 0;
        }
        // A missing path or a plain file counts as 0.
        if (!dir.isDirectory()) {
            return 0;
        }

        long dirSize = 0;
        File[] files = dir.listFiles();   //文件夹下的文件或文件夹
        if(files!=null&&files.length>0){
            for (File file : files) {  //遍历
                if (file.isFile()) {  //检查文件
                    dirSize += file.length();
                } else if (file.isDirectory()) {  //检查文件夹
                    // Each subdirectory adds its own File.length() before its contents are counted
                    // by the recursive call.
                    dirSize += file.length();  //加上目录本身
                    dirSize += getDirSize(file);
                }
            }
        }
        return dirSize;
    }

    /**
     * 清理
     * @throws IOException
     */
    public void cleanCacheFile() throws IOException {
        // Deletes the cache directory itself along with its contents, in both locations; the
        // boolean results of delete are discarded.
        getFileUtil().delete(getExternalCacheDir());
        getFileUtil().delete(getInternalCacheDir());
    }

}
