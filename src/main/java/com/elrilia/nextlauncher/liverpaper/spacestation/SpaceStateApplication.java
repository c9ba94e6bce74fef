/*
 * Starts crash reporting and initializes the statistics manager when the process starts, before
 * the app's activities, services and receivers are created.
 */
package com.elrilia.nextlauncher.liverpaper.spacestation;

import android.app.Application;

import com.gau.go.gostaticsdk.StatisticsManager;
import com.evrotia.core.util.CrashReport;

public class SpaceStateApplication extends Application {
	@Override
	public void onCreate() {
		super.onCreate();
		CrashReport cr = new CrashReport();
		cr.start(this);
		StatisticsManager.getInstance(getApplicationContext());
	}
}
