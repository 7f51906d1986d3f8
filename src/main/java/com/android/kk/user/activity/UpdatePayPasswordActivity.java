/*
 * Sets a 6-digit payment password after SMS verification of the stored phone number, which is read
 * from SPHelper key "phone". The get-code button posts that number under request id 27. The
 * confirm button posts the token, phone, code and password under id 28. httpCallBack routes
 * replies by id: a 900 reply to 27 starts the 60-second TimeCount that keeps the button disabled,
 * and a 900 reply to 28 saves a "cipher" marker and closes the screen. Any other status re-enables
 * the button or just shows the returned string.
 */
package com.android.kk.user.activity;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.kk.user.R;
import com.android.kk.user.base.BaseActivity;
import com.garvalio.baseframe.utils.SPHelper;
import com.garvalio.baseframe.utils.StringUtil;

import java.util.HashMap;
import java.util.Map;

public class UpdatePayPasswordActivity extends BaseActivity {


    @BindView(R.id.phone_view)
    TextView phoneView;
    @BindView(R.id.code_view)
    EditText codeView;
    @BindView(R.id.get_code_view)
    TextView getCodeView;
    @BindView(R.id.password_view)
    EditText passwordView;
    @BindView(R.id.sure_view)
    TextView sureView;

    /**
     * Created in initData with a 60000 ms total and a 1000 ms step. It is started only after a
     * successful code request and is cancelled in onDestroy.
     */
    private TimeCount time;


    @Override
    protected void initView() {
        setContentView(R.layout.activity_update_pay_password);
        ButterKnife.bind(this);
    }

    @Override
    protected void initData() {
        mBaseTitle.setLeftIcon(R.mipmap.white_back);
        mBaseTitle.setTitle("设置支付密码");
        mBaseTitle.setTitleColor(R.color.white);
        mBaseTitle.setBgColor(R.color.baltic_sea);
        // The numeric input type brings up a number keyboard but does not limit the length; the
        // 6-character rule is enforced in resetPayPasswordPost.
        passwordView.setHint("请设置6位数字的支付密码");
        passwordView.setInputType(InputType.TYPE_CLASS_NUMBER);
        time = new TimeCount(60000, 1000);
        phoneView.setText(SPHelper.getString(this, "phone"));
    }

    @Override
    protected void initEvent() {

    }

    private void getCodePost() {
        Map<String, String> map = new HashMap<String, String>();
        if (!StringUtil.isPhoneNo(phoneView.getText().toString().trim())) {
            showToast("请输入有效手机号");
        } else {
            // The button is disabled before the request, so further taps do nothing while it is
            // pending. httpCallBack re-enables it on a non-900 reply; on success the timer keeps
            // it disabled until onFinish.
            getCodeView.setEnabled(false);
            map.put("mobile", phoneView.getText().toString().trim());
            post(27, "https://api.example/SendCode/payCode", map);
        }
    }

    private void resetPayPasswordPost() {
        if (!StringUtil.isPhoneNo(phoneView.getText().toString().trim())) {
            showToast("请输入有效手机号");
        } else if (TextUtils.isEmpty(codeView.getText().toString().trim())) {
            showToast("请输入有效验证码");
        } else if (passwordView.getText().toString().trim().length() < 6 || passwordView.getText().toString().trim().length() > 6) {
            showToast("请设置6位数字的支付密码");
        } else {
            Map<String, String> map = new HashMap<String, String>();
            map.put("token", SPHelper.getString(this,"token"));
            map.put("mobile", phoneView.getText().toString().trim());
            map.put("code", codeView.getText().toString().trim());
            map.put("pay_password", passwordView.getText().toString().trim());
            post(28, "https://api.example/Member/reSetPayPassword", map);
        }
    }

    @OnClick({R.id.get_code_view, R.id.sure_view})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.get_code_view:
                getCodePost();
                break;
            case R.id.sure_view:
                resetPayPasswordPost();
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
        switch (requestId) {
            case 27:
                if (responseCode == 900) {
                    time.start();
                } else {
                    getCodeView.setEnabled(true);
                    showToast(returnStr);
                }
                break;
            case 28:
                if (responseCode == 900) {
                    // After a 900 reply to 28, a non-empty marker is saved under key "cipher"
                    // before the screen closes.
                    SPHelper.setString(this, "cipher", "已设置");
                    finish();
                } else {
                    showToast(returnStr);
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        time.cancel();
    }

    public class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {// 计时完毕时触发
            getCodeView.setText("重新发送");
            getCodeView.setEnabled(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {// 计时过程显示
            // Whole seconds left come from integer division, so 59400 ms remaining shows 59.
            // Disabling the button on every tick keeps it off for the whole countdown.
            getCodeView.setText(millisUntilFinished / 1000 + "秒后重新发送");
            getCodeView.setEnabled(false);
        }
    }


}
