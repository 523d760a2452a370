/*
 * Turns the code field of a server JSON reply into Android Handler messages and reacts to them on
 * the handler's thread. checkSuccess reads the integer code, returns true only for OK, and
 * otherwise posts a message to this same handler. handleMessage then shows the server's msg text,
 * shows a fixed resource string, or clears the saved session and opens the login screen. The base
 * handleMessage does nothing for OK or for any code it does not list.
 */
package com.pelvano.raidersapp.dao.callback;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.pelvano.raidersapp.activity.LoginActivity;
import com.pelvano.raidersapp.utils.PreferenceUtil;
import com.pelvano.raidersapp.utils.SCToastUtil;
import com.lorrivo.shop.R;

import org.json.JSONException;
import org.json.JSONObject;

public class CallBackHandler extends Handler {
	private static final String TAG = "CallBackHandler";

	/**
	 * Null when the no-argument constructor is used.
	 */
	private Context mContext;
	public CallBackHandler() {
		
	}
	
	/**
	 * The ERROR, EXCEPTION, NET_ERROR and FILE_NOT_EXITS toasts and the NOT_LOGIN sign-out are
	 * skipped without a Context.
	 */
	public CallBackHandler(Context context) {
		this.mContext = context;
	}
	
	/**
	 * These values match the server's code field, except NET_ERROR, SERVER_ERROR and EXCEPTION,
	 * which checkSuccess never posts under their own value.
	 */
	public final static int OK = 1;// 数据成功
	public final static int ERROR = 0;// 数据失败
	public final static int NOT_LOGIN = 2;// 用户没登录
	public final static int EXCEPTION = 3;// JSON解析异常
	public final static int SERVER_ERROR = 4;// 服务器内部错误
	public final static int NET_ERROR = 5;// 网络异常
	public final static int FILE_NOT_EXITS = 6;// 文件找不到
	public final static int NODATA = -1;// 没有数据
	public final static int NOFULLINFO = 7;// 未完善信息
	public final static int NOBANGPHONE = 8;// 未绑定手机号码  --商家端没有注册去注册页面，已有账号的话，注册输入手机号回调
	public final static int NOSPECS = 11;//用户拍卖商品设置规格已到最大值
	public final static int NOMONEY=12;
	public final static int NOV=13;


	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
			case ERROR: {
				// For a server-sent ERROR, obj holds the reply's msg string; an empty string shows
				// no toast.
				String msgStr = msg.obj.toString();
				if (msgStr.length() > 0 && mContext != null) {
					SCToastUtil.showToast(mContext, msgStr);
				}
				break;
			}
			case NOT_LOGIN: {
				Log.e("error", "APIHandler:NOT_LOGIN");
				if (mContext == null) {
					break;
				}
				// The stored userId is reset to 0 and the sessionId is emptied before the login
				// screen opens, so the next request starts without the old session.
				PreferenceUtil.saveLongValue(mContext, "userId", 0L);
				PreferenceUtil.saveStringValue(mContext, "sessionId", "");
				Intent intent = new Intent(mContext, LoginActivity.class);
				// FLAG_ACTIVITY_BROUGHT_TO_FRONT reuses a LoginActivity already in the task
				// instead of stacking a new one.
				intent.addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
				mContext.startActivity(intent);
				break;
			}

			case EXCEPTION: {
				Log.e("error", "APIHandler:EXCEPTION");
				if(mContext != null){
					SCToastUtil.showToast(mContext,  mContext.getResources().getString(R.string.msg_text_parser_error));
				}
				break;
			}

			// Only logged, with no toast, even when a Context is present.
			case SERVER_ERROR:
				Log.e("error", "APIHandler:SERVER_ERROR");
				break;
			case NET_ERROR: {
				Log.e("error", "APIHandler:NET_ERROR");
				if(mContext != null){
					SCToastUtil.showToast(mContext, mContext.getResources().getString(R.string.msg_text_net_unavailable));
				}
				break;
			}
			case FILE_NOT_EXITS: {
				Log.e("FILE_NOT_EXITS", "FILE_NOT_EXITS");
				if(mContext != null){
					SCToastUtil.showToast(mContext, mContext.getResources().getString(R.string.msg_text_file_not_exits));
				}
				break;
			}
			case NODATA:
				Log.e("error", "APIHandler:NODATA");
				break;
			case NOFULLINFO:
				Log.e("error", "APIHandler:NOFULLINFO");
				break;
			case NOBANGPHONE:
				Log.e("error", "APIHandler:NOBANGPHONE");
				break;
			case NOSPECS:
				Log.e("NOSPECS", "NOSPECS");
				break;
			case NOMONEY:
				Log.e("NOMONEY", "NOMONEY");
				break;
			case NOV:
				Log.e("NOV", "NOV");
				break;

		}
	}

	/**
	 * Returns true only when code is 1. In every other case it posts a message and returns false.
	 * optInt yields 0 when code is missing, so a reply with no code posts ERROR with its msg.
	 */
	public boolean checkSuccess(JSONObject json) throws JSONException {
		boolean isSuccess = false;
		Log.i(TAG, json.toString());
		int code = json.optInt("code");
		Message resultMsg = obtainMessage();
		switch (code) {
			case OK: {
				isSuccess = true;
				break;
			}
			case ERROR:
				Log.e(TAG, "CallBackHandler.ERROR");
				resultMsg = obtainMessage();
				resultMsg.what = ERROR;
				resultMsg.obj = json.optString("msg");
				sendMessage(resultMsg);
				break;
			case NOT_LOGIN: {
				Log.e(TAG, "CallBackHandler.NOT_LOGIN");
				resultMsg = obtainMessage();
				resultMsg.what = NOT_LOGIN;
				resultMsg.obj = "";
				sendMessage(resultMsg);
				break;
			}
			case NODATA: {
				Log.e(TAG, "CallBackHandler.NODATA");
				resultMsg = obtainMessage();
				resultMsg.what = NODATA;
				resultMsg.obj = "";
				sendMessage(resultMsg);
				break;
			}
			// A server FILE_NOT_EXITS is posted as ERROR, so the user sees the server's msg
			// instead of the fixed file-not-found string.
			case FILE_NOT_EXITS: {
				resultMsg = obtainMessage();
				resultMsg.what = ERROR;
				resultMsg.obj = json.optString("msg");
				sendMessage(resultMsg);
				break;
			}
			case NOFULLINFO: {
				Log.e(TAG, "CallBackHandler.NOFULLINFO");
				resultMsg = obtainMessage();
				resultMsg.what = NOFULLINFO;
				resultMsg.obj = "";
				sendMessage(resultMsg);
				break;
			}
			case NOBANGPHONE: {
				Log.e(TAG, "CallBackHandler.NOBANGPHONE");
				resultMsg = obtainMessage();
				resultMsg.what = NOBANGPHONE;
				resultMsg.obj = json.optString("msg");
				sendMessage(resultMsg);
				break;
			}
			// These three codes are also posted as ERROR with the server's msg, so they reach the
			// user as a plain toast.
			case NOSPECS:
			case NOMONEY:
			case NOV:{
				resultMsg = obtainMessage();
				resultMsg.what = ERROR;
				resultMsg.obj = json.optString("msg");
				sendMessage(resultMsg);
				break;
			}
			// Any unlisted code, such as 4 or 9, becomes ERROR with the reply's msg.
			default: {
				System.out.println("APIHandler.ERROR");
				Message msg = new Message();
				msg.what = ERROR;
				msg.obj = json.optString("msg");
				sendMessage(msg);
				break;
			}
		}
		return isSuccess;
	}
	
}
