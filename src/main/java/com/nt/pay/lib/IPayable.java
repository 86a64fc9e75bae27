package com.nt.pay.lib;

import com.nt.pay.lib.core.HttpFormat;
import com.nt.pay.lib.core.HttpMapper;
import com.nt.pay.lib.core.HttpMethod;
import com.nt.pay.lib.core.HttpRequest;
import com.nt.pay.lib.core.HttpResponse;

import java.util.HashMap;
import java.util.Map;

/**
 * Base of the payment channels: the handler results go to, and the wallet request that
 * execute() sends when the order is to be fetched rather than given.
 */
public abstract class IPayable implements ISdk {

    protected SdkType type;
    protected String token;
    protected SdkHandler handler;

    private String url;
    private Map<String, Object> params;

    public IPayable(SdkHandler handler) {
        this.handler = handler;
    }

    /**
     * Sets the wallet request that answers with this channel's order.
     */
    public void setRequest(String url, String token, Map<String, Object> params) {
        this.url = url;
        this.token = token;
        this.params = params;
    }

    /**
     * POSTs the wallet request, with the user's token, and returns the answer's body; "" when
     * there is no request or it fails.
     */
    protected String execute() {
        if (url == null) {
            return "";
        }
        try {
            HttpRequest request = new HttpRequest(new HttpMapper(url, type.name(), HttpMethod.POST, HttpFormat.JSON));
            request.addParams(params == null ? new HashMap<String, Object>() : params);
            Map<String, Object> headers = new HashMap<>();
            headers.put("Authorization", "Basic " + token);
            request.addHeaders(headers);
            HttpResponse response = request.execute();
            String body = response == null ? null : response.getBody();
            return body == null ? "" : body;
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}
