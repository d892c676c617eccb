/*
 * Receives the result of a WeChat sign-in, trades the returned authorization code for a user id at
 * the member service, and stores that id through VipManager. The activity shows nothing: onCreate
 * and onNewIntent hand the intent to the WeChat SDK, which calls onResp, and then finish. The
 * reply to the login request is handled on the main thread.
 */
package com.landerex.moodiary.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.landerex.moodiary.constants.WXPayConstants;
import com.landerex.moodiary.http.HttpManager;
import com.landerex.moodiary.http.service.VipService;
import com.landerex.moodiary.util.vip.VipManager;
import com.landerex.moodiary.view.activity.ActivityVip;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.Map;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

/**
 * 微信登录回调：用授权码向会员服务登录，保存返回的 userId
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    private static final String TAG = "WXEntryActivity";
    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, WXPayConstants.WX_APP_ID, false);
        api.handleIntent(getIntent(), this);
        // Finishes straight after the SDK has read the intent, as there is nothing to show.
        finish();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent pointing at the newest intent when the running instance is
        // reused.
        setIntent(intent);
        api.handleIntent(intent, this);
        finish();
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // Only a successful sign-in goes on; cancelled or denied sign-ins and other response types
        // are dropped.
        if (resp.getType() == ConstantsAPI.COMMAND_SENDAUTH && resp.errCode == BaseResp.ErrCode.ERR_OK) {
            loginByWx(((SendAuth.Resp) resp).code);
        }
    }

    private void loginByWx(String code) {
        // Starts from the parameter map ActivityVip.signedParams returns and adds the code to it.
        Map<String, String> map = ActivityVip.signedParams();
        map.put("code", code);
        // Failures are only logged, and the stored login stays as it was.
        HttpManager.getInstance().getRetrofit().create(VipService.class).queryLoginByWX(map)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(resp -> {
                    // The id is saved only when the data, the user and a non-empty customer id are
                    // all present.
                    if (resp.getData() != null && resp.getData().getUserDo() != null
                            && !TextUtils.isEmpty(resp.getData().getUserDo().getCustomerId())) {
                        VipManager.getInstance().setLogin(resp.getData().getUserDo().getCustomerId());
                    }
                }, e -> Log.d(TAG, "loginByWx: " + e.getLocalizedMessage()));
    }
}
