/*
 * Shared helpers for the wallpaper tests. They build a service through Robolectric, carry its
 * engine through the calls the system makes before drawing, reach the engine's private
 * LiveWallpaper by reflection, and draw one frame of it into a fresh bitmap at a chosen time. The
 * colour constants are the exact pixel values the tests read back.
 */
package com.elrilia.nextlauncher.liverpaper.spacestation;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.service.wallpaper.WallpaperService;

import com.elrilia.nextlauncher.liverpaper.spacestation.spacestation.LiveWallpaper;

import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

/**
 * Plays the system's part in starting the wallpaper, and renders frames into bitmaps.
 */
public final class WallpaperTestSupport {
	public static final int HALO = 0xFF3399FF;
	public static final int HALO_INFORMATION = 0xFFFF8C00;
	public static final int MASK = 0xFF8E24AA;
	public static final int SPOT = 0xFFFFF59D;
	public static final int CELL_NORMAL = 0xFF546E7A;
	public static final int BLACK = 0xFF000000;

	private WallpaperTestSupport() {
	}

	public static WallpaperService.Engine startEngine() {
		return startEngine(Robolectric.setupService(SpaceStationWallpaperService.class));
	}

	/**
	 * The engine of a service that the system created, taken through onCreate and onSurfaceCreated.
	 */
	public static WallpaperService.Engine startEngine(SpaceStationWallpaperService service) {
		// onCreate comes before onSurfaceCreated, in the system's order. The tests then drive
		// visibility and surface changes themselves.
		WallpaperService.Engine engine = service.onCreateEngine();
		engine.onCreate(engine.getSurfaceHolder());
		engine.onSurfaceCreated(engine.getSurfaceHolder());
		return engine;
	}

	public static LiveWallpaper wallpaperOf(WallpaperService.Engine engine) {
		// Reads the private field by its name, so renaming that field breaks every test that
		// draws.
		return ReflectionHelpers.getField(engine, "mLiveWallpaper");
	}

	/**
	 * Draws one frame at drawTime into a new ARGB bitmap with an anti-aliased paint. Calls on the
	 * same wallpaper advance its animations, so tests often draw a first frame just to start the
	 * clock.
	 */
	public static Bitmap frame(LiveWallpaper wallpaper, int width, int height, long drawTime) {
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		wallpaper.render(new Canvas(bitmap), paint, drawTime);
		return bitmap;
	}
}
