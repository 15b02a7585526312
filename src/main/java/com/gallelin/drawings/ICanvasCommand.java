/*
 * Contract for a canvas operation that has a draw step and an undo step.
 */
package com.gallelin.drawings;

import android.graphics.Canvas;

public interface ICanvasCommand {
  public void draw(Canvas canvas);
  public void undo();
}
