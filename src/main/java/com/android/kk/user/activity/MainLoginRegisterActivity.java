package com.android.kk.user.activity;

import android.content.Intent;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.kk.user.R;
import com.android.kk.user.base.BaseActivity;

/**
 * 登录注册入口：reached after the guide, on a start without a token and when the login ends.
 * One button opens the login screen, the other the register screen.
 */
public class MainLoginRegisterActivity extends BaseActivity {
    @Override
    protected void initView() {
        setContentView(R.layout.activity_main_login_register);
        ButterKnife.bind(this);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initEvent() {

    }

    @OnClick({R.id.login_view, R.id.register_view})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.login_view:
                startActivity(new Intent(this, LoginActivity.class));
                break;
            case R.id.register_view:
                startActivity(new Intent(this, RegisterActivity.class));
                break;
        }
    }
}
