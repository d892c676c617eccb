/*
 * Keeps the logged-in user id and a VIP flag in two separate SharedPreferences files through
 * SPUtils, and refreshes that flag from the server. queryVipStatus picks a request by whether a
 * user id is stored: without one it sends a device identifier, with one it sends the user id. Both
 * requests carry a request time and a signature built from that same time. Each response decides
 * the flag through setVip, which hasVip later reads. The single instance comes from getInstance.
 */
package com.landerex.moodiary.util.vip;

import android.text.TextUtils;
import android.util.Log;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.blankj.utilcode.util.Utils;
import com.landerex.moodiary.http.HttpManager;
import com.landerex.moodiary.http.response.VipStatusResp;
import com.landerex.moodiary.http.response.WXLoginResp;
import com.landerex.moodiary.http.service.VipService;
import com.landerex.moodiary.util.encrypt.EncryptionUtil;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;

import java.util.Map;
import java.util.TreeMap;

/**
 * 用户信息管理类
 */
public final class VipManager {
    //保存用户信息的sharedpreferences文件名
    private static final String SP_WX_USERID_ = "SP_WX_USERID_";
    private static final String SP_VIP = "SP_VIP";

    //保存用户信息的 key
    private static final String KEY_WX_USERID = "KEY_WX_USERID";  //userId
    private static final String KEY_VIP = "KEY_VIP";
    private static final String TAG = "VipManager";

    /**
     * Must stay volatile so the unlocked check in getInstance never sees a partly constructed
     * instance.
     */
    private static volatile VipManager INSTANCE;

    public static VipManager getInstance() {
        if (INSTANCE == null) {
            synchronized (VipManager.class) {
                // Checked again under the lock because another thread may have created the
                // instance while this one waited.
                if (INSTANCE == null) {
                    INSTANCE = new VipManager();
                }
            }
        }
        return INSTANCE;
    }

    private VipManager() {
    }

    /**
     * 获取已登录用户的 userId
     */
    public String hasLgin() {
        // An empty result means no user is logged in; queryVipStatus branches on exactly this with
        // TextUtils.isEmpty.
        return SPUtils.getInstance(SP_WX_USERID_).getString(KEY_WX_USERID);
    }

    /**
     * 设置用户 userId
     */
    public void setLogin(String userId) {
        SPUtils.getInstance(SP_WX_USERID_).put(KEY_WX_USERID, userId);

    }


    /**
     * 获取用户VIP状态
     */
    public boolean hasVip() {
        // Reads false until setVip has stored a value.
        return SPUtils.getInstance(SP_VIP).getBoolean(KEY_VIP, false);
    }

    /**
     * 设置用户VIP状态 true VIP
     */
    public void setVip(boolean isVip) {
        SPUtils.getInstance(SP_VIP).put(KEY_VIP, isVip);

    }




    /**
     *  查询用户VIP过期时间
     */
    public void queryVipStatus(VipExpireCallback callback){
        String appId = "YOUR_APP_ID";
        // The same millisecond value feeds the signature and the appTime parameter, so both
        // describe one request instant.
        long appTime = System.currentTimeMillis();
        String key = "YOUR_APP_KEY";
        String signOne = new EncryptionUtil().getSign(appTime, key, appId);
        // No stored user id, so the status is looked up by device identifier instead of by user.
        if (TextUtils.isEmpty(VipManager.getInstance().hasLgin())) {
            // TreeMap keeps the parameters ordered by key name.
            Map<String, String> signParams = new TreeMap<>();
            //开发者应用ID
            signParams.put("appId", appId);
            signParams.put("applicationId", "YOUR_APPLICATION_ID");
            //开发者设备标识
            signParams.put("identify", EncryptionUtil.getAndroidId(Utils.getApp()));
            //APP请求时间轴,精确到毫秒
            signParams.put("appTime", String.valueOf(appTime));
            //开发者签名信息,通过EncryptionUtil获得
            signParams.put("appSign", signOne);

            HttpManager.getInstance().getRetrofit().create(VipService.class).queryVipTime(signParams)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<VipStatusResp>() {

                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onNext(VipStatusResp vipStatusResp) {
                            Log.d(TAG, "onNext: " + vipStatusResp);
                            // This expiry is in seconds and is scaled to milliseconds before
                            // comparing, e.g. 1,700,000,000 s becomes 1,700,000,000,000 ms against
                            // currentTimeMillis().
                            if (vipStatusResp.getData().getMemberExpireTime()*1000 > System.currentTimeMillis()) {
                                VipManager.getInstance().setVip(true);
                                String time = TimeUtils.millis2String(vipStatusResp.getData().getMemberExpireTime() * 1000, "yyyy年MM月dd日");
                                if (callback != null) {
                                    // The callback runs only while membership is still valid, and
                                    // always gets milliseconds.
                                    callback.onResult(vipStatusResp.getData().getMemberExpireTime()*1000);
                                }
                            } else {
                                // An expired or zero expiry clears the flag and skips the
                                // callback.
                                VipManager.getInstance().setVip(false);
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            // On failure the stored flag is left unchanged and the callback is not
                            // called.
                            Log.d(TAG, "onError:  " + e.getLocalizedMessage());
                        }

                        @Override
                        public void onComplete() {

                        }

                    });
        } else {
            Map<String, String> signParams = new TreeMap<>();
            //用户ID
            signParams.put("userId", VipManager.getInstance().hasLgin());
            //开发者应用ID
            signParams.put("appId", appId);
            //APP请求时间轴,精确到毫秒
            signParams.put("appTime", String.valueOf(appTime));
            //开发者签名信息,通过EncryptionUtil获得
            signParams.put("appSign", signOne);

            HttpManager.getInstance().getRetrofit().create(VipService.class).queryWXVipTime(signParams)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<WXLoginResp>() {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onNext(WXLoginResp wxLoginResp) {
                            Log.d(TAG, "onNext: " + wxLoginResp);
                            // This expiry is compared without scaling, so it is treated as
                            // milliseconds already; the null check prevents an unboxing exception
                            // and counts a missing expiry as no VIP.
                            if (wxLoginResp.getData().getUserDo().getCustomerMemberExpireTime() != null && wxLoginResp.getData().getUserDo().getCustomerMemberExpireTime() > System.currentTimeMillis()) {
                                VipManager.getInstance().setVip(true);
                                if (callback != null) {
                                    callback.onResult(wxLoginResp.getData().getUserDo().getCustomerMemberExpireTime());
                                }
                            } else {
                                VipManager.getInstance().setVip(false);
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            Log.d(TAG, "onError:  " + e.getLocalizedMessage());
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        }
    }
    /**
     *  VIP有效时返回过期时间(毫秒)
     */
    public interface VipExpireCallback{
        /**
         * Receives the expiry in milliseconds from either request branch.
         */
        void onResult(long expireTime);
    }

}
