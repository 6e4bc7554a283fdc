/*
 * Shows how to play: onCreate inflates the help layout, which holds the help_screen image above
 * the help_text string.
 */
package com.velrenix.slidemania;

import android.app.Activity;
import android.os.Bundle;

public class Help extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.help);
	}
}
