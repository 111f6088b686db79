/*
 * Plain holder of a user's sex, height, birthday, age and weight with getters and setters; nothing
 * is validated, the numbers default to 0 and birthday to null until set.
 */
package cn.jalvovio.core.lib.bluetooth.bean;

/**
 * User data the drivers send to scales, bands and ECG devices (sex 1 = male).
 */
public class PersonBean {

    private int sex;
    private int height;
    /**
     * Kept as text exactly as given; no format is checked here.
     */
    private String birthday;
    private int age;
    private int weight;

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public int getWeight() {
        return weight;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }
}
