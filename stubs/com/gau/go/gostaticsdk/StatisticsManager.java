/*
 * Stand-in for the outside statistics SDK, which no package registry serves. The application
 * only asks for its instance at start; this keeps one instance and sends nothing anywhere.
 */
package com.gau.go.gostaticsdk;

import android.content.Context;

public class StatisticsManager {

	private static StatisticsManager sInstance;

	public static synchronized StatisticsManager getInstance(Context context) {
		if (sInstance == null) {
			sInstance = new StatisticsManager();
		}
		return sInstance;
	}
}
