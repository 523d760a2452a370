package com.pelvano.raidersapp.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * 推送服务, handed to PushManager.initialize in HomeActivity.
 */
public class DemoPushService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
