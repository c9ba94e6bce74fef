/*
 * Exercises LiveWallpaper and its light and behavior classes directly at 480x800. Covered are
 * frames drawn at chosen times, a light's scale and turn, the private anchor mapping reached by
 * reflection, and the covering-circle radius. Also covered is how a behavior's start delay,
 * duration, repeat delay and expiry play out over calls to animate. Each behavior check feeds
 * rising times and reads the translation or alpha left in an XMatrix, along with whether animate
 * said to draw.
 */
package com.elrilia.nextlauncher.liverpaper.spacestation.spacestation;

import static com.elrilia.nextlauncher.liverpaper.spacestation.WallpaperTestSupport.BLACK;
import static com.elrilia.nextlauncher.liverpaper.spacestation.WallpaperTestSupport.CELL_NORMAL;
import static com.elrilia.nextlauncher.liverpaper.spacestation.WallpaperTestSupport.HALO;
import static com.elrilia.nextlauncher.liverpaper.spacestation.WallpaperTestSupport.frame;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

import com.elrilia.nextlauncher.liverpaper.spacestation.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LiveWallpaperTest {

	private static LiveWallpaper initWallpaper() {
		LiveWallpaper wallpaper = new LiveWallpaper(RuntimeEnvironment.getApplication());
		wallpaper.init(480, 800, new Paint());
		return wallpaper;
	}

	@Test
	public void frameShowsGroundCellsAndTheDriftingHalo() {
		LiveWallpaper wallpaper = initWallpaper();
		// The first frame starts the halo's clock, so the frame at 2000 is one second into its
		// path.
		frame(wallpaper, 480, 800, 1000);

		Bitmap bitmap = frame(wallpaper, 480, 800, 2000);

		// (70, 40) falls between cells and (40, 40) on the centre of one.
		assertEquals(BLACK, bitmap.getPixel(70, 40));
		assertEquals(CELL_NORMAL, bitmap.getPixel(40, 40));
		// Halfway through its 2000 ms path from (144, 807) to (620, -165), the first halo, scaled by
		// 0.6 and turned by 25 degrees, is centred near (411, 401).
		assertEquals(HALO, bitmap.getPixel(430, 400));
		// (250, 400) is clear of both the cells and the halo.
		assertEquals(BLACK, bitmap.getPixel(250, 400));
	}

	@Test
	public void lightIsScaledAndTurnedAboutItsOwnPosition() {
		Light light = new Light();
		// Scales the halo by half on each axis and turns it 90 degrees.
		light.init(RuntimeEnvironment.getApplication().getResources(), R.drawable.halo, 0.5f, 0.5f, 90);
		light.setPosition(200, 300);
		light.setForceInvalidate(true);
		Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);

		light.render(new Canvas(bitmap), new Paint(), new XMatrix(), 1000);

		// Halved to 100 pixels and turned a quarter about its top left corner at (200, 300).
		assertEquals(HALO, bitmap.getPixel(150, 350));
	}

	@Test
	public void getDstCoordScalesByAnchor() throws Exception {
		Method getDstCoord = LiveWallpaper.class.getDeclaredMethod("getDstCoord", float.class, float.class,
				float.class, int.class, float.class, float.class);
		getDstCoord.setAccessible(true);
		LiveWallpaper wallpaper = initWallpaper();
		float[] expected = {-84, -84, -84, 416, 416, 166};
		int[] anchors = {0, 1, 2, 3, 4, 5};
		// Every anchor from 0 to 5 is tried on the same inputs, so a change in how any one anchor
		// maps fails with that anchor's number.
		for (int i = 0; i < anchors.length; i++) {
			assertEquals("anchor " + anchors[i], expected[i],
					(Float) getDstCoord.invoke(wallpaper, -56f, 400f, 100f, anchors[i], 480f, 720f), 0.01f);
		}
	}

	@Test
	public void circleToCoverScreenReachesTheFarthestCorner() {
		LiveWallpaper wallpaper = initWallpaper();
		// From the centre (240, 400), the farthest corner is sqrt(240^2 + 400^2) ≈ 466.48 px away.
		// From any corner it is the diagonal, sqrt(480^2 + 800^2) ≈ 932.95 px.
		assertEquals(466.48f, wallpaper.calculateCircleToCoverScreen(240, 400, 480, 800), 0.01f);
		float[][] corners = {{0, 0}, {480, 0}, {0, 800}, {480, 800}};
		for (float[] corner : corners) {
			assertEquals(932.95f, wallpaper.calculateCircleToCoverScreen(corner[0], corner[1], 480, 800), 0.01f);
		}
	}

	/**
	 * Runs one animate step on a fresh matrix, records whether the behavior said to draw, and
	 * returns the x translation it left.
	 */
	private static float translateX(Behavior behavior, long time, List<Boolean> drawn) {
		XMatrix matrix = new XMatrix();
		drawn.add(behavior.animate(new Light(), matrix, time));
		float[] values = new float[9];
		matrix.getMatrix().getValues(values);
		return values[Matrix.MTRANS_X];
	}

	@Test
	public void behaviorWaitsItsStartDelayThenItsRepeatDelay() {
		// Moves x from 0 to 100 over 200 ms after a 100 ms start delay, with 50 ms between passes.
		// The call at 1000 starts the clock, 1100 begins at 0, 1200 is halfway at 50, and 1301
		// ends the pass at 100. 1349 falls in the gap, and 1400 is 50 ms into the second pass at
		// 25.
		Behavior behavior = new TranslateBehavior(0, 0, 100, 0, 100, 50, 200, Behavior.REPEAT_INFINITE, 0, null);
		List<Boolean> drawn = new ArrayList<Boolean>();

		translateX(behavior, 1000, drawn);
		translateX(behavior, 1099, drawn);
		assertEquals(0, translateX(behavior, 1100, drawn), 0.01f);
		assertEquals(50, translateX(behavior, 1200, drawn), 0.01f);
		assertEquals(100, translateX(behavior, 1301, drawn), 0.01f);
		translateX(behavior, 1349, drawn);
		assertEquals(25, translateX(behavior, 1400, drawn), 0.01f);

		assertEquals(List.of(false, false, true, true, true, false, true), drawn);

		// After a reset the behavior starts over: its start delay, then its path from the start.
		behavior.reset();
		assertEquals(0, translateX(behavior, 5000, drawn), 0.01f);
		// 150 ms after the restart at 5000 is the 100 ms delay plus 50 ms of path, which gives 25.
		assertEquals(25, translateX(behavior, 5150, drawn), 0.01f);
	}

	@Test
	public void behaviorThatNeverRepeatsEndsOnceAndTellsItsListener() {
		final List<Long> expired = new ArrayList<Long>();
		// Fades alpha from 1 to 0 over 200 ms, with no delay and no repeat. The listener records
		// the time the behavior ended.
		Behavior behavior = new AlphaBehavior(1, 0, 0, 0, 200, Behavior.REPEAT_NEVER, 0, new BehaviorListener() {
			@Override
			public void behaviorExpired(long endTime) {
				expired.add(endTime);
			}
		});
		XMatrix matrix = new XMatrix();

		assertTrue(behavior.animate(new Light(), matrix, 1000));
		assertTrue(behavior.animate(new Light(), matrix, 1100));
		// 100 ms in, alpha is halfway from 1 to 0.
		assertEquals(0.5f, matrix.getAlpha(), 0.01f);
		assertTrue(behavior.animate(new Light(), matrix, 1201));
		// 1201 is past the 200 ms pass, yet it still draws once and reports expiry with that time.
		// From then on, animate returns false and the listener hears nothing more.
		assertFalse(behavior.animate(new Light(), matrix, 1300));

		assertEquals(List.of(1201L), expired);
	}
}
