/*
 * Holds one gym equipment response as a tree of plain data holders. The top level carries code,
 * version, message, two flags and one GymInfoBean, which holds a ClubBean and a list of
 * TrainingEquipmentsBean. Each equipment entry has its own lists of TrainingActionListBean and
 * TrainingMagicSticksBean, and each stick holds a list of TrainingMagicStickWs serial-number and
 * weight pairs. No method computes anything: accessors store or return fields as they are, so
 * object and list references are shared with whoever set them. Unset fields keep the Java defaults
 * of false, 0, 0.0 or null.
 */
package com.yk.sport.bean;

import java.util.List;

public class GymEquipmentData {
    /**
     * The accessors for this flag and isBox are named isFather/setFather and isBox/setBox, so
     * bean-style tools see the properties as father and box rather than the field names.
     */
    private boolean isFather;
    private boolean isBox;

    public boolean isBox() {
        return isBox;
    }

    public void setBox(boolean box) {
        isBox = box;
    }

    private int code;
    private int version;
    private String message;
    /**
     * Stays null until setGymInfo is called, and getGymInfo returns the same reference it was
     * given.
     */
    private GymInfoBean gymInfo;

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public boolean isFather() {
        return isFather;
    }

    public void setFather(boolean father) {
        isFather = father;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }


    public GymInfoBean getGymInfo() {
        return gymInfo;
    }

    public void setGymInfo(GymInfoBean gymInfo) {
        this.gymInfo = gymInfo;
    }



    /**
     * This is an inner (non-static) class, so an instance can only be created through an enclosing
     * GymEquipmentData, such as outer.new GymInfoBean(); ClubBean, TrainingEquipmentsBean,
     * TrainingMagicSticksBean and TrainingMagicStickWs are the same.
     */
    public class GymInfoBean {
        private ClubBean club;

        /**
         * Returns the stored list itself, so adding or removing entries through the result changes
         * this bean; it is null until setTrainingEquipments is called.
         */
        public List<TrainingEquipmentsBean> getTrainingEquipments() {
            return trainingEquipments;
        }

        public void setTrainingEquipments(List<TrainingEquipmentsBean> trainingEquipments) {
            this.trainingEquipments = trainingEquipments;
        }

        private List<TrainingEquipmentsBean> trainingEquipments;


        public ClubBean getClub() {
            return club;
        }

        public void setClub(ClubBean club) {
            this.club = club;
        }

    }

    /**
     * Only carries the club name, with no check, so a null or empty name passes through unchanged.
     */
    public class ClubBean {
        private String clubName;

        public String getClubName() {
            return clubName;
        }

        public void setClubName(String clubName) {
            this.clubName = clubName;
        }

    }

    /**
     * Describes one piece of equipment; trainingActions and trainingMagicSticks are independent
     * lists, each null until set, and nothing here links one to the other.
     */
    public class TrainingEquipmentsBean {
        private String trainingEquipmentId;
        private String equipmentName;
        private String equipmentType;
        private String deviceId;
        /**
         * Both coefficients are stored as given; this class never applies them to a count or
         * calorie figure.
         */
        private double formulaCoefficient;
        private double circleCoefficient;
        /**
         * Plain ints with no range check; TrainingActionListBean keeps its own countUnit, separate
         * from this one.
         */
        private int countFlag;
        private int countUnit;
        private List<TrainingActionListBean> trainingActions;
        private List<TrainingMagicSticksBean> trainingMagicSticks;


        public List<TrainingActionListBean> getTrainingActions() {
            return trainingActions;
        }

        public void setTrainingActions(List<TrainingActionListBean> trainingActions) {
            this.trainingActions = trainingActions;
        }


        public String getTrainingEquipmentId() {
            return trainingEquipmentId;
        }

        public void setTrainingEquipmentId(String trainingEquipmentId) {
            this.trainingEquipmentId = trainingEquipmentId;
        }

        public String getEquipmentName() {
            return equipmentName;
        }

        public void setEquipmentName(String equipmentName) {
            this.equipmentName = equipmentName;
        }

        public String getEquipmentType() {
            return equipmentType;
        }

        public void setEquipmentType(String equipmentType) {
            this.equipmentType = equipmentType;
        }

        public String getDeviceId() {
            return deviceId;
        }

        public void setDeviceId(String deviceId) {
            this.deviceId = deviceId;
        }

        public double getFormulaCoefficient() {
            return formulaCoefficient;
        }

        public void setFormulaCoefficient(double formulaCoefficient) {
            this.formulaCoefficient = formulaCoefficient;
        }

        public double getCircleCoefficient() {
            return circleCoefficient;
        }

        public void setCircleCoefficient(double circleCoefficient) {
            this.circleCoefficient = circleCoefficient;
        }

        public int getCountFlag() {
            return countFlag;
        }

        public void setCountFlag(int countFlag) {
            this.countFlag = countFlag;
        }

        public int getCountUnit() {
            return countUnit;
        }

        public void setCountUnit(int countUnit) {
            this.countUnit = countUnit;
        }

        public List<TrainingMagicSticksBean> getTrainingMagicSticks() {
            return trainingMagicSticks;
        }

        public void setTrainingMagicSticks(List<TrainingMagicSticksBean> trainingMagicSticks) {
            this.trainingMagicSticks = trainingMagicSticks;
        }

    }




    /**
     * Unlike the neighbouring holders this one is static, so it can be created without an outer
     * instance, as new GymEquipmentData.TrainingActionListBean().
     */
    public static   class TrainingActionListBean {

        private int countUnit;
        private String trainingName;
        private String actionImage;
        private String trainingActionId;
        private String equipmentType;
        /**
         * Kept as a String, not a number; parsing or evaluating it is left to callers.
         */
        private String kcalFormula;


        public int getCountUnit() {
            return countUnit;
        }

        public void setCountUnit(int countUnit) {
            this.countUnit = countUnit;
        }
        public String getTrainingName() {
            return trainingName;
        }

        public void setTrainingName(String trainingName) {
            this.trainingName = trainingName;
        }
        public String getActionImage() {
            return actionImage;
        }

        public void setActionImage(String actionImage) {
            this.actionImage = actionImage;
        }
        public String getTrainingActionId() {
            return trainingActionId;
        }

        public void setTrainingActionId(String trainingActionId) {
            this.trainingActionId = trainingActionId;
        }

        public String getEquipmentType() {
            return equipmentType;
        }

        public void setEquipmentType(String equipmentType) {
            this.equipmentType = equipmentType;
        }



        public String getKcalFormula() {
            return kcalFormula;
        }

        public void setKcalFormula(String kcalFormula) {
            this.kcalFormula = kcalFormula;
        }


    }

    /**
     * Ties a device id and equipment type to a list of TrainingMagicStickWs entries; the list is
     * null until set and keeps whatever order the setter received.
     */
    public class TrainingMagicSticksBean { //记忆棒

        private List<TrainingMagicStickWs> trainingMagicStickWs;
        private String trainingMagicStickId;
        private String deviceId;
        private String equipmentType;

        public String getEquipmentType() {
            return equipmentType;
        }

        public void setEquipmentType(String equipmentType) {
            this.equipmentType = equipmentType;
        }
        public String getTrainingMagicStickId() {
            return trainingMagicStickId;
        }

        public void setTrainingMagicStickId(String trainingMagicStickId) {
            this.trainingMagicStickId = trainingMagicStickId;
        }
        public String getDeviceId() {
            return deviceId;
        }

        public void setDeviceId(String deviceId) {
            this.deviceId = deviceId;
        }

        public List<TrainingMagicStickWs> getTrainingMagicStickWs() {
            return trainingMagicStickWs;
        }

        public void setTrainingMagicStickWs(List<TrainingMagicStickWs> trainingMagicStickWs) {
            this.trainingMagicStickWs = trainingMagicStickWs;
        }
    }

    /**
     * One entry of a stick's list; both values are stored without range checks, so zero or
     * negative numbers are kept as given.
     */
    public class TrainingMagicStickWs {
        private int serialNumber;  //序列号
        private double weight;     //重量


        public int getSerialNumber() {
            return serialNumber;
        }

        public void setSerialNumber(int serialNumber) {
            this.serialNumber = serialNumber;
        }

        public double getWeight() {
            return weight;
        }

        public void setWeight(double weight) {
            this.weight = weight;
        }

    }

}
