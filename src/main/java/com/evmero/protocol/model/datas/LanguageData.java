/*
 * Mutable holder pairing an ELanguage with an EOprateStauts. It has no constructor of its own, so
 * both start null until their setters run. Each setter stores its value as given, null included.
 */
package com.evmero.protocol.model.datas;

import java.util.*;
import com.evmero.protocol.model.*;
import com.evmero.protocol.model.datas.*;
import com.evmero.protocol.model.settings.*;
import com.evmero.protocol.model.enums.*;

public class LanguageData {
    private ELanguage language;

    public ELanguage getLanguage() {
        return language;
    }

    public void setLanguage(ELanguage language) {
        this.language = language;
    }

    private EOprateStauts stauts;

    public EOprateStauts getStauts() {
        return stauts;
    }

    public void setStauts(EOprateStauts stauts) {
        this.stauts = stauts;
    }

}
