/*
 * Image view that paints a blurred red halo around its picture while a finger is pressed on it.
 * onTouchEvent sets drawGlow on press, clears it on release or cancel, and calls invalidate. draw
 * then paints the normal image and, while the flag is set, lays the icon's shape over it through
 * the blur paint. The icon bitmap comes from the drawable at construction or, if none was set
 * then, from the first glowing draw.
 */
package com.pelvatix.myverizon.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

public class GlowView extends ImageView {

	Context mContext;

	boolean drawGlow = false;

	/**
	 * OUTER blur with radius 13 paints only outside the shape's edges, so the halo rings the icon
	 * without covering it.
	 */
	BlurMaskFilter blurMaskFilter = new BlurMaskFilter(13, BlurMaskFilter.Blur.OUTER);
	Paint paint = new Paint();
	Bitmap icon;
	int[] offsetXY;

	public GlowView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		paint.setMaskFilter(blurMaskFilter);
		paint.setColor(0xFFFB4848);

		mContext = context;
		this.icon = ((BitmapDrawable) getDrawable()).getBitmap();

		offsetXY = new int[2];
		offsetXY[0] = 5;
		offsetXY[1] = 5;
	}

	public GlowView(Context context, AttributeSet attrs) {
		super(context, attrs);

		paint.setMaskFilter(blurMaskFilter);
		paint.setColor(0xFFFB4848);

		mContext = context;
		this.icon = ((BitmapDrawable) getDrawable()).getBitmap();
	}

	public GlowView(Context context) {
		super(context);
		paint.setMaskFilter(blurMaskFilter);
		paint.setColor(0xFFFB4848);

		mContext = context;
		// A view built in code has no drawable yet; draw takes the icon once one is set.
		if (getDrawable() != null)
			this.icon = ((BitmapDrawable) getDrawable()).getBitmap();
	}

	@Override
	public void draw(Canvas canvas) {
		super.draw(canvas);
		if (drawGlow) {
			if (icon == null)
				icon = ((BitmapDrawable) getDrawable()).getBitmap();
			// extractAlpha turns the icon into a shape mask, so the halo takes the paint's red
			// rather than the icon's own colours. Drawing it after super.draw puts it on top,
			// anchored at 0,0.
			canvas.drawBitmap(icon.extractAlpha(), 0, 0, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Only DOWN, UP and CANCEL change drawGlow; other actions leave it as it was.
		super.onTouchEvent(event);

		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			drawGlow = true;
		} else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
			drawGlow = false;
		}
		invalidate();

		// Returning true keeps this view receiving the rest of the gesture, so the UP or CANCEL
		// that clears the glow reaches it.
		return true;
	}

}
