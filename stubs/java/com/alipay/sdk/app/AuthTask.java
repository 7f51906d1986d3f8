// Stand-in for the Alipay SDK: billing-side authorisation. authV2() answers "not authorised": the
// user cancelled (6001), or 4000 for an empty request. No app or start code sets sTestResultStatus;
// only tests may, to make authV2() answer that status ("9000" gives an auth_code in result).
package com.alipay.sdk.app;

import android.app.Activity;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public class AuthTask {
    /** Test switch, set by test code only: the resultStatus authV2() answers for a non-empty request; null = cancelled. */
    public static volatile String sTestResultStatus;

    public AuthTask(Activity activity) {
        if (activity == null) {
            throw new IllegalArgumentException("activity must not be null");
        }
    }

    /** Authorises the signed request; answers resultStatus, result and memo. Blocking in the SDK: call off the main thread. */
    public Map<String, String> authV2(String authInfo, boolean isShowLoading) {
        String status = TextUtils.isEmpty(authInfo) ? "4000" : sTestResultStatus != null ? sTestResultStatus : "6001";
        Map<String, String> answer = new HashMap<>();
        answer.put("resultStatus", status);
        answer.put("result", "9000".equals(status)
                ? "success=true&result_code=200&auth_code=" + Integer.toHexString(authInfo.hashCode()) : "");
        answer.put("memo", "9000".equals(status) ? "" : "6001".equals(status) ? "用户取消" : "授权失败");
        return answer;
    }
}
