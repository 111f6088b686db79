/*
 * Holds the string keys and two integer codes that name actions for device binding, the "my
 * center" device data, and heart-rate uploads in the step-count feature. Nothing in it has
 * behaviour.
 */
package cn.priravex.dataswap.request;

public class Action {
    // common
    public static final String DEVICE_BIND_SUCCESS_ACITON = "device_bind_success_aciton_";
    /**
     * Unlike the string keys, these two codes are not final, so any code can reassign them at
     * runtime.
     */
    public static int FORCE_UPDATE = 3;
    public static int IMPORT_UPDATE = 2;

    //选择列表 获取分类设备数据列表
    public static final String GET_SEARCH_DEVICE_LSIT = "get_search_device_lsit";

    //选择列表 查询分类下的设备列表
    public static final String GET_CLASSIFY_DEVICE_LIST = "get_classify_device_list";

    //绑定管理首页直接跳到绑定子页面
    public static final String TO_BIND_DEVICE = "to_bind_device";

    //绑定设备成功 关闭选择列表界面
    public static final String DEVICE_BIND_SUCCESS_FINISH_ACTIVITY = "device_bind_success_finish_activity";

    //获取我的中心 设备数据
    public static final String MYCENTER_DEVICE_DATA = "mycenter_device_data";

    //我的中心 设备标记状态上传
    public static final String MYCENTER_DEVICE_STATE_UPLOAD = "mycenter_device_upload";

    //计步上传心率数据
    public static final String SPORTS_UPLOADE_HEART_RATE = "sports_uploade_heart_rate";

}
