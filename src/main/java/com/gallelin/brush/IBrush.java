package com.gallelin.brush;

import android.graphics.Path;

public interface IBrush {
	
	void mouseDown(Path mPath, float m, float l);
	
	void mouseMove(Path mPath, float m, float l);
	
	void mouseUp(Path mPath, float m, float l);
}
