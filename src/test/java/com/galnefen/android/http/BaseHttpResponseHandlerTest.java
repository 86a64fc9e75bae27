/*
 * Builds failed responses by hand and checks how BaseHttpResponseHandler classifies them: the user
 * tip from dealOnFailWithoutToast and dealOnFail, the state constant from getErrorState, and the
 * text from getResponseLog. The kind and message of the attached exception decide every result
 * asserted here.
 */
package com.galnefen.android.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import com.galnefen.android.R;
import com.galnefen.android.base.GalnefenApplication;
import com.yanzhenjie.nohttp.Headers;
import com.yanzhenjie.nohttp.error.NetworkError;
import com.yanzhenjie.nohttp.error.TimeoutError;
import com.yanzhenjie.nohttp.rest.Response;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.net.ConnectException;

/**
 * How a failed request is told to the user: network, timeout or other error.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = GalnefenApplication.class)
public class BaseHttpResponseHandlerTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Wraps the given exception in a response with empty headers, a null result and 0 as the last
     * numeric argument; e may be null.
     */
    private static Response<BaseRespBean> failed(Exception e) {
        return new Response<>(null, false, new Headers(), null, 0, e);
    }

    @Test
    public void failureKindsMapToTheirTipsAndStates() {
        // NetworkError maps to the network tip and state, and TimeoutError to the timeout tip. An
        // IOException whose message reads "Read TimeOut on socket" also counts as a timeout, so
        // the message text is checked as well as the type. An IOException saying "HTTP 500" gets
        // the unknown tip.
        Response<BaseRespBean> network = failed(new NetworkError("refused", new ConnectException()));
        Response<BaseRespBean> timeout = failed(new TimeoutError("read", null));
        Response<BaseRespBean> timeoutByMessage = failed(new IOException("Read TimeOut on socket"));
        Response<BaseRespBean> other = failed(new IOException("HTTP 500"));

        assertEquals(context.getString(R.string.http_network_error),
                BaseHttpResponseHandler.dealOnFailWithoutToast(context, 1, network));
        assertEquals(context.getString(R.string.http_timeout_error),
                BaseHttpResponseHandler.dealOnFailWithoutToast(context, 1, timeout));
        assertEquals(context.getString(R.string.http_timeout_error),
                BaseHttpResponseHandler.dealOnFailWithoutToast(context, 1, timeoutByMessage));
        assertEquals(context.getString(R.string.http_unknown_error),
                BaseHttpResponseHandler.dealOnFailWithoutToast(context, 1, other));

        assertEquals(BaseHttpResponseHandler.NETWORK_ERROR_STATE, BaseHttpResponseHandler.getErrorState(network));
        assertEquals(BaseHttpResponseHandler.TIMEOUT_ERROR_STATE, BaseHttpResponseHandler.getErrorState(timeoutByMessage));
        assertEquals(BaseHttpResponseHandler.DEFAULT_ERROR_STATE, BaseHttpResponseHandler.getErrorState(other));
        // A null response gives the default state rather than throwing.
        assertEquals(BaseHttpResponseHandler.DEFAULT_ERROR_STATE, BaseHttpResponseHandler.getErrorState(null));
    }

    @Test
    public void dealOnFailToastsOnlyWhenThereIsAnError() {
        // With no exception, dealOnFail returns an empty tip and shows no toast.
        assertEquals("", BaseHttpResponseHandler.dealOnFail(context, 2, failed(null)));
        assertNull(ShadowToast.getLatestToast());

        // With an exception, the returned tip is the same text that is toasted.
        String tip = BaseHttpResponseHandler.dealOnFail(context, 2, failed(new NetworkError("no route", null)));
        assertEquals(tip, ShadowToast.getTextOfLatestToast());
        // The log line joins the response code and the exception message, giving "responseCode=0 |
        // exception=no route".
        assertEquals("responseCode=0 | exception=no route",
                BaseHttpResponseHandler.getResponseLog(failed(new NetworkError("no route", null))));
    }
}
