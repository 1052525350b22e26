/*
 * Robolectric tests of HeartAlarm's keep-awake alarm: its interval for each mode, a single alarm
 * and receiver however often it is started, cancelling, and that only HeartAlarm's own alarm sends
 * a keep-alive. The NativeInterface stub's static count lasts across tests, so each test compares
 * against the count read before acting.
 */
package com.yuntongxun.ecsdk.core.jni;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Intent;

import org.junit.After;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowPowerManager;

/** HeartAlarm's fields are static for the whole run: the tests go in name order, a_ first. */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class HeartAlarmTest {
	private final Application context = RuntimeEnvironment.getApplication();
	private final ShadowAlarmManager alarms = shadowOf(context.getSystemService(AlarmManager.class));

	@After
	public void cancel() {
		// Leaves no alarm or receiver behind for the next test.
		HeartAlarm.cancelKeepAwake(context);
	}

	@Test
	public void a_alarmTakesWakeLockAndSendsOneKeepAlive() throws Exception {
		HeartAlarm.keepAwake(context, 4);
		int sent = NativeInterface.getKeepAliveCount();
		// Fires the scheduled PendingIntent as the alarm manager would.
		alarms.peekNextScheduledAlarm().operation.send();
		shadowOf(getMainLooper()).idle();
		assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
		// A null intent and a foreign action are both expected to send nothing, so the count rises
		// by exactly one.
		new HeartAlarm().onReceive(context, null);
		new HeartAlarm().onReceive(context, new Intent("OTHER"));
		assertEquals(sent + 1, NativeInterface.getKeepAliveCount());
	}

	@Test
	public void b_keepAwakeSchedulesOneRepeatingAlarmPerMode() {
		HeartAlarm.keepAwake(context, 1);
		ScheduledAlarm first = assertAlarm(300000);
		HeartAlarm.keepAwake(context, 1);
		// Repeating the same mode keeps the same alarm rather than adding another.
		assertSame(first, assertAlarm(300000));
		HeartAlarm.keepAwake(context, 2);
		// The modes map to intervals: 1 to 5 minutes, 2 to 3 minutes, 4 to 45 seconds and 7 to 90
		// seconds.
		assertAlarm(180000);
		HeartAlarm.keepAwake(context, 4);
		assertAlarm(45000);
		HeartAlarm.keepAwake(context, 7);
		assertAlarm(90000);
		// After five starts, exactly one receiver remains registered.
		assertEquals(1, shadowOf(context).getReceiversForIntent(new Intent(HeartAlarm.ALARM_ACTION)).size());
	}

	@Test
	public void c_cancelKeepAwakeStopsTheAlarm() {
		HeartAlarm.keepAwake(context, 2);
		HeartAlarm.cancelKeepAwake(context);
		assertFalse(shadowOf(context).hasReceiverForIntent(new Intent(HeartAlarm.ALARM_ACTION)));
		assertTrue(alarms.getScheduledAlarms().isEmpty());
		HeartAlarm.keepAwake(context, 2);
		assertAlarm(180000);
	}

	@Test
	public void d_alarmReceiverIgnoresEveryIntent() {
		int sent = NativeInterface.getKeepAliveCount();
		context.sendBroadcast(new Intent(context, Alarm.class));
		shadowOf(getMainLooper()).idle();
		// The Alarm receiver is expected to ignore even HeartAlarm's own action.
		new Alarm().onReceive(context, new Intent(HeartAlarm.ALARM_ACTION));
		assertEquals(sent, NativeInterface.getKeepAliveCount());
		assertTrue(alarms.getScheduledAlarms().isEmpty());
	}

	private ScheduledAlarm assertAlarm(long intervalMs) {
		assertEquals(1, alarms.getScheduledAlarms().size());
		ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
		assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType());
		assertEquals(intervalMs, alarm.getIntervalMs());
		long firstIn = alarm.getTriggerAtMs() - System.currentTimeMillis();
		// The first trigger must come one interval after scheduling, within a one-second
		// tolerance; for 45000 ms that means 44001 to 45000 ms from now.
		assertTrue(firstIn <= intervalMs && firstIn > intervalMs - 1000);
		return alarm;
	}
}
