/*
 * Holds the app's shared constants: request codes, preference and storage key strings, broadcast
 * or extra names, health action type tags, and push business ids chosen by AppConfig.isReal. A few
 * fields are mutable statics rather than constants, and they act as process-wide state that any
 * class can read or overwrite; they reset to their initial values whenever the process restarts.
 */
package cn.priravex.dataswap.common;

import cn.priravex.appconfig.AppConfig;

public class Constant {

    /**
     * The three request codes 0, 1 and 2 are told apart only by value, so each new one added
     * beside them needs a value none of them uses.
     */
    public static final int REQ_IMAGE = 0;
    public static final int REQ_CAMERA = 1;
    public static final int REQ_CROP = 2;

    public static final int HTTP_ERROR = 0;
    public static final int MSG_CHANGE_ICON = 0x20008;

    public static final String PREFERENCE_COMMON = "common";
    public static final String PREFERENCE_HOTFIX = "CWI_HOTFIX";

    public static final String USERINFO = "userInfo";
    public static final String READ_CWI = "read_cwi";
    public static final String READ_CWI_SP = "read_cwi_sp";
    public static final String AUTO_LOGIN = "auto_login";
    public static final String SHOW_PRIVACY = "show_privacy";
    public static final String LATEST_PRIVACY = "latest_privacy";
    public static final String LOGOUT = "logout";

    public static final String APP_USER_ID = "app_user_id_fdahjkfhaskhf";
    public static final String APP_MID_USER_ID = "app_midd_user_id_dakfdahui";
    public static final String USER_ID = "im_user_id_eywuiqr";
    public static final String USER_SIGN = "im_user_sign_dafdsa";
    public static final String USER_NICKNAME = "user_nickname";
    public static final String ICON_URL = "icon_url";
    public static final String QUOTE_TEXT = "quote_text";

    /**
     * These two are not final and start as null, so readers must handle the case where nothing has
     * assigned them yet in this process.
     */
    public static String im_user_id;
    public static String im_user_sig;

    public static final String ACCOUNT = "account";
    public static final String PWD = "password";
    public static final String CHAT_INFO = "chat_info";
    public static final String PRIVACY = "privacy";

    public static final String PRIVACY_REMIND = "privacy_remind";
    public static final String PRIVACY_REMIND_VIDEO_DPCTOR = "privacy_remind_video_doctor";
    public static final String PRIVACY_REMIND_PHONE_DPCTOR = "privacy_remind_phone_doctor";
    public static final String PRIVACY_REMIND_GREEN_CHANNEL = "privacy_remind_green_channel";
    public static final String PRIVACY_REMIND_CITY_SAVE = "privacy_remind_city_save";

    /**
     * Not final and empty until some code assigns it, so callers should treat an empty string as
     * no number known.
     */
    public static String SERVICE_TEL = "";

    public static final String IS_APP_ON_FOREGROUND = "cn.priravex_app_on_foreground";
    public static final String IS_APP_ON_BACKGROUND = "cn.priravex_app_on_background";
    public static final String FROM_PUSH = "from_push";
    public static final String SCAN_CODE_RESULT = "scan_code_result";

    public static final String CURRENT_ACTIVITY = "CURRENT_ACTIVITY";
    public static final String CONTENT_STORE_URL = "imheal/search.html";

    public static final String REFRESH_CURRENT_PAGE = "refresh_current_page";
    public static final String REFRESH_H5_PAGE = "refresh_h5_page";
    //刷新html页面标签
    public static int H5_NEED_REFRESH = 0;
    public static final String ROOM = "room";
    public static final String SHARE_CARD_ACTION = "has_share_card_action";
    /**
     * Only a suffix that begins with a dot, not a complete value on its own.
     */
    public static final String FILE_PROVIDER = ".fileprovider";
    public static final String ACTION_TYPE_SPORT = "sport";//运动
    public static final String ACTION_TYPE_SLEEP = "sleep";//睡眠
    public static final String ACTION_TYPE_BP = "bp";//血压
    public static final String ACTION_TYPE_SLIMMING = "slimming";//减脂
    public static final String ACTION_TYPE_EBAN = "eban";//eban
    public static final String ACTION_TYPE_BLOODGLUCOSE = "bloodglucose";//血糖
    public static final String ACTION_TYPE_TEMPERATURE = "temperature";//体温

    /**
     * Each id is fixed from AppConfig.isReal when the class loads; for example the Xiaomi id is
     * 10990 when isReal is true and 10638 when it is false, and likewise for the other three.
     */
    public static final int IM_PUSH_BUSNESS_ID_XIAOMI = AppConfig.isReal ? 10990 : 10638;
    public static final int IM_PUSH_BUSNESS_ID_HUAWEI = AppConfig.isReal ? 10991 : 10622;
    public static final int IM_PUSH_BUSNESS_ID_VIVO = AppConfig.isReal ? 10992 : 10988;
    public static final int IM_PUSH_BUSNESS_ID_OPPO = AppConfig.isReal ? 10993 : 10989;

    /**
     * Chat state shared across the process, starting as false, 0 and the empty string; these
     * fields hold only the last value written.
     */
    public static boolean hasPrivateChatService = false;
    public static boolean hasGroupId = false;
    public static long chatGroupId = 0;
    public static long chatPrivateId = 0;
    public static String imAccountId = "";
}
