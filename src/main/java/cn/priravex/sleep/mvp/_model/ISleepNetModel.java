package cn.priravex.sleep.mvp._model;

import cn.priravex.net.subscribers.ProgressSuscriber;
import cn.priravex.sleep.bean.device.DeviceInfo;

import io.reactivex.disposables.Disposable;

import java.util.List;
import java.util.Map;

/**
 * Network calls for the sleep module. Each call returns a Disposable so the caller can cancel the
 * request, and results go to the given subscriber. The raw Map parameters end up as form or query
 * maps of strings, so keys and values should be non-null strings. data_source codes differ by
 * endpoint: single upload uses 1 for the band, batch upload uses 1 for band, 2 for infrared and 3
 * for manual, and the duplication check's source uses 1 for infrared and 2 for band. setSleepAlarm
 * needs alarm_time whenever status is 1. isCoverDat takes 1 to overwrite pending data and 2 to
 * keep it. Dates passed to judgeDataDuplication use YYYY-MM-DD. getSleepHistory and
 * getSleepDetailList both require page_no, page_size and one of the filter values all, hour6,
 * hour6_8 or hour8.
 */
public interface ISleepNetModel {

    /**
     * 获取设备信息
     * functional_id 	Y 	int （1:人体红外）
     * page_no 	Y	int
     * page_size 	Y	int
     */
    Disposable getDeviceInfo(int functional_id, int page_no, int page_size, ProgressSuscriber<List<DeviceInfo>> progressSuscriber);

    /**
     * 获取摇篮列表
     * access_token
     * type 摇篮列表类型：全部列表：all；小列表：homeui；
     * page_no
     * page_size
     */
    Disposable getLullabyList(String type, String pageNo, String pageSize, ProgressSuscriber suscriber);

    /**
     * 数据去重判断
     * access_token
     * date_time  	Y	string	开始日期：YYYY-MM-DD
     * source        	Y	int	数据来源：1人体红外；2小米手环
     */
    Disposable judgeDataDuplication(Map params, ProgressSuscriber suscriber);

    /**
     * 获取自动入睡状态（未设置、环境安静、浅睡、不限制、熬夜）
     * access_token
     * ble_device_id	N	string
     */
    Disposable getSleepState(ProgressSuscriber suscriber);

    /**
     * 上传睡眠数据
     * access_token
     * date_time 	Y	date	日期
     * start_at 	Y	datetime	开始时间
     * end_at 	Y	datetime	结束时间
     * fall_sleep 	Y	string	入睡时长 单位分钟
     * lihgt_sleep 	Y	string	浅睡时长 单位分钟
     * wake_dream 	Y	string	深睡时长 单位分钟
     * bedtime_status 	N	string	未设置,null（如果没有勾选）、
     * 不限制 unrestricted、
     * 环境安静 quiet、
     * 熬夜 lateStay（不作为默认值）、
     * 浅睡 relaxed
     * duration 	Y	string	睡眠时间长度 单位分钟
     * effect_duration 	Y	string	有效睡眠时长 单位分钟
     * data_source 	Y	int	数据来源：1小米手环
     * device_no 	N	string	绑定伏健人体红外设备编号
     * dream_status 	N	int	梦话状态  1 有梦话 0 没有梦话
     * turn_over_times 	N	string	次数 mobvoi
     * somniloquy_monitor 	N	file	梦话原声文件  mobvoi
     */
    Disposable uploadSleepData(Map params, ProgressSuscriber suscriber);

    /**
     * 上传睡眠数据(批量提交
     * access_token
     * date_time 	Y	date	开始日期：YYYY-MM-DD
     * data_source 	Y	int	数据来源：1小米手环；2 伏健人体红外；3手动同步
     * json	N	json
     * sleep_info 	Y	array
     *  date_time 	Y	date	日期
     *  start_at 	Y	datetime	开始时间
     *  end_at 	Y	datetime	结束时间
     *  fall_sleep 	Y	string	入睡时长 单位分钟
     *  lihgt_sleep 	Y	string	浅睡时长 单位分钟
     *  wake_dream 	Y	string	深睡时长 单位分钟
     *  bedtime_status 	N	string	未设置,null（如果没有勾选）、不限制 unrestricted、 环境安静 quiet、 熬夜 late stay（不作为默认值）、 浅睡 relaxed
     *  duration 	Y	string	睡眠时间长度 单位分钟
     *  effect_duration 	Y	string	有效睡眠时长 单位分钟
     *  device_no 	N	string	绑定伏健人体红外设备编号
     */
    Disposable uploadSleepBleData(Map params, ProgressSuscriber suscriber);

    /**
     * 获取睡眠首页数据
     * access_token
     * ble_device_id	N	string
     */
    Disposable getHomeSleepData(ProgressSuscriber suscriber);

    /**
     * 设置睡眠提醒
     * access_token
     * status Y int 1为开启0为关闭
     * alarm_time 	N	string	响铃时间（选填，选择开启的话必须上传）
     */
    Disposable setSleepAlarm(Map params, ProgressSuscriber suscriber);

    /**
     * 获取睡眠提醒
     * access_token
     * ble_device_id	N	string
     */
    Disposable getSleepAlarm(ProgressSuscriber suscriber);

    /**
     * 获取历史睡眠数据
     * access_token
     * page_no Y int
     * page_size Y int
     * filter_type Y string 筛选项：all、 hour6、 hour6_8、 hour8
     */
    Disposable getSleepHistory(Map pamars, ProgressSuscriber suscriber);

    /**
     * 获取日历睡眠数据
     * access_token
     * page_no Y int
     * page_size Y int
     * filter_type Y string 筛选项：all、 hour6、 hour6_8、 hour8
     */
    Disposable getSleepDetailList(Map params, ProgressSuscriber suscriber);


    /**
     * 获取某一天的睡眠数据
     * access_token
     * id 	Y 	睡眠数据id
     */
    Disposable getSleepDetailById(String id, ProgressSuscriber suscriber);

    /**
     * 编辑补充梦境
     * access_token
     * id   	Y    string	睡眠数据id
     * dream    N    string  梦境数据
     */
    Disposable updateDreamState(Map map, ProgressSuscriber suscriber);

    /**
     * 获取日历睡眠完成日期
     * access_token
     * start_date 	Y 	开始日期
     * end_date 	Y 	结束日期
     */
    Disposable getSleepCalendar(String startDate, String endDate, ProgressSuscriber suscriber);

    /**
     * 是否有苹果数据需要覆盖
     */
    Disposable hasApiDataNeedCover(ProgressSuscriber suscriber);

    /**
     * 是否覆盖数据
     * status 	Y 	int	1=覆盖 2=保留
     */
    Disposable isCoverDat(Integer status, ProgressSuscriber suscriber);


}
