/*
 * Wraps one partial wake lock made from the context's PowerManager, which keeps the CPU running
 * while the screen may be off.
 */
package com.yuntongxun.ecsdk.core.jni;

import android.content.Context;
import android.os.PowerManager;

/**
 * Holds the heartbeat's partial wake lock. Nothing releases it, so acquire() takes it with a
 * timeout and it lets go by itself.
 */
class WakeLockHolder {
	/**
	 * In milliseconds, so acquire holds the lock for at most 10 seconds.
	 */
	private static final long HOLD_TIME = 10000;
	private final PowerManager.WakeLock wakeLock;

	WakeLockHolder(Context context) {
		PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
		wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "HeartAlarm:keepAlive");
	}

	boolean isHeld() {
		return wakeLock.isHeld();
	}

	void acquire() {
		wakeLock.acquire(HOLD_TIME);
	}
}
