/*
 * Result of readStepsTarget: three ints, gmtTime, stepBeijinTimezone and stepCurrentTimezone, each
 * 0 until set.
 */
package com.alvalin.protocal.model.health;

public class StepsInfo {
    private int gmtTime;

    public int getGmtTime() {
        return gmtTime;
    }

    /**
     * Plain setters with no checks, so any int is stored exactly as given.
     */
    public void setGmtTime(int gmtTime) {
        this.gmtTime = gmtTime;
    }

    private int stepBeijinTimezone;

    public int getStepBeijinTimezone() {
        return stepBeijinTimezone;
    }

    public void setStepBeijinTimezone(int stepBeijinTimezone) {
        this.stepBeijinTimezone = stepBeijinTimezone;
    }

    private int stepCurrentTimezone;

    public int getStepCurrentTimezone() {
        return stepCurrentTimezone;
    }

    public void setStepCurrentTimezone(int stepCurrentTimezone) {
        this.stepCurrentTimezone = stepCurrentTimezone;
    }

}
