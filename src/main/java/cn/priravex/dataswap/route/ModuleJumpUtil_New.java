package cn.priravex.dataswap.route;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import cn.priravex.account.UserManager;
import cn.priravex.bloodglucose.vp.dataunscramble.DataUnscrambleActivity;
import cn.priravex.bloodglucose.vp.home.BloodGlicoseHomeActivity;
import cn.priravex.bloodglucose.vp.voiceinput.BgVoiceInputActivity;
import cn.priravex.bloodpressure.vp.bpdataunscramble.BpDataUnscrambleActivity;
import cn.priravex.bloodpressure.vp.main.BpMainActivity;
import cn.priravex.bloodglucose.vp.normalinput.BgNormalInputActivity;
import cn.priravex.bloodpressure.vp.normalinput.BpNormalInputActivity;
import cn.priravex.bloodpressure.vp.voiceinput.BpVoiceInputActivity;
import cn.priravex.custom.activity.PDFBrowserActivity;
import cn.priravex.dataswap.weburl.H5Urls;
import cn.priravex.diet.mvp.diningdetails.DietDiningDetailsActicity;
import cn.priravex.diet.mvp.home.DietHomeActivity;
import cn.priravex.plus.vp.common.main.MPModuleMainActivity;
import cn.priravex.plus.vp.connectdevice.MPDeviceInputActivity;
import cn.priravex.plus.vp.device.all.MPAllDeviceActivity;
import cn.priravex.plus.vp.home.MPHomeActivity;
import cn.priravex.plus.vp.mydevice.MPMyDeviceActivity;
import cn.priravex.plus.vp.selectdevice.MPSelectDeviceActivity;
import cn.priravex.pressure.vp.breathe.BreathListActiivity;
import cn.priravex.pressure.vp.home.PressureHomeActivity;
import cn.priravex.pressure.vp.music_spring.MusicSpringListActivity;
import cn.priravex.pressure.vp.naturemusic.NatureMusicAcitivity;
import cn.priravex.sleep.mvp.history.SleepHistoryActivity;
import cn.priravex.sleep.mvp.home.SleepHomeActivity;
import cn.priravex.sleep.mvp.input.SleepInputActivity;
import cn.priravex.sleep.mvp.more.SleepMoreActivity;
import cn.priravex.sleep.mvp.report.SleepReportActivity;
import cn.priravex.sport.ui.SportChangeWayAct;
import cn.priravex.sport.ui.SportMainAct;
import cn.priravex.sport.ui.SportPowerConsumption;
import cn.priravex.sport.ui.kt.SportManuallyInput;
import cn.priravex.ui.CustomCameraActivity;
import cn.priravex.ui.HomePage;
import cn.priravex.ui.ScanQRCodeActivity;
import cn.priravex.ui.StoreDataActivity;
import cn.priravex.ui.StoreDetailActivity;
import cn.priravex.ui.StoreListActivity;
import cn.priravex.ui.YuYueTiJianActivity;
import cn.priravex.ui.login.UserLoginActivity;
import cn.priravex.ui.message.MessageMainActivity;
import cn.priravex.utils.CommonPackageUtil;
import cn.priravex.utils.CommonTimeUtil;
import cn.priravex.webview.H5Activity;

import java.util.HashMap;

/**
 * 跳转界面
 */

public class ModuleJumpUtil_New {
    private static final String TAG = "ModuleJumpUtil_New";

    /**
     * Passes no intent and no forced new task, so a fresh Intent is built below and
     * FLAG_ACTIVITY_NEW_TASK is added only when mContext is not an Activity.
     */
    public static void toJump(Context mContext, String action) {
        toJump(mContext, action, null, false);
    }

    /**
     * Lets callers supply an intent with extras already set. Login checking starts false here and
     * is switched on only by the matched branches. needNewTask is a boxed Boolean and is unboxed
     * at the flag check, so null makes that line throw NullPointerException.
     */
    public static void toJump(Context mContext, String action, Intent intent, Boolean needNewTask) {
        toJump(mContext, action, intent, needNewTask, false);
    }

    /**
     * The prefix checks are independent ifs, not one chain, so extras from every matching branch
     * build up and the last setClass wins. An action that matches no prefix leaves the intent with
     * whatever component the caller set, and login is not checked for it.
     */
    private static void toJump(Context mContext, String action, Intent intent, Boolean needNewTask, boolean isNeedCheckLogin) {
        // The profile id is read before anything else. Any value above zero counts as logged in at
        // the gate near the end.
        long profileId = UserManager.getInstance(mContext).getProfile_id();
        if (TextUtils.isEmpty(action)) {
            return;
        }
        if (intent == null) {
            intent = new Intent();
        }
        // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK. setFlags
        // replaces any flags already on the caller's intent rather than adding to them.
        if (needNewTask || !(mContext instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        // Marks the page for refresh and re-enters as "AllH5V" with a new task and login checking
        // on, so the web screen opens only for a logged-in profile; the return skips every check
        // below.
        if (action.startsWith("mjk://evaluate")) {
            intent.putExtra("refresh", true);
            toJump(mContext, "AllH5V", intent, true, true);
            return;
        }
        // This branch and the four meal branches after it require login.
        if (action.startsWith("cwi://diet-home")) {
            intent.setClass(mContext, DietHomeActivity.class);
            isNeedCheckLogin = true;
        }

        // Breakfast, lunch, dinner and extra meal pass type "1" to "4" as strings, each with
        // today's date from CommonTimeUtil.
        if (action.startsWith("cwi://diet-breakfast")) {
            intent.setClass(mContext, DietDiningDetailsActicity.class);
            intent.putExtra("type", "1");
            intent.putExtra("date", CommonTimeUtil.getTodayDate());
            isNeedCheckLogin = true;
        }
        if (action.startsWith("cwi://diet-lunch")) {
            intent.setClass(mContext, DietDiningDetailsActicity.class);
            intent.putExtra("type", "2");
            intent.putExtra("date", CommonTimeUtil.getTodayDate());
            isNeedCheckLogin = true;
        }
        if (action.startsWith("cwi://diet-dinner")) {
            intent.setClass(mContext, DietDiningDetailsActicity.class);
            intent.putExtra("type", "3");
            intent.putExtra("date", CommonTimeUtil.getTodayDate());
            isNeedCheckLogin = true;
        }
        if (action.startsWith("cwi://diet-extra")) {
            intent.setClass(mContext, DietDiningDetailsActicity.class);
            intent.putExtra("type", "4");
            intent.putExtra("date", CommonTimeUtil.getTodayDate());
            isNeedCheckLogin = true;
        }

        /**
         * 跳转药检
         */
        if (action.startsWith("mjk://drugTest")) {
            // Only the title is set here. Any page address for the web screen must already be on
            // the caller's intent, since this branch adds no url.
            intent.putExtra("title", "自测用药");
            toJump(mContext, "AllH5V", intent, true, true);
            return;
        }


        // Same reroute as drug test, with the title "挂号" and login required.
        if (action.startsWith("mjk://registerService")) {
            intent.putExtra("title", "挂号");
            toJump(mContext, "AllH5V", intent, true, true);
            return;
        }

        if (action.startsWith("mjk://motionRecord")) {
            String[] strings = action.split("=");
            String item_id = "1";
            if (strings.length == 2) {
                item_id = strings[1];
            }
            intent.putExtra("item_id", item_id);
            intent.setClass(mContext, SportChangeWayAct.class);
            isNeedCheckLogin = true;
        } else if (action.startsWith("mjk://motionManual")) {
            intent.setClass(mContext, SportManuallyInput.class);
            isNeedCheckLogin = true;
        } else if (action.startsWith("mjk://motion")) {// 上面两个优先匹配
            intent.setClass(mContext, SportMainAct.class);
            isNeedCheckLogin = true;
        }


        if (action.startsWith("mjk://sleepMore")) {
            intent.setClass(mContext, SleepMoreActivity.class);
            isNeedCheckLogin = true;
        } else if (action.startsWith("sleepManual")) {
            intent.setClass(mContext, SleepInputActivity.class);
            isNeedCheckLogin = true;
        } else if (action.startsWith("mjk://sleepHistory")) {
            intent.setClass(mContext, SleepHistoryActivity.class);
            isNeedCheckLogin = true;
        } else if (action.startsWith("cwi://sleep-home")) {
            intent.setClass(mContext, SleepHomeActivity.class);
            isNeedCheckLogin = true;
        }
        if (action.startsWith("mjk://bloodPressureManual")) {
            intent.setClass(mContext, BpNormalInputActivity.class);
            isNeedCheckLogin = true;
        } else if (action.startsWith("mjk://bloodPressure")) {
            intent.setClass(mContext, BpMainActivity.class);
            isNeedCheckLogin = true;
        }

        if (action.startsWith("bloodSugerManual") || action.startsWith("mjk://bloodSugerManual")) {
            intent.setClass(mContext, BgNormalInputActivity.class);
            isNeedCheckLogin = true;
        } else if (action.startsWith("mjk://bloodSuger")) {
            intent.setClass(mContext, BloodGlicoseHomeActivity.class);
            isNeedCheckLogin = true;
        }

        if (action.startsWith("mjk://bindDevice")) {
            if (action.contains("?")) {
                // Copies the "module" parameter to TypeCode. If the query has no module key, the
                // map lookup yields null and TypeCode is put as null. No login check applies to
                // device binding.
                HashMap<String, String> data = analysisAction(action);
                intent.putExtra("TypeCode", data.get("module"));
            }
            intent.setClass(mContext, MPAllDeviceActivity.class);
            intent.putExtra("needBack", true);

        }
        // Opens the health data home with needBack and no login check.
        if (action.startsWith("cwi://health-data")) {
            intent.setClass(mContext, MPHomeActivity.class);
            intent.putExtra("needBack", true);
        }
        // The login screen is also the target of the redirect at the login gate. needGoMain is
        // false, and this branch never turns on login checking.
        if (action.startsWith("mjk://login")) {
            intent.putExtra("needGoMain", false);
            intent.setClass(mContext, UserLoginActivity.class);
        }
        if (action.startsWith("cwi://homePage")) {
            intent.setClass(mContext, HomePage.class);
            intent.putExtra("tab", 0);
            isNeedCheckLogin = true;
        }
        // Internal action used by the reroutes in this method. It sets only the web activity class
        // and keeps whatever url, title or refresh extras are already on the intent.
        if (action.startsWith("AllH5V")) {
            intent.setClass(mContext, H5Activity.class);
        }

        if (action.startsWith("cwi://health-assessment-home")) {
            intent.setClass(mContext, H5Activity.class);
            intent.putExtra("url", H5Urls.HEALTH_MY_HEALTH_EVALUATE);
        }

        // Also matches the JumpAction.MESSAGE_MAIN prefix. Neither form requires login.
        if (action.startsWith("cwi://information-center-home") || action.startsWith(JumpAction.MESSAGE_MAIN)) {
            intent.setClass(mContext, MessageMainActivity.class);
        }

        if (action.startsWith("mjk://scanCode")) {
            intent.setClass(mContext, ScanQRCodeActivity.class);
        }

        // Matches both "http" and "https" addresses and passes the whole action as the url.
        if (action.startsWith("http")) {
            intent.putExtra("url", action);
            // Uses the four-argument overload, so login checking resets to false and web links
            // open whether or not a profile is logged in.
            toJump(mContext, "AllH5V", intent, true);
            return;
        }

        if (action.startsWith("cwi://pressure-home")) {
            if (action.startsWith("cwi://pressure-homeclean=1")) {
                intent.putExtra("showPop", false);
            }
            intent.setClass(mContext, PressureHomeActivity.class);
            isNeedCheckLogin = true;
        }
        if (action.startsWith("cwi://pressure-breathing")) {
            intent.setClass(mContext, BreathListActiivity.class);
            isNeedCheckLogin = true;
        }
        if (action.startsWith("cwi://pressure-spring-water")) {
            intent.setClass(mContext, MusicSpringListActivity.class);
            isNeedCheckLogin = true;
        }
        if (action.startsWith("cwi://pressure-nature-sounds")) {
            intent.setClass(mContext, NatureMusicAcitivity.class);
            isNeedCheckLogin = true;
        }

        if (action.startsWith("mjk://mydevice")) {
            intent.setClass(mContext, MPMyDeviceActivity.class);
            isNeedCheckLogin = true;
        }

        if (action.startsWith("mjk://openPDF")) {
            // With a query, pathUrl becomes the url extra and title is passed through, along with
            // a fixed loading message. Without "?" none of these extras are set, but the PDF
            // screen still opens after the login check.
            if (action.contains("?")) {
                HashMap<String, String> params = analysisAction(action);
                intent.putExtra("url", params.get("pathUrl"));
                intent.putExtra("loading", "正在获取体检报告\n大约需要1-3分钟,请稍后...");
                intent.putExtra("title", params.get("title"));
            }
            intent.setClass(mContext, PDFBrowserActivity.class);
            isNeedCheckLogin = true;
        }
        // Opens the module main screen without a type code and without a login check.
        if (action.startsWith("mjk://plusModuleMain")) {
            intent.setClass(mContext, MPModuleMainActivity.class);
        }
        if (action.startsWith("mjk://bp_data_unscramble")) {
            intent.setClass(mContext, BpDataUnscrambleActivity.class);
            isNeedCheckLogin = true;
        }
        if (action.startsWith("mjk://bg_data_unscramble")) {
            intent.setClass(mContext, DataUnscrambleActivity.class);
            isNeedCheckLogin = true;
        }
        if (action.startsWith("mjk://sleep_report")) {
            intent.setClass(mContext, SleepReportActivity.class);
            isNeedCheckLogin = true;
        }
        if (action.startsWith("mjk://sport_power_consumption")) {
            intent.setClass(mContext, SportPowerConsumption.class);
            isNeedCheckLogin = true;
        }
        if (action.startsWith("mjk://my_devices")) {
            intent.setClass(mContext, MPMyDeviceActivity.class);
            isNeedCheckLogin = true;
        }

        if (action.startsWith("mjk://bg_voice_input")) {
            intent.setClass(mContext, BgVoiceInputActivity.class);
            isNeedCheckLogin = true;
        }
        if (action.startsWith("mjk://bp_voice_input")) {
            intent.setClass(mContext, BpVoiceInputActivity.class);
            isNeedCheckLogin = true;
        }
        if (action.startsWith("cwi://sport-record")) {
            intent.setClass(mContext, SportChangeWayAct.class);
            isNeedCheckLogin = true;
        }

        if (action.startsWith("mjk://device_connect")) {
            intent.setClass(mContext, MPDeviceInputActivity.class);
            isNeedCheckLogin = true;
        }
        if (action.startsWith("mjk://device_select")) {
            intent.setClass(mContext, MPSelectDeviceActivity.class);
            isNeedCheckLogin = true;
        }


        /*****************
         * 运动 : cwi://sport-data
         * 睡眠 : cwi://sleep-data
         * 心率 : cwi://heart-rate-data
         * 血压 : cwi://bp-data
         * 体重 : cwi://weight-data
         * 体温 : cwi://body-temperature-data
         * 体脂 : cwi://body-fat-data
         * 血糖 : cwi://bg-data
         *****************/
        if (action.startsWith("cwi://bg-data")) {
            // Each health data branch opens MPModuleMainActivity with a type_code (bg, bp, heart,
            // temperature, weight, fat, sport or sleep) and a display name in type_name, and
            // requires login.
            intent.setClass(mContext, MPModuleMainActivity.class);
            intent.putExtra("type_code", "bg");
            intent.putExtra("type_name", "血糖");
            isNeedCheckLogin = true;
        }

        if (action.startsWith("cwi://bp-data")) {
            intent.setClass(mContext, MPModuleMainActivity.class);
            intent.putExtra("type_code", "bp");
            intent.putExtra("type_name", "血压");
            isNeedCheckLogin = true;
        }
        if (action.startsWith("cwi://heart-rate-data")) {
            intent.setClass(mContext, MPModuleMainActivity.class);
            intent.putExtra("type_code", "heart");
            intent.putExtra("type_name", "心率");
            isNeedCheckLogin = true;
        }
        if (action.startsWith("cwi://body-temperature-data")) {
            intent.setClass(mContext, MPModuleMainActivity.class);
            intent.putExtra("type_code", "temperature");
            intent.putExtra("type_name", "体温");
            isNeedCheckLogin = true;
        }
        if (action.startsWith("cwi://weight-data")) {
            intent.setClass(mContext, MPModuleMainActivity.class);
            intent.putExtra("type_code", "weight");
            intent.putExtra("type_name", "体重");
            isNeedCheckLogin = true;
        }
        if (action.startsWith("cwi://body-fat-data")) {
            intent.setClass(mContext, MPModuleMainActivity.class);
            intent.putExtra("type_code", "fat");
            intent.putExtra("type_name", "体脂");
            isNeedCheckLogin = true;
        }
        if (action.startsWith("cwi://sport-data")) {
            intent.setClass(mContext, MPModuleMainActivity.class);
            intent.putExtra("type_code", "sport");
            intent.putExtra("type_name", "运动");
            isNeedCheckLogin = true;
        }
        if (action.startsWith("cwi://sleep-data")) {
            intent.setClass(mContext, MPModuleMainActivity.class);
            intent.putExtra("type_code", "sleep");
            intent.putExtra("type_name", "睡眠");
            isNeedCheckLogin = true;
        }


        /*****************子门店 Intent*******************/

        if (action.startsWith("cwi://storeList")) {
            // "from" is 0 when there is no query and 2 when the query has an isDetail key with any
            // value. A query without isDetail sets no "from" extra at all.
            if (action.contains("?")) {
                HashMap<String, String> params = analysisAction(action);
                if (params.containsKey("isDetail")) {
                    intent.putExtra("from", 2);
                }
            } else {
                intent.putExtra("from", 0);
            }
            intent.setClass(mContext, StoreListActivity.class);
        }

        if (action.startsWith("cwi://order")) {
            if (action.contains("?")) {
                HashMap<String, String> params = analysisAction(action);
                // The query must carry a numeric siteId. Long.parseLong throws
                // NumberFormatException on a missing (null) or non-numeric value, and nothing here
                // catches it.
                intent.putExtra("site_id", Long.parseLong(params.get("siteId")));
            }
            intent.setClass(mContext, YuYueTiJianActivity.class);
        }

        if (action.startsWith("cwi://storeDetail")) {
            if (action.contains("?")) {
                HashMap<String, String> params = analysisAction(action);
                intent.putExtra("site_id", Long.parseLong(params.get("siteId")));
            }
            intent.setClass(mContext, StoreDetailActivity.class);
        }

        if (action.startsWith("cwi://siteData")) {
            if (action.contains("?")) {
                HashMap<String, String> params = analysisAction(action);
                // The date parameter is passed as the raw query string, not parsed or checked.
                intent.putExtra("date", params.get("date"));
            }
            intent.setClass(mContext, StoreDataActivity.class);
        }


        if (action.startsWith("cwi://reportDetail")) {
            // Report and assessment details both open HomePage on tab 2. child_tab 0 picks reports
            // and 1 picks assessments, and from_push is set to true. Neither requires login.
            intent.putExtra("tab", 2);
            intent.putExtra("child_tab", 0);
            intent.putExtra("from_push", true);
            intent.setClass(mContext, HomePage.class);
        }

        if (action.startsWith("cwi://assessDetail")) {
            intent.putExtra("tab", 2);
            intent.putExtra("child_tab", 1);
            intent.putExtra("from_push", true);
            intent.setClass(mContext, HomePage.class);
        }


        Log.e("ModuleJumpUtil_New", "toJump: " + isNeedCheckLogin +
                "  isLogin  " + (profileId > 0));

        // Login gate: a profile id above zero passes, and anything else goes to the login screen.
        if (isNeedCheckLogin) {
            if (profileId > 0) {
                Log.e("ModuleJumpUtil_New", "toJump: " + CommonPackageUtil.checkActivityExist(mContext, intent));
                // If no activity resolves for the intent, nothing is started and the caller gets
                // no signal.
                if (CommonPackageUtil.checkActivityExist(mContext, intent)) {
                    mContext.startActivity(intent);
                }
            } else {
                // The login action never turns on login checking, so this redirect cannot loop.
                // The caller's intent and the original destination are dropped, and only the bare
                // login action is sent.
                toJump(mContext, "mjk://login");
            }
        } else {
            Log.e("ModuleJumpUtil_New", "toJump: " + CommonPackageUtil.checkActivityExist(mContext, intent));
            if (CommonPackageUtil.checkActivityExist(mContext, intent)) {
                Log.e("ModuleJumpUtil_New", "toJump: 跳转");
                mContext.startActivity(intent);
            }
        }
    }


    /**
     * Starts the camera screen for a result, so the outcome returns to this Activity's
     * onActivityResult with REQUEST_CODE. Nothing happens if the activity cannot be resolved.
     */
    public static void jumpToCustomCameraActivity(Activity context, int REQUEST_CODE) {
        Intent intent = new Intent();
        intent.setClass(context, CustomCameraActivity.class);
        if (CommonPackageUtil.checkActivityExist(context, intent)) {
            context.startActivityForResult(intent, REQUEST_CODE);
        }
    }

    /**
     * Targets an activity by package and class name instead of by class. setPackage limits
     * resolution to that package. The caller's intent is changed in place before the existence
     * check.
     */
    public static void jumpToPluginActivity(Context context, Intent intent, String PKGNAME, String PluginActivityName) {
        intent.setClassName(PKGNAME, PluginActivityName);
        intent.setPackage(PKGNAME);
        if (CommonPackageUtil.checkActivityExist(context, intent)) {
            context.startActivity(intent);
        }
    }

   
    private static HashMap<String, String> analysisAction(String action) {
        String[] values = action.split("[?]", 2);
        HashMap<String, String> map = new HashMap<>();
        if (values != null && values.length >= 2) {
            String[] params = values[1].split("&");
            if (params != null && params.length > 0) {
                for (int i = 0; i < params.length; i++) {
                    String[] mapStr = params[i].split("=", 2);
                    if (mapStr != null && mapStr.length >= 2) {
                        map.put(mapStr[0], mapStr[1]);
                    }
                }
            }
        }
        return map;
    }
}
