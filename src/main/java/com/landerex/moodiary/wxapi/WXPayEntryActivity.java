/*
 * Receives the result of a WeChat payment. For a payment response it asks VipManager to query the
 * membership status again, and leaves the decision on membership to that query. Like the sign-in
 * activity, it shows nothing and finishes right after handing the intent to the SDK.
 */
package com.landerex.moodiary.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.landerex.moodiary.constants.WXPayConstants;
import com.landerex.moodiary.util.vip.VipManager;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 微信支付回调：是否已支付由会员服务决定，这里只查询会员状态
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, WXPayConstants.WX_APP_ID, false);
        api.handleIntent(getIntent(), this);
        finish();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        api.handleIntent(intent, this);
        finish();
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            // errCode is not read, so success, failure and cancel all trigger the query.
            VipManager.getInstance().queryVipStatus(null);
        }
    }
}
