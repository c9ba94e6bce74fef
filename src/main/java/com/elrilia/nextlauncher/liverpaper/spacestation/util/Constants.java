/*
 * Holds shared numeric constants: a 0.5 halving factor, the 255 maximum drawing alpha, a zero
 * delay, and five distinct anchor codes, 1 to 5, for the four corners and the center.
 */
package com.elrilia.nextlauncher.liverpaper.spacestation.util;

/**********************
 * 存放常量类（结构必须为 public static final）
 *
 */
public class Constants {
    
    /* 一半 */
    public final static float HALF = 0.5f;
    /* 绘图透明度的最大值 */
    public final static int MAX_ALPHA = 0xFF;

    public static final int DELAY_DURATION = 0;
    /**
     * 锚点---左上角
     */
    public final static int ANCHOR_LEFT_TOP = 1;
    /**
     * 锚点---左下角
     */
    public final static int ANCHOR_LEFT_BOTTOM = 2;
    /**
     * 锚点---右上角
     */
    public final static int ANCHOR_RIGHT_TOP = 3;
    /**
     * 锚点---右下角
     */
    public final static int ANCHOR_RIGHT_BOTTOM = 4;
    /**
     * 锚点---中心点
     */
    public final static int ANCHOR_CENTER = 5;
}
