/*
 * Counts and logs each keep-alive call.
 */
package com.yuntongxun.ecsdk.core.jni;

import com.yuntongxun.ecsdk.core.log.LogUtil;

/**
 * Stand-in for the bridge to the native communication core, which can't be had here:
 * sendKeepAlive() logs and counts each keep-alive, so a run can see how many went out.
 */
public class NativeInterface {
	private static int keepAliveCount;

	public static void sendKeepAlive() {
		keepAliveCount++;
		LogUtil.i("NativeInterface", "keep-alive sent: ", String.valueOf(keepAliveCount));
	}

	public static int getKeepAliveCount() {
		return keepAliveCount;
	}
}
