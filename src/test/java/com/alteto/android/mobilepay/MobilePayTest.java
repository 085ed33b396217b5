/*
 * Robolectric tests for the payment cores: AliPayCore against a PayTask whose next result is set
 * by each test, and AbsWxPayCore plus AbsWXPayEntryActivity against a proxied IWXAPI. Further
 * tests cover order encoding, parcelling and enum lookups. One shared listener writes every pay
 * result into results as platform, result and an optional toast text, so each test asserts the
 * whole sequence at the end. AliPay answers arrive asynchronously and are awaited by polling the
 * main looper. WeChat answers are delivered by launching the entry activity with a PayResp in its
 * intent.
 */
package com.alteto.android.mobilepay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.Parcel;
import android.os.Parcelable;

import com.alipay.sdk.app.PayTask;
import com.alteto.android.mobilepay.alipay.AliPayCore;
import com.alteto.android.mobilepay.alipay.entity.AliOrder;
import com.alteto.android.mobilepay.core.OnPayResultListener;
import com.alteto.android.mobilepay.core.PayPlatform;
import com.alteto.android.mobilepay.core.PayResult;
import com.alteto.android.mobilepay.core.entity.OrderPool;
import com.alteto.android.mobilepay.core.entity.OrderPoolContent;
import com.alteto.android.mobilepay.wxpay.AbsWXPayEntryActivity;
import com.alteto.android.mobilepay.wxpay.AbsWxPayCore;
import com.alteto.android.mobilepay.wxpay.entity.WxOrder;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MobilePayTest {

    private final List<String> results = new ArrayList<>();
    /**
     * Appends the platform, the result and, when present, the toast text, separated by spaces; for
     * example, AliPay SUCCESS.
     */
    private final OnPayResultListener listener = (platform, result, toastMsg) ->
            results.add(platform + " " + result + (toastMsg == null ? "" : " " + toastMsg));
    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Polls for up to 10 s and drains the main looper each round; it never asserts, so a timeout
     * shows up only in the final list comparison.
     */
    private void awaitResults(int count) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (results.size() < count && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    private static AliOrder aliOrder() {
        // Fixed field values; ordersEncodeAndParcel checks their encoded form, so changing any
        // argument changes that expected string.
        return new AliOrder("m", "s", "RSA2", "1.0", "JSON", "app", "2026-12-16 10:00:00",
                "{\"total_amount\":\"1.00\"}", "utf-8", "https://example.invalid/notify");
    }

    @Test
    public void aliPayMapsResultStatus() throws Exception {
        AliPayCore core = new AliPayCore(listener);
        // An order of the wrong type is rejected with FAIL and a toast text, which is the first
        // expected entry.
        core.pay(activity, new WxOrder());
        core.pay(activity, aliOrder()); // the stand-in's unpaid answer
        awaitResults(2);
        // Each code is answered in turn. The expected list maps 9000 to SUCCESS, 8000 to WAITING
        // and 6001 to CANCEL, and any other code, here 1234, to FAIL.
        String[] codes = {"9000", "8000", "6001", "1234"};
        for (String code : codes) {
            PayTask.setNextResultForTest(Collections.singletonMap("resultStatus", code));
            core.pay(activity, aliOrder());
            // Waits for exactly one more result per code, so results stay in the same order as the
            // codes.
            awaitResults(results.size() + 1);
        }
        assertEquals(Arrays.asList("AliPay FAIL 订单数据错误", "AliPay FAIL", "AliPay SUCCESS",
                "AliPay WAITING", "AliPay CANCEL", "AliPay FAIL"), results);
    }

    /**
     * Every request the proxy has received; it is static and never cleared, so the test reads only
     * the last entry.
     */
    static final List<BaseReq> SENT = new ArrayList<>();

    /** An IWXAPI that plays WeChat's part: it records what is sent and answers with the resp in the intent. */
    static IWXAPI wechat() {
        return (IWXAPI) Proxy.newProxyInstance(IWXAPI.class.getClassLoader(), new Class[]{IWXAPI.class},
                (proxy, method, args) -> {
                    if (method.getName().equals("sendReq")) {
                        SENT.add((BaseReq) args[0]);
                        return true;
                    }
                    if (method.getName().equals("handleIntent")) {
                        // PayResp's Bundle constructor reads back the fields that answer() wrote
                        // with toBundle, so errCode travels through the intent extras.
                        PayResp resp = new PayResp(((Intent) args[0]).getExtras());
                        ((IWXAPIEventHandler) args[1]).onResp(resp);
                        return true;
                    }
                    // Any other method returns false when its return type is boolean and null
                    // otherwise.
                    return method.getReturnType() == boolean.class ? false : null;
                });
    }

    /**
     * Supplies the proxied API, so launching this activity passes the intent's PayResp into
     * AbsWXPayEntryActivity's handling.
     */
    public static class EntryActivity extends AbsWXPayEntryActivity {
        @Override
        public IWXAPI createWxAPI() {
            return wechat();
        }
    }

    static class WxCore extends AbsWxPayCore {
        WxCore(OnPayResultListener listener) {
            super(listener);
        }

        @Override
        public String getAppId() {
            // Matches the appId of the order built in the test, which must end up in the PayReq.
            return "wx-app";
        }

        @Override
        public IWXAPI createWxAPI() {
            return wechat();
        }
    }

    /**
     * Writes a PayResp with the given errCode into a Bundle and starts EntryActivity with it as
     * extras. The looper is drained so the result reaches the listener before this returns.
     */
    private Activity answer(int errCode) {
        PayResp resp = new PayResp();
        resp.errCode = errCode;
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        Activity entry = Robolectric.buildActivity(EntryActivity.class, new Intent().putExtras(bundle)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return entry;
    }

    @Test
    public void weChatPayReachesTheListener() {
        WxCore core = new WxCore(listener);
        // An order of the wrong type gives FAIL with a toast text, the first expected entry.
        core.pay(activity, new AliOrder());
        WxOrder order = new WxOrder("wx-app", "partner", "prepay", "Sign=WXPay", "nonce", "sig", "MD5", "1700000000", null, null);
        core.pay(activity, order);
        PayReq req = (PayReq) SENT.get(SENT.size() - 1);
        // The expected list fixes how WxOrder's constructor arguments map onto PayReq fields: sign
        // comes from the sixth argument and timeStamp from the eighth.
        assertEquals(Arrays.asList("wx-app", "partner", "prepay", "Sign=WXPay", "nonce", "1700000000", "sig"),
                Arrays.asList(req.appId, req.partnerId, req.prepayId, req.packageValue, req.nonceStr, req.timeStamp, req.sign));

        // Once it has delivered the result, the entry activity must finish itself.
        assertTrue(answer(BaseResp.ErrCode.ERR_OK).isFinishing());
        answer(BaseResp.ErrCode.ERR_USER_CANCEL);
        answer(BaseResp.ErrCode.ERR_COMM);
        // After onDestroy the core no longer reports, so the last OK answer adds nothing: four
        // entries, not five.
        core.onDestroy(activity);
        answer(BaseResp.ErrCode.ERR_OK);
        assertEquals(Arrays.asList("WxPay FAIL 订单数据错误", "WxPay SUCCESS", "WxPay CANCEL", "WxPay FAIL"), results);
    }

    @SuppressWarnings("unchecked")
    private static <T extends Parcelable> T roundTrip(T value) throws Exception {
        Parcel parcel = Parcel.obtain();
        // writeParcelable stores the class name as well, so readParcelable can find the CREATOR
        // through the value's class loader.
        parcel.writeParcelable(value, 0);
        parcel.setDataPosition(0);
        T back = parcel.readParcelable(value.getClass().getClassLoader());
        parcel.recycle();
        return back;
    }

    @Test
    public void ordersEncodeAndParcel() throws Exception {
        // Keys come out in a fixed order that differs from the constructor's (format moves after
        // charset), and values are form-encoded, with a space becoming +.
        assertEquals("method=m&sign=s&sign_type=RSA2&version=1.0&app_id=app&timestamp=2026-12-16+10%3A00%3A00"
                        + "&biz_content=%7B%22total_amount%22%3A%221.00%22%7D&charset=utf-8&format=JSON"
                        + "&notify_url=https%3A%2F%2Fexample.invalid%2Fnotify",
                aliOrder().toPayInfo());
        // An empty AliOrder still yields every key, in the same order, each with an empty value.
        assertEquals("method=&sign=&sign_type=&version=&app_id=&timestamp=&biz_content=&charset=&format=&notify_url=",
                new AliOrder().toPayInfo());

        WxOrder wx = new WxOrder("a", "p", "pp", "pk", "n", "s", "st", "t", "m", "r");
        assertEquals(aliOrder(), roundTrip(aliOrder()));
        assertEquals(wx, roundTrip(wx));
        OrderPool pool = new OrderPool("o", "t", wx, aliOrder());
        assertEquals(pool, roundTrip(pool));
        // Null fields must survive the round trip and still compare equal.
        assertEquals(new OrderPool("o", null, null, null), roundTrip(new OrderPool("o", null, null, null)));
        OrderPoolContent content = new OrderPoolContent(true, "ok", pool);
        assertEquals(content, roundTrip(content));

        // find maps 3 to WxPay for platforms and to WAITING for results; an unmatched code or null
        // gives UnSupport, and 0 gives UNKNOW.
        assertEquals(PayPlatform.WxPay, PayPlatform.Companion.find(3));
        assertEquals(PayPlatform.UnSupport, PayPlatform.Companion.find(5));
        assertEquals(PayPlatform.UnSupport, PayPlatform.Companion.find(null));
        assertEquals(PayResult.WAITING, PayResult.Companion.find(3));
        assertEquals(PayResult.UNKNOW, PayResult.Companion.find(0));
    }
}
