/*
 * Drives the wallpaper service's engine the way the system would, on a 480x800 configuration with
 * native graphics, and checks three lifecycle effects. Frames are queued on the main looper only
 * while the wallpaper is visible. A surface change lays the scene out again at the new size.
 * Destroying the service recycles the bitmaps cached by BitmapUtil. Drawing is checked through
 * WallpaperTestSupport.frame rather than the real surface.
 */
package com.elrilia.nextlauncher.liverpaper.spacestation;

import static com.elrilia.nextlauncher.liverpaper.spacestation.WallpaperTestSupport.BLACK;
import static com.elrilia.nextlauncher.liverpaper.spacestation.WallpaperTestSupport.CELL_NORMAL;
import static com.elrilia.nextlauncher.liverpaper.spacestation.WallpaperTestSupport.frame;
import static com.elrilia.nextlauncher.liverpaper.spacestation.WallpaperTestSupport.startEngine;
import static com.elrilia.nextlauncher.liverpaper.spacestation.WallpaperTestSupport.wallpaperOf;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.os.Looper;
import android.os.SystemClock;
import android.service.wallpaper.WallpaperService;

import com.elrilia.nextlauncher.liverpaper.spacestation.util.BitmapUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w480dp-h800dp")
public class SpaceStationWallpaperServiceTest {

	@Test
	public void wallpaperStartsAndQueuesFramesWhileVisible() {
		WallpaperService.Engine engine = startEngine();
		// The surface shows a while after it is created.
		ShadowSystemClock.advanceBy(Duration.ofMillis(100));

		engine.onVisibilityChanged(true);
		long next = shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime().toMillis();
		long now = SystemClock.uptimeMillis();
		// Becoming visible must queue the next frame within 25 ms.
		assertTrue("next frame at " + next + ", now " + now, next > now && next <= now + 25);

		engine.onVisibilityChanged(false);
		// A zero next-task time means the looper holds no task, so hiding the wallpaper stopped
		// the frame loop.
		assertEquals(Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());
	}

	@Test
	public void surfaceChangedToLandscapeRebuildsAtThatSize() {
		WallpaperService.Engine engine = startEngine();
		// The scene was laid out for portrait, so (760, 40) lies outside it and stays black when
		// drawn at 800x480.
		assertEquals(BLACK, frame(wallpaperOf(engine), 800, 480, 1000).getPixel(760, 40));

		engine.onSurfaceChanged(engine.getSurfaceHolder(), PixelFormat.RGBA_8888, 800, 480);

		// Row 2 of the honeycomb lies outside every zone of special cells.
		assertEquals(CELL_NORMAL, frame(wallpaperOf(engine), 800, 480, 1000).getPixel(760, 40));
	}

	@Test
	public void destroyReleasesCachedBitmaps() {
		SpaceStationWallpaperService service = Robolectric.setupService(SpaceStationWallpaperService.class);
		startEngine(service);
		// Loading through BitmapUtil caches the halo bitmap and records its light radius;
		// onDestroy must clear both.
		Bitmap halo = BitmapUtil.loadBitmap(RuntimeEnvironment.getApplication().getResources(), R.drawable.halo);

		service.onDestroy();

		assertTrue(halo.isRecycled());
		// A radius of zero or less shows the recorded radius was dropped.
		assertFalse(BitmapUtil.getRadiusOfLight(R.drawable.halo) > 0);
	}
}
