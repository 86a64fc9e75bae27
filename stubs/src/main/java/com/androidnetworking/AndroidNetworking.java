// Stand-in for Fast Android Networking (com.androidnetworking, not served by any registry): the
// entry point of the POST requests that com.nt.pay.lib sends to the wallet server.
package com.androidnetworking;

import com.androidnetworking.common.ANRequest;

public class AndroidNetworking {

    private AndroidNetworking() {
    }

    public static ANRequest.PostRequestBuilder post(String url) {
        return new ANRequest.PostRequestBuilder(url);
    }
}
