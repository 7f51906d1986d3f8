/*
 * Test screen that fills a ScrollLayout's ContentListView with placeholder rows through a
 * TypeAdapter; the other bound views are not used in the shown code.
 */
package com.android.kk.user.activity;

import android.os.Bundle;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.kk.user.R;
import com.android.kk.user.adapter.TypeAdapter;
import com.android.kk.user.base.BaseActivity;
import com.android.kk.user.bean.TypeBean;
import com.yinglan.scrolllayout.ScrollLayout;
import com.yinglan.scrolllayout.content.ContentListView;

import java.util.ArrayList;
import java.util.List;

public class TestActivity extends BaseActivity {
    @BindView(R.id.list_view)
    ContentListView listView;
    @BindView(R.id.scroll_down_layout)
    ScrollLayout scrollDownLayout;
    @BindView(R.id.test_bt)
    Button testBt;
    @BindView(R.id.text_foot)
    TextView textFoot;
    @BindView(R.id.root)
    RelativeLayout root;
    private TypeAdapter mOutsideTypeAdapter;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_test);
        ButterKnife.bind(this);
    }

    @Override
    protected void initData() {
        mOutsideTypeAdapter = new TypeAdapter(this);
        // The adapter is attached while it is still empty and gets its data below.
        listView.setAdapter(mOutsideTypeAdapter);
        List<TypeBean> mTypeBeanList = new ArrayList<>();
        // Makes 20 TypeBeans named "----0" to "----19", with no other fields set.
        for (int i = 0; i < 20; i++) {
            TypeBean mTypeBean = new TypeBean();
            mTypeBean.setName("----" + i);
            mTypeBeanList.add(mTypeBean);
        }
        // Hands the whole list to the adapter at once, after the loop has finished.
        mOutsideTypeAdapter.setInfoList(mTypeBeanList);

    }

    @Override
    protected void initEvent() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

}
