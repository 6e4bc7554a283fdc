/*
 * Shows a splash image for SPLASHTIME milliseconds, then wires up the menu: three level buttons, a
 * radio group of four puzzle images, and high-score and help buttons. Checking a radio button
 * shows only the matching preview image, using a one-bit mask passed to switchImages. Tapping a
 * level button records the checked image and the level in mImage and mLevel, opens a loading
 * dialog, and posts this activity as a Runnable whose run() starts SlidePlay with both values as
 * extras. The dialog is closed when the activity starts or resumes again. Each radio button gets a
 * state-list drawable built by drawing a scaled thumbnail, in colour or grey, over a background
 * bitmap. Decoded bitmaps come from a static cache.
 */
package com.velrenix.slidemania;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import java.util.HashMap;

public class SlideMania extends Activity implements RadioGroup.OnCheckedChangeListener,
		View.OnClickListener, Runnable {
	/**
	 * Each ENABLE flag is a distinct single bit, so switchImages can test one preview per bit.
	 * Every caller passes exactly one flag, so exactly one preview ends up visible.
	 */
	private static final int ENABLE_ONE = 1; // 0000 0000 0000 0001
	private static final int ENABLE_TWO = 2; // 0000 0000 0000 0010
	private static final int ENABLE_THREE = 4; // 0000 0000 0000 0100
	private static final int ENABLE_FOUR = 8; // 0000 0000 0000 1000
	private static final int STOPSPLASH = 0;
	/**
	 * Delay in milliseconds before the splash is hidden and the buttons get their listeners.
	 */
	private static final long SPLASHTIME = 3500;
	private ImageView splash;
	/**
	 * Set by a level tap in onClick and read later in run(). It keeps its earlier value, null
	 * before any tap, if the view id matches no level button.
	 */
	private PuzzleConstants.LEVEL mLevel;
	private PuzzleConstants.IMAGE mImage;
	private ProgressDialog dialog = null;
	/**
	 * Static, so it is shared by every instance of this activity and outlives any single one. It
	 * is created lazily in getBitmapForResource and keyed by drawable resource id. Nothing here
	 * ever removes an entry.
	 */
	private static HashMap<Integer, Bitmap> bmpMap;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.main);
		splash = (ImageView) findViewById(R.id.img_splash);
		Message msg = new Message();
		msg.what = STOPSPLASH;
		// Listeners are attached only when this message is handled, so taps during the splash do
		// nothing.
		splashHandler.sendMessageDelayed(msg, SPLASHTIME);
	}
	@Override
	protected void onResume() {
		// Close the loading dialog shown by startPlay, if still open
		if (dialog != null) {
			dialog.dismiss();
			dialog = null;
		}
		super.onResume();
	}
	/**
	 * onStart runs before onResume, so this usually closes the dialog and leaves the check in
	 * onResume finding null.
	 */
	@Override
	protected void onStart() {
		// Close the loading dialog shown by startPlay, if still open
		if (dialog != null) {
			dialog.dismiss();
			dialog = null;
		}
		super.onStart();
	}
	
	/**
	 * Created while the activity is being constructed on the main thread, so handleMessage runs on
	 * the UI thread, where changing views is allowed.
	 */
	private Handler splashHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case STOPSPLASH: {
				splash.setVisibility(View.GONE);
				initButtons();
				break;
			}
			default:
				break;
			}
			super.handleMessage(msg);
		}
	};

	/**
	 * Maps the checked radio id to its flag. Any other id leaves the previews unchanged.
	 */
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		switch (checkedId) {
		case R.id.btn_one:
			switchImages(ENABLE_ONE);
			break;
		case R.id.btn_two:
			switchImages(ENABLE_TWO);
			break;
		case R.id.btn_three:
			switchImages(ENABLE_THREE);
			break;
		case R.id.btn_four:
			switchImages(ENABLE_FOUR);
			break;
		default:
			break;
		}
	}

	/**
	 * Example: ENABLE_THREE (4) gives 4&1=0, 4&2=0, 4&4=4 and 4&8=0, so only img_three becomes
	 * VISIBLE. INVISIBLE rather than GONE keeps each hidden preview's space, so the layout does
	 * not shift.
	 */
	void switchImages(int enableBit) {
		ImageView bgImageOne = (ImageView) findViewById(R.id.img_one);
		ImageView bgImageTwo = (ImageView) findViewById(R.id.img_two);
		ImageView bgImageThree = (ImageView) findViewById(R.id.img_three);
		ImageView bgImageFour = (ImageView) findViewById(R.id.img_four);
		if ((enableBit & ENABLE_ONE) > 0)
			bgImageOne.setVisibility(View.VISIBLE);
		else
			bgImageOne.setVisibility(View.INVISIBLE);
		if ((enableBit & ENABLE_TWO) > 0)
			bgImageTwo.setVisibility(View.VISIBLE);
		else
			bgImageTwo.setVisibility(View.INVISIBLE);
		if ((enableBit & ENABLE_THREE) > 0)
			bgImageThree.setVisibility(View.VISIBLE);
		else
			bgImageThree.setVisibility(View.INVISIBLE);
		if ((enableBit & ENABLE_FOUR) > 0)
			bgImageFour.setVisibility(View.VISIBLE);
		else
			bgImageFour.setVisibility(View.INVISIBLE);
	}

	public void onClick(View v) {
		// High-score and help only open their screens. Every other clicked view is treated as a
		// level button and starts a game.
		if ((v.getId() == R.id.btnHighScore) || ((v.getId() == R.id.btnHelp))) {
			Intent intent;
			if (v.getId() == R.id.btnHighScore) {
				intent = new Intent(getApplicationContext(), HighScores.class);
			} else {
				intent = new Intent(getApplicationContext(), Help.class);
			}
			startActivity(intent);
		} else {
			RadioGroup rGroup = (RadioGroup) findViewById(R.id.radio_group_image);
			int imageSelected = rGroup.getCheckedRadioButtonId();
			// With no button checked, getCheckedRadioButtonId returns -1, which falls to the
			// default and picks IMAGE_ONE.
			switch (imageSelected) {
			case R.id.btn_one:
				mImage = PuzzleConstants.IMAGE.IMAGE_ONE;
				break;
			case R.id.btn_two:
				mImage = PuzzleConstants.IMAGE.IMAGE_TWO;
				break;
			case R.id.btn_three:
				mImage = PuzzleConstants.IMAGE.IMAGE_THREE;
				break;
			case R.id.btn_four:
				mImage = PuzzleConstants.IMAGE.IMAGE_FOUR;
				break;
			default:
				mImage = PuzzleConstants.IMAGE.IMAGE_ONE;
			}
			switch (v.getId()) {
			case R.id.btn_medium:
				mLevel = PuzzleConstants.LEVEL.LEVEL_MEDIUM;
				break;
			case R.id.btn_easy:
				mLevel = PuzzleConstants.LEVEL.LEVEL_EASY;
				break;
			case R.id.btn_hard:
				mLevel = PuzzleConstants.LEVEL.LEVEL_HARD;
				break;
			default:
				break;
			}
			startPlay();
		}
	}
	/**
	 * The dialog is shown first. Posting this object to a new main-thread Handler runs run() on a
	 * later pass of the looper, not inside the click callback. onStart or onResume dismisses the
	 * dialog when the user comes back.
	 */
	void startPlay()
	{
		String loadingStr = getResources().getString(R.string.loading_label);
		dialog = ProgressDialog.show(SlideMania.this, "", loadingStr, true);
		Handler handler = new Handler();
		handler.post(this);
	}
	/**
	 * The keys KEY_LEVEL and KEY_IMAGE must match the ones SlidePlay reads. The enum values travel as
	 * Serializable extras.
	 */
	public void run() {
		Intent intent = new Intent(getApplicationContext(), SlidePlay.class);
		intent.putExtra(PuzzleConstants.KEY_LEVEL, mLevel);
		intent.putExtra(PuzzleConstants.KEY_IMAGE, mImage);

		startActivity(intent);
	}
	/**
	 * Called once, from the splash handler.
	 */
	private void initButtons() {
		ImageButton btnEasy = (ImageButton) findViewById(R.id.btn_easy);
		btnEasy.setOnClickListener(this);

		ImageButton btnMedium = (ImageButton) findViewById(R.id.btn_medium);
		btnMedium.setOnClickListener(this);

		ImageButton btnHard = (ImageButton) findViewById(R.id.btn_hard);
		btnHard.setOnClickListener(this);

		ImageButton btnHighScores = (ImageButton) findViewById(R.id.btnHighScore);
		btnHighScores.setOnClickListener(this);

		ImageButton btnHelp = (ImageButton) findViewById(R.id.btnHelp);
		btnHelp.setOnClickListener(this);

		RadioGroup rGroup = (RadioGroup) findViewById(R.id.radio_group_image);
		rGroup.setOnCheckedChangeListener(this);

		// setMinimumWidth takes pixels, so every thumbnail button is at least 80 px wide.
		RadioButton rButton1 = (RadioButton) findViewById(R.id.btn_one);
		rButton1.setButtonDrawable(getDrawableForButton(R.drawable.one));
		rButton1.setMinimumWidth(PuzzleConstants.TAB_MIN_WIDTH);
		// The group listener is already registered, so checking this button calls onCheckedChanged
		// and shows the img_one preview from the start.
		rButton1.setChecked(true); // initial selected
		RadioButton rButton2 = (RadioButton) findViewById(R.id.btn_two);
		rButton2.setButtonDrawable(getDrawableForButton(R.drawable.two));
		rButton2.setMinimumWidth(PuzzleConstants.TAB_MIN_WIDTH);
		RadioButton rButton3 = (RadioButton) findViewById(R.id.btn_three);
		rButton3.setButtonDrawable(getDrawableForButton(R.drawable.three));
		rButton3.setMinimumWidth(PuzzleConstants.TAB_MIN_WIDTH);
		RadioButton rButton4 = (RadioButton) findViewById(R.id.btn_four);
		rButton4.setButtonDrawable(getDrawableForButton(R.drawable.four));
		rButton4.setMinimumWidth(PuzzleConstants.TAB_MIN_WIDTH);
	}
	/**
	 * Returns states drawable for RadioButton with thumbnail
	 * 
	 * @param resourceId
	 *            the resource Id of the image superimposed over the button
	 *            background as thumbnail
	 */
	private Drawable getDrawableForButton(int resourceId) {
		// A StateListDrawable uses the first state set that matches, so the specific checked,
		// pressed and focused combinations must come before the plain checked and unchecked
		// fallbacks at the end. A negative attribute means that state must be absent. Each call
		// builds eight new overlay bitmaps, although their sources come from the cache.
		StateListDrawable drawables = new StateListDrawable();

		drawables
				.addState(
						new int[] { android.R.attr.state_checked,
								-android.R.attr.state_window_focused },
						getButtonWithThumbnail(resourceId, R.drawable.thumb_s,
								false));
		drawables
				.addState(
						new int[] { -android.R.attr.state_checked,
								-android.R.attr.state_window_focused },
						getButtonWithThumbnail(resourceId, R.drawable.thumb_bw,
								true));
		drawables.addState(new int[] { android.R.attr.state_checked,
				android.R.attr.state_pressed },
				getButtonWithThumbnail(resourceId, R.drawable.thumb_s, false));
		// A pressed button shows the colour thumbnail on thumb_s whether or not it is checked.
		drawables.addState(new int[] { -android.R.attr.state_checked,
				android.R.attr.state_pressed },
				getButtonWithThumbnail(resourceId, R.drawable.thumb_s, false));

		drawables.addState(new int[] { android.R.attr.state_checked,
				android.R.attr.state_focused },
				getButtonWithThumbnail(resourceId, R.drawable.thumb_f, false));
		// When unchecked, a focused button keeps the grey thumbnail but uses the thumb_f
		// background.
		drawables.addState(new int[] { -android.R.attr.state_checked,
				android.R.attr.state_focused },
				getButtonWithThumbnail(resourceId, R.drawable.thumb_f, true));

		drawables.addState(
				new int[] { android.R.attr.state_checked },
				getButtonWithThumbnail(resourceId, R.drawable.thumb_s, false));
		drawables.addState(new int[] { -android.R.attr.state_checked },
				getButtonWithThumbnail(resourceId, R.drawable.thumb_bw, true));
		return drawables;
	}

	/**
	 * Create and return button with its thumbnail. The thumbnail could be
	 * brought in black and white or color version as required by setting
	 * blackWhite
	 * 
	 * @param foregroundResId
	 *            the resource id of the image scaled down as thumbnail
	 * @param backgroundResId
	 *            the resource id of the button background
	 * @param blackWhite
	 *            whether thumb should be b/w or original color
	 */
	private Drawable getButtonWithThumbnail(int foregroundResId,
			int backgroundResId, boolean blackWhite) {
		Bitmap bgBmp = getBitmapForResource(backgroundResId);
		Bitmap fgBmp = getBitmapForResource(foregroundResId);

		Matrix matrix = new Matrix();
		// Example: a 400x600 source becomes a 76x114 thumbnail (400*0.19, 600*0.19).
		matrix.setScale(PuzzleConstants.THUMB_SCALE_FACTOR, PuzzleConstants.THUMB_SCALE_FACTOR);
		Bitmap fgBmpScaled = Bitmap.createBitmap(fgBmp, 0, 0, fgBmp.getWidth(),
				fgBmp.getHeight(), matrix, false);

		if (blackWhite) {
			Bitmap grayscaleBitmap = Bitmap.createBitmap(
					fgBmpScaled.getWidth(), fgBmpScaled.getHeight(),
					Bitmap.Config.RGB_565);
			Canvas grayCanvas = new Canvas(grayscaleBitmap);

			Paint grayPaint = new Paint();

			final ColorMatrix colorMatrix = new ColorMatrix();
			// A saturation of 0 maps every pixel to its grey equivalent.
			colorMatrix.setSaturation(0);
			final ColorMatrixColorFilter colorMatrixFilter = new ColorMatrixColorFilter(
					colorMatrix);

			grayPaint.setColorFilter(colorMatrixFilter);
			grayCanvas.drawBitmap(fgBmpScaled, 0, 0, grayPaint);
			fgBmpScaled = grayscaleBitmap;
		}

		// The result has the background's size and config. The thumbnail is drawn over it 10 px
		// from the left edge, and any part outside the background is clipped.
		Bitmap bmOverlay = Bitmap.createBitmap(bgBmp.getWidth(),
				bgBmp.getHeight(), bgBmp.getConfig());
		Canvas canvas = new Canvas(bmOverlay);

		canvas.drawBitmap(bgBmp, new Matrix(), null);

		Matrix translate = new Matrix();
		translate.setTranslate(10, 0);
		canvas.drawBitmap(fgBmpScaled, translate, null);
		return new BitmapDrawable(bmOverlay);
	}

	/**
	 * Decodes each resource only once and then hands the same Bitmap instance to every caller. The
	 * callers here only read from it or copy it through createBitmap and drawing.
	 */
	private Bitmap getBitmapForResource(int resourceId) {
		if (bmpMap == null) {
			bmpMap = new HashMap<Integer, Bitmap>();
		}
		Bitmap retVal = bmpMap.get(resourceId);
		if (retVal == null) {
			retVal = BitmapFactory.decodeResource(getResources(), resourceId);
			bmpMap.put(resourceId, retVal);
		}
		return retVal;
	}
}
