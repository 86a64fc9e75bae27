/*
 * Stand-in for the iFlytek speech SDK (com.iflytek.cloud): dictation and speech synthesis.
 * There is no speech engine here: engines report ErrorCode.ERROR_NO_ENGINE (see SpeechRecognizer).
 */
package com.iflytek.cloud;

public class SpeechError extends Exception {

    private final int errorCode;

    public SpeechError(int errorCode) {
        super(describe(errorCode));
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorDescription() {
        return describe(errorCode);
    }

    public String getPlainDescription(boolean withCode) {
        return withCode ? describe(errorCode) + "(错误码:" + errorCode + ")" : describe(errorCode);
    }

    private static String describe(int code) {
        return code == ErrorCode.ERROR_NO_ENGINE ? "语音引擎不可用" : "语音服务出错";
    }
}
