/*
 * Lets the user pick one reason for cancelling an order and sends it to the order service.
 * initData takes the order number from the launching Intent, fires the detail request (id 41) and
 * fills a single-choice list of five reasons with the first one checked. initEvent wires up row
 * taps and the submit button. Both replies come back through httpCallBack, which tells them apart
 * by request id. After a successful cancel it posts a Bundle with isRefresh=true on the default
 * EventBus and closes the screen.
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

import org.greenrobot.eventbus.EventBus;

public class CancelOrderActivity extends BaseActivity {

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
     * Taken from the "order_no" Intent extra and put, unchanged, into both request maps; it is
     * null if the extra is absent.
     */
    private String order_no;
    /**
     * The order of these labels is the order of the list rows, and index 0 is the reason that
     * starts out checked.
     */
    private String[] resonArrar = new String[]{"临时有事,我不能订单了", "忘记使用优惠券", "地址错了", "支付遇到问题", "其他原因"};
    /**
     * Passed to the adapter in initData; the tap handler and submitReasonlPost read and change the
     * checked flags on these same beans.
     */
    private List<TypeBean> mTypeBeanList = new ArrayList<>();

    @Override
    protected void initView() {
        setContentView(R.layout.activity_cancel_order);
        ButterKnife.bind(this);
    }

    @Override
    protected void initData() {
        mBaseTitle.setLeftIcon(R.mipmap.black_back);
        mBaseTitle.setTitle("详情");
        mBaseTitle.setTitleColor(R.color.black_normal);
        mBaseTitle.setBgColor(R.color.white);

        order_no = getIntent().getStringExtra("order_no");
        statusView.setText("服务状态：取消订单");
        // The reply arrives later in httpCallBack case 41 and only fills typeView; the status text
        // was set just above from a fixed string.
        getOrderDetailPost();

        mCancelOrderReasonAdapter = new CancelOrderReasonAdapter(this);
        listview.setAdapter(mCancelOrderReasonAdapter);

        // Builds one bean per label, and only i == 0 starts checked, so from the start exactly one
        // reason is selected, which the tap handler keeps true.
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
        // Request id 41 is how httpCallBack recognises the detail reply.
        post(41,"https://orders.example/Order/show",map);
    }

    /**
     * 提交取消原因
     */
    private void submitReasonlPost() {
        // httpCallBack closes this dialog, because it calls cancelProgressDialog for every reply,
        // whatever its id or code.
        showProgressDialog("");
        Map<String,String> map = new HashMap<>();
        map.put("token", SPHelper.getString(this,"token"));
        map.put("order_no",order_no);

        // This fallback equals the first label and is used if no bean is checked. Otherwise the
        // loop keeps the last checked name; for example, after tapping row 2 it sends "地址错了".
        String cancel_reason = "临时有事,我不能订单了";
        for(int i = 0;i < mTypeBeanList.size(); i++){
            if(mTypeBeanList.get(i).isChecked()){
                cancel_reason = mTypeBeanList.get(i).getName();
            }
        }
        map.put("cancel_reason",cancel_reason);
        // Request id 57 routes the reply to the cancel branch of httpCallBack.
        post(57,"https://orders.example/Order/AppCancel",map);
    }

    @Override
    public void httpCallBack(int requestId, int responseCode, String returnStr, String msg) {
        super.httpCallBack(requestId, responseCode, returnStr, msg);
        cancelProgressDialog();
        switch (requestId){
            case 41:
                // Only code 900 counts as success; for any other code returnStr is shown as a
                // toast.
                if(responseCode == 900){
                    CPCOrderDetailBean mBean = JsonUtil.fromJson(returnStr, new TypeReference<CPCOrderDetailBean>() {});
                    // If the JSON cannot be mapped, the method returns quietly and typeView stays
                    // empty.
                    if(mBean == null){
                        return;
                    }
                    typeView.setText(mBean.getType_name());
                }else {
                    showToast(returnStr);
                }
                break;
            case 57:
                if(responseCode == 900){
                    Bundle bundle = new Bundle();
                    // Any subscriber to Bundle events on the default bus gets this flag before the
                    // screen finishes.
                    bundle.putBoolean("isRefresh",true);
                    EventBus.getDefault().post(bundle);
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
                // Clears every flag before it checks the tapped row, so only one reason stays
                // checked; otherwise the submit loop would take the last checked row instead of
                // the tapped one.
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
