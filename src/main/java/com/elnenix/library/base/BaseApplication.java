package com.elnenix.library.base;

import androidx.multidex.MultiDexApplication;

/**
 * application基类
 */
public class BaseApplication extends MultiDexApplication {
}
