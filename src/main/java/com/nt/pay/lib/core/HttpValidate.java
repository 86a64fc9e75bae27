/*
 * Decides whether a response body counts as success; HttpProxy passes null when the request
 * failed.
 */
package com.nt.pay.lib.core;

public interface HttpValidate {

    public boolean validateResult(Object result);
}
