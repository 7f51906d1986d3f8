/*
 * Wraps an inflated menu-item layout in a RelativeLayout and gives the inflated view the requested
 * width with content height. setText writes straight to its inner text view, which exists from
 * construction onward.
 */
package com.android.kk.user.view;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.kk.user.R;

public class TextViewBarItem extends RelativeLayout {

    private TextView mTextView = null;

    public TextViewBarItem(Context context, int width) {
        super(context);
        View view = View.inflate(context, R.layout.left_menu_bar_item_view, null);
        mTextView = (TextView) view.findViewById(R.id.textview);
        LayoutParams params = new LayoutParams(width, LayoutParams.WRAP_CONTENT);
        view.setLayoutParams(params);
        addView(view);
    }

    public void setText(String text) {
        mTextView.setText(text);
    }

}
