// Stand-in for the Umeng share SDK: shares a web link to one platform by handing it to the
// platform's app by Intent (ACTION_SEND, text/plain: title, description, link). A missing app is
// told to the user by a toast, as no share callback is set.
package com.umeng.socialize;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.widget.Toast;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;

public class ShareAction {
    private final Activity mActivity;
    private SHARE_MEDIA mPlatform;
    private UMWeb mWeb;

    public ShareAction(Activity activity) {
        mActivity = activity;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        mPlatform = platform;
        return this;
    }

    public ShareAction withMedia(UMWeb web) {
        mWeb = web;
        return this;
    }

    public void share() {
        if (mPlatform == null || mWeb == null) {
            throw new IllegalStateException("share platform or content not set");
        }
        if (!UMShareAPI.get(mActivity).isInstall(mActivity, mPlatform)) {
            Toast.makeText(mActivity, "没有安装应用", Toast.LENGTH_SHORT).show();
            return;
        }
        StringBuilder text = new StringBuilder();
        for (String part : new String[]{mWeb.getTitle(), mWeb.getDescription(), mWeb.toUrl()}) {
            if (part != null && !part.isEmpty()) {
                text.append(text.length() > 0 ? "\n" : "").append(part);
            }
        }
        Intent intent = mPlatform.entryIntent().setAction(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_SUBJECT, mWeb.getTitle())
                .putExtra(Intent.EXTRA_TEXT, text.toString())
                .putExtra("_wxapi_sendmessagetowx_req_scene", mPlatform == SHARE_MEDIA.WEIXIN_CIRCLE ? 1 : 0);
        try {
            mActivity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(mActivity, "没有安装应用", Toast.LENGTH_SHORT).show();
        }
    }
}
