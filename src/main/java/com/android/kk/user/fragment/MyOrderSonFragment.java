/*
 * Shows the user's orders for one state as a paged, pull-to-refresh list. initView reads the
 * "type" argument and registers with EventBus, and initData sends the first request and builds the
 * row adapter. initEvent wires swipe refresh to page 1 and load-more to page+1. onEvent also
 * reloads page 1. httpCallBack handles the response tagged 40, sets load-more from the page count,
 * and refresh replaces or appends rows. Tapping a row opens an activity chosen by order state,
 * passing order_no.
 */
package com.android.kk.user.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.android.kk.user.R;
import com.android.kk.user.activity.CompleteOrderActivity;
import com.android.kk.user.activity.OnGoingOrderActivity;
import com.android.kk.user.activity.PayOrderActivity;
import com.android.kk.user.activity.WaitOrderActivity;
import com.android.kk.user.adapter.CommonRecyclerViewAdapter;
import com.android.kk.user.adapter.CommonRecyclerViewHolder;
import com.android.kk.user.base.BaseFragment;
import com.android.kk.user.bean.ListOrderBean;
import com.android.kk.user.utils.jsckson.JsonUtil;
import com.android.kk.user.view.SwipRefreshViewCommon;
import com.fasterxml.jackson.core.type.TypeReference;
import com.garvalio.baseframe.okhttp3.OkHttpUtils;
import com.garvalio.baseframe.utils.SPHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class MyOrderSonFragment extends BaseFragment {

    @BindView(R.id.rv_view)
    RecyclerView rvView;
    @BindView(R.id.no_data_view)
    ImageView noDataView;
    private List<ListOrderBean.ListBean> mList = new ArrayList<>();
    private CommonRecyclerViewAdapter<ListOrderBean.ListBean> mAdapter;
    @BindView(R.id.sw_view)
    SwipRefreshViewCommon swView;
    Unbinder unbinder;
    /**
     * Filled from the "type" argument and sent as the request's "state" parameter.
     */
    private String type = "";
    /**
     * Starts at 1. Load-more raises it, a failed later-page request lowers it again, and swipe
     * refresh or an event sets it back to 1.
     */
    private int page = 1;
    /**
     * Taken from the response's page_num. It decides whether load-more is on and whether a page
     * past the end yields no rows.
     */
    private int totalPage = 0;

    @Override
    protected View initView(LayoutInflater inflater) {
        View view = inflater.inflate(R.layout.fragment_recylerview, null);
        type = getArguments().getString("type");
        // Unregistering first means a second pass through initView does not register this fragment
        // twice, which EventBus would reject.
        EventBus.getDefault().unregister(this);
        EventBus.getDefault().register(this);
        return view;
    }

    @Override
    protected void initData() {
        // The request goes out before mAdapter exists; getlistPost's null check on mAdapter covers
        // this call.
        getlistPost();
        rvView.setLayoutManager(new LinearLayoutManager(mContext));
        mAdapter = new CommonRecyclerViewAdapter<ListOrderBean.ListBean>(mContext, mList) {
            @Override
            public void convert(CommonRecyclerViewHolder holder, ListOrderBean
                    .ListBean entity, int position) {
                if (entity != null) {

                    TextView isYuYueView = holder.getView(R.id.is_yuyue_view);
                    // Only the exact string "1" shows the is_yuyue tag; null or any other value
                    // hides it.
                    if ("1".equals(entity.getIs_yuyue())) {
                        isYuYueView.setVisibility(View.VISIBLE);
                    } else {
                        isYuYueView.setVisibility(View.GONE);
                    }
                    holder.setText(R.id.type_view, entity.getOrder_type_name());
                    holder.setText(R.id.status_view, entity.getState_name());
                    TextView startCircleView = holder.getView(R.id.start_circle_view);
                    TextView startAddressView = holder.getView(R.id.start_address_view);
                    TextView endCircleView = holder.getView(R.id.end_circle_view);
                    TextView endAddressView = holder.getView(R.id.end_address_view);
                    View splitView = holder.getView(R.id.split_view);

                    //地址只显示 $ 之前的部分
                    String startAddress = entity.getStart_address();
                    String endAddress = entity.getEnd_address();
                    // Keeps only the text before the first "$": "Main St$3F" becomes "Main St".
                    // Text without "$" is unchanged.
                    if (!TextUtils.isEmpty(startAddress) && startAddress.contains("$")) {
                        startAddress = startAddress.substring(0, startAddress.indexOf("$"));
                    }
                    if (!TextUtils.isEmpty(endAddress) && endAddress.contains("$")) {
                        endAddress = endAddress.substring(0, endAddress.indexOf("$"));
                    }

                    // Each branch sets the visibility of every address view, because a recycled
                    // row may still show the layout of a different order type. Types 4 and 5 hide
                    // the end address and the split line; the others show both ends.
                    switch (entity.getOrder_type()) {
                        case 1:
                            startCircleView.setText("买");
                            endCircleView.setText("收");
                            // Checked after the "$" trim: a start address of exactly "0" shows
                            // "骑手就近购买" instead.
                            if (!"0".equals(startAddress)) {
                                startAddressView.setText(startAddress);
                            } else {
                                startAddressView.setText("骑手就近购买");
                            }

                            endAddressView.setText(endAddress);
                            splitView.setVisibility(View.VISIBLE);
                            startCircleView.setVisibility(View.VISIBLE);
                            startAddressView.setVisibility(View.VISIBLE);
                            endCircleView.setVisibility(View.VISIBLE);
                            endAddressView.setVisibility(View.VISIBLE);
                            break;
                        case 2:
                            startCircleView.setText("送");
                            endCircleView.setText("收");
                            startAddressView.setText(startAddress);
                            endAddressView.setText(endAddress);
                            splitView.setVisibility(View.VISIBLE);
                            startCircleView.setVisibility(View.VISIBLE);
                            startAddressView.setVisibility(View.VISIBLE);
                            endCircleView.setVisibility(View.VISIBLE);
                            endAddressView.setVisibility(View.VISIBLE);
                            break;
                        case 3:
                            startCircleView.setText("取");
                            endCircleView.setText("收");
                            startAddressView.setText(startAddress);
                            endAddressView.setText(endAddress);
                            splitView.setVisibility(View.VISIBLE);
                            startCircleView.setVisibility(View.VISIBLE);
                            startAddressView.setVisibility(View.VISIBLE);
                            endCircleView.setVisibility(View.VISIBLE);
                            endAddressView.setVisibility(View.VISIBLE);
                            break;
                        case 4:
                            startCircleView.setText("排");
                            startAddressView.setText(startAddress);
                            splitView.setVisibility(View.GONE);
                            startCircleView.setVisibility(View.VISIBLE);
                            startAddressView.setVisibility(View.VISIBLE);
                            endCircleView.setVisibility(View.GONE);
                            endAddressView.setVisibility(View.GONE);
                            break;
                        case 5:
                            startCircleView.setText("帮");
                            startAddressView.setText(startAddress);
                            splitView.setVisibility(View.GONE);
                            startCircleView.setVisibility(View.VISIBLE);
                            startAddressView.setVisibility(View.VISIBLE);
                            endCircleView.setVisibility(View.GONE);
                            endAddressView.setVisibility(View.GONE);
                            break;
                        case 6:
                            startCircleView.setText("起");
                            endCircleView.setText("止");
                            startAddressView.setText(startAddress);
                            endAddressView.setText(endAddress);
                            splitView.setVisibility(View.VISIBLE);
                            startCircleView.setVisibility(View.VISIBLE);
                            startAddressView.setVisibility(View.VISIBLE);
                            endCircleView.setVisibility(View.VISIBLE);
                            endAddressView.setVisibility(View.VISIBLE);
                            break;
                        default:
                            break;
                    }

                }

            }

            @Override
            public int getLayoutViewId(int viewType) {
                return R.layout.item_order;
            }
        };

        rvView.setAdapter(mAdapter);
        //点击条目进入详情界面
        mAdapter.setOnRecyclerViewItemClickListener(new CommonRecyclerViewAdapter
                .OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                //1：支付，2：匹配，3：进行中，4：完成，5：取消
                Intent mIntent = new Intent();
                // Picks the target screen from the order's state; for state 5 nothing is started.
                switch (mList.get(position).getState()) {
                    //1.待付款
                    case 1:
                        mIntent.setClass(mContext, PayOrderActivity.class);
                        break;
                    //2.待派单
                    case 2:
                        mIntent.setClass(mContext, WaitOrderActivity.class);
                        break;
                    //3.进行中
                    case 3:
                        mIntent.setClass(mContext, OnGoingOrderActivity.class);
                        break;
                    //4.已完成
                    case 4:
                        mIntent.setClass(mContext, CompleteOrderActivity.class);
                        break;
                    default:
                        break;
                }
                if (mList.get(position).getState() != 5) {
                    // Each detail screen receives the order number under the extra "order_no".
                    mIntent.putExtra("order_no", mList.get(position).getOrder_no());
                    startActivity(mIntent);
                }
            }
        });
    }

    @Override
    protected void initEvent() {
        swView.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                page = 1;
                getlistPost();
            }
        });
        // Load-more moves to the next page before requesting; httpCallBack rolls page back if that
        // request fails.
        mAdapter.setOnLoadMoreListener(new CommonRecyclerViewAdapter.OnLoadMoreListener() {
            @Override
            public void onloadmore() {
                page++;
                getlistPost();
            }
        });
    }

    //收到事件后重新加载第一页
    @SuppressWarnings("UnusedDeclaration")
    @Subscribe
    public void onEvent(Bundle bundle) {
        //刷新
        if (bundle.getBoolean("isRefresh")) {
            page = 1;
            getlistPost();
        }

        //刷新推送信息
        String refreshPushMessage = bundle.getString("refreshPushMessage");
        // The two checks are independent, so a bundle carrying both isRefresh and
        // refreshPushMessage sends two page-1 requests.
        if (!TextUtils.isEmpty(refreshPushMessage)) {
            page = 1;
            getlistPost();
        }
    }

    public void getlistPost() {
        showProgressDialog("");
        // On page 1 the adapter's load-more state is reset to false; the response then sets it
        // again from page_num.
        if (page == 1 && mAdapter != null) {
            mAdapter.loadMoreComplete(false);
        }

        Map<String, String> map = new HashMap<>();
        map.put("token", SPHelper.getString(getContext(), "token"));
        map.put("state", type);
        // The page number is sent as the string parameter "p"; request id 40 tags the response.
        map.put("p", String.valueOf(page));
        post(40, "https://api.example/Order/index", map);
    }

    @Override
    public void httpCallBack(int requestId, int responseCode, String returnStr, String msg) {
        super.httpCallBack(requestId, responseCode, returnStr, msg);
        cancelProgressDialog();
        //界面已销毁（绑定已解除）时不再更新
        if (getView() == null) {
            return;
        }
        cancelProgressDialog();
        // swView is nulled by unbind; this check keeps the call from failing if the bindings are
        // already gone.
        if (swView != null) {
            swView.setRefreshing(false);
        }
        if (requestId == 40) {
            if (responseCode == 900) {
                ListOrderBean mListOrderBean;
                mListOrderBean = JsonUtil.fromJson(returnStr, new TypeReference<ListOrderBean>() {
                });
                if (mListOrderBean == null) {
                    refresh(null);
                    return;
                }
                totalPage = mListOrderBean.getPage_num();
                // Load-more is enabled only when the server reports more than one page.
                if (totalPage > 1) {
                    mAdapter.setLoadMore(true);
                } else {
                    mAdapter.setLoadMore(false);
                }
                List<ListOrderBean.ListBean> mInfoList = mListOrderBean.getList();
                // With totalPage 3 and page 4, the returned rows are cleared, so refresh appends
                // nothing.
                if (page > totalPage) {
                    mInfoList.clear();
                }
                refresh(mInfoList);
            } else {
                //加载更多失败时退回页码，下次加载更多重新请求这一页
                if (page > 1) {
                    page--;
                    mAdapter.loadMoreComplete(false);
                }
                showToast(returnStr);
            }
        }
    }

    /**
     * On page 1 the empty-state image is shown when the list is null or empty and the list is
     * replaced; later pages are appended with false.
     */
    private void refresh(List<ListOrderBean.ListBean> mInfoList) {
        if (page == 1) {
            if (mInfoList == null || mInfoList.size() == 0) {
                noDataView.setVisibility(View.VISIBLE);
            } else {
                noDataView.setVisibility(View.GONE);
            }
            mAdapter.refreshDatas(mInfoList, true);
        } else {
            mAdapter.refreshDatas(mInfoList, false);
        }
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with register in initView, so events stop arriving while no view exists.
        EventBus.getDefault().unregister(this);
        unbinder.unbind();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle
            savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onDestroy() {
        // Cancels the OkHttp requests tagged with this fragment before it is destroyed.
        OkHttpUtils.getInstance().cancelTag(this);
        super.onDestroy();
    }
}
