package com.android.kk.user.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.android.kk.user.R;

/**
 * Bottom-anchored choice of where a new avatar comes from: "拍照" reports true, "从相册选择"
 * reports false, "取消" only closes. The dialog closes itself on every choice.
 */
public class UpdateHeadDialog extends Dialog {

    private OnUpdateHeadItemClickListener mOnUpdateHeadItemClickListener;

    public UpdateHeadDialog(Context context) {
        super(context, R.style.MyDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_update_head);

        findViewById(R.id.take_photo_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                choose(true);
            }
        });
        findViewById(R.id.album_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                choose(false);
            }
        });
        findViewById(R.id.cancel_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }

    private void choose(boolean isTake) {
        dismiss();
        if (mOnUpdateHeadItemClickListener != null) {
            mOnUpdateHeadItemClickListener.onUpdateHeadItemClick(isTake);
        }
    }

    @Override
    public void show() {
        // Window attributes are applied after super.show(), once the window exists.
        super.show();
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.gravity = Gravity.BOTTOM;
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        getWindow().getDecorView().setPadding(0, 0, 0, 0);
        getWindow().setAttributes(layoutParams);
    }

    public void setOnUpdateHeadItemClickListener(OnUpdateHeadItemClickListener mListener) {
        mOnUpdateHeadItemClickListener = mListener;
    }

    public interface OnUpdateHeadItemClickListener {
        /**
         * @param isTake true to take a photo, false to pick one from the album
         */
        void onUpdateHeadItemClick(boolean isTake);
    }
}
