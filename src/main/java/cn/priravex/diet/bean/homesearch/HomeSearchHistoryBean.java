/*
 * Wraps one search keyword so that a single entry of the diet home search history can be
 * serialized and passed around.
 */
package cn.priravex.diet.bean.homesearch;

import java.io.Serializable;

/**
 * 描述：饮食首页搜索界面搜索记录实体类
 */

public class HomeSearchHistoryBean implements Serializable{
    private String key;//搜索关键字

    public HomeSearchHistoryBean(String key) {
        this.key = key;
    }

    public HomeSearchHistoryBean() {
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }
}
