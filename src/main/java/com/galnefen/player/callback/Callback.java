package com.galnefen.player.callback;

/**
 * 播放器回调的公共类型，由PlayerManager按名称注册和查找
 */
public interface Callback {
}
