package cn.priravex.dataswap.route;

/**
 * 需要页面跳转(包含打开h5页面id)的菜单action集合
 * 这里不含h5页面加载时的js关联id
 */
public class JumpAction {
    /**
     * Holds only the scheme word, with no "://", unlike most entries in this class.
     */
    public static final String HTTP = "http";
    public static final String H5V = "AllH5V";

    // 主页模块
    public static final String MESSAGE_MAIN = "mjk://message";                //消息中心
    public static final String SCANCODE = "mjk://scanCode";                    //扫一扫

    //设备绑定
    public static final String BINDING_MAIN = "mjk://bindDevice";            //绑定主页
    public static final String MYDEVICE = "mjk://mydevice";                    //我的设备
    /**
     * These two values differ from MYDEVICE ("mydevice") only in spelling ("my_devices"), so each
     * must be kept exactly as written.
     */
    public static final String MYDEVICE_ACTIVITY = "mjk://my_devices";        //我的设备-MyDevicesActivtiy
    public static final String DEVCIE_SELECT = "mjk://device_select";        //我的设备-DeviceSelectActivtiy
    public static final String DEVICE_CONNECT = "mjk://device_connect";        //我的设备-DeviceConnectActivity

    // 血糖模块
    public static final String BLOOD_GLUCOSE_MAIN = "mjk://bloodSuger";            //血糖主页
    public static final String BG_VOICE_INPUT = "mjk://bg_voice_input";             //血糖语音输入
    public static final String BLOOD_GLUCOSE_MANUALINPUT = "bloodSugerManual";        //血糖手动
    public static final String BLOOD_GLUCOSE_DATA_UNSCRAMBLE = "mjk://bg_data_unscramble";    //血糖数据解读

    // 血压模块
    public static final String BLOOD_PRESSURE_MAIN = "mjk://bloodPressure";        //血压主页
    public static final String BLOOD_PRESSURE_DATA_UNSCRAMBLE = "mjk://bp_data_unscramble";    //血压数据解读
    public static final String BP_VOICE_INPUT = "mjk://bp_voice_input";             //血压语音输入
    public static final String BLOOD_PRESSURE_MANUALINPUT = "mjk://bloodPressureManual";    //血压手动输入

    // 计步模块
    public static final String SPORT_MAIN = "mjk://motion"; // 计步主页
    public static final String SPORT_RECORD = "mjk://motionRecord";            //手动输入入口
    public static final String SPORT_MANUALINPUT = "mjk://motionManual"; //计步手动输入页面

    // 运动记录页
    public static final String SITE_DATA = "cwi://siteData";                //站点统计(包含测试)
    public static final String ASSESS_DETAIL = "cwi://assessDetail";        //测试评估
    public static final String REPORT_DETAIL = "cwi://reportDetail";        //报告详情


    // 健康评估模块
    public static final String HEALTH_ASSESSMENT_MAIN = "mjk://evaluate"; //健康评估主页
    // 健康评估模块H5
    public static final String HEALTH_ASSESSMENT = "cwi://health-assessment-home";            //健康评测


    // 睡眠模块
    public static final String SLEEP_MAIN = "cwi://sleep-home"; // 睡眠主页
    public static final String SLEEP_HISTORY = "mjk://sleepHistory";           //睡眠记录
    public static final String SLEEP_MANUALINPUT = "sleepManual";            //手动睡眠
    public static final String SLEEP_REPORT = "mjk://sleep_report";            //睡眠报告
    public static final String SlEEP_MORE = "mjk://sleepMore";                //睡眠查看更多


    //登录
    public static final String SIGN_IN_MAIN = "mjk://login";                //登录主页


    public static final String OPENPDF = "mjk://openPDF";                    //PDF打开
    public static final String APPMAIN = "cwi://homePage";

    // 血压监测H5
    public static final String MP_BP = "cwi://bp-data";
    // 血糖监测H5
    public static final String MP_BG = "cwi://bg-data";
    // 体重监测H5
    public static final String MP_WEIGHT = "cwi://weight-data";
    // 脂肪称监测H5
    public static final String MP_FAT = "cwi://body-fat-data";
    // 运动录入
    public static final String MP_SPORT_MAIN = "cwi://sport-data";
    //睡眠录入
    public static final String MP_SLEEP_MAIN = "cwi://sleep-data";

    //心率检测
    public static final String MP_HEART = "cwi://heart-rate-data";
    //体温检测
    public static final String MP_TEMPERATURE = "cwi://body-temperature-data";
    //运动GPS
    public static final String SPORT_GPS = "cwi://sport-record";


    //压力管理
    public static final String PRESSURE_MAIN = "cwi://pressure-home";
    //冥想
    public static final String PRESSURE_SPRING_HOME = "cwi://pressure-spring-water";
    public static final String PRESSURE_NATURESOUNDS_HOME = "cwi://pressure-nature-sounds";
    public static final String PRESSURE_BREATH_HOME = "cwi://pressure-breathing";
    //+ 主页
    public static final String PLUS_MODULE_MAIN = "mjk://plusModuleMain";

    //分维度的健康数据主页
    public static final String MIAO_PLUS_MAIN = "cwi://health-data";
    // 运动消耗
    public static final String SPORT_POWER_CONSUMPTION = "mjk://sport_power_consumption";

    public static final String DIET_MAIN = "cwi://diet-home";
    public static final String DIET_BREAKFEST = "cwi://diet-breakfast";
    public static final String DIET_LAUNCH = "cwi://diet-lunch";
    public static final String DIET_DINNER = "cwi://diet-dinner";
    public static final String DIET_EXTRA = "cwi://diet-extra";

    // 商城
    public static final String STORE_LIST = "cwi://storeList";
    public static final String STORE_DETAIL = "cwi://storeDetail";
    public static final String STORE_ORDER = "cwi://order";

    // 已测药品
    public static final String SELF_TESTING_MEDICATION = "mjk://drugTest";
    // 消息中心
    public static final String MESSAGE_CENTER = "cwi://information-center-home";

    public static final String REGISTERED_SERVICE = "mjk://registerService";    //医师服务-建档
}
