/*
 * Answers three questions about the device: whether the notice's marker file exists in the
 * launcher folder on external storage, and whether the launcher package or its trial package is
 * installed. The marker lookup is static, so the code that writes the marker and the code that
 * checks for it reach the same file.
 */
package com.elrilia.nextlauncher.livepaper.ad;

import android.content.Context;
import android.os.Environment;

import com.elrilia.nextlauncher.liverpaper.spacestation.SpaceStationWallpaperService;
import com.evrotia.core.util.LocalPath;

import java.io.File;

public class Checker implements IChecker {
	private static final String VERIFY_FILE_NAME = ".ad_push_shown";
	private static final String TRIAL_PACKAGE_NAME = SpaceStationWallpaperService.PACKAGE_NAME + ".trial";

	private Context mContext;

	public Checker(Context context) {
		mContext = context;
	}

	/**
	 * The marker file that AdSchedule.handleAdPush creates once the notice is shown. Null where
	 * external storage is not mounted or its folder can't be made.
	 */
	public static File getVerifyFile() {
		if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			return null;
		}
		File dir = new File(Environment.getExternalStorageDirectory() + LocalPath.GOLAUNCHEREX_DIR);
		// An existing folder is reused. Null comes back only when the folder is missing and mkdirs
		// fails, and a caller can't tell that apart from unmounted storage.
		if (!dir.isDirectory() && !dir.mkdirs()) {
			return null;
		}
		return new File(dir, VERIFY_FILE_NAME);
	}

	@Override
	public boolean isSecondShow() {
		File verifyFile = getVerifyFile();
		// A null file, as with unmounted storage, counts as never shown, so the notice stays
		// eligible.
		return verifyFile != null && verifyFile.exists();
	}

	@Override
	public boolean isNextLauncherInstalled() {
		return SpaceStationWallpaperService.isAppExist(mContext, SpaceStationWallpaperService.PACKAGE_NAME);
	}

	@Override
	public boolean isNextLauncherTrialInstalled() {
		// The trial package is the launcher's package name with ".trial" appended, so both checks
		// follow any change to that name.
		return SpaceStationWallpaperService.isAppExist(mContext, TRIAL_PACKAGE_NAME);
	}
}
