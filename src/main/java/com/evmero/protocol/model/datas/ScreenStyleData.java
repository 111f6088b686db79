/*
 * Pairs an int screen style with an EScreenStyle result. They start as 0 and null until their
 * setters run, since there is no other constructor.
 */
package com.evmero.protocol.model.datas;

import java.util.*;
import com.evmero.protocol.model.*;
import com.evmero.protocol.model.datas.*;
import com.evmero.protocol.model.settings.*;
import com.evmero.protocol.model.enums.*;

public class ScreenStyleData {
    private int screenStyle;

    public int getScreenStyle() {
        return screenStyle;
    }

    public void setScreenStyle(int screenStyle) {
        this.screenStyle = screenStyle;
    }

    private EScreenStyle status;

    public EScreenStyle getStatus() {
        return status;
    }

    public void setStatus(EScreenStyle status) {
        this.status = status;
    }

}
