/*
 * Declares one day's summary as seven int properties, from step_sum to step_freq, each read and
 * written through a getter/setter pair.
 */
package cn.jalvovio.lib.model;

/**
 * Data model of the device SDK (implemented by cn.jalvovio.core.lib.model.ElderDailyPaperImpl).
 */
public interface ElderDailyPaperBean extends DataBean {

    int getStep_sum();

    void setStep_sum(int step_sum);

    int getSit_long();

    void setSit_long(int sit_long);

    int getLiveness();

    void setLiveness(int liveness);

    int getPoint_today();

    void setPoint_today(int point_today);

    int getSleep_time();

    void setSleep_time(int sleep_time);

    int getValid_wear();

    void setValid_wear(int valid_wear);

    int getStep_freq();

    void setStep_freq(int step_freq);
}
