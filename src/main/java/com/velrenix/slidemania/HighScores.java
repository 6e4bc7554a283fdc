/*
 * Shows the stored best moves count and best time for the easy, medium and hard levels, and lets
 * the user clear them. onCreate inflates the layout, sets the fixed headings, then calls
 * populateScores, which reads every value through a new ScoreData and writes it into its text
 * view. The options menu offers back, which finishes the activity, and reset, which asks for
 * confirmation before clearing the stored values and refilling the same views.
 */
package com.velrenix.slidemania;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;

public class HighScores extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.high_score);
		((TextView)findViewById(R.id.txtEasy)).setText(R.string.easy_label);
		((TextView)findViewById(R.id.txtMedium)).setText(R.string.medium_label);
		((TextView)findViewById(R.id.txtHard)).setText(R.string.hard_label);
		
		((TextView)findViewById(R.id.txtMoves)).setText(R.string.moves_label);
		((TextView)findViewById(R.id.txtTime)).setText(R.string.time_label);
		// This has to run after setContentView, because populateScores looks up views in the
		// inflated layout.
		populateScores();
	}
	private void populateScores()
	{
		TextView txtEasyScore = (TextView)findViewById(R.id.txtEasyMoves);
		TextView txtMediumScore = (TextView)findViewById(R.id.txtMediumMoves);
		TextView txtHardScore = (TextView)findViewById(R.id.txtHardMoves);
		
		TextView txtEasyTime = (TextView)findViewById(R.id.txtEasyTime);
		TextView txtMediumTime = (TextView)findViewById(R.id.txtMediumTime);
		TextView txtHardTime = (TextView)findViewById(R.id.txtHardTime);
		
		// Each ScoreData getter re-reads preferences, so the views show what is stored right now;
		// a level never saved shows 0 and "00:00".
		ScoreData scoreData = new ScoreData(getApplicationContext());
		
		// Concatenating with "" turns the count into text; passing the bare int would make setText
		// treat it as a string resource id.
		txtEasyScore.setText("" + scoreData.getEasyMaxScore());
		txtMediumScore.setText("" +scoreData.getMediumMaxScore());
		txtHardScore.setText("" + scoreData.getHardMaxScore());
		
		txtEasyTime.setText(ScoreData.getFormattedTimeString(scoreData.getEasyTimeInSecs()));
		txtMediumTime.setText(ScoreData.getFormattedTimeString(scoreData.getMediumTimeInSecs()));
		txtHardTime.setText(ScoreData.getFormattedTimeString(scoreData.getHardTimeInSecs()));
		
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Item ids come from PuzzleConstants so that onOptionsItemSelected can match them in its
		// switch.
		menu.add(Menu.NONE, PuzzleConstants.MENU_BACK, Menu.NONE, R.string.back_button_label).setIcon(R.drawable.menuback);
		menu.add(Menu.NONE, PuzzleConstants.MENU_RESET, Menu.NONE, R.string.reset_button_label).setIcon(R.drawable.menudelete);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case PuzzleConstants.MENU_BACK:
			finish();
			break;
		case PuzzleConstants.MENU_RESET:
			// The dialog cannot be dismissed with the back key, so the user must answer yes or no.
			AlertDialog.Builder builder = new AlertDialog.Builder(HighScores.this);
			builder.setMessage(R.string.reset_alert_label)
			       .setCancelable(false)
			       .setPositiveButton(R.string.yes_button_label, new DialogInterface.OnClickListener() {
			           public void onClick(DialogInterface dialog, int id) {
			                dialog.cancel();
			                // Clearing writes zeros for all six values, and populateScores then
			                // redraws the views with those zeros.
			                ScoreData scoreData = new ScoreData(getApplicationContext());
			                scoreData.resetScores();
			                populateScores();
			           }
			       })
			       .setNegativeButton(R.string.no_button_label, new DialogInterface.OnClickListener() {
			           public void onClick(DialogInterface dialog, int id) {
			                dialog.dismiss();
			           }
			       })
			       .setTitle(R.string.reset_title);
			AlertDialog alert = builder.create();
			alert.show();			
			
			break;

		}

		// Both handled items break out of the switch and still reach the superclass call, whose
		// result is returned.
		return super.onOptionsItemSelected(item);
	}

}
