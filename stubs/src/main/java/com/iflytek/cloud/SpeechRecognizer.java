/*
 * Stand-in for the iFlytek speech SDK (com.iflytek.cloud): dictation and speech synthesis.
 * There is no speech engine here: creating a recognizer or synthesizer reports
 * ErrorCode.ERROR_NO_ENGINE to its InitListener, and starting a session returns that code, so no
 * session starts and no result follows.
 */
package com.iflytek.cloud;

import android.content.Context;

public class SpeechRecognizer extends SpeechEngine {

    private static SpeechRecognizer recognizer;

    private SpeechRecognizer(InitListener listener) {
        super(listener);
    }

    public static synchronized SpeechRecognizer createRecognizer(Context context, InitListener listener) {
        recognizer = new SpeechRecognizer(listener);
        return recognizer;
    }

    public static synchronized SpeechRecognizer getRecognizer() {
        return recognizer;
    }

    public int startListening(RecognizerListener listener) {
        return ErrorCode.ERROR_NO_ENGINE;
    }

    /** No session is ever running. */
    public void stopListening() {
    }

    public void cancel() {
    }

    public boolean destroy() {
        synchronized (SpeechRecognizer.class) {
            if (recognizer == this) {
                recognizer = null;
            }
        }
        return true;
    }
}
