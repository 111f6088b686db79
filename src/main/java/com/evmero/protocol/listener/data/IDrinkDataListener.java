/*
 * A per-item callback passing a byte with a DrinkData, plus a separate callback with no arguments
 * for completion.
 */
package com.evmero.protocol.listener.data;

import java.util.*;
import com.evmero.protocol.model.*;
import com.evmero.protocol.model.datas.*;
import com.evmero.protocol.model.settings.*;
import com.evmero.protocol.model.enums.*;

import com.evmero.protocol.listener.base.IListener;

public interface IDrinkDataListener extends IListener {
    void onDrinkDataChange(byte arg0, DrinkData arg1);
    void onReadDrinkComplete();
}
