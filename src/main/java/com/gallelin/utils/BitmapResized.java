/*
 * Scales drawables to a set height through the Context's resources.
 */
package com.gallelin.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class BitmapResized {

	Context context;

	public BitmapResized(Context context) {
		this.context = context;
	}

	/**
	 * Decodes the drawable and scales it to the given height, keeping its proportions.
	 */
	public Bitmap getBitmap(int imagem, int altura) {
		Bitmap original = BitmapFactory.decodeResource(context.getResources(), imagem);
		// Multiply before dividing so integer math keeps the ratio: 300 by 200 at height 120 gives
		// 300*120/200 = 180 wide.
		int largura = original.getWidth() * altura / original.getHeight();
		return Bitmap.createScaledBitmap(original, largura, altura, true);
	}
}
