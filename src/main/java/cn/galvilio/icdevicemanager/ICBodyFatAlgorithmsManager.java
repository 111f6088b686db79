/*
 * Declares the body-composition calculations of the scale SDK as one interface for callers. Each
 * measure takes the weight in kilograms as a double, with height, age, impedance and sex as
 * objects. The longer forms also choose the algorithm and people type through ICBFAType and
 * ICPeopleType. getBMR and getPhysicalAge return Integer, while the other measures return double.
 * reCalcBodyFatWithWeightData works on a whole reading together with the user's data instead of
 * single values.
 */
package cn.galvilio.icdevicemanager;

import cn.galvilio.icdevicemanager.model.data.ICWeightData;
import cn.galvilio.icdevicemanager.model.device.ICUserInfo;
import cn.galvilio.icdevicemanager.model.other.ICConstant;

/**
 * Body-composition formulas of the scale SDK (implemented by ICBodyFatAlgorithmsImpl): BMI and,
 * from the impedance, body fat, muscle, water, bone, BMR and the other values. The five-argument
 * forms use the default algorithm and people type.
 */
public interface ICBodyFatAlgorithmsManager {

    /**
     * BMI takes only weight and height besides the algorithm and people type; age, impedance and
     * sex are not among its parameters.
     */
    double getBMI(double weight_kg, Integer height, ICConstant.ICBFAType bfaType, ICConstant.ICPeopleType peopleType);

    /**
     * Every impedance-based measure shares this parameter order: weight, height, age, imp, sex,
     * bfaType, peopleType. Each shorter overload keeps the first five in the same order and drops
     * the last two.
     */
    double getBodyFatPercent(double weight_kg, Integer height, Integer age, Integer imp, ICConstant.ICSexType sex, ICConstant.ICBFAType bfaType, ICConstant.ICPeopleType peopleType);

    double getSubcutaneousFatPercent(double weight_kg, Integer height, Integer age, Integer imp, ICConstant.ICSexType sex, ICConstant.ICBFAType bfaType, ICConstant.ICPeopleType peopleType);

    double getVisceralFat(double weight_kg, Integer height, Integer age, Integer imp, ICConstant.ICSexType sex, ICConstant.ICBFAType bfaType, ICConstant.ICPeopleType peopleType);

    double getMusclePercent(double weight_kg, Integer height, Integer age, Integer imp, ICConstant.ICSexType sex, ICConstant.ICBFAType bfaType, ICConstant.ICPeopleType peopleType);

    Integer getBMR(double weight_kg, Integer height, Integer age, Integer imp, ICConstant.ICSexType sex, ICConstant.ICBFAType bfaType, ICConstant.ICPeopleType peopleType);

    double getBoneMass(double weight_kg, Integer height, Integer age, Integer imp, ICConstant.ICSexType sex, ICConstant.ICBFAType bfaType, ICConstant.ICPeopleType peopleType);

    double getMoisturePercent(double weight_kg, Integer height, Integer age, Integer imp, ICConstant.ICSexType sex, ICConstant.ICBFAType bfaType, ICConstant.ICPeopleType peopleType);

    Integer getPhysicalAge(double weight_kg, Integer height, Integer age, Integer imp, ICConstant.ICSexType sex, ICConstant.ICBFAType bfaType, ICConstant.ICPeopleType peopleType);

    double getProtein(double weight_kg, Integer height, Integer age, Integer imp, ICConstant.ICSexType sex, ICConstant.ICBFAType bfaType, ICConstant.ICPeopleType peopleType);

    double getSkeletalMuscle(double weight_kg, Integer height, Integer age, Integer imp, ICConstant.ICSexType sex, ICConstant.ICBFAType bfaType, ICConstant.ICPeopleType peopleType);

    double getBMI(double weight_kg, Integer height);

    double getBodyFatPercent(double weight_kg, Integer height, Integer age, Integer imp, ICConstant.ICSexType sex);

    double getSubcutaneousFatPercent(double weight_kg, Integer height, Integer age, Integer imp, ICConstant.ICSexType sex);

    double getVisceralFat(double weight_kg, Integer height, Integer age, Integer imp, ICConstant.ICSexType sex);

    double getMusclePercent(double weight_kg, Integer height, Integer age, Integer imp, ICConstant.ICSexType sex);

    Integer getBMR(double weight_kg, Integer height, Integer age, Integer imp, ICConstant.ICSexType sex);

    double getBoneMass(double weight_kg, Integer height, Integer age, Integer imp, ICConstant.ICSexType sex);

    double getMoisturePercent(double weight_kg, Integer height, Integer age, Integer imp, ICConstant.ICSexType sex);

    Integer getPhysicalAge(double weight_kg, Integer height, Integer age, Integer imp, ICConstant.ICSexType sex);

    double getProtein(double weight_kg, Integer height, Integer age, Integer imp, ICConstant.ICSexType sex);

    double getSkeletalMuscle(double weight_kg, Integer height, Integer age, Integer imp, ICConstant.ICSexType sex);

    /**
     * hmData is a weight reading and hmUserInfo the ICUserInfo of its user. The result is again an
     * ICWeightData, so it fits wherever a reading from ICDeviceManagerDelegate.onReceiveWeightData
     * is used.
     */
    ICWeightData reCalcBodyFatWithWeightData(ICWeightData hmData, ICUserInfo hmUserInfo);
}
