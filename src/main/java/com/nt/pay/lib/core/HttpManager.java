/*
 * Keeps one lazily created shared instance holding an optional HttpValidate. It builds dynamic
 * proxies for annotated request interfaces, and each proxy sends its calls to a new HttpProxy
 * bound to the given handler and validator.
 */
package com.nt.pay.lib.core;

import java.lang.reflect.Proxy;

public class HttpManager {

    private static HttpManager manager;

    private HttpValidate validate;

    public static HttpManager getInstance() {
        if (manager == null) {
            manager = new HttpManager();
        }
        return manager;
    }

    public void setValidate(HttpValidate validate) {

        this.validate = validate;

    }

    @SuppressWarnings("unchecked")
    public <T> T proxyObject(Class<T> clazz, HttpHandler handler) {

        // The validator set through setValidate is passed here; without one, a handler receives every result through callback.
        return proxyObject(clazz, handler, this.validate);

    }

    @SuppressWarnings("unchecked")
    public <T> T proxyObject(Class<T> clazz, HttpHandler handler, HttpValidate validate) {

        HttpProxy proxy = new HttpProxy(handler, validate);

        // The proxy implements only clazz, so clazz must be an interface; using its class loader
        // lets the proxy see the same types.
        return (T) Proxy.newProxyInstance(
                clazz.getClassLoader(),
                new Class[]{clazz},
                proxy
        );

    }

}
