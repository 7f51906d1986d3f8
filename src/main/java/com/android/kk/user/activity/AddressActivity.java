/*
 * Shows the user's home address, company address and saved address list, all fetched from the same
 * endpoint with tags "1", "2" and "0". Each reply comes back to httpCallBack under request id 14,
 * 16 or 20, replaces the matching state (homeAddressBean, companyAddressBean, or the adapter list
 * plus listData) and repaints that section. initData builds mAdapter, which refreshList needs, and
 * paints every section empty. onResume then sends all three requests. Stored addresses are
 * "part$part" strings, which getAddressName and getAddressDetail split for both the fixed rows and
 * the list rows.
 */
package com.android.kk.user.activity;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.android.kk.user.R;
import com.android.kk.user.adapter.CommonRecyclerViewAdapter;
import com.android.kk.user.adapter.CommonRecyclerViewHolder;
import com.android.kk.user.base.BaseActivity;
import com.android.kk.user.bean.AddressBean;
import com.android.kk.user.utils.jsckson.JsonUtil;
import com.fasterxml.jackson.core.type.TypeReference;
import com.garvalio.baseframe.utils.SPHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 我的地址：the home and the company address and the saved list, reloaded on every return.
 * The rows open their edit screens, "设置常用地址" the default choice, and the list header the
 * list's edit screen. The views are bound by the checked-in AddressActivity_ViewBinding.
 */
public class AddressActivity extends BaseActivity {
    ImageView homeLeftView1;
    TextView homeAddressView;
    TextView homeDetailAddressView;
    TextView homePhoneView;
    RelativeLayout homeView;
    ImageView companyLeftView1;
    TextView companyAddressView;
    TextView companyDetailAddressView;
    TextView companyPhoneView;
    RelativeLayout companyView;
    LinearLayout emptyView;
    RecyclerView addressRecyclerview;
    TextView deleteView;
    TextView setAddressView;
    RelativeLayout topRightView;
    /**
     * Wraps mList; refreshList swaps the whole contents through refreshDatas instead of editing
     * mList directly.
     */
    private CommonRecyclerViewAdapter<AddressBean> mAdapter;
    private List<AddressBean> mList = new ArrayList<>();
    /**
     * Stays null until a tag "1" reply parses to an address. Null also makes onViewClicked open
     * the edit screen with isAdd true.
     */
    private AddressBean homeAddressBean;
    private AddressBean companyAddressBean;
    /**
     * The saved list as the server sent it (a JSON array), handed on to AddressListActivity.
     */
    private String listData = "[]";

    @Override
    protected void initView() {
        setContentView(R.layout.activity_address);
        ButterKnife.bind(this);
    }

    @Override
    protected void initData() {
        mBaseTitle.setLeftIcon(R.mipmap.white_back);
        mBaseTitle.setTitle("我的地址");
        mBaseTitle.setTitleColor(R.color.white);
        mBaseTitle.setBgColor(R.color.baltic_sea);
        addressRecyclerview.setLayoutManager(new LinearLayoutManager(this));
        // Row binding: the type label is hidden when the type is empty, and a null entity leaves
        // the row as it was.
        mAdapter = new CommonRecyclerViewAdapter<AddressBean>(this, mList) {
            @Override
            public void convert(CommonRecyclerViewHolder holder, AddressBean entity, int position) {
                if (entity == null) {
                    return;
                }
                TextView typeView = holder.getView(R.id.type_view);
                if (!TextUtils.isEmpty(entity.getType())) {
                    typeView.setVisibility(View.VISIBLE);
                    typeView.setText(entity.getType());
                } else {
                    typeView.setVisibility(View.GONE);
                }
                // The name comes from the address field and the detail from complete_address, so
                // "Home$Road 1" plus "Road 1$Room 2" shows "Home" and "Room 2".
                holder.setText(R.id.address_view, getAddressName(entity.getAddress()));
                holder.setText(R.id.detail_address_view, getAddressDetail(entity.getComplete_address()));
                holder.setText(R.id.phone_view, getPhoneName(entity));
                // The check marker is for the list's edit screen only.
                holder.getView(R.id.left_view).setVisibility(View.GONE);
            }

            @Override
            public int getLayoutViewId(int viewType) {
                return R.layout.item_near_nifo;
            }
        };
        addressRecyclerview.setAdapter(mAdapter);
        setHomeInfo();
        setCompanyInfo();
        // Starts from an empty list, which also resets listData to "[]" and shows the empty view
        // until the list reply arrives.
        refreshList(null);
    }

    @Override
    protected void initEvent() {
        // Passes both current beans to the default-address screen; either may still be null if its
        // reply has not arrived.
        setAddressView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //设置常用地址
                startActivity(new Intent(AddressActivity.this, SetAddressActivity.class)
                        .putExtra("homeAddressBean", homeAddressBean)
                        .putExtra("companyAddressBean", companyAddressBean));
            }
        });
        // The list editor gets the raw JSON text of the last list reply that parsed, not the
        // parsed beans.
        topRightView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //管理收藏的地址
                startActivity(new Intent(AddressActivity.this, AddressListActivity.class)
                        .putExtra("data", listData));
            }
        });
    }

    @Override
    protected void onResume() {
        // All three requests are sent again on each resume, not only the first time.
        super.onResume();
        // Edits made on the screens opened from here show on return.
        getHomePost();
        getCompanyPost();
        getListPost();
    }

    /**
     * 收藏的地址
     */
    private void getListPost() {
        Map<String, String> map = new HashMap<>();
        map.put("token", SPHelper.getString(this, "token"));
        map.put("tag", "0");
        // Request id 20 is what httpCallBack matches to route this reply to the list; tag "0"
        // selects the saved list on the shared endpoint.
        post(20, "https://api.example/Address/index", map);
    }

    /**
     * 家的地址
     */
    private void getHomePost() {
        Map<String, String> map = new HashMap<>();
        map.put("token", SPHelper.getString(this, "token"));
        map.put("tag", "1");
        // Request id 14 routes the reply to the home section; tag "1" is also the tag passed when
        // editing home.
        post(14, "https://api.example/Address/index", map);
    }

    /**
     * 公司的地址
     */
    private void getCompanyPost() {
        Map<String, String> map = new HashMap<>();
        map.put("token", SPHelper.getString(this, "token"));
        map.put("tag", "2");
        // Request id 16 routes the reply to the company section, matching tag "2" used in
        // onViewClicked.
        post(16, "https://api.example/Address/index", map);
    }

    @Override
    public void httpCallBack(int requestId, int responseCode, String returnStr, String msg) {
        // The base class sees the reply first. A responseCode of 99 then ends handling here,
        // before any request id is checked.
        super.httpCallBack(requestId, responseCode, returnStr, msg);
        if (responseCode == 99) {
            return;
        }
        // In every case, a code other than 900 shows the reply text as a toast and keeps the
        // previous data.
        switch (requestId) {
            case 14:
                if (responseCode == 900) {
                    // An empty reply means no home address yet.
                    homeAddressBean = JsonUtil.fromJson(returnStr, new TypeReference<AddressBean>() {
                    });
                    setHomeInfo();
                } else {
                    showToast(returnStr);
                }
                break;
            case 16:
                if (responseCode == 900) {
                    // Handled the same way as home: the parsed bean replaces the old one and the
                    // company rows are repainted.
                    companyAddressBean = JsonUtil.fromJson(returnStr, new TypeReference<AddressBean>() {
                    });
                    setCompanyInfo();
                } else {
                    showToast(returnStr);
                }
                break;
            case 20:
                if (responseCode == 900) {
                    List<AddressBean> mAddressBeanList = JsonUtil.fromJson(returnStr, new TypeReference<List<AddressBean>>() {
                    });
                    refreshList(mAddressBeanList);
                    // Only a list that parsed updates listData. When parsing gives null,
                    // refreshList has already reset listData to "[]", so AddressListActivity never
                    // receives text that failed to parse.
                    if (mAddressBeanList != null) {
                        listData = returnStr;
                    }
                } else {
                    showToast(returnStr);
                }
                break;
        }
    }

    /**
     * Click handler for the home and company rows. isAdd is true when no bean is loaded, and the
     * tag matches the tag used to fetch that address.
     */
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.home_view:
                startActivity(new Intent(this, SetHomeCompanyAddressActivity.class)
                        .putExtra("AddressBean", homeAddressBean)
                        .putExtra("isAdd", homeAddressBean == null)
                        .putExtra("title", "家的地址")
                        .putExtra("tag", "1"));
                break;
            case R.id.company_view:
                startActivity(new Intent(this, SetHomeCompanyAddressActivity.class)
                        .putExtra("AddressBean", companyAddressBean)
                        .putExtra("isAdd", companyAddressBean == null)
                        .putExtra("title", "公司地址")
                        .putExtra("tag", "2"));
                break;
        }
    }

    /**
     * Null means no list: it becomes an empty list and listData is reset, so the adapter never
     * receives null.
     */
    private void refreshList(List<AddressBean> mAddressBeanList) {
        if (mAddressBeanList == null) {
            mAddressBeanList = new ArrayList<>();
            listData = "[]";
        }
        mAdapter.refreshDatas(mAddressBeanList, true);
        // With nothing saved, the empty view replaces the list and its edit entry.
        if (mAddressBeanList.isEmpty()) {
            emptyView.setVisibility(View.VISIBLE);
            addressRecyclerview.setVisibility(View.GONE);
            topRightView.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.GONE);
            addressRecyclerview.setVisibility(View.VISIBLE);
            topRightView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * With no home address, all three texts are cleared and the detail line is hidden, so an
     * address deleted on the server does not stay on screen.
     */
    private void setHomeInfo() {
        if (homeAddressBean == null) {
            homeAddressView.setText("");
            homeDetailAddressView.setText("");
            homeDetailAddressView.setVisibility(View.GONE);
            homePhoneView.setText("");
        } else {
            homeAddressView.setText(getAddressName(homeAddressBean.getAddress()));
            setDetail(homeDetailAddressView, homeAddressBean.getComplete_address());
            homePhoneView.setText(getPhoneName(homeAddressBean));
        }
    }

    private void setCompanyInfo() {
        if (companyAddressBean == null) {
            companyAddressView.setText("");
            companyDetailAddressView.setText("");
            companyDetailAddressView.setVisibility(View.GONE);
            companyPhoneView.setText("");
        } else {
            companyAddressView.setText(getAddressName(companyAddressBean.getAddress()));
            setDetail(companyDetailAddressView, companyAddressBean.getComplete_address());
            companyPhoneView.setText(getPhoneName(companyAddressBean));
        }
    }

    /**
     * Hides the detail line when the derived detail is empty. For example, "Road 1$" gives "" and
     * is hidden, while "Road 1$Room 2" shows "Room 2".
     */
    private void setDetail(TextView detailView, String completeAddress) {
        String detail = getAddressDetail(completeAddress);
        detailView.setText(detail);
        detailView.setVisibility(TextUtils.isEmpty(detail) ? View.GONE : View.VISIBLE);
    }

    /**
     * "名称$街道" shows the name; a value without "$" is shown whole.
     */
    private String getAddressName(String address) {
        // Cuts at the first "$", so "A$B$C" gives "A". Null gives "", and an empty string is
        // returned as it is.
        if (!TextUtils.isEmpty(address) && address.contains("$")) {
            return address.substring(0, address.indexOf("$"));
        }
        return address == null ? "" : address;
    }

    /**
     * "街道$门牌" shows the part after "$"; a value without "$" is shown whole.
     */
    private String getAddressDetail(String completeAddress) {
        if (!TextUtils.isEmpty(completeAddress) && completeAddress.contains("$")) {
            // Takes everything after the first "$", so "A$B$C" gives "B$C" and "A$" gives "".
            return completeAddress.substring(completeAddress.indexOf("$") + 1);
        }
        return completeAddress == null ? "" : completeAddress;
    }

    /**
     * Mobile number with the name in brackets when there is one, e.g. "138(A)".
     */
    private String getPhoneName(AddressBean bean) {
        // The bean must be non-null, and every caller checks it first. A null mobile becomes "",
        // so a bean with only username "A" shows "(A)".
        String userName = "";
        if (!TextUtils.isEmpty(bean.getUsername())) {
            userName = "(" + bean.getUsername() + ")";
        }
        return (bean.getMobile() == null ? "" : bean.getMobile()) + userName;
    }
}
