/*
 * Holds one page of orders plus the total page count. Each ListBean row gives an order number, an
 * int type code and an int state code, each with its display name, a booking flag, and start and
 * end addresses. The codes are ints while the names and flag are Strings, so unset codes read 0
 * but unset text reads null.
 */
package com.android.kk.user.bean;

import java.util.List;

/**
 * 订单列表（Order/index）
 */
public class ListOrderBean {

    /**
     * 总页数
     */
    private int page_num;
    /**
     * Only the rows of the page just loaded; null on a new object until setList runs.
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

    public static class ListBean {

        private String order_no;
        /**
         * 1 帮我买 2 帮我送 3 帮我取 4 帮我排队 5 万能帮 6 代驾
         */
        private int order_type;
        /**
         * Display text for the same type as order_type; the two are set separately and nothing
         * here keeps them in step.
         */
        private String order_type_name;
        /**
         * 1 待支付 2 待接单 3 进行中 4 已完成 5 已取消
         */
        private int state;
        /**
         * Like order_type_name, a display text set apart from the numeric state.
         */
        private String state_name;
        /**
         * "1" 预约单
         */
        private String is_yuyue;
        private String start_address;
        private String end_address;

        public String getOrder_no() {
            return order_no;
        }

        public void setOrder_no(String order_no) {
            this.order_no = order_no;
        }

        /**
         * An unset value is 0, which is not among the codes 1 to 6 in the field comment, so a
         * switch over it falls to its default branch.
         */
        public int getOrder_type() {
            return order_type;
        }

        public void setOrder_type(int order_type) {
            this.order_type = order_type;
        }

        public String getOrder_type_name() {
            return order_type_name;
        }

        public void setOrder_type_name(String order_type_name) {
            this.order_type_name = order_type_name;
        }

        /**
         * 0 when unset, outside the codes 1 to 5, so a switch over it reaches its default branch.
         */
        public int getState() {
            return state;
        }

        public void setState(int state) {
            this.state = state;
        }

        public String getState_name() {
            return state_name;
        }

        public void setState_name(String state_name) {
            this.state_name = state_name;
        }

        /**
         * A String flag; "1".equals(...) avoids a NullPointerException when it is null.
         */
        public String getIs_yuyue() {
            return is_yuyue;
        }

        public void setIs_yuyue(String is_yuyue) {
            this.is_yuyue = is_yuyue;
        }

        public String getStart_address() {
            return start_address;
        }

        public void setStart_address(String start_address) {
            this.start_address = start_address;
        }

        public String getEnd_address() {
            return end_address;
        }

        public void setEnd_address(String end_address) {
            this.end_address = end_address;
        }
    }
}
