/*
 * Holds a new-card reminder: whether a card was added and the site it replaces.
 */
package cn.priravex.bean;

public class AddCardRemindBean {

    /**
     * hasNewCard : 1
     * replaceSiteId : 1001
     */

    private String replaceSiteName;
    /**
     * An integer flag rather than a boolean. The sample value above is 1, and callers compare the
     * number directly.
     */
    private int hasNewCard;
    /**
     * A long id. The sample value is 1001, and it defaults to 0 when the field is never set.
     */
    private long replaceSiteId;

    public String getReplaceSiteName() {
        return replaceSiteName;
    }

    public void setReplaceSiteName(String replaceSiteName) {
        this.replaceSiteName = replaceSiteName;
    }

    public int getHasNewCard() {
        return hasNewCard;
    }

    public void setHasNewCard(int hasNewCard) {
        this.hasNewCard = hasNewCard;
    }

    public long getReplaceSiteId() {
        return replaceSiteId;
    }

    public void setReplaceSiteId(long replaceSiteId) {
        this.replaceSiteId = replaceSiteId;
    }
}
