/*
 * Models one check-in item: its class, day, description, icon, pattern and status, time window,
 * counts, current and goal data, plus optional diet advice, comments and pictures. Nested static
 * classes describe the diet advice, with its food list and a high/low recommended range, and the
 * comment entries. Every getter hands back the stored reference itself, so a caller that edits a
 * returned list changes this object. No field is validated or derived from another field.
 */
package cn.priravex.bean;

import java.util.List;

/**
 * 打卡项信息
 */

public class PunchCardInfo {

    private String clockClass;
    /**
     * clockDay is a long while schemeDay is an int, so copying between them needs an explicit
     * cast.
     */
    private long clockDay;
    private String clockDesc;
    private String clockItem;
    private String clockItemIcon;
    private int clockPattern;
    private int clockStatus;
    /**
     * The begin and end times are plain strings. Nothing parses them or checks that begin comes
     * before end.
     */
    private String clockTimeBegin;
    private String clockTimeEnd;
    private String clockType;
    /**
     * clocknum, completeCount and dayClocknum are independent; no rule here keeps completeCount at
     * or below clocknum.
     */
    private int clocknum;
    private int completeCount;
    /**
     * curData and goalData are strings, not numbers, so comparing progress requires parsing them
     * first. For example, "9" compared as text sorts after "10".
     */
    private String curData;
    private int dayClocknum;
    /**
     * Null unless set, so callers must check it before reading meal details.
     */
    private DietAdviceBean dietAdvice;
    private String goalData;
    private int id;
    private int schemeDay;



    /**
     * Both lists stay null until set; an absent list is not replaced with an empty one.
     */
    private List<CommentListBean> commentList;
    private List<String> picList;

    public String getClockClass() {
        return clockClass;
    }

    public void setClockClass(String clockClass) {
        this.clockClass = clockClass;
    }

    public long getClockDay() {
        return clockDay;
    }

    public void setClockDay(long clockDay) {
        this.clockDay = clockDay;
    }

    public String getClockDesc() {
        return clockDesc;
    }

    public void setClockDesc(String clockDesc) {
        this.clockDesc = clockDesc;
    }

    public String getClockItem() {
        return clockItem;
    }

    public void setClockItem(String clockItem) {
        this.clockItem = clockItem;
    }

    public String getClockItemIcon() {
        return clockItemIcon;
    }

    public void setClockItemIcon(String clockItemIcon) {
        this.clockItemIcon = clockItemIcon;
    }

    public int getClockPattern() {
        return clockPattern;
    }

    public void setClockPattern(int clockPattern) {
        this.clockPattern = clockPattern;
    }

    public int getClockStatus() {
        return clockStatus;
    }

    public void setClockStatus(int clockStatus) {
        this.clockStatus = clockStatus;
    }

    public String getClockTimeBegin() {
        return clockTimeBegin;
    }

    public void setClockTimeBegin(String clockTimeBegin) {
        this.clockTimeBegin = clockTimeBegin;
    }

    public String getClockTimeEnd() {
        return clockTimeEnd;
    }

    public void setClockTimeEnd(String clockTimeEnd) {
        this.clockTimeEnd = clockTimeEnd;
    }

    public String getClockType() {
        return clockType;
    }

    public void setClockType(String clockType) {
        this.clockType = clockType;
    }

    public int getClocknum() {
        return clocknum;
    }

    public void setClocknum(int clocknum) {
        this.clocknum = clocknum;
    }

    public int getCompleteCount() {
        return completeCount;
    }

    public void setCompleteCount(int completeCount) {
        this.completeCount = completeCount;
    }

    public String getCurData() {
        return curData;
    }

    public void setCurData(String curData) {
        this.curData = curData;
    }

    public int getDayClocknum() {
        return dayClocknum;
    }

    public void setDayClocknum(int dayClocknum) {
        this.dayClocknum = dayClocknum;
    }

    public DietAdviceBean getDietAdvice() {
        return dietAdvice;
    }

    public void setDietAdvice(DietAdviceBean dietAdvice) {
        this.dietAdvice = dietAdvice;
    }

    public String getGoalData() {
        return goalData;
    }

    public void setGoalData(String goalData) {
        this.goalData = goalData;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getSchemeDay() {
        return schemeDay;
    }

    public void setSchemeDay(int schemeDay) {
        this.schemeDay = schemeDay;
    }

    /**
     * Returns the live list, not a copy.
     */
    public List<CommentListBean> getCommentList() {
        return commentList;
    }

    public void setCommentList(List<CommentListBean> commentList) {
        this.commentList = commentList;
    }

    public List<String> getPicList() {
        return picList;
    }

    public void setPicList(List<String> picList) {
        this.picList = picList;
    }

    /**
     * Diet advice for one meal: a half flag, a recommended range, recommendation words, a meal
     * type code, a prompt and a list of foods. The half flag defaults to false and the object
     * references default to null.
     */
    public static class DietAdviceBean {

        private boolean half ;

        public boolean isHalf() {
            return half;
        }

        public void setHalf(boolean half) {
            this.half = half;
        }

        /**
         * Null until set; reading getHigh or getLow through it without a check throws
         * NullPointerException.
         */
        private RecommedScopeBean recommedScope;

        public RecommedScopeBean getRecommedScope() {
            return recommedScope;
        }

        public void setRecommedScope(RecommedScopeBean recommedScope) {
            this.recommedScope = recommedScope;
        }

        public String getRcmdWords() {
            return rcmdWords;
        }

        public void setRcmdWords(String rcmdWords) {
            this.rcmdWords = rcmdWords;
        }

        /**
         * Declared among the accessors, but it is an ordinary field like the others.
         */
        private String rcmdWords ;

        private int mealType;
        private String prompt;
        /**
         * Foods for this meal; it may be null, and its order is the order in which it was set.
         */
        private List<FoodListBean> foodList;

        public int getMealType() {
            return mealType;
        }

        public void setMealType(int mealType) {
            this.mealType = mealType;
        }

        public String getPrompt() {
            return prompt;
        }

        public void setPrompt(String prompt) {
            this.prompt = prompt;
        }

        public List<FoodListBean> getFoodList() {
            return foodList;
        }

        public void setFoodList(List<FoodListBean> foodList) {
            this.foodList = foodList;
        }


        /**
         * One recommended food. Every field is a string, including kilocalorie and rcmdCount, so
         * arithmetic needs parsing first: adding two kilocalorie values with + joins the text,
         * giving "120" + "80" = "12080".
         */
        public static class FoodListBean {
            private String imgUrl;

            public String getImgUrl() {
                return imgUrl;
            }

            public void setImgUrl(String imgUrl) {
                this.imgUrl = imgUrl;
            }

            public String getKilocalorie() {
                return kilocalorie;
            }

            public void setKilocalorie(String kilocalorie) {
                this.kilocalorie = kilocalorie;
            }

            public String getQuantityDesc() {
                return quantityDesc;
            }

            public void setQuantityDesc(String quantityDesc) {
                this.quantityDesc = quantityDesc;
            }

            public String getFoodName() {
                return foodName;
            }

            public void setFoodName(String foodName) {
                this.foodName = foodName;
            }

            public String getUnit() {
                return unit;
            }

            public void setUnit(String unit) {
                this.unit = unit;
            }

            public String getFoodId() {
                return foodId;
            }

            public void setFoodId(String foodId) {
                this.foodId = foodId;
            }

            public String getRcmdCount() {
                return rcmdCount;
            }

            public void setRcmdCount(String rcmdCount) {
                this.rcmdCount = rcmdCount;
            }

            /**
             * These fields sit after the accessors but hold the values those accessors read and
             * write.
             */
            private String kilocalorie;
            private String quantityDesc;
            private String foodName;
            private String unit;
            private String foodId;
            private String rcmdCount;

        }

        /**
         * Recommended bounds as two ints. Nothing checks that low is at most high, and both
         * default to 0.
         */
        public static class RecommedScopeBean {

            private int high;
            private int low;

            public int getHigh() {
                return high;
            }

            public void setHigh(int high) {
                this.high = high;
            }

            public int getLow() {
                return low;
            }

            public void setLow(int low) {
                this.low = low;
            }
        }
    }

    /**
     * One comment entry: the creation time as a string, the creator's head-image reference, the
     * creator and the comment text.
     */
    public static class CommentListBean {

        /**
         * The creation time is stored as text, so sorting entries by it compares characters, not
         * instants.
         */
        private String createTime;
        private String creatorHeadImg;
        private String creator;
        private String commentData;

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public String getCreatorHeadImg() {
            return creatorHeadImg;
        }

        public void setCreatorHeadImg(String creatorHeadImg) {
            this.creatorHeadImg = creatorHeadImg;
        }

        public String getCreator() {
            return creator;
        }

        public void setCreator(String creator) {
            this.creator = creator;
        }

        public String getCommentData() {
            return commentData;
        }

        public void setCommentData(String commentData) {
            this.commentData = commentData;
        }
    }

}
