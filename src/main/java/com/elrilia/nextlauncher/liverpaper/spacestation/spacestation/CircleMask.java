/*
 * Draws a black circle whose radius goes linearly from an initial value to an end value over a
 * duration. It starts at the first rendered frame after init. At the end it stops drawing and
 * calls the listener once.
 */
package com.elrilia.nextlauncher.liverpaper.spacestation.spacestation;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

public class CircleMask {

	private float mCX;
	private float mCY;
	private float mInitRadius;
	private float mEndRadius;
	private float mRadius;
	private long mStartTime;
	private int mDuration;		//animation's duration
	private boolean mIsMask;
	private BehaviorListener mBehaviorListener;
	
	public CircleMask(BehaviorListener behaviorListener) {
		mBehaviorListener = behaviorListener;
	}

	public void init(float cx, float cy, float initRadius, float endRadius, int duration) {
		mCX = cx;
		mCY = cy;
		mStartTime = 0;
		mIsMask = true;
		mInitRadius = initRadius;
		mEndRadius = endRadius;
		mRadius = initRadius;
		mDuration = duration;
	}
	
	public void render(Canvas canvas, Paint paint, long curTime) {

		if (mIsMask) {
			
			// Zero marks an animation that has not started, so the first rendered frame becomes
			// time 0.
			if (mStartTime == 0) {
				mStartTime = curTime;
			}
			
			float time = curTime - mStartTime;
			// The last frame is clamped to the end radius and still drawn; after that, mIsMask
			// stays false until init or setMask turns it back on.
			if (time > mDuration) {
				mIsMask = false;
				time = mDuration;
				mBehaviorListener.behaviorExpired(curTime);
			}
			
			// Example: radius 0 to 1000 over 500 ms; at 250 ms the radius is 500.
			mRadius = mInitRadius + time / mDuration * (mEndRadius - mInitRadius);
			paint.setColor(Color.BLACK);
			canvas.drawCircle(mCX, mCY, mRadius, paint);
			
		}
	}
	
	public void setMask(boolean isMask) {
		mIsMask = isMask;
	}
	
	public void release() {
		mBehaviorListener = null;
	}
}
