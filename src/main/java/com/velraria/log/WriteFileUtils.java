/*
 * Appends timestamped lines to log files without blocking the caller. Each call starts a new
 * thread that creates the directory if needed, opens the file in append mode, writes the time in
 * brackets, the message and a line break, then closes the file. The shared date formatter is
 * locked while formatting because SimpleDateFormat keeps mutable state. I/O errors are printed on
 * the worker thread and never reach the caller.
 */
package com.velraria.log;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

class WriteFileUtils {
    /**
     * Every writer thread uses this one instance, so code must hold its monitor while formatting.
     */
    static final SimpleDateFormat timeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    static void writeDeviceRebootLog(String str) {
        // All reboot entries go into a single file named device_reboot_log.txt under the reboot
        // log directory.
        writeInfo(str, DeviceLogConstants.REBOOT_LOG_PATH, "device_reboot_log.txt");
    }

    // Appends a timestamped line to the given file on a background thread.
    static void writeInfo(final String msg, final String dirPath, final String fileName) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                File file = new File(dirPath);
                if (!file.exists()) {
                    file.mkdirs();
                }
                File file2 = new File(file, fileName);
                BufferedWriter bufferedWriter = null;
                try {
                    try {
                        try {
                            // The true flag opens the file for appending, so earlier lines are
                            // kept. For example, the message "boot" becomes the line "[<current
                            // time>]boot".
                            bufferedWriter = new BufferedWriter(new FileWriter(file2, true));
                            StringBuilder sb = new StringBuilder();
                            sb.append("[");
                            synchronized (WriteFileUtils.timeFormat) {
                                sb.append(WriteFileUtils.timeFormat.format(new Date()));
                            }
                            sb.append("]");
                            sb.append(msg);
                            bufferedWriter.write(sb.toString() + "");
                            bufferedWriter.newLine();
                            bufferedWriter.flush();
                            if (bufferedWriter == null) {
                                return;
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                            if (bufferedWriter == null) {
                                return;
                            }
                        }
                        bufferedWriter.close();
                    } catch (IOException e2) {
                        e2.printStackTrace();
                    }
                } catch (Throwable th) {
                    if (bufferedWriter != null) {
                        try {
                            bufferedWriter.close();
                        } catch (IOException e3) {
                            e3.printStackTrace();
                        }
                    }
                    throw th;
                }
            }
        }).start();
    }
}
