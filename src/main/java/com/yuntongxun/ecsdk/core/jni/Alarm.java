/*
 * Declares a broadcast receiver whose onReceive ignores every broadcast; it holds only a log tag
 * and a static sorted set.
 */
package com.yuntongxun.ecsdk.core.jni;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.yuntongxun.ecsdk.core.log.LogUtil;

import java.util.TreeSet;

public class Alarm extends BroadcastReceiver {
	private static final String TAG 						   = LogUtil.getLogTag(Alarm.class);
	private static TreeSet alarmSet = new TreeSet();

	@Override
	public void onReceive(Context context, Intent intent) {
	}

}
