package com.elnenix.yangfan.http;

import com.galnefen.android.http.BaseHttpResponseHandler;

/**
 * App的请求失败处理：网络错误、超时、其它错误的提示与错误状态，沿用基础库 BaseHttpResponseHandler 的处理
 * （dealOnFail、dealOnFailWithoutToast、getResponseLog、getErrorState）
 */
public class HttpResponseHandler extends BaseHttpResponseHandler {
}
