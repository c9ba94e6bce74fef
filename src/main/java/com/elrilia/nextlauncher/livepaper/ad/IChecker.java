package com.elrilia.nextlauncher.livepaper.ad;

/**
 * Tells whether the once-only notice may still be shown.
 */
public interface IChecker {

	/**
	 * @return true once the notice has been shown before.
	 */
	public boolean isSecondShow();

	public boolean isNextLauncherInstalled();

	public boolean isNextLauncherTrialInstalled();
}
