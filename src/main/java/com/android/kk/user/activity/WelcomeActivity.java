package com.android.kk.user.activity;

import android.content.Intent;
import android.text.TextUtils;

import com.android.kk.user.R;
import com.android.kk.user.base.BaseActivity;
import com.garvalio.baseframe.utils.SPHelper;

/**
 * 启动页：the launcher. The first start opens the guide; later starts open the login landing page
 * without a saved token, or the home screen with one. It then closes itself.
 */
public class WelcomeActivity extends BaseActivity {

    @Override
    protected void initView() {
        setContentView(R.layout.activity_welcome);
    }

    @Override
    protected void initData() {
        Intent intent;
        if (!"true".equals(SPHelper.getString(this, "first"))) {
            //第一次启动，进入引导页
            intent = new Intent(this, FirstGuideActivity.class);
        } else if (TextUtils.isEmpty(SPHelper.getString(this, "token"))) {
            //未登录
            intent = new Intent(this, MainLoginRegisterActivity.class);
        } else {
            // An expired token is caught by the first reply with code 99.
            intent = new Intent(this, MainActivity.class);
        }
        startActivity(intent);
        finish();
    }

    @Override
    protected void initEvent() {

    }
}
