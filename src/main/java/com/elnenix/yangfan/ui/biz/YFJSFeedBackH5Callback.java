/*
 * Base JavaScript callbacks plus one hook running commands sent from a feedback page.
 */
package com.elnenix.yangfan.ui.biz;

public interface YFJSFeedBackH5Callback extends YFJSCallback{
    void execCmdFromFeedback(String json, String commandCode, String commandContent, String commandCodeClass);
}
