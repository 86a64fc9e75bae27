/*
 * Describes the running device for a web page: device id, platform, OS version, model and app
 * version; the static factory fills all five from the system and the app at call time.
 */
package com.elnenix.yangfan.http.bean.js;

import android.os.Build;

import com.alibaba.fastjson.annotation.JSONField;
import com.elnenix.library.tools.ToolPhoneInfo;
import com.elnenix.library.util.CommonUtil;
import com.galnefen.android.base.GalnefenApplication;

import java.io.Serializable;

/**
 * App给H5的设备信息
 */
public class H5DeviceBean implements Serializable {
    @JSONField(name = "deviceid")
    private String deviceid;
    @JSONField(name = "platform")
    private String platform;
    @JSONField(name = "osversion")
    private String osversion;
    @JSONField(name = "model")
    private String model;
    @JSONField(name = "appversion")
    private String appversion;

    public String getDeviceid() {
        return deviceid;
    }

    public void setDeviceid(String deviceid) {
        this.deviceid = deviceid;
    }

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public String getOsversion() {
        return osversion;
    }

    public void setOsversion(String osversion) {
        this.osversion = osversion;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getAppversion() {
        return appversion;
    }

    public void setAppversion(String appversion) {
        this.appversion = appversion;
    }

    /**
     * 当前设备的信息，每次调用重新生成
     */
    public static H5DeviceBean getH5DeviceBean() {
        H5DeviceBean bean = new H5DeviceBean();
        // Reads the device id through the application object returned by
        // GalnefenApplication.getApp().
        bean.setDeviceid(ToolPhoneInfo.getDeviceUniqueId(GalnefenApplication.getApp()));
        // A fixed string; it does not vary by device.
        bean.setPlatform("android");
        bean.setOsversion(ToolPhoneInfo.getSysVersion());
        // Build.MODEL is the device model name reported by the Android system.
        bean.setModel(Build.MODEL);
        // versionName is the app's version name from its package info, so two builds with the same
        // name report the same value.
        bean.setAppversion(CommonUtil.getPackageInfo().versionName);
        return bean;
    }
}
