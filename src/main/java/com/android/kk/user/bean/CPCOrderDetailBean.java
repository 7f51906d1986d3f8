/*
 * Holds one order's detail: number, type and state names, price, the booking and comment flags,
 * and a list of OrderSonBean entries. It is Serializable, so if it is written out, every element
 * of info must also be Serializable, or writing fails with NotSerializableException.
 */
package com.android.kk.user.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 订单详情（Order/show）
 */
public class CPCOrderDetailBean implements Serializable {

    private String order_no;
    private String type_name;
    private String state_name;
    /**
     * Kept as text; turning it into a number for arithmetic means parsing it first.
     */
    private String price;
    /**
     * "1" 预约单
     */
    private String is_yuyue;
    /**
     * "1" 已评价
     */
    private String is_comment;
    /**
     * Null on a new object until setInfo runs, so code that iterates it must check for null first.
     */
    private List<OrderSonBean> info;

    public String getOrder_no() {
        return order_no;
    }

    public void setOrder_no(String order_no) {
        this.order_no = order_no;
    }

    public String getType_name() {
        return type_name;
    }

    public void setType_name(String type_name) {
        this.type_name = type_name;
    }

    public String getState_name() {
        return state_name;
    }

    public void setState_name(String state_name) {
        this.state_name = state_name;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    /**
     * Compare with "1".equals(...) rather than calling equals on the value, which throws when it
     * is null.
     */
    public String getIs_yuyue() {
        return is_yuyue;
    }

    public void setIs_yuyue(String is_yuyue) {
        this.is_yuyue = is_yuyue;
    }

    public String getIs_comment() {
        return is_comment;
    }

    public void setIs_comment(String is_comment) {
        this.is_comment = is_comment;
    }

    public List<OrderSonBean> getInfo() {
        return info;
    }

    public void setInfo(List<OrderSonBean> info) {
        this.info = info;
    }
}
