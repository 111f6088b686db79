package com.zalsarel.lib.core.scan.parser;

import android.content.Context;

import com.zalsarel.lib.R;

/**
 * Turns raw flag codes into labels for display and debugging. Display flags use localized string
 * resources, so they need a Context; scale flags use fixed Chinese strings.
 */
public class FlagTranslator {

    /**
     * Display: Wi-Fi
     */
    public static String transWifiFlag(Context context, int displayWifiFlag) {
        // The codes are the bits read as a binary number: 2 is 010, 4 is 100, 5 is 101 and 7 is
        // 111. Any other code returns null.
        switch (displayWifiFlag) {
            case 0:
                return context.getString(R.string._wifi_no_notification);
            case 1:
                return context.getString(R.string._wifi_notifying_screen);
            case 2:
                return context.getString(R.string._wifi_configuring);
            case 3:
                return context.getString(R.string._wifi_wrong_password);
            case 5:
                return context.getString(R.string._wifi_cannot_find_signal);
            case 4:
                return context.getString(R.string._wifi_config_timeout);
            case 7:
                return context.getString(R.string._wifi_config_success);
        }
        return null;
    }

    /**
     * Display: Upgrade
     */
    public static String transUpgradeFlag(Context context, int displayUpgradeFlag) {
        // Only 0, 1, 2 (10) and 3 (11) are known; any other code returns null.
        switch (displayUpgradeFlag) {
            case 0:
                return context.getString(R.string._dfu_no_upgration_or_done);
            case 1:
                return context.getString(R.string._dfu_notifying_screen_foa_mode);
            case 2:
                return context.getString(R.string._dfu_app_sending_firmware);
            case 3:
                return context.getString(R.string._dfu_no_need_upgration);
        }
        return null;
    }

    /**
     * Display: Fresh
     */
    public static String transFreshFlag(Context context, int displayFreshFlag) {
        // The same codes as the Wi-Fi flag without 4 and 5; other codes return null.
        switch (displayFreshFlag) {
            case 0:
                return context.getString(R.string._config_no_notification);
            case 1:
                return context.getString(R.string._config_notifying_screen);
            case 2:
                return context.getString(R.string._config_screen_configuring);
            case 3:
                return context.getString(R.string._config_timeout);
            case 7:
                return context.getString(R.string._config_update_success);
        }
        return null;
    }

    /**
     * Scale: Pair
     */
    public static String transScalePairFlag(int scalePairFlag) {
        // As with the other 0/1 scale flags, any value other than 0 and 1 yields null, which
        // StringBuffer.append prints as "null".
        if (scalePairFlag == 0) {
            return "未配对";
        } else if (scalePairFlag == 1) {
            return "已配对";
        }
        return null;
    }

    /**
     * Scale: Connect
     */
    public static String transScaleConnectFlag(int scaleConnectFlag) {
        if (scaleConnectFlag == 0) {
            return "无连接";
        } else if (scaleConnectFlag == 1) {
            return "已连接";
        }
        return null;
    }

    /**
     * Scale: Record
     */
    public static String transScaleRecordFlag(int scaleRecordFlag) {
        if (scaleRecordFlag == 0) {
            return "无历史记录";
        } else if (scaleRecordFlag == 1) {
            return "有历史记录";
        }
        return null;
    }

    /**
     * Scale: Weight Flag
     */
    public static String transScaleWeightFlag(int scaleWeightFlag) {
        if (scaleWeightFlag == 0) {
            return "无称重";
        } else if (scaleWeightFlag == 1) {
            return "称重中";
        }
        return null;
    }

    /**
     * Scale: Mode
     */
    public static String transScaleModeFlag(int scaleModeFlag) {
        // Pregnancy mode is 2 (bits 10), not 1; a value of 1 returns null.
        if (scaleModeFlag == 0) {
            return "正常模式(阻抗 + 体重)";
        } else if (scaleModeFlag == 2) {
            return "孕妇模式(体重)";
        }
        return null;
    }


    /**
     * Scale: Locked or Not
     */
    public static String transScaleLockedFlag(int scaleLockedFlag) {
        if (scaleLockedFlag == 0) {
            return "未锁定";
        } else if (scaleLockedFlag == 1) {
            return "锁定";
        }
        return null;
    }

    /**
     * Scale: Impediance or Not
     */
    public static String transScaleImpFlag(int scaleImpFlag) {
        if (scaleImpFlag == 0) {
            return "未测量";
        } else if (scaleImpFlag == 1) {
            return "测量";
        }

        return null;
    }

    /**
     * Scale: Charge Progress
     */
    public static String transScaleChargeProgressFlag(int scaleChargeProgress) {
        // Here 0 means charging and 1 not charging, the opposite of the other 0/1 flags, where 1
        // marks the active state.
        if (scaleChargeProgress == 0) {
            return "在充电";
        } else if (scaleChargeProgress == 1) {
            return "不在充电";
        }

        return null;
    }

    /**
     * Scale: Charge Plug Flag
     */
    public static String transScaleChargePlugedFlag(int scaleChargerPluged) {
        if (scaleChargerPluged == 0) {
            return "充电线未插入";
        } else if (scaleChargerPluged == 1) {
            return "USB充电线插入";
        }

        return null;
    }


    /**
     * Scale: Charge State Flag
     */
    public static String transScaleChargeStateFlag(int scaleChargeState) {
        // Unlike the methods above, an unknown code gives a label holding the raw value, never
        // null; 5 gives "(未定义5)".
        if (scaleChargeState == 0) {
            return "(00未充满)";
        } else if (scaleChargeState == 1) {
            return "(01充电满)";
        }

        return "(未定义" + scaleChargeState + ")";
    }

    /**
     * Scale: WIFI Upgrade Flag
     */
    public static String transWifiUpgradeFlag(Context context, int scaleWifiUpgradeFlag) {
        // Known codes are 0, 1, 2 (10) and 3 (11); others get the undefined label with the
        // raw value.
        switch (scaleWifiUpgradeFlag) {
            case 0:
                return "无升级";
            case 1:
                return "正在升级";
            case 2:
                return "升级失败";
            case 3:
                return "升级成功";
        }

        return "(未定义" + scaleWifiUpgradeFlag + ")";
    }

    /**
     * Scale: BLE Upgrade Flag
     */
    public static String transBLEUpgradeFlag(Context context, int scaleBleUpgradeFlag) {
        // One code can mean different things across methods: 3 is success for Wi-Fi but the start
        // of the upgrade here. 6 (110) occurs only in this method.
        switch (scaleBleUpgradeFlag) {
            case 0:
                return "无升级";
            case 1:
                return "正在检查更新";
            case 2:
                return "正在下载固件";
            case 6:
                return "不需要升级";
            case 3:
                return "下载完成后，开始升级";
            case 7:
                return "升级成功";
            case 4:
                return "下载失败";
        }

        return "(未定义" + scaleBleUpgradeFlag + ")";
    }
}
