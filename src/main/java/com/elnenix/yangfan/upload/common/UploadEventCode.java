/*
 * Integer outcomes of an upload: zero means done, and each negative value names one kind of
 * failure or cancellation.
 */
package com.elnenix.yangfan.upload.common;

public class UploadEventCode {
	public static final int UploadDone = 0;
	/**
	 * 网络错误
	 */
	public static final int NetworkError = -1;
	/**
	 * 取消上传
	 */
	public static final int Cancelled = -2;
	/**
	 * 无效的文件
	 */
	public static final int InvalidFile = -3;
    /**
     * 文件已删除
     */
    public static final int Deleted = -4;
}
