/*
 * Selectable option reused across screens for categories, reasons and amounts. It holds a label, a
 * checked flag for selection state, and three string amounts whose meaning depends on the screen.
 * Unset strings stay null and checked starts false, so a new option begins unselected.
 */
package com.android.kk.user.bean;

/**
 * 分类、原因、金额等可选中的选项
 */
public class TypeBean {

    private String name;
    private boolean checked;
    /**
     * 充值金额
     */
    private String key;
    /**
     * 充值赠送金额
     */
    private String value;
    /**
     * 打赏金额
     */
    private String price;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }
}
