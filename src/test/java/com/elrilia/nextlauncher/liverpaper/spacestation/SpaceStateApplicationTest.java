/*
 * Checks that the application's crash handler writes a log file for an exception thrown on any
 * thread, then passes that same exception to the handler that was the default before it. The
 * earlier handler is set in @BeforeClass, before the application exists, so the crash handler
 * captures it as its predecessor.
 */
package com.elrilia.nextlauncher.liverpaper.spacestation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.evrotia.core.util.LocalPath;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SpaceStateApplicationTest {
	/**
	 * Static because the earlier handler is installed from a static method before any test
	 * instance exists.
	 */
	private static final List<Throwable> sEarlierHandlerGot = new ArrayList<Throwable>();

	/** Runs before Robolectric creates the application, so this is the handler it finds. */
	@BeforeClass
	public static void installEarlierHandler() {
		Thread.setDefaultUncaughtExceptionHandler((thread, ex) -> sEarlierHandlerGot.add(ex));
	}

	private static List<File> logs() {
		File[] files = new File(LocalPath.LOG_DIR).listFiles();
		// listFiles gives null while the folder doesn't exist, which becomes an empty list.
		return files == null ? new ArrayList<File>() : new ArrayList<File>(Arrays.asList(files));
	}

	@Test
	public void crashOnAnyThreadLeavesItsReportAndReachesTheEarlierHandler() throws Exception {
		assertTrue(RuntimeEnvironment.getApplication() instanceof SpaceStateApplication);
		List<File> before = logs();
		RuntimeException crash = new IllegalStateException("cells out of orbit");

		// A separate thread lets the exception reach the default handler without ending the test
		// thread.
		Thread thread = new Thread(() -> {
			throw crash;
		}, "worker");
		thread.start();
		thread.join();

		List<File> after = logs();
		// Only files added since before the crash are kept, so reports already in the folder don't
		// count.
		after.removeAll(before);
		assertEquals(1, after.size());
		String report = new String(Files.readAllBytes(after.get(0).toPath()), "UTF-8");
		assertTrue(report, report.contains("java.lang.IllegalStateException: cells out of orbit"));
		// The report holds the stack trace, which includes the lambda frame defined in this class.
		assertTrue(report, report.contains("SpaceStateApplicationTest"));
		assertEquals(1, sEarlierHandlerGot.size());
		assertSame(crash, sEarlierHandlerGot.get(0));
	}
}
