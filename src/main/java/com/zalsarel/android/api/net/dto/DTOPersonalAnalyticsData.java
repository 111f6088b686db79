/*
 * Holds the analysis of one weighing as WeightStateListener.onWeightCompleted delivers it. It
 * includes the scale mode the weighing ran in, a flag, and the body figures. All values are stored
 * through plain getters and setters and nothing is derived here. Unset primitive figures read as
 * 0.
 */
package com.zalsarel.android.api.net.dto;

import com.zalsarel.lib.core.BleScannerJB.ScaleMode;

/**
 * The cloud's analysis of one weighing: weight (g), basal metabolism (kcal), body fat %, BMI,
 * bone, muscle and water; the fetal-weight error only in safe (pregnancy) mode.
 */
public class DTOPersonalAnalyticsData extends BaseObject {
    private static final long serialVersionUID = 1L;

    /**
     * The mode of the scale during this weighing; it is the same ScaleMode type that onIdle
     * reports.
     */
    private ScaleMode scaleMode;
    private boolean scaleImpFlag;
    /**
     * Boxed, so it stays null whenever the answer carries no fetal-weight error.
     */
    private Double fetalWeightError;
    private double weight;
    private double basalMetabolism;
    private double bfp;
    private double bmi;
    private double bodyBone;
    private double bodyMuscle;
    private double bodyWater;

    public ScaleMode getScaleMode() {
        return scaleMode;
    }

    public void setScaleMode(ScaleMode scaleMode) {
        this.scaleMode = scaleMode;
    }

    public boolean isScaleImpFlag() {
        return scaleImpFlag;
    }

    public void setScaleImpFlag(boolean scaleImpFlag) {
        this.scaleImpFlag = scaleImpFlag;
    }

    public Double getFetalWeightError() {
        return fetalWeightError;
    }

    public void setFetalWeightError(Double fetalWeightError) {
        this.fetalWeightError = fetalWeightError;
    }

    public double getWeight() {
        return weight;
    }

    public void setWeight(double weight) {
        this.weight = weight;
    }

    public double getBasalMetabolism() {
        return basalMetabolism;
    }

    public void setBasalMetabolism(double basalMetabolism) {
        this.basalMetabolism = basalMetabolism;
    }

    public double getBfp() {
        return bfp;
    }

    public void setBfp(double bfp) {
        this.bfp = bfp;
    }

    public double getBmi() {
        return bmi;
    }

    public void setBmi(double bmi) {
        this.bmi = bmi;
    }

    public double getBodyBone() {
        return bodyBone;
    }

    public void setBodyBone(double bodyBone) {
        this.bodyBone = bodyBone;
    }

    public double getBodyMuscle() {
        return bodyMuscle;
    }

    public void setBodyMuscle(double bodyMuscle) {
        this.bodyMuscle = bodyMuscle;
    }

    public double getBodyWater() {
        return bodyWater;
    }

    public void setBodyWater(double bodyWater) {
        this.bodyWater = bodyWater;
    }
}
