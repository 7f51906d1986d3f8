/*
 * Holds the points total, the page count and one page of detail rows, each row a ListBean with
 * amount, reason and time. sum is text, while page_num is an int that reads 0 when it is unset.
 */
package com.android.kk.user.bean;

import java.util.List;

/**
 * 积分及其明细
 */
public class IntegralBean {

    /**
     * 积分总数
     */
    private String sum;
    /**
     * 总页数
     */
    private int page_num;
    /**
     * Null on a new object until setList runs; only this page's rows are held here, not every
     * page.
     */
    private List<ListBean> list;

    public String getSum() {
        return sum;
    }

    public void setSum(String sum) {
        this.sum = sum;
    }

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
     * Static nested, so rows can be created without an enclosing IntegralBean.
     */
    public static class ListBean {

        /**
         * Text, like sum; any sign or number format it carries is kept exactly as received.
         */
        private String point;
        private String reason;
        /**
         * 秒级时间戳
         */
        private String create_time;

        public String getPoint() {
            return point;
        }

        public void setPoint(String point) {
            this.point = point;
        }

        public String getReason() {
            return reason;
        }

        public void setReason(String reason) {
            this.reason = reason;
        }

        public String getCreate_time() {
            return create_time;
        }

        public void setCreate_time(String create_time) {
            this.create_time = create_time;
        }
    }
}
