/*
 * Callback contract for an origin-data read: each Spo2hOriginData arrives through
 * onSpo2hOriginListener, and progress arrives either as a float or as day, date and package
 * counts. onReadOriginComplete takes no arguments.
 */
package com.evmero.protocol.listener.data;

import java.util.*;
import com.evmero.protocol.model.*;
import com.evmero.protocol.model.datas.*;
import com.evmero.protocol.model.settings.*;
import com.evmero.protocol.model.enums.*;

import com.evmero.protocol.listener.base.IListener;

public interface ISpo2hOriginDataListener extends IListener {
    void onReadOriginComplete();
    void onReadOriginProgress(float progress);
    void onSpo2hOriginListener(Spo2hOriginData spo2hOriginData);
    void onReadOriginProgressDetail(int day, String date, int allPackage, int currentPackage);
}
