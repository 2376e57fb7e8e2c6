package com.bratara.ms03_sdk.service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.SystemClock;

/**
 * Polling services started through AlarmManager. From API 19 the alarm fires once and the service
 * re-arms it after each poll; before that it repeats.
 */
public class ServiceUtils {

    private static PendingIntent getPendingIntent(Context context, Class<?> cls, String action) {
        Intent intent = new Intent(context, cls);
        intent.setAction(action);
        return PendingIntent.getService(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    /** Starts the service in seconds, by an alarm. */
    public static void startPollingService(Context context, int seconds, Class<?> cls, String action) {
        AlarmManager manager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        long triggerAt = SystemClock.elapsedRealtime() + seconds * 1000L;
        if (Build.VERSION.SDK_INT >= 19) {
            manager.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, triggerAt, getPendingIntent(context, cls, action));
        } else {
            manager.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, triggerAt, seconds * 1000L, getPendingIntent(context, cls, action));
        }
    }

    /** Cancels the alarm and stops the running service, so a restart does not stack polls. */
    public static void stopPollingService(Context context, Class<?> cls, String action) {
        AlarmManager manager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        manager.cancel(getPendingIntent(context, cls, action));
        context.stopService(new Intent(context, cls));
    }
}
