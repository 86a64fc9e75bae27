/*
 * Wraps the speech SDK's SpeechSynthesizer for text-to-speech playback. initSpeak creates the SDK
 * utility and a synthesizer. The synthesizer's init callback records success in ttsAvailable.
 * speak applies a fixed voice setup and starts playback, while pause, resume, isSpeaking and stop
 * act on the same synthesizer. Init and playback events are logged and passed on to an optional
 * SpeakStatusListener. Each public operation returns quietly while mTts is null, so calls made
 * before initSpeak or after stop have no effect.
 */
package com.elnenix.yangfan.helper;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechSynthesizer;
import com.iflytek.cloud.SpeechUtility;
import com.iflytek.cloud.SynthesizerListener;

/**
 * 讯飞语音合成帮助类
 */

public class SpeakUtil {

    private static String TAG = SpeakUtil.class.getSimpleName();

    // 语音合成对象
    private SpeechSynthesizer mTts;

    /**
     * Held from construction and used only by initSpeak to create the utility and the synthesizer.
     */
    private Context context;

    public SpeakUtil(Context context) {
        this.context = context;
    }


    /**
     * May be set or replaced at any time, because each callback reads this field when its event
     * arrives; null turns forwarding off.
     */
    public void setSpeakStatusListener(SpeakStatusListener speakStatusListener) {
        this.speakStatusListener = speakStatusListener;
    }

    // 语音合成是否可用
    private boolean ttsAvailable = false;

    private SpeakStatusListener speakStatusListener = null;

    /**
     * 初始化语音合成
     */
    public void initSpeak() {
        // 创建SpeechSynthesizer对象, 第二个参数：初始化监听
        SpeechUtility.createUtility(context, "appid=YOUR_APP_ID");
        // The synthesizer is returned at once, but readiness is reported later through
        // mTtsInitListener, so ttsAvailable stays false until that callback reports code 0.
        mTts = SpeechSynthesizer.createSynthesizer(context, mTtsInitListener);
    }

    /**
     * 语音播报
     *
     * @param content 要合成的文字
     */
    public void speak(String content) {
        if (mTts == null) return;
        // Parameters are reapplied before every playback, so the engine, voice, speed, pitch and
        // volume are always the fixed values from setParam.
        setParam();
        Log.d(TAG, "speak content : " + content);
        if (mTts == null) return;
        // A non-zero return means playback did not start; it is only logged, and nothing is
        // returned or forwarded to the listener.
        int code = mTts.startSpeaking(content, mTtsListener);
        if (code != 0) {
            Log.e(TAG, "start speak error : " + code);
        } else {
            Log.d(TAG, "start speak success.");
        }
    }

    /**
     * 停止语音合成
     */
    public void stop() {
        if (mTts == null) return;
        // Destroying the synthesizer and clearing the reference means initSpeak must run again
        // before speak, pause or resume do anything.
        mTts.stopSpeaking();
        mTts.destroy();
        mTts = null;
    }

    /**
     * 暂停语音合成
     */
    public void pause() {
        if (mTts == null) return;
        mTts.pauseSpeaking();
    }

    /**
     * 恢复语音合成
     */
    public void resume() {
        if (mTts == null) return;
        mTts.resumeSpeaking();
    }

    /**
     * 是否正在合成
     *
     * @return true-合成中
     */
    public boolean isSpeaking() {
        if (mTts == null) return false;
        return mTts.isSpeaking();
    }

    /**
     * 设置语音合成参数
     */
    private void setParam() {
        if (mTts == null) return;
        mTts.setParameter("engine_type", "cloud");//引擎类型
        mTts.setParameter("voice_name", "xiaoyan");    // 设置合成发音人
        mTts.setParameter("speed", "50");  // 设置语速
        mTts.setParameter("pitch", "50");  // 设置音调
        mTts.setParameter("volume", "80"); // 设置音量
    }

    /**
     * 文字播报初始化监听
     */
    private InitListener mTtsInitListener = new InitListener() {
        @Override
        public void onInit(int code) {
            // 语音合成初始化
            Log.d(TAG, "InitListener init() code = " + code);
            if (code == 0) {
                // Only a zero code marks the engine usable, but the listener receives the raw code
                // in every case.
                ttsAvailable = true;
            }
            if (speakStatusListener != null) {
                speakStatusListener.onInit(code);
            }
        }
    };

    /**
     * 文字播报结果监听
     */
    private SynthesizerListener mTtsListener = new SynthesizerListener() {
        @Override
        public void onSpeakBegin() {
            Log.d(TAG, "onSpeakBegin");
            if (speakStatusListener != null) {
                speakStatusListener.onSpeakBegin();
            }
        }

        @Override
        public void onSpeakPaused() {
            Log.d(TAG, "onSpeakPaused.");
            if (speakStatusListener != null) {
                speakStatusListener.onSpeakPaused();
            }
        }

        @Override
        public void onSpeakResumed() {
            Log.d(TAG, "onSpeakResumed.");
            if (speakStatusListener != null) {
                speakStatusListener.onSpeakResumed();
            }
        }

        @Override
        public void onSpeakProgress(int percent, int beginPos, int endPos) {
            Log.d(TAG, "onSpeakProgress :" + percent);
            if (speakStatusListener != null) {
                speakStatusListener.onSpeakProgress(percent, beginPos, endPos);
            }
        }

        @Override
        public void onBufferProgress(int percent, int beginPos, int endPos, String info) {
            Log.d(TAG, "onBufferProgress :" + percent);

            if (speakStatusListener != null) {
                speakStatusListener.onBufferProgress(percent, beginPos, endPos, info);
            }
        }

        // 会话结束回调接口，没有错误时，error为null
        @Override
        public void onCompleted(SpeechError error) {
            Log.d(TAG, "onCompleted code =" + (error != null ? error.getErrorCode() : ""));
            if (speakStatusListener != null) {
                // Maps the SDK outcome to a success flag: a present error gives (false, its error
                // code), and no error gives (true, 0).
                if (error != null) {
                    speakStatusListener.onCompleted(false, error.getErrorCode());
                } else {
                    speakStatusListener.onCompleted(true, 0);
                }
            }

        }

        @Override
        public void onEvent(int eventType, int arg1, int arg2, Bundle bundle) {
        }
    };

    /**
     * Reflects only the init callback: it becomes true after a zero init code, and nothing in this
     * class sets it back to false.
     */
    public boolean isTtsAvailable() {
        return ttsAvailable;
    }

    /**
     * Mirrors the synthesizer events for callers; onCompleted carries a success flag and code
     * instead of an SDK error object.
     */
    public interface SpeakStatusListener {
        void onInit(int code);

        void onSpeakBegin();

        void onSpeakPaused();

        void onSpeakResumed();

        void onSpeakProgress(int percent, int beginPos, int endPos);

        void onBufferProgress(int percent, int beginPos, int endPos, String info);

        void onCompleted(boolean success, int errorCode);
    }


}
