/*
 * Bottom-anchored dialog for choosing an insured-value option: none ("0"), 5 yuan ("5") or 10 yuan
 * ("10"). A check image marks the current choice. Tapping an option row moves the check and
 * updates valuntionType and its label, and confirm dismisses and sends both to the listener. A
 * separate link opens TextNomalWebViewActivity with the mark "support_value".
 */
package com.android.kk.user.view;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.android.kk.user.R;
import com.android.kk.user.activity.TextNomalWebViewActivity;

public class ChooseValuntionDialog extends Dialog {
    private Context mContext;
    /**
     * The option code and its display label start as no insurance. The row handlers keep the two
     * paired as one of three combinations: "0" with "不保价", "5" with the 5-yuan text, or "10" with
     * the 10-yuan text.
     */
    private String valuntionType = "0";
    private String valuntionTypeText = "不保价";

    private OnValuntionItemClickListener mOnValuntionItemClickListener;

    public ChooseValuntionDialog(Context context) {
        super(context,R.style.MyDialog);
        mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_valuntion);
        ImageView closeView = (ImageView) findViewById(R.id.close_view);
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        RelativeLayout noBaseView = (RelativeLayout) findViewById(R.id.no_base_view);
        RelativeLayout wuBaseView = (RelativeLayout) findViewById(R.id.wu_base_view);
        RelativeLayout shiBaseView = (RelativeLayout) findViewById(R.id.shi_base_view);
        final ImageView noView = (ImageView) findViewById(R.id.no_imageview);
        final ImageView wuView = (ImageView) findViewById(R.id.wu_imageview);
        final ImageView shiView = (ImageView) findViewById(R.id.shi_imageview);

        // Shows the check for the code held when the layout is built. Only "0", "5" and "10" pick
        // a case. Any other number leaves the images as the layout defines them, and non-numeric
        // text would make parseInt throw.
        switch (Integer.parseInt(valuntionType)) {
            case 0:
                noView.setVisibility(View.VISIBLE);
                wuView.setVisibility(View.GONE);
                shiView.setVisibility(View.GONE);
                break;
            case 5:
                noView.setVisibility(View.GONE);
                wuView.setVisibility(View.VISIBLE);
                shiView.setVisibility(View.GONE);
                valuntionType = "5";
                break;
            case 10:
                noView.setVisibility(View.GONE);
                wuView.setVisibility(View.GONE);
                shiView.setVisibility(View.VISIBLE);
                valuntionType = "10";
                break;
        }

        // Each row shows only its own check and sets the code and label together. The choice stays
        // in these fields even if the dialog is closed without confirming.
        noBaseView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                noView.setVisibility(View.VISIBLE);
                wuView.setVisibility(View.GONE);
                shiView.setVisibility(View.GONE);
                valuntionType = "0";
                valuntionTypeText = "不保价";
            }
        });
        wuBaseView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                noView.setVisibility(View.GONE);
                wuView.setVisibility(View.VISIBLE);
                shiView.setVisibility(View.GONE);
                valuntionType = "5";
                valuntionTypeText = "5元（最高可赔付500元）";
            }
        });
        shiBaseView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                noView.setVisibility(View.GONE);
                wuView.setVisibility(View.GONE);
                shiView.setVisibility(View.VISIBLE);
                valuntionType = "10";
                valuntionTypeText = "10元（最高可赔付1000元）";
            }
        });
        // Confirm dismisses first and then reports. For example, tapping the 10-yuan row and
        // confirming sends "10元（最高可赔付1000元）" and "10".
        findViewById(R.id.sure_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (mOnValuntionItemClickListener != null) {
                    mOnValuntionItemClickListener.onValuntionItemClick(valuntionTypeText, valuntionType);
                }
            }
        });
        // Opens the explanation page but leaves the dialog showing.
        findViewById(R.id.valuntion_service_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mContext.startActivity(new Intent(mContext, TextNomalWebViewActivity.class).putExtra("mark","support_value"));
            }
        });
    }

    /**
     * Window attributes are applied after super.show(), which builds the layout on the first show.
     * The dialog then sits at the bottom at full width and content height, with no decor padding.
     */
    @Override
    public void show() {
        super.show();
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.gravity = Gravity.BOTTOM;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().getDecorView().setPadding(0, 0, 0, 0);
        getWindow().setAttributes(params);
    }

    public void setOnValuntionItemClickListener(OnValuntionItemClickListener onValuntionItemClickListener) {
        this.mOnValuntionItemClickListener = onValuntionItemClickListener;
    }

    /**
     * Receives the label first and the code ("0", "5" or "10") second.
     */
    public interface OnValuntionItemClickListener {
        void onValuntionItemClick(String valuntionTypeText,String valuntionType);
    }
}
