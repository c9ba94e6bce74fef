/*
 * Runs the space-station live wallpaper and, when the service is created, arms the ad alarm unless
 * isSecondShow is true. Each engine drives LiveWallpaper through init, render and release. A
 * Handler reposts drawFrame about every 25 ms while the wallpaper is visible, and touch moves and
 * long presses are passed on to the scene. Surface size or orientation changes rebuild the scene.
 * Size and orientation live in service fields shared by all engines, while each engine remembers
 * the orientation it last built for.
 */
package com.elrilia.nextlauncher.liverpaper.spacestation;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.service.wallpaper.WallpaperService;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import com.elrilia.nextlauncher.livepaper.ad.AdSchedule;
import com.elrilia.nextlauncher.livepaper.ad.Checker;
import com.elrilia.nextlauncher.livepaper.ad.IChecker;
import com.elrilia.nextlauncher.liverpaper.spacestation.spacestation.LiveWallpaper;
import com.elrilia.nextlauncher.liverpaper.spacestation.util.BitmapUtil;
import com.elrilia.nextlauncher.liverpaper.spacestation.util.Constants;

public class SpaceStationWallpaperService extends WallpaperService {

	public static final String PACKAGE_NAME = "com.elrilia.nextlauncher";

	private int mWidth;
	private int mHeight;
	/**
	 * True for landscape or square screens and false for portrait. onConfigurationChanged may set
	 * it before the engine's surface catches up.
	 */
	private boolean mScreenMode = false;

	@Override
	public void onCreate() {
		super.onCreate();
		scheduleAdPush();
	}

	private void scheduleAdPush() {
		IChecker checker = new Checker(getApplicationContext());
		if (!checker.isSecondShow()) {
			AdSchedule adSchedule = new AdSchedule(getApplicationContext());
			adSchedule.scheduleNextAdPush();
		}
	}

	@Override
	public Engine onCreateEngine() {
		// Display metrics give the first size before any surface exists. onSurfaceChanged later
		// replaces it with the real surface size.
		DisplayMetrics dm = getApplicationContext().getResources().getDisplayMetrics();
		mWidth = dm.widthPixels;
		mHeight = dm.heightPixels;

		if (mWidth < mHeight) {
			mScreenMode = false;
		} else {
			mScreenMode = true;
		}

		return new HoneyCombEngine();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
			mScreenMode = false;
		} else {
			mScreenMode = true;
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		BitmapUtil.release();
	}

	/**
	 * 判断指定包名的应用是否已安装
	 */
	public static boolean isAppExist(Context context, String packageName) {
		boolean isExist = false;

		try {
			context.createPackageContext(packageName, Context.CONTEXT_IGNORE_SECURITY);
			isExist = true;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return isExist;
	}

	class HoneyCombEngine extends Engine implements GestureDetector.OnGestureListener {

		/**
		 * Target frame period in milliseconds, about 40 frames per second.
		 */
		private static final int INTERVAL = 25;

		private final Handler mHandler = new Handler();
		private boolean mVisible = false;

		private LiveWallpaper mLiveWallpaper;
		private Paint mPaint;
		private boolean mEngineMode;
		private GestureDetector mGestureDetector;

		HoneyCombEngine() {
		}

		@Override
		public void onCreate(SurfaceHolder surfaceHolder) {
			super.onCreate(surfaceHolder);
			setTouchEventsEnabled(true);
			mGestureDetector = new GestureDetector(this);
			mPaint = new Paint();
			mPaint.setAntiAlias(true);
			mPaint.setAlpha(Constants.MAX_ALPHA);
			mLiveWallpaper = new LiveWallpaper(getApplicationContext());
		}

		private final Runnable mRunnable = new Runnable() {
			@Override
			public void run() {
				drawFrame();
			}
		};

		/**
		 * Renders one frame and, while visible, schedules the next. A null canvas skips drawing
		 * but keeps the loop going.
		 */
		private void drawFrame() {
			final SurfaceHolder holder = getSurfaceHolder();
			long t = System.currentTimeMillis();
			Canvas c = null;
			try {
				c = holder.lockCanvas();
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (c != null) {
				mLiveWallpaper.render(c, mPaint, t);
				try {
					holder.unlockCanvasAndPost(c);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			// Removing pending callbacks first keeps only one chain running, since drawFrame is
			// also called directly from onSurfaceCreated and onVisibilityChanged.
			mHandler.removeCallbacks(mRunnable);
			t = System.currentTimeMillis() - t;
			if (mVisible) {
				// The delay subtracts render time: a 10 ms frame waits 15 ms, and a 30 ms frame is
				// posted at once.
				if (t < INTERVAL) {
					mHandler.postDelayed(mRunnable, INTERVAL - t);
				} else {
					mHandler.post(mRunnable);
				}
			}
		}

		@Override
		public void onSurfaceCreated(SurfaceHolder holder) {
			super.onSurfaceCreated(holder);
			// The scene must be initialised before the first drawFrame renders it.
			mLiveWallpaper.init(mWidth, mHeight, mPaint);
			drawFrame();
		}

		@Override
		public void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height) {
			// Rebuilds when the surface has a new positive size, or when the orientation set by
			// onConfigurationChanged differs from the one this engine last built for.
			if (((width > 0 && height > 0) && (mWidth != width || mHeight != height))
					|| (mEngineMode != mScreenMode)) {
				if (width < height) {
					mScreenMode = mEngineMode = false;
				} else {
					mScreenMode = mEngineMode = true;
				}
				mWidth = width;
				mHeight = height;
				// Releases the old scene before initialising it at the new size.
				mLiveWallpaper.release();
				mLiveWallpaper.init(mWidth, mHeight, mPaint);
			}
		}

		@Override
		public void onSurfaceDestroyed(SurfaceHolder holder) {
			super.onSurfaceDestroyed(holder);
			mVisible = false;
			// Stops the frame loop before releasing, so no queued drawFrame renders a released
			// scene.
			mHandler.removeCallbacks(mRunnable);
			mLiveWallpaper.release();
			mLiveWallpaper.clear();
		}

		@Override
		public void onVisibilityChanged(boolean visible) {
			super.onVisibilityChanged(visible);
			mVisible = visible;
			if (visible) {
				drawFrame();
			} else {
				mHandler.removeCallbacks(mRunnable);
			}
		}

		@Override
		public void onDestroy() {
			super.onDestroy();
			mHandler.removeCallbacks(mRunnable);
		}

		@Override
		public void onTouchEvent(MotionEvent event) {
			super.onTouchEvent(event);
			mGestureDetector.onTouchEvent(event);
			// Only moves steer the light. Other actions go only to the gesture detector, which
			// reports long presses to onLongPress.
			switch (event.getAction()) {
				case MotionEvent.ACTION_MOVE :
					mLiveWallpaper.changeLightPosition(event.getX(), event.getY());
					break;
				default :
					break;
			}
		}

		@Override
		public boolean onDown(MotionEvent e) {
			return false;
		}

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
			return false;
		}

		@Override
		public void onLongPress(MotionEvent e) {
			mLiveWallpaper.recordLongClickPosition(e.getX(), e.getY());
		}

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
			return false;
		}

		@Override
		public void onShowPress(MotionEvent e) {

		}

		@Override
		public boolean onSingleTapUp(MotionEvent e) {
			return false;
		}
	}
}
