/*
 * Plays one sliding-puzzle game. It reads the level and image from the intent extras, fills a
 * GridView with a PuzzleImageAdapter, and refreshes the title every second with the move count and
 * elapsed time. A tap on a tile that the adapter allows swaps it with the empty cell. When the
 * adapter reports correct order, the timer stops, the last tile is revealed, the level's record in
 * ScoreData may be replaced, and a win dialog appears WAITDELAY ms later. The dialog either
 * finishes the activity or reshuffles and restarts the counters. The menu offers Back and a
 * confirmed reshuffle.
 */
package com.velrenix.slidemania;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

public class SlidePlay extends Activity implements AdapterView.OnItemClickListener,
		DialogInterface.OnClickListener {
	private static final int SHOWALERT = 0;
	private static final long WAITDELAY = 500;
	/**
	 * Reset to 0 by play-again and by a confirmed shuffle.
	 */
	int moves = 0;
	/**
	 * Wall-clock milliseconds at the start of the current round. Elapsed seconds are taken from it
	 * by integer division.
	 */
	long startTime = 0;
	String origTitle = null;
	Handler mHandler = null;
	PuzzleConstants.LEVEL mLevel;
	PuzzleConstants.IMAGE mImage;
	/**
	 * Filled in by onItemClick before SHOWALERT is sent, and read when alertHandler shows the
	 * dialog.
	 */
	private AlertDialog.Builder builder;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.play_screen);
		origTitle = this.getTitle().toString();
		// Example: a 25-character title becomes its first 18 characters plus "..", 20 characters
		// in all. A title of exactly 20 characters is kept as it is.
		if (origTitle.length() > PuzzleConstants.MAX_TITLE_LENGTH) { // shorten long titles
			StringBuffer newTitle = new StringBuffer(origTitle.substring(0, 18));
			newTitle.append("..");
			origTitle = newTitle.toString();
		}
		Bundle extras = getIntent().getExtras();
		// Requires the extras that SlideMania.run puts under these same keys.
		mLevel = (PuzzleConstants.LEVEL) extras.get(PuzzleConstants.KEY_LEVEL);
		mImage = (PuzzleConstants.IMAGE) extras.get(PuzzleConstants.KEY_IMAGE);
		GridView gridPuzzle = (GridView) findViewById(R.id.lyt_grid);
		PuzzleImageAdapter adapter = new PuzzleImageAdapter(
				SlidePlay.this, mLevel, mImage);
		gridPuzzle.setAdapter(adapter);
		gridPuzzle.setOnItemClickListener(this);
		startTime = System.currentTimeMillis();
		mHandler = new Handler();
		// The first tick comes after one second. mUpdateTimeTask reposts itself, so ticks continue
		// until removeCallbacks.
		mHandler.postDelayed(mUpdateTimeTask, 1000);
	}
	@Override
	protected void onStop() {
	     super.onStop();
	     if (alertHandler.hasMessages(SHOWALERT))
	    	 alertHandler.removeMessages(SHOWALERT);
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Ends the tick chain, so that it does not keep running, and the activity alive, after the game.
		mHandler.removeCallbacks(mUpdateTimeTask);
	}
	private Handler alertHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SHOWALERT: {
				AlertDialog alert = builder.create();
				alert.show();
				break;
			}
			default:
				break;
			}
			super.handleMessage(msg);
		}
	};
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		PuzzleImageAdapter adapter = (PuzzleImageAdapter) parent.getAdapter();
		// Taps the adapter rejects are ignored and do not count as moves.
		if (adapter.isClickable(position)) {
			moves++;
			// Updates the title before the swap, so the new move count appears at once.
			setStatus();
			adapter.swapWithEmpty(position);
			if (adapter.isImageOrderCorrect()) {
				ScoreData scoreData = new ScoreData(getApplicationContext());
				int scoreForLevel = 0;
				long timeForLevel = 0;
				// Loads the stored best for this level. A stored score of 0 is treated below as no
				// record yet.
				switch (mLevel) {
				case LEVEL_EASY:
					scoreForLevel = scoreData.getEasyMaxScore();
					timeForLevel = scoreData.getEasyTimeInSecs();
					break;
				case LEVEL_MEDIUM:
					scoreForLevel = scoreData.getMediumMaxScore();
					timeForLevel = scoreData.getMediumTimeInSecs();
					break;
				case LEVEL_HARD:
					scoreForLevel = scoreData.getHardMaxScore();
					timeForLevel = scoreData.getHardTimeInSecs();
					break;
				default:
					break;
				}
				long curTime = System.currentTimeMillis();
				// Example: 65,400 ms elapsed gives 65 s, because the fraction is dropped.
				long timeTaken = (curTime - startTime) / 1000;
				adapter.setLastSlideVisibility(true);
				adapter.notifyDataSetChanged();
				// Stops the ticks, so the title keeps the final time.
				mHandler.removeCallbacks(mUpdateTimeTask);
				builder = new AlertDialog.Builder(this);
				String message = getResources().getString(
						R.string.win_alert_label);
				// A new record is set when there is no record, when fewer moves were used, or when
				// the moves are equal and the time is strictly less. Example: against a record of
				// 30 moves and 90 s, 30 moves in 80 s replaces it, but 30 moves in 90 s does not.
				if ((scoreForLevel == 0)
						|| (moves < scoreForLevel)
						|| ((moves == scoreForLevel) && timeTaken < timeForLevel)) {
					message += getResources().getString(
							R.string.highscore_alert_label);
					switch (mLevel) {
					case LEVEL_EASY:
						scoreData.setEasyMaxScore(moves);
						scoreData.setEasyTimeInSecs(timeTaken);
						break;
					case LEVEL_MEDIUM:
						scoreData.setMediumMaxScore(moves);
						scoreData.setMediumTimeInSecs(timeTaken);
						break;
					case LEVEL_HARD:
						scoreData.setHardMaxScore(moves);
						scoreData.setHardTimeInSecs(timeTaken);
						break;
					default:
						break;
					}
				}
				builder.setMessage(message)
						.setCancelable(false)
						.setPositiveButton(
								getResources().getString(
										R.string.ok_button_label), this)
						.setNegativeButton(
								getResources().getString(
										R.string.playagain_button_label), this)
						.setTitle("Congratulations");
				// Show the alert after a short delay
				Message msg = new Message();
				msg.what = SHOWALERT;
				// The dialog appears WAITDELAY ms after the winning move, after the grid refresh
				// has been requested. onStop cancels it if the activity stops before then.
				alertHandler.sendMessageDelayed(msg, WAITDELAY);
			} else {
				adapter.notifyDataSetChanged();
			}
		}
	}
	/**
	 * Both win-dialog buttons come here. The positive button closes the game, and the other starts
	 * a new round.
	 */
	public void onClick(DialogInterface dialog, int which) {
		if (which == DialogInterface.BUTTON_POSITIVE) {
			finish();
		} else {
			dialog.cancel();
			GridView gridPuzzle = (GridView) findViewById(R.id.lyt_grid);
			PuzzleImageAdapter adapter = (PuzzleImageAdapter) gridPuzzle
					.getAdapter();
			adapter.shuffleImages();
			adapter.notifyDataSetChanged();
			moves = 0;
			startTime = System.currentTimeMillis();
			if (mHandler == null)
				mHandler = new Handler();
			// The timer was removed on the win, so this restarts a single tick chain. The title
			// keeps its old text until the first tick.
			mHandler.postDelayed(mUpdateTimeTask, 1000);
		}
	}

	/**
	 * Each run reposts itself one second later. removeCallbacks, on a win or in onDestroy, is the
	 * only thing that stops the chain.
	 */
	private Runnable mUpdateTimeTask = new Runnable() {
		public void run() {
			setStatus();
			mHandler.postDelayed(this, 1000);
		}
	};
	public boolean onCreateOptionsMenu(Menu menu) {
		// The item ids MENU_BACK and MENU_SHUFFLE must match the cases in onOptionsItemSelected.
		menu.add(Menu.NONE, PuzzleConstants.MENU_BACK, Menu.NONE, R.string.back_button_label)
				.setIcon(R.drawable.menuback);
		menu.add(Menu.NONE, PuzzleConstants.MENU_SHUFFLE, Menu.NONE, R.string.shuffle_button_label)
				.setIcon(R.drawable.menureshuffle);
		return super.onCreateOptionsMenu(menu);
	}
	/**
	 * Builds the title from origTitle plus the status format, filled with the current move count
	 * and the time elapsed since startTime.
	 */
	private void setStatus() {
		long curTime = System.currentTimeMillis();
		long timeInSecs = (curTime - startTime) / 1000;
		String format = getResources().getString(R.string.status_title);
		this.setTitle(origTitle
				+ "  "
				+ String.format(format, moves,
						ScoreData.getFormattedTimeString(timeInSecs)));

	}
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case PuzzleConstants.MENU_BACK:
			finish();
			break;
		case PuzzleConstants.MENU_SHUFFLE:
			// Do you want to shuffle ?
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage(R.string.shuffle_alert_label)
					.setCancelable(false)
					.setPositiveButton(R.string.yes_button_label,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int id) {
									dialog.cancel();
									// Resets the counters and refreshes the title at once. The
									// existing tick chain keeps running, so no new callback is
									// posted here.
									moves = 0;
									startTime = System.currentTimeMillis();
									setStatus();
									GridView gridPuzzle = (GridView) findViewById(R.id.lyt_grid);
									PuzzleImageAdapter adapter = (PuzzleImageAdapter) gridPuzzle
											.getAdapter();
									adapter.shuffleImages();
									adapter.notifyDataSetChanged();
								}
							})
					.setNegativeButton(R.string.no_button_label,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int id) {
									dialog.dismiss();
								}
							}).setTitle(R.string.shuffle_title);
			AlertDialog alert = builder.create();
			alert.show();
			break;
		default:
			break;
		}
		return super.onOptionsItemSelected(item);
	}
}
