/*
 * Test screen that walks through the VIP purchase flow. The price query fills three price ids.
 * Each order button sends one of those ids to create a prepaid order, stores its prepay id and
 * passes the order to the payment SDK. The resume button sends the stored order number back, and
 * the VIP query picks its endpoint by login state. Every request is signed with a fresh timestamp,
 * and its result or error text is shown in one text view on the main thread. The price query must
 * run before the order buttons send real ids, and an order must be placed before resume has a
 * number to send.
 */
package com.landerex.moodiary.view.activity.test;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.blankj.utilcode.util.ClickUtils;
import com.blankj.utilcode.util.Utils;
import com.landerex.moodiary.R;
import com.landerex.moodiary.http.HttpManager;
import com.landerex.moodiary.http.response.VipPreOrderResp;
import com.landerex.moodiary.http.response.VipPriceListResp;
import com.landerex.moodiary.http.service.VipService;
import com.landerex.moodiary.util.encrypt.EncryptionUtil;
import com.landerex.moodiary.util.vip.VipManager;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

public class TestActivity extends AppCompatActivity {

    private static final String TAG = "TestActivity";
    private TextView mTvResponse;
    private Button mBtnQueryVip, mBtnQueryPrice, mBtnOrderQuarter, mBtnOrderYear, mBtnOrderWeek, mBtnOrderResume;
    /**
     * Set only by queryPrice and null until then, so an order placed before the price query sends
     * a null fixedPricesId.
     */
    private String mQuarterFpId, mYearFpId, mWeekFpId;
    // 最近一次下单的订单号（预支付ID），恢复订单时使用
    private String mOrderNo;
    /**
     * Created in regWXPay during onCreate; callWXPay checks it for null before sending.
     */
    private IWXAPI mWXApi;

    public static void actionStart(Context context) {
        Intent intent = new Intent(context, TestActivity.class);
        context.startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test);

        initViews();
        initData();

    }


    private void initViews() {
        mBtnQueryPrice = findViewById(R.id.btn_at_0);
        mBtnOrderQuarter = findViewById(R.id.btn_at_1);
        mBtnOrderYear = findViewById(R.id.btn_at_11);
        mBtnOrderWeek = findViewById(R.id.btn_at_111);
        mBtnOrderResume = findViewById(R.id.btn_at_2);
        mBtnQueryVip = findViewById(R.id.btn_at_3);
        mTvResponse = findViewById(R.id.tv_at_result);

        // Debouncing keeps a double tap from sending the same request twice.
        ClickUtils.applySingleDebouncing(mBtnQueryPrice, v -> {
            queryPrice();
        });

        ClickUtils.applySingleDebouncing(mBtnOrderQuarter, v -> {
            // The lambda reads the field at click time, so it sees ids that queryPrice stores
            // after the views are set up.
            order(mQuarterFpId);
        });

        ClickUtils.applySingleDebouncing(mBtnOrderYear, v -> {
            order(mYearFpId);
        });

        ClickUtils.applySingleDebouncing(mBtnOrderWeek, v -> {
            order(mWeekFpId);
        });

        ClickUtils.applySingleDebouncing(mBtnOrderResume, v -> {
            resumeOrder(mOrderNo);
        });

        ClickUtils.applySingleDebouncing(mBtnQueryVip, v -> {
            queryVip();
        });


        // Lets links inside the shown response text be tapped.
        mTvResponse.setMovementMethod(LinkMovementMethod.getInstance());
    }


    private void initData() {
        regWXPay();
    }


    private void regWXPay() {
        // The application context keeps the API object from holding this activity, and the app is
        // registered before any PayReq is sent.
        this.mWXApi = WXAPIFactory.createWXAPI(Utils.getApp(), "YOUR_WX_APP_ID");
        this.mWXApi.registerApp("YOUR_WX_APP_ID");
    }


    private void queryPrice() {

        //这里每次都要重新获取签名
        long ts = System.currentTimeMillis();
        // The signature depends on the timestamp, and the same ts goes out as appTime, so each
        // request computes a new pair.
        String sign = new EncryptionUtil()
                .getSign(ts, "YOUR_VIP_SALT", "YOUR_VIP_APP_ID");
        // A HashMap gives no key order; the other requests use TreeMap, which keeps keys sorted by
        // name.
        Map<String, String> map = new HashMap<>();
        map.put("appId", "YOUR_VIP_APP_ID");
        map.put("appSign", sign);
        map.put("applicationId", "YOUR_APPLICATION_ID");
        map.put("appTime", String.valueOf(ts));

        HttpManager.getInstance()
                .getRetrofit()
                .create(VipService.class)
                .queryPrice(map)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<VipPriceListResp>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(VipPriceListResp resp) {
                        Log.d(TAG, "onNext: " + resp);
                        mTvResponse.setText(resp.toString());
                        // Index 0 is bound to the quarter button, 1 to the year button and 2 to
                        // the week button.
                        mQuarterFpId = resp.getData().get(0).getFpId();
                        mYearFpId = resp.getData().get(1).getFpId();
                        mWeekFpId = resp.getData().get(2).getFpId();
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.d(TAG, "onError: " + e.getLocalizedMessage());
                        mTvResponse.setText(e.getLocalizedMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }


    private void order(String fpId) {

        long ts = System.currentTimeMillis();
        String sign = new EncryptionUtil()
                .getSign(ts, "YOUR_VIP_SALT", "YOUR_VIP_APP_ID");
        // A TreeMap keeps the parameters sorted by key name.
        Map<String, String> map = new TreeMap<>();
        map.put("appId", "YOUR_VIP_APP_ID");
        map.put("applicationId", "YOUR_APPLICATION_ID");
        // Identifies the device by its Android ID.
        map.put("identify", EncryptionUtil.getAndroidId(Utils.getApp()));
        map.put("appTime", String.valueOf(ts));
        map.put("appSign", sign);
        //价格id
        map.put("fixedPricesId", fpId);
        //支付标题
        map.put("payTitle", "VIP年卡");
        // Sends the fixed value APP as the scene.
        map.put("scene", "APP");

        HttpManager.getInstance()
                .getRetrofit()
                .create(VipService.class)
                .order(map)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<VipPreOrderResp>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(VipPreOrderResp resp) {
                        Log.d(TAG, "onNext: " + resp.toString());
                        mTvResponse.setText(resp.toString());
                        if (resp.getData() != null) {
                            // Saved for resumeOrder; it is left unchanged when the response
                            // carries no data.
                            mOrderNo = resp.getData().getPrepayid();
                        }
                        // Passes the whole response on so its data can be turned into a payment
                        // request.
                        callWXPay(resp);
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.d(TAG, "onError: " + e.getLocalizedMessage());
                        mTvResponse.setText(e.getLocalizedMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }


    private void callWXPay(VipPreOrderResp body) {
        VipPreOrderResp.DataBean data = body.getData();
        // Each field of the prepaid data is copied unchanged into the PayReq, with packageX going
        // into packageValue.
        PayReq req = new PayReq();
        req.appId = data.getAppid();
        req.nonceStr = data.getNoncestr();
        req.partnerId = data.getPartnerid();
        req.prepayId = data.getPrepayid();
        req.packageValue = data.getPackageX();
        req.timeStamp = data.getTimestamp();
        req.sign = data.getSign();

        if (mWXApi != null) {
            // The boolean only says whether the request was handed over; the payment result does
            // not come back through this call.
            boolean b = mWXApi.sendReq(req);
            Log.d(TAG, "callWXPay: " + b);
        }
    }


    /**
     * Receives mOrderNo, which is null until an order response has carried data.
     */
    private void resumeOrder(String orderNo) {

        long ts = System.currentTimeMillis();
        String sign = new EncryptionUtil()
                .getSign(ts, "YOUR_VIP_SALT", "YOUR_VIP_APP_ID");
        Map<String, String> map = new TreeMap<>();
        map.put("appId", "YOUR_VIP_APP_ID");
        map.put("applicationId", "YOUR_APPLICATION_ID");
        map.put("identify", EncryptionUtil.getAndroidId(Utils.getApp()));
        map.put("appTime", String.valueOf(ts));
        map.put("appSign", sign);
        // The prepay id stored after ordering is sent under the orderNo key.
        map.put("orderNo", orderNo);

        HttpManager.getInstance()
                .getRetrofit()
                .create(VipService.class)
                .resumeOrder(map)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Object>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Object o) {
                        Log.d(TAG, "onNext: " + o);
                        mTvResponse.setText(o.toString());
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.d(TAG, "onError: " + e.getLocalizedMessage());
                        mTvResponse.setText(e.getLocalizedMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }


    private void queryVip() {
        long ts = System.currentTimeMillis();
        // One signature and timestamp pair is computed before the branch and used by whichever
        // branch runs.
        String sign = new EncryptionUtil()
                .getSign(ts, "YOUR_VIP_SALT", "YOUR_VIP_APP_ID");
        // TextUtils.isEmpty treats both null and an empty login id as not logged in.
        if (TextUtils.isEmpty(VipManager.getInstance().hasLgin())) {
            //未登录 则用未登录接口
            Map<String, String> map = new TreeMap<>();
            map.put("appId", "YOUR_VIP_APP_ID");
            map.put("applicationId", "YOUR_APPLICATION_ID");
            map.put("identify", EncryptionUtil.getAndroidId(Utils.getApp()));
            map.put("appTime", String.valueOf(ts));
            map.put("appSign", sign);
            HttpManager.getInstance()
                    .getRetrofit()
                    .create(VipService.class)
                    .queryVipTime(map)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<Object>() {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onNext(Object o) {
                            Log.d(TAG, "onNext: " + o);
                            mTvResponse.setText(o.toString());
                        }

                        @Override
                        public void onError(Throwable e) {
                            Log.d(TAG, "onError:  " + e.getLocalizedMessage());
                            mTvResponse.setText(e.getLocalizedMessage());
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        } else {
            // When logged in, the user id replaces applicationId and identify, and the request
            // goes to queryWXVipTime.
            Map<String, String> map = new TreeMap<>();
            map.put("userId", VipManager.getInstance().hasLgin());
            map.put("appId", "YOUR_VIP_APP_ID");
            map.put("appTime", String.valueOf(ts));
            map.put("appSign", sign);
            HttpManager.getInstance()
                    .getRetrofit()
                    .create(VipService.class)
                    .queryWXVipTime(map)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<Object>() {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onNext(Object o) {
                            Log.d(TAG, "onNext: " + o);
                            mTvResponse.setText(o.toString());
                        }

                        @Override
                        public void onError(Throwable e) {
                            Log.d(TAG, "onError:  " + e.getLocalizedMessage());
                            mTvResponse.setText(e.getLocalizedMessage());
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        }
    }


}
