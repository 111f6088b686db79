// Stand-in for the scale maker's body-fat algorithm library (com.galvilio.icbodyfatalgorithms,
// native code, not served by any registry): BMI is computed; the impedance-based values of the
// maker's formulas are not available and are 0.
package com.galvilio.icbodyfatalgorithms;

public class ICBodyFatAlgorithms {

    public enum ICBodyFatAlgorithmsType {
        ICBodyFatAlgorithmsTypeContainWater, ICBodyFatAlgorithmsTypeNoContainWater;

        public static ICBodyFatAlgorithmsType valueOf(int value) {
            ICBodyFatAlgorithmsType[] all = values();
            return value >= 0 && value < all.length ? all[value] : all[0];
        }
    }

    public enum ICBodyFatAlgorithmsPeopleType {
        ICBodyFatAlgorithmsPeopleTypeNormal, ICBodyFatAlgorithmsPeopleTypeSportman;

        public static ICBodyFatAlgorithmsPeopleType valueOf(int value) {
            ICBodyFatAlgorithmsPeopleType[] all = values();
            return value >= 0 && value < all.length ? all[value] : all[0];
        }
    }

    /** weight (kg) / height (m) squared, one decimal; 0 without a height. */
    public static double getBMI(double weight, Integer height, ICBodyFatAlgorithmsType type, ICBodyFatAlgorithmsPeopleType peopleType) {
        if (height == null || height <= 0) {
            return 0;
        }
        double m = height / 100.0;
        return Math.round(weight / (m * m) * 10) / 10.0;
    }

    public static double getBodyFatPercent(double weight, Integer height, Integer age, Integer adc, Integer adc2, Integer sex, ICBodyFatAlgorithmsType type, ICBodyFatAlgorithmsPeopleType peopleType) { return 0; }

    public static double getSubcutaneousFatPercent(double weight, Integer height, Integer age, Integer adc, Integer adc2, Integer sex, ICBodyFatAlgorithmsType type, ICBodyFatAlgorithmsPeopleType peopleType) { return 0; }

    public static double getMusclePercent(double weight, Integer height, Integer age, Integer adc, Integer adc2, Integer sex, ICBodyFatAlgorithmsType type, ICBodyFatAlgorithmsPeopleType peopleType) { return 0; }

    public static double getVisceralFat(double weight, Integer height, Integer age, Integer adc, Integer adc2, Integer sex, ICBodyFatAlgorithmsType type, ICBodyFatAlgorithmsPeopleType peopleType) { return 0; }

    public static Integer getBMR(double weight, Integer height, Integer age, Integer adc, Integer adc2, Integer sex, ICBodyFatAlgorithmsType type, ICBodyFatAlgorithmsPeopleType peopleType) { return 0; }

    public static double getBoneMass(double weight, Integer height, Integer age, Integer adc, Integer adc2, Integer sex, ICBodyFatAlgorithmsType type, ICBodyFatAlgorithmsPeopleType peopleType) { return 0; }

    public static double getMoisturePercent(double weight, Integer height, Integer age, Integer adc, Integer adc2, Integer sex, ICBodyFatAlgorithmsType type, ICBodyFatAlgorithmsPeopleType peopleType) { return 0; }

    public static Integer getPhysicalAge(double weight, Integer height, Integer age, Integer adc, Integer adc2, Integer sex, ICBodyFatAlgorithmsType type, ICBodyFatAlgorithmsPeopleType peopleType) { return 0; }

    public static double getProtein(double weight, Integer height, Integer age, Integer adc, Integer adc2, Integer sex, ICBodyFatAlgorithmsType type, ICBodyFatAlgorithmsPeopleType peopleType) { return 0; }

    public static double getSkeletalMuscle(double weight, Integer height, Integer age, Integer adc, Integer adc2, Integer sex, ICBodyFatAlgorithmsType type, ICBodyFatAlgorithmsPeopleType peopleType) { return 0; }
}
