/*
 * Holds one process-wide instance, which exists only after init() has run, and reads a whole text
 * stream into one string. getInstance() returns null until then, and init() returns true only on
 * its first call.
 */
package cn.priravex.oldnet.upload.utils;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

public class FileManager {
    private static FileManager mSingleton;

    private FileManager() {
    }

    public static synchronized boolean init() {
        if (mSingleton != null) {
            return false;
        }

        mSingleton = new FileManager();
        return true;
    }

    public static synchronized FileManager getInstance() {

        return mSingleton;
    }

    /**
     * Joins lines with their terminators removed, so "a\nb" yields "ab", and decodes with the
     * platform default charset. A read error is swallowed and the text read so far is returned,
     * which is empty if nothing was read.
     */
    public String readByteInputStream(InputStream input) {
        InputStreamReader isdr = null;
        BufferedReader bdr = null;
        String result = "";
        try {
            isdr = new InputStreamReader(input);
            bdr = new BufferedReader(isdr);
            String line = null;
            while ((line = bdr.readLine()) != null) {
                result += line;
            }
        } catch (Exception e) {
        } finally {
            // Closing the BufferedReader also closes the wrapped reader and the caller's stream.
            try {
                if (bdr != null)
                    bdr.close();
                if (isdr != null)
                    isdr.close();
            } catch (Exception e) {
            }
        }
        return result;
    }
}
