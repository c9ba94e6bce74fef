/*
 * Schedules and shows a single promotional notification. scheduleNextAdPush arms one wakeup alarm
 * that broadcasts ACTION_AD_SCHEDULE_CHECK at a time chosen and persisted by getNextAdPushTime.
 * The receiver of that broadcast then calls handleAdPush, which posts a notification linking to a
 * Google Play listing and creates the verify file. The stored time in SharedPreferences is shared
 * by all instances, so scheduling again before it passes re-arms the same moment.
 */
package com.elrilia.nextlauncher.livepaper.ad;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.widget.RemoteViews;

import com.elrilia.nextlauncher.liverpaper.spacestation.R;

import java.io.File;
import java.io.IOException;
import java.util.Calendar;

public class AdSchedule {
	public static final String GOOGLE_PLAY_PACKAGENAME = "com.android.vending";
	private static final String SHARED_PREFERENCES_NAME = "preference";
	private static final String KEY_AD_PUSH_CHECK_TIME = "key_ad_push_check_time";
	/**
	 * Fixed request code, shared by scheduleNextAdPush and cancelNextAdPush so both address the
	 * same PendingIntent.
	 */
	public static final int AD_PUSH_CHECK_REQUEST_CODE = 0x00010002;
	public static final String ACTION_AD_SCHEDULE_CHECK = "com.elrilia.nextlauncher.liverpaper.spacestation"
			+ ".AD_PUSH_CHECK";
	public static final int AD_PUSH_NOTIFICATION_ID = -15663352;
	// 展示广告时间小时
	private static final int DEFAULT_CHECK_HOUR = 21;
	// 展示广告时间窗口，指在哪段时间内可以展示广告
	private static final int CACHE_WINDOWS = 3 * 60;
	// 广告访问地址
	public static final String GO_LAUNCHER_GA = "market://details?id=com.gau.go.launcherex&referrer=utm_source%3DNextLauncherWallpaper_Notice%26utm_medium%3Dbanner%26utm_campaign%3DNextLauncherWallpaper";

	private Context mContext;

	public AdSchedule(Context context) {
		mContext = context;
	}

	/**
	 * Pins the VIEW intent to the given store package with setPackage so only that app resolves
	 * it. FLAG_ACTIVITY_NEW_TASK is needed because the activity is launched from a notification,
	 * outside any existing task.
	 */
	private Intent getMarketIntent(String ga, String marketPackageName) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(
				"market://details?id=com.elrilia.nextlauncher.trial&referrer=utm_source%3DNextLiveWallpaper%26utm_medium%3DHyperlink%26utm_campaign%3Dspacestation"));
		intent.setPackage(marketPackageName);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		return intent;
	}

	public void handleAdPush() {
		showAdPushNotification();

		// The file is created only when absent. A creation failure is only logged, and the
		// notification has already been posted by then.
		File verifyFile = Checker.getVerifyFile();
		if (verifyFile != null && !verifyFile.exists()) {
			try {
				verifyFile.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 显示广告推送通知
	 */
	private void showAdPushNotification() {
		PendingIntent intent = PendingIntent.getActivity(mContext, 0, getMarketIntent(
				"market://details?id=com.elrilia.nextlauncher.trial&referrer=utm_source%3DNextLiveWallpaper%26utm_medium%3DHyperlink%26utm_campaign%3Dspacestation",
				GOOGLE_PLAY_PACKAGENAME), 0);
		Notification notification = null;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			notification = new Notification.Builder(mContext).setSmallIcon(R.drawable.icon).setAutoCancel(true)
					.setContentTitle(mContext.getString(R.string.notify_ad_push_title))
					.setContentText(mContext.getString(R.string.notify_ad_push_text)).setContentIntent(intent)
					.getNotification();
			// 去除通知栏震动
			notification.defaults &= ~Notification.DEFAULT_VIBRATE;
			// Clearing both DEFAULT_VIBRATE and any custom pattern keeps the notification from
			// vibrating.
			notification.vibrate = null;
		} else {
			notification = new Notification();
			notification.icon = R.drawable.icon;
			// Older platforms get a custom layout whose title and result views receive the title
			// and text strings.
			RemoteViews remoteViews = new RemoteViews(mContext.getPackageName(), R.layout.layout_notification);
			remoteViews.setTextViewText(R.id.title, mContext.getString(R.string.notify_ad_push_title));
			remoteViews.setTextViewText(R.id.result, mContext.getString(R.string.notify_ad_push_text));
			notification.contentView = remoteViews;
			notification.contentIntent = intent;
			notification.flags = Notification.FLAG_AUTO_CANCEL;
			// 去除通知栏震动
			notification.defaults &= ~Notification.DEFAULT_VIBRATE;
			notification.vibrate = null;
		}

		NotificationManager notifManager = (NotificationManager) mContext
				.getSystemService(Context.NOTIFICATION_SERVICE);
		// A fixed id makes each new push replace the previous notification instead of adding
		// another.
		notifManager.notify(AD_PUSH_NOTIFICATION_ID, notification);
	}

	/**
	 * get next ad push time
	 * 1.use cache time if it is not earlier than current time
	 * 2.otherwise pick a random time within CACHE_WINDOWS seconds after
	 * DEFAULT_CHECK_HOUR, three days later on first run, one day later afterwards
	 */
	private long getNextAdPushTime() {
		SharedPreferences preference = mContext.getSharedPreferences(SHARED_PREFERENCES_NAME, Context.MODE_PRIVATE);
		long cacheTime = preference.getLong(KEY_AD_PUSH_CHECK_TIME, 0);
		Calendar calendar = Calendar.getInstance();
		long currentTime = calendar.getTimeInMillis();
		boolean needChangeCacheTime = false;
		// A stored value of 0 means no time was ever saved, so the first push goes three days out.
		if (cacheTime == 0) {
			calendar.add(Calendar.DAY_OF_YEAR, 3);
			needChangeCacheTime = true;
		} else if (cacheTime < currentTime) {
			calendar.add(Calendar.DAY_OF_YEAR, 1);
			needChangeCacheTime = true;
		}
		if (needChangeCacheTime) {
			// Seconds into the window range from 0 to 179. For 125 the time becomes 21:02:05, so
			// every push falls between 21:00:00 and 21:02:59 local time.
			int second = (int) (Math.random() * CACHE_WINDOWS);
			calendar.set(Calendar.HOUR_OF_DAY, DEFAULT_CHECK_HOUR);
			calendar.set(Calendar.MILLISECOND, 0);
			calendar.set(Calendar.MINUTE, second / 60);
			calendar.set(Calendar.SECOND, second % 60);
			cacheTime = calendar.getTimeInMillis();
			// commit writes synchronously, so a call made right after sees this time rather than
			// picking a new random one.
			preference.edit().putLong(KEY_AD_PUSH_CHECK_TIME, cacheTime).commit();
		}
		return cacheTime;
	}

	/**
	 * 预定下一次广告推送检查
	 */
	public void scheduleNextAdPush() {
		AlarmManager alarmManager = (AlarmManager) mContext.getSystemService(Context.ALARM_SERVICE);
		Intent checkIntent = new Intent(ACTION_AD_SCHEDULE_CHECK);
		// FLAG_CANCEL_CURRENT cancels any earlier PendingIntent with this request code and action
		// before a new one is made.
		PendingIntent alarmIntent = PendingIntent.getBroadcast(mContext, AD_PUSH_CHECK_REQUEST_CODE, checkIntent,
				PendingIntent.FLAG_CANCEL_CURRENT);
		alarmManager.set(AlarmManager.RTC_WAKEUP, getNextAdPushTime(), alarmIntent);
	}

	/**
	 * 取消预定
	 */
	public void cancelNextAdPush() {
		AlarmManager alarmManager = (AlarmManager) mContext.getSystemService(Context.ALARM_SERVICE);
		// Rebuilds the same action and request code that were used when scheduling.
		Intent checkIntent = new Intent(ACTION_AD_SCHEDULE_CHECK);
		PendingIntent alarmIntent = PendingIntent.getBroadcast(mContext, AD_PUSH_CHECK_REQUEST_CODE, checkIntent,
				PendingIntent.FLAG_CANCEL_CURRENT);
		alarmManager.cancel(alarmIntent);
	}

}
