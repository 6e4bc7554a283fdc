/*
 * Plays SlidePlay as the menu starts it. Each tap goes through the grid's item click, and board()
 * reads the laid-out cells as tile numbers, with 0 for the hidden cell. The tests cover the
 * shuffled start, slides only beside the empty cell, and the title's moves and clock refreshed
 * each second. They also check the delayed win dialog, with its two answers, how the best score is
 * stored, and the confirmed shuffle. Instead of waiting, they move the public startTime back to
 * fake elapsed time, and they use adapter swaps to set up a board one move from solved.
 */
package com.velrenix.slidemania;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class SlidePlayTest {
	/** The game that the menu starts for the picture and level buttons. */
	private static SlidePlay play(int picture, int level) throws Exception {
		// Checks the picture first, then follows the intent that the level tap starts.
		Activity menu = Taps.menu().get();
		menu.findViewById(picture).performClick();
		return (SlidePlay) Taps.tapAndFollow(menu, level);
	}

	private static GridView grid(Activity play) {
		return (GridView) play.findViewById(R.id.lyt_grid);
	}

	private static PuzzleImageAdapter adapter(Activity play) {
		return (PuzzleImageAdapter) grid(play).getAdapter();
	}

	/** Lays the grid out and gives, per cell, the number that its tile shows, or 0 where it is hidden. */
	private static int[] board(Activity play) {
		GridView grid = grid(play);
		// Forces a layout pass and runs it, so the children are rebuilt from the adapter's current
		// order before they are read.
		grid.requestLayout();
		LaunchApp.idle(0);
		int[] cells = new int[grid.getChildCount()];
		for (int i = 0; i < cells.length; i++) {
			TileImageView tile = (TileImageView) grid.getChildAt(i);
			// Positions start at 0, so adding 1 frees 0 to mark the hidden cell. A solved board
			// reads 1 to n.
			cells[i] = tile.getVisibility() == View.VISIBLE ? tile.getPosition() + 1 : 0;
		}
		return cells;
	}

	private static void tap(Activity play, int cell) {
		GridView grid = grid(play);
		// Lays the grid out first so the child for this cell exists.
		board(play);
		grid.performItemClick(grid.getChildAt(cell), cell, grid.getItemIdAtPosition(cell));
	}

	/** A cell above or below the empty one. */
	private static int beside(Activity play) {
		PuzzleImageAdapter adapter = adapter(play);
		int empty = adapter.getLastTileIndex();
		int above = adapter.getTopTileIndex(empty);
		// Every level has at least three rows, so a cell above or below the empty one always
		// exists.
		return above != PuzzleConstants.ERROR_VALUE ? above : adapter.getBottomTileIndex(empty);
	}

	private static String status(Activity play, int moves, String time) {
		return play.getString(R.string.app_name) + "  " + play.getString(R.string.status_title, moves, time);
	}

	/**
	 * Puts every tile in place through the adapter's own swaps, then slides the last tile out of
	 * place; gives the cell whose tap solves the board.
	 */
	private static int oneMoveFromSolved(Activity play) {
		// While the empty cell is away from the last cell, this moves in the tile that belongs
		// there, putting one tile home per swap. Once the empty cell sits on the last cell, it
		// swaps with the first misplaced cell, which opens the next cycle. Swaps here ignore
		// adjacency.
		PuzzleImageAdapter adapter = adapter(play);
		int last = adapter.getCount() - 1;
		while (!adapter.isImageOrderCorrect()) {
			int empty = adapter.getLastTileIndex();
			for (int i = 0; i < adapter.getCount(); i++) {
				int tile = ((TileImageView) adapter.getView(i, null, null)).getPosition();
				if (empty != last ? tile == empty : tile != i) {
					adapter.swapWithEmpty(i);
					break;
				}
			}
		}
		// The tile from last-1 goes into the last cell and the empty cell moves to last-1, so one
		// tap on last solves the board.
		adapter.swapWithEmpty(last - 1);
		return last;
	}

	private static void assertShuffled(Activity play) {
		PuzzleImageAdapter adapter = adapter(play);
		assertFalse(adapter.isImageOrderCorrect());
		// The same guarantee as the adapter's own shuffle test: never solved, and at most half the
		// tiles in place.
		assertTrue(adapter.getNoOfRightImages() <= adapter.getCount() / 2);
	}

	@Test
	public void eachLevelShowsItsShuffledTilesAndSlidesOnlyBesideTheEmptyCell() throws Exception {
		int[] pictures = { R.id.btn_two, R.id.btn_three, R.id.btn_one };
		int[] levels = { R.id.btn_easy, R.id.btn_medium, R.id.btn_hard };
		int[] columns = { 2, 3, 4 };
		for (int level = 0; level < levels.length; level++) {
			SlidePlay play = play(pictures[level], levels[level]);
			int cols = columns[level];
			int[] cells = board(play);
			// Each level has one more row than columns: 2×3 = 6, 3×4 = 12 and 4×5 = 20 cells.
			assertEquals(cols * (cols + 1), cells.length);
			int empty = -1, inPlace = 0;
			for (int i = 0; i < cells.length; i++) {
				if (cells[i] == 0) {
					// Exactly one cell may be hidden.
					assertEquals(-1, empty);
					empty = i;
				} else if (cells[i] == i + 1) {
					inPlace++;
				}
			}
			assertTrue(empty >= 0 && inPlace <= cells.length / 2);
			for (int i = 0; i < cells.length; i++) {
				// A Manhattan distance other than 1 covers distant cells and the empty cell
				// itself. Taps on these must leave the board unchanged.
				int rows = Math.abs(i / cols - empty / cols), apart = Math.abs(i % cols - empty % cols);
				if (rows + apart != 1) {
					tap(play, i);
					assertArrayEquals(cells, board(play));
				}
			}
			// The ignored taps must not count as moves.
			assertEquals(0, play.moves);
			// Uses the cell above unless the empty cell is in the top row, in which case it uses
			// the cell below.
			int near = empty >= cols ? empty - cols : empty + cols;
			tap(play, near);
			// The expected slide: the tile moves into the empty cell, and the tapped cell becomes
			// hidden.
			cells[empty] = cells[near];
			cells[near] = 0;
			assertArrayEquals(cells, board(play));
			assertEquals(1, play.moves);
		}
	}

	@Test
	public void titleShowsMovesAndElapsedTimeEverySecond() throws Exception {
		SlidePlay play = play(R.id.btn_one, R.id.btn_medium);
		// Resetting startTime to now makes the clock start from 00:00 however long setup took.
		play.startTime = System.currentTimeMillis();
		tap(play, beside(play));
		assertEquals(status(play, 1, "00:00"), play.getTitle().toString());
		// Moving the start 65 s earlier makes the next per-second refresh show 01:05. One more
		// hour gives 3665 s, shown as 01:01:05.
		play.startTime -= 65_000;
		LaunchApp.idle(1000);
		assertEquals(status(play, 1, "01:05"), play.getTitle().toString());
		play.startTime -= 3_600_000;
		LaunchApp.idle(1000);
		assertEquals(status(play, 1, "01:01:05"), play.getTitle().toString());
	}

	@Test
	public void winningMoveStopsClockStoresBestAndOffersPlayAgain() throws Exception {
		SlidePlay play = play(R.id.btn_two, R.id.btn_easy);
		tap(play, oneMoveFromSolved(play));
		// After the win, every cell shows its number, including the last tile, which is hidden
		// during play.
		assertArrayEquals(new int[] { 1, 2, 3, 4, 5, 6 }, board(play));
		ScoreData scores = new ScoreData(play);
		// No earlier record was stored, so 1 move becomes the best.
		assertEquals(1, scores.getEasyMaxScore());
		String title = play.getTitle().toString();
		// Time moved back after the win must not change the title later on, which shows the clock
		// stopped.
		play.startTime -= 10_000;
		AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
		// The win dialog appears exactly 500 ms after the winning tap: not at 499 ms, but at 500
		// ms.
		LaunchApp.idle(499);
		assertSame(before, ShadowAlertDialog.getLatestAlertDialog());
		LaunchApp.idle(1);
		AlertDialog win = ShadowAlertDialog.getLatestAlertDialog();
		assertNotSame(before, win);
		assertTrue(win.isShowing());
		assertEquals("Congratulations", shadowOf(win).getTitle().toString());
		// The message adds the high-score label because this game set a new best.
		assertEquals(play.getString(R.string.win_alert_label) + play.getString(R.string.highscore_alert_label),
				shadowOf(win).getMessage().toString());
		LaunchApp.idle(2000);
		assertEquals(title, play.getTitle().toString());

		// The negative answer reshuffles the board and resets the moves and clock to 0 and 00:00.
		Taps.answer(AlertDialog.BUTTON_NEGATIVE);
		assertShuffled(play);
		assertEquals(0, play.moves);
		LaunchApp.idle(1000);
		assertEquals(status(play, 0, "00:00"), play.getTitle().toString());

		tap(play, oneMoveFromSolved(play));
		LaunchApp.idle(500);
		// On the next win, the positive answer finishes the game.
		Taps.answer(AlertDialog.BUTTON_POSITIVE);
		assertTrue(play.isFinishing());
	}

	@Test
	public void playMenuShufflesOnlyWhenConfirmedAndGoesBack() throws Exception {
		// Starts a second SlidePlay from the same intent, so its controller can later pause, stop
		// and destroy it.
		ActivityController<? extends Activity> game = LaunchApp.start(play(R.id.btn_four, R.id.btn_hard).getIntent());
		SlidePlay play = (SlidePlay) game.get();
		tap(play, beside(play));
		int[] cells = board(play);
		// Time moved back so the later 00:00 proves that the confirmed shuffle restarted the
		// clock.
		play.startTime -= 100_000;
		Taps.choose(play, PuzzleConstants.MENU_SHUFFLE);
		// Cancelling keeps the board and the one move already made.
		AlertDialog ask = Taps.answer(AlertDialog.BUTTON_NEGATIVE);
		assertEquals(play.getString(R.string.shuffle_alert_label), shadowOf(ask).getMessage().toString());
		assertArrayEquals(cells, board(play));
		assertEquals(1, play.moves);

		Taps.choose(play, PuzzleConstants.MENU_SHUFFLE);
		Taps.answer(AlertDialog.BUTTON_POSITIVE);
		assertShuffled(play);
		assertFalse(Arrays.equals(cells, board(play)));
		assertEquals(status(play, 0, "00:00"), play.getTitle().toString());

		Taps.choose(play, PuzzleConstants.MENU_BACK);
		assertTrue(play.isFinishing());
		// Once destroyed, the game no longer refreshes its title, even with time moved back and
		// the looper run.
		game.pause().stop().destroy();
		String title = play.getTitle().toString();
		play.startTime -= 5_000;
		LaunchApp.idle(2000);
		assertEquals(title, play.getTitle().toString());
	}

	@Test
	public void bestIsReplacedOnlyByFewerMovesOrEqualMovesInLessTime() throws Exception {
		Intent easy = play(R.id.btn_one, R.id.btn_easy).getIntent();
		// stored moves and seconds, then the game's moves and seconds, and whether it is a new best
		int[][] games = { { 0, 0, 1, 30, 1 }, { 2, 5, 1, 30, 1 }, { 1, 40, 1, 30, 1 }, { 1, 30, 1, 30, 0 },
				{ 1, 20, 1, 30, 0 }, { 2, 5, 3, 1, 0 } };
		// Rows of the table: {0,0} stored counts as no record. 1 move beats 2 even at 30 s against
		// 5 s. With equal moves, 30 s beats 40 s. A tie at 1 move and 30 s is not a new best, and
		// neither is 1 move at 30 s against 20 s. 3 moves lose to 2 even in 1 s.
		ScoreData scores = new ScoreData(RuntimeEnvironment.getApplication());
		for (int[] game : games) {
			scores.setEasyMaxScore(game[0]);
			scores.setEasyTimeInSecs(game[1]);
			SlidePlay play = (SlidePlay) LaunchApp.start(easy).get();
			int last = oneMoveFromSolved(play);
			// With the empty cell at last-1 on 2 columns, last-3 is directly above it. Each pair
			// of taps slides that tile down and back up, adding 2 moves, so a game of 3 moves
			// loops once.
			for (int moves = 1; moves < game[2]; moves += 2) {
				tap(play, last - 3);
				tap(play, last - 1);
			}
			// Sets the start game[3] s and 500 ms back. The stored time still comes out as
			// game[3].
			play.startTime = System.currentTimeMillis() - game[3] * 1000 - 500;
			tap(play, last);
			boolean best = game[4] == 1;
			assertEquals(best ? game[2] : game[0], scores.getEasyMaxScore());
			assertEquals(best ? game[3] : game[1], scores.getEasyTimeInSecs());
			// The dialog appears 500 ms after the win. Its message carries the high-score label
			// only when the game set a new best.
			LaunchApp.idle(500);
			String message = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
			assertEquals(best, message.endsWith(play.getString(R.string.highscore_alert_label)));
		}
	}
}
