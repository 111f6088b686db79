package cn.jalvovio.lib.model;

/**
 * One contact of an elder's wearable (name and phone, as sent by addEdlerContact).
 */
public interface ElderContactBean extends DataBean {

    long getId();

    String getName();

    String getPhone();
}
