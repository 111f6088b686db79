/*
 * Works out the count of a finished exercise group and posts it as JSON to the service when the
 * count is positive. It uses the group's last sample, its base sample and an optional error-total
 * event. calculateCount chooses a turn-based or a value-based count, adds the kept error total,
 * then calls upload. upload builds the body and enqueues an asynchronous OkHttp POST. One shared
 * instance holds the single client, and the caller gets the count back at once, before the request
 * has finished.
 */
package com.yk.sport.machine;

import android.util.Log;

import com.yk.sport.Bussiness;
import com.yk.sport.bean.WifiSportDataBean;
import com.yk.sport.machine.event.EquipmentMessageEvent;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Settles a finished group (the count between its base sample and its last sample, plus what a
 * sensor restart kept as error total) and uploads it to the gym service.
 */
public class SportDataUploadManager {

    private static final String TAG = "SportDataUpload";
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private static SportDataUploadManager instance;

    /**
     * One client is reused for every upload; reads time out after 5 seconds, and a timeout reaches
     * onFailure as an IOException.
     */
    private final OkHttpClient client = new OkHttpClient.Builder().readTimeout(5, TimeUnit.SECONDS).build();

    /**
     * Synchronized so that concurrent first calls still create only one instance.
     */
    public static synchronized SportDataUploadManager getInstance() {
        if (instance == null) {
            instance = new SportDataUploadManager();
        }
        return instance;
    }

    /**
     * @param data  the group's last sample
     * @param base  the group's base sample
     * @param error the error total kept in the group, or null
     * @return the group's count (value or turns)
     */
    public int calculateCount(EquipmentMessageEvent data, EquipmentMessageEvent base, EquipmentMessageEvent error) {
        WifiSportDataBean bean = data.getmBean();
        int moduleType = bean.getmModuleType();
        int deviceType = bean.getmDeviceType();
        int count;
        // Module types 3 and 4 and device type 8 are counted in turns; every other sample is
        // counted by value.
        if (moduleType == 3 || moduleType == 4 || deviceType == 8) {
            int baseTurns = base.getmBean() != null ? base.getmBean().getmTurnsCount() : 0;
            // With 20 base turns or fewer, the last sample's turns count in full; above 20 the
            // base is subtracted. For example, base 25 and last 40 gives 15, while base 12 and
            // last 40 gives 40. A base event without a bean counts as 0 turns.
            count = baseTurns <= 20 ? bean.getmTurnsCount() : bean.getmTurnsCount() - baseTurns;
        } else {
            // Uses the base event's own baseValue field, not its bean's value: last value 130 with
            // base value 100 gives 30.
            count = bean.getmValue() - base.getBaseValue();
        }
        if (error != null) {
            // The kept error total is added, so 30 plus an error total of 5 gives 35.
            count += error.getLastErrorTotalData();
        }
        // A zero or negative count is still returned, but nothing is uploaded.
        if (count > 0) {
            upload(data, base, count);
        }
        return count;
    }

    private void upload(EquipmentMessageEvent data, EquipmentMessageEvent base, int count) {
        WifiSportDataBean bean = data.getmBean();
        JSONObject body = new JSONObject();
        try {
            body.put("userId", bean.getUserId());
            body.put("gymAddr", bean.getmGymAddress());
            body.put("equipmentId", bean.getEquipmentId());
            // The last event's action id wins, and the bean's action id is used only when the
            // event has none.
            body.put("actionId", data.getActionId() != null ? data.getActionId() : bean.getActionId());
            body.put("groupIndex", base.getGroupCount());
            body.put("count", count);
            body.put("startTime", base.getmSportTime());
            // The end time is the moment of upload, not the time of the last sample.
            body.put("endTime", System.currentTimeMillis());
        } catch (JSONException e) {
            // If the body cannot be built, nothing is sent and nothing is logged.
            return;
        }
        Request request = new Request.Builder().url(Bussiness.BASE_URL + "sportData/upload")
                .post(RequestBody.create(JSON, body.toString())).build();
        // enqueue runs the request on OkHttp's threads, and both callbacks only log.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e(TAG, "upload failed: " + e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                Log.i(TAG, "upload: " + response.code());
                // Closing the unread response frees its connection for reuse.
                response.close();
            }
        });
    }
}
