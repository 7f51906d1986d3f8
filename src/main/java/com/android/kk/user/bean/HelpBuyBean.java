/*
 * Holds one category's name only; it stays null until set.
 */
package com.android.kk.user.bean;

/**
 * 帮我买的商品分类
 */
public class HelpBuyBean {

    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
