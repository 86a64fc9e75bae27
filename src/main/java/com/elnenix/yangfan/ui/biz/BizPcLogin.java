/*
 * Signs in a PC session by filling a URL template from settings with the scanned code and the
 * stored OAuth token, sending it as a GET, and reporting the outcome to the handler as
 * REQUEST_SUCCESS or REQUEST_FAIL with wait-dialog messages around it. getIntent must run before
 * requestPClogin to supply the code.
 */
package com.elnenix.yangfan.ui.biz;

import android.app.Activity;
import android.content.Intent;

import com.galnefen.android.base.BaseHandler;
import com.galnefen.android.http.BeanJsonRequest;
import com.galnefen.android.log.KLog;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Response;
import com.elnenix.library.base.BaseActivityBiz;
import com.elnenix.yangfan.db.dao.ConfigType;
import com.elnenix.yangfan.db.dao.SettingDao;
import com.elnenix.yangfan.http.HttpRequestManager;
import com.elnenix.yangfan.http.bean.PCLoginBean;

public class BizPcLogin extends BaseActivityBiz{
	
	/**
	 * Handler message ids for the PC login outcome.
	 */
	public static final int REQUEST_FAIL = 0x0001;
	
	public static final int REQUEST_SUCCESS = 0x0002;
	
	public static final String INTENT_CODE = "code";
	
	private String mCode;
	
	private Activity act;
	
	public BizPcLogin(Activity act, BaseHandler aHandler) {
		super(aHandler);
		this.act = act;
	}

	@Override
	public void onActivityCreate() {
		
	}

	@Override
	public void onActivityResume() {
		
	}

	@Override
	public void onActivityPause() {
		
	}

	@Override
	public void onActivityDestory() {
		
	}
	
	public void getIntent(Intent intent) {
		// Without this extra mCode stays null and the URL gets "id=null".
		mCode = intent.getStringExtra(INTENT_CODE);
		KLog.d("code:" + mCode);
	}
	
	/**
	 * 请求PC端登录
	 */
	public void requestPClogin() {

		String urlTemp = SettingDao.getDao().getKeyValue(ConfigType.KEY_PCLOGIN_KEY_URL, "");
		String oauth_token = SettingDao.getDao().getKeyValue(ConfigType.KEY_OAUTH_TOKEN, "");
		// Literal placeholder replacement. Example: "…id={0}&access_token={1}" with code "ab12"
		// and token "tk" becomes "…id=ab12&access_token=tk".
		String url = urlTemp.replace("id={0}", String.format("id=%s", this.mCode)).replace("access_token={1}", String.format("access_token=%s", oauth_token));
		KLog.d("url: " + urlTemp);
		
		BeanJsonRequest<PCLoginBean> request = new BeanJsonRequest<PCLoginBean>(url, RequestMethod.GET, PCLoginBean.class);
		
		HttpRequestManager.getInstance().addToRequestQueue(0, request, new OnResponseListener<PCLoginBean>() {

			@Override
			public void onStart(int what) {
				sendMessage(MSG_WAITDIALOG_SHOW);
			}

			@Override
			public void onSucceed(int what, Response<PCLoginBean> response) {
				// When the activity is finishing, neither the dismiss nor a result message is
				// sent.
				if (act.isFinishing())
					return;

				sendMessage(MSG_WAITDIALOG_DISMISS);

				PCLoginBean pcLoginBean = response.get();
				// Only a parsed body with code 0 counts as success.
				if (pcLoginBean == null || pcLoginBean.getCode() != 0){
					sendMessage(REQUEST_FAIL);
				}else {
					sendMessage(REQUEST_SUCCESS);
				}
			}

			@Override
			public void onFailed(int what, Response<PCLoginBean> response) {
				KLog.d("respCode:" + response.responseCode() + " | exception:" + (response.getException() == null ? "" : response.getException().getMessage()));
				sendMessage(MSG_WAITDIALOG_DISMISS);
				sendMessage(REQUEST_FAIL);
			}

			@Override
			public void onFinish(int what) {
				KLog.d("what:" + what);
			}
		});
		
	}
	

}
