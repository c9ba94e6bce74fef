/*
 * Holds a light's behaviors and runs them each frame against one shared XMatrix. Light.render
 * passes in a matrix already set to the base pose. Each behavior posts its own change onto that
 * matrix, so the list order is the order in which the transforms are applied. The result tells the
 * light whether to draw.
 */
package com.elrilia.nextlauncher.liverpaper.spacestation.spacestation;

import java.util.ArrayList;

/**
 * <br>
 * 功能描述: Behavior容器
 */
public class BehaviorContainer {

	private ArrayList<Behavior> mBehaviorList;
	private Light mLight;
	
	public BehaviorContainer(Light light) {
		mBehaviorList = new ArrayList<Behavior>();
		mLight = light;
	}
	
	/**
	 * Each add method builds the behavior, appends it to the list and returns it, so the caller
	 * can keep a handle to it.
	 */
	public Behavior addTranslateBehavior(float startX, float startY, float endX, float endY,
			long startDelayTime, long repeatDelayTime, int duration, int repeatMode, int repeatCount, BehaviorListener behaviorListener) {
		TranslateBehavior translateBehavior = new TranslateBehavior(startX, startY, endX, endY, 
				startDelayTime, repeatDelayTime, duration, repeatMode, repeatCount, behaviorListener);
		mBehaviorList.add(translateBehavior);
		return translateBehavior;
	}
	
	public Behavior addAlphaBehavior(float startAlpha, float endAlpha, long startDelayTime,
			long repeatDelayTime, int duration, int repeatMode, int repeatCount, BehaviorListener behaviorListener) {
		AlphaBehavior alphaBehavior = new AlphaBehavior(startAlpha, endAlpha, startDelayTime, repeatDelayTime, duration, repeatMode, repeatCount, behaviorListener);
		mBehaviorList.add(alphaBehavior);
		return alphaBehavior;
	}
	
	public Behavior addScaleBehavior(float startScaleX, float startScaleY, float endScaleX, float endScaleY, float scalePivotX, float scalePivotY, long startDelayTime,
			long repeatDelayTime, int duration, int repeatMode, int repeatCount, BehaviorListener behaviorListener) {
		ScaleBehavior scaleBehavior = new ScaleBehavior(startScaleX, startScaleY, endScaleX, endScaleY, scalePivotX, scalePivotY, startDelayTime, repeatDelayTime, duration, repeatMode, repeatCount, behaviorListener);
		mBehaviorList.add(scaleBehavior);
		return scaleBehavior;
	}
	
	public void clearBehaviors() {
		mBehaviorList.clear();
	}
	
	/**
	 * Makes every behavior restart from its start delay on its next frame.
	 */
	public void resetBehaviors() {
		int behaviorSize = mBehaviorList.size();
		
		Behavior behavior = null;
		for (int i = 0; i < behaviorSize; i++) {
			behavior = mBehaviorList.get(i);
			behavior.reset();
		}
	}
	
	
	public int sizeOfBehaviors() {
		return mBehaviorList.size();
	}
	
	/**
	 * Returns true if at least one behavior is past its delay and still within its repeat limit.
	 * An empty list returns false.
	 */
	public boolean animate(XMatrix matrix, long curTime) {
		
		boolean isPaint = false;
		
		int behaviorSize = mBehaviorList.size();
		for (int i = 0; i < behaviorSize; i++) {
			// The non-short-circuit |= still runs every behavior after one has returned true, so
			// all of them advance their timing and apply their transform each frame.
			isPaint |= mBehaviorList.get(i).animate(mLight, matrix, curTime);
		}
		
		return isPaint;
	}
	
	
	public void release() {
		mBehaviorList.clear();
	}
}
