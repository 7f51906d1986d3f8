/*
 * Splits the raw string returned by an Alipay payment call into its resultStatus, memo and result
 * parts. The constructor walks regex matches of each key={ opener. The text between one opener and
 * the } that starts the next match becomes that key's value, and the last value runs to the final
 * }. An empty input, or one with no recognised key, leaves all three fields null.
 */
package com.android.kk.user.pay;

import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 支付宝 PayTask.pay 返回的结果，形如 resultStatus={9000};memo={...};result={...}
 */
public class PayResult {

    /**
     * 键名后紧跟 ={ ，键可以出现在开头或某个 }; 之后
     */
    private static final Pattern KEY_PATTERN = Pattern.compile("(?:^|\\};)(resultStatus|result|memo)=\\{");

    private String mResultStatus;
    private String mResult;
    private String mMemo;

    public PayResult(String rawResult) {
        if (TextUtils.isEmpty(rawResult)) {
            return;
        }
        Matcher matcher = KEY_PATTERN.matcher(rawResult);
        String key = null;
        int valueStart = 0;
        // For resultStatus={9000};memo={};result={ok}, the first match ends at index 14 and the
        // second starts at the } at index 18, so resultStatus gets substring(14,18) = 9000. memo
        // then gets an empty string, and result gets ok.
        while (matcher.find()) {
            if (key != null) {
                // 上一个值到这个键前面的 "}" 为止
                setValue(key, rawResult.substring(valueStart, matcher.start()));
            }
            key = matcher.group(1);
            valueStart = matcher.end();
        }
        if (key != null) {
            // 最后一个值到最后一个 "}" 为止（没有 "}" 时取到末尾）
            int valueEnd = rawResult.lastIndexOf('}');
            // If no } follows the last opener, as in input ending with result={ok, lastIndexOf
            // finds an earlier brace before valueStart, so the value runs to the end of the string
            // instead.
            if (valueEnd < valueStart) {
                valueEnd = rawResult.length();
            }
            setValue(key, rawResult.substring(valueStart, valueEnd));
        }
    }

    /**
     * The pattern captures only the three known keys, so the final else is reached only for memo.
     */
    private void setValue(String key, String value) {
        if ("resultStatus".equals(key)) {
            mResultStatus = value;
        } else if ("result".equals(key)) {
            mResult = value;
        } else {
            mMemo = value;
        }
    }

    @Override
    public String toString() {
        return "resultStatus={" + mResultStatus + "};memo={" + mMemo + "};result={" + mResult + "}";
    }

    /**
     * @return 结果码：9000 成功，6001 用户取消，其它为失败
     */
    public String getResultStatus() {
        return mResultStatus;
    }

    /**
     * @return 本次操作返回的结果数据
     */
    public String getResult() {
        return mResult;
    }
}
