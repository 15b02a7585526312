/*
 * mouseDown starts a subpath at the touch; each move and the lift then add a straight line to that
 * point.
 */
package com.gallelin.brush;

import android.graphics.Path;

/**
 * Draws the stroke as straight segments between the touched points.
 */
public class PenBrush extends Brush {

	@Override
	public void mouseDown(Path path, float x, float y) {
		path.moveTo(x, y);
	}

	@Override
	public void mouseMove(Path path, float x, float y) {
		path.lineTo(x, y);
	}

	@Override
	public void mouseUp(Path path, float x, float y) {
		path.lineTo(x, y);
	}
}
