package cn.priravex.sleep.bean.home;

/**
 * Response of the bedtime-status query. The status stays as the server's raw string and is null
 * until set.
 */
public class SleepStateBean {


    /**
     * bedtime_status : 0
     * not defined 未设置
     * <p>
     * un restrict 不限制
     * <p>
     * quiet environment 环境安静
     * <p>
     * stay up late 熬夜（不建议设为默认值）
     * <p>
     * light sleep 浅睡
     */


    private String bedtime_status;//睡眠状态

    public String getBedtime_status() {
        return bedtime_status;
    }

    public void setBedtime_status(String bedtime_status) {
        this.bedtime_status = bedtime_status;
    }
}
