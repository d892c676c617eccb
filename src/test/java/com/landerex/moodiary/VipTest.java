/*
 * Covers membership: the banner and the membership screen, login and pay, restoring an order, the
 * loading dialog closed by status codes, and the test screen. Before each test StandInServer
 * starts and MembershipService registers, and the service reports no payment unless answerPaid is
 * called. loginOrderAndReturnFromPay strings the steps together: it opens the membership screen
 * from the main banner and delivers a login answer and a pay answer through weChatAnswers. It then
 * pauses and resumes the screen. toast reads the latest toast's text whether the toast is plain or
 * has its own view.
 */
package com.landerex.moodiary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.landerex.moodiary.db.DiaryDaoPresenter;
import com.landerex.moodiary.db.MoodDaoPresenter;
import com.landerex.moodiary.db.WeatherDaoPresenter;
import com.landerex.moodiary.db.bean.DiaryBean;
import com.landerex.moodiary.db.bean.EmptyBean;
import com.landerex.moodiary.net.BaseBeanCallBack;
import com.landerex.moodiary.util.DialogUtil;
import com.landerex.moodiary.util.vip.VipManager;
import com.landerex.moodiary.view.activity.ActivityVip;
import com.landerex.moodiary.view.activity.MainActivity;
import com.landerex.moodiary.view.activity.test.TestActivity;
import com.landerex.moodiary.view.dialog.VipSuccessDialog;
import com.landerex.moodiary.view.dialog.VipWxLoginDialog;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Date;

import standin.MembershipService;
import standin.StandInServer;

/**
 * Membership against the stand-in service, which answers unpaid unless the test says it was paid.
 */
public class VipTest extends AppTest {

    /**
     * This is a long, so days * DAY is computed in long. Ten days gives 864000000 ms, while 25
     * days would already pass the int range.
     */
    private static final long DAY = 24L * 60 * 60 * 1000;

    @Before
    public void standIn() throws Exception {
        // Runs before every test, so each test starts with a freshly registered service.
        StandInServer.start();
        MembershipService.register();
    }

    @Test
    public void bannerOpensTheMembershipScreenWithThePricesAndClosesForAWeek() throws Exception {
        // A diary dated ten days back is written first, and the banner is then expected visible
        // with a positive height.
        diaryWrittenDaysAgo(10);
        MainActivity main = startMain();
        View banner = main.findViewById(R.id.rl_f1_vip);
        assertTrue(banner.getVisibility() == View.VISIBLE && banner.getLayoutParams().height > 0);

        banner.performClick();
        // next() returns the activity the click started. The one-second wait lets the price list
        // fill before its texts are searched.
        ActivityVip vip = (ActivityVip) next();
        waitFor(1000);
        assertFalse(find(vip.findViewById(R.id.rvPrice), TextView.class, "季度会员  ¥30.0").isEmpty());
        assertFalse(find(vip.findViewById(R.id.rvPrice), TextView.class, "年度会员  ¥88.0").isEmpty());

        vip.finish();
        // The screen is finished before the banner's close button is pressed on the main activity.
        main.findViewById(R.id.iv_f1_vip_close).performClick();
        assertEquals(0, banner.getLayoutParams().height);
        // A freshly started main activity must also show the banner at height 0, so closing
        // outlasts the activity.
        assertEquals(0, startMain().findViewById(R.id.rl_f1_vip).getLayoutParams().height);
    }

    @Test
    public void payingWithoutLoginAsksForWeChatLoginAfterTheAgreementBox() throws Exception {
        MainActivity main = startMain();
        // Reaches the membership screen through the fourth tab's rl_f4_vip entry instead of the
        // banner.
        main.findViewById(R.id.mt4).performClick();
        waitFor(300);
        main.findViewById(R.id.rl_f4_vip).performClick();
        ActivityVip vip = (ActivityVip) next();
        waitFor(1000);

        vip.findViewById(R.id.tvPay).performClick();
        idle();
        VipWxLoginDialog dialog = (VipWxLoginDialog) vip.getSupportFragmentManager().findFragmentByTag("VipWxLoginDialog");
        assertNotNull(dialog);
        View login = dialog.requireView().findViewById(R.id.tv_dvs_confirm);
        // The first press comes with the agreement box unticked, so a toast must show and the
        // dialog must stay added.
        login.performClick();
        idle();
        assertEquals("请勾选已经阅读相关协议", toast());
        assertTrue(dialog.isAdded());

        dialog.requireView().findViewById(R.id.cb_dw).performClick();
        // Waits 1100 ms after ticking the box before pressing login again.
        waitFor(1100);
        login.performClick();
        idle();
        // This time the dialog is dismissed after the toast.
        assertEquals("您需要安装微信客户端", toast());
        assertFalse(dialog.isAdded());
        // Login never completed, so hasLgin must be null or empty as TextUtils.isEmpty reads it.
        assertTrue(TextUtils.isEmpty(VipManager.getInstance().hasLgin()));
    }

    @Test
    public void unpaidServiceMakesNoMemberByLoginOrderPayResultOrRestore() throws Exception {
        // With false the service stays unpaid: login still yields a non-empty hasLgin, but no
        // membership and no success dialog follow.
        ActivityController<ActivityVip> vip = loginOrderAndReturnFromPay(false);
        assertFalse(TextUtils.isEmpty(VipManager.getInstance().hasLgin()));
        assertFalse(VipManager.getInstance().hasVip());
        assertNull(vip.get().getSupportFragmentManager().findFragmentByTag("VipSuccessDialog"));

        ((EditText) vip.get().findViewById(R.id.edOrderNo)).setText("standin-order-1");
        vip.get().findViewById(R.id.tvResume).performClick();
        waitFor(500);
        assertEquals("没有找到已支付的订单", toast());
        assertFalse(VipManager.getInstance().hasVip());
    }

    @Test
    public void paidAnswerMakesAMemberAndTheBannerGoes() throws Exception {
        // With true the service is told to answer paid before the pay answer arrives, so the
        // resumed screen grants membership.
        ActivityController<ActivityVip> vip = loginOrderAndReturnFromPay(true);
        assertTrue(VipManager.getInstance().hasVip());
        VipSuccessDialog dialog = (VipSuccessDialog) vip.get().getSupportFragmentManager()
                .findFragmentByTag("VipSuccessDialog");
        // Confirming the success dialog starts the main activity, where the banner must already be
        // collapsed.
        dialog.requireView().findViewById(R.id.tv_dvs_confirm).performClick();
        MainActivity main = (MainActivity) next();
        waitFor(300);
        assertEquals(0, main.findViewById(R.id.rl_f1_vip).getLayoutParams().height);

        main.findViewById(R.id.mt4).performClick();
        waitFor(1000);
        String expire = ((TextView) main.findViewById(R.id.tv_4f_vip_expire)).getText().toString();
        // The expiry text must be a zero-padded date: 4, 2 and 2 digits, each followed by its
        // marker character.
        assertTrue(expire, expire.matches("\\d{4}年\\d{2}月\\d{2}日"));
    }

    @Test
    public void sessionAndMissingStatusesCloseTheSmallLoadingDialog() throws Exception {
        MainActivity main = startMain();
        // Each status is fed as a JSON string straight into a BaseBeanCallBack's onResponse with
        // id 0, with no network. Each must close the small loading dialog opened just before it.
        for (int status : new int[]{101, 102, 404}) {
            DialogUtil.showLoadingSmall(main);
            Dialog loading = ShadowDialog.getLatestDialog();
            new BaseBeanCallBack<EmptyBean>(EmptyBean.class) {
            }.onResponse("{\"status\":" + status + ",\"msg\":\"\"}", 0);
            assertFalse("status " + status, loading.isShowing());
        }
    }

    @Test
    public void testScreenShowsTheServicesAnswers() throws Exception {
        TestActivity.actionStart(startMain());
        TestActivity test = (TestActivity) next();
        TextView result = test.findViewById(R.id.tv_at_result);
        // Each pair is a button id name, resolved with getIdentifier, and a text that the result
        // view must contain after the press.
        String[][] buttons = {{"btn_at_0", "年度会员"}, {"btn_at_1", "prepayid='standin-order-"},
                {"btn_at_2", "VipResumeResp{data=DataBean{memberExpireTime=0"},
                {"btn_at_3", "VipStatusResp{data=DataBean{memberExpireTime=0"}};
        for (String[] button : buttons) {
            test.findViewById(test.getResources().getIdentifier(button[0], "id", test.getPackageName())).performClick();
            waitFor(500);
            assertTrue(result.getText().toString(), result.getText().toString().contains(button[1]));
        }
        // Querying the service through the test screen must not grant membership.
        assertFalse(VipManager.getInstance().hasVip());
    }

    /**
     * From the banner to the membership screen; WeChat answers the login, the user pays, the
     * stand-in is told it was paid or not, WeChat answers the payment and the screen comes back.
     */
    private static ActivityController<ActivityVip> loginOrderAndReturnFromPay(boolean paid) throws Exception {
        // The ten-day-old diary is written before startMain, as in the banner test.
        diaryWrittenDaysAgo(10);
        MainActivity main = startMain();
        main.findViewById(R.id.rl_f1_vip).performClick();
        ActivityController<ActivityVip> vip = Robolectric.buildActivity(ActivityVip.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
        waitFor(1000);

        SendAuth.Resp login = new SendAuth.Resp();
        login.code = "wx-code";
        // A login answer with a code goes to WXEntryActivity. The unpaid test then expects hasLgin
        // to be non-empty.
        weChatAnswers(login, "WXEntryActivity");
        waitFor(500);

        vip.get().findViewById(R.id.tvPay).performClick();
        waitFor(500);
        // Pressing pay ends in the same toast as elsewhere. The service is told to answer paid
        // only when paid is true, and before the pay answer is delivered.
        assertEquals("您需要安装微信客户端", toast());
        if (paid) {
            MembershipService.answerPaid();
        }
        weChatAnswers(new PayResp(), "WXPayEntryActivity");
        // Pausing and resuming sends the screen through onResume again, and the membership result
        // is read after the 500 ms wait.
        vip.pause().resume();
        waitFor(500);
        return vip;
    }

    /**
     * Sends the answer to the app's callback activity the way WeChat does, through the SDK's channel.
     */
    private static void weChatAnswers(BaseResp resp, String entry) throws Exception {
        Bundle bundle = new Bundle();
        // The response writes its fields into the bundle, and the token entry is added to that
        // same bundle.
        resp.toBundle(bundle);
        bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = RuntimeEnvironment.getApplication().getPackageName();
        // The target is the app's wxapi package plus the entry name, e.g.
        // <package>.wxapi.WXPayEntryActivity.
        args.targetClassName = args.targetPkgName + ".wxapi." + entry;
        args.content = "";
        args.launchMode = 1;
        args.bundle = bundle;
        // send must report success. next() then takes the callback activity it started.
        assertTrue(MMessageActV2.send(RuntimeEnvironment.getApplication(), args));
        next();
    }

    /**
     * The latest toast's text, also for toasts that show their text in their own view.
     */
    private static String toast() {
        // The text is null for a toast with its own view. The first TextView found in that view
        // then supplies the text.
        if (ShadowToast.getTextOfLatestToast() != null) {
            return ShadowToast.getTextOfLatestToast();
        }
        return find(ShadowToast.getLatestToast().getView(), TextView.class, null).get(0).getText().toString();
    }

    private static void diaryWrittenDaysAgo(int days) {
        // The date is ten days before now, at the current time of day.
        Date date = new Date(System.currentTimeMillis() - days * DAY);
        // Saves with the first weather and the first mood, empty text and no activities.
        DiaryDaoPresenter.getInstance().saveDiary(date, WeatherDaoPresenter.getInstance().getWeatherList().get(0),
                MoodDaoPresenter.getInstance().getMoodList().get(0), "", new ArrayList<>());
        // This relies on getFirstDiary returning the diary just saved. Its dateTime is then
        // rewritten as the millisecond string of the date and updated in the DAO.
        DiaryBean diary = DiaryDaoPresenter.getInstance().getFirstDiary();
        diary.setDateTime(String.valueOf(date.getTime()));
        DiaryDaoPresenter.getInstance().getDao().update(diary);
    }
}
