/*
 * Shows the two addresses passed in as AddressBean extras and lets the user choose one by tapping
 * its row. Tapping a row that has an address posts that address's id as request 58. httpCallBack
 * closes the screen on response code 900 and otherwise shows the returned text. initData must fill
 * both beans before any click, because onViewClicked reads them.
 */
package com.android.kk.user.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.kk.user.R;
import com.android.kk.user.base.BaseActivity;
import com.android.kk.user.bean.AddressBean;

import java.util.HashMap;
import java.util.Map;

public class SetAddressActivity extends BaseActivity {
    @BindView(R.id.home_left_view1)
    ImageView homeLeftView1;
    @BindView(R.id.home_address_view)
    TextView homeAddressView;
    @BindView(R.id.home_detail_address_view)
    TextView homeDetailAddressView;
    @BindView(R.id.home_phone_view)
    TextView homePhoneView;
    @BindView(R.id.home_view)
    RelativeLayout homeView;
    @BindView(R.id.company_left_view1)
    ImageView companyLeftView1;
    @BindView(R.id.company_address_view)
    TextView companyAddressView;
    @BindView(R.id.company_detail_address_view)
    TextView companyDetailAddressView;
    @BindView(R.id.company_phone_view)
    TextView companyPhoneView;
    @BindView(R.id.company_view)
    RelativeLayout companyView;
    /**
     * Either bean is null when the intent lacks that extra; the display methods and the click
     * handler each check for this.
     */
    private AddressBean homeAddressBean;
    private AddressBean companyAddressBean;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_set_address);
        ButterKnife.bind(this);
    }

    @Override
    protected void initData() {
        mBaseTitle.setLeftIcon(R.mipmap.white_back);
        mBaseTitle.setTitle("设置常用地址");
        mBaseTitle.setTitleColor(R.color.white);
        mBaseTitle.setBgColor(R.color.baltic_sea);
        homeAddressBean = (AddressBean) getIntent().getSerializableExtra("homeAddressBean");
        companyAddressBean = (AddressBean) getIntent().getSerializableExtra("companyAddressBean");
        setHomeInfo();
        setCompanyInfo();
    }
    @Override
    protected void onResume() {
        super.onResume();
    }
    /**
     * Request id 58 is the value httpCallBack matches on, so the two must stay equal. The address
     * id is the only parameter sent.
     */
    private void setAddressPost(String id){
        Map<String, String> map = new HashMap<>();
        map.put("id",id);
        post(58,"https://api.example/Address/setChang",map);
    }
    @Override
    protected void initEvent() {


    }

    @Override
    public void httpCallBack(int requestId, int responseCode, String returnStr, String msg) {
        super.httpCallBack(requestId, responseCode, returnStr, msg);
        // Responses to other request ids are left to the base class call above.
        if (requestId==58){
            // 900 counts as success here; any other code shows returnStr as a toast and keeps the
            // screen open.
            if (responseCode==900){
                finish();
            }else{
                showToast(returnStr);
            }
        }
    }

    private void setHomeInfo(){
        // With no bean, every line is blanked and the detail line is hidden.
        if (homeAddressBean==null){
            homeAddressView.setText("");
            homeDetailAddressView.setVisibility(View.GONE);
            homeDetailAddressView.setText("");
            homePhoneView.setText("");
        }else{
            homeAddressView.setText(homeAddressBean.getAddress());
            // The detail line is filled and shown only when a complete address exists.
            if (!TextUtils.isEmpty(homeAddressBean.getComplete_address())){
                homeDetailAddressView.setText(homeAddressBean.getComplete_address());
                homeDetailAddressView.setVisibility(View.VISIBLE);
            }
            // Example: mobile M and username A display as "M(A)"; with no username, only M is
            // shown.
            String userName = "";
            if (!TextUtils.isEmpty(homeAddressBean.getUsername())){
                userName = "("+homeAddressBean.getUsername()+")";
            }
            homePhoneView.setText(homeAddressBean.getMobile()+userName);
        }

    }
    private void setCompanyInfo(){
        if (companyAddressBean==null){
            companyAddressView.setText("");
            companyDetailAddressView.setText("");
            companyPhoneView.setText("");
        }else{
            companyAddressView.setText(companyAddressBean.getAddress());
            if (!TextUtils.isEmpty(companyAddressBean.getComplete_address())){
                companyDetailAddressView.setText(companyAddressBean.getComplete_address());
                companyDetailAddressView.setVisibility(View.VISIBLE);
            }
            String userName = "";
            if (!TextUtils.isEmpty(companyAddressBean.getUsername())){
                userName = "("+companyAddressBean.getUsername()+")";
            }
            companyPhoneView.setText(companyAddressBean.getMobile()+userName);
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @OnClick({R.id.home_view, R.id.company_view})
    public void onViewClicked(View view) {
        // A row without an address only shows a toast and sends nothing.
        switch (view.getId()) {
            case R.id.home_view:
                if (homeAddressBean==null){
                    showToast("请先设置家的地址");
                    return;
                }else {
                    setAddressPost(homeAddressBean.getId());
                }
                break;
            case R.id.company_view:
                if (companyAddressBean==null){
                    showToast("请先设置公司地址");
                    return;
                }else {
                    setAddressPost(companyAddressBean.getId());
                }
                break;
        }
    }
}
