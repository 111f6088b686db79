/*
 * Outcomes of one thermometer connection, as reported by TempConnectorManager.
 */
package com.torvolio.temp.connector.interfaces;

public interface ConnectStatusListener {

    void onConnectSuccess();

    void onConnectFaild();

    void onDisconnect();
}
