/*
 * Holds the GATT service and characteristic UUIDs that the rest of the BLE code uses, as
 * process-wide static state. Four parallel arrays list one set per supported device profile, and
 * the same index picks the service, write, read and notify UUIDs together. config picks that
 * index, either forced through forceType or found by probing the connected device, and then
 * overwrites the current set. The getters only reflect a device after config has run on its
 * connection; until then they return the first set, and afterwards they keep the last configured
 * set.
 */
package com.alvalin.blecore.common;

import com.alvalin.blecore.gatt.GattConnection;
import com.alvalin.protocal.utils.Logger;

import java.util.UUID;

public class UUIDStorage {
    private static final String GOER_BAND_SERVICE_UUID = "0783b03e-8535-b5a0-7140-a304d2495cb7";
    private static final String GOER_TX_CHAR_UUID      = "0783b03e-8535-b5a0-7140-a304d2495cb8";
    private static final String GOER_RX_CHAR_UUID      = "0783b03e-8535-b5a0-7140-a304d2495cba";


    /**
     * -1 means no forced set, so config probes the device; forceType changes it.
     */
    private static int type = -1;
    private static String LANJING_UUID_SERVICE = "e0262760-08c2-11e1-9073-0e8ac72e1980";
    private static String LANJING_UUID_RX_TX = "e0262760-08c2-11e1-9073-0e8ac72e1981";//read与write一样
    private static String LANJING_UUID_NOTIFY = "e0262760-08c2-11e1-9073-0e8ac72e1982";

    private static String BOHAI_UUID_SERVICE = "000018A0-0000-1000-8000-00805F9B34FB";
    private static String BOHAI_UUID_RX_TX = "00002AA0-0000-1000-8000-00805F9B34FB";//read与write一样
    private static String BOHAI_UUID_NOTIFY = "00002AA1-0000-1000-8000-00805F9B34FB";
    
	//ATT AMOTA
    private static String ATT_UUID_AMOTA_SERVICE = "00002760-08c2-11e1-9073-0e8ac72e1001";
    private static String ATT_UUID_AMOTA_RX_TX = "00002760-08c2-11e1-9073-0e8ac72e0001";//read与write一样
    private static String ATT_UUID_AMOTA_NOTIFY = "00002760-08c2-11e1-9073-0e8ac72e0002";
    
    /**
     * Defaults to the first set so the getters return usable values before any config call.
     */
    private static UUID mServiceUUID = UUID.fromString(LANJING_UUID_SERVICE);
    private static UUID mWriteUUID = UUID.fromString(LANJING_UUID_RX_TX);
    private static UUID mReadUUID = UUID.fromString(LANJING_UUID_RX_TX);
    private static UUID mNotiUUID = UUID.fromString(LANJING_UUID_NOTIFY);
    
    /**
     * The order of entries matters: config scans in this order and the first service found wins,
     * and the other three arrays must stay aligned with it by index.
     */
    private static UUID[] seriveUUIDs = {
    	UUID.fromString(LANJING_UUID_SERVICE),
        UUID.fromString(GOER_BAND_SERVICE_UUID),
    	UUID.fromString(BOHAI_UUID_SERVICE),
    	UUID.fromString(ATT_UUID_AMOTA_SERVICE),
    };
    
    private static UUID[] writeUUIDs = {
    	UUID.fromString(LANJING_UUID_RX_TX),
        UUID.fromString(GOER_RX_CHAR_UUID),
    	UUID.fromString(BOHAI_UUID_RX_TX),
    	UUID.fromString(ATT_UUID_AMOTA_RX_TX),
    };
    
    private static UUID[] readUUIDs = {
    	UUID.fromString(LANJING_UUID_RX_TX),
        UUID.fromString(GOER_TX_CHAR_UUID),
    	UUID.fromString(BOHAI_UUID_RX_TX),
    	UUID.fromString(ATT_UUID_AMOTA_RX_TX),
    };
    
    private static UUID[] notiUUIDs = {
	UUID.fromString(LANJING_UUID_NOTIFY),
        UUID.fromString(GOER_TX_CHAR_UUID),
	UUID.fromString(BOHAI_UUID_NOTIFY),
	UUID.fromString(ATT_UUID_AMOTA_NOTIFY),
    };
    
	public static UUID getSerice() {
		return mServiceUUID;
	}

	public static void forceType(int type) {
		UUIDStorage.type = type;
	}

	public static void config(GattConnection connection) {
		// falls back to the first UUID set when no known service is found
		int index = 0;

		// Forced type 0 selects index 0 and type 1 selects index 2; any other value falls through
		// to probing.
		if (type == 0) {
			index = 0;
			Logger.e("UUIDStorage", "force uuid index " + index);
		} else if (type == 1) {
			index = 2;
			Logger.e("UUIDStorage", "force uuid index " + index);
		} else {

			for (int i = 0; i < seriveUUIDs.length; ++i) {
				// For example, a device exposing the services at index 1 and 3 gets index 1.
				if (connection.hasGattService(seriveUUIDs[i])) {
					index = i;
					Logger.e("UUIDStorage", "get uuid index " + index);
					break;
				}
			}
		}
		
		if (index < 0 || index >= seriveUUIDs.length) {
			Logger.e("UUIDStorage", "invalid uuid index");
			return;
		}
		mServiceUUID = seriveUUIDs[index];
		mWriteUUID = writeUUIDs[index];
		mReadUUID = readUUIDs[index];
		mNotiUUID = notiUUIDs[index];
	}
    
	public static UUID getWriteCharUUID() {
		return mWriteUUID;
	}
	
	public static UUID getReadCharUUID() {
		return mReadUUID;
	}
	
	public static UUID getNotiCharUUID() {
		return mNotiUUID;
	}
	
}
