/*
 * Holds a card's detail: background image, description and image URL. With no setters, only
 * reflection-based parsing can fill its fields.
 */
package cn.priravex.bean;

public class CardDetailBean {
    private String backgroundUrl;
    private String description;
    private String imageUrl;
    public String getBackgroundUrl() { return backgroundUrl; }
    public String getDescription() { return description; }
    public String getImageUrl() { return imageUrl; }
}
