/*
 * Shows one category of the user's coupons in a pull-to-refresh list. initView reads the "type"
 * argument. initData builds an adapter that styles every row by that type and sends the first
 * request. A swipe resets page to 1 and requests again. httpCallBack parses only responses tagged
 * 12 and passes them to refresh, which hands the rows to the adapter. Views bound in onCreateView
 * are unbound in onDestroyView, so httpCallBack returns early once the view is gone.
 */
package com.android.kk.user.fragment;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.android.kk.user.R;
import com.android.kk.user.activity.MyActivity;
import com.android.kk.user.adapter.CommonRecyclerViewAdapter;
import com.android.kk.user.adapter.CommonRecyclerViewHolder;
import com.android.kk.user.base.BaseFragment;
import com.android.kk.user.bean.ConponsBean;
import com.android.kk.user.utils.jsckson.JsonUtil;
import com.android.kk.user.view.SwipRefreshViewCommon;
import com.fasterxml.jackson.core.type.TypeReference;
import com.garvalio.baseframe.okhttp3.OkHttpUtils;
import com.garvalio.baseframe.utils.SPHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/*
1: 待使用 2: 已使用 3: 已失效
 */
public class CouponsSonFragment extends BaseFragment {

    @BindView(R.id.rv_view)
    RecyclerView rvView;
    @BindView(R.id.sw_view)
    SwipRefreshViewCommon swView;
    /**
     * The adapter is built on this list, so rows come from whatever refreshDatas leaves in it.
     */
    private List<ConponsBean> mList = new ArrayList<>();
    private CommonRecyclerViewAdapter<ConponsBean> mAdapter;
    /**
     * Replaced by the "type" argument; it is sent as the request's "type" parameter and parsed
     * with Integer.parseInt for row styling, so it must be numeric text.
     */
    private String type = "1";
    /**
     * Only ever set to 1 in this class, so refresh always takes the first-page branch.
     */
    private int page = 1;
    private int totalPage = 0;

    @Override
    protected View initView(LayoutInflater inflater) {
        View view = inflater.inflate(R.layout.fragment_recylerview, null);
        // Whoever creates this fragment must put a "type" string in its arguments.
        type = getArguments().getString("type");
        return view;
    }

    @Override
    protected void initData() {
        rvView.setLayoutManager(new LinearLayoutManager(mContext));
        // The type belongs to the whole fragment, so every row in one instance gets the same look;
        // only the amount and the due date differ from row to row.
        mAdapter = new CommonRecyclerViewAdapter<ConponsBean>(mContext, mList) {
            @Override
            public void convert(CommonRecyclerViewHolder holder, ConponsBean entity, int
                    position) {
                if (entity != null) {

                    // A coupon whose money is "10" shows as "10 元 ".
                    holder.setText(R.id.price_view, entity.getMoney() + " 元 ");
                    holder.setText(R.id.date_view, "有效期至" + entity.getDue_time());
                    ImageView leftView = holder.getView(R.id.left_view);
                    TextView rightView = holder.getView(R.id.right_view);
                    TextView typeView = holder.getView(R.id.type_view);
                    // Example: type "2" gives a gray left strip, the label "已使用" on a gray
                    // background and no click listener; type "1" is the only branch that makes the
                    // button clickable.
                    switch (Integer.parseInt(type)) {
                        case 1:
                            leftView.setBackgroundColor(getResources().getColor(R.color
                                    .main_color));
                            rightView.setText("去使用");
                            rightView.setBackgroundResource(R.drawable.blue_all_bg);
                            typeView.setTextColor(getResources().getColor(R.color.black_normal));
                            // Tapping "去使用" closes the host activity, and also MyActivity when its
                            // static instance is set, leaving whatever screen lies beneath.
                            rightView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    getActivity().finish();
                                    if (MyActivity.mInstance != null) {
                                        MyActivity.mInstance.finish();
                                    }
                                }
                            });
                            break;
                        case 2:
                            leftView.setBackgroundResource(R.color.color_999);
                            rightView.setText("已使用");
                            rightView.setBackgroundResource(R.drawable.gray_all_bg);
                            typeView.setTextColor(getResources().getColor(R.color.black_normal));
                            break;
                        case 3:
                            leftView.setBackgroundResource(R.color.color_999);
                            rightView.setText("已失效");
                            rightView.setBackgroundResource(R.drawable.gray_all_bg);
                            typeView.setTextColor(getResources().getColor(R.color.color_999));
                            break;
                        default:
                            break;
                    }
                }

            }

            @Override
            public int getLayoutViewId(int viewType) {
                return R.layout.item_coupons;
            }
        };
        rvView.setAdapter(mAdapter);
        // Sent after setAdapter, so the response always finds an adapter to fill.
        getlistPost();
    }

    @Override
    protected void initEvent() {
        swView.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A swipe always reloads from the first page.
                page = 1;
                getlistPost();
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle
            savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        // Binds the fields to the root view made by the base class; the Unbinder is kept for
        // onDestroyView.
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    Unbinder unbinder;

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // unbind sets rvView and swView to null, so any later code that touches them must check
        // getView() first, as httpCallBack does.
        unbinder.unbind();
    }

    @Override
    public void onDestroy() {
        // Cancels the OkHttp requests tagged with this fragment before it is torn down.
        OkHttpUtils.getInstance().cancelTag(this);
        super.onDestroy();
    }

    public void getlistPost() {
        showProgressDialog("");
        // mAdapter is null if this runs before initData; on page 1 the adapter's load-more state
        // is reset to false.
        if (page == 1 && mAdapter != null) {
            mAdapter.loadMoreComplete(false);
        }
        Map<String, String> map = new HashMap<>();
        // The login token comes from the stored value under key "token" and goes with every
        // request.
        map.put("token", SPHelper.getString(getContext(), "token"));
        map.put("type", type);
        // Request id 12 is the tag httpCallBack uses to pick out this response.
        post(12, "https://api.example/Coupon/getCouponAll", map);
    }

    @Override
    public void httpCallBack(int requestId, int responseCode, String returnStr, String msg) {
        super.httpCallBack(requestId, responseCode, returnStr, msg);
        // The dialog is dismissed before the view check, so it closes even when the view is
        // already gone.
        cancelProgressDialog();
        //界面已销毁（绑定已解除）时不再更新
        if (getView() == null) {
            return;
        }
        swView.setRefreshing(false);
        //优惠券列表
        if (requestId == 12) {
            // Only response code 900 counts as success; any other code shows returnStr as a toast
            // and leaves the list unchanged.
            if (responseCode == 900) {
                List<ConponsBean> mConponsBeanList;
                // The body is read as a JSON array of coupons; a null result is still passed on as
                // refresh(null).
                mConponsBeanList = JsonUtil.fromJson(returnStr, new TypeReference<List<ConponsBean>>() {
                });
                if (mConponsBeanList == null) {
                    refresh(null);
                    return;
                }
                refresh(mConponsBeanList);
            } else {
                showToast(returnStr);
            }
        }
    }

    /**
     * The boolean tells refreshDatas whether this is page 1 (true) or a later page (false).
     */
    private void refresh(List<ConponsBean> mInfoList) {
        if (page == 1) {
            mAdapter.refreshDatas(mInfoList, true);
        } else {
            mAdapter.refreshDatas(mInfoList, false);
        }
    }
}
