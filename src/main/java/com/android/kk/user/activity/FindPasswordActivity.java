/*
 * Password reset by SMS code. getCodePost checks the phone number, disables the code button and
 * posts request 8; on 900 a 60 s TimeCount counts down on the button, otherwise the button is
 * re-enabled. resetPasswordPost checks phone, code and password length and posts request 4, and
 * success opens LoginActivity and finishes this screen; onDestroy cancels the timer.
 */
package com.android.kk.user.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.kk.user.R;
import com.android.kk.user.base.BaseActivity;
import com.garvalio.baseframe.utils.StringUtil;

import java.util.HashMap;
import java.util.Map;

public class FindPasswordActivity extends BaseActivity {
    @BindView(R.id.phone_view)
    EditText phoneView;
    @BindView(R.id.code_view)
    EditText codeView;
    @BindView(R.id.get_code_view)
    TextView getCodeView;
    @BindView(R.id.password_view)
    EditText passwordView;
    @BindView(R.id.sure_view)
    TextView sureView;
    /**
     * Created in initData before any click can start it, and cancelled in onDestroy.
     */
    private TimeCount time;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_find_password);
        ButterKnife.bind(this);
    }

    @Override
    protected void initData() {
        mBaseTitle.setLeftIcon(R.mipmap.white_back);
        mBaseTitle.setTitle("找回密码");
        mBaseTitle.setTitleColor(R.color.white);
        mBaseTitle.setBgColor(R.color.baltic_sea);
        // 60 000 ms in total, ticking every 1 000 ms.
        time = new TimeCount(60000, 1000);
    }

    @Override
    protected void initEvent() {
    }

    /**
     * 获取验证码
     */
    private void getCodePost() {
        Map<String, String> map = new HashMap<String, String>();
        if (!StringUtil.isPhoneNo(phoneView.getText().toString().trim())) {
            showToast("请输入有效手机号");
        } else if (!StringUtil.isPhoneNo(phoneView.getText().toString().trim())) {
            showToast("请输入有效手机号");
        } else {
            // Disabled before posting so repeated taps send no second request; it comes back on
            // failure or when the countdown ends.
            getCodeView.setEnabled(false);
            map.put("mobile", phoneView.getText().toString().trim());
            post(8, "https://app.errand.example/SendCode/findCode", map);
        }

    }

    /**
     * 重置密码
     */
    private void resetPasswordPost() {
        if (!StringUtil.isPhoneNo(phoneView.getText().toString().trim())) {
            showToast("请输入有效手机号");
        } else if (TextUtils.isEmpty(codeView.getText().toString().trim())) {
            showToast("请输入有效验证码");
        } else if (passwordView.getText().toString().trim().length() < 6 || passwordView.getText().toString().trim().length() > 12) {
            showToast("请设置长度为6-12的密码");
        } else {
            Map<String, String> map = new HashMap<String, String>();
            map.put("mobile", phoneView.getText().toString().trim());
            map.put("password", passwordView.getText().toString().trim());
            map.put("code", codeView.getText().toString().trim());
            // The trimmed password is what gets sent, matching the length check.
            post(4, "https://app.errand.example/Member/findPassword", map);
        }
    }

    @OnClick({R.id.get_code_view, R.id.sure_view})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.get_code_view:
                getCodePost();
                break;
            case R.id.sure_view:
                resetPasswordPost();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @Override
    public void httpCallBack(int requestId, int responseCode, String returnStr, String msg) {
        super.httpCallBack(requestId, responseCode, returnStr, msg);
        // Request 4 is the reset; on 900 the user is sent back to login and this screen closes.
        if (requestId == 4) {
            if (responseCode == 900) {
                Intent intent = new Intent(FindPasswordActivity.this, LoginActivity.class);
                startActivity(intent);
                FindPasswordActivity.this.finish();
            } else {
                showToast(returnStr);
            }
        } else if (requestId == 8) {
            if (responseCode == 900) {
                // Only a successful code request starts the countdown, which keeps the button
                // disabled.
                time.start();
            } else {
                getCodeView.setEnabled(true);
                showToast(returnStr);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops further ticks from touching getCodeView after the activity is destroyed.
        time.cancel();
    }

    public class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division truncates, so 59 400 ms remaining shows 59.
            getCodeView.setText(millisUntilFinished / 1000 + "秒后重新发送");
            getCodeView.setEnabled(false);
        }

        @Override
        public void onFinish() {
            getCodeView.setText("重新发送");
            // Re-enabled so a new code can be requested.
            getCodeView.setEnabled(true);
        }
    }
}
