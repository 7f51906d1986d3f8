/*
 * Settings screen that shows the stored nickname, avatar and cache size and opens the password,
 * pay-password and phone screens. Clearing the cache and logging out both go through one confirm
 * dialog that is told which action to run by a type code. The version row asks a server for the
 * newest version, turns the JSON into an UpdateAppBean in parseJson, and shows an update dialog
 * whose confirm button starts the download with a horizontal progress dialog.
 */
package com.android.kk.user.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.kk.user.MyApplication;
import com.android.kk.user.R;
import com.android.kk.user.base.BaseActivity;
import com.android.kk.user.bean.UpdateBean;
import com.android.kk.user.utils.AppUtils;
import com.android.kk.user.utils.AtyUtils;
import com.android.kk.user.utils.DataCleanManager;
import com.android.kk.user.utils.GlideUtils;
import com.android.kk.user.utils.HProgressDialogUtils;
import com.android.kk.user.utils.UpdateAppHttpUtil;
import com.android.kk.user.utils.jsckson.JsonUtil;
import com.fasterxml.jackson.core.type.TypeReference;
import com.garvalio.baseframe.utils.JSONTools;
import com.garvalio.baseframe.utils.SPHelper;
import com.garvalio.baseframe.view.CircleImageView;
import com.vector.update_app.UpdateAppBean;
import com.vector.update_app.UpdateAppManager;
import com.vector.update_app.UpdateCallback;
import com.vector.update_app.service.DownloadService;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class SettingActivity extends BaseActivity {

    @BindView(R.id.nickname_view)
    TextView nicknameView;
    @BindView(R.id.cache_view)
    TextView cacheView;
    @BindView(R.id.head_view)
    CircleImageView headView;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_setting);
        ButterKnife.bind(this);
    }

    @Override
    protected void initData() {
        mBaseTitle.setLeftIcon(R.mipmap.black_back);
        mBaseTitle.setTitle("设置");
        mBaseTitle.setTitleColor(R.color.black_normal);
        mBaseTitle.setBgColor(R.color.white);
        // Reads SharedPreferences entries under the keys "nick_name" and "head_iamge", spelled as
        // they stand.
        nicknameView.setText(SPHelper.getString(this, "nick_name"));
        GlideUtils.loadCircleImage(this, SPHelper.getString(this, "head_iamge"), headView);
        try {
            // If measuring the cache throws, the exception is ignored and the label keeps its
            // layout text.
            cacheView.setText(DataCleanManager.getTotalCacheSize(getApplicationContext()));
        } catch (Exception e) {

        }

    }

    @Override
    protected void initEvent() {

    }

    /**
     * One handler serves all seven rows and branches on the clicked view's ID.
     */
    @OnClick({R.id.clear_cache_view, R.id.customer_servie_center_view, R.id.logout_view, R.id.update_login_password_view, R.id.update_pay_password_view, R.id.update_phone_view, R.id.update_verson_view})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.clear_cache_view:
                // Type 1 clears the cache; any other type, here 2, logs out.
                confirmDialog(1, "确定清除本地缓存？");
                break;
            case R.id.customer_servie_center_view:
                AtyUtils.callPhone(this, getString(R.string.phone));
                break;
            case R.id.logout_view:
                confirmDialog(2, "确定退出登录？");
                break;
            case R.id.update_login_password_view:
                startActivity(new Intent(this, UpdatePasswordActivity.class));
                break;
            case R.id.update_pay_password_view:
                startActivity(new Intent(this, UpdatePayPasswordActivity.class));
                break;
            case R.id.update_phone_view:
                startActivity(new Intent(this, UpdatePhoneActivity.class));
                break;
            case R.id.update_verson_view:
                diyUpdate();
                break;
        }
    }

    /**
     * 清除缓存(type为1)或退出登录的确认dialog
     */
    private void confirmDialog(int type, String title) {
        LayoutInflater inflater = getLayoutInflater();
        // The dialog uses a custom layout, so its title, cancel and confirm views are looked up in
        // popupView, not in the activity.
        final View popupView = inflater.inflate(R.layout.layout_logout, null);

        AlertDialog.Builder builder = new AlertDialog.Builder(SettingActivity.this, R.style.dialog_style);
        final AlertDialog dialog = builder.setView(popupView).create();
        TextView mTitleTextView = (TextView) popupView.findViewById(R.id.title_view);
        TextView mCancelTextView = (TextView) popupView.findViewById(R.id.cancle_view);
        TextView mSureTextView = (TextView) popupView.findViewById(R.id.sure_view);
        mTitleTextView.setText(title);

        mCancelTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        mSureTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // type is read inside the listener, so it must stay effectively final.
                if (type == 1) {
                    DataCleanManager.clearAllCache(getApplicationContext());
                    // Sets the label directly to "0K" instead of measuring the cache again.
                    cacheView.setText("0K");
                } else {
                    MyApplication.getInstance().backToLogin();
                }
            }
        });
        dialog.show();
    }

    @Override
    public void httpCallBack(int requestId, int responseCode, String returnStr, String msg) {
        super.httpCallBack(requestId, responseCode, returnStr, msg);
        // Every response closes the progress dialog first; request 9 only shows a toast when the
        // code is not 900.
        cancelProgressDialog();
        switch (requestId) {
            case 9:
                if (responseCode != 900) {
                    showToast(returnStr);
                }
                break;
        }
    }

    private void diyUpdate() {
        // The downloaded APK goes to the root of external storage.
        String path = Environment.getExternalStorageDirectory().getAbsolutePath();

        String url = "https://api.example/member/promoter";

        Map<String, String> params = new HashMap<>();

        // A GET with no parameters; checkNewApp calls onBefore, then parseJson on the response,
        // then hasNewApp or noNewApp, then onAfter.
        new UpdateAppManager
                .Builder()
                //当前Activity
                .setActivity(this)
                //实现httpManager接口的对象
                .setHttpManager(new UpdateAppHttpUtil())
                //更新地址
                .setUpdateUrl(url)
                .setPost(false)
                .setParams(params)
                .setTargetPath(path)
                .build()
                //检测是否有新版本
                .checkNewApp(new UpdateCallback() {
                    /**
                     * 解析json,自定义协议
                     *
                     * @param json 服务器返回的json
                     * @return UpdateAppBean
                     */
                    @Override
                    protected UpdateAppBean parseJson(String json) {
                        UpdateAppBean updateAppBean = new UpdateAppBean();

                        JSONObject obj = JSONTools.parseJSON(json);
                        int code = JSONTools.getInt(obj, "code");
                        String msg = JSONTools.getString(obj, "msg");
                        String data = JSONTools.getString(obj, "data");
                        // Only code 1 counts as success here, unlike the 900 used in httpCallBack.
                        if (code == 1) {
                            UpdateBean mUpdateBean = JsonUtil.fromJson(data, new TypeReference<UpdateBean>() {
                            });

                            // The versions are compared as strings, so any difference counts as an
                            // update: installed "1.0.2" against server "1.0.3" gives "Yes", and
                            // equal strings give "No" with a toast. Every update found is marked
                            // forced.
                            if (!AppUtils.getAppVersionName().equals(mUpdateBean.getPromoter_no())) {
                                updateAppBean
                                        .setUpdate("Yes")
                                        //显示更新的版本
                                        .setNewVersion(mUpdateBean.getPromoter_no())
                                        //下载地址
                                        .setApkFileUrl(mUpdateBean.getDown_url())
                                        //强制更新
                                        .setConstraint(true);
                            } else {
                                updateAppBean.setUpdate("No");
                                showToast("当前版本已经是最新版本");
                            }
                        } else {
                            showToast(msg);
                            updateAppBean.setUpdate("No");
                        }
                        return updateAppBean;
                    }

                    /** 有新版本 */
                    @Override
                    public void hasNewApp(UpdateAppBean updateApp, UpdateAppManager updateAppManager) {
                        showDiyDialog(updateApp, updateAppManager);
                    }

                    /**
                     * 网络请求之前
                     */
                    @Override
                    public void onBefore() {
                        // Paired with onAfter and noNewApp, which both close this dialog.
                        showProgressDialog("加载中");
                    }

                    /**
                     * 网路请求之后
                     */
                    @Override
                    public void onAfter() {
                        cancelProgressDialog();
                    }

                    /** 没有新版本 */
                    @Override
                    public void noNewApp(String error) {
                        cancelProgressDialog();
                    }
                });
    }

    //自定义的提示
    private void showDiyDialog(final UpdateAppBean updateApp, final UpdateAppManager updateAppManager) {

        // Returns with nothing shown if the library passes a null bean or manager.
        if (updateApp == null || updateAppManager == null) {
            return;
        }
        if ("no".equals(updateApp)) {
            showToast("当前版本已经是最新版本");
            return;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.dialog_style);
        View v = LayoutInflater.from(this).inflate(R.layout.layout_update_version, null);
        TextView titleView = (TextView) v.findViewById(R.id.title_view);
        TextView cancelView = (TextView) v.findViewById(R.id.cancel_view);
        View splitView = v.findViewById(R.id.split_view);
        titleView.setText("是否要升级到最新版本" + updateApp.getNewVersion() + "？");
        // The dialog is shown before its content is set, because the content goes in through
        // getWindow().setContentView, after show.
        final Dialog dialog = builder.create();
        dialog.show();
        // A forced update hides cancel and its divider, so confirm is the only way out.
        if (updateApp.isConstraint()) {
            cancelView.setVisibility(View.GONE);
            splitView.setVisibility(View.GONE);
        }
        dialog.getWindow().setContentView(v);

        TextView mSureTextView = (TextView) v.findViewById(R.id.sure_view);
        mSureTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                updateAppManager.download(new DownloadService.DownloadCallback() {
                    @Override
                    public void onStart() {
                        HProgressDialogUtils.showHorizontalProgressDialog(SettingActivity.this, "下载进度", false);
                    }

                    @Override
                    public void onProgress(float progress, long total) {
                        // progress is a fraction scaled to a whole percent: 0.456 becomes 46.
                        HProgressDialogUtils.setProgress(Math.round(progress * 100));
                    }

                    @Override
                    public void setMax(long total) {

                    }

                    @Override
                    public boolean onFinish(File file) {
                        HProgressDialogUtils.cancel();
                        return true;
                    }

                    @Override
                    public void onError(String msg) {
                        // Shows the library's error message and closes the progress dialog so the
                        // screen can be used again.
                        Toast.makeText(SettingActivity.this, msg, Toast.LENGTH_SHORT).show();
                        HProgressDialogUtils.cancel();
                    }

                    @Override
                    public boolean onInstallAppAndAppOnForeground(File file) {
                        // Returns false from the library's install-in-foreground hook.
                        return false;
                    }
                });
            }
        });
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        // Back is always consumed; it only dismisses the dialog when the update is not forced, and
        // other keys pass through.
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    if (!updateApp.isConstraint()) {
                        dialog.dismiss();
                    }
                    return true;
                }
                return false;
            }
        });
        // With touch outside ignored too, a forced update dialog closes only when confirm is
        // pressed.
        dialog.setCanceledOnTouchOutside(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

}
