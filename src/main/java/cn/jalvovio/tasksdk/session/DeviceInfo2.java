package cn.jalvovio.tasksdk.session;

import android.content.Context;

import java.util.HashMap;

/** The device facts of the video-doctor SDK, with the header set the task SDK's uploads send. */
public class DeviceInfo2 extends cn.jalvovio.videodoctor.net.DeviceInfo2 {

    public DeviceInfo2(Context context) {
        super(context);
    }

    /** Headers of the STS token request: device id, system and maker, and the profile id. */
    public HashMap<String, String> buildHeaders(long index) {
        HashMap<String, String> headers = new HashMap<>();
        headers.put("plat", "1");
        headers.put("gid", getDeviceCode());
        headers.put("sys", getOsName());
        headers.put("sysver", getOsVersion());
        headers.put("mfo", getManufacturer());
        headers.put("mfov", getModel());
        headers.put("profileid", "" + SharedPrefStore.getInstance(context, "TASK_SDK").getInt2("cache_profile_id", 0));
        headers.put("token", SharedPrefStore.getInstance(context, "TASK_SDK").getString2("cache_token", ""));
        return headers;
    }
}
