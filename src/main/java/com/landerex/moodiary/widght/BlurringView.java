package com.landerex.moodiary.widght;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

/**
 * Draws a blurred copy of another view (usually a view lying under it) over itself: the other
 * view is drawn into a bitmap 1/16 of this view's size and that bitmap is drawn scaled back up
 * with filtering, which smears it.
 */
public class BlurringView extends View {

    /**
     * How much the copy is shrunk before it is drawn scaled up again.
     */
    private static final int DOWN_SAMPLE = 16;
    /**
     * A light veil over the blurred copy, so that what is drawn above it stays readable.
     */
    private static final int OVERLAY_COLOR = Color.argb(0x66, 0xFF, 0xFF, 0xFF);

    private View mBlurredView;
    private Bitmap mBitmap;
    private Canvas mBitmapCanvas;
    private final Paint mPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final Rect mDst = new Rect();
    private final int[] mLocation = new int[2];
    private final int[] mBlurredLocation = new int[2];

    public BlurringView(Context context) {
        super(context);
    }

    public BlurringView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setBlurredView(View blurredView) {
        mBlurredView = blurredView;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();
        // Nothing is drawn before layout or while no view is set.
        if (mBlurredView == null || width == 0 || height == 0) {
            return;
        }
        // Example: 1080×1920 becomes 67×120. The floor of 1 keeps a view under 16 px from asking
        // for a 0-sized bitmap, which createBitmap rejects.
        int scaledWidth = Math.max(1, width / DOWN_SAMPLE);
        int scaledHeight = Math.max(1, height / DOWN_SAMPLE);
        // The bitmap and canvas are reused across frames and remade only when the size changes.
        if (mBitmap == null || mBitmap.getWidth() != scaledWidth || mBitmap.getHeight() != scaledHeight) {
            mBitmap = Bitmap.createBitmap(scaledWidth, scaledHeight, Bitmap.Config.ARGB_8888);
            mBitmapCanvas = new Canvas(mBitmap);
        }
        // Cleared so that parts the other view does not cover keep nothing from the last frame.
        mBitmap.eraseColor(Color.TRANSPARENT);

        // Draw the other view shrunk, at its place relative to this view.
        getLocationInWindow(mLocation);
        mBlurredView.getLocationInWindow(mBlurredLocation);
        mBitmapCanvas.save();
        // Scale comes first, so the translation below is given in full-size view pixels.
        mBitmapCanvas.scale(scaledWidth / (float) width, scaledHeight / (float) height);
        // The offset of the other view from this one, both measured in window coordinates.
        mBitmapCanvas.translate(mBlurredLocation[0] - mLocation[0], mBlurredLocation[1] - mLocation[1]);
        mBlurredView.draw(mBitmapCanvas);
        mBitmapCanvas.restore();

        mDst.set(0, 0, width, height);
        // A null source means the whole small bitmap, stretched to full size. The filter flag on
        // mPaint smooths the stretch.
        canvas.drawBitmap(mBitmap, null, mDst, mPaint);
        canvas.drawColor(OVERLAY_COLOR);
    }
}
