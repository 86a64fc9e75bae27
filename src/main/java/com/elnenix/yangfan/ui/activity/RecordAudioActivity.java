/*
 * Lets the user record a new audio clip or pick an existing audio file, then hands the chosen file
 * back to the calling screen. The result intent carries audioPath, audioDuration as a string and a
 * source flag. The flag is 1 for a fresh recording and 2 for a picked file. RecordAudioHelper owns
 * the recorder and its status code, and the button and back handlers branch on that code. While
 * recording runs, two background loops post messages to mHandler. One refreshes the volume line
 * every 100 ms and the other advances the elapsed-time label once a second. stopRecording ends
 * both loops by clearing their isRunning flags.
 */
package com.elnenix.yangfan.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galnefen.android.base.BaseHandler;
import com.galnefen.android.components.CommonDialog;
import com.galnefen.android.helper.DocumentsHelper;
import com.galnefen.android.log.KLog;
import com.galnefen.android.task.InstantTaskManager;
import com.galnefen.android.util.CommonUtil;
import com.galnefen.android.util.DateUtil;
import com.elnenix.library.base.BaseActivity;
import com.elnenix.library.util.MediaFile;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.component.voiceline.VoiceLineView;
import com.elnenix.yangfan.ui.biz.RecordAudioHelper;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

/**
 * @Description: 录制音频界面
 */
public class RecordAudioActivity extends BaseActivity implements View.OnClickListener
{

    /**
     * 选择本地音频
     */
    public static final int REQUEST_CODE_ALBUM_AUDIO = 201;

    private VoiceLineView voiceLineView = null;
    private ImageView     recordBtn     = null;
    private TextView      recordTv      = null;
    private ImageView     cancelBtn     = null;
    private ImageView     commitBtn     = null;
    private TextView      recodTimeTv   = null;

    /**
     * Created in onCreate, so every handler below assumes it is non-null; its getRecordStatus()
     * value decides which dialog, action and button layout applies.
     */
    private RecordAudioHelper recordAudioHelper = null;

    /**
     * Both runnables are replaced with fresh instances on each successful startRecording; the
     * previous pair has already been stopped by then, because a new start is only reachable from a
     * non-recording status.
     */
    private CountTimeRunnable     countTimeRun = null;
    private RefreshVoiceLineRunnable refreshVoiceLineRun = null;

    @Override
    protected boolean isTitleAchieveBar()
    {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        KLog.d();
        setContentView(R.layout.record_audio_layout);
        
        voiceLineView = (VoiceLineView) findViewById(R.id.voice_line);
        recordBtn = (ImageView) findViewById(R.id.record_btn);
        recordTv = (TextView) findViewById(R.id.record_tv);
        cancelBtn = (ImageView) findViewById(R.id.cancel_btn);
        commitBtn = (ImageView) findViewById(R.id.commit_btn);
        recodTimeTv = (TextView) findViewById(R.id.record_time_tv);
        
        recordBtn.setOnClickListener(this);
        cancelBtn.setOnClickListener(this);
        commitBtn.setOnClickListener(this);
        
        getTitleBar().setBottomLineVisibility(View.GONE);
        getTitleBar().setBack("", new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                onBackPressed();
            }
        });
        
        getTitleBar()
                .enableRightBtn("本地音频", 0, getResources().getColorStateList(R.color.record_audio_local_ad), new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        Intent chooseAudioIntent = new Intent(Intent.ACTION_GET_CONTENT);
                        chooseAudioIntent.setType("audio/*");
                        startActivityForResult(chooseAudioIntent, REQUEST_CODE_ALBUM_AUDIO);
                    }
                });
        
        setImmersionTitle(getTitleBar().getTitle());

        recordAudioHelper = new RecordAudioHelper();
    }

    @Override
    protected void onPause()
    {
        super.onPause();

        // 1: recording
        if (recordAudioHelper.getRecordStatus() == 1)
        {
            // The file is kept (isCancel is false), so the clip recorded so far stays committable
            // when the user returns.
            stopRecording(false);
        }
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();

    }

    @Override
    public void onBackPressed()
    {
        // While recording, a confirmed back press stops the recorder and deletes the partial file
        // before leaving; a recording that is stopped but not committed only needs its file
        // deleted.
        if (recordAudioHelper.getRecordStatus() == 1)
        {
            CommonDialog dialog = new CommonDialog(this);
            dialog.setMessage("确认取消录制音频？");
            dialog.setCancleButton(null, "取消");
            dialog.setPositiveButton(new CommonDialog.BtnClickedListener()
            {
                @Override
                public void onBtnClicked()
                {
                    stopRecording(true);
                    exitActivity();
                }
            }, "确认");
            dialog.showDialog();

        }
        else if (recordAudioHelper.getRecordStatus() == 2)
        {
            CommonDialog dialog = new CommonDialog(this);
            dialog.setMessage("您录制的音频还未提交，确定放弃？");
            dialog.setCancleButton(null, "取消");
            dialog.setPositiveButton(new CommonDialog.BtnClickedListener()
            {
                @Override
                public void onBtnClicked()
                {
                    recordAudioHelper.deleteRecordedFile();
                    exitActivity();
                }
            }, "确定");
            dialog.showDialog();
        }
        else
        {
            exitActivity();
        }
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
        case R.id.record_btn:
            // Toggle behaviour: recording stops it, a stopped take with a file asks before it is
            // overwritten by a new take, and every other case starts immediately.
            if (recordAudioHelper.getRecordStatus() == 1)
            {
                stopRecording(false);
            }
            else if (recordAudioHelper.getRecordStatus() == 2)
            {
                if (recordAudioHelper.hasRecordFile())
                {
                    CommonDialog dialog = new CommonDialog(this);
                    dialog.setMessage("您录制的音频还未提交，确定放弃？");
                    dialog.setCancleButton(null, "取消");
                    dialog.setPositiveButton(new CommonDialog.BtnClickedListener()
                    {
                        @Override
                        public void onBtnClicked()
                        {
                            startRecording();
                        }
                    }, "确定");
                    dialog.showDialog();
                }
                else
                {
                    startRecording();
                }
            }
            else
            {
                startRecording();
            }
            break;
        case R.id.cancel_btn:
            // The confirm dialog only appears when there is something to lose; either way
            // resetBtns then redraws for whatever status cancel() leaves.
            if (recordAudioHelper.hasRecordFile())
            {
                CommonDialog dialog = new CommonDialog(this);
                dialog.setMessage("您录制的音频还未提交，确定放弃？");
                dialog.setCancleButton(null, "取消");
                dialog.setPositiveButton(new CommonDialog.BtnClickedListener()
                {
                    @Override
                    public void onBtnClicked()
                    {
                        recordAudioHelper.cancel();
                        resetBtns();
                    }
                }, "确定");
                dialog.showDialog();
            }
            else
            {
                recordAudioHelper.cancel();
                resetBtns();
            }
            break;
        case R.id.commit_btn:
        {
            Intent intent = new Intent();
            intent.putExtra("audioPath", recordAudioHelper.getRcdFilePath());
            // The duration comes from the count loop's whole-second counter, not from the file, so
            // a 3.7-second take reports "3".
            intent.putExtra("audioDuration", countTimeRun.recordTimeSec + "");
            intent.putExtra("source", 1);
            setResult(RESULT_OK, intent);
            finish();
            break;
        }
        }
    }

    private void startRecording()
    {
        KLog.d("开始录音");
        
        // On failure the method returns before touching the UI or starting loops, so the screen
        // stays in its previous state.
        if (!recordAudioHelper.start())
        {
            showToast("无法录音或麦克风打开失败，请检查应用录音权限是否允许或录音设备是否可用");
            return;
        }
        
        // Called after start() so that it reads the new status and shows the stop icon, disabled
        // cancel/commit and a 00:00:00 timer.
        resetBtns();

        getTitleBar().setTitle("录音中");

        // Each loop is queued as a separate task so the 100 ms volume refresh and the 1 s timer
        // tick independently.
        countTimeRun = new RecordAudioActivity.CountTimeRunnable();
        InstantTaskManager.getInstance().execute(countTimeRun);
        
        refreshVoiceLineRun = new RefreshVoiceLineRunnable();
        InstantTaskManager.getInstance().execute(refreshVoiceLineRun);
        
        voiceLineView.startVoice();
    }

    private void stopRecording(boolean isCancel)
    {
        KLog.d("停止录音");
        getTitleBar().setTitle("");
        // The recorder is stopped before the loop flags are cleared; a volume message already
        // queued then finds isRunning false and is dropped.
        recordAudioHelper.stop();

        if (countTimeRun != null)
        {
            countTimeRun.isRunning = false;
        }

        if (refreshVoiceLineRun != null)
        {
            refreshVoiceLineRun.isRunning = false;
        }
        
        voiceLineView.stopVoice();
        
        // Deletion happens after stop() so the recorder is no longer writing to the file being
        // removed.
        if(isCancel)
            recordAudioHelper.deleteRecordedFile();
        
        resetBtns();
    }

    private void resetBtns()
    {
        // 0: idle, 1: recording, 2: stopped
        if (recordAudioHelper.getRecordStatus() == 0)
        {
            recordTv.setText("开始录");
            recordBtn.setImageResource(R.drawable.begin_record);
            cancelBtn.setVisibility(View.GONE);
            commitBtn.setVisibility(View.GONE);
            recodTimeTv.setText(DateUtil.formatSec2HHMMSS(0, true));
            getTitleBar().getRightBtn().setEnabled(true);
        }
        else if (recordAudioHelper.getRecordStatus() == 1)
        {
            recordTv.setText("");
            recordBtn.setImageResource(R.drawable.stop_record);
            cancelBtn.setVisibility(View.VISIBLE);
            commitBtn.setVisibility(View.VISIBLE);
            // Cancel and commit are shown during recording but disabled, so a clip can only be
            // committed or discarded after it is stopped.
            cancelBtn.setEnabled(false);
            commitBtn.setEnabled(false);
            recodTimeTv.setText(DateUtil.formatSec2HHMMSS(0, true));
            // Disabling the local-audio button keeps the picker from opening while the microphone
            // is in use.
            getTitleBar().getRightBtn().setEnabled(false);
        }
        else if (recordAudioHelper.getRecordStatus() == 2)
        {
            // The elapsed-time label is deliberately left untouched here, so the length of the
            // finished take stays on screen.
            recordTv.setText("重新录");
            recordBtn.setImageResource(R.drawable.begin_record);
            cancelBtn.setVisibility(View.VISIBLE);
            commitBtn.setVisibility(View.VISIBLE);
            cancelBtn.setEnabled(true);
            commitBtn.setEnabled(true);
            getTitleBar().getRightBtn().setEnabled(true);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode != RESULT_OK)
        {
            return;
        }

        if (data == null)
        {
            return;
        }

        switch (requestCode) {
            case REQUEST_CODE_ALBUM_AUDIO:
                try {
                    String filePath = "";
                    Uri uri = data.getData();
                    if (uri != null) {
                        // The picker's URI is first resolved to a filesystem path; if that yields
                        // nothing, the raw data string is used as a fallback.
                        filePath = DocumentsHelper.getPath(this, uri);
                    }

                    if (TextUtils.isEmpty(filePath)) {
                        filePath = data.getDataString();
                        if (!TextUtils.isEmpty(filePath) && filePath.startsWith("file:///")) {
                            filePath = filePath.replace("file://", "");
                            try {
                                // URLDecoder turns "+" into a space, so any literal plus is first
                                // escaped as %2B to survive decoding; "/sdcard/a%20b+1.mp3"
                                // decodes to "/sdcard/a b+1.mp3".
                                filePath = URLDecoder.decode(filePath.replace("+", "%2B"), "UTF-8");
                            } catch (UnsupportedEncodingException e) {
                                KLog.e();
                            }
                        }
                    }

                    if (TextUtils.isEmpty(filePath)) {
                        showToast("选择文件失败");
                    } else {
                        KLog.d("filePath=" + filePath);
                        // Only paths recognised as audio are accepted; any other file shows a
                        // toast and the activity stays open.
                        if (MediaFile.isAudioFileType(filePath)) {

                            int audioDuration = CommonUtil.getAudioDurationByPath(this, filePath);

                            Intent intent = new Intent();
                            intent.putExtra("audioPath", filePath);
                            intent.putExtra("audioDuration", audioDuration + "");
                            // Source 2 marks a picked file, and its duration is measured from the
                            // file rather than counted.
                            intent.putExtra("source", 2);
                            setResult(RESULT_OK, intent);
                            finish();
                        } else {
                            showToast("请选择音频文件");
                        }
                    }
                } catch (Exception e) {
                    KLog.e("选择文件失败", e);
                    showToast("选择文件失败");
                }
                break;
        }
    }

    /**
     * @Description: 刷新语音频率的线程
     */
    class RefreshVoiceLineRunnable implements Runnable
    {

        /**
         * Volatile so that the write made by stopRecording is seen by the background loop and by
         * the message handler.
         */
        public volatile boolean isRunning = true;

        @Override
        public void run()
        {
            while (isRunning)
            {
                // Sends a message roughly every 100 ms; an interrupted sleep is only logged, and
                // the loop ends only when isRunning turns false.
                mHandler.sendEmptyMessage(0);
                try
                {
                    Thread.sleep(100);
                }
                catch (InterruptedException e)
                {
                    KLog.e(e);
                }
            }
        }
    }
    
    /**
     * @Description: 记录录音时间的线程
     */
    class CountTimeRunnable implements Runnable
    {
        public volatile boolean isRunning = true;

        /**
         * Read from other threads by the handler and the commit button, hence volatile; it is
         * written only by this loop.
         */
        public volatile int recordTimeSec = 0;

        @Override
        public void run()
        {
            // Reset at the start of run, so each new take counts from zero.
            recordTimeSec = 0;

            while (isRunning)
            {
                try
                {
                    Thread.sleep(1000);
                }
                catch (InterruptedException e)
                {
                    KLog.e(e);
                }

                // Checked again after the sleep so that a stop arriving mid-second neither adds a
                // partial second nor posts a stale tick.
                if (!isRunning)
                {
                    break;
                }

                recordTimeSec++;

                mHandler.sendEmptyMessage(1);
            }
        }
    }

    /**
     * Message 0 refreshes the volume line and message 1 refreshes the timer; each is ignored once
     * its loop is no longer running.
     */
    private Handler mHandler = new BaseHandler(this, new BaseHandler.HandleMsgCallback()
    {

        @Override
        public void handleMessage(Message msg)
        {
            switch (msg.what)
            {
            case 0:
                if (refreshVoiceLineRun != null && refreshVoiceLineRun.isRunning)
                {
                    // Amplitude is scaled by 100 and converted to decibels only when the ratio
                    // exceeds 1: an amplitude of 1000 gives ratio 10 and 20 dB, while 100 or below
                    // gives 0.
                    double ratio = (double) recordAudioHelper.getAmplitude()/100.00;
                    double db = 0;//分贝
                    if (ratio > 1)
                    {
                        db = 20* Math.log10(ratio);
                    }
                    // The decibel value is truncated to an int, so 26.4 dB is drawn as 26.
                    voiceLineView.setVolume((int)db);
                }
                break;

            case 1:
                if (countTimeRun != null && countTimeRun.isRunning)
                {
                    // The second count is formatted as HH:MM:SS with the same helper and flag that
                    // resetBtns uses to show zero.
                    recodTimeTv.setText(DateUtil.formatSec2HHMMSS(countTimeRun.recordTimeSec, true));
                }
                break;
            }
        }
    });
}
