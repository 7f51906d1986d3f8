/*
 * Holds one saved address: name and complete address, house number, contact name and phone,
 * coordinates, a type and a selection flag for lists. It is a plain getter and setter pair per
 * field with no checks. Every server field is a String, so a caller must parse the coordinates
 * before using them as numbers. Being Serializable, it can travel as an Intent or Bundle extra.
 */
package com.android.kk.user.bean;

import java.io.Serializable;

/**
 * 常用地址（Address/index）。address 与 complete_address 形如 "名称$街道 门牌号"。
 */
public class AddressBean implements Serializable {

    private String id;
    private String address;
    /**
     * Has the same "名称$街道 门牌号" form as address; String.split takes a regex, so the dollar sign
     * must be escaped there ("\\$"), or the call returns the whole string as one element.
     */
    private String complete_address;
    private String address_no;
    private String username;
    private String mobile;
    /**
     * Kept as text together with lon; Double.parseDouble throws on a null or empty value, so a
     * missing coordinate fails at parse time, not here.
     */
    private String lat;
    private String lon;
    private String type;
    /**
     * 列表中是否选中（仅客户端使用）
     */
    private boolean check;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getComplete_address() {
        return complete_address;
    }

    public void setComplete_address(String complete_address) {
        this.complete_address = complete_address;
    }

    public String getAddress_no() {
        return address_no;
    }

    public void setAddress_no(String address_no) {
        this.address_no = address_no;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getLon() {
        return lon;
    }

    public void setLon(String lon) {
        this.lon = lon;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * False on every new object until setCheck runs; the field is not transient, so Java
     * serialization carries it along with the server fields.
     */
    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }
}
