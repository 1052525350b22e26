/*
 * Sends periodic keep-alives by scheduling a repeating wake-up alarm whose broadcast this receiver
 * handles, taking a wake lock and calling NativeInterface.sendKeepAlive. keepAwake registers one
 * shared receiver, picks the repeat interval from a mode, and skips the work when that mode is
 * already active. cancelKeepAwake stops the alarm and unregisters the receiver. The receiver, the
 * wake lock holder and the current mode are kept in static fields shared by all calls.
 */
package com.yuntongxun.ecsdk.core.jni;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.yuntongxun.ecsdk.core.log.LogUtil;
import com.yuntongxun.ecsdk.platformtools.TimeUtil;

public class HeartAlarm extends BroadcastReceiver {
	private static final String TAG = LogUtil.getLogTag(HeartAlarm.class);
	private static HeartAlarm alarmReceiver = null;
	private static WakeLockHolder wakeLockHolder = null;
	/**
	 * -1 means no mode is scheduled; keepAwake compares against this value to decide whether to
	 * reschedule.
	 */
	private static int keepAwakeMode = -1;
    /**
     * Including the process id makes the action string unique to this process.
     */
    public static final String ALARM_ACTION = "ALARM_ACTION(" + android.os.Process.myPid() + ")";
	
	public static void cancelKeepAwake(Context context)
	{
		// Acts only if keepAwake registered the receiver. It cancels the request-code 1 alarm that
		// keepAwake schedules and resets the mode, so the next keepAwake always reschedules.
		if(alarmReceiver != null) {
			((AlarmManager)context.getSystemService(Context.ALARM_SERVICE)).cancel(PendingIntent.getBroadcast(context, 1, new Intent(ALARM_ACTION), 0));
			keepAwakeMode = -1;
			context.unregisterReceiver(alarmReceiver);
			alarmReceiver = null;
		}
	}

	public static void keepAwake(Context context, int keepLiveMode)
	{
		if(wakeLockHolder == null) {
			wakeLockHolder = new WakeLockHolder(context);
			LogUtil.i(TAG, "start new wakerlock");
		}
		
		if(alarmReceiver == null) {
			alarmReceiver = new HeartAlarm();
			context.registerReceiver(alarmReceiver, new IntentFilter(ALARM_ACTION));
		}

		final int INTERVAL_TIME = 45000;
		// When the same mode is already active, the alarm is already running at that interval.
		// Example: calling keepAwake(c, 2) twice schedules only once.
		if(-1 != keepAwakeMode && keepAwakeMode == keepLiveMode)
			return;
		
		long intervalTime = INTERVAL_TIME;
		keepAwakeMode = keepLiveMode;
		LogUtil.d(TAG,  "stop awaker");
        AlarmManager am = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);  
        if(am == null)  
        {  
        	LogUtil.e(TAG, "[keepAwaker] keep awaker failed, null am");
        } else
        {  
            Intent intent = new Intent(ALARM_ACTION);  
            // FLAG_NO_CREATE returns null when no matching pending intent exists, and in that case
            // nothing is cancelled.
            PendingIntent pt = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_NO_CREATE);  
            if(pt != null) {
            	am.cancel(pt);  
            	pt.cancel();
            }
        }
		// Mode 4 gives 45000 ms, 1 gives 300000 ms and 2 gives 180000 ms; any other mode gives
		// 90000 ms.
		switch(keepLiveMode) {
		case 4:
			intervalTime = INTERVAL_TIME;
			break;
		case 1:
			intervalTime = 300000;
			break;
		case 2:
			intervalTime = 180000;
			break;
		default:
			intervalTime = 90000;
			break;
		}
	
		LogUtil.d(TAG,  "keep awaker");
        if(am == null)  
        {  
        	LogUtil.e(TAG, "[keepAwaker] keep awaker failed, null am");
        } else
        {  
			Intent intent = new Intent(ALARM_ACTION);  
			// FLAG_CANCEL_CURRENT replaces the earlier pending intent so the new interval applies;
			// the first alarm fires one interval from now.
			PendingIntent alarmIntent = PendingIntent.getBroadcast(context, 1, intent, PendingIntent.FLAG_CANCEL_CURRENT);  
			am.setRepeating(AlarmManager.RTC_WAKEUP, TimeUtil.currentTimeMillis() + intervalTime, intervalTime, alarmIntent);  
        } 
	}

    @Override
    public void onReceive(Context context, Intent intent)
    {
    	if(intent == null)
    		return;
    	// Only this process's action triggers a keep-alive.
    	if(ALARM_ACTION.equals(intent.getAction()))
    	{
    		LogUtil.d(TAG, "action: ",  intent.getAction());
    		// Takes the lock before the keep-alive is sent, unless it is already held; this is
    		// skipped if keepAwake has never created the holder.
    		if(wakeLockHolder != null && !wakeLockHolder.isHeld())
    			wakeLockHolder.acquire();
    		NativeInterface.sendKeepAlive();
    		LogUtil.i(TAG,  "sendKeepAlive");
    	}
    }
}
