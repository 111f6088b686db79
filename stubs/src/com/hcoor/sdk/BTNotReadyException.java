// Stand-in for the hcoor (Ubunta) body-scale SDK (not served by any registry): a scan finds the scales the
// host presents (standin.StandInDevices); a connected scale, once told its user, reports its readings: a
// Float as a settled weight, a BodyInfo as the weighing's body composition.
package com.hcoor.sdk;

public class BTNotReadyException extends Exception {

    public BTNotReadyException(String message) {
        super(message);
    }
}
