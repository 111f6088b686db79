/*
 * Pairs a name with an H5 link, through plain getters and setters.
 */
package cn.garrotro.brisavan.sport.bean;

import java.io.Serializable;

/** A named H5 link of the flavour. */
public class UrlLinkBean implements Serializable {
    private String name;
    /**
     * Held as plain text; nothing here checks that it is a valid URL.
     */
    private String link;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }
}
