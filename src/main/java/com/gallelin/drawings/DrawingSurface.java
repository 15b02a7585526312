/*
 * Keeps finished strokes in two stacks, historico for those shown and refazer for undone ones, and
 * repaints the whole surface from historico after every change, every touch event and the surface
 * callbacks. addDrawingPath pushes a stroke and empties refazer, so redo only follows undo; undo
 * and redo move the top stroke from one stack to the other. getBitmap renders the same strokes
 * off-screen on white.
 */
package com.gallelin.drawings;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.util.ArrayList;
import java.util.List;

/**
 * The drawing surface: keeps the finished strokes with their undo and redo history, and shows them
 * with the stroke being drawn (previewPath, while isDrawing).
 */
public class DrawingSurface extends SurfaceView implements SurfaceHolder.Callback {
	public boolean isDrawing;
	public DrawingPath previewPath;
	private List<DrawingPath> historico = new ArrayList<DrawingPath>();
	private List<DrawingPath> refazer = new ArrayList<DrawingPath>();

	public DrawingSurface(Context context, AttributeSet attrs) {
		super(context, attrs);
		getHolder().addCallback(this);
	}

	public void addDrawingPath(DrawingPath drawingPath) {
		historico.add(drawingPath);
		// A new stroke ends the redo chain: after undo, then a new stroke, redo has nothing to
		// bring back.
		refazer.clear();
		isDrawing = false;
		mostrar();
	}

	public void undo() {
		if (hasMoreUndo()) {
			refazer.add(historico.remove(historico.size() - 1));
			mostrar();
		}
	}

	public void redo() {
		if (hasMoreRedo()) {
			historico.add(refazer.remove(refazer.size() - 1));
			mostrar();
		}
	}

	public boolean hasMoreUndo() {
		return !historico.isEmpty();
	}

	public boolean hasMoreRedo() {
		return !refazer.isEmpty();
	}

	/**
	 * The kept strokes on white, at the surface's size.
	 */
	public Bitmap getBitmap() {
		Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		canvas.drawColor(Color.WHITE);
		desenharTracos(canvas);
		return bitmap;
	}

	private void desenharTracos(Canvas canvas) {
		for (DrawingPath drawingPath : historico) {
			drawingPath.draw(canvas);
		}
	}

	// Desenhar's touch listener feeds the brush; the surface shows the result after each event.
	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		boolean tratado = super.dispatchTouchEvent(event);
		mostrar();
		return tratado;
	}

	private void mostrar() {
		// lockCanvas gives null while the surface doesn't exist, such as before surfaceCreated;
		// nothing is drawn then, and surfaceCreated repaints later.
		Canvas canvas = getHolder().lockCanvas();
		if (canvas == null) {
			return;
		}
		// Cleared to transparent first, because every repaint draws all kept strokes again from
		// scratch.
		canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
		desenharTracos(canvas);
		if (isDrawing && previewPath != null) {
			previewPath.draw(canvas);
		}
		getHolder().unlockCanvasAndPost(canvas);
	}

	public void surfaceCreated(SurfaceHolder holder) {
		mostrar();
	}

	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		mostrar();
	}

	public void surfaceDestroyed(SurfaceHolder holder) {
	}
}
