/*
 * Signs a user in either with a phone number and password or through a third-party authorization,
 * then stores the returned token and equipment id and moves to MainActivity. Password login is
 * posted from loginPost after validation. Third-party login runs loginThird, whose UMShareAPI
 * result reaches authListener, which keeps the openid and posts it through thirdLoginPost.
 * httpCallBack routes both responses by request id, sending successes to setInfo, while a failed
 * third-party login opens RegisterActivity with the openid for binding.
 */
package com.android.kk.user.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.sdk.android.push.CloudPushService;
import com.alibaba.sdk.android.push.CommonCallback;
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;
import com.android.kk.user.R;
import com.android.kk.user.base.BaseActivity;
import com.android.kk.user.bean.LoginBean;
import com.android.kk.user.utils.jsckson.JsonUtil;
import com.fasterxml.jackson.core.type.TypeReference;
import com.garvalio.baseframe.utils.PackageManagerUtil;
import com.garvalio.baseframe.utils.SPHelper;
import com.garvalio.baseframe.utils.StringUtil;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;

//登录
public class LoginActivity extends BaseActivity {

    @BindView(R.id.phone_view)
    EditText phoneView;
    @BindView(R.id.password_view)
    EditText passwordView;
    @BindView(R.id.findpassword_view)
    TextView findpasswordView;
    @BindView(R.id.sure_view)
    TextView sureView;
    @BindView(R.id.register_view)
    TextView registerView;

    /**
     * The openid is kept from the authorization callback so that a failed third-party login can
     * pass it on to RegisterActivity.
     */
    private String openid;

    /**
     * mPushService is obtained in initData and used in setInfo to bind the push account to the
     * user's mobile number.
     */
    private CloudPushService mPushService;
    @Override
    protected void initView() {
        setContentView(R.layout.activity_login);
        ButterKnife.bind(this);
    }

    @Override
    protected void initData() {
        mBaseTitle.setTitle("");
        mBaseTitle.setLeftIcon(R.mipmap.white_back);
        mBaseTitle.setBgColor(R.color.transparent);
        mBaseTitle.hidenBottomView();
        //注册成功后带回的手机号
        phoneView.setText(getIntent().getStringExtra("phone"));

        mPushService = PushServiceFactory.getCloudPushService();
    }

    @Override
    protected void initEvent() {

    }

    @OnClick({R.id.register_view, R.id.findpassword_view, R.id.sure_view, R.id.weixin_view})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.register_view:
                startActivity(new Intent(LoginActivity.this, RegisterActivity.class));
                break;
            case R.id.findpassword_view:
                startActivity(new Intent(LoginActivity.this, FindPasswordActivity.class));
                break;
            case R.id.sure_view:
                loginPost();
                break;
            case R.id.weixin_view:
                // Third-party login starts only when PackageManagerUtil finds the named package
                // installed; otherwise a toast asks the user to install the client.
                if(PackageManagerUtil.isHave(LoginActivity.this,"com.tencent.mm")){
                    loginThird(SHARE_MEDIA.WEIXIN);
                }else{
                    showToast("请安装微信客户端");
                }

                break;
        }
    }

    private void loginPost() {
        // The checks run in order: a phone number that StringUtil.isPhoneNo rejects stops the
        // request first, then an empty password does; both values are trimmed before they are
        // checked and sent.
        if (!StringUtil.isPhoneNo(phoneView.getText().toString().trim())) {
            showToast("请输入有效手机号");
        } else if (TextUtils.isEmpty(passwordView.getText().toString().trim())) {
            showToast("请输入密码");
        } else {
            showProgressDialog("");
            Map<String, String> map = new HashMap<>();
            map.put("mobile", phoneView.getText().toString().trim());
            map.put("password", passwordView.getText().toString().trim());
            map.put("shebei","a");
            // Request id 3 marks the password login in httpCallBack, and 51 marks the third-party
            // login.
            post(3, "https://app.errand.example/Login/login", map);
        }
    }

    private void thirdLoginPost(String openid) {
        showProgressDialog("");
        Map<String, String> map = new HashMap<>();
        map.put("openid", openid);
        map.put("shebei","a");
        post(51, "https://app.errand.example/Login/WxLogin", map);
    }

    @Override
    public void httpCallBack(int requestId, int responseCode, String returnStr, String msg) {
        super.httpCallBack(requestId, responseCode, returnStr, msg);
        // The dialog is dismissed before the switch, so it closes for any request id.
        cancelProgressDialog();
        switch (requestId) {
            case 3:
                if (responseCode == 900) {
                    setInfo(returnStr);
                } else {
                    showToast(returnStr);
                }
                break;
            case 51:
                if (responseCode == 900) {
                    setInfo(returnStr);
                } else {
                    showToast(returnStr);
                    // Any failed third-party login, whatever the cause, shows the toast and then
                    // sends the user to RegisterActivity with the openid and a title extra.
                    startActivity(new Intent(LoginActivity.this, RegisterActivity.class).putExtra("openid", openid).putExtra("title","绑定"));
                }
                break;
        }
    }

    private void setInfo(String returnStr) {
        LoginBean mBean = JsonUtil.fromJson(returnStr,new TypeReference<LoginBean>() {});
        // An unparsable response returns quietly: no token is saved and the login screen stays
        // open.
        if(mBean == null){
           return;
        }
        // The token saved here is what later requests read back; HistoryFeedbackActivity and
        // IntegralActivity both send it.
        SPHelper.setString(this, "token", mBean.getToken());
        SPHelper.setString(this, "equipment_id", mBean.getEquipment_id());
        // The binding outcome is only logged, and MainActivity is started right after this call
        // without waiting for either callback.
        mPushService.bindAccount(mBean.getMobile(), new CommonCallback() {
            @Override
            public void onSuccess(String s) {
                Log.e("tag","绑定成功");
            }
            @Override
            public void onFailed(String errorCode, String errorMsg) {
                Log.e("tag","绑定失败---errorCode: " + errorCode + ", errorMsg:" +errorMsg+"\n");
            }
        });

        startActivity(new Intent(LoginActivity.this, MainActivity.class));
        // finish removes the login screen, so pressing back in MainActivity does not return here.
        finish();
    }

    /**
     * 第三方登录授权
     */
    UMAuthListener authListener = new UMAuthListener() {
        /**
         * @desc 授权开始的回调
         * @param platform 平台名称
         */
        @Override
        public void onStart(SHARE_MEDIA platform) {
            String name = platform.toString();
            name.toString();
        }

        /**
         * @desc 授权成功的回调
         * @param platform 平台名称
         * @param action 行为序号
         * @param data 用户资料返回
         */
        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            // A null result map ends the callback without a request, and only a SHARE_MEDIA.WEIXIN
            // result is turned into a login post.
            if (data == null) {
                return;
            }
            if (platform == SHARE_MEDIA.WEIXIN) {
                // The openid is stored in the field before posting so that the failure branch of
                // httpCallBack can forward it.
                openid = data.get("openid");
                thirdLoginPost(openid);
            }

        }

        /**
         * @desc 授权失败的回调
         * @param platform 平台名称
         * @param action 行为序号
         * @param t 错误原因
         */
        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            Toast.makeText(getApplicationContext(), "失败：" + t.getMessage(), Toast.LENGTH_LONG).show();
        }

        /**
         * @desc 授权取消的回调
         * @param platform 平台名称
         * @param action 行为序号
         */
        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
            Toast.makeText(getApplicationContext(), "取消了", Toast.LENGTH_LONG).show();
        }
    };

    private void loginThird(SHARE_MEDIA platform) {
        UMShareAPI mShareAPI = UMShareAPI.get(LoginActivity.this);
        //先移除登录
        UMShareAPI.get(getApplicationContext()).deleteOauth(this, platform, authListener);
        // doOauthVerify reports to the same authListener that deleteOauth was given, and its
        // onComplete posts the openid.
        mShareAPI.doOauthVerify(this, platform, authListener);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //授权回跳时把结果交给友盟
        UMShareAPI.get(LoginActivity.this).onActivityResult(requestCode, resultCode, data);
    }


}
