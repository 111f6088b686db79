/*
 * Mutable holder with no constructor of its own, holding two TimeData values (drinkStartTime and
 * drinkWakeupTime), a boolean drinkAllergy and an int drinkLevel. Until they are set, both
 * TimeData fields are null, drinkAllergy is false and drinkLevel is 0.
 */
package com.evmero.protocol.model.datas;

import java.util.*;
import com.evmero.protocol.model.*;
import com.evmero.protocol.model.datas.*;
import com.evmero.protocol.model.settings.*;
import com.evmero.protocol.model.enums.*;

public class DrinkData {
    private TimeData drinkStartTime;

    public TimeData getDrinkStartTime() {
        return drinkStartTime;
    }

    public void setDrinkStartTime(TimeData drinkStartTime) {
        this.drinkStartTime = drinkStartTime;
    }

    private boolean drinkAllergy;

    public boolean getDrinkAllergy() {
        return drinkAllergy;
    }

    public void setDrinkAllergy(boolean drinkAllergy) {
        this.drinkAllergy = drinkAllergy;
    }

    private int drinkLevel;

    public int getDrinkLevel() {
        return drinkLevel;
    }

    public void setDrinkLevel(int drinkLevel) {
        this.drinkLevel = drinkLevel;
    }

    /**
     * Stores the given TimeData reference itself rather than a copy, and null is accepted.
     */
    private TimeData drinkWakeupTime;

    public TimeData getDrinkWakeupTime() {
        return drinkWakeupTime;
    }

    public void setDrinkWakeupTime(TimeData drinkWakeupTime) {
        this.drinkWakeupTime = drinkWakeupTime;
    }

}
