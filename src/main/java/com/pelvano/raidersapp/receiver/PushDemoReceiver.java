/*
 * Broadcast receiver for push SDK events, branching on the int "action" extra. For a passthrough
 * message it sends a feedback receipt, records the payload text, parses it as JSON and posts a
 * notification whose tap target depends on open_type and custom_content. For a client-id event it
 * saves the id under the "channelId" preference. The static payloadData buffer and nId counter are
 * shared by every call in the process, and nId gives each notification its own id so that new
 * notifications do not replace older ones.
 */
package com.pelvano.raidersapp.receiver;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.igexin.sdk.PushManager;
import com.pelvano.raidersapp.activity.HomeActivity;
import com.pelvano.raidersapp.utils.NotifivationIntentUtils;
import com.pelvano.raidersapp.utils.PreferenceUtil;
import com.lorrivo.shop.R;

import org.json.JSONObject;

public class PushDemoReceiver extends BroadcastReceiver {
	/**
	 * Each payload is appended with a trailing newline, in arrival order. The field is static, so
	 * the buffer lives as long as the process.
	 */
	public static StringBuilder payloadData = new StringBuilder();
	/**
	 * 多个通知，要保证唯一性，此处赠一个累加器
	 * */
	public static int nId = 0;

	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	@Override
	public void onReceive(Context context, Intent intent) {

		Bundle bundle = intent.getExtras();
		Log.d("GetuiSdkDemo", "onReceive() action=" + bundle.getInt("action"));

		// getInt yields 0 when "action" is absent, which falls to the default case and does
		// nothing.
		switch (bundle.getInt("action")) {

		// 透传消息
		case 10001:
			// 获取透传（payload）数据
			byte[] payload = bundle.getByteArray("payload");
			String taskid = bundle.getString("taskid");
			String messageid = bundle.getString("messageid");

			// 第三方回执调用接口
			boolean result = PushManager.getInstance().sendFeedbackMessage(
					context, taskid, messageid, 90001);
			System.out.println("第三方回执接口调用" + (result ? "成功" : "失败"));

			if (payload != null) {
				// Decoded with the platform default charset, which is UTF-8 on Android.
				String data = new String(payload);

				Log.d("GetuiSdkDemo", "receiver payload : " + data);
				payloadData.append(data);
				payloadData.append("\n");

				NotificationManager notificationManager = (NotificationManager) context
						.getSystemService(Context.NOTIFICATION_SERVICE);
				
				try{
					// If the text is not a JSON object, this throws before nId changes, and the
					// catch below drops the message without a notification.
					JSONObject object = new JSONObject(data);
					JSONObject objectcc = object.optJSONObject("custom_content");
					// A missing open_type reads as 0 and, like any value other than 1, takes the
					// else branch.
					int openType = object.optInt("open_type");
					// Incremented before any branch, so the first notification gets id 1. The
					// counter also advances when the user check below skips the notification.
					nId = nId+1;
					
					String description = object.optString("description");
					String title = object.optString("title");
					
					NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context);
					mBuilder.setContentTitle(title)
							.setContentText(description)
							.setTicker("您有未读消息")
							.setWhen(System.currentTimeMillis())
							.setPriority(Notification.PRIORITY_DEFAULT)
							.setAutoCancel(true)
							.setOngoing(false)
							.setDefaults(
									Notification.DEFAULT_ALL)
							// add sound light shake
							.setSmallIcon(R.drawable.ic_launcher);

					// 点击打开地址 或 直接打开App
					//openType： 1表示打开web-->url，2表示打开App
					if (openType == 1) {
						Intent intentURL = new Intent(Intent.ACTION_VIEW, Uri.parse(object.optString("url")));
						PendingIntent pendingIntent = PendingIntent
								.getActivity(context, 0, intentURL,
										PendingIntent.FLAG_UPDATE_CURRENT);
						mBuilder.setContentIntent(pendingIntent);
						notificationManager.notify(nId, mBuilder.build());
					} else {
						if (objectcc != null) {
							// objectcc is non-null here, so this lookup returns an object. A
							// missing userId reads as 0, and a missing Activity object yields
							// null.
							long userId = object.optJSONObject(
									"custom_content").optLong("userId");
							JSONObject contentObject = object.optJSONObject(
									"custom_content").optJSONObject("Activity");
							
							// Posts only when the pushed userId equals the stored "userId"
							// preference; otherwise nothing is shown.
							if(userId == PreferenceUtil.readLongValue(context,"userId")){
								Intent[] intents = new Intent[2];
								// makeRestartActivityTask makes HomeActivity the root of a fresh
								// task beneath the target screen, so Back from that screen lands
								// on HomeActivity.
								intents[0] = Intent.makeRestartActivityTask(new ComponentName(context, HomeActivity.class));
								intents[1] = NotifivationIntentUtils.getIntent(context, contentObject);
								// Using nId as the request code keeps each PendingIntent distinct.
								// With one shared code, FLAG_UPDATE_CURRENT would let the newest
								// extras replace those of earlier notifications whose intents
								// compare equal.
								PendingIntent contentIntent = PendingIntent.getActivities(context, nId, intents, PendingIntent.FLAG_UPDATE_CURRENT);
								mBuilder.setContentIntent(contentIntent);
								notificationManager.notify(nId, mBuilder.build());
							}
						} else {
							// With no custom_content, a tap starts HomeActivity the way the
							// launcher would, bringing an existing task forward because of
							// RESET_TASK_IF_NEEDED.
							Intent intentMain = new Intent(Intent.ACTION_MAIN);
							// 设置cagetory
							intentMain.addCategory(Intent.CATEGORY_LAUNCHER);
							intentMain.setClass(context, HomeActivity.class);
							intentMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
									| Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);

							PendingIntent pendingIntentMain = PendingIntent
									.getActivity(context, 0, intentMain, 0);
							mBuilder.setContentIntent(pendingIntentMain);

							notificationManager.notify(nId, mBuilder.build());
						}

					}
				
				}catch(Exception e){
					// Any failure while parsing or building is only printed, and the broadcast
					// still returns normally.
					e.printStackTrace();
				}
				
			}
			break;
		// 获取ClientID(CID)
		case 10002:
			String cid = bundle.getString("clientid");
			Log.d("GetuiSdkDemo", "clientid=" + cid);

			// Stored under the key "channelId", the same key PushIntentService writes.
			PreferenceUtil.saveStringValue(context, "channelId", cid);
			break;

		default:
			break;
		}
	}

}
