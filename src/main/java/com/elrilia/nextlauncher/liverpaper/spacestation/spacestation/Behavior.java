/*
 * Base timing for a light's animations. Each frame a subclass's animate calls isInDelayNow and
 * then, only if that returns false, getTimeInCurDuration; the two share mStartTime and mDelayTime,
 * so that order matters. The first cycle waits mStartDelayTime and later cycles wait
 * mRepeatDelayTime.
 */
package com.elrilia.nextlauncher.liverpaper.spacestation.spacestation;

/**
 * <br>
 * 功能描述: 光圈特效基类
 */
public abstract class Behavior {

	/**
	 * Zero means not started yet; the next isInDelayNow takes that frame's time as the start.
	 */
	protected long mStartTime;
	protected int mDuration;	//变换持续的时间(毫秒)
	protected long mStartDelayTime;	//初次执行变换延迟时间
	protected long mRepeatDelayTime; //重复变换的延迟时间
	protected boolean mIsFirstFrame;
	protected long mDelayTime;
	protected int mRepeatMode;
	protected int mRepeatCount;
	/**
	 * Cycles finished so far; subclasses keep animating while it is at most mRepeatCount, so a
	 * count of 0 allows one cycle.
	 */
	protected int mHasRepeatCount;
	public static final int REPEAT_INFINITE = -1;
	public static final int REPEAT_NEVER = 0;
	protected BehaviorListener mBehaviorListener;
	
	/**
	 * 
	 * @param startDelayTime 初次执行动画的延迟时间
	 * @param repeatDelayTime 重复执行的延迟时间
	 * @param duration  动画时长
	 * @param repeatMode 重复模式
	 * @param repeatCount 重复次数
	 * @param behaviorListener
	 */
	public Behavior(long startDelayTime, long repeatDelayTime, int duration, int repeatMode, int repeatCount, BehaviorListener behaviorListener) {
		mStartDelayTime = startDelayTime;
		mRepeatDelayTime = repeatDelayTime;
		mIsFirstFrame = true;
		mStartTime = 0;
		mDuration = duration;
		mRepeatMode = repeatMode;
		mRepeatCount = repeatCount;
		mHasRepeatCount = 0;
		mBehaviorListener = behaviorListener;
	}
	
	public void setBehaviorListener(BehaviorListener behaviorListener) {
		mBehaviorListener = behaviorListener;
	}
	
	protected boolean isInDelayNow(long curTime) {
		boolean isDelay = false;
		if (mIsFirstFrame) {
			if (mStartTime == 0) {
				mStartTime = curTime;
			}
			mDelayTime = mStartDelayTime;
		} else {
			mDelayTime = mRepeatDelayTime;
		}
		// Measured from the start of the current cycle, which includes its leading delay.
		long passBy = curTime - mStartTime;
		if (passBy < mDelayTime) {
			isDelay = true;
		}
		return isDelay;
	}
	
	protected float getTimeInCurDuration(long curTime) {
		float time = curTime - mStartTime - mDelayTime;
		if (time > mDuration) {
			mHasRepeatCount ++;
			mIsFirstFrame = false;
			// Advances the start by one whole cycle instead of jumping to curTime, so a late frame
			// keeps its overshoot. Example: start 10000, delay 500, duration 1000; a frame at
			// 11600 is clamped to 1000 and the next cycle starts at 11500.
			mStartTime += mDuration + mDelayTime;
			time = mDuration;
			// With REPEAT_NEVER, the listener is told at the frame that overran the cycle.
			if (mRepeatMode == REPEAT_NEVER && mBehaviorListener != null) {
				mBehaviorListener.behaviorExpired(curTime);
			}
		}
		return time;
	}
	
	/**
	 * 将behavior的开始时间设为0, 下一帧重新从初次延迟开始
	 */
	public void reset() {
		// The finished-cycle count is not cleared here.
		mStartTime = 0;
		mIsFirstFrame = true;
	}
	
	/**
	 * 变换逻辑
	 * @param light
	 * @param matrix
	 * @param curTime
	 * @return true 代表在动画状态； false代表处于延迟中或动画已经结束
	 */
	public abstract boolean animate(Light light, XMatrix matrix, long curTime);

}
