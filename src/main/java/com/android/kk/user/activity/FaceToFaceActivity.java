/*
 * Shows the user's invite QR code. initData builds a share link from the stored user id,
 * MyAsyncTask encodes it off the main thread and stores the bitmap in qrCodeBitmap, and the keep
 * button saves that bitmap as a local image.
 */
package com.android.kk.user.activity;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.kk.user.R;
import com.android.kk.user.base.BaseActivity;
import com.android.kk.user.utils.AppUtils;
import com.android.kk.user.utils.EncodingHandler;
import com.google.zxing.WriterException;
import com.garvalio.baseframe.utils.SPHelper;

/**
 * 面对面邀请二维码页面
 */
public class FaceToFaceActivity extends BaseActivity {
    @BindView(R.id.qr_code_view)
    ImageView qrCodeView;
    @BindView(R.id.keep_view)
    RelativeLayout keepView;
    /**
     * Null until the task finishes, and stays null if encoding fails; the keep button does nothing
     * while it is null.
     */
    private Bitmap qrCodeBitmap;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_face_to_face);
        ButterKnife.bind(this);
    }

    @Override
    protected void initData() {
        mBaseTitle.setTitle("我的邀请码");
        mBaseTitle.setLeftIcon(R.mipmap.white_back);
        mBaseTitle.setBgColor(R.color.transparent);
        mBaseTitle.setTitleColor(R.color.white);
        // 分享的链接
        String shareUrl = "http://web.errand.example/share.html?recommend_id=" + SPHelper.getString(this, "id") + "&recommend_role=member&recommended_role=member";
        new MyAsyncTask().execute(shareUrl);
    }

    @Override
    protected void initEvent() {
        keepView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (qrCodeBitmap != null) {
                    // An empty or null path from keepImageToLocal is reported as a failed save.
                    String path = AppUtils.keepImageToLocal(getApplicationContext(), "share.jpg", qrCodeBitmap);
                    if (!TextUtils.isEmpty(path)) {
                        showToast("保存成功");
                    } else {
                        showToast("保存失败");
                    }
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    class MyAsyncTask extends AsyncTask<String, Void, Bitmap> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Bitmap doInBackground(String... params) {
            String url = params[0];
            Bitmap qrCode = null;
            try {
                // Encoding runs in doInBackground, so building the bitmap at size 800 does not
                // block the main thread.
                qrCode = EncodingHandler.createQRCode(FaceToFaceActivity.this, url, 800);
            } catch (WriterException e) {
                // On a WriterException the task returns null, so onPostExecute clears the image
                // and saving stays inactive.
                e.printStackTrace();
            }
            return qrCode;
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            super.onPostExecute(bitmap);
            // Runs on the main thread, so both the field and the ImageView are updated there.
            qrCodeBitmap = bitmap;
            qrCodeView.setImageBitmap(bitmap);
        }
    }
}
