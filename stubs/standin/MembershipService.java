package standin;

import com.sun.net.httpserver.HttpHandler;

import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Stand-in for the membership and login service of HttpConstants.BASE_URL (the paths of
 * VipService): a plain billing and sign-in service, not the real one. It answers unpaid: its own
 * short price list, orders that are made but never paid, no membership in any status answer, and
 * a WeChat login that gives a user id without membership. Only a test's call to answerPaid() makes
 * the status and restore answers carry a membership, until register() is called again.
 * <p>
 * Expiry times are in seconds where the app multiplies them by 1000 (queryCustomerSurplusTime,
 * recoveryOrder) and in milliseconds where it compares them as they are (queryUserInfo).
 */
public final class MembershipService {

    private static final long YEAR_MILLIS = 365L * 24 * 60 * 60 * 1000;

    private static boolean registered;
    private static volatile long paidUntilMillis;
    private static final AtomicInteger orders = new AtomicInteger();

    private MembershipService() {
    }

    /**
     * Adds the paths to the started StandInServer and puts the service back to unpaid.
     */
    public static synchronized void register() {
        paidUntilMillis = 0;
        if (registered) {
            return;
        }
        registered = true;
        StandInServer.handle("/FixedPricesService/GetFixedPricesList", signed(params -> "["
                + price("standin-quarter", "季度会员", 90, 30.0, "45") + ","
                + price("standin-year", "年度会员", 365, 88.0, "168") + ","
                + price("standin-week", "周会员", 7, 6.0, "10") + "]"));
        StandInServer.handle("/OrderService/SubmitOrder", signed(MembershipService::order));
        StandInServer.handle("/OrderService/submitOrderByUserId", signed(MembershipService::order));
        StandInServer.handle("/OrderService/recoveryOrder", signed(params -> expiry()));
        StandInServer.handle("/OrderService/queryCustomerSurplusTime", signed(params -> expiry()));
        StandInServer.handle("/OrderService/queryUserInfo", signed(params -> login(params.get("userId"))));
        StandInServer.handle("/OrderService/LoginByWX", signed(params ->
                login("wx-" + Integer.toHexString(String.valueOf(params.get("code")).hashCode()))));
        StandInServer.handle("/OrderService/unRegister", signed(params -> "\"ok\""));
    }

    /**
     * The test's stand-in for a completed payment: from now on every status and restore answer
     * carries a membership that ends a year later.
     */
    public static void answerPaid() {
        paidUntilMillis = System.currentTimeMillis() + YEAR_MILLIS;
    }

    private interface Data {
        String of(Map<String, String> params);
    }

    /**
     * Wraps the data in the service's envelope (timeStamp in seconds: the price list reads it as
     * an Integer); a request without appTime and appSign gets statusCode 401 and no data.
     */
    private static HttpHandler signed(Data data) {
        return exchange -> {
            Map<String, String> params = StandInServer.params(exchange);
            boolean ok = params.get("appTime") != null && params.get("appSign") != null;
            StandInServer.sendJson(exchange, "{\"statusCode\":" + (ok ? 200 : 401)
                    + ",\"timeStamp\":" + System.currentTimeMillis() / 1000
                    + (ok ? ",\"data\":" + data.of(params) : "") + ",\"dictionaryArray\":{}}");
        };
    }

    private static String price(String id, String title, int days, double price, String original) {
        return "{\"fpId\":\"" + id + "\",\"fpTitle\":\"" + title + "\",\"fpDuration\":" + days
                + ",\"fpPrice\":" + price + ",\"fpOriginalPrice\":\"" + original + "\",\"fpIsDeleted\":false}";
    }

    /**
     * WeChat prepay parameters of a new order; the order is never paid here.
     */
    private static String order(Map<String, String> params) {
        String orderNo = "standin-order-" + orders.incrementAndGet();
        // appid and sign are fixed words, not a registered app id and a signature over these
        // fields as WeChat Pay requires.
        return "{\"appid\":\"YOUR_WX_APP_ID\",\"partnerid\":\"standin\",\"prepayid\":\"" + orderNo
                + "\",\"package\":\"Sign=WXPay\",\"noncestr\":\"" + Long.toHexString(System.nanoTime())
                + "\",\"timestamp\":\"" + System.currentTimeMillis() / 1000 + "\",\"sign\":\"standin\"}";
    }

    /**
     * Membership end and time left, in seconds; 0 when unpaid.
     */
    private static String expiry() {
        long until = paidUntilMillis;
        return "{\"memberExpireTime\":" + until / 1000
                + ",\"memberSurplusTime\":" + Math.max(0, until - System.currentTimeMillis()) / 1000 + "}";
    }

    private static String login(String userId) {
        long until = paidUntilMillis;
        return "{\"userDo\":{\"customerId\":\"" + userId + "\",\"customerIsDeleted\":false"
                + (until == 0 ? "" : ",\"customerMemberExpireTime\":" + until) + "},"
                + "\"thirdTokenDo\":{\"cmCustomerId\":\"" + userId + "\",\"cmType\":\"WX\"}}";
    }
}
