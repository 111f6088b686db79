/*
 * Replays HTTP requests whose details were saved as JSON in cache files. Each set method reads a
 * file through FileManager and pulls out url, headers, APIId and mark. It then builds a GetUtil or
 * PostUtil tagged with the file name and a true flag, and hands it to the thread pool named
 * NET_THREAD_POOL. The two helpers convert header maps to and from JSON text, and jsonToHashMap is
 * the one used when rebuilding requests.
 */
package cn.jalvovio.core.lib.cache;

import android.util.Log;

import cn.jalvovio.core.lib.net.core.GetUtil;
import cn.jalvovio.core.lib.net.core.PostUtil;
import cn.jalvovio.core.lib.threadpool.BasePriorityTask;
import cn.jalvovio.core.lib.threadpool.ThreadPoolManager;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class CacheDataRequestManager {


    private static CacheDataRequestManager cacheManager;

    private final String TAG = getClass().getSimpleName();

    /**
     * Creates the single instance on the first call and returns that same instance afterwards.
     */
    public static CacheDataRequestManager getInstance() {
        if (cacheManager == null) {
            cacheManager = new CacheDataRequestManager();
        }
        return cacheManager;
    }

    private CacheDataRequestManager() {

    }

    public void setGETRequset(String caCheFileName) {
        FileManager fileManager = FileManager.getInstance();
        String requestContent = fileManager.readStringFromFile(caCheFileName);
        Log.i(TAG, "setGETRequset===" + caCheFileName);
        try {
            // If the file content is not JSON, the exception is printed and no request is sent.
            // Missing keys fall back to an empty string from optString and to 0 from optInt.
            JSONObject jsonObject = new JSONObject(requestContent);
            String mURL = jsonObject.optString("url");
            String mHeaders = jsonObject.optString("headers");
            int mAPIId = jsonObject.optInt("APIId");
            int apiPlat = jsonObject.optInt("mark");

            // The headers string is parsed into a map. An empty or invalid headers value gives an
            // empty map rather than an exception.
            GetUtil get = new GetUtil(mAPIId, mURL, apiPlat, caCheFileName, true).addHeaders(jsonToHashMap(mHeaders));
            execute(get);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    public void setPOSTRequset(String caCheFileName) {
        FileManager fileManager = FileManager.getInstance();
        String requestContent = fileManager.readStringFromFile(caCheFileName);
        Log.i(TAG, "setPOSTRequset===" + caCheFileName);
        try {
            JSONObject jsonObject = new JSONObject(requestContent);
            String mURL = jsonObject.optString("url");
            String mHeaders = jsonObject.optString("headers");
            // Only the POST path reads param, which is passed to PostUtil as it is.
            String mParam = jsonObject.optString("param");
            int mAPIId = jsonObject.optInt("APIId");
            int apiPlat = jsonObject.optInt("mark");

            PostUtil post = new PostUtil(mAPIId, mURL, mParam, apiPlat, caCheFileName, true).addHeaders(jsonToHashMap(mHeaders));
            execute(post);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends every replayed request, GET or POST, to the pool registered under NET_THREAD_POOL.
     */
    protected void execute(BasePriorityTask t) {
        // 选择一个线程池让他去执行
        ThreadPoolManager.getInstance().getThreadPoolEntity("NET_THREAD_POOL").execute(t);
    }

    //    header的hashmap转json
    public String hashMapToJson(HashMap<String, String> stringStringHashMap) {
        JSONObject jsonObject = new JSONObject();
        // Each entry is copied as a string pair. A key that fails to insert is logged and skipped,
        // and the remaining keys are still copied.
        for (String key : stringStringHashMap.keySet()) {
            try {
                jsonObject.put(key, stringStringHashMap.get(key));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return jsonObject.toString();
    }

    //    header的json转hashmap
    public HashMap<String, String> jsonToHashMap(String jsonStr) {
        HashMap<String, String> map = new HashMap<>();
        try {
            // Bad input stops at this parse, so the caller gets an empty map. Otherwise every key
            // is copied with its value read as a string.
            JSONObject jsonObject = new JSONObject(jsonStr);
            Iterator<String> iterator = jsonObject.keys();
            String key;
            String value;
            while (iterator.hasNext()) {
                key = String.valueOf(iterator.next());
                // optString turns values that are not strings, such as numbers, into text, so
                // numeric header values come back as strings.
                value = jsonObject.optString(key);
                map.put(key, value);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return map;
    }
}
