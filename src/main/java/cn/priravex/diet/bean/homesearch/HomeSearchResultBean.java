/*
 * Serializable holder for one search hit: code, name and energy value. The code is what the search
 * page passes on when the food's detail is requested, and nothing here validates or converts any
 * field.
 */
package cn.priravex.diet.bean.homesearch;

import java.io.Serializable;

/** A food found by the search; calory is per 100 g. */
public class HomeSearchResultBean implements Serializable {
    private String code;
    private String name;
    private double calory;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public double getCalory() {
        return calory;
    }

    public void setCalory(double calory) {
        this.calory = calory;
    }
}
