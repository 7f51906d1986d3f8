// Stand-in for the DingTalk share SDK (ddsharesdk 1.2.0): the share API as the project's own
// DDShareApi implements it. Compiled from source, it takes the place of the jar's interface, whose
// Context overloads DDShareApi does not implement; the jar supplies the other SDK classes.
package com.android.dingtalk.share.ddsharemodule;

import android.content.Intent;

import com.android.dingtalk.share.ddsharemodule.message.BaseReq;

public interface IDDShareApi {
    /** Registers the app with DingTalk. */
    boolean registerApp(String appId);

    void unregisterApp();

    boolean isDDAppInstalled();

    /** Passes DingTalk's request or answer in the Intent to the handler. */
    boolean handleIntent(Intent intent, IDDAPIEventHandler handler);

    boolean isDDSupportAPI();

    boolean isDDSupportDingAPI();

    int getDDSupportAPI();

    boolean openDDApp();

    /** Shares to a DingTalk friend. */
    boolean sendReq(BaseReq req);

    /** Sends as a DING message. */
    boolean sendReqToDing(BaseReq req);
}
