package com.elnenix.yangfan.jpush;

import android.os.Build;

import java.util.Locale;

/**
 * The phone's maker, read from the build's manufacturer and brand, so the push registration can
 * say which vendor channel the device has.
 */
public class QMUIDeviceHelper {

    public static boolean isXiaomi() {
        return isMaker("xiaomi", "redmi");
    }

    public static boolean isHuawei() {
        return isMaker("huawei", "honor");
    }

    public static boolean isMeizu() {
        return isMaker("meizu");
    }

    private static boolean isMaker(String... names) {
        String manufacturer = Build.MANUFACTURER == null ? "" : Build.MANUFACTURER.toLowerCase(Locale.ROOT);
        String brand = Build.BRAND == null ? "" : Build.BRAND.toLowerCase(Locale.ROOT);
        for (String name : names) {
            if (manufacturer.contains(name) || brand.contains(name)) {
                return true;
            }
        }
        return false;
    }
}
