/*
 * Holds reward extras mapped from the JSON keys a_stype, a_ver and a_extra_data. a_extra_data is
 * itself a JSON string, which getExtraInfoAData decodes into an amount on demand.
 */
package com.galnefen.topic.http.bean;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.annotation.JSONField;
import com.galnefen.android.log.KLog;

import java.io.Serializable;

public class RewardAppExtraInfoBean implements Serializable {

    @JSONField(name = "a_stype")
    public String a_stype;

    @JSONField(name = "a_ver")
    public String a_ver;

    @JSONField(name = "a_extra_data")
    public String a_extra_data;


    public String getA_stype() {
        return a_stype;
    }

    public void setA_stype(String a_stype) {
        this.a_stype = a_stype;
    }

    public String getA_ver() {
        return a_ver;
    }

    public void setA_ver(String a_ver) {
        this.a_ver = a_ver;
    }

    public String getA_extra_data() {
        return a_extra_data;
    }

    public void setA_extra_data(String a_extra_data) {
        this.a_extra_data = a_extra_data;
    }

    /**
     * Returns null when a_extra_data is null or empty, or when parsing throws; the exception is
     * logged through KLog and not passed on. Parsing runs on every call, so callers that need the
     * value often should keep the result.
     */
    public ExtraInfoAData getExtraInfoAData() {

        ExtraInfoAData result = null;
        if (!TextUtils.isEmpty(getA_extra_data())) {
            try {
                result = JSON.parseObject(getA_extra_data(), ExtraInfoAData.class);
            } catch (Exception e) {
                KLog.e(e);
            }
        }
        return result;
    }

    public class ExtraInfoAData implements Serializable {
        /**
         * Kept as text; no numeric conversion happens here.
         */
        @JSONField(name = "amount")
        public String amount;

        public String getAmount() {
            return amount;
        }

        public void setAmount(String amount) {
            this.amount = amount;
        }
    }
}
