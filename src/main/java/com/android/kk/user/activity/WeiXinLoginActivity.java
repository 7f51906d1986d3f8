/*
 * Login screen that checks a phone number and password, posts them, and on success stores the
 * returned token and moves to MainActivity. Text links open the find-password and register
 * screens. The WeChat button starts OAuth through UMShareAPI, and its outcome is reported to
 * authListener. onActivityResult must forward results to UMShareAPI, or that listener is never
 * called.
 */
package com.android.kk.user.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.kk.user.R;
import com.android.kk.user.base.BaseActivity;
import com.android.kk.user.bean.LoginBean;
import com.android.kk.user.utils.jsckson.JsonUtil;
import com.fasterxml.jackson.core.type.TypeReference;
import com.garvalio.baseframe.utils.SPHelper;
import com.garvalio.baseframe.utils.StringUtil;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;

public class WeiXinLoginActivity extends BaseActivity {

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

    @Override
    protected void initView() {
        setContentView(R.layout.activity_weixin_login);
        ButterKnife.bind(this);
    }

    @Override
    protected void initData() {
        mBaseTitle.setLeftIcon(R.mipmap.white_back);
        mBaseTitle.setTitle("登录");
        mBaseTitle.setTitleColor(R.color.white);
        mBaseTitle.setBgColor(R.color.transparent);
    }

    @Override
    protected void initEvent() {

    }

    /**
     * weixin_view has no bound field and is wired here only for clicks.
     */
    @OnClick({R.id.findpassword_view, R.id.register_view, R.id.sure_view,R.id.weixin_view})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.findpassword_view:
                startActivity(new Intent(this,FindPasswordActivity.class));
                break;
            case R.id.register_view:
                startActivity(new Intent(this,RegisterActivity.class));
                break;
            case R.id.sure_view:
                loginPost();
                break;
            case R.id.weixin_view:
                loginThird(SHARE_MEDIA.WEIXIN);
                break;
        }
    }

    private void loginPost() {
        // The phone number is checked first, then the password, so only the first failing check
        // produces a toast.
        if (!StringUtil.isPhoneNo(phoneView.getText().toString().trim())) {
            showToast("请输入有效手机号");
        } else if (TextUtils.isEmpty(passwordView.getText().toString().trim())) {
            showToast("请输入密码");
        } else {
           // The values are trimmed the same way as in the checks, so what is validated is what
           // gets sent.
           Map<String,String> map = new HashMap<>();
           map.put("loginName",phoneView.getText().toString().trim());
           map.put("passWord",passwordView.getText().toString().trim());
           // Request id 3 is the key that httpCallBack matches.
           post(3,"https://api.example/Login/login",map);
        }
    }

    @Override
    public void httpCallBack(int requestId, int responseCode, String returnStr, String msg) {
        super.httpCallBack(requestId, responseCode, returnStr, msg);
        if (requestId == 3){
            if (responseCode == 900) {
                LoginBean mBean = JsonUtil.fromJson(returnStr,new TypeReference<LoginBean>() {
                });
                if (mBean == null)return;
                // Stored under "token", the same key other screens read through SPHelper to
                // authenticate their requests.
                SPHelper.setString(this, "token", mBean.getToken());
                startActivity(new Intent(this, MainActivity.class));
                // finish removes the login screen, so Back from MainActivity does not return to
                // it.
                finish();
            } else {
                showToast(returnStr);
            }
        }
    }

    /**
     * 第三方登录
     * @param platform
     */
    private void loginThird(SHARE_MEDIA platform) {
        UMShareAPI mShareAPI = UMShareAPI.get(this);
        mShareAPI.doOauthVerify(this,platform,authListener);
    }

    /**
     * Built when the activity is constructed, so it is ready before loginThird passes it to
     * doOauthVerify.
     */
    UMAuthListener authListener = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {//授权开始的回调
        }
        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            // Both values stay empty if the platform is not one of the three handled below.
            String type = "";
            String id = "";
            // WeChat reports its id under "openid", while QQ and Sina use "uid".
            if (platform == SHARE_MEDIA.WEIXIN){
                type = "weixin";
                id = data.get("openid");
            }else if (platform == SHARE_MEDIA.QQ){
                type = "qq";
                id = data.get("uid");
            }else if (platform == SHARE_MEDIA.SINA){
                type = "sina";
                id = data.get("uid");
            }
            // The values are only displayed in a long toast here. Nothing is stored or posted, and
            // a missing "name" prints as null.
            Toast.makeText(getApplicationContext(), "成功了,type="+type+"---id="+id+"--name="+data.get("name"), Toast.LENGTH_LONG).show();
        }
        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            Toast.makeText(getApplicationContext(), "失败：" + t.getMessage(), Toast.LENGTH_LONG).show();
        }
        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
            Toast.makeText(getApplicationContext(), "取消了", Toast.LENGTH_LONG).show();
        }
    };

    /**
     * 回调
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes the result on to UMShareAPI so the OAuth flow can finish and call authListener.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }
}
