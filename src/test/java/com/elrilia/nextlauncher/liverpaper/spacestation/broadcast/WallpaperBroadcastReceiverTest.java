/*
 * Sends each launcher broadcast through the registered receiver into a started engine, and checks
 * the effect by drawing frames at chosen times and reading single pixels. The first frame after an
 * event fixes the start of its animation, so most checks draw that frame and then one a known
 * interval later. A helper confirms that the ambient halos are back once a light has ended.
 */
package com.elrilia.nextlauncher.liverpaper.spacestation.broadcast;

import static com.elrilia.nextlauncher.liverpaper.spacestation.WallpaperTestSupport.BLACK;
import static com.elrilia.nextlauncher.liverpaper.spacestation.WallpaperTestSupport.HALO;
import static com.elrilia.nextlauncher.liverpaper.spacestation.WallpaperTestSupport.HALO_INFORMATION;
import static com.elrilia.nextlauncher.liverpaper.spacestation.WallpaperTestSupport.MASK;
import static com.elrilia.nextlauncher.liverpaper.spacestation.WallpaperTestSupport.SPOT;
import static com.elrilia.nextlauncher.liverpaper.spacestation.WallpaperTestSupport.startEngine;
import static com.elrilia.nextlauncher.liverpaper.spacestation.WallpaperTestSupport.wallpaperOf;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.service.wallpaper.WallpaperService;
import android.view.MotionEvent;

import com.elrilia.nextlauncher.liverpaper.spacestation.WallpaperTestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;

/**
 * The screen is 480x800. Cells are centred at (40 + 60i, 40j) and (10 + 60i, 40j + 20), so the
 * points (10 + 60i, 40j) and (40 + 60i, 40j + 20) show what lies under the cells.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w480dp-h800dp")
public class WallpaperBroadcastReceiverTest {
	/**
	 * A missed information light shrinks over the screen diagonal (933) / halo radius (100) * 280 ms.
	 */
	private static final int SHRINK = 2612;

	private WallpaperService.Engine mEngine;

	@Before
	public void startWallpaper() {
		mEngine = startEngine();
	}

	private static void send(Intent intent) {
		RuntimeEnvironment.getApplication().sendBroadcast(intent);
		// Idling the main looper delivers the broadcast before the test draws.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static Intent at(String action, float x, float y) {
		return new Intent(action).putExtra(WallpaperBroadcastReceiver.EXTRA_X, x)
				.putExtra(WallpaperBroadcastReceiver.EXTRA_Y, y);
	}

	private static void sendMissed(int type, int count, float x, float y) {
		send(at(WallpaperBroadcastReceiver.ACTION_MISS_INFORMATION, x, y)
				.putExtra(WallpaperBroadcastReceiver.EXTRA_MISS_TYPE, type)
				.putExtra(WallpaperBroadcastReceiver.EXTRA_MISS_COUNT, count));
	}

	private Bitmap frame(long drawTime) {
		return WallpaperTestSupport.frame(wallpaperOf(mEngine), 480, 800, drawTime);
	}

	private void touch(int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		// Down time and event time are both the current uptime, with no meta state.
		mEngine.onTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
	}

	/** A long press at (220, 300), then the launcher's start with the offset (60, -100). */
	private void longPressThenStartWithOffset() {
		// The finger goes down at (220, 300) and is held for one second of looper time before the
		// start arrives. The light then stands at the finger minus the offset, (220 - 60, 300 +
		// 100) = (160, 400).
		touch(MotionEvent.ACTION_DOWN, 220, 300);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		send(at(WallpaperBroadcastReceiver.ACTION_LONG_CLICK_START, 60, -100));
	}

	/** The first ambient halo is centred near (411, 401) a second after its first frame. */
	private void assertAmbientHalosFrom(long drawTime) {
		frame(drawTime);
		// (430, 400) lies inside the first ambient halo, so HALO there shows the ambient animation
		// is running again.
		assertEquals(HALO, frame(drawTime + 1000).getPixel(430, 400));
	}

	@Test
	public void longClickGrowsTheLightUntilItCoversTheScreen() {
		// The light is centred at (160, 400), and (250, 400), 90 px out, lies inside its halo.
		send(at(WallpaperBroadcastReceiver.ACTION_LONG_CLICK, 160, 400));

		Bitmap first = frame(1000);
		assertEquals(SPOT, first.getPixel(160, 400));
		assertEquals(HALO, first.getPixel(250, 400));
		// The mask has grown from 40 px past the halo's first edge.
		assertEquals(BLACK, frame(1300).getPixel(250, 400));

		// By 5000 ms the light has covered the screen and ended, so the next frame no longer shows
		// the spot.
		frame(5000);
		assertNotEquals(SPOT, frame(5001).getPixel(160, 400));
		assertAmbientHalosFrom(5002);
	}

	@Test
	public void longClickStartFollowsTheFingerUntilTheEnd() {
		longPressThenStartWithOffset();
		// The light sits at the finger minus the offset, (160, 400).
		assertEquals(SPOT, frame(1000).getPixel(160, 400));
		touch(MotionEvent.ACTION_MOVE, 280, 400);
		Bitmap moved = frame(1100);
		// After the move to (280, 400), the light follows to (280 - 60, 400 + 100) = (220, 500)
		// and leaves its old place.
		assertEquals(SPOT, moved.getPixel(220, 500));
		assertNotEquals(SPOT, moved.getPixel(160, 400));

		send(new Intent(WallpaperBroadcastReceiver.ACTION_LONG_CLICK_END));
		// The frames at 2000 and 9000 let the end animation start and finish before the spot is
		// checked gone.
		frame(2000);
		frame(9000);
		assertNotEquals(SPOT, frame(9001).getPixel(220, 500));

		// The offset was cleared, so the light now stands at the finger itself.
		send(new Intent(WallpaperBroadcastReceiver.ACTION_LONG_CLICK_START));
		assertEquals(SPOT, frame(10000).getPixel(280, 400));
	}

	@Test
	public void scrollLightsAtOnceAndFadesOutAtTheEnd() {
		send(at(WallpaperBroadcastReceiver.ACTION_SCROLL_START, 160, 400));
		Bitmap lit = frame(1000);
		// A scroll start needs no growing phase: the first frame already shows the spot and the
		// halo.
		assertEquals(SPOT, lit.getPixel(160, 400));
		assertEquals(HALO, lit.getPixel(250, 400));

		send(at(WallpaperBroadcastReceiver.ACTION_SCROLL_END, 160, 400));
		frame(2000);
		// 250 ms into the fade, the halo pixel's blue is within 16 of 0x80 and its green is below
		// 0x60, so the halo is about half faded.
		int half = frame(2250).getPixel(250, 400);
		assertTrue(Integer.toHexString(half), Math.abs(Color.blue(half) - 0x80) < 16 && Color.green(half) < 0x60);

		// The fade runs about 500 ms from its first frame at 2000, so by 2501 it is over.
		frame(2501);
		assertNotEquals(SPOT, frame(2502).getPixel(160, 400));
		assertAmbientHalosFrom(2503);
	}

	@Test
	public void missedInformationShrinksTowardItsPointOneTypeAfterAnother() {
		// Three missed calls at (250, 400) and one SMS at (70, 200) queue two lights, the call
		// first.
		sendMissed(1, 3, 250, 400);
		sendMissed(2, 1, 70, 200);

		frame(1000);
		// 2300 ms into the call's shrink, the mask covers its point. The halo edge passes (310,
		// 480), which is 100 px from the point, and the SMS point is still dark.
		Bitmap call = frame(1000 + 2300);
		assertEquals(MASK, call.getPixel(250, 400));
		assertEquals(HALO_INFORMATION, call.getPixel(310, 480));
		assertEquals(BLACK, call.getPixel(70, 200));

		// The SMS light starts after the call's full SHRINK plus a 200 ms gap. 2300 ms into it,
		// its mask is at (70, 200) and the call point has gone dark.
		Bitmap sms = frame(1000 + 200 + SHRINK + 2300);
		assertEquals(MASK, sms.getPixel(70, 200));
		assertEquals(BLACK, sms.getPixel(250, 400));

		// Zero counts for both types clear them, so the ambient halos return.
		sendMissed(1, 0, 250, 400);
		sendMissed(2, 0, 70, 200);
		assertAmbientHalosFrom(10000);
	}

	@Test
	public void timeChangeRestartsTheHalos() {
		assertAmbientHalosFrom(1000);

		// The first frame after a time change starts the halo path over, so the pixel lit before
		// is dark again.
		send(new Intent(Intent.ACTION_TIME_CHANGED));

		assertEquals(BLACK, frame(2000).getPixel(430, 400));
	}

	@Test
	public void destroyedSurfaceNoLongerReceives() {
		Intent longClick = new Intent(WallpaperBroadcastReceiver.ACTION_LONG_CLICK);
		// One matching receiver before and none after onSurfaceDestroyed shows that the engine
		// unregisters when the surface is destroyed.
		assertEquals(1, shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(longClick).size());

		mEngine.onSurfaceDestroyed(mEngine.getSurfaceHolder());

		assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(longClick).isEmpty());
	}

	@Test
	public void absentCoordinatesKeepTheOffset() {
		longPressThenStartWithOffset();

		// A start without coordinates reads -1, -1, and the earlier offset (60, -100) still
		// applies, so the light stays at (160, 400).
		send(new Intent(WallpaperBroadcastReceiver.ACTION_LONG_CLICK_START));

		assertEquals(SPOT, frame(1000).getPixel(160, 400));
	}

	@Test
	public void clearAllClearsEvenWithACount() {
		sendMissed(1, 3, 250, 400);

		// Type 0 clears every type, even though a count of 2 is given.
		sendMissed(0, 2, 250, 400);

		assertAmbientHalosFrom(1000);
	}

	@Test
	public void zeroCountForATypeNeverMissedDoesNotDelayTheNext() {
		// A zero count for type 3, never missed before, must not add a gap, so the SMS mask
		// reaches its point 2300 ms after the first frame, as a first light would.
		sendMissed(3, 0, 0, 0);
		sendMissed(2, 1, 70, 200);

		frame(1000);
		assertEquals(MASK, frame(1000 + 2300).getPixel(70, 200));
	}
}
