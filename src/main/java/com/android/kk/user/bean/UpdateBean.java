/*
 * Serializable holder of two strings, promoter_no and down_url, each read and written only through
 * its getter and setter.
 */
package com.android.kk.user.bean;

import java.io.Serializable;

public class UpdateBean implements Serializable {
    private String promoter_no;

    public String getPromoter_no() {
        return promoter_no;
    }

    public void setPromoter_no(String promoter_no) {
        this.promoter_no = promoter_no;
    }

    public String getDown_url() {
        return down_url;
    }

    public void setDown_url(String down_url) {
        this.down_url = down_url;
    }

    /**
     * Declared after its accessors, which Java allows; the order of fields has no effect.
     */
    private String down_url;

}
