/*
 * Turns live-configuration labels from string-array resources into numeric values for the
 * streaming SDK, and reads and writes single live and call settings. getSetValue asks
 * getConfigsByType for one list per setting type, where each item is a one-entry map from [label,
 * SDK value] to whether that label matches the stored preference, and returns the SDK value of the
 * matching label. The other methods wrap DaoPreference or SPUtil around single keys, storing flags
 * as strings such as "1" and "0" from LiveConstants. Resource and preference access goes through
 * GalnefenApplication.getApp(), so the application must already be running.
 */
package com.galnefen.android.call;

import android.content.Context;

import com.galnefen.android.R;
import com.galnefen.android.base.GalnefenApplication;
import com.galnefen.android.log.KLog;
import com.galnefen.android.util.NetWorkUtil;
import com.galnefen.android.util.SPUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 *  直播类
 */
public class LiveHelper {

    /**
     * Linear search in array order; the first label equal to listValue wins. For BIT_RATE, a
     * listValue equal to the fourth label maps to "1000" and returns 1000. Returns 0 when nothing
     * matches, including a null listValue, which is also what a match on the first DELAY or USEBGP
     * entry returns, so 0 alone does not separate a miss from a match.
     */
    public static int getSetValue(ConfigParamType type, String listValue) {
        List<Map<List<String>, Boolean>> configs = getConfigsByType(type);
        for (Map<List<String>, Boolean> config : configs) {
            List<String> listConfigItem = new ArrayList<>();
            for (Map.Entry<List<String>, Boolean> entry : config.entrySet()) {
                List<String> listKey = entry.getKey();
                String sValue = listKey.get(0);
                // Parsed for each visited entry before the label check, so a non-numeric SDK value
                // throws NumberFormatException even when it is not the match; fractions are
                // truncated, so "0.5" becomes 0.
                int paramsSetValue = Double.valueOf(listKey.get(1)).intValue();//传入sdk的参数设置值
                if (sValue.equals(listValue)) {
                    return paramsSetValue;
                }
            }
        }
        return 0;
    }

    /**
     * 获取配置项参数
     */
    private static List<Map<List<String>, Boolean>> getConfigsByType(ConfigParamType type) {
        // Builds one single-entry map per array item in array order; the Boolean marks the item
        // whose label equals the stored preference, falling back to the LiveConstants default.
        // getSetValue reads only the key.
        List<Map<List<String>, Boolean>> configslist = new ArrayList<>();
        switch (type) {
            case FRAM_RATE:
                String preferFramRate = DaoPreference.getKeyValue(DaoPreference.PrefType.KEY_LIVECONFIG_FRAMRATE, LiveConstants.SAVEDCONFIG_FRAMERATE);
                List<String> listFrams = getStringArray(R.array.config_framrate_list);
                for (int i = 0; i < listFrams.size(); i++) {
                    List<String> listConfig = new ArrayList<>();
                    // Frame rate uses the label itself as the SDK value, so each entry in this
                    // array must parse as a number for getSetValue.
                    listConfig.add(listFrams.get(i));
                    listConfig.add(listFrams.get(i));
                    Map<List<String>, Boolean> config = new HashMap<>();
                    config.put(listConfig, listFrams.get(i).equals(preferFramRate));
                    configslist.add(config);
                }
                break;
            case BIT_RATE:
                String preferBitRate = DaoPreference.getKeyValue(DaoPreference.PrefType.KEY_LIVECONFIG_BITRATE, LiveConstants.SAVEDCONFIG_BITRATE);
                List<String> listBitRates = getStringArray(R.array.config_bitrate_list);
                for (int i = 0; i < listBitRates.size(); i++) {
                    List<String> listConfig = new ArrayList<>();
                    listConfig.add(listBitRates.get(i));
                    String paramsSetValue;
                    // SDK values are assigned by position, not label text: reordering or inserting
                    // items in the bitrate array changes which value each label gets, and every
                    // index from 6 up maps to 1800.
                    if (i == 0) {
                        paramsSetValue = "300";//300k
                    } else if (i == 1) {
                        paramsSetValue = "500"; //500k
                    } else if (i == 2) {
                        paramsSetValue = "800";//800k
                    } else if (i == 3) {
                        paramsSetValue = "1000";//1M
                    } else if (i == 4) {
                        paramsSetValue = "1200";//1.2M
                    } else if (i == 5) {
                        paramsSetValue = "1500";//1.5M
                    } else {
                        paramsSetValue = "1800";//1.8M
                    }
                    listConfig.add(paramsSetValue);
                    Map<List<String>, Boolean> config = new HashMap<>();
                    config.put(listConfig, listBitRates.get(i).equals(preferBitRate));
                    configslist.add(config);
                }
                break;
            case FORMAT:
                String preferFormat = DaoPreference.getKeyValue(DaoPreference.PrefType.KEY_LIVECONFIG_FORMAT, LiveConstants.SAVEDCONFIG_FORMAT);
                List<String> listformats = getStringArray(R.array.live_config_format_list);
                for (int i = 0; i < listformats.size(); i++) {
                    List<String> listConfig = new ArrayList<>();
                    listConfig.add(listformats.get(i));
                    String paramsSetValue;
                    // Position 0 maps to 4, position 1 to 16, and every later position to 32.
                    if (i == 0) {
                        paramsSetValue = "4";//640 * 480
                    } else if (i == 1) {
                        paramsSetValue = "16";//640 * 360
                    } else {
                        paramsSetValue = "32";//1280 * 720
                    }
                    listConfig.add(paramsSetValue);
                    Map<List<String>, Boolean> config = new HashMap<>();
                    config.put(listConfig, listformats.get(i).equals(preferFormat));
                    configslist.add(config);
                }
                break;
            case DELAY:
                String preferDelay = DaoPreference.getKeyValue(DaoPreference.PrefType.KEY_LIVECONFIG_DELAY, LiveConstants.SAVEDCONFIG_DELAY);
                List<String> listDelays = getStringArray(R.array.config_delay_list);
                for (int i = 0; i < listDelays.size(); i++) {
                    List<String> listConfig = new ArrayList<>();
                    listConfig.add(listDelays.get(i));
                    String paramsSetValue;
                    // Position-based like the bitrate mapping, with indexes 6 and above mapping to
                    // 30; through getSetValue the 0.5 entry yields 0.
                    if (i == 0) {
                        paramsSetValue = "0.5";//0.5s
                    } else if (i == 1) {
                        paramsSetValue = "1";//1s
                    } else if (i == 2) {
                        paramsSetValue = "3";//3s
                    } else if (i == 3) {
                        paramsSetValue = "5";//5s
                    } else if (i == 4) {
                        paramsSetValue = "10";//10s
                    } else if (i == 5) {
                        paramsSetValue = "20";//20s
                    } else {
                        paramsSetValue = "30";//30s
                    }
                    listConfig.add(paramsSetValue);
                    Map<List<String>, Boolean> config = new HashMap<>();
                    config.put(listConfig, listDelays.get(i).equals(preferDelay));
                    configslist.add(config);
                }
                break;
            case USEBGP:
                String preferUseBGP = DaoPreference.getKeyValue(DaoPreference.PrefType.KEY_LIVECONFIG_USEBGP, LiveConstants.SAVEDCONFIG_USEBGP);
                List<String> listBgps = getStringArray(R.array.config_usebgp_list);
                for (int i = 0; i < listBgps.size(); i++) {
                    List<String> listConfig = new ArrayList<>();
                    listConfig.add(listBgps.get(i));
                    String paramsSetValue;
                    // Only the first item maps to 0; every later item maps to 1.
                    if (i == 0) {
                        paramsSetValue = "0";//0   使用动态路由;
                    } else {
                        paramsSetValue = "1";
                    }
                    listConfig.add(paramsSetValue);
                    Map<List<String>, Boolean> config = new HashMap<>();
                    config.put(listConfig, listBgps.get(i).equals(preferUseBGP));
                    configslist.add(config);
                }
                break;
            default:
                // Reached only for a type with no case above; getSetValue then finds no entries
                // and returns 0.
                configslist = new ArrayList<>();
                break;
        }
        return configslist;
    }

    private static List<String> getStringArray(int array) {
        // Arrays.asList gives a fixed-size list over the resource array, so callers cannot add or
        // remove items.
        return Arrays.asList(GalnefenApplication.getApp().getResources().getStringArray(array));
    }

    /**
     * 获取可选的分辨率
     */
    public static List<String> getResolutions() {
        // Same array the FORMAT mapping reads, so positions here line up with the 4, 16 and 32 SDK
        // values there.
        return getStringArray(R.array.live_config_format_list);
    }

    /**
     * 获取720P分辨率的推荐码率
     */
    public static List<String> get720PBitrates() {
        return getStringArray(R.array.config_bitrate_720p);
    }

    /**
     * 获取VGA分辨率的推荐码率
     */
    public static List<String> getVGABitrates() {
        return getStringArray(R.array.config_bitrate_vga);
    }

    /**
     * 保存摄像头方向状态
     */
    public static void saveCameraFacing(int facing) {
        KLog.d("保存的相机摄像头方向值：" + facing);
        // Stored as decimal text so getCameraFacing can parse it back.
        DaoPreference.setKeyValue(DaoPreference.PrefType.KEY_LIVECONFIG_FACING, String.valueOf(facing));
    }

    /**
     * 获取摄像头方向状态
     */
    public static int getCameraFacing() {
        String facing = DaoPreference.getKeyValue(DaoPreference.PrefType.KEY_LIVECONFIG_FACING, "0");
        KLog.d("获取的相机摄像头方向值：" + facing);
        // Returns 0 when nothing is stored; a stored value that is not an integer throws
        // NumberFormatException.
        return Integer.valueOf(facing);
    }

    /**
     * 保存静音状态
     */
    public static void saveMuteStatus(boolean isMute) {
        // Writes "1" or "0", the values isChecked compares against.
        if (isMute) {
            KLog.d("保存静音打开状态");
            DaoPreference.setKeyValue(DaoPreference.PrefType.KEY_LIVECONFIG_MUTE, LiveConstants.VALUE_FLASHorMUTE_ON);
        } else {
            KLog.d("保存静音关闭状态");
            DaoPreference.setKeyValue(DaoPreference.PrefType.KEY_LIVECONFIG_MUTE, LiveConstants.VALUE_FLASHorMUTE_OFF);
        }
    }

    /**
     * 获取静音，闪光灯状态
     */
    public static boolean isChecked(DaoPreference.PrefType type) {
        KLog.d("获取静音、闪光灯选中状态");
        String isChecked = LiveConstants.VALUE_FLASHorMUTE_OFF;
        // Only the mute and flash keys are read; any other type returns false without touching
        // preferences.
        if (type == DaoPreference.PrefType.KEY_LIVECONFIG_MUTE) {
            isChecked = DaoPreference.getKeyValue(DaoPreference.PrefType.KEY_LIVECONFIG_MUTE, LiveConstants.VALUE_FLASHorMUTE_OFF);
            KLog.d("静音状态值：" + isChecked);
        } else if (type == DaoPreference.PrefType.KEY_LIVECONFIG_FLASH) {
            isChecked = DaoPreference.getKeyValue(DaoPreference.PrefType.KEY_LIVECONFIG_FLASH, LiveConstants.VALUE_FLASHorMUTE_OFF);
            KLog.d("闪光灯状态值：" + isChecked);
        }
        return isChecked.equals(LiveConstants.VALUE_FLASHorMUTE_ON);
    }

    /**
     * 保存通话美颜参数
     *
     * @param isOpen   美颜
     * @param buffing  磨皮
     * @param light    美白
     * @param saturation 饱和度
     * @param filter   滤镜
     * @param isFilter 是否打开滤镜
     */
    public static void saveConn_BeautyParam(boolean isOpen, float buffing, float light, float saturation, int filter, boolean isFilter) {
        // Six separate commits, each a synchronous write; booleans are stored as "true"/"false"
        // and floats by string concatenation, so 0.5f becomes "0.5".
        DaoPreference.setKeyValue(DaoPreference.PrefType.BEAUTY_OPEN, String.valueOf(isOpen));
        DaoPreference.setKeyValue(DaoPreference.PrefType.BUFFING, buffing + "");
        DaoPreference.setKeyValue(DaoPreference.PrefType.LIGHT, light + "");
        DaoPreference.setKeyValue(DaoPreference.PrefType.SATURATION, saturation + "");
        DaoPreference.setKeyValue(DaoPreference.PrefType.FILTER, filter + "");
        DaoPreference.setKeyValue(DaoPreference.PrefType.FILTER_OPEN, String.valueOf(isFilter));
    }

    //开启录制到本地
    public static boolean needRecord() {
        // False when nothing is stored, because the default is "0".
        String record = DaoPreference.getKeyValue(DaoPreference.PrefType.KEY_ALLOWED_VEDIO_RECORD, LiveConstants.ALLOWED_VEDIO_LOCALSAVE_DEFAULT);
        return record.equals(LiveConstants.ALLOWED_VEDIO_LOCALSAVE_ON);
    }

    //保存录制的横竖屏
    public static void saveLiveOrientation(int orientation) {
        // Stored through SPUtil under its own string key, not under a DaoPreference.PrefType name.
        SPUtil.put(GalnefenApplication.getApp(), LiveConstants.KEY_LIVE_ORIENTATION, orientation);
    }

    //获取录制的横竖屏
    public static int getLiveOrientation() {
        // Passes LIVE_ORIENTATION_LAND (1) as the default for an unset value.
        return (int) SPUtil.get(GalnefenApplication.getApp(), LiveConstants.KEY_LIVE_ORIENTATION, LiveConstants.LIVE_ORIENTATION_LAND);
    }

    public static boolean isNoWifiNeedAlertOnPlay(Context context) {
        // Alerts only off Wi-Fi and only when the stored permission is exactly "0"; with nothing
        // stored the default "0" applies, so any non-Wi-Fi connection alerts. On Wi-Fi the
        // preference is not read.
        if (NetWorkUtil
                .isNotWifiConnected(context)) {
            String allowNoWifi = DaoPreference.getKeyValue(DaoPreference.PrefType.KEY_ALLOWED_NO_WIFI_PLAY, LiveConstants.DEFAULT_ALLOWED_NO_WIFI_PLAY);

            if (allowNoWifi.equals("0")) {
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    public static boolean isNoWifiNeedAlertOnLive(Context context) {
        // Same rule as isNoWifiNeedAlertOnPlay, applied to the live-broadcast permission key.
        if (NetWorkUtil
                .isNotWifiConnected(context)) {
            String allowNoWifi = DaoPreference.getKeyValue(DaoPreference.PrefType.KEY_ALLOWED_NO_WIFI_LIVE, LiveConstants.DEFAULT_ALLOWED_NO_WIFI_LIVE);

            if (allowNoWifi.equals("0")) {
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }


    /**
     * 主播
     */
    public static boolean isMainAnchor(int type) {
        // Only ISMAINANCHOR_TRUE (2) counts; 1 and any other value give false.
        return type == LiveConstants.ISMAINANCHOR_TRUE;
    }
}
