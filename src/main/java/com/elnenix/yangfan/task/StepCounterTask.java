/*
 * Reconciles the phone's hardware step counter with step data kept on the server and reports a
 * total through SepsCallBack. The constructor registers a StepCounter listener on the step-counter
 * sensor, so readings build up before start hands run to InstantTaskManager. run stops early when
 * the sensor is missing or the user is not logged in. Otherwise it requests the server's stored
 * counter, delta and total for the startTime/endTime window as request what 0. The shared response
 * listener then reads the local counter, uploads any new delta as request what 1, reports the
 * total, and unregisters the sensor once the fetch finishes.
 */
package com.elnenix.yangfan.task;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Build;
import android.text.TextUtils;

import com.galnefen.android.http.BaseRespBean;
import com.galnefen.android.http.NameValuePair;
import com.galnefen.android.log.KLog;
import com.galnefen.android.task.InstantTaskManager;
import com.yanzhenjie.nohttp.error.NetworkError;
import com.yanzhenjie.nohttp.error.TimeoutError;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;
import com.elnenix.yangfan.AppApplication;
import com.elnenix.yangfan.db.dao.ConfigType;
import com.elnenix.yangfan.db.dao.SettingDao;
import com.elnenix.yangfan.http.HttpRequestManager;
import com.elnenix.yangfan.ui.biz.BizLogin;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class StepCounterTask implements Runnable {

    /**传感器采样频率*/
    private static final int SAMPLING_PERIOD_US = 0;

    /**sensor manager*/
    private SensorManager sensorManager;
    /**本地步数计数器*/
    private StepCounter stepCounter;

    /**
     * May be null; every notify call checks it first.
     */
    private SepsCallBack callBack;

    private int steps = -1;
    private int pedometer = -1;//steps 和 pedometer 都为-1表示未登录或者网络异常接口调用失败
    private long totalSteps = 0;//接口获取的总步数
    private int pedometerUplaod = 0;//上传服务器的计步器数据
    /**
     * endTime decides the reported total: when it is set, only the server total is reported; when
     * it is empty, the local delta is added.
     */
    private String startTime;
    private String endTime;

    /**硬件是否支持计步器*/
    private boolean supportCounterStep;

    public StepCounterTask(String startTime,String endTime,SepsCallBack callBack){
        this.callBack = callBack;
        this.startTime=startTime;
        this.endTime=endTime;
        // Registration happens here, at construction, so the counter may already hold a reading
        // when run executes.
        supportCounterStep = registerSenser();
    }

    @Override
    public void run() {
        if(!supportCounterStep){
            KLog.d("硬件或android版本不支持计步");
            if(null != callBack) {
                // -2 means no usable step sensor, and it is reported before any login or network
                // check.
                callBack.notifyTotalSteps(0,-2);
            }
            return;
        }
        boolean isLogin = BizLogin.isLogin();
        if(!isLogin){
            KLog.d("未登录，不执行计步逻辑");
            // When the user is not logged in, the sensor listener is released and no callback is
            // made.
            sensorManager.unregisterListener(stepCounter);
            return;
        }

        getSportsData(startTime, endTime);
    }

    /**
     * 开始任务
     * */
    public void start(){
        InstantTaskManager.getInstance().execute(this);
    }

    /**
     * @return false 不支持计步
     * */
    private boolean registerSenser(){
        // isSupportStepCountSensor also assigns sensorManager, which addStepCounterListener needs,
        // so this order must hold.
        boolean isSupport = isSupportStepCountSensor();
        if(!isSupport){
            return false;
        }

        // The result is registerListener's own success flag for the step-counter sensor.
        return addStepCounterListener();
    }

    /**
     * 监听API判断手机是否支持内置的计步功能sensor
     * */
    private boolean isSupportStepCountSensor() {
        int version = Build.VERSION.SDK_INT;
        // Below API 19 sensorManager stays null and false is returned.
        if ( version >= 19) { // 4.4及以上才支持
            //位置类型只有两种
            //Type_STEP_COUNTER: 硬件 实现“计步器”传感器。返回的值是自系统启动之后记录的步数。
            //Type_STEP_DEDECTOR:	硬件实现“计步器”传感器。每次调用返回值”1.0”当终端用户行走一步。

            sensorManager = (SensorManager)AppApplication.getApp().getSystemService(Context.SENSOR_SERVICE);
            if(null != sensorManager) {
                Sensor counterSensor = sensorManager.getDefaultSensor(Sensor.TYPE_STEP_COUNTER);
                Sensor detectorSensor = sensorManager.getDefaultSensor(Sensor.TYPE_STEP_DETECTOR);
                // Either sensor type counts as support, although only TYPE_STEP_COUNTER is
                // registered afterwards.
                if (counterSensor != null || detectorSensor != null) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 注册本地计步器监听任务
     * */
    private boolean addStepCounterListener(){
        Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_STEP_COUNTER);
        stepCounter = new StepCounter();
        return sensorManager.registerListener(stepCounter, sensor, SAMPLING_PERIOD_US);
    }

    /**
     * 本地计步器监听
     * */
    public class StepCounter implements SensorEventListener {

        /**
         * Latest raw counter value; it is 0 until the first sensor event arrives.
         */
        int sCurrStep = 0;

        @Override
        public void onSensorChanged(SensorEvent event) {
            if(event.sensor.getType() == Sensor.TYPE_STEP_COUNTER){
                // The step counter reports a running total since boot in values[0], so each event
                // replaces the stored value; the float is truncated to int.
                sCurrStep = (int)event.values[0];
            }
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {

        }

        /**
         * 累计本次开机的步数
         * */
        public int getCurrentStep(){
            return sCurrStep;
        }
    }

    /**
     * 获取长线可能未展示给用户的步数
     * @param startTime 长线发放积分的开始时间
     * @param endTime 长线发放积分的结束时间
     * */
    private void getSportsData(String startTime,String endTime) {
        Request request = HttpRequestManager.getInstance().createGetSportsDataRequest();
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        // The token is always sent, as an empty string when none is stored; the time bounds are
        // sent only when set.
        params.add(new NameValuePair("token", SettingDao.getDao().getKeyValue(ConfigType.KEY_OAUTH_TOKEN, "")));
        if(!TextUtils.isEmpty(startTime)) {
            params.add(new NameValuePair("startTime", startTime));
        }
        if(!TextUtils.isEmpty(endTime)) {
            params.add(new NameValuePair("endTime", endTime));
        }

        HttpRequestManager.addRequestParams(request, params);
        // what 0 marks the fetch; the listener uses it to choose a branch, to report network
        // errors and to unregister the sensor.
        HttpRequestManager.getInstance().addToRequestQueue(0, request, responseListener);
    }

    /**
     * 上传手机改刻度值
     * @param sensorSteps 手机改刻度值
     * @param vernierPointSteps 手机改刻度值-手机记录的刻度值
     * */
    private void submitSportsData(int sensorSteps,int vernierPointSteps) {
        Request request = HttpRequestManager.getInstance().createSubmitSportsDataRequest();
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new NameValuePair("token", SettingDao.getDao().getKeyValue(ConfigType.KEY_OAUTH_TOKEN, "")));
        // pedometer carries the raw counter reading, and steps carries the delta since the
        // server's last reading.
        params.add(new NameValuePair("pedometer", sensorSteps));
        params.add(new NameValuePair("steps",vernierPointSteps));

        HttpRequestManager.addRequestParams(request, params);
        // what 1 marks the upload; its success is only logged.
        HttpRequestManager.getInstance().addToRequestQueue(1, request, responseListener);
    }

    private OnResponseListener<BaseRespBean> responseListener = new OnResponseListener<BaseRespBean>() {
        @Override
        public void onStart(int what) {
            KLog.d("start http request:" + what);
        }

        @Override
        public void onSucceed(int what, Response<BaseRespBean> response) {
            KLog.d("http request succeed:what=" + what+" | response="+response);

            BaseRespBean respBean = response.get();

            if (null == respBean){
                return;
            }

            if (respBean.isSuccess()) {
                switch (what) {
                    case 0:
                        String data = respBean.getData();
                        KLog.d("接口返回data："+data);

                        if(null != stepCounter) {
                            // The counter is read here, before onFinish unregisters the listener.
                            pedometerUplaod = stepCounter.getCurrentStep();
                        }

                        // With empty data, a nonzero raw counter is uploaded with a zero delta and
                        // a total of 0 is reported.
                        if(TextUtils.isEmpty(data)){//步数都为0，且未登录或网络异常
                            if(pedometerUplaod > 0) {
                                submitSportsData(pedometerUplaod,0);
                            }
                            if(null != callBack) {
                                callBack.notifyTotalSteps(0,0);
                            }
                        }else{
                            try {
                                JSONObject json = new JSONObject(data);
                                // optInt and optLong give 0 for missing keys. If parsing throws,
                                // steps and pedometer keep their earlier values (-1 on the first
                                // run) and totalSteps keeps its value.
                                steps = json.optInt("steps");
                                pedometer = json.optInt("pedometer");
                                totalSteps = json.optLong("totalSteps");
                            }catch(Exception exp){
                                KLog.e(exp);
                            }

                            //手机记录刻度值<=0&&接口返回刻度值<=0&&接口返回总步数<=0&&接口返回本地计算步数<=0
                            if((pedometer <= 0 && pedometerUplaod <= 0 && totalSteps<=0 && steps <= 0)){
                                KLog.d("上次计步器为0，本次计步器为0，总步数为0，上次差分步数为0，则认为不支持计步功能");
                                if(null != callBack) {
                                    callBack.notifyTotalSteps(0,-2);
                                }
                                return;
                            }

                            int pedometerSteps;
                            // A counter lower than the server's, as after a reboot resets it,
                            // counts the whole current value. For example, server 5000 and phone
                            // 200 give 200, while server 5000 and phone 5300 give 300.
                            if(pedometerUplaod >= pedometer) {
                                pedometerSteps = pedometerUplaod - pedometer;
                            }else{
                                pedometerSteps = pedometerUplaod;
                            }

                            // Only a positive delta is uploaded.
                            if(pedometerSteps > 0) {
                                submitSportsData(pedometerUplaod, pedometerSteps);
                            }

                            if(null != callBack){
                                // Example without endTime: a server total of 8000 plus a delta of
                                // 300 reports 8300; with endTime set, the same response reports
                                // 8000.
                                if(!TextUtils.isEmpty(endTime)){
                                    callBack.notifyTotalSteps(totalSteps,0);
                                }else {
                                    callBack.notifyTotalSteps(totalSteps + pedometerSteps,0);
                                }
                            }

                        }
                        break;
                    case 1:
                        KLog.d("设备提交运动数据成功");
                        break;

                }
            }else{
                KLog.i("接口返回state："+respBean.getState()+"|message："+respBean.getMessage());
            }
        }

        @Override
        public void onFailed(int what, Response<BaseRespBean> response) {
            Exception exception = response.getException();
            // exceMsg may be null; the timeout check below matches it case-insensitively only when
            // it is present.
            String exceMsg = exception.getMessage();
            KLog.d("http request failed, responseCode:"
                    + response.responseCode() + " | exception:" + exception.getMessage());

            // This listener is shared by both requests; only a failed fetch reports -3.
            // Other failures give no callback; totalSteps is 0
            // until fetched.
            if(what == 0 && (exception instanceof NetworkError
                    || exception instanceof TimeoutError
                    || (exceMsg != null && exceMsg.toLowerCase().contains("timeout")))){

                if(null != callBack){
                    callBack.notifyTotalSteps(totalSteps,-3);
                }
            }

        }

        @Override
        public void onFinish(int what) {
            KLog.d("finish http request:" + what);
            // Only the fetch ends sensor listening; by then the counter has been read in
            // onSucceed, and the upload needs no further readings.
            if(what == 0 && null != stepCounter){
                sensorManager.unregisterListener(stepCounter);
            }
        }
    };


    /**
     * <b>Android本地计步任务回调接口，获取sensor步数</b>
     * */
    public interface SepsCallBack {
        /**
         * 返回总步数
         * @param total long 总步数
         * @param extendStatus int:0成功;-2该硬件不支持计步;-3网络异常
         * */
        void notifyTotalSteps(long total,int extendStatus);
    }

}
