/*
 * Gathers the ECG card's reading callbacks in one abstract class whose methods do nothing by
 * default. Receivers subclass it and hand the instance to EcgCardManager.setDataListener, which
 * stores it per card.
 */
package com.torvolio.ecgcard.connector.callback;

import com.torvolio.ecgcard.algorithm.bean.RealECGData;

import java.util.List;

/**
 * What the ECG card reports while connected (empty defaults; override what is needed).
 */
public abstract class DataListener {

    public void receiveTouchMode(int mode) {
    }

    public void receiveEcgFilterData(RealECGData ecgData, int index) {
    }

    public void receiverHeartRate(int heart) {
    }

    public void receiveEcgSourceData(List<Float> data) {
    }

    public void signalInterference(int strength) {
    }

    public void receiveBFR(Integer bfr) {
    }

    public void receiveBattery(Integer battery) {
    }

    public void receiveSerial(String serial) {
    }

    public void receiveHardVersion(String hardVersion) {
    }
}
