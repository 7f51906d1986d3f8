/*
 * Shows a list of saved addresses passed in as JSON and lets the user enter an edit mode to check
 * rows, check or uncheck all, and delete the checked ones through a POST request. initData parses
 * the intent extra into mGetBeanList and pushes it to the adapter, and row taps read and flip
 * flags through mList. The title's right button, the select-all control and the row taps all
 * change bean check flags and then redraw. When the delete reply arrives with the accepting code,
 * matching ids are dropped from mGetBeanList and the adapter is refreshed from it.
 */
package com.android.kk.user.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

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

public class AddressListActivity extends BaseActivity {
    @BindView(R.id.address_recyclerview)
    RecyclerView addressRecyclerview;
    @BindView(R.id.delete_view)
    TextView deleteView;
    @BindView(R.id.bottom_view)
    RelativeLayout bottomView;
    @BindView(R.id.check_all_textview)
    TextView checkAllTextview;
    @BindView(R.id.check_all_imageview)
    ImageView checkAllImageview;
    @BindView(R.id.check_all_view)
    LinearLayout checkAllView;
    /**
     * convert reads isEdit each time a row is bound, so a change of mode only shows after
     * notifyDataSetChanged.
     */
    private CommonRecyclerViewAdapter<AddressBean> mAdapter;
    //数据
    private List<AddressBean> mList = new ArrayList<>();
    //获取过来的源数据
    private List<AddressBean> mGetBeanList = new ArrayList<>();
    /**
     * isEdit decides whether row markers show and whether row taps toggle checks. isCheckAll
     * records which way the select-all control flips next.
     */
    private boolean isEdit = false;
    private boolean isCheckAll = false;
    /**
     * Holds the comma-joined ids of the last delete request, with a trailing comma. httpCallBack
     * splits it again to know which beans to remove.
     */
    private String ids = "";

    @Override
    protected void initView() {
        // Binding must follow setContentView, because the annotated views are looked up in the
        // content just set.
        setContentView(R.layout.activity_list_address);
        ButterKnife.bind(this);
    }

    @Override
    protected void initData() {
        // The title's right text is the edit toggle that onClick handles under tv_right.
        mBaseTitle.setLeftIcon(R.mipmap.white_back);
        mBaseTitle.setTitle("我的地址");
        mBaseTitle.setTitleColor(R.color.white);
        mBaseTitle.setBgColor(R.color.baltic_sea);
        mBaseTitle.setRightText("编辑");
        mBaseTitle.setSildeTextColor(R.color.white);
        addressRecyclerview.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        mAdapter = new CommonRecyclerViewAdapter<AddressBean>(getApplicationContext(), mList) {
            @Override
            public void convert(CommonRecyclerViewHolder holder, AddressBean entity, final int position) {
                // A null bean leaves the recycled row showing whatever the last item bound to it
                // left there.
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
                    String address = entity.getAddress();
                    // Both address strings may hold two parts split by "$". For getAddress() "A$B"
                    // the row shows "A". For getComplete_address() "C$D" it shows "D". A value
                    // without "$" is shown whole.
                    if (!TextUtils.isEmpty(address) && address.contains("$")) {
                        address = address.substring(0, address.indexOf("$"));
                    }
                    holder.setText(R.id.address_view, address);

                    String detailAddress = entity.getComplete_address();
                    if (!TextUtils.isEmpty(detailAddress) && detailAddress.contains("$")) {
                        detailAddress = detailAddress.substring(detailAddress.indexOf("$") + 1, detailAddress.length());
                    }
                    holder.setText(R.id.detail_address_view, detailAddress);

                    // Mobile "123" with username "x" shows "123(x)". An empty username adds
                    // nothing.
                    String nickname = "";
                    if (!TextUtils.isEmpty(entity.getUsername())) {
                        nickname = "(" + entity.getUsername() + ")";
                    }

                    holder.setText(R.id.phone_view, entity.getMobile() + nickname);

                    ImageView leftView = holder.getView(R.id.left_view);
                    // In edit mode, the left marker's background reflects the bean's check flag.
                    // Outside edit mode, the marker is hidden.
                    if (isEdit) {
                        leftView.setVisibility(View.VISIBLE);
                        if (entity.isCheck()) {
                            leftView.setBackgroundResource(R.mipmap.cancel_order);
                        } else {
                            leftView.setBackgroundResource(R.drawable.null_gray_all_bg20);
                        }

                    } else {
                        leftView.setVisibility(View.GONE);
                    }
                    RelativeLayout mBaseView = holder.getView(R.id.base_view);
                    // A fresh listener is set on every bind, so the captured position matches the
                    // row's index as of the latest redraw.
                    mBaseView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Taps have no effect outside edit mode.
                            if (!isEdit) {
                                return;
                            }
                            int countSize = 0;
                            if (mList.get(position).isCheck()) {
                                mList.get(position).setCheck(false);
                            } else {
                                mList.get(position).setCheck(true);
                            }
                            // After the flag flips, every row is counted again so the select-all
                            // control and delete count stay in step. With 3 rows all checked, the
                            // control reads 取消全选 and the button 删除（3）. Unchecking one gives 全选 and
                            // 删除（2）.
                            mAdapter.notifyDataSetChanged();
                            for (int i = 0; i < mList.size(); i++) {
                                if (mList.get(i).isCheck()) {
                                    countSize++;
                                }
                            }
                            isCheckAll = countSize == mList.size();
                            if (countSize < mList.size()) {
                                checkAllImageview.setBackgroundResource(R.drawable.null_gray_all_bg20);
                                checkAllTextview.setText("全选");
                            } else {
                                checkAllImageview.setBackgroundResource(R.mipmap.cancel_order);
                                checkAllTextview.setText("取消全选");
                            }
                            deleteView.setText("删除（" + countSize + "）");
                        }
                    });
            }

            @Override
            public int getLayoutViewId(int viewType) {
                return R.layout.item_near_nifo;
            }
        };
        addressRecyclerview.setAdapter(mAdapter);
        // The "data" extra must be a JSON array of address beans. Every check flag is cleared
        // before display, so the list starts with nothing selected.
        mGetBeanList = JsonUtil.fromJson(getIntent().getStringExtra("data"), new TypeReference<List<AddressBean>>() {
        });
        for (int i = 0; i < mGetBeanList.size(); i++) {
            mGetBeanList.get(i).setCheck(false);
        }
        refresh(mGetBeanList);
    }

    @Override
    protected void initEvent() {


    }




    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        // tv_right is the title bar's right button. Entering edit mode shows the bottom bar.
        // Leaving it hides the bar, resets the delete count and the select-all control, clears
        // every check flag in mGetBeanList and redraws.
        if (view.getId() == R.id.tv_right) {
            if (!isEdit) {
                isEdit = true;
                mBaseTitle.setRightText("完成");
                bottomView.setVisibility(View.VISIBLE);
                mAdapter.notifyDataSetChanged();
            } else {
                mBaseTitle.setRightText("编辑");
                isEdit = false;
                isCheckAll = false;
                bottomView.setVisibility(View.GONE);
                deleteView.setText("删除（0）");
                checkAllImageview.setBackgroundResource(R.drawable.null_gray_all_bg20);
                checkAllTextview.setText("全选");
                for (int i = 0; i < mGetBeanList.size(); i++) {
                    mGetBeanList.get(i).setCheck(false);
                }
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @OnClick({R.id.check_all_view, R.id.delete_view})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.check_all_view:
                // Select-all flips on isCheckAll, which row taps keep in step. Checking all sets
                // the count to the list size, so 5 rows give 删除（5）.
                if (!isCheckAll) {
                    isCheckAll = true;
                    for (int i = 0; i < mList.size(); i++) {
                        mList.get(i).setCheck(true);
                    }
                    checkAllImageview.setBackgroundResource(R.mipmap.cancel_order);
                    checkAllTextview.setText("取消全选");
                    deleteView.setText("删除（" + mList.size() + "）");
                } else {
                    isCheckAll = false;
                    for (int i = 0; i < mList.size(); i++) {
                        mList.get(i).setCheck(false);
                    }
                    checkAllImageview.setBackgroundResource(R.drawable.null_gray_all_bg20);
                    checkAllTextview.setText("全选");
                    deleteView.setText("删除（0）");
                }
                mAdapter.notifyDataSetChanged();
                break;
            case R.id.delete_view:
                deletePost();
                break;
        }
    }


    private void deletePost() {
        // ids is rebuilt from scratch on each call, so ids from an earlier attempt never carry
        // over. The token is read from SPHelper under the key "token".
        ids = "";
        Map<String, String> mMap = new HashMap<>();
        mMap.put("token", SPHelper.getString(this, "token"));
        for (int i = 0; i < mList.size(); i++) {
            if (mList.get(i).isCheck()) {
                ids += mList.get(i).getId() + ",";
            }
        }
        // With no checked rows, ids stays empty, a toast asks the user to choose an address, and
        // no request is sent.
        if (TextUtils.isEmpty(ids)) {
            showToast("请选择要删除的地址");
            return;
        }
        // The trailing comma is cut before sending, so checked ids 4 and 9 build "4,9," and post
        // "4,9".
        mMap.put("ids", ids.substring(0, ids.length() - 1));
        // Request id 23 is how httpCallBack recognises the reply to this call.
        post(23, "https://api.example/Address/delete", mMap);
    }


    @Override
    public void httpCallBack(int requestId, int responseCode, String returnStr, String msg) {
        super.httpCallBack(requestId, responseCode, returnStr, msg);
        if (requestId == 23) {
            // Only responseCode 900 removes beans locally; any other code toasts returnStr and
            // leaves the list unchanged. On 900, each id from the last request is compared as a
            // string with every bean's id. Matching beans are removed from mGetBeanList before the
            // adapter is refreshed.
            if (responseCode == 900) {
                String[] idsArray = ids.split(",");
                for (int i = 0; i < idsArray.length; i++) {
                    for (int j = 0; j < mGetBeanList.size(); j++) {
                        if (String.valueOf(mGetBeanList.get(j).getId()).equals(idsArray[i])) {
                            mGetBeanList.remove(j);
                        }
                    }
                }
                refresh(mGetBeanList);
                deleteView.setText("删除（0）");
            } else {
                showToast(returnStr);
            }
        }
    }

    /**
     * This is the single point where a new bean list is pushed into the adapter.
     */
    private void refresh(List<AddressBean> mInfoList) {
        mAdapter.refreshDatas(mInfoList, true);
    }

}
