/*
 * Carries the start and end of a trip, each with address, detail, number, contact name, phone and
 * coordinates. It is a plain getter and setter per field, with no checks. Unlike AddressBean, the
 * coordinates are doubles, so an unset point reads as 0.0, 0.0 rather than null. Being
 * Serializable, the whole pair can be handed between screens as one extra.
 */
package com.android.kk.user.bean;

import java.io.Serializable;

/**
 * 帮我送/帮我取（以及代驾）的起点和终点地址
 */
public class AddressBwsqBean implements Serializable {

    /**
     * The seven fields from here through startLon describe the start; the seven that follow mirror
     * them for the end. A change to one side usually needs the matching change on the other.
     */
    private String bwsqStartAddress;
    private String startAddressDetail;
    private String startAddressNo;
    private String startName;
    private String bwsqStartPhone;
    /**
     * A primitive double, so it starts at 0.0 and can never be null. A point at latitude 0,
     * longitude 0 and a point never set look the same here; a caller has to test the address
     * fields to tell them apart.
     */
    private double startLat;
    private double startLon;
    /**
     * First of the end fields; they follow the same order and types as the start fields above.
     */
    private String bwsqEndAddress;
    private String endAddressDetail;
    private String endAddressNo;
    private String endName;
    private String bwsqEndPhone;
    /**
     * Like startLat, 0.0 until set, so an end point with no coordinates still reads as a valid
     * number.
     */
    private double endLat;
    private double endLon;

    public String getBwsqStartAddress() {
        return bwsqStartAddress;
    }

    public void setBwsqStartAddress(String bwsqStartAddress) {
        this.bwsqStartAddress = bwsqStartAddress;
    }

    public String getStartAddressDetail() {
        return startAddressDetail;
    }

    public void setStartAddressDetail(String startAddressDetail) {
        this.startAddressDetail = startAddressDetail;
    }

    public String getStartAddressNo() {
        return startAddressNo;
    }

    public void setStartAddressNo(String startAddressNo) {
        this.startAddressNo = startAddressNo;
    }

    public String getStartName() {
        return startName;
    }

    public void setStartName(String startName) {
        this.startName = startName;
    }

    public String getBwsqStartPhone() {
        return bwsqStartPhone;
    }

    public void setBwsqStartPhone(String bwsqStartPhone) {
        this.bwsqStartPhone = bwsqStartPhone;
    }

    /**
     * Returns the primitive directly, so callers need no null check, unlike the String getters in
     * this class.
     */
    public double getStartLat() {
        return startLat;
    }

    public void setStartLat(double startLat) {
        this.startLat = startLat;
    }

    public double getStartLon() {
        return startLon;
    }

    public void setStartLon(double startLon) {
        this.startLon = startLon;
    }

    public String getBwsqEndAddress() {
        return bwsqEndAddress;
    }

    public void setBwsqEndAddress(String bwsqEndAddress) {
        this.bwsqEndAddress = bwsqEndAddress;
    }

    public String getEndAddressDetail() {
        return endAddressDetail;
    }

    public void setEndAddressDetail(String endAddressDetail) {
        this.endAddressDetail = endAddressDetail;
    }

    public String getEndAddressNo() {
        return endAddressNo;
    }

    public void setEndAddressNo(String endAddressNo) {
        this.endAddressNo = endAddressNo;
    }

    public String getEndName() {
        return endName;
    }

    public void setEndName(String endName) {
        this.endName = endName;
    }

    public String getBwsqEndPhone() {
        return bwsqEndPhone;
    }

    public void setBwsqEndPhone(String bwsqEndPhone) {
        this.bwsqEndPhone = bwsqEndPhone;
    }

    public double getEndLat() {
        return endLat;
    }

    public void setEndLat(double endLat) {
        this.endLat = endLat;
    }

    public double getEndLon() {
        return endLon;
    }

    public void setEndLon(double endLon) {
        this.endLon = endLon;
    }
}
