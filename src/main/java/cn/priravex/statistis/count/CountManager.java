/*
 * Counts named events per day in a local NoSQL bucket and uploads the totals over HTTP.
 * statisticsOnEvent looks up the record for today's midnight timestamp and the event id. It saves
 * that record with its count raised by one, or saves a new record with count 1. publish(Context)
 * reads every record in the same bucket, joins them into one comma-separated string and posts it
 * to url; a successful response empties the bucket. init should run before publish so url holds
 * the intended endpoint, and every upload shares one lazily built OkHttpClient.
 */
package cn.priravex.statistis.count;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.WebSettings;

import cn.priravex.sql.DataFilter;
import cn.priravex.sql.NoSQL;
import cn.priravex.sql.NoSQLEntity;
import cn.priravex.sql.RetrievalCallback;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.ConnectionPool;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public final class CountManager {
    private static final String SEND_LOG_INFO_REQUEST = "send_log_info_request";
    /**
     * Media type sent with each upload, although the body is the comma-joined key=value text built
     * in publish(Context).
     */
    private static MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    /**
     * Built on first use by getOkHttpClient and reused for every later upload.
     */
    private static OkHttpClient okhttpClient;

    public static boolean is_release = false;
    private static String url = "https://logtest.example/add";

    private CountManager() {
    }

    /**
     * Sets the endpoint used by later uploads and the public is_release flag; call it before
     * publish.
     */
    public static synchronized void init(String realUrl, boolean is_Real) {
        url = realUrl;
        is_release = is_Real;
    }

    /**
     * 统计方法
     *
     * @param context
     * @param event_id 标记点击的对应事件ID
     */
    public static void statisticsOnEvent(final Context context, final String event_id) {
        //获取当天凌晨时间戳
        final long curDate = getLongWithLong();

        // The filter keeps only a record whose date equals today's midnight seconds and whose
        // event id matches, so one record per event per day holds that day's count.
        NoSQL.with(context).using(CountData.class)
                .bucketId("bucket_new_count_data")
                .filter(new DataFilter<CountData>() {
                    @Override
                    public boolean isIncluded(NoSQLEntity<CountData> item) {
                        if (item != null && item.getData() != null) {
                            CountData bean = item.getData();
                            // Dates are compared as seconds from getLongWithLong, so records from
                            // earlier days never match and a new day restarts the count at 1.
                            return bean.getDate() == curDate && bean.getEvent_id().equals(event_id);
                        }
                        return false;
                    }
                }).retrieve(new RetrievalCallback<CountData>() {
            @Override
            public void retrievedResults(List<NoSQLEntity<CountData>> entities) {

                //默认第一次点击
                int curEventValue = 1;
                // If the filter returned more than one record, the count stays at 1 and a new
                // entity is saved below instead of updating any of them.
                if (entities != null && !entities.isEmpty()) {
                    /**
                     * 已经点击过
                     * 点击次数 v+1
                     */
                    if (entities.size() == 1) {
                        // Example: a stored value of 3 is logged as 3, then saved as 4.
                        curEventValue = entities.get(0).getData().getEvent_value();
                        System.out.println("CountManager__查询出对应的事件 ID=【" + event_id + "】了,,点了 " + curEventValue + " 次");
                        curEventValue++;
                    }
                }

                //新建点击数据或者对应的点击事件存在,但是需要更新点击次数
                NoSQLEntity<CountData> entity = (entities != null && entities.size() == 1)
                        ? entities.get(0) : new NoSQLEntity<CountData>("bucket_new_count_data");
                // When exactly one record matched, its retrieved entity is reused so the new data
                // is saved through it; otherwise a new entity in the same bucket is saved.
                CountData data = new CountData();
                data.setDate(curDate);
                data.setEvent_id(event_id);
                data.setEvent_value(curEventValue);
                entity.setData(data);
                NoSQL.with(context).using(CountData.class).save(entity);
                System.out.println("CountManager__保存了 ID=【" + event_id + "】的点击事件：点击了 " + curEventValue + " 次");
            }
        });
    }

    public static void publish(final Context context) {

        // No filter here, so every day's records are sent in one request. Example: two records
        // become date=D&key=a&value=2,date=D&key=b&value=1.
        NoSQL.with(context).using(CountData.class).bucketId("bucket_new_count_data").retrieve(new RetrievalCallback<CountData>() {
            @Override
            public void retrievedResults(List<NoSQLEntity<CountData>> entities) {
                if (entities != null && !entities.isEmpty()) {
                    StringBuffer strBuffer = new StringBuffer();
                    for (NoSQLEntity<CountData> mCount : entities) {
                        if (strBuffer.length() > 0) {
                            strBuffer.append(",");
                        }
                        strBuffer.append(String.format("date=%s&key=%s&value=%s",
                                mCount.getData().getDate(), mCount.getData().getEvent_id(), mCount.getData().getEvent_value()));
                    }
                    // Nothing is sent when retrieval returns null or an empty list.
                    publish(context, strBuffer.toString());
                }
            }
        });


    }

    /**
     * 统计的具体实现
     *
     * @param logs
     */
    private static void publish(final Context context, final String logs) {
        // Returns early on a null or empty string, so no empty POST is made.
        if (TextUtils.isEmpty(logs)) {
            return;
        }
        System.out.println("CountManager__调用接口发布统计信息");
        RequestBody body = RequestBody.create(JSON, logs);

        // The default User-Agent is removed before the escaped one from getUserAgent is added, so
        // the request carries a single value.
        final Request request = new Request.Builder().url(url).post(body)
                .removeHeader("User-Agent").addHeader("User-Agent", getUserAgent(context)).addHeader("Cookie", "sys=android")
                .build();
        Call call = getOkHttpClient().newCall(request);
        try {
            // enqueue runs the call on OkHttp's dispatcher threads, so both callbacks run off the
            // caller's thread.
            call.enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    System.out.println("CountManager__IOException:" + e.toString());
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    // Only a 2xx response clears the bucket; a network failure or other status
                    // keeps the records, so the next publish sends them again.
                    try {
                        //已上报，清除本地统计数据
                        if (response.isSuccessful()) {
                            deleteCountData(context);
                        }
                    } finally {
                        // Closing in finally releases the response even if the delete throws.
                        response.close();
                    }
                }
            });
        } catch (Error error) {
            // If enqueue throws an Error, the stored counts are deleted without being sent.
            deleteCountData(context);
        }

    }

    /**
     * 获取UA
     *
     * @param context
     * @return
     */
    private static String getUserAgent(Context context) {
        String userAgent;
        // WebSettings.getDefaultUserAgent exists from API 17; older devices, or an exception from
        // that call, fall back to the http.agent system property.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            try {
                userAgent = WebSettings.getDefaultUserAgent(context);
            } catch (Exception e) {
                userAgent = System.getProperty("http.agent");
            }
        } else {
            userAgent = System.getProperty("http.agent");
        }
        StringBuffer sb = new StringBuffer();
        for (int i = 0, length = userAgent.length(); i < length; i++) {
            char c = userAgent.charAt(i);
            if (c <= '\u001f' || c >= '\u007f') {
                sb.append(String.format("\\u%04x", (int) c));
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    private static void deleteCountData(Context context) {
        // Empties the whole count bucket, every event and day.
        NoSQL.with(context).using(CountData.class).bucketId("bucket_new_count_data").delete();
    }

    /**
     * @return 当天时间戳
     */
    private static long getLongWithLong() {
        // Formatting to yyyy-MM-dd and parsing back drops the time of day, so any moment on the
        // same local day maps to the same midnight value in seconds; a parse failure gives 0.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        String curDate = sdf.format(new Date(System.currentTimeMillis()));
        try {
            return sdf.parse(curDate).getTime() / 1000;
        } catch (ParseException e) {

        }
        return 0;
    }


    private static OkHttpClient getOkHttpClient() {
        // Built on first call and cached in okhttpClient, so later calls reuse the same instance
        // and its connection pool.
        if (okhttpClient == null) {
            //创建一个Okhttpclient对象
            OkHttpClient.Builder httpClientBuilder = new OkHttpClient.Builder();

            //创建连接池对象，最大空闲连接数为5，保持时间为10分钟
            ConnectionPool pool = new ConnectionPool(5, 10, TimeUnit.MINUTES);
            //添加连接池
            httpClientBuilder.connectionPool(pool);
            //创建OkHttpClient
            okhttpClient = httpClientBuilder.build();
        }
        return okhttpClient;
    }


}
