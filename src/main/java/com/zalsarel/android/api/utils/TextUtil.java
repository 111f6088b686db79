/*
 * String helpers: checks for empty input, looks up string resources through the SDK context, and
 * rounds doubles half away from zero to a set number of decimals.
 */
package com.zalsarel.android.api.utils;

import android.text.TextUtils;

import com.zalsarel.android.api.MoSDK;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class TextUtil {

    /**
     * Returns false if any argument is null or empty; with no arguments it returns true.
     */
    public static boolean isValidate(String... text) {
        for (String t : text) {
            if (TextUtils.isEmpty(t)) {
                return false;
            }
        }
        return true;
    }

    /**
     * IDs of 0 or below give null, so ErrorCodeParser's 0 never reaches getString.
     */
    public static String trans(int stringId) {
        if (stringId > 0) {
            return MoSDK.getContext().getString(stringId);
        }
        return null;
    }

    public static String trans(int stringId, Object formatArgs) {
        return MoSDK.getContext().getString(stringId, formatArgs);
    }

    public static String getDoubleFormat(Double value) {
        return getDoubleFormat(value, 1);
    }
    /**
     * value must be non-null because it is unboxed for formatDouble1.
     */
    public static String getDoubleFormat(Double value,boolean isStripZero){
        return formatDouble1(value, 1,isStripZero);
    }

    public static String getDoubleFormat(Double value, int bit) {
        try {
            if (value != null) {
                return formatDouble1(value, bit,true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    // 四舍五入保留指定位数小数
    private static String formatDouble1(double d,int scale,boolean isStripZero) {
        // Adds half a unit of the last kept digit away from zero, then truncates: 1.26 at scale 1
        // becomes 1.31 and then 1.3, -1.26 becomes -1.3, and 1.96 becomes 2.0, which stripping
        // prints as 2.
        double digit = Math.pow(10, -scale) * 0.5;
        if (d < 0) {
            digit *= -1;
        }
        BigDecimal bigDecimal = new BigDecimal(digit + d);
        int newScale = scale;
        bigDecimal = bigDecimal.setScale(newScale, RoundingMode.DOWN);
        if(isStripZero){
           return  bigDecimal.stripTrailingZeros().toPlainString();
        }
        return bigDecimal.toPlainString();
    }

    /**
     * Null or empty input gives 0; non-numeric text still throws NumberFormatException.
     */
    public static Double parseDoubleFromString(String strData) {
        if(TextUtil.isValidate(strData)){
            return Double.parseDouble(strData);
        }
        return 0D;
    }
}
