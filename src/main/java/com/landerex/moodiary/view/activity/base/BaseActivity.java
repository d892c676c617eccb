/*
 * Base for the app's screens. onCreate styles the status bar, inflates the layout from setLayout,
 * registers with EventBus and ActivityManager, and wires an optional ivBack view to back(). Only
 * then does it call init, so subclasses can find views and receive events inside init. The
 * navigation helpers wrap an optional Bundle under Constant.IntentKeys.BUNDLE and apply the fade
 * transition. Every registered activity receives EventNoticeTime, and the static
 * MyApplication.isShowingNoticeDialog flag stops a second notice dialog from opening while the
 * flag is set.
 */
package com.landerex.moodiary.view.activity.base;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.landerex.moodiary.AppConfig;
import com.landerex.moodiary.Constant;
import com.landerex.moodiary.MyApplication;
import com.landerex.moodiary.R;
import com.landerex.moodiary.event.EventEmpty;
import com.landerex.moodiary.event.EventLock;
import com.landerex.moodiary.event.EventNoticeTime;
import com.landerex.moodiary.util.StatusBarUtil;
import com.landerex.moodiary.view.activity.helper.ActivityManager;
import com.landerex.moodiary.view.dialog.DialogCommonNotice;
import com.landerex.moodiary.view.dialog.ICommonDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public abstract class BaseActivity extends AppCompatActivity {

    private boolean showLock;
    private ImageView ivBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The status-bar style is applied before setContentView inflates the layout.
        setMainStyleStatusBar(false);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        setContentView(setLayout());
        //注册eventbus
        EventBus.getDefault().register(this);
        // Adding the activity here is what lets ActivityManager.currentActivity find it later, for
        // example when the lock dialog is shown.
        ActivityManager.getAppManager().addActivity(this);
        // Layouts without an ivBack view get no back handler; the null check allows for that.
        ivBack = findViewById(R.id.ivBack);
        if (ivBack != null) {
            ivBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    back();
                }
            });
        }
        // Runs last, after the layout, EventBus and ActivityManager are set up.
        init();
    }

    /**
     * With false, the content is laid out behind a white status bar using the StatusBarUtil light
     * mode. With true, StatusBarUtil colours the bar white at alpha 0 instead.
     */
    protected void setMainStyleStatusBar(boolean isMoodDetail) {
        if (!isMoodDetail) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            getWindow().setStatusBarColor(Color.WHITE);
            StatusBarUtil.setLightMode(this);
        } else {
            StatusBarUtil.setColor(this, Color.WHITE, 0);
            StatusBarUtil.setStatusBarLightMode(this);
        }
    }

    protected abstract void init();

    protected abstract int setLayout();

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //反注册eventbus
        EventBus.getDefault().unregister(this);
    }

    /**
     * 默认的界面跳转切入效果
     */
    public void redirectTo(Class<? extends Activity> activity) {
        redirectTo(activity, false);
    }

    /**
     * 带默认效果的界面跳转（可选择是否finish）
     */
    public void redirectTo(Class<? extends Activity> activity, boolean finishSelf) {
        redirectTo(activity, finishSelf, null);
    }

    public void redirectTo(Class<? extends Activity> activity, boolean finishSelf, Bundle bundle) {
        Intent intent = new Intent();
        intent.setClass(this, activity);
        if (bundle != null) {
            intent.putExtra(Constant.IntentKeys.BUNDLE, bundle);
        }
        // overridePendingTransition only affects the transition that directly follows
        // startActivity or finish, which is why setAnimationIn comes after both.
        startActivity(intent);
        if (finishSelf) {
            finish();
        }
        setAnimationIn();
    }

    /**
     * 需要返回值的
     */
    public void redirectToForResult(Class<? extends Activity> activity, int requestCode) {
        redirectToForResult(activity, null, requestCode);
    }

    /**
     * 需要返回值的
     */
    public void redirectToForResult(Class<? extends Activity> activity, Bundle bundle, int requestCode) {
        Intent intent = new Intent();
        intent.setClass(this, activity);
        if (bundle != null) {
            intent.putExtra(Constant.IntentKeys.BUNDLE, bundle);
        }
        // The animation is applied right after starting the activity, for the same reason as in
        // redirectTo.
        startActivityForResult(intent, requestCode);
        setAnimationIn();
    }

    /**
     * 设置activity入场特效
     */
    public void setAnimationIn() {
        //覆盖系统默认的activity的切换动画效果
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    public void setAnimationOut() {
        //覆盖系统默认的activity的切换动画效果
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    /**
     * The activity finishes first, so the fade applies to its exit.
     */
    protected void back() {
        finish();
        setAnimationOut();
    }

    @Subscribe
    public void onEvent(EventLock eventLock) {
        showLock = true;
    }

    @Subscribe
    public void onEvent(EventEmpty eventEmpty) {

    }

    @Subscribe
    public void onEvent(EventNoticeTime eventNoticeTime) {
        if (MyApplication.isShowingNoticeDialog) {
            return;
        }
        // The flag is set before the dialog is built, so any other activity that receives the same
        // event returns early.
        MyApplication.isShowingNoticeDialog = true;
        //已经到了设定的时间，显示对话框页面
        DialogCommonNotice dialogCommonNotice = new DialogCommonNotice(this);
        dialogCommonNotice.setMsgTxt(eventNoticeTime.getMsg());
        // Each of the three buttons clears the flag, so a new notice can show after the user acts
        // on this one.
        dialogCommonNotice.setiCommonDialog(new ICommonDialog() {

            @Override
            public void onSurePressed() {
                MyApplication.isShowingNoticeDialog = false;
            }

            @Override
            public void onCancelPressed() {
                MyApplication.isShowingNoticeDialog = false;
            }

            @Override
            public void onClosePressed() {
                MyApplication.isShowingNoticeDialog = false;
            }
        });
        // A finishing activity has no window to show it on, so it leaves the notice to the others.
        if (!isFinishing()) {
            Log.i(AppConfig.APP_TAG + "SYSTEM_TIME_", "dialog show:" + this.getPackageName());
            dialogCommonNotice.show();
        } else {
            // Clearing the flag here lets an activity that receives the event later show the
            // dialog instead.
            MyApplication.isShowingNoticeDialog = false;
        }
    }

    /**
     * 使用基础Context的配置，只保留传入的uiMode
     */
    @Override
    public void applyOverrideConfiguration(Configuration overrideConfiguration) {
        // Only uiMode survives from the override. For example, an override with a changed font
        // scale and night mode becomes the base configuration plus night mode. A null override is
        // passed on unchanged.
        if (overrideConfiguration != null) {
            int uiMode = overrideConfiguration.uiMode;
            overrideConfiguration.setTo(getBaseContext().getResources().getConfiguration());
            overrideConfiguration.uiMode = uiMode;
        }
        super.applyOverrideConfiguration(overrideConfiguration);
    }
}
