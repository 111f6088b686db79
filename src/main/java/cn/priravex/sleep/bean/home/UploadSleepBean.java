/*
 * Holds one sleep record for upload as plain string properties with getters and setters, and does
 * no conversion or checking of its own. Its field names match the form keys listed for the single
 * upload request. If the bean is turned into request fields by name, renaming a field, including
 * lihgt_sleep, changes the key the server receives. Durations are held as strings, so callers must
 * format numbers before setting them.
 */
package cn.priravex.sleep.bean.home;

public class UploadSleepBean {

    private String date_time;//日期
    private String start_at;//开始时间
    private String end_at;//结束时间
    private String fall_sleep;//入睡时长 单位分钟
    private String lihgt_sleep;//浅睡时长 单位分钟
    private String wake_dream;//深睡时长 单位分钟
    private String bedtime_status;//睡眠状态
    private String duration;//睡眠时间长度 单位分钟
    private String effect_duration;//有效睡眠时长 单位分钟
    /**
     * The upload documentation lists 1 as the data source code for the single upload, and codes 1
     * to 3 for the batch upload.
     */
    private String data_source;
    private String device_sn;//设备序列号
    private String device_no;//绑定伏健人体红外设备编号
    /**
     * This stays a String even though it carries 1 or 0, so callers set "1" or "0" rather than an
     * int.
     */
    private String dream_status;//梦话状态  1 有梦话 0 没有梦话
    private String turn_over_times;//次数 mobvoi
    private String somniloquy_monitor;//梦话原声文件  mobvoi

    public String getStart_at() {
        return start_at;
    }

    public void setStart_at(String start_at) {
        this.start_at = start_at;
    }

    public String getEnd_at() {
        return end_at;
    }

    public void setEnd_at(String end_at) {
        this.end_at = end_at;
    }

    public String getDate_time() {
        return date_time;
    }

    public void setDate_time(String date_time) {
        this.date_time = date_time;
    }

    public String getDevice_sn() {
        return device_sn;
    }

    public void setDevice_sn(String device_sn) {
        this.device_sn = device_sn;
    }

    public String getDevice_no() {
        return device_no;
    }

    public void setDevice_no(String device_no) {
        this.device_no = device_no;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getEffect_duration() {
        return effect_duration;
    }

    public void setEffect_duration(String effect_duration) {
        this.effect_duration = effect_duration;
    }

    public String getData_source() {
        return data_source;
    }

    public void setData_source(String data_source) {
        this.data_source = data_source;
    }

    public String getFall_sleep() {
        return fall_sleep;
    }

    public void setFall_sleep(String fall_sleep) {
        this.fall_sleep = fall_sleep;
    }

    public String getLihgt_sleep() {
        return lihgt_sleep;
    }

    public void setLihgt_sleep(String lihgt_sleep) {
        this.lihgt_sleep = lihgt_sleep;
    }

    public String getWake_dream() {
        return wake_dream;
    }

    public void setWake_dream(String wake_dream) {
        this.wake_dream = wake_dream;
    }

    public String getBedtime_status() {
        return bedtime_status;
    }

    public void setBedtime_status(String bedtime_status) {
        this.bedtime_status = bedtime_status;
    }

    public String getDream_status() {
        return dream_status;
    }

    public void setDream_status(String dream_status) {
        this.dream_status = dream_status;
    }

    public String getTurn_over_times() {
        return turn_over_times;
    }

    public void setTurn_over_times(String turn_over_times) {
        this.turn_over_times = turn_over_times;
    }

    public String getSomniloquy_monitor() {
        return somniloquy_monitor;
    }

    public void setSomniloquy_monitor(String somniloquy_monitor) {
        this.somniloquy_monitor = somniloquy_monitor;
    }
}
