/*
 * Groups int message codes, 90 to 96; each value is distinct, so a handler can switch on them.
 */
package cn.priravex.dataswap.zxing2;

/**
 * 用于记录内国utils之间传递的message what 值
 */
 public class Ids {
    //主要用于本地解析二维码，跟服务器通讯无关
    public static final int DECODE = 90;
    public static final int DECODE_FAILED = 91;
    public static final int DECODE_SUCCEEDED = 92;

    public static final int LAUNCH_PRODUCT_QUERY = 93;
    public static final int QUIT = 94;
    public static final int RESTART_PREVIEW = 95;
    public static final int RETURN_SCAN_RESULT = 96;
}
