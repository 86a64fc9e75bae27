/*
 * Drives speech-to-text through the SDK's SpeechRecognizer, either in the SDK's RecognizerDialog
 * or headless while saving a WAV recording. One shared instance holds the recognizer, the dialog,
 * the caller listeners and a map of partial results. initParam fills these from a preferences file
 * and must run before recognition; startRecognize does this itself. The SDK hands partial results
 * to one of two internal listeners, which store each piece by its sn field. On the last piece, the
 * listener joins the pieces in arrival order, strips ASCII punctuation and whitespace, and passes
 * the text to the caller's listener.
 */
package com.elnenix.yangfan.helper;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.galnefen.android.log.KLog;
import com.galnefen.android.util.ToastUtil;
import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechRecognizer;
import com.iflytek.cloud.SpeechUtility;
import com.iflytek.cloud.ui.RecognizerDialog;
import com.iflytek.cloud.ui.RecognizerDialogListener;
import com.elnenix.library.util.JsonParser;

import java.io.File;
import java.util.HashMap;
import java.util.LinkedHashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 讯飞语音识别Helper
 */

public class SpeechRecognizerHelper {

    private static SpeechRecognizerHelper speechRecognizerHelper;

    public static SpeechRecognizerHelper getInstance() {
        if (null == speechRecognizerHelper) {
            speechRecognizerHelper = new SpeechRecognizerHelper();
        }
        return speechRecognizerHelper;
    }

    private RecognizerDialog mIatDialog; // 语音听写UI
    private SpeechRecognizer mIat; // 语音听写对象
    /**
     * A LinkedHashMap keeps pieces in the order they first arrived, and keying by sn means a
     * repeated sn overwrites its earlier text in place.
     */
    private HashMap<String, String> mIatResults =
            new LinkedHashMap<String,
                    String>(); // 用HashMap存储听写结果

    private SharedPreferences mSharedPreferences; // 听写设置

    // 带ui的语音识别回调
    public interface MyRecognizerDialogListener {

        void onResult(String result);

    }

    // 不带ui的语音识别回调
    public interface MyRecognizerListener {

        void onVolumeChanged(int volume, byte[] data);

        void onResult(String result, String filePath);

    }

    /**
     * Set anew by each initParam call and reported together with the final headless result.
     */
    private String saveFilePath; // 录音文件的存储地址

    private MyRecognizerListener myRecognizerListener = null;


    private MyRecognizerDialogListener myRecognizerDialogListener = null;

    /**
     * 显示语音识别dialog
     *
     * @param context
     * @param dialogListener
     */
    public void showRecognizerDialog(Context context, MyRecognizerDialogListener dialogListener) {
        // Does not call initParam, so it relies on the dialog and the results map left by an
        // earlier initParam.
        setWithDialogListener(dialogListener);
        recognize(context, true);
    }

    /**
     * 开始录音
     *
     * @param context
     * @param myRecognizerListener
     */
    public void startRecognize(Context context, MyRecognizerListener myRecognizerListener) {
        setWithOutDialogListener(myRecognizerListener);
        // initParam runs before recognize so that the recognizer, its parameters and a fresh
        // recording path are in place when listening starts.
        initParam(context);
        recognize(context, false);
    }

    /**
     * 结束语音输入
     */
    public void endRecognize() {
        if (mIat != null) {
            mIat.stopListening();
        }
    }

    /**
     * 不再使用时销毁
     */
    public void destroy() {
        // Cancels any active session before destroying the recognizer; the mIat field itself keeps
        // its reference.
        if (mIat != null) {
            mIat.cancel();
            mIat.destroy();
        }
    }

    private void setWithDialogListener(MyRecognizerDialogListener myRecognizerDialogListener) {
        this.myRecognizerDialogListener = myRecognizerDialogListener;
    }

    private void setWithOutDialogListener(MyRecognizerListener myRecognizerListener) {
        this.myRecognizerListener = myRecognizerListener;
    }

    public void initParam(Context context) {
        // 清空参数
        mIatResults.clear();

        // 使用SpeechRecognizer对象，可根据回调消息自定义界面；
        SpeechRecognizer recognizer = SpeechRecognizer.getRecognizer();
        // Reuses the SDK's existing recognizer when there is one; otherwise creates one, and if
        // that also yields null, creates the SDK utility first and tries once more.
        if (recognizer == null) {
            mIat = SpeechRecognizer.createRecognizer(context, mInitListener);
        } else {
            mIat = recognizer;
        }
        if (mIat == null) {
            SpeechUtility.createUtility(context, "appid=YOUR_APP_ID");
            mIat = SpeechRecognizer.createRecognizer(context, mInitListener);
        }
        // 使用UI
        mIatDialog = new RecognizerDialog(context, mInitListener);

        // Settings come from a private preferences file, and each key read below falls back to the
        // default written beside it when absent.
        mSharedPreferences = context.getSharedPreferences("com.iflytek.setting", Context.MODE_PRIVATE);

        if (null != mIat) {
            // 清空参数
            mIat.setParameter("params", null);

            // 设置听写引擎
            mIat.setParameter("engine_type", "cloud");
            // 设置返回结果格式
            mIat.setParameter("result_type", "json");
        }

        // A value of en_us selects English; any other value, including the default mandarin,
        // selects Chinese and is passed on unchanged as the accent.
        String lag = mSharedPreferences.getString("iat_language_preference", "mandarin");
        if (lag.equals("en_us")) {
            // 设置语言
            if (null != mIat) {
                mIat.setParameter("language", "en_us");
            }
        } else {
            // 设置语言
            if (null != mIat) {
                mIat.setParameter("language", "zh_cn");
            }
            // 设置语言区域
            if (null != mIat) {
                mIat.setParameter("accent", lag);
            }
        }

        if (null != mIat) {
            // 设置语音前端点:静音超时时间，即用户多长时间不说话则当做超时处理
            mIat.setParameter("vad_bos", mSharedPreferences.getString("iat_vadbos_preference", "4000"));
            // 设置语音后端点:后端点静音检测时间，即用户停止说话多长时间内即认为不再输入， 自动停止录音
            mIat.setParameter("vad_eos", mSharedPreferences.getString("iat_vadeos_preference", "1000"));
            // 设置标点符号,设置为"0"返回结果无标点,设置为"1"返回结果有标点
            mIat.setParameter("asr_ptt", mSharedPreferences.getString("iat_punc_preference", "1"));
            // 设置音频保存格式与路径
            mIat.setParameter("audio_format", "wav");
            // The file name is the current time in milliseconds, so each initParam call points the
            // recording at a new WAV file in the speechRecognizer directory.
            saveFilePath = AppDirectoryHelper.getDir("speechRecognizer") + File.separator + String.format("%s.wav", System.currentTimeMillis());
            KLog.d("saveFilePath: " + saveFilePath);
            mIat.setParameter("asr_audio_path", saveFilePath);
        }
    }

    private void recognize(Context context, boolean withDialog) {
        // The dialog path uses mIatDialog and mRecognizerDialogListener, while the headless path
        // uses mIat and mRecognizerListener.
        if (withDialog) {
            //弹窗听写
            try {
                mIatDialog.setListener(mRecognizerDialogListener);
            } catch (Exception e) {
                KLog.e(e);
            }
            // Failures from setListener or show, including a dialog that was never created, are
            // logged and swallowed, so in that case the caller gets no result.
            try {
                mIatDialog.show();
            } catch (Exception e) {
                KLog.e(e);
            }
        } else {
            if (null != mIat) {
                // A non-zero return means listening did not start; it is only logged, and the
                // caller's listener receives nothing.
                int ret = mIat.startListening(mRecognizerListener);
                if (ret != 0) {
                    KLog.e("听写失败,错误码：" + ret);
                }
            }
        }
    }

    /**
     * 去除标点符号和空白
     *
     * @param str
     * @return
     */
    private String deletSpecialChar(String str) {
        // Java's \p{Punct} covers ASCII punctuation only, so "Hi, there!" becomes "Hithere" while
        // full-width punctuation such as ， is kept.
        return str.replaceAll("[\\p{Punct}\\s]+", "");
    }

    private void addUpResult(RecognizerResult recognizerResult) {
        String text = JsonParser.parseIatResult(recognizerResult.getResultString());

        String sn = null;
        // 读取json结果中的sn字段
        try {
            JSONObject resultJson = new JSONObject(recognizerResult.getResultString());
            // optString yields an empty string when sn is missing, while a parse failure leaves sn
            // null; either value is still used as the map key.
            sn = resultJson.optString("sn");
        } catch (JSONException e) {
            KLog.e(e);
        }

        KLog.d(String.format("sn=%s,text=%s", sn, text));
        mIatResults.put(sn, text);
    }

    private String outPutFinalResult() {
        StringBuffer resultBuffer = new StringBuffer();
        // Iteration follows insertion order, so pieces are joined in the order their sn keys first
        // appeared.
        for (String key : mIatResults.keySet()) {
            resultBuffer.append(mIatResults.get(key));
        }
        String finalResult = deletSpecialChar(resultBuffer.toString());
        KLog.d(finalResult);
        return finalResult;
    }


    /**
     * 初始化监听器。
     */
    private InitListener mInitListener = new InitListener() {

        @Override
        public void onInit(int code) {
            KLog.i("SpeechRecognizer init() code = " + code);
            if (code != 0) {
                // Init failures are shown to the user as a toast, while success is only logged.
                ToastUtil.showToast("初始化失败，错误码：" + code);
            }
        }
    };


    /**
     * 语音识别不带ui监听
     */
    private RecognizerListener mRecognizerListener = new RecognizerListener() {

        @Override
        public void onBeginOfSpeech() {
            KLog.d("BeginOfSpeech");
            // 此回调表示：sdk内部录音机已经准备好了，用户可以开始语音输入
        }


        @Override
        public void onError(SpeechError error) {
            // Errors are only logged, so myRecognizerListener receives no onResult for the failed
            // session.
            KLog.e(error.getErrorDescription());
        }

        @Override
        public void onEndOfSpeech() {
            KLog.d("EndOfSpeech");
            // 此回调表示：检测到了语音的尾端点，已经进入识别过程，不再接受语音输入
        }

        @Override
        public void onResult(RecognizerResult results, boolean isLast) {
            KLog.d(results.getResultString() + "|" + isLast);
            addUpResult(results);
            // Partial pieces are only accumulated; the caller is called once, on the last piece,
            // with the joined text and the recording path.
            if (isLast) {
                String finalResutlt = outPutFinalResult();
                if (null != myRecognizerListener) {
                    myRecognizerListener.onResult(finalResutlt, saveFilePath);
                }
            }
        }

        @Override
        public void onVolumeChanged(int volume, byte[] data) {

            KLog.d(volume + "|" + data.length);

            if (null != myRecognizerListener) {
                myRecognizerListener.onVolumeChanged(volume, data);
            }
        }

        @Override
        public void onEvent(int eventType, int arg1, int arg2, Bundle obj) {
            // 获取与云端的会话id
            if (20001 == eventType) {
                String sid = obj.getString("session_id");
                KLog.d("session id =" + sid);
            }
        }
    };

    /**
     * 语音识别带ui监听
     */
    private RecognizerDialogListener mRecognizerDialogListener = new RecognizerDialogListener() {

        public void onResult(RecognizerResult results, boolean isLast) {
            KLog.d(results.getResultString() + "|" + isLast);
            addUpResult(results);
            // Uses the same accumulation as the headless listener, but delivers only the text,
            // without a file path.
            if (isLast) {
                String finalResutlt = outPutFinalResult();
                if (null != myRecognizerDialogListener) {
                    myRecognizerDialogListener.onResult(finalResutlt);
                }
            }
        }

        /**
         * 识别回调错误.
         */
        public void onError(SpeechError error) {
            // Dialog errors appear only as a toast; the dialog listener gets no result.
            ToastUtil.showToast(error.getPlainDescription(true));
        }
    };


}
