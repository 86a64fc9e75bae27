/*
 * Three int codes, 0 to 2, name an item's listen state: unlistened, live, or replay.
 */
package com.elnenix.yangfan.constant;

public class ListensConstants {
    //最新表示 "未听"
    public static final int TYPE_UNLISTEN = 0;
    //正在直播
    public static final int TYPE_LISTENING = 1;
    //重播
    public static final int TYPE_LISTENED = 2;
}
