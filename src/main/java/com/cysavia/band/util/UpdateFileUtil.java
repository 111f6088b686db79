/*
 * Finds and opens firmware files in the download folder returned by AppConfig.getCacheDownloadDir.
 */
package com.cysavia.band.util;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;

/**
 * The downloaded firmware files.
 */
public class UpdateFileUtil {

    /**
     * File.length gives 0 for a missing file, so 0 can mean either absent or empty.
     */
    public static long getFileLen(Context context, String fileName) {
        return new File(AppConfig.getCacheDownloadDir(context), fileName).length();
    }

    public static FileInputStream openUpgradeFile(Context context, String fileName) throws FileNotFoundException {
        // Throws FileNotFoundException if the file is absent; the caller owns the stream and must
        // close it.
        return new FileInputStream(new File(AppConfig.getCacheDownloadDir(context), fileName));
    }
}
