// Stand-in for Getui's PushManager. There is no push server here: initialize and registerPushIntentService
// only remember their arguments, and feedback receipts go nowhere. A test hands a push message in with
// deliver(): it reaches the registered GTIntentService's onReceiveMessageData, or, when none is registered,
// the broadcast (action "com.igexin.sdk.action.<package>", extras action=10001, payload, taskid, messageid)
// that the manifest's receiver listens for.
package com.igexin.sdk;

import android.content.Context;
import android.content.Intent;

import com.igexin.sdk.message.GTTransmitMessage;

public class PushManager {

    private static final PushManager INSTANCE = new PushManager();

    private Class<? extends GTIntentService> intentService;

    public static PushManager getInstance() {
        return INSTANCE;
    }

    public void initialize(Context context, Class<?> userServiceClass) {
    }

    public void registerPushIntentService(Context context, Class<? extends GTIntentService> serviceClass) {
        intentService = serviceClass;
    }

    /** Nothing is sent (no push server), so this answers false. */
    public boolean sendFeedbackMessage(Context context, String taskid, String messageid, int actionid) {
        return false;
    }

    public static void deliver(Context context, String taskid, String messageid, byte[] payload) {
        Class<? extends GTIntentService> service = INSTANCE.intentService;
        if (service != null) {
            try {
                service.getDeclaredConstructor().newInstance().onReceiveMessageData(context, new GTTransmitMessage(taskid, messageid, payload));
            } catch (ReflectiveOperationException e) {
                throw new RuntimeException(e);
            }
            return;
        }
        Intent intent = new Intent("com.igexin.sdk.action." + context.getPackageName());
        intent.setPackage(context.getPackageName());
        intent.putExtra("action", 10001);
        intent.putExtra("payload", payload);
        intent.putExtra("taskid", taskid);
        intent.putExtra("messageid", messageid);
        context.sendBroadcast(intent);
    }
}
