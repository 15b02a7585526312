/*
 * Contract for a brush that gets an android Path along with the x, y of pointer down, move and up
 * events.
 */
package com.gallelin.brush;

import android.graphics.Path;

public interface IBrush {
	
	void mouseDown(Path path, float x, float y);
	
	void mouseMove(Path path, float x, float y);
	
	void mouseUp(Path path, float x, float y);
}
