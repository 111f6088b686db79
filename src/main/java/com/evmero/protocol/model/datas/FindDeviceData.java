/*
 * Mutable holder for a single FDStatus from FindDeviceOperater. It has no constructor of its own,
 * so status is null until setStatus is called.
 */
package com.evmero.protocol.model.datas;

import com.evmero.protocol.operate.FindDeviceOperater.FDStatus;

import java.util.*;
import com.evmero.protocol.model.*;
import com.evmero.protocol.model.datas.*;
import com.evmero.protocol.model.settings.*;
import com.evmero.protocol.model.enums.*;

public class FindDeviceData {
    private FDStatus status;

    public FDStatus getStatus() {
        return status;
    }

    public void setStatus(FDStatus status) {
        this.status = status;
    }

}
