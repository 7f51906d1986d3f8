// Stand-in for the WeChat open SDK: a request handed to WeChat by IWXAPI.sendReq.
package com.tencent.mm.opensdk.modelbase;

import android.os.Bundle;

public abstract class BaseReq {
    public String transaction;

    /** The WeChat command the request stands for. */
    public abstract int getType();

    /** Whether every field WeChat needs is set. */
    public abstract boolean checkArgs();

    /** Writes the request into the extras of the Intent for WeChat. */
    public void toBundle(Bundle bundle) {
        bundle.putInt("_wxapi_command_type", getType());
        bundle.putString("_wxapi_basereq_transaction", transaction);
    }
}
