/*
 * Shows the membership price list, lets the user pick a price, places a WeChat pre-order and
 * starts WeChat payment, and restores a membership from an order number the user types. queryPrice
 * fills the prices list, which the adapter shows and pay reads at the checked index. All three
 * requests start from signedParams and handle their results on the main thread. Payment finishes
 * inside WeChat, so callWXPay sets hasOrdered. The next onResume then asks VipManager for the
 * status, and its callback clears the flag and shows the expiry date and a success dialog.
 */
package com.landerex.moodiary.view.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.TimeUtils;
import com.blankj.utilcode.util.Utils;
import com.landerex.moodiary.R;
import com.landerex.moodiary.http.HttpManager;
import com.landerex.moodiary.http.response.VipPreOrderResp;
import com.landerex.moodiary.http.response.VipPriceListResp;
import com.landerex.moodiary.http.response.VipResumeResp;
import com.landerex.moodiary.http.service.VipService;
import com.landerex.moodiary.util.ToastUtil;
import com.landerex.moodiary.util.encrypt.EncryptionUtil;
import com.landerex.moodiary.util.vip.VipManager;
import com.landerex.moodiary.util.wxutil.WxLogin;
import com.landerex.moodiary.view.activity.base.BaseActivity;
import com.landerex.moodiary.view.dialog.VipSuccessDialog;
import com.landerex.moodiary.view.dialog.VipWxLoginDialog;
import com.tencent.mm.opensdk.modelpay.PayReq;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.functions.Consumer;

/**
 * 会员：价格列表、微信下单支付、恢复订单；下单后回到这里时查询会员状态
 */
public class ActivityVip extends BaseActivity {

    /**
     * Filled by queryPrice. The adapter shows this list and pay reads from it.
     */
    private final List<VipPriceListResp.DataBean> prices = new ArrayList<>();
    /**
     * Index of the chosen price in prices. It starts at 0, so the first row is selected before any
     * tap.
     */
    private int checked;
    /**
     * Set once a pre-order succeeds, and cleared only in the queryVip callback.
     */
    private boolean hasOrdered;
    private TextView tvExpire;
    private EditText edOrderNo;
    private PriceAdapter priceAdapter;

    public static void actionStart(Context context) {
        context.startActivity(new Intent(context, ActivityVip.class));
    }

    @Override
    protected int setLayout() {
        return R.layout.activity_vip;
    }

    @Override
    protected void init() {
        tvExpire = findViewById(R.id.tvExpire);
        edOrderNo = findViewById(R.id.edOrderNo);
        RecyclerView rvPrice = findViewById(R.id.rvPrice);
        rvPrice.setLayoutManager(new LinearLayoutManager(this));
        priceAdapter = new PriceAdapter();
        rvPrice.setAdapter(priceAdapter);
        findViewById(R.id.tvPay).setOnClickListener(v -> pay());
        findViewById(R.id.tvResume).setOnClickListener(v -> resumeOrder());
        queryPrice();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The pay result comes back through WeChat; after an order the status tells whether it was paid.
        if (hasOrdered) {
            queryVip();
        }
    }

    /**
     * appId, appTime and appSign, as every membership request carries them
     */
    public static Map<String, String> signedParams() {
        // The same ts goes into appTime and into the sign, so the two values always match.
        long ts = System.currentTimeMillis();
        // A TreeMap keeps the keys sorted, whatever order callers add their own keys in.
        Map<String, String> map = new TreeMap<>();
        map.put("appId", "YOUR_VIP_APP_ID");
        map.put("applicationId", "YOUR_APPLICATION_ID");
        map.put("appTime", String.valueOf(ts));
        map.put("appSign", new EncryptionUtil().getSign(ts, "YOUR_VIP_SALT", "YOUR_VIP_APP_ID"));
        return map;
    }

    /**
     * Builds a new VipService proxy from the shared Retrofit instance on each call.
     */
    private VipService service() {
        return HttpManager.getInstance().getRetrofit().create(VipService.class);
    }

    /**
     * Shared by all three requests. Any failure only shows this toast and nothing is retried.
     */
    private final Consumer<Throwable> onError = e -> ToastUtil.showToast(this, "网络异常，请稍后再试");

    @SuppressLint("CheckResult")
    private void queryPrice() {
        // The result is handled on the main thread because it changes prices and refreshes the
        // adapter.
        service().queryPrice(signedParams())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(resp -> {
                    // Clearing first means a response with null data leaves the list empty instead
                    // of keeping old prices.
                    prices.clear();
                    if (resp.getData() != null) {
                        prices.addAll(resp.getData());
                    }
                    priceAdapter.notifyDataSetChanged();
                }, onError);
    }

    /**
     * 未登录时先微信登录，已登录时按用户下单并拉起微信支付
     */
    @SuppressLint("CheckResult")
    private void pay() {
        // Does nothing until the price list has loaded.
        if (prices.isEmpty()) {
            return;
        }
        // hasLgin gives the user id. TextUtils.isEmpty treats both null and "" as not logged in,
        // and the WeChat login dialog is shown instead.
        if (TextUtils.isEmpty(VipManager.getInstance().hasLgin())) {
            VipWxLoginDialog.newInstance().show(getSupportFragmentManager(), "VipWxLoginDialog");
            return;
        }
        VipPriceListResp.DataBean price = prices.get(checked);
        Map<String, String> map = signedParams();
        map.put("userId", VipManager.getInstance().hasLgin());
        map.put("fixedPricesId", price.getFpId());
        map.put("payTitle", price.getFpTitle());
        map.put("scene", "APP");
        service().orderWX(map)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::callWXPay, onError);
    }

    private void callWXPay(VipPreOrderResp resp) {
        VipPreOrderResp.DataBean data = resp.getData();
        if (data == null) {
            ToastUtil.showToast(this, "下单失败");
            return;
        }
        // Set before the WeChat check, so even when the client is missing the next onResume still
        // asks for the status.
        hasOrdered = true;
        if (!WxLogin.getApi().isWXAppInstalled()) {
            ToastUtil.showToast(this, "您需要安装微信客户端");
            return;
        }
        // Each PayReq field is copied directly from the server's pre-order data.
        PayReq req = new PayReq();
        req.appId = data.getAppid();
        req.nonceStr = data.getNoncestr();
        req.partnerId = data.getPartnerid();
        req.prepayId = data.getPrepayid();
        req.packageValue = data.getPackageX();
        req.timeStamp = data.getTimestamp();
        req.sign = data.getSign();
        WxLogin.getApi().sendReq(req);
    }

    @SuppressLint("CheckResult")
    private void resumeOrder() {
        String orderNo = edOrderNo.getText().toString().trim();
        if (TextUtils.isEmpty(orderNo)) {
            ToastUtil.showToast(this, "请输入订单号");
            return;
        }
        Map<String, String> map = signedParams();
        // Sends the device's Android ID along with the order number.
        map.put("identify", EncryptionUtil.getAndroidId(Utils.getApp()));
        map.put("orderNo", orderNo);
        service().resumeOrder(map)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onResumeOrder, onError);
    }

    private void onResumeOrder(VipResumeResp resp) {
        Long expire = resp.getData() == null ? null : resp.getData().getMemberExpireTime();
        // The expiry is compared in seconds scaled to milliseconds. Only an expiry still in the
        // future counts as a paid order.
        if (expire != null && expire * 1000 > System.currentTimeMillis()) {
            queryVip();
        } else {
            ToastUtil.showToast(this, "没有找到已支付的订单");
        }
    }

    private void queryVip() {
        // expireTime arrives in milliseconds, which millis2String expects.
        VipManager.getInstance().queryVipStatus(expireTime -> {
            hasOrdered = false;
            tvExpire.setText("会员有效期至 " + TimeUtils.millis2String(expireTime, "yyyy年MM月dd日"));
            // Showing a dialog on an activity that is finishing is skipped. The expiry text is
            // still set.
            if (!isFinishing()) {
                VipSuccessDialog.newInstance().show(getSupportFragmentManager(), "VipSuccessDialog");
            }
        });
    }

    /**
     * Shows one row per price. Tapping a row moves the selection to it.
     */
    private class PriceAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_vip_price, parent, false);
            return new RecyclerView.ViewHolder(view) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            VipPriceListResp.DataBean price = prices.get(position);
            // The item layout's root view is used directly as the TextView.
            TextView tvPrice = (TextView) holder.itemView;
            tvPrice.setText(price.getFpTitle() + "  ¥" + price.getFpPrice());
            tvPrice.setSelected(position == checked);
            tvPrice.setOnClickListener(v -> {
                // Reads the row's position at click time instead of the bound position, then
                // rebinds every row so only the new row is shown as selected.
                checked = holder.getAdapterPosition();
                notifyDataSetChanged();
            });
        }

        @Override
        public int getItemCount() {
            return prices.size();
        }
    }
}
