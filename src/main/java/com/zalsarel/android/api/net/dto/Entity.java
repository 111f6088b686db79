package com.zalsarel.android.api.net.dto;

/**
 * A person a measurement belongs to on the cloud.
 */
public class Entity extends BaseObject {
    private static final long serialVersionUID = 1L;

    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
