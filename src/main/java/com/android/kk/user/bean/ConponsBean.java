/*
 * Holds one coupon's id, amount and due time as text, plus a selection flag kept only on the
 * client. It is not Serializable, unlike AddressBean, so it cannot be put into an Intent as a
 * Serializable extra as it stands.
 */
package com.android.kk.user.bean;

/**
 * 优惠券
 */
public class ConponsBean {

    private String id;
    /**
     * Text, so totals or comparisons need it parsed.
     */
    private String money;
    private String due_time;
    /**
     * 是否选中（仅客户端使用）
     */
    private boolean check;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getDue_time() {
        return due_time;
    }

    public void setDue_time(String due_time) {
        this.due_time = due_time;
    }

    /**
     * False until setCheck runs.
     */
    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }
}
