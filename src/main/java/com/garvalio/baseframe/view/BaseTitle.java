/*
 * A title bar view that inflates a fixed layout into itself. It exposes setters for the
 * background, a centre title, and left and right text views that can carry text, icons and click
 * listeners. All three constructors run initView, which caches the child views once; every setter
 * then writes to those cached children. Setters taking a resource id ignore 0, and giving a side
 * view text or an icon also makes it visible.
 */
package com.garvalio.baseframe.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garvalio.baseframe.R;
import com.garvalio.baseframe.utils.ResUtil;

/**
 * 基础标题栏
 *
 */
public class BaseTitle extends RelativeLayout {
    /**
     * Root of the inflated layout and target of the background setters.
     */
    private RelativeLayout titleLayout;
    private Context mContext;
    private TextView tv_left, tv_title, tv_right;
    private View title_split_view;

    public BaseTitle(Context context) {
        super(context);
        initView(context);
    }

    public BaseTitle(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public BaseTitle(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    /**
     * 初始化布局
     */
    private void initView(Context context) {
        mContext = context;
        // Inflating with this as the root attaches the layout's views as children of this view, so
        // the lookups below find them inside it.
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.base_title, this);
        titleLayout = (RelativeLayout) view.findViewById(R.id.rl_title);
        tv_title = (TextView) view.findViewById(R.id.tv_title);
        tv_left = (TextView) view.findViewById(R.id.tv_left);
        tv_right = (TextView) view.findViewById(R.id.tv_right);
        title_split_view = view.findViewById(R.id.title_split_view);
    }

    public void hidenBottomView(){
        // GONE rather than INVISIBLE, so the divider no longer takes up space in the bar.
        title_split_view.setVisibility(View.GONE);
    }

    /**
     * 设置标题栏背景色
     *
     * @Title: setBgColor
     */
    public void setBgColor(int resid) {
        // resid is a color resource id, resolved through ResUtil before it is applied; 0 leaves
        // the background unchanged.
        if (titleLayout != null && resid != 0) {
            titleLayout.setBackgroundColor(ResUtil.getColor(mContext, resid));
        }
    }

    /**
     * 设置标题栏背景图片
     *
     * @Title: setBgImage
     */
    public void setBgImage(int resid) {
        // resid is a drawable resource used as the whole background; 0 is ignored.
        if (titleLayout != null && resid != 0) {
            titleLayout.setBackgroundResource(resid);
        }
    }

    /**
     * 标题
     *
     * @Title: setTitle
     */
    public void setTitle(String title) {
        if (tv_title != null) {
            tv_title.setText(title);
        }
    }

    /**
     * 标题
     *
     * @Title: setTitle
     */
    public void setTitle(int resid) {
        // resid is a string resource, and 0 keeps the current title; setTitle(String) has no such
        // guard.
        if (tv_title != null && resid != 0) {
            tv_title.setText(resid);
        }
    }

    /**
     * 标题栏文字颜色
     */
    public void setTitleColor(int resid) {
        if (tv_title != null && resid != 0) {
            tv_title.setTextColor(ResUtil.getColor(mContext, resid));
        }
    }

    /**
     * 标题栏两边的文字颜色
     *
     * @Title: setSildeTextColor
     */
    public void setSildeTextColor(int resid) {
        // One color resource is applied to both side views, each only if it exists.
        if (tv_left != null && resid != 0) {
            tv_left.setTextColor(ResUtil.getColor(mContext, resid));
        }
        if (tv_right != null && resid != 0) {
            tv_right.setTextColor(ResUtil.getColor(mContext, resid));
        }
    }

    /**
     * 标题对齐方式
     *
     * @Title: setTitleGravity
     */
    public void setTitleGravity(int gravity) {
        // Takes Gravity constants and positions the text within tv_title's own bounds.
        tv_title.setGravity(gravity);
    }

    /**
     * 设置左图标
     *
     * @Title: setLeftIcon
     */
    public void setLeftIcon(int resid) {
        if (tv_left != null) {
            // setCompoundDrawables does not set bounds itself, so the icon shows only if the
            // drawable from ResUtil already has bounds. Passing null for the other sides clears
            // any top, right or bottom drawable.
            tv_left.setCompoundDrawables(ResUtil.getDrawable(mContext, resid), null, null, null);
            tv_left.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 设置左边标题
     *
     * @Title: setLeftText
     */
    public void setLeftText(String text) {
        if (tv_left != null) {
            tv_left.setText(text);
            tv_left.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 设置左边标题
     *
     * @Title: setLeftText
     */
    public void setLeftText(int resid) {
        if (tv_left != null) {
            tv_left.setText(resid);
            tv_left.setVisibility(View.VISIBLE);
        }
    }
    public void setRightText(String text) {
        if (tv_right != null) {
            tv_right.setText(text);
            tv_right.setVisibility(View.VISIBLE);
        }
    }

    public void setRightText(int resid) {
        if (tv_right != null) {
            tv_right.setText(resid);
            tv_right.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 设置右图标
     *
     * @Title: setRightIcon
     */
    public void setRightIcon(int resid) {
        if (tv_right != null) {
            // Same bounds rule as the left icon, with the icon placed after the text and the other
            // sides cleared.
            tv_right.setCompoundDrawables(null, null, ResUtil.getDrawable(mContext, resid), null);
            tv_right.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 标题栏左边点击事件
     *
     * @Title: setLeftOnClickListener
     */
    public void setLeftOnClickListener(OnClickListener listener) {
        if (tv_left != null) {
            tv_left.setOnClickListener(listener);
        }
    }

    public void setRightOnClickListener(OnClickListener listener) {
        if (tv_right != null) {
            tv_right.setOnClickListener(listener);
        }
    }

    /**
     * 标题栏标题点击事件
     *
     * @Title: setTitleOnClickListener
     */
    public void setTitleOnClickListener(OnClickListener listener) {
        if (tv_title != null) {
            tv_title.setOnClickListener(listener);
        }
    }

    /**
     * 获取标题栏标题控件,供扩展使用
     *
     * @Title: getTitle
     */
    public TextView getTitle() {
        // Returns the cached view so callers can apply settings the setters do not cover.
        return tv_title;
    }

    /**
     * 标题栏标题控件与drawable
     *
     * @Title: setTitleDrwable
     */
    public void setTitleDrwable(Drawable left, Drawable top, Drawable right, Drawable bottom) {
        if (tv_title != null) {
            // Drawables need bounds set beforehand, as with the icons.
            tv_title.setCompoundDrawables(left, top, right, bottom);
        }
    }
}
