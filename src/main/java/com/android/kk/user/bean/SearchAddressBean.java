/*
 * Serializable carrier for one address and the request details that travel with it while an order
 * is being filled in. It holds the place, contact name and phone, coordinates, and a jumpType code
 * that says which slot the address fills. It also holds a category, free text, a nearby-purchase
 * flag and a nested AddressBwsqBean. Every field has a plain getter and setter, and none is
 * validated.
 */
package com.android.kk.user.bean;

import java.io.Serializable;

/**
 * 下单时在各页面之间传递的地址与需求信息
 */
public class SearchAddressBean implements Serializable {

    /**
     * address, detailAddress and addressNo match the three arguments that AppUtils.getAddress
     * joins into one order address string.
     */
    private String address;
    private String detailAddress;
    private String addressNo;
    private String name;
    private String phone;
    /**
     * Coordinates default to 0.0, so a bean whose location was never set reads as 0,0 rather than
     * as missing.
     */
    private double lat;
    private double lon;
    /**
     * 0 购买 2/3 送货起终点 4/5 取货起终点 6 排队 7/8 帮忙起终点
     */
    private int jumpType;
    private String cateName;
    private String content;
    /**
     * 是否就近购买
     */
    private boolean JJGM;
    /**
     * When non-null, this nested object is serialized with the bean, so its type must implement
     * Serializable or writing the bean throws NotSerializableException.
     */
    private AddressBwsqBean addressBwsqBean;

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getDetailAddress() {
        return detailAddress;
    }

    public void setDetailAddress(String detailAddress) {
        this.detailAddress = detailAddress;
    }

    public String getAddressNo() {
        return addressNo;
    }

    public void setAddressNo(String addressNo) {
        this.addressNo = addressNo;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLon() {
        return lon;
    }

    public void setLon(double lon) {
        this.lon = lon;
    }

    public int getJumpType() {
        return jumpType;
    }

    public void setJumpType(int jumpType) {
        this.jumpType = jumpType;
    }

    public String getCateName() {
        return cateName;
    }

    public void setCateName(String cateName) {
        this.cateName = cateName;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * The field keeps its upper-case name, so the accessors are isJJGM and setJJGM rather than a
     * camel-case form.
     */
    public boolean isJJGM() {
        return JJGM;
    }

    public void setJJGM(boolean JJGM) {
        this.JJGM = JJGM;
    }

    public AddressBwsqBean getAddressBwsqBean() {
        return addressBwsqBean;
    }

    public void setAddressBwsqBean(AddressBwsqBean addressBwsqBean) {
        this.addressBwsqBean = addressBwsqBean;
    }
}
