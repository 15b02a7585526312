/*
 * Makes grey copies by drawing the original onto a new ARGB bitmap through a zero-saturation
 * colour filter.
 */
package com.gallelin.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;

public class GreyScale {

	/**
	 * Returns a grey copy of the picture, of the same size; transparency is kept.
	 */
	public static Bitmap doGreyscale(Bitmap original) {
		Bitmap cinza = Bitmap.createBitmap(original.getWidth(),
				original.getHeight(), Bitmap.Config.ARGB_8888);
		ColorMatrix matriz = new ColorMatrix();
		// Saturation 0 gives each pixel one luminance value in all three colour channels, while
		// alpha passes through.
		matriz.setSaturation(0);
		Paint paint = new Paint();
		paint.setColorFilter(new ColorMatrixColorFilter(matriz));
		new Canvas(cinza).drawBitmap(original, 0, 0, paint);
		return cinza;
	}
}
