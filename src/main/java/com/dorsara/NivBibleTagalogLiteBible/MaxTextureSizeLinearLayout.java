/*
 * Records the maximum bitmap size of a hardware canvas into TextureLimits on its first draw, then
 * stops drawing itself.
 */
package com.dorsara.NivBibleTagalogLiteBible;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class MaxTextureSizeLinearLayout extends LinearLayout {

	public MaxTextureSizeLinearLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// Drawing is switched on so onDraw runs; onDraw switches it off again after reading the
		// limits.
		setWillNotDraw(false);
	}

	public MaxTextureSizeLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		setWillNotDraw(false);
	}

	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		// The limits are read only from a hardware-accelerated canvas; a software draw leaves
		// TextureLimits unchanged but still switches drawing off.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH && canvas.isHardwareAccelerated()) {
			TextureLimits.maxTextureWidth = canvas.getMaximumBitmapWidth();
			TextureLimits.maxTextureHeight = canvas.getMaximumBitmapHeight();
		}
		setWillNotDraw(true);
	}
}
