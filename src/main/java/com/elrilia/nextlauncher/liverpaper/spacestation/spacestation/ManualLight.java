/*
 * A Light that also carries a visibility flag, set to visible when it is built.
 */
package com.elrilia.nextlauncher.liverpaper.spacestation.spacestation;

/**
 * <br>
 * 功能描述: 手工操作的绘制光圈
 */
public class ManualLight extends Light{

	private boolean mIsVisible;

	public ManualLight() {
		super();
		mIsVisible = true;
	}

	public boolean isVisible() {
		return mIsVisible;
	}

	public void setVisible(boolean isVisible) {
		mIsVisible = isVisible;
	}
	
	
}
