/*
 * Vertical menu of TextViewBarItem rows built by setInit, with a single selection tracked by list
 * position. A tap looks up the row's position and passes it to setCurrentMenuItem, which selects
 * that row, clears the others and notifies the listener. setInit must run before any selection,
 * since mItemList is null until then.
 */
package com.android.kk.user.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import java.util.LinkedList;

public class TypeMenuBar extends RelativeLayout implements View.OnClickListener {

	private LinkedList<TextViewBarItem> mItemList = null;
	/**
	 * -1 means nothing is selected, so choosing 0 the first time still notifies.
	 */
	private int mCurrentMenuIndex = -1;
	private Listener mListener = null;

	public TypeMenuBar(Context context) {
		super(context);
	}

	public TypeMenuBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public TypeMenuBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setInit(Context context, String[] texts) {
		LinearLayout mLinearLayout = new LinearLayout(context);
		mLinearLayout.setOrientation(LinearLayout.VERTICAL);
		addView(mLinearLayout);
		mItemList = new LinkedList<TextViewBarItem>();
		for (int i = 0; i < texts.length; i++) {
			TextViewBarItem item = new TextViewBarItem(context, LayoutParams.WRAP_CONTENT);
			item.setText(texts[i]);
			item.setOnClickListener(this);
			mLinearLayout.addView(item);
			mItemList.add(item);
		}
	}

	public int getCurrentMenuIndex() {
		return mCurrentMenuIndex;
	}

	public void setCurrentMenuItem(int index) {
		// Re-selecting the current index returns without a callback. With three items and current
		// 1, index 2 selects only the third row and reports 2; index 5 clears every row and still
		// reports 5.
		if (index == mCurrentMenuIndex) {
			return;
		}
		mCurrentMenuIndex = index;
		for (int i = 0; i < mItemList.size(); i++) {
			TextViewBarItem item = mItemList.get(i);
			if (i == mCurrentMenuIndex) {
				item.setSelected(true);
			} else {
				item.setSelected(false);
			}
		}
		if (mListener != null) {
			mListener.onTypeItemClicked(mCurrentMenuIndex);
		}
	}

	@Override
	public void onClick(View clickedView) {
		int index = mItemList.indexOf(clickedView);
		if (index == mCurrentMenuIndex) {
			return;
		}
		setCurrentMenuItem(index);
	}

	public void setListener(Listener l) {
		mListener = l;
	}

	public static interface Listener {
		public void onTypeItemClicked(int index);
	}

}
