/*
 * Data holder for one stage report. It carries lists of indexes that fell and rose, the health
 * managers' comments, the ordered product's name and a feedback flag. Falling and rising indexes
 * share the FallIndexesEntity type, so the list an item sits in, not the item itself, tells its
 * direction. Every type here is Serializable, so the report can be passed whole between screens.
 */
package cn.priravex.diet.bean.analysis;

import java.io.Serializable;
import java.util.List;

/** A stage report: indexes that went down or up, the managers' comments and whether the user gave feedback (0 = not yet). */
public class StageReportDetailEntity implements Serializable {
    private String orderProductName;
    /**
     * An int rather than a boolean; a bean where it was never set reads 0, the same as no feedback
     * yet.
     */
    private int hasFeedback;
    private List<FallIndexesEntity> fallIndexes;
    /**
     * Uses the same item type as fallIndexes; an entry here is a rise even though the class is
     * named for falls.
     */
    private List<FallIndexesEntity> upIndexes;
    /**
     * One entry per manager comment; null until set.
     */
    private List<CommentItemsEntity> commentItems;

    public String getOrderProductName() {
        return orderProductName;
    }

    public void setOrderProductName(String orderProductName) {
        this.orderProductName = orderProductName;
    }

    public int getHasFeedback() {
        return hasFeedback;
    }

    public void setHasFeedback(int hasFeedback) {
        this.hasFeedback = hasFeedback;
    }

    public List<FallIndexesEntity> getFallIndexes() {
        return fallIndexes;
    }

    public void setFallIndexes(List<FallIndexesEntity> fallIndexes) {
        this.fallIndexes = fallIndexes;
    }

    public List<FallIndexesEntity> getUpIndexes() {
        return upIndexes;
    }

    public void setUpIndexes(List<FallIndexesEntity> upIndexes) {
        this.upIndexes = upIndexes;
    }

    public List<CommentItemsEntity> getCommentItems() {
        return commentItems;
    }

    public void setCommentItems(List<CommentItemsEntity> commentItems) {
        this.commentItems = commentItems;
    }

    /** One index and its change over the stage. */
    public static class FallIndexesEntity implements Serializable {
        /**
         * icon holds the index's image reference, and unit is shown after valueDelta, for example
         * "-2.5" with "kg".
         */
        private String icon;
        private String name;
        /**
         * A string, so the server's sign and decimals stay as sent, such as "-2.5"; callers that
         * calculate with it must parse it first.
         */
        private String valueDelta;
        private String unit;

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getValueDelta() {
            return valueDelta;
        }

        public void setValueDelta(String valueDelta) {
            this.valueDelta = valueDelta;
        }

        public String getUnit() {
            return unit;
        }

        public void setUnit(String unit) {
            this.unit = unit;
        }
    }

    /** One health manager's comment; healthManagerPost is the post's code. */
    public static class CommentItemsEntity implements Serializable {
        private String content;
        private String healthManagerName;
        private String healthManagerHeadPic;
        /**
         * A numeric code rather than a title, so showing the post needs a mapping from code to
         * text.
         */
        private int healthManagerPost;

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getHealthManagerName() {
            return healthManagerName;
        }

        public void setHealthManagerName(String healthManagerName) {
            this.healthManagerName = healthManagerName;
        }

        public String getHealthManagerHeadPic() {
            return healthManagerHeadPic;
        }

        public void setHealthManagerHeadPic(String healthManagerHeadPic) {
            this.healthManagerHeadPic = healthManagerHeadPic;
        }

        public int getHealthManagerPost() {
            return healthManagerPost;
        }

        public void setHealthManagerPost(int healthManagerPost) {
            this.healthManagerPost = healthManagerPost;
        }
    }
}
