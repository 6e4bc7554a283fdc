/*
 * Stores the best move count and best time per level in a private shared-preferences file. The
 * fields are only a cache: every getter re-reads all six stored values before returning one, and
 * every setter re-reads, changes one field and writes all six back. This way one instance does not
 * write back values that another instance has already replaced. Keys missing from the file read as
 * zero. getFormattedTimeString turns a count of seconds into clock text.
 */
package com.velrenix.slidemania;

import android.content.Context;
import android.content.SharedPreferences;

public class ScoreData
{

	private  Context mContext = null;

	private int easyMaxScore = 0;
	private int mediumMaxScore = 0;
	private int hardMaxScore = 0;
	
	private long easyTimeInSecs = 0;
	private long mediumTimeInSecs = 0;
	private long hardTimeInSecs = 0;

	public ScoreData(Context context)
	{
		this.mContext = context;
		readScores();
	}

	private void readScores()
	{

		// The file name and keys come from PuzzleConstants; MODE_PRIVATE keeps the file to this
		// app.
		SharedPreferences settings = this.mContext.getSharedPreferences(PuzzleConstants.SETTINGS_NAME, Context.MODE_PRIVATE);
		easyMaxScore = settings.getInt(PuzzleConstants.EASY_SCORE, 0);
		mediumMaxScore = settings.getInt(PuzzleConstants.MEDIUM_SCORE, 0);
		hardMaxScore = settings.getInt(PuzzleConstants.HARD_SCORE, 0);
		
		easyTimeInSecs = settings.getLong(PuzzleConstants.EASY_TIME, 0);
		mediumTimeInSecs = settings.getLong(PuzzleConstants.MEDIUM_TIME, 0);
		hardTimeInSecs = settings.getLong(PuzzleConstants.HARD_TIME, 0);
	}

	private void writeScores()
	{
		SharedPreferences settings = this.mContext.getSharedPreferences(PuzzleConstants.SETTINGS_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		
		editor.putInt(PuzzleConstants.EASY_SCORE, easyMaxScore);
		editor.putInt(PuzzleConstants.MEDIUM_SCORE, mediumMaxScore);
		editor.putInt(PuzzleConstants.HARD_SCORE, hardMaxScore);
		
		editor.putLong(PuzzleConstants.EASY_TIME, easyTimeInSecs);
		editor.putLong(PuzzleConstants.MEDIUM_TIME, mediumTimeInSecs);
		editor.putLong(PuzzleConstants.HARD_TIME, hardTimeInSecs);

		// commit writes the edits synchronously before returning.
		editor.commit();
	}

	public void resetScores()
	{
		easyMaxScore = 0;
		mediumMaxScore = 0;
		hardMaxScore = 0;
		
		easyTimeInSecs = 0;
		mediumTimeInSecs = 0;
		hardTimeInSecs = 0;
		// Reset writes zeros without reading first, since all six values are replaced.
		writeScores();
	}
	
	public int getEasyMaxScore()
	{
		readScores();
		return easyMaxScore;
	}

	public void setEasyMaxScore(int easyMaxScore)
	{
		// Reading first means the five values written back unchanged are the latest stored ones,
		// not those read at construction.
		readScores();
		this.easyMaxScore = easyMaxScore;
		writeScores();
	}

	public int getMediumMaxScore()
	{
		readScores();
		return mediumMaxScore;
	}

	public void setMediumMaxScore(int mediumMaxScore)
	{
		readScores();
		this.mediumMaxScore = mediumMaxScore;
		writeScores();
	}

	public int getHardMaxScore()
	{
		readScores();
		return hardMaxScore;
	}

	public void setHardMaxScore(int hardMaxScore)
	{
		readScores();
		this.hardMaxScore = hardMaxScore;
		writeScores();
	}

	public long getEasyTimeInSecs()
	{
		readScores();
		return easyTimeInSecs;
	}

	public void setEasyTimeInSecs(long easyTimeInSecs)
	{
		readScores();
		this.easyTimeInSecs = easyTimeInSecs;
		writeScores();
	}

	public long getMediumTimeInSecs()
	{
		readScores();
		return mediumTimeInSecs;
	}

	public void setMediumTimeInSecs(long mediumTimeInSecs)
	{
		readScores();
		this.mediumTimeInSecs = mediumTimeInSecs;
		writeScores();
	}

	public long getHardTimeInSecs()
	{
		readScores();
		return hardTimeInSecs;
	}

	public void setHardTimeInSecs(long hardTimeInSecs)
	{
		readScores();
		this.hardTimeInSecs = hardTimeInSecs;
		writeScores();
	}
	public static String getFormattedTimeString(long timeInSecs)
	{
		// 3725 seconds gives 1 hour, 2 minutes, 5 seconds, shown as "01:02:05"; 125 seconds gives
		// "02:05".
		long timeHour = timeInSecs / 3600;
		long timeMin = (timeInSecs % 3600) / 60;
		long timeSec = (timeInSecs % 3600) % 60;
		String formattedStr;
		// The hours field appears only when the time reaches a full hour.
		if(timeHour > 0)
		{
			formattedStr = String.format("%02d:%02d:%02d", timeHour, timeMin, timeSec);			
		}
		else
		{
			formattedStr = String.format("%02d:%02d", timeMin, timeSec);
		}
		return formattedStr;
	}
	
	
}
