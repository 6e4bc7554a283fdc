/*
 * Drives the SlideMania menu, which the launch intent opens. A splash covers the menu for the
 * first 3.5 s, and during that time a level tap starts nothing. The picture radio buttons make
 * only their own preview visible and draw a coloured thumbnail when checked, a grey one when not.
 * A level button shows a loading dialog and then starts SlidePlay with the chosen level and
 * picture as extras. The help button opens Help. Native graphics mode is needed so the thumbnail
 * pixels hold real colours.
 */
package com.velrenix.slidemania;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SlideManiaTest {
	/**
	 * The preview ids, in the same order as the picture buttons btn_one to btn_four.
	 */
	private static final int[] PREVIEWS = { R.id.img_one, R.id.img_two, R.id.img_three, R.id.img_four };

	/**
	 * The previews that are not shown must be INVISIBLE rather than GONE.
	 */
	private static void assertOnlyPreview(Activity menu, int shown) {
		for (int preview : PREVIEWS)
			assertEquals(preview == shown ? View.VISIBLE : View.INVISIBLE,
					menu.findViewById(preview).getVisibility());
	}

	/** The pixel of the radio button's current drawable inside its thumbnail. */
	private static int thumbnailPixel(Activity menu, int button) {
		// getCurrent picks the drawable for the button's present checked state, so the pixel tells
		// the checked look from the unchecked one.
		Bitmap drawn = ((BitmapDrawable) ((RadioButton) menu.findViewById(button)).getButtonDrawable()
				.getCurrent()).getBitmap();
		return drawn.getPixel(15, 60);
	}

	@Test
	public void launchShowsSplashThenMenuWithPictureOne() throws Exception {
		Activity menu = LaunchApp.launch().get();
		assertTrue(menu instanceof SlideMania);
		View splash = menu.findViewById(R.id.img_splash);
		assertEquals(View.VISIBLE, splash.getVisibility());
		// A tap while the splash is showing must not start any activity.
		menu.findViewById(R.id.btn_easy).performClick();
		assertNull(shadowOf(menu).getNextStartedActivity());

		LaunchApp.idle(3500);
		assertEquals(View.GONE, splash.getVisibility());
		assertTrue(((RadioButton) menu.findViewById(R.id.btn_one)).isChecked());
		assertOnlyPreview(menu, R.id.img_one);
		int checked = thumbnailPixel(menu, R.id.btn_one);
		// The checked thumbnail is coloured, so its red and green differ.
		assertNotEquals(Color.red(checked), Color.green(checked));
		int unchecked = thumbnailPixel(menu, R.id.btn_two);
		// The unchecked thumbnail is grey: red, green and blue agree within 8.
		assertEquals(Color.red(unchecked), Color.green(unchecked), 8);
		assertEquals(Color.green(unchecked), Color.blue(unchecked), 8);
	}

	@Test
	public void checkingAPictureShowsOnlyItsPreview() throws Exception {
		Activity menu = Taps.menu().get();
		// The mixed order shows that each click hides the previous preview, ending back on picture
		// one.
		int[] buttons = { R.id.btn_three, R.id.btn_two, R.id.btn_four, R.id.btn_one };
		int[] previews = { R.id.img_three, R.id.img_two, R.id.img_four, R.id.img_one };
		for (int i = 0; i < buttons.length; i++) {
			menu.findViewById(buttons[i]).performClick();
			assertOnlyPreview(menu, previews[i]);
		}
	}

	@Test
	public void levelButtonsStartPlayWithLevelAndCheckedPicture() throws Exception {
		ActivityController<? extends Activity> controller = Taps.menu();
		Activity menu = controller.get();
		int[] levels = { R.id.btn_easy, R.id.btn_medium, R.id.btn_hard };
		int[] pictures = { R.id.btn_one, R.id.btn_three, R.id.btn_four };
		PuzzleConstants.IMAGE[] images = { PuzzleConstants.IMAGE.IMAGE_ONE, PuzzleConstants.IMAGE.IMAGE_THREE,
				PuzzleConstants.IMAGE.IMAGE_FOUR };
		for (int i = 0; i < levels.length; i++) {
			menu.findViewById(pictures[i]).performClick();
			menu.findViewById(levels[i]).performClick();
			// The loading dialog appears before the game starts. The intent only shows up after
			// the looper runs at the next step.
			ProgressDialog loading = (ProgressDialog) ShadowDialog.getLatestDialog();
			assertTrue(loading.isShowing());
			assertEquals(menu.getString(R.string.loading_label), shadowOf(loading).getMessage());
			LaunchApp.idle(0);
			Intent play = shadowOf(menu).getNextStartedActivity();
			assertEquals(SlidePlay.class.getName(), play.getComponent().getClassName());
			// The level extra follows LEVEL.values() in order, which matches the easy, medium and
			// hard buttons.
			assertEquals(PuzzleConstants.LEVEL.values()[i], play.getSerializableExtra(PuzzleConstants.KEY_LEVEL));
			assertEquals(images[i], play.getSerializableExtra(PuzzleConstants.KEY_IMAGE));
			// Brings the menu back to the front, as returning from the game does. The loading
			// dialog must be gone by then, or the next round would find it still showing.
			controller.pause().stop().restart().start().resume();
			assertFalse(loading.isShowing());
		}
	}

	@Test
	public void levelTapWithNoPictureCheckedPicksPictureOne() throws Exception {
		// With no picture checked after clearCheck, the level tap still sends IMAGE_ONE.
		Activity menu = Taps.menu().get();
		((RadioGroup) menu.findViewById(R.id.radio_group_image)).clearCheck();
		menu.findViewById(R.id.btn_medium).performClick();
		LaunchApp.idle(0);
		assertEquals(PuzzleConstants.IMAGE.IMAGE_ONE,
				shadowOf(menu).getNextStartedActivity().getSerializableExtra(PuzzleConstants.KEY_IMAGE));
	}

	@Test
	public void helpButtonOpensHelpImageAndText() throws Exception {
		Activity help = Taps.tapAndFollow(Taps.menu().get(), R.id.btnHelp);
		assertTrue(help instanceof Help);
		ImageView image = (ImageView) help.findViewById(R.id.ImageView01);
		// getCreatedFromResId shows the image came from the help_screen drawable.
		assertEquals(R.drawable.help_screen, shadowOf(image.getDrawable()).getCreatedFromResId());
		assertEquals(help.getString(R.string.help_text),
				((TextView) help.findViewById(R.id.help_text)).getText().toString());
	}
}
