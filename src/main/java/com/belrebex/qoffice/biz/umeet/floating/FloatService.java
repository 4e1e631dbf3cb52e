package com.belrebex.qoffice.biz.umeet.floating;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.IBinder;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Chronometer;

import com.belrebex.core.eventbus.PhoneStatusVoEvent;
import com.belrebex.core.util.NotificationHelper;
import com.belrebex.qoffice.biz.umeet.GroupPhoneCallActivity;
import com.belrebex.qoffice.biz.umeet.PhoneCallPrefs;
import com.belrebex.qoffice.biz.umeet.PhoneCallUtils;
import com.belrebex.qoffice.push.YoubanService;
import com.belrebex.uban.R;

import de.greenrobot.event.EventBus;

/**
 * The small floating window of a group call that runs while its screen is closed: it shows the
 * call time, and a tap brings the call screen back. The window goes away when the screen comes
 * back or when the server reports the meeting ended.
 */
public class FloatService extends Service {
    /**
     * The id of the call notification that GroupPhoneCallActivity posts.
     */
    private static final int CALL_NOTIFICATION_ID = YoubanService.GROUP_CALL_NOTIFICATION_ID;

    private static boolean running;

    private WindowManager windowManager;
    private View floatView;

    public static boolean isFloatServiceRunning(Context context) {
        return running;
    }

    public static void startService(Context context) {
        context.startService(new Intent(context, FloatService.class));
    }

    /**
     * Removes the window and forgets the call, for example when the user logs out.
     */
    public static void stopServiceForce(Context context) {
        PhoneCallPrefs.setInProgress(false);
        PhoneCallPrefs.setSessionActive(false);
        NotificationHelper.getNotificationManager().cancel(CALL_NOTIFICATION_ID);
        context.stopService(new Intent(context, FloatService.class));
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        running = true;
        EventBus.getDefault().register(this);
        showWindow();
    }

    private void showWindow() {
        windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        floatView = LayoutInflater.from(this).inflate(R.layout.float_call_window, null);
        Chronometer chronometer = (Chronometer) floatView.findViewById(R.id.float_chronometer);
        chronometer.setBase(PhoneCallUtils.getElapsedCallTime());
        chronometer.start();
        floatView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(GroupPhoneCallActivity.getGroupCallIntent(FloatService.this));
            }
        });

        WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT,
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                        ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                        : WindowManager.LayoutParams.TYPE_PHONE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                PixelFormat.TRANSLUCENT);
        params.gravity = Gravity.TOP | Gravity.RIGHT;
        params.y = getResources().getDisplayMetrics().heightPixels / 4;
        try {
            windowManager.addView(floatView, params);
        } catch (RuntimeException e) {
            // Without the overlay permission the window cannot be shown; the call goes on and
            // the notification still leads back to it.
            floatView = null;
        }
    }

    public void onEventMainThread(PhoneStatusVoEvent event) {
        if (event != null && event.meetingStatus == 0) {
            PhoneCallPrefs.setInProgress(false);
            PhoneCallPrefs.setSessionActive(false);
            NotificationHelper.getNotificationManager().cancel(CALL_NOTIFICATION_ID);
            stopSelf();
        }
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        if (floatView != null) {
            windowManager.removeView(floatView);
            floatView = null;
        }
        running = false;
        super.onDestroy();
    }
}
