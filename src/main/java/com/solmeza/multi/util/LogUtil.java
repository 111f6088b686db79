/*
 * Appends timestamped text lines to log files under the app's external-storage folder, with a
 * one-line helper per log type that picks the file name and folder. Most helpers go through
 * writeInfo or writeTimeInfo. Each of these starts a new thread per call, creates the folder if
 * needed, appends one line through a BufferedWriter and closes it in a finally block via
 * closeWrite. writeTimeInfo adds today's date to the file name, and most of its callers first run
 * deleteOldFile, which removes files whose day-of-year, as computed by daysOfTwo, is more than 10
 * behind today's. writeLogInfotoFile instead writes on the calling thread and adds no timestamp,
 * and the two shared SimpleDateFormat fields are locked while formatting because writer threads
 * can run at the same time.
 */
package com.solmeza.multi.util;

import android.os.Environment;
import android.text.TextUtils;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * The paths built from APP_ROOT_PATH are fixed once, when the class loads, so a later change to
 * the external storage directory is not picked up.
 */
public class LogUtil {

    /**
     * Bluetooth sdk call all Log file
     */
    public static final String BleConnectLog = "BleConnectLog.txt";
    public static final String BleReceiveSendLog = "BleReceiveSendLog.txt";
    public static final String BleBusinessLog = "BleBusinessLog.txt";
    /**
     * These names are placed directly under LOG_PATH by the two-argument writeInfo, so
     * writeJsonCallBackLog appends to LOG_PATH/json_call_back.txt.
     */
    public static final String JSON_CALL_BACK = "json_call_back.txt";
    public static final String C_LIBRARY_REQUEST = "c_library_request.txt";
    public static final String SYS_EVT_CALL_BACK = "sys_evt_call_back.txt";
    public static final String COMMON_CALL_BACK = "common_call_back.txt";
    /**
     * APP_ROOT_PATH
     */
    public static final String APP_ROOT_PATH = Environment.getExternalStorageDirectory().getAbsolutePath() + "/solmeza2.2";

    /**
     * APP_ROOT_PATH sub path
     */
    public static final String LOG_PATH = APP_ROOT_PATH + "/log";
    /**
     * These three are subfolders of LOG_PATH; for instance BleConnectLogPath expands to
     * APP_ROOT_PATH + "/log/BleConnectLog".
     */
    public static final String BleReceiveSendLogPath = LOG_PATH + "/BleReceiveSendLog";
    public static final String BleConnectLogPath = LOG_PATH + "/BleConnectLog";
    public static final String BleBusinessPath = LOG_PATH + "/BleBusiness";


    /**
     * Shared by every writer thread for the line timestamp; SimpleDateFormat is not thread-safe,
     * so each use is wrapped in synchronized (format2).
     */
    private static SimpleDateFormat format2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    /**
     * Only writeDeviceRebootLog writes here, which gives the file
     * LOG_PATH/device/device_reboot_log.txt.
     */
    private static final String DEVICE_LOG_PATH = LOG_PATH + "/device";
    /**
     * Holds the same text as app_start_sport_log, which is the constant writeGps passes.
     */
    public static final String LOG_GPS_FILE_NAME = "app_start_sport_log.txt";

    public static final String LOG_GPS_FILE_NAME2 = "band_start_sport_log.txt";

    public static final String band_text_log="band_text_log.txt";
    public static final String app_start_sport_log="app_start_sport_log.txt";
    public static final String app_bind_band_log="app_bind_band_log.txt";
    public static final String weather_log="weather_log.txt";
    public static final String sync_log="sync_log.txt";
    public static final String bp_measure_log="bp_measure_log.txt";
    public static final String more_language_log="more_language_log.txt";
    public static final String bleServiceEnable_log="ble_service.txt";
    public static final String bleLogFileName = "ble_connect_log.txt";
    public static final String deviceLogFileName = "band_function_log.txt";
    /**
     * Holds the same text as band_text_log, so both constants name the same file.
     */
    public static final String deviceStrLogFileName = "band_text_log.txt";
    public static final String ota_log = "ota_log.txt";
    public static final String deviceSynFileName = "deviceSyn.txt";
    /**
     * Supplies the date prefix of writeTimeInfo file names, so each such log starts a new file
     * every calendar day; it is locked for the same reason as format2.
     */
    private static SimpleDateFormat format3 = new SimpleDateFormat("yyyy-MM-dd");

    /**
     * Fallback folder that writeLogInfotoFile uses when it is given an empty or null path.
     */
    private static String MYLOG_PATH_SDCARD_DIR = Constant.APP_ROOT_PATH + "/xy";
    private static String MYLOG_PATH_BLE_SERVICE = Constant.APP_ROOT_PATH + "/ble";
    /**
     * Folder for the dated night.txt files of writeNightSynch, which is pruned by deleteOldFile
     * before each write.
     */
    private static String NEW_FUNTION_LOG = Constant.APP_ROOT_PATH + "/night";
    private static String MYLOG_PATH_BLE_SYN = Constant.APP_ROOT_PATH  + "/bleSyn";
    /**
     * Points at a single file rather than a folder, and is the target of writeInfo(String).
     */
    private static String MYLOG_PATH_RECEIVER_DIR = Constant.APP_ROOT_PATH +  "/bleData.txt";
    /**
     * Both sport folders sit under LOG_PATH, because LOG_PATH is APP_ROOT_PATH + "/log";
     * writeAppSportInfo and writeBleSportInfo prune these folders and write into them.
     */
    public static final String LOG_PATH_APP_SPORT = LogUtil.APP_ROOT_PATH + "/log/app_start_sport";
    public static final String LOG_PATH_BLE_SPORT = LogUtil.APP_ROOT_PATH + "/log/ble_start_sport";

    public static void writeBindBandLog(String log) {
        writeInfo(log,app_bind_band_log);
    }
    public static void writeWeatherLog(String log) {
        writeInfo(log,weather_log);
    }
    public static void writeSyncLog(String log) {
        writeInfo(log,sync_log);
    }
    public static void writeBpMeasureLog(String log) {
        writeInfo(log,bp_measure_log);
    }

    public static void writeMoreLanguageLog(String log) {
        writeInfo(log,more_language_log);
    }

    /**
     * Write the device restarting log in SD card
     *
     * @param log content
     */
    public static void writeDeviceRebootLog(String log) {
        writeInfo(log, DEVICE_LOG_PATH, "device_reboot_log.txt");
    }
    public static void writeNightSynch(String log){
        // Pruning runs synchronously on the caller's thread, so the folder scan finishes before
        // the writer thread that appends today's line is started.
        deleteOldFile(NEW_FUNTION_LOG);
        writeTimeInfo(NEW_FUNTION_LOG,log,"night.txt");
    }
    public static void writeGps(String log){
        // Lands in LOG_PATH_APP_SPORT as <yyyy-MM-dd>_app_start_sport_log.txt.
        writeAppSportInfo(log,app_start_sport_log);
    }
    public static void writeGpsBle(String log){
        // Produces LOG_PATH/ble_start_sport/<yyyy-MM-dd>_band_start_sport_log.txt.
        writeBleSportInfo(log,LOG_GPS_FILE_NAME2);
    }
    public static void writeStrDeviceLog(String log){
        writeInfo(log, band_text_log);
    }

    public static void writeJsonCallBackLog(String log){
        writeInfo(log, JSON_CALL_BACK);
    }

    public static void writeCRequestLog(String log){
        writeInfo(log, C_LIBRARY_REQUEST);
    }

    public static void writeSysEvtCallBackLog(String log){
        writeInfo(log, SYS_EVT_CALL_BACK);
    }

    public static void writeCommonCallBackLog(String log){
        writeInfo(log, COMMON_CALL_BACK);
    }

    /**
     * Write log in SD card
     *
     * @param log      content
     * @param logPath  log path
     * @param fileName file name
     */
    private static void writeInfo(final String log, final String logPath, final String fileName) {
        // Each call gets its own thread, so the caller returns at once and two lines logged close
        // together may land in either order; the file is reopened in append mode for every line.
        new Thread(new Runnable() {
            @Override
            public void run() {
                File path = new File(logPath);
                // mkdirs also creates missing parents such as APP_ROOT_PATH itself; its result is
                // not checked, so a failure shows up as an IOException from FileWriter.
                if (!path.exists()) {
                    path.mkdirs();
                }
                File file = new File(path, fileName);
                BufferedWriter bufferedWriter = null;
                try {
                    bufferedWriter = new BufferedWriter(new FileWriter(file, true));
                    String logTime;
                    synchronized (format2) {
                        logTime = "[" + format2.format(new Date()) + "]";
                    }
                    // The message follows the bracket with no separator, so a log of "connected"
                    // becomes "[yyyy-MM-dd HH:mm:ss]connected".
                    String info = logTime + log;
                    bufferedWriter.write(info + "");
                    bufferedWriter.newLine();
                    bufferedWriter.flush();
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    closeWrite(bufferedWriter);
                }
            }
        }).start();
    }

    /**
     * Write log in SD card According to default log path
     *
     * @param log      content
     * @param fileName file name
     */
    private static void writeInfo(String log, String fileName) {
        // Files land directly in LOG_PATH; for example writeSyncLog appends to
        // LOG_PATH/sync_log.txt.
        writeInfo(log, LOG_PATH, fileName);
    }


    /**
     * Delete files
     */
    public static void deleteFile(String fileName) {
        // Resolves fileName against APP_ROOT_PATH, not LOG_PATH, so a bare name like sync_log.txt
        // does not reach the files written by writeInfo. A missing file is ignored, and the result
        // of delete is not reported.
        File file = new File(APP_ROOT_PATH, fileName);
        if (file.exists()) {
            file.delete();
        }
    }

    /**
     * Write sports  functional transformation log in SD card
     *
     * @param log,fileName
     */
    public static void writeAppSportInfo(String log, String fileName) {
        deleteOldFile(LOG_PATH_APP_SPORT);
        writeTimeInfo(LOG_PATH_APP_SPORT, log, fileName);
    }

    /**
     * Same as writeAppSportInfo but uses LOG_PATH_BLE_SPORT; each sport folder is pruned
     * separately.
     */
    public static void writeBleSportInfo(String log, String fileName) {
        deleteOldFile(LOG_PATH_BLE_SPORT);
        writeTimeInfo(LOG_PATH_BLE_SPORT, log, fileName);
    }

    /**
     * Write log in SD card according path and file name
     *
     * @param logPah   log path
     * @param log      content
     * @param fileName file  name
     */
    public static void writeTimeInfo(final String logPah, final String log, final String fileName) {
        // Threading, folder creation, line format and error handling match writeInfo; the
        // difference is that the date also goes into the file name.
        new Thread(new Runnable() {
            @Override
            public void run() {
                File path = new File(logPah);
                if (!path.exists()) {
                    path.mkdirs();
                }
                String logfileName;
                synchronized (format3) {
                    logfileName = format3.format(new Date());
                }
                // For fileName "night.txt" the file is <yyyy-MM-dd>_night.txt in the default time
                // zone, so a new file begins at local midnight.
                File file = new File(path, logfileName + "_" + fileName);
                BufferedWriter bufferedWriter = null;
                boolean success = false;
                try {
                    if (!success) {
                        bufferedWriter = new BufferedWriter(new FileWriter(file, true));
                    }
                    String logTime;
                    synchronized (format2) {
                        logTime = "[" + format2.format(new Date()) + "]";
                    }

                    String info = logTime + log;
                    bufferedWriter.write(info + "");
                    bufferedWriter.newLine();
                    bufferedWriter.flush();
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    closeWrite(bufferedWriter);
                }
            }
        }).start();
    }

    /**
     * Write bleService enable or disable state in SD card
     */
    public static void writeBleService(String info) {
        // The daily file is <yyyy-MM-dd>_ble_service.txt inside MYLOG_PATH_BLE_SERVICE.
        deleteOldFile(MYLOG_PATH_BLE_SERVICE);
        writeTimeInfo(MYLOG_PATH_BLE_SERVICE, info, bleServiceEnable_log);
    }

    /**
     * Deletes the receiver log file; the content is not written
     */
    public static void writeInfo(String info) {
        File file = new File(MYLOG_PATH_RECEIVER_DIR);
        if (file.exists()) {
            file.delete();
        }
    }


    /**
     * Write connection info in SD card
     *
     * @param info content
     */
    public static void writeBleConnectionInfo(String info) {
        // Appends to the undated LOG_PATH/ble_connect_log.txt, while writeBleConnectInfo writes
        // dated BleConnectLog.txt files in BleConnectLogPath.
        writeInfo(info, bleLogFileName);
    }

    public static void writeDeviceLogInfo(String info) {
        writeInfo(info, deviceLogFileName);
    }


    public static void writeBleReceiveSendLogInfo(String info) {
        // Runs on the calling thread through writeLogInfotoFile, so the caller waits for the disk
        // write, and the line carries no timestamp.
        writeLogInfotoFile(BleReceiveSendLogPath, info, BleReceiveSendLog);
    }



    /**
     * Write bleConnection info to folder
     *
     * @param info content
     */
    public static void writeBleConnectInfo(String info) {
        // No deleteOldFile call comes before this, so dated files in BleConnectLogPath keep
        // accumulating.
        writeTimeInfo(BleConnectLogPath, info, BleConnectLog);
    }

    /**
     * Write log in SD card
     *
     * @param path     log path
     * @param info     content
     * @param fileName file name
     */
    public static void writeLogInfotoFile(String path, String info, String fileName) {
        File file = null;
        // TextUtils.isEmpty is true for both null and "", so either one selects
        // MYLOG_PATH_SDCARD_DIR.
        if (TextUtils.isEmpty(path)) {
            file = new File(MYLOG_PATH_SDCARD_DIR);
        } else {
            file = new File(path);
        }
        if (!file.exists()) {
            file.mkdirs();
        }
        String fileNameFinal = fileName;
        // ".txt" is appended to whatever fileName the caller passes.
        File file1 = new File(file, fileNameFinal + ".txt");
        boolean deleteSuess = false;
        BufferedWriter bufferedWriter = null;
        try {
            if (!deleteSuess) {
                bufferedWriter = new BufferedWriter(new FileWriter(file1, true));
            }
            // info is written as given, with no timestamp, unlike the threaded writers.
            bufferedWriter.write(info);
            bufferedWriter.newLine();
            bufferedWriter.flush();
        } catch (IOException e) {
        } finally {
            // An IOException is swallowed without any output, but the writer is still closed.
            closeWrite(bufferedWriter);
        }
    }

    /**
     * Null-safe because the writer is still null when opening the file throws; close also flushes
     * any text left in the buffer.
     */
    public static void closeWrite(BufferedWriter bufferedWriter) {
        if (bufferedWriter != null) {
            try {
                bufferedWriter.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Subtracts the DAY_OF_YEAR of oDate from today's: today on day 100 and oDate on day 95 gives
     * 5, and a later oDate gives a negative number. One Calendar is reused, so today's value must
     * be read before setTime replaces it.
     */
    public static int daysOfTwo(Date oDate) {

        Calendar aCalendar = Calendar.getInstance();

        int day1 = aCalendar.get(Calendar.DAY_OF_YEAR);

        aCalendar.setTime(oDate);

        int day2 = aCalendar.get(Calendar.DAY_OF_YEAR);

        return day1 - day2;

    }

    /**
     * Takes epoch milliseconds, such as the value File.lastModified returns.
     */
    public static int daysOfTwo(long oDate) {
        return daysOfTwo(new Date(oDate));
    }

    private static void deleteOldFile(String path) {
        File file = new File(path);
        // A missing folder is a no-op, and listFiles returns null when path is not a readable
        // directory, which the next check handles.
        if (!file.exists()) {
            return;
        }
        File[] files = file.listFiles();
        if (files != null) {
            for (int i = 0; i < files.length; i++) {
                File file1 = files[i];
                // Only entries directly inside path are checked. With today on day 100, a file
                // last changed on day 89 gives 11 and is deleted, while one from day 90 gives 10
                // and stays.
                if (daysOfTwo(file1.lastModified()) > 10) {
                    DebugLog.d("file1.getAbsolutePath():" + file1.getAbsolutePath());
                    DebugLog.d("file1.delete():" + file1.delete());
                }
            }
        }
    }
}
