package com.elrilia.nextlauncher.liverpaper.spacestation.spacestation;

/**
 * <br>
 * 功能描述: 广播事件监听类
 *
 */
public interface IBroadcastEventListener {

	
	/**
	 * 未读信息变动
	 * @param missType 信息类型
	 * @param count 信息数量
	 * @param x
	 * @param y
	 */
	public void onMissInformationChanged(int missType, int count, float x, float y);
	
	public void onTimeChange();
	public void onLauncherLongClick(float x, float y);
	public void onLauncherLongClickStart(float x, float y);
	public void onLauncherLongClickEnd();
	public void onLauncherScrollStart(float x, float y);
	public void onLauncherScrollEnd(float x, float y);
	
}
