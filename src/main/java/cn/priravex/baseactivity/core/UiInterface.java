/*
 * Declares the hooks a base screen implements: layout ids for the header, content, no-network,
 * progress and no-data slots, view lookup, view and data setup, message handling and broadcast
 * registration. settingBroadcastAction fills the actions that registerReceiver registers.
 * Extending View.OnClickListener lets the implementer act as the click listener for its own error
 * views.
 */
package cn.priravex.baseactivity.core;

import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.view.View;

public interface UiInterface extends View.OnClickListener{

    void onCreateAft();

    /***
     * 获取Header的内容
     *
     * @return
     */
    int getHeaderViewName();

    /**
     * 获取内容的View
     *
     * @return
     */
    int getContentViewName();

    /**
     * 获取没有网络时显示的View
     *
     * @return
     */
    int getNoNetErrViewName();

    /***
     * 获取加载数据时的VIEW
     *
     * @return
     */
    int getProgressBarViewName();


    /***
     * 获取没有数据时的VIEW
     *
     * @return
     */
    int getNoDataErrViewName();


    <T extends View> T getViewById(int id);

    /***
     * 加载VIEW
     */
    void setBaseContentView();

    /**
     * 初始化视图
     */
    void initView();

    /**
     * 初始化数据
     */
    void initData();


    /**
     * 统一处理消息
     */
    void handleMessages(Message msg);

    void registerReceiver();

    void settingBroadcastAction();

    void respondBroadcast(Context context, Intent intent);


}
