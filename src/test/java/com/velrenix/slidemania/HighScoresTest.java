/*
 * Tests the HighScores screen reached from the menu. It checks that the screen shows the stored
 * best moves and times for each level, and that the reset menu item asks first. Cancelling leaves
 * the scores alone in both the view and storage, and confirming sets every value to zero. The back
 * item finishes the screen.
 */
package com.velrenix.slidemania;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HighScoresTest {
	private static void assertShown(Activity scores, String... texts) {
		// The expected texts must come in this order: easy moves, easy time, medium moves, medium
		// time, hard moves, hard time.
		int[] views = { R.id.txtEasyMoves, R.id.txtEasyTime, R.id.txtMediumMoves, R.id.txtMediumTime,
				R.id.txtHardMoves, R.id.txtHardTime };
		for (int i = 0; i < views.length; i++)
			assertEquals(texts[i], ((TextView) scores.findViewById(views[i])).getText().toString());
	}

	@Test
	public void highScoreButtonShowsScoresAndResetAsksFirst() throws Exception {
		// The scores are written before the screen opens, so the screen must read them from
		// storage when it is created.
		ScoreData stored = new ScoreData(RuntimeEnvironment.getApplication());
		stored.setEasyMaxScore(12);
		stored.setEasyTimeInSecs(65);
		stored.setHardMaxScore(40);
		// 3725 seconds is 1 h 2 min 5 s, shown as 01:02:05, while 65 seconds stays in mm:ss as
		// 01:05. Medium is never set, so it shows 0 and 00:00.
		stored.setHardTimeInSecs(3725);
		Activity scores = Taps.tapAndFollow(Taps.menu().get(), R.id.btnHighScore);
		assertTrue(scores instanceof HighScores);
		assertShown(scores, "12", "01:05", "0", "00:00", "40", "01:02:05");

		Taps.choose(scores, PuzzleConstants.MENU_RESET);
		// The negative button cancels the reset. The dialog is also checked to carry the reset
		// question as its message.
		AlertDialog ask = Taps.answer(AlertDialog.BUTTON_NEGATIVE);
		assertEquals(scores.getString(R.string.reset_alert_label), shadowOf(ask).getMessage().toString());
		assertShown(scores, "12", "01:05", "0", "00:00", "40", "01:02:05");
		// Checks storage as well as the view, so a cancel that only left the labels unchanged
		// would still fail.
		assertEquals(12, stored.getEasyMaxScore());

		Taps.choose(scores, PuzzleConstants.MENU_RESET);
		Taps.answer(AlertDialog.BUTTON_POSITIVE);
		assertShown(scores, "0", "00:00", "0", "00:00", "0", "00:00");
		assertEquals(0, stored.getHardMaxScore());
		assertEquals(0, stored.getHardTimeInSecs());

		Taps.choose(scores, PuzzleConstants.MENU_BACK);
		assertTrue(scores.isFinishing());
	}
}
