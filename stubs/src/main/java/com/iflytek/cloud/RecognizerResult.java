/*
 * Stand-in for the iFlytek speech SDK (com.iflytek.cloud): dictation and speech synthesis.
 * There is no speech engine here: engines report ErrorCode.ERROR_NO_ENGINE (see SpeechRecognizer).
 */
package com.iflytek.cloud;

public class RecognizerResult {
    private final String resultString;

    public RecognizerResult(String resultString) {
        this.resultString = resultString;
    }

    public String getResultString() {
        return resultString;
    }
}
