/*
 * Records microphone audio into a file, one take at a time, and tracks a simple status. start
 * builds a fresh MediaRecorder and file. stop releases the recorder and keeps the file, while
 * cancel also deletes it. Status is 0 with no recording, 1 while recording, and 2 after a stop
 * that left a file on disk.
 */
package com.elnenix.yangfan.ui.biz;

import android.media.MediaRecorder;
import android.text.TextUtils;

import com.galnefen.android.log.KLog;
import com.elnenix.yangfan.helper.AppDirectoryHelper;

import java.io.File;

public class RecordAudioHelper {
    private MediaRecorder mRecorder = null;
    private String rcdFilePath = "";

    private int recordStatus = 0;

    public int getRecordStatus() {
        return recordStatus;
    }

    public boolean start(){
        KLog.d("RecordAudioHelper start");
        try{
            // Each start deletes the previous take, so only the latest recording is kept.
            deleteRecordedFile();
            mRecorder = new MediaRecorder();
            mRecorder.setOnErrorListener(new MediaRecorder.OnErrorListener() {
                @Override
                public void onError(MediaRecorder mr, int what, int extra) {
                    KLog.d("RecordAudioHelper mediarecorder onerror:" + what + "|" +extra);
                }
            });
            mRecorder.setOnInfoListener(new MediaRecorder.OnInfoListener() {
                @Override
                public void onInfo(MediaRecorder mr, int what, int extra) {
                    KLog.d("RecordAudioHelper mediarecorder onInfo:" + what + "|" +extra);

                }
            });
            // MediaRecorder needs the source, then the output format, then the encoder, then
            // prepare before start. Calling these out of order throws IllegalStateException, which
            // lands in the catch below.
            mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mRecorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
            mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            mRecorder.setAudioSamplingRate(8000);
            mRecorder.setAudioEncodingBitRate(16000);

            File dir = new File(AppDirectoryHelper.getDir("recordAudios"));
            if (!dir.exists()) {
                dir.mkdirs();
            }
            rcdFilePath = dir.getAbsolutePath()
                    + File.separator
                    + System.currentTimeMillis() + ".mp4";
            mRecorder.setOutputFile(rcdFilePath);

            mRecorder.prepare();
            mRecorder.start();

            recordStatus = 1;
            return  true;
        }catch (Exception e){

            // On any failure the partly built recorder is released and status returns to 0.
            // rcdFilePath keeps the new path even though no file may exist there.
            KLog.e(e);
            if (mRecorder != null) {
                mRecorder.reset();
                mRecorder.release();
                mRecorder = null;
            }
            recordStatus = 0;
            return false;
        }

    }

    public void cancel(){
        stop();
        deleteRecordedFile();
        recordStatus = 0;
    }

    public void stop(){
        // MediaRecorder.stop throws a RuntimeException when no valid audio was captured. The
        // exception is caught so the recorder is still released below.
        try {
            if (mRecorder != null) {
                mRecorder.stop();
            }
        } catch (Exception ex) {
            KLog.e(ex);
        }
        if (mRecorder != null) {
            mRecorder.reset();
            mRecorder.release();
            mRecorder = null;
        }
        // Status comes from the disk, not from whether stopping succeeded: any file left at the
        // path yields 2.
        if (hasRecordFile()){
            recordStatus = 2;
        }else{
            recordStatus = 0;
        }

    }

    public String getRcdFilePath() {
        return rcdFilePath;
    }

    public boolean hasRecordFile(){
        if (TextUtils.isEmpty(rcdFilePath)) return false;
        return new File(rcdFilePath).exists();
    }

    public int getAmplitude(){
        if (mRecorder != null){
            // getMaxAmplitude returns the peak since the previous call, so polling it gives a
            // level meter. The method returns 0 when no recorder exists.
            return mRecorder.getMaxAmplitude();
        }else{
            return 0;
        }


    }

    public void deleteRecordedFile(){
        // The path is kept after deletion, so hasRecordFile becomes false while getRcdFilePath
        // still returns the old path.
        if (!TextUtils.isEmpty(rcdFilePath)) {
            File recordFile = new File(rcdFilePath);
            if (recordFile.isFile() && recordFile.exists()) {
                recordFile.delete();
                KLog.d("deleted recorded audio:"+rcdFilePath);
            }
        }
    }
}
