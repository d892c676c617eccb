/*
 * Produces a blurred, heavily downscaled bitmap with RenderScript's built-in blur intrinsic,
 * reached through a lazily created singleton. The source is first shrunk to a sixteenth of the
 * given width and height. It is then blurred into a second bitmap of that same small size, and
 * that small bitmap is returned. Callers that need the full size must stretch it themselves.
 */
package com.landerex.moodiary.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;

/**
 * Describe: 使用RenderScript对Bitmap高斯模糊
 */

public class BlurBitmapUtil {

    private static BlurBitmapUtil mInstance;

    private BlurBitmapUtil() {
    }

    public static BlurBitmapUtil instance() {
        if (mInstance == null) {
            synchronized (BlurBitmapUtil.class) {
                if (mInstance == null) {
                    mInstance = new BlurBitmapUtil();
                }
            }
        }
        return mInstance;
    }


    /**
     * Divisor for both dimensions. For example, width 1080 and height 1920 give a 67 by 120
     * result, since 1080/16 = 67.5 is truncated.
     */
    private static final int BITMAP_SCALE = 16;

    public Bitmap blurBitmap(Context context, Bitmap bitmap,float radius,int width,int height) {

        // Integer division, kept at 1 or more: a width or height below 16 would give 0, which
        // createScaledBitmap rejects.
        int scaledWidth = Math.max(1, width / BITMAP_SCALE);
        int scaledHeight = Math.max(1, height / BITMAP_SCALE);

        // With filter false the scaling uses no bilinear filtering, and the blur that follows
        // smooths over the result.
        Bitmap inputBitmap = Bitmap.createScaledBitmap(bitmap, scaledWidth, scaledHeight, false);
        Bitmap outputBitmap = Bitmap.createBitmap(inputBitmap);

        RenderScript rs = RenderScript.create(context);
        // U8_4 is four 8-bit channels per pixel, which matches ARGB_8888 bitmaps.
        ScriptIntrinsicBlur blurScript = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));
        Allocation inAlloc = Allocation.createFromBitmap(rs, inputBitmap);
        Allocation outAlloc = Allocation.createFromBitmap(rs, outputBitmap);
        // ScriptIntrinsicBlur accepts only radii above 0 and up to 25; setRadius throws on other
        // values.
        blurScript.setRadius(radius);
        blurScript.setInput(inAlloc);
        blurScript.forEach(outAlloc);
        outAlloc.copyTo(outputBitmap);
        // The allocations and the script are released before the RenderScript context that created
        // them, and only after copyTo has moved the result into outputBitmap.
        inAlloc.destroy();
        outAlloc.destroy();
        blurScript.destroy();
        rs.destroy();

        return outputBitmap;

    }

}
