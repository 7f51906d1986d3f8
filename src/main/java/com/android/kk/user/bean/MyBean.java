/*
 * Holds one menu entry's display name and the int id of its image resource, with plain getters and
 * setters and no other logic.
 */
package com.android.kk.user.bean;

/**
 * 个人中心菜单项
 */
public class MyBean {

    private String name;
    private int imageResource;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getImageResource() {
        return imageResource;
    }

    public void setImageResource(int imageResource) {
        this.imageResource = imageResource;
    }
}
