/*
 * Public static settings for the blood glucose module: an HTTP module tag, a function id and a
 * broadcast action name.
 */
package cn.priravex.bloodglucose;

public class Common {
    /**
     * 区分http通信的消息的常量模块,血槽健康的模块
     */
    public static String MODULE = "bg";
    /**
     * 区分http通信的消息的常量id,血槽健康的功能Id
     */
    public static int FUNCTIONAL_ID = 4;

    /**
     * 修改药品名称的广播
     */
    public static String CHANGE_MED_NAME_ACTION="change_med_name";
}
