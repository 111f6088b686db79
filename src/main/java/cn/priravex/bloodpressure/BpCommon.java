/*
 * Holds two static, non-final values: a module key string and a numeric id.
 */
package cn.priravex.bloodpressure;

public class BpCommon {
    public static String MODULE = "bp";
    public static int FUNCTIONAL_ID = 3;
}
