package com.elrilia.nextlauncher.liverpaper.spacestation.spacestation;

/**
 * <br>
 * 功能描述: 特效回调事件对外接口
 */
public interface BehaviorListener {

	/**
	 * behavior结束回调
	 * @param endTime
	 */
	public void behaviorExpired(long endTime);
}
