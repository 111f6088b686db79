/*
 * Holds app-wide constants and lazily builds a set of working directories under external storage.
 * initFileDir creates each directory below a blesdk folder on the external storage root and stores
 * its path in a private static field. Each directory getter calls it while its own field is still
 * null, so whichever getter runs first fills them all. The other helpers measure free external
 * space, empty the download directory, read an asset or raw resource into one string, and order
 * files by modification time. All state is static and shared by every caller.
 */
package com.cysavia.band.util;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.Comparator;

public class AppConfig {

    public static int UI_WIDTH = 720;
    public static int UI_HEIGHT = 1080;

    public static final String AD_DOCTOR_VERSION = "0.3.0";

    public static final String MONITOR_TEMPLATE_VERSION = "0.2.0";

    public static final String AD_SURVEY_VERSION = "0.3.0";

    public static String SHARED_PATH = "app_share";

    public static String DOWNLOAD_ROOT_DIR = "download";

    public static String DOWNLOAD_IMAGE_DIR = "images";

    public static String UPLOAD_IMAGE_DIR = "uploadFiles";

    public static String DOWNLOAD_FILE_DIR = "files";

    public static String CY_FILE_DIR = "cyfiles";

    public static String CACHE_DIR = "cache";

    public static String DB_DIR = "db";

    public static String DB_NAME = "cysavia.db";

    public static final int DB_VERSION = 21;

    public static final boolean isEncipher = false;

    public static final String DB_PWD = "";
    public static String dbDir;

    public static String UPDATE_URL = "";

    /**
     * Evaluated at class initialisation: with MONITOR_TEMPLATE_VERSION 0.2.0 this becomes
     * monitortemplate_0.2.0.json.
     */
    public static String MONITOR_TEMPLATE_JSON_FILE = "monitortemplate_" + AppConfig.MONITOR_TEMPLATE_VERSION
			+ ".json";
    /**
     * 10 * 1024 * 1024 = 10485760 bytes.
     */
    public static int MAX_CACHE_SIZE_INBYTES = 10 * 1024 * 1024;
    /**
     * Resolved directory paths, null until initFileDir runs; the getters below treat null as not
     * yet initialised.
     */
    private static String rootDir = null;
    private static String downloadRootDir = null;
    private static String imageDownloadDir = null;
    private static String fileDownloadDir = null;
    private static String imageUploadDir = null;
    private static String cacheDownloadDir = null;
    private static String dbDownloadDir = null;
    private static String cyFileDir = null;

    /**
     * 200 * 1024 * 1024 = 209715200; readable only through getFreeSdSpaceNeededToCache.
     */
    private static int freeSdSpaceNeededToCache = 200 * 1024 * 1024;

    /**
     * The context argument is not used. Each path is separator, blesdk, separator, subfolder name
     * and separator, appended to the external storage root. For example, with root
     * /storage/emulated/0 the download field becomes /storage/emulated/0/blesdk/download, since
     * File drops the trailing separator. Each field is assigned whether or not mkdirs succeeds, so
     * a non-null field only means the path was computed.
     */
    public static void initFileDir(Context context) {

        rootDir = "blesdk";

        String downloadRootPath = File.separator + rootDir
                + File.separator + DOWNLOAD_ROOT_DIR + File.separator;
        String imageDownloadPath = File.separator + rootDir
                + File.separator + DOWNLOAD_IMAGE_DIR
                + File.separator;
        String imageUploadPath = File.separator + rootDir
                + File.separator + UPLOAD_IMAGE_DIR
                + File.separator;
        String fileDownloadPath = File.separator + rootDir
                + File.separator + DOWNLOAD_FILE_DIR + File.separator;

        String cacheDownloadPath = File.separator + rootDir
                + File.separator + CACHE_DIR + File.separator;
        String dbDownloadPath = File.separator + rootDir
                + File.separator + DB_DIR + File.separator;

        String cyFilePath = File.separator + rootDir
                + File.separator
                + CY_FILE_DIR
                + File.separator;

        // An exception is printed and swallowed, leaving every field not yet reached at null; the
        // matching getters then rerun the whole initialisation on each call.
        try {
            File root = Environment.getExternalStorageDirectory();

            {
                File downloadDir = new File(root.getAbsolutePath()
                        + downloadRootPath);
               if (downloadDir.exists() == false){ downloadDir.mkdirs();}
                downloadRootDir = downloadDir.getPath();
            }

            {
                File downloadDir = new File(root.getAbsolutePath()
                        + cacheDownloadPath);
                if (downloadDir.exists() == false) downloadDir.mkdirs();
                cacheDownloadDir = downloadDir.getPath();
            }

            {
                File downloadDir = new File(root.getAbsolutePath()
                        + imageDownloadPath);
                if (downloadDir.exists() == false) downloadDir.mkdirs();
                imageDownloadDir = downloadDir.getPath();
            }


            File downloadDir = new File(root.getAbsolutePath()
                    + imageUploadPath);
            if (downloadDir.exists() == false){downloadDir.mkdirs();}
            imageUploadDir = downloadDir.getPath();

            downloadDir = new File(root.getAbsolutePath()
                    + fileDownloadPath);
            if (downloadDir.exists() == false) downloadDir.mkdirs();
            fileDownloadDir = downloadDir.getPath();

            downloadDir = new File(root.getAbsolutePath()
                    + dbDownloadPath);
            if (downloadDir.exists() == false) downloadDir.mkdirs();
            dbDownloadDir = downloadDir.getPath();

            // relative db path, not under external storage
            downloadDir = new File(dbDownloadPath);
            // dbDownloadPath begins with File.separator, so this File is /blesdk/db from the
            // filesystem root, not a path below the external storage root.
            if (downloadDir.exists() == false) downloadDir.mkdirs();
            dbDir = downloadDir.getPath();

            downloadDir = new File(root.getAbsolutePath()
                    + cyFilePath);
            if (downloadDir.exists() == false) downloadDir.mkdirs();
            cyFileDir = downloadDir.getPath();

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * The expression evaluates left to right as (blocks * blockSize) / 1024 * 1024, so the result
     * equals the free byte count. For example, 1000 blocks of 4096 bytes give 4096000 / 1024 =
     * 4000, then 4000 * 1024 = 4096000. The double-to-int cast clamps anything above
     * Integer.MAX_VALUE to that value.
     */
    public static int freeSpaceOnSD() {
        StatFs stat = new StatFs(Environment.getExternalStorageDirectory()
                .getPath());
        double sdFreeMB = ((double) stat.getAvailableBlocks() * (double) stat
                .getBlockSize()) / 1024 * 1024;
        return (int) sdFreeMB;
    }

    /**
     * Only the direct entries of the download directory are deleted, and each delete result is
     * ignored, so a non-empty subfolder stays. If initFileDir has not set downloadRootDir, new
     * File(null) throws NullPointerException, which is caught and gives false. A missing directory
     * makes listFiles return null, which gives true.
     */
    public static boolean clearDownloadFile() {
        try {
            File path = Environment.getExternalStorageDirectory();
            File fileDirectory = new File(downloadRootDir);
            File[] files = fileDirectory.listFiles();
            if (files == null)
                return true;
            for (int i = 0; i < files.length; i++) {
                files[i].delete();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * Reads the whole asset and joins its lines with no separator, so line breaks are lost. The
     * reader decodes with the given charset. Returns null on any failure, including a missing
     * asset.
     */
    public static String readAssetsByName(Context context,
                                                       String filename, String charset) {
        String path = null;
        InputStreamReader inputReader = null;
        BufferedReader bufReader = null;
        try {
            inputReader = new InputStreamReader(context
                    .getAssets().open(filename), charset);
            bufReader = new BufferedReader(inputReader);
            String line = "";
            StringBuffer buffer = new StringBuffer();
            while ((line = bufReader.readLine()) != null) {
                buffer.append(line);
            }
            path = buffer.toString();

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (bufReader != null) {
                    bufReader.close();
                }
                if (inputReader != null) {
                    inputReader.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return path;
    }

    /**
     * Same reading as readAssetsByName but from a raw resource id. Lines are joined with no
     * separator, and the result is null when the id is unknown or the charset is unsupported.
     */
    public static String readRawByName(Context context,
                                                    int rawId, String charset) {
        String path = null;
        InputStreamReader inputReader = null;
        BufferedReader bufReader = null;
        try {
            inputReader = new InputStreamReader(context.getResources().openRawResource(rawId), charset);
            bufReader = new BufferedReader(inputReader);
            String line = "";
            StringBuffer buffer = new StringBuffer();
            while ((line = bufReader.readLine()) != null) {
                buffer.append(line);
            }
            path = buffer.toString();

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (bufReader != null) {
                    bufReader.close();
                }
                if (inputReader != null) {
                    inputReader.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return path;
    }

    /**
     * The first call fills every directory field at once, so later calls to any getter return at
     * once while their field stays non-null.
     */
    public static String getDownloadRootDir(Context context) {

        if (downloadRootDir == null) {
            initFileDir(context);
        }

        return downloadRootDir;
    }

    public static String getImageDownloadDir(Context context) {
        if (imageDownloadDir == null) {
            initFileDir(context);
        }
        return imageDownloadDir;
    }

    public static String getImageUploadDir(Context context) {
        if (imageUploadDir == null) {
            initFileDir(context);
        }
        return imageUploadDir;
    }

    public static String getFileDownloadDir(Context context) {
        if (fileDownloadDir == null) {
            initFileDir(context);
        }
        return fileDownloadDir;
    }

    public static String getCacheDownloadDir(Context context) {
        if (cacheDownloadDir == null) {
            initFileDir(context);
        }
        return cacheDownloadDir;
    }

    public static String getDbDownloadDir(Context context) {
        if (dbDownloadDir == null) {
            initFileDir(context);
        }
        return dbDownloadDir;
    }

    /**
     * dbDir is public and writable, so a value assigned elsewhere is returned without running
     * initFileDir.
     */
    public static String getDbRelativeDir(Context context) {
        if (dbDir == null) {
            initFileDir(context);
        }
        return dbDir;
    }

    public static String getCyFileDir(Context context) {
        if (cyFileDir == null) {
            initFileDir(context);
        }
        return cyFileDir;
    }

    public static int getFreeSdSpaceNeededToCache() {
        return freeSdSpaceNeededToCache;
    }

    /**
     * Sorts files in ascending modification time, oldest first, when used with Arrays.sort or
     * Collections.sort. File.lastModified returns 0 for a missing file, so such files sort to the
     * front.
     */
    public static class FileLastModifSort implements Comparator<File> {
        @Override
        public int compare(File arg0, File arg1) {
            if (arg0.lastModified() > arg1.lastModified()) {
                return 1;
            } else if (arg0.lastModified() == arg1.lastModified()) {
                return 0;
            } else {
                return -1;
            }
        }
    }
}
