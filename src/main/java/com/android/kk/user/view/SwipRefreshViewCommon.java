/*
 * SwipeRefreshLayout whose two-argument constructor, used when inflated from XML, sets a black
 * progress colour; the one-argument constructor skips it.
 */
package com.android.kk.user.view;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;

public class SwipRefreshViewCommon extends SwipeRefreshLayout {
    public SwipRefreshViewCommon(Context context) {
        super(context, null);
    }

    public SwipRefreshViewCommon(Context context, AttributeSet attrs) {
        super(context, attrs);
        setColorSchemeResources(android.R.color.black);
    }
}
