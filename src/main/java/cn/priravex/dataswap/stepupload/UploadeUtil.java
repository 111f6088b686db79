package cn.priravex.dataswap.stepupload;

import android.content.Context;
import android.os.RemoteException;

import cn.priravex.dataswap.common.URLs;
import cn.priravex.dataswap.request.CommonStatusRequestHelper;
import cn.priravex.oldnet.DomCallbackListener;
import cn.priravex.ui.HomePage;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

/**
 * Uploads the day's steps (the phone's step service, or a band's count) and a band's heart rate
 * for the sport pages. Each call is one POST; the answer goes to the listener when one is given.
 */
public class UploadeUtil {
    /** Step upload, beside the heart-rate upload URLs.URL_UPLOATE_HEART_RATE. */
    public static final String URL_UPLOATE_STEP = URLs.URL_API_HOST + "v4/step/upload";

    /** Today's steps counted by the phone (0 while the step service isn't bound yet). */
    public static void uploadeStepData(Context context, String source) {
        int steps = 0;
        if (HomePage.iStepInterface != null) {
            try {
                steps = HomePage.iStepInterface.getTodayStep();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        uploadeStepData(context, String.valueOf(steps), source, "", "", null);
    }

    public static void uploadeStepData(Context context, String steps, String source, String deviceSn, String deviceNo,
                                       DomCallbackListener listener) {
        HashMap<String, String> params = new HashMap<>();
        params.put("steps", steps);
        params.put("data_source", source);
        params.put("device_sn", deviceSn == null ? "" : deviceSn);
        params.put("device_no", deviceNo == null ? "" : deviceNo);
        params.put("date_time", new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date()));
        CommonStatusRequestHelper helper = new CommonStatusRequestHelper(context, "upload_step");
        if (listener != null) {
            helper.setUiDataListener(listener);
        }
        helper.sendPOSTRequest(URL_UPLOATE_STEP, params);
    }

    /** A band's heart rate (the average the sport page computed). */
    public static void uploadHeartRate(Context context, String heartRate, String deviceSn, String deviceNo) {
        HashMap<String, String> params = new HashMap<>();
        params.put("heart_rate", heartRate);
        params.put("device_sn", deviceSn == null ? "" : deviceSn);
        params.put("device_no", deviceNo == null ? "" : deviceNo);
        params.put("measure_time", String.valueOf(System.currentTimeMillis() / 1000));
        new CommonStatusRequestHelper(context, "upload_heart_rate").sendPOSTRequest(URLs.URL_UPLOATE_HEART_RATE, params);
    }
}
