/*
 * Computes body-composition figures and health ratings from one measurement of height, weight,
 * age, body-water fraction and sex, all stored by the constructor and never changed afterwards, so
 * methods can be called in any order. Most figures come from weight and the water fraction: fat
 * percentage from water, muscle from water weight, protein as muscle minus water, and bone as
 * whatever weight is left after fat and muscle. Public methods without a sex argument branch on
 * mSex. The judge methods sort values into small integer bands, and calcGrades blends four
 * component scores with age into one score, which calcBodyAge turns into an age offset.
 */
package com.landatia.sdk.ble;

public class OperationImp implements Operation {
	/**
	 * Only MALE is ever tested; any other sex value, FEMALE included, takes the female branch.
	 * Some methods compare against the literal 1 instead, which has the same effect.
	 */
	public final static int MALE = 1;
	public final static int FEMALE = 2;
	
	/**
	 * The RATE and GRADE pairs feed calcMaleGrades and calcFemaleGrades: a component ratio equal
	 * to RATE scores exactly GRADE points. For example, male protein at 18.1% of weight scores 90.
	 */
	private final double M_SLM_RATE = 1.19;     // 男子骨骼肌的改变系数
	private final double M_SLM_GRADE = 90;      // 男子骨骼肌的对应标准分

	private final double M_FM_GRADE0 = 90;      // 男子脂肪最佳对应标准分
	private final double M_FM_GRADE1 = 73;      // 男子脂肪偏少对应标准分
	private final double M_FM_GRADE2 = 30;      // 男子脂肪偏多对应标准分
	private final double M_FM_GRADE3 = 40;      // 男子脂肪肥胖对应标准分

	private final double M_PM_RATE = 18.1;      // 男子蛋白质的改变系数
	private final double M_PM_GRADE = 90;       // 男子蛋白质的对应标准分

	private final double M_BMM_RATE = 5.9;      // 男子无机盐的改变系数
	private final double M_BMM_GRADE = 90;      // 男子无机盐的对应标准分

	private final double F_SLM_RATE = 1.15;     // 女子骨骼肌的改变系数
	private final double F_SLM_GRADE = 90;      // 女子骨骼肌的对应标准分

	private final double F_FM_GRADE0 = 90;      // 女子脂肪最佳对应标准分
	private final double F_FM_GRADE1 = 69;      // 女子脂肪偏少对应标准分
	private final double F_FM_GRADE2 = 20;      // 女子脂肪偏多对应标准分
	private final double F_FM_GRADE3 = 35;      // 女子脂肪肥胖对应标准分

	private final double F_PM_RATE = 15.9;      // 女子蛋白质的改变系数
	private final double F_PM_GRADE = 90;       // 女子蛋白质的对应标准分

	private final double F_BMM_RATE = 5.5;      // 女子无机盐的改变系数
	private final double F_BMM_GRADE = 90;      // 女子无机盐的对应标准分

	// 肥胖评价
	private final int LOW = 1;              // 偏瘦
	private final int NORMAL = 2;           // 正常
	private final int HEIGH = 3;            // 偏高
	private final int OVERPROOF = 4;        // 超标


	/**
	 * judgeMaleWeight and judgeFemaleWeight return the literals 1 to 6, which match these values.
	 */
	private final int WEIGHT_LIGHT = 1;             // 体重过轻
	private final int WEIGHT_NORMAL = 2;            // 正常
	private final int WEIGHT_LIGHT_FAT = 3;         // 轻度肥胖
	private final int WEIGHT_MODERATE_FAT = 4;      // 中度肥胖
	private final int WEIGHT_SEVERE_FAT = 5;        // 重度肥胖
	private final int WEIGHT_EXTREME_FAT = 6;	    // 极重度肥胖

	/**
	 * judgeMaleBody and judgeFemaleBody return one of these values, or 0 when no band matched.
	 */
	private final int TYPE_RECESSIVE_OBESITY = 1;    // 隐型肥胖
	private final int TYPE_TOO_MUCH_FAT = 2;         // 脂肪过多性肥胖
	private final int TYPE_OBESITY = 3;              // 肥胖
	private final int TYPE_MUSCLE_DEFICIENCY = 4;    // 肌肉型不足
	private final int TYPE_HEALTHY = 5;              // 健康型
	private final int TYPE_OVERWEIGHT_MUSCLE = 6;    // 肌肉发达
	private final int TYPE_EMACIATION = 7;           // 消瘦
	private final int TYPE_LOW_FAT = 8;              // 低脂肪
	private final int TYPE_SPORTSMAN = 9;			 // 运动型

	/**
	 * getBMI divides height by 100 before squaring, so height is expected in centimetres.
	 */
	private double mHeight;
	private double mWeight;
	private int mAge;
	/**
	 * Fraction of body weight, not a percentage. getWaterWeight multiplies it by weight, and
	 * judgeWater treats 0.54 to 0.66 as normal.
	 */
	private double mWater;
	private int mSex;

	/**
	 * The inputs are stored without checks. A weight of zero makes every ratio below a double
	 * division by zero, giving Infinity or NaN rather than an exception.
	 */
	public OperationImp(double height, double weight, int age, double water,
						int sex) {
		super();
		this.mHeight = height;
		this.mWeight = weight;
		this.mAge = age;
		this.mWater = water;
		this.mSex = sex;
	}

	/**
	 * 获取体脂百分比
	 * @return
	 */
	public double getPbf() {
		// Returns a fraction. Worked example: 70 kg with water 0.55 gives 0.253 for male and 0.273
		// for female.
		if(mSex == MALE){
			return getMalePbf();
		}else {
			return getFemalePbf();
		}
	}

	/**
	 * 最小体脂百分比
	 * @return
	 */
	public double getMinFatPercentage() {
		// These are the same bounds that judgeMaleBodyFat and judgeFemaleBodyFat use for band 2.
		if(mSex == MALE){
			return 0.1;
		}else {
			return 0.18;
		}
	}

	/**
	 * 最大体脂百分比
	 * @return
	 */
	public double getMaxFatPercentage() {
		if(mSex == MALE){
			return 0.2;
		}else {
			return 0.28;
		}
	}

	/**
	 * 获取男性沉脂百分比
	 * @return
	 */
	@Override
	public double getMalePbf() {
		// Worked example: 70 kg, water 0.55 gives 1 − 0.7452 + 0.0086 − 0.01 ≈ 0.2534. The result
		// rises as the water fraction falls.
		return (1 - mWater / 0.7381) + (0.6 / mWeight) - 0.01;
	}

	/**
	 * 获取女性沉脂百分比
	 * @return
	 */
	@Override
	public double getFemalePbf() {
		// Same as the male formula but 0.02 higher.
		return (1 - mWater / 0.7381) + (0.6 / mWeight) + 0.01;
	}


	/**
	 * 获取脂肪重量
	 * @return
	 */
	public double getFatWeight() {
		if(mSex == MALE){
			return getMaleFatWeight();
		}else {
			return getFemaleFatWeight();
		}
	}

	/**
	 * 最小脂肪重量
	 * @return
	 */
	public double getMinFatWeight() {
		// The fat percentage bound applied to the current weight. For a 70 kg male this gives 7
		// kg.
		return getMinFatPercentage() * mWeight;
	}

	/**
	 * 最大脂肪重量
	 * @return
	 */
	public double getMaxFatWeight() {
		return getMaxFatPercentage() * mWeight;
	}

	/**
	 * 获取男性脂肪重量
	 * @return
	 */
	@Override
	public double getMaleFatWeight() {
		// Worked example: 70 × 0.2534 ≈ 17.74 kg.
		return mWeight * getMalePbf();
	}

	/**
	 * 获取女性脂肪重量
	 * @return
	 */
	@Override
	public double getFemaleFatWeight() {
		return mWeight * getFemalePbf();
	}

	/**
	 * 获取含水量
	 * @return
	 */
	@Override
	public double getWaterWeight() {
		// Worked example: 70 × 0.55 = 38.5 kg.
		return mWeight * mWater;
	}

	/**
	 * 获取肌肉重量
	 * @return
	 */
	@Override
	public double getMuscleWeight() {
		if(mSex == MALE){
			// Worked example (male): 38.5 / 0.78 − 0.4 ≈ 48.96 kg. The female offset is 1.5
			// instead of 0.4.
			return getWaterWeight() / 0.78 - 0.4;
		}else {
			return getWaterWeight() / 0.78 - 1.5;
		}
	}

	/**
	 * 最小肌肉重量
	 * @return
	 */
	public double getMinMuscleWeight() {
		// Band is ±10% around the sex-specific standard muscle. For a 175 cm male, 53.81 gives
		// 48.43 to 59.20.
		return getStandardMuscle() * 0.90;
	}

	/**
	 * 最大肌肉重量
	 * @return
	 */
	public double getMaxMuscleWeight() {
		return getStandardMuscle() * 1.10;
	}

	/**
	 * 获取蛋白量
	 * @return
	 */
	@Override
	public double getProteinWeight() {
		if(mSex == MALE){
			// Both branches compute the same value: muscle minus water. Worked example: 48.96 −
			// 38.5 ≈ 10.46 kg.
			return getMuscleWeight() - getWaterWeight();
		}else {
			return getMuscleWeight() - getWaterWeight();
		}
	}

	/**
	 * 获取最大蛋白量
	 * @return
	 */
	public double getMaxProteinWeight() {
		// Same bounds as maxProtein and minProtein, and the same ratios judgeProtein checks.
		return mWeight * 0.1705;
	}

	/**
	 * 获取最小蛋白量
	 * @return
	 */
	public double getMinProteinWeight() {
		return mWeight * 0.1395;
	}

	/**
	 * 获取蛋白等比例
	 * @return
	 */
	public double getProteinScale() {
		 // Worked example: 10.46 / 70 ≈ 0.149.
		 return getProteinWeight() / mWeight;
	}

	/**
	 * 获取骨量
	 * @return
	 */
	public double getBoneWeight() {
		if(mSex == MALE){
			return getMaleBoneWeight();
		}else {
			return getFemaleBoneWeight();
		}
	}

	/**
	 * 获取最大骨量
	 * @return
	 */
	public double getMaxBoneWeight() {
		return mWeight * 0.055;
	}

	/**
	 * 获取最小骨量
	 * @return
	 */
	public double getMinBoneWeight() {
		return mWeight * 0.045;
	}

	/**
	 * 判断骨量范围
	 * 
	 * @return 1-3 正常范围为2
	 */
	public int judgeBone() {
		// Bone comes from the remainder formula, so the ratio can be negative when fat and muscle
		// exceed body weight; that case lands in band 1. Worked example: 3.30 / 70 ≈ 0.047, which
		// gives band 2.
		double scale = getBoneWeight() / mWeight;

		if (scale < 0.045) {
			return 1;
		} else if (scale >= 0.045 && scale <= 0.055) {
			return 2;
		} else {
			return 3;
		}
	}

	/**
	 * 判断含水量范围
	 *
	 * @return 1-3 正常范围为2
	 */
	public int judgeWater() {
		// Both bounds are inclusive, so 0.54 and 0.66 both count as normal.
		if (mWater < 0.54) {
			return 1;
		} else if (mWater >= 0.54 && mWater <= 0.66) {
			return 2;
		} else {
			return 3;
		}

	}

	/**
	 * 判断是否是正常蛋白质含量
	 * 
	 * @return 1-3 正常范围为2
	 */
	public int judgeProtein() {
		// Recomputes the scale on each comparison. Worked example: 0.149 falls within the
		// inclusive band, so the result is 2.
		if (getProteinScale() < 0.1395) {
			return 1;
		} else if (getProteinScale() >= 0.1395 && getProteinScale() <= 0.1705) {
			return 2;
		} else {
			return 3;
		}

	}


	/**
	 * 获取男性骨骼重量
	 * @return
	 */
	@Override
	public double getMaleBoneWeight() {
		// Remainder after fat and muscle. Worked example: 70 − 17.74 − 48.96 ≈ 3.30 kg.
		return mWeight - getMaleFatWeight() - getMuscleWeight();
	}

	/**
	 * 获取女性骨骼重量
	 * @return
	 */
	@Override
	public double getFemaleBoneWeight() {
		return mWeight - getFemaleFatWeight() - getMuscleWeight();
	}

	/**
	 * 骨骼肌重量
	 * @return
	 */
	@Override
	public double getSkeletalMuscleWeight() {
		// Scales the water-derived muscle weight, not the standard muscle. Worked example: 48.96 ×
		// 0.7135 ≈ 34.93 kg.
		return getMuscleWeight() * 0.7135;
	}

	/**
	 * 最大骨骼肌重量
	 * @return
	 */
	public double getMaxSkeletalMuscleWeight() {
		if(mSex == MALE){
			// Both sexes use the same factor here; only the standard muscle differs. The min and
			// max sex-specific methods below apply an extra 0.82 or 0.77 factor.
			return getStandardMuscle() * 0.8250000000000001;
		}else {
			return getStandardMuscle() * 0.8250000000000001;
		}
	}

	/**
	 * 最小骨骼肌重量
	 * @return
	 */
	public double getMinSkeletalMuscleWeight() {
		if(mSex == MALE){
			return getStandardMuscle() * 0.675;
		}else {
			return getStandardMuscle() * 0.675;
		}
	}

	/**
	 * 基础代谢率
	 * @return
	 */
	public double getBMR() {
		if(mSex == MALE){
			return getMaleBMR();
		}else {
			return getFemaleBMR();
		}
	}

	/**
	 * 男性基础代谢率
	 * @return
	 */
	@Override
	public double getMaleBMR() {
		// Worked example: 70 kg, 175 cm, age 30 gives 700 + 1093.75 − 150 + 5 = 1648.75. The
		// female formula subtracts 161 instead of adding 5.
		return mWeight * 10 + mHeight * 6.25 - mAge * 5 + 5;
	}

	/**
	 * 女性基础代谢率
	 * @return
	 */
	@Override
	public double getFemaleBMR() {
		return mWeight * 10 + mHeight * 6.25 - mAge * 5 - 161;
	}

	/**
	 * 身体质量指数 Body Mass Index
	 * 
	 * @return
	 */
	@Override
	public double getBMI() {
		// Evaluates left to right as height × height / 10000. Worked example: 175 cm, 70 kg gives
		// BMI ≈ 22.86.
		return mWeight / (mHeight / 100 * mHeight / 100);
	}

	/**
	 * 体重控制
	 * 
	 * @return
	 */
	@Override
	public double getWeightControl() {
		// Positive means below the standard weight. Worked example: 67.55 − 70 ≈ −2.45.
		return getStandardWeight() - mWeight;
	}

	/**
	 * 标准值
	 * @return
	 */
	public double getStandardWeight() {
		if(mSex == MALE){
			return getMaleStandardWeight();
		}else {
			return getFemaleStandardWeight();
		}
	}

	/**
	 * 最大标准值
	 * @return
	 */
	public double getMaxWeight() {
		// Worked example: 67.55 × 1.1 ≈ 74.31 and × 0.9 ≈ 60.80.
		return getStandardWeight() * 1.10;
	}

	/**
	 * 最小标准值
	 * @return
	 */
	public double getMinWeight() {
		return getStandardWeight() * 0.90;
	}

	/**
	 * 获取男性标准体重
	 * @return
	 */
	@Override
	public double getMaleStandardWeight() {
		// Quadratic in height. Worked example: 175 cm gives 138.43 − 97.24 + 26.37 ≈ 67.55 kg.
		return 0.00452 * mHeight * mHeight - mHeight * 0.55564 + 26.3657;
	}

	/**
	 * 获取女性标准体重
	 * @return
	 */
	@Override
	public double getFemaleStandardWeight() {
		return 0.00465 * mHeight * mHeight - mHeight * 0.5998 + 29.99886;
	}


	/**
	 * 去脂体重
	 * @return
	 */
	public double getLBM() {
		if(mSex == MALE){
			return getMaleLBM();
		}else {
			return getFemaleLBM();
		}
	}

	/**
	 * 获取男性去脂体重
	 * @return
	 */
	@Override
	public double getMaleLBM() {
		// Uses getFatWeight, which branches on mSex, so this male method still uses the female fat
		// formula on a non-male instance.
		return mWeight - getFatWeight();
	}

	/**
	 * 获取女性去脂体重
	 * @return
	 */
	@Override
	public double getFemaleLBM() {
		return mWeight - getFatWeight();
	}

	/**
	 * 脂肪控制体重
	 * 
	 * @return
	 */
	public double getFatControl() {
		if(mSex == MALE){
			return getMaleFatControl();
		}else {
			return getFemaleFatControl();
		}
	}

	/**
	 * 获取男性脂肪控制
	 * @return
	 */
	@Override
	public double getMaleFatControl() {
		double ret = 0;

		// Above the band, the target is the 15% midpoint, not the 20% edge. Within 10–20% the
		// result stays 0. Worked example: 17.74 > 14 gives 10.5 − 17.74 ≈ −7.24, meaning fat to
		// lose.
		if (getMaleFatWeight() > mWeight * 0.20) {
			ret = mWeight * 0.15 - getMaleFatWeight();
		} else if (getMaleFatWeight() < mWeight * 0.10) {
			ret = mWeight * 0.10 - getMaleFatWeight();
		}

		return ret;
	}

	/**
	 * 获取女性脂肪控制
	 * @return
	 */
	@Override
	public double getFemaleFatControl() {
		double ret = 0;

		// The female band is 18–28% with a 23% target when above it. Below the band, the result is
		// the positive amount needed to reach 18%.
		if (getFemaleFatWeight() > mWeight * 0.28) {
			ret = mWeight * 0.23 - getFemaleFatWeight();
		} else if (getFemaleFatWeight() < mWeight * 0.18) {
			ret = mWeight * 0.18 - getFemaleFatWeight();
		}

		return ret;
	}

	/**
	 * 标准骨骼肌
	 * @return
	 */
	public double getStandardMuscle() {
		if(mSex == MALE){
			return getMaleStandardMuscle();
		}else {
			return getFemaleStandardMuscle();
		}
	}

	/**
	 * 获取男性标准骨骼肌
	 * @return
	 */
	@Override
	public double getMaleStandardMuscle() {
		// Worked example: 175 cm gives 105.35 − 65.94 + 14.40 ≈ 53.81 kg.
		return 0.00344 * mHeight * mHeight - mHeight * 0.37678 + 14.40021;
	}

	/**
	 * 获取女性标准骨骼肌
	 * @return
	 */
	@Override
	public double getFemaleStandardMuscle() {
		return 0.00351 * mHeight * mHeight - mHeight * 0.4661 + 23.04821;
	}


	/**
	 * 肌肉控制
	 * 
	 * @return
	 */
	public double getMuscleControl() {
		if(mSex == MALE){
			return getMaleMuscleControl();
		}else {
			return getFemaleMuscleControl();
		}
	}

	/**
	 * 男性肌肉控制
	 * @return
	 */
	@Override
	public double getMaleMuscleControl() {
		// Only a shortfall is reported; muscle at or above standard gives 0. Worked example: 53.81
		// − 48.96 ≈ 4.85.
		return getMuscleWeight() < getMaleStandardMuscle() ? getMaleStandardMuscle() - getMuscleWeight() : 0.0;
	}

	/**
	 * 女性肌肉控制
	 * @return
	 */
	@Override
	public double getFemaleMuscleControl() {
		return getMuscleWeight() < getFemaleStandardMuscle() ? getFemaleStandardMuscle() - getMuscleWeight() : 0.0;
	}

	/**
	 * 最小含水量
	 * @return
	 */
	@Override
	public double minWater() {
		return mWeight * 0.54;
	}

	/**
	 * 最大含水量
	 * @return
	 */
	@Override
	public double maxWater() {
		return mWeight * 0.66;
	}

	/**
	 * 最小含水百分率
	 * @return
	 */
	public double getMinWaterPercentage() {
		return 0.54;
	}

	/**
	 * 最大含水百分率
	 * @return
	 */
	public double getMaxWaterPercentage() {
		return 0.66;
	}

	/**
	 * 最小蛋白质重量
	 * @return
	 */
	@Override
	public double minProtein() {
		return mWeight * 0.1395;
	}

	/**
	 * 最大蛋白质重量
	 * @return
	 */
	@Override
	public double maxProtein() {
		return mWeight * 0.1705;
	}

	/**
	 * 最小骨骼重量
	 * @return
	 */
	@Override
	public double minBone() {
		return mWeight * 0.045;
	}

	/**
	 * 最大骨骼重量
	 * @return
	 */
	@Override
	public double maxBone() {
		return mWeight * 0.055;
	}

	/**
	 * 男性最小标准体重
	 * @return
	 */
	@Override
	public double minMaleWeight() {
		return getMaleStandardWeight() * 0.9;
	}

	/**
	 * 男性最大标准体重
	 * @return
	 */
	@Override
	public double maxMaleWeight() {
		return getMaleStandardWeight() * 1.1;
	}

	/**
	 * 女性最小标准体重
	 * @return
	 */
	@Override
	public double minFemaleWeight() {
		return getFemaleStandardWeight() * 0.9;
	}

	/**
	 * 女性最大标准体重
	 * @return
	 */
	@Override
	public double maxFemaleWeight() {
		return getFemaleStandardWeight() * 1.1;
	}

	/**
	 * 男性最小沉脂重量
	 * @return
	 */
	@Override
	public double minMaleFat() {
		return mWeight * 0.1;
	}

	/**
	 * 男性最大沉脂重量
	 * @return
	 */
	@Override
	public double maxMaleFat() {
		return mWeight * 0.2;
	}

	/**
	 * 女性最小沉脂重量
	 * @return
	 */
	@Override
	public double minFemaleFat() {
		return mWeight * 0.18;
	}

	/**
	 * 女性最大沉脂重量
	 * @return
	 */
	@Override
	public double maxFemaleFat() {
		return mWeight * 0.28;
	}

	/**
	 * 男性最小肌肉重量
	 * @return
	 */
	@Override
	public double minMaleMuscle() {
		return getMaleStandardMuscle() * 0.9;
	}

	/**
	 * 男性最大肌肉重量
	 * @return
	 */
	@Override
	public double maxMaleMuscle() {
		return getMaleStandardMuscle() * 1.1;
	}

	/**
	 * 女性最小肌肉重量
	 * @return
	 */
	@Override
	public double minFemaleMuscle() {
		return getFemaleStandardMuscle() * 0.9;
	}

	/**
	 * 女性最大肌肉重量
	 * @return
	 */
	@Override
	public double maxemaleMuscle() {
		return getFemaleStandardMuscle() * 1.1;
	}

	/**
	 * 男性最小骨骼肌
	 * @return
	 */
	@Override
	public double minMaleSkeletalMuscle() {
		// Worked example: 53.81 × 0.675 × 0.82 ≈ 29.78. The female versions use 0.77 in place of
		// 0.82.
		return getMaleStandardMuscle() * 0.675 * 0.82;
	}

	/**
	 * 男性最大骨骼肌
	 * @return
	 */
	@Override
	public double maxMaleSkeletalMuscle() {
		return getMaleStandardMuscle() * 0.8250000000000001 * 0.82;
	}

	/**
	 * 女性最小骨骼肌重量
	 * @return
	 */
	@Override
	public double minFemaleSkeletalMuscle() {
		return getFemaleStandardMuscle() * 0.675 * 0.77;
	}

	/**
	 * 女性最大骨骼肌重量
	 * @return
	 */
	@Override
	public double maxFemaleSkeletalMuscle() {
		return getFemaleStandardMuscle() * 0.8250000000000001 * 0.77;
	}

	/**
	 * 获取内脏脂肪等级
	 * @param visceralFat
	 * @return
	 */
	@Override
	public int judgeVisceralFat(double visceralFat) {
		int state = 0;

		// Checked before the lower band, so 10 lands in band 2. Zero or negative input matches no
		// branch and returns 0.
		if (visceralFat >= 10 && visceralFat <= 14) {
			state = 2;
		} else if (visceralFat > 0 && visceralFat < 10) {
			state = 1;
		} else if (visceralFat > 14) {
			state = 3;
		}

		return state;
	}

	// 体脂等级，1偏瘦，2标准，3偏高
	public int judgeBodyFat() {
		if(mSex == MALE){
			return judgeMaleBodyFat();
		}else {
			return judgeFemaleBodyFat();
		}
	}

	/**
	 * Compares sex with the literal 1 rather than mSex. The float is widened to double before
	 * banding.
	 */
	public int judgeBodyFat(float fp,int sex) {
		if (sex == 1) {
			return judgeMaleBodyFat(fp);
		} else {
			return judgeFemaleBodyFat(fp);
		}
	}
	/**
	 * 获取男性脂肪等级
	 * @return
	 */
	@Override
	public int judgeMaleBodyFat() {
		int state = 0;
		double bfp = getMalePbf();

		// Uses 0.10 and 0.20 as inclusive bounds for band 2. A NaN fat value matches nothing and
		// returns 0.
		if (bfp >= 0.10 && bfp <= 0.20) {
			state = 2;
		} else if (bfp < 0.10) {
			state = 1;
		} else if (bfp > 0.20) {
			state = 3;
		}

		return state;
	}

	/**
	 * 获取男性脂肪等级
	 * @param bfp
	 * @return
	 */
	public int judgeMaleBodyFat(double bfp) {
		int state = 0;

		if (bfp >= 0.10 && bfp <= 0.20) {
			state = 2;
		} else if (bfp < 0.10) {
			state = 1;
		} else if (bfp > 0.20) {
			state = 3;
		}

		return state;
	}

	/**
	 * 获取女性脂肪等级
	 * @return
	 */
	@Override
	public int judgeFemaleBodyFat() {
		int state = 0;
		double bfp = getFemalePbf();
		// The female band 2 is 0.18 to 0.28, both inclusive.
		if (bfp >= 0.18 && bfp <= 0.28) {
			state = 2;
		} else if (bfp < 0.18) {
			state = 1;
		} else if (bfp > 0.28) {
			state = 3;
		}

		return state;
	}

	/**
	 * 获取女性脂肪等级
	 * @param bfp
	 * @return
	 */
	public int judgeFemaleBodyFat(double bfp) {
		int state = 0;
		if (bfp >= 0.18 && bfp <= 0.28) {
			state = 2;
		} else if (bfp < 0.18) {
			state = 1;
		} else if (bfp > 0.28) {
			state = 3;
		}

		return state;
	}



	// 肥胖等级，1体重过轻，2正常，3轻度肥胖，4中度肥胖，5重度肥胖，6极重度肥胖
	public int judgeWeight() {
		if(mSex == MALE){
			return judgeMaleWeight(getBMI());
		}else {
			return judgeFemaleWeight(getBMI());
		}
	}

	/**
	 * 获取性别体重等级
	 * @param sex
	 * @param bfp
	 * @return
	 */
	public int judgeWeight(int sex, double bfp) {
		// The value is compared on the BMI scale, the same bands judgeWeight() applies to
		// getBMI().
		if (sex == 1) {
			return judgeMaleWeight(bfp);
		} else {
			return judgeFemaleWeight(bfp);
		}
	}

	/**
	 * 获取男性体重等级
	 * @param bfp
	 * @return
	 */
	@Override
	public int judgeMaleWeight(double bfp) {
		int state = 0;

		// Bands are half-open [low, high). Worked example: 22.86 gives 2, and exactly 25 gives 3.
		// The female method uses identical thresholds.
		if (bfp < 18.5) {
			state = 1;
		} else if (bfp >= 18.5 && bfp < 25) {
			state = 2;
		} else if (bfp >= 25 && bfp < 30) {
			state = 3;
		} else if (bfp >= 30 && bfp < 35) {
			state = 4;
		} else if (bfp >= 35 && bfp < 40) {
			state = 5;
		} else if (bfp >= 40) {
			state = 6;
		}

		return state;

	}

	/**
	 * 获取女性体重等级
	 * @param bfp
	 * @return
	 */
	@Override
	public int judgeFemaleWeight(double bfp) {
		int state = 0;

		if (bfp < 18.5) {
			state = 1;
		} else if (bfp >= 18.5 && bfp < 25) {
			state = 2;
		} else if (bfp >= 25 && bfp < 30) {
			state = 3;
		} else if (bfp >= 30 && bfp < 35) {
			state = 4;
		} else if (bfp >= 35 && bfp < 40) {
			state = 5;
		} else if (bfp >= 40) {
			state = 6;
		}

		return state;
	}


	// 判定类型,1隐型肥胖,2脂肪过多性肥胖,3肥胖,4肌肉型不足,5健康,6肌肉发达,7消瘦,8低脂肪,9运动型
	public int judgeBody() {
		// Passes fixed fat bounds instead of the percentage getters. The male branch uses 0.10 and
		// 0.20.
		if(mSex == MALE){
			// The female bounds passed here are 0.18–0.28, the same as
			// getMinFatPercentage and getMaxFatPercentage.
			return judgeMaleBody(getMalePbf(), getBMI(), 0.10, 0.20);
		}else {
			return judgeFemaleBody(getFemalePbf(), getBMI(), 0.18, 0.28);
		}

	}

	/**
	 * Sex comes from mSex, not from any argument; every other input is taken as given.
	 */
	public int judgeBody(double pbf, double bmi, double pbfMin, double pbfMax) {
		if(mSex == MALE){
			return judgeMaleBody(pbf, bmi, pbfMin, pbfMax);
		}else {
			return judgeFemaleBody(pbf, bmi, pbfMin, pbfMax);
		}

	}

	/**
	 * 判断BMI
	 * 1。低体重
	 * 2。正常
	 * 3。过体重
	 * 4。轻度过胖
	 * @return
     */
	public int judgeBMI(){

		// The three overlapping checks give 1 below 18.5, 2 for [18.5, 25), 4 above 28, and 3 for
		// 25 to 28 inclusive. For example, exactly 28 gives 3.
		if (getBMI() < 18.5) {
			return 1;
		} else if (getBMI() >= 18.5 && getBMI() < 25){
			return 2;
		}else if (getBMI() > 28){
			return 4;
		} else {
			return 3;
		}

	}

	/**
	 * 获取男性体型,1隐型肥胖,2脂肪过多性肥胖,3肥胖,4肌肉型不足,5健康,6肌肉发达,7消瘦,8低脂肪,9运动型
	 * @param pbf
	 * @param bmi
	 * @param pbfMin
	 * @param pbfMax
	 * @return
	 */
	@Override
	public int judgeMaleBody(double pbf, double bmi, double pbfMin, double pbfMax) {

		// Checks a 3×3 grid of fat band by BMI band. Fat is normal on [pbfMin, pbfMax), so pbf
		// equal to pbfMax counts as high here, unlike judgeMaleBodyFat. BMI splits at 18.5 and 24,
		// not 25. Worked example: pbf 0.253 with BMI 22.86 under 0.10/0.20 returns
		// TYPE_TOO_MUCH_FAT. Only NaN input leaves 0.
		int state = 0;

		// 消瘦(体脂肪偏低,BMI偏低)
		if (pbf < pbfMin && bmi < 18.5) {
			state = TYPE_EMACIATION;
		}
		// 肌肉型不足(体脂肪正常,BMI偏低)
		else if (pbf >= pbfMin && pbf < pbfMax && bmi < 18.5) {
			state = TYPE_MUSCLE_DEFICIENCY;
		}
		// 隐型肥胖(体脂肪偏高,BMI偏低)
		else if (pbf >= pbfMax && bmi < 18.5) {
			state = TYPE_RECESSIVE_OBESITY;
		}
		// 低脂肪(体脂肪偏低,BMI正常)
		else if (pbf < pbfMin && bmi >= 18.5 && bmi < 24) {
			state = TYPE_LOW_FAT;
		}
		// 健康(体脂肪正常,BMI正常)
		else if (pbf >= pbfMin && pbf < pbfMax && bmi >= 18.5 && bmi < 24) {
			state = TYPE_HEALTHY;
		}
		// 脂肪过多性肥胖(体脂肪偏高,BMI正常)
		else if (pbf >= pbfMax && bmi >= 18.5 && bmi < 24) {
			state = TYPE_TOO_MUCH_FAT;
		}

		// 运动型(体脂肪偏低,BMI偏高)
		else if (pbf < pbfMin && bmi >= 24) {
			state = TYPE_SPORTSMAN;
		}
		// 肌肉发达(体脂肪正常,BMI偏高)
		else if (pbf >= pbfMin && pbf < pbfMax && bmi >= 24) {
			state = TYPE_OVERWEIGHT_MUSCLE;
		}
		// 肥胖(体脂肪偏高,BMI偏高)
		else if (pbf >= pbfMax && bmi >= 24) {
			state = TYPE_OBESITY;
		}

		return state;
	}

	/**
	 * 获取女性体型
	 * @param pbf
	 * @param bmi
	 * @param pbfMin
	 * @param pbfMax
     * @return
     */
	@Override
	public int judgeFemaleBody(double pbf, double bmi, double pbfMin, double pbfMax) {
		// Same grid as the male method. Only the bounds passed in by the caller differ.
		int state = 0;

		// 消瘦(体脂肪偏低,BMI偏低)
		if (pbf < pbfMin && bmi < 18.5) {
			state = TYPE_EMACIATION;
		}
		// 肌肉型不足(体脂肪正常,BMI偏低)
		else if (pbf >= pbfMin && pbf < pbfMax && bmi < 18.5) {
			state = TYPE_MUSCLE_DEFICIENCY;
		}
		// 隐型肥胖(体脂肪偏高,BMI偏低)
		else if (pbf >= pbfMax && bmi < 18.5) {
			state = TYPE_RECESSIVE_OBESITY;
		}
		// 低脂肪(体脂肪偏低,BMI正常)
		else if (pbf < pbfMin && bmi >= 18.5 && bmi < 24) {
			state = TYPE_LOW_FAT;
		}
		// 健康(体脂肪正常,BMI正常)
		else if (pbf >= pbfMin && pbf < pbfMax && bmi >= 18.5 && bmi < 24) {
			state = TYPE_HEALTHY;
		}
		// 脂肪过多性肥胖(体脂肪偏高,BMI正常)
		else if (pbf >= pbfMax && bmi >= 18.5 && bmi < 24) {
			state = TYPE_TOO_MUCH_FAT;
		}

		// 运动型(体脂肪偏低,BMI偏高)
		else if (pbf < pbfMin && bmi >= 24) {
			state = TYPE_SPORTSMAN;
		}
		// 肌肉发达(体脂肪正常,BMI偏高)
		else if (pbf >= pbfMin && pbf < pbfMax && bmi >= 24) {
			state = TYPE_OVERWEIGHT_MUSCLE;
		}
		// 肥胖(体脂肪偏高,BMI偏高)
		else if (pbf >= pbfMax && bmi >= 24) {
			state = TYPE_OBESITY;
		}

		return state;
	}

	/**
	 * 得到身体评分
	 * @return
	 */
	public double calcGrades() {
		if(mSex == MALE){
			return calcMaleGrades();
		}else {
			return calcFemaleGrades();
		}
	}

	/**
	 * 男性得分等级
	 * @return
	 */
	@Override
	public double calcMaleGrades() {
		double m_fGradeSLM = 0;
		// Muscle is scored against the height-based standard. Fat, protein and bone are
		// percentages of body weight.
		double Pslm = getMuscleWeight() / getMaleStandardMuscle();

		double m_fGradeFM = 0;
		double Pfm = getMaleFatWeight() / mWeight * 100;

		double m_fGradePM = 0;
		double Ppm = getProteinWeight() / mWeight * 100;

		double m_fGradeMM = 0;
		double Pmm = getMaleBoneWeight() / mWeight * 100;

		// 脂肪对应标准分
		if (Pfm < 10) {
			// Below 10% the score rises linearly from 0 to 73. For example, 5% gives 36.5.
			m_fGradeFM = Pfm; // 0~10%和偏少对应标准分73分之间为直线关系
			m_fGradeFM = m_fGradeFM / 10 * M_FM_GRADE1; // 10%时为73分
		} else if (Pfm >= 10 && Pfm <= 20) {
			// Exact equality on a computed double; other values near 15 go through the linear
			// branch below.
			if(Pfm == 15) { // 当体脂肪为15%时对应标准分为90分
				m_fGradeFM = M_FM_GRADE0;
			} else {
				if (Pfm < 15) {
					m_fGradeFM = Pfm - 10; // 10%~15%的区段上，其对应标准分从73分起为直线关系
				} else { // 15%~20%的区段上，其对应标准分以73分为底为直线关系(小于15%和大于15%的要分两段算)
					m_fGradeFM = 20 - Pfm;
				}
				// Rises from 73 at 10% toward 90 at 15%, then falls back to 73 at 20%. The min
				// caps overshoot; for example, 14% gives 4/5 × 30 + 73 = 97, which is held to 90.
				m_fGradeFM = Math.min(m_fGradeFM / 5 * M_FM_GRADE2 + M_FM_GRADE1, M_FM_GRADE0);
			}
		} else if (Pfm > 20 && Pfm <= 35) { // 20%~35%区段上，对应标准分在80~40分之间为直线，当体脂肪为35%时对应标准分为40分
			// Worked example: 25.34% gives (35 − 25.34) / 15 × 40 + 40 ≈ 65.76, falling to 40 at
			// 35%.
			m_fGradeFM = 35 - Pfm;
			m_fGradeFM = m_fGradeFM / 15 * 40 + M_FM_GRADE3;
		} else { // 35%以上的体脂肪对应标准分从40分起按40/35分/单位递减，最低为0分
			// The drop grows by 40/35 per percent past 35. For example, 42% gives 8 off, for a
			// score of 32. From 70% upward the score is 0.
			m_fGradeFM = Pfm - 35;
			m_fGradeFM = m_fGradeFM / 35 * M_FM_GRADE3;

			if (m_fGradeFM >= 40) {
				m_fGradeFM = 0;
			} else {
				m_fGradeFM = M_FM_GRADE3 - m_fGradeFM;
			}
		}

		// 骨骼肌对应标准分
		m_fGradeSLM = Pslm / M_SLM_RATE * M_SLM_GRADE; // 量值在0~M_SLM_RATE区间，对应标准分的范围是0~M_SLM_GRADE
		// Capped at 100 but has no lower bound. Worked example: 48.96 / 53.81 ≈ 0.91, so 0.91 /
		// 1.19 × 90 ≈ 68.8.
		if (m_fGradeSLM > 100) {
			m_fGradeSLM = 100;
		}

		// 蛋白质对应标准分
		m_fGradePM = Ppm / M_PM_RATE * M_PM_GRADE; // 量值在0~M_PM_RATE区间，对应标准分的范围是0~M_PM_GRADE
		if (m_fGradePM > 100) {
			m_fGradePM = 100;
		}

		// 无机盐对应标准分
		m_fGradeMM = Pmm / M_BMM_RATE * M_BMM_GRADE; // 量值在0~M_BMM_RATE区间，对应标准分的范围是0~M_BMM_GRADE
		if (m_fGradeMM > 100) {
			m_fGradeMM = 100;
		}

		// Worked example: 6.88 + 39.45 + 14.86 + 7.20 ≈ 68.39 for the four weighted components.
		double dtotal = 0;
		// 得分=0.1*骨骼肌+0.6*脂肪+0.2*蛋白质+0.1*无机盐+0.25*年龄-10
		dtotal = m_fGradeSLM * 0.10 + 0.60 * m_fGradeFM + 0.20 * m_fGradePM + 0.10 * m_fGradeMM;
		// The age term adds 0.25 per year before the offset. For example, age 30 adds −2.5, giving
		// 65.89. Age 40 would add 0.
		dtotal += mAge * 0.25 - 10;

		// Only the top is capped. A low or negative total is returned as it is.
		if (dtotal > 100) {
			dtotal = 100;
		}

		return dtotal;
	}

	/**
	 * 女性得分等级
	 * @return
	 */
	@Override
	public double calcFemaleGrades() {
		double m_fGradeSLM = 0;
		double Pslm = getMuscleWeight() / getFemaleStandardMuscle();

		double m_fGradeFM = 0;
		double Pfm = getFemaleFatWeight() / mWeight * 100;

		double m_fGradePM = 0;
		double Ppm = getProteinWeight() / mWeight * 100;

		double m_fGradeMM = 0;
		double Pmm = getFemaleBoneWeight() / mWeight * 100;

		// 脂肪对应标准分
		if (Pfm < 18) {
			m_fGradeFM = Pfm; // 0~18%和偏少对应标准分69分之间为直线关系
			// Below 18% the score rises linearly to 69. For example, 9% gives 34.5.
			m_fGradeFM = m_fGradeFM / 18 * F_FM_GRADE1; // 18%时为69分
		} else if (Pfm >= 18 && Pfm <= 28) {
			if(Pfm == 23) { // 当体脂肪为23%时对应标准分为90分
				m_fGradeFM = F_FM_GRADE0;
			} else {
				if (Pfm < 23) {
					m_fGradeFM = Pfm - 18; // 18%~23%的区段上，其对应标准分在69~89分之间为直线关系
				} else { // 23%~28%的区段上，其对应标准分在89~69分之间为直线(小于23%和大于23%的要分两段算)
					m_fGradeFM = 28 - Pfm;
				}
				// Unlike the male branch there is no min cap. The score stays under 89 on both
				// sides, so exactly 23% alone yields 90. For example, 22% gives 4/5 × 20 + 69 =
				// 85.
				m_fGradeFM = m_fGradeFM / 5 * F_FM_GRADE2 + F_FM_GRADE1;
			}
		} else if (Pfm > 28 && Pfm <= 43) { // 28%~43%区段上，对应标准分在70~35分之间为直线，当体脂肪为43%时对应标准分为35分
			m_fGradeFM = 43 - Pfm;
			// Falls linearly from 70 at 28% to 35 at 43%.
			m_fGradeFM = m_fGradeFM / 15 * 35 + F_FM_GRADE3;
		} else { // 43%以上的体脂肪对应标准分从35分起按35/43分/单位递减，最低为0分
			m_fGradeFM = Pfm - 43;
			// Drops 35/43 per percent past 43, reaching 0 from 86% upward.
			m_fGradeFM = m_fGradeFM / 43 * F_FM_GRADE3;

			if (m_fGradeFM >= 35) {
				m_fGradeFM = 0;
			} else {
				m_fGradeFM = F_FM_GRADE3 - m_fGradeFM;
			}
		}

		// 骨骼肌对应标准分
		m_fGradeSLM = Pslm / F_SLM_RATE * F_SLM_GRADE; // 量值在0~F_SLM_RATE区间，对应标准分的范围是0~F_SLM_GRADE
		if (m_fGradeSLM > 100) {
			m_fGradeSLM = 100;
		}

		// 蛋白质对应标准分
		m_fGradePM = Ppm / F_PM_RATE * F_PM_GRADE; // 量值在0~F_PM_RATE区间，对应标准分的范围是0~F_PM_GRADE
		if (m_fGradePM > 100) {
			m_fGradePM = 100;
		}

		// 无机盐对应标准分
		m_fGradeMM = Pmm / F_BMM_RATE * F_BMM_GRADE; // 量值在0~F_BMM_RATE区间，对应标准分的范围是0~F_BMM_GRADE
		if (m_fGradeMM > 100) {
			m_fGradeMM = 100;
		}

		double dtotal = 0;
		// 得分=0.1*骨骼肌+0.6*脂肪+0.2*蛋白质+0.1*无机盐+0.25*年龄-10
		dtotal = m_fGradeSLM * 0.10 + 0.60 * m_fGradeFM + 0.20 * m_fGradePM + 0.10 * m_fGradeMM;
		dtotal += mAge * 0.25 - 10;

		if (dtotal > 100) {
			dtotal = 100;
		}

		return dtotal;
	}

	/**
	 * 身体年龄，相对实际年龄的调整在-5岁到+3岁之间（女性为+2岁）
	 * @return
	 */
	@Override
	public int calcBodyAge() {
		// Uses the sex-specific score from calcGrades. The offset line is 0 at a score of 75.
		double score = calcGrades();
		int iAge = mAge;
		// The cast truncates toward zero. Worked example: a score of 65.89 gives 2.73, so the
		// offset is 2. A score of 100 gives −7.5, cast to −7, then clamped to −5.
		int inc = (int) (-0.3 * score + 22.5);

		// Compares with the literal 1. Males are clamped to at most +3 years, all others to at
		// most +2.
		if (mSex == 1) {
			if (inc < -5) {
				inc = -5;
			} else if (inc > 3) {
				inc = 3;
			}

		} else {
			if (inc < -5) {
				inc = -5;
			} else if (inc > 2) {
				inc = 2;
			}
		}

		iAge = iAge + inc;
		return iAge;
	}

	/**
	 * 返回身体热量
	 * @param weight
	 * @param gender
	 * @return
	 */
	public static int getCalorie(float weight, int gender) {
		// Weight is compared with fixed kilogram bands per sex. Each lower edge is inclusive; for
		// example, exactly 70 for a male returns 2370.
		if (gender == MALE) {
			if (weight < 70) {
				return 2030;
			} else if (weight >= 70 && weight < 80) {
				return 2370;
			} else if (weight >= 80 && weight < 90) {
				return 2710;
			} else {
				return 3050;
			}

		} else {
			if (weight < 55) {
				return 1520;
			} else if (weight >= 55 && weight < 60) {
				return 1680;
			} else if (weight >= 60 && weight < 65) {
				return 1830;
			} else {
				return 1980;
			}
		}
	}

	/**
	 * 男性肝脂肪浸润
	 * @param fw
	 * @return
	 */
	@Override
	public int maleHepaticAdiposeInfiltration(double fw) {
		// Ten ordered half-open bands mapped to levels 0–9, with the lowest band open-ended.
		if (fw < 10) return 0;
		if (10 <= fw && fw < 11.9) return 1;
		if (11.9 <= fw && fw < 13.6) return 2;
		if (13.6 <= fw && fw < 14.9) return 3;
		if (14.9 <= fw && fw < 16.55) return 4;
		if (16.55 <= fw && fw < 16.8) return 5;
		if (16.8 <= fw && fw < 17.7) return 6;
		if (17.7 <= fw && fw < 19.3) return 7;
		if (19.3 <= fw && fw < 22.0) return 8;
		if (fw >= 22.0) return 9;
		// Reached only when every comparison fails, which for a double means NaN.
		return -1;
	}

	/**
	 * 女性肝脂肪浸润
	 * @param fw
	 * @return
	 */
	@Override
	public int femaleHepaticAdiposeInfiltration(double fw) {
		// Same structure as the male table, but with higher thresholds.
		if (fw < 10.6) return 0;
		if (10.6 <= fw && fw < 13.0) return 1;
		if (13.0 <= fw && fw < 14.7) return 2;
		if (14.7 <= fw && fw < 16.1) return 3;
		if (16.1 <= fw && fw < 17.45) return 4;
		if (17.45 <= fw && fw < 18.4) return 5;
		if (18.4 <= fw && fw < 20.1) return 6;
		if (20.1 <= fw && fw < 22.0) return 7;
		if (22.0 <= fw && fw < 24.9) return 8;
		if (fw >= 24.9) return 9;
		return -1;
	}

	public int getHepaticAdiposeInfiltration(double fw) {
		// The fw value comes from the caller; only the choice of table depends on mSex.
		if(mSex == MALE){
			return maleHepaticAdiposeInfiltration(fw);
		} else {
			return femaleHepaticAdiposeInfiltration(fw);
		}
	}

	public String getHAIStr(double fw) {
		int hai = getHepaticAdiposeInfiltration(fw);
		// Scales the level by ten and formats it as a float string. For example, level 3 gives
		// "30.0", and the NaN case −1 gives "-10.0".
		return "" + (hai*10f);
	}


}
