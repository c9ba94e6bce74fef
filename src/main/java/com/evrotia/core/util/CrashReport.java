package com.evrotia.core.util;

import android.content.Context;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Date;

/**
 * Writes each uncaught exception, with its time and stack trace, to a new file in
 * {@link LocalPath#LOG_DIR}, then hands it on to the handler that was the default before.
 */
public class CrashReport implements Thread.UncaughtExceptionHandler {

	private Thread.UncaughtExceptionHandler mDefaultHandler;

	public void start(Context context) {
		mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(this);
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		saveReport(ex);
		if (mDefaultHandler != null) {
			mDefaultHandler.uncaughtException(thread, ex);
		}
	}

	private void saveReport(Throwable ex) {
		long time = System.currentTimeMillis();
		PrintWriter writer = null;
		try {
			File dir = new File(LocalPath.LOG_DIR);
			dir.mkdirs();
			writer = new PrintWriter(new FileWriter(File.createTempFile("crash_" + time + "_", ".log", dir)));
			writer.println(new Date(time));
			ex.printStackTrace(writer);
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (writer != null) {
				writer.close();
			}
		}
	}
}
