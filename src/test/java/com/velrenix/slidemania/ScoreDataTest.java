/*
 * Tests ScoreData. Two instances on the same context see each other's writes, each level keeps its
 * own moves and time, and values never set read as 0. It also checks the time format, which
 * switches from mm:ss to hh:mm:ss at one hour.
 */
package com.velrenix.slidemania;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ScoreDataTest {
	@Test
	public void levelsKeepTheirOwnMovesAndTimeAndReadZeroWhenUnset() {
		ScoreData first = new ScoreData(RuntimeEnvironment.getApplication());
		// A second instance reads what the first wrote, so the values live in shared storage
		// rather than in the object.
		ScoreData second = new ScoreData(RuntimeEnvironment.getApplication());
		first.setMediumMaxScore(7);
		second.setMediumTimeInSecs(42);
		second.setHardMaxScore(3);
		first.setEasyTimeInSecs(9);
		assertEquals(0, first.getEasyMaxScore());
		assertEquals(9, second.getEasyTimeInSecs());
		assertEquals(7, second.getMediumMaxScore());
		assertEquals(42, first.getMediumTimeInSecs());
		assertEquals(3, first.getHardMaxScore());
		assertEquals(0, first.getHardTimeInSecs());
	}

	@Test
	public void formattedTimeShowsHoursOnlyFromAnHourOn() {
		assertEquals("00:00", ScoreData.getFormattedTimeString(0));
		// 3599 s is 59 min 59 s, the last value shown without hours. 93787 s is 26 h 3 min 7 s,
		// and the hours do not wrap at 24.
		assertEquals("59:59", ScoreData.getFormattedTimeString(3599));
		assertEquals("01:00:00", ScoreData.getFormattedTimeString(3600));
		assertEquals("26:03:07", ScoreData.getFormattedTimeString(93787));
	}
}
