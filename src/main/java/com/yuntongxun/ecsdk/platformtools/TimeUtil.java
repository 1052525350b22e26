/*
 * Thin static wrapper over System.currentTimeMillis.
 */
package com.yuntongxun.ecsdk.platformtools;

public class TimeUtil {

	/** Wall-clock time in milliseconds, as an RTC alarm needs. */
	public static long currentTimeMillis() {
		return System.currentTimeMillis();
	}
}
