package com.elnenix.yangfan.version;

/**
 * 新版本对话框的按钮回调
 */
public interface NewVersionDialogCallback {

    /**
     * 点击“立即更新”
     *
     * @param forceUpdate 是否强制升级
     */
    void positiveButtonClickedListener(boolean forceUpdate);

    /**
     * 点击“稍后再说”（强制升级时为退出）
     *
     * @param forceUpdate 是否强制升级
     */
    void cancleButtonClickedListener(boolean forceUpdate);
}
