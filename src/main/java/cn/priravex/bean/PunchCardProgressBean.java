/*
 * Holds a punch-card progress payload as plain data with no logic of its own. The outer bean wraps
 * one UsualItemBean, which keeps three separate lists of check-in items. RoutineBean and
 * ExerciseBean declare the same nineteen fields with the same types. NutritionBean replaces their
 * untyped diet advice with a DietAdviceBean and adds a list of comments. DietAdviceBean in turn
 * nests a high/low integer pair and a list of food entries, and every method in the file only
 * reads or overwrites one field.
 */
package cn.priravex.bean;

import java.util.List;

/**
 * usualItem stays null on a fresh instance, so a chain such as getUsualItem().get作息() throws
 * NullPointerException unless the item was set first.
 */
public class PunchCardProgressBean {

    private UsualItemBean usualItem;

    /**
     * Returns the held item object itself, so changes made through it show up in this bean.
     */
    public UsualItemBean getUsualItem() {
        return usualItem;
    }

    /**
     * Replaces the whole item; passing null drops all three lists at once.
     */
    public void setUsualItem(UsualItemBean usualItem) {
        this.usualItem = usualItem;
    }

    /**
     * Declared static so it can be created without an enclosing PunchCardProgressBean, which
     * no-argument reflective construction needs; each of its three lists stays null until set.
     */
    public static class UsualItemBean {
        // Field names double as the JSON keys: 作息 (routine), 营养 (nutrition), 运动 (exercise)
        private List<RoutineBean> 作息;
        /**
         * Only this list's element type carries structured diet advice and comments; the routine
         * and exercise lists share one simpler field layout.
         */
        private List<NutritionBean> 营养;
        private List<ExerciseBean> 运动;

        /**
         * Returns the held list, not a copy, so adding or removing entries through it changes what
         * this bean holds.
         */
        public List<NutritionBean> get营养() {
            return 营养;
        }

        /**
         * Stores the caller's list reference as is; later edits to that list by the caller are
         * seen here too, and null clears the nutrition items.
         */
        public void set营养(List<NutritionBean> 营养) {
            this.营养 = 营养;
        }

        public List<ExerciseBean> get运动() {
            return 运动;
        }

        public void set运动(List<ExerciseBean> 运动) {
            this.运动 = 运动;
        }

        public List<RoutineBean> get作息() {
            return 作息;
        }

        public void set作息(List<RoutineBean> 作息) {
            this.作息 = 作息;
        }

        /**
         * A routine check-in entry; ExerciseBean declares the very same field names and types, so
         * code written against one shape reads the same accessors on the other.
         */
        public static class RoutineBean {
            /**
             * Primitive fields read 0 until set, so an unset value can't be told apart from a real
             * zero; reference fields read null instead.
             */
            private int id;
            private String clockDesc;
            private String clockClass;
            private String clockItem;
            private String clockType;
            /**
             * Held as a bare int; this class gives its values no meaning and does no range check.
             */
            private int clockPattern;
            /**
             * Spelled with a lowercase n, so the accessors are getClocknum and setClocknum;
             * dayClocknum below follows the same spelling.
             */
            private int clocknum;
            /**
             * Stored independently of clocknum; nothing here keeps completeCount within clocknum.
             */
            private int completeCount;
            /**
             * Begin and end times are plain strings: no format is checked and no ordering between
             * them is enforced, so comparing them as times needs parsing by the caller.
             */
            private String clockTimeBegin;
            private String clockTimeEnd;
            /**
             * schemeDay is a separate int with no link enforced to clockDay or dayClocknum.
             */
            private int schemeDay;
            private String clockItemIcon;
            /**
             * Typed Object because this item shape has no fixed advice structure; callers must
             * check its runtime type before casting, and it may be null.
             */
            private Object dietAdvice;
            /**
             * curData and goalData are both text, so any progress ratio between them requires
             * parsing both first.
             */
            private String curData;
            /**
             * The only long field in the item, so day values beyond int range still fit here.
             */
            private long clockDay;
            private String goalData;
            private int dayClocknum;
            /**
             * Another bare int code; no status values are named in this class.
             */
            private int clockStatus;
            /**
             * List of picture strings, null until set; the getter returns this same list object.
             */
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

            /**
             * Returns the stored object unchanged, so a caller expecting a particular type must
             * test with instanceof before casting.
             */
            public Object getDietAdvice() {
                return dietAdvice;
            }

            public void setDietAdvice(Object dietAdvice) {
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

            public List<String> getPicList() {
                return picList;
            }

            public void setPicList(List<String> picList) {
                this.picList = picList;
            }
        }

        /**
         * An exercise check-in entry whose fields, types and accessors match RoutineBean exactly,
         * yet it is a separate type, so a list of one can't be assigned to a list of the other.
         */
        public static class ExerciseBean {
            private int id;
            private String clockDesc;
            private String clockClass;
            private String clockItem;
            private String clockType;
            private int clockPattern;
            private int clocknum;
            private int completeCount;
            private String clockTimeBegin;
            private String clockTimeEnd;
            private int schemeDay;
            private String clockItemIcon;
            /**
             * Untyped here as in RoutineBean; NutritionBean is the only item shape that declares a
             * concrete advice type.
             */
            private Object dietAdvice;
            private String curData;
            private long clockDay;
            private String goalData;
            private int dayClocknum;
            private int clockStatus;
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

            public Object getDietAdvice() {
                return dietAdvice;
            }

            public void setDietAdvice(Object dietAdvice) {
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

            public List<String> getPicList() {
                return picList;
            }

            public void setPicList(List<String> picList) {
                this.picList = picList;
            }
        }

        /**
         * A nutrition check-in entry: the same core fields as the other two shapes, but dietAdvice
         * is a DietAdviceBean and a commentList of CommentListBean entries is added.
         */
        public static class NutritionBean {
            private int id;
            private String clockDesc;
            private String clockClass;
            private String clockItem;
            private String clockType;
            private int clockPattern;
            private int clocknum;
            private int completeCount;
            private String clockTimeBegin;
            private String clockTimeEnd;
            private int schemeDay;
            private String clockItemIcon;
            /**
             * Typed as DietAdviceBean, so advice content binds into nested objects rather than a
             * loose Object; it is null until set.
             */
            private DietAdviceBean dietAdvice;
            private String curData;
            private long clockDay;
            private String goalData;
            private int dayClocknum;
            private int clockStatus;
            /**
             * picList sits with the other fields while commentList is declared at the bottom of
             * the class; both are null until set.
             */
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

            /**
             * Returns the nested advice object itself, so edits to its food list or scope are
             * shared with this entry.
             */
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
             * Returns the comment list reference declared further down; it is null until
             * setCommentList is called.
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
             * Declared after the accessors that use it, which Java allows since a field's position
             * in the class doesn't affect access.
             */
            private List<CommentListBean> commentList;

            /**
             * One comment on a nutrition entry: its text, the creator's name and the creator's
             * head image, all three kept as plain strings with no checks.
             */
            public static class CommentListBean {
                private String commentData;
                private String creator;
                private String creatorHeadImg;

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

            /**
             * Advice attached to a nutrition entry: a boolean flag, a high/low pair,
             * recommendation words, a meal-type code, a prompt and a list of foods.
             */
            public static class DietAdviceBean {

                /**
                 * Read through isHalf rather than getHalf, following JavaBean naming for boolean
                 * properties; false until set.
                 */
                private boolean half;
                /**
                 * Note the spelling recommedScope; the accessors follow it as getRecommedScope and
                 * setRecommedScope.
                 */
                private RecommedScopeBean recommedScope;
                private String rcmdWords;
                /**
                 * An integer code whose values this class does not define; it reads 0 until set.
                 */
                private int mealType;
                private String prompt;
                /**
                 * Null until set; the getter returns this same list, so callers share it.
                 */
                private List<FoodListBean> foodList;

                public boolean isHalf() {
                    return half;
                }

                public void setHalf(boolean half) {
                    this.half = half;
                }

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
                 * A two-int range; the setters accept any pair, so nothing here ensures low is not
                 * greater than high, and both read 0 until set.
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

                /**
                 * One food entry whose seven fields are all strings, including numeric-looking
                 * ones such as kilocalorie and rcmdCount.
                 */
                public static class FoodListBean {

                    /**
                     * Stored as given; no check is made on the form of the image string.
                     */
                    private String imgUrl;
                    /**
                     * Text rather than a number, so totals across foods need each value parsed
                     * first, and a non-numeric value would fail that parse.
                     */
                    private String kilocalorie;
                    private String quantityDesc;
                    private String foodName;
                    private String unit;
                    private String foodId;
                    /**
                     * Also text; compare or add these counts as numbers only after parsing them.
                     */
                    private String rcmdCount;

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
                }
            }
        }
    }
}
