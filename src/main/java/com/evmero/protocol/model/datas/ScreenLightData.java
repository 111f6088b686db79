/*
 * Pairs an EScreenLight result with a ScreenSetting. Both are null under the no-argument
 * constructor and hold whatever objects are passed in.
 */
package com.evmero.protocol.model.datas;

import java.util.*;
import com.evmero.protocol.model.*;
import com.evmero.protocol.model.datas.*;
import com.evmero.protocol.model.settings.*;
import com.evmero.protocol.model.enums.*;

public class ScreenLightData {
    public ScreenLightData() {
    }

    /**
     * Keeps the given ScreenSetting object itself, so later changes made to that object are seen
     * through getScreenSetting.
     */
    public ScreenLightData(EScreenLight status, ScreenSetting screenSetting) {
        this.status = status;
        this.screenSetting = screenSetting;
    }

    private EScreenLight status;

    public EScreenLight getStatus() {
        return status;
    }

    public void setStatus(EScreenLight status) {
        this.status = status;
    }

    private ScreenSetting screenSetting;

    public ScreenSetting getScreenSetting() {
        return screenSetting;
    }

    public void setScreenSetting(ScreenSetting screenSetting) {
        this.screenSetting = screenSetting;
    }

}
