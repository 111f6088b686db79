package cn.jalvovio.tasksdk.interfaces;

import org.json.JSONObject;

/**
 * Host callbacks. Calls are dropped while no implementation is registered through initViewSetting.
 */
public interface ClientInterface {
    /**
     * 返回按牛----返回到宿主页面
     */
    void goHostPage();

    /**
     *  完成任务后,回调告诉宿主对应的module的数据,让宿主app进行跳转工作
     * @param jsonObject 模块信息
     * @param isFinish  是否要跳转完成后退出任务完成页
     */
    void jumpMoudle(JSONObject jsonObject, boolean isFinish);
}
