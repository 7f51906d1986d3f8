/*
 * Lets a signed-in user change the login password. The confirm button runs local checks on three
 * text fields and, if they pass, posts the stored token with the old, new and repeated password
 * under request id 11. The reply arrives in httpCallBack, which on status 900 closes this screen
 * and opens LoginActivity, and otherwise shows the returned string. initView sets the layout and
 * binds the views, and initData styles the title bar.
 */
package com.android.kk.user.activity;

import android.content.Intent;
import android.os.Bundle;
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

import java.util.HashMap;
import java.util.Map;

public class UpdatePasswordActivity extends BaseActivity {

    @BindView(R.id.old_password_view)
    EditText oldPasswordView;
    @BindView(R.id.new_password_view)
    EditText newPasswordView;
    @BindView(R.id.confirm_password_view)
    EditText confirmPasswordView;
    @BindView(R.id.sure_view)
    TextView sureView;


    @Override
    protected void initView() {
        setContentView(R.layout.activity_update_password);
        ButterKnife.bind(this);
    }

    @Override
    protected void initData() {
        mBaseTitle.setLeftIcon(R.mipmap.black_back);
        mBaseTitle.setTitle("登录密码修改");
        mBaseTitle.setTitleColor(R.color.black_normal);
        mBaseTitle.setBgColor(R.color.white);
    }

    @Override
    protected void initEvent() {

    }

    /**
     * Checks run in order and stop at the first failure, each showing one toast: empty old
     * password, then a trimmed new password shorter than 6 or longer than 12, then a confirm value
     * not equal to the new one. For example, a 5-character new password fails the second check
     * even if the confirm field matches. All values are trimmed, so surrounding spaces are neither
     * counted nor sent.
     */
    private void updatePasswordPost() {
        if (TextUtils.isEmpty(oldPasswordView.getText().toString().trim())) {
            showToast("请输入原密码");
        } else if (newPasswordView.getText().toString().trim().length() < 6 || newPasswordView.getText().toString().trim().length() > 12) {
            showToast("请设置长度为6-12的新密码");
        } else if (!confirmPasswordView.getText().toString().trim().equals(newPasswordView.getText().toString().trim())) {
            showToast("确认密码和新密码不一致");
        } else {
            Map<String, String> map = new HashMap<String, String>();
            // The token is read from SPHelper storage under key "token". Since the checks above
            // passed, re_password carries the same trimmed text as new_password.
            map.put("token", SPHelper.getString(this, "token"));
            map.put("old_password", oldPasswordView.getText().toString().trim());
            map.put("new_password", newPasswordView.getText().toString().trim());
            map.put("re_password", confirmPasswordView.getText().toString().trim());
            post(11, "https://api.example/Member/editPassword", map);
        }
    }

    @Override
    public void httpCallBack(int requestId, int responseCode, String returnStr, String msg) {
        super.httpCallBack(requestId, responseCode, returnStr, msg);
        if (requestId == 11) {
            // 900 is the only status treated as success; for any other status the returned string is
            // shown as the message.
            if (responseCode == 900) {
                showToast("密码修改成功，请重新登录");
                // finish is called before startActivity, so this screen is not left in the back
                // stack behind the login screen.
                finish();
                startActivity(new Intent(this, LoginActivity.class));
            } else {
                showToast(returnStr);
            }
        }
    }

    @OnClick(R.id.sure_view)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.sure_view:
                updatePasswordPost();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }


}
