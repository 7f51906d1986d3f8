// Stand-in for the Aliyun push SDK: the push service of the app (PushServiceFactory hands it out).
package com.alibaba.sdk.android.push;

public interface CloudPushService {
    /** Binds the device to the user's account, so that pushes can be addressed to the account. */
    void bindAccount(String account, CommonCallback callback);
}
