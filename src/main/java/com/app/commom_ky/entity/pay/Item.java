package com.app.commom_ky.entity.pay;

/**
 * One purchased item of a Firebase purchase event.
 */
public class Item {
    private String item_name;
    private String item_id;

    public void setItem_name(String item_name) {
        this.item_name = item_name;
    }

    public void setItem_id(String item_id) {
        this.item_id = item_id;
    }
}
