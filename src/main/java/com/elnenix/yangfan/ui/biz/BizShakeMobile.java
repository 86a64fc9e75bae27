package com.elnenix.yangfan.ui.biz;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;
import android.text.TextUtils;
import android.widget.Toast;

import com.galnefen.android.http.BeanJsonRequest;
import com.galnefen.android.log.KLog;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.error.NetworkError;
import com.yanzhenjie.nohttp.error.TimeoutError;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;
import com.elnenix.yangfan.AppApplication;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.db.dao.ConfigType;
import com.elnenix.yangfan.db.dao.SettingDao;
import com.elnenix.yangfan.http.HttpRequestManager;
import com.elnenix.yangfan.http.bean.ShakeLotteryBean;

/**
 * Business of shake mobile.<br/>
 * It is useful to judge whether the server allocates data, when the user
 * shake mobile, we can use the method to judge.
 * 
 */
public class BizShakeMobile {

	/**
	 * when the user shake mobile,the call backs
	 */
	public interface ShakeCallback {
		/**
		 * when shake,do it.
		 * 
		 * @return <li>true,the callback go next<br>
		 *         <li>false,ignore to justify server, no sound is played
		 *         and break off.
		 */
		boolean onShake();

		/**
		 * call back when success to justify server
		 */
		void onSuccess(ShakeLotteryBean bean);

		/**
		 * call back when failed to call servers
		 */
		void onFail();
	}

	private ShakeCallback callback;
	private ShakeListener shakeListener;
	private Context mContext;
	// is requesting
	private boolean isRequesting = false;
	private String url;
	private Request<ShakeLotteryBean> request;

	public void setShakeCallback(ShakeCallback callback){
		this.callback = callback;
	}
	
	public void init(Context context,String url){
		this.mContext = context;
		this.url = url;
		isRequesting = false;
		
		
		// Bind listener of shake mobile, 
		if(shakeListener!=null){
			// A repeated init keeps the existing listener but still updates the context and url
			// and resets isRequesting.
			return;
		}

		shakeListener = new ShakeListener(context);
		shakeListener.setOnShakeListener(new ShakeListener.OnShakeListener() {
			
			@Override
			public void onShake() {
				KLog.d("onShake");
				// Without a callback, or when onShake returns false, no request is sent and no
				// sound plays.
				if(null==callback || !callback.onShake()){
					return;
				}
				
				dealShakeBiz();
				
				playSound();
				
			}
		});
	}

	/**
	 * onResume init
	 */
	public void onPageResumed() {
		// Starts only when not already active, so resuming twice does not start the listener
		// twice.
		if (shakeListener != null && !shakeListener.isActive()) {
			shakeListener.start();
		}
	}

	/**
	 * onPause stop
	 */
	public void onPagePaused() {
		if (shakeListener != null && shakeListener.isActive()) {
			shakeListener.stop();
		}
	}

	/**
	 * onDestroy
	 */
	public void release(){
		// Cancels any pending request. The listener is nulled so a later init builds a new one.
		if(null!=request){
			request.cancel();
		}
		
		if (shakeListener != null) {
			shakeListener.stop();
			shakeListener = null;
			
			KLog.d("step----stop");
		}else{
			KLog.d("step---- null not stop");
		}
		
	}
	
	/**
	 * Shared by all instances, created on the first shake and not released here.
	 */
	private static SoundPool soundPool;

	private void playSound() {
		if(null==soundPool){
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
				SoundPool.Builder spb = new SoundPool.Builder();
				spb.setMaxStreams(2);
				
				AudioAttributes.Builder aab = new AudioAttributes.Builder();
				aab.setLegacyStreamType(AudioManager.STREAM_SYSTEM);
				
				AudioAttributes aa = aab.build();
				spb.setAudioAttributes(aa);
				soundPool = spb.build();
			} else{
				soundPool = new SoundPool(2, AudioManager.STREAM_SYSTEM, 0);
			}
			KLog.d("soundPool == null");
		}
		
		// The sound file is loaded on every shake. Play uses sample ID 1, the ID SoundPool gives
		// the first sound loaded into a pool.
		soundPool.load(mContext, R.raw.shake, 1);
		soundPool.play(1, 1, 1, 0, 0, 1);
		KLog.d("soundPool play");
		
	}

	private void dealShakeBiz(){
		if(TextUtils.isEmpty(url)){
			return;
		}
		// Allows one request at a time. The flag is set after queueing and cleared in onFinish.
		if(isRequesting){
			return;
		}
		
		String token = SettingDao.getDao().getKeyValue(ConfigType.KEY_OAUTH_TOKEN, "");
		// Puts the stored OAuth token, or an empty string if none is stored, in place of the
		// "accesstoken={0}" placeholder, then signs the url. The url field keeps the placeholder,
		// so each shake fills in the token stored then and signs once.
		String signedUrl = url.replace("accesstoken={0}", String.format("accesstoken=%s", token));
		signedUrl = BizShoutRedEnvelopesAct.getMD5SignedUrl(signedUrl);
		request = new BeanJsonRequest<ShakeLotteryBean>(signedUrl, RequestMethod.POST, ShakeLotteryBean.class);

		HttpRequestManager.getInstance().addToRequestQueue(0, request, new OnResponseListener<ShakeLotteryBean>() {
			
			@Override
			public void onStart(int what) {}
			
			@Override
			public void onSucceed(int what, Response<ShakeLotteryBean> response) {
				// An empty response body is treated as a failure.
				ShakeLotteryBean slb = response.get();
				if(null!=slb){
					if(null!=callback){
						callback.onSuccess(slb);	
					}
				}else{
					if(null!=callback){
						callback.onFail();
					}
				}
				

			}
			@Override
			public void onFinish(int what) {
				KLog.d("what:"+what);
				isRequesting = false;
			}
			@Override
			public void onFailed(int what, Response<ShakeLotteryBean> response) {
				KLog.d("respCode:"+response.responseCode() + 
						" | exception:" + (response.getException()==null?"":response.getException().getMessage()));
				Context context = AppApplication.getApp().getApplicationContext(); 
				String errorMsg = dealOnFail(context,what,response);
				if(null!=callback){
					callback.onFail();
				}
			}
		});
		
		isRequesting = true;
	}

    /**
     * Shows a toast and returns the same message. Relies on the response carrying an exception. A
     * timeout is also recognised by "timeout" in the message, in any case.
     */
    private String dealOnFail(Context context,int what,Response<ShakeLotteryBean> response) {
    	Exception exception = response.getException();
		String msg = exception.getMessage();
		String errorMsg = null;
		if (exception instanceof NetworkError) {
			errorMsg = context.getString(R.string.http_network_error);
			Toast.makeText(context, R.string.http_network_error, Toast.LENGTH_SHORT).show();
		} else if (exception instanceof TimeoutError || ( msg!=null && msg.toLowerCase().contains("timeout"))) {
			Toast.makeText(context, R.string.http_timeout_error, Toast.LENGTH_SHORT).show();
			errorMsg = context.getString(R.string.http_timeout_error);
		} else {
			Toast.makeText(context, R.string.http_unknown_error, Toast.LENGTH_SHORT).show();
			errorMsg = context.getString(R.string.http_unknown_error);
		}
		return errorMsg;
	}

}
