/*
 * A behavior that moves the light linearly from a start offset to an end offset during each cycle
 * of its Behavior timing.
 */
package com.elrilia.nextlauncher.liverpaper.spacestation.spacestation;

/**
 * <br>
 * 功能描述: 移动变换
 */
public class TranslateBehavior extends Behavior{

	private float mStartX;
	private float mEndX;
	private float mStartY;
	private float mEndY;
	private float mCurX;
	private float mCurY;
	
	public TranslateBehavior(float startX, float startY, float endX, float endY, long startDelayTime, long repeatDelayTime, int duration, int repeatMode, int repeatCount, BehaviorListener behaviorListener) {
		super(startDelayTime, repeatDelayTime, duration, repeatMode, repeatCount, behaviorListener);
		mStartX = startX;
		mStartY = startY;
		mEndX = endX;
		mEndY = endY;
		mCurX = startX;
		mCurY = startY;
	}
	
	@Override
	public boolean animate(Light light, XMatrix matrix, long curTime) {
		if (mRepeatMode == Behavior.REPEAT_INFINITE || mHasRepeatCount <= mRepeatCount) {
			boolean isDelay = isInDelayNow(curTime);
			if (!isDelay) {
				float time = getTimeInCurDuration(curTime);
				// Example: X from 0 to 200 over 1000 ms; at 500 ms the offset is 100.
				mCurX = mStartX + time / mDuration * (mEndX - mStartX);
				mCurY = mStartY + time / mDuration * (mEndY - mStartY);
				// Posted after the base scale and rotation, so the offset is in screen pixels and
				// is not scaled or rotated.
				matrix.getMatrix().postTranslate(mCurX, mCurY);
			} 
			return !isDelay;
		} else {
			return false;
		}
	}

}
