/*
 * Holds one ongoing order as a Serializable bean: text fields for cancel state, flow, order
 * number, state name and type name, plus a nested rider and a list of OrderSonBean entries. Every
 * member is a plain field with a getter and setter, so the bean only stores what callers put in.
 * Writing an instance out with Java serialization also serializes its rider, so RiderBean
 * implements Serializable too.
 */
package com.android.kk.user.bean;

import java.io.Serializable;
import java.util.List;

public class OnGoingBean implements Serializable {

    /**
     * Kept as text rather than a number or boolean; nothing here converts it, so callers must
     * compare the string itself.
     */
    private String cancel_state;
    private String flow;
    private String order_no;
    private String state_name;
    private String type_name;
    /**
     * Can be null until a setter or whatever fills the bean assigns it; the getter returns it
     * unchanged.
     */
    private RiderBean rider;
    /**
     * The getter hands back the very list that was set, so changes made through it are seen by
     * every holder of this bean.
     */
    private List<OrderSonBean> info;

    public String getCancel_state() {
        return cancel_state;
    }

    public void setCancel_state(String cancel_state) {
        this.cancel_state = cancel_state;
    }

    public String getFlow() {
        return flow;
    }

    public void setFlow(String flow) {
        this.flow = flow;
    }

    public String getOrder_no() {
        return order_no;
    }

    public void setOrder_no(String order_no) {
        this.order_no = order_no;
    }

    public String getState_name() {
        return state_name;
    }

    public void setState_name(String state_name) {
        this.state_name = state_name;
    }

    public String getType_name() {
        return type_name;
    }

    public void setType_name(String type_name) {
        this.type_name = type_name;
    }

    public RiderBean getRider() {
        return rider;
    }

    public void setRider(RiderBean rider) {
        this.rider = rider;
    }

    public List<OrderSonBean> getInfo() {
        return info;
    }

    public void setInfo(List<OrderSonBean> info) {
        this.info = info;
    }

    /**
     * Static nested type, so it can be created and serialized without an enclosing OnGoingBean.
     */
    public static class RiderBean implements Serializable {

        private String username;
        private String mobile;
        private String rider_no;
        private String avatar_url;
        /**
         * A show or hide flag kept as a string, so callers compare its text.
         */
        private String cancel_button_show;

        public String getUsername() {
            return username;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public String getRider_no() {
            return rider_no;
        }

        public void setRider_no(String rider_no) {
            this.rider_no = rider_no;
        }

        public String getAvatar_url() {
            return avatar_url;
        }

        public void setAvatar_url(String avatar_url) {
            this.avatar_url = avatar_url;
        }

        public String getCancel_button_show() {
            return cancel_button_show;
        }

        public void setCancel_button_show(String cancel_button_show) {
            this.cancel_button_show = cancel_button_show;
        }
    }


}
