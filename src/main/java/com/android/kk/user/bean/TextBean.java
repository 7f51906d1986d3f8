/*
 * Pairs a title with a body string for an explanation page, with plain accessors; the body is
 * stored as raw markup and is not parsed here.
 */
package com.android.kk.user.bean;

/**
 * 图文说明页
 */
public class TextBean {

    private String title;
    /**
     * HTML 内容
     */
    private String content;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
