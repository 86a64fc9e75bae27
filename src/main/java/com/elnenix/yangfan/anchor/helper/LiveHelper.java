/*
 * Static helpers for a live-broadcast screen. They query and adjust an android.hardware.Camera
 * (flash support, zoom steps, focus mode) through its Parameters. They persist toggles and choices
 * as strings through SettingDao, and the live orientation through SPUtil. They build option lists
 * that pair each displayed label from a string-array resource with a numeric value fixed in code,
 * and resolve a chosen label back to that number. Two confirmation dialogs pass button and
 * back-key events to caller-supplied listeners.
 */
package com.elnenix.yangfan.anchor.helper;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.hardware.Camera;

import com.galnefen.android.components.CommonDialog;
import com.galnefen.android.log.KLog;
import com.galnefen.android.util.NetWorkUtil;
import com.galnefen.android.util.SPUtil;
import com.elnenix.yangfan.AppApplication;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.anchor.constant.ConfigParamType;
import com.elnenix.yangfan.anchor.constant.LiveConstants;
import com.elnenix.yangfan.db.dao.ConfigType;
import com.elnenix.yangfan.db.dao.SettingDao;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Has no fields of its own. Every method is static and all remembered state lives in SettingDao or
 * SPUtil, so callers may invoke these in any order.
 */
public class LiveHelper {


    //====直播相机，摄像头闪光灯控制====

    /**
     * 当前摄像头是否支持闪光灯
     *
     * @param camera
     * @return
     */
    public static boolean isSupportFlashLight(Camera camera) {

        // Any unexpected exception below is logged and reported to AnchorBehaviorCollectHelper,
        // and the method then falls through to return false.
        try {

            if (camera == null) {
                KLog.d("camera对象未获取到");
                return false;
            }

            Camera.Parameters parameters = null;
            // getParameters is guarded on its own so a failure leaves parameters null and is
            // answered by the null check below, instead of reaching the outer handler.
            try {
                parameters = camera.getParameters();
            } catch (Exception ex) {
                ex.printStackTrace();
                KLog.d(ex.getMessage());
            }

            if (parameters == null) {
                KLog.d("camera参数未获取到");
                return false;
            }

            // A null list means the device reports no flash modes at all.
            List<String> flashModes = parameters.getSupportedFlashModes();

            if (flashModes == null) {
                //该设备没有闪光模式
                KLog.d("没有闪光模式");
                return false;
            }

            // A list holding only FLASH_MODE_OFF means the flash can never be lit. Any other
            // non-null list, even one without "torch", counts as support.
            if (flashModes.size() == 1 && flashModes.get(0).equals(Camera.Parameters.FLASH_MODE_OFF)) {
                //当前相机不支持手电闪光灯，关闭消息发出去也没用
                KLog.d("当前摄像头，不支持闪光灯");
                return false;
            }

            KLog.d("当前摄像头，支持闪光灯");
            return true;
        } catch (Exception e) {
            KLog.i(e.getMessage());
            AnchorBehaviorCollectHelper.getInstance().collectExceptionBehavior("isSupportFlashLight");
        }

        return false;
    }


    /**
     * 手电闪光灯打开关闭
     *
     * @param isLightOn isLightOn=true 打开；false=关闭
     * @param camera
     */
    public static void turnOnOffLight(Camera camera, boolean isLightOn) {
        try {
            // Only the requested state is recorded through saveFlashStatus; failures are logged
            // and reported rather than thrown.
            saveFlashStatus(isLightOn);
        } catch (Exception ex) {
            KLog.i(ex.getMessage());
            AnchorBehaviorCollectHelper.getInstance().collectExceptionBehavior("turnOnOffLight");
        }
    }

    /**
     * 当前摄像头是否支持变焦
     *
     * @param camera
     * @return
     */
    private static boolean isSupportZoom(Camera camera) {
        // Private guard shared by zoomIn and zoomOut. A null camera, null parameters or any
        // exception all answer false.
        try {
            KLog.d("判断是否支持镜头变焦");
            if (camera == null) {
                KLog.d("camera对象未获取到");
                return false;
            }
            Camera.Parameters parameters = camera.getParameters();
            if (parameters == null) {
                KLog.d("parameters参数未获取到");
                return false;
            }

            // Either plain or smooth zoom support is enough to pass this check.
            if (!parameters.isZoomSupported() && !parameters.isSmoothZoomSupported()) {
                KLog.d("不支持镜头变焦");
                return false;
            }

            KLog.d("支持镜头变焦");
            return true;
        } catch (Exception ex) {
            KLog.d("出现异常，程序认为不支持镜头变焦");
            KLog.i(ex.getMessage());
            AnchorBehaviorCollectHelper.getInstance().collectExceptionBehavior("isSupportZoom");
            return false;
        }
    }

    /**
     * 镜头拉近
     *
     * @return
     */
    public static int zoomIn(Camera camera) {
        // Returns the zoom index after the step, the unchanged index when already at the maximum,
        // or -1 when zoom is unsupported or a call throws. Example: max 30, current 12 gives 13;
        // current 30 stays 30.
        try {
            if (isSupportZoom(camera)) {
                // A fresh Parameters copy is fetched, changed and written back with setParameters;
                // changes to it do not reach the camera until that call.
                Camera.Parameters params = camera.getParameters();
                int MAX = params.getMaxZoom();
                int current = params.getZoom();
                KLog.d("变焦MAX值：" + MAX + "，变焦当前值：" + current);
                if (current < MAX) {
                    current++;
                    params.setZoom(current);
                    camera.setParameters(params);
                    KLog.d("镜头拉近");
                }
                return current;
            } else
                return -1;
        } catch (Exception ex) {

            KLog.i(ex.getMessage());
            AnchorBehaviorCollectHelper.getInstance().collectExceptionBehavior("zoomIn");
        }

        return -1;
    }

    /**
     * Mirror of zoomIn, stepping down by one. The lower bound is 0: at current 0 nothing is
     * written and 0 is returned. Unsupported zoom or an exception gives -1.
     */
    public static int zoomOut(Camera camera) {
        try {
            if (isSupportZoom(camera)) {
                Camera.Parameters params = camera.getParameters();
                int MAX = params.getMaxZoom();
                int current = params.getZoom();
                KLog.d("变焦MAX值：" + MAX + "，变焦当前值：" + current);
                if (current >= 1 && current <= MAX) {
                    current--;
                    params.setZoom(current);
                    camera.setParameters(params);
                    KLog.d("镜头拉远");
                }
                return current;
            } else
                return -1;
        } catch (Exception ex) {

            KLog.i(ex.getMessage());
            AnchorBehaviorCollectHelper.getInstance().collectExceptionBehavior("zoomOut");
        }

        return -1;
    }

    /**
     * 保存静音状态
     *
     * @param isMuteON true=静音打开，false=静音关闭
     */
    public static void saveMuteStatus(boolean isMuteON) {
        // Stored as "1" or "0"; isChecked reads the same key and treats only "1" as on.
        if (isMuteON) {
            KLog.d("保存静音打开状态");
            SettingDao.getDao().setKeyValue(ConfigType.KEY_LIVECONFIG_MUTE, "1");
        } else {
            KLog.d("保存静音关闭状态");
            SettingDao.getDao().setKeyValue(ConfigType.KEY_LIVECONFIG_MUTE, "0");
        }
    }

    /**
     * 保存闪光灯状态
     *
     * @param isFlashON true=闪光灯打开，false=闪光灯关闭
     */
    public static void saveFlashStatus(boolean isFlashON) {
        // Uses the same "1"/"0" encoding as the mute flag so that isChecked can read either one.
        if (isFlashON) {
            KLog.d("保存闪光灯打开状态");
            SettingDao.getDao().setKeyValue(ConfigType.KEY_LIVECONFIG_FLASH, "1");
        } else {
            KLog.d("保存闪光灯关闭状态");
            SettingDao.getDao().setKeyValue(ConfigType.KEY_LIVECONFIG_FLASH, "0");
        }
    }

    /**
     * 保存前后置摄像头
     *
     * @param facing Open the back-facing or front-facing camera，
     *               {@link Camera.CameraInfo#CAMERA_FACING_BACK} or {@link Camera.CameraInfo#CAMERA_FACING_FRONT}.
     */
    public static void saveCameraFacing(int facing) {
        // Written as the decimal string of the int, which getCameraFacing parses back.
        KLog.d("保存的相机摄像头方向值：" + facing);
        SettingDao.getDao().setKeyValue(ConfigType.KEY_LIVECONFIG_FACING, String.valueOf(facing));
    }

    /**
     * @return the default {@link Camera.CameraInfo#CAMERA_FACING_BACK} or {@link Camera.CameraInfo#CAMERA_FACING_FRONT}.
     */
    public static int getCameraFacing() {
        // With nothing saved, the default "0" equals Camera.CameraInfo.CAMERA_FACING_BACK, so the
        // back camera is chosen.
        String facing = SettingDao.getDao().getKeyValue(ConfigType.KEY_LIVECONFIG_FACING, "0");
        KLog.d("获取的相机摄像头方向值：" + facing);
        // Integer.valueOf throws NumberFormatException if the stored text is not a decimal
        // integer.
        return Integer.valueOf(facing);
    }


    /**
     * 获取配置参数勾选状态值。
     *
     * @param configType 配置项类型
     * @return true=勾选，false=未勾选
     */
    public static boolean isChecked(ConfigType configType) {
        KLog.d("获取静音、闪光灯选中状态");
        // Starts as "0" so any config type other than mute or flash falls through to false.
        String checkValue = "0";
        switch (configType) {
            case KEY_LIVECONFIG_MUTE:
                checkValue = SettingDao.getDao().getKeyValue(ConfigType.KEY_LIVECONFIG_MUTE, "0");
                KLog.d("静音状态值：" + checkValue);
                break;
            case KEY_LIVECONFIG_FLASH:
                checkValue = SettingDao.getDao().getKeyValue(ConfigType.KEY_LIVECONFIG_FLASH, "0");
                KLog.d("闪光灯状态值：" + checkValue);
                break;
        }

        // Any stored value other than exactly "1" counts as unchecked.
        return checkValue.equals("1");
    }


    /**
     * 设置camera对焦模式为自动对焦
     *
     * @param camera
     */
    public static void setAutoFocus(Camera camera) {
        // All failures, including setParameters rejecting a mode, are logged and reported instead
        // of thrown.
        try {
            if (camera == null) {
                KLog.d("camera对象未获取到");
                return;
            }

            Camera.Parameters parameters = camera.getParameters();
            if (parameters == null) {
                KLog.d("camera参数未获取到");
                return;
            }

            List<String> focusModes = parameters.getSupportedFocusModes();
            if (focusModes == null) {
                KLog.d("支持的聚集模式未找到");
                return;
            }

            // Continuous video focus is preferred. The early return keeps the "auto" branch from
            // overriding it.
            if (focusModes.contains("continuous-video")) {
                parameters.setFocusMode("continuous-video");
                camera.setParameters(parameters);
                return;
            }

            // Falls back to single auto focus. If neither mode is offered, the camera's focus mode
            // is left as it was.
            if (focusModes.contains("auto")) {
                parameters.setFocusMode("auto");
                camera.setParameters(parameters);
            }

        } catch (Exception ex) {
            KLog.i(ex.getMessage());
            AnchorBehaviorCollectHelper.getInstance().collectExceptionBehavior("setAutoFocus");
        }

    }


    /*==============配置参数相关接口=========================*/

    /**
     * 通过配置项的名称获取对就的配置参数的值
     *
     * @param configValueName 配置值名称
     * @return 0=未找到,其它=对应的配置值
     */
    public static int getConfigValue(ConfigParamType configParamType, String configValueName) {
        // Resolves a displayed label to its numeric value by searching the list built by
        // getConfigsByType for the same type.
        KLog.d(String.format("type=%s,showValue=%s", configParamType.name(), configValueName));
        List<Map<List<String>, Boolean>> configs = getConfigsByType(configParamType);
        // Each item is a single-entry map, so the inner loop runs once per option. The key list
        // holds the label at index 0 and the value string at index 1.
        for (Map<List<String>, Boolean> configItem : configs) {
            List<String> values = new ArrayList<>();
            for (Map.Entry<List<String>, Boolean> entry : configItem.entrySet()) {
                values = entry.getKey();
                String showValue = values.get(0);
                if (showValue.equals(configValueName)) {
                    // The value is parsed as a double and truncated. For example, delay "3" gives
                    // 3 and "0.5" gives 0.
                    int realValue = Double.valueOf(values.get(1)).intValue();
                    return realValue;
                }
            }
        }

        // Reached when no label matches, including when the type has no case in getConfigsByType
        // and the list is empty.
        return 0;
    }

    /**
     * 获取某项配置列表.
     *
     * @return 每一个参数值的显示项，每一个参数值可能对多个实际值
     */
    public static List<Map<List<String>, Boolean>> getConfigsByType(ConfigParamType configParamType) {
        // One map per option, in resource order. The key is [label, value string] and the Boolean
        // says whether the label equals the saved selection, so at most one entry is true unless
        // labels repeat.
        List<Map<List<String>, Boolean>> result = new ArrayList<>();

        switch (configParamType) {
            case FORMAT:
                // The saved selection is compared with labels, not values. When nothing is saved,
                // the LiveConstants default must equal one label for any entry to be true.
                String checkedValue = SettingDao.getDao().getKeyValue(ConfigType.KEY_LIVECONFIG_FORMAT,
                        LiveConstants.DEFAULT_RESOLUTION);
                List<String> list = getJKSResolutions();
                for (int i = 0; i < list.size(); i++) {
                    List<String> showValues = new ArrayList<>();
                    showValues.add(list.get(i));
                    // Values depend only on position: the first label maps to "4", the second to
                    // "16", and every later one to "32".
                    if (i == 0) {
                        showValues.add("4");
                    } else if (i == 1) {
                        showValues.add("16");
                    } else {
                        showValues.add("32");
                    }

                    // The key is a List, so HashMap hashes it by content. The list is not modified
                    // after put, which keeps the entry findable.
                    Map<List<String>, Boolean> results = new HashMap<>();
                    results.put(showValues, list.get(i).equals(checkedValue));

                    result.add(results);
                }

                break;
            case FRAM_RATE:
                checkedValue = SettingDao.getDao().getKeyValue(ConfigType.KEY_LIVECONFIG_FRAME_RATE,
                        LiveConstants.DEFAULT_FRAMERATE);

                // Frame-rate labels are already numbers, so the label is used as its own value.
                list = getFrameRates();
                for (int i = 0; i < list.size(); i++) {
                    List<String> showValues = new ArrayList<>();
                    showValues.add(list.get(i));
                    showValues.add(list.get(i));

                    Map<List<String>, Boolean> results = new HashMap<>();
                    results.put(showValues, list.get(i).equals(checkedValue));

                    result.add(results);
                }
                break;
            case BIT_RATE:
                checkedValue = SettingDao.getDao().getKeyValue(ConfigType.KEY_LIVECONFIG_BITRATE,
                        LiveConstants.DEFAULT_BITRATE);
                // Bit rates are assigned by position: 300, 500, 800, 1000, 1200, 1500, then 1800
                // for the seventh and every later label.
                list = getStringArray(R.array.config_bitrate_list);
                for (int i = 0; i < list.size(); i++) {
                    List<String> showValues = new ArrayList<>();
                    showValues.add(list.get(i));
                    if (i == 0) {
                        showValues.add("300");
                    } else if (i == 1) {
                        showValues.add("500");
                    } else if (i == 2) {
                        showValues.add("800");
                    } else if (i == 3) {
                        showValues.add("1000");
                    } else if (i == 4) {
                        showValues.add("1200");
                    } else if (i == 5) {
                        showValues.add("1500");
                    } else {
                        showValues.add("1800");
                    }

                    Map<List<String>, Boolean> results = new HashMap<>();
                    results.put(showValues, list.get(i).equals(checkedValue));

                    result.add(results);
                }
                break;
            case DELAY:
                checkedValue = SettingDao.getDao().getKeyValue(ConfigType.KEY_LIVECONFIG_DELAY,
                        LiveConstants.DEFAULT_DELAY);
                // Delays by position are 0.5, 1, 3, 5, 10, 20, then 30 for the rest.
                // getConfigValue truncates the first to 0.
                list = getStringArray(R.array.config_delay_list);
                for (int i = 0; i < list.size(); i++) {
                    List<String> showValues = new ArrayList<>();
                    showValues.add(list.get(i));
                    if (i == 0) {
                        showValues.add("0.5");
                    } else if (i == 1) {
                        showValues.add("1");
                    } else if (i == 2) {
                        showValues.add("3");
                    } else if (i == 3) {
                        showValues.add("5");
                    } else if (i == 4) {
                        showValues.add("10");
                    } else if (i == 5) {
                        showValues.add("20");
                    } else {
                        showValues.add("30");
                    }

                    Map<List<String>, Boolean> results = new HashMap<>();
                    results.put(showValues, list.get(i).equals(checkedValue));

                    result.add(results);
                }
                break;
            case USEBGP:
                checkedValue = SettingDao.getDao().getKeyValue(ConfigType.KEY_LIVECONFIG_USEBGP,
                        LiveConstants.DEFAULT_USEBEP);
                // The first label maps to "0" and every other label to "1".
                list = getStringArray(R.array.config_usebgp_list);
                for (int i = 0; i < list.size(); i++) {
                    List<String> showValues = new ArrayList<>();
                    showValues.add(list.get(i));
                    if (i == 0) {
                        showValues.add("0");
                    } else {
                        showValues.add("1");
                    }

                    Map<List<String>, Boolean> results = new HashMap<>();
                    results.put(showValues, list.get(i).equals(checkedValue));

                    result.add(results);
                }
                break;
            default:
                break;
        }


        // Types without a case, handled by the default branch, yield an empty list.
        return result;
    }

    /**
     * Arrays.asList returns a fixed-size view, so callers that add or remove elements get
     * UnsupportedOperationException.
     */
    private static List<String> getStringArray(int resId) {
        return Arrays.asList(AppApplication.getApp().getResources().getStringArray(resId));
    }

    /**
     * The FORMAT options in getConfigsByType take their values from positions in this array, so
     * reordering the resource changes which label maps to 4, 16 or 32.
     */
    public static List<String> getJKSResolutions() {
        return getStringArray(R.array.config_jsk_format_list);
    }

    /**
     * Thin wrappers over getStringArray, each reading one string-array resource through the
     * application object.
     */
    public static List<String> get720PBitrates() {
        return getStringArray(R.array.config_bitrate_720p);
    }

    public static List<String> getVGABitrates() {
        return getStringArray(R.array.config_bitrate_vga);
    }

    public static List<String> getFrameRates() {
        return getStringArray(R.array.config_framrate_list);
    }

    public static List<String> getDelayTimes() {
        return getStringArray(R.array.config_delay_list);
    }

    public static List<String> getUsebgps() {
        return getStringArray(R.array.config_usebgp_list);
    }

    /**
     * 增加非Wifi环境下，是否需要进行流量使用与否提示的判断
     *
     * @param context
     * @return true=需要提醒用户直播消耗；false=不需要提醒用户直播消耗
     */
    public static boolean isNotWifiNeedAlert(Context context) {
        // Warning is needed only off Wi-Fi and only while the allow-without-Wi-Fi setting is unset
        // or still "0".
        if (NetWorkUtil.isNotWifiConnected(context)) {
            // Any stored value other than "0" suppresses the warning.
            if (SettingDao.getDao().getKeyValue(ConfigType.KEY_ALLOWED_NO_WIFI_LIVE, "0").equals("0")) {
                return true;
            }
        }

        return false;
    }

    /**
     * 非Wifi网络下，流量使用确认对话框
     *
     * @param context
     * @param btnOkLister     点击继续
     * @param btnCancleLister 点击取消
     */
    public static void alertDataConsumeDialog(Context context, final CommonDialog.BtnClickedListener btnOkLister
            , final CommonDialog.BtnClickedListener btnCancleLister) {
        KLog.d("begin:show 非Wifi网络下，流量使用确认对话框");
        // The positive-button slot carries the cancel label and cancel listener, and the
        // cancel-button slot carries the continue label and continue listener. The roles follow
        // the listeners, not the method names.
        CommonDialog dialog = new CommonDialog(context);
        dialog.setMessage(R.string.not_wifi_hint);

        //设置取消按钮监听
        dialog.setPositiveButton(new CommonDialog.BtnClickedListener() {
            @Override
            public void onBtnClicked() {
                if (btnCancleLister != null) {
                    btnCancleLister.onBtnClicked();
                }
                KLog.d("非Wifi网络下，流量使用确认对话框 中，点击‘取消");
            }
        }, R.string.btn_cancle);

        //设置继续按钮监听
        dialog.setCancleButton(new CommonDialog.BtnClickedListener() {
            @Override
            public void onBtnClicked() {
                // Both listeners may be null; a null one just means the click is only logged.
                if (btnOkLister != null) {
                    btnOkLister.onBtnClicked();
                }
                KLog.d("非Wifi网络下，流量使用确认对话框 中，点击‘继续");
            }
        }, R.string.galnefen_setting_set_netdlg_continue);

        // Dismissing with back or by touching outside is treated like pressing cancel, so the
        // cancel listener can run from either path.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (btnCancleLister != null) {
                    btnCancleLister.onBtnClicked();
                }
                KLog.d("非Wifi网络下，流量使用确认对话框 中，点击‘back返回’");
            }
        });
        // The dialog reference is not kept. Callers learn the outcome only through the two
        // listeners.
        dialog.showDialog();

        KLog.d("end:show 非Wifi网络下，流量使用确认对话框");
    }

    /**
     * 剧照裁剪格式与横竖屏一致提示对话框
     *
     * @param context
     * @param btnOkLister
     * @param btnCancleLister
     */
    public static void coverOrientationAlertDialog(Context context, final CommonDialog.BtnClickedListener btnOkLister
            , final CommonDialog.BtnClickedListener btnCancleLister) {
        KLog.d("begin:show 剧照裁剪格式与横竖屏一致确认对话框");
        // Same button layout and back-key handling as the data-use dialog, with a message about
        // the cover's crop orientation.
        CommonDialog dialog = new CommonDialog(context);
        dialog.setMessage(R.string.tip_cover_not_match);

        //设置取消按钮监听
        dialog.setPositiveButton(new CommonDialog.BtnClickedListener() {
            @Override
            public void onBtnClicked() {
                if (btnCancleLister != null) {
                    btnCancleLister.onBtnClicked();
                }
                KLog.d("点击‘取消");
            }
        }, R.string.btn_cancle);

        //设置继续按钮监听
        dialog.setCancleButton(new CommonDialog.BtnClickedListener() {
            @Override
            public void onBtnClicked() {
                if (btnOkLister != null) {
                    btnOkLister.onBtnClicked();
                }
                KLog.d("点击‘继续");
            }
        }, R.string.galnefen_setting_set_netdlg_continue);

        // The back key again routes to the cancel listener.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (btnCancleLister != null) {
                    btnCancleLister.onBtnClicked();
                }
                KLog.d("点击‘back返回’");
            }
        });
        dialog.showDialog();

        KLog.d("end:show 剧照裁剪格式与横竖屏一致确认对话框");
    }

    /**
     * Compares against the saved live orientation, which defaults to portrait when nothing has
     * been saved.
     */
    public static boolean isCoverOrientationMatch(int currentOrientation) {
        return getLiveOrientation() == currentOrientation;
    }

    /**
     * Stored under "key_live_orientation" through SPUtil, separate from the SettingDao settings
     * used elsewhere in this class.
     */
    public static void saveLiveOrientaiton(int orientation) {
        KLog.i(String.format("orientation=%d", orientation));
        SPUtil.put(AppApplication.getApp().getApplicationContext(), "key_live_orientation", orientation);
    }

    public static int getLiveOrientation() {
        // The cast to int requires SPUtil.get to return an Integer for this key.
        // saveLiveOrientaiton only stores ints, so the two stay consistent.
        int orientation = (int) SPUtil.get(AppApplication.getApp().getApplicationContext(), "key_live_orientation", Configuration.ORIENTATION_PORTRAIT);
        KLog.i(String.format("orientation=%d", orientation));
        return orientation;
    }


    /**
     * Returns true on every call.
     */
    public static boolean isJksPushMode() {
        return true;
    }

    /**
     * Only role id 2 counts as the main anchor.
     */
    public static boolean isMainAnchor(int roleId) {
        // 角色值2为主播
        return 2 == roleId;
    }

}
