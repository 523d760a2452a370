/*
 * Bridges an HTTP request that returns text to a CallBackHandler. onSuccess parses the body as
 * JSON and lets checkSuccess post any failure message. On success it builds an instance of
 * classObj, fills it from the JSON and posts it as OK. Transport failures become SERVER_ERROR.
 */
package com.pelvano.raidersapp.dao.callback;

import android.os.Message;
import android.util.Log;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.pelvano.raidersapp.response.base.ApiResponseBase;

import org.json.JSONObject;

public class CustomRequestCallBack<T> extends RequestCallBack<String> {
	private static final String TAG = "CustomRequestCallBack";

	/**
	 * Must name an ApiResponseBase subclass with an accessible no-argument constructor, or the
	 * cast or newInstance throws.
	 */
	private Class<T> classObj;
	private CallBackHandler handler;
	public CustomRequestCallBack(CallBackHandler handler, Class<T> classObj) {
		this.handler = handler;
		this.classObj = classObj;
	}


	@Override
	public void onSuccess(ResponseInfo<String> responseInfo) {
		JSONObject json;
		try {
			json = new JSONObject(responseInfo.result);
			

			// When this returns false, checkSuccess has already posted the error message, so
			// nothing more is sent here.
			boolean isSuccess = handler.checkSuccess(json);
			if(isSuccess){
				Message msg = handler.obtainMessage();
				msg.what = CallBackHandler.OK;
				ApiResponseBase apiObj = (ApiResponseBase) classObj.newInstance();
				apiObj.parseJsonData(json);
				msg.obj = apiObj;
				handler.sendMessage(msg);
			}
			
		} catch (Exception e) {
			// Malformed JSON, a failed newInstance or cast, and errors inside parseJsonData all
			// end up here and are posted as EXCEPTION.
			Log.e("Exception", e.toString());
			handler.sendEmptyMessage(CallBackHandler.EXCEPTION);
		}	
	}



	@Override
	public void onFailure(HttpException error, String msg) {
		Log.e(TAG, msg);
		// Every HTTP failure is reported as SERVER_ERROR, which the base handler only logs.
		handler.sendEmptyMessage(CallBackHandler.SERVER_ERROR);
	}
}
