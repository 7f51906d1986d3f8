package com.android.kk.user;

import android.app.Application;
import android.content.Intent;

import com.android.kk.user.activity.MainLoginRegisterActivity;
import com.garvalio.baseframe.utils.SPHelper;

/**
 * The app's Application: holds the one instance for code that has no Context at hand, and takes
 * the user back to the login landing page when the login ends.
 */
public class MyApplication extends Application {

    private static MyApplication mInstance;

    //登录后缓存的用户信息
    private static final String[] PROFILE_KEYS = {"token", "id", "nick_name", "label", "phone",
            "head_iamge", "balance", "points", "cipher"};

    public static MyApplication getInstance() {
        return mInstance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mInstance = this;
    }

    /**
     * 退出登录或登录失效：clears the token and the cached profile, then opens the landing page
     * as a new task, which closes every screen of the old one. Calling it again does the same.
     */
    public void backToLogin() {
        for (String key : PROFILE_KEYS) {
            SPHelper.setString(this, key, "");
        }
        Intent intent = new Intent(this, MainLoginRegisterActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }
}
