// Stand-in for the Alipay SDK: billing. pay() answers "not paid": the user cancelled (6001), or
// 4000 for an empty order string. No app or start code sets sTestResultStatus; only tests may, to
// make pay() answer that status (e.g. "9000" paid).
package com.alipay.sdk.app;

import android.app.Activity;
import android.text.TextUtils;

public class PayTask {
    /** Test switch, set by test code only: the resultStatus pay() answers for a non-empty order; null = cancelled. */
    public static volatile String sTestResultStatus;

    public PayTask(Activity activity) {
        if (activity == null) {
            throw new IllegalArgumentException("activity must not be null");
        }
    }

    /** Pays the signed order string; answers "resultStatus={..};result={..};memo={..}". Blocking in the SDK: call off the main thread. */
    public String pay(String orderInfo, boolean isShowPayLoading) {
        String status = TextUtils.isEmpty(orderInfo) ? "4000" : sTestResultStatus != null ? sTestResultStatus : "6001";
        String result = "9000".equals(status) ? "{\"alipay_trade_app_pay_response\":{\"code\":\"10000\",\"msg\":\"Success\"}}" : "";
        return "resultStatus={" + status + "};result={" + result + "};memo={" + memo(status) + "}";
    }

    private static String memo(String status) {
        if ("9000".equals(status)) {
            return "";
        } else if ("8000".equals(status)) {
            return "正在处理中";
        } else if ("6001".equals(status)) {
            return "用户取消";
        } else if ("6002".equals(status)) {
            return "网络连接出错";
        }
        return "订单支付失败";
    }
}
