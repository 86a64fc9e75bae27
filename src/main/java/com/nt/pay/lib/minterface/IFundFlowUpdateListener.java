package com.nt.pay.lib.minterface;

import org.json.JSONObject;

/**
 * The wallet server's answer to UserFundUtils.getFundFlow, or why there is none.
 */
public interface IFundFlowUpdateListener {
    void onFundFlowUpdate(JSONObject json);

    void onError(String error);
}
