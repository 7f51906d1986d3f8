/*
 * Changes the account's phone number by verifying both the old and the new number with SMS codes.
 * Each get-code button sets type and calls getCodePost, which posts to the same endpoint under
 * request id 7 or 8. httpCallBack then starts the matching countdown, time1 or time2, on status
 * 900, or re-enables the matching button otherwise. The confirm button posts both numbers and both
 * codes with the stored token under id 10. A 900 reply to that request closes the screen and opens
 * LoginActivity. Both timers are created in initData and cancelled in onDestroy.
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
import com.garvalio.baseframe.utils.SPHelper;
import com.garvalio.baseframe.utils.StringUtil;

import java.util.HashMap;
import java.util.Map;

public class UpdatePhoneActivity extends BaseActivity {

    @BindView(R.id.old_phone_view)
    EditText oldPhoneView;
    @BindView(R.id.get_old_code_view)
    TextView getOldCodeView;
    @BindView(R.id.old_code_view)
    EditText oldCodeView;
    @BindView(R.id.new_phone_view)
    EditText newPhoneView;
    @BindView(R.id.get_new_code_view)
    TextView getNewCodeView;
    @BindView(R.id.new_code_view)
    EditText newCodeView;
    @BindView(R.id.sure_view)
    TextView sureView;

    /**
     * Two separate timers let the old-number and new-number buttons count down independently, and
     * each timer touches only its own button.
     */
    private TimeCount1 time1;
    private TimeCount2 time2;
    // 0: code for the old number, 1: code for the new number
    private int type = 0;


    @Override
    protected void initView() {
        setContentView(R.layout.activity_update_phone);
        ButterKnife.bind(this);
    }

    @Override
    protected void initData() {
        mBaseTitle.setLeftIcon(R.mipmap.black_back);
        mBaseTitle.setTitle("修改手机号");
        mBaseTitle.setTitleColor(R.color.black_normal);
        mBaseTitle.setBgColor(R.color.white);
        time1 = new TimeCount1(60000, 1000);
        time2 = new TimeCount2(60000, 1000);
    }

    /**
     * type decides which number is validated and which button is disabled. The request code is
     * 7 for the old number and 8 for the new one, so each reply finds its own button.
     */
    private void getCodePost() {
        Map<String, String> map = new HashMap<String, String>();
        if (type == 0) {
            if (!StringUtil.isPhoneNo(oldPhoneView.getText().toString().trim())) {
                showToast("请输入有效旧手机号");
                // Returning early skips post, so an invalid number sends nothing and leaves its
                // button enabled.
                return;
            } else {
                getOldCodeView.setEnabled(false);
                map.put("mobile", oldPhoneView.getText().toString().trim());
            }
        } else {
            if (!StringUtil.isPhoneNo(newPhoneView.getText().toString().trim())) {
                showToast("请输入有效新手机号");
                return;
            } else {
                getNewCodeView.setEnabled(false);
                map.put("mobile", newPhoneView.getText().toString().trim());
            }
        }
        post(7 + type, "https://api.example/SendCode/editMobileCode", map);
    }

    @Override
    protected void initEvent() {

    }

    /**
     * Checks stop at the first failure. First each field is tested for being empty after trimming,
     * in the order old number, old code, new number, new code. Then identical old and new numbers
     * are rejected, so "13800000000" in both number fields shows the last toast.
     */
    private void updatePhonePost() {
        if (TextUtils.isEmpty(oldPhoneView.getText().toString().trim())) {
            showToast("请输入原始手机号");
        } else if (TextUtils.isEmpty(oldCodeView.getText().toString().trim())) {
            showToast("请输入原始手机号的验证码");
        } else if (TextUtils.isEmpty(newPhoneView.getText().toString().trim())) {
            showToast("请输入新手机号");
        } else if (TextUtils.isEmpty(newCodeView.getText().toString().trim())) {
            showToast("请输入新手机号的验证码");
        } else if (oldPhoneView.getText().toString().trim().equals(newPhoneView.getText().toString().trim())) {
            showToast("原始手机号和新手机号不能相公，请更换");
        } else {
            Map<String, String> map = new HashMap<String, String>();
            map.put("token", SPHelper.getString(this, "token"));
            map.put("old_mobile", oldPhoneView.getText().toString().trim());
            map.put("code", oldCodeView.getText().toString().trim());
            map.put("new_mobile", newPhoneView.getText().toString().trim());
            // The old number's code is sent as "code" and the new number's code as "code1".
            map.put("code1", newCodeView.getText().toString().trim());
            post(10, "https://api.example/Member/editMobile", map);
        }
    }

    @Override
    public void httpCallBack(int requestId, int responseCode, String returnStr, String msg) {
        super.httpCallBack(requestId, responseCode, returnStr, msg);
        // Which timer or button is updated depends on the request code of the reply.
        if (requestId == 7 || requestId == 8) {
            if (responseCode == 900) {
                if (requestId == 7) {
                    time1.start();
                } else {
                    time2.start();
                }
            } else {
                // The button is chosen by request id rather than the current type, because type is
                // overwritten by the next get-code tap and may no longer match this reply.
                if (requestId == 7) {
                    getOldCodeView.setEnabled(true);
                } else {
                    getNewCodeView.setEnabled(true);
                }
                showToast(returnStr);
            }
        } else if (requestId == 10) {
            if (responseCode == 900) {
                // As after a password change, this screen finishes and then the login screen
                // opens.
                finish();
                startActivity(new Intent(this, LoginActivity.class));
            } else {
                showToast(returnStr);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @OnClick({R.id.get_old_code_view, R.id.get_new_code_view, R.id.sure_view})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.get_old_code_view:
                // type must be set before getCodePost, which reads it to pick the field, the
                // button and the request id.
                type = 0;
                getCodePost();
                break;
            case R.id.get_new_code_view:
                type = 1;
                getCodePost();
                break;
            case R.id.sure_view:
                updatePhonePost();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both timers are cancelled whether or not they were started; cancelling an idle
        // CountDownTimer has no effect.
        time1.cancel();
        time2.cancel();
    }

    /**
     * Counts down on get_old_code_view for time1; TimeCount2 below does the same for
     * get_new_code_view.
     */
    public class TimeCount1 extends CountDownTimer {
        public TimeCount1(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {// 计时完毕时触发
            getOldCodeView.setText("重新发送");
            getOldCodeView.setEnabled(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {// 计时过程显示
            // Remaining whole seconds come from integer division, so 42800 ms left shows 42. The
            // button stays disabled until onFinish re-enables it.
            getOldCodeView.setText(millisUntilFinished / 1000 + "秒后重新发送");
            getOldCodeView.setEnabled(false);
        }
    }

    public class TimeCount2 extends CountDownTimer {
        public TimeCount2(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {// 计时完毕时触发
            getNewCodeView.setText("重新发送");
            getNewCodeView.setEnabled(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {// 计时过程显示
            getNewCodeView.setText(millisUntilFinished / 1000 + "秒后重新发送");
            getNewCodeView.setEnabled(false);
        }
    }

}
