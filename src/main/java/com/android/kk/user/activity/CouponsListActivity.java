/*
 * Lists the user's coupons, lets one be chosen, then reports the choice by posting a Bundle on the
 * default EventBus and closing. initData builds the adapter and sends request 12. In the reply,
 * the coupon whose id matches the coupon_id extra is pre-checked, and refresh hands the list to
 * the adapter. Tapping a row flips that coupon and unchecks the rest; the confirm button reads the
 * check flags from mList.
 */
package com.android.kk.user.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.kk.user.R;
import com.android.kk.user.adapter.CommonRecyclerViewAdapter;
import com.android.kk.user.adapter.CommonRecyclerViewHolder;
import com.android.kk.user.base.BaseActivity;
import com.android.kk.user.bean.ConponsBean;
import com.android.kk.user.utils.jsckson.JsonUtil;
import com.fasterxml.jackson.core.type.TypeReference;
import com.garvalio.baseframe.utils.SPHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class CouponsListActivity extends BaseActivity {
  @BindView(R.id.rv_view)
  RecyclerView rvView;
  @BindView(R.id.sure_view)
  TextView sureView;
  @BindView(R.id.bottom_view)
  RelativeLayout bottomView;

  private CommonRecyclerViewAdapter<ConponsBean> mAdapter;
  /**
   * This list is passed to the adapter at construction, and the row click handler and the confirm
   * button read and change the check flags through it.
   */
  private List<ConponsBean> mList = new ArrayList<>();
  /**
   * page is never changed in this class, so refresh always passes true.
   */
  private int page = 1;
  private String type;
  private String coupon_id;

  @Override
  protected void initView() {
    setContentView(R.layout.activity_coupons_list);
    ButterKnife.bind(this);
  }

  @Override
  protected void initData() {
    type = getIntent().getStringExtra("type");
    coupon_id = getIntent().getStringExtra("coupon_id");

    mBaseTitle.setTitle("优惠券");
    mBaseTitle.setLeftIcon(R.mipmap.white_back);
    mBaseTitle.setBgColor(R.color.baltic_sea);
    mBaseTitle.setTitleColor(R.color.white);
    mBaseTitle.setSildeTextColor(R.color.white);


    rvView.setLayoutManager(new LinearLayoutManager(this));
    mAdapter = new CommonRecyclerViewAdapter<ConponsBean>(this, mList) {
      @Override
      public void convert(CommonRecyclerViewHolder holder, final ConponsBean entity, final int position) {
        if (entity != null) {
          holder.setText(R.id.price_view, entity.getMoney() + " 元 ");
          holder.setText(R.id.date_view, "有效期至" + entity.getDue_time());
          ImageView rightView = holder.getView(R.id.right_view);
          // The right icon follows the check flag, so notifyDataSetChanged after a tap redraws
          // every row's icon.
          if (entity.isCheck()) {
            rightView.setBackgroundResource(R.mipmap.focus);
          } else {
            rightView.setBackgroundResource(R.mipmap.yhj_nomal);
          }
          ImageView leftView = holder.getView(R.id.left_view);
          TextView typeView = holder.getView(R.id.type_view);
          leftView.setBackgroundColor(getResources().getColor(R.color.main_color));
          rightView.setVisibility(View.VISIBLE);
          typeView.setTextColor(getResources().getColor(R.color.black_normal));

          RelativeLayout baseView = holder.getView(R.id.base_view);
          baseView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              // Toggle the tapped coupon and clear all others
              for (int i = 0; i < mList.size(); i++) {
                // position is captured when the row is bound, and tapping the checked coupon again
                // unchecks it. Example: with three coupons and index 1 checked, tapping index 2
                // leaves only 2 checked, and tapping 2 again leaves none.
                if (i == position) {
                  if (mList.get(position).isCheck()) {
                    mList.get(position).setCheck(false);
                  } else {
                    mList.get(position).setCheck(true);
                  }
                } else {
                  mList.get(i).setCheck(false);
                }
              }
              notifyDataSetChanged();
            }
          });
        }
      }

      @Override
      public int getLayoutViewId(int viewType) {
        return R.layout.item_coupons_list;
      }
    };
    rvView.setAdapter(mAdapter);
    getlistPost();
  }

  public void getlistPost() {
    // On page 1 the adapter's load-more state is reset first. The null check lets this run before
    // the adapter exists.
    if (page == 1) {
      if (mAdapter != null) {
        mAdapter.loadMoreComplete(false);
      }
    }

    Map<String, String> map = new HashMap<>();
    map.put("token", SPHelper.getString(CouponsListActivity.this, "token"));
    map.put("type", "1");
    post(12, "https://api.example/Coupon/getCouponAll", map);
  }

  @Override
  public void httpCallBack(int requestId, int responseCode, String returnStr, String msg) {
    super.httpCallBack(requestId, responseCode, returnStr, msg);
    if (requestId == 12) {
      if (responseCode == 900) {
        List<ConponsBean> mConponsBeanList = JsonUtil.fromJson(returnStr,
                new TypeReference<List<ConponsBean>>() {
                });
        // A reply that fails to parse still reaches refresh, so the adapter is asked to replace
        // its data with null.
        if (mConponsBeanList == null) {
          refresh(null);
        } else {
          // The bottom bar is shown only when at least one coupon came back, and it is never
          // hidden again here.
          if (mConponsBeanList.size() >  0) {
            bottomView.setVisibility(View.VISIBLE);
          }
          // Pre-select the coupon passed in by the caller
          for (int i = 0; i < mConponsBeanList.size(); i++) {
            // An empty, null or "0" coupon_id pre-selects nothing. Example: coupon_id "7" against
            // ids 5, 7 and 9 checks only the middle coupon.
            if (!TextUtils.isEmpty(coupon_id)) {
              if (!"0".equals(coupon_id) ) {
                if (coupon_id.equals(mConponsBeanList.get(i).getId())) {
                  mConponsBeanList.get(i).setCheck(true);
                }
              }
            }
          }
          refresh(mConponsBeanList);
        }
    } else {
      showToast(returnStr);
    }
  }
}

  private void refresh(List<ConponsBean> mInfoList) {
    if (page == 1) {
      mAdapter.refreshDatas(mInfoList, true);
    } else {
      mAdapter.refreshDatas(mInfoList, false);
    }
  }
  @Override
  protected void initEvent() {
  }

  @Override
  public void onClick(View view) {
    super.onClick(view);
    // A tap on tv_right opens the web page screen with mark coupon_info; every view still goes to
    // the base handler first.
    if (view.getId() == R.id.tv_right) {
      startActivity(new Intent(this, TextNomalWebViewActivity.class).putExtra("mark","coupon_info"));
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    ButterKnife.bind(this);
  }

  @OnClick({R.id.no_use_view, R.id.sure_view})
  public void onViewClicked(View view) {
    Bundle bundle=new Bundle();
    switch (view.getId()) {
      case R.id.no_use_view:
        // finish only schedules the close, so the Bundle is still filled and posted below.
        finish();
        bundle.putString("noUse","noUse");

        break;
      case R.id.sure_view:
        // 888 marks "no coupon selected"
        int checkPosition=888;
        // If several coupons are checked, the last one wins. Example: with three coupons and index
        // 1 checked, checkPosition becomes 1 and the Bundle carries that coupon's money and id.
        for (int i = 0; i < mList.size(); i++) {
          if ( mList.get(i).isCheck()){
            checkPosition=i;
          }
        }
        if (checkPosition!=888){
          bundle.putString("money",mList.get(checkPosition).getMoney());
          bundle.putString("coupon_id",mList.get(checkPosition).getId());
        }else {
          bundle.putString("noUse","noUse");
        }
        finish();

        break;
    }
    // Either button posts a Bundle holding money and coupon_id when a coupon was checked, or noUse
    // otherwise.
    EventBus.getDefault().post(bundle);
  }
}
