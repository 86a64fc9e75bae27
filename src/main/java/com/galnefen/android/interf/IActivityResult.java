/*
 * Lets callers start an activity and receive its result through a listener.
 */
package com.galnefen.android.interf;

import android.content.Intent;

/**
 * 能启动界面并把结果交给监听的宿主
 */
public interface IActivityResult {
    void startForResult(Intent intent, IResultListener listener);
}
