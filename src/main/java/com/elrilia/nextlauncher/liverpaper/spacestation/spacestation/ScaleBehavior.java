/*
 * A behavior that scales the light linearly from a start scale to an end scale during each cycle
 * of its Behavior timing.
 */
package com.elrilia.nextlauncher.liverpaper.spacestation.spacestation;

/**
 * <br>
 * 功能描述: 缩放变换
 *
 */
public class ScaleBehavior extends Behavior {

	private float mCurScaleX;
	private float mCurScaleY;
	private float mStartScaleX;
	private float mStartScaleY;
	private float mEndScaleX;
	private float mEndScaleY;
	private float mScalePivotX;
	private float mScalePivotY;
	
	public ScaleBehavior(float startScaleX, float startScaleY, float endScaleX, float endScaleY, float scalePivotX,
			float scalePivotY, long startDelayTime, long repeatDelayTime, int duration, int repeatMode, int repeatCount,
			BehaviorListener behaviorListener) {
		super(startDelayTime, repeatDelayTime, duration, repeatMode, repeatCount, behaviorListener);
		mStartScaleX = startScaleX;
		mStartScaleY = startScaleY;
		mEndScaleX = endScaleX;
		mEndScaleY = endScaleY;
		mScalePivotX = scalePivotX;
		mScalePivotY = scalePivotY;
	}
	
	@Override
	public boolean animate(Light light, XMatrix matrix, long curTime) {
		// Runs while repeating forever or while finished cycles are at most mRepeatCount.
		// Otherwise it returns false so the light is not drawn.
		if (mRepeatMode == Behavior.REPEAT_INFINITE || mHasRepeatCount <= mRepeatCount) {
			boolean isDelay = isInDelayNow(curTime);
			if (!isDelay) {
				float time = getTimeInCurDuration(curTime);
				// Example: scale 1 to 2 over 1000 ms; at 250 ms the scale is 1.25.
				mCurScaleX = mStartScaleX + time / mDuration * (mEndScaleX - mStartScaleX);
				mCurScaleY = mStartScaleY + time / mDuration * (mEndScaleY - mStartScaleY);
				// The pivot is an offset from the light's position, so (0, 0) scales around the
				// base point that Light.render set.
				matrix.getMatrix().postScale(mCurScaleX, mCurScaleY, light.getX() + mScalePivotX, light.getY() + mScalePivotY);
			} 
			return !isDelay;
		} else {
			return false;
		}

	}

}
