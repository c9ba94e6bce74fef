/*
 * Builds a full-screen honeycomb background once and then draws it each frame. init draws a
 * staggered grid of normal cells into an offscreen bitmap. It then paints a random set of special
 * cells over grid positions in five zones: four near the corners and one in the center. After that
 * it releases the cell bitmaps, because the image is baked into the buffer. render only copies the
 * buffer, and release recycles it.
 */
package com.elrilia.nextlauncher.liverpaper.spacestation.spacestation;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.elrilia.nextlauncher.liverpaper.spacestation.R;
import com.elrilia.nextlauncher.liverpaper.spacestation.util.BitmapUtil;

import java.util.ArrayList;

public class SpaceStationCells {

	private Bitmap mHoneyCombBmp;
	
	/**
	 * Adds the same bitmap instance amount times, so the pool counts how many of each special cell
	 * to place.
	 */
	private void addSpecialHoneyCells(ArrayList<Bitmap> specialHoneyCells, Bitmap specialHoneyCell, int amount) {
		for (int i = 0; i < amount; i++) {
			specialHoneyCells.add(specialHoneyCell);
		}
	}

	public void init(Resources resources, int screenWidth, int screenHeight, Paint paint) {
		mHoneyCombBmp = Bitmap.createBitmap(screenWidth, screenHeight, Bitmap.Config.ARGB_8888);
		Canvas bufferCanvas = new Canvas(mHoneyCombBmp);
		Bitmap honeyCellBmp = BitmapUtil.loadBitmap(resources, R.drawable.spacestation_cell_normal);
		ArrayList<Bitmap> specialHoneyCells = new ArrayList<Bitmap>();
		Bitmap honeyCellLightBmp = BitmapUtil.loadBitmap(resources, R.drawable.spacestation_cell_special01);
		// Math.random()*3 lies in [0,3), so this gives 20 to 22 of the first kind; the next gives
		// 8 to 10 of the second kind, 28 to 32 in all.
		int amount = (int) (20d + Math.random() * 3);
		addSpecialHoneyCells(specialHoneyCells, honeyCellLightBmp, amount);
		honeyCellLightBmp = BitmapUtil.loadBitmap(resources, R.drawable.spacestation_cell_special02);
		amount = (int) (8d + Math.random() * 3);
		addSpecialHoneyCells(specialHoneyCells, honeyCellLightBmp, amount);
		int cellWidth = honeyCellBmp.getWidth();
		int cellHeight = honeyCellBmp.getHeight();
		// Cells in a row are 1.5 cell widths apart. Example: width 1080 and cell 120 give cols1 =
		// 1080/180+1 = 7, and cols2 = (90+1080)/180+1 = 7 after truncation.
		int cols1 = (int) ((screenWidth / (1.5f * cellWidth)) + 1);
		int cols2 = (int) (((0.75f * cellWidth + screenWidth) / (1.5f * cellWidth)) + 1);
		// Rows step half a cell height, so about twice the height in cells is needed; the extra 2
		// and the -0.5 start cover the top and bottom edges.
		int rows = screenHeight * 2 / cellHeight + 2;
		float startPosY = -0.5f * cellHeight;
		float startPosX1 = 0;
		// Odd rows shift 0.75 cell widths left, which sits them between the cells of the even rows
		// above and below.
		float startPosX2 = -0.75f * cellWidth;
		float startPosX = 0;
		for (int i = 0; i < rows; i++) {
			int cols = 0;
			if (i % 2 == 0) {
				startPosX = startPosX1;
				cols = cols1;
			} else {
				startPosX = startPosX2;
				cols = cols2;
			}
			for (int j = 0; j < cols; j++) {
				bufferCanvas.drawBitmap(honeyCellBmp, startPosX + (1.5f * j + 0.5f) * cellWidth, startPosY + i * 0.5f * cellHeight, paint);
			}
		}
		int[] startRows = new int[5];
		int[] endRows = new int[5];
		int[] startCols = new int[5];
		int[] endCols = new int[5];
		// Each zone is a row and column range given as fractions of the grid. The column ranges
		// use cols2 for every row.
		startRows[0] = (int) (rows * 0.15f);
		endRows[0] = (int) (rows * 0.35f);
		startCols[0] = (int) (cols2 * 0.15f);
		endCols[0] = (int) (cols2 * 0.35f);
		startRows[1] = (int) (rows * 0.15f);
		endRows[1] = (int) (rows * 0.35f);
		startCols[1] = (int) (cols2 * 0.65f);
		endCols[1] = (int) (cols2 * 0.85f);
		startRows[2] = (int) (rows * 0.65f);
		endRows[2] = (int) (rows * 0.85f);
		startCols[2] = (int) (cols2 * 0.15f);
		endCols[2] = (int) (cols2 * 0.35f);
		startRows[3] = (int) (rows * 0.65f);
		endRows[3] = (int) (rows * 0.85f);
		startCols[3] = (int) (cols2 * 0.65f);
		endCols[3] = (int) (cols2 * 0.85f);
		startRows[4] = (int) (rows * 0.4f);
		endRows[4] = (int) (rows * 0.6f);
		startCols[4] = (int) (cols2 * 0.4f);
		endCols[4] = (int) (cols2 * 0.6f);
		int totalSpecialAmount = specialHoneyCells.size();
		// Full rounds put one special cell in each of the five zones. Example: 32 cells give 6
		// rounds of 5, and the 2 left over go to random zones below.
		int cycles = totalSpecialAmount / 5;
		for (int i = 0; i < cycles; i++) {
			for (int j = 0; j < 5; j++) {
				// Truncation keeps the index in [start, end).
				int lightenRow = (int) (Math.random() * (endRows[j] - startRows[j]) + startRows[j]);
				int lightenCol = (int) (Math.random() * (endCols[j] - startCols[j]) + startCols[j]);
				if (lightenRow % 2 == 0) {
					startPosX = startPosX1;
				} else {
					startPosX = startPosX2;
				}
				int randIdx = (int) (Math.random() * specialHoneyCells.size());
				Bitmap specialHoneyCellBmp = specialHoneyCells.get(randIdx);
				// Uses the same position formula as the grid, so a special cell exactly covers a
				// normal cell.
				bufferCanvas.drawBitmap(specialHoneyCellBmp, startPosX + (1.5f * lightenCol + 0.5f) * cellWidth, startPosY + lightenRow * 0.5f * cellHeight, paint);
				// Removes one occurrence of that bitmap, so the pool shrinks by one per placed
				// cell.
				specialHoneyCells.remove(specialHoneyCellBmp);
			}
		}
		int leftSpecialHoneyCellAmount = specialHoneyCells.size();
		for (int i = 0; i < leftSpecialHoneyCellAmount; i++) {
			int randZoneIdx = (int) (Math.random() * 5);
			int lightenRow = (int) (Math.random() * (endRows[randZoneIdx] - startRows[randZoneIdx]) + startRows[randZoneIdx]);
			int lightenCol = (int) (Math.random() * (endCols[randZoneIdx] - startCols[randZoneIdx]) + startCols[randZoneIdx]);
			if (lightenRow % 2 == 0) {
				startPosX = startPosX1;
			} else {
				startPosX = startPosX2;
			}
			int randIdx = (int) (Math.random() * specialHoneyCells.size());
			Bitmap specialHoneyCellBmp = specialHoneyCells.get(randIdx);
			bufferCanvas.drawBitmap(specialHoneyCellBmp, startPosX + (1.5f * lightenCol + 0.5f) * cellWidth, startPosY + lightenRow * 0.5f * cellHeight, paint);
			specialHoneyCells.remove(specialHoneyCellBmp);
		}
		// The cells are already drawn into mHoneyCombBmp, so their source bitmaps are no longer
		// needed.
		BitmapUtil.release(R.drawable.spacestation_cell_normal);
		specialHoneyCells.clear();
		BitmapUtil.release(R.drawable.spacestation_cell_special01);
		BitmapUtil.release(R.drawable.spacestation_cell_special02);
	}
	
	
	public void render(Canvas canvas, Paint paint) {
		canvas.drawBitmap(mHoneyCombBmp, 0, 0, paint);
	}
	
	public void release() {
		if (mHoneyCombBmp != null && !mHoneyCombBmp.isRecycled()) {
			mHoneyCombBmp.recycle();
			mHoneyCombBmp = null;
		}
	}
	
}
