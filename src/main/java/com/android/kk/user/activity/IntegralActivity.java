/*
 * Lists the user's points records page by page, with the total score shown above them and a link
 * to a page that describes points. getlistPost sends the token and the current page number.
 * httpCallBack parses the result and updates the total and the page count, and refresh replaces
 * the rows for page 1 or appends them for later pages. Load-more raises page and requests again,
 * and a failed request steps page back. Leaving through the title bar's left button or the back
 * key finishes the screen and opens WelcomeActivity when MainActivity.mInstance is null.
 */
package com.android.kk.user.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.kk.user.R;
import com.android.kk.user.adapter.CommonRecyclerViewAdapter;
import com.android.kk.user.adapter.CommonRecyclerViewHolder;
import com.android.kk.user.base.BaseActivity;
import com.android.kk.user.bean.IntegralBean;
import com.android.kk.user.utils.jsckson.JsonUtil;
import com.fasterxml.jackson.core.type.TypeReference;
import com.garvalio.baseframe.utils.SPHelper;
import com.garvalio.baseframe.utils.TimeUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

//积分
public class IntegralActivity extends BaseActivity {
    @BindView(R.id.rv_view)
    RecyclerView rvView;
    @BindView(R.id.score_view)
    TextView scoreView;
    @BindView(R.id.score_desc_view)
    TextView scoreDescView;

    /**
     * totalPage is set from page_num in each successful response, and a requested page above it
     * yields no new rows.
     */
    private int totalPage = 0;
    private int page = 1;
    private List<IntegralBean.ListBean> mList = new ArrayList<>();
    private CommonRecyclerViewAdapter<IntegralBean.ListBean> mAdapter;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_integral);
        ButterKnife.bind(this);
    }

    @Override
    protected void initData() {
        mBaseTitle.setTitle("积分");
        mBaseTitle.setLeftIcon(R.mipmap.black_back);
        mBaseTitle.setBgColor(R.color.white);
        mBaseTitle.setTitleColor(R.color.black_normal);
        // The first request goes out before mAdapter is built, which is why getlistPost checks
        // mAdapter for null.
        getlistPost();
        rvView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        mAdapter = new CommonRecyclerViewAdapter<IntegralBean.ListBean>(getApplicationContext(), mList) {
            @Override
            public void convert(CommonRecyclerViewHolder holder, IntegralBean.ListBean entity, int position) {
                if (entity != null) {
                    // Points are shown with a leading plus sign, and the date shows year, month
                    // and day only; create_time is in seconds, hence the multiplication by 1000.
                    holder.setText(R.id.score_view, "+" + entity.getPoint());
                    holder.setText(R.id.type_view, entity.getReason());
                    holder.setText(R.id.date_view, "获得时间" + TimeUtil.format(Long.parseLong(entity.getCreate_time()) * 1000, "yyyy年MM月dd日"));
                }
            }

            @Override
            public int getLayoutViewId(int viewType) {
                return R.layout.item_integral;
            }
        };
        mAdapter.setLoadMore(true);
        rvView.setAdapter(mAdapter);
    }

    @Override
    protected void initEvent() {
        mAdapter.setOnLoadMoreListener(new CommonRecyclerViewAdapter.OnLoadMoreListener() {
            @Override
            public void onloadmore() {
                // page is advanced before the request so that getlistPost sends the next page
                // number, and the error branch of httpCallBack undoes this.
                page++;
                getlistPost();
            }
        });
        scoreDescView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(IntegralActivity.this, TextNomalWebViewActivity.class).putExtra("mark", "jifen"));
            }
        });

    }

    public void getlistPost() {
        // A first-page request calls loadMoreComplete(false) on the adapter, and the null check
        // covers the call from initData, made before the adapter exists.
        if (page == 1 && mAdapter != null) {
            mAdapter.loadMoreComplete(false);
        }
        showProgressDialog("");
        Map<String, String> map = new HashMap<>();
        map.put("token", SPHelper.getString(this, "token"));
        // p carries the 1-based page number, so the second load-more after the first page sends
        // "3".
        map.put("p", String.valueOf(page));
        post(13, "https://app.errand.example/Member/points", map);
    }

    @Override
    public void httpCallBack(int requestId, int responseCode, String returnStr, String msg) {
        super.httpCallBack(requestId, responseCode, returnStr, msg);
        cancelProgressDialog();
        if (requestId == 13) {
            if (responseCode == 900) {
                IntegralBean mIntegralBean = JsonUtil.fromJson(returnStr, new TypeReference<IntegralBean>() {
                });
                if (mIntegralBean == null) {
                    refresh(null);
                    return;
                }
                // The total gets the 分 suffix, and page_num becomes totalPage before the page
                // check below.
                scoreView.setText(mIntegralBean.getSum() + "分");
                totalPage = mIntegralBean.getPage_num();
                List<IntegralBean.ListBean> mInfoList = mIntegralBean.getList();
                // With page_num 3, a load-more that reaches page 4 clears the returned list, so
                // refresh appends nothing; the list cleared is the one held by the parsed bean.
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

    private void refresh(List<IntegralBean.ListBean> mInfoList) {
        if (page == 1) {
            mAdapter.refreshDatas(mInfoList, true);
        } else {
            mAdapter.refreshDatas(mInfoList, false);
        }
    }

    /******************************
     * Activity  重定向回退键问题
     **********************************/
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            // The title bar's left button and the back key take the same path: finish, then start
            // WelcomeActivity when MainActivity.mInstance is null.
            case R.id.tv_left:// 标题栏左边的按钮
                finish();
                if (MainActivity.mInstance == null) {
                    startActivity(new Intent(this, WelcomeActivity.class));
                }
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only ACTION_DOWN of the back key is consumed, and returning true keeps the default back
        // handling from also running; other keys go to super.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getAction() == KeyEvent.ACTION_DOWN) {
            finish();
            if (MainActivity.mInstance == null) {
                startActivity(new Intent(this, WelcomeActivity.class));
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
