/*
 * Holds one page of messages and the total page count. Each ListBean row has a type code, a title,
 * content and a second-based creation time. The type is a String code, so comparisons must use
 * equals rather than ==.
 */
package com.android.kk.user.bean;

import java.util.List;

/**
 * 消息列表
 */
public class MessageBean {

    /**
     * 总页数
     */
    private int page_num;
    /**
     * Only the current page's rows; null on a new object until setList runs.
     */
    private List<ListBean> list;

    public int getPage_num() {
        return page_num;
    }

    public void setPage_num(int page_num) {
        this.page_num = page_num;
    }

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /**
     * Static nested, so rows can be built without a MessageBean around them.
     */
    public static class ListBean {

        /**
         * "1" 系统消息 "2" 收益消息 "3" 优惠券消息
         */
        private String type;
        private String title;
        private String content;
        /**
         * 秒级时间戳
         */
        private String create_time;

        /**
         * Returns the code as text; "1".equals(getType()) matches system messages and also copes
         * with a null type.
         */
        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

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

        /**
         * Seconds, not milliseconds: multiply the parsed value by 1000 before handing it to Date,
         * so "60" becomes 60000L.
         */
        public String getCreate_time() {
            return create_time;
        }

        public void setCreate_time(String create_time) {
            this.create_time = create_time;
        }
    }
}
