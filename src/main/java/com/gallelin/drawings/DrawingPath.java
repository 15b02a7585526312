/*
 * Pairs a Path with its Paint so a stroke can be painted again on any canvas, as DrawingSurface
 * does from its history on every repaint.
 */
package com.gallelin.drawings;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

/**
 * One stroke: its path and the paint it was drawn with.
 */
public class DrawingPath implements ICanvasCommand {
	public Path path;
	public Paint paint;

	public void draw(Canvas canvas) {
		canvas.drawPath(path, paint);
	}

	// The stroke is reverted by DrawingSurface taking it out of its history; the path itself stays
	// as it is, so a redo can paint it again.
	public void undo() {
	}
}
