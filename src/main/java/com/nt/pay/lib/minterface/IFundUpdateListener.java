package com.nt.pay.lib.minterface;

import org.json.JSONObject;

/**
 * The wallet server's answer to a UserFundUtils request, or why there is none.
 */
public interface IFundUpdateListener {
    void onFundUpdate(JSONObject json);

    void onError(String error);
}
