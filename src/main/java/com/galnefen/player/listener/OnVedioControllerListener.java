/*
 * Callbacks for the controller's back, call and more actions.
 */
package com.galnefen.player.listener;

public interface OnVedioControllerListener {

    //返回键
    void back();

    //电话
    void call();

    //菜单
    void more();
}
