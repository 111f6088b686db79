/*
 * Static pass-through layer over ICBodyFatAlgorithms: each public method takes measurement inputs
 * as loose values, converts the two int codes to the library's enum types through the private
 * helpers, and returns the library's result unchanged. No state is kept here, and no call depends
 * on another. The public signatures put the two adc readings, sex and age first, while the library
 * expects weight, height and age first, so every call reorders its arguments.
 */
package cn.galvilio.icdevicemanager.common;

import com.galvilio.icbodyfatalgorithms.ICBodyFatAlgorithms;
import com.galvilio.icbodyfatalgorithms.ICBodyFatAlgorithms.ICBodyFatAlgorithmsPeopleType;
import com.galvilio.icbodyfatalgorithms.ICBodyFatAlgorithms.ICBodyFatAlgorithmsType;

public class ICAlgorithmManager {

    /**
     * Maps the integer algorithm code to the library enum through its valueOf(int); what an
     * unlisted code yields is decided by the library, not here.
     */
    private static ICBodyFatAlgorithmsType toBodyFatType(int bfaType){
        return ICBodyFatAlgorithmsType.valueOf(bfaType);
    }

    /**
     * Converts the people-type code; the parameter name matches the other helper, but the value
     * comes from each caller's peopleType argument.
     */
    private static ICBodyFatAlgorithmsPeopleType toPeopleType(int bfaType){
        return ICBodyFatAlgorithmsPeopleType.valueOf(bfaType);
    }

    /**
     * BMI needs only weight and height, so unlike the other metrics no adc readings, sex or age
     * are passed.
     */
    public static double getBMI(double weight, Integer height, int bfaType, int peopleType) {
        return ICBodyFatAlgorithms.getBMI(weight, height, toBodyFatType(bfaType), toPeopleType(peopleType));
    }

    /**
     * Argument order here is adc, adc2, sex, age, weight, height, and the forwarded call reorders
     * them to weight, height, age, adc, adc2, sex; every metric below repeats the same mapping, so
     * a new method must keep it.
     */
    public static double getBodyFatPercent(Integer adc, Integer adc2, Integer sex, Integer age,
                                           double weight, Integer height, int bfaType, int peopleType) {
        return ICBodyFatAlgorithms.getBodyFatPercent(weight, height, age, adc, adc2, sex, toBodyFatType(bfaType), toPeopleType(peopleType));
    }

    public static double getSubcutaneousFatPercent(Integer adc, Integer adc2, Integer sex, Integer age,
                                                   double weight, Integer height, int bfaType, int peopleType) {
        return ICBodyFatAlgorithms.getSubcutaneousFatPercent(weight, height, age, adc, adc2, sex, toBodyFatType(bfaType), toPeopleType(peopleType));
    }

    public static double getMusclePercent(Integer adc, Integer adc2, Integer sex, Integer age,
                                          double weight, Integer height, int bfaType, int peopleType) {
        return ICBodyFatAlgorithms.getMusclePercent(weight, height, age, adc, adc2, sex, toBodyFatType(bfaType), toPeopleType(peopleType));
    }

    public static double getVisceralFat(Integer adc, Integer adc2, Integer sex, Integer age,
                                        double weight, Integer height, int bfaType, int peopleType) {
        return ICBodyFatAlgorithms.getVisceralFat(weight, height, age, adc, adc2, sex, toBodyFatType(bfaType), toPeopleType(peopleType));
    }

    /**
     * BMR and physical age come back as Integer rather than double, passing the library's boxed
     * value straight through.
     */
    public static Integer getBMR(Integer adc, Integer adc2, Integer sex, Integer age,
                                 double weight, Integer height, int bfaType, int peopleType) {
        return ICBodyFatAlgorithms.getBMR(weight, height, age, adc, adc2, sex, toBodyFatType(bfaType), toPeopleType(peopleType));
    }


    public static double getBoneMass(Integer adc, Integer adc2, Integer sex, Integer age,
                                     double weight, Integer height, int bfaType, int peopleType) {
        return ICBodyFatAlgorithms.getBoneMass(weight, height, age, adc, adc2, sex, toBodyFatType(bfaType), toPeopleType(peopleType));
    }

    public static double getMoisturePercent(Integer adc, Integer adc2, Integer sex, Integer age,
                                            double weight, Integer height, int bfaType, int peopleType) {
        return ICBodyFatAlgorithms.getMoisturePercent(weight, height, age, adc, adc2, sex, toBodyFatType(bfaType), toPeopleType(peopleType));
    }

    public static Integer getPhysicalAge(Integer adc, Integer adc2, Integer sex, Integer age,
                                         double weight, Integer height, int bfaType, int peopleType) {
        return ICBodyFatAlgorithms.getPhysicalAge(weight, height, age, adc, adc2, sex, toBodyFatType(bfaType), toPeopleType(peopleType));
    }

    public static double getProtein(Integer adc, Integer adc2, Integer sex, Integer age,
                                    double weight, Integer height, int bfaType, int peopleType) {
        return ICBodyFatAlgorithms.getProtein(weight, height, age, adc, adc2, sex, toBodyFatType(bfaType), toPeopleType(peopleType));
    }

    public static double getSkeletalMuscle(Integer adc, Integer adc2, Integer sex, Integer age,
                                           double weight, Integer height, int bfaType, int peopleType) {
        return ICBodyFatAlgorithms.getSkeletalMuscle(weight, height, age, adc, adc2, sex, toBodyFatType(bfaType), toPeopleType(peopleType));
    }
}
