/*
 * Holds fixed app name and package strings, plus log and runtime directories built by appending
 * the app folder to the external storage root when the class loads.
 */
package com.evrotia.core.util;

import android.os.Environment;

/**
 * 
 * <br>类描述:公共配置
 * 
 */
public class LocalPath {
	
	public static final String APP_NAME = "Next Launcher Wallpaper SpaceStation";
	public static final String PACKAGE_NAME = "com.elrilia.nextlauncher.livepaper.bulbex";

	public static final String GOLAUNCHEREX_DIR = "/Next Launcher Wallpaper";
	public static final String LOG_DIR = Environment.getExternalStorageDirectory()
			+ GOLAUNCHEREX_DIR + "/log/";
	public static final String RUNTIME_LOG_PATH = Environment.getExternalStorageDirectory()
			+ GOLAUNCHEREX_DIR + "/runtime/";
}
