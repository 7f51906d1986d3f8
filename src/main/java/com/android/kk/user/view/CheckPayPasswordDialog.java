/*
 * A watcher on the hidden number field drives the dialog: each text change repaints the dots, and
 * a length of exactly six calls submit. submit reads the text, dismisses the dialog, then calls
 * the listener. onStart clears the field on every opening, which fires the watcher again and
 * blanks the boxes. show() resizes the window only after it exists.
 */
package com.android.kk.user.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.kk.user.R;
import com.android.kk.user.utils.UIUtils;

/**
 * Bottom-anchored dialog that asks for the six-digit pay password. The digits are typed into one
 * number field and shown as dots in six boxes; the sixth digit (or the sure button once six are
 * typed) closes the dialog and hands the password to the listener. Every opening starts empty.
 */
public class CheckPayPasswordDialog extends Dialog {

    /**
     * BOX_IDS must hold PASSWORD_LENGTH entries, because onCreate and showDots index both arrays
     * with the same i.
     */
    private static final int PASSWORD_LENGTH = 6;
    private static final int[] BOX_IDS = {R.id.box_view1, R.id.box_view2, R.id.box_view3,
            R.id.box_view4, R.id.box_view5, R.id.box_view6};

    private EditText mPasswordEditView;
    /**
     * Filled in onCreate in BOX_IDS order, so box i shows digit i + 1.
     */
    private TextView[] mBoxViews = new TextView[PASSWORD_LENGTH];
    private OnCheckPayPasswordItemClickListener mOnCheckPayPasswordItemClickListener;

    public CheckPayPasswordDialog(Context context) {
        super(context, R.style.MyDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_check_pay_password);

        ImageView closeView = (ImageView) findViewById(R.id.close_view);
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        // The boxes must be found before the watcher is attached, because the setText in onStart
        // triggers afterTextChanged, and showDots touches every box.
        for (int i = 0; i < PASSWORD_LENGTH; i++) {
            mBoxViews[i] = (TextView) findViewById(BOX_IDS[i]);
        }
        mPasswordEditView = (EditText) findViewById(R.id.password_edit_view);
        mPasswordEditView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Example: a length of 3 puts dots in boxes 1 to 3 and clears boxes 4 to 6, so
                // deleting a digit also blanks its box.
                showDots(s.length());
                // 输满六位直接校验
                if (s.length() == PASSWORD_LENGTH) {
                    submit();
                }
            }
        });

        findViewById(R.id.sure_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only an exact length of six passes; a longer text, such as seven pasted
                // characters, fills all six boxes but only shows the toast.
                if (mPasswordEditView.getText().length() == PASSWORD_LENGTH) {
                    submit();
                } else {
                    UIUtils.showToast("请输入6位支付密码");
                }
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // A new opening (for example after a wrong password) starts with an empty field
        mPasswordEditView.setText("");
        mPasswordEditView.requestFocus();
    }

    @Override
    public void show() {
        super.show();
        // Window attributes are applied after super.show(), once the window exists; the keyboard
        // comes up with the dialog.
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.gravity = Gravity.BOTTOM;
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        getWindow().getDecorView().setPadding(0, 0, 0, 0);
        getWindow().setAttributes(layoutParams);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
    }

    private void showDots(int length) {
        for (int i = 0; i < PASSWORD_LENGTH; i++) {
            mBoxViews[i].setText(i < length ? "●" : "");
        }
    }

    private void submit() {
        // The text is read before dismiss, so the listener gets the typed digits; the field is
        // cleared only by the next onStart.
        String password = mPasswordEditView.getText().toString();
        // Dismissing before the callback lets a listener show this dialog again, and that new
        // opening goes through onStart with an empty field.
        dismiss();
        if (mOnCheckPayPasswordItemClickListener != null) {
            mOnCheckPayPasswordItemClickListener.onCheckPayPasswordItemClick(password);
        }
    }

    public void setOnCheckPayPasswordItemClickListener(OnCheckPayPasswordItemClickListener mListener) {
        mOnCheckPayPasswordItemClickListener = mListener;
    }

    public interface OnCheckPayPasswordItemClickListener {
        void onCheckPayPasswordItemClick(String password);
    }
}
