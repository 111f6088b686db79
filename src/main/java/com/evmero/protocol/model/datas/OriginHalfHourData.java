/*
 * Groups three lists of half-hour records (rate, sport and Bp types) with one int step count. The
 * constructor and setters store the caller's list objects themselves, and the getters hand back
 * those same objects. A later change to a list made outside this class therefore shows through the
 * getters.
 */
package com.evmero.protocol.model.datas;

import java.util.*;
import com.evmero.protocol.model.*;
import com.evmero.protocol.model.datas.*;
import com.evmero.protocol.model.settings.*;
import com.evmero.protocol.model.enums.*;

public class OriginHalfHourData {
    public OriginHalfHourData() {
    }

    /**
     * Fills all four fields at once. The no-argument constructor leaves the lists null and allStep
     * 0 until their setters run.
     */
    public OriginHalfHourData(List<HalfHourRateData> halfHourRateDatas, List<HalfHourSportData> halfHourSportDatas, List<HalfHourBpData> halfHourBps, int allStep) {
        this.halfHourRateDatas = halfHourRateDatas;
        this.halfHourSportDatas = halfHourSportDatas;
        this.halfHourBps = halfHourBps;
        this.allStep = allStep;
    }

    private List<HalfHourRateData> halfHourRateDatas;

    public List<HalfHourRateData> getHalfHourRateDatas() {
        return halfHourRateDatas;
    }

    public void setHalfHourRateDatas(List<HalfHourRateData> halfHourRateDatas) {
        this.halfHourRateDatas = halfHourRateDatas;
    }

    private List<HalfHourSportData> halfHourSportDatas;

    public List<HalfHourSportData> getHalfHourSportDatas() {
        return halfHourSportDatas;
    }

    public void setHalfHourSportDatas(List<HalfHourSportData> halfHourSportDatas) {
        this.halfHourSportDatas = halfHourSportDatas;
    }

    private List<HalfHourBpData> halfHourBps;

    public List<HalfHourBpData> getHalfHourBps() {
        return halfHourBps;
    }

    public void setHalfHourBps(List<HalfHourBpData> halfHourBps) {
        this.halfHourBps = halfHourBps;
    }

    /**
     * Set only from outside. No code here derives it from the sport list or checks it against that
     * list.
     */
    private int allStep;

    public int getAllStep() {
        return allStep;
    }

    public void setAllStep(int allStep) {
        this.allStep = allStep;
    }

}
