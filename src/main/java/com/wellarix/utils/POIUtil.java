/*
 * Turns parsed temperature or sleep history into comma-separated text with a header row and writes
 * it to a .csv file in a wellarix folder on external storage. Both builders go through write,
 * which creates the folder, cleans the name and overwrites any file of that name; an empty list
 * gives a file with only the header.
 */
package com.wellarix.utils;

import android.os.Environment;

import com.wellarix.ble.BleBigDataUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.List;

/**
 * Writes the parsed history as sheets (comma-separated files that spreadsheet programs open)
 * under wellarix/ on external storage.
 */
public class POIUtil {

    public static void createExcelT(List<BleBigDataUtil.TData> data, String name) {
        StringBuilder sb = new StringBuilder("time,temperature\n");
        for (BleBigDataUtil.TData d : data) {
            sb.append(d.dateTime).append(',').append(d.temperature).append('\n');
        }
        write(name, sb.toString());
    }

    public static void createExcelSleep(List<BleBigDataUtil.SleepData> data, String name) {
        StringBuilder sb = new StringBuilder("time,sleepState,moveTimes\n");
        for (BleBigDataUtil.SleepData d : data) {
            sb.append(d.dateTime).append(',').append(d.sleepState).append(',').append(d.moveTimes).append('\n');
        }
        write(name, sb.toString());
    }

    private static void write(String name, String content) {
        File dir = new File(Environment.getExternalStorageDirectory(), "wellarix");
        // If the folder is missing and cannot be made, nothing is written and no error is
        // reported.
        if (!dir.exists() && !dir.mkdirs()) {
            return;
        }
        // Characters not allowed in file names, and spaces, become underscores, so "day 1/2" is
        // saved as "day_1_2.csv".
        File file = new File(dir, name.replaceAll("[\\\\/:*?\"<>| ]", "_") + ".csv");
        try (Writer w = new OutputStreamWriter(new FileOutputStream(file), StandardCharsets.UTF_8)) {
            w.write(content);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
