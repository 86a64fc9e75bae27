/*
 * Turns each call on a proxied interface into an HTTP request. The URL is the interface's
 * RequestMapper value followed by the method's, and annotated arguments become parameters or
 * headers. With no handler, the call blocks and returns the response body, or null. With a
 * handler, the request runs on a new thread and the call returns null at once. The body then
 * reaches the handler's thread through callback, or through success or error as the validator
 * decides.
 */
package com.nt.pay.lib.core;

import com.nt.pay.lib.annotations.RequestHeader;
import com.nt.pay.lib.annotations.RequestMapper;
import com.nt.pay.lib.annotations.RequestParam;

import java.lang.annotation.Annotation;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

class HttpProxy<T> implements InvocationHandler {

    private final String TAG = HttpProxy.class.getSimpleName();

    private HttpHandler handler;
    private HttpValidate validate;

    public HttpProxy(HttpHandler handler, HttpValidate validate) {
        this.handler = handler;
        this.validate = validate;
    }

    /*
     *  @param method the user-defined interface method being called
     * */
    @SuppressWarnings("unchecked")
    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {

        // Object methods are answered without a request: equals compares identity, hashCode uses
        // the identity hash, and any other Object method gets a class@hash string.
        if (method.getDeclaringClass() == Object.class) {
            if ("equals".equals(method.getName()))
                return proxy == args[0];
            if ("hashCode".equals(method.getName()))
                return System.identityHashCode(proxy);
            return proxy.getClass().getName() + "@" + Integer.toHexString(System.identityHashCode(proxy));
        }

        Class[] interfaces = proxy.getClass().getInterfaces();

        if (interfaces == null || interfaces.length <= 0)
            return null;

        String parentDomain = "";
        RequestMapper parent = null;
        // The first interface carrying RequestMapper supplies the URL prefix; if none does, the
        // prefix stays empty.
        for (Class clazz : interfaces) {

            if (clazz.isAnnotationPresent(RequestMapper.class))
                parent = (RequestMapper) clazz.getAnnotation(RequestMapper.class);
            else
                parent = null;
            if (parent != null) {
                parentDomain = parent.value();
                break;
            }

        }


        // Each proxied method needs its own RequestMapper; without one, annotation is null and
        // reading its value throws.
        RequestMapper annotation = method.getAnnotation(RequestMapper.class);

        String subDomain = annotation.value();

        // The parts are joined with no separator, so a prefix of base and a method value of /pay
        // give base/pay.
        String domain = parentDomain + subDomain;

        HttpMapper httpMapper = new HttpMapper(domain, method.getName(), annotation.method(), annotation.format());

        Map<String, Object> params = new HashMap<>(), headers = new HashMap<>();

        // A method with no parameters gets null args; an empty array keeps the loop below uniform.
        if (args == null)
            args = new Object[]{};

        Annotation[][] annotations = method.getParameterAnnotations();

        for (int i = 0; i < annotations.length; i++) {

            Annotation[] paramAnnotations = annotations[i];

            // Parameter annotations and arguments line up by index.
            Object value = args[i];

            for (Annotation paramAnnotation : paramAnnotations) {

                // Any annotation other than RequestParam is cast to RequestHeader, so a parameter
                // may carry only these two annotations.
                if (paramAnnotation instanceof RequestParam) {
                    RequestParam param = (RequestParam) paramAnnotation;
                    // A null argument falls back to the annotation's value, which is an empty
                    // string unless one is set.
                    params.put(param.name(), value == null ? param.value() : value);
                } else {
                    RequestHeader requestHeader = (RequestHeader) paramAnnotation;
                    headers.put(requestHeader.name(), value == null ? requestHeader.value() : value);
                }

            }
        }

        // Without a handler, the request runs on the calling thread and its body, or null on
        // failure, is returned.
        if(handler == null)
            return execute(httpMapper,params,headers);

        // With a handler, the work moves to a new thread and the proxied call itself returns null.
        new Thread(new HttpRunnable(httpMapper,params,headers)).start();

        return null;
    }


    private String execute(HttpMapper mapper,Map<String, Object> params,Map<String, Object> headers){

        return request(mapper,headers,params);
    }

    class HttpRunnable implements Runnable {

        private HttpMapper mapper;
        private Map<String, Object> params;
        private Map<String, Object> headers;

        public HttpRunnable(HttpMapper mapper,Map<String, Object> params,Map<String, Object> headers){

            this.mapper = mapper;
            this.params = params;
            this.headers = headers;

        }

        @Override
        public void run() {

            // The body is null if the request failed, and it is passed on unchanged to the
            // validator and the handler.
            final String result = execute(mapper,params,headers);

            handler.post(new Runnable() {
                @Override
                public void run() {

                    // validate is the one given when the proxy was built. Without it, every
                    // result, failed or not, goes to callback.
                    if(validate == null){

                        handler.callback(mapper.action,result);

                    }

                    else {

                        boolean isSuccess = validate.validateResult(result);

                        if (isSuccess)
                            handler.success(mapper.action, result);

                        else

                            handler.error(mapper.action, result);

                    }

                }
            });

        }

    }

    /**
     * Adds the mapper's action to a JSON-object body. A body that is not a JSON object is wrapped
     * as an object holding result and action; if even that fails, the body is returned unchanged.
     */
    private String JsonAddAction(String result, HttpMapper httpMapper) {

        String resultJson;
        try {
            JSONObject json = new JSONObject(result);
            json.put("action", httpMapper.action);
            resultJson = json.toString();
        } catch (Exception e) {
            try {
                JSONObject json = new JSONObject();
                json.put("result", result);
                json.put("action", httpMapper.action);
                resultJson = json.toString();
            } catch (Exception e1) {
                resultJson = result;
            }
        }
        return resultJson;
    }

    /**
     * HttpRequest.execute returns null on failure, so getBody then throws; the catch turns that,
     * and every other error, into a null body.
     */
    private String request(HttpMapper mapper, Map<String, Object> headers, Map<String, Object> params) {

        try {

            HttpRequest request = new HttpRequest(mapper);

            request.addParams(params);

            request.addHeaders(headers);

            HttpResponse response = request.execute();

            return response.getBody();

        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;

    }
}
