/*
 * One shape shared by the login reply, the member info reply and the invite statistics reply. Each
 * reply fills only its own group of fields, as the field comments mark. Every field is a String
 * and stays null until set, so a reader of one reply should not expect the other groups' values.
 */
package com.android.kk.user.bean;

/**
 * 登录、会员信息和邀请统计共用的返回数据
 */
public class LoginBean {

    /**
     * 登录返回
     */
    private String token;
    /**
     * Belongs to the login group with token.
     */
    private String equipment_id;
    /**
     * 会员信息返回
     */
    private String id;
    private String nickname;
    private String label;
    private String mobile;
    private String avatar_url;
    /**
     * Text, as is points; arithmetic or display formatting needs a parse first, and null or empty
     * input makes the parse throw.
     */
    private String balance;
    private String points;
    private String pay_password;
    /**
     * 邀请统计返回：奖励金额
     */
    private String money;
    /**
     * Part of the invite statistics group with money; text, so it must be parsed to be counted.
     */
    private String count;

    /**
     * BaseActivity's post, get and postImage read the token from SPHelper under the key "token",
     * not from this bean. A new token reaches requests only once it is saved there.
     */
    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getEquipment_id() {
        return equipment_id;
    }

    public void setEquipment_id(String equipment_id) {
        this.equipment_id = equipment_id;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getAvatar_url() {
        return avatar_url;
    }

    public void setAvatar_url(String avatar_url) {
        this.avatar_url = avatar_url;
    }

    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public String getPoints() {
        return points;
    }

    public void setPoints(String points) {
        this.points = points;
    }

    public String getPay_password() {
        return pay_password;
    }

    public void setPay_password(String pay_password) {
        this.pay_password = pay_password;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }
}
