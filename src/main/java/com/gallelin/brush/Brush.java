package com.gallelin.brush;

import android.graphics.Path;

public class Brush implements IBrush {

	@Override
	public void mouseDown(Path mPath, float mX, float mY) {}

	@Override
	public void mouseMove(Path mPath, float mX, float mY) {}

	@Override
	public void mouseUp(Path mPath, float mX, float mY) {}
}
