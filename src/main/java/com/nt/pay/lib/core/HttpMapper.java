package com.nt.pay.lib.core;

/**
 * One request: the full URL (HttpRequest appends the query of a GET or DELETE to it), the action
 * it answers (the proxy method's name) and how it is sent.
 */
public class HttpMapper {

    String domain;
    final String action;
    final HttpMethod method;
    final HttpFormat format;

    public HttpMapper(String domain, String action, HttpMethod method, HttpFormat format) {
        this.domain = domain;
        this.action = action;
        this.method = method;
        this.format = format;
    }
}
