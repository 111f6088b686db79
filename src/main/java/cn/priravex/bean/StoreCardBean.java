/*
 * A read-only card item with an id, image, name and integer price.
 */
package cn.priravex.bean;

public class StoreCardBean {
    private long id;
    private String image;
    private String name;
    private int price;
    public long getId() { return id; }
    public String getImage() { return image; }
    public String getName() { return name; }
    public int getPrice() { return price; }
}
