/*
 * Holds a guest's sex, age and height, and defines the Gender enum that ISDKApi.startWeight takes.
 */
package com.zalsarel.android.api.net.dto;

/**
 * A guest measured without an account: sex, age, height (cm).
 */
public class DTOGuestInfo extends BaseObject {
    private static final long serialVersionUID = 1L;

    public enum Gender {
        MALE,
        FEMALE
    }

    private int age;

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    /**
     * Boxed, so an unset height reads as null, unlike age, which defaults to 0.
     */
    private Double height;

    public Double getHeight() {
        return height;
    }

    public void setHeight(Double height) {
        this.height = height;
    }

    private Gender gender;

    public Gender getGender() {
        return gender;
    }

    public void setGender(Gender gender) {
        this.gender = gender;
    }
}
