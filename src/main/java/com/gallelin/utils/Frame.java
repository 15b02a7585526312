package com.gallelin.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

/**
 * A class that implements photo frame feature.
 */
public class Frame {

    private static final float PHOTO_BORDER_WIDTH = 8f;
    private static final int PHOTO_BORDER_COLOR = Color.WHITE;

    private static final Paint sPaint = new Paint(Paint.ANTI_ALIAS_FLAG
            | Paint.FILTER_BITMAP_FLAG);

    private static final Paint sStrokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    static {
        // These stroke settings are applied once and shared by every call.
        sStrokePaint.setStrokeWidth(PHOTO_BORDER_WIDTH);
        sStrokePaint.setStyle(Paint.Style.STROKE);
        sStrokePaint.setColor(PHOTO_BORDER_COLOR);
    }

    /**
     * Add frame to a particular bitmap
     * @param bitmap The bitmap to be added to the frame
     * @return returns a 'framed' bitmap
     */
    public Bitmap addFrame(Bitmap bitmap) {
        int srcWidth = bitmap.getWidth();
        int srcHeight = bitmap.getHeight();
        int dstWidth = (int) (srcWidth + PHOTO_BORDER_WIDTH * 2);
        int dstHeight = (int) (srcHeight + PHOTO_BORDER_WIDTH * 2);
        // Centres the source in the photo plus its border. For example, 100x50 gives 116x66, with
        // left and top 8.
        float left = (dstWidth - srcWidth) / 2f;
        float top = (dstHeight - srcHeight) / 2f;
        Bitmap result = Bitmap.createBitmap(dstWidth, dstHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        canvas.drawBitmap(bitmap, left, top, sPaint);
        // The 8px stroke is centred on the image edge, so 4px covers the photo and 4px lies
        // outside.
        canvas.drawRect(left, top,
                srcWidth + left, srcHeight + top, sStrokePaint);
        return result;
    }

}
