/*
 * Tests PuzzleImageAdapter and TileImage directly, without an activity. It covers neighbour
 * lookups at the grid's edges, which cells become clickable once the empty cell moves, and what
 * repeated shuffles must guarantee on every level. It also checks that a tile's bitmap is exactly
 * its cell cut from the picture. Native graphics mode makes the decoded bitmaps hold real pixels,
 * so cells can be compared with sameAs.
 */
package com.velrenix.slidemania;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PuzzleImageAdapterTest {
	private final Context context = RuntimeEnvironment.getApplication();

	@Test
	public void neighboursStopAtTheGridsEdgesAndOnlyThoseBesideTheEmptyCellAreClickable() {
		// medium: 3 columns, 4 rows
		PuzzleImageAdapter adapter = new PuzzleImageAdapter(context, PuzzleConstants.LEVEL.LEVEL_MEDIUM,
				PuzzleConstants.IMAGE.IMAGE_ONE);
		// With 3 columns, cell 3 starts row 1 and has no left neighbour, while cell 4 has cell 3
		// on its left.
		assertEquals(PuzzleConstants.ERROR_VALUE, adapter.getLeftTileIndex(3));
		assertEquals(3, adapter.getLeftTileIndex(4));
		// Cell 5 ends row 1, so it has no right neighbour.
		assertEquals(PuzzleConstants.ERROR_VALUE, adapter.getRightTileIndex(5));
		assertEquals(5, adapter.getRightTileIndex(4));
		// Cells 0 to 2 form the top row. Cell 3 sits below cell 0.
		assertEquals(PuzzleConstants.ERROR_VALUE, adapter.getTopTileIndex(2));
		assertEquals(0, adapter.getTopTileIndex(3));
		// With 4 rows, cells 9 to 11 form the bottom row, and cell 11 sits below cell 8.
		assertEquals(PuzzleConstants.ERROR_VALUE, adapter.getBottomTileIndex(9));
		assertEquals(11, adapter.getBottomTileIndex(8));

		// This moves the empty cell to 3. Its neighbours are 0 above, 4 to the right and 6 below,
		// and there is none on the left. So only those three cells are clickable, and the empty
		// cell itself is not.
		adapter.swapWithEmpty(3);
		boolean[] clickable = { true, false, false, false, true, false, true, false, false, false, false, false };
		for (int i = 0; i < clickable.length; i++)
			assertEquals("cell " + i, clickable[i], adapter.isClickable(i));
	}

	/**
	 * Reads each cell's tile position through getView with no view to reuse, so each value comes
	 * from the adapter's current order.
	 */
	private static int[] board(PuzzleImageAdapter adapter) {
		int[] cells = new int[adapter.getCount()];
		for (int i = 0; i < cells.length; i++)
			cells[i] = ((TileImageView) adapter.getView(i, null, null)).getPosition();
		return cells;
	}

	@Test
	public void everyShuffleChangesTheBoardAndLeavesAtMostHalfTheTilesInPlace() {
		for (PuzzleConstants.LEVEL level : PuzzleConstants.LEVEL.values()) {
			PuzzleImageAdapter adapter = new PuzzleImageAdapter(context, level, PuzzleConstants.IMAGE.IMAGE_TWO);
			// Twenty rounds per level: each shuffle must change the order, never leave the board
			// solved, and leave at most half the tiles in place, for example at most 3 of 6 on
			// easy.
			for (int round = 0; round < 20; round++) {
				int[] before = board(adapter);
				adapter.shuffleImages();
				assertFalse(Arrays.equals(before, board(adapter)));
				assertFalse(adapter.isImageOrderCorrect());
				assertTrue(adapter.getNoOfRightImages() <= adapter.getCount() / 2);
			}
		}
	}

	@Test
	public void tileImageCutsTheCellOfItsPosition() {
		// hard: 4 columns and 5 rows of a 240x360 picture, so cells of 60x72
		Bitmap picture = BitmapFactory.decodeResource(context.getResources(), R.drawable.three);
		for (int position : new int[] { 0, 6, 19 }) {
			// For position 6: column 6 % 4 = 2 gives x = 120, and row 6 / 4 = 1 gives y = 72.
			// Position 19 is the bottom-right cell at 180, 288.
			Bitmap cell = Bitmap.createBitmap(picture, position % 4 * 60, position / 4 * 72, 60, 72);
			TileImage tile = new TileImage(context, position, position, R.drawable.three,
					PuzzleConstants.LEVEL.LEVEL_HARD);
			assertTrue("position " + position, cell.sameAs(tile.getBitmap()));
		}
	}
}
