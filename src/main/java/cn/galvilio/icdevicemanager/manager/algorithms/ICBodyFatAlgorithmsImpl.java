/*
 * Computes body-composition figures (BMI, body fat, muscle, bone mass, BMR and others) from
 * weight, height, age, sex and impedance, and can recompute a whole ICWeightData reading for a
 * user. Each full overload passes enum ordinals to an ICAlgorithmManager static function, with a
 * second impedance of 0. Each short overload fills in ICBFATypeContainWater and ICPeopleTypeNormal
 * and delegates to its full overload. reCalcBodyFatWithWeightData fills in the passed reading and
 * picks one of four paths: BMI only, no change, a two-impedance ICAlgorithmManager path, or a
 * five-impedance Holtek HTBodyResultAllBody path. A single shared instance is created lazily under
 * a lock.
 */
package cn.galvilio.icdevicemanager.manager.algorithms;

import cn.galvilio.icdevicemanager.ICBodyFatAlgorithmsManager;
import cn.galvilio.icdevicemanager.common.ICAlgorithmManager;
import cn.galvilio.icdevicemanager.model.data.ICWeightData;
import cn.galvilio.icdevicemanager.model.device.ICUserInfo;
import cn.galvilio.icdevicemanager.model.other.ICConstant;

import com.holtek.libHTBodyfat.HTBodyBasicInfo;
import com.holtek.libHTBodyfat.HTBodyResultAllBody;

public class ICBodyFatAlgorithmsImpl implements ICBodyFatAlgorithmsManager {
    /**
     * Set on the first call to shared() and never cleared, so every later call returns this same
     * object.
     */
    private static ICBodyFatAlgorithmsImpl sharedInstance = null;
    /**
     * Object used only as the monitor that guards creation of sharedInstance in shared().
     */
    private static final Integer lock = 1;

    /**
     * The null check and the assignment both happen inside the synchronized block, so concurrent
     * first callers build only one instance; the read after the block returns whatever was
     * assigned under the lock.
     */
    public static ICBodyFatAlgorithmsImpl shared() {
        synchronized (lock) {
            if (sharedInstance == null) {
                ICBodyFatAlgorithmsImpl impl = new ICBodyFatAlgorithmsImpl();
                sharedInstance = impl;
            }
        }
        return sharedInstance;
    }

    @Override
    public double getBMI(double weight_kg, Integer height, ICConstant.ICBFAType bfaType, ICConstant.ICPeopleType peopleType) {
        // Enums are passed by ordinal, so reordering the constants of ICBFAType or ICPeopleType
        // changes the numbers the algorithm receives; a null bfaType or peopleType throws
        // NullPointerException here.
        double bmi = ICAlgorithmManager.getBMI(weight_kg, height, bfaType.ordinal(), peopleType.ordinal());
        return bmi;
    }

    @Override
    public double getBodyFatPercent(double weight_kg, Integer height, Integer age, Integer imp, ICConstant.ICSexType sex, ICConstant.ICBFAType bfaType, ICConstant.ICPeopleType peopleType) {
        // The second impedance argument is fixed at 0, so these single-impedance methods never use
        // a second reading; only reCalcBodyFatWithWeightData passes a real imp2.
        double bodyFatPercent = ICAlgorithmManager.getBodyFatPercent(imp, 0, sex.ordinal(), age, weight_kg, height, bfaType.ordinal(), peopleType.ordinal());
        return bodyFatPercent;
    }

    @Override
    public double getSubcutaneousFatPercent(double weight_kg, Integer height, Integer age, Integer imp, ICConstant.ICSexType sex, ICConstant.ICBFAType bfaType, ICConstant.ICPeopleType peopleType) {
        double subcutaneousFatPercent = ICAlgorithmManager.getSubcutaneousFatPercent(imp, 0, sex.ordinal(), age, weight_kg, height, bfaType.ordinal(), peopleType.ordinal());
        return subcutaneousFatPercent;
    }

    @Override
    public double getVisceralFat(double weight_kg, Integer height, Integer age, Integer imp, ICConstant.ICSexType sex, ICConstant.ICBFAType bfaType, ICConstant.ICPeopleType peopleType) {
        double visceralFat = ICAlgorithmManager.getVisceralFat(imp, 0, sex.ordinal(), age, weight_kg, height, bfaType.ordinal(), peopleType.ordinal());
        return visceralFat;
    }

    @Override
    public double getMusclePercent(double weight_kg, Integer height, Integer age, Integer imp, ICConstant.ICSexType sex, ICConstant.ICBFAType bfaType, ICConstant.ICPeopleType peopleType) {
        double musclePercent = ICAlgorithmManager.getMusclePercent(imp, 0, sex.ordinal(), age, weight_kg, height, bfaType.ordinal(), peopleType.ordinal());
        return musclePercent;
    }

    @Override
    public Integer getBMR(double weight_kg, Integer height, Integer age, Integer imp, ICConstant.ICSexType sex, ICConstant.ICBFAType bfaType, ICConstant.ICPeopleType peopleType) {
        // Unlike the percentage methods, BMR comes back as an Integer rather than a double.
        Integer bmr = ICAlgorithmManager.getBMR(imp, 0, sex.ordinal(), age, weight_kg, height, bfaType.ordinal(), peopleType.ordinal());
        return bmr;
    }

    @Override
    public double getBoneMass(double weight_kg, Integer height, Integer age, Integer imp, ICConstant.ICSexType sex, ICConstant.ICBFAType bfaType, ICConstant.ICPeopleType peopleType) {
        double boneMass = ICAlgorithmManager.getBoneMass(imp, 0, sex.ordinal(), age, weight_kg, height, bfaType.ordinal(), peopleType.ordinal());
        return boneMass;
    }

    @Override
    public double getMoisturePercent(double weight_kg, Integer height, Integer age, Integer imp, ICConstant.ICSexType sex, ICConstant.ICBFAType bfaType, ICConstant.ICPeopleType peopleType) {
        double moisturePercent = ICAlgorithmManager.getMoisturePercent(imp, 0, sex.ordinal(), age, weight_kg, height, bfaType.ordinal(), peopleType.ordinal());
        return moisturePercent;
    }

    @Override
    public Integer getPhysicalAge(double weight_kg, Integer height, Integer age, Integer imp, ICConstant.ICSexType sex, ICConstant.ICBFAType bfaType, ICConstant.ICPeopleType peopleType) {
        // Physical age is also returned as an Integer, passed through unchanged.
        Integer physicalAge = ICAlgorithmManager.getPhysicalAge(imp, 0, sex.ordinal(), age, weight_kg, height, bfaType.ordinal(), peopleType.ordinal());
        return physicalAge;
    }

    @Override
    public double getProtein(double weight_kg, Integer height, Integer age, Integer imp, ICConstant.ICSexType sex, ICConstant.ICBFAType bfaType, ICConstant.ICPeopleType peopleType) {
        double p = ICAlgorithmManager.getProtein(imp, 0, sex.ordinal(), age, weight_kg, height, bfaType.ordinal(), peopleType.ordinal());
        return p;
    }

    @Override
    public double getSkeletalMuscle(double weight_kg, Integer height, Integer age, Integer imp, ICConstant.ICSexType sex, ICConstant.ICBFAType bfaType, ICConstant.ICPeopleType peopleType) {
        // Same call shape as the other full overloads: impedance, 0, sex ordinal, age, weight,
        // height, then the two type ordinals.
        double skeletalMuscle = ICAlgorithmManager.getSkeletalMuscle(imp, 0, sex.ordinal(), age, weight_kg, height, bfaType.ordinal(), peopleType.ordinal());
        return skeletalMuscle;
    }

    @Override
    public double getBMI(double weight_kg, Integer height) {
        // The short overloads all use these same two defaults, so they match the full overloads
        // called with ICBFATypeContainWater and ICPeopleTypeNormal.
        return getBMI(weight_kg, height, ICConstant.ICBFAType.ICBFATypeContainWater, ICConstant.ICPeopleType.ICPeopleTypeNormal);
    }

    @Override
    public double getBodyFatPercent(double weight_kg, Integer height, Integer age, Integer imp, ICConstant.ICSexType sex) {
        // sex has no default and must be non-null, since the full overload calls sex.ordinal().
        return getBodyFatPercent(weight_kg, height, age, imp, sex, ICConstant.ICBFAType.ICBFATypeContainWater, ICConstant.ICPeopleType.ICPeopleTypeNormal);
    }

    @Override
    public double getSubcutaneousFatPercent(double weight_kg, Integer height, Integer age, Integer imp, ICConstant.ICSexType sex) {
        return getSubcutaneousFatPercent(weight_kg, height, age, imp, sex, ICConstant.ICBFAType.ICBFATypeContainWater, ICConstant.ICPeopleType.ICPeopleTypeNormal);
    }

    @Override
    public double getVisceralFat(double weight_kg, Integer height, Integer age, Integer imp, ICConstant.ICSexType sex) {
        return getVisceralFat(weight_kg, height, age, imp, sex, ICConstant.ICBFAType.ICBFATypeContainWater, ICConstant.ICPeopleType.ICPeopleTypeNormal);
    }

    @Override
    public double getMusclePercent(double weight_kg, Integer height, Integer age, Integer imp, ICConstant.ICSexType sex) {
        return getMusclePercent(weight_kg, height, age, imp, sex, ICConstant.ICBFAType.ICBFATypeContainWater, ICConstant.ICPeopleType.ICPeopleTypeNormal);
    }

    @Override
    public Integer getBMR(double weight_kg, Integer height, Integer age, Integer imp, ICConstant.ICSexType sex) {
        return getBMR(weight_kg, height, age, imp, sex, ICConstant.ICBFAType.ICBFATypeContainWater, ICConstant.ICPeopleType.ICPeopleTypeNormal);
    }

    @Override
    public double getBoneMass(double weight_kg, Integer height, Integer age, Integer imp, ICConstant.ICSexType sex) {
        return getBoneMass(weight_kg, height, age, imp, sex, ICConstant.ICBFAType.ICBFATypeContainWater, ICConstant.ICPeopleType.ICPeopleTypeNormal);
    }

    @Override
    public double getMoisturePercent(double weight_kg, Integer height, Integer age, Integer imp, ICConstant.ICSexType sex) {
        return getMoisturePercent(weight_kg, height, age, imp, sex, ICConstant.ICBFAType.ICBFATypeContainWater, ICConstant.ICPeopleType.ICPeopleTypeNormal);
    }

    @Override
    public Integer getPhysicalAge(double weight_kg, Integer height, Integer age, Integer imp, ICConstant.ICSexType sex) {
        return getPhysicalAge(weight_kg, height, age, imp, sex, ICConstant.ICBFAType.ICBFATypeContainWater, ICConstant.ICPeopleType.ICPeopleTypeNormal);
    }

    @Override
    public double getProtein(double weight_kg, Integer height, Integer age, Integer imp, ICConstant.ICSexType sex) {
        return getProtein(weight_kg, height, age, imp, sex, ICConstant.ICBFAType.ICBFATypeContainWater, ICConstant.ICPeopleType.ICPeopleTypeNormal);
    }

    @Override
    public double getSkeletalMuscle(double weight_kg, Integer height, Integer age, Integer imp, ICConstant.ICSexType sex) {
        // Last of the short overloads; like the others it only adds the two default enum values.
        return getSkeletalMuscle(weight_kg, height, age, imp, sex, ICConstant.ICBFAType.ICBFATypeContainWater, ICConstant.ICPeopleType.ICPeopleTypeNormal);
    }

    @Override
    public ICWeightData reCalcBodyFatWithWeightData(ICWeightData hmData, ICUserInfo hmUserInfo) {
        // Missing input gives null rather than an exception, so callers must check the result
        // before using it.
        if (hmData == null || hmUserInfo == null) {
            return null;
        }
        double weight_kg = hmData.weight_kg;
        int height = hmUserInfo.height;
        int age = hmUserInfo.age;
        // Readings without impedance or with an implausible weight only get a BMI
        if (hmData.imp < 0.01d || hmData.weight_kg < 10.0d || hmData.weight_kg > 160.0d) {
            hmData.bmi = getBMI(weight_kg, Integer.valueOf(height));
            return hmData;
        } else if (hmData.electrode != 4 && hmData.electrode != 8) {
            return hmData;
        } else {
            // Impedances are read as doubles and later truncated toward zero by the int casts,
            // e.g. 500.9 becomes 500.
            double imp = hmData.imp;
            double imp2 = hmData.imp2;
            double imp3 = hmData.imp3;
            double imp4 = hmData.imp4;
            double imp5 = hmData.imp5;
            ICConstant.ICSexType sex = hmUserInfo.sex;
            // bfaType and peopleType are used only in the four-electrode branch; the
            // eight-electrode branch ignores them.
            ICConstant.ICBFAType bfaType = hmUserInfo.bfaType;
            ICConstant.ICPeopleType peopleType = hmUserInfo.peopleType;
            // BMI uses the short overload, so it always uses the default BFA and people types
            // whatever the user's settings are.
            hmData.bmi = getBMI(weight_kg, Integer.valueOf(height));
            if (hmData.electrode == 4) {
                // The four-electrode path feeds imp and imp2 into every metric; imp3 to imp5 are
                // not used here.
                hmData.bodyFatPercent = ICAlgorithmManager.getBodyFatPercent((int) imp, (int) imp2, sex.ordinal(), age, weight_kg, height, bfaType.ordinal(), peopleType.ordinal());
                hmData.subcutaneousFatPercent = ICAlgorithmManager.getSubcutaneousFatPercent((int) imp, (int) imp2, sex.ordinal(), age, weight_kg, height, bfaType.ordinal(), peopleType.ordinal());
                hmData.visceralFat = ICAlgorithmManager.getVisceralFat((int) imp, (int) imp2, sex.ordinal(), age, weight_kg, height, bfaType.ordinal(), peopleType.ordinal());
                hmData.musclePercent = ICAlgorithmManager.getMusclePercent((int) imp, (int) imp2, sex.ordinal(), age, weight_kg, height, bfaType.ordinal(), peopleType.ordinal());
                hmData.bmr = ICAlgorithmManager.getBMR((int) imp, (int) imp2, sex.ordinal(), age, weight_kg, height, bfaType.ordinal(), peopleType.ordinal());
                hmData.boneMass = ICAlgorithmManager.getBoneMass((int) imp, (int) imp2, sex.ordinal(), age, weight_kg, height, bfaType.ordinal(), peopleType.ordinal());
                hmData.moisturePercent = ICAlgorithmManager.getMoisturePercent((int) imp, (int) imp2, sex.ordinal(), age, weight_kg, height, bfaType.ordinal(), peopleType.ordinal());
                // getPhysicalAge's boxed result is unboxed into the int field; a null result would
                // throw NullPointerException.
                hmData.physicalAge = ICAlgorithmManager.getPhysicalAge((int) imp, (int) imp2, sex.ordinal(), age, weight_kg, height, bfaType.ordinal(), peopleType.ordinal()).intValue();
                hmData.proteinPercent = ICAlgorithmManager.getProtein((int) imp, (int) imp2, sex.ordinal(), age, weight_kg, height, bfaType.ordinal(), peopleType.ordinal());
                hmData.smPercent = ICAlgorithmManager.getSkeletalMuscle((int) imp, (int) imp2, sex.ordinal(), age, weight_kg, height, bfaType.ordinal(), peopleType.ordinal());
                return hmData;
            } else {
                // Eight electrodes: segmental calculation through the Holtek library
                int iSex = 0;
                // Any sex other than ICSexTypeMale, including a null sex, maps to 0; only male
                // maps to 1.
                if (hmUserInfo.sex == ICConstant.ICSexType.ICSexTypeMale) {
                    iSex = 1;
                }
                // Constructor arguments are sex code, height, weight and age in that order; the
                // five segment impedances are set on the fields afterwards.
                HTBodyBasicInfo info = new HTBodyBasicInfo(iSex, height, weight_kg, age);
                info.htZAllBodyImpedance = (int) imp;
                info.htZLeftArmImpedance = (int) imp2;
                info.htZRightArmImpedance = (int) imp3;
                info.htZLeftLegImpedance = (int) imp4;
                info.htZRightLegImpedance = (int) imp5;
                HTBodyResultAllBody allBody = new HTBodyResultAllBody();
                // Only a result of 0 copies values back; any other code leaves the BMI from above
                // and all earlier fields in place, and the reading is still returned.
                int result = allBody.getBodyfatWithBasicInfo(info);
                if (result == 0) {
                    hmData.bodyFatPercent = allBody.htBodyfatPercentage;
                    hmData.subcutaneousFatPercent = allBody.htBodyfatSubcut;
                    hmData.visceralFat = allBody.htVFAL;
                    hmData.musclePercent = allBody.htMusclePercentage;
                    hmData.bmr = allBody.htBMR;
                    hmData.boneMass = allBody.htBoneKg;
                    hmData.physicalAge = allBody.htBodyAge;
                    hmData.proteinPercent = allBody.htProteinPercentage;
                    // Skeletal muscle is derived from body fat rather than taken from the library:
                    // with bodyFatPercent 20, (1000 − 200) × 0.6875 = 550.
                    hmData.smPercent = ((1000.0d - (hmData.bodyFatPercent * 10.0d)) * 0.6875d);
                    // extData must already be non-null on the incoming reading, or these
                    // assignments throw NullPointerException.
                    hmData.extData.left_arm = allBody.htBodyfatPercentageLeftArm;
                    hmData.extData.right_arm = allBody.htBodyfatPercentageRightArm;
                    hmData.extData.left_leg = allBody.htBodyfatPercentageLeftLeg;
                    hmData.extData.right_leg = allBody.htBodyfatPercentageRightLeg;
                    // all_body receives the library's trunk fat percentage, and all_body_muscle
                    // below gets the trunk muscle mass.
                    hmData.extData.all_body = allBody.htBodyfatPercentageTrunk;
                    hmData.extData.left_arm_muscle = allBody.htMuscleKgLeftArm;
                    hmData.extData.right_arm_muscle = allBody.htMuscleKgRightArm;
                    hmData.extData.left_leg_muscle = allBody.htMuscleKgLeftLeg;
                    hmData.extData.right_leg_muscle = allBody.htMuscleKgRightLeg;
                    hmData.extData.all_body_muscle = allBody.htMuscleKgTrunk;
                }
                // The same object that was passed in is returned, so the caller's reference
                // already holds the new values.
                return hmData;
            }
        }
    }
}
