package com.melverio.art.lib;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView drawn through its image matrix, so the picture can be panned and put back to the
 * zoom it started with.
 */
public class TouchImageView extends ImageView {

	public TouchImageView(Context context) {
		super(context);
		setScaleType(ScaleType.MATRIX);
	}

	public TouchImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setScaleType(ScaleType.MATRIX);
	}

	/**
	 * Where the picture is panned: 2 when it fits the view's width, -1 when its left edge is
	 * shown, 1 when its right edge is shown, 0 in between.
	 */
	public int getPosition() {
		Drawable drawable = getDrawable();
		float[] values = new float[9];
		getImageMatrix().getValues(values);
		float width = drawable == null ? 0 : drawable.getIntrinsicWidth() * values[Matrix.MSCALE_X];
		float left = values[Matrix.MTRANS_X];
		if (width <= getWidth()) {
			return 2;
		}
		if (left >= 0) {
			return -1;
		}
		if (left + width <= getWidth()) {
			return 1;
		}
		return 0;
	}

	/**
	 * Back to the original zoom: the whole picture fitted and centred in width x height.
	 */
	public void SetZoomOriginal(int width, int height, Context context) {
		Drawable drawable = getDrawable();
		Matrix matrix = new Matrix();
		if (drawable != null && drawable.getIntrinsicWidth() > 0 && drawable.getIntrinsicHeight() > 0) {
			matrix.setRectToRect(new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight()),
					new RectF(0, 0, width, height), Matrix.ScaleToFit.CENTER);
		}
		setImageMatrix(matrix);
	}
}
