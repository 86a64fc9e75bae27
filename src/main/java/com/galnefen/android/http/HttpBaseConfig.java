package com.galnefen.android.http;

import android.content.Context;

/**
 * Description: 请求一些基本配置
 */
public class HttpBaseConfig {
    /**
     * Process-wide static state. Until init runs, every getter returns null, and state 4008 then
     * sends no broadcast.
     */
    private static Context context;
    private static String apiIncompatibleAction;
    private static String keyContent;

    /**
     * Init.
     *
     * @param context               the context
     * @param apiIncompatibleAction the api incompatible action
     * @param keyContent            the key content
     */
    public static void init(Context context, String apiIncompatibleAction, String keyContent) {
        // Each call overwrites all three values, including with null.
        HttpBaseConfig.context = context;
        HttpBaseConfig.apiIncompatibleAction = apiIncompatibleAction;
        HttpBaseConfig.keyContent = keyContent;
    }

    /**
     * Gets context.
     *
     * @return the context
     */
    public static Context getContext() {
        return context;
    }

    /**
     * Gets api incompatible action.
     *
     * @return the api incompatible action
     */
    public static String getApiIncompatibleAction() {
        return apiIncompatibleAction;
    }

    /**
     * Gets key content.
     *
     * @return the key content
     */
    public static String getKeyContent() {
        return keyContent;
    }
}
