/*
 * Marks a parameter as a request parameter. HttpProxy stores it under name, or value when the
 * argument is null, and HttpRequest URL-encodes it.
 */
package com.nt.pay.lib.annotations;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Documented
@Inherited
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.PARAMETER)
public @interface RequestParam {

    String name();

    String value() default "";
}
