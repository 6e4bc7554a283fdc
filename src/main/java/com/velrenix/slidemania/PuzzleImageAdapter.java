/*
 * Supplies the tiles of a sliding puzzle to a GridView. The constructor creates one TileImage per
 * grid cell in list order, then shuffleImages scrambles them by repeatedly swapping the empty tile
 * with a random neighbour, so every scramble is reachable by legal moves. mLastSlideIndex is the
 * list index of the empty tile; swapWithEmpty moves it, isClickable tests against it, and getView
 * hides the tile found there unless setLastSlideVisibility has turned that on. Swaps always
 * exchange list entries and current positions together, so a tile's list index equals its current
 * position.
 */
package com.velrenix.slidemania;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Random;
import java.util.Vector;

public class PuzzleImageAdapter extends BaseAdapter
{
	// ////////////////////////////////////////////////////////////////
	// Member Variables
	// ////////////////////////////////////////////////////////////////

	// References to our images
	private ArrayList<TileImage> mTileImageList;

	private Context mContext;

	private PuzzleConstants.LEVEL mLevel;

	private PuzzleConstants.IMAGE mImageId;
	
	// Index of the last slide in the list
	private int mLastSlideIndex;
	
	// Flag containing the info of the last image visibility
	private boolean isLastSlideVisible = false;


	// Constructor
	public PuzzleImageAdapter(Context context, PuzzleConstants.LEVEL level, PuzzleConstants.IMAGE imageId)
	{
		mLevel = level;
		mImageId = imageId;
		mContext = context;

		// getCount depends on mLevel, so mLevel has to be set first; for medium this gives 4 rows
		// times 3 columns, 12 tiles, and the empty index starts at 11.
		int tileCount = getCount();

		// set the last slide index to the maximum no of tiles
		mLastSlideIndex = tileCount - 1;

		mTileImageList = new ArrayList<TileImage>();

		for (int pos = 0; pos < tileCount; pos++)
		{
			// Every tile gets the same drawable id; only its position and the level differ.
			TileImage tile = new TileImage(context, pos, pos, getResourceId(), level);
			mTileImageList.add(tile);
		}
		shuffleImages();
	}

	// ////////////////////////////////////////////////////////////////
	// Interface implementations
	// ////////////////////////////////////////////////////////////////

	/* (non-Javadoc)
	 * @see android.widget.ListAdapter#areAllItemsEnabled()
	 */
	@Override
	public boolean areAllItemsEnabled()
	{
		return true;
	}
	/* (non-Javadoc)
	 * @see android.widget.ListAdapter#isEnabled(int)
	 */
	@Override
	public boolean isEnabled(int position)
	{
		return true;
	}	
	// overriden method in BaseAdapter interface
	/* (non-Javadoc)
	 * @see android.widget.Adapter#getCount()
	 */
	public int getCount()
	{
		// Easy 3x2=6, medium 4x3=12, hard 5x4=20.
		return (getRows() * getCols());
	}

	private int getCols()
	{
		int cols = 0;
		switch (mLevel)
		{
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

	private int getRows()
	{
		int retval = 0;
		switch (mLevel)
		{
			case LEVEL_EASY:
				// getCols is nonzero for every LEVEL value, so these divisions always have a
				// divisor.
				retval = PuzzleConstants.LEVEL_EASY_IMAGES/getCols();
				break;
			case LEVEL_MEDIUM:
				retval = PuzzleConstants.LEVEL_MEDIUM_IMAGES/getCols();
				break;
			case LEVEL_HARD:
				retval = PuzzleConstants.LEVEL_HARD_IMAGES/getCols();
				break;
			default:
				break;			
		}
		return retval;
	}

	/**
	 *  function used to get the Id of a resource
	 * @return The resouce Id
	 */
	private int getResourceId()
	{
		int retVal = 0;
		switch (mImageId)
		{
			case IMAGE_ONE:
				retVal = R.drawable.one;
				break;
			case IMAGE_TWO:
				retVal = R.drawable.two;
				break;
			case IMAGE_THREE:
				retVal = R.drawable.three;
				break;
			case IMAGE_FOUR:
				retVal = R.drawable.four;
				break;
			default:
				break;
		}
		return retVal;
	}

	// overriden method in BaseAdapter interface
	/* (non-Javadoc)
	 * @see android.widget.Adapter#getItem(int)
	 */
	public Object getItem(int position)
	{
		return null;
	}

	// overriden method in BaseAdapter interface
	/* (non-Javadoc)
	 * @see android.widget.Adapter#getItemId(int)
	 */
	public long getItemId(int position)
	{
		// Returns the row of the position, so all tiles in one row share an id; position 7 with 3
		// columns gives 2.
		return (position / getCols());
	}

	// overriden method in BaseAdapter interface
	/* (non-Javadoc)
	 * @see android.widget.Adapter#getView(int, android.view.View, android.view.ViewGroup)
	 */
	public View getView(int position, View convertView, ViewGroup parent)
	{
		// Because list index equals current position, grid cell p always shows the tile now
		// sitting in cell p.
		TileImage tile = mTileImageList.get(position);

		Bitmap tileBmp = tile.getBitmap();

		TileImageView imageView;

		if (convertView == null)
		{ // if it's not recycled, initialize some attributes
			imageView = new TileImageView(mContext);
			imageView.setPadding(0, 0, 0, 0);
			
			// Tile size is taken from the bitmap only when a new view is created; recycled views
			// keep the size they already had.
			imageView.setTileHeight(tileBmp.getHeight());
			imageView.setTileWidth(tileBmp.getWidth());
			// The column count is set on the parent grid from here, when the first new view is
			// built.
			if (parent instanceof GridView)
			{
				GridView parentGrid = (GridView)parent;
				// Configure the column count for the current level
				parentGrid.setNumColumns(getCols());
			}
		}
		else
		{
			imageView = (TileImageView) convertView;
			imageView.setVisibility(View.VISIBLE);
		}
		/*
		 * Recycled views are made visible above, so the empty slide
		 * has to be hidden again here unless the last slide is
		 * meant to be shown
		 */
		if(tile.getCurrentPosition() == mLastSlideIndex && !isLastSlideVisible)
		{
			imageView.setVisibility(View.INVISIBLE);
		}
		
		// The view carries the tile's actual position, not the cell it currently occupies.
		imageView.setPosition(tile.getActualPosition());
		
		imageView.setImageBitmap(tileBmp);
		
		return imageView;
	}

	// ////////////////////////////////////////////////////////////////
	// Helper function
	// ////////////////////////////////////////////////////////////////

	/**
	 * function used to shuffle the pieces in the puzzle
	 * Make sure that at most half of the blocks are in the correct position
	 */
	public void shuffleImages()
	{
		int totImageCount = getCount();		

		Random rand = new Random(System.currentTimeMillis());

		// Each pass is redone from the current board until at most half the tiles are in place;
		// with 12 tiles that means 6 or fewer.
		do
		{		
			// Each pass makes between n and 2n-1 moves; easy with 6 tiles makes 6 to 11.
			int nRandomMoves = rand.nextInt(totImageCount) + totImageCount;
	
			for (int nRandIndex = 0; nRandIndex < nRandomMoves; nRandIndex++)
			{
	
				int left = getLeftTileIndex(mLastSlideIndex);
				int right = getRightTileIndex(mLastSlideIndex);
				int up = getTopTileIndex(mLastSlideIndex);
				int down = getBottomTileIndex(mLastSlideIndex);
				int swapWithTile = getRandomTile(left, right, up, down);				
				
				// Only legal moves are applied, which keeps the scramble solvable.
				if(swapWithTile != PuzzleConstants.ERROR_VALUE)
				{
					swapWithEmpty(swapWithTile);
				}
			}
		}while(getNoOfRightImages() > (totImageCount/2));
		// A scrambled board keeps the empty tile hidden; if the board is still solved, the flag is
		// left as it was.
		if(!isImageOrderCorrect())
		{
			isLastSlideVisible = false;
		}

	}

	/**
	 * Exchanges the tile at swapTileIndex with the empty tile and makes that index the new empty
	 * index; with the empty tile at 5, swapping 2 puts that tile at 5 and leaves the empty tile at
	 * 2. It does not check that the two are adjacent, so callers use isClickable first.
	 */
	public void swapWithEmpty(int swapTileIndex)
	{

		TileImage firstTile = mTileImageList.get(swapTileIndex);
		TileImage hiddenTile = mTileImageList.get(mLastSlideIndex);
		if(firstTile != null && hiddenTile != null)
		{
			int tempCurPos = firstTile.getCurrentPosition();
			
			firstTile.setCurrentPosition(hiddenTile.getCurrentPosition());
			hiddenTile.setCurrentPosition(tempCurPos);
			
			// Swapping the list entries as well keeps list index equal to current position, which
			// getView relies on.
			Collections.swap(mTileImageList, swapTileIndex, mLastSlideIndex);
		
			mLastSlideIndex = swapTileIndex;
		}
		else
		{
			Log.e("SlideMania", "firstTile = " +firstTile +", hiddenTile = " +hiddenTile);
		}
	}

	public void setLastSlideVisibility(boolean isVisible)
	{
		// getView reads this flag on the next redraw to decide whether the empty tile is shown.
		isLastSlideVisible = isVisible;
	}

	boolean isImageOrderCorrect()
	{
		// True only when every tile reports isInOrder; the loop stops at the first tile that does
		// not.
		boolean retFlag = true;

		for (TileImage child : mTileImageList)
		{
			if (!child.isInOrder())
			{
				retFlag = false;
				break;
			}
		}
		return retFlag;
	}
	
	int getNoOfRightImages()
	{
		// shuffleImages compares this count with half the tile count to decide whether to shuffle
		// again.
		int retVal = 0;
		for (TileImage child : mTileImageList)
		{
			if (child.isInOrder())
			{
				retVal++;
			}
		}
		return retVal;
	}

	int getLastTileIndex()
	{
		return mLastSlideIndex;
	}

	int getLeftTileIndex(int tileIndex)
	{
		int retVal = PuzzleConstants.ERROR_VALUE;
		// A tile in column 0 has no left neighbour; with 3 columns, index 3 gives -1 and index 4
		// gives 3.
		int nColPosition = tileIndex % getCols();

		if (nColPosition != 0)
		{
			retVal = tileIndex - 1;
		}
		return retVal;
	}

	int getRightTileIndex(int tileIndex)
	{
		int retVal = PuzzleConstants.ERROR_VALUE;
		// (index + 1) is a multiple of the column count only in the last column; with 3 columns,
		// index 5 gives 6 % 3 = 0, so no right neighbour.
		int nColPosition = (tileIndex + 1) % getCols();

		if (nColPosition != 0)
		{
			retVal = tileIndex + 1;
		}
		return retVal;
	}

	int getTopTileIndex(int tileIndex)
	{
		int retVal = PuzzleConstants.ERROR_VALUE;
		
		// Tiles in the top row, indices below the column count, have no upper neighbour.
		if (tileIndex >= getCols())
		{
			retVal = tileIndex - getCols();
		}
		return retVal;
	}

	int getBottomTileIndex(int tileIndex)
	{
		int retVal = PuzzleConstants.ERROR_VALUE;
		// Tiles in the bottom row have no lower neighbour; with 12 tiles and 3 columns that is
		// indices 9 to 11.
		if (tileIndex < (getCount() - getCols()))
		{
			retVal = tileIndex + getCols();
		}
		return retVal;
	}
	
	/**
	 * Holds the last selected tile index.
	 * This is used to avoid moving the same tile back and forth
	 * while shuffling
	 */	
	private int lastSelectedTileIndex = -1;

	// One generator for every call: new ones seeded in the same millisecond would all choose alike.
	private Random gen = new Random(System.currentTimeMillis());
	
	/**
	 * Function that generates a random tile and returns it on the
	 * basis of the input indices
	 * @param leftTileIndex Left side tile index to the empty tile
	 * @param rightTileIndex Right side tile index to the empty tile
	 * @param topTileIndex Top side tile index to the empty tile
	 * @param bottomTileIndex Bottom side tile index to the empty tile
	 * @return Selected tile index
	 */
	int getRandomTile(int leftTileIndex, int rightTileIndex, int topTileIndex, int bottomTileIndex)
	{
		Vector<Integer> options = new Vector<Integer>();
		if (leftTileIndex != PuzzleConstants.ERROR_VALUE && leftTileIndex != lastSelectedTileIndex)
		{
			options.add(leftTileIndex);
		}
		if (rightTileIndex != PuzzleConstants.ERROR_VALUE && rightTileIndex != lastSelectedTileIndex)
		{
			options.add(rightTileIndex);
		}
		if (topTileIndex != PuzzleConstants.ERROR_VALUE && topTileIndex != lastSelectedTileIndex)
		{
			options.add(topTileIndex);
		}
		if (bottomTileIndex != PuzzleConstants.ERROR_VALUE && bottomTileIndex != lastSelectedTileIndex)
		{
			options.add(bottomTileIndex);
		}

		// Picks one of the collected candidates with equal chance.
		int random = gen.nextInt(options.size());
		int retVal = options.elementAt(random);
		// The empty cell, where the chosen tile lands, is left out of the candidates on the next call.
		lastSelectedTileIndex = mLastSlideIndex;
		return retVal;
	}

	/**
	 * function that checks whether a tile is next to the empty slide
	 * @param tileIndex Click position
	 */
	public boolean isClickable(int tileIndex)
	{
		// ERROR_VALUE is -1 and mLastSlideIndex is never negative, so a missing neighbour never
		// matches; with 3 columns and the empty tile at 4, indices 1, 3, 5 and 7 are clickable.
		return getLeftTileIndex(tileIndex) == mLastSlideIndex || getRightTileIndex(tileIndex) == mLastSlideIndex
			|| getTopTileIndex(tileIndex) == mLastSlideIndex || getBottomTileIndex(tileIndex) == mLastSlideIndex;
	}

}
