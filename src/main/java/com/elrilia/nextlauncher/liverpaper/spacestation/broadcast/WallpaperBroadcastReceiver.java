/*
 * Turns the launcher's long-press, scroll and missed-information broadcasts, plus the system's
 * time change, into calls on one IBroadcastEventListener. getIntentFilter lists the actions that
 * onReceive dispatches, and the owner registers the receiver with that filter. Each action maps to
 * one listener method. The pointer coordinates are read from every intent before dispatch, and any
 * other action falls through every branch and is ignored.
 */
package com.elrilia.nextlauncher.liverpaper.spacestation.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.elrilia.nextlauncher.liverpaper.spacestation.SpaceStationWallpaperService;
import com.elrilia.nextlauncher.liverpaper.spacestation.spacestation.IBroadcastEventListener;

/**
 * Hands the launcher's gesture and missed information broadcasts, and time changes, on to the
 * wallpaper.
 */
public class WallpaperBroadcastReceiver extends BroadcastReceiver {
	/**
	 * Each custom action is the package name plus a fixed suffix, so a sender must build exactly
	 * the same string.
	 */
	public static final String ACTION_LONG_CLICK = SpaceStationWallpaperService.PACKAGE_NAME + ".LONG_CLICK";
	public static final String ACTION_LONG_CLICK_START = SpaceStationWallpaperService.PACKAGE_NAME
			+ ".LONG_CLICK_START";
	public static final String ACTION_LONG_CLICK_END = SpaceStationWallpaperService.PACKAGE_NAME + ".LONG_CLICK_END";
	public static final String ACTION_SCROLL_START = SpaceStationWallpaperService.PACKAGE_NAME + ".SCROLL_START";
	public static final String ACTION_SCROLL_END = SpaceStationWallpaperService.PACKAGE_NAME + ".SCROLL_END";
	public static final String ACTION_MISS_INFORMATION = SpaceStationWallpaperService.PACKAGE_NAME
			+ ".MISS_INFORMATION";
	public static final String EXTRA_X = "x";
	public static final String EXTRA_Y = "y";
	/**
	 * 0 clear all, 1 call, 2 SMS, 3 Gmail.
	 */
	public static final String EXTRA_MISS_TYPE = "type";
	public static final String EXTRA_MISS_COUNT = "count";

	/**
	 * The only target of every dispatched event, fixed at construction.
	 */
	private IBroadcastEventListener mListener;

	public WallpaperBroadcastReceiver(IBroadcastEventListener listener) {
		mListener = listener;
	}

	/**
	 * Builds a new filter on each call, starting from the system time-change action and adding the
	 * six launcher actions. An action added here without a matching branch in onReceive would be
	 * delivered and then dropped.
	 */
	public IntentFilter getIntentFilter() {
		IntentFilter filter = new IntentFilter(Intent.ACTION_TIME_CHANGED);
		filter.addAction(ACTION_LONG_CLICK);
		filter.addAction(ACTION_LONG_CLICK_START);
		filter.addAction(ACTION_LONG_CLICK_END);
		filter.addAction(ACTION_SCROLL_START);
		filter.addAction(ACTION_SCROLL_END);
		filter.addAction(ACTION_MISS_INFORMATION);
		return filter;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		// An absent coordinate reads as -1.
		float x = intent.getFloatExtra(EXTRA_X, -1);
		float y = intent.getFloatExtra(EXTRA_Y, -1);

		// The constant's equals is called on the action, so a null action matches no branch
		// instead of throwing.
		if (Intent.ACTION_TIME_CHANGED.equals(action)) {
			mListener.onTimeChange();
		} else if (ACTION_LONG_CLICK.equals(action)) {
			mListener.onLauncherLongClick(x, y);
		} else if (ACTION_LONG_CLICK_START.equals(action)) {
			mListener.onLauncherLongClickStart(x, y);
		} else if (ACTION_LONG_CLICK_END.equals(action)) {
			// The end of a long press takes no position, so the coordinates read above go unused
			// here.
			mListener.onLauncherLongClickEnd();
		} else if (ACTION_SCROLL_START.equals(action)) {
			mListener.onLauncherScrollStart(x, y);
		} else if (ACTION_SCROLL_END.equals(action)) {
			mListener.onLauncherScrollEnd(x, y);
		} else if (ACTION_MISS_INFORMATION.equals(action)) {
			// Type and count default to -1 when absent, so the listener has to tell a missing
			// value from the documented types 0 to 3 and from a zero count.
			mListener.onMissInformationChanged(intent.getIntExtra(EXTRA_MISS_TYPE, -1),
					intent.getIntExtra(EXTRA_MISS_COUNT, -1), x, y);
		}
	}
}
