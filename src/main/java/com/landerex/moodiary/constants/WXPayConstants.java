/*
 * Holds the WeChat app id and secret, plus the merchant certificate, product id and product
 * certificate strings used for payment, all as static constants.
 */
package com.landerex.moodiary.constants;

//微信支付凭证 && 密钥
public class WXPayConstants {
    //    微信
    public static final String WX_APP_ID = "YOUR_WX_APP_ID";
    public static final String WX_SECRET = "YOUR_WX_SECRET";

    //   积木支付信息
    public static final String APPLICATION_ID = "YOUR_APPLICATION_ID";//商户证书
    public static final String APP_PRICE_ID = "YOUR_APP_PRICE_ID";//商品ID
    public static final String APP_PRICE_KEY = "YOUR_APP_PRICE_KEY";//商品证书
}
