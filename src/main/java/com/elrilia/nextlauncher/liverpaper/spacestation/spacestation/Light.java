/*
 * A bitmap placed at (mX, mY) with a fixed starting scale and rotation. Each frame its
 * BehaviorContainer adds animated movement, scaling and alpha. init must run before render or the
 * size getters, because they read the loaded bitmap.
 */
package com.elrilia.nextlauncher.liverpaper.spacestation.spacestation;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.elrilia.nextlauncher.liverpaper.spacestation.util.BitmapUtil;
import com.elrilia.nextlauncher.liverpaper.spacestation.util.Constants;

/**
 * <br>
 * 功能描述: 光圈类
 */
public class Light {

	private float mX;
	private float mY;
	private Bitmap mLightBmp;	//光圈图片
	private float mInitRotateDegree;
	private float mInitScaleX;
	private float mInitScaleY;
	private BehaviorContainer mBehaviorContainer;
	/**
	 * When true, the light is drawn even on frames where no behavior is active.
	 */
	private boolean mIsForceInvalidate;

	public void setBehaviorContainer(BehaviorContainer behaviorContainer) {
		mBehaviorContainer = behaviorContainer;
	}
	
	public BehaviorContainer getBehaviorContainer() {
		return mBehaviorContainer;
	}

	public void setPosition(float curX, float curY) {
		mX = curX;
		mY = curY;
	}
	
	public float getX() {
		return mX;
	}
	
	public float getY() {
		return mY;
	}
	
	public int getWidth() {
		return mLightBmp.getWidth();
	}
	
	public int getHeight() {
		return mLightBmp.getHeight();
	}
	
	public boolean isForceInvalidate() {
		return mIsForceInvalidate;
	}

	public void setForceInvalidate(boolean isForceInvalidate) {
		mIsForceInvalidate = isForceInvalidate;
	}

	public void init(Resources resources, int bmpResId, float initScaleX, float initScaleY, float initRotateDegree) {
		mLightBmp = BitmapUtil.loadBitmap(resources, bmpResId);
		mInitScaleX = initScaleX;
		mInitScaleY = initScaleY;
		mInitRotateDegree = initRotateDegree;
	}
	
	/**
	 * The matrix is reset first, and then the base translate, scale and rotate are posted, with
	 * scale and rotate around the light's position. Behaviors post after that, so their changes
	 * apply on top of the base pose.
	 */
	public void render(Canvas canvas, Paint paint, XMatrix matrix, long curTime) {
		
		matrix.reset();
		matrix.getMatrix().postTranslate(mX, mY);
		matrix.getMatrix().postScale(mInitScaleX, mInitScaleY, mX, mY);
		matrix.getMatrix().postRotate(mInitRotateDegree, mX, mY);
		// Short-circuits, so a forced draw skips the behaviors and their timing does not advance
		// on that frame.
		if (mIsForceInvalidate || mBehaviorContainer.animate(matrix, curTime)) {
			// Turns the matrix's fractional alpha into paint's integer alpha by multiplying by
			// Constants.MAX_ALPHA. After reset the alpha is 1.0 unless an alpha behavior set it
			// this frame.
			paint.setAlpha((int)(matrix.getAlpha() * Constants.MAX_ALPHA));
			canvas.drawBitmap(mLightBmp, matrix.getMatrix(), paint);
			
		}
	}
	
	public void release() {
		mBehaviorContainer.release();
	}
}
