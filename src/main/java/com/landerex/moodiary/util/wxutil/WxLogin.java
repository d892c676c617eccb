/*
 * Keeps one WeChat API handle for login and payment. initWx must run before getApi or loginWx,
 * because api is only set there. loginWx sends an authorization request with the scope and state
 * from WxData.
 */
package com.landerex.moodiary.util.wxutil;

import android.content.Context;

import com.landerex.moodiary.constants.WXPayConstants;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 微信登录：授权结果由 wxapi.WXEntryActivity 收到
 */
public class WxLogin {

    /**
     * Stays null until initWx is called, and is replaced on each call to it.
     */
    private static IWXAPI api;

    public static void initWx(Context context) {
        UIUtils.initContext(context.getApplicationContext());
        api = WXAPIFactory.createWXAPI(context, WXPayConstants.WX_APP_ID, true);
        api.registerApp(WXPayConstants.WX_APP_ID);
    }

    public static IWXAPI getApi() {
        return api;
    }

    public static void loginWx() {
        // Without the WeChat client installed no request is sent, and a toast is shown on the UI
        // thread instead.
        if (!api.isWXAppInstalled()) {
            UIUtils.runOnUIToast("您需要安装微信客户端");
            return;
        }
        SendAuth.Req req = new SendAuth.Req();
        req.scope = WxData.SCOPE;
        req.state = WxData.STATE;
        api.sendReq(req);
    }
}
