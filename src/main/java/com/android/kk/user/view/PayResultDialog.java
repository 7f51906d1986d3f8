/*
 * Bottom-anchored payment dialog. onCreate inflates the layout and wires three option rows; each
 * row shows its own check image, stores a code in payType and notifies the listener with true.
 * setInfo fills in the amount and the item breakdown, shows or hides the yue row, and arms the pay
 * button, which reports the current payType with false. show() triggers onCreate the first time,
 * so setInfo only works after show(); the window is reset to full width at the bottom on every
 * show.
 */
package com.android.kk.user.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.kk.user.R;
import com.android.kk.user.bean.PriceDetailBean;
import com.android.kk.user.utils.UIUtils;
import com.garvalio.baseframe.utils.PackageManagerUtil;

public class PayResultDialog extends Dialog {

    private TextView dialogAmountPriceView;
    private TextView dialogPriceDetailView;
    /**
     * Code of the chosen option: "1" from the weixin row, "2" from the ali row, "3" from the yue
     * row; it starts as "2", so paying without touching a row uses the ali code.
     */
    private String payType = "2";
    private TextView goToPayView;
    private RelativeLayout yueBaseView;
    private OnPayResultItemClickListener mOnPayResultItemClickListener;
    private Context mContext;

    /**
     * Uses the MyDialog style; the context is kept for the installed-app check on the pay button.
     */
    public PayResultDialog(Context context) {
        super(context, R.style.MyDialog);
        mContext = context;
    }

    /**
     * 设置相关的信息
     *
     * @param mPriceDetailBean
     */
    public void setInfo(PriceDetailBean mPriceDetailBean, boolean isShow) {
        // Reads views assigned in onCreate, so this throws if called before the dialog has been
        // shown once.
        dialogAmountPriceView.setText(mPriceDetailBean.getAmount() + " 元 ");
        String priceDetail = "";
        // Each entry appends text, price and " 元 ，"; e.g. entries ("A", 5) and ("B", 3) build "A5
        // 元 ，B3 元 ，", which the substring below trims to "A5 元 ，B3 元 ".
        for (int i = 0; i < mPriceDetailBean.getInfo().size(); i++) {
            priceDetail = priceDetail + mPriceDetailBean.getInfo().get(i).getText() + mPriceDetailBean.getInfo().get(i).getPrice() + " 元 ，";
        }
        // 去掉末尾的分隔符
        dialogPriceDetailView.setText(priceDetail.isEmpty() ? priceDetail : priceDetail.substring(0, priceDetail.length() - 1));
        // Replaced on every setInfo call; the handler reads payType when clicked, so it uses
        // whichever row was picked last, not the one current at setInfo time.
        goToPayView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // WeChat pay needs the WeChat app installed; otherwise only a toast is shown.
                if (!"1".equals(payType) || PackageManagerUtil.isHave(mContext, "com.tencent.mm")) {
                    if (mOnPayResultItemClickListener != null) {
                        mOnPayResultItemClickListener.onPayResultItemClick(payType, false);
                    }
                } else {
                    UIUtils.showToast("请安装微信客户端");
                }
            }
        });

        // Only shows or hides the yue row; payType and the check images are left as they are.
        if (isShow) {
            yueBaseView.setVisibility(View.VISIBLE);
        } else {
            yueBaseView.setVisibility(View.GONE);
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_pay_result);

        ImageView closeView = (ImageView) findViewById(R.id.close_view);
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        //初始化各种控件
        yueBaseView = (RelativeLayout) findViewById(R.id.yue_base_view);
        RelativeLayout aliBaseView = (RelativeLayout) findViewById(R.id.ali_pay_base_view);
        RelativeLayout weixinBaseView = (RelativeLayout) findViewById(R.id.weixin_pay_base_view);

        goToPayView = (TextView) findViewById(R.id.go_to_pay_view);

        // Final so the row handlers can switch them; each row click makes exactly one of the three
        // visible, like a radio group.
        final ImageView yueView = (ImageView) findViewById(R.id.yue_imageview);
        final ImageView aliView = (ImageView) findViewById(R.id.ali_imageview);
        final ImageView weixinView = (ImageView) findViewById(R.id.weixin_imageview);

        dialogAmountPriceView = (TextView) findViewById(R.id.price_view);
        dialogPriceDetailView = (TextView) findViewById(R.id.price_detail_view);


        // A row choice passes true as the second argument, which sets it apart from the pay
        // button's false.
        yueBaseView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                yueView.setVisibility(View.VISIBLE);
                aliView.setVisibility(View.GONE);
                weixinView.setVisibility(View.GONE);
                payType = "3";
                if (mOnPayResultItemClickListener != null) {
                    mOnPayResultItemClickListener.onPayResultItemClick(payType, true);
                }
            }
        });

        aliBaseView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                yueView.setVisibility(View.GONE);
                aliView.setVisibility(View.VISIBLE);
                weixinView.setVisibility(View.GONE);
                payType = "2";
                if (mOnPayResultItemClickListener != null) {
                    mOnPayResultItemClickListener.onPayResultItemClick(payType, true);
                }
            }
        });

        weixinBaseView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                yueView.setVisibility(View.GONE);
                aliView.setVisibility(View.GONE);
                weixinView.setVisibility(View.VISIBLE);
                payType = "1";
                if (mOnPayResultItemClickListener != null) {
                    mOnPayResultItemClickListener.onPayResultItemClick(payType, true);
                }
            }
        });
    }

    @Override
    public void show() {
        super.show();
        // Applied after super.show() on each call: bottom gravity, full width, content height, and
        // zero decor padding so the panel reaches the screen edges.
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.gravity = Gravity.BOTTOM;
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        getWindow().getDecorView().setPadding(0, 0, 0, 0);
        getWindow().setAttributes(layoutParams);
    }


    public void setOnPayResultItemClickListener(OnPayResultItemClickListener mListener) {
        mOnPayResultItemClickListener = mListener;
    }

    public interface OnPayResultItemClickListener {
        void onPayResultItemClick(String payType, boolean isShow);
    }

}
