package com.landatia.sdk.ble;

/**
 * The person on the scale: age in years, height in cm, sex 1 male / 2 female (as OperationImp).
 */
public class User {

    private int age;
    private int height;
    private int sex;

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }
}
