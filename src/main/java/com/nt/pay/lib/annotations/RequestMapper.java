/*
 * Gives a request's URL part, HTTP method and format. HttpProxy appends a method's value to its
 * interface's value to form the address; the defaults are GET and JSON.
 */
package com.nt.pay.lib.annotations;

import com.nt.pay.lib.core.HttpFormat;
import com.nt.pay.lib.core.HttpMethod;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE, ElementType.METHOD})
public @interface RequestMapper {


    String value() default "";

    HttpMethod method() default HttpMethod.GET;

    HttpFormat format() default HttpFormat.JSON;

}
