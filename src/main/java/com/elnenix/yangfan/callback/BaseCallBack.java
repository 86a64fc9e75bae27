package com.elnenix.yangfan.callback;

/**
 * @Description: 回调基类
 */
//此类未定义方法,只是作为各种callback的父接口进行继承使用
public interface BaseCallBack {


}
