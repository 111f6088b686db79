/*
 * Holds a day's weather text plus separate int weather codes for daytime and nighttime;
 * implementing Serializable lets it be put in a Bundle or Intent extra or pass through other Java
 * serialization.
 */
package cn.priravex.bean;

import java.io.Serializable;

public class TodayWeatherImgBean implements Serializable {

    //白天天气代码
    private int daytime;
    //夜间天气代码
    private int nighttime;
    //天气
    private String weather;

    public int getNighttime() {
        return nighttime;
    }

    public void setNighttime(int nighttime) {
        this.nighttime = nighttime;
    }

    public int getDaytime() {
        return daytime;
    }

    public void setDaytime(int daytime) {
        this.daytime = daytime;
    }
    public String getWeather() {
        return weather;
    }

    public void setWeather(String weather) {
        this.weather = weather;
    }
}
