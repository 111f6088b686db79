/*
 * Holds the static, reassignable endpoint addresses the SDK uses to refresh, delay and complete
 * missions and to fetch a user's schedule detail.
 */
package cn.jalvovio.tasksdk;

public class ApiUrls {
    public static String refreshUrl = "http://api.healthtask.example/recommend/cwi/v1/mission/refresh";
    public static String delayUrl ="http://api.healthtask.example/recommend/cwi/v1/mission/delay";
    public static String completeUrl = "http://api.healthtask.example/recommend/cwi/v1/mission/complete";
    public static String scheduleDetailUrl = "http://api.healthtask.example/cwitask//schedule/user/schedule/detail2";
}
