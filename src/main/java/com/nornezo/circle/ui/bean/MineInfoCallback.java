/*
 * Network callback for the okhttp utility library that turns a response body into a MineDataInfo
 * with Gson. onError and onResponse have empty bodies here.
 */
package com.nornezo.circle.ui.bean;

import com.google.gson.Gson;
import com.zhy.http.okhttp.callback.Callback;

import okhttp3.Call;
import okhttp3.Response;

public class MineInfoCallback extends Callback<MineDataInfo>{
	
	@Override
	public MineDataInfo parseNetworkResponse(Response response, int arg1)
			throws Exception {
		// string() reads and closes the response body, so the body cannot be read a second time
		// after this call.
		String string = response.body().string();
		// Malformed JSON throws a Gson JsonSyntaxException, which leaves the method through its
		// throws Exception clause.
		MineDataInfo fromJson = new Gson().fromJson(string, MineDataInfo.class);
		return fromJson;
	}

	@Override
	public void onError(Call arg0, Exception arg1, int arg2) {

	}

	@Override
	public void onResponse(MineDataInfo arg0, int arg1) {

	}

}
