package com.pelvano.raidersapp.views;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.widget.Button;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * The count-down button of the SMS code. The owner starts it: initTimer(), then schedules tt on
 * t every second; each tick shows the seconds left and the button is enabled again at the end.
 * onDestroy keeps a running count so that onCreate of the next screen goes on with it.
 */
public class TimeButton extends Button {

    private long lenght = 60 * 1000;
    public String textafter = "秒后重新获取";
    private String textbefore = "点击获取验证码";
    public long time;
    public Timer t;
    public TimerTask tt;

    /**
     * The time left and the moment the last screen closed, while a count was running.
     */
    private static final Map<String, Long> map = new HashMap<String, Long>();

    private Handler han = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            setText(time / 1000 + textafter);
            time -= 1000;
            if (time < 0) {
                setEnabled(true);
                setText(textbefore);
                clearTimer();
            }
        }
    };

    public TimeButton(Context context) {
        super(context);
    }

    public TimeButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void initTimer() {
        clearTimer();
        time = lenght;
        t = new Timer();
        tt = new TimerTask() {
            @Override
            public void run() {
                han.sendEmptyMessage(0x01);
            }
        };
    }

    private void clearTimer() {
        if (tt != null) {
            tt.cancel();
            tt = null;
        }
        if (t != null) {
            t.cancel();
            t = null;
        }
    }

    public TimeButton setTextAfter(String textafter) {
        this.textafter = textafter;
        return this;
    }

    public TimeButton setTextBefore(String textbefore) {
        this.textbefore = textbefore;
        if (t == null) {
            setText(textbefore);
        }
        return this;
    }

    public TimeButton setLenght(long lenght) {
        this.lenght = lenght;
        return this;
    }

    public void onCreate(Bundle bundle) {
        if (map.isEmpty()) {
            return;
        }
        long left = map.get("time") - (System.currentTimeMillis() - map.get("ctime"));
        map.clear();
        if (left > 0) {
            initTimer();
            time = left;
            setText(time / 1000 + textafter);
            setEnabled(false);
            t.schedule(tt, 0, 1000);
        }
    }

    public void onDestroy() {
        if (t != null) {
            map.put("time", time);
            map.put("ctime", System.currentTimeMillis());
        }
        clearTimer();
    }
}
