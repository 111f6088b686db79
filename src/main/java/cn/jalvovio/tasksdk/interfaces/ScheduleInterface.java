package cn.jalvovio.tasksdk.interfaces;

/**
 * success receives the whole raw response body; error carries no detail.
 */
public interface ScheduleInterface {
    /**
     * 请求数据成功
     * @param data 请求数据
     */
    void success(String data);

    /**
     * 请求失败
     */
    void error();
}
