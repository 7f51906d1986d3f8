/*
 * Bottom-anchored dialog that offers a home address, a company address and a list of further
 * addresses, and reports the one the user taps. Addresses are stored as text with a "$" separator.
 * The part before "$" is shown as the address, and the part after it becomes the detail, cut at
 * the first space when a selection is reported. setInfo fills the home and company rows and the
 * list, and it needs the views and adapter that onCreate creates. Every tap dismisses the dialog
 * and passes a split copy of the bean to the listener. Tapping a missing home or company entry
 * instead shows a toast and opens AddressActivity.
 */
package com.android.kk.user.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.kk.user.R;
import com.android.kk.user.activity.AddressActivity;
import com.android.kk.user.adapter.CommonRecyclerViewAdapter;
import com.android.kk.user.adapter.CommonRecyclerViewHolder;
import com.android.kk.user.bean.AddressBean;
import com.android.kk.user.utils.UIUtils;

import java.util.ArrayList;
import java.util.List;

public class ChooseOftenUseAddressDialog extends Dialog {
    private TextView homeAddressView;
    private TextView companyAddressView;
    private Activity mActivity;
    private RecyclerView addressRecyclerview;
    /**
     * mList is the list the adapter is built on; item clicks read their bean from it by position.
     */
    private List<AddressBean> mList = new ArrayList<>();
    private CommonRecyclerViewAdapter<AddressBean> mAdapter;
    private LinearLayout homeView;
    private LinearLayout companyView;
    private TextView noAddressView;
    private TextView homePhoneView;
    private TextView companyPhoneView;
    private OnAddressItemClickListener mOnAddressItemClickListener;

    public ChooseOftenUseAddressDialog(Activity activity) {
        super(activity, R.style.MyDialog);
        mActivity = activity;
    }
    /**
     * Call only after show(), because onCreate assigns the views and mAdapter used here.
     * mAddressBeanList must not be null. The address fields are split in copies, so the beans
     * given keep their stored values for the next showing.
     */
    public void setInfo(AddressBean homeBean, AddressBean companyBean, List<AddressBean> mAddressBeanList) {
        // copyOf returns null for a null bean, so the null checks below also decide what the row
        // clicks do.
        final AddressBean homeAddressBean = copyOf(homeBean);
        final AddressBean companyAddressBean = copyOf(companyBean);
        // For the home bean, the address is the text before "$". The detail is taken from the same
        // address field, after "$" and up to the first space. The original complete_address
        // becomes address_no, or "" when empty. For example, address "Park Rd$Tower3 Unit5" with
        // complete_address "Room 5" gives address "Park Rd", complete_address "Tower3" and
        // address_no "Room 5".
        if (homeAddressBean != null) {
            String address = homeAddressBean.getAddress();
            if (!TextUtils.isEmpty(address)) {
                if (address.contains("$")) {
                    address = address.substring(0, address.indexOf("$"));
                }
            }
            String detailAddress = homeAddressBean.getAddress();
            if (!TextUtils.isEmpty(detailAddress)) {
                if (detailAddress.contains("$")) {
                    detailAddress = detailAddress.substring(detailAddress.indexOf("$") + 1, detailAddress.length());
                    if (detailAddress.contains(" ")) {
                        detailAddress = detailAddress.substring(0, detailAddress.indexOf(" "));
                    }
                }
            }
            String addressNo = "";
            String noStr = homeAddressBean.getComplete_address();
            if (!TextUtils.isEmpty(noStr)) {
                addressNo = noStr;
            }
            // The split parts are written into the copy's fields, so the bean passed to the
            // listener carries address, detail and number separately.
            homeAddressBean.setAddress(address);
            homeAddressBean.setComplete_address(detailAddress);
            homeAddressBean.setAddress_no(addressNo);
            // The row shows the short address above the number, and the phone is followed by the
            // username in parentheses.
            homeAddressView.setText(homeAddressBean.getAddress() + "\n" + homeAddressBean.getAddress_no());
            homePhoneView.setText(homeAddressBean.getMobile() + "(" + homeAddressBean.getUsername() + ")");
        }
       // The listener is installed even when no home bean exists, so the tap then leads the user
       // to add one. Each call to setInfo replaces the listener with one holding the new copy.
       homeView.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {
               dismiss();
               if (homeAddressBean != null) {
                   if (mOnAddressItemClickListener != null) {
                       mOnAddressItemClickListener.onAddressItemClick(homeAddressBean, homeAddressBean.getAddress(), homeAddressBean.getMobile());
                   }
               } else {
                   UIUtils.showToast("请添加家的地址");
                   mActivity.startActivity(new Intent(mActivity, AddressActivity.class));
               }
           }
       });
        // The company bean is split exactly as the home bean above.
        if (companyAddressBean != null) {
            String address = companyAddressBean.getAddress();
            if (!TextUtils.isEmpty(address)) {
                if (address.contains("$")) {
                    address = address.substring(0, address.indexOf("$"));
                }
            }
            String detailAddress = companyAddressBean.getAddress();
            if (!TextUtils.isEmpty(detailAddress)) {
                if (detailAddress.contains("$")) {
                    detailAddress = detailAddress.substring(detailAddress.indexOf("$") + 1, detailAddress.length());
                    if (detailAddress.contains(" ")) {
                        detailAddress = detailAddress.substring(0, detailAddress.indexOf(" "));
                    }
                }
            }
            String addressNo = "";
            String noStr = companyAddressBean.getComplete_address();
            if (!TextUtils.isEmpty(noStr)) {
                addressNo = noStr;
            }
            companyAddressBean.setAddress(address);
            companyAddressBean.setComplete_address(detailAddress);
            companyAddressBean.setAddress_no(addressNo);
            companyAddressView.setText(companyAddressBean.getAddress() + "\n" + companyAddressBean.getAddress_no());
            companyPhoneView.setText(companyAddressBean.getMobile() + "(" + companyAddressBean.getUsername() + ")");
        }
        // Mirrors the home row: it reports the company copy, or shows a toast and opens
        // AddressActivity when none was given.
        companyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (companyAddressBean != null) {
                    if (mOnAddressItemClickListener != null) {
                        mOnAddressItemClickListener.onAddressItemClick(companyAddressBean, companyAddressBean.getAddress(), companyAddressBean.getMobile());
                    }
                } else {
                    UIUtils.showToast("请添加公司地址");
                    mActivity.startActivity(new Intent(mActivity, AddressActivity.class));
                }
            }
        });
        // An empty list shows the no-address hint; any entry hides it.
        mAdapter.refreshDatas(mAddressBeanList,true);
        if(mAddressBeanList.size()>0){
            noAddressView.setVisibility(View.GONE);
        }else{
            noAddressView.setVisibility(View.VISIBLE);
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_often_use_address);
        findViewById(R.id.close_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        homeView = (LinearLayout) findViewById(R.id.home_view);
        homeAddressView = (TextView) findViewById(R.id.home_address_view);
        companyView = (LinearLayout) findViewById(R.id.company_view);
        homePhoneView = (TextView) findViewById(R.id.home_phone_view);
        companyPhoneView = (TextView) findViewById(R.id.company_phone_view);
        companyAddressView = (TextView) findViewById(R.id.company_address_view);
        addressRecyclerview = (RecyclerView) findViewById(R.id.address_recyclerview);
        // The adapter is created here, and setInfo depends on it, so setInfo cannot refresh the
        // list before the first show.
        addressRecyclerview.setLayoutManager(new LinearLayoutManager(mActivity));
        mAdapter = new CommonRecyclerViewAdapter<AddressBean>(mActivity, mList) {
            @Override
            public int getLayoutViewId(int viewType) {
                return R.layout.item_near_nifo;
            }

            @Override
            public void convert(CommonRecyclerViewHolder holder, AddressBean entity, int position) {
                // Each list row shows the address before "$" and the whole complete_address text
                // after "$", with no cut at a space. Username is appended in parentheses only when
                // non-empty, so a missing name does not leave an empty "()".
                if (entity != null) {
                    String address = entity.getAddress();
                    if (!TextUtils.isEmpty(address)) {
                        if (address.contains("$")) {
                            address = address.substring(0, address.indexOf("$"));
                        }
                    }
                    holder.setText(R.id.address_view,address);

                    String detailAddress = entity.getComplete_address();
                    if (!TextUtils.isEmpty(detailAddress)) {
                        if (detailAddress.contains("$")) {
                            detailAddress = detailAddress.substring(detailAddress.indexOf("$") + 1, detailAddress.length());
                        }
                    }
                    holder.setText(R.id.detail_address_view,detailAddress);


                    String name = "";
                    if (!TextUtils.isEmpty(entity.getUsername())) {
                        name = "(" + entity.getUsername() + ")";
                    }
                    holder.setText(R.id.phone_view,entity.getMobile() + name);
                }
            }

        };
        addressRecyclerview.setAdapter(mAdapter);
        // Tapping a list item dismisses first and then reports a split copy of that item.
        mAdapter.setOnRecyclerViewItemClickListener(new CommonRecyclerViewAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
               dismiss();
                String address = mList.get(position).getAddress();
                if (!TextUtils.isEmpty(address)) {
                    if (address.contains("$")) {
                        address = address.substring(0, address.indexOf("$"));
                    }
                }
                // The detail is the text after "$" in complete_address, cut at its first space. If
                // there is no "$", the text is kept whole, spaces included. For example, "A$B12
                // Room5" gives "B12".
                String detailAddress = mList.get(position).getComplete_address();
                if (!TextUtils.isEmpty(detailAddress)) {
                    if (detailAddress.contains("$")) {
                        detailAddress = detailAddress.substring(detailAddress.indexOf("$") + 1, detailAddress.length());
                        if(detailAddress.contains(" ")){
                            detailAddress = detailAddress.substring(0, detailAddress.indexOf(" "));
                        }
                    }
                }

                // The number is whatever follows the first space of the full complete_address,
                // whether or not it contains "$". "A$B12 Room5" gives "Room5", and text without a
                // space gives "".
                String addressNo = "";
                String noStr = mList.get(position).getComplete_address();
                if (!TextUtils.isEmpty(noStr) && noStr.contains(" ")) {
                    addressNo = noStr.substring(noStr.indexOf(" ") + 1, noStr.length());
                }
                // A copy is split, so a second click on the item parses its stored values again.
                AddressBean mAddressBean = copyOf(mList.get(position));
                mAddressBean.setAddress(address);
                mAddressBean.setComplete_address(detailAddress);
                mAddressBean.setAddress_no(addressNo);

                if (mOnAddressItemClickListener != null) {
                    mOnAddressItemClickListener.onAddressItemClick(mAddressBean, mAddressBean.getAddress(), mList.get(position).getMobile());
                }
            }
        });
        noAddressView = (TextView) findViewById(R.id.no_address_view);
    }

    /**
     * Builds a new bean from the nine fields set below. Any other field stays at its default in
     * new AddressBean(). Splitting happens on this copy, never on the caller's bean.
     */
    private static AddressBean copyOf(AddressBean bean) {
        if (bean == null) {
            return null;
        }
        AddressBean copy = new AddressBean();
        copy.setId(bean.getId());
        copy.setAddress(bean.getAddress());
        copy.setComplete_address(bean.getComplete_address());
        copy.setAddress_no(bean.getAddress_no());
        copy.setUsername(bean.getUsername());
        copy.setMobile(bean.getMobile());
        copy.setLat(bean.getLat());
        copy.setLon(bean.getLon());
        copy.setType(bean.getType());
        return copy;
    }

    @Override
    public void show() {
        // As with the other bottom dialogs, the attributes are applied after super.show() so the
        // window exists. The dialog becomes full-width at content height, pinned to the bottom,
        // with the decor padding cleared.
        super.show();
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.gravity = Gravity.BOTTOM;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().getDecorView().setPadding(0, 0, 0, 0);
        getWindow().setAttributes(params);
    }

    public void setOnAddressItemClickListener(OnAddressItemClickListener onAddressItemClickListener) {
        this.mOnAddressItemClickListener = onAddressItemClickListener;
    }

    /**
     * Receives the split copy, its short address and the phone number.
     */
    public interface OnAddressItemClickListener {
        void onAddressItemClick(AddressBean addressBean, String address, String phone);
    }
}
