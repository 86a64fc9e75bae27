/*
 * Receives the result code and data returned for one started activity.
 */
package com.galnefen.android.interf;

import android.content.Intent;

/**
 * 一次 startForResult 的结果回调
 */
public interface IResultListener {
    void onResult(int resultCode, Intent data);
}
