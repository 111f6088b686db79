/*
 * Carries a person's sex, height, weight, age and step aim as plain fields. They are filled either
 * all at once by the five-argument constructor or one by one through setters.
 */
package com.evmero.protocol.model.datas;

import java.util.*;
import com.evmero.protocol.model.*;
import com.evmero.protocol.model.datas.*;
import com.evmero.protocol.model.settings.*;
import com.evmero.protocol.model.enums.*;

public class PersonInfoData {
    public PersonInfoData() {
    }

    /**
     * The parameter order is sex, height, weight, age, step aim, which differs from the field
     * order below. Swapping two of the int arguments compiles without any error.
     */
    public PersonInfoData(ESex eSex, int height, int weight, int age, int stepAim) {
        this.eSex = eSex;
        this.height = height;
        this.weight = weight;
        this.age = age;
        this.stepAim = stepAim;
    }

    private int age;

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    /**
     * Stays null under the no-argument constructor until setESex runs. The accessors keep the
     * capital E: getESex and setESex.
     */
    private ESex eSex;

    public ESex getESex() {
        return eSex;
    }

    public void setESex(ESex eSex) {
        this.eSex = eSex;
    }

    private int height;

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    private int stepAim;

    public int getStepAim() {
        return stepAim;
    }

    public void setStepAim(int stepAim) {
        this.stepAim = stepAim;
    }

    private int weight;

    public int getWeight() {
        return weight;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }

}
