/*
 * Each instance fixes one random UUID when it is built; toString returns it as 32 upper-case hex
 * characters without hyphens.
 */
package com.elnenix.library.util;

import java.util.UUID;

/**
 * GUID生成：每个实例一个随机GUID，toString() 返回32位大写十六进制串（无连字符）
 */
public class GuidCreatorUtil {

    private final String guid;

    public GuidCreatorUtil() {
        guid = UUID.randomUUID().toString().replace("-", "").toUpperCase();
    }

    @Override
    public String toString() {
        return guid;
    }
}
