// Stand-in for NoHttp (com.yanzhenjie.nohttp): the headers and status code of an HTTP answer.
package com.yanzhenjie.nohttp;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Headers {
    private final Map<String, List<String>> mValues = new LinkedHashMap<>();
    private int mResponseCode;

    public Headers() {
    }

    /** Copies the header fields of an answer (the null key, the status line, is left out). */
    public Headers(int responseCode, Map<String, List<String>> fields) {
        mResponseCode = responseCode;
        if (fields != null) {
            for (Map.Entry<String, List<String>> entry : fields.entrySet()) {
                if (entry.getKey() == null) continue;
                mValues.put(entry.getKey().toLowerCase(), new ArrayList<>(entry.getValue()));
            }
        }
    }

    public int getResponseCode() {
        return mResponseCode;
    }

    /** The first value of a header, by case-insensitive name, or null. */
    public String getValue(String name) {
        List<String> values = mValues.get(name.toLowerCase());
        return values == null || values.isEmpty() ? null : values.get(0);
    }

    public String getContentType() {
        return getValue("Content-Type");
    }

    public String getContentEncoding() {
        return getValue("Content-Encoding");
    }

    public long getContentLength() {
        String value = getValue("Content-Length");
        try {
            return value == null ? 0 : Long.parseLong(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    @Override
    public String toString() {
        return "ResponseCode=" + mResponseCode + " " + mValues;
    }
}
