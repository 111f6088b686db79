package cn.jalvovio.tasksdk.interfaces;

import org.json.JSONObject;

/**
 * sdk回调给宿主app的数据
 */
public interface TaskCallback {
    /**
     *  任务加载中
     */
    void onLoadingStarted();

    /**
     * 换一换任务加载数据成功
     * @param obj
     */
    void onTaskChanged(JSONObject obj);

    /**
     * 完成任务成功
     * @param h5Code 完成页H5加载的地址
     */
    void onTaskCompleted(String h5Code);

    /**
     * 加载网页数据的对话框消失
     */
    void onLoadingHidden();

    /**
     * 返回按钮
     */
    void onCloseRequested();

    /**
     * 弹出相机
     */
    void onCameraRequested();

    /**
     * 录好音频的本地存储路径
     * @param path
     */
    void onRecordFile(String path);

    /**
     *  照片的保存路径
     * @param path 照片的本地存储绝对路径
     */
    void onPhotoPath(String path);
}
