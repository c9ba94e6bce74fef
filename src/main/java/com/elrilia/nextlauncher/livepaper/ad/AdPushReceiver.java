/*
 * Reacts to two broadcasts: the alarm armed by AdSchedule and device boot. After a boot it only
 * re-arms the alarm, since AlarmManager alarms do not survive a reboot. When the alarm fires, it
 * shows the ad notification unless storage is unmounted or either launcher package is reported
 * installed. When storage is unmounted, it re-arms the alarm instead. Nothing happens once
 * isSecondShow returns true.
 */
package com.elrilia.nextlauncher.livepaper.ad;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;

public class AdPushReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();

		if (AdSchedule.ACTION_AD_SCHEDULE_CHECK.equals(action)) {
			handleAdCheck(context);
		} else if (Intent.ACTION_BOOT_COMPLETED.equals(action)) {
			handleBootCompleted(context);
		}
	}

	private void handleBootCompleted(Context context) {
		IChecker checker = new Checker(context);
		AdSchedule schedule = new AdSchedule(context);

		if (!checker.isSecondShow()) {
			schedule.scheduleNextAdPush();
		}
	}

	private void handleAdCheck(Context context) {
		IChecker checker = new Checker(context);
		AdSchedule schedule = new AdSchedule(context);

		if (!checker.isSecondShow()) {
			if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
				schedule.scheduleNextAdPush();
				return;
			}

			boolean needShowAD = true;
			if (checker.isNextLauncherTrialInstalled() || checker.isNextLauncherInstalled()) {
				needShowAD = false;
			}

			if (needShowAD && !checker.isSecondShow()) {
				schedule.handleAdPush();
			}
		}
	}
}
