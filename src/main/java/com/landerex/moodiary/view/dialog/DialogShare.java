/*
 * Shows a full-screen share dialog with a rounded-corner snapshot of a given view and three
 * actions: two share targets and a save option. setShareInfo fills the preview. Each action button
 * then recaptures the preview view and saves it through BitmapUtil.savePic. On success a share
 * button hands off to ShareUtil with a target code, while the save button checks that the file
 * exists. Tapping the cancel text or the llAll area closes the dialog.
 */
package com.landerex.moodiary.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.landerex.moodiary.R;
import com.landerex.moodiary.util.BitmapUtil;
import com.landerex.moodiary.util.ToastUtil;
import com.landerex.moodiary.util.share.ShareUtil;
import com.landerex.moodiary.view.activity.base.BaseActivity;
import com.landerex.moodiary.widght.MainTabBtn;
import com.landerex.moodiary.widght.ViewShare;

import java.io.File;

/**
 * 分享弹窗
 */
public class DialogShare extends Dialog {
    private LinearLayout llAll, llShare;
    private MainTabBtn mtWx, mtWb, mtDownload;
    private TextView tvCancel;
    private ViewShare vShare;
    private Context context;

    /**
     * Defaults to the dark full-screen theme.
     */
    public DialogShare(Context context) {
        this(context, R.style.DarkFullScreenDialog);
    }

    public DialogShare(Context context, int theme) {
        super(context, theme);
        this.context = context;
        init();
    }


    /**
     * Captures the given view, rounds its corners by the x80 dimension and shows it in the
     * preview; on a null capture a toast is shown and the preview is left unchanged.
     */
    public void setShareInfo(View view) {
        Bitmap shareBitmap = BitmapUtil.getShareBitmap(context, view);
        if (shareBitmap != null) {
            Bitmap bitmap = BitmapUtil.getRoundedCornerBitmap(shareBitmap, context.getResources().getDimension(R.dimen.x80));
            vShare.setShareInfo(bitmap);
        } else {
            ToastUtil.showToast(context, context.getResources().getString(R.string.toast_str3));
        }
    }

    public void init() {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_share, null);
        setContentView(view);

        llAll = view.findViewById(R.id.llAll);
        mtWx = view.findViewById(R.id.mtWx);
        mtWb = view.findViewById(R.id.mtWb);
        mtDownload = view.findViewById(R.id.mtDownload);
        tvCancel = view.findViewById(R.id.tvCancel);
        vShare = view.findViewById(R.id.vShare);
        llShare = view.findViewById(R.id.llShare);

        // The window fills the screen with a fade animation; back press and outside taps close it.
        Window window = getWindow();
        window.setWindowAnimations(R.style.DialogFadeStyle);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        // An empty listener makes the preview clickable, so taps on it are handled there and do
        // nothing.
        vShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        llAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // Saves the current preview with the false flag. On success it opens the share_jump_wx
        // target with code 1 and closes; on error it shows a toast and stays open.
        mtWx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bitmap bitmap = getShareViewBitmap();
                BitmapUtil.savePic(context, bitmap, false, new BitmapUtil.ISavePic() {
                    @Override
                    public void onSuccess(File path) {
                        ShareUtil.redirect2SharePackage((BaseActivity) context, context.getResources().getString(R.string.share_jump_wx), 1);
                        dismiss();
                    }

                    @Override
                    public void onError() {
                        ToastUtil.showToast(context.getResources().getString(R.string.toast_str3));
                    }
                });
            }
        });

        // Same flow as the first share button, using share_jump_wb and code 2.
        mtWb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bitmap bitmap = getShareViewBitmap();
                BitmapUtil.savePic(context, bitmap, false, new BitmapUtil.ISavePic() {
                    @Override
                    public void onSuccess(File path) {
                        ShareUtil.redirect2SharePackage((BaseActivity) context, context.getResources().getString(R.string.share_jump_wb), 2);
                        dismiss();
                    }

                    @Override
                    public void onError() {
                        ToastUtil.showToast(context.getResources().getString(R.string.toast_str3));
                    }
                });
            }
        });

        // Saves with the true flag and closes only if the returned file exists; otherwise, or on
        // error, it shows the toast_str4 message and stays open.
        mtDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bitmap bitmap = getShareViewBitmap();
                BitmapUtil.savePic(context, bitmap, true, new BitmapUtil.ISavePic() {
                    @Override
                    public void onSuccess(File path) {
                        if (path.exists()) {
                            dismiss();
                        } else {
                            ToastUtil.showToast(context.getResources().getString(R.string.toast_str4));
                        }
                    }

                    @Override
                    public void onError() {
                        ToastUtil.showToast(context.getResources().getString(R.string.toast_str4));
                    }
                });
            }
        });
    }

    /**
     * Returns the preview's drawing cache, which can be null if the view was never drawn; the
     * cache stays enabled afterwards.
     */
    private Bitmap getShareViewBitmap() {
        vShare.setDrawingCacheEnabled(true);
        vShare.buildDrawingCache();
        return vShare.getDrawingCache();
    }
}
