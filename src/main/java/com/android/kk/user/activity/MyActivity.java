/*
 * Shows the user's profile header above a menu list and keeps the profile values in shared
 * preferences. initData inflates a header layout, looks up its views by hand, adds it above the
 * ListView and fills the menu from two parallel arrays; setInfo then paints the header from the
 * stored values. Every onResume posts a member-info request, and httpCallBack writes the reply
 * into preferences and calls setInfo again. As a result the header first shows cached values and
 * updates when a reply arrives. The static mInstance lets other code see whether this screen is
 * alive.
 */
package com.android.kk.user.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.kk.user.R;
import com.android.kk.user.adapter.MyAdapter;
import com.android.kk.user.base.BaseActivity;
import com.android.kk.user.bean.LoginBean;
import com.android.kk.user.bean.MyBean;
import com.android.kk.user.utils.GlideUtils;
import com.android.kk.user.utils.jsckson.JsonUtil;
import com.fasterxml.jackson.core.type.TypeReference;
import com.garvalio.baseframe.utils.SPHelper;
import com.garvalio.baseframe.view.CircleImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 我的
 */
public class MyActivity extends BaseActivity {

    /**
     * These header views live in a separately inflated header layout, so they are assigned by hand
     * in initData and stay null until it runs.
     */
    ImageView closeView;
    CircleImageView headView;
    TextView nicknameView;
    TextView phoneView;
    RelativeLayout baseSignView;
    TextView signView;
    TextView balanceView;
    TextView topUpView;
    @BindView(R.id.listview)
    ListView listview;
    private MyAdapter mMyAdapter;
    /**
     * nameArray and imageArray are paired by index and must keep the same length and order as the
     * item click positions.
     */
    private String[] nameArray = {"订单管理", "邀请有奖", "我的优惠券", "我的地址", "建议反馈", "设置"};
    private int[] imageArray = {R.mipmap.order, R.mipmap.yaoqing, R.mipmap.youhuijuan, R.mipmap.dizhi
            , R.mipmap.message, R.mipmap.setting};
    /**
     * Holds this activity from initView onward; onDestroy clears it only if it still refers to
     * this instance, so an older instance finishing does not erase a newer one.
     */
    public static MyActivity mInstance;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_my);
        ButterKnife.bind(this);
        mInstance = this;
    }

    @Override
    protected void initData() {
        // Inflated with no parent; once addHeaderView runs it occupies list position 0.
        View view = LayoutInflater.from(this).inflate(R.layout.layout_my_header, null);
        closeView = (ImageView) view.findViewById(R.id.close_view);
        headView = (CircleImageView) view.findViewById(R.id.head_view);
        nicknameView = (TextView) view.findViewById(R.id.nickname_view);
        phoneView = (TextView) view.findViewById(R.id.phone_view);
        baseSignView = (RelativeLayout) view.findViewById(R.id.base_sign_view);
        signView = (TextView) view.findViewById(R.id.sign_view);
        balanceView = (TextView) view.findViewById(R.id.balance_view);
        topUpView = (TextView) view.findViewById(R.id.top_up_view);
        listview.addHeaderView(view);
        mMyAdapter = new MyAdapter(this);
        listview.setAdapter(mMyAdapter);
        List<MyBean> mList = new ArrayList<>();
        // The loop is bounded by nameArray.length, so imageArray must be at least as long.
        for (int i = 0; i < nameArray.length; i++) {
            MyBean mMyBean = new MyBean();
            mMyBean.setName(nameArray[i]);
            mMyBean.setImageResource(imageArray[i]);
            mList.add(mMyBean);
        }
        mMyAdapter.setInfoList(mList);
        // Shows whatever is already stored, before any network reply arrives.
        setInfo();
    }

    private void userInfoPost() {
        Map<String, String> map = new HashMap<>();
        map.put("token", SPHelper.getString(this, "token"));
        post(6, "https://app.example/Member/memberInfo", map);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so values changed on screens opened from here are fetched again
        // when the user returns.
        userInfoPost();
    }

    @Override
    protected void initEvent() {
        // These listeners need the header views that initData assigns, so initData must have run
        // first.
        closeView.setOnClickListener(this);
        headView.setOnClickListener(this);
        nicknameView.setOnClickListener(this);
        phoneView.setOnClickListener(this);
        topUpView.setOnClickListener(this);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions are shifted by one because the header takes position 0: position 1 is
                // the first nameArray entry and position 6 the last, and a tap on the header
                // matches no case.
                switch (position) {
                    case 1:
                        startActivity(new Intent(MyActivity.this, MyOrderActivity.class));
                        break;
                    case 2:
                        startActivity(new Intent(MyActivity.this, YaoQingActivity.class));
                        break;
                    case 3:
                        startActivity(new Intent(MyActivity.this, CouponsActivity.class));
                        break;
                    case 4:
                        startActivity(new Intent(MyActivity.this, AddressActivity.class));
                        break;
                    case 5:
                        startActivity(new Intent(MyActivity.this, FeedBackActivity.class));
                        break;
                    case 6:
                        startActivity(new Intent(MyActivity.this, SettingActivity.class));
                        break;
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.close_view:
                finish();
                break;
            case R.id.head_view:
                startActivity(new Intent(this, PersonInfoActivity.class));
                break;
            case R.id.nickname_view:
                startActivity(new Intent(this, PersonInfoActivity.class));
                break;
            case R.id.top_up_view:
                startActivity(new Intent(this, TopUpActivity.class));
                break;
        }
    }

    @Override
    public void httpCallBack(int requestId, int responseCode, String returnStr, String msg) {
        super.httpCallBack(requestId, responseCode, returnStr, msg);
        cancelProgressDialog();
        if (requestId == 6) {
            // Only code 900 leads to parsing; a null parse result leaves both the stored values
            // and the header unchanged.
            if (responseCode == 900) {
                LoginBean mBean = JsonUtil.fromJson(returnStr, new TypeReference<LoginBean>() {
                });
                if (mBean == null) {
                    return;
                }
                // These keys, including the "head_iamge" spelling, are the ones setInfo reads, so
                // readers must use the same strings.
                SPHelper.setString(this, "id", mBean.getId());
                SPHelper.setString(this, "nick_name", mBean.getNickname());
                SPHelper.setString(this, "label", mBean.getLabel());
                SPHelper.setString(this, "phone", mBean.getMobile());
                SPHelper.setString(this, "head_iamge", mBean.getAvatar_url());
                SPHelper.setString(this, "balance", mBean.getBalance());
                SPHelper.setString(this, "cipher", mBean.getPay_password());
                SPHelper.setString(this, "points", mBean.getPoints());
                setInfo();

            } else {
                showToast(returnStr);
            }
        }
    }

    private void setInfo() {
        GlideUtils.loadHeadImage(this, SPHelper.getString(this, "head_iamge"), headView);
        nicknameView.setText(SPHelper.getString(this, "nick_name"));
        phoneView.setText("账号：" + SPHelper.getString(this, "phone"));
        // When no label is stored, the whole label row is hidden instead of showing a blank row.
        if (!TextUtils.isEmpty(SPHelper.getString(this, "label"))) {
            signView.setText(SPHelper.getString(this, "label"));
            baseSignView.setVisibility(View.VISIBLE);
        } else {
            baseSignView.setVisibility(View.GONE);
        }
        balanceView.setText(SPHelper.getString(this, "balance"));
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mInstance == this) {
            mInstance = null;
        }
    }

}
