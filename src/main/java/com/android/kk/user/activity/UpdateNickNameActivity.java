/*
 * Edits the user's nickname: the field is prefilled from the cached "nick_name" value, and the
 * confirm button validates the trimmed text before sending request 5. On a 900 reply the new name
 * is written back to the cache and the screen closes; any other reply is shown as a toast. A clear
 * button empties the field.
 */
package com.android.kk.user.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.kk.user.R;
import com.android.kk.user.base.BaseActivity;
import com.garvalio.baseframe.utils.SPHelper;
import com.garvalio.baseframe.view.BaseTitle;

import java.util.HashMap;
import java.util.Map;

public class UpdateNickNameActivity extends BaseActivity {
    @BindView(R.id.base_title)
    BaseTitle baseTitle;
    @BindView(R.id.nickname_view)
    EditText nicknameView;
    @BindView(R.id.sure_view)
    TextView sureView;
    @BindView(R.id.view1)
    RelativeLayout view1;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_update_nick_name);
        ButterKnife.bind(this);
    }

    @Override
    protected void initData() {
        mBaseTitle.setLeftIcon(R.mipmap.black_back);
        mBaseTitle.setTitle("修改昵称");
        mBaseTitle.setTitleColor(R.color.black_normal);
        mBaseTitle.setBgColor(R.color.white);
        mBaseTitle.hidenBottomView();
        nicknameView.setText(SPHelper.getString(this,"nick_name"));
        // Puts the cursor after the prefilled name so typing appends to it.
        nicknameView.setSelection(nicknameView.getText().length());
    }

    @Override
    protected void initEvent() {

    }

    private void updateNickNamePost() {
        // Whitespace-only input counts as empty and sends nothing.
        if (TextUtils.isEmpty(nicknameView.getText().toString().trim())){
            showToast("请输入昵称");
        }else if (nicknameView.getText().toString().trim().length()>16){
            showToast("请输入16位以内的昵称");
        }else {
            Map<String, String> map = new HashMap<>();
            map.put("token", SPHelper.getString(this, "token"));
            map.put("nickname", nicknameView.getText().toString().trim());
            post(5,"https://api-two.example/Member/editNickname",map);
        }
    }

    @Override
    public void httpCallBack(int requestId, int responseCode, String returnStr, String msg) {
        super.httpCallBack(requestId, responseCode, returnStr, msg);
        if (requestId==5){
            if (responseCode==900){
                // Caches the trimmed text from the field rather than a value from the reply, then
                // finish returns to the previous screen.
                SPHelper.setString(this,"nick_name",nicknameView.getText().toString().trim());
                finish();
            }else {
                showToast(returnStr);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @OnClick({R.id.clear_view, R.id.sure_view})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.clear_view:
                // Only empties the field; nothing is sent until the confirm button is pressed.
                nicknameView.setText("");
                break;
            case R.id.sure_view:
                updateNickNamePost();
                break;
        }
    }
}
