/*
 * Shows the bitmap given to setShareInfo, which only passes it on to setImageBitmap, so the card
 * is drawn with whatever scale type the layout sets.
 */
package com.landerex.moodiary.widght;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * 分享卡片预览，DialogShare 通过它的 drawing cache 取得要分享的图片
 */
public class ViewShare extends AppCompatImageView {

    public ViewShare(Context context) {
        super(context);
    }

    public ViewShare(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setShareInfo(Bitmap bitmap) {
        setImageBitmap(bitmap);
    }
}
