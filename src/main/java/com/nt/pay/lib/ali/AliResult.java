/*
 * Parses the SDK's result string, a series of key={value} entries separated by semicolons. It
 * keeps resultStatus as an Integer code, plus the result and memo texts. For example,
 * resultStatus={9000};memo={};result={x} gives code 9000, an empty memo and message x.
 */
package com.nt.pay.lib.ali;

import android.util.Log;

public class AliResult {

    private static final String TAG = "AliResult";

    private Integer code;
    private String messagge;
    private String memo;

    public AliResult(String result) {
        Log.i(TAG, " AliResult --- result == " + result);
        String[] resultParams = result.split(";");
        for (String resultParam : resultParams) {
            if (resultParam.startsWith("resultStatus")) {
                code = Integer.valueOf(getValue(resultParam, "resultStatus"));
            }
            // The = in the test keeps resultStatus entries from also being taken as result.
            if (resultParam.startsWith("result=")) {
                messagge = getValue(resultParam, "result");
            }
            if (resultParam.startsWith("memo")) {
                memo = getValue(resultParam, "memo");
            }
        }
    }

    /**
     * Returns the text between "key={" and the last } of the entry, so resultStatus={6001} yields
     * "6001".
     */
    private String getValue(String content, String key) {
        Log.i(TAG, " getValue --- content == " + content + " , key == " + key);
        String prefix = key + "={";
        return content.substring(content.indexOf(prefix) + prefix.length(), content.lastIndexOf("}"));
    }

    public Integer getCode() {
        return code;
    }

    public String getMessagge() {
        return messagge;
    }

    public String getMemo() {
        return memo;
    }
}
