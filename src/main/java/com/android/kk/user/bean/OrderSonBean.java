/*
 * Serializable name and value pair for one row of order details, so it can be written out by Java
 * serialization along with the objects that hold it.
 */
package com.android.kk.user.bean;

import java.io.Serializable;

/**
 * 订单详情中的一行：名称和内容
 */
public class OrderSonBean implements Serializable {

    private String name;
    private String value;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
