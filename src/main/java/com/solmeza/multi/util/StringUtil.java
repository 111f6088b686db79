/*
 * Parses comma-separated text into an int array, using countStr to size it. countStr counts
 * matches recursively through the static counter, which string2Int resets before each call.
 */
package com.solmeza.multi.util;

public class StringUtil {
    static int counter = 0;

    public static int[] string2Int(String string){
        // An empty string returns null and a null string throws; the array length equals the
        // number of commas.
        if (!string.equals("")){
            // countStr accumulates into the shared counter
            counter = 0;
            int countStrs = countStr(string, ",");
            int[] hr = new int[countStrs];
            char[] chars = string.toCharArray();
            int indexs = 0;
            // Starting at 1 leaves hr[0] at 0; each pass rescans from the start up to the i-th
            // comma and parses the text after the previous comma, or from the start when i is 1.
            for (int i = 1; i < hr.length; i++) {
                int indexss = 0;
                for (int j = 0; j < chars.length; j++) {
                    if (chars[j] == ',') {
                        indexss++;
                    }
                    if (indexss == i){
                        if (i == 1) {
                            hr[i] = Integer.parseInt(string.substring(indexs, j));
                        } else {
                            // indexs holds the previous comma's position, so the +1 skips that
                            // comma.
                            hr[i] = Integer.parseInt(string.substring(indexs + 1, j));
                        }
                        DebugLog.d("hr" + hr[i]);
                        indexs = j;
                        break;
                    }
                }
            }
            return hr;
        } else {
            return null;
        }
    }

    /**
     * Counts the occurrences of s2 in s1, adding them to the shared counter
     */
    public static int countStr(String s1, String s2) {
        // counter is not reset here, so the result includes whatever it held before; starting from
        // 0, "1,2,3" with "," recurses twice and returns 2.
        if (s1.indexOf(s2) == -1) {

            return 0;
        } else if (s1.indexOf(s2) != -1) {
            counter++;
            countStr(s1.substring(s1.indexOf(s2) + s2.length()), s2);
            return counter;
        }
        return 0;
    }
}
