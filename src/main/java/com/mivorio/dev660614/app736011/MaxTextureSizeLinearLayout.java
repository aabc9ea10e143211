package com.mivorio.dev660614.app736011;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * Records the canvas's maximum bitmap size into SampledBitmapDecoder on the first draw, then stops
 * drawing.
 */
public class MaxTextureSizeLinearLayout extends LinearLayout {

	public MaxTextureSizeLinearLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		// Makes it so we get a call to onDraw()
		setWillNotDraw(false);
	}

	public MaxTextureSizeLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);

		// Makes it so we get a call to onDraw()
		setWillNotDraw(false);
	}

	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		// Get the maximum texture size we can for the current device
		// (Possibly)
		//
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			// Only hardware-accelerated canvases report the GPU limit; otherwise the decoder's
			// values are left unchanged.
			if (canvas.isHardwareAccelerated()) {
				SampledBitmapDecoder.maxWidth = canvas.getMaximumBitmapWidth();
				SampledBitmapDecoder.maxHeight = canvas.getMaximumBitmapHeight();
			}
		}

		// We only needed to do this once, so we
		// prevent the system from calling this method again.
		//
		setWillNotDraw(true);
	}
}
