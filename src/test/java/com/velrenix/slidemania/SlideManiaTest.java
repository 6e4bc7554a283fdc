package com.velrenix.slidemania;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.RadioButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SlideManiaTest {
	private static final int[] PREVIEWS = { R.id.img_one, R.id.img_two, R.id.img_three, R.id.img_four };

	static void assertOnlyPreview(Activity menu, int shown) {
		for (int preview : PREVIEWS)
			assertEquals(preview == shown ? View.VISIBLE : View.INVISIBLE,
					menu.findViewById(preview).getVisibility());
	}

	/** The pixel of the radio button's current drawable inside its thumbnail. */
	private static int thumbnailPixel(Activity menu, int button) {
		Bitmap drawn = ((BitmapDrawable) ((RadioButton) menu.findViewById(button)).getButtonDrawable()
				.getCurrent()).getBitmap();
		return drawn.getPixel(30, 30);
	}

	@Test
	public void launchShowsSplashThenMenuWithPictureOne() throws Exception {
		Activity menu = LaunchApp.launch();
		assertTrue(menu instanceof SlideMania);
		View splash = menu.findViewById(R.id.img_splash);
		assertEquals(View.VISIBLE, splash.getVisibility());
		menu.findViewById(R.id.btn_easy).performClick();
		assertNull(shadowOf(menu).getNextStartedActivity());

		LaunchApp.idle(3500);
		assertEquals(View.GONE, splash.getVisibility());
		assertTrue(((RadioButton) menu.findViewById(R.id.btn_one)).isChecked());
		assertOnlyPreview(menu, R.id.img_one);
		int checked = thumbnailPixel(menu, R.id.btn_one);
		assertNotEquals(Color.red(checked), Color.green(checked));
		int unchecked = thumbnailPixel(menu, R.id.btn_two);
		assertEquals(Color.red(unchecked), Color.green(unchecked), 8);
		assertEquals(Color.green(unchecked), Color.blue(unchecked), 8);
	}
}
