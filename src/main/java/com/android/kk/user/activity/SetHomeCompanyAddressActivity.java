/*
 * Lets the user add or edit a saved home or company address and send it to the server. Intent
 * extras choose between a new entry and an edit of an existing AddressBean. The picked location
 * arrives from the search screen as an EventBus Bundle, which fills the shared address, lat and
 * lon fields. Saving checks the form and posts a create or edit request, and httpCallBack closes
 * the screen once the server reports success.
 */
package com.android.kk.user.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.kk.user.R;
import com.android.kk.user.base.BaseActivity;
import com.android.kk.user.bean.AddressBean;
import com.garvalio.baseframe.utils.SPHelper;
import com.garvalio.baseframe.utils.StringUtil;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 设置家和公司地址界面
 */

public class SetHomeCompanyAddressActivity extends BaseActivity {

    @BindView(R.id.view1)
    EditText addressEditView;
    @BindView(R.id.view2)
    TextView addressLabelView;
    @BindView(R.id.search_address_view)
    RelativeLayout searchAddressView;
    @BindView(R.id.view3)
    EditText noEditView;
    @BindView(R.id.view4)
    EditText nameEditView;
    @BindView(R.id.view5)
    EditText phoneEditView;
    /**
     * Holds the place name and address joined by "$", and is sent as the "address" parameter, so
     * it only changes through setInfo or onEvent, not through typing in addressEditView.
     */
    private String address = "";
    private boolean isAdd;
    private String title;
    private AddressBean mAddressBean;
    private double lat;
    private double lon;
    private String id;
    /**
     * Passed on to the search screen and sent with a create request; "1" selects the home wording
     * in the success toasts, and any other value selects the company wording.
     */
    private String tag;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_set_home_company_address);
        ButterKnife.bind(this);
        // Must be registered before the search screen posts its result, or onEvent never fires;
        // onDestroy unregisters it.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initData() {
        mAddressBean = (AddressBean) getIntent().getSerializableExtra("AddressBean");
        isAdd = getIntent().getBooleanExtra("isAdd", false);
        title = getIntent().getStringExtra("title");
        tag = getIntent().getStringExtra("tag");
        mBaseTitle.setLeftIcon(R.mipmap.white_back);
        mBaseTitle.setTitle(title);
        addressEditView.setHint(title);
        mBaseTitle.setTitleColor(R.color.white);
        mBaseTitle.setBgColor(R.color.baltic_sea);
        mBaseTitle.setRightText("保存");
        mBaseTitle.setSildeTextColor(R.color.white);
        mBaseTitle.hidenBottomView();
        // Runs after the extras are read, because it depends on mAddressBean.
        setInfo();
    }

    private void setInfo() {
        // Only an edit passes an AddressBean; when adding, the fields keep their defaults and the
        // form starts empty.
        if (mAddressBean != null) {
            id = String.valueOf(mAddressBean.getId());
            // Double.parseDouble throws on a null or non-numeric lat or lon, so an edited bean
            // must carry both as numeric strings.
            lat = Double.parseDouble(mAddressBean.getLat());
            lon = Double.parseDouble(mAddressBean.getLon());
            address = mAddressBean.getAddress();
            if (!TextUtils.isEmpty(address)) {
                // Shows each part on its own line: "Home$North Street" becomes "Home", "North",
                // "Street" on three lines, because both "$" and spaces become line breaks.
                addressEditView.setText(address.replace("$", "\n").replace(" ", "\n"));
            }
            noEditView.setText(mAddressBean.getComplete_address());
            nameEditView.setText(mAddressBean.getUsername());
            phoneEditView.setText(mAddressBean.getMobile());
        }
    }

    @Override
    protected void initEvent() {
        //启动检索地址界面
        addressEditView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The chosen address comes back through onEvent rather than an activity result.
                startActivity(new Intent(SetHomeCompanyAddressActivity.this, SearchActivity.class).putExtra("tag", tag));
            }
        });

    }

    private void addOrUpdatePost() {
        // Checks run in order and stop at the first failure, so only one toast shows at a time;
        // the phone must also pass StringUtil.isPhoneNo.
        if (TextUtils.isEmpty(addressEditView.getText().toString().trim())) {
            showToast("请选择地址");
        } else if (TextUtils.isEmpty(noEditView.getText().toString().trim())) {
            showToast("请填写楼号，楼层和门牌号");
        } else if (TextUtils.isEmpty(nameEditView.getText().toString().trim())) {
            showToast("请输入姓名");
        } else if (!StringUtil.isPhoneNo(phoneEditView.getText().toString().trim())) {
            showToast("请输入联系人手机号");
        } else {
            showProgressDialog("");
            Map<String, String> map = new HashMap<>();
            map.put("address", address);
            map.put("lon", String.valueOf(lon));
            map.put("lat", String.valueOf(lat));
            map.put("mobile", phoneEditView.getText().toString().trim());
            map.put("username", nameEditView.getText().toString().trim());
            map.put("complete_address", noEditView.getText().toString());
            // isAdd picks the request: a create (id 21) adds the stored token and tag, and an edit
            // (id 22) adds the bean's id instead.
            if (isAdd) {
                map.put("token", SPHelper.getString(this, "token"));
                map.put("tag", tag);
                post(21, "https://api.example/Address/create", map);
            } else {
                map.put("id", id);
                post(22, "https://api.example/Address/edit", map);
            }
        }
    }

    @Override
    public void httpCallBack(int requestId, int responseCode, String returnStr, String msg) {
        super.httpCallBack(requestId, responseCode, returnStr, msg);
        switch (requestId) {
            case 21:
                // 900 is the success code for both requests; on anything else the raw returnStr is
                // shown and the screen stays open.
                if (responseCode == 900) {
                    showToast("1".equals(tag) ? "添加家的地址成功" : "添加公司地址成功");
                    finish();
                } else {
                    showToast(returnStr);
                }
                break;
            case 22:
                if (responseCode == 900) {
                    showToast("1".equals(tag) ? "修改家的地址成功" : "修改公司地址成功");
                    finish();
                } else {
                    showToast(returnStr);
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            // A click on tv_right runs the checks and then the save request; other clicks are left
            // to the base class.
            case R.id.tv_right:
                addOrUpdatePost();
                break;
            default:
                break;
        }
    }

    @Subscribe
    public void onEvent(Bundle bundle) {
        // Ignores Bundles without "setAddress". For setName "Park" and setAddress "Road 5",
        // address becomes "Park$Road 5" and shows as two lines.
        String setAddress = bundle.getString("setAddress");
        String setName = bundle.getString("setName");
        if (!TextUtils.isEmpty(setAddress)) {
            address = setName + "$" + setAddress;
            addressEditView.setText(address.replace("$", "\n"));
            // Bundle.getDouble returns 0.0 when the key is absent, so a Bundle without coordinates
            // resets the location to 0, 0.
            lat = bundle.getDouble("lat");
            lon = bundle.getDouble("lon");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
