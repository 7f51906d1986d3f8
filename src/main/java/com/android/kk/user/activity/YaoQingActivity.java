/*
 * Invitation-reward screen that asks the server for the current user's invite totals and shows
 * them as a one-line summary. Two buttons share an invite link through WeChat chat or WeChat
 * Moments by way of AppUtils.share. The other two open the face-to-face invite screen and a rules
 * web page. onActivityResult forwards results to UMShareAPI so the share flow can complete.
 */
package com.android.kk.user.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.kk.user.R;
import com.android.kk.user.base.BaseActivity;
import com.android.kk.user.bean.LoginBean;
import com.android.kk.user.utils.AppUtils;
import com.android.kk.user.utils.jsckson.JsonUtil;
import com.fasterxml.jackson.core.type.TypeReference;
import com.garvalio.baseframe.utils.SPHelper;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;

/**
 * 邀请有奖
 */
public class YaoQingActivity extends BaseActivity {

    @BindView(R.id.face_to_face_view)
    LinearLayout faceToFaceView;
    /**
     * Displays the invite summary text built in httpCallBack.
     */
    @BindView(R.id.get_view)
    TextView getView;
    @BindView(R.id.pyq_view)
    LinearLayout pyqView;
    @BindView(R.id.view1)
    LinearLayout view1;
    @BindView(R.id.view2)
    LinearLayout view2;
    @BindView(R.id.weixin_view)
    LinearLayout weixinView;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_yaoqing);
        ButterKnife.bind(this);
    }

    @Override
    protected void initData() {
        mBaseTitle.setTitle("邀请有奖");
        mBaseTitle.setLeftIcon(R.mipmap.black_back);
        mBaseTitle.setBgColor(R.color.white);
        mBaseTitle.setTitleColor(R.color.black_normal);
        // The reply is handled in httpCallBack under request id 53.
        getNumRequest();
    }

    private void getNumRequest() {
        Map<String,String> map = new HashMap<>();
        map.put("token", SPHelper.getString(this,"token"));
        post(53,"https://api.example/Member/sharenum",map);
    }

    @Override
    public void httpCallBack(int requestId, int responseCode, String returnStr, String msg) {
        super.httpCallBack(requestId, responseCode, returnStr, msg);
        // Called for every callback, whatever the request id, before the id is checked.
        cancelProgressDialog();
        if (requestId == 53){
            if (responseCode == 900) {
                // The reply is parsed as LoginBean, and only its money and count values are used.
                LoginBean mLoginBean = JsonUtil.fromJson(returnStr,new TypeReference<LoginBean>() {
                });
                if (mLoginBean == null)return;
                // For example, money "20" and count "3" display as "-共20元,邀请3位获得奖励-".
                getView.setText("-共"+ mLoginBean.getMoney()+"元,邀请"+ mLoginBean.getCount()+"位获得奖励-");
            } else {
                showToast(returnStr);
            }
        }
    }


    @Override
    protected void initEvent() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    /**
     * rules_view has no bound field and is wired here only for clicks.
     */
    @OnClick({R.id.weixin_view, R.id.pyq_view, R.id.rules_view, R.id.face_to_face_view})
    public void onViewClicked(View view) {
        // The link carries the user id stored under "id" as recommend_id. It is built on every
        // click, including clicks that do not share.
        String shareUrl = "http://share.example/share.html?recommend_id="+ SPHelper.getString(this,"id")+"&recommend_role=member&recommended_role=member";
        switch (view.getId()) {
            case R.id.weixin_view:
                // The two share cases differ only in the target platform, using the same title,
                // text and link.
                AppUtils.share(this, SHARE_MEDIA.WEIXIN,"来吧老弟，送您50元优惠券，5天免费配送！下单低至1元！",
                        "同城急送~风里雨里，KK陪你", shareUrl);
                break;
            case R.id.pyq_view:
                AppUtils.share(this, SHARE_MEDIA.WEIXIN_CIRCLE,"来吧老弟，送您50元优惠券，5天免费配送！下单低至1元！",
                        "同城急送~风里雨里，KK陪你", shareUrl);
                break;
            case R.id.face_to_face_view:
                startActivity(new Intent(this,FaceToFaceActivity.class));
                break;
            case R.id.rules_view:
                startActivity(new Intent(this,TextNomalWebViewActivity.class).putExtra("mark","yaoqing"));
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes the result on to UMShareAPI so the share SDK can finish handling the returning
        // share screen.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }
}
