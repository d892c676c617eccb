/*
 * Splash screen: onCreate lays the content out under a transparent status bar, then starts SDK
 * initialisation through SdkUtil. When loading completes, doNext waits 500 ms, opens MainActivity
 * and finishes this activity; a load error shows a toast, closes all activities through
 * ActivityManager and exits the process. mCanJump, set in onResume and cleared in onPause, makes a
 * return to the foreground after a pause schedule the same delayed redirect.
 */
package com.landerex.moodiary.view.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.landerex.moodiary.R;
import com.landerex.moodiary.util.SdkUtil;
import com.landerex.moodiary.util.StatusBarUtil;
import com.landerex.moodiary.util.ToastUtil;
import com.landerex.moodiary.util.vip.VipManager;
import com.landerex.moodiary.view.activity.helper.ActivityManager;

public class ActivityLaunch extends AppCompatActivity  {

    private static final String TAG = "ActivityLaunch";
    // 开屏容器
    private FrameLayout mSplashContainer;

    // 是否需要跳转，不需要跳转则停留在闪屏界面
    private boolean mCanJump = false;
    /**
     * Makes showSp post its delayed runnable at most once.
     */
    private boolean isShowed = false;
    private Runnable runnable = null;


    private int count = 0;

    private Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout is drawn behind the status bar, which is then made transparent with
        // light-mode icons.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        // 注意要清除
        getWindow().setStatusBarColor(Color.TRANSPARENT);
        StatusBarUtil.setStatusBarLightMode(this);
        setContentView(R.layout.activity_launch);
        mSplashContainer = findViewById(R.id.splash_container);
        showAgreement();

    }

    private void showAgreement(){
        initSdk();
    }

    private void initSdk() {
        SdkUtil.getInstance(getApplication()).initAllSdks(new SdkUtil.ISdk() {
            @Override
            public void onLoadPre() {
            }

            @Override
            public void onLoadComplete() {
                //延时跳转
                doNext();
            }

            @Override
            public void onLoadError() {
                ToastUtil.showToast("必要组件加载失败，请重新尝试！");
                ActivityManager.closeAllActivity();
                // Ends the process after the activities close, so nothing runs on without the
                // components that failed to load.
                System.exit(0);
            }
        });
    }

    private void showSp() {
        // VIP users go straight to doNext; others get the runnable posted once, 300 ms later.
        if (VipManager.getInstance().hasVip()) {
            doNext();
        } else {
            if (!isShowed) {
                isShowed = true;
                handler.postDelayed(runnable, 300);
            }
        }
    }

    private void doNext() {
        redirect2Main(500);
    }

    private void redirect2Main(long delayMillis) {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Skips the jump when the activity is already finishing, such as when the SDK
                // callback and onResume both scheduled a redirect and the first one already called
                // finish.
                if (!isFinishing()) {
                    redirect2Main();
                }
            }
        }, delayMillis);
    }

    private void redirect2Main() {
        Intent intent = new Intent();
        intent.setClass(this, MainActivity.class);
        startActivity(intent);
        finish();
    }


    @Override
    protected void onResume() {
        super.onResume();
        // The first onResume after creation only sets the flag; a later onResume, which requires
        // an onPause in between, schedules the redirect again.
        if (mCanJump) {
            doNext();
        }
        mCanJump = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        mCanJump = false;
    }

}
