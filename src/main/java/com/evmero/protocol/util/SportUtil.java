package com.evmero.protocol.util;

import java.math.BigDecimal;

/**
 * Distance and calories from steps and height.
 */
public class SportUtil {

    /** Distance in km: steps times a stride of 0.415 of the height (cm). */
    public static double getDistance3(int step, int height) {
        double strideM = height * 0.415 / 100.0;
        return getPositionDouble(step * strideM / 1000.0, 3);
    }

    /**
     * Calories in kcal: about 0.04 kcal a step at 170 cm, scaled by height; with the new step
     * model, 55 kcal a km of distance. Rounded to one decimal.
     */
    public static double getKcal1(int step, int height, boolean isCalcStepNew) {
        double kcal;
        if (isCalcStepNew) {
            kcal = getDistance3(step, height) * 55;
        } else {
            kcal = step * 0.04 * height / 170.0;
        }
        return getPositionDouble(kcal, 1);
    }

    /** The value rounded half up to the given decimals. */
    public static double getPositionDouble(double value, int position) {
        return BigDecimal.valueOf(value).setScale(position, BigDecimal.ROUND_HALF_UP).doubleValue();
    }
}
