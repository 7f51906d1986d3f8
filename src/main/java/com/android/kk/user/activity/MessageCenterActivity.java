/*
 * Shows the user's messages as a paged list in a pull-to-refresh RecyclerView. The first load,
 * pull-to-refresh and load-more all go through getlistPost, which posts the shared page counter
 * together with the stored token. httpCallBack parses the reply, and refresh uses the same page
 * value to decide how the adapter data changes and whether the empty view shows. page and
 * totalPage are the state these callbacks share. initData must run before initEvent, because
 * initEvent registers a listener on the adapter that initData builds.
 */
package com.android.kk.user.activity;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.kk.user.R;
import com.android.kk.user.adapter.CommonRecyclerViewAdapter;
import com.android.kk.user.adapter.CommonRecyclerViewHolder;
import com.android.kk.user.base.BaseActivity;
import com.android.kk.user.bean.MessageBean;
import com.android.kk.user.utils.GlideUtils;
import com.android.kk.user.utils.jsckson.JsonUtil;
import com.android.kk.user.view.SwipRefreshViewCommon;
import com.fasterxml.jackson.core.type.TypeReference;
import com.garvalio.baseframe.utils.SPHelper;
import com.garvalio.baseframe.utils.TimeUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MessageCenterActivity extends BaseActivity {
    @BindView(R.id.rv_view)
    RecyclerView rvView;
    @BindView(R.id.sw_view)
    SwipRefreshViewCommon swView;
    @BindView(R.id.empty_view)
    TextView emptyView;
    private CommonRecyclerViewAdapter<MessageBean.ListBean> mAdapter;
    /**
     * Page count reported by the last parsed reply; it stays 0 until one arrives.
     */
    private int totalPage = 0;
    /**
     * 1-based page number sent as the "p" parameter.
     */
    private int page = 1;
    private List<MessageBean.ListBean> mList = new ArrayList<>();

    @Override
    protected void initView() {
        setContentView(R.layout.activity_message_center);
        ButterKnife.bind(this);
    }

    @Override
    protected void initData() {
        mBaseTitle.setTitle("消息列表");
        mBaseTitle.setLeftIcon(R.mipmap.black_back);
        mBaseTitle.setBgColor(R.color.white);
        mBaseTitle.setTitleColor(R.color.black_normal);
        // The first request is sent before mAdapter exists, which is why getlistPost checks
        // mAdapter for null.
        getlistPost();

        rvView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        mAdapter = new CommonRecyclerViewAdapter<MessageBean.ListBean>(getApplicationContext(), mList) {
            @Override
            public void convert(CommonRecyclerViewHolder holder, MessageBean.ListBean entity, int position) {
                TextView typeView = holder.getView(R.id.type_view);
                ImageView typeImageview = holder.getView(R.id.type_imageview);
                if (entity != null) {
                    if (!TextUtils.isEmpty(entity.getType())) {
                        // Only types 1, 2 and 3 set the label and the icon; any other number
                        // leaves both views as they were last set on this recycled holder.
                        switch (Integer.parseInt(entity.getType())) {
                            case 1:
                                typeView.setText("系统消息");
                                GlideUtils.loadLocalImage(MessageCenterActivity.this, R.mipmap.xitong, typeImageview);
                                break;
                            case 2:
                                typeView.setText("收益奖励");
                                GlideUtils.loadLocalImage(MessageCenterActivity.this, R.mipmap.shouyi, typeImageview);
                                break;
                            case 3:
                                typeView.setText("优惠券发放");
                                GlideUtils.loadLocalImage(MessageCenterActivity.this, R.mipmap.shouyuijuan, typeImageview);
                                break;
                        }
                    }
                    holder.setText(R.id.title_view, entity.getTitle());
                    holder.setText(R.id.content_view, entity.getContent());
                    //秒级时间戳转毫秒后格式化为MM-dd HH:mm
                    holder.setText(R.id.date_view, TimeUtil.format(Long.parseLong(entity.getCreate_time()) * 1000, "MM-dd HH:mm"));

                }
            }

            @Override
            public int getLayoutViewId(int viewType) {
                return R.layout.item_message_center;
            }
        };
        // Enables the adapter's load-more callback, which initEvent wires to onloadmore.
        mAdapter.setLoadMore(true);
        rvView.setAdapter(mAdapter);
    }

    @Override
    protected void initEvent() {
        swView.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh restarts from the first page, so the reply replaces the whole
                // list.
                page = 1;
                getlistPost();
            }
        });
        mAdapter.setOnLoadMoreListener(new CommonRecyclerViewAdapter.OnLoadMoreListener() {
            @Override
            public void onloadmore() {
                // The page is advanced before the request, and the response handler reads page to
                // decide between replacing and appending; a failed page is stepped back.
                page++;
                getlistPost();
            }
        });

    }


    public void getlistPost() {
        // The adapter's load-more state is reset only for page 1; the null check covers the call
        // from initData, which runs before the adapter is built.
        if (page == 1 && mAdapter != null) {
            mAdapter.loadMoreComplete(false);
        }
        showProgressDialog("");
        Map<String, String> map = new HashMap<>();
        map.put("token", SPHelper.getString(this, "token"));
        map.put("p", String.valueOf(page));
        // Request id 56 is how httpCallBack recognises the reply to this call.
        post(56, "https://app.example/Member/message", map);
    }

    @Override
    public void httpCallBack(int requestId, int responseCode, String returnStr, String msg) {
        super.httpCallBack(requestId, responseCode, returnStr, msg);
        // The dialog and the refresh spinner are cleared for every reply, before the request id is
        // checked.
        cancelProgressDialog();
        swView.setRefreshing(false);
        if (requestId == 56) {
            // Only response code 900 leads to parsing; any other code goes to the toast branch.
            if (responseCode == 900) {
                MessageBean mMessageBean = JsonUtil.fromJson(returnStr, new TypeReference<MessageBean>() {
                });
                if (mMessageBean == null) {
                    // A body that cannot be parsed is handled as an empty result, so on page 1 the
                    // empty view appears.
                    refresh(null);
                    return;
                }
                totalPage = mMessageBean.getPage_num();
                List<MessageBean.ListBean> mInfoList = mMessageBean.getList();
                // Items past the last page are dropped: with page_num 3, a load-more that asks for
                // page 4 appends nothing.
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

    private void refresh(List<MessageBean.ListBean> mInfoList) {
        // The empty view is only updated on the first page; an empty later page leaves its
        // visibility unchanged.
        if (page == 1) {
            if (mInfoList != null && mInfoList.size() > 0) {
                emptyView.setVisibility(View.GONE);
            } else {
                emptyView.setVisibility(View.VISIBLE);
            }
            mAdapter.refreshDatas(mInfoList, true);
        } else {
            mAdapter.refreshDatas(mInfoList, false);
        }

    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            // Finishing alone would open no other screen, so WelcomeActivity is started when
            // MainActivity.mInstance is null; the back key below does the same.
            case R.id.tv_left:
                finish();
                if (MainActivity.mInstance == null) {
                    startActivity(new Intent(this, WelcomeActivity.class));
                }
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the back key-down, so the default back handling does not also
        // run.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            finish();
            if (MainActivity.mInstance == null) {
                startActivity(new Intent(this, WelcomeActivity.class));
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
