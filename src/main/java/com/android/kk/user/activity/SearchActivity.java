/*
 * Lets the user pick a place from a list of map points of interest and sends the choice back over
 * EventBus. initData shows any list passed in the intent, then builds the adapter and the search
 * client. initEvent wires the search button, load-more and a typing delay, and all three call
 * search, which asks for ten results per page in a fixed city. Results come back through the
 * listener set in initSearch and reach the list through refresh, where the shared page counter
 * decides whether they start a fresh list. A tapped row is posted as a Bundle of coordinates and
 * names, and the screen then closes.
 */
package com.android.kk.user.activity;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.kk.user.R;
import com.android.kk.user.adapter.CommonRecyclerViewAdapter;
import com.android.kk.user.adapter.CommonRecyclerViewHolder;
import com.android.kk.user.base.BaseActivity;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiDetailSearchResult;
import com.baidu.mapapi.search.poi.PoiIndoorResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class SearchActivity extends BaseActivity {
    @BindView(R.id.back_view)
    ImageView backView;
    @BindView(R.id.type_title)
    TextView typeTitle;
    @BindView(R.id.edittext)
    EditText edittext;
    @BindView(R.id.search_view)
    TextView searchView;
    @BindView(R.id.top_view)
    RelativeLayout topView;
    @BindView(R.id.location_city_view)
    TextView locationCityView;
    @BindView(R.id.rv_view)
    RecyclerView rvView;
    /**
     * Optional intent extra. When present it picks the header text and the Bundle keys a chosen
     * place is sent under.
     */
    private String tag;
    private String title;
    private PoiSearch mPoiSearch;
    /**
     * Zero-based result page for the next search. The search button and the typing delay reset it
     * to 0, and load-more raises it by one.
     */
    private int page=0;
    /**
     * Backing list shared with the adapter; the click handler reads the chosen row from it by
     * position.
     */
    private List<PoiInfo> mList = new ArrayList<>();
    private CommonRecyclerViewAdapter<PoiInfo> mAdapter;
    @Override
    protected void initView() {
        setContentView(R.layout.activity_search);
        ButterKnife.bind(this);
    }

    @Override
    protected void initData() {
        tag = getIntent().getStringExtra("tag");
        title = getIntent().getStringExtra("title");
        // A tag of "1" picks one fixed header and any other non-empty tag picks the second; with
        // no tag, the title extra is shown followed by a fixed suffix.
        if(!TextUtils.isEmpty(tag)){
            if ("1".equals(tag)){
                typeTitle.setText("设置家的地址");
            }else {
                typeTitle.setText("设置公司地址");
            }
        }else{
            typeTitle.setText(title+"地址");
        }
        rvView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        mAdapter = new CommonRecyclerViewAdapter<PoiInfo>(getApplicationContext(), mList) {
            @Override
            public void convert(CommonRecyclerViewHolder holder, PoiInfo entity, int position) {
                if (entity!=null){
                    holder.setText(R.id.address_view,entity.name);
                    holder.setText(R.id.detail_address_view,entity.address);
                }
            }
            @Override
            public int getLayoutViewId(int viewType) {
                return R.layout.item_near_nifo;
            }
        };
        // Load-more starts on; the search listener turns it off when a page comes back empty.
        mAdapter.setLoadMore(true);
        rvView.setAdapter(mAdapter);
        mAdapter.setOnRecyclerViewItemClickListener(new CommonRecyclerViewAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                Bundle bundle = new Bundle();
                // Latitude and longitude use the same keys either way. The names go under the
                // set... keys when a tag was given and under the search... keys otherwise, so the
                // receiver can tell the two flows apart.
                bundle.putDouble("lat",mList.get(position).getLocation().latitude);
                bundle.putDouble("lon",mList.get(position).getLocation().longitude);
                if(!TextUtils.isEmpty(tag)){
                    bundle.putString("setName",mList.get(position).getName());
                    bundle.putString("setAddress",mList.get(position).getAddress());
                }else{
                    bundle.putString("searchAddress",mList.get(position).getName());
                    bundle.putString("searchAddressDetail",mList.get(position).getAddress());
                }
                // Any EventBus subscriber for Bundle receives this. finish closes the screen right
                // after posting.
                EventBus.getDefault().post(bundle);
                finish();
            }
        });
        //先显示传入的地点列表
        ArrayList<PoiInfo> mGetInfoList = getIntent().getParcelableArrayListExtra("PoiInfoList");
        // page is still 0 here, so the passed-in list goes to the adapter as a first page; a
        // missing extra passes null.
        refresh(mGetInfoList);
        initSearch();
    }

    private void initSearch() {
        //poi搜索
        mPoiSearch = PoiSearch.newInstance();
        mPoiSearch.setOnGetPoiSearchResultListener(new OnGetPoiSearchResultListener() {
            @Override
            public void onGetPoiResult(PoiResult result) {
                // No result, or nothing found, empties the list through refresh(null) and leaves
                // load-more as it was.
                if (result == null || result.error == SearchResult.ERRORNO.RESULT_NOT_FOUND) {
                    refresh(null);
                    return;
                }
                // Starts empty, so any other error code or an empty page falls through as zero
                // results.
                List<PoiInfo> mPoiInfoList = new ArrayList<>();

                if (result.error == SearchResult.ERRORNO.NO_ERROR && result != null) {

                    if (result != null && result.getAllPoi() != null && result.getAllPoi().size() > 0) {
                        mPoiInfoList = result.getAllPoi();
                    }
                }

                // Example: a page with 10 results keeps load-more on, and an empty one turns it
                // off so scrolling stops asking for more pages.
                if (mPoiInfoList.size() > 0){
                    mAdapter.setLoadMore(true);
                }else{
                    mAdapter.setLoadMore(false);
                }
                refresh(mPoiInfoList);
            }

            @Override
            public void onGetPoiDetailResult(PoiDetailResult poiDetailResult) {

            }

            @Override
            public void onGetPoiDetailResult(PoiDetailSearchResult poiDetailSearchResult) {

            }

            @Override
            public void onGetPoiIndoorResult(PoiIndoorResult poiIndoorResult) {

            }
        });


    }

    @Override
    protected void initEvent() {
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        searchView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty box only shows a toast, and no query is sent.
                if("".equals(edittext.getText().toString())){
                    showToast("请输入搜索内容");
                    return;
                }
                // A query from the button restarts at page 0, so refresh treats its results as a
                // fresh list.
                page = 0;
                search();
            }
        });
        // Relies on mAdapter from initData, so initData must have run before this method. Each
        // load-more asks for the next page of the current text.
        mAdapter.setOnLoadMoreListener(new CommonRecyclerViewAdapter.OnLoadMoreListener() {
            @Override
            public void onloadmore() {
                page = page+1;
                search();
            }
        });
        edittext.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Cancels the pending search first, so a burst of edits sends one query 400 ms
                // after the last keystroke.
                if (delayRun != null) {

                    handler.removeCallbacks(delayRun);
                }
                handler.postDelayed(delayRun, 400);//延迟运行

            }
        });
    }
    //poi搜索
    private void search(){
        // The keyword is read when the query is sent, not when it was scheduled. Example: page 2
        // with capacity 10 asks for the third block of ten results. Results arrive through the
        // listener set in initSearch, so mPoiSearch must exist before the first call.
        mPoiSearch.searchInCity((new PoiCitySearchOption())
                .city("长垣县")
                .keyword(edittext.getText().toString())
                .pageNum(page)
                .pageCapacity(10));

    }

    /**
     * Bound to the thread that constructs the activity; it runs delayRun after the typing pause.
     */
    private Handler handler = new Handler();
    private Runnable delayRun = new Runnable() {

        @Override
        public void run() {
            // A new keyword starts again from the first page.
            page = 0;
            search();
        }
    };
    private void refresh(List<PoiInfo> mInfoList){
        // Page 0 passes true to the adapter and any later page passes false, so the first page and
        // the pages that follow it are handled differently.
        if (page==0){
            mAdapter.refreshDatas(mInfoList,true);
        }else{
            mAdapter.refreshDatas(mInfoList,false);
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops a search still pending from typing, then releases the search instance that
        // initSearch created.
        handler.removeCallbacks(delayRun);
        mPoiSearch.destroy();

    }
}
