package cn.priravex.plus.bean;

public class MPSportItemsBean {

    public static class ItemsBean {
    }
}
