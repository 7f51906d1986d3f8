// Stand-in for the Aliyun push SDK: hands out the one push service of the app. Plain: there is no
// push server; bindAccount reports success, or failure for an empty account, to the callback on
// the main thread.
package com.alibaba.sdk.android.push.noonesdk;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.sdk.android.push.CloudPushService;
import com.alibaba.sdk.android.push.CommonCallback;

public final class PushServiceFactory {
    private static CloudPushService sService;

    private PushServiceFactory() {
    }

    public static synchronized CloudPushService getCloudPushService() {
        if (sService == null) {
            sService = new PushService();
        }
        return sService;
    }

    private static final class PushService implements CloudPushService {
        @Override
        public void bindAccount(final String account, final CommonCallback callback) {
            if (callback == null) {
                return;
            }
            final boolean valid = account != null && !account.trim().isEmpty();
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    if (valid) {
                        callback.onSuccess("bind account " + account + " success");
                    } else {
                        callback.onFailed("ACCOUNT_EMPTY", "account is empty");
                    }
                }
            });
        }
    }
}
