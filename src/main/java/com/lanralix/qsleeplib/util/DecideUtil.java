/*
 * Static range checks that mark a sleep measurement as inside or outside a target band. Most
 * checks take a single value, while the first two pick the band from age brackets; every bound is
 * inclusive except in decideWakeDream.
 */
package com.lanralix.qsleeplib.util;

public class DecideUtil {

    /**
     * Age brackets are tested in order, so each branch covers the ages above the previous limit.
     * For example, age 30 with hour 23 gives true, and age 30 with hour 0 gives false.
     */
    public static boolean decideStartSleepTime(int age, int hour) {
        boolean decide = false;
        if (age <= 6) {
            // 学龄前(0~6岁)
            decide = hour >= 20 && hour <= 21;
        } else if (age <= 17) {
            // 学龄儿童与青少年(7~17岁)
            decide = hour >= 21 && hour <= 22;
        } else if (age <= 40) {
            // 青年(18~40岁)
            decide = hour >= 21 && hour <= 23;
        } else if (age <= 65) {
            // 中年(41~65岁)
            decide = hour >= 21 && hour <= 23;
        } else {
            // 老年(66岁~)
            decide = hour >= 21 && hour <= 22;
        }
        return decide;
    }

    /**
     * For example, age 15 with hour 9 falls in the 7–20 bracket and gives true, while age 70 with
     * hour 7 gives false.
     */
    public static boolean decideSleepDuration(int age, int hour) {
        boolean decide = false;
        if (age <= 6) {
            // 学龄前(0~6岁)
            decide = hour >= 11 && hour <= 14;
        } else if (age <= 20) {
            // 学龄与青少年+青年(7~20岁)
            decide = hour >= 8 && hour <= 10;
        } else if (age <= 65) {
            // 中年(21~65岁)
            decide = hour >= 7 && hour <= 9;
        } else {
            // 老年(66岁~)
            decide = hour >= 5 && hour <= 6;
        }
        return decide;
    }

    public static boolean decideStartSleepDuration(int startSleepDuration){
        // Inclusive range: 600 and 1200 both pass, and 1201 fails.
        return startSleepDuration >= 600 && startSleepDuration <= 1200;
    }

    public static boolean decideDeepSleep(int deepScale) {
        return deepScale >= 24 && deepScale <= 30;
    }

    public static boolean decideLightSleep(int lightScale) {
        return lightScale >= 40 && lightScale <= 50;
    }

    public static boolean decideWakeDream(int wakeScale) {
        // A strict bound, so 24 passes and 25 fails.
        return wakeScale < 25;
    }

    public static boolean decideBodyMovement(int decideBodyMovement){
        return decideBodyMovement <= 10;
    }
}
