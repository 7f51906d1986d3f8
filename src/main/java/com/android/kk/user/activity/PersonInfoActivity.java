/*
 * Shows the user's avatar and nickname from values cached with SPHelper and lets the user change
 * either one. setInfo rereads the cache on every onResume, so edits made in UpdateNickNameActivity
 * show on return. Tapping the avatar row opens UpdateHeadDialog, after a camera and storage
 * permission check on API 23 and up. The dialog's choice opens PictureSelector's camera or gallery
 * under request code 188. onActivityResult takes the first picked image, and uploadImg posts it
 * with the stored token. The returned image URL is saved under the same cache key and shown.
 * httpCallBack writes the profile fields of request 6 into that same cache.
 */
package com.android.kk.user.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.kk.user.R;
import com.android.kk.user.base.BaseActivity;
import com.android.kk.user.bean.LoginBean;
import com.android.kk.user.utils.GlideUtils;
import com.android.kk.user.utils.jsckson.JsonUtil;
import com.android.kk.user.view.UpdateHeadDialog;
import com.fasterxml.jackson.core.type.TypeReference;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.tools.PictureFileUtils;
import com.garvalio.baseframe.okhttp3.HttpManager;
import com.garvalio.baseframe.utils.JSONTools;
import com.garvalio.baseframe.utils.SPHelper;
import com.garvalio.baseframe.view.CircleImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

public class PersonInfoActivity extends BaseActivity implements UpdateHeadDialog.OnUpdateHeadItemClickListener {
    /**
     * ButterKnife fills these views in initView, so they stay null until bind runs after
     * setContentView.
     */
    @BindView(R.id.head_view)
    CircleImageView headView;
    @BindView(R.id.nickname_view)
    TextView nicknameView;
    @BindView(R.id.update_head_view)
    RelativeLayout updateHeadView;
    @BindView(R.id.update_nick_name_view)
    RelativeLayout updateNickNameView;
    private UpdateHeadDialog mUpdateHeadDialog;

    /**
     * initData fills this list with the three permissions that onViewClicked checks, and the whole
     * list is requested when any one of them is missing.
     */
    private final List<String> permissionsList = new ArrayList<>();

    @Override
    protected void initView() {
        // The layout must be set before bind, because bind looks up every annotated view inside
        // it.
        setContentView(R.layout.activity_personinfo);
        ButterKnife.bind(this);
    }

    @Override
    protected void initData() {
        mBaseTitle.setLeftIcon(R.mipmap.black_back);
        mBaseTitle.setTitle("个人信息");
        mBaseTitle.setTitleColor(R.color.black_normal);
        mBaseTitle.setBgColor(R.color.white);
        permissionsList.add(Manifest.permission.CAMERA);
        permissionsList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        permissionsList.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        // One dialog instance is reused for every tap, and because this activity is its listener
        // the user's choice comes back through onUpdateHeadItemClick.
        mUpdateHeadDialog = new UpdateHeadDialog(this);
        mUpdateHeadDialog.setOnUpdateHeadItemClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshing here rather than once in initData picks up values that other screens or
        // callbacks wrote to the cache while this one was hidden.
        setInfo();
    }

    private void setInfo() {
        // The cache keys must match exactly the keys written in httpCallBack and uploadImg, or the
        // view shows a stale or empty value.
        GlideUtils.loadHeadImage(this, SPHelper.getString(PersonInfoActivity.this, "head_iamge"),
                headView);
        nicknameView.setText(SPHelper.getString(PersonInfoActivity.this, "nick_name"));

    }

    @Override
    protected void initEvent() {

    }

    @Override
    public void httpCallBack(int requestId, int responseCode, String returnStr, String msg) {
        super.httpCallBack(requestId, responseCode, returnStr, msg);
        // The progress dialog is dismissed for every request id, before the id is checked.
        cancelProgressDialog();
        // Only request 6 is handled. Response code 900 is the success branch, and any other code
        // shows returnStr as a toast.
        if (requestId == 6) {
            if (responseCode == 900) {
                LoginBean mBean = JsonUtil.fromJson(returnStr, new TypeReference<LoginBean>() {
                });
                // If the response does not parse, the cached profile is left unchanged.
                if (mBean == null) {
                    return;
                }
                // These writes do not refresh the views; the new values appear the next time
                // setInfo runs in onResume.
                SPHelper.setString(this, "id", mBean.getId());
                SPHelper.setString(this, "nick_name", mBean.getNickname());
                SPHelper.setString(this, "label", mBean.getLabel());
                SPHelper.setString(this, "phone", mBean.getMobile());
                SPHelper.setString(this, "head_iamge", mBean.getAvatar_url());
                SPHelper.setString(this, "balance", mBean.getBalance());
                SPHelper.setString(this, "points", mBean.getPoints());
            } else {
                showToast(returnStr);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @OnClick({R.id.update_head_view, R.id.update_nick_name_view})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.update_head_view:
                // Below API 23, permissions are granted at install time, so the dialog opens
                // directly.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                    mUpdateHeadDialog.show();
                } else {
                    // All three permissions must be granted. If any one is missing, this tap
                    // requests all three under code 1001 and the dialog is not shown.
                    if (ContextCompat.checkSelfPermission(getApplicationContext(),
                            Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED &&
                            ContextCompat.checkSelfPermission(getApplicationContext(),
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED &&
                            ContextCompat.checkSelfPermission(getApplicationContext(),
                                    Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                        mUpdateHeadDialog.show();
                    } else {
                        requestPermissions(permissionsList.toArray(new String[permissionsList.size()]), 1001);
                    }
                }
                break;
            case R.id.update_nick_name_view:
                // The nickname is edited in another activity, and onResume shows the new value
                // when the user comes back.
                startActivity(new Intent(this, UpdateNickNameActivity.class));
                break;
        }
    }


    @Override
    public void onUpdateHeadItemClick(boolean isTake) {
        // Both branches use request code 188 and single selection with compression, so
        // onActivityResult handles a camera shot and a gallery pick the same way.
        if (isTake) {
            PictureSelector.create(PersonInfoActivity.this)
                    .openCamera(PictureMimeType.ofImage())
                    .compress(true)
                    .selectionMode(PictureConfig.SINGLE)
                    .forResult(188);
        } else {
            PictureSelector.create(PersonInfoActivity.this)
                    .openGallery(PictureMimeType.ofImage())
                    .maxSelectNum(1)
                    .minSelectNum(1)
                    .imageSpanCount(4)
                    .compress(true)
                    .selectionMode(PictureConfig.SINGLE)
                    .forResult(188);
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker does not return RESULT_OK, so nothing is uploaded.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 188:
                    // 图片选择结果回调
                    List<LocalMedia> images = PictureSelector.obtainMultipleResult(data);
                    // When compression produced a file, its path is uploaded; otherwise the
                    // original image path is used.
                    boolean compressed = images.get(0).isCompressed();
                    if (compressed) {
                        uploadImg(images.get(0).getCompressPath());
                    } else {
                        uploadImg(images.get(0).getPath());
                    }
                    break;
            }
        }
    }

    private void uploadImg(String path) {
        // The dialog shown here is dismissed in both onSuccess and onFailure.
        showProgressDialog("");
        File file = new File(path);
        try {
            AsyncHttpClient httpClient = new AsyncHttpClient();
            RequestParams params = new RequestParams();
            // The token comes from the same cache. The file part is added only when the path
            // exists; otherwise the post carries the token alone.
            params.put("token", SPHelper.getString(this, "token"));
            if (file.exists()) {
                params.put("file", file);
            }
            // AsyncHttpClient delivers its callbacks on the thread that created the handler, here
            // the main thread, which is what lets onSuccess touch headView.
            httpClient.post(HttpManager.resolveUrl("https://api.example/Member/editAvatar"), params, new AsyncHttpResponseHandler() {

                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    cancelProgressDialog();
                    // The body is decoded with the platform default charset. An empty body skips
                    // the avatar update but still clears the cache below.
                    String result = new String(responseBody);
                    if (!"".equals(result)) {
                        // The response's "data" field is taken as the new avatar URL. It is cached
                        // first and then read back, so the view and the cache agree.
                        String imgurl = JSONTools.getString(JSONTools.parseJSON(result), "data");
                        SPHelper.setString(PersonInfoActivity.this, "head_iamge", imgurl);
                        GlideUtils.loadHeadImage(PersonInfoActivity.this, SPHelper.getString(PersonInfoActivity.this, "head_iamge"),
                                headView);

                    }
                    // After a successful post, PictureSelector's cache directory is cleared, which
                    // removes the compressed copies. The failure path leaves them in place.
                    PictureFileUtils.deleteCacheDirFile(PersonInfoActivity.this);

                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable throwable) {
                    cancelProgressDialog();
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
