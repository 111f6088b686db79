// Stand-in for the Holtek body-fat library (com.holtek.libHTBodyfat, native code, not served by any registry): BMI is computed; the segment analysis of the maker is not available, so getBodyfatWithBasicInfo reports failure (non-zero) and the callers keep their values.
package com.holtek.libHTBodyfat;

/** Body data and the five impedances of an eight-electrode measurement. */
public class HTBodyBasicInfo {
    public int htSex;
    public int htHeightCm;
    public double htWeightKg;
    public int htAge;
    public int htZAllBodyImpedance;
    public int htZLeftArmImpedance;
    public int htZRightArmImpedance;
    public int htZLeftLegImpedance;
    public int htZRightLegImpedance;

    public HTBodyBasicInfo(int sex, int heightCm, double weightKg, int age) {
        this.htSex = sex;
        this.htHeightCm = heightCm;
        this.htWeightKg = weightKg;
        this.htAge = age;
    }
}
