/*
 * TempConnectorManager calls only receiveCurrentTemp, passing degrees Celsius rounded to 0.01.
 */
package com.torvolio.temp.connector.interfaces;

/**
 * What the thermometer reports while connected.
 */
public interface DataListener {

    void receiveCurrentTemp(float currentTemp);

    void receiveBattery(Integer battery);

    void receiveCharge(boolean isCharge);

    void receiveSerial(String serial);

    void receiveHardVersion(String hardVersion);
}
