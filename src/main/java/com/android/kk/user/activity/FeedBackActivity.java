/*
 * Feedback form: submitting non-empty text posts request 47 with the stored token and shows a
 * progress dialog, and httpCallBack closes the dialog and, on code 900, confirms and clears the
 * text. The title's right text opens HistoryFeedbackActivity.
 */
package com.android.kk.user.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.kk.user.R;
import com.android.kk.user.base.BaseActivity;
import com.garvalio.baseframe.utils.SPHelper;

import java.util.HashMap;
import java.util.Map;

public class FeedBackActivity extends BaseActivity {

    @BindView(R.id.content_view)
    EditText contentView;
    @BindView(R.id.submit_view)
    TextView submitView;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_feedback);
        ButterKnife.bind(this);
    }

    @Override
    protected void initData() {
        mBaseTitle.setLeftIcon(R.mipmap.white_back);
        mBaseTitle.setTitle("建议反馈");
        mBaseTitle.setBgColor(R.color.baltic_sea);
        mBaseTitle.setTitleColor(R.color.white);
        mBaseTitle.setRightText("我的反馈");
        mBaseTitle.setSildeTextColor(R.color.white);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.tv_right:
                startActivity(new Intent(this, HistoryFeedbackActivity.class));
                break;
        }
    }

    @Override
    protected void initEvent() {
        submitView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                feedbackPost();
            }
        });
    }

    /**
     * 提交意见反馈
     */
    private void feedbackPost() {
        // The content is checked and sent exactly as typed, without trimming.
        if (TextUtils.isEmpty(contentView.getText().toString())) {
            showToast("请输入您的建议与反馈");
        } else {
            showProgressDialog("");
            Map<String, String> map = new HashMap<String, String>();
            map.put("token", SPHelper.getString(this, "token"));
            map.put("content", contentView.getText().toString());
            post(47, "https://app.errand.example//Member/feedBack", map);
        }
    }

    @Override
    public void httpCallBack(int requestId, int responseCode, String returnStr, String msg) {
        // Closes the dialog before any request-id check, so it is dismissed on every callback, not
        // only for request 47.
        cancelProgressDialog();
        super.httpCallBack(requestId, responseCode, returnStr, msg);
        if (requestId == 47) {
            if (responseCode == 900) {
                showToast("反馈成功");
                // Clearing on success lets another submission start from an empty form.
                contentView.setText("");
            } else {
                showToast(returnStr);
            }
        }
    }
}
