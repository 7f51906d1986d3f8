/*
 * Collects a review of an order. The user toggles any of five tags in a grid, and the number of
 * checked tags sets how many of five star images are lit. Pressing the confirm button posts the
 * token, the text from the edit box, the checked tag names joined by "#" and the order number as
 * request 46. The star display is derived only from the checked tags and is never sent.
 * httpCallBack reacts only to request 46, showing a toast and closing the screen on code 900.
 */
package com.android.kk.user.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.kk.user.R;
import com.android.kk.user.adapter.CommentAdapter;
import com.android.kk.user.base.BaseActivity;
import com.android.kk.user.bean.TypeBean;
import com.garvalio.baseframe.utils.SPHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CommentActivity extends BaseActivity {

    @BindView(R.id.view1)
    ImageView star1View;
    @BindView(R.id.view2)
    ImageView star2View;
    @BindView(R.id.view3)
    ImageView star3View;
    @BindView(R.id.view4)
    ImageView star4View;
    @BindView(R.id.view5)
    ImageView star5View;
    @BindView(R.id.gridview1)
    GridView gridview1;
    @BindView(R.id.content_view)
    EditText contentView;
    @BindView(R.id.sure_view)
    TextView sureView;

    private CommentAdapter mCommentAdapter;
    /**
     * The label order sets both the order of the grid cells and the order of names in the item
     * field.
     */
    private String[] typeArray = new String[]{"服务热情","额外付出","准时专业","安全送达","耐心服务"};
    private String order_no;
    /**
     * All beans start unchecked, so no star is lit until a tag is tapped.
     */
    private List<TypeBean> mTypeBeanList = new ArrayList<>();
    @Override
    protected void initView() {
        setContentView(R.layout.activity_comment);
        ButterKnife.bind(this);
    }

    @Override
    protected void initData() {
        mBaseTitle.setLeftIcon(R.mipmap.black_back);
        mBaseTitle.setTitle("评价");
        mBaseTitle.setBgColor(R.color.white);
        mBaseTitle.setTitleColor(R.color.black_normal);

        // Read from the "order_no" Intent extra and sent unchanged in the comment request.
        order_no = getIntent().getStringExtra("order_no");

        mCommentAdapter = new CommentAdapter(this);
        gridview1.setAdapter(mCommentAdapter);

        for(int i = 0;i < typeArray.length; i++){
            TypeBean mTypeBean = new TypeBean();
            mTypeBean.setChecked(false);
            mTypeBean.setName(typeArray[i]);
            mTypeBeanList.add(mTypeBean);
        }

        mCommentAdapter.setInfoList(mTypeBeanList);
    }

    @Override
    protected void initEvent() {
        gridview1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Each tap flips only the tapped tag, so any number of tags from zero to five can
                // be checked at once.
                if(mTypeBeanList.get(position).isChecked()){
                    mTypeBeanList.get(position).setChecked(false);
                }else{
                    mTypeBeanList.get(position).setChecked(true);
                }

                mCommentAdapter.notifyDataSetChanged();
                // 统计选中数量，决定点亮几颗星
                int count = 0;
                for(int i = 0;i < mTypeBeanList.size(); i++){
                    if(mTypeBeanList.get(i).isChecked()){
                        count++;
                    }
                }
                // count can only be 0 to 5 here, because the list holds five beans. Each case
                // lights the first count stars and empties the rest; for example, three checked
                // tags give stars 1 to 3 as xingxing and stars 4 and 5 as null_xingxing.
                switch (count){
                    case 0:
                        star1View.setBackgroundResource(R.mipmap.null_xingxing);
                        star2View.setBackgroundResource(R.mipmap.null_xingxing);
                        star3View.setBackgroundResource(R.mipmap.null_xingxing);
                        star4View.setBackgroundResource(R.mipmap.null_xingxing);
                        star5View.setBackgroundResource(R.mipmap.null_xingxing);
                        break;
                    case 1:
                        star1View.setBackgroundResource(R.mipmap.xingxing);
                        star2View.setBackgroundResource(R.mipmap.null_xingxing);
                        star3View.setBackgroundResource(R.mipmap.null_xingxing);
                        star4View.setBackgroundResource(R.mipmap.null_xingxing);
                        star5View.setBackgroundResource(R.mipmap.null_xingxing);
                        break;
                    case 2:
                        star1View.setBackgroundResource(R.mipmap.xingxing);
                        star2View.setBackgroundResource(R.mipmap.xingxing);
                        star3View.setBackgroundResource(R.mipmap.null_xingxing);
                        star4View.setBackgroundResource(R.mipmap.null_xingxing);
                        star5View.setBackgroundResource(R.mipmap.null_xingxing);
                        break;
                    case 3:
                        star1View.setBackgroundResource(R.mipmap.xingxing);
                        star2View.setBackgroundResource(R.mipmap.xingxing);
                        star3View.setBackgroundResource(R.mipmap.xingxing);
                        star4View.setBackgroundResource(R.mipmap.null_xingxing);
                        star5View.setBackgroundResource(R.mipmap.null_xingxing);
                        break;
                    case 4:
                        star1View.setBackgroundResource(R.mipmap.xingxing);
                        star2View.setBackgroundResource(R.mipmap.xingxing);
                        star3View.setBackgroundResource(R.mipmap.xingxing);
                        star4View.setBackgroundResource(R.mipmap.xingxing);
                        star5View.setBackgroundResource(R.mipmap.null_xingxing);
                        break;
                    case 5:
                        star1View.setBackgroundResource(R.mipmap.xingxing);
                        star2View.setBackgroundResource(R.mipmap.xingxing);
                        star3View.setBackgroundResource(R.mipmap.xingxing);
                        star4View.setBackgroundResource(R.mipmap.xingxing);
                        star5View.setBackgroundResource(R.mipmap.xingxing);
                        break;
                }

            }
        });
        sureView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setCommentRequest();
            }
        });
    }

    /**
     * 设置评价请求
     */
    private void setCommentRequest(){
        Map<String,String> map = new HashMap<>();
        map.put("token", SPHelper.getString(this,"token"));
        // The text is sent as typed; an empty box sends an empty string.
        map.put("content",contentView.getText().toString());

        // Each checked name is appended with a trailing "#". For example, checking 服务热情 and 准时专业
        // builds "服务热情#准时专业#".
        String item = "";
        for(int i = 0;i < mTypeBeanList.size(); i++){
            if(mTypeBeanList.get(i).isChecked()){
                item = item + mTypeBeanList.get(i).getName()+"#";
            }
        }
        // Drops the final "#", so the example becomes "服务热情#准时专业". The isEmpty test sends "" when
        // nothing is checked, because substring(0, -1) would throw
        // StringIndexOutOfBoundsException.
        map.put("item",item.isEmpty() ? item : item.substring(0,item.length() -1));
        map.put("order_no",order_no);
        // Request id 46 is the only id that httpCallBack in this class acts on.
        post(46, "https://orders.example/Member/comment",map);
    }

    @Override
    public void httpCallBack(int requestId, int responseCode, String returnStr, String msg) {
        super.httpCallBack(requestId, responseCode, returnStr, msg);
        // No progress dialog is shown for this request, so unlike the cancel screens this callback
        // does not close one.
        if(requestId == 46){
            if(responseCode == 900){
                showToast("评价成功");
                finish();
            }else{
                showToast(returnStr);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }
}
