/*
 * Serializable pair of public name and phone strings, read and written directly.
 */
package com.android.kk.user.bean;

import java.io.Serializable;

//下单联系人
public class UserNamePhoneBean implements Serializable {
    public String name;
    public String phone;
}
