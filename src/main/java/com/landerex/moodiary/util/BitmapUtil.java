/*
 * Bitmap helpers for sharing: render a laid-out view to an image, clip an image to rounded
 * corners, and save a bitmap as PNG with the outcome reported through ISavePic. getShareBitmap
 * returns null for an unmeasured view, and savePic turns a null bitmap into onError, so the two
 * chain without a null check.
 */
package com.landerex.moodiary.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Environment;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

public class BitmapUtil {

    /**
     * 把 view 画成白底的图片；view 还没有大小时返回 null
     */
    public static Bitmap getShareBitmap(Context context, View view) {
        // A view that is not laid out yet has zero size, and Bitmap.createBitmap throws for zero
        // width or height, hence the early null.
        if (view.getWidth() <= 0 || view.getHeight() <= 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Filled before drawing so transparent parts of the view come out white rather than
        // transparent.
        canvas.drawColor(Color.WHITE);
        view.draw(canvas);
        return bitmap;
    }

    public static Bitmap getRoundedCornerBitmap(Bitmap src, float radiusPx) {
        Bitmap output = Bitmap.createBitmap(src.getWidth(), src.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        Rect rect = new Rect(0, 0, src.getWidth(), src.getHeight());
        // The rounded rectangle is drawn first as an opaque mask. Only then is SRC_IN set, so the
        // source is kept only where the mask has pixels and the corners stay transparent.
        canvas.drawRoundRect(new RectF(rect), radiusPx, radiusPx, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(src, rect, rect, paint);
        return output;
    }

    /**
     * 保存为 PNG：toAlbum 为 true 时存到相册（Pictures）并通知媒体库，否则存到应用自己的分享目录
     */
    public static void savePic(Context context, Bitmap bitmap, boolean toAlbum, ISavePic callback) {
        // All the work, PNG encoding included, runs on the calling thread, and the callback fires
        // before savePic returns.
        if (bitmap == null) {
            callback.onError();
            return;
        }
        File dir = toAlbum
                ? new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), context.getPackageName())
                : new File(context.getExternalCacheDir(), "share");
        dir.mkdirs();
        // The millisecond time in the name keeps successive saves from overwriting one another.
        File file = new File(dir, "mood_" + System.currentTimeMillis() + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (Exception e) {
            callback.onError();
            return;
        }
        if (toAlbum) {
            // Tells the media scanner about the new file so it shows up in the gallery; the share
            // folder is not scanned.
            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
        }
        callback.onSuccess(file);
    }

    public interface ISavePic {
        void onSuccess(File file);

        void onError();
    }
}
