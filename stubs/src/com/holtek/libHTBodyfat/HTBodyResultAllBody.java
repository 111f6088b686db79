// Stand-in for the Holtek body-fat library (com.holtek.libHTBodyfat, native code, not served by any registry): BMI is computed; the segment analysis of the maker is not available, so getBodyfatWithBasicInfo reports failure (non-zero) and the callers keep their values.
package com.holtek.libHTBodyfat;

public class HTBodyResultAllBody {
    public static final int ERROR_UNSUPPORTED = 1;

    public double htBMI;
    public int htBMR;
    public int htBodyAge;
    public double htVFAL;
    public double htBoneKg;
    public double htBodyfatPercentage;
    public double htBodyfatSubcut;
    public double htMusclePercentage;
    public double htProteinPercentage;
    public double htWaterPercentage;
    public double htBodyfatPercentageLeftArm;
    public double htBodyfatPercentageRightArm;
    public double htBodyfatPercentageLeftLeg;
    public double htBodyfatPercentageRightLeg;
    public double htBodyfatPercentageTrunk;
    public double htMuscleKgLeftArm;
    public double htMuscleKgRightArm;
    public double htMuscleKgLeftLeg;
    public double htMuscleKgRightLeg;
    public double htMuscleKgTrunk;

    /** Computes BMI; returns non-zero because the segment formulas are not available here. */
    public int getBodyfatWithBasicInfo(HTBodyBasicInfo info) {
        if (info.htHeightCm > 0) {
            double m = info.htHeightCm / 100.0;
            htBMI = Math.round(info.htWeightKg / (m * m) * 10) / 10.0;
        }
        return ERROR_UNSUPPORTED;
    }
}
