/*
 * Order screen that shows the order's type and service state from a detail request (id 41), and
 * also offers the same single-choice cancel-reason list and submit action (id 57). initData reads
 * the order number from the Intent, sends the detail request and builds five reason beans with the
 * first one checked. Row taps keep exactly one bean checked, and submit sends the checked name.
 * httpCallBack handles both replies by request id; a successful cancel shows a toast and finishes
 * the screen.
 */
package com.android.kk.user.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.kk.user.R;
import com.android.kk.user.adapter.CancelOrderReasonAdapter;
import com.android.kk.user.base.BaseActivity;
import com.android.kk.user.bean.CPCOrderDetailBean;
import com.android.kk.user.bean.TypeBean;
import com.android.kk.user.utils.jsckson.JsonUtil;
import com.android.kk.user.view.MyListView;
import com.fasterxml.jackson.core.type.TypeReference;
import com.garvalio.baseframe.utils.SPHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CancelOrderCompleteActivity extends BaseActivity {


    @BindView(R.id.cancel_reson)
    TextView cancelReson;
    @BindView(R.id.type_view)
    TextView typeView;
    @BindView(R.id.status_view)
    TextView statusView;
    @BindView(R.id.listview)
    MyListView listview;
    @BindView(R.id.submit_view)
    TextView submitView;
    private CancelOrderReasonAdapter mCancelOrderReasonAdapter;

    /**
     * Read from the "order_no" Intent extra and sent unchanged with both requests; it is null if
     * the extra is absent.
     */
    private String order_no;
    /**
     * The order of these labels is the order of the list rows; index 0 is checked by default.
     */
    private String[] resonArrar = new String[]{"临时有事,我不能订单了", "忘记使用优惠券", "地址错了", "支付遇到问题", "其他原因"};
    private List<TypeBean> mTypeBeanList = new ArrayList<>();

    @Override
    protected void initView() {
        setContentView(R.layout.activity_cancel_order_complete);
        ButterKnife.bind(this);
    }

    @Override
    protected void initData() {
        mBaseTitle.setLeftIcon(R.mipmap.black_back);
        mBaseTitle.setTitle("详情");
        mBaseTitle.setTitleColor(R.color.black_normal);
        mBaseTitle.setBgColor(R.color.white);

        order_no = getIntent().getStringExtra("order_no");
        // statusView is not set here; it is filled only when the detail reply succeeds.
        getOrderDetailPost();

        mCancelOrderReasonAdapter = new CancelOrderReasonAdapter(this);
        listview.setAdapter(mCancelOrderReasonAdapter);

        // Exactly one bean, the one at index 0, starts checked, which is the state that the tap
        // handler keeps.
        for (int i = 0; i < resonArrar.length; i++) {
            TypeBean mTypeBean = new TypeBean();
            if (i == 0) {
                mTypeBean.setChecked(true);
            } else {
                mTypeBean.setChecked(false);
            }
            mTypeBean.setName(resonArrar[i]);
            mTypeBeanList.add(mTypeBean);
        }
        mCancelOrderReasonAdapter.setInfoList(mTypeBeanList);

    }

    /**
     * 订单详情
     */
    private void getOrderDetailPost(){
        Map<String,String> map = new HashMap<>();
        map.put("token", SPHelper.getString(this,"token"));
        map.put("order_no",order_no);
        // Request id 41 selects the detail branch in httpCallBack.
        post(41,"https://orders.example/Order/show",map);
    }

    /**
     * 提交取消原因
     */
    private void submitReasonlPost() {
        // This dialog is closed by the cancelProgressDialog call that httpCallBack makes for every
        // reply.
        showProgressDialog("");
        Map<String,String> map = new HashMap<>();
        map.put("token", SPHelper.getString(this,"token"));
        map.put("order_no",order_no);

        // Used only if no bean is checked; otherwise the last checked label wins. With one row
        // checked, that is the tapped row, e.g. index 3 gives "支付遇到问题".
        String cancel_reason = "临时有事,我不能订单了";
        for(int i = 0;i < mTypeBeanList.size(); i++){
            if(mTypeBeanList.get(i).isChecked()){
                cancel_reason = mTypeBeanList.get(i).getName();
            }
        }
        map.put("cancel_reason",cancel_reason);
        post(57,"https://orders.example/Order/AppCancel",map);
    }

    @Override
    public void httpCallBack(int requestId, int responseCode, String returnStr, String msg) {
        super.httpCallBack(requestId, responseCode, returnStr, msg);
        cancelProgressDialog();
        switch (requestId){
            case 41:
                // Any code other than 900 shows returnStr as a toast instead.
                if(responseCode == 900){
                    CPCOrderDetailBean mBean = JsonUtil.fromJson(returnStr, new TypeReference<CPCOrderDetailBean>() {});
                    // If the reply cannot be parsed, the method returns before either text view
                    // changes.
                    if(mBean == null){
                        return;
                    }
                    typeView.setText(mBean.getType_name());
                    // Adds the state name from the reply after a fixed prefix, for example "服务状态："
                    // followed by the returned state name.
                    statusView.setText("服务状态："+mBean.getState_name());
                }else {
                    showToast(returnStr);
                }
                break;
            case 57:
                // On success it only shows a toast and finishes; nothing is posted to EventBus
                // here.
                if(responseCode == 900){

                    showToast("提交成功！");
                    finish();
                }else{
                    showToast(returnStr);
                }
                break;
        }
    }

    @Override
    protected void initEvent() {
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Unchecks every row before checking the tapped one, so exactly one reason is
                // selected when the request is sent.
                for(int i = 0;i < mTypeBeanList.size(); i++){
                    mTypeBeanList.get(i).setChecked(false);
                }
                mTypeBeanList.get(position).setChecked(true);
                mCancelOrderReasonAdapter.notifyDataSetChanged();
            }
        });
        submitView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitReasonlPost();
            }
        });
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }
}
