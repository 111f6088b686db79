/*
 * Wraps a list of ItemsBean, each pairing an int item_id with a name and a float mei_degreasing
 * value; the list and its entries are stored as given.
 */
package cn.priravex.plus.bean;

import java.util.List;

/** # Sport types the user can record, each with its id and fat burnt per minute. */
public class MPSportItemsBean {
    private List<ItemsBean> items;

    public List<ItemsBean> getItems() {
        return items;
    }

    public void setItems(List<ItemsBean> items) {
        this.items = items;
    }

    /**
     * A static nested class, so entries can be created without an outer MPSportItemsBean instance.
     */
    public static class ItemsBean {
        private int item_id;
        private String name;
        private float mei_degreasing;

        public int getItem_id() {
            return item_id;
        }

        public void setItem_id(int item_id) {
            this.item_id = item_id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public float getMei_degreasing() {
            return mei_degreasing;
        }

        public void setMei_degreasing(float mei_degreasing) {
            this.mei_degreasing = mei_degreasing;
        }
    }
}
