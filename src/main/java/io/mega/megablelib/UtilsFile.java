/*
 * Writes a byte array to a new file named after the current milliseconds in a megaBle folder on
 * external storage, logging and returning if the folder cannot be made or the write fails.
 */
package io.mega.megablelib;

import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Debug dump of a finished big-data transfer to external storage (megaBle/&lt;time&gt;.bin).
 */
class UtilsFile {

    static void savaFileToSD(byte[] bytes) {
        File dir = new File(Environment.getExternalStorageDirectory(), "megaBle");
        // mkdirs returns false for a folder that already exists, so the exists check keeps that
        // case from counting as a failure.
        if (!dir.exists() && !dir.mkdirs()) {
            MLog.e("UtilsFile", "cannot create " + dir);
            return;
        }
        File file = new File(dir, System.currentTimeMillis() + ".bin");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(bytes);
        } catch (Exception e) {
            MLog.e("UtilsFile", "save failed: " + e);
        }
    }
}
