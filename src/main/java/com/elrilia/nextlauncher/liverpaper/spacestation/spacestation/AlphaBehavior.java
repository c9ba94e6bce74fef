package com.elrilia.nextlauncher.liverpaper.spacestation.spacestation;

/**
 * <br>
 * 功能描述: 透明度变换
 */
public class AlphaBehavior extends Behavior{

	private float mStartAlpha;
	private float mEndAlpha;
	private float mCurAlpha;
	private static final float MAX_ALPHA = 1.0f;
	
	/**
	 * 
	 * @param startAlpha 初始透明度  0<startAlpha<1
	 * @param endAlpha  结束透明度  0<endAlpha<1
	 * @param startDelayTime 初次执行动画的延迟时间
	 * @param repeatDelayTime 重复执行的延迟时间
	 * @param duration  动画时长
	 * @param repeatMode 重复模式
	 * @param repeatCount 重复次数
	 * @param behaviorListener
	 */
	public AlphaBehavior(float startAlpha, float endAlpha, long startDelayTime,
			long repeatDelayTime, int duration, int repeatMode, int repeatCount, BehaviorListener behaviorListener) {
		super(startDelayTime, repeatDelayTime, duration, repeatMode, repeatCount, behaviorListener);
		mStartAlpha = startAlpha;
		mEndAlpha = endAlpha;
		
	}


	@Override
	public boolean animate(Light light, XMatrix matrix, long curTime) {
		if (mRepeatMode == Behavior.REPEAT_INFINITE || mHasRepeatCount <= mRepeatCount) {
			boolean isDelay = isInDelayNow(curTime);
			if (!isDelay) {
				float time = getTimeInCurDuration(curTime);
				if (mEndAlpha == mStartAlpha) {
					// 起止透明度相同时: 前半段渐变到完全不透明, 后半段再渐变回去
					if (time < mDuration * 0.5f) {
						mCurAlpha = mStartAlpha + time / mDuration * 2 * (MAX_ALPHA - mStartAlpha);
					} else {
						mCurAlpha = MAX_ALPHA - (time - mDuration * 0.5f) / mDuration * 2 * (MAX_ALPHA - mEndAlpha);
					}
					
				} else {
					mCurAlpha = mStartAlpha + time / mDuration * (mEndAlpha - mStartAlpha);
				}

				matrix.setAlpha(mCurAlpha);
			}
			
			return !isDelay;
			
		} else {
			return false;
		}
	}
	

}
