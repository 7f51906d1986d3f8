/*
 * Holds one feedback entry: the user's text and the reply, each with its own second-based
 * timestamp string.
 */
package com.android.kk.user.bean;

/**
 * 反馈记录及回复
 */
public class FeedbackBean {

    private String content;
    /**
     * 秒级时间戳
     */
    private String create_time;
    private String reply;
    /**
     * 秒级时间戳
     */
    private String reply_time;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * java.util.Date counts milliseconds, so the parsed value is multiplied by 1000 first. For
     * example, "60" gives 60000L.
     */
    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getReply() {
        return reply;
    }

    public void setReply(String reply) {
        this.reply = reply;
    }

    public String getReply_time() {
        return reply_time;
    }

    public void setReply_time(String reply_time) {
        this.reply_time = reply_time;
    }
}
