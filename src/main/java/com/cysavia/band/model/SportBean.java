/*
 * Sport figures delivered through IBandService.ICTBandSportListener. Boxed types mean a field can
 * be null when unset, so unboxing needs a null check.
 */
package com.cysavia.band.model;

public class SportBean {
    private Double calorie;

    public Double getCalorie() {
        return calorie;
    }

    public void setCalorie(Double calorie) {
        this.calorie = calorie;
    }

    private Integer crtSteps;

    public Integer getCrtSteps() {
        return crtSteps;
    }

    public void setCrtSteps(Integer crtSteps) {
        this.crtSteps = crtSteps;
    }

    private Integer distance;

    public Integer getDistance() {
        return distance;
    }

    public void setDistance(Integer distance) {
        this.distance = distance;
    }

}
