// Stand-in for the Umeng share SDK: the platforms, each with the app (package and entry activity) that handles it.
package com.umeng.socialize.bean;

import android.content.Intent;

public enum SHARE_MEDIA {
    WEIXIN("com.tencent.mm", "com.tencent.mm.plugin.base.stub.WXEntryActivity"),
    WEIXIN_CIRCLE("com.tencent.mm", "com.tencent.mm.plugin.base.stub.WXEntryActivity"),
    QQ("com.tencent.mobileqq", "com.tencent.open.agent.AgentActivity"),
    SINA("com.sina.weibo", "com.sina.weibo.SSOActivity");

    private final String mPackage;
    private final String mEntry;

    SHARE_MEDIA(String packageName, String entry) {
        mPackage = packageName;
        mEntry = entry;
    }

    /** The package of the platform's app. */
    public String getPackageName() {
        return mPackage;
    }

    /** An Intent addressed to the platform app's entry activity. */
    public Intent entryIntent() {
        return new Intent().setClassName(mPackage, mEntry);
    }
}
