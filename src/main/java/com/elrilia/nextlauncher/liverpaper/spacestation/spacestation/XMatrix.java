/*
 * Bundles a graphics Matrix with an alpha fraction, so behaviors can pass both transform and
 * opacity to Light.render.
 */
package com.elrilia.nextlauncher.liverpaper.spacestation.spacestation;

import android.graphics.Matrix;

/**
 * <br>
 * 功能描述: 光圈特效封装类
 */
public class XMatrix {

	private Matrix mMatrix;
	private float mAlpha;
	
	public XMatrix() {
		mMatrix = new Matrix();
		mAlpha = 1.0f;
	}

	public Matrix getMatrix() {
		return mMatrix;
	}

	public float getAlpha() {
		return mAlpha;
	}

	public void setAlpha(float alpha) {
		mAlpha = alpha;
	}

	public void setMatrix(Matrix matrix) {
		mMatrix = matrix;
	}
	
	/**
	 * Restores the identity transform and full opacity.
	 */
	public void reset() {
		mMatrix.reset();
		mAlpha = 1.0f;
	}
}
