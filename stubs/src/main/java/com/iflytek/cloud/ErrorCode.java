/*
 * Stand-in for the iFlytek speech SDK (com.iflytek.cloud): dictation and speech synthesis.
 * There is no speech engine here: engines report ErrorCode.ERROR_NO_ENGINE (see SpeechRecognizer).
 */
package com.iflytek.cloud;

public class ErrorCode {
    public static final int SUCCESS = 0;
    /** No speech engine is installed. */
    public static final int ERROR_NO_ENGINE = 21001;
}
