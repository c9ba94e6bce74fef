/*
 * Checks the once-only notice schedule end to end under Robolectric. Starting the wallpaper
 * service or a boot broadcast arms one RTC_WAKEUP alarm for a check near 21:00. Firing that alarm
 * posts the store notice and writes the marker file, and every later check shows and arms nothing.
 * The helpers read the shadow alarm and notification managers and idle the main looper after each
 * broadcast, so receivers have run before anything is asserted.
 */
package com.elrilia.nextlauncher.livepaper.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Environment;
import android.os.Looper;

import com.elrilia.nextlauncher.liverpaper.spacestation.R;
import com.elrilia.nextlauncher.liverpaper.spacestation.SpaceStationWallpaperService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowEnvironment;

import java.util.Calendar;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AdScheduleTest {
	private Application mApp;

	@Before
	public void mountStorage() {
		mApp = RuntimeEnvironment.getApplication();
		// The marker lives on external storage, so each test starts mounted; otherwise
		// Checker.getVerifyFile returns null.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
	}

	private ShadowAlarmManager alarms() {
		return shadowOf((AlarmManager) mApp.getSystemService(Context.ALARM_SERVICE));
	}

	private Notification notice() {
		NotificationManager manager = (NotificationManager) mApp.getSystemService(Context.NOTIFICATION_SERVICE);
		return shadowOf(manager).getNotification(AdSchedule.AD_PUSH_NOTIFICATION_ID);
	}

	private void broadcast(String action) {
		mApp.sendBroadcast(new Intent(action));
		// Broadcasts are delivered on the main looper, so idling it runs every receiver before the
		// caller asserts.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The system fires the one armed alarm. */
	private void fireAlarm() {
		// Fires whichever alarm is first in the list; callers use it only after exactly one alarm
		// is armed.
		alarms().fireAlarm(alarms().getScheduledAlarms().get(0));
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** One RTC_WAKEUP alarm for the check, at 21:00:00 to 21:02:59 that many days on; returns its time. */
	private long assertArmedDaysOn(int days) {
		List<ScheduledAlarm> scheduled = alarms().getScheduledAlarms();
		assertEquals(1, scheduled.size());
		ScheduledAlarm alarm = scheduled.get(0);
		assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType());
		assertEquals(AdSchedule.ACTION_AD_SCHEDULE_CHECK, shadowOf(alarm.operation).getSavedIntent().getAction());
		// Builds 21:00:00.000 the given number of days after now in the default time zone. The
		// alarm may fall up to 179 whole seconds after it.
		Calendar nine = Calendar.getInstance();
		nine.add(Calendar.DAY_OF_YEAR, days);
		nine.set(Calendar.HOUR_OF_DAY, 21);
		nine.set(Calendar.MINUTE, 0);
		nine.set(Calendar.SECOND, 0);
		nine.set(Calendar.MILLISECOND, 0);
		long offset = alarm.getTriggerAtMs() - nine.getTimeInMillis();
		// For example, 21:02:30 gives an offset of 150000 and passes. 21:03:00 gives 180000 and
		// fails, and 21:00:00.500 fails for not being whole seconds.
		assertTrue("offset " + offset, offset >= 0 && offset < 180000 && offset % 1000 == 0);
		return alarm.getTriggerAtMs();
	}

	@Test
	public void serviceAndBootArmTheCheckAtTheStoredTime() {
		Robolectric.setupService(SpaceStationWallpaperService.class);
		// The service arms the check three days on. The returned time is kept so the boot
		// broadcast can be compared with it.
		long first = assertArmedDaysOn(3);

		broadcast(Intent.ACTION_BOOT_COMPLETED);
		// Boot must reuse the stored time rather than pick a new one, so the trigger matches to
		// the millisecond.
		assertEquals(first, assertArmedDaysOn(3));

		new AdSchedule(mApp).cancelNextAdPush();
		assertTrue(alarms().getScheduledAlarms().isEmpty());
	}

	@Test
	public void storedTimeInThePastMovesToTheNextDay() {
		// Stores a check time one minute in the past under the preference file and key the
		// schedule reads, so boot finds a stale time.
		mApp.getSharedPreferences("preference", Context.MODE_PRIVATE).edit()
				.putLong("key_ad_push_check_time", System.currentTimeMillis() - 60000).commit();

		broadcast(Intent.ACTION_BOOT_COMPLETED);

		// A past stored time moves to the next day's window instead of firing at once.
		assertArmedDaysOn(1);
	}

	@Test
	public void checkShowsTheNoticeOnceAndThenNothingIsArmed() {
		Robolectric.setupService(SpaceStationWallpaperService.class);
		// Runs the check with storage mounted and neither launcher package installed, which is the
		// path that shows the notice.
		fireAlarm();

		Notification notification = notice();
		assertEquals(mApp.getString(R.string.notify_ad_push_title),
				notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		assertEquals(mApp.getString(R.string.notify_ad_push_text),
				notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		assertEquals(R.drawable.icon, notification.getSmallIcon().getResId());
		assertTrue((notification.flags & Notification.FLAG_AUTO_CANCEL) != 0);
		// Tapping the notice opens a VIEW intent pinned to the Play store package, with a market
		// URI.
		Intent market = shadowOf(notification.contentIntent).getSavedIntent();
		assertEquals(Intent.ACTION_VIEW, market.getAction());
		assertEquals(AdSchedule.GOOGLE_PLAY_PACKAGENAME, market.getPackage());
		assertEquals("market", market.getData().getScheme());
		// Once the marker exists and nothing is re-armed, every later check counts as a second
		// show.
		assertTrue(Checker.getVerifyFile().exists());
		assertTrue(alarms().getScheduledAlarms().isEmpty());

		((NotificationManager) mApp.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
		// With the first notice cleared, a direct check, a boot and a fresh service start must
		// each post nothing and arm nothing.
		broadcast(AdSchedule.ACTION_AD_SCHEDULE_CHECK);
		broadcast(Intent.ACTION_BOOT_COMPLETED);
		Robolectric.setupService(SpaceStationWallpaperService.class);
		assertNull(notice());
		assertTrue(alarms().getScheduledAlarms().isEmpty());
	}

	@Test
	public void checkWithoutMountedStorageArmsAgainWithoutNotice() {
		Robolectric.setupService(SpaceStationWallpaperService.class);
		// Unmounting after the alarm is armed makes getVerifyFile return null when the check runs.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);

		fireAlarm();

		assertNull(notice());
		// A marker that can't be read doesn't count as shown, so the check arms itself again three
		// days on.
		assertArmedDaysOn(3);
	}

	@Test
	public void checkWithTheLauncherOrItsTrialInstalledShowsAndArmsNothing() {
		// The launcher and its trial are each tried alone. Each package is removed at the end of
		// its pass, so the next pass starts with neither installed.
		String[] packages = {SpaceStationWallpaperService.PACKAGE_NAME, SpaceStationWallpaperService.PACKAGE_NAME + ".trial"};
		for (String packageName : packages) {
			PackageInfo launcher = new PackageInfo();
			launcher.packageName = packageName;
			shadowOf(mApp.getPackageManager()).installPackage(launcher);
			Robolectric.setupService(SpaceStationWallpaperService.class);

			fireAlarm();

			assertNull(packageName, notice());
			assertTrue(packageName, alarms().getScheduledAlarms().isEmpty());
			// With a launcher present, the check stops before writing the marker.
			assertFalse(Checker.getVerifyFile().exists());
			shadowOf(mApp.getPackageManager()).removePackage(packageName);
		}
	}
}
