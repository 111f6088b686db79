/*
 * Gates device features before use. Each public check method asks the shared VpSpGetUtil whether
 * one feature is supported and returns that answer unchanged. When the answer is false, it first
 * logs an error naming the feature and shows a short toast through the stored Context. A caller
 * can therefore write if (!checkX()) return; and leave the user notice to this class. Nothing is
 * cached, so every call reads VpSpGetUtil again and reflects whatever it reports at that moment.
 */
package com.evmero.protocol.util;

import android.content.Context;
import android.widget.Toast;

import com.evmero.protocol.shareprence.VpSpGetUtil;

/**
 * Holds no state beyond its two collaborators; the support flags themselves live entirely in
 * VpSpGetUtil.
 */
public class FunctionCheckUtil {
    /**
     * Source of every support flag; it must be set before any check method runs, because each one
     * calls it first.
     */
    private VpSpGetUtil vpSpGetUtil;
    /**
     * Used only to build the unsupported-feature toast, so it is touched only when a check returns
     * false.
     */
    private Context mContext;

    /**
     * Both arguments are stored as given, with no validation at construction time.
     */
    public FunctionCheckUtil(VpSpGetUtil vpSpGetUtil, Context context) {
        this.vpSpGetUtil = vpSpGetUtil;
        this.mContext = context;
    }

    /**
     * Pattern shared by every check method: read one flag, and only when it is false log the
     * feature name and toast before returning it. A true result causes no side effect at all.
     */
    public boolean checkFindDevice() {
        // The flag is read fresh on each call, so a change in VpSpGetUtil shows up on the next
        // check without rebuilding this object.
        boolean isSupport = vpSpGetUtil.isSupportFindDevice();
        if (!isSupport) {
            VPLogger.e("不支持此功能,FindDevice");
            toasteUnSupport();
        }
        return isSupport;

    }

    /**
     * Same flow as checkFindDevice, for the wear-check flag; the false result still reaches the
     * caller after the toast is shown.
     */
    public boolean checkCheckWear() {
        boolean isSupport = vpSpGetUtil.isSupportCheckWear();
        if (!isSupport) {
            VPLogger.e("不支持此功能, CheckWear");
            toasteUnSupport();
        }
        return isSupport;
    }

    /**
     * Toasts on every failing call, so a caller that checks repeatedly in a loop shows the notice
     * repeatedly.
     */
    public boolean checkBp() {
        boolean isSupport = vpSpGetUtil.isSupportBp();
        if (!isSupport) {
            VPLogger.e("不支持此功能,Bp");
            toasteUnSupport();
        }
        return isSupport;
    }

    public boolean checkDrink() {
        boolean isSupport = vpSpGetUtil.isSupportDrink();
        if (!isSupport) {
            VPLogger.e("不支持此功能,Drink");
            toasteUnSupport();
        }
        return isSupport;
    }

    public boolean checkLongseat() {
        boolean isSupport = vpSpGetUtil.isSupportLongseat();
        if (!isSupport) {
            VPLogger.e("不支持此功能,Longseat");
            toasteUnSupport();
        }
        return isSupport;
    }

    public boolean checkWechatSport() {
        boolean isSupport = vpSpGetUtil.isSupportWechatSport();
        if (!isSupport) {
            VPLogger.e("不支持此功能,WechatSport");
            toasteUnSupport();
        }
        return isSupport;
    }


    public boolean checkCamera() {
        boolean isSupport = vpSpGetUtil.isSupportCamera();
        if (!isSupport) {
            VPLogger.e("不支持此功能,Camera");
            toasteUnSupport();
        }
        return isSupport;
    }

    public boolean checkFtg() {
        boolean isSupport = vpSpGetUtil.isSupportFtg();
        if (!isSupport) {
            VPLogger.e("不支持此功能,Ftg");
            toasteUnSupport();
        }
        return isSupport;
    }

    public boolean checkSpo2h() {
        boolean isSupport = vpSpGetUtil.isSupportSpo2h();
        if (!isSupport) {
            VPLogger.e("不支持此功能,Spo2h");
            toasteUnSupport();
        }
        return isSupport;
    }

    public boolean checkHRV() {
        boolean isSupport = vpSpGetUtil.isSupportHRV();
        if (!isSupport) {
            VPLogger.e("不支持此功能,HRV");
            toasteUnSupport();
        }
        return isSupport;
    }

    public boolean checkHeartwaring() {
        boolean isSupport = vpSpGetUtil.isSupportHeartwaring();
        if (!isSupport) {
            VPLogger.e("不支持此功能,Heartwaring");
            toasteUnSupport();
        }
        return isSupport;
    }

    public boolean checkNightturnSetting() {
        boolean isSupport = vpSpGetUtil.isSupportNightturnSetting();
        if (!isSupport) {
            VPLogger.e("不支持此功能,NightturnSetting");
            toasteUnSupport();
        }
        return isSupport;
    }

    public boolean checkWomenSetting() {
        boolean isSupport = vpSpGetUtil.isSupportWomenSetting();
        if (!isSupport) {
            VPLogger.e("不支持此功能,WomenSetting");
            toasteUnSupport();
        }
        return isSupport;
    }

    public boolean checkScreenlight() {
        boolean isSupport = vpSpGetUtil.isSupportScreenlight();
        if (!isSupport) {
            VPLogger.e("不支持此功能,Screenlight");
            toasteUnSupport();
        }
        return isSupport;
    }

    public boolean checkAngioAdjuster() {
        boolean isSupport = vpSpGetUtil.isSupportAngioAdjuster();
        if (!isSupport) {
            VPLogger.e("不支持此功能,AngioAdjuster");
            toasteUnSupport();
        }
        return isSupport;
    }

    public boolean checkMultiAlarm() {
        boolean isSupport = vpSpGetUtil.isSupportMultiAlarm();
        if (!isSupport) {
            VPLogger.e("不支持此功能,MultiAlarm");
            toasteUnSupport();
        }
        return isSupport;
    }

    /**
     * The toast and the log happen on the same call that returns false, so callers should not show
     * a second notice of their own.
     */
    public boolean checkRate() {
        boolean isSupport = vpSpGetUtil.isSupportRate();
        if (!isSupport) {
            VPLogger.e("不支持此功能,Rate");
            toasteUnSupport();
        }
        return isSupport;

    }

    public boolean checkCountdown() {
        boolean isSupport = vpSpGetUtil.isSupportCountdown();
        if (!isSupport) {
            VPLogger.e("不支持此功能,Countdown");
            toasteUnSupport();
        }
        return isSupport;
    }

    public boolean checkHid() {
        boolean isSupport = vpSpGetUtil.isSupportHid();
        if (!isSupport) {
            VPLogger.e("不支持此功能,Hid");
            toasteUnSupport();
        }
        return isSupport;
    }

    public boolean checkSportModel() {
        boolean isSupport = vpSpGetUtil.isSupportSportModel();
        if (!isSupport) {
            VPLogger.e("不支持此功能,SportModel");
            toasteUnSupport();
        }
        return isSupport;
    }

    public boolean checkScreenStyle() {
        boolean isSupport = vpSpGetUtil.isSupportScreenStyle();
        if (!isSupport) {
            VPLogger.e("不支持此功能,ScreenStyle");
            toasteUnSupport();
        }
        return isSupport;
    }

    public boolean checkBreath() {
        boolean isSupport = vpSpGetUtil.isSupportBreath();
        if (!isSupport) {
            VPLogger.e("不支持此功能,Breath");
            toasteUnSupport();
        }
        return isSupport;
    }

    public boolean checkMetricsystem() {
        boolean isSupport = vpSpGetUtil.isSupportMetricsystem();
        if (!isSupport) {
            VPLogger.e("不支持此功能,Metricsystem");
            toasteUnSupport();
        }
        return isSupport;
    }

    /**
     * The feature name in the log string matches the VpSpGetUtil method name, which makes a
     * failing flag easy to trace from the log.
     */
    public boolean checkFivemiuteHeart() {
        boolean isSupport = vpSpGetUtil.isSupportFivemiuteHeart();
        if (!isSupport) {
            VPLogger.e("不支持此功能,FivemiuteHeart");
            toasteUnSupport();
        }
        return isSupport;
    }

    public boolean checkFivemiuteBp() {
        boolean isSupport = vpSpGetUtil.isSupportFivemiuteBp();
        if (!isSupport) {
            VPLogger.e("不支持此功能,FivemiuteBp");
            toasteUnSupport();
        }
        return isSupport;
    }

    public boolean checkSportOverRemain() {
        boolean isSupport = vpSpGetUtil.isSupportSportOverRemain();
        if (!isSupport) {
            VPLogger.e("不支持此功能,SportOverRemain");
            toasteUnSupport();
        }
        return isSupport;
    }

    public boolean checkVoiceBpHeart() {
        boolean isSupport = vpSpGetUtil.isSupportVoiceBpHeart();
        if (!isSupport) {
            VPLogger.e("不支持此功能,VoiceBpHeart");
            toasteUnSupport();
        }
        return isSupport;
    }

    public boolean checkFindPhoneUi() {
        boolean isSupport = vpSpGetUtil.isSupportFindPhoneUi();
        if (!isSupport) {
            VPLogger.e("不支持此功能,FindPhoneUi");
            toasteUnSupport();
        }
        return isSupport;
    }

    public boolean checkSecondsWatch() {
        boolean isSupport = vpSpGetUtil.isSupportSecondsWatch();
        if (!isSupport) {
            VPLogger.e("不支持此功能,SecondsWatch");
            toasteUnSupport();
        }
        return isSupport;
    }

    public boolean checkSpoh2LowRemain() {
        boolean isSupport = vpSpGetUtil.isSupportSpoh2LowRemain();
        if (!isSupport) {
            VPLogger.e("不支持此功能,Spoh2LowRemain");
            toasteUnSupport();
        }
        return isSupport;
    }

    /**
     * Last check in the class; a new feature check follows the same three steps of read,
     * log-and-toast on false, and return.
     */
    public boolean checkSkin() {
        boolean isSupport = vpSpGetUtil.isSupportSkin();
        if (!isSupport) {
            VPLogger.e("不支持此功能,Skin");
            toasteUnSupport();
        }
        return isSupport;
    }

    /**
     * Shared notice for every check. The text is fixed English whatever the feature, so only the
     * preceding log line records which feature failed.
     */
    private void toasteUnSupport() {
        // Toast.show needs a thread with a Looper, so the check methods are meant to be called
        // from the UI thread.
        Toast.makeText(mContext, "This feature is not supported", Toast.LENGTH_SHORT).show();
    }
}
