package com.landatia.sdk.ble;

/**
 * Body-composition figures computed from one person's weight, height, age, sex and water.
 */
public interface Operation {

    double getMalePbf();

    double getFemalePbf();

    double getMaleFatWeight();

    double getFemaleFatWeight();

    double getWaterWeight();

    double getMuscleWeight();

    double getProteinWeight();

    double getMaleBoneWeight();

    double getFemaleBoneWeight();

    double getSkeletalMuscleWeight();

    double getMaleBMR();

    double getFemaleBMR();

    double getBMI();

    double getWeightControl();

    double getMaleStandardWeight();

    double getFemaleStandardWeight();

    double getMaleLBM();

    double getFemaleLBM();

    double getMaleFatControl();

    double getFemaleFatControl();

    double getMaleStandardMuscle();

    double getFemaleStandardMuscle();

    double getMaleMuscleControl();

    double getFemaleMuscleControl();

    double minWater();

    double maxWater();

    double minProtein();

    double maxProtein();

    double minBone();

    double maxBone();

    double minMaleWeight();

    double maxMaleWeight();

    double minFemaleWeight();

    double maxFemaleWeight();

    double minMaleFat();

    double maxMaleFat();

    double minFemaleFat();

    double maxFemaleFat();

    double minMaleMuscle();

    double maxMaleMuscle();

    double minFemaleMuscle();

    double maxemaleMuscle();

    double minMaleSkeletalMuscle();

    double maxMaleSkeletalMuscle();

    double minFemaleSkeletalMuscle();

    double maxFemaleSkeletalMuscle();

    int judgeVisceralFat(double visceralFat);

    int judgeMaleBodyFat();

    int judgeFemaleBodyFat();

    int judgeMaleWeight(double bfp);

    int judgeFemaleWeight(double bfp);

    int judgeMaleBody(double pbf, double bmi, double pbfMin, double pbfMax);

    int judgeFemaleBody(double pbf, double bmi, double pbfMin, double pbfMax);

    double calcMaleGrades();

    double calcFemaleGrades();

    int calcBodyAge();

    int maleHepaticAdiposeInfiltration(double fw);

    int femaleHepaticAdiposeInfiltration(double fw);
}
