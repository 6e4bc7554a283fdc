/*
 * What a user does on the screen, for the tests: waits out the splash, taps a button and follows
 * the activity it starts, picks an options-menu item, and answers the latest dialog.
 */
package com.velrenix.slidemania;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;

import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

class Taps {
	/** The menu from the launch, once the splash time has passed. */
	static ActivityController<? extends Activity> menu() throws Exception {
		ActivityController<? extends Activity> menu = LaunchApp.launch();
		LaunchApp.idle(3500);
		return menu;
	}

	/** Taps the view and starts the activity that the tap asked for. */
	static Activity tapAndFollow(Activity activity, int id) throws Exception {
		activity.findViewById(id).performClick();
		LaunchApp.idle(0);
		return LaunchApp.start(shadowOf(activity).getNextStartedActivity()).get();
	}

	/** Picks the item from the menu that the activity built. */
	static void choose(Activity activity, int itemId) {
		activity.onOptionsItemSelected(shadowOf(activity).getOptionsMenu().findItem(itemId));
	}

	/** Taps the button (BUTTON_POSITIVE or BUTTON_NEGATIVE) of the latest dialog. */
	static AlertDialog answer(int button) {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		dialog.getButton(button).performClick();
		LaunchApp.idle(0);
		return dialog;
	}
}
