/*
 * Declares the getter and setter contract for an ECG record on top of DataBean, covering the
 * recording window, the user's body and demographic figures, device identity and data source,
 * chart settings such as paper speed and sensitivity, average heart rate and an image URL.
 */
package cn.jalvovio.lib.model;

public interface ECGBean extends DataBean {

    long getBegin_time();

    void setBegin_time(long begin_time);

    long getEnd_time();

    void setEnd_time(long end_time);

    int getAge();

    void setAge(int age);

    int getSensitivity();

    void setSensitivity(int sensitivity);

    String getDevice_no();

    void setDevice_no(String device_no);

    void setGender(int gender);

    int getGender();

    int getPaper_speed();

    void setPaper_speed(int paper_speed);

    /**
     * 平均心率
     *
     * @return
     */
    int getAvg_hr();

    void setAvg_hr(int avg_hr);

    /***
     * 用户身高
     *
     * @return
     */
    int getHeight();

    void setHeight(int height);

    int getWeight();

    void setWeight(int weight);

    String getData_source();

    void setData_source(String data_source);

    String getDevice_sn();

    void setDevice_sn(String device_sn);

    String getEcg_img_url();

    void setEcg_img_url(String ecg_img_url);
}
