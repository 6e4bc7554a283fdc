/*
 * An image view that draws a numbered tile with a bevelled edge. After the image, it paints the
 * position label and lower-right edges in translucent black, then the label one pixel further
 * right and the upper-left edges in translucent white. Its measured size always comes from the
 * tile width and height set by callers.
 */
package com.velrenix.slidemania;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.ImageView;

public class TileImageView extends ImageView {
	
	private int mHeight;
	private int mWidth;
	
	private Paint mPaintBlack = null;
	private Paint mPaintWhite = null;
	
	private String mText;
	private int mIndex;
	
	public int getTileWidth() {
		return mWidth;
	}

	public void setTileWidth(int width) {
		this.mWidth = width;
	}

	public int getTileHeight() {
		return mHeight;
	}

	public void setTileHeight(int height) {
		this.mHeight = height;
	}
	
	public TileImageView(Context context) {
		super(context);
		init();
	}

	public TileImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}
	
	public TileImageView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		init();
	}
	
	private void init() {
		
		if (mPaintBlack == null || mPaintWhite == null) {
			mPaintBlack = new Paint();
			mPaintBlack.setTypeface(Typeface.create("Arial",Typeface.BOLD));
			mPaintBlack.setTextSize(12);
			mPaintBlack.setAntiAlias(true);
			// Alpha 192 of 255 leaves text and edges about three quarters opaque.
			mPaintBlack.setColor(Color.argb(192, 0, 0, 0));
			
			mPaintWhite = new Paint();
			mPaintWhite.setTypeface(Typeface.create("Arial",Typeface.BOLD));
			mPaintWhite.setTextSize(12);
			mPaintWhite.setAntiAlias(true);
			mPaintWhite.setColor(Color.argb(192, 255, 255, 255));
		}
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		
		super.onDraw(canvas);
		int h = this.getHeight();
		int w = this.getWidth();
		
		//Draw thumbnail index
		if (mText != null) {
			// Black text at x=2 under white text at x=3 gives a one-pixel shadow; baseline y=13
			// suits the 12-pixel text size.
			canvas.drawText(mText, 2, 13, mPaintBlack);
		}
		
		//Draw lower-right border
		float[] pts = {0,h , w,h , 1,h-1 , w,h-1, w,0 , w,h+1, w-1,1 , w-1,h};
		canvas.drawLines(pts, mPaintBlack);
		
		//Draw thumbnail index
		if (mText != null) {
			canvas.drawText(mText, 3, 13, mPaintWhite);
		}
		
		//Draw upper-left border
		float[] lpts = { 0,0, w,0, 0,0, 0,h ,  1,1, w-1,1, 1,1, 1,h-1};
		canvas.drawLines(lpts, mPaintWhite);
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// The parent's specs are overridden, so both sizes stay 0 until the setters run.
		setMeasuredDimension(mWidth, mHeight);
	}
	
	public void setPosition(int i) {
		// A 0-based index is shown 1-based, so setPosition(0) draws "1"; getPosition subtracts it
		// back.
		mIndex = i + 1;
		mText = "" + mIndex;
	}
	
	public int getPosition() {
		return mIndex - 1;
	}
}
