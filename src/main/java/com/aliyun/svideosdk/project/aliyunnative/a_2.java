/*
 * Groups three Boolean flags that all take the value of the first, false, plus one fixed Integer
 * constant.
 */
package com.aliyun.svideosdk.project.aliyunnative;

public final class a_2 {

    public static final Boolean a = false;

    public static final Boolean b = a_2.a;

    public static final Boolean c = a_2.b;

    public static final Integer d = 9001;

}
