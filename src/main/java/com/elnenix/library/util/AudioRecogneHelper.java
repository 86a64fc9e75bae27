/*
 * Wraps the iFlytek speech recognizer for dictation. initParam creates the recognizer, dialog,
 * settings store and toast; setParam then configures the recognizer from stored preferences, so
 * the calls must come after construction in that order. The listener fields report status through
 * one reused toast and pass each result to printResult. printResult stores the recognized text
 * under the result's sn field and joins all stored segments in the order they arrived.
 */
package com.elnenix.library.util;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.Toast;

import com.galnefen.android.log.KLog;
import com.iflytek.cloud.ErrorCode;
import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechConstant;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechRecognizer;
import com.iflytek.cloud.ui.RecognizerDialog;
import com.iflytek.cloud.ui.RecognizerDialogListener;

import java.util.HashMap;
import java.util.LinkedHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class AudioRecogneHelper {

    private SpeechRecognizer mIat;
    private RecognizerDialog mIatDialog;

    private SharedPreferences mSharedPreferences;

    private Activity mcontext;
    private String mEngineType = SpeechConstant.TYPE_CLOUD;
    private Toast mToast;
    /**
     * LinkedHashMap keeps segments in the order their sn keys first arrive; a repeated sn replaces
     * its text in place.
     */
    private HashMap<String, String> mIatResults = new LinkedHashMap<>();
    ApkInstaller mInstaller;

    private int ret = 0;

    public AudioRecogneHelper(Activity context) {
        mcontext = context;
    }

    /**
     * Must run before setParam and the tips, since they use mIat, mSharedPreferences and mToast;
     * it uses the activity given to the constructor.
     */
    public void initParam(){
        // 使用SpeechRecognizer对象，可根据回调消息自定义界面；
        mEngineType = SpeechConstant.TYPE_CLOUD;
        // The recognizer and the dialog both report readiness through mInitListener, which already
        // exists because field initializers run during construction.
        mIat = SpeechRecognizer.createRecognizer(mcontext, mInitListener);
        // 初始化听写Dialog
        mIatDialog = new RecognizerDialog(mcontext, mInitListener);
        // Settings file read by setParam; any key missing from it falls back to the default given
        // in setParam.
        mSharedPreferences = mcontext.getSharedPreferences("com.iflytek.setting",
                Activity.MODE_PRIVATE);
        // One toast is created and reused, so each tip changes the text of the same toast.
        mToast = Toast.makeText(mcontext, "", Toast.LENGTH_SHORT);
        mInstaller = new ApkInstaller(mcontext);
    }



    /**
     * 参数设置
     */
    public void setParam() {

        // 清空参数
        mIat.setParameter(SpeechConstant.PARAMS, null);

        // 设置听写引擎
        mIat.setParameter(SpeechConstant.ENGINE_TYPE, mEngineType);
        // 设置返回结果格式
        mIat.setParameter(SpeechConstant.RESULT_TYPE, "json");

        // Any stored value other than en_us is treated as a Chinese accent; the default mandarin
        // gives language zh_cn with accent mandarin.
        String lag = mSharedPreferences.getString("iat_language_preference",
                "mandarin");
        if ("en_us".equals(lag)) {
            // 设置语言
            mIat.setParameter(SpeechConstant.LANGUAGE, "en_us");
        } else {
            // 设置语言
            mIat.setParameter(SpeechConstant.LANGUAGE, "zh_cn");
            // 设置语言区域
            mIat.setParameter(SpeechConstant.ACCENT, lag);
        }
        // 设置语音前端点:静音超时时间，即用户多长时间不说话则当做超时处理
        mIat.setParameter(SpeechConstant.VAD_BOS, mSharedPreferences.getString("iat_vadbos_preference", "4000"));

        // 设置语音后端点:后端点静音检测时间，即用户停止说话多长时间内即认为不再输入， 自动停止录音
        mIat.setParameter(SpeechConstant.VAD_EOS, mSharedPreferences.getString("iat_vadeos_preference", "1000"));

        // 设置标点符号,设置为"0"返回结果无标点,设置为"1"返回结果有标点
        mIat.setParameter(SpeechConstant.ASR_PTT, mSharedPreferences.getString("iat_punc_preference", "1"));

        // 设置音频格式
        mIat.setParameter(SpeechConstant.AUDIO_FORMAT, "wav");

    }


    /**
     * 初始化监听器。
     */
    private InitListener mInitListener = new InitListener() {
        @Override
        public void onInit(int code) {
            KLog.d("SpeechRecognizer init() code = " + code);
            // Only failures are shown to the user; a successful start is just logged.
            if (code != ErrorCode.SUCCESS) {
                showTip("初始化失败，错误码：" + code);
            }
        }
    };

    private void showTip(final String str) {
        mToast.setText(str);
        mToast.show();
    }

    /**
     * 听写UI监听器
     */
    private RecognizerDialogListener mRecognizerDialogListener = new RecognizerDialogListener() {
        // Every dialog result, partial or final, goes to printResult; isLast is not checked.
        public void onResult(RecognizerResult results, boolean isLast) {
            printResult(results);
        }

        /**
         * 识别回调错误.
         */
        public void onError(SpeechError error) {
            showTip(error.getPlainDescription(true));
        }

    };


    private void printResult(RecognizerResult results) {
        String text = JsonParser.parseIatResult(results.getResultString());

        // sn stays null if the JSON cannot be parsed, and optString gives an empty string when the
        // field is absent; either value becomes a map key, so such results overwrite one another.
        String sn = null;
        // 读取json结果中的sn字段
        try {
            JSONObject resultJson = new JSONObject(results.getResultString());
            sn = resultJson.optString("sn");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        mIatResults.put(sn, text);

        // Joins all stored segments in insertion order; for example, sn 1 then sn 2 gives the
        // first text followed by the second.
        StringBuffer resultBuffer = new StringBuffer();
        for (String key : mIatResults.keySet()) {
            resultBuffer.append(mIatResults.get(key));
        }
    }


    /**
     * 听写监听器。
     */
    private RecognizerListener mRecognizerListener = new RecognizerListener() {
        @Override
        public void onBeginOfSpeech() {
            showTip("开始说话");
        }

        @Override
        public void onError(SpeechError error) {
            showTip(error.getPlainDescription(true));
        }

        @Override
        public void onEndOfSpeech() {
            showTip("结束说话");
        }

        @Override
        public void onResult(RecognizerResult results, boolean isLast) {
            // The raw result JSON is logged before it is parsed.
            KLog.d(results.getResultString());
            printResult(results);
        }

        @Override
        public void onVolumeChanged(int volume, byte[] data) {
            // A tip is shown on every volume callback, so the toast text changes with each volume
            // update while the user speaks.
            showTip("当前正在说话，音量大小：" + volume);
            // Logs the size of the audio buffer that comes with each volume update.
            KLog.d("返回音频数据：" + data.length);
        }

        @Override
        public void onEvent(int eventType, int arg1, int arg2, Bundle obj) {
        }
    };


}
