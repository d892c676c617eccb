/*
 * Runs start-up SDK setup through a lazily created singleton and reports start, success or failure
 * to an optional ISdk listener.
 */
package com.landerex.moodiary.util;

import android.content.Context;

import com.blankj.utilcode.util.Utils;
import com.landerex.moodiary.util.wxutil.WxLogin;

public class SdkUtil {
    private Context context;

    public SdkUtil(Context context) {
        this.context = context;
    }

    private static SdkUtil instance = null;

    /**
     * Not synchronized, and only the first caller's context is kept; contexts passed on later
     * calls are ignored.
     */
    public static SdkUtil getInstance(Context context) {
        if (instance == null)
            instance = new SdkUtil(context);

        return instance;
    }



    public void initAllSdks(ISdk iSdk) {
        // Any Exception from a step skips the steps after it, including onLoadComplete, and
        // onLoadError is called instead.
        try {
            if (iSdk != null)
                iSdk.onLoadPre();
            initKSSdk(Utils.getApp());

            WxLogin.initWx(context);
            if (iSdk != null)
                iSdk.onLoadComplete();
        } catch (Exception e) {
            if (iSdk != null)
                iSdk.onLoadError();
        }

    }

    private void initKSSdk(Context context) {
    }

    public interface ISdk {
        void onLoadPre();

        void onLoadComplete();

        void onLoadError();
    }

}
