/*
 * Holds the fixed scope and state strings for WeChat authorization requests.
 */
package com.landerex.moodiary.util.wxutil;

public class WxData {
    //应用授权作用域，如获取用户个人信息则填写snsapi_userinfo
    public static final String SCOPE = "snsapi_userinfo";
    //用于保持请求和回调的状态，授权请求后原样带回给第三方。该参数可用于防止csrf攻击（跨站请求伪造攻击），
    // 建议第三方带上该参数，可设置为简单的随机数加session进行校验
    public static final String STATE = "wechat_sdk_demo_test_neng";
}
