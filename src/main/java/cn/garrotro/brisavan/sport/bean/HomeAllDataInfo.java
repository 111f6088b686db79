/*
 * Aggregate that groups eight separate per-category summaries into one object: sport, sleep, blood
 * pressure, blood glucose, temperature, weight, heart and blood oxygen, each behind its own getter
 * and setter. The slots are independent, so setting one leaves the others untouched. None of them
 * is created here, so every getter returns null until its setter has been called. Callers must
 * check each slot for null before using it.
 */
package cn.garrotro.brisavan.sport.bean;

public class HomeAllDataInfo {

    /**
     * Each slot keeps the object it was given by reference, so later changes to that object are
     * visible through the getter.
     */
    private HomeSportInfo homeSportInfo;

    private HomeSleepInfo homeSleepInfo;

    private HomeBloodPressInfo homeBloodPressInfo;

    private HomeBloodGlucose homeBloodGlucose;

    private HomeTemperatureInfo homeTemperatureInfo;

    private HomeWeightInfo homeWeightInfo;

    private HomeHeartInfo homeHeartInfo;

    private HomeBloodOxygenInfo homeBloodOxygenInfo;

    public HomeSportInfo getHomeSportInfo() {
        return homeSportInfo;
    }

    public void setHomeSportInfo(HomeSportInfo homeSportInfo) {
        this.homeSportInfo = homeSportInfo;
    }

    public HomeSleepInfo getHomeSleepInfo() {
        return homeSleepInfo;
    }

    public void setHomeSleepInfo(HomeSleepInfo homeSleepInfo) {
        this.homeSleepInfo = homeSleepInfo;
    }

    public HomeBloodPressInfo getHomeBloodPressInfo() {
        return homeBloodPressInfo;
    }

    public void setHomeBloodPressInfo(HomeBloodPressInfo homeBloodPressInfo) {
        this.homeBloodPressInfo = homeBloodPressInfo;
    }

    public HomeBloodGlucose getHomeBloodGlucose() {
        return homeBloodGlucose;
    }

    public void setHomeBloodGlucose(HomeBloodGlucose homeBloodGlucose) {
        this.homeBloodGlucose = homeBloodGlucose;
    }

    public HomeTemperatureInfo getHomeTemperatureInfo() {
        return homeTemperatureInfo;
    }

    public void setHomeTemperatureInfo(HomeTemperatureInfo homeTemperatureInfo) {
        this.homeTemperatureInfo = homeTemperatureInfo;
    }

    public HomeWeightInfo getHomeWeightInfo() {
        return homeWeightInfo;
    }

    public void setHomeWeightInfo(HomeWeightInfo homeWeightInfo) {
        this.homeWeightInfo = homeWeightInfo;
    }

    public HomeHeartInfo getHomeHeartInfo() {
        return homeHeartInfo;
    }

    public void setHomeHeartInfo(HomeHeartInfo homeHeartInfo) {
        this.homeHeartInfo = homeHeartInfo;
    }

    public HomeBloodOxygenInfo getHomeBloodOxygenInfo() {
        return homeBloodOxygenInfo;
    }

    public void setHomeBloodOxygenInfo(HomeBloodOxygenInfo homeBloodOxygenInfo) {
        this.homeBloodOxygenInfo = homeBloodOxygenInfo;
    }
}
