/*
 * Wraps Glide in static calls that put an image into an ImageView from a resource id, Uri, File,
 * Bitmap or String url. Each two-argument overload forwards to its three-argument twin with
 * R.drawable.default_img_9 as the error image. The twin builds one Glide request: load the source,
 * set the error drawable, then load into the view. Every request starts from MyApplication's
 * context, so Glide ties it to the application's lifetime rather than to the screen that owns the
 * view. The nested GlideBlurTransformation supplies a blurring step with its own cache identity.
 */
package com.landerex.moodiary.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.landerex.moodiary.MyApplication;
import com.landerex.moodiary.R;

import java.io.File;
import java.security.MessageDigest;
import java.util.List;

/**
 * glide图片加载工具类
 */
public class ImageLoader {
    /**
     * 加载本地资源id图片,加载失败显示默认图片
     */
    public static void load(int id, ImageView targetView) {
        load(id, targetView, R.drawable.default_img_9);
    }

    /**
     * 加载本地资源id图片,加载失败显示指定错误图片
     */
    public static void load(int id, ImageView targetView, int errorResource) {
        Glide.with(MyApplication.getContext())
                .load(id)
                .error(errorResource)
                .into(targetView);
    }

    /**
     * 加载 URI 图片
     */
    public static void load(Uri uri, ImageView targetView) {
        load(uri, targetView, R.drawable.default_img_9);
    }

    /**
     * 加载 URI 图片
     */
    public static void load(Uri uri, ImageView targetView, int errorResource) {
        Glide.with(MyApplication.getContext())
                .load(uri)
                .error(errorResource)
                .into(targetView);
    }

    /**
     * 加载本地File图片,图片不存在显示默认图片
     */
    public static void load(File file, ImageView targetView) {
        load(file, targetView, R.drawable.default_img_9);
    }

    /**
     * 加载Bitmap图片,加载失败显示默认图片
     */
    public static void load(Bitmap bitmap, ImageView targetView) {
        load(bitmap, targetView, R.drawable.default_img_9);
    }

    /**
     * 加载Bitmap图片,加载失败显示错误图片
     */
    public static void load(Bitmap bitmap, ImageView targetView, int errorResource) {
        Glide.with(MyApplication.getContext())
                .load(bitmap)
                .error(errorResource)
                .into(targetView);
    }

    /**
     * 加载本地File图片,加载失败显示错误图片
     */
    public static void load(File file, ImageView targetView, int errorResource) {
        Glide.with(MyApplication.getContext())
                .load(file)
                .error(errorResource)
                .into(targetView);
    }

    /**
     * 加载网络图片,加载失败显示错误图片
     */
    public static void load(String url, ImageView targetView, int errorResource) {
        // Null and empty urls are swapped for one fixed string, so Glide always receives a
        // non-null, non-empty model and the error drawable path stays the same as for any other
        // url.
        if (url == null || "".equals(url)) {
            url = "xxx";
        }
        Glide.with(MyApplication.getContext())
                .load(url)
                .error(errorResource)
                .into(targetView);
    }

    /**
     * 加载网络图片,加载失败显示默认图片
     */
    public static void load(String url, ImageView targetView) {
        load(url, targetView, R.drawable.default_img_9);
    }

    /**
     * 加载服务菜单图片,加载失败显示错误图片
     */
    public static void loadMenu(String url, ImageView targetView, int errorResource) {
        // Same null/empty guard and the same Glide request as load(String, ImageView, int).
        if (url == null || "".equals(url)) {
            url = "xxx";
        }
        Glide.with(MyApplication.getContext())
                .load(url)
                .error(errorResource)
                .into(targetView);
    }

    /**
     * 加载网络图片,加载失败显示错误图片
     */
    public static void loadHead(String url, ImageView targetView, int errorResource) {
        if (url == null || "".equals(url)) {
            url = "xxx";
        }
        Glide.with(MyApplication.getContext())
                .load(url)
                .error(errorResource)
                .into(targetView);
    }

    public static void loadMultiple(List<Integer> idList, ImageView targetView, int errorResource) {
    }

    /**
     * Runs CenterCrop's contract but replaces its output with a blurred bitmap sized to the
     * requested width and height. Its own id keeps blurred results apart from center-cropped ones
     * in Glide's caches.
     */
    public static class GlideBlurTransformation extends CenterCrop {
        /**
         * Held only for BlurBitmapUtil; it takes no part in equals, hashCode or the cache key, so
         * instances built with different contexts count as the same transformation.
         */
        private Context context;

        public GlideBlurTransformation(Context context) {
            this.context = context;
        }

        @Override
        protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
            // Instead of CenterCrop's own cropping, hands the source bitmap, 2.0f and Glide's
            // requested target size to BlurBitmapUtil and returns whatever bitmap it gives back.
            return BlurBitmapUtil.instance().blurBitmap(context, toTransform, 2.0f, outWidth, outHeight);
        }

        /**
         * Fixed identity string; both hashCode and the disk cache key derive from it, so changing
         * it means earlier cached blurred results no longer match.
         */
        private static final String ID = "com.landerex.moodiary.util.ImageLoader.GlideBlurTransformation";

        @Override
        public boolean equals(Object o) {
            // Any two instances are equal, consistent with hashCode below, which lets Glide's
            // memory cache reuse a blurred result across instances.
            return o instanceof GlideBlurTransformation;
        }

        @Override
        public int hashCode() {
            return ID.hashCode();
        }

        @Override
        public void updateDiskCacheKey(MessageDigest messageDigest) {
            // CHARSET comes from Glide's Key interface; writing only the ID gives every instance
            // the same disk cache key, kept apart from plain CenterCrop entries.
            messageDigest.update(ID.getBytes(CHARSET));
        }
    }

}
