/*
 * A brush that does nothing: all three pointer callbacks take the path and coordinates and leave
 * the path unchanged.
 */
package com.gallelin.brush;

import android.graphics.Path;

public class Brush implements IBrush {

	@Override
	public void mouseDown(Path path, float x, float y) {}

	@Override
	public void mouseMove(Path path, float x, float y) {}

	@Override
	public void mouseUp(Path path, float x, float y) {}
}
