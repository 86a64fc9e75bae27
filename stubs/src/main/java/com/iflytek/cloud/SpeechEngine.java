/*
 * Stand-in for the iFlytek speech SDK (com.iflytek.cloud): dictation and speech synthesis.
 * There is no speech engine here: engines report ErrorCode.ERROR_NO_ENGINE (see SpeechRecognizer).
 */
package com.iflytek.cloud;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

/** What recognizer and synthesizer share: their parameters and the engine's (failed) start. */
abstract class SpeechEngine {

    static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final Map<String, String> parameters = new HashMap<String, String>();

    SpeechEngine(final InitListener listener) {
        if (listener != null) {
            MAIN.post(new Runnable() {
                @Override
                public void run() {
                    listener.onInit(ErrorCode.ERROR_NO_ENGINE);
                }
            });
        }
    }

    /** "params" with a null value clears every parameter. */
    public boolean setParameter(String key, String value) {
        if (SpeechConstant.PARAMS.equals(key) && value == null) {
            parameters.clear();
        } else if (value == null) {
            parameters.remove(key);
        } else {
            parameters.put(key, value);
        }
        return true;
    }
}
