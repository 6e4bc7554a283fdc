/*
 * Each tile gets the full source image from a static cache, splits it into a grid whose size
 * depends on the level, and crops the cell at its actual position as its own bitmap. The current
 * position changes as tiles move, and isInOrder compares it with the actual position.
 */
package com.velrenix.slidemania;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.util.HashMap;

/**
 * Stores the actual and current positions of a puzzle tile and its bitmap,
 * which is cut from the source image according to the level selected.
 */
public class TileImage {
	/**
	 * Row-major index of the cell this tile was cut from.
	 */
	int mActualPosition;

	int mCurrentPosition;

	int mResourceId;

	int mWidth;

	int mHeight;

	Context mContext;

	Bitmap mBitmap;

	PuzzleConstants.LEVEL mLevel;

	private static HashMap<Integer, Bitmap> bmpMap;

	public TileImage(Context context, int actualPosition, int currentPosition,
			int resourceId, PuzzleConstants.LEVEL level) {
		mActualPosition = actualPosition;
		mCurrentPosition = currentPosition;
		mResourceId = resourceId;
		mContext = context;
		mLevel = level;
		Bitmap source = getBitmapForResource(mResourceId);
		// Integer division drops any leftover pixels at the right or bottom edge. Example: a
		// 300x450 image on EASY (2 columns, 3 rows) gives 150x150 tiles, and position 3 is cropped
		// at x=(3%2)*150=150, y=(3/2)*150=150.
		mWidth = source.getWidth() / getCols();
		mHeight = source.getHeight() / getRows();

		int x = (mActualPosition % getCols()) * mWidth;
		int y = (mActualPosition / getCols()) * mHeight;

		mBitmap = Bitmap.createBitmap(source, x, y, mWidth, mHeight);
	}

	/**
	 * The bitmap is not re-cropped, so mBitmap still shows the cell chosen in the constructor.
	 */
	public void setActualPosition(int actualPosition) {
		mActualPosition = actualPosition;
	}

	public void setCurrentPosition(int currentPosition) {
		mCurrentPosition = currentPosition;
	}

	/**
	 * @return the mActualPosition
	 */
	public int getActualPosition() {
		return mActualPosition;
	}

	/**
	 * @return the mCurrentPosition
	 */
	public int getCurrentPosition() {
		return mCurrentPosition;
	}

	public int getResourceId() {
		return mResourceId;
	}

	public void setResourceId(int resourceId) {
		mResourceId = resourceId;
	}

	public boolean isInOrder() {
		return mActualPosition == mCurrentPosition;
	}

	public Bitmap getBitmap() {
		return mBitmap;
	}

	/**
	 * Together with getRows this gives grids of 2x3, 3x4 and 4x5, that is 6, 12 or 20 tiles.
	 */
	private int getCols() {
		int cols = 0;
		switch (mLevel) {
		case LEVEL_EASY:
			cols = PuzzleConstants.LEVEL_EASY_COLS;
			break;
		case LEVEL_MEDIUM:
			cols = PuzzleConstants.LEVEL_MEDIUM_COLS;
			break;
		case LEVEL_HARD:
			cols = PuzzleConstants.LEVEL_HARD_COLS;
			break;
		default:
			break;
		}
		return cols;
	}

	private int getRows() {
		int rows = 0;
		switch (mLevel) {
		case LEVEL_EASY:
			rows = 3;
			break;
		case LEVEL_MEDIUM:
			rows = 4;
			break;
		case LEVEL_HARD:
			rows = 5;
			break;
		default:
			break;
		}
		return rows;
	}

	/**
	 * The cache is static and separate from SlideMania's. The first tile decodes the source, and
	 * later tiles from the same resource reuse it.
	 */
	private Bitmap getBitmapForResource(int resourceId) {
		if (bmpMap == null) {
			bmpMap = new HashMap<Integer, Bitmap>();
		}
		Bitmap retVal = bmpMap.get(resourceId);
		if (retVal == null) {
			retVal = BitmapFactory.decodeResource(mContext.getResources(),
					resourceId);
			bmpMap.put(resourceId, retVal);
		}
		return retVal;
	}

}
