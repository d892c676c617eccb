/*
 * Declares SVG drawing hooks: one pair brackets the whole image with canvas and bounds, the other
 * receives each element by id, with canvas and paint.
 */
package com.landerex.moodiary.util.sharp;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

public interface OnSvgElementListener {
    <T> T onSvgElement(String id, T element, RectF elementBounds, Canvas canvas, RectF canvasBounds, Paint paint);

    <T> void onSvgElementDrawn(String id, T element, Canvas canvas, Paint paint);

    void onSvgStart(Canvas canvas, RectF bounds);

    void onSvgEnd(Canvas canvas, RectF bounds);
}
