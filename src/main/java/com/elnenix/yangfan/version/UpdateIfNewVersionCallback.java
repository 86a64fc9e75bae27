package com.elnenix.yangfan.version;

/**
 * 版本检查结果回调
 */
public interface UpdateIfNewVersionCallback {

    /**
     * 检查完成
     *
     * @param succ        检查是否成功
     * @param isNewVersion 是否有新版本
     * @param tag         发起检查的标识
     */
    void completeInterface(boolean succ, boolean isNewVersion, String tag);

    /**
     * 有新版本时刷新界面
     */
    void updateUIifNewVersion();

    /**
     * 有新版本时自动弹出升级对话框
     *
     * @param forceUpdate 是否强制升级
     * @param content     更新内容
     */
    void autoShowDialogIfNewVersion(boolean forceUpdate, String content);

    /**
     * 用户点击“检查新版本”
     */
    void doClickEventifNewVersion();
}
