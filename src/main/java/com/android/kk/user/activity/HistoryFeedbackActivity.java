/*
 * Shows the signed-in user's past feedback entries, with any replies, in a RecyclerView, fetched
 * in one POST that carries only the stored token. initData sets up the title bar and adapter and
 * sends the first request, and a swipe refresh sends it again. httpCallBack parses the JSON array
 * and hands it to refresh, which replaces the adapter's rows. The progress dialog and the swipe
 * spinner are both cleared on every callback, whatever the request id.
 */
package com.android.kk.user.activity;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.kk.user.R;
import com.android.kk.user.adapter.CommonRecyclerViewAdapter;
import com.android.kk.user.adapter.CommonRecyclerViewHolder;
import com.android.kk.user.base.BaseActivity;
import com.android.kk.user.bean.FeedbackBean;
import com.android.kk.user.utils.jsckson.JsonUtil;
import com.android.kk.user.view.SwipRefreshViewCommon;
import com.fasterxml.jackson.core.type.TypeReference;
import com.garvalio.baseframe.utils.SPHelper;
import com.garvalio.baseframe.utils.TimeUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 历史反馈
 */
public class HistoryFeedbackActivity extends BaseActivity {

    @BindView(R.id.rv_view)
    RecyclerView rvView;
    @BindView(R.id.sw_view)
    SwipRefreshViewCommon swView;
    @BindView(R.id.empty_view)
    TextView emptyView;

    private int totalPage = 0;
    /**
     * page starts at 1 and is only ever set back to 1 on refresh, so refresh always replaces the
     * rows rather than appending them.
     */
    private int page = 1;

    private int timeSort = 0;

    private List<FeedbackBean> mList = new ArrayList<>();
    private CommonRecyclerViewAdapter<FeedbackBean> mAdapter;
    @Override
    protected void initView() {
        setContentView(R.layout.activity_history_feedback);
        ButterKnife.bind(this);
    }

    @Override
    protected void initData() {
        mBaseTitle.setTitle("历史反馈");
        mBaseTitle.setLeftIcon(R.mipmap.white_back);
        mBaseTitle.setBgColor(R.color.baltic_sea);
        mBaseTitle.setTitleColor(R.color.white);

        rvView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        mAdapter = new CommonRecyclerViewAdapter<FeedbackBean>(getApplicationContext(),mList) {
            @Override
            public void convert(CommonRecyclerViewHolder holder, FeedbackBean entity, int position) {
                if (entity != null) {

                    holder.setText(R.id.view1,entity.getContent());
                    // create_time is read as seconds and multiplied by 1000 for TimeUtil, so
                    // 1600000000 becomes 1600000000000 ms before formatting.
                    holder.setText(R.id.view2, TimeUtil.format(Long.parseLong(entity.getCreate_time()) * 1000, "yyyy年MM月dd日 HH:mm"));
                    // The reply text and time are filled only when reply is non-empty, and
                    // reply_time is converted from seconds the same way as create_time.
                    if(!TextUtils.isEmpty(entity.getReply())){
                        holder.setText(R.id.view3,entity.getReply());
                        holder.setText(R.id.view4, TimeUtil.format(Long.parseLong(entity.getReply_time()) * 1000, "yyyy年MM月dd日 HH:mm"));

                    } else {
                        // 没有回复时清空，免得复用的行显示别条的回复
                        holder.setText(R.id.view3, "");
                        holder.setText(R.id.view4, "");
                    }

                }
            }

            @Override
            public int getLayoutViewId(int viewType) {
                return R.layout.item_history_feedback;
            }
        };
        // Load-more is off because the request sends no page number and the whole list arrives in
        // one response.
        mAdapter.setLoadMore(false);
        rvView.setAdapter(mAdapter);
        getListPost();

    }

    /**
     * httpCallBack matches request id 48 to route the response back here, and the body holds only
     * the value saved under "token".
     */
    private void getListPost() {
        showProgressDialog("");
        Map<String, String> map = new HashMap<>();
        map.put("token", SPHelper.getString(this, "token"));
        post(48, "https://app.errand.example//Member/feedBackList", map);
    }



    @Override
    protected void initEvent() {
        swView.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resetting page to 1 makes refresh replace the rows instead of appending them.
                page = 1;
                getListPost();
            }
        });

    }

    @Override
    public void httpCallBack(int requestId, int responseCode, String returnStr, String msg) {
        super.httpCallBack(requestId, responseCode, returnStr, msg);
        // Both indicators are dismissed before the id check, so a response with any id stops the
        // spinner.
        cancelProgressDialog();
        swView.setRefreshing(false);
        if (requestId == 48) {
            // Only response code 900 is parsed; any other code shows returnStr as a toast.
            if (responseCode == 900) {

                List<FeedbackBean> mFeedbackBeanList = JsonUtil.fromJson(returnStr,new TypeReference<List<FeedbackBean>>() {});
                // A null parse result still goes through refresh, which passes null to the
                // adapter.
                if(mFeedbackBeanList==null){
                    refresh(null);
                    return;
                }

                refresh(mFeedbackBeanList);
            } else {
                showToast(returnStr);
            }
        }
    }
    private void refresh(List<FeedbackBean > mInfoList){
        // page == 1 passes true to refreshDatas to replace the rows, and later pages pass false to
        // append.
        if(page == 1){
            mAdapter.refreshDatas(mInfoList,true);
        }else{
            mAdapter.refreshDatas(mInfoList,false);
        }
    }
}
