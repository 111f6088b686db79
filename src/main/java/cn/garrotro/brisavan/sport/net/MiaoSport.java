package cn.garrotro.brisavan.sport.net;

import android.content.Context;

import cn.garrotro.brisavan.sport.bean.BloodGlucoseInputInfo;
import cn.garrotro.brisavan.sport.bean.BloodPressInputInfo;
import cn.garrotro.brisavan.sport.bean.HeartInputInfo;
import cn.garrotro.brisavan.sport.bean.SleepInputInfo;
import cn.garrotro.brisavan.sport.bean.SportInputInfo;
import cn.garrotro.brisavan.sport.bean.TemperatureInputInfo;
import cn.garrotro.brisavan.sport.bean.WeightInputInfo;

import java.io.File;
import java.util.HashMap;

/**
 * Network API of the sport module. Every method returns void and reports its outcome only through
 * the listener passed in. Each health record type has its own upload method taking a typed info
 * bean (sport, weight, blood pressure, sleep, blood glucose, heart rate, temperature).
 * sportInputDataSave and sportDataSave take a raw parameter map instead. All methods take a
 * Context except uploadFile, which takes the listener first, then the upload path and the file.
 */
public interface MiaoSport {

    /**
     * 上传照片
     * @param uploadListener listener
     * @param uploadPath uploadPath
     * @param uploadFile uploadFile
     */
    void uploadFile(MiaoSportUploadListener uploadListener, String uploadPath, File uploadFile);

    /**
     * 获取运动类型
     * @param context context
     * @param listener listener
     */
    void getSportWay(Context context,MiaoSportWayListener listener);

    /**
     * 获取数据来源链接
     * @param context
     * @param listener
     */
    void getDataSource(Context context, MiaoDataSourceListener listener);

    /**
     * 保存运动
     * @param context
     * @param tag
     * @param url
     * @param params
     * @param listener
     */
    void sportDataSave(Context context,String tag,String url, HashMap<String, Object> params, MiaoSportSaveListener listener);

    /**
     * 获取协议连接等
     * @param context
     * @param listener
     */
    void getUrlLinks(Context context, MiaoUrlLinksListener listener);

    /**
     * 获取当前正在运动
     * @param context
     * @param mMiaoSportListener
     */
    void getCurrentSport(Context context, MiaoCurrentDataListener mMiaoSportListener);

    /**
     * 收藏
     * @param context
     * @param paramsMap
     * @param mMiaoSportListener
     */
    void setFavourites(Context context, HashMap<String, Object> paramsMap, MiaoSportSaveListener mMiaoSportListener);

    /**
     * 统一获取首页数据API
     * @param context
     * @param commonDataListener
     */
    void getAllData(Context context, MiaoHomeAllDataListener commonDataListener);

    /**
     * 统一保存数据api二次封装
     * @param context
     * @param params
     * @param mMiaoSportListener
     */
    void sportInputDataSave(Context context, HashMap<String, Object> params,MiaoSportSaveListener mMiaoSportListener);

    /**
     * 上传运动
     * @param context
     * @param info
     * @param mMiaoSportListener
     */
    void uploadSportData(Context context, SportInputInfo info, MiaoSportSaveListener mMiaoSportListener);

    /**
     * 上传体重
     * @param context
     * @param info
     * @param mMiaoSportListener
     */
    void uploadWeightData(Context context, WeightInputInfo info, MiaoSportSaveListener mMiaoSportListener);

    /**
     * 上传血压
     * @param context
     * @param info
     * @param mMiaoSportListener
     */

    void uploadBloodPressData(Context context, BloodPressInputInfo info, MiaoSportSaveListener mMiaoSportListener);

    /**
     * 上传睡眠
     * @param context
     * @param info
     * @param mMiaoSportListener
     */

    void uploadSleepData(Context context, SleepInputInfo info, MiaoSportSaveListener mMiaoSportListener);

    /**
     * 上传血糖
     * @param context
     * @param info
     * @param mMiaoSportListener
     */

    void uploadBloodGlucoseData(Context context, BloodGlucoseInputInfo info, MiaoSportSaveListener mMiaoSportListener);

    /**
     * 上传心率
     * @param context
     * @param info
     * @param mMiaoSportListener
     */

    void uploadHeartData(Context context, HeartInputInfo info, MiaoSportSaveListener mMiaoSportListener);

    /**
     * 上传体温
     * @param context
     * @param info
     * @param mMiaoSportListener
     */

    void uploadTemperatureData(Context context, TemperatureInputInfo info, MiaoSportSaveListener mMiaoSportListener);


}
