/*
 * Callback pair the float controller calls to open the detail page or show a dialog.
 */
package com.elnenix.library.floatView.miniFloatView;

/**
 *  浮窗控制器的监听事件，操作跳转详情页以及点击关闭浮窗的事件
 */

public interface MiniFloatControllerOperateListener {
    void gotoDetail();
    void showDialog();
}
