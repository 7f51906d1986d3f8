/*
 * Jackson-mapped holder for the WeChat Pay parameters returned when an order is placed.
 * AppUtils.weixinPay copies each field one to one into a PayReq. All values, the timestamp
 * included, stay strings so they reach the request exactly as the server sent them.
 */
package com.android.kk.user.bean;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * 微信支付下单返回的参数（appid, partnerid, prepayid, package, noncestr, timestamp, sign）
 */
public class WeixinPayResultBean {

    private String appid;
    private String partnerid;
    private String prepayid;
    /**
     * JSON 中为 package（Java 关键字）
     */
    private String packageName;
    private String noncestr;
    private String timestamp;
    private String sign;

    public String getAppid() {
        return appid;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public String getPartnerid() {
        return partnerid;
    }

    public void setPartnerid(String partnerid) {
        this.partnerid = partnerid;
    }

    public String getPrepayid() {
        return prepayid;
    }

    public void setPrepayid(String prepayid) {
        this.prepayid = prepayid;
    }

    /**
     * Both accessors carry the annotation because Jackson would otherwise map them to a property
     * named packageName and never bind the package key.
     */
    @JsonProperty("package")
    public String getPackageName() {
        return packageName;
    }

    @JsonProperty("package")
    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getNoncestr() {
        return noncestr;
    }

    public void setNoncestr(String noncestr) {
        this.noncestr = noncestr;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }
}
