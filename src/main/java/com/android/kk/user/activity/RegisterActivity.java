/*
 * Registration screen: the user enters a phone number, an SMS code, a password, an optional label
 * and ticks the agreement box. getCodePost sends request 1 and disables the code button.
 * httpCallBack then starts the 60-second TimeCount when the response code is 900, or re-enables
 * the button otherwise. registerPost checks the inputs locally and sends request 2, adding the
 * label and the intent's openid when they are present. On success it opens LoginActivity with the
 * phone number and finishes.
 */
package com.android.kk.user.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.kk.user.R;
import com.android.kk.user.base.BaseActivity;
import com.garvalio.baseframe.utils.StringUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 注册页面
 */
public class RegisterActivity extends BaseActivity {
    @BindView(R.id.phone_view)
    EditText phoneView;
    @BindView(R.id.view1)
    RelativeLayout view1;
    @BindView(R.id.code_view)
    EditText codeView;
    @BindView(R.id.get_code_view)
    TextView getCodeView;
    @BindView(R.id.ll_code)
    RelativeLayout llCode;
    @BindView(R.id.password_view)
    EditText passwordView;
    @BindView(R.id.view2)
    RelativeLayout view2;
    @BindView(R.id.agree_view)
    CheckBox agreeView;
    @BindView(R.id.agreement_view)
    LinearLayout agreementView;
    @BindView(R.id.user_agreeement_view)
    LinearLayout userAgreeementView;
    @BindView(R.id.the_label_view)
    EditText theLabelView;
    @BindView(R.id.sure_view)
    TextView sureView;
    /**
     * Created in initData, started only after a successful code request, and cancelled in
     * onDestroy.
     */
    private TimeCount time;
    private String title;
    private String openid;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_register);
        ButterKnife.bind(this);
    }

    @Override
    protected void initData() {
        title = getIntent().getStringExtra("title");
        // When the "title" extra is absent or empty, the button keeps the text from the layout.
        if (!TextUtils.isEmpty(title)) {
            sureView.setText(title);
        }
        mBaseTitle.setLeftIcon(R.mipmap.white_back);
        mBaseTitle.setTitle("");
        mBaseTitle.setTitleColor(R.color.white);
        mBaseTitle.setBgColor(R.color.transparent);
        mBaseTitle.hidenBottomView();
        // 60000 ms total with a 1000 ms tick. onTick divides the remaining time as an integer, so
        // 59400 ms remaining shows 59.
        time = new TimeCount(60000, 1000);
        openid = getIntent().getStringExtra("openid");
    }

    @Override
    protected void initEvent() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @Override
    public void httpCallBack(int requestId, int responseCode, String returnStr, String msg) {
        super.httpCallBack(requestId, responseCode, returnStr, msg);
        // Request ids 1 and 2 match the post calls in getCodePost and registerPost.
        switch (requestId) {
            case 1:
                if (responseCode == 900) {
                    time.start();
                } else {
                    // getCodePost disabled the button before posting, so a failed send must
                    // re-enable it to allow a retry.
                    getCodeView.setEnabled(true);
                    showToast(returnStr);

                }
                break;
            case 2:
                if (responseCode == 900) {
                    showToast("注册成功，请登录");
                    startActivity(new Intent(this, LoginActivity.class)
                            .putExtra("phone", phoneView.getText().toString()));
                    finish();
                } else {
                    showToast(returnStr);
                }
                break;
        }
    }

    @OnClick({R.id.agreement_view, R.id.get_code_view, R.id.sure_view})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.agreement_view:
                startActivity(new Intent(this, TextNomalWebViewActivity.class).putExtra("mark", "member_register_des"));
                break;
            case R.id.get_code_view:
                getCodePost();
                break;
            case R.id.sure_view:
                registerPost();
                break;
        }
    }

    private void getCodePost() {
        Map<String, String> map = new HashMap<>();
        // An invalid number shows a toast and sends nothing, and the button stays enabled.
        if (!StringUtil.isPhoneNo(phoneView.getText().toString().trim())) {
            showToast("请输入有效手机号");
        } else {
            // Disabling the button before the post stops repeated taps from sending more code
            // requests while the first one is pending.
            getCodeView.setEnabled(false);
            map.put("mobile", phoneView.getText().toString().trim());
            post(1, "https://api.example/SendCode/regCode", map);
        }

    }

    private void registerPost() {
        // The checks run in order, and the first one that fails shows its toast and stops. The
        // trimmed password must be 6 to 12 characters, inclusive: 5 is rejected and 12 is
        // accepted.
        if (!StringUtil.isPhoneNo(phoneView.getText().toString().trim())) {
            showToast("请输入有效手机号");
        } else if (TextUtils.isEmpty(codeView.getText().toString().trim())) {
            showToast("请输入有效验证码");
        } else if (passwordView.getText().toString().trim().length() < 6 || passwordView.getText().toString().trim().length() > 12) {
            showToast("请设置长度为6-12的密码");
        } else if (!agreeView.isChecked()) {
            showToast("请阅读并同意《用户注册协议》");
        } else {
            Map<String, String> map = new HashMap<>();
            map.put("mobile", phoneView.getText().toString().trim());
            map.put("password", passwordView.getText().toString().trim());
            map.put("code", codeView.getText().toString().trim());
            // The label and the openid are optional fields and are sent only when they are
            // non-blank.
            if (!TextUtils.isEmpty(theLabelView.getText().toString().trim())){
                map.put("label",theLabelView.getText().toString().trim());
            }
            if (!TextUtils.isEmpty(openid)) {
                map.put("wx_app_openid", openid);
            }
            post(2, "https://api.example/Register/register", map);
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling the timer stops later ticks from updating getCodeView after the activity is
        // gone.
        time.cancel();
    }

    /**
     * An inner, non-static class, so its callbacks can reach getCodeView on the enclosing
     * activity.
     */
    public class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);//参数依次为总时长，每隔多少时间执行一次
        }

        @Override
        public void onTick(long millisUntilFinished) {
            getCodeView.setText((millisUntilFinished / 1000) + "秒后重新发送");
            // Each tick also keeps the button disabled, and only onFinish enables it again.
            getCodeView.setEnabled(false);
        }

        @Override
        public void onFinish() {
            getCodeView.setText("重新发送");
            getCodeView.setEnabled(true);
        }
    }
}
