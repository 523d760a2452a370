/*
 * Push SDK intent service that logs the service pid, saves the client id under the "channelId"
 * preference and turns each passthrough message into a notification. onReceiveMessageData follows
 * the same steps as the message case in PushDemoReceiver: a feedback receipt, the payload appended
 * to payloadData, a JSON parse, then a notification whose tap target depends on open_type and
 * custom_content. It differs in using the mipmap launcher icon. Its static payloadData and nId are
 * separate from the receiver's fields. The online-state and command-result callbacks do nothing.
 */
package com.pelvano.raidersapp.receiver;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.igexin.sdk.GTIntentService;
import com.igexin.sdk.PushManager;
import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTTransmitMessage;
import com.pelvano.raidersapp.activity.HomeActivity;
import com.pelvano.raidersapp.utils.NotifivationIntentUtils;
import com.pelvano.raidersapp.utils.PreferenceUtil;
import com.lorrivo.shop.R;

import org.json.JSONObject;

public class PushIntentService extends GTIntentService {

	@Override
	public void onReceiveServicePid(Context context, int pid) {
		Log.d("GTIntentService", "onReceiveServicePid -> " + pid);
	}

	@Override
	public void onReceiveClientId(Context context, String clientid) {
		Log.d("GetuiSdkDemo", "clientid=" + clientid);
		// Same preference key as PushDemoReceiver, so whichever path runs last leaves its client
		// id there.
		PreferenceUtil.saveStringValue(context, "channelId", clientid);
	}

	/**
	 * Collects each payload plus a newline, in arrival order, for the life of the process.
	 */
	public static StringBuilder payloadData = new StringBuilder();
	/**
	 * 多个通知，要保证唯一性，此处赠一个累加器
	 * */
	public static int nId = 0;
	@Override
	public void onReceiveMessageData(Context context, GTTransmitMessage msg) {
		// 获取透传（payload）数据
		byte[] payload = msg.getPayload();
		String taskid = msg.getTaskId();
		String messageid = msg.getMessageId();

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
				// Non-JSON text throws here, before nId moves, and the catch drops the message.
				JSONObject object = new JSONObject(data);
				JSONObject objectcc = object.optJSONObject("custom_content");
				// A missing open_type reads as 0 and goes to the app-opening branch.
				int openType = object.optInt("open_type");
				// Bumped before branching, so ids run 1, 2, 3 and so on. A message skipped by the
				// user check still uses up an id.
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
						.setSmallIcon(R.mipmap.ic_launcher);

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
					// With no custom_content, a tap starts HomeActivity as the launcher would,
					// bringing an existing task forward.
					if (objectcc == null) {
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
					} else {
						long userId = object.optJSONObject("custom_content").optLong("userId");
						JSONObject contentObject = object.optJSONObject("custom_content").optJSONObject("Activity");
						// Only a push whose custom_content userId equals the saved "userId"
						// preference is shown.
						if(userId == PreferenceUtil.readLongValue(context,"userId")){
							Intent[] intents = new Intent[2];
							// HomeActivity becomes the task root beneath the target screen, so
							// Back returns to it.
							intents[0] = Intent.makeRestartActivityTask(new ComponentName(context, HomeActivity.class));
							intents[1] = NotifivationIntentUtils.getIntent(context, contentObject);
							// Using nId as the request code keeps this PendingIntent apart from
							// earlier ones, so FLAG_UPDATE_CURRENT does not retarget older
							// notifications.
							PendingIntent contentIntent = PendingIntent.getActivities(context, nId, intents, PendingIntent.FLAG_UPDATE_CURRENT);
							mBuilder.setContentIntent(contentIntent);
							notificationManager.notify(nId, mBuilder.build());
						}
					}
				}
			
			}catch(Exception e){
				// Failures are only printed, and no notification is posted for that message.
				e.printStackTrace();
			}
		
		}
	}

	@Override
	public void onReceiveOnlineState(Context context, boolean online) {


	}

	@Override
	public void onReceiveCommandResult(Context context, GTCmdMessage cmdMessage) {

	}
}
