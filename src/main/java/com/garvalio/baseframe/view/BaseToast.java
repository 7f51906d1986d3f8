/*
 * Shows a toast built from a custom layout holding an image and a text. The constructor inflates
 * the layout once and creates one Toast; each show call sets the text and duration, attaches the
 * current view and shows it. Styling setters change the cached views or the toast ahead of a later
 * show. cancel drops the toast, so show calls must come before it.
 */
package com.garvalio.baseframe.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.garvalio.baseframe.R;

public class BaseToast {
	private Context context;
	
	private View view;
	private Toast toast;
	
	private ImageView toastImage;
	private TextView toastText;

	public BaseToast(Context ctx) {
		context = ctx;
		view = LayoutInflater.from(context).inflate(R.layout.base_toast, null);
		toastImage = (ImageView) view.findViewById(R.id.toast_view_img);
		toastText = (TextView) view.findViewById(R.id.toast_view_text);

		toast = new Toast(context);
	}

	/**
	 * 弹出消息
	 * 
	 * @param res
	 *            ：字符串资源id
	 * 
	 */
	public void showShortToast(int res) {
		// Resolves the string resource with the stored context, then shows it for the short
		// duration.
		showShortToast(context.getResources().getString(res));
	}

	/**
	 * 弹出消息
	 */
	public void showShortToast(String message) {
		toastText.setText(message);
		toast.setDuration(Toast.LENGTH_SHORT);
		toast.setView(view);
		toast.show();
	}
	/**
	 * 弹出消息
	 */
	public void showLongToast(String message) {
		toastText.setText(message);
		toast.setDuration(Toast.LENGTH_LONG);
		toast.setView(view);
		toast.show();
	}

	/**
	 * 设置view
	 */
	public void setView(int id){
		// Replaces only the view attached on the next show; toastImage and toastText still point
		// into the layout inflated by the constructor.
		view = LayoutInflater.from(context).inflate(id, null);
	}

	/**
	 * 背景颜色
	 */
	public void setBgColor(int color) {
		// color is applied directly as a color value, not resolved as a resource.
		view.setBackgroundColor(color);
	}

	/**
	 * 背景background
	 */
	public void setBgDrawable(int id) {
		toastText.setBackgroundResource(id);
	}

	/**
	 * 设置图片
	 */
	public void setImageResource(int id) {
		toastImage.setImageResource(id);
		// Also makes the image visible, so it appears alongside the text from then on.
		toastImage.setVisibility(View.VISIBLE);
	}

	/**
	 * 设置文字颜色
	 */
	public void setTextColor(int color) {
		toastText.setTextColor(color);
	}

	/**
	 * 设置文字大小
	 */
	public void setTextSize(float size) {
		toastText.setTextSize(size);
	}

	/**
	 * Toast显示的位置
	 */
	public void setGravity(int gravity) {
		// Places the toast at the gravity position with no offset.
		toast.setGravity(gravity, 0, 0);
	}
	/**
	 * Toast显示的位置
	 */
	public void setGravity(int gravity,int xOffset, int yOffset) {
		toast.setGravity(gravity, xOffset, yOffset);
	}
	/**
	 * 取消显示
	 */
	public void cancel(){
		if (toast != null) {
			toast.cancel();
			toast=null;
		}
	}
}
