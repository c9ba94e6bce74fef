/*
 * A plain holder for one unread-information item: its type, a flag, and an x/y position.
 */
package com.elrilia.nextlauncher.liverpaper.spacestation.spacestation;

/**
 * <br>
 * 功能描述: 未读信息
 */
public class MissInformation {
	/**
	 * Type names; setType accepts any string.
	 */
	public final static String SMS = "SMS";
	public final static String GMAIL = "Gmail";
	public final static String CALL = "Call";
	
	private float mX;
	private float mY;
	
	public String getType() {
		return mType;
	}

	public void setType(String type) {
		mType = type;
	}

	public boolean isMiss() {
		return mIsMiss;
	}

	public void setMiss(boolean isMiss) {
		mIsMiss = isMiss;
	}

	public float getX() {
		return mX;
	}

	public void setX(float x) {
		mX = x;
	}

	public float getY() {
		return mY;
	}

	public void setY(float y) {
		mY = y;
	}

	private String mType;
	private boolean mIsMiss;
}
