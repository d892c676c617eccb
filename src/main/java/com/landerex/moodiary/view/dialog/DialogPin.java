/*
 * Shows a full-screen PIN pad over a blurred snapshot of a view the caller passes in. It is used
 * either to set a new PIN or to unlock with an existing one. The constructor captures the snapshot
 * and wires the listeners; setType then picks create mode (type 1) or check mode (any other
 * value). In create mode the user types a code, taps the button, types it again, and a matching
 * pair is passed to IDialogPin.onComplete. In check mode each finished entry is tested at once
 * with AppConfig.checkPINPwd. The text-finish and button listeners share step, type and the two
 * stored entries, so the order in which they update these decides which entries get compared.
 */
package com.landerex.moodiary.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.landerex.moodiary.AppConfig;
import com.landerex.moodiary.MyApplication;
import com.landerex.moodiary.R;
import com.landerex.moodiary.util.StatusBarUtil;
import com.landerex.moodiary.view.activity.base.BaseActivity;
import com.landerex.moodiary.widght.BlurringView;
import com.landerex.moodiary.widght.CodeEditText;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 保险箱模式弹窗
 */
public class DialogPin extends Dialog {

    private ImageView ivBg, ivClose;
    private BlurringView bvBg;
    private RelativeLayout rlPin;
    private TextView tvTitle, tvBtn, tvNotice;
    private FrameLayout mAdContainer;

    /**
     * View whose drawing cache becomes the background; if it has no drawing yet, the capture
     * yields null and the background stays empty.
     */
    private View shootView;
    private CodeEditText edPin;

    private Context context;
    private int step = 1; //1:创建 2：重复
    private int type = 1; //1:创建密码 2：输入密码
    /**
     * lastInputPwd holds the first entry and is also the value checked in check mode;
     * lastInputPwd2 holds the repeat entry in create mode.
     */
    private String lastInputPwd, lastInputPwd2;
    private Timer inputTimer;
    private TimerTask inputTask;
    private boolean isFirstLoad = true;

    private IDialogPin iDialogPin;

    public DialogPin(Context context, View view) {
        this(context, view, R.style.DialogFadeStyle);
    }

    /**
     * init runs here, so every view exists once construction returns and setType can be called
     * right after.
     */
    public DialogPin(Context context, View view, int theme) {
        super(context, theme);
        shootView = view;
        this.context = context;
        init();
    }

    public void init() {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_pin, null);
        setContentView(view);

        // Stretches the window over the whole screen with the status bar hidden; the attributes'
        // width and height are then also forced to MATCH_PARENT.
        Window window = getWindow();
        window.setWindowAnimations(R.style.DialogFadeStyle);
        window.setLayout(MyApplication.getScreenWidth(), MyApplication.getScreenHeight());
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        WindowManager.LayoutParams lp = window.getAttributes();
        window.getDecorView().setPadding(0, 0, 0, 0);
        // 设置白色背景
        window.getDecorView().setBackgroundColor(Color.WHITE);
        window.getAttributes().width = WindowManager.LayoutParams.MATCH_PARENT;
        window.getAttributes().height = WindowManager.LayoutParams.MATCH_PARENT;

        // From Android P on, the window may draw into the display cutout along the short edges,
        // and the layout flags let content extend under the system bars.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            //设置延伸到刘海区显示
            WindowManager.LayoutParams lp1 = window.getAttributes();
            lp1.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            window.setAttributes(lp1);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
        // Applies the attributes object again so the changes made through getAttributes() above
        // are pushed to the window.
        window.setAttributes(lp);

        ivBg = view.findViewById(R.id.ivBg);
        bvBg = view.findViewById(R.id.bvBg);
        rlPin = view.findViewById(R.id.rlPin);
        tvTitle = view.findViewById(R.id.tvTitle);
        ivClose = view.findViewById(R.id.ivClose);
        edPin = view.findViewById(R.id.edPin);
        tvBtn = view.findViewById(R.id.tvBtn);
        tvNotice = view.findViewById(R.id.tvNotice);
        mAdContainer = view.findViewById(R.id.mAdContainer);

        // The blur view is pointed at ivBg and blurs whatever ivBg draws, which is the cropped
        // snapshot set next.
        bvBg.setBlurredView(ivBg);
        bvBg.invalidate();
        Bitmap bitmap = getShareBitmap(context, shootView);
        ivBg.setImageBitmap(bitmap);

        // Fires when the code field is full. It marks the button selected, since the button only
        // acts while selected, and stores the entry in the slot for the current step. In check
        // mode it also verifies the entry at once: it completes and closes on success, or shows
        // the pin_str3 notice otherwise.
        edPin.setOnTextFinishListener(new CodeEditText.OnTextFinishListener() {
            @Override
            public void onTextFinish(CharSequence sequence, int start) {
                tvBtn.setSelected(true);
                if (step == 1) {
                    lastInputPwd = sequence.toString();
                } else if (step == 2) {
                    lastInputPwd2 = sequence.toString();
                }

                if (type == 2) {
                    if (AppConfig.checkPINPwd(lastInputPwd)) {
                        if (iDialogPin != null) {
                            iDialogPin.onComplete(lastInputPwd);
                        }
                        dismiss();
                    } else {
                        tvNotice.setText(context.getResources().getString(R.string.pin_str3));
                    }
                }
            }
        });
        // Dismisses first, then reports onCancel; with no listener set it just closes.
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (iDialogPin != null) {
                    iDialogPin.onCancel();
                }
            }
        });

        tvBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An unselected button means no complete entry in this step yet, so taps do
                // nothing.
                if (tvBtn.isSelected()) {
                    if (type == 1) {
                        // First step of creation: relabel the button, deselect it until the second
                        // entry finishes, show the repeat prompt, clear the field and reopen the
                        // keyboard before moving to step 2.
                        if (step == 1) {
                            tvBtn.setText(context.getResources().getString(R.string.btn_positive_str6));
                            tvBtn.setSelected(false);
                            tvTitle.setText(context.getResources().getString(R.string.pin_str1));
                            edPin.setText("");
                            initInputTask();
                            step = 2;
                        } else if (step == 2) {
                            if (lastInputPwd != null && lastInputPwd2 != null) {
                                if (!lastInputPwd2.equals(lastInputPwd)) {
                                    tvNotice.setText(context.getResources().getString(R.string.pin_str2));
                                    return;
                                }
                            } else {
                                return;
                            }
                            tvNotice.setText("");
                            if (iDialogPin != null) {
                                iDialogPin.onComplete(lastInputPwd);
                            }
                            dismiss();
                        }
                    } else if (type == 2) {
                        if (AppConfig.checkPINPwd(lastInputPwd)) {
                            if (iDialogPin != null) {
                                iDialogPin.onComplete(lastInputPwd);
                            }
                            dismiss();
                        } else {
                            tvNotice.setText(context.getResources().getString(R.string.pin_str3));
                        }
                    }
                }
            }
        });
    }

    /**
     * Requests the soft keyboard for the code field about 100 ms later. A worker thread waits,
     * then posts back to the UI thread; the context must be a BaseActivity or the cast throws
     * ClassCastException there. It is called on every focus change and when moving to step 2.
     */
    public void initInputTask() {
        releaseTimer();
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(100);
                    ((BaseActivity) context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showInputTips(edPin);
                        }
                    });
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Runs both when focus is gained and when it is lost, so a keyboard request is scheduled in
     * either case.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        initInputTask();
    }

    /**
     * Makes the field focusable, focuses it and asks the input method to show the keyboard for it.
     */
    private void showInputTips(EditText view) {
        view.setFocusable(true);
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(view, 0);
    }

    /**
     * Sets the labels for the mode. Type 1 shows the create prompt and makes the close button
     * visible. Any other value is treated as check mode, showing the entry prompt without changing
     * the close button's visibility.
     */
    public void setType(int type) {
        this.type = type;
        if (type == 1) {
            tvTitle.setText(context.getResources().getString(R.string.pin_str4));
            tvBtn.setText(context.getResources().getString(R.string.btn_positive_str7));
            ivClose.setVisibility(View.VISIBLE);
        } else {
            tvTitle.setText(context.getResources().getString(R.string.pin_str1));
            tvBtn.setText(context.getResources().getString(R.string.btn_positive_str8));
        }
    }

    /**
     * Back press and other cancels close through super.dismiss and then report onCancel, just as
     * the close button does.
     */
    @Override
    public void cancel() {
        super.dismiss();
        if (iDialogPin != null) {
            iDialogPin.onCancel();
        }
    }

    public void setiDialogPin(IDialogPin iDialogPin) {
        this.iDialogPin = iDialogPin;
    }

    /**
     * Captures mView's drawing cache and crops it from the top-left to at most the screen width
     * and the screen height minus the status bar. For example, a 1080x2400 capture on a 1080x2340
     * screen with an 80-pixel status bar becomes 1080x2260. Returns null when the view yields no
     * cache.
     */
    private Bitmap getShareBitmap(Context context, View mView) {
        mView.setDrawingCacheEnabled(true);
        mView.buildDrawingCache();
        Bitmap bitmap = mView.getDrawingCache();
        if (bitmap == null) {
            return null;
        } else {
            int bitmapWidth = bitmap.getWidth();
            int bitmapHeight = bitmap.getHeight();
            int width = MyApplication.getScreenWidth();
            int statusBarHeight = StatusBarUtil.getStatusBarHeight(context);
            int height = MyApplication.getScreenHeight() - statusBarHeight;
            Bitmap imgReturn = Bitmap.createBitmap(bitmap, 0, 0, Math.min(width, bitmapWidth), Math.min(height, bitmapHeight));
            mView.setDrawingCacheEnabled(false);
            return imgReturn;
        }
    }

    /**
     * Each time a dismiss listener is set, any pending input timer and task are cancelled as well.
     */
    @Override
    public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
        super.setOnDismissListener(listener);
        releaseTimer();
    }

    /**
     * Cancels and clears the timer and the task when present; null fields are skipped, so repeated
     * calls do nothing more.
     */
    public void releaseTimer() {
        if (inputTimer != null) {
            inputTimer.cancel();
        }
        inputTimer = null;
        if (inputTask != null) {
            inputTask.cancel();
        }
        inputTask = null;
    }
}
