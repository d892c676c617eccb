/*
 * Retrofit declarations of form-encoded POST calls for membership time, WeChat login and account
 * removal, price lists, order submission and order recovery. Each method sends its map as form
 * fields and returns an RxJava Observable that emits the parsed response body. Callers build the
 * field map, then subscribe.
 */
package com.landerex.moodiary.http.service;

import com.landerex.moodiary.http.response.CloseAccountResp;
import com.landerex.moodiary.http.response.VipPreOrderResp;
import com.landerex.moodiary.http.response.VipPriceListResp;
import com.landerex.moodiary.http.response.VipResumeResp;
import com.landerex.moodiary.http.response.VipStatusResp;
import com.landerex.moodiary.http.response.WXLoginResp;

import io.reactivex.rxjava3.core.Observable;

import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface VipService {

    /**
     * 查询会员剩余时间
     */
    @FormUrlEncoded
    @POST("OrderService/queryCustomerSurplusTime")
    Observable<VipStatusResp> queryVipTime(@FieldMap Map<String, String> pamrams);

    /**
     * 微信登录
     */
    @FormUrlEncoded
    @POST("OrderService/LoginByWX?")
    Observable<WXLoginResp> queryLoginByWX(@FieldMap Map<String, String> params);

    /**
     * 微信注销
     */
    @FormUrlEncoded
    @POST("OrderService/unRegister?")
    Observable<CloseAccountResp> unRegisterByWx(@FieldMap Map<String, String> params);

    /**
     * Posts to queryUserInfo but parses the reply as WXLoginResp, the same type the WeChat login
     * call returns.
     */
    @FormUrlEncoded
    @POST("OrderService/queryUserInfo")
    Observable<WXLoginResp> queryWXVipTime(@FieldMap Map<String, String> pamrams);

    /**
     * 查询会员价格类型
     */
    @FormUrlEncoded
    @POST("FixedPricesService/GetFixedPricesList")
    Observable<VipPriceListResp> queryPrice(@FieldMap Map<String, String> params);

    /**
     * 会员下单
     */
    @FormUrlEncoded
    @POST("OrderService/SubmitOrder")
    Observable<VipPreOrderResp> order(@FieldMap Map<String, String> params);

    /**
     * 恢复会员订单
     */
    @FormUrlEncoded
    @POST("OrderService/recoveryOrder")
    Observable<VipResumeResp> resumeOrder(@FieldMap Map<String, String> params);

    /**
     * 按用户下单
     */
    @FormUrlEncoded
    @POST("OrderService/submitOrderByUserId")
    Observable<VipPreOrderResp> orderWX(@FieldMap Map<String, String> params);
}
