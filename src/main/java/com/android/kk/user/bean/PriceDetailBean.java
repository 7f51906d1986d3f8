/*
 * Serializable price breakdown made of a total amount and a list of InfoBean entries, each naming
 * one charge and its price. Both amounts are kept as strings, so any formatting or arithmetic is
 * left to callers.
 */
package com.android.kk.user.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 订单费用明细
 */
public class PriceDetailBean implements Serializable {

    /**
     * 总价
     */
    private String amount;
    private List<InfoBean> info;

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public List<InfoBean> getInfo() {
        return info;
    }

    public void setInfo(List<InfoBean> info) {
        this.info = info;
    }

    /**
     * One line of the breakdown; it implements Serializable too, because serializing the outer
     * bean also serializes every entry in its list.
     */
    public static class InfoBean implements Serializable {

        /**
         * 费用项名称
         */
        private String text;
        private String price;

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }
    }
}
